/*
 * Code-list dialog for the contract period. A pick writes the entry's name and code to the period
 * button and may update selectedAgrPd, and then setData recalculates. Missing keys fall back to
 * empty strings.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapContractPeriodCodeDialogClosure(private val codeDatas: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail,  activity: FragmentActivity?) : DialogSelectWhite(activity, "", null,  null, codeDatas) {
    override fun codeSelectData(codeData: HashMap<String, String>) {

        val cmCdNm = codeData.get("cmCdNm") ?: ""
        val cmCd = codeData.get("cmCd") ?: ""

        detail.contractPeriodButton.setText(cmCdNm)
        detail.contractPeriodButton.setTag(cmCd)
        // Code "5" sets 60 and "7" sets 84. Any other code, including an empty one, leaves the
        // previous selectedAgrPd unchanged.
        if(cmCd == "5") { detail.selectedAgrPd = "60" }
        else if(cmCd == "7") {  detail.selectedAgrPd = "84" }
        detail.setData()
    }

}
