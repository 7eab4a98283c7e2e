/*
 * Shows one exchangeable item from the points shop and lets the user redeem it with coins (福利币).
 * onCreate first requests the user's info. Only when that succeeds with data does it store the
 * coin balance in flbnum and then request the item details, so the button state is decided against
 * a known balance. The detail response fills the name, price, image and an HTML description in a
 * WebView, and sets the button label and clickability. Tapping the button posts a one-unit
 * exchange; on success the user info is fetched again and the screen closes. All three requests
 * build their own Retrofit client and write the raw body into the shared res field.
 */
package com.soldevex.wyxy.ui.main.me.jfshop;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.OfflIneCommentBean;
import com.soldevex.wyxy.data.bean.ShopDetailBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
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

public class UseJfDetialActivity extends BaseActivity{
    private static final String TAG = "RetroftUser";
    private ImageView iv_quan;
    private TextView tv_name,tv_need_flb;
    private Button tv_btn;
    private WebView mWebView;
    /**
     * Holds the raw text of whichever response was read last; each of the three callbacks
     * overwrites it before parsing.
     */
    private String res;
    /**
     * Coin balance from the user-info response; it stays 0 until that succeeds, and getshopDetail
     * compares it against the item's price.
     */
    private Integer flbnum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //获取用户信息
        getUserInfo();
        setContentView(R.layout.activity_usejf_detail);

        tv_name = findViewById(R.id.tv_name);
        tv_need_flb = findViewById(R.id.tv_need_flb);
        tv_btn = findViewById(R.id.tv_btn);
        mWebView = findViewById(R.id.mWebView);
        iv_quan = findViewById(R.id.iv_quan);

