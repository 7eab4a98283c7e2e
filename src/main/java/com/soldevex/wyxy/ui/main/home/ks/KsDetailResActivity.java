/*
 * Shows the detail and ranking of a finished attempt for the DtKbean passed in under "dtkbean".
 * onCreate binds the views and then starts two independent Retrofit requests. getcreateDjg fills
 * the header texts and decides whether the analysis and ranking buttons can be used. getuserScore
 * fills the ranking list and the rank message. Both callbacks run later on the main thread and
 * write into the views and into the shared fields res and lszgf. getcreateDjg also calls
 * getuserScore again once it has stored lszgf. Button taps open the ranking or analysis screens
 * with the same DtKbean, or close this one.
 */
package com.soldevex.wyxy.ui.main.home.ks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.soldevex.wyxy.ui.adpter.KsRankItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.me.LookJxActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KsDetailResActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RetroftUser";
    private TextView tv_look_rank;
    private TextView tv_check_jx;
    ImageView iv_res_pic;
    private TextView tv_title;
    private TextView tv_canusertime;
    private TextView tv_tm_num;
    private TextView tv_score_flag;
    private TextView tv_score;
    private TextView tv_ks_state;
    private TextView tv_pass;
    private TextView tv_ks_time;
    private TextView tv_ks_end;
    /**
     * Holds the raw body of whichever response arrived last; both callbacks overwrite it.
     */
    private String res;
    RecyclerView mRecycleView;
    KsRankItemAdapter ksRankItemAdapter;
    /**
     * Best historical score taken from getcreateDjg. It stays 0 until that response arrives, and 0
     * is what the rank text shows if getuserScore answers first.
     */
    private int lszgf = 0;
/**
 * This is only a placeholder. onCreate replaces it with the cast intent extra, so a caller that
 * omits "dtkbean" leaves this null and the first request throws.
 */
