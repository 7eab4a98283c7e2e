/*
 * A ViewPager whose swipe paging can be switched off through the public isScroll flag.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    // true: 可以滑动  false: 不可以滑动
    public boolean isScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When isScroll is false the superclass is skipped, so the pager neither intercepts nor
        // handles touches and they stay with the children. setCurrentItem still changes pages.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
