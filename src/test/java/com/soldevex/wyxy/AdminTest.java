/*
 * Robolectric tests for the leaders' back office, reached from the Me tab's admin row: publishing
 * draft courses, articles and notices, and the points a leader earns for it. Each publishing
 * screen is a view pager with page 0 for drafts and page 1 for published items, each page a
 * fragment with a SmartRefreshLayout around rv_main. Helpers find those pages by the pager's
 * fragment tag, tap views, pull to refresh and tap chart bars. Results are checked through toasts,
 * the rows shown and StubServer's "courses", "news", "notices" and "leaderLog" lists. Selections
 * live in the static selectId lists of ReleaseCourseAdapter and ReleasePagerAdapter, so they are
 * visible across the screen's rows.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldevex.wyxy.ui.adpter.ReleaseCourseAdapter;
import com.soldevex.wyxy.ui.adpter.ReleasePagerAdapter;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.admin.AdminActivity;
import com.soldevex.wyxy.ui.main.me.admin.AdminIntegralActivity;
import com.soldevex.wyxy.ui.main.me.admin.AdminIntegralDetailActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleasePagerActivity;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the leaders' back office (J73–J78). */
public class AdminTest extends AppTestBase {
    /**
     * The account that sees the admin row, as AccountTest.j54_meTab shows for the same number.
     */
    private static final String LEADER = "13900000003";

    @Test
    public void j73_adminPanel() {
        Activity admin = adminPanel(LEADER);
        assertTrue(admin instanceof AdminActivity);
        assertEquals("后台管理", text(admin, R.id.titleTV));
        assertTrue(open(admin, R.id.ll_course) instanceof ReleaseCourseActivity);
        // Articles and notices open the same screen kind, told apart by their titles.
        Activity news = open(admin, R.id.ll_wenzhang);
        assertEquals("文章发布", text(news, R.id.titleTV));
        Activity notices = open(admin, R.id.ll_notice);
        assertEquals("通知发布", text(notices, R.id.titleTV));
        assertTrue(open(admin, R.id.ll_admin) instanceof AdminIntegralActivity);
    }

