/*
 * Shows the details of one exam and lets the user open its ranking or start it. onCreate reads the
 * exam ids from the launching Intent and enqueues two independent requests. One fetches the exam
 * details: it fills the labels, stores the time limit and remaining attempts, and enables or greys
 * out the start button. The other fetches the user's scores into the ranking list adapter. The
 * callbacks use tv_canusertime and ksRankItemAdapter, which init() assigns at the end of onCreate,
 * so init must stay in onCreate. onClick then forwards the stored ids to the ranking, answer or
 * result screen.
 */
package com.soldevex.wyxy.ui.main.home.ks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CreateDjgBean;
import com.soldevex.wyxy.data.bean.DtKbean;
import com.soldevex.wyxy.data.bean.KsUserScoreBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.KsRankItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the raw body text of the last response; both request callbacks write to it, so it
     * reflects whichever response was read last.
     */
    private String res;
    private static final String TAG = "RetroftUser";
    private TextView tv_look_rank, tv_start_ks, tv_score_flag;
    /**
     * Filled from the Intent extras in onCreate; getStringExtra yields null when an extra is
     * absent, so these can be null despite the "" defaults.
     */
    private String id = "", type = "", sjglSjid = "", kcid = "";
    private TextView tv_ks_state, tv_tm_num, tv_pass, tv_ks_time, tv_title;
    /**
     * Sent as the "type1" parameter; nothing in this class changes it, so the request always
     * carries "0".
     */
    private Integer type1 = 0;
    private String userChooseList = "";
    private String ksys = "";
    /**
     * Exam time limit in seconds from the details response; it stays 0 until that response arrives
     * and is passed on as the "kssj" extra.
     */
    private Integer kssj = 0;
    /**
     * One bean is reused for both the ranking and the result screen; its fields are set right
     * before each launch.
     */
    DtKbean dtKbean = new DtKbean();
    private String kstype = "";
    /**
     * Remaining attempts; it is only assigned when the server count is positive, so it stays 0
     * otherwise, and for type "3" a value of 0 routes the start button to the result screen.
     */
    private int sykscs = 0;
    /**
     * Shows the score list from getuserScore, filled in through setmList.
     */
    KsRankItemAdapter ksRankItemAdapter;
    RecyclerView mRecycleView;
    private TextView tv_canusertime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acticity_ks_detail);
        tv_look_rank = findViewById(R.id.tv_look_rank);
        tv_start_ks = findViewById(R.id.tv_start_ks);
        tv_score_flag = findViewById(R.id.tv_score_flag);
        tv_ks_state = findViewById(R.id.tv_ks_state);
        tv_tm_num = findViewById(R.id.tv_tm_num);
        tv_pass = findViewById(R.id.tv_pass);
        tv_ks_time = findViewById(R.id.tv_ks_time);
        tv_title = findViewById(R.id.tv_title);
        tv_look_rank.setOnClickListener(this);
        tv_start_ks.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // The extra key is "sjglId" while the field is sjglSjid; the screens this one launches
        // receive it under "sjid".
        sjglSjid = getIntent().getStringExtra("sjglId");
        kcid = getIntent().getStringExtra("kcid");
        // Both requests read id, type, sjglSjid and kcid, so they must run after the extras above
        // are read.
        getcreateDjg();
        getuserScore();
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        // The bar's right-button and menu handlers are left empty, so only the title is used.
        setTitleTVT(KsDetailActivity.this, true, "考试详情", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {

            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
        init();
    }

    /**
     * Assigns the list view, its vertical layout manager and the adapter that getuserScore's
     * callback fills.
     */
    private void init() {
        tv_canusertime = findViewById(R.id.tv_canusertime);
        ksRankItemAdapter = new KsRankItemAdapter(this);
        mRecycleView = findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycleView.setAdapter(ksRankItemAdapter);
    }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_look_rank:
                    // Ignores a second tap that comes quickly after the first, so the ranking
                    // screen is not opened twice.
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(KsDetailActivity.this, KsRankingActivity.class);
                    // The ranking screen receives everything in one serialized bean under
                    // "dtKbean", not as separate extras.
                    dtKbean.setType(type);
                    dtKbean.setId(id);
                    dtKbean.setKcid(kcid);
                    dtKbean.setSjid(sjglSjid);
                    intent.putExtra("dtKbean", dtKbean);
                    startActivity(intent);
                    break;
                case R.id.tv_start_ks:
                    // Only type "3" checks the remaining attempts here. With none left, the user
                    // goes to the result screen instead of the answer screen.
                    if ("3".equals(type)) {
                        if (sykscs > 0) {
                            Intent intent2 = new Intent(KsDetailActivity.this, KsAnswerActivity.class);
                            intent2.putExtra("type", type);
                            intent2.putExtra("id", id);
                            intent2.putExtra("kcid", kcid);
                            intent2.putExtra("sjid", sjglSjid);
                            intent2.putExtra("kssj", kssj);
                            // The title is taken from the label, so it is whatever the details
                            // response set, or the layout's text if the response has not arrived.
                            intent2.putExtra("title", tv_title.getText().toString());
                            startActivity(intent2);
                            // Finishing removes this screen from the back stack, so returning from
                            // the exam does not show stale attempt counts.
                            finish();
                        } else {
                            Intent intent3 = new Intent(KsDetailActivity.this, KsDetailResActivity.class);
                            dtKbean.setType(type);
                            dtKbean.setId(id);
                            dtKbean.setKcid(kcid);
                            dtKbean.setSjid(sjglSjid);
                            dtKbean.setTitle(tv_title.getText().toString());
                            // The result screen reads the bean under the lowercase key "dtkbean",
                            // unlike the ranking screen's "dtKbean"; each key must match its
                            // receiver.
                            intent3.putExtra("dtkbean", dtKbean);
                            startActivity(intent3);
                            finish();
                        }
                    } else {
                        // Other types skip the attempt check here and depend on the button having
                        // been disabled by the details callback.
                        Intent intent2 = new Intent(KsDetailActivity.this, KsAnswerActivity.class);
                        intent2.putExtra("type", type);
                        intent2.putExtra("id", id);
                        intent2.putExtra("kcid", kcid);
                        intent2.putExtra("sjid", sjglSjid);
                        intent2.putExtra("kssj", kssj);
                        intent2.putExtra("title", tv_title.getText().toString());
                        startActivity(intent2);
                        finish();
                    }

                    break;
            }
        }

    private void getcreateDjg() {
        Map<String, String> params = new HashMap<>();
        params.put("sjglSjid", sjglSjid);
        params.put("type", type);
        params.put("id", id);
        // kcid is left out of the map when it is null; the other values are put as they are.
        if (kcid != null) {
            params.put("kcid", kcid);
        }
        // Appending "" turns the Integer into its decimal string, here "0".
        params.put("type1", type1 + "");

        // A new OkHttp client and Retrofit instance are built for each call. The Chuck interceptor
        // records the HTTP traffic for in-app inspection.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://exam.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        // Utils.getHead() supplies the request headers; the map above is the request parameters.
        Call<ResponseBody> call = apiUrl.getcreateDjg(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // A response body can be read only once, so its text is kept in res and
                        // parsed from there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CreateDjgBean createDjgBean = JsonTool.parseObject(res, CreateDjgBean.class);
                        // A code of 0 means success, and only then is getData() read.
                        if (createDjgBean.getCode() == 0) {
                            // The limit is in seconds. For 150: 150 % 60 = 30, m = 2, s = 30,
                            // giving "2分钟30秒内交卷". For 45, m = 0, giving "45秒内交卷". For 120 the
                            // remainder is 0, giving "2分钟内交卷".
                            if (createDjgBean.getData().getKsxqKssx() % 60 > 0) {
                                int m = createDjgBean.getData().getKsxqKssx() / 60;
                                int s = createDjgBean.getData().getKsxqKssx() - m * 60;
                                if (m > 0) {
                                    tv_canusertime.setText(m + "分钟" + s + "秒内交卷");
                                } else {
                                    tv_canusertime.setText(s + "秒内交卷");
                                }

                            } else {
                                tv_canusertime.setText(createDjgBean.getData().getKsxqKssx() / 60 + "分钟内交卷");
                            }

                            // Kept so the start button can pass the limit to the answer screen.
                            kssj = createDjgBean.getData().getKsxqKssx();
                            // A null pass score shows "undefined" instead of "null"; the total is
                            // printed only next to a defined pass score.
                            if (createDjgBean.getData().getKsxqKstgfs() != null) {
                                tv_score_flag.setText("通过分数" + createDjgBean.getData().getKsxqKstgfs() + "分/总分" + createDjgBean.getData().getKsxqKszf() + "分");
                            } else {
                                tv_score_flag.setText("通过分数:未定义");
                            }

                            // The server decides whether the ranking button is shown at all.
                            if (createDjgBean.getData().getKsxqSfkckbd()) {
                                tv_look_rank.setVisibility(View.VISIBLE);
                            } else {
                                tv_look_rank.setVisibility(View.GONE);
                            }
                            // The count is wrapped in a red font tag and rendered through
                            // Html.fromHtml so only the number is colored.
                            String html1 = "共有<font color=\"#D43030\">" + createDjgBean.getData().getKsxqSjts() + "</font>道考题";
                            tv_tm_num.setText(Html.fromHtml(html1));
                            String html2 = "<font color=\"#D43030\">" + createDjgBean.getData().getKsxqKsrs() + "</font>考试人数";
                            tv_pass.setText(Html.fromHtml(html2));
                            tv_title.setText(createDjgBean.getData().getKsxqSjmc());
                            // This local variable shadows the field. Allowed 3 and used 1 gives 2,
                            // shown as "还剩2次"; allowed 3 and used 0 equals the allowance, shown as
                            // "有3次".
                            Integer sykscs = createDjgBean.getData().getKsxqKscs() - createDjgBean.getData().getKsxqYkcs();
                            if (sykscs > 0) {
                                KsDetailActivity.this.sykscs = sykscs;
                                if (sykscs == createDjgBean.getData().getKsxqKscs()) {
                                    tv_ks_state.setText("您有" + sykscs + "次考试机会");
                                } else {
                                    tv_ks_state.setText("您还剩" + sykscs + "次考试机会");
                                }

                                tv_start_ks.setEnabled(true);
                            } else {
                                tv_ks_state.setText("您的考试机会已用完");
                                // With no attempts left the button is greyed and disabled, which
                                // also keeps onClick from running.
                                tv_start_ks.setBackgroundResource(R.drawable.shape_hui_r2);
                                tv_start_ks.setEnabled(false);
                            }

                            if (createDjgBean.getData().getKsxqKssj() != null) {
                                // "长期有效" marks an exam with no fixed period, so no start~end range
                                // is printed.
                                if (createDjgBean.getData().getKsxqKssj().equals("长期有效")) {
                                    tv_ks_time.setText("考试时间：长期有效");
                                } else {
                                    tv_ks_time.setText("考试时间：" + createDjgBean.getData().getKsxqKssj() + "~" + createDjgBean.getData().getKsxqJssj());
                                }
                            } else {
                                tv_ks_time.setText("考试时间：未定义");
                            }


                            // Disable the start button outside the exam's time window (seconds)
                            if (createDjgBean.getData().getKsxqJssj() != null && !createDjgBean.getData().getKsxqJssj().equals("")) {
                                // The current time is in epoch seconds, so Utils.getTime must
                                // return seconds for the comparisons below to hold.
                                Long nowtime = System.currentTimeMillis() / 1000;
                                Long endtime = 0L;
                                Long startime = 0L;
                                if (createDjgBean.getData().getKsxqJssj() != null && !createDjgBean.getData().getKsxqJssj().equals("")) {
                                    endtime = Long.parseLong(Utils.getTime(createDjgBean.getData().getKsxqJssj()));
                                    startime = Long.parseLong(Utils.getTime(createDjgBean.getData().getKsxqKssj()));
                                }
                                Log.i("kssj", "当前考试时候" + nowtime+"结束考试时间"+endtime);
                                // The end time is checked first, so a past end always shows
                                // "ended" even if the start time is also in the future.
                                if (nowtime > endtime) {
                                    tv_start_ks.setText("考试已结束");
                                    tv_start_ks.setBackgroundResource(R.drawable.shape_hui_r2);
                                    tv_start_ks.setEnabled(false);
                                    tv_ks_state.setText("考试已结束");
                                }else if(nowtime<startime){
                                    tv_start_ks.setText("考试未开始");
                                    tv_start_ks.setBackgroundResource(R.drawable.shape_hui_r2);
                                    tv_start_ks.setEnabled(false);
                                    tv_ks_state.setText("考试未开始");
                                }
                            }
                            // A "kstype" extra of "学习未完成" disables the button after the time
                            // checks. Its message replaces any state text set above.
                            if (getIntent().getStringExtra("kstype") != null && getIntent().getStringExtra("kstype").equals("学习未完成")) {
                                tv_start_ks.setBackgroundResource(R.drawable.shape_hui_r2);
                                tv_start_ks.setEnabled(false);
                                tv_ks_state.setText("请先学习，再考试");
                            }
                            // Appends the best-score line to whichever state message was set last.
                            tv_ks_state.setText(tv_ks_state.getText().toString()+"\n您的历史最高分："+createDjgBean.getData().getKsxqLszgf());


                        } else if (createDjgBean.getCode() == 500210) {
                            // The callback can arrive late, so the login jump is guarded on the
                            // start button having been found.
                            if (tv_start_ks != null) {
                                ToastUtils.showShort(createDjgBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (createDjgBean.getCode() == 500211) {
                            if (tv_start_ks != null) {
                                ToastUtils.showShort(createDjgBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            // Any other code shows the server's message and leaves the labels at
                            // their layout defaults.
                            ToastUtils.showShort(createDjgBean.getMsg());
                        }
                    } else {
                        // A null body occurs on a non-2xx status as well as an empty reply.
                        ToastUtils.showShort("数据没找到哟~");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Called for network or conversion failures; the throwable's message is toasted
                // directly.
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    private void getuserScore() {
        Map<String, String> params = new HashMap<>();
        // This endpoint names the paper id "sjid" and the exam id "lxid", unlike the "sjglSjid"
        // and "id" keys of the details request.
        params.put("sjid", sjglSjid);
        params.put("type", type);
        params.put("lxid", id);
        if (kcid != null) {
            params.put("kcid", kcid);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://exam.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getuserScore(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        KsUserScoreBean ksUserScoreBean = JsonTool.parseObject(res, KsUserScoreBean.class);
                        if (ksUserScoreBean.getCode() == 0) {
                            // Hands the returned score list to the adapter with mode 1, which
                            // updates the ranking list below the details.
                            ksRankItemAdapter.setmList(ksUserScoreBean.getData(), 1);
                        } else if (ksUserScoreBean.getCode() == 500210) {
                            if (tv_start_ks != null) {
                                ToastUtils.showShort(ksUserScoreBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (ksUserScoreBean.getCode() == 500211) {
                            if (tv_start_ks != null) {
                                ToastUtils.showShort(ksUserScoreBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            // Unrecognized codes only show the server message; the ranking list
                            // stays as it was.
                            ToastUtils.showShort(ksUserScoreBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

}
