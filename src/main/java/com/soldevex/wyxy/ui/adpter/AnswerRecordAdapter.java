/*
 * Shows DtRecordBean.DataBean records in a RecyclerView. setmList appends a page of records, or
 * replaces all rows when refresh is true. Each bound row shows the points with a leading plus
 * sign, the correct count, the total with a trimmed submit time, and the record title.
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
import com.soldevex.wyxy.data.bean.DtRecordBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordAdapter extends RecyclerView.Adapter<AnswerRecordAdapter.ViewHolder> {


    private List<DtRecordBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private AdapterView.OnItemClickListener mItemClickListener;

    public AnswerRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With refresh true the list is emptied first, so true reloads and false appends the next
     * page; either way every row is rebound.
     */
    public void setmList(List<DtRecordBean.DataBean> mList, Boolean refresh) {
        if (refresh) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_answer_record, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // String concatenation turns the points into text; e.g. 5 shows as "+5".
        holder.tv_coin.setText("+" + mList.get(position).getJf());

        // Appending "" makes the argument a String, so setText shows the value instead of treating
        // it as a resource id.
        holder.tv_current.setText(mList.get(position).getRightnum() + "");
        // Characters 5 to 15 of tjtime follow the total; for a value shaped yyyy-MM-dd HH:mm:ss
        // that keeps MM-dd HH:mm, and a value shorter than 16 characters throws.
        holder.tv_date.setText("/" + mList.get(position).getAlls() + "题" + "  "+mList.get(position).getTjtime().substring(5,16));

        holder.tv_title.setText(mList.get(position).getDtjlDtmc());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_coin;
        private TextView tv_current;
        private TextView tv_date;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_current = itemView.findViewById(R.id.tv_current);
            tv_date = itemView.findViewById(R.id.tv_date);

        }
    }

    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
