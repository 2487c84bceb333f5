/*
 * Annotation list for goods. It names its JSON content path and, when an update finishes, posts
 * the goods display notification with itself as sender.
 */
package jp.ro69.rockinon.model;

import jp.ro69.rockinon.fragment.GoodsFragment;
import jp.braravel.NotificationCenter;

public class GoodsAnnotationList extends AnnotationList {
    private static GoodsAnnotationList instance = null;
    public static GoodsAnnotationList getSharedInstance() {
        if (instance == null) {
            instance = new GoodsAnnotationList();
        }
        return instance;
    }
    private GoodsAnnotationList() {}

    @Override
    public String getContentKey() {
        return "/data/json/goodsAnnotation.json";
    }

    @Override
    public void finalizeUpdate(RefreshTypes type) {
        // The base finalizeUpdate is not called here, and the notification goes out only for
        // Update.
        if (type == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(GoodsFragment.updateDisplayNotificationName, this, null);
        }

    }
}
