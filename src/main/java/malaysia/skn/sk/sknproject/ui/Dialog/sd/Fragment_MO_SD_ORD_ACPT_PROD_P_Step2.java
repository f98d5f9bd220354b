/*
 * Step two of a product-order dialog: it shows a fixed list of candidate product rows in an
 * eight-column table, displays details and an image for one row, and works out an order quantity
 * for each row. The parent passes the rows through setData and package limits through
 * setPackageData, and both must be set before use: initView builds the table from mList, and
 * validationCheck reads packagedata. setQtyAll fills mSelecedList with one entry per item code and
 * price-policy pair, writing "ordQy" from each row's "qy". getData and getDataList copy those
 * quantities into "qty", and validationCheck enforces the package min/max and stock limits before
 * the parent moves on.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class Fragment_MO_SD_ORD_ACPT_PROD_P_Step2 extends StepFragment implements View.OnClickListener {

    TextView itemCd;
    TextView itemNm;
    TextView saleGrpNm;
    TextView saleTyNm;
    TextView itemGrpNm;
    TextView itemTyNm;
    TextView itemTyDtlNm;
    EditText mQty;
    View infoLayout;
    ImageView prodImg;
    UITableView uiTableView;
    ScrollView scrollView;
    /**
     * Rows supplied by setData and shown in the table; setQtyAll writes "ordQy" into these same
     * map objects.
     */
    ArrayList<HashMap<String, String>> mList;
    /**
     * Row whose details are shown in infoLayout and whose "qy" fills mQty; null until a row is
     * chosen.
     */
    HashMap<String, String> mSelectedProd;
    /**
     * Package record from setPackageData; only "minQy" and "maxQy" are read, and only when the
     * parent is not a sales quotation.
     */
    HashMap<String, String> packagedata;

    /**
     * Map key for a row's available stock, used both as a table column key and in the stock
     * checks.
     */
    private String USEFUL_QTY = "usefulIvtQy";

    /**
     * Order entries, each identified by "itemCd" plus "prcPlcNo" and carrying "ordQy". Entries are
     * the row maps themselves, not copies, so an update here also shows in mList.
     */
    ArrayList<HashMap<String, String>> mSelecedList = new ArrayList<HashMap<String, String>>();

    /**
     * Runs after setData, because buildGridList and setQtyAll read mList at this point.
     */
    @Override
    public void initView(View view) {
        uiTableView = view.findViewById(R.id.uiTableView);
        scrollView = view.findViewById(R.id.scrollView);
        itemNm = view.findViewById(R.id.itemNm);
        itemCd = view.findViewById(R.id.itemCd);
        saleGrpNm = view.findViewById(R.id.saleGrpNm);
        saleTyNm = view.findViewById(R.id.saleTyNm);
        itemGrpNm = view.findViewById(R.id.itemGrpNm);
        itemTyNm = view.findViewById(R.id.itemTyNm);
        itemTyDtlNm = view.findViewById(R.id.itemTyDtlNm);
        infoLayout = view.findViewById(R.id.infoLayout);
        prodImg = view.findViewById(R.id.prodImg);
        mQty = view.findViewById(R.id.qty);
        // Cleared first because setQtyAll fills it only when the list has at least one row.
        mQty.setText("");
        buildGridList(mList);
        setQtyAll();
        Define.getAllTagInView(view);
        Define.removeLoading();
    }


    /**
     * The five arrays below are parallel and must all hold eight entries in the same column order,
     * since UITableView matches them by index.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> mList){
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravityLefts = {
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
        };

        Integer[] mWidthList = {
                115,    // 제품코드
                170,    // 제품명
                100,    // 판매 그룹
                100,    // 판매 타입
                60,     // 수량
                60,     // 가용재고
                150,     // 등록비
                100};    // 렌털비


        String[] mDataKeys = {
                "itemCd",
                "itemNm",
                "saleSeNm",
                "saleGrpNm",
                "qy",
                USEFUL_QTY,
                "regFeeistct",
                "rentFee",
        };

        String[] mHeaders = {
                Define.getTextFromCode(getContext(), "OD0036"),  // 제품코드
                Define.getTextFromCode(getContext(), "OD0037"),  // 제품명
                Define.getTextFromCode(getContext(), "OD0065"),  // 판매그룹
                Define.getTextFromCode(getContext(), "OD0038"),  // 판매타입
                Define.getTextFromCode(getContext(), "OD0127"),  // 수량
                Define.getTextFromCode(getContext(), "OD0039"),  // 가용재고
                Define.getTextFromCode(getContext(), "OD0047"),  // 등록비
                Define.getTextFromCode(getContext(), "OD0050"),  // 렌털비
        };

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravityLefts);
        uiTableView.setColumnWidths(mWidthList);
        uiTableView.setColumnDataKeys(mDataKeys);
        uiTableView.setHeaderTitles(mHeaders);
        uiTableView.setTableDatas(mList);

        // Selecting a row shows its details and its preset quantity but does not touch
        // mSelecedList.
        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView Sender, int position, ArrayList<HashMap<String, String>> checkDatas) {

                // Only the first checked row is used, even if several rows are checked.
                mSelectedProd = checkDatas.get(0);
                mQty.setText(mSelectedProd.get("qy"));
                // The quantity comes from the row's "qy" and is read-only here, so it cannot be
                // edited on this screen.
                mQty.setEnabled(false);
                displayData();
            }
        });
        uiTableView.makeMultiCheckTwoTouchTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        // Stops the outer ScrollView from taking touches on the table body so the table can
        // scroll. Returning false lets the table handle the event itself.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    /**
     * Adds every row in mList to mSelecedList with its order quantity and pre-checks all rows in
     * the table. Returns at once if setData was never called.
     */
    private void setQtyAll(){
        if (mList == null) return;

        try{

            int index = 0;
            for(HashMap<String,String> map : mList){
                // After the loop this points at the last row, while the details panel keeps
                // showing the first row.
                mSelectedProd = map;

                // Only the first row (index 0) fills the quantity field and the details panel.
                if(index++ == 0) {
                    mQty.setText(mSelectedProd.get("qy"));
                    mQty.setEnabled(false);
                    displayData();
                }
                // A missing or non-numeric "qy" or stock value throws here and jumps to the empty
                // catch, which also skips setCheckTableData.
                int qtyNum      = Integer.parseInt(map.get("qy"));
                int usefulNum   = Integer.parseInt(map.get(USEFUL_QTY));

                if ( ((Fragment_MO_SD_ORD_ACPT_PROD_P)getParentFragment()).isSalesQuot() == true ) {
                    // 99 marks "no matching entry found". A match needs both "itemCd" and
                    // "prcPlcNo" to be equal.
                    int arrayPosition = 99;
                    for (int i = 0; i < mSelecedList.size(); i++)
                        if (mSelectedProd.get("itemCd").equals(mSelecedList.get(i).get("itemCd"))) {
                            if (mSelectedProd.get("prcPlcNo").equals(mSelecedList.get(i).get("prcPlcNo"))){
                                arrayPosition = i;
                                break;
                            }
                        }
                    // Adds a new entry or overwrites the quantity of a match. Example: qy "3"
                    // gives ordQy "3".
                    if (arrayPosition == 99) {
                        mSelectedProd.put("ordQy", String.valueOf(qtyNum));
                        mSelecedList.add(mSelectedProd);
                    } else {
                        mSelecedList.get(arrayPosition).put("ordQy", String.valueOf(qtyNum));
                    }
                } else {
                    // Outside sales quotations a row is added only if stock covers the quantity.
                    // Example: qy 6 with usefulIvtQy 5 skips the row and shows AL0041 with 5.
                    if (usefulNum >= qtyNum) {
                        int arrayPosition = 99;
                        for (int i = 0; i < mSelecedList.size(); i++)
                            if (mSelectedProd.get("itemCd").equals(mSelecedList.get(i).get("itemCd"))) {
                                if (mSelectedProd.get("prcPlcNo").equals(mSelecedList.get(i).get("prcPlcNo"))){
                                    arrayPosition = i;
                                    break;
                                }
                            }
                        if (arrayPosition == 99) {
                            mSelectedProd.put("ordQy", String.valueOf(qtyNum));
                            mSelecedList.add(mSelectedProd);
                        } else {
                            mSelecedList.get(arrayPosition).put("ordQy", String.valueOf(qtyNum));
                        }
                    } else {
                        DialogMessage alert = new DialogMessage(getContext());
                        alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0041").replace("{S1}", "" + usefulNum));
                    }
                }
            }
            // setup Check list default
            uiTableView.setCheckTableData(mList);
        } catch (Exception ignore){}

    }

    /**
     * Same add-or-update as setQtyAll for mSelectedProd alone. The quantity comes from
     * mSelectedProd, but the stock comes from the first selected table row.
     */
    private void setQty() {

        try {
            int qtyNum      = Integer.parseInt(mSelectedProd.get("qy"));
            ArrayList<HashMap<String, String>> uiDatas = uiTableView.getTableSelectDatas();
            int usefulNum   = Integer.parseInt(uiDatas.get(0).get(USEFUL_QTY));

            if ( ((Fragment_MO_SD_ORD_ACPT_PROD_P)getParentFragment()).isSalesQuot() == true ) {

                int arrayPosition = 99;
                for (int i = 0; i < mSelecedList.size(); i++)
                    if (mSelectedProd.get("itemCd").equals(mSelecedList.get(i).get("itemCd"))) {
                        if (mSelectedProd.get("prcPlcNo").equals(mSelecedList.get(i).get("prcPlcNo"))){
                            arrayPosition = i;
                            break;
                        }
                    }
                if (arrayPosition == 99) {
                    mSelectedProd.put("ordQy", String.valueOf(qtyNum));
                    mSelecedList.add(mSelectedProd);
                } else {
                    mSelecedList.get(arrayPosition).put("ordQy", String.valueOf(qtyNum));
                }
            } else {
                if (usefulNum >= qtyNum) {

                    int arrayPosition = 99;
                    for (int i = 0; i < mSelecedList.size(); i++)
                        if (mSelectedProd.get("itemCd").equals(mSelecedList.get(i).get("itemCd"))) {
                            if (mSelectedProd.get("prcPlcNo").equals(mSelecedList.get(i).get("prcPlcNo"))){
                                arrayPosition = i;
                                break;
                            }
                        }
                    if (arrayPosition == 99) {
                        mSelectedProd.put("ordQy", String.valueOf(qtyNum));
                        mSelecedList.add(mSelectedProd);
                    } else {
                        mSelecedList.get(arrayPosition).put("ordQy", String.valueOf(qtyNum));
                    }
                } else {
                    DialogMessage alert = new DialogMessage(getContext());
                    alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0041").replace("{S1}", "" + usefulNum));
                }
            }
        } catch (Exception ignore){}

    }


    /**
     * Hides the panel when no row is set; otherwise fills the labels. The sale type label shows
     * "pkgPlcNm", not "saleTyNm".
     */
    private void displayData(){
        if (mSelectedProd == null){
            infoLayout.setVisibility(View.GONE);
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        saleGrpNm.setText(mSelectedProd.get("saleSeNm"));
        saleTyNm.setText(mSelectedProd.get("pkgPlcNm"));
        itemNm.setText(mSelectedProd.get("itemNm"));
        itemCd.setText(mSelectedProd.get("itemCd"));
        itemGrpNm.setText(mSelectedProd.get("itemGrpNm"));
        itemTyNm.setText(mSelectedProd.get("itemTyNm"));
        itemTyDtlNm.setText(mSelectedProd.get("itemTyDtlNm"));

        // Glide loads the image from the row's "fileUrl" asynchronously into prodImg.
        Glide.with(getContext()).load(mSelectedProd.get("fileUrl")).into(prodImg);
    }



    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    /**
     * Copies each "ordQy" into the "qty" key of the selected rows, but returns mSelectedProd, not
     * the list. Returns null when no row is checked.
     */
    @Override
    public HashMap<String, String> getData() {
        ArrayList<HashMap<String, String>> uiDatas = uiTableView.getTableSelectDatas();
         if (uiDatas.size() > 0) {
            for (int i = 0; i < uiDatas.size(); i++) {
                for (int j = 0; j < mSelecedList.size(); j++) {
                    // Matches on "itemCd" alone, so if two entries share an item code, the later
                    // one's quantity wins.
                    if (uiDatas.get(i).get("itemCd").equals(mSelecedList.get(j).get("itemCd"))) {
                        uiDatas.get(i).put("qty", mSelecedList.get(j).get("ordQy"));
                    }
                }
            }
            return mSelectedProd;
        }
        return null;
    }

    /**
     * Same "qty" copy over every row of mList, returning the list itself, or null when empty.
     * Requires setData first.
     */
    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        if (mList.size() > 0) {

            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mSelecedList.size(); j++) {
                    if (mList.get(i).get("itemCd").equals(mSelecedList.get(j).get("itemCd"))) {
                        mList.get(i).put("qty", mSelecedList.get(j).get("ordQy"));
                    }
                }
            }
            return mList;
        }
        return null;
    }


    /**
     * Stores the list reference without copying. Call it before the view is built.
     */
    public void setData(ArrayList<HashMap<String, String>> mList) {
        this.mList = mList;
    }

    /**
     * Checks run in order and the first failure shows its alert and returns false: no shown row,
     * empty quantity, empty list, then package and stock limits, then the special-item prompt.
     */
    @Override
    public boolean validationCheck() {

        if (mSelectedProd == null) {
            DialogMessage alert = new DialogMessage(getContext());
            alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0033"));
            return false;
        }
        if (TextUtils.isEmpty(mQty.getText())) {
            DialogMessage alert = new DialogMessage(getContext());
            alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "OD0039")));
            return false;
        }
        if(mList.size()==0){
            DialogMessage alert = new DialogMessage(getContext());
            alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0033"));
            return false;
        }

        // Package limits apply only outside sales quotations. setPackageData must have been
        // called, or packagedata is null here.
        if ( ((Fragment_MO_SD_ORD_ACPT_PROD_P)getParentFragment()).isSalesQuot() == false ) {
            int minQty = Integer.valueOf(Define.nullCheckForQuantity(packagedata.get("minQy")));
            int maxQty = Integer.valueOf(Define.nullCheckForQuantity(packagedata.get("maxQy")));

            int ordQy = 0;
            for(int i=0;i<mList.size();i++){
                // Sums "ordQy" over all rows, so a row skipped by setQtyAll for low stock adds
                // only what nullCheckForQuantity returns for a missing value.
                ordQy += Integer.valueOf(Define.nullCheckForQuantity(mList.get(i).get("ordQy")));
            }

            // Example: minQy 2, maxQy 5 and rows with ordQy 3 and 4 give a total of 7, which
            // exceeds 5, so AL0157 is shown with 2 and 5.
            if(minQty>ordQy || ordQy>maxQty){
                DialogMessage alert = new DialogMessage(getContext());
                alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0157").replace("{S1}", minQty+"").replace("{S2}", maxQty+""));
                return false;
            }

            // Only entries whose order quantity equals their available stock trigger the stricter
            // check on the displayed quantity.
            for (int i = 0; i < mSelecedList.size(); i++) {
                if(mSelecedList.get(i).get(USEFUL_QTY).equals(mSelecedList.get(i).get("ordQy"))){
                    try {
                        int qty     = Integer.parseInt(mQty.getText().toString());
                        int useful  = Integer.parseInt(mSelectedProd.get(USEFUL_QTY));

                        // Rejects a zero quantity or one above the shown row's stock. A parse
                        // failure is ignored and that entry passes.
                        if(qty==0 || qty>useful){
                            DialogMessage alert = new DialogMessage(getContext());
                            alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0041").replace("{S1}", "" + useful));
                            return false;
                        }
                    }catch (Exception ignore){}
                }
            }
        }

        // 특정 제품이 포함되어 있으면 안내 후 확인 시 다음 단계로 이동한다
        if (mList != null) {
            for (HashMap<String, String> map : mList) {
                String itemCd = map.get("itemCd");
                // When this item code is in the list, the check always returns false, and moving
                // on happens only if the user confirms the alert.
                if ("IA1200000027".equals(itemCd)) {
                     DialogMessage alert = new DialogMessage(getContext());
                     alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0202"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType alt) {
                            if (alt.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                ((Fragment_MO_SD_ORD_ACPT_PROD_P)getParentFragment()).nextStep();
                            }
                        }
                    });
                     // Returns false before the user answers, so the caller does not advance by
                     // itself. Any later rows are not checked.
                     return false;
                }
            }
        }
        return true;
    }

    /**
     * Stores the package record whose "minQy" and "maxQy" bound the total order quantity in
     * validationCheck.
     */
    public void setPackageData(HashMap<String, String> packagedata) {
        this.packagedata = packagedata;
    }

    /**
     * Layout inflated for this step; it must contain every view id looked up in initView.
     */
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_prod_p_step2;
    }
}
