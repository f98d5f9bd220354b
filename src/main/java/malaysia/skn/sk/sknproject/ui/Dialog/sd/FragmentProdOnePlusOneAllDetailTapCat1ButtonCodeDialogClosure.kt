/*
 * Shows a list of first-category codes in a code-selection dialog. The chosen entry's name, code
 * and refCd5 value are copied into the fragment's category-1 fields, and the picked name is shown
 * on the category button.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapCat1ButtonCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                     , private val fragment:FragmentProdOnePlusOneAllDetail
                     , context: Context
) : DialogSelectWhite(context, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        // Every field read from the map goes through Define.nullCheck before it is stored or
        // shown.
        fragment.category1 = Define.nullCheck(codeData["cmCdNm"])
        fragment.catItemTyCd1 = Define.nullCheck(codeData["cmCd"])
        fragment.catOrdTyCd1 = Define.nullCheck(codeData["refCd5"])
        fragment.productCat1Btn.text = Define.nullCheck(codeData["cmCdNm"])
        // The first model button becomes usable only here, once a first category has been picked.
        fragment.productModel1Btn.isEnabled = true
    }
}
