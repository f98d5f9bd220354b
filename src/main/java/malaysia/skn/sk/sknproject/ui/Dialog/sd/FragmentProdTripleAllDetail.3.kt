package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import java.util.Collections
import malaysia.skn.sk.sknproject.lib.Api.ApiSD
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue
import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList

// Excerpt: this file shows part of the class FragmentProdTripleAllDetail. This part holds the
// product-model lookup and list handling, the contract period ordering, and the service cycle
// and option selection. Members used here and declared in other parts:
//   fun staticContext(): Context
//   fun setData()
//   private fun tapCat1Button()
//   private fun tapCat2Button()
//   private fun tapCat3Button()
//   private fun tapProd1Button()
//   private fun tapProd2Button()
//   private fun tapProd3Button()
//   private fun tapAdvancePaymentButton()
//   private fun tapContractPeriod()
//   private fun tapServiceCycle()
//   private fun tapServiceOption()
//   private fun initAdvPaymentBtn()
//   private fun tapBackButton()
//   private fun tapNextButton()
class FragmentProdTripleAllDetail : FragmentBase() {

    private lateinit var productCat1Btn: Button
    private lateinit var productCat2Btn: Button
    private lateinit var productCat3Btn: Button

    private var typeCombo: String? = null
    private var custNo: String? = null
    private var salesType: String? = null

    private var allListModel = ArrayList<HashMap<String, String>>()

    private var catItemTyCd1: String? = null
    private var catOrdTyCd1: String? = null
    private var catItemTyCd2: String? = null
    private var catOrdTyCd2: String? = null
    private var catItemTyCd3: String? = null
    private var catOrdTyCd3: String? = null

    val filteredModels = ArrayList<Product>()

    private var allComboPromotions = ArrayList<HashMap<String, String>>()
    internal var selectedAgrPd: String? = null // 계약기간

    private var selectedSecondPrd: Product? = null

    private var selectedSvcCycle: String? = null // 서비스주기.
    private var selectedSvcOption: String? = null // 서비스옵션.

    enum class ProductType {
        PROD1,
        PROD2,
        PROD3,
        SHINE,
        COMBOWA,
        WASHER,
        DRYER
    }

    private lateinit var twoMonthServiceLayout: LinearLayout
    private lateinit var fourMonthServiceLayout: LinearLayout

    private lateinit var layoutOptionBasic: LinearLayout
    private lateinit var layoutOptionSpecial: LinearLayout
    private lateinit var layoutOptionLite: LinearLayout

    override fun initViewData() {
        // 선수금 납부버튼
        initAdvPaymentBtn()

        fetchData()
    }

    private fun selectServiceLite(v: View) {
        setServiceOption("LITE")
    }
    private fun selectServiceBasic(v: View) {
        setServiceOption("BASIC")
    }
    private fun selectServiceSpecial(v: View) {
        setServiceOption("SPECIAL")
    }

    private fun onCat1Click(v: View) = tapCat1Button()
    private fun onCat2Click(v: View) = tapCat2Button()
    private fun onCat3Click(v: View) = tapCat3Button()

    // 카테고리가 선택된 경우에만 모델 선택
    private fun onProd1Click(v: View) { if (productCat1Btn.text != "") tapProd1Button() }
    private fun onProd2Click(v: View) { if (productCat2Btn.text != "") tapProd2Button() }
    private fun onProd3Click(v: View) { if (productCat3Btn.text != "") tapProd3Button() }

    private fun onContractPeriodClick(v: View) = tapContractPeriod()
    private fun onServiceCycleClick(v: View) = tapServiceCycle()
    private fun onServiceOptionClick(v: View) = tapServiceOption()
    private fun onAdvancePaymentClick(v: View) = tapAdvancePaymentButton()
    private fun onBackClick(v: View) = tapBackButton()
    private fun onNextClick(v: View) = tapNextButton()
    private fun onTwoMonthClick(v: View) = setServiceCycle("02")
    private fun onFourMonthClick(v: View) = setServiceCycle("04")

