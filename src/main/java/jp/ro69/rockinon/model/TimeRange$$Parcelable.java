/*
 * Carries a TimeRange across an Android Parcel. Each nullable object is preceded by an int flag,
 * -1 for null and 1 for present. The layout is: start flag, start's time flag, that time's hour
 * and minute, start's Day as a Parcelable, then the end flag with end's hour and minute. The
 * Parcel constructor reads in exactly the write order, so any change on one side must be mirrored
 * on the other.
 */
package jp.ro69.rockinon.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TimeRange$$Parcelable implements Parcelable, ParcelWrapper<TimeRange> {

    public static final Creator CREATOR = new Creator();
    private TimeRange timeRange;

    //////////////////////////////////////////////////////// Constructor
    public TimeRange$$Parcelable(Parcel parcel) {
        timeRange = new TimeRange();
        // Only -1 means null; any other flag value is read as present.
        timeRange.start = parcel.readInt() == -1 ? null : readDayTime(parcel);
        timeRange.end = parcel.readInt() == -1 ? null : readTime(parcel);
    }

    public TimeRange$$Parcelable(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    //////////////////////////////////////////////////////// Method of Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (timeRange.start == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeDayTime(timeRange.start, parcel, i);
        }

        if (timeRange.end == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeTime(timeRange.end, parcel, i);
        }
    }

    //////////////////////////////////////////////////////// Method of Private
    private DayTime readDayTime(Parcel parcel) {
        DayTime dayTime = new DayTime();
        dayTime.time = parcel.readInt() == -1 ? null : readTime(parcel);
        // The Day is read as a Parcelable with this class's class loader; a null day written by
        // writeParcelable comes back as null.
        dayTime.day = (Day) parcel.readParcelable(TimeRange$$Parcelable.class.getClassLoader());
        return dayTime;
    }

    private Time readTime(Parcel parcel) {
        // new Time() asks Config for its default, which the hour and minute reads then overwrite.
        Time time = new Time();
        time.hour = parcel.readInt();
        time.minute = parcel.readInt();
        return time;
    }

    private void writeDayTime(DayTime dayTime, Parcel parcel, int i) {
        if (dayTime.time == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeTime(dayTime.time, parcel, i);
        }

        // Written after the time so that readDayTime, which reads the time first, stays in step.
        parcel.writeParcelable(dayTime.day, i);
    }

    private void writeTime(Time time, Parcel parcel, int i) {
        parcel.writeInt(time.hour);
        parcel.writeInt(time.minute);
    }

    //////////////////////////////////////////////////////// Method of ParcelWrapper
    @Override
    public TimeRange getParcel() {
        return timeRange;
    }

    //////////////////////////////////////////////////////// Subclass
    private static final class Creator implements Parcelable.Creator<TimeRange$$Parcelable> {
        @Override
        public TimeRange$$Parcelable createFromParcel(Parcel parcel) {
            return new TimeRange$$Parcelable(parcel);
        }

        @Override
        public TimeRange$$Parcelable[] newArray(int i) {
            return new TimeRange$$Parcelable[i];
        }
    }
}
