package malaysia.skn.sk.sknproject.lib.Util;

import android.util.Log;

import malaysia.skn.sk.sknproject.BuildConfig;

/**
 * Log written only by debug builds.
 */
public class PrintLog {
    public static void print(String tag, String msg) {
        // String.valueOf lets a null message log as "null".
        if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
    }
}
