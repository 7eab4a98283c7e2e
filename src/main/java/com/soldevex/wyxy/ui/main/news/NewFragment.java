/*
 * Hosts the news section. It loads the category list once, turns it into a ViewPager of tabs
 * through NewsFragmentPagerAdapter, and shows the user's score in a header. onCreateView only
 * inflates the layout and starts the category request. The header buttons and the pager are wired
 * in inintView, which runs only after a code-0 category response. The score is fetched right after
 * that setup and again on every onResume, and each score response writes into tv_jf.
 */
package com.soldevex.wyxy.ui.main.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.NewsCategoryBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.NewsFragmentPagerAdapter;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.home.SearchActivity;
import com.soldevex.wyxy.ui.main.me.xxjf.MyIntegralActivity;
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

public class NewFragment extends Fragment {
    private static final String TAG = "RetroftUser";
    /**
     * Raw JSON text of the latest response, shared by the callbacks of both requests.
     */
    private String res;

    View fragment;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter newsFragmentPagerAdapter;
    private List<String> titles = new ArrayList<>();
    private TextView tv_jf,tv_search;
    private ImageView iv_scan;
    private View v_jf;
    /**
     * The arguments Bundle carries nothing; setting it keeps getArguments() from returning null.
     */
    public static NewFragment newInstance() {
        NewFragment fragment = new NewFragment();
        //fragment传递参数
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_news, container, false);
        // Only the pager is looked up here; the other views are bound in inintView once the
        // categories arrive.
        mViewPager = fragment.findViewById(R.id.mNewsViewPager);
        // The category request runs asynchronously, and its callback builds the tabs.
        getCategoryList();
        return fragment;
    }

    /**
     * 视图初始化
     */
    private void inintView(List<NewsCategoryBean.DataBean.RecordsBean> list) {
        // Runs only from a code-0 category response, so the header views stay unbound until the
        // categories have loaded.
        v_jf=fragment.findViewById(R.id.v_jf);
        v_jf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转我的积分
                IntentUtils.goIntent(getContext(), MyIntegralActivity.class);
            }
        });
        tv_jf=fragment.findViewById(R.id.tv_jf);
        iv_scan=fragment.findViewById(R.id.iv_scan);
        tv_search=fragment.findViewById(R.id.tv_search);
        // The scan button casts the host to NavigationActivity, so this fragment must sit in that
        // activity or a tap throws ClassCastException.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码按钮
                ((NavigationActivity)getActivity()).scan();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent=new Intent(getContext(), SearchActivity.class);
                // Opens the search screen with type "6" in its extras.
                intent.putExtra("type", "6");
                startActivity(intent);
            }
        });
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        newsFragmentPagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), list);
        mTabLayout = fragment.findViewById(R.id.mNewsTabLayout);
        mViewPager.setAdapter(newsFragmentPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and pager position in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Fetches the score again each time the fragment resumes, for example after returning from
     * MyIntegralActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        //调用获取用户积分接口
        getUserInfo();
    }

    /**
     * 获取用户信息接口
     */
    private void getUserInfo() {
//创建一个Retrofit
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        //初始化API接口,相当于指定请求的服务器
        ApiUrl mainapiService = retrofit.create(ApiUrl.class);
        //使用接口中的方法名调用请求，拿到请求
        Call<ResponseBody> call = mainapiService.getuserInfo(Utils.getHead(),
                map);
        //使用请求
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功后会回调的
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //response就是请求下来的结果
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean mJsonBean = JsonTool.parseObject(res, UserInfoBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (mJsonBean.getData() != null) {
                                if (mJsonBean.getData() != null) {
                                // On the first resume this call can run before inintView has bound
                                // tv_jf. The inner catch absorbs the resulting
                                // NullPointerException, so that response is simply dropped.
                                try {
                                    tv_jf.setText(String.valueOf(mJsonBean.getData().getScore()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }
                            }

                        } else if (mJsonBean.getCode() == 500210) {
                            // Because of the tv_jf null check, login redirects from this call
                            // happen only after the header has been bound.
                            if(tv_jf!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else if (mJsonBean.getCode() == 500211) {
                            if(tv_jf!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            // Other codes only show the server message and leave the current score
                            // in place.
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            //请求失败调用的
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //throwable.getMessage()就是失败的结果
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }
    /**
     * 获取资讯分类菜单接口
     */
    private void getCategoryList() {
//创建一个Retrofit
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageNum", 1);
        // Requests page 1 with pageSize -1; the key here is "pageSize", while NewChildFragment
        // uses "size".
        map.put("pageSize", -1);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        //初始化API接口,相当于指定请求的服务器
        ApiUrl mainapiService = retrofit.create(ApiUrl.class);
        //使用接口中的方法名调用请求，拿到请求
        Call<ResponseBody> call = mainapiService.getCategoryList(Utils.getHead(),
                map);
        //使用请求
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功后会回调的
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //response就是请求下来的结果
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsCategoryBean mJsonBean = JsonTool.parseObject(res, NewsCategoryBean.class);
                        // Code 0 builds the tabs first and then loads the score, so that first
                        // score arrives after tv_jf exists.
                        if (mJsonBean.getCode() == 0) {
                            // If the fragment has been detached before the response arrives, the
                            // view setup is skipped.
                            if (getActivity() == null) return;
                            inintView(mJsonBean.getData().getRecords());
                            getUserInfo();//调用获取用户信息接口
                        } else if (mJsonBean.getCode() == 500210) {
                            // mViewPager is assigned in onCreateView before this request starts,
                            // so the guard passes once the view exists; both login codes then
                            // clear loginstate and open LoginActivity.
                            if(mViewPager!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else if (mJsonBean.getCode() == 500211) {
                            if(mViewPager!=null){
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());
                        }
                    } else {
                        // There is no retry, so the pager has no tabs until onCreateView runs
                        // again.
                        ToastUtils.showShort("数据没找到哟~");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            //请求失败调用的
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //throwable.getMessage()就是失败的结果
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                // A network failure also leaves the pager without an adapter, because the category
                // request is made only from onCreateView.
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }
}
