/*
 * Persists a user memo placed on the timetable: its text, a day code, start and end time values,
 * and a minutes count. Static helpers convert between these stored ints and the model types
 * DayTime, Time and TimeRange. They also build a TimetableItemMemo so that memos and schedule
 * entries can be shown through the same TimetableItem type.
 */
package jp.ro69.rockinon.db;

import android.graphics.Color;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.DayTime;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimeRange;
import jp.ro69.rockinon.model.TimetableItem;
import jp.ro69.rockinon.model.TimetableItemMemo;

public class Memo extends RealmObject {
  public static final int bgColor = Color.WHITE;
  public static final int textColor = Color.BLACK;

  @PrimaryKey private String id;
  private String text;
  private int date;
  private int start;
  private int end;
  private int minutes;

  @Ignore private int hashCode;
  @Ignore private DayTime dayTime;

  public Memo() {
    super();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getDate() {
    return date;
  }

  public void setDate(int date) {
    this.date = date;
  }

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getEnd() {
    return end;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public int getMinutes() {
    return minutes;
  }

  public void setMinutes(int minutes) {
    this.minutes = minutes;
  }

  /**
   * Builds the start from the date and start fields and the end from the end field; setRange
   * writes the same three fields back.
   */
  public static TimeRange getRange(Memo item) {
    return new TimeRange(getDayTime(null, item), new Time(item.getEnd()));
  }

  /**
   * The realm argument is not read; getRange passes null for it.
   */
  public static DayTime getDayTime(Realm realm, Memo item) {
    return new DayTime(Day.withCode(item.getDate()), new Time(item.getStart()));
  }

  @Nullable
  public static TimetableItem getTimetableItem(Memo item) {
    TimetableItemMemo memo = new TimetableItemMemo();
    memo.id = item.getId();
    memo.start = item.getStart();
    memo.end = item.getEnd();
    memo.stageCode = 0;
    memo.bgStartColor = bgColor;
    memo.bgEndColor = bgColor;
    memo.textColor = textColor;
    memo.text = item.getText();
    memo.starIcon = false;
    memo.timeIcon = (item.getMinutes() > 0);
    memo.isJackIcon = false;
    memo.isSpecialIcon = false;
    return memo;
  }

  /**
   * Returns true at once for the same reference, which includes two nulls. Otherwise both memos
   * and the text of lhs must be non-null, and they must have equal text and equal ranges.
   */
  public static boolean equals(Memo lhs, Memo rhs) {
    return (lhs == rhs)
            || (lhs.getText().equals(rhs.getText()) && Memo.getRange(lhs).equals(Memo.getRange(rhs)));
  }

  /**
   * Copies the day code and both times from range; text and minutes are left unchanged.
   */
  public static void setRange(Memo item, TimeRange range) {
    item.setDate(range.start.day.getCode());
    item.setStart(range.start.time.getValue());
    item.setEnd(range.end.getValue());
  }
}
