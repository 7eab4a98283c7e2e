/*
 * Shows the detail screen for either a learning plan or a promotion, chosen by the "from" intent
 * extra: 0 loads plan details, and any other value loads promotion details. onCreate reads planId
 * and from, fixes the screen in portrait and calls init, which binds the views and creates a
 * PlanAdapter in the matching mode. onResume then runs the matching request each time the screen
 * comes to the front. Both requests parse the body into a bean, fill the title, name, time range,
 * status badge and description, and pass the course list to planAdapter.
 */
package com.soldevex.wyxy.ui.main.home.plan;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.JsKhDetailBean;
import com.soldevex.wyxy.data.bean.PlanDetailBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.PlanAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlanDetailActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private ImageView iv_fm;
    private TextView tv_name;
    private TextView tv_teacher;
    private TextView tv_course_name;
    private TextView tv_state;
    private TextView tv_desc;
    private TextView tv_course_time;
    private RecyclerView mRvMain;
    private ImageView iv_static;
    private RecyclerView mplRecycleView;
    private RefreshLayout refreshLayout;

    private String planId;
    /**
     * Defaults to -1 when the extra is missing, which falls into the promotion branch because only
     * 0 selects the plan path.
     */
    private Integer from = -1;

    //0计划 1推广

    private String res;

    PlanAdapter planAdapter;
    /**
     * Static, so the id of the most recently created detail screen can be read elsewhere without a
     * reference to this activity; each new instance overwrites it.
     */
    public static String jhid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        setContentView(R.layout.activity_plan_detail);
        // planId is read once here and reused by whichever request onResume runs.
        planId=getIntent().getStringExtra("planId");
        jhid=getIntent().getStringExtra("planId");
         from = getIntent().getIntExtra("from",-1);
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        // The bar title starts empty and is filled later by the response handlers through titleTV;
        // both bar click callbacks do nothing.
        setTitleTVT(this, true, "", "", new BarRightClickListener() {
            @Override
            public void onMunuRightClick() {
            }

            @Override
            public void onBarRightClick() {
            }
        }, 0);
        init();
    }

    private void init() {
        iv_fm = findViewById(R.id.iv_fm);
        tv_name = findViewById(R.id.tv_name);
        tv_teacher = findViewById(R.id.tv_teacher);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_state = findViewById(R.id.tv_state);
        tv_desc = findViewById(R.id.tv_desc);
        tv_course_time = findViewById(R.id.tv_course_time);
        iv_static = findViewById(R.id.iv_static);
        mRvMain = findViewById(R.id.mRecycleView);
        // Nested scrolling is turned off so the course list does not take scroll gestures on its
        // own inside the page.
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.setLayoutManager(new LinearLayoutManager(this));
        // The adapter mode mirrors from: 0 for a plan and 1 for everything else, matching the
        // request that onResume chooses.
        if(from==0){
            planAdapter = new PlanAdapter(this,0);
        }else {
            planAdapter = new PlanAdapter(this,1);
        }
        mRvMain.setAdapter(planAdapter);
    }

    /**
     * Fetching here rather than in onCreate reloads the details each time the user comes back to
     * this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(from==0){
            getPlanDetail();
        }else {
            getJsKhDetail();
        }
    }



    /**
     * The parameter map is sent empty; the plan is identified only by the planId passed to
     * planDetail.
     */
    private void getPlanDetail() {
        HashMap<String, Integer> param = new HashMap<>();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.planDetail(Utils.getHead(),planId, param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();

                        Log.e(TAG, "请求成功信息: " + res);
                        PlanDetailBean bean = JsonTool.parseObject(res, PlanDetailBean.class);
                        if (bean.getCode() == 0) {
                            if (mRvMain != null) {
                                // Without a plan object nothing is filled in, and the views keep
                                // their previous contents.
                                if(bean.getData().getXxjh()==null){
                                    return;
                                }
                                // The plan name fills the bar title, the course name and the name
                                // field alike.
                                titleTV.setText(bean.getData().getXxjh().getXxjhJhmc());
                                // The teacher line is hidden when the name is null or empty;
                                // otherwise it is shown with a "讲师：" prefix.
                                if(bean.getData().getXxjh().getXxjhteacher()==null||bean.getData().getXxjh().getXxjhteacher().equals("")){
                                    tv_teacher.setVisibility(View.GONE);
                                }else {
                                    tv_teacher.setText("讲师："+bean.getData().getXxjh().getXxjhteacher());
                                }

                                tv_course_name.setText(bean.getData().getXxjh().getXxjhJhmc());

                                // Dropping the last three characters trims each time string, e.g.
                                // a 19-character value becomes its first 16 characters; these two
                                // values must be non-null and at least three characters long, or
                                // substring throws.
                                String youxiaoqi = bean.getData().getXxjh().getXxjhYxq().substring(0, bean.getData().getXxjh().getXxjhYxq().length() - 3);
                                String jssj = bean.getData().getXxjh().getXxjhJssj().substring(0, bean.getData().getXxjh().getXxjhJssj().length() - 3);
                                // A completion time replaces the validity range with a "已完成于："
                                // line; otherwise the range is shown as start~end.
                                if(bean.getData().getXxjh().getXxjhWcsj()!=null){
                                    String wcsj = bean.getData().getXxjh().getXxjhWcsj().substring(0, bean.getData().getXxjh().getXxjhWcsj().length() - 3);
                                    tv_course_time.setText("已完成于：" + wcsj + "");
                                }else {
                                    tv_course_time.setText("有效时间:" + youxiaoqi + "~" + jssj);
                                }
                                tv_name.setText(bean.getData().getXxjh().getXxjhJhmc());
                                String fm = bean.getData().getXxjh().getXxjhJhfm();
                                if(fm!=null){
                                    String str = "https://app.example:8080/je/document/down?fileKey=";

                                    // Only the part after the first '*' is kept as the file key,
                                    // e.g. "a*b*c" becomes "b*c"; with no '*', indexOf gives -1,
                                    // so the whole string is kept.
                                    fm = str+fm.substring(fm.indexOf("*") + 1);
                                }

                                // The placeholder shows while the image loads, and the error
                                // drawable shows if the load fails.
                                Glide.with(MyApplication.getContext())
                                        .load(fm)
                                        .error(R.drawable.shape_bred_r3)
                                        .centerCrop()
                                        .placeholder(R.drawable.shape_hui_r2)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(iv_fm);
                                // The badge has three states: the pass icon when isRykcYxx is
                                // true, the no-pass icon when the current time is past the end
                                // time, and the "未完成" text otherwise.
                                if (bean.getData().getXxjh().isRykcYxx()) {
                                    iv_static.setImageResource(R.drawable.ic_pass);
                                    tv_state.setVisibility(View.GONE);
                                    iv_static.setVisibility(View.VISIBLE);
                                } else {
                                    // The current time is taken in whole seconds since the epoch
                                    // and compared with what Utils.getTime returns for the end
                                    // time.
                                    Long nowtime = System.currentTimeMillis() / 1000;
                                    Long jstime = Long.valueOf(Utils.getTime(bean.getData().getXxjh().getXxjhJssj()));
                                    if(nowtime>jstime){
                                        iv_static.setImageResource(R.drawable.ic_no_pass);
                                        tv_state.setVisibility(View.GONE);
                                        iv_static.setVisibility(View.VISIBLE);
                                    }else {

                                        iv_static.setVisibility(View.GONE);
                                        tv_state.setVisibility(View.VISIBLE);
                                        tv_state.setText("未完成");
                                    }
                                }
                                tv_desc.setText(bean.getData().getXxjh().getXxjhMs());
                                // The whole course list from the response goes to the adapter
                                // through setmList.
                                planAdapter.setmList(bean.getData().getCourceList());

                            }
                        } else if (bean.getCode() == 500210) {
                            if (tv_desc != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(PlanDetailActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_desc != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(PlanDetailActivity.this, LoginActivity.class);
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
     * Promotion counterpart of getPlanDetail: it sends the same empty map with planId to
     * getpromotionDetail and fills the same views from a JsKhDetailBean.
     */
    private void getJsKhDetail() {
        HashMap<String, Integer> param = new HashMap<>();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getpromotionDetail(Utils.getHead(),planId, param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();

                        Log.e(TAG, "请求成功信息: " + res);
                        JsKhDetailBean bean = JsonTool.parseObject(res, JsKhDetailBean.class);
                        if (bean.getCode() == 0) {
                            if (mRvMain != null) {
                                titleTV.setText(bean.getData().getJskhMc());
                                tv_course_name.setText(bean.getData().getJskhMc());
                                String youxiaoqi = bean.getData().getJskhYxq().substring(0, bean.getData().getJskhYxq().length() - 3);
                                // A missing end time becomes an empty string, so the range reads
                                // "start~" with nothing after the tilde.
                                String jssj = bean.getData().getJskhJssj() == null ? "" : bean.getData().getJskhJssj().substring(0, bean.getData().getJskhJssj().length() - 3);
                                if(bean.getData().getWcsj()!=null){
                                    String wcsj = bean.getData().getWcsj().substring(0, bean.getData().getWcsj().length() - 3);
                                    tv_course_time.setText("已完成于：" + wcsj + "");
                                }else {
                                    tv_course_time.setText("有效时间:" + youxiaoqi + "~" + jssj);
                                }
                                tv_name.setText(bean.getData().getJskhMc());
                                // The cover image comes from the "fm" extra of the launching
                                // intent, not from the response, and is loaded only when that
                                // extra is present.
                                if(getIntent().getStringExtra("fm")!=null){
                                    String fm = getIntent().getStringExtra("fm");

                                    Glide.with(MyApplication.getContext())
                                            .load(fm)
                                            .error(R.drawable.shape_bred_r3)
                                            .centerCrop()
                                            .placeholder(R.drawable.shape_hui_r2)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(iv_fm);
                                }

                                // A completed promotion sets the pass icon and hides the status
                                // text, leaving the visibility of iv_static as it was.
                                if (bean.getData().isJskhSfwc()) {
                                    iv_static.setImageResource(R.drawable.ic_pass);
                                    tv_state.setVisibility(View.GONE);
                                }else{
                                    Long nowtime = System.currentTimeMillis() / 1000;
                                    // Logging only; the comparison below uses the end time, not
                                    // the start time logged here.
                                    Log.i("比较时间：", nowtime + ":" + Utils.getTime(bean.getData().getJskhYxq()));
                                    // With no end time, neither badge view is changed, because the
                                    // deadline comparison cannot run.
                                    if(bean.getData().getJskhJssj()!=null){
                                        Long jstime = Long.valueOf(Utils.getTime(bean.getData().getJskhJssj()));
                                        if(nowtime>jstime){
                                            iv_static.setImageResource(R.drawable.ic_no_pass);
                                            tv_state.setVisibility(View.GONE);
                                        }else {

                                            iv_static.setVisibility(View.GONE);
                                            tv_state.setVisibility(View.VISIBLE);
                                            tv_state.setText("未完成");
                                        }
                                    }
                                }
                                tv_desc.setText(bean.getData().getJskhMs());
                                // The course list is handed over only when present, together with
                                // the promotion's id from getXxappJskhId.
                                if(bean.getData().getCourceList()!=null){

                                    planAdapter.addmList(bean.getData().getCourceList(),bean.getData().getXxappJskhId());
                                }
                            }
                        } else if (bean.getCode() == 500210) {
                            // Both codes set the stored login state to "no" and open the login
                            // screen; tv_desc is non-null once init has run in onCreate.
                            if (tv_desc != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(PlanDetailActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (tv_desc != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(PlanDetailActivity.this, LoginActivity.class);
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


}
