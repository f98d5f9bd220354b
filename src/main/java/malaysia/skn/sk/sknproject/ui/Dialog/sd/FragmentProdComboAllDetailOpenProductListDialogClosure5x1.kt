/*
 * Product-list listener that puts the picked product into selectedWpu when isProduct is true,
 * otherwise into selectedApu, and then refreshes the combo data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdComboAllDetailOpenProductListDialogClosure5x1(private val isProduct: Boolean, private val detail: FragmentProdComboAllDetail) : DialogProductList.Listener {

    override fun onSelectProduct(product: Product) {
        if (isProduct)
            detail.selectedWpu = product
        else
            detail.selectedApu = product

        // The refresh runs after either slot is set.
        detail.updateComboData()
    }
}
