// Stands in for io.realm.Sort (Realm Java 3.x): the order of a sorted result.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
