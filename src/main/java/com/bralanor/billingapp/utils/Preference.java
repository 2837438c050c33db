/*
 * Lazily created singleton over the private SharedPreferences file "localdata". Each call reopens
 * the file from the given Context, so no setup call is needed. Writes use apply(), which updates
 * the in-memory values at once, so a following get sees them while the disk write finishes in the
 * background. Getters catch any exception and return the caller's default.
 */
package com.bralanor.billingapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
SharedPreferences utility class
 */
public class Preference {

    /**
     * Instances hold no fields of their own; all data lives in the preferences file.
     */
    public static Preference instance;

    public static Preference getInstance() {
        if (instance == null) {
            instance = new Preference();
        }
        return instance;
    }


    public void saveString(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        try {
            // If the key holds another type, getString throws ClassCastException and the default
            // is returned instead.
            return sharedPref.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

    }

    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        try {
            return sharedPref.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        try {
            return sharedPref.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

    }

    /**
     * Keys are shared across types. For example, saveInt(ctx, "k", 5) replaces a string stored
     * under "k", after which getString(ctx, "k", "x") returns "x".
     */
    public void saveInt(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
