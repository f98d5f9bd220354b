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

/**
 * The package passed in is copied into typeCombo when the object is constructed. Nothing is read
 * from it here; it is only kept for later use.
 */
class FragmentProdTripleAllDetail(ordPackage: String) : FragmentBase() {

    /**
     * This starts at 0, so no extra period is added unless it is changed.
     */
    private var addExtraPeriod = 0
    /**
     * This view is lateinit rather than nullable. Reading it before it has been assigned throws
     * UninitializedPropertyAccessException instead of yielding null.
     */
    lateinit var advancePaymentButton: Button
    private var backButton: Button? = null
    private var centerImageView: SquareImageView? = null
    private var comboNameTextView: TextView? = null
    lateinit var contractPeriodButton: Button
    private var cycleTv: TextView? = null
    private var detailFeeTv: TextView? = null
    private var detailLayout: LinearLayout? = null
    private var feeTv: TextView? = null
    private var fourMonthServiceLayout: LinearLayout? = null
    private var fourMonthServiceTextView: TextView? = null
    private var freeTrialTv: TextView? = null
    private var giftImg: ImageView? = null
    private var giftItemTv: TextView? = null
    private var giftLabelTv: TextView? = null
    /**
     * All three start false, meaning no product slot is flagged until code sets one.
     */
    var isProduct1 = false
    var isProduct2 = false
    var isProduct3 = false
    private var layoutCategoryProduct: LinearLayout? = null
    private var layoutGiftList: LinearLayout? = null
    private var layoutOptionBasic: LinearLayout? = null
    private var layoutOptionLite: LinearLayout? = null
    private var layoutOptionSpecial: LinearLayout? = null
    private var layoutServiceCycle: LinearLayout? = null
    private var layoutServiceList: LinearLayout? = null
    lateinit var layoutServiceOption: LinearLayout
    lateinit var leftImageView: SquareImageView
    private var nextButton: Button? = null
    private var orderDetailLayout: ConstraintLayout? = null
    /**
     * These three amounts start at 0f and are held as Float. A Float carries only about seven
     * significant digits.
     */
    private var price = 0f
    lateinit var productCat1Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productCat3Btn: Button
    lateinit var productModel1Btn: Button
    lateinit var productModel2Btn: Button
    lateinit var productModel3Btn: Button
    private var rentalFee = 0f
    private var rentalFeeTitleTv: TextView? = null
    private var requiredTv: TextView? = null
    private var rightImageView: SquareImageView? = null
    private var salePrice = 0f
    /**
     * Each stays null until a product is picked, so every read has to handle the unselected case.
     */
    var selectedFirstPrd: Product? = null
    var selectedSecondPrd: Product? = null
    var selectedThirdPrd: Product? = null
    lateinit var serviceCycleButton: Button
    lateinit var serviceOptionButton: Button
    private var smContractTitleTv: TextView? = null
    private var smContractTv: TextView? = null
    private var smGiftTitleTv: TextView? = null
    private var smPriceTitleTv: TextView? = null
    private var smPriceTv: TextView? = null
    private var smServiceTv: TextView? = null
    private var totalPriceTv: TextView? = null
    private var twoMonthServiceLayout: LinearLayout? = null
    private var twoMonthServiceTextView: TextView? = null
    private var uponConfirmationTv: TextView? = null
    private var uponSubTv: TextView? = null
    private var mPkgPlcNm = ""
    private var serviceCycleItem: ArrayList<String> = ArrayList()
    private var serviceCycleMon: ArrayList<String> = ArrayList()
    /**
     * Both flags start true rather than false. Any check on them passes until something explicitly
     * turns them off.
     */
    private var isServiceCycle = true
    private var isGift = true

    /**
     * This is a var, so it can be reassigned after construction. Code that needs the value
     * originally passed in cannot assume this field still holds it.
     */
    private var typeCombo: String = ordPackage
    private var ordTyCd = ""
    private var custNo = ""
    private var custTyCd = ""
    private var salesType = ""
    private var allList: ArrayList<HashMap<String, String>> = ArrayList()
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
     * These lists are vals, so the reference is fixed for the fragment's lifetime. To change them,
     * clear and refill them in place. Anything holding a reference to one sees those updates.
     */
    val filteredProducts = kotlin.collections.ArrayList<Product>()
    val filteredModels = kotlin.collections.ArrayList<Product>()
    private val comboShine = kotlin.collections.ArrayList<Product>()

    private var apu : ArrayList<Product> = ArrayList()
    private var wpu : ArrayList<Product> = ArrayList()

    private var wnd : ArrayList<Product> = ArrayList()
    private var dwa : ArrayList<Product> = ArrayList()

    private var productCombo2 : ArrayList<Product> = ArrayList()
    private var productComboTripleSk : ArrayList<Product> = ArrayList()
    var productSKSMSG = ""
    private var allServiceCycle: ArrayList<HashMap<String, String>> = ArrayList()
    private var allServiceOption: ArrayList<HashMap<String, String>> = ArrayList()
    private var allDoubleCombo: ArrayList<HashMap<String, String>> = ArrayList()
    private var allFinalDoubleCombo: ArrayList<HashMap<String, String>> = ArrayList()
    private var washer : ArrayList<Product> = ArrayList()
    private var wWhite : ArrayList<Product> = ArrayList()
    private var wBlack : ArrayList<Product> = ArrayList()
    private var dryer : ArrayList<Product> = ArrayList()
    private var dWhite : ArrayList<Product> = ArrayList()
    private var dBlack : ArrayList<Product> = ArrayList()
    private var shine : ArrayList<Product> = ArrayList()
    private var selectedItem: HashMap<String, String> = HashMap()
    /**
     * Like the other val lists, this one can only be emptied and refilled, never replaced.
     */
    private val selectedGiftItems: ArrayList<HashMap<String, String>> = ArrayList()
    private var allComboPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private var allPromotions: ArrayList<HashMap<String, String>> = ArrayList()
    private val allGifts: ArrayList<HashMap<String, String>> = ArrayList()

    // Formats amounts as Malaysian ringgit
    private val df = DecimalFormat("RM #,###.##")
    /**
     * These start with fixed defaults and stay that way until something assigns them.
     * selectedSvcCycle starts empty, unlike the other two.
     */
    var selectedAgrPd = "60"
    var selectedSvcCycle = ""
    var selectedSvcOption = "LITE"


    /**
     * Each value falls back to an empty string when the key is missing. If no arguments were
     * supplied at all, the whole block is skipped and all four fields keep their empty defaults.
     */
    override fun initData() {
        arguments?.let {
            ordTyCd = it.getString("ordTyCd", "")
            custNo = it.getString("custNo", "")
            custTyCd = it.getString("custTyCd", "")
            salesType = it.getString("salesType", "")
        }

    }

}
