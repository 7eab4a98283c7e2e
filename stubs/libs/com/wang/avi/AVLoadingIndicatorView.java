// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator drawn as three dots.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Draws three still dots in a fixed gray and ignores indicator attributes, unlike the library,
     * which animates its indicator.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
