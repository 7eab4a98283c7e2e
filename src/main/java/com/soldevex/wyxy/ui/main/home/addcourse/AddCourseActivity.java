/*
 * Shows one course's detail screen, where the user can add or remove the course, favourite it,
 * like it, read and post comments, and open its exam. onCreate reads three intent extras, starts
 * the favourite and like lookup and the first comment page, and then binds the views; onResume
 * fetches the course detail each time the screen comes to the front. Each request method builds
 * its own OkHttp client with a Chuck interceptor and its own Retrofit instance, then enqueues the
 * call. Every callback parses the body with JsonTool and branches on the code in the same way.
 * Code 0 updates views and fields, 500210 and 500211 clear the stored login state and open the
 * login screen, and any other code toasts the server message. Shared fields carry state between
 * methods: toggle flags and counters decide which request the next tap sends, the exam fields come
 * from the detail response, and the paging fields drive loading more comments.
 */
package com.soldevex.wyxy.ui.main.home.addcourse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CourseCommentBean;
import com.soldevex.wyxy.data.bean.CourseDetail;
import com.soldevex.wyxy.data.bean.LoginBean;
import com.soldevex.wyxy.data.bean.ZanInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.CourseCommentAdapter;
import com.soldevex.wyxy.ui.adpter.CourseRootAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.BotInputCommentDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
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
 * 添加课程详情
 */
