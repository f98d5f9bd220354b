/*
 * Supplies Gson with the generic type of a list of string-to-string maps, used for deserializing
 * it.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import com.google.gson.reflect.TypeToken

class FragmentProdOnePlusOneAllDetailFetchComboDetailCompleteSyncTypeClosure1x1 : TypeToken<ArrayList<HashMap<String, String>>>() {}
