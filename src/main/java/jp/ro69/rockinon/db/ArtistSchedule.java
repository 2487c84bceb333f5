/*
 * Realm record pairing an artist code with one integer date on which that artist appears; Artist
 * keeps a list of these in its dates field.
 */
package jp.ro69.rockinon.db;

import io.realm.ArtistScheduleRealmProxyInterface;
import io.realm.RealmObject;

public class ArtistSchedule extends RealmObject implements ArtistScheduleRealmProxyInterface {
    private int artistCode;
    private int date;

    /**
     * No-argument constructor, which Realm needs to create instances.
     */
    public ArtistSchedule() {
        super();
    }

    /**
     * Sets only the date; artistCode stays 0 until setArtistCode is called.
     */
    public ArtistSchedule(int date) {
        super();
        this.date = date;
    }

    public int getArtistCode() {
        return realmGet$artistCode();
    }

    public void setArtistCode(int code) {
        realmSet$artistCode(code);
    }

    public int getDate() {
        return realmGet$date();
    }

    public void setDate(int date) {
        realmSet$date(date);
    }

    @Override
    public int realmGet$artistCode() {
        return artistCode;
    }

    @Override
    public int realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$artistCode(int artistCode) {
        this.artistCode = artistCode;
    }

    @Override
    public void realmSet$date(int date) {
        this.date = date;
    }
}
