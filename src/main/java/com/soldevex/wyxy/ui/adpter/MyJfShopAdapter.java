/*
 * Lists points-shop goods from one of two backing lists, chosen once by the constructor's from
 * value. With from 0, rows come from mList, filled by setmList and capped at four. Any other value
 * uses mList1, which addList replaces or extends page by page. Both paths bind the same item
 * layout: a cover loaded by Glide, a name and a price in 福利币. A tap opens the detail screen with
 * the goods id as "sbid", guarded against fast double taps.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.JfShoplListBean;
import com.soldevex.wyxy.data.bean.SplbBean;
import com.soldevex.wyxy.ui.main.me.jfshop.UseJfDetialActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MyJfShopAdapter extends RecyclerView.Adapter<MyJfShopAdapter.ViewHolder> {
    private Context mContext;
    private List<SplbBean.DataBean.RecordsBean.SpglBean> mList = new ArrayList<>();
    private List<JfShoplListBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;
    private Integer from;//0 使用 mList（最多显示4项），其他值使用 mList1

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_flb;
        private ImageView iv_quan;
        private ConstraintLayout allLayout;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_flb = view.findViewById(R.id.tv_flb);
            iv_quan = view.findViewById(R.id.iv_quan);
            allLayout = view.findViewById(R.id.allLayout);
        }
    }

    public MyJfShopAdapter(Context context, Integer from) {
        mContext = context;
        this.from = from;
    }

    /**
     * The old items are cleared and the caller's items copied in, so the caller's list object is
     * never emptied and later changes to it are not seen until the next call.
     */
    public void setmList(List<SplbBean.DataBean.RecordsBean.SpglBean> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * isRefresh true starts over, for example on pull-to-refresh; false appends the next page
     * after the current rows.
     */
    public void addList(List<JfShoplListBean.DataBean.RecordsBean> list, Boolean isRefresh) {
        if (isRefresh) {
            mList1.clear();
        }
        mList1.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jf_shop, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Must test from the same way as getItemCount, so that every position bound here exists in
        // the list being read.
        if (from == 0) {
            String url = null;
            String spglSptp = mList.get(position).getSpglSptp();
            if (spglSptp != null) {
                // The image key is the part after the first '*'; without a '*' the whole value is
                // used. A null value leaves url null, so Glide shows the error drawable.
                url = "https://files.example:8080/je/document/down?fileKey=" + spglSptp.substring(spglSptp.indexOf("*") + 1);
            } else {
                url = spglSptp;
            }
            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_quan);
            holder.tv_name.setText(mList.get(position).getSpglSpmc());
            // The price is concatenated with the unit, so 50 becomes "50福利币".
            holder.tv_flb.setText(mList.get(position).getSpglSxflb() + "福利币");
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The detail screen receives only the goods id under "sbid".
                    Intent intent = new Intent(mContext, UseJfDetialActivity.class);
                    intent.putExtra("sbid", mList.get(position).getJfscSpglId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            String url = null;
            String spglSptp = mList1.get(position).getSpglSptp();
            if (spglSptp != null) {
                // Same key extraction as the first branch, applied to mList1's record type.
                url = "https://files.example:8080/je/document/down?fileKey=" + spglSptp.substring(spglSptp.indexOf("*") + 1);
            } else {
                url = spglSptp;
            }
            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_quan);
            holder.tv_name.setText(mList1.get(position).getSpglSpmc());
            holder.tv_flb.setText(mList1.get(position).getSpglSxflb() + "福利币");
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, UseJfDetialActivity.class);
                    intent.putExtra("sbid", mList1.get(position).getJfscSpglId());
                    mContext.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        if (from == 0) {
            // Caps the first mode at four rows: 7 goods show 4, and 3 goods show 3.
            return mList.size() > 4 ? 4 : mList.size();
        } else {
            // The second mode shows every loaded row.
            return mList1.size();
        }
    }

    public void ViewOnclick(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
