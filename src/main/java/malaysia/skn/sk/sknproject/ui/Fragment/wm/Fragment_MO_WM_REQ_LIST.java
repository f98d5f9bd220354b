/*
 * Lists inbound or outbound transfer requests for the employee stored in preferences, over a date
 * range and an optional transfer type. The Type enum holds the text codes and JSON keys that
 * differ between the two directions; initView builds the table and sets a default seven-day range,
 * and initViewData picks the transfer type. getList posts the filter, fills mList and the table,
 * and hides the search panel. Tapping a row opens a details dialog that receives this fragment, so
 * it can call refresh, which reloads the list and hands back the updated row for the same request
 * number.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.wm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.SearchLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.wm.Dialog_MO_WM_IN_REQ_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.wm.Dialog_MO_WM_OUT_REQ_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONObject;

public class Fragment_MO_WM_REQ_LIST extends FragmentBase implements OnSearchClickListener {

    private TextView mDate;
    /**
     * Set from the "type" argument in setData or through setType; getList, buildGridList and the
     * row handler dereference it, so it must be set before initView runs.
     */
    private Type mType;
    /**
     * Zero-pads year, month and day to four, two and two digits with no separators, so month 3 and
     * day 5 end the string with "0305".
     */
    final String DATE_FORMAT = "%04d%02d%02d";

    public void setType(Type type) {
        mType = type;
    }

    /**
     * Per-direction values: text codes for titles and labels, and the request, date and result
     * keys that getList and buildGridList read.
     */
    public enum Type {
        // title, detail title, edit title, date label, destination label, target name key, request key, from date key, to date key, result array key
        IN_BOUND("WM4012", "WM4013", "WM4016", "WM4009",   "WM4008", "engrNm",          "usrId",        "fromTrfReqDe",  "toTrfReqDe",  "inList"),
        OUT_BOUND("WM4001", "WM4004", "WM4015", "WM4007",   "WM4006", "tgtEngrNm",       "reqEngr",      "trfReqDeFrom", "trfReqDeTo",     "meIvtHeaderList");

        String mTitle;
        String mDetailTitle;
        String mEditTitle;
        String mDestinationLabel;
        String mDateLabel;
        String mTargetNm;
        String mRequestKey;
        String mFromDateKey;
        String mToDateKey;
        String mArrayKey;

        /**
         * Parameters follow the order of the comment above, date label before destination label,
         * even though the fields are declared the other way round.
         */
        Type(String title, String detailTitle, String editTitle, String dateLabel, String destiNationLabel,String targetNm, String requestKey, String fromDateKey, String toDateKey,
             String arrayKey) {
            mTitle = title;
            mDetailTitle = detailTitle;
            mEditTitle = editTitle;
            mDestinationLabel = destiNationLabel;
            mDateLabel = dateLabel;
            mTargetNm = targetNm;
            mRequestKey = requestKey;
            mFromDateKey = fromDateKey;
            mToDateKey = toDateKey;
            mArrayKey = arrayKey;
        }

        public String getDetailTitle() {
            return mDetailTitle;
        }

        public String getEditTitle() {
            return mEditTitle;
        }

        public String getDestinationLabel() {
            return mDestinationLabel;
        }

        public String getDateLabel() {
            return mDateLabel;
        }

        public String getTargetNm() {
            return mTargetNm;
        }
    }

    private SearchLayout searchLayout;
    /**
     * Both are {year, 1-based month, day}; they start as the default range and are replaced by
     * each calendar selection.
     */
    private int[] firstDate;
    private int[] lastDate;
    private View mSearch;
    private UITableView uiTableView;
    /**
     * Backs the table; row positions from the select handler index into it, so a reload clears and
     * refills this same list.
     */
    private ArrayList<HashMap<String, String>> mList;
    /**
     * A common-code row whose "cmCd" is sent as trfTyCd; the "All" row sends an empty code.
     */
    private HashMap<String, String> selectedTransferType;
    private TextView transferTy;

    @Override
    public void initView(View view) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        // mType has to be read before buildGridList and getList use it.
        setData();

        searchLayout = view.findViewById(R.id.searchLayout);
        mDate = view.findViewById(R.id.date);
        uiTableView = view.findViewById(R.id.uiTableView);
        mSearch = view.findViewById(R.id.search);
        transferTy = view.findViewById(R.id.transferTy);

        // Runs after mDate is found, because it writes the range into that view.
        setDefaultDateRange();

        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getList();
            }
        });

        transferTy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTransferTypeCombo();
            }
        });
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // Created before any request can be sent, because the response handler clears and fills
        // it.
        mList = new ArrayList<>();
        buildGridList();

        Define.getAllTagInView(view);
    }

    /**
     * Leaves mType untouched when there are no arguments, so a value given through setType
     * survives.
     */
    public void setData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("type");
            mType = (Type) serializable;
        }
    }

    @Override
    public void initViewData() {
        Bundle arguments = getArguments();
        // With a "code" argument the matching WM039 code is selected and the list loads at once;
        // otherwise nothing loads until search is tapped.
        if(arguments != null && !TextUtils.isEmpty(arguments.getString("code"))){
            selectedTransferType = getCommonCodeData("WM039", arguments.getString("code"));
            getList();
        }else{
            selectedTransferType = getAllText();
        }
        transferTy.setText(selectedTransferType.get("cmCdNm"));

    }

    /**
     * The button's old selected state decides the panel: if it was selected the panel hides,
     * otherwise it shows.
     */
    @Override
    public void onSearch(View searchBtn) {
        boolean selected = searchBtn.isSelected();
        searchBtn.setSelected(!selected);
        searchLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    private void getList() {
        getList(null);
    }

    /**
     * The filter keys come from mType; for OUT_BOUND the map holds reqEngr, trfReqDeFrom,
     * trfReqDeTo and trfTyCd, all wrapped under "cond".
     */
    private void getList(final OnRefreshListener listener) {
        ConnectValue val = new ConnectValue(getContext());

        Map<String, String> map = new HashMap<>();
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        map.put(mType.mRequestKey, emplNo);
        map.put(mType.mFromDateKey, String.format(DATE_FORMAT, firstDate[0], firstDate[1], firstDate[2]));
        map.put(mType.mToDateKey, String.format(DATE_FORMAT, lastDate[0], lastDate[1], lastDate[2]));
        map.put("trfTyCd", selectedTransferType.get("cmCd"));

        val.addConnectMapAll("cond", map);

        ApiWM apiWm = new ApiWM(context);

        Define.addLoading(context, null);
        ConnectPost connectPost = new ConnectPost(context) {
            @Override
            public void completeSync(String urlKey, StringBuffer buffer) {
                // The loading view is removed before the result is checked, so it also goes away
                // when the result is rejected.
                Define.removeLoading();

                JSONObject jsonObject = Define.validResultData(getContext(), urlKey, buffer);
                // When validation returns null, mList and the table keep their previous rows.
                if (jsonObject != null) {
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(jsonObject.optJSONArray(mType.mArrayKey)));
                    uiTableView.setTableDatas(mList);
                    // Only refresh passes a listener; the plain search path skips this lookup.
                    if(listener != null) {
                        String trfReqNo = listener.getTrfReqNo();

                        // hand the refreshed row of the same request back to the caller
                        for(HashMap<String, String> map : mList) {
                            // The first row with the same trfReqNo is passed back; if none
                            // matches, onRefresh is never called.
                            if(trfReqNo.equals(map.get("trfReqNo"))) {
                                listener.onRefresh(map);
                                break;
                            }
                        }
                    }
                }
            }
        };

        // The "transfer_type" preference is written when the request is sent, STO for inbound and
        // STI for outbound, whatever the outcome.
        if (mType == Type.IN_BOUND) {
            apiWm.getInBound(val, connectPost);
            SimplePreferences.setPreferences(getContext(),"transfer_type","STO");
        } else {
            SimplePreferences.setPreferences(getContext(),"transfer_type","STI");
            apiWm.getOutBound(val, connectPost);
        }
        // The panel closes and the top-bar search button is deselected straight after sending,
        // without waiting for the response.
        searchLayout.setVisibility(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(false);

    }


    /**
     * The column arrays below line up by index: request date, status name, type name, and the
     * target name whose key depends on mType.
     */
    private void buildGridList() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT_DATE_WITH_DAY,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };

        Integer[] columnSize = new Integer[]{
                135,
                115,
                80,
                81
        };
        String[] dataKey = new String[]{
                "trfReqDe",
                "trfStsNm",
                "trfTyNm",
                mType.mTargetNm
        };
        // Header texts are looked up from text codes, two of them chosen by mType.
        String[] headText = new String[]{
                Define.getTextFromCode(context, mType.getDateLabel()),
                Define.getTextFromCode(context, "SV0075"),
                Define.getTextFromCode(context, "CM0118"),
                Define.getTextFromCode(context, mType.getDestinationLabel())
        };
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnSize);
        uiTableView.setColumnDataKeys(dataKey);
        uiTableView.setHeaderTitles(headText);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView tableView, final int position, ArrayList<HashMap<String, String>> datas) {
                // A repeated tap is ignored so the details dialog doesn't open twice.
                if (checkDoubleClick()) {
                    return;
                }
                Dialog dialog;

                // The dialog gets the row at the tapped position and this fragment, which it can
                // use to call refresh.
                if (mType == Type.IN_BOUND) {
                    dialog = new Dialog_MO_WM_IN_REQ_DTLS(getActivity(), Fragment_MO_WM_REQ_LIST.this, mList.get(position), mType);
                } else {
                    dialog = new Dialog_MO_WM_OUT_REQ_DTLS(getActivity(), Fragment_MO_WM_REQ_LIST.this, mList.get(position), mType);
                }
                dialog.show();
                // The check is cleared so the row doesn't stay marked after the dialog opens.
                tableView.clearCheck();
            }
        });
    }

    /**
     * Covers the last seven days through today; Calendar.MONTH is zero-based, hence the +1, and
     * add rolls back across month ends, so day 3 minus seven lands in the previous month.
     */
    void setDefaultDateRange() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        start.add(Calendar.DAY_OF_MONTH, -7);

        firstDate = new int[]{start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
        lastDate = new int[]{end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)};
        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    public void showCalendar() {
        DialogCalendar dialogCalendar = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] startDate, int[] endDate) {
                // The range fields take each selection as it is made; the label below changes only
                // when the dialog closes with CONFIRM.
                firstDate = startDate;
                lastDate = endDate;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
                }
                dismiss();
            }
        };
        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialogCalendar.setLimitMonth(true, 6);
        dialogCalendar.show();
    }

    /**
     * Lists WM039 codes flagged for the current direction, refCd2 for inbound and refCd1 for
     * outbound, with "All" placed first.
     */
    private void showTransferTypeCombo() {
        HashMap<String, String> data = new HashMap<>();
        data.put("cmGrpCd", "WM039");
        if(mType == Type.IN_BOUND){
            data.put("refCd2", "Y");
        }else{
            data.put("refCd1", "Y");
        }


        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, data);
        list.add(0, getAllText());
        DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedCode) {
                transferTy.setText(Define.nullCheck(selectedCode.get("cmCdNm")));
                // The choice is only stored; the list reloads when search is tapped.
                selectedTransferType = selectedCode;
            }
        };
        dialog.showAsDropDown(transferTy);
    }

    /**
     * The "All" row; its empty cmCd is what getList sends as trfTyCd.
     */
    private HashMap<String, String> getAllText(){
        HashMap<String, String> all = new HashMap<>();
        all.put("cmCd", "");
        all.put("cmCdNm", "All");
        return all;
    }

    /**
     * Returns the first code-table row matching group and code; get(0) throws when no row matches.
     */
    private HashMap<String, String> getCommonCodeData(String groupCode, String code){
        HashMap<String, String> codeData = new HashMap<>();
        codeData.put("cmGrpCd", groupCode);
        codeData.put("cmCd", code);
        ArrayList<HashMap<String, String>> codes =DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList,codeData);
        return codes.get(0);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_wm_req_list;
    }

    @Override
    public void initData() {

    }

    /**
     * Lets a caller name the request to find after a reload and receive its fresh row.
     */
    public interface OnRefreshListener {
        String getTrfReqNo();
        void onRefresh(HashMap<String, String> data);
    }

    /**
     * Reloads with the current dates and transfer type, then reports the matching row to the
     * listener.
     */
    public void refresh(final OnRefreshListener listener) {
        getList(listener);
    }
}
