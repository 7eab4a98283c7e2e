/*
 * Shows the weekly quiz list one page at a time, with pull-to-refresh and load-more. pagenum and
 * refresh are set by the two listeners before weekanswer fires a request. When that request
 * completes, the callback uses refresh to stop the matching indicator. It then either resets or
 * extends the accumulated weeks list and hands the adapter a copy. When a page request fails, the
 * page counter is stepped back so the next load-more asks for the same page again.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.WeekBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.WeekAnswerAdapter;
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

public class WeekAnswerActivity extends BaseActivity {

    private static final String TAG = "RetroftUser";

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView rv_main;
    WeekAnswerAdapter weekAnswerAdapter;

    /**
     * The page number is 1-based, and each request asks for pageSize records, fixed at 5.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * This records which gesture started the request, so the callback stops the header for a
     * refresh and the footer for a load-more.
     */
    private Boolean refresh;
    private String res;
    /**
     * Every page loaded so far, in arrival order. The adapter always receives a copy, never this
     * list itself.
     */
    private List<WeekBean.DataBean.RecordsBean> weeks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_list);
        setTitleTV(this,true,"每周答题","",null,0);
        // The first load counts as a load-more, so when it completes the footer indicator is the
        // one finished.
        refresh=false;
        weekanswer();


        refreshLayout();
        weekAnswerAdapter=new WeekAnswerAdapter(this);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv_main.setAdapter(weekAnswerAdapter);
    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refresh = true;
                // Going back to page 1 makes the callback clear the accumulated list before adding
                // the fresh records.
                pagenum = 1;

                weekanswer();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                refresh = false;
                // The page is advanced before the request. Failure paths step it back, so for
                // example a failed page 4 returns pagenum to 3 and the next load-more asks for
                // page 4 again.
                pagenum++;

                weekanswer();



            }
        });
    }
    private void weekanswer() {



        // The page number and page size are sent as integer parameters in a map.
        HashMap<String,Integer> param2 = new HashMap<>();
        param2.put("pageNum",pagenum);
        param2.put("pageSize",pageSize);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().
                                addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.weekanswer(Utils.getHead(), param2);
        //执行请求
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The indicator is stopped before parsing, so it ends whatever the reply code is.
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
                        WeekBean weekBean = JsonTool.parseObject(res, WeekBean.class);
                        if (weekBean.getCode() == 0) {
                            //查看成功

                            if (weekBean.getData() != null) {

                                // Page 1 replaces the list, and higher pages append to it. Records
                                // are added even when a later page is empty.
                                if (pagenum == 1) {
                                    weeks.clear();
                                }
                                weeks.addAll(weekBean.getData().getRecords());
                                // A new list is passed so the adapter never shares the list that
                                // later pages will modify.
                                weekAnswerAdapter.setmList(new ArrayList<>(weeks));


                            }

                        } else if (weekBean.getCode() == 500210){
                            if (smartRefreshLayout!=null) {
                                ToastUtils.showShort(weekBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(WeekAnswerActivity.this, LoginActivity.class);
                            }
                        }else if (weekBean.getCode() == 500211){
                            if (smartRefreshLayout!=null) {
                                ToastUtils.showShort(weekBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(WeekAnswerActivity.this, LoginActivity.class);
                            }
                        }
                        else {
                            ToastUtils.showShort(weekBean.getMsg());
                            // Any other code undoes the page advance. Page 1 is never decremented,
                            // so the counter stays at 1 or above.
                            if (pagenum > 1) pagenum--;
                        }


                    } else {
                        // A null body, which Retrofit gives for non-2xx statuses, also undoes the
                        // page advance.
                        ToastUtils.showShort("数据没找到哟~");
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
                // This stops the indicator the same way as the success path, and then undoes the
                // page advance.
                if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                if (pagenum > 1) pagenum--;
            }
        });

    }

}
