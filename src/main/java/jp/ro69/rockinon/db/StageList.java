/*
 * Queries Realm for Stage records by primary code: get returns the matching stage or null, and
 * contains reports whether one exists.
 */
package jp.ro69.rockinon.db;

import io.realm.Realm;

public class StageList {

    public static Stage get(Realm realm, int code) {
        return realm.where(Stage.class).equalTo("code", code).findFirst();
    }

    public static boolean contains(Realm realm, int code) {
        return realm.where(Stage.class).equalTo("code", code).count() > 0;
    }
}
