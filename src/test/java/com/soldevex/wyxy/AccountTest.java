/*
 * Robolectric tests that drive the account screens (login, register, password reset and change,
 * logout) and the Me tab against StubServer. They read and edit StubServer's "users", "smsCodes"
 * and "feedback" lists and its tokens map directly to check what the app sent and stored. Private
 * helpers reach the login screen through the splash screen and consent dialog, find the Me
 * fragment inside the navigation activity and run the main looper. Steps also depend on state that
 * persists between screens: SPUtil's TOKEN, userid and loginstate, and NavigationActivity.count.
 * Some taps come after pause() so the app's double-click guard lets them through.
 */
package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.SplashActivity;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.me.xxjf.MyIntegralActivity;
import com.soldevex.wyxy.ui.utils.Md5Tool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: account and the Me tab (J06, J07, J54–J60). */
public class AccountTest extends AppTestBase {

    /** The app's start up to the login screen (consent agreed). */
    private static Activity openLogin() {
        Activity splash = start(SplashActivity.class);
        // The splash button's click listener is attached later, so the test waits for it before
        // clicking.
        waitFor(() -> shadowOf((View) splash.findViewById(R.id.tv_tg)).getOnClickListener() != null);
        click(splash, R.id.tv_tg);
        Activity login = follow(splash);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is confirmed only if it is the latest dialog and still showing;
        // otherwise the login screen is returned as it is.
        if (consent != null && consent.isShowing()) consent.findViewById(R.id.tvConfirm).performClick();
        return login;
    }

    /** Fills in and submits the login screen; returns it (the answer is awaited by the caller). */
    private static Activity tryLogin(String userCode, String password) {
        Activity login = openLogin();
        type(login, R.id.et_phone, userCode);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        click(login, R.id.btn_login);
        return login;
    }

