/*
 * Shows a server-configured splash screen and then always hands off to LoginActivity. onCreate
 * fixes portrait orientation and inflates the layout, then inintView binds the views and calls
 * getsplash. getsplash fires one asynchronous request: if the returned address contains "MP4",
 * playVedio plays it and its completion opens login; otherwise Glide shows the address as an image
 * and skipCountDown waits keepTime seconds. Any error response, empty data or network failure goes
 * straight to login, and tapping tv_tg skips ahead by cancelling downTimer.
 */
package com.soldevex.wyxy.ui.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.SplashBean;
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

public class SplashActivity extends BaseActivity {
    private ImageView iv_splash;
    private TextView tv_tg;
    private CountDownTimer downTimer;
    /**
     * Raw response text, kept as a field after the callback reads it, since the body stream can be
     * read only once.
     */
    private String res;
    private static final String TAG = "RetroftUser";
    /**
     * Assigned in inintView before the request is sent, so the callbacks can check it against
     * null.
     */
    VideoView vv;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        inintView();
    }

    private void inintView() {
        vv=findViewById(R.id.videoView);
        iv_splash=findViewById(R.id.iv_splash);
        tv_tg=findViewById(R.id.tv_tg);
        // Must follow the findViewById calls, because the response callbacks write to vv,
        // iv_splash and tv_tg.
        getsplash();

    }


    private void getsplash() {
        HashMap<String,String> param=new HashMap<>();
        // A new client is built on each call, with ChuckInterceptor attached so the app can record
        // and inspect its HTTP traffic.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app-server.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.startInfo(Utils.getHead(), param);
        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // views and start activities directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses, so an HTTP error takes
                    // the "data not found" branch.
                    if (response.body() != null) {
                        // string() reads the whole stream and can throw IOException, which is the
                        // reason for the surrounding catch.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        SplashBean splashBean = JsonTool.parseObject(res, SplashBean.class);
                        if (splashBean.getCode() == 0) {
                            if (splashBean.getData()!=null){
                                String data = splashBean.getData().getAddr();
                                // The test is case-sensitive, so an address containing "mp4" in
                                // lowercase falls through to the image branch.
                                if (data != null && data.contains("MP4")){
                                    vv.setVisibility(View.VISIBLE);
                                    String target = "https://app-server.example:8802/file" + data;
                                    Log.i("playsdad",target);
                                    playVedio(target);
                                }else {
                                    if (data!=null){
                                       // the file key follows the '*' in the address
                                       String photo= data.substring(data.indexOf("*")+1);
                                       data="https://app-server.example:8080/je/document/down?fileKey="+photo;
                                    }
                                    Log.i("piccc",String.valueOf(data));
                                    RequestOptions requestOptions = new RequestOptions()
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                                    // Glide is given the application context, so this load follows
                                    // the application's lifecycle rather than this activity's.
                                    Glide.with(MyApplication.getContext()).load(data).apply(requestOptions).into(iv_splash);
                                    // Only the image branch starts the timer; the video branch
                                    // leaves downTimer null and depends on playback completion
                                    // instead.
                                    skipCountDown(splashBean.getData().getKeepTime());

                                }

                                    // The skip button is wired in both branches, so the user can
                                    // leave during a video or during an image countdown.
                                    tv_tg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                                        startActivity(intent);
                                        // This null check is needed because downTimer is never
                                        // created when a video is playing.
                                        if (downTimer != null) {
                                            downTimer.cancel();
                                        }
                                        finish();
                                    }
                                });

                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        } else if (splashBean.getCode()==500210){
                            if (vv!=null){
                                ToastUtils.showShort(splashBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else if (splashBean.getCode()==500211){
                            if (vv!=null){
                                ToastUtils.showShort(splashBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else{
                            ToastUtils.showShort(splashBean.getMsg());
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure still sends the user to login, so the splash
                // never blocks startup.
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    private void playVedio(String url) {
        vv.setVideoPath(url);
        vv.start();
        //准备好的回掉
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(false);
            }
        });
        //监听播放完成
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void skipCountDown(Integer time) {
        Log.i("launcher","开始计时  time == "+time);
        // keepTime is in seconds, so a value of 3 gives 3000 ms, with a tick each second; onTick
        // does nothing and only onFinish acts.
        downTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // The timer is kept in downTimer so the skip click can cancel it and a second
        // LoginActivity is not started.
        downTimer.start();
    }


}
