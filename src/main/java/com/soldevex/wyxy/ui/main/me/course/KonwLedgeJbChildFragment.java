/*
 * A paged list tab that loads either competition records or promotion-review records, depending on
 * the "from" argument, and shows them in a pull-to-refresh list. newInstance stores the arguments,
 * onCreateView binds the views and fires the first request, and refreshLayout wires pull-down and
 * load-more to the same request method. Each request sends the shared status, pagenum and pageSize
 * fields. Its callback stops the matching refresh or load-more indicator and feeds the records to
 * the adapter. It also writes the total into the host activity's pager title for tab index status.
 */
package com.soldevex.wyxy.ui.main.me.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.soldevex.wyxy.data.bean.KnowlegeJbBean;
import com.soldevex.wyxy.data.bean.PromotionBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.MyCourseAdapter;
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

public class KonwLedgeJbChildFragment extends Fragment {
    /**
     * Tag used by every Log.e call in both request callbacks.
     */
    private static final String TAG = "RetroftUser";
    View fragment;
    SwipeRecyclerView rv_main;
    MyCourseAdapter myCourseAdapter;

    SmartRefreshLayout smartRefreshLayout;
    private String res;
    private TextView tv_no_msg_data;
    private ImageView iv_no_msg_data;
    /**
     * Copied from the "type" argument; it is sent as the request's status field and also used as
     * the page index whose title is updated.
     */
    private Integer status = 0;
    /**
     * "from" picks the data source everywhere it is read: 0 selects the competition endpoint with
     * adapter mode 2, and 1 selects the promotion endpoint with adapter mode 3.
     */
    public static KonwLedgeJbChildFragment newInstance( int type,int from) {
        KonwLedgeJbChildFragment fragment = new KonwLedgeJbChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_common_list, container,false);
        // inintView must run before refreshLayout, because refreshLayout dereferences
        // smartRefreshLayout, which inintView assigns.
        inintView(getArguments().getInt("type"));
        refreshLayout();
        return fragment;
    }
    
    public void inintView(Integer status) {
        this.status = status;
        // The request is queued before the views are looked up. Retrofit on Android delivers
        // callbacks later on the main thread, so by the time a response is handled these fields
        // are set.
        if (getArguments().getInt("from") == 0) {
            getKnowlegeJb();
        }else  if(getArguments().getInt("from") == 1)//晋升考核
        {
            getjslist();
        }
        iv_no_msg_data = fragment.findViewById(R.id.iv_no_msg_data);
        tv_no_msg_data = fragment.findViewById(R.id.tv_no_msg_data);
        rv_main = fragment.findViewById(R.id.rv_main);
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        // For a "from" value other than 0 or 1, no request is made and myCourseAdapter stays null.
        if (getArguments().getInt("from") == 0) {
            myCourseAdapter = new MyCourseAdapter(getContext(), 2);
        }else  if(getArguments().getInt("from") == 1)//晋升考核
        {
            myCourseAdapter = new MyCourseAdapter(getContext(), 3);
        }
        rv_main.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(myCourseAdapter);
    }
    
    private Integer from=0;
    /**
     * Pages are 1-based with 5 records each; pagenum is the page most recently requested.
     */
    private Integer pagenum=1,pageSize=5;
    /**
     * True after a pull-down and false after a load-more. Its initial false makes the first load
     * from inintView finish the load-more indicator and pass refresh=false to the adapter.
     */
    private Boolean refresh = false;
    private void refreshLayout() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        //设置刷新的监听 (可以在此监听里面请求数据和网络请求)
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1 and marks the result as a refresh.
                refresh = true;
                pagenum = 1;
                if (getArguments().getInt("from") == 0) {
                    getKnowlegeJb();
                }else  if(getArguments().getInt("from") == 1)//晋升考核
                {
                    getjslist();
                }
            }
        });
        //设置加载的监听(可以在此监听里面请求数据和网络请求)
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refresh = false;
                // pagenum is advanced before the request. Every failure path except the
                // IOException catch moves it back, so a retry asks for the same page again.
                pagenum++;
                if (getArguments().getInt("from") == 0) {
                    getKnowlegeJb();
                }else  if(getArguments().getInt("from") == 1)//晋升考核
                {
                    getjslist();
                }
            }
        });
    }
    
    //知识竞赛
    private void getKnowlegeJb() {
        // Request body with status, pageNum and pageSize; for example, the second load-more on tab
        // 0 sends status 0, pageNum 3, pageSize 5.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("status", status);
        hashMap.put("pageNum", pagenum);
        hashMap.put("pageSize", pageSize);
        //addInterceptor
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        
        Retrofit build = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl apiUrl = build.create(ApiUrl.class);
        //发送请求
        apiUrl.getcompetitionList(Utils.getHead(), hashMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // A ResponseBody can be read only once, so the text is kept in res for
                        // both logging and parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        KnowlegeJbBean bean = JsonTool.parseObject(res, KnowlegeJbBean.class);
                        if (bean.getCode() == 0) {
                            // Success is applied only while the list view is bound.
                            if (rv_main != null) {
                                // Stops whichever indicator started this request, based on the
                                // shared refresh flag.
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                // Runs after the indicator is stopped, so a detached fragment
                                // still leaves the layout idle.
                                if (getActivity() == null) return;
                                // The cast requires the host to be KnowledgePreActivity, whose
                                // pager adapter titles tabs by index.
                                KnowledgePreActivity activity = (KnowledgePreActivity) getActivity();
                                //添加标题
                                if (status ==0) {
                                    // The title is a prefix plus the server total in parentheses.
                                    // For example, status 0 with total 12 gives "待通过(12)", and any
                                    // nonzero status uses the second prefix.
                                    activity.myFragmentPagerAdapterjb.setPageTitle(status,"待通过"+"("+bean.getData().getTotal()+")");
                                } else {
                                    activity.myFragmentPagerAdapterjb.setPageTitle(status,"已通过"+"("+bean.getData().getTotal()+")");
                                }
    
                                bean.getData().getRecords().size();
    
                                // The refresh flag is passed along with the page's records.
                                myCourseAdapter.addmListJb(bean.getData().getRecords(), refresh);
                                // The empty state is based on the adapter's total item count after
                                // the merge, not on this page. A load-more that returns no records
                                // therefore keeps the existing rows visible.
                                if (myCourseAdapter.getItemCount() == 0) {
                                    iv_no_msg_data.setVisibility(View.VISIBLE);
                                    tv_no_msg_data.setVisibility(View.VISIBLE);
                                    iv_no_msg_data.setImageResource(R.drawable.ic_nodatah);
                                    tv_no_msg_data.setText("暂无知识竞赛数据~");;
                                } else {
                                    iv_no_msg_data.setVisibility(View.GONE);
                                    tv_no_msg_data.setVisibility(View.GONE);
                                }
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
                        }else{
                            ToastUtils.showShort(bean.getMsg());
                            if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                            // Page 1 is never decremented, so the count stays at least 1. For
                            // example, a failed load-more that had moved pagenum from 2 to 3
                            // returns it to 2.
                            if (pagenum > 1) pagenum--;
                        }
                        
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                        if (pagenum > 1) pagenum--;
                    }
                } catch (IOException E) {
                    E.printStackTrace();
                }
                
                
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                if (pagenum > 1) pagenum--;
            }
        });
    }
    
    //晋升考核
    private void getjslist() {
        // Uses the same shared paging state, so the pull-down and load-more listeners drive it
        // exactly like the competition list.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("status", status);
        hashMap.put("pageNum", pagenum);
        hashMap.put("pageSize", pageSize);
        //addInterceptor
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        
        Retrofit build = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl apiUrl = build.create(ApiUrl.class);
        //发送请求
        apiUrl.getpromotionList(Utils.getHead(), hashMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        // The response is parsed as PromotionBean, whose getData() exposes
                        // getTotal() and getRecords() like KnowlegeJbBean.
                        PromotionBean bean = JsonTool.parseObject(res, PromotionBean.class);
                        if (bean.getCode() == 0) {
                            if (rv_main != null) {
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                // The indicator has already been stopped before this early return.
                                if (getActivity() == null) return;
                                KnowledgePreActivity activity = (KnowledgePreActivity) getActivity();
                                //添加标题
                                if (status ==0) {
                                    // The title format matches the competition list: prefix by
                                    // status, then the total in parentheses.
                                    activity.myFragmentPagerAdapterjb.setPageTitle(status,"待通过"+"("+bean.getData().getTotal()+")");
                                } else {
                                    activity.myFragmentPagerAdapterjb.setPageTitle(status,"已通过"+"("+bean.getData().getTotal()+")");
                                }
                                // As in the competition list, the refresh flag travels with the
                                // records to the adapter.
                                myCourseAdapter.addmListjskh(bean.getData().getRecords(), refresh);
                                // The empty message differs from the competition list, but it is
                                // decided the same way, from the adapter's total count.
                                if (myCourseAdapter.getItemCount() == 0) {
                                    iv_no_msg_data.setVisibility(View.VISIBLE);
                                    tv_no_msg_data.setVisibility(View.VISIBLE);
                                    iv_no_msg_data.setImageResource(R.drawable.ic_nodatah);
                                    tv_no_msg_data.setText("暂无晋升考核数据~");;
                                } else {
                                    iv_no_msg_data.setVisibility(View.GONE);
                                    tv_no_msg_data.setVisibility(View.GONE);
                                }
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
                        }else{
                            ToastUtils.showShort(bean.getMsg());
                            if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                            // The error rollback keeps pagenum at least 1, as in the other
                            // callback.
                            if (pagenum > 1) pagenum--;
                        }
                        
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                        if (pagenum > 1) pagenum--;
                    }
                } catch (IOException E) {
                    E.printStackTrace();
                }
                
                
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure handling mirrors the competition callback.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (refresh) smartRefreshLayout.finishRefresh(); else smartRefreshLayout.finishLoadmore();
                if (pagenum > 1) pagenum--;
            }
        });
    }
}
