// Stand-in for Realm's RealmMigration (Realm 2.x API), part of the in-memory Realm in stubs/.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
