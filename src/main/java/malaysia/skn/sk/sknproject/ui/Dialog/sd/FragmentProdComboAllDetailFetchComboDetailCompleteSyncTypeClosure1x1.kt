/*
 * Gson TypeToken capturing ArrayList<HashMap<String, String>>, letting Gson deserialize JSON into
 * that generic list type.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

class FragmentProdComboAllDetailFetchComboDetailCompleteSyncTypeClosure1x1 : TypeToken<ArrayList<HashMap<String, String>>>()