    /** Lets the clock pass the app's double-click guard. */
    private static void pause() {
        // One second of looper time passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the looper a while: for answers after which the screen shows nothing. */
    private static void settle() {
        // Counts wall-clock time, not looper time: the looper is idled over and over for 1.5 s, so
        // work posted later by answers arriving in that span also runs.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Me tab's view, once its fragment has been made. */
    private static View me(Activity nav) {
        // The Me fragment or its view may not exist yet, so both are awaited before the view is
        // returned.
        waitFor(() -> meFragment(nav) != null && meFragment(nav).getView() != null);
        return meFragment(nav).getView();
    }

    /**
     * Returns the first MeFragment among the activity's fragments, or null while there is none.
     */
    private static Fragment meFragment(Activity nav) {
        for (Fragment f : ((FragmentActivity) nav).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f;
        return null;
    }

    private static void meClick(View me, int id) {
        me.findViewById(id).performClick();
        // Idling runs whatever the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity settings(Activity nav) {
        View me = me(nav);
        meClick(me, R.id.ll_system_setting);
        return follow(nav);
    }

    private static JsonObject user(String userCode) {
        return StubServer.find("users", "userCode", userCode);
    }

    private static void sendCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.btn_sendcode);
        // After a send, the button shows a countdown ending in "秒后重发" and stays disabled, and
        // StubServer must hold a code for the phone.
        waitFor(() -> text(screen, R.id.btn_sendcode).endsWith("秒后重发"));
        assertFalse(screen.findViewById(R.id.btn_sendcode).isEnabled());
        assertNotNull(StubServer.lastCode(phone));
    }

    @Test
    public void j06_register() {
        Activity login = openLogin();
        click(login, R.id.tv_register);
        Activity reg = follow(login);
        String phone = "13700000007";

        // Checks run in a fixed order: empty account, then empty code, then empty password, each
        // with its own toast.
        click(reg, R.id.btn_register);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        sendCode(reg, phone);
        click(reg, R.id.btn_register);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = StubServer.lastCode(phone);
        // Types a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btn_register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_pwd, "abc 123"); // blanks are left out, as the login leaves them out
        click(reg, R.id.btn_register);
        // With a wrong code the registration is refused: the screen stays open and no user is
        // stored for the phone.
        settle();
        assertFalse(reg.isFinishing());
        assertNull(user(phone));

        type(reg, R.id.et_code, code);
        click(reg, R.id.btn_register);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // The stored pwd must equal Md5Tool.hashKey of the password with its blank removed.
        assertEquals(Md5Tool.hashKey("abc123"), user(phone).get("pwd").getAsString());

        // Signing in with the blank kept still works, and the new account's name on the Me tab is
        // its phone number.
        Activity nav = signIn(phone, "abc 123");
        waitFor(() -> phone.equals(text(me(nav), R.id.tv_name)));
    }

    @Test
    public void j07_resetPassword() {
        Activity login = openLogin();
        click(login, R.id.tv_forget_pwd);
        Activity forget = follow(login);
        String phone = "13800000002";
        sendCode(forget, phone);
        type(forget, R.id.et_code, StubServer.lastCode(phone));
        type(forget, R.id.et_pwd, "new pass1");
        click(forget, R.id.btn_register);
        waitForToast("密码修改成功");
        assertTrue(forget.isFinishing());

        // After the reset, the old password is refused and the screen stays open; the new one
        // signs in.
        Activity old = tryLogin(phone, "123456");
        waitForToast("账号或密码错误");
        assertFalse(old.isFinishing());
        assertNotNull(signIn(phone, "new pass1"));
    }

    @Test
    public void j54_meTab() {
        Activity nav = signIn("13800000001", "123456");
        View me = me(nav);
        waitFor(() -> "张三".equals(text(me, R.id.tv_name)));
        // An ordinary user at level 2 sees no admin row, and the version label matches
        // Utils.getAppVersionName.
        assertEquals("等级：2", text(me, R.id.tv_leavl));
        assertEquals(View.GONE, me.findViewById(R.id.ll_admin).getVisibility());
        assertEquals(Utils.getAppVersionName(nav), text(me, R.id.tv_cur_ver));
        settle();
        // Without a newer version on the server, the update dot stays hidden.
        assertEquals(View.GONE, me.findViewById(R.id.ci_red).getVisibility());
        // Signing in stores this user's id, "1", under the userid key.
        waitFor(() -> "1".equals(SPUtil.getString("userid", "")));

        Activity leaderNav = signIn("13900000003", "123456");
        View leaderMe = me(leaderNav);
        waitFor(() -> "王经理".equals(text(leaderMe, R.id.tv_name)));
        assertEquals("等级：3", text(leaderMe, R.id.tv_leavl));
        assertEquals(View.VISIBLE, leaderMe.findViewById(R.id.ll_admin).getVisibility());
        // The badge follows NavigationActivity.count: above 99 it reads "99+", 0 hides it, and any
        // other count is shown as is.
        int unread = NavigationActivity.count;
        View badge = leaderMe.findViewById(R.id.tv_msgnum);
        if (unread > 0) assertEquals(unread > 99 ? "99+" : String.valueOf(unread), text(leaderMe, R.id.tv_msgnum));
        else assertEquals(View.GONE, badge.getVisibility());
    }

    /** Before the Me tab's answers: 学习积分 opens and reads the points itself; answers that come after the screen is gone are dropped. */
    @Test
    public void meTabBeforeItsAnswers() {
        signIn("13800000001", "123456");
        synchronized (StubServer.class) { // the stand-in answers once this is left
            // The fragment is hosted in a plain activity instead of the navigation screen, so it
            // can be destroyed before its answers arrive.
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            MeFragment me = MeFragment.newInstance();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
            meClick(me.getView(), R.id.ll_my_jf);
            // The host is destroyed while the fragment's requests are still unanswered.
            host.pause().stop().destroy();
        }
        Activity jf = next(MyIntegralActivity.class).get();
        // No "scorce" extra is passed, so the points screen must fetch the total on its own; it
        // has to equal StubServer.score(1, null, null).
        assertFalse(jf.getIntent().hasExtra("scorce"));
        waitFor(() -> String.valueOf(StubServer.score(1, null, null)).equals(text(jf, R.id.tv_total)));
        waitFor(() -> StubServer.quiet(300));
    }

    @Test
    public void j55_changeAvatar() throws Exception {
        Activity nav = signIn("13800000001", "123456");
        View me = me(nav);
        waitFor(() -> "张三".equals(text(me, R.id.tv_name)));
        meClick(me, R.id.tv_profie);
        // Tapping the avatar starts an ACTION_PICK request for a result.
        ShadowActivity.IntentForResult pick = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        byte[] photo = "JPEG-avatar-bytes".getBytes();
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), photo);
        // The pick is answered with a file URI to a temporary file holding known bytes.
        shadowOf(nav).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Once uploaded, the user's photo field holds a value with "*", and the file key follows
        // it: "x*abc" gives the key "abc".
        waitFor(() -> user("13800000001").get("photo").getAsString().contains("*"));

