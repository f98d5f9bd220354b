package com.dorbetor.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

public class IPayAppUtils {
    /**
     * Starts at 1, so 0 is never handed out.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /* generateViewId: 'NOT duplicate' value */
    public static int generateViewId() {
        // Compare-and-set retry loop: if another thread moves the counter between get and set, try
        // again, so two callers never receive the same id.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Example: after 0x00FFFFFF the next id handed out is 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static final String base64URLDecode(String url) throws UnsupportedEncodingException {
        byte[] data = Base64.decode(url, Base64.DEFAULT);
        // Returns "" instead of failing when decoding yields no data.
        return (data != null) ? new String(data, "UTF-8") : "";
    }

}
