/*
 * Entry screen for answering: four tiles each open a different answer screen, and the title bar's
 * right action opens AnswerRecordActivity. A summary of the user (a name and two counters from the
 * server) is loaded into three labels. The summary request runs in onResume rather than onCreate,
 * so the labels are refreshed every time the user comes back from one of the answer screens.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MyDtBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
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

public class MyAnswerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RetroftUser";
    /**
     * The four tappable tiles, each routed by its view id in onClick.
     */
    ConstraintLayout cl_mday;
    ConstraintLayout cl_week_dt;
    ConstraintLayout cl_zxdt;
    ConstraintLayout cl_tzdt;
    /**
     * Counter labels filled from userdtcs and userjljf in the summary reply.
     */
    private TextView tv_dtcs;
    private TextView tv_jljf;
    private String res;
    private TextView tv_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_answer);
        cl_mday= findViewById(R.id.cl_mday);
        cl_week_dt= findViewById(R.id.cl_week_dt);
        cl_zxdt= findViewById(R.id.cl_zxdt);
        cl_tzdt= findViewById(R.id.cl_tzdt);
        tv_dtcs = findViewById(R.id.tv_dtcs);
        tv_jljf = findViewById(R.id.tv_jljf);
        tv_name = findViewById(R.id.tv_name);
        cl_mday.setOnClickListener(this);
        cl_week_dt.setOnClickListener(this);
        cl_zxdt.setOnClickListener(this);
        cl_tzdt.setOnClickListener(this);
        // Title 我要答题 with a right-hand label 答题记录; only the right-click callback does anything.
        setTitleTV(this,true,"我要答题","答题记录", new BarRightClickListener() {
            @Override
            public void onMunuRightClick() {

            }

            @Override
            public void onBarRightClick() {
                IntentUtils.goIntent(MyAnswerActivity.this,AnswerRecordActivity.class);
            }
        },0);
    }

    @Override
    public void onClick(View view) {
        // Each tile's view id picks the target screen; any other id falls through with no action.
        switch (view.getId()){
            case R.id.cl_mday://每日答题
                // Only the daily tile is guarded against a fast second tap, and it is the only
                // tile that passes an extra: type "0" as a string.
                if (IntentUtils.isFastDoubleClick()) return;
                Intent intent = new Intent(this,AnswerActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.cl_week_dt://每周答题
                // The weekly, special and notice tiles open their screens through
                // IntentUtils.goIntent without an extra.
                IntentUtils.goIntent(this,WeekAnswerActivity.class);
                break;
            case R.id.cl_zxdt://专项答题
                IntentUtils.goIntent(this,ZXAnswerActivity.class);
                break;
            case R.id.cl_tzdt://通知答题

                IntentUtils.goIntent(this,TzChildAnswerActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the counters reflect answers made in the child screens once they
        // close.
        myanswerdt();
    }

    private void myanswerdt() {
        // The map is empty, so the request sends only the header from Utils.getHead().
        HashMap<String,Integer> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).myanswer(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The body is read once into res and then parsed into MyDtBean.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        MyDtBean bean = JsonTool.parseObject(res, MyDtBean.class);
                        if (bean.getCode() == 0) {
                            // The name is set unconditionally; the two counters are set only when
                            // non-null, so a missing value leaves whatever the label showed
                            // before.
                            tv_name.setText(bean.getData().getUsername());
                            if (bean.getData().getUserdtcs()!=null){
                                tv_dtcs.setText(bean.getData().getUserdtcs());
                            }
                            if (bean.getData().getUserjljf()!=null){
                                tv_jljf.setText(bean.getData().getUserjljf());
                            }
                        }else if (bean.getCode()==500210){
                            if (tv_dtcs != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyAnswerActivity.this, LoginActivity.class);
                            }
                        }else if (bean.getCode()==500211){
                            if (tv_dtcs != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyAnswerActivity.this, LoginActivity.class);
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
                // On a network failure the message is logged and shown; the labels are left
                // unchanged.
                Log.e(TAG,"请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
