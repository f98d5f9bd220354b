/*
 * Builds the product-option screen that lets a seller pick a product variant, sales type, contract
 * or service period, service cycle, service option, capacity, promotion, prepay cycle, quantity
 * and an optional membership plan, then hands the chosen price row to the parent dialog. Arguments
 * are copied into fields in initData, views are bound in initView, and initViewData sets defaults
 * and requests the price list from ApiSD.selectPrcList. Every picker writes its choice into a
 * field or a button tag, clears selectedItem and calls setData. setData filters the raw rows in
 * mArrayList against those fields and tags, merges one row into selectedItem and redraws the fee
 * summary. next() and sendData turn selectedItem, the gift rows and any membership row into cart
 * maps for DialogProdSelectDetail.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.Utils;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogTradeUpBenefit;
import malaysia.skn.sk.sknproject.ui.vo.ProdDetailVo;
import malaysia.skn.sk.sknproject.utils.UtilsItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProdSelectDetail extends FragmentBase implements View.OnClickListener {

    /**
     * Adds the "RM " prefix and groups thousands without padding decimals, so 1234.5 prints as "RM
     * 1,234.5" and 1234 prints as "RM 1,234".
     */
    private DecimalFormat df = new DecimalFormat("RM #,###.##");

    /**
     * Views for the rental and outright tiles, the option rows and the summary. initView binds
     * them and setData and the pickers later show, hide or select them.
     */
    private LinearLayout outrightLl;
    private TextView outrightTv;
    private LinearLayout rentalLl;
    private TextView rentalTv;
    private LinearLayout colorLl;
    private LinearLayout serviceCycleLayout;
    private LinearLayout sixMonthServiceLayout;
    private LinearLayout membershipLl;
    private LinearLayout membershipPeriodLl;
    private LinearLayout servicePeriodLl;
    private LinearLayout layoutOptionLite;
    private LinearLayout layoutOptionBasic;
    private LinearLayout layoutOptionSpecial;
    private LinearLayout layoutServiceOption;
    private LinearLayout capacity1Hp;
    private LinearLayout capacity15Hp;
    private LinearLayout capacity2Hp;
    private LinearLayout capacity25Hp;
    private LinearLayout layoutCapacityCycle;
    LinearLayout advPaymentLl;
    EditText countEt;
    private TextView servicePeriodTv;
    TextView priceTitleTv;
    private TextView rentalFeeTitleTv;
    private TextView feeTv;
    private TextView cycleTv;
    private TextView detailFeeTv;
    private TextView freeTrialTv;
    private TextView uponConfirmationTv;
    private TextView uponSubTv;
    private TextView requiredTv;
    private TextView productNameTextView;

    /**
     * Customer-type codes. setCustomerType only changes whether requiredTv is visible.
     */
    private int TYPE_NEW = 0;
    private int TYPE_USER = 1;
    private int customerType = TYPE_NEW;

    /**
     * Sales-type codes. showSvcPeriod reads salesType to decide whether a row's period comes from
     * agrPd or from svcPdCd.
     */
    private int TYPE_RENTAL = 0;
    private int TYPE_OUTRIGHT= 1;
    private int salesType = TYPE_RENTAL;

    /**
     * Default contract period in months. initViewData replaces it with "60" or "12" for some
     * product types and then passes it to setContractPeriod.
     */
    private String contractPeriod = "36";
    /**
     * Initial service-cycle code. initViewData passes it to setServicePeriod, which stores it in
     * selectedServiceCycle.
     */
    private String servicePeriod = "02";

    /**
     * Option labels that are matched against the rows' svcOption column. setServiceOption compares
     * by reference, so callers pass these fields rather than equal strings built elsewhere.
     */
    private String SERVICE_OPTION_LITE = "LITE";
    private String SERVICE_OPTION_BASIC = "BASIC";
    private String SERVICE_OPTION_SPECIAL = "SPECIAL";

    /**
     * Option that initViewData applies through setServiceOption for the product types that show
     * the option row.
     */
    private String serviceOption = SERVICE_OPTION_BASIC;

    /**
     * Capacity labels matched against the rows' capacity column when ordTyCd is "7". setCapacity
     * also maps each label to an item code.
     */
    private String CAPACITY_1HP = "1.0HP";
    private String CAPACITY_15HP = "1.5HP";
    private String CAPACITY_2HP = "2.0HP";
    private String CAPACITY_25HP = "2.5HP";

    /******************************* TAB LAYOUT ***************************************************/
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Image pager for the selected variant. Each page inflates pager_adapter and shows one image
     * path from the list.
     */
    public class Adapter extends PagerAdapter {

        Context context;
        List<String> list;

        /**
         * Keeps the list that was passed in, so the page count follows that list as it stands.
         */
        public Adapter(Context context, List<String> list) {

            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            // One page per image path, so an empty list gives an empty pager.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by their own root view, which instantiateItem returns.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflates without attaching to the container, because the view is added to it
            // explicitly below.
            View layout = inflater.inflate(R.layout.pager_adapter, container, false);

            ImageView imageView = layout.findViewById(R.id.imageView);

            // An empty path leaves the ImageView blank rather than asking Glide to load nothing.
            if (!TextUtils.isEmpty(list.get(position))) {

                Glide.with(context).load(list.get(position)).into(imageView);


            }
            // The pager only shows a page after it has been added to the container here.
            container.addView(layout);
            return layout;

        }

        /**
         * Removes the view that instantiateItem added, which keeps the page count and the
         * container's children in step.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View)object);
        }

    }

    /**********************************************************************************************/


    /******************************* RENTAL DATA START ********************************************/

    private String selectedContractPeriod = "";
    /**
     * Service-cycle code used by setData for the general and outright rows, and by the membership
     * fetch to filter plans. initLumi sets it to "00".
     */
    private String selectedServiceCycle = "";
    /**
     * Option matched against svcOption for order types "7", "8" and "10". The summary cycle text
     * for those order types is chosen from it.
     */
    private String selectedServiceOption = "BASIC";
    /**
     * Capacity matched against the rows' capacity column when ordTyCd is "7".
     */
    private String selectedCapacity = "";
    /**
     * Item code that setCapacity sets. When ordTyCd is "7", setData matches rows against it
     * instead of selectedProduct's item code.
     */
    private String itemCdSamsung = "";

    private String selectedPeriod = "3102";

    /**
     * The chosen price row. An empty map means nothing is selected, and setData then disables the
     * next button. setData merges into it with putAll instead of replacing it, so pickers clear it
     * first to force a fresh pick.
     */
    private HashMap<String, String> selectedItem = new HashMap<>();
    /**
     * Chosen membership plan. sendData adds a second cart line only when this map has a non-empty
     * prcPlcNo.
     */
    private HashMap<String, String> selectedMembership = new HashMap<>();
    /**
     * Set by showMembership from saleGrpCd ("3100" gives Outright, "3200" gives Instalment). It
     * decides which plan list showPeriod offers.
     */
    private MembershipType selectedMembershipType = MembershipType.NotApplicable;
    private HashMap<String, String> selectedMembershipPeriod = new HashMap<>();

    /**
     * Variant whose item code filters rows and whose images and colour fill the pager and the
     * colour button. It is replaced by the first fetched variant or by the colour picker.
     */
    private ProdDetailVo selectedProduct = new ProdDetailVo();

    /**
     * Lists rebuilt by each setData run that feed the dropdowns. The period and cycle lists
     * receive every row for the current sales type. The promotion list receives rows matching the
     * product filters. The advance-payment list is narrowed further by the promotion tag.
     */
    private ArrayList<HashMap<String, String>> selectedSvcPeriodItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> selectedSvcCycleItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> selectedPromotionItems = new ArrayList<>();
    /**
     * Gift rows for the selected price plan, filled by setPrsntPrmt. They are the same map objects
     * as in mPrsntPrmtArrayList, so changes made to them also show up there.
     */
    private ArrayList<HashMap<String, String>> selectedPrsntItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> selectedAdvPaymentItems = new ArrayList<>();

    /**
     * Candidates narrowed by both the promotion tag and the prepay-cycle tag. setData picks
     * selectedItem from this list.
     */
    private ArrayList<HashMap<String, String>> promotionItems = new ArrayList<>();

    /**
     * Gift rows from the response's prsntPrmtItemList, matched to a price plan by prcPlcNo.
     */
    private ArrayList<HashMap<String, String>> mPrsntPrmtArrayList = new ArrayList<>();
    /**
     * Raw price rows from the response's "list", sorted by numeric prepayCycle. Every filter in
     * setData starts from this list.
     */
    private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();  /*AGRPD_CD, PREPAY_CMCD*/
    /**
     * Membership plans for the current item. A NOT APPLICABLE placeholder comes first, followed
     * only by plans whose svcCycle equals selectedServiceCycle.
     */
    private ArrayList<HashMap<String, String>> mPrcPlcList  = new ArrayList<>();
    /**
     * Product variants from the response's itemList. The first one becomes selectedProduct, and
     * the colour picker offers all of them.
     */
    private ArrayList<ProdDetailVo> itemList = new ArrayList<>();

    Button svcPeriodBtn, svcCycleBtn, promotionBtn, minusBtn, plusBtn, membershipBtn, membershipPeriodBtn, advPaymentBtn, colorBtn;
    TextView smPriceTitleTv, smPriceTv, smContractTitleTv, smContractTv, smCycleTitleTv, smCycleTv, smMembershipTitleTv, smMembershipTv;
    TextView smGiftTitleTv, smGiftTv;
    ImageView ic_gift;
    TextView totalPriceTv;

    private Button backBtn;
    private Button nextBtn;

    /**
     * Display prices used by setDiscRt until a selected row provides bassRentFee/rentFee or
     * bassSaleFee/saleFee. setPrepayDcrt overwrites them with the prepay values.
     */
    float salePrice = 5200;
    float price = 4600;

    /**
     * Sales-type code from the arguments. "1000" sets up rental and anything else sets up
     * outright. It is also sent to the server as saleSeCd.
     */
    private String mSalesType;
    Bundle bundle;

    private String itemTyCd;
    private String baseItem;
    private String itemNm;
    private String itemTyNm;
    private String ordTyCd;
    private String custNo;

    private String custTyCd;

    String loyaltyProgram;
    String purchaseTarget;
    String itemMngOrgz;
    String pasportNo;
    String nationCd;

    private String productName;

    /**
     * initData reads the arguments again, and those values are the ones the screen uses.
     */
    public FragmentProdSelectDetail() {
        bundle = getArguments();
    }

    @Override
    public int getXmlLayout() {
        // Layout inflated for this screen, which supplies every view id bound in initView.
        return R.layout.screen_prod_select_detail;
    }

    @Override
    public void initData() {
        // Copies the arguments into fields, so a missing key leaves its field null.
        // loyaltyProgram, custTyCd and pasportNo are later compared with equals(), so callers must
        // supply them.
        bundle = getArguments();

        if (bundle != null) {
            itemTyCd = bundle.getString("itemTyCd");
            itemNm = bundle.getString("itemNm");
            itemTyNm = bundle.getString("itemTyNm");
            ordTyCd = bundle.getString("ordTyCd");
            custNo = bundle.getString("custNo");
            custTyCd = bundle.getString("custTyCd");
            baseItem = bundle.getString("baseItem");
            mSalesType = bundle.getString("salesType");
            productName = bundle.getString("productName");
            loyaltyProgram = bundle.getString("loyaltyProgram");
            purchaseTarget = bundle.getString("purchaseTarget");
            itemMngOrgz = bundle.getString("itemMngOrgz");

            pasportNo = bundle.getString("pasportNo");
            nationCd = bundle.getString("nationCd");
        }


    }

    @Override
    public void initView(View view) {

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Passing true keeps the tab indicators in step when setSelectedColor installs a new
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager, true);

        priceTitleTv = (TextView) view.findViewById(R.id.priceTitleTv);

        countEt = (EditText) view.findViewById(R.id.countEt);
        // Each edit of the quantity re-runs setData so that the totals follow the quantity.
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text makes parseInt throw, and the empty catch leaves
                    // the screen unchanged.
                    int count = Integer.parseInt(s.toString());
                    int mDefaultCount = getCount();
                    if (mDefaultCount < count) {
                        // The listener is detached while the text is rewritten, so the rewrite
                        // does not re-enter afterTextChanged.
                        countEt.removeTextChangedListener(this);
                        s.clear();
                        s.append(mDefaultCount + "");
                        countEt.addTextChangedListener(this);
                    }
                    if(!TextUtils.isEmpty(s))
                        setData();
                }catch (Exception e){

                }

            }
        });

        // The minus and plus buttons go through the fragment's onClick, which only changes the
        // count while a row is selected.
        minusBtn = (Button) view.findViewById(R.id.minusBtn);
        minusBtn.setOnClickListener(this);

        plusBtn = (Button) view.findViewById(R.id.plusBtn);
        plusBtn.setOnClickListener(this);

        colorBtn = (Button) view.findViewById(R.id.colorBtn);
        // Opens the variant picker. Picking a variant switches selectedProduct and re-filters the
        // rows.
        colorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColor(colorBtn);
            }

        });



        // Period picker. Picking a period resets the contract period and every later choice.
        svcPeriodBtn = (Button) view.findViewById(R.id.svcPeriodBtn);
        svcPeriodBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSvcPeriod(svcPeriodBtn);
            }

        });

        // Service-cycle picker. Picking a cycle resets the promotion, prepay and membership
        // choices.
        svcCycleBtn = (Button) view.findViewById(R.id.svcCycleBtn);
        svcCycleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSvcCycle(svcCycleBtn);
            }

        });

        // Promotion picker built from selectedPromotionItems. Picking a promotion sets the
        // promotion tag and clears the prepay tag.
        promotionBtn = (Button) view.findViewById(R.id.promotionBtn);
        promotionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPromotion(promotionBtn);
            }

        });

        // Advance-payment row. initViewData shows it only for rental.
        advPaymentLl = (LinearLayout) view.findViewById(R.id.ll_adv_payment_root);

        // Prepay-cycle picker. The button's text also decides which price routine setPriceValue
        // uses.
        advPaymentBtn = (Button) view.findViewById(R.id.advPaymentBtn);
        advPaymentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOnlyAdvPayment(advPaymentBtn);
            }

        });

        /* 멤버쉽 */
        membershipBtn = (Button) view.findViewById(R.id.membershipBtn);
        // Fetches the membership plans for the current row's item code. The dialog opens only
        // after a valid response arrives.
        membershipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectedItem != null) {
                    sendSelectMbrshPrcPlcList(selectedItem.get("itemCd"));
                }
            }

        });

        membershipPeriodBtn = (Button) view.findViewById(R.id.membershipPeriodBtn);
        // Offers plan periods from the last membership fetch, filtered by selectedMembershipType.
        membershipPeriodBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectedItem != null) {
                    showPeriod();
                }
            }

        });

        smPriceTitleTv = (TextView) view.findViewById(R.id.smPriceTitleTv);
        smPriceTv = (TextView) view.findViewById(R.id.smPriceTv);
        smGiftTitleTv = (TextView) view.findViewById(R.id.smGiftTitleTv);
        totalPriceTv = (TextView) view.findViewById(R.id.totalPriceTv);

        smContractTitleTv = (TextView) view.findViewById(R.id.smContractTitleTv);
        smContractTv = (TextView) view.findViewById(R.id.smContractTv);

        smCycleTitleTv = (TextView) view.findViewById(R.id.smCycleTitleTv);
        smCycleTv = (TextView) view.findViewById(R.id.smCycleTv);

        smGiftTv = (TextView) view.findViewById(R.id.smGiftTv);
        ic_gift = (ImageView) view.findViewById(R.id.ic_gift);
        /* 멤버쉽 */
        smMembershipTitleTv = (TextView) view.findViewById(R.id.smMembershipTitleTv);
        // Fixed title. The membership value starts as "-" until showPeriod fills it.
        smMembershipTitleTv.setText("MEMBERSHIP FEE");
        smMembershipTv = (TextView) view.findViewById(R.id.smMembershipTv);
        smMembershipTv.setText("-");
        rentalLl = (LinearLayout) view.findViewById(R.id.ll_hello_magic_prod_select_rental);
        rentalTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_rental);
        outrightLl = (LinearLayout) view.findViewById(R.id.ll_hello_magic_prod_select_outright);
        outrightTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_outright);
        /* 멤버쉽 */
        membershipLl = (LinearLayout) view.findViewById(R.id.membershipLl);
        membershipPeriodLl = (LinearLayout) view.findViewById(R.id.membershipPeriodLl);
        servicePeriodLl = (LinearLayout) view.findViewById(R.id.servicePeriodLl);
        servicePeriodTv = (TextView) view.findViewById(R.id.tv_servicePeriod);
        /* 컬러 */
        colorLl = (LinearLayout) view.findViewById(R.id.colorLl);

        rentalFeeTitleTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_rental_fee);

        feeTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_fee);

        cycleTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_cycle);
        detailFeeTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_detail_fee);

        freeTrialTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_free_trial);
        uponConfirmationTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation);
        uponSubTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation_sub);

        requiredTv = (TextView) view.findViewById(R.id.tv_hello_magic_prod_select_required);

        // Back and next both cast the parent to DialogProdSelectDetail, so the screen must be
        // hosted in that dialog.
        backBtn = (Button) view.findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DialogProdSelectDetail) getParentFragment()).back();
            }

        });

        nextBtn = (Button) view.findViewById(R.id.next);
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                next();
            }
        });

        // Both tiles go to onClick, which calls setSalesType and then setData.
        rentalLl.setOnClickListener(this);
        outrightLl.setOnClickListener(this);
        serviceCycleLayout = view.findViewById(R.id.layout_service_cycle);
        sixMonthServiceLayout = view.findViewById(R.id.layout_service_6_month);
        layoutOptionLite = view.findViewById(R.id.layout_option_lite);
        // Each option tile stores its option, resets the dependent choices and recomputes.
        layoutOptionLite.setOnClickListener(v -> {
            setServiceOption(SERVICE_OPTION_LITE);
        });
        layoutOptionBasic = view.findViewById(R.id.layout_option_basic);
        layoutOptionBasic.setOnClickListener(v -> {
            setServiceOption(SERVICE_OPTION_BASIC);
        });
        layoutOptionSpecial = view.findViewById(R.id.layout_option_special);
        layoutOptionSpecial.setOnClickListener(v -> {
            setServiceOption(SERVICE_OPTION_SPECIAL);
        });
        productNameTextView = view.findViewById(R.id.text_view_product_name);

        layoutCapacityCycle= view.findViewById(R.id.layout_capacity_cycle);
        layoutServiceOption = view.findViewById(R.id.layout_service_option);

        // Each capacity tile stores its capacity and matching item code, resets the dependent
        // choices and recomputes.
        capacity1Hp = view.findViewById(R.id.layout_capacity_1_hp);
        capacity1Hp.setOnClickListener(v -> {
            setCapacity(CAPACITY_1HP);
        });
        capacity15Hp = view.findViewById(R.id.layout_capacity_1_5_hp);
        capacity15Hp.setOnClickListener(v -> {
            setCapacity(CAPACITY_15HP);
        });
        capacity2Hp = view.findViewById(R.id.layout_capacity_2_hp);
        capacity2Hp.setOnClickListener(v -> {
            setCapacity(CAPACITY_2HP);
        });
        capacity25Hp = view.findViewById(R.id.layout_capacity_2_5_hp);
        capacity25Hp.setOnClickListener(v -> {
            setCapacity(CAPACITY_25HP);
        });

        Define.getAllTagInView(view);
    }

    /* 1년 선납이 필요한 렌탈 고객이면 안내 팝업을 띄우고, 아니면 선택 정보를 전송 */
    private void next() {
        // Does nothing but warn unless a row is selected. When no contract-count limit is stored,
        // it sends straight away.
        if(selectedItem.size() > 0) {

            String maxPsbCnt = SimplePreferences.getStringPreference(getContext(), Define.PREF_MAX_CNTR_PSB_CNT);
            String curValidCt = SimplePreferences.getStringPreference(getContext(), Define.PREF_CUR_VALID_CNTR_CNT);

            if(maxPsbCnt != null && !maxPsbCnt.equals("")) {
                String cdtScoreGradCd = SimplePreferences.getStringPreference(getContext(), Define.PREF_CDT_SCORE_GRAD_CD);
                boolean bankruptcyYn = !SimplePreferences.getStringPreference(getContext(), Define.PREF_BANKRUPTCY).equals("0");
                boolean legalProcYn = !SimplePreferences.getStringPreference(getContext(), Define.PREF_LEGAL).equals("0");
                // Remaining contract slots, for example a stored maximum of "5" with "3" current
                // contracts gives 2. Both preferences must hold integer text.
                int maxCnt = Integer.parseInt(maxPsbCnt) - Integer.parseInt(curValidCt);
                boolean shouldPayOneYearAdvanced = Utils.shouldPayOneYearAdvanced(cdtScoreGradCd, maxCnt, bankruptcyYn, legalProcYn, false);

                // True when the chosen row already carries a prepay cycle, in which case the
                // prompt is skipped.
                boolean hasAdvPaymentValue = !Define.nullCheck(selectedItem.get("prepayCycle")).isEmpty();
                boolean isRental = rentalLl.isSelected();
                // A stored maximum of "999" skips the prepay prompt.
                boolean maxCntNotLimited = SimplePreferences.getStringPreference(getContext(), Define.PREF_MAX_CNTR_PSB_CNT).equals("999");

                // Rental customers whose check requires prepayment but who chose no prepay cycle
                // are shown an alert. The listener does not inspect the event, so any alert event
                // runs addOneYearAdvanced.
                if(shouldPayOneYearAdvanced && !hasAdvPaymentValue && isRental && !maxCntNotLimited) {
                    DialogMessage dialog = new DialogMessage(getContext());
                    dialog.setOtherButtonTexts("Cancel");
                    String code = Define.getTextFromCode(getContext(), "AL0206");

                    dialog.simpleAlert(code, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            addOneYearAdvanced();
                        }
                    });
                } else {
                    // Rental rows with promotion type 261, 262 or 263 show the trade-up dialog
                    // first. Its getUpdateProfile callback is what sends the data.
                    String prmtTyCd = Define.nullCheck(selectedItem.get("prmtTyCd"));
                    if(rentalLl.isSelected() && (prmtTyCd.equals("261") || prmtTyCd.equals("262") || prmtTyCd.equals("263"))) {
                        new DialogTradeUpBenefit(getContext(), "EARLY TRADE UP BENEFIT") {
                            @Override
                            public void getUpdateProfile() {
                                sendData();
                            }
                        }.show();
                    } else {
                        sendData();
                    }
                }

            } else {
                sendData();
            }
        } else {
            DialogMessage dialog = new DialogMessage(getContext());
            dialog.simpleAlert("====== NO DATA ======");
        }
    }

    /* 같은 약정기간의 12개월 선납 항목으로 선택을 바꿈 */
    private void addOneYearAdvanced() {
        // Looks for the first row with prepayCycle "12" and the same agrPd as the current
        // selection. If no row matches, the tags stay unchanged and setData re-picks under the old
        // filters.
        if(!selectedItem.isEmpty()) {
            String agrCd = Define.nullCheck(selectedItem.get("agrPd"));
            for(HashMap<String, String> map : mArrayList) {
                String prepayCycle = Define.nullCheck(map.get("prepayCycle"));
                String ANGRPD = Define.nullCheck(map.get("agrPd"));
                // For example, with agrPd "60" only a row having agrPd "60" and prepayCycle "12"
                // qualifies.
                if(!prepayCycle.isEmpty() && !ANGRPD.isEmpty() && prepayCycle.equals("12") && ANGRPD.equals(agrCd)) {
                    // The row's promotion and prepay cycle become the filters, so the recompute
                    // below copies the matching row into the selection.
                    selectedItem.clear();
                    promotionBtn.setTag(Define.nullCheck(map.get("prmtTyCd")));
                    advPaymentBtn.setTag(prepayCycle);
                    break;
                }
            }
            setData();
        }
    }

    /**
     * Builds the cart map from selectedItem plus screen state, then passes it to the parent
     * together with the gift rows.
     */
    private void sendData() {

        ArrayList<HashMap<String, String>> sendList = new ArrayList<>();
        // Gift id taken from the clock's millisecond count without its first six digits. The
        // product line, its gifts and any membership line all share it.
        String giftID = String.valueOf(System.currentTimeMillis()).substring(6);

        // Writing "1" fires the quantity watcher before ordQy is read from the same field.
        if(TextUtils.isEmpty(countEt.getText().toString())) {

            countEt.setText("1");

        }

        HashMap<String, String> sendMap = new HashMap<>();

        sendMap.put("ordQy", countEt.getText().toString());

        sendMap.put("prcPlcNo", selectedItem.get("prcPlcNo"));

        sendMap.put("prcPlcNm", selectedItem.get("prcPlcNm"));

        sendMap.put("prmtPlcNm", selectedItem.get("prmtPlcNm"));

        sendMap.put("prmtPlcNo", selectedItem.get("prmtPlcNo"));

        sendMap.put("agrPd", selectedItem.get("agrPd"));

        sendMap.put("agrPdNm", selectedItem.get("agrPdNm"));

        sendMap.put("prepayCycle", selectedItem.get("prepayCycle"));

        sendMap.put("prepayFee", selectedItem.get("prepayFee"));

        sendMap.put("prepayDcrt", selectedItem.get("prepayDcrt"));

        sendMap.put("regfee", selectedItem.get("regfee"));

        sendMap.put("istct", selectedItem.get("istct"));

        sendMap.put("dfee", selectedItem.get("dfee"));

        sendMap.put("bassRentFee", selectedItem.get("bassRentFee"));

        sendMap.put("rentFee", selectedItem.get("rentFee"));

        sendMap.put("bassSaleFee", selectedItem.get("bassSaleFee"));

        sendMap.put("saleFee", selectedItem.get("saleFee"));

        sendMap.put("svcCycle", selectedItem.get("svcCycle"));

        sendMap.put("svcCycleNm", selectedItem.get("svcCycleNm"));

        sendMap.put("saleChnCd", selectedItem.get("saleChnCd"));

        sendMap.put("itemCd", selectedItem.get("itemCd"));

        sendMap.put("itemNm", selectedItem.get("itemNm"));

        sendMap.put("saleTyCd", selectedItem.get("saleTyCd"));

        sendMap.put("saleTyNm", selectedItem.get("saleTyNm"));

        // Sale section comes from the selected tile, not from the row: "1000" for rental and
        // "2000" for outright.
        sendMap.put("saleSeCd", rentalLl.isSelected() ? "1000" : "2000");

        sendMap.put("saleGrpCd", selectedItem.get("saleGrpCd"));

        sendMap.put("aleChnCd", selectedItem.get("aleChnCd"));

        sendMap.put("itemGrpCd", selectedItem.get("itemGrpCd"));

        sendMap.put("itemTyCd", selectedItem.get("itemTyCd"));

        sendMap.put("itemTyDtlCd", selectedItem.get("itemTyDtlCd"));

        sendMap.put("itemTyNm", itemTyNm);

        sendMap.put("itemTyDtlNm", selectedItem.get("itemTyDtlNm"));

        sendMap.put("saleSeNm", rentalLl.isSelected() ? "Rental" : "Outright");

        // Order fee from calculate(): fees for rental use a count of 1, while outright multiplies
        // by the quantity.
        sendMap.put("ordFee", calculate());

        sendMap.put("orgRegfee", selectedItem.get("orgRegfee"));

        sendMap.put("orgRentFee", selectedItem.get("orgRentFee"));

        sendMap.put("evidReqYn", selectedItem.get("evidReqYn"));
        sendMap.put("itemMngOrgz", selectedItem.get("itemMngOrgz"));
        // The first image path is sent only when the variant has images.
        if(selectedProduct.getImgList().size() != 0)
            sendMap.put("fileUrl", Define.nullCheck(selectedProduct.getImgList().get(0).getAfilePath()));

        sendMap.put("clrNm", selectedProduct.getClrNm());
        sendMap.put("cartItemNm", selectedItem.get("itemNm"));
        sendMap.put("cartCategory", itemTyNm);
        sendMap.put("cartSalesType", rentalLl.isSelected() ? "Rental" : "Outright");
        // The term text depends on whether the service-period row is visible and on the promotion
        // type.
        if (servicePeriodLl.isShown()) {
            String prmtTyCd = selectedItem.get("prmtTyCd");
            if ("130".equals(prmtTyCd) || "140".equals(prmtTyCd) || "150".equals(prmtTyCd)) {
                // Promotion types 130, 140 and 150 add one year, so a contract period of "36"
                // gives "4Y FREE SERVICE".
                sendMap.put("cartTerm", (Integer.parseInt(getPeriodYear()) + 1) + "Y FREE SERVICE");
            }else if ("280".equals(prmtTyCd) || "340".equals(prmtTyCd)) {
                sendMap.put("cartTerm", "WITHOUT SERVICE");
            }else {
                sendMap.put("cartTerm", getPeriodYear() + "Y FREE SERVICE");
            }
        } else {
            sendMap.put("cartTerm", "");
        }
        sendMap.put("cartPromotion", selectedItem.get("prmtPlcNm"));
        sendMap.put("giftId", giftID);


        /* 사은품 갯수만큼 수량 증가
         * 사은품 10개, 구매수량 5;
         * 전송수량 10*5
         * */
        for (HashMap<String, String> map : selectedPrsntItems) {
            int qty = Integer.parseInt(map.get("itemQy"));
            int orderQty = Integer.parseInt(sendMap.get("ordQy"));
            map.put("tmpQy", String.valueOf(orderQty*qty));
            map.put("giftId", giftID);
        }

        // With a membership plan the parent receives a list of two maps, product then membership.
        // Otherwise it receives the single product map.
        if (selectedMembership.size() > 0 && !TextUtils.isEmpty(selectedMembership.get("prcPlcNo"))) {

            sendMap.put("mbrshAddYn", "Y");
            sendMap.put("mbrshPlcNo", selectedMembership.get("prcPlcNo"));
            sendList.add(sendMap);

            // The membership map itself is filled with cart fields and sent. Its price fields come
            // from mbrshFee, and ordFee is mbrshFee times the quantity.
            selectedMembership.put("saleFee", selectedMembership.get("mbrshFee"));
            selectedMembership.put("bassSaleFee", selectedMembership.get("mbrshFee"));
            selectedMembership.put("ordQy", countEt.getText().toString());
            selectedMembership.put("cartCategory", "MEMBERSHIP");
            selectedMembership.put("cartItemNm", "ADD-ON");
            selectedMembership.put("cartTerm", "1 YEAR SERVICE");
            selectedMembership.put("saleSeNm", "MEMBERSHIP");
            selectedMembership.put("ordFee", calculateMembership());
            selectedMembership.put("giftId", giftID);
            sendList.add(selectedMembership);

            ((DialogProdSelectDetail) getParentFragment()).next(sendList, selectedPrsntItems);

        } else {

            ((DialogProdSelectDetail) getParentFragment()).next(sendMap, selectedPrsntItems);

        }

    }

    @Override
    public void initViewData() {

        // Button tags must be set before any setData, because setData calls getTag().toString() on
        // the promotion and prepay buttons.
        initPromotionBtn();

        initAdvPaymentBtn();

        initMembershipBtn();

        // "1000" sets up rental with the prepay row and without membership. Product types 1400,
        // 1600 and 1700 use 60 months, hide the cycle row and show the option row.
        if ("1000".equals(mSalesType)) {
            rentalLl.setVisibility(View.VISIBLE);
            outrightLl.setVisibility(View.GONE);
            salesType = TYPE_RENTAL;
            contractPeriod = "36";
            advPaymentLl.setVisibility(View.VISIBLE);
            membershipLl.setVisibility(View.GONE);
            if ("1400".equals(itemTyCd)) {
                contractPeriod = "60";
                serviceCycleLayout.setVisibility(View.GONE);
                setServicePeriod(servicePeriod);
                setServiceOption(serviceOption);
                layoutServiceOption.setVisibility(View.VISIBLE);
                layoutOptionLite.setVisibility(View.VISIBLE);
                // The one baseItem value checked here offers the 1.0HP and 1.5HP tiles starting on
                // 1.0HP. Any other value offers 2.0HP and 2.5HP starting on 2.0HP.
                if ("WindFree\u2122 Deluxe".equals(baseItem)) {
                    setCapacity(CAPACITY_1HP);
                    selectedCapacity = CAPACITY_1HP;
                    capacity1Hp.setVisibility(View.VISIBLE);
                    capacity15Hp.setVisibility(View.VISIBLE);
                    capacity2Hp.setVisibility(View.GONE);
                    capacity25Hp.setVisibility(View.GONE);
                } else {
                    setCapacity(CAPACITY_2HP);
                    selectedCapacity = CAPACITY_2HP;
                    capacity1Hp.setVisibility(View.GONE);
                    capacity15Hp.setVisibility(View.GONE);
                    capacity2Hp.setVisibility(View.VISIBLE);
                    capacity25Hp.setVisibility(View.VISIBLE);
                }
            } else if ("1600".equals(itemTyCd) || "1700".equals(itemTyCd)) {
                contractPeriod = "60";
                serviceCycleLayout.setVisibility(View.GONE);
                setServicePeriod(servicePeriod);
                setServiceOption(serviceOption);
                layoutOptionLite.setVisibility(View.VISIBLE);
                layoutServiceOption.setVisibility(View.VISIBLE);
                layoutCapacityCycle.setVisibility(View.GONE);
            } else {
                setServicePeriod(servicePeriod);
                layoutServiceOption.setVisibility(View.GONE);
                layoutCapacityCycle.setVisibility(View.GONE);
            }
        } else {
            // Outright uses 12 months, shows membership and hides the prepay row.
            setServicePeriod(servicePeriod);
            layoutServiceOption.setVisibility(View.GONE);
            layoutCapacityCycle.setVisibility(View.GONE);
            rentalLl.setVisibility(View.GONE);
            outrightLl.setVisibility(View.VISIBLE);
            salesType = TYPE_OUTRIGHT;
            contractPeriod = "12";
            advPaymentLl.setVisibility(View.GONE);
            membershipLl.setVisibility(View.VISIBLE);
            // Outright type 1400 relabels the period as WARRANTY and offers only the Lite option.
            // performClick runs setServiceOption(LITE).
            if("1400".equals(itemTyCd)) {
                servicePeriodTv.setText("WARRANTY");
                serviceCycleLayout.setVisibility(View.GONE);
                setServicePeriod(servicePeriod);
                setServiceOption(serviceOption);
                layoutServiceOption.setVisibility(View.VISIBLE);
                layoutOptionLite.setVisibility(View.VISIBLE);
                layoutOptionLite.performClick();
                layoutOptionBasic.setVisibility(View.GONE);
                layoutOptionSpecial.setVisibility(View.GONE);
                layoutCapacityCycle.setVisibility(View.VISIBLE);
                if("WindFree\u2122 Deluxe".equals(baseItem)) {
                    setCapacity(CAPACITY_1HP);
                    selectedCapacity = CAPACITY_1HP;
                    capacity1Hp.setVisibility(View.VISIBLE);
                    capacity15Hp.setVisibility(View.VISIBLE);
                    capacity2Hp.setVisibility(View.GONE);
                    capacity25Hp.setVisibility(View.GONE);
                } else {
                    setCapacity(CAPACITY_2HP);
                    selectedCapacity = CAPACITY_2HP;
                    capacity1Hp.setVisibility(View.GONE);
                    capacity15Hp.setVisibility(View.GONE);
                    capacity2Hp.setVisibility(View.VISIBLE);
                    capacity25Hp.setVisibility(View.VISIBLE);
                }

            }

        }

        // setSalesType marks the tile that setData reads via rentalLl.isSelected() and resets the
        // contract period to "60" or "12".
        setCustomerType(customerType);
        setSalesType(salesType);

        // Restores the period chosen above after setSalesType overwrote it. For example, rental
        // type 1400 ends at "60", and other rental types end at "36".
        setContractPeriod(contractPeriod);

        // The fetch comes last. Until it answers, mArrayList is empty and setData only clears the
        // summary.
        sendSelectPrcList();


    }

    /**
     * Re-reads only part of the arguments. loyaltyProgram, purchaseTarget, itemMngOrgz, pasportNo
     * and nationCd are left unchanged.
     */
    private void updateInitData() {

        bundle = getArguments();

        if (bundle != null) {
            itemTyCd = bundle.getString("itemTyCd");
            itemTyNm = bundle.getString("itemTyNm");
            ordTyCd = bundle.getString("ordTyCd");
            custNo = bundle.getString("custNo");
            custTyCd = bundle.getString("custTyCd");
            baseItem = bundle.getString("baseItem");
            mSalesType = bundle.getString("salesType");
            productName = bundle.getString("productName");
        }

    }

    /* 프로모션 정보 select */
    private void sendSelectPrcList() {
        // Request conditions for the price list. loyaltyProgram "02" also sends the contract
        // number stored under "tradeUpOldCntrNo".
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("itemTyCd", itemTyCd);
        sendMap.put("ordTyCd", ordTyCd);
        sendMap.put("custNo", custNo);
        sendMap.put("custTyCd", custTyCd);
        sendMap.put("baseItem", baseItem);
        sendMap.put("saleSeCd", mSalesType);

        sendMap.put("loyaltyProgram", loyaltyProgram);
        sendMap.put("purchaseTarget", purchaseTarget);

        if(loyaltyProgram.equals("02")) {
            sendMap.put("cntrNo", SimplePreferences.getStringPreference(getContext(), "tradeUpOldCntrNo"));
        }

        // The loading indicator is removed by setPrsntPrmt at the end of setData, or below when
        // the response does not validate.
        Define.addLoading(getContext(), null);

        ConnectValue cv = new ConnectValue(getContext());
        cv.addConnectMapAll("cond", sendMap);
        new ApiSD(getContext()).selectPrcList(cv, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String path, StringBuffer sb) {

                // A null result leaves all lists as they were and only removes the loading
                // indicator.
                JSONObject jo = Define.validResultData(FragmentProdSelectDetail.context, path, sb);

                if (jo != null) {

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType();
                    Type listType = new TypeToken<ArrayList<ProdDetailVo>>() {}.getType();

                    JSONArray array = jo.optJSONArray("list");
                    JSONArray presentArray = jo.optJSONArray("prsntPrmtItemList");
                    JSONArray colorArray = jo.optJSONArray("itemList");

                    // Lists are cleared before being refilled, so a repeated fetch replaces the
                    // rows instead of adding to them.
                    if (mArrayList.size() > 0) {

                        mArrayList.clear();

                    }

                    if (mPrsntPrmtArrayList.size() > 0) {

                        mPrsntPrmtArrayList.clear();
                    }

                    if (itemList.size() > 0) {

                        itemList.clear();
                    }

                    if (array != null) {
                        mArrayList.addAll(gson.fromJson(array.toString(), type));
                        // Sorts rows by numeric prepayCycle with a blank value counted as 0. For
                        // example, "", "12" and "6" sort to "", "6", "12".
                        Collections.sort(mArrayList, new Comparator<HashMap<String, String>>() {

                            @Override
                            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                                int spinnerView1;
                                int spinnerView2;
                                if(TextUtils.isEmpty(lmap.get("prepayCycle"))){
                                    spinnerView1 = 0;
                                }else{
                                    spinnerView1 = Integer.parseInt(lmap.get("prepayCycle"));
                                }

                                if(TextUtils.isEmpty(rmap.get("prepayCycle"))){
                                    spinnerView2 = 0;
                                }else{
                                    spinnerView2 = Integer.parseInt(rmap.get("prepayCycle"));
                                }

                                if (spinnerView1 > spinnerView2) {
                                    return 1;
                                } else if (spinnerView1 < spinnerView2) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }

                        });
                    }

                    if (presentArray != null) {
                        mPrsntPrmtArrayList.addAll(gson.fromJson(presentArray.toString(), type));
                    }

                    if (colorArray != null) {
                        itemList.addAll(gson.fromJson(colorArray.toString(), listType));
                    }

                    // The first variant becomes the selection. The colour row is hidden for order
                    // type "7" or when there is only one variant.
                    if (itemList.size() > 0) {

                        selectedProduct = itemList.get(0);
                        colorBtn.setText(UtilsItem.INSTANCE.upperCase(selectedProduct.getClrNm()));
                        productNameTextView.setText(UtilsItem.INSTANCE.upperCase(selectedProduct.getItemNm()));

                        if("7".equals(ordTyCd) || itemList.size() == 1)
                            colorLl.setVisibility(View.GONE);

                        /* LUMI 상품 분기 이벤트 */
                        String itemCd = selectedProduct.getItemCd();
                        // One specific item code switches the screen to the layout set up in
                        // initLumi.
                        if(itemCd.equals("IA1100000021")) {
                            initLumi();
                        }

                        if(itemCd.equals("IA1200000027")) {
                        }

                        if(itemCd.equals("IA1200000026")) {
                        }

                    } else {

                        colorLl.setVisibility(View.GONE);

                    }

                    // Recomputes with the new rows, and setData's last step also ends the loading
                    // indicator.
                    setData();


                } else {

                    Define.removeLoading();
                }

            }

        });

    }

    /*
    * Lumi 상품 관련
    * */
    private void initLumi() {
        // Shows the service period and cycle rows and hides membership and colour. The cycle is
        // set to "00" and the contract period to "0", so setData reports the period as "0" years.
        // The buttons' tags are left unchanged.
        membershipLl.setVisibility(View.GONE);
        servicePeriodLl.setVisibility(View.VISIBLE);
        colorLl.setVisibility(View.GONE);
        serviceCycleLayout.setVisibility(View.VISIBLE);
        selectedServiceCycle = "00";
        selectedContractPeriod = "0";
    }

    /* 멤버쉽 정보 select */
    private void sendSelectMbrshPrcPlcList(String itemCd) {

        // With no item code nothing is requested, so no dialog appears.
        if (TextUtils.isEmpty(itemCd)) {
            return;
        }

        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("itemCd", itemCd);

        final ConnectValue conn = new ConnectValue(context);
        conn.addConnectMapAll("cond", sendMap);
        new ApiSD(context).selectMbrshPrcPlcList(conn, new ConnectPost(context) {

            @Override
            public void completeSync(String path, StringBuffer sb) {

                JSONObject jo = Define.validResultData(FragmentProdSelectDetail.context, path, sb);

                if (jo != null) {

                    Gson gson = new Gson();



                    Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
                    }.getType();

                    // A null prcPlcList leaves mPrcPlcList empty, and the dialog then offers only
                    // NOT APPLICABLE.
                    JSONArray array = jo.optJSONArray("prcPlcList");

                    if (mPrcPlcList.size() > 0) {

                        mPrcPlcList.clear();

                    }

                    if (array != null) {
                        // The placeholder has a non-empty cmCdNm. showMembership and showPeriod
                        // only take entries with an empty cmCdNm, so they skip it.
                        mPrcPlcList.add(getNotApplicableText());
                        for(HashMap<String, String> map : (ArrayList<HashMap<String, String>>) gson.fromJson(array.toString(), type)){
                            if(Define.nullCheck(map.get("svcCycle")).equals(selectedServiceCycle))
                                mPrcPlcList.add(map);
                        }
                    }

                    // Opens the sale-group dialog only after a valid response.
                    showMembership();


                }

            }

        });

    }

    /**
     * Re-filters mArrayList against the current fields and button tags, picks a row into
     * selectedItem and redraws the summary. Each picker and the quantity controls end here.
     */
    private void setData() {

        String period = "";
        String svcPeriodYear = "";

        // Derived lists are rebuilt from scratch on every run, so the dropdowns reflect only the
        // latest filters.
        selectedAdvPaymentItems.clear();
        selectedPromotionItems.clear();
        selectedSvcPeriodItems.clear();
        selectedSvcCycleItems.clear();
        promotionItems.clear();

        /*
        * 서비스 기간
        * 계약기간에서 나누기 12로 설정
        * */
        if(rentalLl.isSelected()) {
            // The rental year count is the contract months divided by 12, so "60" gives "5". ""
            // gives "" (shown as "--") and "0" gives "0".
            period = selectedContractPeriod;
            if(selectedContractPeriod.equals("")) {
                svcPeriodYear = "";
            } else if(selectedContractPeriod.equals("0")) {
                svcPeriodYear = "0";
            } else {
                svcPeriodYear = getServicePeriodYear(period);
            }
        } else {
            // Outright uses the period only while the service-period row is visible. Otherwise
            // period stays "", and a row matches only when Define.nullCheck of its svcPdCd returns
            // the empty string.
            if(servicePeriodLl.isShown()) {
                period = selectedContractPeriod;
                if(selectedContractPeriod.equals("")) {
                    svcPeriodYear = "";
                } else if(selectedContractPeriod.equals("0")) {
                    svcPeriodYear = "0";
                } else {
                    svcPeriodYear = getServicePeriodYear(period);
                }
            } else {
                svcPeriodYear = "";
            }
        }

        // For each row, the period and cycle lists take it unconditionally. The other lists take
        // it only if it matches the product filters. Then the tags narrow it: an empty promotion
        // tag admits every match. A set promotion tag admits only rows with that prmtTyCd to the
        // prepay list, and of those only rows whose prepayCycle equals the prepay tag become
        // candidates.
        for (HashMap<String, String> map : mArrayList) {

            if (rentalLl.isSelected()) { /* RENTAL */

                String agrPd = Define.nullCheck(map.get("agrPd")); /* 약정기간 */

                selectedSvcPeriodItems.add(map);
                selectedSvcCycleItems.add(map);

                // Order type "7" matches on the agreement period, the capacity item code, no
                // package, capacity and service option.
                if("7".equals(ordTyCd)) {
                    if (period.equals(agrPd) && Define.nullCheck(map.get("itemCd")).equals(itemCdSamsung) && TextUtils.isEmpty(map.get("pkgPlcNo")) && Define.nullCheck(map.get("capacity")).equals(selectedCapacity) && Define.nullCheck(map.get("svcOption")).equals(selectedServiceOption)) {
                        selectedPromotionItems.add(map);

                        if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                            promotionItems.add(map);
                            selectedAdvPaymentItems.add(map);

                        } else {

                            if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                selectedAdvPaymentItems.add(map);

                                if (advPaymentBtn.getTag().toString().equals(Define.nullCheck(map.get("prepayCycle")))) {

                                    // For example, promotion tag "250" with an empty prepay tag
                                    // keeps only rows of type 250 whose prepayCycle is empty.
                                    promotionItems.add(map);

                                }

                            }

                        }

                    }
                } else if("8".equals(ordTyCd) || "10".equals(ordTyCd)) {
                    // Order types "8" and "10" match on the agreement period, the selected
                    // variant, no package and service option, without capacity.
                    if (period.equals(agrPd) && Define.nullCheck(map.get("itemCd")).equals(selectedProduct.getItemCd()) && TextUtils.isEmpty(map.get("pkgPlcNo")) && Define.nullCheck(map.get("svcOption")).equals(selectedServiceOption)) {

                        selectedPromotionItems.add(map);

                        if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                            promotionItems.add(map);
                            selectedAdvPaymentItems.add(map);

                        } else {

                            if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                selectedAdvPaymentItems.add(map);

                                if (advPaymentBtn.getTag().toString().equals(Define.nullCheck(map.get("prepayCycle")))) {

                                    promotionItems.add(map);

                                }

                            }

                        }

                    }
                } else { /* 일반 상품 */

                    // Other order types match on the agreement period, the selected variant, no
                    // package and service cycle.
                    if (period.equals(agrPd) && Define.nullCheck(map.get("itemCd")).equals(selectedProduct.getItemCd()) && TextUtils.isEmpty(map.get("pkgPlcNo")) && Define.nullCheck(map.get("svcCycle")).equals(selectedServiceCycle)) {

                        /* loyaltyProgram 01 이면 프로모션 코드 250 만 사용 */
                        if(loyaltyProgram.equals("01")) {
                            // Loyalty program "01" keeps only promotion type 250.
                            if(map.get("prmtTyCd").equals("250")) {
                                selectedPromotionItems.add(map);

                                if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                                    promotionItems.add(map);
                                    selectedAdvPaymentItems.add(map);

                                } else {

                                    if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                        selectedAdvPaymentItems.add(map);

                                        if (advPaymentBtn.getTag().toString().equals(Define.nullCheck(map.get("prepayCycle")))) {

                                            promotionItems.add(map);

                                        }

                                    }

                                }
                            }
                        } else {
                            selectedPromotionItems.add(map);

                            if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                                promotionItems.add(map);
                                selectedAdvPaymentItems.add(map);

                            } else {

                                if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                    selectedAdvPaymentItems.add(map);

                                    if (advPaymentBtn.getTag().toString().equals(Define.nullCheck(map.get("prepayCycle")))) {

                                        promotionItems.add(map);

                                    }

                                }

                            }

                        }

                    }
                }

            } else {  /* OUT RIGHT */
                selectedSvcPeriodItems.add(map);
                selectedSvcCycleItems.add(map);
                // Outright matches the period against svcPdCd instead of agrPd. Order type "7"
                // uses the capacity item code, capacity and option.
                if("7".equals(ordTyCd)) {
                    if (period.equals(Define.nullCheck(map.get("svcPdCd"))) && Define.nullCheck(map.get("itemCd")).equals(itemCdSamsung) && TextUtils.isEmpty(map.get("pkgPlcNo")) && Define.nullCheck(map.get("capacity")).equals(selectedCapacity) && Define.nullCheck(map.get("svcOption")).equals(selectedServiceOption)) {
                        selectedPromotionItems.add(map);

                        if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                            promotionItems.add(map);
                            selectedAdvPaymentItems.add(map);

                        } else {

                            if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                selectedAdvPaymentItems.add(map);

                                if (advPaymentBtn.getTag().toString().equals(Define.nullCheck(map.get("prepayCycle")))) {

                                    promotionItems.add(map);

                                }

                            }

                        }
                    }
                }else {
                    // In this outright branch the prepay tag is not checked, so every row of the
                    // chosen promotion becomes a candidate.
                    if (period.equals(Define.nullCheck(map.get("svcPdCd"))) && Define.nullCheck(map.get("itemCd")).equals(selectedProduct.getItemCd()) && TextUtils.isEmpty(map.get("pkgPlcNo")) && Define.nullCheck(map.get("svcCycle")).equals(selectedServiceCycle)) {
                        selectedPromotionItems.add(map);

                        if (TextUtils.isEmpty(promotionBtn.getTag().toString())) {

                            promotionItems.add(map);
                            selectedAdvPaymentItems.add(map);

                        } else {

                            if (promotionBtn.getTag().toString().equals(Define.nullCheck(map.get("prmtTyCd")))) {

                                promotionItems.add(map);
                                selectedAdvPaymentItems.add(map);

                            }

                        }
                    }
                }
            }

        }

        // select Agreement

        int count;
        // pos remembers the first candidate whose quantity range is 0 to 0. It falls back to 0
        // when there is none.
        int pos = 0;
        boolean none = false;

        if (rentalLl.isSelected()) {

            // Rental re-picks on each run. The first candidate whose minQy..maxQy contains the
            // quantity wins, then the first 0..0 row, then the first candidate. For quantity 3
            // with ranges 1-2, 0-0 and 3-5 the third row wins. For quantity 6 the 0-0 row wins.
            if (promotionItems.size() > 0) {

                if (TextUtils.isDigitsOnly(countEt.getText().toString())) {

                    count = Integer.parseInt(countEt.getText().toString());

                } else {

                    count = 1;

                    countEt.setText(String.valueOf(count));

                }

                for (int i = 0; i < promotionItems.size(); i++) {

                    HashMap<String, String> map = promotionItems.get(i);

                    int min = Integer.parseInt(map.get("minQy"));
                    int max = Integer.parseInt(map.get("maxQy"));

                    if (min <= count && max >= count) {

                        selectedItem.putAll(map);

                        break;

                    } else if (min == 0 && max == 0) {
                        if (!none) {
                            pos = i;
                            none = true;
                        }
                    }

                }

                if (selectedItem.size() == 0) {
                    HashMap<String, String> map = promotionItems.get(pos);

                    selectedItem.putAll(map);

                }
                // "0" and "1" years take the singular label, so agrPd "36" shows "3 YEARS" and
                // "12" shows "1 YEAR".
                if (!getServicePeriodYear(selectedItem.get("agrPd")).equals("0") && !getServicePeriodYear(selectedItem.get("agrPd")).equals("1")) {
                    svcPeriodBtn.setText(getServicePeriodYear(selectedItem.get("agrPd")) + " YEARS");
                } else {
                    svcPeriodBtn.setText(getServicePeriodYear(selectedItem.get("agrPd")) + " YEAR");
                }
                svcPeriodBtn.setTag(selectedItem.get("agrPd"));
                svcCycleBtn.setText(selectedItem.get("svcCycleNm").toUpperCase());
                svcCycleBtn.setTag(selectedItem.get("svcCycle"));
                promotionBtn.setText(selectedItem.get("prmtPlcNm"));
                promotionBtn.setTag(selectedItem.get("prmtTyCd"));
                // A row without a prepay cycle name shows NOT APPLICABLE. That text later makes
                // setPriceValue use setDiscRt.
                if(TextUtils.isEmpty(selectedItem.get("prepayCycleNm"))) {
                    advPaymentBtn.setText(getNotApplicableText().get("cmCdNm"));
                } else {
                    advPaymentBtn.setText(UtilsItem.INSTANCE.upperCase(selectedItem.get("prepayCycleNm")));
                }
            }

        } else { /* Out Right */

            // Outright picks only when nothing is selected yet, so the previous row stays until a
            // picker clears selectedItem.
            if (selectedItem.size() == 0) {

                if (promotionItems.size() > 0) {

                    HashMap<String, String> map = promotionItems.get(0);

                    selectedItem.putAll(map);

                    if (!getServicePeriodYear(selectedItem.get("svcPdCd")).equals("0") && !getServicePeriodYear(selectedItem.get("svcPdCd")).equals("1")) {
                        svcPeriodBtn.setText(getServicePeriodYear(selectedItem.get("svcPdCd")) + " YEARS");
                    } else {
                        svcPeriodBtn.setText(getServicePeriodYear(selectedItem.get("svcPdCd")) + " YEAR");
                    }
                    svcPeriodBtn.setTag(selectedItem.get("svcPdCd"));
                    
                    /* LUMI 상품은 선택한 계약기간으로 표시 */
                    if(selectedProduct.getItemCd().equals("IA1100000021")) {
                        svcPeriodBtn.setText(getServicePeriodYear(selectedContractPeriod) + " YEAR");
                        svcPeriodBtn.setTag(selectedItem.get(selectedContractPeriod));
                    }

                    svcCycleBtn.setText(selectedItem.get("svcCycleNm").toUpperCase());
                    svcCycleBtn.setTag(selectedItem.get("svcCycle"));
                    promotionBtn.setText(map.get("prmtPlcNm"));
                    promotionBtn.setTag(map.get("prmtTyCd"));

                }
            }

        }

        // Summary cycle text from svcCycleNm. An empty name, or one containing "0", gives "--". A
        // name containing "2" gives "2M REGULAR". One containing "4" gives "4M REGULAR", or "4M
        // CONTACTLESS" for the two item codes listed.
        String svcCycle;
        String svcCycleNm = selectedItem.get("svcCycleNm");
        String strItemCd = selectedProduct.getItemCd();
        if (svcCycleNm == null || svcCycleNm.contains("0") || svcCycleNm.equals(""))
            svcCycle = "--";
        else {
            if (svcCycleNm.contains("2") || svcCycleNm.contains("02")) {
                svcCycle = "2M REGULAR";
            } else if (svcCycleNm.contains("4") || svcCycleNm.contains("04")) {
                if(strItemCd.equals("IA1200000027") || strItemCd.equals("IA1200000026")) {
                    svcCycle = "4M CONTACTLESS";
                } else {
                    svcCycle = "4M REGULAR";
                }
            } else if (svcCycleNm.contains("WITHOUT SERVICE")) {
                svcCycle = "--";
            } else {
                svcCycle = "";
            }
        }

        if (selectedItem.size() > 0) {

            if (rentalLl.isSelected()) {

                // Fee fields that are blank keep the previous salePrice and price values.
                if (!TextUtils.isEmpty(selectedItem.get("bassRentFee"))) {

                    salePrice = Float.parseFloat(selectedItem.get("bassRentFee"));

                }

                if (!TextUtils.isEmpty(selectedItem.get("rentFee"))) {

                    price = Float.parseFloat(selectedItem.get("rentFee"));

                }

                smPriceTitleTv.setText("RENTAL FEE");
                smContractTitleTv.setText("CONTRACT TERM");
                // The rental summary reads "years + 0", for example "5 + 0".
                if(svcPeriodYear == "")
                    smContractTv.setText("--");
                else
                    smContractTv.setText(svcPeriodYear + " + " + "0");
                smCycleTitleTv.setText("SERVICE CYCLE");
                // Order types "7", "8" and "10" take the cycle text from the option: LITE gives
                // "--", BASIC gives "18M REGULAR", and any other option gives "6M REGULAR".
                if("7".equals(ordTyCd) || "8".equals(ordTyCd) || "10".equals(ordTyCd)) {
                    if(selectedServiceOption == "LITE") {
                        smCycleTv.setText("--");
                    } else if(selectedServiceOption == "BASIC") {
                        smCycleTv.setText("18M REGULAR");
                    } else {
                        smCycleTv.setText("6M REGULAR");
                    }
                } else {
                    smCycleTv.setText(svcCycle);
                }

                feeTv.setText("RM" + selectedItem.get("rentFee") + "/month");
                cycleTv.setText("(Service Cycle: every " + selectedItem.get("svcCycleNm") + ")");
                detailFeeTv.setText("RM" + selectedItem.get("rentFee") + "/month");
                freeTrialTv.setText("1 MONTH");
                uponConfirmationTv.setText(selectedItem.get("svcPdNm"));
                uponSubTv.setText("└ " + selectedItem.get("tmeDcNm"));

                setPriceValue(getCount());

            } else {

                if (!TextUtils.isEmpty(selectedItem.get("bassSaleFee"))) {

                    salePrice = Float.parseFloat(selectedItem.get("bassSaleFee"));

                }

                if (!TextUtils.isEmpty(selectedItem.get("saleFee"))) {

                    price = Float.parseFloat(selectedItem.get("saleFee"));

                }

                // moreMonth counts extra years. It adds 1 when the promotion name contains "+1" or
                // "+ 1", plus the membership agrPd divided by 12. So "+1" with agrPd "24" and one
                // base year shows "1 + 3".
                String prmtTyCd = selectedItem.get("prmtTyCd");
                String prmtPlcNm = selectedItem.get("prmtPlcNm");
                int moreMonth = 0;
                if(prmtPlcNm != null && ( prmtPlcNm.contains("+1") || prmtPlcNm.contains("+ 1")))
                    moreMonth += 1;
                String mbrMonthStr = selectedMembership.get("agrPd");
                if(mbrMonthStr != null)
                    moreMonth += Integer.parseInt(mbrMonthStr)/12;

                smPriceTitleTv.setText("OUTRIGHT PRICE");
                smContractTitleTv.setText("CONTRACT TERM");
                if(svcPeriodYear == "") {
                    smContractTv.setText("--");
                } else {
                    smContractTv.setText(svcPeriodYear + " + " + moreMonth);
                }
                smCycleTitleTv.setText("SERVICE CYCLE");
                smCycleTv.setText(svcCycle);

                feeTv.setText("RM" + selectedItem.get("saleFee"));
                cycleTv.setText("(Service Cycle: every " + selectedItem.get("svcCycleNm") + ")");
                detailFeeTv.setText("RM" + selectedItem.get("saleFee"));
                freeTrialTv.setText("1 MONTH");
                uponConfirmationTv.setText(selectedItem.get("svcPdNm"));
                uponSubTv.setText("└ " + selectedItem.get("tmeDcNm"));
                setPrsntPrmt();
                setPriceValue(getCount());

            }

            // Enabling next also enables the minus and plus buttons, because onClick checks
            // nextBtn.isEnabled().
            nextBtn.setEnabled(true);

        } else {

            // With no matching row the summary is blanked and next is disabled.
            feeTv.setText("");
            cycleTv.setText("");
            detailFeeTv.setText("");
            freeTrialTv.setText("");
            uponConfirmationTv.setText("");
            uponSubTv.setText("");
            smPriceTv.setText("");
            totalPriceTv.setText("");
            smContractTv.setText("");
            smCycleTv.setText("");
            nextBtn.setEnabled(false);

        }

        // Refreshes the image pager for the current variant, then the gifts. setPrsntPrmt also
        // removes the loading indicator.
        setSelectedColor();
        setPrsntPrmt();

    }

    /**
     * Returns a new map on each call so callers may change it. Its empty cmCd is the "nothing
     * chosen" tag that setData and the membership dialog test for.
     */
    private HashMap<String, String> getNotApplicableText() {

        HashMap<String, String> map = new HashMap<>();
        map.put("cmCd", "");
        map.put("cmCdNm", "NOT APPLICABLE");

        return map;
    }

    private HashMap<String, String> getSelectText() {

        HashMap<String, String> map = new HashMap<>();
        map.put("cmCd", "");
        map.put("cmCdNm", "Select");

        return map;

    }

    /*
     *  상품 사은품 세팅
     * */
    private void setPrsntPrmt() {

        // Collects the gift rows whose prcPlcNo equals the selected row's, adding cmCdNm and cmCd
        // to those shared maps. An empty prcPlcNo yields no gifts.
        selectedPrsntItems.clear();

        if (mPrsntPrmtArrayList != null && mPrsntPrmtArrayList.size() > 0 && selectedItem != null) {

            String prcPlcNo = selectedItem.get("prcPlcNo");
            if (!TextUtils.isEmpty(prcPlcNo)) {
                for (HashMap<String, String> map : mPrsntPrmtArrayList) {

                    if (prcPlcNo.equals(map.get("prcPlcNo"))) {

                        map.put("cmCdNm", map.get("prsntPrmtNm"));
                        map.put("cmCd", map.get("prsntPrmtNo"));
                        selectedPrsntItems.add(map);

                    }

                }
            }
        }

        if (selectedPrsntItems.size() > 0) {

            smGiftTitleTv.setText("FREE GIFT");

            // Each pass overwrites the text, so only the last gift's name stays visible.
            for (HashMap<String, String> map : selectedPrsntItems) {

                String itemnm = map.get("itemNm");

                smGiftTv.setText(UtilsItem.INSTANCE.upperCase(Define.nullCheck(itemnm)));
                ic_gift.setVisibility(View.VISIBLE);

            }

        } else {

            smGiftTitleTv.setText("");
            smGiftTv.setText("");
            ic_gift.setVisibility(View.GONE);

        }

        // Runs on every call, which is how each fetch's loading indicator ends.
        Define.removeLoading();

    }

    @Override
    public void onClick(View v) {

        // Each click, including the minus and plus buttons, ends in setData.
        switch (v.getId()) {
            case R.id.ll_hello_magic_prod_select_new:
                setCustomerType(TYPE_NEW); /* 신규 고객일 때 */
                break;

            case R.id.ll_hello_magic_prod_select_user:
                setCustomerType(TYPE_USER); /* 기존 사용자 일 때 */
                break;

            case R.id.ll_hello_magic_prod_select_rental:
                setSalesType(TYPE_RENTAL); /* 렌탈 일때 */
                break;

            case R.id.ll_hello_magic_prod_select_outright:
                setSalesType(TYPE_OUTRIGHT); /* Out Right 일때 */
                break;

            case R.id.minusBtn:
                // The count only changes while a row is selected.
                if (nextBtn.isEnabled()) {
                    countEt.setText(setCountMinus());
                }
                break;

            case R.id.plusBtn:
                if (nextBtn.isEnabled()) {
                    countEt.setText(setCountPlus());
                }
                break;

        }

        setData();
    }

    /**
     * Decrements with a floor of 1, so 1 stays at 1 and 5 becomes 4.
     */
    private String setCountMinus() {

        int count = getCount();

        --count;

        if (count == 1) {

            count = 1;

        }

        if (count < 1) {

            count = 1;

        }

        setPriceValue(count);

        return String.valueOf(count);
    }

    /**
     * Increments with a ceiling of 99, so 99 stays at 99.
     */
    private String setCountPlus() {

        int count = getCount();
        ++count;

        if (count > 99) {
            count = 99;
        }

        setPriceValue(count);

        return String.valueOf(count);
    }

    /* 개월 수를 년 단위로 바꿈 */
    private String getServicePeriodYear(String servicePeriod) {

        // Defensive Check in case invalid servicePeriod is given
        int tempServicePeriod = Integer.parseInt(Define.nullCheckForQuantity(servicePeriod));

        // Integer division by 12, so "36" gives "3" and "18" gives "1". Zero or negative months
        // give "0".
        int value = 0;

        if (tempServicePeriod > 0) {

            value = tempServicePeriod / 12;

        }

        return String.valueOf(value);
    }

    /**
     * An empty field is first set to "1", which fires the quantity watcher, and then parsed.
     */
    private int getCount() {

        if (TextUtils.isEmpty(countEt.getText().toString())) {

            countEt.setText("1");

        }

        return Integer.parseInt(countEt.getText().toString());
    }

    /**
     * Chooses the price routine from the prepay button's text: NOT APPLICABLE means no prepay.
     */
    private void setPriceValue(int count) {

        if ("NOT APPLICABLE".equals(advPaymentBtn.getText().toString())) {
            setDiscRt(count);

        } else {

            setPrepayDcrt(count);

        }

    }

    /*
     * 선납 개월이없는 금액을 보여줄 때
     * */
    private void setDiscRt(int count) {
        // The total is the unit price times the count plus the membership fee times the count. For
        // example, 120 with count 2 and fee 50 gives "RM 340". The unit price goes to smPriceTv.
        float price_ = salePrice;
        float fPrice = price;

        float cPrice = fPrice * count;

        float membershipPrice = selectedMembership.size() > 0 && !TextUtils.isEmpty(selectedMembership.get("mbrshFee")) ? Float.parseFloat(selectedMembership.get("mbrshFee")) : 0;

        float totalPrice = (cPrice + (membershipPrice * count));

        smPriceTv.setText(df.format(fPrice));
        totalPriceTv.setText(df.format(totalPrice));

    }

    /*
     * 선납 개월 이 있을 때 금액을 보여줄 때
     * */
    private void setPrepayDcrt(int count) {
        // Replaces price and salePrice with the prepay values. They stay replaced until setData
        // next parses a row's fees.
        if (selectedItem != null && selectedItem.size() > 0) {
            price = Float.parseFloat(selectedItem.get("prepayFee"));
            salePrice = Float.parseFloat(selectedItem.get("prepayDcrtBf"));
        }
        float price_ = salePrice;
        // For example, a prepayFee of 1300 with count 2 shows "RM 2,600" as the total.
        float fPrice = price * count;

        float prepayDcrt = Float.parseFloat(selectedItem.get("prepayDcrt"));

        smPriceTv.setText(df.format(price));
        totalPriceTv.setText(df.format(fPrice));
    }

    /**
     * 신규 : TYPE_NEW, 기존고객 : TYPE_USER
     */
    private void setCustomerType(int customerType) {
        // Codes other than the two constants leave the view unchanged but are still stored.
        if(customerType == TYPE_NEW){
            requiredTv.setVisibility(View.INVISIBLE);
        }else if(customerType == TYPE_USER){
            requiredTv.setVisibility(View.VISIBLE);
        }
        this.customerType = customerType;
    }

    /**
     * Marks the rental or outright tile that setData reads, then resets the contract period ("60"
     * or "12") and all later choices. It does not call setData.
     */
    private void setSalesType(int salesType) {

        this.salesType = salesType;

        if (salesType == TYPE_RENTAL) {
            membershipLl.setVisibility(View.GONE);
            // Loyalty programs "01" and "02" hide the quantity buttons and lock the field, so
            // rental stays at the current count.
            plusBtn.setVisibility(loyaltyProgram.equals("01") || loyaltyProgram.equals("02") ? View.GONE : View.VISIBLE);
            minusBtn.setVisibility(loyaltyProgram.equals("01") || loyaltyProgram.equals("02") ? View.GONE : View.VISIBLE);
            countEt.setVisibility(View.VISIBLE);
            countEt.setEnabled(!(loyaltyProgram.equals("01") || loyaltyProgram.equals("02")));
            rentalLl.setSelected(true);
            rentalTv.setSelected(true);
            outrightLl.setSelected(false);
            outrightTv.setSelected(false);
            rentalFeeTitleTv.setText("RENTAL FEE");
            priceTitleTv.setText("QUANTITY");
            setContractPeriod("60");

        } else if (salesType == TYPE_OUTRIGHT) {
            plusBtn.setVisibility(View.VISIBLE);
            minusBtn.setVisibility(View.VISIBLE);
            countEt.setVisibility(View.VISIBLE);
            rentalLl.setSelected(false);
            rentalTv.setSelected(false);
            outrightLl.setSelected(true);
            outrightTv.setSelected(true);
            rentalFeeTitleTv.setText("OUTRIGHT PRICE");
            priceTitleTv.setText("QUANTITY");
            setContractPeriod("12");

        }

    }

    /*
     * 프로모션, 선납개월, 멤버쉽 선택 정보 초기화
     * */
    private void initYears() {

        // Resets the promotion, prepay and membership buttons to NOT APPLICABLE with empty tags,
        // and clears the selection, gifts and membership.
        initPromotionBtn();

        initAdvPaymentBtn();

        initMembershipBtn();

        selectedItem.clear();
        selectedPrsntItems.clear();
        selectedMembership.clear();

    }

    /* 계약기간을 저장하고
     * 상품정보 selectedItem 과 선택된값들 다 초기화함 */
    private void setContractPeriod(String period) {

        // The reset runs before the new period is stored. Callers must run setData themselves to
        // see the result.
        initYears();

        this.selectedContractPeriod = period;

    }

    /*
     * 멤버쉽 가격 계산 (수량 포함) */
    private String calculateMembership() {
        // Membership fee times the quantity, formatted with two decimals in the default locale.
        // For example, 50 with quantity 3 gives "150.00".
        float mFinPrice = getFloat(selectedMembership, "mbrshFee");
        int count = getCount();
        mFinPrice *= count;
        return String.format("%.2f", mFinPrice);
    }

    /*
    * 주문 금액 계산 */
    private String calculate() {

        // Adds the registration, installation, sale, prepay and rent fees. Rent counts only when
        // there is no prepay fee. Rental uses a count of 1, so regfee 100 plus rentFee 120 gives
        // "220.00". An outright saleFee of 2000 with quantity 2 gives "4000.00".
        float mRegfee = getFloat(selectedItem, "regfee"); /* 접수비 */
        float mIstct = getFloat(selectedItem, "istct"); /* 설치비 */
        float mSaleFee = getFloat(selectedItem, "saleFee"); /* 할인 차감 판매요금(VAT 포함) (OUTRIGHT)  */
        float mRentFee = getFloat(selectedItem, "rentFee"); /* 할인 차감 임대요금(VAT 포함) (RENTAL)  */
        float mPrepayFee = getFloat(selectedItem, "prepayFee");  /* 선납 할인 적용금액(VAT 포함) (RENTAL/OUTRIGHT) */
        mRentFee = mPrepayFee > 0 ? 0 : mRentFee; /* 선납 할인적용금액이 있으면 임대요금은 0 */
        float rentalPrice = mRegfee + mIstct + mSaleFee + mPrepayFee + mRentFee;
        int count = rentalLl.isSelected() ? 1 : getCount(); /* 렌탈일 경우는 선택 수량 1 */
        float fPrice = rentalPrice * count;

        return String.format("%.2f", fPrice);
    }

    /**
     * A missing key or non-numeric text makes parseFloat throw, which is caught, so the value
     * becomes 0.
     */
    private float getFloat(HashMap<String, String> map, String key) {
        float value = 0;
        try {
            value = Float.parseFloat(map.get(key));
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Offers each variant by its upper-cased colour name, with the item code as the tag.
     */
    private void showColor(final Button btn) {

        if (itemList == null) {
            return;
        }

        ArrayList<HashMap<String, String>> salesType = new ArrayList<>();

        for (ProdDetailVo vo : itemList) {

            HashMap<String, String> map = new HashMap<>();
            map.putAll(vo.getHashMap());
            map.put("cmCdNm", UtilsItem.INSTANCE.upperCase(map.get("clrNm")));
            map.put("cmCd", map.get("itemCd"));
            salesType.add(map);

        }

        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, salesType) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {

                // The picked item code is matched back to its variant. The promotion and prepay
                // tags are left as they were, so they still filter the new variant's rows.
                for (ProdDetailVo vo : itemList) {

                    String itemCd = vo.getItemCd();

                    if (itemCd.equals(map.get("itemCd"))) {

                        selectedProduct = vo;
                        break;
                    }
                }

                selectedItem.clear();
                selectedPrsntItems.clear();

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                btn.setText(cmCdNm);
                btn.setTag(cmCd);

                productNameTextView.setText(UtilsItem.INSTANCE.upperCase(selectedProduct.getItemNm()));

                setData();

            }

        };
        dialog.showAsDropDown(btn);

    }

    /**
     * Builds period options from selectedSvcPeriodItems. The HashSet drops repeats because maps
     * with equal entries are equal.
     */
    private void showSvcPeriod(final Button btn) {

        if (selectedSvcPeriodItems == null) {
            return;
        }

        /******************* SORT ***********************/
        Set<HashMap<String, String>> typeSet = new HashSet<>();

        for (HashMap<String, String> map : selectedSvcPeriodItems) {

            HashMap<String, String> type = new HashMap<>();

            // Check for Sales Type(Rental/Outright) in order to use the proper column
            if (salesType == TYPE_RENTAL) {
                // Rental takes agrPd as the period, while outright takes svcPdCd.
                if (map.get("agrPd") != null) {
                    String servicePeriod = getServicePeriodYear(map.get("agrPd"));
                    String terms;
                    if (getServicePeriodYear(map.get("agrPd")).equals("0") || getServicePeriodYear(map.get("agrPd")).equals("1")) {
                        terms = " YEAR";
                    } else {
                        terms = " YEARS";
                    }
                    servicePeriod += terms;
                    
                    /* PASSPORT 일때, 약정기간 36개월 조건 추가 */
                    if(custTyCd.equals("1") && !pasportNo.equals("")) {
                        if(getServicePeriodYear(map.get("agrPd")).equals("3")) {
                            type.put("cmCdNm", servicePeriod);
                            type.put("cmCd", map.get("agrPd"));
                            typeSet.add(type);
                        }
                    } else {
                        type.put("cmCdNm", servicePeriod);
                        type.put("cmCd", map.get("agrPd"));
                        typeSet.add(type);
                    }

                }
            } else {
                if (map.get("svcPdCd") != null) {
                    String servicePeriod;
                    String terms;
                    if (getServicePeriodYear(map.get("svcPdCd")).equals("0") || getServicePeriodYear(map.get("svcPdCd")).equals("1")) {
                        terms = " YEAR";
                    } else {
                        terms = " YEARS";
                    }
                    servicePeriod = getServicePeriodYear(map.get("svcPdCd")) + terms;
                    type.put("cmCdNm", servicePeriod);
                    type.put("cmCd", map.get("svcPdCd"));
                    typeSet.add(type);
                }
            }
        }

        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(typeSet);

        // Sorts by numeric period code, so "12", "36" and "60" appear in that order.
        Collections.sort(typeList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                int spinnerView1;
                int spinnerView2;

                if (TextUtils.isEmpty(lmap.get("cmCd"))) {
                    spinnerView1 = 0;
                } else {
                    spinnerView1 = Integer.parseInt(lmap.get("cmCd"));
                }

                if (TextUtils.isEmpty(rmap.get("cmCd"))) {
                    spinnerView2 = 0;
                } else {
                    spinnerView2 = Integer.parseInt(rmap.get("cmCd"));
                }

                if (spinnerView1 > spinnerView2) {
                    return 1;
                } else if (spinnerView1 < spinnerView2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        });


        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {

                // Clears the selection and prepay tag. setContractPeriod then resets the promotion
                // and membership before setData re-picks.
                selectedItem.clear();
                selectedPrsntItems.clear();

                selectedSvcPeriodItems.clear();
                selectedSvcCycleItems.clear();

                advPaymentBtn.setTag("");

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                btn.setText(cmCdNm);
                btn.setTag(cmCd);
                setContractPeriod(cmCd);
                setData();

            }

        };

        dialog.showAsDropDown(btn);

    }

    /**
     * Builds cycle options from the upper-cased svcCycleNm of each row, deduplicated and sorted by
     * numeric svcCycle code.
     */
    private void showSvcCycle(final Button btn) {

        if (selectedSvcCycleItems == null) {
            return;
        }

        /******************* SORT ***********************/
        Set<HashMap<String, String>> typeSet = new HashSet<>();

        for (HashMap<String, String> map : selectedSvcCycleItems) {

            HashMap<String, String> type = new HashMap<>();
            String servicePeriod = Define.nullCheck(map.get("svcCycleNm").toUpperCase());
            type.put("cmCdNm", servicePeriod);
            type.put("cmCd", map.get("svcCycle"));
            typeSet.add(type);

        }

        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(typeSet);

        Collections.sort(typeList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                int spinnerView1;
                int spinnerView2;

                if (TextUtils.isEmpty(lmap.get("cmCd"))) {
                    spinnerView1 = 0;
                } else {
                    spinnerView1 = Integer.parseInt(lmap.get("cmCd"));
                }

                if (TextUtils.isEmpty(rmap.get("cmCd"))) {
                    spinnerView2 = 0;
                } else {
                    spinnerView2 = Integer.parseInt(rmap.get("cmCd"));
                }

                if (spinnerView1 > spinnerView2) {
                    return 1;
                } else if (spinnerView1 < spinnerView2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        });


        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {

                selectedItem.clear();
                selectedPrsntItems.clear();

                selectedSvcPeriodItems.clear();
                selectedSvcCycleItems.clear();

                advPaymentBtn.setTag("");

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                btn.setText(cmCdNm);
                btn.setTag(cmCd);
                // setServicePeriod already runs setData, so the call below computes the same
                // result a second time.
                setServicePeriod(cmCd);
                setData();

            }

        };

        dialog.showAsDropDown(btn);

    }

    /**
     * Builds promotion options with prmtTyCd as the tag, sorted by dspOrder. A blank dspOrder
     * counts as 0.
     */
    private void showPromotion(final Button btn) {

        if (selectedPromotionItems == null) {
            return;
        }

        /******************* SORT ***********************/
        Set<HashMap<String, String>> typeSet = new HashSet<>();

        for (HashMap<String, String> map : selectedPromotionItems) {

            HashMap<String, String> type = new HashMap<>();
            type.put("cmCdNm", map.get("prmtPlcNm"));
            type.put("cmCd", map.get("prmtTyCd"));
            type.put("dspOrder", map.get("dspOrder"));
            typeSet.add(type);

        }

        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(typeSet);

        Collections.sort(typeList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                int spinnerView1;
                int spinnerView2;

                if (TextUtils.isEmpty(lmap.get("dspOrder"))) {
                    spinnerView1 = 0;
                } else {
                    spinnerView1 = Integer.parseInt(lmap.get("dspOrder"));
                }

                if (TextUtils.isEmpty(rmap.get("dspOrder"))) {
                    spinnerView2 = 0;
                } else {
                    spinnerView2 = Integer.parseInt(rmap.get("dspOrder"));
                }

                if (spinnerView1 > spinnerView2) {
                    return 1;
                } else if (spinnerView1 < spinnerView2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        });

        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {

                selectedItem.clear();
                selectedPrsntItems.clear();
                // Clearing the prepay tag means setData accepts only rows of the new promotion
                // that have an empty prepayCycle.
                advPaymentBtn.setTag("");

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                btn.setText(cmCdNm);
                btn.setTag(cmCd);
                setData();

            }

        };
        dialog.showAsDropDown(btn);

    }

    /**
     * Rows without a prepay cycle become a NOT APPLICABLE option. Its empty tag counts as 0, so it
     * sorts first.
     */
    private void showOnlyAdvPayment(final Button btn) {

        if (selectedAdvPaymentItems == null) {
            return;
        }

        /******************* SORT ***********************/
        Set<HashMap<String, String>> typeSet = new HashSet<>();

        for (HashMap<String, String> map : selectedAdvPaymentItems) {

            HashMap<String, String> type = new HashMap<>();
            if (TextUtils.isEmpty(Define.nullCheck(map.get("prepayCycle")))) {
                /*
                * NOT APPLICABLE 값 대체
                * */
                type.putAll(getNotApplicableText());
            } else {
                type.put("cmCdNm", UtilsItem.INSTANCE.upperCase(map.get("prepayCycleNm")));
                type.put("cmCd", UtilsItem.INSTANCE.upperCase(map.get("prepayCycle")));
            }
            typeSet.add(type);

        }

        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(typeSet);

        Collections.sort(typeList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                int spinnerView1;
                int spinnerView2;

                if (TextUtils.isEmpty(lmap.get("cmCd"))) {
                    spinnerView1 = 0;
                } else {
                    spinnerView1 = Integer.parseInt(lmap.get("cmCd"));
                }

                if (TextUtils.isEmpty(rmap.get("cmCd"))) {
                    spinnerView2 = 0;
                } else {
                    spinnerView2 = Integer.parseInt(rmap.get("cmCd"));
                }

                if (spinnerView1 > spinnerView2) {
                    return 1;
                } else if (spinnerView1 < spinnerView2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        });


        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {

                selectedItem.clear();
                selectedPrsntItems.clear();

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                // The text chosen here also decides whether setPriceValue shows prepay prices.
                btn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
                btn.setTag(cmCd);
                setData();

            }

        };

        dialog.showAsDropDown(btn);

    }

    /**
     * Installs a new pager adapter with the current variant's image paths. A variant without
     * images leaves the previous adapter in place.
     */
    private void setSelectedColor() {

        if (selectedProduct != null && selectedProduct.getImgList().size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ProdDetailVo.ImgListEntity entity : selectedProduct.getImgList()) {
                list.add(entity.getAfilePath());
            }

            Adapter adapter = new Adapter(getContext(), list);
            mViewPager.setAdapter(adapter);

        }
    }

    /* 서비스 주기를 저장하고 이후 선택한 자료를 다 초기화 해준다 */
    private void setServicePeriod(String cmCd) {
        selectedServiceCycle = cmCd;
        initPromotionBtn();
        initAdvPaymentBtn();
        initMembershipBtn();
        selectedItem.clear();
        selectedPrsntItems.clear();
        selectedMembership.clear();
        setData();
    }

    /* 서비스 옵션을 저장하고 이후 선택한 자료를 초기화 해준다 */
    private void setServiceOption(String cmCd) {
        // Matching is by reference. Any other string leaves the option and tiles unchanged but
        // still resets and recomputes.
        if(cmCd == SERVICE_OPTION_LITE) {
            selectedServiceOption = cmCd;
            layoutOptionLite.setSelected(true);
            layoutOptionBasic.setSelected(false);
            layoutOptionSpecial.setSelected(false);

        } else if(cmCd == SERVICE_OPTION_BASIC) {
            selectedServiceOption = cmCd;
            layoutOptionLite.setSelected(false);
            layoutOptionBasic.setSelected(true);
            layoutOptionSpecial.setSelected(false);
        } else if(cmCd == SERVICE_OPTION_SPECIAL) {
            selectedServiceOption = cmCd;
            layoutOptionLite.setSelected(false);
            layoutOptionBasic.setSelected(false);
            layoutOptionSpecial.setSelected(true);
        }

        initPromotionBtn();
        initAdvPaymentBtn();
        initMembershipBtn();
        selectedItem.clear();
        selectedPrsntItems.clear();
        selectedMembership.clear();
        setData();
    }
    /**
     * Besides the usual reset, it also empties the promotion lists before recomputing.
     */
    private void resetData() {
        initPromotionBtn();

        initAdvPaymentBtn();

        initMembershipBtn();

        selectedItem.clear();

        selectedPrsntItems.clear();
        selectedMembership.clear();

        selectedPromotionItems.clear();
        promotionItems.clear();

        setData();
    }

    /**
     * Each capacity also sets the item code used for order type "7", and highlights exactly one
     * tile. An unknown capacity changes nothing but still resets and recomputes.
     */
    private void setCapacity(String capacity) {
        if(capacity.equals(CAPACITY_1HP)) {
            selectedCapacity = CAPACITY_1HP;
            itemCdSamsung = "IA1400000032";
            capacity1Hp.setSelected(true);
            capacity15Hp.setSelected(false);
            capacity2Hp.setSelected(false);
            capacity25Hp.setSelected(false);
        } else if(capacity.equals(CAPACITY_15HP)) {
            itemCdSamsung = "IA1400000033";
            selectedCapacity = CAPACITY_15HP;
            capacity1Hp.setSelected(false);
            capacity15Hp.setSelected(true);
            capacity2Hp.setSelected(false);
            capacity25Hp.setSelected(false);
        } else if(capacity.equals(CAPACITY_2HP)) {
            itemCdSamsung = "IA1400000034";
            selectedCapacity = CAPACITY_2HP;
            capacity1Hp.setSelected(false);
            capacity15Hp.setSelected(false);
            capacity2Hp.setSelected(true);
            capacity25Hp.setSelected(false);
        } else if(capacity.equals(CAPACITY_25HP)) {
            itemCdSamsung = "IA1400000035";
            selectedCapacity = selectedCapacity = CAPACITY_25HP;
            capacity1Hp.setSelected(false);
            capacity15Hp.setSelected(false);
            capacity2Hp.setSelected(false);
            capacity25Hp.setSelected(true);
        }
        initPromotionBtn();
        initAdvPaymentBtn();
        initMembershipBtn();
        selectedItem.clear();
        selectedPrsntItems.clear();
        selectedMembership.clear();
        setData();
    }

    enum SalesType {
        Outright,
        Instalment
    }

    /**
     * Sale group of the membership chosen in showMembership, which decides whether showPeriod
     * lists outright or instalment plans.
     */
    enum MembershipType {
        NotApplicable,
        Outright,
        Instalment
    }

    /**
     * An empty promotion tag tells setData to accept every promotion.
     */
    private void initPromotionBtn() {

        String cmCdNm = getNotApplicableText().get("cmCdNm");
        String cmCd = getNotApplicableText().get("cmCd");

        promotionBtn.setText(cmCdNm);
        promotionBtn.setTag(cmCd);
    }

    /**
     * An empty prepay tag with NOT APPLICABLE text makes setPriceValue use setDiscRt.
     */
    private void initAdvPaymentBtn() {

        String cmCdNm = getNotApplicableText().get("cmCdNm");
        String cmCd = getNotApplicableText().get("cmCd");

        advPaymentBtn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
        advPaymentBtn.setTag(cmCd);
    }

    /**
     * Also resets the period button and hides the membership summary.
     */
    private void initMembershipBtn() {

        String cmCdNm = getNotApplicableText().get("cmCdNm");
        String cmCd = getNotApplicableText().get("cmCd");

        membershipBtn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
        membershipBtn.setTag(cmCd);
        smMembershipTv.setText("-"); /* 가격 초기화 */

        initMembershipPeriodBtn();
    }

    /**
     * Hides the period row and the membership summary until showPeriod picks a plan.
     */
    private void initMembershipPeriodBtn() {

        String cmCdNm = getNotApplicableText().get("cmCdNm");
        String cmCd = getNotApplicableText().get("cmCd");

        membershipPeriodLl.setVisibility(View.GONE);

        smMembershipTv.setText("-");
        smMembershipTv.setVisibility(View.GONE);
        smMembershipTitleTv.setVisibility(View.GONE);
        membershipPeriodBtn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
        membershipPeriodBtn.setTag(cmCd);
    }

    private void showMembership() {

        if (mPrcPlcList == null) {
            return;
        }

        /* SORT */
        Set<HashMap<String, String>> typeSet = new HashSet<>();
        // NOT APPLICABLE is always offered first, because its empty cmCd sorts as 0.
        HashMap<String, String> none = new HashMap<>();
        none = getNotApplicableText();
        typeSet.add(none);

        // Each plan adds its sale group, so several plans in one group collapse into one option.
        for (HashMap<String, String> map : mPrcPlcList) {

            HashMap<String, String> type = new HashMap<>();
            if (TextUtils.isEmpty( map.get("cmCdNm"))) {
                type.put("cmCdNm", map.get("saleGrpNm").toUpperCase());
                type.put("cmCd", map.get("saleGrpCd"));
                typeSet.add(type);
            }
        }

        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(typeSet);

        Collections.sort(typeList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lmap, HashMap<String, String> rmap) {
                int spinnerView1;
                int spinnerView2;

                if (TextUtils.isEmpty(lmap.get("cmCd"))) {
                    spinnerView1 = 0;
                } else {
                    spinnerView1 = Integer.parseInt(lmap.get("cmCd"));
                }

                if (TextUtils.isEmpty(rmap.get("cmCd"))) {
                    spinnerView2 = 0;
                } else {
                    spinnerView2 = Integer.parseInt(rmap.get("cmCd"));
                }

                if (spinnerView1 > spinnerView2) {
                    return 1;
                } else if (spinnerView1 < spinnerView2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        });


        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {
                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                /* NOT APPLICABLE 선택 여부 */
                if(map.get("cmCd").equals("")) {
                    selectedMembership.clear();
                    membershipPeriodLl.setVisibility(View.GONE);
                    initMembershipPeriodBtn();
                } else {
                    if(map.get("cmCd").equals("3100")) {
                        selectedMembershipType = MembershipType.Outright;
                    } else if(map.get("cmCd").equals("3200")) {
                        selectedMembershipType = MembershipType.Instalment;
                    }
                    membershipPeriodLl.setVisibility(View.VISIBLE);
                }

                membershipBtn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
                membershipBtn.setTag(cmCd);

                /* 멤버쉽 기간 초기화 */
                membershipPeriodBtn.setText(UtilsItem.INSTANCE.upperCase("NOT APPLICABLE"));
                membershipPeriodBtn.setTag("");

                // Recomputes before the summary is hidden again, so the fee line stays hidden
                // until a period is chosen.
                setData();

                smMembershipTv.setText("-");
                smMembershipTv.setVisibility(View.GONE);
                smMembershipTitleTv.setVisibility(View.GONE);

            }

        };

        dialog.showAsDropDown(membershipBtn);

    }

    private void showPeriod() {

        if (mPrcPlcList == null) {
            return;
        }

        // Each list starts with NOT APPLICABLE. Plans are labelled by upper-cased agrPdCd and
        // tagged with prcPlcNo, and carry all of the plan's fields.
        ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>();

        ArrayList<HashMap<String, String>> outList = new ArrayList<HashMap<String, String>>();
        outList.add(getNotApplicableText());
        ArrayList<HashMap<String, String>> instList = new ArrayList<HashMap<String, String>>();
        instList.add(getNotApplicableText());

        for (HashMap<String, String> map : mPrcPlcList) {

            HashMap<String, String> type = new HashMap<>();
            if (TextUtils.isEmpty(map.get("cmCdNm"))) {
                type.put("cmCdNm", map.get("agrPdCd").toUpperCase());
                type.put("cmCd", map.get("prcPlcNo"));
                type.putAll(map);

                if(type.get("saleGrpCd").equals("3100")){
                    outList.add(type);
                }else if(type.get("saleGrpCd").equals("3200")){
                    instList.add(type);
                }
            }
        }

        // With type NotApplicable neither list is added, so the dialog is empty.
        if(selectedMembershipType.equals(MembershipType.Outright)) {
            typeList.addAll(outList);
        }else if(selectedMembershipType.equals(MembershipType.Instalment)){
            typeList.addAll(instList);
        }

        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, typeList) {

            @Override
            public void codeSelectData(HashMap<String, String> map) {
                // Picking NOT APPLICABLE copies a map without prcPlcNo, so sendData then adds no
                // membership line and the fee shows "RM 0.00".
                selectedMembershipPeriod.clear();
                selectedMembershipPeriod.putAll(map);

                selectedMembership.clear();
                selectedMembership.putAll(map);

                String cmCdNm = map.get("cmCdNm");
                String cmCd = map.get("cmCd");

                membershipPeriodBtn.setText(UtilsItem.INSTANCE.upperCase(cmCdNm));
                membershipPeriodBtn.setTag(cmCd);

                smMembershipTitleTv.setVisibility(View.VISIBLE);
                smMembershipTv.setVisibility(View.VISIBLE);
                smMembershipTv.setText("RM " + calculateMembership());

                // setData then adds the fee to the total in setDiscRt, and for outright adds agrPd
                // divided by 12 to the contract summary.
                setData();

            }

        };

        dialog.showAsDropDown(membershipPeriodBtn);

    }

    /* 서비스 기간의 년도 계산 */
    private String getPeriodYear() {

        // Both branches compute the same thing: "" gives "", "0" gives "0", and other values give
        // months divided by 12. sendData uses the result for cartTerm.
        String period = "";
        String svcPeriodYear = "";

        if (rentalLl.isSelected()) {
            if(selectedContractPeriod.equals(""))
                svcPeriodYear = "";
            else if(selectedContractPeriod.equals("0"))
                svcPeriodYear = "0";
            else {
                period = selectedContractPeriod;
                svcPeriodYear = getServicePeriodYear(period);
            }
        } else {
            if(selectedContractPeriod.equals(""))
                svcPeriodYear = "";
            else if(selectedContractPeriod.equals("0"))
                svcPeriodYear = "0";
            else {
                period = selectedContractPeriod;
                svcPeriodYear = getServicePeriodYear(period);
            }
        }

        return svcPeriodYear;

    }

}
