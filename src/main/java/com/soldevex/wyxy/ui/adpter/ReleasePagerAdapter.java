/*
 * Shows either news records (when from is 1) or message records (any other from) as cards with
 * title, publisher, time and a publish-state label, and in edit mode lets the user tick rows.
 * Ticked record ids collect in the public static selectId list, and the static
 * ViewHolder.allselect flag means every row counts as ticked; the constructor resets both, so a
 * new adapter starts with nothing selected. setAllselect, cancelAllselect and toEdit change that
 * state and refresh every row, and each bind redraws its tick from it. Tapping a row opens the
 * matching detail screen.
 */
package com.soldevex.wyxy.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.MsgBean;
import com.soldevex.wyxy.data.bean.ReleaseNewsBean;
import com.soldevex.wyxy.ui.main.me.SysMsgDetailActivity;
import com.soldevex.wyxy.ui.main.me.admin.ReleasePagerActivity;
import com.soldevex.wyxy.ui.main.news.NewsDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleasePagerAdapter extends RecyclerView.Adapter<ReleasePagerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * News rows, used when from is 1; setmList fills it.
     */
    private List<ReleaseNewsBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Message rows, used for any other from; addmsgList fills it.
     */
    private List<MsgBean.DataBean.RecordsBean> mList1 = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Chosen once per adapter: 0 labels every row unpublished, any other value labels every row
     * published.
     */
    private Integer type;//发布状态
    /**
     * 0 hides the tick icon and its touch area on every row; any other value shows them.
     */
    private Integer hasedit = 0;//是否编辑状态
    /**
     * Static, so it outlives this adapter and holds ids from the list that from selects, never a
     * mix.
     */
    public static List<String> selectId = new ArrayList<>();
    private Integer from = 0;//来自哪里： 0 消息   1 动态

    public ReleasePagerAdapter(Context mContext, Integer type,Integer from) {
        this.mContext = mContext;
        this.type = type;
        this.from=from;
        // Statics survive between instances, so they are reset here or a new page would open with
        // the previous page's ticks.
        selectId.clear();
        ViewHolder.allselect = false;
    }

    /**
     * Rebinds every row so the edit-mode visibility at the end of onBindViewHolder takes effect.
     */
    public void toEdit(Integer hasedit) {
        this.hasedit = hasedit;
        notifyDataSetChanged();
    }

    /**
     * Fills selectId with every loaded id of the active list. With three news rows loaded it holds
     * those three ids, and every bound row shows ticked.
     */
    public void setAllselect() {
        selectId.clear();
        if (from == 1) {
            for (int i = 0; i < mList.size(); i++) {
                selectId.add(mList.get(i).getPdglPdnrId());
            }
        } else {
            for (int i = 0; i < mList1.size(); i++) {
                selectId.add(mList1.get(i).getXxgggId());
            }
        }
        ViewHolder.allselect = true;
        notifyDataSetChanged();
    }

    public void cancelAllselect() {
        ViewHolder.allselect = false;
        notifyDataSetChanged();
        // The flag is cleared first, so later binds read selectId to decide each tick.
        selectId.clear();
    }

    /**
     * With init true the list is replaced, as for a first page; with false the rows are appended,
     * as for a further page.
     */
    public void setmList(List<ReleaseNewsBean.DataBean.RecordsBean> mList, Boolean init) {
        if (init) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void addmsgList(List<MsgBean.DataBean.RecordsBean> mList, Boolean init) {
        if (init) {
            this.mList1.clear();
        }
        this.mList1.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.release_pager_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The two branches differ only in list, id getter, title getter and target screen.
        if (from == 1) {
            holder.tv_title.setText(mList.get(position).getPdnrBt());
            holder.tv_fbperson.setText("发布人：" + mList.get(position).getSyCreateusername());
            if (mList.get(position).getSyCreatetime() != null) {
                holder.tv_time.setText("发布时间：" + mList.get(position).getSyCreatetime());
            } else {
                holder.tv_time.setText("发布时间：暂无发布时间");
            }
            // type is fixed for the whole adapter, so every row shows the same publish state.
            if (type == 0) {
                holder.tv_state.setText("发布状态：未发布");
            } else {
                holder.tv_state.setText("发布状态：已发布");
            }

            // The listener captures this bind's position, and rebinding the row replaces it.
            holder.v_btn.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    // select mirrors the tick shown and decides whether this tap adds or removes
                    // the id.
                    if (holder.select == 0) {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                        holder.select = 1;
                        selectId.add(mList.get(position).getPdglPdnrId());
                    } else {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                        holder.select = 0;
                        // Unticking a row ends select-all, so the flag drops and the host activity
                        // is told. mContext must be a ReleasePagerActivity, or the cast throws
                        // ClassCastException.
                        selectId.remove(mList.get(position).getPdglPdnrId());
                        holder.allselect = false;
                        ((ReleasePagerActivity) mContext).cancelAllSelect();
                        // Rebinds every row. With allselect now false each tick comes from
                        // selectId, so after select-all on three rows and unticking the second,
                        // rows one and three stay ticked.
                        notifyDataSetChanged();//刷新
                    }

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a tap that follows another too quickly, so one screen opens.
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, NewsDeailActivity.class);
                    intent.putExtra("xwId", mList.get(position).getPdglPdnrId());
                    intent.putExtra("title", mList.get(position).getPdnrBt());
                    intent.putExtra("type", "news");
                    mContext.startActivity(intent);
                }
            });
            // Select-all ticks the row even if its id is absent from selectId, such as rows
            // appended after setAllselect ran.
            if (holder.allselect) {
                holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                holder.select = 1;
            } else {//取消全选后刷新要从新判断是否改变图标
                if (!selectId.contains(mList.get(position).getPdglPdnrId())) {
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                    holder.select = 0;
                } else {
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                    holder.select = 1;
                }
            }
        } else {
            holder.tv_title.setText(mList1.get(position).getXxgggBt());
            holder.tv_fbperson.setText("发布人：" + mList1.get(position).getSyCreateusername());
            if (mList1.get(position).getSyCreatetime() != null) {
                holder.tv_time.setText("发布时间：" + mList1.get(position).getSyCreatetime());
            } else {
                holder.tv_time.setText("发布时间：暂无发布时间");
            }
            if (type == 0) {
                holder.tv_state.setText("发布状态：未发布");
            } else {
                holder.tv_state.setText("发布状态：已发布");
            }

            holder.v_btn.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    if (holder.select == 0) {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                        holder.select = 1;
                        selectId.add(mList1.get(position).getXxgggId());
                    } else {
                        holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                        holder.select = 0;
                        selectId.remove(mList1.get(position).getXxgggId());
                        holder.allselect = false;
                        ((ReleasePagerActivity) mContext).cancelAllSelect();
                        notifyDataSetChanged();//刷新
                    }

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IntentUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, SysMsgDetailActivity.class);
                    intent.putExtra("id", mList1.get(position).getXxgggId());
                    intent.putExtra("type", "msg");//msg 消息详情  sysmsg 系统通知详情
                    mContext.startActivity(intent);
                }
            });
            if (holder.allselect) {
                holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                holder.select = 1;
            } else {//取消全选后刷新要从新判断是否改变图标
                if (!selectId.contains(mList1.get(position).getXxgggId())) {
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_noselect);
                    holder.select = 0;
                } else {
                    holder.iv_select.setImageResource(R.drawable.ic_sigle_select);
                    holder.select = 1;
                }
            }
        }


        //控制是否编辑中状态
        if (hasedit == 0) {
            holder.iv_select.setVisibility(View.GONE);
            holder.v_btn.setVisibility(View.GONE);
        } else {
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.v_btn.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        // Counts only the list that from selects, which keeps positions valid for the bind above.
        if (from == 1) {
            return mList.size();
        } else {
            return mList1.size();
        }
    }


    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_state;
        private View v_btn;
        private TextView tv_fbperson;
        private ImageView iv_select;
        /**
         * Per holder, so it is reset from allselect or selectId on every bind because holders are
         * recycled.
         */
        private Integer select = 0;//选中 0 未选中   1 选中
        /**
         * Static, so it applies to every holder of every adapter at once.
         */
        private static Boolean allselect = false;//false 未全选  true 全选

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            v_btn = itemView.findViewById(R.id.v_btn);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_fbperson = itemView.findViewById(R.id.tv_fbperson);
        }

    }
}
