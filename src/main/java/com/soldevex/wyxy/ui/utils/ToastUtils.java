/*
 * Shows toasts through the application context with look settings kept in static fields.
 * setGravity and setBgColor store values that every later showShort or showLong call applies,
 * until they are set again.
 */
package com.soldevex.wyxy.ui.utils;

import android.view.View;
import android.widget.Toast;

import com.soldevex.wyxy.data.manage.MyApplication;

public class ToastUtils {

    /**
     * -1 means no gravity has been set, so toasts keep the platform's default position.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int bgColor;
    private static boolean hasBgColor;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setBgColor(int color) {
        bgColor = color;
        hasBgColor = true;
    }

    private static void show(CharSequence text, int duration) {
        Toast toast = Toast.makeText(MyApplication.getContext(), text, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        View view = toast.getView();
        // A toast without a view skips the colour instead of failing.
        if (hasBgColor && view != null) {
            view.setBackgroundColor(bgColor);
        }
        toast.show();
    }
}
