/*
 * Lets the user pick one price policy for an already chosen product and the gifts that come with
 * it, then shows the fees and the order total. initView reads policy rows ("data"), gift rows
 * ("prsntData") and the product row ("prodData") from the arguments. It groups the gifts by policy
 * into giftVo and builds two tables: a single-select policy table and a multi-check gift table.
 * Selecting a policy row sets selectPricePolicy and mSelectedData, which displayData, the gift
 * table, validationCheck, getData and getDataList all read. getData also writes into
 * mSelectedProd, and getDataList reads the "ordQy" that getData put there.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.ui.vo.GiftVo;

/**
 * Each giftVo entry is added in the same order as mList, so a row position in the policy table
 * also indexes the matching gift entry.
 */
public class Fragment_MO_SD_ORD_ACPT_PROD_Step3 extends StepFragment implements View.OnClickListener {
    /**
     * Detail labels that displayData fills from the product row and the selected policy row.
     */
    TextView saleTyNm;
    TextView itemTyNm;
    TextView itemNm;
    TextView qty;
    TextView agrPd;
    TextView svcCycle;
    TextView prcPlcNm;
    TextView prepayCycle;
    TextView regfee;
    TextView dfee;
    TextView bassRentFee;
    TextView rentFee;
    TextView bassSaleFee;
    TextView saleFee;
    TextView pay;
    TextView outrightPrice;

    /**
     * uiTableView lists the price policies for single selection; uiTableGiftView lists the current
     * policy's gift rows with multi-check.
     */
    UITableView uiTableView;
    UITableView uiTableGiftView;

    ScrollView scrollView;

    /**
     * Row containers whose visibility displayData switches according to the product's saleSeCd.
     */
    LinearLayout ll_agreement_term;
    LinearLayout ll_prepaid_term;
    LinearLayout ll_registration;
    LinearLayout ll_dismantle_fee;

    LinearLayout ll_base_rental_fee;
    LinearLayout ll_rental_fee;

    LinearLayout ll_amount;
    LinearLayout ll_sales_amount;
    LinearLayout ll_outright_price;

    /**
     * mList holds one row per price policy; mPrsntList holds gift rows, each tied to a policy
     * through its "prcPlcNo".
     */
    ArrayList<HashMap<String,String>> mList = new ArrayList<>();
    ArrayList<HashMap<String,String>> mPrsntList = new ArrayList<>();

    /**
     * mSelectedData is the chosen policy row, which defaults to mList's first row. mSelectedProd
     * is the product row, and getData and displayData read it while getData also writes to it.
     */
    HashMap<String,String> mSelectedData;
    HashMap<String,String> mSelectedProd;

    /**
     * Index of the chosen policy in both mList and giftVo's entry list; it stays 0 until a policy
     * row is tapped.
     */
    int selectPricePolicy;

    GiftVo giftVo = new GiftVo();
    public static final String GIFT_PRMT = "prsntPrmtTxt";


