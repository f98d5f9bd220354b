package malaysia.skn.sk.sknproject.lib.Network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * The JSON body of one request. Maps and lists become JSON objects and arrays.
 */
public class ConnectValue {
    /**
     * A JSONException while adding a key is printed, and that key is left out.
     */
    final JSONObject values = new JSONObject();

    /**
     * With a context the logged-in session (randomKey, usrId, usrLocale) is sent along, as the
     * upload tasks send it; keys added later by the caller replace these.
     */
    public ConnectValue(Context context) {
        // Without a context, the body starts with no session keys.
        if (context == null) return;
        put(values, "randomKey", SimplePreferences.getStringPreference(context, "randomKey"));
        put(values, "usrId", SimplePreferences.getStringPreference(context, "usrId"));
        // usrLocale falls back to "en" when no language is saved. randomKey and usrId fall back to
        // "".
        put(values, "usrLocale", SimplePreferences.getStringPreference(context, "language", "en"));
    }

    public void addConnectMap(String key, Object value) {
        put(values, key, value);
    }

    /** Adds key=value inside the object named group, e.g. "cond". */
    public void addConnectMap(String group, String key, String value) {
        // Reuses the existing group object. Any value under group that is not an object is
        // replaced by a new object.
        JSONObject obj = values.optJSONObject(group);
        if (obj == null) put(values, group, obj = new JSONObject());
        put(obj, key, value);
    }

    /**
     * Same as addConnectMap(key, value).
     */
    public void addConnectMapAll(String key, Object value) {
        put(values, key, value);
    }

    public void addConnectList(String key, ArrayList<HashMap<String, String>> list) {
        put(values, key, list);
    }

    private static void put(JSONObject obj, String key, Object value) {
        try {
            // wrap turns maps into JSON objects and collections into arrays, and keeps null as
            // JSON null instead of removing the key.
            obj.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
