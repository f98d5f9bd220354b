/*
 * Code-picker dialog for the advance payment choice that writes the chosen row's display name and
 * code onto advancePaymentButton, then recomputes the fragment's data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite
import malaysia.skn.sk.sknproject.utils.UtilsItem

class FragmentProdComboAllDetailTapAdvancePaymentButtonCodeDialogClosure(
        private val codeDatas: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        activity: FragmentActivity) : DialogSelectWhite(activity, "", null, null, codeDatas) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        // A row lacking cmCdNm or cmCd falls back to an empty string instead of null.
        val experience = codeData["cmCdNm"] ?: ""
        val responseCode = codeData["cmCd"] ?: ""
        detail.advancePaymentButton.text = UtilsItem.upperCase(experience)
        detail.advancePaymentButton.tag = responseCode
        detail.setData()
    }
}
