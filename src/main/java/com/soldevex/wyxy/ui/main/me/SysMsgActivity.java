/*
 * Lists system notices in pages of five: pull-down reloads page 1 and pull-up loads the next page.
 * The pagenum and refresh fields are shared by the listeners, onResume and getnotices. Each
 * trigger sets those fields, then calls getnotices. The callback reads refresh to choose which
 * spinner to stop and passes it to the adapter with the records. onCreate requests before the list
 * and refresh views are found, so the callback checks them for null. On first start, onResume
 * requests page 1 again.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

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
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.SysMsgAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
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

//系统消息
public class SysMsgActivity extends BaseActivity {
    SmartRefreshLayout smartRefreshLayout;
    SwipeRecyclerView rv_main;
    SysMsgAdapter sysMsgAdapter;
    private static final String TAG = "RetroftUser";
    /**
     * Page number sent with the next request; it starts at 1 and only pull-up increases it.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * True when the current request restarts from page 1 (pull-down or resume), false for a
     * pull-up page.
     */
    private Boolean refresh = true;
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        setContentView(R.layout.activity_system_msg);
        getnotices();
        refreshLayout();
        inintView();
        setTitleTV(this, true, "消息提醒", "", new BarRightClickListener() {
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
        rv_main = findViewById(R.id.rv_main);
        sysMsgAdapter = new SysMsgAdapter(this);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(sysMsgAdapter);
    }

    private void refreshLayout() {
        //刷新View
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(MyApplication.getContext());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(MyApplication.getContext());
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down starts again from page 1.
                refresh = true;
                pagenum = 1;
                getnotices();
            }
        });//下拉刷新
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refresh = false;
                // From a fresh load, two pull-ups request page 2 and then page 3, each with
                // pageSize 5.
                pagenum++;
                getnotices();
            }
        });//上拉加载更多
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen resets to page 1, so the list reloads each time it becomes
        // visible.
        refresh = true;
        pagenum = 1;
        getnotices();
    }

    //列表
    private void getnotices() {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("pageNum", pagenum);
        params.put("pageSize", pageSize);
        // type is sent with the fixed value -1 alongside the paging values.
        params.put("type", -1);
        new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build().create(ApiUrl.class)
                .getnotices(
                        Utils.getHead(),
                        params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Stops the indicator that matches the trigger: finishRefresh after a
                        // pull-down or resume, finishLoadmore after a pull-up. onFailure makes the
                        // same choice, so the spinner ends whether the request succeeds or fails.
                        if (smartRefreshLayout != null) {
                            if (refresh) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                        try {
                            if (response.body() != null) {
                                res = response.body().string();
                                Log.e(TAG, "请求成功信息: " + res);
                                MsgNoticeBean msgNoticeBean = JsonTool.parseObject(res, MsgNoticeBean.class);
                                if (msgNoticeBean.getCode() == 0) {
                                    // The adapter is updated only after inintView has created the
                                    // list; the refresh flag is passed along with the page's
                                    // records.
                                    if (rv_main != null) {
                                        sysMsgAdapter.setmList(msgNoticeBean.getData().getRecords(), refresh);
                                    }
                                } else if (msgNoticeBean.getCode() == 500210) {
                                    if (smartRefreshLayout != null) {
                                        ToastUtils.showShort(msgNoticeBean.getMsg());
                                        SPUtil.setString("loginstate", "no");
                                        IntentUtils.goLoginIntent(SysMsgActivity.this, LoginActivity.class);
                                    }
                                } else if (msgNoticeBean.getCode() == 500211) {
                                    if (smartRefreshLayout != null) {
                                        ToastUtils.showShort(msgNoticeBean.getMsg());
                                        SPUtil.setString("loginstate", "no");
                                        IntentUtils.goLoginIntent(SysMsgActivity.this, LoginActivity.class);
                                    }
                                } else {
                                    // Any other code only toasts the server message; the list
                                    // keeps its current contents.
                                    ToastUtils.showShort(msgNoticeBean.getMsg());
                                }
                            } else {
                                // A reply without a body shows a fixed "data not found" toast.
                                ToastUtils.showShort("数据没找到哟~");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (smartRefreshLayout != null) {
                            if (refresh) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                        Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }
}
