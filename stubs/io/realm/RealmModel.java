// Stand-in for Realm's RealmModel (Realm 2.x API), part of the in-memory Realm in stubs/.
package io.realm;

public interface RealmModel {
}
