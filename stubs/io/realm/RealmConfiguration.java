// Stand-in for Realm's RealmConfiguration (Realm 2.x API), part of the in-memory Realm in stubs/.
// A configuration names one store: the file path it would have, under the app's files dir.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;

    private RealmConfiguration(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private long schemaVersion;

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name).getAbsolutePath(), schemaVersion);
        }
    }
}
