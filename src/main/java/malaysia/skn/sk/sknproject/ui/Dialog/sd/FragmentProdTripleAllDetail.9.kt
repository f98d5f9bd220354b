package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase

class FragmentProdTripleAllDetail : FragmentBase() {
    lateinit var serviceOptionButton: Button
    lateinit var productCat2Btn: Button
    lateinit var contractPeriodButton: Button
    lateinit var productModel3Btn: Button
    lateinit var productCat3Btn: Button
    private lateinit var nextButton: Button
    lateinit var advancePaymentButton: Button

    private lateinit var smPriceTitleTv: TextView
    private lateinit var smContractTitleTv: TextView
    private lateinit var smContractTv: TextView
    private lateinit var feeTv: TextView
    private lateinit var cycleTv: TextView
    private lateinit var detailFeeTv: TextView
    private lateinit var freeTrialTv: TextView
    private lateinit var uponConfirmationTv: TextView
    private lateinit var uponSubTv: TextView

    private lateinit var smPriceTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var layoutGiftList: LinearLayout
    private lateinit var layoutServiceList: LinearLayout

    private var salePrice: Float = 0f
    private var price: Float = 0f
    private lateinit var giftLabelTv: TextView
    private lateinit var giftImg: ImageView
    private lateinit var orderDetailLayout: ConstraintLayout
    private lateinit var detailLayout: LinearLayout
    private lateinit var giftItemTv: TextView
    private var serviceCycleItem = ArrayList<String>()
    private var serviceCycleMon = ArrayList<String>()
    private var isGift = true
    private var typeCombo: String? = null

    var productSKSMSG: String? = null

    private lateinit var allServiceCycle: ArrayList<HashMap<String, String>>
    private lateinit var allServiceOption: ArrayList<HashMap<String, String>>
    private lateinit var allDoubleCombo: ArrayList<HashMap<String, String>>
    private lateinit var allFinalDoubleCombo: ArrayList<HashMap<String, String>>
    private lateinit var selectedItem: HashMap<String, String>
    private val selectedGiftItems = ArrayList<HashMap<String, String>>()
    private lateinit var allPromotions: ArrayList<HashMap<String, String>>

    var selectedFirstPrd: Product? = null
    var selectedSecondPrd: Product? = null
    var selectedThirdPrd: Product? = null
    var selectedAgrPd: String? = null
    var selectedSvcCycle: String? = null
    var selectedSvcOption: String? = null


