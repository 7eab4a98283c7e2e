/*
 * Drives the course screens end to end through Robolectric against StubServer and checks both what
 * each screen shows and what StubServer holds afterwards. The helpers home, catalogue and detail
 * build on one another. Each one waits for a known count or text before it returns, so every test
 * starts from a screen whose data has already arrived. Tests that need changed data seed or strip
 * StubServer records before the first screen opens, so the app loads the changed state. The
 * private lookups at the end read StubServer's lists directly, confirming what a tap wrote or
 * removed.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AllCourseTypeActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AllTypeActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.SortTypeActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.TypeActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: courses (J15–J24). */
public class CourseTest extends AppTestBase {
    /**
     * The toast the detail screen shows when a lesson is tapped before its course is in the user's
     * courses.
     */
    private static final String NOT_ADDED = "该课程您还未添加到我的课程中，请添加后再学习！";

    /** Home, signed in as 张三 (electives 104 and 111 added; required 101, 102, 110, 115, 116). */
    private static Activity home() {
        // Signs in as the account whose records carry userid 1, the id that myCourse, log and the
        // category-order check below look for.
        Activity nav = signIn("13800000001", "123456");
        // Three items: the two added electives plus the trailing add card that catalogue taps at
        // row 2.
        waitFor(() -> count(nav.findViewById(R.id.myxxCourseRecycleView)) == 3);
        return nav;
    }

    /** 全部课程, reached by the "add course" card after the home electives. */
    private static Activity catalogue() {
        Activity nav = home();
        RecyclerView electives = nav.findViewById(R.id.myxxCourseRecycleView);
        // row lays the card out first, since an unlaid row has no holder; tap moves the clock a
        // second past the app's double-tap guard.
        tap(row(electives, 2).findViewById(R.id.cl_add));
        // next skips any other activity started on the way, so a stray start does not break the
        // chain.
        Activity all = next(AllCourseTypeActivity.class).get();
        // Eight category cells (j15 names cell 0, 1 and 7) and a first page in the list below;
        // later steps index these cells directly.
        waitFor(() -> count(all.findViewById(R.id.mRecycleView)) == 8 && count(all.findViewById(R.id.mNewRecycleView)) > 0);
        return all;
    }

    /** The detail of a course, opened from its row in its category's list of 全部课程 (paging on as needed). */
    private static ActivityController<AddCourseActivity> detail(Activity all, int categoryCell, String title) {
        tap(row(all.findViewById(R.id.mRecycleView), categoryCell).findViewById(R.id.allLayout));
        RecyclerView list = all.findViewById(R.id.mNewRecycleView);
        // Waiting on the learner-count text means row 0 is bound with loaded course data, not just
        // that the adapter has items.
        waitFor(() -> count(list) > 0 && shown(row(list, 0)).contains("人学习"));
        // Scans rows in order and asks for the next page whenever the scan reaches the end. For
        // example, with 12 rows and the title at row 14, i reaches 12, a load-more brings the
        // count to 17, and the scan goes on. If a page adds nothing, waitFor fails after its
        // timeout.
        for (int i = 0; ; i++) {
            if (i == count(list)) {
                // A copy of i, because the lambda below needs an effectively final value.
                int had = i;
                AllCourseTypeActivity.smartRefreshLayout.autoLoadmore();
                waitFor(() -> count(list) > had);
            }
            // This shown is CourseTest's own static one, which hides the base class's version and
            // also lays out nested lists.
            if (shown(row(list, i)).contains(title)) {
                tap(row(list, i).findViewById(R.id.allLayout));
                break;
            }
        }
        // The controller is returned, not just the activity, so tests can pause and resume the
        // screen to make it reload.
        ActivityController<AddCourseActivity> d = next(AddCourseActivity.class);
        opened(d.get(), title);
        return d;
    }

    private static ActivityController<AddCourseActivity> detail(int categoryCell, String title) {
        return detail(catalogue(), categoryCell, title);
    }

    private static void opened(Activity d, String title) {
        // Later assertions read these four views directly, so all of them must be filled before
        // detail returns.
        waitFor(() -> text(d, R.id.tv_name).equals(title) && count(d.findViewById(R.id.mRecycleView)) > 0
                && !text(d, R.id.tv_good_num).isEmpty() && !text(d, R.id.tv_data).isEmpty());
    }

