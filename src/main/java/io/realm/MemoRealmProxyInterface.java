/*
 * Accessor pairs for a memo: a String id, int date, start, end and minutes values, and the memo
 * text; the int fields cannot be null.
 */
package io.realm;

public interface MemoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$date();
    public void realmSet$date(int value);
    public int realmGet$start();
    public void realmSet$start(int value);
    public int realmGet$end();
    public void realmSet$end(int value);
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
