// Stand-in for ViewPagerGallery (com.lzj.gallery.library.views): the gallery banner, a plain ViewPager.
package com.lzj.gallery.library.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
