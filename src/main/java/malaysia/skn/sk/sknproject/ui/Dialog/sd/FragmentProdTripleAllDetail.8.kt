package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import java.util.Locale

class FragmentProdTripleAllDetail : FragmentBase() {

    var selectedFirstPrd: Product? = null
    var selectedSecondPrd: Product? = null
    var selectedThirdPrd: Product? = null
    var selectedSvcCycle: String? = null
    var selectedSvcOption: String? = null
    var selectedAgrPd: String? = null

    // LinearLayout
    private lateinit var layoutServiceList: LinearLayout
    private lateinit var layoutGiftList: LinearLayout
    // init General tab
    lateinit var contractPeriodButton: Button
    lateinit var serviceOptionButton: Button
    lateinit var advancePaymentButton: Button
    lateinit var productModel3Btn: Button // For Model
    lateinit var productCat3Btn: Button // Product Category

    private lateinit var smPriceTitleTv: TextView
    private lateinit var feeTv: TextView
    private lateinit var cycleTv: TextView
    private lateinit var smPriceTv: TextView
    private lateinit var smContractTitleTv: TextView
    private lateinit var smContractTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var detailFeeTv: TextView
    private lateinit var freeTrialTv: TextView
    private lateinit var uponConfirmationTv : TextView
    private lateinit var uponSubTv : TextView
    private lateinit var detailLayout : LinearLayout

    private var salePrice = 0.00f
    private var price = 0.00f
    private var serviceCycleItem = ArrayList<String>()
    private var serviceCycleMon = ArrayList<String>()
    private lateinit var nextButton : Button
    private var isGift = true

    //Gift
    private lateinit var giftLabelTv: TextView
    private lateinit var giftItemTv: TextView
    private lateinit var giftImg: ImageView

    private var typeCombo: String? = null
    private var selectedItem = HashMap<String, String>()
    private val selectedGiftItems = ArrayList<HashMap<String, String>>()
    private var allComboPromotions = ArrayList<HashMap<String, String>>()
    private var allPromotions = ArrayList<HashMap<String, String>>()

