// Stand-in for android-HeaderFooterGridView (jp.co.recruit_mp), which no registry here serves: a
// GridView whose header and footer views each take a whole row. Positions run: one row per
// header, then the adapter's items padded to a full row, then one row per footer.
package jp.co.recruit_mp.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new Adapter(adapter));
    }

    /** Holds a header or footer at the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderFooterGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class Adapter extends BaseAdapter {
        private final ListAdapter adapter;

        Adapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int columns() {
            return Math.max(1, getNumColumns());
        }

        private int itemCells() {
            int n = adapter.getCount();
            return (n + columns() - 1) / columns() * columns();
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footers.size() * columns();
        }

        /** The adapter's index of a position, or -1 for header, footer and padding cells. */
        private int itemIndex(int position) {
            int index = position - headerCells();
            return index >= 0 && index < adapter.getCount() ? index : -1;
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : adapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : adapter.getItemId(index);
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            return index < 0 ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = itemIndex(position);
            if (index >= 0) {
                return adapter.getView(index, convertView, parent);
            }
            int cell = position - headerCells() - itemCells();
            View fixed = null;
            if (position < headerCells() && position % columns() == 0) {
                fixed = headers.get(position / columns());
            } else if (cell >= 0 && cell % columns() == 0) {
                fixed = footers.get(cell / columns());
            }
            if (fixed == null) {
                return new View(parent.getContext());
            }
            if (fixed.getParent() instanceof FullWidthLayout) {
                return (View) fixed.getParent();
            }
            FullWidthLayout layout = new FullWidthLayout(parent.getContext());
            layout.addView(fixed);
            return layout;
        }
    }
}
