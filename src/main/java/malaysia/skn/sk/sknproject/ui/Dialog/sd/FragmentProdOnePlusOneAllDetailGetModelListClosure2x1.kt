/*
 * Receives the product picked in a product-list dialog and stores it in one of the two selection
 * slots on FragmentProdOnePlusOneAllDetail, chosen by the ProductType given at construction. It
 * then asks the fragment to refresh its combo data.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

class FragmentProdOnePlusOneAllDetailGetModelListClosure2x1(private val type: FragmentProdOnePlusOneAllDetail.ProductType,
                          private val fragment:FragmentProdOnePlusOneAllDetail
) : DialogProductList.Listener {
    override fun onSelectProduct(product: Product) {
        // PROD1 and WASHER both fill selectedWpu, and PROD2 and DRYER both fill selectedApu, so a
        // washer pick behaves like the first product. Any other type changes neither slot.
        if (type == FragmentProdOnePlusOneAllDetail.ProductType.PROD1) fragment.selectedWpu = product
        else if (type == FragmentProdOnePlusOneAllDetail.ProductType.PROD2) fragment.selectedApu = product
        else if (type == FragmentProdOnePlusOneAllDetail.ProductType.WASHER) fragment.selectedWpu = product
        else if (type == FragmentProdOnePlusOneAllDetail.ProductType.DRYER) fragment.selectedApu = product
        // Runs for every type, including ones that matched no branch, so the combo data is
        // refreshed even when no slot changed.
        fragment.updateComboData()
    }
}
