/*
 * Shows an answer sheet for the DtKbean passed in under "dtkbean" and submits it. onCreate gives
 * the exercise list and the user's choices to DtkItemAdapter in a five-column grid; tapping a cell
 * returns its position with result code 5 and closes the screen. The submit button builds a
 * CommitVoBean from the bean and refuses to send until enough choices hold a selection. It then
 * posts the bean as JSON through sjglcommit. On success it opens KsDetailResActivity with the
 * score copied into the bean, sets result code 2, calls KsAnswerActivity.endjsq() and closes.
 */
package com.soldevex.wyxy.ui.main.home.ks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CommitVoBean;
import com.soldevex.wyxy.data.bean.DtBean;
import com.soldevex.wyxy.data.bean.DtKbean;
import com.soldevex.wyxy.data.bean.SiglCommitBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.adpter.DtkItemAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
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

public class KsDtkActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_tm;
    Button btn_up;
    RecyclerView rv_main;

    private static final String TAG = "RetroftUser";
    private String res;
    DtkItemAdapter dtkItemAdapter;
    /**
     * Counts the choice entries whose selection list is non-empty; it is recounted on each submit.
     */
    private Integer hasselectnum=0;
    /**
     * Replaced in onCreate by the intent extra. On success this same instance gets the score and
     * is forwarded.
     */
    DtKbean dtKbean = new DtKbean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_dtk);
        dtKbean = (DtKbean) getIntent().getSerializableExtra("dtkbean");
        btn_up = findViewById(R.id.btn_up);
        tv_tm = findViewById(R.id.tv_tm);
        btn_up.setOnClickListener(this);
        setTitleTV(this, true, "答题卡", "", null, 0);

        tv_tm.setText(dtKbean.getTitle());
        dtkItemAdapter = new DtkItemAdapter(this, dtKbean.getExerciseList(),
                new OnClickListener() {
                    @Override
                    public void onClick(Integer position, String id) {
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        setResult(5,intent);
                        finish();
                    }
                });
        dtkItemAdapter.setmList(dtKbean.getUserChooseList());
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new GridLayoutManager(this, 5));
        rv_main.setAdapter(dtkItemAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_up:
                // Repeated quick taps are ignored, so a second submission does not start while the
                // first is still fresh.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                sjglcommit();
                break;
                default:
        }
    }

    private void sjglcommit() {
        // Reset so that a tap after a refused submit counts from zero.
        hasselectnum=0;
        CommitVoBean commitVoBean = new CommitVoBean();
        commitVoBean.setSjglSjid(dtKbean.getSjid());//试卷ID
        // type must be a numeric string, because parseInt throws on anything else; "3" gives 3.
        commitVoBean.setType(Integer.parseInt(dtKbean.getType()));
        // For type "3" the bean's id and kcid go into each other's fields; other types copy them
        // straight across.
        if (dtKbean.getType().equals("3")) {
            commitVoBean.setId(dtKbean.getKcid());
            commitVoBean.setKcid(dtKbean.getId());
        } else {
            commitVoBean.setId(dtKbean.getId());
            commitVoBean.setKcid(dtKbean.getKcid());
        }
        commitVoBean.setKsys(dtKbean.getKsys());//考试用时
        Log.i("考试用时：", String.valueOf(dtKbean.getKsys()));
        // The sign is set only when there is at least one exercise.
        if (dtKbean.getExerciseList().size() > 0) {
            commitVoBean.setExerciseSign(dtKbean.getExerciseSign());
        }
        // Cleared so that repeated submits do not pile up entries from earlier taps.
        commitVoBean.getUserChoose().clear();
        // Builds one UserChooseBean per choice entry and counts the entries whose getXtid list is
        // non-empty.
        for (int i = 0; i < dtKbean.getUserChooseList().size(); i++) {
            CommitVoBean.UserChooseBean userChooseBean = new CommitVoBean.UserChooseBean();
            userChooseBean.setXtid(dtKbean.getUserChooseList().get(i).getUserchoose());
            userChooseBean.setUserchooseList(dtKbean.getUserChooseList().get(i).getXtid());
            commitVoBean.getUserChoose().add(userChooseBean);
            Log.i("chooseid",String.valueOf(dtKbean.getUserChooseList().get(i).getUserchoose()));
            if (dtKbean.getUserChooseList().get(i).getXtid().size()>0){
                hasselectnum=hasselectnum+1;
            }

        }
        // With 10 exercises and 9 non-empty entries, 9 < 10, so a toast is shown and nothing is
        // sent. With equal counts the request proceeds.
        if (hasselectnum<dtKbean.getExerciseList().size()){
            ToastUtils.showShort("请完成答题后再提交考试");
            return;
        }
        // Gson serialises the whole bean into the JSON body sent through sjglcommit.
        String params = new Gson().toJson(commitVoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params);

        //创建OKhttpClient对象

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                .build();
        //创建Retrofit

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example:5678")
                .build();

        //获取接口
        ApiUrl apiService = retrofit.create(ApiUrl.class);


        //获取call对象
        Call<ResponseBody> call = apiService.sjglcommit(Utils.getHead(), requestBody);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        final SiglCommitBean bean = JsonTool.parseObject(res, SiglCommitBean.class);
                        if (bean.getCode() == 0) {
                            Intent intent = new Intent(KsDtkActivity.this, KsDetailResActivity.class);
                            // The score from the response is stored in the bean before the bean
                            // goes into the intent, so the result screen receives it.
                            dtKbean.setScore(bean.getData().getScore());
                            intent.putExtra("dtkbean", dtKbean);
                            startActivity(intent);
                            // The result screen is started first. Result code 2 is then set before
                            // finish so the caller sees it.
                            setResult(2);
                            KsAnswerActivity.endjsq();
                            finish();
                        } else if (bean.getCode() == 500210) {
                            if (tv_tm != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else if (bean.getCode()==500211) {
                            if (tv_tm != null) {
                                ToastUtils.showShort(bean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }
                        }else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } else {
                        // Retrofit gives a null body for non-2xx responses, so those responses end
                        // with this toast.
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
