/*
 * Reads and writes string and int values in the app's private SharedPreferences file "wyxy",
 * opened through the application context.
 */
package com.soldevex.wyxy.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldevex.wyxy.data.manage.MyApplication;

public class SPUtil {

    /**
     * The preferences are looked up on every call. Android caches the instance by name, so each
     * call returns the same object.
     */
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("wyxy", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setString(String key, String value) {
        // apply saves to disk in the background, but a later getString sees the new value at once.
        sp().edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
