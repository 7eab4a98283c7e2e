/*
 * Lists check-in records, each row showing one record's clock time and address. setmList either
 * replaces or extends the list and then redraws. Binding only sets text and the last-row divider,
 * and attaches no click handling.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.QdRecordBean;

import java.util.ArrayList;
import java.util.List;

public class QdRecordAdapter extends RecyclerView.Adapter<QdRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<QdRecordBean.DataEntity> mList=new ArrayList<>();
    //构造
    public QdRecordAdapter(Context context){
        this.mContext=context;
    }
    //刷新
    public void setmList(List<QdRecordBean.DataEntity> list,Boolean isRefresh){
        // With isRefresh true the old rows are dropped first; otherwise the new rows are appended.
        // A null isRefresh throws on unboxing.
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(list);
        // Redraws all rows.
        notifyDataSetChanged();
    }
    /**
     * 管理条目点击事件监听
     * 
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qd_record,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the row at the last position hides its divider.
        if (position==mList.size()-1){
            holder.v_view.setVisibility(View.GONE);
        }
        // getClockDate and getFaddr are shown as given, with no formatting.
        holder.tv_qd_time.setText(mList.get(position).getClockDate());
        holder.tv_address.setText(mList.get(position).getFaddr());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_qd_time,tv_coin,tv_address;
        private View v_view;
        public ViewHolder(View itemView) {
            super(itemView);
            // Only the time, address and divider views are looked up from the row layout.
            tv_qd_time=itemView.findViewById(R.id.tv_qd_time);
            tv_address=itemView.findViewById(R.id.tv_address);
            v_view=itemView.findViewById(R.id.v_view);
        }
    }
    /**
     * 设置条目点击事件监听
     */
    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
