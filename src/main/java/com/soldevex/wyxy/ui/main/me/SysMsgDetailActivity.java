/*
 * Shows the detail of one notice. onCreate reads the "type" intent extra and starts one of two
 * asynchronous Retrofit requests, both keyed by the "id" extra; the two requests differ only in
 * the ApiUrl endpoint they call. Each response body is parsed into a MsgNoticeDetailBean. Code 0
 * fills the time, publisher and title views and hands either the detail URL or the flattened
 * detail text to initWebView. Codes 500210 and 500211 store "no" as the login state and open
 * LoginActivity. The callbacks write the raw body into the shared res field and use views that
 * onCreate looks up after starting the request.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.AdvancedWebView;
import com.soldevex.wyxy.data.bean.MsgNoticeDetailBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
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

public class SysMsgDetailActivity extends BaseActivity {

    /**
     * Log tag that both request callbacks use for their success and failure logs.
     */
    private static final String TAG = "RetroftUser";

    private TextView tv_content;
    private TextView tv_time;
    private AdvancedWebView mWebView;
    /**
     * Raw response text from the most recent callback; whichever request completes overwrites it.
     */
    private String res;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_system_sgs_detail);
        // "msg" selects getnotice and any other value selects getSysnotice. The request is only
        // enqueued here, and Retrofit delivers Android callbacks on the main thread, so the
        // callback runs after onCreate has assigned tv_name and tv_time below.
        if (getIntent().getStringExtra("type").equals("msg")) {
            getnotice();
        } else {
            getSysnotice();
        }

        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        // The title starts empty and the response callback later sets it to the notice title. A
        // right-bar click closes the activity; the menu callback does nothing.
        setTitleTV(SysMsgDetailActivity.this, true, "", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
    }

    /**
     * Builds a new Retrofit client for each call, with ChuckInterceptor recording the HTTP traffic
     * and Gson as the converter. It then requests the notice detail for the intent "id" with an
     * empty parameter map and the headers from Utils.getHead().
     */
    private void getnotice() {
        Map<String, Integer> parametermap = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.getnoticesDetail(Utils.getHead(), getIntent().getStringExtra("id"), parametermap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() consumes the body, so it is read once into res and parsed from
                        // that copy.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgNoticeDetailBean bean = JsonTool.parseObject(res, MsgNoticeDetailBean.class);
                        // Code 0 means success; every other code ends in a toast of the server's
                        // msg, with or without the login redirect below.
                        if (bean.getCode() == 0) {
                            // Skips the screen update when data or the inherited titleTV is null,
                            // so a success response without data leaves the views unchanged.
                            if (null != bean.getData() && null != titleTV) {
                                tv_time.setText("发布时间：" + bean.getData().getDateStr());
                                // Html.fromHtml turns the detail markup into a Spanned, and
                                // String.valueOf flattens that to plain text, so tags are stripped
                                // before the text reaches the WebView.
                                String linkStr = String.valueOf(Html.fromHtml(bean.getData().getDetail()));
                                // A non-null, non-empty detailUrl wins and is loaded as a page
                                // (type 1). Otherwise the flattened detail text is rendered as
                                // HTML data (type 2). For example, detailUrl "" with detail
                                // "<p>Hi</p>" loads the paragraph text Hi.
                                if (null != bean.getData().getDetailUrl() && !bean.getData().getDetailUrl().equals("")) {
                                    initWebView(bean.getData().getDetailUrl(), 1);
                                    Log.i("asdasdad", bean.getData().getDetailUrl());
                                } else {
                                    initWebView(linkStr, 2);
                                }
                                tv_name.setText("发布人：" + bean.getData().getUserName());
                                titleTV.setText(bean.getData().getTitle());
                            }
                        } else if (bean.getCode() == 500210) {
                            if (null != tv_time) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SysMsgDetailActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (null != tv_time) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SysMsgDetailActivity.this, LoginActivity.class);
                            }
                        }else {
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

    /**
     * Uses the same client setup and response handling as getnotice, but calls getSysnoticesDetail
     * and does not log the detail URL.
     */
    private void getSysnotice() {
        Map<String, Integer> parametermap = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.getSysnoticesDetail(Utils.getHead(), getIntent().getStringExtra("id"), parametermap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgNoticeDetailBean bean = JsonTool.parseObject(res, MsgNoticeDetailBean.class);
                        if (bean.getCode() == 0) {
                            if (null != bean.getData() && null != titleTV) {
                                tv_time.setText("发布时间：" + bean.getData().getDateStr());
                                String linkStr = String.valueOf(Html.fromHtml(bean.getData().getDetail()));
                                if (null != bean.getData().getDetailUrl() && !bean.getData().getDetailUrl().equals("")) {
                                    initWebView(bean.getData().getDetailUrl(), 1);
                                } else {
                                    initWebView(linkStr, 2);
                                }
                                tv_name.setText("发布人：" + bean.getData().getUserName());
                                titleTV.setText(bean.getData().getTitle());
                            }
                        } else if (bean.getCode() == 500210) {
                            if (null != tv_time) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SysMsgDetailActivity.this, LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (null != tv_time) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SysMsgDetailActivity.this, LoginActivity.class);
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

    // type 1 loads path as a URL, otherwise path is shown as HTML content
    private void initWebView(String path, Integer type) {
        // The view is looked up on every call, so each load replaces the earlier content in the
        // same WebView.
        mWebView = findViewById(R.id.mWebView);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // type is unboxed for this comparison, so callers pass a literal 1 or 2.
        if (type == 1) {
            mWebView.loadUrl(path);
        } else {
            // Passes null for both the base URL and the history URL, and decodes the content as
            // UTF-8 text/html.
            mWebView.loadDataWithBaseURL(null, path, "text/html", "utf-8", null);
        }
    }
}
