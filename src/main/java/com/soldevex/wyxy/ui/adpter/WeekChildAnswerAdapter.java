/*
 * Lists one month's quizzes. Each row shows a week label, an answered or unanswered state, and a
 * divider. Tapping a row opens AnswerActivity with type "1" and the quiz's dtlbid, unless
 * IntentUtils.isFastDoubleClick flags the tap as a rapid repeat. WeekAnswerAdapter fills it
 * through setmList on each outer bind.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.WeekBean;
import com.soldevex.wyxy.ui.main.me.answer.AnswerActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

//每月答题子项
public class WeekChildAnswerAdapter extends RecyclerView.Adapter<WeekChildAnswerAdapter.ViewHolder> {
    private Context mContext;
    List<WeekBean.DataBean.RecordsBean.MonthBean> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;

    public WeekChildAnswerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given entries into this adapter's own list, so rebinding the holder never empties
     * the outer bean's list.
     */
    public void setmList(List<WeekBean.DataBean.RecordsBean.MonthBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_week_dt, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getWeekTip());
        // A true isWeekYN shows "已作答" (answered) and false shows "未作答" (unanswered). Both branches
        // set the text, so a recycled row never keeps the old state.
        if (mList.get(position).isWeekYN()) {
            holder.tv_dt_state.setText("已作答");
        } else {
            holder.tv_dt_state.setText("未作答");
        }
        // The divider is hidden only on the final row. With 3 entries, position 2 hides it while
        // positions 0 and 1 show it. Both branches matter because holders are recycled.
        if (mList.size() - 1 == position) {
            holder.v_btn.setVisibility(View.GONE);
        } else {
            holder.v_btn.setVisibility(View.VISIBLE);
        }

        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, AnswerActivity.class);
                intent.putExtra("type", "1");
                // The position captured at bind stays matched to its entry, because setmList
                // always ends with a full rebind.
                intent.putExtra("dtid", mList.get(position).getDtlbid());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only stores the listener; the row click above does not use it.
     */
    public void ViewOnclick(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    //静态ViewHolder内部类保存子项View 实例
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View v_btn;
        private TextView tv_title;
        private TextView tv_dt_state;
        private LinearLayout allLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            v_btn = itemView.findViewById(R.id.v_btn);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_dt_state = itemView.findViewById(R.id.tv_dt_state);
            allLayout = itemView.findViewById(R.id.allLayout);
        }
    }


}