public class AddCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every request callback, for both the raw response body and the failure
     * message.
     */
    private static final String TAG = "RetroftUser";
    private RecyclerView mRvMain ;
    private ImageView iv_fm;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_noks;
    CourseRootAdapter courseRootAdapter;
    /**
     * Holds the raw body of whichever response arrived last; every callback overwrites it before
     * parsing, so it is only meaningful inside the callback that just set it.
     */
    private String res;
    private TextView tv_title,tv_state,tv_people,tv_course_root;
    private TextView tv_centername,tv_data,tv_course_jf;
    private ImageView iv_collect,iv_good;
    private ImageView iv_static;
    private ConstraintLayout cl_ks;
    private TextView tv_learn;
    private TextView tv_teacher;
    private TextView editText;
    /**
     * Whether the course is favourited. It is loaded by getCollectCourse and flipped by the
     * collect and uncollect callbacks, and it decides which of those two requests the next
     * iv_collect tap sends.
     */
    private Boolean isCollect=false;
    /**
     * Like flag, kept the same way as isCollect: loaded from the like info, flipped by the like
     * callbacks, and read by onClick to choose postgood or ungood.
     */
    private Boolean isgood=false;
    /**
     * Course key taken from the "courseId" extra; it is sent as "kcIds" or "kcId" in query maps,
     * or as a separate argument for the detail and like calls.
     */
    private String courseId="";
    /**
     * type and id come from the intent and go to the detail request and the exam screen. sjglId
     * stays empty until a detail response carries a non-null exam id, and the exam tap checks for
     * that empty value.
     */
    private String type="", sjglId="",id="";
    /**
     * Set from the detail response: "1" when the course is required, "0" when it is optional;
     * passed to the exam screen as its "type" extra.
     */
    private String xxtype;
    private TextView tv_ks;
    CourseCommentAdapter courseCommentAdapter;
    private RecyclerView mplRecycleView;
    /**
     * Local favourite count, seeded from the server by getCollectCourse and then moved by one on
     * each successful collect or uncollect, without asking the server again.
     */
    private Integer collectnum=0;
    private TextView tv_good_num,tv_collect_num;
    /**
     * Local like count, seeded by getCollectCourse and moved by one on each successful like or
     * unlike.
     */
    private Integer zannum=0;
    /**
     * Comment paging uses one-based page numbers; each request asks for pageSize records, so page
     * 3 covers records 13 to 18.
     */
    private Integer pagenum=1;
    private Integer pageSize=6;
    /**
     * Passed to the comment adapter with each page; the load-more tap sets it to false before
     * asking for the next page.
     */
    public Boolean refresh=true;
    private ImageView iv_nodata;
    private TextView tv_nopl;
    private RefreshLayout refreshLayout;
    /**
     * Study status sent to the exam screen; it is only assigned when the completion rule is
     * "KCXX,KHKS", and stays empty otherwise.
     */
    private String kstype="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lock the screen to portrait before inflating the layout.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_course);
        // The empty-comment views are bound here, not in init, because the comment callback
        // toggles them.
        iv_nodata=findViewById(R.id.iv_nodata);
        tv_nopl=findViewById(R.id.tv_nopl);
        // getStringExtra returns null for a missing extra, so these fields can be null if the
        // caller leaves an extra out.
        courseId=getIntent().getStringExtra("courseId");
        type=getIntent().getStringExtra("type");
        id=getIntent().getStringExtra("id");
        // Both requests are enqueued before init binds the views their callbacks use. Retrofit on
        // Android delivers callbacks on the main thread, so they cannot run until onCreate has
        // returned and init has finished.
        getCollectCourse();
        getcomments4courseList();
        SetBgUtils.setAndroidNativeLightStatusBar(this, true);
        // Sets up the inherited title bar with empty titles; the course name is filled into it
        // later from the detail response.
        setTitleTVT(AddCourseActivity.this, true, "","",null, 0);
        init();
    }

    @Override
    protected void onResume() {
        // Fetching the detail here rather than in onCreate reloads it on the first display and
        // again whenever the user comes back, for example from the exam screen, so the pass state
        // and progress stay current.
        super.onResume();
        getCourseDetail();
    }

    /**
     * Binds the detail views, attaches both list adapters, and routes five clickable views to
     * onClick.
     */
    private void init() {
        iv_fm=findViewById(R.id.iv_fm);
        mRvMain = findViewById(R.id.mRecycleView);
        tv_name=findViewById(R.id.tv_name);
        tv_desc=findViewById(R.id.tv_desc);
        tv_title=findViewById(R.id.tv_title);
        tv_state=findViewById(R.id.tv_state);
        tv_learn=findViewById(R.id.tv_learn);
        iv_good=findViewById(R.id.iv_good);
        tv_ks=findViewById(R.id.tv_ks);
        tv_noks=findViewById(R.id.tv_noks);
        editText=findViewById(R.id.editText);
        tv_data=findViewById(R.id.tv_data);
        iv_collect=findViewById(R.id.iv_collect);
        tv_course_root=findViewById(R.id.tv_course_root);
        tv_teacher=findViewById(R.id.tv_teacher);
        tv_centername=findViewById(R.id.tv_centername);
        tv_course_jf=findViewById(R.id.tv_course_jf);
        iv_static=findViewById(R.id.iv_static);
        tv_people=findViewById(R.id.tv_people);
        cl_ks=findViewById(R.id.cl_ks);
        tv_good_num=findViewById(R.id.tv_good_num);
        tv_collect_num=findViewById(R.id.tv_collect_num);
        // The lesson list and the comment list each get their own vertical LinearLayoutManager and
        // adapter.
        mRvMain.setLayoutManager(new LinearLayoutManager(this));
        courseRootAdapter = new CourseRootAdapter(this);
        mRvMain.setAdapter(courseRootAdapter);
        mplRecycleView=findViewById(R.id.mplRecycleView);
        mplRecycleView.setLayoutManager(new LinearLayoutManager(this));
        courseCommentAdapter = new CourseCommentAdapter(this,1);
        mplRecycleView.setAdapter(courseCommentAdapter);
        // Every one of these views is handled by the single onClick switch below, keyed on the
        // view id.
        iv_collect.setOnClickListener(this);
        iv_good.setOnClickListener(this);
        editText.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        cl_ks.setOnClickListener(this);
    }

    /**
     * Loads the course detail and fills the header, exam block, cover image, study status, credit,
     * completion rule and lesson list. It also sets sjglId, xxtype and kstype for the exam tap,
     * and wires the add or remove button for optional courses.
     */
    private void getCourseDetail() {
        // type and id go in the query map, while courseId is passed to the API method as its own
        // argument.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type",type);
        hashMap.put("id",id);
        // A new client and Retrofit instance are built on each call; the Chuck interceptor
        // captures the HTTP traffic for inspection on the device.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        // Utils.getHead() supplies the request headers shared by every call in this class.
        Call<ResponseBody> call = ApiUrl.getcoursedetail(Utils.getHead(),courseId,hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    // Retrofit leaves body() null for a non-2xx response, which lands in the "data
                    // not found" toast at the end.
                    if(response.body()!=null){
                        // string() consumes the body, so it is read once into res and parsed from
                        // there.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        CourseDetail courseDetail= JsonTool.parseObject(res,CourseDetail.class);
                        if(courseDetail.getCode()==0){
                            if(courseDetail.getData()!=null){
                                // The view check guards against a response that arrives when the
                                // views are not bound.
                                if(mRvMain!=null){
                                    // titleTV is inherited from the base activity; the course name
                                    // goes into it, the header and the centre label.
                                    titleTV.setText(courseDetail.getData().getKcglKcmc());
                                    tv_name.setText(courseDetail.getData().getKcglKcmc());
                                    tv_centername.setText(courseDetail.getData().getKcglKcmc());
                                    // Without an exam block the screen shows the no-exam title and
                                    // hides the status and taker count.
                                    if(courseDetail.getData().getSjgl()!=null){
                                        // sjglId only changes when the server sends a non-null id.
                                        // An empty id still clears it, which shows the no-exam
                                        // title and makes the later exam tap toast instead of
                                        // opening the exam.
                                        if(courseDetail.getData().getSjgl().getKsglSjglId()!=null) {
                                            sjglId = courseDetail.getData().getSjgl().getKsglSjglId();
                                            if(!courseDetail.getData().getSjgl().getKsglSjglId().equals("")) {
                                                tv_title.setText("【考试】" + courseDetail.getData().getSjgl().getKcglSjmc());
                                            }else {
                                                tv_title.setText("【暂无考试】");
                                                tv_state.setVisibility(View.INVISIBLE);
                                                tv_people.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        // Exam status 1, 0 and 2 each get their own label and
                                        // colour. Any other value leaves the label as the layout
                                        // had it, and the taker count below is still written.
                                        if(courseDetail.getData().getSjgl().getSjglKszt()==1){
                                            tv_state.setText("已通过");
                                            tv_state.setTextColor(Color.parseColor("#D43030"));
                                        }else if(courseDetail.getData().getSjgl().getSjglKszt()==0){
                                            tv_state.setText("未考试");
                                            tv_state.setTextColor(Color.parseColor("#43CF7C"));
                                        }else if (courseDetail.getData().getSjgl().getSjglKszt()==2){
                                            tv_state.setText("未通过");
                                            tv_state.setTextColor(Color.parseColor("#FF5733"));
                                        }
                                        tv_people.setText(courseDetail.getData().getSjgl().getSjglYkrs()+"人已考试");
                                    }else {
                                        tv_title.setText("【暂无考试】");
                                        tv_state.setVisibility(View.INVISIBLE);
                                        tv_people.setVisibility(View.INVISIBLE);
                                    }
                                    if(courseDetail.getData().getJs()==null){
                                        tv_teacher.setVisibility(View.GONE);
                                    }else {
                                        tv_teacher.setText("讲师："+courseDetail.getData().getJs());
                                    }
                                    // The cover key is the text after the first '*', so "abc*k9"
                                    // loads the file "k9". With no '*', indexOf returns -1,
                                    // substring(0) keeps the whole string, and that is appended to
                                    // the download address.
                                    String fmurl=courseDetail.getData().getKcglKcfm();
                                    String newfm="";
                                    if(fmurl!=null){
                                        newfm="https://courses.example:8080/je/document/down?fileKey="+fmurl.substring(fmurl.indexOf("*") + 1);
                                    }else {
                                        // A null cover reaches Glide unchanged, and Glide then
                                        // shows the error drawable in place of an image.
                                        newfm=fmurl;
                                    }
                                    Glide.with(MyApplication.getContext())
                                            .load(newfm)
                                            .error(R.drawable.shape_bred_r3)
                                            .centerCrop()
                                            .placeholder(R.drawable.shape_hui_r2)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(iv_fm);
                                    // Study state 0 and 1 get their own icons; every other value
                                    // shows the third icon, and the icon is made visible in all
                                    // three cases.
                                    if(courseDetail.getData().getRykcSfwc()==0){
                                        iv_static.setImageResource(R.drawable.ic_learning);
                                    }else if(courseDetail.getData().getRykcSfwc()==1){
                                        iv_static.setImageResource(R.drawable.ic_pass);
                                    }else{
                                        iv_static.setImageResource(R.drawable.ic_wks_nopass);
                                    }
                                    iv_static.setVisibility(View.VISIBLE);
                                    if(courseDetail.getData().getKcglKcjf()==null){
                                        tv_course_jf.setVisibility(View.GONE);
                                    }else {
                                        tv_course_jf.setText("课程积分："+courseDetail.getData().getKcglKcjf());
                                    }
                                    tv_desc.setText(courseDetail.getData().getKcglJytjName());
                                    // Counts lessons flagged done. For example, 3 of 5 done gives
                                    // 3, which is less than 5, so kstype becomes the "not
                                    // finished" text. An empty list gives 0 < 0, which is false,
                                    // so it counts as finished.
                                    Integer needdone=0;
                                    // A null lesson list or completion rule throws here, and the
                                    // broad catch at the end of the callback swallows it, so the
                                    // views after this point keep their previous content.
                                    for(int i=0;i<courseDetail.getData().getKjlbList().size();i++){
                                        if(courseDetail.getData().getKjlbList().get(i).isYwc()){
                                            needdone=needdone+1;
                                        }
                                    }
                                    // The rule "KCXX,KHKS" shows both the study and exam parts,
                                    // "KHKS" shows only the exam part, and "KCXX" shows only study
                                    // plus the no-exam label. Any other value leaves these views
                                    // as the layout set them.
                                    if (courseDetail.getData().getKcglJytjName().equals("KCXX,KHKS")) {
                                        cl_ks.setVisibility(View.VISIBLE);
                                        tv_learn.setVisibility(View.VISIBLE);
                                        tv_ks.setVisibility(View.VISIBLE);
                                        if(needdone<courseDetail.getData().getKjlbList().size()){
                                            kstype="学习未完成";
                                        }else {
                                            kstype="学习已完成";
                                        }
                                    }else if (courseDetail.getData().getKcglJytjName().equals("KHKS") ){
                                        tv_learn.setVisibility(View.GONE);
                                        cl_ks.setVisibility(View.VISIBLE);
                                        tv_ks.setVisibility(View.VISIBLE);
                                    }else if (courseDetail.getData().getKcglJytjName().equals("KCXX")){
                                        tv_learn.setVisibility(View.VISIBLE);
                                        tv_noks.setVisibility(View.VISIBLE);
                                        cl_ks.setVisibility(View.GONE);
                                        tv_ks.setVisibility(View.GONE);
                                    }
                                    // Required courses hide the right title button. Optional ones
                                    // show it styled as a button, labelled "取消" when the course is
                                    // already added and "添加" when it is not.
                                    if(courseDetail.getData().isRykcBX()){//是否必修
                                        xxtype="1";
                                        rightTitleTV.setVisibility(View.GONE);
                                    }else {
                                        xxtype="0";
                                        rightTitleTV.setVisibility(View.VISIBLE);
                                        iv_right.setVisibility(View.GONE);
                                        rightTitleTV.setBackgroundResource(R.drawable.shape_login_bg);
                                        rightTitleTV.setTextColor(Color.parseColor("#ffffff"));
                                        if(courseDetail.getData().isRykcYxx()){
                                            rightTitleTV.setText("取消");
                                        }else {
                                            rightTitleTV.setText("添加");
                                        }
                                        // The listener reads the button's current label rather
                                        // than a stored flag, so after addCourse changes the label
                                        // to "取消", the next tap removes the course.
                                        rightTitleTV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Taps that come too close together are ignored, so
                                                // one press sends a single add or remove request.
                                                if (IntentUtils.isFastDoubleClick()) {
                                                    return;
                                                }
                                                if(rightTitleTV.getText().toString().equals("添加")){

                                                    addCourse();
                                                }else {
                                                    deleteCourse();
                                                }
                                            }
                                        });
                                    }
                                    // Shows progress as finished over total lessons, for example
                                    // "(2/5)".
                                    tv_course_root.setText("("+ courseDetail.getData().getRykcYxkj()+"/"+ courseDetail.getData().getRykcKjsl()+")");
                                    // The adapter receives the lessons together with the added and
                                    // required flags for the course.
                                    courseRootAdapter.setmList(courseDetail.getData().getKjlbList(),courseDetail.getData().isRykcYxx(),courseDetail.getData().isRykcBX());
                                }
                            }
                        }else if(courseDetail.getCode()==500210){
                            // The bound-view check keeps this from running when the views are not
                            // set.
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(courseDetail.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(courseDetail.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(courseDetail.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(courseDetail.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are logged and the throwable's message is toasted
                // as is.
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

    /**
     * Adds the current course for the user; on success it reloads the detail and sets the right
     * title button to its remove label.
     */
    private void addCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The course goes under the "kcIds" key as a single id.
        hashMap.put("kcIds",courseId);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.addcousre(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        // Only the code and message of the response are used, so the login bean
                        // type serves as a generic result wrapper.
                        LoginBean resultBean= JsonTool.parseObject(res,LoginBean.class);
                        if(resultBean.getCode()==0){
                            // The success toast is shown centred on a light grey background.
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.setBgColor(Color.parseColor("#e6e6e6"));
                            ToastUtils.showShort("添加成功");
                            // The detail is reloaded so the lesson adapter and progress pick up
                            // the new added state. The label is set straight away so the button is
                            // correct before that reload returns.
                            getCourseDetail();
                            rightTitleTV.setText("取消");
                        }else if(resultBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(resultBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(resultBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Removes the course for the user, mirroring addCourse, and on success flips the button back
     * to its add label.
     */
    private void deleteCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kcIds",courseId);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.deletecourse(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        LoginBean resultBean= JsonTool.parseObject(res,LoginBean.class);
                        if(resultBean.getCode()==0){
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.setBgColor(Color.parseColor("#e6e6e6"));
                            // On success the detail is reloaded and the label changed, just as in
                            // addCourse but in the opposite direction.
                            ToastUtils.showShort("取消成功");
                            getCourseDetail();
                            rightTitleTV.setText("添加");
                        }else if(resultBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(resultBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(resultBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Favourites the course. On success it sets the filled icon, marks isCollect, and raises the
     * shown count by one.
     */
    private void collectCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kcIds",courseId);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.collectcourse(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        LoginBean resultBean= JsonTool.parseObject(res,LoginBean.class);
                        if(resultBean.getCode()==0){
                            if(iv_collect!=null){
                                iv_collect.setImageResource(R.drawable.ic_has_collect);
                            }
                            // The detail reload here does not touch the favourite icon or count;
                            // those are updated locally on the next lines.
                            getCourseDetail();
                            isCollect=true;
                            // The assignment inside valueOf both stores and shows the new count,
                            // for example 12 becomes 13.
                            tv_collect_num.setText(""+String.valueOf(collectnum=collectnum+1));
                        }else if(resultBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(resultBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(resultBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
    /**
     * Removes the favourite. Unlike collectCourse, it does not reload the detail, and it lowers
     * the local count by one.
     */
    private void uncollectCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kcIds",courseId);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.uncollectcourse(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        LoginBean resultBean= JsonTool.parseObject(res,LoginBean.class);
                        if(resultBean.getCode()==0){
                            if(iv_collect!=null){
                                iv_collect.setImageResource(R.drawable.ic_no_collect);
                            }
                            isCollect=false;
                            // The count is lowered locally, for example 13 becomes 12, with no
                            // check against zero.
                            tv_collect_num.setText(""+String.valueOf(collectnum=collectnum-1));
                        }else if(resultBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(resultBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(resultBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(resultBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Loads the favourite and like flags and both counts for the course, seeding the fields that
     * the toggles in onClick later move.
     */
    private void getCollectCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        // This endpoint takes the singular "kcId" key, unlike the "kcIds" key used by the add and
        // favourite calls.
        hashMap.put("kcId",courseId);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.zanInfo(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        ZanInfoBean zanInfoBean= JsonTool.parseObject(res,ZanInfoBean.class);
                        if(zanInfoBean.getCode()==0){
                            if(zanInfoBean.getData()!=null) {
                                // Server values replace whatever the local flags and counters
                                // held, and the icons are redrawn to match.
                                isCollect =zanInfoBean.getData().isFavourit();
                                isgood=zanInfoBean.getData().isZan();
                                collectnum=zanInfoBean.getData().getFavouritNum();
                                zannum=zanInfoBean.getData().getZanNum();
                                tv_collect_num.setText("" + String.valueOf(collectnum));
                                tv_good_num.setText("" + String.valueOf(zannum));
                                if (isCollect) {
                                    iv_collect.setImageResource(R.drawable.ic_has_collect);
                                } else {
                                    iv_collect.setImageResource(R.drawable.ic_no_collect);
                                }
                                if (isgood) {
                                    iv_good.setImageResource(R.drawable.ic_good);
                                } else {
                                    iv_good.setImageResource(R.drawable.ic_no_good);
                                }
                            }
                        }else if(zanInfoBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(zanInfoBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(zanInfoBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Likes the course. The query map is sent empty and the course goes as a separate argument; on
     * success isgood becomes true and the count rises by one.
     */
    private void postgood() {
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.clickGood(Utils.getHead(),courseId,hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        ZanInfoBean zanInfoBean= JsonTool.parseObject(res,ZanInfoBean.class);
                        if(zanInfoBean.getCode()==0){
                            isgood=true;
                            if(iv_good!=null) {
                                iv_good.setImageResource(R.drawable.ic_good);
                            }
                            // The like count is stored and displayed in one step, for example 7
                            // becomes 8.
                            tv_good_num.setText(""+String.valueOf(zannum=zannum+1));
                        }else if(zanInfoBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(zanInfoBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(zanInfoBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
    /**
     * Removes the like, mirroring postgood: isgood becomes false, the outline icon is shown, and
     * the count drops by one.
     */
    private void ungood() {
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.unclickGood(Utils.getHead(),courseId,hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        ZanInfoBean zanInfoBean= JsonTool.parseObject(res,ZanInfoBean.class);
                        if(zanInfoBean.getCode()==0){
                            isgood=false;
                            if(iv_good!=null) {
                                iv_good.setImageResource(R.drawable.ic_no_good);
                            }
                            // The like count drops locally, for example 8 becomes 7.
                            tv_good_num.setText(""+String.valueOf(zannum=zannum-1));
                        }else if(zanInfoBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(zanInfoBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(zanInfoBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(zanInfoBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the views wired in init by their id.
        switch (v.getId()){
            case R.id.iv_collect:
                // Whether the next request favourites or unfavourites depends on isCollect, which
                // only changes when a response succeeds.
                if(isCollect){
                    uncollectCourse();
                }else {
                    collectCourse();
                }
                break;
            case R.id.iv_good:
                // The like toggle follows isgood in the same way.
                if(isgood){
                    ungood();
                }else {
                    postgood();
                }
                break;
            case R.id.editText:
                // The comment dialog opens only when the tap is not too close to the previous one.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                inputdailog();
                break;
            case R.id.tv_data:
                // Loading more moves to the next page and sets refresh to false before fetching,
                // so the adapter gets the new page with a false flag.
                pagenum=pagenum+1;
                refresh=false;
                getcomments4courseList();
                break;
            case R.id.cl_ks:
                Intent intent=new Intent(MyApplication.getContext(), KsDetailActivity.class);
                // sjglId starts empty and stays that way until a detail response supplies a
                // non-empty exam id, so an early tap or a course without an exam only toasts.
                if(!sjglId.equals("")) {
                    // The exam screen receives the required flag, exam id, course id, enrolment id
                    // and study status.
                    intent.putExtra("type", xxtype);
                    intent.putExtra("sjglId", sjglId);
                    intent.putExtra("kcid",courseId);
                    intent.putExtra("id",id);
                    intent.putExtra("kstype",kstype);
                    startActivity(intent);
                }else {
                    ToastUtils.showShort("暂无考试信息");
                }
                break;
        }
    }

    /**
     * Opens the bottom comment input dialog for this course; the second argument, 1, matches the
     * value given to the comment adapter in init.
     */
    private void inputdailog() {
        BotInputCommentDialog botInputCommentDialog = new BotInputCommentDialog(this,
                courseId,1);
        botInputCommentDialog.show();
    }

    /**
     * Fetches one page of comments using the current pagenum and pageSize, hands it to the adapter
     * with the refresh flag, and updates the load-more label and the empty-state views.
     */
    public void getcomments4courseList() {
        // The keys here are "kcId", "pageNum" and "size"; the page values are sent as decimal
        // strings.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kcId",courseId);
        hashMap.put("pageNum",String.valueOf(pagenum));
        hashMap.put("size",String.valueOf(pageSize));
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")//设置网络请求的Url地址
                .build();
        ApiUrl ApiUrl = retrofit.create(ApiUrl.class);// 创建网络请求接口对象
        Call<ResponseBody> call = ApiUrl.getcomments4courseList(Utils.getHead(),hashMap);// 对发送请求进行封装
        //发送网络请求(异步)
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //请求处理,输出结果
                try {
                    if(response.body()!=null){
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: "+res);
                        CourseCommentBean courseCommentBean= JsonTool.parseObject(res,CourseCommentBean.class);
                        if(courseCommentBean.getCode()==0){
                            // A page shorter than pageSize means nothing is left, so the label
                            // says everything is shown. A full page of exactly 6 offers "点击加载"
                            // even when no more exist; with 14 comments, pages of 6, 6 and 2 show
                            // that label twice.
                            if(pagenum==1 && courseCommentBean.getData().getRecords().size()<pageSize){
                                tv_data.setText("已显示全部观点");
                            }else if(courseCommentBean.getData().getRecords().size()<pageSize){
                                tv_data.setText("已显示全部观点");
                            }else {
                                tv_data.setText("点击加载");
                            }
                            // getRecords() is read without a null check, so a code-0 response with
                            // no data throws a NullPointerException. That is not an IOException,
                            // so the catch below does not handle it.
                            courseCommentAdapter.addmListcc(courseCommentBean.getData().getRecords(),refresh);
                            // The empty-state image and text depend on the adapter's total after
                            // this page is added, not on the size of this page alone.
                            if(courseCommentAdapter.getItemCount()==0){
                                tv_nopl.setVisibility(View.VISIBLE);
                                iv_nodata.setVisibility(View.VISIBLE);
                            }else {
                                tv_nopl.setVisibility(View.GONE);
                                iv_nodata.setVisibility(View.GONE);
                            }
                        }else if(courseCommentBean.getCode()==500210){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(courseCommentBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else if(courseCommentBean.getCode()==500211){
                            if(tv_course_root!=null) {
                                ToastUtils.showShort(courseCommentBean.getMsg());
                                SPUtil.setString("loginstate","no");
                                IntentUtils.goLoginIntent(AddCourseActivity.this, LoginActivity.class);
                            }
                        }else {
                            ToastUtils.showShort(courseCommentBean.getMsg());
                        }
                    }else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the page number is not moved back, so after a failed load-more, the
                // next tap asks for the page after the one that failed.
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
