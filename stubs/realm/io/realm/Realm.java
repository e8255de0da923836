// Stands in for io.realm.Realm (Realm Java 3.x), whose storage engine is native and cannot run on the JVM.
// Only the members the app calls. The rows live in memory, one store per configuration path, shared by
// every thread; queries hand back the stored objects themselves, so changing one changes the store.
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The instance keeps only its shared store, so any number of instances for one path see and change
 * the same rows.
 */
public class Realm {

    static Context context;
    static RealmConfiguration defaultConfiguration;
    static final Map<String, Store> stores = new HashMap<>();

    /** The rows of one database file: one list per model class, and the write lock. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();

        synchronized List<Object> rows(Class<?> type) {
            return new ArrayList<>(table(type));
        }

        synchronized void add(Object row) {
            table(row.getClass()).add(row);
        }

        synchronized void remove(Class<?> type, List<?> rows) {
            List<Object> table = table(type);
            for (Object row : rows) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == row) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }

        private List<Object> table(Class<?> type) {
            List<Object> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(type, table);
            }
            return table;
        }
    }

    final Store store;

    Realm(RealmConfiguration configuration) {
        synchronized (stores) {
            Store found = stores.get(configuration.getPath());
            if (found == null) {
                found = new Store();
                stores.put(configuration.getPath(), found);
            }
            this.store = found;
        }
    }

    /**
     * Only records the context. The library's init also sets a default configuration, so here
     * getDefaultInstance throws until setDefaultConfiguration is called.
     */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static synchronized File directory() {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        // Only releases the lock: nothing is persisted and no change listeners are notified.
        store.writeLock.unlock();
    }

    /** Stores a copy of the object and returns that copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Unlike the library, no open transaction is required, and the copy is shallow. Linked
        // objects are shared rather than stored, and a duplicate primary key is not rejected.
        E copy = copyOf(object);
        store.add(copy);
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    /**
     * Empty, so the instance stays usable after close, where the library throws on later use.
     */
    public void close() {
    }

    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            E copy = (E) object.getClass().getConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    static Object valueOf(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + row.getClass().getSimpleName());
    }
}
