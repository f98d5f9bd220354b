/*
 * Shows a dialog of service option codes and, when one is picked, writes the choice back into the
 * owning product detail fragment, updating its button label, tag and selected option before
 * switching the message type or reloading.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import androidx.fragment.app.FragmentActivity
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

class FragmentProdOnePlusOneAllDetailTapServiceOptionCodeDialogClosure(val codeDatas: ArrayList<HashMap<String, String>>,private  val fragment: FragmentProdOnePlusOneAllDetail,
                       activity: FragmentActivity) : DialogSelectWhite(activity, "", null,null, codeDatas) {
    override fun codeSelectData(codeData: HashMap<String, String>) {
        // Missing keys fall back to empty strings, so the button then shows blank text.
        val cmCdNm = codeData["cmCdNm"]?:""
        val cmCd = codeData["cmCd"]?:""

        fragment.serviceOptionButton.text = cmCdNm
        // The tag keeps the code, while the visible text holds the display name.
        fragment.serviceOptionButton.tag = cmCd
        fragment.selectedSvcOption = cmCd
        // WND products only switch the message type; others reload the data
        if (fragment.productCat2Btn.text == "WND"){
            fragment.productSKSMSG = "SMSG"
        } else{
            fragment.setData()
        }
    }

}
