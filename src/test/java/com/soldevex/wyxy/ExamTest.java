package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldevex.wyxy.ui.dailog.Answer_resultDialog;
import com.soldevex.wyxy.ui.dailog.AnswerTipDialog;
import com.soldevex.wyxy.ui.dailog.OutAnswerDialog;
import com.soldevex.wyxy.ui.main.home.ks.KsAnswerActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailResActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDtkActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsRankingActivity;
import com.soldevex.wyxy.ui.main.me.LookJxActivity;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.me.answer.AnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.AnswerRecordActivity;
import com.soldevex.wyxy.ui.main.me.answer.MyAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.TzChildAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.WeekAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.ZXAnswerActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: exams (J36–J40) and quizzes (J41–J46), against the stand-in's papers, quiz sets and challenge pool. */
public class ExamTest extends AppTestBase {

    @Before
    public void freshTapGuard() throws Exception {
        // the app's double-tap guard keeps the last tap time (SystemClock restarts each test) in a static
        Field f = IntentUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, -1000);
    }

    @Test
    public void j36_examInformation() {
        took(2, "401", 90, 300);
        took(1, "401", 50, 200);
        KsDetailActivity d = contest(main(), "安全知识竞赛", 2);
        assertEquals("20分钟内交卷", text(d, R.id.tv_canusertime));
        assertEquals("通过分数60分/总分100分", text(d, R.id.tv_score_flag));
        assertEquals("共有10道考题", text(d, R.id.tv_tm_num));
        assertEquals("2考试人数", text(d, R.id.tv_pass));
        assertEquals("您还剩2次考试机会\n您的历史最高分：50", text(d, R.id.tv_ks_state));
        assertTrue(text(d, R.id.tv_ks_time).matches("考试时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d~\\d{4}-.*"));
        RecyclerView top = d.findViewById(R.id.mRecycleView);
        assertEquals("李四", text(row(top, 0), R.id.tv_name));
        assertEquals("90分", text(row(top, 0), R.id.tv_score));
        assertEquals("张三", text(row(top, 1), R.id.tv_name));
        assertEquals("03:20", text(row(top, 1), R.id.tv_time));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_look_rank).getVisibility());
        assertTrue(d.findViewById(R.id.tv_start_ks).isEnabled());
        tapView(d.findViewById(R.id.tv_start_ks));
        Intent start = shadowOf(d).getNextStartedActivity();
        assertEquals(KsAnswerActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("401", start.getStringExtra("sjid"));
        assertEquals(1200, start.getIntExtra("kssj", 0));
    }

    @Test
    public void j37_takeAndSubmitAnExam() {
        KsAnswerActivity a = startExam(contest(main(), "企业文化知识竞赛", 0), 5);
        assertTrue(web(a, R.id.mWebViewtm).contains("公司核心价值观强调的是？(单选题)"));
        assertEquals("客户至上、诚信担当", text(row(a.findViewById(R.id.mRecycleView), 0), R.id.tv_content));
        // the exit dialog, cancelled
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog out = ShadowDialog.getLatestDialog();
        assertTrue(out instanceof OutAnswerDialog && out.isShowing());
        tapView(out.findViewById(R.id.btn_cancel));
        assertFalse(out.isShowing() || a.isFinishing());

        tapView(a.findViewById(R.id.tv_next));
        assertEquals("请选择你的答案", ShadowToast.getTextOfLatestToast());
        option(a, 0);
        // the answer sheet refuses a paper not yet finished; a number on it leads back
        tapView(a.findViewById(R.id.tv_dtk));
        Intent sheetIntent = shadowOf(a).peekNextStartedActivity();
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tapView(sheet.findViewById(R.id.btn_up));
        assertEquals("请完成答题后再提交考试", ShadowToast.getTextOfLatestToast());
        tapView(row(sheet.findViewById(R.id.rv_main), 0).findViewById(R.id.allLayout));
        assertEquals(5, shadowOf(sheet).getResultCode());
        shadowOf(a).receiveResult(sheetIntent, 5, shadowOf(sheet).getResultIntent());
        assertEquals("1/5", text(a, R.id.tv_title_num));

        tapView(a.findViewById(R.id.tv_next));
        assertEquals("2/5", text(a, R.id.tv_title_num));
        assertTrue(web(a, R.id.mWebViewtm).contains("企业文化的组成部分包括？（多选题）"));
        option(a, 0);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("请选择至少2个以下答案", ShadowToast.getTextOfLatestToast());
        option(a, 1);
        option(a, 2);
        tapView(a.findViewById(R.id.tv_next));
        option(a, 1);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("4/5", text(a, R.id.tv_title_num));
        tapView(a.findViewById(R.id.tv_up_tmu));
        assertEquals("3/5", text(a, R.id.tv_title_num));
        assertTrue(web(a, R.id.mWebViewtm).contains("班组长的首要职责是？"));
        tapView(a.findViewById(R.id.tv_next));
        option(a, 0);
        option(a, 1);
        option(a, 2);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("5/5", text(a, R.id.tv_title_num));
        assertEquals("完成", text(a, R.id.tv_next));
        option(a, 0);
        option(a, 1);
        tapView(a.findViewById(R.id.tv_next));
        KsDtkActivity last = (KsDtkActivity) open(a);
        assertEquals("企业文化知识竞赛", text(last, R.id.tv_tm));
        tapView(last.findViewById(R.id.btn_up));
        KsDetailResActivity res = (KsDetailResActivity) open(last);
        assertEquals(2, shadowOf(last).getResultCode());
        // four of five right (the last one lacks an option): 80 of 100, passed, first place
        JsonObject r = lastResult();
        assertEquals(80, r.get("score").getAsInt());
        assertEquals(4, r.get("rightNum").getAsInt());
        assertTrue(r.get("pass").getAsBoolean());
        assertEquals(1, r.get("rank").getAsInt());
        assertEquals(0, StubServer.list("examSessions").size());
        waitFor(() -> text(res, R.id.tv_ks_state).equals("恭喜你获得,第1名您的历史最高分：80"));
        assertEquals("80分", text(res, R.id.tv_score));
    }

    @Test
    public void j38_resultFromSubmitAndFromTheTrainingExam() {
        Activity main = main();
        KsDetailActivity d = trainingExam(main);
        assertEquals("您有2次考试机会\n您的历史最高分：0", text(d, R.id.tv_ks_state));
        KsAnswerActivity a = startExam(d, 3);
        option(a, 0);
        tapView(a.findViewById(R.id.tv_next));
        option(a, 0);
        option(a, 1);
        tapView(a.findViewById(R.id.tv_next));
        option(a, 2);
        tapView(a.findViewById(R.id.tv_next));
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tapView(sheet.findViewById(R.id.btn_up));
        KsDetailResActivity res = (KsDetailResActivity) open(sheet);
        waitFor(() -> text(res, R.id.tv_ks_state).equals("恭喜你获得,第1名您的历史最高分：20"));
        assertEquals("20分", text(res, R.id.tv_score));
        assertEquals("安全生产培训考试", text(res, R.id.tv_title));
        assertEquals(R.drawable.ic_ks_res_gj, shadowOf(((android.widget.ImageView) res.findViewById(R.id.iv_res_pic)).getDrawable()).getCreatedFromResId());
        assertTrue(res.findViewById(R.id.tv_check_jx).isEnabled());
        assertTrue(lastResult().get("pass").getAsBoolean());

        // one attempt used: the training's 开始考试 shows that result (KsDetailResActivity reads one "dtkbean")
        took(2, "301", 30, 100);
        KsDetailActivity again = trainingExam(main);
        assertEquals("您还剩1次考试机会\n您的历史最高分：20", text(again, R.id.tv_ks_state));
        tapView(again.findViewById(R.id.tv_start_ks));
        KsDetailResActivity shown = (KsDetailResActivity) open(again);
        waitFor(() -> text(shown, R.id.tv_ks_state).equals("恭喜你获得,第2名您的历史最高分：20"));
        assertEquals("20分", text(shown, R.id.tv_score));
        assertEquals(R.drawable.ic_ks_res_yj, shadowOf(((android.widget.ImageView) shown.findViewById(R.id.iv_res_pic)).getDrawable()).getCreatedFromResId());
        tapView(shown.findViewById(R.id.tv_ks_end));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void j39_leaderboard() {
        took(2, "401", 90, 300);
        took(3, "401", 55, 250);
        took(1, "401", 40, 100);
        took(1, "401", 55, 200);
        KsDetailActivity d = contest(main(), "安全知识竞赛", 3);
        tapView(d.findViewById(R.id.tv_look_rank));
        KsRankingActivity rank = (KsRankingActivity) open(d);
        waitFor(() -> text(rank, R.id.tv_cur_ranking).equals("当前排行：2"));
        assertEquals("张三", text(rank, R.id.tv_top_name));
        assertEquals("55分", text(rank, R.id.tv_score));
        assertEquals("03:20", text(rank, R.id.tv_time));
        RecyclerView rows = rank.findViewById(R.id.mRecycleView);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] names = {"李四", "张三", "王经理"}, scores = {"90分", "55分", "55分"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(rows, i), R.id.tv_name));
            assertEquals(scores[i], text(row(rows, i), R.id.tv_score));
        }
    }

    @Test
    public void j40_explanations() {
        JsonObject r = took(1, "301", 10, 120);
        r.add("answers", answers("q3", "q3-1", "q4", "q4-0", "q4", "q4-1", "q4", "q4-2"));
        Activity main = main();
        KsDetailActivity d = trainingExam(main);
        tapView(d.findViewById(R.id.tv_start_ks));
        KsDetailResActivity res = (KsDetailResActivity) open(d);
        waitFor(() -> text(res, R.id.tv_score).equals("10分"));
        tapView(res.findViewById(R.id.tv_check_jx));
        LookJxActivity jx = (LookJxActivity) open(res);
        assertEquals("题目解析", text(jx, R.id.titleTV));
        RecyclerView rows = jx.findViewById(R.id.rv_main);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(web(row(rows, 0), R.id.tv_web_title).contains("1、题干：我国安全生产的方针是？"));
        assertEquals("  效益优先、兼顾安全", text(row(rows, 0), R.id.tv_your_answer));
        assertEquals("  安全第一、预防为主、综合治理", text(row(rows, 0), R.id.tv_zq_answer));
        assertEquals("《安全生产法》规定的方针是安全第一、预防为主、综合治理。", text(row(rows, 0), R.id.tv_tmjx));
        assertEquals("  安全帽  防护手套  护目镜", text(row(rows, 1), R.id.tv_your_answer));
        assertEquals("", text(row(rows, 2), R.id.tv_your_answer));

        // an answered special quiz: 答题解析 on its row
        JsonObject rec = StubServer.obj("dtjlid", 1, "userid", 1, "kind", 2, "setId", "z1", "dtjlDtmc", "消防安全专项", "alls", 3,
                "rightnum", 1, "jf", 0, "tjtime", "2025-03-01 10:00:00", "answers", answers("q1", "q1-0", "q16", "q16-0"));
        StubServer.list("quizRecords").add(rec);
        Activity list = quiz(hub(main), R.id.cl_zxdt);
        waitFor(() -> shown(list).contains("消防安全专项"));
        View z1 = rowWith(list.findViewById(R.id.rv_main), "消防安全专项");
        assertEquals("重新答题", text(z1, R.id.tv_start_dt));
        tapView(z1.findViewById(R.id.tv_dtjx));
        LookJxActivity zx = (LookJxActivity) open(list);
        RecyclerView zrows = zx.findViewById(R.id.rv_main);
        waitFor(() -> zrows.getAdapter().getItemCount() == 3);
        assertEquals("  拨打119报警并组织疏散", text(row(zrows, 0), R.id.tv_your_answer));
        assertEquals("  用水扑救", text(row(zrows, 2), R.id.tv_your_answer));
        assertEquals("  切断电源", text(row(zrows, 2), R.id.tv_zq_answer));
    }

    @Test
    public void j41_quizHub() {
        Activity hub = hub(main());
        waitFor(() -> text(hub, R.id.tv_name).equals("张三"));
        assertEquals("0", text(hub, R.id.tv_dtcs));
        assertEquals("0", text(hub, R.id.tv_jljf));
        tapView(hub.findViewById(R.id.cl_mday));
        Intent day = shadowOf(hub).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("0", day.getStringExtra("type"));
        Class<?>[] tiles = {WeekAnswerActivity.class, ZXAnswerActivity.class, TzChildAnswerActivity.class};
        int[] ids = {R.id.cl_week_dt, R.id.cl_zxdt, R.id.cl_tzdt};
        for (int i = 0; i < 3; i++) {
            tapView(hub.findViewById(ids[i]));
            assertEquals(tiles[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        tapView(hub.findViewById(R.id.rightTitleTV));
        assertEquals(AnswerRecordActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j42_dailyQuiz() {
        ActivityController<Activity> hub = hubController(main());
        AnswerActivity a = (AnswerActivity) quiz(hub.get(), R.id.cl_mday);
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        assertTrue(web(a, R.id.tv_tmu).contains("发生火灾时，首先应该做什么？(单选题)"));
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("请选择你的答案", ShadowToast.getTextOfLatestToast());
        tapView(a.findViewById(R.id.tv_tip));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AnswerTipDialog);
        assertEquals("火灾时先报警并组织疏散，严禁乘坐电梯。", ((TextView) tip.findViewById(R.id.tv_desc)).getText().toString());
        tapView(tip.findViewById(R.id.tv_confirm));
        assertFalse(tip.isShowing());
        option(a, 0);
        assertEquals("确定", text(a, R.id.tv_next));
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("2/3", text(a, R.id.tv_title_num));
        assertEquals(View.GONE, a.findViewById(R.id.tv_answer).getVisibility());
        option(a, 0);
        option(a, 1);
        option(a, 2);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("3/3", text(a, R.id.tv_title_num));
        // a wrong answer shows the right one and the explanation
        option(a, 0);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_answer).getVisibility());
        assertEquals("正确的答案： C", text(a, R.id.tv_answer));
        assertEquals(View.VISIBLE, a.findViewById(R.id.wv_jx_content).getVisibility());
        assertTrue(web(a, R.id.wv_jx_content).contains("建立劳动关系应当订立书面劳动合同。"));
        assertEquals("完成", text(a, R.id.tv_next));
        tapView(a.findViewById(R.id.tv_next));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Answer_resultDialog);
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_tip)).getText().toString().equals("本次答对 2 题"));
        JsonObject rec = lastRecord();
        assertEquals("d2", rec.get("setId").getAsString());
        assertEquals(2, rec.get("rightnum").getAsInt());
        assertEquals(3, rec.get("alls").getAsInt());
        tapView(result.findViewById(R.id.tv_finish));
        assertTrue(a.isFinishing());
        hub.pause().resume();
        waitFor(() -> text(hub.get(), R.id.tv_dtcs).equals("1"));
        assertEquals(rec.get("jf").getAsString(), text(hub.get(), R.id.tv_jljf));
    }

    @Test
    public void j43_weeklyQuiz() {
        Activity hub = hub(main());
        Activity weeks = quiz(hub, R.id.cl_week_dt);
        assertEquals("每周答题", text(weeks, R.id.titleTV));
        waitFor(() -> shown(weeks).contains("安全周练"));
        String monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("MM.dd"));
        String s = shown(weeks);
        assertTrue(s, s.contains(LocalDate.now().with(java.time.DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("yyyy年MM月"))));
        assertTrue(s, s.contains("安全周练（" + monday + "-"));
        assertTrue(s.contains("管理周练") && s.contains("未作答") && !s.contains("下周练习"));
        tap(weeks, "安全周练");
        AnswerActivity a = (AnswerActivity) open(weeks);
        assertEquals("1", a.getIntent().getStringExtra("type"));
        assertEquals("w1", a.getIntent().getStringExtra("dtid"));
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        int[][] picks = {{1}, {0, 1, 2}, {2}};
        for (int[] q : picks) {
            for (int o : q) option(a, o);
            tapView(a.findViewById(R.id.tv_next));
        }
        Dialog result = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_tip)).getText().toString().equals("本次答对 3 题"));
        assertEquals("w1", lastRecord().get("setId").getAsString());
        Activity again = quiz(hub, R.id.cl_week_dt);
        waitFor(() -> shown(again).contains("已作答"));
        assertEquals("已作答", text(rowWith(again.findViewById(R.id.rv_main), "安全周练"), R.id.tv_dt_state));
    }

    @Test
    public void j44_specialTimedQuiz() {
        Activity hub = hub(main());
        Activity list = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> shown(list).contains("反商业贿赂专项"));
        String s = shown(list);
        assertTrue(s.indexOf("反商业贿赂专项") < s.indexOf("消防安全专项") && s.contains("企业文化专项") && !s.contains("安全生产月专项"));
        View z2 = rowWith(list.findViewById(R.id.rv_main), "反商业贿赂专项");
        assertEquals("开始答题", text(z2, R.id.tv_start_dt));
        assertEquals(View.GONE, z2.findViewById(R.id.tv_dtjx).getVisibility());
        assertTrue(text(z2, R.id.tv_dt_time).matches("\\d{4}/\\d\\d/\\d\\d-\\d{4}/\\d\\d/\\d\\d"));
        tapView(z2.findViewById(R.id.tv_start_dt));
        AnswerActivity a = (AnswerActivity) open(list);
        assertEquals("120", a.getIntent().getStringExtra("djs"));
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_time).getVisibility());
        option(a, 0);
        option(a, 1);
        option(a, 3);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("2/3", text(a, R.id.tv_title_num));
        assertTrue(text(a, R.id.tv_time).startsWith("01:"));
        // the countdown ends: the answers so far are handed in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Answer_resultDialog);
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_tip)).getText().toString().equals("本次答对 1 题"));
        assertEquals("00:00", text(a, R.id.tv_time));
        JsonObject rec = lastRecord();
        assertEquals("z2", rec.get("setId").getAsString());
        assertEquals(1, rec.get("rightnum").getAsInt());
        Activity again = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> shown(again).contains("重新答题"));
        assertEquals(View.VISIBLE, rowWith(again.findViewById(R.id.rv_main), "反商业贿赂专项").findViewById(R.id.tv_dtjx).getVisibility());
    }

    @Test
    public void j45_challengeEndsAtFirstMistake() {
        TzChildAnswerActivity t = (TzChildAnswerActivity) quiz(hub(main()), R.id.cl_tzdt);
        waitFor(() -> web(t, R.id.tv_tmu).contains("我国安全生产的方针是？"));
        // a question without its own time gets 30 s
        assertTrue(text(t, R.id.tv_time).matches("00:(30|29)"));
        challenge(t, 0);
        waitFor(() -> web(t, R.id.tv_tmu).contains("电器着火时，首先应当？"));
        assertTrue(text(t, R.id.tv_time).matches("00:(20|19)"));
        challenge(t, 1);
        waitFor(() -> web(t, R.id.tv_tmu).contains("SMART原则"));
        challenge(t, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Answer_resultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("本次答对 2 题", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
        JsonObject rec = lastRecord();
        assertEquals(3, rec.get("kind").getAsInt());
        assertEquals(3, rec.get("alls").getAsInt());
        assertEquals(2, rec.get("rightnum").getAsInt());
        assertEquals(0, StubServer.list("quizSessions").size());
        tapView(result.findViewById(R.id.tv_finish));
        assertTrue(t.isFinishing());
    }

    @Test
    public void j46_quizHistory() {
        StubServer.list("quizRecords").add(StubServer.obj("dtjlid", 1, "userid", 1, "kind", 0, "setId", "d1", "dtjlDtmc", "每日一练",
                "alls", 3, "rightnum", 2, "jf", 5, "tjtime", "2025-01-15 09:30:00", "answers", new JsonObject()));
        Activity hub = hub(main());
        TzChildAnswerActivity t = (TzChildAnswerActivity) quiz(hub, R.id.cl_tzdt);
        waitFor(() -> web(t, R.id.tv_tmu).contains("我国安全生产的方针是？"));
        challenge(t, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Answer_resultDialog);
        tapView(hub.findViewById(R.id.rightTitleTV));
        Activity history = open(hub);
        RecyclerView rows = history.findViewById(R.id.rv_main);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM")) + "月", text(history, R.id.tv_month));
        assertEquals("挑战答题", text(row(rows, 0), R.id.tv_title));
        assertEquals("0", text(row(rows, 0), R.id.tv_current));
        assertTrue(text(row(rows, 0), R.id.tv_date).startsWith("/1题  " + LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"))));
        assertEquals("每日一练", text(row(rows, 1), R.id.tv_title));
        assertEquals("/3题  01-15 09:30", text(row(rows, 1), R.id.tv_date));
        assertEquals("+5", text(row(rows, 1), R.id.tv_coin));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void examGates_attemptsWindowAndStudy() {
        took(1, "402", 40, 60);
        took(1, "402", 20, 60);
        Activity main = main();
        KsDetailActivity used = contest(main, "企业文化知识竞赛", 1);
        assertEquals("您的考试机会已用完\n您的历史最高分：40", text(used, R.id.tv_ks_state));
        assertFalse(used.findViewById(R.id.tv_start_ks).isEnabled());
        assertEquals("长期有效", text(used, R.id.tv_ks_time).substring(5));

        KsDetailActivity ended = contest(main, "合规知识竞赛", 0);
        assertEquals("考试已结束", text(ended, R.id.tv_start_ks));
        assertTrue(text(ended, R.id.tv_ks_state).startsWith("考试已结束"));
        assertFalse(ended.findViewById(R.id.tv_start_ks).isEnabled());

        // a promotion's exam whose window opens tomorrow
        tapView(main.findViewById(R.id.tv_jskh_all));
        Activity promotions = open(main);
        waitFor(() -> shown(promotions).contains("初级主管晋升考核"));
        tap(promotions, "初级主管晋升考核");
        Activity promotion = open(promotions);
        waitFor(() -> shown(promotion).contains("【考试】新任经理角色认知考试"));
        tap(promotion, "【考试】新任经理角色认知考试");
        KsDetailActivity early = loaded(open(promotion), 0);
        assertEquals("考试未开始", text(early, R.id.tv_start_ks));
        assertFalse(early.findViewById(R.id.tv_start_ks).isEnabled());

        // a course whose lessons are not all studied
        tap(main, "班组长管理基础");
        Activity course = open(main);
        waitFor(() -> shown(course).contains("【考试】班组长管理基础考试"));
        tapView(course.findViewById(R.id.cl_ks));
        KsDetailActivity study = loaded(open(course), 0);
        assertTrue(text(study, R.id.tv_ks_state).startsWith("请先学习，再考试"));
        assertFalse(study.findViewById(R.id.tv_start_ks).isEnabled());
    }

    @Test
    public void examScoring_passMarkAndTimeLimit() {
        KsDetailActivity d = contest(main(), "企业文化知识竞赛", 0);
        assertEquals("1分钟30秒内交卷", text(d, R.id.tv_canusertime));
        KsAnswerActivity a = startExam(d, 5);
        option(a, 1);
        tapView(a.findViewById(R.id.tv_next));
        option(a, 0);
        option(a, 1);
        option(a, 2);
        // time runs out on the second question: what was chosen is handed in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("00:00", text(a, R.id.tv_time));
        KsDetailResActivity res = (KsDetailResActivity) open(a);
        JsonObject r = lastResult();
        assertEquals(20, r.get("score").getAsInt());
        assertFalse(r.get("pass").getAsBoolean());
        assertTrue(r.get("ksys").getAsInt() >= 80 && r.get("ksys").getAsInt() <= 91);
        waitFor(() -> text(res, R.id.tv_score).equals("20分") && text(res, R.id.tv_ks_state).contains("第1名"));
        assertEquals("通过分数60分/总分100分", text(res, R.id.tv_score_flag));
    }

    @Test
    public void quizRules_multiChoiceAndClosedSpecial() {
        Activity hub = hub(main());
        AnswerActivity a = (AnswerActivity) quiz(hub, R.id.cl_mday);
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        option(a, 0);
        tapView(a.findViewById(R.id.tv_next));
        option(a, 0);
        tapView(a.findViewById(R.id.tv_next));
        assertEquals("请选择至少2个以下答案", ShadowToast.getTextOfLatestToast());
        assertEquals("2/3", text(a, R.id.tv_title_num));
        // leaving: the exit dialog ends the quiz and hands nothing in
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapView(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
        assertEquals(0, StubServer.list("quizRecords").size());

        Activity list = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> shown(list).contains("企业文化专项"));
        tapView(rowWith(list.findViewById(R.id.rv_main), "企业文化专项").findViewById(R.id.tv_start_dt));
        open(list);
        waitForToast("该专项答题已结束");
    }

    @Test
    public void challenge_timeOutEnds() {
        TzChildAnswerActivity t = (TzChildAnswerActivity) quiz(hub(main()), R.id.cl_tzdt);
        waitFor(() -> web(t, R.id.tv_tmu).contains("我国安全生产的方针是？"));
        challenge(t, 0);
        waitFor(() -> web(t, R.id.tv_tmu).contains("电器着火时，首先应当？"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Answer_resultDialog && result.isShowing());
        assertEquals("本次答对 1 题", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(1, lastRecord().get("rightnum").getAsInt());
    }

    // ---- helpers ----

    /** The activity the app starts next, as the system would start it (permission requests skipped); waits for it. */
    private static Activity open(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            do next[0] = shadowOf(from).getNextStartedActivity(); while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signed in as 张三; Home has loaded its menus (so multiple choice needs two picks). */
    private static Activity main() {
        Activity main = signIn("13800000001", "123456");
        waitFor(() -> SPUtil.getInt("manyselect", 0) == 1);
        return main;
    }

    /** Home 知识竞赛 全部 → the contest → its exam information, loaded with that many top scores. */
    private static KsDetailActivity contest(Activity main, String title, int top) {
        tapView(main.findViewById(R.id.tv_zsjs_all));
        Activity list = open(main);
        waitFor(() -> shown(list).contains(title));
        tap(list, title);
        return loaded(open(list), top);
    }

    /** Home 专家会务 全部 → 安全生产专题培训 → its exam row. */
    private static KsDetailActivity trainingExam(Activity main) {
        tapView(main.findViewById(R.id.tv_lean_all));
        Activity list = open(main);
        waitFor(() -> shown(list).contains("安全生产专题培训"));
        tap(list, "安全生产专题培训");
        Activity t = open(list);
        waitFor(() -> shown(t).contains("安全生产培训考试"));
        tapView(t.findViewById(R.id.cl_ks));
        return loaded(open(t), -1);
    }

    private static KsDetailActivity loaded(Activity a, int top) {
        KsDetailActivity d = (KsDetailActivity) a;
        RecyclerView rows = d.findViewById(R.id.mRecycleView);
        waitFor(() -> text(d, R.id.tv_ks_state).contains("您的历史最高分") && (top < 0 || rows.getAdapter().getItemCount() == top));
        return d;
    }

    private static KsAnswerActivity startExam(KsDetailActivity d, int questions) {
        tapView(d.findViewById(R.id.tv_start_ks));
        KsAnswerActivity a = (KsAnswerActivity) open(d);
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/" + questions));
        return a;
    }

    /** Me → 我要答题. */
    private static Activity hub(Activity main) {
        return hubController(main).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> hubController(Activity main) {
        waitFor(() -> meFragment(main) != null && meFragment(main).getView() != null);
        tapView(meFragment(main).getView().findViewById(R.id.ll_answer));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAnswerActivity.class.getName(), intent.getComponent().getClassName());
        return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(MyAnswerActivity.class, intent).setup();
    }

    private static Fragment meFragment(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f;
        return null;
    }

    /** A tile of the hub → its screen. */
    private static Activity quiz(Activity hub, int tile) {
        tapView(hub.findViewById(tile));
        return open(hub);
    }

    /** Taps an option row of an exam or quiz screen. */
    private static void option(Activity a, int i) {
        tapView(row(a.findViewById(R.id.mRecycleView), i).findViewById(R.id.allLayout));
    }

    private static void challenge(TzChildAnswerActivity t, int i) {
        tapView(row(t.findViewById(R.id.mRecycleView), i).findViewById(R.id.tv_answer));
    }

    /** Someone's earlier result of a paper, as the stand-in stores it. */
    private static JsonObject took(int userid, String paper, int score, int seconds) {
        JsonObject r = StubServer.obj("id", StubServer.nextId("examResults", "id"), "userid", userid, "sjglId", paper, "type", "2",
                "lxid", null, "kcid", null, "score", score, "rightNum", score / 10,
                "pass", score >= StubServer.find("papers", "id", paper).get("pass").getAsInt(), "ksys", seconds,
                "time", "2025-03-01 10:00:00", "rank", 1, "answers", new JsonObject());
        StubServer.list("examResults").add(r);
        return r;
    }

    private static JsonObject answers(String... qo) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < qo.length; i += 2) {
            if (!a.has(qo[i])) a.add(qo[i], new JsonArray());
            a.getAsJsonArray(qo[i]).add(qo[i + 1]);
        }
        return a;
    }

    private static JsonObject lastResult() {
        JsonArray all = StubServer.list("examResults");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static JsonObject lastRecord() {
        JsonArray all = StubServer.list("quizRecords");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static String web(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view of a row, laid out on demand. */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (find(row(rv, i), text) != null) return row(rv, i);
        throw new AssertionError("no row " + text);
    }

    /** Every visible text of the screen, after a short idle. */
    private static String shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private static TextView find(View v, String start) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().startsWith(start)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), start);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the nearest parent that takes taps of the text starting so. */
    private static void tap(Activity a, String start) {
        shown(a);
        View v = find(a.getWindow().getDecorView(), start);
        assertNotNull("no " + start, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tapView(v);
    }

    /** A tap a moment after the last one (the app drops taps closer than 0.5 s). */
    private static void tapView(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
