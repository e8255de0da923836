// Stands in for io.realm.RealmObject (Realm Java 3.x): the base class of the stored model classes.
package io.realm;

/**
 * Has no members, unlike the library's class, which offers isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
