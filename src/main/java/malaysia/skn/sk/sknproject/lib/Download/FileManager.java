/*
 * Gives the root path of shared external storage, and creates a directory together with any
 * missing parent directories when it does not exist yet.
 */
package malaysia.skn.sk.sknproject.lib.Download;

import android.os.Environment;

import java.io.File;

public class FileManager {

    /** Root of the shared external storage. */
    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void makeDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) dir.mkdirs();
    }
}
