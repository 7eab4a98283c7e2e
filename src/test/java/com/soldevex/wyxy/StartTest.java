/*
 * Drives the app's start-up path under Robolectric, using helpers inherited from AppTestBase. It
 * covers the splash screen in each of its outcomes, the one-time consent dialog, the agreement
 * pages, the login form's checks and success, a token the server no longer accepts, and the
 * three-tab main screen. The tests share state in two places: StubServer, whose db JSON and tokens
 * map they edit in place before starting a screen, and SPUtil preferences such as "agree",
 * "loginstate" and "TOKEN", which decide which screen or dialog comes next. Each check follows the
 * same order: start an activity, wait for a visible sign that its load finished, then inspect what
 * it started.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.SplashActivity;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.HomeFragment;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.news.NewFragment;
import com.soldevex.wyxy.ui.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.FragmentActivity;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void j01_splashShowsTheImageThenLogin() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // A click listener on the skip view is the sign that the splash data has arrived and is
        // shown; checking for a started screen before that would race the load.
        waitFor(() -> shadowOf((View) splash.findViewById(R.id.tv_tg)).getOnClickListener() != null);
        // peekNextStartedActivity leaves the intent queued, so this only proves nothing started
        // before the wait; getNextStartedActivity below then takes the intent the timer started.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // the image stays keepTime (3 s) seconds, then the login screen opens
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // a video address plays in the VideoView instead; skip moves on at once
        StubServer.db.getAsJsonObject("splash").addProperty("addr", "/splash.MP4");
        // Editing the seeded db only changes what this new SplashActivity receives; the earlier
        // activity has already loaded.
        SplashActivity video = start(SplashActivity.class);
        // A video address makes the VideoView visible, so the wait checks that instead of the skip
        // listener.
        waitFor(() -> video.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        click(video, R.id.tv_tg);
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Skipping also finishes the splash, so Back cannot return to it.
        assertTrue(video.isFinishing());

        // no address: the image's wait, then the login screen
        StubServer.db.getAsJsonObject("splash").add("addr", JsonNull.INSTANCE);
        SplashActivity noAddr = start(SplashActivity.class);
        waitFor(() -> shadowOf((View) noAddr.findViewById(R.id.tv_tg)).getOnClickListener() != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(noAddr).getNextStartedActivity().getComponent().getClassName());
        // no splash set, or the stand-in down: the login screen at once
        StubServer.db.add("splash", JsonNull.INSTANCE);
        // With no splash entry there is nothing to show and no skip listener appears, so the wait
        // is on isFinishing.
        SplashActivity none = start(SplashActivity.class);
        waitFor(none::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        // Stopping the server makes the splash request fail, and the splash must still reach the
        // login screen; the server is started again so later requests in the run are answered.
        StubServer.stop();
        SplashActivity down = start(SplashActivity.class);
        waitFor(down::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(down).getNextStartedActivity().getComponent().getClassName());
        StubServer.start();
    }

    @Test
    public void j02_consentAskedOnceAndRefusalCloses() {
        LoginActivity login = start(LoginActivity.class);
        // Consent has not been given yet in this test, so starting the login screen shows the
        // dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tvConfirm).performClick();
        assertFalse(consent.isShowing());
        assertEquals("yes", SPUtil.getString("agree", ""));
        // After reset, getLatestDialog returns null unless a new dialog is shown, which proves the
        // second start skips it once "agree" is "yes".
        ShadowDialog.reset();
        start(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // refusing exits the app
        SPUtil.setString("agree", "");
        start(LoginActivity.class);
        SecurityManager before = System.getSecurityManager();
        // The replacement security manager turns System.exit into a SecurityException carrying the
        // status, so the exit can be seen without ending the test JVM; checkPermission is emptied
        // so every other check passes, including putting the old manager back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            // Refusing must exit with status 0, as the message built in checkExit shows.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void j03_agreementLinksOpenTheirPages() throws IOException {
        LoginActivity login = start(LoginActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ysxy).performClick();
        // follow returns the activity that login just started, here the page opened from the
        // dialog's privacy link.
        assertPage(follow(login), "隐私协议", "https://school-app.example:8802/file/ptpage.html");
        click(login, R.id.tv_login_userMent);
        assertPage(follow(login), "用户协议", "https://school-app.example/userAgreement.html");
        // Opening a stream fails with an IOException when a page is not served, and that fails the
        // test.
        for (String page : new String[]{"cancel", "manual", "flbdesc"}) // the pages that the Me rows and the shop open
            new URL("https://school.example:8802/file/" + page + ".html").openStream().close();
    }

    /**
     * Checks that the started screen is a WebViewActivity with the given title and that its
     * WebView last loaded exactly the given address.
     */
    private static void assertPage(Activity page, String title, String url) throws IOException {
        assertTrue(page instanceof WebViewActivity);
        assertEquals(title, text(page, R.id.titleTV));
        WebView web = page.findViewById(R.id.mWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        if (url.startsWith("http:")) new URL(url).openStream().close(); // served, or FileNotFoundException
    }

    @Test
    public void j04_logIn() {
        LoginActivity login = start(LoginActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        click(login, R.id.btn_login);
        // The checks run in a fixed order: empty account, then empty password, then the unticked
        // agreement box; each following step fills one field so that the next message appears.
        assertEquals("账户为空，请重新输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "12 3456");
        click(login, R.id.btn_login);
        assertEquals("请仔细阅读隐私协议与用户协议并勾选", ShadowToast.getTextOfLatestToast());
        click(login, R.id.cb_check);
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        assertEquals("yes", SPUtil.getString("loginstate", ""));
        // The saved token must be one the server issued, which shows the app stored the token from
        // the login response.
        assertTrue(StubServer.tokens.containsKey(SPUtil.getString("TOKEN", "")));
        assertTrue(follow(login) instanceof NavigationActivity);
    }

    @Test
    public void j04_wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.cb_check);
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        // A refused login issues no token and starts no screen.
        assertTrue(StubServer.tokens.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void j05_signedInGoesStraightInAndARejectedTokenGoesBack() {
        // After signIn, "loginstate" is "yes", so a new login screen forwards straight to the main
        // screen.
        signIn("13800000001", "123456");
        LoginActivity again = start(LoginActivity.class);
        assertTrue(follow(again) instanceof NavigationActivity);

        // the stand-in no longer knows the token: any call sends the user back to login
        StubServer.tokens.clear();
        start(NavigationActivity.class);
        // Requests from the main screen are now rejected, and the app sets "loginstate" to "no",
        // which is what the wait polls.
        waitFor(() -> "no".equals(SPUtil.getString("loginstate", "")));
        // Screens started from the application context queue there; the loop drains that queue
        // until it finds the login screen, because other starts may be queued ahead of it.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (back != null && !back.getComponent().getClassName().equals(LoginActivity.class.getName()))
            back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(back);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j08_threeTabsShowTheirFragments() {
        Activity main = signIn("13800000001", "123456");
        // mTabLayout and mViewPager are static fields of NavigationActivity, so they are read
        // without a reference to the instance.
        assertEquals(3, NavigationActivity.mTabLayout.getTabCount());
        assertShown(main, 0, HomeFragment.class);
        NavigationActivity.mTabLayout.getTabAt(1).select();
        // Idling the main looper lets the tab selection switch the pager page and resume its
        // fragment before the checks.
        ShadowLooper.idleMainLooper();
        assertShown(main, 1, NewFragment.class);
        NavigationActivity.mTabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertShown(main, 2, MeFragment.class);
    }

    /**
     * Checks the selected tab three ways: the pager's current item, the red text colour of that
     * tab's custom title view, and a fragment of the expected class that is resumed and has a
     * view.
     */
    private static void assertShown(Activity main, int tab, Class<?> fragment) {
        assertEquals(tab, NavigationActivity.mViewPager.getCurrentItem());
        TextView title = NavigationActivity.mTabLayout.getTabAt(tab).getCustomView().findViewById(R.id.title);
        assertEquals(Color.parseColor("#D43030"), title.getCurrentTextColor()); // the shown tab's title is red
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass() == fragment && f.isResumed() && f.getView() != null));
    }
}
