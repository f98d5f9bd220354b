/*
 * Runs a full-screen, step-by-step product picker: organisation, then sale type, then product
 * category, then combo or sub-type, by switching which step layout is visible. The constructor
 * reads the loyalty program from the caller's map to set the cross-package or trade-up flag and
 * the customer's item type code, and initView uses these, plus the sale category and count, to
 * grey out choices. Every tap goes through onClick into showDialogPopup, which either moves to
 * another step or opens DialogCreditCheck, DialogMembershipList or DialogProdSelect. Their results
 * come back through onSaveProduct or the combo and membership callbacks, are forwarded to the
 * caller's listeners, and close this dialog. The click paths read custData, wrhCd, mType and the
 * listeners, so the setters must run before the user taps.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Product;
import malaysia.skn.sk.sknproject.ui.Interface.OnResultListListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveComboProductListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveProductListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.membership.DialogMembershipList;

/**
 * Implements OnSaveProductListener so it can register itself with DialogProdSelect and receive
 * single-product results in onSaveProduct.
 */
public class Dialog_MO_SD_ORD_ACPT_PROD_select extends Dialog implements View.OnClickListener, OnSaveProductListener {
    Context mContext;
    /**
     * orgLl, firstLl, secondLl, secondComboLl, thirdLl and fourthLl are the steps whose visibility
     * the close button and showDialogPopup switch. The other layouts are tappable entries that get
     * alpha 0.5 and setEnabled(false) when a choice is not allowed.
     */
    LinearLayout orgLl, firstLl, secondLl, secondComboLl, thirdLl, fourthLl, rentalLl, outrightLl, waterPurifierLl, airPurifierLl, samsungWdLl, samsungRefLl, samsungAcLl, samsungWdComboLl, comboLl, comboL2, membershipLl, filterLl, freeStadningLl, counterTopLl, dishwasherLl, outOnePlusOne, comboDoubleLl, comboTripleLl;
    RelativeLayout orgSamsungRl, orgSkmagicRl;
    Fragment_MO_SD_ORD_ACPT_Product fragment_mo_sd_ord_acpt_product;
    /**
     * Only handed on to DialogCreditCheck on the non-quotation rental path.
     */
    ArrayList<HashMap<String, String>> newProdList;
    /**
     * custData starts as an empty map, so every lookup returns null until setCustData replaces it.
     * The organisation and product branches read loyaltyProgram, purchaseTarget, custNo, custTyCd,
     * pasportNo and nationCd from it.
     */
    HashMap<String, String> custData = new HashMap<>(), selectedData = new HashMap<>();
    /**
     * Set by the organisation tap. It decides whether a later sale-type pick opens secondLl or
     * thirdLl.
     */
    boolean isSkMagicProduct;
    int mType;
    String prepayCycle, wrhCd;
    boolean isSalesQuot;
    OnSelectProductListener onSelectProductListener;
    Dialog_MO_SD_ORD_ACPT_PROD.OnSelectGiftListener onSelectGiftListener;
    OnSaveSuccessDataListener onSaveSuccessDataListener;
    OnResultListListener onResultListListener;
    /**
     * Sale category passed to initView. "Rental", "Outright" or "Membership" locks the sale-type
     * entries to that one; any other value leaves them as they are.
     */
    private String getSalesCat = "";
    /**
     * Remembers which combo entry was tapped, "SK_COMBO" or "SMSG_COMBO". It stays "" until then,
     * and it steers both the close button and the double/triple combo choice.
     */
    private String getTypeCombo = "";
    String custNric;
    /**
     * isRental keeps the result of the last sale-type pick and later chooses the sales type sent
     * to DialogProdSelect. itemCheck is only written by setRentalItemCheck.
     */
    boolean isRental, itemCheck;
    String crGrade;
    /**
     * The constructor sets at most one of these two flags to true, depending on loyaltyProgram.
     */
    Boolean isCrossPackage = false;
    Boolean isTradeUp = false;
    /**
     * An empty string means no item-type restriction. Every greying branch in initView and
     * showDialogPopup checks for a non-empty value first.
     */
    String custItemTypeCd = "";
    String itemMngOrgz = "";

    /**
     * data must not be null. If it has no loyaltyProgram key, the constructor writes
     * loyaltyProgram and purchaseTarget as "00" into the caller's own map.
     */
    public Dialog_MO_SD_ORD_ACPT_PROD_select(Context context, String getSalesCat, int count, HashMap<String, String> data, Fragment_MO_SD_ORD_ACPT_Product fragment_mo_sd_ord_acpt_product) {
        super(context, R.style.AppTheme);
        this.mContext = context;
        this.fragment_mo_sd_ord_acpt_product = fragment_mo_sd_ord_acpt_product;

        // Prints every incoming key and value to standard output.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            System.out.println(entry.getKey() + ": " + entry.getValue());
        }