    /**
     * Paging in 全部课程: the latest list is 12 rows, then 17 after one load-more. Category 1 gives 8,
     * then 9 after a failed load-more and a retry, which shows the failed page is not skipped.
     * Going back to cell 0 starts again from the first page of 12.
     */
    @Test
    public void j15_allCourses() {
        Activity all = catalogue();
        RecyclerView grid = all.findViewById(R.id.mRecycleView);
        assertEquals("最新课程", text(row(grid, 0), R.id.tv_type));
        assertEquals("管理能力", text(row(grid, 1), R.id.tv_type));
        assertEquals("全部分类", text(row(grid, 7), R.id.tv_type));
        RecyclerView list = all.findViewById(R.id.mNewRecycleView);
        assertEquals(12, count(list));
        assertTrue(shown(row(list, 0)).contains("目标与绩效管理"));
        AllCourseTypeActivity.smartRefreshLayout.autoLoadmore();
        waitFor(() -> count(list) == 17);
        tap(row(grid, 1).findViewById(R.id.allLayout));
        waitFor(() -> count(list) == 8 && shown(row(list, 0)).contains("人学习"));
        assertEquals("管理能力", text(all, R.id.tv_tvnewsC));
        // a load-more that fails ends, and the next one asks for the same page
        failedPull(AllCourseTypeActivity.smartRefreshLayout, true);
        AllCourseTypeActivity.smartRefreshLayout.autoLoadmore();
        waitFor(() -> count(list) == 9);
        assertTrue(shown(row(list, 8)).contains("团队建设与激励"));
        // Reselecting the first cell must reset the list to its first page (12), not keep the 17
        // loaded earlier.
        tap(row(grid, 0).findViewById(R.id.allLayout));
        waitFor(() -> text(all, R.id.tv_tvnewsC).equals("最新课程") && count(list) == 12);
    }

