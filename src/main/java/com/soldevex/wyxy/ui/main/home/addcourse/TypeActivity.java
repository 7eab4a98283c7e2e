/*
 * Shows a paged list of courses in a RecyclerView with pull-to-refresh and load-more, in one of
 * two modes chosen by the intent's "title" extra. When the title is "最新课程", pages come from
 * getpersonallist; otherwise they come from listUnderCategory for the categoryId extra. Both
 * requests share pagenum, pageSize and the refresh flag: refresh resets to page 1, load-more
 * advances one page, and loadFailed ends the gesture and steps a failed load-more back. The title
 * bar's right icon opens SearchActivity, passing categoryId in category mode.
 */
package com.soldevex.wyxy.ui.main.home.addcourse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.soldevex.wyxy.data.bean.CateGoryBean;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.MyLearnPlanListAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.SearchActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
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

public class TypeActivity extends BaseActivity {
    SmartRefreshLayout smartRefreshLayout;
    private String res;
    private final static String TAG = "RetroftUser";
    MyLearnPlanListAdapter myLearnPlanListAdapter;
    RecyclerView rv_main;
    /**
     * Raw list handed to the adapter when it is constructed; pages reach the adapter later through
     * setmList or addCousreList.
     */
    private List list = new ArrayList<>();
    private String categoryId;
    /**
     * 1-based page number shared by both requests; pageSize fixes each page at 5 records.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * True while the current request came from pull-to-refresh, and false for load-more and for
     * the first load in onCreate. It decides which gesture is finished, and it is passed to the
     * adapter along with the records.
     */
    private Boolean refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.activity_common_list);
        // The mode is chosen by comparing the title with "最新课程"; the same comparison is repeated
        // in the search button and in both refresh listeners.
        if (getIntent().getStringExtra("title").equals("最新课程")) {
            getmyCourse();
            initRecycleView1();
        } else {
            categoryId = getIntent().getStringExtra("categoryId");
            gettypeList();
            initRecycleView();
        }

        refreshLayout();
        // This runs after the branch, so in both modes rv_main ends up with a fresh type-2
        // adapter; getmyCourse sets type 1 on the adapter on each successful reply.
        initRecycleView();

        SetBgUtils.setAndroidNativeLightStatusBar(TypeActivity.this, true);
        setTitleTVT(TypeActivity.this, true, getIntent().getStringExtra("title"), "", new BarRightClickListener() {
            @Override
            public void onMunuRightClick() {
                // A tap that isFastDoubleClick reports as too quick is ignored.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                if (getIntent().getStringExtra("title").equals("最新课程")) {
                    Intent intent = new Intent(TypeActivity.this, SearchActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TypeActivity.this, SearchActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }

            @Override
            public void onBarRightClick() {

            }
        }, R.drawable.ic_bar_search);
    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and marks the request as a refresh.
                refresh = true;
                pagenum = 1;
                if (getIntent().getStringExtra("title").equals("最新课程")) {
                    getmyCourse();
                } else {
                    gettypeList();
                }

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the page before requesting; e.g. from page 2 it asks for page
                // 3, and loadFailed steps back if that request fails.
                refresh = false;
                pagenum++;
                if (getIntent().getStringExtra("title").equals("最新课程")) {
                    getmyCourse();
                } else {
                    gettypeList();
                }

            }
        });
    }


    private void initRecycleView() {
        rv_main = findViewById(R.id.rv_main);
        // The third argument is the adapter type: 2 here for category lists, 1 in
        // initRecycleView1.
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(getApplicationContext(), list, 2);
        rv_main.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rv_main.setAdapter(myLearnPlanListAdapter);
    }

    private void initRecycleView1() {
        rv_main = findViewById(R.id.rv_main);
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(getApplicationContext(), list, 1);
        rv_main.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rv_main.setAdapter(myLearnPlanListAdapter);
    }


    private void gettypeList() {


        // The category request sends every value as a string, e.g. pageNum "3" and pageSize "5".
        HashMap<String, String> map = new HashMap();
        map.put("categoryId", categoryId);
        map.put("pageNum", pagenum + "");
        map.put("pageSize", pageSize + "");

        // A new client and Retrofit instance is built on every page request; replies are read as a
        // raw ResponseBody and parsed by JsonTool.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")
                .build();
        //创建访问API的请求
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.listUnderCategory(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CateGoryBean cateGoryBean = JsonTool.parseObject(res, CateGoryBean.class);
                        // Code 0 delivers the page. Codes 500210 and 500211 show the message,
                        // store "no" under "loginstate" and open LoginActivity. Any other code, or
                        // an empty body, calls loadFailed.
                        if (cateGoryBean.getCode() == 0) {
                            // Records are delivered only while rv_main is set; the gesture is
                            // finished first, then the page is handed to the adapter together with
                            // the refresh flag.
                            if (rv_main != null) {


                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                myLearnPlanListAdapter.setmList(cateGoryBean.getData().getRecords(), refresh);

                            }

                        } else if (cateGoryBean.getCode() == 500210) {

                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(cateGoryBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }

                        } else if (cateGoryBean.getCode() == 500211) {

                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(cateGoryBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }

                        } else {
                            ToastUtils.showShort(cateGoryBean.getMsg());
                            loadFailed();

                        }

                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }
                } catch (IOException e) {
                    // An IOException from reading the body is only printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //请求失败
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
                loadFailed();


            }
        });
    }

    private void getmyCourse() {
        //网络请求数据
        HashMap<String, Integer> map = new HashMap();
        // The personal-list request sends Integer values; status -1 and type 0 are fixed, and only
        // the page number varies.
        map.put("status", -1);
        map.put("type", 0);
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")
                .build();
        //创建访问API的请求
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.getpersonallist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unlike gettypeList, the gesture is finished before the body is read, so it ends
                // for every reply, whether success or error.
                if (smartRefreshLayout != null) {

                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                    try {
                        if (response.body() != null) {
                            res = response.body().string();
                            Log.e(TAG, "请求成功信息: " + res);
                            MyCourseBean myCourseBean = JsonTool.parseObject(res, MyCourseBean.class);
                            if (myCourseBean.getCode() == 0) {
                                // Switches the adapter back to type 1, because initRecycleView
                                // left it at type 2, then adds the page's records with the refresh
                                // flag.
                                myLearnPlanListAdapter.setType(1);
                                myLearnPlanListAdapter.addCousreList(myCourseBean.getData().getRecords(), refresh);

                            } else if (myCourseBean.getCode() == 500210) {

                                if (smartRefreshLayout != null) {
                                    ToastUtils.showShort(myCourseBean.getMsg());
                                    SPUtil.setString("loginstate", "no");
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                                }

                            } else if (myCourseBean.getCode() == 500211) {

                                if (smartRefreshLayout != null) {
                                    ToastUtils.showShort(myCourseBean.getMsg());
                                    SPUtil.setString("loginstate", "no");
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                                }

                            } else {
                                // Other codes and an empty body only show a toast; pagenum is left
                                // unchanged.
                                ToastUtils.showShort(myCourseBean.getMsg());

                            }

                        } else {
                            ToastUtils.showShort("数据没找到哟~");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //请求失败
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
                // A network failure goes through loadFailed only while the refresh layout is set.
                if (smartRefreshLayout != null) {
                    loadFailed();
                }
            }
        });
    }

    /** A load that failed ends its refresh or load-more; a failed load-more asks for the same page next time. */
    private void loadFailed() {
        if (refresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            // E.g. if page 3 fails, pagenum returns to 2, and the next load-more asks for page 3
            // again.
            pagenum--;
            smartRefreshLayout.finishLoadmore();
        }
    }
}
