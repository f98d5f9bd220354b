package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView

/**
 * Product-combo detail screen. Its option groups (category, model, service tier, summary tabs)
 * each behave as single-choice groups by toggling isSelected on their members.
 */
class FragmentProdTripleAllDetail : FragmentBase() {

    private lateinit var orderDetailLayout: ConstraintLayout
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

    private lateinit var twoMonthServiceTextView: TextView
    private lateinit var twoMonthServiceLayout: LinearLayout
    private lateinit var fourMonthServiceTextView: TextView
    private lateinit var fourMonthServiceLayout: LinearLayout

    private lateinit var backButton: Button
    private lateinit var nextButton: Button
    private lateinit var detailLayout: LinearLayout
    private lateinit var centerImageView: SquareImageView
    /**
     * This field is public and is not set until initView runs.
     */
    lateinit var leftImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView
    private lateinit var layoutServiceCycle: LinearLayout
    /**
     * This field is public and is only valid after initView has run.
     */
    lateinit var layoutServiceOption: LinearLayout
    private lateinit var layoutOptionLite: LinearLayout
    private lateinit var layoutOptionBasic: LinearLayout
    private lateinit var layoutOptionSpecial: LinearLayout
    private lateinit var layoutCategoryProduct: LinearLayout
    private lateinit var layoutGiftList: LinearLayout
    private lateinit var layoutServiceList: LinearLayout
    private lateinit var comboNameTextView: TextView

    // Pilihan Utama
    lateinit var productCat1Btn: Button
    lateinit var productCat2Btn: Button
    lateinit var productCat3Btn: Button
    // Pilih Model
    lateinit var productModel1Btn: Button
    lateinit var productModel2Btn: Button
    lateinit var productModel3Btn: Button
    lateinit var serviceCycleButton: Button
    lateinit var serviceOptionButton: Button
    lateinit var contractPeriodButton: Button
    lateinit var advancePaymentButton: Button

    /**
     * Listeners set here may refer to views that are found further down this method. That works
     * because a click can only arrive after initView has returned, when every lateinit field is
     * assigned. Reading one of these fields before initView runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(view: View) {
        layoutServiceCycle = view.findViewById(R.id.layout_service_cycle_combo)
        layoutServiceOption = view.findViewById(R.id.layout_service_option_combo)
        layoutOptionLite = view.findViewById(R.id.layout_option_lite_combo)
        // Lite is the default tier. This matches the visibility set after the three listeners:
        // cycle shown, option list hidden.
        layoutOptionLite.isSelected = true
        layoutOptionBasic = view.findViewById(R.id.layout_option_basic_combo)
        layoutOptionSpecial = view.findViewById(R.id.layout_option_special_combo)
        layoutOptionLite.setOnClickListener {
            layoutOptionLite.isSelected = true
            layoutOptionBasic.isSelected = false
            layoutOptionSpecial.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            // The layoutParams height is in raw pixels, so the on-screen size of 600 changes with
            // screen density. requestLayout is needed for a changed height to be measured again.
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

            // Special is the only tier that swaps the service-cycle section for the service-option
            // section. Both sections are never visible at once.
            layoutServiceCycle.visibility = View.GONE
            layoutServiceOption.visibility = View.VISIBLE

            it.layoutParams.height = 600
            layoutOptionSpecial.requestLayout()

            it.layoutParams.height = 600
            layoutOptionLite.requestLayout()

            it.layoutParams.height = 600
            layoutOptionBasic.requestLayout()
        }
        // This is the starting state before any tier is tapped. It has to agree with Lite being
        // preselected above.
        layoutServiceCycle.visibility = View.VISIBLE
        layoutServiceOption.visibility = View.GONE

        layoutCategoryProduct = view.findViewById(R.id.llyt_category_product)
        layoutGiftList = view.findViewById(R.id.llyt_gift_list)
        layoutServiceList = view.findViewById(R.id.llyt_service_list)

        productCat1Btn = view.findViewById(R.id.product_cat_1_btn)
        // productCat2Btn and productCat3Btn are assigned only below this line. They are read only
        // when the click fires, so they are initialized by then.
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
        productModel1Btn.setOnClickListener {
            productModel1Btn.isSelected = true
            productModel2Btn.isSelected = false
            productModel3Btn.isSelected = false

            layoutServiceCycle.visibility = View.VISIBLE
            layoutServiceOption.visibility = View.GONE

            // Choosing any model resets the tier group to Lite by running its listener. That
            // listener re-applies the cycle/option visibility, so the two lines above only repeat
            // its effect. It relies on layoutOptionLite already having its listener, which is set
            // earlier in this method.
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
        // The four summary buttons form one single-choice group. Adding a button means clearing it
        // in every handler here.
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
        // detailLayout is assigned near the end of initView. This handler can read it because it
        // runs on click, not during setup.
        backButton.setOnClickListener {
            detailLayout.visibility = View.GONE
            // Leaving the detail view also resets the tier to Lite, with the cycle section shown.
            layoutOptionLite.performClick()
            layoutCategoryProduct.visibility = View.VISIBLE
            layoutServiceList.visibility = View.GONE

            // After going back, the centre photo is the inactive one. Only the side photos take
            // clicks and get the pulsing animation.
            leftImageView.isClickable = true
            centerImageView.isClickable = false
            rightImageView.isClickable = true

            leftImageView.animation = AnimationUtils.loadAnimation(reqActivity(), R.anim.scale_up_down_anim)
            // Setting animation to null clears any animation left on the centre photo from an
            // earlier state.
            centerImageView.animation = null
            rightImageView.animation = AnimationUtils.loadAnimation(reqActivity(), R.anim.scale_up_down_anim)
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

        detailLayout = view.findViewById(R.id.layout_detail)
        // The detail panel starts hidden. The back handler hides it again.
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

}
