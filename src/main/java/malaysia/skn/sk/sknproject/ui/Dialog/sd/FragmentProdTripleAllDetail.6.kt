package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.widget.Button
import java.util.Locale
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite

/**
 * Detail screen for the triple combo products: opens the contract period,
 * service cycle and service option pickers, and the product list dialog.
 */
class FragmentProdTripleAllDetail : FragmentBase() {

    private var typeCombo: String? = null
    private var rentalFee = 0.0f

    enum class ProductType {
        PROD1, PROD2, PROD3, SHINE, COMBOWA, WASHER, DRYER
    }

    private var category1: String? = null
    private var category2: String? = null
    private var category3: String? = null
    private var selectedSecondPrd: Product? = null
    private val filteredProducts = ArrayList<Product>()

    internal lateinit var productCat2Btn: Button
    internal lateinit var productCat3Btn: Button

    private var allServiceCycle = ArrayList<HashMap<String, String>>()
    private var allServiceOption = ArrayList<HashMap<String, String>>()
    private var allDoubleCombo = ArrayList<HashMap<String, String>>()
    private var allFinalDoubleCombo = ArrayList<HashMap<String, String>>()
    private var productComboTripleSk = ArrayList<Product>()
    private var wWhite = ArrayList<Product>()
    private var wBlack = ArrayList<Product>()
    private var dWhite = ArrayList<Product>()
    private var dBlack = ArrayList<Product>()
    private var allComboPromotions = ArrayList<HashMap<String, String>>()
    private var allPromotions = ArrayList<HashMap<String, String>>()

    internal lateinit var contractPeriodButton: Button
    internal lateinit var serviceCycleButton: Button
    internal lateinit var serviceOptionButton: Button

    internal lateinit var selectedSvcOption: String

