/*
 * Shows course category icons in a four-column grid above a vertical course list, which holds
 * either the records from the getpersonallist endpoint (while the tv_tvnewsC label reads 最新课程) or
 * the records under a chosen category. Three request methods each build their own OkHttp and
 * Retrofit client per call and feed the two adapters. pagenum, refresh and categoryId are shared
 * instance state: the click and pull listeners set them first, and the async callbacks read them
 * when a response arrives. Server codes 500210 and 500211 set loginstate to "no" and open the
 * login screen.
 */
package com.soldevex.wyxy.ui.main.home.addcourse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.soldevex.wyxy.data.bean.CateGoryBean;
import com.soldevex.wyxy.data.bean.CousreTypeBean;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.MyLearnPlanListAdapter;
import com.soldevex.wyxy.ui.adpter.TypeIconAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.SearchActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllCourseTypeActivity  extends BaseActivity {
    private static final String TAG = "RetroftUser";
    /**
     * Static, so every instance of this activity shares one reference; onDestroy clears it and the
     * callbacks test it for null before touching the refresh header or footer.
     */
    public static SmartRefreshLayout smartRefreshLayout;
    RecyclerView mRecycleView, mNewRecycleView;
    private TextView tv_tvnewsC, tv_all_content;
    private String res;
    /**
     * pagenum is shared by all three requests; pageSize is only used by gettypeList, while the
     * other two requests send their own fixed sizes of 7 and 12.
     */
    private Integer pagenum = 1, pageSize = 8;
    private List list = new ArrayList<>();
    /**
     * Filled only by a type 1 icon click; stays empty until then, so a request made before any
     * click sends an empty categoryId.
     */
    private String categoryId = "";
    /**
     * refresh tells a callback whether its response belongs to a pull-to-refresh or first page
     * (true) or to a load-more page (false); it is read when the response arrives, not when the
     * request is sent.
     */
    private Boolean refresh = true,first=true;
    MyLearnPlanListAdapter myLearnPlanListAdapter;
    TypeIconAdapter typeIconAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_allcourse_type);
        // initRecycleView must run before the setType call below, because myLearnPlanListAdapter
        // is only created there.
        refreshLayout();
        initRecycleView();
        myLearnPlanListAdapter.setType(1);
        getCoursecategory();
        // Both requests run with pagenum 1 and refresh true, so the list starts with the first
        // page of the getpersonallist results.
        getmyCourse();
        // These views are looked up after the listeners that read tv_tvnewsC were registered; the
        // listeners only run on later clicks or responses, by which time the field is set.
        tv_tvnewsC = findViewById(R.id.tv_tvnewsC);
        tv_all_content = findViewById(R.id.tv_all_content);
        tv_all_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Both branches open TypeActivity with the current categoryId; when the label
                // reads 最新课程, the title literal equals the label text.
                if (tv_tvnewsC.getText().toString().equals("最新课程")){
                    Intent intent = new Intent(AllCourseTypeActivity.this, TypeActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("title", "最新课程");
                    startActivity(intent);

                }else{
                    Intent intent = new Intent(AllCourseTypeActivity.this, TypeActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("title", tv_tvnewsC.getText().toString());
                    startActivity(intent);
                }


            }
        });
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        setTitleTVT(AllCourseTypeActivity.this, true, "全部课程", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {

            }

            @Override
            public void onMunuRightClick() {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // In 最新课程 mode the search opens without a categoryId extra; in category mode the
                // current categoryId is passed along.
                if (tv_tvnewsC.getText().toString().equals("最新课程")){
                    Intent intent = new Intent(AllCourseTypeActivity.this, SearchActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);

                }else{
                    Intent intent = new Intent(AllCourseTypeActivity.this, SearchActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }


            }
        }, R.drawable.ic_bar_search);
    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(MyApplication.getContext());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(MyApplication.getContext());
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        // A pull resets paging to page 1 and reloads both the category list and the icon grid;
        // only gettypeList's callbacks end the refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pagenum = 1;//最新课程固定起始值=1
                refresh = true;
                gettypeList();
                getCoursecategory();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; a failed load-more lowers it again
                // so the next pull asks for the same page, e.g. 2 -> 3 -> failure -> 2.
                pagenum++;
                refresh = false;
                // The label text picks which list to page: 最新课程 pages getmyCourse with 12 per
                // page, any other text pages gettypeList with 8 per page.
                if (tv_tvnewsC.getText().toString().equals("最新课程")) getmyCourse(); else gettypeList();
            }
        });
    }

    private void initRecycleView() {
        mRecycleView = findViewById(R.id.mRecycleView);
        // The adapter reports clicks as a type number and a code. Type 1 treats the code as a
        // category id and reloads that category from page 1. Type 2 puts the code into the label
        // and switches the list adapter to type 2. Type 3 puts the code into the label, switches
        // to type 1 and reloads the getmyCourse list from page 1.
        typeIconAdapter = new TypeIconAdapter(AllCourseTypeActivity. this, new OnClickListener() {
            @Override
            public void onClick(Integer type, String code) {
                if (type == 1) {
                    pagenum=1;
                    refresh=true;
                    categoryId = code;
                    gettypeList();
                }
                if(type==2){
                    tv_tvnewsC.setText(code);
                    myLearnPlanListAdapter.setType(2);
                }
                if(type==3){
                    pagenum=1;
                    refresh=true;
                    myLearnPlanListAdapter.setType(1);
                    // The label is set after the request is enqueued; this still works because the
                    // response and any later load-more read it only after this handler returns.
                    getmyCourse();
                    tv_tvnewsC.setText(code);



                }



            }
        });
        mRecycleView.setLayoutManager(new GridLayoutManager(AllCourseTypeActivity. this, 4));
        mRecycleView.setAdapter(typeIconAdapter);

        mNewRecycleView = findViewById(R.id.mNewRecycleView);
        //加载新课程
        myLearnPlanListAdapter = new MyLearnPlanListAdapter(getApplicationContext(), list,2);

        mNewRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        mNewRecycleView.setAdapter(myLearnPlanListAdapter);

    }

    /**
     * Loads the icon grid with pageSize 7 and the shared pagenum. Its callback never ends the
     * refresh animation and does not touch refresh or pagenum.
     */
    public void getCoursecategory() {
        Map<String, Integer> param = new HashMap<>();
        param.put("pageNum", pagenum);
        param.put("pageSize", 7);
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.getCoursecategory(Utils.getHead(), param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // string() consumes the body, so it is read once into res and parsed from
                    // there.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CousreTypeBean collectBean = JsonTool.parseObject(res, CousreTypeBean.class);
                        if (collectBean.getCode() == 0) {
                            // Skips the grid update if the view field was never assigned.
                            if (mRecycleView != null) {
                                typeIconAdapter.setmList(collectBean.getData().getRecords());
                            }
                        } else if (collectBean.getCode() == 500210) {
                            ToastUtils.showShort(collectBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else if (collectBean.getCode() == 500211) {
                            ToastUtils.showShort(collectBean.getMsg());
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(collectBean.getMsg());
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
            }
        });
    }



    /**
     * Loads one page of courses under categoryId, with every parameter sent as a string. On code 0
     * it ends the refresh or load-more animation that matches the refresh flag and hands the
     * records and that flag to the adapter.
     */
    private void gettypeList() {
        Map<String, String> param = new HashMap<>();
        param.put("categoryId", categoryId);
        param.put("pageNum", String.valueOf(pagenum));
        param.put("pageSize", String.valueOf(pageSize));
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.listUnderCategory(Utils.getHead(), param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CateGoryBean collectBean = JsonTool.parseObject(res, CateGoryBean.class);
                        if (collectBean.getCode() == 0) {
                            // The static smartRefreshLayout is null after onDestroy, so a response
                            // that arrives later does not update the list.
                            if (mNewRecycleView != null && smartRefreshLayout != null) {
                                if (refresh) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadmore();
                                }
                                myLearnPlanListAdapter.setmList(collectBean.getData().getRecords(), refresh);
                            }
                        } else if (collectBean.getCode() == 500210) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(collectBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (collectBean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(collectBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(collectBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A failed refresh only stops the header. A failed load-more also steps pagenum back
            // so the page is not skipped.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        pagenum--;
                        smartRefreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }
    /**
     * Loads the getpersonallist records with status -1, type 0 and 12 per page. On code 0 it
     * passes the records and the refresh flag to addCousreList; it ends only the load-more footer,
     * never the refresh header.
     */
    private void getmyCourse() {
        Map<String, Integer> param = new HashMap<>();
        param.put("status", -1);
        param.put("type", 0);
        param.put("pageNum", pagenum);
        param.put("pageSize", 12);
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school-api.example:5678")
                .build();
        ApiUrl service = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = service.getpersonallist(Utils.getHead(), param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();

                        Log.e(TAG, "请求成功信息: " + res);
                        MyCourseBean collectBean = JsonTool.parseObject(res, MyCourseBean.class);
                        if (collectBean.getCode() == 0) {
                            // For refresh == true nothing is finished here, since the
                            // pull-to-refresh path calls gettypeList, which ends the header.
                            if (!refresh && smartRefreshLayout != null) smartRefreshLayout.finishLoadmore();
                            myLearnPlanListAdapter.addCousreList(collectBean.getData().getRecords(),refresh);
                        } else if (collectBean.getCode() == 500210) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(collectBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (collectBean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(collectBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(collectBean.getMsg());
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
                // As in gettypeList, a failed load-more steps pagenum back; a failed first load
                // leaves the paging state untouched.
                if (!refresh && smartRefreshLayout != null) {
                    pagenum--;
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets late callbacks see null and skip updating the refresh
        // UI.
        smartRefreshLayout = null;
    }

}
