/*
 * Shows one page of the message list, loading notices from the server five at a time into a
 * SwipeRecyclerView. The pager position given to newInstance, minus one, becomes the type sent
 * both to the server and to MsgAdapter. Pull-to-refresh and onResume reset to page 1. Load-more
 * moves to the next page. The shared refresh flag tells the callbacks which indicator to stop and
 * is passed to setmList with the records. When the adapter ends up empty, the "暂无消息" label is
 * shown.
 */
package com.soldevex.wyxy.ui.main.me.msg;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.soldevex.wyxy.data.bean.MsgNoticeBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MsgAdapter;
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

public class MsgChildFragment extends Fragment {
    private static final String TAG = "RetroftUser";
    private View fragment;
    private SmartRefreshLayout smartRefreshLayout;
    private SwipeRecyclerView rv_main;
    private TextView tv_no_msg_data;
    private MsgAdapter msgAdapter;
    /**
     * Notice type sent as the "type" parameter. onCreateView sets it from the argument: position 0
     * gives -1 and position 1 gives 0.
     */
    private Integer type = -1;
    /**
     * Page index starting at 1. Refresh and onResume reset it to 1; load-more raises it before
     * sending.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * true for a first-page load and false for load-more. It is read in both callbacks after the
     * request returns.
     */
    private Boolean refresh = true;
    private String res;

    /**
     * Stores the pager position under "type". onCreateView reads these arguments, so the fragment
     * needs to be created through this factory.
     */
    public static MsgChildFragment newInstance(int position) {
        MsgChildFragment fragment = new MsgChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container, false);
        // The stored position minus one is the notice type.
        type = getArguments().getInt("type") - 1;
        tv_no_msg_data = fragment.findViewById(R.id.tv_no_msg_data);
        rv_main = fragment.findViewById(R.id.rv_main);
        msgAdapter = new MsgAdapter(getContext(), type);
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(msgAdapter);
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        // The header and footer are built with the application context, not the fragment's.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh = true;
                pagenum = 1;
                getnotices();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refresh = false;
                // The page number goes up before the request is sent. For example, two load-mores
                // after a refresh request page 3.
                pagenum++;
                getnotices();
            }
        });
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh = true;
        pagenum = 1;
        getnotices();
    }

    private void getnotices() {
        // Query parameters: for example, the second load-more on the unread tab sends pageNum 3,
        // pageSize 5 and type 0.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("pageNum", pagenum);
        params.put("pageSize", pageSize);
        params.put("type", type);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getnotices(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The matching indicator is stopped before the body is read, so it stops even when
                // parsing fails.
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgNoticeBean msgNoticeBean = JsonTool.parseObject(res, MsgNoticeBean.class);
                        if (msgNoticeBean.getCode() == 0) {
                            msgAdapter.setmList(msgNoticeBean.getData().getRecords(), refresh);
                            // The empty label depends on the adapter's total item count after the
                            // update, not only on this page's records.
                            tv_no_msg_data.setVisibility(msgAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            tv_no_msg_data.setText("暂无消息");
                        } else if (msgNoticeBean.getCode() == 500210) {
                            ToastUtils.showShort(msgNoticeBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (msgNoticeBean.getCode() == 500211) {
                            ToastUtils.showShort(msgNoticeBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else {
                            ToastUtils.showShort(msgNoticeBean.getMsg());
                        }
                    } else {
                        // Retrofit leaves the body null for non-2xx responses, so a server error
                        // status ends up here.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures stop the same indicator as successes, so the refresh or load-more
                // spinner never stays open.
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
