package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson

import java.util.Collections

import malaysia.skn.sk.sknproject.lib.Api.ApiSD
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue
import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView

class FragmentProdTripleAllDetail : FragmentBase() {

    //region UI COMPONENTS
    lateinit var leftImageView: SquareImageView
    private lateinit var centerImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView
    private lateinit var detailLayout: LinearLayout

    lateinit var productModel1Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productCat3Btn: Button

    lateinit var productModel2Btn: Button
    lateinit var productModel3Btn: Button

    lateinit var advancePaymentButton: Button

    var selectedFirstPrd: Product? = null
    var selectedSecondPrd: Product? = null
    var selectedThirdPrd: Product? = null

    private var mPkgPlcNm: String = ""
    //endregion

    //region VARIABLE
    private var allList: ArrayList<HashMap<String, String>> = ArrayList()
    private var selectedItem: HashMap<String, String> = HashMap()

    private val selectedGiftItems = ArrayList<HashMap<String, String>>()
    private var allComboPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private var allPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private val allGifts = ArrayList<HashMap<String, String>>()

    private var custNo: String = ""
    private var custTyCd: String = ""
    //endregion

    fun updateComboData() {
        selectedFirstPrd?.let {
            productModel1Btn.text = it.name

            Glide.with(context)
                    .load(it.imageUrl)
                    .into(leftImageView)
        }

        selectedSecondPrd?.let {
            // An empty category text means the category was changed after this model was picked,
            // so the model label and centre image are cleared even though selectedSecondPrd is
            // still set.
            if (productCat2Btn.text == "") {
                productModel2Btn.text = "" // need to clear model selected due to before selected category
                Glide.with(context)
                        .load("")
                        .into(centerImageView)
            } else {
                productModel2Btn.text = it.name

                Glide.with(context)
                        .load(it.imageUrl)
                        .into(centerImageView)
            }
        }

        selectedThirdPrd?.let {
            // Same rule as the second slot: an empty category clears the third model label and
            // image.
            if (productCat3Btn.text == "") {
                productModel3Btn.text = "" // need to clear model selected due to before selected category
                Glide.with(context)
                        .load("")
                        .into(rightImageView)
            } else {
                productModel3Btn.text = it.name

                Glide.with(context)
                        .load(it.imageUrl)
                        .into(rightImageView)
            }
        }

        val firstPrd = selectedFirstPrd
        val secondPrd = selectedSecondPrd
        val thirdPrd = selectedThirdPrd

        // The combo request is sent only once all three slots hold a product; with any slot empty
        // nothing is fetched.
        if (firstPrd != null && secondPrd != null && thirdPrd != null) {

            val selectedPrdCmb1: ArrayList<HashMap<String, String>> = ArrayList()
            val selectedPrdCmb2: ArrayList<HashMap<String, String>> = ArrayList()
            val selectedPrdCmb3: ArrayList<HashMap<String, String>> = ArrayList()

            // Each list collects every row of allList whose itemCd equals that product's code; a
            // row with no itemCd is compared as an empty string. The lists are built but not
            // passed on.
            for (i in 0 until allList.size) {
                if (firstPrd.code == allList[i]["itemCd"] ?: "") {
                    selectedPrdCmb1.add(allList[i])
                }
            }

            for (i in allList) {
                if (secondPrd.code == i["itemCd"] ?: "") {
                    selectedPrdCmb2.add(i)
                }
            }

            for (i in allList) {
                if (thirdPrd.code == i["itemCd"] ?: "") {
                    selectedPrdCmb3.add(i)
                }
            }

            fetchComboDetail()
        }
    }

    /**
     * Returns each value that appears more than once, e.g. ["a","b","a"] gives {"a"}; an empty
     * list gives an empty set.
     */
    fun findAllDuplicates(array: ArrayList<String>): Set<String> {
        val valueToIndexPairs = array.withIndex().map { (index, value) -> value to index }
        val valueToIndexPairsMap = mutableMapOf<String, MutableList<Pair<String, Int>>>()
        valueToIndexPairs.forEach { pair ->
            valueToIndexPairsMap.computeIfAbsent(pair.first) { mutableListOf() }.add(pair)
        }
        return valueToIndexPairsMap.filterValues { it.size > 1 }.keys
    }