    @Override
    public HashMap<String, String> getData() {
        // Writes the chosen policy's fields into the product map in place, so any holder of the
        // same map reference, such as the caller of setProdData, sees them. "ordQy" is copied from
        // "qty" here, and getDataList depends on it. validationCheck rejects a null mSelectedData,
        // so running it first keeps these reads from failing.
        mSelectedProd.put("ordQy",     mSelectedProd.get("qty"));
        mSelectedProd.put("prcPlcNo",mSelectedData.get("prcPlcNo"));
        mSelectedProd.put("prcPlcNm",mSelectedData.get("prcPlcNm"));
        mSelectedProd.put("prmtPlcNm",mSelectedData.get("prmtPlcNm"));
        mSelectedProd.put("prmtPlcNo",mSelectedData.get("prmtPlcNo"));
        mSelectedProd.put("agrPd",mSelectedData.get("agrPd"));
        mSelectedProd.put("agrPdNm",mSelectedData.get("agrPdNm"));
        mSelectedProd.put("prepayCycle",mSelectedData.get("prepayCycle"));
        mSelectedProd.put("prepayFee",mSelectedData.get("prepayFee"));
        mSelectedProd.put("prepayDcrt",mSelectedData.get("prepayDcrt"));
        mSelectedProd.put("regfee",mSelectedData.get("regfee"));
        mSelectedProd.put("istct",mSelectedData.get("istct"));
        mSelectedProd.put("dfee",mSelectedData.get("dfee"));
        mSelectedProd.put("bassRentFee",mSelectedData.get("bassRentFee"));
        mSelectedProd.put("rentFee",mSelectedData.get("rentFee"));
        mSelectedProd.put("bassSaleFee",mSelectedData.get("bassSaleFee"));
        mSelectedProd.put("saleFee",mSelectedData.get("saleFee"));
        mSelectedProd.put("svcCycle",mSelectedData.get("svcCycle"));

        // The returned map is a separate summary that joins policy fields, including several not
        // copied into mSelectedProd, with the product's identifying codes and names; keys absent
        // from the source map are stored with null values.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ordQy",mSelectedProd.get("qty"));
        hashMap.put("prcPlcNo",mSelectedData.get("prcPlcNo"));
        hashMap.put("prcPlcNm",mSelectedData.get("prcPlcNm"));
        hashMap.put("prmtPlcNm",mSelectedData.get("prmtPlcNm"));
        hashMap.put("prmtPlcNo",mSelectedData.get("prmtPlcNo"));
        hashMap.put("agrPd",mSelectedData.get("agrPd"));
        hashMap.put("agrPdNm",mSelectedData.get("agrPdNm"));
        hashMap.put("prepayCycle",mSelectedData.get("prepayCycle"));
        hashMap.put("prepayFee",mSelectedData.get("prepayFee"));
        hashMap.put("prepayDcrt",mSelectedData.get("prepayDcrt"));
        hashMap.put("regfee",mSelectedData.get("regfee"));
        hashMap.put("istct",mSelectedData.get("istct"));
        hashMap.put("dfee",mSelectedData.get("dfee"));
        hashMap.put("bassRentFee",mSelectedData.get("bassRentFee"));
        hashMap.put("rentFee",mSelectedData.get("rentFee"));
        hashMap.put("bassSaleFee",mSelectedData.get("bassSaleFee"));
        hashMap.put("saleFee",mSelectedData.get("saleFee"));
        hashMap.put("svcCycle",mSelectedData.get("svcCycle"));
        hashMap.put("svcCycleNm",mSelectedData.get("svcCycleNm"));

        hashMap.put("saleChnCd",mSelectedData.get("saleChnCd"));

        hashMap.put("itemCd",mSelectedProd.get("itemCd"));
        hashMap.put("itemNm",mSelectedProd.get("itemNm"));
        hashMap.put("saleTyCd",mSelectedProd.get("saleTyCd"));
        hashMap.put("saleTyNm",mSelectedProd.get("saleTyNm"));
        hashMap.put("saleSeCd",mSelectedProd.get("saleSeCd"));
        hashMap.put("saleGrpCd",mSelectedProd.get("saleGrpCd"));
        hashMap.put("aleChnCd",mSelectedProd.get("aleChnCd"));
        hashMap.put("itemGrpCd",mSelectedProd.get("itemGrpCd"));
        hashMap.put("itemTyCd",mSelectedProd.get("itemTyCd"));
        hashMap.put("itemTyDtlCd",mSelectedProd.get("itemTyDtlCd"));
        hashMap.put("itemTyNm",mSelectedProd.get("itemTyNm"));
        hashMap.put("itemTyDtlNm",mSelectedProd.get("itemTyDtlNm"));
        hashMap.put("saleSeNm",mSelectedProd.get("saleSeNm"));

        // "ordFee" is the total that displayData last stored, so it matches the policy shown most
        // recently.
        hashMap.put("ordFee",mSelectedData.get("ordFee"));
        hashMap.put("orgRegfee",mSelectedData.get("orgRegfee"));
        hashMap.put("orgRentFee",mSelectedData.get("orgRentFee"));
        hashMap.put("evidReqYn",mSelectedData.get("evidReqYn"));


        return hashMap;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        if(giftVo != null ){
            // Takes the current policy's selected gifts and sets "tmpQy" on each to ordQy ×
            // itemQy; for example, ordQy "2" and itemQy "3" give "6". The rows are changed in
            // place, so the same maps held by giftVo carry the new key. getData must run first,
            // because parseInt fails on a missing "ordQy".
            ArrayList<HashMap<String, String>> gift = giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGiftSelect();
            for (HashMap<String, String> hashMap : gift) {
                hashMap.put("tmpQy" ,String.valueOf(Integer.parseInt(mSelectedProd.get("ordQy")) * Integer.parseInt(hashMap.get("itemQy"))));
            }
            return giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGiftSelect();
        }else{
            return null;
        }
    }

