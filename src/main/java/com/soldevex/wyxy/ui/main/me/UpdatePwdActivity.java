/*
 * Lets the user change their password. The save button hides the keyboard and checks, in order,
 * that the current password is filled, that the new password is filled, and that both new-password
 * fields match; only then does it call updatePwd. updatePwd hashes the current password and the
 * repeated new password through LoginActivity.replaceBlank and Md5Tool.hashKey and sends them with
 * the Utils.getHead() headers. On code 0 it toasts the server message and closes the screen; codes
 * 500210 and 500211 set "loginstate" to "no" and open LoginActivity.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.Md5Tool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import org.jetbrains.annotations.NotNull;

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

public class UpdatePwdActivity extends BaseActivity {
    /**
     * Log tag for the updatePwd callback logs.
     */
    private static final String TAG = "RetroftUser";
    private Button btn_save;
    private EditText et_now_pwd, et_newpwd, et_new_again_pwd;
    /**
     * Raw response text of the latest updatePwd call.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_update_pwd);
        btn_save = findViewById(R.id.btn_save);
        et_now_pwd = findViewById(R.id.et_now_pwd);
        et_newpwd = findViewById(R.id.et_newpwd);
        et_new_again_pwd = findViewById(R.id.et_new_again_pwd);
        // A right-bar click closes the screen; the menu callback does nothing.
        setTitleTV(UpdatePwdActivity.this, true, "修改密码", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);

        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, whether or not validation passes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Checks stop at the first failure, so only one toast appears. They compare the
                // untrimmed text, so a field holding only spaces passes here. For example, new
                // "abc" and repeat "abd" show the mismatch toast and send nothing.
                if (et_now_pwd.getText().toString().equals("")) {
                    ToastUtils.showLong("输入的当前密码不能为空");
                } else if (et_newpwd.getText().toString().equals("")) {
                    ToastUtils.showLong("新密码不能为空");
                } else if (!et_newpwd.getText().toString().equals(et_new_again_pwd.getText().toString())) {
                    ToastUtils.showLong("两次输入的新密码不一致");
                } else {
                    updatePwd();
                }
            }
        });
    }

    private void updatePwd() {
        Map<String, String> parametermap = new HashMap<>();
        // Each password is trimmed, passed through replaceBlank, and then hashed, so the server
        // receives hashes rather than the typed text.
        parametermap.put("oldPwd", Md5Tool.hashKey(LoginActivity.replaceBlank(et_now_pwd.getText().toString().trim())));
        // newPwd is taken from the confirmation field, which the click handler has already matched
        // against et_newpwd.
        parametermap.put("newPwd", Md5Tool.hashKey(LoginActivity.replaceBlank(et_new_again_pwd.getText().toString().trim())));
        // A new client is built for each request, with ChuckInterceptor recording the traffic and
        // Gson as the converter.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.updatePwd(Utils.getHead(), parametermap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The body can be consumed only once, so it is stored in res before
                        // parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean bean = JsonTool.parseObject(res, LoginBean.class);
                        // On success the server message is shown and the activity finishes,
                        // returning to the previous screen.
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort(bean.getMsg());
                            finish();
                        } else if (bean.getCode() == 500210) {
                            // Guards against et_newpwd being unassigned before touching login
                            // state.
                            if (null != et_newpwd) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(UpdatePwdActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (null != et_newpwd) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(UpdatePwdActivity.this, LoginActivity.class);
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
            public void onFailure(@NotNull Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

}
