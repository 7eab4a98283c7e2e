/*
 * Shows course records as cells sized so that four fit across the screen. A record with a course
 * id shows its cover, name, progress ring and, for required courses, a date range, and opens the
 * course screen on tap. A record without one becomes an "add course" cell that opens the
 * course-type list. Callers fill the single backing list through addlist or addlist2, and each
 * call then rebinds every row; addlist2 also pads a short list with one blank record so the add
 * cell appears.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.CircularProgressView;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.addcourse.AllCourseTypeActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.ViewHolder> {
    /**
     * Static, so every instance of this adapter shares it, and the latest constructor call sets it
     * for all of them.
     */
    private static Context mContext;
    /**
     * Backing list in display order; it is only replaced or extended by the two add methods.
     */
    private List<MyCourseBean.DataBean.RecordsBean> mList = new ArrayList<>();

    /**
     * isRefresh true replaces the current records; false appends after them, for paged loading.
     */
    public void addlist(List<MyCourseBean.DataBean.RecordsBean> alist,Boolean isRefresh){
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(alist);
        notifyDataSetChanged();
    }
   //不足4项时追加一个空项，显示为添加课程入口
    public void addlist2(List<MyCourseBean.DataBean.RecordsBean> alist,Boolean isRefresh){
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(alist);
        // The check runs after the new records are added, so 2 records give 3 items with the blank
        // last, while 4 or more get no blank.
        if (mList.size()<4){
            // This record is bound as the add cell only because onBindViewHolder takes that branch
            // when getXxglKcglId() returns null.
            MyCourseBean.DataBean.RecordsBean bean=new MyCourseBean.DataBean.RecordsBean();
            mList.add(bean);
        }
        notifyDataSetChanged();
    }
    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating, so
     * it rounds to nearest: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, giving 14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout allLayout, cl_add,cl_fm,cl_bg;
        private CircularProgressView cl_dot;
        private ImageView rv_fm;
        private ImageView vv_tag;
        TextView tv_name, tv_need, tv_course_name, tv_finsh_state, tv_time;


        public ViewHolder(View view) {
            super(view);
            allLayout = view.findViewById(R.id.allLayout);
            cl_add = view.findViewById(R.id.cl_add);
            cl_fm = view.findViewById(R.id.cl_fm);
            cl_bg = view.findViewById(R.id.cl_bg);
            tv_name = view.findViewById(R.id.tv_name);
            rv_fm = view.findViewById(R.id.rv_fm);
            cl_dot = view.findViewById(R.id.cl_dot);
            vv_tag = view.findViewById(R.id.vv_tag);
            tv_need = view.findViewById(R.id.tv_need);
            tv_course_name = view.findViewById(R.id.tv_course_name);
            tv_finsh_state = view.findViewById(R.id.tv_finsh_state);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

    public MyCourseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mycourse, parent, false);
        ViewHolder holder = new ViewHolder(v);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Integer arithmetic: a 1080 px screen at density 3 gives 1080 / 4 = 270, minus 15 px for
        // 5 dp, so each cell is 255 px wide. The dip2px(..., 0) term is always 0.
        layoutParams.width = (mContext.getResources().getDisplayMetrics().widthPixels - dip2px(mContext, 0)) / 4 - dip2px(mContext, 5);
        v.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A non-empty keyword shows the label inside cl_bg. A style that Color.parseColor rejects
        // throws IllegalArgumentException, and the label then falls back to white.
        if (mList.get(position).getKeyWord()!=null&&!mList.get(position).getKeyWord().equals("")){
            holder.tv_course_name.setVisibility(View.VISIBLE);
            holder.tv_course_name.setText(mList.get(position).getKeyWord());
            if (mList.get(position).getKeyWordStyle()!=null&&!mList.get(position).getKeyWordStyle().equals("")){
                try{
                    holder.tv_course_name.setTextColor(Color.parseColor(mList.get(position).getKeyWordStyle()));
                }catch (IllegalArgumentException e){
                    holder.tv_course_name.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            holder.cl_bg.setVisibility(View.VISIBLE);
        }else {
            holder.cl_bg.setVisibility(View.GONE);
        }
        // A non-null course id selects the course cell; null selects the add cell.
        if (mList.get(position).getXxglKcglId() != null) {
            holder.cl_fm.setVisibility(View.VISIBLE);
            holder.cl_add.setVisibility(View.GONE);
            String url;
            String kcglKcfm=mList.get(position).getKcglKcfm();
            if (kcglKcfm != null) {
                // The file key is everything after the first '*'. For "a*b" this is "b"; with no
                // '*', indexOf gives -1 and the whole string is used.
                url = "https://files.example:8080/je/document/down?fileKey=" + kcglKcfm.substring(kcglKcfm.indexOf("*") + 1);
            } else {
                url = kcglKcfm;
            }
            // Cleared first because views are recycled; only required courses with a start date
            // set it again below.
            holder.tv_time.setText("");
            // Required and elective differ only in label text and tag drawable; both are set
            // INVISIBLE, so they keep their space but are not drawn.
            if (mList.get(position).isRykcBX()){
                holder.tv_need.setText("必");
                holder.vv_tag.setImageResource(R.drawable.shape_rotate_bg);
                holder.tv_need.setVisibility(View.INVISIBLE);
                holder.vv_tag.setVisibility(View.INVISIBLE);
                if (mList.get(position).getStartDate()!=null){
                    // Characters 5 to 9 of a "yyyy-MM-dd..." string are the "MM-dd" part; the end
                    // date is cut the same way.
                    String startday=mList.get(position).getStartDate().substring(5,10);
                    String endday=mList.get(position).getEndDate().substring(5,10);
                    // The same day is shown once; otherwise the result reads "start至end".
                    if (startday.equals(endday)){
                        holder.tv_time.setText(startday);
                    }else {
                        holder.tv_time.setText(startday+"至"+endday);
                    }
                }
            }else {
                holder.tv_need.setText("选");
                holder.vv_tag.setImageResource(R.drawable.shape_rotate_green_bg);
                holder.tv_need.setVisibility(View.INVISIBLE);
                holder.vv_tag.setVisibility(View.INVISIBLE);
            }
            holder.tv_finsh_state.setText("未完成");
            Integer progress=0;
            // The multiplication comes before the division, so 3 of 8 units gives 300 / 8 = 37. A
            // zero unit count leaves progress at 0, avoiding division by zero.
            if (mList.get(position).getRykcKjsl()!=0){
                progress=mList.get(position).getRykcYxkj()*100/mList.get(position).getRykcKjsl();
            }
            holder.tv_finsh_state.setText("完成"+progress+"%");
            holder.cl_dot.setProgress(progress);
            // Shows the grey placeholder while loading and the error shape if loading fails,
            // including when url is null.
            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.rv_fm);
            holder.tv_name.setText(mList.get(position).getKcglKcmc());
            // The listener reads mList at click time using the position captured at bind time.
            holder.cl_fm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a second tap within IntentUtils' fast-click window, so the screen is
                    // not opened twice.
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent i = new Intent(mContext, AddCourseActivity.class);
                    i.putExtra("courseId", mList.get(position).getXxglKcglId());
                    if (mList.get(position).isRykcBX()){
                        // Passes "1" for required courses and "0" for electives, along with the
                        // course id, title and record id.
                        i.putExtra("type", "1");
                    }else {
                        i.putExtra("type","0");
                    }
                    i.putExtra("title", mList.get(position).getKcglKcmc());
                    i.putExtra("id",mList.get(position).getXxappRykcId());
                    mContext.startActivity(i);
                }
            });



        } else {
            // Also hides the keyword label, since a recycled view may still show one from a course
            // cell.
            holder.cl_fm.setVisibility(View.GONE);
            holder.cl_add.setVisibility(View.VISIBLE);
            holder.tv_course_name.setVisibility(View.GONE);
            holder.cl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the course-type list from the application context rather than
                    // mContext.
                    IntentUtils.goIntent(MyApplication.getContext(), AllCourseTypeActivity.class);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
