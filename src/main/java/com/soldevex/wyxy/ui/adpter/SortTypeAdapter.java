/*
 * Shows course categories as an icon and a name, and opens TypeActivity for a tapped category.
 * setmList makes the adapter use the caller's list object itself. Each bind builds the icon
 * address from the record's stored file reference and loads it with Glide.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CousreTypeBean;
import com.soldevex.wyxy.ui.main.home.addcourse.TypeActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class SortTypeAdapter extends RecyclerView.Adapter<SortTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<CousreTypeBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;


    public SortTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * After the assignment the adapter reads the caller's list, so later changes the caller makes
     * to it show on the next refresh.
     */
    public void setmList(List<CousreTypeBean.DataBean.RecordsBean> mList) {
        this.mList.clear();
        this.mList = mList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sort_type, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_type.setText(mList.get(position).getKcflFlmc());
        String pic = mList.get(position).getKcflTb();
        // Keeps only the text after the first '*': for "ab*k1", indexOf gives 2 and substring(3)
        // gives "k1". Without a '*', indexOf returns -1 and substring(0) keeps the whole string. A
        // null reference skips this and goes to Glide as null.
        if (pic != null) {
            pic = "https://app.example:8080/je/document/down?fileKey=" + pic.substring(pic.indexOf("*") + 1);
        }
        // DiskCacheStrategy.ALL lets Glide store both the source and the resized image, so
        // rebinding a scrolled row reuses the disk copy.
        Glide.with(mContext).load(pic).error(R.drawable.shape_bred_r3).
                centerCrop().placeholder(R.drawable.shape_hui_r2).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Only categories with an id open the type screen, and the title is taken from the
                // name already shown.
                if (mList.get(position).getXxglkcflId()!=null){
                    Intent intent = new Intent(mContext, TypeActivity.class);
                    intent.putExtra("categoryId", mList.get(position).getXxglkcflId());
                    intent.putExtra("title", holder.tv_type.getText().toString());
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_type = itemView.findViewById(R.id.tv_type);
        }

    }
}
