/*
 * Callback that delivers two lists of string-keyed rows at once: the items and the products of a
 * combo.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnSaveComboProductListener {
    public void onSaveComboProduct(ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> products);
}
