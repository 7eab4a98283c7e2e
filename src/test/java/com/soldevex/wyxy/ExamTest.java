/*
 * Robolectric tests drive the app's exam and quiz screens end to end against StubServer: each test
 * signs in, reaches a screen by tapping views, and checks both the text shown and the records
 * StubServer stored. Robolectric only records the intents an activity starts, so open() takes the
 * next started intent and builds that activity itself. tapView() moves the clock and drains the
 * main looper around each click, so posted work runs and the app's tap debounce does not drop
 * taps. Earlier results and quiz records are put into StubServer's collections before a screen
 * loads, lastOf() reads what a hand-in wrote, and countdowns run out by idling the main looper for
 * their length.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.wyxy.ui.dailog.AnswerTipDialog;
import com.soldevex.wyxy.ui.dailog.Answer_resultDialog;
import com.soldevex.wyxy.ui.dailog.OutAnswerDialog;
import com.soldevex.wyxy.ui.main.home.ks.*;
import com.soldevex.wyxy.ui.main.me.LookJxActivity;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.me.answer.*;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Issue 9: exams (J36–J40) and quizzes (J41–J46), against the stand-in's papers, quiz sets and challenge pool. */
public class ExamTest extends AppTestBase {

    @Test
    public void j36_examInformation() {
        // Two users' results on paper 401: the second top row shows 200 s as 03:20, and the two
        // distinct users give the taker count of 2.
        took(2, "401", 90, 300);
        took(1, "401", 50, 200);
        KsDetailActivity d = contest(main(), "安全知识竞赛", 2);
        assertEquals("20分钟内交卷", text(d, R.id.tv_canusertime));
        assertEquals("通过分数60分/总分100分", text(d, R.id.tv_score_flag));
        assertEquals("共有10道考题", text(d, R.id.tv_tm_num));
        assertEquals("2考试人数", text(d, R.id.tv_pass));
        // The best score is the signed-in user's own 50, not user 2's higher 90.
        assertEquals("您还剩2次考试机会\n您的历史最高分：50", text(d, R.id.tv_ks_state));
        // Only the format of the window is checked, since its dates are not fixed.
        assertTrue(text(d, R.id.tv_ks_time).matches("考试时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d~\\d{4}-.*"));
        RecyclerView top = d.findViewById(R.id.mRecycleView);
        // Top rows are ordered by score, so 90 comes first.
        assertEquals("李四|90分", text(row(top, 0), R.id.tv_name) + "|" + text(row(top, 0), R.id.tv_score));
        assertEquals("张三|03:20", text(row(top, 1), R.id.tv_name) + "|" + text(row(top, 1), R.id.tv_time));
        assertTrue(d.findViewById(R.id.tv_look_rank).isShown() && d.findViewById(R.id.tv_start_ks).isEnabled());
    }

    @Test
    public void j37_takeAndSubmitAnExam() {
        KsAnswerActivity a = startExam(contest(main(), "企业文化知识竞赛", 0), 5);
        assertTrue(web(a.findViewById(R.id.mWebViewtm)).contains("公司核心价值观强调的是？(单选题)"));
        assertEquals("客户至上、诚信担当", text(row(a.findViewById(R.id.mRecycleView), 0), R.id.tv_content));
        // The back key raises the exit dialog; cancelling must close it and leave the exam
        // running.
        back(a);
        Dialog out = ShadowDialog.getLatestDialog();
        tap(out, R.id.btn_cancel);
        assertFalse(!(out instanceof OutAnswerDialog) || out.isShowing() || a.isFinishing());
        next(a);
        assertEquals("请选择你的答案", getTextOfLatestToast());
        pick(a, 0);
        // the answer sheet refuses a paper not yet finished; a number on it leads back
        tap(a, R.id.tv_dtk);
        // Peeked rather than taken, so open() can still consume it and the same intent can be
        // handed back through receiveResult.
        Intent sheetIntent = shadowOf(a).peekNextStartedActivity();
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tap(sheet, R.id.btn_up);
        assertEquals("请完成答题后再提交考试", getTextOfLatestToast());
        tapView(row(sheet.findViewById(R.id.rv_main), 0).findViewById(R.id.allLayout));
        // Tapping a number on the sheet sets result code 5; the test delivers it to the exam
        // screen itself because separately built activities do not pass results to each other.
        assertEquals(5, shadowOf(sheet).getResultCode());
        shadowOf(a).receiveResult(sheetIntent, 5, shadowOf(sheet).getResultIntent());
        // The jump to row 0 lands back on question 1.
        assertEquals("1/5", text(a, R.id.tv_title_num));
        next(a);
        assertTrue(web(a.findViewById(R.id.mWebViewtm)).contains("企业文化的组成部分包括？（多选题）"));
        pick(a, 0);
        next(a);
        // One pick on a multiple-choice question is refused, because main() waited for manyselect
        // to be 1.
        assertEquals("请选择至少2个以下答案", getTextOfLatestToast());
        pick(a, 1, 2);
        next(a);
        pick(a, 1);
        next(a);
        assertEquals("4/5", text(a, R.id.tv_title_num));
        // tv_up_tmu steps back one question, here from 4 to 3.
        tap(a, R.id.tv_up_tmu);
        assertEquals("3/5", text(a, R.id.tv_title_num));
        assertTrue(web(a.findViewById(R.id.mWebViewtm)).contains("班组长的首要职责是？"));
        next(a);
        // The multiple-choice answer on question 4.
        pick(a, 0, 1, 2);
        next(a);
        assertEquals("5/5", text(a, R.id.tv_title_num));
        // On the last question the next button reads 完成.
        assertEquals("完成", text(a, R.id.tv_next));
        pick(a, 0, 1);
        // On the last question next opens the answer sheet instead of advancing.
        next(a);
        KsDtkActivity last = (KsDtkActivity) open(a);
        tap(last, R.id.btn_up);
        KsDetailResActivity res = (KsDetailResActivity) open(last);
        // After a successful hand-in the sheet finishes with result code 2.
        assertEquals(2, shadowOf(last).getResultCode());
        // four of five right (the last one lacks an option): 80 of 100, passed, first place
        JsonObject r = lastOf("examResults");
        assertEquals("80 4 true 1", r.get("score") + " " + r.get("rightNum") + " " + r.get("pass") + " " + r.get("rank"));
        assertEquals("[\"q11-0\"]", r.getAsJsonObject("answers").get("q11").toString()); // a single choice is kept once
        // Rank and best score arrive after a server call, hence the wait.
        waitFor(() -> text(res, R.id.tv_ks_state).equals("恭喜你获得,第1名您的历史最高分：80"));
        assertEquals("80分", text(res, R.id.tv_score));
    }

