/*
 * Runs a timed quiz round in which each answer is posted to the server and the reply either brings
 * the next question or ends the round. TzDt sends the current dtid, exerciseSign and chosen
 * option. Its callback stores the returned dtid, exerciseSign and rightNum for the next post and
 * starts a new countdown. On the first reply it shows the opening question. On later replies it
 * shows the next question or the result dialog. Tapping an option cancels the countdown and calls
 * TzDt again, so requests happen strictly one after another. The round also ends when the
 * countdown expires, and the back key or back arrow opens an exit dialog.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CommentVoDtBean;
import com.soldevex.wyxy.data.bean.DtBean;
import com.soldevex.wyxy.data.bean.TzDtBean;
import com.soldevex.wyxy.data.bean.TzDtPostBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.ZxAnswerItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.Answer_resultDialog;
import com.soldevex.wyxy.ui.dailog.OutAnswerDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TzChildAnswerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RetroftUser";
    ZxAnswerItemAdapter answerItemAdapter;
    RecyclerView mRecycleView;
    TextView tv_time;
    WebView tv_tmu;
    ImageView iv_back;
    /**
     * The answer sent with the next post. It is empty for the opening request, and each tap
     * replaces it with exactly one entry.
     */
    List<TzDtPostBean.UserChooseBean> userChoose = new ArrayList<>();
    /**
     * Null until the first successful reply. Each reply overwrites it, and the next post echoes it
     * back, so the server's values and the request order must stay in step.
     */
    private String dtid;
    private List<DtBean> userChooseList = new ArrayList<>();
    private String res;
    private String exerciseSign;
    CommentVoDtBean commentVoDtBean = new CommentVoDtBean();
    /**
     * The options currently on screen, in the same order as the adapter's rows, so the index
     * passed back by a tap reads the matching option here.
     */
    List<TzDtBean.DataBean.XtxxBean> xtxx = new ArrayList<>();

    /**
     * Each successful reply replaces this with a new countdown, and only the latest instance is
     * held and cancelled.
     */
    CountDownTimer timer = null;
    /**
     * True until the first reply with data arrives. It tells TzDt whether a reply is the opening
     * question or the verdict on an answer.
     */
    Boolean first = true;
    /**
     * The last correct-answer count from the server, shown by the result dialog when the round
     * ends.
     */
    private Integer rightNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tzanswer);
        mRecycleView = findViewById(R.id.mRecycleView);
        tv_time = findViewById(R.id.tv_time);
        tv_tmu = findViewById(R.id.tv_tmu);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The opening post carries null dtid and exerciseSign and an empty choice list. Retrofit
        // delivers its reply later on the main thread, after answerItemAdapter below has been
        // assigned.
        TzDt();


        answerItemAdapter = new ZxAnswerItemAdapter(this, new OnClickListener() {
            @Override
            public void onClick(Integer type, String id) {
                //id是所选选项在xtxx中的下标

                if (type==1){
                    userChoose.clear();
                    TzDtPostBean.UserChooseBean userChooseBean=new TzDtPostBean.UserChooseBean();
                    userChooseBean.setXtid(xtxx.get(Integer.parseInt(id)).getXtxxXtid());
                    List<String>strings=new ArrayList<>();
                    strings.add(xtxx.get(Integer.parseInt(id)).getXtxxid());
                    userChooseBean.setUserchooseList(strings);
                    userChoose.add(userChooseBean);

                    // The countdown stops before the answer is posted, so it cannot open the
                    // result dialog while the server is judging. A successful reply starts a fresh
                    // countdown.
                    timer.cancel();
                    TzDt();
                }else if (type==2){
                    userChoose.clear();
                    TzDtPostBean.UserChooseBean userChooseBean=new TzDtPostBean.UserChooseBean();
                    userChooseBean.setXtid(xtxx.get(Integer.parseInt(id)).getXtxxXtid());
                    List<String>strings=new ArrayList<>();
                    strings.add(xtxx.get(Integer.parseInt(id)).getXtxxid());
                    userChooseBean.setUserchooseList(strings);
                    userChoose.add(userChooseBean);

                    timer.cancel();
                    TzDt();
                }
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRecycleView.setAdapter(answerItemAdapter);


    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so the id check routes it to the
        // exit dialog.
        if (v.getId() == R.id.iv_back) {

            outTip();
        }
    }

    private void outTip() {


        // The dialog is shown only while the activity is not finishing, because a dialog cannot be
        // attached to a window that is being torn down.
        if (!isFinishing()) {
            OutAnswerDialog outAnswerDialog = new OutAnswerDialog(this);
            outAnswerDialog.show();


        }
    }

    /**
     * Shared by the timeout, a wrong answer and a reply without data. It passes the latest
     * rightNum into the result dialog.
     */
    private void finishTip(Integer rightNum) {
        if (!isFinishing()) {
            Answer_resultDialog outAnswerDialog = new Answer_resultDialog(this, true, rightNum);
            outAnswerDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity does not close directly and the
        // exit dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit();

            return true;
        }
        // Any other key is reported as unhandled and is not passed to the superclass.
        return false;
    }

    public void onAppExit() {

        outTip();


    }

    private void userTimer(Integer time) {


        // The argument is a number of seconds with one tick per second. For example, 30 gives a
        // 30000 ms countdown.
        timer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 95000 ms left gives minutes = 1 and seconds = 95 - 60 = 35, shown
                // as "01:35". Padding only adds a leading zero below 10, so 100 minutes or more
                // shows three digits.
                long minutes = millisUntilFinished / 1000 / 60;
                long seconds = millisUntilFinished / 1000 - (minutes * 60);
                String minutesText = "";
                String secondsText = "";

                if (minutes < 10) {
                    minutesText = "0" + minutes;
                } else {
                    minutesText = String.valueOf(minutes);
                }

                if (seconds < 10) {
                    secondsText = "0" + seconds;
                } else {
                    secondsText = String.valueOf(seconds);
                }
                tv_time.setText(minutesText + ":" + secondsText);
                Log.i("sadas12d", minutesText + ":" + secondsText);
            }

            @Override
            public void onFinish() {


                // CountDownTimer does not call onTick at zero, so the label is set to zero here
                // before the result dialog opens.
                tv_time.setText("00:00");
                finishTip(rightNum);
            }
        };
        timer.start();
    }

    /**
     * The int is boxed and formatted as epoch milliseconds in GMT, so there is no zone offset. For
     * example, 90000 gives "01:30". Hours are not printed, so 3600000 or more wraps back to
     * "00:00".
     */
    public static String getTime(int user_time) {


        String hms = "";


        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        hms = formatter.format(user_time);


        return hms;
    }

    private void TzDt() {


        TzDtPostBean tzDtPostBean = new TzDtPostBean();
        tzDtPostBean.setDtid(dtid);
        tzDtPostBean.setExerciseSign(exerciseSign);
        // The type is fixed at "3", and the choice list is serialized as-is, so an empty list is
        // sent for the opening request.
        tzDtPostBean.setType(String.valueOf(3));
        tzDtPostBean.setUserChoose(userChoose);

        String json = new Gson().toJson(tzDtPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // A fresh client is built on every call. The Chuck interceptor records each request and
        // response for in-app inspection.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().
                                addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.tzdt(Utils.getHead(), requestBody);
        //执行请求
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        // The body can be read only once, so its text is kept in res and then
                        // parsed.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        TzDtBean tzDtBean = JsonTool.parseObject(res, TzDtBean.class);
                        if (tzDtBean.getCode() == 0) {
                            if (tzDtBean.getData() != null) {
                                    if (tzDtBean.getData().getXtglDtscs() != null) {
                                        // The reply gives the time limit in seconds as a string.
                                        // When it is absent, 30 seconds is used.
                                        userTimer(Integer.valueOf(tzDtBean.getData().getXtglDtscs()));
                                    } else {
                                        userTimer(30);
                                    }
                                // These are saved before the branches below, so both the next post
                                // and any result dialog use this reply's values.
                                rightNum = tzDtBean.getData().getRightNum();
                                dtid = tzDtBean.getData().getKsglXtglId();
                                exerciseSign = tzDtBean.getData().getExerciseSign();
                                // Options are stored and shown on the first reply only when
                                // question text is present, and the flag is cleared either way.
                                if (first) {
                                    first = false;
                                    if (tzDtBean.getData().getXtglTg() != null) {
                                        //内容html文本
                                        Spanned span = Html.fromHtml(tzDtBean.getData().getXtglTg());
                                        tv_tmu.loadDataWithBaseURL(null, String.valueOf(span), "text/html", "utf-8", null);
                                        xtxx = tzDtBean.getData().getXtxx();
                                        answerItemAdapter.setmList(tzDtBean.getData().getXtxx());
                                    }

                                } else {

                                    // After the first reply, each response judges the previous
                                    // answer. A false rightFlag ends the round by cancelling the
                                    // countdown started just above and showing the result.
                                    if (!tzDtBean.getData().isRightFlag()) {
                                        timer.cancel();
                                        finishTip(rightNum);


                                    } else {
                                        // The next question's text and options replace the current
                                        // ones. If the reply has no options, the old question
                                        // stays on screen while the new countdown runs.
                                        if (tzDtBean.getData().getXtxx() != null) {
                                            if (tzDtBean.getData().getXtglTg() != null) {
                                                //内容html文本
                                                Spanned span = Html.fromHtml(tzDtBean.getData().getXtglTg());
                                                tv_tmu.loadDataWithBaseURL(null, String.valueOf(span), "text/html", "utf-8", null);
                                            }
                                            xtxx = tzDtBean.getData().getXtxx();
                                            answerItemAdapter.setmList(tzDtBean.getData().getXtxx());
                                        }
                                    }
                                }

                            } else {
                                // A successful code with no data also ends the round with the
                                // current count.
                                finishTip(rightNum);
                            }


                        } else  if (tzDtBean.getCode() == 500210){
                            if (tv_tmu!=null) {
                                ToastUtils.showShort(tzDtBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else  if (tzDtBean.getCode() == 500211){
                            if (tv_tmu!=null) {
                                ToastUtils.showShort(tzDtBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }
                        else {
                            ToastUtils.showShort(tzDtBean.getMsg());
                        }


                    } else {
                        // Retrofit leaves body() null for non-2xx responses, so any HTTP error
                        // status lands here with a generic message.
                        ToastUtils.showShort("数据没找到哟~");
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only logs and shows a toast, and it leaves dtid,
                // exerciseSign and rightNum unchanged.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
