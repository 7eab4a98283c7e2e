/*
 * Shows a course's courseware items as a RecyclerView list, with one extra final row that stands
 * for the course's exam. The `from` value given to the constructor picks the data source: 0 uses
 * the PlanDetailBean list filled by setmList, and any other value uses the JsKhDetailBean list
 * filled by setmList2. getItemCount and onBindViewHolder read the same source. Each setter counts
 * completed items, appends an empty placeholder that becomes the exam row, stores the exam record
 * and ids, and refreshes the list. Tapping a courseware row opens a web view or a player chosen by
 * the item's type code, and tapping the exam row opens the exam detail screen.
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
import com.soldevex.wyxy.data.bean.JsKhDetailBean;
import com.soldevex.wyxy.data.bean.PlanDetailBean;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.main.home.ks.KsDetailActivity;
import com.soldevex.wyxy.ui.main.home.plan.PlanDetailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanChildAdapter extends RecyclerView.Adapter<PlanChildAdapter.ViewHolder> {

    private static final String TAG = "RetroftUser";
    private Context mContext;

    /**
     * Backing list for the from == 0 path. setmList replaces it with the caller's own list object
     * rather than copying it.
     */
    private List<PlanDetailBean.DataBean.CourceListBean.KjListBean> mList = new ArrayList<>();

    /**
     * Exam record for the last row on the from == 0 path. When it is null, that row keeps the
     * values bound from the placeholder and gets no click listener in this branch.
     */
    private PlanDetailBean.DataBean.CourceListBean.SjglBean sjgl;

    private String res;

    private String planId;
    /**
     * kcid and id are stored by either setter and only forwarded as extras when the exam row is
     * tapped.
     */
    String kcid;
    String id;
    /**
     * Data-source selector fixed at construction: 0 reads mList and sjgl, any other value reads
     * mList2 and sjgl2.
     */
    Integer from;

    /**
     * Count of items whose isYwc flag is true, taken before the placeholder is appended and reset
     * to 0 on every setter call.
     */
    private int finshlearnnum = 0;

    public PlanChildAdapter(Context mContext, Integer from) {
        this.mContext = mContext;
        this.from = from;
    }

    /**
     * The list must be non-null because size() is called on it. The caller's list is kept by
     * reference and receives the placeholder, so it grows by one. Example: 3 items with 2
     * completed gives finshlearnnum 2 and size 4, with the exam row at position 3.
     */
    public void setmList(List<PlanDetailBean.DataBean.CourceListBean.KjListBean> mList, PlanDetailBean.DataBean.CourceListBean.SjglBean sjgl,String kcid,String id) {
        // Clears the previously held list object before the field is pointed at the new one.
        this.mList.clear();
        finshlearnnum = 0;
        this.mList = mList;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).isYwc()){
                finshlearnnum = finshlearnnum + 1;
            }
        }
        // trailing placeholder item that is shown as the exam row
        PlanDetailBean.DataBean.CourceListBean.KjListBean kjListBean = new PlanDetailBean.DataBean.CourceListBean.KjListBean();
        // The appended empty item is what onBindViewHolder recognises as the exam row, by its
        // position size() - 1.
        this.mList.add(kjListBean);
        notifyDataSetChanged();
        this.sjgl = sjgl;
        this.kcid = kcid;
        this.id = id;
    }

    private List<JsKhDetailBean.DataBean.CourceListBean.KjListBean> mList2 = new ArrayList<>();
    private JsKhDetailBean.DataBean.CourceListBean.SjglBean sjgl2;
    /**
     * Same steps as setmList for the JsKhDetailBean types: count completed items, append the exam
     * placeholder, then keep the exam record and ids.
     */
    public void setmList2(List<JsKhDetailBean.DataBean.CourceListBean.KjListBean> mList, JsKhDetailBean.DataBean.CourceListBean.SjglBean sjgl,String kcid,String id) {
        finshlearnnum = 0;
        this.mList2.clear();
        this.mList2 = mList;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).isYwc()){
                finshlearnnum = finshlearnnum + 1;
            }
        }
        // trailing placeholder item that is shown as the exam row
        JsKhDetailBean.DataBean.CourceListBean.KjListBean kjListBean = new JsKhDetailBean.DataBean.CourceListBean.KjListBean();
        // The placeholder makes mList2.size() one larger than the number of real items, and both
        // the exam-row test and getItemCount rely on that.
        this.mList2.add(kjListBean);
        notifyDataSetChanged();
        this.sjgl2 = sjgl;
        this.kcid = kcid;
        this.id = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params resolve, but attachToRoot is false so that
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_plan, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches bind the same way. They differ in the bean types they read and in the
        // extras sent for the exam.
        if (from == 0) {
            // Title and state are first bound from the item. For the exam row, these values are
            // overwritten just below when an exam record exists.
            holder.tv_title.setText(mList.get(position).getKjmc());
            if (mList.get(position).isYwc()) {
                holder.tv_state.setText("【已学习】");
                holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
            } else {
                holder.tv_state.setText("【未学习】");
                holder.tv_state.setTextColor(Color.parseColor("#43CF7C"));
            }
            // The last position is always the placeholder appended by setmList.
            if(position == mList.size()-1){
                if(sjgl != null){
                    // Both a null name and an empty name fall back to the no-exam label.
                    if(sjgl.getKcglSjmc() != null && !sjgl.getKcglSjmc().equals("")){
                        holder.tv_title.setText("【考试】"+sjgl.getKcglSjmc());
                        holder.tv_title.setTextColor(Color.parseColor("#FF5733"));
                    }else{
                        holder.tv_title.setText("【无考试内容】");
                    }
                    // The status code maps as follows: 0 means not yet taken (green), 1 means
                    // passed, and any other value means failed (both of these in the orange-red
                    // colour).
                    if(sjgl.getSjglKszt() == 0){
                        holder.tv_state.setText("【未考试】");
                        holder.tv_state.setTextColor(Color.parseColor("#43CF7C"));
                    }else if(sjgl.getSjglKszt() == 1){
                        holder.tv_state.setText("【通过】");
                        holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
                    }else {
                        holder.tv_state.setText("【未通过】");
                        holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // IntentUtils.isFastDoubleClick is checked so that a rapid second tap
                            // does not open a second screen.
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            // The exam screen opens only when the exam id is non-empty. It
                            // receives type "1" together with the ids, the exam id and the exam
                            // name; otherwise a no-exam toast is shown.
                            if(sjgl.getKsglSjglId() != null && !sjgl.getKsglSjglId().equals("")){
                                Intent intent = new Intent(mContext, KsDetailActivity.class);
                                Log.i("计划id",PlanDetailActivity.jhid);
                                intent.putExtra("id",id);
                                intent.putExtra("type","1");
                                intent.putExtra("sjglId",sjgl.getKsglSjglId());
                                intent.putExtra("title",sjgl.getKcglSjmc());
                                intent.putExtra("kcid",kcid);
                                mContext.startActivity(intent);
                            }else {
                                ToastUtils.showShort("暂无考试信息");
                            }
                        }
                    });
                }
            }else{
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null type code shows the no-courseware toast. Any non-null code goes
                        // to exactly one of the four cases below.
                        if (mList.get(position).getKjlxCode() != null) {
                            // "WD" items open a document viewer page in WebViewActivity. Its query
                            // carries sn, did and the stored userid (SPUtil.getString returns ""
                            // when no userid is stored), plus the file address.
                            if (mList.get(position).getKjlxCode().equals("WD")) {
                                String uri = mList.get(position).getKjglSckj();
                                if (uri != null) {
                                    uri = "https://docs.training-host.example:8803/?record=1&sn=" + mList.get(position).getSn() + "&did=" + mList.get(position).getDid() + "&uid=" + SPUtil.getString("userid", "") + "&furl=https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                } else {
                                    ToastUtils.showShort("无课件信息");
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList.get(position).getDid());
                                intent.putExtra("title",mList.get(position).getKjmc());
                                mContext.startActivity(intent);
                            } else if(mList.get(position).getKjlxCode().equals("TP")){
                                String uri = mList.get(position).getKjglSckj();
                                if (uri != null) {
                                    uri = "https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                } else {
                                    ToastUtils.showShort("无课件信息");
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList.get(position).getDid());
                                intent.putExtra("title",mList.get(position).getKjmc());
                                mContext.startActivity(intent);
                            }else if(mList.get(position).getKjlxCode().equals("WBLJ")){
                                String uri = mList.get(position).getKjglSckj();
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList.get(position).getDid());
                                intent.putExtra("title",mList.get(position).getKjmc());
                                mContext.startActivity(intent);
                            }else {
                                String uri = mList.get(position).getKjglSckj();
                                Log.i("vediouri", String.valueOf(uri));
                                if (uri != null) {
                                    uri = "https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                    Log.i("vediouri", uri);
                                } else {
                                    ToastUtils.showShort("无视频信息");
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, ActivityApiExtendsNormal.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("title",mList.get(position).getKjmc());
                                intent.putExtra("did", mList.get(position).getDid());
                                intent.putExtra("sn", mList.get(position).getSn());
                                intent.putExtra("xxcs", mList.get(position).getXxcs());
                                mContext.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showShort("无课件信息");
                        }

                    }
                });
            }
        }else {
            // This mirror branch reads mList2 and sjgl2. Here the exam name is checked only for
            // null, the exam screen gets type "4", and a null sjgl2 still sets the no-exam title.
            holder.tv_title.setText(mList2.get(position).getKjmc());
            if (mList2.get(position).isYwc()) {
                holder.tv_state.setText("【已学习】");
                holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
            } else {
                holder.tv_state.setText("【未学习】");
                holder.tv_state.setTextColor(Color.parseColor("#43CF7C"));
            }
            if(position == mList2.size()-1){
                if(sjgl2 != null){
                    if(sjgl2.getKcglSjmc() != null){
                        holder.tv_title.setText("【考试】"+sjgl2.getKcglSjmc());
                        holder.tv_title.setTextColor(Color.parseColor("#FF5733"));
                    }else{
                        holder.tv_title.setText("【无考试内容】");
                    }
                    if(sjgl2.getSjglKszt() == 0){
                        holder.tv_state.setText("【未考试】");
                        holder.tv_state.setTextColor(Color.parseColor("#43CF7C"));
                    }else if(sjgl2.getSjglKszt() == 1){
                        holder.tv_state.setText("【通过】");
                        holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
                    }else {
                        holder.tv_state.setText("【未通过】");
                        holder.tv_state.setTextColor(Color.parseColor("#FF5733"));
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (IntentUtils.isFastDoubleClick()) {
                                return;
                            }
                            // As in the other branch, the exam screen opens only when the exam id
                            // is non-empty.
                            if(sjgl2.getKsglSjglId() != null && !sjgl2.getKsglSjglId().equals("")){
                                Intent intent = new Intent(mContext, KsDetailActivity.class);
                                intent.putExtra("id",id);
                                intent.putExtra("type","4");
                                intent.putExtra("sjglId",sjgl2.getKsglSjglId());
                                intent.putExtra("kcid",kcid);
                                intent.putExtra("title",sjgl2.getKcglSjmc());
                                // The extra "kstype" is added only when finshlearnnum equals
                                // mList2.size(). That size includes the appended placeholder,
                                // while the count was taken before the placeholder was added.
                                if(finshlearnnum == mList2.size()){
                                    intent.putExtra("kstype","学习未完成");
                                }
                                mContext.startActivity(intent);
                            }else {
                                ToastUtils.showShort("暂无考试信息");
                            }
                        }
                    });
                }else{
                    holder.tv_title.setText("【无考试内容】");
                }
            }else{
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mList2.get(position).getKjlxCode() != null) {
                            // These are the same four type-code cases as in the from == 0 branch,
                            // reading the JsKhDetailBean item at this position.
                            if (mList2.get(position).getKjlxCode().equals("WD")) {
                                String uri = mList2.get(position).getKjglSckj();
                                if (uri != null) {
                                    uri = "https://docs.training-host.example:8803/?record=1&sn=" + mList2.get(position).getSn() + "&did=" + mList2.get(position).getDid() + "&uid=" + SPUtil.getString("userid", "") + "&furl=https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList2.get(position).getDid());
                                intent.putExtra("title",mList2.get(position).getKjmc());
                                mContext.startActivity(intent);
                            } else if(mList2.get(position).getKjlxCode().equals("TP")){
                                String uri = mList2.get(position).getKjglSckj();
                                if (uri != null) {
                                    uri = "https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                } else {
                                    ToastUtils.showShort("无课件信息");
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList2.get(position).getDid());
                                intent.putExtra("title",mList2.get(position).getKjmc());
                                mContext.startActivity(intent);
                            }else if(mList2.get(position).getKjlxCode().equals("WBLJ")){
                                String uri = mList2.get(position).getKjglSckj();
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList2.get(position).getDid());
                                intent.putExtra("title",mList2.get(position).getKjmc());
                                mContext.startActivity(intent);
                            }else {
                                // The fallback case again treats the item as video and sends did,
                                // sn, title and xxcs along with the trimmed address.
                                String uri = mList2.get(position).getKjglSckj();
                                if (uri != null) {
                                    uri = "https://files.training-host.example:8802/file" + uri.substring(uri.indexOf("*") + 1);
                                } else {
                                    ToastUtils.showShort("无视频信息");
                                }
                                if (IntentUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, ActivityApiExtendsNormal.class);
                                intent.putExtra("from", 4);
                                intent.putExtra("wdurl", uri);
                                intent.putExtra("did", mList2.get(position).getDid());
                                intent.putExtra("sn",mList2.get(position).getSn());
                                intent.putExtra("title",mList2.get(position).getKjmc());
                                intent.putExtra("xxcs",mList2.get(position).getXxcs());
                                mContext.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showShort("无课件信息");
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing exam placeholder, so a course with n items shows n + 1
        // rows.
        if (from == 0) {
            return mList.size();
        } else {
            return mList2.size();
        }
    }

    /**
     * Holds the title and state views, which are looked up once per inflated row and reused on
     * each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
