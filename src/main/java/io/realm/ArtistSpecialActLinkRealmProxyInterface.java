/*
 * Realm getter and setter pairs for a special-act link record: an int code plus name and urlString
 * text.
 */
package io.realm;

public interface ArtistSpecialActLinkRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$urlString();
    public void realmSet$urlString(String value);
}
