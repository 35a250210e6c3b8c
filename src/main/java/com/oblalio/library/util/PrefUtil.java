package com.oblalio.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one string preference store. A key that was never written reads as "".
 */
public final class PrefUtil {

    private static final String PREFS_NAME = "weme_preferences";

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write is done; its
        // result is ignored.
        prefs(context).edit().putString(key, value).commit();
    }
}
