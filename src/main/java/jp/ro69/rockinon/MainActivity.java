/*
 * Hosts five tab fragments in one container and swaps them when a tab bar button is pressed. It
 * also observes every name in observedNames through NotificationCenter. These notifications can
 * switch the container to a countdown, back to Home or to a chosen timetable entry, dim the
 * screen, ask about a newer app version or open the enquete page. Network and foreground changes
 * start the content update again. Observers are added in onCreate and removed in onDestroy, and
 * each notification is handled on the UI thread.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import jp.braravel.AppStateNotifier;
import jp.braravel.NetworkStateReceiver;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;
import jp.ro69.rockinon.db.AlarmList;
import jp.ro69.rockinon.fragment.ArtistFragment;
import jp.ro69.rockinon.fragment.CountDownFragment;
import jp.ro69.rockinon.fragment.FoodsFragment;
import jp.ro69.rockinon.fragment.GoodsFragment;
import jp.ro69.rockinon.fragment.HomeFragment;
import jp.ro69.rockinon.fragment.TimetableFragment;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Enquete;
import jp.ro69.rockinon.service.LocalNotification;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FavoriteSender;
import jp.ro69.rockinon.utility.UpdateDownloader;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.ro69.rockinon.utility.VersionComprator;

/**
 * The launcher: a tab bar over Home, Timetable, Artists, Foods and Goods. It starts the data
 * update, and joins the screens through the notifications they post.
 */
public class MainActivity extends Activity implements NotificationCenter.Observer {
    /**
     * These are indexes into tabs, whose order must follow the tab bar's child views.
     */
    static final int TAB_HOME = 0;
    static final int TAB_TIMETABLE = 1;

    /**
     * Registered in onCreate and removed in onDestroy. A name added here also needs a branch in
     * receiveNotification.
     */
    private static final String[] observedNames = {
            HomeFragment.willStartCountDownNotificationName,
            CountDownFragment.finishedCountDownNotificationName,
            "MainActivityShowBlurNotification",
            "MainActivityHideBlurNotification",
            "MainActivityShowTimetableNotification",
            "MainActivityCheckApplicationVersionNotificationName",
            Enquete.notificationName,
            NetworkStateReceiver.NOTIFICATION_NAME,
            AppStateNotifier.stateChanagedNotificationName,
    };

    /**
     * Each tab's fragment is created once per activity and reused whenever the tab is chosen. The
     * timetable is the exception, since showTimetable may replace it.
     */
    private final Fragment[] tabs = {new HomeFragment(), new TimetableFragment(), new ArtistFragment(), new FoodsFragment(), new GoodsFragment()};
    private ViewGroup tabBar;
    private View blurView;
    /**
     * Stays -1 until the first selectTab. The countdown screen takes the container without
     * changing this value.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (ViewGroup) findViewById(R.id.tabBar);
        blurView = findViewById(R.id.bgView);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Child i of the tab bar selects tabs[i], so the tab bar must not have more children
            // than tabs has entries.
            final int tab = i;
            tabBar.getChildAt(i).setOnClickListener(v -> selectTab(tab));
        }
        selectTab(TAB_HOME);

        for (String name : observedNames) {
            NotificationCenter.getDefaultCenter().addObserver(name, this);
        }
        NetworkStateReceiver.start(this);
        update();
        Enquete.getSharedInstance().increment(this, getFragmentManager());
        if (Config.getSharedInstance().isSendFavorite()) {
            new FavoriteSender(this).send();
        }
        // The attribute settings screen opens on every launch until shown_attributes_screen is
        // stored as true.
        if (!UserDefaults.getBool(this, "shown_attributes_screen", false)) {
            startActivity(new Intent(this, AttributeSettingsActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        for (String name : observedNames) {
            NotificationCenter.getDefaultCenter().removeObserver(name, this);
        }
        NetworkStateReceiver.end();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An artist detail that returns OK with data jumps to that entry in the timetable.
        if (requestCode == ArtistDetailActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            showTimetable(data.getExtras());
        }
    }

    public void hideTabBar(boolean hidden) {
        tabBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void toggleHiddenTabBar() {
        hideTabBar(tabBar.getVisibility() == View.VISIBLE);
    }

    private void selectTab(int tab) {
        show(tabs[tab]);
        currentTab = tab;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == tab);
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets a notification switch the screen even after the activity
        // state was saved, where commit would throw.
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    private void showTimetable(Bundle bundle) {
        // The ids are stored through TimetableFragment, and -1 stands for a missing key.
        TimetableFragment.setSelectedTimetableId(this, bundle.getInt("timetable", -1));
        TimetableFragment.setSelectedScheduleIdInTimetable(this, bundle.getInt("scheduleCode", -1));
        // A fresh fragment is made when the timetable is already showing, because replacing the
        // container with the same instance would not create it again.
        if (currentTab == TAB_TIMETABLE) {
            tabs[TAB_TIMETABLE] = new TimetableFragment();
        }
        selectTab(TAB_TIMETABLE);
    }

    /**
     * Runs the content update unless one is running. Afterwards the stored alarms are checked
     * against the schedules and set again.
     */
    private void update() {
        final App app = App.getSharedInstance();
        // The flag lives in App, so a second call returns here while an update runs, for example a
        // reconnect or foreground notification arriving during one.
        if (app.getUpdateStatus()) return;
        app.setUpdateStatus(true);
        // When the download finishes, the alarms are checked against the new data in a short-lived
        // Realm and the local notifications are set. Only then is the flag cleared.
        UpdateDownloader.update(this, () -> {
            Realm realm = Database.open(this);
            AlarmList.check(realm);
            Database.close(realm);
            LocalNotification.getSharedInstance().set();
            app.setUpdateStatus(false);
        });
    }

