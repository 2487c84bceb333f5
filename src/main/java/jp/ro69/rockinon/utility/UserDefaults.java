/*
 * Static getters and setters for String, int, boolean and long values in the default
 * SharedPreferences, fetched from PreferenceManager on every call. The overloads without a Context
 * go through App.getSharedInstance(), so they need that application instance to exist. Writes use
 * apply(), which updates the in-memory values at once and reaches disk asynchronously, so a later
 * get in the same process sees the new value.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.ro69.rockinon.App;

/**
 * Typed access to the default SharedPreferences, the same file the settings screen edits. The
 * overloads without a Context use the application.
 */
public class UserDefaults {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defaultValue) {
        return prefs(App.getSharedInstance()).getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        prefs(App.getSharedInstance()).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(App.getSharedInstance(), key, defaultValue);
    }

    public static void setInt(String key, int value) {
        setInt(App.getSharedInstance(), key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setBool(String key, boolean value) {
        setBool(App.getSharedInstance(), key, value);
    }

    /**
     * Booleans are read only through this Context form, while setBool has both forms.
     */
    public static boolean getBool(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(App.getSharedInstance(), key, defaultValue);
    }

    public static void setLong(String key, long value) {
        prefs(App.getSharedInstance()).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * After removal, the getters return the caller's default for this key again.
     */
    public static void remove(String key) {
        prefs(App.getSharedInstance()).edit().remove(key).apply();
    }
}
