/*
 * Shows a list of courses, each row holding its own nested list of course items driven by a
 * PlanChildAdapter. The from value fixed at construction selects the data source. With 0, rows
 * come from the plan records set by setmList; with any other value they come from the second
 * record type set by addmList, together with jsid. Binding a row pushes that course's item list
 * into the row's child adapter and makes a tap open AddCourseActivity.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.JsKhDetailBean;
import com.soldevex.wyxy.data.bean.PlanDetailBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {
    private List<PlanDetailBean.DataBean.CourceListBean> mList = new ArrayList<>();
    private List<JsKhDetailBean.DataBean.CourceListBean> mList1 = new ArrayList<>();
    public Context mContext;
    /**
     * from is kept for the adapter's lifetime and handed to every child adapter, so one instance
     * serves only one of the two sources.
     */
    public PlanAdapter(Context context ,Integer from) {
        this.mContext = context;
        this.from = from;
    }

    private String jsid="";
    private Integer from=-1;
    /**
     * Keeps the caller's list itself, not a copy; clear() runs on the list from the previous call
     * before the reference is replaced, so that earlier list object is emptied.
     */
    public void setmList(List<PlanDetailBean.DataBean.CourceListBean> mList){
        this.mList.clear();
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Same reference handling as setmList; jsid is stored for every row's child adapter.
     */
    public void addmList(List<JsKhDetailBean.DataBean.CourceListBean> mList,String jsid){
        this.mList1.clear();
        this.mList1=mList;
        this.jsid=jsid;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false);
        return new ViewHolder(view,from);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {
        // Source 0 passes the item list, sjgl, course id and kcbxId to the child's setmList; the
        // other source passes jsid in place of kcbxId through setmList2.
        if (from==0){
        holder.tv_coursename.setText(mList.get(position).getKcmc());
        holder.planChildAdapter.setmList(mList.get(position).getKjList(),mList.get(position).getSjgl(),mList.get(position).getKcglId(),mList.get(position).getKcbxId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Source 0 sends type "1"; the other source sends "4" with the same course id,
                    // title and id extras.
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    intent.putExtra("courseId",mList.get(position).getKcglId());
                    intent.putExtra("type","1");
                    intent.putExtra("title",mList.get(position).getKcmc());
                    intent.putExtra("id",mList.get(position).getKcbxId());
                    mContext.startActivity(intent);
                }
            });
        }else {


            holder.tv_coursename.setText(mList1.get(position).getKcmc());
            holder.planChildAdapter.setmList2(mList1.get(position).getKjList(),mList1.get(position).getSjgl(),mList1.get(position).getKcglId(),jsid);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    intent.putExtra("courseId",mList1.get(position).getKcglId());
                    intent.putExtra("type","4");
                    intent.putExtra("title",mList1.get(position).getKcmc());
                    intent.putExtra("id",mList1.get(position).getKcbxId());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list of the source chosen by from.
        if (from==0)
        return mList.size();
        else
            return mList1.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecycleView;
        private TextView tv_coursename;


        private PlanChildAdapter planChildAdapter;
        public ViewHolder(@NonNull View itemView, Integer from) {
            super(itemView);

            mRecycleView = itemView.findViewById(R.id.mRecycleView);
            tv_coursename = itemView.findViewById(R.id.tv_coursename);

            // The nested list and its adapter are created once per holder and reused; each bind
            // only replaces the child adapter's data.
            mRecycleView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            planChildAdapter = new PlanChildAdapter(itemView.getContext(),from);
            mRecycleView.setAdapter(planChildAdapter);
        }
    }
}
