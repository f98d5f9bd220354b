/*
 * Builds a two-product rental combo on one screen: the user picks categories and models, the
 * server returns combo packages and their price plans, and the screen narrows those plans by
 * contract period, service cycle or option and advance payment. It then shows fees, service rows
 * and gifts and hands a cart to the parent DialogProdSelect. typeCombo is fixed at construction
 * and decides which layout rows show and where product lists come from. Picks flow through
 * selectedWpu/selectedApu and updateComboData into fetchComboDetail, then fetchPriceDetail, which
 * fills allPromotions and allGifts and redraws through setData or setDataSmsg. Those lists,
 * selectedItem and the button texts and tags are the state every handler reads.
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
import java.util.HashMap
import java.util.HashSet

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

/**
 * ordPackage is kept as typeCombo and compared against "COMBO1", "COMBO1+1", "COMBO2" and
 * "COMBO3". Any other value falls into the else branches, which in setData(products) use the
 * washer and dryer lists.
 */
class FragmentProdComboAllDetail(ordPackage: String) : FragmentBase() {

    /**
     * Package name taken from the first row of the combo response, before that list is sorted, and
     * sent as the pkgPlcNm condition of fetchPriceDetail.
     */
    private var mPkgPlcNm = ""
    /**
     * serviceCycleItem and serviceCycleMon are parallel lists: entry i holds an upper-cased
     * product name and its service label. setData and setDataSmsg add to both together, so they
     * keep the same length that the row-building loop indexes by.
     */
    private var serviceCycleItem = ArrayList<String>()
    private var serviceCycleMon = ArrayList<String>()
    private var isServiceCycle = true
    private var isGift = true
    private var typeCombo = ordPackage

    /**
     * Filled from fragment arguments in initData. Each stays empty when its key or the whole
     * arguments bundle is absent, and custNo, custTyCd and salesType then go out as empty request
     * conditions.
     */
    private var ordTyCd = ""
    private var custNo = ""
    private var custTyCd = ""
    private var salesType = ""

    /**
     * Raw rows of the selectCombo response; setData(products) replaces this list and
     * updateComboData scans it by itemCd.
     */
    private var allList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Raw rows of the latest selectItemList response, turned into filteredModels by getModelList.
     */
    private var allListModel: ArrayList<HashMap<String, String>> = ArrayList()

    /**
     * Filled only for COMBO2: the first list gets the POE products and the second the WPU then ACL
     * products, as set in setData(products).
     */
    private var product1List: ArrayList<Product> = ArrayList()
    private var product2List: ArrayList<Product> = ArrayList()
    /**
     * Category names and request codes for the two slots; being internal, other classes in the
     * module can set them. category1 and category2 are excluded from the opposite category
     * dropdown and matched against Product.typeName in openProductListDialog. The item and order
     * type codes become the fetchModel conditions for PROD1 and PROD2.
     */
    internal var category1: String = ""
    internal var category2: String = ""
    internal var catItemTyCd1 = ""
    internal var catOrdTyCd1 = ""
    internal var catItemTyCd2 = ""
    internal var catOrdTyCd2 = ""

    /**
     * filteredProducts holds products from allList deduplicated by itemNm; filteredModels holds
     * models from the selectItemList response deduplicated by pkgItemNm.
     */
    val filteredProducts = ArrayList<Product>()
    val filteredModels = ArrayList<Product>()
    private val comboShine = ArrayList<Product>()
    /**
     * Buckets cut from filteredProducts by typeName in setData(products): apu takes "ACL", wpu
     * "WPU", dwa "DWA" and wnd "WND", while shine takes "POE".
     */
    private var apu = ArrayList<Product>()
    private var wpu = ArrayList<Product>()
    private var wnd = ArrayList<Product>()
    private var dwa = ArrayList<Product>()

    /**
     * Lists handed to DialogProductList. For COMBO1 types, openProductListDialog rebuilds
     * productCombo1 per category. For other types, productCombo2 points at washer or dryer.
     */
    private var productCombo1 = ArrayList<Product>()
    private var productCombo2 = ArrayList<Product>()
    private var productOne = ArrayList<Product>()
    /**
     * Read by setDataSmsg: "SK" runs only the service-cycle filter, while "SMSG" runs the
     * cycle-plus-option matching that produces a price.
     */
    internal var productSKSMSG = ""

    /**
     * Subsets of allPromotions used by setDataSmsg. allServiceCycle matches the chosen cycle and
     * allServiceOption the chosen option. allDoubleCombo is both lists appended together, and
     * allFinalDoubleCombo keeps the rows whose package number repeats. The tap handlers clear them
     * because setDataSmsg appends.
     */
    private var allServiceCycle: ArrayList<HashMap<String, String>> = ArrayList()
    private var allServiceOption: ArrayList<HashMap<String, String>> =
        ArrayList()
    private var allServiceCycleSK: ArrayList<HashMap<String, String>> =
        ArrayList()
    private var allDoubleCombo: ArrayList<HashMap<String, String>> =
        ArrayList()
    private var allFinalDoubleCombo: ArrayList<HashMap<String, String>> =
        ArrayList()

    /**
     * washer gathers the wWhite then wBlack matches, and dryer the dWhite then dBlack matches.
     * Each of those four buckets is filteredProducts filtered by one fixed item code.
     */
    private var washer: ArrayList<Product> = ArrayList()
    private var wWhite: ArrayList<Product> = ArrayList()
    private var wBlack: ArrayList<Product> = ArrayList()

    private var dryer: ArrayList<Product> = ArrayList()
    private var dWhite: ArrayList<Product> = ArrayList()
    private var dBlack: ArrayList<Product> = ArrayList()
    private var shine: ArrayList<Product> = ArrayList()
    /**
     * Copy of the package row currently chosen by setData or setDataSmsg. An empty map means
     * nothing matched, which disables Next and blanks the summary. Its pkgPlcNo links plans, gifts
     * and cart rows.
     */
    private var selectedItem: HashMap<String, String> = HashMap()
    /**
     * Gifts linked to selectedItem by setPromotionGift; drawn in layoutGiftList and sent with the
     * cart.
     */
    private val selectedGiftItems = ArrayList<HashMap<String, String>>()

    /**
     * allComboPromotions comes from the combo array of selectComboInfo and feeds the period,
     * promotion and advance-payment dropdowns. allPromotions is the plan list of selectPrcList,
     * which every filter runs over. allGifts is that response's prsntPrmtItemList.
     */
    private var allComboPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private var allPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private val allGifts = ArrayList<HashMap<String, String>>()

    /**
     * Fraction digits are optional and thousands are grouped: 1234.5f prints as "RM 1,234.5" and
     * 80f as "RM 80".
     */
    private val df = DecimalFormat("RM #,###.##")

    /**
     * Bound in initView. initViewData, the tap handlers and both setData variants touch these
     * views, so none of them may run before initView.
     */
    internal lateinit var productCat1Btn: Button
    internal lateinit var productCat2Btn: Button
    internal lateinit var productModel1Btn: Button
    internal lateinit var productModel2Btn: Button
    internal lateinit var leftImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView
    private lateinit var comboNameTextView: TextView
    internal lateinit var contractPeriodButton: Button
    internal lateinit var serviceCycleButton: Button
    internal lateinit var serviceOptionButton: Button
    internal lateinit var promotionButton: Button
    internal lateinit var advancePaymentButton: Button
    private lateinit var backButton: Button
    private lateinit var nextButton: Button
    /**
     * Contract period in the month form matched against allPromotions' agrPd: "60" shows as 5-YEAR
     * and "84" as 7-YEAR, and tapNextButton divides it by 12 for the cart term.
     * resetContractPeriod maps the year codes of the combo rows into it.
     */
    internal var selectedAgrPd = "60"
    /**
     * Service cycle code, "02" or "04" when set through setServiceCycle; resetData and the tap
     * handlers clear it.
     */
    internal var selectedSvcCycle = ""
    /**
     * Defaults to "LITE" to agree with the Lite layout that initView preselects. The tap handlers
     * clear it, and the COMBO3 filter in setData compares each plan's svcOption (missing counts as
     * empty) against it.
     */
    internal var selectedSvcOption = "LITE"
    /**
     * Chosen products for the first and second slot; updateComboData needs both to be non-null
     * before it requests the combo detail.
     */
    internal var selectedWpu: Product? = null
    internal var selectedApu: Product? = null
    private lateinit var smContractTitleTv: TextView
    private lateinit var smContractTv: TextView
    private lateinit var smPriceTitleTv: TextView
    private lateinit var smPriceTv: TextView
    private lateinit var smServiceTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var rentalFeeTitleTv: TextView
    private lateinit var feeTv: TextView
    private lateinit var cycleTv: TextView
    private lateinit var detailFeeTv: TextView
    private lateinit var freeTrialTv: TextView
    private lateinit var uponConfirmationTv: TextView
    private lateinit var uponSubTv: TextView
    private lateinit var requiredTv: TextView
    private lateinit var detailLayout: LinearLayout
    private lateinit var orderDetailLayout: ConstraintLayout
    private lateinit var layoutServiceCycle: LinearLayout
    internal lateinit var layoutServiceOption: LinearLayout
    internal lateinit var layoutServiceFrame: FrameLayout
    private lateinit var layoutOptionLite: LinearLayout
    private lateinit var layoutOptionBasic: LinearLayout
    private lateinit var layoutOptionSpecial: LinearLayout
    private lateinit var layoutCategoryProduct: LinearLayout
    private lateinit var layoutGiftList: LinearLayout
    private lateinit var layoutServiceList: LinearLayout
    private lateinit var twoMonthServiceTextView: TextView
    private lateinit var fourMonthServiceTextView: TextView
    private lateinit var twoMonthServiceLayout: LinearLayout
    private lateinit var fourMonthServiceLayout: LinearLayout
    /**
     * salePrice and price are parsed from selectedItem: bassRentFee and rentFee, or prepayDcrtBf
     * and prepayFee on the advance-payment path. In setData a missing or empty field leaves the
     * previous value in place.
     */
    private var salePrice = 0f
    private var price = 0f
    private var addExtraPeriod = 0
    private lateinit var giftLabelTv: TextView
    private lateinit var giftItemTv: TextView
    private lateinit var giftImg: ImageView

