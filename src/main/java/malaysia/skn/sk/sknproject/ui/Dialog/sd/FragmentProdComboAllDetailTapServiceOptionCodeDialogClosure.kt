/*
 * Code-picker dialog for the service option that stores the chosen name and code on
 * serviceOptionButton and selectedSvcOption, then recomputes the fragment's data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdComboAllDetailTapServiceOptionCodeDialogClosure(
        private val codeDatas: ArrayList<HashMap<String, String>>,
        private val detail: FragmentProdComboAllDetail,
        activity: FragmentActivity) : DialogSelectWhite(activity, "", null, null, codeDatas) {

    override fun codeSelectData(codeData: HashMap<String, String>) {
        val experience = codeData["cmCdNm"] ?: ""
        val responseCode = codeData["cmCd"] ?: ""
        detail.serviceOptionButton.text = experience
        detail.serviceOptionButton.tag = responseCode
        detail.selectedSvcOption = responseCode

        if (detail.productCat2Btn.text == "WND") {
            // On the WND branch productSKSMSG becomes SMSG before setDataSmsg runs, overriding the
            // SK value that a service cycle pick sets; other categories leave it unchanged.
            detail.productSKSMSG = "SMSG"
            detail.setDataSmsg()
        } else
            detail.setData()
    }
}
