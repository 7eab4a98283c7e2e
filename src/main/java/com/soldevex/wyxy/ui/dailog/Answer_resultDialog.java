/*
 * Shows a centered result dialog with how many questions were answered correctly, in one of two
 * ways. The constructor that takes the flag and a count sets tzdt, and when tzdt is true, onCreate
 * shows that count directly. The constructor that takes a CommentVoDtBean leaves tzdt false, so
 * onCreate posts the bean as JSON through dtsjcommit and fills in the count from the server's
 * reply when it arrives. The finish button closes the dialog and then finishes the host Activity.
 */
package com.soldevex.wyxy.ui.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CommentVoDtBean;
import com.soldevex.wyxy.data.bean.SiglCommitBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Answer_resultDialog extends Dialog implements View.OnClickListener {
    /**
     * Serialized to JSON by dtsjcommit; the flag-and-count constructor keeps this empty default
     * instance.
     */
    CommentVoDtBean commentVoDtBean = new CommentVoDtBean();
    private static final String TAG = "RetroftUser";
    View view;
    private String res;
    private Context mContext;
    TextView tv_tip, tv_finish;
    /**
     * Chooses the display path in onCreate: true shows rightNum locally, false submits
     * commentVoDtBean; the bean constructor never sets it, so that path always submits.
     */
    private Boolean tzdt = false;
    private Integer rightNum = 0;

    Activity activity;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here; the Activity is later finished by the finish button.
     */
    public Answer_resultDialog(Context context, Boolean tzdt, Integer rightNum) {
        super(context);
        this.mContext = context;
        activity = (Activity) context;
        this.tzdt = tzdt;
        this.rightNum = rightNum;
    }

    public Answer_resultDialog(Context context, CommentVoDtBean commentVoDtBean) {
        super(context);
        this.mContext = context;
        activity = (Activity) context;
        this.commentVoDtBean = commentVoDtBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in the constructor, so view and the TextViews
        // stay null until the first show() triggers onCreate.
        view = View.inflate(mContext, R.layout.dialog_answer_result, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the window to the full display width; the transparent background set above
        // lets the layout's own shape show at that width.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        // A touch outside the dialog does not close it, so the result stays visible until the
        // finish button is used.
        setCanceledOnTouchOutside(false);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_finish = view.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        if (tzdt) {
            // Builds HTML so only the number is bold and red; for example rightNum 7 renders the
            // sentence with 7 in bold red.
            String s = "本次答对 <font color='#D32F2F'><strong>" + rightNum + "</strong></font> 题";
            tv_tip.setText(Html.fromHtml(s));
        } else {
            dtsjcommit();
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first call, super.show() runs onCreate, so view is already inflated when it is
        // made visible again after a hide().
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        view.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish) {
            // Dismisses before finishing so the dialog's window is removed while its Activity is
            // still alive.
            dismiss();
            activity.finish();
        }
    }

    /**
     * 提交答题数据并显示答对题数
     */
    private void dtsjcommit() {
        // Gson turns the whole bean into the JSON request body sent with a UTF-8 JSON content
        // type.
        Gson gson = new Gson();
        String json = gson.toJson(commentVoDtBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // A new OkHttp client and Retrofit instance are built for each submission, with the Chuck
        // interceptor recording the traffic.
        OkHttpClient.Builder client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://wyxy.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.myselfTopictj(Utils.getHead(), body);//创建网络请求接口对接对象
        // The call runs in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so tv_tip can be updated directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() consumes the body, so it can be read only once; a read error
                        // lands in the IOException catch below and only prints the stack trace.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        SiglCommitBean siglCommitBean = JsonTool.parseObject(res, SiglCommitBean.class);
                        // Code 0 takes the count from data.rightNum and renders it with the same
                        // red-bold HTML as the local path.
                        if (siglCommitBean.getCode() == 0) {
                            String s = "本次答对 <font color='#D32F2F'><strong>" + siglCommitBean.getData().getRightNum() + "</strong></font> 题";
                            tv_tip.setText(Html.fromHtml(s));
                        } else if (siglCommitBean.getCode() == 500210) {
                            ToastUtils.showShort(siglCommitBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else if (siglCommitBean.getCode() == 500211) {
                            ToastUtils.showShort(siglCommitBean.getMsg());
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(siglCommitBean.getMsg());
                        }
                    } else {
                        // Retrofit leaves body() null for non-success HTTP responses, so those end
                        // up at this generic toast.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection or timeout are logged and their message
                // is toasted; the tip text stays as laid out.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

}
