/*
 * Shows a customer's collection history as a six-column table with no selection handling. setDatas
 * stores the list, replacing null with an empty list, and calls makeFilterHistoryTable to
 * configure the columns, build the table and load the rows. initView and initData do nothing, so
 * the table view is looked up each time the table is made.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class CustomerDetailCollectionLayout extends LayoutBase {

    UITableView uiTableView;
    ArrayList<HashMap<String, String>> mCustomerCollectionList;

    public CustomerDetailCollectionLayout(Context context) {
        super(context);
    }

    /**
     * Each call rebuilds the table from the new list, so the shown rows always match the latest
     * list passed in.
     */
    public void setDatas(ArrayList<HashMap<String, String>> customerCollectionList){
        mCustomerCollectionList = customerCollectionList;

        if(mCustomerCollectionList == null){
            mCustomerCollectionList = new ArrayList<>();
        }

        makeFilterHistoryTable();
    }

    /**
     * Column settings come from six-entry arrays aligned by index, so the same position in each
     * array describes one column. The table is built with makeTableView before the rows are set,
     * and the total label is then given 0.
     */
    public void makeFilterHistoryTable(){

        UITableViewInfo.COLUMN_TYPE[] columnType = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };
        // The two amount columns, selngAmt and rcivAmt, are right-aligned while the other four are
        // centered.
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT
        };
        // Example: the widths add up to 50 + 130 + 150 + 150 + 120 + 120 = 720.
        Integer[] columnWidth = new Integer[]{
                50, 130, 150, 150, 120, 120
        };
        String[] dataKeys = new String[]{
                "dmdTme", "dmdTyNm", "selngDe", "rcivDe", "selngAmt", "rcivAmt"
        };
        String[] headerTitles = new String[]{
                Define.getTextFromCode(context, "CM0102"),
                Define.getTextFromCode(context, "CM0103"),
                Define.getTextFromCode(context, "CM0104"),
                Define.getTextFromCode(context, "CM0105"),
                Define.getTextFromCode(context, "CM0106"),
                Define.getTextFromCode(context, "CM0130")
        };

        uiTableView = (UITableView) findViewById(R.id.table_customer_detail_collection);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnType);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);

        uiTableView.makeTableView();
        uiTableView.setTableDatas(mCustomerCollectionList);
        uiTableView.setTableTotalLabelVisible(0);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_collection;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
