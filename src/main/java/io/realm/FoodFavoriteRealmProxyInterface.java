/*
 * Realm getter and setter pairs for a favorite entry: an int code and areaCode plus a
 * java.util.Date createAt value.
 */
package io.realm;

import java.util.Date;

public interface FoodFavoriteRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public int realmGet$areaCode();
    public void realmSet$areaCode(int value);
    public Date realmGet$createAt();
    public void realmSet$createAt(Date value);
}
