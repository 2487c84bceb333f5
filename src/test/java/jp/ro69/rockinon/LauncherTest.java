/*
 * Robolectric tests of MainActivity and the screens reached from it, driven mostly by
 * NotificationCenter posts. Before each test the "shown_attributes_screen" preference is set to
 * true, and then the activity is built. run advances the paused main looper by 600 ms so posted
 * work and short animations finish. shown returns the fragment currently in
 * R.id.fragmentContainer, and each test checks it after a notification.
 */
package jp.ro69.rockinon;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.braravel.NotificationCenter;
import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.ro69.rockinon.fragment.HomeFragment;
import jp.ro69.rockinon.fragment.TimetableFragment;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.CountDownAnimation;
import jp.ro69.rockinon.model.CountDownNewYearAnimation;
import jp.ro69.rockinon.view.HomeInformationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // commit writes synchronously, so the value is in place before the activity is built on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).edit().putBoolean("shown_attributes_screen", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run();
    }

    private void run() {
        // idleFor moves the looper clock forward and runs everything that comes due within the 600
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void homeShowsBundledInformationAndOpensNoticeUrl() {
        assertTrue(shown() instanceof HomeFragment);
        View home = shown().getView();
        assertEquals("Gates open at 9:00 every day", ((TextView) home.findViewById(R.id.infoTextView)).getText().toString());
        // The bundled festival is over, so the background is the one for after it.
        ImageView background = (ImageView) home.findViewById(R.id.bgImageView);
        // Compares the resource the drawable was created from, not its pixels.
        assertEquals(R.mipmap.home_bg_05, shadowOf(background.getDrawable()).getCreatedFromResId());

        HomeInformationView notices = (HomeInformationView) home.findViewById(R.id.informationView);
        assertEquals(2, notices.getAdapter().getCount());
        // In each notice card, child index 1 holds the notice text; clicking the card opens its
        // URL with ACTION_VIEW.
        ViewGroup card = (ViewGroup) notices.getChildAt(0);
        assertEquals("Shuttle buses run from the station every 10 minutes.", ((TextView) card.getChildAt(1)).getText().toString());
        card.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://festival.example/bus/", intent.getDataString());
    }

    @Test
    public void countdownReplacesHomeUntilItEnds() {
        // Taken before the countdown replaces home, so the same view can be checked once home
        // returns.
        View clouds = shown().getView().findViewById(R.id.cloudView).findViewById(R.id.imageView);
        // Posting the start notification swaps in CountDownFragment and hides the tab bar.
        NotificationCenter.getDefaultCenter().postNotification(HomeFragment.willStartCountDownNotificationName, null, new Bundle());
        run();
        assertTrue(shown() instanceof CountDownFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.tabBar).getVisibility());

        // The new-year step skips a missing image, and bounces a given one in.
        CountDownFragment countdown = (CountDownFragment) shown();
        // The null image must be skipped without error; with an image, after 150 ms the bounce has
        // brought the back image's scale under 1.05.
        new CountDownNewYearAnimation(null, "countdown_bg_hny").execute(countdown, new CountDownAnimation("countdown_bg_01"));
        new CountDownNewYearAnimation("countdown2017_count_00_hny", "countdown_bg_hny").execute(countdown, new CountDownAnimation("countdown_bg_01"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(countdown.countDownBackImageView.getScaleX() < 1.05f);

        NotificationCenter.getDefaultCenter().postNotification(CountDownFragment.finishedCountDownNotificationName, null, new Bundle());
        run();
        assertTrue(shown() instanceof HomeFragment);
        // The clouds of the home screen that was replaced stop where they were.
        float x = clouds.getX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(x, clouds.getX(), 0f);
    }

    @Test
    public void blurNotificationsShowAndHideTheOverlay() {
        View overlay = activity.findViewById(R.id.bgView);
        assertEquals(View.GONE, overlay.getVisibility());
        // Posts take effect at once: visibility is checked without running the looper.
        NotificationCenter.getDefaultCenter().postNotification("MainActivityShowBlurNotification", null, new Bundle());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        NotificationCenter.getDefaultCenter().postNotification("MainActivityHideBlurNotification", null, new Bundle());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void newerAppVersionBringsUpdatePrompt() throws Exception {
        // With only the app's own config, no update dialog appears.
        NotificationCenter.getDefaultCenter().postNotification("MainActivityCheckApplicationVersionNotificationName", null, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Writes a config.json into the app's data directory with version 1.1.0; refresh rereads
        // it, and the next version check shows the dialog.
        File config = new File(activity.getApplicationInfo().dataDir, "data/json/config.json");
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write("{\"latest_app_version_android\": \"1.1.0\"}".getBytes("UTF-8"));
        }
        Config.getSharedInstance().refresh();
        NotificationCenter.getDefaultCenter().postNotification("MainActivityCheckApplicationVersionNotificationName", null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts an activity whose data is the store page URI for the app.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run();
        assertEquals("market://details?id=jp.rock_net.jj2017", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void webViewActivityLoadsUrlWithTitle() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://festival.example/rules/");
        // A SpannedString title must still be shown as plain text.
        intent.putExtra("title", new SpannedString("Rules"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://festival.example/rules/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Rules", ((TextView) web.findViewById(R.id.textView)).getText().toString());
        assertFalse(web.isFinishing());

        // Sent on to other apps, a link that none opens is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        web = Robolectric.buildActivity(WebViewActivity.class, intent.putExtra("jumpBrowser", true)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        // With jumpBrowser set, a URL that no app opens still returns true, so the web view does
        // not load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "festival-app://open"));
    }

    @Test
    public void showTimetableNotificationOpensTheTimetableAtTheSchedule() {
        Bundle bundle = new Bundle();
        // Timetable id 7 must become the selected timetable once the notification is handled.
        bundle.putInt("timetable", 7);
        bundle.putInt("scheduleCode", 202);
        NotificationCenter.getDefaultCenter().postNotification("MainActivityShowTimetableNotification", null, bundle);
        run();
        assertTrue(shown() instanceof TimetableFragment);
        assertEquals(7, TimetableFragment.getSelectedTimetableId(activity));
    }
}