    @Test
    public void j74_publishCourses() {
        Activity rc = open(adminPanel(LEADER), R.id.ll_course);
        // Page 0 lists drafts and page 1 published items; the published list starts with 5 rows.
        RecyclerView drafts = list(rc, 0), done = list(rc, 1);
        waitFor(() -> count(drafts) == 2 && count(done) == 5);
        assertEquals("反商业贿赂", text(row(drafts, 0), R.id.tv_title));
        assertEquals("核心价值观", text(row(drafts, 1), R.id.tv_title));
        // Selection marks are hidden until edit mode is entered.
        assertEquals(View.GONE, row(drafts, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals("目标与绩效管理", text(row(done, 0), R.id.tv_title)); // the top course
        TextView edit = ((ReleaseCourseActivity) rc).rightTitleTV;
        // The edit button shows only on the drafts tab.
        tab(rc, 1);
        assertEquals(View.GONE, edit.getVisibility());
        tab(rc, 0);
        assertEquals(View.VISIBLE, edit.getVisibility());

        // Edit mode relabels the button "取消", shows the bottom bar and the row marks, and
        // btn_delete then reads "发布".
        tap(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, rc.findViewById(R.id.constraintLayout2).getVisibility());
        assertEquals(View.VISIBLE, row(drafts, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals("发布", text(rc, R.id.btn_delete));
        // Publishing with nothing selected is refused with a toast.
        tap(rc.findViewById(R.id.btn_delete));
        assertEquals("请选择需要发布的内容", ShadowToast.getTextOfLatestToast());
        // Select-all puts the ids in list order, "122" then "124"; a second tap empties the list.
        tap(rc.findViewById(R.id.tv_all_select));
        assertEquals(Arrays.asList("122", "124"), ReleaseCourseAdapter.selectId);
        tap(rc.findViewById(R.id.tv_all_select));
        assertTrue(ReleaseCourseAdapter.selectId.isEmpty());
        tap(row(drafts, 0).findViewById(R.id.v_btn));
        assertEquals(Arrays.asList("122"), ReleaseCourseAdapter.selectId);
        // The top toggle reports itself with a toast, and the published course gets top set along
        // with published.
        tap(rc.findViewById(R.id.tv_top));
        assertEquals("置顶", ShadowToast.getTextOfLatestToast());
        tap(rc.findViewById(R.id.btn_delete));
        waitForToast("发布成功");
        waitFor(() -> count(drafts) == 1);
        assertEquals("核心价值观", text(row(drafts, 0), R.id.tv_title));
        JsonObject c = StubServer.find("courses", "xxglKcglId", "122");
        assertTrue(c.get("published").getAsBoolean() && c.get("top").getAsBoolean());
        assertFalse(StubServer.find("courses", "xxglKcglId", "124").get("published").getAsBoolean());

        // After a refresh the earlier top course stays first and the new top course follows it.
        refresh(rc, 1);
        waitFor(() -> count(done) == 5 && "反商业贿赂".equals(text(row(done, 1), R.id.tv_title)));
        assertEquals("目标与绩效管理", text(row(done, 0), R.id.tv_title));
        tap(row(done, 1)); // a tap opens the course
        Intent course = shadowOf(rc).getNextStartedActivity();
        assertEquals("122", course.getStringExtra("courseId"));

        tap(rc.findViewById(R.id.tv_all_select));
        tap(rc.findViewById(R.id.btn_delete));
        waitFor(() -> count(drafts) == 0); // a publish of all leaves 全选 unticked
        TextView all = rc.findViewById(R.id.tv_all_select);
        assertEquals(R.drawable.ic_all_noselect, shadowOf(all.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void j75_publishArticles() {
        Activity rp = open(adminPanel(LEADER), R.id.ll_wenzhang);
        // Drafts are the news items whose published field is false.
        List<JsonObject> drafts = items("news", false);
        assertTrue(drafts.size() > 1);
        RecyclerView todo = list(rp, 0), done = list(rp, 1);
        waitFor(() -> count(todo) == drafts.size() && count(done) == 5);
        assertTrue(shown(row(todo, 0)).contains("发布状态：未发布"));
        assertTrue(shown(row(done, 0)).contains("发布状态：已发布"));
        // The row's id is looked up in StubServer by its title.
        String title = text(row(todo, 0), R.id.tv_title), id = idOf("news", "pdnrBt", "pdglPdnrId", title);

        // Tapping a draft outside edit mode opens NewsDeailActivity with xwId and title.
        tap(row(todo, 0));
        Intent article = shadowOf(rp).getNextStartedActivity();
        assertEquals(NewsDeailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(id, article.getStringExtra("xwId"));
        assertEquals(title, article.getStringExtra("title"));

        publishFirst(rp, todo);
        waitFor(() -> count(todo) == drafts.size() - 1);
        JsonObject n = StubServer.find("news", "pdglPdnrId", id);
        // Publishing sets pdnrZd for the top flag and stamps syCreatetime with today, whose first
        // 10 characters are the yyyy-MM-dd date.
        assertTrue(n.get("published").getAsBoolean() && n.get("pdnrZd").getAsBoolean());
        assertEquals(LocalDate.now().toString(), n.get("syCreatetime").getAsString().substring(0, 10));
        refresh(rp, 1);
        waitFor(() -> title.equals(text(row(done, 0), R.id.tv_title)));
        assertTrue(shown(row(done, 0)).contains("发布时间：" + n.get("syCreatetime").getAsString()));
    }

    @Test
    public void j76_publishNotices() {
        Activity rp = open(adminPanel(LEADER), R.id.ll_notice);
        List<JsonObject> drafts = items("notices", false);
        assertTrue(drafts.size() > 1);
        RecyclerView todo = list(rp, 0), done = list(rp, 1);
        waitFor(() -> count(todo) == drafts.size() && count(done) > 1);
        String title = text(row(todo, 0), R.id.tv_title), id = idOf("notices", "xxgggBt", "xxgggId", title);

        tap(row(todo, 0));
        Intent notice = shadowOf(rp).getNextStartedActivity();
        assertEquals(SysMsgDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(id, notice.getStringExtra("id"));
        // A notice opens SysMsgDetailActivity with its id and type "msg".
        assertEquals("msg", notice.getStringExtra("type"));

        publishFirst(rp, todo);
        waitFor(() -> count(todo) == drafts.size() - 1);
        assertTrue(StubServer.find("notices", "xxgggId", id).get("published").getAsBoolean());
        refresh(rp, 1);
        waitFor(() -> title.equals(text(row(done, 0), R.id.tv_title)));
        // Publishing one notice adds exactly one leaderLog entry.
        assertEquals(1, StubServer.list("leaderLog").size());
    }

    @Test
    public void j77_leaderTasks() {
        Activity admin = adminPanel(LEADER);
        publishAllCourses(admin);
        Activity tasks = open(admin, R.id.ll_admin);
        RecyclerView rv = tasks.findViewById(R.id.rv_main);
        // Three task rows; the tests use row 0 for articles, row 1 for courses and row 2.
        waitFor(() -> count(rv) == 3);
        // Two published courses at 3 points each give 6.
        assertEquals("6", text(tasks, R.id.tv_jf));
        assertEquals("6", text(tasks, R.id.tv_total));
        View course = row(rv, 1);
        assertEquals("发布课程", text(course, R.id.tv_type));
        assertEquals("每发布1门课程得3分", text(course, R.id.tv_desc));
        assertEquals("已获得6分/每日15分", text(course, R.id.tv_getpro));
        // Progress is earned over the daily cap in percent: 6 of 15 gives 40.
        assertEquals(40, ((android.widget.ProgressBar) course.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("已获得0分/每日10分", text(row(rv, 0), R.id.tv_getpro));

        // Each row's button leads to its publishing screen: row 0 opens ReleasePagerActivity with
        // msg 1, row 1 ReleaseCourseActivity, and row 2 opens nothing.
        tap(row(rv, 0).findViewById(R.id.tv_state));
        Intent articles = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ReleasePagerActivity.class.getName(), articles.getComponent().getClassName());
        assertEquals(1, articles.getIntExtra("msg", 0));
        tap(course.findViewById(R.id.tv_state));
        assertEquals(ReleaseCourseActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        tap(row(rv, 2).findViewById(R.id.tv_state));
        assertNull(shadowOf(tasks).getNextStartedActivity());
    }

    @Test
    public void j78_leaderPointsByDay() {
        Activity admin = adminPanel(LEADER);
        publishAllCourses(admin);
        Activity tasks = open(admin, R.id.ll_admin);
        waitFor(() -> "6".equals(text(tasks, R.id.tv_jf)));
        tap(((AdminIntegralActivity) tasks).rightTitleTV);
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        AdminIntegralActivity.tv_jf = null; // the detail made again in a new process, without the task list
        // The detail is built from the captured intent, so it must load the day on its own.
        Activity detail = Robolectric.buildActivity(AdminIntegralDetailActivity.class, opened).setup().get();
        assertTrue(detail instanceof AdminIntegralDetailActivity);
        String today = LocalDate.now().toString();
        assertEquals(today, text(detail, R.id.tv_day));
        // Today shows the 6 points and two log rows, each worth "+3分".
        assertEquals("当日积分：6", text(detail, R.id.tv_jf));
        RecyclerView rv = detail.findViewById(R.id.rv_main);
        waitFor(() -> count(rv) == 2);
        assertEquals("+3分", text(row(rv, 0), R.id.tv_jf));
        assertTrue(text(row(rv, 0), R.id.tv_title).startsWith("发布课程："));

        View chart = detail.findViewById(R.id.top_chart);
        waitFor(() -> chart.getWidth() > 0);
        // Bar 5 of 7 is yesterday, which has no points and no rows; bar 6 is today.
        barTap(chart, 5); // yesterday
        assertEquals(LocalDate.now().minusDays(1).toString(), text(detail, R.id.tv_day));
        assertEquals("当日积分：0", text(detail, R.id.tv_jf));
        waitFor(() -> count(rv) == 0);
        barTap(chart, 6);
        assertEquals("当日积分：6", text(detail, R.id.tv_jf));
        waitFor(() -> count(rv) == 2);

        StubServer.list("leaderLog").remove(0); // a pull reloads the day, and the next pull is taken again
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = detail.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        waitFor(() -> count(rv) == 1 && "当日积分：3".equals(text(detail, R.id.tv_jf)));
        assertTrue(pull.autoRefresh());
    }

    /** Only a leader sees the admin row; a user who reaches the publishing screen anyway is refused. */
    @Test
    public void publishingIsForLeadersOnly() {
        Activity nav = signIn("13800000001", "123456");
        View me = me(nav);
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals(View.GONE, me.findViewById(R.id.ll_admin).getVisibility());

        // Built directly, since the hidden admin row cannot be tapped; the server must refuse the
        // publish.
        Activity rc = Robolectric.buildActivity(ReleaseCourseActivity.class).setup().get();
        RecyclerView drafts = list(rc, 0);
        waitFor(() -> count(drafts) == 2);
        tap(((ReleaseCourseActivity) rc).rightTitleTV);
        tap(row(drafts, 0).findViewById(R.id.v_btn));
        tap(rc.findViewById(R.id.btn_delete));
        waitForToast("您不是管理员，没有权限");
        // The refused publish changes neither the course nor the leader's log.
        assertFalse(StubServer.find("courses", "xxglKcglId", "122").get("published").getAsBoolean());
        assertEquals(0, StubServer.list("leaderLog").size());
    }

    /** Select-all, rows made after it and a deselect keep the shared selection; the top ones list first. */
    @Test
    public void selectionAndTopOrder() {
        JsonObject model = StubServer.find("courses", "xxglKcglId", "122");
        // Six copies of course 122 with ids 901 to 906 make eight drafts, more than one page.
        for (int i = 1; i <= 6; i++) {
            JsonObject c = model.deepCopy();
            c.addProperty("xxglKcglId", "90" + i);
            c.addProperty("kcglKcmc", "草稿课程" + i);
            c.addProperty("createTime", "2025-04-0" + i + " 09:00:00");
            StubServer.list("courses").add(c);
        }
        Activity rc = open(adminPanel(LEADER), R.id.ll_course);
        RecyclerView drafts = list(rc, 0), done = list(rc, 1);
        // The first page shows 5 of the 8 drafts; load-more brings the other 3.
        waitFor(() -> count(drafts) == 5);
        tap(((ReleaseCourseActivity) rc).rightTitleTV);
        smart(rc, 0).autoLoadmore();
        waitFor(() -> count(drafts) == 8);
        tap(rc.findViewById(R.id.tv_all_select));
        // Select-all picks all 8 ids, including rows not bound yet.
        assertEquals(8, ReleaseCourseAdapter.selectId.size());
        row(drafts, 7); // the rows further down are made now
        assertEquals(8, ReleaseCourseAdapter.selectId.size());
        tap(row(drafts, 7).findViewById(R.id.v_btn)); // 核心价值观 off
        assertEquals(7, ReleaseCourseAdapter.selectId.size());
        assertFalse(ReleaseCourseAdapter.selectId.contains("124"));
        tap(rc.findViewById(R.id.tv_top));
        tap(rc.findViewById(R.id.btn_delete));
        waitForToast("发布成功");
        waitFor(() -> count(drafts) == 1);
        assertEquals("核心价值观", text(row(drafts, 0), R.id.tv_title));
        // A successful publish clears the shared selection.
        assertTrue(ReleaseCourseAdapter.selectId.isEmpty());

        refresh(rc, 1);
        // After the refresh, the newest published top course leads the list.
        waitFor(() -> "草稿课程6".equals(text(row(done, 0), R.id.tv_title)));
        smart(rc, 1).autoLoadmore();
        // Two pages of 5 make 10 rows.
        waitFor(() -> count(done) == 10);
        List<String> tops = new ArrayList<>();
        // The first eight rows are the eight top courses, in any order.
        for (int i = 0; i < 8; i++) tops.add(text(row(done, i), R.id.tv_title));
        assertEquals(new HashSet<>(Arrays.asList("草稿课程1", "草稿课程2", "草稿课程3", "草稿课程4", "草稿课程5", "草稿课程6", "反商业贿赂", "目标与绩效管理")),
                new HashSet<>(tops));
        assertEquals(15, points()); // 7 courses at 3 points, up to 15 a day
    }

    /** A load-more that fails (the stand-in stopped) is finished, and the next one asks for the same page. */
    @Test
    public void failedLoadMoreIsFinishedAndAskedAgain() {
        Activity admin = adminPanel(LEADER);
        // The collections and admin rows are paired by index.
        String[] colls = {"courses", "news", "notices"};
        int[] rows = {R.id.ll_course, R.id.ll_wenzhang, R.id.ll_notice};
        for (int i = 0; i < 3; i++) {
            Activity a = open(admin, rows[i]);
            RecyclerView done = list(a, 1);
            waitFor(() -> count(done) == 5);
            failedPull(smart(a, 1), true);
            assertTrue(smart(a, 1).autoLoadmore());
            // Two pages of 5, capped by how many items are published, e.g. 7 published gives 7.
            int all = Math.min(10, items(colls[i], true).size());
            waitFor(() -> count(done) == all);
        }
    }

    /** A row recycled for another shows that row's own pick, and a tap on it picks that row. */
    @Test
    public void recycledRowsShowTheirOwnPick() {
        Activity admin = adminPanel(LEADER);
        Activity rc = open(admin, R.id.ll_course);
        RecyclerView drafts = list(rc, 0);
        waitFor(() -> count(drafts) == 2);
        tap(((ReleaseCourseActivity) rc).rightTitleTV);
        tap(row(drafts, 0).findViewById(R.id.v_btn));
        // Row 0's view is bound to position 1; it must show position 1's unpicked icon, not row
        // 0's pick.
        View recycled = rebind(drafts, 0, 1);
        assertEquals(R.drawable.ic_sigle_noselect, icon(recycled));
        tap(recycled.findViewById(R.id.v_btn));
        // The tap adds position 1's id after row 0's.
        assertEquals(Arrays.asList("122", "124"), ReleaseCourseAdapter.selectId);

        Activity rp = open(admin, R.id.ll_wenzhang);
        RecyclerView todo = list(rp, 0);
        waitFor(() -> count(todo) > 1);
        tap(((ReleasePagerActivity) rp).rightTitleTV);
        tap(row(todo, 0).findViewById(R.id.v_btn));
        recycled = rebind(todo, 0, 1);
        assertEquals(R.drawable.ic_sigle_noselect, icon(recycled));
        tap(recycled.findViewById(R.id.v_btn));
        assertEquals(2, ReleasePagerAdapter.selectId.size());
    }

    // ---- helpers ----

    private static int icon(View row) {
        // The resource id the row's mark drawable was created from.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    /** Signs in, waits for the Me tab's admin row and opens it. */
    private static Activity adminPanel(String user) {
        Activity nav = signIn(user, "123456");
        View me = me(nav);
        // The admin row appears only after the user's answer marks a leader, so it is awaited
        // before the tap.
        waitFor(() -> me.findViewById(R.id.ll_admin).getVisibility() == View.VISIBLE);
        tap(me.findViewById(R.id.ll_admin));
        return follow(nav);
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

    private static Activity open(Activity from, int id) {
        tap(from.findViewById(id));
        return follow(from);
    }

    /** Edit mode, the first row picked, on top, published. */
    private static void publishFirst(Activity rp, RecyclerView todo) {
        tap(((ReleasePagerActivity) rp).rightTitleTV);
        tap(rp.findViewById(R.id.btn_delete));
        // Each publish first checks the empty-selection refusal and the select-all count, then
        // clears the selection and picks only row 0.
        assertEquals("请选择需要发布的内容", ShadowToast.getTextOfLatestToast());
        tap(rp.findViewById(R.id.tv_all_select));
        assertEquals(count(todo), ReleasePagerAdapter.selectId.size());
        tap(rp.findViewById(R.id.tv_all_select));
        tap(row(todo, 0).findViewById(R.id.v_btn));
        assertEquals(1, ReleasePagerAdapter.selectId.size());
        tap(rp.findViewById(R.id.tv_top));
        tap(rp.findViewById(R.id.btn_delete));
        waitForToast("发布成功");
    }

    /** Publishes both draft courses (3 points each) and goes back to the admin panel. */
    private static void publishAllCourses(Activity admin) {
        Activity rc = open(admin, R.id.ll_course);
        waitFor(() -> count(list(rc, 0)) == 2);
        tap(((ReleaseCourseActivity) rc).rightTitleTV);
        tap(rc.findViewById(R.id.tv_all_select));
        tap(rc.findViewById(R.id.btn_delete));
        waitForToast("发布成功");
        // Finishing returns to the admin panel for the next step.
        rc.finish();
    }

    private static Fragment page(Activity a, int i) {
        View vp = a.findViewById(R.id.mViewPager);
        // The tag a FragmentPagerAdapter gives its page fragments: "android:switcher:" plus the
        // pager's view id and the position.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
    }

    private static RecyclerView list(Activity a, int i) {
        // The page fragment and its view may not exist yet, so both are awaited.
        waitFor(() -> page(a, i) != null && page(a, i).getView() != null);
        return page(a, i).getView().findViewById(R.id.rv_main);
    }

    private static com.scwang.smartrefresh.layout.SmartRefreshLayout smart(Activity a, int i) {
        return page(a, i).getView().findViewById(R.id.refreshLayout);
    }

    /** A pull to refresh on a page. */
    private static void refresh(Activity a, int i) {
        smart(a, i).autoRefresh();
    }

    private static void tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.myCourseTab)).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void barTap(View chart, int i) {
        // The chart is taken as 7 equal bars, and x is the middle of bar i: width 700 and i 5 give
        // 11 × 700 / 14 = 550, inside 500 to 600.
        float x = (2 * i + 1) * chart.getWidth() / 14f, y = chart.getHeight() / 2f;
        // Moves the clock forward a second so taps come a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP whose down time equals its event time is enough for the chart to take
        // the tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JsonObject> items(String coll, boolean published) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.list(coll)) {
            JsonObject o = e.getAsJsonObject();
            // An item without a published field counts as published.
            if ((!o.has("published") || o.get("published").getAsBoolean()) == published) out.add(o);
        }
        return out;
    }

    private static String idOf(String coll, String titleField, String idField, String title) {
        return StubServer.find(coll, titleField, title).get(idField).getAsString();
    }

    private static int points() {
        int sum = 0;
        // Adds the score of every leaderLog entry.
        for (JsonElement e : StubServer.list("leaderLog")) sum += e.getAsJsonObject().get("score").getAsInt();
        return sum;
    }
}
