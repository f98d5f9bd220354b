/*
 * Callback that delivers one item as a string map together with its list of option rows.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnSaveProductListener {
    public void onSaveProduct(HashMap<String, String> item, ArrayList<HashMap<String, String>> options);
}
