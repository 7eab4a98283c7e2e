// Stand-in for the app's local JiaoZiVideoPlayer addition cn.jzvd.JzvdStd2: a JzvdStd variant (the home page player).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd2 extends JzvdStd {
    public JzvdStd2(Context context) {
        super(context);
    }

    public JzvdStd2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
