/*
 * Keeps an order's product cart as a list of string maps (mProdList) and shows it in a multi-check
 * table, with a detail panel and a gift table for the selected row; gift rows are grouped by
 * numeric giftId in mGiftList. The add button checks the cart's promotion and package rows, then
 * opens one of two product dialogs depending on Define.PACKAGE_YN. Their callbacks append to or
 * replace mProdList, refresh the table and detail panel, and notify the OnProdListChangeListener.
 * The remove button and setRemoveItem drop rows and carry the removal through to linked
 * membership, package and gift data. Getters export cleaned copies with multi-quantity rows split
 * into single-quantity entries, and setCreditProdData swaps rental rows' price plans using the
 * customer's age and type and credit values read from preferences. initView must run before
 * initViewData, which builds the tables on the bound views and then opens the add dialog.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_ORD_ACPT_PROD;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_ORD_ACPT_PROD_select;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Fragment_MO_SD_SALES_QUOT;
import malaysia.skn.sk.sknproject.ui.Interface.OnResultListListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

/**
 * Each init method returns at once when isInit is true, so the views, tables and cart built on the
 * first pass are kept.
 */
public class Fragment_MO_SD_ORD_ACPT_Product extends StepFragment implements View.OnClickListener {


    /**
     * CODE and NAME have the same key values as GIFT_CODE and GIFT_NAME, so both tables read item
     * code and name from the same map keys. Gift quantity comes from tmpQy, not ordQy.
     */
    public  static final String NAME = "itemNm";
    public  static final String CODE = "itemCd";
    public  static final String TYPE_NM = "saleSeNm";
    public  static final String QTY = "ordQy";
    public  static final String GIFT_CODE = "itemCd";
    public  static final String GIFT_NAME = "itemNm";
    public  static final String GIFT_QTY = "tmpQy";
    public  static final String GIFT_CLR = "clrNm";
    /**
     * Set from the shown row's saleSeNm in displayData and reset to an empty string when an add
     * starts on an empty cart. It is handed to the product select dialog.
     */
    public String passSalesCat;
    /**
     * Cart size taken at the start of each add through the select dialog. It is passed to that
     * dialog with passSalesCat.
     */
    public int passProdList;
    /**
     * Set either by setSalesQuot or by the isSalesQuot argument read in initViewData, whichever
     * runs last. Both product dialogs receive it.
     */
    private boolean isSalesQuot;

    public void setSalesQuot(boolean isSalesQuot){
        this.isSalesQuot=isSalesQuot;
    }

    /**
     * Called after each add or removal with mProdList itself, not a copy, so the receiver sees
     * later changes to the cart.
     */
    public interface OnProdListChangeListener {
        void onProdListChangeed(ArrayList<HashMap<String, String>> pProdList);
    }

    UITableView mUiTableView;
    UITableView mUiTableGiftView;
    View detailLayout;
    View removeItem;
    View addProd;
    ScrollView scrollView;
    TextView saleTyNm;
    TextView itemTyNm, itemNm, clrNm, qty, agrPd, svcCycle, prcPlcNm;
    TextView prepayCycle, regfee, dfee, bassRentFee, rentFee, bassSaleFee;
    TextView saleFee, pay;
    TextView pkgNm;

    LinearLayout ll_pkg, ll_agreement_term, ll_price_plan, ll_prepaid_term, ll_registration;
    LinearLayout   ll_dismantle_fee, ll_base_rental_fee, ll_rental_fee, ll_amount, ll_sales_amount;
    LinearLayout ll_color_name;

    /**
     * The cart. The same row maps are shown by mUiTableView, handed to the listener and read by
     * the getters. A checklist result from the select dialog can replace the whole list with a new
     * one.
     */
    ArrayList<HashMap<String, String>> mProdList;
    /**
     * Row shown in the detail panel. displayData, displayGiftData, rentalFee and orderPayment all
     * read it, so it must be set before any of them runs.
     */
    HashMap<String, String> selectedData;
    /**
     * Gift rows keyed by the integer parsed from a product row's giftId. A product row finds its
     * gifts by parsing its own giftId the same way.
     */
    SparseArray<ArrayList<HashMap<String, String>>> mGiftList = new SparseArray<>();
    private OnProdListChangeListener onProdListChangeListener;

    /**
     * Recomputed from the cart on each add click and reset to false on each remove click.
     */
    boolean isHelloMagic = false ;
    boolean isCrossPackage=false;
    boolean isTradeUp = false;

