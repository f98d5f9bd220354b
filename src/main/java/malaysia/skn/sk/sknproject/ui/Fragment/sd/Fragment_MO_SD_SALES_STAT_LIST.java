/*
 * Shows a contract list that is fetched on demand from the server using a set of filters. The
 * filters are customer type, contact type, sale type, contract status, customer name and a date
 * range. Customer type, contact type and sale type come from local code tables with an "All" row
 * placed first. Contract status has no "All" row and must be chosen before any search runs.
 * Arguments passed to the fragment can preselect the sale type and status and start a search at
 * once. Tapping a row loads that contract's details and shows them in a dialog.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.ContractListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_SALES_STAT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_SD_SALES_STAT_LIST extends FragmentBase implements View.OnClickListener, OnSearchClickListener {
    /**
     * Key names for fields of a contract row. CNTR_NO is read from the tapped row and sent as the
     * detail request's condition.
     */
    public static final String CNTR_NO = "cntrNo";
    public static final String STD_DE = "stdDe";
    public static final String CUST_NM = "custNm";
    public static final String CUST_TY_DTL_NM = "custTyDtlNm";
    public static final String SALE_SE_CD = "saleSeCd";
    public static final String SALE_SE_NM = "saleSeNm";
    public static final String CNTR_STS_CD = "cntrStsCd";
    public static final String CNTR_STS_NM = "cntrStsNm";

    TextView custTy;
    TextView contactTv;
    TextView saleTy;
    View mSearchLayout;
    /**
     * Code lists loaded in initData. Each row is a map holding at least "cmCd" and "cmCdNm".
     */
    ArrayList<HashMap<String, String>> mCtStsList;
    ArrayList<HashMap<String, String>> mSaleTyList;
    ArrayList<HashMap<String, String>> mCustTyList;
    ArrayList<HashMap<String, String>> mContactTyList;
    /**
     * These hold the current filter choices. A null choice is sent as "" for sale type, customer
     * type and contact type, but a null status blocks the search.
     */
    HashMap<String, String> mSelectedCustTy;
    HashMap<String, String> mSelectedContactTV;
    HashMap<String, String> mSelectedSaleTy;
    HashMap<String, String> mSelectedCtSts;
    TextView mName;
    TextView ctSts;
    TextView mDate;
    TextView search;
    /**
     * Each date is held as {year, month 1-12, day} and later formatted into searchFromDate and
     * searchToDate.
     */
    int[] firstDate;
    int[] lastDate;
    ContractListAdapter mAdapter;
    List<HashMap<String, String>> mList;
    private Context mContext;
    private Activity mActivity;
    public Fragment_MO_SD_SALES_STAT_LIST() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_sales_stat_list;
    }

    @Override
    public void initData() {
        // Rows come from the local code table, filtered by "cmGrpCd". The "All" entry is inserted
        // at index 0, which moves every real code up by one.
        HashMap<String, String> mSelect0 = new HashMap<>();
        mSelect0.put("cmGrpCd", "SD002");
        mCustTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, mSelect0);
        mCustTyList.add(0, getAllText());

        HashMap<String, String> mSelect1 = new HashMap<>();
        mSelect1.put("cmGrpCd", "SD100");
        mSaleTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, mSelect1);
        mSaleTyList.add(0, getAllText());

        HashMap<String, String> mSelect2 = new HashMap<>();
        mSelect2.put("cmGrpCd", "SD112");
        // The status list gets no "All" entry, so its indices start at the first real code.
        // initViewData relies on this offset.
        mCtStsList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, mSelect2);

        HashMap<String, String> mSelect3 = new HashMap<>();
        mSelect3.put("cmGrpCd", "SD120");
        mContactTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, mSelect3);
        mContactTyList.add(0, getAllText());
    }

    /**
     * 화면 노출 및 UI 초기화
     */
    @Override
    public void initView(View view) {
        ((ActivityBase) mActivity).setTopBarReloadVisible(View.GONE);
        // This panel is shown and hidden by onSearch, and hidden again each time a search is sent.
        mSearchLayout = view.findViewById(R.id.searchLayout);

        custTy = (TextView) view.findViewById(R.id.custTy);
        contactTv = (TextView) view.findViewById(R.id.contactTy);
        saleTy = (TextView) view.findViewById(R.id.saleTy);
        mName = (TextView) view.findViewById(R.id.name);
        ctSts = (TextView) view.findViewById(R.id.ctSts);

        search = (TextView) view.findViewById(R.id.search);

        custTy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustTyCombo();
            }
        });

        contactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactTyCombo();
            }
        });

        saleTy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaleTyCombo();
            }
        });

        ctSts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCtStsCombo();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });

        View reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        mDate = (TextView) view.findViewById(R.id.dateRange);

        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        // mDate is assigned above because setDefaultDateRange writes the range label into it.
        setDefaultDateRange();
        EmptyRecyclerView list = (EmptyRecyclerView) view.findViewById(R.id.list);
        View emptyView = view.findViewById(R.id.emptyView);
        list.setEmptyView(emptyView);

        // The adapter keeps a reference to mList, and getList clears and refills this same list.
        list.setAdapter(mAdapter = new ContractListAdapter(mList = new ArrayList<>()));
        list.setLayoutManager(new LinearLayoutManager(mContext));

        ItemClickSupport.addTo(list)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                        gotoDetail(position);
                    }
                });

        // The "All" labels match the null selections. Picking the prepended row from a dropdown
        // afterwards gives the same "" code.
        custTy.setText("All");
        saleTy.setText("All");
        contactTv.setText("All");
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action goes through the search button, so it runs the same
                // status check and request.
                if( actionId == EditorInfo.IME_ACTION_SEARCH ){
                    search.callOnClick();
                    return true;
                }
                return false;
            }
        });
        ((ActivityBase) mActivity).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) mActivity).setTopBarSearchelected(true);
        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        // Without arguments nothing is preselected or fetched. With them, the filters are filled
        // in and a search starts without the panel being used.
        Bundle bundle = getArguments();
        if(bundle != null){
            int saleSeCd = bundle.getInt("salesSeCd");
            int ctStsCd = bundle.getInt("ctStatusCd");
            // The sale type index is used directly because "All" sits at 0. For example, salesSeCd
            // 1 picks the first real code. An index past the end is ignored.
            if (mSaleTyList != null && mSaleTyList.size() > saleSeCd) {
                mSelectedSaleTy = mSaleTyList.get(saleSeCd);
                saleTy.setText(Define.nullCheck(mSelectedSaleTy.get("cmCdNm")));
            }
            // ctStatusCd is treated as one-based because the status list has no "All" row. For
            // example, ctStatusCd 1 maps to index 0, the first status code.
            mSelectedCtSts = mCtStsList.get(ctStsCd - 1);
            ctSts.setText(Define.nullCheck(mSelectedCtSts.get("cmCdNm")));

            getList();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only for an Activity context. initView, getList and gotoDetail cast it
        // to ActivityBase or pass it to the detail dialog.
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // This click handler only restores the default current-month date range.
        setDefaultDateRange();
    }

    private void setDefaultDateRange() {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // Both calendars start at the current time. The first moves to day 1 and the second to the
        // month's last day; for example, February of a non-leap year gives day 28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so 1 is added to store months as 1-12.
        firstDate = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
        lastDate = new int[]{calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH)};
        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    public void showCalendar() {
        DialogCalendar dc = new DialogCalendar(mContext) {
            @Override
            public void calendarSelectDate(int[] startDate, int[] endDate) {
                // In range mode the calendar reports the range only on confirm, just before
                // CONFIRM updates the label, so a cancel keeps the shown range.
                firstDate = startDate;
                lastDate = endDate;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType ct) {
                // Only a confirm close redraws the label. Either way the dialog dismisses itself
                // here.
                if (ct == CalendarLayout.CloseType.CONFIRM) {
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
                }
                this.dismiss();
            }
        };
        dc.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dc.setLimitMonth(true, 6);
        dc.show();
    }


    private void showCustTyCombo() {
        // The dropdown is anchored under its label. A pick stores the whole row map and shows its
        // cmCdNm, with a null name passed through Define.nullCheck.
        DialogSelectWhite cc = new DialogSelectWhite(mContext, "", null, null, mCustTyList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeValue) {
                mSelectedCustTy = codeValue;
                custTy.setText(Define.nullCheck(codeValue.get("cmCdNm")));
            }
        };
        cc.showAsDropDown(custTy);
    }

    private void showContactTyCombo() {
        DialogSelectWhite cc = new DialogSelectWhite(mContext, "", null, null, mContactTyList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeValue) {
                mSelectedContactTV = codeValue;
                contactTv.setText(Define.nullCheck(codeValue.get("cmCdNm")));
            }
        };
        cc.showAsDropDown(contactTv);
    }

    private void showSaleTyCombo() {
        DialogSelectWhite cc = new DialogSelectWhite(mContext, "", null, null, mSaleTyList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeValue) {
                mSelectedSaleTy = codeValue;
                saleTy.setText(Define.nullCheck(codeValue.get("cmCdNm")));
            }
        };
        cc.showAsDropDown(saleTy);
    }

    private void showCtStsCombo() {
        DialogSelectWhite cc = new DialogSelectWhite(mContext, "", null, null, mCtStsList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeValue) {
                mSelectedCtSts = codeValue;
                ctSts.setText(Define.nullCheck(codeValue.get("cmCdNm")));
            }
        };
        cc.showAsDropDown(ctSts);
    }

    /**
     * This builds the "All" choice. Its empty cmCd is sent as "no filter", the same as a null
     * selection.
     */
    private HashMap<String, String> getAllText() {
        HashMap<String, String> map = new HashMap<>();

        map.put("cmCd", "");
        map.put("cmCdNm", "All");

        return map;

    }

    private void getList() {
        // Status is the one required filter. Without it an alert is shown, with the "{S1}"
        // placeholder of message AL0007 replaced by the SV0101 text, and no request is sent.
        if (mSelectedCtSts == null) {
            DialogMessage dm = new DialogMessage(mContext);
            String text = Define.getTextFromCode(mContext, "AL0007");
            dm.simpleAlert(text.replace("{S1}", Define.getTextFromCode(mContext, "SV0101")));
            return;
        }
        ConnectValue value = new ConnectValue(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        // Each date is formatted through the date_yyyyMMdd string resource, with year, month and
        // day passed as separate arguments.
        map.put("searchFromDate", getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1] , firstDate[2]));
        map.put("searchToDate", getString(R.string.date_yyyyMMdd, lastDate[0] , lastDate[1] , lastDate[2]));
        map.put("saleSeCd", mSelectedSaleTy == null ? "" : mSelectedSaleTy.get("cmCd"));
        // Status is passed straight from the selected row with no null fallback, because the check
        // above already guarantees a selection.
        map.put("ctStatusCd", mSelectedCtSts.get("cmCd"));
        map.put("custTypeCd", mSelectedCustTy == null ? "" : mSelectedCustTy.get("cmCd"));
        map.put("custNm", mName.getText().toString());
        map.put("custCntcSts", mSelectedContactTV == null ? "" : mSelectedContactTV.get("cmCd"));
        value.addConnectMapAll("cond", map);
        Define.addLoading(mContext, null);

        ApiSD api = new ApiSD(mContext);
        api.restGetCntrList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(mContext, url, result);
                if (object != null) {
                    JSONArray list = object.optJSONArray("list");
                    // Each accepted reply replaces the shown rows. A missing "list" array gives no
                    // rows and shows the empty view.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(list));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        ((ActivityBase) mActivity).setTopBarSearchelected(false);
        // The panel closes and the top-bar search is deselected as soon as the request is sent,
        // before any reply arrives.
        mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearch(View view) {
        // The top-bar search view's selected state decides the panel: selected means it was open,
        // so it closes and the state flips.
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        mSearchLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    private void reset() {
        // Clearing the status means the next search shows the alert until a status is chosen
        // again.
        mSelectedSaleTy = null;
        mSelectedCtSts = null;
        mSelectedCustTy = null;
        mSelectedContactTV = null;
        setDefaultDateRange();
        mName.setText("");
        custTy.setText("All");
        saleTy.setText("All");
        contactTv.setText("All");
        // The status label is reset through Define.setTextFromTag instead of being set to "All",
        // since the status list has no "All" row.
        Define.setTextFromTag(ctSts);
    }

    private void gotoDetail(int position) {
        ConnectValue value = new ConnectValue(mContext);
        Map<String, Object> obj = new HashMap<>();
        // Only the tapped row's contract number is sent. The dialog content comes from the reply,
        // not from the row.
        obj.put(CNTR_NO, mList.get(position).get(CNTR_NO));
        value.addConnectMapAll("cond", obj);
        Define.addLoading(mContext, null);
        ApiSD api = new ApiSD(mContext);
        api.restGetCntrDtls(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(mContext, url, result);
                if (object != null) {
                    // The reply's "ctCond" object is turned into a map and shown in a dialog bound
                    // to the host Activity.
                    HashMap<String, String> map = Define.jsonObjectToHashMap(object.optJSONObject("ctCond"));
                    Dialog_MO_SD_SALES_STAT_DTLS mo_sd_sales_stat_dtls = new Dialog_MO_SD_SALES_STAT_DTLS(mActivity, map);
                    mo_sd_sales_stat_dtls.show();
                }
            }
        });

    }
}
