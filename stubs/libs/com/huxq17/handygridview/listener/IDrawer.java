// Stand-in for HandyGridView (com.huxq17.handygridview): draws extra content on the grid.
package com.huxq17.handygridview.listener;

import android.graphics.Canvas;

public interface IDrawer {
    void onDraw(Canvas canvas, int width, int height);
}
