/*
 * Shows the points shop as one long scroll of category sections with a tab bar that follows the
 * scroll. onCreate starts two asynchronous requests, one for the user's balance and one for the
 * category list, and then wires up the views. The category callback fills tabName, anchorList, the
 * section container and both tab bars in the same index order. A placeholder tab bar stays in the
 * layout while a second bar is translated to stay visible. The scroll listener and the tab
 * listener keep the selected tab and the scroll position in step, and isScroll tells user scrolls
 * apart from scrolls started by a tab tap.
 */
package com.soldevex.wyxy.ui.main.me.jfshop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.AnchorView;
import com.soldevex.wyxy.customs.CustomScrollView;
import com.soldevex.wyxy.data.bean.SplbBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.CoursePagerAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.WebViewActivity;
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

public class IntegralShopActivity extends BaseActivity {

    private static final String TAG = "RetroftUser";
    private TabLayout mTabLayout;
    private List<String> mTitles = new ArrayList<>();
    private ViewPager viewPager;
    private CoursePagerAdapter myFragmentPagerAdapter;
    /**
     * Placeholder bar that stays in the layout flow; its top marks where realTabLayout sits before
     * it starts to follow the scroll.
     */
    private TabLayout holderTabLayout;
    /**
     * Bar the user sees and taps. It is moved with setTranslationY rather than re-parented, and
     * stays hidden until the first layout after the categories load.
     */
    private TabLayout realTabLayout;
    private String[] tabTxt = {"客厅", "卧室", "餐厅", "书房", "阳台", "儿童房"};
    /**
     * Category names from the server; index i here matches index i in anchorList and tab i in both
     * bars.
     */
    private List<String> tabName = new ArrayList<>();
    /**
     * One section view per category, in the order they were added to container.
     */
    private List<AnchorView> anchorList = new ArrayList<>();
    /**
     * Last raw response body; both request callbacks write it.
     */
    private String res;
    /**
     * Tab index last shown by scroll sync, so setScrollPos only moves the indicator when the
     * section changes.
     */
    private int lastPos = 0;
    private CustomScrollView scrollView;
    private LinearLayout container;
    /**
     * Kept in a field so the one-shot layout listener can remove itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Set to true when a finger touches the scroll view and to false after a tab tap. Scrolling
     * changes the selected tab only while it is true, so a tab's smooth scroll does not reselect
     * tabs on the way.
     */
    private boolean isScroll;
    /**
     * Static, so it is shared by every instance of this activity; the user-info callback
     * null-checks it before writing the balance.
     */
    public static TextView tv_myflbnum;
    private TextView tv_flb_desc;
    private TextView tv_flb_detial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_jfshop);
        // Both requests are enqueued before the views below are looked up. Retrofit delivers their
        // callbacks later on the main thread, after onCreate has finished, so the fields those
        // callbacks use are set by then.
        getUserInfo();
        getType();
        tv_flb_desc = findViewById(R.id.tv_flb_desc);
        tv_myflbnum = findViewById(R.id.tv_myflbnum);

        tv_flb_detial = findViewById(R.id.tv_flb_detial);
        tv_flb_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goIntent(IntegralShopActivity.this, FlbDetailActivity.class);
            }
        });
        tv_flb_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(),
                        WebViewActivity.class);
                intent.putExtra("title", "福利币说明");
                intent.putExtra("from", 3);
                startActivity(intent);
            }
        });
        // Title bar whose right-side action opens the redemption record screen; the menu callback
        // is left empty.
        setTitleTV(this, true, "积分商城", "兑换记录", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                IntentUtils.goIntent(IntegralShopActivity.this, UseRecordActivity.class);
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);


        holderTabLayout = findViewById(R.id.tablayout_holder);
        realTabLayout = findViewById(R.id.tablayout_real);

        scrollView = findViewById(R.id.scrollView);
        container = findViewById(R.id.container);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the start of a touch is checked; returning false lets the scroll view still
                // handle the event itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }

                return false;
            }
        });

        scrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // keep the floating tab bar pinned once scrolled past its placeholder
                if (holderTabLayout.getTop() < y) {
                    realTabLayout.setTranslationY(y);
                } else {
                    realTabLayout.setTranslationY(holderTabLayout.getTop());
                }
                // Walks the sections from last to first and picks the first one whose top minus 10
                // lies below y - 230. Example: with anchors at 0, 600 and 1200 and y = 900, the
                // value is 670; 670 > 1190 fails, 670 > 590 holds, so tab 1 is shown. Before the
                // categories load, tabName is empty and the loop does not run.
                if (isScroll) {
                    for (int i = tabName.size() - 1; i >= 0; i--) {
                        if (y-230 > (anchorList.get(i).getTop() - 10)) {
                            setScrollPos(i);
                            return;
                        }
                    }
                }
            }
        });

        realTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Turns scroll sync off so the smooth scroll below does not move the indicator
                // through the tabs it passes; the next touch turns it back on.
                isScroll = false;
                int pos = tab.getPosition();
                int top = anchorList.get(pos).getTop();
                // Adds the same 230 that the scroll check subtracts, so landing here selects this
                // tab again: a top of 600 scrolls to 830, and 830 - 230 = 600 > 590.
                scrollView.smoothScrollTo(0,top+230);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again scrolls back to the start of its section.
                onTabSelected(tab);
            }
        });
    }

    /**
     * Moves the real bar's indicator to pos only when it differs from lastPos, so repeated scroll
     * events inside one section do nothing.
     */
    private void setScrollPos(int pos) {
        if (lastPos != pos) {
            realTabLayout.setScrollPosition(pos, 0, true);
        }

        lastPos = pos;
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the platform's status bar height dimension by name; returns 0 when the resource id
     * is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fetches the category list and builds the page from it. On code 0, each record gives one tab
     * name and one AnchorView holding that record's items, and each view is added to container in
     * order. Both tab bars then get the same names, so every index lines up across tabName,
     * anchorList and both bars.
     */
    private void getType() {
        HashMap<String, String> params = new HashMap<>();

        // Each request builds its own OkHttp client and Retrofit instance; the Chuck interceptor
        // records the HTTP traffic for in-app inspection.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.shop.example:5678")
                .build();
        ApiUrl requestInterface = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = requestInterface.getsplb(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //body作为参数接收 接口返回的参数 这里就得到了你需要的返回数据了
                    if (response.body() != null) {
                        // string() reads and closes the body and can throw IOException, which is
                        // only printed below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        SplbBean jsonRecv = JsonTool.parseObject(res,SplbBean.class);
                        if (jsonRecv.getCode()==0) {

                            for (int i = 0; i < jsonRecv.getData().getRecords().size(); i++) {
                                tabName.add(jsonRecv.getData().getRecords().get(i).getSplbLbmc());
                            }
                            // Loops over tabName, so it relies on the loop above having added
                            // exactly one name per record.
                            for (int i = 0; i < tabName.size(); i++) {
                                AnchorView anchorView = new AnchorView(IntegralShopActivity.this,
                                        jsonRecv.getData().getRecords().get(i).getSpgl());
                                anchorView.setAnchorTxt(tabName.get(i),jsonRecv.getData().getRecords().get(i).getJfscSplbId());
                                anchorList.add(anchorView);
                                container.addView(anchorView);
                            }

                            // Runs after container lays out the new sections. It grows the last
                            // section to at least the screen height minus the status bar, the
                            // placeholder bar and 48 pixels, so that section can still scroll up
                            // to the tab bar. Example: screen 1920, status bar 72 and bar 144 give
                            // 1920 - 72 - 144 - 48 = 1656, so a last section 800 tall is set to
                            // 1656.
                            listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int holderHeight = holderTabLayout.getHeight();
                                    int screenHeight = getScreenHeight();
                                    int statusBarHeight = getStatusBarHeight(IntegralShopActivity.this);
                                    int lastHeight = screenHeight - statusBarHeight - holderHeight;

                                    lastHeight = lastHeight - 48;
                                    AnchorView anchorView = anchorList.isEmpty() ? null : anchorList.get(anchorList.size() - 1);

                                    if (anchorView != null && anchorView.getHeight() < lastHeight) {
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lp.height = lastHeight;
                                        anchorView.setLayoutParams(lp);
                                    }

                                    // Places the real bar over the placeholder and shows it only
                                    // now, once the placeholder has a measured position.
                                    realTabLayout.setTranslationY(holderTabLayout.getTop());
                                    realTabLayout.setVisibility(View.VISIBLE);

                                    // Removed after the first pass so the resize and placement
                                    // happen once; setting new layout params would otherwise bring
                                    // this listener back on the next layout.
                                    container.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                                }
                            };
                            container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                            for (int i = 0; i < tabName.size(); i++) {
                                holderTabLayout.addTab(holderTabLayout.newTab().setText(tabName.get(i)));
                                realTabLayout.addTab(realTabLayout.newTab().setText(tabName.get(i)));
                            }

                        } else if (jsonRecv.getCode()==500210){
                            if (realTabLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(IntegralShopActivity.this, LoginActivity.class);
                            }
                        }else if (jsonRecv.getCode()==500211){
                            if (realTabLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(IntegralShopActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(jsonRecv.getMsg());
                        }


                    } else {
                        // A response with no body, as Retrofit gives for a non-success HTTP
                        // status, only shows a toast.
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

    /**
     * Fetches the current user's record; on code 0 it writes the welfare count into tv_myflbnum
     * and stores the user id under the userid key.
     */
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.shop.example:5678")
                .build();
        ApiUrl requestInterface = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = requestInterface.getuserInfo(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //body作为参数接收 接口返回的参数 这里就得到了你需要的返回数据了
                    if (response.body() != null) {
                        // Overwrites the same res field as the category callback, so whichever
                        // response arrives last leaves its text there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean jsonRecv = JsonTool.parseObject(res, UserInfoBean.class);

                        if (jsonRecv.getCode()==0) {
                            if (jsonRecv.getData() != null && tv_myflbnum != null) {
                                tv_myflbnum.setText(String.valueOf(jsonRecv.getData().getWelfare()));
                                SPUtil.setString("userid", jsonRecv.getData().getUserid());

                            }

                        } else if (jsonRecv.getCode()==500210){
                            if (realTabLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(IntegralShopActivity.this, LoginActivity.class);
                            }
                        }else if (jsonRecv.getCode()==500211){
                            if (realTabLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(IntegralShopActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(jsonRecv.getMsg());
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
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
