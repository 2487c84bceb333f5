/*
 * Accessor pairs for a timetable: int code and order, a name, and two RealmLists, one of Code
 * objects holding schedule codes and one of linked Memo objects.
 */
package io.realm;

import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Memo;

public interface TimetableRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public RealmList<Code> realmGet$scheduleCodeList();
    public void realmSet$scheduleCodeList(RealmList<Code> value);
    public RealmList<Memo> realmGet$memoList();
    public void realmSet$memoList(RealmList<Memo> value);
}
