/*
 * Pairs a festival Day with a Time. It converts to a Date through Time.getDate, gives an int that
 * orders by day and then by time, and builds min and max bounds from Day.min, Day.max and Time's
 * own bounds. Copying, equality and hashing all use both fields.
 */
package jp.ro69.rockinon.model;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class DayTime {

    public Day day;
    public Time time;

    public static final DayTime min(boolean isMyTable) {
        return new DayTime(Day.min, Time.min(Day.min, isMyTable));
    }

    public static final DayTime max(boolean isMyTable) {
        return new DayTime(Day.max, Time.max(Day.max, isMyTable));
    }

    public DayTime(Day d, Time t) {
        this.day = d;
        this.time = t;
    }

    public DayTime() {
        this.day = Day.min;
        // The time is built for Day.min, the same day that was just stored.
        this.time = new Time(this.day);
    }

    public DayTime(Date date) {
        this.day = Day.withDate(date);
        this.time = new Time(date);
    }

    public DayTime(DayTime other) {
        this.day = other.day;
        // Time is rebuilt through its copy constructor, so the copy gets its own Time object
        // rather than other's.
        this.time = new Time(other.time);
    }

    public int getValue() {
        // Each step in day code adds 3600 to the time's minuteOfDay; Second has code offset 505 -
        // 504 = 1, giving 3600 plus its minute of day.
        return ((this.day.getCode() - Day.min.getCode()) * 3600) + this.time.minuteOfDay();
    }

    public Date getDate() {
        return this.time.getDate(this.day);
    }

    public void addMinute(int m) {
        int hour = this.time.hour;
        // Only carries whole hours out of the minutes: 10:50 plus 25 gives 75 minutes, then 15
        // with hour 11. The day field is left as it is.
        int min = this.time.minute + m;
        while (min >= 60) {
            min -= 60;
            hour += 1;
        }
        this.time.hour = hour;
        this.time.minute = min;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DayTime) {
            DayTime other = (DayTime) o;
            return this.day.equals(other.day) && this.time.equals(other.time);
        }
        // An argument that is not a DayTime falls back to Object equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal day and time give equal hashes, as equals needs.
        return this.day.hashCode() * 31 + this.time.minuteOfDay();
    }

    @Override
    public String toString() {
        return this.day.getDateString() + " " + this.time.toString();
    }



}
