/*
 * Code-list dialog for the advance payment choice. When an entry is picked, its name and code go
 * onto the fragment's button, and the fragment then recalculates through setData. A missing cmCdNm
 * or cmCd key becomes an empty string, so a partial entry never leaves a null on the button.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite
import malaysia.skn.sk.sknproject.utils.UtilsItem

class FragmentProdTripleAllDetailTapAdvancePaymentButtonCodeDialogClosure(private val codeDatas: ArrayList<HashMap<String, String>>, private val detail: FragmentProdTripleAllDetail,  activity: FragmentActivity?) : DialogSelectWhite(activity, "", null,  null, codeDatas) {
    override fun codeSelectData(codeData: HashMap<String, String>) {

        val cmCdNm = codeData.get("cmCdNm") ?: ""
        val cmCd = codeData.get("cmCd") ?: ""

        // The button text is the upper-cased display name, while the tag holds the raw code.
        detail.advancePaymentButton.setText(UtilsItem.upperCase(cmCdNm))
        detail.advancePaymentButton.setTag(cmCd)

        // Called last, so setData reads the button after its new text and tag are in place.
        detail.setData()
    }

}
