/*
 * Builds the "me" tab: it inflates the page, fires three HTTP requests (user profile,
 * unread-notice count and app version), opens other screens from its menu rows, and lets the user
 * pick, crop and upload a new avatar. Each request runs on a new Retrofit instance and answers in
 * an async callback that fills views and fields. The click handler later reads those fields:
 * scorce for the points screen, and hasnewVer, downLoadUrl and newver for the update row. Picking
 * an avatar starts the picture selector with request code 21. onActivityResult matches that code
 * and passes the file path to updatePic, which uploads it and reloads the image.
 */
package com.soldevex.wyxy.ui.main.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MsgCountNumBean;
import com.soldevex.wyxy.data.bean.UpPicBean;
import com.soldevex.wyxy.data.bean.UpQdBean;
import com.soldevex.wyxy.data.bean.UpdateBean;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.me.admin.AdminActivity;
import com.soldevex.wyxy.ui.main.me.answer.MyAnswerActivity;
import com.soldevex.wyxy.ui.main.me.collect.CollectActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;
import com.soldevex.wyxy.ui.main.me.jfshop.IntegralShopActivity;
import com.soldevex.wyxy.ui.main.me.msg.MsgActivity;
import com.soldevex.wyxy.ui.main.me.report.LearnReportActivity;
import com.soldevex.wyxy.ui.main.me.xxjf.MyIntegralActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag shared by every success and failure log line in the four request callbacks.
     */
    private static final String TAG = "RetroftUser";
    View fragment;
    LinearLayout ll_how_use;
    LinearLayout ll_collect;
    LinearLayout ll_system_setting;
    LinearLayout ll_system_feck;
    LinearLayout ll_admin;
    LinearLayout ll_sys_msg;
    LinearLayout ll_ranking;
    LinearLayout ll_my_jf;
    LinearLayout ll_mycourse;
    LinearLayout ll_my_report;
    LinearLayout ll_know_pre;
    LinearLayout ll_jf_shop;
    LinearLayout ll_answer;
    LinearLayout ll_ysxy;
    LinearLayout ll_how_unacount;
    LinearLayout ll_update;
    ImageView tv_profie;
    View myBar;
    ImageView cl_bg;
    TextView tv_msgnum;
    TextView titleTV;
    TextView tv_name;
    TextView tv_leavl;
    TextView tv_cur_ver;
    ImageView ci_red;
    /**
     * Raw body text of the most recent response; each callback overwrites it, so it only holds
     * whichever reply arrived last.
     */
    private String res;
    /**
     * Score from the profile reply; it stays null until getUserInfo succeeds, and onClick uses
     * that null to choose whether to pass it on.
     */
    private Integer scorce;
    /**
     * Set only by the version reply, so a tap on the update row before that reply arrives shows
     * the "latest version" toast.
     */
    Boolean hasnewVer = false;
    /**
     * Download address built in getAppver; it stays empty unless the version reply carries an
     * address.
     */
    private String downLoadUrl = "";
    /**
     * Server version name, copied at the same point as downLoadUrl.
     */
    private String newver = "";

    public MeFragment() { }

    /**
     * Attaches an empty argument bundle; nothing in this class reads the arguments.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        fragment = inflater.inflate(R.layout.activity_me, container, false);
        // The root view must be stored first, since inintView finds all children through it.
        inintView();
        return fragment;
    }

    /**
     * Starts the three requests, then binds every view and routes the 17 clickable rows and the
     * avatar image to onClick.
     */
    private void inintView() {
        // The requests are only queued here; their callbacks run later and use the view fields
        // assigned below, so those fields must be set before a reply comes back.
        getUserInfo();
        getnotices();
        getAppver();
        cl_bg = fragment.findViewById(R.id.cl_bg);
        tv_msgnum = fragment.findViewById(R.id.tv_msgnum);
        myBar = fragment.findViewById(R.id.myBar);
        myBar.setBackgroundColor(Color.parseColor("#D43030"));
        titleTV = fragment.findViewById(R.id.titleTV);
        tv_name = fragment.findViewById(R.id.tv_name);
        ll_how_unacount = fragment.findViewById(R.id.ll_how_unacount);
        ll_update = fragment.findViewById(R.id.ll_update);
        ci_red = fragment.findViewById(R.id.ci_red);
        tv_cur_ver = fragment.findViewById(R.id.tv_cur_ver);
        // Shows the installed version name; getAppver compares the same value with the server's
        // version.
        tv_cur_ver.setText(Utils.getAppVersionName(getContext()));
        tv_leavl = fragment.findViewById(R.id.tv_leavl);
        tv_profie = fragment.findViewById(R.id.tv_profie);
        ll_ysxy = fragment.findViewById(R.id.ll_ysxy);
        titleTV.setTextColor(Color.parseColor("#ffffff"));
        ll_system_feck = fragment.findViewById(R.id.ll_system_feck);
        ll_how_use = fragment.findViewById(R.id.ll_how_use);
        ll_collect = fragment.findViewById(R.id.ll_collect);
        ll_system_setting = fragment.findViewById(R.id.ll_system_setting);
        ll_admin = fragment.findViewById(R.id.ll_admin);
        ll_sys_msg = fragment.findViewById(R.id.ll_sys_msg);
        ll_ranking = fragment.findViewById(R.id.ll_ranking);
        ll_my_jf = fragment.findViewById(R.id.ll_my_jf);
        ll_mycourse = fragment.findViewById(R.id.ll_mycourse);
        ll_my_report = fragment.findViewById(R.id.ll_my_report);
        ll_know_pre = fragment.findViewById(R.id.ll_know_pre);

        ll_jf_shop = fragment.findViewById(R.id.ll_jf_shop);
        ll_answer = fragment.findViewById(R.id.ll_answer);

        // One listener, this fragment, serves all rows; onClick tells them apart by view id.
        ll_how_use.setOnClickListener(this);
        ll_system_feck.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_know_pre.setOnClickListener(this);
        ll_system_setting.setOnClickListener(this);
        ll_sys_msg.setOnClickListener(this);
        ll_admin.setOnClickListener(this);
        ll_ranking.setOnClickListener(this);
        ll_my_jf.setOnClickListener(this);
        ll_mycourse.setOnClickListener(this);
        ll_my_report.setOnClickListener(this);
        ll_jf_shop.setOnClickListener(this);
        ll_answer.setOnClickListener(this);
        tv_profie.setOnClickListener(this);
        ll_ysxy.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_how_unacount.setOnClickListener(this);
    }

    /**
     * Sends each row to its screen by view id; only the web pages, the contest screen and the
     * update row are guarded against fast double taps.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_admin:
                IntentUtils.goIntent(getContext(), AdminActivity.class);
                break;
            case R.id.ll_answer:
                IntentUtils.goIntent(getContext(), MyAnswerActivity.class);
                break;
            case R.id.ll_collect:
                IntentUtils.goIntent(getContext(), CollectActivity.class);
                break;
            case R.id.ll_how_use:
                // A quick second tap returns early, so no second web page is started.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "使用手册");
                // Value 1 for "from" with no "wdurl" extra, unlike the two rows below, which send
                // 6 with a fixed page address.
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.ll_how_unacount:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("from", 6);
                intent2.putExtra("wdurl", "https://school.example:8802/file/cancel.html");
                intent2.putExtra("title", "账户注销说明");
                startActivity(intent2);
                break;
            case R.id.ll_jf_shop:
                // 积分商城

                IntentUtils.goIntent(getContext(), IntegralShopActivity.class);
                break;

            case R.id.ll_system_feck:
                IntentUtils.goIntent(getContext(), FeckBackActivity.class);
                break;

            case R.id.ll_know_pre:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                //知识竞赛
                Intent intentzzzp = new Intent(getContext(), KnowledgePreActivity.class);
                intentzzzp.putExtra("type", 1);
                intentzzzp.putExtra("title", "知识竞赛");
                startActivity(intentzzzp);
                break;

            case R.id.ll_my_jf:
                // Before the profile reply arrives, the points screen opens with no "scorce"
                // extra; afterwards the score is passed as an int.
                if (scorce == null) {
                    IntentUtils.goIntent(getContext(), MyIntegralActivity.class);
                } else {
                    IntentUtils.goIntent(getContext(), MyIntegralActivity.class, "scorce", scorce.intValue());
                }
                break;

            case R.id.ll_my_report:
                IntentUtils.goIntent(getContext(), LearnReportActivity.class);
                break;

            case R.id.ll_mycourse:
                IntentUtils.goIntent(getContext(), MyCourseActivity.class);
                break;

            case R.id.ll_ranking:
                IntentUtils.goIntent(getContext(), RankingActivity.class);
                break;


            case R.id.ll_sys_msg:
                IntentUtils.goIntent(getContext(), MsgActivity.class);
                break;


            case R.id.ll_system_setting:
                IntentUtils.goIntent(getContext(), SettingActivity.class);
                break;
            case R.id.ll_update:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Only a version mismatch found by getAppver starts the update dialog; otherwise a
                // toast is shown.
                if (hasnewVer) {
                    // The download info uses the address and version name saved from the version
                    // reply, plus a fixed version code, force flag 0 and a fixed change log.
                    DownloadInfo downloadInfo = new DownloadInfo()
                            .setApkUrl(downLoadUrl)
                            .setProdVersionCode(99999)
                            .setProdVersionName(newver)
                            .setForceUpdateFlag(0)
                            .setUpdateLog("1、修改学习、消息、课程详情、考试解析页面布局\n2、优化用户体验\r\n3、修复已知问题\n4、风格修改");
                    // The update library's shared config is changed before checkUpdate, so these
                    // settings apply to this dialog.
                    AppUpdateUtils.getInstance().getUpdateConfig().setUiThemeType(301);
                    AppUpdateUtils.getInstance().getUpdateConfig().setAutoDownloadBackground(false);
                    AppUpdateUtils.getInstance().getUpdateConfig().setNeedFileMD5Check(false);
                    AppUpdateUtils.getInstance().checkUpdate(downloadInfo);
                } else {
                    ToastUtils.showShort("已经是最新版本了");
                }
                break;

            case R.id.ll_ysxy:
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intentytw = new Intent(getContext(), WebViewActivity.class);
                intentytw.putExtra("from", 6);
                intentytw.putExtra("wdurl", "https://school.example:8802/file/ptpage.html");
                intentytw.putExtra("title", "隐私协议");
                startActivity(intentytw);
                break;

            case R.id.tv_profie:
                // Request code 21 must match the check in onActivityResult, or the chosen picture
                // is never uploaded.
                PictureSelector.create(this, 21)
                        .selectPicture(true, 200, 200, 1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the signed-in user's profile with the shared header and an empty parameter map,
     * then fills name, level, avatar and admin row, and keeps the score.
     */
    private void getUserInfo() {
        HashMap<String, String> maps = new HashMap<>();
        // A new client and Retrofit instance are built on each call; the Chuck interceptor records
        // the traffic, and Gson is the converter.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl mRequestApi = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = mRequestApi.getuserInfo(Utils.getHead(), maps);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The body stream can be read only once, so its text is stored and then
                        // parsed.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean fromJson = JsonTool.parseObject(res, UserInfoBean.class);//json字符串解析成对象
                        // Code 0 fills the page, 500210 and 500211 both log the user out, and any
                        // other code just shows the server message.
                        if (fromJson.getCode() == 0) {
                            // 数据操作
                            if (fromJson.getData() != null) {
                                // Views and context are null-checked here, which skips the update
                                // if the page is gone or its views are not bound yet.
                                if (tv_leavl != null && getContext() != null) {
                                    String photos = fromJson.getData().getPhoto();
                                    if (photos != null) {
                                        // The stored value is cut after its first '*': "abc*k1"
                                        // gives "k1", and a value with no '*' gives index -1, so
                                        // substring(0) keeps it whole; the key is then added to
                                        // the download address.
                                        int indexs = photos.indexOf("*");
                                        String path = photos.substring(indexs + 1);
                                        photos = "https://school.example:8080/je/document/down?fileKey=" + path;
                                    }
                                    Glide.with(getContext()).load(photos)
                                            .centerCrop()
                                            .placeholder(R.drawable.ic_logo) // 占位图
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(tv_profie);
                                    // The user id is saved to preferences so that other code can
                                    // read it through SPUtil.
                                    SPUtil.setString("userid", fromJson.getData().getUserid());
                                    // Only a leader sees the admin row; all other users have it
                                    // hidden.
                                    if (fromJson.getData().isLeader()) {
                                        ll_admin.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_admin.setVisibility(View.GONE);
                                    }
                                    tv_name.setText(fromJson.getData().getUsername());
                                    tv_leavl.setText("等级：" + fromJson.getData().getLevel());
                                    // Saved for the points-row click, which passes it on as an
                                    // extra.
                                    scorce = fromJson.getData().getScore();
                                }

                            }
                        } else if (fromJson.getCode() == 500210) {
                            // If the views are not bound, return without the toast, the logout
                            // flag or the jump to login.
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort( fromJson.getMsg());
                            // The login state is set to "no" before the login screen opens.
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (fromJson.getCode() == 500211) {
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort(fromJson.getMsg());

                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else {
                            // Any code not handled above only shows its message; the page keeps
                            // what it showed before.
                            ToastUtils.showShort(fromJson.getMsg());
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
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

    /**
     * Gets the unread-notice count, stores it in NavigationActivity's static count, and shows or
     * hides the badge on this page.
     */
    private void getnotices() {
        HashMap<String, Integer> maps = new HashMap<>();
        // Unlike the other requests, this interceptor gets the fragment's context, not the
        // application context.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl mRequestApi = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = mRequestApi.getnoticescount(Utils.getHead(), maps);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgCountNumBean fromJson = JsonTool.parseObject(res, MsgCountNumBean.class);//json字符串解析成对象
                        if (fromJson.getCode() == 0) {
                            // 数据操作
                            NavigationActivity.count = fromJson.getData().getNeedNum();
                            if (NavigationActivity.count > 0) {
                                // The badge is capped: 150 shows "99+", 7 shows "7", and 0 or
                                // below hides both the number and its background.
                                if (NavigationActivity.count > 99) {
                                    tv_msgnum.setText("99+");
                                } else {
                                    tv_msgnum.setText(String.valueOf(NavigationActivity.count));
                                }

                                tv_msgnum.setVisibility(View.VISIBLE);
                                cl_bg.setVisibility(View.VISIBLE);
                            } else {
                                tv_msgnum.setVisibility(View.GONE);
                                cl_bg.setVisibility(View.GONE);
                            }
                        } else if (fromJson.getCode() == 500210) {
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort( fromJson.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (fromJson.getCode() == 500211) {
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort( fromJson.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else {
                            ToastUtils.showShort(fromJson.getMsg());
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
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

    /**
     * Posts an empty UpQdBean as JSON, compares the server's version name with the installed one,
     * and keeps the download address for the update row.
     */
    public void getAppver() {
        UpQdBean bean = new UpQdBean();
        String info = (new Gson()).toJson(bean);
        //数据类型
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        //提交的数据
        RequestBody requestBody = RequestBody.create(mediaType, info);
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl mRequestApi = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = mRequestApi.getAppver(Utils.getHead(), requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UpdateBean fromJson = JsonTool.parseObject(res, UpdateBean.class);//json字符串解析成对象
                        if (fromJson.getCode() == 0) {
                            //判断版本是否一致
                            if (fromJson.getData().getAndroVer().equals(Utils.getAppVersionName(MyApplication.getContext()))) {
                                ci_red.setVisibility(View.GONE);
                                hasnewVer = false;
                            } else {
                                ci_red.setVisibility(View.VISIBLE);
                                hasnewVer = true;
                            }
                            //取最新的andro_addr
                            if (fromJson.getData().getAndroAddr() != null) {
                                String path = fromJson.getData().getAndroAddr();
                                int indexs = path.indexOf("*");
                                path = path.substring(indexs + 1);
                                path = "https://school.example:8802/file" + path;
                                newver = fromJson.getData().getAndroVer();
                                downLoadUrl = path;
                            }
                        } else if (fromJson.getCode() == 500210) {
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort( fromJson.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (fromJson.getCode() == 500211) {
                            if (tv_name == null) {
                                return;
                            }
                            ToastUtils.showShort( fromJson.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else {
                            ToastUtils.showShort(fromJson.getMsg());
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
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    /**
     * Handles the picker result: the result code is only logged, and the upload depends on request
     * code 21 and a non-null data intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pictureBean", String.valueOf(requestCode));
        Log.i("pictureBean", String.valueOf(resultCode));
        if (requestCode == 21) {
            if (data != null) {
                // The selector returns its result as a PictureBean under the "picture_result" key,
                // and only its path is used.
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                String pathImg = pictureBean.getPath();
                updatePic(pathImg);
            }
        }
    }

    /**
     * Sends the picked image as a multipart JPEG upload, then shows the stored copy returned by
     * the server in the avatar view.
     */
    private void updatePic(String path) {
        // The upload name comes from the current time in milliseconds, e.g. 12345 gives
        // "12345.jpg"; the local file name is not sent.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        final RequestBody img = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The part is sent under the form field name "file".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, img);
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://school.example:5678")
                .build();
        ApiUrl mRequestApi = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = mRequestApi.userPhoto(Utils.getHead(), part);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // If the fragment is detached there is no context for Glide, so the reply is
                // ignored.
                if (getContext() == null) {
                    return;
                }
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UpPicBean fromJson = JsonTool.parseObject(res, UpPicBean.class);//json字符串解析成对象
                        // Only code 0 updates the avatar; other codes show nothing, and the
                        // "failed" toast below appears only for an empty body.
                        if (fromJson.getCode() == 0) {
                            // 数据操作
                            String path = fromJson.getData().getFullPath();
                            if (path != null) {
                                int indexs = path.indexOf("*");
                                String storage = path.substring(indexs + 1);
                                path = "https://school.example:8080/je/document/down?fileKey=" + storage;
                            }
                            Glide.with(getContext())
                                    .load(path)
                                    .apply(RequestOptions.centerCropTransform())
                                    .into(tv_profie);
                            // After a successful upload the selector's cached images are deleted
                            // through its FileUtils helper.
                            FileUtils.deleteAllCacheImage(getContext());
                        }
                    } else {
                        ToastUtils.showShort("头像更新失败");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage()+t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
