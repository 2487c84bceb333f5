package io.realm;

/**
 * Accessor pairs for the area map model's code and filename.
 */
public interface AreaMapRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
}
