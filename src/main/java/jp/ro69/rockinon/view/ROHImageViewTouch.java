/*
 * Zoomable image view that only passes its constructor arguments on to ImageViewTouch; the
 * one-argument form passes a null attribute set.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The zoomable food map image.
 */
public class ROHImageViewTouch extends ImageViewTouch {

    public ROHImageViewTouch(Context context) {
        super(context, null);
    }

    public ROHImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ROHImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
