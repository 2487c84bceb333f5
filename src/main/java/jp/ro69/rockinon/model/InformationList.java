/*
 * Singleton annotation list for home information. It stores the base annotation fields and then
 * the notices from the same object. When an update finishes, it posts the home display
 * notification with itself as sender.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.db.Notice;
import jp.ro69.rockinon.fragment.HomeFragment;
import jp.braravel.NotificationCenter;

public class InformationList extends AnnotationList {
    private static InformationList instance = null;
    public static InformationList getSharedInstance() {
        if (instance == null) {
            instance = new InformationList();
        }
        return instance;
    }
    private InformationList() {}

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getContentKey() {
        return "/data/json/information.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        // The top-level text and url first, then the notices.
        super.transaction(context, object);
        // The base call's result is not used; the returned value comes only from storing the
        // Notice records.
        return BasedList.transactionContents(context, object, Notice.class);
    }

    @Override
    public void finalizeUpdate(RefreshTypes type) {
        // The base finalizeUpdate is not called, and the notification goes out only for Update.
        if (type == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(HomeFragment.updateDisplayNotificationName, this, null);
        }
    }
}
