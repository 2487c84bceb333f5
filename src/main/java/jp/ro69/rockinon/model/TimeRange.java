package jp.ro69.rockinon.model;

import org.parceler.Parcel;

@Parcel

public class TimeRange {

    //////////////////////////////////////////// const
    public static final int minLength = 5;

    //////////////////////////////////////////// property
    public DayTime start;
    public Time end;

    //////////////////////////////////////////// constructor
    public TimeRange(DayTime start, Time end) {
        this.start = start;
        this.end = end;
    }
    public TimeRange() {}

    /**
     * Starts at the day's earliest time and ends at half past that hour, e.g. 10:00 to 10:30.
     */
    public TimeRange(Day startDay, boolean isMyTimetable) {
        start = new DayTime(startDay, Time.min(startDay, isMyTimetable));
        end = new Time(Time.min(startDay, isMyTimetable).hour, 30);
    }
    public TimeRange(TimeRange from) {
        start = new DayTime(from.start);
        end = new Time(from.end);
    }

    //////////////////////////////////////////// opereators
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof TimeRange) {
            TimeRange another = (TimeRange)o;
            // start must be non-null before comparing.
            isEqual = (start.equals(another.start) && end.equals(another.end));
        } else {
            isEqual = super.equals(o);
        }
        return isEqual;
    }

    //////////////////////////////////////////// method
    public void validate(boolean isMyTimetable) {
        // start reaching Time.max is moved back 2 x minLength, leaving room for an end
        if (start.time.minuteOfDay() >= Time.max(start.day, isMyTimetable).minuteOfDay()) {
            // With max 23:00, start becomes 22:50.
            start.time = new Time(Time.max(start.day, isMyTimetable));
            start.time.addMinute(-2 * TimeRange.minLength);
        }

        // end must less than Time.max
        if (end.minuteOfDay() >= Time.max(start.day, isMyTimetable).minuteOfDay()) {
            // With max 23:00, end becomes 22:55.
            Time max = Time.max(start.day, isMyTimetable);
            max.addMinute(-TimeRange.minLength);
            end = max;
        }

        // end must be after start
        if (end.minuteOfDay() <= start.time.minuteOfDay()) {
            // end becomes start plus 30 minutes, unless that crosses into another day or reaches
            // Time.max; then end becomes minLength before the day's max, as above.
            DayTime candidate = new DayTime(start);
            candidate.addMinute(30);

            if (candidate.day != start.day || candidate.time.minuteOfDay() >= Time.max(start.day, isMyTimetable).minuteOfDay()) {
                candidate = new DayTime(start.day, Time.max(start.day, isMyTimetable));
                candidate.time.addMinute(-TimeRange.minLength);
            }
            end = candidate.time;
        }
    }
}
