/*
 * Shows a ranked list of exam scores, one row per record, with each user's name, post, avatar,
 * score and time used. The caller passes in the list through one of the two setmList overloads,
 * and RecyclerView then calls onCreateViewHolder, onBindViewHolder and getItemCount. The first
 * three rows get medal icons. When the from value is 1, only the top three rows are shown.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.KsUserScoreBean;

import java.util.ArrayList;
import java.util.List;

public class KsRankItemAdapter extends RecyclerView.Adapter<KsRankItemAdapter.ViewHolder> {
    private List<KsUserScoreBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public KsRankItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Display mode set by the two-argument setmList. When it is 1, getItemCount shows at most
     * three rows; any other value shows every row.
     */
    private Integer from = 0;
    /**
     * The adapter keeps the passed list object itself, not a copy, so later changes the caller
     * makes to it show up on the next bind. The from mode is left as it was.
     */
    public void setmList(List<KsUserScoreBean.DataBean> list) {
        mList.clear();
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Same as the one-argument overload, but also sets the display mode before the refresh, so the
     * new row count takes effect straight away.
     */
    public void setmList(List<KsUserScoreBean.DataBean> list,Integer from) {
        mList.clear();
        this.mList = list;
        this.from = from;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ks_ranking, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        holder.tv_desc.setText(mList.get(position).getKsxqUserGw());
        holder.tv_name.setText(mList.get(position).getKsxqUsername());
        String img_url = mList.get(position).getKsxqYhtx();
        // When the avatar key is null it is passed to Glide unchanged. Otherwise everything up to
        // and including the first '*' is dropped, so "a*b" becomes "b". With no '*', indexOf
        // returns -1 and the whole string is kept.
        if (img_url!=null){
            img_url = img_url.substring(img_url.indexOf("*")+1);
            img_url  = "https://app.example:8080/je/document/down?fileKey="+img_url;
        }
        Glide.with(mContext).load(img_url).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_tx);
        holder.tv_score.setText(mList.get(position).getKsxqKsdf()+"分");
       if (mList.get(position).getKsxqKsys()!=null){
           // Time used is read as whole seconds and split into minutes and seconds. For example,
           // 125 gives m=2 and s=5, shown as "02:05". A value that is not numeric makes parseInt
           // throw NumberFormatException.
           Integer m = Integer.parseInt(mList.get(position).getKsxqKsys())/60;
           Integer s = Integer.parseInt(mList.get(position).getKsxqKsys())-m*60;
           String ms = "";
           // Values below 10 are padded with a leading zero. Minutes of 100 or more print all
           // their digits.
           if (m>9){
               ms +=m;
           }else {
               ms +="0"+m;
           }
           String ss = "";
           if (s>9){
               ss +=s;
           }else {
               ss +="0"+s;
           }
           holder.tv_time.setVisibility(View.VISIBLE);
           holder.tv_time.setText(ms+":"+ss);
       }else {
           // Hidden explicitly because recycled holders may still be visible from an earlier row.
           holder.tv_time.setVisibility(View.GONE);
       }

        // Rows 0, 1 and 2 get their medal images. Every other row hides the image, so a recycled
        // medal row does not keep its icon.
        if (position == 0){ //金牌
            holder.iv_bs.setVisibility(View.VISIBLE);
            holder.iv_bs.setImageResource(R.drawable.ic_jp);
        }else {
            if (position == 1){
                holder.iv_bs.setVisibility(View.VISIBLE);
                holder.iv_bs.setImageResource(R.drawable.ic_yp);
            }else {
                if (position == 2){
                    holder.iv_bs.setVisibility(View.VISIBLE);
                    holder.iv_bs.setImageResource(R.drawable.ic_tp);
                }else {
                    holder.iv_bs.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        if (from == 1){
            if (mList.size()>3){
                return 3;
            }else {
                return mList.size();
            }
        }
        return mList.size();
    }
    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout allLayout;
        private TextView tv_desc,tv_name,tv_score,tv_time;
        private ImageView iv_bs,iv_tx;
        Boolean hasSelect = false;
        public ViewHolder(View itemView) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.allLayout);
            iv_bs = itemView.findViewById(R.id.iv_bs);
            iv_tx = itemView.findViewById(R.id.iv_tx);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
