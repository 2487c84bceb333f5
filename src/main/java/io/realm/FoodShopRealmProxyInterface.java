/*
 * Declares the accessor contract for a food shop record, with one realmGet$/realmSet$ pair per
 * stored field. Boxed types such as Integer and Double let the map number, order, area code and
 * coordinates hold null, while the primitive int code cannot. genresOfShop holds a RealmList of
 * linked FoodGenreOfShop objects.
 */
package io.realm;

import jp.ro69.rockinon.db.FoodGenreOfShop;

public interface FoodShopRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$genreCode();
    public void realmSet$genreCode(String value);
    public Integer realmGet$mapNumber();
    public void realmSet$mapNumber(Integer value);
    public Integer realmGet$order();
    public void realmSet$order(Integer value);
    public Integer realmGet$areaCode();
    public void realmSet$areaCode(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Double realmGet$x();
    public void realmSet$x(Double value);
    public Double realmGet$y();
    public void realmSet$y(Double value);
    public String realmGet$urlString();
    public void realmSet$urlString(String value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public RealmList<FoodGenreOfShop> realmGet$genresOfShop();
    public void realmSet$genresOfShop(RealmList<FoodGenreOfShop> value);
}
