/*
 * Shows the signed-in user's settings screen: the stored phone number, links to a password page
 * and a QR-code dialog, and a sign-out button. onCreate queues the user-info request before
 * finding the views. Retrofit on Android delivers its callback on the main thread after onCreate
 * has returned, so the views the callback touches are already found. The callback fills rcode, tx
 * and name, which showCustomizeDialog reads later. If the dialog is opened before the reply
 * arrives, it shows no QR code and no name.
 */
package com.soldevex.wyxy.ui.main.me;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.OutLoginDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.QRCodeUtil;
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
 * Serves as its own click listener: initView registers it on the three clickable views, and
 * onClick dispatches by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_account;
    private LinearLayout ll_update_pwd;
    private LinearLayout ll_app_code;
    private Button btn_unlogin;
    private static final String TAG = "RetroftUser";
    /**
     * Raw text of the last user-info reply, kept for logging and parsing.
     */
    private String res;
    private ImageView ivRcode;
    private ImageView circleImageView;
    /**
     * QR-code file reference from the user-info reply; like tx and name, it stays null until a
     * reply with code 0 and non-null data arrives.
     */
    private String rcode;
    private String tx;
    private TextView qyId;
    private String name;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        setContentView(R.layout.activity_setting);
        getUserInfo();
        initView();
        // The right-hand bar callback closes this screen; the menu callback does nothing.
        setTitleTV(this, true, "系统设置", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
    }

    private void initView() {
        tv_account = findViewById(R.id.tv_account);
        // Falls back to an empty string when no phone number has been stored.
        tv_account.setText(SPUtil.getString("phone", ""));
        ll_update_pwd = findViewById(R.id.ll_update_pwd);
        circleImageView = findViewById(R.id.circleImageView);
        ll_app_code = findViewById(R.id.ll_app_code);
        btn_unlogin = findViewById(R.id.btn_unlogin);
        qyId = findViewById(R.id.qyId);
        ll_update_pwd.setOnClickListener(this);
        ll_app_code.setOnClickListener(this);
        btn_unlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_pwd:
                //修改密码
                IntentUtils.goIntent(SettingActivity.this, UpdatePwdActivity.class);
                break;
            case R.id.ll_app_code:
                //查看app二维码
                showCustomizeDialog();
                break;
            case R.id.btn_unlogin:
                //退出登录
                unlogindialog();
                break;
            default:
                break;
        }
    }


    //用户信息
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Builds a fresh OkHttp client and Retrofit instance for each call; the Chuck interceptor
        // records each request and response so they can be inspected in the app.
        new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build().create(ApiUrl.class)
                .getuserInfo(
                        Utils.getHead(),
                        params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                // string() consumes the body, so it can be read only once; if
                                // reading fails, the IOException below is only printed.
                                res = response.body().string();
                                Log.e(TAG, "请求成功信息: " + res);
                                UserInfoBean userInfoBean = JsonTool.parseObject(res, UserInfoBean.class);
                                if (userInfoBean.getCode() == 0) {
                                    if (userInfoBean.getData() != null) {
                                        // Only a code 0 reply with data updates the organization
                                        // code shown here and the fields the QR dialog uses.
                                        qyId.setText(userInfoBean.getData().getOrgCode());
                                        rcode = userInfoBean.getData().getAppQrCode();
                                        tx = userInfoBean.getData().getPhoto();
                                        name = userInfoBean.getData().getUsername();
                                    }
                                } else if (userInfoBean.getCode() == 500210) {
                                    if (btn_unlogin != null) {
                                        ToastUtils.showShort(userInfoBean.getMsg());
                                        SPUtil.setString("loginstate", "no");
                                        IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                    }
                                } else if (userInfoBean.getCode() == 500211) {
                                    if (btn_unlogin != null) {
                                        ToastUtils.showShort(userInfoBean.getMsg());
                                        SPUtil.setString("loginstate", "no");
                                        IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                    }
                                } else {
                                    ToastUtils.showShort(userInfoBean.getMsg());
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
                        // Network or conversion failures end here, and the throwable's message is
                        // shown as a toast.
                        Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }



    private void showCustomizeDialog() {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(SettingActivity.this);
        final View dialogView = LayoutInflater.from(SettingActivity.this)
                .inflate(R.layout.dailog_rcode, null);
        ivRcode = dialogView.findViewById(R.id.ivRcode);
        tv_name = dialogView.findViewById(R.id.tv_name);
        // The dialog's own avatar view replaces the activity's circleImageView field, so later
        // uses of that field point at the dialog image.
        circleImageView=dialogView.findViewById(R.id.circleImageView);
        if (rcode != null) {
            // Keeps the text after the first "*": for "abc*key" the result is "key". With no "*",
            // indexOf gives -1, so the whole string is kept.
            String sub = rcode.substring(rcode.indexOf("*") + 1);
            String qrCodeUrl = "https://app.example:8080/je/document/down?fileKey=" + sub;
            Log.i("SADASDAS",qrCodeUrl);
            // The QR bitmap is generated locally from the download URL; Glide shows a placeholder
            // while loading and an error drawable on failure.
            Glide.with(MyApplication.getContext())
                    .load(QRCodeUtil.createQRCode(qrCodeUrl))
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivRcode);
        }
        String sub2, photoUrl;
        // Uses the same "*" split as the QR code; when tx is null, photoUrl is null too and Glide
        // is given a null model.
        if (tx != null) {
            sub2 = tx.substring(tx.indexOf("*") + 1);
            photoUrl = "https://app.example:8080/je/document/down?fileKey=" + sub2;
        } else {
            photoUrl = tx;
        }

        Glide.with(MyApplication.getContext())
                .load(photoUrl)
                .error(R.drawable.shape_bred_r3)
                .centerCrop()
                .placeholder(R.drawable.shape_hui_r2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(circleImageView);
        // name is still null here if user info has not loaded yet.
        tv_name.setText(name);
        customizeDialog.setView(dialogView);
        customizeDialog.show();
    }

    //登出
    private void unlogindialog() {
        // Sign-out itself is left to OutLoginDialog.
        new OutLoginDialog(this).show();
    }
}
