/*
 * Builds the home tab: the fragment inflates one scrolling layout, binds its sections, and fills
 * each section from its own asynchronous request to the same server. Every loader builds a fresh
 * Retrofit client, enqueues a call carrying the header from Utils.getHead(), parses the raw body
 * with JsonTool, and on code 0 feeds an adapter or view, then shows or hides that section's empty
 * placeholder. Codes 500210 and 500211 set the login state to "no" and open the login screen, and
 * other codes toast the server message. Pull-to-refresh reruns the start-up loads, and the menu
 * request decides which sections are visible. The lifecycle callbacks pair the accelerometer
 * listener, the notice ticker and the video player with resume, pause and destroy.
 */
package com.soldevex.wyxy.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd2;

import com.lzj.gallery.library.views.BannerViewPager;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.MyDialog;
import com.soldevex.wyxy.customs.VerticalTextview;
import com.soldevex.wyxy.data.bean.AppMumuBean;
import com.soldevex.wyxy.data.bean.CourseNumBean;
import com.soldevex.wyxy.data.bean.HomeDsJzBean;
import com.soldevex.wyxy.data.bean.KnowlegeJbBean;
import com.soldevex.wyxy.data.bean.LearnBean;
import com.soldevex.wyxy.data.bean.LearnPlanBean;
import com.soldevex.wyxy.data.bean.MsgNoticeBean;
import com.soldevex.wyxy.data.bean.MsgNoticeDetailHomeBean;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.bean.PromotionBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.bean.VedioBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyCourseListAdapter;
import com.soldevex.wyxy.ui.adpter.MyLearnPlanListAdapter;
import com.soldevex.wyxy.ui.adpter.MyOffLineLearnListAdapter;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AllCourseTypeActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;
import com.soldevex.wyxy.ui.main.me.xxjf.MyIntegralActivity;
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

