/*
 * Lists message notices and marks unread ones with an indicator. Tapping a row sends a status
 * update for that notice to the server. When the server replies with code 0, a screen chosen by
 * the notice's type is opened. Records reach the adapter through setmList, which either replaces
 * or appends. Each tap builds its own Retrofit client, and the reply is handled asynchronously in
 * a callback. Reply codes 500210 and 500211 mark the session as logged out and send the user to
 * the login screen.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    private static final String TAG = "RetroftUser";
    private List<MsgNoticeBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Stored by the constructor. Inside updateStatus and its callback, the name type refers to
     * that method's parameter, which is the tapped record's type, not this field.
     */
    private Integer type;
    public MsgAdapter(Context mContext, Integer type) {
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * When flag is true the current rows are dropped first. When it is false the new records are
     * appended after the existing ones, for example as a next page. A null list makes addAll
     * throw.
     */
    public void setmList(List<MsgNoticeBean.DataBean.RecordsBean> list, Boolean flag) {
        if (flag){
            mList.clear();
        }
        mList.addAll(list);

        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_msg, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {

        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_time.setText(mList.get(position).getDateStr());
        holder.tv_content.setText(mList.get(position).getFdetail());
        // Both branches set visibility because holders are reused across rows.
        if (mList.get(position).getAlreadyRead()){
            holder.iv_read.setVisibility(View.GONE);
        }else {
            holder.iv_read.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind. It captures the position from the time of binding
        // and reads that record when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that IntentUtils treats as too fast a repeat are ignored, so one notice
                // does not fire two requests and open two screens.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                updateStatus( mList.get(position).getType(),mList.get(position).getFid(),mList.get(position).getId(),mList.get(position).getLid());
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_time, tv_read_state,tv_content;
        private ImageView iv_read;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_read = itemView.findViewById(R.id.iv_read);
        }
    }

    /**
     * Holds the raw body of the most recent reply and is overwritten by each response.
     */
    private String res;
    private void updateStatus(Integer type, String fid, String id,String lid) {
        // The request body carries the notice's type under the key "type". The fid argument
        // identifies the notice in the call.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type",type);
        // A new OkHttpClient and Retrofit are built on every tap. The Chuck interceptor records
        // the traffic, and Gson converts bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://app.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.updateStatus(Utils.getHead(), fid, map);
        // Runs asynchronously. Retrofit on Android delivers the callbacks on the main thread,
        // which is why they can start activities and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse( Call<ResponseBody> call,  Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those go to
                    // the not-found toast.
                    if (response.body() != null) {
                        // A ResponseBody can only be read once, so the text is kept in res for
                        // logging and parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        MsgNoticeDetailHomeBean msgBean = JsonTool.parseObject(res, MsgNoticeDetailHomeBean.class);
                        if (msgBean.getCode() == 0) {
                                // The target depends on the record's type. Types 0 and 1 both open
                                // the course screen with courseId=id and id=lid, differing only in
                                // the type extra. Type 2 opens the quiz screen with a fixed title
                                // and passes no ids. Type 3 passes id as pxid. Type 4 passes id as
                                // planId with from=1. Types 5 and 6 open the same detail screen, 5
                                // with id and "msg", 6 with fid and "sysmsg". Any other type opens
                                // nothing.
                                if (type == 0) { //個人視頻報名通知
                                    Intent intent = new Intent(MyApplication.getContext(), AddCourseActivity.class);
                                    intent.putExtra("courseId",id);
                                    intent.putExtra("type","0");
                                    intent.putExtra("id",lid);
                                    mContext.startActivity(intent);
                                } else {
                                    if (type == 1) {//公開課報名通知
                                        Intent intent = new Intent(MyApplication.getContext(), AddCourseActivity.class);
                                        intent.putExtra("courseId",id);
                                        intent.putExtra("type","1");
                                        intent.putExtra("id",lid);
                                        mContext.startActivity(intent);
                                    } else if (type == 2) {//考試通知
                                        Intent intent = new Intent(MyApplication.getContext(), KnowledgePreActivity.class);
                                        intent.putExtra("title", "知识竞赛");
                                        mContext.startActivity(intent);
                                    }else if (type == 3){//线上培训
                                        Intent intent = new Intent(MyApplication.getContext(), LearnDeailActivity.class);
                                        intent.putExtra("pxid", id);
                                        mContext.startActivity(intent);
                                    }else {
                                        if (type == 4) {//工作计划
                                            Intent intent = new Intent(MyApplication.getContext(), PlanDetailActivity.class);
                                            intent.putExtra("from",1);
                                            intent.putExtra("planId", id);
                                            mContext.startActivity(intent);
                                        }else {
                                            if (type == 5) {//通用
                                                Intent intent = new Intent(MyApplication.getContext(), SysMsgDetailActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("type","msg");
                                                mContext.startActivity(intent);
                                            }else {
                                                if (type == 6){
                                                    Intent intent = new Intent(MyApplication.getContext(), SysMsgDetailActivity.class);
                                                    intent.putExtra("id", fid);
                                                    intent.putExtra("type","sysmsg");
                                                    mContext.startActivity(intent);

                                                }
                                            }
                                        }
                                    }
                                }

                        } else {
                            // Codes 500210 and 500211 both toast the server message, store "no"
                            // under loginstate and go to login. They differ only in the order of
                            // the last two steps.
                            if (msgBean.getCode() == 500210) {
                                ToastUtils.showShort(msgBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            } else if (msgBean.getCode() == 500211) {
                                ToastUtils.showShort(msgBean.getMsg());
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                                SPUtil.setString("loginstate", "no");
                            } else {
                                ToastUtils.showShort(msgBean.getMsg());
                            }
                        }
                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( Call<ResponseBody> call,  Throwable t) {
                // Called for failures with no HTTP reply, such as network errors. The exception
                // message is shown as a toast.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });

    }
}
