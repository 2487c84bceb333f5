/*
 * Reflection clears every static, non-final, reference-typed field of each listed class, along
 * with App's own instance, and empties Realm's internal store map; App's own onCreate then runs on
 * that clean state. Lifecycle callbacks add each resumed activity to a list and drop it again on
 * pause, and onTerminate pauses whatever is still in that list.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;


import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The real App, started as the process would start it: Robolectric keeps static state between
 * tests, so the process-wide singletons are cleared first, and the in-memory Realm with them. When
 * a test ends, the screens it left running are paused, as leaving the app would, so that their
 * timers stop.
 */
public class TestApp extends App {
    /**
     * Holds the activities currently resumed: each is added on resume and removed on pause.
     */
    private final List<Activity> resumed = new ArrayList<>();

    /**
     * Every name must resolve with Class.forName; a missing class ends onCreate with an
     * IllegalStateException.
     */
    private static final String[] singletons = {
            "jp.braravel.NotificationCenter", "jp.braravel.NetworkStateReceiver", "jp.ro69.rockinon.model.Config",
            "jp.ro69.rockinon.model.Enquete", "jp.ro69.rockinon.service.LocalNotification",
            "jp.ro69.rockinon.model.InformationList", "jp.ro69.rockinon.model.ConfigList", "jp.ro69.rockinon.model.AreaMapList",
            "jp.ro69.rockinon.model.ArtistsList", "jp.ro69.rockinon.model.ArtistAnnotationList", "jp.ro69.rockinon.model.ScheduleList",
            "jp.ro69.rockinon.model.FoodsList", "jp.ro69.rockinon.model.FoodShopList", "jp.ro69.rockinon.model.FoodMapList",
            "jp.ro69.rockinon.model.FoodGenreList", "jp.ro69.rockinon.model.GoodsList", "jp.ro69.rockinon.model.GoodsAnnotationList",
            "jp.ro69.rockinon.model.GoodsGenreList", "jp.ro69.rockinon.model.PhotoFrameList",
    };

    @Override
    public void onTerminate() {
        // A copy is walked because each pause calls onActivityPaused, which removes from resumed
        // while the loop runs.
        for (Activity activity : new ArrayList<>(resumed)) {
            new Instrumentation().callActivityOnPause(activity);
        }
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        // Home's clouds animate for ever: frames run only as a test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // App's static instance is cleared too, so App's onCreate sets it afresh.
        sharedInstance = null;
        try {
            for (String name : singletons) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    // Primitive fields are skipped because setting null on them throws, and final
                    // fields because they cannot be set this way.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // RealmStore's static map of stores is emptied, so no Realm opened in an earlier test
            // is reused.
            Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("stores");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // App's setup runs only after the reset, so it sees cleared singletons.
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