        // "01" takes the item type from data, while "02" takes it from the stored preference
        // selectedItemTyCd. "00" and any other code leave it empty.
        if (data.containsKey("loyaltyProgram")) {
            if (data.get("loyaltyProgram").equals("00")) {
                custItemTypeCd = "";
            } else if (data.get("loyaltyProgram").equals("01")) {
                custItemTypeCd = data.get("itemTypeCd");
            } else if (data.get("loyaltyProgram").equals("02")) {
                custItemTypeCd = SimplePreferences.getStringPreference(this.mContext, "selectedItemTyCd");
            } else {
                custItemTypeCd = "";
            }
        } else {
            // Putting the default here means the equals calls on loyaltyProgram below always find
            // a non-null value when the key was missing.
            data.put("loyaltyProgram", "00");
            data.put("purchaseTarget", "00");
            custItemTypeCd = "";
        }

        Log.d("TAG", "THE itemTyCd: " + custItemTypeCd);
        // initView runs afterwards and overwrites crGrade from the preference, so the grade check
        // in onClick sees the preference value, not this one.
        crGrade = Define.nullCheck(data.get("crGrade"));
        itemMngOrgz = Define.nullCheck(data.get("itemMngOrgz"));

        // Codes other than "01" and "02" leave both flags at false, their initial value.
        if (data.get("loyaltyProgram").equals("01")) {
            isCrossPackage = true;
            isTradeUp = false;
        } else if (data.get("loyaltyProgram").equals("02")) {
            isCrossPackage = false;
            isTradeUp = true;
        }

