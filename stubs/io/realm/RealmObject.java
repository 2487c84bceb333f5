// Stand-in for Realm's RealmObject (Realm 2.x API), part of the in-memory Realm in stubs/.
// A managed object is the stored object itself; store is set while it is in a table.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        store.remove(this);
    }
}
