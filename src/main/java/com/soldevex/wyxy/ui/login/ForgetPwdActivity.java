/*
 * Drives the password-reset screen: the user asks for a verification code for a phone number, then
 * submits the phone, the code and a new password. onClick routes the three clickable views. The
 * send-code button calls getCode, and the submit button checks the three fields in order before
 * calling updatepwd. Each request builds its own Retrofit client and runs asynchronously, storing
 * the raw reply in the shared res field before parsing it as a LoginBean. A code of 0 means
 * success: getCode then calls updateCode on the CodeButton, and updatepwd closes the screen.
 */
package com.soldevex.wyxy.ui.login;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.CodeButton;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.Md5Tool;
import com.soldevex.wyxy.ui.utils.ToastUtils;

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
 * @explain 忘记密码
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_register;
    private Button btn_register;
    private TextView titleTV;
    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_code;
    private ImageView eye;
    private CodeButton btn_sendcode;
    private static final String TAG = "RetroftUser";
    private TextView tv_forget_pwd;
    /**
     * Raw body of the latest reply, written by whichever callback finishes last; it is read only
     * right after being assigned.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reuses the registration layout, so every id looked up in inintView must exist in
        // activity_register.
        setContentView(R.layout.activity_register);
        setTitleTV(this, true, getString(R.string.forgetpwd_text), "", null,0);
        inintView();
    }

    /**
     * Binds the input fields and registers this activity as the click listener for the submit
     * button, the eye icon and the send-code button; onClick dispatches on these three ids.
     */
    private void inintView() {
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        eye = findViewById(R.id.eye);
        btn_sendcode = findViewById(R.id.btn_sendcode);
        btn_sendcode.setTextColor(Color.parseColor("#A6A6A6"));
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        eye.setOnClickListener(this);
        btn_sendcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when a manager
                // is returned.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Checks run in the order phone, code, password and stop at the first empty field.
                // They test the untrimmed text, so a field holding only spaces passes here but is
                // sent empty after trim.
                if (et_phone.getText().toString().equals("")) {
                    ToastUtils.showLong("账号不能为空");
                } else if (et_code.getText().toString().equals("")) {
                    ToastUtils.showLong("验证码不能为空");
                } else if (et_pwd.getText().toString().equals("")) {
                    ToastUtils.showLong("密码不能为空");
                } else {
                    updatepwd();
                }
                break;
            case R.id.eye:
                // Toggles between two states: the bare password variation, and TYPE_CLASS_TEXT
                // combined with that variation. The icon follows the new state, with a closed eye
                // for the combined type and an open eye for the bare variation.
                if (et_pwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置隐藏
                    eye.setImageResource(R.drawable.ic_close_eye);
                } else {
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置明文
                    eye.setImageResource(R.drawable.ic_open_eye);
                }
                // Puts the cursor back at the end of the text after the type change.
                et_pwd.setSelection(et_pwd.length());
                break;
            case R.id.btn_sendcode:
                getCode();
                break;
        }
    }

    /**
     * Sends the trimmed phone number as phoneNum without checking whether it is empty.
     */
    private void getCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phoneNum", et_phone.getText().toString().trim());
        // A new OkHttp client is built on every call, with a ChuckInterceptor that records the
        // traffic for inspection and a Gson converter.
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();

        ApiUrl Api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = Api.getCode(hashMap);
        //请求网络
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Retrofit leaves body() null for non-2xx replies, so those replies also show
                    // the not-found toast. A body that cannot be read throws IOException, which is
                    // only printed.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        // Code 0 calls updateCode on the button, and 500210 or 500211 show the
                        // server's msg. Any other code is dropped without a message.
                        if (loginBean.getCode() == 0) {
                            //请求成功
                            btn_sendcode.updateCode();
                        } else if (loginBean.getCode() == 500210) {
                            ToastUtils.showShort(loginBean.getMsg());
                        }else if (loginBean.getCode() == 500211) {
                            ToastUtils.showShort(loginBean.getMsg());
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
     * Builds the reset request from the phone (sent as userCode), the code and the new password.
     */
    private void updatepwd() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userCode", et_phone.getText().toString().trim());
        hashMap.put("verifyCode", et_code.getText().toString().trim());
        // The password is trimmed, stripped of all whitespace by LoginActivity.replaceBlank and
        // then hashed with Md5Tool.hashKey, the same chain login() uses. A password typed as " ab
        // c " is therefore hashed as "abc" on both screens.
        hashMap.put("pwd", Md5Tool.hashKey(LoginActivity.replaceBlank(et_pwd.getText().toString().trim())));
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();

        ApiUrl Api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = Api.forgetpwd(hashMap);
        //请求网络
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        // On success the screen toasts and finish() closes it. Every non-zero
                        // code, including 500210 and 500211, shows the server's msg, unlike
                        // getCode, which ignores other codes.
                        if (loginBean.getCode() == 0) {
                            //请求成功
                            ToastUtils.showShort("密码修改成功");
                            finish();
                        } else if (loginBean.getCode() == 500210) {
                            ToastUtils.showShort(loginBean.getMsg());
                        }else if (loginBean.getCode() == 500211) {
                            ToastUtils.showShort(loginBean.getMsg());
                        }else {
                            ToastUtils.showShort(loginBean.getMsg());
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
                // Transport failures land here, and the toast shows the throwable's message.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
