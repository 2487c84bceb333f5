/*
 * Realm row pairing a shop code and shop order with one genre code. It has no primary key, so
 * identical pairs can be stored more than once. FoodShop keeps a list of these rows in
 * genresOfShop.
 */
package jp.ro69.rockinon.db;

import io.realm.RealmObject;

public class FoodGenreOfShop extends RealmObject {

    private int shopCode;

    private int shopOrder;

    private int genreCode;

    /**
     * Public no-argument constructor, which Realm needs to create instances of model classes.
     */
    public FoodGenreOfShop() {
    }

    public int getShopCode() {
        return shopCode;
    }

    public void setShopCode(int shopCode) {
        this.shopCode = shopCode;
    }

    public int getShopOrder() {
        return shopOrder;
    }

    public void setShopOrder(int shopOrder) {
        this.shopOrder = shopOrder;
    }

    public int getGenreCode() {
        return genreCode;
    }

    public void setGenreCode(int genreCode) {
        this.genreCode = genreCode;
    }

}