    private void checkApplicationVersion() {
        String latest = Config.getSharedInstance().getLatestAppVersion();
        final String url = Config.getSharedInstance().getUrlApp();
        // No dialog appears without both values, or while the activity is closing.
        if (latest == null || url == null || isFinishing()) return;
        try {
            // The check continues only when compare gives a positive value for latest against the
            // installed version name. A NumberFormatException also ends it without a dialog.
            if (VersionComprator.compare(latest, Utility.getVersionName(this)) <= 0) return;
        } catch (NumberFormatException e) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.update_available, latest))
                .setPositiveButton(R.string.ok, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void receiveNotification(String name, Object sender, Bundle bundle) {
        // Fragment and view changes must run on the UI thread, so each notification is handled
        // there. The isFinishing check drops notifications that arrive while the activity closes.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            if (name.equals(HomeFragment.willStartCountDownNotificationName)) {
                CountDownFragment fragment = new CountDownFragment();
                // The countdown gets the bundle of Home's notification as its arguments. It takes
                // the container without changing currentTab or the tab bar selection.
                fragment.setArguments(bundle);
                show(fragment);
            } else if (name.equals(CountDownFragment.finishedCountDownNotificationName)) {
                selectTab(TAB_HOME);
            } else if (name.equals("MainActivityShowBlurNotification")) {
                blurView.setVisibility(View.VISIBLE);
            } else if (name.equals("MainActivityHideBlurNotification")) {
                blurView.setVisibility(View.GONE);
            } else if (name.equals("MainActivityShowTimetableNotification")) {
                showTimetable(bundle);
            } else if (name.equals("MainActivityCheckApplicationVersionNotificationName")) {
                checkApplicationVersion();
            } else if (name.equals(Enquete.notificationName)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Config.getSharedInstance().getUrlEnquete());
                intent.putExtra("title", getString(R.string.enquate_title));
                intent.putExtra("toolbarHidden", true);
                startActivity(intent);
            } else if (name.equals(NetworkStateReceiver.NOTIFICATION_NAME)) {
                // Only a reconnect starts an update, and a bundle without "connected" counts as a
                // disconnect.
                if (bundle != null && bundle.getBoolean("connected")) update();
            } else if (name.equals(AppStateNotifier.stateChanagedNotificationName)) {
                // Returning to the foreground also updates, and update itself drops the call while
                // one runs.
                if (App.getSharedInstance().getAppStateNotifier().getAppStatus() == AppStateNotifier.AppStatus.FOREGROUND) update();
            }
        });
    }
}
