/*
 * Supplies a tab pager with one CourseChildFragment per title, each created from its page index
 * and the from value passed at construction. The title list sets the page count, and setPageTitle
 * renames one tab in place, ignoring positions outside the list.
 */
package com.soldevex.wyxy.ui.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.ui.main.me.course.CourseChildFragment;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    Integer from = -1;
    public CoursePagerAdapter(FragmentManager fm, List<String> mTitles,Integer from) {
        super(fm);
        this.mTitles = mTitles;
        this.from=from;
    }

    @Override
    public Fragment getItem(int position) {

        // Called only when the FragmentManager holds no fragment for this page yet; pages it
        // already has are reused.
        return CourseChildFragment.newInstance(position,from);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
    public void setPageTitle(int position, String title) {
        if (position >= 0 && position < mTitles.size()) {
            mTitles.set(position, title);
            notifyDataSetChanged();
        }
    }

}
