/*
 * Shows one page of learning plans for a single status in a pull-to-refresh list, fetching pages
 * from the server and handing them to MyLearnPlanListAdapter. newInstance stores the status as the
 * "type" argument. onCreateView reads that argument into status, binds the views and wires the
 * refresh and load-more listeners, and every fetch then goes through getlearnplan. The fields
 * pagenum and refresh are shared between the listeners and the asynchronous callback: the
 * listeners set them before each request, and the callback reads them to decide which gesture to
 * finish and how to hand the records to the adapter.
 */
package com.soldevex.wyxy.ui.main.home.plan;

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
import com.soldevex.wyxy.data.bean.LearnPlanBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyLearnPlanListAdapter;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllPlanChildTFragment extends Fragment {
    private static final String TAG = "RetroftUser";
    View fragment;
    /**
     * Backing list handed to the adapter when it is built; new records reach the screen through
     * the adapter's addList, and this field is never filled here.
     */
    private List list = new ArrayList();
    SwipeRecyclerView rv_main;
    private Integer status = 0;
    /**
     * One-based page index: a refresh resets it to 1, a load-more increments it, and a failed
     * load-more decrements it again.
     */
    private Integer pagenum = 1;
    /**
     * Fixed page size sent with every request, so each load-more asks the server for five more
     * records.
     */
    private Integer pageSize = 5;
    SmartRefreshLayout smartRefreshLayout;
    private String res;
    MyLearnPlanListAdapter myLearnPlanListAdapter;
    /**
     * True only while the current request came from pull-to-refresh and false for the first load
     * and for load-more; the callback uses it to finish the matching gesture and passes it on to
     * addList.
     */
    private Boolean refresh = false;

    //获取新建该类对象的方法
    public static AllPlanChildTFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        //创建含有参数的Fragment对象
        AllPlanChildTFragment fragment = new AllPlanChildTFragment();
        //将参数打包到Fragment中
        fragment.setArguments(args);
        //返回创建好的Fragment对象
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container, false);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        inintView(getArguments().getInt("type"));
        refreshLayout();
        return fragment;
    }

    public void inintView(Integer status) {
        this.status = status;
        // The request is asynchronous and Retrofit delivers its callback on the main thread after
        // this method returns, so the views and adapter bound below already exist when the
        // response is handled.
        getlearnplan();
        rv_main = fragment.findViewById(R.id.rv_main);
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(getContext(), list, 0);
        rv_main.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(myLearnPlanListAdapter);
    }

    private void refreshLayout() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh = true;
                // A refresh always starts again from the first page.
                pagenum = 1;
                getlearnplan();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refresh = false;
                pagenum++;
                getlearnplan();
            }
        });
    }

    private void getlearnplan() {
        HashMap<String, Integer> param = new HashMap<>();

        param.put("status", status);
        param.put("pageNum", pagenum);
        param.put("pageSize", pageSize);

        // A new client and Retrofit instance are built on every fetch; the Chuck interceptor
        // records each request and response so they can be inspected on the device.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        // status, pageNum and pageSize travel as the query map, together with the header values
        // from Utils.getHead().
        Call<ResponseBody> call = apiUrl.getstudyPlanList(Utils.getHead(), param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();

                        Log.e(TAG, "请求成功信息: " + res);
                        LearnPlanBean bean = JsonTool.parseObject(res, LearnPlanBean.class);
                        if (bean.getCode() == 0) {
                            // The callback can arrive after the fragment has left its activity;
                            // getActivity() is then null and the result is dropped.
                            if (rv_main != null && getActivity() != null) {
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                ((AllPlanActivity) getActivity()).myFragmentPagerAdapter.setPageTitle(status, "待完成(" + bean.getData().getTotal() + ")");
                                bean.getData().getRecords().size();
                                myLearnPlanListAdapter.addList(bean.getData().getRecords(), refresh);
                            }
                        } else if (bean.getCode() == 500210) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        } else if (bean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    // Rolling the page back after a failed load-more makes the retry ask for the
                    // same page: page 2 was loaded, load-more raised it to 3, the failure returns
                    // it to 2, and the next load-more asks for 3 again.
                    pagenum--;
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });
    }
}
