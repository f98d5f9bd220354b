package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.DecimalFormat
import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage

class FragmentProdTripleAllDetail : FragmentBase() {

    private val selectedGiftItems = ArrayList<HashMap<String, String>>()
    private var selectedItem = HashMap<String, String>()

    internal var selectedAgrPd: String = ""
    private var rentalFee: Float = 0.toFloat()


    private var price: Float = 0.toFloat()
    private var salePrice: Float = 0.toFloat()


    private var allPromotions = ArrayList<HashMap<String, String>>()
    private val df = DecimalFormat()


    private lateinit var uponConfirmationTv: TextView
    private lateinit var uponSubTv: TextView

    private lateinit var smPriceTv: TextView
    private lateinit var smServiceTv: TextView
    private lateinit var feeTv: TextView

    private lateinit var smPriceTitleTv: TextView
    private lateinit var smContractTv: TextView // contract term
    private lateinit var smContractTitleTv: TextView // contract term
    private lateinit var detailFeeTv: TextView
    private lateinit var cycleTv: TextView
    private lateinit var freeTrialTv: TextView

    private lateinit var layoutServiceList: LinearLayout
    private lateinit var layoutGiftList: LinearLayout

    private lateinit var totalPriceTv: TextView
    private lateinit var orderDetailLayout: ConstraintLayout
    private lateinit var detailLayout: LinearLayout
    private lateinit var nextButton: Button

    internal lateinit var advancePaymentButton: Button

    private var allFinalDoubleCombo = ArrayList<HashMap<String, String>>()

    private fun emptyDetail() {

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
        detailLayout.visibility = View.VISIBLE
        // The detail panel is shown and the order panel hidden while nothing is selected, and Next
        // stays disabled.
        orderDetailLayout.visibility = View.GONE

        smContractTv.text = ""
    }

