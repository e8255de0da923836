// Stands in for io.realm.internal.RealmObjectProxy (Realm Java 3.x): the interface of Realm's generated
// proxy classes. The stand-in makes no proxies, so the model classes' instanceof checks never pass.
package io.realm.internal;

/**
 * Declares only the inject method. The library's interface also declares realmGet$proxyState.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
