/*
 * Runs the login screen. On launch it shows a blocking consent dialog until the privacy and user
 * agreements are accepted, and it jumps straight to NavigationActivity when the loginstate
 * preference is "yes". Otherwise onClick routes the login button, the register and forgot-password
 * links, the two agreement links and the password eye. login() sends the phone and the
 * whitespace-stripped, hashed password. On code 0 it saves the appToken header, the phone and the
 * login state through SPUtil, then opens the main screen. ForgetPwdActivity also uses
 * replaceBlank, so both screens prepare passwords the same way.
 */
package com.soldevex.wyxy.ui.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.ConfirmDialog;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.Md5Tool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @explain 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_register;
    private Button btn_login;
    private TextView titleTV;
    private EditText et_phone;
    private EditText et_pwd;
    private ImageView eye;
    private TextView tv_login_privateMent;
    private TextView tv_login_userMent;

    private static final String TAG = "RetroftUser";
    private TextView tv_forget_pwd;
    /**
     * Agreement checkbox; the login request is sent only while it is checked.
     */
    private CheckBox cb_check;
    /**
     * Raw body of the latest login reply, assigned inside the callback just before parsing.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        // Consent is stored as the string "yes" under "agree". Any other value, including a
        // missing entry, shows the dialog again on this launch.
        if (!SPUtil.getString("agree", "").equals("yes")) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            // Back presses and outside taps cannot dismiss the dialog, so one of its buttons must
            // be used.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            confirmDialog.setClicklistener(new ConfirmDialog.CurrencyDialogListenerInterface() {
                @Override
                public void clickRigth() {
                    // Accepting stores the flag, so the check above skips the dialog on later
                    // launches.
                    SPUtil.setString("agree", "yes");

                }

                @Override
                public void clickLeft() {
                    // Declining ends the whole process with status 0, not just this activity.
                    System.exit(0);

                }

                @Override
                public void ysxy() {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("from", 6);
                    intent.putExtra("wdurl", "https://school-app.example:8802/file/ptpage.html");
                    intent.putExtra("title", "隐私协议");

                    startActivity(intent);
                }

                @Override
                public void yhxy() {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("from", 6);
                    intent.putExtra("wdurl", "https://school-app.example/userAgreement.html");
                    intent.putExtra("title", "用户协议");

                    startActivity(intent);
                }
            });
        }
        setTitleTV(this, false, getString(R.string.login_text), "", null,0);

        // inintView runs after the consent check, so the loginstate redirect happens whether or
        // not the dialog was shown.
        inintView();
    }

    private void inintView() {
        // A saved login state opens NavigationActivity and finishes this activity. finish() does
        // not return, so the view binding below still runs.
        if (SPUtil.getString("loginstate", "").equals("yes")) {
            IntentUtils.goIntent(LoginActivity.this, NavigationActivity.class);
            finish();
        }
        tv_login_privateMent = findViewById(R.id.tv_login_privateMent);
        tv_login_userMent = findViewById(R.id.tv_login_userMent);
        et_phone = findViewById(R.id.et_phone);
        cb_check = findViewById(R.id.cb_check);
        et_pwd = findViewById(R.id.et_pwd);
        eye = findViewById(R.id.eye);
        tv_register = findViewById(R.id.tv_register);
        btn_login = findViewById(R.id.btn_login);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        eye.setOnClickListener(this);
        tv_login_privateMent.setOnClickListener(this);
        tv_login_userMent.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Checks run in the order phone, password, then the agreement checkbox. The empty
                // checks use untrimmed text, so a phone field of only spaces is sent as an empty
                // userCode.
                if (et_phone.getText().toString().equals("")) {
                    ToastUtils.showShort("账户为空，请重新输入");
                } else if (et_pwd.getText().toString().equals("")) {
                    ToastUtils.showShort("密码为空，请重新输入");
                } else if (cb_check.isChecked()) {
                    login();
                } else {
                    ToastUtils.showShort("请仔细阅读隐私协议与用户协议并勾选");
                }
                break;

            case R.id.tv_register:
                IntentUtils.goIntent(this, RegisterActivity.class);
                break;
            case R.id.tv_login_privateMent:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("from", 6);
                intent1.putExtra("wdurl", "https://school-app.example:8802/file/ptpage.html");
                intent1.putExtra("title", "隐私协议");
                startActivity(intent1);
                break;
            case R.id.tv_login_userMent:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("from", 6);
                intent2.putExtra("wdurl", "https://school-app.example/userAgreement.html");
                intent2.putExtra("title", "用户协议");
                startActivity(intent2);
                break;
            case R.id.tv_forget_pwd:
                IntentUtils.goIntent(this, ForgetPwdActivity.class);
                break;
            case R.id.eye:
                // Flips between the bare password variation and TYPE_CLASS_TEXT combined with it.
                // The icon is chosen from the new type: an open eye for the bare variation, as in
                // ForgetPwdActivity's toggle.
                et_pwd.setInputType(et_pwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eye.setImageResource(et_pwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ? R.drawable.ic_open_eye : R.drawable.ic_close_eye);
                // Puts the cursor back at the end of the text after the type change.
                et_pwd.setSelection(et_pwd.length());
                break;
        }
    }
    /**
     * Removes every whitespace character, not only those at the ends. The \s* alternative matches
     * any run of spaces, tabs or line breaks, so "a b\tc" becomes "abc". A null input yields an
     * empty string.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Sends userCode and the hashed pwd together with the headers from Utils.getHead().
     */
    private void login() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userCode", et_phone.getText().toString().trim());
        hashMap.put("pwd", Md5Tool.hashKey(replaceBlank(et_pwd.getText().toString().trim())));
        // A fresh client with a ChuckInterceptor and a Gson converter is built on each login
        // attempt.
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();

        ApiUrl Api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = Api.login(Utils.getHead(), hashMap);
        //请求网络
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Retrofit leaves body() null for non-2xx replies, which then get the
                    // not-found toast.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        if (loginBean.getCode() == 0) {
                            //请求成功
                            SPUtil.setString("TOKEN", response.headers().get("appToken"));
                            SPUtil.setString("phone", et_phone.getText().toString().trim());
                            SPUtil.setString("loginstate", "yes");
                            // Logs only whether the header was present, not its value.
                            Log.e(TAG, "请求头信息: appToken " + (response.headers().get("appToken") != null ? "received" : "missing"));
                            IntentUtils.goIntent(LoginActivity.this, NavigationActivity.class);
                            ToastUtils.showShort("登录成功");
                            // Closes the login screen after starting NavigationActivity.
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
                    // A body that cannot be read is only printed, and the user sees no message.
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