    private fun fetchComboDetail() {
        detailLayout.visibility = View.VISIBLE

        val bodyConnectObj: HashMap<String, String> = HashMap()

        bodyConnectObj["modelCount"] = "3"
        // The model names sent are the button texts, so a slot cleared above is sent as an empty
        // string.
        bodyConnectObj["model1"] = productModel1Btn.text.toString()
        bodyConnectObj["model2"] = productModel2Btn.text.toString()
        bodyConnectObj["model3"] = productModel3Btn.text.toString()
        bodyConnectObj["custNo"] = custNo
        bodyConnectObj["custTyCd"] = custTyCd

        Define.addLoading(context, null)

        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", bodyConnectObj)

        ApiSD(context).selectComboInfo(connectValue, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                // A null result from validResultData skips parsing, but fetchPriceDetail still
                // runs below with whatever mPkgPlcNm held before, which is an empty string on the
                // first call.
                Define.validResultData(this@FragmentProdTripleAllDetail.context, tag, result)?.let { resultData ->

                    val gson = Gson()

                    val getType = FragmentProdTripleAllDetailFetchComboDetailCompleteSyncTypeClosure1x1().type

                    val promotionArray = resultData.optJSONArray("combo")
                    // Results are appended, not replaced, so each call to fetchComboDetail adds
                    // the new combos to those already held; an absent "combo" array gives the text
                    // "null", which Gson parses to null.
                    allComboPromotions.addAll(gson.fromJson(promotionArray.toString(), getType))

                    if (allComboPromotions.size > 0) {
                        // The package name is taken before sorting, so it comes from the first
                        // combo in server order, not the one with the lowest prepay cycle.
                        mPkgPlcNm = allComboPromotions[0]["pkgPlcNm"].toString()
                        // Sort ascending by prepay cycle, an empty cycle counts as 0
                        Collections.sort(allComboPromotions) { hashMap1, hashMap2 ->
                            val prepayCycle1 = if (TextUtils.isEmpty(hashMap1["prepayCycle"])) 0 else hashMap1["prepayCycle"]!!.toInt()
                            // A non-numeric prepayCycle throws NumberFormatException out of the
                            // sort; ties keep their relative order because Collections.sort is
                            // stable.
                            val prepayCycle2 = if (TextUtils.isEmpty(hashMap2["prepayCycle"])) 0 else hashMap2["prepayCycle"]!!.toInt()
                            when {
                                prepayCycle1 > prepayCycle2 -> 1
                                prepayCycle1 < prepayCycle2 -> -1
                                else -> 0
                            }
                        }
                    }
                }

                // The price request is chained here so that it always follows the combo response
                // and uses the package name it set.
                fetchPriceDetail(mPkgPlcNm)

                Define.removeLoading()
            }
        })
    }

    private fun fetchPriceDetail(pkgPlcNm: String) {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["ordTyCd"] = "5"
        hashMap["pkgPlcNm"] = pkgPlcNm
        hashMap["custTyCd"] = custTyCd

        Define.addLoading(context, null)

        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", hashMap)

        ApiSD(context).selectPrcList(connectValue, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                Define.validResultData(this@FragmentProdTripleAllDetail.context, tag, result)?.let { resultData ->

                    val gson = Gson()

                    val getType = FragmentProdTripleAllDetailFetchPriceDetailCompleteSyncTypeClosure1x1().type

                    val promotionArray = resultData.optJSONArray("list")
                    val giftArray = resultData.optJSONArray("prsntPrmtItemList")

                    // Gifts are replaced on every price response, while allPromotions keeps its
                    // old list when "list" is absent.
                    if (allGifts.size > 0) {
                        allGifts.clear()
                    }

                    if (promotionArray != null) {
                        allPromotions = gson.fromJson(promotionArray.toString(), getType)
                    }
                    if (giftArray != null) {
                        // The gift list is parsed with the same type token as the promotions, so
                        // both are read as lists of string maps.
                        allGifts.addAll(gson.fromJson(giftArray.toString(), getType))
                    }

                    initAdvPaymentBtn()
                    resetContractPeriod()
                }

                Define.removeLoading()
            }
        })
    }

    private fun setPromotionGift() {
        // Cleared first so that gifts from an earlier package never remain; if no package is
        // selected or nothing matches, the list stays empty.
        selectedGiftItems.clear()

        if (allGifts.size > 0) {
            val selectedPkgPlcNo = selectedItem["pkgPlcNo"]

            if (!TextUtils.isEmpty(selectedPkgPlcNo)) {
                for (promo in allPromotions) {
                    // A gift is chosen when its prcPlcNo matches that of a promotion in the
                    // selected package; several matching promotions can add the same gift more
                    // than once.
                    if (selectedPkgPlcNo == promo["pkgPlcNo"]) {
                        val prcPlcNo = promo["prcPlcNo"]
                        if (!TextUtils.isEmpty(prcPlcNo)) {
                            for (gift in allGifts) {
                                if (prcPlcNo == gift["prcPlcNo"]) {
                                    selectedGiftItems.add(gift)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getNotApplicableText(): HashMap<String, String> {
        val notApplicableItem: HashMap<String, String> = HashMap()

        notApplicableItem["cmCd"] = ""
        notApplicableItem["cmCdNm"] = "NOT APPLICABLE"

        return notApplicableItem
    }

    private fun initAdvPaymentBtn() {
        // The advance payment choice is reset to "NOT APPLICABLE" with an empty code as its tag on
        // every new price list.
        val notApplicableItem = getNotApplicableText()

        advancePaymentButton.text = notApplicableItem["cmCdNm"] ?: ""
        advancePaymentButton.tag = notApplicableItem["cmCd"] ?: ""
    }
}
