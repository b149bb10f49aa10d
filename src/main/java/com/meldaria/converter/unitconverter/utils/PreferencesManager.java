/*
 * Keeps one lazily created instance bound to the application context and exposes typed get and set
 * pairs over the private "settings" file. Setters use apply, so a read in the same process sees
 * the new value at once while the write to disk finishes later.
 */
package com.meldaria.converter.unitconverter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's settings file: the converter's choices and values and the cached
 * currency documents.
 */
public class PreferencesManager {
    private static PreferencesManager ourInstance;
    private final Context application;
    private final SharedPreferences preferences;

    private PreferencesManager(Context application) {
        this.application = application;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (as each test has) gets a new one.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        // Passing an activity still resolves to its application, so every screen of one run shares
        // the instance. A different application object replaces it.
        if (ourInstance == null || ourInstance.application != context.getApplicationContext()) {
            ourInstance = new PreferencesManager(context.getApplicationContext());
        }
        return ourInstance;
    }

    /**
     * The default is returned only when the key is absent. A key stored under another type makes
     * SharedPreferences throw a ClassCastException instead.
     */
    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        // apply does not report write failures, so a failed disk write is never seen by the
        // caller.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
