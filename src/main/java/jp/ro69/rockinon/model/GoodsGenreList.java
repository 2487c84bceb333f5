/*
 * Singleton list for goods genres. It names its JSON content path, stores the parsed content as
 * GoodsGenre records, and lists one image path per stored genre under the goodssize image folder.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import jp.ro69.rockinon.db.GoodsGenre;

public class GoodsGenreList extends BasedList {
    private static GoodsGenreList instance = null;
    public static GoodsGenreList getSharedInstance() {
        if (instance == null) {
            instance = new GoodsGenreList();
        }
        return instance;
    }
    private GoodsGenreList() {}

    @Override
    public String getContentKey() {
        return "/data/json/goodsgenre.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        return BasedList.transactionContents(context, object, GoodsGenre.class);
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> targets = new ArrayList<String>();
        RealmResults<GoodsGenre> table = realm.where(GoodsGenre.class).findAll();
        for (GoodsGenre model : table) {
            // Paths are relative, without the leading slash the content key has, and each
            // GoodsGenre row adds exactly one path.
            targets.add("data/image/goodssize/" + model.getFilename());
        }
        return targets.toArray(new String[targets.size()]);
    }

}
