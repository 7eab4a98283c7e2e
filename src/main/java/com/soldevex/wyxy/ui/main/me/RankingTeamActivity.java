/*
 * Shows a paged ranking list plus the current user's own rank, score, name and avatar, and
 * re-queries both whenever the period tab, the group/division choice or the list's pull-to-refresh
 * and load-more gestures change. Each change first updates the shared fields dateType, deptType,
 * pagenum and refresh, then fires asynchronous Retrofit calls that read those fields to build
 * their query maps. role, read from the launching intent, picks which list endpoint and which
 * adapter mode are used for the whole life of the screen. List responses end the refresh or
 * load-more animation, then hand the records and the refresh flag to the adapter.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.RankPersonBean;
import com.soldevex.wyxy.data.bean.RankingBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.RankingAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.MunuDialog;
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

public class RankingTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag used for every request and response log line in the three network methods.
     */
    private static final String TAG = "RetroftUser";
    private TextView tv_zb;//周榜
    private TextView tv_totalzb;//总榜
    private TextView tv_yb;//月榜
    private ImageView cl_person_tx;//个人头像
    private TextView tv_person_name;//名字
    private TextView tv_ranking_mc;//个人排行名次
    private TextView tv_jf;//个人积分
    private TextView tv_jf_ranking;//积分排行
    private TextView tv_syb;//事业部积分
    private TextView tv_type_rank;//排行类型

    /**
     * Created in onCreate in mode 0 or 1 depending on role, before any response can reach it.
     */
    RankingAdapter rankingAdapter;
    SmartRefreshLayout smartRefreshLayout;
    SwipeRecyclerView rv_main;
    /**
     * One-based page index: reset to 1 by every tab, menu or pull-down action and incremented only
     * by load-more.
     */
    private Integer pagenum = 1;
    /**
     * Fixed page size sent with both list requests.
     */
    private Integer pageSize = 13;
    /**
     * Raw body of the most recent response; each callback overwrites it, so it only holds the last
     * one to arrive.
     */
    private String res;
    /**
     * True when the pending list request is a first-page reload, false for load-more; the
     * callbacks read it to pick finishRefresh or finishLoadmore and pass it to the adapter.
     */
    private Boolean refresh = true;
    private Integer dateType = 7;//日期类型 7-周榜 30-月榜 -1 总榜
    private Integer deptType = 0;//榜单类型，0-集团榜 1-事业部榜 默认集团榜
    /**
     * Taken from the intent, -1 if absent, and sent unchanged with the employee ranking and
     * personal-info requests but not the leader ranking.
     */
    private Integer scoreFor = -1;

    /**
     * Taken from the intent with -1 as fallback, so any launch without role 0 follows the employee
     * path.
     */
    private Integer role = 0;//用户身份 0管理层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ranking_team);
        scoreFor = getIntent().getIntExtra("scoreFor", -1);
        role = getIntent().getIntExtra("role", -1);
        // The personal-info call is asynchronous, so its callback runs after onCreate returns and
        // the views below are already bound.
        getrankPersinInfo();
        // Wires the pull-down and load-more listeners; these read role, which was set two lines
        // earlier.
        refreshLayout();
        cl_person_tx = findViewById(R.id.cl_person_tx);
        tv_ranking_mc = findViewById(R.id.tv_ranking_mc);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_jf = findViewById(R.id.tv_jf);
        tv_zb = findViewById(R.id.tv_zb);
        tv_totalzb = findViewById(R.id.tv_totalzb);
        tv_yb = findViewById(R.id.tv_yb);
        tv_syb = findViewById(R.id.tv_syb);
        tv_jf_ranking = findViewById(R.id.tv_jf_ranking);
        tv_type_rank = findViewById(R.id.tv_type_rank);
        rv_main = findViewById(R.id.rv_main);
        tv_zb.setOnClickListener(this);
        tv_totalzb.setOnClickListener(this);
        tv_yb.setOnClickListener(this);

        // Vertical, non-reversed list for the ranking rows.
        rv_main.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Role 0 gets the leader endpoint, the extra division view and adapter mode 0; every other
        // role value gets the employee endpoint and mode 1.
        if (role == 0) {
            geadmintranking();
            tv_syb.setVisibility(View.VISIBLE);
            rankingAdapter = new RankingAdapter(this, 0);
        } else {
            getranking();
            rankingAdapter = new RankingAdapter(this, 1);
        }
        // The first request started above completes asynchronously, so the adapter is in place
        // before its callback calls setmList.
        rv_main.setAdapter(rankingAdapter);
        // Right-bar click closes the screen; the menu click opens the group/division picker.
        setTitleTV(this, true, "集团排行榜", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {
                showCustomizeDialog();
            }
        }, R.drawable.ic_select);
        iv_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself with #D43030, resets the other two to #383838, sets dateType
        // (7, -1 or 30) and restarts paging at page 1 before reloading both the list and the
        // personal rank.
        switch (v.getId()) {
            case R.id.tv_zb://周榜
                tv_zb.setTextColor(Color.parseColor("#D43030"));
                tv_totalzb.setTextColor(Color.parseColor("#383838"));
                tv_yb.setTextColor(Color.parseColor("#383838"));
                dateType = 7;
                tv_type_rank.setText("周榜");
                // refresh must be true before the list call so its callback replaces rather than
                // continues the list and ends the pull-down animation.
                refresh = true;
                pagenum = 1;
                getrankPersinInfo();
                if (role == 0) {
                    geadmintranking();
                } else {
                    getranking();
                }
                // The personal-info and list calls are both async, so the order in which they are
                // issued does not fix the order their results appear.
                break;
            case R.id.tv_totalzb://总榜
                tv_yb.setTextColor(Color.parseColor("#383838"));
                tv_totalzb.setTextColor(Color.parseColor("#D43030"));
                tv_zb.setTextColor(Color.parseColor("#383838"));
                dateType = -1;
                tv_type_rank.setText("总榜");
                pagenum = 1;
                refresh = true;
                if (role == 0) {
                    geadmintranking();
                } else {
                    getranking();
                }
                getrankPersinInfo();
                break;
            case R.id.tv_yb://月榜
                tv_totalzb.setTextColor(Color.parseColor("#383838"));
                tv_zb.setTextColor(Color.parseColor("#383838"));
                tv_yb.setTextColor(Color.parseColor("#D43030"));
                dateType = 30;
                tv_type_rank.setText("月榜");
                pagenum = 1;
                refresh = true;
                if (role == 0) {
                    geadmintranking();
                } else {
                    getranking();
                }
                getrankPersinInfo();
                break;
        }
    }

    //下拉
    private void showCustomizeDialog() {
        // A choice of 1 maps to deptType 0 (group) and any other choice to deptType 1 (division);
        // both branches restart at page 1 and reload list and personal rank with the current
        // dateType.
        MunuDialog dialog = new MunuDialog(this, new OnClickListener() {
            @Override
            public void onClick(Integer dept, String msg) {
                if (dept == 1) {
                    deptType = 0;
                    pagenum = 1;
                    refresh = true;
                    if (role == 0) {
                        geadmintranking();
                    } else {
                        getranking();
                    }
                    getrankPersinInfo();
                    // titleTV is inherited from BaseActivity and updated right away, before the
                    // new data arrives.
                    titleTV.setText("集团排行");
                } else {
                    deptType = 1;
                    pagenum = 1;
                    refresh = true;
                    if (role == 0) {
                        geadmintranking();
                    } else {
                        getranking();
                    }
                    getrankPersinInfo();
                    titleTV.setText("事业部排行");
                }

            }
        });
        dialog.show();
    }

    //刷新
    private void refreshLayout() {
        // Header and footer are built with the application context, not the activity.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down reloads only the list from page 1; the personal rank panel is left as
                // it was.
                refresh = true;
                pagenum = 1;
                if (role == 0) {
                    geadmintranking();
                } else {
                    getranking();
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current filters and asks for the next page, e.g. after two
                // load-mores from a fresh list pagenum is 3, so rows 27 to 39 are requested with a
                // page size of 13.
                refresh = false;
                pagenum++;
                if (role == 0) {
                    geadmintranking();
                } else {
                    getranking();
                }
            }
        });
    }

    //排行榜员工
    private void getranking() {
        // Query for the employee ranking: paging plus scoreFor, dateType and deptType, all read at
        // call time from the fields.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);
        map.put("scoreFor", scoreFor);
        map.put("dateType", dateType);
        map.put("deptType", deptType);

        // A new client and Retrofit instance are built for every call; the Chuck interceptor
        // records each request and response.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://ranking.example:5678")
                .build();
        ApiUrl apiservice = retrofit.create(ApiUrl.class);

        // Utils.getHead supplies the request headers for this call.
        final Call<ResponseBody> call = apiservice.getranking(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The flag is read when the response arrives, not when the request was made, to
                // choose which animation to end.
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }

                try {
                    // Retrofit leaves body() null for a non-2xx response, which lands on the
                    // not-found toast.
                    if (response.body() != null) {
                        // string() consumes the body and can throw the IOException caught below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        RankingBean rankingBean = JsonTool.parseObject(res, RankingBean.class);
                        // Code 0 means success; 500210 and 500211 both show the server message,
                        // set loginstate to no and open the login screen, and any other code only
                        // shows the message.
                        if (rankingBean.getCode() == 0) {
                            if (rv_main != null) {
                                // rv_main is checked as a sign the views are bound before the
                                // adapter is touched.
                                rankingAdapter.setmList(rankingBean.getData().getRecords(), refresh);
                            }
                        } else if (rankingBean.getCode() == 500210) {
                            ToastUtils.showShort(rankingBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                        } else if (rankingBean.getCode() == 500211) {
                            ToastUtils.showShort(rankingBean.getMsg());
                            IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(rankingBean.getMsg());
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
                // On transport failure the animation is still ended so the refresh header or
                // footer does not stay visible.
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

    //个人排行
    private void getrankPersinInfo() {

        // Personal rank uses role as type, has no paging, and shares the current period and
        // department filters with the list.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", role);
        map.put("dateType", dateType);
        map.put("deptType", deptType);
        map.put("scoreFor", scoreFor);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://ranking.example:5678")
                .build();
        ApiUrl apiservice = retrofit.create(ApiUrl.class);

        final Call<ResponseBody> call = apiservice.getrankPersinInfo(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        RankPersonBean rankPersonBean = JsonTool.parseObject(res, RankPersonBean.class);
                        if (rankPersonBean.getCode() == 0) {
                            // A success code with no data shows the empty-ranking toast and leaves
                            // the panel as it was.
                            if (rankPersonBean.getData() != null) {
                                if (rv_main != null) {
                                    // Shown as 第N名, e.g. a rank index of 5 gives 第5名.
                                    String rankIndex = String.valueOf(rankPersonBean.getData().getRankIndex());
                                    if (rankIndex != null) {
                                        tv_ranking_mc.setText("第" + rankIndex + "名");
                                    }
                                    tv_person_name.setText(rankPersonBean.getData().getName());
                                    tv_jf.setText(rankPersonBean.getData().getScore() + "");
                                    String photo = rankPersonBean.getData().getPhoto();
                                    if (photo != null) {
                                        // The part after the first '*' becomes the fileKey, e.g.
                                        // "a*b" gives "b"; with no '*' indexOf returns -1, so the
                                        // whole string is kept.
                                        photo = "https://ranking.example:8080/je/document/down?fileKey=" + photo.substring(photo.indexOf("*") + 1);
                                    }
                                    // Glide shows a placeholder while loading, the error drawable
                                    // if loading fails, and caches on disk with strategy ALL.
                                    Glide.with(MyApplication.getContext())
                                            .load(photo)
                                            .error(R.drawable.shape_bred_r3)
                                            .centerCrop().placeholder(R.drawable.shape_hui_r2)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(cl_person_tx);
                                }
                            } else {
                                ToastUtils.showShort("暂无排行数据");
                            }
                        } else if (rankPersonBean.getCode() == 500210) {
                            // Unlike the employee list callback, both login-expiry codes here only
                            // act while rv_main is bound.
                            if (rv_main != null) {
                                ToastUtils.showShort(rankPersonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                            }
                        } else if (rankPersonBean.getCode() == 500211) {
                            if (rv_main != null) {
                                ToastUtils.showShort(rankPersonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(rankPersonBean.getMsg());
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
                // Failure here has no refresh animation to end since this call is not tied to the
                // list gestures.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }

        });
    }

    //管理员排行
    private void geadmintranking() {
        // Same as the employee query but without scoreFor, sent to the leader ranking endpoint.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", pagenum);
        map.put("pageSize", pageSize);
        map.put("dateType", dateType);
        map.put("deptType", deptType);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://ranking.example:5678")
                .build();
        ApiUrl apiservice = retrofit.create(ApiUrl.class);

        final Call<ResponseBody> call = apiservice.getrankleader(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Mirrors the employee callback: end the matching animation first, then parse and
                // dispatch on the response code.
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
                        RankingBean rankingBean = JsonTool.parseObject(res, RankingBean.class);
                        if (rankingBean.getCode() == 0) {
                            if (rv_main != null) {
                                // Records go to the adapter that was created in mode 0 for this
                                // role.
                                rankingAdapter.setmList(rankingBean.getData().getRecords(), refresh);
                            }
                        } else if (rankingBean.getCode() == 500210) {
                            // Both login-expiry codes clear loginstate and go to login, only while
                            // rv_main is bound.
                            if (rv_main != null) {
                                ToastUtils.showShort(rankingBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                            }
                        } else if (rankingBean.getCode() == 500211) {
                            if (rv_main != null) {
                                ToastUtils.showShort(rankingBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(RankingTeamActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(rankingBean.getMsg());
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
                // As in the other list call, the animation is ended before the failure message is
                // shown.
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
