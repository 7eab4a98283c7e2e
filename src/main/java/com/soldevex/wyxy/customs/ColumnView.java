/*
 * Draws a simple bar chart from the arrays passed to the constructor. It has a grey left and
 * bottom axis, y labels spread evenly up the left side, x labels centred in equal-width slots, and
 * one bar per value in the slots after the first. Bar heights are scaled against the largest
 * value, not against the y labels, so the labels are text only.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

public class ColumnView extends View {
    private final String[] xList;
    private final String[] yList;
    private final List<Integer> colorList;
    private final int[] values;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to turn every dp size in onDraw into pixels.
     */
    private final float density;

    //colorList 为颜色资源id，xList 第一项为原点
    public ColumnView(Context context, String[] xList, String[] yList, List<Integer> colorList, int[] values) {
        super(context);
        this.xList = xList;
        this.yList = yList;
        this.colorList = colorList;
        this.values = values;
        density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (200 * density));
        paint.setTextSize(10 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 30 * density;
        float bottom = getHeight() - 20 * density;
        float top = 10 * density;
        float chartH = bottom - top;
        // Each x label owns one slot of this width. Math.max avoids dividing by zero when xList is
        // empty.
        float step = (getWidth() - left) / Math.max(1, xList.length);

        paint.setColor(Color.parseColor("#999999"));
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, getWidth(), bottom, paint);
        for (int i = 0; i < yList.length; i++) {
            // yList[0] sits on the bottom axis and the last label sits at the top. With 3 labels
            // and chartH 100, the offsets are 0, 50 and 100. A single label stays at the bottom.
            float y = bottom - (yList.length > 1 ? chartH * i / (yList.length - 1) : 0);
            canvas.drawText(yList[i], 2 * density, y, paint);
        }
        for (int i = 0; i < xList.length; i++) {
            float w = paint.measureText(xList[i]);
            canvas.drawText(xList[i], left + step * i + (step - w) / 2, getHeight() - 5 * density, paint);
        }

        // Starting at 1 keeps the division below from dividing by zero when values is empty or
        // every value is zero.
        int max = 1;
        for (int v : values) {
            max = Math.max(max, v);
        }
        // Value i goes in slot i + 1 because slot 0 is the origin, and values with no slot left
        // are dropped. For example, 4 x labels and 5 values draw 3 bars.
        for (int i = 0; i < values.length && i + 1 < xList.length; i++) {
            // Colours cycle through colorList. With no colours, the bars keep the grey used for
            // the axes and labels.
            if (colorList != null && !colorList.isEmpty()) {
                paint.setColor(ContextCompat.getColor(getContext(), colorList.get(i % colorList.size())));
            }
            float x = left + step * (i + 1);
            // Heights are relative to the maximum, so values 2 and 4 give half and full chart
            // height.
            float h = chartH * values[i] / max;
            // Each bar fills the middle half of its slot.
            canvas.drawRect(x + step / 4, bottom - h, x + step * 3 / 4, bottom, paint);
        }
    }
}
