/*
 * Supplies a two-page pager whose titles come from mTitles: position 1 gets a new
 * CollectCourseFragment and every other position gets a new CollectNewFragment.
 */
package com.soldevex.wyxy.ui.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.ui.main.me.collect.CollectCourseFragment;
import com.soldevex.wyxy.ui.main.me.collect.CollectNewFragment;

public class CollectPagerAdapter extends FragmentPagerAdapter {


    private String[] mTitles = {"发现", "课程"};

    public CollectPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a page it has not added yet, so this
        // fragment is then reused; keep this branch in the same order as mTitles.
        if (position == 1) {

            return new CollectCourseFragment();
        } else {
            return new CollectNewFragment();
        }


    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
