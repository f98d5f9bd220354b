// Stand-in for firebase-crashlytics' FirebaseCrashlytics: keeps the log lines, custom keys and user id in memory, sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, String> customKeys = Collections.synchronizedMap(new HashMap<String, String>());
    public volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * No size cap here, unlike Crashlytics, which keeps only the latest 64 KB of log lines.
     */
    public void log(String message) {
        logs.add(message);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, String.valueOf(value));
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
