package app.chat.store;

import io.realm.internal.SharedRealm;

/**
 * The given RealmThreadLocals must also be a RealmContext, since it is cast to one when a change
 * is forwarded.
 */
public class RealmRefreshListener implements SharedRealm.c_2 {

    public final RealmThreadLocals threadLocals;

    public RealmRefreshListener(RealmThreadLocals threadLocals) {
        this.threadLocals = threadLocals;
    }

    // Passes the change on to the owning realm's instance cache, if it has one.
    @Override
    public void a(long version) {
        if (RealmThreadLocals.getInstanceCache(threadLocals) != null) {
            RealmThreadLocals.getInstanceCache(threadLocals).notifyChange((RealmContext) threadLocals);
        }
    }
}
