/*
 * Drives a combo product selection screen: the user picks categories and models, the fragment
 * requests combo and price data from the server, and the chosen package is shown as contract,
 * service, gift and price rows before being handed to the parent DialogProdSelect. Header taps
 * clear the dependent selection state, then open code dropdowns or product dialogs. Choosing
 * models leads to updateComboData, which chains fetchComboDetail into fetchPriceDetail; their
 * responses fill allComboPromotions, allPromotions and allGifts. The no-argument setData then
 * derives selectedItem from those lists plus the chosen period, cycle, option and advance payment,
 * and redraws the detail.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Collections
import java.util.Locale
import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.lib.Api.ApiSD
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue
import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList
import malaysia.skn.sk.sknproject.utils.UtilsItem
import org.json.JSONArray

/**
 * typeCombo takes ordPackage. "COMBO1" and "COMBO1+1" always share a branch below, and "COMBO2"
 * has its own product lists. COMBO3 and any other value fall into the washer/dryer and
 * service-option branches, except that setData and the model taps treat COMBO3 specially.
 */
class FragmentProdOnePlusOneAllDetail(ordPackage: String) : FragmentBase() {

    /**
     * Chooses the request conditions in fetchModel and the dialog title and list in getModelList
     * and openProductListDialog.
     */
    enum class ProductType {
        PROD1, PROD2, WATER, AIR, SHINE, COMBOWA, WASHER, DRYER
    }

    //  TOP HEADER
    lateinit var productCat1Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productModel1Btn: Button
    lateinit var productModel2Btn: Button
    lateinit var leftImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView
    /**
     * Fixed for the fragment's lifetime; every branch on package type below compares against this
     * string.
     */
    private var typeCombo = ordPackage

    /**
     * Agreement period in months. setData maps "12", "60" and "84" to 1, 5 and 7 years for the
     * contract button, and any other value to 1; resetContractPeriod overwrites it from the combo
     * data.
     */
    var selectedAgrPd = "12"
    /**
     * Empty until a cycle layout or cycle entry is chosen. setData compares svcCycle in
     * allPromotions with it, or svcOption when the second category is WND.
     */
    var selectedSvcCycle = ""
    /**
     * Starts as "LITE" to match the Lite layout preselected in initView; the category and model
     * taps clear it to an empty string.
     */
    var selectedSvcOption = "LITE"

    private lateinit var comboNameTextView: TextView
    lateinit var contractPeriodButton: Button
    lateinit var serviceCycleButton: Button
    lateinit var serviceOptionButton: Button
    lateinit var promotionButton: Button
    lateinit var advancePaymentButton: Button

    private lateinit var backButton: Button
    private lateinit var nextButton: Button

    //  BOTTOM DETAIL
    private lateinit var smContractTitleTv: TextView
    private lateinit var smContractTv: TextView
    private lateinit var smPriceTitleTv: TextView
    private lateinit var smPriceTv: TextView
    private lateinit var smServiceTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var detailLayout: LinearLayout

    private lateinit var rentalFeeTitleTv: TextView
    private lateinit var feeTv: TextView
    private lateinit var cycleTv: TextView
    private lateinit var detailFeeTv: TextView
    private lateinit var freeTrialTv: TextView
    private lateinit var uponConfirmationTv: TextView
    private lateinit var uponSubTv: TextView
    private lateinit var requiredTv: TextView

    private lateinit var twoMonthServiceLayout: LinearLayout
    private lateinit var twoMonthServiceTextView: TextView
    private lateinit var fourMonthServiceLayout: LinearLayout
    private lateinit var fourMonthServiceTextView: TextView

    private lateinit var orderDetailLayout: ConstraintLayout
    private lateinit var layoutServiceCycle: LinearLayout
    lateinit var layoutServiceOption: LinearLayout

    private lateinit var layoutOptionLite: LinearLayout
    private lateinit var layoutOptionBasic: LinearLayout
    private lateinit var layoutOptionSpecial: LinearLayout
    private lateinit var layoutCategoryProduct: LinearLayout
    private lateinit var layoutGiftList: LinearLayout
    private lateinit var layoutServiceList: LinearLayout
    lateinit var layoutServiceFrame: FrameLayout

    /**
     * Package name taken from the combo entries in fetchComboDetail and sent as pkgPlcNm to
     * fetchPriceDetail.
     */
    private var mPkgPlcNm = ""

    private var ordTyCd = ""
    private var custNo = ""
    private var custTyCd = ""
    private var salesType = ""

    /**
     * Raw rows stored by setData(products); updateComboData looks rows up in it by itemCd.
     */
    private var allList: ArrayList<HashMap<String, String>> = arrayListOf()
    /**
     * Rows of the latest model response; fetchModel empties it before each request and
     * getModelList replaces it.
     */
    private var allListModel: ArrayList<HashMap<String, String>> = arrayListOf()

    private var product1List: ArrayList<Product> = arrayListOf()
    private var product2List: ArrayList<Product> = arrayListOf()
    /**
     * category1 is removed from the second category dropdown, and both names filter
     * filteredProducts by typeName in openProductListDialog.
     */
    var category1 = ""
    var category2 = ""
    /**
     * Sent as itemTyCd and ordTyCd by fetchModel, the first pair for PROD1 and the second for
     * PROD2.
     */
    var catItemTyCd1 = ""
    var catOrdTyCd1 = ""
    var catItemTyCd2 = ""
    var catOrdTyCd2 = ""
    /**
     * One Product per distinct item name from setData(products); the per-type lists are filtered
     * from it.
     */
    val filteredProducts: ArrayList<Product> = arrayListOf()
    /**
     * The list getModelList shows in the model dialog; cleared before each fetchModel request.
     */
    val filteredModels: ArrayList<Product> = arrayListOf()

    private val comboShine: ArrayList<Product> = arrayListOf()
    private var apu: ArrayList<Product> = arrayListOf()
    private var wpu: ArrayList<Product> = arrayListOf()
    private var wnd: ArrayList<Product> = arrayListOf()
    private var dwa: ArrayList<Product> = arrayListOf()
    private var productCombo1: ArrayList<Product> = arrayListOf()
    private var productCombo2: ArrayList<Product> = arrayListOf()
    var productSKSMSG: String = ""

    /**
     * Parallel lists filled in setData. Each selected model adds one name to serviceCycleItem and
     * one label to serviceCycleMon, so index i of both describes the same service row.
     */
    private var serviceCycleItem: ArrayList<String> = arrayListOf()
    private var serviceCycleMon: ArrayList<String> = arrayListOf()

    private var allServiceCycle: ArrayList<HashMap<String, String>> = arrayListOf()
    private var allServiceOption: ArrayList<HashMap<String, String>> = arrayListOf()

    /**
     * allFinalDoubleCombo supplies the saleFee values summed by setPriceDC. The category, model
     * and service option taps clear both lists.
     */
    private var allDoubleCombo: ArrayList<HashMap<String, String>> = arrayListOf()
    private var allFinalDoubleCombo: ArrayList<HashMap<String, String>> = arrayListOf()

