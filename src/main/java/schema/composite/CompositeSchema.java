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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Internal class for creating a combined schema consisting of multiple modules.
 * This allows us to have multiple modules into a single Realm.
 */
public class CompositeSchema extends q {

    public final Map<Class<? extends A>, q> modelMap;

    public CompositeSchema(q... schemas) {
        Map<Class<? extends A>, q> map = new HashMap<>();
        if (schemas != null) {
            for (q mediator : schemas) {
                for (Class<? extends A> clazz : mediator.pm()) {
                    map.put(clazz, mediator);
                }
            }
        }
        modelMap = Collections.unmodifiableMap(map);
    }

    @Override
    public D a(Class<? extends A> clazz, G realmSchema) {
        return schemaFor(clazz).a(clazz, realmSchema);
    }

    @Override
    public String h(Class<? extends A> clazz) {
        return schemaFor(clazz).h(clazz);
    }

    public final q schemaFor(Class<? extends A> clazz) {
        q mediator = modelMap.get(clazz);
        if (mediator != null) {
            return mediator;
        } else {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Set<Class<? extends A>> pm() {
        return modelMap.keySet();
    }

    @Override
    public boolean qm() {
        for (Map.Entry<Class<? extends A>, q> entry : modelMap.entrySet()) {
            if (!entry.getValue().qm()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public c_2 a(Class<? extends A> clazz, SharedRealm sharedRealm, boolean immutable) {
        return schemaFor(clazz).a(clazz, sharedRealm, immutable);
    }

    @Override
    public <E extends A> E a(Class<E> clazz, Object baseRealm, r row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        return schemaFor(clazz).a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends A> E a(s dbase, E obj, boolean update, Map<A, p> cache) {
        //noinspection unchecked
        Class<E> clazz = (Class<E>) Util.k(obj.getClass());
        return schemaFor(clazz).a(dbase, obj, update, cache);
    }

    @Override
    public void a(s realm, A obj, Map<A, Long> cache) {
        //noinspection unchecked
        Class<A> clazz = (Class<A>) Util.k(obj.getClass());
        schemaFor(clazz).a(realm, obj, cache);
    }

    @Override
    public void a(s realm, Collection<? extends A> objects) {
        //noinspection unchecked
        Class<A> clazz = (Class<A>) Util.k(Util.k(objects.iterator().next().getClass()));
        schemaFor(clazz).a(realm, objects);
    }
}
