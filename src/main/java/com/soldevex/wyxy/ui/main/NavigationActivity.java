/*
 * Hosts the three-tab main screen, a ViewPager fed by MyFragmentPagerAdapter and linked to a
 * TabLayout whose tabs get custom views. The tab views are rebuilt on every tab selection and
 * after each notice-count response. Each time the activity resumes it fetches the pending count
 * into the static count field, and setTabViews shows that number on the tab at index 2. scan()
 * starts a QR scan. onActivityResult turns a non-blank result into a lookup of that training by id
 * and, on success, opens ScanQdActivity. Server codes 500210 and 500211 clear the login state and
 * send the user to LoginActivity.
 */
package com.soldevex.wyxy.ui.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LearnDetailBean;
import com.soldevex.wyxy.data.bean.MsgCountNumBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyFragmentPagerAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.ScanQdActivity;
import com.soldevex.wyxy.ui.main.me.MeFragment;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cn.jzvd.Jzvd;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NavigationActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    /**
     * Pending count from the last successful getnoticescount response; setTabViews passes it only
     * to the tab at index 2, and every other tab gets 0.
     */
    public static int count = 0;
    /**
     * Static, so these always point at the views of the most recently created instance of this
     * activity.
     */
    public static TabLayout mTabLayout;
    public static ViewPager mViewPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * One icon per tab, indexed by position; setTabViews reads tabIcons[i] for every adapter page,
     * so an adapter with more than three pages would throw ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {android.R.drawable.ic_menu_today, android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_myplaces};
    /**
     * Raw body text of the latest response; both requests overwrite it.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_navigation);
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTabLayout);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates them.
        mViewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates the tabs from the adapter, so the custom views must be set
        // after this call, which is why setTabViews comes next.
        mTabLayout.setupWithViewPager(mViewPager);
        setTabViews();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Rebuilds all tab views so the selected flag, the last argument, moves to the
                // newly chosen tab.
                setTabViews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is refreshed whenever the user comes back to this
        // screen.
        getnoticescount();
    }

    private void setTabViews() {
        for (int i = 0; i < myFragmentPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Example: with count 5 and tab 2 selected, tab 2 gets badge 5, its icon and
                // selected=true, while tabs 0 and 1 get badge 0 and selected=false.
                tab.setCustomView(myFragmentPagerAdapter.getTabItemView(i, i == 2 ? count : 0, tabIcons[i], i == mTabLayout.getSelectedTabPosition()));
            }
        }
    }

    /**
     * The scanner returns through onActivityResult, where IntentIntegrator.parseActivityResult
     * picks up the scanned text.
     */
    public void scan() {
        new IntentIntegrator(this)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("请扫描培训签到二维码")
                .initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code is not the scanner's, so a
        // non-null result means this is a scan reply; a cancelled scan has null contents and is
        // dropped silently.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null && !result.getContents().trim().equals("")) {
                getScanDetail(result.getContents().trim());
            }
            // Scan replies stop here without reaching super or the MeFragment forwarding below.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 21 are relayed by hand to each MeFragment found in the fragment
        // manager.
        if (requestCode == 21) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MeFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when a video player consumed the back press, for example to
        // leave full screen; the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    // 扫码结果为培训id：查出培训名称后进入签到页
    private void getScanDetail(final String pxid) {
        // No query parameters are needed; the training id travels as the separate pxid argument.
        Map<String, Integer> map = new HashMap<String, Integer>();
        // A new OkHttp client and Retrofit instance are built on each call, with ChuckInterceptor
        // recording the traffic.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.OfflineDetail(Utils.getHead(), pxid, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses, which is reported with
                    // the "data not found" toast.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LearnDetailBean bean = JsonTool.parseObject(res, LearnDetailBean.class);
                        // Code 0 with data opens the check-in page, passing the scanned id as "id"
                        // and the training name as "fileName".
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            Intent intent = new Intent(NavigationActivity.this, ScanQdActivity.class);
                            intent.putExtra("id", pxid);
                            intent.putExtra("fileName", bean.getData().getXxpxMc());
                            startActivity(intent);
                        } else if (bean.getCode() == 500210 || bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(NavigationActivity.this, LoginActivity.class);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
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

    /**
     * Fetches the pending count for the tab badge. Failures and non-zero codes are silent, apart
     * from the failure log, and leave count unchanged.
     */
    private void getnoticescount() {
        HashMap<String, Integer> maps = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getnoticescount(Utils.getHead(), maps);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgCountNumBean bean = JsonTool.parseObject(res, MsgCountNumBean.class);
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            // The callback can arrive after the activity has begun finishing, so
                            // tabs are only redrawn while it is still alive; count is stored
                            // either way.
                            count = bean.getData().getNeedNum();
                            if (!isFinishing()) {
                                setTabViews();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
            }
        });
    }
}
