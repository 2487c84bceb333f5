/*
 * Process-wide application object that other classes reach through the static getSharedInstance().
 * At startup it refreshes Config, sets up analytics with the configured application name, picks
 * the festival type from the build flavor, and registers an AppStateNotifier for activity
 * lifecycle callbacks. It also owns an in-memory bitmap LRU cache that is measured in kilobytes.
 * An isUpdating flag is set and read through setUpdateStatus/getUpdateStatus. Everything here is
 * created in onCreate, so the getters return null or defaults until onCreate has run.
 */
package jp.ro69.rockinon;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.FestivalTypes;
import jp.braravel.AppStateNotifier;
import jp.braravel.GA;

public class App extends Application {
    static App sharedInstance;

    private boolean isUpdating = false;
    private FestivalTypes festivalTypes = FestivalTypes.UNKNOWN;
    private AppStateNotifier stateNotifier;
    private LruCache<String, Bitmap> memoryCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first instance is kept. getSharedInstance() returns null until this line has
        // run.
        if (sharedInstance == null) {
            sharedInstance = this;
        }

        Config.getSharedInstance().refresh();

        String analyticsApplicationName = Config.getSharedInstance().getAnalyticsApplicationName();
        GA.setup(analyticsApplicationName);

        // The checks run in a fixed order and the first match wins. For FLAVOR "jj_production",
        // neither "cdj" nor "rijf" matches, so the type becomes JJ. A flavor that matches none of
        // the three keeps UNKNOWN.
        if (BuildConfig.FLAVOR.toLowerCase().contains("cdj")) {
            festivalTypes = FestivalTypes.CDJ;
        } else if (BuildConfig.FLAVOR.toLowerCase().contains("rijf")) {
            festivalTypes = FestivalTypes.RIJF;
        } else if (BuildConfig.FLAVOR.toLowerCase().contains("jj")) {
            festivalTypes = FestivalTypes.JJ;
        }

        stateNotifier = new AppStateNotifier();
        registerActivityLifecycleCallbacks(stateNotifier);

        // maxMemory() is in bytes, so dividing by 1024 gives kilobytes. For a 256 MB heap that is
        // 262144 KB, and the cache limit becomes 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size is reported in kilobytes to match the units of cacheSize. Without this
                // override, LruCache counts each entry as 1, and the limit becomes a count of
                // bitmaps.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // The notifier is unregistered and cleared, so getAppStateNotifier() returns null after
        // termination.
        unregisterActivityLifecycleCallbacks(stateNotifier);
        stateNotifier = null;
    }

    public static App getSharedInstance() {
        return sharedInstance;
    }

    public void setUpdateStatus(final boolean status) {
        this.isUpdating = status;
    }

    public boolean getUpdateStatus() {
        return this.isUpdating;
    }

    public void addBitmapToMemoryCache(final String key, final Bitmap bitmap) {
        // An existing entry for the key is removed before the new bitmap is put. Either way, the
        // key then maps to the new bitmap.
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        } else {
            memoryCache.remove(key);
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(final String key) {
        return memoryCache.get(key);
    }

    public FestivalTypes getAppType() {
        return festivalTypes;
    }

    public AppStateNotifier getAppStateNotifier() {
        return stateNotifier;
    }

}
