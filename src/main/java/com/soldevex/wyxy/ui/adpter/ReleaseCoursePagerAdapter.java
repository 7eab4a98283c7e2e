/*
 * Pages through course lists with one ReleaseCourseChildFragment per title, created from the page
 * position. The title list sets both the page count and the tab text. FragmentPagerAdapter keeps
 * created fragments in the FragmentManager, so getItem runs only for pages that have none yet.
 */
package com.soldevex.wyxy.ui.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseChildFragment;

import java.util.ArrayList;
import java.util.List;

public class ReleaseCoursePagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles=new ArrayList<>();

    public ReleaseCoursePagerAdapter(FragmentManager fm, List<String> lables) {
        super(fm);
        // Keeps the caller's list itself, so getCount and the titles follow later changes to it.
        this.mTitles = lables;
    }
    @Override
    public Fragment getItem(int position) {
        // The position is the only input each page fragment gets.
        return ReleaseCourseChildFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
