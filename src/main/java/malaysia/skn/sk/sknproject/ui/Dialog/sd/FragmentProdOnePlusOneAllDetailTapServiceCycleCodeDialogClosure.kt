/*
 * Shows a list of service-cycle codes in a code-selection dialog. The pick is stored on the
 * service-cycle button and in selectedSvcCycle. Then either the fragment recalculates, or, when
 * the second category is WND, productSKSMSG is set to SK instead.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapServiceCycleCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                             , private val fragment:FragmentProdOnePlusOneAllDetail
                             ,activity : FragmentActivity
) : DialogSelectWhite(activity, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        val cmCdNm = codeData["cmCdNm"] ?: ""
        val cmCd = codeData["cmCd"] ?: ""
        fragment.serviceCycleButton.text = cmCdNm
        fragment.serviceCycleButton.tag = cmCd
        // Enables the service option button that the category-2 selection disabled, so a service
        // option can be picked only after a cycle is chosen.
        fragment.serviceOptionButton.isEnabled = true
        // selectedSvcCycle holds the same code as the button tag, and it is an empty string when
        // the entry has no cmCd.
        fragment.selectedSvcCycle = cmCd
        // The two branches exclude each other: WND sets productSKSMSG and skips setData, while
        // every other category recalculates and leaves productSKSMSG unchanged.
        if (fragment.productCat2Btn.text == "WND") {
            fragment.productSKSMSG = "SK"
        } else {
            fragment.setData()
        }

    }

}
