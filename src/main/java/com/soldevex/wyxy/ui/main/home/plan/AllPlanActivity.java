/*
 * Hosts two swipeable tabs of learning plans: pending and completed. Each tab is a fragment
 * supplied by AllPlanPagerAdapter. The child fragments later rewrite the tab titles with the
 * totals loaded from the server, using the public adapter field.
 */
package com.soldevex.wyxy.ui.main.home.plan;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.NoScrollViewPager;
import com.soldevex.wyxy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AllPlanActivity extends BaseActivity {

    private NoScrollViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * Public so that AllPlanChildFragment can reach it through its host activity and call
     * setPageTitle.
     */
    public AllPlanPagerAdapter myFragmentPagerAdapter;
    private View constraintLayout2;
    private View view10;
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_course);
        viewPager = findViewById(R.id.mViewPager);
        viewPager.isScroll=true;   // true: 可以滑动  false: 不可以滑动
        mTabLayout  = findViewById(R.id.myCourseTab);
        constraintLayout2  = findViewById(R.id.constraintLayout2);
        view10  = findViewById(R.id.constraintLayout2);
        // The header area of the shared course layout is hidden on this screen.
        constraintLayout2.setVisibility(View.GONE);
        view10.setVisibility(View.GONE);
        setTitleTV(this, true, "所有计划", "", null, 0);
        // The zero counts are placeholders. Each child fragment replaces its title with the server
        // total once its first page loads.
        mTitles.add("待完成(0)");
        mTitles.add("已完成(0)");

        myFragmentPagerAdapter  = new AllPlanPagerAdapter(getSupportFragmentManager(), mTitles);
        viewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
    }

}
