/*
 * Shows the admin's points summary. On create it requests a report, then fills today's score, the
 * total score and a list of daily scores from the parsed response. The request runs asynchronously
 * through a Retrofit client built for that call, with Chuck's interceptor recording the traffic,
 * and its callback writes into the views and adapter set up in onCreate. The title bar's right
 * action opens the detail screen and passes the current text of today's score view under "jf". A
 * response code of 500210 or 500211 sets the login state to "no" and sends the user to the login
 * screen.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LeaderReportBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.IntegralAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdminIntegralActivity extends BaseActivity {

    private static final String TAG = "RetroftUser";
    private String res;
    SwipeRecyclerView rv_main;
    IntegralAdapter integralAdapter;
    private TextView tv_total;
    /**
     * Static, so it refers to the view of the most recently created instance of this screen.
     */
    public static TextView tv_jf;
    /**
     * Passed with every list update to the adapter; nothing here changes it from true.
     */
    public Boolean refresh=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_admin_integral);
        tv_total = findViewById(R.id.tv_total);
        tv_jf = findViewById(R.id.tv_jf);
        // The call is only queued here. Retrofit delivers its callback on the main thread, so it
        // cannot run before onCreate returns, and by then the adapter below has been assigned.
        leaderReport();
        setTitleTV(this, true, "管理员积分任务单", "积分明细", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                // If pressed before the report arrives, this passes whatever text the view still
                // holds from the layout.
                IntentUtils.goIntent(AdminIntegralActivity.this,AdminIntegralDetailActivity.class,"jf",tv_jf.getText().toString());
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
        integralAdapter=new IntegralAdapter(this,2);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv_main.setAdapter(integralAdapter);
    }



    private void leaderReport(){

        Map<String, String> map = new HashMap<>();
        // A new client is built on every call. Gson is registered, but the call returns a raw
        // ResponseBody that is parsed by hand with JsonTool.
        Retrofit retrofit=new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://backend.example:5678")
                .build();
        ApiUrl apiUrl=retrofit.create(ApiUrl.class);
        Call<ResponseBody> call=apiUrl.leaderReport(Utils.getHead(),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves the body null for non-2xx responses, so those responses
                    // reach the "data not found" toast rather than the code checks.
                    if (response.body()!=null){
                        // string() consumes the body, so it can be read only once; the text is
                        // kept in res and then logged.
                        res = response.body().string();
                        android.util.Log.e(TAG, "请求成功信息: "+res );
                        LeaderReportBean bean=JsonTool.parseObject(res, LeaderReportBean.class);
                        if (bean.getCode()==0){//获取数据成功
                            // Views and the list are updated only while tv_total is set; the
                            // generic error toast further down has no such guard.
                            if (tv_total!=null){
                                tv_jf.setText(String.valueOf(bean.getData().getTodayScore()));//获取当日积分设置文本
                                tv_total.setText(String.valueOf(bean.getData().getTotalScore()));
                                integralAdapter.addadminmList(bean.getData().getDayScoreList(),refresh);

                            }
                        }else if(bean.getCode()==500210){
                            if (tv_total!=null){
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(),LoginActivity.class);
                            }
                        }else if(bean.getCode()==500211){
                            if (tv_total!=null){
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
                // Network or conversion failures land here and show the throwable's message as a
                // toast.
                android.util.Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());

            }
        });
    }
}
