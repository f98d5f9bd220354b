/*
 * Callback that delivers a list of rows, each row a map of string keys to string values.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnResultListListener {
	public void onResult(ArrayList<HashMap<String, String>> resultList);
}
