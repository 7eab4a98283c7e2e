/*
 * Robolectric tests drive the discover tab of the main screen against StubServer. Each test signs
 * in, picks category tabs, opens article details, and likes, collects or comments. It then reads
 * StubServer's lists ("marks", "comments", "readLog", "news") to check what the app sent. Tests
 * seed those lists before the screens load, because the app reads them only then. discover, page
 * and opened chain into one path (main tab, category page, detail screen), and each waits until
 * the asynchronous answers are drawn before returning. collections walks Me into the collection
 * screen and keeps that activity in collectActivity for later taps.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.wyxy.data.bean.DataBean;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.me.collect.CollectActivity;
import com.soldevex.wyxy.ui.main.me.collect.CollectCourseFragment;
import com.soldevex.wyxy.ui.main.me.collect.CollectNewFragment;
import com.soldevex.wyxy.ui.main.news.NewFragment;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.StubServer.list;
import static server.StubServer.obj;

/** Issue 10: the 发现 tab, articles and collections (J47–J51, J71, J72). */
public class NewsTest extends AppTestBase {
    /**
     * shown joins visible texts with "|", so NOTICE + "|" at the start of a row's text matches
     * this title only as the row's first visible text.
     */
    private static final String NOTICE = "关于端午节放假安排的通知"; // 1008, the newest recommended article

