package com.lorbetia.android.complaints.buglog;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ComplaintsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Realm.init has to run before the builder below, which relies on the initialized Realm.
        Realm.init(this);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("complaints.realm");
        builder.schemaVersion(1L);
        RealmConfiguration realmConfig = builder.build();
        // The default configuration is set before the LeakCanary checks, so it exists even when onCreate
        // returns early.
        Realm.setDefaultConfiguration(realmConfig);

        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        LeakCanary.install(this);
    }
}
