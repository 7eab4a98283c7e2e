/*
 * Shows a two-column, paged grid of shop items for the category whose id arrives in the lbid
 * extra, with the screen title taken from the title extra. The refresh layout's listeners and the
 * request callback share pagenum, pageSize and refresh. Pull-to-refresh sets refresh and resets to
 * page 1, while load-more clears it and advances the page. The callback uses refresh both to end
 * the matching animation and to tell the adapter how to take the new records. Failed loads go
 * through loadFailed, which ends the animation and undoes a page advance.
 */
package com.soldevex.wyxy.ui.main.me.jfshop;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.JfShoplListBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyJfShopAdapter;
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

public class TypeListActivity extends BaseActivity {

    private static final String TAG = "RetroftUser";
    RecyclerView rv_main;
    private String res;
    SmartRefreshLayout smartRefreshLayout;
    MyJfShopAdapter myJfShopAdapter;
    /**
     * 1-based page index sent as pageNum.
     */
    private Integer pagenum = 1;
    /**
     * Five records are asked for per request.
     */
    private Integer pageSize = 5;
    /**
     * True for a pull-to-refresh load, false for the first load and for load-more.
     */
    private Boolean refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_list);
        // The request is only enqueued here; its callback runs after onCreate returns, by which
        // time smartRefreshLayout, rv_main and the adapter are set.
        getspbylblist();
        refreshLayout();
        setTitleTV(this, true, getIntent().getStringExtra("title"), "", null, 0);

        myJfShopAdapter = new MyJfShopAdapter(this, 1);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new GridLayoutManager(TypeListActivity.this, 2));
        rv_main.setAdapter(myJfShopAdapter);

    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(MyApplication.getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyApplication.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh = true;
                pagenum = 1;
                getspbylblist();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refresh = false;
                pagenum++;
                getspbylblist();
            }
        });
    }


    private void getspbylblist() {
        HashMap<String, String> params = new HashMap<>();
        // Paging values are read when the request is built, so each listener changes pagenum
        // before calling this.
        params.put("pageNum", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(pageSize));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.shop.example:5678")
                .build();
        ApiUrl requestInterface = retrofit.create(ApiUrl.class);
        // The category id is read from the launching intent on every call.
        Call<ResponseBody> call = requestInterface.getspbylblist(Utils.getHead(), getIntent().getStringExtra("lbid"), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //body作为参数接收 接口返回的参数 这里就得到了你需要的返回数据了
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        JfShoplListBean jsonRecv = JsonTool.parseObject(res, JfShoplListBean.class);
                        if (jsonRecv.getCode()==0) {


                            // A non-null rv_main means onCreate has finished setting up the views.
                            if (rv_main != null) {
                                // The first load runs with refresh false, so its success ends a
                                // load-more state and passes false to addList.
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                // Hands this page's records to the adapter together with refresh,
                                // which tells it whether the load was a pull-to-refresh.
                                myJfShopAdapter.addList(jsonRecv.getData().getRecords(), refresh);
                            }

                        } else if (jsonRecv.getCode()==500210){
                            if (smartRefreshLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(TypeListActivity.this, LoginActivity.class);
                            }
                        }else if (jsonRecv.getCode()==500211){
                            if (smartRefreshLayout!=null) {
                                ToastUtils.showShort(jsonRecv.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(TypeListActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(jsonRecv.getMsg());
                            // Only the generic error branch and the no-body branch undo the page
                            // here; the two login codes above leave pagenum as it is.
                            loadFailed();
                        }


                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                loadFailed();
            }
        });
    }

    /** A load that failed ends its refresh or load-more; a failed load-more asks for the same page next time. */
    private void loadFailed() {
        if (refresh) {
            smartRefreshLayout.finishRefresh();
        } else if (pagenum > 1) {
            smartRefreshLayout.finishLoadmore();
            pagenum--;
        }
    }
}
