/*
 * Singleton list for food shops. It names its JSON content path and stores the parsed content as
 * FoodShop records. After an update finishes, it posts the foods display notification so the foods
 * screen can redraw.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.fragment.FoodsFragment;
import jp.braravel.NotificationCenter;

public class FoodShopList extends BasedList  {
    private static FoodShopList instance = null;
    public static FoodShopList getSharedInstance() {
        if (instance == null) {
            instance = new FoodShopList();
        }
        return instance;
    }
    private FoodShopList() {}

    @Override
    public String getContentKey() {
        return "/data/json/foodshops.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        return BasedList.transactionContents(context, object, FoodShop.class);
    }

    @Override
    public void finalizeUpdate(RefreshTypes type) {
        // The base handling runs first, and the display notification is posted only for Update,
        // with a null sender.
        super.finalizeUpdate(type);
        if (type == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(FoodsFragment.updateDisplayNotificationName, null, null);
        }
    }

}
