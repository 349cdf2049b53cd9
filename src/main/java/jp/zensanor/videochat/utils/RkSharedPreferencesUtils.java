/*
 * Wraps one private SharedPreferences file as a process-wide singleton with typed get and save for
 * strings, booleans and longs. initialize must run before getInstance, which returns null until
 * then, so callers such as Helpers check for null. Saves use apply, so a value is readable at once
 * and written to disk in the background.
 */
package jp.zensanor.videochat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store in SharedPreferences. SettingManager.initialize gives it its context.
 */
public class RkSharedPreferencesUtils {
    private static final String PREFS_NAME = "rk_shared_preferences";
    private static RkSharedPreferencesUtils sInstance;
    private final SharedPreferences mPreferences;

    private RkSharedPreferencesUtils(Context context) {
        // The application context is kept, so the singleton holds no activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        // A later call replaces the instance; the new one opens the same preferences file.
        sInstance = new RkSharedPreferencesUtils(context);
    }

    public static RkSharedPreferencesUtils getInstance() {
        return sInstance;
    }

    public void saveString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
