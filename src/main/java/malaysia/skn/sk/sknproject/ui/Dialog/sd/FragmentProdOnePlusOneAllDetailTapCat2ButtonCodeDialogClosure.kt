/*
 * Shows a list of second-category codes in a code-selection dialog and copies the chosen name,
 * code and refCd5 value into the fragment's category-2 fields. The entry's refCd4 value decides
 * whether the service option and service frame layouts are shown.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context
import android.view.View

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapCat2ButtonCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                     , private val fragment:FragmentProdOnePlusOneAllDetail
                     , context: Context
) : DialogSelectWhite(context, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        fragment.category2 = Define.nullCheck(codeData["cmCdNm"])
        fragment.productCat2Btn.text = Define.nullCheck(codeData["cmCdNm"])
        fragment.catItemTyCd2 = Define.nullCheck(codeData["cmCd"])
        fragment.catOrdTyCd2 = Define.nullCheck(codeData["refCd5"])
        // Enables model selection for the second product now that it has a category.
        fragment.productModel2Btn.isEnabled = true
        // For example, an entry with refCd4 "2" shows both layouts. Any other value, including a
        // missing one that Define.nullCheck handles, hides them.
        if (Define.nullCheck(codeData["refCd4"]) == "2") {
            fragment.layoutServiceOption.visibility = View.VISIBLE
            fragment.layoutServiceFrame.visibility=View.VISIBLE
            // The service option stays disabled while its layout is visible. The service-cycle
            // selection enables it again.
            fragment.serviceOptionButton.isEnabled = false
        } else {
            // This branch does not touch serviceOptionButton.isEnabled, so it keeps whatever state
            // it had before.
            fragment.layoutServiceOption.visibility = View.GONE
            fragment.layoutServiceFrame.visibility=View.GONE

        }


    } }
