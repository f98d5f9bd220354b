/*
 * Drives a three-slot combo selection screen. For each slot the user picks a category, then a
 * model; after that come a contract term, a service cycle or service option, and an advance
 * payment. The detail panel then shows the matching rental package with its fee, per-product
 * service labels and free gifts. Category lists come from the local code table and model lists
 * from selectItemList. Once all three models are set, updateComboData calls fetchComboDetail, and
 * its reply leads to fetchPriceDetail, which fills allComboPromotions, allPromotions and allGifts.
 * setData, or setDataSmsg when a slot's category is WND, filters those lists by the chosen term,
 * cycle or option and advance payment tag to find selectedItem and draw it. tapNextButton turns
 * the promotions sharing selectedItem's package number into cart rows and passes them, with the
 * gifts, to the parent DialogProdSelect.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.DecimalFormat
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView
import android.view.View
import android.view.animation.AnimationUtils
import malaysia.skn.sk.sknproject.R
import android.text.TextUtils
import java.util.Collections
import malaysia.skn.sk.sknproject.lib.Api.ApiSD
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue
import malaysia.skn.sk.sknproject.lib.Util.Define
import malaysia.skn.sk.sknproject.ui.Dialog.DialogProductList
import com.bumptech.glide.Glide
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo
import malaysia.skn.sk.sknproject.utils.UtilsItem
import java.util.Locale
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite
import com.google.gson.Gson
import android.view.LayoutInflater
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage

/**
 * typeCombo comes from the constructor and selects the rules. COMBO5 and COMBO7 drive model
 * queries, category filters and the service-cycle package match. The COMBO3 branches in the label
 * code, and the non-COMBO5/7 branch of setData, match on the service option instead. Almost all
 * state lives in mutable fields that the tap methods clear and the network callbacks refill, so
 * the order matters: reset, fetch, then setData or setDataSmsg.
 */
class FragmentProdTripleAllDetail(ordPackage: String) : FragmentBase() {
    private var addExtraPeriod = 0
    /**
     * Its text and tag carry the advance payment choice. initAdvPaymentBtn sets the text "NOT
     * APPLICABLE" and an empty tag. setData and setDataSmsg compare the tag with each promotion's
     * prepayCycle, and setPriceValue and setPriceDCValue branch on the text.
     */
    lateinit var advancePaymentButton: Button
    private lateinit var backButton: Button
    private lateinit var centerImageView: SquareImageView
    private lateinit var comboNameTextView: TextView
    lateinit var contractPeriodButton: Button
    private lateinit var cycleTv: TextView
    private lateinit var detailFeeTv: TextView
    private lateinit var detailLayout: LinearLayout
    private lateinit var feeTv: TextView
    private lateinit var fourMonthServiceLayout: LinearLayout
    private lateinit var fourMonthServiceTextView: TextView
    private lateinit var freeTrialTv: TextView
    private lateinit var giftImg: ImageView
    private lateinit var giftItemTv: TextView
    private lateinit var giftLabelTv: TextView
    var isProduct1 = false
    var isProduct2 = false
    var isProduct3 = false
    private lateinit var layoutCategoryProduct: LinearLayout
    private lateinit var layoutGiftList: LinearLayout
    private lateinit var layoutOptionBasic: LinearLayout
    private lateinit var layoutOptionLite: LinearLayout
    private lateinit var layoutOptionSpecial: LinearLayout
    private lateinit var layoutServiceCycle: LinearLayout
    private lateinit var layoutServiceList: LinearLayout
    lateinit var layoutServiceOption: LinearLayout
    lateinit var leftImageView: SquareImageView
    private lateinit var nextButton: Button
    private lateinit var orderDetailLayout: ConstraintLayout
    /**
     * price and salePrice are reloaded from selectedItem. Without advance payment they come from
     * rentFee and bassRentFee; with it, from prepayFee and prepayDcrtBf. price is the figure
     * written into smPriceTv and totalPriceTv.
     */
    private var price = 0f
    lateinit var productCat1Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productCat3Btn: Button
    lateinit var productModel1Btn: Button
    lateinit var productModel2Btn: Button
    lateinit var productModel3Btn: Button
    /**
     * Running total that setPriceDC adds each allFinalDoubleCombo rentFee to. It is not reset
     * there, so tapProd1Button, tapProd2Button, tapProd3Button and tapServiceOption set it to 0
     * before a new selection is summed.
     */
    private var rentalFee = 0f
    private lateinit var rentalFeeTitleTv: TextView
    private lateinit var requiredTv: TextView
    private lateinit var rightImageView: SquareImageView
    private var salePrice = 0f
    /**
     * The chosen model for each slot. updateComboData, setData, setDataSmsg and
     * openProductListDialog read them, and slot 2's productTyCd also steers the COMBO5 Model 3
     * query in fetchModel.
     */
    var selectedFirstPrd: Product? = null
    var selectedSecondPrd: Product? = null
    var selectedThirdPrd: Product? = null
    lateinit var serviceCycleButton: Button
    lateinit var serviceOptionButton: Button
    private lateinit var smContractTitleTv: TextView
    private lateinit var smContractTv: TextView
    private var smGiftTitleTv: TextView? = null
    private lateinit var smPriceTitleTv: TextView
    private lateinit var smPriceTv: TextView
    private lateinit var smServiceTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var twoMonthServiceLayout: LinearLayout
    private lateinit var twoMonthServiceTextView: TextView
    private lateinit var uponConfirmationTv: TextView
    private lateinit var uponSubTv: TextView
    /**
     * Package name taken from the first combo entry in fetchComboDetail and sent as pkgPlcNm by
     * fetchPriceDetail. It keeps its earlier value when a reply brings no combos.
     */
    private var mPkgPlcNm = ""
    /**
     * Parallel lists rebuilt by setData and setDataSmsg: one upper-cased product name per selected
     * slot, and at the same index the service label for that product. Each index becomes one row
     * in layoutServiceList.
     */
    private var serviceCycleItem: ArrayList<String> = ArrayList()
    private var serviceCycleMon: ArrayList<String> = ArrayList()
    private var isServiceCycle = true
    private var isGift = true
    private var typeCombo: String = ordPackage
    private var ordTyCd = ""
    private var custNo = ""
    private var custTyCd = ""
    private var salesType = ""
    /**
     * Raw item maps passed to setData(data); updateComboData matches the selected products' codes
     * against their itemCd values.
     */
    private var allList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * allListModel holds the raw reply of the last model query, and filteredModels its
     * deduplicated Products built by getModelList. Both are cleared at the start of each
     * fetchModel.
     */
    private var allListModel: ArrayList<HashMap<String, String>> = ArrayList()
    private var allFilterListModel: ArrayList<HashMap<String, String>> = ArrayList()
    private var product1List: ArrayList<Product> = ArrayList()
    private var product2List: ArrayList<Product> = ArrayList()
    var category1 = ""
    var category2 = ""
    var category3 = ""
    var catItemTyCd1 = ""
    var catOrdTyCd1 = ""
    var catItemTyCd2 = ""
    var catOrdTyCd2 = ""
    var catItemTyCd3 = ""
    var catOrdTyCd3 = ""
    private var finalPkgNm = ""
    /**
     * Products from setData(data), at most one per item name. openProductListDialog filters it by
     * category name or by fixed item code to build each slot's choice list.
     */
    val filteredProducts = kotlin.collections.ArrayList<Product>()
    val filteredModels = kotlin.collections.ArrayList<Product>()
    private val comboShine = kotlin.collections.ArrayList<Product>()
    private var apu : ArrayList<Product> = ArrayList()
    private var wpu : ArrayList<Product> = ArrayList()
    private var wnd : ArrayList<Product> = ArrayList()
    private var dwa : ArrayList<Product> = ArrayList()
    private var productCombo2 : ArrayList<Product> = ArrayList()
    /**
     * The list handed to DialogProductList by openProductListDialog. setData(data) seeds it for
     * COMBO5 and COMBO7 with the WPU, ACL, POE and DWA groups, and openProductListDialog replaces
     * or refills it per slot before showing it.
     */
    private var productComboTripleSk : ArrayList<Product> = ArrayList()
    /**
     * Chooses the branch inside setDataSmsg: "SK" matches packages by service cycle only, "SMSG"
     * combines cycle and option packages. tapProd2Button and tapProd3Button set "SMSG" when slot 2
     * or 3 has category WND.
     */
    var productSKSMSG = ""
    /**
     * Promotions matched by service cycle and by service option. setDataSmsg fills them and
     * intersects their pkgPlcNo values to find a package offered under both.
     */
    private var allServiceCycle: ArrayList<HashMap<String, String>> = ArrayList()
    private var allServiceOption: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * allDoubleCombo collects the cycle matches followed by the option matches.
     * allFinalDoubleCombo keeps the entries whose pkgPlcNo equals the shared package number, and
     * setPriceDC sums their rentFee. The tap methods clear both before a new choice.
     */
    private var allDoubleCombo: ArrayList<HashMap<String, String>> = ArrayList()
    private var allFinalDoubleCombo: ArrayList<HashMap<String, String>> = ArrayList()
    private var washer : ArrayList<Product> = ArrayList()
    private var wWhite : ArrayList<Product> = ArrayList()
    private var wBlack : ArrayList<Product> = ArrayList()
    private var dryer : ArrayList<Product> = ArrayList()
    private var dWhite : ArrayList<Product> = ArrayList()
    private var dBlack : ArrayList<Product> = ArrayList()
    private var shine : ArrayList<Product> = ArrayList()
    /**
     * The package currently drawn in the detail panel. Its pkgPlcNo links it to gifts in
     * setPromotionGift and to cart rows in tapNextButton. setData and setDataSmsg assign a new
     * HashMap copy, so editing it does not write into the lists it was taken from.
     */
    private var selectedItem: HashMap<String, String> = HashMap()
    private val selectedGiftItems: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Combo entries from selectComboInfo. They supply the agrPd values for the contract picker and
     * resetContractPeriod, the prepay cycles for the advance payment picker, and the row that
     * setData shows for the matched package number.
     */
    private var allComboPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Price plans from selectPrcList, replaced on each valid reply. They are filtered by agrPd,
     * svcCycle or svcOption and prepayCycle to find the package; they also feed the cycle and
     * option pickers and become cart rows in tapNextButton.
     */
    private var allPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Gift rows from the same price reply, linked to promotions through prcPlcNo; fetchPriceDetail
     * empties and refills it on each valid reply.
     */
    private val allGifts: ArrayList<HashMap<String, String>> = ArrayList()
    // Formats amounts as Malaysian ringgit
    private val df = DecimalFormat("RM #,###.##")
    /**
     * Contract length in months that allPromotions' agrPd must equal. resetContractPeriod sets it
     * from the combo years ("5" gives "60", "7" gives "84"). tapNextButton divides it by 12 for
     * the cart term, so "60" gives 5.
     */
    var selectedAgrPd = "60"
    /**
     * Service cycle code, "02" or "04" from the month tiles. It is empty until setServiceCycle
     * runs, and resetData plus the category and model taps clear it again, so the COMBO5/COMBO7
     * package filter in setData finds nothing until a cycle is chosen.
     */
    var selectedSvcCycle = ""
    /**
     * Service option code compared with svcOption and with the COMBO3 label rules; starts as
     * "LITE" to match the tile preselected in initView.
     */
    var selectedSvcOption = "LITE"

