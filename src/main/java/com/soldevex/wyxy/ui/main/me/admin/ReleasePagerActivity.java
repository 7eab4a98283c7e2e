/*
 * Admin screen with two tabs, "未发布" and "已发布", for articles when msg is 1 and notices otherwise.
 * The title-bar button toggles edit mode. Edit mode shows the bottom bar with select-all, pin and
 * submit, locks swiping and tab clicks, and switches the current child's adapter into editing.
 * Selected ids are read from the static ReleasePagerAdapter.selectId. release() posts them with
 * msg and isTop; on success it clears the selection and triggers a refresh of the current child.
 * The current child fragment is found by the tag the pager adapter gave it.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.NoScrollViewPager;
import com.soldevex.wyxy.data.bean.ReleaseBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.ReleaseCoursePagerPageAdapter;
import com.soldevex.wyxy.ui.adpter.ReleasePagerAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReleasePagerActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private TabLayout mTabLayout;
    private List<String> mTitles = new ArrayList<>();
    private ReleaseCoursePagerPageAdapter myFragmentPagerAdapter;
    private NoScrollViewPager viewPager;
    private TextView tv_all_select;
    private TextView tv_top;
    /**
     * Bottom bar holding the edit-mode controls; visible only while editor is 1.
     */
    ConstraintLayout constraintLayout2;
    private Button btn_delete;
    /**
     * 0 = browsing, 1 = editing; toggled by the title-bar button.
     */
    private Integer editor = 0;
    /**
     * 1 while the select-all icon is shown as checked.
     */
    private Integer allselect = 0;
    /**
     * Pin toggle, 0 or 1, sent unchanged as "isTop".
     */
    private Integer Topselect = 0;
    /**
     * 1 selects the article title; any other value selects notices. Sent as "msg" and passed to
     * the pager adapter.
     */
    private Integer msg = 1;
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_release_pager);
        // Defaults to 1, meaning articles, when the extra is missing.
        msg = getIntent().getIntExtra("msg", 1);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        viewPager = findViewById(R.id.mViewPager);
        tv_all_select = findViewById(R.id.tv_all_select);
        tv_top = findViewById(R.id.tv_top);
        btn_delete = findViewById(R.id.btn_delete);
        mTabLayout = findViewById(R.id.myCourseTab);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // The bottom-bar button submits the current selection through release().
                release();
            }
        });
        // Swiping between tabs is allowed outside edit mode; entering edit mode clears this flag.
        viewPager.isScroll = true;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The edit button is shown only on the first tab and hidden on the second.
                if (position == 0) {
                    rightTitleTV.setVisibility(View.VISIBLE);
                } else {
                    rightTitleTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTitleTVT(ReleasePagerActivity.this, true, msg == 1 ? "文章发布" : "通知发布", "编辑", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                if (editor == 0) {
                    setRightTle("取消");
                    editor = 1;
                    // Only the currently visible child enters edit mode; currentChild() must find
                    // a fragment here, otherwise this call throws.
                    currentChild().releasePagerAdapter.toEdit(1);
                    constraintLayout2.setVisibility(View.VISIBLE);
                    viewPager.isScroll = false;
                    // Tab clicks are disabled as well as swiping, so the page cannot change while
                    // editing. getTabAt(i) has a tab for every title because setupWithViewPager
                    // built one tab per title.
                    for (int i = 0; i < mTitles.size(); i++) {
                        mTabLayout.getTabAt(i).view.setClickable(false);
                    }
                } else {
                    setRightTle("编辑");
                    editor = 0;
                    currentChild().releasePagerAdapter.toEdit(0);
                    constraintLayout2.setVisibility(View.GONE);
                    viewPager.isScroll = true;
                    for (int i = 0; i < mTitles.size(); i++) {
                        mTabLayout.getTabAt(i).view.setClickable(true);
                    }
                }
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);

        // Titles must be added before the adapter is created, since the adapter receives this
        // list.
        mTitles.add("未发布");
        mTitles.add("已发布");
        myFragmentPagerAdapter = new ReleaseCoursePagerPageAdapter(getSupportFragmentManager(), mTitles, msg);
        viewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 and updates the icon to match.
                Topselect = Topselect == 0 ? 1 : 0;
                setLeftDrawable(tv_top, Topselect == 1 ? R.drawable.ic_top_select : R.drawable.ic_top_noselect);
            }
        });

        tv_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allselect == 0) {
                    setLeftDrawable(tv_all_select, R.drawable.ic_all_select);
                    allselect = 1;
                    // Both directions act only on the visible child's adapter.
                    currentChild().releasePagerAdapter.setAllselect();
                } else {
                    setLeftDrawable(tv_all_select, R.drawable.ic_all_noselect);
                    allselect = 0;
                    currentChild().releasePagerAdapter.cancelAllselect();
                }
            }
        });
    }

    /**
     * Resets only the icon and the flag; callers must clear the adapter's selection separately, as
     * release() does.
     */
    public void cancelAllSelect() {
        setLeftDrawable(tv_all_select, R.drawable.ic_all_noselect);
        allselect = 0;
    }

    private void setLeftDrawable(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without this the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The lookup uses the tag FragmentPagerAdapter gives its fragments, "android:switcher:" +
     * pager id + ":" + position. If no fragment has that tag the result is null.
     */
    private ReleasePagerChildFragment currentChild() {
        return (ReleasePagerChildFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }

    private void release() {
        // With nothing selected, a toast is shown and no request is sent.
        if (ReleasePagerAdapter.selectId.size() == 0) {
            ToastUtils.showShort("请选择需要发布的内容");
            return;
        }
        String datas = ReleasePagerAdapter.selectId.toString();
        // For selected ids 12 and 34, toString gives "[12, 34]"; dropping the brackets gives "12,
        // 34", and removing spaces gives "12,34".
        datas = datas.substring(1, datas.length() - 1).replace(" ", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", String.valueOf(msg));
        map.put("ids", datas);
        map.put("isTop", String.valueOf(Topselect));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.releasecommit(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ReleaseBean bean = JsonTool.parseObject(res, ReleaseBean.class);
                        if (bean.getCode() == 0) {
                            // On success the data field holds the message to display.
                            ToastUtils.showShort(bean.getData());
                            ReleasePagerChildFragment child = currentChild();
                            // The adapter selection and the select-all icon are both cleared, then
                            // autoRefresh reloads the list. Edit mode stays on.
                            child.releasePagerAdapter.cancelAllselect();
                            cancelAllSelect();
                            child.smartRefreshLayout.autoRefresh();
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            // Same login-expired handling as elsewhere, but started from the
                            // application context.
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    // A read failure is only logged; the selection is kept.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
