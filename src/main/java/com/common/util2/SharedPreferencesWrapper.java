/*
 * Wraps a single private SharedPreferences file in one process-wide instance. init must run before
 * getInstance, which otherwise throws IllegalStateException; calling init again replaces the
 * instance. The getters pass defaults straight through. Each put or remove opens its own editor
 * and commits with apply, which updates memory at once and writes to disk in the background.
 */
package com.common.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's one preferences file, set up once by init(Context) and shared through getInstance().
 */
public final class SharedPreferencesWrapper {

    private static final String PREFS_NAME = "app_prefs";

    private static SharedPreferencesWrapper instance;

    private final SharedPreferences prefs;

    private SharedPreferencesWrapper(Context context) {
        // Holds the application context rather than the given one, so the instance does not keep
        // an Activity alive after that Activity closes.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new SharedPreferencesWrapper(context);
    }

    public static SharedPreferencesWrapper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SharedPreferencesWrapper.init(Context) not called");
        }
        return instance;
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
