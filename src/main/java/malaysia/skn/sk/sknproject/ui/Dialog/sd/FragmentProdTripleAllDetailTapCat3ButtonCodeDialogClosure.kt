/*
 * Code-list dialog for the third product's category. It fills the slot-three name, cmCd and refCd5
 * fields, shows the name and enables the third model button. It then decides the visibility of the
 * shared service option row from both this entry's refCd4 and slot two's category text.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context
import android.view.View

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define.nullCheck
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapCat3ButtonCodeDialogClosure(private val mapInfo: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail, context: Context?) : DialogSelectWhite(context, "", null,  null, mapInfo) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        detail.category3 = nullCheck(codeData.get("cmCdNm"))
        detail.productCat3Btn.text = nullCheck(codeData.get("cmCdNm"))

        detail.catItemTyCd3 = nullCheck(codeData.get("cmCd"))
        detail.catOrdTyCd3 = nullCheck(codeData.get("refCd5"))
        detail.productModel3Btn.isEnabled = true
        // Same rule as slot two: refCd4 "2" shows the row with its button disabled until a service
        // cycle is picked.
        if(nullCheck(codeData.get("refCd4")) == "2"){
            detail.layoutServiceOption.visibility = View.VISIBLE
            detail.serviceOptionButton.isEnabled = false
        } else{
            // Slot two can still require the row. If its button reads WND, the row stays visible
            // and disabled even though this entry's refCd4 is not "2". Only when neither condition
            // holds is the row hidden.
            if(detail.productCat2Btn.text == "WND"){
                detail.layoutServiceOption.visibility = View.VISIBLE
                detail.serviceOptionButton.isEnabled = false
            }else{
                detail.layoutServiceOption.visibility = View.GONE
            }
        }
    }

}
