package c.a.rx;

import app.chat.store.A;
import app.chat.store.f;
import app.chat.store.h;
import app.chat.store.s;

import rx.Observable;

public interface Copier {

    <E extends A> Observable<E> copyObjectObservable(s database, final E object);

    Observable<h> copyProxyObservable(f migrationRealm, h proxyObject);
}
