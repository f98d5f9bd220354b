/*
 * Shows a list of advance-payment codes in a code-selection dialog. When the user picks an entry,
 * the choice is written onto the fragment's advance-payment button and the fragment recalculates
 * its data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite
import malaysia.skn.sk.sknproject.utils.UtilsItem

class FragmentProdOnePlusOneAllDetailTapAdvancePaymentButtonCodeDialogClosure(list: ArrayList<HashMap<String, String>>
                               , private val fragment:FragmentProdOnePlusOneAllDetail
                                                   ,activity : FragmentActivity
) : DialogSelectWhite(activity, "", null, null, list) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        // A missing name or code becomes an empty string, so the button is never given null text
        // or a null tag.
        val cmCdNm = codeData["cmCdNm"] ?: ""
        val cmCd = codeData["cmCd"] ?: ""
        // The button shows the name in upper case, and the code is kept in the tag, which the
        // fragment can read later.
        fragment.advancePaymentButton.text = UtilsItem.upperCase(cmCdNm)
        fragment.advancePaymentButton.tag = cmCd
        // Called after text and tag are both set, so the recalculation reads the new selection.
        fragment.setData()
    }
}
