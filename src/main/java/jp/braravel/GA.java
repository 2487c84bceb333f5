/*
 * Sends app analytics through a Google Analytics tracker kept as one shared, lazily created
 * instance. setup names the app, sets its version, then update sends a screen view carrying the
 * custom dimensions listed in the comment below, built from the shared config, the device and the
 * user's profile. The trackPage, trackEvent, trackTiming and trackSocial methods each build and
 * send one hit, adding optional fields only when given. dispatch asks Google Analytics to send
 * hits held locally.
 */
package jp.braravel;

import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.User;

public class GA {
    /**
     * code list
     * dimension1 : カテゴリ
     * dimension2 : サブカテゴリ
     * dimension3 : フェス/デバイス
     * dimension4 : デバイス
     * dimensoon5 : 性別
     * dimension6 : 出生年
     * dimension7 : 来場日
     */

    private static Tracker mTracker;
    /**
     * Synchronized so that concurrent first calls build only one tracker from the app_tracker XML
     * configuration.
     */
    synchronized public static Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics google = GoogleAnalytics.getInstance(App.getSharedInstance());
            mTracker = google.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * GA setup
     * @param applicationName app name
     */
    public static void setup(String applicationName) {
        if (DEBUG) Log.e("GA", String.format("GA.setup: %s", applicationName));
        Tracker tracker = getTracker();
        tracker.setAppName(applicationName);
        tracker.setAppVersion(BuildConfig.VERSION_NAME);
        update();
    }
    public static void update() {
        if (DEBUG) Log.e("GA", "GA.update");
        // Festival value is the config name joined directly to its year, with no separator.
        String fes = Config.getSharedInstance().getName() + Config.getSharedInstance().getYear();
        String device = Build.DEVICE;
        Tracker tracker = getTracker();
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Dimensions 3 to 7 in turn carry festival, device model, gender, birth year and attend
        // dates, as listed above.
        builder.setCustomDimension(3, fes);
        builder.setCustomDimension(4, device);
        String gender = User.genderGAString();
        builder.setCustomDimension(5, gender);
        String birthYear = User.birthYearGAString();
        builder.setCustomDimension(6, birthYear);
        String attendDates = User.attendDatesGAStrings();
        builder.setCustomDimension(7, attendDates);
        tracker.send(builder.build());
        if (DEBUG) Log.e("GA", String.format("GA.update: %s, %s, %s", gender, birthYear, attendDates));
    }
    /**
     * The screen name is set on the shared tracker, so it also stays on hits sent afterwards until
     * changed.
     */
    public static void trackPage(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        tracker.send(builder.build());
    }
    public static void trackPage(String screenName, String subcategory, String type, String device) {
        if (DEBUG) Log.e("GA", String.format("GA.trackPage: %s, %s, %s, %s", screenName, subcategory, type, device));
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Dimensions 1 and 2 take subcategory and type, and the device argument goes into
        // dimension 3.
        builder.setCustomDimension(1, subcategory);
        builder.setCustomDimension(2, type);
        builder.setCustomDimension(3, device);
        tracker.send(builder.build());
    }
    public static void trackEvent(String category, String action, String label, Long value) {
        if (DEBUG) Log.e("GA", String.format("GA.trackEvent: %s, %s, %s, %d", category, action, label, value));
        Tracker tracker = getTracker();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        // Label and value are added only when non-null, so events may carry category and action
        // alone.
        if (label != null) builder.setLabel(label);
        if (value != null) builder.setValue(value);
        tracker.send(builder.build());
    }
    public static void trackTiming(String category, Long interval, String name, String label) {
        Tracker tracker = getTracker();
        // interval is unboxed for setValue, so it must not be null; name and label are optional.
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(interval);
        if (name != null) builder.setVariable(name);
        if (label != null) builder.setLabel(label);
        tracker.send(builder.build());
    }
    public static void trackSocial(String network, String action, String target) {
        Tracker tracker = getTracker();
        HitBuilders.SocialBuilder builder = new HitBuilders.SocialBuilder()
                .setNetwork(network)
                .setAction(action)
                .setTarget(target);
        tracker.send(builder.build());
    }
    public static void dispatch() {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(App.getSharedInstance());
        ga.dispatchLocalHits();
    }


    /**
     * When true, the tracking methods log their arguments at error level under the tag GA.
     */
    private static boolean DEBUG = false;
}
