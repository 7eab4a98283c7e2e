/*
 * Fills a grid of at most eight course-type cells. The first cell is a fixed "latest courses"
 * entry, the middle cells are server types, and the last shown slot is an "all types" cell.
 * setmList builds this list and also fills parallel id and name lists, which go to AllTypeActivity
 * when "all types" is tapped. Other taps go to the listener: code 3 for the first cell, and codes
 * 1 then 2 with the id and name for the rest. Type icons are loaded with Glide from a download URL
 * built from each type's icon field.
 */
package com.soldevex.wyxy.ui.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.CircleImageView;
import com.soldevex.wyxy.data.bean.CousreTypeBean;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.main.home.addcourse.AllTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class TypeIconAdapter extends RecyclerView.Adapter<TypeIconAdapter.ViewHolder> {
    private Context mContext;
    OnClickListener listener;
    private List<CousreTypeBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private List<String> mListId = new ArrayList<>();
    private List<String> mListName = new ArrayList<>();
    /**
     * The context is cast to Activity here, so creating the adapter with a non-Activity context
     * throws ClassCastException.
     */
    private Activity activity;

    public TypeIconAdapter(Context context, OnClickListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.activity = (Activity) context;
    }

    /**
     * For 5 server types, mList ends as header, 5 types, null, which is 7 entries. mListId and
     * mListName get 6 entries each, because the loop runs before the trailing null is added.
     */
    public void setmList(List<CousreTypeBean.DataBean.RecordsBean> list) {
        mList.clear();
        CousreTypeBean.DataBean.RecordsBean recordsBean = new CousreTypeBean.DataBean.RecordsBean();
        recordsBean.setKcflFlmc("最新课程");
        mList.add(recordsBean);
        mListId.clear();
        mListName.clear();
        mList.addAll(list);
        for (int i = 0; i < mList.size(); i++) {
            mListId.add(mList.get(i).getXxglkcflId());
            mListName.add(mList.get(i).getKcflFlmc());
        }
        // This null marks the "all types" slot. Binding never reads its fields, because that slot
        // is drawn from fixed text and a fixed icon.
        mList.add(null);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_all_type, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // With fewer than 8 entries, every entry is shown and the last one, the null slot, becomes
        // "all types". Otherwise the count is capped at 8 and position 7 becomes "all types". For
        // example, 10 types give 12 entries, and positions 1 to 6 show only the first six types.
        if (mList.size() < 8) {
            if (mList.size() - 1 == position) {
                holder.tv_type.setText("全部分类");
                holder.iv_icon.setImageResource(R.drawable.ic_all_type);
            } else if (position == 0) {
                holder.tv_type.setText(mList.get(position).getKcflFlmc());
                holder.iv_icon.setImageResource(R.drawable.ic_new_course);
            } else {
                String icon = mList.get(position).getKcflTb();
                if (icon != null) {
                    // Keeps the text after the first '*'. With no '*', indexOf returns -1 and the
                    // whole value is kept. For example, "a*b" yields "b".
                    icon = icon.substring(icon.indexOf("*") + 1);
                    icon = "https://files.example:8080/je/document/down?fileKey=" + icon;
                    Glide.with(mContext).load(icon).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_icon);
                }
                holder.tv_type.setText(mList.get(position).getKcflFlmc());
            }
        } else {
            // The list has at least 8 entries here, so position 7 always exists, and it is
            // replaced by the "all types" cell.
            if (position == 7) {
                holder.tv_type.setText("全部分类");
                holder.iv_icon.setImageResource(R.drawable.ic_all_type);
            } else if (position == 0) {
                holder.tv_type.setText(mList.get(position).getKcflFlmc());
                holder.iv_icon.setImageResource(R.drawable.ic_new_course);
            } else {
                String icon = mList.get(position).getKcflTb();
                if (icon != null) {
                    icon = icon.substring(icon.indexOf("*") + 1);
                    icon = "https://files.example:8080/je/document/down?fileKey=" + icon;
                    Glide.with(mContext).load(icon).error(R.drawable.shape_bred_r3).centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_icon);
                }
                holder.tv_type.setText(mList.get(position).getKcflFlmc());
            }
        }
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are routed by the displayed text, so any cell whose name reads "全部分类" opens
                // the full type screen.
                if (holder.tv_type.getText().toString().equals("全部分类")) {
                    Intent intent = new Intent(mContext, AllTypeActivity.class);
                    // The casts hold because both fields are created as ArrayList and are only
                    // cleared and refilled, never replaced.
                    intent.putStringArrayListExtra("typesortlistId", (ArrayList<String>) mListId);
                    intent.putStringArrayListExtra("typesortlistName", (ArrayList<String>) mListName);
                    activity.startActivity(intent);
                } else if (position == 0) {
                    listener.onClick(3, "最新课程");
                } else {
                    // Two calls are made in this order: code 1 carries the type id, then code 2
                    // carries the type name.
                    listener.onClick(1, mList.get(position).getXxglkcflId());
                    listener.onClick(2, mList.get(position).getKcflFlmc());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at 8 cells, so entries past position 7, including the trailing null in a
        // long list, are never bound.
        if (mList.size() > 8) {
            return 8;
        } else {
            return mList.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type;
        private ConstraintLayout allLayout;
        private CircleImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            allLayout = itemView.findViewById(R.id.allLayout);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
