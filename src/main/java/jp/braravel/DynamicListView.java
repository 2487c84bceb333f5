/*
 * Turns a long press on a row into a drag that reorders the rows. The long-click listener records
 * the pressed row in dragPosition, but only when dragging is enabled and a DynamicListViewAdapter
 * approves that position and the last touch point. While a drag runs, onTouchEvent handles the
 * events itself instead of passing them to ListView. Each move over another row asks the adapter
 * to swap, and lifting the finger or a cancel ends the drag.
 */
package jp.braravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging after a long press. The adapter decides
 * which rows may be dragged and whether a swap is made.
 */
public class DynamicListView extends ListView {
    private DynamicListViewAdapter dynamicAdapter;
    private boolean startDragOnLongpress = true;
    /**
     * The row being dragged, or INVALID_POSITION when no drag runs; it follows the row as each
     * swap succeeds.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Saved on every touch event, so the long-click listener, which gets no coordinates, can pass
     * the point to shouldStartDragging.
     */
    private int touchX, touchY;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!startDragOnLongpress || dynamicAdapter == null || !dynamicAdapter.shouldStartDragging(position, touchX, touchY)) {
                return false;
            }
            dragPosition = position;
            return true;
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves dynamicAdapter null, so a long press never starts a drag.
        dynamicAdapter = adapter instanceof DynamicListViewAdapter ? (DynamicListViewAdapter) adapter : null;
    }

    public void setStartDragOnLongpress(boolean startDragOnLongpress) {
        this.startDragOnLongpress = startDragOnLongpress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition(touchX, touchY);
                // The row moves one swap at a time: dragging row 2 over row 3 swaps them and
                // dragPosition becomes 3, while a refused swap keeps the drag on row 2.
                if (to != INVALID_POSITION && to != dragPosition && dynamicAdapter.swapElements(dragPosition, to)) {
                    dragPosition = to;
                    dynamicAdapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                dynamicAdapter.endDragging();
                break;
        }
        return true;
    }
}
