/*
 * Realm record for a food map picture, holding a code, a file name and an all flag. getImage loads
 * the file from the foodsmap data directory through FileLoader.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.RealmObject;

import jp.ro69.rockinon.utility.FileLoader;

public class FoodMap extends RealmObject {

    private int code;

    private String filename;

    private boolean all;

    private static final String directoryName = "data/image/foodsmap/";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean getAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    /**
     * Expects a non-null map. The result is whatever FileLoader returns for the relative path
     * built from directoryName plus the file name.
     */
    public static Bitmap getImage(Context ctx, FoodMap map) {
        Bitmap bmp = FileLoader.getBitmap(ctx, directoryName + map.getFilename());
        return bmp;
    }

}
