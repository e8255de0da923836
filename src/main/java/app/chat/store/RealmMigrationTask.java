package app.chat.store;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one migration inside a single transaction. A RuntimeException cancels the transaction and
 * is rethrown.
 */
public final class RealmMigrationTask implements RealmInstanceCache.Callback {

    public final RealmConfiguration configuration;
    public final AtomicBoolean skipFlag;
    public final RealmMigration migration;
    public final RealmThreadLocals.ThreadListener listener;

    public RealmMigrationTask(RealmConfiguration configuration, AtomicBoolean skipFlag,
                                     RealmMigration migration, RealmThreadLocals.ThreadListener listener) {
        this.configuration = configuration;
        this.skipFlag = skipFlag;
        this.migration = migration;
        this.listener = listener;
    }

    @Override
    public void migrate(int oldVersion) {
        // Any nonzero oldVersion is refused before the file is checked or opened.
        if (oldVersion != 0) {
            throw new IllegalStateException("Cannot migrate a Realm file that is already open: "
                    + configuration.getPath());
        }

        // No file on disk yet: only raise the flag.
        if (!new File(configuration.getPath()).exists()) {
            skipFlag.set(true);
            return;
        }

        // Fall back to the configuration's migration when none was given.
        RealmMigration migrationToRun = migration;
        if (migrationToRun == null) {
            migrationToRun = configuration.getDefaultMigration();
        }

        MigrationRealm realm = null;
        try {
            realm = MigrationRealm.create(configuration);
            realm.beginTransaction();
            migrationToRun.migrate(realm, realm.getVersion(), configuration.getSchemaVersion());
            // Set inside the same transaction, so a failed migration leaves the stored version
            // unchanged.
            realm.setVersion(configuration.getSchemaVersion());
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            // The listener hears completion only when a MigrationRealm was created, whether the
            // migration succeeded or threw.
            if (realm != null) {
                realm.close();
                listener.onMigrationComplete();
            }
        }
    }
}
