package malaysia.skn.sk.sknproject.lib.Util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Registers a saved file with the media store, so that the gallery shows it.
 */
public class MediaScanner {
    private final Context mContext;

    private MediaScanner(Context context) {
        mContext = context;
    }

    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    public void mediaScanning(String path) {
        // A null MIME type lets the scanner infer the type from the extension. A null callback
        // means no notice when scanning ends.
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
    }
}
