/*
 * Shows a learning-report screen. The top of the screen holds the user's scores, rankings, level
 * name and a ten-star level. Below it is a paged list that switches between the personal report
 * and two ranking views. onCreate makes a one-off request to fill the header, then loads the first
 * personal-report page. Tab clicks, pull-to-refresh and load-more all set pagenum and refresh,
 * then call personalReport or getranking depending on deptType. Each callback reads refresh to
 * decide which indicator to finish and passes it on to the adapter. Every request builds its own
 * Retrofit client for the same base URL. Server codes 500210 and 500211 set the stored login state
 * to "no" and open the login screen.
 */
package com.soldevex.wyxy.ui.main.me.report;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.soldevex.wyxy.data.bean.MyReportBean;
import com.soldevex.wyxy.data.bean.PersonLearnReportBean;
import com.soldevex.wyxy.data.bean.RankingBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyReportAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.IntegralShopActivity;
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

/**
 * Acts as the click listener for the three tab buttons and the welfare-score label. All paging
 * state lives in fields that the asynchronous callbacks read when they run.
 */
public class LearnReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The callbacks check for null here to tell whether the views have been looked up yet.
     */
    SwipeRecyclerView rv_main;
    /**
     * Receives each page of rows. Rows from the personal endpoint go through setmList, and rows
     * from the ranking endpoint go through addmList.
     */
    MyReportAdapter integralAdapter;
    /**
     * Assigned in refreshLayout(). Callbacks check it for null before finishing an indicator, and
     * personalReport and getrankPersinInfo also check it before redirecting to login.
     */
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the raw text of the most recent response body. All three callbacks overwrite it, so it
     * only reflects whichever request answered last.
     */
    private String res;
    /**
     * The shared log tag for success and failure messages from all three requests.
     */
    private static final String TAG = "RetroftUser";
    // -1 = personal report, otherwise the ranking type sent to the server
    private Integer deptType = -1;
    /**
     * A 1-based page number. Tab changes and pull-to-refresh reset it to 1, and load-more raises
     * it before sending. If a load-more request fails, it is lowered again. For example, on page 2
     * a load-more sends page 3; if that fails it drops back to 2, so the next pull asks for page 3
     * again.
     */
    private Integer pagenum = 1;
    /**
     * The number of records requested per page. It is sent with every list request; the header
     * request does not use it.
     */
    private Integer pageSize = 12;
    /**
     * True for a first page or a pull-to-refresh, false for load-more. Callbacks read it to choose
     * between finishRefresh and finishLoadmore, and it is handed to the adapter with the rows.
     */
    private Boolean refresh = true;
    /**
     * Header labels that only getrankPersinInfo fills. tv_youflf also opens the points shop when
     * clicked.
     */
    private TextView tv_lev, tv_czzjf, tv_youflf, tv_team_ranking, tv_businness_ranking,tv_week_ranking;
    /**
     * The first five of the ten star images that showstarnum() switches between ic_has_star and
     * ic_no_star.
     */
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    private ImageView iv_star6, iv_star7, iv_star8, iv_star9, iv_star10;
    /**
     * The three tab buttons. The selected tab gets a white background with red text, and the
     * others get red or side-shaped backgrounds with white text.
     */
    Button btn_my_report, btn_sy_report, btn_team_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_report);
        // The header request is queued before the views are looked up. Its callback uses those
        // views, relying on Retrofit on Android delivering callbacks on the main thread after
        // onCreate has returned. At this point deptType is still -1, so that is the value sent.
        getrankPersinInfo();
        setTitleTV(this, true, "我的报表", "", null, 0);

         integralAdapter = new MyReportAdapter(this);
         rv_main = findViewById(R.id.rv_main);
        // Must run before personalReport(), because the callbacks skip finishing indicators when
        // smartRefreshLayout is null.
        refreshLayout();
        // Loads page 1 of the personal report. refresh starts as true, so the callback calls
        // finishRefresh and passes true to the adapter.
        personalReport();

        tv_lev = findViewById(R.id.tv_lev);
        btn_my_report = findViewById(R.id.btn_my_report);
        btn_sy_report = findViewById(R.id.btn_sy_report);
        btn_team_report = findViewById(R.id.btn_team_report);
        tv_czzjf = findViewById(R.id.tv_czzjf);
        tv_youflf = findViewById(R.id.tv_youflf);
        tv_team_ranking = findViewById(R.id.tv_team_ranking);
        tv_businness_ranking = findViewById(R.id.tv_businness_ranking);
        iv_star1 = findViewById(R.id.iv_star1);
        iv_star2 = findViewById(R.id.iv_star2);
        iv_star3 = findViewById(R.id.iv_star3);
        iv_star4 = findViewById(R.id.iv_star4);
        iv_star5 = findViewById(R.id.iv_star5);
        iv_star6 = findViewById(R.id.iv_star6);
        iv_star7 = findViewById(R.id.iv_star7);
        iv_star8 = findViewById(R.id.iv_star8);
        iv_star9 = findViewById(R.id.iv_star9);
        iv_star10 = findViewById(R.id.iv_star10);
        tv_week_ranking=findViewById(R.id.tv_week_ranking);
        // The layout manager and adapter are attached after the first request has been queued. The
        // response arrives later on the main thread, after this point.
        rv_main.setLayoutManager(new LinearLayoutManager(this));
        rv_main.setAdapter(integralAdapter);

        // Gives the tabs the same initial look as the btn_my_report case in onClick, matching
        // deptType -1.
        btn_my_report.setBackgroundResource(R.drawable.shape_white_r5);
        btn_my_report.setTextColor(Color.parseColor("#D43030"));
        btn_sy_report.setBackgroundColor(Color.parseColor("#D43030"));
        btn_team_report.setBackgroundResource(R.drawable.shape_learn_report_right_bg);
        btn_my_report.setTextColor(Color.parseColor("#D43030"));
        btn_team_report.setTextColor(Color.parseColor("#ffffff"));
        btn_sy_report.setTextColor(Color.parseColor("#ffffff"));

        // Routes the three tabs and the welfare-score label to onClick().
        btn_my_report.setOnClickListener(this);
        btn_sy_report.setOnClickListener(this);
        btn_team_report.setOnClickListener(this);
        tv_youflf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tabs map to deptType as follows: btn_my_report to -1, btn_sy_report to 1 and
        // btn_team_report to 0. The two ranking tabs share getranking() and differ only in the
        // deptType they send.
        switch (v.getId()) {
            case R.id.btn_my_report:
                btn_my_report.setBackgroundResource(R.drawable.shape_white_r5);
                btn_my_report.setTextColor(Color.parseColor("#D43030"));
                btn_sy_report.setBackgroundColor(Color.parseColor("#D43030"));
                btn_team_report.setBackgroundResource(R.drawable.shape_learn_report_right_bg);
                btn_my_report.setTextColor(Color.parseColor("#D43030"));
                btn_team_report.setTextColor(Color.parseColor("#ffffff"));
                btn_sy_report.setTextColor(Color.parseColor("#ffffff"));
                // Resets the paging state before fetching, so the new tab starts at page 1 with
                // refresh true instead of continuing from the previous tab's page.
                deptType = -1;
                pagenum = 1;
                refresh = true;
                personalReport();
                break;
            case R.id.btn_sy_report:
                // Restyles the tabs so the middle one looks selected: white background with red
                // text, while the outer two show white text.
                btn_my_report.setBackgroundResource(R.drawable.shape_learn_report_rleft_bg);
                btn_sy_report.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_team_report.setBackgroundResource(R.drawable.shape_learn_report_right_bg);
                btn_my_report.setTextColor(Color.parseColor("#ffffff"));
                btn_team_report.setTextColor(Color.parseColor("#ffffff"));
                btn_sy_report.setTextColor(Color.parseColor("#D43030"));
                // Selects one ranking view. The refetch sends deptType 1 together with the fixed
                // scoreFor and dateType values in getranking().
                deptType = 1;
                pagenum = 1;
                refresh = true;
                getranking();
                break;
            case R.id.btn_team_report:
                btn_my_report.setBackgroundResource(R.drawable.shape_learn_report_rleft_bg);
                btn_sy_report.setBackgroundColor(Color.parseColor("#D43030"));
                // Gives the right-hand tab the white selected background, while the left tab takes
                // its unselected shape and the middle one turns red.
                btn_team_report.setBackgroundResource(R.drawable.shape_white_r5);
                btn_team_report.setTextColor(Color.parseColor("#D43030"));

                btn_my_report.setTextColor(Color.parseColor("#ffffff"));
                btn_team_report.setTextColor(Color.parseColor("#D43030"));
                btn_sy_report.setTextColor(Color.parseColor("#ffffff"));
                // Selects the other ranking view. The same getranking() request is sent with
                // deptType 0.
                deptType = 0;
                pagenum = 1;
                refresh = true;
                getranking();
                break;
            case R.id.tv_youflf:
                // Opens the points shop. Paging state and the list are left as they are.
                IntentUtils.goIntent(LearnReportActivity.this,IntegralShopActivity.class);
             break;
        }
    }

    /**
     * Finds the refresh layout and attaches a classic header and footer, built with the
     * application context. It also registers the pull and load-more listeners, which pick an
     * endpoint from the current deptType.
     */
    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull always starts over. refresh true makes the callback call finishRefresh
                // and tells the adapter this is a first page.
                refresh = true;
                pagenum = 1;
                // -1 means the personal endpoint; any other value, 0 or 1, goes to the ranking
                // endpoint.
                if (deptType == -1) {
                    personalReport();
                } else {
                    getranking();
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // refresh false makes the callback finish the footer, and on failure undo the
                // pagenum increment just below.
                refresh = false;
                // Increments before the request, so the request asks for the next page. For
                // example, pagenum 1 becomes 2.
                pagenum++;
                if (deptType == -1) {
                    personalReport();
                } else {
                    getranking();
                }
            }
        });
    }

    /**
     * Requests one page of a ranking list for the current deptType and pagenum. It shows the
     * loading dialog until the reply or failure arrives.
     */
    private void getranking() {
        showLodding();
        // Each call builds a fresh OkHttp client with the Chuck inspection interceptor and a Gson
        // converter. Nothing is reused between requests.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://reports.example:5678")
                .build();
        ApiUrl myInterface = retrofit.create(ApiUrl.class);
        HashMap<String, Integer> map = new HashMap<>();

        // pageNum and pageSize come from the paging fields, so they reflect any change made by a
        // tab or listener just before this call.
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);
        // scoreFor and dateType are always sent as -1 from this screen; only deptType varies
        // between the two ranking tabs.
        map.put("scoreFor", -1);
        map.put("dateType", -1);
        map.put("deptType", deptType);

        // Sends the header values from Utils.getHead() with the parameter map, then waits for the
        // queued callback.
        Call<ResponseBody> call = myInterface.getranking(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Finishes whichever indicator matches refresh as it stands when the reply
                // arrives. This happens before the body is read, so the indicator stops even if
                // parsing fails.
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }
                // Closes the loading dialog opened at the start of getranking().
                hideLodding();
                try {

                    // Retrofit leaves body() null for non-2xx HTTP responses, so those fall
                    // through to the "not found" toast.
                    if (response.body() != null) {
                        // string() consumes the OkHttp body, which can be read only once, so the
                        // text is kept in res and both logged and parsed from there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        RankingBean bean = JsonTool.parseObject(res, RankingBean.class);
                        // Code 0 is success. 500210 and 500211 both clear the login state and open
                        // the login screen. Any other code only shows the server's message.
                        if (bean.getCode() == 0) {
                            if (rv_main != null) {

                                // The total count is turned into a string by concatenation; for
                                // example, a total of 37 becomes "37". Passing deptType along with
                                // the rows and refresh lets the adapter tell which ranking view
                                // the rows belong to.
                                integralAdapter.addmList(bean.getData().getRecords(), refresh, deptType,bean.getData().getTotal()+"");
                            }
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            // Stores "no" under loginstate before going to the login screen.
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            // Same outcome as the 500210 branch, but the intent is started before
                            // loginstate is written.
                            IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(bean.getMsg());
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
                // On a network failure the indicator is still finished, so it does not keep
                // spinning.
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                        // Undoes the increment made by load-more, so a failed page is requested
                        // again next time instead of being skipped.
                        pagenum--;
                    }
                }
                hideLodding();
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                // Shows the throwable's own message to the user.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Requests one page of the personal report. It uses the same client setup as getranking() but
     * sends only pageNum and pageSize.
     */
    private void personalReport() {
        showLodding();
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://reports.example:5678")
                .build();
        ApiUrl myInterface = retrofit.create(ApiUrl.class);
        HashMap<String, Integer> map = new HashMap<>();
        // No deptType is sent here, because the personal endpoint is chosen only when deptType is
        // -1.
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);
        // Calls the personal-report endpoint with the same header values and paging fields used by
        // the ranking request.
        Call<ResponseBody> call = myInterface.getreportpersonalReport(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Finishes the header or footer according to refresh, as in getranking().
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }
                // Closes the loading dialog opened at the start of personalReport().
                hideLodding();
                try {

                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MyReportBean bean = JsonTool.parseObject(res, MyReportBean.class);
                        if (bean.getCode() == 0) {
                            if (rv_main != null) {
                                // Personal rows go through setmList with only the rows and the
                                // refresh flag; no total or deptType is passed.
                                integralAdapter.setmList(bean.getData().getRecords(), refresh);
                            }
                        } else if (bean.getCode() == 500210) {
                            // The login redirect runs only while smartRefreshLayout has been
                            // assigned; otherwise a 500210 reply does nothing.
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            // The 500211 code is handled the same way as 500210 here, including
                            // the smartRefreshLayout check.
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }

                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    // A failure to read the body is printed and leaves the list as it was.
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
                        // Restores pagenum after a failed load-more, matching the increment in
                        // onLoadmore.
                        pagenum--;
                    }
                }
                hideLodding();
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Fills the header with scores, rankings, level name and stars. It shows no loading dialog and
     * finishes no refresh indicator, so it runs silently alongside the list request.
     */
    private void getrankPersinInfo() {
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://reports.example:5678")
                .build();
        ApiUrl myInterface = retrofit.create(ApiUrl.class);
        HashMap<String, Integer> map = new HashMap<>();
        // Sends the deptType value current at call time. onCreate is the only caller, so this is
        // -1.
        map.put("deptType", deptType);
        Call<ResponseBody> call = myInterface.getreportPersonInfo(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        PersonLearnReportBean bean = JsonTool.parseObject(res, PersonLearnReportBean.class);
                        if (bean.getCode() == 0) {
                            // rv_main being non-null shows the views have been found. The null
                            // check on data skips the header update when the payload is empty.
                            if (rv_main != null&&bean.getData()!=null) {
                                // Concatenating with "" turns each value into a String, so it is
                                // always shown as text. If a getter returns a null object, the
                                // label reads "null".
                                tv_czzjf.setText(""+bean.getData().getMatureScore());
                                tv_youflf.setText(""+bean.getData().getWelfareScore());
                                tv_week_ranking.setText(""+bean.getData().getWeekIndex());
                                tv_businness_ranking.setText(""+bean.getData().getDeptIndex());
                                tv_team_ranking.setText(""+bean.getData().getGroupIndex());
                                // Updates the star row from the returned level before setting the
                                // level name.
                                showstarnum(bean.getData().getLevel());
                                tv_lev.setText(bean.getData().getLevelName());
                            }
                        } else if (bean.getCode() == 500210) {
                            // Login-expiry handling matches the two list requests and also depends
                            // on smartRefreshLayout being assigned.
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(LearnReportActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }

                    } else {
                        // An error HTTP response or an empty body only shows this toast, and the
                        // header keeps its layout defaults.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No indicator or dialog was started for this request, so a failure only logs and
                // shows the error message.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    // Fills the first "level" stars of the ten; other levels leave the stars unchanged
    private void showstarnum(Integer level) {
        // Each branch sets all ten images, so a lower level after a higher one clears the stars
        // beyond it. Level is unboxed for each comparison, so a null level throws
        // NullPointerException.
        if (level == 1) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_no_star);
            iv_star3.setImageResource(R.drawable.ic_no_star);
            iv_star4.setImageResource(R.drawable.ic_no_star);
            iv_star5.setImageResource(R.drawable.ic_no_star);
            iv_star6.setImageResource(R.drawable.ic_no_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 2) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_no_star);
            iv_star4.setImageResource(R.drawable.ic_no_star);
            iv_star5.setImageResource(R.drawable.ic_no_star);
            iv_star6.setImageResource(R.drawable.ic_no_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 3) {
            // For level 3, stars 1 to 3 get ic_has_star and stars 4 to 10 get ic_no_star.
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_no_star);
            iv_star5.setImageResource(R.drawable.ic_no_star);
            iv_star6.setImageResource(R.drawable.ic_no_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 4) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_no_star);
            iv_star6.setImageResource(R.drawable.ic_no_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 5) {
            // For level 5, the first half of the row is filled and stars 6 to 10 stay empty.
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_no_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 6) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_has_star);
            iv_star7.setImageResource(R.drawable.ic_no_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 7) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_has_star);
            iv_star7.setImageResource(R.drawable.ic_has_star);
            iv_star8.setImageResource(R.drawable.ic_no_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 8) {
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_has_star);
            iv_star7.setImageResource(R.drawable.ic_has_star);
            iv_star8.setImageResource(R.drawable.ic_has_star);
            iv_star9.setImageResource(R.drawable.ic_no_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 9) {
            // For level 9, every star except the tenth is filled.
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_has_star);
            iv_star7.setImageResource(R.drawable.ic_has_star);
            iv_star8.setImageResource(R.drawable.ic_has_star);
            iv_star9.setImageResource(R.drawable.ic_has_star);
            iv_star10.setImageResource(R.drawable.ic_no_star);
        } else if (level == 10) {
            // For level 10, the whole row is filled. Any value above 10, or below 1, matches no
            // branch.
            iv_star1.setImageResource(R.drawable.ic_has_star);
            iv_star2.setImageResource(R.drawable.ic_has_star);
            iv_star3.setImageResource(R.drawable.ic_has_star);
            iv_star4.setImageResource(R.drawable.ic_has_star);
            iv_star5.setImageResource(R.drawable.ic_has_star);
            iv_star6.setImageResource(R.drawable.ic_has_star);
            iv_star7.setImageResource(R.drawable.ic_has_star);
            iv_star8.setImageResource(R.drawable.ic_has_star);
            iv_star9.setImageResource(R.drawable.ic_has_star);
            iv_star10.setImageResource(R.drawable.ic_has_star);
        }
    }
}