    /** The main screen of 张三 (userid 1), on the 发现 tab with its category tabs built. */
    private static Activity discover(String user) {
        // Tab 1 of the bottom TabLayout is the discover tab. Selecting it is what builds the
        // category tabs, so the wait below depends on this order.
        Activity nav = signIn(user, "123456");
        ((TabLayout) nav.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        TabLayout tabs = nav.findViewById(R.id.mNewsTabLayout);
        // The four category tabs come from an answer. getTabAt returns null for an index not yet
        // built, so page would fail on later tabs without this wait.
        waitFor(() -> tabs.getTabCount() == 4);
        return nav;
    }

    /** The page of a 发现 category tab (0 推荐), chosen as a user taps it; waits for its first rows. */
    private static View page(Activity nav, int tab) {
        ((TabLayout) nav.findViewById(R.id.mNewsTabLayout)).getTabAt(tab).select();
        // Draining the main looper lets the ViewPager2 attach the child fragment of the newly
        // selected tab before the fragment lists are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // Category pages live under NewFragment's child fragment manager. A page matches when its
        // "type" argument equals the tab index and it already has a view; if none matches, the
        // AssertionError below names the tab.
        for (Fragment f : ((FragmentActivity) nav).getSupportFragmentManager().getFragments())
            if (f instanceof NewFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c.getArguments().getInt("type") == tab && c.getView() != null) {
                        View v = c.getView();
                        // Returns only once the list has a row, so callers can read row 0 at once.
                        // A category with no articles would keep this wait from succeeding.
                        waitFor(() -> count(v.findViewById(R.id.mRecycleViewList)) > 0);
                        return v;
                    }
        throw new AssertionError("no page " + tab);
    }

    /** An article opened from the recommended list (推荐 row), waiting for its detail, likes and comments. */
    private static ActivityController<NewsDeailActivity> recommended(Activity nav, int rowIndex) {
        // Page 0 is the recommended tab. The tap must come before opened, which picks up the
        // activity the tap started.
        tap(row(page(nav, 0).findViewById(R.id.mRecycleViewList), rowIndex));
        return opened();
    }

    /**
     * Takes the detail activity started by the caller's tap, so the caller must tap first.
     */
    private static ActivityController<NewsDeailActivity> opened() {
        ActivityController<NewsDeailActivity> d = next(NewsDeailActivity.class);
        Activity a = d.get();
        // The detail shows article, likes and comments from separate answers. The wait needs the
        // publisher line, a non-empty like count and the comment footer, so all three are on
        // screen.
        waitFor(() -> text(a, R.id.tv_time).startsWith("发布人：") && !text(a, R.id.tv_good_num).isEmpty() && !text(a, R.id.tv_data).isEmpty());
        return d;
    }

    @Test
    public void j47_discoverTab() {
        // The seeded course point of 15 plus the point that signing in earns gives the "16"
        // checked on tv_jf below.
        list("pointLog").add(obj("userid", 1, "rule", "course", "score", 15, "date", "2025-05-01"));
        Activity nav = discover("13800000001");
        TabLayout tabs = nav.findViewById(R.id.mNewsTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("推荐", "公司动态", "行业资讯", "学习园地"), titles);
        waitFor(() -> text(nav, R.id.tv_jf).equals("16")); // 15 and the sign-in's login point

        View rec = page(nav, 0);
        RecyclerView rows = rec.findViewById(R.id.mRecycleViewList);
        // The recommended list shows six rows, newest first. The first row shows its publisher and
        // a date-only publish time.
        assertEquals(6, count(rows));
        String first = shown(row(rows, 0));
        assertTrue(first, first.startsWith(NOTICE + "|") && first.contains("发布人：行政部|") && first.contains("发布时间：2025-05-28 |"));
        // The banner's slides come from the same page: three slides, the first with an image URL
        // ending in its file key.
        Banner banner = rec.findViewById(R.id.m_banner);
        BannerAdapter<?, ?> slides = banner.getAdapter();
        assertEquals(3, slides.getRealCount());
        assertEquals("公司召开年度工作会议", ((DataBean) slides.getData(0)).title);
        assertTrue(((DataBean) slides.getData(0)).imageUrl.endsWith("fileKey=news1001.png"));

        // ViewPager2 creates item holders only after measure and layout. Without these calls,
        // findViewHolderForAdapterPosition below returns null; 1080 by 600 gives the banner an
        // exact size.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 600);
        ViewPager2 pager = banner.getViewPager2();
        // ViewPager2's first child is its internal RecyclerView, which holds the slide views.
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        tap(inner.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView);
        assertEquals("公司召开年度工作会议", text(opened().get(), R.id.tv_newstitle));

        // Row 1 of the list is the same article as the first slide, and its id travels to the
        // detail screen as the "xwId" extra.
        tap(row(rows, 1));
        NewsDeailActivity second = opened().get();
        assertEquals("公司召开年度工作会议", text(second, R.id.tv_newstitle));
        assertEquals("1001", second.getIntent().getStringExtra("xwId"));
    }

    @Test
    public void j48_categoryTags() throws Exception {
        Activity nav = discover("13800000001");
        // Page 1 is a category page with a tag strip. The first tag starts selected in #D43030 and
        // the others stay #505050.
        View company = page(nav, 1);
        RecyclerView tags = company.findViewById(R.id.mTags), rows = company.findViewById(R.id.mRecycleViewList);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(2, count(tags));
        TextView first = row(tags, 0).findViewById(R.id.tv_tag_name), second = row(tags, 1).findViewById(R.id.tv_tag_name);
        assertEquals("公司新闻", first.getText().toString());
        assertEquals(Color.parseColor("#D43030"), first.getCurrentTextColor());
        assertEquals(Color.parseColor("#505050"), second.getCurrentTextColor());
        // With the first tag selected, five rows load, topped by the article marked as top.
        waitFor(() -> count(rows) == 5);
        assertTrue(shown(row(rows, 0)).startsWith("员工运动会圆满落幕|")); // the top article first
        // After failedPull on the refresh layout, a fresh autoLoadmore must still take the list
        // from five to seven rows.
        failedPull(company.findViewById(R.id.refreshLayout), true);
        ((SmartRefreshLayout) company.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> count(rows) == 7); // the unpublished draft is not listed

        // Tapping the second tag replaces the list with that tag's two articles and moves the
        // selected colour to it.
        tap(second);
        waitFor(() -> count(rows) == 2);
        assertTrue(shown(row(rows, 0)).startsWith(NOTICE + "|"));
        assertTrue(shown(row(rows, 1)).startsWith("关于开展消防演练的通知|"));
        assertEquals(Color.parseColor("#D43030"), ((TextView) row(tags, 1).findViewById(R.id.tv_tag_name)).getCurrentTextColor());

        // Page 3 has no tags, so its strip is GONE and its three articles load unfiltered.
        View study = page(nav, 3);
        assertEquals(View.GONE, study.findViewById(R.id.mTags).getVisibility());
        RecyclerView studyRows = study.findViewById(R.id.mRecycleViewList);
        waitFor(() -> count(studyRows) == 3);
        assertTrue(shown(row(studyRows, 0)).startsWith("如何做好工作总结|"));
    }

    @Test
    public void j49_readArticleAndLecture() throws Exception {
        Activity nav = discover("13800000001");
        ActivityController<NewsDeailActivity> d = recommended(nav, 0);
        NewsDeailActivity a = d.get();
        assertEquals(NOTICE, text(a, R.id.tv_newstitle));
        // The detail puts publisher and full timestamp on one line, separated by spaces.
        assertEquals("发布人：行政部       2025-05-28 10:00:00", text(a, R.id.tv_time));
        // A text article hides the player and renders its body through loadDataWithBaseURL, which
        // is read back from Robolectric's WebView shadow.
        assertEquals(View.GONE, a.findViewById(R.id.videoplayer).getVisibility());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data.contains("的详细内容"));
        assertEquals("0", text(a, R.id.tv_good_num));
        waitFor(() -> "已显示全部观点".equals(text(a, R.id.tv_data))); // the comments answer after the article
        // Sleeping 1.5 s before destroy makes the reading time at least one whole second. The
        // readLog record for 1008 is waited for only after the screen is destroyed.
        Thread.sleep(1500);
        d.pause().stop().destroy();
        waitFor(() -> read("1008") != null);
        assertTrue(read("1008").get("seconds").getAsInt() >= 1);

        // a video article: 行业资讯, tag 技术
        View industry = page(nav, 2);
        // Tag index 2 on page 2 filters the list to one video article. Its player becomes visible
        // with the article's mp4 address as data source.
        tap(row(industry.findViewById(R.id.mTags), 2).findViewById(R.id.tv_tag_name));
        RecyclerView rows = industry.findViewById(R.id.mRecycleViewList);
        waitFor(() -> count(rows) == 1);
        tap(row(rows, 0));
        NewsDeailActivity video = opened().get();
        JzvdStd player = video.findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://app-server.example:8802/file/news/2005.mp4", player.jzDataSource.getCurrentUrl());

        // a tutor lecture from Home: its reading time goes to dsydsc
        ((TabLayout) nav.findViewById(R.id.mTabLayout)).getTabAt(0).select();
        // The Home tab's plan list holds three lectures. Row 0's allLayout opens the same detail
        // activity with type "dsjz".
        RecyclerView lectures = nav.findViewById(R.id.myPlanRecycleView);
        waitFor(() -> count(lectures) == 3);
        tap(row(lectures, 0).findViewById(R.id.allLayout));
        ActivityController<NewsDeailActivity> l = opened();
        assertEquals("导师讲座：职业发展规划", text(l.get(), R.id.tv_newstitle));
        assertEquals("dsjz", l.get().getIntent().getStringExtra("type"));
        // After about 1.2 s of reading and a destroy, the lecture gets a readLog record and its
        // news entry's "num" must equal 1.
        Thread.sleep(1200);
        l.pause().stop().destroy();
        waitFor(() -> read("4013") != null);
        assertEquals(1, StubServer.find("news", "pdglPdnrId", "4013").get("num").getAsInt());
    }

