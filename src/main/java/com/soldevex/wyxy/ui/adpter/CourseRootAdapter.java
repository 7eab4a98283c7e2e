/*
 * Lists a course's lessons, numbering each row and marking it studied or not, and opens a lesson
 * when its row is tapped. setmList swaps in the lesson list together with the isadd and isbx
 * flags; for every type code except WBLJ, a tap with both flags false shows a toast instead of
 * opening. The tap handler chooses by the lesson's type code: WD builds a document-viewer address
 * from sn, did and the stored user id, TP and WBLJ open a web page, and any other code opens
 * ActivityApiExtendsNormal with the file address and study counters. Rows whose type code is null
 * do nothing on tap.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.CourseDetail;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseRootAdapter extends RecyclerView.Adapter<CourseRootAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseDetail.DataBean.KjlbListBean> mList = new ArrayList<>();
    Boolean isbx = false;
    Boolean isadd = false;
    private static final String TAG = "RetroftUser";
    private String res;

    public CourseRootAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The two flags are read when a row is
     * tapped, so a later call changes how rows that are already drawn react.
     */
    public void setmList(List<CourseDetail.DataBean.KjlbListBean> mList, Boolean isadd,Boolean isbx) {
        this.mList.clear();
        this.mList = mList;
        this.isadd=isadd;
        this.isbx=isbx;
        notifyDataSetChanged();
    }

    @Override
    public CourseRootAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_root, parent, false);
        return new CourseRootAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseRootAdapter.ViewHolder holder, int position) {
        // Lesson numbers start at 1, so position 0 is shown as lesson 1.
        int xh = position + 1;
        holder.tv_title.setText("【第" + xh + "课时】" + mList.get(position).getKjmc());
        holder.tv_people.setText(mList.get(position).getYxrs() + "人已学习");
        // Both branches set the text and the colour, because a recycled holder would otherwise
        // keep the previous row's colour.
        if (mList.get(position).isYwc()) {
            holder.tv_state.setText("【已学习】");
            holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
        } else {
            holder.tv_state.setTextColor(Color.parseColor("#8C8C8C"));
            holder.tv_state.setText("【未学习】");
        }

        // A new listener is set on every bind and replaces the one left on a recycled holder; it
        // looks up the row's data when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null type code matches no branch, so the tap is ignored.
                if (mList.get(position).getKjlxCode() != null) {
                    // For WD, as for TP, a lesson with no stored path does nothing.
                    if(mList.get(position).getKjlxCode().equals("WD")){
                        String url = mList.get(position).getKjglSckj();
                        if (url == null) {
                            return;
                        }
                        String wdurl="https://docs.example:8803/?record=1&sn="+mList.get(position).getSn()+"&did="+ mList.get(position).getDid()
                                +"&uid="+ SPUtil.getString("userid","")+"&furl=https://app.example:8802/file"+url.substring(url.indexOf("*") + 1);
                        Log.i("wddress",wdurl);
                        // The repeat-tap check runs before the membership check, so a tap that
                        // IntentUtils.isFastDoubleClick flags neither toasts nor opens anything.
                        if (IntentUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Opening needs either isbx or isadd to be true; otherwise a toast is
                        // shown and nothing opens.
                        if (!isbx&&!isadd) {
                            ToastUtils.showShort("该课程您还未添加到我的课程中，请添加后再学习！");
                            return;
                        }
                        // WebViewActivity gets from = 4 with the built address, the lesson name
                        // and did.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("from", 4);
                        intent.putExtra("wdurl", wdurl);
                        intent.putExtra("title", mList.get(position).getKjmc());
                        intent.putExtra("did", mList.get(position).getDid());
                        mContext.startActivity(intent);
                    }else if (mList.get(position).getKjlxCode().equals("TP")) {
                        String url = mList.get(position).getKjglSckj();
                        if (url != null) {
                            // TP uses the same file prefix and '*' split as WD, but passes the
                            // file address straight to the web view with no viewer parameters.
                            String durl = "https://app.example:8802/file" + url.substring(url.indexOf("*") + 1);
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (!isbx&&!isadd) {
                                ToastUtils.showShort("该课程您还未添加到我的课程中，请添加后再学习！");
                                return;
                            }
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("from", 4);
                            intent.putExtra("wdurl", durl);
                            intent.putExtra("title", mList.get(position).getKjmc());
                            intent.putExtra("did", mList.get(position).getDid());
                            mContext.startActivity(intent);
                        }
                    } else if(mList.get(position).getKjlxCode().equals("WBLJ")){
                        // The stored value is used as the address as it is, with no prefix and no
                        // repeat-tap or membership check; a null value is passed on as a null
                        // extra.
                        String durl = mList.get(position).getKjglSckj();
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("from", 4);
                        intent.putExtra("wdurl", durl);
                        intent.putExtra("title", mList.get(position).getKjmc());
                        intent.putExtra("did", mList.get(position).getDid());
                        mContext.startActivity(intent);
                    }else{
                        // Every other type code opens the native player screen; here a missing
                        // path shows a toast, where WD and TP stay silent.
                        String url = mList.get(position).getKjglSckj();
                        if (url != null) {
                            String durl = "https://app.example:8802/file" + url.substring(url.indexOf("*") + 1);
                            Log.i("wddress",durl);
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (!isbx&&!isadd) {
                                ToastUtils.showShort("该课程您还未添加到我的课程中，请添加后再学习！");
                                return;
                            }

                            if (durl != null) {
                                // Besides the WebViewActivity extras, this screen also gets the
                                // study count (xxcs) and sn.
                                Intent intent = new Intent(mContext, ActivityApiExtendsNormal.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", durl);
                                intent.putExtra("title", mList.get(position).getKjmc());
                                intent.putExtra("xxcs", mList.get(position).getXxcs());

                                intent.putExtra("did", mList.get(position).getDid());
                                intent.putExtra("sn", mList.get(position).getSn());


                                mContext.startActivity(intent);
                            }

                        } else {
                            ToastUtils.showShort("无视频数据");
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_state;
        private TextView tv_people;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_people = itemView.findViewById(R.id.tv_people);
        }
    }
}
