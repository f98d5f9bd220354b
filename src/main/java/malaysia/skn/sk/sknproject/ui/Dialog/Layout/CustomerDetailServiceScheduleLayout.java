/*
 * Shows a customer's scheduled services in a four-column table. setDatas stores the list,
 * replacing null with an empty list, and calls makeASTable to configure the columns, load the rows
 * and build the table. makeASTable uses uiTableView, so initView must have run before setDatas is
 * called.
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

public class CustomerDetailServiceScheduleLayout extends LayoutBase {
    /**
     * Schedule rows, one map per entry, read through the keys in makeASTable.
     */
    ArrayList<HashMap<String, String>> mCustomerServiceScheduleList;
    UITableView uiTableView;

    public CustomerDetailServiceScheduleLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_service_schedule;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        uiTableView = (UITableView) findViewById(R.id.uiTableView);
    }

    /**
     * Every call rebuilds the whole table from the given list.
     */
    public void setDatas(ArrayList<HashMap<String, String>> CustomerServiceScheduleList) {
        mCustomerServiceScheduleList = CustomerServiceScheduleList;
        if (mCustomerServiceScheduleList == null) mCustomerServiceScheduleList = new ArrayList<>();
        makeASTable();
    }

    /**
     * The five arrays are parallel, so index i of each describes column i. All four columns are
     * centred, and only the last one, "dueDe", is rendered as a date with its day.
     */
    public void makeASTable() {
        UITableViewInfo.COLUMN_TYPE[] types = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY
        };
        UITableViewInfo.COLUNM_GRAVITY[] gravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };
        Integer[] widths = new Integer[]{
                60,
                100,
                80,
                135
        };
        // These keys pick the value shown in each column from every row map.
        String[] dataKeys = new String[]{
                "visitTme",
                "procMthNm",
                "svcMonth",
                "dueDe"
        };
        String[] headerTitles = new String[]{
                (Define.getTextFromCode(context, "SV0106")),
                (Define.getTextFromCode(context, "SV0103")),
                (Define.getTextFromCode(context, "SV0107")),
                (Define.getTextFromCode(context, "SV0108"))
        };

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(types);
        uiTableView.setColumnGravitys(gravitys);
        uiTableView.setColumnWidths(widths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.setTableDatas(mCustomerServiceScheduleList);
        // Builds the table only after all column settings and data have been applied.
        uiTableView.makeTableView();

        uiTableView.setTableTotalLabelVisible(4);
    }
}
