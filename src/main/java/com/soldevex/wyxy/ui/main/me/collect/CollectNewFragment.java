/*
 * Loads the user's saved news entries page by page and shows them in a pull-to-refresh list, with
 * an empty-state image and text when there are none. It follows the course list's flow but sends
 * pageNum and size as strings, starts with refresh true, and enqueues getstoreList from inintView
 * before the views are looked up. Pull-down resets to page 1 and pull-up moves to the next page;
 * both reuse getstoreList. Its callback closes the active gesture before parsing and then updates
 * the adapter and the placeholder.
 */
package com.soldevex.wyxy.ui.main.me.collect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.NewsCollectBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.CollectAdapter;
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

public class CollectNewFragment extends Fragment {
    private static final String TAG = "RetroftUser";
    View fragment;
    SwipeRecyclerView rv_main;
    CollectAdapter collectAdapter;
    SmartRefreshLayout smartRefreshLayout;


    private String res;
    /**
     * pagenum is the 1-based page to request. pageSize fixes 5 entries per page and is sent under
     * the key size.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * refresh starts true, so the first load finishes the header and is passed to the adapter as a
     * refresh.
     */
    private Boolean refresh = true;
    private ImageView iv_no_msg_data;
    private TextView tv_no_msg_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container, false);
        inintView();
        refreshLayout();
        return fragment;
    }

    private void inintView() {
        // The request is enqueued before the views below are found. Retrofit posts the callback to
        // the main thread, so it runs only after onCreateView has returned and these fields are
        // set.
        getstoreList();
        iv_no_msg_data = fragment.findViewById(R.id.iv_no_msg_data);
        tv_no_msg_data = fragment.findViewById(R.id.tv_no_msg_data);
        rv_main = fragment.findViewById(R.id.rv_main);
        collectAdapter = new CollectAdapter(getContext());
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(collectAdapter);
    }

    private void refreshLayout() {
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        //设置 Header 为 经典 样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer 为 经典 样式
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down sets refresh before resetting to page 1, so the callback closes the header and
        // hands the adapter true.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh = true;
                pagenum = 1;
                getstoreList();
            }
        });
        // Pull-up advances the page, for example from 2 to 3, and marks the request as a
        // load-more.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refresh = false;
                pagenum++;
                getstoreList();
            }
        });
    }

    /**
     * Creates a new Retrofit client on every call, with a Chuck interceptor and a Gson converter.
     * It sends pageNum and size as string values with the Utils.getHead header. The body is read
     * as text and parsed by JsonTool.
     */
    private void getstoreList() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", String.valueOf(pagenum));
        hashMap.put("size", String.valueOf(pageSize));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://collect-api.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getstoreList(Utils.getHead(), hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The gesture is closed before the body is read, so the spinner stops even
                        // when a later branch returns early or string() throws.
                        if (smartRefreshLayout != null) {
                            if (refresh == true) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsCollectBean infoListBean = JsonTool.parseObject(res, NewsCollectBean.class);
                        //请求成功
                        if (infoListBean.getCode() == 0) {
                            // Records reach the adapter only when rv_main has been bound.
                            if (rv_main != null) {
                                collectAdapter.setmList(infoListBean.getData().getRecords(), refresh);
                            }
                            // The placeholder shows whenever the adapter reports zero items after
                            // the update, whatever this page contained.
                            if (collectAdapter.getItemCount() == 0) {
                                iv_no_msg_data.setVisibility(View.VISIBLE);
                                tv_no_msg_data.setVisibility(View.VISIBLE);
                                iv_no_msg_data.setImageResource(R.drawable.ic_nodatah);
                                tv_no_msg_data.setText("暂无发现数据~");
                            } else {
                                iv_no_msg_data.setVisibility(View.GONE);
                                tv_no_msg_data.setVisibility(View.GONE);
                            }
                        } else if (infoListBean.getCode() == 500210) {
                            if (smartRefreshLayout == null) {
                                return;
                            }
                            ToastUtils.showShort(infoListBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (infoListBean.getCode() == 500211) {
                            if (smartRefreshLayout == null) {
                                return;
                            }
                            ToastUtils.showShort(infoListBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else {
                            // Other codes only show the server message. The gesture was already
                            // closed above, and pagenum keeps its current value.
                            ToastUtils.showShort(infoListBean.getMsg());
                        }
                    } else {
                        // A null body, which Retrofit returns for a non-2xx status, shows a
                        // not-found toast. The gesture is closed here because the earlier close
                        // sits inside the non-null branch.
                        ToastUtils.showShort("数据没找到哟~");
                        if (smartRefreshLayout != null) {
                            if (refresh == true) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network or conversion failure, the throwable's message is toasted and the
                // active gesture is closed. pagenum keeps its advanced value.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (smartRefreshLayout != null) {
                    if (refresh == true) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }
}
