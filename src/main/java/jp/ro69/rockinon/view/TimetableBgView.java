/*
 * Draws a timetable day's background by handing its canvas to TimetableRenderer.renderBg, using
 * the ten-minute row height. set stores the day and the my-timetable flag and invalidates, so the
 * next onDraw repaints with them.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.utility.TimetableRenderer;

/**
 * The hour and ten-minute lines behind the timetable grid of a day.
 */
public class TimetableBgView extends View {
    private Day day;
    private boolean isMyTimetable;

    public TimetableBgView(Context context) {
        super(context);
    }

    public TimetableBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimetableBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void set(Day day, boolean isMyTimetable) {
        this.day = day;
        this.isMyTimetable = isMyTimetable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until set has supplied a day, only the default View drawing runs and no timetable lines
        // appear.
        if (day != null) {
            TimetableRenderer.renderBg(getContext(), canvas, day, isMyTimetable, TimetableRenderer.HEIGHT_FOR_10_MIN);
        }
    }
}
