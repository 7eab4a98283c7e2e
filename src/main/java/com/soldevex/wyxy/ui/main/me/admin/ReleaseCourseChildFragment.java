/*
 * Shows one tab's course list in a swipe recycler view, loading it page by page from getcourselist
 * with the tab index sent as type. onCreateView reads the index from the arguments, starts the
 * first request, and wires up the adapter and SmartRefreshLayout. Pull-to-refresh and load-more
 * share getcourselist and differ only through the refresh flag and pagenum. A successful response
 * updates the adapter, failures go through loadFailed, and two server codes clear the login state
 * and open the login screen. ReleaseCourseActivity reaches into releaseCourseAdapter and
 * smartRefreshLayout directly to switch edit mode and trigger reloads.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.soldevex.wyxy.data.bean.KcfbBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.ui.adpter.ReleaseCourseAdapter;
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

public class ReleaseCourseChildFragment extends Fragment {
    private static final String TAG = "RetroftUser";


    View fragment;
    ReleaseCourseAdapter releaseCourseAdapter;
    SwipeRecyclerView rv_main;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * pagenum counts from 1; pull-to-refresh resets it, load-more advances it, and loadFailed
     * steps it back.
     */
    private Integer pagenum = 1;
    private Integer pageSize = 5;
    /**
     * refresh tells the response handler whether the pending request came from pull-to-refresh, or
     * from the initial load or a load-more.
     */
    private Boolean refresh = false;
    private String res;
    /**
     * type is the page index from newInstance and is sent as the request's type field.
     */
    private Integer type = 0;

    /**
     * The index is kept in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseChildFragment newInstance(int index) {
        com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseChildFragment fragment = new com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container, false);


        // The arguments are present only when the fragment was built through newInstance.
        int index = getArguments().getInt("index");
        inintView(index);
        return fragment;
    }

    public void inintView(Integer type) {
        this.type = type;
        // The request starts before rv_main and the adapter exist. Retrofit posts its callback to
        // the main thread later, and by then this method has assigned both.
        getcourselist();
        rv_main = fragment.findViewById(R.id.rv_main);
        releaseCourseAdapter = new ReleaseCourseAdapter(getContext());
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(releaseCourseAdapter);
        //下拉刷新
        refreshLayout();

    }

    private void refreshLayout() {
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);

        //设置 Header 为 经典样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer 为 经典样式
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                refresh = true;
                pagenum = 1;
                getcourselist();
            }
        });
        //加载更多
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refresh = false;
                // Load-more asks for the next page; if that request fails, loadFailed undoes this
                // increment.
                pagenum++;
                getcourselist();
            }
        });
    }


    private void getcourselist() {
        HashMap<String, String> map = new HashMap<>();
        // For example, the second tab's first load-more sends type=1, pageNum=2, pageSize=5.
        map.put("type", String.valueOf(type));
        map.put("pageNum", String.valueOf(pagenum));
        map.put("pageSize", String.valueOf(pageSize));
        // 发送请求
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(getContext()))
                        .build()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);

        Call<ResponseBody> call = apiUrl.getcourselist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        KcfbBean bean = JsonTool.parseObject(res, KcfbBean.class);
                        if (bean.getCode() == 0) {
                            if (rv_main != null) {
                                // The initial load leaves refresh false, so it ends through
                                // finishLoadmore like a load-more.
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                // The refresh flag is passed along with the records, so the
                                // adapter can treat a refresh differently from a load-more.
                                releaseCourseAdapter.setmList(bean.getData().getRecords(), refresh);


                            }
                        } else if (bean.getCode() == 500210) {
                            if (rv_main != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);

                            }
                        } else if (bean.getCode() == 500211) {
                            if (rv_main != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);

                            }
                        } else {
                            // Any other code counts as a failed load, which stops the indicator
                            // and restores the page counter.
                            ToastUtils.showShort(bean.getMsg());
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
