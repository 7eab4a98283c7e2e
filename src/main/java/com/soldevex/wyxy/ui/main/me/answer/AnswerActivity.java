/*
 * Runs a question-practice screen. It requests a question set for the "dtid" and "type" intent
 * extras, shows one question at a time in WebViews with lettered options in a RecyclerView, and
 * lets the user step forward and back. The adapter callback edits the shared selection list
 * dtselectId and switches the next button to its confirm label. Pressing the button then grades
 * the selection against the options flagged correct, records it in userChooseList, and either
 * advances through nexttm() or reveals the answer and analysis. Reaching totalnum, or the
 * countdown running out for type "2", hands the recorded choices to the result dialog.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.annotation.SuppressLint;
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

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CommentVoDtBean;
import com.soldevex.wyxy.data.bean.DtVoBean;
import com.soldevex.wyxy.data.bean.MyDtAnswerBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.AnswerItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.AnswerTipDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles clicks for the back icon, the hint, and the next and previous controls itself; the
 * option list reports through a separate listener passed to the adapter.
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView mRecycleView;
    /**
     * Holds the raw text of the last successful question response.
     */
    private String res;

    /**
     * Zero-based index of the question on screen; the counter shows it as number + 1, so index 0
     * of 10 reads "1/10".
     */
    private int number = 0;// 题目第几题
    /**
     * Taken from the server's DtlxTs value, not from xtinfo.size(); nexttm() treats number ==
     * totalnum as having passed the last question.
     */
    private int totalnum = 0;//  总题数
    private String dtid = "";// 题目id
    private String type = "";// 题目类型
    TextView tv_next, tv_title_num, tv_up_tmu, tv_time, tv_jx_tip;//下一题, 第几题, 上一题
    WebView tv_tmu, wv_jx_content;
    TextView tv_tip, tv_answer;
    AnswerTipDialog dialog = null;
    OutAnswerDialog outAnswerDialog = null;
    Answer_resultDialog answer_resultDialog = null;
    ImageView iv_back;
    AnswerItemAdapter answerItemAdapter;

    /**
     * Replaced as a whole when the request succeeds; every lookup indexes it with number, so
     * nothing can be graded or shown before the response arrives.
     */
    List<MyDtAnswerBean.DataBean.XtinfoBean> xtinfo = new ArrayList<>();
    private static final String TAG = "RetroftUser";


    //练习批次标识
    private String xtbs = "";
    //abc abcd...
    private List<String> optionLetters = new ArrayList<>();
    /**
     * Letters for the current question's options, rebuilt on every question change: one entry per
     * option, taken in order from optionLetters.
     */
    private List<String> useabc = new ArrayList<>();

    //记录我的用户选择
    private List<DtVoBean> userChooseList = new ArrayList<>();

    /**
     * Static, so every instance of this screen shares it; onCreate clears it, and each move to
     * another question clears it again. The proccess field below holds the furthest index
     * confirmed so far and decides whether a question is answered fresh or replayed.
     */
    public static List<String> dtselectId = new ArrayList<String>();//当前选中的选项id
    //用来记录我已经做到第几题
    private Integer proccess = 0;
    private Integer djs = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制竖屏
        // Cleared before the layout is set, so ids left by an earlier instance do not count toward
        // this session.
        dtselectId.clear();
        number = 0;
        proccess = 0 ;
        // Must run before any question is rendered, because every correct-answer string maps
        // option index i to optionLetters.get(i).
        initOptionLetters();
        setContentView(R.layout.activity_answer);
        mRecycleView = findViewById(R.id.mRecycleView);
        // type is parsed with Integer.parseInt in finishTip(), so it must be a numeric string; the
        // branches below also expect the extra to be present.
        dtid = getIntent().getStringExtra("dtid");
        type = getIntent().getStringExtra("type");
        tv_next = findViewById(R.id.tv_next);
        tv_title_num = findViewById(R.id.tv_title_num);
        tv_up_tmu = findViewById(R.id.tv_up_tmu);
        tv_tmu = findViewById(R.id.tv_tmu);
        tv_time = findViewById(R.id.tv_time);
        tv_jx_tip = findViewById(R.id.tv_jx_tip);
        iv_back = findViewById(R.id.iv_back);
        tv_tip = findViewById(R.id.tv_tip);
        wv_jx_content = findViewById(R.id.wv_jx_content);
        tv_answer = findViewById(R.id.tv_answer);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_tip.setOnClickListener(this);
        tv_up_tmu.setOnClickListener(this);

        // Every listed type loads questions, but only type "2" leaves the countdown text visible;
        // any other value loads nothing. Retrofit delivers the response on the main thread after
        // onCreate returns, so answerItemAdapter, created below, is ready when the callback uses
        // it.
        if (getIntent().getStringExtra("type").equals("0")) {

            tv_time.setVisibility(View.GONE);
            CreateSt();

        } else if (getIntent().getStringExtra("type").equals("1")) {
            tv_time.setVisibility(View.GONE);
            CreateSt();
        } else if (getIntent().getStringExtra("type").equals("2")) {
            CreateSt();
        }


        // Action codes: 1 replaces the selection with the one id, 2 adds the id, 3 empties the
        // selection, 4 removes the id. Each one sets the next button to the confirm label, which
        // puts the next press into grading mode.
        answerItemAdapter = new AnswerItemAdapter(this, new OnClickListener() {
            @Override
            public void onClick(Integer action, String id) {
                if (action == 1) {
                    dtselectId.clear();
                    dtselectId.add(id);

                    tv_next.setText("确定");
                    Log.i("asdasdasd", String.valueOf(dtselectId));
                } else if (action == 2) {
                    dtselectId.add(id);
                    tv_next.setText("确定");
                    Log.i("asdasdasd", String.valueOf(dtselectId));
                } else if (action == 3) {
                    dtselectId.clear();
                    tv_next.setText("确定");
                    Log.i("asdasdasd", String.valueOf(dtselectId));
                } else if (action == 4) {
                    dtselectId.remove(id);
                    tv_next.setText("确定");
                    Log.i("asdasdasd", String.valueOf(dtselectId));
                }
            }
        }, 1);


        // Options are stacked vertically, one row per option.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycleView.setAdapter(answerItemAdapter);


    }

    @Override
    public void onClick(View v) {
        // answer collects the letters of correct options, each prefixed with a space; options 0
        // and 2 flagged correct give " A C".
        String answer = "";
        switch (v.getId()) {
            case R.id.iv_back:
                outTip();
                break;

            case R.id.tv_tip:
                tip();


                break;
            // The label decides the mode. The confirm label means a selection is pending and must
            // be graded; any other label (next or finish) just moves on through nexttm().
            case R.id.tv_next:
                //确定了  在下一题
                if (tv_next.getText().toString().equals("确定")) {
                    //每做一道题就 要纪录数据到集合里面
                    if (number >= proccess) {
                        //记录当前最新题目
                        proccess = number;
                        //比较 数组长度，  number  大于或等于 数组下表
                        if (number >= userChooseList.size()) {
                            // A record is appended only when the shown question is at or past
                            // proccess and has no record yet. A question revisited with the
                            // previous button and confirmed again adds nothing.
                            DtVoBean dtVoBean = new DtVoBean();
                            dtVoBean.setPosition(number);
                            // userchoose is set to the first option's id whatever was picked; the
                            // picked ids go into xtid below.
                            dtVoBean.setUserchoose(xtinfo.get(number).getXtxx().get(0).getXtxxXtid());
                            dtVoBean.getXtid().clear();
                            dtVoBean.setXtid(dtselectId);
                            userChooseList.add(dtVoBean);

                            // Resets the answer panel to hidden before grading, so the reveal
                            // branches below start from a known state.
                            tv_answer.setVisibility(View.GONE);
                            wv_jx_content.setVisibility(View.GONE);
                            tv_jx_tip.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                    }


                    //显示答案
                    if (xtinfo.get(number).getXtglTxglCode().equals("1")) {
                        //单选逻辑
                        //替换后的文本
                        Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                        // String.valueOf on the parsed Spanned yields its plain text, so the
                        // WebView gets the analysis with the markup already stripped.
                        wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);


                        // For a single-choice question, corrid ends as the id of the last option
                        // flagged correct; only the first selected id is compared with it.
                        String corrid = "";
                        for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                            if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                                answer = answer + " " + optionLetters.get(i);
                                corrid = xtinfo.get(number).getXtxx().get(i).getXtxxid();
                            }
                        }
                        tv_answer.setText("正确的答案：" + answer);

                        // A correct pick advances at once through nexttm(). A wrong pick stays on
                        // the question, reveals the answer, the analysis and its heading, and
                        // hides the hint button. No selection only shows a toast.
                        if (dtselectId.size() > 0) {
                            if (dtselectId.get(0).equals(corrid)) {
                                nexttm();
                            } else {
                                tv_answer.setVisibility(View.VISIBLE);
                                wv_jx_content.setVisibility(View.VISIBLE);
                                tv_jx_tip.setVisibility(View.VISIBLE);
                                tv_tip.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showShort("请选择你的答案");
                        }

                    } else {
                        //多选逻辑
                        int num = 0;
                        // num counts options flagged correct; mpnum counts selected ids that match
                        // one of them. With A and C correct, selecting A and C gives 2 and 2 and
                        // advances; selecting only A gives 2 against 1 and reveals the answer.
                        int mpnum = 0;
                        for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                            if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                                num++;
                                answer = answer + " " + optionLetters.get(i);
                                for (int j = 0; j < dtselectId.size(); j++) {
                                    if (dtselectId.get(j).equals(xtinfo.get(number).getXtxx().get(i).getXtxxid())) {
                                        mpnum++;
                                    }
                                }
                            }
                        }
                        tv_answer.setText("正确的答案：" + answer);
                        //替换后的文本
                        Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                        wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);

                        // When the stored "manyselect" preference is 1, a selection of zero or one
                        // option is rejected with a toast before grading. The return also skips
                        // the label update below, so the confirm label stays.
                        if (SPUtil.getInt("manyselect", 0) == 1) {
                            if (dtselectId.size() <= 1) {
                                ToastUtils.showShort("请选择至少2个以下答案");
                                return;
                            }

                            // Same grading rule as the branch without the preference; only the
                            // minimum-selection check differs.
                            if (num == mpnum) {
                                nexttm();
                            } else {
                                tv_answer.setVisibility(View.VISIBLE);
                                wv_jx_content.setVisibility(View.VISIBLE);
                                tv_jx_tip.setVisibility(View.VISIBLE);
                                tv_tip.setVisibility(View.GONE);
                            }

                        } else {
                            if (num == mpnum) {
                                nexttm();
                            } else {
                                tv_answer.setVisibility(View.VISIBLE);
                                wv_jx_content.setVisibility(View.VISIBLE);
                                tv_jx_tip.setVisibility(View.VISIBLE);
                                tv_tip.setVisibility(View.GONE);
                            }
                        }


                    }


                    // Runs after any advance, so number may already point at the next question.
                    // The label becomes the finish text on the last index and the next-question
                    // text otherwise, which takes the button out of confirm mode.
                    if ((number == totalnum - 1)) {
                        tv_next.setText("完成");
                    } else {
                        tv_next.setText("下一题");
                    }


                } else {
                    // In this mode an empty selection is accepted only for questions before
                    // proccess; nexttm() checks that.
                    nexttm();
                }

                break;
            // Steps back one question, rebuilds its text and options, and shows it in review form
            // if a record exists for it.
            case R.id.tv_up_tmu:
                // At the first question there is nothing to go back to; returning here leaves all
                // state unchanged.
                if (number < 1) {//题目小于1，到头了
                    return;
                }
                number--;
                // The next-question label makes the following press move forward instead of
                // grading again.
                tv_next.setText("下一题");
                //刷新控件
                tv_title_num.setText((number + 1) + "/" + totalnum);
                if (xtinfo.get(number).getXtglTxglCode().equals("1")) {
                    for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                        if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                            answer = answer + "  " + optionLetters.get(i);
                        }
                    }
                    tv_answer.setText("正确的答案：" + answer);
                    //显示单选
                    //题目
                    Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglTg() + "(单选题)");
                    //替换后的文本
                    Spanned fromHtml2 = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                    //webView加载展示数据
                    tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                    wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);
                } else {
                    //多选记录正确答案
                    for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                        if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                            answer = answer + " " + optionLetters.get(i);
                        }
                    }
                    tv_answer.setText("正确的答案：" + answer);
                    Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglTg() + "(多选题)");
                    Spanned fromHtml2 = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                    tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                    wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);
                }


                //加载集合
                useabc.clear();
                // One letter per option of the question being shown.
                for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                    useabc.add(optionLetters.get(i));
                }
                //答案选几
                Integer optid = -1;

                // Records are matched by stored position, not list index; if several share a
                // position the last one wins, and -1 means the question was never confirmed.
                for (int i = 0; i < userChooseList.size(); i++) {
                    Log.i("userChooseList1", String.valueOf(userChooseList.get(i).getPosition()));
                    if (userChooseList.get(i).getPosition() == number) {//按下标寻找对应题目
                        Log.i("userChooseList11", String.valueOf(userChooseList.get(i).getXtid()));
                        optid = i;
                    }

                }

                if (optid != -1) {


                    tv_answer.setVisibility(View.VISIBLE);
                    wv_jx_content.setVisibility(View.VISIBLE);
                    tv_jx_tip.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);

                    // A recorded question is shown with the answer and analysis visible, and its
                    // stored ids go to addmList1 with false. An unrecorded one goes through
                    // addmList with true, the same call used for a fresh question.
                    answerItemAdapter.addmList1(xtinfo.get(number).getXtxx(), useabc, xtinfo.get(number).getXtglTxglCode(), userChooseList.get(optid).getXtid(), false);
                } else {
                    tv_answer.setVisibility(View.GONE);
                    wv_jx_content.setVisibility(View.GONE);
                    tv_jx_tip.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                    answerItemAdapter.addmList(xtinfo.get(number).getXtxx(), useabc, xtinfo.get(number).getXtglTxglCode(), true);
                }

                // Cleared after the adapter is loaded, so the revisited question starts with no
                // pending selection.
                dtselectId.clear();


                // After stepping back to index 0 the previous button is hidden; nexttm() shows it
                // again once number is above 0.
                if (number < 1) {
                    tv_up_tmu.setVisibility(View.GONE);
                }

                break;
        }
    }

    //提示
    private void tip() {

        // Shows the current question's analysis as plain text in a dialog; xtinfo.get(number)
        // requires the questions to have loaded.
        Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());

        if (!isFinishing()) {
            dialog = new AnswerTipDialog(this, String.valueOf(fromHtml));
            dialog.show();
        }
    }

    //退出
    private void outTip() {
        // The isFinishing check keeps a dialog from being attached to an activity that is already
        // closing; what happens next is up to the exit dialog.
        if (!isFinishing()) {
            outAnswerDialog = new OutAnswerDialog(this);
            outAnswerDialog.show();
        }

    }

    //结束
    private void finishTip() {

        // Packs dtid, the batch tag xtbs from the response, the numeric type and every recorded
        // choice into one bean for the result dialog. Both the end of the last question in
        // nexttm() and the countdown's onFinish reach this method.
        CommentVoDtBean voBean = new CommentVoDtBean();
        voBean.setDtid(dtid);
        voBean.setExerciseSign(xtbs);
        voBean.setType(Integer.parseInt(type));
        voBean.getUserChoose().addAll(userChooseList);
        if (!isFinishing()) {
            answer_resultDialog = new Answer_resultDialog(this, voBean);
            answer_resultDialog.show();
        }
    }

    //在已有的基础上返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed to the same exit dialog as the back icon, so it
        // never closes the screen directly. All other keys return false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outTip();
            return true;
        }
        return false;
    }


    /**
     * time is in seconds, and the timer ticks once a second, rewriting tv_time. The timer is held
     * only in a local variable, so this class keeps no reference through which to cancel it.
     */
    private void userTimer(Integer time) {
        // 总时长,计时的时间间隔
        CountDownTimer countDownTimer = new CountDownTimer(1000 * time, 1000) {

            // Example: 125000 ms left gives minute 2 and second 125 − 120 = 5, shown as "02:05"; a
            // count of 100 minutes or more prints three minute digits.
            @Override
            public void onTick(long millisUntilFinished) {
                //转化成分钟
                long minute = (millisUntilFinished / (1000 * 60));
                //计算秒数
                long second = (millisUntilFinished / 1000 - (minute * 60));
                //记得队<10s进行补齐
                String minutetime = minute < 10 ? "0" + minute : String.valueOf(minute);
                String secondtime = second < 10 ? "0" + second : String.valueOf(second);
                //textView显示
                tv_time.setText(minutetime + ":" + secondtime);
            }

            @Override
            public void onFinish() {
                // On expiry the display is pinned to zero and the result dialog opens with
                // whatever choices have been recorded so far.
                tv_time.setText("00:00");
                finishTip();
            }
        };
        countDownTimer.start();

    }

    //毫秒换位  00:00
    @SuppressLint("SimpleDateFormat")
    public static String getTime(int mss) {
        // Formats a millisecond count as minutes and seconds in UTC, so 65000 becomes "01:05".
        // Hours are dropped, so 3665000 also gives "01:05".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(mss);
    }


    /**
     * Always sends type, adds dtid for every type except "0", and takes the headers from
     * Utils.getHead(). Each call builds a new Retrofit and OkHttp client with the Chuck inspection
     * interceptor.
     */
    private void CreateSt() {
        HashMap<String, String> params = new HashMap<>();

        if (!type.equals("0"))
            params.put("dtid", dtid);

        params.put("type", type);
        /*创建请求*/
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://quiz.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        // enqueue runs the request off the main thread, and Retrofit on Android posts onResponse
        // and onFailure back to the main thread, which is why the callbacks can touch views
        // directly.
        Call<ResponseBody> call = apiUrl.myselfTopic(Utils.getHead(), params);
                //异步请求关键部分
                call.enqueue(new Callback<ResponseBody>() {
                //回调方法: 成功回调
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Retrofit leaves body() null for an unsuccessful HTTP status and puts
                        // that content in errorBody, so such responses end in the not-found toast.
                        if (response.body() != null) {
                            res =   response.body().string();
                            Log.e(TAG, "请求成功信息: " + res);
                            // Code 0 is the only case that loads questions. Codes 500210 and
                            // 500211 are handled identically: they clear the stored login state
                            // and open the login screen. Any other code just shows the server's
                            // message.
                            MyDtAnswerBean data = JsonTool.parseObject(res, MyDtAnswerBean.class);
                            //数据处理
                            if (data.getCode() == 0) {


                                // The countdown starts only after the questions arrive, using the
                                // "djs" extra, which must hold a whole number of seconds.
                                if (getIntent().getStringExtra("type").equals("2"))
                                {
                                    userTimer(Integer.valueOf(getIntent().getStringExtra("djs")));
                                }


                                //刷新题目
                                //记录xtinfo
                                xtinfo = data.getData().getXtinfo();
                                //记录批次
                                xtbs = data.getData().getXtbs();
                                //总题数
                                totalnum = data.getData().getDtlxTs();
                                //第几道题
                                tv_title_num.setText((number + 1) + "/" + totalnum);

                                // Renders the first question with the same steps nexttm() uses for
                                // later ones. Type code "1" selects the single-choice suffix, and
                                // any other code the multiple-choice one. The correct letters, the
                                // analysis and a fresh option list follow. An empty list leaves
                                // the screen blank.
                                if (xtinfo.size() > 0) {
                                    String answer = "";
                                    if (xtinfo.get(0).getXtglTxglCode().equals("1")) {
                                        //题目
                                        Spanned fromHtml = Html.fromHtml(xtinfo.get(0).getXtglTg() + "(单选题)");
                                        //替换后的文本
                                        Spanned fromHtml2 = Html.fromHtml(xtinfo.get(0).getXtglXttwjx());

                                        //单选
                                        for (int i = 0; i < xtinfo.get(0).getXtxx().size(); i++) {
                                            if (xtinfo.get(0).getXtxx().get(i).isXtxxzqda()) {
                                                answer = answer + " " + optionLetters.get(i);
                                            }
                                        }
                                        tv_answer.setText("正确的答案：" + answer);

                                        //webView加载展示数据
                                        tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                                        wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);
                                    } else {
                                        //多选记录正确答案
                                        for (int i = 0; i < xtinfo.get(0).getXtxx().size(); i++) {
                                            if (xtinfo.get(0).getXtxx().get(i).isXtxxzqda()) {
                                                answer = answer + " " + optionLetters.get(i);
                                            }
                                        }
                                        tv_answer.setText("正确的答案：" + answer);
                                        Spanned fromHtml = Html.fromHtml(xtinfo.get(0).getXtglTg() + "(多选题)");
                                        Spanned fromHtml2 = Html.fromHtml(xtinfo.get(0).getXtglXttwjx());
                                        tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                                        wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);
                                    }

                                    useabc.clear();
                                    for (int i = 0; i < xtinfo.get(0).getXtxx().size(); i++) {
                                        useabc.add(optionLetters.get(i));
                                    }
                                    //适配器需要记录xtinfo[]
                                    answerItemAdapter.addmList(xtinfo.get(0).getXtxx(), useabc, xtinfo.get(0).getXtglTxglCode(), true);
                                }


                            } else if (data.getCode() == 500210) {
                                if (tv_title_num != null) {
                                    ToastUtils.showShort(data.getMsg());
                                    SPUtil.setString("loginstate", "no");
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                }
                            } else if (data.getCode() == 500211) {
                                if (tv_title_num != null) {
                                    ToastUtils.showShort(data.getMsg());
                                    SPUtil.setString("loginstate", "no");
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                }
                            } else {
                                ToastUtils.showShort(data.getMsg());
                            }
                        } else {
                            ToastUtils.showShort("数据没找到哟~");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //回调方法: 失败回调
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request only logs and shows a toast; nothing retries, and the
                    // screen stays without questions.
                    Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                    ToastUtils.showShort(t.getMessage());
                }
            });
    }

    /**
     * Maps option index to display letter; options are labelled only up to the 25 entries added
     * here, and optionLetters.get(i) needs i below that count.
     */
    private void initOptionLetters() {
        optionLetters.clear();
        optionLetters.add("A");
        optionLetters.add("B");
        optionLetters.add("C");
        optionLetters.add("D");
        optionLetters.add("E");
        optionLetters.add("F");
        optionLetters.add("G");
        optionLetters.add("H");
        optionLetters.add("I");
        optionLetters.add("J");
        optionLetters.add("K");
        optionLetters.add("L");
        optionLetters.add("N");
        optionLetters.add("M");
        optionLetters.add("O");
        optionLetters.add("P");
        optionLetters.add("R");
        optionLetters.add("S");
        optionLetters.add("T");
        optionLetters.add("U");
        optionLetters.add("V");
        optionLetters.add("W");
        optionLetters.add("S");
        optionLetters.add("Y");
        optionLetters.add("Z");
    }


    //下一题
    private void nexttm() {
        // The panel is hidden first, even when the advance below is refused.
        tv_answer.setVisibility(View.GONE);
        wv_jx_content.setVisibility(View.GONE);
        tv_jx_tip.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);

        // An empty selection blocks the advance only at or past proccess, since earlier questions
        // were already confirmed. With proccess 3 and number 1, pressing with no selection still
        // moves to question 2.
        if (number >= proccess && dtselectId.size() == 0) {
            ToastUtils.showShort("请选择你的答案");
        } else {
            //下一题

            number++;


            for (int i = 0; i < userChooseList.size(); i++) {
                Log.i("userChooseList222", String.valueOf(userChooseList.get(i).getXtid()));
            }


            //如果点击到最后一题了
            if (number == totalnum) {
                // number == totalnum means the last question has been passed. The result dialog
                // opens and nothing else is rendered, leaving number at totalnum.
                finishTip();
                return;
            }

            // Any question after the first can go back, so the previous button is shown again
            // here.
            if(number>0){
                tv_up_tmu.setVisibility(View.VISIBLE);
            }

            //刷新控件
            tv_title_num.setText((number + 1) + "/" + totalnum);
            //加载文本
            //正确答案字母串
            String answer = "";
            // Rebuilds the question text with the single- or multiple-choice suffix, the analysis
            // and the correct-letter string for the new index.
            if (xtinfo.get(number).getXtglTxglCode().equals("1")) {
                Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglTg() + "(单选题)");
                Spanned fromHtml2 = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);

                //单选
                for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                    if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                        answer = answer + " " + optionLetters.get(i);
                    }
                }
                tv_answer.setText("正确的答案：" + answer);

            } else {
                //多选
                for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                    if (xtinfo.get(number).getXtxx().get(i).isXtxxzqda()) {
                        answer = answer + " " + optionLetters.get(i);
                    }
                }

                tv_answer.setText("正确的答案：" + answer);
                Spanned fromHtml = Html.fromHtml(xtinfo.get(number).getXtglTg() + "(多选题)");
                Spanned fromHtml2 = Html.fromHtml(xtinfo.get(number).getXtglXttwjx());
                tv_tmu.loadDataWithBaseURL(null, String.valueOf(fromHtml), "text/html", "utf-8", null);
                wv_jx_content.loadDataWithBaseURL(null, String.valueOf(fromHtml2), "text/html", "utf-8", null);
            }


            //适配器加载新数据
            //根据下标加载 集合
            useabc.clear();
            for (int i = 0; i < xtinfo.get(number).getXtxx().size(); i++) {
                useabc.add(optionLetters.get(i));
            }

            // Same record lookup as the previous button: matched by position, last match wins, and
            // -1 when the question has not been confirmed.
            Integer optid = -1;
            for (int i = 0; i < userChooseList.size(); i++) {
                Log.i("userChooseList1", String.valueOf(userChooseList.get(i).getPosition()));
                //遍历 寻找对应的下标
                if (userChooseList.get(i).getPosition() == number) {//按下标寻找对应题目
                    Log.i("userChooseList11", String.valueOf(userChooseList.get(i).getXtid()));
                    Log.i("userChooseList11", String.valueOf(i));
                    optid = i;
                }

            }

            if (optid != -1) {
                tv_answer.setVisibility(View.VISIBLE);
                wv_jx_content.setVisibility(View.VISIBLE);
                tv_jx_tip.setVisibility(View.VISIBLE);
                tv_tip.setVisibility(View.GONE);
                // Replays a confirmed question in review form with its stored ids; the else branch
                // shows an unanswered question ready for a fresh pick.
                answerItemAdapter.addmList1(xtinfo.get(number).getXtxx(), useabc, xtinfo.get(number).getXtglTxglCode(), userChooseList.get(optid).getXtid(), false);
            } else {
                tv_answer.setVisibility(View.GONE);
                wv_jx_content.setVisibility(View.GONE);
                tv_jx_tip.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
                answerItemAdapter.addmList(xtinfo.get(number).getXtxx(), useabc, xtinfo.get(number).getXtglTxglCode(), true);
            }

            // Leaves no pending selection for the question just shown, so the next confirm needs a
            // new pick.
            dtselectId.clear();


        }
    }
}
