/*
 * Shows an admin's point history: a bar chart of per-day scores, a selected day with its score,
 * and a list of that day's records. onCreate sets the selected date to today and then fires two
 * asynchronous requests. leaderReportDetail fetches the records for the date held in the shared
 * date field, and leaderReportmonth fetches the per-day scores that build the chart. Tapping a bar
 * changes that date, updates the day and score labels, re-runs the detail request and shows a
 * popup with the bar's score for one second. Pull-to-refresh repeats both requests, but only the
 * detail callbacks end the refresh animation.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.openxu.cview.chart.barchart.BarVerticalChart;
import com.openxu.cview.chart.bean.BarBean;
import com.openxu.utils.DensityUtil;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.AdminJfDetailBean;
import com.soldevex.wyxy.data.bean.WeekIntegralBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.IntegralHistoryAdapter;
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
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdminIntegralDetailActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    /**
     * Shared by both callbacks; each one overwrites it with its latest response text.
     */
    private String res;
    RecyclerView rv_main;
    IntegralHistoryAdapter historyAdapter;
    private TextView tv_day,tv_jf;

    private BarVerticalChart chart4;
    /**
     * Sent as dateStr in the detail request. It starts as today and is replaced by the raw date
     * string of a tapped bar.
     */
    private String date ="";

    SmartRefreshLayout smartRefreshLayout;
    /**
     * Kept in a field so a new tap can dismiss the previous popup before showing its own.
     */
    private PopupWindow mPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_admin_integral_detail);
        setTitleTV(this, true, "管理员任务积分明细", "", null, 0);
        tv_day = findViewById(R.id.tv_day);
        chart4 = findViewById(R.id.top_chart);
        tv_jf = findViewById(R.id.tv_jf);
        date = Utils.timeStampToDate(System.currentTimeMillis());
        tv_day.setText(date);
        // Shows the value the caller passed under "jf"; if the extra is absent, string
        // concatenation prints the word null.
        tv_jf.setText("当日积分："+getIntent().getStringExtra("jf"));

        // Runs before the requests are queued, so smartRefreshLayout is set before any callback
        // tests it.
        refreshLayout();
        leaderReportDetail();
        // The two requests are queued independently, so their callbacks can arrive in either
        // order.
        leaderReportmonth();
        historyAdapter=new IntegralHistoryAdapter(this,3);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(historyAdapter);

        // Zero spacing inside a bar group and 20 dp between groups. setBarNum(1) makes each group
        // a single bar, which matches the one-element lists built in leaderReportmonth.
        chart4.setBarSpace(DensityUtil.dip2px(this, 0));//bar之间的线间距
        chart4.setBarItemSpace(DensityUtil.dip2px(this, 20));
        chart4.setDebug(false);
        chart4.setBarNum(1);
    }

    /**
     * Fetches the records for the current date and hands them to the history adapter. It is called
     * on create, on pull-to-refresh and after each bar tap, so it always uses whatever date holds
     * at that moment.
     */
    private void leaderReportDetail(){
        Map<String, String> map = new HashMap<>();
        map.put("dateStr", date);

        Retrofit retrofit=new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://backend.example:5678")
                .build();
        ApiUrl apiUrl=retrofit.create(ApiUrl.class);
        Call<ResponseBody> call=apiUrl.leaderReportDetail(Utils.getHead(),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Ends the pull-to-refresh animation on every response, whether the data is good
                // or not; onFailure does the same.
                if (smartRefreshLayout!=null){
                    smartRefreshLayout.finishRefresh();
                }
                try {
                    if (response.body()!=null){
                        res = response.body().string();
                        android.util.Log.e(TAG, "请求成功信息: "+res );
                        AdminJfDetailBean bean=JsonTool.parseObject(res, AdminJfDetailBean.class);
                        if (bean.getCode()==0){//获取数据成功
                            if (rv_main!=null){
                                // Replaces the list contents with the records returned for date.
                                historyAdapter.setmList2(bean.getData());
                            }
                        }else if(bean.getCode()==500210){
                            if (smartRefreshLayout!=null){
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(),LoginActivity.class);
                            }
                        }else if(bean.getCode()==500211){
                            if (smartRefreshLayout!=null){
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(),LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                android.util.Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
                if (smartRefreshLayout!=null){
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Fetches the per-day scores with an empty parameter map, rebuilds the chart from them, and
     * wires each bar's tap to reselect the day. It does not end the refresh animation.
     */
    private void leaderReportmonth(){
        Map<String, String> map = new HashMap<>();
        Retrofit retrofit=new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://backend.example:5678")
                .build();
        ApiUrl apiUrl=retrofit.create(ApiUrl.class);
        Call<ResponseBody> call=apiUrl.leaderReportmonth(Utils.getHead(),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body()!=null){
                        res = response.body().string();
                        android.util.Log.e(TAG, "请求成功信息: "+res );
                        WeekIntegralBean mJsonBean= JsonTool.parseObject(res, WeekIntegralBean.class);
                        if (mJsonBean.getCode()==0){
                            if (rv_main != null) {
                                // The lists are created fresh on each response, so the clear calls
                                // below find them already empty.
                                List<String> titles=new ArrayList<>();
                                List<List<BarBean>> datas=new ArrayList<>();
                                // Two colors are supplied, although each group holds only one bar.
                                chart4.setBarColor(new int[]{Color.parseColor("#5F93E7"),Color.parseColor("#F28D02")});
                                titles.clear();
                                datas.clear();
                                // Each data entry becomes one single-bar group plus one axis
                                // title, so the number of bars equals the size of the returned
                                // list.
                                for(int i=0;i<mJsonBean.getData().size();i++){
                                    List<BarBean> list = new ArrayList<BarBean>();
                                    list.add(new BarBean(mJsonBean.getData().get(i).getScore(), "一周积分"));
                                    datas.add(list);
                                    // Drops the first five characters of the date for the axis
                                    // label; a date string shorter than five characters would make
                                    // substring throw.
                                    titles.add(mJsonBean.getData().get(i).getDate().substring(5));
                                    // tv_day shows dates with dashes while the data may use dots,
                                    // so dots are replaced before comparing. A match overwrites
                                    // the score label with that day's score.
                                    if (mJsonBean.getData().get(i).getDate().replace(".", "-").equals(tv_day.getText().toString())) {
                                        tv_jf.setText("当日积分："+mJsonBean.getData().get(i).getScore());
                                    }
                                }
                                chart4.setLoading(false);
                                chart4.setData(datas, titles, new BarVerticalChart.OnItemClickListener() {
                                    @Override
                                    public void onTouch(int position, int itemValue, int x, int y) {
                                        // A position of -1 is ignored, and so is a second tap
                                        // arriving too quickly after the first.
                                        if(position==-1)    return;
                                        if (IntentUtils.isFastDoubleClick()){
                                            return;
                                        }
                                        Log.i("dasdasdasda","1213131");

                                        // date keeps the raw form for the request, while tv_day
                                        // shows it with dots turned into dashes.
                                        date=String.valueOf(mJsonBean.getData().get(position).getDate());
                                        tv_jf.setText("当日积分："+String.valueOf(mJsonBean.getData().get(position).getScore()));
                                        tv_day.setText(date.replace(".", "-"));
                                        // Reloads the records list for the newly selected day.
                                        leaderReportDetail();

                                        View dview = View.inflate(AdminIntegralDetailActivity.this, R.layout.popupwindow1, null);
                                        TextView tv_tip = dview.findViewById(R.id.main_tv);
                                        TextView tv_date = dview.findViewById(R.id.tv_date);
                                        tv_tip.setText("" + mJsonBean.getData().get(position).getScore());
                                        tv_date.setText(mJsonBean.getData().get(position).getDate().substring(5));
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        // A 220 by 160 pixel popup; the final true makes it
                                        // focusable.
                                        mPopupWindow = new PopupWindow(dview, 220, 160, true);
                                        mPopupWindow.setTouchable(true);
                                        // showAsDropDown measures from the chart's bottom-left
                                        // corner. Subtracting the chart height moves the anchor to
                                        // the top, and adding y drops it to the touch point.
                                        // Example: x 300, y 200, height 600 gives offsets 235 and
                                        // -465, so the popup sits 65 px left of and above the
                                        // touch.
                                        mPopupWindow.showAsDropDown(chart4, x-65, -chart4.getHeight() + y-65);
                                        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_kacker_bg));
                                        // After 1000 ms the runnable reads the field, so it closes
                                        // whichever popup is current at that moment.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                mPopupWindow.dismiss();
                                            }
                                        }, 1000);

                                        Log.i("itemValue",String.valueOf(itemValue));
                                    }
                                });
                            }
                        }else if(mJsonBean.getCode()==500210){
                            // As in the detail callback, the login redirect runs only while
                            // smartRefreshLayout is set.
                            if (smartRefreshLayout!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(),LoginActivity.class);
                            }
                        }else if(mJsonBean.getCode()==500211){
                            if (smartRefreshLayout!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(),LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                android.util.Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Binds the refresh layout and enables only pull-down refresh, which repeats both requests.
     */
    private void refreshLayout(){
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both requests run again; only the detail callback's finishRefresh stops the
                // spinner.
                leaderReportDetail();
                leaderReportmonth();
            }


        });


    }
}
