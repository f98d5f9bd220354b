/*
 * Takes the product chosen in a product-list dialog and stores it in the fragment's first slot
 * when the flag is true, or in its second slot otherwise. It then has the fragment recompute its
 * combo data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdOnePlusOneAllDetailOpenProductListDialogClosure5x1 (private val isProduct: Boolean,
                              private val fragment:FragmentProdOnePlusOneAllDetail
) : DialogProductList.Listener {
    override fun onSelectProduct(product: Product) {
        if (isProduct)
        {
            fragment.selectedWpu = product

        }
        else
        {
            fragment.selectedApu = product
        }
        // Runs after the selection is stored, so updateComboData sees the new product in either
        // slot.
        fragment.updateComboData()
    }
}
