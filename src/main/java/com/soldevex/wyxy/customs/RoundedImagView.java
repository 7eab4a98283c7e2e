/*
 * Clips an ImageView's drawing to a rectangle with 5 dp rounded corners. The path is rebuilt from
 * the current size on every draw, before ImageView draws inside it.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImagView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImagView(Context context) {
        super(context);
    }

    public RoundedImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is converted from dp, giving 15 px at density 3. The rounded rect covers the
        // full view bounds, padding included.
        float radius = 5 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn on this canvas after
        // onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
