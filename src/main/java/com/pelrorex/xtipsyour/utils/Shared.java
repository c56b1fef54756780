/*
 * Wraps one private SharedPreferences file, opened through the application context, with typed get
 * and put helpers. getInstance keeps one shared instance after the first call. Every write opens
 * an editor, sets a value and commits it with apply().
 */
package com.pelrorex.xtipsyour.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    private static final String filename = "sharedApp";
    private static Shared shared;
    private SharedPreferences SP;

    public Shared(Context context) {
        SP = context.getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);

    }

    /**
     * The first caller's context is used; later calls reuse that instance and ignore their
     * argument.
     */
    public static Shared getInstance(Context context) {
        if (shared == null) shared = new Shared(context);
        return shared;
    }

    public void putString(String key, String value) {

        SharedPreferences.Editor prefsEditor = SP.edit();
        prefsEditor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        prefsEditor.apply();

    }

    public String getString(String key, String defValue) {
      return SP.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return SP.getInt(key, defValue);
    }
    public void putInt(String key, int value) {
        SharedPreferences.Editor prefsEditor = SP.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();

    }
    public boolean getBoolean(String key, boolean defValue) {
        return SP.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {

        SharedPreferences.Editor prefsEditor = SP.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();

    }

    /**
     * Removes every key in this preferences file.
     */
    public void clear() {

        SharedPreferences.Editor prefsEditor = SP.edit();
        prefsEditor.clear();
        prefsEditor.apply();

    }

    public void remove() {
        SharedPreferences.Editor prefsEditor = SP.edit();
        prefsEditor.remove(filename);
        prefsEditor.apply();
    }
}
