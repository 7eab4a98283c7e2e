/*
 * Shows one tab of a paged list, either news (when the from argument is 1) or notices (any other
 * from value), with pull-to-refresh and load-more. newInstance stores index and from in the
 * arguments. onCreateView inflates the layout, and inintView uses index as the request type,
 * starts the first page fetch, then wires up the list and the refresh listeners. Both fetch
 * methods send type, pageNum and pageSize, and they share the pagenum and refresh fields with the
 * listeners. On a successful reply they hand the records to the same adapter, and loadFailed
 * undoes the page step when a request does not succeed.
 */
package com.soldevex.wyxy.ui.main.me.admin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.soldevex.wyxy.data.bean.MsgBean;
import com.soldevex.wyxy.data.bean.ReleaseNewsBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.ui.adpter.ReleasePagerAdapter;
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

public class ReleasePagerChildFragment extends Fragment {
    /**
     * Log tag for the request and reply lines written by the fetch callbacks.
     */
    private static final String TAG = "RetroftUser";
    View fragment;              //布局View
    SmartRefreshLayout smartRefreshLayout;
    SwipeRecyclerView rv_main;
    ReleasePagerAdapter releasePagerAdapter;
    /**
     * Raw text of the latest reply, overwritten by each callback; the body can be read only once,
     * so its text is kept here before parsing.
     */
    private String res;
    /**
     * One-based page to request next: reset to 1 by pull-to-refresh, raised by load-more, and
     * lowered again by loadFailed after a failed load-more.
     */
    private Integer pagenum = 1;
    /**
     * Records per page, sent as pageSize; it is not reassigned anywhere in this class.
     */
    private Integer pageSize =  5;
    /**
     * Set true by pull-to-refresh and false by load-more; it starts false, so the first load
     * counts as not a refresh. It chooses which spinner to finish and is passed to the adapter
     * along with the records.
     */
    private Boolean refresh = false;
    /**
     * Request type, copied from the index argument in inintView and sent as the type parameter.
     */
    private Integer type = 0;

    /**
     * Builds a tab: index becomes the request type and from picks the endpoint (1 for news,
     * anything else for notices). Both values are read back from getArguments on every request, so
     * the arguments must stay set.
     */
    public static ReleasePagerChildFragment newInstance(int index, int from) {
        ReleasePagerChildFragment releasePagerChildFragment = new ReleasePagerChildFragment();
        Bundle arg = new Bundle();
        arg.putInt("index", index);
        arg.putInt("from", from);
        releasePagerChildFragment.setArguments(arg);
        return releasePagerChildFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container,false);
        // The index argument written by newInstance becomes the request type.
        inintView(getArguments().getInt("index"));
        return fragment;
    }

    public void inintView(Integer type){
        this.type = type;
        // The first page is requested before the list and adapter exist. This works because
        // enqueue delivers the reply later, after this method has finished assigning rv_main and
        // the adapter.
        if (getArguments().getInt("from")==1){
            getnewslist();
        }else {
            getmsglist();
        }
        rv_main = fragment.findViewById(R.id.rv_main);
        // The adapter also gets type and from, the same values that chose the endpoint.
        releasePagerAdapter = new ReleasePagerAdapter(getContext(),type, getArguments().getInt("from"));
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(releasePagerAdapter);
        refreshLayout();
    }

    private void refreshLayout() {
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and marks the reply as a refresh, so the
                // header spinner is finished and the adapter is told.
                refresh = true;
                pagenum = 1;
                if (getArguments().getInt("from")==1){
                    getnewslist();
                }else {
                    getmsglist();
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the following page; for example, after pages 1 and 2 have
                // loaded, pagenum becomes 3.
                refresh = false;
                pagenum++;
                if (getArguments().getInt("from")==1){
                    getnewslist();
                }else {
                    getmsglist();
                }
            }
        });
    }

    private void getnewslist() {
        // All three query values are sent as strings; with type 2 on the first load, the map holds
        // type=2, pageNum=1, pageSize=5.
        HashMap<String,String> map = new HashMap<>();
        map.put("type",String.valueOf(type));
        map.put("pageNum",String.valueOf(pagenum));
        map.put("pageSize",String.valueOf(pageSize));
        // A new client and Retrofit instance is built for every request, with the Chuck
        // interceptor recording the traffic; the Gson converter is registered even though the
        // reply is read as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new ChuckInterceptor(getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        // Utils.getHead() supplies the header value passed alongside the query map.
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).getnewslist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        ReleaseNewsBean bean = JsonTool.parseObject(res, ReleaseNewsBean.class);
                        // On code 0, finish the spinner that started this request, then pass this
                        // page's records together with the refresh flag.
                        if (bean.getCode() == 0) {
                            // rv_main is checked because the reply arrives after inintView; when
                            // it is null the reply is dropped and no spinner is finished.
                            if (rv_main != null) {
                                if (refresh){
                                    smartRefreshLayout.finishRefresh();
                                }else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                releasePagerAdapter.setmList(bean.getData().getRecords(),refresh);
                            }
                        }else if (bean.getCode()==500210){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }else if (bean.getCode()==500211){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(bean.getMsg());
                            loadFailed();
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG,"请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
                loadFailed();
            }
        });
    }

    /**
     * Same query and client setup as getnewslist; only the endpoint, the reply bean (MsgBean) and
     * the adapter method (addmsgList) differ.
     */
    private void getmsglist() {
        HashMap<String,String> map = new HashMap<>();
        map.put("type",String.valueOf(type));
        map.put("pageNum",String.valueOf(pagenum));
        map.put("pageSize",String.valueOf(pageSize));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new ChuckInterceptor(getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        Call<ResponseBody> call = retrofit.create(ApiUrl.class).getnoticelist(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        MsgBean bean = JsonTool.parseObject(res, MsgBean.class);
                        if (bean.getCode() == 0) {
                            if (rv_main != null) {
                                if (refresh){
                                    smartRefreshLayout.finishRefresh();
                                }else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                releasePagerAdapter.addmsgList(bean.getData().getRecords(),refresh);
                            }
                        }else if (bean.getCode()==500210){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }else if (bean.getCode()==500211){
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(bean.getMsg());
                            loadFailed();
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                        loadFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG,"请求失败信息: "+t.getMessage()+t.toString());
               ToastUtils.showShort(t.getMessage());
                loadFailed();
            }
        });
    }

    /** A load that failed ends its refresh or load-more; a failed load-more asks for the same page next time. */
    private void loadFailed() {
        // A failed first load (refresh false, pagenum still 1) matches neither branch, so no
        // spinner is finished and pagenum stays 1. The pagenum > 1 test keeps pagenum from
        // dropping to 0; for example, a failed load-more of page 4 sets it back to 3.
        if (refresh){
            smartRefreshLayout.finishRefresh();
        }else if (pagenum > 1){
            smartRefreshLayout.finishLoadmore();
            pagenum--;
        }
    }
}
