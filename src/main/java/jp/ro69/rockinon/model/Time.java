/*
 * Holds a festival clock time as hour and minute, where the hour may pass 24 for times after
 * midnight that still belong to the previous festival day. Defaults and bounds come from Config's
 * timetable range through min and max. A value converts to and from an HHMM int, a minute count
 * and a Date in May of Day.year, and addMinute shifts it in place.
 */
package jp.ro69.rockinon.model;

import java.util.Calendar;
import java.util.Date;

import org.parceler.Parcel;

@Parcel

public class Time {

    //////////////////////////////////////////// static methods
    public static final Time min(Day day, boolean isMyTable) {
        return Config.getSharedInstance().getTimetableRange(day, isMyTable).start.time;
    }
    public static final Time max(Day day, boolean isMyTable) {
        return Config.getSharedInstance().getTimetableRange(day, isMyTable).end;
    }

    //////////////////////////////////////////// property
    public int hour;
    public int minute;

    //////////////////////////////////////////// constructor
    public Time() {
        // Defaults to the start of the first day's full (not my-table) timetable range.
        hour = Time.min(Day.First, false).hour;
        minute = Time.min(Day.First, false).minute;
    }
    public Time(Time another) {
        hour = another.hour;
        minute = another.minute;
    }
    public Time(Day day) {
        hour = Time.min(day, false).hour;
        minute = Time.min(day, false).minute;
    }
    public Time(int value) {
        // Decodes an HHMM int: 1830 gives 18:30 and 2510 gives 25:10.
        hour = value / 100;
        minute = value % 100;
    }
    public Time(int h, int m) {
        hour = h;
        minute = m;
    }
    public Time(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Day day = Day.withDate(date);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        // add 24 hours: past midnight
        if (cal.get(Calendar.DAY_OF_MONTH) != day.getDay()) {
            hour += 24;
        }
    }

    //////////////////////////////////////////// method
    public int getValue() {
        return hour * 100 + minute;
    }
    /**
     * 25:10 gives 1510, so times after midnight still sort after evening ones.
     */
    public int minuteOfDay() {
        return hour * 60 + minute;
    }

    public Date getDate(Day day) {
        // Seconds and milliseconds keep the current time's values, and an hour above 23 rolls into
        // the next day because Calendar is lenient by default.
        Calendar cal =  Calendar.getInstance();
        cal.set(Calendar.YEAR, Day.year);
        cal.set(Calendar.MONTH, Calendar.MAY);
        cal.set(Calendar.DAY_OF_MONTH, day.getDay());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal.getTime();
    }

    public void addMinute(int time) {
        int h = hour;
        // Moves whole hours between minute and hour so that minute ends up from 0 to 59: 22:55
        // plus 10 gives 23:05, and 0:05 minus 10 gives -1:55.
        int m = minute + time;
        while (m < 0) {
            h--;
            m += 60;
        }
        while (m >= 60) {
            h++;
            m -= 60;
        }

        hour = h;
        minute = m;
    }

    //////////////////////////////////////////// opereators
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof Time) {
            Time another = (Time)o;
            isEqual = (hour == another.hour && minute == another.minute);
        } else {
            isEqual = super.equals(o);
        }
        return isEqual;
    }

    @Override
    public String toString() {
        return String.format( "%d:%02d", hour, minute);
    }
}
