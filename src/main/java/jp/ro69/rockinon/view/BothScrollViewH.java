/*
 * A horizontal scroll view that refuses every touch by returning false from onTouchEvent.
 * BothScrollHandlerView moves it instead, through scrollTo and scrollBy.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("unused")
public class BothScrollViewH extends ScrollViewH {

	public BothScrollViewH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BothScrollViewH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BothScrollViewH(Context context) {
		super(context);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		// BothScrollHandlerView側でgestureを取っているので動いてほしくない
		return false;
    }
}
