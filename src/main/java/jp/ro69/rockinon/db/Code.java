/*
 * Realm object that wraps a single int code, so a bare number can be stored as a record.
 */
package jp.ro69.rockinon.db;

import io.realm.CodeRealmProxyInterface;
import io.realm.RealmObject;

public class Code extends RealmObject implements CodeRealmProxyInterface {
    private int code;

    /**
     * Realm needs this no-argument constructor; the int form presets the code.
     */
    public Code() {
        super();
    }

    public Code(int code) {
        super();
        this.code = code;
    }

    public int getCode() {
        return realmGet$code();
    }

    public void setCode(int code) {
        realmSet$code(code);
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }
}
