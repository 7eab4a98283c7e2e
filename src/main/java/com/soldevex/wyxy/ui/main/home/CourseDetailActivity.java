/*
 * Shows a portrait course-detail screen with a title bar and one JzvdStd player, set up with a
 * fixed sample video and a thumbnail loaded through Glide. Playback is released whenever the
 * screen pauses, and back presses go to the player first.
 */
package com.soldevex.wyxy.ui.main.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.utils.SetBgUtils;

public class CourseDetailActivity extends BaseActivity {
    JzvdStd jzvdStd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_course_detail);
        jzvdStd = findViewById(R.id.jzvdStdTinyWindow);
        SetBgUtils.setAndroidNativeLightStatusBar(this,true);
        // Both title-bar click handlers are empty, so the bar buttons do nothing here.
        setTitleTVT(this, true, getIntent().getStringExtra("title"), "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {

            }
            @Override
            public void onMunuRightClick() {

            }
        }, 0);
        init();
    }
    private void init() {
        jzvdStd.setUp("https://media.w3.org/2010/05/sintel/trailer.mp4"
                , "小鸟", JzvdStd.SCREEN_NORMAL);
        Glide.with(this)
                .load("https://video.example/demo.mp4")
                .into(jzvdStd.thumbImageView);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player rather than just pausing this one, so nothing keeps playing once
        // the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
