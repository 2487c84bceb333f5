/*
 * Horizontal scroll view that passes each change of scroll position, with the new and previous
 * offsets and the view itself, to one optional listener.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling to a listener.
 */
public class ScrollViewH extends HorizontalScrollView {
    public interface ScrollListener {
        void onHScrollChanged(HorizontalScrollView v, int x, int y, int oldx, int oldy);
    }

    private ScrollListener scrollListener;

    public ScrollViewH(Context context) {
        super(context);
    }

    public ScrollViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change before the listener hears of it. With no listener set,
        // nothing beyond the default handling happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onHScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
