/*
 * Shows one paged, pull-to-refresh list of the user's courses. onCreateView reads the "type"
 * argument as the status filter and starts the first request, then wires the refresh header and
 * the load-more footer. Each of these sets pagenum and refresh before calling getmyCourse again.
 * getmyCourse posts the status, the "from" argument, the page number and the page size. Its
 * callback closes the pending indicator, hands the records to MyCourseAdapter and shows or hides
 * the empty-state views. A failed or rejected page rolls pagenum back, so the next load-more asks
 * for the same page again.
 */
package com.soldevex.wyxy.ui.main.me.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyCourseAdapter;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CourseChildFragment extends Fragment {
    View fragment;
    private static final String TAG = "RetroftUser";
    SmartRefreshLayout smartRefreshLayout;
    SwipeRecyclerView rv_main;
    MyCourseAdapter myCourseAdapter;
    /**
     * Raw text of the latest response body, used for logging and parsing.
     */
    private String res;
    /**
     * Filter sent as "status"; inintView sets it from the "type" argument.
     */
    private Integer status = 0;
    /**
     * 1-based index of the page last requested. A load-more raises it before the request, a
     * refresh resets it to 1, and a failure lowers it back.
     */
    private Integer pagenum = 1;
    /**
     * Fixed page size of 5 items per request.
     */
    private Integer pageSize = 5;
    /**
     * True when the latest request came from the first load or a pull-to-refresh, false for a
     * load-more. It decides whether finishRefresh or finishLoadmore is called and is passed to the
     * adapter with the records.
     */
    private Boolean refresh = true;
    private ImageView iv_no_msg_data;
    private TextView tv_no_msg_data;

    /**
     * Packs type (the status filter) and from (sent to the server as "type") into the arguments.
     * onCreateView and getmyCourse read both back, so getArguments() must be non-null, which this
     * factory ensures.
     */
    public static CourseChildFragment newInstance(int type,int from) {
        CourseChildFragment fragment = new CourseChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("from",from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment= inflater.inflate(R.layout.fragment_common_list,container,false);
        // The request starts inside inintView before the views are looked up. enqueue returns at
        // once and the callback runs later, so rv_main and the adapter are assigned by the time a
        // response is handled.
        inintView(getArguments().getInt("type"));
        // smartRefreshLayout is found only here. The callback uses it, so this must run before any
        // response arrives, and it does because both run on the main thread.
        refreshLayout();
        return fragment;
    }
    public void inintView(Integer type) {
        status=type;
        getmyCourse();
        iv_no_msg_data = fragment.findViewById(R.id.iv_no_msg_data);
        tv_no_msg_data = fragment.findViewById(R.id.tv_no_msg_data);
        rv_main=fragment.findViewById(R.id.rv_main);
        myCourseAdapter=new MyCourseAdapter(getContext(),0);
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_main.setAdapter(myCourseAdapter);
    }
    private void refreshLayout() {
        smartRefreshLayout=fragment.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from page 1 and marks this as a refresh, so the callback closes the
                // header rather than the footer.
                refresh=true;
                pagenum=1;
                getmyCourse();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. For example, pagenum 2 becomes 3;
                // if that request fails, the callback lowers it back to 2.
                refresh=false;
                pagenum++;
                getmyCourse();
            }
        });

    }
    /**
     * Builds a new OkHttpClient with ChuckInterceptor, and a new Retrofit instance, on every call.
     * It reads the current status, pagenum, pageSize and refresh fields, so callers must set them
     * first. The body is read as ResponseBody and parsed by JsonTool, not by the Gson converter.
     */
    private void getmyCourse() {
        HashMap<String, Integer> map = new HashMap<>();

        map.put("status", status);
        // The request's "type" key comes from the "from" argument, not from status.
        map.put("type",getArguments().getInt("from"));
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://course-api.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getpersonallist(Utils.getHead(),map);
        // Runs asynchronously; on Android, Retrofit delivers the callback on the main thread, so
        // views can be touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() consumes the body and can be read only once, so the text is
                        // kept in res. It can throw the IOException caught below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        //解析数据
                        MyCourseBean meBean = JsonTool.parseObject(res, MyCourseBean.class);
                        if (meBean.getCode() == 0) {
                           // Skips every view update if the list view was never set up.
                           if(rv_main!=null){
                               if(refresh){
                                   smartRefreshLayout.finishRefresh();
                               }
                               else {
                                   smartRefreshLayout.finishLoadmore();
                               }
                               // The empty-state check below uses the adapter's item count after
                               // this update, not the size of this page.
                               myCourseAdapter.setmList(meBean.getData().getRecords(),refresh);
                               if (myCourseAdapter.getItemCount() == 0) {
                                   iv_no_msg_data.setVisibility(View.VISIBLE);
                                   tv_no_msg_data.setVisibility(View.VISIBLE);
                                   iv_no_msg_data.setImageResource(R.drawable.ic_nodatah);
                                   tv_no_msg_data.setText("暂无课程数据");
                               } else {
                                   iv_no_msg_data.setVisibility(View.GONE);
                                   tv_no_msg_data.setVisibility(View.GONE);
                               }
                           }
                        } else if (meBean.getCode() == 500210) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(meBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (meBean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(meBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(meBean.getMsg());
                            if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                            if (pagenum > 1) pagenum--;
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                        if (pagenum > 1) pagenum--;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                if (pagenum > 1) pagenum--;
            }
        });
    }
}
