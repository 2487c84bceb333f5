/*
 * Models the festival days as an enum. Each constant carries a code, used for parceling and
 * lookup, and a day of month. Combined with the shared month and year constants, the day of month
 * gives the constant's Date. The formatting helpers and the Date-to-Day mappers all rely on those
 * values. getDay, inDay and withDate each hold their own day-of-month literals, so changing a day
 * means changing all three together.
 */
package jp.ro69.rockinon.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public enum Day implements Parcelable {
    First(504),
    Second(505),
    Third(506),
    Fourth(507);

    public static final int month = 5;
    public static final int year = 2017;
    /**
     * getIndex and increment step through the positions in this array, not through the codes.
     */
    public static final Day days[] = new Day[]{ First, Second, Third, };

    /**
     * These are the bounds that withDate clamps to for dates outside the festival month.
     */
    public static final Day min = First;
    public static final Day max = Third;

    /**
     * Rebuilds a Day from the int that writeToParcel wrote, so an int that matches no code gives
     * null.
     */
    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }

        @Override
        public Day createFromParcel(Parcel source) {
            Day model = Day.withCode(source.readInt());
            return model;
        }
    };

    private final int code;

    Day(int code) {
        this.code = code;
    }

    public static Day withCode(int code) {
        // Matches the codes in declaration order and returns null for any other code.
        return (code == Day.First.getCode() ? Day.First :
                (code == Day.Second.getCode() ? Day.Second :
                        (code == Day.Third.getCode() ? Day.Third :
                                (code == Day.Fourth.getCode() ? Day.Fourth : null))));
    }

    public int getCode() {
        return this.code;
    }

    public int getDay() {
        int dayNumber;
        switch (this) {
            case First:
                dayNumber = 4;
                break;
            case Second:
                dayNumber = 5;
                break;
            case Third:
                dayNumber = 6;
                break;
            case Fourth:
                dayNumber = 7;
                break;
            default:
                dayNumber = -1;
                break;
        }
        return dayNumber;
    }

    @Override
    public String toString() {
        // Uses an unpadded month and day joined by a dot, in English.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.ENGLISH);
        String weekday = dateFormat.format(this.getDate());
        return weekday;
    }

    public String getWeekdayString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("E", Locale.ENGLISH);
        String weekday = dateFormat.format(this.getDate());
        return weekday;
    }

    public String getDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d(E)", Locale.JAPANESE);
        String string = dateFormat.format(this.getDate());
        return string;
    }

    public String getShortDateString() {
        // The pattern puts the Japanese month and day characters after the numbers, with the
        // weekday in parentheses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日(E)", Locale.JAPANESE);
        String string = dateFormat.format(this.getDate());
        return string;
    }

    public int getIndex() {
        // Returns the position in days, or -1 when this constant is not in that array.
        int index = Arrays.asList(Day.days).indexOf(this);
        return index;
    }

    public Date getDate() {
        // GregorianCalendar months are zero-based, hence month - 1, and the result is midnight in
        // the default time zone.
        Date date = new GregorianCalendar(year, (month - 1), this.getDay()).getTime();
        return date;
    }

    public boolean sameDay(Date date) {
        boolean result = true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so one is added before comparing with month, and the
        // default time zone decides which day the date falls on.
        if ((cal.get(Calendar.YEAR) == year) && ((cal.get(Calendar.MONTH) + 1) == month)) {
            if (cal.get(Calendar.DAY_OF_MONTH) != this.getDay()) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean inDay(Date date) {
        boolean result = true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if ((cal.get(Calendar.YEAR) == year) && ((cal.get(Calendar.MONTH) + 1) == month)) {
            // Only these three days of month count as inside, and the same year and month checks
            // as in sameDay come first.
            switch (cal.get(Calendar.DAY_OF_MONTH)) {
                case 4: // Day.First
                case 5: // Day.Second
                case 6: // Day.Third
                    break;
                default:
                    result = false;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static Day withDate(Date date) {
        Day day = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if ((cal.get(Calendar.YEAR) == year) && ((cal.get(Calendar.MONTH) + 1) == month)) {
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            switch (dayOfMonth) {
                case 4:
                    day = First;
                    break;
                case 5:
                    day = Second;
                    break;
                case 6:
                    day = Third;
                    break;
                case 7:
                    day = Fourth;
                    break;
                default:
                    // A day of month below 4 clamps to First, and one above 7 clamps to Fourth.
                    day = (dayOfMonth < First.getDay() ? First : (Fourth.getDay() < dayOfMonth ? Fourth : Third));
                    break;
            }
        } else if (cal.get(Calendar.YEAR) == year) {
            // In the same year but a different month, earlier months clamp to min and later months
            // to max.
            day = ((cal.get(Calendar.MONTH) + 1) < month ? min : max);
        } else if (cal.get(Calendar.YEAR) < year) {
            // An earlier year gives min, and the else branch below takes any later year and gives
            // max.
            day = min;
        } else {
            day = max;
        }
        return day;
    }

    public Day increment(int val) {
        // Clamps the index into days: First.increment(5) gives min(2, 5) = 2, which is Third, and
        // First.increment(-1) gives max(0, -1) = 0, which is First.
        int idx = Math.max(0, Math.min(days.length - 1, Arrays.asList(Day.days).indexOf(this) + val));
        return Day.days[idx];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written, and CREATOR maps it back through withCode.
        dest.writeInt(this.getCode());
    }
}