    private var washer: ArrayList<Product> = arrayListOf()
    private var wWhite: ArrayList<Product> = arrayListOf()
    private var wBlack: ArrayList<Product> = arrayListOf()
    private var dryer: ArrayList<Product> = arrayListOf()
    private var dWhite: ArrayList<Product> = arrayListOf()
    private var dBlack: ArrayList<Product> = arrayListOf()
    private var shine: ArrayList<Product> = arrayListOf()
    /**
     * The two chosen models. updateComboData fills the model buttons and images from them, and
     * setData adds one service row for each one that is non-null.
     */
    var selectedWpu: Product? = null
    var selectedApu: Product? = null
    /**
     * The allComboPromotions entry whose pkgPlcNo matches the first filtered price row. It is
     * empty when nothing matches, which blanks the detail and leaves Next disabled.
     */
    private var selectedItem: HashMap<String, String> = hashMapOf()
    /**
     * Gifts linked to selectedItem's package through prcPlcNo; rebuilt by setPromotionGift on each
     * setData and passed to the parent by tapNextButton.
     */
    private val selectedGiftItems: ArrayList<HashMap<String, String>> = arrayListOf()
    private lateinit var giftLabelTv : TextView
    private lateinit var giftImg : ImageView
    private lateinit var giftItemTv : TextView
    /**
     * Entries from the "combo" array of selectComboInfo, kept sorted by prepayCycle. They feed the
     * contract period, promotion and advance payment dropdowns and the lookup of selectedItem.
     */
    private var allComboPromotions: ArrayList<HashMap<String, String>> = arrayListOf()
    /**
     * Price rows from the "list" array of selectPrcList; each response that has the array replaces
     * the whole list, and setData filters it.
     */
    private var allPromotions: ArrayList<HashMap<String, String>> = arrayListOf()
    /**
     * Gift rows from "prsntPrmtItemList", cleared and refilled on each valid price response.
     */
    private val allGifts: ArrayList<HashMap<String, String>> = arrayListOf()
    private var addExtraPeriod: Int = 0

    /**
     * Formats with a literal "RM " prefix, thousands grouping and at most two decimals, dropping
     * trailing zeros: 1234.5 gives "RM 1,234.5" and 99.0 gives "RM 99".
     */
    private val df = DecimalFormat("RM #,###.##")
    /**
     * Set from bassSaleFee and saleFee in setData, or from prepayDcrtBf and prepayFee on the
     * advance payment path. Each keeps its last value when the selected row lacks that field.
     */
    private var salePrice: Float = 0F
    private var price: Float = 0F
    /**
     * Running total of setPriceDC, which only adds to it. The taps that set it to 0 must run
     * before a fresh sum.
     */
    private var rentalFee: Float = 0F
    private var isServiceCycle = true
    private var isGift = true

