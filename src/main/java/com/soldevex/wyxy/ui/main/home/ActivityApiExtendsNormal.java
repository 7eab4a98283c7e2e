/*
 * Plays a video named by the "wdurl" intent extra. When launched with "from" 4 it also shows the
 * play count, the time already watched and the course length, and reports the watch position to
 * the server as the screen is destroyed. onCreate sets up the labels for the launch mode and
 * starts playback. It then starts a thread that prepares a MediaPlayer on the same URL, which
 * fills totaltime and the course-length label. kjcallBack, called only from onDestroy, reads
 * totaltime or the player's current position, turns it into a PostCallBackBean and posts it
 * without waiting for the result.
 */
package com.soldevex.wyxy.ui.main.home;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.PostCallBackBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityApiExtendsNormal extends BaseActivity {
    private static final String TAG = "RetroftUser";
    private String res;
    /**
     * Document id taken from the "did" extra in mode 4 and sent as DocID in the watch report; it
     * stays empty in other modes.
     */
    private String did = "";
    JzvdStd jzvdStd = null;
    /**
     * Play count from the "xxcs" extra; -1 means the extra was absent.
     */
    private Integer xxcs = -1;
    /**
     * Course length in whole seconds, written by the duration thread and read in kjcallBack; it
     * stays 0 if that thread has not finished or found no duration.
     */
    private Long totaltime = 0l;
    private TextView tv_play_cs;
    private TextView tv_time;
    private TextView tv_watch_time;
    private String planId;
    /**
     * Static, so one value is shared by all instances; it holds the seconds already watched, taken
     * from the "sn" extra.
     */
    public static Integer watchTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extends_normal);
        tv_play_cs= findViewById(R.id.tv_play_cs);
        jzvdStd = findViewById(R.id.videoplayer);
        tv_time= findViewById(R.id.tv_time);
        tv_watch_time= findViewById(R.id.tv_watch_time);
        // "from" selects the mode: 4 shows the counters and 3 hides them. Any other value leaves
        // the labels visible and Jzvd.proccesschangeopen as it was, because that field is static.
        if (getIntent().getIntExtra("from", -1) == 4) {
            did = getIntent().getStringExtra("did");
            xxcs = getIntent().getIntExtra("xxcs", -1);
            tv_play_cs.setText("播放次数："+xxcs);
            watchTime = getIntent().getIntExtra("sn",0);
            // Each mode-4 launch resets the stored "watchtime" preference to 0.
            SPUtil.setInt("watchtime",0);
            // Formats seconds as mm:ss, padding each part with a zero when it is 9 or less. For
            // example, 125 s gives 125%60=5 and 125/60=2, both padded, so the label reads "02:05".
            // Minutes are not wrapped into hours, so 6000 s shows as "100:00".
            if (watchTime%60>9){
                if (watchTime/60>9) {
                    String wtime = watchTime / 60 + ":" + watchTime % 60;
                    tv_watch_time.setText("已观看时长："+wtime);
                }else {
                    String wtime = "0"+watchTime / 60 + ":" + watchTime % 60;
                    tv_watch_time.setText("已观看时长："+wtime);
                }
            }else {
                if (watchTime/60>9) {
                    String wtime = watchTime / 60 + ":0" + watchTime % 60;
                    tv_watch_time.setText("已观看时长："+wtime);
                }else {
                    String wtime = "0"+watchTime / 60 + ":0" + watchTime % 60;
                    tv_watch_time.setText("已观看时长："+wtime);
                }
            }
            // Jzvd.proccesschangeopen is set true only when the play count is positive, so a count
            // of 0 or a missing count (-1) sets it false.
            if (xxcs > 0) {
                Jzvd.proccesschangeopen = true;
            } else {
                Jzvd.proccesschangeopen = false;
            }
        }else if (getIntent().getIntExtra("from", -1) == 3){
            tv_play_cs.setVisibility(View.GONE);
            tv_watch_time.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            Jzvd.proccesschangeopen = false;
        }
        setTitleTV(this, true, getIntent().getStringExtra("title"), "", null, 0);
        // The player is only set up when a URL is supplied, but startVideo below is called either
        // way.
        if (getIntent().getStringExtra("wdurl") != null) {
            jzvdStd.setUp(getIntent().getStringExtra("wdurl")
                    , getIntent().getStringExtra("title"), Jzvd.SCREEN_NORMAL);
        }
        jzvdStd.startVideo();
        // Read the video duration in the background to show the course length
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no URL the thread ends at once, and totaltime stays 0.
                if (getIntent().getStringExtra("wdurl") == null) {
                    return;
                }
                try {
                    // prepare() blocks until the source is read, which is why this runs off the UI
                    // thread.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    String vediouri = getIntent().getStringExtra("wdurl");
                    Log.i("vediouri",vediouri);
                    mediaPlayer.setDataSource(vediouri);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    if (duration != 0) {
                        // Milliseconds are truncated to whole seconds, so 90500 ms becomes 90 s
                        // and displays as "01:30" through the same padding rules as the watched
                        // time.
                        Integer vediotime = duration / 1000;
                        totaltime = Long.valueOf(vediotime);
                        if (vediotime%60>9){
                            if (vediotime/60>9) {
                                String wtime = vediotime / 60 + ":" + vediotime % 60;
                                // Views may only be touched on the UI thread, so each formatted
                                // label is posted back with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time.setText("课程时长："+wtime);
                                    }
                                });
                            }else {
                                String wtime = "0"+vediotime / 60 + ":" + vediotime % 60;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time.setText("课程时长："+wtime);
                                    }
                                });
                            }
                        }else {
                            if (vediotime/60>9) {
                                String wtime = vediotime / 60 + ":0" + vediotime % 60;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time.setText("课程时长："+wtime);
                                    }
                                });
                            }else {
                                String wtime = "0"+vediotime / 60 + ":0" + vediotime % 60;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time.setText("课程时长："+wtime);
                                    }
                                });
                            }
                        }
                        mediaPlayer.release();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onBackPressed() {

        // If the player handles the back press itself, the activity's default handling (finishing)
        // is skipped.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
                Jzvd.goOnPlayOnPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report is sent before releaseAllVideos so that the player's finished flag and
        // position can still be read.
        if (getIntent().getIntExtra("from", -1) == 4 ) {
            kjcallBack();
        }
        Jzvd.releaseAllVideos();
    }

    /**
     * Builds the watch report: PageCount is always 1, and PageIndex and PageTime both carry
     * seconds.
     */
    private void kjcallBack() {
        PostCallBackBean postCallBackBean = new PostCallBackBean();
        postCallBackBean.setDocID(did);
        postCallBackBean.setPageCount(1);
        // A finished video reports its full length from totaltime. Otherwise it reports the
        // current position, for example 75400 ms becomes 75.
        if (jzvdStd.getFinished()) {
            postCallBackBean.setPageIndex(Integer.parseInt(String.valueOf(totaltime)));
            postCallBackBean.setPageTime(totaltime);
        } else {
            postCallBackBean.setPageIndex(Integer.parseInt(String.valueOf(jzvdStd.getCurrentPositionWhenPlaying() / 1000L)));
            postCallBackBean.setPageTime(jzvdStd.getCurrentPositionWhenPlaying() / 1000L);
        }

        // The user id comes from the "userid" preference and falls back to an empty string.
        postCallBackBean.setUserID(SPUtil.getString("userid", ""));
        String json = new Gson().toJson(postCallBackBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // A new client is built for each call, with Chuck's interceptor added so requests can be
        // inspected.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();
        ApiUrl request = retrofit.create(ApiUrl.class);
        retrofit2.Call<ResponseBody> call = request.viewCallback(Utils.getHead(), body);
        // The call runs asynchronously while the activity is being destroyed. The response is
        // ignored, and a failure is only logged and shown as a toast.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Log.e("RetroftUser", "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }

        });
    }
}
