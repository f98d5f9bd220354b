/*
 * Code-list dialog for the service cycle. A pick shows the entry on the cycle button, stores the
 * code as selectedSvcCycle and re-enables the service option button that the category listeners
 * disabled. It then recalculates through one of two fragment paths, chosen by whether either
 * category button reads WND.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapServiceCycleCodeDialogClosure(private val codeDatas: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail,  activity: FragmentActivity?) : DialogSelectWhite(activity, "", null,  null, codeDatas) {
    override fun codeSelectData(codeData: HashMap<String, String>) {

        val cmCdNm = codeData.get("cmCdNm") ?: ""
        val cmCd = codeData.get("cmCd") ?: ""

        detail.serviceCycleButton.setText(cmCdNm)
        detail.serviceCycleButton.setTag(cmCd)
        // This lifts the disable set when refCd4 is "2" or slot two is WND, so an option can only
        // be picked after a cycle.
        detail.serviceOptionButton.isEnabled = true
        detail.selectedSvcCycle = cmCd
        // Example: if slot three reads WND, productSKSMSG becomes "SK" and setDataSmsg runs
        // instead of setData.
        if(detail.productCat2Btn.text == "WND" || detail.productCat3Btn.text == "WND"){
            detail.productSKSMSG = "SK"
            detail.setDataSmsg()
        }else{
            detail.setData()
        }


    }

}
