/*
 * Pages through zoomable images and relays page selection to one optional listener. Both
 * constructors add a page-change listener that forwards each selected position to the listener
 * stored by setOnPageSelectedListener. The canScroll override lets an ImageViewTouch child claim a
 * horizontal drag before the pager turns the page.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A ViewPager of zoomable images: a zoomed image scrolls itself before the pager turns, and the
 * selected page is reported to a listener.
 */
public class ImageViewTouchViewPager extends ViewPager {
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private OnPageSelectedListener onPageSelectedListener;

    public ImageViewTouchViewPager(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The relay is registered at construction, before any listener can be set. A null listener
        // drops the event, and a later setter call replaces the listener rather than adding one.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager asks this about the views under a drag. Returning the image's own
        // canScroll(dx) stops the pager from paging while the image can still move that way; other
        // views get the default check.
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
