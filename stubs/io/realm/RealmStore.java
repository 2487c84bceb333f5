// Part of the in-memory Realm stand-in in stubs/ (no served Realm runs on a desktop JVM): one
// store per configuration path, shared by every Realm instance opened on it in the process.
// Rows are the model objects themselves; a write transaction holds the store's lock and keeps
// the undo steps that cancelTransaction replays.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> stores = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    final List<Realm> instances = new ArrayList<>();
    final ReentrantLock writeLock = new ReentrantLock();
    private Deque<Runnable> undo;
    long version;

    static synchronized RealmStore get(String path) {
        RealmStore store = stores.get(path);
        if (store == null) {
            store = new RealmStore();
            stores.put(path, store);
        }
        return store;
    }

    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    synchronized boolean isEmpty() {
        for (List<RealmModel> rows : tables.values()) {
            if (!rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        undo = new ArrayDeque<>();
    }

    void commit() {
        checkInTransaction();
        undo = null;
        synchronized (this) {
            version++;
        }
        writeLock.unlock();
        notifyListeners();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            while (!undo.isEmpty()) {
                undo.pop().run();
            }
            version++;
        }
        undo = null;
        writeLock.unlock();
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void notifyListeners() {
        List<Realm> open;
        synchronized (this) {
            open = new ArrayList<>(instances);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (Realm realm : open) {
            // Every open instance's listeners are posted to the main looper, whatever thread
            // opened that instance; Realm delivers each instance's notifications on that
            // instance's own looper thread.
            handler.post(realm::notifyListeners);
        }
    }

    /** Adds the object, and the unmanaged objects that its lists and links hold, to their tables. */
    synchronized void add(RealmObject object, boolean checkPrimaryKey) {
        checkInTransaction();
        if (object.store == this) {
            return;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        if (checkPrimaryKey && key != null) {
            Object value = read(key, object);
            for (RealmModel row : table(clazz)) {
                if (RealmQuery.same(read(key, row), value)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
        }
        final List<RealmModel> rows = table(clazz);
        rows.add(object);
        object.store = this;
        undo.push(() -> {
            rows.remove(object);
            object.store = null;
        });
        version++;
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                if (value == null) {
                    write(field, object, value = new RealmList<>());
                }
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject) {
                        add((RealmObject) element, checkPrimaryKey);
                    }
                }
            } else if (value instanceof RealmObject) {
                add((RealmObject) value, checkPrimaryKey);
            }
        }
    }

    /** Removes the object from its table and from every list that holds it. */
    synchronized void remove(RealmObject object) {
        checkInTransaction();
        final List<RealmModel> rows = table(object.getClass());
        final int index = rows.indexOf(object);
        if (index < 0) {
            return;
        }
        rows.remove(index);
        object.store = null;
        undo.push(() -> {
            rows.add(index, object);
            object.store = this;
        });
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) {
                for (Field field : fields(row.getClass())) {
                    if (!RealmList.class.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    final RealmList<?> list = (RealmList<?>) read(field, row);
                    for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                        if (list.get(i) == object) {
                            list.remove(i);
                            final int at = i;
                            undo.push(() -> insert(list, at, object));
                        }
                    }
                }
            }
        }
        version++;
    }

    @SuppressWarnings("unchecked")
    private static void insert(RealmList<?> list, int index, RealmObject object) {
        ((List<Object>) list).add(index, object);
    }

    synchronized void clear(Class<?> clazz) {
        // On an empty table no row is removed, so no transaction check runs and this returns
        // quietly, unlike Realm, where delete(Class) outside a transaction throws
        // IllegalStateException.
        for (RealmModel row : new ArrayList<>(table(clazz))) {
            remove((RealmObject) row);
        }
    }

    /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (fieldCache) {
            List<Field> fields = fieldCache.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                            continue;
                        }
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
                fieldCache.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field not found: " + clazz.getSimpleName() + "." + name);
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
