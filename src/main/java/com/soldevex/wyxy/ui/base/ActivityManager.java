/*
 * addActivity appends each activity to one static list as a WeakReference, so the list alone never
 * keeps an activity alive.
 */
package com.soldevex.wyxy.ui.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
