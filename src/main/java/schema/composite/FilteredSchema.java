package schema.composite;

import app.chat.store.A;
import app.chat.store.D;
import app.chat.store.G;
import c.a.a.c_2;
import c.a.a.p;
import c.a.a.q;
import c.a.a.r;
import app.chat.store.s;

import io.realm.internal.SharedRealm;
import io.realm.internal.Util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decorator to limit the available classes in a module.
 */
public class FilteredSchema extends q {

    public final q delegate;
    public final Set<Class<? extends A>> allowedClasses;

    public FilteredSchema(q delegate, Collection<Class<? extends A>> allowedClasses) {
        this.delegate = delegate;
        HashSet<Class<? extends A>> set = new HashSet<>();
        if (delegate != null) {
            // Only add classes actually in our delegate
            Set<Class<? extends A>> underlyingClasses = delegate.pm();
            for (Class<? extends A> clazz : allowedClasses) {
                if (underlyingClasses.contains(clazz)) {
                    set.add(clazz);
                }
            }
        }
        this.allowedClasses = Collections.unmodifiableSet(set);
    }

    @Override
    public D a(Class<? extends A> clazz, G realmSchema) {
        checkIncluded(clazz);
        return delegate.a(clazz, realmSchema);
    }

    @Override
    public String h(Class<? extends A> clazz) {
        checkIncluded(clazz);
        return delegate.h(clazz);
    }

    public final void checkIncluded(Class<? extends A> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Set<Class<? extends A>> pm() {
        return allowedClasses;
    }

    @Override
    public boolean qm() {
        return (delegate == null) || delegate.qm();
    }

    @Override
    public c_2 a(Class<? extends A> clazz, SharedRealm sharedRealm, boolean immutable) {
        checkIncluded(clazz);
        return delegate.a(clazz, sharedRealm, immutable);
    }

    @Override
    public <E extends A> E a(Class<E> clazz, Object baseRealm, r row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIncluded(clazz);
        return delegate.a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends A> E a(s dbase, E obj, boolean update, Map<A, p> cache) {
        //noinspection unchecked
        Class<E> clazz = (Class<E>) Util.k(obj.getClass());
        checkIncluded(clazz);
        return delegate.a(dbase, obj, update, cache);
    }

    @Override
    public void a(s realm, A object, Map<A, Long> cache) {
        //noinspection unchecked
        Class<A> clazz = (Class<A>) Util.k(object.getClass());
        checkIncluded(clazz);
        delegate.a(realm, object, cache);
    }

    @Override
    public void a(s realm, Collection<? extends A> objects) {
        //noinspection unchecked
        Class<A> clazz = (Class<A>) Util.k(objects.iterator().next().getClass());
        checkIncluded(clazz);
        delegate.a(realm, objects);
    }
}
