/*
 * Registers config.json as refreshable content: after an update cycle it makes the shared Config
 * re-read the file and then notifies the screens. getSharedInstance lazily creates the single
 * instance.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.fragment.HomeFragment;
import jp.ro69.rockinon.fragment.TimetableFragment;
import jp.braravel.NotificationCenter;

public class ConfigList extends BasedList {

    private static ConfigList instance = null;

    public static ConfigList getSharedInstance() {

        if (instance == null) {
            instance = new ConfigList();
        }

        return instance;
    }

    private ConfigList() {
        super();
    }

    @Override
    public String getContentKey() {
        return "/data/json/config.json";
    }

    @Override
    public boolean transaction(Context context, Object data) {
        // Reloads the Config singleton from config.json; the passed data is not used.
        Config.getSharedInstance().refresh();
        return false;
    }

    @Override
    public void finalizeUpdate(RefreshTypes type) {
        // The timetable is told to refresh only on Update, the version check runs on Update or
        // NotChange, and the home display is updated for every type.
        if (type == RefreshTypes.Update) {
            NotificationCenter.getDefaultCenter().postNotification(TimetableFragment.needsRefreshNotificationName, this, null);
        }

        if (type == RefreshTypes.Update || type == RefreshTypes.NotChange) {
            // アプリバージョンの更新チェック
            NotificationCenter.getDefaultCenter().postNotification("MainActivityCheckApplicationVersionNotificationName", this, null);
        }

        NotificationCenter.getDefaultCenter().postNotification(HomeFragment.updateDisplayNotificationName, this, null);
    }
}
