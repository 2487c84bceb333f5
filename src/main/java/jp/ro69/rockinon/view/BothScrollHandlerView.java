/*
 * A touch layer that turns its own gestures into scrolling of a vertical ScrollView and a
 * HorizontalScrollView together, so content pans on both axes. Dragging scrolls both views by the
 * finger's movement and records a velocity. Lifting the finger starts a Scroller fling, whose
 * positions a Handler applies every 10 ms until the fling ends. The pointer, time and velocity
 * fields carry state from one touch event to the next, and setScrollViews must be called before
 * any touch or size query.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

@SuppressWarnings("unused")
public class BothScrollHandlerView extends View {
	/**
	 * Receives the new and old scroll offsets after each touch event and each fling step.
	 */
	public interface ScrollListener {
		public void onScrollChanged(BothScrollHandlerView v, int l, int t, int oldl, int oldt);
	}
	
	private final Handler scrollHandler = new Handler();
	protected ScrollView vScroll;
	protected HorizontalScrollView hScroll;
	protected ScrollListener scrollListener;
	protected Scroller scroller;
	protected float mx, my;
	/**
	 * Zero means move and up events are ignored until the next ACTION_DOWN.
	 */
	protected long lastTime = 0;
	/**
	 * Last drag velocity in pixels per second, signed in the scroll direction, which is opposite
	 * to the finger's motion.
	 */
	protected float dxdt, dydt;
	/**
	 * When false, drags and flings still move vertically but leave the horizontal offset
	 * unchanged.
	 */
	boolean hScrollEnabled = true;
	
	public BothScrollHandlerView(Context context) {
		super(context);
		setup();
	}
	
	public BothScrollHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	
	public BothScrollHandlerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	private void setup() {
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
	}
	
	public void setScrollViews(BothScrollViewV v, BothScrollViewH h) {
		vScroll = v;
		hScroll = h;
	}
	
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

    public void setHorizonScrollEnabled(boolean enable) {
        hScrollEnabled = enable;
    }
	
	public void scrollX(int x) {
		hScroll.scrollTo(x, 0);
	}
	
	public void scrollY(int y) {
		vScroll.scrollTo(0, y);
	}
	
	/**
	 * The width of the vertical scroll view serves as the fling's horizontal limit.
	 */
	public int getContentsWidth() {
		return vScroll.getWidth();
	}
	
	/**
	 * Falls back to the horizontal view's height when the vertical view has no child.
	 */
	public int getContentsHeight() {
		View vChild = vScroll.getChildAt(0);
		if (vChild != null) {
			return vChild.getHeight();
		}
		return hScroll.getHeight();
	}
	
	/**
	 * Stops a running fling, drops any queued fling steps and resets the drag state, so later
	 * moves and releases are ignored until a new touch down.
	 */
	public void cancelFling() {
		lastTime = 0;
    	mx = my = 0;
    	dxdt = dydt = 0;
		scroller.abortAnimation();
		scrollHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Captured before the switch so the listener below gets the offsets from before this
        // event.
        int oldx = hScroll.getScrollX();
        int oldy = vScroll.getScrollY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	{
            		// いったん止める
            		scroller.abortAnimation();
            		scrollHandler.removeCallbacksAndMessages(null);
            		dxdt = dydt = 0;

            		mx = event.getX(); 
            		my = event.getY();
            		lastTime = System.currentTimeMillis();
            	}
        		break;
            case MotionEvent.ACTION_UP:
            	{
            		if (lastTime == 0) {
            			// cancelFling後にACTION_DOWNを受けていない
            			return true;
            		}
            		
            		// A finger that rested over 100 ms before lifting has no velocity left.
            		if (System.currentTimeMillis() - lastTime > 100) {
            			dxdt = dydt = 0;
            		}
            		Log.d("scrollTo", "dxdt: " + dxdt + ", dydt: " + dydt);
            		// Flings from the current offsets with the last drag velocity, bounded to 0
            		// through the content width and height.
            		scroller.fling(
            				hScroll.getScrollX(), vScroll.getScrollY(), 
            				(int)dxdt, (int)dydt,
            				0, getContentsWidth(),
            				0, getContentsHeight());
                	// fling後も動かす
            		scrollHandler.post(new Runnable() {
						@Override
						public void run() {
			        		// Each step applies the scroller's next position and reports it to the
			        		// listener, then posts itself again after 10 ms until the scroller
			        		// finishes.
			        		int oldx = hScroll.getScrollX();
			        		int oldy = vScroll.getScrollY();
							scroller.computeScrollOffset();
							Log.d("scrollTo", "x: " + scroller.getCurrX() + ", y: " + scroller.getCurrY());

                            if (hScrollEnabled) {
                                hScroll.scrollTo(scroller.getCurrX(), 0);
                            }
							vScroll.scrollTo(0, scroller.getCurrY());
							
							if (scrollListener != null) {
								scrollListener.onScrollChanged(BothScrollHandlerView.this, hScroll.getScrollX(), vScroll.getScrollY(), oldx, oldy);
							}
							
							if (!scroller.isFinished()) {
							    scrollHandler.postDelayed(this, 10);
							}
						}
            		});
            	}
                break;
            case MotionEvent.ACTION_MOVE:
            	{
            		if (lastTime == 0) {
            			// cancelFling後にACTION_DOWNを受けていない
            			return true;
            		}
            		
	                // The scroll moves by the previous position minus the current one, so a finger
	                // moving up 30 px raises scrollY by 30 and the content follows the finger.
	                float curX = event.getX();
	                float curY = event.getY();
	                // 移動する量を計算し、その分移動
	                vScroll.scrollBy(0, (int)(my - curY));
                    if (hScrollEnabled) {
                        hScroll.scrollBy((int) (mx - curX), 0);
                    }
	                
	                // 速度計算用に時間と距離を記憶
	                long dt = System.currentTimeMillis() - lastTime;
	            	if (dt > 0) {
		                // For example, moving 12 px in 20 ms gives 1000 * 12 / 20 = 600 px/s. An
		                // interval of zero gives no velocity instead of dividing by zero.
		                dxdt = 1000 * (mx - curX) / dt;
		                dydt = 1000 * (my - curY) / dt;
	            	} else {
	            		dxdt = 0;
	            		dydt = 0;
	            	}
	                mx = curX;
	                my = curY;
	                lastTime = System.currentTimeMillis();
            	}
                break;
        }
		if (scrollListener != null) {
			scrollListener.onScrollChanged(BothScrollHandlerView.this, hScroll.getScrollX(), vScroll.getScrollY(), oldx, oldy);
		}
        return true;
	}	
}
