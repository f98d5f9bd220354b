/*
 * Code-picker dialog for the second product category that stores the row's name and codes, enables
 * productModel2Btn and toggles the service option section by refCd4.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context
import android.view.View

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapCat2ButtonCodeDialogClosure(
        private val mapInfo: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        context: Context) : DialogSelectWhite(context, "", null, null, mapInfo) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        detail.category2 = Define.nullCheck(codeData["cmCdNm"])
        // This label is the text that the promotion, service cycle and service option pickers
        // compare with WND to choose setDataSmsg over setData.
        detail.productCat2Btn.text = Define.nullCheck(codeData["cmCdNm"])
        detail.catItemTyCd2 = Define.nullCheck(codeData["cmCd"])
        detail.catOrdTyCd2 = Define.nullCheck(codeData["refCd5"])
        detail.productModel2Btn.isEnabled = true
        if (Define.nullCheck(codeData["refCd4"]) == "2") {
            detail.layoutServiceOption.visibility = View.VISIBLE
            detail.layoutServiceFrame.visibility = View.VISIBLE
            // The section is shown with its option button disabled, and the service cycle picker
            // enables it again.
            detail.serviceOptionButton.isEnabled = false
        } else {
            detail.layoutServiceOption.visibility = View.GONE
            detail.layoutServiceFrame.visibility = View.GONE
        }
    }
}
