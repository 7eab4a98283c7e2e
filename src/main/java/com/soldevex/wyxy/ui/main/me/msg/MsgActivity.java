/*
 * Hosts the message screen, titled "消息", with two tabs, "全部" and "未读". The pages come from
 * MsgPagerAdapter, and the TabLayout is linked to the ViewPager.
 */
package com.soldevex.wyxy.ui.main.me.msg;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.ui.adpter.MsgPagerAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private MsgPagerAdapter msgPagerAdapter;
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_msg);
        setTitleTV(this, true, "消息", "", null, 0);
        mTabLayout = findViewById(R.id.myMsgTab);
        viewPager = findViewById(R.id.mViewPager);
        // 页序号减一即消息类型：-1 全部，0 未读
        mTitles.add("全部");
        mTitles.add("未读");
        msgPagerAdapter = new MsgPagerAdapter(getSupportFragmentManager(), mTitles);
        viewPager.setAdapter(msgPagerAdapter);
        // setupWithViewPager builds its tabs from the adapter it finds on the pager, so it must
        // come after setAdapter.
        mTabLayout.setupWithViewPager(viewPager);
    }
}
