/*
 * Sorts a moment into a TimeSlots value. It gives Ended once the moment is past Config's close
 * date, and otherwise picks a slot from the hour of day.
 */
package jp.ro69.rockinon.model;

import java.util.Calendar;
import java.util.Date;

public class TimeSlot {

    public static TimeSlots getTimeSlot() {
        // Uses the current device time.
        return getTimeSlot(new Date());
    }

    public static TimeSlots getTimeSlot(Date referenceDate) {

        if (referenceDate == null) {
            return TimeSlots.Unknown;
        }

        long referenceDateInterval = referenceDate.getTime();

        Date dateClose = Config.getSharedInstance().getDateClose();
        if (dateClose != null) {
            long endTimeInterval = dateClose.getTime();
            // Only a strictly later time counts; a time equal to close still goes on to the hour
            // check.
            if (referenceDateInterval > endTimeInterval) {
                return TimeSlots.Ended;
            }
        }

        TimeSlots result = TimeSlots.Unknown;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);

        // Hours 0 to 4 and 20 to 23 both give Night, and 17:30 gives Evening.
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (0 <= hour && hour < 5) {
            result = TimeSlots.Night;
        } else if (5 <= hour && hour < 12) {
            result = TimeSlots.Morning;
        } else if (12 <= hour && hour < 16) {
            result = TimeSlots.DayTime;
        } else if (16 <= hour && hour < 20) {
            result = TimeSlots.Evening;
        } else if (20 <= hour && hour < 24) {
            result = TimeSlots.Night;
        }

        return result;
    }
}
