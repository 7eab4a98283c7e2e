/*
 * Feeds the plan tab pager: position 0 gets an AllPlanChildTFragment with type 0, and every other
 * position gets an AllPlanChildFragment with type 1. The page count and labels come from the
 * caller's title list, and setPageTitle replaces one label and calls notifyDataSetChanged so the
 * tabs redraw it.
 */
package com.soldevex.wyxy.ui.main.home.plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllPlanPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();

    public AllPlanPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // The caller's list is kept by reference, so setPageTitle also changes the list the caller
        // holds.
        this.mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AllPlanChildTFragment.newInstance(0);
        } else {
            return AllPlanChildFragment.newInstance(1);
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * 可以动态设置 title
     */
    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < mTitles.size()) {
            mTitles.set(position, title);
            notifyDataSetChanged();
        }
    }

}
