/*
 * Realm accessor pair for a model holding a single int code.
 */
package io.realm;

public interface CodeRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
}
