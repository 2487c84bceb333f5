// Stand-in for Realm's RealmResults (Realm 2.x API), part of the in-memory Realm in stubs/.
// Results stay live: they run their query again whenever the store (or list) has changed.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> rows() {
        long now = query.version();
        if (rows == null || now != version) {
            List<E> fresh = query.evaluate();
            if (sortField != null) {
                final String field = sortField;
                final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
                Collections.sort(fresh, new Comparator<E>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public int compare(E a, E b) {
                        Comparable<Object> x = (Comparable<Object>) RealmStore.read(RealmStore.field(a.getClass(), field), a);
                        Object y = RealmStore.read(RealmStore.field(b.getClass(), field), b);
                        int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                        return sign * c;
                    }
                });
            }
            rows = fresh;
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so deleting while iterating skips none. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }

    /** Sorts these results by the field, and keeps them sorted as they change. */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public synchronized RealmResults<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        this.rows = null;
        return this;
    }
}
