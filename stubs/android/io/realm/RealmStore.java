// Part of the stand-in for Realm Java (Realm's native library can't load on a desktop JVM, and only
// Realm 10.x is served): the in-memory store behind the Realm instances of one file, per process.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the managed objects of each model class by primary key (classes without one by identity).
 * Storing copies an object field by field, as copyToRealmOrUpdate does: linked objects are stored
 * too (one object per primary key), and an object whose key is already stored overwrites the stored
 * one in place, so every link to it sees the new values.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /**
     * Held by a write transaction, and briefly by reads, so that threads see whole transactions.
     */
    final ReentrantLock lock = new ReentrantLock();
    private Thread writer;
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();

    static synchronized RealmStore of(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    void beginWrite() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        lock.lock();
        writer = Thread.currentThread();
    }

    void endWrite() {
        writer = null;
        lock.unlock();
    }

    void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> all(Class<E> clazz) {
        lock.lock();
        try {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<E>() : new ArrayList<E>((Collection<E>) (Collection<?>) table.values());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores a copy of the object (or updates the stored one with its key) and gives the managed
     * object. A managed object is kept as it is, but unmanaged objects linked to it are stored.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyOrUpdate(E object, IdentityHashMap<Object, Object> done) {
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        RealmObject source = (RealmObject) object;
        if (source.store == this) {
            done.put(object, object);
            for (Field field : fields(object.getClass())) {
                set(field, object, link(get(field, object), done));
            }
            return object;
        }
        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        Field key = primaryKey(clazz);
        Object keyValue = key == null ? new Object() : get(key, object);
        RealmObject target = key == null ? null : table.get(keyValue);
        if (target == null) {
            target = newInstance(clazz);
            target.store = this;
            table.put(keyValue, target);
        }
        done.put(object, target);
        for (Field field : fields(clazz)) {
            set(field, target, link(get(field, object), done));
        }
        return (E) target;
    }

    private Object link(Object value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyOrUpdate((RealmModel) value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element instanceof RealmModel ? copyOrUpdate((RealmModel) element, done) : element);
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /**
     * Removes the objects and, as Realm does, clears the links to them and drops them from lists.
     */
    void delete(List<? extends RealmObject> objects) {
        Set<RealmObject> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) {
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null && table.values().removeIf(it -> it == object)) {
                object.store = null;
                deleted.add(object);
            }
        }
        Set<Class<?>> classes = new HashSet<>();
        for (RealmObject object : deleted) {
            classes.add(object.getClass());
        }
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
            List<Field> links = links(table.getKey(), classes);
            if (links.isEmpty()) {
                continue;
            }
            for (RealmObject owner : table.getValue().values()) {
                for (Field field : links) {
                    Object value = get(field, owner);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    } else if (deleted.contains(value)) {
                        set(field, owner, null);
                    }
                }
            }
        }
    }

    void deleteAll(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            delete(new ArrayList<>(table.values()));
        }
    }

    /**
     * The fields of owner that can link to an object of one of the classes (directly or in a list).
     */
    private static List<Field> links(Class<?> owner, Set<Class<?>> classes) {
        List<Field> links = new ArrayList<>();
        for (Field field : fields(owner)) {
            Class<?> type = field.getType();
            if (type == RealmList.class && field.getGenericType() instanceof ParameterizedType) {
                Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                type = element instanceof Class ? (Class<?>) element : Object.class;
            }
            for (Class<?> clazz : classes) {
                if (type.isAssignableFrom(clazz)) {
                    links.add(field);
                    break;
                }
            }
        }
        return links;
    }

    /**
     * Whether the field is the primary key of the class: a condition on it looks the key up.
     */
    static boolean isPrimaryKey(Class<?> clazz, String fieldName) {
        Field key = primaryKey(clazz);
        return key != null && key.getName().equals(fieldName);
    }

    /**
     * The stored object with this primary key value, or null.
     */
    RealmObject byKey(Class<?> clazz, Object value) {
        lock.lock();
        try {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            return table == null ? null : table.get(value);
        } finally {
            lock.unlock();
        }
    }

    /**
     * A text dump of every stored object, one line each: class, then field=value.
     */
    String dump() {
        lock.lock();
        try {
            StringBuilder out = new StringBuilder();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
                for (RealmObject object : table.getValue().values()) {
                    out.append(table.getKey().getSimpleName());
                    for (Field field : fields(table.getKey())) {
                        out.append(' ').append(field.getName()).append('=').append(describe(get(field, object)));
                    }
                    out.append('\n');
                }
            }
            return out.toString();
        } finally {
            lock.unlock();
        }
    }

    private static String describe(Object value) {
        if (value instanceof RealmObject) {
            Field key = primaryKey(value.getClass());
            return value.getClass().getSimpleName() + "(" + (key == null ? "" : String.valueOf(get(key, value))) + ")";
        }
        if (value instanceof RealmList) {
            List<String> items = new ArrayList<>();
            for (Object element : (RealmList<?>) value) {
                items.add(describe(element));
            }
            return items.toString();
        }
        return String.valueOf(value);
    }

    /**
     * The values at a field path such as "chatDb.id"; a list on the way gives one value per element.
     */
    static List<Object> values(Object object, String path) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object owner : current) {
                if (owner == null) {
                    next.add(null);
                    continue;
                }
                Object value = get(field(owner.getClass(), name), owner);
                if (value instanceof RealmList) {
                    next.addAll((RealmList<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
