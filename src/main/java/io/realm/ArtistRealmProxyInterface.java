/*
 * Declares one getter and setter pair per persisted property of an artist record, using the
 * realmGet$/realmSet$ naming that Realm uses to route field access through its managed proxy
 * objects. Ints, strings and a boolean are read and set directly, while two properties hold lists
 * of linked objects.
 */
package io.realm;

import jp.ro69.rockinon.db.ArtistSchedule;
import jp.ro69.rockinon.db.ArtistSpecialActLink;

public interface ArtistRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$ruby();
    public void realmSet$ruby(String value);
    public int realmGet$code();
    public void realmSet$code(int value);
    public int realmGet$linkCode();
    public void realmSet$linkCode(int value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$urlString();
    public void realmSet$urlString(String value);
    public String realmGet$specialName();
    public void realmSet$specialName(String value);
    public String realmGet$specialText();
    public void realmSet$specialText(String value);
    public String realmGet$specialFilename();
    public void realmSet$specialFilename(String value);
    /**
     * A RealmList property models a to-many relationship, here to ArtistSpecialActLink objects;
     * the dates pair below does the same for ArtistSchedule objects.
     */
    public RealmList<ArtistSpecialActLink> realmGet$specialLinks();
    public void realmSet$specialLinks(RealmList<ArtistSpecialActLink> value);
    public RealmList<ArtistSchedule> realmGet$dates();
    public void realmSet$dates(RealmList<ArtistSchedule> value);
    public boolean realmGet$display();
    public void realmSet$display(boolean value);
}
