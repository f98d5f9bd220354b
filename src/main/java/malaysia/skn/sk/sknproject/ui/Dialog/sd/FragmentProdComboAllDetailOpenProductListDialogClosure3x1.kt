package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdComboAllDetailOpenProductListDialogClosure3x1(private val isProduct: Boolean, private val detail: FragmentProdComboAllDetail) : DialogProductList.Listener {

    /**
     * True stores the product in the left slot, false in the right; combo data is refreshed either
     * way.
     */
    override fun onSelectProduct(product: Product) {
        if (isProduct) {
            detail.selectedWpu = product
            // reading the lateinit view fails fast if it is not bound yet
            detail.leftImageView
        } else
            detail.selectedApu = product

        detail.updateComboData()
    }
}
