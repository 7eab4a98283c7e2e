/*
 * Lists answered exam questions with their review details: the question stem, the user's answer,
 * the correct answer and the explanation. setmList either appends a page or, when isRefresh is
 * true, replaces the rows first. onBindViewHolder renders each item from the stored list. The
 * user's answer is colored by the item's correctness flag, and the correct answer is built from
 * the options whose flag is 1.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.DtjxBean;

import java.util.ArrayList;
import java.util.List;

public class KsJxAdapter extends RecyclerView.Adapter<KsJxAdapter.ViewHolder> {
    private Context mContext;
    private String res;
    private static final String TAG = "RetroftUser";
    public KsJxAdapter(Context mContext) {
        this.mContext = mContext;
    }


    private List<DtjxBean.DataBean> mList = new ArrayList<>();

    /**
     * Copies the items in. Without a refresh they are added after the current rows, so the caller
     * passes only the new page.
     */
    public void setmList(List<DtjxBean.DataBean> mList,Boolean isRefresh) {
        if (isRefresh) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ksjx, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The index arrives as a string and is parsed. A null index becomes -1, so the label reads
        // 0, while "4" gives a label of 5. A non-numeric string throws NumberFormatException.
        int i = mList.get(position).getKsxxIndex() != null ? Integer.valueOf(mList.get(position).getKsxxIndex()) : -1;
        Spanned spanned = Html.fromHtml((i + 1) +"、题干："+  mList.get(position).getXtglTg());
        // fromHtml and String.valueOf strip the stem's markup down to plain text. That text is
        // then loaded into the WebView as an HTML document with a null base URL.
        holder.tv_web_title.loadDataWithBaseURL(null, String.valueOf(spanned), "text/html", "utf-8", null);

        // Wrong answers are shown in red, others in the layout's grey.
        if(mList.get(position).getSfzq()==0){
            holder.tv_your_answer.setTextColor(Color.parseColor("#D43030"));
            holder.tv_your_answer1.setTextColor(Color.parseColor("#D43030"));
        }else {
            holder.tv_your_answer.setTextColor(Color.parseColor("#333333"));
            holder.tv_your_answer1.setTextColor(Color.parseColor("#333333"));
        }
        String youranswer ="";
        // Each chosen option is added with two leading spaces, so choices A and C give "  A  C".
        // An empty list leaves the text blank.
        for (int i1 = 0; i1 < mList.get(position).getYhxx().size(); i1++) {
            youranswer = youranswer+"  " +mList.get(position).getYhxx().get(i1) ;
        }
        holder.tv_your_answer.setText(youranswer);
        // The explanation keeps its HTML formatting as spans in the TextView.
        Spanned ststring = Html.fromHtml(mList.get(position).getXtglXttwjx());
        holder.tv_tmjx.setText(ststring);

        String zqanswer ="";
        // Only options flagged 1 count as correct, and they are joined the same way as the user's
        // answers.
        for (int i1 = 0; i1 < mList.get(position).getXxList().size(); i1++) {
           if(mList.get(position).getXxList().get(i1).getFlag()==1){
               zqanswer = zqanswer+"  " +mList.get(position).getXxList().get(i1).getContent() ;
           }
        }
        holder.tv_zq_answer.setText(zqanswer);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_your_answer, tv_zq_answer,tv_tmjx,tv_your_answer1;
        private WebView tv_web_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_web_title = itemView.findViewById(R.id.tv_web_title);
            tv_your_answer = itemView.findViewById(R.id.tv_your_answer);
            tv_zq_answer = itemView.findViewById(R.id.tv_zq_answer);
            tv_tmjx = itemView.findViewById(R.id.tv_tmjx);
            tv_your_answer1 = itemView.findViewById(R.id.tv_your_answer1);

        }
    }
}
