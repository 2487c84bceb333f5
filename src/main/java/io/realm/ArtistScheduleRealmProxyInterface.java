/*
 * Realm getter and setter pairs for a schedule entry's two int fields.
 */
package io.realm;

public interface ArtistScheduleRealmProxyInterface {
    public int realmGet$date();
    public void realmSet$date(int value);
    public int realmGet$artistCode();
    public void realmSet$artistCode(int value);
}
