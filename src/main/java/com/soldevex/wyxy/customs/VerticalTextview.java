/*
 * Cycles single-line text items in place, with each new item sliding up into view while the old
 * one slides out. A posted Runnable advances currentId and calls setText, which uses the in and
 * out animations from setAnimTime. startAutoScroll and stopAutoScroll schedule and cancel that
 * Runnable on the view's handler. setTextList replaces the items and rewinds, and a click reports
 * the index of the item being shown.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    /**
     * The pause between items, in milliseconds.
     */
    private long stillTime = 3000;
    /**
     * Number of items shown so far, minus one. -1 means nothing has been shown since the last
     * setTextList, and the shown index is currentId % size.
     */
    private int currentId = -1;
    private final ArrayList<String> textList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    //停留 stillTime 后滚到下一条
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules even when the list is empty, so the loop keeps polling until
            // stopAutoScroll is called.
            if (textList.size() > 0) {
                currentId++;
                // Wraps with modulo: with 3 items, currentId 0, 1, 2, 3 shows items 0, 1, 2, 0.
                setText(textList.get(currentId % textList.size()));
            }
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes makeView build the switcher's two TextViews right away. They use the
        // field defaults, which are already assigned at this point.
        setFactory(this);
    }

    /**
     * Stores the new style and restyles both existing children, because makeView only applies the
     * style when a view is created. textSize is in sp and padding is in pixels.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            styleText((TextView) getChildAt(i));
        }
    }

    public void setAnimTime(long animDuration) {
        // The incoming view slides up from one own height below to its place. The outgoing view
        // slides from its place one own height upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Rewinding makes the next tick, or a fresh startAutoScroll, show item 0 first. A loop
        // that is already running keeps its timing.
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removing first keeps at most one pending copy of the task, so repeated calls do not
        // speed up the rotation.
        removeCallbacks(scrollTask);
        // A fresh list shows its first item at once. Otherwise rotation resumes after a full
        // stillTime.
        if (currentId < 0) {
            post(scrollTask);
        } else {
            postDelayed(scrollTask, stillTime);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        styleText(t);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored before the first item is shown or when the list is empty. The
                // reported position is the same modulo index the task last displayed.
                if (itemClickListener != null && textList.size() > 0 && currentId >= 0) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return t;
    }

    private void styleText(TextView t) {
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
