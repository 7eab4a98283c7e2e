/*
 * Shows the user's courses in two tabs, "学习中" and "已完成", through CoursePagerAdapter, and lets the
 * user enter an edit mode to select and remove courses. The title-bar right button switches edit
 * mode on the visible child fragment's adapter, shows the bottom bar, and locks paging and tab
 * clicks so the selection stays on one page. The all-select text and the delete button act on the
 * visible CourseChildFragment, which is found by the ViewPager's fragment tag. The selected ids
 * live in static fields of MyCourseAdapter. deleteCourse sends them to the server, and on success
 * it clears the selection and refreshes the page.
 */
package com.soldevex.wyxy.ui.main.me.course;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.NoScrollViewPager;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.CoursePagerAdapter;
import com.soldevex.wyxy.ui.adpter.MyCourseAdapter;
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

public class MyCourseActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private TabLayout mTabLayout;
    private List<String> mTitles = new ArrayList<>();
    private CoursePagerAdapter coursePagerAdapter;
    private NoScrollViewPager viewPager;
    private View constraintLayout2;
    private TextView tv_all_select;
    private Button btn_delete;
    /**
     * Edit-mode flag: 0 is normal browsing and 1 is editing. Only the title-bar right button
     * changes it.
     */
    private Integer editor = 0;
    /**
     * All-select flag for the bottom bar: 0 goes with the unselected icon and 1 with the selected
     * one. cancelAllSelect resets it to 0.
     */
    private Integer allselect = 0;
    /**
     * Last raw response body, kept only for logging.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_course_edit);
        // from picks the title and is passed on to the pager adapter. 1 gives "必修课程" with an empty
        // right-button text, 0 gives "选修课程", and any other value, including the default -1, gives
        // "我的课程".
        int from = getIntent().getIntExtra("from", -1);
        viewPager = findViewById(R.id.mViewPager);
        // isScroll true allows swiping between tabs. Edit mode sets it to false so the user cannot
        // leave the page whose adapter holds the selection.
        viewPager.isScroll = true;
        mTabLayout = findViewById(R.id.myCourseTab);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        tv_all_select = findViewById(R.id.tv_all_select);
        btn_delete = findViewById(R.id.btn_delete);
        String title = from == 1 ? "必修课程" : from == 0 ? "选修课程" : "我的课程";
        setTitleTVT(this, true, title, from == 1 ? "" : "编辑", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                if (editor == 0) {
                    setRightTle("取消");
                    editor = 1;
                    // Edit mode is applied only to the visible child's adapter. The other page's
                    // adapter is left in its normal state.
                    currentChild().myCourseAdapter.toEdit(1);
                    constraintLayout2.setVisibility(View.VISIBLE);
                    viewPager.isScroll = false;
                    // Tab clicks are disabled as well, because a tab tap would switch pages
                    // without swiping.
                    for (int i = 0; i < mTitles.size(); i++) {
                        mTabLayout.getTabAt(i).view.setClickable(false);
                    }
                } else {
                    setRightTle("编辑");
                    editor = 0;
                    currentChild().myCourseAdapter.toEdit(0);
                    // Leaving edit mode clears both the adapter's selection and this screen's
                    // all-select icon and flag, so the next edit starts empty.
                    currentChild().myCourseAdapter.cancelAllselect();
                    cancelAllSelect();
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

        // Two tabs; the order of these titles is the order of the pages in CoursePagerAdapter.
        mTitles.add("学习中");
        mTitles.add("已完成");
        coursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), mTitles, from);
        viewPager.setAdapter(coursePagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);

        tv_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between selecting every row and clearing the selection in the
                // visible child's adapter.
                if (allselect == 0) {
                    setAllSelectIcon(R.drawable.ic_all_select);
                    allselect = 1;
                    currentChild().myCourseAdapter.setAllselect();
                } else {
                    setAllSelectIcon(R.drawable.ic_all_noselect);
                    allselect = 0;
                    currentChild().myCourseAdapter.cancelAllselect();
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that follow the last accepted tap within the shared click interval are
                // ignored, so one press cannot send two delete requests.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                deleteCourse();
            }
        });
    }

    /**
     * Resets only the bottom-bar icon and flag. The adapter's own selection is cleared separately
     * by the callers.
     */
    public void cancelAllSelect() {
        setAllSelectIcon(R.drawable.ic_all_noselect);
        allselect = 0;
    }

    /**
     * setCompoundDrawables draws a drawable only with the bounds it already has, so the bounds are
     * set to the drawable's minimum size first.
     */
    private void setAllSelectIcon(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_all_select.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Finds the visible page's fragment by the tag "android:switcher:<viewPager id>:<position>",
     * the tag scheme that FragmentPagerAdapter gives the fragments it adds. It returns null if no
     * fragment with that tag is attached.
     */
    private CourseChildFragment currentChild() {
        return (CourseChildFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }

    private void deleteCourse() {
        // Both guards read static state of MyCourseAdapter. An empty selection, or hasbx being
        // set, stops the method before any request is built.
        if (MyCourseAdapter.selectId.size() == 0) {
            ToastUtils.showShort("请选择需要移除的课程");
            return;
        }
        if (MyCourseAdapter.hasbx) {
            ToastUtils.showShort("必修课程不能移除");
            return;
        }
        // Turns the selection into a comma list. For a standard collection, toString gives "[12,
        // 34]". Cutting the first and last character and removing the spaces leaves "12,34", which
        // is sent as kcIds.
        String datas = MyCourseAdapter.selectId.toString();
        datas = datas.substring(1, datas.length() - 1).replace(" ", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("kcIds", datas);
        // A new Retrofit instance and OkHttp client are built for each call. The Chuck interceptor
        // records the HTTP traffic so it can be inspected in the app.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.deletecourse(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean bean = JsonTool.parseObject(res, LoginBean.class);
                        // Code 0 is success. 500210 and 500211 are both handled by marking the
                        // user logged out and opening login. Any other code only shows the server
                        // message.
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort("移除成功");
                            // The visible child is looked up again after the response arrives. Its
                            // selection and this bar are cleared before autoRefresh reloads its
                            // list.
                            CourseChildFragment child = currentChild();
                            child.myCourseAdapter.cancelAllselect();
                            cancelAllSelect();
                            child.smartRefreshLayout.autoRefresh();
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            // goLoginIntent starts login in a cleared task, so this screen is
                            // removed from the back stack.
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        // Retrofit leaves the body null for non-2xx responses, so a server error
                        // status ends up here.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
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
