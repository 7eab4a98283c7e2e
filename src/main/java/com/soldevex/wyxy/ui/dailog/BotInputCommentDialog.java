/*
 * Shows a bottom-anchored comment box whose send button posts the trimmed text to one of three
 * endpoints, chosen by the from value given at construction. With from 1, the id goes under "kcId"
 * to courseaddComment and AddCourseActivity is refreshed. With 2, it goes under "pxid" to
 * offlineaddComment and LearnDeailActivity is refreshed. With 3, it goes under "xwid" to
 * addCommentnews and NewsDeailActivity is refreshed. On success, each path casts mContext to the
 * matching Activity, sets its refresh flag, reloads its comment list and dismisses. The soft
 * keyboard is raised 300 ms after creation.
 */
package com.soldevex.wyxy.ui.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.NewCommentBean;
import com.soldevex.wyxy.data.bean.OfflIneCommentBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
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

public class BotInputCommentDialog extends Dialog implements View.OnClickListener {
    View view;
    private Context mContext;
    private static final String TAG = "RetroftUser";
    /**
     * Public so the host can read or clear the typed text; filled in only once onCreate has run.
     */
    public EditText et_content;
    TextView tv_fabu, tv_cancel;
    private Handler handler;
    private String res;
    /**
     * The id of whatever is being commented on; its request key depends on from ("kcId", "pxid" or
     * "xwid").
     */
    private String pxglXxpxId;
    private Activity activity;
    /**
     * Selects the endpoint and the Activity type that mContext must be: 1 course, 2 class, 3 news;
     * any other value makes the send button do nothing.
     */
    private Integer from;

