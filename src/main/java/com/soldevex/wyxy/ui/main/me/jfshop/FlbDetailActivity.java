/*
 * Shows one day's credited and deducted records in two lists, each with a daily total, and a bar
 * chart of income and deduction pairs from a second endpoint. onCreate sets the shared date field
 * to today and queues three asynchronous Retrofit requests before it builds the adapters and the
 * chart. The two record requests differ only in their type parameter. Their callbacks fill one
 * adapter and one total label each. The chart request builds the bars. Tapping a bar writes that
 * bar's date into the shared field and re-runs both record requests. It also shows a popup that
 * closes itself after one second.
 */
package com.soldevex.wyxy.ui.main.me.jfshop;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.openxu.cview.chart.barchart.BarVerticalChart;
import com.openxu.cview.chart.bean.BarBean;
import com.openxu.utils.DensityUtil;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.FlbHistoryBean;
import com.soldevex.wyxy.data.bean.WeekIntegralBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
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

public class FlbDetailActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    RecyclerView rv_main;
    RecyclerView rv_main2;
    IntegralHistoryAdapter historyAdapter;
    IntegralHistoryAdapter historyAdapter2;
    private BarVerticalChart chart4;
    private PopupWindow mPopupWindow;
    /**
     * Raw body of whichever of the three responses arrived last; every callback overwrites it
     * before parsing.
     */
    private String res;
    private TextView tv_day_jf;
    private TextView tv_date;
    private TextView tv_day_reduce;
    /**
     * Date sent as dateStr by every request. It starts as today and is replaced when a chart bar
     * is tapped.
     */
    private String date;
    /**
     * Never changed here, so every record request asks for page 1.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    private Boolean refresh = false;
    private String dateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.activity_flb_detail);
        tv_day_jf = findViewById(R.id.tv_day_jf);
        tv_date = findViewById(R.id.tv_date);
        tv_day_reduce = findViewById(R.id.tv_day_reduce);
        // The dots in the formatted timestamp become dashes, and this one string is shown in the
        // header and used for all three first requests.
        date = Utils.timeStampToDate(System.currentTimeMillis()).replace(".", "-");
        tv_date.setText(date);
        // The requests are queued before the adapters and chart exist. Retrofit on Android
        // delivers callbacks on the main thread, so they run only after onCreate returns and these
        // views are ready.
        IntegralDetailrec();
        IntegralDetailadd();
        WeekIntegral();
        // Pressing the title bar's right action closes the activity; the menu action does nothing.
        setTitleTV(this, true, "福利币明细", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
        // Both lists use adapter mode 2. historyAdapter gets the type 2 records and
        // historyAdapter2 gets the type 3 records.
        historyAdapter = new IntegralHistoryAdapter(this, 2);
        historyAdapter2 = new IntegralHistoryAdapter(this, 2);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_main.setAdapter(historyAdapter);

        rv_main2 = findViewById(R.id.rv_main2);
        rv_main2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_main2.setAdapter(historyAdapter2);

        chart4 = findViewById(R.id.top_chart);
        //间隔
        chart4.setBarSpace(DensityUtil.dip2px(this, 0));
        // With no space between the two bars of a day and 20 dp between days, each day's pair
        // reads as one group.
        chart4.setBarItemSpace(DensityUtil.dip2px(this, 20));
        // Colour order matches the order of the bars in each group: the first colour is the income
        // bar and the second is the deduction bar.
        chart4.setBarColor(new int[]{Color.parseColor("#C00000"), Color.parseColor("#558ED5")});
        chart4.setDebug(false);//辅助线
        chart4.setBarNum(2);


    }

    /**
     * Fetches type 2 records for the current date, shows them in the first list and writes their
     * summed cost as the day's income.
     */
    private void IntegralDetailadd() {

        Map<String, String> params = new HashMap<>();
        params.put("dateStr", date);
        params.put("pageNum", String.valueOf(pagenum));
        // Page size is sent as -1, not the value of the pageSize field.
        params.put("pageSize", String.valueOf(-1));
        params.put("type", String.valueOf(2));

        // A new OkHttp client and Retrofit instance are built for each call. The Chuck interceptor
        // records the traffic so it can be inspected inside the app.
        Retrofit retrofit = new Retrofit.Builder().client(
                new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        final Call<ResponseBody> data = apiUrl.getflbmx(Utils.getHead(), params);
        data.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The body can be read only once. Its IOException is caught below, and
                        // then neither the labels nor the list change.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        FlbHistoryBean mJsonBean = JsonTool.parseObject(res, FlbHistoryBean.class);
                        // Code 0 is success. Codes 500210 and 500211 both set the login state to
                        // "no" and open the login screen; any other code only shows the server
                        // message.
                        if (mJsonBean.getCode() == 0) {
                            Integer add = 0;
                            // Costs are summed in order; for example, records costing 10 and 5
                            // give "当日总收入:15", and an empty list gives 0.
                            for (int i = 0; i < mJsonBean.getData().getRecords().size(); i++) {
                                add = add + mJsonBean.getData().getRecords().get(i).getCost();
                            }
                            tv_day_jf.setText("当日总收入:" + add);
                            if (rv_main != null) {
                                // The adapter receives the parsed record list as it is; how it
                                // renders the list is up to the adapter.
                                historyAdapter.setmList1(mJsonBean.getData().getRecords());
                            }
                        } else if (mJsonBean.getCode() == 500210) {
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                        } else if (mJsonBean.getCode() == 500211) {
                            ToastUtils.showShort(mJsonBean.getMsg());
                            // In this branch the login screen is opened before the state is
                            // stored, the reverse of the 500210 branch; both end with the same
                            // state.
                            IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    // A failed body read is only printed; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // Network or conversion failures log the throwable and toast its message.
                Log.e(TAG, "请求失败信息: " + e.getMessage() + e.toString());
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * Same request as IntegralDetailadd with type 3; the results go to the second list and the
     * deduction label.
     */
    private void IntegralDetailrec() {
        Map<String, String> params = new HashMap<>();
        params.put("dateStr", date);
        params.put("pageNum", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(-1));
        params.put("type", String.valueOf(3));

        Retrofit retrofit = new Retrofit.Builder().client(
                new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        final Call<ResponseBody> data = apiUrl.getflbmx(Utils.getHead(), params);
        data.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        FlbHistoryBean mJsonBean = JsonTool.parseObject(res, FlbHistoryBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (rv_main != null) {
                                Integer add = 0;
                                for (int i = 0; i < mJsonBean.getData().getRecords().size(); i++) {
                                    // Costs are subtracted from zero, so costs of 10 and 5 show as
                                    // "当日总扣减:-15".
                                    add = add - mJsonBean.getData().getRecords().get(i).getCost();
                                }
                                tv_day_reduce.setText("当日总扣减:" + add);
                                historyAdapter2.setmList1(mJsonBean.getData().getRecords());
                            }
                        } else if (mJsonBean.getCode() == 500210) {
                            // The login redirect here depends on tv_day_reduce being set, and it
                            // is set in onCreate before any callback can run.
                            if (tv_day_reduce != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                            }
                        } else if (mJsonBean.getCode() == 500211) {
                            if (tv_day_reduce != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e(TAG, "请求失败信息: " + e.getMessage() + e.toString());
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * Fetches per-day income and deduction scores for the current date and turns each returned
     * entry into one two-bar group on the chart.
     */
    private void WeekIntegral() {
        Map<String, String> params = new HashMap<>();
        params.put("dateStr", date);
        Retrofit retrofit = new Retrofit.Builder().client(
                new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        // Only dateStr is sent; this endpoint takes no page or type parameters.
        final Call<ResponseBody> data = apiUrl.getflb4Month(Utils.getHead(), params);
        data.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        WeekIntegralBean mJsonBean = JsonTool.parseObject(res, WeekIntegralBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (rv_main != null) {
                                List<String> list = new ArrayList<>();
                                List<List<BarBean>> barGroups = new ArrayList<>();
                                list.clear();
                                barGroups.clear();
                                for (int i = 0; i < mJsonBean.getData().size(); i++) {
                                    List<BarBean> bars = new ArrayList<>();
                                    // Bars are added in income, deduction order so they line up
                                    // with the two colours set in onCreate.
                                    bars.add(new BarBean(mJsonBean.getData().get(i).getIncrScore(), "收入"));
                                    bars.add(new BarBean(mJsonBean.getData().get(i).getDecrScore(), "扣减"));
                                    barGroups.add(bars);
                                    // The axis label drops the first five characters of the
                                    // entry's date; a value shaped "YYYY-MM-DD" would be labelled
                                    // "MM-DD".
                                    list.add(mJsonBean.getData().get(i).getDate().substring(5));
                                }
                                // The loading state is turned off before the data is handed to the
                                // chart.
                                chart4.setLoading(false);
                                // The listener keeps mJsonBean, so every tap reads from the data
                                // of this response, even after the lists change date.
                                chart4.setData(barGroups, list, new BarVerticalChart.OnItemClickListener() {
                                    @Override
                                    public void onTouch(int index, int itemValue, int x, int y) {
                                        if (index == -1) {
                                            return;//没点
                                        }
                                        // These labels are set at once from the chart entry. The
                                        // two record requests started below later replace them
                                        // with sums over the returned records.
                                        tv_day_jf.setText("当日总收入:" + mJsonBean.getData().get(index).getIncrScore());
                                        tv_day_reduce.setText("当日总扣减:" + mJsonBean.getData().get(index).getDecrScore());
                                        // Updating the shared date before the two calls makes both
                                        // requests, and any later ones, use the tapped day.
                                        date = mJsonBean.getData().get(index).getDate() + "";
                                        tv_date.setText(date);
                                        IntegralDetailadd();
                                        IntegralDetailrec();
                                        // A new content view is inflated on every tap, filled with
                                        // the tapped entry's scores and its shortened date.
                                        View contentView = View.inflate(FlbDetailActivity.this, R.layout.popupwindow, null);
                                        TextView tvIncome = contentView.findViewById(R.id.main_tv);
                                        TextView tvDeduction = contentView.findViewById(R.id.main_num);
                                        TextView tv_date1 = contentView.findViewById(R.id.tv_date);
                                        tvIncome.setText(mJsonBean.getData().get(index).getIncrScore() + "");
                                        tvDeduction.setText(mJsonBean.getData().get(index).getDecrScore() + "");
                                        tv_date1.setText(mJsonBean.getData().get(index).getDate().substring(5).replace(".", "-"));
                                        //判断是否已经弹出了PopupWindow，存在就先销毁
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        // PopupWindow sizes are in pixels, so this popup is 220 by
                                        // 160 pixels on every screen density.
                                        int popupWidth = 220;
                                        int popupHeight = 160;
                                        // Passing true makes the popup focusable, so it takes
                                        // touch and key input while shown.
                                        mPopupWindow = new PopupWindow(contentView, popupWidth, popupHeight, true);
                                        mPopupWindow.setTouchable(true);
                                        // The popup is anchored below the chart. Moving it up by
                                        // the chart height and back down by y puts it at the touch
                                        // point, less 65 pixels each way. For example, with a
                                        // chart height of 600 and y of 300, the vertical offset is
                                        // -365, so the popup starts 65 pixels above the touch.
                                        mPopupWindow.showAsDropDown(chart4, x - 65, 0 - chart4.getHeight() + y - 65);
                                        // The background is set after the popup is shown; on the
                                        // next tap it is dismissed and a new one is built.
                                        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_kacker_bg));
                                        //设置定时，自动销毁这个PopupWindow
                                        new Handler().postDelayed(new Runnable() {
                                            //run方法会在指定的毫秒值后执行
                                            @Override
                                            public void run() {
                                                // The runnable reads the field when it runs, so it
                                                // dismisses whichever popup is current one second
                                                // after this tap.
                                                mPopupWindow.dismiss();
                                            }
                                        }, 1000);

                                        // itemValue is only logged; the labels use the stored
                                        // scores.
                                        Log.i("itemValue", String.valueOf(itemValue));
                                    }
                                });
                            }
                        } else if (mJsonBean.getCode() == 500210) {
                            // Same login handling as in the record requests: toast, set login
                            // state to "no", open the login screen.
                            if (tv_day_reduce != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                            }
                        } else if (mJsonBean.getCode() == 500211) {
                            if (tv_day_reduce != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(FlbDetailActivity.this, LoginActivity.class);
                            }
                            // The login state is stored as "no" again, whether or not the guarded
                            // block above ran.
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // A failure leaves the chart with no bars and shows the throwable's message.
                Log.e(TAG, "请求失败信息: " + e.getMessage() + e.toString());
                ToastUtils.showShort(e.getMessage());
            }
        });
    }
}
