/*
 * Shows the signed-in user's name, loads the engineer's work records from the server, and lets the
 * user build a local list of vacation requests, each a date plus a type, before saving them.
 * initView sets up the views and both tables, then calls getList. getList fills dateList with
 * day/month labels from "list" and fills the upper table from "list2". The add button opens a
 * one-day calendar and then a vacation-type picker, and appends the choice to mReqList. Remove
 * drops the checked rows, and ok posts mReqList; after a successful save the list is cleared and
 * getList reloads once the alert closes.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectVacationType;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick tells the ok, add and remove buttons apart.
 */
public class Fragment_MO_SV_VACA_REQ extends FragmentBase implements View.OnClickListener {
    private UITableView uiTableView;
    private ScrollView scrollView;
    private TextView name;
    /**
     * Rows of the upper, read-only table; getList replaces this list wholesale with the server's
     * "list2" array rather than merging into it.
     */
    private ArrayList<HashMap<String, String>> mList;

    private View add;
    private View remove;
    /**
     * Pending vacation requests not yet saved. Each map comes from the vacation-type dialog plus a
     * "workDe" key in yyyyMMdd form. "cmCdNm" is shown in the table, and "cmCd" is sent on save.
     */
    private ArrayList<HashMap<String, String>> mReqList;
    private UITableView reqUiTableView;
    /**
     * Holds one inflated label per date from the server's "list", with dividers between them;
     * getList rebuilds it on every load.
     */
    private ViewGroup dateList;


