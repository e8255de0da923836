// Stands in for io.realm.RealmResults (Realm Java 3.x): the rows a query found, in insertion order. The
// elements are the stored objects themselves, so setting a field on one changes the stored row.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        // The list is fixed, unlike the library's auto-updating results. Later writes to the store
        // never show up here, except through deleteAllFromRealm on this same instance.
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /** Keeps the first row of each value of the field. */
    public RealmResults<E> distinct(String fieldName) {
        Set<Object> seen = new HashSet<>();
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            if (seen.add(Realm.valueOf(row, fieldName))) {
                kept.add(row);
            }
        }
        return new RealmResults<>(realm, clazz, kept);
    }

    /** A stable sort on the field; a null value comes first in ascending order. */
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.valueOf(a, fieldName);
                Comparable y = (Comparable) Realm.valueOf(b, fieldName);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.ASCENDING ? order : -order;
            }
        });
        return new RealmResults<>(realm, clazz, sorted);
    }

    /** Removes these rows from the store; the results are empty afterwards. */
    public boolean deleteAllFromRealm() {
        boolean any = !rows.isEmpty();
        // No open transaction is checked for, unlike the library, which throws outside one.
        realm.store.remove(clazz, rows);
        rows.clear();
        return any;
    }

    /** A fixed copy of the current rows (the same stored objects). */
    public RealmResults<E> createSnapshot() {
        return new RealmResults<>(realm, clazz, new ArrayList<>(rows));
    }
}