    /**
     * The context must be the Activity that matches from, because the success handlers cast
     * mContext to that Activity type.
     */
    public BotInputCommentDialog(Context context, String pxglXxpxId, Integer from) {
        super(context);
        this.mContext = context;
        activity = (Activity) context;
        this.pxglXxpxId = pxglXxpxId;
        this.from = from;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(mContext, R.layout.dialog_bot_input, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Gravity.BOTTOM together with the full-width layout below makes the input sit as a strip
        // along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        // Unlike the result dialog, a touch outside closes this one, dropping any typed text.
        setCanceledOnTouchOutside(true);
        et_content = view.findViewById(R.id.et_content);
        tv_fabu = view.findViewById(R.id.tv_fabu);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_fabu.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        handler = new Handler();
        // The keyboard request is delayed 300 ms, which gives the dialog window time to be shown
        // and focusable before showSoftInput is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 300);
    }

    /**
     * Makes the EditText focusable, focuses it and asks the input method to show; the null check
     * covers a call made before onCreate has inflated the view.
     */
    public void showKeyboard() {
        if (et_content != null) {
            //设置可获得焦点
            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);
            //请求获得焦点
            et_content.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mContext.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_content, 0);
        }
    }

    @Override
    public void show() {
        super.show();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fabu:
                // isFastDoubleClick guards against a quick second tap sending the same comment
                // twice.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Whitespace-only input counts as empty because of trim(), so "   " shows the
                // prompt instead of posting.
                if (et_content.getText().toString().trim().equals("")) {
                    ToastUtils.showShort("请输入评论内容");
                } else {
                    // from is an Integer and is unboxed for each comparison; the branches match
                    // the three endpoint methods below.
                    if (from == 2) {
                        comment();
                    } else if (from == 1) {
                        coursecomment();
                    } else if (from == 3) {
                        newscomment();
                    }
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 课堂评论
     */
    private void comment() {
        // The request body is a form map: the target id under "pxid" plus the trimmed comment
        // text.
        HashMap<String, String> map = new HashMap<>();
        map.put("pxid", pxglXxpxId);
        map.put("comment", et_content.getText().toString().trim());

        // Like the other two senders, this builds its own OkHttp client with the Chuck interceptor
        // and a fresh Retrofit instance for each post.
        OkHttpClient.Builder client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://wyxy.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.offlineaddComment(Utils.getHead(), map);//创建网络请求接口对接对象
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // Reading the body consumes it; the raw JSON is logged and then parsed
                        // into OfflIneCommentBean.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        OfflIneCommentBean commentBean = JsonTool.parseObject(res, OfflIneCommentBean.class);
                        if (commentBean.getCode() == 0) {
                            // This local shadows the activity field; it depends on the dialog
                            // having been opened from a LearnDeailActivity with from 2.
                            LearnDeailActivity activity = (LearnDeailActivity) mContext;
                            // The refresh flag is set before the list reload, so the Activity can
                            // tell this reload follows a new comment.
                            activity.refresh = true;
                            activity.getOfflinecommentList();
                            ToastUtils.showShort("评论成功");
                            dismiss();
                        } else if (commentBean.getCode() == 500210) {
                            ToastUtils.showShort(commentBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (commentBean.getCode() == 500211) {
                            ToastUtils.showShort(commentBean.getMsg());
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(commentBean.getMsg());
                        }
                    } else {
                        // Non-success HTTP responses leave body() null in Retrofit and end here
                        // with a generic toast; the typed text is kept.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are logged and toasted; the dialog remains open
                // so the user can retry.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

    /**
     * 课程评论
     */
    private void coursecomment() {
        // The course endpoint takes the same map shape, but the id goes under "kcId".
        HashMap<String, String> map = new HashMap<>();
        map.put("kcId", pxglXxpxId);
        map.put("comment", et_content.getText().toString().trim());

        OkHttpClient.Builder client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://wyxy.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.courseaddComment(Utils.getHead(), map);//创建网络请求接口对接对象
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        // The course reply is parsed with the same OfflIneCommentBean type as the
                        // class comment reply.
                        OfflIneCommentBean commentBean = JsonTool.parseObject(res, OfflIneCommentBean.class);
                        if (commentBean.getCode() == 0) {
                            ToastUtils.showShort("评论成功");
                            // Requires the dialog to have been opened from an AddCourseActivity
                            // with from 1; the toast is shown before the cast and reload here.
                            AddCourseActivity addCourseActivity = (AddCourseActivity) mContext;
                            addCourseActivity.refresh = true;
                            addCourseActivity.getcomments4courseList();
                            dismiss();
                        } else if (commentBean.getCode() == 500210) {
                            ToastUtils.showShort(commentBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (commentBean.getCode() == 500211) {
                            ToastUtils.showShort(commentBean.getMsg());
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(commentBean.getMsg());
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
     * 新闻评论
     */
    private void newscomment() {
        // The news endpoint uses the key "xwid" for the id and parses its reply as NewCommentBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("xwid", pxglXxpxId);
        map.put("comment", et_content.getText().toString().trim());

        OkHttpClient.Builder client = new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()));
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://wyxy.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.addCommentnews(Utils.getHead(), map);//创建网络请求接口对接对象
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        NewCommentBean commentBean = JsonTool.parseObject(res, NewCommentBean.class);
                        if (commentBean.getCode() == 0) {
                            ToastUtils.showShort("评论成功");
                            // Requires the dialog to have been opened from a NewsDeailActivity
                            // with from 3; its refresh flag is set before getNewscommentList
                            // reloads the list.
                            NewsDeailActivity newsDeailActivity = (NewsDeailActivity) mContext;
                            newsDeailActivity.refresh=true;
                            newsDeailActivity.getNewscommentList();
                            dismiss();
                        } else if (commentBean.getCode() == 500210) {
                            ToastUtils.showShort(commentBean.getMsg());
                            SPUtil.setString("loginstate", "no");
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                        } else if (commentBean.getCode() == 500211) {
                            ToastUtils.showShort(commentBean.getMsg());
                            IntentUtils.goLoginIntent(getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate", "no");
                        } else {
                            ToastUtils.showShort(commentBean.getMsg());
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
                // Failure handling matches the other senders and leaves the typed comment in
                // place.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

}
