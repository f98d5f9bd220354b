/*
 * Code-list dialog for the first product's category. A pick copies the entry's name, cmCd and
 * refCd5 through nullCheck into the fragment's slot-one fields. It shows the name on the category
 * button and then unlocks the first model button.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.lib.Util.Define.nullCheck
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdTripleAllDetailTapCat1ButtonCodeDialogClosure(private val mapInfo: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail, context: Context?) : DialogSelectWhite(context, "", null,  null, mapInfo) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
    detail.category1 = nullCheck(codeData.get("cmCdNm"))
    detail.catItemTyCd1 = nullCheck(codeData.get("cmCd"))
        detail.catOrdTyCd1 = nullCheck(codeData.get("refCd5"))
      detail.productCat1Btn.text = nullCheck(codeData.get("cmCdNm"))
    // Enabled only after the category fields above are set, so a model pick can rely on
    // catItemTyCd1 and catOrdTyCd1.
    detail.productModel1Btn.isEnabled = true
    }

}
