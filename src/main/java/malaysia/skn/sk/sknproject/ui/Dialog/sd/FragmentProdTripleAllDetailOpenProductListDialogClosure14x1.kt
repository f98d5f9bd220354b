/*
 * Listener for the product list dialog: a picked product goes into the fragment slot chosen by the
 * constructor's type, then updateComboData refreshes the combo. It does more than store the
 * product, because it also raises that slot's isProduct flag. A type outside the three slots sets
 * no flag and no product, but still refreshes.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdTripleAllDetailOpenProductListDialogClosure14x1(private val type: FragmentProdTripleAllDetail.ProductType, private val detail: FragmentProdTripleAllDetail) : DialogProductList.Listener {
    override fun onSelectProduct(product: Product) {
        if(type == FragmentProdTripleAllDetail.ProductType.PROD1){
            // The flag and the product are both written before updateComboData, so the refresh
            // sees the slot as filled.
            detail.isProduct1 = true
            detail.selectedFirstPrd = product
            // fails early if the left image view is not initialized yet
            detail.leftImageView
        }
        else if(type == FragmentProdTripleAllDetail.ProductType.PROD2) {
            detail.isProduct2 = true
            detail.selectedSecondPrd = product
        }
        else if(type == FragmentProdTripleAllDetail.ProductType.PROD3) {
            detail.isProduct3 = true
            detail.selectedThirdPrd = product
        }

        detail.updateComboData()
    }
}