    // Fills the order detail views from the selected products and the matching promotions,
    // or clears them when no combination matches.
    internal fun setDataSmsg() {

        // Only "84" maps to seven years. "60" and any other or null period fall back to five.
        val contractTvTerms =
            if (selectedAgrPd == "60") {
                "5"
            } else if (selectedAgrPd == "84") {
                "7"
            } else {
                "5"
            }
        contractPeriodButton.text = contractTvTerms + "-YEAR"
        // Filter promotions based on the selected agrPd and svcCycle and prepayCycle
        val advancePaymentTag = advancePaymentButton.tag.toString()

        if (productSKSMSG == "SK") {
            // An SK call refreshes only allServiceCycle. An SMSG call then reuses whatever cycle
            // rows were last stored here.
            allServiceCycle = ArrayList(allPromotions.filter { promotion ->
                promotion["agrPd"] == selectedAgrPd && promotion["svcCycle"] == selectedSvcCycle && promotion["prepayCycle"].orEmpty()  == advancePaymentTag
            })

            allServiceCycle.forEach {
            }


            // Empty button text is treated as having no service option chosen, and the detail is
            // reset.
            if (serviceOptionButton.text == "") {
                emptyDetail()
            }

        } else if (productSKSMSG == "SMSG") {
            when {
                // The option rows are refreshed only when one of the categories is "WND".
                // Otherwise the last stored list is reused.
                productCat2Btn.text == "WND" || productCat3Btn.text == "WND" -> {
                    allServiceOption = ArrayList(allPromotions.filter { promotion ->
                        promotion["agrPd"] == selectedAgrPd && promotion["svcOption"] == selectedSvcOption && promotion["prepayCycle"].orEmpty()  == advancePaymentTag
                    })
                }
            }

            var commonElement: String
            // svc cycle vs svc option
            val pkgPlcNoListC = ArrayList<String>()
            val pkgPlcNoListO = ArrayList<String>()
            val commonElements1 = ArrayList<String>()

            allServiceCycle.forEach {
                pkgPlcNoListC.add(it["pkgPlcNo"].toString())
            }
            allServiceOption.forEach {
                pkgPlcNoListO.add(it["pkgPlcNo"].toString())
            }

            // The intersection's set text has its commas and brackets removed. With exactly one
            // shared pkgPlcNo this gives that code, e.g. "[P01]" becomes "P01". With two it gives
            // "P01 P02", which equals no single pkgPlcNo, so no row is kept.
            val stringValueSChArray = pkgPlcNoListC.intersect(pkgPlcNoListO)
                .toString().replace(",", "").replace("[", "").replace("]", "").trim()

            // These lists are appended to here and never cleared in this method, so rows from
            // earlier calls stay in them and take part in the matching below.
            allDoubleCombo.addAll(allServiceCycle)
            allDoubleCombo.addAll(allServiceOption)

            val commonElements = ArrayList<String>()
            // Keeps every cycle or option row whose pkgPlcNo equals the shared code. One package
            // can appear twice, once from each source list.
            for (serviceCyclePlcNo in allDoubleCombo.indices) {
                if (allDoubleCombo[serviceCyclePlcNo]["pkgPlcNo"] == stringValueSChArray) {
                    allFinalDoubleCombo.add(allDoubleCombo[serviceCyclePlcNo])
                }
            }

            allServiceCycle.forEach {
            }

            allServiceOption.forEach {
            }

            // This removes duplicate pkgPlcNo values while keeping first-seen order, so first()
            // below is the earliest match.
            allFinalDoubleCombo.forEach {
                it["pkgPlcNo"]?.let { it1 ->
                    if (!commonElements.contains(it1)) {
                        commonElements.add(it1)
                    }
                }
            }

            allServiceCycle.forEach {
            }
            allServiceOption.forEach {
            }


            if (commonElements.isNotEmpty()) {
                val stringValueSch = commonElements.first()
                // The first row in allDoubleCombo with that code wins. Cycle rows were added
                // before option rows, so a cycle row is preferred.
                for (comboCyAndSc in allDoubleCombo) {
                    val elementCyAndSc = comboCyAndSc["pkgPlcNo"] ?: ""
                    if (elementCyAndSc == stringValueSch) {
                        selectedItem = comboCyAndSc
                        break
                    }
                }
            } else {
                // This clears the previous map in place. It requires selectedItem to be
                // initialised before the first call, or this throws.
                selectedItem.clear()
            }


            allServiceCycle.forEach {
            }

            allServiceOption.forEach {
            }

            // A non-empty map means a matching package was found. An empty map falls through to
            // clearing the views.
            if (selectedItem.size > 0) {
                commonElement = selectedItem["agrPd"].toString()

                // A blank fee leaves the previous price in place. A non-numeric fee throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(selectedItem["bassRentFee"]))
                    salePrice = selectedItem["bassRentFee"].toString().toFloat()
                if (!TextUtils.isEmpty(selectedItem["rentFee"]))
                    price = selectedItem["rentFee"].toString().toFloat()

                selectedItem["prepayCycleNm"]
                serviceCycleItem.clear()
                serviceCycleMon.clear()

                allServiceCycle.forEach {
                }
                allServiceOption.forEach {
                }

                // The name is forced non-null, so a selected product without a name throws here.
                if (selectedFirstPrd != null) {
                    serviceCycleItem.add(selectedFirstPrd?.name!!.uppercase())
                    // For COMBO3 the label comes from the service option, and any value besides
                    // LITE or BASIC shows 6M. Other combos use the cycle code.
                    if (typeCombo == "COMBO3") {
                        if (selectedSvcOption == "LITE") {
                            serviceCycleMon.add("--")
                        } else if (selectedSvcOption == "BASIC") {
                            serviceCycleMon.add("18M REGULAR")
                        } else {
                            serviceCycleMon.add("6M REGULAR")
                        }

                    } else {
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
                    serviceCycleItem.add(selectedSecondPrd?.name!!.uppercase())
                    // WND products show the option button text in place of a cycle label.
                    if (productCat2Btn.text == "WND")
                        serviceCycleMon.add(serviceOptionButton.text.toString())
                    else if (selectedSvcCycle == "02") {
                        serviceCycleMon.add("2M REGULAR")
                    } else if (selectedSvcCycle == "04") {
                        serviceCycleMon.add("4M REGULAR")
                    }
                }
                if (selectedThirdPrd != null) {
                    serviceCycleItem.add(selectedThirdPrd?.name!!.uppercase())
                    if (productCat3Btn.text == "WND") {
                        serviceCycleMon.add(serviceOptionButton.text.toString())
                    } else {
                        if (selectedSvcCycle == "02") {
                            serviceCycleMon.add("2M REGULAR")
                        } else if (selectedSvcCycle == "04") {
                            serviceCycleMon.add("4M REGULAR")
                        }
                    }
                }

                allServiceCycle.forEach {
                }
                allServiceOption.forEach {
                }

                smPriceTitleTv.text = "RENTAL FEE"
                smContractTitleTv.text = "CONTRACT TERM"

                // The template puts the literal text " + 0" after the term, so the view shows e.g.
                // "5 + 0" and not a sum.
                smContractTv.text = "$contractTvTerms + 0"
                feeTv.text = "RM" + selectedItem["rentFee"] + "/month"
                cycleTv.text = "(Service Cycle: every " + selectedItem["svcCycleNm"] + ")"
                detailFeeTv.text = "RM" + selectedItem["rentFee"] + "/month"

                freeTrialTv.text = "1 MONTH"

                uponConfirmationTv.text = selectedItem["svcPdNm"]
                uponSubTv.text = "└ " + selectedItem["tmeDcNm"]
                setPriceDCValue()
                nextButton.isEnabled = true

                layoutServiceList.removeAllViews()
                // An IntRange minus its size removes a value that is never in the range, so this
                // still walks every index of serviceCycleItem.
                for (i in serviceCycleItem.indices - serviceCycleItem.size) {
                    val prodItem =
                        LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                    giftLabelTv = prodItem.findViewById(R.id.giftLabelTv)
                    giftItemTv = prodItem.findViewById(R.id.giftItemTv)

                    giftLabelTv.visibility = View.VISIBLE
                    giftImg = prodItem.findViewById(R.id.giftImg)
                    giftImg.visibility = View.GONE

                    giftLabelTv.text = "→ " + serviceCycleItem[i]
                    // serviceCycleMon is read at the same index, so every item added to
                    // serviceCycleItem must add exactly one label. The second and third product
                    // branches add nothing when the cycle is neither "02" nor "04" and the
                    // category is not "WND", which would leave this list shorter.
                    giftItemTv.text = serviceCycleMon[i]
                    layoutServiceList.addView(prodItem)

                }

                layoutGiftList.removeAllViews()
                setPromotionGift()

                // Only the first gift row gets the "FREE GIFT" label and icon. Later rows keep the
                // layout defaults.
                selectedGiftItems.forEachIndexed { productGftItem, _ ->
                    val prodItem =
                        LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                    giftLabelTv = prodItem.findViewById(R.id.giftLabelTv)
                    giftItemTv = prodItem.findViewById(R.id.giftItemTv)
                    giftImg = prodItem.findViewById(R.id.giftImg)

                    if (productGftItem == 0) {
                        giftLabelTv.text = "FREE GIFT"
                        giftImg.visibility = View.VISIBLE
                        giftLabelTv.visibility = View.VISIBLE
                    }
                    // Every gift map must carry itemNm, or the forced non-null throws.
                    giftItemTv.text = selectedGiftItems[productGftItem]["itemNm"]!!
                        .uppercase()

                    layoutGiftList.addView(prodItem)
                    isGift = false
                }

                orderDetailLayout.visibility = View.VISIBLE
                layoutGiftList.visibility = View.VISIBLE
                layoutServiceList.visibility = View.VISIBLE

            } else {
                layoutGiftList.visibility = View.INVISIBLE
                layoutServiceList.visibility = View.INVISIBLE
                smPriceTitleTv.text = "RENTAL FEE"
                smContractTitleTv.text = "CONTRACT TERM"
                feeTv.text = ""
                cycleTv.text = ""
                detailFeeTv.text = ""
                freeTrialTv.text = ""
                uponConfirmationTv.text = ""
                uponSubTv.text = ""
                smPriceTv.text = ""
                totalPriceTv.text = ""
                nextButton.isEnabled = false

                // The detail section stays visible once a third model is chosen, even with no
                // matching package.
                if (productModel3Btn.text != "") {
                    detailLayout.visibility = View.VISIBLE
                } else {
                    detailLayout.visibility = View.GONE
                }
                orderDetailLayout.visibility = View.GONE
                smContractTv.text = ""
            }

            for (promotion in allServiceCycle) {
            }
            for (promotion in allServiceOption) {
            }

        }
    }

}