/**
 * @des 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view returned by onCreateView. Every findViewById in this class searches it, so it must
     * be assigned before inintView runs.
     */
    View fragment;
    /**
     * Log tag used by the success and failure log lines of every request in this fragment.
     */
    private static final String TAG = "RetroftUser";
    private BannerViewPager m_banner;
    private ArrayList<String> picadurl = new ArrayList<>();
    private RecyclerView myCourseRecycleView;
    private RecyclerView myPlanRecycleView;
    private RecyclerView myjskhPlanRecycleView;
    private RecyclerView myzsjsPlanRecycleView;
    private RecyclerView myLeanrnRecycleView;
    private RecyclerView myxxCourseRecycleView;
    private TextView tv_lean_all;
    private TextView tv_mycourse;
    private TextView tv_mycourse_all;
    private TextView tv_xxmycourse;
    private TextView tv_xxmycourse_all;
    private TextView tv_plan_all;
    private TextView tv_jskh_all;
    private TextView tv_zsjs_all;
    private ImageView iv_bx_nodata;
    private ImageView iv_xx_nodata;
    private ImageView iv_dsjz_nodata;
    private ImageView iv_zsjs_nodata;
    private ImageView iv_jskh_nodata;
    private ImageView iv_huiwu_nodata;
    private TextView tv_bx_nodata;
    private TextView tv_xx_nodata;
    private TextView tv_dsjz_nodata;
    private TextView tv_zsjs_nodata;
    private TextView tv_jskh_nodata;
    private TextView tv_huiwu_nodata;
    /**
     * Video player that appMenu shows or hides. topVideo loads a URL into it and starts playback,
     * and onPause and onDestroy pass control to the static Jzvd helpers.
     */
    JzvdStd2 jzvdStd = null;
    /**
     * Points label filled by getUserInfo. Because it is static, every instance of this fragment
     * shares the one field, and it holds the view from whichever instance bound it last.
     */
    public static TextView tv_jf;

    private ConstraintLayout cl_add;
    /**
     * Notice bar container, static like tv_jf. It is looked up lazily, together with vtv_notice,
     * on the first successful notice load, and it is shown only when that load returns at least
     * one record.
     */
    private static ConstraintLayout cl_notice;
    private ConstraintLayout cl_dsjz;
    private ConstraintLayout cl_bxkc;
    private ConstraintLayout cl_xxkc;
    private ConstraintLayout cl_zsjs;
    private ConstraintLayout cl_zshw;
    private ConstraintLayout cl_jskh;

    /**
     * adapter1 feeds the horizontal required-course row and adapter2 the elective row. Both start
     * empty and are filled by getmyCourse and getXxmyCourse.
     */
    MyCourseListAdapter adapter1;
    MyCourseListAdapter adapter2;
    /**
     * Three instances of one adapter class, told apart by the int passed at construction. The
     * first receives the tutorList records, the second the competition records and the third the
     * promotion records.
     */
    MyLearnPlanListAdapter myLearnPlanListAdapter;
    MyLearnPlanListAdapter myLearnPlanListAdapter1;
    MyLearnPlanListAdapter myLearnPlanListAdapter2;
    /**
     * Adapter for the list filled by getOfflineList. Its item count decides whether the huiwu
     * placeholder image and text are shown.
     */
    MyOffLineLearnListAdapter myOffLineLearnListAdapter;
    /**
     * Obtained in inintView. onResume registers mSensorEventListener for the accelerometer and
     * onPause unregisters it, so the two calls must stay paired.
     */
    SensorManager mSensorManager = null;
    /**
     * Listener class from the Jzvd library. It receives accelerometer events between onResume and
     * onPause.
     */
    Jzvd.JZAutoFullscreenListener mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
    /**
     * Last raw response body, overwritten by every callback. Each callback parses it right after
     * reading it. This works because Retrofit on Android delivers callbacks one at a time on the
     * main thread.
     */
    private String res;
    /**
     * Pull-to-refresh container bound by refreshLayout. Its spinner is stopped through
     * finishRefresh inside the getOfflineList callback.
     */
    SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_scan;
    private ConstraintLayout cl_search;
    private View v_jf;
    /**
     * Loading dialog. showLodding creates it lazily, the two course callbacks hide it, and
     * onDestroy dismisses it.
     */
    public MyDialog myDialog;
    /**
     * Vertical notice ticker. It stays null until the first notice response with code 0, so
     * onResume and onPause test it before starting or stopping the scroll.
     */
    private VerticalTextview vtv_notice;
    private TextView iv_setting;
    /**
     * The same list object is passed to all three MyLearnPlanListAdapter constructors.
     */
    private List list = new ArrayList<>();
    /**
     * Ticker lines rebuilt by getnotices. Entry i matches record i of noticeBean, which lets a
     * tapped ticker position find its record.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Most recent successful notice response. The ticker click listener reads this field at click
     * time, so a position is resolved against the latest load and not against the load that
     * installed the listener.
     */
    private MsgNoticeBean noticeBean;

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container itself. inintView then binds the views and starts loading before the view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate((R.layout.fragment_home1), container, false);
        inintView();
        return fragment;
    }

    /**
     * Factory that attaches an empty argument bundle. No code in this class reads the arguments
     * back.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Binds every view, starts the loaders, and then wires clicks, layout managers and adapters.
     * The requests start before the adapters exist. This works because enqueue returns at once and
     * Retrofit posts callbacks to the main thread, so no callback can run until this method has
     * returned.
     */
    private void inintView() {

        jzvdStd = fragment.findViewById(R.id.videoplayer);
        // getActivity() is non-null here because this runs from onCreateView while the fragment is
        // attached.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // cl_add is the elective row's extra button. Its visibility is later set by getXxmyCourse
        // from the elective record count.
        cl_add = fragment.findViewById(R.id.cl_add);

        // Section containers whose visibility appMenu sets from the server's menu flags. Each one
        // wraps a title, a list and its placeholder.
        cl_dsjz = fragment.findViewById(R.id.cl_dsjz);
        cl_bxkc = fragment.findViewById(R.id.cl_bxkc);
        cl_xxkc = fragment.findViewById(R.id.cl_xxkc);
        cl_zsjs = fragment.findViewById(R.id.cl_zsjs);
        cl_zshw = fragment.findViewById(R.id.cl_zshw);
        cl_jskh = fragment.findViewById(R.id.cl_jskh);

        // Placeholder image and text pairs, one pair per section. Each loader sets both to VISIBLE
        // when its adapter is empty after an update and to GONE otherwise.
        iv_bx_nodata = fragment.findViewById(R.id.iv_bx_nodata);
        iv_xx_nodata = fragment.findViewById(R.id.iv_xx_nodata);
        iv_dsjz_nodata = fragment.findViewById(R.id.iv_dsjz_nodata);
        iv_zsjs_nodata = fragment.findViewById(R.id.iv_zsjs_nodata);
        iv_jskh_nodata = fragment.findViewById(R.id.iv_jskh_nodata);
        iv_huiwu_nodata = fragment.findViewById(R.id.iv_huiwu_nodata);
        tv_bx_nodata = fragment.findViewById(R.id.tv_bx_nodata);
        tv_xx_nodata = fragment.findViewById(R.id.tv_xx_nodata);
        tv_dsjz_nodata = fragment.findViewById(R.id.tv_dsjz_nodata);
        tv_zsjs_nodata = fragment.findViewById(R.id.tv_zsjs_nodata);
        tv_jskh_nodata = fragment.findViewById(R.id.tv_jskh_nodata);
        tv_huiwu_nodata = fragment.findViewById(R.id.tv_huiwu_nodata);
        myzsjsPlanRecycleView = fragment.findViewById(R.id.myzsjsPlanRecycleView);
        myjskhPlanRecycleView = fragment.findViewById(R.id.myjskhPlanRecycleView);
        // tv_jf is static, so this assignment also replaces the label seen by any other instance
        // of this fragment.
        tv_jf = fragment.findViewById(R.id.tv_jf);
        v_jf = fragment.findViewById(R.id.v_jf);
        myCourseRecycleView = fragment.findViewById(R.id.myCourseRecycleView);
        myxxCourseRecycleView = fragment.findViewById(R.id.myxxCourseRecycleView);
        myPlanRecycleView = fragment.findViewById(R.id.myPlanRecycleView);
        myLeanrnRecycleView = fragment.findViewById(R.id.myLeanrnRecycleView);
        tv_mycourse_all = fragment.findViewById(R.id.tv_mycourse_all);
        tv_xxmycourse = fragment.findViewById(R.id.tv_xxmycourse);
        tv_xxmycourse_all = fragment.findViewById(R.id.tv_xxmycourse_all);
        tv_mycourse = fragment.findViewById(R.id.tv_mycourse);
        iv_scan = fragment.findViewById(R.id.iv_scan);
        cl_search = fragment.findViewById(R.id.cl_search);
        tv_plan_all = fragment.findViewById(R.id.tv_plan_all);
        tv_zsjs_all = fragment.findViewById(R.id.tv_zsjs_all);
        tv_jskh_all = fragment.findViewById(R.id.tv_jskh_all);
        tv_lean_all = fragment.findViewById(R.id.tv_lean_all);
        // These twelve calls match the sequence run again by the pull-to-refresh listener. When a
        // section is added, both lists need the new loader.
        getnotices();
        getOfflineList();
        getmyCourse();
        getXxmyCourse();
        getKnowlegeJb();
        appMenu();
        getjslist();
        tutorList();
        getUserInfo();
        // Binds smartRefreshLayout and installs the refresh listener. The getOfflineList callback
        // that calls finishRefresh cannot run before this line, because callbacks wait for the
        // main thread.
        refreshLayout();
        courseNum();
        courseXXNum();

        v_jf.setOnClickListener(this);
        cl_search.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        tv_jskh_all.setOnClickListener(this);
        tv_lean_all.setOnClickListener(this);
        tv_mycourse_all.setOnClickListener(this);
        tv_xxmycourse_all.setOnClickListener(this);
        tv_plan_all.setOnClickListener(this);
        tv_zsjs_all.setOnClickListener(this);
        cl_add.setOnClickListener(this);
        // Both course rows scroll horizontally. The plan, competition, promotion and meeting lists
        // scroll vertically.
        myCourseRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myxxCourseRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myPlanRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        myzsjsPlanRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        myjskhPlanRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        myLeanrnRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter1 = new MyCourseListAdapter(fragment.getContext());
        adapter2 = new MyCourseListAdapter(fragment.getContext());
        myCourseRecycleView.setAdapter(adapter1);
        myxxCourseRecycleView.setAdapter(adapter2);

        // The trailing int is the only constructor argument that differs among these three
        // adapters. This class passes it straight through and never reads it.
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(fragment.getContext(), list, 6);
        myLearnPlanListAdapter1 = new MyLearnPlanListAdapter(fragment.getContext(), list, 7);
        myLearnPlanListAdapter2 = new MyLearnPlanListAdapter(fragment.getContext(), list, 8);
        myzsjsPlanRecycleView.setAdapter(myLearnPlanListAdapter1);
        myjskhPlanRecycleView.setAdapter(myLearnPlanListAdapter2);
        myPlanRecycleView.setAdapter(myLearnPlanListAdapter);


        myOffLineLearnListAdapter = new MyOffLineLearnListAdapter(fragment.getContext());
        myLeanrnRecycleView.setAdapter(myOffLineLearnListAdapter);

    }

    /**
     * Routes taps on the views registered in inintView. Branches guarded by isFastDoubleClick
     * return on a quick second tap, so only one screen opens. The unguarded branches open a screen
     * on every tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the points screen from the area behind the points label.
            case R.id.v_jf:
                IntentUtils.goIntent(getContext(), MyIntegralActivity.class);
                break;
            case R.id.cl_add:
                IntentUtils.goIntent(getContext(), AllCourseTypeActivity.class);
                break;
            case R.id.tv_plan_all:
                // DsjzActivity sits in this package, so it needs no import.
                IntentUtils.goIntent(getContext(), DsjzActivity.class);
                break;
            case R.id.tv_zsjs_all:
                //知识竞赛
                IntentUtils.goIntent(getContext(), KnowledgePreActivity.class, "title", "知识竞赛");

                break;
            case R.id.tv_jskh_all:
                //晋升考核
                IntentUtils.goIntent(getContext(), KnowledgePreActivity.class, "title", "晋升考核");

                break;
            // The meeting list reuses KnowledgePreActivity and is distinguished by an int type
            // extra of 3 and its own title.
            case R.id.tv_lean_all:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // This branch starts the activity through the context, while the course and search
                // branches use the fragment's own startActivity.
                Intent intent31 = new Intent(getContext(), KnowledgePreActivity.class);
                intent31.putExtra("type", 3);
                intent31.putExtra("title", "所有会务");
                getContext().startActivity(intent31);
                break;
            case R.id.tv_mycourse_all:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                //必修课程
                Intent intent1 = new Intent(getContext(), MyCourseActivity.class);
                // Required and elective courses open the same activity and differ only in this int
                // extra: 1 here and 0 in the elective branch.
                intent1.putExtra("from", 1);
                startActivity(intent1);
                break;
            case R.id.tv_xxmycourse_all:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                //选学课程
                Intent intent2 = new Intent(getContext(), MyCourseActivity.class);
                intent2.putExtra("from", 0);
                startActivity(intent2);
                break;
            case R.id.cl_search:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent11 = new Intent(getContext(), SearchActivity.class);
                // The type extra is stored as the String "-1", not as an int, so it must be read
                // as a string.
                intent11.putExtra("type","-1");
                startActivity(intent11);
                break;
            // Casts the host activity to NavigationActivity, so this fragment must be hosted
            // there. Any other host throws ClassCastException on this tap.
            case R.id.iv_scan:
                ((NavigationActivity) getActivity()).scan();
                break;
        }
    }

    /**
     * Configures pull-to-refresh with load-more turned off and with classic header and footer
     * views built from the application context. The refresh listener repeats the start-up loads.
     * Its call to refreshLayout looks the container up again and installs a new listener with the
     * same behaviour.
     */
    private void refreshLayout() {
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        //关闭加载更多
        smartRefreshLayout.setEnableLoadmore(false);
        //设置刷新样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        // The header and footer use the application context, so they do not depend on the fragment
        // staying attached.
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Of these loaders, only getOfflineList's callback calls finishRefresh, so the
                // spinner ends when that request completes.
                getnotices();
                getOfflineList();
                getmyCourse();
                getXxmyCourse();
                getKnowlegeJb();
                appMenu();
                getjslist();
                tutorList();
                getUserInfo();
                refreshLayout();
                courseNum();
                courseXXNum();
            }
        });
    }

    /**
     * Runs on first show and on every return to the tab. It reloads the electives and user info so
     * the elective row and points label are refreshed each time, then registers the sensor and
     * restarts the ticker.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Together with the start-up call, this means getXxmyCourse and getUserInfo run twice on
        // first display: once from inintView and once here.
        getXxmyCourse();
        getUserInfo();
        //获取Sensor
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //注册listener，第三个参数是检测的精确度
        mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // vtv_notice is null until the first notice load succeeds, hence this check.
        if (vtv_notice != null) {
            vtv_notice.startAutoScroll();
        }

    }

    /**
     * Undoes onResume. Jzvd.goOnPlayOnPause handles the current video, the accelerometer listener
     * is removed so no events arrive while the fragment is paused, and the ticker stops scrolling.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        if (vtv_notice != null) {
            vtv_notice.stopAutoScroll();
        }

    }

    /**
     * Loads the list with status 0 into myOffLineLearnListAdapter and toggles the huiwu
     * placeholder. It is the one loader that ends the pull-to-refresh. It does so on code 0 while
     * the list view is bound, on an unrecognised code, on a null body and on failure, but not in
     * the two login-code branches or when reading the body throws.
     */
    private void getOfflineList() {

        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);

        // A new OkHttp client and Retrofit instance are built for each request, and
        // ChuckInterceptor records every exchange for in-app inspection. Every loader below
        // repeats this block, so a change to the base address or the interceptor has to be made in
        // each one.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        // The header from Utils.getHead() and the query map are the only inputs. The map holds
        // Integer values, so each key is sent as its number's text.
        Call<ResponseBody> call = api.getOfflineList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses, so this branch covers
                    // HTTP error replies as well as an empty success.
                    if (response.body() != null) {
                        // string() consumes the body, so it can be read only once. It may throw
                        // IOException, which lands in the catch below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        LearnBean bean = JsonTool.parseObject(res, LearnBean.class);
                        // Code 0 is the success value that every loader in this class checks
                        // first.
                        if (bean.getCode() == 0) {
                            if (myLeanrnRecycleView != null) {
                                smartRefreshLayout.finishRefresh();
                                // The view check and finishRefresh sit in the same block, so on
                                // code 0 the spinner stops only when myLeanrnRecycleView is bound.
                                myOffLineLearnListAdapter.addknowLedge(bean.getData().getRecords(), true);
                            }
                            // The placeholder reads the adapter count after the update. An empty
                            // record list shows the image and text, and one or more records hide
                            // them.
                            if (myOffLineLearnListAdapter.getItemCount() == 0) {
                                iv_huiwu_nodata.setVisibility(View.VISIBLE);
                                tv_huiwu_nodata.setVisibility(View.VISIBLE);
                            } else {
                                iv_huiwu_nodata.setVisibility(View.GONE);
                                tv_huiwu_nodata.setVisibility(View.GONE);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            // Any other code still ends the refresh and shows the server's message
                            // text.
                            smartRefreshLayout.finishRefresh();
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        smartRefreshLayout.finishRefresh();
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers network errors and errors while building the response. The
                // message is logged and toasted and the refresh ends.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                smartRefreshLayout.finishRefresh();
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Loads courses with status 0, type 1 and pageSize -1 into adapter1 and drives the bx
     * placeholder. Unlike getOfflineList, it leaves the refresh spinner alone.
     */
    private void getmyCourse() {

        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);
        map.put("type", 1);
        map.put("pageSize", -1);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        // getpersonallist serves both course rows. Only the type value in the map separates this
        // request from the one in getXxmyCourse.
        Call<ResponseBody> call = api.getpersonallist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        // Hides the loading dialog as soon as a body arrives, before parsing. A
                        // null body or a failure leaves the dialog as it is.
                        hideLodding();
                        MyCourseBean bean = JsonTool.parseObject(res, MyCourseBean.class);
                        if (bean.getCode() == 0) {
                            if (myCourseRecycleView != null) {
                                // Filled only when the row view is bound. The empty check below
                                // reads adapter1 either way.
                                adapter1.addlist(bean.getData().getRecords(), true);
                            }
                            if (adapter1.getItemCount() == 0) {
                                iv_bx_nodata.setVisibility(View.VISIBLE);
                                tv_bx_nodata.setVisibility(View.VISIBLE);
                            } else {
                                iv_bx_nodata.setVisibility(View.GONE);
                                tv_bx_nodata.setVisibility(View.GONE);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Same request as getmyCourse but with type 0. It fills adapter2 through addlist2 and drives
     * the xx placeholder. It also runs from onResume, so the elective row reloads each time the
     * tab comes back.
     */
    private void getXxmyCourse() {

        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);
        map.put("type", 0);
        map.put("pageSize", -1);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.getpersonallist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        hideLodding();
                        MyCourseBean bean = JsonTool.parseObject(res, MyCourseBean.class);
                        if (bean.getCode() == 0) {
                            if (myCourseRecycleView != null) {
                                adapter2.addlist2(bean.getData().getRecords(), true);
                            }
                            if (adapter2.getItemCount() == 0) {
                                iv_xx_nodata.setVisibility(View.VISIBLE);
                                tv_xx_nodata.setVisibility(View.VISIBLE);
                            } else {
                                // cl_add is shown when the response has more than three records,
                                // so 4 records make it visible and 3 or fewer hide it. With zero
                                // items this branch is skipped and cl_add keeps its previous
                                // visibility.
                                if(bean.getData().getRecords().size()>3){
                                    cl_add.setVisibility(View.VISIBLE);
                                }else {
                                    cl_add.setVisibility(View.GONE);
                                }

                                iv_xx_nodata.setVisibility(View.GONE);
                                tv_xx_nodata.setVisibility(View.GONE);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Requests the study plan list with status 0 and handles the login codes, but on success it
     * changes no view. Its login branches have no tv_bx_nodata check, and for 500211 it opens the
     * login screen before writing the flag.
     */
    private void getlearnplan() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.getstudyPlanList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        LearnPlanBean bean = JsonTool.parseObject(res, LearnPlanBean.class);
                        if (bean.getCode() == 0) {
                            if (myPlanRecycleView != null) {
                            }
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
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
     * Requests page 1 with size 3 and passes the records to myLearnPlanListAdapter through
     * adddsjzList, then toggles the dsjz placeholder. This request names its page-length key size,
     * where the other paged requests use pageSize.
     */
    private void tutorList() {
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();

        ApiUrl api = retrofit.create(ApiUrl.class);
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("size", 3);
        // The map is built after the Retrofit instance here, unlike the other loaders. The order
        // does not matter, because nothing is sent until enqueue.
        Call<ResponseBody> call = api.tutorList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        HomeDsJzBean bean = JsonTool.parseObject(res, HomeDsJzBean.class);
                        if (bean.getCode() == 0) {
                            if (myPlanRecycleView != null) {
                                myLearnPlanListAdapter.adddsjzList(bean.getData().getRecords(), true);
                            }
                            if (myLearnPlanListAdapter.getItemCount() == 0) {
                                iv_dsjz_nodata.setVisibility(View.VISIBLE);
                                tv_dsjz_nodata.setVisibility(View.VISIBLE);
                            } else {
                                iv_dsjz_nodata.setVisibility(View.GONE);
                                tv_dsjz_nodata.setVisibility(View.GONE);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Sends an empty map. On success it writes the score into the static tv_jf label and stores
     * userid through SPUtil. It runs at start-up, on refresh and in onResume.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.getuserInfo(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        UserInfoBean bean = JsonTool.parseObject(res, UserInfoBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                if (tv_jf != null) {
                                    // String.valueOf turns the score into text, so setText
                                    // receives a CharSequence whatever the score's numeric type.
                                    tv_jf.setText(String.valueOf(bean.getData().getScore()));
                                }
                                // userid is written whenever data is present, even if tv_jf is not
                                // bound.
                                SPUtil.setString("userid", bean.getData().getUserid());
                            }


                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Requests counts with type 1 and writes needNum into the required-course heading. For
     * example, needNum 5 sets the label to 必学课程(5).
     */
    private void courseNum() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", 1);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.kcnum(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        CourseNumBean bean = JsonTool.parseObject(res, CourseNumBean.class);
                        if (bean.getCode() == 0) {
                            // A null data object leaves the heading text unchanged.
                            if (bean.getData() != null) {


                                tv_mycourse.setText("必学课程(" + bean.getData().getNeedNum() + ")");

                            }


                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Same count request with type 0, for the elective heading. A needNum of 12 sets the label to
     * 选学课程(12).
     */
    private void courseXXNum() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", 0);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.kcnum(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        CourseNumBean bean = JsonTool.parseObject(res, CourseNumBean.class);
                        if (bean.getCode() == 0) {


                            tv_xxmycourse.setText("选学课程(" + bean.getData().getNeedNum() + ")");

                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Requests page 1 with pageSize 3 and status 0 from the competition list, passes the records
     * to myLearnPlanListAdapter1 through setmList5, and toggles the zsjs placeholder. There is no
     * view check before the adapter call, because the adapter field is assigned in inintView
     * before any callback can run.
     */
    private void getKnowlegeJb() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);
        map.put("pageNum", 1);
        map.put("pageSize", 3);

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.getcompetitionList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        KnowlegeJbBean bean = JsonTool.parseObject(res, KnowlegeJbBean.class);
                        if (bean.getCode() == 0) {
                            myLearnPlanListAdapter1.setmList5(bean.getData().getRecords(), true);
                            if (myLearnPlanListAdapter1.getItemCount() == 0) {
                                iv_zsjs_nodata.setVisibility(View.VISIBLE);
                                tv_zsjs_nodata.setVisibility(View.VISIBLE);
                            } else {
                                iv_zsjs_nodata.setVisibility(View.GONE);
                                tv_zsjs_nodata.setVisibility(View.GONE);
                            }

                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Same paging and status as getKnowlegeJb, but against the promotion list. Records go to
     * myLearnPlanListAdapter2 through setmList6, and the jskh placeholder follows the resulting
     * count.
     */
    private void getjslist() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", 0);
        map.put("pageNum", 1);
        map.put("pageSize", 3);

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication
                        .getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.getpromotionList(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        PromotionBean bean = JsonTool.parseObject(res, PromotionBean.class);
                        if (bean.getCode() == 0) {

                            myLearnPlanListAdapter2.setmList6(bean.getData().getRecords(), true);
                            if (myLearnPlanListAdapter2.getItemCount() == 0) {
                                iv_jskh_nodata.setVisibility(View.VISIBLE);
                                tv_jskh_nodata.setVisibility(View.VISIBLE);
                            } else {
                                iv_jskh_nodata.setVisibility(View.GONE);
                                tv_jskh_nodata.setVisibility(View.GONE);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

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
     * Loads notices of type 0 with pageNum 1 and pageSize -1, rebuilds titleList, and on the first
     * success binds and configures the ticker. It then shows or hides the notice bar and restarts
     * scrolling. Its interceptor takes the fragment's own context, so the call expects the
     * fragment to be attached.
     */
    private void getnotices() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("pageSize", -1);
        map.put("type", 0);
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(getContext())).build()).addConverterFactory(GsonConverterFactory.create()).baseUrl("https://school.example:5678").build();

        ApiUrl apiUrl = retrofit.create(ApiUrl.class);

        Call<ResponseBody> call = apiUrl.getnotices(Utils.getHead(), map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgNoticeBean mJsonBean = JsonTool.parseObject(res, MsgNoticeBean.class);
                        if (mJsonBean.getCode() == 0) {
                            // Kept so the click listener can map a ticker position back to that
                            // record's type and ids.
                            noticeBean = mJsonBean;
                            // Cleared first so a refresh replaces the lines instead of appending
                            // to them. Two records titled A and B give the lines 公告：A and 公告：B.
                            titleList.clear();
                            for (int i = 0; i < mJsonBean.getData().getRecords().size(); i++) {
                                titleList.add("公告：" + mJsonBean.getData().getRecords().get(i).getTitle());
                            }
                            // The ticker setup and its click listener run once. Later successful
                            // loads only replace the text list.
                            if (vtv_notice == null) {
                                cl_notice = fragment.findViewById(R.id.cl_notice);
                                vtv_notice = fragment.findViewById(R.id.vtv_notice);
                                vtv_notice.setText(10, 5, Color.parseColor("#505050"));
                                // 设置每次滚动停留时长
                                vtv_notice.setTextStillTime(9000);
                                // 设置动画时长
                                vtv_notice.setAnimTime(1000);

                                vtv_notice.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // position indexes noticeBean's records in the same order
                                        // as titleList. The record's type, fid, id and lid go to
                                        // updateStatus, which opens the matching screen once the
                                        // server replies.
                                        updateStatus(noticeBean.getData().getRecords().get(position).getType(), noticeBean.getData().getRecords().get(position).getFid(), noticeBean.getData().getRecords().get(position).getId(), noticeBean.getData().getRecords().get(position).getLid());
                                    }
                                });
                            }

                            // cl_notice is assigned in the setup block on the first success, so it
                            // is non-null from here on.
                            if (mJsonBean.getData().getRecords().size() > 0) {
                                cl_notice.setVisibility(View.VISIBLE);
                            } else {
                                cl_notice.setVisibility(View.GONE);
                            }
                            // setTextList runs even with no records. The bar is then hidden, but
                            // the ticker still receives the empty list and is told to scroll.
                            vtv_notice.setTextList(titleList);
                            vtv_notice.startAutoScroll();


                        } else if (mJsonBean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (mJsonBean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (
                        IOException e) {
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
     * Fetches the menu configuration and, for each entry, shows or hides one home section
     * according to its findex and showFlag. Entries with findex 8 store manyselect as 1 or 0
     * through SPUtil instead. Values outside 1 to 8 are ignored, and when a findex repeats, the
     * last entry decides.
     */
    private void appMenu() {
        HashMap<String, Integer> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(getContext())).build()).addConverterFactory(GsonConverterFactory.create()).baseUrl("https://school.example:5678").build();

        ApiUrl apiUrl = retrofit.create(ApiUrl.class);

        Call<ResponseBody> call = apiUrl.appMenu(Utils.getHead(), map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        AppMumuBean bean = JsonTool.parseObject(res, AppMumuBean.class);
                        if (bean.getCode() == 0) {
                            //1代表培训视频，2代表必修课程，3代表选修课程，4代表定时教征
                            // ，5代表知识竞赛 ，6代表晋升考核
                            // ,7代表专家会务
                            // ,8代表选择多少门算结课
                            for (int i = 0; i < bean.getData().size(); i++) {
                                // A section that no response entry names keeps its current
                                // visibility, because only listed entries change anything.
                                if (bean.getData().get(i).getFindex() == 4) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_dsjz.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_dsjz.setVisibility(View.GONE);
                                    }
                                } else if (bean.getData().get(i).getFindex() == 1) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        // The video request starts only when the findex 1 entry is
                                        // shown, so a hidden player never receives a URL. Each
                                        // refresh that returns this flag as true runs topVideo
                                        // again and restarts playback.
                                        jzvdStd.setVisibility(View.VISIBLE);
                                        topVideo();
                                    } else {
                                        jzvdStd.setVisibility(View.GONE);
                                    }
                                } else if (bean.getData().get(i).getFindex() == 2) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_bxkc.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_bxkc.setVisibility(View.GONE);
                                    }
                                } else if (bean.getData().get(i).getFindex() == 3) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_xxkc.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_xxkc.setVisibility(View.GONE);
                                    }
                                } else if (bean.getData().get(i).getFindex() == 5) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_zsjs.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_zsjs.setVisibility(View.GONE);
                                    }

                                } else if (bean.getData().get(i).getFindex() == 7) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_zshw.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_zshw.setVisibility(View.GONE);
                                    }

                                } else if (bean.getData().get(i).getFindex() == 6) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        cl_jskh.setVisibility(View.VISIBLE);
                                    } else {
                                        cl_jskh.setVisibility(View.GONE);
                                    }
                                } else if (bean.getData().get(i).getFindex() == 8) {
                                    if (bean.getData().get(i).isShowFlag()) {
                                        // Stored under manyselect instead of being applied to any
                                        // view in this class.
                                        SPUtil.setInt("manyselect", 1);
                                    } else {
                                        SPUtil.setInt("manyselect", 0);
                                    }
                                }
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (
                        IOException e) {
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
     * Fetches the top video record with an empty map, builds its playback address, and starts the
     * player in normal screen mode.
     */
    private void topVideo() {
        HashMap<String, Integer> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(getContext())).build())
                .addConverterFactory(GsonConverterFactory.create()).baseUrl("https://school.example:5678").build();

        ApiUrl apiUrl = retrofit.create(ApiUrl.class);

        Call<ResponseBody> call = apiUrl.topVideo(Utils.getHead(), map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        VedioBean bean = JsonTool.parseObject(res, VedioBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // path holds the server's file reference. Only the part after the
                                // first asterisk is used to build the address below.
                                String vurl1 = bean.getData().getPath();
                                String vurl = null;

                                if (vurl1 != null) {
                                    vurl = vurl1.substring(vurl1.indexOf("*") + 1);
                                    vurl = "https://school.example:8802/file" + vurl;
                                } else {
                                    ToastUtils.showShort("无视频信息");
                                }

                                // setUp takes the address, the title shown on the player and the
                                // screen mode. startVideo then begins playback without a tap.
                                jzvdStd.setUp(vurl, bean.getData().getTitle(), Jzvd.SCREEN_NORMAL);
                                jzvdStd.startVideo();
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (
                        IOException e) {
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
     * Sends the notice's type with fid to the updateStatus endpoint, then on code 0 opens a screen
     * chosen by type. Types 0 and 1 open AddCourseActivity with the notice id as courseId: type 0
     * passes lid as id and type 1 passes "0". Type 2 opens the competition screen, 3
     * LearnDeailActivity, 4 PlanDetailActivity, and 5 and 6 SysMsgDetailActivity with type msg or
     * sysmsg. Other types open nothing.
     */
    private void updateStatus(Integer type, String fid, String id, String lid) {
        HashMap<String, Integer> map = new HashMap<>();
        // type is an Integer placed directly in the map, and the comparisons below unbox it.
        map.put("type", type);
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(getContext())).build())
                .addConverterFactory(GsonConverterFactory.create()).baseUrl("https://school.example:5678").build();

        ApiUrl api = retrofit.create(ApiUrl.class);

        // fid is passed as its own argument beside the map, so the server identifies the notice by
        // fid and receives only type as a map entry.
        Call<ResponseBody> call = api.updateStatus(Utils.getHead(), fid, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        MsgNoticeDetailHomeBean bean = JsonTool.parseObject(res, MsgNoticeDetailHomeBean.class);
                        if (bean.getCode() == 0) {
                            // The branch is chosen from the type argument captured at click time.
                            // The response body is parsed only for its code.
                            if (type == 0) {
                                //课程
                                Intent intent1 = new Intent(MyApplication.getContext(), AddCourseActivity.class);
                                intent1.putExtra("courseId", id);
                                intent1.putExtra("type", "1");
                                intent1.putExtra("id", lid);
                                // Starting through the fragment ties the launch to this fragment's
                                // host, even though the intent was built with the application
                                // context.
                                startActivity(intent1);
                            } else if (type == 1) {
                                //课程
                                Intent intent1 = new Intent(MyApplication.getContext(), AddCourseActivity.class);
                                intent1.putExtra("courseId", id);
                                intent1.putExtra("type", "1");
                                intent1.putExtra("id", "0");
                                startActivity(intent1);
                            } else if (type == 2) {
                                //知识竞赛
                                Intent intent2 = new Intent(MyApplication.getContext(), KnowledgePreActivity.class);
                                intent2.putExtra("title", "知识竞赛");
                                startActivity(intent2);
                            } else if (type == 3) {
                                Intent intent3 = new Intent(MyApplication.getContext(), LearnDeailActivity.class);
                                intent3.putExtra("pxid", id);
                                startActivity(intent3);
                            } else if (type == 4) {
                                Intent intent4 = new Intent(MyApplication.getContext(), PlanDetailActivity.class);
                                intent4.putExtra("from", 1);
                                intent4.putExtra("planId", id);
                                startActivity(intent4);
                            } else if (type == 5) {
                                // Types 5 and 6 build their intent from the fragment context,
                                // while the earlier types use the application context. All of them
                                // start through the fragment's startActivity.
                                Intent intent5 = new Intent(getContext(), SysMsgDetailActivity.class);
                                intent5.putExtra("id", id);
                                intent5.putExtra("type", "msg");
                                startActivity(intent5);
                            } else if (type == 6) {
                                Intent intent6 = new Intent(getContext(), SysMsgDetailActivity.class);
                                intent6.putExtra("id", id);
                                intent6.putExtra("type", "sysmsg");
                                startActivity(intent6);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_bx_nodata != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (
                        IOException e) {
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
     * Creates the dialog once with the fragment context and reuses that instance on later calls.
     */
    public void showLodding() {
        if (myDialog == null) {
            myDialog = new MyDialog(getContext());
        }
        myDialog.show();
    }

    /**
     * hide keeps the dialog instance for reuse. It does nothing before the first showLodding.
     */
    public void hideLodding() {
        if (myDialog != null) {
            myDialog.hide();
        }
    }

    /**
     * Releases every Jzvd player and dismisses the dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * Passes a back press to the Jzvd player. The boolean it returns is tested, but both outcomes
     * do nothing further, and this method returns nothing to its caller.
     */
    public void onBackPressed() {
        if (Jzvd.backPress()) {

        }
    }
}
