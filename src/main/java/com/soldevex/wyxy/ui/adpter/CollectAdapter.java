/*
 * Shows NewsCollectBean records in a RecyclerView, each row with its title, collection time,
 * publish time and publisher behind fixed label prefixes. setmList appends rows or, with refresh,
 * replaces them. Tapping a row opens NewsDeailActivity for that record unless
 * IntentUtils.isFastDoubleClick returns true.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.NewsCollectBean;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {


    private List<NewsCollectBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public CollectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With refresh true the current rows are dropped before adding; with false the new records are
     * appended, as for paged loading.
     */
    public void setmList(List<NewsCollectBean.DataBean.RecordsBean> mList, Boolean refresh) {
        if (refresh) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.tv_title.setText(mList.get(position).getPdnrBt());
        // Values are concatenated after the label, so a null date shows as the text null.
        holder.tv_collect_time.setText("收藏时间：" + mList.get(position).getStoreDate());
        holder.tv_fabu_time.setText("发布时间：" + mList.get(position).getSyCreatetime());
        holder.tv_fabu_person.setText("发布人：" + mList.get(position).getSyCreateusername());

        // The click handler reads mList at the position captured in this bind, so the list must
        // not change without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When IntentUtils.isFastDoubleClick returns true the tap is dropped and nothing
                // opens.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                } else {
                    // The detail screen gets the record's getPdglPdnrId as xwId, its title as
                    // title, and "news" as type; the receiver must read these exact keys.
                    Intent intent = new Intent(mContext, NewsDeailActivity.class);
                    intent.putExtra("xwId", mList.get(position).getPdglPdnrId());
                    intent.putExtra("title", mList.get(position).getPdnrBt());
                    intent.putExtra("type", "news");
                    mContext.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row views once per holder, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_fabu_person;
        private TextView tv_fabu_time;
        private TextView tv_state;
        private TextView tv_collect_time;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_title = itemView.findViewById(R.id.tv_title);
            tv_fabu_person = itemView.findViewById(R.id.tv_fabu_person);
            tv_fabu_time = itemView.findViewById(R.id.tv_fabu_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_collect_time = itemView.findViewById(R.id.tv_collect_time);

        }
    }

}
