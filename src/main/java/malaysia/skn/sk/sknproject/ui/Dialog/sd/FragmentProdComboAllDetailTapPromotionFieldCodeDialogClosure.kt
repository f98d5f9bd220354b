/*
 * Code-picker dialog for the promotion that clears the advance payment choice, stores the chosen
 * promotion name and code on promotionButton, then recomputes through the WND-specific or the
 * general path.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapPromotionFieldCodeDialogClosure(
        private val codeDatas: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        activity: FragmentActivity) : DialogSelectWhite(activity, "", null, null, codeDatas) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        // A new promotion resets advance payment to NOT APPLICABLE with an empty tag, so an
        // earlier advance payment pick is discarded.
        detail.advancePaymentButton.text = "NOT APPLICABLE"
        detail.advancePaymentButton.tag = ""
        val experience = codeData["cmCdNm"] ?: ""
        val responseCode = codeData["cmCd"] ?: ""
        detail.promotionButton.text = experience
        detail.promotionButton.tag = responseCode

        if (detail.productCat2Btn.text == "WND")
            detail.setDataSmsg()
        else
            detail.setData()
    }
}
