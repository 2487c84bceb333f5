/*
 * Singleton list for foods. It names its JSON content path, stores the parsed content as Food
 * records, and collects the image paths that the stored rows refer to, detail images and
 * thumbnails alike.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import jp.ro69.rockinon.db.Food;

public class FoodsList extends BasedList {
    private static FoodsList instance = null;
    public static FoodsList getSharedInstance() {
        if (instance == null) {
            instance = new FoodsList();
        }
        return instance;
    }
    private FoodsList() {}

    @Override
    public String getContentKey() {
        return "/data/json/foods.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        return BasedList.transactionContents(context, object, Food.class);
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> targets = new ArrayList<String>();
        RealmResults<Food> table = realm.where(Food.class).findAll();
        for (Food model : table) {
            // Every row adds its detail path. The thumbnail path is added only when the name is
            // non-null and non-empty, so each row yields one or two entries.
            targets.add("data/image/foods/detail/" + model.getDetail());
            String fileName = model.getThumbnail();
            if (fileName != null && !fileName.isEmpty()) {
                targets.add("data/image/foods/thumb/" + fileName);
            }
        }
        return targets.toArray(new String[targets.size()]);
    }

}
