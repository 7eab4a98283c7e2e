/*
 * Shows search results as title rows and opens a different screen when a row is tapped. Each tap
 * is first checked with IntentUtils.isFastDoubleClick, and a rapid repeat is dropped. The result's
 * numeric type then decides which activity opens and what extras it gets. setmList takes the
 * caller's list and rebinds. The people and date views are found in the holder but are not filled
 * here.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.SearchBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.course.KnowledgePreActivity;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

//搜索内容列表适配器
public class UseSearchAdapter extends RecyclerView.Adapter<UseSearchAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchBean.DataBean> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;

    public UseSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<SearchBean.DataBean> list) {
        // The current list object is emptied, and then the field points at the caller's list. From
        // then on the adapter shares that list, so the caller's later edits show after the next
        // notify.
        this.mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.tv_title.setText(mList.get(i).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                // Types 0 to 6 each open one screen, and any other type makes the tap do nothing.
                // Types 1 and 4 both open PlanDetailActivity and differ only in the "from" extra,
                // 0 or 1.
                if (mList.get(i).getType() == 0) {
                    //课程
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    // A course needs both values: the result id as courseId and its mid as id. The
                    // type is passed as the string "0".
                    intent.putExtra("courseId", mList.get(i).getId());
                    intent.putExtra("type", "0");
                    intent.putExtra("id", mList.get(i).getMid());
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 1) {
                    //方案
                    Intent intent = new Intent(mContext, PlanDetailActivity.class);
                    intent.putExtra("planId", mList.get(i).getId());
                    intent.putExtra("from", 0);
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 2) {
                    //知识竞赛
                    Intent intent = new Intent(mContext, KnowledgePreActivity.class);
                    // The competition screen gets only a fixed title and no id from the result.
                    intent.putExtra("title", "知识竞赛");
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 3) {
                    //培训
                    Intent intent = new Intent(mContext, LearnDeailActivity.class);
                    intent.putExtra("pxid", mList.get(i).getId());
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 4) {
                    Intent intent = new Intent(mContext, PlanDetailActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("planId", mList.get(i).getId());
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 5) {
                    //站内信息
                    Intent intent = new Intent(mContext, SysMsgDetailActivity.class);
                    // The message screen gets the result id plus the type string "msg".
                    intent.putExtra("id", mList.get(i).getId());
                    intent.putExtra("type", "msg");
                    mContext.startActivity(intent);
                } else if (mList.get(i).getType() == 6) {
                    //新闻
                    Intent intent = new Intent(mContext, NewsDeailActivity.class);
                    // The news screen gets the id, the title already shown in the row, and the
                    // type string "news".
                    intent.putExtra("xwId", mList.get(i).getId());
                    intent.putExtra("title", mList.get(i).getTitle());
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

    public void ViewOnclick(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    //静态ViewHolder内部类保存子项View 实例
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_people;
        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_people = itemView.findViewById(R.id.tv_people);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }


}
