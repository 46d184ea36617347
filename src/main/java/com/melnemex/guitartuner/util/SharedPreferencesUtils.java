package com.melnemex.guitartuner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one preferences file of Utils.getContext().
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "guitar_tuner";

    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        // Looked up on every call, so a context set later by Utils.init is always used.
        return Utils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void setEditor(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void setEditor(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
