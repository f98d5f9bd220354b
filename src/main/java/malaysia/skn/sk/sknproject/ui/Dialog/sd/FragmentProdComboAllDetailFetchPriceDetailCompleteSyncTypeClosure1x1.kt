/*
 * Gson TypeToken that keeps ArrayList<HashMap<String, String>> available at runtime for
 * deserialization.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

class FragmentProdComboAllDetailFetchPriceDetailCompleteSyncTypeClosure1x1 : TypeToken<ArrayList<HashMap<String, String>>>()
