/*
 * Accessor pairs for a favorited goods entry: an int code and its creation Date.
 */
package io.realm;

import java.util.Date;

public interface GoodsFavoriteRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public Date realmGet$createAt();
    public void realmSet$createAt(Date value);
}