    private fun setPriceDCValue() {
        val advancePaymentLb = advancePaymentButton.text.toString()
        // The button label decides the pricing mode; any label other than exactly "NOT APPLICABLE"
        // uses the advance payment fields.
        if (advancePaymentLb == "NOT APPLICABLE") {
            setPriceDC()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    private fun setPriceDC() {

        for (doubleCombo in allFinalDoubleCombo) {
            val rt = doubleCombo["rentFee"]
            val rentFee = if (rt == null) "" else rt
            // rentalFee is a field and is never reset here, so each call adds the combo fees on
            // top of the previous total. A missing rentFee becomes "", which parseFloat rejects.
            rentalFee += java.lang.Float.parseFloat(rentFee)
        }


        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(rentalFee.toDouble())
        totalPriceTv.text = df.format(rentalFee.toDouble())
    }

    private fun setPriceValue() {
        val advancePaymentLb = advancePaymentButton.text.toString()
        if (advancePaymentLb == "NOT APPLICABLE") {
            setPrice()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    private fun setPrice() {
        val upfrontFee = salePrice
        val nextPaymentFee = price

        val cloudPriceRt = selectedItem["discRt"]
        // discRt must be present and numeric or this throws, even though cloudPrice is not used
        // afterwards.
        val cloudPrice = java.lang.Float.parseFloat(cloudPriceRt!!)

        smServiceTv.visibility = View.GONE

        smPriceTv.text = df.format(price.toDouble())
        totalPriceTv.text = df.format(nextPaymentFee.toDouble())

    }

    private fun setPriceWithAdvancePayment() {

        // With no selected item the previous price and salePrice are kept; prepayDcrt below is
        // still read and throws when absent.
        if (selectedItem.size > 0) {
            val str_nextPaymentDt = selectedItem["prepayFee"]
            price = java.lang.Float.parseFloat(str_nextPaymentDt!!)

            val str_upfrontPayment = selectedItem["prepayDcrtBf"]
            salePrice = java.lang.Float.parseFloat(str_upfrontPayment!!)
        }

        val upfrontFee = salePrice
        val nextPaymentFee = price

        val cloudPriceRt = selectedItem["prepayDcrt"]
        val cloudPrice = java.lang.Float.parseFloat(cloudPriceRt!!)


        smPriceTv.text = df.format(price.toDouble())
        totalPriceTv.text = df.format(nextPaymentFee.toDouble())

    }

    private fun tapBackButton() {
        val fragment = parentFragment
        var dialog: DialogProdSelect? = null

        if (fragment is DialogProdSelect) {
            dialog = fragment
        }

        if (dialog != null) {
            dialog.back()
        }
    }

    private fun tapNextButton() {

        // Nothing is saved when there are no promotions; the user only sees the alert.
        if (allPromotions.isEmpty()) {
            DialogMessage(context).simpleAlert("====== NO DATA ======")
        } else {

            val cartList = ArrayList<HashMap<String, String>>()

            val size3 = allPromotions.size
            for (i3 in 0 until size3) {


                var itemFtDiscDc1PkgPlcNo = selectedItem["pkgPlcNo"]

                val objProdMap = allPromotions[i3]
                val comboCloud = objProdMap["pkgPlcNo"]



                // Only promotions whose pkgPlcNo equals the selected item's are added to the cart;
                // with no pkgPlcNo selected the cart stays empty and is still passed on.
                if (!TextUtils.isEmpty(itemFtDiscDc1PkgPlcNo)) {
                    if (itemFtDiscDc1PkgPlcNo == comboCloud) {


                        val giftProdCode = objProdMap["prcPlcNo"]
                        // These writes go into the map held in allPromotions, so the same entries
                        // are changed in place and then handed to saveComplete.
                        objProdMap["ordQy"] = "1"
                        objProdMap["ordFee"] = calculate(objProdMap)
                        objProdMap["evidReqYn"] = "N"
                        objProdMap["cartItemNm"] = objProdMap["itemNm"] ?: ""
                        objProdMap["cartCategory"] = objProdMap["itemTyNm"] ?: ""
                        objProdMap["cartSalesType"] = objProdMap["saleSeNm"] ?: ""
                        // selectedAgrPd must parse as an integer or parseInt throws; it is treated
                        // as months, so "24" gives "2Y FREE SERVICE" and anything under 12 gives
                        // "0Y FREE SERVICE".
                        objProdMap["cartTerm"] = (Integer.parseInt(selectedAgrPd) / 12).toString() + "Y" + " FREE SERVICE"
                        objProdMap["cartPromotion"] = ""
                        // prcPlcNo must be present and at least 6 characters; giftId is everything
                        // after the first 6, and a shorter code throws.
                        objProdMap["giftId"] = giftProdCode!!.substring(6)

                        cartList.add(objProdMap)


                        // Every selected gift gets tmpQy equal to its itemQy, but only a gift
                        // whose prcPlcNo equals this promotion's code gets a giftId; itemQy must
                        // be a valid integer.
                        for (giftProdMap in selectedGiftItems) {
                            val qp = Integer.parseInt(giftProdMap["itemQy"]!!)
                            giftProdMap["tmpQy"] = (1 * qp).toString()

                            val giftPrcNo = giftProdMap["prcPlcNo"]
                            if (giftProdCode == giftPrcNo) {
                                giftProdMap["giftId"] = giftProdCode.substring(6)
                            }

                        }
                    }
                }
            }

            val fragment = parentFragment
            var dialog: DialogProdSelect? = null

            if (fragment is DialogProdSelect) {
                dialog = fragment
            }

            if (dialog != null) {
                dialog.saveComplete(cartList, selectedGiftItems)
            }
        }


    }

    private fun calculate(objProdMap: HashMap<String, String>): String {
        // A missing key counts as 0, but a present value that is not a number throws.
        val bf = getFloat(objProdMap, "regfee")
        val us = getFloat(objProdMap, "istct")
        val inst = getFloat(objProdMap, "saleFee")
        var devFee = getFloat(objProdMap, "rentFee")
        val upFrontFee = getFloat(objProdMap, "prepayFee")
        // rent fee is not charged when there is an upfront payment
        if (upFrontFee > 0) {
            devFee = 0f
        }

        // Example: regfee 100, istct 50, saleFee 0, rentFee 80, prepayFee 0 gives "230.00"; with
        // prepayFee 300 the rent is dropped and it gives "450.00".
        val upfront = bf + us + inst + upFrontFee + devFee
        val itemQy = 1
        val totalNB = upfront * itemQy

        // String.format uses the default locale, so the decimal separator may be a comma rather
        // than a dot.
        val resultStr = String.format("%.2f", totalNB)

        return resultStr

    }

    private fun getFloat(objProdMap: HashMap<String, String>, key: String): Float {
        val str = objProdMap[key] ?: "0"
        return java.lang.Float.parseFloat(str)
    }

    private fun initView10(view: View) {


    }

    private fun initView11(view: View) {


    }

    private fun initView12(view: View) {

    }

    enum class ProductType {
        PROD1, PROD2, PROD3, SHINE, COMBOWA, WASHER, DRYER
    }

    override val xmlLayout: Int
        get() = R.layout.fragment_prod_triple_all_detail


}
