/*
 * Shows one appointment's change history as a table, with the details of an entry in text fields.
 * The constructor inflates the layout and schedules a task 100 ms later that builds the table and
 * then loads data. simpleAlert must store the data map before that task runs, or initDataView
 * finds it null and loads nothing. The load posts the acceptance number through ApiSV, turns the
 * response's "list" array into string maps, fills the table and shows the first entry. A row
 * selection in the table calls back into onTableRowSelect, which refreshes the detail fields
 * through the same setDetailInfo path.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogAppointmentChangeHistory extends Dialog implements View.OnClickListener, View.OnTouchListener, UITableView.OnTableRowSelectListener
{
    TextView tvAlertTitle;
    ImageButton btnCancel;
    Button btnConfirm;

    TextView tv_acptNo;
    TextView tv_due_de;
    TextView tv_appn_time;
    TextView tv_appn_chg_rsn;
    TextView tv_appn_chg_rsn_dtl;

    /**
     * Set only by simpleAlert and read by the delayed task and by searchAptChnHis, which takes its
     * acptNo from here.
     */
    HashMap<String, String> chgHisData;

    UITableView uiTableView;
    /**
     * Replaced with a new list on each response that has a "list" key, so an earlier list's rows
     * are not carried over.
     */
    ArrayList<HashMap<String, String>> mItemList;

    Context mContext;

    public DialogAppointmentChangeHistory(Context mContext)
    {
        super(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = mContext;

        initView();
    }

    /**
     * init
     */
    public void initView()
    {
        setContentView(R.layout.dialog_appointment_change_history);
        tvAlertTitle = findViewById(R.id.tv_alert_title);
        tvAlertTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(20, 0, 0, 0);

        btnCancel = findViewById(R.id.btn_alert_cancel);
        btnConfirm = findViewById(R.id.btn_alert_confirm);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());

        tv_acptNo = findViewById(R.id.tv_acptNo);
        tv_due_de = findViewById(R.id.tv_due_de);
        tv_appn_time = findViewById(R.id.tv_appn_time);
        tv_appn_chg_rsn = findViewById(R.id.tv_appn_chg_rsn);
        tv_appn_chg_rsn_dtl = findViewById(R.id.tv_appn_chg_rsn_dtl);


        // makeTable has to run before initDataView, because the response callback writes into
        // uiTableView, which makeTable assigns.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                makeTable();
                initDataView();
            }
        }, 100);
    }

    public void initDataView()
    {
        // A null or empty map leaves every field blank and sends no request.
        if (chgHisData != null && chgHisData.size() > 0)
        {
            tv_acptNo.setText(Define.nullCheck(chgHisData.get("acptNo")));

            searchAptChnHis();
        }
    }

    /**
     * Loads the appointment change history for the current acceptance number.
     */
    public void searchAptChnHis()
    {
        // Any loading indicator already reported is removed before a new one is added, and both
        // branches of the callback remove it again.
        if (Define.isLoading()) Define.removeLoading();
        Define.addLoading(mContext, "");

        // The request carries a single condition, the acceptance number, nested under the "cond"
        // key.
        HashMap<String, String> cond = new HashMap<>();
        cond.put("acptNo", Define.nullCheck(chgHisData.get("acptNo")));

        ConnectValue data = new ConnectValue(mContext);
        data.addConnectMapAll("cond", cond);

        ApiSV apiSV = new ApiSV(mContext);
        apiSV.selectAppnChgHstList(data, new ConnectPost(mContext)
        {
            @Override
            public void completeSync(String response, StringBuffer error)
            {
                // A null result skips the table update, so the previous rows and detail fields
                // stay as they were.
                JSONObject jsonObject = Define.validResultData(mContext, response, error);
                if (jsonObject != null)
                {
                    if (jsonObject.has("list"))
                    {
                        mItemList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject data = jsonArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so a table position
                            // can differ from the array index.
                            if (data != null)
                            {
                                HashMap<String, String> vo = new HashMap<>();
                                // Every key is copied through optString, so values become strings;
                                // for example {"hstSn":3} becomes hstSn="3".
                                for (Iterator<String> keys = data.keys(); keys.hasNext(); )
                                {
                                    String key = keys.next();
                                    String value = data.optString(key);
                                    vo.put(key, value);
                                }
                                mItemList.add(vo);
                            }
                        }


                        //테이블
                        if (mItemList != null)
                        {
                            // An empty list sets no table data, so rows from an earlier response
                            // stay on screen.
                            if (mItemList.size() > 0)
                            {
                                uiTableView.setTableDatas(mItemList);
                                uiTableView.setTableScrollTo(0, 0);
                                // The first row is checked to match the details shown, because
                                // setDetailInfo always reads element 0.
                                uiTableView.setCheckTableData(mItemList.get(0));
                                setDetailInfo(mItemList);
                            }
                        }
                    }
                    Define.removeLoading();
                }
                else
                {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Stores the map before show() and keeps the layout's title text when msg is null.
     */
    public void simpleAlert(String msg, HashMap<String, String> item)
    {
        chgHisData = item;
        if (msg != null)
            tvAlertTitle.setText(msg);

        show();
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons only dismiss the dialog and return no result.
        if (v.equals(btnCancel))
        {
            dismiss();
        }
        else if (v.equals(btnConfirm))
        {
            dismiss();
        }
    }

    @Override
    public void onTableRowSelect(UITableView mTableView, int position, ArrayList<HashMap<String, String>> mItems)
    {
        // setDetailInfo reads element 0 of whatever list the table passes in, not the element at
        // position.
        setDetailInfo(mItems);
    }

    public void setDetailInfo(ArrayList<HashMap<String, String>> mItems)
    {
        if (mItems != null)
        {
            if (mItems.size() > 0)
            {
                String dueDe = Define.nullCheck(mItems.get(0).get("dueDe"));
                String apptTime = Define.nullCheck(mItems.get(0).get("appnTime"));

                String strAppt = apptTime;
                // Inserts a colon after the first two digits, so "0930" becomes "09:30" and
                // "143000" becomes "14:30", while "930" is shown as it is.
                if (apptTime.trim().length() >= 4)
                    strAppt = apptTime.substring(0, 2) + ":" + apptTime.substring(2, 4);

                tv_due_de.setText(DateUtil.getDateFormatWithDayWeek(dueDe, "/"));
                tv_appn_time.setText(strAppt);
                tv_appn_chg_rsn.setText(Define.nullCheck(mItems.get(0).get("appnChgRsn")));
                tv_appn_chg_rsn_dtl.setText(Define.nullCheck(mItems.get(0).get("appnChgRsnDtl")));
            }
        }
    }


    private void makeTable()
    {
        // These arrays are parallel, one entry per column: a numbered hstSn column 50 wide and an
        // appnChgRsn text column 150 wide.
        Integer[] columnWidths = {50, 150};
        String[] dataKeys = {"hstSn", "appnChgRsn"};
        String[] headerTitles = {Define.getTextFromCode(mContext, "OD0071"), Define.getTextFromCode(mContext, "SV0015")};

        UITableViewInfo.COLUMN_TYPE[] typeValues = new UITableViewInfo.COLUMN_TYPE[]{UITableViewInfo.COLUMN_TYPE.TEXT_NUMBERING, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] gravityValues = new UITableViewInfo.COLUNM_GRAVITY[]{UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.LEFT};

        uiTableView = findViewById(R.id.tb_sch_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(typeValues);
        uiTableView.setColumnGravitys(gravityValues);
        uiTableView.setColumnWidths(columnWidths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.GONE);

        // Touching the table body stops the enclosing ScrollView from taking the gesture, so the
        // table can scroll by itself; returning false lets the event carry on to the table.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ScrollView sv = findViewById(R.id.scrollView);
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ((LinearLayout) uiTableView.getParent()).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The cast above needs the table's parent to be a LinearLayout, and Android passes
                // the disallow request up through every ancestor.
                uiTableView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consumes every touch event it is given.
        return true;
    }
}
