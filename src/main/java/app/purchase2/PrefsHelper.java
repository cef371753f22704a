package app.purchase2;

import android.content.SharedPreferences;

/**
 * Writes one boolean preference and applies it at once.
 */
public final class PrefsHelper {

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(SharedPreferences prefs, String key, boolean value) {
        putBoolean(prefs, key, value);
    }
}
