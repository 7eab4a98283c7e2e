/*
 * Builds a section view with a heading, a two-column grid of shop items and a "more" link that
 * opens TypeListActivity. Every constructor funnels into the four-argument one, which stores the
 * item list and then inflates the layout. The grid is therefore filled once, at construction, from
 * the list passed in. Call setAnchorTxt afterwards to set the heading text and the lbid. The
 * "more" click forwards that lbid and the heading to the list screen.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.SplbBean;
import com.soldevex.wyxy.ui.adpter.MyJfShopAdapter;
import com.soldevex.wyxy.ui.main.me.jfshop.TypeListActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorView extends LinearLayout {
    public TextView tvAnchor;
    public RecyclerView mRecycleView;
    MyJfShopAdapter myJfShopAdapter;
    public TextView tv_more;
    /**
     * The constructor replaces this before init runs, so the grid shows whatever list the caller
     * passed.
     */
    List<SplbBean.DataBean.RecordsBean.SpglBean> spgl = new ArrayList<>();
    private String lbid;

    public AnchorView(Context context, List<SplbBean.DataBean.RecordsBean.SpglBean> spgl) {
        this(context,null, spgl);
    }

    public AnchorView(Context context, AttributeSet attrs, List<SplbBean.DataBean.RecordsBean.SpglBean> spgl) {
        this(context, attrs, 0,spgl);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyleAttr, List<SplbBean.DataBean.RecordsBean.SpglBean> spgl) {
        super(context, attrs, defStyleAttr);
        this.spgl = spgl;
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot true, so root is this view and the lookups below search its
        // own children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_anchor, this, true);

        tvAnchor = root.findViewById(R.id.tv_anchor);
        mRecycleView = root.findViewById(R.id.mRecycleView);
        myJfShopAdapter = new MyJfShopAdapter(context, 0);

        tv_more = root.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that comes too soon after the previous one, so a double tap opens
                // only one list screen.
                if (IntentUtils.isFastDoubleClick()) return;
                Intent intent = new Intent(context, TypeListActivity.class);
                // lbid is read at click time, so it carries the value from the latest setAnchorTxt
                // call, or null if that was never called.
                intent.putExtra("lbid",lbid);
                intent.putExtra("title",tvAnchor.getText().toString().trim());
                context.startActivity(intent);
            }
        });
        //设置布局管理器
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecycleView.setAdapter(myJfShopAdapter);
        myJfShopAdapter.setmList(spgl);
    }

    public void setContentList(String txt){
    }

    public void setAnchorTxt(String lbmc,String lbid) {
        tvAnchor.setText(lbmc);
        this.lbid = lbid;
    }
}
