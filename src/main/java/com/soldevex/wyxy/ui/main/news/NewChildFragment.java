/*
 * Shows one news tab: a type-0 page with a banner and a list loaded in a single request, or a
 * category page whose list is paged five items at a time and can be narrowed by tapping a
 * subcategory tag. onCreateView picks the layout from the "type" argument, starts the first
 * request, then wires the pull-to-refresh layout and the adapters. Refresh, load-more and tag taps
 * each set the shared pagenum and refresh fields before calling a fetch method. Each asynchronous
 * callback reads those fields to decide which indicator to stop and what to hand the adapter along
 * with the records.
 */
package com.soldevex.wyxy.ui.main.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DataBean;
import com.soldevex.wyxy.data.bean.NewsAdviceBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.ImageTitleNumAdapter;
import com.soldevex.wyxy.ui.adpter.NewTypeAdapter;
import com.soldevex.wyxy.ui.adpter.TagsAdapter;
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

public class NewChildFragment extends Fragment {
    /**
     * The same tag is used by NewFragment, so the request logs of both fragments appear under one
     * filter.
     */
    private static final String TAG = "RetroftUser";
    /**
     * Raw JSON text of the latest response; each callback overwrites it before parsing.
     */
    private String res;
    View fragment;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView mTags;
    RecyclerView mRecycleViewList;
    NewTypeAdapter newTypeAdapter;
    TagsAdapter tagsAdapter;
    private Banner mbanner;
    /**
     * Subcategory ids taken from the "childIdList" argument; it stays an empty list when that
     * argument list is empty.
     */
    private List<String> secondId = new ArrayList<>();
    /**
     * Page index sent as pageNum by the category request. Load-more increments it, resets set it
     * back to 1, and rollbacks only happen above 1, so it never drops below 1.
     */
    private Integer pagenum = 1; //页数
    /**
     * Fixed page size for the category list; the type-0 request does not use it.
     */
    private Integer pageSize = 5;//每页显示数量
    /**
     * True for a first-page load (initial load, pull-down or tag tap) and false for load-more.
     * Callbacks use it to choose finishRefresh or finishLoadmore and pass it to the adapter
     * together with the records.
     */
    private Boolean refresh = true;//上拉下拉标识
    /**
     * Subcategory id sent as "flid" when the fragment has subcategories; it starts as the first
     * child id and changes on each tag tap.
     */
    private String flId = "";
    /**
     * Stores the arguments in a Bundle so they survive fragment recreation. Both lists are cast to
     * ArrayList, so callers must pass ArrayList instances, and childIdList is later read with
     * size(), so it must not be null.
     */
    public static NewChildFragment newInstance(int type, String firstid,List<String> childIdList,List<String> childNameList) {
        NewChildFragment fragment = new NewChildFragment();
        //fragment传递参数
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("firstid", firstid);
        args.putStringArrayList("childIdList", (ArrayList<String>) childIdList);
        args.putStringArrayList("childNameList", (ArrayList<String>) childNameList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 0 gets the banner layout and one combined request; any other type gets the
        // tag-and-list layout.
        if (getArguments().getInt("type") == 0) {
            // The fetch starts before inflation. This works because Retrofit delivers the callback
            // on the main thread only after onCreateView has returned, by which time mbanner and
            // the adapter exist.
            getAdviceConent();
            fragment = inflater.inflate(R.layout.fragment_news_tjlist, container, false);
            mbanner = fragment.findViewById(R.id.m_banner);
            mbanner.removeIndicator();//去除指示器
        } else {
            fragment = inflater.inflate(R.layout.fragment_news_list, container, false);
            // With subcategories, the first child id becomes the initial filter; for example,
            // childIdList ["11","12"] makes the first request send flid=11. Without them flId
            // stays empty and getcatelistConent sends firstid instead, so both branches make the
            // same call.
            if(getArguments().getStringArrayList("childIdList").size()!=0){
                secondId= getArguments().getStringArrayList("childIdList");
                flId=secondId.get(0);
                getcatelistConent();
            }else {
                getcatelistConent();
            }
        }
        // refreshLayout and inintView both look up views inside the inflated layout, so they must
        // run after inflation.
        refreshLayout();
        inintView();
        return fragment;
    }

    //初始化视图
    private void inintView() {
        // The type-0 layout has no tag row, so only the vertical list is bound.
        if (getArguments().getInt("type") == 0) {
            //推荐
            mRecycleViewList = fragment.findViewById(R.id.mRecycleViewList);
            mRecycleViewList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL,
                    false));
            newTypeAdapter = new NewTypeAdapter(fragment.getContext());
            mRecycleViewList.setAdapter(newTypeAdapter);
        } else {
            mTags = fragment.findViewById(R.id.mTags);
            mRecycleViewList = fragment.findViewById(R.id.mRecycleViewList);
            mTags.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));
            // A tag tap switches the filter to the tapped child id and restarts from page 1 with
            // refresh set to true, so the next response is handled as a first-page load.
            tagsAdapter = new TagsAdapter(fragment.getContext(), getArguments().getStringArrayList("childNameList"),
                    getArguments().getStringArrayList("childIdList"), new OnClickListener() {
                @Override
                public void onClick(Integer position, String childId) {
                    flId = childId;
                    pagenum = 1; refresh = true;
                    getcatelistConent();
                }
            });
            // The tag row is shown only when there are subcategories to choose from.
            if (getArguments().getStringArrayList("childIdList").size() != 0) {
                mTags.setVisibility(View.VISIBLE);
            } else {
                mTags.setVisibility(View.GONE);
            }
            mRecycleViewList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL,
                    false));
            newTypeAdapter = new NewTypeAdapter(fragment.getContext());
            mTags.setAdapter(tagsAdapter);
            mRecycleViewList.setAdapter(newTypeAdapter);
        }
    }

    //刷新控件
    private void refreshLayout() {
        // The header and footer are the pull-down and pull-up indicators that the callbacks later
        // close with finishRefresh or finishLoadmore.
        smartRefreshLayout = fragment.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load-more stays off for type 0, whose request always sends pageNum 1 and ignores
        // pagenum.
        if (getArguments().getInt("type") == 0) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts at page 1 and marks the load as a refresh.
                refresh = true;
                pagenum = 1;
                if (getArguments().getInt("type") == 0) {
                    //推荐
                    getAdviceConent();
                } else {
                    getcatelistConent();
                }
            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page before fetching. If that fetch fails, returns no
                // body or returns an unlisted code, getcatelistConent rolls pagenum back: page 3
                // failing returns it to 2, so the next pull asks for 3 again.
                refresh = false;
                pagenum++;
                if (getArguments().getInt("type") == 0) {
                    //推荐
                    getAdviceConent();
                } else {
                    getcatelistConent();
                }
            }
        });

    }

    /**
     * 获取推荐资讯（轮播图和列表）
     */
    private void getAdviceConent() {
//创建一个Retrofit
        HashMap<String, Integer> map = new HashMap<>();
        // Always requests pageNum 1 with size -1, whatever pagenum holds, so this request is not
        // paged.
        map.put("pageNum", 1);
        map.put("size", -1);
        // A new OkHttp client with the Chuck interceptor is built on every call, so each request
        // passes through Chuck's HTTP inspector.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        //初始化API接口,相当于指定请求的服务器
        ApiUrl mainapiService = retrofit.create(ApiUrl.class);
        //使用接口中的方法名调用请求，拿到请求
        Call<ResponseBody> call = mainapiService.getNewstj(Utils.getHead(),
                map);
        //使用请求
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功后会回调的
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //response就是请求下来的结果
                try {
                    // The indicator is stopped before the body is read, so it is cleared even if
                    // parsing fails or the server returns an error code.
                    if (response.body() != null) {
                        if (smartRefreshLayout != null) {
                            if (refresh) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                        // A ResponseBody can be read only once, so its text is kept in res and
                        // parsed from there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsAdviceBean mJsonBean = JsonTool.parseObject(res, NewsAdviceBean.class);
                        // Code 0 carries the data. Codes 500210 and 500211 both show the server
                        // message, set loginstate to "no" and open LoginActivity. Any other code
                        // only shows the message.
                        if (mJsonBean.getCode() == 0) {
                            List<DataBean>list=new ArrayList<>();
                            // Turns each carousel entry into a DataBean for the banner and
                            // rewrites its fm value into a download address.
                            for (int i=0;i<mJsonBean.getData().getCarouselList().size();i++){
                                String fm= mJsonBean.getData().getCarouselList().get(i).getFm();
                                if(fm!=null){
                                    // The fileKey is the text after the first '*'. For example, fm
                                    // "img*abc123" gives abc123; an fm without '*' is used whole,
                                    // because indexOf returns -1 and the substring then starts at
                                    // 0.
                                    fm="https://app.example:8080/je/document/down?fileKey="+fm.substring(fm.indexOf("*")+1);//取*号之后的部分作为fileKey
                                }
                                // A null fm stays null, but the entry is still added, so banner
                                // positions match carousel indexes one to one.
                                list.add(new DataBean(fm,mJsonBean.getData().getCarouselList().get(i).getPdnrBt(),1));
                            }
                            if(mbanner!=null){
                                // An empty carousel hides the banner instead of giving it an empty
                                // adapter.
                                if(list.size()>0){
                                    mbanner.setAdapter(new ImageTitleNumAdapter(list)).
                                            setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(Object data, int position) {
                                                    // Returns early when IntentUtils.isFastDoubleClick
                                                    // reports a repeated tap, so the detail screen opens
                                                    // only once.
                                                    if (IntentUtils.isFastDoubleClick()) {
                                                        return;
                                                    }
                                                    //资讯详情界面
                                                    Intent intent=new Intent(getContext(), NewsDeailActivity.class);
                                                    // position indexes the carousel list directly, which
                                                    // relies on the one-to-one order built above.
                                                    intent.putExtra("xwId",  mJsonBean.getData().getCarouselList().get(position).getPdglPdnrId());
                                                    intent.putExtra("title",  mJsonBean.getData().getCarouselList().get(position).getPdnrBt());
                                                    intent.putExtra("type", "news");
                                                    getActivity().startActivity(intent);
                                                }
                                            });
                                }else{
                                    mbanner.setVisibility(View.GONE);
                                }
                            }
                            // The news list comes from the same code-0 response as the banner, so
                            // the two are updated together.
                            newTypeAdapter.setmList(mJsonBean.getData().getNewslList().getRecords(),refresh);

                        } else if (mJsonBean.getCode() == 500210) {
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate","no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        } else if (mJsonBean.getCode() == 500211) {
                            ToastUtils.showShort(mJsonBean.getMsg());
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate","no");
                        } else {
                            ToastUtils.showShort( mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }

                } catch (IOException e) {
                    // An IOException while reading the body is only printed, and the list is left
                    // unchanged.
                    e.printStackTrace();
                }

            }

            //请求失败调用的
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //throwable.getMessage()就是失败的结果
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
                // On network failure the indicator is still closed, so the layout can be pulled
                // again.
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    /**
     * 获取资讯咨询列表
     */
    private void getcatelistConent() {
//创建一个Retrofit
        HashMap<String, String> map = new HashMap<>();
        // The filter is flId when subcategories exist and otherwise the parent firstid; for
        // example, an empty childIdList with firstid "7" sends flid=7.
        if (getArguments().getStringArrayList("childIdList").size() != 0) {
            map.put("flid", flId);
        } else {
            map.put("flid",getArguments().getString("firstid"));

        }
        // Values are sent as strings, unlike the Integer map used by the type-0 request.
        map.put("pageNum", String.valueOf(pagenum));
        map.put("size",String.valueOf(pageSize));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        //初始化API接口,相当于指定请求的服务器
        ApiUrl mainapiService = retrofit.create(ApiUrl.class);
        //使用接口中的方法名调用请求，拿到请求
        Call<ResponseBody> call = mainapiService.getNewslist(Utils.getHead(),
                map);
        //使用请求
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功后会回调的
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //response就是请求下来的结果
                try {
                    if (response.body() != null) {
                        if (smartRefreshLayout != null) {
                            if (refresh) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadmore();
                            }
                        }
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsAdviceBean mJsonBean = JsonTool.parseObject(res, NewsAdviceBean.class);
                        if (mJsonBean.getCode() == 0) {
                            // mRecycleViewList is set by inintView; this guard skips the update
                            // when no list view is bound.
                            if (mRecycleViewList != null) {
                                newTypeAdapter.setmList(mJsonBean.getData().getNewslList().getRecords(),refresh);
                            }
                        } else if (mJsonBean.getCode() == 500210) {
                            // This guard limits the login redirect to times when the refresh
                            // layout has been bound.
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (mJsonBean.getCode() == 500211) {
                            if (smartRefreshLayout != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort( mJsonBean.getMsg());
                            // An unlisted code undoes a load-more increment, so the same page is
                            // requested next time; a pagenum of 1 is left as it is.
                            if (pagenum > 1) pagenum--;
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        // A missing body rolls the page back by the same rule.
                        if (pagenum > 1) pagenum--;
                    }

                } catch (IOException e) {
                    // In this path the exception is only printed, and pagenum is not rolled back.
                    e.printStackTrace();
                }

            }

            //请求失败调用的
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //throwable.getMessage()就是失败的结果
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
                if (smartRefreshLayout != null) {
                    if (refresh) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }
                }
                // A network failure closes the indicator and undoes any load-more increment.
                if (pagenum > 1) pagenum--;
            }
        });
    }
}
