/*
 * Lazily created singleton annotation list for artists, read from artistsAnnotation.json, which
 * tells ArtistFragment to redraw after an update.
 */
package jp.ro69.rockinon.model;

import jp.ro69.rockinon.fragment.ArtistFragment;
import jp.braravel.NotificationCenter;

public class ArtistAnnotationList extends AnnotationList {
    private static ArtistAnnotationList instance = null;

    public static ArtistAnnotationList getSharedInstance() {
        if (instance == null) {
            instance = new ArtistAnnotationList();
        }
        return instance;
    }

    private ArtistAnnotationList() {
        super();
    }

    @Override
    public String getContentKey() {
        return "/data/json/artistsAnnotation.json";
    }

    @Override
    public void finalizeUpdate(RefreshTypes refreshTypes) {
        // Only the Update refresh type posts the notification, with this list as sender and no
        // extra data; other types do nothing.
        if (refreshTypes == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(ArtistFragment.updateDisplayNotificationName, this, null);
        }
    }
}
