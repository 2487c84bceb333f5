/*
 * Lazily created singleton that reads area maps from /data/json/areamap.json into Realm through
 * BasedList.transactionContents and lists the image paths of the stored AreaMap rows.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;

import java.util.ArrayList;

import jp.ro69.rockinon.db.AreaMap;

public class AreaMapList extends BasedList {

    private static AreaMapList instance = null;

    public static AreaMapList getSharedInstance() {
        if (instance == null) {
            instance = new AreaMapList();
        }
        return instance;
    }

    private AreaMapList() {
        super();
    }

    @Override
    public String getContentKey() {
        return "/data/json/areamap.json";
    }

    @Override
    public boolean transaction(Context context, Object json) {
        return BasedList.transactionContents(context, json, AreaMap.class);
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> keys = new ArrayList<>();
        for (AreaMap areaMap : realm.where(AreaMap.class).findAll()) {
            // Paths are relative with no leading slash, so a filename a.png gives
            // data/image/areamap/a.png, and no rows gives an empty array.
            keys.add("data/image/areamap/" + areaMap.getFilename());
        }
        String[] list = new String[keys.size()];
        return keys.toArray(list);
    }
}
