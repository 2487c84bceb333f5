/*
 * Realm record for one link attached to an artist's special act, holding a code, a name and a URL
 * string; Artist keeps these in its specialLinks list.
 */
package jp.ro69.rockinon.db;

import io.realm.ArtistSpecialActLinkRealmProxyInterface;
import io.realm.RealmObject;

public class ArtistSpecialActLink extends RealmObject implements ArtistSpecialActLinkRealmProxyInterface {
    private int code;
    private String name;
    private String urlString;

    /**
     * Reads the stored field named code. The getter and setter use the name artistCode, but no
     * separate field by that name exists, so both read and write code.
     */
    public int getArtistCode() {
        return realmGet$code();
    }

    public void setArtistCode(int code) {
        realmSet$code(code);
    }

    public String getName() {
        return realmGet$name();
    }
    public void setName(String name) {
        realmSet$name(name);
    }

    public String getUrlString() {
        return realmGet$urlString();
    }

    public void  setUrlString(String urlString) {
        realmSet$urlString(urlString);
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$urlString() {
        return urlString;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$urlString(String urlString) {
        this.urlString = urlString;
    }
}
