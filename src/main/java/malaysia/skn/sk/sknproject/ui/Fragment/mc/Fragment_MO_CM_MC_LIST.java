/*
 * Shows a date-filtered list of service rows for the logged-in employee, with a sliding search
 * panel that sets the date, status and confirmation filters. Pressing search checks the date,
 * calls the server and stores the returned rows in mCustomerList. showWorkList then copies those
 * rows to filteredList and drops the ones that fail the filters, and sortList orders the rest by
 * due date and time before handing them to the adapter. The button tags, not their texts, carry
 * the filter values from the pickers to the search, and an empty tag means no filter. Tapping a
 * row opens a detail dialog, and a successful detail action or save runs the search again by
 * clicking the search button in code.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.mc;

import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.MCListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.Dialog_MO_CM_MC_CNFM;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.Dialog_MO_SV_MCS_ACNT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the search-panel buttons, the top-bar search toggle and row
 * selection from the list adapter.
 */
public class Fragment_MO_CM_MC_LIST extends FragmentBase implements  OnSearchClickListener, View.OnClickListener, MCListAdapter.OnListEventListener{

    UISearchSlide slide_cm_list;
    ChipsLayout chips_cm_list;
    Button bt_customer_search;
    Button bt_reset;
    ListView lv_cm_list1;
    MCListAdapter mCustomerAdapter;
    /**
     * Rows from the last successful search. Each response replaces this list rather than refilling
     * it, and it is never filtered in place.
     */
    ArrayList<HashMap<String,String>> mCustomerList;
    Button bt_cm_search_date, bt_cm_search_status, bt_cm_search_confirm;
    /**
     * Copy of mCustomerList after the status and confirmation filters and sorting; this is the
     * list the adapter receives.
     */
    ArrayList<HashMap<String,String>> filteredList;
    LinearLayout lay_nodata;
    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime; onClick uses it to
     * drop repeated taps.
     */
    long mLastClickTime = 0;

    @Override
    public int getXmlLayout() { return R.layout.layout_mo_cm_cm_list; }
    @Override
    public void initData() { }
    @Override
    public void initView(View view) {

        ((ActivityBase)getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase)getActivity()).setTopBarSearchelected(true);


        // Only created when absent, so a list that already exists survives a rebuild of the view.
        if(mCustomerList == null) {
            mCustomerList = new ArrayList<>();
        }

        slide_cm_list = (UISearchSlide) view.findViewById(R.id.slide_cm_list);
        chips_cm_list = (ChipsLayout) view.findViewById(R.id.chips_cm_list);
        lv_cm_list1 = (ListView) view.findViewById(R.id.lv_cm_list1);
        lay_nodata = (LinearLayout) view.findViewById(R.id.lay_nodata);
        lay_nodata.setVisibility(View.VISIBLE);

        filteredList = new ArrayList<>();
        // Must run before the tag lines below, because this call looks up and assigns the three
        // filter buttons inside the slide.
        makeSearchView();

        // An empty tag means no status filter in showWorkList and sortList; the text only shows
        // the choice to the user.
        bt_cm_search_status.setTag("");
        bt_cm_search_status.setText("All");
        bt_cm_search_confirm.setTag("");
        bt_cm_search_confirm.setText("All");

