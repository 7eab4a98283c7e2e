/*
 * Shared helpers that build the request header map from the stored token, convert "yyyy-MM-dd
 * HH:mm:ss" text to epoch milliseconds or seconds as strings, format milliseconds as "yyyy-MM-dd",
 * and read the app's version name.
 */
package com.soldevex.wyxy.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static Map<String, String> getHead() {
        Map<String, String> head = new HashMap<>();
        String token = SPUtil.getString("TOKEN", "");
        // With no stored token the map stays empty, so the request carries no appToken header.
        if (token != null && !token.equals("")) {
            head.put("appToken", token);
        }
        return head;
    }

    public static String getTime(String dateTime) {
        // Whole seconds as text: a parse result of 1700000000123 gives "1700000000", and a failed
        // parse gives "0".
        return String.valueOf(parse(dateTime) / 1000);
    }

    public static String getTimeMillis(String dateTime) {
        return String.valueOf(parse(dateTime));
    }

    public static String timeStampToDate(long millis) {
        // A new formatter on each call, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static long parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
