/*
 * Shows the detail screen for one item picked by the "xwId" intent extra, plus its like and
 * collect state and a paged comment list. onCreate starts three asynchronous requests (detail,
 * like/collect state, first comment page), binds the views, and starts a thread that counts
 * seconds on screen. Replies fill a header, a cover image or video player, and a WebView that
 * loads either a URL or HTML content. The like and collect icons toggle through server calls that
 * adjust local counters only on success. onDestroy stops the counter and sends the elapsed seconds
 * to one of two endpoints, chosen by the "type" extra.
 */
package com.soldevex.wyxy.ui.main.news;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.bean.NewsCommentBean;
import com.soldevex.wyxy.data.bean.NewsDetailBean;
import com.soldevex.wyxy.data.bean.RecordReadTimeBean;
import com.soldevex.wyxy.data.bean.ZanInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.CourseCommentAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.BotInputCommentDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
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

/**
 * Handles its own clicks for the like, collect, comment-input and load-more views. Several fields
 * are written from Retrofit callbacks and read by later clicks, so the click handlers act on
 * whatever the last successful reply left there.
 */
public class NewsDeailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag shared by every request's success and failure logging in this screen.
     */
    private static final String TAG = "RetroftUser" ;
    private ImageView iv_fm,iv_collect,iv_good;
    private TextView tv_collect_num,editText,tv_state,tv_time,tv_data, tv_good_num;
    private WebView mWebView;
    /**
     * res holds the raw body of whichever reply was read most recently, since every callback
     * writes into it. xwid is the value from the "xwId" extra that each request and the comment
     * dialog send.
     */
    private String res,xwid;
    /**
     * Empty container that receives the WebView's full-screen custom view while HTML5 video plays
     * full screen.
     */
    private FrameLayout flVideoContainer;
    /**
     * Server-confirmed like and collect state. These start false and are set by getZanInfo, then
     * flipped only after a toggle request returns code 0, and onClick uses them to pick which
     * request to send.
     */
    private Boolean isCollect = false,isgood = false;
    private RecyclerView mplRecycleView;
    CourseCommentAdapter courseCommentAdapter;
    /**
     * Like and collect counts shown beside the icons, plus the comment page number and the page
     * size sent to the comment request. Each comment page asks for 6 records and pagenum starts at
     * 1.
     */
    private Integer collectnum = 0,zannum =0,pagenum =1,pageSize=6;
    /**
     * Passed to the comment adapter with each page. It is true for the first load started in
     * onCreate and false after the load-more label has been tapped. Nothing in this class sets it
     * back to true.
     */
    public  Boolean refresh = true;
    private TextView tv_newstitle;
    /**
     * Video player that is shown only when the detail reply flags the item as video.
     */
    JzvdStd jzvdStd = null;
    private Integer readTime = 0;//阅读时长
    /**
     * Loop condition for the counting thread. onDestroy clears it so the loop ends after its
     * current one-second sleep.
     */
    private Boolean record  = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait. Rotation is therefore left to the video player and to the
        // full-screen WebView container.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acticity_news_detail);
        // Must be read before the requests below, because each of them sends this value.
        xwid =  getIntent().getStringExtra("xwId");
        // The three requests are enqueued before init() binds the views. This works because
        // Retrofit on Android delivers callbacks on the main thread, which cannot run them until
        // onCreate has returned and init() has assigned the views.
        getNewsDeail();
        //点赞收藏信息
        getZanInfo();
        getNewscommentList();
        SetBgUtils.setAndroidNativeLightStatusBar(this,true);
        setTitleTVT(NewsDeailActivity.this,true,"发现详情","",null,0);
        init();
        // Background counter for readTime. It adds one after each one-second sleep while record is
        // true. For example, leaving after about 45 seconds gives a readTime near 45, and
        // onDestroy reports that value. An interrupt ends the loop early, and the exception is
        // only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (record){
                        Thread.sleep(1000);
                        readTime++;
                        Log.i("readTime",String.valueOf(readTime));
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Binds every view the callbacks and click handler touch, sets up the comment list, and
     * registers this activity as the click listener for the four interactive views.
     */
    private void init() {
        iv_fm = findViewById(R.id.iv_fm);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        editText = findViewById(R.id.editText);

        mWebView = findViewById(R.id.mWebView);
        iv_good = findViewById(R.id.iv_good);
        jzvdStd = findViewById(R.id.videoplayer);
        tv_data = findViewById(R.id.tv_data);
        iv_collect = findViewById(R.id.iv_collect);
        tv_good_num = findViewById(R.id.tv_good_num);
        tv_newstitle = findViewById(R.id.tv_newstitle);
        tv_state = findViewById(R.id.tv_state);
        tv_time = findViewById(R.id.tv_time);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        mplRecycleView = findViewById(R.id.mplRecycleView);
        mplRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The second argument 3 is the same value passed to BotInputCommentDialog in inputdailog.
        courseCommentAdapter = new CourseCommentAdapter(NewsDeailActivity.this,3);
        mplRecycleView.setAdapter(courseCommentAdapter);
        iv_collect.setOnClickListener(this);
        iv_good.setOnClickListener(this);
        editText.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        // The title comes straight from the "title" extra rather than from the detail reply. It is
        // set only when the layout contains the title view.
        if (tv_newstitle != null){
            tv_newstitle.setText(getIntent().getStringExtra("title"));
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the four views registered in init() reach this
        // method.
        switch (v.getId()) {
            // Load more: marks the next list update as non-refresh and asks for the next page. For
            // example, the first tap changes pagenum from 1 to 2 and requests pageNum=2 with
            // size=6.
            case R.id.tv_data:
                refresh = false;
                pagenum = pagenum +1;
                getNewscommentList();
                break;
            case R.id.editText:
                // Drops taps that IntentUtils treats as a fast double click, so one tap opens only
                // one input dialog.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                inputdailog();
                break;
            case R.id.iv_good:
                //根据当前状态进行取消点赞或者点赞
                if (isgood){
                    ungood();
                }else{
                    postgood();
                }
                break;
            case R.id.iv_collect:
                //根据当前状态进行取消收藏或者收藏
                if (isCollect){
                    uncollectCourse();
                }else {
                    collectCourse();
                }
                break;
        }
    }

    /**
     * 输入评论弹框
     */
    private void inputdailog() {
        // Opens the comment input dialog for this item. This activity does not reload the comment
        // list after the dialog closes.
        BotInputCommentDialog mMySweetDialog = new BotInputCommentDialog(this,xwid,3);
        mMySweetDialog.show();
    }

    /**
     * 获取新闻详情
     */
    private void getNewsDeail() {
        // The detail request sends the item value under the key "id" together with the common
        // headers from Utils.getHead().
        HashMap<String, String> map = new HashMap<>();

        map.put("id", xwid);
        // Each request in this class builds its own Retrofit and OkHttp client. The Chuck
        // interceptor lets the HTTP traffic be inspected on the device, and Gson is registered as
        // the converter although the reply is read as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        // enqueue runs the call off the main thread. Neither callback returns a value; both act
        // only by changing views and fields.
        apiUrl.getNewsxq(Utils.getHead(), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() reads and consumes the body, so it can be read only once. The
                        // text is kept in the shared res field and parsed with JsonTool.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsDetailBean resBean = JsonTool.parseObject(res, NewsDetailBean.class);
                        if (resBean.getCode() == 0) {
                        // The publisher name and creation time share one label, separated by a run
                        // of spaces.
                        tv_time.setText("发布人："+resBean.getData().getSyCreateusername()+"       "+resBean.getData().getSyCreatetime());
                        String  coverUrl = resBean.getData().getFm();
                        if (coverUrl != null) {
                            // Keeps only the part after the first '*' and appends it as the
                            // fileKey query value of the download address. For example, "abc*k1"
                            // becomes "k1". A value without '*' gives indexOf -1, and -1 + 1 = 0
                            // keeps the whole string.
                            coverUrl = coverUrl.substring(coverUrl.indexOf("*") + 1);
                            coverUrl = "https://app-server.example:8080/je/document/down?fileKey="+coverUrl;
                        }
                        // Loads the cover through Glide with the application context, so the
                        // request is not tied to this activity's lifecycle. A grey placeholder
                        // shows while loading, a red shape shows on error, and both the source and
                        // the transformed image are cached on disk.
                        Glide
                                .with(NewsDeailActivity.this.getApplicationContext())
                                .load(coverUrl)
                                .error(R.drawable.shape_bred_r3)
                                .centerCrop()
                                .placeholder(R.drawable.shape_hui_r2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_fm);
                            // When the item is flagged as video, the cover is set to INVISIBLE,
                            // which keeps its layout space, and the player is shown. Otherwise
                            // both views are GONE and take no space.
                            if (resBean.getData().isPdnrSpxw()){
                                iv_fm.setVisibility(View.INVISIBLE);
                                jzvdStd.setVisibility(View.VISIBLE);
                                String  vediouri = resBean.getData().getPdnrSpfj();
                                if (vediouri != null){
                                    vediouri = vediouri.substring(vediouri.indexOf("*") + 1);
                                    vediouri = "https://app-server.example:8802/file"+vediouri;
                                    Log.i("vediouri",vediouri);
                                    // Prepares the player with the built address, an empty title,
                                    // and 0 for the third argument.
                                    jzvdStd.setUp(vediouri
                                            , "", 0);
                                }else {
                                    // A video-flagged item without an attachment keeps the empty
                                    // player visible and only shows a short toast.
                                    ToastUtils.showShort("无视频信息");
                                }

                            }else {
                                iv_fm.setVisibility(View.GONE);
                                jzvdStd.setVisibility(View.GONE);
                            }

                            // A non-empty detail URL is loaded as a page (type 2). Otherwise the
                            // content field is passed through Html.fromHtml. Converting the result
                            // to a String gives its text with tags parsed out and entities
                            // decoded, and that text is loaded as HTML (type 1).
                            if(resBean.getData().getDetailUrl() != null && !resBean.getData().getDetailUrl().equals("")){
                                initWebHtml(resBean.getData().getDetailUrl(),2);
                            }else {
                                initWebHtml(String.valueOf(Html.fromHtml(resBean.getData().getPdnrXxnr())),1);
                            }
                        }else if (resBean.getCode() == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resBean.getCode() == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(resBean.getMsg());
                        }
                    } else {
                        // Retrofit gives a null body() for non-2xx HTTP responses, so HTTP errors
                        // end up here with a generic toast.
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
     * 获取点赞 收藏信息
     */
    private void getZanInfo() {
        // The request sends an empty map as its parameters. The item value goes as a separate
        // argument to newszanInfo.
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.newszanInfo(Utils.getHead(), xwid, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean resBean = JsonTool.parseObject(res, ZanInfoBean.class);
                        if (resBean.getCode() == 0) {
                            if (resBean.getData()!=null){

                                // These four fields are the baseline that the later like and
                                // collect toggles adjust locally by plus or minus one.
                                isCollect = resBean.getData().isFavourit();
                                isgood = resBean.getData().isZan();
                                collectnum = resBean.getData().getFavouritNum();
                                zannum   = resBean.getData().getZanNum();
                                // Both labels are updated under this one check, so tv_collect_num
                                // being bound is treated as a sign that tv_good_num is bound too.
                                if (tv_collect_num != null){
                                    tv_good_num.setText(""+String.valueOf(zannum));
                                    tv_collect_num.setText(""+String.valueOf(collectnum));
                                }

                                // Each icon is chosen from the reply state, so a stale icon from a
                                // previous toggle is replaced whenever this reply arrives.
                                if (isCollect){
                                    iv_collect.setImageResource(R.drawable.ic_has_collect);
                                }else {
                                    iv_collect.setImageResource(R.drawable.ic_no_collect);
                                }
                                if (isgood){
                                    iv_good.setImageResource(R.drawable.ic_good);
                                }else {
                                    iv_good.setImageResource(R.drawable.ic_no_good);
                                }
                            }
                        } else if (resBean.getCode() == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resBean.getCode() == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(resBean.getMsg());
                        }

                    } else {
                        // A null body also leaves isCollect and isgood at false, so the first tap
                        // on either icon sends the "add" request.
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
     * 按type加载内容：1为HTML文本，其他为网址
     */
    private void initWebHtml(String html, Integer type){
        // Installs a new chrome client each time this runs. It drives the loading indicator from
        // page progress and moves HTML5 full-screen video into flVideoContainer and back.
        mWebView.setWebChromeClient(new WebChromeClient(){
            CustomViewCallback mCallback;
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                Log.e("newProgress",""+newProgress);
                // Every progress report calls showLodding, and only a report at 100 or more calls
                // hideLodding. Intermediate reports therefore keep the indicator up until the page
                // completes.
                showLodding();
                if (newProgress >= 100)
                {
                    hideLodding();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("ToVmp", "onShowCustomView");
                NavigationActivity.mTabLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                mCallback = callback;

                super.onShowCustomView(view, callback);
            }
            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                NavigationActivity.mTabLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();

                super.onHideCustomView();
            }

        });

        // Enables DOM storage and JavaScript for the loaded content, and lets scripts open windows
        // without a user gesture.
        mWebView.getSettings().setDomStorageEnabled(true);//打开本地缓存提供JS调用
        mWebView.getSettings().setJavaScriptEnabled(true);//开启javascript
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片

        // A wide viewport together with overview mode zooms the page out to fit its width on
        // screen. NARROW_COLUMNS makes text columns fit the screen width, and zoom is turned off.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);

        // Starts the page at 50 percent scale.
        mWebView.setInitialScale(50);

        mWebView.setHorizontalScrollBarEnabled(false);//用于设置webview水平滚动条是否显示，true为显示，false为不显示
        mWebView.setVerticalScrollBarEnabled(false);//用于设置webview垂直滚动条是否显示，true为显示，false为不显示
        // Type 1 raises the text size to the largest setting and loads the string directly. With a
        // null base URL, relative links and resources inside the HTML do not resolve against any
        // server. Every other type treats the string as a URL.
        if (type ==1){
            mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }else {
            mWebView.loadUrl(html);
        }
    }

    /**
     * 上报阅读时长
     */
    private void dsydsc() {
        HashMap<String, String> map = new HashMap<>();
        // readTime is read once here on the main thread and sent as whole seconds. For example, a
        // value of 45 is sent as the text "45".
        map.put("ydsc", String.valueOf(readTime));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.dsydsc(Utils.getHead(), String.valueOf(xwid), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        RecordReadTimeBean resBean = JsonTool.parseObject(res, RecordReadTimeBean.class);
                        // No reply code changes anything on screen. Only a null body produces a
                        // toast, and only a transport failure reaches onFailure.
                        int resCode = resBean.getCode();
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
     * 上报阅读时长
     */
    private void ydsc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ydsc", String.valueOf(readTime));
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.ydsc(Utils.getHead(), String.valueOf(xwid), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        RecordReadTimeBean resBean = JsonTool.parseObject(res, RecordReadTimeBean.class);
                        int resCode = resBean.getCode();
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
     * 点赞
     */
    private void postgood() {
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.newsclickGood(Utils.getHead(), xwid, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean resBean = JsonTool.parseObject(res, ZanInfoBean.class);
                        int resCode = resBean.getCode();
                        if (resCode == 0) {
                            // The flag is set before the icon and count are updated, so the next
                            // tap sends ungood even if the icon view is missing.
                            isgood = true;
                            if (iv_good != null){
                                iv_good.setImageResource(R.drawable.ic_good);
                            }

                            zannum ++;
                            tv_good_num.setText(""+String.valueOf(zannum));

                        } else if (resCode == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resCode == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(resBean.getMsg());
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
     * 取消点赞
     */
    private void ungood() {
        // Mirror of postgood. On code 0 it clears isgood, shows the unliked icon, and lowers the
        // local count. For example, 6 becomes 5.
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.newsunclickGood(Utils.getHead(), xwid, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean resBean = JsonTool.parseObject(res, ZanInfoBean.class);
                        int resCode = resBean.getCode();
                        if (resCode == 0) {
                            isgood = false;
                            if (iv_good != null){
                                iv_good.setImageResource(R.drawable.ic_no_good);
                            }

                            zannum --;

                            tv_good_num.setText(""+String.valueOf(zannum));

                        }else if (resCode == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resCode == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(resBean.getMsg());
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
     * 获取评论
     */
    public void  getNewscommentList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("xwid", xwid);
        map.put("pageNum", String.valueOf(pagenum));
        map.put("size", String.valueOf(pageSize));

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.getnewscommentList(Utils.getHead(), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewsCommentBean resBean = JsonTool.parseObject(res, NewsCommentBean.class);
                        int resCode = resBean.getCode();
                        if (resCode == 0) {
                            // The list update happens inside this check too, so records reach the
                            // adapter only when tv_data is bound.
                            if (tv_data != null) {
                                // Both branches apply the same rule: fewer records than pageSize
                                // means the end was reached and the label shows all opinions have
                                // been displayed. A full page shows the tap-to-load text. For
                                // example, 4 records with size 6 ends the list, while exactly 6
                                // keeps the label, and a later tap that returns 0 records ends it.
                                if (pagenum == 1) {
                                    if (resBean.getData().getRecords().size() < pageSize) {
                                        tv_data.setText("已显示全部观点");
                                    } else {
                                        tv_data.setText("点击加载");

                                    }
                                } else {
                                    if (
                                            resBean.getData().getRecords().size() < pageSize
                                    ) {
                                        tv_data.setText("已显示全部观点");
                                    } else {
                                        tv_data.setText("点击加载");
                                    }
                                }
                                // Hands the page's records to the adapter together with the
                                // refresh flag, which tells the adapter whether this update came
                                // from the first load or from load-more.
                                courseCommentAdapter.addmListnews(resBean.getData().getRecords(), refresh);
                            }

                        }else if (resCode == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resCode == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(resBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(resBean.getMsg());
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
     * 收藏
     */
    private void collectCourse() {
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.newsstoreup(Utils.getHead(), xwid, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        int resCode = loginBean.getCode();
                        // Unlike postgood, the flag here is set only when iv_collect is bound,
                        // because it sits inside the same check as the icon change.
                        if (resCode == 0) {
                            if (iv_collect != null){
                                iv_collect.setImageResource(R.drawable.ic_has_collect);
                                isCollect = true;
                                collectnum ++;
                                tv_collect_num.setText(""+String.valueOf(collectnum));
                            }

                        }else if (resCode == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(loginBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else if (resCode == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(loginBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(loginBean.getMsg());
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
     * 取消收藏
     */
    private void uncollectCourse() {
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())//增加Chuck监听
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        apiUrl.newsunStoreup(Utils.getHead(), xwid, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LoginBean loginBean = JsonTool.parseObject(res, LoginBean.class);
                        int resCode = loginBean.getCode();
                        if (resCode == 0) {
                            if (iv_collect != null){
                                iv_collect.setImageResource(R.drawable.ic_no_collect);
                                isCollect = false;
                                collectnum --;
                                tv_collect_num.setText(""+String.valueOf(collectnum));
                            }

                        } else if (resCode == 500210){
                            if (iv_fm != null){
                                ToastUtils.showShort(loginBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        }else if (resCode == 500211){
                            if (iv_fm != null){
                                ToastUtils.showShort(loginBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(NewsDeailActivity.this, LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(loginBean.getMsg());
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            default:
                break;
        }

    }

    /**
     * Jzvd.backPress returns true when the player consumed the press, such as by leaving its
     * full-screen mode. In that case the activity stays open. Otherwise normal back handling
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pauses any playing Jzvd video when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Stops the counting loop, sends the accumulated seconds to the endpoint chosen by the "type"
     * extra, then releases every Jzvd player. The report is enqueued after super.onDestroy, so its
     * callback may run after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        record = false;
        if (getIntent().getStringExtra("type").equals("dsjz")) {
            dsydsc();
        }else {
            ydsc();
        }
        Jzvd.releaseAllVideos();
    }
}