    @Override
    public void initView(View v) {
        add = v.findViewById(R.id.add);
        remove = v.findViewById(R.id.remove);
        name = v.findViewById(R.id.name);
        scrollView = v.findViewById(R.id.scrollView);
        dateList = v.findViewById(R.id.dateList);
        uiTableView = v.findViewById(R.id.uiTableView);
        reqUiTableView = v.findViewById(R.id.reqUiTableView);

        Define.getAllTagInView(v);

        // Builds the header as the user name at 18dip in black, followed by the ET5002 text at
        // 14dip in color25. The {S1} placeholder is stripped from that text, so only its fixed
        // part follows the name.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s = new SpannableString(SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        s.setSpan(new AbsoluteSizeSpan(18, true), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        builder.append(s);
        s = new SpannableString(Define.getTextFromCode(getContext(), "ET5002").replace("{S1}", ""));
        s.setSpan(new AbsoluteSizeSpan(14, true), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color25)), 0, s.length(), 0);
        builder.append(s);
        name.setText(builder);

        // Both tables are set up with empty lists before any request, so they already exist when
        // the getList callback fills them.
        mList = new ArrayList<>();
        buildGridList(mList);

        mReqList = new ArrayList<>();
        buildReqGridList(mReqList);


        add.setOnClickListener(this);
        remove.setOnClickListener(this);
        v.findViewById(R.id.ok).setOnClickListener(this);

        // Called last so the tables and click listeners are ready before the response arrives.
        getList();
    }

    private void buildGridList(ArrayList<HashMap<String, String>> list) {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY, UITableViewInfo.COLUMN_TYPE.TEXT};

        UITableViewInfo.COLUNM_GRAVITY[] gravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};

        // These weights sum to 335, which is passed as the total at setColumnWeights, so the date
        // column gets 135/335 of the width (about 40%) and the other two columns about 30% each.
        Integer[] columnWeights = new Integer[]{100, 135, 100};

        String[] columnKeys = {"authStsNm", "workDe", "workTyDtlNm"};
        String[] headerTitles = {Define.getTextFromCode(getContext(), "SV0075"), Define.getTextFromCode(getContext(), "SV0073"), Define.getTextFromCode(getContext(), "CM0118")};

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(gravity);
        uiTableView.setColumnWeights(335, columnWeights);
        uiTableView.setColumnDataKeys(columnKeys);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setTableDatas(list);

        // While a finger is on the table body, the enclosing ScrollView is told not to intercept,
        // so the table can scroll its own rows. Returning false leaves the event to the table's
        // normal handling.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    private void buildReqGridList(ArrayList<HashMap<String, String>> list) {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY, UITableViewInfo.COLUMN_TYPE.TEXT};

        UITableViewInfo.COLUNM_GRAVITY[] gravity = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};

        // With a total of 2, the two columns split the width equally.
        Integer[] columnWeights = new Integer[]{1, 1};

        String[] columnKeys = {"workDe", "cmCdNm"};
        String[] headerTitles = {Define.getTextFromCode(getContext(), "SV0073"), Define.getTextFromCode(getContext(), "CM0118")};

        reqUiTableView.setColumnNumbering(false);
        reqUiTableView.setAllCheckEnable(false);
        reqUiTableView.setColumnTypes(columnTypes);
        reqUiTableView.setColumnGravitys(gravity);
        reqUiTableView.setColumnWeights(2, columnWeights);
        reqUiTableView.setColumnDataKeys(columnKeys);
        reqUiTableView.setHeaderTitles(headerTitles);
        // Rows need checkboxes because the remove button reads the checked rows through
        // getTableSelectDatas.
        reqUiTableView.makeMultiCheckTableView();
        reqUiTableView.setTableTotalLabelVisible(View.GONE);
        reqUiTableView.setTableDatas(list);

        reqUiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Posts the employee number and organisation code from preferences. The loading overlay goes
     * up before the request and comes down first in the callback, whether or not the call
     * succeeded.
     */
    private void getList() {
        ConnectValue v = new ConnectValue(getContext());
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
        v.addConnectMap("cond", "emplNo", emplNo);
        v.addConnectMap("cond", "orgzCd", orgzCd);
        ApiSV apiSV = new ApiSV(getContext());
        Define.addLoading(getContext(), "");
        apiSV.getEngrWorkList(v, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                Define.removeLoading();
                // A null result means the response failed validation; in that case both dateList
                // and the table keep their previous contents.
                JSONObject resultJsonObject = Define.validResultData(Fragment_MO_SV_VACA_REQ.this.getContext(), result, error);
                if (resultJsonObject != null) {
                    if (resultJsonObject.has("list")) {
                        JSONArray list = resultJsonObject.optJSONArray("list");
                        ArrayList<HashMap<String, String>> array = Define.jsonArrayToArrayList(list);
                        // Clearing first keeps the labels from piling up when getList runs again
                        // after a save.
                        dateList.removeAllViews();
                        for (int i = 0; i < array.size(); i++) {
                            // A divider goes before every label except the first, so n dates give
                            // n-1 dividers. For example, three dates become label, divider, label,
                            // divider, label.
                            if (i != 0) {
                                View divider = View.inflate(Fragment_MO_SV_VACA_REQ.this.getContext(), R.layout.lay_divider, null);
                                dateList.addView(divider);
                            }
                            HashMap<String, String> m = array.get(i);
                            TextView textView = (TextView) View.inflate(Fragment_MO_SV_VACA_REQ.this.getContext(), R.layout.lay_vaca_date_textview, null);
                            // The server sends the date as yyyyMMdd, and the label shows only
                            // day/month in dd/MM form.
                            textView.setText(DateUtil.dateReformat(m.get("workDe"), "yyyyMMdd", "dd/MM"));
                            dateList.addView(textView);
                        }
                    }

                    if (resultJsonObject.has("list2")) {
                        JSONArray list2 = resultJsonObject.optJSONArray("list2");
                        mList = Define.jsonArrayToArrayList(list2);
                        uiTableView.setTableDatas(mList);
                    }
                }
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sv_vaca_req;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // With no pending requests, the AL0033 alert is shown and nothing is sent.
            if (mReqList == null || mReqList.size() == 0) {
                DialogMessage dialog = new DialogMessage(getContext());
                dialog.simpleAlert(Define.getTextFromCode(getContext(), "AL0033"));
                return;
            }

            // Each request is cut down to two keys: "workDe", and "workTyDtl" taken from the map's
            // "cmCd". Display keys such as "cmCdNm" are not sent.
            ArrayList<HashMap<String, String>> d = new ArrayList<>();
            for (HashMap<String, String> map : mReqList) {
                HashMap<String, String> m = new HashMap<>();
                m.put("workDe", map.get("workDe"));
                m.put("workTyDtl", map.get("cmCd"));
                d.add(m);
            }

            ConnectValue value = new ConnectValue(getContext());
            value.addConnectMap("cond", "emplNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
            value.addConnectList("list", d);

            Define.addLoading(getContext(), "");
            ApiSV apiSV = new ApiSV(getContext());
            apiSV.saveEngrHoliMng(value, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String result, StringBuffer error) {
                    Define.removeLoading();
                    JSONObject resultJsonObject = Define.validResultData(Fragment_MO_SV_VACA_REQ.this.getContext(), result, error);
                    if (resultJsonObject != null) {
                        // On success, mReqList becomes a fresh empty list and is shown, so saved
                        // requests cannot be sent twice. On failure the list is kept, and the user
                        // can press ok again.
                        reqUiTableView.setTableDatas(mReqList = new ArrayList<>());
                        DialogMessage dialog = new DialogMessage(Fragment_MO_SV_VACA_REQ.this.getContext());
                        dialog.simpleAlert(Define.getTextFromCode(Fragment_MO_SV_VACA_REQ.this.getContext(), "AL0063"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                // Reloads the server lists only after the success alert is closed.
                                getList();
                            }
                        });
                    }
                }
            });
        } else if (v == add) {
            // An anonymous calendar dialog, built on ActivityBase.sActivity, that keeps the last
            // picked date in selectDate until it is closed.
            DialogCalendar d = new DialogCalendar(ActivityBase.sActivity) {
                int[] selectDate;

                @Override
                public void calendarSelectDate(int[] date, int[] origin) {
                    // Each pick overwrites the previous one. The array holds year, month and day
                    // in that order, as the format call below reads it.
                    selectDate = date;
                }

                @Override
                public void calendarClose(CalendarLayout.CloseType closeType) {
                    // Only a CONFIRM close opens the vacation-type picker, but the calendar is
                    // dismissed at the end on every close type.
                    if (closeType == CalendarLayout.CloseType.CONFIRM) {
                        DialogSelectVacationType dialog = new DialogSelectVacationType(Fragment_MO_SV_VACA_REQ.this.getContext(), new DialogSelectVacationType.OnSelectVacationTypeListener() {
                            @Override
                            public void onSelectVacationType(HashMap<String, String> data) {
                                // Each part is zero-padded to 4, 2 and 2 digits, so a month of 3
                                // becomes "03" and the key matches the yyyyMMdd form the table's
                                // date column reads.
                                data.put("workDe", String.format("%04d%02d%02d", selectDate[0], selectDate[1], selectDate[2]));
                                // contains relies on HashMap equality, so a map with the same date
                                // and the same type data is skipped. The same date with a
                                // different type is still added.
                                if (!mReqList.contains(data)) {
                                    mReqList.add(data);
                                    reqUiTableView.setTableDatas(mReqList);
                                }
                            }
                        });
                        dialog.show();
                    }
                    dismiss();
                }
            };
            // ONE_DAY limits the calendar to a single date, which matches the three-part
            // selectDate read at confirm.
            d.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
            d.show();
        } else if (v == remove) {
            // If no rows are checked, the AL0045 alert is shown and the list is left unchanged.
            ArrayList<HashMap<String, String>> checkedList = reqUiTableView.getTableSelectDatas();
            if (checkedList.size() == 0) {
                String message = Define.getTextFromCode(getContext(), "AL0045");
                DialogMessage errorDialog = new DialogMessage(getContext());
                errorDialog.simpleAlert(message);
                return;
            }
            checkedList = reqUiTableView.getTableSelectDatas();
            // removeAll uses map equality, so every pending entry equal to a checked row is
            // removed, and the table is then refreshed from mReqList.
            mReqList.removeAll(checkedList);
            reqUiTableView.setTableDatas(mReqList);
        }
    }

}
