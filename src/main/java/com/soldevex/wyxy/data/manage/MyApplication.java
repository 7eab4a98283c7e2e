/*
 * Stores the Application in a static field during onCreate, so getContext returns null until
 * onCreate has run.
 */
package com.soldevex.wyxy.data.manage;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
