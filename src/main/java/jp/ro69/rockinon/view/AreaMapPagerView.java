/*
 * Holds one zoomable map image for a pager page. imageView is looked up by id from the inflated
 * layout, so it is null until onFinishInflate has run and stays null if the view is built in code
 * rather than inflated.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A page of the area map: one zoomable map image.
 */
public class AreaMapPagerView extends FrameLayout {
    public ImageViewTouch imageView;

    public AreaMapPagerView(Context context) {
        super(context);
    }

    public AreaMapPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaMapPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageViewTouch) findViewById(jp.ro69.rockinon.R.id.imageView);
    }
}
