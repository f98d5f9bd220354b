/*
 * Code-list dialog for the second product's category. It stores the name, cmCd and refCd5 in the
 * slot-two fields, shows the name and enables the second model button. Unlike slot one, it also
 * uses the entry's refCd4 to decide whether the shared service option row is shown.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context
import android.view.View

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define.nullCheck
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapCat2ButtonCodeDialogClosure(private val mapInfo: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail, context: Context?) : DialogSelectWhite(context, "", null,  null, mapInfo) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        detail.category2 = nullCheck(codeData.get("cmCdNm"))
        detail.productCat2Btn.text = nullCheck(codeData.get("cmCdNm"))

        detail.catItemTyCd2 = nullCheck(codeData.get("cmCd"))
        detail.catOrdTyCd2 = nullCheck(codeData.get("refCd5"))
        detail.productModel2Btn.isEnabled = true
        // Example: refCd4 "2" shows the row but keeps its button disabled. The service cycle
        // listener re-enables it once a cycle is chosen.
        if(nullCheck(codeData.get("refCd4")) == "2"){
            detail.layoutServiceOption.visibility = View.VISIBLE
            detail.serviceOptionButton.isEnabled = false

        }else{
            // Any other refCd4 hides the row, even if an earlier pick had shown it.
            detail.layoutServiceOption.visibility = View.GONE
        }
    }

}
