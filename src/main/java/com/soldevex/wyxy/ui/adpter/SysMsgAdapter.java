/*
 * Lists notices with title, date and a read or unread marker. Tapping a row's detail button calls
 * updateStatus, which sends a status update for that notice through a Retrofit client built for
 * that call. If the reply's code is 0, it opens a screen chosen by the notice's type. Codes 500210
 * and 500211 store "no" under "loginstate" and go to the login screen, and any other code shows
 * the server's message.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MsgNoticeBean;
import com.soldevex.wyxy.data.bean.MsgNoticeDetailHomeBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgAdapter.ViewHolder> {
    private Context mContext;
    private List<MsgNoticeBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private static final String TAG = "RetroftUser";
    /**
     * Holds the last response body text, shared by every call made through this adapter.
     */
    private String res;

    public SysMsgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With init true the list is replaced, as for a first page; with false rows are appended.
     */
    public void setmList(List<MsgNoticeBean.DataBean.RecordsBean> mList, Boolean init) {
        if (init) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg, viewGroup, false);
        return new ViewHolder(view);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_time.setText(mList.get(position).getDateStr());
        //已经读完和未读的状态
        if (mList.get(position).getAlreadyRead()) {
            holder.tv_read_state.setText("【已读】");
            holder.tv_read_state.setTextColor(Color.parseColor("#B8B6B6"));
        } else {
            holder.tv_read_state.setText("【未读】");
            holder.tv_read_state.setTextColor(Color.parseColor("#D43030"));
        }
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                //更改状态
                updateStatus(mList.get(position).getType(), mList.get(position).getId());
            }
        });
    }

    /**
     * Sends the record's type as the only body field, with the headers from Utils.getHead and the
     * record id. A new OkHttp and Retrofit client is built on each tap, and ChuckInterceptor
     * records each exchange for inspection.
     */
    private void updateStatus(Integer type, String id) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", type);
        new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build()
                .create(ApiUrl.class)
                .updateStatus(Utils.getHead(), id, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Retrofit gives a null body for a non-2xx reply, so a server error
                            // lands here as "not found" and is not parsed.
                            if (response.body() != null) {
                                // An OkHttp body can be read only once, so the text is kept in res
                                // for both the log and the parse.
                                res = response.body().string();
                                Log.e(TAG, "请求成功信息: " + res);
                                MsgNoticeDetailHomeBean bean = JsonTool.parseObject(res, MsgNoticeDetailHomeBean.class);
                                //判断登陆状态
                                if (bean.getCode() == 0) {
                                    //跳转至对应页面
                                    if (type == 0) {
                                        Intent intent = new Intent(MyApplication.getContext(), AddCourseActivity.class);
                                        intent.putExtra("courseId", id);
                                        intent.putExtra("type", "0");
                                        intent.putExtra("id", "0");
                                        mContext.startActivity(intent);
                                    } else if (type == 1) {
                                        Intent intent = new Intent(MyApplication.getContext(), PlanDetailActivity.class);
                                        intent.putExtra("planId", id);
                                        intent.putExtra("from", 0);
                                        mContext.startActivity(intent);
                                    } else if (type == 2) {
                                        Intent intent = new Intent(MyApplication.getContext(), KnowledgePreActivity.class);
                                        intent.putExtra("title", "知识竞赛");
                                        mContext.startActivity(intent);
                                    } else if (type == 3) {
                                        Intent intent = new Intent(MyApplication.getContext(), LearnDeailActivity.class);
                                        intent.putExtra("pxid", id);
                                        mContext.startActivity(intent);
                                    } else if (type == 4) {
                                        Intent intent = new Intent(MyApplication.getContext(), PlanDetailActivity.class);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("planId", id);
                                        mContext.startActivity(intent);
                                    } else if (type == 5) {
                                        Intent intent = new Intent(MyApplication.getContext(), SysMsgDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", "msg");//msg 消息详情  sysmsg 系统通知详情
                                        mContext.startActivity(intent);
                                    } else if (type == 6) {
                                        Intent intent = new Intent(MyApplication.getContext(), SysMsgDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", "sysmsg");//msg 消息详情  sysmsg 系统通知详情
                                        mContext.startActivity(intent);
                                    }

                                } else if (bean.getCode() == 500210) {
                                    ToastUtils.showShort(bean.getMsg());
                                    SPUtil.setString("loginstate", "no");
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                } else if (bean.getCode() == 500211) {
                                    ToastUtils.showShort(bean.getMsg());
                                    IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                    SPUtil.setString("loginstate", "no");
                                } else {
                                    ToastUtils.showShort(bean.getMsg());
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
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_read;
        private TextView tv_read_state;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_detail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            iv_read = itemView.findViewById(R.id.iv_read);
            tv_read_state = itemView.findViewById(R.id.tv_read_state);
        }

    }
}