    /**
     * Reads the four order values from arguments with empty defaults. With no arguments bundle the
     * fields keep their initial empty strings.
     */
    override fun initData() {

        arguments?.let {
            ordTyCd = it.getString("ordTyCd", "")
            custNo = it.getString("custNo", "")
            custTyCd = it.getString("custTyCd", "")
            salesType = it.getString("salesType", "")
        }
    }

    /**
     * Binds every view, wires each tap to its handler and sets the service rows by typeCombo.
     * COMBO1, COMBO1+1 and COMBO2 show the cycle row and hide the option row. Any other type shows
     * the option row and hides the category row.
     */
    override fun initView(view: View) {

        layoutServiceFrame = view.findViewById(R.id.layout_service_frame)
        layoutServiceCycle = view.findViewById(R.id.layout_service_cycle_combo)
        layoutServiceOption = view.findViewById(R.id.layout_service_option_combo)
        layoutOptionLite = view.findViewById(R.id.layout_option_lite_combo)
        // Preselected so the UI agrees with the default selectedSvcOption of "LITE".
        layoutOptionLite.isSelected = true
        layoutOptionBasic = view.findViewById(R.id.layout_option_basic_combo)
        layoutOptionSpecial = view.findViewById(R.id.layout_option_special_combo)
        layoutCategoryProduct = view.findViewById(R.id.llyt_category_product)
        layoutGiftList = view.findViewById(R.id.llyt_gift_list)
        layoutServiceList = view.findViewById(R.id.llyt_service_list)

        layoutOptionLite.setOnClickListener {
            setServiceOption("LITE")
        }


        layoutOptionBasic.setOnClickListener {
            setServiceOption("BASIC")
        }

        layoutOptionSpecial.setOnClickListener {
            setServiceOption("SPECIAL")
        }

        if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
        } else if ("COMBO2" == typeCombo) {
            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
        } else {
            layoutServiceCycle.visibility = View.GONE
            layoutServiceFrame.visibility = View.GONE
            layoutServiceOption.visibility = View.VISIBLE
            layoutCategoryProduct.visibility = View.GONE
        }

        productCat1Btn = view.findViewById(R.id.product_cat_1_btn)
        productCat1Btn.setOnClickListener {
            tapCat1Button()
            Log.d("masuk01", "")
        }

        productCat2Btn = view.findViewById(R.id.product_cat_2_btn)
        productCat2Btn.setOnClickListener {
            tapCat2Button()
        }
        productModel1Btn = view.findViewById(R.id.product_model_1_btn)
        productModel1Btn.setOnClickListener {
            tapProd1Button()
            Log.d("masuk02", "")
        }

        productModel2Btn = view.findViewById(R.id.product_model_2_btn)
        productModel2Btn.setOnClickListener {
            tapProd2Button()
        }
        leftImageView = view.findViewById(R.id.left_photo_image_view)
        leftImageView.setOnClickListener {
        }

        rightImageView = view.findViewById(R.id.right_photo_image_view)
        rightImageView.setOnClickListener {

        }

        comboNameTextView = view.findViewById(R.id.text_view_combo_name)
        contractPeriodButton = view.findViewById(R.id.button_contract_period)
        contractPeriodButton.setOnClickListener { tapContractPeriod() }

        serviceCycleButton = view.findViewById(R.id.button_service_cycle)
        serviceCycleButton.setOnClickListener { tapServiceCycle() }

        serviceOptionButton = view.findViewById(R.id.button_service_option)
        serviceOptionButton.setOnClickListener { tapServiceOption() }

        promotionButton = view.findViewById(R.id.button_promotion)
        promotionButton.setOnClickListener { tapPromotionField() }

        advancePaymentButton = view.findViewById(R.id.button_advance_payment)
        advancePaymentButton.setOnClickListener { tapAdvancePaymentButton() }

        backButton = view.findViewById(R.id.button_back)
        backButton.setOnClickListener { tapBackButton() }

        nextButton = view.findViewById(R.id.button_next)
        nextButton.setOnClickListener { tapNextButton() }

        smContractTitleTv = view.findViewById(R.id.smContractTitleTv)
        smContractTv = view.findViewById(R.id.smContractTv)
        smPriceTitleTv = view.findViewById(R.id.smPriceTitleTv)
        smPriceTv = view.findViewById(R.id.smPriceTv)
        smServiceTv = view.findViewById(R.id.smServiceTv)
        totalPriceTv = view.findViewById(R.id.totalPriceTv)

