/*
 * Robolectric tests cover messages, points tasks, the points shop, rankings and learning reports.
 * Each test signs in and walks the Me tab into the screen under test. Tests seed StubServer lists
 * (pointLog, examResults, goods, users) before the screens load, then check both the UI and
 * StubServer's records after each action. The private helpers chain signIn, me, and then shop,
 * category, goods, ranking or report, each waiting on asynchronous answers. history seeds one
 * fixed points table that the ranking and report tests share.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.me.RankingActivity;
import com.soldevex.wyxy.ui.main.me.RankingTeamActivity;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.answer.MyAnswerActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.FlbDetailActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.IntegralShopActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.TypeListActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.UseJfDetialActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.UseRecordActivity;
import com.soldevex.wyxy.ui.main.me.msg.MsgActivity;
import com.soldevex.wyxy.ui.main.me.msg.MsgChildFragment;
import com.soldevex.wyxy.ui.main.me.report.LearnReportActivity;
import com.soldevex.wyxy.ui.main.me.xxjf.MyIntegralActivity;
import com.soldevex.wyxy.ui.utils.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: messages, points, the points shop, rankings and reports (J52, J53, J61–J70). */
public class PointsTest extends AppTestBase {
    /**
     * Three user codes for signIn, all sharing one password.
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13900000003", PWD = "123456";
    /** The point that signing in earns the user today (rule "login"). */
    private static final int LOGIN = 1;

    // ---- J52, J53: messages ----