    private fun tapContractPeriod() {
        if (allComboPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()

        for (item in allComboPromotions) {
            val agrPd = item["agrPd"] ?: continue

            val newItem = HashMap<String, String>()
            newItem["cmCdNm"] = "$agrPd-YEAR"
            newItem["cmCd"] = agrPd

            cmCdSet.add(newItem)
        }

        // A HashSet of maps drops repeats by content, so several promotions sharing one agrPd give
        // a single entry; the set's order is arbitrary, hence the sort that follows.
        val cmCdList = ArrayList(cmCdSet)
        //Sort by Ascending order
        cmCdList.sortWith(Comparator { item1, item2 ->
            val value1 = if (TextUtils.isEmpty(item1["cmCd"])) 0 else item1["cmCd"]!!.toInt()
            // An empty or missing cmCd counts as 0 and sorts first; a non-numeric cmCd throws
            // NumberFormatException from toInt().
            val value2 = if (TextUtils.isEmpty(item2["cmCd"])) 0 else item2["cmCd"]!!.toInt()
            // Numeric rather than string comparison, so "10" sorts after "2"; e.g. periods 5, 3,
            // 10 show as 3-YEAR, 5-YEAR, 10-YEAR.
            when {
                value1 > value2 -> 1
                value1 < value2 -> -1
                else -> 0
            }
        })

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapContractPeriodCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(contractPeriodButton)
    }

    private fun tapServiceCycle() {
        // Picking a cycle again clears the shown service option, since the option list depends on
        // the chosen cycle.
        serviceOptionButton.text=""

        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()

        for (item in allPromotions) {
            // Only promotions without a svcOption feed the cycle list; entries that lack
            // svcCycleNm are skipped too.
            if (item["svcOption"].equals(null)) {
                val serviceModel = HashMap<String, String>()
                val svcCycleBD = item["svcCycleNm"] ?: continue

                serviceModel["cmCdNm"] = svcCycleBD.toUpperCase(Locale.ROOT)
                serviceModel["cmCd"] = item["svcCycle"].toString()

                cmCdSet.add(serviceModel)
            }
        }

        // Unlike the contract periods, cycles are not sorted, so their order follows the HashSet
        // and can change between runs.
        val cmCdList = ArrayList(cmCdSet)

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapServiceCycleCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(serviceCycleButton)
    }

    private fun tapServiceOption() {

        // Everything derived from an earlier option choice is reset before the list is rebuilt,
        // including the fee, so no stale fee survives a new pick.
        allServiceOption.clear()
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        serviceOptionButton.text=""
        selectedSvcOption = ""
        rentalFee = 0.0f

        for (items in allServiceCycle){

        }

        // This return comes after the reset, so with no promotions the previous selection is still
        // cleared but no dialog opens.
        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()

        for (item in allPromotions) {
            if (item["svcCycleNm"] == null) continue
            val newItem = HashMap<String, String>()
            // Promotions with a cycle name but no svcOption are left out; the name and code of
            // each entry are both the svcOption text.
            val svcOption = item["svcOption"] ?: continue

            newItem["cmCdNm"] = svcOption
            newItem["cmCd"] = item["svcOption"].toString()

            cmCdSet.add(newItem)
        }

        val cmCdList = ArrayList(cmCdSet)

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapServiceOptionCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(serviceOptionButton)
    }

    private fun openProductListDialog(type: ProductType) {
        val typeNm = ""
        if ("COMBO5"==typeCombo){
            if (type == ProductType.PROD1){
                val productCat1 = filteredProducts.filter {
                    it.typeName == category1
                }
                // Assigning a new list here, and calling clear() elsewhere, both leave
                // productComboTripleSk holding only the current slot's choices before it is passed
                // to the dialog.
                productComboTripleSk = ArrayList(productCat1)
            }else if (type == ProductType.PROD2){
                val productCat2 = filteredProducts.filter {
                    it.typeName == category2
                }
                productComboTripleSk = ArrayList(productCat2)
            }else if (type == ProductType.PROD3){
                productComboTripleSk.clear()
                // Both checks compare the button's CharSequence to a String with ==, which is true
                // only when the text object is itself an equal String.
                if (productCat3Btn.text=="WND"){
                    if (productCat2Btn.text=="WND"){

                        // With no second product chosen the code is empty, which falls to the else
                        // branch.
                        val prd2Code = selectedSecondPrd?.code ?: ""

                        // For the third slot the list offers the codes not chosen in the second
                        // slot: one pair when the second product is one of the first two codes,
                        // the other pair otherwise.
                        if (prd2Code=="IA1600000036" || prd2Code == "IA1600000037"){
                            dWhite = ArrayList(filteredProducts.filter {
                                it.code == "IA1600000038"
                            })

                            dBlack = ArrayList(filteredProducts.filter {
                                it.code == "IA1600000039"
                            })

                            productComboTripleSk.addAll(dWhite)
                            productComboTripleSk.addAll(dBlack)
                        }else{
                            wWhite = ArrayList(filteredProducts.filter {
                                it.code == "IA1600000036"
                            })

                            wBlack = ArrayList(filteredProducts.filter {
                                it.code == "IA1600000037"
                            })

                            productComboTripleSk.addAll(wWhite)
                            productComboTripleSk.addAll(wBlack)
                        }
                    }else{
                        val productCat3 = filteredProducts.filter {
                            it.typeName == category3
                        }

                        productComboTripleSk = ArrayList(productCat3)
                    }
                }else{
                    val productCat3 = filteredProducts.filter {
                        it.typeName == category3
                    }

                    productComboTripleSk = ArrayList(productCat3)
                }
            }

        }else if ("COMBO7"==typeCombo){
            if (type == ProductType.PROD1){
                val productCat1 = filteredProducts.filter {
                    it.typeName == category1
                }
                productComboTripleSk = ArrayList(productCat1)
            }else if (type == ProductType.PROD2){
                productComboTripleSk.clear()

                    wWhite = ArrayList(filteredProducts.filter {
                        it.code == "IA1600000036"
                    })

                    wBlack = ArrayList(filteredProducts.filter {
                        it.code == "IA1600000037"
                    })

                    productComboTripleSk.addAll(wWhite)
                    productComboTripleSk.addAll(wBlack)


            }else if (type == ProductType.PROD3){
                productComboTripleSk.clear()

                    dWhite = ArrayList(filteredProducts.filter {
                        it.code == "IA1600000038"
                    })

                    dBlack = ArrayList(filteredProducts.filter {
                        it.code == "IA1600000039"
                    })

                    productComboTripleSk.addAll(dWhite)
                    productComboTripleSk.addAll(dBlack)

            }
        }

        // Any type other than PROD1 to PROD3 gets an empty title, and with a typeCombo other than
        // COMBO5 or COMBO7 the list keeps whatever it last held.
        val typeNamePrd = if (type == ProductType.PROD1){
            "Model 1"
        }else if (type == ProductType.PROD2){
            "Model 2"
        }else if (type == ProductType.PROD3){
            "Model 3"
        }else{
            typeNm
        }

        // Skipped when the fragment has no context, for example once it is detached, so no dialog
        // is shown.
        context?.let {
            val productListDialog = DialogProductList(it, typeNamePrd, productComboTripleSk)
            productListDialog.setListener(FragmentProdTripleAllDetailOpenProductListDialogClosure14x1(type,this@FragmentProdTripleAllDetail))
            productListDialog.show()
        }
    }

}
