/*
 * Code-list dialog for the service option. A pick shows the entry on the option button and stores
 * its code as selectedSvcOption. It then recalculates through setDataSmsg or setData, using the
 * same WND test on the slot two and slot three category buttons as the service cycle dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapServiceOptionCodeDialogClosure(private val codeDatas: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail,  activity: FragmentActivity?) : DialogSelectWhite(activity, "", null,  null, codeDatas) {
    override fun codeSelectData(codeData: HashMap<String, String>) {

        val cmCdNm = codeData.get("cmCdNm") ?: ""
        val cmCd = codeData.get("cmCd") ?: ""

        detail.serviceOptionButton.setText(cmCdNm)
        detail.serviceOptionButton.setTag(cmCd)
        detail.selectedSvcOption = cmCd
        // Same branch as the cycle dialog, but it marks productSKSMSG as "SMSG", so the last of
        // the two picks decides the value seen by setDataSmsg.
        if(detail.productCat2Btn.text == "WND" || detail.productCat3Btn.text == "WND"){
            detail.productSKSMSG = "SMSG"
            detail.setDataSmsg()
        }else{
            detail.setData()
        }
    }

}