DtKbean dtKbean=new DtKbean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acticity_ks_resdetail);
        // The key read here is the lowercase "dtkbean"; onClick forwards the bean to the other
        // screens under "dtKbean".
        dtKbean=(DtKbean) getIntent().getSerializableExtra("dtkbean");
        tv_look_rank = findViewById(R.id.tv_look_rank);
        tv_check_jx = findViewById(R.id.tv_check_jx);
        iv_res_pic = findViewById(R.id.iv_res_pic);
        tv_title = findViewById(R.id.tv_title);
        tv_canusertime = findViewById(R.id.tv_canusertime);
        tv_tm_num = findViewById(R.id.tv_tm_num);
        tv_score_flag = findViewById(R.id.tv_score_flag);
        tv_score = findViewById(R.id.tv_score);
        tv_ks_state = findViewById(R.id.tv_ks_state);
        tv_pass = findViewById(R.id.tv_pass);
        tv_ks_time = findViewById(R.id.tv_ks_time);
        tv_ks_end = findViewById(R.id.tv_ks_end);
        tv_look_rank.setOnClickListener(this);
        tv_check_jx.setOnClickListener(this);
        tv_ks_end.setOnClickListener(this);
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        setTitleTVT(this, true, "考试详情","",null,0);
        // The views are bound above because both callbacks write to them. The requests only start
        // here, and their main-thread callbacks cannot run before onCreate returns, so init()
        // still creates the adapter in time for getuserScore's callback.
        getcreateDjg();
        getuserScore();
        init();


    }

    /**
     * Sets up the ranking list as a vertical linear list; getuserScore's callback fills it through
     * setmList.
     */
    private void init() {
        ksRankItemAdapter = new KsRankItemAdapter(this);
        mRecycleView = findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecycleView.setAdapter(ksRankItemAdapter);


    }

    /**
     * Sends the attempt's identifiers as a map through getcreateDjg. On code 0 it renders the
     * header fields from the response data and toggles the two action links.
     */
    private void getcreateDjg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sjglSjid", dtKbean.getSjid());
       if (dtKbean.getType().equals("3")){
       }
       params.put("type",dtKbean.getType());
        params.put("id",dtKbean.getId());
        // When kcid is null it is left out of the map entirely rather than sent as an empty value.
        if (dtKbean.getKcid()!=null){
            params.put("kcid", dtKbean.getKcid());
        }
        // The choice list goes as one field holding its String.valueOf text, not as separate
        // entries.
        params.put("userChooseList", String.valueOf(dtKbean.getUserChooseList()));
        params.put("type1", "1");
        //创建OKhttpClient对象

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        //创建Retrofit

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();

        //获取接口
        ApiUrl apiService = retrofit.create(ApiUrl.class);


        //获取call对象
        Call<ResponseBody> call = apiService.getcreateDjg(Utils.getHead(), params);

        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for non-2xx responses, and that case falls to the
                    // "not found" toast below.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        final CreateDjgBean bean = JsonTool.parseObject(res, CreateDjgBean.class);
                        // Code 0 renders the data. 500210 and 500211 both mark the user logged out
                        // and open LoginActivity. Any other code only shows the server message.
                        if (bean.getCode() == 0) {
                            // The analysis link is enabled, with a red background and white text,
                            // only when getKsxqSfjx is true. Otherwise it is disabled with a grey
                            // style, so its onClick case cannot fire.
                            if (bean.getData().getKsxqSfjx()){

                                tv_check_jx.setEnabled(true);
                                tv_check_jx.setBackgroundResource(R.drawable.shape_sred_r2);
                                tv_check_jx.setTextColor(Color.parseColor("#ffffff"));
                            }else {
                                tv_check_jx.setEnabled(false);
                                tv_check_jx.setBackgroundResource(R.drawable.shape_hui_r2);
                                tv_check_jx.setTextColor(Color.parseColor("#626262"));
                            }

                            // GONE rather than INVISIBLE, so the hidden ranking link takes no
                            // space.
                            if (bean.getData().getKsxqSfkckbd()) {
                                tv_look_rank.setVisibility(View.VISIBLE);
                            }else {
                                tv_look_rank.setVisibility(View.GONE);
                            }
                            // The value is divided by 60 before display, so 5400 becomes 90
                            // followed by the minutes text.
                            tv_canusertime.setText(bean.getData().getKsxqKssx()/60 + "分钟内交卷");
                            tv_score_flag.setText("通过分数" + bean.getData().getKsxqKstgfs() + "分/总分" + bean.getData().getKsxqKszf() + "分");
                            // Html.fromHtml turns the font tag into a coloured span, so only the
                            // count is shown in red.
                            String s1 = "共有<font color=\"#D43030\">" + bean.getData().getKsxqSjts() + "</font>道考题";

                            tv_tm_num.setText(Html.fromHtml(s1));
                            String s2 = "<font color=\"#D43030\">" + bean.getData().getKsxqKsrs() + "</font>考试人数";

                            tv_pass.setText(Html.fromHtml(s2));
                            tv_score.setText(bean.getData().getKsxqKsdf() + "分");
                            tv_title.setText(bean.getData().getKsxqSjmc());
                            // replace acts on the whole concatenated string, so every '-' in both
                            // time values becomes '/'.
                            tv_ks_time.setText(("考试时间：" + bean.getData().getKsxqKssj() + "~" + bean.getData().getKsxqJssj()).replace("-", "/"));
                            // Stored before getuserScore is called again, so the rank text built
                            // in that callback includes this value instead of 0.
                            lszgf = bean.getData().getKsxqLszgf();
                            getuserScore();

                        } else if (bean.getCode() == 500210) {
                            if (tv_canusertime != null) {
                                ToastUtils.showShort(bean.getMsg());
                                // Marks the stored login state as "no" before opening
                                // LoginActivity from the application context.
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else if (bean.getCode()==500211) {
                            if (tv_canusertime != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else {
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
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Requests the ranking for the same attempt and renders it into the list and the rank message.
     * The map uses the keys sjid, type and lxid rather than the key names used in getcreateDjg.
     */
    private void getuserScore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sjid", dtKbean.getSjid());
        params.put("type", dtKbean.getType());
        params.put("lxid",dtKbean.getId());
      if (dtKbean.getKcid()!=null){
          params.put("kcid", dtKbean.getKcid());
      }
        //创建OKhttpClient对象

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        //创建Retrofit

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();

        //获取接口
        ApiUrl apiService = retrofit.create(ApiUrl.class);


        //获取call对象
        Call<ResponseBody> call = apiService.getuserScore(Utils.getHead(), params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        final KsUserScoreBean bean = JsonTool.parseObject(res, KsUserScoreBean.class);
                        if (bean.getCode() == 0) {
                            // The adapter receives the whole list, with the extra argument 1,
                            // before the scan for the current user.
                            ksRankItemAdapter.setmList(bean.getData(), 1);

                            // Cleared first so that the repeated response triggered from
                            // getcreateDjg does not append to the earlier text.
                            tv_ks_state.setText("");
                            //按当前用户的名次设置结果图片
                            for (int i = 0; i < bean.getData().size(); i++) {
                                if(bean.getData().get(i).getKsxqdqyh()) {
                                    if (i == 0) {
                                        iv_res_pic.setImageResource(R.drawable.ic_ks_res_gj);

                                    } else if (i == 1) {
                                        iv_res_pic.setImageResource(R.drawable.ic_ks_res_yj);

                                    } else if (i == 2) {
                                        iv_res_pic.setImageResource(R.drawable.ic_ks_res_jj);

                                    }else {
                                        iv_res_pic.setImageResource(R.drawable.ic_ks_sj);

                                    }
                                    Integer rank=i+1;
                                    tv_ks_state.setText("恭喜你获得,第"+rank+"名");
                                }
                            }

                            // The best score is appended in every success case, so a user missing
                            // from the list still sees the label followed by lszgf.
                            tv_ks_state.setText(tv_ks_state.getText().toString()+"您的历史最高分："+lszgf);
                        } else if (bean.getCode() == 500210) {
                            if (tv_canusertime != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else if (bean.getCode()==500211) {
                            if (tv_canusertime != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else {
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
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_look_rank:
                // When isFastDoubleClick returns true the tap is dropped, so a quick double tap
                // opens only one screen.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }

                Intent intent = new Intent(this, KsRankingActivity.class);
                // Forwarded under the key "dtKbean", with an uppercase K.
                intent.putExtra("dtKbean",dtKbean);
                startActivity(intent);


                break;
            case R.id.tv_check_jx:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }

                Intent intent1 = new Intent(this, LookJxActivity.class);
                intent1.putExtra("title", "题目解析");
                intent1.putExtra("from", 5);
                intent1.putExtra("dtKbean", dtKbean);
                startActivity(intent1);

                break;
            case R.id.tv_ks_end:
                // Closes only this screen.
                finish();
                break;
            default:
        }
    }

    /**
     * Joins the map into a form-encoded body of key=value pairs separated by '&', in HashMap
     * iteration order. For example, {a=1, b=2} can give "a=1&b=2", and a null or empty map gives
     * an empty body.
     */
    public RequestBody getRequestBody(HashMap<String, String> map) {
        //创建RequestBody对象拼接的数据
        //遍历map得到key和value，然后把数据添加到StringBuffer对象中
        StringBuffer sb = new StringBuffer();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(value).append("&");
            }
        }
        //截取出key=value&key=value&形式的字符串，去掉最后面的&符号
        String strParams = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";

        RequestBody formBody = RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                strParams);
        return formBody;
    }
}
