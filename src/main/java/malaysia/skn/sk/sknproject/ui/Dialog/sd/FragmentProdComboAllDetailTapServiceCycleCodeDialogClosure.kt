/*
 * Code-picker dialog for the service cycle that stores the chosen code on serviceCycleButton and
 * selectedSvcCycle, re-enables serviceOptionButton and recomputes the fragment's data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapServiceCycleCodeDialogClosure(
        private val codeDatas: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        activity: FragmentActivity) : DialogSelectWhite(activity, "", null, null, codeDatas) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        val experience = codeData["cmCdNm"] ?: ""
        val responseCode = codeData["cmCd"] ?: ""
        detail.serviceCycleButton.text = experience
        detail.serviceCycleButton.tag = responseCode
        // This re-enables the option button that the second-category picker disables when refCd4
        // is 2.
        detail.serviceOptionButton.isEnabled = true
        detail.selectedSvcCycle = responseCode

        if (detail.productCat2Btn.text == "WND") {
            // Only the WND branch sets productSKSMSG, here to SK, before setDataSmsg runs.
            detail.productSKSMSG = "SK"
            detail.setDataSmsg()
        } else
            detail.setData()
    }
}
