/*
 * Drives one RecyclerView in two modes that share the item_myreport row layout: a course report
 * table and a group ranking list. setmList switches to report mode (type -1) and fills mList,
 * while addmList switches to ranking mode and fills mList1. Both lists are kept, and type alone
 * decides which one getItemCount and onBindViewHolder read. Rather than using view types, binding
 * shows or hides blocks inside the same row, and rows are recycled, so each branch sets the
 * visibility of every block it relies on.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MyReportBean;
import com.soldevex.wyxy.data.bean.RankingBean;

import java.util.ArrayList;
import java.util.List;

public class MyReportAdapter extends RecyclerView.Adapter<MyReportAdapter.ViewHolder> {
    /**
     * Report rows; after a clearing setmList call, index 0 is a blank entry drawn as the table
     * header.
     */
    private List<MyReportBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Ranking rows; holds a single blank entry when the last addmList left it empty.
     */
    private List<RankingBean.DataBean.RecordsBean> mList1 = new ArrayList<>();

    private Context mContext;
    public MyReportAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * -1 selects report mode and any other value selects ranking mode; it starts at 0, so an
     * adapter with no data counts mList1, which is empty.
     */
    private Integer type =0;

    /**
     * True when the ranking list had no records after the last addmList, so its one placeholder
     * row is drawn as the empty state.
     */
    private Boolean noData = true;
    /**
     * With isClear true, records [a, b] become [header, a, b] and getItemCount is 3; with isClear
     * false they are appended and no header is added, so a header exists only if an earlier call
     * cleared.
     */
    public void setmList(List<MyReportBean.DataBean.RecordsBean> mList,Boolean isClear){
        type=-1;
        if (isClear){
            this.mList.clear();
            // empty first entry is shown as the header row
            MyReportBean.DataBean.RecordsBean s =new MyReportBean.DataBean.RecordsBean();
            this.mList.add(s);
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    private String total = "";
    /**
     * The empty check runs after appending, so a clearing call with no records leaves one blank
     * entry and noData true, keeping getItemCount at 1 for the empty-state row.
     */
    public void addmList(List<RankingBean.DataBean.RecordsBean> mList,Boolean isClear,Integer number,String total){
        type=number;
        this.total = total;
        if (isClear){
            this.mList1.clear();
        }
        this.mList1.addAll(mList);
        if (mList1.size()==0){
            RankingBean.DataBean.RecordsBean s =new RankingBean.DataBean.RecordsBean();
            this.mList1.add(s);
            noData = true;
        }else{
            noData = false;
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myreport, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Report mode shows only the table block: position 0 gets the column titles and later
        // positions get each record's course, score, pass score, points and rank.
        if (type==-1) {

            holder.ll_top.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);

            if (position > 0) {
                holder.item1.setText(mList.get(position).getCourseName());
                holder.item2.setText(String.valueOf(mList.get(position).getScore()));
                holder.item3.setText(String.valueOf(mList.get(position).getPassScore()));
                holder.item4.setText(String.valueOf(mList.get(position).getIntegral()));
                holder.item5.setText(String.valueOf(mList.get(position).getRank()));
            }else {
                holder.item1.setText("课程");
                holder.item2.setText("分数");
                holder.item3.setText("通过分数");
                holder.item4.setText("积分");
                holder.item5.setText("排行");
            }
        }else {
            // Empty ranking: the title block with a zero participant count, and neither the table
            // nor an item row.
            if (noData){
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.cl_title.setVisibility(View.VISIBLE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.ll_item.setVisibility(View.GONE);
                holder.v_btn.setVisibility(View.GONE);
                holder.tv_people.setText("本组 "+ 0 + " 人参与排名");
            }else {
                // Only the first row shows the title block above its item, so the title scrolls
                // with the list.
                if (position > 0) {
                    holder.ll_top.setVisibility(View.VISIBLE);
                    holder.cl_title.setVisibility(View.GONE);
                    holder.linearLayout2.setVisibility(View.GONE);
                    holder.ll_item.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_top.setVisibility(View.VISIBLE);
                    holder.cl_title.setVisibility(View.VISIBLE);
                    holder.linearLayout2.setVisibility(View.GONE);
                    holder.ll_item.setVisibility(View.VISIBLE);
                }

                holder.tv_people.setText("本组" + total + "人参与排名");
                // Rank is the row position plus one, so position 0 shows 1; it follows list order,
                // not a value from the record.
                holder.tv_ranking.setText(String.valueOf(position + 1));
                holder.tv_uname.setText(mList1.get(position).getName());
                holder.tv_fen.setText(String.valueOf(mList1.get(position).getScore()));
                // The key is the text after the first '*', so 'a*b' becomes 'b'; with no '*',
                // indexOf gives -1 and the whole string is kept. It is then appended to the
                // file-download address.
                String photo = mList1.get(position).getPhoto();
                if (photo != null) {
                    photo = "https://files.example:8080/je/document/down?fileKey=" + photo.substring(photo.indexOf("*") + 1);
                }

                Glide.with(mContext)
                    .load(photo)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.tv_tx);

            }
        }
    }

    @Override
    public int getItemCount() {
        // In report mode the count includes the header entry.
        if (type==-1)
            return mList.size();
        else
            return mList1.size();
    }



    /**
     * Looks up every view of item_myreport once per holder so both modes can toggle them on each
     * bind without further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item1,item2,item3,item4,item5;
        private TextView tv_ranking,tv_uname,tv_fen,tv_people;
        private ImageView tv_tx;
        private LinearLayout ll_top,linearLayout2,ll_item;
        private ConstraintLayout cl_title;
        private View v_btn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item1);
            item2 = itemView.findViewById(R.id.item2);
            item3 = itemView.findViewById(R.id.item3);
            item4 = itemView.findViewById(R.id.item4);
            item5 = itemView.findViewById(R.id.item5);
            v_btn = itemView.findViewById(R.id.v_btn);
            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            tv_uname = itemView.findViewById(R.id.tv_uname);
            tv_fen = itemView.findViewById(R.id.tv_fen);
            tv_tx = itemView.findViewById(R.id.tv_tx);
            ll_top = itemView.findViewById(R.id.ll_top);
            tv_people = itemView.findViewById(R.id.tv_people);
            linearLayout2 = itemView.findViewById(R.id.linearLayout2);
            ll_item = itemView.findViewById(R.id.ll_item);
            cl_title = itemView.findViewById(R.id.cl_title);


        }
    }
}
