/*
 * Shows one training item picked by the "pxid" intent extra and lets the user check in, like it,
 * comment on it and open its exam. onCreate enqueues six Retrofit calls. Their callbacks run on
 * the main thread in whatever order the responses arrive, and they fill the views and write shared
 * fields: the detail call sets isqd, qdway, lat, lon, qdfw and XxpxPcqd, pxsjRecord sets the slot
 * list data, and checkinRecord sets hasqdTimes. A cl_qd click reads those fields to pick either a
 * QdDialog with flag 1, 2 or 3 or a TipDescDialog, so a tap made before the responses land sees
 * the defaults. Liking toggles between postgood and ungood, and comments page through
 * getOfflinecommentList.
 */
package com.soldevex.wyxy.ui.main.home.learn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CommentListBean;
import com.soldevex.wyxy.data.bean.LearnDetailBean;
import com.soldevex.wyxy.data.bean.QdRecordBean;
import com.soldevex.wyxy.data.bean.QdTimeBean;
import com.soldevex.wyxy.data.bean.ZanInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.CourseCommentAdapter;
import com.soldevex.wyxy.ui.adpter.QdDataAdapter;
import com.soldevex.wyxy.ui.adpter.QdRecordAdapter;
import com.soldevex.wyxy.ui.adpter.QdTimeAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.BotInputCommentDialog;
import com.soldevex.wyxy.ui.dailog.QdDialog;
import com.soldevex.wyxy.ui.dailog.TipDescDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own click listener: onClick handles tv_data (next comment page), editText (comment
 * input), cl_qd (check-in) and iv_good (like toggle).
 */
