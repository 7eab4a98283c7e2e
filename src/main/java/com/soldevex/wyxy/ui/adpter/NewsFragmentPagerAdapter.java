/*
 * Builds the news category tabs for a ViewPager: a leading recommended tab followed by one tab per
 * category record. records and mTitles stay index-aligned, so tab i shows mTitles[i] and
 * getItem(i) reads records[i].
 */
package com.soldevex.wyxy.ui.adpter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.data.bean.NewsCategoryBean;
import com.soldevex.wyxy.ui.main.news.NewChildFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    List<NewsCategoryBean.DataBean.RecordsBean> records=new ArrayList<>();
    public NewsFragmentPagerAdapter(@NonNull FragmentManager fm, List<NewsCategoryBean.DataBean.RecordsBean> data) {
        super(fm);
        mTitles.clear();
        records.clear();
        // empty record backs the leading "推荐" tab
        NewsCategoryBean.DataBean.RecordsBean s = new NewsCategoryBean.DataBean.RecordsBean();

        records.add(s);
        // With data [x, y], records becomes [blank, x, y] and mTitles becomes ["推荐", x's name, y's
        // name], so getCount is 3.
        records.addAll(data);
        mTitles.add("推荐");
        for (int i = 0; i < data.size(); i++) {
            mTitles.add(data.get(i).getPdflPdmc());
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<String> tag = new ArrayList<>();
        List<String> tagName = new ArrayList<>();
        Log.i("positiomn", String.valueOf(position));
        // A record without child categories gives empty tag lists; otherwise each child's id and
        // name are copied in matching order.
        if (records.get(position).getChildList()!=null){
            for (int i = 0; i < records.get(position).getChildList().size(); i++) {
                tag.add(records.get(position).getChildList().get(i).getFlsId());
                tagName.add(records.get(position).getChildList().get(i).getMc());
            }
        }

        // For tab 0 the category id comes from the blank record.
        return NewChildFragment.newInstance(position,records.get(position).getPdglPdflId(),tag,tagName);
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
