/*
 * A header/footer grid view that, whenever its bounds change, has an AutoMeasureGridAdapter size
 * its items to an equal share of the grid's measured width before the normal layout pass. That
 * adapter is held apart from the grid's own adapter and must be given through setGridAdapter
 * before such a layout.
 */
package jp.ro69.rockinon.view;

import android.content.Context;

import jp.co.recruit_mp.android.widget.HeaderFooterGridView;
import jp.braravel.AutoMeasureGridAdapter;

public class AutoMeasureWithHeaderFooterGridView extends HeaderFooterGridView {
    private AutoMeasureGridAdapter gridAdapter;

    public AutoMeasureGridAdapter getGridAdapter() {
        return gridAdapter;
    }

    public void setGridAdapter(AutoMeasureGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    public AutoMeasureWithHeaderFooterGridView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            AutoMeasureGridAdapter adapter = getGridAdapter();
            int columnCount = getNumColumns();
            if (columnCount > 1) {
                // For example, 1080 px across 3 columns gives 360 px per item; single-column grids
                // skip measuring altogether.
                int itemWidth = this.getMeasuredWidth() / columnCount;
                adapter.measureItems(getContext(), itemWidth, columnCount);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }
}
