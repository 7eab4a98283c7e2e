/*
 * Backs a drag-sortable GridView of text tags, keeping the titles in mDatas and their ids in
 * mDataId at the same indexes. Both lists are static, so every instance shares them, and the
 * constructor and setData each replace their contents. getView builds or reuses a TagView for each
 * title, and onItemMoved, called through the handygridview OnItemMovedListener after a drag, moves
 * a title and its id together so index i still pairs each title with its id.
 */
package com.soldevex.wyxy.ui.adpter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.sort.TagView;
import com.soldevex.wyxy.ui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter implements OnItemMovedListener {
    public static List<String> mDatas = new ArrayList<>();
    public static List<String> mDataId = new ArrayList<>();
    private boolean inEditMode = false;
    private GridView mGridView;
    private Context context;
    private static final String TAG = "RetroftUser";
    private String res;

    /**
     * Clears and refills the shared static lists with the given elements, so later edits to the
     * caller's lists are not seen here.
     */
    public GridViewAdapter(Context context, List<String> mDatas,List<String> mDataId) {
        this.context = context;
        this.mDataId.clear();
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        this.mDataId.addAll(mDataId);
    }

    /**
     * setData replaces the titles and their ids together, so the two lists stay in step.
     */
    public void setData(List<String> mDatas, List<String> mDataId) {
        this.mDatas.clear();
        this.mDataId.clear();
        this.mDatas.addAll(mDatas);
        this.mDataId.addAll(mDataId);
        this.notifyDataSetChanged();
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public String getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean isFixed(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first call keeps the parent as the GridView; the cast requires the adapter to be
        // attached to a GridView.
        if (mGridView == null) {
            mGridView = (GridView) parent;
        }
        final View view;
        final TagView tagView;
        // A new TagView gets one line, a 40dp height converted to pixels by DensityUtil, a rounded
        // grey background and centred text; a recycled view is cast back to TagView.
        if (convertView == null) {
            tagView = new TagView(context);
            tagView.setMaxLines(1);
            tagView.setHeight(DensityUtil.dip2px(context,40));
            tagView.setBackgroundResource(R.drawable.shape_hui_r5);
            tagView.setGravity(Gravity.CENTER);
            view = tagView;
        } else {
            view = convertView;
            tagView = (TagView) view;
        }
        // Every branch passes false, so the delete icon stays hidden whatever the edit mode or
        // fixed state.
        if (!isFixed(position)) {
            if (inEditMode) {
                tagView.showDeleteIcon(false);
            } else {
                tagView.showDeleteIcon(false);
            }
        } else {
            tagView.showDeleteIcon(false);
        }
        tagView.setText(getItem(position));
        return view;
    }

    @Override
    public void onItemMoved(int oldPostion, int newPostion) {
        // Removal then insertion shifts the items between the two positions, e.g. [A,B,C] moved
        // from 0 to 2 becomes [B,C] and then [B,C,A]; the ids get the same two steps so the pairs
        // stay aligned.
        String oldData = mDatas.remove(oldPostion);
        String oldDataId = mDataId.remove(oldPostion);
        mDatas.add(newPostion, oldData);
        mDataId.add(newPostion,oldDataId);
        Log.i("movelist",String.valueOf(mDatas));
        Log.i("movelistId",String.valueOf(mDataId));
    }

}
