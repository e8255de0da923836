// Stands in for io.realm.RealmConfiguration (Realm Java 3.x): where a database lives; the stand-in Realm
// keeps one in-memory store per path (the files folder of the context given to Realm.init, plus the name).
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            this.directory = Realm.directory();
        }

        /**
         * Unlike the library, which throws IllegalArgumentException, this accepts an empty or null
         * name.
         */
        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /** Kept for the callers; the in-memory store has no schema to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath());
        }
    }
}
