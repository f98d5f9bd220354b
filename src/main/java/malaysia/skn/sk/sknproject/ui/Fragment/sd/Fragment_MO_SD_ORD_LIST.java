/*
 * Shows a filterable list of sales orders and opens an order's detail dialog. initView wires the
 * filter widgets, and initViewData picks the starting filters from the fragment arguments: a
 * status code pre-selects that status and searches, an order number opens that order's detail
 * directly, and any other non-null bundle searches with preset state codes. The filters live in
 * the mSelected* maps and the firstDate/lastDate arrays; getList reads them, posts them to the
 * order-list API and refills mList, which the adapter shows. Tapping a row calls gotoDetail, which
 * fetches the detail and shows Dialog_MO_SD_ORD_DTLS; that dialog's payment and save callbacks
 * rerun the search.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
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
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.OrderListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_ORD_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_SD_ORD_LIST extends FragmentBase implements OnSearchClickListener, OnPaymentSuccessListener, OnSaveSuccessListener {

    /**
     * Keys of each row map built from the order-list response. In this class only ORD_NO is read,
     * to fetch the detail of a tapped row.
     */
    public static final String ORD_NO = "ordNo";                // 주문번호
    public static final String ORD_DE = "ordDe";                // 주문일자
    public static final String SALE_SE_NM = "saleSeNm";         // 계약유형
    public static final String SALE_TSE_CD = "saleSeCd";        // 계약유형
    public static final String CUST_NM = "custNm";              // 고객명
    public static final String ORD_STS_NM = "ordStsNm";         // 주문상태
    public static final String ORD_STS_CD = "ordStsCd";         // 주문상태
    public static final String SETL_STS_NM = "setlStsNm";       // 결제여부
    public static final String SETL_STS_CD = "setlStsCd";       // 결제여부
    public static final String ORD_CNCL_DE = "ordCnclDe";       // 취소일자
    public static final String CUST_TY_DTL_NM = "custTyDtlNm";  // 고객 유형

    View mSearchLayout;

    /**
     * The mState, mNewState and mType labels start as "All" and show the name of the code picked
     * in their drop-downs. mDate shows the chosen date range, and the two order date labels show
     * the range of the last successful search.
     */
    TextView mDate,search, mState, mType, mNewState, orderStartDateTv, orderEndDateTv;
    Button groupBtn, statusBtn, paymentBtn;
    EditText orderNoEt;
    LinearLayout totalLl;
    TextView totalTv;

    /**
     * Selected common-code rows, each holding at least cmCd and cmCdNm. Null means nothing was
     * picked, and getList then sends an empty code. mSelectedState is written by both the state
     * combo and the status combo, so whichever was picked last supplies ordStsCd.
     */
    HashMap<String, String> mSelectedState;
    HashMap<String, String> mSelectedNewState;
    HashMap<String, String> mSelectedType;
    HashMap<String, String> mSelectedPayment;
    TextView mName;
    CheckBox hmCb;

    /**
     * The adapter holds this same list object, so results are swapped in place with clear and
     * addAll rather than by assigning a new list.
     */
    List<HashMap<String, String>> mList;
    OrderListAdapter mAdapter;

    /**
     * Normally {year, month 1-12, day}. In the home-screen branch of setDefaultDateRange they
     * briefly hold a single yyyyMMdd number before being split. getList reads indexes 0 to 2, so
     * they must hold three values by then.
     */
    int[] firstDate;
    int[] lastDate;

    /**
     * Row index whose detail is being fetched, or -1 when the order number came from the
     * arguments. It is kept in a field because the network callback reads it later.
     */
    private int selectPosition;

    /**
     * Set only when the fragment is opened from the home screen by a CEO user; otherwise it stays
     * empty.
     */
    String isCeo="";
    // HOD ORDER KEY_IN
    String hodKeyinStartDate;
    /**
     * Each pair holds a start and end date as yyyyMMdd strings taken from the arguments. One pair
     * is chosen by ordStsCd in setDefaultDateRange.
     */
    String hodKeyinEndDate;

    // HOD OUTSTANDING
    String hodOutstandingStartDate;
    String hodOutstandingEndDate;

    // HOD INSTALLATION
    String hodInstallationStartDate;
    String hodInstallationEndDate;

    // HOD VERIFICATION
    String hodVerificationStartDate;
    String hodVerificationEndDate;

    // HOD COMPLETE
    String hodCompleteStartDate;
    String hodCompleteEndDate;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_list;
    }

    @Override
    public void initData() {
    }

    /**
     * Builds the filter panel and the result list. It sets the initial 90-day range on mDate
     * before initViewData may run a search.
     */
    @Override
    public void initView(View v) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);

        mSearchLayout = v.findViewById(R.id.searchLayout);

        mName = v.findViewById(R.id.name);
        hmCb = v.findViewById(R.id.cb_hm);
        mState = v.findViewById(R.id.state);
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateCombo();
            }
        });
        mState.setText("All");
        mNewState = v.findViewById(R.id.newState);
        mNewState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewStateCombo();
            }
        });
        mNewState.setText("All");
        mType = v.findViewById(R.id.type);
        mType.setText("All");
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeCombo();
            }
        });
        search = v.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status label still reading "Select" blocks the search. The editor action on
                // mName and onSaveSuccess both go through this check, because they trigger the
                // search by clicking this view.
                if(statusBtn.getText().equals("Select"))
                    new DialogMessage(context).simpleAlert("Please select status order.");
                else
                    getList();
            }
        });
        v.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // 날짜선택
        mDate = v.findViewById(R.id.dateRange);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        // Gives firstDate and lastDate values before any search, so getList never indexes null
        // arrays.
        setDefaultDateRange();

        // The keyboard search action reuses the search button's click path instead of calling
        // getList directly.
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search.callOnClick();
                    return true;
                }
                return false;
            }
        });

        orderNoEt = v.findViewById(R.id.orderNoEt);

        groupBtn = v.findViewById(R.id.groupBtn);
        groupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        statusBtn = v.findViewById(R.id.statusBtn);
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusCombo();
            }
        });

        paymentBtn = v.findViewById(R.id.paymentBtn);
        // The payment button starts on the "All" entry: its label is "All" and its tag is the
        // empty code.
        paymentBtn.setText(Define.nullCheck(getAllText().get("cmCdNm")));
        paymentBtn.setTag(Define.nullCheck(getAllText().get("cmCd")));
        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentChannel();
            }
        });

        totalLl = v.findViewById(R.id.totalLl);
        totalTv = v.findViewById(R.id.totalTv);

        orderStartDateTv = v.findViewById(R.id.orderStartDateTv);
        orderEndDateTv = v.findViewById(R.id.orderEndDateTv);

        // 리스트 처리
        EmptyRecyclerView rv = v.findViewById(R.id.list);
        rv.setEmptyView(v.findViewById(R.id.emptyView));
        rv.setAdapter(mAdapter = new OrderListAdapter(mList = new ArrayList<>()));
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The tapped row's ORD_NO is passed with its position, so the detail dialog can also
        // receive the row map itself.
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                gotoDetail(position, mList.get(position).get(ORD_NO));
            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        Define.getAllTagInView(v);
    }

    @Override
    public void initViewData() {
        // Nothing is loaded when there are no arguments. A non-empty ordStsCd wins over ordNo, and
        // ordNo wins over the preset-filter search.
        Bundle b = getArguments();
        System.out.print("bundle data: "+b);
        if(b != null) {
            if(!TextUtils.isEmpty(b.getString("ordStsCd"))){

                setDefaultDateRange();
                // Looks up the name of the passed status in group SD231, so the status label
                // matches the code that getList sends.
                mSelectedState = getCommonCodeData("SD231", b.getString("ordStsCd"));
                statusBtn.setText(Define.nullCheck(mSelectedState.get("cmCdNm")));
                getList();
            }else if(!TextUtils.isEmpty(b.getString("ordNo"))) {
                // Passing -1 makes gotoDetail send eMandate instead of a list row, because no row
                // exists yet.
                gotoDetail(-1, b.getString("ordNo"));
            } else {
                mType.setText("All");

                // Presets state code 30 of group SD110 and code 10 of group SD116. Both must exist
                // in the code table, since getCommonCodeData takes the first row.
                mSelectedState = getCommonCodeData("SD110", "30");
                mSelectedNewState = getCommonCodeData("SD116", "10");
                mState.setText(mSelectedState.get("cmCdNm"));
                mNewState.setText(mSelectedNewState.get("cmCdNm"));
                getList();
            }
        }

    }

    /**
     * Opens a range calendar. calendarSelectDate stores the picked range in the fields that
     * getList reads.
     */
    public void showCalendar() {
        DialogCalendar dlg = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] first, int[] last) {
                firstDate = first;
                lastDate = last;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                // The chosen range is written to mDate only on confirm. In range mode the calendar
                // reports firstDate and lastDate only on confirm too, so a cancel keeps both.
                if (type == CalendarLayout.CloseType.CONFIRM)
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
                dismiss();
            }
        };
        // FIRST_LAST_DAY makes the calendar report a start and an end day, as calendarSelectDate
        // receives.
        dlg.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dlg.setLimitMonth(true, 6);
        dlg.show();
    }

    /**
     * Sets firstDate and lastDate, then writes them to mDate. The default range runs from 90 days
     * before today to today. A CEO opened from the home screen instead gets the stored range that
     * matches the passed order status.
     */
    private void setDefaultDateRange() {

        Bundle b = getArguments();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        // Only start moves back, so end stays at the current day. Month values later get +1
        // because Calendar.MONTH counts from 0.
        start.add(Calendar.DAY_OF_MONTH,-90);
        if(b != null) {
            // A bundle without isFromHomescreen (a push passes only "code") takes the default
            // range. When it is "Y", isCeo and ordStsCd must be present.
            if("Y".equals(b.getString("isFromHomescreen")) && b.getString("isCeo").equals("Y")){
                // 사장님이고, 홈스크린에서 올 경우 아래와 같이 세팅 필요
                isCeo = b.getString("isCeo");

                // HOD ORDER KEY_IN
                hodKeyinStartDate = b.getString("hodKeyinStartDate");
                hodKeyinEndDate = b.getString("hodKeyinEndDate");

                // HOD OUTSTANDING
                hodOutstandingStartDate = b.getString("hodOutstandingStartDate");
                hodOutstandingEndDate = b.getString("hodOutstandingEndDate");

                // HOD INSTALLATION
                hodInstallationStartDate = b.getString("hodInstallationStartDate");
                hodInstallationEndDate = b.getString("hodInstallationEndDate");

                // HOD VERIFICATION
                hodVerificationStartDate = b.getString("hodVerificationStartDate");
                hodVerificationEndDate = b.getString("hodVerificationEndDate");

                // HOD COMPLETE
                hodCompleteStartDate = b.getString("hodCompleteStartDate");
                hodCompleteEndDate = b.getString("hodCompleteEndDate");

                // Status 10 keeps the 90-day default. Statuses 20, 30, 40 and 50 use the
                // outstanding, verification, installation and complete dates in that order. The
                // strings are parsed into one-element arrays to be split below.
                if(b.getString("ordStsCd").equals("10")){
                    firstDate = new int[]{start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
                    lastDate = new int[]{end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)};
                }else{
                    if(b.getString("ordStsCd").equals("20")){
                        firstDate = new int[]{Integer.parseInt(hodOutstandingStartDate)};
                        lastDate = new int[]{Integer.parseInt(hodOutstandingEndDate)};
                    }else{
                        if(b.getString("ordStsCd").equals("30")){
                            firstDate = new int[]{Integer.parseInt(hodVerificationStartDate)};
                            lastDate = new int[]{Integer.parseInt(hodVerificationEndDate)};
                        }else{
                            if(b.getString("ordStsCd").equals("40")){
                                firstDate = new int[]{Integer.parseInt(hodInstallationStartDate)};
                                lastDate = new int[]{Integer.parseInt(hodInstallationEndDate)};
                            }else{
                                if(b.getString("ordStsCd").equals("50")) {
                                    firstDate = new int[]{Integer.parseInt(hodCompleteStartDate)};
                                    lastDate = new int[]{Integer.parseInt(hodCompleteEndDate)};
                                }
                            }
                        }
                    }
                }
                // yyyyMMdd 하나로 받은 값을 연/월/일로 분리
                if(!b.getString("ordStsCd").equals("10")) {
                    // Arrays.toString wraps the single number in brackets, so index 0 is "[",
                    // indexes 1 to 4 are the year, 5 and 6 the month, and 7 and 8 the day. This
                    // assumes an eight-digit yyyyMMdd value.
                    String startDateLaz = Arrays.toString(firstDate);
                    String startDateLazYear = startDateLaz.substring(1,5);
                    String startDateLazMonth = startDateLaz.substring(5,7);
                    String startDateLazDay = startDateLaz.substring(7,9);

                    String endDateLaz = Arrays.toString(lastDate);
                    String endDateLazYear = endDateLaz.substring(1,5);
                    String endDateLazMonth = endDateLaz.substring(5,7);
                    String endDateLazDay = endDateLaz.substring(7,9);

                    firstDate = new int[]{Integer.parseInt(startDateLazYear), Integer.parseInt(startDateLazMonth), Integer.parseInt(startDateLazDay)};
                    lastDate = new int[]{Integer.parseInt(endDateLazYear), Integer.parseInt(endDateLazMonth), Integer.parseInt(endDateLazDay)};
                }

                // Writes the chosen range to mDate only after the arrays again hold three values.
                Define.setTextViewDateValueTag(mDate, firstDate, lastDate);

            }else{
                // The bundle is not from the home screen for a CEO, so the default 90-day range
                // applies.
                firstDate = new int[]{start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
                lastDate = new int[]{end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)};
                Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
            }
        } else {
            firstDate = new int[]{start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
            lastDate = new int[]{end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)};
            Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
        }
    }

    /**
     * Sets a range from day 1 of the month three months back to the last day of the current month.
     * getActualMaximum gives 28 to 31, so a 30-day current month ends on day 30.
     */
    private void setThisMonth() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        start.add(Calendar.MONTH, -3);

        start.set(Calendar.DAY_OF_MONTH, 1);

        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));

        firstDate = new int[]{start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
        lastDate = new int[]{end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)};
        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    /**
     * Lists the SD110 codes from the local code table with the "All" row first. Picking "All"
     * stores a map whose cmCd is empty.
     */
    private void showStateCombo() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "SD110");
        ArrayList<HashMap<String, String>> ary = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        ary.add(0, getAllText());
        DialogSelectWhite dlg = new DialogSelectWhite(getContext(), "", null, null, ary) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                mSelectedState = code;
                mState.setText(Define.nullCheck(mSelectedState.get("cmCdNm")));
            }
        };
        dlg.showAsDropDown(mState);
    }

    /**
     * Uses group SD231 but writes the same mSelectedState as the state combo. Only the label it
     * updates differs.
     */
    private void showStatusCombo() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "SD231");
        ArrayList<HashMap<String, String>> ary = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        ary.add(0, getAllText());
        DialogSelectWhite dlg = new DialogSelectWhite(getContext(), "", null, null, ary) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                mSelectedState = code;
                statusBtn.setText(Define.nullCheck(mSelectedState.get("cmCdNm")));
            }
        };
        dlg.showAsDropDown(statusBtn);
    }
    /**
     * The pick is kept both in mSelectedPayment, which getList sends as payMthCd, and in the
     * button tag.
     */
    private void showPaymentChannel() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "FI081");
        ArrayList<HashMap<String, String>> ary = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        ary.add(0, getAllText());
        DialogSelectWhite dlg = new DialogSelectWhite(getContext(), "", null, null, ary) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                mSelectedPayment = code;
                paymentBtn.setText(Define.nullCheck(mSelectedPayment.get("cmCdNm")));
                paymentBtn.setTag(Define.nullCheck(mSelectedPayment.get("cmCd")));
            }
        };
        dlg.showAsDropDown(paymentBtn);
    }

    /**
     * Besides the group, it also filters rows on refCd1 = "Y", so only codes flagged that way are
     * offered.
     */
    private void showNewStateCombo() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "SD116");
        condition.put("refCd1", "Y");
        ArrayList<HashMap<String, String>> ary = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        ary.add(0, getAllText());
        DialogSelectWhite dlg = new DialogSelectWhite(getContext(), "", null, null, ary) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                mSelectedNewState = code;
                mNewState.setText(Define.nullCheck(mSelectedNewState.get("cmCdNm")));
            }
        };
        dlg.showAsDropDown(mNewState);
    }

    private void showTypeCombo() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "SD002");
        ArrayList<HashMap<String, String>> ary = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        ary.add(0, getAllText());
        DialogSelectWhite dlg = new DialogSelectWhite(getContext(), "", null, null, ary) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                mSelectedType = code;
                mType.setText(Define.nullCheck(mSelectedType.get("cmCdNm")));
            }
        };
        dlg.showAsDropDown(mType);
    }

    /**
     * Builds a new map on every call, so callers may keep the returned entry. An empty cmCd makes
     * "All" send no code.
     */
    private HashMap<String, String> getAllText() {
        HashMap<String, String> obj = new HashMap<>();
        obj.put("cmCd", "");
        obj.put("cmCdNm", "All");
        return obj;
    }

    /**
     * Returns the first code row matching the group and code. The row must exist, because get(0)
     * on an empty result throws.
     */
    private HashMap<String, String> getCommonCodeData(String grpCd, String data) {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", grpCd);
        condition.put("cmCd", data);
        return DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition).get(0);
    }

    /**
     * Toggles the filter panel from the top-bar search button, using the selected flag from before
     * the toggle. It also puts the date range back to its default each time.
     */
    @Override
    public void onSearch(View v) {
        setDefaultDateRange();
        boolean enabled = v.isSelected();
        v.setSelected(!enabled);
        mSearchLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the type and both state selections and restores the default dates. The labels go back
     * to "All", and the order number and payment choice are left as they are.
     */
    private void reset() {
        mSelectedType = null;
        mSelectedState = null;
        mSelectedNewState = null;

        setDefaultDateRange();

        mName.setText("");
        mState.setText("All");
        mType.setText("All");
        mNewState.setText("All");
        statusBtn.setText("All");

        // These calls run after the labels are set to "All", so Define.setTextFromTag can still
        // change what they finally show.
        Define.setTextFromTag(mState);
        Define.setTextFromTag(mType);
        Define.setTextFromTag(mNewState);
        Define.setTextFromTag(statusBtn);
        hmCb.setChecked(false);
    }

    /**
     * Sends the current filters to the order list API and shows the result. The search panel
     * closes as soon as the request is sent.
     */
    private void getList() {
        // The display strings are made before the request so the callback shows the range that was
        // searched. Each is formatted by the date_yyyyMMdd resource and reread as yyyyMMdd to give
        // dd/MM/yyyy.
        String date1 = DateUtil.dateReformat(getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1], firstDate[2]), "yyyyMMdd", "dd/MM/yyyy");
        String date2 = DateUtil.dateReformat(getString(R.string.date_yyyyMMdd, lastDate[0], lastDate[1], lastDate[2]), "yyyyMMdd", "dd/MM/yyyy");
        ConnectValue conn = new ConnectValue(getContext());
        // 필터 값을 보내어 결과를 얻음.
        Map<String, Object> condition = new HashMap<>();
        // The order number is sent as typed, and an empty field sends an empty string.
        condition.put("ordNo", orderNoEt.getText().toString());
        condition.put("searchFromDate", getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1], firstDate[2]));
        condition.put("searchToDate", getString(R.string.date_yyyyMMdd, lastDate[0], lastDate[1], lastDate[2]));
        // A null selection and the "All" entry both send an empty code.
        condition.put("ordStsCd", mSelectedState == null ? "" : mSelectedState.get("cmCd"));
        condition.put("payMthCd", mSelectedPayment == null ? "" : mSelectedPayment.get("cmCd"));

        // 조직번호 추가
        condition.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), "orgmbNo"));

        // The whole condition map is sent under the "cond" key, as gotoDetail also does.
        conn.addConnectMapAll("cond", condition);

        // The loading indicator is removed in the callback on both success and failure.
        Define.addLoading(getContext(), null);
        new ApiSD(getContext()).restOrdList(conn, new ConnectPost(getContext()) {
            @Override
            public void completeSync(@Nullable String host, @Nullable StringBuffer result) {
                // validResultData gives null on a bad response. The old rows, labels and total
                // then stay as they were.
                JSONObject obj = Define.validResultData(Fragment_MO_SD_ORD_LIST.this.getContext(), host, result);
                if (obj != null) {
                    JSONArray ary = obj.optJSONArray("list");
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(ary));
                    mAdapter.notifyDataSetChanged();

                    // The range labels and total are updated only after a valid response, so they
                    // describe the rows on screen.
                    orderStartDateTv.setText(date1);
                    orderEndDateTv.setText(date2);

                    totalLl.setVisibility(View.VISIBLE);
                    // The total is the number of rows returned, formatted by getCommaString.
                    totalTv.setText(String.valueOf(Define.getCommaString(mList.size())));
                }
                Define.removeLoading();
            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        // Runs right after the request is queued, before any response arrives.
        mSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches one order's detail and shows it in a dialog. A row index of -1 means no list row
     * exists for this order.
     */
    private void gotoDetail(int i, String ordNo) {

        selectPosition = i;

        ConnectValue conn = new ConnectValue(getContext());
        Map<String, Object> condition = new HashMap<>();
        condition.put("ordNo", ordNo);

        conn.addConnectMapAll("cond", condition);
        Define.addLoading(getContext(), null);
        // Unlike getList, the loading indicator is removed before the response is checked.
        new ApiSD(getContext()).restOrdDtls(conn, new ConnectPost(getContext()) {
            @Override
            public void completeSync(@Nullable String host, @Nullable StringBuffer result) {
                Define.removeLoading();
                JSONObject obj = Define.validResultData(Fragment_MO_SD_ORD_LIST.this.getContext(), host, result);
                if (obj != null) {
                    Dialog_MO_SD_ORD_DTLS f = new Dialog_MO_SD_ORD_DTLS();
                    Bundle b = new Bundle();
                    b.putString("json", obj.toString());
                    // A real row sends its row map as listItem. The -1 case sends only the
                    // eMandate flag.
                    if(selectPosition != -1){
                        b.putSerializable("listItem", mList.get(selectPosition));
                    } else {
                        b.putBoolean("eMandate", true);
                    }
                    f.setArguments(b);
                    f.setOnPaymentSuccessListener(Fragment_MO_SD_ORD_LIST.this);
                    f.setOnSavetSuccessListener(Fragment_MO_SD_ORD_LIST.this);
                    // commitAllowingStateLoss lets the dialog be added even if the response
                    // arrives after the fragment's state was saved, where a plain commit would
                    // throw.
                    getChildFragmentManager().beginTransaction().add(f, "Dialog_MO_SD_ORD_DTLS").commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Reloads the list with the same filters, so the paid order's new state is shown.
     */
    @Override
    public void onPaymentSuccess() {
        getList();
    }

    /**
     * Drops the state selection so the refreshed list is not filtered by it. The status label is
     * left unchanged, and the click still goes through the "Select" check.
     */
    @Override
    public void onSaveSuccess() {
        mSelectedState = null;
        mState.setText("All");
        search.callOnClick();
    }
}
