/*
 * Passes lists of image bytes between callers through one static, concurrent map. putDataHolder
 * stores a list under a new random UUID string and returns that key. popDataHolder hands the list
 * back once and removes it, so a second pop with the same key gets null.
 */
package malaysia.skn.sk.sknproject.ui.Holder;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CamImgDataHolder {

    private static Map<String, ArrayList<byte[]>> mDataHolder = new ConcurrentHashMap<>();

    public static String putDataHolder(ArrayList<byte[]> images) {
        if (images == null)
            return null;

        String key = UUID.randomUUID().toString();
        mDataHolder.put(key, images);
        return key;
    }

    public static ArrayList<byte[]> popDataHolder(String imageKey) {
        // A null or blank key returns null and leaves the map untouched.
        if (imageKey == null || imageKey.trim().equals(""))
            return null;

        ArrayList<byte[]> temp = mDataHolder.get(imageKey);
        mDataHolder.remove(imageKey);
        return temp;
    }
}