        Define.getAllTagInView(view);
    }

    /**
     * Puts the search panel back to its starting state: today's date and no status or confirmation
     * filter. The date text and the date tag come from different DateUtil helpers, and
     * searchCustomer reads only the tag.
     */
    private void initViews() {

        bt_cm_search_date.setText(DateUtil.getNowDateWeekStr());
        bt_cm_search_date.setTag(DateUtil.getNowDateKoreanStr());
        bt_cm_search_status.setTag("");
        bt_cm_search_status.setText("All");
        bt_cm_search_confirm.setTag("");
        bt_cm_search_confirm.setText("All");

    }

    @Override
    public void onClick(View view) {

        // Ignores any click within 500 ms of the last accepted one. For example, if a click is
        // accepted at 10000 ms, a tap at 10300 ms returns here and one at 10600 ms goes through.
        // Calls made through performClick pass through this same check.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch(view.getId())
        {

            case R.id.bt_cm_search_date :
                showCalendar(bt_cm_search_date);
                return;
            case R.id.bt_cm_search_status :
                showStatus();
                return;
            case R.id.bt_cus_search_type:
                DisplayUtil.hideKeyboard(view,context);
                showCusTypePopup((Button) view);
                return;
            case R.id.bt_cm_search_confirm :
                showConfirm();
                return;
            // Closes the panel and refreshes the chips from the button texts; the search runs only
            // if the date is present.
            case R.id.bt_customer_search :
                slide_cm_list.closeSlide();
                ((ActivityBase)getActivity()).setTopBarSearchelected(false);
                chips_cm_list.setVisibility(View.GONE);
                setChipsString();
                searchParamValidation();
                return;

            case R.id.bt_reset :
                initViews();
                return;
        }
    }

    public void showCalendar(Button btn) {
        // Single-day calendar that also allows picking a month. Both the from date and the to date
        // are written into the same button, the to date after the from date.
        DialogCalendar dlg = new DialogCalendar(getActivity()){
            @Override
            public void calendarSelectDate(int[] selectFdate, int[] selectTdate) {
                Define.setButtonDateValueTag(btn, selectFdate);
                Define.setButtonDateValueTag(btn, selectTdate);
                // When the resulting text starts with "00", it is cut to the seven characters from
                // index 3, which drops the leading "00" and the character after it.
                if("00".equals(btn.getText().toString().substring(0,2))) btn.setText(btn.getText().toString().substring(3,10));
            }
            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                dismiss();
            }
        };
        dlg.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dlg.canSelectMonth(true);
        dlg.show();
    }


    /**
     * Status options are read from the local code table for group SV013. The chosen cmCd becomes
     * the tag that filters opertSts, and cmCdNm becomes the text.
     */
    public void showStatus() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dlgSel = new DialogSelectWhite(getContext(), "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                bt_cm_search_status.setTag(Define.nullCheck(selectData.get("cmCd")));
                bt_cm_search_status.setText(Define.nullCheck(selectData.get("cmCdNm")));
            }
        };
        dlgSel.showAsDropDown(bt_cm_search_status);
    }

    /**
     * Confirmation options come from code group SV003, but the tag is reduced to Y or N to match
     * visitAppnDcsYn: code 10 gives Y and any other code gives N. Once a choice is made, the
     * filter only returns to all through the reset button.
     */
    public void showConfirm() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "SV003");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dlgSel = new DialogSelectWhite(getContext(), "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                bt_cm_search_confirm.setText(Define.nullCheck(selectData.get("cmCdNm")));
                if("10".equals(Define.nullCheck(selectData.get("cmCd")))){
                    bt_cm_search_confirm.setTag("Y");
                }else {
                    bt_cm_search_confirm.setTag("N");
                }
            }
        };
        dlgSel.showAsDropDown(bt_cm_search_confirm);
    }

    /**
     * Opens the confirmation dialog for one row. It is titled from text codes and shows custNm
     * plus a line joining cntrNo and prNm, for example "C1  |  P1". Only the confirm event leads
     * to a save.
     */
    public void showArriveConfirm(HashMap<String, String> data) {
        Dialog_MO_CM_MC_CNFM dlgTime = null;
        String title = Define.getTextFromCode(context,"SV4104");
        String titleText = Define.getTextFromCode(context,"CM0025");
        String name = data.get("custNm");
        String address = data.get("cntrNo") + "  |  " + data.get("prNm");

        dlgTime = new Dialog_MO_CM_MC_CNFM(context, data);

        dlgTime.simpleAlert(title, titleText, name, address, new Dialog_MO_CM_MC_CNFM.AlertListener() {
            @Override
            public void onAlertEvent(Dialog_MO_CM_MC_CNFM.AlertEventType eType, HashMap<String, String> selectData) {
                if (eType.equals(Dialog_MO_CM_MC_CNFM.AlertEventType.EventConfirm)) {
                    Log.e("Mallory", "setData :: " + selectData);
                    // selectData must hold acptNo, opertSe, date and time, because
                    // restWorkChgTimeSave reads all four.
                    restWorkChgTimeSave(selectData);
                }
            }
        });
        dlgTime.show();
    }


    /**
     * The dialog gets this fragment and the row. On a Success result the loading overlay is shown
     * and the search runs again through the search button, so the list picks up the change.
     */
    public void showDtl(HashMap<String,String> data) {

        Dialog_MO_SV_MCS_ACNT_DTLS dlgDtl = null;

        dlgDtl = new Dialog_MO_SV_MCS_ACNT_DTLS(this, data);

        dlgDtl.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> result) {
                if(resultType == ResultType.Success) {
                    Define.addLoading(context,"");
                    bt_customer_search.performClick();
                }
            }
        });
        dlgDtl.show();
    }


    /**
     * Sends a single change record to saveAppnChg, wrapped in a one-item list under the key list.
     */
    private void restWorkChgTimeSave(HashMap<String, String> apiList) {

        ArrayList<HashMap<String,String>> param = new ArrayList<>();
        HashMap<String,String> item = new HashMap<>();
        item.put("acptNo",apiList.get("acptNo"));
        item.put("opertSe",apiList.get("opertSe"));
        // Slashes are removed from the date, so "A/B/C" becomes "ABC"; the map must contain a date
        // entry for this call.
        item.put("chgDt",apiList.get("date").replaceAll("/",""));
        item.put("chgTm",apiList.get("time"));
        // The change reason is fixed at 10 with an empty detail. The employee number comes from
        // the stored USER_ID preference, while searchCustomer uses EMPL_NO.
        item.put("appnChgRsn","10");
        item.put("appnChgRsnDtl","");
        item.put("opertSe",apiList.get("opertSe"));
        item.put("emplNo",SimplePreferences.getStringPreference(context,Define.USER_ID));
        param.add(item);

        if(param.size() == 0) return;

        ConnectValue req = new ConnectValue(context);

        req.addConnectMapAll("list",param);

        ApiSV api = new ApiSV(context);
        api.saveAppnChg(req,new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                // The overlay is removed whether or not the response is valid. Only returnCd "0"
                // adds a fresh overlay and runs the search again, and the search's own callback
                // removes that overlay.
                JSONObject json = Define.validResultData(context,result,errMsg);
                if(json!=null) {
                    Define.removeLoading();
                    if (json.optString(ConnectInfo.returnCd).equals("0")) {
                        Define.addLoading(context,"");
                        bt_customer_search.performClick();
                    }
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Builds a new empty list and adapter each time it runs; results reach the adapter later
     * through addList in sortList.
     */
    @Override
    public void initViewData() {

        mCustomerList = new ArrayList<>();
        mCustomerAdapter = new MCListAdapter(context,mCustomerList);
        mCustomerAdapter.setOnListEvent(this);
        lv_cm_list1.setAdapter(mCustomerAdapter);
        lv_cm_list1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any touch but returns false, so the list still scrolls and
                // its rows still receive taps.
                DisplayUtil.hideKeyboard( view,context);
                return false;
            }
        });
    }

    /**
     * Inflates the search panel into the slide, opens it and makes this fragment the click
     * listener for its buttons. The texts are cleared, then the date text and tag are each set to
     * today.
     */
    public void makeSearchView() {

        slide_cm_list.initView(addSearchLayout());
        slide_cm_list.openSlide();
        bt_customer_search = (Button) slide_cm_list.findViewById(R.id.bt_customer_search);
        bt_customer_search.setOnClickListener(this);
        bt_reset = (Button) slide_cm_list.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        bt_cm_search_date = (Button) slide_cm_list.findViewById(R.id.bt_cm_search_date);
        bt_cm_search_date.setOnClickListener(this);
        bt_cm_search_date.setText("");
        bt_cm_search_status = (Button) slide_cm_list.findViewById(R.id.bt_cm_search_status);
        bt_cm_search_status.setOnClickListener(this);
        bt_cm_search_status.setText("");
        bt_cm_search_confirm = (Button) slide_cm_list.findViewById(R.id.bt_cm_search_confirm);
        bt_cm_search_confirm.setOnClickListener(this);
        bt_cm_search_confirm.setText("");

        bt_cm_search_date.setText(DateUtil.getNowDateWeekStr());
        bt_cm_search_date.setTag(DateUtil.getNowDateKoreanStr());

    }

    /**
     * The panel's touch listener hides the keyboard and returns true, so touches on the panel
     * background are consumed. Its buttons still handle their own touches first.
     */
    public View addSearchLayout() {
        LayoutInflater infalInflater = LayoutInflater.from(context);
        View mView = infalInflater.inflate(R.layout.lay_cm_search, null);
        mView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v,context);
                return true;
            }
        });
        return mView;
    }

    /**
     * Clears only the texts; the tags, which drive searching and filtering, keep their values.
     */
    public void reset() {
        bt_cm_search_date.setText("");
        bt_cm_search_status.setText("");
        bt_cm_search_confirm.setText("");
    }

    /**
     * Passes the three button texts to the chip bar. The bar is set to GONE first and again when
     * all three texts are empty, so this method never makes it visible.
     */
    public void setChipsString() {
        chips_cm_list.setVisibility(View.GONE);
        String textStr1 = bt_cm_search_date.getText().toString();
        String textStr2 = bt_cm_search_status.getText().toString();
        String textStr3 = bt_cm_search_confirm.getText().toString();
        chips_cm_list.setString(textStr1, textStr2, textStr3);
        if("".equals(textStr1) && "".equals(textStr2) && "".equals(textStr3)) chips_cm_list.setVisibility(View.GONE);
    }

    /**
     * Offers two fixed choices, BIRTH and BIZNUM, labelled from text codes. The chosen code goes
     * into the given button's tag and the label into its text.
     */
    private void showCusTypePopup(final Button btn) {
        ArrayList<HashMap<String,String>> cusTypes = new ArrayList<>();

        HashMap<String,String> map = new HashMap<>();
        map.put("cmCd","BIRTH");
        map.put("cmCdNm",Define.getTextFromCode(context,"OD0012"));
        cusTypes.add(map);

        map = new HashMap<>();
        map.put("cmCd","BIZNUM");
        map.put("cmCdNm",Define.getTextFromCode(context,"OD0013"));
        cusTypes.add(map);

        DialogSelectWhite selectCd = new DialogSelectWhite(getActivity(), null, null, " ", cusTypes)
        {
            @Override
            public void codeSelectData(HashMap<String, String> datas)
            {
                btn.setText(datas.get("cmCdNm"));
                btn.setTag(datas.get("cmCd"));
            }
        };
        selectCd.showAsDropDown(btn);
    }

    /**
     * Jumps to the first row, but only when the fetched list has rows.
     */
    public void setTableScrollTo() {

        if(lv_cm_list1 !=null && mCustomerList.size()>0) {
            lv_cm_list1.setSelection(0);
        }
    }

    /**
     * The date text is the only required field. When it is empty an alert is shown and no request
     * is sent.
     */
    public void searchParamValidation() {
        String errString = null;

        if(Define.nullCheck(bt_cm_search_date.getText().toString()).length() == 0)   {
            errString = "*Date is required";
        }

        if(errString != null) {
            // 필수값 입력이 되지 않은 경우
            new DialogMessage(context).simpleAlert(errString);
        } else {

            searchCustomer();
        }


    }

    /**
     * Shows the loading overlay; the response callback removes it on every path.
     */
    public void searchCustomer() {
        Define.addLoading(context,"");

        HashMap<String,String> cond = new HashMap<>();
        // orgmbNo comes from the EMPL_NO preference, and dueDe comes from the date tag with its
        // slashes removed.
        cond.put("orgmbNo",SimplePreferences.getStringPreference(context,Define.EMPL_NO));
        cond.put("dueDe", bt_cm_search_date.getTag().toString().replaceAll("/",""));
        Log.e("Mallory","aaaa :: " + bt_cm_search_date.getTag().toString().replaceAll("/","").substring(6));
        // A value whose characters from index 6 onward are "00" is cut to its first six
        // characters, so "12345600" becomes "123456". The tag needs at least six characters after
        // the slashes are removed, or substring(6) throws.
        if("00".equals(bt_cm_search_date.getTag().toString().replaceAll("/","").substring(6)))cond.put("dueDe", bt_cm_search_date.getTag().toString().replaceAll("/","").substring(0,6));

        ConnectValue req = new ConnectValue(context);
        req.addConnectMapAll("cond",cond);
        ApiSV api = new ApiSV(context);
        api.selectMcServiceTgtMonList(req, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {

                JSONObject json = Define.validResultData(context,result,errMsg);

                // A response without mcsCond leaves the previous rows and the shown list
                // unchanged.
                if(json !=null && json.has("mcsCond")) {
                    mCustomerList.clear();
                    JSONArray array = json.optJSONArray("mcsCond");
                    // The field now points to a new list built from the JSON array, so the clear
                    // above only emptied the previous instance.
                    mCustomerList = Define.jsonArrayToArrayList(array);

                    if(mCustomerList.size()>0) {
                        for (int i = 0; i < mCustomerList.size(); i++) {
                            // Adds a combined sort key by joining dueDe and appnTime as strings.
                            // For example, "D1" and "0930" give "D10930", and a missing part
                            // appears as the text null.
                            mCustomerList.get(i).put("dueDeAppnTime", mCustomerList.get(i).get("dueDe") + mCustomerList.get(i).get("appnTime"));
                        }
                    }

                    // Filters and shows the rows. This runs before this callback's removeLoading,
                    // and showWorkList pairs its own overlay calls.
                    showWorkList();
                }
                Define.removeLoading();
            }
        });

        mCustomerAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the fetched rows so filtering never changes mCustomerList. The clone is shallow, so
     * the row maps themselves are shared.
     */
    public void showWorkList() {
        Define.addLoading(context,"");

        filteredList = (ArrayList<HashMap<String, String>>) mCustomerList.clone();

        String sts = bt_cm_search_status.getTag().toString();
        String searchVisitConfirm = bt_cm_search_confirm.getTag().toString();

        Iterator<HashMap<String, String>> iterator = filteredList.iterator();

        while (iterator.hasNext()) {
            HashMap<String, String> map = iterator.next();
            // With a status tag set, rows whose opertSts differs are dropped and the loop moves
            // on; an empty tag keeps every row. Each row must carry opertSts, because equals is
            // called on that value.
            if (!sts.isEmpty() && map.get("opertSts").equals(sts)) {

            } else if(!sts.isEmpty() && !map.get("opertSts").equals(sts)) {
                iterator.remove();
                continue;
            }
            // The same rule applies to the confirmation tag against visitAppnDcsYn; for example,
            // tag Y removes every N row.
            if (!searchVisitConfirm.isEmpty() && map.get("visitAppnDcsYn").equals(searchVisitConfirm)) {
            } else if(!searchVisitConfirm.isEmpty() && !map.get("visitAppnDcsYn").equals(searchVisitConfirm)) {
                iterator.remove();
            }
        }

        sortList();
        Define.removeLoading();
    }

    /**
     * Groups the rows by opertSts 10 to 50 and by visitAppnDcsYn Y or N, iterating over a clone so
     * filteredList is untouched while iterating. The grouped entries are copies of the row maps.
     * Every row must have both keys, since equals is called on them directly.
     */
    private void sortList() {

        ArrayList<HashMap<String, String>> reservedData = new ArrayList<>();
        ArrayList<HashMap<String, String>> arrivalData = new ArrayList<>();
        ArrayList<HashMap<String, String>> pendingData = new ArrayList<>();
        ArrayList<HashMap<String, String>> processingData = new ArrayList<>();
        ArrayList<HashMap<String, String>> cancelData = new ArrayList<>();

        Iterator<HashMap<String, String>> iteratorSts = ((ArrayList<HashMap<String, String>>) filteredList.clone()).iterator();
        while (iteratorSts.hasNext()) {
            HashMap<String, String> map = iteratorSts.next();
            if(map.get("opertSts").equals("10")) {
                reservedData.add((HashMap<String, String>) map.clone());
                iteratorSts.remove();
            } else if(map.get("opertSts").equals("20")) {
                arrivalData.add((HashMap<String, String>) map.clone());
                iteratorSts.remove();
            } else if(map.get("opertSts").equals("30")) {
                pendingData.add((HashMap<String, String>) map.clone());
                iteratorSts.remove();
            } else if(map.get("opertSts").equals("40")) {
                processingData.add((HashMap<String, String>) map.clone());
                iteratorSts.remove();
            } else if(map.get("opertSts").equals("50")) {
                cancelData.add((HashMap<String, String>) map.clone());
                iteratorSts.remove();
            }
        }
        // For status 10 to 40 the list becomes the matching group, which after showWorkList holds
        // the same rows as copies. For status 50 or no status the list is left as it is.
        if("10".equals(bt_cm_search_status.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(reservedData);
        }else
        if("20".equals(bt_cm_search_status.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(arrivalData);
        }else
        if("30".equals(bt_cm_search_status.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(pendingData);
        }else
        if("40".equals(bt_cm_search_status.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(processingData);
        }

        ArrayList<HashMap<String, String>> arrivalConfirmData = new ArrayList<>();
        ArrayList<HashMap<String, String>> arrivalDisConfirmData = new ArrayList<>();

        Iterator<HashMap<String, String>> iterator = ((ArrayList<HashMap<String, String>>) filteredList.clone()).iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> map = iterator.next();
            if(map.get("visitAppnDcsYn").equals("Y")) {
                arrivalConfirmData.add((HashMap<String, String>) map.clone());
                iterator.remove();
            } else if(map.get("visitAppnDcsYn").equals("N")) {
                arrivalDisConfirmData.add((HashMap<String, String>) map.clone());
                iterator.remove();
            }
        }
        // The confirmation tag works the same way: Y or N selects the matching group, and an empty
        // tag keeps all rows.
        if("Y".equals(bt_cm_search_confirm.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(arrivalConfirmData);
        }else
        if("N".equals(bt_cm_search_confirm.getTag().toString())) {
            filteredList.clear();
            filteredList.addAll(arrivalDisConfirmData);
        }

        // Orders rows by the dueDeAppnTime string, so the comparison is by characters, not by
        // number. "0930" sorts before "1200", but "930" sorts after "1200" because '9' is greater
        // than '1'.
        Collections.sort(filteredList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(final HashMap<String, String> object1, final HashMap<String, String> object2) {
                return String.valueOf(object1.get("dueDeAppnTime")).compareTo(String.valueOf(object2.get("dueDeAppnTime")));
            }
        });

        Log.e("Mallory","filteredList :: " + filteredList.size());

        // An empty result hides the list and shows the no-data panel; otherwise the list is shown
        // and the panel hidden.
        if(filteredList.size() == 0) {
            lv_cm_list1.setVisibility(View.GONE);
            lay_nodata.setVisibility(View.VISIBLE);
        }else {
            lv_cm_list1.setVisibility(View.VISIBLE);
            lay_nodata.setVisibility(View.GONE);
        }

        // The adapter receives filteredList only after filtering and sorting are done.
        mCustomerAdapter.addList(filteredList);
        setTableScrollTo();
    }


    /**
     * Top-bar search toggle. Closing the open slide also refreshes the chips, and opening it marks
     * the search icon as selected.
     */
    @Override
    public void onSearch(View v) {
        if (slide_cm_list != null && slide_cm_list.isSlideOpen()) {
            ((ActivityBase)getActivity()).setTopBarSearchelected(false);
            slide_cm_list.closeSlide();
            setChipsString();
        } else {
            ((ActivityBase)getActivity()).setTopBarSearchelected(true);
            slide_cm_list.openSlide();
        }
    }

    /**
     * Only the first entry of selectDatas is opened in the detail dialog, so the adapter must send
     * at least one row.
     */
    @Override
    public void onRowSelect(int position, ArrayList<HashMap<String, String>> selectDatas) {
        Log.e("Mallory", " selectDatas :: " + String.valueOf(selectDatas.get(0)));
        showDtl(selectDatas.get(0));
    }
}
