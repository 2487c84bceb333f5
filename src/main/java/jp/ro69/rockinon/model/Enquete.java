/*
 * Decides when to show the questionnaire dialog by counting launches in the default shared
 * preferences. Each call to increment counts one launch, but only once the configured open date
 * has passed. The dialog first appears at the first threshold. After the later flag is set, it
 * repeats every laterCount launches. setLaterFlag is the only public way to switch between these
 * two rules.
 */
package jp.ro69.rockinon.model;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import jp.ro69.rockinon.fragment.EnqueteDialogFragment;

public class Enquete{

    public static final String notificationName = "EnqueteNeedsShowNotification";
    private static final String defaultsKey = "launch_count";
    private static final String laterDefaultsKey = "enquete_later";

    private static final int firstCount = 10;
    private static final int laterCount = 33;

    /**
     * Lazily created single instance returned by getSharedInstance.
     */
    private static Enquete instance = null;
    public static Enquete getSharedInstance() {
        if (instance == null) {
            instance = new Enquete();
        }
        return instance;
    }

    private int getCount(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getInt(defaultsKey, 0);
    }

    private void setCount(Context ctx, int val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // commit stores the value before returning, so the getCount reads in increment see the new
        // count.
        prefs.edit().putInt(defaultsKey, val).commit();
    }

    private boolean getLaterFlag(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(laterDefaultsKey, false);
    }

    public void setLaterFlag(Context ctx, boolean val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putBoolean(laterDefaultsKey, val).commit();
    }

    public void increment(Context ctx, FragmentManager fm) {
        long now = System.currentTimeMillis();
        Date date = Config.getSharedInstance().getDateOpenQuestionnaire();
        long openTime = (date != null) ? date.getTime() : Long.MAX_VALUE;
        // Launches are only counted once the questionnaire open time has passed, and never
        // without one.
        if (openTime <= now) {
            setCount(ctx, getCount(ctx) + 1);
            if (!getLaterFlag(ctx)) {
                // Without the later flag the dialog appears only when the count is exactly 10;
                // later launches keep counting but show nothing.
                if (getCount(ctx) == firstCount) {
                    EnqueteDialogFragment dialog = new EnqueteDialogFragment();
                    dialog.show(fm, "EnqueteDialogFragment");
                }
            } else {
                // With the flag set, the dialog shows at counts 10, 43, 76 and so on; for example,
                // 43 gives (43 - 10) % 33 = 0.
                if (((getCount(ctx) - firstCount) % laterCount) == 0) {
                    EnqueteDialogFragment dialog = new EnqueteDialogFragment();
                    dialog.show(fm, "EnqueteDialogFragment");
                }
            }
        }
    }

}
