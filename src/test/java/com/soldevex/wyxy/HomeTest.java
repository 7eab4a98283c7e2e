package com.soldevex.wyxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.wyxy.customs.VerticalTextview;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.main.home.DsjzActivity;
import com.soldevex.wyxy.ui.main.home.HomeFragment;
import com.soldevex.wyxy.ui.main.home.ScanQdActivity;
import com.soldevex.wyxy.ui.main.home.SearchActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AllCourseTypeActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.main.news.NewFragment;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd2;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the Home tab (J09–J14), signed in as 张三 (userid 1). */
public class HomeTest extends AppTestBase {
    /**
     * Address of StubServer's top video; j11 registers it with ShadowMediaPlayer so it can play.
     */
    private static final String VIDEO = "https://school.example:8802/file/video/safety.mp4";

    @Test
    public void j09_scan() {
        Activity nav = home();
        // Home's scan icon: the scanner answers with a training's code, its check-in screen opens
        ScanQdActivity scan = scan(nav, on(nav, HomeFragment.class, R.id.iv_scan), "px1");
        assertEquals("px1", scan.getIntent().getStringExtra("id"));
        assertEquals("培训课程：安全生产专题培训", text(scan, R.id.tv_course_name));
        waitFor(() -> text(scan, R.id.tv_course_time).startsWith("时间："));
        // the same from 发现
        NavigationActivity.mViewPager.setCurrentItem(1);
        ScanQdActivity scan2 = scan(nav, on(nav, NewFragment.class, R.id.iv_scan), "px3");
        assertEquals("培训课程：客户服务技能培训", text(scan2, R.id.tv_course_name));
        // a code that is no training: the stand-in's message, nothing opens; a cancelled scan does nothing
        Intent scanner = scanner(nav, on(nav, NewFragment.class, R.id.iv_scan));
        shadowOf(nav).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "px404"));
        waitForToast("培训不存在");
        // A fresh tap is needed because each result is delivered against a scanner intent started
        // just before it.
        shadowOf(nav).receiveResult(scanner(nav, on(nav, HomeFragment.class, R.id.iv_scan)), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every activity started since the taps. Scanner intents carry only an action and
        // no component, so a null component is let through; no started activity may be
        // ScanQdActivity.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNotEquals(ScanQdActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
    }

    @Test
    public void j10_dashboard() throws Exception {
        Activity nav = home();
        waitFor(() -> text(nav, R.id.tv_mycourse).equals("必学课程(5)") && text(nav, R.id.tv_xxmycourse).equals("选学课程(2)")
                && count(nav, R.id.myzsjsPlanRecycleView) == 3 && count(nav, R.id.myjskhPlanRecycleView) == 2
                && text(nav, R.id.tv_jf).equals(String.valueOf(StubServer.score(1, null, null))));
        // With every menu switch on, all sections are shown at first load.
        for (int id : new int[]{R.id.cl_notice, R.id.videoplayer, R.id.cl_bxkc, R.id.cl_xxkc, R.id.cl_dsjz, R.id.cl_zsjs, R.id.cl_jskh, R.id.cl_zshw})
            assertEquals(View.VISIBLE, nav.findViewById(id).getVisibility());
        // required courses with their progress; two electives and the "add course" card
        assertEquals(5, count(nav, R.id.myCourseRecycleView));
        assertEquals("完成25%", text(course(nav, "班组长管理基础"), R.id.tv_finsh_state));
        assertEquals(3, count(nav, R.id.myxxCourseRecycleView));
        // findViewById returns the first cl_add in the view tree. The add card is the last
        // elective row (index 2 in j13), so this one sits on an earlier course row and is hidden
        // there.
        assertEquals(View.GONE, nav.findViewById(R.id.cl_add).getVisibility());
        assertTrue(rowsShown(nav, R.id.myxxCourseRecycleView).contains("团队建设与激励"));
        // the three newest tutor lectures, the open contests and promotions, the trainings not over
        assertEquals("导师讲座：职业发展规划", text(row((RecyclerView) nav.findViewById(R.id.myPlanRecycleView), 0), R.id.tv_title));
        assertTrue(rowsShown(nav, R.id.myPlanRecycleView).contains("导师讲座：时间管理实战"));
        assertTrue(rowsShown(nav, R.id.myzsjsPlanRecycleView).contains("安全知识竞赛"));
        assertTrue(rowsShown(nav, R.id.myjskhPlanRecycleView).contains("初级主管晋升考核"));
        String trainings = rowsShown(nav, R.id.myLeanrnRecycleView);
        assertEquals(4, count(nav, R.id.myLeanrnRecycleView));
        assertTrue(trainings.contains("安全生产专题培训") && trainings.contains("【进行中】") && trainings.contains("【未开始】"));
        assertFalse(trainings.contains("消防演练"));

        // the back office switches 知识竞赛 off and 张三 adds an elective: a pull reloads
        StubServer.find("menus", "findex", 5).addProperty("showFlag", false);
        // Adding course 105 for userid 1 raises the elective count from 2 to 3 after the pull.
        StubServer.list("myCourses").add(StubServer.obj("userid", 1, "courseId", "105", "addTime", "2025-06-01 09:00:00"));
        refresh(nav);
        waitFor(() -> nav.findViewById(R.id.cl_zsjs).getVisibility() == View.GONE && text(nav, R.id.tv_xxmycourse).equals("选学课程(3)"));
        waitFor(() -> rowsShown(nav, R.id.myxxCourseRecycleView).contains("时间管理"));
        assertEquals(View.VISIBLE, nav.findViewById(R.id.cl_jskh).getVisibility());

        // the stand-in down: the pull ends with the failure instead of spinning on
        waitFor(() -> StubServer.quiet(300));
        SmartRefreshLayout layout = (SmartRefreshLayout) on(nav, HomeFragment.class, R.id.refreshLayout);
        StubServer.stop();
        // autoRefresh() returns true only when a pull actually started; without this check,
        // !spinning below would pass even if nothing ran.
        assertTrue(layout.autoRefresh());
        waitFor(() -> !spinning(layout));
        StubServer.start();
    }

    @Test
    public void j11_homeVideo() {
        // Robolectric's ShadowMediaPlayer only plays sources registered beforehand.
        // MediaInfo(60000, 0) is a 60 000 ms (one-minute) clip with no preparation delay, so the
        // player can reach STATE_PLAYING during waitFor.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity nav = home();
        JzvdStd2 player = (JzvdStd2) on(nav, HomeFragment.class, R.id.videoplayer);
        waitFor(() -> player.jzDataSource != null && player.state == Jzvd.STATE_PLAYING);
        assertEquals(VIDEO, player.jzDataSource.getCurrentUrl());
        assertEquals("安全生产月专题片", player.jzDataSource.title);
        // no top video on the stand-in: the code's message
        for (JsonElement v : StubServer.list("videos")) v.getAsJsonObject().addProperty("top", false);
        refresh(nav);
        waitForToast("无视频信息");

        // the tilt sensor (full screen on turning) listens while Home is shown only
        ActivityController<NavigationActivity> other = Robolectric.buildActivity(NavigationActivity.class).setup();
        // home() and this second NavigationActivity each hold a HomeFragment with its own
        // listener, hence 2. Pausing the second drops only its listener (1), and resuming brings
        // it back (2).
        assertEquals(2, tiltListeners());
        other.pause();
        assertEquals(1, tiltListeners());
        other.resume();
        assertEquals(2, tiltListeners());
    }

    /** A lesson without a video address: the screen opens and nothing fails in the background. */
    @Test
    public void videoWithoutAddress() throws InterruptedException {
        // An array so the handler lambda can record a crash. The default handler catches failures
        // on background threads, which would not reach this test's thread otherwise.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Robolectric.buildActivity(ActivityApiExtendsNormal.class, new Intent().putExtra("from", 3).putExtra("title", "演练")).setup();
            // Gives background work started by setup() time to run and fail before the check.
            Thread.sleep(500);
            assertNull(crash[0]);
        } finally {
            // Restored even when the assertion fails, so later tests keep the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void j12_noticeTicker() {
        Activity nav = home();
        VerticalTextview ticker = (VerticalTextview) on(nav, HomeFragment.class, R.id.vtv_notice);
        // the ticker shows the unread notices, the pinned one first; a tap marks it read and opens what its type names
        waitFor(() -> "公告：清明节放假安排".equals(current(ticker)));
        line(ticker).performClick();
        SysMsgDetailActivity sys = next(SysMsgDetailActivity.class).get();
        assertEquals("sysmsg", sys.getIntent().getStringExtra("type"));
        assertTrue(readBy("9008").contains(1));
        // the ticker moves on after 9 s: each type of notice opens its own screen
        String[][] lines = {
                {"三月学习之星表彰", "9002"}, {"安全生产专题培训即将开始", "9004"}, {"初级主管晋升考核已发布", "9005"},
                {"公开课《高效沟通》开放报名", "9003"}, {"《团队建设与激励》报名成功", "9006"}, {"安全知识竞赛开始报名", "9007"}};
        List<Class<? extends Activity>> screens = Arrays.asList(SysMsgDetailActivity.class, LearnDeailActivity.class,
                PlanDetailActivity.class, AddCourseActivity.class, AddCourseActivity.class, KnowledgePreActivity.class);
        for (int i = 0; i < lines.length; i++) {
            // Each 9-second step of the main looper moves the ticker on by exactly one notice. The
            // rows of lines and screens must therefore stay in the order StubServer's unread
            // notices are shown.
            ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
            assertEquals("公告：" + lines[i][0], current(ticker));
            line(ticker).performClick();
            Intent opened = next(screens.get(i)).get().getIntent();
            if (i == 0) assertEquals("msg", opened.getStringExtra("type"));
            if (i == 1) assertEquals("px1", opened.getStringExtra("pxid"));
            if (i == 2) assertEquals("jskh1", opened.getStringExtra("planId"));
            // A notice of this type opens AddCourseActivity with id "0", not with a course id.
            if (i == 3) assertEquals("0", opened.getStringExtra("id"));
            // This notice names course 104, which is passed on as courseId.
            if (i == 4) assertEquals("104", opened.getStringExtra("courseId"));
            assertTrue(readBy(lines[i][1]).contains(1));
        }
        // a pull brings a new list: a tap opens the notice shown now, not the one in its place before
        StubServer.find("notices", "xxgggId", "9007").add("readBy", new JsonArray());
        refresh(nav);
        waitFor(() -> "公告：安全知识竞赛开始报名".equals(current(ticker)));
        line(ticker).performClick();
        next(KnowledgePreActivity.class);
    }

    @Test
    public void j13_search() {
        Activity nav = home();
        tap(on(nav, HomeFragment.class, R.id.cl_search));
        SearchActivity search = next(SearchActivity.class).get();
        assertEquals("-1", search.getIntent().getStringExtra("type"));
        type(search, R.id.et_key_content, "安全");
        RecyclerView rv = search.findViewById(R.id.rv_main);
        // "安全" matches 8 results across courses, contests, trainings, promotions, news and
        // notices, each opened below.
        waitFor(() -> count(rv) == 8);
        // each kind of result opens its own screen
        assertEquals("115", open(search, rv, "消防安全知识", AddCourseActivity.class).getStringExtra("courseId"));
        assertEquals("知识竞赛", open(search, rv, "安全知识竞赛", KnowledgePreActivity.class).getStringExtra("title"));
        assertEquals("px1", open(search, rv, "安全生产专题培训", LearnDeailActivity.class).getStringExtra("pxid"));
        Intent promotion = open(search, rv, "安全员资格考核", PlanDetailActivity.class);
        assertEquals("jskh4", promotion.getStringExtra("planId"));
        assertEquals(1, promotion.getIntExtra("from", 0));
        assertEquals("3003", open(search, rv, "安全操作示范（视频）", NewsDeailActivity.class).getStringExtra("xwId"));
        Intent msg = open(search, rv, "安全知识竞赛开始报名", SysMsgDetailActivity.class);
        // The notice's intent is run through SysMsgDetailActivity to show that it is enough to
        // load that notice's detail.
        SysMsgDetailActivity detail = Robolectric.buildActivity(SysMsgDetailActivity.class, msg).setup().get();
        waitFor(() -> text(detail, R.id.titleTV).equals("安全知识竞赛开始报名"));
        type(search, R.id.et_key_content, "学习计划");
        waitFor(() -> count(rv) == 2);
        Intent plan = open(search, rv, "新员工入职学习计划", PlanDetailActivity.class);
        assertEquals("plan1", plan.getStringExtra("planId"));
        // The default given to getIntExtra is 1 here and 0 at the promotion above, so each
        // assertion proves the extra was really set, not defaulted.
        assertEquals(0, plan.getIntExtra("from", 1));

        // 发现 searches the news only
        NavigationActivity.mViewPager.setCurrentItem(1);
        tap(on(nav, NewFragment.class, R.id.tv_search));
        SearchActivity news = next(SearchActivity.class).get();
        type(news, R.id.et_key_content, "安全");
        waitFor(() -> titles(news.findViewById(R.id.rv_main)).equals(List.of("安全操作示范（视频）")));

        // a course list searches its own category's courses
        NavigationActivity.mViewPager.setCurrentItem(0);
        tap(row((RecyclerView) on(nav, HomeFragment.class, R.id.myxxCourseRecycleView), 2).findViewById(R.id.cl_add));
        AllCourseTypeActivity all = next(AllCourseTypeActivity.class).get();
        // The all-courses list starts with 8 entries. Picking row 1 switches the category, and the
        // search opened from it carries categoryId "1".
        waitFor(() -> count(all.findViewById(R.id.mRecycleView)) == 8);
        tap(row(all.findViewById(R.id.mRecycleView), 1).findViewById(R.id.allLayout));
        waitFor(() -> text(all, R.id.tv_tvnewsC).equals("管理能力"));
        tap(all.findViewById(R.id.iv_right));
        SearchActivity courses = next(SearchActivity.class).get();
        assertEquals("1", courses.getIntent().getStringExtra("categoryId"));
        type(courses, R.id.et_key_content, "管理");
        waitFor(() -> titles(courses.findViewById(R.id.rv_main)).containsAll(List.of("班组长管理基础", "目标与绩效管理", "时间管理")));
        // Exactly these three courses match in category 1; courses from other categories are left
        // out.
        assertEquals(3, count(courses.findViewById(R.id.rv_main)));
    }

    @Test
    public void j14_tutorLectures() throws Exception {
        Activity nav = home();
        tap(on(nav, HomeFragment.class, R.id.tv_plan_all));
        ActivityController<DsjzActivity> c = next(DsjzActivity.class);
        DsjzActivity list = c.get();
        RecyclerView rv = list.findViewById(R.id.rv_main);
        // The first page holds 12 lectures, and one load-more adds the remaining one, giving 13.
        waitFor(() -> count(rv) == 12);
        assertEquals("导师讲座", text(list, R.id.titleTV));
        assertEquals("导师讲座：职业发展规划", text(row(rv, 0), R.id.tv_title));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> count(rv) == 13);
        tap(row(rv, 12).findViewById(R.id.allLayout));
        ActivityController<NewsDeailActivity> article = next(NewsDeailActivity.class);
        assertEquals("4001", article.getIntent().getStringExtra("xwId"));
        assertEquals("dsjz", article.getIntent().getStringExtra("type"));
        waitFor(() -> text(article.get(), R.id.tv_newstitle).equals("导师讲座：领导力的三个层次"));
        // back from the article: its reading time is reported, the list starts again at page 1
        c.pause();
        article.pause().stop().destroy();
        c.resume();
        waitFor(() -> StubServer.find("readLog", "newsId", "4001") != null);
        waitFor(() -> count(rv) == 12 && text(row(rv, 0), R.id.tv_title).equals("导师讲座：职业发展规划"));

        // the stand-in down: the load-more ends with the failure, and the next one asks for the same page
        SmartRefreshLayout layout = list.findViewById(R.id.refreshLayout);
        failedPull(layout, true);
        assertFalse(spinning(layout));
        // After the failed load-more, the next one must ask for the same page again; asking for
        // the following page would leave the count at 12 instead of 13.
        assertTrue(layout.autoLoadmore());
        waitFor(() -> count(rv) == 13);
    }

    /** appMenu's switches: every section hidden, then shown again; index 8 sets the multi-choice rule. */
    @Test
    public void menuSwitches() {
        int[] sections = {R.id.videoplayer, R.id.cl_bxkc, R.id.cl_xxkc, R.id.cl_dsjz, R.id.cl_zsjs, R.id.cl_jskh, R.id.cl_zshw};
        for (JsonElement m : StubServer.list("menus")) m.getAsJsonObject().addProperty("showFlag", false);
        Activity nav = home();
        // -1 as the default tells "never written" apart from the 0 that switched-off menu index 8
        // stores.
        waitFor(() -> SPUtil.getInt("manyselect", -1) == 0);
        for (int id : sections) assertEquals(View.GONE, nav.findViewById(id).getVisibility());
        assertNull(((JzvdStd2) on(nav, HomeFragment.class, R.id.videoplayer)).jzDataSource);
        // a pull while the video is hidden fetches no video
        refresh(nav);
        waitFor(() -> StubServer.quiet(300));
        assertNull(((JzvdStd2) on(nav, HomeFragment.class, R.id.videoplayer)).jzDataSource);
        for (JsonElement m : StubServer.list("menus")) m.getAsJsonObject().addProperty("showFlag", true);
        refresh(nav);
        // Switching menu index 8 back on must store 1.
        waitFor(() -> SPUtil.getInt("manyselect", -1) == 1);
        for (int id : sections) assertEquals(View.VISIBLE, nav.findViewById(id).getVisibility());
    }

    /** Search: drafts are never found, a notice only by the users it was sent to, an empty text asks nothing. */
    @Test
    public void searchFilters() throws Exception {
        // Signs in as a second user, so notices sent only to other users must not be found.
        Activity nav = signIn("13800000002", "123456");
        tap(on(nav, HomeFragment.class, R.id.cl_search));
        SearchActivity search = next(SearchActivity.class).get();
        RecyclerView rv = search.findViewById(R.id.rv_main);
        type(search, R.id.et_key_content, "晋升考核");
        // Compared as lists, so the order of the results is checked as well.
        waitFor(() -> titles(rv).equals(List.of("初级主管晋升考核", "班组长晋升考核")));
        type(search, R.id.et_key_content, "贿赂");
        waitFor(() -> count(rv) == 0);
        type(search, R.id.et_key_content, "合规");
        waitFor(() -> titles(rv).equals(List.of("年度合规学习计划", "合规知识竞赛")));
        type(search, R.id.et_key_content, "年中总结");
        waitFor(() -> count(rv) == 0);
        // the clear icon empties the text and hides itself
        tap(search.findViewById(R.id.iv_right));
        assertEquals("", text(search, R.id.et_key_content));
        assertEquals(View.GONE, search.findViewById(R.id.iv_right).getVisibility());

        // the answer for an earlier text that comes after the one for the text now is passed over
        StubServer.register("findByKeyword", r -> {
            // Holds back the answer for "晋升" until the later "合规" search has answered first.
            if (r.str("keyword").equals("晋升")) StubServer.class.wait(2000); // lets the later search answer first
            return List.of(StubServer.obj("type", 6, "id", "3001", "title", r.str("keyword")));
        });
        try {
            type(search, R.id.et_key_content, "晋升");
            type(search, R.id.et_key_content, "合规");
            waitFor(() -> StubServer.quiet(300));
            // The late answer for "晋升" arrives after the one for "合规" and must not replace it.
            assertEquals(List.of("合规"), titles(rv));
        } finally {
            StubServer.stop(); // back to the stand-in's own calls
            StubServer.start();
        }
    }

    // ---- helpers ----

    /** Home's accelerometer listeners now registered. */
    private static long tiltListeners() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        return shadowOf(sensors).getListeners().stream().filter(l -> l instanceof Jzvd.JZAutoFullscreenListener).count();
    }

    private static Activity home() {
        Activity nav = signIn("13800000001", "123456");
        // Waits until the three tutor lectures and at least one training are shown, so every test
        // starts from a filled dashboard.
        waitFor(() -> count(nav, R.id.myPlanRecycleView) == 3 && count(nav, R.id.myLeanrnRecycleView) > 0);
        return nav;
    }

    /** A view of one of the main screen's tab fragments. */
    private static View on(Activity nav, Class<? extends Fragment> tab, int id) {
        // Only the first fragment of the given class is used. Its view must already exist.
        for (Fragment f : ((FragmentActivity) nav).getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The scan icon tapped: the scanner's intent. */
    private static Intent scanner(Activity nav, View icon) {
        tap(icon);
        Intent scanner;
        do {
            scanner = shadowOf(nav).getNextStartedActivity();
            if (scanner == null) fail("no scanner started");
        } while (!"com.google.zxing.client.android.SCAN".equals(scanner.getAction()));
        return scanner;
    }

    /** The card of one of Home's required courses. */
    private static View course(Activity nav, String name) {
        RecyclerView rv = nav.findViewById(R.id.myCourseRecycleView);
        for (int i = 0; i < count(rv); i++)
            if (text(row(rv, i), R.id.tv_name).equals(name)) return row(rv, i);
        throw new AssertionError("no course " + name);
    }

    private static ScanQdActivity scan(Activity nav, View icon, String code) {
        shadowOf(nav).receiveResult(scanner(nav, icon), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return next(ScanQdActivity.class).get();
    }

    private static void refresh(Activity nav) {
        ((SmartRefreshLayout) on(nav, HomeFragment.class, R.id.refreshLayout)).autoRefresh();
    }

    private static String current(VerticalTextview ticker) {
        shadowOf(Looper.getMainLooper()).idle();
        // Runs pending main-looper work first, so text the switcher has posted is already in
        // place.
        return String.valueOf(line(ticker).getText());
    }

    /** The ticker's line now showing. (Robolectric's ViewAnimator shadow keeps its own displayed index, so the
     * switcher writes every line into the same child, its "next" view; on a device that is the shown one.) */
    private static TextView line(VerticalTextview ticker) {
        return (TextView) ticker.getNextView();
    }

    private static List<Integer> readBy(String notice) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : StubServer.find("notices", "xxgggId", notice).getAsJsonArray("readBy")) out.add(e.getAsInt());
        return out;
    }

    /** Taps the search result with this title; the intent it started, for the screen expected. */
    private static Intent open(SearchActivity search, RecyclerView rv, String title, Class<? extends Activity> screen) {
        for (int i = 0; i < count(rv); i++)
            if (text(row(rv, i), R.id.tv_title).equals(title)) {
                tap(row(rv, i));
                Intent intent = shadowOf(search).getNextStartedActivity();
                assertEquals(screen.getName(), intent.getComponent().getClassName());
                return intent;
            }
        throw new AssertionError("no result " + title);
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) out.add(text(row(rv, i), R.id.tv_title));
        return out;
    }

    private static int count(Activity a, int id) {
        return count((RecyclerView) a.findViewById(id));
    }

    /** The visible texts of every row of a list, "|" after each. */
    private static String rowsShown(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(rv); i++) shown(row(rv, i), sb);
        return sb.toString();
    }

    private static void shown(View v, StringBuilder sb) {
        // Hidden views and everything below them are left out, so the returned string holds only
        // what a user would see.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), sb);
    }
}
