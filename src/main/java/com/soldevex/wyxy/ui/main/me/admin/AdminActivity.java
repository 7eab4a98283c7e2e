/*
 * Admin menu screen that locks portrait orientation and shows a titled bar whose right action
 * closes the screen. Taps on four row views go through one shared click handler to the matching
 * screen. The article and notice rows open the same release screen and differ only in the integer
 * passed under the "msg" key, 1 versus 2. The course and points rows open their own screens with
 * no extras.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

/**
 * Implements OnClickListener so a single onClick serves every row registered in initView.
 */
public class AdminActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_course;
    private LinearLayout ll_wenzhang;
    private LinearLayout ll_notice;
    private LinearLayout ll_admin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_admin);
        initView();
        // The empty third argument leaves the bar's right label blank; onBarRightClick ends this
        // screen, and the menu callback does nothing.
        setTitleTV(this, true, "后台管理", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
    }
    /**
     * Must run after setContentView, because findViewById searches the inflated layout; a row id
     * missing from that layout would make its setOnClickListener call throw.
     */
    private void initView() {
        ll_course = findViewById(R.id.ll_course);
        ll_wenzhang = findViewById(R.id.ll_wenzhang);
        ll_notice = findViewById(R.id.ll_notice);
        ll_admin = findViewById(R.id.ll_admin);
        ll_course.setOnClickListener(this);
        ll_wenzhang.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_admin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id not listed here falls through with no action.
        switch (v.getId()) {
            case R.id.ll_course:
                IntentUtils.goIntent(this, ReleaseCourseActivity.class);
                break;
            case R.id.ll_wenzhang:
                IntentUtils.goIntent(this, ReleasePagerActivity.class,"msg",1);
                break;
            case R.id.ll_notice:
                IntentUtils.goIntent(this, ReleasePagerActivity.class,"msg",2);
                break;
            case R.id.ll_admin:
                IntentUtils.goIntent(this, AdminIntegralActivity.class);
                break;
        }
    }
    private void showCustomizeDialog(){
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dailog_rcode,null);
        customizeDialog.setView(dialogView);
        customizeDialog.show();
    }
}
