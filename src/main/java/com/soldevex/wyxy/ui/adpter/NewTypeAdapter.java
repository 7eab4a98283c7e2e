/*
 * Lists news articles in a RecyclerView, choosing one of four row layouts for each article from
 * its tpwz field. getItemViewType turns tpwz into a view type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then fills the views the layouts share and wires a tap that
 * opens the article detail screen. setmList either replaces or extends the list and redraws every
 * row.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.NewsAdviceBean;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTypeAdapter extends RecyclerView.Adapter<NewTypeAdapter.ViewHolder> {
    private List<NewsAdviceBean.DataBean.NewslListBean.RecordsBean> mList = new ArrayList<>();

    private Context mContext;
    private AdapterView.OnItemClickListener mItemClickListener;
    public NewTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * isClear true replaces the current articles; false appends the new page after them.
     */
    public void setmList(List<NewsAdviceBean.DataBean.NewslListBean.RecordsBean> mList, Boolean isClear){
        if (isClear){
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder h;
        View view;
        // View types 0, 1 and 2 use the style2, style3 and style4 layouts; any other type uses
        // style1.
        if (viewType==0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_stytle2_item, parent, false);
            h = new ViewHolder(view);
        }else if (viewType==1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_stytle3_item, parent, false);
            h = new ViewHolder(view);

        } else if (viewType==2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_stytle4_item, parent, false);
            h = new ViewHolder(view);
            // Only style4 holders look up tv_sptime; in the other holders it stays null.
            h.tv_sptime = view.findViewById(R.id.tv_sptime);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_stytle1_item, parent, false);
            h = new ViewHolder(view);
        }
        return h;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cover key is the text after the first '*' (the whole string when there is none),
        // appended to the file-download address; a null key reaches Glide unchanged.
        String fm = mList.get(position).getFm();
        if (fm!=null){
            fm = "https://files.example:8080/je/document/down?fileKey="+fm.substring(fm.indexOf("*")+1);
        }
        Glide.with(mContext)
            .load(fm)
            .error(R.drawable.shape_bred_r3)
            .centerCrop()
        .placeholder(R.drawable.shape_hui_r2)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(holder.iv_pic);
        holder.tv_title.setText(mList.get(position).getPdnrBt());
        holder.tv_fabu.setText("发布人："+ mList.get(position).getSyCreateusername());
        // findViewById gives null when a layout lacks tv_comment, so the text is cleared only
        // where the view exists.
        if (holder.tv_comment!=null){
            holder.tv_comment.setText("");
        }
        // Drops the last eight characters of the creation time, so a 19-character value keeps its
        // first 11; a value shorter than eight characters makes substring throw.
        holder.tv_time.setText("发布时间："+ mList.get(position).getSyCreatetime().substring(0,mList.get(position).getSyCreatetime().length()-8));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap that IntentUtils judges too quick is ignored, so the detail screen
                // does not open twice.
                if (IntentUtils.isFastDoubleClick()){
                    return;
                }
                // Sends the article id, its title and the fixed type "news"; position is the one
                // captured when the row was bound.
                Intent intent = new Intent(mContext, NewsDeailActivity.class);
                intent.putExtra("xwId",mList.get(position).getPdglPdnrId());
                intent.putExtra("title",mList.get(position).getPdnrBt());
                intent.putExtra("type","news");
                mContext.startActivity(intent);
            }
        });


    }

    // the view type follows the item's image position (tpwz)
    @Override
    public int getItemViewType(int position) {
        // tpwz values 0, 1 and 2 map to view types with the same number; every other value falls
        // to 3.
        if (mList.get(position).getTpwz()==0){
            return  0;
        } else if (mList.get(position).getTpwz()==1){
            return  1;
        } else if (mList.get(position).getTpwz()==2) {
            return 2;
        }else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    /**
     * Looks up the views used across the four layouts; any view a layout lacks is left null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_comment,tv_fabu,tv_sptime,tv_time;
        private ImageView iv_pic;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_fabu = itemView.findViewById(R.id.tv_fabu);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_pic = itemView.findViewById(R.id.iv_pic);

        }
    }
}
