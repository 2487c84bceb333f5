// Stand-in for Realm's RealmQuery (Realm 2.x API), part of the in-memory Realm in stubs/.
// Conditions are joined by AND; or() starts another alternative; groups nest in parentheses.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    interface Condition {
        boolean matches(Object row);
    }

    final RealmStore store;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final Deque<List<List<Condition>>> groups = new ArrayDeque<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.list = null;
        groups.push(newGroup());
    }

    RealmQuery(RealmList<E> list) {
        this.store = null;
        this.clazz = null;
        this.list = list;
        groups.push(newGroup());
    }

    private static List<List<Condition>> newGroup() {
        List<List<Condition>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> compare(final String fieldName, final Object value) {
        // The field name is resolved only when a row is tested, so an unknown name throws during
        // evaluation and never on an empty table; Realm rejects it when the condition is added.
        return add(row -> same(RealmStore.read(field(row, fieldName), row), value));
    }

    private static Field field(Object row, String name) {
        return RealmStore.field(row.getClass(), name);
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value);
    }

    public RealmQuery<E> in(final String fieldName, final Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final List<Integer> accepted = Arrays.asList(values);
        return add(row -> {
            Object value = RealmStore.read(field(row, fieldName), row);
            for (Integer candidate : accepted) {
                if (same(value, candidate)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> or() {
        List<List<Condition>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup opening and closing not matching.");
        }
        final List<List<Condition>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    private static boolean matches(List<List<Condition>> group, Object row) {
        for (List<Condition> alternative : group) {
            boolean all = true;
            for (Condition condition : alternative) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The rows that match now, in table (or list) order. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Subgroup opening and closing not matching.");
        }
        List<?> rows;
        if (list != null) {
            rows = new ArrayList<>(list);
        } else {
            synchronized (store) {
                rows = new ArrayList<>(store.table(clazz));
            }
        }
        List<E> result = new ArrayList<>();
        for (Object row : rows) {
            if (matches(groups.peek(), row)) {
                result.add((E) row);
            }
        }
        return result;
    }

    long version() {
        return list != null ? list.changes() : store.version;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = new RealmResults<>(this);
        results.sort(fieldName, sortOrder);
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }
}
