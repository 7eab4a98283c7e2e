/*
 * Runs a timed exam. It requests a question set from the server, shows one question at a time in a
 * WebView with its options in a RecyclerView, and records which options the learner picks. The
 * adapter callback collects picked option ids in the static selectId list. Each navigation step
 * (next, previous, answer sheet, jump back from the sheet, timeout) stores that selection in a
 * DtBean in userChooseList, keyed by question position. The answer sheet screen receives a DtKbean
 * with the questions and saved answers, and its result codes either close this screen or jump to a
 * chosen question. A CountDownTimer starts once the questions arrive; when it runs out, the screen
 * submits all answers itself and opens the result screen on success.
 */
package com.soldevex.wyxy.ui.main.home.ks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.soldevex.wyxy.data.bean.CommitVoBean;
import com.soldevex.wyxy.data.bean.CreateStBean;
import com.soldevex.wyxy.data.bean.DtBean;
import com.soldevex.wyxy.data.bean.DtKbean;
import com.soldevex.wyxy.data.bean.SiglCommitBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.AnswerItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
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
import java.util.Map;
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

/**
 * Screen logic for one exam session. It implements View.OnClickListener, so every clickable view
 * registered in onCreate is routed to the single onClick switch.
 */
public class KsAnswerActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_next, tv_title_num, tv_check_dtk, tv_up_tmu, tv_dtk;
    TextView tv_time;
    ImageView iv_back;
    WebView mWebViewtm;

    RecyclerView mRecycleView;

    AnswerItemAdapter answerItemAdapter;
    /**
     * Raw body text of the most recent server response. Both the load callback and the submit
     * callback overwrite it.
     */
    private String res;
    private final static String TAG = "RetroftUser";
    /**
     * Option ids chosen on the question now on screen. It is static and public, so every instance
     * shares it and code outside the class can reach it. onCreate clears it so picks from an
     * earlier session do not carry over.
     */
    public static List<String> selectId = new ArrayList<>();
    /**
     * Questions from the load request, indexed by number. The list stays empty until that request
     * succeeds.
     */
    List<CreateStBean.DataBean.ExerciseListBean> exerciseList = new ArrayList<>();
    private String sjglSjid;
    private String id;
    private String type;
    /**
     * Zero-based index of the question on screen. The counter text shows number + 1.
     */
    private int number = 0;
    /**
     * Question count reported by the server. It feeds the counter text and decides when the next
     * button switches to the finish label.
     */
    private int totalnum = 0;
    private String kcid = "";
    /**
     * Static so the static endjsq can cancel it. It stays null until the first successful load
     * starts it.
     */
    static CountDownTimer timer = null;//时间

    /**
     * Option letter labels filled by abc(). useabc holds the first n of them for a question that
     * has n options.
     */
    private List<String> abc = new ArrayList<>();
    private List<String> useabc = new ArrayList<>();
    /**
     * Value from the load response, sent back unchanged with the answers on submit.
     */
    private String exerciseSign = "";
    /**
     * Saved answers, one DtBean per visited question. Entries are matched by getPosition(), not by
     * list index, because jumps from the answer sheet save questions out of order. at() does this
     * lookup.
     */
    private List<DtBean> userChooseList = new ArrayList<>();
    /**
     * Time limit in seconds from the intent extra, 0 when the extra is absent.
     */
    private int kssj = 0;
    /**
     * Tick counter that rises once per timer tick. It is sent as ksys with the answers.
     */
    public int jiq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed to portrait, and onConfigurationChanged below only calls super.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        selectId.clear();
        // Labels must be filled before any question is shown, because every option list indexes
        // into abc.
        abc();
        setContentView(R.layout.activity_ks_answer);
        // Any of these string extras may be null when the caller omits them. Only kcid is checked
        // for null, and it is left out of the load request when absent.
        sjglSjid = getIntent().getStringExtra("sjid");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        kcid = getIntent().getStringExtra("kcid");
        kssj = getIntent().getIntExtra("kssj", 0);
        mRecycleView = findViewById(R.id.mRecycleView);
        tv_next = findViewById(R.id.tv_next);
        tv_title_num = findViewById(R.id.tv_title_num);
        tv_time = findViewById(R.id.tv_time);
        iv_back = findViewById(R.id.iv_back);
        mWebViewtm = findViewById(R.id.mWebViewtm);
        tv_check_dtk = findViewById(R.id.tv_check_dtk);
        tv_up_tmu = findViewById(R.id.tv_up_tmu);
        tv_dtk = findViewById(R.id.tv_dtk);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_dtk.setOnClickListener(this);
        tv_check_dtk.setOnClickListener(this);
        tv_up_tmu.setOnClickListener(this);
        answerItemAdapter = new AnswerItemAdapter(KsAnswerActivity.this, new OnClickListener() {
            @Override
            public void onClick(Integer action, String id) {
                // The adapter reports option clicks as an action code. Action 1 replaces the
                // selection with this id, 2 appends it, 3 empties the selection and 4 removes this
                // id. Example: selectId [a] plus action 2 with b gives [a, b], and a following
                // action 1 with c gives [c].
                if (action == 1) {
                    selectId.clear();
                    selectId.add(id);
                    Log.i("asdasdasd", String.valueOf(selectId));
                } else if (action == 2) {
                    selectId.add(id);
                    Log.i("asdasdasd", String.valueOf(selectId));
                } else if (action == 3) {
                    selectId.clear();
                } else if (action == 4) {
                    selectId.remove(id);
                    Log.i("asdasdasd", String.valueOf(selectId));
                }
            }
        }, 0);
        // Options are listed vertically, one row per option supplied through setmList or
        // setmList1.
        mRecycleView.setLayoutManager(new LinearLayoutManager(KsAnswerActivity.this, RecyclerView.VERTICAL, false));
        mRecycleView.setAdapter(answerItemAdapter);
        // The drawable set next replaces this plain white color as the WebView background.
        mWebViewtm.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebViewtm.setBackgroundResource(R.drawable.shape_white_r5);
        // Starts the asynchronous load. The question area and options stay empty until its
        // callback fills them.
        cratesj();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every branch that leaves a question first stores selectId for it. The selection only
        // describes the question on screen, so it would be lost or misattributed once number
        // changes.
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow and the hardware back key both open the leave dialog instead of
                // closing the screen directly.
                outTip();
                break;
            case R.id.tv_check_dtk://答题卡
                // A second tap that arrives too soon is ignored, so the answer sheet is not opened
                // twice.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Updates the answer saved for this position if there is one, otherwise appends a
                // new entry. Unlike the tv_dtk branch, this one does not set userchoose.
                if (at(number) < userChooseList.size()) {
                    DtBean dtBean = userChooseList.get(at(number));
                    dtBean.setPosition(number);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                } else {
                    DtBean dtBean = new DtBean();
                    dtBean.setPosition(number);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                    userChooseList.add(dtBean);
                }
                // The DtKbean carries the ids, elapsed ticks, full question list and saved answers
                // to the answer sheet. Request code 1 lets onActivityResult recognise the sheet's
                // result.
                intent = new Intent(KsAnswerActivity.this, KsDtkActivity.class);
                DtKbean dtKbean = new DtKbean();
                dtKbean.setSjid(sjglSjid);
                dtKbean.setId(id);
                dtKbean.setKsys(jiq);
                dtKbean.setType(type);
                dtKbean.setExerciseSign(exerciseSign);
                dtKbean.setKcid(kcid);
                dtKbean.setTitle(getIntent().getStringExtra("title"));
                dtKbean.setExerciseList(exerciseList);
                dtKbean.setUserChooseList(userChooseList);
                intent.putExtra("dtkbean", dtKbean);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_dtk: {//答题卡
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }

                // Same save as the branch above, but it also records the first option's xtid as
                // userchoose when the question has any options. sjglcommit later sends userchoose
                // as each answer's xtid.
                if (at(number) < userChooseList.size()) {
                    DtBean dtBean = userChooseList.get(at(number));
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.setPosition(number);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                } else {
                    DtBean dtBean = new DtBean();
                    dtBean.setPosition(number);
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                    userChooseList.add(dtBean);
                }

                intent = new Intent(KsAnswerActivity.this, KsDtkActivity.class);
                dtKbean = new DtKbean();
                dtKbean.setSjid(sjglSjid);
                dtKbean.setId(id);
                dtKbean.setType(type);
                dtKbean.setKsys(jiq);
                dtKbean.setExerciseSign(exerciseSign);
                dtKbean.setKcid(kcid);
                dtKbean.setTitle(getIntent().getStringExtra("title"));
                dtKbean.setExerciseList(exerciseList);
                dtKbean.setUserChooseList(userChooseList);
                intent.putExtra("dtkbean", dtKbean);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_next://下一题,完成

                // When the stored manyselect flag is 1, both moving on and finishing are blocked
                // until enough options are picked. A question whose type code is not "1" needs at
                // least 2 picks; type "1" needs at least 1. With any other flag value there is no
                // check.
                if (SPUtil.getInt("manyselect", 0) == 1) {
                    if (!(exerciseList.get(number).getXtglTxglCode()).equals("1")) {//多选
                        if (selectId.size() < 2) {
                            ToastUtils.showShort("请选择至少2个以下答案");
                            return;
                        }
                    } else {//单选
                        if (selectId.size() < 1) {
                            ToastUtils.showShort("请选择你的答案");
                            return;
                        }

                    }
                }
                // On the last question the button shows the finish label. The tap saves the
                // current answer and opens the answer sheet instead of advancing.
                if (tv_next.getText().toString().equals("完成")) {//如果是完成按钮的话
                    if (at(number) < userChooseList.size()) {
                        DtBean dtBean = userChooseList.get(at(number));
                        if (exerciseList.get(number).getXtglXx().size() > 0) {
                            dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                        }
                        dtBean.setPosition(number);
                        dtBean.getXtid().clear();
                        dtBean.setXtid(selectId);
                    } else {
                        DtBean dtBean = new DtBean();
                        dtBean.setPosition(number);
                        if (exerciseList.get(number).getXtglXx().size() > 0) {
                            dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                        }
                        dtBean.getXtid().clear();
                        dtBean.setXtid(selectId);
                        userChooseList.add(dtBean);
                    }
                    finishTip();
                    return;
                }
                //下一题

                number = number + 1;
                // number already points to the new question here. Example: leaving index 2 gives
                // number 3 and a counter of 4/totalnum.
                Integer showpos = number + 1;
                if (number > 0) {
                    tv_up_tmu.setVisibility(View.VISIBLE);
                }
                tv_next.setText("下一题");
                // Type code "1" gets the single-choice suffix and every other code gets the
                // multiple-choice suffix. The Html-parsed Spanned is turned back into a string, so
                // the WebView receives the stem's characters without the original markup.
                if (exerciseList.get(number).getXtglTxglCode().equals("1")) {
                    Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（单选题）");
                    if (exerciseList.size() > 0) {
                        mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                    }
                } else {
                    Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（多选题）");
                    if (exerciseList.size() > 0) {
                        mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                    }
                }

                // One letter per option of the new question. A question with more than the 25
                // entries in abc would throw IndexOutOfBoundsException here.
                useabc.clear();
                for (int i = 0; i < exerciseList.get(number).getXtglXx().size(); i++) {//传选项最先要传的数据
                    useabc.add(abc.get(i));
                }

                // Stores the selection made on the question just left (number - 1) before the
                // adapter is reset for the new question.
                Integer lastpos = number - 1;

                if (at(lastpos) < userChooseList.size()) {
                    DtBean dtBean = userChooseList.get(at(lastpos));
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(lastpos).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.setPosition(lastpos);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                } else {
                    DtBean dtBean = new DtBean();
                    dtBean.setPosition(lastpos);
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(lastpos).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                    userChooseList.add(dtBean);
                }


                // Looks for an answer already saved for the new question, and the last match wins.
                // If one is found, the adapter shows those ids preselected; otherwise it shows no
                // selection.
                Integer posiiton = -1;//得到点对位置
                for (int i = 0; i < userChooseList.size(); i++) {
                    Log.i("userChooseList", String.valueOf(userChooseList.get(i).getPosition()));
                    if (userChooseList.get(i).getPosition() == number) {
                        Log.i("userChooseList", String.valueOf(userChooseList.get(i).getXtid()));
                        posiiton = i;
                    }
                }

                if (posiiton != -1) {
                    answerItemAdapter.setmList(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode(), userChooseList.get(posiiton).getXtid());
                } else {
                    answerItemAdapter.setmList1(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode());
                }

                // The new question starts with an empty selection, which is why the save above
                // must come first.
                selectId.clear();

                tv_title_num.setText(showpos + "/" + totalnum);
                // Reaching the last question relabels the button, so the next tap takes the finish
                // path.
                if (showpos == totalnum) {
                    tv_next.setText("完成");
                }
                break;
            case R.id.tv_up_tmu://上一页
                // Already on the first question, so there is nothing to go back to.
                if (number == 0) {
                    return;
                }
                // When leaving the last question, its selection is stored here. The general save
                // further down writes the same position (number + 1 after the decrement) again.
                if (number == totalnum - 1) {//到最后一道题肯定下一题按钮变成完成
                    if (at(number) < userChooseList.size()) {//要关联答案
                        DtBean dtBean = userChooseList.get(at(number));
                        dtBean.setPosition(number);
                        dtBean.getXtid().clear();

                        if (exerciseList.get(number).getXtglXx().size() > 0) {
                            dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                        }
                        dtBean.setXtid(selectId);
                    } else {
                        DtBean dtBean = new DtBean();
                        dtBean.setPosition(number);
                        if (exerciseList.get(number).getXtglXx().size() > 0) {
                            dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                        }
                        dtBean.getXtid().clear();
                        dtBean.setXtid(selectId);
                        userChooseList.add(dtBean);
                    }
                }
                // Going back never lands on the last question, so the button always returns to the
                // next label.
                tv_next.setText("下一题");

                number = number - 1;
                Integer showpos2 = number + 1;
                tv_title_num.setText(showpos2 + "/" + totalnum);
                if (exerciseList.get(number).getXtglTxglCode().equals("1")) {
                    Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（单选题）");
                    if (exerciseList.size() > 0) {
                        mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                    }
                } else {
                    Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（多选题）");
                    if (exerciseList.size() > 0) {
                        mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                    }
                }


                useabc.clear();
                for (int i = 0; i < exerciseList.get(number).getXtglXx().size(); i++) {//传选项最先要传的数据
                    useabc.add(abc.get(i));
                }


                // lastpos2 is the question being left, and its selection is saved before the
                // earlier question is shown. Example: going back from index 4 sets number to 3 and
                // saves position 4.
                Integer lastpos2 = number + 1;
                if (at(lastpos2) < userChooseList.size()) {//要关联答案
                    DtBean dtBean = userChooseList.get(at(lastpos2));
                    if (exerciseList.get(lastpos2).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(lastpos2).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.setPosition(lastpos2);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                } else {
                    DtBean dtBean = new DtBean();
                    dtBean.setPosition(lastpos2);
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(lastpos2).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                    userChooseList.add(dtBean);
                }

                // Restores any answer saved for the question now shown, using the same
                // last-match-wins search as the next branch.
                Integer posiiton2 = -1;//得到点对位置
                for (int i = 0; i < userChooseList.size(); i++) {
                    Log.i("userChooseList", String.valueOf(userChooseList.get(i).getPosition()));
                    if (userChooseList.get(i).getPosition() == number) {
                        Log.i("userChooseList", String.valueOf(userChooseList.get(i).getXtid()));
                        posiiton2 = i;
                    }
                }

                if (posiiton2 != -1) {
                    answerItemAdapter.setmList(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode(), userChooseList.get(posiiton2).getXtid());
                } else {
                    answerItemAdapter.setmList1(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode());
                }
                selectId.clear();

                // On the first question the back button is hidden again. The next branch makes it
                // visible once number is above 0.
                if (number == 0) {
                    tv_up_tmu.setVisibility(View.GONE);
                }
                break;
        }
    }

    //答案按题目位置存取：用答题卡跳题后，列表下标不再等于题目位置；没有该题答案时返回列表长度
    private int at(int position) {
        // Linear scan where the first entry with a matching position wins. Example: with positions
        // [0, 1, 4], at(4) returns 2 and at(2) returns 3, which equals the size and makes callers
        // append a new DtBean.
        for (int i = 0; i < userChooseList.size(); i++) {
            if (userChooseList.get(i).getPosition() == position) {
                return i;
            }
        }
        return userChooseList.size();
    }

    private void outTip() {

        // Only shows the dialog; this method itself neither saves answers nor finishes the
        // activity.
        new OutAnswerDialog(KsAnswerActivity.this).show();

    }

    private void finishTip() {
        // Finishing from the last question opens the answer sheet with request code 1 rather than
        // submitting directly. A fast double tap is ignored.
        if (IntentUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(KsAnswerActivity.this, KsDtkActivity.class);
        DtKbean dtKbean = new DtKbean();
        dtKbean.setSjid(sjglSjid);
        dtKbean.setId(id);
        dtKbean.setExerciseSign(exerciseSign);
        dtKbean.setType(type);
        dtKbean.setKcid(kcid);
        dtKbean.setKsys(jiq);
        dtKbean.setTitle(getIntent().getStringExtra("title"));
        dtKbean.setExerciseList(exerciseList);
        dtKbean.setUserChooseList(userChooseList);
        intent.putExtra("dtkbean", dtKbean);
        startActivityForResult(intent, 1);
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it never closes the screen directly. Any other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit();
            return true;
        }

        return false;
    }

    //弹窗----
    public void onAppExit() {
        // Public entry point to the same leave dialog that the back arrow opens.
        outTip();
    }


    //结束计时
    public static void endjsq() {
        // Cancels the shared static timer. It is called after a successful submit so that no more
        // ticks and no second timeout submit follow.
        timer.cancel();
    }

    //计时器
    private void userTimer(Integer kssj) {
        // The tick counter restarts at 0 for each new timer.
        jiq = 0;
        // Counts down kssj seconds in 1000 ms ticks. kssj * 1000 is computed in int arithmetic, so
        // limits above 2147483 seconds wrap before reaching the timer.
        timer = new CountDownTimer(kssj * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into whole minutes and leftover seconds,
                // zero-padding each below 10. Example: 125000 ms gives minute 2 and second 125 -
                // 120 = 5, shown as 02:05. Minutes are not capped at 59, so 3700000 ms shows
                // 61:40.
                long minute = (millisUntilFinished / (1000 * 60));
                long second = (millisUntilFinished / 1000 - minute * 60);
                String stringminute;
                String stringsecond;
                if (minute < 10) {
                    stringminute = "0" + minute;
                } else {
                    stringminute = String.valueOf(minute);
                }
                if (second < 10) {
                    stringsecond = "0" + second;
                } else {
                    stringsecond = String.valueOf(second);
                }
                // Ticks arrive about once per second, so jiq approximates the seconds used at
                // submit time.
                jiq = jiq + 1;//记录考试时间
                Log.i("计时器：", String.valueOf(jiq));
                tv_time.setText(stringminute + ":" + stringsecond);
            }

            @Override
            public void onFinish() {
                // Time is up: the answer on screen is saved, then all answers are submitted
                // without going through the answer sheet.
                tv_time.setText("00:00");
                if (at(number) < userChooseList.size()) {
                    DtBean dtBean = userChooseList.get(at(number));
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.setPosition(number);
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                } else {
                    DtBean dtBean = new DtBean();
                    dtBean.setPosition(number);
                    if (exerciseList.get(number).getXtglXx().size() > 0) {
                        dtBean.setUserchoose(exerciseList.get(number).getXtglXx().get(0).getXtxxXtid());
                    }
                    dtBean.getXtid().clear();
                    dtBean.setXtid(selectId);
                    userChooseList.add(dtBean);
                }
                //提交答案
                DtKbean dtKbean = new DtKbean();
                dtKbean.setSjid(sjglSjid);
                // For type "3", id and kcid are swapped before submitting. sjglcommit swaps them
                // back on success before passing the bean to the result screen.
                if (type.equals("3")) {
                    dtKbean.setId(kcid);
                    dtKbean.setKcid(id);
                } else {
                    dtKbean.setId(id);
                    dtKbean.setKcid(kcid);
                }
                dtKbean.setKsys(jiq);
                dtKbean.setType(type);
                dtKbean.setExerciseSign(exerciseSign);
                dtKbean.setTitle(getIntent().getStringExtra("title"));
                dtKbean.setExerciseList(exerciseList);
                dtKbean.setUserChooseList(userChooseList);
                sjglcommit(dtKbean);
                // The screen closes right after the submit request is enqueued. The response
                // callback then opens the result screen or shows the server message.
                finish();
            }

        };
        timer.start();
    }

    //格式化时间
    public static String getTime(int timer) {
        // Formats a millisecond count as minutes and seconds. The GMT zone keeps a local offset
        // from shifting the result. Example: 125000 gives 02:05. Values of an hour or more wrap
        // because mm is the minute within the hour, so 3700000 gives 01:40.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String dateString = formatter.format(timer);
        return dateString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only exists after a successful load, hence the null check. Cancelling it stops
        // ticks from writing to views after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }

    //创建考试
    private void cratesj() {
        // Form parameters for the load request: type, id, sjglSjid, and kcid only when the intent
        // supplied it.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        if (kcid != null) {
            params.put("kcid", kcid);
        }
        params.put("sjglSjid", sjglSjid);
        // A fresh OkHttp client with an HTTP-inspecting interceptor and a Retrofit instance are
        // built for each request. Responses come back as a raw ResponseBody and are parsed by
        // JsonTool.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://exam.example:5678")
                .build();
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.getcreateSt(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() consumes the body, which can be read only once, so the text is
                        // kept in res for logging and parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CreateStBean createStBean = JsonTool.parseObject(res, CreateStBean.class);
                        // Code 0 means success. The timer is started, the questions, count and
                        // exerciseSign are stored, and question 0 is shown. This path reads index
                        // 0, so it needs at least one exercise in the response.
                        if (createStBean.getCode() == 0) {
                            userTimer(kssj);
                            exerciseList = createStBean.getData().getExerciseList();
                            totalnum = createStBean.getData().getExerciseNum();
                            exerciseSign = createStBean.getData().getExerciseSign();
                            Integer showpos = number + 1;
                            tv_title_num.setText(showpos + "/" + totalnum);
                            // A one-question exam shows the finish label from the start.
                            if (exerciseList.size() == 1) {
                                tv_next.setText("完成");
                            }
                            if ((exerciseList.get(0).getXtglTxglCode()).equals("1")) {
                                Spanned spanned = Html.fromHtml(exerciseList.get(0).getXtglTg() + "(单选题)");
                                if (exerciseList.size() > 0) {
                                    useabc.clear();
                                    for (int i = 0; i < exerciseList.get(0).getXtglXx().size(); i++) {//传选项最先要传的数据
                                        useabc.add(abc.get(i));
                                    }
                                    mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                                    answerItemAdapter.setmList1(exerciseList.get(0).getXtglXx(), useabc, exerciseList.get(0).getXtglTxglCode());
                                }
                            } else {
                                Spanned spanned = Html.fromHtml(exerciseList.get(0).getXtglTg() + "(多选题)");
                                if (exerciseList.size() > 0) {
                                    useabc.clear();
                                    for (int i = 0; i < exerciseList.get(0).getXtglXx().size(); i++) {//传选项最先要传的数据
                                        useabc.add(abc.get(i));
                                    }
                                    mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                                    answerItemAdapter.setmList1(exerciseList.get(0).getXtglXx(), useabc, exerciseList.get(0).getXtglTxglCode());
                                }
                            }
                        } else if (createStBean.getCode() == 500210) {//token过期
                            // Codes 500210 and 500211 are handled the same way: show the server
                            // message, store loginstate as "no" and open the login screen.
                            if (mWebViewtm != null) {
                                ToastUtils.showShort(createStBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (createStBean.getCode() == 500211) {//token过期
                            if (mWebViewtm != null) {
                                ToastUtils.showShort(createStBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            // Any other code only shows the server message and leaves the screen
                            // empty.
                            ToastUtils.showShort(createStBean.getMsg());
                        }

                    } else {
                        // An empty body gets a generic toast, and the question list stays empty.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    // A failure while reading the body is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the message is logged and shown, with no retry.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    private void sjglcommit(DtKbean dtKbean) {
        // The payload is built from the passed DtKbean rather than from fields, so the timeout
        // path can pass id and kcid already swapped.
        CommitVoBean commitVoBean = new CommitVoBean();
        commitVoBean.setId(dtKbean.getId());
        commitVoBean.setSjglSjid(dtKbean.getSjid());
        // type must be a numeric string, otherwise parseInt throws NumberFormatException.
        commitVoBean.setType(Integer.parseInt(dtKbean.getType()));
        commitVoBean.setKcid(dtKbean.getKcid());
        commitVoBean.setKsys(dtKbean.getKsys());
        Log.i("考试用时：", String.valueOf(dtKbean.getKsys()));
        // exerciseSign is sent only when the bean carries at least one question.
        if (dtKbean.getExerciseList().size() > 0) {
            commitVoBean.setExerciseSign(dtKbean.getExerciseSign());
        }

        commitVoBean.getUserChoose().clear();
        // Adds one UserChooseBean per saved DtBean, in list order, which can differ from question
        // order after jumps. Each takes its xtid from userchoose and its chosen ids from
        // getXtid().
        for (int i = 0; i < dtKbean.getUserChooseList().size(); i++) {
            CommitVoBean.UserChooseBean userChooseBean = new CommitVoBean.UserChooseBean();
            userChooseBean.setXtid(dtKbean.getUserChooseList().get(i).getUserchoose());
            if (dtKbean.getUserChooseList().get(i).getXtid().size() >= 0) {
                userChooseBean.setUserchooseList(dtKbean.getUserChooseList().get(i).getXtid());
            }
            commitVoBean.getUserChoose().add(userChooseBean);
            Log.i("chooseid", String.valueOf(dtKbean.getUserChooseList().get(i).getUserchoose()));
        }
        // Unlike the form-based load request, the answers go as a JSON body serialized by Gson.
        Gson gson = new Gson();
        String params = gson.toJson(commitVoBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params);
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://exam.example:5678")
                .build();
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.sjglcommit(Utils.getHead(), body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        SiglCommitBean siglCommitBean = JsonTool.parseObject(res, SiglCommitBean.class);
                        // On success the result screen receives the bean together with the score
                        // from the server.
                        if (siglCommitBean.getCode() == 0) {
                            Intent intent = new Intent(KsAnswerActivity.this, KsDetailResActivity.class);
                            // Reverses the type "3" swap made in onFinish, so the result screen
                            // sees id and kcid in their usual places.
                            if (dtKbean.getType().equals("3")) {
                                String kcid = dtKbean.getId();
                                String id = dtKbean.getKcid();
                                dtKbean.setId(id);
                                dtKbean.setKcid(kcid);

                            }
                            dtKbean.setScore(siglCommitBean.getData().getScore());

                            intent.putExtra("dtkbean", dtKbean);
                            startActivity(intent);
                            // Returns result code 2 to this screen's caller, stops the shared
                            // timer and closes.
                            setResult(2);
                            endjsq();
                            finish();
                        } else if (siglCommitBean.getCode() == 500210) {//token过期
                            if (mWebViewtm != null) {
                                ToastUtils.showShort(siglCommitBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (siglCommitBean.getCode() == 500211) {//token过期
                            if (mWebViewtm != null) {
                                ToastUtils.showShort(siglCommitBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(siglCommitBean.getMsg());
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
     * Fills the 25 labels in the order options are shown: the i-th option of a question gets the
     * i-th entry.
     */
    private void abc() {
        abc.clear();
        abc.add("A");
        abc.add("B");
        abc.add("C");
        abc.add("D");
        abc.add("E");
        abc.add("F");
        abc.add("G");
        abc.add("H");
        abc.add("I");
        abc.add("J");
        abc.add("K");
        abc.add("L");
        abc.add("N");
        abc.add("M");
        abc.add("O");
        abc.add("P");
        abc.add("R");
        abc.add("S");
        abc.add("T");
        abc.add("U");
        abc.add("V");
        abc.add("W");
        abc.add("S");
        abc.add("Y");
        abc.add("Z");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 means the answer sheet has ended the exam, so this screen closes
        // too.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        // Result 5 asks to jump to the question given in the pos extra. The jump does not save the
        // selection on screen, because every path that opens the sheet has already saved it.
        if (resultCode == 5) {
            // number is replaced outright, and the button label, counter, question text and
            // options are rebuilt for it.
            number = data.getIntExtra("pos", -1);
            Log.i("asd", String.valueOf(number));
            // The finish label appears only when the target is the last question; any other target
            // gets the next label.
            if (number == totalnum - 1) {
                tv_next.setText("完成");
            } else {
                tv_next.setText("下一题");
            }
            Integer showpos = number + 1;
            tv_title_num.setText(showpos + "/" + totalnum);

            if (exerciseList.get(number).getXtglTxglCode().equals("1")) {
                Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（单选题）");
                if (exerciseList.size() > 0) {
                    mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                }
            } else {
                Spanned spanned = Html.fromHtml(exerciseList.get(number).getXtglTg() + "（多选题）");
                if (exerciseList.size() > 0) {
                    mWebViewtm.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);
                }
            }
            useabc.clear();
            for (int i = 0; i < exerciseList.get(number).getXtglXx().size(); i++) {//传选项最先要传的数据
                useabc.add(abc.get(i));
            }
            // Restores any answer saved for the target question, the same way the next and
            // previous branches do.
            Integer posiiton2 = -1;//得到点对位置
            for (int i = 0; i < userChooseList.size(); i++) {
                Log.i("userChooseList", String.valueOf(userChooseList.get(i).getPosition()));
                if (userChooseList.get(i).getPosition() == number) {
                    Log.i("userChooseList", String.valueOf(userChooseList.get(i).getXtid()));
                    posiiton2 = i;
                }
            }

            if (posiiton2 != -1) {
                answerItemAdapter.setmList(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode(), userChooseList.get(posiiton2).getXtid());
            } else {
                answerItemAdapter.setmList1(exerciseList.get(number).getXtglXx(), useabc, exerciseList.get(number).getXtglTxglCode());
            }
            // The target question starts with an empty selection.
            selectId.clear();

            // A jump to the first question hides the back button.
            if (number == 0) {
                tv_up_tmu.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super; orientation is locked to portrait in onCreate.
        super.onConfigurationChanged(newConfig);
    }

}
