/*
 * Base grid cell that shares a row height with the other cells in its row, kept in an
 * AutoMeasureGridAdapter. A subclass fills the cell in calc, and onMeasure stores and reads the
 * tallest height for its row through the adapter set as delegate. The position must be set before
 * measuring, as it decides the row.
 */
package jp.braravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AutoMeasureGridCell extends LinearLayout {
    private int mPosition;
    private AutoMeasureGridAdapter delegate;
    public
    AutoMeasureGridCell(Context context) {
        super(context);
    }

    public
    AutoMeasureGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public
    AutoMeasureGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoMeasureGridAdapter getDelegate() {
        return delegate;
    }

    public void setDelegate(AutoMeasureGridAdapter delegate) {
        this.delegate = delegate;
    }

    public abstract void calc(Object obj);

    public void setPosition(int pos) {
        mPosition = pos;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int num = 0;
        if (delegate != null)
            num = delegate.getColumnCount();
        // With no delegate or a single column the cell keeps its own measured height.
        if (num > 1) {
            // Example: position 5 in a 2-column grid is row 2; if the row's cells measure 90 and
            // 120, the stored maximum becomes 120, and once both have been measured each reports
            // 120.
            int row = mPosition / num;
            int height = getMeasuredHeight();
            if (height > delegate.getMaxRowHeight(row)) {
                delegate.setMaxRowHeight(row, height);
            }
            setMeasuredDimension(getMeasuredWidth(), delegate.getMaxRowHeight(row));
        }
    }
}
