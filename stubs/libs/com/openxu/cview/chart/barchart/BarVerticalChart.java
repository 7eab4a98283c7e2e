// Stand-in for OXChart (com.openxu.cview.chart), in the app's modified form: a vertical bar chart that draws groups of bars with their x labels and reports the tapped group.
package com.openxu.cview.chart.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.openxu.cview.chart.bean.BarBean;

import java.util.ArrayList;
import java.util.List;

public class BarVerticalChart extends View {
    public interface OnItemClickListener {
        void onTouch(int index, int itemValue, int x, int y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int barSpace;
    private int barItemSpace;
    private int barNum = 1;
    private int[] barColor = {Color.parseColor("#5F93E7")};
    private boolean debug;
    private boolean loading = true;
    private List<List<BarBean>> data = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private float max = 1;
    private OnItemClickListener listener;

    public BarVerticalChart(Context context) {
        this(context, null);
    }

    public BarVerticalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBarSpace(int px) {
        barSpace = px;
        invalidate();
    }

    public void setBarItemSpace(int px) {
        barItemSpace = px;
        invalidate();
    }

    public void setBarColor(int[] colors) {
        barColor = colors;
        invalidate();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        invalidate();
    }

    public void setBarNum(int barNum) {
        this.barNum = Math.max(1, barNum);
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setData(List<List<BarBean>> data, List<String> labels, OnItemClickListener listener) {
        this.data = data;
        this.labels = labels;
        this.listener = listener;
        max = 1;
        for (List<BarBean> group : data) {
            for (BarBean bar : group) max = Math.max(max, bar.getNum());
        }
        invalidate();
    }

    /**
     * Bars appear at full height at once, with no growing animation, unlike OXChart, which
     * animates its charts as they are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (loading || data.isEmpty()) return;
        float text = paint.getTextSize();
        if (debug) {
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i <= 4; i++) {
                float y = bottom() - (bottom() - top()) * i / 4;
                canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
            }
        }
        for (int i = 0; i < data.size(); i++) {
            List<BarBean> group = data.get(i);
            for (int j = 0; j < group.size() && j < barNum; j++) {
                bar(i, j, group.get(j).getNum());
                paint.setColor(barColor[j % barColor.length]);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(group.get(j).getNum()), rect.centerX(), rect.top - text / 3, paint);
            }
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), groupLeft(i) + groupWidth() / 2, bottom() + text * 1.5f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = -1;
            int value = 0;
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < data.size(); i++) {
                List<BarBean> group = data.get(i);
                if (group.isEmpty() || x < groupLeft(i) || x > groupLeft(i) + groupWidth()) continue;
                float highest = 0;
                for (BarBean bar : group) highest = Math.max(highest, bar.getNum());
                index = i;
                value = (int) group.get(0).getNum();
                x = (int) (groupLeft(i) + groupWidth() / 2);
                y = (int) barTop(highest);
                break;
            }
            listener.onTouch(index, value, x, y);
        }
        return true;
    }

    private void bar(int group, int index, float num) {
        float width = (groupWidth() - barSpace * (barNum - 1)) / barNum;
        float left = groupLeft(group) + index * (width + barSpace);
        rect.set(left, barTop(num), left + width, bottom());
    }

    private float groupWidth() {
        int n = data.size();
        return (getWidth() - getPaddingLeft() - getPaddingRight() - barItemSpace * n) / (float) n;
    }

    private float groupLeft(int group) {
        return getPaddingLeft() + barItemSpace / 2f + group * (groupWidth() + barItemSpace);
    }

    private float top() {
        return getPaddingTop() + paint.getTextSize() * 1.5f;
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - paint.getTextSize() * 2;
    }

    private float barTop(float num) {
        return bottom() - num / max * (bottom() - top());
    }

    private String format(float num) {
        return num == (int) num ? String.valueOf((int) num) : String.valueOf(num);
    }
}
