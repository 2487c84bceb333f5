/*
 * Stores one performance slot in the festival timetable: day, stage, stage order, artist and start
 * and end times, keyed by code. Static helpers resolve the related Stage and Artist, build DayTime
 * values, and pick a day label image. getTimetableItem combines these into a
 * TimetableItemSchedule, flagging whether the slot is in any saved timetable and whether an alarm
 * is registered for it. Most helpers take a caller's open Realm; the one-argument getStage opens
 * and closes its own through Database.
 */
package jp.ro69.rockinon.db;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.ArtistsList;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.DayTime;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimetableItem;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.utility.Database;

public class Schedule extends RealmObject {
  /**
   * The code is what timetables and alarms refer to; isRegisteredInTimetable and
   * AlarmList.contains both look it up.
   */
  @PrimaryKey private int code;
  private int date;
  private int stageCode;
  private int stageOrder;
  private int artistCode;
  private int start;
  private int end;

  public Schedule() {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public int getDate() {
    return date;
  }

  public void setDate(int date) {
    this.date = date;
  }

  public int getStageCode() {
    return stageCode;
  }

  public void setStageCode(int stageCode) {
    this.stageCode = stageCode;
  }

  public int getStageOrder() {
    return stageOrder;
  }

  public void setStageOrder(int stageOrder) {
    this.stageOrder = stageOrder;
  }

  public int getArtistCode() {
    return artistCode;
  }

  public void setArtistCode(int artistCode) {
    this.artistCode = artistCode;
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

  // Realm
  public static Stage getStage(Realm realm, Schedule schedule) {
    return StageList.get(realm, schedule.getStageCode());
  }

  public static Artist getArtist(Realm realm, Schedule schedule) {
    return ArtistsList.get(realm, schedule.getArtistCode());
  }

  public static DayTime getDayTime(Realm realm, Schedule schedule) {
    return new DayTime(Day.withCode(schedule.getDate()), new Time(schedule.getStart()));
  }

  // opens and closes its own Realm
  public static Stage getStage(Schedule schedule) {
    Realm realm = null;
    try {
      // The close in finally runs even when the lookup throws, and it receives null if open
      // failed.
      realm = Database.open(App.getSharedInstance());
      return getStage(realm, schedule);
    } finally {
      Database.close(realm);
    }
  }

  /**
   * Returns null when the artist or the stage cannot be found, so a slot with dangling references
   * produces no item. The three color fields each call the one-argument getStage, so each opens
   * and closes a Realm of its own, separate from the realm passed in.
   */
  @Nullable
  public static TimetableItem getTimetableItem(Schedule schedule, Realm realm) {
    Artist artist = Database.getArtist(realm, schedule.getArtistCode());
    if (artist == null) {
      return null;
    }

    Stage stage = Schedule.getStage(realm, schedule);
    if (stage == null) {
      return null;
    }

    TimetableItemSchedule item = new TimetableItemSchedule();
    item.scheduleCode = schedule.getCode();
    item.artistCode = schedule.getArtistCode();
    item.date = schedule.getDate();
    item.start = schedule.getStart();
    item.end = schedule.getEnd();
    item.stageCode = schedule.getStageCode();
    item.stageName = stage.getName();

    item.bgStartColor = Stage.getBackgroundColor1(getStage(schedule));
    item.bgEndColor = Stage.getBackgroundColor2(getStage(schedule));
    item.textColor = Stage.getForegroundColor(getStage(schedule));

    item.text = artist.getName();
    // Star marks slots saved in any timetable; the time icon marks slots with an alarm.
    item.starIcon = isRegisteredInTimetable(realm, schedule);
    item.timeIcon = AlarmList.contains(realm, schedule.getCode());
    item.isJackIcon = false;
    item.isSpecialIcon = Artist.hasSpecialAct(artist);

    return item;
  }

  /**
   * Scans the timetables in order and stops at the first one that contains this schedule code.
   * With no timetables the result is false.
   */
  public static boolean isRegisteredInTimetable(Realm realm, Schedule schedule) {
    boolean includes = false;
    for (Timetable timetable : Database.allTimetables(realm)) {
      if (Timetable.containsSchedule(timetable, new int[]{schedule.getCode()})) {
        includes = true;
        break;
      }
    }
    return includes;
  }

  /**
   * Maps days First to Fourth to their date label drawables; any other day gives 0, meaning no
   * resource.
   */
  public static int getDayImageId(Schedule schedule) {
    int res = 0;
    switch (Day.withCode(schedule.getDate())) {
      case First:
        res = R.drawable.artist_detail_text_date_01;
        break;
      case Second:
        res = R.drawable.artist_detail_text_date_02;
        break;
      case Third:
        res = R.drawable.artist_detail_text_date_03;
        break;
      case Fourth:
        res = R.drawable.artist_detail_text_date_04;
        break;
      default:
        break;
    }
    return res;
  }
}
