/*
 * Searches by keyword as the user types and lists the results. Each text change either hides the
 * clear icon, when the text is empty, or calls searchkey, which sends the keyword plus the
 * optional categoryId and type from the starting Intent. Replies arrive asynchronously and
 * possibly out of order, so a result is shown only if its keyword still matches the text field.
 * The clear icon empties the field and the back icon closes the screen.
 */
package com.soldevex.wyxy.ui.main.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.SearchBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.UseSearchAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles clicks for both the back and the clear icons through the one onClick switch.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {


    ImageView leftBreakImg;
    private TextView et_key_content;
    RecyclerView rv_main;
    UseSearchAdapter useSearchAdapter;
    ImageView iv_right;
    private String res;
    private static final String TAG = "RetroftUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_list);
        leftBreakImg = findViewById(R.id.leftBreakImg);
        leftBreakImg.setOnClickListener(this);
        iv_right = findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        et_key_content = findViewById(R.id.et_key_content);

        // onTextChanged shows the clear icon on every edit and afterTextChanged hides it again
        // when the text is empty, so the icon is visible exactly while there is text.
        et_key_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_right.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sends no request, so the list keeps showing the last results.
                if (et_key_content.getText().toString().equals("")) {
                    iv_right.setVisibility(View.GONE);
                } else {
                    // One request goes out per edit: typing abc sends a, then ab, then abc.
                    searchkey();
                }
            }
        });


        useSearchAdapter = new UseSearchAdapter(this);
        rv_main = findViewById(R.id.rv_main);
        rv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_main.setAdapter(useSearchAdapter);

    }

    /**
     * Builds the query from the text as it is at call time; the callback keeps map, so it can
     * compare the keyword it sent with the field's current text.
     */
    private void searchkey() {

        Map<String, String> map = new HashMap<String, String>();
        // categoryId and type are added only when the Intent carries them; otherwise they are left
        // out of the query.
        if (getIntent().getStringExtra("categoryId") != null) {
            map.put("categoryId", getIntent().getStringExtra("categoryId"));
        }
        map.put("keyword", et_key_content.getText().toString());
        if (getIntent().getStringExtra("type") != null) {
            map.put("type", getIntent().getStringExtra("type"));
        }
        // A fresh Retrofit client is built per keystroke with an HTTP inspection interceptor; the
        // body is read as raw text and parsed by JsonTool.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.findByKeyword(Utils.getHead(), map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        SearchBean searchKeyBean = JsonTool.parseObject(res, SearchBean.class);
                        if (searchKeyBean.getCode() == 0) {
                            // an answer for a keyword that is no longer the text is passed over
                            if (rv_main != null && map.get("keyword").equals(et_key_content.getText().toString())) {
                                // If the reply for ab arrives after the user has typed abc, it is
                                // dropped, and only the abc reply replaces the adapter's list.
                                useSearchAdapter.setmList(searchKeyBean.getData());
                            }

                        } else if (searchKeyBean.getCode() == 500210) {
                            // Codes 500210 and 500211 are handled identically: loginstate is set
                            // to no and the user is sent to LoginActivity.
                            if (rv_main != null) {
                                ToastUtils.showShort(searchKeyBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SearchActivity.this, LoginActivity.class);
                            }

                        } else if (searchKeyBean.getCode() == 500211) {
                            if (rv_main != null) {
                                ToastUtils.showShort(searchKeyBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(SearchActivity.this, LoginActivity.class);
                            }

                        } else {
                            // Any other code only shows the server's message and leaves the list
                            // as it was.
                            ToastUtils.showShort(searchKeyBean.getMsg());
                        }

                    } else {
                        // A null body, as Retrofit gives for non-2xx responses, gets a generic
                        // not-found toast.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures are logged and toasted; the list keeps its previous contents.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clearing only sets the text to empty; the watcher then hides the clear icon and skips
        // the request.
        switch (v.getId()) {
            case R.id.iv_right:
                et_key_content.setText("");
                break;
            case R.id.leftBreakImg:
                finish();
                break;
        }
    }
}
