/*
 * Realm-stored food item tied to a shop through shopCode, with static helpers that load its
 * pictures from fixed data directories through FileLoader and turn its stored price text into
 * display text. Thumbnails are looked up first, and the detail image is used when no thumbnail
 * file can be found.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.Locale;

import jp.ro69.rockinon.utility.FileLoader;

public class Food extends RealmObject {

    @PrimaryKey
    private int code;

    private int shopCode;

    private int order;

    private String name;

    private String detail;

    private String thumbnail;

    private String price;

    /**
     * Relative directory for detail images; getImage uses the detail field as the file name inside
     * it.
     */
    private static final String directoryName = "data/image/foods/detail/";

    /**
     * Relative directory for thumbnails; getThumbnail only reads from here after
     * FileLoader.existsFile confirms the file is present.
     */
    private static final String thumbnailDirectoryName = "data/image/foods/thumb/";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getShopCode() {
        return shopCode;
    }

    public void setShopCode(int shopCode) {
        this.shopCode = shopCode;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns null for a null food. A thumbnail name that is null, empty or has no file on disk
     * falls back to getImage instead, so callers still get the detail picture when one exists.
     */
    public static Bitmap getThumbnail(Context ctx, Food food) {
        if (food == null) return null;
        String filename = food.getThumbnail();
        if (filename == null || filename.isEmpty() || !FileLoader.existsFile(ctx, thumbnailDirectoryName + filename))
            return getImage(ctx, food);
        Bitmap bmp = FileLoader.getBitmap(ctx, thumbnailDirectoryName + filename);
        return bmp;
    }

    /**
     * Expects a non-null food, since there is no null check before getDetail is called.
     */
    public static Bitmap getImage(Context ctx, Food food) {
        Bitmap bmp = FileLoader.getBitmap(ctx, directoryName + food.getDetail());
        return bmp;
    }

    /**
     * Expects a non-null food. A purely numeric price such as "1500" is parsed as an int and
     * formatted with the Japanese currency format, which adds a yen sign and a thousands
     * separator.
     */
    public static String getPriceString(Food food) {
        String price = food.getPrice();
        if (price == null || price.isEmpty()) return "";
        try {
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.JAPAN);
            return nf.format(Integer.parseInt(food.getPrice()));
        } catch (Exception e) {
        }
        // Prices that are not plain integers, such as "500-800", end up here and are shown as
        // stored, except that each backslash is replaced by the yen sign U+00A5.
        if (price == null || price.isEmpty()) return "";
        return price.replace("\\", "\u00A5");
    }

}
