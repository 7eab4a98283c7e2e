/*
 * Lists score categories as rows, each with a name, a rule, a score-against-cap line, a progress
 * bar and an action button. The rows come from one of two data sources, chosen by the from value
 * given at construction. When from is 1, rows come from MyIntegralBean items set with setmList,
 * and the button opens the screen matching the item type. For any other value, rows come from
 * LeaderReportBean day-score items added with addadminmList, and only types 2 and 4 react to a
 * tap. getItemCount and onBindViewHolder test from the same way, so only the list matching the
 * mode is ever shown.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LeaderReportBean;
import com.soldevex.wyxy.data.bean.MyIntegralBean;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.main.NavigationActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleaseCourseActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleasePagerActivity;
import com.soldevex.wyxy.ui.main.me.answer.MyAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.TzChildAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.WeekAnswerActivity;
import com.soldevex.wyxy.ui.main.me.answer.ZXAnswerActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.main.me.course.MyCourseActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    /**
     * Used to start activities. For type 4 in mode 1 it is cast to Activity and finished, so in
     * that case it must be an Activity.
     */
    private Context mContext;
    private List<MyIntegralBean.DataBean> mList = new ArrayList<>();
    private List<LeaderReportBean.DataBean.DayScoreListBean> mList2 = new ArrayList<>();
    /**
     * Mode flag fixed at construction: 1 selects mList and anything else selects mList2. It is
     * unboxed on every comparison, so it must not be null.
     */
    private Integer from;

    public IntegralAdapter(Context mContext, Integer from) {
        this.mContext = mContext;
        this.from = from;
    }

    /**
     * Copies the given items into the adapter's own list, replacing what was there. Later changes
     * to the caller's list don't reach the adapter without another call.
     */
    public void setmList(List<MyIntegralBean.DataBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the second list for paging. Passing isRefresh true drops the old rows first, so a
     * refresh followed by page loads builds one continuous list.
     */
    public void addadminmList(List<LeaderReportBean.DataBean.DayScoreListBean> mList2,Boolean isRefresh) {
        if (isRefresh) {
            this.mList2.clear();
        }
        this.mList2.addAll(mList2);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jf, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        if (from ==1){
            return mList.size();
        }else {
            return mList2.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(from ==1){
            holder.tv_type.setText(mList.get(position).getName());
            holder.tv_desc.setText(mList.get(position).getRule());
            if (mList.get(position).getMaxScoreDesc()==null){
                // A null cap description means there is no limit, shown as "无上限" after the score.
                holder.tv_getpro.setText("已获得"+mList.get(position).getScore()+"分/无上限");
            }else {
                holder.tv_getpro.setText("已获得"+mList.get(position).getScore()+"分/"+mList.get(position).getMaxScoreDesc());
            }

            // Type 1 items hide the action button; every other row shows it, also on a recycled
            // holder.
            if (mList.get(position).getType()==1){
                holder.tv_state.setVisibility(View.GONE);
            }else {
                holder.tv_state.setVisibility(View.VISIBLE);
            }
            // Percent of the cap with integer division: a score of 30 out of a max of 50 gives 60,
            // and 2 out of 3 gives 66. A zero max, which would divide by zero, shows a sliver of 1
            // instead.
            int progress;
            if(mList.get(position).getMaxScore()!=0){
                progress = (mList.get(position).getScore()*100)/mList.get(position).getMaxScore();
            }else {
                progress =1;
            }
            holder.progress_bar.setProgress(progress);
            // The listener captures this bind's position and reads the item again on click. Each
            // bind replaces the listener, so a recycled holder acts on its new item.
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch ( mList.get(position).getType()){
                        case 3:
                            // This double-click guard, like the ones in cases 2 and 5, returns
                            // before starting the activity, so a quick second tap doesn't open it
                            // twice.
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            Intent intent = new Intent(MyApplication.getContext(), MyCourseActivity.class);
                            // Types 3 and 2 both open MyCourseActivity and differ only in the from
                            // extra: 0 here and 1 below.
                            intent.putExtra("from",0);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            Intent intent2 = new Intent(MyApplication.getContext(), MyCourseActivity.class);
                            intent2.putExtra("from",1);
                            mContext.startActivity(intent2);
                            break;
                        case 5:
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            Intent intent3= new Intent(MyApplication.getContext(), KnowledgePreActivity.class);
                            intent3.putExtra("type",3);
                            intent3.putExtra("title","所有会务");
                            // This activity is started from the application context rather than
                            // mContext, which needs FLAG_ACTIVITY_NEW_TASK because there is no
                            // calling activity.
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getContext().startActivity(intent3);
                            break;
                        case 6:
                            IntentUtils.goIntent(MyApplication.getContext(), MyAnswerActivity.class);
                            break;
                        case 7:
                            IntentUtils.goIntent(MyApplication.getContext(), WeekAnswerActivity.class);
                            break;
                            case 8:
                                IntentUtils.goIntent(MyApplication.getContext(), ZXAnswerActivity.class);
                                break;        case 9:
                            IntentUtils.goIntent(MyApplication.getContext(), TzChildAnswerActivity.class);
                            break;
                        case 10:
                            IntentUtils.goIntent(MyApplication.getContext(),  KnowledgePreActivity.class,"title","知识竞赛");
                            break;
                        case 4:
                            // Type 4 switches the main screen's pager to its second page through a
                            // static field, then finishes this screen.
                            NavigationActivity.mViewPager.setCurrentItem(1);
                            ((Activity) mContext).finish();
                            break;
                    }

                }
            });

        }else {
            holder.tv_type.setText(mList2.get(position).getName());
            holder.tv_desc.setText(mList2.get(position).getRule());
            if (mList2.get(position).getMaxScoreDesc()==null){
                holder.tv_getpro.setText("已获得"+mList2.get(position).getScore()+"分/无上限");
            }else {
                holder.tv_getpro.setText("已获得"+mList2.get(position).getScore()+"分/"+mList2.get(position).getMaxScoreDesc());
            }

            // Same percent rule as the first mode: integer percent of the max, or 1 when the max
            // is zero.
            int progress;
            if(mList2.get(position).getMaxScore()!=0){
                progress = (mList2.get(position).getScore()*100)/mList2.get(position).getMaxScore();
            }else {
                progress =1;
            }
            holder.progress_bar.setProgress(progress);
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 2, which opens ReleasePagerActivity with msg 1, and type 4, which
                    // opens ReleaseCourseActivity, respond. Other types ignore the tap.
                    switch ( mList2.get(position).getType()){
                        case 2:
                            IntentUtils.goIntent(mContext, ReleasePagerActivity.class,"msg",1);
                            break;
                        case 4:
                            IntentUtils.goIntent(mContext, ReleaseCourseActivity.class);
                            break;
                    }

                }
            });
        }



        }
    /**
     * Holds the row views, found once per inflated item, so binds don't search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progress_bar;
        private TextView tv_type,tv_desc,tv_getpro,tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type=itemView.findViewById(R.id.tv_type);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_getpro=itemView.findViewById(R.id.tv_getpro);
            tv_state=itemView.findViewById(R.id.tv_state);
            progress_bar=itemView.findViewById(R.id.progress_bar);
        }}

}