    @Test
    public void j38_resultAfterSubmitAndFromTheTrainingExam() {
        Activity main = main();
        KsDetailActivity d = trainingExam(main);
        // No result exists yet for this training, so the best score reads 0.
        assertEquals("您有2次考试机会\n您的历史最高分：0", text(d, R.id.tv_ks_state));
        KsAnswerActivity a = startExam(d, 3);
        pick(a, 0);
        next(a);
        pick(a, 0, 1);
        next(a);
        pick(a, 2);
        next(a);
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tap(sheet, R.id.btn_up);
        KsDetailResActivity res = (KsDetailResActivity) open(sheet);
        waitFor(() -> text(res, R.id.tv_ks_state).equals("恭喜你获得,第1名您的历史最高分：20"));
        assertEquals("20分", text(res, R.id.tv_score));
        assertEquals(R.drawable.ic_ks_res_gj, picture(res));
        // 20 still counts as a pass on this paper, unlike the contest paper's pass mark of 60.
        assertTrue(lastOf("examResults").get("pass").getAsBoolean());

        // one attempt used, one left: the training's 开始考试 starts the exam again (KsDetailResActivity reads one "dtkbean")
        took(2, "301", 30, 100);
        KsDetailActivity again = trainingExam(main);
        assertEquals("您还剩1次考试机会\n您的历史最高分：20", text(again, R.id.tv_ks_state));
        KsAnswerActivity second = startExam(again, 3);
        // The same three answers as the first attempt, so the score is again 20.
        for (int[] q : new int[][]{{0}, {0, 1}, {2}}) {
            pick(second, q);
            next(second);
        }
        KsDtkActivity sheet2 = (KsDtkActivity) open(second);
        tap(sheet2, R.id.btn_up);
        KsDetailResActivity shown = (KsDetailResActivity) open(sheet2);
        waitFor(() -> text(shown, R.id.tv_ks_state).equals("恭喜你获得,第2名您的历史最高分：20"));
        assertEquals("20分", text(shown, R.id.tv_score));
        assertEquals(R.drawable.ic_ks_res_yj, picture(shown));
    }

