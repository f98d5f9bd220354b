/*
 * Order-entry step that shows price rows in a single-select table and gift rows in a multi-check
 * table. It fills detail text views from the chosen price row, computes an order fee, and checks
 * the gift selection before handing data back through the StepFragment overrides. initData must
 * run before initView: it loads the price rows, gift rows and product map from the fragment
 * arguments. initView then builds both tables, pre-selects gifts and shows the first price row.
 * mSelectedData and giftSelect are shared state; the table callbacks replace them, and getData,
 * getDataGiftList and validationCheck read them.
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
import java.util.Objects;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class Fragment_MO_SD_ORD_ACPT_PROD_P_Step3 extends StepFragment implements View.OnClickListener {

    LinearLayout ll_registration,
            ll_dismantle_fee, ll_base_rental_fee;
    TextView saleTyNm, itemTyNm, itemNm, qty, agrPd, svcCycle, prcPlcNm, prepayCycle,
            regfee, dfee, bassRentFee, rentFee, bassSaleFee, saleFee, pay;

    UITableView uiTableView, uiTableGiftView;
    /**
     * Price rows shown in uiTableView. initData or setDataList replaces the list, and getDataList
     * writes an ordFee into each row.
     */
    ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    /**
     * Gift rows from the "prsntData" argument. This is null when "data" is present but "prsntData"
     * is not, so every reader checks for null first.
     */
    ArrayList<HashMap<String, String>> mPrsntList = new ArrayList<>();
    /**
     * Starts as the gift rows whose prsntCcePsbYn is "N". The gift table's selection callback
     * later replaces it with its whole selected list.
     */
    ArrayList<HashMap<String, String>> giftSelect = new ArrayList<>();

    /**
     * mSelectedData is the price row shown in the detail views; mSelectedProd is the "prodData"
     * argument map, which getData both writes into and reads from.
     */
    HashMap<String, String> mSelectedData, mSelectedProd;

    ScrollView scrollView;

    @Override
    public void initData() {
        // Arguments are read only when "data" is present. Otherwise the fields keep their empty
        // lists and mSelectedProd stays null, which makes getData fail later.
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            mList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("data");
            mPrsntList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("prsntData");
            mSelectedProd = (HashMap<String, String>) getArguments().getSerializable("prodData");
        }
    }

    @Override
    public void initView(View view) {
        scrollView = view.findViewById(R.id.scrollView);
        uiTableView = view.findViewById(R.id.uiTableView);
        uiTableGiftView = view.findViewById(R.id.uiTableGiftView);
        saleTyNm = view.findViewById(R.id.saleTyNm);
        itemTyNm = view.findViewById(R.id.itemTyNm);
        itemNm = view.findViewById(R.id.itemNm);
        qty = view.findViewById(R.id.qty);
        agrPd = view.findViewById(R.id.agrPd);
        svcCycle = view.findViewById(R.id.svcCycle);
        prcPlcNm = view.findViewById(R.id.prcPlcNm);
        prepayCycle = view.findViewById(R.id.prepayCycle);
        regfee = view.findViewById(R.id.regfee);
        dfee = view.findViewById(R.id.dfee);
        bassRentFee = view.findViewById(R.id.bassRentFee);
        rentFee = view.findViewById(R.id.rentFee);
        bassSaleFee = view.findViewById(R.id.bassSaleFee);
        saleFee = view.findViewById(R.id.saleFee);
        pay = view.findViewById(R.id.pay);
        ll_registration = view.findViewById(R.id.ll_registration);
        ll_dismantle_fee = view.findViewById(R.id.ll_dismantle_fee);
        ll_base_rental_fee = view.findViewById(R.id.ll_base_rental_fee);
        // This call needs at least one row: buildGridList ends with listData.get(0), which throws
        // on an empty list.
        buildGridList(mList);
        // Pre-selects gifts marked "N". This must run before buildGiftGridList, which checks these
        // rows in the table, and isCheckGiftDefaultCount later requires them to stay selected.
        if (mPrsntList != null) {
            for (HashMap<String, String> item : mPrsntList) {
                if ("N".equals(item.get("prsntCcePsbYn"))) {
                    giftSelect.add(item);
                }
            }
        }
        // An empty list is passed for a null or empty gift list so the gift table is still
        // configured.
        if (mPrsntList != null && mPrsntList.size() > 0) {
            buildGiftGridList(mPrsntList);
        } else {
            buildGiftGridList(new ArrayList<>());
        }
        Define.getAllTagInView(view);
        Define.removeLoading();
        // This shows the first price row, which buildGridList set as mSelectedData.
        displayData();
    }

    private void buildGridList(ArrayList<HashMap<String, String>> listData) {
        UITableViewInfo.COLUMN_TYPE columnTypes[] = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
        };
        UITableViewInfo.COLUNM_GRAVITY columnGravitys[] = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.LEFT
        };
        // Widths, data keys and header titles are paired by index, so all four arrays must keep
        // the same length and order.
        Integer[] columnWidths = {150, 200, 150, 200};
        String[] columnDataKey = new String[]{"pkgPlcNo", "pkgPlcNm", "itemCd", "itemNm"};
        String[] headerTitles = {Define.getTextFromCode(getContext(), "OD0118"), Define.getTextFromCode(getContext(), "OD0119"), Define.getTextFromCode(getContext(), "OD0036"), Define.getTextFromCode(getContext(), "OD0037")};

        uiTableView.setColumnNumbering(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnWidths);
        uiTableView.setColumnDataKeys(columnDataKey);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.setAllCheckEnable(true);
        uiTableView.setTableDatas(listData);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        // The last entry of the selected list becomes the shown row, and the details are redrawn.
        // An empty selection keeps the previous row.
        uiTableView.setOnEventTableSelect((schTable, selectedRow, selectedData) -> {
            if (selectedData.size() > 0) {
                mSelectedData = selectedData.get(selectedData.size() - 1);
                displayData();
            }
        });
        // Stops the enclosing ScrollView from taking over touches so the table body can scroll
        // itself. It returns false so the table still receives the event.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mSelectedData = listData.get(0);
    }

    private void buildGiftGridList(ArrayList<HashMap<String, String>> listData) {
        UITableViewInfo.COLUMN_TYPE columnTypes[];
        UITableViewInfo.COLUNM_GRAVITY columnGravitys[];
        String[] headerTitles;
        Integer[] columnWidths;
        String[] columnDataKey;
        UITableView schTable;
        columnTypes = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT
        };
        columnGravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER
        };
        columnWidths = new Integer[]{
                200, 200, 50, 50
        };
        columnDataKey = new String[]{"prsntPrmtNm", "itemNm", "itemQy", "prsntCcePsbYn"};
        headerTitles = new String[]{Define.getTextFromCode(getContext(), "OD0147"), Define.getTextFromCode(getContext(), "OD0148"), Define.getTextFromCode(getContext(), "OD0149"), Define.getTextFromCode(getContext(), "OD0150")};

        schTable = uiTableGiftView;
        schTable.setColumnNumbering(false);
        schTable.setAllCheckEnable(false);
        schTable.setColumnTypes(columnTypes);
        schTable.setColumnGravitys(columnGravitys);
        schTable.setColumnDataKeys(columnDataKey);
        schTable.setColumnWidths(columnWidths);
        schTable.setHeaderTitles(headerTitles);
        schTable.makeMultiCheckTableView();
        schTable.setTableDatas(listData);
        // Pre-checks the rows collected in giftSelect, or checks none when that list is empty.
        if (giftSelect != null && giftSelect.size() > 0) {
            uiTableGiftView.setCheckTableData(giftSelect);
        } else {
            uiTableGiftView.setCheckTableData(new ArrayList<>());
        }
        // A negative selectedRow shows the OD0128 text with {S1} replaced by its absolute value;
        // for example, -2 gives "2". Any other selection replaces giftSelect with the table's full
        // selected list.
        schTable.setOnEventTableSelect((schTable1, selectedRow, selectedData) -> {
            if (selectedRow < 0) {
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "OD0128").replace("{S1}", String.valueOf(Math.abs(selectedRow))));
            } else {
                giftSelect = selectedData;
            }
        });
        schTable.setTableTotalLabelVisible(View.GONE);
        schTable.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Redraws every detail view from mSelectedData. It does nothing when no row is selected.
     */
    private void displayData() {
        if (mSelectedData == null) {
            return;
        }
        saleTyNm.setText(mSelectedData.get("saleGrpNm") + "/" + mSelectedData.get("saleSeNm"));
        itemTyNm.setText(mSelectedData.get("itemTyNm") + "/" + mSelectedData.get("itemTyDtlNm"));
        qty.setText(mSelectedData.get("qty"));
        itemNm.setText(mSelectedData.get("itemNm"));
        agrPd.setText(mSelectedData.get("agrPdNm"));
        svcCycle.setText(mSelectedData.get("svcCycleNm"));
        prcPlcNm.setText(mSelectedData.get("prcPlcNm"));
        // Fee values go through Define.getFloatString before display; the cycle is shown as
        // stored.
        prepayCycle.setText(mSelectedData.get("prepayCycle") + "/" + Define.getFloatString(mSelectedData.get("prepayFee")));
        regfee.setText(Define.getFloatString(mSelectedData.get("regfee")) + "/" + Define.getFloatString(mSelectedData.get("istct")));
        dfee.setText(Define.getFloatString(mSelectedData.get("dfee")));
        bassRentFee.setText(Define.getFloatString(mSelectedData.get("bassRentFee")));
        rentFee.setText(Define.getFloatString(mSelectedData.get("rentFee")));
        bassSaleFee.setText(Define.getFloatString(mSelectedData.get("bassSaleFee")));
        saleFee.setText(Define.getFloatString(mSelectedData.get("saleFee")));
        // The computed fee is stored back into the row as "ordFee" so that getData can return it.
        String amount = calculate();
        mSelectedData.put("ordFee", amount);
        pay.setText(amount);

        // This overwrites the group/type text set above, so only saleSeNm is finally shown.
        saleTyNm.setText(mSelectedData.get("saleSeNm"));

        // Objects.requireNonNull throws if the fragment has no view yet, so this method may only
        // run after the view exists.
        TextView tv = Objects.requireNonNull(getView()).findViewById(R.id.OD0041);
        tv.setText(Define.getTextFromCode(getContext(), "OD0065"));
        // The registration, dismantle-fee and base-rental rows are hidden on every redraw.
        ll_registration.setVisibility(View.GONE);
        ll_dismantle_fee.setVisibility(View.GONE);
        ll_base_rental_fee.setVisibility(View.GONE);
    }

    /**
     * Computes (regfee + istct + saleFee + prepayFee + rentFee) × qty, but rentFee is added only
     * when prepayFee is 0 or less. For example, regfee 100, istct 50, rentFee 80, prepayFee 0 and
     * qty 2 give 460.00; with prepayFee 300 the result is (100+50+300)×2 = 900.00.
     */
    private String calculate() {
        float regFee = getFloat(mSelectedData, "regfee");
        float istct = getFloat(mSelectedData, "istct");
        float dfee = getFloat(mSelectedData, "dfee");
        float saleFee = getFloat(mSelectedData, "saleFee");
        float rentFee = getFloat(mSelectedData, "rentFee");
        float prepayFee = getFloat(mSelectedData, "prepayFee");
        float amount = ((regFee + istct + saleFee + prepayFee) + (prepayFee > 0 ? 0 : rentFee)) * getFloat(mSelectedData, "qty");
        // String.format without a Locale uses the device's default locale, so the decimal
        // separator can differ from a point.
        return String.format("%.2f", amount);
    }

    /**
     * A missing key makes Float.parseFloat receive null and throw. That exception and any
     * number-format error are caught, so either case counts as 0.
     */
    private float getFloat(HashMap<String, String> map, String key) {
        try {
            return Float.parseFloat(map.get(key));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    @Override
    public HashMap<String, String> getData() {
        mSelectedProd.put("ordQy", mSelectedProd.get("qty"));
        mSelectedProd.put("prcPlcNo", mSelectedData.get("prcPlcNo"));
        mSelectedProd.put("prcPlcNm", mSelectedData.get("prcPlcNm"));
        mSelectedProd.put("prmtPlcNm", mSelectedData.get("prmtPlcNm"));
        mSelectedProd.put("prmtPlcNo", mSelectedData.get("prmtPlcNo"));
        mSelectedProd.put("agrPd", mSelectedData.get("agrPd"));
        mSelectedProd.put("agrPdNm", mSelectedData.get("agrPd"));
        mSelectedProd.put("prepayCycle", mSelectedData.get("prepayCycle"));
        mSelectedProd.put("prepayFee", mSelectedData.get("prepayFee"));
        mSelectedProd.put("prepayDcrt", mSelectedData.get("prepayDcrt"));
        mSelectedProd.put("regfee", mSelectedData.get("regfee"));
        mSelectedProd.put("istct", mSelectedData.get("istct"));
        mSelectedProd.put("dfee", mSelectedData.get("dfee"));
        mSelectedProd.put("bassRentFee", mSelectedData.get("bassRentFee"));
        mSelectedProd.put("rentFee", mSelectedData.get("rentFee"));
        mSelectedProd.put("bassSaleFee", mSelectedData.get("bassSaleFee"));
        mSelectedProd.put("saleFee", mSelectedData.get("saleFee"));
        mSelectedProd.put("svcCycle", mSelectedData.get("svcCycle"));
        mSelectedProd.put("svcCycleNm", mSelectedData.get("svcCycle"));
        HashMap<String, String> data = new HashMap<>();
        // The ordered quantity comes from the product map's "qty", not from the price row.
        data.put("ordQy", mSelectedProd.get("qty"));
        data.put("prcPlcNo", mSelectedData.get("prcPlcNo"));
        data.put("prcPlcNm", mSelectedData.get("prcPlcNm"));
        data.put("prmtPlcNm", mSelectedData.get("prmtPlcNm"));
        data.put("prmtPlcNo", mSelectedData.get("prmtPlcNo"));
        data.put("agrPd", mSelectedData.get("agrPd"));
        data.put("agrPdNm", mSelectedData.get("agrPdNm"));
        data.put("prepayCycle", mSelectedData.get("prepayCycle"));
        data.put("prepayFee", mSelectedData.get("prepayFee"));
        data.put("prepayDcrt", mSelectedData.get("prepayDcrt"));
        data.put("regfee", mSelectedData.get("regfee"));
        data.put("istct", mSelectedData.get("istct"));
        data.put("dfee", mSelectedData.get("dfee"));
        data.put("bassRentFee", mSelectedData.get("bassRentFee"));
        data.put("rentFee", mSelectedData.get("rentFee"));
        data.put("bassSaleFee", mSelectedData.get("bassSaleFee"));
        data.put("saleFee", mSelectedData.get("saleFee"));
        data.put("svcCycle", mSelectedData.get("svcCycle"));
        data.put("svcCycleNm", mSelectedData.get("svcCycleNm"));
        data.put("saleChnCd", mSelectedData.get("saleChnCd"));
        data.put("itemCd", mSelectedProd.get("itemCd"));
        data.put("itemNm", mSelectedProd.get("itemNm"));
        data.put("saleTyCd", mSelectedProd.get("saleTyCd"));
        data.put("saleTyNm", mSelectedProd.get("saleTyNm"));
        data.put("saleSeCd", mSelectedProd.get("saleSeCd"));
        data.put("saleGrpCd", mSelectedProd.get("saleGrpCd"));
        data.put("aleChnCd", mSelectedProd.get("aleChnCd"));
        data.put("itemGrpCd", mSelectedProd.get("itemGrpCd"));
        data.put("itemTyCd", mSelectedProd.get("itemTyCd"));
        data.put("itemTyDtlCd", mSelectedProd.get("itemTyDtlCd"));
        data.put("itemTyNm", mSelectedProd.get("itemTyNm"));
        data.put("itemTyDtlNm", mSelectedProd.get("itemTyDtlNm"));
        data.put("saleSeNm", mSelectedProd.get("saleSeNm"));
        data.put("ordFee", mSelectedData.get("ordFee"));
        return data;
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_prod_p_step3;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).put("ordFee", calculateList(mList.get(i)));
        }
        return mList;
    }

    /**
     * Copies itemQy into tmpQy on each selected gift and returns giftSelect itself, not a copy.
     */
    public ArrayList<HashMap<String, String>> getDataGiftList() {
        if (giftSelect != null) {
            for (HashMap<String, String> item : giftSelect) {
                item.put("tmpQy", item.get("itemQy"));
            }
            return giftSelect;
        }
        return null;
    }

    /**
     * Uses the same formula as calculate, applied to the given row, which shadows the field of the
     * same name. The quantity is read from "ordQy", so a row without a numeric ordQy yields 0.00.
     */
    private String calculateList(HashMap<String, String> mSelectedData) {
        float regFee = getFloat(mSelectedData, "regfee");
        float istct = getFloat(mSelectedData, "istct");
        float dfee = getFloat(mSelectedData, "dfee");
        float saleFee = getFloat(mSelectedData, "saleFee");
        float rentFee = getFloat(mSelectedData, "rentFee");
        float prepayFee = getFloat(mSelectedData, "prepayFee");
        float amount = ((regFee + istct + saleFee + prepayFee) + (prepayFee > 0 ? 0 : rentFee)) * getFloat(mSelectedData, "ordQy");
        return String.format("%.2f", amount);
    }


    @Override
    public void initViewData() {

    }

    /**
     * Makes a new list that still holds the same row maps. The price table is not rebuilt here.
     */
    public void setDataList(ArrayList<HashMap<String, String>> list) {
        mList = new ArrayList<>(list);
    }

    @Override
    public boolean validationCheck() {
        if (!isCheckGiftDefaultCount()) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "OD0129"));
            return false;
        }
        if (!isCheckGiftCount()) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "OD0130"));
            return false;
        }
        return true;
    }

    /**
     * Every gift marked "N" must appear in giftSelect, matched on both prsntPrmtNo and itemCd. It
     * returns false at the first one that is missing, and true when there are no gifts.
     */
    private boolean isCheckGiftDefaultCount() {
        boolean result = true;
        ArrayList<HashMap<String, String>> customers = mPrsntList;
        ArrayList<HashMap<String, String>> customersToDelete = giftSelect;
        if (customers != null && customers.size() > 0) {
            for (HashMap<String, String> item : customers) {
                if ("N".equals(item.get("prsntCcePsbYn"))) {
                    boolean found = false;
                    for (HashMap<String, String> obj : customersToDelete) {
                        // item.get(...).equals throws if a gift row lacks prsntPrmtNo or itemCd.
                        if (item.get("prsntPrmtNo").equals(obj.get("prsntPrmtNo")) && item.get("itemCd").equals(obj.get("itemCd"))) {
                            found = true;
                        }
                    }
                    if (!found) return false;
                }
            }
        }
        return result;
    }

    /**
     * Compares, for every gift, how many selected gifts share its promotion number with the
     * allowed count from prsntCcePsbCo.
     */
    private boolean isCheckGiftCount() {
        boolean result = true;
        ArrayList<HashMap<String, String>> customers = mPrsntList;
        ArrayList<HashMap<String, String>> customersToDelete = giftSelect;
        int countSelected = 0;
        int countDefault = 0;
        if (customers != null && customers.size() > 0) {
            for (HashMap<String, String> item : customers) {
                // An empty or missing count shows an alert and stops at once. Non-numeric text
                // makes Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(item.get("prsntCcePsbCo"))) {
                    countDefault = Integer.parseInt(item.get("prsntCcePsbCo"));
                } else {
                    new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "prsntCcePsbCo is not number."));
                    return false;
                }
                // Only "Y" gifts count their promotion's selections, so any other row passes only
                // when its prsntCcePsbCo is 0. For example, a promotion with count 1 and two "Y"
                // rows passes with one row selected; selecting both gives 2 ≠ 1 and fails.
                if ("Y".equals(item.get("prsntCcePsbYn"))) {
                    countSelected = 0;
                    for (HashMap<String, String> obj : customersToDelete) {
                        if (item.get("prsntPrmtNo").equals(obj.get("prsntPrmtNo"))) {
                            countSelected++;
                        }
                    }
                } else {
                    countSelected = 0;
                }
                // The loop keeps going after a mismatch, and the false result is returned at the
                // end.
                if (countSelected != countDefault) result = false;
            }
        }
        return result;
    }
}