        //Titlebar
        setTitleTV(this, true, "兑换详情", "", null, 0);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that follows the previous one too closely, so a double tap does not
                // send two exchange requests.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                //商品兑换接口
                getshop();
            }
        });
    }

    /**
     * 商品详情接口
     */
    private void getshopDetail() {
        // Called only from a successful user-info response, so flbnum already holds the balance
        // here. The item id comes from the sbid intent extra, and the map sent with it is empty.
        HashMap<String, String> map = new HashMap<>();

        // Each request builds its own OkHttp client with a Chuck interceptor, which records the
        // HTTP traffic for in-app inspection. The body is requested as raw ResponseBody text and
        // parsed with JsonTool.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.shopdetail(Utils.getHead(),getIntent().getStringExtra("sbid"),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body skips parsing and only shows the not-found toast. An
                    // IOException while reading the body is printed, and nothing on screen
                    // changes.
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ShopDetailBean httpResult = JsonTool.parseObject(res, ShopDetailBean.class);
                        if (httpResult.getCode() == 0) {
                                // Only the text after the first '*' in the image field is appended
                                // to the download URL. For "x*abc" the key is "abc". With no '*',
                                // indexOf gives -1, the start index becomes 0, and the whole
                                // string is used.
                                String imgUrl=httpResult.getData().getSpglSptp();
                                String url="";
                                if(imgUrl!=null){
                                     url= "https://app-server.example:8080/je/document/down?fileKey="+imgUrl.substring((imgUrl.indexOf("*") + 1));
                                }else{
                                     // A null image field leaves url null, and that null is handed
                                     // to Glide as is.
                                     url=imgUrl;
                                }
                                String description = httpResult.getData().getSpglSpsm();
                                Log.i("userejf",description+"");
                                // Largest text, a wide viewport and overview mode together size
                                // the description to the screen. SINGLE_COLUMN lays it out in one
                                // column.
                                mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                                //自适应屏幕
                                mWebView.getSettings().setUseWideViewPort(true);
                                mWebView.getSettings().setLoadWithOverviewMode(true);
                                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                                //设置js可用
                                mWebView.getSettings().setJavaScriptEnabled(true);

                                // JavaScript is enabled so that the script appended to the
                                // description can run; it sets every img to 100% width with auto
                                // height. This chrome client only logs when a full-screen custom
                                // view is shown or hidden, and otherwise keeps the default
                                // behavior.
                                mWebView.setWebChromeClient(new WebChromeClient(){
                                    WebChromeClient.CustomViewCallback mCallback;

                                    @Override
                                    public void onShowCustomView(View view, CustomViewCallback callback) {
                                        Log.i("ToVmp", "onShowCustomView");
                                        mCallback = callback;
                                        super.onShowCustomView(view, callback);
                                    }

                                    @Override
                                    public void onHideCustomView() {
                                        Log.i("ToVmp", "onHideCustomView");
                                        super.onHideCustomView();
                                    }
                                });
                                //WebView加载页面，图片按屏宽自适应
                                mWebView.loadData(description+"<script type=\"text/javascript\">" +
                                        "var imgs = document.getElementsByTagName('img');" +
                                        "for(var i = 0; i<imgs.length; i++){" +
                                        "imgs[i].style.width = '100%';" +
                                        "imgs[i].style.height = 'auto';" +
                                        "}" +
                                        "</script>", "text/html; charset=UTF-8", null);

                            // Loads with the application context, so the request is tied to the
                            // application's lifecycle rather than this activity's. shape_hui_r2
                            // shows while loading and shape_bred_r3 shows if loading fails;
                            // everything is cached on disk.
                            Glide.with(MyApplication.getContext())
                                    .load(url)
                                    .error(R.drawable.shape_bred_r3)
                                    .centerCrop()
                                    .placeholder(R.drawable.shape_hui_r2)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv_quan);
                            tv_name.setText(httpResult.getData().getSpglSpmc());
                            // The price is shown with the 福利币 suffix, so 80 becomes "80福利币".
                            tv_need_flb.setText(httpResult.getData().getSpglSxflb()+"福利币");
                            // Button state depends on status code and balance. Status "01" with
                            // enough coins gets the exchange label and stays enabled. "02" and
                            // "03" each disable the button with their own label, and otherwise a
                            // balance below the price disables it. Example: status "01", balance
                            // 50, price 80 fails the first test, skips "02" and "03", and lands on
                            // the not-enough-coins branch. A status outside these three with
                            // enough coins leaves the button unchanged.
                            if(httpResult.getData().getSpglCpztCode().equals("01") && flbnum >= httpResult.getData().getSpglSxflb()){
                                tv_btn.setText("兑换");
                            }else if(httpResult.getData().getSpglCpztCode().equals("02")){
                                tv_btn.setText("商品停售");
                                tv_btn.setBackgroundResource(R.drawable.shape_huidh_r5);
                                tv_btn.setClickable(false);
                            }else if(httpResult.getData().getSpglCpztCode().equals("03")){
                                tv_btn.setText("商品缺货");
                                tv_btn.setBackgroundResource(R.drawable.shape_huidh_r5);
                                tv_btn.setClickable(false);
                            }else if(flbnum<httpResult.getData().getSpglSxflb()){
                                tv_btn.setText("福利币不足");
                                tv_btn.setBackgroundResource(R.drawable.shape_huidh_r5);
                                tv_btn.setClickable(false);
                            }
                        }else if(httpResult.getCode()==500210){
                            ToastUtils.showShort(httpResult.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(UseJfDetialActivity.this, LoginActivity.class);
                        }else if(httpResult.getCode()==500211){
                            ToastUtils.showShort(httpResult.getMsg());
                            IntentUtils.goLoginIntent(UseJfDetialActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        }else{
                            ToastUtils.showShort(httpResult.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only logs and toasts the message, and the views keep their
                // initial state.
                Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
    /**
     * 兑换商品接口
     */
    private void getshop() {
        // Asks to exchange one unit ("count" = 1) of the item named by the sbid extra.
        HashMap<String, String> map = new HashMap<>();
        map.put("count","1");
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.buyshop(Utils.getHead(),getIntent().getStringExtra("sbid"),map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        OfflIneCommentBean httpResult = JsonTool.parseObject(res, OfflIneCommentBean.class);
                        // On success the balance is requested again before finish(). When that
                        // response arrives, IntegralShopActivity's shared coin view can show the
                        // reduced count.
                        if (httpResult.getCode() == 0) {
                            ToastUtils.showShort("兑换成功");
                            getUserInfo();
                            finish();
                        }else if(httpResult.getCode()==500210){
                            // The login redirects here pass the application context rather than
                            // this activity.
                            if (tv_btn != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else if(httpResult.getCode()==500211){
                            if (tv_btn != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else{
                            ToastUtils.showShort(httpResult.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: "+t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the current user's profile. On success with data it stores the coin balance and
        // starts getshopDetail. When IntegralShopActivity's shared balance view exists, it also
        // writes the balance there and saves the userid.
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.getuserInfo(Utils.getHead(), map);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean httpResult = JsonTool.parseObject(res, UserInfoBean.class);
                        if (httpResult.getCode() == 0) {
                            //获取用户基本信息，获取绑定资源
                            if(httpResult.getData() != null){
                                // The getWelfare value becomes the balance that getshopDetail
                                // compares against the item price.
                                flbnum = httpResult.getData().getWelfare();
                                //商品详情接口
                                getshopDetail();
                                // tv_myflbnum is a static view on IntegralShopActivity, so this
                                // check guards writing into another screen. The userid is saved
                                // only inside this check.
                                if(IntegralShopActivity.tv_myflbnum != null) {
                                    IntegralShopActivity.tv_myflbnum.setText(String.valueOf(flbnum));
                                    SPUtil.setString("userid", httpResult.getData().getUserid());
                                }
                            }
                        } else if(httpResult.getCode()==500210){
                            if (tv_btn != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else if(httpResult.getCode()==500211){
                            if (tv_btn != null) {
                                ToastUtils.showShort(httpResult.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        }else{
                            ToastUtils.showShort(httpResult.getMsg());
                        }
                    }else {
                        // A missing body neither sets flbnum nor starts the detail request, so the
                        // item fields stay empty.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                }catch (IOException e){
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
}
