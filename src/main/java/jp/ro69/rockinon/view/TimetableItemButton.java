package jp.ro69.rockinon.view;

import android.content.Context;
import android.widget.ImageButton;

import jp.ro69.rockinon.model.TimetableItem;

/**
 * A block of the timetable grid: the rendered image of one schedule or memo.
 */
public class TimetableItemButton extends ImageButton {
    private TimetableItem item;

    public TimetableItemButton(Context context) {
        super(context);
    }

    public TimetableItem getItem() {
        return item;
    }

    public void setItem(TimetableItem item) {
        this.item = item;
    }
}
