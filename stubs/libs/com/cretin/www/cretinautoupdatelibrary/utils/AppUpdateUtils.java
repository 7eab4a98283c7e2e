// Stand-in for CretinAutoUpdate (com.cretin.www.cretinautoupdatelibrary): keeps the update config and, when the offered version code is above the installed one, starts the apk download (an ACTION_VIEW of its url).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

public class AppUpdateUtils {
    private static AppUpdateUtils instance;
    private final UpdateConfig updateConfig = new UpdateConfig();

    public static AppUpdateUtils getInstance() {
        if (instance == null) instance = new AppUpdateUtils();
        return instance;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void checkUpdate(DownloadInfo info) {
        Context context = application();
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (info.getProdVersionCode() <= installed) return;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Hands the apk url to another app to open, where the library shows its themed update
        // dialog and downloads the apk itself.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkUrl()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
