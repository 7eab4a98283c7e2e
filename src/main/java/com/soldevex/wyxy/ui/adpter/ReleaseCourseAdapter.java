/*
 * Lists courses for an admin screen with title, summary and cover, and supports an edit mode with
 * multi-selection. Selected course ids are kept in the static selectId list, and a static
 * select-all flag lives on ViewHolder. Both are shared by every instance and are reset by the
 * constructor, setAllselect and cancelAllselect. toEdit shows or hides the selection controls, and
 * each bind rebuilds a row's tick from the select-all flag or selectId. Tapping a row outside its
 * checkbox opens AddCourseActivity for that course. Unticking a row casts mContext to
 * ReleaseCourseActivity and calls its cancelAllSelect.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.KcfbBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseCourseAdapter extends RecyclerView.Adapter<ReleaseCourseAdapter.ViewHolder> {
    private Context mContext;
    private List<KcfbBean.DataBean.RecordsBean> mList=new ArrayList<>();
    /**
     * 0 hides the checkbox and its tap area on every row; any other value shows them.
     */
    private Integer hasedit=0;
    //选中的id
    public static List<String> selectId=new ArrayList<>();
    //构造
    public ReleaseCourseAdapter(Context context){
        // A new adapter empties the shared selection and the select-all flag, so picks from an
        // earlier screen do not carry over.
        this.mContext=context;
        selectId.clear();
        ViewHolder.allselect=false;
    }
    //点击编辑
    public void toEdit(Integer hasedit){
        // Redraws all rows so every row picks up the new edit mode.
        this.hasedit=hasedit;
        notifyDataSetChanged();
    }
    //刷新状态
    public void setmList(List<KcfbBean.DataBean.RecordsBean> list,Boolean isRefresh){
        // isRefresh true replaces the rows and false appends them; a null isRefresh throws on
        // unboxing.
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(list);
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
                .inflate(R.layout.item_release_course,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    public void setAllselect(){
        // Clears selectId and refills it with the ids of the rows loaded so far, in list order.
        // Calling it twice therefore does not add duplicate ids.
        selectId.clear();
        for (int i=0;i<mList.size();i++){
            selectId.add(mList.get(i).getXxglKcglId());
        }
        ViewHolder.allselect=true;
        notifyDataSetChanged();
    }
    public void cancelAllselect(){
        // Empties the ids and turns off select-all, then redraws so every tick clears.
        selectId.clear();
        ViewHolder.allselect=false;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getKcglKcmc());
        holder.tv_desc.setText(mList.get(position).getKcglKcjj());
        String imgf = mList.get(position).getKcglKcfm();
        if(imgf!=null){
            // The cover keeps the text after its first '*' and sends it as fileKey to a fixed
            // download address.
            imgf ="https://files.training.example:8080/je/document/down?fileKey="+imgf.substring(imgf.indexOf("*")+1);
            Glide.with(mContext)
                    .load(imgf)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .into(holder.iv_fm);
        }else {
            // A null cover gives Glide a null model, so the row shows the error drawable instead
            // of a cover left from a recycled row.
            Glide.with(mContext)
                    .load(imgf)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .into(holder.iv_fm);
        }
        // Visibility is set both ways on each bind, so recycled rows follow the current edit mode.
        if (hasedit==0){
            holder.iv_select.setVisibility(View.GONE);
            holder.v_btn.setVisibility(View.GONE);
        }else {
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.v_btn.setVisibility(View.VISIBLE);
        }
        Log.i("全选",String.valueOf(holder.allselect));
        //多选
        holder.v_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's select flag is set from selectId on every bind.
                if (holder.select==0){
                    // Ticking changes only this row's icon and flag and adds its id, so no redraw
                    // is needed.
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                    holder.select=1;
                    selectId.add(mList.get(position).getXxglKcglId());
                }else {
                    // Unticking removes the first matching id, turns off select-all and redraws
                    // all rows. After the redraw, rows whose ids are still in selectId stay
                    // ticked.
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                    holder.select=0;
                    holder.allselect=false;
                    // mContext must be a ReleaseCourseActivity at this point; any other Context
                    // throws ClassCastException.
                    selectId.remove(mList.get(position).getXxglKcglId());
                    ((ReleaseCourseActivity) mContext).cancelAllSelect();
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap returns before a second AddCourseActivity is started.
                if (IntentUtils.isFastDoubleClick()) return;
                Intent intent = new Intent(mContext, AddCourseActivity.class);
                // Sends the course id together with "0" strings for type and id.
                intent.putExtra("courseId",mList.get(position).getXxglKcglId());
                intent.putExtra("type","0");
                intent.putExtra("id","0");
                mContext.startActivity(intent);
            }
        });
        // With select-all off, the icon and flag follow whether this row's id is picked, so a
        // recycled row never shows another row's state.
        if (holder.allselect){
            // When select-all is on, every row shows ticked regardless of selectId.
            holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
            holder.select=1;
        }else {
            if (!selectId.contains(mList.get(position).getXxglKcglId())){
                holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                holder.select=0;
            }else {
                holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                holder.select=1;
            }
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Public and static so that the shared allselect flag can be reached through ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_select,iv_fm;
        private TextView tv_title,tv_desc;
        private View v_btn;
        /**
         * Per-holder copy of the row's tick, 0 or 1, which the checkbox click reads to decide
         * whether to add or remove the row's id.
         */
        private Integer select=0;//未选择
        /**
         * Static, so one flag covers every holder; the adapter's constructor resets it together
         * with selectId.
         */
        public static Boolean allselect=false;//全选
        public ViewHolder(View itemView) {
            super(itemView);
            iv_select=itemView.findViewById(R.id.iv_select);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            v_btn=itemView.findViewById(R.id.v_btn);
            iv_fm=itemView.findViewById(R.id.iv_fm);
        }
    }
    /**
     * 设置条目点击事件监听
     * 
     */
    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
