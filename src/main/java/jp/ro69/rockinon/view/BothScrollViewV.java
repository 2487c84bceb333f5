package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroll view that never consumes its own touches. It moves only when
 * BothScrollHandlerView scrolls it.
 */
@SuppressWarnings("unused")
public class BothScrollViewV extends ScrollView {

    public BothScrollViewV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BothScrollViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BothScrollViewV(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
