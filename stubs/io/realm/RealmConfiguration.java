// Stand-in for Realm's RealmConfiguration (Realm 2.x API), part of the in-memory Realm in stubs/.
// A configuration names one store: the file path it would have, under the app's files dir. The
// store keeps no schema, so schema version and migration are accepted and not used.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final File dir;

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, "default.realm").getAbsolutePath());
        }
    }
}