    /**
     * The "all" link opens the list of whichever category is selected: first the default cell,
     * then 管理能力 after switching. Each list shows 5 rows, and after a failed load-more and a retry
     * it reaches the same 9 that j15 counts.
     */
    @Test
    public void j16_categoryList() {
        Activity all = catalogue();
        tap(all.findViewById(R.id.tv_all_content));
        Activity latest = next(TypeActivity.class).get();
        RecyclerView rows = latest.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 5);
        assertEquals("最新课程", text(latest, R.id.titleTV));
        tap(row(all.findViewById(R.id.mRecycleView), 1).findViewById(R.id.allLayout));
        waitFor(() -> text(all, R.id.tv_tvnewsC).equals("管理能力"));
        tap(all.findViewById(R.id.tv_all_content));
        Activity cat = next(TypeActivity.class).get();
        RecyclerView list = cat.findViewById(R.id.rv_main);
        waitFor(() -> count(list) == 5);
        assertEquals("管理能力", text(cat, R.id.titleTV));
        assertTrue(shown(row(list, 0)).contains("目标与绩效管理"));
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = cat.findViewById(R.id.refreshLayout);
        failedPull(pull, true);
        pull.autoLoadmore();
        waitFor(() -> count(list) == 9);
    }

    /**
     * The full category grid: cell 3 opens its own list of 2 courses, with the category name as
     * the title.
     */
    @Test
    public void j17_allCategories() {
        ActivityController<AllTypeActivity> screen = allTypes(catalogue());
        Activity types = screen.get();
        RecyclerView grid = types.findViewById(R.id.rv_main);
        assertEquals("全部分类", text(types, R.id.titleTV));
        assertEquals("企业文化", text(row(grid, 7), R.id.tv_type));
        tap(row(grid, 3));
        Activity cat = next(TypeActivity.class).get();
        waitFor(() -> count(cat.findViewById(R.id.rv_main)) == 2);
        assertEquals("安全生产", text(cat, R.id.titleTV));
        // closed, it leaves no view of it behind
        screen.pause().stop().destroy();
        // Destroying the screen must clear the static layout reference, or the next test would
        // reach a dead view through it.
        assertNull(AllTypeActivity.smartRefreshLayout);
    }

    /**
     * Cell 7 of the catalogue grid opens the full category grid; the method waits for its 8 tiles.
     */
    private static ActivityController<AllTypeActivity> allTypes(Activity all) {
        tap(row(all.findViewById(R.id.mRecycleView), 7).findViewById(R.id.allLayout));
        ActivityController<AllTypeActivity> types = next(AllTypeActivity.class);
        waitFor(() -> count(types.get().findViewById(R.id.rv_main)) == 8);
        return types;
    }

    /**
     * A drag on the sort screen moves tile 0 to slot 2. Once the sort screen closes, both the full
     * grid and the catalogue show the new order. The catalogue's index is one higher (3) because
     * its cell 0 is the latest-courses cell. The order is also saved for userid 1.
     */
    @Test
    public void j18_sortCategories() {
        Activity all = catalogue();
        Activity types = allTypes(all).get();
        tap(types.findViewById(R.id.iv_right));
        ActivityController<SortTypeActivity> sort = next(SortTypeActivity.class);
        GridView grid = sort.get().findViewById(R.id.grid_tips);
        // Lets the grid lay out its item views, since getChildAt returns only laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on item 0 is what starts the drag that the following move and release
        // complete.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View target = grid.getChildAt(2);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The grids are checked only after the sort screen is destroyed, with waitFor allowing the
        // new order time to arrive.
        sort.pause().stop().destroy();
        RecyclerView tiles = types.findViewById(R.id.rv_main);
        waitFor(() -> text(row(tiles, 2), R.id.tv_type).equals("管理能力"));
        assertEquals("营销技巧", text(row(tiles, 0), R.id.tv_type));
        assertEquals("产品知识", text(row(tiles, 1), R.id.tv_type));
        RecyclerView icons = all.findViewById(R.id.mRecycleView);
        waitFor(() -> text(row(icons, 3), R.id.tv_type).equals("管理能力"));
        assertEquals("2", StubServer.find("categoryOrders", "userid", 1).getAsJsonArray("ids").get(0).getAsString());
    }

    /**
     * Course 101 (listed as required in home's note): 4 lessons with 1 learned gives "(1/4)", no
     * comments yet, and no add or remove button.
     */
    @Test
    public void j19_courseDetail() {
        Activity d = detail(1, "班组长管理基础").get();
        assertEquals("讲师：陈明", text(d, R.id.tv_teacher));
        assertEquals("课程积分：5", text(d, R.id.tv_course_jf));
        assertEquals("(1/4)", text(d, R.id.tv_course_root));
        RecyclerView lessons = d.findViewById(R.id.mRecycleView);
        assertEquals(4, count(lessons));
        assertEquals("【第1课时】班组长管理基础：视频讲解", text(row(lessons, 0), R.id.tv_title));
        assertEquals("【已学习】", text(row(lessons, 0), R.id.tv_state));
        assertEquals("【未学习】", text(row(lessons, 1), R.id.tv_state));
        assertEquals("【考试】班组长管理基础考试", text(d, R.id.tv_title));
        assertEquals("未考试", text(d, R.id.tv_state));
        assertEquals("0人已考试", text(d, R.id.tv_people));
        assertEquals("0", text(d, R.id.tv_good_num));
        assertEquals("已显示全部观点", text(d, R.id.tv_data));
        assertEquals(View.GONE, d.findViewById(R.id.rightTitleTV).getVisibility());
    }

    /**
     * Course 105 is an elective not yet added. A lesson tap only shows the gate toast and starts
     * nothing. Adding creates a myCourses record for userid 1, and cancelling removes it.
     */
    @Test
    public void j20_addAndRemoveElective() {
        Activity d = detail(1, "时间管理").get();
        assertEquals("添加", text(d, R.id.rightTitleTV));
        tap(row(d.findViewById(R.id.mRecycleView), 0));
        waitForToast(NOT_ADDED);
        assertNull(shadowOf(d).peekNextStartedActivity());
        tap(d.findViewById(R.id.rightTitleTV));
        waitForToast("添加成功");
        waitFor(() -> text(d, R.id.rightTitleTV).equals("取消"));
        assertNotNull(myCourse(1, "105"));
        tap(d.findViewById(R.id.rightTitleTV));
        waitForToast("取消成功");
        waitFor(() -> text(d, R.id.rightTitleTV).equals("添加"));
        assertNull(myCourse(1, "105"));
    }

    /**
     * Like and collect toggle independently and each keeps its own marks record. After both taps
     * there are 2, after unliking only the collect record remains, and after uncollecting there
     * are none.
     */
    @Test
    public void j21_likeAndCollect() {
        Activity d = detail(1, "班组长管理基础").get();
        tap(d.findViewById(R.id.iv_good));
        waitFor(() -> text(d, R.id.tv_good_num).equals("1"));
        tap(d.findViewById(R.id.iv_collect));
        waitFor(() -> text(d, R.id.tv_collect_num).equals("1"));
        assertEquals(2, marks("101").size());
        tap(d.findViewById(R.id.iv_good));
        waitFor(() -> text(d, R.id.tv_good_num).equals("0"));
        assertEquals("collect", marks("101").get(0).get("what").getAsString());
        tap(d.findViewById(R.id.iv_collect));
        waitFor(() -> text(d, R.id.tv_collect_num).equals("0"));
        assertTrue(marks("101").isEmpty());
    }

    /**
     * Six comments from userid 2 are seeded before the detail opens, so the footer offers 点击加载. An
     * empty post only shows the error toast. The new comment is stored with id 7, after the seeded
     * 1 to 6, and appears first with the poster's name. The first page holds 6 rows, and the
     * footer loads the 7th.
     */
    @Test
    public void j22_comments() {
        for (int i = 1; i <= 6; i++)
            StubServer.list("comments").add(StubServer.obj("id", i, "kind", "course", "targetId", "101", "userid", 2, "content", "观点" + i, "time", "2025-05-0" + i));
        Activity d = detail(1, "班组长管理基础").get();
        assertEquals("点击加载", text(d, R.id.tv_data));
        tap(d.findViewById(R.id.editText));
        Dialog input = ShadowDialog.getLatestDialog();
        tap(input.findViewById(R.id.tv_fabu));
        waitForToast("请输入评论内容");
        ((TextView) input.findViewById(R.id.et_content)).setText("讲得很实用");
        tap(input.findViewById(R.id.tv_fabu));
        waitForToast("评论成功");
        RecyclerView comments = d.findViewById(R.id.mplRecycleView);
        waitFor(() -> count(comments) == 6 && shown(row(comments, 0)).contains("讲得很实用"));
        assertTrue(shown(row(comments, 0)).contains("张三"));
        assertEquals("讲得很实用", StubServer.find("comments", "id", 7).get("content").getAsString());
        tap(d.findViewById(R.id.tv_data));
        waitFor(() -> count(comments) == 7);
        assertEquals("已显示全部观点", text(d, R.id.tv_data));
    }

    @Test
    public void j23_studyLessons() {
        ((JsonObject) StubServer.find("courses", "xxglKcglId", "101").getAsJsonArray("lessons").get(1)).remove("kjglSckj"); // a document without its file
        // One catalogue is kept, so two details can be opened from it in turn.
        Activity all = catalogue();
        ActivityController<AddCourseActivity> dc = detail(all, 1, "高效沟通");
        Activity d = dc.get();
        RecyclerView lessons = d.findViewById(R.id.mRecycleView);
        // Robolectric's media player reports 90000 ms for lesson 1021's file, which the player
        // screen shows as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example:8802/file/course/1021.mp4"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        tap(row(lessons, 0));
        ActivityController<ActivityApiExtendsNormal> video = next(ActivityApiExtendsNormal.class);
        assertEquals("播放次数：0", text(video.get(), R.id.tv_play_cs));
        waitFor(() -> text(video.get(), R.id.tv_time).equals("课程时长：01:30"));
        // Seventy seconds of main-looper time pass while the video is open; closing the screen
        // must record exactly 70 s for lesson 1021.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        video.pause().stop().destroy();
        waitFor(() -> log("1021") != null);
        assertEquals(70, log("1021").get("seconds").getAsInt());
        // Pausing and resuming makes the detail reload its progress; 70 s of the 90 s lesson
        // counts as learned, giving (1/2).
        dc.pause().resume();
        waitFor(() -> text(d, R.id.tv_course_root).equals("(1/2)"));
        assertEquals("【已学习】", text(row(lessons, 0), R.id.tv_state));
        tap(row(lessons, 1));
        // The document lesson opens in a web viewer whose URL carries the record flag, lesson id
        // 1022, the user and the file. After the viewer closes, the course reaches (2/2).
        ActivityController<WebViewActivity> doc = next(WebViewActivity.class);
        String url = shadowOf((WebView) doc.get().findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://docs.example:8803/?record=1&sn=0&did=1022&uid="));
        assertTrue(url, url.endsWith("&furl=https://app.example:8802/file/course/1022.pdf"));
        doc.pause().stop().destroy();
        dc.pause().resume();
        waitFor(() -> text(d, R.id.tv_course_root).equals("(2/2)"));

        Activity c = detail(all, 1, "班组长管理基础").get();
        RecyclerView rows = c.findViewById(R.id.mRecycleView);
        // In course 101, an image lesson is handed over as the wdurl extra, and an html lesson is
        // loaded directly into the WebView. The lesson stripped of its file starts nothing.
        tap(row(rows, 2));
        assertEquals("https://app.example:8802/file/course/1013.png", next(WebViewActivity.class).get().getIntent().getStringExtra("wdurl"));
        tap(row(rows, 3));
        WebView link = next(WebViewActivity.class).get().findViewById(R.id.mWebView);
        assertEquals("https://app.example:8802/file/course/1014.html", shadowOf(link).getLastLoadedUrl());
        tap(row(rows, 1));
        assertNull(shadowOf(c).peekNextStartedActivity());
    }

    /**
     * The electives list reached from home has 2 rows. Edit mode shows selection icons, one tap
     * picks 1, and select-all picks 2. Deleting both leaves the empty message and removes course
     * 104 from userid 1's records.
     */
    @Test
    public void j24_myCourses() throws Exception {
        Activity nav = home();
        tap(nav.findViewById(R.id.tv_xxmycourse_all));
        Activity mine = next(MyCourseActivity.class).get();
        RecyclerView rows = mine.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 2);
        failedPull(mine.findViewById(R.id.refreshLayout), false); // the list refreshes again after the removal below
        assertEquals("选修课程", text(mine, R.id.titleTV));
        assertTrue(shown(row(rows, 0)).contains("选"));
        assertTrue(shown(rows).contains("团队建设与激励") && shown(rows).contains("电话营销话术"));
        assertEquals("1/2", text(row(rows, 0), R.id.tv_kj));
        tap(mine.findViewById(R.id.rightTitleTV));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_select).getVisibility());
        tap(row(rows, 0).findViewById(R.id.v_btn));
        // selectId is a static on the adapter, so the picks are read there, not from a view.
        assertEquals(1, com.soldevex.wyxy.ui.adpter.MyCourseAdapter.selectId.size());
        tap(mine.findViewById(R.id.tv_all_select));
        assertEquals(2, com.soldevex.wyxy.ui.adpter.MyCourseAdapter.selectId.size());
        tap(mine.findViewById(R.id.btn_delete));
        waitForToast("移除成功");
        waitFor(() -> count(rows) == 0);
        assertEquals("暂无课程数据", text(mine, R.id.tv_no_msg_data));
        assertNull(myCourse(1, "104"));
    }

    /** The rules under J15–J24: a user's category order is theirs, likes count per user, the add-before-study gate, progress by time watched. */
    @Test
    public void rules_orderLikesGateProgress() {
        StubServer.list("categoryOrders").add(StubServer.obj("userid", 2, "ids", new String[]{"8", "7"}));
        StubServer.list("marks").add(StubServer.obj("userid", 2, "kind", "course", "targetId", "107", "what", "good"));
        Activity all = catalogue();
        assertEquals("管理能力", text(row(all.findViewById(R.id.mRecycleView), 1), R.id.tv_type));
        ActivityController<AddCourseActivity> dc = detail(all, 1, "问题分析与解决");
        Activity d = dc.get();
        assertEquals("1", text(d, R.id.tv_good_num));
        tap(d.findViewById(R.id.iv_good));
        waitFor(() -> text(d, R.id.tv_good_num).equals("2"));
        assertEquals(2, marks("107").size());

        RecyclerView rows = d.findViewById(R.id.mRecycleView);
        // In this unadded course, row 1 opens its viewer while row 0 gets the gate toast.
        tap(row(rows, 1));
        assertNotNull(next(WebViewActivity.class));
        tap(row(rows, 0));
        waitForToast(NOT_ADDED);

        // Study time is reported straight to the server for userid 1. With 30 s on lesson 1071 and
        // 1 s on 1072, only 1072 counts, giving (1/2). After a further report of 60 s on 1071,
        // both count, giving (2/2).
        server.CourseApi.study(1, "1071", 30);
        server.CourseApi.study(1, "1072", 1);
        dc.pause().resume();
        waitFor(() -> text(d, R.id.tv_course_root).equals("(1/2)"));
        assertEquals("【未学习】", text(row(rows, 0), R.id.tv_state));
        server.CourseApi.study(1, "1071", 60);
        dc.pause().resume();
        waitFor(() -> text(d, R.id.tv_course_root).equals("(2/2)"));
        assertEquals("【已学习】", text(row(rows, 0), R.id.tv_state));
    }

    /** Home's cards and 我的课程: a tag without a colour, a required course without dates, a required pick among others, rows recycled. */
    @Test
    public void myCourses_tagsDatesAndPicks() {
        StubServer.find("courses", "xxglKcglId", "101").remove("keyWordStyle");
        StubServer.find("courses", "xxglKcglId", "102").remove("startDate");
        RecyclerView cards = home().findViewById(R.id.myCourseRecycleView);
        waitFor(() -> count(cards) == 5);
        // Rebinds the card of 班组长管理基础 to 高效沟通's position, the way a recycled view is bound.
        assertEquals("", text(rebind(cards, index(cards, R.id.tv_name, "班组长管理基础"), index(cards, R.id.tv_name, "高效沟通")), R.id.tv_time));

        // Built without the intent that home sends, this list holds 5 rows, including required
        // ones and a row marked "选".
        Activity mine = org.robolectric.Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 5);
        int bx = index(rows, R.id.tv_title, "班组长管理基础"), undated = index(rows, R.id.tv_title, "高效沟通"), xx = index(rows, R.id.tv_need, "选");
        assertEquals("重点", text(row(rows, bx), R.id.tv_keyword));
        tap(mine.findViewById(R.id.rightTitleTV));
        tap(row(rows, bx).findViewById(R.id.v_btn));
        tap(row(rows, xx).findViewById(R.id.v_btn));
        tap(mine.findViewById(R.id.btn_delete));
        waitForToast("必修课程不能移除");
        View recycled = rebind(rows, bx, undated);
        assertEquals("", text(recycled, R.id.tv_time));
        tap(recycled.findViewById(R.id.v_btn));
        // The rebound row adds a third pick to the two made before the refused delete.
        assertEquals(3, com.soldevex.wyxy.ui.adpter.MyCourseAdapter.selectId.size());
        tap(mine.findViewById(R.id.rightTitleTV)); // 取消 drops the picks
        assertTrue(com.soldevex.wyxy.ui.adpter.MyCourseAdapter.selectId.isEmpty());
    }

    // ---- helpers ----

    private static int index(RecyclerView rv, int id, String shown) {
        // A linear search that lays out each row in turn; the first row whose view id shows the
        // text wins, and the search throws when none does.
        for (int i = 0; i < count(rv); i++) if (text(row(rv, i), id).equals(shown)) return i;
        throw new AssertionError("no row " + shown);
    }

    /** The texts a view shows (its visible TextViews). */
    protected static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Before walking a non-empty RecyclerView, row 0 is laid out so the list has children to
        // read; j24 reads a whole list this way.
        if (v instanceof RecyclerView && count((RecyclerView) v) > 0) row((RecyclerView) v, 0);
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static JsonObject myCourse(int userid, String courseId) {
        // The first myCourses record matching both user and course, or null, which j20, j24 read
        // as "not added".
        for (JsonElement e : StubServer.list("myCourses"))
            if (e.getAsJsonObject().get("userid").getAsInt() == userid && e.getAsJsonObject().get("courseId").getAsString().equals(courseId))
                return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> marks(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        // Course marks of every user and every kind (good or collect), in stored order; j21 reads
        // index 0 after unliking.
        for (JsonElement e : StubServer.list("marks"))
            if (e.getAsJsonObject().get("kind").getAsString().equals("course") && e.getAsJsonObject().get("targetId").getAsString().equals(courseId))
                out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject log(String did) {
        // Looks up the study log of userid 1 only, by lesson id; null until the closed player has
        // reported its time.
        for (JsonElement e : StubServer.list("studyLog"))
            if (e.getAsJsonObject().get("userid").getAsInt() == 1 && e.getAsJsonObject().get("did").getAsString().equals(did)) return e.getAsJsonObject();
        return null;
    }
}
