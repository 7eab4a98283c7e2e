/*
 * Shows a list of named file records and opens a record's file when its row is tapped. setmList
 * replaces or extends the backing list and redraws. onBindViewHolder sets the name, hides the
 * divider on the last row and attaches a click handler that picks a viewer from the path's
 * extension. Image paths and other documents go to WebViewActivity, other documents through an
 * online preview address. Video paths go to ActivityApiExtendsNormal. In every case a fixed
 * file-server base is put before the text after the path's first '*'.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.QdRecordBean;
import com.soldevex.wyxy.ui.main.WebViewActivity;
import com.soldevex.wyxy.ui.main.home.ActivityApiExtendsNormal;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QdDataAdapter extends RecyclerView.Adapter<QdDataAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setmList is first called.
     */
    private List<QdRecordBean.DataEntity> mList=new ArrayList<>();
    //构造
    public QdDataAdapter(Context context){
        this.mContext=context;
    }
    //刷新
    public void setmList(List<QdRecordBean.DataEntity> list,Boolean isRefresh){
        // With isRefresh true the list is replaced; with false the new rows are appended after the
        // current ones, as for a next page. isRefresh is unboxed here, so passing null throws.
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(list);
        // Redraws every row, since no changed range is tracked.
        notifyDataSetChanged();
    }
    /**
     * 管理条目点击事件监听
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qd_data,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the row at the last position hides its divider.
        if (position==mList.size()-1){
            holder.v_view.setVisibility(View.GONE);
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from mList when the tap happens, at the position captured when
                // the row was bound.
                String wdurl = mList.get(position).getPath();
                if (wdurl!=null){
                    // Matching is a case-sensitive contains anywhere in the path, and images are
                    // tested first, so a path containing both ".png" and ".mp4" opens as an image.
                    if (wdurl.contains(".jpg")||wdurl.contains(".jpeg")||wdurl.contains(".gif")||wdurl.contains(".png")||wdurl.contains(".bmp")){
                        wdurl ="https://files.training.example:8802/file"+wdurl.substring(wdurl.indexOf("*")+1);
                        // Returns without opening anything when IntentUtils reports a rapid repeat
                        // tap.
                        if (IntentUtils.isFastDoubleClick()) return;
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("from",4);
                        intent.putExtra("wdurl",wdurl);
                        intent.putExtra("title",mList.get(position).getName());
                        mContext.startActivity(intent);
                    }else if (wdurl.contains(".mp4")||wdurl.contains(".mpeg")||wdurl.contains(".avi")||wdurl.contains(".navi")||wdurl.contains(".asf")||wdurl.contains(".mov")
                        ||wdurl.contains(".wmv")||wdurl.contains(".divx")||wdurl.contains(".rmvb")||wdurl.contains(".rm")||wdurl.contains(".flv")||wdurl.contains(".f4v")||wdurl.contains(".MP4")){
                        // Video paths are converted the same way into wdurl2 and launched with
                        // from set to 3 instead of 4. Note that ".rm" also matches ".rmvb", and
                        // ".MP4" is the only upper-case form tested.
                        String wdurl2 = mList.get(position).getPath();
                        if (wdurl2!=null){
                            wdurl2 ="https://files.training.example:8802/file"+wdurl2.substring(wdurl2.indexOf("*")+1);
                        }else {
                            ToastUtils.showShort("无视频信息");
                        }
                        if (IntentUtils.isFastDoubleClick()) return;
                        Intent intent = new Intent(mContext, ActivityApiExtendsNormal.class);
                        intent.putExtra("from",3);
                        intent.putExtra("wdurl",wdurl2);
                        intent.putExtra("title",mList.get(position).getName());
                        mContext.startActivity(intent);
                    }else {
                        //其他文档通过在线预览打开
                        wdurl ="https://viewer.training.example:8803/?record=1&furl=https://files.training.example:8802/file"+wdurl.substring(wdurl.indexOf("*")+1);
                        // Any other extension, or none, is passed as the furl parameter of the
                        // preview viewer address. That parameter carries the same file-server base
                        // plus the text after the first '*'.
                        if (IntentUtils.isFastDoubleClick()) return;
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("from",4);
                        intent.putExtra("wdurl",wdurl);
                        intent.putExtra("title",mList.get(position).getName());
                        mContext.startActivity(intent);
                    }
                    // For video rows this logs the raw path, because the converted address is held
                    // in wdurl2.
                    Log.i("wddress",wdurl);
                }else {
                    // A null path shows a toast and opens nothing.
                    ToastUtils.showShort("没有讲义信息");
                }
            }
        });
        // The name is set on every bind, so recycled rows always show their own record.
        holder.tv_name.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the name text and divider once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private View v_view;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            v_view=itemView.findViewById(R.id.v_view);
        }
    }
    /**
     * 设置条目点击事件监听
     * 
     */
    public void ViewOnclick(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
