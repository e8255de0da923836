// Stands in for io.realm.RealmQuery (Realm Java 3.x): equality conditions joined by AND, or() between
// AND-groups, beginGroup/endGroup as brackets, evaluated over the in-memory rows of the stand-in Realm.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    interface Condition {
        boolean test(Object row);
    }

    /** Alternatives (separated by or()), each a list of conditions that must all hold. */
    static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        void add(Condition condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> all : alternatives) {
                boolean holds = true;
                for (Condition condition : all) {
                    if (!condition.test(row)) {
                        holds = false;
                        break;
                    }
                }
                if (holds) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        groups.peek().add(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> equal(final String fieldName, final Object value) {
        groups.peek().add(new Condition() {
            @Override
            public boolean test(Object row) {
                // A field name is looked up only here, when a row is tested. An unknown field in a
                // query over an empty table therefore raises nothing, while the library rejects it
                // in equalTo.
                Object field = Realm.valueOf(row, fieldName);
                // A value of the wrong type for the field simply never matches, where the library
                // rejects it when the condition is added.
                return field == null ? value == null : field.equals(value);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        Group root = groups.getLast();
        List<E> found = new ArrayList<>();
        for (Object row : realm.store.rows(clazz)) {
            if (root.test(row)) {
                found.add((E) row);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public RealmResults<E> distinct(String fieldName) {
        return findAll().distinct(fieldName);
    }
}
