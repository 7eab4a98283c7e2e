/*
 * Lists answer records grouped by month. Each outer row shows a month label above an embedded
 * vertical list of that month's quizzes. Each holder builds its own WeekChildAnswerAdapter once.
 * Binding only hands that adapter the month's entries, which it copies into its own list.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.WeekBean;

import java.util.ArrayList;
import java.util.List;

//我的答题适配器
public class WeekAnswerAdapter extends RecyclerView.Adapter<WeekAnswerAdapter.ViewHolder> {
    private Context mContext;
    private List<WeekBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Holds an empty string; no method shown here reads or writes it.
     */
    String date = "";

    public WeekAnswerAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<WeekBean.DataBean.RecordsBean> list) {
        // Empties the previous list object, then keeps the caller's list by reference.
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_week_answer, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.tv_moth.setText(mList.get(i).getDateTime());
        // The child copies these entries, so a recycled holder's nested list is simply refilled
        // for the new month.
        holder.weekChildAnswerAdapter.setmList(mList.get(i).getMonth());


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //静态ViewHolder内部类保存子项View 实例
    static class ViewHolder extends RecyclerView.ViewHolder {
        // 声明控件
        private TextView tv_moth;
        private RecyclerView mRecycleView;
        private WeekChildAnswerAdapter weekChildAnswerAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_moth = itemView.findViewById(R.id.tv_moth);
            mRecycleView = itemView.findViewById(R.id.mRecycleView);
            // The inner adapter and layout manager are set once per holder rather than on each
            // bind, so recycled rows reuse them.
            weekChildAnswerAdapter = new WeekChildAnswerAdapter(itemView.getContext());
            mRecycleView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            mRecycleView.setAdapter(weekChildAnswerAdapter);
        }
    }


}