        // Must run last, because initView reads isCrossPackage, isTradeUp, custItemTypeCd and
        // itemMngOrgz, which are set above.
        initView(getSalesCat, count);
    }

    public void setNewProdList(ArrayList<HashMap<String, String>> newProdList) {
        this.newProdList = newProdList;
    }

    public void setCustData(HashMap<String, String> custData) {
        this.custData = custData;
    }

    public void setMType(int type) {
        this.mType = type;
    }

    public void setPrepayCycle(String prepayCycle) {
        this.prepayCycle = prepayCycle;
    }

    public void setWrhCd(String wrhCd) {
        this.wrhCd = wrhCd;
    }

    /**
     * membershipLl already exists here because the constructor ran initView. This only ever shows
     * the entry and never hides it again.
     */
    public void setSalesQuot(boolean salesQuot) {
        isSalesQuot = salesQuot;
        if (isSalesQuot) {
            membershipLl.setVisibility(View.VISIBLE);
        }
    }

    public void setOnSelectProductListener(OnSelectProductListener onSelectProductListener) {
        this.onSelectProductListener = onSelectProductListener;
    }

    public void setOnSelectGiftListener(Dialog_MO_SD_ORD_ACPT_PROD.OnSelectGiftListener onSelectGiftListener) {
        this.onSelectGiftListener = onSelectGiftListener;
    }

    public void setOnSaveSuccessDataListener(OnSaveSuccessDataListener onSaveSuccessDataListener) {
        this.onSaveSuccessDataListener = onSaveSuccessDataListener;
    }

    public void setOnResultListListener(OnResultListListener onResultListListener) {
        this.onResultListListener = onResultListListener;
    }

    public void initView(String getSalesCat, int count) {
        // Has to come before every findViewById below.
        setContentView(R.layout.screen_mo_sd_ord_acpt_prod_select);

        TextView appTitle = findViewById(R.id.app_bar_title);
        appTitle.setTag("OD0064");

        // Replaces the value the constructor took from data.
        crGrade = SimplePreferences.getStringPreference(mContext, "crGrade");

        View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        // Acts as a back button. It checks steps in this order and steps back one level, e.g.
        // thirdLl → firstLl and fourthLl → secondLl. From secondComboLl it goes back to secondLl
        // when getTypeCombo is "SK_COMBO" and to thirdLl otherwise. When no step after orgLl is
        // showing, it closes the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also needs every ancestor to be visible, so the order of these checks
                // decides which step counts as current.
                if (secondLl.isShown()) {
                    orgLl.setVisibility(View.GONE);
                    firstLl.setVisibility(View.VISIBLE);
                    secondLl.setVisibility(View.GONE);
                    secondComboLl.setVisibility(View.GONE);
                    thirdLl.setVisibility(View.GONE);
                } else if (secondComboLl.isShown()) {
                    if (getTypeCombo.equals("SK_COMBO")) {
                        orgLl.setVisibility(View.GONE);
                        firstLl.setVisibility(View.GONE);
                        secondLl.setVisibility(View.VISIBLE);
                        secondComboLl.setVisibility(View.GONE);
                        fourthLl.setVisibility(View.GONE);
                    } else {
                        orgLl.setVisibility(View.GONE);
                        firstLl.setVisibility(View.GONE);
                        secondLl.setVisibility(View.GONE);
                        thirdLl.setVisibility(View.VISIBLE);
                        secondComboLl.setVisibility(View.GONE);
                        fourthLl.setVisibility(View.GONE);
                    }
                } else if (thirdLl.isShown()) {
                    orgLl.setVisibility(View.GONE);
                    firstLl.setVisibility(View.VISIBLE);
                    secondLl.setVisibility(View.GONE);
                    secondComboLl.setVisibility(View.GONE);
                    thirdLl.setVisibility(View.GONE);
                } else if (firstLl.isShown()) {
                    orgLl.setVisibility(View.VISIBLE);
                    firstLl.setVisibility(View.GONE);
                    secondLl.setVisibility(View.GONE);
                    secondComboLl.setVisibility(View.GONE);
                    thirdLl.setVisibility(View.GONE);
                } else if (fourthLl.isShown()) {
                    orgLl.setVisibility(View.GONE);
                    firstLl.setVisibility(View.GONE);
                    secondLl.setVisibility(View.VISIBLE);
                    secondComboLl.setVisibility(View.GONE);
                    fourthLl.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
            }
        });

        orgLl = findViewById(R.id.ll_select_org);
        orgSamsungRl = findViewById(R.id.rl_select_org_samsung);
        orgSkmagicRl = findViewById(R.id.rl_select_org_skmagic);
        firstLl = findViewById(R.id.ll_select_first);
        secondLl = findViewById(R.id.ll_select_second);
        secondComboLl = findViewById(R.id.ll_select_second_combo);
        thirdLl = findViewById(R.id.ll_select_third);
        fourthLl = findViewById(R.id.ll_select_fourth);
        rentalLl = findViewById(R.id.ll_select_rental);
        outrightLl = findViewById(R.id.ll_select_outright);
        waterPurifierLl = findViewById(R.id.ll_select_water_purifier);
        airPurifierLl = findViewById(R.id.ll_select_air_purifier);
        samsungAcLl = findViewById(R.id.ll_select_samsung_ac);
        samsungWdLl = findViewById(R.id.ll_select_samsung_wd);
        samsungRefLl = findViewById(R.id.ll_select_samsung_refrigerator);
        freeStadningLl = findViewById(R.id.ll_select_free_standing);
        counterTopLl = findViewById(R.id.ll_select_counter_top);
        dishwasherLl = findViewById(R.id.ll_select_dishwasher);
        outOnePlusOne = findViewById(R.id.ll_select_one_plus_one);
        samsungWdComboLl = findViewById(R.id.ll_select_samsung_wd_combo);
        comboLl = findViewById(R.id.ll_select_combo);
        comboL2 = findViewById(R.id.ll_select_combo_shine);
        membershipLl = findViewById(R.id.ll_select_membership);
        filterLl = findViewById(R.id.ll_select_filter);
        comboDoubleLl = findViewById(R.id.ll_select_combo_double);
        comboTripleLl = findViewById(R.id.ll_select_combo_triple);

        // disable the organisations/products that the loyalty program does not allow
        if (isCrossPackage) {
            // If itemMngOrgz contains "SKNM", the Samsung organisation stays selectable and only
            // its washer-dryer entries are greyed. Otherwise the whole Samsung organisation is
            // greyed. Disabled views do not fire the onClick registered below.
            if (itemMngOrgz.contains("SKNM")) {
                samsungWdComboLl.setAlpha(0.5f);
                samsungWdComboLl.setEnabled(false);
                samsungWdLl.setAlpha(0.5f);
                samsungWdLl.setEnabled(false);
            } else {
                orgSamsungRl.setAlpha(0.5f);
                orgSamsungRl.setEnabled(false);
            }
        } else if (isTradeUp) {
            orgSamsungRl.setAlpha(0.5f);
            orgSamsungRl.setEnabled(false);
        } else {
            orgSamsungRl.setAlpha(1.0f);
            orgSamsungRl.setEnabled(true);
        }

        // Every entry routes to this class's onClick. Ids with no matching case, such as the step
        // containers, do nothing there.
        comboDoubleLl.setOnClickListener(this);
        comboTripleLl.setOnClickListener(this);
        orgSkmagicRl.setOnClickListener(this);
        orgSamsungRl.setOnClickListener(this);
        firstLl.setOnClickListener(this);
        secondLl.setOnClickListener(this);
        secondComboLl.setOnClickListener(this);
        thirdLl.setOnClickListener(this);
        fourthLl.setOnClickListener(this);
        rentalLl.setOnClickListener(this);
        outrightLl.setOnClickListener(this);
        waterPurifierLl.setOnClickListener(this);
        airPurifierLl.setOnClickListener(this);
        samsungAcLl.setOnClickListener(this);
        samsungWdLl.setOnClickListener(this);
        samsungRefLl.setOnClickListener(this);
        samsungWdComboLl.setOnClickListener(this);
        comboLl.setOnClickListener(this);
        comboL2.setOnClickListener(this);
        membershipLl.setOnClickListener(this);
        filterLl.setOnClickListener(this);
        counterTopLl.setOnClickListener(this);
        freeStadningLl.setOnClickListener(this);
        dishwasherLl.setOnClickListener(this);
        outOnePlusOne.setOnClickListener(this);

        // Stored in the field because showDialogPopup re-applies the same lock after every step.
        this.getSalesCat = getSalesCat;
        // For cross-package, each category the customer already has is greyed. contains is a
        // substring test, so custItemTypeCd "1100,1200" greys both water and air purifier.
        if (isCrossPackage.equals(true) && !"".equals(custItemTypeCd)) {
            comboLl.setVisibility(View.GONE);
            samsungWdComboLl.setVisibility(View.GONE);
            if (custItemTypeCd.contains("1100")) { // water purifier
                waterPurifierLl.setEnabled(false);
                waterPurifierLl.setAlpha(0.5f);
            }

            if (custItemTypeCd.contains("1200")) { // air purifier
                airPurifierLl.setEnabled(false);
                airPurifierLl.setAlpha(0.5f);
            }

            if (custItemTypeCd.contains("1110")) { // filter
                filterLl.setEnabled(false);
                filterLl.setAlpha(0.5f);
            }

            if (custItemTypeCd.contains("1500")) { // dishwasher
                dishwasherLl.setEnabled(false);
                dishwasherLl.setAlpha(0.5f);
            }

        } else if (isTradeUp.equals(true) && !"".equals(custItemTypeCd)) {
            comboLl.setVisibility(View.GONE);
            samsungWdComboLl.setVisibility(View.GONE);
            if (custItemTypeCd.contains("1100") || custItemTypeCd.contains("WPU")) {
                waterPurifierLl.setEnabled(true);
                waterPurifierLl.setAlpha(1.0f);
                airPurifierLl.setEnabled(false);
                airPurifierLl.setAlpha(0.5f);
                filterLl.setEnabled(false);
                filterLl.setAlpha(0.5f);
                dishwasherLl.setEnabled(false);
                dishwasherLl.setAlpha(0.5f);
            }
            if (custItemTypeCd.contains("1200") || custItemTypeCd.contains("ACL")) {
                waterPurifierLl.setEnabled(false);
                waterPurifierLl.setAlpha(0.5f);
                airPurifierLl.setEnabled(true);
                airPurifierLl.setAlpha(1.0f);
                filterLl.setEnabled(false);
                filterLl.setAlpha(0.5f);
                dishwasherLl.setEnabled(false);
                dishwasherLl.setAlpha(0.5f);
            }
            if (custItemTypeCd.contains("1110") || custItemTypeCd.contains("POE")) {
                waterPurifierLl.setEnabled(false);
                waterPurifierLl.setAlpha(0.5f);
                airPurifierLl.setEnabled(false);
                airPurifierLl.setAlpha(0.5f);
                filterLl.setEnabled(true);
                filterLl.setAlpha(1.0f);
                dishwasherLl.setEnabled(false);
                dishwasherLl.setAlpha(0.5f);
            }
            if (custItemTypeCd.contains("1500") || custItemTypeCd.contains("DWA")) {
                waterPurifierLl.setEnabled(false);
                waterPurifierLl.setAlpha(0.5f);
                airPurifierLl.setEnabled(false);
                airPurifierLl.setAlpha(0.5f);
                filterLl.setEnabled(false);
                filterLl.setAlpha(0.5f);
                dishwasherLl.setEnabled(true);
                dishwasherLl.setAlpha(1.0f);
            }

        } else {
            comboLl.setVisibility(View.VISIBLE);
            samsungWdComboLl.setVisibility(View.GONE);
            // With count below 1 all three sale types are open. Otherwise only the one named by
            // getSalesCat stays enabled, and an unmatched category changes nothing.
            if (count < 1) {
                rentalLl.setEnabled(true);
                outrightLl.setEnabled(true);
                membershipLl.setEnabled(true);
                rentalLl.setAlpha(1.0f);
                outrightLl.setAlpha(1.0f);
                membershipLl.setAlpha(1.0f);
            } else {
                if (getSalesCat.equals("Rental")) {
                    rentalLl.setEnabled(true);
                    outrightLl.setEnabled(false);
                    membershipLl.setEnabled(false);
                    outrightLl.setAlpha(0.5f);
                    membershipLl.setAlpha(0.5f);
                } else if (getSalesCat.equals("Outright")) {
                    rentalLl.setEnabled(false);
                    outrightLl.setEnabled(true);
                    membershipLl.setEnabled(false);
                    rentalLl.setAlpha(0.5f);
                    membershipLl.setAlpha(0.5f);
                } else if (getSalesCat.equals("Membership")) {
                    rentalLl.setEnabled(false);
                    outrightLl.setEnabled(false);
                    membershipLl.setEnabled(true);
                    rentalLl.setAlpha(0.5f);
                    outrightLl.setAlpha(0.5f);
                }
            }
        }

        // Runs after all lookups and state changes on the inflated window.
        Define.getAllTagInView(getWindow().getDecorView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_org_samsung:
                // Set before the grade check, so it is false even when the alert blocks the
                // Samsung path.
                isSkMagicProduct = false;
                // Grade "E" shows the SD1025 message instead of moving on to the sale-type step.
                if(crGrade.equals("E")){
                    new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(),"SD1025"));
                } else {
                    showDialogPopup(TYPE_SALES.TYPE_ORG_SMSG);
                }
                break;
            case R.id.rl_select_org_skmagic:
                isSkMagicProduct = true;
                showDialogPopup(TYPE_SALES.TYPE_ORG_SK);
                break;
            case R.id.ll_select_rental:
                // Quotations go straight to the rental step without the DialogCreditCheck round
                // trip.
                if (isSalesQuot) {
                    showDialogPopup(TYPE_SALES.TYPE_RENTAL);
                } else {
                    String typecode = Define.nullCheck(custData.get("loyaltyProgram"));
                    DialogCreditCheck dialog = new DialogCreditCheck(getContext(), typecode);
                    dialog.setmType(mType);
                    dialog.setCust(custData);
                    dialog.setIsSkMagicProduct(isSkMagicProduct);
                    dialog.setNewProdList(newProdList);
                    // The rental step opens only once DialogCreditCheck reports a list, after that
                    // list has been forwarded to this dialog's own listener.
                    dialog.setOnResultListListener(new OnResultListListener() {
                        @Override
                        public void onResult(ArrayList<HashMap<String, String>> list) {
                            if (onResultListListener != null) {
                                onResultListListener.onResult(list);
                            }
                            showDialogPopup(TYPE_SALES.TYPE_RENTAL);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_select_outright:
                showDialogPopup(TYPE_SALES.TYPE_OUTRIGHT);
                break;
            case R.id.ll_select_water_purifier:
                showDialogPopup(TYPE_SALES.TYPE_WATER_PURIFIER);
                break;
            case R.id.ll_select_air_purifier:
                showDialogPopup(TYPE_SALES.TYPE_AIR_PURIFIER);
                break;
            case R.id.ll_select_samsung_wd:
                showDialogPopup(TYPE_SALES.TYPE_WD);
                break;
            case R.id.ll_select_samsung_refrigerator:
                showDialogPopup(TYPE_SALES.TYPE_REF);
                break;
            case R.id.ll_select_samsung_ac:
                showDialogPopup(TYPE_SALES.TYPE_AIR_CONDITIONER);
                break;
            case R.id.ll_select_samsung_wd_combo:
                getTypeCombo = "SMSG_COMBO";
                showDialogPopup(TYPE_SALES.TYPE_COMBO);
                break;
            case R.id.ll_select_combo:
                getTypeCombo = "SK_COMBO";
                showDialogPopup(TYPE_SALES.TYPE_COMBO);
                break;
            // Example: with no combo tapped yet getTypeCombo is "", so this opens TYPE_COMBO_DW,
            // the same as after the Samsung combo.
            case R.id.ll_select_combo_double:
                if (getTypeCombo.equals("SK_COMBO")) {
                    showDialogPopup(TYPE_SALES.TYPE_COMBO_DOUBLE);
                } else {
                    showDialogPopup(TYPE_SALES.TYPE_COMBO_DW);
                }
                break;
            case R.id.ll_select_combo_triple:
                if (getTypeCombo.equals("SK_COMBO")) {
                    showDialogPopup(TYPE_SALES.TYPE_COMBO_TRIPLE);
                } else {
                    showDialogPopup(TYPE_SALES.TYPE_COMBO_TRIPLE_SMSG);
                }
                break;
            case R.id.ll_select_membership:
                showDialogPopup(TYPE_SALES.TYPE_MEMBERSHIP);
                break;
            case R.id.ll_select_filter:
                showDialogPopup(TYPE_SALES.TYPE_FILTER);
                break;
            case R.id.ll_select_counter_top:
                showDialogPopup(TYPE_SALES.TYPE_WP_COUNTERTOP);
                break;
            case R.id.ll_select_free_standing:
                showDialogPopup(TYPE_SALES.TYPE_WP_STANDING);
                break;
            case R.id.ll_select_dishwasher:
                showDialogPopup(TYPE_SALES.TYPE_DISH_WASHER);
                break;
            case R.id.ll_select_one_plus_one:
                showDialogPopup(TYPE_SALES.TYPE_ONE_PLUS_ONE);
                break;
            default:
                break;
        }
    }

    /**
     * Branches are tested in order. isSaleType matches only TYPE_RENTAL and TYPE_OUTRIGHT, and the
     * remaining constants are compared by identity, so constants that share a value do not
     * collide.
     */
    private void showDialogPopup(TYPE_SALES itemType) {
        if (itemType.isSaleType()) {
            // Only TYPE_RENTAL has value 0, so this is true for rental alone. The flag keeps its
            // value until the next sale-type pick.
            isRental = itemType.value == TYPE_SALES.TYPE_RENTAL.value;

            if (isSkMagicProduct) {
                orgLl.setVisibility(View.GONE);
                firstLl.setVisibility(View.GONE);
                secondLl.setVisibility(View.VISIBLE);
                secondComboLl.setVisibility(View.GONE);
                thirdLl.setVisibility(View.GONE);

                // For rental, the SK combo entry shows unless a loyalty flag is set. For outright,
                // combo and one-plus-one entries are hidden.
                if (isRental) {
                    if (isCrossPackage.equals(true) || isTradeUp.equals(true)) {
                        comboLl.setVisibility(View.GONE);
                        samsungWdComboLl.setVisibility(View.GONE);
                    } else {
                        comboLl.setVisibility(View.VISIBLE);
                        samsungWdComboLl.setVisibility(View.GONE);
                    }
                    outOnePlusOne.setVisibility(View.GONE);
                } else {
                    comboLl.setVisibility(View.GONE);
                    samsungWdComboLl.setVisibility(View.GONE);
                    outOnePlusOne.setVisibility(View.GONE);
                }
                comboL2.setVisibility(View.GONE);
            } else {
                orgLl.setVisibility(View.GONE);
                firstLl.setVisibility(View.GONE);
                secondLl.setVisibility(View.GONE);
                secondComboLl.setVisibility(View.GONE);
                thirdLl.setVisibility(View.VISIBLE);
                // For Samsung, rental greys only the washer-dryer combo, and outright greys both
                // washer-dryer entries. Nothing in this class re-enables them.
                if (isRental) {
                    samsungWdComboLl.setAlpha(0.5f);
                    samsungWdComboLl.setEnabled(false);
                } else {
                    samsungWdComboLl.setAlpha(0.5f);
                    samsungWdLl.setAlpha(0.5f);
                    samsungWdComboLl.setEnabled(false);
                    samsungWdLl.setEnabled(false);
                }
            }
        } else if (itemType.equals(TYPE_SALES.TYPE_ORG_SK) || itemType.equals(TYPE_SALES.TYPE_ORG_SMSG)) {
            if (isTradeUp) {
                orgLl.setVisibility(View.GONE);
                firstLl.setVisibility(View.VISIBLE);
                secondLl.setVisibility(View.GONE);
                secondComboLl.setVisibility(View.GONE);
                thirdLl.setVisibility(View.GONE);

                outrightLl.setEnabled(true);
                membershipLl.setEnabled(false);
                outrightLl.setAlpha(1.0f);
                membershipLl.setAlpha(0.5f);
            } else {
                orgLl.setVisibility(View.GONE);
                firstLl.setVisibility(View.VISIBLE);
                secondLl.setVisibility(View.GONE);
                secondComboLl.setVisibility(View.GONE);
                thirdLl.setVisibility(View.GONE);

                // Needs purchaseTarget in custData. Outright is open when it is "01" or for SK
                // magic, and membership only for SK magic.
                outrightLl.setEnabled(custData.get("purchaseTarget").equals("01") || isSkMagicProduct);
                membershipLl.setEnabled(isSkMagicProduct);
                outrightLl.setAlpha((custData.get("purchaseTarget").equals("01") || isSkMagicProduct) ? 1.0f : 0.5f);
                membershipLl.setAlpha(isSkMagicProduct ? 1.0f : 0.5f);

                // A known item type greys outright and membership even after the lines above
                // enabled them, leaving rental as the only sale type.
                if (!"".equals(custItemTypeCd)) {
                    outrightLl.setEnabled(false);
                    membershipLl.setEnabled(false);
                    outrightLl.setAlpha(0.5f);
                    membershipLl.setAlpha(0.5f);
                }
            }

        } else if (itemType.equals(TYPE_SALES.TYPE_SAMSUNG)) {
            firstLl.setVisibility(View.GONE);
            secondLl.setVisibility(View.GONE);
            secondComboLl.setVisibility(View.GONE);
            thirdLl.setVisibility(View.VISIBLE);
        } else if (itemType.equals(TYPE_SALES.TYPE_WATER_PURIFIER)) {
            firstLl.setVisibility(View.GONE);
            secondLl.setVisibility(View.GONE);
            secondComboLl.setVisibility(View.GONE);
            fourthLl.setVisibility(View.VISIBLE);
        } else if (itemType.equals(TYPE_SALES.TYPE_COMBO)) {
            firstLl.setVisibility(View.GONE);
            secondLl.setVisibility(View.GONE);
            secondComboLl.setVisibility(View.VISIBLE);
            fourthLl.setVisibility(View.GONE);
            thirdLl.setVisibility(View.GONE);
        } else if (TYPE_SALES.TYPE_MEMBERSHIP.equals(itemType)) {
            DialogMembershipList dg = new DialogMembershipList();
            dg.setTitle("Existing Product(s)");
            dg.setCustNo(custData.get("custNo"));
            dg.setQuotation(isSalesQuot);
            dg.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
                @Override
                public void onSaveSuccessData(HashMap<String, String> map) {
                    if (onSaveSuccessDataListener != null) {
                        onSaveSuccessDataListener.onSaveSuccessData(map);
                    }
                    dismiss();
                }
            });
            dg.show(fragment_mo_sd_ord_acpt_product.getChildFragmentManager(), "DialogMembershipList");
        } else {
            DialogProdSelect dg = new DialogProdSelect();
            dg.setWrhCd(wrhCd);
            dg.setItemTyCd(itemType.itemTyCd);
            dg.setProdNm(itemType.toString());
            dg.setOrdTyCd(itemType.ordTyCd);
            dg.setOrdPackage(itemType.ordPackage);
            dg.setCustNo(custData.get("custNo"));
            dg.setCustTyCd(custData.get("custTyCd"));
            // "1000" when the last sale-type pick was rental, otherwise "2000". This includes the
            // case where no sale type was picked yet, because isRental starts false.
            dg.setSalesType(isRental ? "1000" : "2000");
            dg.setLoyaltyProgram(custData.get("loyaltyProgram"));
            dg.setPurchaseTarget(custData.get("purchaseTarget"));
            dg.setPasportNo(custData.get("pasportNo"));
            dg.setNationCd(custData.get("nationCd"));
            dg.setOnSaveComboProductListener(new OnSaveComboProductListener() {
                @Override
                public void onSaveComboProduct(ArrayList<HashMap<String, String>> mProdList, ArrayList<HashMap<String, String>> mGiftList) {
                    if (onSelectProductListener != null) {
                        onSelectProductListener.onSelectProductListener(null, mProdList);
                    }
                    if (onSelectGiftListener != null) {
                        onSelectGiftListener.onSelectGiftListener(mGiftList);
                    }
                    dismiss();
                }
            });
            // Single-product results come back through onSaveProduct.
            dg.setListener(this);
            dg.show(fragment_mo_sd_ord_acpt_product.getChildFragmentManager(), "Dialog_MO_SD_ORD_ACPT_PROD");
        }

        // Re-applies the sale category lock after every step, because the organisation branch
        // above resets the outright and membership entries. It runs even after a child dialog was
        // opened.
        if (!Define.nullCheck(getSalesCat).equals("")) {
            if (getSalesCat.equals("Rental")) {
                rentalLl.setEnabled(true);
                outrightLl.setEnabled(false);
                membershipLl.setEnabled(false);
                outrightLl.setAlpha(0.5f);
                membershipLl.setAlpha(0.5f);
            } else if (getSalesCat.equals("Outright")) {
                rentalLl.setEnabled(false);
                outrightLl.setEnabled(true);
                membershipLl.setEnabled(false);
                rentalLl.setAlpha(0.5f);
                membershipLl.setAlpha(0.5f);
            } else if (getSalesCat.equals("Membership")) {
                rentalLl.setEnabled(false);
                outrightLl.setEnabled(false);
                membershipLl.setEnabled(true);
                rentalLl.setAlpha(0.5f);
                outrightLl.setAlpha(0.5f);
            }
        }
    }

    public void setData(HashMap<String, String> hashMap) {
        selectedData = hashMap;
    }


    /**
     * itemCheck becomes true when any item has saleSeCd "1000". A null or empty list leaves it
     * unchanged, and nothing here sets it back to false.
     */
    public void setRentalItemCheck(ArrayList<HashMap<String, String>> rentalItemCheck) {

        if (rentalItemCheck != null) {
            if (rentalItemCheck.size() > 0) {
                for (HashMap<String, String> item : rentalItemCheck) {
                    if ("1000".equals(item.get("saleSeCd"))) {
                        itemCheck = true;
                    }
                }
            }
        }
    }

    public void setCustNric(String custNric) {
        this.custNric = custNric;
    }

    @Override
    public void onSaveProduct(HashMap<String, String> mProd, ArrayList<HashMap<String, String>> mGift) {
        if (onSelectProductListener != null) {
            onSelectProductListener.onSelectProductListener(mProd, null);
        }
        if (onSelectGiftListener != null) {
            onSelectGiftListener.onSelectGiftListener(mGift);
        }
        dismiss();
    }

    /**
     * Each shown caller passes exactly one non-null argument: a map for a single product or a list
     * for a combo. Implementations must handle either.
     */
    public interface OnSelectProductListener {
        void onSelectProductListener(HashMap<String, String> data, ArrayList<HashMap<String, String>> list);
    }

    /**
     * value groups the constants for isSaleType and isSaleRental. itemTyCd, ordTyCd and ordPackage
     * are passed to DialogProdSelect. Several constants share a value, e.g. TYPE_AIR_CONDITIONER
     * and TYPE_DISH_WASHER, so value alone does not identify a constant.
     */
    enum TYPE_SALES {
        TYPE_ORG_SK(0x11, "", "", ""),
        TYPE_ORG_SMSG(0x111, "", "", ""),
        TYPE_RENTAL(0, "", "", ""),
        TYPE_OUTRIGHT(1, "", "", ""),
        TYPE_WP_COUNTERTOP(0x13, "1100", "1", ""),
        TYPE_WP_STANDING(0x14, "1100", "1", ""),
        TYPE_WATER_PURIFIER(0x10, "1100", "1", ""),
        TYPE_AIR_PURIFIER(0x100, "1200", "2", ""),
        TYPE_AIR_CONDITIONER(0x101, "1400", "7", ""),
        TYPE_DISH_WASHER(0x101, "1500", "9", ""),
        TYPE_COMBO(0x1000, "", "", ""),
        TYPE_ONE_PLUS_ONE(0x1001, "", "", "COMBO1+1"),
        TYPE_MEMBERSHIP(0x10000, "", "", ""),
        TYPE_FILTER(0x10000, "", "3", ""),
        TYPE_COMBO_DOUBLE(0x1000, "", "", "COMBO1"),
        TYPE_COMBO_TRIPLE(0x1000, "", "", "COMBO5"),
        TYPE_SAMSUNG(0x10001, "", "", ""),
        TYPE_WD(0x10010, "1600", "8", ""),
        TYPE_REF(0x10010, "1700", "10", ""),
        TYPE_COMBO_DW(0x1000, "", "", "COMBO3"),
        TYPE_COMBO_TRIPLE_SMSG(0x1000, "", "", "COMBO7");

        int value;
        String itemTyCd, ordTyCd, ordPackage;

        TYPE_SALES(int value, String itemTyCd, String ordTyCd, String ordPackage) {
            this.value = value;
            this.itemTyCd = itemTyCd;
            this.ordTyCd = ordTyCd;
            this.ordPackage = ordPackage;
        }

        /**
         * True only for values 0 and 1. Every other constant is at least 0x10.
         */
        boolean isSaleType() {
            return this.value <= 1;
        }

        /**
         * Tests the lowest bit. TYPE_RENTAL (0) gives true and TYPE_OUTRIGHT (1) gives false;
         * TYPE_ORG_SK (0x11) gives false and TYPE_COMBO (0x1000) gives true.
         */
        boolean isSaleRental() {
            return !((this.value & 1) == TYPE_SALES.TYPE_OUTRIGHT.value);
        }
    }

}
