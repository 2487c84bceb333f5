/*
 * Tracks whether the app is in the foreground or background by counting started activities and
 * posts a notification when that state changes. Activity start and stop callbacks adjust a running
 * count and request an update through Utility.delay. Only the last update still pending when it
 * runs reads the count, so the state is judged after a run of quick transitions.
 */
package jp.braravel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AppStateNotifier implements Application.ActivityLifecycleCallbacks {
    public static final String stateChanagedNotificationName = "AppStateChanagedNotificationName";

    public enum AppStatus {
        UNKNOWN,
        BACKGROUND,
        FOREGROUND
    }

    private AppStatus mAppStatus = AppStatus.UNKNOWN;
    /**
     * Activities started and not yet stopped; above zero means foreground.
     */
    private int running = 0;
    /**
     * Updates requested whose delayed callback has not run yet.
     */
    private int updateCount = 0;

    public AppStateNotifier() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        running++;
        Log.d("AppStateNotifier", "count: " + running);
        update();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        running--;
        Log.d("AppStateNotifier", "count: " + running);
        update();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }

    private void update() {
        updateCount++;
        Utility.delay(() -> {
            // Example: during a switch between two activities one stops (running 1 to 0) and the
            // next starts (0 to 1), leaving two pending updates; the first callback only drops the
            // count to 1, the second reaches 0, sees running 1 and keeps FOREGROUND, so no
            // background notification is posted.
            updateCount--;
            if (updateCount == 0) {
                Log.d("AppStateNotifier", "update: " + running);
                if (running > 0) {
                    setAppStatus(AppStatus.FOREGROUND);
                } else {
                    setAppStatus(AppStatus.BACKGROUND);
                }
            }
        }, 0L);
    }

    private void setAppStatus(AppStatus newStatus) {
        // Posts only on a real change, so repeated evaluations to the same state stay silent.
        if (mAppStatus != newStatus) {
            mAppStatus = newStatus;
            NotificationCenter.getDefaultCenter().postNotification(stateChanagedNotificationName, this, null);
        }
    }

    /**
     * returns App Status
     * @return status
     */
    public AppStatus getAppStatus() {
        return mAppStatus;
    }
}
