/*
 * Lists every course category in a two-column grid with pull-to-refresh, and opens
 * SortTypeActivity from the title bar menu. getCoursecategory fetches the categories with its own
 * Retrofit client, always asking for pageNum 1 and pageSize -1, since neither value changes. Each
 * successful response refills the grid and two index-aligned lists of category ids and names,
 * which the sort screen receives. Load-more is turned off, so a pull only repeats the same
 * request.
 */
package com.soldevex.wyxy.ui.main.home.addcourse;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CousreTypeBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.ui.adpter.SortTypeAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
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

public class AllTypeActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    RecyclerView rv_main;
    public static SmartRefreshLayout smartRefreshLayout;
    SortTypeAdapter sortTypeAdapter;
    private String res;
    /**
     * Neither value is changed anywhere in this class, so every request sends pageNum 1 and
     * pageSize -1.
     */
    private Integer pagenum = 1, pageSize = -1;
    /**
     * Index-aligned: position i of each list comes from the same category record, e.g. ids [a, b]
     * pair with names [A, B].
     */
    private List<String> mListId = new ArrayList<>(), mListName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_list);


        // The request starts before the views are set up. Retrofit delivers the callback on the
        // Android main thread after onCreate returns, so rv_main and smartRefreshLayout are
        // assigned by then.
        getCoursecategory();
        initRecycleView();
        refreshLayout();


        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        setTitleTVT(AllTypeActivity.this, true, "全部分类", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
            }

            @Override
            public void onMunuRightClick() {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // The lists hold whatever the last successful response put there; before the first
                // one arrives they are empty. The casts hold because both fields are created as
                // ArrayList.
                Intent intent = new Intent(AllTypeActivity.this, SortTypeActivity.class);
                intent.putStringArrayListExtra("typesortlistId", (ArrayList<String>) mListId);
                intent.putStringArrayListExtra("typesortlistName", (ArrayList<String>) mListName);
                startActivity(intent);
            }
        }, R.drawable.ic_sort);
    }

    private void refreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; the footer set below is never shown while load-more stays
        // disabled.
        smartRefreshLayout.setEnableLoadmore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(MyApplication.getContext());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(MyApplication.getContext());
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCoursecategory();
            }
        });


    }

    private void initRecycleView() {
        rv_main = findViewById(R.id.rv_main);
        sortTypeAdapter = new SortTypeAdapter(AllTypeActivity.this);
        rv_main.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rv_main.setAdapter(sortTypeAdapter);
    }


    /**
     * Fetches all categories. The refresh animation is stopped on every outcome: first thing in
     * onResponse, before parsing, and in onFailure.
     */
    private void getCoursecategory() {
        Map<String, Integer> param = new HashMap<>();
        param.put("pageNum", pagenum);
        param.put("pageSize", pageSize);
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
                // Finishing before the body is checked stops the header even for a null body or an
                // error code.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CousreTypeBean collectBean = JsonTool.parseObject(res, CousreTypeBean.class);
                        if (collectBean.getCode() == 0) {
                            if (rv_main != null) {
                                sortTypeAdapter.setmList(collectBean.getData().getRecords());
                                // Both lists are cleared before the loop, so a refresh replaces
                                // the previous ids and names instead of adding duplicates.
                                mListId.clear();
                                mListName.clear();
                                for (int i = 0; i < collectBean.getData().getRecords().size(); i++) {
                                    mListId.add(collectBean.getData().getRecords().get(i).getXxglkcflId());
                                    mListName.add(collectBean.getData().getRecords().get(i).getKcflFlmc());
                                }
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Late callbacks check this reference, so after destruction they skip the refresh header
        // and the login redirect.
        smartRefreshLayout = null;
    }

}
