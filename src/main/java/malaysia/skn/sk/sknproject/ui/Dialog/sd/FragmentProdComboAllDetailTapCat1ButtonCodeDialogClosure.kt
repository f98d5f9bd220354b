/*
 * Code-picker dialog for the first product category that copies the chosen row's cmCdNm, cmCd and
 * refCd5 into the fragment's category fields and button label, then unlocks the first model
 * button.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapCat1ButtonCodeDialogClosure(
        private val mapInfo: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        context: Context) : DialogSelectWhite(context, "", null, null, mapInfo) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        detail.category1 = Define.nullCheck(codeData["cmCdNm"])
        detail.catItemTyCd1 = Define.nullCheck(codeData["cmCd"])
        detail.catOrdTyCd1 = Define.nullCheck(codeData["refCd5"])
        detail.productCat1Btn.text = Define.nullCheck(codeData["cmCdNm"])
        // Unlike the price-related pickers, this handler stops here without calling setData or
        // updateComboData.
        detail.productModel1Btn.isEnabled = true
    }
}