    /**
     * Reads the order context from the fragment arguments. Each missing key, or missing arguments
     * altogether, leaves that field as an empty string; custNo and salesType are then sent in
     * every model query, and custTyCd in the combo and price queries.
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
     * Binds every view and wires the click listeners. Several listeners refer to views bound
     * further down, such as productCat1Btn's listener touching productCat3Btn. That works because
     * listeners run only on clicks, after this method has returned.
     */
    override fun initView(view: View) {
        layoutServiceCycle = view.findViewById(R.id.layout_service_cycle_combo)
        layoutServiceOption = view.findViewById(R.id.layout_service_option_combo)
        layoutOptionLite = view.findViewById(R.id.layout_option_lite_combo)
        layoutOptionLite.isSelected = true
        layoutOptionBasic = view.findViewById(R.id.layout_option_basic_combo)
        layoutOptionSpecial = view.findViewById(R.id.layout_option_special_combo)
        // The three option tiles behave as one radio group: the tapped tile is selected and the
        // other two cleared. Lite and Basic show the service-cycle block and Special shows the
        // service-option block. Each branch sets the tapped tile's layout height to 600 and asks
        // all three tiles to lay out again.
        layoutOptionLite.setOnClickListener {
            layoutOptionLite.isSelected = true
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            it.layoutParams.height = 600
            layoutOptionLite.requestLayout()

            it.layoutParams.height = 600
            layoutOptionBasic.requestLayout()

            it.layoutParams.height = 600
            layoutOptionSpecial.requestLayout()
        }
        layoutOptionBasic.setOnClickListener {
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = true
            layoutOptionSpecial.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            it.layoutParams.height = 600
            layoutOptionBasic.requestLayout()

            it.layoutParams.height = 600
            layoutOptionLite.requestLayout()

            it.layoutParams.height = 600
            layoutOptionSpecial.requestLayout()
        }
        layoutOptionSpecial.setOnClickListener {
            layoutOptionLite.isSelected = false
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = true

            layoutServiceCycle.visibility = View.GONE
            layoutServiceOption.visibility = View.VISIBLE

            it.layoutParams.height = 600
            layoutOptionSpecial.requestLayout()

            it.layoutParams.height = 600
            layoutOptionLite.requestLayout()

            it.layoutParams.height = 600
            layoutOptionBasic.requestLayout()
        }
        // Initial state matches the Lite tile selected above: cycle block shown, option block
        // hidden.
        layoutServiceCycle.visibility = View.VISIBLE
        layoutServiceOption.visibility = View.GONE

        layoutCategoryProduct = view.findViewById(R.id.llyt_category_product)
        layoutGiftList = view.findViewById(R.id.llyt_gift_list)
        layoutServiceList = view.findViewById(R.id.llyt_service_list)

        productCat1Btn = view.findViewById(R.id.product_cat_1_btn)
        // Category buttons only toggle their selected look here; their drop-down lists are built
        // in tapCat1Button, tapCat2Button and tapCat3Button.
        productCat1Btn.setOnClickListener {
            productCat1Btn.isSelected = true
            productCat2Btn.isSelected = false
            productCat3Btn.isSelected = false
        }
        productCat2Btn = view.findViewById(R.id.product_cat_2_btn)
        productCat2Btn.setOnClickListener {
            productCat1Btn.isSelected = false
            productCat2Btn.isSelected = true
            productCat3Btn.isSelected = false
        }
        productCat3Btn = view.findViewById(R.id.product_cat_3_btn)
        productCat3Btn.setOnClickListener {
            productCat1Btn.isSelected = false
            productCat2Btn.isSelected = false
            productCat3Btn.isSelected = true
        }
        productModel1Btn = view.findViewById(R.id.product_model_1_btn)
        // Choosing a model slot puts the option back to Lite by clicking that tile, which also
        // shows the cycle block again.
        productModel1Btn.setOnClickListener {
            productModel1Btn.isSelected = true
            productModel2Btn.isSelected = false
            productModel3Btn.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            layoutOptionLite.performClick()
        }
        productModel2Btn = view.findViewById(R.id.product_model_2_btn)
        productModel2Btn.setOnClickListener {
            productModel1Btn.isSelected = false
            productModel2Btn.isSelected = true
            productModel3Btn.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            layoutOptionLite.performClick()
        }
        productModel3Btn = view.findViewById(R.id.product_model_3_btn)
        productModel3Btn.setOnClickListener {
            productModel1Btn.isSelected = false
            productModel2Btn.isSelected = false
            productModel3Btn.isSelected = true

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            layoutOptionLite.performClick()
        }

        leftImageView = view.findViewById(R.id.left_photo_image_view)
        leftImageView.setOnClickListener {

        }
        centerImageView = view.findViewById(R.id.center_photo_image_view)
        centerImageView.setOnClickListener {

        }
        rightImageView = view.findViewById(R.id.right_photo_image_view)
        rightImageView.setOnClickListener {

        }

        comboNameTextView = view.findViewById(R.id.text_view_combo_name)

        contractPeriodButton = view.findViewById(R.id.button_contract_period)
        // These four buttons only switch which one looks selected. Their pickers are built in
        // tapContractPeriod, tapServiceCycle, tapServiceOption and tapAdvancePaymentButton.
        contractPeriodButton.setOnClickListener {
            contractPeriodButton.isSelected = true
            serviceCycleButton.isSelected = false
            serviceOptionButton.isSelected = false
            advancePaymentButton.isSelected = false
        }
        serviceCycleButton = view.findViewById(R.id.button_service_cycle)
        serviceCycleButton.setOnClickListener {
            contractPeriodButton.isSelected = false
            serviceCycleButton.isSelected = true
            serviceOptionButton.isSelected = false
            advancePaymentButton.isSelected = false
        }
        serviceOptionButton = view.findViewById(R.id.button_service_option)
        serviceOptionButton.setOnClickListener {
            contractPeriodButton.isSelected = false
            serviceCycleButton.isSelected = false
            serviceOptionButton.isSelected = true
            advancePaymentButton.isSelected = false
        }
        advancePaymentButton = view.findViewById(R.id.button_advance_payment)
        advancePaymentButton.setOnClickListener {
            contractPeriodButton.isSelected = false
            serviceCycleButton.isSelected = false
            serviceOptionButton.isSelected = false
            advancePaymentButton.isSelected = true
        }

        backButton = view.findViewById(R.id.button_back)
        // Returns to category selection. It hides the detail and service list and reverts the
        // option to Lite. The left and right images become clickable with the scale animation,
        // while the centre image is left still and not clickable.
        backButton.setOnClickListener {
            detailLayout.visibility = View.GONE
            layoutOptionLite.performClick()
            layoutCategoryProduct.visibility = View.VISIBLE
            layoutServiceList.visibility = View.GONE

            leftImageView.isClickable = true
            centerImageView.isClickable = false
            rightImageView.isClickable = true

            leftImageView.animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.scale_up_down_anim)
            centerImageView.animation = null
            rightImageView.animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.scale_up_down_anim)
        }
        nextButton = view.findViewById(R.id.button_next)
        nextButton.setOnClickListener {

        }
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

        // Hidden until fetchComboDetail, emptyDetail or a render with a slot 3 model name shows
        // it.
        detailLayout = view.findViewById(R.id.layout_detail)
        detailLayout.visibility = View.GONE

        orderDetailLayout = view.findViewById(R.id.layout_order_detail)

        twoMonthServiceTextView = view.findViewById(R.id.text_view_2_month_service)
        twoMonthServiceLayout = view.findViewById(R.id.layout_service_2_month)
        twoMonthServiceLayout.setOnClickListener {
        }
        fourMonthServiceTextView = view.findViewById(R.id.text_view_4_month_service)
        fourMonthServiceLayout = view.findViewById(R.id.layout_service_4_month)
        fourMonthServiceLayout.setOnClickListener {
        }
    }

    /**
     * Sets the advance payment default before anything can filter by its tag, then calls
     * fetchData.
     */
    override fun initViewData() {
        // 선수금 납부버튼
        initAdvPaymentBtn()

        fetchData()
    }

    /**
     * Each option handler passes the code that setServiceOption stores and that the non-COMBO5/7
     * filter in setData compares with svcOption.
     */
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

    /**
     * Cycle codes are two-digit strings; setServiceCycle and the label code compare "02" and "04"
     * exactly, so "2" would match neither.
     */
    private fun onTwoMonthClick(v: View) = setServiceCycle("02")

    private fun onFourMonthClick(v: View) = setServiceCycle("04")

    private fun fetchData() {
        val data = HashMap<String, String?>()
        data["saleSeCd"] = salesType
    }

    /**
     * Queries the models for one slot. COMBO5 sends the slot's item and order type codes. COMBO7
     * also fixes productTyCd to "03" for Model 2 and "04" for Model 3. Any other combo type sends
     * only the shared fields added below. The reply goes to getModelList with the same slot, and
     * the loading overlay is removed whether or not the reply passes validation.
     */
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
                // gives "04" and "04" gives "03". With no second product yet, or any other type,
                // no productTyCd filter is added.
                if( selectedSecondPrd?.productTyCd == "03" ){
                    condMap["productTyCd"] = "04"
                } else if( selectedSecondPrd?.productTyCd  == "04" ){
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
                condMap["productTyCd"] = "03"
            } else if ( type == ProductType.PROD3 ){
                condMap["itemTyCd"] = catItemTyCd3
                condMap["ordTyCd"] = catOrdTyCd3
                condMap["productTyCd"] = "04"
            }
        }

        // Sent with every model query, whatever the slot or combo type.
        condMap["pkgItemYn"] = "Y"
        condMap["saleSeCd"] = salesType
        condMap["custNo"] = custNo

        // Cleared before the request, so a reply that fails validation leaves the model lists
        // empty rather than holding the previous slot's models.
        allListModel.clear()
        filteredModels.clear()

        Define.addLoading(context, null)
        val cv = ConnectValue(context)
        cv.addConnectMapAll("cond", condMap)

        ApiSD(context).selectItemList(cv, object : ConnectPost(context){
            override fun completeSync(tag: String, result: StringBuffer) {
                val resJson = Define.validResultData(context, tag, result)
                if (resJson != null) {
                    getModelList(Define.jsonArrayToArrayList(resJson.optJSONArray("list")), type)
                }
                Define.removeLoading()
            }
        })
    }

    /**
     * Keeps one Product per pkgItemNm, in reply order, and skips rows missing any of the five
     * fields. The first complete row for a name wins: for rows A (name X), B (name X) and C (name
     * Y) the dialog lists A and C. Each Product's name is the pkgItemNm, not itemNm.
     */
    private fun getModelList(list: ArrayList<HashMap<String, String>>, type: ProductType){
        allListModel = list
        val map = HashMap<String, HashMap<String, String>>()

        for (hashmap in allListModel) {
            val productTyCd = hashmap["productTyCd"] // 상품분류코드
            val catTyNm = hashmap["itemTyNm"]          // 기종구분명
            val cmCd = hashmap["itemCd"]              // 상품코드
            val cmNm = hashmap["pkgItemNm"]                      // 상품명
            val shinePdYn = hashmap["fileUrl"]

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

        // PROD1 to PROD3 get the "Model 1" to "Model 3" titles; any other ProductType gets an
        // empty title.
        val prodTypeTitle = when(type){
            ProductType.PROD1 -> "Model 1"
            ProductType.PROD2 -> "Model 2"
            ProductType.PROD3 -> "Model 3"
            else -> {
                ""
            }
        }

        // Nothing is shown when the fragment has no context. The listener closure is built with
        // the slot and this fragment.
        context?.let {
            val dialog = DialogProductList(it, prodTypeTitle, filteredModels)

            dialog.listener = FragmentProdTripleAllDetailGetModelListClosure2x1(type, this@FragmentProdTripleAllDetail)
            dialog.show()
        }
    }

    /**
     * Sets selectedAgrPd from the shortest contract among allComboPromotions. The distinct agrPd
     * values are sorted numerically and the smallest is mapped: "5" to "60", "7" to "84". Any
     * other value, or no combos at all, leaves selectedAgrPd as it was. Example: agrPd 7, 5, 7
     * collapse to {5, 7} and sort to [5, 7], so selectedAgrPd becomes "60".
     */
    private fun resetContractPeriod() {
        // 중복을 방지하기 위해 HashSet 사용
        val uniquePromoList = HashSet<HashMap<String, String>>()

        for (promotion in allComboPromotions) {
            // 새로운 맵을 생성
            val newPromo = HashMap<String, String>()
            // Rows without agrPd are skipped. The value is stored under cmCd because that is the
            // key the comparator below reads.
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

    /**
     * Stores the cycle code, marks the matching month tile and redraws through setData. A code
     * other than "02" or "04" is still stored but leaves the tile selection unchanged.
     */
    private fun setServiceCycle(serviceCycle: String){

        selectedSvcCycle = serviceCycle

        if( serviceCycle == "02"){
            twoMonthServiceLayout.isSelected = true
            fourMonthServiceLayout.isSelected = false

        } else if ( serviceCycle == "04"){
            twoMonthServiceLayout.isSelected = false
            fourMonthServiceLayout.isSelected = true

        }

        setData()
    }

    /**
     * Stores the option code, marks the matching tile and redraws through setData. An unknown code
     * is stored but leaves the tiles as they were.
     */
    private fun setServiceOption(svcOpt: String){
        selectedSvcOption = svcOpt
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

        setData()
    }

    /**
     * Builds filteredProducts from a raw item list with at most one Product per itemNm. It then
     * splits them by typeName into the WPU, ACL, POE, DWA and WND groups, and by fixed item code
     * into wWhite, wBlack, dWhite and dBlack, which washer and dryer collect.
     */
    private fun setData(data: ArrayList<HashMap<String, String>>) {
        allList = data
        product1List.clear()
        product2List.clear()
        shine.clear()
        apu.clear()
        wpu.clear()
        wnd.clear()
        dwa.clear()
        comboShine.clear()
        filteredProducts.clear()
        // keyed by item name, so each name is taken only once
        val map = HashMap<String, HashMap<String, String>>()
        for (itemMap in allList) {
            val item = HashMap<String, String>()
            val typeName = itemMap["itemTyNm"]
            val code = itemMap["itemCd"]
            val name = itemMap["itemNm"]
            val fileUrl = itemMap["fileUrl"]
            val productTyCd = itemMap["productTyCd"]
            // A name is only claimed by a complete row. An incomplete first row with some name
            // does not block a later complete row with the same name.
            if (name != null && map[name] == null) {
                if (typeName == null || code == null || fileUrl == null || productTyCd == null) {
                    continue
                }
                item["itemCd"] = code
                item["itemNm"] = name
                item["itemTyNm"] = typeName
                item["fileUrl"] = fileUrl
                item["productTyCd"] = productTyCd
                map[name] = item
                val sortParam = Product(code, name, typeName, fileUrl, productTyCd)
                filteredProducts.add(sortParam)
            }
        }
        // Groups use the exact typeName; products of any other type remain only in
        // filteredProducts.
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

        // For COMBO5 and COMBO7 the default picker list is the WPU, ACL, POE and DWA products in
        // that order.
        if (typeCombo == "COMBO5" || typeCombo == "COMBO7") {
            productComboTripleSk.clear()
            productComboTripleSk.addAll(wpu)
            productComboTripleSk.addAll(apu)
            productComboTripleSk.addAll(shine)
            productComboTripleSk.addAll(dwa)
        }
    }

    /**
     * Starts over from slot 1. It clears every later selection and the option state, empties slots
     * 2 and 3 and disables them, and blanks all three images. It then offers the WM002 codes that
     * have refCd3 "Y", are not the current category2, and do not have refCd4 "2".
     */
    private fun tapCat1Button() {
        isProduct1 = false
        resetData()
        productModel1Btn.text = ""
        productModel2Btn.text = ""
        productModel3Btn.text = ""
        productCat1Btn.text = ""
        productCat2Btn.text = ""
        productCat3Btn.text = ""
        productCat2Btn.isEnabled = false
        productModel2Btn.isEnabled = false
        productCat3Btn.isEnabled = false
        productModel3Btn.isEnabled = false
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()

        Glide.with(context!!).load("").into(leftImageView)
        Glide.with(context!!).load("").into(centerImageView)
        Glide.with(context!!).load("").into(rightImageView)

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val productCat1 = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map)

        // Three separate passes remove entries. An entry failing any one of the three rules is
        // dropped, and the order of the passes does not change the result.
        val iterator = productCat1.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if ("Y" != item["refCd3"]) {
                iterator.remove()
            }
        }
        val iterator2 = productCat1.iterator()
        while (iterator2.hasNext()) {
            val item = iterator2.next()
            val cmCdNm = item["cmCdNm"]
            if (category2 == cmCdNm) {
                iterator2.remove()
            }
        }
        val iterator3 = productCat1.iterator()
        while (iterator3.hasNext()) {
            val item = iterator3.next()
            if ("2" == item["refCd4"]) {
                iterator3.remove()
            }
        }

        val tapCat1CodeDialog = FragmentProdTripleAllDetailTapCat1ButtonCodeDialogClosure(productCat1, this, context)
        tapCat1CodeDialog.showAsDropDown(productCat1Btn)
    }

    /**
     * Clears slot 2 onward but keeps slot 1, then builds slot 2's category list. For COMBO5 that
     * is the codes with refCd3 "Y" except category1; for COMBO7 only cmCd "1600"; for any other
     * combo type the whole WM002 list. Slot 3 stays disabled until a slot 2 model is tapped.
     */
    private fun tapCat2Button() {
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        productModel2Btn.text = ""
        productCat3Btn.text = ""
        productModel3Btn.text = ""
        productCat3Btn.isEnabled = false
        productModel3Btn.isEnabled = false

        Glide.with(context!!).load("").into(centerImageView)
        Glide.with(context!!).load("").into(rightImageView)

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val productCat2List = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map)


        // This iterator is shared by whichever branch runs; the COMBO5 branch takes a second
        // iterator for its second removal pass.
        val iterator = productCat2List.iterator()
        if (typeCombo == "COMBO5") {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ("Y" != item["refCd3"]) {
                    iterator.remove()
                }
            }
            val iterator2 = productCat2List.iterator()
            while (iterator2.hasNext()) {
                val item = iterator2.next()
                val cmCdNm = item["cmCdNm"]
                if (category1 == cmCdNm) {
                    iterator2.remove()
                }
            }
        } else if (typeCombo == "COMBO7") {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ("1600" != item["cmCd"]) {
                    iterator.remove()
                }
            }
        }
        FragmentProdTripleAllDetailTapCat2ButtonCodeDialogClosure(productCat2List, this, context).showAsDropDown(productCat2Btn)
    }

    /**
     * Builds slot 3's category list and clears the slot 3 model name and all option state; slots 1
     * and 2 keep their choices. COMBO5 starts from the refCd3 "Y" codes minus category1, COMBO7
     * keeps only cmCd "1600", and any other combo type gets the full list.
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

        if (typeCombo == "COMBO5") {
            while (iterator.hasNext()) {
                val individualItem = iterator.next()
                if ("Y" != individualItem["refCd3"]) {
                    // Keep only categories flagged with refCd3 = "Y"
                    iterator.remove()
                }
            }

            val iterator2 = cat3List.iterator()
            while (iterator2.hasNext()) {
                val catItem = iterator2.next()
                val cmCdNm = catItem["cmCdNm"]
                if (category1 == cmCdNm) {
                    iterator2.remove()
                }
            }

            // category2 is removed only when slot 2 is not WND. So WND can be chosen for both
            // slots 2 and 3, and openProductListDialog then offers slot 3 the codes that pair with
            // slot 2's model.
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
     * Drops all fetched promotion and gift data and the chosen package, and hides the detail
     * panel, so nothing from an earlier combo can be drawn or added to the cart. Button texts,
     * selectedSvcOption and rentalFee are left for the callers to reset.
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
     * Tapping model 1 again undoes everything after it. Slots 2 and 3 are blanked, slot 2 is
     * enabled and slot 3 disabled, and the images are cleared. Only COMBO5 and COMBO7 go on to
     * query slot 1's models.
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

        Glide.with(requireContext())
                .load("")
                .into(leftImageView)

        Glide.with(requireContext())
                .load("")
                .into(centerImageView)

        Glide.with(requireContext())
                .load("")
                .into(rightImageView)


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD1)
        }
    }

    /**
     * Keeps slot 1, blanks the slot 2 model and all of slot 3, and enables slot 3. It then redraws
     * the detail and, for COMBO5 or COMBO7, queries slot 2's models.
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

        Glide.with(requireContext())
                .load("")
                .into(centerImageView)

        Glide.with(requireContext())
                .load("")
                .into(rightImageView)

        // This runs after resetData has emptied allPromotions and allComboPromotions, so either
        // drawing path finds no package and blanks the fee, service and gift views. Slot 2 with
        // category WND takes the option-based path and sets productSKSMSG to "SMSG".
        if ("WND" != productCat2Btn.text) {
            if ("WND" != productCat3Btn.text) {
                setData()
            } else {
                productSKSMSG = "SMSG"
                setDataSmsg()
            }
        } else {
            productSKSMSG = "SMSG"
            setDataSmsg()
        }


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD2)
        }
    }

    /**
     * Clears the slot 3 model name and the option and price state, redraws the empty detail the
     * same way as tapProd2Button, then queries slot 3's models. For COMBO5 that query's product
     * type depends on slot 2's product.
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
                productSKSMSG = "SMSG"
                setDataSmsg()
            }
        } else {
            productSKSMSG = "SMSG"
            setDataSmsg()
        }


        if ("COMBO5" == typeCombo || "COMBO7" == typeCombo) {
            fetchModel(ProductType.PROD3)
        }
    }

    /**
     * Offers one entry per distinct prepay cycle in allComboPromotions; a missing or empty
     * prepayCycle becomes "NOT APPLICABLE" with an empty code. Identical entries collapse because
     * HashMap equality compares contents. Codes sort numerically with empty as 0, so cycles "",
     * "12" and "6" list as NOT APPLICABLE, 6, 12. Unlike the contract picker, this one opens even
     * when the list is empty.
     */
    private fun tapAdvancePaymentButton() {

        val advPaymentList = HashSet<HashMap<String, String>>()
        for (item in allComboPromotions) {
            val tempHashMap = HashMap<String, String>()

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

        val dialogSelectWhite = FragmentProdTripleAllDetailTapAdvancePaymentButtonCodeDialogClosure(arrayList, this@FragmentProdTripleAllDetail, activity)
        dialogSelectWhite.showAsDropDown(advancePaymentButton)

    }

    /**
     * Offers each distinct agrPd among the combos as "<n>-YEAR": agrPd values 7, 5 and 7 give
     * "5-YEAR" and "7-YEAR". It does nothing until combos are loaded.
     */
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

        val cmCdList = ArrayList(cmCdSet)
        //Sort by Ascending order
        cmCdList.sortWith(Comparator { item1, item2 ->
            val value1 = if (TextUtils.isEmpty(item1["cmCd"])) 0 else item1["cmCd"]!!.toInt()
            val value2 = if (TextUtils.isEmpty(item2["cmCd"])) 0 else item2["cmCd"]!!.toInt()
            when {
                value1 > value2 -> 1
                value1 < value2 -> -1
                else -> 0
            }
        })

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapContractPeriodCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(contractPeriodButton)
    }

    /**
     * Clears the option label, then offers the distinct cycles in allPromotions. Each label is the
     * upper-cased svcCycleNm and its code the svcCycle. The list comes straight from a HashSet and
     * is not sorted, so the entry order is not fixed.
     */
    private fun tapServiceCycle() {
        serviceOptionButton.text=""

        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()

        for (item in allPromotions) {
            // equals(null) on the looked-up value is true when svcOption is absent or null, so
            // only cycle-only promotions are offered; rows without svcCycleNm are then skipped.
            if (item["svcOption"].equals(null)) {
                val serviceModel = HashMap<String, String>()
                val svcCycleBD = item["svcCycleNm"] ?: continue

                serviceModel["cmCdNm"] = svcCycleBD.uppercase(Locale.ROOT)
                serviceModel["cmCd"] = item["svcCycle"].toString()

                cmCdSet.add(serviceModel)
            }
        }

        val cmCdList = ArrayList(cmCdSet)

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapServiceCycleCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(serviceCycleButton)
    }

    /**
     * Resets the option choice, both combined package lists and rentalFee before the empty check,
     * so a tap always discards the previous option, even when no promotions are loaded. It then
     * offers each distinct svcOption from rows that also carry a svcCycleNm, unsorted.
     */
    private fun tapServiceOption() {

        allServiceOption.clear()
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        serviceOptionButton.text=""
        selectedSvcOption = ""
        rentalFee = 0.0f

        for (items in allServiceCycle){

        }

        if (allPromotions.isEmpty()) return

        val cmCdSet = HashSet<HashMap<String, String>>()

        for (item in allPromotions) {
            if (item["svcCycleNm"] == null) continue
            val newItem = HashMap<String, String>()
            val svcOption = item["svcOption"] ?: continue

            newItem["cmCdNm"] = svcOption
            newItem["cmCd"] = item["svcOption"].toString()

            cmCdSet.add(newItem)
        }

        val cmCdList = ArrayList(cmCdSet)

        val dialog: DialogSelectWhite = FragmentProdTripleAllDetailTapServiceOptionCodeDialogClosure(cmCdList, this@FragmentProdTripleAllDetail, activity)
        dialog.showAsDropDown(serviceOptionButton)
    }

    /**
     * Fills productComboTripleSk for one slot and shows it in DialogProductList. For COMBO5, slots
     * 1 and 2 get the products whose typeName equals that slot's category. Slot 3 does the same
     * unless slots 2 and 3 are both WND. For COMBO7, slot 1 follows category1, slot 2 gets codes
     * IA1600000036 and IA1600000037, and slot 3 gets IA1600000038 and IA1600000039. Any other
     * combo type shows the list as it stands.
     */
    private fun openProductListDialog(type: ProductType) {
        val typeNm = ""
        if ("COMBO5"==typeCombo){
            if (type == ProductType.PROD1){
                val productCat1 = filteredProducts.filter {
                    it.typeName == category1
                }
                productComboTripleSk = ArrayList(productCat1)
            }else if (type == ProductType.PROD2){
                val productCat2 = filteredProducts.filter {
                    it.typeName == category2
                }
                productComboTripleSk = ArrayList(productCat2)
            }else if (type == ProductType.PROD3){
                // When slots 2 and 3 are both WND, slot 2 holding IA1600000036 or IA1600000037
                // gives slot 3 IA1600000038 and IA1600000039. Any other slot 2 code, or no slot 2
                // product (code taken as empty), gives slot 3 IA1600000036 and IA1600000037.
                productComboTripleSk.clear()
                if (productCat3Btn.text=="WND"){
                    if (productCat2Btn.text=="WND"){

                        val prd2Code = selectedSecondPrd?.code ?: ""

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

        // typeNm is the empty string, so any ProductType other than PROD1 to PROD3 opens the
        // dialog with no title.
        val typeNamePrd = if (type == ProductType.PROD1){
            "Model 1"
        }else if (type == ProductType.PROD2){
            "Model 2"
        }else if (type == ProductType.PROD3){
            "Model 3"
        }else{
            typeNm
        }

        context?.let {
            val productListDialog = DialogProductList(it, typeNamePrd, productComboTripleSk)
            productListDialog.listener = FragmentProdTripleAllDetailOpenProductListDialogClosure14x1(type,this@FragmentProdTripleAllDetail)
            productListDialog.show()
        }
    }

    //endregion

    fun updateComboData() {
        // Copies the selected products into the model buttons and images. Once all three slots
        // hold a product, it asks for the combo detail. fetchComboDetail sends the model button
        // texts, so those texts must be set first, as they are here.
        selectedFirstPrd?.let {
            productModel1Btn.text = it.name

            Glide.with(requireContext())
                    .load(it.imageUrl)
                    .into(leftImageView)
        }

        selectedSecondPrd?.let {
            if (productCat2Btn.text == "") {
                productModel2Btn.text = "" // need to clear model selected due to before selected category
                Glide.with(requireContext())
                        .load("")
                        .into(centerImageView)
            } else {
                productModel2Btn.text = it.name

                Glide.with(requireContext())
                        .load(it.imageUrl)
                        .into(centerImageView)
            }
        }

        selectedThirdPrd?.let {
            if (productCat3Btn.text == "") {
                productModel3Btn.text = "" // need to clear model selected due to before selected category
                Glide.with(requireContext())
                        .load("")
                        .into(rightImageView)
            } else {
                productModel3Btn.text = it.name

                Glide.with(requireContext())
                        .load(it.imageUrl)
                        .into(rightImageView)
            }
        }

        val firstPrd = selectedFirstPrd
        val secondPrd = selectedSecondPrd
        val thirdPrd = selectedThirdPrd

        // The combo detail is requested only when all three slots hold a product; with any slot
        // empty the detail panel is left as it was.
        if (firstPrd != null && secondPrd != null && thirdPrd != null) {

            val selectedPrdCmb1: ArrayList<HashMap<String, String>> = ArrayList()
            val selectedPrdCmb2: ArrayList<HashMap<String, String>> = ArrayList()
            val selectedPrdCmb3: ArrayList<HashMap<String, String>> = ArrayList()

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
     * Returns each value that occurs more than once, found by grouping (value, index) pairs by
     * value. For example, ["a", "b", "a", "c", "c"] gives {"a", "c"}, and an empty list gives an
     * empty set. mutableMapOf keeps insertion order, so the result follows each value's first
     * occurrence.
     */
    fun findAllDuplicates(array: ArrayList<String>): Set<String> {
        val valueToIndexPairs = array.withIndex().map { (index, value) -> value to index }
        val valueToIndexPairsMap = mutableMapOf<String, MutableList<Pair<String, Int>>>()
        valueToIndexPairs.forEach { pair ->
            valueToIndexPairsMap.computeIfAbsent(pair.first) { mutableListOf() }.add(pair)
        }
        return valueToIndexPairsMap.filterValues { it.size > 1 }.keys
    }

    /**
     * Shows the detail panel and posts the three model names, the model count and the customer
     * number and type to selectComboInfo. On a valid reply it adds the returned combos, records
     * the first combo's pkgPlcNm and sorts the combos by prepay cycle, then moves on to the price
     * query.
     */
    private fun fetchComboDetail() {
        detailLayout.visibility = View.VISIBLE

        val bodyConnectObj: HashMap<String, String> = HashMap()

        bodyConnectObj["modelCount"] = "3"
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
                Define.validResultData(this@FragmentProdTripleAllDetail.context, tag, result)?.let { resultData ->

                    val gson = Gson()

                    val getType = FragmentProdTripleAllDetailFetchComboDetailCompleteSyncTypeClosure1x1().type

                    val promotionArray = resultData.optJSONArray("combo")
                    // Results are appended, not replaced, so each call to fetchComboDetail adds
                    // the new combos to those already held; an absent "combo" array adds nothing.
                    if (promotionArray != null) {
                        allComboPromotions.addAll(gson.fromJson(promotionArray.toString(), getType))
                    }

                    if (allComboPromotions.size > 0) {
                        // Read before sorting, so the name comes from the first combo held in
                        // reply order, including entries kept from an earlier call.
                        mPkgPlcNm = allComboPromotions[0]["pkgPlcNm"].toString()
                        // Sort ascending by prepay cycle, an empty cycle counts as 0
                        Collections.sort(allComboPromotions) { hashMap1, hashMap2 ->
                            val prepayCycle1 = if (TextUtils.isEmpty(hashMap1["prepayCycle"])) 0 else hashMap1["prepayCycle"]!!.toInt()
                            val prepayCycle2 = if (TextUtils.isEmpty(hashMap2["prepayCycle"])) 0 else hashMap2["prepayCycle"]!!.toInt()
                            when {
                                prepayCycle1 > prepayCycle2 -> 1
                                prepayCycle1 < prepayCycle2 -> -1
                                else -> 0
                            }
                        }
                    }
                }

                // This call sits outside the let, so the price request is made whether or not the
                // combo reply passed validation; in that case it sends the name kept from before,
                // empty at first. fetchPriceDetail adds its own loading overlay before this one is
                // removed.
                fetchPriceDetail(mPkgPlcNm)

                Define.removeLoading()
            }
        })
    }

    /**
     * Requests price plans for the package name, with the order type fixed to "5" and the customer
     * type. On a valid reply, allPromotions is replaced by "list" and allGifts is refilled from
     * "prsntPrmtItemList". A missing "list" keeps the old promotions, while a missing gift array
     * leaves allGifts empty. It then resets the advance payment and picks the shortest contract;
     * redrawing waits for the next setServiceCycle or setServiceOption.
     */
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

                    if (allGifts.size > 0) {
                        allGifts.clear()
                    }

                    if (promotionArray != null) {
                        allPromotions = gson.fromJson(promotionArray.toString(), getType)
                    }
                    if (giftArray != null) {
                        allGifts.addAll(gson.fromJson(giftArray.toString(), getType))
                    }

                    initAdvPaymentBtn()
                    resetContractPeriod()
                }

                Define.removeLoading()
            }
        })
    }

    /**
     * Links selectedItem to its gifts in two steps. Each promotion with the same pkgPlcNo gives
     * its prcPlcNo, and each gift carrying that prcPlcNo is added. If two promotions share both
     * numbers, the gift is added twice. With no gifts or no package number the list stays empty.
     */
    private fun setPromotionGift() {
        selectedGiftItems.clear()

        if (allGifts.size > 0) {
            val selectedPkgPlcNo = selectedItem["pkgPlcNo"]

            if (!TextUtils.isEmpty(selectedPkgPlcNo)) {
                for (promo in allPromotions) {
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

    /**
     * The empty tag matches promotions whose prepayCycle is missing or empty in both render
     * filters. The "NOT APPLICABLE" text sends pricing to setPrice or setPriceDC instead of the
     * advance payment path.
     */
    private fun initAdvPaymentBtn() {
        val notApplicableItem = getNotApplicableText()

        advancePaymentButton.text = notApplicableItem["cmCdNm"] ?: ""
        advancePaymentButton.tag = notApplicableItem["cmCd"] ?: ""
    }

    // Fills the combo and promotion detail views from the selected products and
    // promotion data, and clears them when no package matches.
    fun setData() {
        // Example: selectedAgrPd "84" shows "7-YEAR" on the button and "7 + 0" in smContractTv;
        // "60" or any unknown value shows 5.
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

        // Distinct package numbers in filter order. Only the first is used, so when several
        // packages match, the one met first in allPromotions is shown.
        val listProd = mutableListOf<String>()
        for (i in listPackage) {
            if (!listProd.contains(i["pkgPlcNo"])) {
                i["pkgPlcNo"]?.let { listProd.add(it) }
            }
        }


        //Get Promotion
        if (listProd.isNotEmpty()) {
            val prodPkgNo = listProd.first()
            // The shown row is taken from the combo list, not the price list: it is the first
            // combo entry carrying that package number.
            val listItem = allComboPromotions.filter {
                (it["pkgPlcNo"] ?: "") == prodPkgNo
            }
            if (listItem.isNotEmpty()) {
                selectedItem = HashMap(listItem.first())
            }
        } else {
            selectedItem.clear()
        }

        if (selectedItem.isNotEmpty()) {//Render to View
            val currentContractNumber = selectedItem["agrPd"]

            if (!TextUtils.isEmpty(selectedItem["bassRentFee"])) {
                salePrice = selectedItem["bassRentFee"]!!.toFloat()
            }

            if (!TextUtils.isEmpty(selectedItem["rentFee"])) {
                price = selectedItem["rentFee"]!!.toFloat()
            }
            //Get mother promotion info
            val prepayCycle = selectedItem["prepayCycleNm"]

            serviceCycleItem.clear()
            serviceCycleMon.clear()

            // Each selected slot adds its name and one label. COMBO3 labels by option: LITE "--",
            // BASIC "18M REGULAR", anything else "6M REGULAR". Other combo types label by cycle
            // "02" or "04". Slot 2 with code IA1200000027 or IA1200000026 shows "4M CONTACTLESS"
            // for cycle "04".
            if (selectedFirstPrd != null) {
                serviceCycleItem.add(selectedFirstPrd!!.name.uppercase(Locale.ROOT))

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

                // A slot 3 category of "DNW" takes its label from the service option button text;
                // other categories use the cycle label.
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
            smContractTv.text = "$currentContractPrd + 0"

            feeTv.text = "RM${selectedItem["rentFee"]}/month"
            cycleTv.text = "(Service Cycle: every ${selectedItem["svcCycleNm"]})"
            detailFeeTv.text = "RM${selectedItem["rentFee"]}/month"
            freeTrialTv.text = "1 MONTH"
            uponConfirmationTv.text = selectedItem["svcPdNm"]
            uponSubTv.text = "└ ${selectedItem["tmeDcNm"]}"

            setPriceValue()
            nextButton.isEnabled = true

            // service list
            layoutServiceList.removeAllViews()
            // Subtracting size from indices removes a value that is never an index, so every row
            // index is visited. Row y pairs serviceCycleItem[y] with serviceCycleMon[y].
            for (y in serviceCycleItem.indices - serviceCycleItem.size) {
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
            // Only the first gift row gets the FREE GIFT label and icon; the later rows leave both
            // as inflated from the row layout.
            for (i in selectedGiftItems.indices) {
                val view = LayoutInflater.from(context).inflate(R.layout.row_gift_combo, null)

                giftLabelTv = view.findViewById(R.id.giftLabelTv) as TextView
                giftItemTv = view.findViewById(R.id.giftItemTv) as TextView

                giftImg = view.findViewById(R.id.giftImg) as ImageView

                if (i == 0) {
                    giftLabelTv.text = "FREE GIFT"
                    giftImg.visibility = View.VISIBLE
                    giftLabelTv.visibility = View.VISIBLE
                }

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
            // With no package, the detail panel stays visible once a slot 3 model name is shown,
            // so an empty summary appears; before that it is hidden.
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

    // Fills the order detail views from the selected products and the matching promotions,
    // or clears them when no combination matches.
    internal fun setDataSmsg() {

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

        // SK path: packages matching the months, cycle and advance payment tag go to
        // allServiceCycle. When no option label has been chosen, emptyDetail blanks the summary.
        // This path picks no package and draws no fees.
        if (productSKSMSG == "SK") {
            allServiceCycle = ArrayList(allPromotions.filter { promotion ->
                promotion["agrPd"] == selectedAgrPd && promotion["svcCycle"] == selectedSvcCycle && promotion["prepayCycle"].orEmpty()  == advancePaymentTag
            })

            allServiceCycle.forEach {
            }


            if (serviceOptionButton.text == "") {
                emptyDetail()
            }

        } else if (productSKSMSG == "SMSG") {
            // SMSG path: when slot 2 or 3 is WND, allServiceOption is replaced by the promotions
            // matching months, option and advance payment tag; otherwise it keeps its current
            // contents.
            when {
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

            // The intersection is turned into text by stripping brackets and commas. One shared
            // number "P1" prints as "[P1]" and becomes "P1". Two shared numbers become "P1 P2",
            // which a single pkgPlcNo can only equal if it is that exact text.
            val stringValueSChArray = pkgPlcNoListC.intersect(pkgPlcNoListO)
                .toString().replace(",", "").replace("[", "").replace("]", "").trim()

            allDoubleCombo.addAll(allServiceCycle)
            allDoubleCombo.addAll(allServiceOption)

            val commonElements = ArrayList<String>()
            // allFinalDoubleCombo gets every cycle and option entry with that package number. For
            // cycle rentFee 80 and option rentFee 40 it holds both rows, and setPriceDC later
            // shows "RM 120".
            for (serviceCyclePlcNo in allDoubleCombo.indices) {
                if (allDoubleCombo[serviceCyclePlcNo]["pkgPlcNo"] == stringValueSChArray) {
                    allFinalDoubleCombo.add(allDoubleCombo[serviceCyclePlcNo])
                }
            }

            allServiceCycle.forEach {
            }

            allServiceOption.forEach {
            }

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


            // selectedItem becomes the first allDoubleCombo entry with the shared number. Cycle
            // entries were added before option entries, so a cycle row is chosen when both exist.
            if (commonElements.isNotEmpty()) {
                val stringValueSch = commonElements.first()
                for (comboCyAndSc in allDoubleCombo) {
                    val elementCyAndSc = comboCyAndSc["pkgPlcNo"] ?: ""
                    if (elementCyAndSc == stringValueSch) {
                        selectedItem = HashMap(comboCyAndSc)
                        break
                    }
                }
            } else {
                selectedItem.clear()
            }


            allServiceCycle.forEach {
            }

            allServiceOption.forEach {
            }

            if (selectedItem.size > 0) {
                commonElement = selectedItem["agrPd"].toString()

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

                if (selectedFirstPrd != null) {
                    serviceCycleItem.add(selectedFirstPrd?.name!!.uppercase())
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
                // Slot 2 with category WND shows the option button's text; any other category
                // shows the cycle label, or "--" when the cycle is neither "02" nor "04".
                if (selectedSecondPrd != null) {
                    serviceCycleItem.add(selectedSecondPrd?.name!!.uppercase())
                    if (productCat2Btn.text == "WND")
                        serviceCycleMon.add(serviceOptionButton.text.toString())
                    else if (selectedSvcCycle == "02") {
                        serviceCycleMon.add("2M REGULAR")
                    } else if (selectedSvcCycle == "04") {
                        serviceCycleMon.add("4M REGULAR")
                    } else {
                        serviceCycleMon.add("--")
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
                        } else {
                            serviceCycleMon.add("--")
                        }
                    }
                }

                allServiceCycle.forEach {
                }
                allServiceOption.forEach {
                }

                smPriceTitleTv.text = "RENTAL FEE"
                smContractTitleTv.text = "CONTRACT TERM"

                smContractTv.text = "$contractTvTerms + 0"
                feeTv.text = "RM" + selectedItem["rentFee"] + "/month"
                cycleTv.text = "(Service Cycle: every " + selectedItem["svcCycleNm"] + ")"
                detailFeeTv.text = "RM" + selectedItem["rentFee"] + "/month"

                freeTrialTv.text = "1 MONTH"

                uponConfirmationTv.text = selectedItem["svcPdNm"]
                uponSubTv.text = "└ " + selectedItem["tmeDcNm"]
                // Uses the summed rentFee of the combined rows when no advance payment is chosen,
                // and the selected row's prepay figures otherwise.
                setPriceDCValue()
                nextButton.isEnabled = true

                layoutServiceList.removeAllViews()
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
                    // branches add "--" when the cycle is neither "02" nor "04" and the
                    // category is not "WND".
                    giftItemTv.text = serviceCycleMon[i]
                    layoutServiceList.addView(prodItem)

                }

                layoutGiftList.removeAllViews()
                setPromotionGift()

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
                    giftItemTv.text = selectedGiftItems[productGftItem]["itemNm"]!!
                        .uppercase()

                    layoutGiftList.addView(prodItem)
                    isGift = false
                }

                // The order detail is shown only here; the empty branch below and emptyDetail hide
                // it.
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

    /**
     * Blanks the values but keeps both titles and the detail panel visible, hides the order detail
     * and disables Next. An incomplete choice therefore shows an empty summary rather than figures
     * from an earlier one.
     */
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
        orderDetailLayout.visibility = View.GONE

        smContractTv.text = ""
    }

    /**
     * The advance payment label decides the pricing: the "NOT APPLICABLE" text sums the combined
     * rows, and any other label reads the prepay fields of selectedItem.
     */
    private fun setPriceDCValue() {
        val advancePaymentLb = advancePaymentButton.text.toString()
        if (advancePaymentLb == "NOT APPLICABLE") {
            setPriceDC()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    /**
     * Adds each combined row's rentFee to rentalFee and shows the total in both price views. The
     * format keeps at most two decimals and drops trailing zeros: 120.0 gives "RM 120", 1234.5
     * gives "RM 1,234.5".
     */
    private fun setPriceDC() {

        for (doubleCombo in allFinalDoubleCombo) {
            val rt = doubleCombo["rentFee"]
            val rentFee = if (rt == null) "" else rt
            rentalFee += java.lang.Float.parseFloat(rentFee)
        }


        smServiceTv.visibility = View.GONE
        smPriceTv.text = df.format(rentalFee.toDouble())
        totalPriceTv.text = df.format(rentalFee.toDouble())
    }

    /**
     * Same label rule as setPriceDCValue, but the plain branch shows only selectedItem's rent fee
     * instead of a sum.
     */
    private fun setPriceValue() {
        val advancePaymentLb = advancePaymentButton.text.toString()
        if (advancePaymentLb == "NOT APPLICABLE") {
            setPrice()
        } else {
            setPriceWithAdvancePayment()
        }
    }

    /**
     * Writes price, the selected row's rentFee, into both the rental and total views; for example
     * 89.9 shows as "RM 89.9".
     */
    private fun setPrice() {
        val upfrontFee = salePrice
        val nextPaymentFee = price

        val cloudPriceRt = selectedItem["discRt"]
        val cloudPrice = java.lang.Float.parseFloat(cloudPriceRt!!)

        smServiceTv.visibility = View.GONE

        smPriceTv.text = df.format(price.toDouble())
        totalPriceTv.text = df.format(nextPaymentFee.toDouble())

    }

    /**
     * With a package selected, price becomes prepayFee and salePrice becomes prepayDcrtBf. price
     * then fills both the rental and total views.
     */
    private fun setPriceWithAdvancePayment() {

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

    /**
     * Passes back navigation to the parent only when it is a DialogProdSelect; under any other
     * parent the tap does nothing.
     */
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

    /**
     * With no promotions it only shows an alert. Otherwise every promotion sharing selectedItem's
     * pkgPlcNo becomes a cart row, and the rows go to the parent DialogProdSelect together with
     * selectedGiftItems.
     */
    private fun tapNextButton() {

        if (allPromotions.isEmpty()) {
            DialogMessage(context).simpleAlert("====== NO DATA ======")
        } else {

            val cartList = ArrayList<HashMap<String, String>>()

            val size3 = allPromotions.size
            for (i3 in 0 until size3) {


                // The matching maps in allPromotions are filled in place and added as they are, so
                // the cart rows and allPromotions share the same objects. When selectedItem has no
                // package number nothing is added, and saveComplete still receives an empty cart.
                var itemFtDiscDc1PkgPlcNo = selectedItem["pkgPlcNo"]

                val objProdMap = allPromotions[i3]
                val comboCloud = objProdMap["pkgPlcNo"]



                if (!TextUtils.isEmpty(itemFtDiscDc1PkgPlcNo)) {
                    if (itemFtDiscDc1PkgPlcNo == comboCloud) {


                        val giftProdCode = objProdMap["prcPlcNo"]
                        objProdMap["ordQy"] = "1"
                        objProdMap["ordFee"] = calculate(objProdMap)
                        objProdMap["evidReqYn"] = "N"
                        objProdMap["cartItemNm"] = objProdMap["itemNm"] ?: ""
                        objProdMap["cartCategory"] = objProdMap["itemTyNm"] ?: ""
                        objProdMap["cartSalesType"] = objProdMap["saleSeNm"] ?: ""
                        // The term is the contract months divided by 12: "60" gives "5Y FREE
                        // SERVICE" and "84" gives "7Y FREE SERVICE".
                        objProdMap["cartTerm"] = (Integer.parseInt(selectedAgrPd) / 12).toString() + "Y" + " FREE SERVICE"
                        objProdMap["cartPromotion"] = ""
                        // giftId is prcPlcNo from its seventh character on. The same cut is
                        // written below to each selected gift with that prcPlcNo, so a cart row
                        // and its gifts carry the same id.
                        objProdMap["giftId"] = giftProdCode!!.substring(6)

                        cartList.add(objProdMap)


                        for (giftProdMap in selectedGiftItems) {
                            // tmpQy is the gift's itemQy times the one ordered unit, so itemQy "2"
                            // gives "2".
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

    /**
     * Sums the registration, installation, sale, prepay and rent fees, counting absent keys as 0,
     * and formats the result with two decimals. Example: regfee 100 and rentFee 50 give "150.00".
     * Add prepayFee 300 and the rent fee is dropped, so the result is "400.00".
     */
    private fun calculate(objProdMap: HashMap<String, String>): String {
        val bf = getFloat(objProdMap, "regfee")
        val us = getFloat(objProdMap, "istct")
        val inst = getFloat(objProdMap, "saleFee")
        var devFee = getFloat(objProdMap, "rentFee")
        val upFrontFee = getFloat(objProdMap, "prepayFee")
        // rent fee is not charged when there is an upfront payment
        if (upFrontFee > 0) {
            devFee = 0f
        }

        val upfront = bf + us + inst + upFrontFee + devFee
        val itemQy = 1
        val totalNB = upfront * itemQy

        val resultStr = String.format("%.2f", totalNB)

        return resultStr

    }

    /**
     * An absent key counts as "0"; a value that is present is parsed as it stands.
     */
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

    /**
     * fetchModel, getModelList and openProductListDialog act only on PROD1 to PROD3. Any other
     * value sends no slot-specific condition, leaves the product list as it is and gets an empty
     * dialog title.
     */
    enum class ProductType {
        PROD1,
        PROD2,
        PROD3,
        SHINE,
        COMBOWA,
        WASHER,
        DRYER
    }

    override fun getXmlLayout(): Int {
        return R.layout.fragment_prod_triple_all_detail
    }
}
