/*
 * Callback that delivers one saved item as a map of string keys to string values.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import java.util.HashMap;

public interface OnSaveSuccessDataListener {
    public void onSaveSuccessData(HashMap<String, String> item);
}
