/*
 * Carries a Time across an Android Parcel. writeToParcel stores hour and then minute as two ints,
 * and the Parcel constructor reads them back in that same order into a new Time, so both sides
 * must change together. Android calls CREATOR to rebuild the wrapper, and getParcel returns the
 * wrapped Time.
 */
package jp.ro69.rockinon.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Time$$Parcelable implements Parcelable, ParcelWrapper<Time> {

    public static final Creator CREATOR = new Creator();
    private Time time;

    //////////////////////////////////////////////////////// Constructor
    public Time$$Parcelable(Parcel parcel) {
        // new Time() first fills in the configured first-day start, which the next two reads
        // overwrite.
        time = new Time();
        time.hour = parcel.readInt();
        time.minute = parcel.readInt();
    }

    public Time$$Parcelable(Time time) {
        this.time = time;
    }

    //////////////////////////////////////////////////////// Method of Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(time.hour);
        parcel.writeInt(time.minute);
    }

    //////////////////////////////////////////////////////// Method of ParcelWrapper
    @Override
    public Time getParcel() {
        return time;
    }

    //////////////////////////////////////////////////////// Subclass
    private static final class Creator implements Parcelable.Creator<Time$$Parcelable> {
        @Override
        public Time$$Parcelable createFromParcel(Parcel parcel) {
            return new Time$$Parcelable(parcel);
        }

        @Override
        public Time$$Parcelable[] newArray(int i) {
            return new Time$$Parcelable[i];
        }
    }
}
