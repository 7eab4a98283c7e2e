/*
 * Shows the ranking menu, a portrait screen with four clickable rows that each open
 * RankingTeamActivity with a different pair of "scoreFor" and "role" extras. After binding the
 * rows, onCreate starts an asynchronous user-info request. Its callback reads the returned code:
 * it shows the leader row only for leaders, sends the user to login on two specific codes, and
 * otherwise toasts the server message. The callback and onClick share the row fields that initView
 * assigns, so initView must run before the request is sent.
 */
package com.soldevex.wyxy.ui.main.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.UserInfoBean;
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

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for both the success and failure messages of the user-info request.
     */
    private static final String TAG = "RetroftUser";
    private LinearLayout ll_total_jf;
    private LinearLayout ll_bx_jf;
    private LinearLayout ll_xx_jf;
    private LinearLayout ll_admin_jf;
    /**
     * Raw text of the last user-info response body, written only in onResponse.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ranking);
        // Views are bound before the request starts, so ll_admin_jf is normally set by the time
        // the callback toggles its visibility.
        initView();
        getUserInfo();
        // The right-button callback finishes this screen, while the menu callback does nothing.
        setTitleTV(this, true, "排行榜", "", new BarRightClickListener() {
            @Override
            public void onMunuRightClick() {
            }

            @Override
            public void onBarRightClick() {
                finish();
            }
        }, 0);
    }

    /**
     * Builds a new Retrofit client on every call and sends an empty parameter map with the headers
     * from Utils.getHead(). The result arrives later through the enqueued callback, not as a
     * return value.
     */
    private void getUserInfo() {
        HashMap<String, String> requestParams = new HashMap<>();
        //创建拦截器
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor((MyApplication.getContext())))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        // The call itself is described by the getuserInfo declaration in ApiUrl.
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);//创建连接对象
        Call<ResponseBody> requestBodyCall = apiUrl.getuserInfo(Utils.getHead(), requestParams);
        //发送请求
        requestBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body skips parsing and shows a fixed "data not found" toast.
                    if (response.body() != null) {
                        // string() reads and consumes the body, so it can be read only once; an
                        // IOException here goes to the catch below.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean mbean = JsonTool.parseObject(res, UserInfoBean.class);
                        // Code 0 means success, and the leader flag then decides whether the
                        // leader-ranking row is visible or removed from the layout with GONE.
                        if (mbean.getCode() == 0) {
                            if (mbean.getData() != null && null != ll_admin_jf) {
                                if (mbean.getData().isLeader()) {
                                    ll_admin_jf.setVisibility(View.VISIBLE);
                                } else {
                                    ll_admin_jf.setVisibility(View.GONE);
                                }
                            }
                        } else if (mbean.getCode() == 500210) {
                            if (null != ll_admin_jf) {
                                ToastUtils.showShort(mbean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (mbean.getCode() == 500211) {
                            if (null != ll_admin_jf) {
                                ToastUtils.showShort(mbean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            // Any other code shows the server's message and changes nothing else.
                            ToastUtils.showShort(mbean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // 请求处理,访问失败,请求失败的处理代码
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                // Network or conversion failures show the throwable's message as a toast.
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    /**
     * All four rows share this activity as their click listener, so onClick must handle each of
     * their ids.
     */
    private void initView() {
        ll_total_jf = findViewById(R.id.ll_total_jf);
        ll_bx_jf = findViewById(R.id.ll_bx_jf);
        ll_xx_jf = findViewById(R.id.ll_xx_jf);
        ll_admin_jf = findViewById(R.id.ll_admin_jf);
        ll_total_jf.setOnClickListener(this);
        ll_bx_jf.setOnClickListener(this);
        ll_xx_jf.setOnClickListener(this);
        ll_admin_jf.setOnClickListener(this);
    }

    /**
     * Each row opens RankingTeamActivity with its own extras. For example, ll_bx_jf sends scoreFor
     * 2 and role 1, while ll_admin_jf sends scoreFor -1 like the total row but with role 0.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_total_jf:
                // Returning early on a rapid repeat tap stops a second copy of the ranking screen
                // from opening.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, RankingTeamActivity.class);
                intent.putExtra("scoreFor", -1);
                intent.putExtra("role", 1);
                startActivity(intent);
                break;
            case R.id.ll_bx_jf:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, RankingTeamActivity.class);
                intent.putExtra("scoreFor", 2);
                intent.putExtra("role", 1);
                startActivity(intent);
                break;
            case R.id.ll_xx_jf:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, RankingTeamActivity.class);
                intent.putExtra("scoreFor", 3);
                intent.putExtra("role", 1);
                startActivity(intent);
                break;
            //组长积分排行
            case R.id.ll_admin_jf:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, RankingTeamActivity.class);
                intent.putExtra("scoreFor", -1);
                intent.putExtra("role", 0);
                startActivity(intent);

                break;
        }
    }

    private void showCustomizeDialog() {
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_rcode, null);
        customizeDialog.setView(dialogView);
        customizeDialog.show();
    }
}
