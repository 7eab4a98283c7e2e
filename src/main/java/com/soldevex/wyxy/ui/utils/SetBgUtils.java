/*
 * Sets or clears only the light-status-bar bit in the activity's decor view flags and keeps every
 * other bit as read; dark true sets the bit, false clears it.
 */
package com.soldevex.wyxy.ui.utils;

import android.app.Activity;
import android.view.View;

public class SetBgUtils {

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