        String stored = user("13800000001").get("photo").getAsString();
        String key = stored.substring(stored.indexOf("*") + 1);
        // The bytes StubServer stored under that key, and those read back over the network, must
        // equal the picked file.
        assertArrayEquals(photo, StubServer.files.get(key));
        byte[] served = new java.net.URL("https://school.example:8080/je/document/down?fileKey=" + key).openStream().readAllBytes();
        assertArrayEquals(photo, served);
    }

    @Test
    public void j56_checkUpdate() throws Exception {
        Activity nav = signIn("13800000001", "123456");
        View me = me(nav);
        waitFor(() -> "张三".equals(text(me, R.id.tv_name)));
        settle();
        // The check waits until the answers have settled, so a dot shown late would still fail it.
        assertEquals(View.GONE, me.findViewById(R.id.ci_red).getVisibility());
        pause();
        meClick(me, R.id.ll_update);
        // With no newer version, the update row only shows a toast.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        JsonObject ver = StubServer.db.getAsJsonObject("appVersion");
        // Raising androVer in StubServer's appVersion record makes the server version newer, so a
        // fresh sign-in shows the red dot.
        ver.addProperty("androVer", "9.9");
        Activity nav2 = signIn("13800000001", "123456");
        View me2 = me(nav2);
        waitFor(() -> me2.findViewById(R.id.ci_red).getVisibility() == View.VISIBLE);
        pause();
        meClick(me2, R.id.ll_update);
        // The download is started through the application context, so it is read from the
        // application's started activities, not the navigation activity's.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://school.example:8802/file/apk/wyxy-1.0.apk", download.getDataString());
        new java.net.URL(download.getDataString()).openStream().close(); // the seed's package is served
    }

    @Test
    public void j57_feedback() {
        Activity nav = signIn("13800000001", "123456");
        View me = me(nav);
        meClick(me, R.id.ll_system_feck);
        Activity feck = follow(nav);
        // Each commit comes after a pause so the double-click guard does not swallow it.
        pause();
        click(feck, R.id.btn_commit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feck, R.id.et_content, "视频加载有点慢");
        pause();
        click(feck, R.id.btn_commit);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feck.isFinishing());
        // The first stored feedback holds the typed content and the signed-in user's id, 1.
        JsonObject saved = StubServer.list("feedback").get(0).getAsJsonObject();
        assertEquals("视频加载有点慢", saved.get("content").getAsString());
        assertEquals(1, saved.get("userid").getAsInt());
    }

    @Test
    public void j58_settingsAndQrCode() throws Exception {
        Activity nav = signIn("13800000001", "123456");
        Activity set = settings(nav);
        assertEquals("13800000001", text(set, R.id.tv_account));
        // The qyId label is filled from a later answer, so it is awaited.
        waitFor(() -> "WY001".equals(text(set, R.id.qyId)));
        click(set, R.id.ll_app_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // the QR code made on the phone replaces the placeholder (Robolectric's legacy graphics keep no pixels to decode)
        ImageView qr = dialog.findViewById(R.id.ivRcode);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        String target = user("13800000001").get("appQrCode").getAsString(); // the page the QR code names is served
        new java.net.URL("https://app.example:8080/je/document/down?fileKey=" + target.substring(target.indexOf("*") + 1)).openStream().close();
    }

    @Test
    public void j59_changePassword() {
        Activity nav = signIn("13800000002", "123456");
        Activity set = settings(nav);
        click(set, R.id.ll_update_pwd);
        Activity upd = follow(set);
        click(upd, R.id.btn_save);
        // Checks run in this order: empty current password, empty new password, then a mismatch
        // between the two new entries, all before any request.
        assertEquals("输入的当前密码不能为空", ShadowToast.getTextOfLatestToast());
        type(upd, R.id.et_now_pwd, "wrong1");
        click(upd, R.id.btn_save);
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(upd, R.id.et_newpwd, "newpass2");
        type(upd, R.id.et_new_again_pwd, "newpass3");
        click(upd, R.id.btn_save);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(upd, R.id.et_newpwd, "new pass2"); // blanks are left out, as login leaves them out
        type(upd, R.id.et_new_again_pwd, "new pass2");
        click(upd, R.id.btn_save);
        // A wrong current password is refused by the server and the screen stays open.
        waitForToast("当前密码错误");
        assertFalse(upd.isFinishing());
        type(upd, R.id.et_now_pwd, "123456");
        click(upd, R.id.btn_save);
        waitFor(upd::isFinishing);
        // The stored hash is of "newpass2", the new password with its blank removed.
        assertEquals(Md5Tool.hashKey("newpass2"), user("13800000002").get("pwd").getAsString());
    }

    @Test
    public void j60_logout() {
        Activity nav = signIn("13800000001", "123456");
        String token = SPUtil.getString("TOKEN", "");
        // Before logout the stored token must be one StubServer knows.
        assertTrue(StubServer.tokens.containsKey(token));
        Activity set = settings(nav);
        click(set, R.id.btn_unlogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Logout needs confirmation in a dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForToast("退出");
        // Logout marks loginstate "no" and ends the token on the server too.
        assertEquals("no", SPUtil.getString("loginstate", ""));
        assertFalse(StubServer.tokens.containsKey(token));
        Activity login = follow(set);
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.isFinishing());

        // Opening settings again from the old navigation screen uses the ended token, so the app
        // reports an expired login and starts LoginActivity.
        Activity again = settings(nav);
        waitForToast("登录已过期，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsCodeRules() {
        Activity login = openLogin();
        click(login, R.id.tv_forget_pwd);
        Activity forget = follow(login);
        String phone = "13800000001";
        sendCode(forget, phone);
        String code = StubServer.lastCode(phone);
        type(forget, R.id.et_pwd, "other99");

        // a code sent to another phone does not fit this one
        StubServer.list("smsCodes").add(StubServer.obj("phone", "13800000002", "code", "424242", "expireAt", Long.MAX_VALUE));
        type(forget, R.id.et_code, "424242");
        click(forget, R.id.btn_register);
        waitForToast("验证码错误");

        // an expired code is refused and used up
        StubServer.find("smsCodes", "phone", phone).addProperty("expireAt", System.currentTimeMillis() - 1);
        type(forget, R.id.et_code, code);
        click(forget, R.id.btn_register);
        waitForToast("验证码已过期，请重新获取");
        // The refused reset leaves the password hash unchanged.
        assertEquals(Md5Tool.hashKey("123456"), user(phone).get("pwd").getAsString());

        // a fresh code works once
        ShadowToast.reset();
        // 61 seconds of looper time pass so the send button's countdown from the first sendCode is
        // over before a new code is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        sendCode(forget, phone);
        String fresh = StubServer.lastCode(phone);
        type(forget, R.id.et_code, fresh);
        click(forget, R.id.btn_register);
        waitForToast("密码修改成功");

        // registering an account that exists creates nothing
        Activity login2 = openLogin();
        click(login2, R.id.tv_register);
        Activity reg = follow(login2);
        // The user count before the attempt, to show that nothing is added.
        int users = StubServer.list("users").size();
        sendCode(reg, "13800000002");
        type(reg, R.id.et_code, StubServer.lastCode("13800000002"));
        type(reg, R.id.et_pwd, "x1");
        click(reg, R.id.btn_register);
        settle();
        assertFalse(reg.isFinishing());
        assertEquals(users, StubServer.list("users").size());
        // The existing account's password is not overwritten either.
        assertNotEquals(Md5Tool.hashKey("x1"), user("13800000002").get("pwd").getAsString());
    }

    @Test
    public void passwordEyes() {
        Activity login = openLogin();
        TextView pwd = login.findViewById(R.id.et_pwd);
        // 129 is InputType.TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128); one tap on
        // the eye changes it to 128 and a second restores it.
        assertEquals(129, pwd.getInputType());
        click(login, R.id.eye);
        assertEquals(128, pwd.getInputType());
        click(login, R.id.eye);
        assertEquals(129, pwd.getInputType());

        click(login, R.id.tv_register);
        Activity reg = follow(login);
        TextView regPwd = reg.findViewById(R.id.et_pwd);
        int hidden = regPwd.getInputType();
        click(reg, R.id.eye);
        // On the register screen only a change is required, but a second tap must bring back 129.
        assertNotEquals(hidden, regPwd.getInputType());
        click(reg, R.id.eye);
        assertEquals(129, regPwd.getInputType());
    }

    @Test
    public void passwordChangeRules() {
        Activity nav = signIn("13800000001", "123456");
        String token = SPUtil.getString("TOKEN", "");
        Activity set = settings(nav);
        click(set, R.id.ll_update_pwd);
        Activity upd = follow(set);
        type(upd, R.id.et_now_pwd, "123456");
        type(upd, R.id.et_newpwd, "changed7");
        type(upd, R.id.et_new_again_pwd, "changed7");
        click(upd, R.id.btn_save);
        waitFor(upd::isFinishing);
        // the session goes on; the old password no longer logs in, the new one does
        assertTrue(StubServer.tokens.containsKey(token));
        // After the change, the old password is refused and the new one signs in.
        tryLogin("13800000001", "123456");
        waitForToast("账号或密码错误");
        assertNotNull(signIn("13800000001", "changed7"));
    }
}
