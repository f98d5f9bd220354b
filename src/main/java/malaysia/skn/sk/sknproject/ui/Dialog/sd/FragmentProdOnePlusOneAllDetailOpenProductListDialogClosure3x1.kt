/*
 * Handles the product picked in a product-list dialog by putting it in the fragment's first or
 * second selection slot, based on a flag set when the listener is built. It then asks the fragment
 * to rebuild its combo data from the updated selections.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdOnePlusOneAllDetailOpenProductListDialogClosure3x1(private val isProduct: Boolean,
                             private val fragment:FragmentProdOnePlusOneAllDetail
) : DialogProductList.Listener {
    override fun onSelectProduct(product: Product) {
        // A true flag stores the pick as selectedWpu and a false flag stores it as selectedApu, so
        // each listener instance only ever fills one slot.
        if (isProduct)
        {
            fragment.selectedWpu = product
            fragment.leftImageView

        }
        else
        {
            fragment.selectedApu = product
        }
        // Called after either branch, so the combo refresh sees the newly stored product.
        fragment.updateComboData()
    }
}
