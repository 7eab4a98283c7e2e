/*
 * Lists the user's exchange records page by page, with pull-to-refresh and load-more. Every load
 * goes through myIntegral, which sends the current pagenum and a fixed page size of 5. The refresh
 * flag tells the callback which indicator to finish and is passed to the adapter along with the
 * page's records. Pull-to-refresh restarts at page 1 and load-more advances a page. When a
 * load-more fails, loadFailed steps the page back so the same page is requested next time.
 */
package com.soldevex.wyxy.ui.main.me.jfshop;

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
import com.soldevex.wyxy.data.bean.FlbUseRecordBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.UseRecordAdapter;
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

public class UseRecordActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    RecyclerView rv_main;
    UseRecordAdapter useRecordAdapter;
    SmartRefreshLayout smartRefreshLayout;
    private String res;
    /**
     * 1-based page number sent as pageNum. Only the refresh and load-more listeners and loadFailed
     * change it.
     */
    private Integer pagenum=1;
    private Integer pageSize=5;
    /**
     * True for a pull-to-refresh load, false for the first load and for load-more. It picks
     * finishRefresh or finishLoadmore and is forwarded to the adapter with the records.
     */
    private Boolean refresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_list);
        // The first load runs with refresh false and page 1, so its success calls finishLoadmore.
        // Its callback runs after onCreate has set up the refresh layout and the list.
        myIntegral();
        refreshLayout();
        //Titlebar
        setTitleTV(this, true, "兑换记录", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);
        useRecordAdapter = new UseRecordAdapter(this);

        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_main.setAdapter(useRecordAdapter);
    }
    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the refresh fetch the first records again.
                refresh=true;
                pagenum=1;
                myIntegral();
            }
        });
        // 加载更多
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refresh=false;
                // Advanced before the request goes out; loadFailed undoes this if that page cannot
                // be loaded.
                pagenum++;
                myIntegral();
            }
        });
    }
    /**
     * 兑换记录
     */
    private void myIntegral() {
        HashMap<String, String> map = new HashMap<>();
        // dateStr is sent empty and type is fixed at 3 for every page request.
        map.put("dateStr","");
        map.put("type","3");
        map.put("pageNum", String.valueOf(pagenum));
        map.put("pageSize", String.valueOf(pageSize));

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().
                        addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getflbmx(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        FlbUseRecordBean httpResult = JsonTool.parseObject(res, FlbUseRecordBean.class);
                        if (httpResult.getCode() == 0) {
                            // Indicators are finished and records handed over only once rv_main is
                            // bound.
                            if(rv_main != null) {
                                if(refresh){
                                    smartRefreshLayout.finishRefresh();
                                }else{
                                    smartRefreshLayout.finishLoadmore();
                                }
                                useRecordAdapter.setmList(httpResult.getData().getRecords(),refresh);
                            }
                        }else if(httpResult.getCode()==500210){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(UseRecordActivity.this, LoginActivity.class);
                            }
                        }else if(httpResult.getCode()==500211){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(UseRecordActivity.this, LoginActivity.class);
                            }
                        }else{
                            ToastUtils.showShort(httpResult.getMsg());
                            loadFailed();
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
                loadFailed();
            }
        });
    }

    /** A load that failed ends its refresh or load-more; a failed load-more asks for the same page next time. */
    private void loadFailed() {
        // Example: a load-more for page 3 fails, pagenum drops back to 2, and the next load-more
        // asks for page 3 again. A failed first load (refresh false, page 1) neither finishes an
        // indicator nor changes the page.
        if(refresh){
            smartRefreshLayout.finishRefresh();
        }else if(pagenum > 1){
            smartRefreshLayout.finishLoadmore();
            pagenum--;
        }
    }
}
