/*
 * Row layout whose title, delete button and drag knob are looked up by id after inflation and
 * exposed as public fields for callers to fill and wire.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.TextView;

/**
 * A row of the timetable and stage lists: a delete button, the title and the drag knob.
 */
public class TimetableSelectCell extends LinearLayout {
    public TextView titleView;
    public View deleteButton;
    public View knobView;

    public TimetableSelectCell(Context context) {
        super(context);
    }

    public TimetableSelectCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimetableSelectCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls onFinishInflate only after inflation from XML. A cell built in code leaves
        // these fields null, and any id missing from the layout leaves its field null.
        titleView = (TextView) findViewById(jp.ro69.rockinon.R.id.titleTextView);
        deleteButton = findViewById(jp.ro69.rockinon.R.id.deleteButton);
        knobView = findViewById(jp.ro69.rockinon.R.id.list_row_draganddrop_touchview);
    }
}
