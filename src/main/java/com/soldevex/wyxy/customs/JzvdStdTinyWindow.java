/*
 * Moves a playing video player out of its layout parent and into a 400 by 400 box pinned to the
 * bottom-right corner of the activity's decor view. Players in the normal, error or auto-complete
 * state are left where they are. Before the move, the old parent is passed to cloneAJzvd and then
 * recorded in CONTAINER_LIST.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class JzvdStdTinyWindow extends JzvdStd {
    public JzvdStdTinyWindow(Context context) {
        super(context);
    }

    public JzvdStdTinyWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    public void gotoScreenTiny() {
        Log.i("JZVD", "startWindowTiny  [" + this.hashCode() + "] ");
        // Returns early in these three states, so only a player in some other state is detached
        // from its layout.
        if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) return;
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        // These sizes are raw pixels, not dp, so the box looks smaller on denser screens.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 400);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The gravity takes effect because the decor view lays out its children as a FrameLayout.
        decorView.addView(this, lp);

        // Switches the screen mode only after the view is attached to the decor view.
        setScreenTiny();
    }
}
