/*
 * Draws a grid of numbered cells, one per exercise in the list given at construction, each marked
 * as selected or not from the DtBean records passed to setmList. Each DtBean names the cell
 * position it belongs to and carries a list from getXtid: a non-empty list draws the selected icon
 * with white text, an empty one the unselected icon with grey text. Tapping a cell hands its
 * position to the listener with an empty string.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CreateStBean;
import com.soldevex.wyxy.data.bean.DtBean;
import com.soldevex.wyxy.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class DtkItemAdapter extends RecyclerView.Adapter<DtkItemAdapter.ViewHolder> {
    private Context mContext;
    private List<DtBean> mList = new ArrayList<>();
    List<CreateStBean.DataBean.ExerciseListBean> exerciseList = new ArrayList<>();
    OnClickListener listener;
    Boolean hasSelect = false;

    /**
     * The exercises are copied in, so the cell count stays at the size given here even if the
     * caller's list changes later.
     */
    public DtkItemAdapter(Context mContext, List<CreateStBean.DataBean.ExerciseListBean> list, OnClickListener listener) {
        this.mContext = mContext;
        this.exerciseList.clear();
        this.exerciseList.addAll(list);
        this.listener = listener;
    }

    @Override
    public DtkItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dtk, parent, false);
        return new DtkItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DtkItemAdapter.ViewHolder holder, int position) {
        holder.tv_st_num.setText(String.valueOf(position + 1));

        // Every record is scanned for this cell's position; if several match, the last one sets
        // the look, and a cell with no matching record has its icon and text colour left
        // unchanged.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPosition() == position) {
                        // getXtid must not return null, since size() is called on it directly.
                        if (mList.get(i).getXtid().size()>0) {
                            holder.tv_civ.setImageResource(R.drawable.ix_dxtz);
                            holder.tv_st_num.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            holder.tv_civ.setImageResource(R.drawable.ix_dxtz_noselect);
                            holder.tv_st_num.setTextColor(Color.parseColor("#ff626262"));
                        }

            }
        }
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is passed on, so cell 0 reports 0 although it is labelled
                // 1.
                listener.onClick(position, "");
            }
        });

    }


    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    /**
     * Copies the records into the adapter's own list and redraws every cell so their marks update.
     */
    public void setmList(List<DtBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
         notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        Boolean hasSelect = false;
        private ImageView tv_civ;
        private TextView tv_st_num;
        private LinearLayout allLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.allLayout);
            tv_civ = itemView.findViewById(R.id.tv_civ);
            tv_st_num = itemView.findViewById(R.id.tv_st_num);
        }
    }
}
