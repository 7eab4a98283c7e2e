/*
 * Paged list of answer explanations for the DtKbean passed in the intent extras. Pull-to-refresh
 * reloads page 1, and load-more increments the page number before requesting. Each response stops
 * whichever SmartRefreshLayout animation matches the refresh flag. A code 0 response hands its
 * data to KsJxAdapter together with that flag. Codes 500210 and 500211 mark the user logged out
 * and open LoginActivity.
 */
package com.soldevex.wyxy.ui.main.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DtKbean;
import com.soldevex.wyxy.data.bean.DtjxBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.KsJxAdapter;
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

public class LookJxActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rv_main;
    private KsJxAdapter ksJxAdapter;
    /**
     * Must be present in the intent: getjxlist dereferences it on every request, so a missing
     * "dtKbean" extra throws NullPointerException.
     */
    private DtKbean dtKbean;
    /**
     * 1-based page number sent as "pageNum".
     */
    private Integer pagenum = 1;
    /**
     * Fixed page size sent as "pageSize".
     */
    private Integer pageSize = 10;
    /**
     * True for a first-page load, false for load-more; it picks which animation to stop and is
     * passed to the adapter. Both listeners share it, so the most recent gesture decides.
     */
    private Boolean refresh = true;
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_look_jx);
        setTitleTV(this, true, getIntent().getStringExtra("title"), "", null, 0);
        dtKbean = (DtKbean) getIntent().getSerializableExtra("dtKbean");
        rv_main = findViewById(R.id.rv_main);
        ksJxAdapter = new KsJxAdapter(this);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(ksJxAdapter);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Header and footer are built with the application context.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over at page 1.
                refresh = true;
                pagenum = 1;
                getjxlist();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refresh = false;
                // Incremented before the request: after page 1 has loaded, a load-more asks for
                // pageNum 2.
                pagenum++;
                getjxlist();
            }
        });
        // Initial load, using the default page 1 and refresh = true.
        getjxlist();
    }

    private void getjxlist() {
        HashMap<String, String> params = new HashMap<>();
        // type and lxid are always sent; sjid and kcid only when the bean has them.
        params.put("type", dtKbean.getType());
        params.put("lxid", dtKbean.getId());
        if (dtKbean.getSjid() != null) {
            params.put("sjid", dtKbean.getSjid());
        }
        if (dtKbean.getKcid() != null) {
            params.put("kcid", dtKbean.getKcid());
        }
        // Values are sent as strings, for example pagenum 3 becomes "3".
        params.put("pageNum", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(pageSize));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-app.example:5678")
                .build();
        ApiUrl apiService = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiService.getjxlist(Utils.getHead(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The animation is stopped before parsing, so the spinner ends whatever the
                // response contains.
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        DtjxBean bean = JsonTool.parseObject(res, DtjxBean.class);
                        if (bean.getCode() == 0) {
                            // A code 0 response with null data leaves the list untouched.
                            if (bean.getData() != null) {
                                ksJxAdapter.setmList(bean.getData(), refresh);
                            }
                        } else if (bean.getCode() == 500210) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LookJxActivity.this, LoginActivity.class);
                        } else if (bean.getCode() == 500211) {
                            ToastUtils.showShort(bean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LookJxActivity.this, LoginActivity.class);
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures stop the same animation as success does, so the layout never stays
                // stuck in its loading state.
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
