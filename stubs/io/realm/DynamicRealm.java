// Stand-in for Realm's DynamicRealm (Realm 2.x API): only the type that RealmMigration names.
// The in-memory Realm in stubs/ keeps no schema on disk, so no migration ever runs.
package io.realm;

public class DynamicRealm {
}
