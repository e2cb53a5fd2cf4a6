/*
 * Static helpers that read and write boolean and int values in one private preferences file with a
 * fixed name. When the context is null, writers do nothing and readers return the given default.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

// Utilities for reading and writing shared preferences
public class PrefsUtils {

    // Preferences
    // -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("ApplySharedPref")
    public static void setBoolean(Context context, String key, boolean value) {
        if(context != null) {
            // Every method uses the same file name, so a value written by one setter is read back
            // by the matching getter.
            SharedPreferences sharedPrefs = context.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, value);
            // commit writes synchronously before returning, so the value is stored even if the
            // activity finishes right after, as ExitDialog does.
            editor.commit();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if(context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            // Returns defaultValue when the key has never been written.
            return sharedPrefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    @SuppressLint("ApplySharedPref")
    public static void setInt(Context context, String key, int value) {
        if(context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if(context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            return sharedPrefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

}
