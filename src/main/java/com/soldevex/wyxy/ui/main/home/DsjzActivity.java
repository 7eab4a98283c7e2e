/*
 * Lists tutor lectures page by page in a pull-to-refresh list. tutorList requests one page using
 * pagenum and pageSize. Its callback ends the running refresh or load-more, hands the records and
 * the refresh flag to the adapter, and switches the empty-state views. On either session code it
 * marks the user logged out and opens the login screen. Pull-to-refresh and onResume go back to
 * page 1, and load-more advances pagenum before requesting, with loadFailed stepping it back.
 * Because onResume always follows onCreate, opening the screen sends two page-1 requests.
 */
package com.soldevex.wyxy.ui.main.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.soldevex.wyxy.data.bean.HomeDsJzBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.MyLearnPlanListAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DsjzActivity extends BaseActivity {
    SmartRefreshLayout smartRefreshLayout;
    SwipeRecyclerView rv_main;
    private String res;
    MyLearnPlanListAdapter myLearnPlanListAdapter;
    /**
     * Page numbers start at 1; each request asks for pageSize (12) records.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 12;
    /**
     * True when the request in flight is a refresh and false for a load-more. The callback uses it
     * to choose which spinner to end and passes it to the adapter.
     */
    private Boolean refresh = true;
    /**
     * This list is handed to the adapter when it is created and holds the records it shows.
     */
    private List list = new ArrayList();
    private static final String TAG = "RetroftUser";

    private ImageView iv_no_msg_data;
    private TextView tv_no_msg_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_system_msg);
        tutorList();
        refreshLayout();
        inintView();
        // The right bar button closes the screen; the menu handler does nothing.
        setTitleTV(this, true, "导师讲座", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }
            @Override
            public void onMunuRightClick() {

            }
        }, 0);
    }

    private void inintView() {
        iv_no_msg_data = findViewById(R.id.iv_no_msg_data);
        tv_no_msg_data = findViewById(R.id.tv_no_msg_data);
        rv_main = findViewById(R.id.rv_main);
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(this, list, 6);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(myLearnPlanListAdapter);
    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over from page 1.
                refresh = true;
                pagenum = 1;

                tutorList();
            }

        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refresh = false;

                // Load-more asks for the next page, so from page 3 it requests page 4. If that
                // fails, loadFailed puts pagenum back to 3 so the same page is retried.
                pagenum = pagenum + 1;
                tutorList();
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume sends the list back to page 1 whenever the screen returns to
        // the foreground.
        refresh = true;
        pagenum = 1;
        tutorList();
    }

    private void tutorList() {
        // The page number and size are sent as the request's parameter map.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", pagenum);
        map.put("size", pageSize);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl request = retrofit.create(ApiUrl.class);
        retrofit2.Call<ResponseBody> call = request.tutorList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those show a
                    // not-found toast and end loading through loadFailed.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        HomeDsJzBean model = JsonTool.parseObject(res, HomeDsJzBean.class);
                        // Code 0 means success; the two 5002xx codes below lead to the login
                        // screen, and any other code shows the server message and ends loading as
                        // a failure.
                        if (model.getCode() == 0) {
                            if (smartRefreshLayout != null) {
                                // Ends the spinner that matches the request type, so a pull shows
                                // a finished refresh and a scroll shows a finished load-more.
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                            }
                            if (rv_main != null) {
                                myLearnPlanListAdapter.adddsjzList(model.getData().getRecords(), refresh);
                            }
                            // The empty-state image and text appear only when the adapter holds no
                            // items after this page has been added.
                            if (myLearnPlanListAdapter.getItemCount() == 0) {
                                iv_no_msg_data.setVisibility(View.VISIBLE);
                                tv_no_msg_data.setVisibility(View.VISIBLE);
                            } else {
                                iv_no_msg_data.setVisibility(View.GONE);
                                tv_no_msg_data.setVisibility(View.GONE);
                            }

                        }else if (model.getCode()==500210){
                            if (iv_no_msg_data != null){
                                ToastUtils.showShort(model.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }
                        else if (model.getCode()==500211){
                            if (iv_no_msg_data != null){
                                ToastUtils.showShort(model.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }
                        else {
                            ToastUtils.showShort(model.getMsg());
                            loadFailed();
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures show the error text and go through loadFailed, so
                // the spinner stops and a failed load-more is rolled back.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                loadFailed();
            }
        });
    }

    /** A load that failed ends its refresh or load-more; a failed load-more asks for the same page next time. */
    private void loadFailed() {
        if (refresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadmore();
            pagenum = pagenum - 1;
        }
    }
}