public class LearnDeailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Exam block. It is hidden when the detail has no sjid; otherwise it is shown and gets a click
     * listener that opens KsDetailActivity.
     */
    private ConstraintLayout cl_ks;

    /**
     * Trimmed id from the launching intent. It is the path value for the detail, record, like and
     * unlike calls, the "kcids" value for like info and the "pxid" value for the comment list.
     */
    private String pxid;

    private TextView tv_people;

    /**
     * Exam status label, set from getKszt and the exam start time in the detail response.
     */
    private TextView tv_state2;

    private ImageView iv_fm;

    /**
     * Tap target for check-in; its click runs the slot matching in onClick.
     */
    private ImageView cl_qd;

    /**
     * Log tag shared by the success and failure logs of every request callback.
     */
    private static final String TAG = "RetroftUser";


    /**
     * Receives each comment page through addmList; created in init with the arguments this and 2.
     */
    CourseCommentAdapter courseCommentAdapter;


    /**
     * Holds the body text of the most recent response; every callback overwrites it, so it only
     * stays valid within the callback that set it.
     */
    private String res;

    private TextView tv_title;

    private TextView tv_time;

    private TextView tv_address;

    private TextView tv_ctitle;

    private TextView tv_state;

    private TextView tv_teacher;

    private RecyclerView rv_xxzl;

    private RecyclerView rv_qdjl;

    private RecyclerView rv_qd_time;

    private ImageView iv_nojydata;

    private ImageView iv_noqddata;

    private TextView tv_zwjy;

    /**
     * This field and the three below are written twice: by the detail response (start and end
     * only) and by a tap on a time-slot row. Whichever runs last wins.
     */
    private String qdstarttime;

    private String qdendtime;

    private  String stoptime;

    private String fid;

    private ImageView iv_good;

    private ImageView iv_collect;

    private TextView tv_good_num;

    private TextView tv_name;

    /**
     * Id passed to the comment dialog; it stays null until the detail response arrives.
     */
    private String pxglXxpxId;

    /**
     * Check-in enabled flag from isXxpxQdxxqy. Until the detail arrives it is false, so an early
     * cl_qd tap shows the "no check-in needed" tip.
     */
    private Boolean isqd=false;

    /**
     * Allowed check-in methods as a string. When from is "0" it is tested with contains("0"),
     * otherwise with contains("1"); the empty default fails both tests.
     */
    private String qdway="";

    /**
     * Value from getXxpxPcqd that is only passed on to QdDialog; it is null before the detail
     * response.
     */
    private Integer XxpxPcqd;

    /**
     * Set from like info alongside collectnum; neither is shown on screen by this class.
     */
    private Boolean isCollect=false;

    /**
     * Current like state. It picks ungood or postgood on an iv_good tap and flips only when the
     * server answers code 0.
     */
    private Boolean isgood=false;

    private Integer collectnum=0;

    /**
     * Like count shown in tv_good_num. It is loaded once by getZanInfo and then adjusted locally
     * by plus or minus one per successful like or unlike.
     */
    private Integer zannum=0;

    private TextView tv_qdjl;

    private TextView tv_data;
    /**
     * One-based comment page index. A tv_data tap increments it, and getOfflinecommentList resets
     * it to 1 whenever refresh is true.
     */
    private Integer pagenum=1;
    /**
     * Page size sent as "size". A page with fewer than 6 records is treated as the last page.
     */
    private Integer pageSize=6;

    private TextView tv_kstime;
    private TextView tv_jstime;


    /**
     * Adapter for the rv_xxzl list, filled by jyRecord.
     */
    QdDataAdapter qdDataAdapter;

    /**
     * Adapter for the rv_qdjl list, filled by checkinRecord.
     */
    QdRecordAdapter qdRecordAdapter;

    /**
     * Adapter for the rv_qd_time slot list, filled by pxsjRecord and given hasqdTimes by
     * checkinRecord.
     */
    QdTimeAdapter qdTimeAdapter;
    /**
     * Comment list view, backed by courseCommentAdapter.
     */
    private RecyclerView mplRecycleView;



    /**
     * Order matters: the permission request and the extras come first, then the six requests are
     * enqueued, then init() binds the views. Retrofit delivers callbacks on the main thread only
     * after onCreate returns, so the views are bound before any response touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acticity_learn_detail);

        // Location permission is requested up front only if it is not granted and the system says
        // no rationale is needed. Otherwise nothing is asked here, and QdDialog can ask later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // 判断是否需要向用户解释，为什么要申请该权限；无需解释时才直接请求
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},// 权限组
                        1);// 自定义常量，requestCode
            }

        }
        // The "pxid" extra is required: if it is missing, trim() is called on null and throws
        // NullPointerException.
        pxid=getIntent().getStringExtra("pxid");
        pxid=pxid.trim();
        // Without a "from" extra the field keeps its initializer value "0", which selects the
        // in-app check-in rule in onClick.
        if (getIntent().getStringExtra("from")!=null){
            from=getIntent().getStringExtra("from");
        }
        // These calls run in parallel. The cl_qd handler needs the detail, checkinRecord and
        // pxsjRecord responses to have arrived before it can decide correctly.
        getZanInfo();
        getLearnDeail();
        checkinRecord();
        jyRecord();
        pxsjRecord();
        getOfflinecommentList();
        SetBgUtils.setAndroidNativeLightStatusBar(this,true);
        setTitleTVT(this,true,"详情","",null,0);
        // Sets up lists, adapters and click listeners; it must run before any request callback,
        // which the main-thread delivery ensures.
        init();
    }

    /**
     * onResume also runs right after onCreate, so the first display sends two detail requests.
     * Later resumes, such as returning from KsDetailActivity, reload the exam status and the
     * check-in settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据
        getLearnDeail();
    }




    /**
     * Binds every view field, gives each list a vertical LinearLayoutManager, creates the four
     * adapters and registers this activity as the click listener.
     */
    private void init() {
        this.tv_people=findViewById(R.id.tv_people);
        this.tv_state2=findViewById(R.id.tv_state2);
        this.tv_title=findViewById(R.id.tv_title);
        this.cl_ks=findViewById(R.id.cl_ks);
        this.tv_kstime=findViewById(R.id.tv_kstime);
        this.tv_jstime=findViewById(R.id.tv_jstime);
        this.iv_fm=findViewById(R.id.iv_fm);
        this.cl_qd=findViewById(R.id.cl_qd);


        this.iv_nojydata=findViewById(R.id.iv_nojydata);
        this.iv_noqddata=findViewById(R.id.iv_noqddata);

        this.tv_zwjy=findViewById(R.id.tv_zwjy);
        this.tv_qdjl=findViewById(R.id.tv_qdjl);

        this.editText=findViewById(R.id.editText);
        this.iv_good=findViewById(R.id.iv_good);
        this.tv_data=findViewById(R.id.tv_data);
        this.iv_collect=findViewById(R.id.iv_collect);
        this.tv_good_num=findViewById(R.id.tv_good_num);

        this.tv_name=findViewById(R.id.tv_name);
        this.tv_teacher=findViewById(R.id.tv_teacher);
        this.tv_ctitle=findViewById(R.id.tv_ctitle);
        this.tv_state=findViewById(R.id.tv_state);
        this.tv_time=findViewById(R.id.tv_time);
        this.tv_address=findViewById(R.id.tv_address);

        this.mplRecycleView = findViewById(R.id.mplRecycleView);
        this.rv_xxzl=findViewById(R.id.rv_xxzl);
        this.rv_qdjl=findViewById(R.id.rv_qdjl);
        this.rv_qd_time=findViewById(R.id.rv_qd_time);
        rv_qdjl.setLayoutManager(new LinearLayoutManager(this));

        rv_xxzl.setLayoutManager(new LinearLayoutManager(this));
        rv_qd_time.setLayoutManager(new LinearLayoutManager(this));
        mplRecycleView.setLayoutManager(new LinearLayoutManager(this));
        courseCommentAdapter = new CourseCommentAdapter(LearnDeailActivity.this, 2);

        qdRecordAdapter=new QdRecordAdapter(this);
        qdDataAdapter=new QdDataAdapter(this);
        // A slot-row tap with focus "1" copies that row's times and fid from data. Position is
        // valid only while data and the adapter hold the same list, which pxsjRecord arranges by
        // passing both the same response list.
        qdTimeAdapter=new QdTimeAdapter(this, new OnClickListener() {
            @Override
            public void onClick(Integer position, String focus) {
                if (focus.equals("1")){
                    qdstarttime=data.get(position).getStartTime();
                    qdendtime=data.get(position).getEndTime();
                    stoptime=data.get(position).getStopTime();
                    fid=data.get(position).getFid();

                }
            }
        });
        // Each adapter is attached once here; later responses only replace or append their
        // contents.
        mplRecycleView.setAdapter(courseCommentAdapter);
        rv_qdjl.setAdapter(qdRecordAdapter);
        rv_xxzl.setAdapter(qdDataAdapter);
        rv_qd_time.setAdapter(qdTimeAdapter);



        // iv_collect is registered but onClick has no case for it, so its taps fall through the
        // switch.
        this.cl_qd.setOnClickListener(this);
        this.iv_collect.setOnClickListener(this);
        this.iv_good.setOnClickListener(this);
        this.editText.setOnClickListener(this);
        this.tv_data.setOnClickListener(this);

    }


    /**
     * "0" unless the intent sets "from". It decides whether qdway must contain "0" or "1" for a
     * check-in to go ahead.
     */
    private String from="0";


    /**
     * True means the next comment load resets to page 1 and is passed to addmList as true; a
     * tv_data tap sets it to false so the pages that follow append.
     */
    public Boolean refresh=true;



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Loads the next page: pagenum goes, for example, from 1 to 2 and refresh becomes
            // false, so getOfflinecommentList keeps the page number and appends.
            case R.id.tv_data:
                pagenum++;
                refresh=false;
                getOfflinecommentList();
                break;

            // Debounced through IntentUtils.isFastDoubleClick so a double tap does not open two
            // comment dialogs.
            case R.id.editText:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                } else {
                    inputdailog();
                }
                break;

            // Check-in runs through three gates: isqd must be true, then qdway must contain "0"
            // (when from is "0") or "1" (otherwise), then the current time is matched against the
            // slots in data.
            case R.id.cl_qd:
                if ("0".equals(from)){
                    if (isqd){
                        if (qdway.contains("0")){
                            //获取时间戳
                            Long nowtime = System.currentTimeMillis();
                            int index=-1;
                            String qdtime="";
                            //匹配签到时间
                            for (int i = 0; i < data.size(); i++) {
                                if((nowtime >=Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime())))&&(nowtime<= Long.valueOf(Utils.getTimeMillis(data.get(i).getEndTime())))){
                                    qdtime=data.get(i).getFid();
                                    index=i;
                                }
                            }
                            // A slot contains now. Its start, end and stop are reparsed so they
                            // can be compared with now and with the recorded check-in times.
                            if (index!=-1){
                                Long startTime = Long.valueOf(Utils.getTimeMillis(data.get(index).getStartTime()));
                                Long endtime = Long.valueOf(Utils.getTimeMillis(data.get(index).getEndTime()));
                                Long stopTime = Long.valueOf(Utils.getTimeMillis(data.get(index).getStopTime()));


                                Log.i("curTime",String.valueOf(nowtime));
                                Log.i("startTime",String.valueOf(startTime));
                                Log.i("endtime",String.valueOf(endtime));
                                Log.i("stopTime",String.valueOf(stopTime));


                                // Local flag, separate from the field of the same name. It becomes
                                // true if any recorded check-in time from hasqdTimes falls within
                                // this slot's start..end.
                                Boolean isqd=false;

                                for (int r = 0; r < hasqdTimes.size(); r++) {
                                    if ((hasqdTimes.get(r)>=startTime)&&hasqdTimes.get(r)<=endtime
                                    ){
                                        isqd=true;
                                    }
                                }

                                // Priority is already checked in (flag 3), then within start..stop
                                // (flag 1), then within stop..end (flag 2). Example: start 09:00,
                                // stop 09:15, end 09:30, now 09:20 and no record gives flag 2;
                                // with a record at 09:05, flag 3 wins.
                                if (isqd)
                                {
                                    //已签到
                                    qddailog(qdtime,3);
                                    return;
                                }else if ((nowtime >=startTime)&&(nowtime<= stopTime)){

                                    //签到中
                                    qddailog(qdtime,1);
                                    return;
                                }
                            //超时
                                else if (nowtime>stopTime&&nowtime<=endtime){
                                    qddailog(qdtime,2);
                                    return;

                                }
//                              不在签到时间范围
                            else {
                                    // Fallback tip selection. It treats data as ordered by start
                                    // time and uses the first slot, the last slot, or the first
                                    // slot starting after now.
                                    Long last=0l;
                                    Long firstTime=0l;

                                    // An empty slot list shows the same tip as a disabled
                                    // check-in.
                                    if (data.size()>0){
                                        firstTime=Long.valueOf(Utils.getTimeMillis(data.get(0).getStartTime()));
                                        last=Long.valueOf(Utils.getTimeMillis(data.get(data.size()-1).getStartTime()));
                                        if (nowtime<firstTime){
                                            TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(0).getStartTime() + "-" +data.get(0).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                            tipDescDialog.show();
                                            tipDescDialog.hideBtn();
                                        }else if (nowtime>last){
                                            TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(data.size()-1).getStartTime() + "-" +data.get(data.size()-1).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                            tipDescDialog.show();
                                            tipDescDialog.hideBtn();
                                        }else {
                                            for (int i=0;i<data.size();i++){
                                                 if (nowtime<Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime()))){
                                                     TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(i).getStartTime() + "-" +data.get(i).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                                     tipDescDialog.show();
                                                     tipDescDialog.hideBtn();
                                                     return;
                                                 }

                                            }
                                        }
                                    }else {
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }

                                }
                            }else {
                                // No slot contains now. Before the first start, the tip shows the
                                // first slot. After the last slot's start (its start, not its
                                // end), the tip shows the last slot. Otherwise it shows the first
                                // slot still to come. Example: slots start 09:00 and 14:00, now
                                // 12:00, so the tip shows the 14:00 slot.
                                Long last=0l;
                                Long firstTime=0l;

                                // If pxsjRecord has not answered yet, data is still the empty
                                // initial list, so the user sees the "no check-in needed" tip even
                                // when check-in is enabled.
                                if (data.size()>0){
                                    firstTime=Long.valueOf(Utils.getTimeMillis(data.get(0).getStartTime()));
                                    last=Long.valueOf(Utils.getTimeMillis(data.get(data.size()-1).getStartTime()));
                                    if (nowtime<firstTime){
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(0).getStartTime() + "-" +data.get(0).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }else if (nowtime>last){
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(data.size()-1).getStartTime() + "-" +data.get(data.size()-1).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }else {
                                           // The return stops after the first upcoming slot so
                                           // only one tip opens.
                                           for (int i=0;i<data.size();i++){
                                               if (nowtime<Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime()))){
                                                   TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(i).getStartTime() + "-" +data.get(i).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                                   tipDescDialog.show();
                                                   tipDescDialog.hideBtn();
                                                   return;
                                               }

                                           }
                                    }
                                }else {
                                    TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                                    tipDescDialog.show();
                                    tipDescDialog.hideBtn();
                                }
                            }

                        }else {
                            TipDescDialog tipDescDialog = new TipDescDialog(this, "请进行扫码签到");
                            tipDescDialog.show();
                            tipDescDialog.hideBtn();
                        }

                    }else {
                        TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                        tipDescDialog.show();
                        tipDescDialog.hideBtn();
                    }

                }else {
                   if (isqd){
                        // Here "1" in qdway permits the in-app flow.
                        if (qdway.contains("1")){
                            //获取时间戳
                            Long nowtime = System.currentTimeMillis();
                            int index=-1;
                            String qdtime="";
                            //匹配签到时间
                            for (int i = 0; i < data.size(); i++) {
                                if((nowtime >=Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime())))&&(nowtime<= Long.valueOf(Utils.getTimeMillis(data.get(i).getEndTime())))){
                                    qdtime=data.get(i).getFid();
                                    index=i;
                                }
                            }
                            if (index!=-1){
                                Long startTime = Long.valueOf(Utils.getTimeMillis(data.get(index).getStartTime()));
                                Long endtime = Long.valueOf(Utils.getTimeMillis(data.get(index).getEndTime()));
                                Long stopTime = Long.valueOf(Utils.getTimeMillis(data.get(index).getStopTime()));


                                Log.i("curTime",String.valueOf(nowtime));
                                Log.i("startTime",String.valueOf(startTime));
                                Log.i("endtime",String.valueOf(endtime));
                                Log.i("stopTime",String.valueOf(stopTime));


                                // Local already-checked-in flag for the matched slot, separate
                                // from the field.
                                Boolean isqd=false;

                                for (int r = 0; r < hasqdTimes.size(); r++) {
                                    if ((hasqdTimes.get(r)>=startTime)&&hasqdTimes.get(r)<=endtime
                                    ){
                                        isqd=true;
                                    }
                                }

                                // Same priority: recorded (3), before stop (1), between stop and
                                // end (2).
                                if (isqd)
                                {
                                    //已签到
                                    qddailog(qdtime,3);
                                    return;
                                }else if ((nowtime >=startTime)&&(nowtime<= stopTime)){

                                    //签到中
                                    qddailog(qdtime,1);
                                    return;
                                }
                                //超时
                                else if (nowtime>stopTime&&nowtime<=endtime){
                                    qddailog(qdtime,2);
                                    return;

                                }
//                              不在签到时间范围
                                else {
                                    Long last=0l;
                                    Long firstTime=0l;

                                    // Fallback tips chosen from the first slot, the last slot's
                                    // start, or the next upcoming slot.
                                    if (data.size()>0){
                                        firstTime=Long.valueOf(Utils.getTimeMillis(data.get(0).getStartTime()));
                                        last=Long.valueOf(Utils.getTimeMillis(data.get(data.size()-1).getStartTime()));
                                        if (nowtime<firstTime){
                                            TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(0).getStartTime() + "-" +data.get(0).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                            tipDescDialog.show();
                                            tipDescDialog.hideBtn();
                                        }else if (nowtime>last){
                                            TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(data.size()-1).getStartTime() + "-" +data.get(data.size()-1).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                            tipDescDialog.show();
                                            tipDescDialog.hideBtn();
                                        }else {
                                            for (int i=0;i<data.size();i++){
                                                if (nowtime<Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime()))){
                                                    TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(i).getStartTime() + "-" +data.get(i).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                                    tipDescDialog.show();
                                                    tipDescDialog.hideBtn();
                                                    return;
                                                }

                                            }
                                        }
                                    }else {
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }

                                }
                            }else {
                                // No slot contains now; the tips are chosen the same way as for a
                                // matched slot outside its window.
                                Long last=0l;
                                Long firstTime=0l;

                                if (data.size()>0){
                                    firstTime=Long.valueOf(Utils.getTimeMillis(data.get(0).getStartTime()));
                                    last=Long.valueOf(Utils.getTimeMillis(data.get(data.size()-1).getStartTime()));
                                    if (nowtime<firstTime){
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(0).getStartTime() + "-" +data.get(0).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }else if (nowtime>last){
                                        TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(data.size()-1).getStartTime() + "-" +data.get(data.size()-1).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                        tipDescDialog.show();
                                        tipDescDialog.hideBtn();
                                    }else {
                                        for (int i=0;i<data.size();i++){
                                            if (nowtime<Long.valueOf(Utils.getTimeMillis(data.get(i).getStartTime()))){
                                                TipDescDialog tipDescDialog = new TipDescDialog(this, "签到时间为：" + data.get(i).getStartTime() + "-" +data.get(i).getStopTime() + ", 您不在签到时间范围内，不允许签到");
                                                tipDescDialog.show();
                                                tipDescDialog.hideBtn();
                                                return;
                                            }

                                        }
                                    }
                                }else {
                                    TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                                    tipDescDialog.show();
                                    tipDescDialog.hideBtn();
                                }
                            }

                        }else {
                            TipDescDialog tipDescDialog = new TipDescDialog(this, "请在直接在app内签到");
                            tipDescDialog.show();
                            tipDescDialog.hideBtn();
                        }

                    }else {
                        TipDescDialog tipDescDialog = new TipDescDialog(this, "本次培训不需要签到");
                        tipDescDialog.show();
                        tipDescDialog.hideBtn();
                    }
                }
                break;

            // Only the current isgood decides the request; the icon and counter change only after
            // the server answers code 0.
            case R.id.iv_good:
                if (isgood) {
                    ungood();
                } else {
                    postgood();
                }
                break;
        }

    }

    /**
     * Check-in slots from pxsjRecord, replaced on each successful response with non-null data.
     * Both the cl_qd handler and the slot-row callback index into it.
     */
    List<QdTimeBean.DataEntity> data=new ArrayList<>();
    /**
     * Coordinates from the detail response, 0.0 until it arrives, passed to QdDialog.
     */
    private double lon=0.0;
    private double lat=0.0;
    private String jydz="";
    /**
     * Range value from getXxpxPcfw, passed to QdDialog; 0 until the detail arrives.
     */
    private int qdfw=0;
    /**
     * Kept so onRequestPermissionsResult can reach the dialog that asked for location.
     */
    private QdDialog qdDialog;
    /**
     * Builds a new dialog each time from the current field values; flag is 1 inside start..stop, 2
     * between stop and end, and 3 when a check-in is already recorded for the slot.
     */
    private void qddailog(String fid, Integer flag) {
        qdDialog = new QdDialog(this,fid,flag,pxid,lat,lon,XxpxPcqd,qdfw);
        qdDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only when the request code is QdDialog's, the dialog is still showing and the
        // first permission was granted; any other result is ignored here.
        if (requestCode == QdDialog.LOCATION_CODE && qdDialog != null && qdDialog.isShowing()
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            qdDialog.getLocation();
        }
    }


    /**
     * Used as a tap target that opens the comment input dialog.
     */
    private TextView editText;

    /**
     * Passes pxglXxpxId and 2 to BotInputCommentDialog; pxglXxpxId is null if the detail response
     * has not arrived.
     */
    private  void   inputdailog(){
        BotInputCommentDialog botInputCommentDialog = new BotInputCommentDialog(this, pxglXxpxId,2);
        botInputCommentDialog.show();
    }


    /**
     * 线下培训详情
     */
    private void getLearnDeail() {
        // Empty query map; the item is selected by pxid in the path. A new Retrofit client, with a
        // Chuck interceptor, is built for each call.
        HashMap<String, Integer> params = new HashMap<>();

        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        // Utils.getHead() supplies the header value for this call, as for every request here.
        Call<ResponseBody> mResultCall = mApiService.OfflineDetail(Utils.getHead(),pxid,params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        // OkHttp lets a body be read only once, so its text is kept in res and
                        // parsed from there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        LearnDetailBean mJsonBean = JsonTool.parseObject(res, LearnDetailBean.class);
                        // Code 0 fills the screen; the other branches deal with login codes or
                        // show the server message.
                        if (mJsonBean.getCode() == 0) {
                            if (mJsonBean.getData() != null) {
                                // All view updates depend on XxpxPcqd's sibling XxpxPxkssj being
                                // non-null. If it is null, nothing on screen or in the check-in
                                // fields changes.
                                if (mJsonBean.getData().getXxpxPxkssj() != null) {
                                    tv_ctitle.setText(mJsonBean.getData().getXxpxMc());
                                    // Drops the last three characters of each training time; for a
                                    // yyyy-MM-dd HH:mm:ss value this removes ":ss". Both start and
                                    // end must be non-null and at least three characters long.
                                    String start = mJsonBean.getData().getXxpxPxkssj().substring(0, mJsonBean.getData().getXxpxPxkssj().length() - 3);
                                    String over = mJsonBean.getData().getXxpxPxjssj().substring(0, mJsonBean.getData().getXxpxPxjssj().length() - 3);

                                    if (start != null) {
                                        tv_time.setText("时间：" + start + "~" + over);
                                    }

                                    // A null or empty sjid means no exam: the block is hidden and
                                    // no click listener is set.
                                    if (mJsonBean.getData().getSjid() == null || mJsonBean.getData().getSjid().equals("")) {
                                        tv_title.setText("【暂无考试】");
                                        cl_ks.setVisibility(View.GONE);
                                    } else {
                                        if (!mJsonBean.getData().getSjid().equals("")) {
                                            tv_title.setText("【考试】" + mJsonBean.getData().getSjmc());
                                        } else {
                                            tv_title.setText("【暂无考试】");
                                            tv_state2.setVisibility(View.INVISIBLE);
                                            tv_people.setVisibility(View.INVISIBLE);


                                        }
                                        // When an exam exists the block is shown and the title is
                                        // set again here with a space after the bracket, so this
                                        // text is the one that shows.
                                        cl_ks.setVisibility(View.VISIBLE);
                                        tv_title.setText("【考试】 " + mJsonBean.getData().getSjmc());
                                        tv_people.setText(mJsonBean.getData().getKsxqKstgrs() + "人已考试");
                                        // Status order: kszt 0 wins regardless of time; otherwise
                                        // a start time in the future gives the not-started text;
                                        // otherwise kszt 1 or 2 gives the taken text. Any other
                                        // kszt leaves the label unchanged.
                                        if (mJsonBean.getData().getXxpxKskssj()!=null&&!mJsonBean.getData().getXxpxKskssj().equals("")) {
                                            Long startTime = Long.valueOf(Utils.getTimeMillis(mJsonBean.getData().getXxpxKskssj()));
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                            // Current time is formatted to seconds and parsed back
                                            // with Utils.getTimeMillis, so both sides of the
                                            // comparison go through the same conversion.
                                            Long nowtime = Long.valueOf(Utils.getTimeMillis(formatter.format(curDate)));
                                            if (mJsonBean.getData().getKszt() == 0) {
                                                tv_state2.setText("未考试");
                                                tv_state2.setTextColor(Color.parseColor("#D43030"));
                                            } else if (nowtime < startTime) {
                                                tv_state2.setText("未开始");
                                                tv_state2.setTextColor(Color.parseColor("#43CF7C"));
                                            } else if (mJsonBean.getData().getKszt() == 2 || mJsonBean.getData().getKszt() == 1) {
                                                tv_state2.setText("已考试");
                                                tv_state2.setTextColor(Color.parseColor("#FF5733"));
                                            }
                                        }


                                        tv_kstime.setText("考试开始时间：" + mJsonBean.getData().getXxpxKskssj());
                                        tv_jstime.setText("考试结束时间：" + mJsonBean.getData().getXxpxKsjssj());
                                        // Captures this response's bean; each detail response
                                        // replaces the listener, so the latest sjid and ids are
                                        // used.
                                        cl_ks.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (IntentUtils.isFastDoubleClick()) {
                                                    return;
                                                }
                                                Intent intent = new Intent(MyApplication.getContext(), KsDetailActivity.class);
                                                // Exam screen gets type "3", the sjid, the item id
                                                // from getXxappXxpxId and pxid.
                                                if (!mJsonBean.getData().getSjid().equals("")) {
                                                    intent.putExtra("type", "3");
                                                    intent.putExtra("sjglId", mJsonBean.getData().getSjid());
                                                    intent.putExtra("kcid", mJsonBean.getData().getXxappXxpxId());
                                                    intent.putExtra("id", pxid);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }

                                    qdfw=mJsonBean.getData().getXxpxPcfw();

                                    // Keeps the text after the first '*' as the fileKey: "a*b"
                                    // gives "b". With no '*', indexOf returns -1 and substring(0)
                                    // keeps the whole value.
                                    String url=mJsonBean.getData().getXxpxFmdzlj();
                                    if (url!=null){
                                        url="https://training.example:8080/je/document/down?fileKey="+url.substring(url.indexOf("*") + 1);

                                    }

                                    // Uses the application context so the load is not tied to this
                                    // activity; a null url ends on the error drawable.
                                    Glide.with(LearnDeailActivity.this.getApplicationContext()).load(url).error(R.drawable.shape_bred_r3).centerCrop()
                                            .placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_fm);

                                    //先比较时间 显示状态 比较起始时间和结束时间

                                    Long nowtime =System.currentTimeMillis() / 1000;
                                    // The comparison is in seconds: strictly between start and end
                                    // is started, a start in the future is not started, and
                                    // everything else, including now exactly equal to start, falls
                                    // to ended.
                                    if (Long.parseLong(Utils.getTime(mJsonBean.getData().getXxpxPxkssj()))<nowtime &&
                                            nowtime<Long.parseLong(Utils.getTime(mJsonBean.getData().getXxpxPxjssj()))){
                                        tv_state.setText("【已开课】");
                                    }else if( Long.parseLong(Utils.getTime(mJsonBean.getData().getXxpxPxkssj())) > nowtime){
                                        tv_state.setText("【未开课】");
                                    }else {
                                        tv_state.setText("【已结束】");
                                    }
                                    // Stored, but not read anywhere in this class.
                                    jydz=mJsonBean.getData().getXxpxFj();

                                    // Check-in settings and the comment id come from this
                                    // response; the cl_qd handler and inputdailog read them later.
                                    qdstarttime=mJsonBean.getData().getXxpxQdkssj();
                                    qdendtime=mJsonBean.getData().getXxpxQdjssj();
                                    pxglXxpxId=mJsonBean.getData().getPxglXxpxId();
                                    isqd=mJsonBean.getData().isXxpxQdxxqy();
                                    tv_address.setText("地点："+mJsonBean.getData().getXxpxXmdz());
                                    qdway=mJsonBean.getData().getXxpxQdfs();

                                    lat=mJsonBean.getData().getLat();
                                    lon=mJsonBean.getData().getLng();

                                    XxpxPcqd=mJsonBean.getData().getXxpxPcqd();
                                }
                            }

                        } else if(mJsonBean.getCode()==500210){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                        }

                        else if(mJsonBean.getCode()==500211){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        }

                        else{
                            ToastUtils.showShort(mJsonBean.getMsg());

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
     * Clock times, in milliseconds, of the user's recorded check-ins. checkinRecord rebuilds it on
     * each code 0 response, and the cl_qd handler uses it to detect an existing check-in.
     */
    private List<Long> hasqdTimes=new ArrayList<>();


    /**
     * 签到记录
     */
    public void checkinRecord() {
        // Loads the check-in records into qdRecordAdapter, toggles its empty view, then rebuilds
        // hasqdTimes and gives them to qdTimeAdapter.
        HashMap<String, Integer> params = new HashMap<>();
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.checkinRecord(Utils.getHead(),pxid,params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        QdRecordBean mJsonBean = JsonTool.parseObject(res, QdRecordBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (mJsonBean.getData() != null) {
                                // With null data the adapter is not touched, so the empty-state
                                // check below reflects whatever it held before.
                                qdRecordAdapter.setmList(mJsonBean.getData(), true);
                            }

                            // Item count is read after the update, so an empty response list shows
                            // tv_qdjl and iv_noqddata.
                            if (qdRecordAdapter.getItemCount() == 0) {
                                tv_qdjl.setVisibility(View.VISIBLE);
                                iv_noqddata.setVisibility(View.VISIBLE);
                            } else {
                                tv_qdjl.setVisibility(View.GONE);
                                iv_noqddata.setVisibility(View.GONE);
                            }
                            // Cleared even when data is null, so a null list leaves no recorded
                            // times and no slot counts as already checked in.
                            hasqdTimes.clear();
                            for (int i = 0; mJsonBean.getData() != null && i < mJsonBean.getData().size(); i++) {
                                //个人是否已签到
                                hasqdTimes.add(Long.valueOf(Utils.getTimeMillis(mJsonBean.getData().get(i).getClockDate())));

                                Log.i("has_qdtime",Utils.getTimeMillis(mJsonBean.getData().get(i).getClockDate()));

                            }

                            // Slot rows receive the recorded times only after the list is rebuilt.
                            qdTimeAdapter.setqdDataTime(hasqdTimes,true);

                        } else if(mJsonBean.getCode()==500210){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                        }

                        else if(mJsonBean.getCode()==500211){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        }

                        else{
                            ToastUtils.showShort(mJsonBean.getMsg());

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
     * 学习资料
     */
    private void jyRecord() {

        // Parses the response as QdRecordBean, the same type used for check-in records, and puts
        // it in qdDataAdapter for rv_xxzl.
        HashMap<String, Integer> params = new HashMap<>();
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.jyRecord(Utils.getHead(),pxid,params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        QdRecordBean mJsonBean = JsonTool.parseObject(res, QdRecordBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (mJsonBean.getData() != null) {
                                qdDataAdapter.setmList(mJsonBean.getData(), true);
                            }

                            // Empty result shows iv_nojydata and tv_zwjy; any items hide them.
                            if (qdDataAdapter.getItemCount() == 0) {
                                iv_nojydata.setVisibility(View.VISIBLE);
                                tv_zwjy.setVisibility(View.VISIBLE);
                            } else {
                                iv_nojydata.setVisibility(View.GONE);
                                tv_zwjy.setVisibility(View.GONE);
                            }


                        }else if(mJsonBean.getCode()==500210){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                        }

                        else if(mJsonBean.getCode()==500211){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        }

                        else{
                            ToastUtils.showShort(mJsonBean.getMsg());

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
     * Loads the check-in slots. The same response list goes to qdTimeAdapter and to data, so row
     * positions in the slot callback match indexes in data.
     */
    private void pxsjRecord() {

        HashMap<String, Integer> params = new HashMap<>();
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.pxsjRecord(Utils.getHead(),pxid,params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        // Parsed as QdTimeBean; each entry supplies getStartTime, getStopTime,
                        // getEndTime and getFid.
                        QdTimeBean mJsonBean = JsonTool.parseObject(res, QdTimeBean.class);
                        if (mJsonBean.getCode() == 0) {
                            if (mJsonBean.getData() != null) {
                                qdTimeAdapter.setmList(mJsonBean.getData(), true);
                            }

                          // With null data the previous slot list stays in place, including the
                          // empty initial list.
                          if (mJsonBean.getData() != null) data=mJsonBean.getData();
                        }else if(mJsonBean.getCode()==500210){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                        }

                        else if(mJsonBean.getCode()==500211){
                            ToastUtils.showShort(mJsonBean.getMsg());
                            IntentUtils.goLoginIntent(LearnDeailActivity.this, LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        }

                        else{
                            ToastUtils.showShort(mJsonBean.getMsg());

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
     * 获取点赞 收藏数据
     */
    private void getZanInfo() {

        // Sends pxid under "kcids"; the response gives like and favourite flags and counts.
        HashMap<String, String> params = new HashMap<>();
        params.put("kcids", pxid);
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.offlinezanInfo(Utils.getHead(),params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean zanInfoBean = JsonTool.parseObject(res, ZanInfoBean.class);
                        if (zanInfoBean.getCode() == 0) {
                            // getData() is used without a null check, so a code 0 response must
                            // carry data.
                            isCollect = zanInfoBean.getData().isFavourit();
                            isgood = zanInfoBean.getData().isZan();
                            collectnum = zanInfoBean.getData().getFavouritNum();
                            zannum = zanInfoBean.getData().getZanNum();
                            // Sets the counter and icon from server values. This is the only full
                            // reload of the like state; later changes are applied locally.
                            tv_good_num.setText("" + zannum);
                            if (isgood) {
                                iv_good.setImageResource(R.drawable.ic_good);
                            } else {
                                iv_good.setImageResource(R.drawable.ic_no_good);
                            }
                        } else if (zanInfoBean.getCode() == 500210) {
                            // Opens LoginActivity with the application context here, unlike the
                            // detail call, which passes the activity.
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }

                        } else if (zanInfoBean.getCode() == 500211) {
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(zanInfoBean.getMsg());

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
     * 课程点赞
     */
    private void postgood() {
        // Empty body map; the item is identified by pxid in the path.
        HashMap<String, String> params = new HashMap<>();

        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.offlineclickGood(Utils.getHead(),pxid, params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean zanInfoBean = JsonTool.parseObject(res, ZanInfoBean.class);

                        // On code 0 the like is applied locally: isgood becomes true and the count
                        // rises by one, for example from 5 to 6, without asking the server again.
                        if (zanInfoBean.getCode() == 0) {
                            isgood = true;
                            if (iv_good != null) {
                                iv_good.setImageResource(R.drawable.ic_good);
                            }

                            zannum++;
                            tv_good_num.setText("" + String.valueOf(zannum));
                        } else if (zanInfoBean.getCode() == 500210) {
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }

                        } else if (zanInfoBean.getCode() == 500211) {
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(zanInfoBean.getMsg());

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
        // Mirror of postgood: same empty map, with pxid in the path of the unlike endpoint.
        HashMap<String, String> params = new HashMap<>();

        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        Call<ResponseBody> mResultCall = mApiService.offlineunclickGood(Utils.getHead(),pxid, params);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean zanInfoBean = JsonTool.parseObject(res, ZanInfoBean.class);

                        // On code 0 the like is removed locally: isgood becomes false and the
                        // count drops by one, for example from 6 to 5.
                        if (zanInfoBean.getCode() == 0) {
                            isgood = false;
                            if (iv_good != null) {
                                iv_good.setImageResource(R.drawable.ic_no_good);
                            }

                            zannum--;
                            tv_good_num.setText("" + String.valueOf(zannum));

                        } else if (zanInfoBean.getCode() == 500210) {
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }

                        }

                        else if (zanInfoBean.getCode() == 500211) {
                            if (iv_good != null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                            SPUtil.setString("loginstate", "no");
                        }


                        else {
                            ToastUtils.showShort(zanInfoBean.getMsg());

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
     * 留言列表
     *
     */
    public void getOfflinecommentList() {
        // With refresh true the page index goes back to 1 whatever pagenum held, so only calls
        // made after a tv_data tap move past page 1.
        if (refresh) pagenum = 1;
        HashMap<String, String> map = new HashMap<>();
        // Values are sent as strings: pxid, pageNum and size (6).
        map.put("pxid", pxid);
        map.put("pageNum", String.valueOf(pagenum));
        map.put("size", String.valueOf(pageSize));

        Retrofit mRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl mApiService = mRetrofit.create(ApiUrl.class);
        // The query map selects the item; there is no path id in this call.
        Call<ResponseBody> mResultCall = mApiService.getOfflinecommentList(Utils.getHead(),map);
        mResultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        CommentListBean mJsonBean = JsonTool.parseObject(res, CommentListBean.class);

                        if (mJsonBean.getCode() == 0) {
                            // Fewer records than pageSize marks the end. For example, page 1 with
                            // 6 records shows the load-more text; the tap loads page 2, and if it
                            // has 3 records the all-shown text appears. getData().getRecords()
                            // must be non-null for code 0.
                            if (pagenum==1&&mJsonBean.getData().getRecords().size()<pageSize){
                                tv_data.setText("已显示全部观点");
                            } else if (mJsonBean.getData().getRecords().size()<pageSize){
                                tv_data.setText("已显示全部观点");
                            }else {
                                tv_data.setText("点击加载");
                            }
                            // With refresh true the page is passed for the first load; a tv_data
                            // load passes false so the page is appended to the list.
                            courseCommentAdapter.addmList(mJsonBean.getData().getRecords(),refresh);
                        } else if (mJsonBean.getCode() == 500210) {
                            if (iv_good != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }

                        } else if (mJsonBean.getCode() == 500211) {
                            if (iv_good != null) {
                                ToastUtils.showShort(mJsonBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(mJsonBean.getMsg());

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




}
