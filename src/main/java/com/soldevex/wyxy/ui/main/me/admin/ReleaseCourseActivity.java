/*
 * Hosts a two-tab pager of course lists and an edit mode for picking courses on the first tab and
 * releasing them. The title bar's right button toggles edit mode. Entering it captures the current
 * page's ReleaseCourseChildFragment by its pager tag, switches that fragment's adapter into edit
 * mode, shows the bottom bar, and locks tab clicks and the pager's isScroll flag. In the bottom
 * bar, select-all and pin are 0/1 toggles with matching icons, and the delete button runs release,
 * which posts the selected ids and the pin flag to coursecommit. A successful release reloads the
 * captured page and clears both selection states. Edit mode must be entered first, because only
 * that handler sets the captured fragment.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.NoScrollViewPager;
import com.soldevex.wyxy.data.bean.ReleaseBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.ReleaseCourseAdapter;
import com.soldevex.wyxy.ui.adpter.ReleaseCoursePagerAdapter;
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

public class ReleaseCourseActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private TabLayout mTabLayout;
    private List<String> mTitles = new ArrayList<>();
    private ReleaseCoursePagerAdapter myFragmentPagerAdapter;
    private NoScrollViewPager viewPager;
    private TextView tv_all_select;
    private TextView tv_top;
    ConstraintLayout constraintLayout2;
    private Button btn_delete;
    /**
     * editor is 0 outside edit mode and 1 inside it; the right-bar handler flips it, and every
     * other edit-mode change follows from that flip.
     */
    private Integer editor = 0;
    /**
     * allselect mirrors the select-all icon, and cancelAllSelect resets it to 0 after a successful
     * release.
     */
    private Integer allselect = 0;
    /**
     * Topselect is sent unchanged as isTop, so it only ever holds 0 or 1.
     */
    private Integer Topselect = 0;
    /**
     * This is assigned only when the right bar button is pressed, so select-all and the release
     * success path act on whichever page was current at that moment.
     */
    ReleaseCourseChildFragment releaseCourseChildFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_release_course);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        viewPager = findViewById(R.id.mViewPager);
        tv_all_select = findViewById(R.id.tv_all_select);
        tv_top = findViewById(R.id.tv_top);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap is ignored, so one press sends one release request.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                release();
            }
        });
        // Paging starts enabled; the edit handler sets the flag false while editing and true again
        // on cancel, together with the tabs' clickability.
        viewPager.isScroll=true;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The edit button shows only on the first tab, so edit mode, selection and release
                // can only begin from that page.
                if (position==0){
                    rightTitleTV.setVisibility(View.VISIBLE);
                }else {
                    rightTitleTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout = findViewById(R.id.myCourseTab);
        setTitleTVT(ReleaseCourseActivity.this, true, "课程发布", "编辑", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                if (editor == 0) {
                    setRightTle("取消");
                    editor = 1;
                    FragmentManager fm = getSupportFragmentManager();
                    int position = viewPager.getCurrentItem();
                    // The visible page's fragment is found by the tag from makeFragmentName, and
                    // the cast expects every page to be a ReleaseCourseChildFragment.
                    Fragment frg = fm.findFragmentByTag(makeFragmentName(viewPager.getId(), position));
                    releaseCourseChildFragment = (ReleaseCourseChildFragment) frg;
                    releaseCourseChildFragment.releaseCourseAdapter.toEdit(1);
                    constraintLayout2.setVisibility(View.VISIBLE);
                    viewPager.isScroll=false;
                    // Tabs stay unclickable for the whole edit mode, so the captured page remains
                    // the one shown; the loop expects one tab per title.
                    for (int i = 0; i < mTitles.size(); i++) {
                        View tab = mTabLayout.getTabAt(i).view;
                        tab.setClickable(false);
                    }
                } else {
                    // Leaving edit mode undoes each step of the branch above, in the same order.
                    setRightTle("编辑");
                    editor = 0;
                    FragmentManager fm = getSupportFragmentManager();
                    int position = viewPager.getCurrentItem();
                    Fragment frg = fm.findFragmentByTag(makeFragmentName(viewPager.getId(), position));
                    releaseCourseChildFragment = (ReleaseCourseChildFragment) frg;
                    releaseCourseChildFragment.releaseCourseAdapter.toEdit(0);
                    constraintLayout2.setVisibility(View.GONE);
                    viewPager.isScroll=true;
                    for (int i = 0; i < mTitles.size(); i++) {
                        View tab = mTabLayout.getTabAt(i).view;
                        tab.setClickable(true);
                    }
                }
            }

            @Override
            public void onMunuRightClick() {

            }
        },0);

        // Page 0 comes from the first title and is the only page where the edit button shows.
        mTitles.add("未发布");
        mTitles.add("已发布");


        myFragmentPagerAdapter = new ReleaseCoursePagerAdapter(getSupportFragmentManager(), mTitles);
        viewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Topselect == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_top_select);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set first; without them the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_top.setCompoundDrawables(drawable, null, null, null);
                    Topselect = 1;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_top_noselect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_top.setCompoundDrawables(drawable, null, null, null);
                    Topselect = 0;
                }
                // Only switching the pin on shows a toast, and release reads the flag later.
                if (Topselect == 1)
                    ToastUtils.showShort("置顶");
            }
        });

        tv_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allselect == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_all_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all_select.setCompoundDrawables(drawable, null, null, null);
                    allselect = 1;
                    // The selection is pushed to the adapter of the page captured when edit mode
                    // began.
                    releaseCourseChildFragment.releaseCourseAdapter.setAllselect();
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_all_noselect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all_select.setCompoundDrawables(drawable, null, null, null);
                    allselect = 0;
                    releaseCourseChildFragment.releaseCourseAdapter.cancelAllselect();
                }

            }
        });


    }

    /**
     * Resets only the select-all icon and flag, while the adapter's own selection is cleared
     * separately by the caller.
     */
    public void cancelAllSelect() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_all_noselect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_all_select.setCompoundDrawables(drawable, null, null, null);
        allselect = 0;
    }

    /**
     * Rebuilds the tag format androidx FragmentPagerAdapter gives its fragments; with position as
     * the id, page 1 of this pager becomes "android:switcher:<pager id>:1".
     */
    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Holds the last raw response body, which is also logged.
     */
    private String res;

    /**
     * Builds the form fields from the pin flag and the adapter's selected ids, refuses an empty
     * selection, then posts asynchronously to coursecommit.
     */
    private void release() {
        HashMap<String, String> map = new HashMap<>();
        map.put("isTop", String.valueOf(Topselect));
        // selectId is static on ReleaseCourseAdapter; a list that prints as [3, 7] becomes 3,7
        // once the brackets are cut off and the spaces removed.
        String datas = ReleaseCourseAdapter.selectId.toString();
        datas = datas.substring(1, datas.length() - 1).replace(" ", "");
        // An empty selection prints as [] and strips to an empty string, but the method returns
        // here before that string is used.
        if (ReleaseCourseAdapter.selectId.size() != 0) {
            map.put("kcids", datas);
        } else {
            ToastUtils.showShort( "请选择需要发布的内容");
            return;
        }
        // 发送请求
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        // Each release call builds a new Retrofit instance, OkHttp client and API proxy.
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);

        Call<ResponseBody> call = apiUrl.coursecommit(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    if (response.body() != null) {
                        // OkHttp lets a body be read only once, so it is kept in res before it is
                        // logged and parsed.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ReleaseBean bean = JsonTool.parseObject(res, ReleaseBean.class);
                        // Code 0 is the only success; the two codes below send the user back to
                        // login, and any other code shows the server message.
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort(bean.getData());
                            // autoRefresh starts the child fragment's pull-to-refresh, which
                            // reloads page 1. Both the adapter selection and the select-all icon
                            // are then reset.
                            releaseCourseChildFragment.smartRefreshLayout.autoRefresh();
                            releaseCourseChildFragment.releaseCourseAdapter.cancelAllselect();
                            cancelAllSelect();


                        } else if (bean.getCode() == 500210) {
                            if (tv_all_select != null) {
                                ToastUtils.showShort(bean.getMsg());
                                // The stored login state is set to no before LoginActivity is
                                // opened from the application context.
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_all_select != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        } else {
                            ToastUtils.showShort( bean.getMsg());
                        }

                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures land here, and the throwable's message is shown
                // as a toast.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort( t.getMessage());
            }

        });
    }

}
