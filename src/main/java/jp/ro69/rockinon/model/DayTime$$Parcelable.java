/*
 * Wraps a DayTime for Android parceling. writeToParcel writes a presence flag, then hour and
 * minute when time is set, then the day as a Parcelable. The parcel constructor reads the values
 * back in exactly that order, so the two must change together. getParcel returns the wrapped
 * instance, and CREATOR builds wrappers from parcels.
 */
package jp.ro69.rockinon.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DayTime$$Parcelable implements Parcelable, ParcelWrapper<DayTime> {
    public static final DayTimeCreator CREATOR = new DayTimeCreator();
    private DayTime dayTime;

    public DayTime$$Parcelable(Parcel parcel) {
        // Starts from the no-argument DayTime, then overwrites both fields with what the parcel
        // holds.
        this.dayTime = new DayTime();

        Time time;
        // A flag of -1 marks a null time, and any other value means an hour and a minute follow.
        if (parcel.readInt() == -1) {
            time = null;
        } else {
            time = readTime(parcel);
        }
        dayTime.time = time;
        // This class's loader is passed to readParcelable so it can load the Day type.
        dayTime.day = parcel.readParcelable(DayTime$$Parcelable.class.getClassLoader());
    }

    public DayTime$$Parcelable(DayTime dayTime) {
        this.dayTime = dayTime;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (dayTime.time == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeTime(dayTime.time, parcel, flags);
        }
        parcel.writeParcelable(dayTime.day, flags);
    }

    private Time readTime(Parcel parcel) {
        Time model = new Time();
        // Hour is read before minute, matching the order in writeTime.
        model.hour = parcel.readInt();
        model.minute = parcel.readInt();
        return model;
    }

    private void writeTime(Time model, Parcel parcel, int flags) {
        parcel.writeInt(model.hour);
        parcel.writeInt(model.minute);
    }

    public int describeContents() {
        return 0;
    }

    public DayTime getParcel() {
        return dayTime;
    }

    private static final class DayTimeCreator implements Creator<DayTime$$Parcelable> {
        private DayTimeCreator() {
        }

        public DayTime$$Parcelable createFromParcel(Parcel parcel) {
            return new DayTime$$Parcelable(parcel);
        }

        public DayTime$$Parcelable[] newArray(int size) {
            return new DayTime$$Parcelable[size];
        }
    }


}
