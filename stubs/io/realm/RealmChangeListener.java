// Stand-in for Realm's RealmChangeListener (Realm 2.x API), part of the in-memory Realm in stubs/.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
