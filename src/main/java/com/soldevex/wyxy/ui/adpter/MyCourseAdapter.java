/*
 * Shows one of four kinds of learning records as cards in a RecyclerView, with the mode fixed by
 * the constructor's from value: 0 for the MyCourseBean list, 1 for LearnPlanBean, 2 for
 * KnowlegeJbBean and 3 for PromotionBean. The host fills the matching list through its setter, and
 * each bind reads only that list to fill the card's title, description, cover, progress and tap
 * target. In mode 0 the cards can also be ticked for an edit action; the ticked ids live in the
 * static selectId list and the static allselect and hasbx flags, which the hosting
 * MyCourseActivity reads and resets through the callbacks here.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.RoundedImagView;
import com.soldevex.wyxy.data.bean.KnowlegeJbBean;
import com.soldevex.wyxy.data.bean.LearnPlanBean;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.bean.PromotionBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the list that matches from is ever read, so filling a different list has no visible effect.
 */
public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Selects both the list counted in getItemCount and the branch taken in onBindViewHolder; it
     * must not be null, because each == against an int literal unboxes it.
     */
    private Integer from;
    /**
     * Rows for mode 0, the only mode with selection, the required tag and date range.
     */
    private List<MyCourseBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private List<LearnPlanBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private List<KnowlegeJbBean.DataBean.RecordsBean> mList3 = new ArrayList<>();
    private List<PromotionBean.DataBean.RecordsBean> mList4 = new ArrayList<>();

    /**
     * Zero hides the tick box and its tap area on mode-0 rows; any other value set through toEdit
     * shows them.
     */
    private Integer hasedit = 0;
    private String type = "";

    /**
     * Static, so the ids outlive any single adapter and every instance shares them; it may hold
     * ids of rows no longer in mList.
     */
    public static List<String> selectId= new ArrayList<>();
    /**
     * This is recomputed after each selection change. It is true when any id in selectId matches
     * a required row in mList.
     */
    public static Boolean hasbx=false;
    private String kcid= "";

    /**
     * The context loads covers through Glide and starts each detail activity; in mode 0 a deselect
     * also casts it to MyCourseActivity.
     */
    public MyCourseAdapter(Context context, Integer froms) {
        mContext = context;
        from = froms;
    }

    /**
     * Redraws every row, because the visibility of the selection controls is only set during a
     * bind.
     */
    public void toEdit(Integer edits) {
        hasedit = edits;
        notifyDataSetChanged();
    }

    /**
     * With isclear true the new rows replace the old ones; with false they are appended after the
     * rows already loaded, so repeated calls build up one long list.
     */
    public void setmList(List<MyCourseBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Same replace-or-append rule as setmList, applied to the mode-1 list; the two setters below
     * do the same for modes 2 and 3.
     */
    public void addmList(List<LearnPlanBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            mList1.clear();
        }
        mList1.addAll(mList);
        notifyDataSetChanged();
    }

    public void addmListJb(List<KnowlegeJbBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            mList3.clear();
        }
        mList3.addAll(mList);
        notifyDataSetChanged();
    }

    public void addmListjskh(List<PromotionBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            mList4.clear();
        }
        mList4.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Every mode shares the same item layout; each branch of onBindViewHolder shows or hides the
     * views it does not use.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_course, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Selects every row currently in mList, in list order, then recomputes hasbx over that
     * selection.
     */
    public void setAllselect(){
        selectId.clear();
        for(int i=0;i<mList.size();i++){
            selectId.add(mList.get(i).getXxglKcglId());
        }
        // hasbx is true when any row of mList is required.
        hasbx=false;
        // Compares each selected id with each row, so the work is selected count times row count;
        // for example with ids A and B selected, where B's row has isRykcBX true, hasbx ends true.
        for(int i=0;i<selectId.size();i++){
            for(int j=0;j<mList.size();j++){
                if(selectId.get(i).equals(mList.get(j).getXxglKcglId())){
                    if(mList.get(j).isRykcBX()){
                        hasbx=true;
                    }
                }
            }
        }
        // While this static flag is set, every bind draws its row ticked whatever selectId holds.
        ViewHolder.allselect=true;
        notifyDataSetChanged();
    }
    /**
     * Drops the whole selection and the select-all state, then rebinds so every tick box is
     * redrawn as empty.
     */
    public void cancelAllselect(){
        selectId.clear();
        ViewHolder.allselect =false;
        notifyDataSetChanged();
    }

    /**
     * The anonymous listeners capture the bind-time position and read the list again when tapped,
     * so they see the list as it is at tap time.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (from == 0) {
            if(mList.get(position).getKeyWord()!=null&&!mList.get(position).getKeyWord().equals("")){
                holder.tv_keyword.setText(mList.get(position).getKeyWord());
                try{
                    // Color.parseColor throws IllegalArgumentException for an unknown colour
                    // string and NullPointerException for a null one; both fall back to white.
                    holder.tv_keyword.setTextColor(Color.parseColor(mList.get(position).getKeyWordStyle()));
                }catch (IllegalArgumentException | NullPointerException e){
                    holder.tv_keyword.setTextColor(Color.parseColor("#ffffff"));
                }
                holder.cl_bg.setVisibility(View.VISIBLE);
            }else{
                holder.cl_bg.setVisibility(View.GONE);
            }
            String kcglKcfm = mList.get(position).getKcglKcfm();
            // Keeps only the text after the first '*' as the file key, so "abc*key" becomes "key";
            // without a '*', indexOf gives -1 and the whole string is used.
            if (kcglKcfm != null) {
                kcglKcfm = "https://files.example:8080/je/document/down?fileKey=" + kcglKcfm.substring(kcglKcfm.indexOf("*") + 1);
            }
            // The grey shape shows while loading and the red shape if the load fails; all variants
            // are cached on disk.
            Glide.with(mContext).load(kcglKcfm).
                    error(R.drawable.shape_bred_r3).
                    centerCrop().placeholder(R.drawable.shape_hui_r2).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.roundedImagView);
            holder.tv_title.setText(mList.get(position).getKcglKcmc());
            holder.tv_desc.setText(mList.get(position).getKcglKcjj());
            holder.tv_kj.setText(mList.get(position).getRykcYxkj() + "/" + mList.get(position).getRykcKjsl());
            // The zero check avoids dividing by zero; otherwise integer division gives the
            // percentage, so 3 of 8 items gives 300 / 8 = 37.
            if(mList.get(position).getRykcKjsl()==0){
                holder.progress_bar.setProgress(0);
            }else{
                holder.progress_bar.setProgress(mList.get(position).getRykcYxkj() * 100 / mList.get(position).getRykcKjsl());
            }

            if (mList.get(position).isRykcBX()) {
                holder.vv_tag.setImageResource(R.drawable.shape_rotate_bg);
                holder.tv_need.setText("必");
                type="1";
                holder.tv_time.setVisibility(View.VISIBLE);
                // Only the start date is checked for null before both dates are cut.
                if(mList.get(position).getStartDate()!=null)
                {
                    // Takes characters at index 5 to 9; for a date written as year-month-day with
                    // dashes, this is the month and day.
                    String startDate = mList.get(position).getStartDate().substring(5,10);
                    String endDate = mList.get(position).getEndDate().substring(5,10);
                    holder.tv_time.setText(startDate + "至" + endDate);
                }else{
                    holder.tv_time.setText("");
                }

            } else {
                holder.vv_tag.setImageResource(R.drawable.shape_rotate_green_bg);
                holder.tv_need.setText("选");
                holder.tv_time.setVisibility(View.GONE);
                type="0";
            }

            // Selection controls appear only in edit mode; the tick image is still set below so it
            // is correct when edit mode turns on.
            if (hasedit == 0) {
                holder.iv_select.setVisibility(View.GONE);
                holder.v_btn.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.v_btn.setVisibility(View.VISIBLE);
            }
            holder.v_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's select field records what the tick box shows now, so each tap
                    // flips it; every bind resets it from allselect and selectId.
                    if (holder.select == 0) {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                        holder.select = 1;
                        // Added without a duplicate check, so the list could hold the same id
                        // twice.
                        selectId.add(mList.get(position).getXxglKcglId());
                        // Recomputed from scratch after each change, so the flag always reflects
                        // the whole selection.
                        hasbx = false;
                        for (int i = 0; i < selectId.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (selectId.get(i).equals(mList.get(j).getXxglKcglId())) {
                                    if (mList.get(j).isRykcBX()) {
                                        hasbx = true;
                                    }
                                }
                            }

                        }
                        Log.i("selectid", selectId + "");
                    } else {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                        holder.select = 0;
                        // List.remove(Object) drops only the first matching id.
                        selectId.remove(mList.get(position).getXxglKcglId());
                        hasbx = false;
                        for (int i = 0; i < selectId.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (selectId.get(i).equals(mList.get(j).getXxglKcglId())) {
                                    if (mList.get(j).isRykcBX()) {
                                        hasbx = true;
                                    }
                                }
                            }
                        }
                        // A single deselect ends select-all; the host activity is told, and the
                        // rebind makes all rows draw from selectId instead of the flag.
                        ViewHolder.allselect=false;
                        Log.i("selectid", selectId + "");
                        ((MyCourseActivity)mContext).cancelAllSelect();
                        notifyDataSetChanged();
                    }
                }
            });

            // Without select-all, the row shows whether its own id is selected.
            if(ViewHolder.allselect){
                holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                holder.select = 1;
            }else if(!selectId.contains(mList.get(position).getXxglKcglId())){
                holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                holder.select = 0;
            }else{
                holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                holder.select = 1;
            }

            // The tap target covers the whole card and works in or out of edit mode;
            // isFastDoubleClick returning true makes a repeat tap start nothing.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    intent.putExtra("courseId", mList.get(position).getXxglKcglId());
                    intent.putExtra("title", mList.get(position).getKcglKcmc());
                    // Passes "1" for rows with isRykcBX true and "0" otherwise.
                    if(mList.get(position).isRykcBX()){
                        intent.putExtra("type", "1");
                    }else{
                        intent.putExtra("type", "0");
                    }
                    // Sends both the course id and the row's own XxappRykcId, under the keys
                    // courseId and id.
                    intent.putExtra("id", mList.get(position).getXxappRykcId());

                     mContext.startActivity(intent);
                }
            });
        } else if (from == 1) {
            String xxjhJhfm = mList1.get(position).getXxjhJhfm();
            if (xxjhJhfm != null) {
                xxjhJhfm = "https://files.example:8080/je/document/down?fileKey=" + xxjhJhfm.substring(xxjhJhfm.indexOf("*") + 1);
            }
            Glide.with(mContext).load(xxjhJhfm).
                    error(R.drawable.shape_bred_r3).
                    centerCrop().placeholder(R.drawable.shape_hui_r2).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.roundedImagView);
            holder.tv_title.setText(mList1.get(position).getXxjhJhmc());
            holder.tv_desc.setText(mList1.get(position).getXxjhMs());
            int progress;
            if (mList1.get(position).getTotal() != 0) {
                // Finished count over total in whole percent, so 2 of 5 gives 40; a zero total
                // shows 0.
                progress = mList1.get(position).getYwcNum() * 100 / mList1.get(position).getTotal();
            } else {
                progress = 0;
            }
            // The points line is made visible only here.
            holder.tv_hasgetjf.setText("获得积分:"+mList1.get(position).getXxjf());
            holder.tv_hasgetjf.setVisibility(View.VISIBLE);
            holder.progress_bar.setProgress(progress);
            holder.tv_kj.setText(mList1.get(position).getYwcNum() + "/" + mList1.get(position).getTotal());
            // The tag and its label are hidden for plans, which carry no required flag.
            holder.vv_tag.setVisibility(View.GONE);
            holder.tv_need.setVisibility(View.GONE);
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PlanDetailActivity.class);
                    intent.putExtra("planId", mList1.get(position).getXxglXxjhId());
                    intent.putExtra("title", mList1.get(position).getXxjhJhmc());
                    intent.putExtra("from", 0);
                    mContext.startActivity(intent);
                }
            });
        } else if (from == 2) {
            if(mList3.get(position).getKeyWord()!=null&&!mList3.get(position).getKeyWord().equals("")){
                holder.tv_keyword.setText(mList3.get(position).getKeyWord());
                // A blank style keeps the current text colour, and an unparsable one is ignored,
                // leaving that colour unchanged.
                if(mList3.get(position).getKeyWordStyle()!=null&&!mList3.get(position).getKeyWordStyle().equals("")){
                    try{
                        holder.tv_keyword.setTextColor(Color.parseColor(mList3.get(position).getKeyWordStyle()));
                    }catch (IllegalArgumentException e){
                    }
                }
                holder.cl_bg.setVisibility(View.VISIBLE);
            }else{
                holder.cl_bg.setVisibility(View.GONE);
            }
            String zsjsFmdz = mList3.get(position).getZsjsFmdz();
            if (zsjsFmdz != null) {
                zsjsFmdz = "https://files.example:8080/je/document/down?fileKey=" + zsjsFmdz.substring(zsjsFmdz.indexOf("*") + 1);
            }
            Glide.with(mContext).load(zsjsFmdz).
                    error(R.drawable.shape_bred_r3).
                    centerCrop().placeholder(R.drawable.shape_hui_r2).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.roundedImagView);
            holder.tv_title.setText(mList3.get(position).getZsjsJsmc());
            holder.tv_desc.setText(mList3.get(position).getZsjsJssm());
            int progress;
            if (mList3.get(position).getNum() != 0) {
                // For example 7 right of 10 gives 70.
                progress = mList3.get(position).getRightNum() * 100 / mList3.get(position).getNum();
            } else {
                progress = 0;
            }
            holder.progress_bar.setProgress(progress);
            holder.tv_kj.setText(mList3.get(position).getRightNum() + "/" + mList3.get(position).getNum());
            holder.vv_tag.setVisibility(View.GONE);
            holder.tv_need.setVisibility(View.GONE);
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Opens the detail screen with the fixed type "2" and three ids: the record's
                    // own, the DtglZsjsId under kcid and the SjId under sjglId.
                    Intent intent = new Intent(mContext, KsDetailActivity.class);
                    intent.putExtra("id", mList3.get(position).getXxappZsjsId());
                    intent.putExtra("type", "2");
                    intent.putExtra("kcid", mList3.get(position).getDtglZsjsId());
                    intent.putExtra("sjglId", mList3.get(position).getSjId());
                    intent.putExtra("title",mList3.get(position).getZsjsJsmc());
                    mContext.startActivity(intent);
                }
            });
        } else if (from == 3){
            // Unlike mode 2, a style that fails to parse falls back to white, while a blank style
            // still keeps the current colour.
            if(mList4.get(position).getKeyWord()!=null&&!mList4.get(position).getKeyWord().equals("")){
                holder.tv_keyword.setText(mList4.get(position).getKeyWord());
                if(mList4.get(position).getKeyWordStyle()!=null&&!mList4.get(position).getKeyWordStyle().equals("")){
                    try{
                        holder.tv_keyword.setTextColor(Color.parseColor(mList4.get(position).getKeyWordStyle()));
                    }catch (IllegalArgumentException e){
                        holder.tv_keyword.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
                holder.cl_bg.setVisibility(View.VISIBLE);
            }else{
                holder.cl_bg.setVisibility(View.GONE);
            }
            String xxjhJhfm = mList4.get(position).getXxjhJhfm();
            // Here Glide is called only when a cover key exists.
            if (xxjhJhfm != null) {
                xxjhJhfm = "https://files.example:8080/je/document/down?fileKey=" + xxjhJhfm.substring(xxjhJhfm.indexOf("*") + 1);
                Glide.with(mContext).load(xxjhJhfm).
                        error(R.drawable.shape_bred_r3).
                        centerCrop().placeholder(R.drawable.shape_hui_r2).
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.roundedImagView);
            }
            holder.tv_title.setText(mList4.get(position).getJskhMc());
            holder.tv_desc.setText(mList4.get(position).getJskhMs());
            int progress;
            if (mList4.get(position).getJskhKjsl() != 0) {
                // WYSL over JskhKjsl in whole percent, so 5 of 20 gives 25; a zero denominator
                // shows 0.
                progress = mList4.get(position).getWysl() * 100 / mList4.get(position).getJskhKjsl();
            } else {
                progress = 0;
            }
            holder.progress_bar.setProgress(progress);
            holder.tv_kj.setText(mList4.get(position).getWysl() + "/" + mList4.get(position).getJskhKjsl());
            holder.vv_tag.setVisibility(View.GONE);
            holder.tv_need.setVisibility(View.GONE);
            // The anonymous listener can only capture effectively final locals, and xxjhJhfm is
            // reassigned above, so a final copy is made.
            String finalXxjhJhfm = xxjhJhfm;
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PlanDetailActivity.class);
                    intent.putExtra("planId", mList4.get(position).getXxglJskhId());
                    intent.putExtra("title", mList4.get(position).getJskhMc());
                    // The "from" extra tells PlanDetailActivity which kind of record it opened: 0
                    // from mode 1, 1 from here; this mode also passes the cover address, which is
                    // null when the record has none.
                    intent.putExtra("from", 1);
                    intent.putExtra("fm", finalXxjhJhfm);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Modes 0 to 2 count their own lists; mode 3 and any other value count mList4.
     */
    @Override
    public int getItemCount() {
        if (from == 0) {
            return mList.size();
        } else if (from == 1) {
            return mList1.size();
        } else if (from == 2) {
            return mList3.size();
        } else {
            return mList4.size();
        }
    }

    /**
     * Holds the card's views, looked up once per inflated item so binds need no new findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_select;
        private RoundedImagView roundedImagView;
        private RoundedImagView vv_tag;
        private TextView tv_title;
        private TextView tv_need;
        private TextView tv_desc;
        private TextView tv_kj;
        private TextView tv_hasgetjf;
        private TextView tv_time;
        private ProgressBar progress_bar;
        private ConstraintLayout allLayout;
        /**
         * Per-card tick state, rewritten on every bind and read by the tick tap listener.
         */
        private Integer select = 0;
        /**
         * Static, so one select-all flag covers every holder; only the adapter's select-all,
         * cancel and deselect paths change it.
         */
        public static Boolean allselect=false;
        private View v_btn;
        private TextView tv_keyword;
        private ConstraintLayout cl_bg;

        /**
         * Each id must exist in item_my_course, or the matching field stays null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            cl_bg = itemView.findViewById(R.id.cl_bg);
            roundedImagView = itemView.findViewById(R.id.roundedImagView);
            vv_tag = itemView.findViewById(R.id.vv_tag);
            v_btn = itemView.findViewById(R.id.v_btn);
            tv_keyword = itemView.findViewById(R.id.tv_keyword);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_need = itemView.findViewById(R.id.tv_need);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_kj = itemView.findViewById(R.id.tv_kj);
            tv_hasgetjf = itemView.findViewById(R.id.tv_hasgetjf);
            allLayout = itemView.findViewById(R.id.allLayout);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
