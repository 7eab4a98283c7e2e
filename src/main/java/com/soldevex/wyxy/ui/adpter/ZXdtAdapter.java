/*
 * Shows one row per record: a title, a date range, a start-or-redo button, and an analysis link
 * that appears only when the record's status value is 1. setmList swaps in the list and redraws
 * every row. Binding and both click handlers read the record at the row's position, and the
 * handlers start activities through the Context passed to the constructor.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DtKbean;
import com.soldevex.wyxy.data.bean.ZXDtBean;
import com.soldevex.wyxy.ui.main.me.LookJxActivity;
import com.soldevex.wyxy.ui.main.me.answer.AnswerActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ZXdtAdapter extends RecyclerView.Adapter<ZXdtAdapter.ViewHolder> {
    private List<ZXDtBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public ZXdtAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself as the backing list, so no copy is made. The clear
     * empties the previously held list before it is dropped.
     */
    public void setmList(List<ZXDtBean.DataBean.RecordsBean> list) {
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zx_dt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getZxdtZxmc());


        // Status 1 shows the redo label and the analysis link. Any other value shows the start
        // label and hides the link with GONE, so it takes no space.
        if (mList.get(position).isZxdtDtzt() == 1) {
            holder.tv_start_dt.setText("重新答题");
            holder.tv_dtjx.setVisibility(View.VISIBLE);
        } else {
            holder.tv_start_dt.setText("开始答题");
            holder.tv_dtjx.setVisibility(View.GONE);

        }
        // Keeps the first ten characters of each timestamp and swaps dashes for slashes, so a
        // value shaped like YYYY-MM-DD hh:mm:ss becomes YYYY/MM/DD. The two values are joined by
        // one dash.
        if (mList.get(position).getZxdtJssj() != null) {
            holder.tv_dt_time.setText(mList.get(position).getZxdtKssj().substring(0, 10).replace("-", "/") +
                    "-" +
                    mList.get(position).getZxdtJssj().substring(0, 10).replace("-", "/"));
        }
        holder.tv_dtjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis screen receives the record id wrapped in a DtKbean with type "5",
                // plus the number 5 as the "from" extra.
                DtKbean dtKbean = new DtKbean();
                dtKbean.setType("5");
                dtKbean.setId(mList.get(position).getDtglZxdtId());
                Intent intent = new Intent(mContext, LookJxActivity.class);
                intent.putExtra("title", "题目解析");
                intent.putExtra("from", 5);
                intent.putExtra("dtKbean", dtKbean);

                mContext.startActivity(intent);
            }
        });
        holder.tv_start_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap when IntentUtils.isFastDoubleClick returns true, so a quick repeat
                // does not start AnswerActivity twice.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, AnswerActivity.class);
                // The getZxdtDjs value is sent as a string, alongside type "2" and the record id
                // under "dtid".
                intent.putExtra("djs", String.valueOf(mList.get(position).getZxdtDjs()));
                intent.putExtra("type", "2");
                intent.putExtra("dtid", mList.get(position).getDtglZxdtId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_start_dt;
        private TextView tv_title;
        private TextView tv_dt_time;
        private TextView tv_dtjx;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_start_dt = itemView.findViewById(R.id.tv_start_dt);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_dt_time = itemView.findViewById(R.id.tv_dt_time);

            tv_dtjx = itemView.findViewById(R.id.tv_dtjx);
        }
    }
}