    /**
     * Only a shallow copy is made, so the maps inside are shared. initView replaces both lists
     * from the arguments whenever getArguments() is non-null, so these setters matter only without
     * an arguments Bundle.
     */
    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.mList = new ArrayList<>(dataList);
    }

    public void setPrsntDataList(ArrayList<HashMap<String, String>> prsntdataList) {
        this.mPrsntList = new ArrayList<>(prsntdataList);
    }

    /**
     * The reference is kept, not copied, so getData's writes reach the caller's map.
     */
    public void setProdData(HashMap<String, String> prodData) {
        this.mSelectedProd = prodData;
    }


    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_prod_step3;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView(View vRoot) {

        // Every view is bound before buildGridList, buildGiftGridList and displayData, which use
        // them.
        scrollView = vRoot.findViewById(R.id.scrollView);

        uiTableView = vRoot.findViewById(R.id.uiTableView);
        uiTableGiftView = vRoot.findViewById(R.id.uiTableGiftView);

        saleTyNm		= vRoot.findViewById(R.id.saleTyNm);
        itemTyNm		= vRoot.findViewById(R.id.itemTyNm);
        itemNm		= vRoot.findViewById(R.id.itemNm);
        qty		= vRoot.findViewById(R.id.qty);
        agrPd		= vRoot.findViewById(R.id.agrPd);
        svcCycle		= vRoot.findViewById(R.id.svcCycle);
        prcPlcNm		= vRoot.findViewById(R.id.prcPlcNm);
        prepayCycle		= vRoot.findViewById(R.id.prepayCycle);
        regfee		= vRoot.findViewById(R.id.regfee);
        dfee		= vRoot.findViewById(R.id.dfee);
        bassRentFee		= vRoot.findViewById(R.id.bassRentFee);
        rentFee		= vRoot.findViewById(R.id.rentFee);
        bassSaleFee		= vRoot.findViewById(R.id.bassSaleFee);
        saleFee		= vRoot.findViewById(R.id.saleFee);
        pay		= vRoot.findViewById(R.id.pay);
        outrightPrice = vRoot.findViewById(R.id.outrightPrice);

        ll_agreement_term = vRoot.findViewById(R.id.ll_agreement_term);
        ll_prepaid_term = vRoot.findViewById(R.id.ll_prepaid_term);
        ll_registration = vRoot.findViewById(R.id.ll_registration);
        ll_dismantle_fee = vRoot.findViewById(R.id.ll_dismantle_fee);

        ll_base_rental_fee = vRoot.findViewById(R.id.ll_base_rental_fee);
        ll_rental_fee = vRoot.findViewById(R.id.ll_rental_fee);

        ll_amount = vRoot.findViewById(R.id.ll_amount);
        ll_sales_amount = vRoot.findViewById(R.id.ll_sales_amount);
        ll_outright_price = vRoot.findViewById(R.id.ll_outright_price);


        // Bundle.getSerializable returns null for an absent key, so a Bundle lacking any of these
        // keys replaces the matching field with null.
        Bundle arg = getArguments();
        if(arg!=null){
            mList = (ArrayList<HashMap<String, String>>) arg.getSerializable("data");
            mPrsntList = (ArrayList<HashMap<String, String>>) arg.getSerializable("prsntData");
            mSelectedProd = (HashMap<String, String>) arg.getSerializable("prodData");
        }

        // buildGridList must run before displayData because it sets the default mSelectedData to
        // the first policy.
        buildGridList(mList);
        giftVo.setPricePolicyList(mList);

        // Gifts are grouped per policy by matching "prcPlcNo". For example, policy P1 with gifts
        // A(P1, "N"), B(P1, "Y") and C(P2, "N") gets the gift list [A, B] and the starting
        // selection [A]. A gift matching no policy is dropped, and a policy with no gifts gets
        // empty lists.
        for (int j = 0; j < mList.size(); j++) {
            HashMap<String, String> priceinfo = mList.get(j);
            ArrayList<HashMap<String,String>> list = new ArrayList<>();
            ArrayList<HashMap<String,String>> giftList = new ArrayList<>();
            for (int i=0; i < mPrsntList.size(); i++) {
                HashMap<String,String> gift = mPrsntList.get(i);
                if (gift.get("prcPlcNo").equals(priceinfo.get("prcPlcNo"))) {
                    list.add(gift);
                    // Default 선택 대상을 전달. Default 선택이 가능한 경우 Default 선택 여부 체크 정보에 따라 default 값을 전달
                    if ("N".equals(gift.get("prsntCcePsbYn"))){
                        giftList.add(gift);
                    }
                }
            }
            // One entry is added per policy, even when empty, so entry j always belongs to mList
            // row j.
            giftVo.getGiftEntityArrayList().add(new GiftVo.GiftEntity(list,giftList));
        }

        // The gift table starts on policy 0's gifts, matching selectPricePolicy's starting value;
        // with no policies it starts empty.
        if(giftVo != null && giftVo.getGiftEntityArrayList().size() > 0) {
            buildGiftGridList(giftVo.getGiftEntityArrayList().get(0).getGift());
        }else{
            buildGiftGridList(new ArrayList<HashMap<String,String>>());
        }

        Define.getAllTagInView(vRoot);
        Define.removeLoading();

        displayData();

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }


    /**
     * The checks run in order: a policy must be selected, then default gifts must be present, then
     * gift counts must fit. The first failure shows its coded message and returns false. With an
     * empty policy list mSelectedData stays null, so the first check returns before the gift
     * checks index into an empty entry list.
     */
    @Override
    public boolean validationCheck() {

        if (mSelectedData==null){
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext() ,"AL0033"));
            return false;
        }

        if (!isCheckGiftDefaultCount()) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(),"OD0129"));
            return false;
        }

        if (!isCheckGiftCount()) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(),"OD0130"));
            return false;
        }

        return true;
    }

    /**
     * Every gift row of the policy's gift list is checked in turn. For a "Y" row, cnt counts the
     * selected rows sharing its promotion number and must equal its "prsntCcePsbCo". For an "N"
     * row, cnt is 0, so "prsntCcePsbCo" must also be 0. A non-numeric count throws.
     */
    private boolean isCheckGiftCount() {
        ArrayList<HashMap<String,String>> gift = giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGift();
        ArrayList<HashMap<String,String>> giftSelectList = giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGiftSelect();
        if (gift!=null && gift.size() > 0) {
            int min = 0;
            int cnt = 0;
            for(HashMap<String,String> gi : gift){
                min = Integer.parseInt(gi.get("prsntCcePsbCo"));
                if("Y".equals(gi.get("prsntCcePsbYn"))){
                    cnt = 0;
                    for(HashMap<String,String> sl : giftSelectList){
                       // Matching uses the promotion number alone, so every selected item of that
                       // promotion counts. For example, a "Y" promotion X with "prsntCcePsbCo" "2"
                       // passes when exactly two of X's items are selected and fails with one or
                       // three; each "Y" row of X repeats the same count.
                       if (gi.get("prsntPrmtNo").equals(sl.get("prsntPrmtNo"))){
                           cnt++;
                       }
                    }
                }else{
                   cnt = 0;
                }
                if(cnt != min){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every "N" gift row of the current policy must appear in the stored selection, matched on
     * both "prsntPrmtNo" and "itemCd". initView preselects these rows, so this fails only when the
     * gift table's select event has replaced the selection with a list that lacks one. An empty
     * gift list passes.
     */
    private boolean isCheckGiftDefaultCount() {
        ArrayList<HashMap<String,String>> gift = giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGift();

        ArrayList<HashMap<String,String>> giftSelectList = giftVo.getGiftEntityArrayList().get(selectPricePolicy).getGiftSelect();

        if (gift!=null && gift.size() > 0) {

            for(HashMap<String,String> gi : gift){

                if("N".equals(gi.get("prsntCcePsbYn"))){
                    boolean isCheck = false;
                    for(HashMap<String,String> sl : giftSelectList){
                        if (gi.get("prsntPrmtNo").equals(sl.get("prsntPrmtNo")) &&
                                gi.get("itemCd").equals(sl.get("itemCd"))){
                            isCheck = true;
                        }
                    }

                    if(!isCheck){
                        return false;
                    }
                }
            }

        }

        return true;
    }


    private void buildGridList(ArrayList<HashMap<String,String>> mList) {

        String labNo = "'"+"OD0110"+"'";
        String sqlGrade = Define.LANG_CD+" in ("+labNo+") order by "+Define.LANG_CD;

        String pricePolicyLabel = Define.getTextFromCode(getContext() ,"OD0045");

        // A single text column shows each policy's "prcPlcNm" under the label text fetched for
        // code OD0045.
        UITableViewInfo.COLUMN_TYPE[] type = {UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] gravity = {UITableViewInfo.COLUNM_GRAVITY.LEFT};
        Integer[] weights = {1};
        String[] dataKeys = {"prcPlcNm"};
        String[] headers = {pricePolicyLabel};

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(type);
        uiTableView.setColumnGravitys(gravity);
        uiTableView.setColumnWeights(1, weights);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headers);
        uiTableView.setTableDatas(mList);
        // Row selection updates the index and mSelectedData before displayData reads them, then
        // switches the gift table to the same policy's entry. Only the first row of selectData is
        // used.
        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView uiTableView, int position, ArrayList<HashMap<String, String>> selectData) {
                selectPricePolicy = position;
                mSelectedData = selectData.get(0);
                displayData();
                displayGiftGridData(position);
            }
        });
        uiTableView.makeSingleCheckTableViewArrow();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setSelectionItem();

        // With an empty policy list, get(0) throws and the exception is swallowed, so
        // mSelectedData keeps its earlier value: null on the first build. displayData then shows
        // nothing, and validationCheck reports that no policy is selected.
        try {
            mSelectedData = mList.get(0);
        }catch (Exception e){

        }


        // Telling the enclosing ScrollView not to intercept lets the table body receive its own
        // scroll gestures. Returning false leaves the event to normal handling.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    /**
     * Replaces the gift table's rows and checked rows with the entry for the tapped policy;
     * position is a valid index because there is one entry per mList row.
     */
    private void displayGiftGridData(int position) {
        if (uiTableGiftView!=null){
            uiTableGiftView.setTableDatas(giftVo.getGiftEntityArrayList().get(position).getGift());
            uiTableGiftView.setCheckTableData(giftVo.getGiftEntityArrayList().get(position).getGiftSelect());
        }
    }


    /**
     * The rows come from the parameter, which hides the mList field. The four columns show the
     * promotion name, item name, item quantity and the "prsntCcePsbYn" flag at fixed widths.
     */
    private void buildGiftGridList(ArrayList<HashMap<String, String>> mList){

        UITableViewInfo.COLUMN_TYPE[] type = {UITableViewInfo.COLUMN_TYPE.TEXT,UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] gravity = {UITableViewInfo.COLUNM_GRAVITY.LEFT,UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] customWidth = {200,200,50,50} ;
        String[] dataKeys = {"prsntPrmtNm","itemNm","itemQy","prsntCcePsbYn"};
        String[] headers = {Define.getTextFromCode(getContext(),"OD0147"),
                            Define.getTextFromCode(getContext(),"OD0148"),
                            Define.getTextFromCode(getContext(),"OD0149"),
                            Define.getTextFromCode(getContext(),"OD0150")};

        uiTableGiftView.setColumnNumbering(false);
        uiTableGiftView.setAllCheckEnable(false);
        uiTableGiftView.setColumnTypes(type);
        uiTableGiftView.setColumnGravitys(gravity);
        uiTableGiftView.setColumnDataKeys(dataKeys);
        uiTableGiftView.setColumnWidths(customWidth);
        uiTableGiftView.setHeaderTitles(headers);
        uiTableGiftView.makeMultiCheckTableView();
        uiTableGiftView.setTableDatas(mList);

        // The initial checks are policy 0's default selection, the rows flagged "N".
        if(giftVo != null && giftVo.getGiftEntityArrayList().size() > 0) {
            uiTableGiftView.setCheckTableData(giftVo.getGiftEntityArrayList().get(0).getGiftSelect());
        }else{
            uiTableGiftView.setCheckTableData(new ArrayList<HashMap<String,String>>());
        }


        uiTableGiftView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView uiTableView, int position, ArrayList<HashMap<String, String>> selectData) {
                // For a negative position, the alert puts its absolute value into the "{S1}" slot
                // of message OD0128, so -3 shows "3", and the stored selection is left unchanged.
                if (position < 0) {
                    new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "OD0128").replace("{S1}", String.valueOf(Math.abs(position))));
                }else{
                    // Otherwise the whole selection of the current policy is replaced with
                    // selectData, which is what getDataList and both gift checks read.
                    giftVo.getGiftEntityArrayList().get(selectPricePolicy).setGiftSelect(selectData);
                }
            }
        });

        uiTableGiftView.setTableTotalLabelVisible(View.GONE);// 합계영역 미 출력


        uiTableGiftView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                scrollView.requestDisallowInterceptTouchEvent(true);
                // Returning false keeps the table's own touch handling active after the ScrollView
                // has been told not to intercept.
                return false;
            }
        });


    }

    private void displayData() {

        // With no policy selected, the labels are not touched.
        if (mSelectedData==null)return;

        saleTyNm.setText(mSelectedProd.get("saleTyNm")+ "/" + mSelectedProd.get("saleSeNm"));
        itemTyNm.setText(mSelectedProd.get("itemTyNm") + "/" + mSelectedProd.get("itemTyDtlNm"));
        qty.setText(mSelectedProd.get("qty"));
        itemNm.setText(mSelectedData.get("itemNm"));
        agrPd.setText(mSelectedData.get("agrPdNm"));
        svcCycle.setText(mSelectedData.get("svcCycleNm"));
        prcPlcNm.setText(mSelectedData.get("prcPlcNm"));
        prepayCycle.setText(mSelectedData.get("prepayCycle") + "/"+ Define.getFloatString(mSelectedData.get("prepayFee")));
        regfee.setText(Define.getFloatString(mSelectedData.get("regfee")) + "/"+Define.getFloatString(mSelectedData.get("istct")));
        dfee.setText(Define.getFloatString(mSelectedData.get("dfee")));
        bassRentFee.setText(Define.getFloatString(mSelectedData.get("bassRentFee")));
        rentFee.setText(Define.getFloatString(mSelectedData.get("rentFee")));
        bassSaleFee.setText(Define.getFloatString(mSelectedData.get("bassSaleFee")));
        saleFee.setText(Define.getFloatString(mSelectedData.get("saleFee")));

        // The total is stored back into the policy row so that getData returns the value shown in
        // "pay".
        String ordFee = calculate();
        mSelectedData.put("ordFee", ordFee);

        pay.setText(ordFee);
        outrightPrice.setText("RM " +Define.getFloatString(mSelectedData.get("saleFee")));

        // This replaces the combined text set earlier, so the label ends up showing only
        // "saleSeNm".
        saleTyNm.setText(mSelectedProd.get("saleSeNm"));

        // The prepaid row is hidden when "prepayCycle" is missing or empty.
        ll_prepaid_term.setVisibility(TextUtils.isEmpty(mSelectedData.get("prepayCycle")) ? View.GONE : View.VISIBLE);

        // Rental products show the agreement term and rental fee rows. Other sale types hide these
        // rows and leave ll_outright_price at its current visibility; both branches set the same
        // OD0041 label text.
        if ("1000".equals(mSelectedProd.get("saleSeCd"))) { // Rental

            ll_agreement_term.setVisibility(View.VISIBLE);
            ll_registration.setVisibility(View.GONE);
            ll_dismantle_fee.setVisibility(View.GONE);

            ll_base_rental_fee.setVisibility(View.GONE);
            ll_rental_fee.setVisibility(View.VISIBLE);

            ll_amount.setVisibility(View.GONE);
            ll_sales_amount.setVisibility(View.GONE);
            ll_outright_price.setVisibility(View.GONE);

            TextView OD0041 = getView().findViewById(R.id.OD0041);
            OD0041.setText(Define.getTextFromCode(context ,"OD0065"));

        }else{

            ll_agreement_term.setVisibility(View.GONE);
            ll_registration.setVisibility(View.GONE);
            ll_dismantle_fee.setVisibility(View.GONE);

            ll_base_rental_fee.setVisibility(View.GONE);
            ll_rental_fee.setVisibility(View.GONE);

            ll_amount.setVisibility(View.GONE);
            ll_sales_amount.setVisibility(View.GONE);

            TextView OD0041 = getView().findViewById(R.id.OD0041);
            OD0041.setText(Define.getTextFromCode(context ,"OD0065"));
        }
        
    }

    /**
     * Adds the registration fee, "istct", the sale fee and the prepay fee, plus the rental fee
     * only when the prepay fee is not positive, then multiplies by qty. For example, 100, 50, 0
     * and 0 with rent 80 and qty 2 give 460 ("460.00"); a prepay fee of 240 drops the rent and
     * gives 780.
     */
    private String calculate() {
        float regFee = getFloat(mSelectedData,"regfee");
        float istcFee = getFloat(mSelectedData,"istct");
        float diMantFee = getFloat(mSelectedData,"dfee");
        float saleFee = getFloat(mSelectedData,"saleFee");
        float rentFee = getFloat(mSelectedData,"rentFee");
        float prepayFee = getFloat(mSelectedData,"prepayFee");
        float qty = getFloat(mSelectedProd,"qty");

        float ordFee = (regFee + istcFee + saleFee + prepayFee + (prepayFee>0 ? 0:rentFee)) * qty;

        // "%.2f" rounds to two decimals using the default locale's number format.
        return String.format("%.2f" ,  ordFee);
    }

    /**
     * Returns 0 when the map is null or the value is missing, empty or not a number, because
     * Float.parseFloat throws on each of these and the catch absorbs it.
     */
    private float getFloat(HashMap<String, String> hashMap, String key) {
        try{
            return Float.parseFloat(hashMap.get(key));
        }catch (Exception e){
            return 0;
        }
    }

}
