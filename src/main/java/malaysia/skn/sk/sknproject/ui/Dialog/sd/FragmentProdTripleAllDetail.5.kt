package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView
import malaysia.skn.sk.sknproject.utils.UtilsItem
import java.util.Collections

/**
 * Fragment for choosing a triple product combo. typeCombo decides the filtering: "COMBO5" and
 * "COMBO7" get extra category rules and a model fetch on each product tap.
 */
class FragmentProdTripleAllDetail : FragmentBase() {
    private lateinit var typeCombo: String
    lateinit var leftImageView: SquareImageView
    private lateinit var centerImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView
    private lateinit var detailLayout: LinearLayout

    lateinit var productCat3Btn: Button
    lateinit var productModel3Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productModel2Btn: Button
    lateinit var serviceCycleButton: Button
    lateinit var serviceOptionButton: Button
    lateinit var advancePaymentButton: Button

    lateinit var productSKSMSG: String
    lateinit var category1: String
    lateinit var category2: String
    private var rentalFee: Float = 0.toFloat()

    private lateinit var allPromotions: ArrayList<HashMap<String, String>>
    private lateinit var allComboPromotions: ArrayList<HashMap<String, String>>
    private val allGifts: ArrayList<HashMap<String, String>> = ArrayList()

    private lateinit var selectedItem: HashMap<String, String>

    private lateinit var allServiceCycle: ArrayList<HashMap<String, String>>
    private lateinit var allServiceOption: ArrayList<HashMap<String, String>>
    private lateinit var allDoubleCombo: ArrayList<HashMap<String, String>>
    private lateinit var allFinalDoubleCombo: ArrayList<HashMap<String, String>>

    lateinit var selectedSvcCycle: String
    lateinit var selectedSvcOption: String

    enum class ProductType {
        PROD1, PROD2, PROD3, SHINE, COMBOWA, WASHER, DRYER
    }

    /**
     * Opens the category picker for the third product after clearing its model, service and combo
     * state.
     */
    private fun tapCat3Button() {
        resetData()
        productModel3Btn.text = ""
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()

        val cat3Map = HashMap<String, String>()
        cat3Map["cmGrpCd"] = "WM002"

        val cat3List = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList,
                cat3Map
        )

        val iterator = cat3List.iterator()

        // The list is filtered in place with iterators before it reaches the dropdown. Any other
        // typeCombo shows the full WM002 code list unfiltered.
        if (typeCombo == "COMBO5") {
            while (iterator.hasNext()) {
                val individualItem = iterator.next()
                if ("Y" != individualItem["refCd3"]) {
                    // Keep only categories flagged with refCd3 = "Y"
                    iterator.remove()
                }
            }

            // Drops the category already picked for the first product, so it can't be chosen again
            // here.
            val iterator2 = cat3List.iterator()
            while (iterator2.hasNext()) {
                val catItem = iterator2.next()
                val cmCdNm = catItem["cmCdNm"]
                if (category1 == cmCdNm) {
                    iterator2.remove()
                }
            }

            // The second product's category is excluded only when it is not "WND".
            if ("WND" != productCat2Btn.text) {

                //Cant select same category on both Double Combo item.
                val iterator3 = cat3List.iterator()
                while (iterator3.hasNext()) {
                    val catItem = iterator3.next()
                    val cmCdNm = catItem["cmCdNm"]
                    if (category2 == cmCdNm) {
                        iterator3.remove()
                    }
                }
            }
        } else if (typeCombo == "COMBO7") {
            // For "COMBO7" the only entry kept is cmCd "1600", so the dropdown offers at most one
            // category.
            while (iterator.hasNext()) {
                val individualItem = iterator.next()
                if ("1600" != individualItem["cmCd"]) {
                    // Only category 1600 is kept
                    iterator.remove()
                }
            }
        }

