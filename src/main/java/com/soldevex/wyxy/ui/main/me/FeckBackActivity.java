/*
 * Feedback form. The entered text is trimmed and rejected if empty; otherwise it is posted as
 * "content" to the feedback endpoint. Code 0 shows a thank-you toast and closes the screen. Codes
 * 500210 and 500211 mark the user logged out and open LoginActivity. Any other code shows the
 * server's message.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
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

public class FeckBackActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private EditText et_content;
    private Button btn_commit;
    /**
     * Raw body text of the last feedback response.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_feck_back);
        setTitleTV(this, true, "意见反馈", "", null, 0);
        et_content = findViewById(R.id.et_content);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that IntentUtils.isFastDoubleClick reports as rapid repeats are ignored, so
                // one press sends one request.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                String content = et_content.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace also counts as
                // empty.
                if (content.equals("")) {
                    ToastUtils.showShort("请输入反馈内容");
                    return;
                }
                feedback(content);
            }
        });
    }

    private void feedback(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        // A new client is built for every submission, with ChuckInterceptor logging the traffic.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.feedback(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        // Parsed as LoginBean; only its code and msg are read here.
                        LoginBean bean = JsonTool.parseObject(res, LoginBean.class);
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort("提交成功，感谢您的反馈");
                            // The screen closes only on success, so after any error the typed text
                            // stays for another try.
                            finish();
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(FeckBackActivity.this, LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(FeckBackActivity.this, LoginActivity.class);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        // Retrofit gives a null body for non-2xx responses.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    // A read failure is only logged; the user gets no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                // Network failures show the exception message directly.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
