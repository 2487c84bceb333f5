/*
 * Realm record naming an area map image by code and filename. getImage loads the bitmap through
 * FileLoader from a fixed relative directory.
 */
package jp.ro69.rockinon.db;

import android.content.Context;
import android.graphics.Bitmap;

import io.realm.AreaMapRealmProxyInterface;
import io.realm.RealmObject;

import jp.ro69.rockinon.utility.FileLoader;

public class AreaMap extends RealmObject implements AreaMapRealmProxyInterface {
    private int code;
    private String filename;

    /**
     * Static, so Realm does not store it. It is joined to the filename; for example, "a.png"
     * becomes "data/image/areamap/a.png".
     */
    private static final String directoryName = "data/image/areamap/";

    public int getCode() {
        return realmGet$code();
    }
    public void setCode(int code) {
        realmSet$code(code);
    }

    public String getFilename() {
        return realmGet$filename();
    }
    public void setFilename(String filename) {
        realmSet$filename(filename);
    }

    public static Bitmap getImage(Context ctx, AreaMap map) {
        // Whatever FileLoader returns for that path is passed back unchanged.
        Bitmap bmp = FileLoader.getBitmap(ctx, directoryName + map.getFilename());
        return bmp;
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }
}
