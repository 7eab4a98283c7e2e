/*
 * Feeds a ViewPager one KnowLedgePreChildFragment per title, where the page position becomes that
 * fragment's status filter, and lets pages rewrite their tab titles in place.
 */
package com.soldevex.wyxy.ui.main.me.course;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgePagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = new ArrayList<String>();


    //初始化PagerAdapter并传值
    public KnowLedgePagerAdapter(FragmentManager fm, List<String> mTitles) {
        super(fm);
        // Keeps the caller's list object itself, so renames made through setPageTitle change that
        // list.
        this.mTitles = mTitles;

    }

    @Override
    public Fragment getItem(int i) {

        return KnowLedgePreChildFragment.newInstance(i);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored, so a page whose status has no tab leaves the titles
        // unchanged.
        if ((position < 0) || (position >= mTitles.size())) {
            return;
        }
        mTitles.set(position, title);
        this.notifyDataSetChanged();
    }
}
