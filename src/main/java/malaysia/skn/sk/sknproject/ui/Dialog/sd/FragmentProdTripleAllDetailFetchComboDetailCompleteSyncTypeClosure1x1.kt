/*
 * Subclassing TypeToken keeps ArrayList<HashMap<String, String>> visible at runtime, so Gson can
 * parse a JSON array into string maps.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

class FragmentProdTripleAllDetailFetchComboDetailCompleteSyncTypeClosure1x1 : TypeToken<ArrayList<HashMap<String, String>>>() {
}
