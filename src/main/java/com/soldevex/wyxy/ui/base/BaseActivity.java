/*
 * Base for the app's screens. attachBaseContext first wraps the context with the language stored
 * in preferences. onCreate then makes the status bar transparent with content beneath it, applies
 * light status bar styling, and registers the activity with ActivityManager. Subclasses call
 * setTitleTV or setTitleTVT when their layout has a myBar view; these fill the public bar fields
 * that setRightTle, getRightTle and setRightTleColor later use. One MyDialog serves as the loading
 * view; it is created on first use and dismissed in onDestroy.
 */
package com.soldevex.wyxy.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.MyDialog;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.utils.LanguageUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;

public class BaseActivity extends AppCompatActivity {
    public ImageView leftBreakImg;
    public TextView titleTV;
    public TextView rightTitleTV;
    /**
     * Static, so one value is shared by every activity in the process. It starts empty.
     */
    public static String uid = "";
    public ImageView iv_right;
    public MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式状态栏方法抽取
        immersionBar();
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        ActivityManager.addActivity(this);
    }

    private void immersionBar() {
        // Runs only on API 21 and newer, where Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            getSupportActionBar().hide();

            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );

            // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
            // reported insets steady when bars show or hide.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            // Clearing FLAG_FULLSCREEN keeps the status bar itself visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void onClickBreakImg() {
        leftBreakImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language must be applied here, before super stores the base context, so resources
        // loaded later use it. When the preference is unset, an empty string is passed to
        // LanguageUtil.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,
                newBase.getSharedPreferences("language", Context.MODE_PRIVATE)
                        .getString("language", "")));
    }

    private void onClickRightTitle(BarRightClickListener barRightClickListener) {
        rightTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barRightClickListener != null) {
                    barRightClickListener.onBarRightClick();
                }
            }
        });
    }


    public void setTitleTV(Activity activity, boolean isLeft, String title, String rightTitle, BarRightClickListener barRightClickListener, int iconRes) {
        View myBar = activity.findViewById(R.id.myBar);
        // Returns quietly when the layout has no myBar, leaving the bar fields as they were. The
        // setters below use rightTitleTV without a null check, so they need an earlier call that
        // found a bar.
        if (myBar == null) {
            return;
        }
        leftBreakImg = myBar.findViewById(R.id.leftBreakImg);
        iv_right = myBar.findViewById(R.id.iv_right);
        titleTV = myBar.findViewById(R.id.titleTV);
        rightTitleTV = myBar.findViewById(R.id.rightTitleTV);
        if (isLeft) {
            leftBreakImg.setVisibility(View.VISIBLE);
            onClickBreakImg();
        }
        if (title != null) {
            titleTV.setText(title);
        }

        // The icon always gets a listener that calls onMunuRightClick. A non-empty right title
        // hides the icon and sends taps on the text to onBarRightClick instead.
        iv_right.setImageResource(iconRes);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (barRightClickListener != null) {
                    barRightClickListener.onMunuRightClick();
                }
            }
        });

        // For a null or empty right title, the text and icon keep whatever visibility the layout
        // or an earlier call gave them.
        if (rightTitle != null && !rightTitle.equals("")) {
            rightTitleTV.setVisibility(View.VISIBLE);
            rightTitleTV.setText(rightTitle);
            iv_right.setVisibility(View.GONE);
            onClickRightTitle(barRightClickListener);
        }


    }

    public void setTitleTVT(Activity activity, boolean isLeft, String title, String rightTitle, BarRightClickListener barRightClickListener, int iconRes) {
        View myBar = activity.findViewById(R.id.myBar);
        if (myBar == null) {
            return;
        }
        leftBreakImg = myBar.findViewById(R.id.leftBreakImg);
        iv_right = myBar.findViewById(R.id.iv_right);
        titleTV = myBar.findViewById(R.id.titleTV);
        rightTitleTV = myBar.findViewById(R.id.rightTitleTV);
        if (isLeft) {
            leftBreakImg.setVisibility(View.VISIBLE);
            onClickBreakImg();
        }
        if (title != null) {
            titleTV.setText(title);
        }

        iv_right.setImageResource(iconRes);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (barRightClickListener != null) {
                    barRightClickListener.onMunuRightClick();
                }
            }
        });

        // Unlike setTitleTV, this styles the right text with the login background and white text.
        // The else branch resets visibility so the icon shows when there is no right title.
        if (rightTitle != null && !rightTitle.equals("")) {
            rightTitleTV.setVisibility(View.VISIBLE);
            rightTitleTV.setText(rightTitle);
            rightTitleTV.setBackgroundResource(R.drawable.shape_login_bg);
            rightTitleTV.setTextColor(Color.WHITE);
            iv_right.setVisibility(View.GONE);
            onClickRightTitle(barRightClickListener);

        } else {
            rightTitleTV.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
        }


    }

    public void setRightTle(String title) {
        if (title != null) {
            rightTitleTV.setText(title);
        }
    }

    /**
     * Returns the trimmed text, or "" if no bar lookup has set rightTitleTV.
     */
    public String getRightTle() {
        if (rightTitleTV != null) {
            String title = rightTitleTV.getText().toString().trim();
            return title;
        } else {
            return "";
        }

    }

    public void setRightTleColor(int color) {

        rightTitleTV.setTextColor(color);
    }

    /**
     * 显示加载页面
     */
    public void showLodding() {
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }
        myDialog.show();
    }

    /**
     * 隐藏加载页面
     */
    public void hideLodding() {
        if (myDialog != null) {
            // hide keeps the dialog for the next showLodding call; it is dismissed only in
            // onDestroy.
            myDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }
}
