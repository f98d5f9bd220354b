package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.graphics.Bitmap;

/**
 * Passes a finished signature from DialogSign to the screen that opened it. Each screen registers
 * right after showing the sign pad, so the last registration owns the open pad.
 */
public class SignObserver {

    private static SignObserver instance;

    private String mKey;
    private OnSignDataListener mListener;

    public static synchronized SignObserver getInstance() {
        if (instance == null) {
            instance = new SignObserver();
        }
        return instance;
    }

    /**
     * Replaces the previous key and listener, so only the last registered screen hears about a
     * signature.
     */
    public void registerObserver(String key, OnSignDataListener listener) {
        mKey = key;
        mListener = listener;
    }

    public void notifyObserver(String name, Bitmap sign) {
        if (mListener != null) {
            // The key is the one from the last registration, whichever screen opened the pad.
            mListener.onSignData(mKey, name, sign);
        }
    }

    public interface OnSignDataListener {
        void onSignData(String key, String name, Bitmap sign);
    }
}