    @Test
    public void j52_unreadCountAndMessageCentre() {
        Activity nav = signIn(ZHANG, PWD);
        View me = me(nav);
        // The unread badge on Me shows 8 for this user.
        waitFor(() -> "8".equals(text(me, R.id.tv_msgnum)));
        tap(me.findViewById(R.id.ll_sys_msg));
        Activity msg = next(MsgActivity.class).get();
        // Tab 0 lists every notice: five on the first page, nine after load-more. The ninth is
        // already read, so its unread mark is GONE.
        RecyclerView all = list(msg, 0);
        waitFor(() -> count(all) == 5);
        assertEquals("清明节放假安排", text(row(all, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.iv_read).getVisibility());
        more(msg, 0);
        waitFor(() -> count(all) == 9);
        assertEquals(View.GONE, row(all, 8).findViewById(R.id.iv_read).getVisibility());
        // the 未读 tab: the same order without the read one
        RecyclerView unread = list(msg, 1);
        // Tab 1 lists the eight unread notices in the same order, each with its mark visible.
        waitFor(() -> count(unread) == 5);
        assertEquals("清明节放假安排", text(row(unread, 0), R.id.tv_title));
        more(msg, 1);
        waitFor(() -> count(unread) == 8);
        for (int i = 0; i < 8; i++) assertEquals(View.VISIBLE, row(unread, i).findViewById(R.id.iv_read).getVisibility());

        // Row 2 is a training notice. Tapping it starts LearnDeailActivity with pxid "px1" and
        // records notice 9004 as read by userid 1.
        tap(row(all, 2));
        Intent training = started(LearnDeailActivity.class);
        assertEquals("px1", training.getStringExtra("pxid"));
        assertTrue(read("9004", 1));
        // Pausing and resuming the main screen refreshes its unread count to 7, which the Me tab's
        // custom view then shows.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(nav);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(nav);
        waitFor(() -> NavigationActivity.count == 7);
        assertTrue(shown(NavigationActivity.mTabLayout.getTabAt(2).getCustomView()).contains("7|"));
    }

    @Test
    public void j53_messageAndSystemNotice() {
        Activity nav = signIn(ZHANG, PWD);
        tap(me(nav).findViewById(R.id.ll_sys_msg));
        RecyclerView all = list(next(MsgActivity.class).get(), 0);
        waitFor(() -> count(all) == 5);
        // Row 1 opens SysMsgDetailActivity and is marked read on opening. Row 0 opens the same
        // activity with type "sysmsg".
        tap(row(all, 1));
        Activity d = next(SysMsgDetailActivity.class).get();
        waitFor(() -> text(d, R.id.titleTV).equals("三月学习之星表彰"));
        assertEquals("发布时间：2025-03-31 10:00:00", text(d, R.id.tv_time));
        assertEquals("发布人：培训部", text(d, R.id.tv_name));
        assertTrue(read("9002", 1));
        tap(row(all, 0));
        Activity sys = next(SysMsgDetailActivity.class).get();
        assertEquals("sysmsg", sys.getIntent().getStringExtra("type"));
        waitFor(() -> text(sys, R.id.titleTV).equals("清明节放假安排"));
        assertEquals("发布人：行政部", text(sys, R.id.tv_name));
    }

    /** Read state is per user; drafts and notices to others are not listed. */
    @Test
    public void noticesPerUserAndReadState() {
        Activity nav = signIn(LI, PWD);
        View me = me(nav);
        // The second user code has 6 unread and seven listed notices. Its row 0 is already read,
        // none of its rows is the 晋升考核 notice, and notice 9008 stays unread for userid 1.
        waitFor(() -> "6".equals(text(me, R.id.tv_msgnum)));
        tap(me.findViewById(R.id.ll_sys_msg));
        Activity msg = next(MsgActivity.class).get();
        RecyclerView all = list(msg, 0);
        waitFor(() -> count(all) == 5);
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.iv_read).getVisibility());
        more(msg, 0);
        waitFor(() -> count(all) == 7);
        for (int i = 0; i < 7; i++) assertFalse(shown(row(all, i)).contains("晋升考核"));
        assertFalse(read("9008", 1));
    }

    // ---- J61: points tasks ----

    @Test
    public void j61_pointsAndTasks() {
        // Login plus two readNews awards make 3 points. Because the login row caps login at 1
        // point a day, signing in leaves the total at 3, and the level shows 2.
        StubServer.award(user(1), "login");
        StubServer.award(user(1), "readNews");
        StubServer.award(user(1), "readNews");
        Activity nav = signIn(ZHANG, PWD);
        View me = me(nav);
        waitFor(() -> text(me, R.id.tv_leavl).equals("等级：2"));
        tap(me.findViewById(R.id.ll_my_jf));
        Activity jf = next(MyIntegralActivity.class).get();
        assertEquals("3", text(jf, R.id.tv_total));
        RecyclerView tasks = jf.findViewById(R.id.rv_main);
        // Eleven task rows. The daily login row has no action, so its tv_state is GONE.
        waitFor(() -> count(tasks) == 11);
        assertEquals("每日登录", text(row(tasks, 0), R.id.tv_type));
        assertEquals("已获得1分/每日上限1分", text(row(tasks, 0), R.id.tv_getpro));
        assertEquals(View.GONE, row(tasks, 0).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.VISIBLE, rebind(tasks, 0, 2).findViewById(R.id.tv_state).getVisibility()); // recycled for a task with a button
        // Row 4, reading news, shows 2 of its daily 5 points; row 5 has no cap.
        assertEquals("已获得2分/每日上限5分", text(row(tasks, 4), R.id.tv_getpro));
        assertEquals("已获得0分/无上限", text(row(tasks, 5), R.id.tv_getpro));

        // Each button routes by task. Row 2 opens MyCourseActivity with from=1, row 6 opens
        // MyAnswerActivity, and row 4 moves the main pager to page 1 and finishes the points
        // screen.
        tap(row(tasks, 2).findViewById(R.id.tv_state));
        assertEquals(1, started(MyCourseActivity.class).getIntExtra("from", -1));
        tap(row(tasks, 6).findViewById(R.id.tv_state));
        started(MyAnswerActivity.class);
        tap(row(tasks, 4).findViewById(R.id.tv_state));
        assertEquals(1, NavigationActivity.mViewPager.getCurrentItem());
        assertTrue(jf.isFinishing());
    }

    // ---- J62–J66: the points shop ----

    @Test
    public void j62_shop() {
        Activity shop = shop();
        assertEquals("100", text(shop, R.id.tv_myflbnum));
        LinearLayout sections = shop.findViewById(R.id.container);
        assertEquals(3, sections.getChildCount());
        // The tabs mirror the three sections, and tab 1 is the office-supplies section.
        assertEquals("办公文具", ((TabLayout) shop.findViewById(R.id.tablayout_real)).getTabAt(1).getText());
        RecyclerView first = tiles(shop, 0);
        assertEquals(4, count(first));
        // shown skips the image, so a tile reads as name then price, each followed by "|".
        assertEquals("保温杯|30福利币|", shown(row(first, 0)));
        assertEquals(3, count(tiles(shop, 1)));
        assertEquals("线上课程兑换券|50福利币|", shown(row(tiles(shop, 2), 0)));
        TabLayout tabs = shop.findViewById(R.id.tablayout_real);
        ScrollView sv = shop.findViewById(R.id.scrollView);
        // Selecting tab 2 smooth-scrolls to the third section, and scrolled reads where the scroll
        // stopped.
        tabs.getTabAt(2).select();
        int y = scrolled(sv);
        assertTrue(y > 0);
        sv.scrollTo(0, 0); // the user scrolls back up; a tap on the selected tab goes to its section again
        tabs.getTabAt(2).select();
        assertEquals(y, scrolled(sv));
    }

    /**
     * Advancing the clock by a second lets the ScrollView's scroller reach its end. computeScroll
     * then applies that offset, so getScrollY gives the target rather than a midway value.
     */
    private static int scrolled(ScrollView sv) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        sv.computeScroll();
        return sv.getScrollY();
    }

    @Test
    public void j63_categoryGoods() {
        // The first section's more link opens its category list: five goods, and a sixth after
        // load-more, which opens as redeemable.
        Activity list = category(shop(), 0);
        assertEquals("生活用品", text(list, R.id.titleTV));
        RecyclerView grid = list.findViewById(R.id.rv_main);
        waitFor(() -> count(grid) == 5);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> count(grid) == 6);
        assertEquals("收纳盒|15福利币|", shown(row(grid, 5)));
        tap(row(grid, 5));
        Activity d = next(UseJfDetialActivity.class).get();
        waitFor(() -> text(d, R.id.tv_btn).equals("兑换"));
        assertEquals("收纳盒", text(d, R.id.tv_name));
    }

    @Test
    public void j64_goodsStatesAndRedeem() {
        Activity shop = shop();
        // Tile 2 of section 0 costs more than the balance and tile 3 is out of stock. Both buttons
        // show the reason and are not clickable, and category row 4 shows a stopped item.
        Activity expensive = goods(shop, 0, 2);
        waitFor(() -> text(expensive, R.id.tv_btn).equals("福利币不足"));
        assertFalse(expensive.findViewById(R.id.tv_btn).isClickable());
        Activity soldOut = goods(shop, 0, 3);
        waitFor(() -> text(soldOut, R.id.tv_btn).equals("商品缺货"));
        assertFalse(soldOut.findViewById(R.id.tv_btn).isClickable());
        Activity list = category(shop, 0);
        RecyclerView grid = list.findViewById(R.id.rv_main);
        waitFor(() -> count(grid) == 5);
        tap(row(grid, 4));
        Activity stopped = next(UseJfDetialActivity.class).get();
        waitFor(() -> text(stopped, R.id.tv_btn).equals("商品停售"));

        // The cup costs 30, and its description is loaded as WebView data followed by a script.
        // Redeeming toasts, finishes the page, lowers the balance from 100 to 70 and leaves stock
        // at 19.
        Activity cup = goods(shop, 0, 0);
        waitFor(() -> text(cup, R.id.tv_btn).equals("兑换"));
        assertEquals("30福利币", text(cup, R.id.tv_need_flb));
        assertTrue(shadowOf((WebView) cup.findViewById(R.id.mWebView)).getLastLoadData().data.startsWith("<p>不锈钢保温杯，500ml。</p><script"));
        tap(cup.findViewById(R.id.tv_btn));
        waitForToast("兑换成功");
        assertTrue(cup.isFinishing());
        waitFor(() -> text(shop, R.id.tv_myflbnum).equals("70"));
        assertEquals(70, user(1).get("welfare").getAsInt());
        assertEquals(19, StubServer.find("goods", "jfscSpglId", "601").get("spglSl").getAsInt());
    }

    @Test
    public void j65_redemptionRecords() {
        Activity shop = shop();
        // The cup is redeemed first, then a 10-coin item from section 1. Records list newest
        // first, so the cup is row 1, and each date begins with today's date.
        redeem(goods(shop, 0, 0));
        redeem(goods(shop, 1, 0));
        tap(shop.findViewById(R.id.rightTitleTV));
        Activity records = next(UseRecordActivity.class).get();
        RecyclerView rows = records.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 2);
        assertEquals("保温杯", text(row(rows, 1), R.id.tv_title));
        assertEquals("10福利币", text(row(rows, 0), R.id.tv_coin));
        assertTrue(text(row(rows, 0), R.id.tv_date).startsWith("兑换时间：" + LocalDate.now()));
    }

    @Test
    public void j66_welfareByDay() {
        Activity shop = shop();
        redeem(goods(shop, 0, 0));
        tap(shop.findViewById(R.id.tv_flb_detial));
        Activity flb = next(FlbDetailActivity.class).get();
        String today = LocalDate.now().toString();
        assertEquals(today, text(flb, R.id.tv_date));
        // After redeeming the cup, today shows 30 income and 30 spent, and the income row is a
        // 30-point award at its seeded time.
        waitFor(() -> text(flb, R.id.tv_day_jf).equals("当日总收入:30") && text(flb, R.id.tv_day_reduce).equals("当日总扣减:30"));
        RecyclerView income = flb.findViewById(R.id.rv_main), spent = flb.findViewById(R.id.rv_main2);
        assertEquals("每日答题全勤奖|08:30:00|+30分|", shown(row(income, 0)));
        assertEquals("保温杯", text(row(spent, 0), R.id.tv_title));

        // a tap on the first day's bars: that day's figures and lists (dates as the chart gives them, yyyy.MM.dd)
        LocalDate now = LocalDate.now(), first = now.withDayOfMonth(1);
        // Counts how many of the offsets 0, 3 and 20 days back fall on the 1st, the number of
        // 30-point income rows that day must show. On the 4th only the 3-day offset does, so
        // incomes is 1. spends is 1 only when today is the 1st, since the one redemption is today.
        int in = 0;
        for (int daysAgo : new int[]{0, 3, 20}) if (now.minusDays(daysAgo).equals(first)) in++;
        int incomes = in, spends = first.equals(now) ? 1 : 0, days = now.getDayOfMonth(), space = DensityUtil.dip2px(flb, 20);
        View chart = flb.findViewById(R.id.top_chart);
        // Taps the middle of the first bar: half a gap plus half a bar, where the days bars share
        // 1080 px after one gap each. With space 40 and 10 days, (1080 − 400) / 10 = 68, and half
        // of that plus 20 gives x = 54.
        float x = space / 2f + (1080 - space * days) / (float) days / 2;
        // Layout and tap repeat inside the wait because the chart may not have its data yet. The
        // date changing to the dotted yyyy.MM.dd form shows that a bar was hit.
        waitFor(() -> {
            chart.layout(0, 0, 1080, 600);
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 300, 0));
            return text(flb, R.id.tv_date).contains(".");
        });
        assertEquals(first.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), text(flb, R.id.tv_date));
        assertEquals("当日总收入:" + incomes * 30, text(flb, R.id.tv_day_jf));
        waitFor(() -> count(income) == incomes && count(spent) == spends);
    }

    /** Failed loads (the stand-in stopped) end their spinner; a failed load-more is asked again. */
    @Test
    public void failedLoadsAreFinished() {
        Activity shop = shop();
        Activity list = category(shop, 0);
        RecyclerView grid = list.findViewById(R.id.rv_main);
        SmartRefreshLayout goods = list.findViewById(R.id.refreshLayout);
        waitFor(() -> count(grid) == 5);
        // autoLoadmore after failedPull must return true, which SmartRefreshLayout gives only when
        // it is not still loading. The retry must then bring the sixth item, and the records
        // layout must accept autoRefresh the same way.
        failedPull(goods, true);
        assertTrue(goods.autoLoadmore());
        waitFor(() -> count(grid) == 6);
        tap(shop.findViewById(R.id.rightTitleTV));
        SmartRefreshLayout records = next(UseRecordActivity.class).get().findViewById(R.id.refreshLayout);
        failedPull(records, false);
        assertTrue(records.autoRefresh());
    }

    /** A report that fails to load hides its loading dialog. */
    @Test
    public void failedReportHidesItsDialog() {
        Activity report = report();
        // For both report buttons, the tap inside offline must leave the latest dialog hidden.
        for (int button : new int[]{R.id.btn_sy_report, R.id.btn_my_report}) {
            offline(() -> tap(report.findViewById(button)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** buyshop refuses what changed after the item was shown: stopped, sold out, or the balance spent. */
    @Test
    public void redemptionRefusals() {
        Activity shop = shop();
        // Tile 1 of section 0 first shows as redeemable. Its stock is then set to 0 and later its
        // status code to "02", so each tap gets the matching refusal toast.
        Activity umbrella = goods(shop, 0, 1);
        waitFor(() -> text(umbrella, R.id.tv_btn).equals("兑换"));
        StubServer.find("goods", "jfscSpglId", "602").addProperty("spglSl", 0);
        tap(umbrella.findViewById(R.id.tv_btn));
        waitForToast("商品库存不足");
        StubServer.find("goods", "jfscSpglId", "602").addProperty("spglCpztCode", "02");
        tap(umbrella.findViewById(R.id.tv_btn));
        waitForToast("商品已停售");
        Activity voucher = goods(shop, 2, 0);
        waitFor(() -> text(voucher, R.id.tv_btn).equals("兑换"));
        // Userid 1's welfare is set to 49, below the voucher's 50-coin price. The refusal keeps
        // the page open and leaves the balance at 49, stock at 10 and flbLog at seven entries.
        user(1).addProperty("welfare", 49);
        tap(voucher.findViewById(R.id.tv_btn));
        waitForToast("福利币不足");
        assertFalse(voucher.isFinishing());
        assertEquals(49, user(1).get("welfare").getAsInt());
        assertEquals(10, StubServer.find("goods", "jfscSpglId", "610").get("spglSl").getAsInt());
        assertEquals(7, StubServer.list("flbLog").size());
    }

    // ---- J67, J68: rankings ----

    @Test
    public void j67_pointsRanking() {
        history();
        Activity ranking = ranking(ZHANG);
        // For this user the leader entry stays hidden.
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_admin_jf).getVisibility());
        tap(ranking.findViewById(R.id.ll_total_jf));
        Activity team = next(RankingTeamActivity.class).get();
        RecyclerView rows = team.findViewById(R.id.rv_main);
        // In the weekly ranking this user is second with 8 plus the login point, behind 10, and
        // the user with 2 points is third.
        waitFor(() -> text(team, R.id.tv_ranking_mc).equals("第2名") && count(rows) == 4);
        assertEquals("张三", text(team, R.id.tv_person_name));
        assertEquals(String.valueOf(8 + LOGIN), text(team, R.id.tv_jf));
        assertEquals("王经理|10|", names(rows, 0));
        assertEquals("李四|2|", names(rows, 2));
        // tv_totalzb switches to all-time totals, where this user leads with 18 plus the login
        // point and a 10-point user is third.
        tap(team.findViewById(R.id.tv_totalzb));
        waitFor(() -> text(team, R.id.tv_ranking_mc).equals("第1名") && names(rows, 0).equals("张三|" + (18 + LOGIN) + "|"));
        assertEquals("赵组长|10|", names(rows, 2));
        tap(team.findViewById(R.id.iv_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's department option narrows the list to two rows and retitles the screen.
        menu.findViewById(R.id.tv_bumen_ranking).performClick();
        waitFor(() -> count(rows) == 2);
        assertEquals("事业部排行", text(team, R.id.titleTV));
        assertEquals("王经理|12|", names(rows, 1));
    }

    @Test
    public void j68_leaderRanking() {
        history();
        Activity ranking = ranking(WANG);
        // The third user code sees the leader entry once its answer arrives. That ranking lists
        // the department's members with unit names, and the second member has 0 points.
        waitFor(() -> ranking.findViewById(R.id.ll_admin_jf).getVisibility() == View.VISIBLE);
        tap(ranking.findViewById(R.id.ll_admin_jf));
        Activity team = next(RankingTeamActivity.class).get();
        RecyclerView rows = team.findViewById(R.id.rv_main);
        waitFor(() -> text(team, R.id.tv_ranking_mc).equals("第1名") && count(rows) == 2);
        assertEquals(View.VISIBLE, team.findViewById(R.id.tv_syb).getVisibility());
        assertEquals("赵组长", text(row(rows, 1), R.id.tv_name));
        assertEquals("物业事业部", text(row(rows, 1), R.id.tv_syb));
        assertEquals("0", text(row(rows, 1), R.id.tv_jf));
    }

    /** Order by points, ties by user; the month window and the required-course points. */
    @Test
    public void rankingOrderAndFilters() {
        history();
        Activity ranking = ranking(ZHANG);
        // The required-course ranking counts only rule courseRequired: this user has 5 and the
        // week leader 10. Users with 0 keep userid order, so userid 2 comes before userid 4.
        tap(ranking.findViewById(R.id.ll_bx_jf));
        Activity required = next(RankingTeamActivity.class).get();
        RecyclerView rows = required.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 4 && text(required, R.id.tv_jf).equals("5"));
        assertEquals("王经理|10|", names(rows, 0));
        assertEquals("李四|0|", names(rows, 2));
        assertEquals("赵组长|0|", names(rows, 3));
        // tv_yb switches to the month window, where the leader stays at 10 and this user is
        // second. The total ranking by month then reads 12, 8 plus login, then 7.
        tap(required.findViewById(R.id.tv_yb));
        waitFor(() -> names(rows, 0).equals("王经理|10|") && text(required, R.id.tv_ranking_mc).equals("第2名"));
        tap(ranking.findViewById(R.id.ll_total_jf));
        Activity total = next(RankingTeamActivity.class).get();
        RecyclerView all = total.findViewById(R.id.rv_main);
        tap(total.findViewById(R.id.tv_yb));
        waitFor(() -> count(all) == 4 && names(all, 0).equals("王经理|12|"));
        assertEquals("张三|" + (8 + LOGIN) + "|", names(all, 1));
        assertEquals("李四|7|", names(all, 2));
    }

    // ---- J69, J70: the report ----

    @Test
    public void j69_learningReport() {
        history();
        // Userid 1 passed exam 201 with 85 and failed 205 with 15. Userid 2 passed 201 with 90, so
        // userid 1 ranks 2 on exam 201.
        StubServer.list("examResults").add(StubServer.obj("userid", 1, "sjglId", "201", "pass", true, "score", 85));
        StubServer.list("examResults").add(StubServer.obj("userid", 2, "sjglId", "201", "pass", true, "score", 90));
        StubServer.list("examResults").add(StubServer.obj("userid", 1, "sjglId", "205", "pass", false, "score", 15));
        Activity report = report();
        // The report shows 18 plus the login point, 100 welfare, week rank 2, and rank 1 in unit
        // and team.
        waitFor(() -> text(report, R.id.tv_czzjf).equals(String.valueOf(18 + LOGIN)));
        assertEquals("100", text(report, R.id.tv_youflf));
        assertEquals("2", text(report, R.id.tv_week_ranking));
        assertEquals("1", text(report, R.id.tv_businness_ranking));
        assertEquals("1", text(report, R.id.tv_team_ranking));
        assertEquals("初级学员", text(report, R.id.tv_lev));
        RecyclerView rows = report.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 3);
        // Row 0 is the header. Each course row gives score, pass mark, points earned and rank, and
        // the failed exam earns 0 points.
        assertEquals("课程|分数|通过分数|积分|排行|", shown(row(rows, 0).findViewById(R.id.linearLayout2)));
        assertEquals("班组长管理基础|85|60|5|2|", shown(row(rows, 1).findViewById(R.id.linearLayout2)));
        assertEquals("客户拜访流程|15|20|0|1|", shown(row(rows, 2).findViewById(R.id.linearLayout2)));
        tap(report.findViewById(R.id.tv_youflf));
        started(IntegralShopActivity.class);
    }

    @Test
    public void j70_unitAndTeamComparison() {
        history();
        Activity report = report();
        RecyclerView rows = report.findViewById(R.id.rv_main);
        // btn_sy_report compares the unit: two people, this user first, the other at 12.
        // btn_team_report switches to four people, with the fourth row ranked 4.
        tap(report.findViewById(R.id.btn_sy_report));
        waitFor(() -> count(rows) == 2 && text(row(rows, 0), R.id.tv_people).equals("本组2人参与排名"));
        assertEquals("张三", text(row(rows, 0), R.id.tv_uname));
        assertEquals("12", text(row(rows, 1), R.id.tv_fen));
        tap(report.findViewById(R.id.btn_team_report));
        waitFor(() -> count(rows) == 4 && text(row(rows, 0), R.id.tv_people).equals("本组4人参与排名"));
        assertEquals("赵组长", text(row(rows, 2), R.id.tv_uname));
        assertEquals("4", text(row(rows, 3), R.id.tv_ranking));
    }

    // ---- the ways in ----

    /**
     * Points history: week 王经理 10, 张三 8, 李四 2, 赵组长 0; month 12/8/7/0; total 张三 18, 王经理 12, 赵组长 10, 李四 7;
     * the user who signs in adds LOGIN today (type 1, so not in the required-course ranking).
     */
    private static void history() {
        // Each call is userid, rule, score and days back. Userid 1's 10-point exam 40 days back
        // falls outside week and month, so week gives 5 + 3 = 8 and the total gives 18.
        point(1, "courseRequired", 5, 0);
        point(1, "courseElective", 3, 0);
        point(1, "exam", 10, 40);
        point(2, "readNews", 1, 0);
        point(2, "readNews", 1, 1);
        point(2, "training", 5, 10);
        point(3, "courseRequired", 5, 3);
        point(3, "courseRequired", 5, 2);
        point(3, "dailyAnswer", 2, 20);
        point(4, "exam", 10, 60);
    }

    private static void point(int userid, String rule, int score, int daysAgo) {
        // Dates are ISO strings counted back from today, so the week and month windows move with
        // the day the tests run.
        StubServer.list("pointLog").add(StubServer.obj("userid", userid, "rule", rule, "score", score,
                "date", LocalDate.now().minusDays(daysAgo).toString()));
    }

    private static Activity shop() {
        Activity nav = signIn(ZHANG, PWD);
        tap(me(nav).findViewById(R.id.ll_jf_shop));
        Activity shop = next(IntegralShopActivity.class).get();
        // Waits for the balance text and all three section views before returning.
        waitFor(() -> text(shop, R.id.tv_myflbnum).equals("100") && ((ViewGroup) shop.findViewById(R.id.container)).getChildCount() == 3);
        return shop;
    }

    private static RecyclerView tiles(Activity shop, int section) {
        // Each section view in the container holds its own tile list.
        return ((ViewGroup) shop.findViewById(R.id.container)).getChildAt(section).findViewById(R.id.mRecycleView);
    }

    private static Activity goods(Activity shop, int section, int tile) {
        // tile is the position inside that section's tile list.
        tap(row(tiles(shop, section), tile));
        return next(UseJfDetialActivity.class).get();
    }

    private static Activity category(Activity shop, int section) {
        tap(((ViewGroup) shop.findViewById(R.id.container)).getChildAt(section).findViewById(R.id.tv_more));
        return next(TypeListActivity.class).get();
    }

    private static void redeem(Activity d) {
        // Taps only once the button offers redemption, then waits until the detail screen
        // finishes.
        waitFor(() -> text(d, R.id.tv_btn).equals("兑换"));
        tap(d.findViewById(R.id.tv_btn));
        waitFor(d::isFinishing);
    }

    private static Activity ranking(String userCode) {
        Activity nav = signIn(userCode, PWD);
        tap(me(nav).findViewById(R.id.ll_ranking));
        return next(RankingActivity.class).get();
    }

    private static Activity report() {
        Activity nav = signIn(ZHANG, PWD);
        tap(me(nav).findViewById(R.id.ll_my_report));
        return next(LearnReportActivity.class).get();
    }

    /** The list of a MsgActivity tab (0 全部, 1 未读). */
    private static RecyclerView list(Activity msg, int tab) {
        // The tab fragments come from the pager, so this waits until the tab's fragment exists and
        // has a view.
        waitFor(() -> tabFragment(msg, tab) != null && tabFragment(msg, tab).getView() != null);
        return tabFragment(msg, tab).getView().findViewById(R.id.rv_main);
    }

    private static void more(Activity msg, int tab) {
        ((SmartRefreshLayout) tabFragment(msg, tab).getView().findViewById(R.id.refreshLayout)).autoLoadmore();
    }

    private static Fragment tabFragment(Activity msg, int tab) {
        // Matches MsgChildFragment by its "type" argument and returns null while none is attached.
        for (Fragment f : ((FragmentActivity) msg).getSupportFragmentManager().getFragments())
            if (f instanceof MsgChildFragment && f.getArguments().getInt("type") == tab) return f;
        return null;
    }

    private static View me(Activity nav) {
        waitFor(() -> meFragment(nav) != null && meFragment(nav).getView() != null);
        return meFragment(nav).getView();
    }

    private static Fragment meFragment(Activity nav) {
        for (Fragment f : ((FragmentActivity) nav).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f;
        return null;
    }

    private static JsonObject user(int userid) {
        // The user record in StubServer's "users" list, which tests edit in place, as with
        // welfare.
        return StubServer.find("users", "userid", userid);
    }

    private static boolean read(String noticeId, int userid) {
        // Gson's JsonArray.contains uses equals, and JsonPrimitive compares numbers by value, so
        // the int id matches the stored number.
        return StubServer.find("notices", "xxgggId", noticeId).getAsJsonArray("readBy").contains(new JsonPrimitive(userid));
    }

    /** The intent of the next started activity of the class (waiting for it: many start after an answer). */
    private static Intent started(Class<? extends Activity> cls) {
        // A one-element array carries the match out of the lambda. Each poll drains the started
        // intents and discards other classes, so an earlier unrelated start cannot satisfy a later
        // call.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** A ranking row's name and points. */
    private static String names(RecyclerView rv, int i) {
        // A row whose name is X with 10 points reads "X|10|".
        return text(row(rv, i), R.id.tv_name) + "|" + text(row(rv, i), R.id.tv_jf) + "|";
    }

    /** The visible texts under a view, each followed by "|". */
    protected static String shown(View v) {
        // Hidden views and empty TextViews add nothing. Other groups recurse over their children
        // in order, so a tile with image, name and price reads "name|price|".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
