/*
 * Shows a list of comments, each with an author name, comment text and an avatar, taken from one
 * of three record lists. The from value given at construction picks the list: 2 uses mList, 1 uses
 * mList1, 3 uses mList2, and getItemCount also falls back to mList2 for any value other than 1 or
 * 2. Callers fill the chosen list through its matching add method, which appends or replaces and
 * then redraws every row. Each bind turns the record's photo value into a download address and
 * loads it with Glide.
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
import com.soldevex.wyxy.data.bean.CommentListBean;
import com.soldevex.wyxy.data.bean.CourseCommentBean;
import com.soldevex.wyxy.data.bean.NewsCommentBean;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentAdapter extends RecyclerView.Adapter<CourseCommentAdapter.ViewHolder> {
    private Context mContext;
    private List<CommentListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private List<CourseCommentBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private List<NewsCommentBean.DataBean.RecordsBean> mList2 = new ArrayList<>();
    private Integer hasedit = 0;
    private Integer select = 0;
    /**
     * Compared with == against int literals, so it is unboxed on every bind and count; a null
     * value would throw NullPointerException.
     */
    private Integer from;

    public CourseCommentAdapter(Context mContext, Integer from) {
        this.mContext = mContext;
        this.from = from;
    }

    public void toEdit(Integer edit) {
        this.hasedit = edit;
        notifyDataSetChanged();
    }

    /**
     * With dele true the list is emptied first, so the new records replace earlier ones; with
     * false they are appended, e.g. 10 rows plus a page of 10 gives 20. These rows are shown only
     * when from is 2.
     */
    public void addmList(List<CommentListBean.DataBean.RecordsBean> mList, Boolean dele) {
        if (dele) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Feeds the list bound when from is 3, with the same clear-or-append rule driven by dele.
     */
    public void addmListnews(List<NewsCommentBean.DataBean.RecordsBean> mList, Boolean dele) {
        if (dele) {
            this.mList2.clear();
        }
        this.mList2.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Feeds the list bound when from is 1, with the same clear-or-append rule driven by dele.
     */
    public void addmListcc(List<CourseCommentBean.DataBean.RecordsBean> mList, Boolean dele) {
        if (dele) {
            this.mList1.clear();
        }
        this.mList1.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public CourseCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment, parent, false);
        return new CourseCommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseCommentAdapter.ViewHolder holder, int position) {
        // Each branch reads the name, text and photo from the list matching from, and the text
        // getter differs per record type (getPlnr or getKcplPlnr).
        if (from == 2) {
            holder.tv_name.setText(mList.get(position).getSyCreateusername());
            holder.tv_comment.setText(mList.get(position).getPlnr());
            String photo = mList.get(position).getPhoto();
            String photoUrl = null;
            // The file key is the text after the first '*', e.g. "abc*k1" gives "k1"; with no '*',
            // indexOf returns -1, so substring(0) keeps the whole value.
            if (photo != null) {
                photoUrl = "https://app.example:8080/je/document/down?fileKey=" + photo.substring(photo.indexOf("*") + 1);
            } else {
                photoUrl = photo;
            }
            // The placeholder shows while loading and the error drawable if the load fails;
            // centerCrop fills the avatar view, and DiskCacheStrategy.ALL keeps both the fetched
            // and the cropped image on disk, so later binds of the same key can skip the network.
            Glide.with(mContext).load(photoUrl).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_tx);
        } else if (from == 1) {
            holder.tv_name.setText(mList1.get(position).getSyCreateusername());
            holder.tv_comment.setText(mList1.get(position).getKcplPlnr());
            String photo = mList1.get(position).getPhoto();
            String photoUrl = null;
            if (photo != null) {
                photoUrl = "https://app.example:8080/je/document/down?fileKey=" + photo.substring(photo.indexOf("*") + 1);
            } else {
                photoUrl = photo;
            }
            Glide.with(mContext).load(photoUrl).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_tx);
        } else if (from == 3) {
            holder.tv_name.setText(mList2.get(position).getSyCreateusername());
            holder.tv_comment.setText(mList2.get(position).getPlnr());
            String photo = mList2.get(position).getPhoto();
            String photoUrl = null;
            if (photo != null) {
                photoUrl = "https://app.example:8080/je/document/down?fileKey=" + photo.substring(photo.indexOf("*") + 1);
            } else {
                photoUrl = photo;
            }
            Glide.with(mContext).load(photoUrl).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_tx);
        }
    }

    /**
     * Must agree with the branch chosen in onBindViewHolder, since RecyclerView binds positions 0
     * to this count minus one in that list.
     */
    @Override
    public int getItemCount() {
        if (from == 2) {
            return mList.size();
        } else if (from == 1) {
            return mList1.size();
        } else {
            return mList2.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_comment;
        private ImageView iv_tx;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_tx = itemView.findViewById(R.id.iv_tx);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
