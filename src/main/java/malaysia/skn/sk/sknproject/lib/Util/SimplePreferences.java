/*
 * Stores strings, booleans, floats and longs under string keys in one private preferences file
 * named after the package. Each getter has a fixed default for a missing key: "" or a caller's
 * default for strings, false, 0f and 0L.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the logged-in user's values, in one SharedPreferences file.
 */
public class SimplePreferences {

    private static SharedPreferences get(Context context) {
        // The file name is the package name, so every caller shares one file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background. Reads in the same process see the new value at once.
     */
    public static void setPreferences(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void setPreferences(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void setPreferences(Context context, String key, float value) {
        get(context).edit().putFloat(key, value).apply();
    }

    public static void setPreferences(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    /** A missing value reads as "". */
    public static String getStringPreference(Context context, String key) {
        return getStringPreference(context, key, "");
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        // Reading a key that holds a value of another type throws ClassCastException. The same
        // holds for the other getters.
        return get(context).getString(key, defValue);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // A missing key reads as false.
        return get(context).getBoolean(key, false);
    }

    public static float getFloatPreference(Context context, String key) {
        // A missing key reads as 0f.
        return get(context).getFloat(key, 0f);
    }

    public static long getLongPreference(Context context, String key) {
        // A missing key reads as 0L.
        return get(context).getLong(key, 0L);
    }

    public static void removePreferences(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
