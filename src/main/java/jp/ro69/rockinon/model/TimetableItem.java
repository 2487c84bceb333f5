/*
 * Base data for one block on the timetable: festival date, stage, HHMM start and end, colours,
 * icon flags and the vertical layout result.
 */
package jp.ro69.rockinon.model;

import android.graphics.RectF;

abstract public class TimetableItem {

    public int date;
    public int stageCode;
    public int start;
    public int end;

    public String stageName;
    public String text;
    public int textColor;
    public int bgStartColor;
    public int bgEndColor;

    public boolean isSpecialIcon;
    public boolean starIcon;
    public boolean timeIcon;
    public boolean isJackIcon;

    public int startY = 0;
    public int endY = 0;
    /**
     * -1 means the block is not placed yet; layoutIsValid accepts 0 or more.
     */
    public int column = -1;

    public String getDateText() {
        Time t = new Time(start);
        return t.toString();
    }

    public boolean layoutIsValid() {
        return column >= 0;
    }

    public RectF getFrame(int w) {
        return new RectF(0, startY, w, endY);
    }
}
