/*
 * Shows the user's answer history in a vertical list and keeps a month label above it in step with
 * the top visible record. onCreate starts one history request, then sets up the adapter, the label
 * and a scroll listener. The reply replaces the shared data list, fills the adapter and sets the
 * label from the first record. After that, the scroll listener reads the same data list at the
 * first visible position whenever the scroll state changes.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DtRecordBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.AnswerRecordAdapter;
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

public class AnswerRecordActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";

    RecyclerView rv_main;
    AnswerRecordAdapter answerRecordAdapter;
    private String res;
    private TextView tv_month;
    /**
     * Records from the last successful reply. It starts empty, so the scroll listener shows 本月
     * before any data arrives, and it is the same list given to the adapter, so list positions
     * match indexes here.
     */
    List<DtRecordBean.DataBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_answer_record);
        // Requested before the adapter and tv_month are assigned; the reply is delivered
        // asynchronously after onCreate finishes, so both are set by then.
        getdtRecord();
        setTitleTV(this,true,"答题记录","",null,0);
        answerRecordAdapter = new AnswerRecordAdapter(this);
        rv_main = findViewById(R.id.rv_main);
        tv_month = findViewById(R.id.tv_month);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(answerRecordAdapter);
        // Only scroll-state changes update the label, so it changes when a drag or fling starts or
        // stops, not on every scrolled pixel.
        rv_main.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    //获取可视的第一个view
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    // With no records, the label falls back to 本月.
                    if (data.size()>0){
                        // The month is the two characters at indexes 5 and 6 of tjtime followed by
                        // 月; the length test keeps substring(5,7) in range, and shorter values
                        // leave the previous label in place.
                        if (data.get(firstVisibleItem).getTjtime().length()>7){
                            tv_month.setText(data.get(firstVisibleItem).getTjtime().substring(5,7)+"月");
                        }
                    }
                    else {
                        tv_month.setText("本月");
                    }
                    // Prints both visible positions to standard output on each state change.
                    System.out.println(lastItemPosition+ "   " + firstVisibleItem);
                }
            }
        });
    }

    private void getdtRecord() {
        // The request carries no query values, only the header from Utils.getHead().
        HashMap<String,String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).exerciseHistor(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        DtRecordBean bean = JsonTool.parseObject(res, DtRecordBean.class);
                        if (bean.getCode() == 0) {
                            // The reply's list replaces data before the adapter is filled, so the
                            // scroll listener and the adapter index the same records; true is
                            // always passed, since this screen loads only once.
                            data = bean.getData();
                            answerRecordAdapter.setmList(bean.getData(),true);
                            // The initial label comes from the first record, using the same index
                            // 5 to 7 rule as the scroll listener.
                            if (answerRecordAdapter.getItemCount()>0){
                                if (data.get(0).getTjtime().length()>7){
                                    tv_month.setText(data.get(0).getTjtime().substring(5,7)+"月");
                                }
                            }
                        }else if (bean.getCode()==500210){
                            if (tv_month != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else if (bean.getCode()==500211){
                            if (tv_month != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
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
                Log.e(TAG,"请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
