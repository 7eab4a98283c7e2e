/*
 * Lists offline training sessions. Each row shows a cover, a title, the start and end times with
 * the venue, and a status label found by comparing the current time with the session's start and
 * end. addknowLedge either replaces the rows or appends a page, then rebinds all of them. Tapping
 * a row opens the session detail screen with its id and title.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LearnBean;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyOffLineLearnListAdapter extends RecyclerView.Adapter<MyOffLineLearnListAdapter.ViewHolder> {
    private Context mContext;
    private  List<LearnBean.DataBean.RecordsBean> mList=new ArrayList<>();
    /**
     * isFresh true clears the current rows first; false appends the new page.
     */
    public void addknowLedge(List<LearnBean.DataBean.RecordsBean> list, Boolean isFresh){
        if (isFresh){
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fm;
        TextView tv_title,tv_info,tv_class_state;
        ConstraintLayout allLayout;
        public ViewHolder(View view) {
            super(view);
            allLayout = view.findViewById(R.id.allLayout);
            iv_fm = view.findViewById(R.id.iv_fm);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
            tv_class_state = view.findViewById(R.id.tv_class_state);
        }
    }
    public MyOffLineLearnListAdapter(Context context) {
        mContext = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offline_learn, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = null;
        String fm=mList.get(position).getFmdz();
        if (fm != null) {
            // The cover key is the text after the first '*'; a null value leaves url null, so the
            // error drawable is shown.
            url = "https://files.example:8080/je/document/down?fileKey=" + fm.substring(fm.indexOf("*") + 1);
        } else {
            url = fm;
        }
        Glide.with(mContext)
                .load(url)
                .error(R.drawable.shape_bred_r3)
                .centerCrop()
                .placeholder(R.drawable.shape_hui_r2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_fm);
        // String.valueOf logs "null" instead of throwing when there is no cover.
        Log.i("urldsd",String.valueOf(url));
        holder.tv_title.setText(mList.get(position).getXxpxMc());
        // Only the start string's length is checked. When it exceeds 16 characters, both times are
        // cut to 16, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm", and the end string must
        // then be at least 16 characters long.
        if (mList.get(position).getPxkssj().length()>16){
            String start_time=mList.get(position).getPxkssj().substring(0, 16);
            String end_time=mList.get(position).getPxjssj().substring(0, 16);
            holder.tv_info.setText("时间："+start_time+"~"+end_time+"   地点："+mList.get(position).getQddd());
        }else {
            holder.tv_info.setText("时间："+mList.get(position).getPxkssj()+"~"+mList.get(position).getPxjssj()+"   地点："+mList.get(position).getQddd());
        }

        //进行中/未开始/已结束
        Long now= System.currentTimeMillis()/1000;
        // Utils.getTime's result is parsed as a long and compared with now in seconds. Strictly
        // between start and end counts as in progress, and a start after now counts as not
        // started. Every other case counts as ended, including now equal to the start or the end
        // exactly.
        if (Long.parseLong(Utils.getTime(mList.get(position).getPxkssj()))<now&&now<Long.parseLong(Utils.getTime(mList.get(position).getPxjssj()))){
            holder.tv_class_state.setText("【进行中】");
        }else if (Long.parseLong(Utils.getTime(mList.get(position).getPxkssj()))>now){
            holder.tv_class_state.setText("【未开始】");
        }else {
            holder.tv_class_state.setText("【已结束】");
        }
        // The handler reads mList at click time with the position captured when the row was bound.
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // The detail screen gets the session id as "pxid" and its name as "title".
                Intent itt=new Intent(mContext, LearnDeailActivity.class);
                itt.putExtra("pxid",mList.get(position).getXxpxId());
                itt.putExtra("title",mList.get(position).getXxpxMc());
                mContext.startActivity(itt);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Every loaded session is shown, with no cap.
        return mList.size();
    }
}
