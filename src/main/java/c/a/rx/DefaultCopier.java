package c.a.rx;

import app.chat.store.A;
import app.chat.store.F;
import app.chat.store.f;
import app.chat.store.h;
import app.chat.store.s;
import app.chat.store.w;
import app.chat.store.y;

import java.util.IdentityHashMap;
import java.util.Map;

import rx.Observable;

public class DefaultCopier implements Copier {

    public ThreadLocal<ReferenceCache<F>>
            fCache = new FCacheLocal(this);
    public ThreadLocal<ReferenceCache<y>>
            yCache = new YCacheLocal(this);
    public ThreadLocal<ReferenceCache<A>>
            aCache = new ACacheLocal(this);

    @Override
    public <E extends A> Observable<E> copyObjectObservable(s database, final E object) {
        final w configuration = database.getConfiguration();
        return Observable.create(new CopyObjectOnSubscribe(this, configuration, object));
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof DefaultCopier);
    }

    @Override
    public Observable<h> copyProxyObservable(f migrationRealm, h proxyObject) {
        final w configuration = migrationRealm.getConfiguration();
        return Observable.create(new CopyResultOnSubscribe(this, configuration, proxyObject));
    }

    @Override
    public int hashCode() {
        return 37;
    }

    static class ReferenceCache<K> {
        public final Map<K, Integer> references;

        public ReferenceCache() {
            this.references = new IdentityHashMap<>();
        }
    }
}
