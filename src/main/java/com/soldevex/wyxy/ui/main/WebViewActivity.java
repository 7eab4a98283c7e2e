/*
 * Shows a web page in an AdvancedWebView titled by the "title" extra. The URL comes from "wdurl",
 * unless the "from" extra is 1 or 3, which substitute fixed pages. The time at which loading
 * starts is recorded. When the activity is destroyed after being opened with from == 4 and a "did"
 * extra, the elapsed viewing time is posted to the viewCallback endpoint.
 */
package com.soldevex.wyxy.ui.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.AdvancedWebView;
import com.soldevex.wyxy.data.bean.PostCallBackBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.Utils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private AdvancedWebView mWebView;
    /**
     * Set just after loadUrl; kjcallBack reports the seconds elapsed since then.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_web_view);
        setTitleTV(this, true, getIntent().getStringExtra("title"), "", null, 0);
        mWebView = findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // Installing a plain WebViewClient keeps link navigation inside this view instead of
        // handing it to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("wdurl");
        // Defaults to 6 when the extra is missing; only 1 and 3 change the URL here, and only 4
        // triggers the progress report in onDestroy.
        int from = getIntent().getIntExtra("from", 6);
        if (from == 1) {
            // 使用手册
            url = "https://school.example:8802/file/manual.html";
        } else if (from == 3) {
            // 福利币说明
            url = "https://school.example:8802/file/flbdesc.html";
        }
        // url stays null when "wdurl" is absent and from is neither 1 nor 3, and nothing is
        // loaded.
        if (url != null) {
            mWebView.loadUrl(url);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Courseware progress is reported only for from == 4 with a document id present.
        if (getIntent().getIntExtra("from", 6) == 4 && getIntent().getStringExtra("did") != null) {
            kjcallBack();
        }
    }

    // 课件（图片、链接、文档）看过后回报学习进度，同视频的回调
    private void kjcallBack() {
        PostCallBackBean postCallBackBean = new PostCallBackBean();
        postCallBackBean.setDocID(getIntent().getStringExtra("did"));
        // Always reported as one page, page 1 of 1.
        postCallBackBean.setPageCount(1);
        postCallBackBean.setPageIndex(1);
        // Whole seconds, truncated: 95,400 ms elapsed gives 95.
        postCallBackBean.setPageTime((System.currentTimeMillis() - startTime) / 1000L);
        // Falls back to "" when no user id is stored.
        postCallBackBean.setUserID(SPUtil.getString("userid", ""));
        String json = new Gson().toJson(postCallBackBean);
        // Sent as a raw JSON body rather than form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.viewCallback(Utils.getHead(), body);
        call.enqueue(new Callback<ResponseBody>() {
            // The server reply is ignored; only failures are logged.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
            }
        });
    }
}
