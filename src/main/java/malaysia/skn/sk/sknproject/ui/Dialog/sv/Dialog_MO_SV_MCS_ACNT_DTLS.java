/*
 * Shows a full-screen dialog with no title bar for a customer account's details, with a
 * three-column table at the bottom of the screen. Each constructor leads into initView. initView
 * inflates the layout, wires the back arrow and the OK button to close the dialog, looks up the
 * detail text views, and fills the table from mList. If no list was passed, mList is filled with
 * placeholder rows first. buildGridList configures the table's columns before it loads rows and
 * makes touches inside the table body stay with the table rather than the surrounding scroll view.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sv;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class Dialog_MO_SV_MCS_ACNT_DTLS extends Dialog implements View.OnClickListener {


    ArrayList<HashMap<String, String>> mList;
    // CUST_INFO
    HashMap<String, String> mCustInfo;

    TextView scheduleDate, serviceTy, cntrNo, custNo, custNm, custTy, installProd, installDate, pricePlanNm, overdueAmountMonth, address, locationInfo, note;
    UITableView uiTableView;

    public Dialog_MO_SV_MCS_ACNT_DTLS(Context context, HashMap<String, String> custInfo, ArrayList<HashMap<String, String>> list) {
        super(context, R.style.AppTheme);
        mCustInfo = custInfo;
        mList = list;
        // Both fields are assigned before this call because initView reads mList right away to
        // fill the table.
        initView();
    }

    /**
     * With this constructor mList stays null, so initView fills the table with getList's ten rows.
     */
    public Dialog_MO_SV_MCS_ACNT_DTLS(Context context) {
        super(context, R.style.AppTheme);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }



    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_sv_mcs_acnt_dtls);
        ((TextView) findViewById(R.id.app_bar_title)).setTag("SV4002");
        View appbarBack = findViewById(R.id.app_bar_back);
        appbarBack.setVisibility(View.VISIBLE);
        // The back arrow has its own listener, so onClick below only has to handle the OK button.
        appbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        scheduleDate = (TextView)findViewById(R.id.scheduleDate);
        serviceTy = (TextView)findViewById(R.id.serviceTy);
        cntrNo = (TextView)findViewById(R.id.cntrNo);
        custNo = (TextView)findViewById(R.id.custNo);
        custNm = (TextView)findViewById(R.id.custNm);
        custTy = (TextView)findViewById(R.id.custTy);
        installProd = (TextView)findViewById(R.id.tv_install_product);
        installDate = (TextView)findViewById(R.id.tv_install_date);
        pricePlanNm = (TextView)findViewById(R.id.pricePlanNm);
        overdueAmountMonth = (TextView)findViewById(R.id.overdueAmountMonth);
        address = (TextView)findViewById(R.id.address);
        locationInfo = (TextView)findViewById(R.id.tv_location_info);
        note = (TextView)findViewById(R.id.note);
        uiTableView = (UITableView)findViewById(R.id.uiTableView);

        findViewById(R.id.ok).setOnClickListener(this);

        Define.getAllTagInView(findViewById(R.id.dialog_content));

        // Uses the rows built by getList only when no list was given to the constructor.
        if (mList == null) mList = getList();
        buildGridList(mList);
    }

    private void buildGridList(ArrayList<HashMap<String, String>> list) {
        // The type, gravity, weight, data-key and header arrays each hold three entries, one per
        // column, and must stay the same length when a column is added or removed.
        final UITableViewInfo.COLUMN_TYPE[] column_types = {
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};

        final UITableViewInfo.COLUNM_GRAVITY[] colunm_gravitys = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};

        final Integer[] col_weight = {102, 99, 104};

        final String[] keys_col_datas = {"", "", ""};

        final String[] headerTexts = {"필터명", "교체주기", "교체대상"};
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(column_types);
        uiTableView.setColumnGravitys(colunm_gravitys);
        uiTableView.setColumnWeights((357), col_weight);
        uiTableView.setColumnDataKeys(keys_col_datas);
        uiTableView.setHeaderTitles(headerTexts);

        // The table is built only after every column setting above is in place, and rows are
        // loaded only after it is built.
        uiTableView.makeTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setTableDatas(list);
        // Touches on the table body ask the enclosing ScrollView not to intercept them, so a drag
        // inside the table moves the table instead of the whole page. Returning false lets the
        // table handle the event as usual.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sc = (ScrollView) findViewById(R.id.scrollView);
                sc.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Builds ten rows that each hold no keys at all.
     */
    private ArrayList<HashMap<String, String>> getList() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i=0; i<10; i++) {
            HashMap<String, String> map = new HashMap<>();
            list.add(map);
        }

        return list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Shows a short toast before the dialog closes.
                Toast.makeText(getContext(), "정기정검 방문 확정 팝업 호출", Toast.LENGTH_SHORT).show();
                this.dismiss();
                break;

        }
    }
}
