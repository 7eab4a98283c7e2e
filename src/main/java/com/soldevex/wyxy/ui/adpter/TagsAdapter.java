/*
 * Shows tag names as selectable chips, with exactly one highlighted index that starts at the first
 * tag. Names and ids are parallel lists read by adapter position. A tap sends the matching id to
 * the listener with code 1, moves the highlight to that position and rebinds every row. The row
 * count comes from the id list, so the name list must be at least as long.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mListName = new ArrayList<>();
    private List<String> mListId = new ArrayList<>();
    private OnClickListener listener;
    /**
     * Adapter position of the highlighted chip; 0 means the first tag is highlighted before any
     * tap.
     */
    private Integer curpost = 0;

    /**
     * Both lists are kept by reference and read by the same index, so they must stay aligned and
     * equal in length.
     */
    public TagsAdapter(Context context, ArrayList<String> mListName, ArrayList<String> mListId, OnClickListener listener) {
        this.mContext = context;
        this.mListName = mListName;
        this.mListId = mListId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_tags, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tag_name.setText(mListName.get(position));
        holder.tv_tag_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time stays correct because every change made here
                // ends in a full rebind.
                listener.onClick(1, mListId.get(position));
                curpost = position;
                // A full rebind is needed so that both the previously highlighted chip and the new
                // one repaint.
                notifyDataSetChanged();
            }
        });

        // Both branches set the background and text color, so a recycled chip never keeps the
        // previous selection style.
        if (curpost == position) {
            holder.tv_tag_name.setBackgroundResource(R.drawable.shape_news_bg);
            holder.tv_tag_name.setTextColor(Color.parseColor("#D43030"));
        } else {
            holder.tv_tag_name.setBackgroundResource(R.drawable.shape_stoke_white_r13);
            holder.tv_tag_name.setTextColor(Color.parseColor("#505050"));
        }


    }

    @Override
    public int getItemCount() {
        return mListId.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tag_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tag_name = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
