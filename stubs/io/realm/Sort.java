// Stand-in for Realm's Sort (Realm 2.x API), part of the in-memory Realm in stubs/.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
