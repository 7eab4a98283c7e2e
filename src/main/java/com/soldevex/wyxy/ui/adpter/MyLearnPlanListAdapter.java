/*
 * Feeds one RecyclerView from one of seven record lists, with the Integer type choosing both which
 * list getItemCount counts and which branch of onBindViewHolder fills the shared item_learn_plan
 * row. Callers build the adapter with the category list, then fill the other lists through the
 * add/set methods. Each of those methods optionally clears its list, appends, and calls
 * notifyDataSetChanged. Every branch sets the title and description, builds a cover image address
 * from a stored key, loads it with Glide, and wires a row click that opens a detail activity with
 * ids from the same record. Types 0 and 5 share one list, and type 3 also serves as the fallback
 * list for any unlisted type.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.soldevex.wyxy.data.bean.CateGoryBean;
import com.soldevex.wyxy.data.bean.HomeDsJzBean;
import com.soldevex.wyxy.data.bean.KnowlegeJbBean;
import com.soldevex.wyxy.data.bean.LearnBean;
import com.soldevex.wyxy.data.bean.LearnPlanBean;
import com.soldevex.wyxy.data.bean.MyCourseBean;
import com.soldevex.wyxy.data.bean.PromotionBean;
import com.soldevex.wyxy.ui.main.home.addcourse.AddCourseActivity;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLearnPlanListAdapter extends RecyclerView.Adapter<MyLearnPlanListAdapter.ViewHolder> {
    // Prefix for cover image downloads; the part of the stored key after '*' is appended
    private static final String IMAGE_URL = "https://files.example:8080/je/document/down?fileKey=";

    /**
     * Used both as the Glide request context and to start every detail activity from a row click.
     */
    private Context mContext;
    /**
     * Category records shown for type 2; the constructor stores the caller's list object itself
     * rather than a copy, so setmList clearing or appending also changes that caller-owned list.
     */
    private List<CateGoryBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Each remaining list starts empty and is filled only by its add/set method: mList1 backs type
     * 1, mList2 types 0 and 5, mList3 type 3 and any unlisted type, mList4 type 6, mList5 type 7,
     * mList6 type 8.
     */
    private List<MyCourseBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private List<LearnPlanBean.DataBean.RecordsBean> mList2 = new ArrayList<>();
    private List<LearnBean.DataBean.RecordsBean> mList3 = new ArrayList<>();
    private List<HomeDsJzBean.DataEntity.RecordsEntity> mList4 = new ArrayList<>();
    private List<KnowlegeJbBean.DataBean.RecordsBean> mList5 = new ArrayList<>();
    private List<PromotionBean.DataBean.RecordsBean> mList6 = new ArrayList<>();
    /**
     * Selects both the list and the binding branch; every comparison with == unboxes it, so it
     * must be non-null whenever getItemCount or onBindViewHolder runs.
     */
    private Integer type;
    /**
     * Written only by addknowLedge and read only by the type 3 branch, which multiplies it by 100
     * for the progress bar; it is null until addknowLedge has run, so that call must come before a
     * type 3 row binds.
     */
    private Integer status;


    /**
     * Keeps the caller's category list by reference together with the starting type; the six other
     * lists begin empty.
     */
    public MyLearnPlanListAdapter(Context context, List<CateGoryBean.DataBean.RecordsBean> list, Integer type) {
        mContext = context;
        mList = list;
        this.type = type;
    }

    /**
     * Does not call notifyDataSetChanged, so the RecyclerView shows the new type's list only after
     * the next notify, which each add/set method issues.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All types share one row layout, so the viewType argument is ignored; passing false
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_learn_plan, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Clears first only when isclear is true, so false appends another page after the existing
     * rows; the Boolean is unboxed and must not be null. If the argument is the same object as
     * mList, clearing empties it before addAll, leaving no rows.
     */
    public void setmList(List<CateGoryBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Also replaces status on every call, including appends, and that single value drives the
     * progress bar of all type 3 rows.
     */
    public void addknowLedge(List<LearnBean.DataBean.RecordsBean> mList, Boolean isclear, Integer status) {
        this.status = status;
        if (isclear) {
            this.mList3.clear();
        }
        this.mList3.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Fills the list read by both type 0 and type 5, so switching between those two types keeps
     * the same rows.
     */
    public void addList(List<LearnPlanBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            this.mList2.clear();
        }
        this.mList2.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Same clear-then-append pattern for the type 1 course list.
     */
    public void addCousreList(List<MyCourseBean.DataBean.RecordsBean> mList, Boolean isclear) {
        if (isclear) {
            this.mList1.clear();
        }
        this.mList1.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Same clear-then-append pattern for the type 6 list.
     */
    public void adddsjzList(List<HomeDsJzBean.DataEntity.RecordsEntity> mList, Boolean isclear) {
        if (isclear) {
            this.mList4.clear();
        }
        this.mList4.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Same clear-then-append pattern for the type 7 list.
     */
    public void setmList5(List<KnowlegeJbBean.DataBean.RecordsBean> mList5, Boolean isclear) {
        if (isclear) {
            this.mList5.clear();
        }
        this.mList5.addAll(mList5);
        notifyDataSetChanged();
    }

    /**
     * Same clear-then-append pattern for the type 8 list.
     */
    public void setmList6(List<PromotionBean.DataBean.RecordsBean> mList6, Boolean isclear) {
        if (isclear) {
            this.mList6.clear();
        }
        this.mList6.addAll(mList6);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int positon) {
        // Uses the same type-to-list mapping as getItemCount, so positon indexes the list whose
        // size was reported for the current type.
        if (type == 2) {
            viewHolder.tv_title.setText(mList.get(positon).getKcglKcmc());
            viewHolder.tv_desc.setText(mList.get(positon).getKcglKcjj());
            viewHolder.tv_learn_person.setText(mList.get(positon).getNum() + "人学习");
            String pic = mList.get(positon).getKcglKcfm();
            // Keeps only the text after the first '*'; with no '*', indexOf returns -1, the
            // substring starts at 0, and the whole key is kept. For a key "a*b" the loaded address
            // is IMAGE_URL + "b". A null key skips this step and is handed to Glide as null.
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            // Shows the placeholder drawable while loading and the error drawable on failure, and
            // centerCrop fills the image view; the same request shape repeats in every branch.
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            // A new listener replaces whatever an earlier binding set on this recycled row; it
            // reads mList at click time with the bound positon, so the list must still hold that
            // index when the row is tapped.
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without starting anything when IntentUtils reports a repeated quick
                    // tap, so one burst of taps opens one screen.
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent addCourse = new Intent(mContext, AddCourseActivity.class);
                    addCourse.putExtra("courseId", mList.get(positon).getXxglKcglId());
                    // The type extra is the string "1" or "0", chosen from isRykcBX.
                    if (mList.get(positon).isRykcBX())
                        addCourse.putExtra("type", "1");
                    else addCourse.putExtra("type", "0");
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                    // non-Activity context, which lets mContext be any Context here.
                    addCourse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addCourse.putExtra("title", mList.get(positon).getKcglKcmc());
                    // courseId and id come from two different getters of the same record and go to
                    // the same activity.
                    addCourse.putExtra("id", mList.get(positon).getXxappRykcId());
                    mContext.startActivity(addCourse);
                }
            });
        } else if (type == 1) {
            // Same binding and click target as type 2, but reads mList1.
            viewHolder.tv_title.setText(mList1.get(positon).getKcglKcmc());
            viewHolder.tv_desc.setText(mList1.get(positon).getKcglKcjj());
            viewHolder.tv_learn_person.setText(mList1.get(positon).getNum() + "人学习");
            String pic = mList1.get(positon).getKcglKcfm();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent addCourse = new Intent(mContext, AddCourseActivity.class);
                    addCourse.putExtra("courseId", mList1.get(positon).getXxglKcglId());
                    if (mList1.get(positon).isRykcBX())
                        addCourse.putExtra("type", "1");
                    else addCourse.putExtra("type", "0");
                    addCourse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addCourse.putExtra("title", mList1.get(positon).getKcglKcmc());
                    addCourse.putExtra("id", mList1.get(positon).getXxappRykcId());
                    mContext.startActivity(addCourse);
                }
            });
        } else if (type == 0) {
            viewHolder.tv_title.setText(mList2.get(positon).getXxjhJhmc());
            // The description is hidden when null or empty; both outcomes set visibility
            // explicitly because a recycled row keeps whatever visibility its last binding left.
            if (mList2.get(positon).getXxjhMs() == null || mList2.get(positon).getXxjhMs().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList2.get(positon).getXxjhMs());
            }
            // Type 0 shows the progress bar, while type 5 binds the same data and hides it.
            viewHolder.progress_bar.setVisibility(View.VISIBLE);
            viewHolder.tv_learn_person.setText(mList2.get(positon).getNum() + "人学习");
            String pic = mList2.get(positon).getXxjhJhfm();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            // Completion percent by integer division, which truncates: 3 done of 8 gives 300 / 8 =
            // 37. A total of 0 would divide by zero, so that case maps to 0.
            Integer progress = 0;
            if (mList2.get(positon).getTotal() == 0) {
                progress = 0;
            } else {
                progress = mList2.get(positon).getYwcNum() * 100 / mList2.get(positon).getTotal();
            }
            viewHolder.progress_bar.setProgress(progress);

            // Opens PlanDetailActivity with from set to 0; type 8 opens the same activity with
            // from set to 1.
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent planDetailIntent = new Intent(mContext, PlanDetailActivity.class);
                    planDetailIntent.putExtra("planId", mList2.get(positon).getXxglXxjhId());
                    planDetailIntent.putExtra("title", mList2.get(positon).getXxjhJhmc());
                    planDetailIntent.putExtra("from", 0);
                    mContext.startActivity(planDetailIntent);
                }
            });
        } else if (type == 5) {
            // Identical to type 0 except the progress bar is hidden; the progress value is still
            // computed and set on the hidden bar.
            viewHolder.tv_title.setText(mList2.get(positon).getXxjhJhmc());
            if (mList2.get(positon).getXxjhMs() == null || mList2.get(positon).getXxjhMs().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList2.get(positon).getXxjhMs());
            }
            viewHolder.progress_bar.setVisibility(View.GONE);
            viewHolder.tv_learn_person.setText(mList2.get(positon).getNum() + "人学习");
            String pic = mList2.get(positon).getXxjhJhfm();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            Integer progress = 0;
            if (mList2.get(positon).getTotal() == 0) {
                progress = 0;
            } else {
                progress = mList2.get(positon).getYwcNum() * 100 / mList2.get(positon).getTotal();
            }
            viewHolder.progress_bar.setProgress(progress);
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent planDetailIntent = new Intent(mContext, PlanDetailActivity.class);
                    planDetailIntent.putExtra("planId", mList2.get(positon).getXxglXxjhId());
                    planDetailIntent.putExtra("title", mList2.get(positon).getXxjhJhmc());
                    planDetailIntent.putExtra("from", 0);
                    mContext.startActivity(planDetailIntent);
                }
            });
        } else if (type == 3) {
            // Training rows from mList3; this branch sets no progress bar visibility, so the bar
            // keeps its state from the layout or from the row's last binding.
            viewHolder.tv_title.setText(mList3.get(positon).getXxpxMc());
            if (mList3.get(positon).getXxpxJs() == null || mList3.get(positon).getXxpxJs().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList3.get(positon).getXxpxJs());
            }
            viewHolder.tv_learn_person.setText(mList3.get(positon).getNum() + "人学习");
            String pic = mList3.get(positon).getFmdz();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            // Uses the adapter-wide status rather than a per-record value, so every type 3 row
            // shows the same progress: status 1 gives 100, status 0 gives 0.
            viewHolder.progress_bar.setProgress(status * 100);
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }

                    // Opens LearnDeailActivity with only the training id and its name.
                    Intent learnDetailIntent = new Intent(mContext, LearnDeailActivity.class);
                    learnDetailIntent.putExtra("pxid", mList3.get(positon).getXxpxId());
                    learnDetailIntent.putExtra("title", mList3.get(positon).getXxpxMc());
                    mContext.startActivity(learnDetailIntent);
                }
            });
        } else if (type == 6) {
            // Rows from mList4; unlike types 0 to 5, this branch never writes tv_learn_person.
            viewHolder.tv_title.setText(mList4.get(positon).getPdnrBt());
            // The keyword badge container is hidden when the keyword is null or empty and shown
            // otherwise.
            if (mList4.get(positon).getKeyWord() == null ||
                    mList4.get(positon).getKeyWord().equals(""))
                viewHolder.cl_bg.setVisibility(View.GONE);
            else {
                viewHolder.cl_bg.setVisibility(View.VISIBLE);
                if (mList4.get(positon).getKeyWord() != null && !mList4.get(positon).getKeyWord().equals(""))
                    viewHolder.tv_keyword.setText(mList4.get(positon).getKeyWord());
                // Color.parseColor throws IllegalArgumentException for an unrecognised color
                // string and NullPointerException for null; either case falls back to "#ffffff".
                try {
                    viewHolder.tv_keyword.setTextColor(Color.parseColor(mList4.get(positon).getKeyWordStyle()));
                } catch (IllegalArgumentException | NullPointerException e) {
                    viewHolder.tv_keyword.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // The creator's name fills the description slot and is hidden when null or empty.
            if (mList4.get(positon).getSyCreateusername() == null || mList4.get(positon).getSyCreateusername().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList4.get(positon).getSyCreateusername());
            }
            String pic = mList4.get(positon).getFm();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Opens NewsDeailActivity with the record's PdglPdnrId as xwId and the fixed
                    // type "dsjz".
                    Intent intent = new Intent(mContext, NewsDeailActivity.class);
                    intent.putExtra("xwId", mList4.get(positon).getPdglPdnrId());
                    intent.putExtra("title", mList4.get(positon).getPdnrBt());
                    intent.putExtra("type", "dsjz");
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 7) {
            // Same badge logic as type 6, except that a bad or null color string is only logged,
            // so the keyword keeps the text color it already had, which may come from an earlier
            // row bound to this holder.
            if (mList5.get(positon).getKeyWord() == null ||
                    mList5.get(positon).getKeyWord().equals(""))
                viewHolder.cl_bg.setVisibility(View.GONE);
            else {
                viewHolder.cl_bg.setVisibility(View.VISIBLE);
                viewHolder.tv_keyword.setText(mList5.get(positon).getKeyWord());
                try {
                    viewHolder.tv_keyword.setTextColor(Color.parseColor(mList5.get(positon).getKeyWordStyle()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Title and description come from the Zsjs fields; the description hides when null or
            // empty.
            viewHolder.tv_title.setText(mList5.get(positon).getZsjsJsmc());
            if (mList5.get(positon).getZsjsJssm() == null || mList5.get(positon).getZsjsJssm().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList5.get(positon).getZsjsJssm());
            }
            String pic = mList5.get(positon).getZsjsFmdz();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    // KsDetailActivity receives three distinct ids from the record (id, kcid,
                    // sjglId), the fixed type "2", and the title.
                    Intent intent = new Intent(mContext, KsDetailActivity.class);
                    intent.putExtra("id", mList5.get(positon).getXxappZsjsId());
                    intent.putExtra("type", "2");
                    intent.putExtra("kcid", mList5.get(positon).getDtglZsjsId());//知识对应的id
                    intent.putExtra("sjglId", mList5.get(positon).getSjId());
                    intent.putExtra("title", mList5.get(positon).getZsjsJsmc());
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 8){
            // Badge handling matches type 7: a color that fails to parse is logged and the current
            // text color stays.
            if (mList6.get(positon).getKeyWord() == null ||
                    mList6.get(positon).getKeyWord().equals(""))
                viewHolder.cl_bg.setVisibility(View.GONE);
            else {
                viewHolder.cl_bg.setVisibility(View.VISIBLE);
                viewHolder.tv_keyword.setText(mList6.get(positon).getKeyWord());
                try {
                    viewHolder.tv_keyword.setTextColor(Color.parseColor(mList6.get(positon).getKeyWordStyle()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.tv_title.setText(mList6.get(positon).getJskhMc());
            if (mList6.get(positon).getJskhMs() == null || mList6.get(positon).getJskhMs().equals(""))
                viewHolder.tv_desc.setVisibility(View.GONE);
            else {
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_desc.setText(mList6.get(positon).getJskhMs());
            }
            // The cover key comes from getXxjhJhfm and goes through the same '*' trimming as the
            // other branches.
            String pic = mList6.get(positon).getXxjhJhfm();
            if (pic != null) {
                pic = pic.substring(pic.indexOf("*") + 1);
                pic = IMAGE_URL + pic;
            }
            Glide.with(mContext)
                    .load(pic)
                    .error(R.drawable.shape_bred_r3)
                    .centerCrop()
                    .placeholder(R.drawable.shape_hui_r2)
                    //设置缓存，.其中.ALL代表缓存原始图片和转换后的图片，DiscacheStrategy.NONE：表示不缓存任何内容。
                    //DiskCacheStrategy.DATA：表示只缓存原始图片。DiskCacheStrategy.RESOURCE：表示只缓存转换后的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.roundedImagView);
            // A copy is needed because pic is reassigned above and the anonymous listener can only
            // capture effectively final locals; it holds the built address, or null when the
            // record had no cover key.
            String finalPic = pic;
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }

                    // The planId comes from getXxglJskhId rather than the plan id used by types 0
                    // and 5.
                    Intent planDetailIntent = new Intent(mContext, PlanDetailActivity.class);
                    planDetailIntent.putExtra("planId", mList6.get(positon).getXxglJskhId());
                    planDetailIntent.putExtra("title", mList6.get(positon).getJskhMc());
                    // from is 1 here, where the plan branches pass 0, and the built cover address
                    // travels along as fm.
                    planDetailIntent.putExtra("from", 1);
                    planDetailIntent.putExtra("fm", finalPic);
                    mContext.startActivity(planDetailIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (type == 1) return mList1.size();
        if (type == 0) return mList2.size();
        if (type == 5) return mList2.size();
        if (type == 2) return mList.size();
        if (type == 6) return mList4.size();
        if (type == 7) return mList5.size();
        if (type == 8) return mList6.size();
        return mList3.size();
    }

    /**
     * Looks up every row view once per inflated row, so binding does no findViewById; the same
     * fields serve whichever type later binds the row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout allLayout;
        ImageView roundedImagView;
        TextView tv_desc, tv_learn_person, tv_title;
        ProgressBar progress_bar;
        /**
         * Holds tv_keyword; only types 6, 7 and 8 change its visibility.
         */
        ConstraintLayout cl_bg;
        TextView tv_keyword;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.allLayout);
            roundedImagView = itemView.findViewById(R.id.roundedImagView);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_learn_person = itemView.findViewById(R.id.tv_learn_person);
            tv_title = itemView.findViewById(R.id.tv_title);
            // Its visibility is changed only by types 0 and 5; other types leave it as the layout
            // or the last binding set it.
            progress_bar = itemView.findViewById(R.id.progress_bar);
            cl_bg = itemView.findViewById(R.id.cl_bg);
            tv_keyword = itemView.findViewById(R.id.tv_keyword);
        }
    }
}
