/*
 * Shows an exam leaderboard and puts the current user's own result in a header and a footer.
 * onCreate reads a DtKbean from the intent, copies its type, id, course id and paper id into
 * fields, and binds the views. It then enqueues the score request before init() creates the list
 * adapter. When the response arrives, the callback fills that adapter and writes the flagged
 * user's name, position, score, time, rank and avatar into both areas. Two session error codes
 * clear the login state and open the login screen.
 */
package com.soldevex.wyxy.ui.main.home.ks;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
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

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KsRankingActivity extends BaseActivity {

    /**
     * Log tag for both the raw response body and failure messages.
     */
    private static final String TAG = "RetroftUser";
    private String res;
    private String type;
    /**
     * Request parameters. onCreate overwrites these empty defaults from the DtKbean before any
     * request is built.
     */
    private String lxid = "", kcid = "";
    DtKbean dtKbean = new DtKbean();
    private String sjglSjid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // onCreate calls getters on this object straight away, so the starting screen must pass a
        // DtKbean under the "dtKbean" extra.
        dtKbean = (DtKbean) getIntent().getSerializableExtra("dtKbean");
        setContentView(R.layout.acticity_ks_ranking);
        type = dtKbean.getType();
        lxid = dtKbean.getId();
        kcid = dtKbean.getKcid();
        sjglSjid = dtKbean.getSjid();
        civ_tx = findViewById(R.id.civ_tx);
        tv_top_name = findViewById(R.id.tv_top_name);
        tv_score = findViewById(R.id.tv_score);
        tv_time = findViewById(R.id.tv_time);
        tv_name_bot = findViewById(R.id.tv_name_bot);
        iv_tx_bot = findViewById(R.id.iv_tx_bot);
        tv_cur_ranking = findViewById(R.id.tv_cur_ranking);
        tv_score = findViewById(R.id.tv_score);
        tv_zw = findViewById(R.id.tv_zw);
        tv_score_bot = findViewById(R.id.tv_score_bot);
        tv_time_bot = findViewById(R.id.tv_time_bot);
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        setTitleTVT(this, true, "考试排行榜", "", new BarRightClickListener(){
            @Override
            public void onBarRightClick() {

            }
            @Override
            public void onMunuRightClick() {
            }
        }, 0);

        // This only enqueues the request. Retrofit delivers the callback later on the main thread,
        // and by then init() has already created the adapter that the callback fills.
        getuserScore();
        init();
    }

    private void init() {
        ksRankItemAdapter = new KsRankItemAdapter(KsRankingActivity.this);
        mRecycleView = findViewById(R.id.mRecycleView);
        //设置布局管理器为纵向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(KsRankingActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(ksRankItemAdapter);
    }

    KsRankItemAdapter ksRankItemAdapter;
    RecyclerView mRecycleView;
    private ImageView civ_tx, iv_tx_bot;
    private TextView tv_top_name, tv_score, tv_time, tv_name_bot, tv_cur_ranking, tv_zw, tv_score_bot, tv_time_bot;

    /**
     * Sends the ranking query with the header map from Utils.getHead(). On code 0 it hands the
     * whole list to the adapter and copies the current user's entry into the header and footer
     * views.
     */
    private void getuserScore() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("lxid", lxid);
        // kcid is left out of the query when null. The other three values are sent as they are
        // held.
        if (kcid != null) {
            map.put("kcid", kcid);
        }
        map.put("sjid", sjglSjid);

        // A new OkHttp client and Retrofit instance are built on every call. The Chuck interceptor
        // records each request and response.
        OkHttpClient okHttp = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getuserScore(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() reads the body once. The text is kept in res, and a read
                        // IOException is caught below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        KsUserScoreBean ksUserScoreBean = JsonTool.parseObject(res, KsUserScoreBean.class);
                        // Code 0 means success. The list is shown in server order, and that order
                        // also gives the rank below.
                        if (ksUserScoreBean.getCode() == 0) {
                            ksRankItemAdapter.setmList(ksUserScoreBean.getData());
                            for (int i = 0; i < ksUserScoreBean.getData().size(); i++) {
                                // 当前用户的成绩显示在顶部和底部
                                if (ksUserScoreBean.getData().get(i).getKsxqdqyh()) {
                                    // ksxqKsys is a count of seconds turned into mm:ss. For
                                    // example, "125" gives minute 2 and seconds 5, shown as
                                    // "02:05". Parts above 9 are not padded, so "6000" shows as
                                    // "100:00".
                                    Integer minute = Integer.parseInt(ksUserScoreBean.getData().get(i).getKsxqKsys()) / 60;
                                    Integer seconds = Integer.parseInt(ksUserScoreBean.getData().get(i).getKsxqKsys()) - minute * 60;
                                    String minutetime="",secondtime="";
                                    if(minute>9){
                                        minutetime=minute+"";
                                    }else{
                                        minutetime="0"+minute;
                                    }
                                    if(seconds>9){
                                        secondtime=seconds+"";
                                    }else{
                                        secondtime="0"+seconds;
                                    }
                                    String ksxqYhtx = ksUserScoreBean.getData().get(i).getKsxqYhtx();
                                    if (ksxqYhtx != null) {
                                        // Keeps only the text after the first "*" as the fileKey.
                                        // For example, "a*b" becomes fileKey=b. With no "*",
                                        // indexOf returns -1, so the whole value is kept.
                                        ksxqYhtx = "https://server.example:8080/je/document/down?fileKey=" + ksxqYhtx.substring(ksxqYhtx.indexOf("*") + 1);
                                    }
                                    // The same avatar goes into the footer and header images. A
                                    // grey shape shows while loading, a red shape on error, and
                                    // every image is cached on disk.
                                    Glide.with(getApplicationContext()).load(ksxqYhtx).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_tx_bot);
                                    Glide.with(getApplicationContext()).load(ksxqYhtx).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(civ_tx);
                                    tv_top_name.setText(ksUserScoreBean.getData().get(i).getKsxqUsername());
                                    tv_name_bot.setText(ksUserScoreBean.getData().get(i).getKsxqUsername());
                                    tv_zw.setText(ksUserScoreBean.getData().get(i).getKsxqUserGw());
                                    tv_score.setText(ksUserScoreBean.getData().get(i).getKsxqKsdf() + "分");
                                    tv_score_bot.setText(ksUserScoreBean.getData().get(i).getKsxqKsdf() + "分");
                                    tv_time.setText(minutetime+":"+secondtime);
                                    tv_time_bot.setText(minutetime+":"+secondtime);
                                    // Rank is the 1-based list position, so index 0 shows
                                    // "当前排行：1".
                                    Integer ranking = i + 1;
                                    tv_cur_ranking.setText("当前排行：" + ranking);
                                }
                            }
                        }else if(ksUserScoreBean.getCode()==500210){
                            if(tv_time!=null){
                                ToastUtils.showShort(ksUserScoreBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else if(ksUserScoreBean.getCode()==500211){
                            if(tv_time!=null){
                                ToastUtils.showShort(ksUserScoreBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(ksUserScoreBean.getMsg());
                        }

                    } else {
                        // Retrofit leaves body() null for non-2xx replies, so those end here with
                        // a fixed toast.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are logged and shown as a toast. There is no
                // retry.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

}
