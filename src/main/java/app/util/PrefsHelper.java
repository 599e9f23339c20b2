/*
 * Thin typed wrappers over one SharedPreferences file. Each getter and setter picks the file from
 * the Context it is given, or from the one the constructor opened when that Context is null.
 * Writes use apply, so they are asynchronous.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the shared preferences file "COMMON_SHARED". A null Context falls back to the
 * file opened by the constructor.
 */
public class PrefsHelper {

    public SharedPreferences preferences;

    /**
     * Built with a null Context, it has no fallback file, so every later call then needs a
     * non-null Context.
     */
    public PrefsHelper(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("COMMON_SHARED", 0);
        }
    }

    private SharedPreferences prefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context != null ? context.getSharedPreferences("COMMON_SHARED", 0) : preferences;
    }

    public Integer getInt(Context context, String key, Integer defValue) {
        // defValue is unboxed to int, so passing null throws NullPointerException; the same holds
        // for putInt and the Boolean methods.
        return prefs(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, Integer value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public Boolean getBoolean(Context context, String key, Boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
