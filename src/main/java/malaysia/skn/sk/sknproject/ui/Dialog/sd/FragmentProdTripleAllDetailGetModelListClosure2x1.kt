/*
 * Listener handed to a product list dialog: a picked product is stored in the fragment slot
 * matching the type fixed at construction, and then the fragment rebuilds its combo data. A type
 * that matches none of the three slots stores nothing, but still triggers updateComboData.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdTripleAllDetailGetModelListClosure2x1(private val type: FragmentProdTripleAllDetail.ProductType, private val detail: FragmentProdTripleAllDetail) : DialogProductList.Listener {
    override fun onSelectProduct(product: Product) {
        if(type == FragmentProdTripleAllDetail.ProductType.PROD1){
            detail.selectedFirstPrd = product
            // fails early if the left image view is not initialized yet
            detail.leftImageView
        }
        else if(type == FragmentProdTripleAllDetail.ProductType.PROD2) {
            detail.selectedSecondPrd = product
        }
        else if(type == FragmentProdTripleAllDetail.ProductType.PROD3) {
            detail.selectedThirdPrd = product
        }

        // Runs after the slot is written, so the combo update sees the product that was just
        // picked.
        detail.updateComboData()
    }
}
