/*
 * Shows one paged list of learning plans for the status passed in its arguments, with
 * pull-to-refresh and load-more. The fields status, pagenum, pageSize and refresh are shared
 * between the listeners and the request callback. Together they decide which page is asked for,
 * which refresh indicator is closed, and how the records are handed to the adapter. Each
 * successful reply also rewrites the matching tab title in the hosting AllPlanActivity, which the
 * code casts to directly, so the fragment only works inside that activity.
 */
package com.soldevex.wyxy.ui.main.home.plan;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LearnPlanBean;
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

public class AllPlanChildFragment extends Fragment {

    private static final String TAG = "RetroftUser";
    private String res;

    /**
     * Stores type in the argument bundle. onCreateView reads it back and uses it as the plan
     * status.
     */
    public static AllPlanChildFragment newInstance(int type) {

        AllPlanChildFragment fragment = new AllPlanChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    View fragment;
    SwipeRecyclerView rv_main;
    MyCourseAdapter myCourseAdapter;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * status is both the query value and the tab index passed to setPageTitle. pagenum starts at
     * 1, and each request asks for 5 records.
     */
    private Integer status=0,pagenum=1,pageSize=5;
    /**
     * True only after a pull-to-refresh. The callback uses it to pick finishRefresh or
     * finishLoadmore and passes it to the adapter with the records.
     */
    private Boolean refresh=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list,
                container, false);
        // inintView must run first because it assigns smartRefreshLayout, which refreshLayout()
        // configures.
        inintView(getArguments().getInt("type"));
        refreshLayout();
        return fragment;
    }

    // 初始化页面
    public void inintView(Integer status) {
        // 初始化数据
        this.status = status;
        // The request is enqueued before rv_main and the adapter are assigned. This works because
        // the callback runs later, and the callback returns early if rv_main is still null.
        getlearnplan();
        rv_main = fragment.findViewById(R.id.rv_main);
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        myCourseAdapter = new MyCourseAdapter(getContext(),1);
        //设置布局管理器为纵向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),  LinearLayoutManager.VERTICAL, false);
        rv_main.setLayoutManager(layoutManager);
        rv_main.setAdapter(myCourseAdapter);
    }


    private void refreshLayout(){
        //设置 Header 为经典样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer 为经典样式
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1.
                refresh=true;
                pagenum=1;
                getlearnplan();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page. onFailure steps pagenum back, so after a
                // failed page 3 the next load-more asks for 3 again.
                refresh=false;
                pagenum++;
                getlearnplan();
            }
        });
    }



    /* 获取学习计划列表 */
    private void getlearnplan() {
        // Sent as the query map along with the header from Utils.getHead().
        HashMap<String, Integer> map = new HashMap<>();
        map.put("status",status);
        map.put("pageNum",pagenum);
        map.put("pageSize",pageSize);

        OkHttpClient okHttp = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getstudyPlanList(Utils.getHead(),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LearnPlanBean learnPlanBean = JsonTool.parseObject(res, LearnPlanBean.class);
                        if(learnPlanBean.getCode()==0){
                            // Stops if the views are not set up or the fragment is detached. This
                            // return also skips closing the refresh indicator.
                            if (rv_main == null || getActivity() == null) {
                                return;
                            }
                            // The first automatic load has refresh false, so it closes the
                            // load-more footer.
                            if(refresh){
                                smartRefreshLayout.finishRefresh();

                            }else{
                                smartRefreshLayout.finishLoadmore();

                            }


                            // Status 0 gets the pending prefix and any other status gets the
                            // completed one. For example, a total of 12 gives "待完成(12)".
                            String titlePrefix = status == 0 ? "待完成(" : "已完成(";
                            ((AllPlanActivity) getActivity()).myFragmentPagerAdapter.setPageTitle(status, titlePrefix+learnPlanBean.getData().getTotal()+")");
                            Integer size = learnPlanBean.getData().getRecords().size();
                            // The records go to the adapter together with the refresh flag, which
                            // tells it whether this page came from pull-to-refresh at page 1 or
                            // from load-more.
                            myCourseAdapter.addmList(learnPlanBean.getData().getRecords(),refresh);
                        }else if(learnPlanBean.getCode()==500210){
                            // Both session error codes show the message, set "loginstate" to "no",
                            // and open LoginActivity. The null check skips this once the refresh
                            // layout is gone.
                            if(smartRefreshLayout!=null){
                                ToastUtils.showShort(learnPlanBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }else if(learnPlanBean.getCode()==500211){
                            if(smartRefreshLayout!=null){
                                ToastUtils.showShort(learnPlanBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }  else {
                            ToastUtils.showShort(learnPlanBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                // A failed refresh only closes the header. A failed load-more also undoes the page
                // increment before closing the footer.
                if(refresh){
                    smartRefreshLayout.finishRefresh();
                }else{
                    pagenum--;
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });
    }

}