    /**
     * Reads the order and customer codes from the arguments; each stays empty when there are no
     * arguments or the key is missing. custNo, custTyCd and salesType are later sent with the
     * model, combo and price requests.
     */
    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            ordTyCd = bundle.getString("ordTyCd", "")
            custNo = bundle.getString("custNo", "")
            custTyCd = bundle.getString("custTyCd", "")
            salesType = bundle.getString("salesType", "")
        }
    }
    override fun getXmlLayout(): Int {
        return R.layout.fragment_prod_one_plus_one_all_detail
    }

    /**
     * Binds views and listeners. It must run before setData, the price methods or the taps, since
     * those write to the lateinit views directly.
     */
    override fun initView(v: View) {
        //  TOP HEADER
        layoutServiceFrame = v.findViewById(R.id.layout_service_frame)
        layoutServiceCycle = v.findViewById(R.id.layout_service_cycle_combo)
        layoutServiceOption = v.findViewById(R.id.layout_service_option_combo)
        layoutOptionLite = v.findViewById(R.id.layout_option_lite_combo)
        // Matches the default selectedSvcOption of "LITE".
        layoutOptionLite.isSelected = true
        layoutOptionBasic = v.findViewById(R.id.layout_option_basic_combo)
        layoutOptionSpecial = v.findViewById(R.id.layout_option_special_combo)
        layoutCategoryProduct = v.findViewById(R.id.llyt_category_product)
        layoutGiftList = v.findViewById(R.id.llyt_gift_list)
        layoutServiceList = v.findViewById(R.id.llyt_service_list)
        layoutOptionLite.setOnClickListener {
            setServiceOption("LITE")
        }
        layoutOptionBasic.setOnClickListener {
            setServiceOption("BASIC")
        }
        layoutOptionSpecial.setOnClickListener {
            setServiceOption("SPECIAL")
        }

        // COMBO1, COMBO1+1 and COMBO2 show the 2/4-month cycle picker. Any other package shows the
        // Lite/Basic/Special option picker and hides the category row.
        if(typeCombo == "COMBO1" || typeCombo == "COMBO1+1"){
            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
        } else if(typeCombo == "COMBO2"){
            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
        } else {
            layoutServiceCycle.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
            layoutServiceOption.visibility = View.VISIBLE
            layoutCategoryProduct.visibility = View.GONE
        }

        productCat1Btn = v.findViewById(R.id.product_cat_1_btn)
        productCat1Btn.setOnClickListener {
            tapCat1Button()
            Log.d("masuk01","")
        }
        productCat2Btn = v.findViewById(R.id.product_cat_2_btn)
        productCat2Btn.setOnClickListener {
            tapCat2Button()
        }
        productModel1Btn = v.findViewById(R.id.product_model_1_btn)
        productModel1Btn.setOnClickListener {
            tapProd1Button()
            Log.d("masuk02","")
        }
        productModel2Btn = v.findViewById(R.id.product_model_2_btn)
        productModel2Btn.setOnClickListener {
            tapProd2Button()
        }
        leftImageView = v.findViewById(R.id.left_photo_image_view)
        leftImageView.setOnClickListener {
        }
        rightImageView = v.findViewById(R.id.right_photo_image_view)
        rightImageView.setOnClickListener {
        }
        comboNameTextView = v.findViewById(R.id.text_view_combo_name)

        contractPeriodButton = v.findViewById(R.id.button_contract_period)
        contractPeriodButton.setOnClickListener {
            tapContractPeriod()
        }
        serviceCycleButton = v.findViewById(R.id.button_service_cycle)
        serviceCycleButton.setOnClickListener {
            tapServiceCycle()
        }
        serviceOptionButton = v.findViewById(R.id.button_service_option)
        serviceOptionButton.setOnClickListener {
            tapServiceOption()
        }
        promotionButton = v.findViewById(R.id.button_promotion)
        promotionButton.setOnClickListener {
            tapPromotionField()
        }
        advancePaymentButton = v.findViewById(R.id.button_advance_payment)
        advancePaymentButton.setOnClickListener {
            tapAdvancePaymentButton()
        }

        backButton = v.findViewById(R.id.button_back)
        backButton.setOnClickListener {
            tapBackButton()
        }
        nextButton = v.findViewById(R.id.button_next)
        nextButton.setOnClickListener {
            tapNextButton()
        }

        //  BOTTOM DETAIL
        smContractTitleTv = v.findViewById(R.id.smContractTitleTv)
        smContractTv = v.findViewById(R.id.smContractTv)
        smPriceTitleTv = v.findViewById(R.id.smPriceTitleTv)
        smPriceTv = v.findViewById(R.id.smPriceTv)
        smServiceTv = v.findViewById(R.id.smServiceTv)
        totalPriceTv = v.findViewById(R.id.totalPriceTv)

        rentalFeeTitleTv =
            v.findViewById(R.id.tv_hello_magic_prod_select_rental_fee)
        feeTv = v.findViewById(R.id.tv_hello_magic_prod_select_fee)
        cycleTv = v.findViewById(R.id.tv_hello_magic_prod_select_cycle)
        detailFeeTv = v.findViewById(R.id.tv_hello_magic_prod_select_detail_fee)
        freeTrialTv =
            v.findViewById(R.id.tv_hello_magic_prod_select_free_trial)
        uponConfirmationTv =
            v.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation)
        uponSubTv =
            v.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation_sub)
        requiredTv =
            v.findViewById(R.id.tv_hello_magic_prod_select_required)
        detailLayout = v.findViewById(R.id.layout_detail)
        // Hidden at first; updateComboData shows it once both models are set, and setData's empty
        // branch also makes it visible.
        detailLayout.visibility = View.GONE

        orderDetailLayout = v.findViewById(R.id.layout_order_detail)
        twoMonthServiceTextView = v.findViewById(R.id.text_view_2_month_service)
        twoMonthServiceLayout = v.findViewById(R.id.layout_service_2_month)
        // The layouts pass the codes "02" and "04", which setData compares with the svcCycle of
        // each price row.
        twoMonthServiceLayout.setOnClickListener {
            setServiceCycle("02")
        }
        fourMonthServiceTextView = v.findViewById(R.id.text_view_4_month_service)
        fourMonthServiceLayout = v.findViewById(R.id.layout_service_4_month)
        fourMonthServiceLayout.setOnClickListener {
            setServiceCycle("04")
        }
    }

    /**
     * Puts both dropdown buttons into the NOT APPLICABLE state. setData reads
     * advancePaymentButton.tag as its prepayCycle filter, so the tag must be set before setData
     * first runs.
     */
    override fun initViewData() {
        //  init state list button
        initPromotionBtn()
        initAdvPaymentBtn()
    }

    /**
     * Picks the smallest agrPd among the combo entries, compared as integers with an empty value
     * as 0. It maps "1", "5" or "7" to "12", "60" or "84" months; any other smallest value, or no
     * entries, leaves selectedAgrPd unchanged. For agrPd values "7", "1" and "5", "1" sorts first
     * and gives "12".
     */
    private fun resetContractPeriod() {
        //  Contract period follows the smallest agreement period
        val cmCdSet = HashSet<HashMap<String, String>>()
        allComboPromotions.forEach {
            val cmCdItem = HashMap<String, String>()
            val itemTyNm = it["agrPd"] ?: return@forEach
            cmCdItem["cmCd"] = itemTyNm
            cmCdSet.add(cmCdItem)
        }

        val cmCd = ArrayList(cmCdSet)
        // Each agrPd must parse as an integer, otherwise toInt throws NumberFormatException while
        // sorting.
        val containCompare = Comparator<HashMap<String, String>> { lhs, rhs ->
            val leftValue = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]!!.toInt()
            val rightValue = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]!!.toInt()
            when {
                leftValue > rightValue -> 1
                leftValue < rightValue -> -1
                else -> 0
            }
        }
        Collections.sort(cmCd, containCompare)

        if (cmCd.size > 0) {
            when (cmCd.first()["cmCd"]) {
                "1" -> {
                    selectedAgrPd = "12"
                }

                "5" -> {
                    selectedAgrPd = "60"
                }

                "7" -> {
                    selectedAgrPd = "84"
                }
            }
        }
    }

    /**
     * Records the cycle, highlights its layout and recomputes the selection. A value other than
     * "02" or "04" is still stored, but no highlight changes.
     */
    private fun setServiceCycle(cycle: String){
        selectedSvcCycle = cycle
        if(cycle == "02")
        {
            twoMonthServiceLayout.isSelected = true
            fourMonthServiceLayout.isSelected = false
        }
        else if (cycle == "04")
        {
            twoMonthServiceLayout.isSelected = false
            fourMonthServiceLayout.isSelected = true
        }
        setData()
    }

    /**
     * Records the option, highlights one of the three layouts and recomputes the selection through
     * setData. An unknown value is stored without changing the highlight.
     */
    private fun setServiceOption(svcOption: String){
        selectedSvcOption = svcOption
        if(svcOption == "LITE"){
            layoutOptionLite.isSelected = true
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = false
        } else if(svcOption == "BASIC"){
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = true
            layoutOptionSpecial.isSelected = false
        } else if(svcOption == "SPECIAL"){
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = true
        }
        setData()
    }

    /**
     * Requests combo products for the sales type and hands the response's "list" array to
     * setData(products). When validResultData returns null, nothing is updated.
     */
    private fun fetchData() {
        val paramMap = HashMap<String, String>()
        paramMap["saleSeCd"] = salesType
        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", paramMap)
        ApiSD(context).selectCombo(connectValue,
            object : ConnectPost(context) {
                override fun completeSync(tag: String, result: StringBuffer) {
                    val jsonResult = Define.validResultData(context, tag, result)
                    jsonResult?.let {
                        val jsonArray = jsonResult.optJSONArray("list")
                        setData(Define.jsonArrayToArrayList(jsonArray))
                    }
                }
            }
        )
    }

    /**
     * Stores the raw rows, rebuilds filteredProducts and the per-type lists from them, then fills
     * the product lists that match typeCombo.
     */
    private fun setData(products: ArrayList<HashMap<String, String>>) {
        allList = products

        product1List.clear()
        product2List.clear()
        shine.clear()
        apu.clear()
        wpu.clear()
        wnd.clear()
        dwa.clear()
        comboShine.clear()
        filteredProducts.clear()

        // Keyed by itemNm, so only the first row for each name becomes a Product. A row missing
        // any of the five fields is skipped and does not claim its name.
        val distinctList = HashMap<String, HashMap<String, String>>()
        allList.forEach { it ->
            val itemTyNm = it["itemTyNm"]
            val itemCd = it["itemCd"]
            val itemNm = it["itemNm"]
            val fileUrl = it["fileUrl"]
            val productType = it["productTyCd"]

            if (itemNm == null || distinctList[itemNm] != null || itemTyNm == null || itemCd == null || fileUrl == null || productType == null) return@forEach

            val item = HashMap<String, String>()

            item["itemCd"] = itemCd
            item["itemNm"] = itemNm
            item["itemTyNm"] = itemTyNm
            item["fileUrl"] = fileUrl
            item["productTyCd"] = productType

            distinctList[itemNm] = item
            val product = Product(
                itemCd,
                itemNm,
                itemTyNm,
                fileUrl,
                productType)
            filteredProducts.add(product)
        }
        // typeName values WPU, ACL, POE, DWA and WND go to wpu, apu, shine, dwa and wnd. The
        // washer and dryer lists are built from four fixed item codes.
        wpu = ArrayList(filteredProducts.filter {
            it.typeName == "WPU"
        })
        apu = ArrayList(filteredProducts.filter {
            it.typeName == "ACL"
        })
        shine = ArrayList(filteredProducts.filter {
            it.typeName == "POE"
        })
        dwa = ArrayList(filteredProducts.filter {
            it.typeName == "DWA"
        })
        wnd = ArrayList(filteredProducts.filter {
            it.typeName == "WND"
        })
        wWhite = ArrayList(filteredProducts.filter {
            it.code == "IA1600000036"
        })
        wBlack = ArrayList(filteredProducts.filter {
            it.code == "IA1600000037"
        })
        dWhite = ArrayList(filteredProducts.filter {
            it.code == "IA1600000038"
        })
        dBlack = ArrayList(filteredProducts.filter {
            it.code == "IA1600000039"
        })
        washer.addAll(wWhite)
        washer.addAll(wBlack)
        dryer.addAll(dWhite)
        dryer.addAll(dBlack)

        // COMBO2 offers shine as the first product and wpu plus apu as the second. COMBO1 and
        // COMBO1+1 put wpu, apu, shine and dwa into productCombo1, in that order. Other packages
        // append washers, then dryers, to productCombo1.
        if(typeCombo != "COMBO1" && typeCombo != "COMBO1+1"){
            if(typeCombo == "COMBO2"){
                product1List.addAll(shine)
                product2List.addAll(wpu)
                product2List.addAll(apu)
            } else {
                productCombo1.addAll(washer)
                productCombo1.addAll(dryer)
            }
        } else {
            productCombo1.clear()
            productCombo1.addAll(wpu)
            productCombo1.addAll(apu)
            productCombo1.addAll(shine)
            productCombo1.addAll(dwa)
        }
    }

    /**
     * Clears the selection, then offers the WM002 codes from the local code table that have refCd3
     * "Y" and cmCd "1200". The result may hold zero or several rows.
     */
    private fun tapCat1Button() {
        resetData()
        productModel1Btn.text = ""
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()

        val param = HashMap<String, String>()
        param["cmGrpCd"] = "WM002"
        val codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param)
        // Uses explicit iterators so rows can be removed while looping without a
        // ConcurrentModificationException.
        val iterator1 = codeList.iterator()
        while (iterator1.hasNext()) {
            val code = iterator1.next()
            if ("Y" != code["refCd3"]) {
                iterator1.remove()
            }
        }
        val iterator2 = codeList.iterator()
        while (iterator2.hasNext()) {
            val code = iterator2.next()
            if ("1200" != code["cmCd"]) {
                iterator2.remove()
            }
        }
        FragmentProdOnePlusOneAllDetailTapCat1ButtonCodeDialogClosure(codeList, this, requireContext()).showAsDropDown(productCat1Btn)
    }

    /**
     * Clears the selection and lists the WM002 codes with refCd3 "Y", minus any whose cmCdNm
     * equals category1, so the first category's entry is not offered again.
     */
    private fun tapCat2Button() {
        resetData()
        productModel2Btn.text = ""
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        val param = HashMap<String, String>()
        param["cmGrpCd"] = "WM002"
        val codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param)
        val iterator1 = codeList.iterator()
        while (iterator1.hasNext()) {
            val code = iterator1.next()
            if ("Y" != code["refCd3"]) {
                iterator1.remove()
            }
        }
        val iterator2 = codeList.iterator()
        while (iterator2.hasNext()) {
            val code = iterator2.next()
            if (category1 == code["cmCdNm"]) {
                iterator2.remove()
            }
        }
        FragmentProdOnePlusOneAllDetailTapCat2ButtonCodeDialogClosure(codeList, this, requireContext()).showAsDropDown(productCat2Btn)
    }

    /**
     * Drops the promotion, gift and combo data and the selected package, then reruns setData. With
     * no price rows, setData takes its empty branch: it blanks the texts, disables Next and sets
     * detailLayout back to VISIBLE.
     */
    private fun resetData() {
        allGifts.clear()
        allPromotions.clear()
        selectedItem.clear()
        selectedSvcCycle = ""
        allComboPromotions.clear()
        detailLayout.visibility = View.INVISIBLE
        setData()
    }

    /**
     * Clears every selection that depends on the model, then fetches the first model list. COMBO1
     * and COMBO1+1 use the category codes and COMBO3 uses the washer conditions; other packages
     * fetch nothing here.
     */
    private fun tapProd1Button() {
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle  = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0F
        productModel2Btn.text = ""
        allServiceCycle.clear()
        allServiceOption.clear()
        selectedItem.clear()

        if (productCat2Btn.text == "WND") {
            productSKSMSG == "SMSG"
        } else {
            // Redraws from the just-cleared state unless the second category text is WND.
            setData()
        }
        if(typeCombo == "COMBO1" || typeCombo == "COMBO1+1"){
            fetchModel(ProductType.PROD1)
        } else if(typeCombo == "COMBO3"){
            fetchModel(ProductType.WASHER)
        }
    }

    /**
     * Builds the item query for the given type. PROD1 and PROD2 use the codes stored with each
     * category; WASHER and DRYER use fixed codes plus a productTyCd; any other type sends only the
     * shared keys. The loading indicator added here is removed when completeSync runs.
     */
    private fun fetchModel(type: ProductType) {
        val cond = HashMap<String, String>()
        if(type == ProductType.PROD1){
            cond["itemTyCd"] = catItemTyCd1
            cond["ordTyCd"] = catOrdTyCd1
        } else if (type == ProductType.PROD2) {
            cond["itemTyCd"] = catItemTyCd2
            cond["ordTyCd"] = catOrdTyCd2
        } else if (type == ProductType.WASHER) {
            cond["itemTyCd"] = "1600"
            cond["ordTyCd"] = "8"
            cond["productTyCd"] = "03"
        }else if (type == ProductType.DRYER) {
            cond["itemTyCd"] = "1600"
            cond["ordTyCd"] = "8"
            cond["productTyCd"] = "04"
        }
        // Sent for every type, together with the sales type and customer number.
        cond["pkgItemYn"] = "Y"
        cond["saleSeCd"] = salesType
        cond["custNo"] = custNo

        // Cleared before the request so getModelList starts from an empty model list.
        allListModel.clear()
        filteredModels.clear()
        Define.addLoading(context, null)
        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", cond)
        ApiSD(context).selectItemList(connectValue,
            object : ConnectPost(context) {
                override fun completeSync(tag: String, result: StringBuffer) {
                    val jsonResult = Define.validResultData(context, tag, result)
                    jsonResult?.let {
                        val jsonArray = jsonResult.optJSONArray("list")
                        val resultArray = JSONArray()
                        jsonArray?.let {
                            for (i in 0 until jsonArray.length()) {
                                val productItem = jsonArray.optJSONObject(i)
                                val itemAbrvNm = productItem?.optString("itemAbrvNm")
                                // Only rows whose itemAbrvNm is "ALL CLEAN" or "VIRUS FIT" are
                                // kept. A response with no list array leaves resultArray empty.
                                if (itemAbrvNm == "ALL CLEAN" || itemAbrvNm == "VIRUS FIT") {
                                    resultArray.put(productItem)
                                }
                            }
                        }
                        getModelList(Define.jsonArrayToArrayList(resultArray), type)
                    }
                    // Runs whether or not the response validated, balancing the addLoading call in
                    // fetchModel.
                    Define.removeLoading()
                }
            }
        )
    }

    /**
     * Turns the rows into Products keyed by pkgItemNm, so rows sharing a package name yield one
     * model, then shows them under a title for the slot. WASHER drops the codes that
     * setData(products) puts in dWhite and dBlack, and DRYER drops those in wWhite and wBlack.
     */
    private fun getModelList(product: ArrayList<HashMap<String, String>>, type1: ProductType) {
        allListModel = product
        val distinctList = HashMap<String, HashMap<String, String>>()
        allListModel.forEach { it ->
            val itemTyNm = it["itemTyNm"]
            val itemCd = it["itemCd"]
            val itemNm = it["pkgItemNm"]
            val fileUrl = it["fileUrl"]
            val productType = it["productTyCd"]

            if (itemNm == null || distinctList[itemNm] != null || itemTyNm == null || itemCd == null || fileUrl == null || productType == null) return@forEach

            val item = HashMap<String, String>()

            item["itemCd"] = itemCd
            item["itemNm"] = itemNm
            item["itemTyNm"] = itemTyNm
            item["fileUrl"] = fileUrl
            item["productTyCd"] = productType

            distinctList[itemNm] = item
            val product = Product(
                itemCd,
                itemNm,
                itemTyNm,
                fileUrl,
                productType)
            filteredModels.add(product)
        }
        var title = ""
        if (type1 == ProductType.PROD1) {
            title = "Model 1"
        } else if (type1 == ProductType.PROD2) {
            title = "Model 2"
        } else if (type1 == ProductType.WASHER) {
            filteredModels.removeAll {
                it.code == "IA1600000038" || it.code == "IA1600000039"
            }
            title = "Model 1"
        } else if (type1 == ProductType.DRYER) {
            filteredModels.removeAll {
                it.code == "IA1600000036" || it.code == "IA1600000037"
            }
            title = "Model 2"
        }
        // context is null once the fragment is detached, in which case no dialog opens.
        context?.let {
            val productListDialog = DialogProductList(it, title, filteredModels)
            productListDialog.listener = FragmentProdOnePlusOneAllDetailGetModelListClosure2x1(type1, this)
            productListDialog.show()
        }
    }


    /**
     * Clears the model-dependent state as tapProd1Button does, then fills Model 2. COMBO1 and
     * COMBO1+1 fetch by the second category's codes, COMBO3 fetches the dryer conditions, and
     * other packages open the local list.
     */
    private fun tapProd2Button() {
        resetData()

        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0F
        productModel2Btn.text = ""
        allServiceOption.clear()
        allServiceCycle.clear()
        selectedItem.clear()

        if (productCat2Btn.text == "WND") {
            productSKSMSG == "SMSG"
        } else {
            setData()
        }
        if (typeCombo == "COMBO1" || typeCombo == "COMBO1+1") {
            fetchModel(ProductType.PROD2)
        } else if (typeCombo == "COMBO3") {
            fetchModel(ProductType.DRYER)
        } else {
            // For COMBO2 the DRYER argument is not SHINE, so openProductListDialog shows
            // product2List titled WPU/APU. Other packages get the dryer list.
            openProductListDialog(ProductType.DRYER)
        }
    }

    /**
     * Lists the distinct promotion types of the combo entries in dspOrder order. Missing fields
     * become empty strings, and an empty dspOrder sorts as 0, ahead of positive values; dspOrder
     * must otherwise be an integer.
     */
    private fun tapPromotionField() {
        if (allComboPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()
        allComboPromotions.forEach {
            val cmCdItem = HashMap<String, String>()
            cmCdItem["cmCdNm"] = it["prmtTyNm"] ?: ""
            cmCdItem["cmCd"] = it["prmtTyCd"] ?: ""
            cmCdItem["dspOrder"] = it["dspOrder"] ?: ""
            cmCdSet.add(cmCdItem)
        }

        val cmCd = ArrayList(cmCdSet)
        val containCompare = Comparator<HashMap<String, String>> { lhs, rhs ->
            val leftValue = if (TextUtils.isEmpty(lhs["dspOrder"])) 0 else lhs["dspOrder"]!!.toInt()
            val rightValue = if (TextUtils.isEmpty(rhs["dspOrder"])) 0 else rhs["dspOrder"]!!.toInt()
            when {
                leftValue > rightValue -> 1
                leftValue < rightValue -> -1
                else -> 0
            }
        }
        Collections.sort(cmCd, containCompare)

        FragmentProdOnePlusOneAllDetailTapPromotionFieldCodeDialogClosure(cmCd, this, requireActivity()).showAsDropDown(promotionButton)
    }

    /**
     * Offers each distinct prepayment cycle, plus NOT APPLICABLE for entries without one. That row
     * has cmCd "", which sorts as 0, so cycles "12", "" and "6" appear as NOT APPLICABLE, 6, 12.
     * The dropdown opens even when allComboPromotions is empty.
     */
    private fun tapAdvancePaymentButton() {
        val cmCdSet = HashSet<HashMap<String, String>>()
        allComboPromotions.forEach {
            val cmCdItem = HashMap<String, String>()
            val prepayCycle = it["prepayCycle"] ?: ""
            if (prepayCycle.isEmpty()) {
                cmCdItem["cmCdNm"] = "NOT APPLICABLE"
                cmCdItem["cmCd"] = ""
            } else {
                cmCdItem["cmCdNm"] = UtilsItem.upperCase(it["prepayCycleNm"].toString()) ?: ""
                cmCdItem["cmCd"] = prepayCycle
            }
            cmCdSet.add(cmCdItem)
        }

        val cmCd = ArrayList(cmCdSet)
        // Non-empty cycles must parse as integers, otherwise the sort throws
        // NumberFormatException.
        val containCompare = Comparator<HashMap<String, String>> { lhs, rhs ->
            val leftValue = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]!!.toInt()
            val rightValue = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]!!.toInt()
            when {
                leftValue > rightValue -> 1
                leftValue < rightValue -> -1
                else -> 0
            }
        }
        Collections.sort(cmCd, containCompare)

        FragmentProdOnePlusOneAllDetailTapAdvancePaymentButtonCodeDialogClosure(cmCd, this, requireActivity()).showAsDropDown(advancePaymentButton)
    }

    /**
     * Shows each distinct agrPd of the combo entries as "<agrPd>-YEAR", sorted numerically, so "5"
     * becomes "5-YEAR". Entries without agrPd are skipped.
     */
    private fun tapContractPeriod() {
        if (allComboPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()
        allComboPromotions.forEach {
            val cmCdItem = HashMap<String, String>()
            val itemTyNm = it["agrPd"] ?: return@forEach
            cmCdItem["cmCdNm"] = "$itemTyNm-YEAR"
            cmCdItem["cmCd"] = itemTyNm
            cmCdSet.add(cmCdItem)
        }

        val cmCd = ArrayList(cmCdSet)
        val containCompare = Comparator<HashMap<String, String>> { lhs, rhs ->
            val leftValue = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]!!.toInt()
            val rightValue = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]!!.toInt()
            when {
                leftValue > rightValue -> 1
                leftValue < rightValue -> -1
                else -> 0
            }
        }
        Collections.sort(cmCd, containCompare)

        Log.d("masuk1", selectedAgrPd)
        FragmentProdOnePlusOneAllDetailTapContractPeriodCodeDialogClosure(cmCd, this, requireActivity()).showAsDropDown(contractPeriodButton)
    }

    /**
     * Clears the option button text, then lists the distinct cycles of price rows that have no
     * svcOption; equals(null) on the nullable lookup is true when the key is absent or mapped to
     * null. The set is not sorted, so the dropdown order follows HashSet iteration.
     */
    private fun tapServiceCycle() {
        serviceOptionButton.text = ""
        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()
        allPromotions.forEach {
            if (it["svcOption"].equals(null)) {
                val cmCdItem = HashMap<String, String>()
                val itemTyNm = it["svcCycleNm"] ?: return@forEach
                cmCdItem["cmCdNm"] = itemTyNm.uppercase()
                // A row with svcCycleNm but no svcCycle yields the code "null" through the string
                // template.
                cmCdItem["cmCd"] = "${it["svcCycle"]}"
                cmCdSet.add(cmCdItem)
            }
        }
        val cmCd = ArrayList(cmCdSet)
        FragmentProdOnePlusOneAllDetailTapServiceCycleCodeDialogClosure(cmCd, this, requireActivity()).showAsDropDown(serviceCycleButton)
    }

    /**
     * Resets the option-dependent state and the rental total, then lists each distinct svcOption
     * among price rows that also carry svcCycleNm. Rows without svcOption are skipped by the elvis
     * return, and the order is unsorted.
     */
    private fun tapServiceOption() {
        allServiceOption.clear()
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0F

        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allServiceCycle.forEach {
        }
        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()
        allPromotions.forEach {
            if (it["svcCycleNm"] != null) {
                val cmCdItem = HashMap<String, String>()
                cmCdItem["cmCdNm"] = it["svcOption"] ?: return@forEach
                cmCdItem["cmCd"] = "${it["svcOption"]}"
                cmCdSet.add(cmCdItem)
            }
        }
        val cmCd = ArrayList(cmCdSet)

        FragmentProdOnePlusOneAllDetailTapServiceOptionCodeDialogClosure(cmCd, this, requireActivity()).showAsDropDown(serviceOptionButton)
    }

    /**
     * Shows a local product list without a server call. COMBO1 and COMBO1+1 filter
     * filteredProducts by category1 for PROD1 or by category2 otherwise. COMBO2 uses product1List
     * for SHINE and product2List otherwise. Other packages use washer for WASHER and dryer
     * otherwise.
     */
    private fun openProductListDialog(type1: ProductType) {
        if (typeCombo == "COMBO1" || typeCombo == "COMBO1+1") {
            val productType = type1 == ProductType.PROD1
            // Replaces productCombo1 with the filtered list, discarding what setData(products) put
            // there.
            productCombo1 = if (productType) {
                ArrayList(filteredProducts.filter {
                    it.typeName == category1
                })
            } else {
                ArrayList(filteredProducts.filter {
                    it.typeName == category2
                })
            }
            val title = if (productType) "Model 1" else "Model 2"
            context?.let {
                val productListDialog = DialogProductList(it, title, productCombo1)
                productListDialog.listener = FragmentProdOnePlusOneAllDetailOpenProductListDialogClosure3x1(productType, this)
                productListDialog.show()
            }
        } else if (typeCombo == "COMBO2") {
            val productType = type1 == ProductType.SHINE
            val product = if (productType) product1List else product2List
            val title = if (productType) "SHINE+" else "WPU/APU"
            context?.let {
                val productListDialog = DialogProductList(it, title, product)
                productListDialog.listener = FragmentProdOnePlusOneAllDetailOpenProductListDialogClosure4x1(productType, this)
                productListDialog.show()
            }
        } else {
            val productType = type1 == ProductType.WASHER
            productCombo2 = if (productType) {
                washer
            } else {
                dryer
            }
            val title = if (productType) "WASHER" else "DRYER"
            context?.let {
                val productListDialog = DialogProductList(it, title, productCombo2)
                productListDialog.listener = FragmentProdOnePlusOneAllDetailOpenProductListDialogClosure5x1(productType, this)
                productListDialog.show()
            }
        }
    }

    /**
     * Applies the chosen models to the buttons and images. A non-null selectedWpu writes its name
     * to both model buttons and requests combo detail. A non-null selectedApu then overwrites the
     * second button and the right image. When both are set, the detail layout is shown and combo
     * detail is requested with both names.
     */
    fun updateComboData() {
        selectedWpu?.let {
            productModel1Btn.text = it.name
            productModel2Btn.text = it.name

            //  add img
            Glide.with(requireContext())
                .load(it.imageUrl)
                .into(leftImageView)
            Glide.with(requireContext())
                .load(it.imageUrl)
                .into(rightImageView)
            fetchComboDetail()
        }
        selectedApu?.let {
            productModel2Btn.text = it.name
            Glide.with(requireContext())
                .load(it.imageUrl)
                .into(rightImageView)
        }
        if (selectedWpu != null && selectedApu != null) {
            detailLayout.visibility = View.VISIBLE
            val itemCdList = arrayListOf(selectedWpu?.code, selectedApu?.code)
            val comboItemList = ArrayList<HashMap<String, String>>()
            allList.forEach {
                val itemCd = it["itemCd"] ?: ""
                if (itemCdList.contains(itemCd)) {
                    comboItemList.add(it)
                }
            }
            fetchComboDetail()
        }
    }

    /**
     * Queries combo info by the model names currently on the two buttons, so callers must set
     * those texts first. A valid response appends combo entries, sorts them and chains into
     * fetchPriceDetail; the loading indicator is removed when completeSync runs.
     */
    private fun fetchComboDetail() {
        val cond = HashMap<String, String>()
        cond["modelCount"] = "2"

        cond["model1"] = "${productModel1Btn.text}"
        cond["model2"] = "${productModel2Btn.text}"
        cond["custNo"] = custNo
        cond["custTyCd"] = custTyCd
        cond["saleSeCd"] = salesType

        Define.addLoading(context, null)
        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", cond)
        ApiSD(context).selectComboInfo(connectValue,
            object : ConnectPost(context) {
                override fun completeSync(tag: String, result: StringBuffer) {
                    val jsonResult = Define.validResultData(this@FragmentProdOnePlusOneAllDetail.context, tag, result)
                    jsonResult?.let {
                        val gson = Gson()
                        val type = FragmentProdOnePlusOneAllDetailFetchComboDetailCompleteSyncTypeClosure1x1().type
                        val comboJsonArray = jsonResult.optJSONArray("combo")
                        // Results are appended. allComboPromotions is emptied only by resetData.
                        // An absent "combo" array adds nothing.
                        if (comboJsonArray != null) {
                            allComboPromotions.addAll(gson.fromJson(comboJsonArray.toString(), type))
                        }
                        if (allComboPromotions.size > 0) {
                            // Read before sorting, so the name comes from the earliest entry added
                            // since allComboPromotions was last cleared.
                            mPkgPlcNm = "${allComboPromotions[0]["pkgPlcNm"]}"
                            // Ascending by prepayCycle as an integer, with empty as 0: cycles
                            // "12", "" and "6" end up in the order "", "6", "12".
                            allComboPromotions.sortWith(Comparator { lhs, rhs ->
                                val leftValue = if (TextUtils.isEmpty(lhs["prepayCycle"])) 0 else lhs["prepayCycle"]!!.toInt()
                                val rightValue = if (TextUtils.isEmpty(rhs["prepayCycle"])) 0 else rhs["prepayCycle"]!!.toInt()
                                when {
                                    leftValue > rightValue -> 1
                                    leftValue < rightValue -> -1
                                    else -> 0
                                }
                            })

                            fetchPriceDetail(mPkgPlcNm)
                        }
                    }
                    Define.removeLoading()
                }
            }
        )
    }

    /**
     * Loads price rows and gifts for the package, always with ordTyCd "5". A valid response
     * replaces allPromotions, refills allGifts, resets both dropdown buttons, recomputes the
     * contract period and, unless the second category is WND, redraws through setData.
     */
    private fun fetchPriceDetail(pkgPlcNm: String) {
        val cond = HashMap<String, String>()
        cond["ordTyCd"] = "5"
        cond["pkgPlcNm"] = pkgPlcNm
        cond["custTyCd"] = custTyCd

        Define.addLoading(context, null)
        val connectValue = ConnectValue(context)
        connectValue.addConnectMapAll("cond", cond)
        ApiSD(context).selectPrcList(connectValue,
            object : ConnectPost(context) {
                override fun completeSync(tag: String, result: StringBuffer) {
                    val jsonResult = Define.validResultData(this@FragmentProdOnePlusOneAllDetail.context, tag, result)
                    jsonResult?.let {
                        val gson = Gson()
                        val type = FragmentProdOnePlusOneAllDetailFetchPriceDetailCompleteSyncTypeClosure1x1().type
                        val listJsonArray = jsonResult.optJSONArray("list")

                        val giftJsonArray = jsonResult.optJSONArray("prsntPrmtItemList")

                        // Cleared before the optional array is read, so a response without gifts
                        // leaves allGifts empty.
                        if (allGifts.size > 0) {
                            allGifts.clear()
                        }

                        // A response without "list" keeps the previous allPromotions.
                        if (listJsonArray != null) {
                            allPromotions = gson.fromJson(listJsonArray.toString(), type)
                        }

                        if (giftJsonArray != null) {
                            allGifts.addAll(gson.fromJson(giftJsonArray.toString(), type))
                        }
                        // Order matters: the buttons are reset and resetContractPeriod runs before
                        // setData. That way setData filters with the empty prepayCycle tag and the
                        // new agreement period.
                        initPromotionBtn()
                        initAdvPaymentBtn()
                        resetContractPeriod()
                        if (productCat2Btn.text != "WND") {
                            setData()
                        }
                    }
                    Define.removeLoading()
                }
            }
        )
    }

    /**
     * Collects each gift whose prcPlcNo equals that of a price row sharing selectedItem's
     * pkgPlcNo. No gifts, no package number, or rows without prcPlcNo leave the list empty. A gift
     * is added once for each matching price row, so two rows with the same prcPlcNo add it twice.
     */
    private fun setPromotionGift() {
        selectedGiftItems.clear()

        if(allGifts.size > 0)
        {
            val pkgPlcNo = selectedItem.get("pkgPlcNo")
            if (!TextUtils.isEmpty(pkgPlcNo)) {
                allPromotions.forEach {
                    if (pkgPlcNo == it["pkgPlcNo"]) {
                        val prcPlcNo = it["prcPlcNo"]
                        if (!TextUtils.isEmpty(prcPlcNo)) {
                            allGifts.forEach {
                                if (prcPlcNo == it["prcPlcNo"]) {
                                    selectedGiftItems.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new map on each call, so callers cannot change a shared copy. cmCd is empty, the
     * same code tapAdvancePaymentButton gives entries without a prepay cycle.
     */
    private fun getNotApplicableText(): HashMap<String, String> {
        val item = HashMap<String, String>()
        item["cmCd"] = ""
        item["cmCdNm"] = "NOT APPLICABLE"
        return item
    }

    /**
     * The text holds the label and the tag holds the code. setData reads the advance payment tag,
     * and setPriceValue reads its text.
     */
    private fun initPromotionBtn() {
        promotionButton.text = getNotApplicableText()["cmCdNm"] ?: ""
        promotionButton.tag = getNotApplicableText()["cmCd"] ?: ""
    }

    private fun initAdvPaymentBtn() {
        advancePaymentButton.text = getNotApplicableText()["cmCdNm"] ?: ""
        advancePaymentButton.tag = getNotApplicableText()["cmCd"] ?: ""
    }

    /**
     * Recomputes the selected package from the current choices and redraws the detail. It filters
     * allPromotions, takes the first pkgPlcNo in filtered order and copies the matching
     * allComboPromotions entry into selectedItem. It then fills the service rows, gift rows and
     * prices; if no entry matches, it blanks the detail and disables Next.
     */
    fun setData() {
        //  information acc agr period
        val agrPeriodCommitment = when (selectedAgrPd) {
            "12" -> "1"
            "60" -> "5"
            "84" -> "7"
            else -> "1"
        }
        // selectedAgrPd "60" shows "5-YEAR".
        contractPeriodButton.text = "${agrPeriodCommitment}-YEAR"

        // With the NOT APPLICABLE tag this is "", which matches rows whose prepayCycle is absent
        // or empty.
        val prepayCycle = advancePaymentButton.tag.toString()

        // Starts as allPromotions itself, so with both category texts empty the filter keeps every
        // row.
        var listFilter: ArrayList<HashMap<String, String>> = allPromotions
        // Outside COMBO3, a set second category replaces the first category's result rather than
        // narrowing it, and its non-WND branch does not test agrPd. Example: selectedAgrPd "60",
        // selectedSvcCycle "02" and an empty tag keep the rows with agrPd "60", svcCycle "02" and
        // no prepayCycle.
        if(typeCombo != "COMBO3"){
            if (productCat1Btn.text != "") {
                listFilter = ArrayList(
                    allPromotions.filter {
                        it["agrPd"] == selectedAgrPd &&
                                it["svcCycle"] == selectedSvcCycle &&
                                (it["prepayCycle"] ?: "") == prepayCycle
                    }
                )
            }
            if (productCat2Btn.text != "") {
                // For WND the cycle choice is compared with each row's svcOption instead of its
                // svcCycle.
                if(productCat2Btn.text == "WND") {
                    listFilter = ArrayList(
                        allPromotions.filter {
                            it["agrPd"] == selectedAgrPd &&
                                    it["svcOption"] == selectedSvcCycle &&
                                    (it["prepayCycle"] ?: "") == prepayCycle
                        }
                    )
                    Log.d("masukaa2", "")
                } else {
                    Log.d("masukaa1", "")
                    listFilter = ArrayList(
                        allPromotions.filter {
                            Log.d("masuka15", "${allPromotions}")
                            it["agrPd"]?.let { agrPd -> Log.d("masuka12", agrPd) }
                            Log.d("masuka13", "$selectedAgrPd")
                            it["svcCycle"]?.let { svcCycle -> Log.d("masuka14", svcCycle) }
                            Log.d("masuka15", "$selectedSvcCycle")
                            it["prepayCycle"]?.let { itemPrepayCycle -> Log.d("masuka16", itemPrepayCycle) }
                            Log.d("masuka17", "$prepayCycle")
                            it["svcCycle"] == selectedSvcCycle &&
                                    (it["prepayCycle"] ?: "") == prepayCycle
                        }
                    )
                }
            }
        } else {
            Log.d("masukaa3", "")
            // COMBO3 matches on the Lite/Basic/Special option, treating a missing svcOption as "".
            listFilter = ArrayList(
                allPromotions.filter {
                    it["agrPd"] == selectedAgrPd &&
                            (it["svcOption"] ?: "") == selectedSvcOption &&
                            (it["prepayCycle"] ?: "") == prepayCycle
                }
            )
        }
        for (i in 0 until listFilter.size) {
        }

        // Distinct package numbers in first-seen order; only the first is used.
        val packageNoList = ArrayList<String>()
        listFilter.forEach {
            val pkgPlcNo = it["pkgPlcNo"] ?: return@forEach
            if (!packageNoList.contains(pkgPlcNo)) {
                packageNoList.add(pkgPlcNo)
            }
        }

        if (packageNoList.size > 0) {
            val pkgPlcNo = packageNoList.first()
            loop@ for (init in allComboPromotions) {
                val pkgPlcNo2 = init["pkgPlcNo"] ?: ""
                if (pkgPlcNo == pkgPlcNo2) {
                    // selectedItem becomes a copy of the entry held in allComboPromotions, so
                    // clearing selectedItem leaves that entry intact.
                    selectedItem = HashMap(init)
                    break
                }
            }
        } else {
            selectedItem.clear()
        }


        // A row lacking bassSaleFee or saleFee keeps salePrice or price from the previous
        // selection.
        if (selectedItem.size > 0) {
            val agrPd = selectedItem["agrPd"]
            if (!TextUtils.isEmpty(selectedItem["bassSaleFee"])) {
                salePrice = selectedItem["bassSaleFee"]!!.toFloat()
            }

            if (!TextUtils.isEmpty(selectedItem["saleFee"])) {
                price = selectedItem["saleFee"]!!.toFloat()
            }

            val prmtTyCd = selectedItem["prepayCycleNm"]

            serviceCycleItem.clear()
            serviceCycleMon.clear()

            // Each selected model adds one name and one label. Outside COMBO3, cycle "02" gives
            // "2M REGULAR", "04" gives "4M REGULAR" and anything else "--".
            selectedWpu?.let {
                serviceCycleItem.add("${it.name.uppercase(Locale.ROOT)}")
                if(typeCombo == "COMBO3") {
                    // In COMBO3, LITE shows "--", BASIC shows "18M REGULAR", and any other option
                    // shows the option button's current text.
                    if (selectedSvcOption === "LITE") {
                        serviceCycleMon.add("--")
                    } else if (selectedSvcOption === "BASIC") {
                        serviceCycleMon.add("18M REGULAR")
                    } else {
                        serviceCycleMon.add("${serviceOptionButton.text}")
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
            selectedApu?.let {
                serviceCycleItem.add("${it.name.uppercase(Locale.ROOT)}")
                if (typeCombo == "COMBO3") {
                    if (selectedSvcOption === "LITE") {
                        serviceCycleMon.add("--")
                    } else if (selectedSvcOption === "BASIC") {
                        serviceCycleMon.add("18M REGULAR")
                    } else {
                        serviceCycleMon.add("${serviceOptionButton.text}")
                    }
                } else {
                    // For these two item codes, the 4-month cycle is labelled "4M CONTACTLESS"
                    // instead of "4M REGULAR".
                    if (selectedApu?.code == "IA1200000027" || selectedApu?.code == "IA1200000026") {
                        if (selectedSvcCycle == "02") {
                            serviceCycleMon.add("2M REGULAR")
                        } else if (selectedSvcCycle == "04") {
                            serviceCycleMon.add("4M CONTACTLESS")
                        } else {
                            serviceCycleMon.add("--")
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
            }

            smPriceTitleTv.text = "OUTRIGHT FEE"
            //  Bottom detail
            smContractTitleTv.text = "CONTRACT TERM"
            // Shows the years followed by "+ 0", for example "5 + 0".
            smContractTv.text = "$agrPeriodCommitment + 0"
            feeTv.text = "RM${selectedItem["saleFee"]}/month"
            cycleTv.text = "(Service Cycle: every ${selectedItem["svcCycleNm"]})"
            detailFeeTv.text = "RM${selectedItem["saleFee"]}/month"
            freeTrialTv.text = "1 MONTH"
            uponConfirmationTv.text = selectedItem["svcPdNm"]
            uponSubTv.text = "└ ${selectedItem["tmeDcNm"]}"
            // Prices are drawn after selectedItem is settled, since both price paths read it.
            setPriceValue()
            // The only place Next is enabled, reached only when a package is selected.
            nextButton.isEnabled = true
            Log.d("masukqq",serviceCycleItem.toString())

            // Rows are rebuilt on every call; removeAllViews keeps earlier rows from stacking up.
            layoutServiceList.removeAllViews()
            for (i in serviceCycleItem.indices) {
                val view = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                giftLabelTv = view.findViewById(R.id.giftLabelTv)
                giftItemTv = view.findViewById(R.id.giftItemTv)

                giftLabelTv.visibility = View.VISIBLE
                giftImg = view.findViewById(R.id.giftImg)
                giftImg.visibility = View.GONE
                giftLabelTv.text = "→ ${serviceCycleItem[i]}"
                giftItemTv.text = serviceCycleMon[i]

                layoutServiceList.addView(view)
            }

            setPromotionGift()
            layoutGiftList.removeAllViews()
            // Only the first row sets the FREE GIFT label and makes the label and icon visible.
            // Later rows set just the item name.
            for (i in 0 until selectedGiftItems.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                giftLabelTv = view.findViewById(R.id.giftLabelTv)
                giftItemTv = view.findViewById(R.id.giftItemTv)
                giftImg = view.findViewById(R.id.giftImg)

                if(i == 0)
                {
                    giftLabelTv.text = "FREE GIFT"
                    giftImg.visibility = View.VISIBLE
                    giftLabelTv.visibility = View.VISIBLE
                }
                // Each gift needs itemNm, otherwise the !! throws.
                giftItemTv.text = "${selectedGiftItems[i]["itemNm"]!!.uppercase(Locale.ROOT)}"

                layoutGiftList.addView(view)
                isGift = false
            }

            layoutGiftList.visibility = View.VISIBLE
            layoutServiceList.visibility = View.VISIBLE

        } else {
            // With no match, the lists are hidden but keep their space, and detailLayout is made
            // visible so the blanked fields still show.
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
            detailLayout.visibility = View.VISIBLE
            //  Bottom detail
            smContractTitleTv.text = ""
            smContractTv.text = ""
        }
    }

    /**
     * Chooses the summed price or the advance payment price by the advance payment button's label.
     */
    private fun setPriceDCValue(){
        if (advancePaymentButton.text.toString() == "NOT APPLICABLE") {
            setPriceDC()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    /**
     * Adds each allFinalDoubleCombo row's saleFee to rentalFee and shows the total. A missing or
     * empty saleFee becomes "", and toFloat throws NumberFormatException. Rows of "50" and "39.9",
     * starting from 0, show "RM 89.9".
     */
    private fun setPriceDC(){
        allFinalDoubleCombo.forEach {
            rentalFee += (it["saleFee"] ?: "").toFloat()
        }

        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(rentalFee)
        Log.d("masukb1",df.format(rentalFee))
        totalPriceTv.text = df.format(rentalFee)
    }

    /**
     * The label decides the path: "NOT APPLICABLE" means monthly saleFee pricing, and any other
     * label means the prepayment fields.
     */
    private fun setPriceValue() {
        if (advancePaymentButton.text.toString() == "NOT APPLICABLE") {
            setPrice()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    /**
     * With a selected package, price becomes prepayFee and salePrice becomes prepayDcrtBf, and
     * both displays show price. prepayFee and prepayDcrtBf must be present when selectedItem is
     * non-empty, and prepayDcrt must always be present, or a !! throws.
     */
    private fun setPriceWithAdvancePayment() {
        selectedItem.let {
            if (selectedItem.size > 0) {
                price = it["prepayFee"]!!.toFloat()
                salePrice = it["prepayDcrtBf"]!!.toFloat()
            }
            val prepayDcrtBf = salePrice
            val prepayFee = price
            val prepayDcrt = it["prepayDcrt"]!!.toFloat()
            smPriceTv.text = df.format(price)
            totalPriceTv.text = df.format(prepayFee)
        }
    }

    /**
     * Shows price, the selection's saleFee, as both the outright fee and the total, so 89.9
     * appears as "RM 89.9". selectedItem must carry discRt, or the !! lookup throws.
     */
    private fun setPrice() {
        val bassSaleFee = salePrice
        val saleFee = price
        val discRt = selectedItem["discRt"]!!.toFloat()

        Log.d("masukc1","${price}")
        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(price)
        totalPriceTv.text = df.format(saleFee)
    }

    /**
     * Goes back only when the parent fragment is a DialogProdSelect; otherwise the tap does
     * nothing.
     */
    private fun tapBackButton() {
        val parent = parentFragment as? DialogProdSelect
        parent?.back()
    }

    /**
     * Builds the cart rows from the price rows of the selected package and passes them, with the
     * gifts, to a parent DialogProdSelect. If there is no such parent, the rows are dropped; with
     * no price rows at all, only an alert is shown.
     */
    private fun tapNextButton() {
        if (allPromotions.isEmpty()) {
            DialogMessage(context).simpleAlert("====== NO DATA ======")
            return
        }

        val returnItems = ArrayList<HashMap<String, String>>()
        for (i in 0 until allPromotions.size) {
            val pkgPlcNo = selectedItem["pkgPlcNo"]
            // item is the map held in allPromotions, so the keys written below change those rows
            // in place too.
            val item = allPromotions[i]
            if (!TextUtils.isEmpty(pkgPlcNo) && pkgPlcNo == item["pkgPlcNo"]) {
                //  Key
                val prcPlcNo = item["prcPlcNo"]

                //  Set data
                item["ordQy"] = "1"
                // Adds regfee, istct and saleFee, as worked through in calculate.
                item["ordFee"] = calculate(item)
                item["evidReqYn"] = "N"
                item["cartItemNm"] = item["itemNm"] ?: ""
                item["cartCategory"] = item["itemTyNm"] ?: ""
                item["cartSalesType"] = item["saleSeNm"] ?: ""
                // Whole years of the agreement: "60" divided by 12 gives "5Y FREE SERVICE".
                // selectedAgrPd must be an integer string.
                item["cartTerm"] = "${selectedAgrPd.toInt() / 12}Y FREE SERVICE"
                // This checks the position in returnItems, so the second row of the package is marked.
                if(returnItems.size == 1)
                {
                    item["cartTerm"] = "NOT APPLICABLE"
                }
                item["cartPromotion"] = promotionButton.text.toString()
                // prcPlcNo must be present and at least six characters long, or the !! or
                // substring throws. The id is everything after the first six characters.
                item["giftId"] = prcPlcNo!!.substring(6)
                returnItems.add(item)

                // Runs once for each matching price row. Every selected gift gets tmpQy equal to
                // its itemQy, which must be present and an integer, and gets giftId only when its
                // prcPlcNo matches this row.
                for (gift in selectedGiftItems) {
                    val itemQy = gift["itemQy"]!!.toInt() * 1
                    gift["tmpQy"] = "$itemQy"
                    if (prcPlcNo == gift["prcPlcNo"]) {
                        gift["giftId"] = prcPlcNo.substring(6)
                    }
                }
            }
        }

        (parentFragment as? DialogProdSelect)?.saveComplete(returnItems, selectedGiftItems) ?: return
    }

    /**
     * Adds regfee, istct and saleFee, each counting as 0 when missing, and formats with two
     * decimals in the default locale. Regfee "100", no istct and saleFee "89.9" give "189.90".
     */
    private fun calculate(item: HashMap<String, String>): String {
        val ordFee = getFloat(item, "regfee") + getFloat(item, "istct") + getFloat(item, "saleFee")
        Log.d("masuka", "$ordFee")
        val result = String.format("%.2f", ordFee)
        return result
    }

    /**
     * Only a missing key falls back to 0; an empty or non-numeric value makes toFloat throw
     * NumberFormatException.
     */
    private fun getFloat(item: HashMap<String, String>, key: String): Float {
        val intString = item[key] ?: "0"
        return intString.toFloat()
    }


}
