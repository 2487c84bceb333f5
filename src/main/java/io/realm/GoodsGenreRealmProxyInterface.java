/*
 * Accessor pairs for a goods genre; all three fields, including the boxed Integer code, may hold
 * null.
 */
package io.realm;

public interface GoodsGenreRealmProxyInterface {
    public Integer realmGet$code();
    public void realmSet$code(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
}
