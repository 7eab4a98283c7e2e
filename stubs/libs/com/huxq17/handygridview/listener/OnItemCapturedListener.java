// Stand-in for HandyGridView (com.huxq17.handygridview): told when an item is picked up and put down.
package com.huxq17.handygridview.listener;

import android.view.View;

public interface OnItemCapturedListener {
    void onItemCaptured(View v, int position);

    void onItemReleased(View v, int position);
}