    // Fills the combo and promotion detail views from the selected products and
    // promotion data, and clears them when no package matches.
    fun setData() {
        // Maps the agreement period in months to years: "60" gives 5, "84" gives 7, and any other
        // value, including null, falls back to 5.
        val currentContractPrd = when (selectedAgrPd) {
            "60" -> {
                "5"
            }
            "84" -> {
                "7"
            }
            else -> {
                "5"
            }
        }
        contractPeriodButton.text = "$currentContractPrd-YEAR"

        // The advance payment choice is read from the button tag, so the tag must be set before
        // this runs, or toString() on a null tag throws.
        val advPay = advancePaymentButton.tag.toString()

        //Get Package
        val listPackage = if (typeCombo == "COMBO5" || typeCombo == "COMBO7") {
            allPromotions.filter {
                it["agrPd"] == selectedAgrPd && it["svcCycle"] == selectedSvcCycle &&
                        (it["prepayCycle"] ?: "") == advPay
            } as ArrayList<HashMap<String, String>>
        } else {
            allPromotions.filter {
                it["agrPd"] == selectedAgrPd &&
                        (it["svcOption"] ?: "") == selectedSvcOption &&
                        (it["prepayCycle"] ?: "") == advPay
            } as ArrayList<HashMap<String, String>>
        }

        // Collects distinct package numbers in first-seen order. Only the first one is used below,
        // so the order of allPromotions decides which package wins.
        val listProd = mutableListOf<String>()
        for (i in listPackage) {
            if (!listProd.contains(i["pkgPlcNo"])) {
                i["pkgPlcNo"]?.let { listProd.add(it) }
            }
        }


        //Get Promotion
        if (listProd.isNotEmpty()) {
            // Several promotions can share a package number, and the first match in
            // allComboPromotions is taken.
            val prodPkgNo = listProd.first()
            val listItem = allComboPromotions.filter {
                (it["pkgPlcNo"] ?: "") == prodPkgNo
            }
            if (listItem.isNotEmpty()) {
                selectedItem = listItem.first()
            }
        } else {
            selectedItem.clear()
        }

        if (selectedItem.isNotEmpty()) {//Render to View
            val currentContractNumber = selectedItem["agrPd"]

            // An empty or missing fee keeps the previous value. A non-numeric fee makes toFloat()
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(selectedItem["bassRentFee"])) {
                salePrice = selectedItem["bassRentFee"]!!.toFloat()
            }

            if (!TextUtils.isEmpty(selectedItem["rentFee"])) {
                price = selectedItem["rentFee"]!!.toFloat()
            }
            //Get mother promotion info
            val prepayCycle = selectedItem["prepayCycleNm"]

            // Both lists are rebuilt on every call, and each present product adds its uppercased
            // name and one cycle label in first, second, third order, so the index y pairs a
            // product with its label.
            serviceCycleItem.clear()
            serviceCycleMon.clear()

            if (selectedFirstPrd != null) {
                serviceCycleItem.add(selectedFirstPrd!!.name.uppercase(Locale.ROOT))

                // COMBO3 labels come from the service option: LITE shows "--", BASIC shows 18M,
                // and anything else shows 6M. Other combos label by the service cycle code.
                if (typeCombo == "COMBO3") {
                    when (selectedSvcOption) {
                        "LITE" -> {
                            serviceCycleMon.add("--")
                        }

                        "BASIC" -> {
                            serviceCycleMon.add("18M REGULAR")
                        }

                        else -> {
                            serviceCycleMon.add("6M REGULAR")
                        }
                    }
                } else {
                    // Cycle code "02" means every 2 months and "04" every 4 months; any other code
                    // shows "--".
                    if (selectedSvcCycle == "02") {
                        serviceCycleMon.add("2M REGULAR")
                    } else if (selectedSvcCycle == "04") {
                        serviceCycleMon.add("4M REGULAR")
                    } else {
                        serviceCycleMon.add("--")
                    }
                }
            }

            if (selectedSecondPrd != null) {
                serviceCycleItem.add(selectedSecondPrd!!.name.uppercase(Locale.ROOT))

                if (typeCombo == "COMBO3") {
                    when (selectedSvcOption) {
                        "LITE" -> {
                            serviceCycleMon.add("--")
                        }

                        "BASIC" -> {
                            serviceCycleMon.add("18M REGULAR")
                        }

                        else -> {
                            serviceCycleMon.add("6M REGULAR")
                        }
                    }
                } else {
                    // These two product codes get the contactless label on the 4-month cycle;
                    // every other product gets the regular label.
                    if (selectedSecondPrd!!.code == "IA1200000027" || selectedSecondPrd!!.code == "IA1200000026") {
                        if (selectedSvcCycle == "02") {
                            serviceCycleMon.add("2M REGULAR")
                        }else if (selectedSvcCycle == "04"){
                            serviceCycleMon.add("4M CONTACTLESS")
                        }
                    }else{
                        if (selectedSvcCycle == "02") {
                            serviceCycleMon.add("2M REGULAR")
                        } else if (selectedSvcCycle == "04") {
                            serviceCycleMon.add("4M REGULAR")
                        }
                    }
                }
            }

            if (selectedThirdPrd != null) {
                serviceCycleItem.add(selectedThirdPrd!!.name.uppercase(Locale.ROOT))

                // For the DNW category the label is copied straight from the service option button
                // rather than derived from the cycle code.
                if (productCat3Btn.text == "DNW"){
                    serviceCycleMon.add(serviceOptionButton.text.toString())
                }
                else{
                    if (selectedSvcCycle == "02"){
                        serviceCycleMon.add("2M REGULAR")
                    }else if (selectedSvcCycle == "04"){
                        serviceCycleMon.add("4M REGULAR")
                    }
                }
            }


            smPriceTitleTv.text = "RENTAL FEE"

            smContractTitleTv.text = "CONTRACT TERM"
            // The term always shows as years plus zero extra, for example "5 + 0" for a 60-month
            // agreement.
            smContractTv.text = "$currentContractPrd + 0"

            feeTv.text = "RM${selectedItem["rentFee"]}/month"
            cycleTv.text = "(Service Cycle: every ${selectedItem["svcCycleNm"]})"
            detailFeeTv.text = "RM${selectedItem["rentFee"]}/month"
            freeTrialTv.text = "1 MONTH"
            uponConfirmationTv.text = selectedItem["svcPdNm"]
            uponSubTv.text = "└ ${selectedItem["tmeDcNm"]}"

            // The button is enabled only on this path, where a promotion is selected; the empty
            // branch below disables it.
            setPriceValue()
            nextButton.isEnabled = true

            // service list
            layoutServiceList.removeAllViews()
            // The size is never an index, so subtracting it removes nothing and every product row
            // is shown. For 3 products this iterates 0, 1, 2.
            for (y in serviceCycleItem.indices - serviceCycleItem.size) {
                // Each row is inflated with no parent and attached by addView, and the shared
                // label and item fields end up pointing at the last row built.
                val viewg = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)

                giftLabelTv = viewg.findViewById(R.id.giftLabelTv) as TextView
                giftItemTv = viewg.findViewById(R.id.giftItemTv) as TextView

                giftLabelTv.visibility = View.VISIBLE

                giftImg = viewg.findViewById(R.id.giftImg) as ImageView

                giftImg.visibility = View.GONE

                giftLabelTv.text = "→ ${serviceCycleItem[y]}"
                giftItemTv.text = serviceCycleMon[y]

                layoutServiceList.addView(viewg)

            }

