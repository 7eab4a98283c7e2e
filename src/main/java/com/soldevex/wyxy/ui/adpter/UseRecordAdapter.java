/*
 * Lists welfare-coin redemption records. Each row shows the item name, the coin amount followed by
 * "福利币", and the redemption time. setmList either replaces the rows or appends a page after them,
 * then rebinds the whole list. No row view gets a click handler.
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
import com.soldevex.wyxy.data.bean.FlbUseRecordBean;

import java.util.ArrayList;
import java.util.List;

public class UseRecordAdapter extends RecyclerView.Adapter<UseRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<FlbUseRecordBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;

    public UseRecordAdapter(Context context) {
        this.mContext = context;
    }

  
    /**
     * Pass true to replace the current rows, as on a refresh, or false to append after them, as
     * for a next page. The entries are copied into this adapter's own list. A null flag cannot be
     * unboxed and throws.
     */
    public void setmList(List<FlbUseRecordBean.DataBean.RecordsBean> list, Boolean yn) {
        //yn true 清除数据
        if (yn) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_use_record, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.tv_title.setText(mList.get(i).getFlbmxSpmc());
        // The coin amount is joined to the suffix by string concatenation, so a number such as 20
        // shows as "20福利币".
        holder.tv_coin.setText(mList.get(i).getFlbmxSxflb() + "福利币");
        holder.tv_date.setText("兑换时间：" + mList.get(i).getSyCreatetime());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only stores the listener; none of the bound views call it.
     */
    public void ViewOnclick(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    //静态ViewHolder内部类保存子项View 实例
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_coin;
        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }


}
