/*
 * Accessor pairs for a photo frame: an int code and a filename.
 */
package io.realm;

public interface PhotoFrameRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
}
