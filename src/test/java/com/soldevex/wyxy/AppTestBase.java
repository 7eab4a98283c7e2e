package com.soldevex.wyxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.soldevex.wyxy.ui.main.SplashActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app against the backend stand-in: screens started as the app starts them, answers awaited on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Retrofit posts its callbacks to the main looper only on Dalvik
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Runs before every test, so each test talks to a freshly started server.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // the app's double-tap guard keeps its last tap time in a static that outlives the test and its clock:
        // a check on this test's clock starts it afresh, and the test's first tap comes a second later
        IntentUtils.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Lets the answers still on their way arrive in this test, not in the next one. */
    @After
    public void drainAnswers() throws InterruptedException {
        // The drain is capped at about 3 s so a server that never goes quiet cannot hang the
        // suite, and the loop always runs at least once.
        long deadline = System.currentTimeMillis() + 3000;
        do {
            // Answers come back on the server's own threads and are handled only when the main
            // looper is idled, so idling and real sleeping alternate.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!StubServer.quiet(150) && System.currentTimeMillis() < deadline);
        // One more idle handles answers that arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Capped at 10 s. The looper is idled before each check, so callbacks already queued are
        // counted at the first check.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // This is a real sleep, not a clock advance, because the answers arrive on real
                // threads.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Throws an AssertionError, so the caller never goes on with the condition unmet.
        fail("timed out waiting");
    }

    /**
     * Only the latest toast is compared, so a toast with the same text left by an earlier step
     * satisfies this at once.
     */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        // This takes the intent off the started-activity queue, so each start can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's start: splash (skipped), consent agreed, the login screen filled in; returns the main screen. */
    protected static Activity signIn(String userCode, String password) {
        Activity splash = start(SplashActivity.class);
        // The skip button is usable only once its listener is set, which happens after the splash
        // has started.
        waitFor(() -> shadowOf((View) splash.findViewById(R.id.tv_tg)).getOnClickListener() != null);
        click(splash, R.id.tv_tg);
        Activity login = follow(splash);
        // The latest dialog is used only when it is showing, so a closed dialog from an earlier
        // screen is left alone.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.tvConfirm).performClick();
        }
        type(login, R.id.et_phone, userCode);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        click(login, R.id.btn_login);
        // peek leaves the intent on the queue, so follow() can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** A request that fails: the stand-in is down while the pull asks, then back with the same state and sessions. */
    protected static void offline(Runnable pull) {
        offline(pull, () -> true);
    }

    /** As offline(pull), the stand-in staying down until the failure is shown and the condition holds too. */
    protected static void offline(Runnable pull, BooleanSupplier failed) {
        // Stopping only once the server is quiet keeps an earlier request from being cut off and
        // counted as this failure.
        waitFor(() -> StubServer.quiet(150));
        JsonObject db = StubServer.db;
        // The tokens are copied, because the live map may change while the server is down.
        Map<String, Integer> sessions = new HashMap<>(StubServer.tokens);
        // The failure must show a new toast, so the count before the pull is the baseline.
        int toasts = ShadowToast.shownToastCount();
        StubServer.stop();
        pull.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && failed.getAsBoolean());
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Puts back the kept data and sessions after the restart, so the test goes on with what it
        // had built up.
        StubServer.db = db;
        StubServer.tokens.putAll(sessions);
    }

    /** A pull or load-more while the stand-in is down (see offline), until its indicator no longer shows. */
    protected static void failedPull(SmartRefreshLayout l, boolean more) {
        // The pull must actually begin: a false from autoLoadmore or autoRefresh fails the test.
        offline(() -> org.junit.Assert.assertTrue(more ? l.autoLoadmore() : l.autoRefresh()), () -> !spinning(l));
    }

    /** Whether a pull's or a load-more's indicator still shows. */
    protected static boolean spinning(SmartRefreshLayout layout) {
        // Only direct children of the layout are checked for a visible header or footer.
        for (int i = 0; i < layout.getChildCount(); i++)
            if ((layout.getChildAt(i) instanceof ClassicsHeader || layout.getChildAt(i) instanceof ClassicsFooter)
                    && layout.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        return false;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A tap a moment after the last one (the app drops taps closer than 0.5 s). */
    protected static void tap(View v) {
        // One second is more than the 0.5 s gap the app needs, so no tap is dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view of a row, laid out on demand. */
    protected static View row(RecyclerView rv, int i) {
        // Scrolling first brings row i into the range that the layout below binds.
        rv.scrollToPosition(i);
        // A fixed 1080×4000 size makes the list lay out rows even though it is not attached to a
        // real window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Nothing here checks for null: if row i was not laid out, there is no holder and this
        // throws.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The holder of row `from` bound by the list's adapter to row `to`, as a recycled view is; its view. */
    @SuppressWarnings("unchecked")
    protected static View rebind(RecyclerView rv, int from, int to) {
        row(rv, from);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).onBindViewHolder(h, to, new java.util.ArrayList<>());
        return h.itemView;
    }

    /** The visible texts of a view, each followed by "|". */
    protected static String shown(View v) {
        // INVISIBLE and GONE views both add nothing.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView subclass such as a Button counts as a single text.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The next started activity of this class (others started on the way are passed over), created. */
    protected static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents for other classes are taken off the application's queue and dropped. The
            // loop stops at the first match, so later intents stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        // The controller is returned so the caller can pause or destroy the screen.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }
}
