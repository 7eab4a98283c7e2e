// Stand-in for JiaoZiVideoPlayer 7.1 (cn.jzvd), with the app's local getFinished(): the standard player, showing its thumbnail (hidden while playing) and title.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public TextView titleTextView;
    private boolean finished;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        // Builds only a thumbnail and a title in code, where the library's JzvdStd inflates a
        // layout that also holds a start button, progress bar and other controls.
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public boolean getFinished() {
        return finished;
    }

    @Override
    protected void onStateChanged() {
        if (state == STATE_PREPARING) finished = false;
        if (state == STATE_AUTO_COMPLETE) finished = true;
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        titleTextView.setText(jzDataSource == null ? "" : jzDataSource.title);
    }
}
