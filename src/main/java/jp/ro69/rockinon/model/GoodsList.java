/*
 * Singleton list for goods. It names its JSON content path and stores the parsed content as Goods
 * records. After an update it posts the goods display notification. It also collects the detail
 * and thumbnail image paths that the stored rows refer to.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.fragment.GoodsFragment;
import jp.braravel.NotificationCenter;

public class GoodsList extends BasedList {
    private static GoodsList instance = null;
    public static GoodsList getSharedInstance() {
        if (instance == null) {
            instance = new GoodsList();
        }
        return instance;
    }
    private GoodsList() {}

    @Override
    public String getContentKey() {
        return "/data/json/goods.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        return BasedList.transactionContents(context, object, Goods.class);
    }

    @Override
    public void finalizeUpdate(RefreshTypes type) {
        // The base handling runs first, and the display notification is posted only for Update,
        // with a null sender.
        super.finalizeUpdate(type);
        if (type == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(GoodsFragment.updateDisplayNotificationName, null, null);
        }
    }

    @Override
    public String[] getAllImages(Realm realm) {
        ArrayList<String> targets = new ArrayList<String>();
        RealmResults<Goods> table = realm.where(Goods.class).findAll();
        for (Goods model : table) {
            // Every row adds its detail path. The thumbnail path is added only when the name is
            // non-null and non-empty, so each row yields one or two entries.
            targets.add("data/image/goods/detail/" + model.getDetail());
            String fileName = model.getThumbnail();
            if (fileName != null && !fileName.isEmpty()) {
                targets.add("data/image/goods/thumb/" + fileName);
            }
        }
        return targets.toArray(new String[targets.size()]);
    }

}
