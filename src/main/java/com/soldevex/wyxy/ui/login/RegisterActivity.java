/*
 * Registers a new account from a phone number, an SMS verification code and a password. onClick is
 * the single dispatcher for the three clickable views: the send-code button calls getCode, the
 * register button validates the fields and calls register, and the eye icon switches how the
 * password field shows its text. Both network methods build their own Retrofit client and post a
 * parameter map asynchronously. They parse the JSON reply into LoginBean and act on its code.
 * Their callbacks write the raw reply into the shared res field.
 */
package com.soldevex.wyxy.ui.login;

import android.content.pm.ActivityInfo;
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
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description：用户注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used by both request callbacks for success and failure logs.
     */
    private static final String TAG = "RetroftUser";
    private CodeButton btn_sendcode;
    private ImageView eye;
    private TextView tv_forget_pwd,tv_register;
    private EditText et_phone,et_code,et_pwd;
    /**
     * Holds the most recent raw response body from either request; each callback overwrites it
     * before parsing.
     */
    private String res;
    private Button btn_register;
    private TextView titleTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register);
        setTitleTV(RegisterActivity.this,true,getString(R.string.register_text),"",null,0);
        // Views must be bound here, after setContentView, because findViewById searches the
        // inflated layout.
        inintView();
    }

    private void inintView() {
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        eye = findViewById(R.id.eye);
        btn_sendcode = findViewById(R.id.btn_sendcode);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        eye.setOnClickListener(this);
        btn_sendcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_sendcode:
                getCode();
                break;
            case R.id.btn_register:
                // Hides the soft keyboard first, so the toasts from the checks below are not
                // covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The checks run in order phone, code, password, and the first empty field stops
                // the flow; the text is not trimmed here, so a field holding only spaces passes
                // and is trimmed later in register.
                if(et_phone.getText().toString().equals("")){
                    ToastUtils.showLong("账号不能为空");
                    return;
                }
                if(et_code.getText().toString().equals("")){
                    ToastUtils.showLong("验证码不能为空");
                    return;
                }
                if(et_pwd.getText().toString().equals("")){
                    ToastUtils.showLong("密码不能为空");
                    return;
                }
                register();
                break;

            case R.id.eye:
                // Compares the whole input type to the bare password variation: when it matches,
                // the field is set to the class-text plus password variation with the closed-eye
                // icon, otherwise back to the bare variation with the open-eye icon.
                if (et_pwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD){
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye.setImageResource(R.drawable.ic_close_eye);
                }else{
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye.setImageResource(R.drawable.ic_open_eye);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                et_pwd.setSelection(et_pwd.length());
                break;
        }

    }

    private void getCode() {
        Map<String, String> paramsMap = new HashMap<>();
        // The phone number is trimmed before sending, so surrounding spaces never reach the
        // server.
        paramsMap.put("phoneNum",et_phone.getText().toString().trim());
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl util = retrofit.create(ApiUrl.class);
        // Only builds the call; nothing is sent until enqueue.
        Call<ResponseBody> call = util.getCode(paramsMap);
        //enqueue是异步执行
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit's Android default runs these callbacks on the main thread, so toasts
                // and view updates can be made directly.
                try {
                    if (response.body() != null) {
                        // string() reads the body stream once and can throw IOException, which the
                        // catch below only prints.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean phoneBean = JsonTool.parseObject(res, LoginBean.class);
                        // Code 0 means success and starts the send-code button's own update
                        // through updateCode; every other code shows the server's msg text.
                        if (phoneBean.getCode()==0) {
                            btn_sendcode.updateCode();
                        } else if (phoneBean.getCode()==500210){
                            ToastUtils.showShort(phoneBean.getMsg());
                        }else if (phoneBean.getCode()==500211){
                            ToastUtils.showShort(phoneBean.getMsg());
                        }
                        else{
                            ToastUtils.showShort(phoneBean.getMsg());
                        }
                    } else {
                        // A null body, as Retrofit returns for a non-2xx status, shows a fixed "no
                        // data" toast instead.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                // Network or conversion failures show the throwable's message as a toast.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    private void register() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userCode",et_phone.getText().toString().trim());
        paramsMap.put("verifyCode",et_code.getText().toString().trim());
        // The password is trimmed, passed through LoginActivity.replaceBlank, and the result of
        // Md5Tool.hashKey is sent as pwd.
        paramsMap.put("pwd",Md5Tool.hashKey(LoginActivity.replaceBlank(et_pwd.getText().toString().trim())));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl util = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = util.putregister(paramsMap);
        //enqueue是异步执行
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean phoneBean = JsonTool.parseObject(res, LoginBean.class);
                        // On code 0 a success toast is shown and finish closes this screen,
                        // returning to whatever started it.
                        if (phoneBean.getCode()==0) {
                            ToastUtils.showShort("注册成功");
                            finish();
                        } else if (phoneBean.getCode()==500210){
                            ToastUtils.showShort(phoneBean.getMsg());
                        }else if (phoneBean.getCode()==500211){
                            ToastUtils.showShort(phoneBean.getMsg());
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