            // cal gift
            setPromotionGift()

            // LOOP GIFT OTHER
            layoutGiftList.removeAllViews()
            for (i in selectedGiftItems.indices) {
                val view = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)

                giftLabelTv = view.findViewById(R.id.giftLabelTv) as TextView
                giftItemTv = view.findViewById(R.id.giftItemTv) as TextView

                giftImg = view.findViewById(R.id.giftImg) as ImageView

                // Only the first gift row shows the "FREE GIFT" label and the image; later rows
                // show just the item name.
                if (i == 0) {
                    giftLabelTv.text = "FREE GIFT"
                    giftImg.visibility = View.VISIBLE
                    giftLabelTv.visibility = View.VISIBLE
                }

                // Every gift entry must carry itemNm, or the !! throws.
                giftItemTv.text = selectedGiftItems[i]["itemNm"]!!.uppercase(Locale.ROOT)

                layoutGiftList.addView(view)

                isGift = false
            }

            layoutGiftList.visibility = View.VISIBLE
            layoutServiceList.visibility = View.VISIBLE

        } else {
            layoutGiftList.visibility = View.INVISIBLE
            layoutServiceList.visibility = View.INVISIBLE

            smPriceTitleTv.text = ""
            feeTv.text = ""
            cycleTv.text = ""

            detailFeeTv.text = ""
            freeTrialTv.text = ""
            uponConfirmationTv.text = ""
            uponSubTv.text = ""

            smPriceTv.text = ""
            totalPriceTv.text = ""
            nextButton.isEnabled = false
            // When no package matches but a model has been chosen, the detail area stays visible
            // with blank fields. With no model it is hidden.
            if (productModel3Btn.text != "") {
                detailLayout.visibility = View.VISIBLE
            }
            else{
                detailLayout.visibility = View.GONE
            }


            smContractTitleTv.text = ""
            smContractTv.text = ""
        }



    }

    private fun setPromotionGift() {

    }

    private fun setPriceValue() {

    }
}
