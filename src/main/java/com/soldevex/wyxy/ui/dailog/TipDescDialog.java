/*
 * A centered tip dialog that shows a message with confirm and cancel buttons. A button tap reports
 * 1 or 0 to an optional listener, then dismisses the dialog. Touches outside the dialog do not
 * close it, so the user must pick a button. hideBtn can remove the cancel button once the dialog
 * has been shown. outlogin sends a logout request and routes the user to the login screen,
 * depending on the response code.
 */
package com.soldevex.wyxy.ui.dailog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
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

public class TipDescDialog extends Dialog implements View.OnClickListener {
    View view;
    private Context mContext;
    private  String desc;
    TextView tv_desc;
    TextView btn_cancel;
    private  Activity activity;
    private com.soldevex.wyxy.interfaces.OnClickListener listener;
    TextView tv_confirm;
    private  static final String TAG="RetroftUser";
    private String res;
    /**
     * Both constructors cast the context to Activity, so they require an Activity context; this
     * one has no listener, so taps only dismiss.
     */
    public TipDescDialog(Context mContext, String desc){
        super(mContext);
        this.mContext=mContext;
        this.activity=(Activity)mContext;
        this.desc=desc;
    }
    /**
     * The listener receives 1 for confirm and 0 for cancel, always with empty content.
     */
    public TipDescDialog(Context mContext, String desc,com.soldevex.wyxy.interfaces.OnClickListener listener){
        super(mContext);
        this.mContext=mContext;
        this.activity=(Activity)mContext;
        this.desc=desc;
        this.listener=listener;
    }
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view= View.inflate(mContext, R.layout.dialog_tip_btn,null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        // Touches outside do not dismiss the dialog, so the listener always receives a button
        // choice unless the dialog is closed another way.
        setCanceledOnTouchOutside(false);
        tv_desc=view.findViewById(R.id.tv_desc);
        tv_confirm=view.findViewById(R.id.tv_confirm);
        btn_cancel=view.findViewById(R.id.btn_cancel);
        tv_desc.setText(desc);
        tv_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }
    /**
     * Valid only after the first show, because btn_cancel is bound in onCreate; before that it is
     * null.
     */
    public  void  hideBtn(){
        btn_cancel.setVisibility(View.GONE);
    }
    @Override
    public void show() {
        // The root view's visibility is toggled along with the dialog window.
        super.show();
        view.setVisibility(View.VISIBLE);
    }
    @Override
    public void hide() {
        super.hide();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btn_cancel:
               // The listener runs before dismiss, so the caller can act while this dialog is
               // still showing.
               if (listener!=null){
                   listener.onClick(0,"");
               }
               dismiss();
               break;
           case R.id.tv_confirm:
               if (listener!=null){
                   listener.onClick(1,"");
               }
               dismiss();
               break;
       }
    }

    /**
     * Sends a logout request with an empty parameter map and the shared headers, asynchronously on
     * a new client.
     */
    void outlogin(){
        HashMap<String, String> params = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.service.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.logout(Utils.getHead(),params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean= JsonTool.parseObject(res,LoginBean.class);
                        // Code 0 clears the login state and opens login through goLoginIntent,
                        // while 500210 and 500211 use goIntent; any other code gives no feedback.
                        if(loginBean.getCode()==0){
                            ToastUtils.showShort("退出");
                            SPUtil.setString("loginstate","no");
                            IntentUtils.goLoginIntent(mContext, LoginActivity.class);

                        }else if(loginBean.getCode()==500210){
                            ToastUtils.showShort(loginBean.getMsg());
                            SPUtil.setString("loginstate","no");
                            IntentUtils.goIntent(mContext, LoginActivity.class);
                        }else if(loginBean.getCode()==500211){
                            ToastUtils.showShort(loginBean.getMsg());
                            IntentUtils.goIntent(mContext, LoginActivity.class);
                            SPUtil.setString("loginstate","no");
                        }

                    } else {
                        // An empty body only shows a toast; the login state is left unchanged.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the error is logged and shown, and the user stays logged
                // in.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
