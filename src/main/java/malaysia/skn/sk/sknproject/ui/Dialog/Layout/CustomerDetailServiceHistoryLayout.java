/*
 * Shows a customer's service history as a table of service records, with a list underneath for the
 * details of the selected record. setData stores the records and groups the detail rows by their
 * "procNo" value. It then calls makeASTable, which configures the table columns and, when records
 * exist, preselects the first one. Selecting a row builds a new ServiceHistoryAdapter from that
 * record and its grouped details. makeASTable uses uiTableView, so initView must have run before
 * setData is called.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Adapter.ServiceHistoryAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class CustomerDetailServiceHistoryLayout extends LayoutBase implements UITableView.OnTableRowSelectListener {
    /**
     * Table rows, one map per service record; set to an empty list rather than left null by both
     * setData and initView.
     */
    private ArrayList<HashMap<String, String>> mList;
    /**
     * Detail rows keyed by "procNo". Rows without that key share the null key, which HashMap
     * allows.
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> mDetailMap;
    /**
     * Record currently shown in the detail list, either the first row or the last one the user
     * picked.
     */
    private HashMap<String, String> mSelectData;
    private UITableView uiTableView;
    ServiceHistoryAdapter mAdapter;
    private ScrollView scrollView;
    private RecyclerView recyclerView;

    public CustomerDetailServiceHistoryLayout(Context context) {
        super(context);
    }


    public CustomerDetailServiceHistoryLayout(Context context, FragmentBase fragmentBase) {
        super(context, fragmentBase);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_services_history;
    }

    /**
     * A null list in either argument is treated as empty. For example, details with procNo A, A
     * and B become {A:[d1,d2], B:[d3]}, and rows keep their input order within each group.
     */
    public void setData(ArrayList<HashMap<String, String>> CustomerServicesHistoryList, ArrayList<HashMap<String, String>> CustomerServicesHistoryDetailList) {
        mList = CustomerServicesHistoryList;
        if (mList == null) mList = new ArrayList<>();

        if (CustomerServicesHistoryDetailList == null)
            CustomerServicesHistoryDetailList = new ArrayList<>();
        mDetailMap = new HashMap<>();

        for (HashMap<String, String> detail : CustomerServicesHistoryDetailList) {
            String key = detail.get("procNo");
            // The first detail for a key starts a new group, and later ones are appended to it.
            if (mDetailMap.containsKey(key)) {
                mDetailMap.get(key).add(detail);
            } else {
                ArrayList<HashMap<String, String>> subList = new ArrayList<>();
                subList.add(detail);
                mDetailMap.put(key, subList);
            }
        }

        makeASTable();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        uiTableView = (UITableView) findViewById(R.id.uiTableView);

        //부품정보와 공임내역 테이블 갱신
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty record and an empty detail list, so nothing is listed until a
        // record is selected.
        mAdapter = new ServiceHistoryAdapter(recyclerView, new HashMap<>(), new ArrayList<>());


        // Lets makeASTable run before setData has supplied records.
        if (mList == null) mList = new ArrayList<>();

        makeASTable();
    }

    /**
     * The five arrays below are parallel, so index i describes column i. They must stay the same
     * length (four here) and in the same order.
     */
    public void makeASTable() {
        UITableViewInfo.COLUMN_TYPE[] types = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };
        UITableViewInfo.COLUNM_GRAVITY[] gravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT
        };
        Integer[] widths = new Integer[]{
                135,
                100,
                110,
                150
        };
        String[] dataKeys = new String[]{
                "procDe",
                "procMthNm",
                "procBhfNm",
                "procEngrNm"
        };
        // Header texts are looked up by code through Define.getTextFromCode.
        String[] headerTitles = new String[]{
                Define.getTextFromCode(context, "SV0102"),
                Define.getTextFromCode(context, "SV0103"),
                Define.getTextFromCode(context, "SV0104"),
                Define.getTextFromCode(context, "SV0105")
        };

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(types);
        uiTableView.setColumnGravitys(gravitys);
        uiTableView.setColumnWidths(widths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(0);
        uiTableView.setTableDatas(mList);
        // Asking the enclosing ScrollView not to intercept lets the table body keep the gesture.
        // Returning false leaves normal touch handling in place.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        uiTableView.setOnEventTableSelect(this);
        //인년도 및 서비스 회수 데이터가 있으면 첫 공임내역 데이터를 선언
        if (mList.size() > 0) {
            mSelectData = mList.get(0);
            uiTableView.setCheckTableData(mSelectData);
            mAdapter = new ServiceHistoryAdapter(recyclerView, mSelectData, mDetailMap.get(mSelectData.get("procNo")));
        }
    }

    @Override
    public void onTableRowSelect(UITableView uiTableView, int currPosition, ArrayList<HashMap<String, String>> data) {
        // Only the first entry of the selection is used, so data must hold at least one row.
        mSelectData = data.get(0);
        mAdapter = new ServiceHistoryAdapter(recyclerView, mSelectData, mDetailMap.get(mSelectData.get("procNo")));
    }
}
