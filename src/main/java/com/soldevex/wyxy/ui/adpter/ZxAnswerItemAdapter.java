/*
 * Lists answer options as tappable rows and colours them from two positions: the last tapped
 * option and the option flagged by isXtxxzqda. The flagged position is revealed only after a tap
 * on an unflagged option. Each tap reports 1 (flagged) or 2 (unflagged) and the position as a
 * string to the listener given to the constructor, then redraws all rows. setmList resets both
 * positions.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.TzDtBean;
import com.soldevex.wyxy.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZxAnswerItemAdapter extends RecyclerView.Adapter<ZxAnswerItemAdapter.ViewHolder> {
    private List<TzDtBean.DataBean.XtxxBean> mList = new ArrayList<>();
    private Context mContext;
    OnClickListener listener;
    /**
     * Index of the last tapped option, or -1 for none.
     */
    Integer selectpos = -1;
    /**
     * Index of the flagged option revealed after a wrong tap, or -1. It stays set across later
     * taps until setmList runs.
     */
    Integer truepos = -1;

    public ZxAnswerItemAdapter(Context context, OnClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setmList(List<TzDtBean.DataBean.XtxxBean> tikuBeanList) {

        // Reset before loading so highlights from the previous set never land on new options. The
        // options are copied into the adapter's own list.
        truepos = selectpos = -1;
        mList.clear();
        mList.addAll(tikuBeanList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zxdtanswer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_answer.setText(mList.get(position).getXtxxXtnr());
        if (selectpos != position) {
            holder.tv_answer.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv_answer.setTextColor(Color.parseColor("#383838"));

        } else {
            holder.tv_answer.setBackgroundColor(Color.parseColor("#FF5733"));
            holder.tv_answer.setTextColor(Color.parseColor("#ffffff"));
        }
        // Checked after the selection branch, so the flagged colours win even when that row is
        // also the selected one.
        if (truepos == position) {
            holder.tv_answer.setBackgroundColor(Color.parseColor("#D32F2F"));
            holder.tv_answer.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectpos = position;
                if (mList.get(position).isXtxxzqda()) {
                    listener.onClick(1, String.valueOf(position));
                } else {
                    listener.onClick(2, String.valueOf(position));
                    // With options 0 to 2 and only option 2 flagged, tapping 0 reports (2, "0")
                    // and sets truepos to 2. Row 0 then shows the selected colours and row 2 the
                    // flagged colours. If several options are flagged, the last one wins.
                    for (int i = 0; i < mList.size(); i++
                    ) {
                        if (mList.get(i).isXtxxzqda()) {
                            truepos = i;
                        }

                    }
                    notifyDataSetChanged();

                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
        }
    }
}
