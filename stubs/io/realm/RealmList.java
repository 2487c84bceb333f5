// Stand-in for Realm's RealmList (Realm 2.x API), part of the in-memory Realm in stubs/.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    public E last() {
        return get(size() - 1);
    }

    int changes() {
        return modCount;
    }
}
