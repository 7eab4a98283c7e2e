// Stand-in for HandyGridView (com.huxq17.handygridview): a GridView whose items are dragged to a new place (after a long press, or at once in TOUCH mode), reporting each move to an OnItemMovedListener adapter.
package com.huxq17.handygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

public class HandyGridView extends GridView {
    public enum MODE { TOUCH, LONG_PRESS, NONE }

    private MODE mode = MODE.NONE;
    private boolean autoOptimize = true;
    private int scrollSpeed = 750;
    private OnItemMovedListener movedListener;
    private OnItemCapturedListener capturedListener;
    private OnItemLongClickListener longClickListener;
    private IDrawer drawer;
    private boolean drawOnTop;
    private int dragPosition = INVALID_POSITION;
    private View dragged;

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = false;
                if (mode == MODE.LONG_PRESS && !isFixed(position)) {
                    capture(position);
                    handled = true;
                }
                if (longClickListener != null && longClickListener.onItemLongClick(parent, view, position, id)) {
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        movedListener = adapter instanceof OnItemMovedListener ? (OnItemMovedListener) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setAutoOptimize(boolean autoOptimize) {
        this.autoOptimize = autoOptimize;
    }

    public void setScrollSpeed(int pxPerSecond) {
        scrollSpeed = pxPerSecond;
    }

    public boolean isTouchMode() {
        if (autoOptimize && (canScrollVertically(1) || canScrollVertically(-1))) mode = MODE.LONG_PRESS;
        return mode == MODE.TOUCH;
    }

    public boolean isNoneMode() {
        return mode == MODE.NONE;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        capturedListener = listener;
    }

    public void setDrawer(IDrawer drawer, boolean drawOnTop) {
        this.drawer = drawer;
        this.drawOnTop = drawOnTop;
    }

    /**
     * Only the item under the finger is captured, moved and released here; its view is never drawn
     * following the finger, unlike HandyGridView, which lifts the captured item and draws it under
     * the finger while dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (action == MotionEvent.ACTION_DOWN && isTouchMode() && position != INVALID_POSITION && !isFixed(position)) {
            capture(position);
        }
        if (dragPosition == INVALID_POSITION) return isTouchMode() || super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            if (position != INVALID_POSITION && position != dragPosition && !isFixed(position)) moveTo(position);
            int edge = getHeight() / 8;
            if (ev.getY() < edge) smoothScrollBy(-scrollSpeed / 10, 100);
            else if (ev.getY() > getHeight() - edge) smoothScrollBy(scrollSpeed / 10, 100);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setDragged(null);
            dragPosition = INVALID_POSITION;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (dragPosition != INVALID_POSITION) setDragged(getChildAt(dragPosition - getFirstVisiblePosition()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!drawOnTop) drawExtra(canvas);
        super.dispatchDraw(canvas);
        if (drawOnTop) drawExtra(canvas);
    }

    private void drawExtra(Canvas canvas) {
        if (drawer == null) return;
        int saved = canvas.save();
        drawer.onDraw(canvas, getWidth(), getHeight());
        canvas.restoreToCount(saved);
    }

    private boolean isFixed(int position) {
        return movedListener != null && movedListener.isFixed(position);
    }

    private void capture(int position) {
        dragPosition = position;
        setDragged(getChildAt(position - getFirstVisiblePosition()));
    }

    /**
     * Items jump to their new places through a plain invalidateViews here, with no sliding
     * animation, unlike the library, which animates the other items aside as the dragged one
     * passes.
     */
    private void moveTo(int to) {
        int from = dragPosition;
        if (movedListener != null) {
            if (to < from) {
                for (int i = from - 1; i >= to; i--) movedListener.onItemMoved(i, i + 1);
            } else {
                for (int i = from + 1; i <= to; i++) movedListener.onItemMoved(i, i - 1);
            }
        }
        dragPosition = to;
        invalidateViews();
    }

    private void setDragged(View view) {
        if (view == dragged) return;
        if (dragged != null && capturedListener != null) capturedListener.onItemReleased(dragged, dragPosition);
        dragged = view;
        if (view != null && capturedListener != null) capturedListener.onItemCaptured(view, dragPosition);
    }
}
