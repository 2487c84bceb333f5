/*
 * Realm-stored favorite marks keyed by code, each stamped with the time it was first added. add
 * and remove create or delete managed objects, so they must run inside a Realm write transaction.
 */
package jp.ro69.rockinon.db;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FoodFavorite extends RealmObject {

    @PrimaryKey
    private int code;

    private int areaCode;

    private Date createAt;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public static FoodFavorite get(Realm realm, int code) {
        return realm.where(FoodFavorite.class).equalTo("code", code).findFirst();
    }

    /**
     * Does nothing when a mark with this code already exists, so repeated adds keep the original
     * createAt and never duplicate the primary key.
     */
    public static void add(Realm realm, int code) {
        FoodFavorite foodFavorite = FoodFavorite.get(realm, code);
        if (foodFavorite == null) {
            foodFavorite = new FoodFavorite();
            foodFavorite.setCode(code);
            foodFavorite.setCreateAt(new Date());
            realm.copyToRealm(foodFavorite);
        }
    }

    /**
     * Does nothing when no mark exists, so removing twice is harmless.
     */
    public static void remove(Realm realm, int code) {
        FoodFavorite foodFavorite = FoodFavorite.get(realm, code);
        if (foodFavorite != null) {
            foodFavorite.deleteFromRealm();
        }
    }

}
