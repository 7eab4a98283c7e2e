/*
 * Shows check-in time slots and puts a tick on each slot that contains at least one recorded
 * check-in time. Slots come from setmList and check-in timestamps from setqdDataTime. Each method
 * replaces or extends its own list and redraws, so the two can arrive in either order. On bind,
 * the slot's start and end strings are turned into milliseconds and compared with every timestamp.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.QdTimeBean;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class QdTimeAdapter extends RecyclerView.Adapter<QdTimeAdapter.ViewHolder> {
    private Context mContext;
    private List<QdTimeBean.DataEntity> mList=new ArrayList<>();
    private List<Long> qdtimes=new ArrayList<>();
    OnClickListener listener;
    //构造
    public QdTimeAdapter(Context context,OnClickListener connectBack){
        this.mContext=context;
        this.listener=connectBack;
    }
    //刷新
    public void setmList(List<QdTimeBean.DataEntity> list,Boolean isRefresh){
        // isRefresh true replaces the slots and false appends them; a null isRefresh throws on
        // unboxing.
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    //刷新数据
    public void setqdDataTime(List<Long> list,Boolean isRefresh){
        // The timestamps are compared directly with Utils.getTimeMillis results, so they must be
        // in the same millisecond units.
        if (isRefresh){
            qdtimes.clear();
        }
        qdtimes.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qd_time,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The divider is set both ways, so a recycled row that was last before shows it again when
        // it moves up.
        if (position==mList.size()-1){
            holder.v_view.setVisibility(View.GONE);
        }else {
            holder.v_view.setVisibility(View.VISIBLE);
        }
        // Both bounds go through Utils.getTimeMillis and Long.valueOf, so a value it can't turn into a
        // number throws here.
        Long timeStart = Long.valueOf(Utils.getTimeMillis(mList.get(position).getStartTime()));
        Long timeEnd = Long.valueOf(Utils.getTimeMillis(mList.get(position).getEndTime()));
        // Bounds are inclusive at both ends. The tick is hidden first, so a recycled row shows
        // one only for a check-in in its own slot.
        holder.iv_gou.setVisibility(View.GONE);
        // Linear scan over all timestamps for each slot, with no early exit. Example: a slot
        // spanning 1000 to 2000 with timestamps [500, 1500] shows the tick because 1500 is in
        // range.
        for (int i=0;i<qdtimes.size();i++){
            if (qdtimes.get(i)>=timeStart&&qdtimes.get(i)<=timeEnd){
              holder.iv_gou.setVisibility(View.VISIBLE);
            }
        }
        // Label is the slot name, a full-width colon, then the start and stop strings without
        // their first five characters. For example, "YYYY-MM-DD hh:mm" becomes "MM-DD hh:mm". A
        // string shorter than five characters throws.
        holder.tv_name.setText(mList.get(position).getQdmc()+
                "："+mList.get(position).getStartTime().substring(5)+"~"+mList.get(position).getStopTime().substring(5));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_gou;
        private View v_view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            iv_gou=itemView.findViewById(R.id.iv_gou);
            v_view=itemView.findViewById(R.id.v_view);
        }
    }
}