    int currentPosition;
    public String passRentalFee;
    public String passOrderPayment;
    /**
     * Filled by the select dialog's result listener. While it is null, setCreditProdData returns
     * getNewProdData unchanged.
     */
    ArrayList<HashMap<String, String>> mExtraCntrRentPrcPlcList;



    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_product;
    }

    /**
     * Step data is not returned here. The cart is read through getProdData, getNewProdData,
     * getNewGiftData and setCreditProdData.
     */
    @Override
    public HashMap<String, String> getData() {
        return new HashMap<>();
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    /**
     * Returns false after an alert when the cart is empty. Otherwise it passes a new empty list to
     * isNeedMoreInfoDialog and returns the negation of its result.
     */
    @Override
    public boolean validationCheck() {

        ArrayList<String> productSerialList = new ArrayList<>();

        if (mProdList == null || mProdList.size() == 0) {
            String msg = Define.getTextFromCode(getContext(), "AL0033");
            new DialogMessage(getContext()).simpleAlert(msg);

            return false;
        }

        return  !isNeedMoreInfoDialog(productSerialList);
    }

    public void setOnProdListChangeListener(OnProdListChangeListener pListener) {
        this.onProdListChangeListener = pListener;
    }


    @Override
    public void initData() {
        if (isInit) {
            return;
        }
    }

    @Override
    public void initView(View pView) {

        if (isInit) {
            return;
        }

        mUiTableView = pView.findViewById(R.id.uiTableView);
        mUiTableGiftView = pView.findViewById(R.id.uiTableGiftView);
        detailLayout = pView.findViewById(R.id.detailLayout);
        addProd = pView.findViewById(R.id.addProd);
        removeItem = pView.findViewById(R.id.removeItem);
        scrollView = pView.findViewById(R.id.scrollView);
        saleTyNm = pView.findViewById(R.id.saleTyNm);
        itemTyNm = pView.findViewById(R.id.itemTyNm);
        itemNm = pView.findViewById(R.id.itemNm);
        clrNm = pView.findViewById(R.id.clrNm);
        qty = pView.findViewById(R.id.qty);
        agrPd = pView.findViewById(R.id.agrPd);
        svcCycle = pView.findViewById(R.id.svcCycle);
        prcPlcNm = pView.findViewById(R.id.prcPlcNm);
        prepayCycle = pView.findViewById(R.id.prepayCycle);
        regfee = pView.findViewById(R.id.regfee);
        dfee = pView.findViewById(R.id.dfee);
        bassRentFee = pView.findViewById(R.id.bassRentFee);
        rentFee = pView.findViewById(R.id.rentFee);
        bassSaleFee = pView.findViewById(R.id.bassSaleFee);
        saleFee = pView.findViewById(R.id.saleFee);
        pay = pView.findViewById(R.id.pay);
        pkgNm = pView.findViewById(R.id.pkgNm);
        ll_agreement_term = pView.findViewById(R.id.ll_agreement_term);
        ll_price_plan = pView.findViewById(R.id.ll_price_plan);
        ll_prepaid_term = pView.findViewById(R.id.ll_prepaid_term);
        ll_registration = pView.findViewById(R.id.ll_registration);
        ll_dismantle_fee = pView.findViewById(R.id.ll_dismantle_fee);
        ll_base_rental_fee = pView.findViewById(R.id.ll_base_rental_fee);
        ll_rental_fee = pView.findViewById(R.id.ll_rental_fee);
        ll_amount = pView.findViewById(R.id.ll_amount);
        ll_sales_amount = pView.findViewById(R.id.ll_sales_amount);
        ll_pkg = pView.findViewById(R.id.ll_pkg);
        ll_color_name = pView.findViewById(R.id.ll_color_name);

        addProd.setOnClickListener(this);
        removeItem.setOnClickListener(this);

        // Enlarges the tap area of both small buttons by 25 through Define.expandTouchArea.
        Define.expandTouchArea(addProd, 25);
        Define.expandTouchArea(removeItem, 25);

        Define.getAllTagInView(pView);

    }

    /**
     * The isSalesQuot argument, when present, overrides any earlier setSalesQuot call. The empty
     * cart must exist before performClick, because onClick iterates mProdList right away.
     */
    @Override
    public void initViewData() {

        if (isInit) {
            return;
        }

        Bundle args = this.getArguments();

        if(args != null){
            boolean issalerQuot = args.getBoolean("isSalesQuot");

            this.isSalesQuot = issalerQuot;

        }

        mProdList = new ArrayList<>();

        // Both tables start on the same empty list. The gift table later gets its own lists from
        // displayGiftData and the gift listener.
        buildGridList(mProdList);
        buildGiftGridList(mProdList);

        // Opens the product dialog as soon as the step is first shown, without a tap.
        addProd.performClick();

    }

    /**
     * Sets up the four-column product table (code, name, sale type, quantity) and wires row
     * selection to the detail and gift panes.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> pProdList) {

        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };

        // Only the quantity column has a sum type, keyed by QTY (ordQy). The total label is hidden
        // at the end of this method.
        UITableViewInfo.COLUMN_SUM_TYPE[] columnSumTypes = {
                UITableViewInfo.COLUMN_SUM_TYPE.TEXT_NUMBER,
        };

        String[] columnSumkeyName = {
                QTY
        };

        // The widths add up to the 2980 passed to setColumnWeights: 887 + 923 + 770 + 400 = 2980.
        Integer[] columnWidths = {
                887,
                923,
                770,
                400,
        };

        String[] columnKeys = {
                CODE,
                NAME,
                TYPE_NM,
                QTY
        };

        String[] columnHeaders = new String[4];

        String[] headerCode = {
                "OD0036",
                "OD0037",
                "OD0067",
                "OD0039"
        };

        // Each header text is looked up by its code through Define.getTextFromCode.
        for (int col = 0; col < columnHeaders.length; col++) {

            String headerText = Define.getTextFromCode(context, headerCode[col]);
            columnHeaders[col] = headerText;
        }

        mUiTableView.setColumnNumbering(false);
        mUiTableView.setAllCheckEnable(true);
        mUiTableView.setColumnTypes(columnTypes);
        mUiTableView.setColumnGravitys(columnGravitys);
        mUiTableView.setColumnWeights(2980, columnWidths);
        mUiTableView.setColumnDataKeys(columnKeys);
        mUiTableView.setHeaderTitles(columnHeaders);
        mUiTableView.setColumnSumTypes(columnSumTypes);
        mUiTableView.setColumnSumKeys(columnSumkeyName);

        // Multi-check mode is what lets the remove button act on several rows through
        // getTableCheckedDatas.
        mUiTableView.makeMultiCheckTwoTouchTableView();
        mUiTableView.setTableDatas(pProdList);
        mUiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView pTableView, int pPosition, ArrayList<HashMap<String, String>> mDatas) {
                currentPosition = pPosition;
                // The first element of the list passed to the callback becomes the selected row,
                // and both panes are redrawn from it.
                selectedData = mDatas.get(0);

                displayData();
                displayGiftData();
            }
        });

        mUiTableView.setTableTotalLabelVisible(View.GONE);

        // Asking the outer ScrollView not to intercept lets a drag inside the table scroll the
        // table, not the page. Returning false leaves the event to the table's own handling.
        mUiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

    }


    /**
     * Sets up the single-check gift table with code, name, tmpQy quantity and color columns. Its
     * widths also add up to 2980: 887 + 1493 + 300 + 300.
     */
    private void buildGiftGridList(ArrayList<HashMap<String, String>> pProdList) {

        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };

        Integer[] columnWidths = {
                887,
                1493,
                300,
                300
        };

        String[] columnKeys = {
                GIFT_CODE,
                GIFT_NAME,
                GIFT_QTY,
                GIFT_CLR
        };

        String[] columnHeaders = new String[4];

        String[] headerCode = {
                "OD0036",
                "OD0075",
                "OD0039",
                "OD0039",//Color

        };

        // The fourth header is the literal "Color", so headerCode[3] is never read.
        for (int col = 0; col < columnHeaders.length; col++) {
            String headerText;
            if(col==3)
                headerText="Color";
            else
                headerText = Define.getTextFromCode(context, headerCode[col]);

            columnHeaders[col] = headerText;

        }

        mUiTableGiftView.setColumnNumbering(false);
        mUiTableGiftView.setAllCheckEnable(false);
        mUiTableGiftView.setColumnTypes(columnTypes);
        mUiTableGiftView.setColumnGravitys(columnGravitys);
        mUiTableGiftView.setColumnWeights(2980, columnWidths);
        mUiTableGiftView.setColumnDataKeys(columnKeys);
        mUiTableGiftView.setHeaderTitles(columnHeaders);
        mUiTableGiftView.setTableDatas(pProdList);
        // Selecting a gift row has no effect here.
        mUiTableGiftView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView pTableView, int pPosition, ArrayList<HashMap<String, String>> mDatas) {
            }
        });

        mUiTableGiftView.makeSingleCheckTableViewArrow();
        mUiTableGiftView.setTableTotalLabelVisible(View.GONE);
        mUiTableGiftView.setSelectionItem();

        mUiTableGiftView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

    }

    /**
     * Shows the gift group of selectedData, which must be non-null. A row whose saleSeNm is
     * MEMBERSHIP shows no gifts, and so does a row with no giftId or no group stored. giftId must
     * be numeric text, because Integer.parseInt is applied to it.
     */
    private void displayGiftData() {

        String giftId = selectedData.get("giftId");

        if("MEMBERSHIP".equals(selectedData.get("saleSeNm"))){
            giftId = "";
        }

        if(mUiTableGiftView != null){
            // The table gets a new list each time, so it never holds the list stored in mGiftList.
            ArrayList<HashMap<String, String>> datas = new ArrayList<>();

            if(!TextUtils.isEmpty(giftId)){

                if(mGiftList.get(Integer.parseInt(giftId)) != null){
                    datas.addAll(mGiftList.get(Integer.parseInt(giftId)));
                }

            }

            mUiTableGiftView.setTableDatas(datas);
        }
    }

    /**
     * 정보 바꿀때마다 세팅
     */
    private void displayData() {
        // Fields that lack a name value fall back to the raw code: saleGrpNm for saleTyNm, agrPd
        // for agrPdNm, svcCycle for svcCycleNm.
        if(selectedData != null){
            detailLayout.setVisibility(View.VISIBLE);
            saleTyNm.setText(""+selectedData.get("saleTyNm")+"/"+selectedData.get("saleSeNm"));
            if("".equals(Define.nullCheck(selectedData.get("saleTyNm")))){
                saleTyNm.setText(""+selectedData.get("saleGrpNm")+"/"+selectedData.get("saleSeNm"));
            }

            itemTyNm.setText(selectedData.get("itemTyNm"));
            qty.setText(selectedData.get("ordQy"));
            itemNm.setText(selectedData.get("itemNm"));
            if(!TextUtils.isEmpty(selectedData.get("clrNm"))){
                clrNm.setText(selectedData.get("clrNm"));
                ll_color_name.setVisibility(View.VISIBLE);
            }else {
                ll_color_name.setVisibility(View.GONE);
            }
            agrPd.setText(selectedData.get("agrPdNm"));
            if("".equals(Define.nullCheck(selectedData.get("agrPdNm")))){
                agrPd.setText(selectedData.get("agrPd"));
            }

            svcCycle.setText(selectedData.get("svcCycleNm"));
            if("".equals(Define.nullCheck(selectedData.get("svcCycleNm")))){
                svcCycle.setText(selectedData.get("svcCycle"));
            }
            prcPlcNm.setText(selectedData.get("prcPlcNm"));
            // Two values share one field, separated by a slash: prepay cycle/prepay fee here, and
            // registration fee/istct on the next line.
            prepayCycle.setText(selectedData.get("prepayCycle")+"/"+Define.getFloatString(selectedData.get("prepayFee")));
            regfee.setText(Define.getFloatString(selectedData.get("regfee"))+"/"+Define.getFloatString(selectedData.get("istct")));
            dfee.setText(Define.getFloatString(selectedData.get("dfee")));
            bassRentFee.setText(Define.getFloatString(selectedData.get("bassRentFee")));
            rentFee.setText(Define.getFloatString(selectedData.get("rentFee")));
            bassSaleFee.setText(Define.getFloatString(selectedData.get("bassSaleFee")));
            saleFee.setText(Define.getFloatString(selectedData.get("saleFee")));
            // The pay field shows ordFee, the amount calculate produces for split rows and matched
            // plans.
            pay.setText(Define.getFloatString(selectedData.get("ordFee")));

            // The package row is hidden first and shown again at the end only when the row has a
            // non-empty pkgPlcNo.
            ll_pkg.setVisibility(View.GONE);
            // This replaces the combined text set above, so the field ends up showing saleSeNm
            // alone.
            saleTyNm.setText(selectedData.get("saleSeNm"));
            // Stored here so that the next add passes the shown row's sale category to the select
            // dialog.
            passSalesCat = selectedData.get("saleSeNm");

            // The prepaid term row shows only when prepayCycle is non-empty. For a Hello Magic row
            // in the 1000 branch it is hidden again below.
            ll_prepaid_term.setVisibility(TextUtils.isEmpty(selectedData.get("prepayCycle"))? View.GONE:View.VISIBLE);

            // Rows with saleSeCd 1000 show agreement term and rental fee and hide the fee and
            // amount rows. Every other row also hides agreement term and rental fee.
            if("1000".equals(selectedData.get("saleSeCd"))){

                ll_agreement_term.setVisibility(View.VISIBLE);
                ll_registration.setVisibility(View.GONE);
                ll_dismantle_fee.setVisibility(View.GONE);
                ll_base_rental_fee.setVisibility(View.GONE);
                ll_rental_fee.setVisibility(View.VISIBLE);
                ll_amount.setVisibility(View.GONE);
                ll_sales_amount.setVisibility(View.GONE);

                // getView must be non-null here, so this only works while the fragment's view
                // exists. The label with id OD0041 gets the text for code OD0065 in both branches.
                TextView im = Objects.requireNonNull(getView()).findViewById(R.id.OD0041);
                im.setText(Define.getTextFromCode(context, "OD0065"));

                if(("Y").equals(selectedData.get("isHelloMagic"))) {
                    ll_price_plan.setVisibility(View.GONE);
                    ll_prepaid_term.setVisibility(View.GONE);

                }

            }else{

                ll_agreement_term.setVisibility(View.GONE);
                ll_registration.setVisibility(View.GONE);
                ll_dismantle_fee.setVisibility(View.GONE);
                ll_base_rental_fee.setVisibility(View.GONE);
                ll_rental_fee.setVisibility(View.GONE);
                ll_sales_amount.setVisibility(View.GONE);

                TextView im = Objects.requireNonNull(getView()).findViewById(R.id.OD0041);
                im.setText(Define.getTextFromCode(context, "OD0065"));

            }

            if(!"".equals(Define.nullCheck(selectedData.get("pkgPlcNo")))){
                ll_pkg.setVisibility(View.VISIBLE);
                pkgNm.setText(Define.nullCheck(selectedData.get("pkgPlcNm")));
            }

        }
    }

    /**
     * Returns copies of every cart row with eleven keys removed. HashMap.clone gives each copy its
     * own entries, so the removals never touch the cart rows. A null cart gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getProdData() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map;

        if (mProdList == null) {
            return list;
        }

        for (HashMap<String, String> data : mProdList) {
            map = (HashMap<String, String>) data.clone();

            map.remove("itemTyDtlNm");
            map.remove("itemTyNm");
            map.remove("qty");
            map.remove("regFeeistct");
            map.remove("itemGrpNm");
            map.remove("saleGrpNm");
            map.remove("usefulIvtQy");
            map.remove("fileUrl");
            map.remove("pkgPlcNm");
            map.remove("afileSn");
            map.remove("afileNo");

            list.add(map);
        }

        return list;
    }
    /**
     * Returns the cart itself. Changes made by the caller change the shown data.
     */
    public ArrayList<HashMap<String, String>> getProdAllData(){

        return  mProdList;
    }

    /**
     * Like getProdData, but it skips rows whose cartCategory is MEMBERSHIP and sets four fields to
     * fixed values. A row with ordQy above 1 is added once per unit with ordQy set to 1 and ordFee
     * recomputed by calculate.
     */
    public ArrayList<HashMap<String, String>> getNewProdData() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map;

        if (mProdList == null) {
            return list;
        }

        for (HashMap<String, String> data : mProdList) {

            if (("MEMBERSHIP").equals(data.get("cartCategory"))){
                continue;
            }


            map = (HashMap<String, String>) data.clone();

            map.remove("itemTyDtlNm");
            map.remove("itemTyNm");
            map.remove("qty");
            map.remove("regFeeistct");
            map.remove("itemGrpNm");
            map.remove("saleGrpNm");
            map.remove("usefulIvtQy");
            map.remove("fileUrl");
            map.remove("pkgPlcNm");
            map.remove("afileSn");
            map.remove("afileNo");

            map.put("extraCntrYn", "N");
            map.put("extraAuthOptCd", "");
            map.put("noscorePfdataAfileNo1", "");
            map.put("noscorePfdataAfileNo2", "");

            // The quantity is parsed before the containsKey test runs, so whatever
            // Define.nullCheckForQuantity returns must be numeric text.
            int qty = Integer.parseInt(Define.nullCheckForQuantity(map.get("ordQy")));
            if (map.containsKey("ordQy") && qty > 1) {
                // For ordQy 3 the loop adds three entries, and all three are the same map holding
                // ordQy 1 and the single-unit fee.
                for (int i = 0; i < qty; i++) {
                    map.put("ordQy", "1");
                    map.put("ordFee", calculate(map));
                    list.add(map);
                }
            }else{
                list.add(map);
            }
        }

        return list;
    }


    /**
     * Follows the same skip rule and repeat count as getNewProdData, so entry k here belongs to
     * product entry k there. An entry is null when the row has no giftId or no stored group, and
     * it is mGiftList's own list, not a copy.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> getNewGiftData() {
        ArrayList<ArrayList<HashMap<String, String>>> list = new ArrayList<>();
        ArrayList<HashMap<String, String>> gList ;
        HashMap<String, String> map;

        for (int i=0; i < mProdList.size(); i++) {

            map = mProdList.get(i);
            if (("MEMBERSHIP").equals(map.get("cartCategory"))){
                continue;
            }
            String giftId = map.get("giftId");

            gList = null;

            if(!TextUtils.isEmpty(giftId)){
                gList = mGiftList.get(Integer.parseInt(giftId));
            }

            int qty = Integer.parseInt(Define.nullCheckForQuantity(map.get("ordQy")));
            if (map.containsKey("ordQy") && qty > 1) {
                for (int j = 0; j < qty; j++) {
                    list.add(gList);
                }
            }else{
                list.add(gList);
            }
        }

        return list;
    }

    /**
     * Sums regfee, istct, saleFee and prepayFee, and adds rentFee only when prepayFee is 0 or
     * less. For example, regfee 50, istct 20, saleFee 0, prepayFee 0 and rentFee 100 give 170.00;
     * with prepayFee 600 instead the result is 670.00. Missing or non-numeric values count as 0.
     */
    private String calculate(HashMap<String, String> map) {

        float regFee = getFloat(map,"regfee");
        float istct = getFloat(map,"istct");
        float dFee = getFloat(map,"dfee");
        float bassSaleFee = getFloat(map,"saleFee");
        float bassRentFee = getFloat(map,"rentFee");
        float prepayFee = getFloat(map,"prepayFee");

        float result = regFee + istct + bassSaleFee + prepayFee + (prepayFee > 0 ? 0f : bassRentFee);

        return String.format("%.2f", result);

    }

    /**
     * A missing key makes Float.parseFloat throw NullPointerException and bad text makes it throw
     * NumberFormatException; both are caught and give 0.
     */
    private float getFloat(HashMap<String, String> map, String key) {

        try{
            return Float.parseFloat(map.get(key));
        }catch (Exception e){

        }

        return 0f;
    }

    @Override
    public void onClick(View v) {
        String msg;

        int i;

        // Adding is blocked when the cart already holds a Hello Magic, Cross Package or Trade Up
        // promotion. Only the first matching row decides. The flags are re-evaluated from the
        // current cart on every add.
        if (v.getId() == R.id.addProd) {
            isHelloMagic = false;
            isCrossPackage = false;
            isTradeUp = false;
            for (HashMap<String, String>map : mProdList)
            {

                if ("HELLO MAGIC".equals(map.get("prmtPlcNm"))){
                    isHelloMagic= true;
                    break;
                }else if("CROSS PACKAGE".equals(map.get("prmtPlcNm"))){
                    isCrossPackage = true;
                    isTradeUp = false;
                    break;
                }else if ("TRADE UP".equals(map.get("prmtPlcNm"))){
                    isTradeUp = true;
                    isCrossPackage =false;
                    break;
                }

            }
            if(isHelloMagic){
                Toast.makeText(context,"Cannot add more than one Hello Magic",Toast.LENGTH_SHORT).show();
                return;
            }

            // Cross Package and Trade Up carts both show the same AL0158 alert and open no dialog.
            if(isCrossPackage)
            {
                msg = Define.getTextFromCode(getContext(), "AL0158");
                new DialogMessage(getContext()).simpleAlert(msg);
                return;
            }
            if (isTradeUp){
                msg = Define.getTextFromCode(getContext(), "AL0158");
                new DialogMessage(getContext()).simpleAlert(msg);
                return;
            }

            Fragment parentFrag = getParentFragment();
            String custTyCd= "";

            boolean isMainSalesOrderFrag = parentFrag instanceof Fragment_MO_SD_ORD_ACPT_Main;
            if(isMainSalesOrderFrag)
            {
                custTyCd = ((Fragment_MO_SD_ORD_ACPT_Main) parentFrag).getCustData().get("custTyCd");
                custTyCd = Define.nullCheck(custTyCd);

            }

            boolean isSalesQuotFrag = parentFrag instanceof Fragment_MO_SD_SALES_QUOT;

            if(isSalesQuotFrag)
            {
                custTyCd=((Fragment_MO_SD_SALES_QUOT)parentFrag).getCustTyCd();
                custTyCd=Define.nullCheck(custTyCd);

            }


            // With PACKAGE_YN set to N, the simpler dialog opens with type N and a warehouse code
            // taken only from the main order parent (empty for any other parent). Its result is
            // appended to the cart, and the return skips the package check and the select dialog
            // below.
            if(Define.PACKAGE_YN.equals("N")){

                String wrhCd = "";

                parentFrag = getParentFragment();

                if(parentFrag instanceof Fragment_MO_SD_ORD_ACPT_Main){
                    wrhCd= ((Fragment_MO_SD_ORD_ACPT_Main)parentFrag).getWrhCd();
                }

                Dialog_MO_SD_ORD_ACPT_PROD prod = new Dialog_MO_SD_ORD_ACPT_PROD();
                prod.setSalesQuot(isSalesQuot);
                prod.setWrhCd(wrhCd);
                prod.setType("N");
                prod.setOnSelectProductListener(new Dialog_MO_SD_ORD_ACPT_PROD.OnSelectProductListener() {
                    @Override
                    public void onSelectProductListener(HashMap<String, String> pProductData) {
                        selectedData = pProductData;
                        // The map returned by the dialog is added as is, not copied.
                        mProdList.add(selectedData);

                        mUiTableView.setTableDatas(mProdList);
                        mUiTableView.setCheckTableData(selectedData);
                        displayData();

                        if(onProdListChangeListener != null){
                            onProdListChangeListener.onProdListChangeed(mProdList);
                        }

                    }
                });
                prod.show(getChildFragmentManager(), "Dialog_MO_SD_ORD_ACPT_PROD");

                return;
            }



            // Customer data comes from the main order parent or the sales quotation parent. For
            // any other parent it stays null.
            HashMap<String, String> map = null;
            String custNric = "";

            if(parentFrag instanceof  Fragment_MO_SD_ORD_ACPT_Main) {
                 map = ((Fragment_MO_SD_ORD_ACPT_Main) parentFrag).getCustData();
                 custNric = Define.nullCheck(map.get("nric"));

            }
            if (parentFrag instanceof  Fragment_MO_SD_SALES_QUOT) {
                map = ((Fragment_MO_SD_SALES_QUOT) parentFrag).getCustData();
            }


            if(map != null){
                custNric = "";
                custNric = Define.nullCheck(map.get("nric"));

                try {

                    // mType takes the customer type code when it parses as an integer and is left
                    // unchanged when parsing fails.
                    mType = Integer.parseInt(map.get("custTyCd"));
                }catch (Exception e)
                {

                }

            }

            String wrhCd = "";
            ArrayList<HashMap<String, String>> newProdList = null;

            parentFrag = getParentFragment();

            if(parentFrag instanceof Fragment_MO_SD_ORD_ACPT_Main){
                wrhCd= ((Fragment_MO_SD_ORD_ACPT_Main)parentFrag).getWrhCd();
                // The list of new products is read only from the main order parent, so the select
                // dialog gets null when the parent is a quotation.
                newProdList = ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).getNewProdList();
            }

            if(parentFrag instanceof Fragment_MO_SD_SALES_QUOT){
                wrhCd= ((Fragment_MO_SD_SALES_QUOT)parentFrag).getWrhCd();
            }


            ArrayList<HashMap<String, String>> orderCart = (ArrayList<HashMap<String, String>>) mProdList.clone();

            ArrayList<String> pkgIdList = new ArrayList<>();
            ArrayList<HashMap<String, String>> packageList = new ArrayList<>();

            for(i = 0; i < orderCart.size(); i++){

                // Any cart row with a non-empty pkgPlcNo blocks adding: the AL0158 alert is shown
                // and no dialog opens.
                if(!"".equals(Define.nullCheck(orderCart.get(i).get("pkgPlcNo")))){
                    pkgIdList.add(Define.nullCheck(orderCart.get(i).get("pkgPlcNo")));
                    packageList.add(orderCart.get(i));
                }
            }

            if(packageList.size() > 0){
                msg = Define.getTextFromCode(getContext(), "AL0158");
                new DialogMessage(getContext()).simpleAlert(msg);

                return;
            }

            // On an empty cart passSalesCat is cleared, so the dialog does not get the category of
            // a row that is no longer in the cart.
            passProdList=orderCart.size();
            if(passProdList<=0){
                passSalesCat="";
            }

            Dialog_MO_SD_ORD_ACPT_PROD_select prodSelect = new Dialog_MO_SD_ORD_ACPT_PROD_select(context,passSalesCat,passProdList,map, this);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                System.out.println(entry.getKey() + ": " + entry.getValue());
            }
            prodSelect.setNewProdList(newProdList);
            prodSelect.setCustData(map);
            prodSelect.setMType(mType);
            prodSelect.setSalesQuot(isSalesQuot);
            prodSelect.setWrhCd(wrhCd);
            prodSelect.setData(selectedData);
            prodSelect.setCustNric(custNric);
            // The select dialog receives the cart itself, not a copy.
            prodSelect.setRentalItemCheck(mProdList);
            prodSelect.setOnSelectProductListener(new Dialog_MO_SD_ORD_ACPT_PROD_select.OnSelectProductListener() {

                @Override
                public void onSelectProductListener(HashMap<String, String> pProductData, ArrayList<HashMap<String, String>> pCheckList) {

                    // A single product is appended like in the simpler dialog. A checklist is
                    // appended when any of its rows has saleSeNm MEMBERSHIP; otherwise it replaces
                    // the whole cart.
                    if (pProductData != null) {
                        selectedData = pProductData;
                        mProdList.add(selectedData);

                        mUiTableView.setTableDatas(mProdList);
                        mUiTableView.setCheckTableData(selectedData);
                        displayData();

                        if (onProdListChangeListener != null) {
                            onProdListChangeListener.onProdListChangeed(mProdList);
                        }

                    } else if (pCheckList != null) {
                        int beforeListSize=mProdList.size();

                        boolean isMemberShip = false;
                        for (HashMap<String, String> data : pCheckList) {

                            if ("MEMBERSHIP".equals(data.get("saleSeNm"))) {
                                isMemberShip=true;
                                break;
                            }
                        }
                        if(isMemberShip) {
                            mProdList.addAll((ArrayList<HashMap<String, String>>) pCheckList.clone());
                        }else {
                            mProdList = (ArrayList<HashMap<String, String>>) pCheckList.clone();
                        }

                        // The first appended row is selected when the cart grew. For example, two
                        // rows plus one membership row gives size 3 and selects index 2, while a
                        // replacement selects index 0.
                        if(mProdList.size()>beforeListSize){
                            selectedData=mProdList.get(beforeListSize);
                        }else{
                            selectedData=mProdList.get(0);
                        }


                        mUiTableView.setTableDatas(mProdList);
                        // The whole list is passed here, not one row as in the other branch.
                        mUiTableView.setCheckTableData(mProdList);
                        displayData();

                        if (onProdListChangeListener != null) {
                            onProdListChangeListener.onProdListChangeed(mProdList);
                        }
                    }
                }
            });

            // Ignores an empty list or one whose first row has no giftId. Every row is added to
            // the group for its parsed giftId, and the table then shows a copy of the first row's
            // group. For example, giftIds 7, 7 and 9 give group 7 two rows and group 9 one row,
            // and the table shows group 7. Each row must have numeric giftId text.
            prodSelect.setOnSelectGiftListener(new Dialog_MO_SD_ORD_ACPT_PROD.OnSelectGiftListener() {
                @Override
                public void onSelectGiftListener(ArrayList<HashMap<String, String>> pGiftList) {

                    if(pGiftList.size() == 0){
                        return;
                    }

                    if(TextUtils.isEmpty(pGiftList.get(0).get("giftId"))){
                        return;
                    }

                    int currentGiftId = 0;
                    ArrayList<HashMap<String, String>> list;
                    for(HashMap<String, String> map : pGiftList){

                        int gid = Integer.parseInt(map.get("giftId"));

                        if(currentGiftId == 0){
                            currentGiftId = gid;
                        }

                        list = mGiftList.get(gid);

                        if(list == null){
                            list = new ArrayList<>();

                            list.add(map);
                        }else{
                            list.add(map);
                        }

                        mGiftList.put(gid, list);
                    }

                    ArrayList<HashMap<String, String>> currentList = new ArrayList<>(mGiftList.get(currentGiftId));
                    mUiTableGiftView.setTableDatas(currentList);

                }
            });

            // A save result is forwarded only when the parent is the main order fragment.
            prodSelect.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
                @Override
                public void onSaveSuccessData(HashMap<String, String> pData) {
                    Fragment parentFrag = getParentFragment();

                    if(parentFrag instanceof Fragment_MO_SD_ORD_ACPT_Main){
                        ((Fragment_MO_SD_ORD_ACPT_Main)parentFrag).onSaveSuccessData(pData);
                    }

                }
            });


            // Only a non-null result replaces the stored list, so a null result keeps the earlier
            // plan list.
            prodSelect.setOnResultListListener(new OnResultListListener() {
                @Override
                public void onResult(ArrayList<HashMap<String, String>> pList) {

                    if (pList != null) {
                        mExtraCntrRentPrcPlcList = pList;
                    }
                }
            });

            prodSelect.show();


        }else if(v.getId() == R.id.removeItem){
            isHelloMagic=false;
            isCrossPackage=false;
            isTradeUp=false;
            // Flags are cleared here, so the next add evaluates them again from the cart that
            // remains.
            ArrayList<HashMap<String, String>> removeCheckList = mUiTableView.getTableCheckedDatas();

            if (removeCheckList.size() == 0) {
                msg = Define.getTextFromCode(getContext(), "AL0045");

                new DialogMessage(getContext()).simpleAlert(msg);

                return;
            }

            ArrayList<String> pkgIdList = new ArrayList<>();
            ArrayList<HashMap<String, String>> packageList = new ArrayList<>();
            ArrayList<HashMap<String, String>> outrightList = new ArrayList<>();
            ArrayList<HashMap<String, String>> beforeMembershipList = new ArrayList<>();


            // Each checked row goes into the first group it fits: package by non-empty pkgPlcNo,
            // then Outright by saleSeNm, then membership by cartCategory.
            for(i = 0; i < removeCheckList.size(); i++){

                if(!"".equals(Define.nullCheck(removeCheckList.get(i).get("pkgPlcNo")))){
                    pkgIdList.add(Define.nullCheck(removeCheckList.get(i).get("pkgPlcNo")));
                    packageList.add(removeCheckList.get(i));

                } else if ("Outright".equals(removeCheckList.get(i).get("saleSeNm"))){

                    outrightList.add(removeCheckList.get(i));

                } else if ("MEMBERSHIP".equals(removeCheckList.get(i).get("cartCategory"))){

                    beforeMembershipList.add(removeCheckList.get(i));

                }
            }

            // These run before the package and plain removals. removeOutrightMembership drops rows
            // carrying mbrshFee that share a giftId with a removed Outright row. An Outright row
            // without a giftId removes no membership rows.
            if(pkgIdList.isEmpty()) {
                removeOutrightMembership(outrightList);
                removeMembership(beforeMembershipList);
            }

            // The HashSet order is not fixed, but removePackagedData does not depend on order.
            ArrayList<String> removeOverList = new ArrayList<>(new HashSet<String>(pkgIdList)); //중복제거
            if(removeOverList.size() > 0) {

                // When checked rows belong to packages, nothing is removed until the AL0156 alert
                // is confirmed. This is also where the membership cleanups run, because they were
                // skipped above.
                msg = Define.getTextFromCode(getContext(), "AL0156");
                new DialogMessage(getContext()).simpleAlert(msg,
                        new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType pEventType) {
                                if(pEventType.equals(DialogMessage.AlertEventType.EventConfirm)){

                                    removeOutrightMembership(outrightList);
                                    removeMembership(beforeMembershipList);
                                    //선물
                                    mGiftList.clear();
                                    mUiTableGiftView.setTableDatas(new ArrayList<HashMap<String, String>>());
                                    // Package rows are taken out of the checked list because
                                    // removePackagedData removes every cart row with those
                                    // pkgPlcNo values, including unchecked ones. For example,
                                    // checking one row of a three-row package removes all three.
                                    removeCheckList.removeAll(packageList);

                                    removePackagedData(removeOverList);
                                    mUiTableView.removeCheck();
                                    mProdList.removeAll(removeCheckList);
                                    mUiTableView.setTableDatas(mProdList);
                                    detailLayout.setVisibility(View.GONE);

                                    if(onProdListChangeListener != null){
                                        onProdListChangeListener.onProdListChangeed(mProdList);
                                    }

                                }

                            }
                        });
            }else{

                // SparseArray.remove does nothing for a key that is not stored, so a giftId with
                // no group is harmless here.
                for(HashMap<String, String> map : outrightList){
                    String giftId = map.get("giftId");

                    if(!TextUtils.isEmpty(giftId)){
                        mGiftList.remove(Integer.parseInt(giftId));
                    }
                }
                for(HashMap<String, String> map : removeCheckList){
                    String giftId = map.get("giftId");

                    if(!TextUtils.isEmpty(giftId)){
                        mGiftList.remove(Integer.parseInt(giftId));
                    }
                }

                mUiTableView.removeCheck();
                // removeAll compares rows with HashMap.equals, so any cart row whose content
                // equals a checked row is removed as well.
                mProdList.removeAll(removeCheckList);
                mUiTableView.setTableDatas(mProdList);
                detailLayout.setVisibility(View.GONE);

                if(onProdListChangeListener != null){
                    onProdListChangeListener.onProdListChangeed(mProdList);
                }

            }

            // When rows remain, the first one becomes selected and is shown, and the listener is
            // notified again.
            if(mProdList != null && mProdList.size() > 0){
                selectedData = mProdList.get(0);
                mUiTableView.setCheckTableData(selectedData);
                displayData();

                if(onProdListChangeListener != null){
                    onProdListChangeListener.onProdListChangeed(mProdList);
                }

            }

            // Redraws the gift pane for selectedData. If the cart is now empty, that is still the
            // previously selected row.
            displayGiftData();

        }
    }

    /**
     * Removes cart rows that have a non-empty mbrshFee and the same non-empty giftId as one of the
     * given Outright rows. An Outright row that itself carries mbrshFee matches itself and is
     * removed here too.
     */
    private void removeOutrightMembership(ArrayList<HashMap<String, String>> pMembershipProductData) {

        ArrayList<HashMap<String, String>> removeDataList = new ArrayList<>();

        for(int idx = 0; idx < mProdList.size(); idx++ ){

            for(int i = 0; i < pMembershipProductData.size(); i++ ){

                if(!TextUtils.isEmpty(pMembershipProductData.get(i).get("giftId"))
                        && pMembershipProductData.get(i).get("giftId").equals(mProdList.get(idx).get("giftId"))){

                    if(!TextUtils.isEmpty(mProdList.get(idx).get("mbrshFee"))){
                        // Clones are collected and removed after the loop, so the indexed loop
                        // never runs on a list that is shrinking. The clones are equal to the
                        // originals under HashMap.equals, which is why removeAll still finds them.
                        removeDataList.add((HashMap<String, String>)mProdList.get(idx).clone());
                    }

                }

            }

        }

        mProdList.removeAll(removeDataList);

    }

    /**
     * Removes no rows. It strips mbrshAddYn and mbrshPlcNo from cart rows whose mbrshPlcNo equals
     * the prcPlcNo of a removed membership row; the membership rows themselves go later through
     * removeAll. Each given row must have prcPlcNo, because equals is called on it.
     */
    private void removeMembership(ArrayList<HashMap<String, String>> pBeforeMembershipProductData) {

        for(int idx = 0; idx < mProdList.size(); idx++ ){

            for(int i = 0; i < pBeforeMembershipProductData.size(); i++){

                if(pBeforeMembershipProductData.get(i).get("prcPlcNo").equals(mProdList.get(idx).get("mbrshPlcNo"))){
                    mProdList.get(idx).remove("mbrshAddYn");
                    mProdList.get(idx).remove("mbrshPlcNo");
                }

            }

        }

    }

    /**
     * Removes every cart row whose pkgPlcNo is in the given list. Rows without pkgPlcNo never
     * match, because equals with null is false.
     */
    public void removePackagedData(ArrayList<String> pRemoveOverList) {

        ArrayList<HashMap<String, String>> removeDataList = new ArrayList<>();

        for(int idx = 0; idx < mProdList.size(); idx++ ){

            for(int i = 0; i < pRemoveOverList.size(); i++ ){

                if(pRemoveOverList.get(i).equals(mProdList.get(idx).get("pkgPlcNo"))){
                    removeDataList.add((HashMap<String, String>)mProdList.get(idx).clone());
                }

            }

        }

        mProdList.removeAll(removeDataList);

    }

    /**
     * Save and back do nothing; the cart stays in mProdList until a getter reads it.
     */
    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    /**
     * Removes the row at index in the table's default data, with the same cascades as the remove
     * button. Unlike the button, it runs the membership cleanups before the package check, asks
     * for no confirmation and leaves the promotion flags unchanged. index must be within that
     * data.
     */
    public void setRemoveItem(int index) {
        ArrayList<HashMap<String, String>> arryd = mUiTableView.getTableDefaultDatas();
        int i;

        ArrayList<HashMap<String,String>> removeCheckList =  new ArrayList<>();
        removeCheckList.add(arryd.get(index));

        ArrayList<String> pkgIdList = new ArrayList<>();
        ArrayList<HashMap<String, String>> packageList = new ArrayList<>();
        ArrayList<HashMap<String, String>> outrightList = new ArrayList<>();
        ArrayList<HashMap<String, String>> beforeMembershipList = new ArrayList<>();

        for(i = 0; i < removeCheckList.size(); i++){

            if(!"".equals(Define.nullCheck(removeCheckList.get(i).get("pkgPlcNo")))){
                pkgIdList.add(Define.nullCheck(removeCheckList.get(i).get("pkgPlcNo")));
                packageList.add(removeCheckList.get(i));

            } else if ("Outright".equals(removeCheckList.get(i).get("saleSeNm"))){

                outrightList.add(removeCheckList.get(i));

            } else if ("MEMBERSHIP".equals(removeCheckList.get(i).get("cartCategory"))){

                beforeMembershipList.add(removeCheckList.get(i));

            }
        }

        removeOutrightMembership(outrightList);
        removeMembership(beforeMembershipList);

        ArrayList<String> removeOverList = new ArrayList<>(new HashSet<String>(pkgIdList)); //중복제거
        if(removeOverList.size() > 0) {

            // As in the confirmed button path, every gift group is cleared and every row of the
            // affected packages leaves the cart.
            mGiftList.clear();
            mUiTableGiftView.setTableDatas(new ArrayList<HashMap<String, String>>());
            removeCheckList.removeAll(packageList);

            removePackagedData(removeOverList);

            mUiTableView.removeCheck();
            mProdList.removeAll(removeCheckList);
            mUiTableView.setTableDatas(mProdList);
            detailLayout.setVisibility(View.GONE);

            if(onProdListChangeListener != null){
                onProdListChangeListener.onProdListChangeed(mProdList);
            }

        }else{

            for(HashMap<String, String> map : outrightList){
                String giftId = map.get("giftId");

                if(!TextUtils.isEmpty(giftId)){
                    mGiftList.remove(Integer.parseInt(giftId));
                }
            }
            for(HashMap<String, String> map : removeCheckList){
                String giftId = map.get("giftId");

                if(!TextUtils.isEmpty(giftId)){
                    mGiftList.remove(Integer.parseInt(giftId));
                }
            }

            mUiTableView.removeCheck();
            mProdList.removeAll(removeCheckList);
            mUiTableView.setTableDatas(mProdList);
            detailLayout.setVisibility(View.GONE);

            if(onProdListChangeListener != null){
                onProdListChangeListener.onProdListChangeed(mProdList);
            }

        }

        if(mProdList != null && mProdList.size() > 0){
            selectedData = mProdList.get(0);
            mUiTableView.setCheckTableData(selectedData);
            displayData();

            if(onProdListChangeListener != null){
                onProdListChangeListener.onProdListChangeed(mProdList);
            }

        }

        displayGiftData();


    }

    /**
     * Without a stored plan list it returns getNewProdData unchanged. Otherwise the parent must be
     * the main order fragment, because it is cast without a check. The rows are cloned again so
     * that a split row's repeated map becomes separate maps that can each be changed.
     */
    public ArrayList<HashMap<String, String>> setCreditProdData() {

        if (mExtraCntrRentPrcPlcList == null) {
            return   getNewProdData();
        }

        Fragment_MO_SD_ORD_ACPT_Main parentFrag   = (Fragment_MO_SD_ORD_ACPT_Main) getParentFragment();


        HashMap<String, String> custData = parentFrag.getCustData();
        String bthDate = custData.get("bthd");
        String isOver65 = DateUtil.isOverAgeChecked(bthDate) ? "T" : "F";

        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        ArrayList<HashMap<String, String>> newProdList = getNewProdData();
        if (newProdList != null && newProdList.size() > 0) {

            for (HashMap<String, String> map : newProdList) {
                list.add((HashMap<String, String>) map.clone());
            }

        }

        // The stored contract count must be numeric text, because Integer.parseInt is applied to
        // it.
        int cntrCnt = Integer.parseInt(SimplePreferences.getStringPreference(getContext(), Define.PREF_CUR_VALID_CNTR_CNT));

        String cdsGrad = SimplePreferences.getStringPreference(getContext(), Define.PREF_CDT_SCORE_GRAD_CD);
        String isBankruptcy = SimplePreferences.getStringPreference(getContext(), Define.PREF_BANKRUPTCY);
        String passYn = SimplePreferences.getStringPreference(getContext(), Define.PREF_PASSED6_MONTH_YN);

        // The nricNo preference must be present, because equals is called on it.
        boolean isSameCustomer = SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custData.get("nric"));

        // Plans change only for customers not over the age checked by DateUtil.isOverAgeChecked
        // whose type is 1 or whose NRIC matches the stored one, and only for rows with saleSeCd
        // 1000.
        if (!"T".equals(isOver65) && (mType == 1 || isSameCustomer)) {
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = list.get(i);

                    if(!"1000".equals(map.get("saleSeCd"))){
                        continue;
                    }

                    // Bankruptcy 0, grade A, B or C, or the same customer go into the first
                    // branch. There, grades A, B, C and Z keep their plan, while D, F and the same
                    // customer switch only when cntrCnt is above 0 and passYn is not Y.
                    if ("0".equals(isBankruptcy)
                            || "A".equals(cdsGrad)
                            || "B".equals(cdsGrad)
                            || "C".equals(cdsGrad)
                        || isSameCustomer) {
                        if (isSameCustomer) {
                            if (cntrCnt > 0 && !"Y".equals(passYn)) {
                                map.putAll(getPlcInfo(Define.nullCheck(map.get("itemCd")),
                                        "12",
                                        Define.nullCheck(map.get("pkgPlcNo")),
                                        Define.nullCheck(map.get("agrPd")),
                                        Define.nullCheck(map.get("rentFee"))));
                            }
                        }else if ("Z".equals(cdsGrad)) {
                            //nothing
                        }else if ("F".equals(cdsGrad)) {
                            if (cntrCnt > 0 && !"Y".equals(passYn)) {
                                map.putAll(getPlcInfo(Define.nullCheck(map.get("itemCd")),
                                        "12",
                                        Define.nullCheck(map.get("pkgPlcNo")),
                                        Define.nullCheck(map.get("agrPd")),
                                        Define.nullCheck(map.get("rentFee"))));
                            }
                        }else if ("D".equals(cdsGrad)) {
                            if (cntrCnt > 0 && !"Y".equals(passYn)) {
                                map.putAll(getPlcInfo(Define.nullCheck(map.get("itemCd")),
                                        "12",
                                        Define.nullCheck(map.get("pkgPlcNo")),
                                        Define.nullCheck(map.get("agrPd")),
                                        Define.nullCheck(map.get("rentFee"))));
                            }
                        }


                    } else {
                        // Both branches make the same call, so every row reaching here switches
                        // plan whatever cntrCnt is. For example, bankruptcy 1 with grade E
                        // switches.
                        if(cntrCnt>0){
                            map.putAll(getPlcInfo(Define.nullCheck(map.get("itemCd")),
                                    "12",
                                    Define.nullCheck(map.get("pkgPlcNo")),
                                    Define.nullCheck(map.get("agrPd")),
                                    Define.nullCheck(map.get("rentFee"))));
                        }else{
                            map.putAll(getPlcInfo(Define.nullCheck(map.get("itemCd")),
                                    "12",
                                    Define.nullCheck(map.get("pkgPlcNo")),
                                    Define.nullCheck(map.get("agrPd")),
                                    Define.nullCheck(map.get("rentFee"))));
                        }



                    }
                }

            }


        return list;
    }



    /**
     * Returns the first entry of mExtraCntrRentPrcPlcList whose itemCd, prepayCycle, pkgPlcNo,
     * agrPd and rentFee match the arguments after Define.nullCheck and whose saleChnCd is 10.
     * mExtraCntrRentPrcPlcList must be non-null. The values are compared as text, so rentFee 100
     * does not match 100.00. No match gives an empty map, and putAll with it changes nothing.
     */
    public HashMap<String, String> getPlcInfo(String pItemCd, String pPrepayCycle, String pPkgPlcNo, String pAgrPd, String pRentFee) {
        HashMap<String, String> map = new HashMap<>();

        for (HashMap<String, String> data : mExtraCntrRentPrcPlcList) {

            if (!pItemCd.equals(Define.nullCheck(data.get("itemCd")))) {
                continue;
            }

            if (!pPrepayCycle.equals(Define.nullCheck(data.get("prepayCycle")))) {
                continue;
            }

            if (!pPkgPlcNo.equals(Define.nullCheck(data.get("pkgPlcNo")))) {
                continue;
            }

            if (!"10".equals(Define.nullCheck(data.get("saleChnCd")))) {
                continue;
            }

            if (!pAgrPd.equals(Define.nullCheck(data.get("agrPd")))) {
                continue;
            }

            if (!pRentFee.equals(Define.nullCheck(data.get("rentFee")))) {
                continue;
            }

            // The matched entry itself is returned and gets a recomputed ordFee, so the stored
            // list changes too. putAll then copies every key of the entry over the row.
            map = data;
            data.put("ordFee", calculate(data));

            break;

        }

        return map;
    }

    /**
     * Formats selectedData's rentFee with Define.getFloatString and keeps the text in
     * passRentalFee. selectedData must be non-null.
     */
    public String rentalFee()
    {
        passRentalFee= Define.getFloatString(selectedData.get("rentFee"));
        return  passRentalFee;
    }

    /**
     * Formats selectedData's ordFee the same way and keeps the text in passOrderPayment.
     */
    public String orderPayment()
    {
        passOrderPayment=Define.getFloatString(selectedData.get("ordFee"));
        return  passOrderPayment;
    }
}
