/*
 * Shows CollectCourseBean records in a RecyclerView with a cover image loaded by Glide and a
 * title; setmList appends rows or replaces them. The cover URL is built from a fixed base plus a
 * key cut from the stored value. A tap opens AddCourseActivity with the course id, a "1" or "0"
 * type taken from isRykcBX, the title and the record id. Taps are ignored when
 * IntentUtils.isFastDoubleClick returns true.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CollectCourseBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectCourseAdapter extends RecyclerView.Adapter<CollectCourseAdapter.ViewHolder> {


    private List<CollectCourseBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Scratch value rewritten on every bind; because all rows share it, each click listener uses
     * its own final copy.
     */
    private String type = "";

    public CollectCourseAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * With refresh true the rows are cleared first; with false the new page is appended.
     */
    public void setmList(List<CollectCourseBean.DataBean.RecordsBean> mList, Boolean refresh) {
        if (refresh) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_course_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Base prefix for cover images; the key extracted from getKcglKcfm is appended to it.
     */
    private String imgUrl = "https://media.example:8080/je/document/down?fileKey=";

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Example: a stored value of "x*k1" gives the base plus "k1"; with no '*' indexOf returns
        // -1, so +1 is 0 and the whole value is appended; a null value reaches Glide as null.
        String picImg = mList.get(position).getKcglKcfm();
        if (picImg != null) {
            // the file key follows the first '*' of the stored value
            picImg = imgUrl + picImg.substring(picImg.indexOf("*") + 1);
        }
        // Glide shows shape_hui_r2 while loading and shape_bred_r3 if loading fails, crops to fill
        // iv_fm, and caches on disk under DiskCacheStrategy.ALL.
        Glide.with(mContext).load(picImg).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_fm);

        holder.tv_title.setText(mList.get(position).getKcglKcmc());

        if (mList.get(position).isRykcBX()) {
            type = "1";
        } else {
            type = "0";
        }
        // The final copy freezes this row's type; reading the shared field inside onClick would
        // give the value of whichever row was bound last.
        final String itemType = type;


        // Each tap on the card passes courseId, type, title and id to AddCourseActivity, using the
        // position captured at this bind.
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                } else {
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    intent.putExtra("courseId", mList.get(position).getXxglKcglId());
                    intent.putExtra("type", itemType);
                    intent.putExtra("title", mList.get(position).getKcglKcmc());
                    intent.putExtra("id", mList.get(position).getXxappRykcId());
                    mContext.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private ImageView iv_fm;
        private CardView allLayout;

        public ViewHolder(View v) {
            super(v);
            iv_fm = v.findViewById(R.id.iv_fm);
            tv_title = v.findViewById(R.id.tv_title);
            allLayout = v.findViewById(R.id.allLayout);
        }
    }

    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
