/*
 * Fetches the special-topic quiz list once when the screen opens and shows it in a plain
 * RecyclerView. The layout has no refresh or paging controls. zxdtlist fires the request, and its
 * callback passes the returned records to the adapter. The callback also shows the server message
 * on error codes, or clears the login state for the two session codes.
 */
package com.soldevex.wyxy.ui.main.me.answer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.ZXDtBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.ZXdtAdapter;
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

//专项答题
public class ZXAnswerActivity extends BaseActivity {
    private static final String TAG = "RetroftUser";
    /**
     * The adapter receives the whole records list from a single reply, replacing whatever it held
     * before.
     */
    ZXdtAdapter zXdtAdapter;

    /**
     * The raw text of the last response body is kept here, because the body can be read only once.
     */
    private String res;
    RecyclerView rv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_noswlist);
        setTitleTV(this, true, "专项答题", "", null, 0);
        // The request is asynchronous, and Retrofit delivers its reply on the main thread after
        // onCreate has assigned the adapter below.
        zxdtlist();
        zXdtAdapter = new ZXdtAdapter(this);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(zXdtAdapter);
    }

    private void zxdtlist() {


        // The map is sent empty, so no page number or size goes with the request.
        HashMap<String, Integer> param2 = new HashMap<>();

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient()
                        .newBuilder().
                                addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.zxanswer(Utils.getHead(), param2);
        //执行请求
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZXDtBean zxDtBean = JsonTool.parseObject(res, ZXDtBean.class);
                        if (zxDtBean.getCode() == 0) {
                            //查看成功

                            if (zxDtBean.getData() != null) {

                                // The records go to the adapter only when data is present. A
                                // successful code with null data leaves the list as it was.
                                zXdtAdapter.setmList(zxDtBean.getData().getRecords());


                            }

                        } else if (zxDtBean.getCode() == 500210){
                            if (rv_main!=null) {
                                ToastUtils.showShort(zxDtBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ZXAnswerActivity.this, LoginActivity.class);
                            }
                        }else if (zxDtBean.getCode() == 500211){
                            if (rv_main!=null) {
                                ToastUtils.showShort(zxDtBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ZXAnswerActivity.this, LoginActivity.class);
                            }
                        }
                        else {
                            // Any other code only shows the server's message, and the list keeps
                            // its earlier contents.
                            ToastUtils.showShort(zxDtBean.getMsg());
                        }


                    } else {
                        // Retrofit leaves body() null for non-2xx statuses, so an HTTP error shows
                        // this generic message.
                        ToastUtils.showShort("数据没找到哟~");
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                // A transport failure logs the error and shows its message. Nothing retries the
                // request, so the list stays empty until the screen is reopened.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
