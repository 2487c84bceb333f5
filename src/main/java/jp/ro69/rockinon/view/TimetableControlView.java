package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.ro69.rockinon.R;

/**
 * The timetable's control bar. It always offers now and the stage order; a my timetable adds
 * memo, alarm, share and its help, the full timetable its own help. It fades out while the grid is
 * touched.
 */
public class TimetableControlView extends LinearLayout {
    private static final int[] myTimetableButtons = {R.id.shareButton, R.id.addMemoButton, R.id.addAlarmButton, R.id.helpMTTButton};
    private static final int[] fullTimetableButtons = {R.id.helpTTButton};

    private boolean isOpen = true;

    public TimetableControlView(Context context) {
        super(context);
    }

    public TimetableControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimetableControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        setVisibility(isOpen ? VISIBLE : GONE);
    }

    public void setIsMyTimetable(boolean isMyTimetable) {
        for (int id : myTimetableButtons) {
            showButton(id, isMyTimetable);
        }
        for (int id : fullTimetableButtons) {
            showButton(id, !isMyTimetable);
        }
    }

    /** Shows or hides a button with the word beside it, which share a cell. */
    private void showButton(int id, boolean visible) {
        ((View) findViewById(id).getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    public void show(boolean animated) {
        if (!isOpen) return;
        animate().alpha(1).setDuration(animated ? 200 : 0);
    }

    public void hide(boolean animated) {
        animate().alpha(0.3f).setDuration(animated ? 200 : 0);
    }
}
