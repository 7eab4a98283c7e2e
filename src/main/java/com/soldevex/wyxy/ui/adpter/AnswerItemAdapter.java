/*
 * Lists the answer options of one question in a RecyclerView, in one of two modes fixed by from.
 * When from is 0 the rows come from CreateStBean options loaded by setmList or setmList1; any
 * other value reads MyDtAnswerBean options loaded by addmList or addmList1. Each row shows the
 * label from useabc at the same position plus the option text. Rows whose id is in xtid are drawn
 * selected, and their ids are added to a static list in KsAnswerActivity or AnswerActivity. A tap
 * toggles the row and reports to the listener: codes 1 and 3 when type is "1", codes 2 and 4 when
 * type is "2", the lower code for selecting and the higher for deselecting.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CreateStBean;
import com.soldevex.wyxy.data.bean.MyDtAnswerBean;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.main.home.ks.KsAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.AnswerActivity;
import com.soldevex.wyxy.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerItemAdapter extends RecyclerView.Adapter<AnswerItemAdapter.ViewHolder> {


    /**
     * Rows for mode 0; setmList and setmList1 copy into this list, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<CreateStBean.DataBean.ExerciseListBean.XtglXxBeanX> mList = new ArrayList<>();
    /**
     * Rows for any nonzero from, filled by copying in addmList and addmList1.
     */
    private List<MyDtAnswerBean.DataBean.XtinfoBean.XtxxBean> mList1 = new ArrayList<>();

    /**
     * Row labels read by position; unlike the option lists this reference is stored as passed, and
     * it needs at least one entry per row or get throws IndexOutOfBoundsException.
     */
    private List<String> useabc = new ArrayList<>();
    private Context mContext;
    private OnClickListener listener;
    /**
     * Selection mode: "1" lets only the tapped id stay selected, "2" lets rows toggle
     * independently, and any other value changes the row's look without calling the listener.
     */
    private String type = "";

    Boolean hasselect = false;
    /**
     * 0 chooses mList and the KsAnswerActivity.selectId bookkeeping; any other value chooses
     * mList1, AnswerActivity.dtselectId and the canDt check; set only in the constructor.
     */
    private Integer from = 0;
    /**
     * Ids of options drawn as selected, compared with each row's getXtxxid during binding.
     */
    List<String> xtid = new ArrayList<>();


    public AnswerItemAdapter(Context mContext, OnClickListener listener, Integer from) {
        this.listener = listener;
        this.mContext = mContext;
        this.from = from;
    }

    /**
     * Loads mode-0 options with preselected ids and empties KsAnswerActivity.selectId before the
     * rebind, so the bind pass refills it from xtid.
     */
    public void setmList(List<CreateStBean.DataBean.ExerciseListBean.XtglXxBeanX> mList, List<String> useabc, String type, List<String> xtid) {
        this.mList.clear();
        this.mList.addAll(mList);
        this.xtid.clear();
        this.xtid.addAll(xtid);
        this.useabc = useabc;
        this.type = type;
        KsAnswerActivity.selectId.clear();
        notifyDataSetChanged();
    }

    /**
     * Like setmList but clears xtid, so every row starts unselected, and leaves
     * KsAnswerActivity.selectId as it is.
     */
    public void setmList1(List<CreateStBean.DataBean.ExerciseListBean.XtglXxBeanX> mList, List<String> useabc, String type) {
        this.mList.clear();
        this.mList.addAll(mList);
        this.xtid.clear();
        this.useabc = useabc;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setunselect(Boolean hasselect) {
        this.hasselect = hasselect;
        notifyDataSetChanged();
    }

    /**
     * Loads options for a nonzero from and keeps the current xtid; passing canDt false makes every
     * tap show a toast instead of changing selection.
     */
    public void addmList(List<MyDtAnswerBean.DataBean.XtinfoBean.XtxxBean> mList, List<String> useabc, String type,Boolean canDt) {
        this.mList1.clear();
        this.mList1.addAll(mList);
        this.useabc = useabc;
        this.type = type;
       this.canDt=canDt;
        notifyDataSetChanged();
    }

    /**
     * Same as addmList but also replaces xtid with the given preselected ids.
     */
    public void addmList1(List<MyDtAnswerBean.DataBean.XtinfoBean.XtxxBean> mList, List<String> useabc, String type, List<String> xtid,Boolean canDt) {
        this.mList1.clear();
        this.mList1.addAll(mList);
        this.canDt=canDt;
        this.xtid.clear();
        this.xtid.addAll(xtid);
        this.useabc = useabc;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_answer, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Read only in the nonzero-from branch; defaults to true so taps work until a caller passes
     * false.
     */
    private Boolean canDt = true;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (from == 0) {
            Log.i("xtid",String.valueOf(this.xtid));
            // The holder may be recycled from another row, so the unselected look and flag are
            // restored before xtid is checked.
            holder.iv_select.setImageResource(R.drawable.ic_dtxx);
            holder.tv_select_item.setTextColor(Color.parseColor("#626262"));
            holder.hasSelect = false;

            // A row matches when its id equals any xtid entry; e.g. xtid = ["b"] makes only the
            // row with id "b" selected and adds "b" to KsAnswerActivity.selectId, once per bind of
            // that row.
            for (int i = 0; i < xtid.size(); i++) {
                Log.i("xtid",String.valueOf(mList.get(position).getXtxxid()));
                if (xtid.get(i).equals(mList.get(position).getXtxxid())) {
                    holder.hasSelect = true;
                    KsAnswerActivity.selectId.add(mList.get(position).getXtxxid());
                    holder.iv_select.setImageResource(R.drawable.ix_dxtz);
                    holder.tv_select_item.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            holder.tv_select_item.setText(useabc.get(position));
            holder.tv_content.setText(mList.get(position).getXtxxXtnr());
            // The listener captures this bind's position and holder; any rebind installs a new
            // listener.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
               // Tapping a selected row clears it and sends 3 for type "1" or 4 for type "2"; xtid
               // keeps its entries.
               if (holder.hasSelect) {
                        holder.iv_select.setImageResource(R.drawable.ic_dtxx);
                        holder.tv_select_item.setTextColor(Color.parseColor("#626262"));
                        holder.hasSelect = false;
                        if(type.equals("1")){
                            listener.onClick(3,mList.get(position).getXtxxid());

                        }else if(type.equals("2")){
                            listener.onClick(4,mList.get(position).getXtxxid());
                        }

                    } else {
                        // For type "1" xtid becomes just the tapped id and every row is rebound,
                        // so a previously selected row turns off: with A selected, tapping B
                        // leaves xtid = [B] and only B drawn selected.
                        if(type.equals("1")){
                            xtid.clear();
                            xtid.add(mList.get(position).getXtxxid());

                        listener.onClick(1,mList.get(position).getXtxxid());
                        notifyDataSetChanged();
                        }else if(type.equals("2")){
                            listener.onClick(2,mList.get(position).getXtxxid());
                        }

                        // The tapped holder is drawn selected for every type, including types that
                        // send nothing to the listener.
                        holder.hasSelect = true;
                        holder.iv_select.setImageResource(R.drawable.ix_dxtz);
                        holder.tv_select_item.setTextColor(Color.parseColor("#ffffff"));


                    }


                }
            });


        } else {
            // Same reset as in mode 0, since recycled holders keep the last row's state.
            holder.iv_select.setImageResource(R.drawable.ic_dtxx);
            holder.tv_select_item.setTextColor(Color.parseColor("#626262"));
            holder.hasSelect = false;
            for (int i = 0; i < xtid.size(); i++) {
                Log.i("xtid1124",String.valueOf(mList1.get(position).getXtxxid()));
                if (xtid.get(i).equals(mList1.get(position).getXtxxid())) {
                    holder.hasSelect = true;
                    // Matches here are recorded in AnswerActivity.dtselectId rather than
                    // KsAnswerActivity.selectId.
                    AnswerActivity.dtselectId.add(mList1.get(position).getXtxxid());
                    holder.iv_select.setImageResource(R.drawable.ix_dxtz);
                    holder.tv_select_item.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            holder.tv_select_item.setText(useabc.get(position));
            holder.tv_content.setText(mList1.get(position).getXtxxXtnr());
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("asdasdasd",String.valueOf(canDt));
                    // When canDt is false the tap only shows a short toast and the selection stays
                    // unchanged.
                    if(canDt){
                        if (holder.hasSelect) {
                            holder.iv_select.setImageResource(R.drawable.ic_dtxx);
                            holder.tv_select_item.setTextColor(Color.parseColor("#626262"));
                            holder.hasSelect = false;
                            if(type.equals("1")){
                                listener.onClick(3,mList1.get(position).getXtxxid());

                            }else if(type.equals("2")){
                                listener.onClick(4,mList1.get(position).getXtxxid());
                            }

                        } else {
                            // Same single-choice step as in mode 0: xtid holds only the tapped id,
                            // then all rows redraw from it.
                            if(type.equals("1")){
                                xtid.clear();
                                xtid.add(mList1.get(position).getXtxxid());

                                listener.onClick(1,mList1.get(position).getXtxxid());
                                notifyDataSetChanged();
                            }else if(type.equals("2")){
                                listener.onClick(2,mList1.get(position).getXtxxid());
                            }

                            holder.hasSelect = true;
                            holder.iv_select.setImageResource(R.drawable.ix_dxtz);
                            holder.tv_select_item.setTextColor(Color.parseColor("#ffffff"));


                        }
                    }else{
                        ToastUtils.showShort("本题已做答");
                    }

                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // The count follows the same list that onBindViewHolder reads for the mode.
        if (from == 0) {
            return mList.size();
        } else {
            return mList1.size();

        }
    }

    /**
     * Holds the row views and hasSelect, the drawn state that click handling toggles; binding
     * resets it each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public Boolean hasSelect = false;
        private ImageView iv_select;
        private TextView tv_content;
        private TextView tv_select_item;
        private LinearLayout allLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.allLayout);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_select_item = itemView.findViewById(R.id.tv_select_item);
        }
    }


}
