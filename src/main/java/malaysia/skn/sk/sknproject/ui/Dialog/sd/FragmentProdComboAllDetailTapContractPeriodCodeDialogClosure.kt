/*
 * Code-picker dialog for the contract period that shows the chosen name on contractPeriodButton,
 * keeps its code in the tag, maps the code to selectedAgrPd and recomputes the fragment's data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapContractPeriodCodeDialogClosure(
        private val codeDatas: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        activity: FragmentActivity) : DialogSelectWhite(activity, "", null, null, codeDatas) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        val experience = codeData["cmCdNm"] ?: ""
        val responseCode = codeData["cmCd"] ?: ""
        detail.contractPeriodButton.text = experience
        detail.contractPeriodButton.tag = responseCode
        // Code 5 sets selectedAgrPd to "60" and code 7 sets it to "84"; any other code leaves the
        // previous value untouched.
        if (responseCode == "5")
            detail.selectedAgrPd = "60"
        else if (responseCode == "7")
            detail.selectedAgrPd = "84"

        detail.setData()
    }
}
