/*
 * Draws a bar chart of int values scaled against a fixed maximum, and reports which bar a touch
 * lands on. init builds the paints and the startX and stopX arrays, sized to value.length. onDraw
 * first recomputes the geometry from the current view size through calculation, then fills those
 * arrays, which onTouchEvent reads to hit-test touches. update swaps in new data, reruns init and
 * asks for a redraw, so the arrays always match value.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soldevex.wyxy.R;

public class MyBarChart extends View {
    int[] value = {0,0,0,0,0,0};
    int max = 100;
    /**
     * This holds a colour resource id, not an ARGB value; init resolves it.
     */
    int color = R.color.bg_color;
    Paint axis_paint;
    Paint title_paint;
    Paint bg_paint;
    Paint data_paint;

    float margin;
    float width;
    float  height;
    /**
     * x_unit is one third of a bar's slot, and y_unit is the number of pixels per unit of value.
     */
    float x_unit, y_unit;
    float[] startX, stopX;
    OnItemClickListener onItemClickListener;
    /**
     * A value of -1 means no bar is selected.
     */
    int select =-1 ;

    public MyBarChart(Context context) {
        super(context);
        init();
    }
    public MyBarChart(Context context, int[] value, int max,int color,OnItemClickListener listener) {
        super(context);
        this.value = value;
        this.max = max;
        this.color = color;
        onItemClickListener = listener;
        init();
    }
    public void update(int[] value, int max,int color,OnItemClickListener listener){
        this.value = value;
        this.max = max;
        this.color = color;
        this.onItemClickListener = listener;
        init();
        invalidate();
    }
    private void init() {
        axis_paint = new Paint();
        axis_paint.setStyle(Paint.Style.STROKE);
        axis_paint.setAntiAlias(true);
        axis_paint.setDither(true);
        axis_paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        axis_paint.setStrokeWidth(1);

        title_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        title_paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        // Text shrinks as the number of bars grows: more than 25 bars gives 18 px, 11 to 25 gives
        // 20 px, and 10 or fewer gives 30 px.
        if(value.length>25)
            title_paint.setTextSize(18);
        else if(value.length>10)
            title_paint.setTextSize(20);
        else
            title_paint.setTextSize(30);

        bg_paint = new Paint();
        bg_paint.setColor(ContextCompat.getColor(getContext(), R.color.bg_color));
        bg_paint.setStyle(Paint.Style.FILL);
        bg_paint.setDither(true);
        bg_paint.setAntiAlias(true);

        data_paint = new Paint();
        data_paint.setColor(ContextCompat.getColor(getContext(), color));
        data_paint.setStyle(Paint.Style.FILL);
        data_paint.setDither(true);
        data_paint.setAntiAlias(true);

        // The arrays are recreated here so their length follows value after update.
        startX = new float[value.length];
        stopX = new float[value.length];
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The geometry is recomputed on every draw, so it follows size changes.
        calculation();
        canvas.drawLine(margin, height +margin/2,
                width+ margin, height +margin/2, axis_paint);//绘制X轴，完全可以不要
        /**
         * drawEachUsage
         */
        for (int i = 0; i < value.length; i++) {
            // Each bar gets a slot three x_units wide and fills units 1 to 3 of it. For example,
            // with a width of 1000 and five values: margin is 100, x_unit is 800/15, about 53.3,
            // and bar 0 runs from about 153.3 to 260.
            startX[i] = margin + (i * 3 + 1) * x_unit;
            stopX[i] = margin + (i * 3 + 3) * x_unit;
            canvas.drawRect(startX[i], margin, stopX[i], height +margin/2, bg_paint);
            // With more than 9 bars, only bars 1, 4, 7 and so on are labelled, and single-digit
            // labels get a leading space.
            if(value.length>9) {
                if (i % 3 == 0){
                    String xx = (i < 9) ? " " + (i + 1) : "" + (i + 1);
                    canvas.drawText(xx, margin + (i * 3 + 1) * x_unit, height +2*margin/3, title_paint);
                }
                else
                    canvas.drawText("", margin + (i * 3 + 1) * x_unit, height +2*margin/3, title_paint);
            }else {
                if (i % 3 == 0)
                    canvas.drawText("    " + (i + 1), margin + (i * 3 + 1) * x_unit, height +3*margin/4, title_paint);
                else
                    canvas.drawText("", margin + (i * 3 + 1) * x_unit, height +3*margin/4, title_paint);

            }

            // The selected bar is drawn in the same colour as its background track.
            if (i == select) {
                data_paint.setColor(ContextCompat.getColor(getContext(), R.color.bg_color));
            } else {
                data_paint.setColor(ContextCompat.getColor(getContext(), color));
            }
            // The bar top is height minus value times y_unit plus margin/2. For example, with
            // height 200, max 100 and value 50, y_unit is 2 and the top is 100 + margin/2. A value
            // above max rises past the track.
            canvas.drawRect(startX[i],
                            height - value[i] * y_unit+margin/2,
                            stopX[i],
                            height +margin/2,
                            data_paint);
        }
    }

    void calculation() {
        // getWidth() is an int, so margin is truncated, for example 1005/10 gives 100.
        margin = getWidth() / 10;
        width = getWidth() - margin * 2;
        height = getHeight() - margin * 2 ;
        x_unit = width / (value.length * 3);
        y_unit = height / max ;
    }
    public interface OnItemClickListener {
        void onTouch(int parent, int p);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only x is tested, so a touch at any height counts.
        float x = event.getX();
        // This is reset on every event, including moves and ups.
        this.select = -1;
        for (int i = 0; i < startX.length; i++) {
            if (x >= startX[i] && x <= stopX[i]) {
                select = i;
                invalidate();
                if(onItemClickListener!=null)
                {
                    // A bar with a zero or negative value is still highlighted, but it is reported
                    // with index -1.
                    if(value[select]>0)
                        onItemClickListener.onTouch(select, value[select]);
                    else
                        onItemClickListener.onTouch(-1, value[select]);
                }
                break;
            }
        }
        // A touch that lands between bars or outside all of them reports (-1, 0).
        if(select >= 0);
        else if(onItemClickListener!=null)
              onItemClickListener.onTouch(select, 0);
        // Returning true consumes the down event, so later move and up events keep arriving.
        return true;
    }
}
