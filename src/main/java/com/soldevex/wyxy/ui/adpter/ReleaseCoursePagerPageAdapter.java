/*
 * Pages through release lists with one ReleasePagerChildFragment per title. Each page is built
 * from its position and the constructor's from value. The title list gives the page count and tab
 * text. FragmentPagerAdapter calls getItem only for pages whose fragment is not already held by
 * the FragmentManager.
 */
package com.soldevex.wyxy.ui.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.ui.main.me.admin.ReleasePagerChildFragment;

import java.util.ArrayList;
import java.util.List;

public class ReleaseCoursePagerPageAdapter extends FragmentPagerAdapter {
    private List<String> mTitles=new ArrayList<>();
    /**
     * Passed unchanged to every page, so all tabs share one from value.
     */
    private Integer from=0;
    public ReleaseCoursePagerPageAdapter(FragmentManager fm, List<String> lables,Integer from) {
        super(fm);
        // Keeps the caller's list itself, so changes made to it later change the page count and
        // titles.
        this.mTitles = lables;
        this.from=from;
    }
    @Override
    public Fragment getItem(int position) {
        // The position selects the tab, and from is the same for every tab.
        return ReleasePagerChildFragment.newInstance(position,from);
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
