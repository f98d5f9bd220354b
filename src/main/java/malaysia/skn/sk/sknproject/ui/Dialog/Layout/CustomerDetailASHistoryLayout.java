/*
 * Shows a customer's after-service history: a single-select table of service records on top and,
 * below it, a detail panel for one chosen record. The panel has five title/content text pairs and
 * a list of item rows. setDatas stores the record list and the item list, replacing null with
 * empty lists, then makeASTable configures the table, preselects the first record and loads the
 * rows. Choosing a row goes through onTableRowSelect, which clears the panel, scrolls to the top
 * and refills it from that row. The panel's views are looked up in initView, and the selected
 * record is kept in mSelectData for both detail methods to read.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class CustomerDetailASHistoryLayout extends LayoutBase implements  View.OnClickListener,
        UITableView.OnTableRowSelectListener{

    UITableView uiTableView;

    /**
     * Records shown as table rows; each map is one record read by keys such as acptDe, procDe,
     * acptSts and procNo.
     */
    ArrayList<HashMap<String, String>> mCustomerASList;
    /**
     * Item rows for all records; setSelectedDetailList picks only those whose procNo equals the
     * selected record's procNo.
     */
    ArrayList<HashMap<String, String>> mItemASList;

    TextView mTitle1, mTitle2, mTitle3, mTitle4, mTitle5;
    TextView mContent1, mContent2, mContent3, mContent4, mContent5;
    LinearLayout mSelectedDetailList, mllASListLay;

    /**
     * Record whose details fill the panel; set to the first record by makeASTable and to the
     * chosen row by onTableRowSelect.
     */
    HashMap<String, String> mSelectData;

    public CustomerDetailASHistoryLayout(Context context) {
        super(context);
    }

    /**
     * Null lists become empty lists, so makeASTable and setSelectedDetailList can call size() on
     * them without their own null check.
     */
    public void setDatas(ArrayList<HashMap<String, String>> customerASList, ArrayList<HashMap<String, String>> itemASList){
        mCustomerASList = customerASList;
        mItemASList = itemASList;

        if(mCustomerASList == null){
            mCustomerASList = new ArrayList<>();
        }
        if(mItemASList == null){
            mItemASList = new ArrayList<>();
        }

        makeASTable();
    }

    /**
     * Sets up the table columns from index-aligned arrays of type, gravity, width, data key and
     * header, one entry per column, then preselects the first record before handing the list to
     * the table.
     */
    public void makeASTable(){

        UITableViewInfo.COLUMN_TYPE[] columnType = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };
        // The fifth column, keyed acptTyCd with the literal header "cd" instead of a text code, is
        // given width 0.
        Integer[] columnWidth = new Integer[]{
                135, 135, 90, 200, 0
        };
        String[] dataKeys = new String[]{
                "acptDe", "procDe", "acptStsNm", "acptTyNm", "acptTyCd"
        };
        String[] headerTitles = new String[]{
                Define.getTextFromCode(context, "SV0073"),
                Define.getTextFromCode(context, "SV0074"),
                Define.getTextFromCode(context, "SV0075"),
                Define.getTextFromCode(context, "SV0076"),
                "cd"
        };

        uiTableView = (UITableView) findViewById(R.id.table_customer_detail_as);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnType);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);

        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setOnEventTableSelect(this);
        uiTableView.setTableTotalLabelVisible(0);

        uiTableView.setSelectionItem();

        // With no records the list container is stretched to fill its parent in both directions
        // and the detail panel is not filled.
        if(mCustomerASList == null || mCustomerASList.size() <= 0){
            mllASListLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {

            //최상단 데이터 선택
            if(mSelectData != null){
                // The old text and item rows are cleared first, so the rows of the previous
                // selection are not kept below the new ones.
                setCleanData();
            }
            // Example: with three records the panel shows the record at index 0, the first in list
            // order.
            mSelectData = mCustomerASList.get(0);
            setSelectedDetail();
            setSelectedDetailList();
        }

        uiTableView.setTableDatas(mCustomerASList);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_as;
    }

    @Override
    protected void initView() {
        mTitle1 = (TextView)findViewById(R.id.tv_customer_detail_as_title_1);
        mTitle2 = (TextView)findViewById(R.id.tv_customer_detail_as_title_2);
        mTitle3 = (TextView)findViewById(R.id.tv_customer_detail_as_title_3);
        mTitle4 = (TextView)findViewById(R.id.tv_customer_detail_as_title_4);
        mTitle5 = (TextView)findViewById(R.id.tv_customer_detail_as_title_5);

        mContent1 = (TextView)findViewById(R.id.tv_customer_detail_as_content_1);
        mContent2 = (TextView)findViewById(R.id.tv_customer_detail_as_content_2);
        mContent3 = (TextView)findViewById(R.id.tv_customer_detail_as_content_3);
        mContent4 = (TextView)findViewById(R.id.tv_customer_detail_as_content_4);
        mContent5 = (TextView)findViewById(R.id.tv_customer_detail_as_content_5);

        mSelectedDetailList = (LinearLayout) findViewById(R.id.ll_customer_detail_as_selected_list);
        mllASListLay = (LinearLayout) findViewById(R.id.ll_customer_detail_as_list);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Brings the detail area back to its top so a newly chosen record is read from its first line.
     */
    private void setScrollTop(){
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_customer_detail_as);
        scrollView.scrollTo(0,0);
    }

    /**
     * Only the first map in rowDatas is used as the chosen record. Clearing before refilling keeps
     * item rows or the empty view from an earlier selection out of the list.
     */
    @Override
    public void onTableRowSelect(UITableView uiTableView, int rowIndex, ArrayList<HashMap<String, String>> rowDatas) {
        if (rowDatas == null || rowDatas.size() < 1) {
            return;
        }
        setCleanData();
        setScrollTop();

        // If the record list is empty the panel stays cleared and mSelectData keeps its earlier
        // value.
        if(mCustomerASList == null || mCustomerASList.size() <= 0){
        } else {
            mSelectData = rowDatas.get(0);
            setSelectedDetail();
            setSelectedDetailList();
        }
    }

    /**
     * Empties all ten text views and removes every item row or empty view from the item list
     * container.
     */
    private void setCleanData(){
        mTitle1.setText("");
        mTitle2.setText("");
        mTitle3.setText("");
        mTitle4.setText("");
        mTitle5.setText("");

        mContent1.setText("");
        mContent2.setText("");
        mContent3.setText("");
        mContent4.setText("");
        mContent5.setText("");

        mSelectedDetailList.removeAllViews();
    }

    /**
     * Picks titles and contents by the acptSts value: "30" and "40" each have their own set, and
     * any other value uses the last branch. Example: acptSts "40" shows procDe formatted with its
     * weekday and "-" in the third content view, and non-processing reason fields in the fourth
     * and fifth.
     */
    private void setSelectedDetail(){
        if(mSelectData == null){
            return;
        }

        String acptSts = Define.nullCheck(mSelectData.get("acptSts"));

        if(acptSts.equals("30")){
            mTitle1.setText(Define.getTextFromCode(context, "SV0076"));
            mTitle2.setText(Define.getTextFromCode(context, "SV0077"));
            mTitle3.setText(Define.getTextFromCode(context, "SV0078"));
            mTitle4.setText(Define.getTextFromCode(context, "SV0079"));
            mTitle5.setText(Define.getTextFromCode(context, "SV0080"));

            // The first content joins acptTyNm and acptTyDtlNm with " - "; the second joins a
            // branch name and an engineer name with " / ".
            mContent1.setText(Define.nullCheck(mSelectData.get("acptTyNm"))+" - "+Define.nullCheck(mSelectData.get("acptTyDtlNm")));
            mContent2.setText(Define.nullCheck(mSelectData.get("procBhfNm"))+" / "+Define.nullCheck(mSelectData.get("procEngrNm")));
            mContent3.setText(Define.nullCheck(mSelectData.get("procTyNm")));
            mContent4.setText(Define.nullCheck(mSelectData.get("procTyDtlNm")));
            mContent5.setText(Define.nullCheck(mSelectData.get("custCnfirm")));

        } else if(acptSts.equals("40")){
            mTitle1.setText(Define.getTextFromCode(context, "SV0076"));
            mTitle2.setText(Define.getTextFromCode(context, "SV0081"));
            mTitle3.setText(Define.getTextFromCode(context, "SV0082"));
            mTitle4.setText(Define.getTextFromCode(context, "SV0083"));
            mTitle5.setText(Define.getTextFromCode(context, "SV0084"));

            mContent1.setText(Define.nullCheck(mSelectData.get("acptTyNm"))+" - "+Define.nullCheck(mSelectData.get("acptTyDtlNm")));
            mContent2.setText(Define.nullCheck(mSelectData.get("procDueBhfNm"))+" / "+Define.nullCheck(mSelectData.get("procDueEngrNm")));
            mContent3.setText(DateUtil.getDateFormatWithDayWeek(mSelectData.get("procDe"),"-"));
            mContent4.setText(Define.nullCheck(mSelectData.get("nprocRsnNm")));
            mContent5.setText(Define.nullCheck(mSelectData.get("nprocRsnDtl")));

        } else {
            mTitle1.setText(Define.getTextFromCode(context, "SV0076"));
            mTitle2.setText(Define.getTextFromCode(context, "SV0081"));
            mTitle3.setText(Define.getTextFromCode(context, "SV0078"));
            mTitle4.setText(Define.getTextFromCode(context, "SV0079"));
            mTitle5.setText(Define.getTextFromCode(context, "SV0080"));

            mContent1.setText(Define.nullCheck(mSelectData.get("acptTyNm"))+" - "+Define.nullCheck(mSelectData.get("acptTyDtlNm")));
            mContent2.setText(Define.nullCheck(mSelectData.get("procDueBhfNm"))+" / "+Define.nullCheck(mSelectData.get("procDueEngrNm")));
            mContent3.setText(Define.nullCheck(mSelectData.get("procTyNm")));
            mContent4.setText(Define.nullCheck(mSelectData.get("procTyDtlNm")));
            mContent5.setText(Define.nullCheck(mSelectData.get("custCnfirm")));
        }

    }

    /**
     * Item rows are added only when acptSts is "30"; otherwise count stays 0 and the empty view is
     * shown. It reads mSelectData without a null check, so callers set it first.
     */
    private void setSelectedDetailList(){
        String acptSts = Define.nullCheck(mSelectData.get("acptSts"));
        int count = 0;
        String acptNo = Define.nullCheck(mSelectData.get("procNo"));
        if(acptSts.equals("30")) {
            for(int i = 0; i < mItemASList.size(); i++) {
                String procNo = Define.nullCheck(mItemASList.get(i).get("procNo"));
                // Both procNo values must be non-empty, so records or items without procNo never
                // match. Example: selected procNo "P1" with items P1, P2, P1 adds two rows and
                // count ends at 2.
                if(acptNo.length() > 0 && procNo.length() > 0 && acptNo.equals(procNo)){
                    mSelectedDetailList.setPadding(0,0,0,0);
                    mSelectedDetailList.addView(getListASComponentRow(mItemASList.get(i)));
                    count++;
                }
            }
        }
        if(count == 0){
            //데이터가 없을때
            View EptyView = getEmptyView();
            EptyView.setBackgroundResource(R.color.color01);
            mSelectedDetailList.setBackgroundResource(R.color.color01);
            // Top padding of 30 sp, converted to pixels, pushes the empty view down; the matching
            // branch sets the padding back to 0.
            mSelectedDetailList.setPadding(0, DisplayUtil.sp2px(context, 30.0F),0,0);
            mSelectedDetailList.addView(EptyView);
            mSelectedDetailList.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Inflates one item row without a parent and fills name, code, quantity and price from the
     * item map.
     */
    private View getListASComponentRow(HashMap<String, String> rowData) {

        View rowOrderItemLay = LayoutInflater.from(context).inflate(R.layout.lay_customer_detail_component_list_item, null);

        TextView tvComponentNm = (TextView) rowOrderItemLay.findViewById(R.id.tv_customer_detail_item_component_nm);
        TextView tvComponentCd = (TextView) rowOrderItemLay.findViewById(R.id.tv_customer_detail_item_component_cd);
        TextView tvQuantity = (TextView) rowOrderItemLay.findViewById(R.id.tv_customer_detail_item_quantity);
        TextView tvPrice = (TextView) rowOrderItemLay.findViewById(R.id.tv_customer_detail_item_price);

        tvComponentNm.setText(Define.nullCheck(rowData.get("itemNm")));
        tvComponentCd.setText(Define.nullCheck(rowData.get("itemCd")));
        tvQuantity.setText(""+ Define.nullCheckForQuantity(rowData.get("qy")));

        String freeCd = Define.nullCheck(rowData.get("freeCd"));
        // freeCd "10" shows freeNm followed by procAmt formatted as a number in color11; any other
        // freeCd shows freeNm followed by 0 in color18.
        if(freeCd.length() > 0 && freeCd.equals("10")){
            tvPrice.setTextColor(context.getResources().getColor(R.color.color11));
            tvPrice.setText(Define.nullCheck(rowData.get("freeNm"))+"   "+Define.formatToNumber(rowData.get("procAmt")));
        } else {
            tvPrice.setTextColor(context.getResources().getColor(R.color.color18));
            tvPrice.setText(Define.nullCheck(rowData.get("freeNm"))+"   0");
        }

        return rowOrderItemLay;
    }

    /**
     * Inflated fresh on each call, since an Android View can be attached to only one parent.
     */
    private View getEmptyView(){
        View v = LayoutInflater.from(context).inflate(R.layout.lay_list_nodata, null);
        return v;
    }
}