    @Test
    public void j50_likeAndCollect() {
        // Userid 2 has already liked and collected 1008, so both counts start at 1 while userid
        // 1's like icon is still the empty one.
        list("marks").add(obj("userid", 2, "kind", "news", "targetId", "1008", "what", "good", "time", "2025-05-29 08:00:00"));
        list("marks").add(obj("userid", 2, "kind", "news", "targetId", "1008", "what", "collect", "time", "2025-05-29 08:00:00"));
        Activity nav = discover("13800000001");
        NewsDeailActivity a = recommended(nav, 0).get();
        waitFor(() -> "1".equals(text(a, R.id.tv_good_num))); // the like state answers after the article
        assertEquals("1", text(a, R.id.tv_collect_num));
        assertIcon(a, R.id.iv_good, R.drawable.ic_no_good);

        // Each tap toggles. The first adds a "good" mark for userid 1 and shows 2; the second
        // removes it and shows 1. marks filters by kind, user and action, so userid 2's marks
        // never count here.
        tap(a.findViewById(R.id.iv_good));
        waitFor(() -> text(a, R.id.tv_good_num).equals("2"));
        assertIcon(a, R.id.iv_good, R.drawable.ic_good);
        assertEquals(1, marks(1, "good").size());
        tap(a.findViewById(R.id.iv_good));
        waitFor(() -> text(a, R.id.tv_good_num).equals("1"));
        assertIcon(a, R.id.iv_good, R.drawable.ic_no_good);
        assertEquals(0, marks(1, "good").size());

        // Collect toggles the same way, storing a "collect" mark whose targetId is the article id.
        tap(a.findViewById(R.id.iv_collect));
        waitFor(() -> text(a, R.id.tv_collect_num).equals("2"));
        assertIcon(a, R.id.iv_collect, R.drawable.ic_has_collect);
        assertEquals(List.of("1008"), ids(marks(1, "collect")));
        tap(a.findViewById(R.id.iv_collect));
        waitFor(() -> text(a, R.id.tv_collect_num).equals("1"));
        assertIcon(a, R.id.iv_collect, R.drawable.ic_no_collect);
        assertEquals(0, marks(1, "collect").size());

        // opened again, the article shows the state kept by the stand-in
        tap(a.findViewById(R.id.iv_good));
        // The like is left on. Reopening the article from the list must show count 2 and the
        // filled icon, rebuilt from StubServer's marks.
        waitFor(() -> text(a, R.id.tv_good_num).equals("2"));
        NewsDeailActivity again = recommended(nav, 0).get();
        assertEquals("2", text(again, R.id.tv_good_num));
        assertIcon(again, R.id.iv_good, R.drawable.ic_good);
    }

