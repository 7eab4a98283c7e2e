/*
 * Draws one vertical bar per day from WeekIntegralBean items, with the bar height scaled from the
 * score and the day label and score text beneath. Tapping a day reports it to the OnClickListener
 * given at construction and briefly highlights the row. The bar's background starts at alpha 102
 * when the holder is created and is raised to 255 on a tap. A one-second CountDownTimer then puts
 * both the bar and the row background back.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.WeekIntegralBean;
import com.soldevex.wyxy.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class IntegralShapeAdapter extends RecyclerView.Adapter<IntegralShapeAdapter.ViewHolder> {
    private Context mContext;
    private OnClickListener onClickListener;
    public IntegralShapeAdapter(Context mContext,OnClickListener onClickListener) {
        this.mContext = mContext;
        this.onClickListener = onClickListener;
    }

    private List<WeekIntegralBean.DataBean> mList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and redraws every bar.
     */
    public void setmList(List<WeekIntegralBean.DataBean> mList1) {
        this.mList = mList1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jf_detail_top, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_proccess.getLayoutParams();
        // Height is set in pixels as the score times 32, so a score of 3 makes a 96-pixel bar and
        // a score of 0 gives zero height.
        layoutParams.height=mList.get(position).getScore()*32;
        holder.iv_proccess.setLayoutParams(layoutParams);
        // Cuts the first five characters, so a yyyy-MM-dd date shows as MM-dd.
        holder.tv_time.setText(mList.get(position).getDate().substring(5,mList.get(position).getDate().length()));
        holder.tv_score.setText(mList.get(position).getScore() + "分");

        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets code 1 and the full, uncut date string.
                onClickListener.onClick(1,mList.get(position).getDate());
            holder.allLayout.setBackgroundColor(Color.parseColor("#FFE6E3"));
            holder.iv_proccess.getBackground().setAlpha(255);
             // A single one-second countdown that does nothing on tick. onFinish restores the dim
             // bar and grey row. A second tap within that second starts another timer, whose
             // finish repeats the restore.
             new CountDownTimer(1000,1000){
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        holder.iv_proccess.getBackground().setAlpha(102);
                        holder.allLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));

                    }
                }.start();

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout iv_proccess;
        private ConstraintLayout allLayout;
        private TextView tv_time, tv_score;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_proccess=itemView.findViewById(R.id.iv_proccess);
            allLayout=itemView.findViewById(R.id.allLayout);
            // Sets the starting dim level right after lookup. Binds never reset it, so afterwards
            // only the tap and its timer change it.
            iv_proccess.getBackground().setAlpha(102);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_score = itemView.findViewById(R.id.tv_score);
        }
    }
}
