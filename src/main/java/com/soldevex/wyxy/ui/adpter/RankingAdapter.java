/*
 * Renders a ranking list in which each row shows one record's rank, name, score and avatar, plus
 * the department name when role is 0. The first three positions show medal images in place of the
 * number. The rank is the row position plus one, so setmList must receive rows already sorted.
 * setmList either replaces or extends the list before redrawing.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.RankingBean;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Compared with 0 by unboxing, so a null role throws when a row is bound.
     */
    private Integer role;
    private List<RankingBean.DataBean.RecordsBean> mList=new ArrayList<>();
    //构造
    public RankingAdapter(Context context,Integer role){
        this.mContext=context;
        this.role=role;
    }
    //刷新
    public void setmList(List<RankingBean.DataBean.RecordsBean> list,Boolean isRefresh){
        // isRefresh true replaces the rows and false appends them, so appended pages continue the
        // rank numbering.
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rankingteam,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions 0 to 2 swap the number for a medal and other positions do the reverse. Every
        // branch sets both views, so recycled rows never keep the wrong one.
        if (position==0){
            holder.tv_ranking_num.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setImageResource(R.drawable.ic_one);
        }else if (position==1){
            holder.tv_ranking_num.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setImageResource(R.drawable.ic_two);
        }else if (position==2){
            holder.tv_ranking_num.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setImageResource(R.drawable.ic_three);
        }else {
            holder.tv_ranking_num.setVisibility(View.VISIBLE);
            holder.iv_pic.setVisibility(View.GONE);
        }
        // The number text is always set, even when hidden, so the view is correct if it is shown
        // again.
        holder.tv_ranking_num.setText(String.valueOf(position+1));
        holder.tv_name.setText(mList.get(position).getName());
        // Appending "" turns the score into text whatever its type.
        holder.tv_jf.setText(mList.get(position).getScore()+"");
        // Only role 0 makes the department view visible; for other roles its visibility is left as
        // the layout or a previous bind set it.
        if (role==0){
            holder.tv_syb.setVisibility(View.VISIBLE);
            holder.tv_syb.setText(mList.get(position).getDeptName());
        }
        //头像
        String  ms=mList.get(position).getPhoto();
        // A non-null photo keeps the text after its first '*' and sends it as fileKey to a fixed
        // download address; with no '*' the whole value is used.
        if(ms!=null){
            ms ="https://files.training.example:8080/je/document/down?fileKey="+ms.substring(ms.indexOf("*")+1);
            // The placeholder shows while loading and the error drawable on failure.
            // DiskCacheStrategy.ALL caches both the downloaded source and the resized result.
            Glide.with(mContext)
                    .load(ms)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .into(holder.iv_tx);
        }else {
            // Here the model is null, which Glide treats as a failed request, so the row shows the
            // error drawable. Loading through Glide still replaces any avatar left from a recycled
            // row.
            Glide.with(mContext)
                    .load(ms)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .into(holder.iv_tx);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jf,tv_name,tv_ranking_num,tv_syb;
        private ImageView iv_pic,iv_tx;
        public ViewHolder(View itemView) {
            super(itemView);
            // Every view used in binding is looked up once when the holder is created.
            iv_pic =itemView.findViewById(R.id.iv_pic);
            tv_ranking_num =itemView.findViewById(R.id.tv_ranking_num);
            iv_tx =itemView.findViewById(R.id.iv_tx);
            tv_name =itemView.findViewById(R.id.tv_name);
            tv_syb =itemView.findViewById(R.id.tv_syb);
            tv_jf =itemView.findViewById(R.id.tv_jf);
        }
    }
}