    private fun fetchData() {
        val data = HashMap<String, String?>()
        data["saleSeCd"] = salesType
    }

    private fun fetchModel(type: ProductType) {
        val condMap = HashMap<String, String?>()

        if(typeCombo == "COMBO5"){
            if( type == ProductType.PROD1 ) {
                condMap["itemTyCd"] = catItemTyCd1
                condMap["ordTyCd"] = catOrdTyCd1
            } else if ( type == ProductType.PROD2 ){
                condMap["itemTyCd"] = catItemTyCd2
                condMap["ordTyCd"] = catOrdTyCd2
            } else if ( type == ProductType.PROD3 ){
                condMap["itemTyCd"] = catItemTyCd3
                condMap["ordTyCd"] = catOrdTyCd3
                // In COMBO5, Model 3 asks for the opposite product type to the second model: "03"
                // gives "04" and "04" gives "03". selectedSecondPrd must already be set, or the !!
                // throws. Any other type adds no productTyCd filter.
                if( selectedSecondPrd!!.productTyCd == "03" ){
                    condMap["productTyCd"] = "04"
                } else if( selectedSecondPrd!!.productTyCd  == "04" ){
                    condMap["productTyCd"] = "03"
                }

            }

        } else if(typeCombo == "COMBO7"){
            if( type == ProductType.PROD1 ) {
                condMap["itemTyCd"] = catItemTyCd1
                condMap["ordTyCd"] = catOrdTyCd1
            } else if ( type == ProductType.PROD2 ){
                condMap["itemTyCd"] = catItemTyCd2
                condMap["ordTyCd"] = catOrdTyCd2
                // In COMBO7 the product types are fixed: Model 2 is always "03" and Model 3 is
                // always "04". Any typeCombo other than COMBO5 or COMBO7 sends no category filters
                // at all.
                condMap["productTyCd"] = "03"
            } else if ( type == ProductType.PROD3 ){
                condMap["itemTyCd"] = catItemTyCd3
                condMap["ordTyCd"] = catOrdTyCd3
                condMap["productTyCd"] = "04"
            }
        }

        condMap["pkgItemYn"] = "Y"
        condMap["saleSeCd"] = salesType
        condMap["custNo"] = custNo

        // Both lists are cleared before the request. If the result is invalid, they stay empty and
        // no dialog is shown.
        allListModel.clear()
        filteredModels.clear()

        Define.addLoading(context, null)
        val cv = ConnectValue(context)
        cv.addConnectMapAll("cond", condMap)

        ApiSD(context).selectItemList(cv, object : ConnectPost(context){
            override fun completeSync(tag: String, result: StringBuffer) {
                val resJson = Define.validResultData(staticContext(), tag, result)
                if (resJson != null) {
                    getModelList(Define.jsonArrayToArrayList(resJson.optJSONArray("list")), type)
                }
                // The loading indicator is removed whether or not the result was valid.
                Define.removeLoading()
            }
        })
    }

