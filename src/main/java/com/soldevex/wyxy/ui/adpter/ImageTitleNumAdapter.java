/*
 * Feeds a list of DataBean items into the banner library's carousel. onCreateHolder inflates the
 * banner_image_title_num layout into a BannerViewHolder, and onBindView then fills that holder's
 * image, title and page number for each item. The holder finds its views once in its constructor,
 * so they are ready by the time onBindView runs.
 */
package com.soldevex.wyxy.ui.adpter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DataBean;
import com.soldevex.wyxy.data.manage.MyApplication;

import java.util.List;

public class ImageTitleNumAdapter extends
        BannerAdapter<DataBean,ImageTitleNumAdapter.BannerViewHolder> {

    /**
     * The list goes straight to BannerAdapter, which keeps it and decides which item and position
     * each bind receives.
     */
    public ImageTitleNumAdapter(List<DataBean> mDatas) {
        super(mDatas);
    }

    //此方法用于初始化BannerViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title_num, parent,
                        false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DataBean data, int position, int size) {
        // Loading through the application context keeps the request off any activity's lifecycle.
        // The placeholder shows until the image arrives, and the error drawable replaces it if
        // loading fails.
        Glide.with(MyApplication.getContext())
                .load(data.imageUrl)
                .error(R.drawable.shape_bred_r3)
                .centerCrop()
                .placeholder(R.drawable.shape_hui_r2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into( holder.imageView);

        //标题
        holder.title.setText(data.title);
        //指示器显示 （返回 String 或者 Html.fromHtml(String)）
        String num = "— <font color=\"#D43030\">" + (position + 1) + "</font> —";
        // The position is zero-based, so the first item shows "— 1 —" with the number in red.
        // fromHtml turns the font tag into a colored span.
        holder.numIndicator.setText(Html.fromHtml(num));
    }

    //派生我们自定义的一个 RecyclerView.ViewHolder
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title,numIndicator;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            title = view.findViewById(R.id.bannerTitle);
            numIndicator = view.findViewById(R.id.numIndicator);
        }
    }
}
