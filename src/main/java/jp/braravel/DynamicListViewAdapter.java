package jp.braravel;

import android.widget.BaseAdapter;

/**
 * Super Class of DynamicListView's Adapter
 */
public abstract class DynamicListViewAdapter extends BaseAdapter {

    /**
     * swap elements, returns swap sucess(failure if return false)
     * @param i src position
     * @param j dst position
     * @return swap result
     */
    public abstract boolean swapElements(int i, int j);

    /**
     * get element ID
     * @param i position
     * @return element id
     */
    @Override
    public abstract long getItemId(int i);

    /**
     * returns want to start dragging(no dragging if return false) ?
     * (or modify to both write and read only element)
     * @param i position
     * @param x X coordinates
     * @param y Y coordinates
     * @return yes/no
     */
    public abstract boolean shouldStartDragging(int i, int x, int y);

    /**
     * dragging finished if the function called.
     */
    public abstract void endDragging();
}
