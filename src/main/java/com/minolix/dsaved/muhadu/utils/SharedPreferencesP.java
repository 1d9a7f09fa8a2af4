/*
 * Wraps Android SharedPreferences with one put and one get per value type: boolean, string, long
 * and int. Each call opens the preference file named by pKey in private mode and reads or writes
 * the entry named key. A value is found again only with the same pKey and key and the matching
 * type pair.
 */
package com.minolix.dsaved.muhadu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesP {

    private static String TAG = SharedPreferencesP.class.getSimpleName();


    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after sees the value, but a crash before the write can lose it.
     */
    public static void putValueB(Context context, boolean value, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        Log.d(TAG, "data stored to sharedPreference " + key);
    }
    /**
     * Returns defaultValue when key is absent; a key stored with another type throws
     * ClassCastException instead. The primitive read is returned boxed as Boolean.
     */
    public static Boolean getValueB(Context context, boolean defaultValue, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        Log.d(TAG, "retriving data from sharedPreference " + key);
        return sharedPreferences.getBoolean(key, defaultValue);
    }


    public static void putValueS(Context context, String value, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        Log.d(TAG, "data stored to sharedPreference " + key);
    }

    /**
     * defaultValue may be null, and then an absent key yields null.
     */
    public static String getValueS(Context context, String defaultValue, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        Log.d(TAG, "retriving data from sharedPreference " + key);
        return sharedPreferences.getString(key, defaultValue);
    }


    public static void putValueL(Context context, long value, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
        Log.d(TAG, "data stored to sharedPreference " + key);
    }

    /**
     * Long and int entries are separate types, so a value written with putValueI cannot be read
     * here and throws ClassCastException.
     */
    public static long getValueL(Context context, long defaultValue, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        Log.d(TAG, "retriving data from sharedPreference " + key);
        return sharedPreferences.getLong(key, defaultValue);
    }


    public static void putValueI(Context context, int value, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        Log.d(TAG, "data stored to sharedPreference " + key);
    }

    /**
     * Same default and type rules as the other getters.
     */
    public static int getValueI(Context context, int defaultValue, String key, String pKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        Log.d(TAG, "retriving data from sharedPreference " + key);
        return sharedPreferences.getInt(key, defaultValue);
    }

}
