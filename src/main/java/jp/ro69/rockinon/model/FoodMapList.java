/*
 * Singleton list for the food map. It names its JSON content path, stores the parsed content as
 * FoodMap records through the shared BasedList transaction, and lists one image path for each
 * stored FoodMap row.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import jp.ro69.rockinon.db.FoodMap;

public class FoodMapList extends BasedList {
    private static FoodMapList instance = null;
    public static FoodMapList getSharedInstance() {
        if (instance == null) {
            instance = new FoodMapList();
        }
        return instance;
    }
    private FoodMapList() {}

    @Override
    public String getContentKey() {
        return "/data/json/foodsmap.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        return BasedList.transactionContents(context, object, FoodMap.class);
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> targets = new ArrayList<String>();
        RealmResults<FoodMap> table = realm.where(FoodMap.class).findAll();
        for (FoodMap model : table) {
            // These paths are relative, without the leading slash the content key has, and each
            // row adds exactly one path.
            targets.add("data/image/foodsmap/" + model.getFilename());
        }
        return targets.toArray(new String[targets.size()]);
    }
}
