/*
 * Starts activities and filters double taps. The goIntent variants build an explicit intent, with
 * an optional string or int extra, and pass it to start. goLoginIntent opens the login screen in a
 * fresh task. isFastDoubleClick keeps one static timestamp that every caller in the process
 * shares.
 */
package com.soldevex.wyxy.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.soldevex.wyxy.data.manage.MyApplication;

public class IntentUtils {

    private static final long CLICK_INTERVAL = 500;
    /**
     * Starting at minus the interval means the first call is never treated as a double tap.
     */
    private static long lastClickTime = -CLICK_INTERVAL;

    public static void goIntent(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void goIntent(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    public static void goIntent(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    public static void goLoginIntent(Context context, Class<?> cls) {
        if (context == null) {
            context = MyApplication.getContext();
        }
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK works only together with NEW_TASK. Together they finish the existing task, so
        // pressing back on login does not return to the screen that was left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // Only a gap strictly between 0 and 500 ms counts as a double tap. A blocked tap does not
        // move lastClickTime. For example, with a tap accepted at 1000 ms, a tap at 1300 is
        // blocked and a tap at 1600 is accepted.
        if (0 < timeD && timeD < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
