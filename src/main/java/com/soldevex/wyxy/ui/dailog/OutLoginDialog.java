package com.soldevex.wyxy.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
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

public class OutLoginDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "RetroftUser";
    TextView btn_cancel, tv_confirm;
    private Context mContext;
    private String res;

    public OutLoginDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_out_login, null);
        setContentView(view);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        btn_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                outlogin();
                break;
        }
    }

    private void outlogin() {
        HashMap<String, String> params = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.service.example:5678")
                .build();
        ApiUrl xxxApi = retrofit.create(ApiUrl.class);
        Call<ResponseBody> user = xxxApi.logout(Utils.getHead(), params);
        user.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        if (loginBean.getCode() == 0) {
                            ToastUtils.showShort("退出");
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(mContext, LoginActivity.class);
                        } else if (loginBean.getCode() == 500210 || loginBean.getCode() == 500211) {
                            ToastUtils.showShort(loginBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(mContext, LoginActivity.class);
                        } else {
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
}