        val dialogSelectWhite = FragmentProdTripleAllDetailTapCat3ButtonCodeDialogClosure(cat3List, this@FragmentProdTripleAllDetail, context)
        dialogSelectWhite.showAsDropDown(productCat3Btn)
    }

    /**
     * Shared reset used by every product tap. It clears gifts, promotions, the selected item and
     * the service cycle, and hides the detail panel until a new selection fills it again.
     */
    private fun resetData() {
        allGifts.clear()
        allPromotions.clear()
        selectedItem.clear()
        selectedSvcCycle = ""
        allComboPromotions.clear()

        detailLayout.visibility = View.GONE
    }

    /**
     * Changing the first product invalidates everything after it. Product 2 is re-enabled and
     * product 3 stays locked until product 2 is chosen.
     */
    private fun tapProd1Button() {
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0f
        allServiceCycle.clear()
        allServiceOption.clear()
        selectedItem.clear()

        productCat2Btn.text = ""
        productModel2Btn.text = ""
        productCat3Btn.text = ""
        productModel3Btn.text = ""

        productCat2Btn.isEnabled = true
        productModel2Btn.isEnabled = true
        productCat3Btn.isEnabled = false
        productModel3Btn.isEnabled = false

        // Loading an empty source blanks each preview so an old image doesn't stay on screen.
        Glide.with(context)
                .load("")
                .into(leftImageView)

        Glide.with(context)
                .load("")
                .into(centerImageView)

        Glide.with(context)
                .load("")
                .into(rightImageView)


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD1)
        }
    }

    /**
     * Changing the second product unlocks product 3 and keeps the left image, since product 1 is
     * unchanged.
     */
    private fun tapProd2Button() {
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0f
        allServiceOption.clear()
        allServiceCycle.clear()
        selectedItem.clear()

        productModel2Btn.text = ""
        productCat3Btn.text = ""
        productModel3Btn.text = ""

        productCat3Btn.isEnabled = true
        productModel3Btn.isEnabled = true

        Glide.with(context)
                .load("")
                .into(centerImageView)

        Glide.with(context)
                .load("")
                .into(rightImageView)

        // When either category button reads "WND", setDataSmsg() is used; otherwise setData().
        if ("WND" != productCat2Btn.text) {
            if ("WND" != productCat3Btn.text) {
                setData()
            } else {
                productSKSMSG == "SMSG"
                setDataSmsg()
            }
        } else {
            productSKSMSG == "SMSG"
            setDataSmsg()
        }


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD2)
        }
    }

    /**
     * Changing the third product keeps both earlier selections and their images, and reloads data
     * with the same "WND" rule as product 2.
     */
    private fun tapProd3Button() {
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0f
        productModel3Btn.text = ""
        allServiceOption.clear()
        allServiceCycle.clear()
        selectedItem.clear()

        if ("WND" != productCat2Btn.text) {
            if ("WND" != productCat3Btn.text) {
                setData()
            } else {
                productSKSMSG == "SKSMSG"
                setDataSmsg()
            }
        } else {
            productSKSMSG == "SKSMSG"
            setDataSmsg()
        }


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD3)
        }
    }

    private fun tapAdvancePaymentButton() {

        // A HashSet of maps compares by content, so promotions sharing the same prepay cycle
        // produce a single dropdown entry.
        val advPaymentList = HashSet<HashMap<String, String>>()
        for (item in allComboPromotions) {
            val tempHashMap = HashMap<String, String>()

            // A missing prepayCycle is treated as empty and shown as "NOT APPLICABLE" with an
            // empty code.
            var prepayCycle = item["prepayCycle"]
            if (prepayCycle == null)
                prepayCycle = ""

            if (prepayCycle.isEmpty()) {
                tempHashMap["cmCdNm"] = "NOT APPLICABLE"
                tempHashMap["cmCd"] = ""
            } else {

                val codeName = UtilsItem.upperCase(item["prepayCycleNm"].toString()) ?: ""
                tempHashMap["cmCdNm"] = codeName
                tempHashMap["cmCd"] = prepayCycle
            }

            advPaymentList.add(tempHashMap)
        }

        val arrayList = ArrayList(advPaymentList)
        // Empty cmCd, the "NOT APPLICABLE" entry, sorts as 0, so it comes before every numeric
        // prepay cycle, e.g. "", "3", "12". A non-numeric cmCd makes parseInt throw.
        Collections.sort(arrayList) { item1, item2 ->
            val cmCd1 = if (TextUtils.isEmpty(item1["cmCd"])) 0 else Integer.parseInt(item1["cmCd"]!!)
            val cmCd2 = if (TextUtils.isEmpty(item2["cmCd"])) 0 else Integer.parseInt(item2["cmCd"]!!)
            if (cmCd1 > cmCd2) {
                1
            } else if (cmCd1 < cmCd2) {
                -1
            } else {
                0
            }
        }

        // The set has no order, so it is copied to a list and sorted before being shown.
        val dialogSelectWhite = FragmentProdTripleAllDetailTapAdvancePaymentButtonCodeDialogClosure(arrayList, this@FragmentProdTripleAllDetail, activity)
        dialogSelectWhite.showAsDropDown(advancePaymentButton)

    }

}
