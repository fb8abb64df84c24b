/*
 * Reads and writes one private preferences file shared by the whole app. String and int values are
 * stored through apply.
 */
package com.lanlatra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the app: token, chatType, rongyunToken, stepNum and isToday.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "lanlatra";

    public static SharedPreferences getPreferences(Context context) {
        // Private mode makes the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInfo(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInfo(Context context, String key, int value) {
        // Storing an int under a key that held a string replaces it. Reading it back with
        // getString would then throw ClassCastException.
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
