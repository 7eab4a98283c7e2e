/*
 * Shows the user's saved items as two pages in a ViewPager, with two text tabs above it that
 * switch pages and swap their highlight styles. onCreate locks the screen to portrait, inflates
 * the layout, wires the tabs and pager in initView, and then sets up the title bar, whose back
 * handler finishes the activity.
 */
package com.soldevex.wyxy.ui.main.me.collect;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.CollectPagerAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;

public class CollectActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_news, tv_course;
    private ViewPager viewPager;
    private CollectPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        setContentView(R.layout.activity_collect);
        // initView must run after setContentView, because its findViewById lookups read the
        // inflated layout.
        initView();
        //初始化标题
        setTitleTV( this,
                //选择是否显示返回按钮
                true,
                //标题
                "我的收藏",
                //右部按钮文字 （为空则不显示）
                "",
                new BarRightClickListener()
                {
                    @Override
                    public void onBarRightClick()
                    {
                        //左侧返回按钮处理
                        CollectActivity.this.finish();
                    }

                    @Override
                    public void onMunuRightClick()
                    {
                        //右侧文字按钮处理

                    }
                },
                //自定义右部按钮图片 （为0则不显示）
                0);
    }

    /**
     * Binds both tabs to this activity's onClick and attaches a CollectPagerAdapter built on the
     * support fragment manager, so the pager hosts the pages that adapter supplies.
     */
    private void initView() {
        tv_news = findViewById(R.id.tv_news);
        tv_course = findViewById(R.id.tv_course);

        tv_news.setOnClickListener(this);
        tv_course.setOnClickListener(this);

        //页面数据初始化ViewPage
        viewPager = findViewById(R.id.mViewPager);
        myFragmentPagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myFragmentPagerAdapter);

    }

    @Override
    public void onClick(View v) {
        // Each branch gives the tapped tab the filled drawable and white text, and gives the other
        // tab the stroke drawable and colored text. It then moves the pager: tv_news selects page
        // 0 and tv_course selects page 1.
        switch (v.getId()) {
            case R.id.tv_course:

                tv_course.setBackgroundResource(R.drawable.shape_btn_new);
                tv_course.setTextColor(Color.parseColor("#ffffff"));
                tv_news.setBackgroundResource(R.drawable.shape_btn_green_stoke);
                tv_news.setTextColor(Color.parseColor("#1aad19"));

                viewPager.setCurrentItem(1);

                break;

            case R.id.tv_news:

                tv_news.setBackgroundResource(R.drawable.shape_btn_new);
                tv_news.setTextColor(Color.parseColor("#ffffff"));
                tv_course.setBackgroundResource(R.drawable.shape_btn_green_stoke);
                tv_course.setTextColor(Color.parseColor("#1aad19"));

                viewPager.setCurrentItem(0);
                break;

        }
    }
}
