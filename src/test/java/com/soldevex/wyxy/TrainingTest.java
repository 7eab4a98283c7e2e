/*
 * Tests the training area from the home screen after signIn: plans, promotion assessments, offline
 * trainings with their check-in, handouts, likes and comments, and knowledge contests. Each test
 * reads data seeded in StubServer, sometimes editing it first (an end date removed, a slot's stop
 * moved, results or comments added). It then asserts on what the screens show and on the records
 * the server stores in "checkins", "marks" and "comments". The helpers at the end do the screen
 * work: they read a screen by walking its view tree into one newline-separated string, tap the row
 * that shows a given text, grant location permission and feed GPS positions through the shadow
 * LocationManager. shown and tab idle the main looper briefly before reading, so pending layout
 * and callbacks run first.
 */
package com.soldevex.wyxy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.wyxy.ui.dailog.BotInputCommentDialog;
import com.soldevex.wyxy.ui.dailog.QdDialog;
import com.soldevex.wyxy.ui.dailog.TipDescDialog;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.main.home.ScanQdActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.AllPlanActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JzvdStd;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: plans, promotion assessments, offline trainings (detail, check-in, handouts, likes, comments), contests. */
@Config(qualifiers = "h1200dp") // a tall screen, so that whole lists are on it
public class TrainingTest extends AppTestBase {
    /**
     * Both location permissions are granted together and reported in this order, with two GRANTED
     * results. Worked distances: NEAR is 0.0003° north and east of px1, about 33 m and 26 m, so
     * roughly 42 m in all and inside the 500 m; FAR is 0.0113° north, about 1.25 km, outside it.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    // the training px1 is at 39.9087,116.3975 and allows 500 m
    static final double[] NEAR = {39.9090, 116.3978}, FAR = {39.9200, 116.3975};

    /**
     * Reaches the plan through the search screen. A plan opened this way carries "from" 0, while
     * one opened from the promotion list carries 1.
     */
    @Test
    public void j25_planDetail() {
        Activity main = signIn("13800000001", "123456");
        click(main, R.id.cl_search);
        Activity search = follow(main);
        type(search, R.id.et_key_content, "学习计划");
        waitFor(() -> shown(search).contains("新员工入职学习计划"));
        tap(search, "新员工入职学习计划");
        Activity plan = follow(search);
        assertEquals(0, plan.getIntent().getIntExtra("from", -1));
        // The "有效时间:" label is the sign used here that the detail has loaded, so the screen is not
        // read half-filled.
        waitFor(() -> shown(plan).contains("有效时间:"));
        String s = shown(plan);
        for (String t : new String[]{"讲师：王老师", "未完成", "入职一个月内完成公司制度与安全基础课程。", "班组长管理基础", "消防安全知识",
                "【考试】班组长管理基础考试", "【未考试】", "班组长管理基础：视频讲解", "【已学习】", "【未学习】", "【无考试内容】"})
            assertTrue(t + " in " + s, s.contains(t));
        tap(plan, "【考试】班组长管理基础考试");
        // A plan's exam row starts KsDetailActivity with type "1" and the paper's sjglId; a course
        // row starts AddCourseActivity with the same type.
        Intent exam = shadowOf(plan).getNextStartedActivity();
        assertEquals(KsDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("type"));
        assertEquals("201", exam.getStringExtra("sjglId"));
        tap(plan, "消防安全知识");
        Intent course = shadowOf(plan).getNextStartedActivity();
        assertEquals(AddCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("115", course.getStringExtra("courseId"));
        assertEquals("1", course.getStringExtra("type"));
    }

    @Test
    public void j26_promotionsByTab() {
        Activity list = fromHome(R.id.tv_jskh_all);
        assertEquals("晋升考核", list.getIntent().getStringExtra("title"));
        // tab reads the tab titles again on each poll, so the wait ends once both counts are
        // shown: 2 pending and 2 passed, matching the four titles checked below.
        waitFor(() -> tab(list, 0).equals("待通过(2)") && tab(list, 1).equals("已通过(2)"));
        String s = shown(list);
        for (String t : new String[]{"初级主管晋升考核", "晋升初级主管需完成的课程与考试", "班组长晋升考核", "专员转正考核", "安全员资格考核"})
            assertTrue(t, s.contains(t));
        tap(list, "初级主管晋升考核");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("jskh1", detail.getStringExtra("planId"));
        // The detail is started with "from" 1 here, against 0 when the same screen is opened from
        // search in j25.
        assertEquals(1, detail.getIntExtra("from", -1));
    }

    @Test
    public void j27_promotionDetail() {
        Activity list = fromHome(R.id.tv_jskh_all);
        waitFor(() -> shown(list).contains("初级主管晋升考核"));
        tap(list, "初级主管晋升考核");
        Activity detail = follow(list);
        waitFor(() -> shown(detail).contains("有效时间:"));
        String s = shown(detail);
        for (String t : new String[]{"初级主管晋升考核", "未完成", "班组长管理基础", "新任经理角色认知", "【考试】新任经理角色认知考试"})
            assertTrue(t, s.contains(t));
        // The promotion detail shows no lecturer line, unlike the plan in j25.
        assertFalse(s.contains("讲师："));
        tap(detail, "【考试】新任经理角色认知考试");
        Intent exam = shadowOf(detail).getNextStartedActivity();
        // The promotion's exam carries type "4" and also the promotion's id, which the plan exam
        // in j25 does not set.
        assertEquals("4", exam.getStringExtra("type"));
        assertEquals("jskh1", exam.getStringExtra("id"));
        assertEquals("204", exam.getStringExtra("sjglId"));
        tap(detail, "新任经理角色认知");
        assertEquals("4", shadowOf(detail).getNextStartedActivity().getStringExtra("type"));

        // a passed one shows when it was completed
        tap(list, "专员转正考核");
        // The list activity is still alive behind the first detail, so its rows can be tapped
        // again without going back.
        Activity passed = follow(list);
        waitFor(() -> shown(passed).contains("已完成于："));
        assertFalse(shown(passed).contains("未完成"));
        assertEquals(View.VISIBLE, passed.findViewById(R.id.iv_static).getVisibility());

        // one without an end date opens all the same
        StubServer.find("promotions", "id", "jskh2").remove("end");
        // The seeded promotion loses its end date before it is tapped, so the detail loads without
        // one; the time text then ends with the "~" separator and nothing after it.
        tap(list, "班组长晋升考核");
        Activity open = follow(list);
        waitFor(() -> shown(open).contains("有效时间:"));
        assertTrue(text(open, R.id.tv_course_time).endsWith("~"));
    }

    @Test
    public void allPlans_failedPullEnds() {
        signIn("13800000001", "123456");
        // 所有计划 (nothing opens it yet, and the stand-in serves no plan list): a load-more that fails ends
        AllPlanActivity plans = start(AllPlanActivity.class);
        waitFor(() -> StubServer.quiet(150));
        List<Fragment> tabs = plans.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        // Each of the two tabs has its own SmartRefreshLayout. After a failed load-more,
        // autoLoadmore must return true, which shows the layout accepts a new load-more rather
        // than staying in the failed one.
        for (Fragment tab : tabs) {
            SmartRefreshLayout pull = tab.getView().findViewById(R.id.refreshLayout);
            failedPull(pull, true);
            assertTrue(pull.autoLoadmore());
        }
    }

    @Test
    public void j28_trainingsByTab() {
        Activity list = fromHome(R.id.tv_lean_all);
        // There are four trainings not yet ended and two ended, six in all, the same six titles
        // checked below.
        waitFor(() -> tab(list, 0).equals("未结束(4)") && tab(list, 1).equals("已结束(2)"));
        String s = shown(list);
        for (String t : new String[]{"安全生产专题培训", "新产品宣讲会", "客户服务技能培训", "季度经营分析会", "消防演练", "管理者沟通工作坊"})
            assertTrue(t, s.contains(t));
        tap(list, "安全生产专题培训");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LearnDeailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("px1", detail.getStringExtra("pxid"));
    }

    @Test
    public void j29_trainingDetail() {
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        // The detail asks for location with request code 1 when it opens; training() has already
        // taken that request's intent off the queue.
        assertEquals(1, shadowOf(d).getLastRequestedPermission().requestCode);
        String s = shown(d);
        for (String t : new String[]{"安全生产专题培训", "地点：公司三楼会议室", "【已开课】", "【考试】 安全生产培训考试", "未考试",
                "早签到：", "上午签到：", "下午签到：", "安全手册", "培训课件", "应急演练视频", "已显示全部观点"})
            assertTrue(t + " in " + s, s.contains(t));
        assertTrue(text(d, R.id.tv_time).startsWith("时间："));
        // The check-in records are visible, and the like count starts at "0" because no marks are
        // seeded.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_qdjl).getVisibility());
        assertEquals("0", text(d, R.id.tv_good_num));
        // tap(View) clicks the exam card; type "3" goes with a training exam, and id carries the
        // training's own id.
        tap(d.findViewById(R.id.cl_ks));
        Intent exam = shadowOf(d).getNextStartedActivity();
        assertEquals("3", exam.getStringExtra("type"));
        assertEquals("301", exam.getStringExtra("sjglId"));
        assertEquals("px1", exam.getStringExtra("id"));
    }

    @Test
    public void j30_checkInInTheApp() {
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        // no permission yet: the dialog asks for it, and once granted it locates the phone
        click(d, R.id.cl_qd);
        QdDialog qd = (QdDialog) ShadowDialog.getLatestDialog();
        // The dialog asks for location itself, with QdDialog.LOCATION_CODE rather than the
        // activity's code 1.
        assertEquals(QdDialog.LOCATION_CODE, shadowOf(d).getLastRequestedPermission().requestCode);
        // Granting the permissions and reporting the result to the activity lets the dialog start
        // locating; moveTo then delivers the FAR fix.
        grantLocation(d, QdDialog.LOCATION_CODE);
        moveTo(FAR);
        assertTrue(((TextView) qd.findViewById(R.id.tv_address)).getText().toString().startsWith("打卡地点："));
        tap(qd.findViewById(R.id.tv_qd));
        // FAR lies about 1.25 km away, beyond the 500 m, so the dialog refuses and the server
        // stores nothing.
        assertEquals("您不在签到范围内，不允许签到", tip());
        assertEquals(0, checkins().size());

        // The permission is already granted, so the new dialog locates without asking.
        click(d, R.id.cl_qd);
        QdDialog near = (QdDialog) ShadowDialog.getLatestDialog();
        moveTo(NEAR);
        ((TextView) near.findViewById(R.id.et_bz)).setText("准时到");
        tap(near.findViewById(R.id.tv_qd));
        waitForToast("签到成功");
        assertEquals(1, checkins().size());
        JsonObject c = checkins().get(0);
        // qdid names the training and its slot, here px1's slot 2. qdfs is 1 for a check-in made
        // in the app and 2 for one made by scan, as j31 shows.
        assertEquals("px1-2", c.get("qdid").getAsString());
        assertEquals(1, c.get("qdfs").getAsInt());
        assertEquals("准时到", c.get("note").getAsString());
        // the records show it and the slot is ticked
        waitFor(() -> shown(d).contains(c.get("time").getAsString()));
        // The records list shows the stored time once the detail refreshes. Among the slots, only
        // adapter position 1, the morning slot, gets the tick.
        RecyclerView slots = d.findViewById(R.id.rv_qd_time);
        assertEquals(View.VISIBLE, slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gou).getVisibility());
        assertNotEquals(View.VISIBLE, slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_gou).getVisibility());
        assertNotEquals(View.VISIBLE, rebind(slots, 1, 2).findViewById(R.id.iv_gou).getVisibility()); // the ticked row recycled

