/*
 * Product-list listener that stores the picked product into selectedWpu or selectedApu of the
 * fragment, chosen by ProductType, then refreshes its combo data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdComboAllDetailGetModelListClosure2x1(private val type: FragmentProdComboAllDetail.ProductType,
                               private val detail: FragmentProdComboAllDetail) : DialogProductList.Listener {

    override fun onSelectProduct(product: Product) {
        // PROD1 and WASHER both fill selectedWpu, and PROD2 and DRYER both fill selectedApu; any
        // other type changes neither slot but still refreshes.
        if (type == FragmentProdComboAllDetail.ProductType.PROD1) {
            detail.selectedWpu = product
        } else if (type == FragmentProdComboAllDetail.ProductType.PROD2) {
            detail.selectedApu = product
        } else if (type == FragmentProdComboAllDetail.ProductType.WASHER) {
            detail.selectedWpu = product
        } else if (type == FragmentProdComboAllDetail.ProductType.DRYER) {
            detail.selectedApu = product
        }
        detail.updateComboData()
    }
}