        rentalFeeTitleTv = view.findViewById(R.id.tv_hello_magic_prod_select_rental_fee)
        feeTv = view.findViewById(R.id.tv_hello_magic_prod_select_fee)
        cycleTv = view.findViewById(R.id.tv_hello_magic_prod_select_cycle)
        detailFeeTv = view.findViewById(R.id.tv_hello_magic_prod_select_detail_fee)
        freeTrialTv = view.findViewById(R.id.tv_hello_magic_prod_select_free_trial)
        uponConfirmationTv = view.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation)
        uponSubTv = view.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation_sub)
        requiredTv = view.findViewById(R.id.tv_hello_magic_prod_select_required)
        detailLayout = view.findViewById(R.id.layout_detail)
        // Starts hidden. updateComboData and the no-match branches of setData and setDataSmsg make
        // it visible, and resetData sets it invisible.
        detailLayout.visibility = View.GONE
        orderDetailLayout = view.findViewById(R.id.layout_order_detail)

        twoMonthServiceTextView = view.findViewById(R.id.text_view_2_month_service)
        twoMonthServiceLayout = view.findViewById(R.id.layout_service_2_month)
        // "02" and "04" are the values plans carry in svcCycle; setServiceCycle stores the tapped
        // value and refilters.
        twoMonthServiceLayout.setOnClickListener {
            setServiceCycle("02")
        }

        fourMonthServiceTextView = view.findViewById(R.id.text_view_4_month_service)
        fourMonthServiceLayout = view.findViewById(R.id.layout_service_4_month)
        fourMonthServiceLayout.setOnClickListener {
            setServiceCycle("04")
        }
    }

    /**
     * Derives the default period from the combo rows. Distinct agrPd values are gathered (equal
     * maps collapse in the HashSet), rows without agrPd are skipped, and the values are sorted
     * numerically with empty as 0. The smallest maps "5" to "60" or "7" to "84". Example: agrPd
     * "7", "5", "7" gives [5, 7] and selectedAgrPd "60". Any other smallest value, or no rows,
     * leaves selectedAgrPd unchanged.
     */
    private fun resetContractPeriod() {
        var mLstAgrPd: HashSet<HashMap<String, String>> = HashSet()
        for (item in allComboPromotions) {
            val data: HashMap<String, String> = HashMap()
            val cmCd = item["agrPd"] ?: continue
            data["cmCd"] = cmCd
            mLstAgrPd.add(data)
        }

        val sortPkgPlcNmList = ArrayList(mLstAgrPd)
        sortPkgPlcNmList.sortWith { lhs, rhs ->
            val lhsInt = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]?.toInt() ?: 0
            val rhsInt = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]?.toInt() ?: 0

            if (lhsInt > rhsInt) 1 else if (lhsInt < rhsInt) -1 else 0
        }

        if (sortPkgPlcNmList.size > 0) {
            val firstValue = sortPkgPlcNmList.first()["cmCd"]
            when (firstValue) {
                "5" -> selectedAgrPd = "60"
                "7" -> selectedAgrPd = "84"
            }
        }
    }

    /**
     * Starts both dropdown buttons at NOT APPLICABLE with an empty tag. setData reads the
     * advance-payment tag as its prepayCycle filter, and the button text chooses the price path.
     */
    override fun initViewData() {
        initPromotionBtn()
        initAdvPaymentBtn()
    }

    /**
     * Records the cycle, highlights the matching layout and refilters through setData. A value
     * other than "02" or "04" is stored but leaves both highlights unchanged.
     */
    private fun setServiceCycle(cycle: String) {
        selectedSvcCycle = cycle
        if (cycle == "02") {
            twoMonthServiceLayout.isSelected = true
            fourMonthServiceLayout.isSelected = false
        } else if (cycle == "04") {
            twoMonthServiceLayout.isSelected = false
            fourMonthServiceLayout.isSelected = true
        }

        setData()
    }

    /**
     * Same pattern for the option layouts. The stored option feeds the COMBO3 svcOption filter in
     * setData and the COMBO3 service labels.
     */
    private fun setServiceOption(svcOption: String) {
        selectedSvcOption = svcOption
        if ("LITE" == svcOption) {
            layoutOptionLite.isSelected = true
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = false
        } else if ("BASIC" == svcOption) {
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = true
            layoutOptionSpecial.isSelected = false
        } else if ("SPECIAL" == svcOption) {
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = true
        }
        setData()
    }

    /**
     * Requests combo products for the current sales type and passes the response's list array to
     * setData(products). When Define.validResultData returns null, nothing changes.
     */
    private fun fetchData() {
        val map = HashMap<String, String>()
        map["saleSeCd"] = salesType

        val v = ConnectValue(context)
        v.addConnectMapAll("cond", map)

        ApiSD(context).selectCombo(v, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                val data = Define.validResultData(context, tag, result)
                if (data != null) {
                    val array = data.optJSONArray("list")
                    setData(Define.jsonArrayToArrayList(array))
                }
            }
        })
    }

    /**
     * Rebuilds the product lists from the combo rows. A row becomes a Product only if it has
     * itemTyNm, itemCd, itemNm, fileUrl and productTyCd. The first complete row for each itemNm
     * wins, and an incomplete row does not block a later row with the same name. Example: X
     * without fileUrl, then X complete, then X complete again gives one Product, built from the
     * second row.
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

        // Keyed by itemNm. Only the presence of a key is checked, so the map serves as the
        // seen-set for deduplication.
        val deleteProd = java.util.HashMap<String, java.util.HashMap<String, String>>()

        for (p in allList) {
            val itemTyNm = p["itemTyNm"]
            val itemCd = p["itemCd"]
            val itemNm = p["itemNm"]
            val fileUrl = p["fileUrl"]
            val productTyCd = p["productTyCd"]

            if (itemNm != null && deleteProd[itemNm] == null) {
                if (itemTyNm != null && itemCd != null && fileUrl != null && productTyCd != null) {

                    val addItem = java.util.HashMap<String, String>()
                    addItem["itemCd"] = itemCd
                    addItem["itemNm"] = itemNm
                    addItem["itemTyNm"] = itemTyNm
                    addItem["fileUrl"] = fileUrl
                    addItem["productTyCd"] = productTyCd
                    deleteProd[itemNm] = addItem

                    val product = Product(itemCd, itemNm, itemTyNm, fileUrl, productTyCd)
                    filteredProducts.add(product)


                }
            }
        }

        wpu = ArrayList(filteredProducts.filter { it.typeName == "WPU" })
        apu = ArrayList(filteredProducts.filter { it.typeName == "ACL" })
        shine = ArrayList(filteredProducts.filter { it.typeName == "POE" })
        dwa = ArrayList(filteredProducts.filter { it.typeName == "DWA" })
        wnd = ArrayList(filteredProducts.filter { it.typeName == "WND" })
        wWhite = ArrayList(filteredProducts.filter { it.code == "IA1600000036" })
        wBlack = ArrayList(filteredProducts.filter { it.code == "IA1600000037" })
        dWhite = ArrayList(filteredProducts.filter { it.code == "IA1600000038" })
        dBlack = ArrayList(filteredProducts.filter { it.code == "IA1600000039" })
        washer.addAll(wWhite)
        washer.addAll(wBlack)
        dryer.addAll(dWhite)
        dryer.addAll(dBlack)

        // Fills the lists the dialogs read. COMBO1 types gather WPU, ACL, POE and DWA into
        // productCombo1. COMBO2 puts POE into the first list and WPU plus ACL into the second.
        // Other types put washer then dryer items into productCombo1.
        if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            productCombo1.clear()
            productCombo1.addAll(wpu)
            productCombo1.addAll(apu)
            productCombo1.addAll(shine)
            productCombo1.addAll(dwa)
        } else if ("COMBO2" == typeCombo) {
            product1List.addAll(shine)
            product2List.addAll(wpu)
            product2List.addAll(apu)
        } else {
            productCombo1.addAll(washer)
            productCombo1.addAll(dryer)
        }
    }

    /**
     * Starts a new first-category choice: clears the downstream model, service and combo state,
     * then lists category codes from the local code table group WM002. A row stays only if refCd3
     * is "Y", its cmCdNm differs from category2 and refCd4 is not "2". Example: with category2
     * "WPU", rows WPU/Y, ACL/Y and POE/N leave only ACL.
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

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val codeCatItems = DataBaseManager.getInstance()
            .selectTableData(DatabaseInfo.tableCodeList, map) as ArrayList<HashMap<String, String>>

        // Each filterKeys/containsValue pair tests a single key, the same as comparing that key's
        // value directly.
        codeCatItems.removeAll { item -> !item.filterKeys { it == "refCd3" }.containsValue("Y") }
        codeCatItems.removeAll { item -> item.filterKeys { it == "cmCdNm" }.containsValue(category2) }
        codeCatItems.removeAll { item -> item.filterKeys { it == "refCd4" }.containsValue("2") }

        // Dropdown anchored under the category button, built from the filtered rows and this
        // fragment.
        val white =
            FragmentProdComboAllDetailTapCat1ButtonCodeDialogClosure(
                codeCatItems,
                this,
                requireContext()
            )
        white.showAsDropDown(productCat1Btn)
    }

    /**
     * Mirror of tapCat1Button for the second slot. It clears the second model text and keeps
     * refCd4 "2" rows. category1 is excluded, so the two slots cannot hold the same category.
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

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val codeCatItems = DataBaseManager.getInstance()
            .selectTableData(DatabaseInfo.tableCodeList, map) as ArrayList<HashMap<String, String>>

        codeCatItems.removeAll { item -> !item.filterKeys { it == "refCd3" }.containsValue("Y") }
        codeCatItems.removeAll { item -> item.filterKeys { it == "cmCdNm" }.containsValue(category1) }

        val white =
            FragmentProdComboAllDetailTapCat2ButtonCodeDialogClosure(
                codeCatItems,
                this,
                requireContext()
            )
        white.showAsDropDown(productCat2Btn)
    }

    /**
     * Drops all server-derived selection state before a new choice. Because allPromotions is empty
     * afterwards, the closing setData() takes its no-match branch: it clears the summary texts,
     * disables Next and makes detailLayout visible again.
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
     * Clears service state and the second model's text, then refreshes the summary. When the
     * second category reads "WND", productSKSMSG is set to "SMSG" and setDataSmsg runs; otherwise
     * setData runs. It then loads models: PROD1 for COMBO1 types, WASHER for COMBO3, and nothing
     * for other types.
     */
    private fun tapProd1Button() {
        resetData()

        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        // Must go back to zero because setPriceDC adds into rentalFee instead of assigning it.
        rentalFee = 0f
        productModel2Btn.text = ""
        allServiceCycle.clear()
        allServiceOption.clear()
        selectedItem.clear()
        if (productCat2Btn.text == "WND") {
            productSKSMSG = "SMSG"
            setDataSmsg()

        } else {
            setData()
        }



        if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            fetchModel(ProductType.PROD1)
        } else if ("COMBO3" == typeCombo) {
            fetchModel(ProductType.WASHER)
        }
    }

    /**
     * Builds the model-list request. PROD1 and PROD2 use their slot's category codes, while WASHER
     * and DRYER use fixed codes that differ only in productTyCd ("03" or "04"). Other enum values
     * send only the shared conditions. The loading overlay shown here is removed in the callback
     * whether or not the result was valid.
     */
    private fun fetchModel(type: ProductType) {
        val map = java.util.HashMap<String, String>()

        if (type === ProductType.PROD1) {
            map["itemTyCd"] = catItemTyCd1
            map["ordTyCd"] = catOrdTyCd1
        } else if (type === ProductType.PROD2) {
            map["itemTyCd"] = catItemTyCd2
            map["ordTyCd"] = catOrdTyCd2
        } else if (type === ProductType.WASHER) {
            map["itemTyCd"] = "1600"
            map["ordTyCd"] = "8"
            map["productTyCd"] = "03"
        } else if (type === ProductType.DRYER) {
            map["itemTyCd"] = "1600"
            map["ordTyCd"] = "8"
            map["productTyCd"] = "04"
        }
        map["pkgItemYn"] = "Y"
        map["saleSeCd"] = salesType
        map["custNo"] = custNo

        // Cleared before the request so the callback fills them from scratch.
        allListModel.clear()
        filteredModels.clear()

        Define.addLoading(context, null)
        val v = ConnectValue(context)
        v.addConnectMapAll("cond", map)

        ApiSD(context).selectItemList(v, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                val data = Define.validResultData(context, tag, result)
                if (data != null) {
                    val array = data.optJSONArray("list")
                    getModelList(
                        Define.jsonArrayToArrayList(array),
                        type
                    )
                }
                Define.removeLoading()
            }
        })
    }

    /**
     * Turns the model rows into Products, deduplicated with the same completeness rule as
     * setData(products), then opens DialogProductList with a title per slot. WASHER and DRYER each
     * remove the code pair that belongs to the other, so the dialog lists only its own items. With
     * no context, no dialog opens.
     */
    private fun getModelList(product: ArrayList<HashMap<String, String>>, type1: ProductType) {
        allListModel = product

        val deleteProd = java.util.HashMap<String, java.util.HashMap<String, String>>()

        for (p in allListModel) {
            val itemTyNm = p["itemTyNm"]
            val itemCd = p["itemCd"]
            // Models are named by pkgItemNm, so both the dedup key and the Product name come from
            // that field.
            val itemNm = p["pkgItemNm"]
            val fileUrl = p["fileUrl"]
            val productTyCd = p["productTyCd"]

            if (itemNm != null && deleteProd[itemNm] == null) {
                if (itemTyNm != null && itemCd != null && fileUrl != null && productTyCd != null) {

                    val addItem = java.util.HashMap<String, String>()
                    addItem["itemCd"] = itemCd
                    addItem["itemNm"] = itemNm
                    addItem["itemTyNm"] = itemTyNm
                    addItem["fileUrl"] = fileUrl
                    addItem["productTyCd"] = productTyCd
                    deleteProd[itemNm] = addItem

                    val product = Product(itemCd, itemNm, itemTyNm, fileUrl, productTyCd)
                    filteredModels.add(product)
                }
            }
        }

        var title = ""

        if (type1 === ProductType.PROD1) {
            title = "Model 1"
        } else if (type1 === ProductType.PROD2) {
            title = "Model 2"
        } else if (type1 === ProductType.WASHER) {
            title = "Model 1"
            filteredModels.removeAll { it.code == "IA1600000038" || it.code == "IA1600000039" }
        } else if (type1 === ProductType.DRYER) {
            title = "Model 2"
            filteredModels.removeAll { it.code == "IA1600000036" || it.code == "IA1600000037" }
        }

        val dialog = context?.let { DialogProductList(it, title, filteredModels) }
        // The listener is built with the slot type and this fragment.
        dialog?.let { it.listener = FragmentProdComboAllDetailGetModelListClosure2x1(type1, this@FragmentProdComboAllDetail) }
        dialog?.show()
    }


    /**
     * Second-slot counterpart of tapProd1Button with the same resets. It then fetches PROD2 for
     * COMBO1 types and DRYER for COMBO3, and opens the local product list dialog for any other
     * type. Example: for COMBO2, openProductListDialog(DRYER) finds inShine false and shows
     * product2List titled WPU/APU.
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
        productModel2Btn.text = ""
        allServiceOption.clear()
        allServiceCycle.clear()
        selectedItem.clear()

        if (productCat2Btn.text == "WND") {
            productSKSMSG = "SMSG"
            setDataSmsg()

        } else {
            setData()
        }

        if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            fetchModel(ProductType.PROD2)
        } else if ("COMBO3" == typeCombo) {
            fetchModel(ProductType.DRYER)
        } else {
            openProductListDialog(ProductType.DRYER)
        }
    }


    /**
     * Lists promotions from the combo rows and returns at once when there are none. Rows reduce to
     * (name, code, dspOrder) maps, so repeats collapse in the HashSet, then sort by dspOrder with
     * empty as 0. Example: dspOrder "2", "", "1" sort as "", "1", "2".
     */
    private fun tapPromotionField() {
        if (allComboPromotions.isEmpty()) {
            return
        }



        var mLstProm: HashSet<HashMap<String, String>> = HashSet()
        for (item in allComboPromotions) {
            val data: HashMap<String, String> = HashMap()
            val cmCdNm = item["prmtTyNm"] ?: ""
            data["cmCdNm"] = cmCdNm
            val cmCd = item["prmtTyCd"] ?: ""
            data["cmCd"] = cmCd
            val dspOrder = item["dspOrder"] ?: ""
            data["dspOrder"] = dspOrder
            mLstProm.add(data)
        }

        val sortPkgPlcNmList = ArrayList(mLstProm)
        sortPkgPlcNmList.sortWith { lhs, rhs ->
            val lhsInt = if (TextUtils.isEmpty(lhs["dspOrder"])) 0 else lhs["dspOrder"]?.toInt() ?: 0
            val rhsInt = if (TextUtils.isEmpty(rhs["dspOrder"])) 0 else rhs["dspOrder"]?.toInt() ?: 0

            if (lhsInt > rhsInt) 1 else if (lhsInt < rhsInt) -1 else 0
        }

        val white = FragmentProdComboAllDetailTapPromotionFieldCodeDialogClosure(sortPkgPlcNmList, this@FragmentProdComboAllDetail, requireActivity())
        white.showAsDropDown(promotionButton)
    }

    /**
     * Lists advance-payment choices. Unlike the period and promotion dropdowns, it opens even with
     * no combo rows, showing an empty list. A row without prepayCycle becomes a NOT APPLICABLE
     * entry with an empty code, which sorts as 0 and so comes first. Example: prepayCycle "",
     * "12", "6" gives NOT APPLICABLE, 6, 12.
     */
    private fun tapAdvancePaymentButton() {
        var mLstAdvPaymnet: HashSet<HashMap<String, String>> = HashSet()
        for (item in allComboPromotions) {
            val data: HashMap<String, String> = HashMap()

            val prepayCycle = item["prepayCycle"] ?: ""
            if (prepayCycle.isEmpty()) {
                data["cmCdNm"] = "NOT APPLICABLE"
                data["cmCd"] = ""
            } else {
                val cmCdNm = UtilsItem.upperCase(item["prepayCycleNm"].toString()) ?: ""
                data["cmCdNm"] = cmCdNm
                data["cmCd"] = prepayCycle
            }
            mLstAdvPaymnet.add(data)
        }


        val sortPkgPlcNmList = ArrayList(mLstAdvPaymnet)
        sortPkgPlcNmList.sortWith { lhs, rhs ->
            val lhsInt = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]?.toInt() ?: 0
            val rhsInt = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]?.toInt() ?: 0

            if (lhsInt > rhsInt) 1 else if (lhsInt < rhsInt) -1 else 0
        }

        val white =
            FragmentProdComboAllDetailTapAdvancePaymentButtonCodeDialogClosure(sortPkgPlcNmList, this@FragmentProdComboAllDetail, requireActivity())
        white.showAsDropDown(advancePaymentButton)
    }

    /**
     * Lists distinct contract periods in year form, labelled like "5-YEAR" and sorted numerically.
     * Rows without agrPd are skipped, and with no combo rows no dropdown opens. Example: agrPd "7"
     * and "5" give 5-YEAR then 7-YEAR.
     */
    private fun tapContractPeriod() {
        if (allComboPromotions.isEmpty()) {
            return
        }



        var mLstContractPeriod: HashSet<HashMap<String, String>> = HashSet()
        for (item in allComboPromotions) {
            val data: HashMap<String, String> = HashMap()
            val agrPd = item["agrPd"] ?: continue
            data["cmCdNm"] = "${agrPd}-YEAR"
            data["cmCd"] = agrPd
            mLstContractPeriod.add(data)
        }

        val sortPkgPlcNmList = ArrayList(mLstContractPeriod)
        sortPkgPlcNmList.sortWith { lhs, rhs ->
            val lhsInt = if (TextUtils.isEmpty(lhs["cmCd"])) 0 else lhs["cmCd"]?.toInt() ?: 0
            val rhsInt = if (TextUtils.isEmpty(rhs["cmCd"])) 0 else rhs["cmCd"]?.toInt() ?: 0

            if (lhsInt > rhsInt) 1 else if (lhsInt < rhsInt) -1 else 0
        }

        val white =
            FragmentProdComboAllDetailTapContractPeriodCodeDialogClosure(sortPkgPlcNmList, this@FragmentProdComboAllDetail, requireActivity())
        white.showAsDropDown(contractPeriodButton)
    }

    /**
     * Clears the option text, then lists the distinct cycles of plans that have no svcOption,
     * skipping plans without svcCycleNm. With no plans, nothing opens. The list is not sorted, so
     * its order follows HashSet iteration.
     */
    private fun tapServiceCycle() {
        serviceOptionButton.text = ""
        if (allPromotions.isEmpty()) {
        } else {
            val mLstSvcCycle = HashSet<HashMap<String, String>>()
            for (item in allPromotions) {
                // Service cycles only come from promotions without a service option
                if (item["svcOption"].equals(null)) {
                    val data: HashMap<String, String> = HashMap()
                    val cmCdNm = item["svcCycleNm"]?.uppercase() ?: continue
                    data["cmCdNm"] = cmCdNm
                    data["cmCd"] = item["svcCycle"].toString()
                    mLstSvcCycle.add(data)
                }
            }

            val sortList = ArrayList(mLstSvcCycle)

            val white = FragmentProdComboAllDetailTapServiceCycleCodeDialogClosure(
                sortList,
                this@FragmentProdComboAllDetail,
                requireActivity()
            )
            white.showAsDropDown(serviceCycleButton)
        }

    }

    /**
     * Resets option and double-combo state, including rentalFee, which setPriceDC accumulates. It
     * then lists distinct options from plans that have both svcCycleNm and svcOption, with the
     * option text as both code and label. Like the cycle list, it is unsorted.
     */
    private fun tapServiceOption() {

        allServiceOption.clear()
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        rentalFee = 0f
        serviceOptionButton.text = ""
        selectedSvcOption = ""

        for (item in allServiceCycle) {
        }

        if (allPromotions.isEmpty()) {
        } else {
            val mLstSvcOption = HashSet<HashMap<String, String>>()
            for (item in allPromotions) {
                if (item["svcCycleNm"] != null) {
                    val data: HashMap<String, String> = HashMap()
                    val cmCdNm = item["svcOption"] ?: continue
                    data["cmCdNm"] = cmCdNm
                    data["cmCd"] = item["svcOption"].toString()
                    mLstSvcOption.add(data)
                }
            }

            val sortList = ArrayList(mLstSvcOption)

            val white = FragmentProdComboAllDetailTapServiceOptionCodeDialogClosure(
                sortList,
                this@FragmentProdComboAllDetail,
                requireActivity()
            )
            white.showAsDropDown(serviceOptionButton)
        }
    }

    /**
     * Opens the local product dialog. For COMBO1 types, inShine means the first slot, and the list
     * is filteredProducts filtered by that slot's category. COMBO2 uses the prebuilt lists, with
     * inShine meaning the SHINE type. Other types show washer or dryer. Example: COMBO1 with PROD2
     * and category2 "ACL" shows the ACL products under Model 2.
     */
    private fun openProductListDialog(type1: ProductType) {
        val inShine = if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            type1 === ProductType.PROD1
        } else {
            type1 === ProductType.SHINE
        }
        val list: ArrayList<Product>
        val title: String
        if ("COMBO1" == typeCombo || "COMBO1+1" == typeCombo) {
            if (inShine) {
                productCombo1 = ArrayList(filteredProducts.filter { it.typeName == category1 })
            } else {
                productCombo1 = ArrayList(filteredProducts.filter { it.typeName == category2 })
            }
            list = productCombo1
            title = if (inShine) "Model 1" else "Model 2"
            val dialog = context?.let { DialogProductList(it, title, productCombo1) }
            dialog?.listener = FragmentProdComboAllDetailOpenProductListDialogClosure3x1(inShine, this@FragmentProdComboAllDetail)
            dialog?.show()
        } else if ("COMBO2" == typeCombo) {
            list = if (inShine) product1List else product2List
            title = if (inShine) "SHINE+" else "WPU/APU"
            val dialog = context?.let { DialogProductList(it, title, list) }
            dialog?.listener = FragmentProdComboAllDetailOpenProductListDialogClosure4x1(inShine, this@FragmentProdComboAllDetail)
            dialog?.show()
        } else {
            val iswasher = type1 === ProductType.WASHER
            productCombo2 = if (iswasher) {
                washer
            } else {
                dryer
            }
            list = productCombo2
            title = if (iswasher) "WASHER" else "DRYER"
            val dialog = context?.let { DialogProductList(it, title, list) }
            dialog?.listener = FragmentProdComboAllDetailOpenProductListDialogClosure5x1(iswasher, this@FragmentProdComboAllDetail)
            dialog?.show()
        }
    }


    /**
     * Slot and product kinds passed to fetchModel, getModelList and openProductListDialog. They
     * are compared with ===, which for enum constants behaves the same as ==.
     */
    enum class ProductType {
        PROD1, PROD2, WATER, AIR, SHINE, COMBOWA, WASHER, DRYER
    }


    /**
     * Shows each chosen product's name on its model button and loads its image with Glide into the
     * left or right view. Once both slots are set, it reveals detailLayout and requests the combo
     * detail. fetchComboDetail reads the model names back from the button texts, so those texts
     * must be set first, as they are here.
     */
    internal fun updateComboData() {
        var wpu = selectedWpu
        if (wpu != null) {
            productModel1Btn.text = wpu.name
            Glide.with(this@FragmentProdComboAllDetail.requireContext()).load(wpu.imageUrl)
                .into(leftImageView)
        }

        var apu = selectedApu
        if (apu != null) {
            productModel2Btn.text = apu.name
            Glide.with(this@FragmentProdComboAllDetail.requireContext()).load(apu.imageUrl)
                .into(rightImageView)
        }

        if (selectedWpu != null && selectedApu != null) {
            detailLayout.visibility = View.VISIBLE

            val comboItems = ArrayList<HashMap<String, String>>()
            for (item in allList) {
                val code = item["itemCd"] ?: ""
                if (code == selectedWpu?.code || code == selectedApu?.code) {
                    comboItems.add(item)
                }
            }
            fetchComboDetail()
        }
    }

    /**
     * Asks for the combo packages of the two named models. The callback appends the combo array to
     * allComboPromotions, records the first row's pkgPlcNm and sorts the rows by prepayCycle with
     * empty as 0. Example: "12", "", "6" become "", "6", "12". It then fetches prices for that
     * package; with no rows there is no price fetch. The overlay is removed either way.
     */
    private fun fetchComboDetail() {
        val map = HashMap<String, String>()
        map["modelCount"] = "2"
        map["model1"] = productModel1Btn.text.toString()
        map["model2"] = productModel2Btn.text.toString()
        map["custNo"] = custNo
        map["custTyCd"] = custTyCd
        map["salesType"] = salesType

        Define.addLoading(context, null)

        val v = ConnectValue(context)
        v.addConnectMapAll("cond", map)

        ApiSD(context).selectComboInfo(v, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                val data = Define.validResultData(this@FragmentProdComboAllDetail.context, tag, result)
                if (data != null) {
                    val promoType = FragmentProdComboAllDetailFetchComboDetailCompleteSyncTypeClosure1x1().type

                    val array = data.optJSONArray("combo")
                    // Results are appended, so callers clear allComboPromotions first; resetData
                    // does that. An absent "combo" array adds nothing.
                    if (array != null) {
                        allComboPromotions.addAll(Gson().fromJson(array.toString(), promoType))
                    }
                    if (allComboPromotions.size > 0) {
                        // Read before the sort below, so the package name follows the response
                        // order.
                        mPkgPlcNm = allComboPromotions[0]["pkgPlcNm"].toString()
                        allComboPromotions.sortWith { lhs, rhs ->
                            val lhsInt = if (TextUtils.isEmpty(lhs["prepayCycle"])) 0 else lhs["prepayCycle"]?.toInt() ?: 0
                            val rhsInt = if (TextUtils.isEmpty(rhs["prepayCycle"])) 0 else rhs["prepayCycle"]?.toInt() ?: 0

                            if (lhsInt > rhsInt) 1 else if (lhsInt < rhsInt) -1 else 0
                        }
                        fetchPriceDetail(mPkgPlcNm)
                    }
                }
                Define.removeLoading()

            }
        })
    }

    /**
     * Fetches price plans and gifts for one package. allPromotions is replaced when the list array
     * exists, and allGifts is cleared and refilled. The steps then run in order: both buttons
     * return to NOT APPLICABLE so the prepayCycle tag is empty, resetContractPeriod sets the
     * default period, and the WND-dependent redraw runs. This way the filter sees the new plans
     * with those defaults.
     */
    private fun fetchPriceDetail(pkgPlcNm: String) {
        val map = HashMap<String, String>()
        map["ordTyCd"] = "5"
        map["pkgPlcNm"] = pkgPlcNm
        map["custTyCd"] = custTyCd


        Define.addLoading(context, null)

        val v = ConnectValue(context)
        v.addConnectMapAll("cond", map)

        ApiSD(context).selectPrcList(v, object : ConnectPost(context) {
            override fun completeSync(tag: String, result: StringBuffer) {
                val data = Define.validResultData(this@FragmentProdComboAllDetail.context, tag, result)
                if (data != null) {
                    val promoType = FragmentProdComboAllDetailFetchPriceDetailCompleteSyncTypeClosure1x1().type

                    val array = data.optJSONArray("list")
                    val giftArray = data.optJSONArray("prsntPrmtItemList")

                    if (allGifts.size > 0) {
                        allGifts.clear()
                    }
                    if (array != null) {
                        allPromotions = Gson().fromJson(array.toString(), promoType)
                    }

                    if (giftArray != null) {
                        allGifts.addAll(Gson().fromJson(giftArray.toString(), promoType))
                    }

                    initPromotionBtn()
                    initAdvPaymentBtn()
                    resetContractPeriod()
                    if (productCat2Btn.text == "WND") {
                        setDataSmsg()

                    } else {
                        setData()
                    }
                }
                Define.removeLoading()

            }
        })
    }

    /**
     * Follows selectedItem's pkgPlcNo to the matching plans, then each plan's prcPlcNo to the
     * gifts. Example: selectedItem P1; plans (P1, R1) and (P2, R2); gifts (R1, A), (R1, B), (R2,
     * C) give [A, B]. If two plans share both numbers, their gifts are added twice. An empty
     * package number gives no gifts.
     */
    private fun setPromotionGift() {
        selectedGiftItems.clear()
        if (allGifts.size > 0) {
            val pkgPlcNo = selectedItem["pkgPlcNo"]
            if (!TextUtils.isEmpty(pkgPlcNo)) {
                for (item in allPromotions) {
                    if (pkgPlcNo == item["pkgPlcNo"]) {
                        val prcPlcNo = item["prcPlcNo"]
                        if (!TextUtils.isEmpty(prcPlcNo)) {
                            for (giftItem in allGifts) {
                                if (prcPlcNo == giftItem["prcPlcNo"]) {
                                    selectedGiftItems.add(giftItem)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new map on each call with the NOT APPLICABLE label and an empty code, the same
     * shape the dropdown entries use.
     */
    private fun getNotApplicableText(): HashMap<String, String> {
        val data: HashMap<String, String> = HashMap()
        data["cmCd"] = ""
        val cmCdNm = "NOT APPLICABLE"
        data["cmCdNm"] = cmCdNm

        return data
    }


    /**
     * The button text set here, not the tag, is what tapNextButton copies into cartPromotion.
     */
    private fun initPromotionBtn() {
        val text = getNotApplicableText()["cmCdNm"] ?: ""
        val tag = getNotApplicableText()["cmCd"] ?: ""

        promotionButton.text = text
        promotionButton.tag = tag
    }

    /**
     * The empty tag becomes setData's prepayCycle filter. The NOT APPLICABLE text sends
     * setPriceValue and setPriceDCValue down the plain rental path.
     */
    private fun initAdvPaymentBtn() {
        val text = getNotApplicableText()["cmCdNm"] ?: ""
        val tag = getNotApplicableText()["cmCd"] ?: ""
        advancePaymentButton.text = text
        advancePaymentButton.tag = tag
    }

    /**
     * Running total for setPriceDC; the service-option and model tap handlers reset it to 0.
     */
    private var rentalFee = 0f

    /**
     * Picks the package for the current choices and redraws the summary. Plans are filtered by
     * period, cycle and the advance-payment tag. The first distinct pkgPlcNo among the survivors
     * selects a copy of the matching combo row. If no combo row has that number, the previous
     * selection is copied again. If no plan passes, the selection is cleared and the no-match
     * branch blanks the summary.
     */
    internal fun setData() {
        // Display only: "84" shows 7-YEAR, and any other value shows 5-YEAR.
        val agrPd = if (selectedAgrPd == "84") "7" else "5"
        contractPeriodButton.text = "$agrPd-YEAR"
        val prepayCycle = advancePaymentButton.tag.toString()
        val svcOption = selectedSvcOption
        var filterPromotions: List<HashMap<String, String>> = allPromotions

        // When neither category button has text and the type is not COMBO3, no filter runs and
        // every plan counts. A set second category replaces the first category's filter rather
        // than narrowing it. For a WND second category, the plan's svcOption is compared with
        // selectedSvcCycle. Example: selectedAgrPd "60", cycle "02", tag "" keeps plans with agrPd
        // "60", svcCycle "02" and a missing or empty prepayCycle.
        if ("COMBO3" != typeCombo) {
            if (productCat1Btn.text != "") {
                filterPromotions =
                        allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcCycle"] == selectedSvcCycle && it["prepayCycle"] ?: "" == prepayCycle }
            }

            if (productCat2Btn.text != "") {
                if (productCat2Btn.text.equals("WND")) {
                    filterPromotions =
                            allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcOption"] == selectedSvcCycle && it["prepayCycle"] ?: "" == prepayCycle }
                } else {
                    filterPromotions =
                            allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcCycle"] == selectedSvcCycle && it["prepayCycle"] ?: "" == prepayCycle }
                }
            }
        } else {
            filterPromotions =
                    allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcOption"] ?: "" == svcOption && it["prepayCycle"] ?: "" == prepayCycle }
        }

        for (item in filterPromotions) {
            val promotion = item
        }

        // Distinct package numbers in filter order; plans without pkgPlcNo are skipped.
        val pkgPlcNoList = ArrayList<String>()
        for (item in filterPromotions) {
            if (!pkgPlcNoList.contains(item["pkgPlcNo"])) {
                pkgPlcNoList.add(item["pkgPlcNo"]?: continue)
            }
        }

        if (pkgPlcNoList.size > 0) {
            val firstPkgPlcNo = pkgPlcNoList.first()
            // Copies the combo row, not the plan, so the rentFee, svcCycleNm, svcPdNm and tmeDcNm
            // read below come from allComboPromotions.
            selectedItem = HashMap(allComboPromotions.firstOrNull { it["pkgPlcNo"] ?: "" == firstPkgPlcNo } ?: selectedItem)
        } else {
            selectedItem.clear()
        }

        if (selectedItem.size > 0) {
            val bassRentFee = selectedItem["bassRentFee"]
            if (!TextUtils.isEmpty(bassRentFee)) {
                salePrice = bassRentFee!!.toFloat()
            }


            val rentFee = selectedItem["rentFee"]
            if (!TextUtils.isEmpty(rentFee)) {
                price = rentFee!!.toFloat()
            }
        }
        // One service row per chosen product. Outside COMBO3, the row is labelled by cycle: "2M
        // REGULAR", "4M REGULAR" or "--". In COMBO3 it is labelled by option: "--" for LITE, "18M
        // REGULAR" for BASIC, and otherwise the option button text.
        if (selectedItem.size > 0) {
            serviceCycleItem.clear()
            serviceCycleMon.clear()

            if (selectedWpu != null) {
                serviceCycleItem.add(selectedWpu!!.name.uppercase())

                if ("COMBO3" == typeCombo) {
                    if (selectedSvcOption == "LITE") {
                        serviceCycleMon.add("--")
                    } else if (selectedSvcOption == "BASIC") {
                        serviceCycleMon.add("18M REGULAR")
                    } else {
                        serviceCycleMon.add(serviceOptionButton.text.toString())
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

            if (selectedApu != null) {
                serviceCycleItem.add(selectedApu!!.name.uppercase())

                if ("COMBO3" == typeCombo) {
                    if (selectedSvcOption == "LITE") {
                        serviceCycleMon.add("--")
                    } else if (selectedSvcOption == "BASIC") {
                        serviceCycleMon.add("18M REGULAR")
                    } else {
                        serviceCycleMon.add(serviceOptionButton.text.toString())
                    }
                } else {
                    // Same special case as in setDataSmsg: a cycle other than "02" or "04" is
                    // labelled "--".
                    if (selectedApu!!.code == "IA1200000027" || selectedApu!!.code == "IA1200000026") {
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

            smPriceTitleTv.text = "RENTAL FEE"
            smContractTitleTv.text = "CONTRACT TERM"
            // The year count with a zero extra period, e.g. "5 + 0".
            smContractTv.text = "$agrPd + 0"
            feeTv.text = "RM${selectedItem.get("rentFee").toString()}/month"
            cycleTv.text = "(Service Cycle: every ${selectedItem.get("svcCycleNm").toString()})"
            detailFeeTv.text = "RM${selectedItem.get("rentFee").toString()}/month"
            freeTrialTv.text = "1 MONTH"

            uponConfirmationTv.text = selectedItem["svcPdNm"]
            uponSubTv.text = "└ ${selectedItem["tmeDcNm"]}"
            // The price path is chosen by the advance-payment button text.
            setPriceValue()
            nextButton.isEnabled = true
            layoutServiceList.removeAllViews()
            // Rows are inflated without a parent and appended after removeAllViews, so each redraw
            // replaces the previous rows.
            for (i in serviceCycleItem.indices) {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                giftLabelTv = view.findViewById(R.id.giftLabelTv)
                giftItemTv = view.findViewById(R.id.giftItemTv)
                giftLabelTv.visibility = View.VISIBLE
                giftImg = view.findViewById(R.id.giftImg)
                giftImg.visibility = View.GONE

                var serviceCycle = "→ ${serviceCycleItem[i]}"
                var serviceMon = serviceCycleMon[i]

                giftLabelTv.text = serviceCycle
                giftItemTv.text = serviceMon

                layoutServiceList.addView(view)
            }


            setPromotionGift()
            layoutGiftList.removeAllViews()
            // Only the first gift row sets the FREE GIFT label and shows the image; later rows
            // keep the layout's defaults.
            for (i in selectedGiftItems.indices) {
                val view = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                giftLabelTv = view.findViewById(R.id.giftLabelTv)
                giftItemTv = view.findViewById(R.id.giftItemTv)
                giftImg = view.findViewById(R.id.giftImg)
                if (i == 0) {
                    giftLabelTv.text = "FREE GIFT"
                    giftImg.visibility = View.VISIBLE
                    giftLabelTv.visibility = View.VISIBLE
                }
                val giftName = selectedGiftItems[i]["itemNm"]
                giftItemTv.text = giftName!!.uppercase()

                layoutGiftList.addView(view)
                isGift = false
            }

            layoutGiftList.visibility = View.VISIBLE
            layoutServiceList.visibility = View.VISIBLE

        } else {
            // No package matched: the lists are hidden, the texts blanked and Next disabled, while
            // detailLayout stays visible.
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

            smContractTitleTv.text = ""
            smContractTv.text = ""
        }
    }

    /**
     * Redraw used when the second category reads "WND". The SK branch only refilters
     * allServiceCycle by period, cycle and tag. The SMSG branch refilters allServiceOption by
     * option, joins both lists and picks the package number that appears twice. That package's
     * first row, taken from allDoubleCombo, becomes the selection, and setPriceDC sums the rent
     * fees of all its rows. Any other productSKSMSG value only sets the period text.
     */
    internal fun setDataSmsg() {
        // Same mapping as setData written out: "60" and any unknown value give 5, and "84" gives
        // 7.
        val agrPd = if (selectedAgrPd == "60") "5" else if (selectedAgrPd == "84") "7" else "5"
        contractPeriodButton.text = "$agrPd-YEAR"
        val prepayCycle = advancePaymentButton.tag.toString()
        var filterPromotions: List<HashMap<String, String>> = allPromotions

        // productSKSMSG is set to "SMSG" by the model tap handlers and to "SK" or "SMSG" by the
        // service closures; it decides which branch runs.
        if (productSKSMSG == "SK") {
            allServiceCycle =
                    allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcCycle"] == selectedSvcCycle && it["prepayCycle"] ?: "" == prepayCycle } as java.util.ArrayList<HashMap<String, String>>

            for (item in allServiceCycle) {
                val promotion = item
            }
        } else if (productSKSMSG == "SMSG") {
            allServiceOption =
                    allPromotions.filter { it["agrPd"] == selectedAgrPd && it["svcOption"] ?: "" == selectedSvcOption && it["prepayCycle"] ?: "" == prepayCycle } as java.util.ArrayList<HashMap<String, String>>
            for (item in allServiceCycle) {
                val promotion = item
            }
            for (item in allServiceOption) {
                val promotion = item
            }
            // Appended, not replaced, so the tap handlers clear allDoubleCombo and
            // allFinalDoubleCombo before each new pick.
            allDoubleCombo.addAll(allServiceCycle)
            allDoubleCombo.addAll(allServiceOption)

            // Find a package number that appears more than once
            val packageList = ArrayList<String>()
            // Each outer pass rescans the whole list so far, so the final pass decides the result.
            // packageDouble becomes the repeated value of the last duplicate pair found, scanning
            // i then j upward. Example: A, B, A, B gives pairs (0,2) then (1,3), so "B". A plan
            // present in both the cycle and option lists counts as such a repeat.
            var packageDouble = ""
            for (item in allDoubleCombo) {
                val packageNumber = item["pkgPlcNo"]
                packageList.add(packageNumber.toString())
                for (i in packageList.indices) {
                    for (j in i + 1 until packageList.size) {
                        if (packageList.get(i) == packageList.get(j) && i != j) {
                            packageDouble = packageList.get(j)
                        }
                    }
                }
            }
            // Copies every row with that package number, typically one from each source list.
            for (i in allDoubleCombo.indices) {
                if (allDoubleCombo[i]["pkgPlcNo"] == packageDouble) {
                    allFinalDoubleCombo.add(allDoubleCombo[i])
                }
            }

            for (item in allServiceCycle) {
                val promotion = item
            }

            for (item in allServiceOption) {
                val promotion = item
            }
            val packagePlcNoList = ArrayList<String>()

            for (item in allFinalDoubleCombo) {
                if (!packagePlcNoList.contains(item["pkgPlcNo"])) {
                    packagePlcNoList.add(item["pkgPlcNo"]?: continue)
                }
            }

            for (item in allServiceCycle) {
                val promotion = item
            }

            for (item in allServiceOption) {
                val promotion = item
            }

            if (packagePlcNoList.size > 0) {
                val firstPkgPlcNo = packagePlcNoList.first()
                // Takes the first row with that number from allDoubleCombo, where the cycle rows
                // come before the option rows.
                selectedItem = HashMap(allDoubleCombo.firstOrNull { it["pkgPlcNo"] ?: "" == firstPkgPlcNo } ?: selectedItem)
            } else {
                selectedItem.clear()
            }

            for (item in allServiceCycle) {
                val promotion = item

            }

            for (item in allServiceOption) {
                val promotion = item
            }

            if (selectedItem.size > 0) {
                val bassRentFee = selectedItem["bassRentFee"]
                if (!TextUtils.isEmpty(bassRentFee)) {
                    salePrice = bassRentFee!!.toFloat()
                }


                val rentFee = selectedItem["rentFee"]
                if (!TextUtils.isEmpty(rentFee)) {
                    price = rentFee!!.toFloat()
                }
            }
            if (selectedItem.size > 0) {
                serviceCycleItem.clear()
                serviceCycleMon.clear()

                for (item in allServiceCycle) {
                    val promotion = item
                }

                for (item in allServiceOption) {
                    val promotion = item
                }


                // Labels follow setData except in two cases. In COMBO3, an option other than LITE
                // or BASIC shows "16M REGULAR". Outside COMBO3, a second product outside the two
                // listed codes shows the option button text.
                if (selectedWpu != null) {
                    serviceCycleItem.add(selectedWpu!!.name.uppercase())

                    if ("COMBO3" == typeCombo) {
                        if (selectedSvcOption == "LITE") {
                            serviceCycleMon.add("--")
                        } else if (selectedSvcOption == "BASIC") {
                            serviceCycleMon.add("18M REGULAR")
                        } else {
                            serviceCycleMon.add("16M REGULAR")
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

                if (selectedApu != null) {
                    serviceCycleItem.add(selectedApu!!.name.uppercase())

                    if ("COMBO3" == typeCombo) {
                        if (selectedSvcOption == "LITE") {
                            serviceCycleMon.add("--")
                        } else if (selectedSvcOption == "BASIC") {
                            serviceCycleMon.add("18M REGULAR")
                        } else {
                            serviceCycleMon.add("16M REGULAR")
                        }
                    } else {
                        // These two models get a contactless label on the 4-month cycle; any other
                        // cycle is labelled "--".
                        if (selectedApu!!.code == "IA1200000027" || selectedApu!!.code == "IA1200000026") {
                            if (selectedSvcCycle == "02") {
                                serviceCycleMon.add("2M REGULAR")
                            } else if (selectedSvcCycle == "04") {
                                serviceCycleMon.add("4M CONTACTLESS")
                            } else {
                                serviceCycleMon.add("--")
                            }
                        } else {
                            serviceCycleMon.add(serviceOptionButton.text.toString())
                        }
                    }
                }

                for (item in allServiceCycle) {
                    val promotion = item

                }

                for (item in allServiceOption) {
                    val promotion = item
                }

                smPriceTitleTv.text = "RENTAL FEE"
                smContractTitleTv.text = "CONTRACT TERM"
                smContractTv.text = "$agrPd + 0"

                feeTv.text = "RM${selectedItem.get("rentFee").toString()}/month"
                cycleTv.text = "(Service Cycle: every ${selectedItem.get("svcCycleNm").toString()})"
                detailFeeTv.text = "RM${selectedItem.get("rentFee").toString()}/month"
                freeTrialTv.text = "1 MONTH"

                uponConfirmationTv.text = selectedItem["svcPdNm"]
                uponSubTv.text = "└ ${selectedItem["tmeDcNm"]}"
                // The price comes from the summed double-combo rent fees, or the prepayment
                // fields, instead of a single row.
                setPriceDCValue()
                nextButton.isEnabled = true

                layoutServiceList.removeAllViews()
                for (i in serviceCycleItem.indices) {
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                    giftLabelTv = view.findViewById(R.id.giftLabelTv)
                    giftItemTv = view.findViewById(R.id.giftItemTv)
                    giftLabelTv.visibility = View.VISIBLE
                    giftImg = view.findViewById(R.id.giftImg)
                    giftImg.visibility = View.GONE

                    var serviceCycle = "→ ${serviceCycleItem[i]}"
                    var serviceMon = serviceCycleMon[i]

                    giftLabelTv.text = serviceCycle
                    giftItemTv.text = serviceMon

                    layoutServiceList.addView(view)
                }



                layoutGiftList.removeAllViews()
                setPromotionGift()
                for (i in selectedGiftItems.indices) {
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)
                    giftLabelTv = view.findViewById(R.id.giftLabelTv)
                    giftItemTv = view.findViewById(R.id.giftItemTv)
                    giftImg = view.findViewById(R.id.giftImg)


                    if (i == 0) {
                        giftLabelTv.text = "FREE GIFT"
                        giftImg.visibility = View.VISIBLE
                        giftLabelTv.visibility = View.VISIBLE
                    }
                    val giftName = selectedGiftItems[i]["itemNm"]
                    giftItemTv.text = giftName!!.uppercase()

                    layoutGiftList.addView(view)
                    isGift = false
                }

                // orderDetailLayout appears only on a match; the no-match branch hides it, while
                // setData never touches it.
                orderDetailLayout.visibility = View.VISIBLE
                layoutGiftList.visibility = View.VISIBLE
                layoutServiceList.visibility = View.VISIBLE

            } else {
                // No package: unlike setData, this branch keeps the RENTAL FEE and CONTRACT TERM
                // titles.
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
                orderDetailLayout.visibility = View.GONE

                smContractTv.text = ""
            }

            for (item in allServiceCycle) {
                val promotion = item
            }

            for (item in allServiceOption) {
                val promotion = item
            }
        }
    }


    /**
     * Branches on the button text, not its tag.
     */
    private fun setPriceDCValue() {


        val text = advancePaymentButton.text.toString()

        if (text == "NOT APPLICABLE") {
            setPriceDC()
        } else {
            setPriceWithAdvancePayment()
        }
    }


    /**
     * Adds each final double-combo rentFee onto rentalFee. Example: rentFee "40" and "35" with
     * rentalFee starting at 0 give 75, shown as "RM 75" in both price views. Callers reset
     * rentalFee to 0 first, because this adds rather than assigns.
     */
    private fun setPriceDC() {

        for (i in allFinalDoubleCombo) {
            val tmpRental = i["rentFee"] ?: ""
            rentalFee += tmpRental.toFloat()

        }
        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(rentalFee)
        totalPriceTv.text = df.format(rentalFee)
    }

    /**
     * Plain rental when the button reads NOT APPLICABLE; otherwise the prepayment prices.
     */
    private fun setPriceValue() {
        val text = advancePaymentButton.text.toString()

        if (text == "NOT APPLICABLE") {
            setPrice()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    /**
     * Shows the rentFee-derived price in both the summary and total views. selectedItem must hold
     * discRt, because it is parsed with !!.
     */
    private fun setPrice() {

        val rentalPrice = salePrice
        val mPeriod = price
        val dcrt = selectedItem["discRt"]!!.toFloat()

        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(price)
        totalPriceTv.text = df.format(mPeriod)


    }


    /**
     * With a selection, switches price to prepayFee and salePrice to prepayDcrtBf, then shows
     * prepayFee in both views. Example: prepayFee "960" shows "RM 960". prepayDcrt must be
     * present, because it is parsed with !!.
     */
    private fun setPriceWithAdvancePayment() {
        if (selectedItem.size > 0) {
            price = selectedItem["prepayFee"]!!.toFloat()

            salePrice = selectedItem["prepayDcrtBf"]!!.toFloat()
        }
        val rentalPrice = salePrice
        val mPeriod = price
        val dcrt = selectedItem["prepayDcrt"]!!.toFloat()

        smPriceTv.text = df.format(price)
        totalPriceTv.text = df.format(mPeriod)
    }


    /**
     * Asks the parent DialogProdSelect to go back; with any other parent, or none, nothing
     * happens.
     */
    private fun tapBackButton() {
        ((parentFragment as? DialogProdSelect))?.back()
    }

    /**
     * Builds the cart from every plan that shares selectedItem's pkgPlcNo, or shows a NO DATA
     * alert when no plans are loaded. tmp is the same map as the plan in allPromotions, so the
     * cart fields are also written into allPromotions. The cart and selectedGiftItems then go to
     * DialogProdSelect.saveComplete; nothing is sent when the parent is another type.
     */
    private fun tapNextButton() {
        if (allPromotions.isNotEmpty()) {

            val cart: ArrayList<HashMap<String, String>> = arrayListOf()

            for (i in allPromotions.indices) {
                val item = allPromotions[i]
                val pkgPlcNo = selectedItem["pkgPlcNo"]
                val tmp = item
                if (!TextUtils.isEmpty(pkgPlcNo) && pkgPlcNo == tmp["pkgPlcNo"]) {
                    val prcPlcNo = tmp["prcPlcNo"]
                    tmp["ordQy"] = "1"
                    tmp["ordFee"] = calculate(tmp)
                    tmp["evidReqYn"] = "N"
                    tmp["cartItemNm"] = tmp["itemNm"] ?: ""
                    tmp["cartCategory"] = tmp["itemTyNm"] ?: ""
                    tmp["cartSalesType"] = tmp["saleSeNm"] ?: ""
                    // Months to whole years: "60" gives "5Y FREE SERVICE" and "84" gives "7Y FREE
                    // SERVICE".
                    tmp["cartTerm"] = "${selectedAgrPd.toInt() / 12}Y FREE SERVICE"
                    tmp["cartPromotion"] = promotionButton.text.toString()
                    // giftId drops the first six characters of prcPlcNo, e.g. "ABCDEF12" becomes
                    // "12". The plan must carry prcPlcNo, because of the !!.
                    tmp["giftId"] = prcPlcNo!!.substring(6)
                    cart.add(tmp)

                    for (tmp2 in selectedGiftItems) {
                        // Every selected gift gets tmpQy equal to its itemQy times one, whichever
                        // plan it belongs to, so itemQy must be present. Only gifts tied to this
                        // plan's prcPlcNo get the giftId.
                        tmp2["tmpQy"] = (tmp2["itemQy"]!!.toInt() * 1).toString()

                        if (prcPlcNo == tmp2["prcPlcNo"]) {
                            tmp2["giftId"] = prcPlcNo.substring(6)
                        }
                    }
                }
            }

            if (parentFragment is DialogProdSelect) {
                (parentFragment as DialogProdSelect)?.saveComplete(cart, selectedGiftItems)
            }
        } else {
            DialogMessage(context).simpleAlert("====== NO DATA ======")
        }
    }

    /**
     * Order fee is the registration, installation, sale and prepay fees, plus the monthly rent
     * only when there is no prepayment. Missing keys count as 0. Example: regfee 100, istct 50 and
     * rentFee 80 with no prepayFee give "230.00"; with prepayFee 960 the result is "1110.00".
     * Formatting uses the default locale.
     */
    private fun calculate(item: HashMap<String, String>): String {
        val regfee = getFloat(item, "regfee")
        val istct = getFloat(item, "istct")
        val saleFee = getFloat(item, "saleFee")
        val rentFee = getFloat(item, "rentFee")
        val prepayFee = getFloat(item, "prepayFee")

        val orderFee = regfee + istct + saleFee + prepayFee + (if (prepayFee > 0f) 0f else rentFee)
        val totalFee = orderFee * 1

        return java.lang.String.format("%.2f", totalFee)
    }

    /**
     * A missing key reads as "0"; a present but non-numeric value throws NumberFormatException.
     */
    private fun getFloat(map: HashMap<String, String>, key: String): Float {
        return (map[key] ?: "0").toFloat()
    }

    override fun getXmlLayout(): Int {
        return R.layout.fragment_prod_combo_all_detail
    }

}
