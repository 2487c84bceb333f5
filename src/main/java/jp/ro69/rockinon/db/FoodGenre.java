/*
 * Realm record for a food genre, keyed by code, with a sort order and a display name.
 * FoodShop.getGenreTitles looks genres up by code to build a shop's joined genre label.
 */
package jp.ro69.rockinon.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FoodGenre extends RealmObject {

    @PrimaryKey
    private int code;

    private int order;

    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
