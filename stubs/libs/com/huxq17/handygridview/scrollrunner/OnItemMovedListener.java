// Stand-in for HandyGridView (com.huxq17.handygridview): the adapter side of a drag, told of each move.
package com.huxq17.handygridview.scrollrunner;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