    @Test
    public void j51_commentAndPage() {
        // Six comments by userid 2 are seeded one hour apart, so comment 1 is the oldest and lands
        // last. The first page holds six rows, and the footer offers to load more.
        for (int i = 1; i <= 6; i++)
            list("comments").add(obj("id", 900 + i, "kind", "news", "targetId", "1008", "userid", 2, "content", "观点" + i, "time", "2025-05-29 0" + i + ":00:00"));
        Activity nav = discover("13800000001");
        NewsDeailActivity a = recommended(nav, 0).get();
        RecyclerView comments = a.findViewById(R.id.mplRecycleView);
        waitFor(() -> count(comments) == 6);
        assertEquals("点击加载", text(a, R.id.tv_data));

        // Tapping the input bar opens a dialog. Publishing empty content only toasts and leaves
        // the dialog open.
        tap(a.findViewById(R.id.editText));
        Dialog input = ShadowDialog.getLatestDialog();
        tap(input.findViewById(R.id.tv_fabu));
        waitForToast("请输入评论内容");
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.et_content)).setText("放假安排很清楚");
        // A real comment closes the dialog and goes to the top under the signed-in user, while the
        // first page stays at six rows. It is appended to "comments" at index 6, after the six
        // seeded ones.
        tap(input.findViewById(R.id.tv_fabu));
        waitForToast("评论成功");
        waitFor(() -> !input.isShowing() && text(row(comments, 0), R.id.tv_comment).equals("放假安排很清楚"));
        assertEquals("张三", text(row(comments, 0), R.id.tv_name));
        assertEquals(6, count(comments));
        JsonObject saved = list("comments").get(6).getAsJsonObject();
        assertEquals("1008", saved.get("targetId").getAsString());
        assertEquals(1, saved.get("userid").getAsInt());

        // Tapping the footer loads the one remaining row, the oldest seeded comment, for seven in
        // all, and the footer switches to the all-shown text.
        tap(a.findViewById(R.id.tv_data));
        waitFor(() -> count(comments) == 7);
        assertEquals("已显示全部观点", text(a, R.id.tv_data));
        assertEquals("观点1", text(row(comments, 6), R.id.tv_comment));
        assertEquals("李四", text(row(comments, 6), R.id.tv_name));
    }

    @Test
    public void j71_collectedNews() {
        // The five earlier collects get one later day each, so 3001 is the newest of them.
        // Collecting 1008 now makes six marks, and mark index 5 is the new one.
        String[] earlier = {"1001", "1002", "2001", "2003", "3001"};
        for (int i = 0; i < earlier.length; i++)
            list("marks").add(obj("userid", 1, "kind", "news", "targetId", earlier[i], "what", "collect", "time", "2025-05-2" + i + " 12:00:00"));
        Activity nav = discover("13800000001");
        NewsDeailActivity a = recommended(nav, 0).get();
        tap(a.findViewById(R.id.iv_collect));
        waitFor(() -> marks(1, "collect").size() == 6);

        // Collections list newest first, five per page. NOTICE leads with its full publish time
        // and the collect time taken from its mark.
        View news = collections(nav).get(0);
        RecyclerView rows = news.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 5);
        String first = shown(row(rows, 0));
        assertTrue(first, first.startsWith(NOTICE + "|") && first.contains("发布人：行政部|") && first.contains("发布时间：2025-05-28 10:00:00|"));
        assertTrue(first.contains("收藏时间：" + marks(1, "collect").get(5).get("time").getAsString()));
        assertEquals(View.GONE, news.findViewById(R.id.tv_no_msg_data).getVisibility());
        ((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> count(rows) == 6);
        assertTrue(shown(row(rows, 5)).startsWith("公司召开年度工作会议|"));

        // Row 1 is 3001, the newest earlier collect. Its body is loaded into the WebView by URL
        // rather than as data.
        tap(row(rows, 1));
        NewsDeailActivity opened = opened().get();
        assertEquals("如何做好工作总结", text(opened, R.id.tv_newstitle));
        assertEquals("https://app-server.example:8802/file/news/3001.html", shadowOf((WebView) opened.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void j72_collectedCourses() throws Exception {
        // Course marks carry no time. The list shows the last-seeded course first, five per page,
        // so course 101 appears at row 5 only after a load-more.
        String[] courses = {"101", "103", "104", "105", "110", "117"};
        for (String c : courses) list("marks").add(obj("userid", 1, "kind", "course", "targetId", c, "what", "collect"));
        Activity nav = signIn("13800000001", "123456");
        List<View> pages = collections(nav);
        // collectActivity was set by the collections call just above; tv_course switches it to the
        // course page.
        tap(collectActivity.findViewById(R.id.tv_course));
        View course = pages.get(1);
        RecyclerView rows = course.findViewById(R.id.rv_main);
        waitFor(() -> count(rows) == 5);
        assertEquals("职场礼仪", text(row(rows, 0), R.id.tv_title));
        // As in j48, the load-more after failedPull must still deliver the sixth row.
        failedPull(course.findViewById(R.id.refreshLayout), true);
        ((SmartRefreshLayout) course.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> count(rows) == 6);
        assertEquals("班组长管理基础", text(row(rows, 5), R.id.tv_title));

        // Opening a collected course passes its id and type "1" to AddCourseActivity, which then
        // loads the course name.
        tap(row(rows, 5).findViewById(R.id.allLayout));
        AddCourseActivity detail = next(AddCourseActivity.class).get();
        assertEquals("101", detail.getIntent().getStringExtra("courseId"));
        assertEquals("1", detail.getIntent().getStringExtra("type"));
        waitFor(() -> text(detail, R.id.tv_name).equals("班组长管理基础"));
    }

    /** Rules the jobs rest on: empty collections, a video article without its file, a lost session. */
    @Test
    public void rules_emptyAndMissing() {
        // The second user code has no collections, so both pages show their empty texts. Study row
        // 2 is a video article without a file: it toasts, and the player's data source stays null.
        Activity nav = discover("13800000002");
        List<View> pages = collections(nav);
        waitFor(() -> text(pages.get(0), R.id.tv_no_msg_data).equals("暂无发现数据~"));
        waitFor(() -> text(pages.get(1), R.id.tv_no_msg_data).equals("暂无课程数据~"));

        View study = page(nav, 3);
        RecyclerView rows = study.findViewById(R.id.mRecycleViewList);
        waitFor(() -> count(rows) == 3);
        tap(row(rows, 2));
        NewsDeailActivity a = opened().get();
        assertEquals("安全操作示范（视频）", text(a, R.id.tv_newstitle));
        waitForToast("无视频信息");
        assertNull(((JzvdStd) a.findViewById(R.id.videoplayer)).jzDataSource);
    }

    /** The 发现 tab on its own: a lost session on its first answer goes to login; an answer after it was left is dropped. */
    @Test
    public void discoverTab_lostSessionAndLeftEarly() {
        // Created without signIn, the bare tab's first answer is the expired-session case, which
        // toasts and starts LoginActivity.
        discoverTab();
        waitForToast("登录已过期，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Registering token t1 for userid 1 and saving it as TOKEN lets the second tab's request
        // be accepted.
        StubServer.tokens.put("t1", 1);
        SPUtil.setString("TOKEN", "t1");
        synchronized (StubServer.class) { // the stand-in answers only once the tab was left
            // Pause, stop and destroy all run while the lock is held, so the screen is gone before
            // any answer arrives. The test passes only if nothing fails before StubServer goes
            // quiet.
            discoverTab().pause().stop().destroy();
        }
        waitFor(() -> StubServer.quiet(300));
    }

    // ---- helpers ----

    private static ActivityController<FragmentActivity> discoverTab() {
        // A plain FragmentActivity hosts NewFragment alone, and commitNow adds the fragment before
        // the controller is returned.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewFragment.newInstance()).commitNow();
        return c;
    }

    /**
     * Set by every collections call and read by j72 to reach the course tab. Being static, it
     * holds the most recently opened CollectActivity.
     */
    private static Activity collectActivity;

    /** Me → 我的收藏: the 发现 and 课程 pages of CollectActivity. */
    private static List<View> collections(Activity nav) {
        ((TabLayout) nav.findViewById(R.id.mTabLayout)).getTabAt(2).select();
        // Tab 2 of the bottom bar is Me. Idling lets its fragment build its view before ll_collect
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tap(nav.findViewById(R.id.ll_collect));
        collectActivity = next(CollectActivity.class).get();
        // Index 0 is the news page and index 1 the course page. List.of throws
        // NullPointerException if either view is still null, which fails the test at once.
        View[] pages = new View[2];
        for (Fragment f : ((FragmentActivity) collectActivity).getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectNewFragment) pages[0] = f.getView();
            if (f instanceof CollectCourseFragment) pages[1] = f.getView();
        }
        return List.of(pages);
    }

    private static void assertIcon(Activity a, int id, int drawable) {
        // Compares the resource id Robolectric recorded when the drawable was created, so the
        // check is on icon identity, not pixels.
        assertEquals(drawable, shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns kind "news" marks only, in stored order, so course collects never enter these
     * counts.
     */
    private static List<JsonObject> marks(int userid, String what) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("marks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("kind").getAsString().equals("news") && m.get("userid").getAsInt() == userid && m.get("what").getAsString().equals(what)) out.add(m);
        }
        return out;
    }

    private static List<String> ids(List<JsonObject> marks) {
        List<String> out = new ArrayList<>();
        // Keeps the marks' order, so a collect list compares directly with a list of ids.
        for (JsonObject m : marks) out.add(m.get("targetId").getAsString());
        return out;
    }

    /** The stand-in's reading-time record of an article by 张三. */
    private static JsonObject read(String newsId) {
        // Returns the first readLog record for the article and userid 1, or null until the app has
        // reported one.
        for (JsonElement e : list("readLog"))
            if (e.getAsJsonObject().get("newsId").getAsString().equals(newsId) && e.getAsJsonObject().get("userid").getAsInt() == 1)
                return e.getAsJsonObject();
        return null;
    }
}
