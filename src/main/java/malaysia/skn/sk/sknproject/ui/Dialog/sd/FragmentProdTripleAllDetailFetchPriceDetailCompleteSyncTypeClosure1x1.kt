/*
 * Captures ArrayList<HashMap<String, String>> as a TypeToken, letting Gson rebuild a JSON array of
 * string-keyed maps with its generics intact.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

class FragmentProdTripleAllDetailFetchPriceDetailCompleteSyncTypeClosure1x1 : TypeToken<ArrayList<HashMap<String, String>>>() {
}
