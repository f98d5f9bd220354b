/*
 * Shows a list of promotion codes in a code-selection dialog. The pick is stored on the promotion
 * button, and any earlier advance-payment choice is reset. The fragment then recalculates, except
 * when the second category is WND.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapPromotionFieldCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                          , private val fragment:FragmentProdOnePlusOneAllDetail,        activity : FragmentActivity

) : DialogSelectWhite(activity, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        // Every new promotion clears the advance payment, setting it to NOT APPLICABLE with an
        // empty tag, before the promotion is stored.
        fragment.advancePaymentButton.text = "NOT APPLICABLE"
        fragment.advancePaymentButton.tag = ""
        val cmCdNm = codeData["cmCdNm"] ?: ""
        val cmCd = codeData["cmCd"] ?: ""
        fragment.promotionButton.text = cmCdNm
        fragment.promotionButton.tag = cmCd
        // When the second category button shows "WND", setData is skipped. The fragment's data
        // then stays as it was until another step triggers a recalculation.
        if (fragment.productCat2Btn.text != "WND") {
            fragment.setData()
        } }

}
