/*
 * Feeds the main screen's three-page pager and builds its custom tab views. The fixed title array
 * gives both the page count and each tab's text. getItem picks a fragment by position.
 * getTabItemView inflates one tab with title colour, icon and a badge, whose text comes from
 * formatBadgeNumber.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.BadgeView;
import com.soldevex.wyxy.ui.main.home.HomeFragment;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.main.news.NewFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles = {"首页","发现","我的"};
    private Context mContext;
    private Integer msgNum=0;


    public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }
    /**
     * Stores the count and asks the pager to refresh its pages.
     */
    public void setmBadgeNum(Integer msgsum){
        this.msgNum=msgsum;
        this.notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        // Position 1 and position 2 get their own fragments; 0 and any other value fall through to
        // the home fragment.
        if (position==1){
            return NewFragment.newInstance();
        }else if (position==2){
            return MeFragment.newInstance();
        }
       return HomeFragment.newInstance();
    }
    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public View getTabItemView(int position,int msgnum,int icon_id,Boolean isTabSel) {
        // Inflated with no parent, so the caller must attach the view, for example as a tab's
        // custom view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
        TextView textView = view.findViewById(R.id.title);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        textView.setText(mTitles[position]);
        // A selected tab gets red text, others grey.
        if (isTabSel){
            textView.setTextColor(Color.parseColor("#D43030"));
        }else {
            textView.setTextColor(Color.parseColor("#A6A6A6"));
        }
        iv_icon.setImageResource(icon_id);
        View  target = view.findViewById(R.id.badgeview_target);

        // Each call creates a new badge attached to the tab's target view, showing the msgnum
        // argument.
        BadgeView  mBadgeView2 = new BadgeView(mContext);
        mBadgeView2.setTargetView(target);
        mBadgeView2.setBadgeMargin(0, 0, 10, 0);
        mBadgeView2.setTextSize(10f);
        mBadgeView2.setText(formatBadgeNumber(msgnum));
        return view;
    }

    public static String formatBadgeNumber(int n) {
        // Zero or negative gives null, so no number is shown; 1 to 99 show as digits, and 100 or
        // more shows "99+", so 120 gives "99+".
        return n <= 0 ? null: n < 100 ? Integer.toString(n) : "99+";
    }

}
