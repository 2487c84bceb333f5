/*
 * launch() and tab() both end in run(), so timed and posted main-looper work settles before a test
 * looks at the views; launch() sets the preference before the activity is built.
 */
package jp.ro69.rockinon;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: start the launcher past the first-launch screen, let the main looper run frame
 * by frame, and find views by class.
 */
class Ui {
    static MainActivity launch() {
        PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).edit().putBoolean("shown_attributes_screen", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run();
        return activity;
    }

    static void run() {
        // Twelve 50 ms steps advance the main looper's clock by 600 ms in all, running the
        // messages due in each step, including ones posted during earlier steps.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.tabBar)).getChildAt(index).performClick();
        run();
    }

    /**
     * Pre-order: the root comes first if it matches, then each child's subtree in child order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
