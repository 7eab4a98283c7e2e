/*
 * Shows score history rows of time, signed points and title from one of three sources, picked by
 * the from value passed to the constructor. A from of 1 reads IntegralDetailBean items, 2 reads
 * FlbHistoryBean records, and anything else reads AdminJfDetailBean items. Each source has its own
 * setter. getItemCount and onBindViewHolder branch on from the same way, so only the setter
 * matching the mode has any visible effect.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.AdminJfDetailBean;
import com.soldevex.wyxy.data.bean.FlbHistoryBean;
import com.soldevex.wyxy.data.bean.IntegralDetailBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralHistoryAdapter extends RecyclerView.Adapter<IntegralHistoryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Unboxed in every comparison, so it must be given a non-null value.
     */
    private Integer from;

    public IntegralHistoryAdapter(Context mContext,Integer from) {
        this.from=from;
        this.mContext = mContext;
    }


    private List<IntegralDetailBean.DataBean> mList = new ArrayList<>();
    private List<FlbHistoryBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private List<AdminJfDetailBean.DataBean> mList2 = new ArrayList<>();
    /**
     * Empties the list the adapter currently holds, then keeps the caller's list itself rather
     * than a copy. The caller's later edits therefore show on the next rebind. setmList1 and
     * setmList2 do the same for their sources.
     */
    public void setmList(List<IntegralDetailBean.DataBean> mList) {
        this.mList.clear();
        this.mList=mList;
        notifyDataSetChanged();
    }
    public void setmList1(List<FlbHistoryBean.DataBean.RecordsBean> mList) {
        this.mList1.clear();
        this.mList1=mList;
        notifyDataSetChanged();
    }

    public void setmList2(List<AdminJfDetailBean.DataBean> mList) {
        this.mList2.clear();
        this.mList2=mList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jf_history, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        if(from ==1){
            return mList.size();
        }else if (from ==2){
            return mList1.size();
        }else {
            return mList2.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (from ==1){
          holder.tv_time.setText(mList.get(position).getScoreDate());
            // Non-negative scores get a plus sign, so 5 shows "+5分" and 0 shows "+0分". Negatives
            // already carry their minus, so -3 shows "-3分".
            if(mList.get(position).getScoreNum()>=0){
                holder.tv_jf.setText("+"+mList.get(position).getScoreNum()+"分");
            }else {
                holder.tv_jf.setText(mList.get(position).getScoreNum()+"分");
            }
          holder.tv_title.setText(mList.get(position).getName());
        }else if (from ==2){
            // Drops the first 11 characters, which for a yyyy-MM-dd HH:mm:ss value leaves only the
            // HH:mm:ss time. A string shorter than 11 characters throws.
            holder.tv_time.setText(mList1.get(position).getSyCreatetime().substring(11));
            // Here the sign comes from the record kind, not the number. Kind 1 gets a plus, and
            // any other kind shows the cost as stored.
            if(mList1.get(position).getFlbmxLx()==1){
                holder.tv_jf.setText("+"+mList1.get(position).getCost()+"分");
            }else {
                holder.tv_jf.setText(mList1.get(position).getCost()+"分");
            }
            holder.tv_title.setText(mList1.get(position).getFlbmxSpmc());
        }else {
            holder.tv_time.setText(mList2.get(position).getScoreDate());
            if(mList2.get(position).getScoreNum()>=0){
                holder.tv_jf.setText("+"+mList2.get(position).getScoreNum()+"分");
            }else {
                holder.tv_jf.setText(mList2.get(position).getScoreNum()+"分");
            }
            holder.tv_title.setText(mList2.get(position).getName());
        }
    }

     /**
      * Caches the row's views so each bind only has to set text.
      */
     static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout allLayout;

        private TextView tv_time,tv_jf,tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            allLayout=itemView.findViewById(R.id.allLayout);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_jf=itemView.findViewById(R.id.tv_jf);
        }}
}
