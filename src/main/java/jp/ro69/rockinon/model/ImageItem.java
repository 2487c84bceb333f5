/*
 * Holds three immutable strings and carries them between activities as a Parcelable.
 */
package jp.ro69.rockinon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of ImagesActivity: a title, a description and the FileLoader key of its image.
 */
public class ImageItem implements Parcelable {
    private final String title;
    private final String description;
    private final String imageKey;

    public ImageItem(String title, String description, String imageKey) {
        this.title = title;
        this.description = description;
        this.imageKey = imageKey;
    }

    public String getDescription() {
        return description;
    }

    public String getImageKey() {
        return imageKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: title, description, then
        // imageKey.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageKey);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            // Java evaluates constructor arguments from left to right, so the three reads fill
            // title, description and imageKey in the order they were written.
            return new ImageItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
