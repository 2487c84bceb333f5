/*
 * Lays out a grid so every cell in a row takes the height of the tallest cell in that row.
 * measureItems measures every item once with one reused cell; the cell's onMeasure records each
 * row's largest height back into this adapter. Cells measured later read the stored value for
 * their row.
 */
package jp.braravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class AutoMeasureGridAdapter extends BaseAdapter {
    protected int mColumnWidth;
    protected int mNumColumns;
    protected int[] mMaxRowHeight;

    /**
     * width is the width of one column and num the column count; this must run before any cell
     * calls getMaxRowHeight, which otherwise reads a null array.
     */
    public void measureItems(Context context, int width, int num) {
        mColumnWidth = width;
        mNumColumns = num;
        // Sized by item count, which is at least the row count, so every row index fits.
        mMaxRowHeight = new int[getCount()];
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        final AutoMeasureGridCell itemView = makeCell(inflater);
        itemView.setDelegate(this);
        // Each cell is measured at exactly the column width with unbounded height, giving its
        // natural height.
        int width_spec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int height_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i=0; i<getCount(); i++) {
            itemView.setPosition(i);
            itemView.calc(getItem(i));
            // A layout is requested each time so the reused cell measures again with the new
            // item's content.
            itemView.requestLayout();
            itemView.measure(width_spec, height_spec);
        }
    }

    public int getMaxRowHeight(int i) {
        return mMaxRowHeight[i];
    }
    public void setMaxRowHeight(int i, int val) {
        mMaxRowHeight[i] = val;
    }
    public int getColumnCount() {
        return mNumColumns;
    }
    protected abstract AutoMeasureGridCell makeCell(LayoutInflater inflater);


}