    private fun getModelList(list: ArrayList<HashMap<String, String>>, type: ProductType){
        // This replaces the list cleared in fetchModel with the server list. filteredModels keeps
        // the models added in this pass.
        allListModel = list
        val map = HashMap<String, HashMap<String, String>>()

        for (hashmap in allListModel) {
            val productTyCd = hashmap["productTyCd"] // 상품분류코드
            val catTyNm = hashmap["itemTyNm"]          // 기종구분명
            val cmCd = hashmap["itemCd"]              // 상품코드
            val cmNm = hashmap["pkgItemNm"]                      // 상품명
            val shinePdYn = hashmap["fileUrl"]

            // Rows with any of the five fields missing are dropped. Rows whose pkgItemNm was
            // already seen are also dropped, so only the first row per name shows in the dialog.
            if (cmNm != null && map[cmNm] == null
                && catTyNm != null
                && cmCd != null
                && shinePdYn != null
                && productTyCd != null
            ) {
                val param = HashMap<String, String>()
                param["itemCd"] = cmCd
                param["itemNm"] = cmNm
                param["itemTyNm"] = catTyNm
                param["fileUrl"] = shinePdYn
                param["productTyCd"] = productTyCd

                map[cmNm] = param
                filteredModels.add(
                    Product(
                        cmCd, cmNm, catTyNm, shinePdYn, productTyCd
                    )

                )
            }
        }

        // PROD1 to PROD3 are the only types fetchModel builds conditions for. Any other type gets
        // an empty dialog title.
        val prodTypeTitle = when(type){
            ProductType.PROD1 -> "Model 1"
            ProductType.PROD2 -> "Model 2"
            ProductType.PROD3 -> "Model 3"
            else -> {
                ""
            }
        }

        // If the fragment is detached and context is null, no dialog is shown, but filteredModels
        // is still filled.
        context?.let {
            val dialog = DialogProductList(it, prodTypeTitle, filteredModels)

            dialog.setListener(FragmentProdTripleAllDetailGetModelListClosure2x1(type, this@FragmentProdTripleAllDetail))
            dialog.show()
        }
    }

    private fun resetContractPeriod() {
        // 중복을 방지하기 위해 HashSet 사용
        val uniquePromoList = HashSet<HashMap<String, String>>()

        for (promotion in allComboPromotions) {
            // 새로운 맵을 생성
            val newPromo = HashMap<String, String>()
            // Promotions with no agrPd are skipped, not stored with an empty code.
            val itemCd = promotion["agrPd"] ?: continue

            newPromo["cmCd"] = itemCd

            // 생성된 맵을 Set에 추가
            uniquePromoList.add(newPromo)
        }

        // HashSet을 ArrayList로 변환
        val comboFilterList = ArrayList(uniquePromoList)

        // Collections.sort를 사용하여 오름차순으로 정렬
        Collections.sort(comboFilterList) { map1, map2 ->
            val o1 = if (TextUtils.isEmpty(map1["cmCd"])) 0 else Integer.parseInt(map1["cmCd"]!!)
            val o2 = if (TextUtils.isEmpty(map2["cmCd"])) 0 else Integer.parseInt(map2["cmCd"]!!)
            if (o1 > o2) 1 else if (o1 < o2) -1 else 0
        }

        if (comboFilterList.size > 0) {
            // The smallest agrPd after sorting picks the contract period: "5" maps to "60" and "7"
            // maps to "84", i.e. the count multiplied by 12. Any other smallest value leaves
            // selectedAgrPd unchanged, and an empty list also leaves it as it was.
            val _agrPd = comboFilterList[0]["cmCd"]

            when (_agrPd) {
                "5" -> {
                    selectedAgrPd = "60"
                }
                "7" -> {
                    selectedAgrPd = "84"
                }
            }
        }
    }

    private fun setServiceCycle(serviceCycle: String){

        selectedSvcCycle = serviceCycle

        // Only "02" and "04" update the highlighted layouts. Any other value is still stored and
        // passed on to setData.
        if( serviceCycle == "02"){
            twoMonthServiceLayout.isSelected = true
            fourMonthServiceLayout.isSelected = false

        } else if ( serviceCycle == "04"){
            twoMonthServiceLayout.isSelected = false
            fourMonthServiceLayout.isSelected = true

        }

        // This runs after selectedSvcCycle is stored, so setData sees the new cycle.
        setData()
    }

    private fun setServiceOption(svcOpt: String){
        selectedSvcOption = svcOpt
        // Exactly one option layout is marked selected. An unknown value is stored but leaves the
        // highlights unchanged.
        if( "LITE" == svcOpt ){
            layoutOptionLite.isSelected = true
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = false
        } else if( "BASIC" == svcOpt ){
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = true
            layoutOptionSpecial.isSelected = false
        } else if( "SPECIAL" == svcOpt ){
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = true
        }

        // This runs after the selection is stored, so setData sees the new option.
        setData()
    }
}
