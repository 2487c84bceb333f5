/*
 * Turns touches on the timetable grid into listener callbacks, while the inherited
 * BothScrollHandlerView still receives every event. onTouchEvent remembers the raw down point and
 * decides once per gesture whether the finger has passed the system touch slop. Every event also
 * goes to a GestureDetector that reports taps and long presses. Positions sent to the listener are
 * shifted by the scroll offsets of the inherited hScroll and vScroll views.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The touch layer over the timetable grid. Besides scrolling, it reports touches to its listener
 * in grid coordinates (the touch point plus the scroll offsets).
 */
public class TimetableScrollHandlerView extends BothScrollHandlerView {
    public interface Listener {
        void timetableTouchDown(float x, float y);
        void timetableClick(float x, float y);
        void timetableLongClick(float x, float y);
        void timetableTouchMove();
        void timetableTouchUp();
    }

    private Listener listener;
    private GestureDetector detector;
    private float downX, downY;
    /**
     * moved is reset on each ACTION_DOWN and set once the gesture passes the slop; onLongPress
     * reads it to drop long presses after a move.
     */
    private boolean moved;

    public TimetableScrollHandlerView(Context context) {
        super(context);
        init();
    }

    public TimetableScrollHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimetableScrollHandlerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.timetableClick(gridX(e), gridY(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null && !moved) listener.timetableLongClick(gridX(e), gridY(e));
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private float gridX(MotionEvent e) {
        return e.getX() + hScroll.getScrollX();
    }

    private float gridY(MotionEvent e) {
        return e.getY() + vScroll.getScrollY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw, unscrolled coordinates are kept because the slop test compares them
                    // with later raw positions, not with grid positions.
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    listener.timetableTouchDown(gridX(event), gridY(event));
                    break;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Example: with a slop of 16 px, a move of 10 px in x and 20 px in y trips the
                    // test on the y axis. timetableTouchMove then fires only this once per
                    // gesture.
                    if (!moved && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                        moved = true;
                        listener.timetableTouchMove();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.timetableTouchUp();
                    break;
            }
        }
        // The detector sees every event even when no listener is set, and its result is ignored;
        // the return value comes from the superclass.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
