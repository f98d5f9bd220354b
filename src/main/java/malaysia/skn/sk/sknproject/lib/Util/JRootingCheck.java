package malaysia.skn.sk.sknproject.lib.Util;

import java.io.File;

/**
 * Reports a rooted device (an su binary in one of the usual places); sent at login as hackYn.
 */
public class JRootingCheck {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"};

    /**
     * Only looks for a file at these exact paths, and stops at the first one found. An su anywhere
     * else is not detected.
     */
    public static boolean isRootingCheck() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
