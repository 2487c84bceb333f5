// Stand-in for Realm (Realm 2.x API): an in-memory object store with only the members this app
// calls, since no served Realm runs on a desktop JVM. Instances opened on one configuration share
// one RealmStore; change listeners run on the main looper after each commit.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Realm {
    final RealmStore store;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.get(configuration.path);
        // Each call makes a new Realm, unlike Realm, which hands back the calling thread's cached
        // instance and counts references, so here closing one instance never affects another.
        Realm realm = new Realm(store);
        synchronized (store) {
            store.instances.add(realm);
        }
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public void close() {
        closed = true;
        listeners.clear();
        synchronized (store) {
            store.instances.remove(this);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.clear(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // Adds with no primary-key check, so duplicate keys are kept; Realm 2.x throws here for a
        // class with a primary key and asks for createObject(Class, Object) instead.
        E object = newObject(clazz);
        store.add((RealmObject) object, false);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        // Returns the argument itself, now stored, where Realm returns a separate managed copy, so
        // later changes to the argument here change the stored row.
        store.add((RealmObject) object, true);
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    /** Each element becomes a row; keys name fields, nested objects and arrays fill links and lists. */
    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                store.add((RealmObject) fromJson(clazz, json.getJSONObject(i)), true);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create Json object from string", e);
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            if (!closed) {
                listener.onChange(this);
            }
        }
    }

    private static <E> E newObject(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E fromJson(Class<E> clazz, JSONObject json) throws JSONException {
        E object = newObject(clazz);
        for (Field field : RealmStore.fields(clazz)) {
            String name = field.getName();
            if (!json.has(name)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (json.isNull(name)) {
                if (type.isPrimitive()) {
                    throw new IllegalArgumentException("Field " + name + " is required but null");
                }
                value = null;
            } else if (type == int.class || type == Integer.class) {
                value = json.getInt(name);
            } else if (type == long.class || type == Long.class) {
                value = json.getLong(name);
            } else if (type == double.class || type == Double.class) {
                value = json.getDouble(name);
            } else if (type == float.class || type == Float.class) {
                value = (float) json.getDouble(name);
            } else if (type == boolean.class || type == Boolean.class) {
                value = json.getBoolean(name);
            } else if (type == String.class) {
                value = json.getString(name);
            } else if (type == Date.class) {
                value = new Date(json.getLong(name));
            } else if (RealmList.class.isAssignableFrom(type)) {
                Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = json.getJSONArray(name);
                RealmList<RealmModel> list = new RealmList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add((RealmModel) fromJson(elementType, array.getJSONObject(i)));
                }
                value = list;
            } else if (RealmModel.class.isAssignableFrom(type)) {
                value = fromJson(type, json.getJSONObject(name));
            } else {
                continue;
            }
            RealmStore.write(field, object, value);
        }
        return object;
    }
}
