/*
 * Static wrapper around the app's default SharedPreferences. init must be called with a Context
 * before any other method, since every read and write goes through the static settings field.
 * Writes use commit, which blocks the calling thread until the value is saved.
 */
package com.selritia.education_android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsUtil {
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    /**
     * Only the first call takes effect. Later calls with another Context keep the first instance.
     */
    public static void init(Context context) {
        if (settings == null) {
            settings = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void remove(String pref) {
        // Each write takes a fresh editor from settings.edit(). The static editor field only holds
        // the most recent one.
        editor = settings.edit();
        editor.remove(pref);
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return settings.getFloat(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

}
