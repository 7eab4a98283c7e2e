/*
 * Gives a ViewPager one MsgChildFragment per title, each created with its page index. The title
 * list sets both the page count and the tab labels.
 */
package com.soldevex.wyxy.ui.adpter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.ui.main.me.msg.MsgChildFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = new ArrayList<>();

    public MsgPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // The caller's list is kept by reference, so setPageTitle writes into that same list.
        this.mTitles = titles;
    }

    @Override
    public MsgChildFragment getItem(int position) {
        return MsgChildFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    /**
     * Positions outside the list are ignored silently. A valid one renames the tab and notifies
     * the pager to refresh its titles.
     */
    public void setPageTitle(int position, String title) {
        if (position >= 0 && position < mTitles.size()) {
            mTitles.set(position, title);
            notifyDataSetChanged();
        }
    }


}