    @Test
    public void j39_leaderboard() {
        // User 1 has two results, 40 and 55; the board keeps each user's best, so three rows
        // remain.
        took(2, "401", 90, 300);
        took(3, "401", 55, 250);
        took(1, "401", 40, 100);
        took(1, "401", 55, 200);
        // The two 55s are ordered by time: user 1's 200 s before user 3's 250 s, which makes the
        // current rank 2.
        KsDetailActivity d = contest(main(), "安全知识竞赛", 3);
        tap(d, R.id.tv_look_rank);
        KsRankingActivity rank = (KsRankingActivity) open(d);
        waitFor(() -> text(rank, R.id.tv_cur_ranking).equals("当前排行：2"));
        // 200 s is shown as 03:20.
        assertEquals("张三 55分 03:20", text(rank, R.id.tv_top_name) + " " + text(rank, R.id.tv_score) + " " + text(rank, R.id.tv_time));
        RecyclerView rows = rank.findViewById(R.id.mRecycleView);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] expected = {"李四 90分", "张三 55分", "王经理 55分"};
        for (int i = 0; i < 3; i++) assertEquals(expected[i], text(row(rows, i), R.id.tv_name) + " " + text(row(rows, i), R.id.tv_score));
    }

    @Test
    public void j40_explanations() {
        Activity main = main();
        // Answers chosen so the explanation list has a wrong first row to check.
        KsAnswerActivity a = startExam(trainingExam(main), 3);
        for (int[] q : new int[][]{{1}, {0, 1, 2}, {0}}) {
            pick(a, q);
            next(a);
        }
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tap(sheet, R.id.btn_up);
        KsDetailResActivity res = (KsDetailResActivity) open(sheet);
        waitFor(() -> text(res, R.id.tv_score).equals("10分"));
        tap(res, R.id.tv_check_jx);
        LookJxActivity jx = (LookJxActivity) open(res);
        RecyclerView rows = jx.findViewById(R.id.rv_main);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(web(row(rows, 0).findViewById(R.id.tv_web_title)).contains("1、题干：我国安全生产的方针是？"));
        // The answer texts carry two leading spaces, and a multiple answer joins its options with
        // two spaces.
        assertEquals("  效益优先、兼顾安全", text(row(rows, 0), R.id.tv_your_answer));
        assertEquals("  安全第一、预防为主、综合治理", text(row(rows, 0), R.id.tv_zq_answer));
        assertTrue(text(row(rows, 0), R.id.tv_tmjx).startsWith("《安全生产法》规定的方针"));
        assertEquals("  安全帽  防护手套  护目镜", text(row(rows, 1), R.id.tv_your_answer));
        // the row of a wrong answer (red) recycled for a right one
        assertNotEquals(0xFFD43030, ((TextView) rebind(rows, 0, 1).findViewById(R.id.tv_your_answer)).getCurrentTextColor());

        // an answered special quiz: 答题解析 on its row
        StubServer.list("quizRecords").add(StubServer.obj("dtjlid", 1, "userid", 1, "kind", 2, "setId", "z1", "dtjlDtmc", "消防安全专项",
                "alls", 3, "rightnum", 1, "jf", 0, "tjtime", "2025-03-01 10:00:00", "answers", answers("q1", "q1-0", "q16", "q16-0")));
        Activity list = quiz(hub(main).get(), R.id.cl_zxdt);
        waitFor(() -> count(list.findViewById(R.id.rv_main)) > 0);
        View z1 = rowWith(list.findViewById(R.id.rv_main), "消防安全专项");
        // An answered set offers 重新答题 instead of 开始答题.
        assertEquals("重新答题", text(z1, R.id.tv_start_dt));
        tap(z1, R.id.tv_dtjx);
        RecyclerView zrows = open(list).findViewById(R.id.rv_main);
        waitFor(() -> zrows.getAdapter().getItemCount() == 3);
        // The third row shows the stored answer beside the correct one.
        assertEquals("  用水扑救|  切断电源", text(row(zrows, 2), R.id.tv_your_answer) + "|" + text(row(zrows, 2), R.id.tv_zq_answer));
    }

    @Test
    public void j41_quizHub() {
        Activity hub = hub(main()).get();
        // The profile loads asynchronously; its name showing means the counts are in too.
        waitFor(() -> text(hub, R.id.tv_name).equals("张三"));
        // Nothing taken yet, so both the quiz count and the points are 0.
        assertEquals("0 0", text(hub, R.id.tv_dtcs) + " " + text(hub, R.id.tv_jljf));
        tap(hub, R.id.cl_mday);
        // The daily tile's intent carries type "0"; getNextStartedActivity consumes it.
        Intent day = shadowOf(hub).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("0", day.getStringExtra("type"));
        Class<?>[] screens = {WeekAnswerActivity.class, ZXAnswerActivity.class, TzChildAnswerActivity.class, AnswerRecordActivity.class};
        int[] taps = {R.id.cl_week_dt, R.id.cl_zxdt, R.id.cl_tzdt, R.id.rightTitleTV};
        // Each intent is consumed on reading, so every round sees only its own tile's screen.
        for (int i = 0; i < 4; i++) {
            tapView(hub.findViewById(taps[i]));
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void j42_dailyQuiz() {
        ActivityController<Activity> hub = hub(main());
        AnswerActivity a = (AnswerActivity) quiz(hub.get(), R.id.cl_mday);
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        assertTrue(web(a.findViewById(R.id.tv_tmu)).contains("发生火灾时，首先应该做什么？(单选题)"));
        next(a);
        assertEquals("请选择你的答案", getTextOfLatestToast());
        // The tip dialog shows the question's explanation and closes on confirm.
        tap(a, R.id.tv_tip);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AnswerTipDialog);
        assertEquals("火灾时先报警并组织疏散，严禁乘坐电梯。", ((TextView) tip.findViewById(R.id.tv_desc)).getText().toString());
        tap(tip, R.id.tv_confirm);
        assertFalse(tip.isShowing());
        pick(a, 0);
        // Once an option is chosen the next button reads 确定.
        assertEquals("确定", text(a, R.id.tv_next));
        next(a);
        assertEquals("2/3", text(a, R.id.tv_title_num));
        pick(a, 0, 1, 2);
        next(a);
        assertEquals("3/3", text(a, R.id.tv_title_num));
        // a wrong answer shows the right one and the explanation
        pick(a, 0);
        next(a);
        // Option C is the right answer to the third question, and option 0 was wrong.
        assertEquals("正确的答案： C", text(a, R.id.tv_answer));
        assertTrue(a.findViewById(R.id.tv_answer).isShown() && a.findViewById(R.id.wv_jx_content).isShown());
        assertTrue(web(a.findViewById(R.id.wv_jx_content)).contains("建立劳动关系应当订立书面劳动合同。"));
        assertEquals("完成", text(a, R.id.tv_next));
        // 完成 hands the quiz in and raises the result dialog.
        next(a);
        Dialog result = ShadowDialog.getLatestDialog();
        waitFor(() -> tip(result).equals("本次答对 2 题"));
        JsonObject rec = lastOf("quizRecords");
        // Set d2 was played: two of the three right.
        assertEquals("d2 2 3", rec.get("setId").getAsString() + " " + rec.get("rightnum") + " " + rec.get("alls"));
        tap(result, R.id.tv_finish);
        assertTrue(a.isFinishing());
        // Pausing and resuming the hub makes it load its counts again.
        hub.pause().resume();
        waitFor(() -> text(hub.get(), R.id.tv_dtcs).equals("1"));
        // The hub's points equal the points this record gave.
        assertEquals(rec.get("jf").getAsString(), text(hub.get(), R.id.tv_jljf));
    }

    @Test
    public void j43_weeklyQuiz() {
        Activity hub = hub(main()).get();
        Activity weeks = quiz(hub, R.id.cl_week_dt);
        waitFor(() -> has(weeks, "安全周练"));
        // a month's row bound again (as on a scroll or a refresh) keeps its quizzes
        RecyclerView months = weeks.findViewById(R.id.rv_main);
        // The quizzes nested in the first month's row.
        int quizzes = count(row(months, 0).findViewById(R.id.mRecycleView));
        assertTrue(quizzes > 0);
        assertEquals(quizzes, count(rebind(months, 0, 0).findViewById(R.id.mRecycleView)));
        // Months are taken from this week's Monday, so a week spanning two months falls under the
        // Monday's month.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // A quiz for the next week must not be listed.
        assertTrue(has(weeks, monday.format(DateTimeFormatter.ofPattern("yyyy年MM月"))) && has(weeks, "管理周练") && !has(weeks, "下周练习"));
        assertTrue(has(weeks, "安全周练（" + monday.format(DateTimeFormatter.ofPattern("MM.dd")) + "-") && has(weeks, "未作答"));
        tap(weeks, "安全周练");
        AnswerActivity a = (AnswerActivity) open(weeks);
        // Weekly quizzes start AnswerActivity with type "1" and the set's id as dtid.
        assertEquals("1 w1", a.getIntent().getStringExtra("type") + " " + a.getIntent().getStringExtra("dtid"));
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        // All three answers right.
        for (int[] q : new int[][]{{1}, {0, 1, 2}, {2}}) {
            pick(a, q);
            next(a);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        waitFor(() -> tip(result).equals("本次答对 3 题"));
        assertEquals("w1", lastOf("quizRecords").get("setId").getAsString());
        // The list is opened again so it loads the answered state.
        Activity again = quiz(hub, R.id.cl_week_dt);
        waitFor(() -> has(again, "已作答"));
        assertEquals("已作答", text(rowWith(again.findViewById(R.id.rv_main), "安全周练"), R.id.tv_dt_state));
    }

    @Test
    public void j44_specialTimedQuiz() {
        Activity hub = hub(main()).get();
        Activity list = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> has(list, "反商业贿赂专项"));
        RecyclerView rows = list.findViewById(R.id.rv_main);
        // Three special sets, z2 listed before z1.
        assertEquals("3 反商业贿赂专项 消防安全专项", rows.getAdapter().getItemCount() + " " + text(row(rows, 0), R.id.tv_title) + " " + text(row(rows, 1), R.id.tv_title));
        View z2 = row(rows, 0);
        assertEquals("开始答题", text(z2, R.id.tv_start_dt));
        // The explanation button is hidden until the set is answered.
        assertEquals(View.GONE, z2.findViewById(R.id.tv_dtjx).getVisibility());
        assertTrue(text(z2, R.id.tv_dt_time).matches("\\d{4}/\\d\\d/\\d\\d-\\d{4}/\\d\\d/\\d\\d"));
        tap(z2, R.id.tv_start_dt);
        AnswerActivity a = (AnswerActivity) open(list);
        // The set's limit of 120 s is passed on as djs.
        assertEquals("120", a.getIntent().getStringExtra("djs"));
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        pick(a, 0, 1, 3);
        next(a);
        assertEquals("2/3", text(a, R.id.tv_title_num));
        // Four taps advanced the clock 4 s, so the 02:00 countdown now reads 01:xx.
        assertTrue(text(a, R.id.tv_time).startsWith("01:"));
        // the countdown ends: the answers so far are handed in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Dialog result = ShadowDialog.getLatestDialog();
        waitFor(() -> tip(result).equals("本次答对 1 题"));
        // The countdown stops at 00:00 rather than going negative.
        assertEquals("00:00", text(a, R.id.tv_time));
        // Only question 1 (options 0, 1 and 3) was handed in, and it was right.
        assertEquals("z2 1", lastOf("quizRecords").get("setId").getAsString() + " " + lastOf("quizRecords").get("rightnum"));
        Activity again = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> has(again, "重新答题"));
        // After an answer the explanation button shows.
        assertEquals(View.VISIBLE, rowWith(again.findViewById(R.id.rv_main), "反商业贿赂专项").findViewById(R.id.tv_dtjx).getVisibility());
    }

    @Test
    public void j45_challengeEndsAtFirstMistake() {
        TzChildAnswerActivity t = challenge(hub(main()).get());
        // a question without its own time gets 30 s
        assertTrue(text(t, R.id.tv_time).matches("00:(30|29)"));
        answer(t, 0);
        waitFor(() -> web(t.findViewById(R.id.tv_tmu)).contains("电器着火时，首先应当？"));
        // The second question carries its own 20 s limit; the pattern allows one tick.
        assertTrue(text(t, R.id.tv_time).matches("00:(20|19)"));
        answer(t, 1);
        waitFor(() -> web(t.findViewById(R.id.tv_tmu)).contains("SMART原则"));
        // A wrong third answer ends the challenge with two right.
        answer(t, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Answer_resultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("本次答对 2 题", tip(result));
        JsonObject rec = lastOf("quizRecords");
        // Kind 3 is a challenge; alls counts the three questions shown, the wrong one included.
        assertEquals("3 3 2", rec.get("kind") + " " + rec.get("alls") + " " + rec.get("rightnum"));
        // Ending the challenge leaves no open session behind.
        assertEquals(0, StubServer.list("quizSessions").size());
        tap(result, R.id.tv_finish);
        assertTrue(t.isFinishing());
    }

    @Test
    public void j46_quizHistory() {
        // A daily record that gave 5 points, to list beside today's challenge.
        StubServer.list("quizRecords").add(StubServer.obj("dtjlid", 1, "userid", 1, "kind", 0, "setId", "d1", "dtjlDtmc", "每日一练",
                "alls", 3, "rightnum", 2, "jf", 5, "tjtime", "2025-01-15 09:30:00", "answers", new JsonObject()));
        Activity hub = hub(main()).get();
        // Option 2 on the first challenge question ends it with none right, as row 0 below shows.
        answer(challenge(hub), 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Answer_resultDialog);
        tap(hub, R.id.rightTitleTV);
        Activity history = open(hub);
        RecyclerView rows = history.findViewById(R.id.rv_main);
        // Two rows: today's challenge and the record above.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM")) + "月", text(history, R.id.tv_month));
        // The newest record comes first.
        assertEquals("挑战答题 0 +" + lastOf("quizRecords").get("jf"), text(row(rows, 0), R.id.tv_title) + " " + text(row(rows, 0), R.id.tv_current) + " " + text(row(rows, 0), R.id.tv_coin));
        // One question was shown in the challenge, hence /1题.
        assertTrue(text(row(rows, 0), R.id.tv_date).startsWith("/1题  " + LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"))));
        assertEquals("每日一练 /3题  01-15 09:30 +5", text(row(rows, 1), R.id.tv_title) + " " + text(row(rows, 1), R.id.tv_date) + " " + text(row(rows, 1), R.id.tv_coin));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void examGates_attemptsWindowAndStudy() {
        // Two takes by user 1 on paper 402 use up its attempts; the best is the higher 40.
        took(1, "402", 40, 60);
        took(1, "402", 20, 60);
        Activity main = main();
        // One top row, as the board keeps only user 1's best.
        KsDetailActivity used = contest(main, "企业文化知识竞赛", 1);
        assertEquals("您的考试机会已用完\n您的历史最高分：40", text(used, R.id.tv_ks_state));
        assertFalse(used.findViewById(R.id.tv_start_ks).isEnabled());
        assertEquals("考试时间：长期有效", text(used, R.id.tv_ks_time));

        // A contest whose window has closed.
        KsDetailActivity ended = contest(main, "合规知识竞赛", 0);
        assertEquals("考试已结束", text(ended, R.id.tv_start_ks));
        assertTrue(text(ended, R.id.tv_ks_state).startsWith("考试已结束") && !ended.findViewById(R.id.tv_start_ks).isEnabled());

        // a promotion's exam whose window opens tomorrow
        tap(main, R.id.tv_jskh_all);
        Activity promotions = open(main);
        waitFor(() -> has(promotions, "初级主管晋升考核"));
        tap(promotions, "初级主管晋升考核");
        Activity promotion = open(promotions);
        waitFor(() -> has(promotion, "【考试】新任经理角色认知考试"));
        tap(promotion, "【考试】新任经理角色认知考试");
        // An exam not yet open has no top rows.
        KsDetailActivity early = loaded(open(promotion), 0);
        assertEquals("考试未开始", text(early, R.id.tv_start_ks));
        assertFalse(early.findViewById(R.id.tv_start_ks).isEnabled());

        // a course whose lessons are not all studied
        tap(main, "班组长管理基础");
        Activity course = open(main);
        waitFor(() -> has(course, "【考试】班组长管理基础考试"));
        tap(course, R.id.cl_ks);
        // The course's lessons are not all studied, so the exam is locked.
        KsDetailActivity study = loaded(open(course), 0);
        assertTrue(text(study, R.id.tv_ks_state).startsWith("请先学习，再考试") && !study.findViewById(R.id.tv_start_ks).isEnabled());
    }

    @Test
    public void examSheet_jumpsKeepEachAnswer() {
        KsAnswerActivity a = startExam(contest(main(), "企业文化知识竞赛", 0), 5);
        pick(a, 0);
        jump(a, 3);
        pick(a, 0, 1, 2);
        next(a);
        pick(a, 0, 1);
        jump(a, 1);
        pick(a, 1, 2);
        next(a);
        pick(a, 1);
        // on to question 4, answered before the jumps: its answer is still there, and so is question 5's
        next(a);
        next(a);
        next(a);
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tap(sheet, R.id.btn_up);
        open(sheet);
        // Each question keys its chosen options in the order they were tapped; arrays compare in
        // order.
        assertEquals(answers("q11", "q11-0", "q17", "q17-1", "q17", "q17-2", "q5", "q5-1", "q6", "q6-0", "q6", "q6-1", "q6", "q6-2",
                "q12", "q12-0", "q12", "q12-1"), lastOf("examResults").getAsJsonObject("answers"));
    }

    @Test
    public void examScoring_passMarkAndTimeLimit() {
        KsDetailActivity d = contest(main(), "企业文化知识竞赛", 0);
        // A limit of 90 s is shown as 1分钟30秒.
        assertEquals("1分钟30秒内交卷", text(d, R.id.tv_canusertime));
        KsAnswerActivity a = startExam(d, 5);
        pick(a, 1);
        next(a);
        pick(a, 0, 1, 2);
        // time runs out on the second question: what was chosen is handed in (one right: 20, below the pass mark 60)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("00:00", text(a, R.id.tv_time));
        // A time-out opens the result screen straight from the exam, without the answer sheet.
        KsDetailResActivity res = (KsDetailResActivity) open(a);
        JsonObject r = lastOf("examResults");
        assertEquals("20 false", r.get("score") + " " + r.get("pass"));
        // The recorded time must lie between 80 and 91 s, close to the 90 s limit.
        assertTrue(r.get("ksys").getAsInt() >= 80 && r.get("ksys").getAsInt() <= 91);
        waitFor(() -> text(res, R.id.tv_score).equals("20分") && text(res, R.id.tv_ks_state).contains("第1名"));
        assertEquals("通过分数60分/总分100分", text(res, R.id.tv_score_flag));
    }

    @Test
    public void quizRules_multiChoiceAndClosedSpecial() {
        Activity hub = hub(main()).get();
        AnswerActivity a = (AnswerActivity) quiz(hub, R.id.cl_mday);
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/3"));
        // A single choice on question 1 moves on to question 2.
        pick(a, 0);
        next(a);
        pick(a, 0);
        next(a);
        // Question 2 is multiple choice, and one pick is refused.
        assertEquals("请选择至少2个以下答案", getTextOfLatestToast());
        assertEquals("2/3", text(a, R.id.tv_title_num));
        // leaving: the exit dialog ends the quiz and hands nothing in
        back(a);
        tapView(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
        // Leaving through the exit dialog stores no record.
        assertEquals(0, StubServer.list("quizRecords").size());

        Activity list = quiz(hub, R.id.cl_zxdt);
        waitFor(() -> has(list, "企业文化专项"));
        tapView(rowWith(list.findViewById(R.id.rv_main), "企业文化专项").findViewById(R.id.tv_start_dt));
        open(list);
        // A special set that has ended refuses to start.
        waitForToast("该专项答题已结束");
    }

    @Test
    public void challenge_timeOutEnds() {
        TzChildAnswerActivity t = challenge(hub(main()).get());
        answer(t, 0);
        waitFor(() -> web(t.findViewById(R.id.tv_tmu)).contains("电器着火时，首先应当？"));
        // 20 s is the second question's limit, so it runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Answer_resultDialog && result.isShowing());
        // The first answer was right, so one right answer is recorded.
        assertEquals("本次答对 1 题", tip(result));
        assertEquals(1, lastOf("quizRecords").get("rightnum").getAsInt());
    }

    /** 每周答题 pages: a later page adds its months to those shown, and a load that failed is made again. */
    @Test
    public void weeklyPages_addUpAndOutlastAFailedLoad() throws IOException {
        // w = 12, 18, 24, 30 and 36 weeks back, five sets.
        for (int w = 12; w <= 36; w += 6) // five more months of weekly quizzes: more months than a page holds
            StubServer.list("quizSets").add(StubServer.obj("id", "w" + w, "kind", "week", "name", "周练" + w, "week", "-" + w + "w", "questions", new String[]{"q1"}));
        Activity weeks = quiz(hub(main()).get(), R.id.cl_week_dt);
        RecyclerView rows = weeks.findViewById(R.id.rv_main);
        // The first page shows five months.
        waitFor(() -> count(rows) == 5);
        SmartRefreshLayout l = weeks.findViewById(R.id.refreshLayout);
        failedPull(l, true);
        l.autoLoadmore();
        waitFor(() -> count(rows) > 5);
        // The first row is still the current month, so the new page was added after the old rows.
        assertEquals(LocalDate.now().with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("yyyy年MM月")), text(row(rows, 0), R.id.tv_moth));
    }

    /** Contests, promotions and trainings: an answer after the list was left, and a pull that fails. */
    @Test
    public void lists_leftBeforeTheAnswerAndAFailedPull() throws IOException {
        Activity main = main();
        // The same checks for the contest, promotion and training lists.
        for (int all : new int[]{R.id.tv_zsjs_all, R.id.tv_jskh_all, R.id.tv_lean_all}) {
            synchronized (StubServer.class) { // the stand-in answers only once the list was left
                tap(main, all);
                // The list is built and then destroyed while the lock is held, so its request is
                // answered only after it is gone.
                next(KnowledgePreActivity.class).pause().stop().destroy();
            }
            // Waits until StubServer has been idle for 300 ms, so the late answer has reached the
            // destroyed list.
            waitFor(() -> StubServer.quiet(300));
            tap(main, all);
            Activity list = next(KnowledgePreActivity.class).get();
            // A second visit must load rows normally.
            waitFor(() -> count(list.findViewById(R.id.rv_main)) > 0 && StubServer.quiet(200));
            SmartRefreshLayout l = list.findViewById(R.id.refreshLayout);
            failedPull(l, false);
            // autoRefresh returns true only if a refresh starts, so the failed pull left the
            // layout able to refresh.
            assertTrue(l.autoRefresh());
        }
    }

    // ---- helpers ----

    /** Signed in as 张三; Home has loaded its menus (so multiple choice needs two picks). */
    private static Activity main() {
        // signIn returns Home once the sign-in is done.
        Activity main = signIn("13800000001", "123456");
        waitFor(() -> SPUtil.getInt("manyselect", 0) == 1);
        return main;
    }

    /** The activity the app starts next, as the system would (permission requests skipped); waits for it. */
    private static Activity open(Activity from) {
        // A one-element array, so the lambda can store the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Intents with no component, such as permission requests, are skipped.
            do next[0] = shadowOf(from).getNextStartedActivity(); while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        try {
            // setup() runs the activity through creation to resumed and visible.
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            // The intent names a class that does not exist.
            throw new RuntimeException(e);
        }
    }

    /** Home 知识竞赛 全部 → the contest → its exam information, loaded with that many top scores. */
    private static KsDetailActivity contest(Activity main, String title, int top) {
        tap(main, R.id.tv_zsjs_all);
        // The 知识竞赛 list.
        Activity list = open(main);
        waitFor(() -> has(list, title));
        tap(list, title);
        return loaded(open(list), top);
    }

    /** Home 专家会务 全部 → 安全生产专题培训 → its exam row. */
    private static KsDetailActivity trainingExam(Activity main) {
        tap(main, R.id.tv_lean_all);
        Activity list = open(main);
        waitFor(() -> has(list, "安全生产专题培训"));
        tap(list, "安全生产专题培训");
        Activity t = open(list);
        waitFor(() -> has(t, "【考试】 安全生产培训考试"));
        tap(t, R.id.cl_ks);
        // -1 skips the top-row count, which the training exams do not fix.
        return loaded(open(t), -1);
    }

    private static KsDetailActivity loaded(Activity a, int top) {
        KsDetailActivity d = (KsDetailActivity) a;
        RecyclerView rows = d.findViewById(R.id.mRecycleView);
        // The state text carries the best-score phrase only once the details have loaded; top
        // below 0 skips the count.
        waitFor(() -> text(d, R.id.tv_ks_state).contains("您的历史最高分") && (top < 0 || rows.getAdapter().getItemCount() == top));
        return d;
    }

    private static KsAnswerActivity startExam(KsDetailActivity d, int questions) {
        tap(d, R.id.tv_start_ks);
        KsAnswerActivity a = (KsAnswerActivity) open(d);
        // The first question shown means the paper has loaded.
        waitFor(() -> text(a, R.id.tv_title_num).equals("1/" + questions));
        return a;
    }

    /** 答题卡 → a question's number on it (0 the first). */
    private static void jump(KsAnswerActivity a, int question) {
        tap(a, R.id.tv_dtk);
        // Peeked so that open() still finds it and it can be handed back with the sheet's result.
        Intent sheetIntent = shadowOf(a).peekNextStartedActivity();
        KsDtkActivity sheet = (KsDtkActivity) open(a);
        tapView(row(sheet.findViewById(R.id.rv_main), question).findViewById(R.id.allLayout));
        // Code 5 is what the sheet sets for a tapped number, as j37 asserts.
        shadowOf(a).receiveResult(sheetIntent, 5, shadowOf(sheet).getResultIntent());
    }

    /** Me → 我要答题. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> hub(Activity main) {
        // The Me fragment and its view may not exist yet just after sign-in.
        waitFor(() -> meFragment(main) != null && meFragment(main).getView() != null);
        tapView(meFragment(main).getView().findViewById(R.id.ll_answer));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAnswerActivity.class.getName(), intent.getComponent().getClassName());
        // buildActivity yields ActivityController<MyAnswerActivity>, which Java will not cast
        // straight to ActivityController<Activity>, so the cast goes through a wildcard; the
        // controller is returned so a test can pause and resume the hub.
        return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(MyAnswerActivity.class, intent).setup();
    }

    private static Fragment meFragment(Activity main) {
        // The first MeFragment among Home's fragments, or null if it has not been added.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f;
        return null;
    }

    /** A tile of the hub → its screen. */
    private static Activity quiz(Activity hub, int tile) {
        tapView(hub.findViewById(tile));
        return open(hub);
    }

    private static TzChildAnswerActivity challenge(Activity hub) {
        TzChildAnswerActivity t = (TzChildAnswerActivity) quiz(hub, R.id.cl_tzdt);
        // Waits until the first challenge question has loaded.
        waitFor(() -> web(t.findViewById(R.id.tv_tmu)).contains("我国安全生产的方针是？"));
        return t;
    }

    private static void answer(TzChildAnswerActivity t, int i) {
        // Challenge rows take the tap on tv_answer, not on allLayout.
        tapView(row(t.findViewById(R.id.mRecycleView), i).findViewById(R.id.tv_answer));
    }

    /** Taps option rows of an exam or quiz screen. */
    private static void pick(Activity a, int... options) {
        // Options are tapped in the given order, each as its own tap a second apart.
        for (int i : options) tapView(row(a.findViewById(R.id.mRecycleView), i).findViewById(R.id.allLayout));
    }

    private static void next(Activity a) {
        tap(a, R.id.tv_next);
    }

    private static void back(Activity a) {
        // Calls onKeyDown directly, so the activity's own back handling runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Someone's earlier result of a paper, as the stand-in stores it. */
    private static JsonObject took(int userid, String paper, int score, int seconds) {
        // For took(1, "401", 50, 200): rightNum is 5, pass compares 50 with paper 401's pass mark,
        // and ksys is 200 s; rank is always 1.
        JsonObject r = StubServer.obj("id", StubServer.nextId("examResults", "id"), "userid", userid, "sjglId", paper, "type", "2",
                "score", score, "rightNum", score / 10, "pass", score >= StubServer.find("papers", "id", paper).get("pass").getAsInt(),
                "ksys", seconds, "time", "2025-03-01 10:00:00", "rank", 1, "answers", new JsonObject());
        StubServer.list("examResults").add(r);
        return r;
    }

    /** {question: [options]} from pairs. */
    private static JsonObject answers(String... qo) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < qo.length; i += 2) {
            // A repeated question adds to its array: ("q6", "q6-0", "q6", "q6-1") gives {"q6":
            // ["q6-0", "q6-1"]}; an odd count of arguments throws.
            if (!a.has(qo[i])) a.add(qo[i], new JsonArray());
            a.getAsJsonArray(qo[i]).add(qo[i + 1]);
        }
        return a;
    }

    private static JsonObject lastOf(String collection) {
        JsonArray all = StubServer.list(collection);
        // The collection must hold at least one entry.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static String tip(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_tip)).getText().toString();
    }

    private static int picture(Activity res) {
        // The id of the resource the result picture was made from.
        return shadowOf(((ImageView) res.findViewById(R.id.iv_res_pic)).getDrawable()).getCreatedFromResId();
    }

    private static String web(View v) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
        // "" when nothing was loaded, so contains() fails rather than throwing.
        return d == null ? "" : d.data;
    }

    private static View rowWith(RecyclerView rv, String text) {
        // The first row holding a visible text with that start.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (find(row(rv, i), text) != null) return row(rv, i);
        throw new AssertionError("no row " + text);
    }

    /** Whether the screen shows a text starting so. */
    private static boolean has(Activity a, String start) {
        // Drains the looper first, so posted UI updates show before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(a.getWindow().getDecorView(), start) != null;
    }

    private static TextView find(View v, String start) {
        // Only the view's own visibility is checked, not its parents'.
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
        has(a, start);
        View v = find(a.getWindow().getDecorView(), start);
        assertNotNull("no " + start, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tapView(v);
    }

    private static void tap(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is taken to be a View.
        tapView(in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id));
    }

    /** A tap a moment after the last one (the app drops taps closer than 0.5 s). */
    private static void tapView(View v) {
        // A second per tap keeps every tap well past the debounce.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Pending posts run before the click, so the view is up to date.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        // Runs what the click posted, such as toasts, dialogs and started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