        // once per slot: the dialog opens as "already checked in" and the stand-in refuses a second one
        click(d, R.id.cl_qd);
        QdDialog again = (QdDialog) ShadowDialog.getLatestDialog();
        // Each click builds a new QdDialog rather than reopening the earlier one.
        assertNotSame(near, again);
        moveTo(NEAR);
        tap(again.findViewById(R.id.tv_qd));
        // The server refuses a second check-in for the same slot, so the count stays at one.
        waitForToast("您已签到，无须重复操作");
        assertEquals(1, checkins().size());
        // the closed dialogs no longer locate the phone
        assertTrue(locating().isEmpty());
    }

    @Test
    public void checkIn_lateWindow() {
        // the morning slot is past its on-time part and still in its late part; the exam has no end time
        JsonObject px1 = StubServer.find("trainings", "id", "px1");
        // Moving slot 1's stop ten minutes into the past puts now in its late part; the check-in
        // made there is stored with ftype 2.
        px1.getAsJsonArray("slots").get(1).getAsJsonObject().addProperty("stop", "-10m");
        px1.getAsJsonObject("exam").remove("end");
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        assertTrue(shown(d).contains("未考试"));
        // Passing null only grants the permissions and delivers no result, which is enough because
        // the dialog finds them already granted.
        grantLocation(null, 0);
        click(d, R.id.cl_qd);
        Dialog late = ShadowDialog.getLatestDialog();
        assertTrue(late instanceof QdDialog);
        moveTo(NEAR);
        tap(late.findViewById(R.id.tv_qd));
        waitForToast("签到成功");
        assertEquals("px1-2", checkins().get(0).get("qdid").getAsString());
        assertEquals(2, checkins().get(0).get("ftype").getAsInt());
    }

    @Test
    public void checkIn_slotsMethodSwitchAndLocation() {
        Activity main = signIn("13800000001", "123456");
        // The second argument is a text whose appearance marks the detail as loaded.
        LearnDeailActivity off = training(main, "新产品宣讲会", "产品手册");
        click(off, R.id.cl_qd);
        // A training with check-in switched off shows a tip dialog instead of the check-in dialog.
        assertEquals("本次培训不需要签到", tip());

        LearnDeailActivity scanOnly = training(main, "客户服务技能培训", "签退");
        click(scanOnly, R.id.cl_qd);
        assertEquals("请进行扫码签到", tip());

        LearnDeailActivity later = training(main, "季度经营分析会", "首日签到");
        click(later, R.id.cl_qd);
        String first = tip();
        // The first slot is tomorrow. 86,400,000 ms is 24 h, so the message starts with tomorrow's
        // date and ends with the out-of-time notice.
        assertTrue(first, first.startsWith("签到时间为：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))));
        assertTrue(first, first.endsWith(", 您不在签到时间范围内，不允许签到"));

        // in the slot, but the position is not known yet, then location is switched off
        LearnDeailActivity d = training(main, "安全生产专题培训", "上午签到");
        grantLocation(null, 0);
        click(d, R.id.cl_qd);
        // No moveTo has run yet, so the dialog has no position and only asks the user to wait.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd));
        assertEquals("正在获取地理信息，请稍等~", ShadowToast.getTextOfLatestToast());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, tapping the next dialog's button shows the location-off toast
        // and closes that dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(d, R.id.cl_qd);
        Dialog noGps = ShadowDialog.getLatestDialog();
        tap(noGps.findViewById(R.id.tv_qd));
        assertEquals("定位服务被关闭，请打开后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(noGps.isShowing());
        assertEquals(0, checkins().size());
    }

    @Test
    public void j31_checkInByScan() {
        Activity main = signIn("13800000001", "123456");
        // scan() feeds "px1" in as the scanner's result and returns the check-in screen that main
        // opens for it.
        ScanQdActivity scan = scan(main, "px1");
        waitFor(() -> text(scan, R.id.tv_course_time).startsWith("时间："));
        assertEquals("培训课程：安全生产专题培训", text(scan, R.id.tv_course_name));
        // the permission is asked on opening; granting it starts locating
        assertEquals(ScanQdActivity.LOCATION_CODE, shadowOf(scan).getLastRequestedPermission().requestCode);
        grantLocation(scan, ScanQdActivity.LOCATION_CODE);
        moveTo(FAR);
        // The check-in time is filled once a position arrives; "20" is the start of a four-digit
        // year.
        assertTrue(text(scan, R.id.tv_course_dktime).startsWith("打卡时间：20"));
        tap(scan.findViewById(R.id.btn_qd));
        assertEquals("您不在签到范围内，不允许签到", tip());
        moveTo(NEAR);
        tap(scan.findViewById(R.id.btn_qd));
        waitForToast("签到成功");
        // A successful scan check-in finishes the screen.
        assertTrue(scan.isFinishing());
        assertEquals(1, checkins().size());
        // qdfs 2 marks a scan check-in, against 1 for the in-app dialog in j30.
        assertEquals(2, checkins().get(0).get("qdfs").getAsInt());
        assertEquals("px1-2", checkins().get(0).get("qdid").getAsString());

        ScanQdActivity again = scan(main, "px1");
        waitFor(() -> text(again, R.id.tv_course_time).startsWith("时间："));
        // A second scan for the same slot is refused before any new position is given.
        tap(again.findViewById(R.id.btn_qd));
        assertEquals("您已签到，无须重复操作", tip());

        // a training that accepts any position after a confirmation
        ScanQdActivity confirm = scan(main, "px3");
        waitFor(() -> text(confirm, R.id.tv_course_time).startsWith("时间："));
        moveTo(FAR);
        tap(confirm.findViewById(R.id.btn_qd));
        TipDescDialog ask = (TipDescDialog) ShadowDialog.getLatestDialog();
        assertEquals("你签到的位置有偏差，你确定要签到吗？", ((TextView) ask.findViewById(R.id.tv_desc)).getText().toString());
        tap(ask.findViewById(R.id.tv_confirm));
        waitFor(confirm::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, checkins().size());
        assertEquals("px3-1", checkins().get(1).get("qdid").getAsString());
    }

    @Test
    public void scanCheckIn_positionBeforeDetail() {
        signIn("13800000001", "123456");
        grantLocation(null, 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanQdActivity.class).putExtra("id", "px1").putExtra("fileName", "安全生产专题培训");
        ActivityController<ScanQdActivity> c;
        // the stand-in answers nothing while the test holds its lock: the position comes before the training's detail
        synchronized (StubServer.class) {
            // Inside the lock the screen is set up and given a position, but the training's detail
            // cannot arrive, so the tap only asks the user to wait.
            c = Robolectric.buildActivity(ScanQdActivity.class, i).setup();
            moveTo(NEAR);
            tap(c.get().findViewById(R.id.btn_qd));
            assertEquals("正在获取地理信息，请稍等~", ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released the detail loads. The position is already known, so the tap
        // succeeds without another moveTo.
        ScanQdActivity scan = c.get();
        waitFor(() -> text(scan, R.id.tv_course_time).startsWith("时间："));
        tap(scan.findViewById(R.id.btn_qd));
        waitForToast("签到成功");
        assertEquals(1, checkins().size());
        // the closed screen no longer locates the phone
        c.pause().stop().destroy();
        // Running the screen through pause, stop and destroy must unregister its location
        // listener.
        assertTrue(locating().isEmpty());
    }

    @Test
    public void j32_openHandouts() {
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        tap(d, "安全手册");
        // An image handout opens straight in a WebViewActivity that loads the file.
        Activity picture = follow(d);
        assertTrue(picture instanceof WebViewActivity);
        assertEquals("https://files.training.example:8802/file/trainings/manual.png",
                shadowOf((WebView) picture.findViewById(R.id.mWebView)).getLastLoadedUrl());
        tap(d, "培训课件");
        // A document handout starts WebViewActivity with a viewer address in "wdurl" that wraps
        // the file's address; only the intent is checked here, so it is taken rather than
        // followed.
        Intent doc = shadowOf(d).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("https://viewer.training.example:8803/?record=1&furl=https://files.training.example:8802/file/trainings/slides.pdf",
                doc.getStringExtra("wdurl"));
        String drill = "https://files.training.example:8802/file/trainings/drill.mp4";
        // The shadow MediaPlayer is told this file lasts 90,000 ms, which the video screen shows
        // as 01:30 (90 s is 1 min 30 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(drill), new ShadowMediaPlayer.MediaInfo(90000, 0));
        tap(d, "应急演练视频");
        Activity video = follow(d);
        assertTrue(video instanceof ActivityApiExtendsNormal);
        assertEquals(3, video.getIntent().getIntExtra("from", -1));
        assertEquals(drill, ((JzvdStd) video.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
        waitFor(() -> text(video, R.id.tv_time).equals("课程时长：01:30"));
        // A handout without a file shows a toast and starts nothing.
        tap(d, "补充讲义");
        assertEquals("没有讲义信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void j33_likeAndUndo() {
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        // Each click on the like icon toggles it: the first adds one record to "marks" and shows
        // 1, the second removes it and shows 0.
        click(d, R.id.iv_good);
        waitFor(() -> text(d, R.id.tv_good_num).equals("1"));
        assertEquals(1, StubServer.list("marks").size());
        click(d, R.id.iv_good);
        waitFor(() -> text(d, R.id.tv_good_num).equals("0"));
        assertEquals(0, StubServer.list("marks").size());
    }

    @Test
    public void j34_commentAndPage() {
        // seven earlier comments by another user
        for (int i = 1; i <= 7; i++)
            StubServer.list("comments").add(StubServer.obj("id", 100 + i, "kind", "offline", "targetId", "px1", "userid", 2,
                    "content", "观点" + i, "time", "2024-01-0" + i + " 10:00:00"));
        LearnDeailActivity d = training(signIn("13800000001", "123456"), "安全生产专题培训", "上午签到");
        // The newest seeded comment shows first, and the oldest, 观点1, only after loading more.
        // "观点1\n" matches a whole text because shown ends every text with a newline.
        waitFor(() -> shown(d).contains("观点7"));
        assertEquals("点击加载", text(d, R.id.tv_data));
        assertFalse(shown(d).contains("观点1\n"));
        click(d, R.id.tv_data);
        waitFor(() -> shown(d).contains("观点1\n"));
        assertEquals("已显示全部观点", text(d, R.id.tv_data));

        tap(d.findViewById(R.id.editText));
        BotInputCommentDialog box = (BotInputCommentDialog) ShadowDialog.getLatestDialog();
        // Publishing with an empty box is refused with a toast.
        tap(box.findViewById(R.id.tv_fabu));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) box.findViewById(R.id.et_content)).setText("讲得很实用");
        tap(box.findViewById(R.id.tv_fabu));
        waitForToast("评论成功");
        // the list reloads from its first page, the new comment on top
        waitFor(() -> shown(d).contains("讲得很实用") && !shown(d).contains("观点1\n"));
        // Reloading from the first page drops the older page again, so 观点1 disappears and the load
        // link shows "点击加载" once more.
        assertEquals("点击加载", text(d, R.id.tv_data));
        JsonObject c = last(StubServer.list("comments"));
        assertEquals("讲得很实用", c.get("content").getAsString());
        // The new comment is stored under userid 1, the signed-in account, unlike the seeded ones
        // with userid 2.
        assertEquals(1, c.get("userid").getAsInt());
        assertEquals("px1", c.get("targetId").getAsString());
    }

    @Test
    public void j35_contests() {
        // A passing result for paper 402 is seeded before the list loads, and the tabs then count
        // 2 pending and 1 passed.
        StubServer.list("examResults").add(StubServer.obj("userid", 1, "sjglId", "402", "pass", true, "rightNum", 5));
        Activity list = fromHome(R.id.tv_zsjs_all);
        waitFor(() -> tab(list, 0).equals("待通过(2)") && tab(list, 1).equals("已通过(1)"));
        String s = shown(list);
        for (String t : new String[]{"安全知识竞赛", "全员安全知识竞答", "合规知识竞赛", "企业文化知识竞赛"}) assertTrue(t, s.contains(t));
        tap(list, "安全知识竞赛");
        Intent exam = shadowOf(list).getNextStartedActivity();
        assertEquals(KsDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("2", exam.getStringExtra("type"));
        assertEquals("zsjs1", exam.getStringExtra("id"));
        // A contest starts KsDetailActivity with type "2", the contest's id and its paper.
        assertEquals("401", exam.getStringExtra("sjglId"));
    }

    /** Home's cards: a lecture's tag without a colour is white; contests and promotions show their descriptions. */
    @Test
    public void homeCards_tagAndDescriptions() {
        JsonObject lecture = StubServer.find("news", "pdnrBt", "导师讲座：职业发展规划");
        lecture.addProperty("keyWord", "推荐");
        // With keyWord set and keyWordStyle removed, the lecture's tag must be drawn white,
        // 0xFFFFFFFF.
        lecture.remove("keyWordStyle");
        Activity main = signIn("13800000001", "123456");
        RecyclerView lectures = main.findViewById(R.id.myPlanRecycleView), contests = main.findViewById(R.id.myzsjsPlanRecycleView),
                promotions = main.findViewById(R.id.myjskhPlanRecycleView);
        // The row counts of all three home lists together mark the home screen as loaded.
        waitFor(() -> count(lectures) == 3 && count(contests) == 3 && count(promotions) == 2);
        TextView tag = row(lectures, 0).findViewById(R.id.tv_keyword);
        assertEquals("推荐", tag.getText().toString());
        assertEquals(0xFFFFFFFF, tag.getCurrentTextColor());
        row(contests, 2);
        row(promotions, 1);
        String cards = shown(contests) + shown(promotions);
        assertTrue(cards, cards.contains("全员安全知识竞答") && cards.contains("晋升初级主管需完成的课程与考试"));
    }

    // ---- helpers ----

    /** Home → a "全部" link → the list screen. */
    static Activity fromHome(int link) {
        // Promotions, trainings and contests all open KnowledgePreActivity, and this helper checks
        // that before returning the list.
        Activity main = signIn("13800000001", "123456");
        click(main, link);
        Activity list = follow(main);
        assertTrue(list instanceof KnowledgePreActivity);
        return list;
    }

    /** Home 专家会务 全部 → the training's row → its detail, loaded up to the text given. */
    static LearnDeailActivity training(Activity main, String title, String loaded) {
        // The wait needs both the title and the given text, since the title can be set before the
        // rest loads. The permission request made on opening is then dropped, so later
        // started-activity checks see only real screens.
        tap(main.findViewById(R.id.tv_lean_all));
        Activity list = follow(main);
        waitFor(() -> shown(list).contains(title));
        tap(list, title);
        LearnDeailActivity d = (LearnDeailActivity) follow(list);
        waitFor(() -> text(d, R.id.tv_ctitle).equals(title) && shown(d).contains(loaded));
        dropPermissionRequest();
        return d;
    }

    /** Home's scan icon, the scanner's answer given back as its activity result, then the check-in screen. */
    static ScanQdActivity scan(Activity main, String code) {
        tap(main.findViewById(R.id.iv_scan));
        Intent scanner = shadowOf(main).getNextStartedActivity();
        // receiveResult hands the scanner intent's result back to main as if the scanner had
        // returned the code under "SCAN_RESULT"; the wait covers the screen main starts in
        // response.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ScanQdActivity scan = (ScanQdActivity) follow(main);
        dropPermissionRequest();
        return scan;
    }

    /** Takes the permission request a screen made on opening off the started activities. */
    static void dropPermissionRequest() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // A permission request is queued as an intent with no component, unlike a screen start, so
        // only such an intent is removed and real starts stay for follow.
        if (next != null && next.getComponent() == null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The user allows location; the system then reports it to the activity that asked. */
    static void grantLocation(Activity asking, int requestCode) {
        // The permissions are granted to the application as a whole. The callback is delivered
        // only when an asking activity is given, with one GRANTED result for each entry of
        // LOCATION.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        if (asking != null)
            asking.onRequestPermissionsResult(requestCode, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** The phone's position, as the GPS reports it (the network provider is off by default). */
    static void moveTo(double[] at) {
        // Advancing the clock 5 s before each fix gives successive fixes later, distinct times;
        // both the wall time and the elapsed-realtime stamp are read from the advanced clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(at[0]);
        l.setLongitude(at[1]);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // Idling the main looper delivers the fix to the registered listeners before the caller
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listeners that still receive the phone's position. */
    static List<LocationListener> locating() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // An empty list means no screen or dialog still listens for positions.
        return shadowOf(lm).getLocationUpdateListeners();
    }

    static List<JsonObject> checkins() {
        // Copies the server's "checkins" records into JsonObjects in stored order, so index 0 is
        // the first check-in.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.list("checkins")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject last(com.google.gson.JsonArray a) {
        // The array must not be empty; on an empty one the index is -1 and get throws.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** The text of the tip dialog now showing. */
    static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a TipDescDialog that is still showing.
        assertTrue(d instanceof TipDescDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.tv_desc)).getText().toString();
    }

    static String tab(Activity a, int i) {
        // Idles 20 ms so that pending updates to the tab titles run, then reads tab i of
        // myCourseTab.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return String.valueOf(((TabLayout) a.findViewById(R.id.myCourseTab)).getTabAt(i).getText());
    }

    /** Runs the looper a little (so lists lay out) and returns every visible text of the screen. */
    static String shown(Activity a) {
        // Walks from the decor view in child order. For example, a visible layout holding a
        // visible TextView "A" and a GONE one "B" yields "A\n".
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // Returning early on a view that is not visible skips its whole subtree, so texts inside a
        // hidden container never appear.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static TextView find(View v, String text) {
        // Searches depth-first in child order and returns the first exact match, or null if none.
        // Unlike collect, it does not check visibility, so it can match a hidden view.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the row (the nearest parent that takes taps) showing exactly this text. */
    static void tap(Activity a, String text) {
        shown(a);
        // shown is called first only for its looper idle, so the rows are laid out before the
        // search. The walk then goes up from the matched TextView to the first ancestor with a
        // click listener, such as a list row's layout, and taps that.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }
}
