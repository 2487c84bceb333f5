/*
 * Realm record for a food shop: its order, name, area, map number, position, genre codes, comment
 * and link. Order, areaCode, mapNumber, x and y are boxed so they can hold null. Genre codes are
 * stored as one colon-separated string that getGenreCodes parses; getGenreTitles then maps the
 * parsed codes to FoodGenre names. Other static helpers query Realm for the shop's area and foods,
 * and build an address from the area name and map number.
 */
package jp.ro69.rockinon.db;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.utility.EnclosedNumber;

public class FoodShop extends RealmObject {

    @PrimaryKey
    private int code;

    /**
     * Boxed so Realm can store null; callers must check before unboxing, as getAreaAddress does
     * for mapNumber.
     */
    private Integer order;

    private String name;

    private Integer areaCode;

    private Integer mapNumber;

    private Double x;

    private Double y;

    /**
     * Colon-separated genre codes such as "3:12:7", parsed by getGenreCodes.
     */
    private String genreCode;

    private String comment;

    private String urlString;

    private RealmList<FoodGenreOfShop> genresOfShop;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Integer areaCode) {
        this.areaCode = areaCode;
    }

    public Integer getMapNumber() {
        return mapNumber;
    }

    public void setMapNumber(Integer mapNumber) {
        this.mapNumber = mapNumber;
    }
    public Double getX() { return x; }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public String getGenreCode() {
        return genreCode;
    }

    public void setGenreCode(String genreCode) {
        this.genreCode = genreCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public RealmList<FoodGenreOfShop> getGenresOfShop() { return genresOfShop; }

    public void setGenresOfShop(RealmList<FoodGenreOfShop> genresOfShop) { this.genresOfShop = genresOfShop; }

    public static FoodArea getArea(Realm realm, int areaCode) {
        return realm.where(FoodArea.class).equalTo("code", areaCode).findFirst();
    }

    /**
     * Returns the shop's foods in ascending order field, as Realm results rather than a copied
     * list.
     */
    public static RealmResults<Food> getFoods(Realm realm, int shopCode) {
        return realm.where(Food.class)
                .equalTo("shopCode", shopCode)
                .findAllSorted("order");
    }

    /**
     * For example, "3: x :12" yields [3, 12], because entries are trimmed and entries that are
     * blank or not numbers are skipped. A null genreCode makes split throw NullPointerException.
     */
    public static List<Integer> getGenreCodes(FoodShop shop) {
        List<Integer> list = new ArrayList<>();
        String[] genreCodes = shop.getGenreCode().split(":");
        for (String genreCode : genreCodes) {
            try {
                int code = Integer.parseInt(genreCode.trim());
                list.add(code);
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }


    /**
     * Runs one Realm query per parsed code. For example, codes [3, 12] with names A and B give
     * "A／B", and an empty string when none match.
     */
    public static String getGenreTitles(Realm realm, FoodShop shop) {
        StringBuffer sb = new StringBuffer();
        // Titles are joined with a full-width slash, in the order the codes appear.
        // Codes without a genre row add neither a title nor a slash.
        for (int code : getGenreCodes(shop)) {
                    FoodGenre foodGenre = realm.where(FoodGenre.class).equalTo("code", code).findFirst();
            if (foodGenre != null && sb.length() > 0) sb.append("／");
            if (foodGenre != null) sb.append(foodGenre.getName());
        }
        return sb.toString();
    }

    /**
     * Returns "" when area is null. Otherwise it returns the area name followed by
     * EnclosedNumber's form of the shop's map number. Nothing is appended when the shop or its
     * mapNumber is null.
     */
    public static String getAreaAddress(FoodShop shop, FoodArea area) {
        if (area == null) return "";
        String mapNumber = "";
        if (shop != null && shop.getMapNumber() != null) {
            mapNumber = EnclosedNumber.convert(shop.getMapNumber());
        }
        return area.getName() + mapNumber;
    }

    /**
     * Applies the same null-safe substring test as FoodArea.isMinatoya, but to the shop name.
     */
    public static boolean isMinatoya(FoodShop foodShop){
        if (foodShop == null || foodShop.getName() == null)
            return false;
        return foodShop.getName().contains("みなと屋");
    }

}
