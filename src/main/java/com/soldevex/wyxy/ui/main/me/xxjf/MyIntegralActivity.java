/*
 * Shows the user's study points: a total at the top and a list of scoring tasks below it. The
 * total comes from the "scorce" intent extra when that extra is present, and otherwise from a
 * user-info request. The task list is fetched in onResume each time the screen resumes. Both
 * requests work the same way: build a client, send the common header with an empty parameter map,
 * parse the JSON, and send the user to login on code 500210 or 500211.
 */
package com.soldevex.wyxy.ui.main.me.xxjf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MyIntegralBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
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

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyIntegralActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private TextView tv_total;
    private RecyclerView rv_main;
    private IntegralAdapter integralAdapter;
    /**
     * Last raw response body, written by both callbacks and used only for logging.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_integral);
        setTitleTV(this, true, "学习积分", "", null, 0);
        tv_total = findViewById(R.id.tv_total);
        rv_main = findViewById(R.id.rv_main);
        integralAdapter = new IntegralAdapter(this, 1);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(integralAdapter);
        // The extra key is spelled "scorce", so senders must use that spelling. If the value was
        // stored as a type other than int, getIntExtra returns the default 0.
        if (getIntent().hasExtra("scorce")) {
            tv_total.setText(String.valueOf(getIntent().getIntExtra("scorce", 0)));
        } else {
            getUserInfo();
        }
    }

    /**
     * Fetching in onResume loads the task list on first display and again each time the user
     * returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getscoretask();
    }

    private void getUserInfo() {
        // The parameter map is empty, so only the header from Utils.getHead identifies the
        // request.
        HashMap<String, String> maps = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).getuserInfo(Utils.getHead(), maps);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean bean = JsonTool.parseObject(res, UserInfoBean.class);
                        if (bean.getCode() == 0) {
                            // A success with null data leaves the total as it was.
                            if (bean.getData() != null) {
                                tv_total.setText(String.valueOf(bean.getData().getScore()));
                            }
                        } else if (bean.getCode() == 500210 || bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyIntegralActivity.this, LoginActivity.class);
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

    private void getscoretask() {
        HashMap<String, String> maps = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).getscoretask(Utils.getHead(), maps);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MyIntegralBean bean = JsonTool.parseObject(res, MyIntegralBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // A success with null data keeps the list that is already shown.
                                integralAdapter.setmList(bean.getData());
                            }
                        } else if (bean.getCode() == 500210 || bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyIntegralActivity.this, LoginActivity.class);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        // Retrofit leaves the body null for non-2xx responses, so a server error
                        // status ends up here.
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
