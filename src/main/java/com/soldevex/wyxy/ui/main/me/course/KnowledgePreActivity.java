/*
 * Hosts a two-tab pager whose adapter depends on the "type" extra and, when type is not 3, on the
 * "title" extra. Tabs start with a zero count. On the type 3 path, KnowLedgePreChildFragment later
 * rewrites these titles through the public myFragmentPagerAdapter field.
 */
package com.soldevex.wyxy.ui.main.me.course;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.NoScrollViewPager;
import com.soldevex.wyxy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePreActivity extends BaseActivity {
    private View constraintLayout2;
    private NoScrollViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * Public so that child pages can rewrite tab titles; it is assigned only when the "type" extra
     * is 3.
     */
    public KnowLedgePagerAdapter myFragmentPagerAdapter;
    public KnowLedgeJbPagerAdapter myFragmentPagerAdapterjb;
    /**
     * The same list object is handed to the chosen adapter, so title renames land here.
     */
    private List<String> mTitles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_course);
        viewPager = findViewById(R.id.mViewPager);
        viewPager.isScroll = true;
        mTabLayout = findViewById(R.id.myCourseTab);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        constraintLayout2.setVisibility(View.GONE);
        setTitleTV(this, true, getIntent().getStringExtra("title"), "", null, 0);
        // A missing "type" extra reads as -1 and takes the else branch.
        if(getIntent().getIntExtra("type",-1)==3){
            mTitles.add("未结束(" + 0 + ")");
            mTitles.add("已结束(" + 0 + ")");
            myFragmentPagerAdapter = new KnowLedgePagerAdapter(getSupportFragmentManager(), mTitles);
            viewPager.setAdapter(myFragmentPagerAdapter);
        }
        else {
            mTitles.add("待通过(" + 0 + ")");
            mTitles.add("已通过(" + 0 + ")");
            // "知识竞赛" gives type 0 and "晋升考核" gives type 1; that type is passed on to every page.
            if (getIntent().getStringExtra("title").equals("知识竞赛")) {
                myFragmentPagerAdapterjb = new KnowLedgeJbPagerAdapter(getSupportFragmentManager(), mTitles, 0);
            } else if (getIntent().getStringExtra("title").equals("晋升考核")) {
                myFragmentPagerAdapterjb = new KnowLedgeJbPagerAdapter(getSupportFragmentManager(), mTitles, 1);
            }
            viewPager.setAdapter(myFragmentPagerAdapterjb);
        }
        // Called after the adapter is set, so the tabs take their text from getPageTitle.
        mTabLayout.setupWithViewPager(viewPager);
    }


}
