/*
 * Shows a list of contract-period codes in a code-selection dialog. The pick is shown on the
 * contract-period button, and selectedAgrPd is set to the matching period before the fragment
 * recalculates.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapContractPeriodCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                               , private val fragment:FragmentProdOnePlusOneAllDetail,activity : FragmentActivity
) : DialogSelectWhite(activity, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        // A missing name or code becomes an empty string, so text and tag are never null.
        val cmCdNm = codeData["cmCdNm"] ?: ""
        val cmCd = codeData["cmCd"] ?: ""
        fragment.contractPeriodButton.text = cmCdNm
        fragment.contractPeriodButton.tag = cmCd
        // Map the contract code to its period in months
        when (cmCd) {
            "1" -> fragment.selectedAgrPd = "12"
            "5" -> fragment.selectedAgrPd = "60"
            "7" -> fragment.selectedAgrPd = "84"
        }
        // Runs whether or not the code matched, so recalculation can use a period left over from
        // an earlier pick.
        fragment.setData()
    }

}
