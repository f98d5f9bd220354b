/*
 * Loads one month's on-site collection targets for the employee number kept in preferences,
 * filters them by overdue aging, RS type and customer text, and posts checked rows as a request. A
 * search posts the month, RS type and an optional contract, customer or phone key to the server.
 * It stores the returned rows in mArrayList, then narrows them locally in setOverDueSelect into
 * the multi-check UITableView and recomputes the totals and rates. The checkbox listener,
 * filterAging and isOverDueAllCheck keep the RS boxes exclusive and the "all" aging box in step
 * with the four aging boxes. The payment-link button validates the checked rows, asks for
 * confirmation and posts them; tapping a row opens a detail dialog.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.fi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONObject;

/**
 * Serves as click handler for its own buttons, as the top bar's search callback and as the payment
 * listener handed to every detail dialog it opens.
 */
public class Fragment_MO_SV_ONSITE_COLLECTION_LIST extends FragmentBase implements View.OnClickListener, OnSearchClickListener, OnPaymentSuccessListener {

    /**
     * mSearchLayout is the filter panel; each completed search hides it and clears the top bar's
     * selected state, while onSearch toggles it open and shut.
     */
    View mSearch, mReset, mSearchLayout;
    UITableView uiTableView;
    SvAccAdapter mAdapter;
    /**
     * Raw server rows from the last successful search. mAdapter holds this same list object, so
     * the code always clears and refills it in place and never reassigns it; otherwise
     * notifyDataSetChanged would show stale rows.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Free-text search box whose meaning depends on the tag of bt_cus_search_type: custNm and
     * mobNo are matched locally, while cntrNo, custNo and mobNo are also sent to the server.
     */
    EditText custDetail;
    /**
     * These three fields only feed sendSelectUnityRcivTgtList and are cleared by reset;
     * contractNo's IME search action also triggers a search.
     */
    TextView name, mobile, contractNo;
    TextView tvTotalTargetAmount, tvTotalCollectedAmount, tvRcRate, tvTotalTargetAccount, tvOpeningAgingAcc, tvClosingAgingAcc, tvRetentionRate,
    tvTotalTargetAccountSp, tvSysPaymodeAcc, tvSysPaymodeRateAcc;
    Button btnPaymentLink, btnMonthSelect;
    Button bt_cus_search_type, btnRc, btnRetention, btnSysPaymode;
    CheckBox cbOverdueAll, cbNonRsFilter, cbRsFilter, cbAllRsFilter;

    /**
     * The four aging boxes; the texts of the checked ones are joined and matched against each
     * row's closingAging value.
     */
    CheckBox[] cbOverdue = new CheckBox[4];
    /**
     * Index order follows filterRS: 0 is RS, 1 is Non-RS, 2 is All. setOverDueSelect maps the
     * checked index to RS type strings by this position.
     */
    CheckBox[] cbRs = new CheckBox[3];

    /**
     * rsYn and itemMngOrgz are sent as search conditions and are set both by the checkbox listener
     * and again from the checkbox states when a search is sent.
     */
    private String filterMonth = "";
    private String rsYn = "RS";
    private String itemMngOrgz = "SKNM";
    LinearLayout llRc, llRetention, llSysPaymode;

    /**
     * The loop in initView reads only as many ids as cbOverdue has slots, so only the first four
     * ids here are looked up.
     */
    int[] overdueRes = {R.id.cb_overdue_0, R.id.cb_overdue_1, R.id.cb_overdue_2, R.id.cb_overdue_3, R.id.cb_overdue_4};
    int[] filterRS = {R.id.cb_Rs, R.id.cb_Non_Rs, R.id.cb_All_Rs};

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sv_onsite_collection_list;
    }


    /**
     * Set by isOverDueAllCheck(false) when unchecking a single aging box forces the "all" box off.
     * The next isOverDueAllCheck(true) then skips clearing the remaining boxes and resets the
     * flag.
     */
    boolean isAllChange = false;

    /**
     * Captured once when the fragment object is created. Reset returns to this month, not to the
     * clock's month at the moment of reset.
     */
    Calendar today = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
     */
    int selectMonth = Integer.valueOf(today.get(Calendar.MONTH))+1;
    int selectYear = Integer.valueOf(today.get(Calendar.YEAR));

    /**
     * selectMonthYear is the year followed by the two-digit month, sent as filterMonth;
     * selectMonthYearDisplay is the month, a slash and the year, shown on btnMonthSelect.
     */
    String selectMonthYear = "";
    String selectMonthYearDisplay="";
    @Override
    public void initView(View view) {

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setLiveChat(View.GONE);

        // Pads single-digit months: month 7 becomes "07", so selectMonthYear is the four-digit
        // year followed by 07 and the display text is 07/ followed by the year.
        String selectMonthText = selectMonth < 10 ?  String.format("%02d",selectMonth) : String.valueOf(selectMonth);
        selectMonthYear = ""+selectYear + selectMonthText;
        selectMonthText = selectMonth < 10 ?  String.format("%02d",selectMonth) : String.valueOf(selectMonth);
        selectMonthYearDisplay = ""+selectMonthText+"/"+selectYear;

        mSearchLayout = view.findViewById(R.id.searchLayout);
        mSearch = view.findViewById(R.id.search);
        mReset = view.findViewById(R.id.reset);

        bt_cus_search_type = view.findViewById(R.id.bt_cus_search_type);
        bt_cus_search_type.setOnClickListener(this);
        bt_cus_search_type.setTag("custNm");
        bt_cus_search_type.setText("Customer Name");


        custDetail = view.findViewById(R.id.custDetail);
        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        contractNo = view.findViewById(R.id.contractNo);
        // The search key on the contract field's keyboard runs the same search as the search view;
        // returning true consumes the action.
        contractNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });

        tvTotalTargetAmount = view.findViewById(R.id.tv_total_target_amount);
        tvTotalCollectedAmount = view.findViewById(R.id.tv_total_rc_amount);
        tvRcRate = view.findViewById(R.id.tv_collection_rate);
        tvTotalTargetAccount = view.findViewById(R.id.tv_total_target_account);
        tvOpeningAgingAcc = view.findViewById(R.id.tv_opening_aging_acc);
        tvClosingAgingAcc = view.findViewById(R.id.tv_closing_aging_acc);
        tvRetentionRate = view.findViewById(R.id.tv_retention_rate);
        tvTotalTargetAccountSp = view.findViewById(R.id.tv_total_target_amount_sp);
        tvSysPaymodeAcc = view.findViewById(R.id.tv_sys_paymode_acc);
        tvSysPaymodeRateAcc = view.findViewById(R.id.tv_sys_paymode_rate_acc);
        btnPaymentLink = view.findViewById(R.id.btn_payment_link);

        cbOverdueAll = view.findViewById(R.id.cb_overdue_all);
        cbOverdueAll.setOnCheckedChangeListener(onCheckedChangeListener);

        cbNonRsFilter = view.findViewById(R.id.cb_Non_Rs);
        cbNonRsFilter.setOnCheckedChangeListener(onCheckedChangeListener);

        cbRsFilter = view.findViewById(R.id.cb_Rs);
        cbRsFilter.setOnCheckedChangeListener(onCheckedChangeListener);

        cbAllRsFilter = view.findViewById(R.id.cb_All_Rs);
        cbAllRsFilter.setOnCheckedChangeListener(onCheckedChangeListener);

        btnMonthSelect = view.findViewById(R.id.monthSelect);

        // Shows the same two-digit month and year format that selectMonthYearDisplay uses.
        if(selectMonth < 10)
        {
            btnMonthSelect.setText("0"+selectMonth+"/"+selectYear);
        }
        else {
            btnMonthSelect.setText(selectMonth+"/"+selectYear);
        }
        // The listener has to be attached before cbOverdueAll is checked below, because checking
        // it cascades into these boxes.
        for(int i = 0; i < cbOverdue.length; i++){
            cbOverdue[i] = view.findViewById(overdueRes[i]);
            cbOverdue[i].setOnCheckedChangeListener(onCheckedChangeListener);
        }

        // No listener is set here; these are the same views already wired as cbRsFilter,
        // cbNonRsFilter and cbAllRsFilter.
        for(int i = 0; i < cbRs.length; i++){
            cbRs[i] = view.findViewById(filterRS[i]);
        }

        // Assuming the boxes start unchecked, this fires isOverDueAllCheck(true), which checks the
        // four aging boxes. During that cascade the "all" box drops off after the first box and
        // comes back on after the fourth, ending with all five checked.
        cbOverdueAll.setChecked(true);

        btnPaymentLink.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mReset.setOnClickListener(this);
        btnMonthSelect.setOnClickListener(this);

        llRc = view.findViewById(R.id.ll_rc);
        llRetention = view.findViewById(R.id.ll_retention);
        llSysPaymode = view.findViewById(R.id.ll_sys_paymode);

        btnRc = view.findViewById(R.id.btn_rc);
        btnRetention = view.findViewById(R.id.btn_retention);
        btnSysPaymode = view.findViewById(R.id.btn_sys_paymode);

        btnRc.setOnClickListener(this);
        btnRetention.setOnClickListener(this);
        btnSysPaymode.setOnClickListener(this);

        // The list shows emptyView when it has no rows; it is bound to mArrayList through
        // mAdapter.
        EmptyRecyclerView mListView = (EmptyRecyclerView) view.findViewById(R.id.list);
        mListView.setEmptyView(view.findViewById(R.id.emptyView));
        mListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new SvAccAdapter(getContext(), mArrayList);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Opens the detail dialog for the tapped row of mArrayList and registers this fragment for
        // its payment callback; the double-click check drops rapid repeat taps.
        ItemClickSupport.addTo(mListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int pos, long id) {
                if (checkDoubleClick())
                    return;

                Dialog_MO_FI_PAY_TGT_DTLS dialog_receive_order_select_dtls = new Dialog_MO_FI_PAY_TGT_DTLS(getActivity(), mArrayList.get(pos));
                dialog_receive_order_select_dtls.setOnPaymentSuccessListener(Fragment_MO_SV_ONSITE_COLLECTION_LIST.this);
                dialog_receive_order_select_dtls.show();
            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // buildGridList must configure the table before any search calls setTableDatas on it.
        uiTableView = view.findViewById(R.id.uiTableView);
        buildGridList();

        Define.getAllTagInView(view);
    }

    /**
     * Opens a month and year picker. The pickers start at the clock's current month and year, not
     * at the month already selected. OK only updates selectMonthYear, its display text and the
     * button; it does not run a search.
     */
    public void calendarMonthYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        View view = getLayoutInflater().inflate(R.layout.month_year_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.monthPicker);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(currentMonth + 1);
        monthPicker.setDisplayedValues(new String[]{
                "January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"
        });

        NumberPicker yearPicker = view.findViewById(R.id.yearPicker);
        // Years range from 1990 to fifty years past the current year.
        yearPicker.setMinValue(1990);
        yearPicker.setMaxValue(currentYear + 50);
        yearPicker.setValue(currentYear);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Select Month and Year")
                .setView(view)
                .setPositiveButton("OK", (dialog1, which) -> {
                    // NumberPicker values are 1 to 12 here, so no +1 adjustment is needed. For
                    // example, picking month 3 gives "03", so selectMonthYear becomes the year
                    // followed by 03 and the display becomes 03/ plus the year.
                    int selectedMonth = monthPicker.getValue();
                    int selectedYear = yearPicker.getValue();
                    String monthFix = "";
                    String selectedMonthText = "";
                    selectedMonthText = selectedMonth < 10 ? "0"+ selectedMonth : String.valueOf(selectedMonth);
                    monthFix = ""+selectedMonthText;

                    selectedMonthText = String.valueOf(selectedYear);
                    String yearFix = ""+selectedMonthText;


                    String monthYearFix =""+selectedYear + monthFix;
                    selectMonthYear = ""+monthYearFix;
                    selectMonthYearDisplay = ""+monthFix+"/"+yearFix;
                    btnMonthSelect.setText(selectMonthYearDisplay);
                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                    dialog12.dismiss();
                })
                .create();

        // The title view and buttons are styled after show(), since they are looked up on the
        // shown dialog; the null checks skip styling when a view is not found.
        dialog.show();

        TextView title = dialog.findViewById(android.R.id.title);
        if (title != null) {
            title.setTextColor(Color.parseColor("#E53935")); // Red
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        if (positiveButton != null) {
            positiveButton.setTextColor(Color.WHITE);
            positiveButton.setBackgroundColor(Color.parseColor("#E53935"));
            positiveButton.setAllCaps(false);
            positiveButton.setPadding(30, 15, 30, 15);
        }

        if (negativeButton != null) {
            negativeButton.setTextColor(Color.WHITE);
            negativeButton.setBackgroundColor(Color.parseColor("#B0BEC5")); // Light Gray
            negativeButton.setAllCaps(false);
            negativeButton.setPadding(30, 15, 30, 15);
        }
    }

    @Override
    public void initViewData() {
        // The first load goes through onClick, so it takes the same path as a user tap, including
        // the double-click guard.
        mSearch.callOnClick();
    }

    @Override
    public void onClick(View v) {
        // Drops a click that arrives too soon after a previous one, as decided by the base class.
        if (checkDoubleClick())
            return;

        if (v == mReset) {

            // Reset clears the inputs, restores the default Customer Name search type and the
            // month captured in today, and re-checks all aging boxes. It leaves the RS boxes as
            // they are and does not run a search.
            name.setText("");
            mobile.setText("");
            contractNo.setText("");
            custDetail.setText("");
            bt_cus_search_type.setTag("custNm");
            bt_cus_search_type.setText("Customer Name");

            selectMonth = Integer.valueOf(today.get(Calendar.MONTH))+1;
            selectYear = Integer.valueOf(today.get(Calendar.YEAR));

            String selectMonthText = selectMonth < 10 ?  String.format("%02d",selectMonth) : String.valueOf(selectMonth);
            selectMonthYear = ""+selectYear + selectMonthText;
            selectMonthText = selectMonth < 10 ?  String.format("%02d",selectMonth) : String.valueOf(selectMonth);
            selectMonthYearDisplay = ""+selectMonthText+"/"+selectYear;

            btnMonthSelect.setText(selectMonthYearDisplay);
            // Fires the listener only if the box was unchecked; it then checks all four aging
            // boxes through isOverDueAllCheck(true).
            cbOverdueAll.setChecked(true);
        } 
        else if (v == mSearch) {
            // setOverDueSelect first re-filters the rows already held, then the request runs, and
            // its callback calls setOverDueSelect again on the fresh rows.
            setOverDueSelect();
            sendSelectMECollectTgtList();
        }
        else if (v == btnPaymentLink) {
            // Needs at least one checked table row before the confirmation popup.
            if (isValidation())
                confimationPopup();
        }
        else if (v== btnRc){
            // Each tab button resets all three backgrounds, tints the chosen one red with white
            // text and the others white with black text, and shows only the matching summary
            // panel.
            btnRc.setBackgroundResource(R.drawable.btn_new_order);
            btnRetention.setBackgroundResource(R.drawable.btn_new_order);
            btnSysPaymode.setBackgroundResource(R.drawable.btn_new_order);
            btnRc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_red)));
            btnRetention.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnSysPaymode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnRc.setTextColor(getResources().getColor(R.color.white));
            btnRetention.setTextColor(getResources().getColor(R.color.black));
            btnSysPaymode.setTextColor(getResources().getColor(R.color.black));
            llRc.setVisibility(View.VISIBLE);
            llRetention.setVisibility(View.GONE);
            llSysPaymode.setVisibility(View.GONE);

        }
        else if (v== btnRetention){
            btnRc.setBackgroundResource(R.drawable.btn_new_order);
            btnRetention.setBackgroundResource(R.drawable.btn_new_order);
            btnSysPaymode.setBackgroundResource(R.drawable.btn_new_order);
            btnRc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnRetention.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_red)));
            btnSysPaymode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnRc.setTextColor(getResources().getColor(R.color.black));
            btnRetention.setTextColor(getResources().getColor(R.color.white));
            btnSysPaymode.setTextColor(getResources().getColor(R.color.black));
            llRc.setVisibility(View.GONE);
            llRetention.setVisibility(View.VISIBLE);
            llSysPaymode.setVisibility(View.GONE);
        }
        else if (v== btnSysPaymode){
            btnRc.setBackgroundResource(R.drawable.btn_new_order);
            btnRetention.setBackgroundResource(R.drawable.btn_new_order);
            btnSysPaymode.setBackgroundResource(R.drawable.btn_new_order);
            btnRc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnRetention.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            btnSysPaymode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_red)));
            btnRc.setTextColor(getResources().getColor(R.color.black));
            btnRetention.setTextColor(getResources().getColor(R.color.black));
            btnSysPaymode.setTextColor(getResources().getColor(R.color.white));
            llRc.setVisibility(View.GONE);
            llRetention.setVisibility(View.GONE);
            llSysPaymode.setVisibility(View.VISIBLE);

        }
        else if(v == btnMonthSelect){
            // The keyboard is hidden first so it does not cover the picker dialog or dropdown.
            DisplayUtil.hideKeyboard(v, context);
            calendarMonthYear();
        }else if(v == bt_cus_search_type){
            DisplayUtil.hideKeyboard(v, context);
            Button btn = (Button)v;
            showCusTypePopup(btn);
        }

    }

    /**
     * Offers four search types. The chosen code goes into the button's tag, which setOverDueSelect
     * and sendSelectMECollectTgtList read to decide how custDetail is used.
     */
    private void showCusTypePopup(Button btn) {
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();

        HashMap<String, String> ite0 = new HashMap<>();
        ite0.put("cmCd", "custNm");
        ite0.put("cmCdNm", "Customer Name");

        HashMap<String, String> ite1 = new HashMap<>();
        ite1.put("cmCd", "custNo");
        ite1.put("cmCdNm", "Customer No");

        HashMap<String, String> ite2 = new HashMap<>();
        ite2.put("cmCd", "cntrNo");
        ite2.put("cmCdNm", "Contract No");

        HashMap<String, String> ite3 = new HashMap<>();
        ite3.put("cmCd", "mobNo");
        ite3.put("cmCdNm", "Phone No");

        arr.add(ite0);
        arr.add(ite1);
        arr.add(ite2);
        arr.add(ite3);

        // Selecting an entry copies its display name to the button text and its code to the tag;
        // the two must stay paired.
        new DialogSelectWhite(context, null, null," ", arr) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                btn.setText(codeData.get("cmCdNm"));
                btn.setTag(codeData.get("cmCd"));

            }
        }.showAsDropDown(btn);
    }

    /**
     * Filters mArrayList locally in three steps: by checked aging labels, by RS type with
     * itemMngOrgz "SKNM", then by the customer name or phone text. It feeds the table, recomputes
     * count, target, collected and rate, sets which tab buttons show, and closes the filter panel.
     */
    private void setOverDueSelect() {
        ArrayList<HashMap<String, String>> arrayListOverdue = new ArrayList<>();
        ArrayList<HashMap<String, String>> arrayListRS = new ArrayList<>();
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        ArrayList<String> rsStr = new ArrayList<>();

        Float totalTarget = 0.00f, totalCollected = 0.00f, totalRate = 0.00f;
        String overDueSelect = "";
        // Joins the checked aging labels with commas; for example, checking the first and third
        // boxes gives their two texts separated by one comma.
        for (int i = 0; i < cbOverdue.length; i++){
            if(cbOverdue[i].isChecked()){
                if (!TextUtils.isEmpty(overDueSelect))
                    overDueSelect += ",";
                overDueSelect += cbOverdue[i].getText().toString();
            }
        }

        // Turns the checked RS box into type strings: RS gives ["RS"], Non-RS gives ["Non-RS"],
        // and All gives both.
        for (int i = 0; i < cbRs.length; i++){
            if(cbRs[i].isChecked()){
                if(i == 0){
                    rsStr.add("RS");
                }else if(i == 1){
                    rsStr.add("Non-RS");
                }else {
                    rsStr.add("RS");
                    rsStr.add("Non-RS");
                }
            }
        }

        // Matching is a substring test: a row is kept when its closingAging text appears anywhere
        // in the joined labels.
        for (HashMap<String, String> info : mArrayList) {
            if (overDueSelect.contains(Define.nullCheck(info.get("closingAging")))) {
                arrayListOverdue.add(info);
            }
        }
        // A row is kept when its rsYn is a prefix of an entry. With ["RS","Non-RS"], a row with
        // rsYn "RS" matches only the first entry and a row with "Non-RS" only the second, so each
        // is added once.
        for(int i = 0; i < arrayListOverdue.size(); i++){
            for(int j = 0; j < rsStr.size(); j++){
                if(Define.nullCheck(arrayListOverdue.get(i).get("itemMngOrgz")).equals("SKNM") && rsStr.get(j).startsWith(Define.nullCheck(arrayListOverdue.get(i).get("rsYn")) ) ){
                    arrayListRS.add(arrayListOverdue.get(i));
                }
            }
        }

        arrayList.clear();

        // Name and phone matches are case-insensitive substring tests; an empty search text
        // matches every row, because contains("") is true. Other search types keep every
        // RS-filtered row here.
        if (bt_cus_search_type.getTag().equals("custNm") && !custDetail.getText().equals("")) {
            for(HashMap<String, String> info : arrayListRS){
                if (info.get("custNm").toUpperCase().contains(custDetail.getText().toString().toUpperCase())) {
                    if(info.get("itemMngOrgz").equals("SKNM")){
                        arrayList.add(info);
                    }
                }
            }
        } else if (bt_cus_search_type.getTag().equals("mobNo") && !custDetail.getText().equals("")) {
            for(HashMap<String, String> info : arrayListRS){
                if (info.get("mobNo").toUpperCase().contains(custDetail.getText().toString().toUpperCase()) ) {
                    if(info.get("itemMngOrgz").equals("SKNM")){
                        arrayList.add(info);
                    }
                }
            }
        }
        else {
            for(HashMap<String, String> info : arrayListRS){
                if (info.get("itemMngOrgz").equals("SKNM")) {
                    arrayList.add(info);
                }
            }
        }

        // Amounts arrive as strings and are summed as floats; a missing or non-numeric dmdAmt or
        // rcivAmt makes parseFloat throw.
        for (HashMap<String,String> item : arrayList){
            totalTarget += Float.parseFloat(item.get("dmdAmt"));
            totalCollected += Float.parseFloat(item.get("rcivAmt"));
        }

        String tgtAccount = String.valueOf(arrayList.size());
        uiTableView.setTableDatas(arrayList);

        tvTotalTargetAccount.setText(tgtAccount);
        tvTotalTargetAmount.setText(String.format("%,.2f", totalTarget));
        tvTotalCollectedAmount.setText(String.format("%,.2f", totalCollected));
        // Truncates the rate, not rounds it: collected 333.33 over target 1000 gives 33.333,
        // floor(3333.3) is 3333, shown as 33.33%. With no rows both sums are 0, the float division
        // gives NaN and the label shows NaN%. Unlike the search callback, these labels have no
        // currency prefix.
        totalRate = (( totalCollected  / totalTarget  ) * 100);
        double totalRateToRound =  Math.floor(totalRate * 100) / 100;
        tvRcRate.setText(String.format("%.2f%%", totalRateToRound));

        // Non-RS hides both extra tabs, RS shows only Retention, and any other case (All) shows
        // only System Paymode.
        if(cbNonRsFilter.isChecked()){
            btnRetention.setVisibility(View.GONE);
            btnSysPaymode.setVisibility(View.GONE);
        }else if(cbRsFilter.isChecked()){
            btnRetention.setVisibility(View.VISIBLE);
            btnSysPaymode.setVisibility(View.GONE);
        }else {
            btnRetention.setVisibility(View.GONE);
            btnSysPaymode.setVisibility(View.VISIBLE);
        }

        mSearchLayout.setVisibility(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
    }

    /**
     * The message comes from the text code AL0045; returning false stops the payment-link flow.
     */
    private boolean isValidation() {

        if (uiTableView.getTableSelectDatas().size() <= 0) {
            new DialogMessage(context).simpleAlert(Define.getTextFromCode(context, "AL0045"));
            return false;
        }

        return true;
    }

    /**
     * Toggles the top bar search button and shows the filter panel when the button was not
     * selected before the tap.
     */
    @Override
    public void onSearch(View view) {
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        mSearchLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the search conditions from the current filters and posts them. On a valid reply it
     * replaces mArrayList, fills the table, computes totals, retention and system paymode rates,
     * then re-filters through setOverDueSelect and switches to the RC tab.
     */
    private void sendSelectMECollectTgtList() {
        // These checks are independent, so if more than one RS box were checked, the later one
        // wins: All over Non-RS over RS.
        if (cbRsFilter.isChecked()) {
            rsYn = "RS";
            filterMonth = "";
            itemMngOrgz = "SKNM";
            btnRetention.setVisibility(View.VISIBLE);
            btnSysPaymode.setVisibility(View.GONE);
        }
        if (cbNonRsFilter.isChecked()) {
            rsYn = "Non-RS";
            filterMonth = "";
            itemMngOrgz = "SKNM";
            btnRetention.setVisibility(View.GONE);
            btnSysPaymode.setVisibility(View.GONE);
        }
        if (cbAllRsFilter.isChecked()) {
            rsYn = "All";
            filterMonth = "";
            itemMngOrgz = "SKNM";
            btnRetention.setVisibility(View.GONE);
            btnSysPaymode.setVisibility(View.VISIBLE);
        }

        // Joined with " , " here, unlike setOverDueSelect; the substring match below works the
        // same either way.
        String overDueSelect = "";
        for (int i = 0; i < cbOverdue.length; i++){
            if(cbOverdue[i].isChecked()){
                if(!TextUtils.isEmpty(overDueSelect)){
                    overDueSelect += " , ";
                }
                overDueSelect += cbOverdue[i].getText().toString();
            }
        }
        // Copied into a final local so the network callback can capture it.
        String finalOverdue = overDueSelect;

        ArrayList<HashMap<String, String>> finalList = new ArrayList<>();

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        // The chosen month is sent as filterMonth and also saved in preferences under
        // "selectMonthYear".
        if(!selectMonthYear.equals("")) {
            cond.put("filterMonth", selectMonthYear);
            SimplePreferences.setPreferences(getActivity(),"selectMonthYear",Define.nullCheck(selectMonthYear));
        }else {
            System.out.println("selectMonth: "+selectMonth);
        }
        // Only contract number, customer number and phone number go to the server; a Customer Name
        // search sends no key here and is applied locally in setOverDueSelect.
        if(!custDetail.getText().toString().equals("")){
            if(bt_cus_search_type.getTag().equals("cntrNo")){
                cond.put("cntrNo", custDetail.getText().toString());
            }else if(bt_cus_search_type.getTag().equals("custNo")){
                cond.put("custNo", custDetail.getText().toString());
            }else if(bt_cus_search_type.getTag().equals("mobNo")){
                cond.put("mobNo", custDetail.getText().toString());
            }
        }
        cond.put("rsYn", rsYn);
        cond.put("itemMngOrgz", itemMngOrgz);
        connectValue.addConnectMapAll("cond", cond);
        // The loading indicator is removed in the callback whether or not the reply is valid.
        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectMECollectTgtList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String type, StringBuffer result) {
                // When this yields null, the code skips the whole block, so mArrayList, the table
                // and the labels keep their previous contents.
                JSONObject jsonObject = Define.validResultData(getContext(), type, result);
                if (null != jsonObject) {
                    mArrayList.clear();
                    finalList.clear();
                    mArrayList.addAll(Define.jsonArrayToArrayList(jsonObject.optJSONArray("list")));
                    mAdapter.notifyDataSetChanged();
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase) getActivity()).setTopBarSearchelected(false);

                    // Aging filtering happens only when the "all" box is off; otherwise every
                    // returned row goes to the table.
                    if(!cbOverdueAll.isChecked()){
                        ArrayList<HashMap<String, String>> finalOverDueList = new ArrayList<>();
                        for (HashMap<String, String> info : mArrayList) {
                            if (finalOverdue.contains(Define.nullCheck(info.get("closingAging")))) {
                                finalOverDueList.add(info);
                            }
                        }
                        finalList.addAll(finalOverDueList);
                        uiTableView.setTableDatas(finalOverDueList);
                    }else {
                        finalList.addAll(mArrayList);
                        uiTableView.setTableDatas(mArrayList);
                    }

                    String tgtAccount = String.valueOf(finalList.size());
                    Float totalTarget = 0.00f, totalCollected = 0.00f, totalRate = 0.00f;

                    // Same float sums and truncated rate as setOverDueSelect, but these labels
                    // carry an "RM " prefix. The call to setOverDueSelect below overwrites them
                    // whenever a month is set.
                    for (HashMap<String, String> info : finalList){
                        totalTarget += Float.parseFloat(info.get("dmdAmt"));
                        totalCollected += Float.parseFloat(info.get("rcivAmt"));
                    }

                    tvTotalTargetAccount.setText(tgtAccount);
                    tvTotalTargetAmount.setText("RM " + String.format("%,.2f", totalTarget));
                    tvTotalCollectedAmount.setText("RM " + String.format("%,.2f", totalCollected));
                    totalRate = totalCollected / totalTarget * 100;
                    double totalRateToRound =  Math.floor(totalRate * 100) / 100;
                    tvRcRate.setText(String.format("%.2f%%", totalRateToRound));

                    tvTotalTargetAccountSp.setText(tgtAccount);
                    // Closing-aging and system paymode counts are read from the first row of the
                    // unfiltered list and divided by the count of shown rows.
                    if (mArrayList.size() > 0) {
                        HashMap<String, String> map = mArrayList.get(0);
                        Log.d("print", "completeSync: " + map);
                        tvOpeningAgingAcc.setText(tgtAccount);
                        tvClosingAgingAcc.setText(map.get("totClosing4"));
                        // For example, totClosing4 "12" with 40 shown rows gives 12/40*100 = 30,
                        // displayed as 30.00%.
                        double tvRetentionRateRounded = Math.floor(Float.valueOf(Float.valueOf(map.get("totClosing4")) / Float.valueOf(tgtAccount) *100) *100) / 100;
                        tvRetentionRate.setText(String.format("%.2f%%", tvRetentionRateRounded));
                        double tvSysPaymodeRounded = Math.floor(Float.valueOf(Float.valueOf(map.get("sysPayMode")) / Float.valueOf(tgtAccount) *100) *100) / 100;
                        tvSysPaymodeAcc.setText(map.get("sysPayMode"));
                        tvSysPaymodeRateAcc.setText(String.format("%.2f%%", tvSysPaymodeRounded ));

                    }

                    // selectMonthYear is filled in initView and by the picker, so this re-filter
                    // normally runs.
                    if(!selectMonthYear.equals("")) {
                        setOverDueSelect();
                    }
                }
                Define.removeLoading();
                // Always switches back to the RC tab after a reply, valid or not.
                btnRc.performClick();
            }
        });
    }

    /**
     * Posts customer name, mobile and contract text to a receive-target query and replaces
     * mArrayList for the recycler list only; it does not touch the table or the totals.
     */
    private void sendSelectUnityRcivTgtList() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        cond.put("custNm", name.getText().toString());
        cond.put("mobNo", mobile.getText().toString());
        cond.put("cntrNo", contractNo.getText().toString());
        connectValue.addConnectMapAll("cond", cond);
        Define.addLoading(getContext(), null);
        new ApiFI(getContext()).getReceiveTargetList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String type, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(getContext(), type, result);
                if (null != jsonObject) {
                    mArrayList.clear();
                    mArrayList.addAll(Define.jsonArrayToArrayList(jsonObject.optJSONArray("list")));
                    mAdapter.notifyDataSetChanged();
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase) getActivity()).setTopBarSearchelected(false);
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * Defines the table's fifteen columns. Types, gravities, widths, data keys and headers are
     * matched by index, so a column must be added or removed in all five arrays together.
     */
    private void buildGridList() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT
        };


        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT,

                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
        };

        //테이블 row 의 각 column 폭 정의
        Integer[] columnWidths = new Integer[]{
                130, 300, 150, 120, 120, 120, 150, 150, 120, 150, 150, 150, 150, 150, 600
        };

        // Each key names the row map entry shown in the column with the same index as headerTitle.
        String[] strKeys = new String[]{
                "cntrNo","custNm", "dmdTme", "rsYn", "dmdAmt", "openingAging","closingAging", "rcivAmt", "npyAmt",
                "prevSetlMthNm", "fsetlMthNm", "paymentMode", "trfSts", "rcInvst", "procError"
        };

        String[] headerTitle = new String[]{
                "Contract No","Customer Name", "Billing Sequence", "RS Type", "Target Amount", "Opening Outstanding Aging","Closing Outstanding Aging", "Collected Amount",
                "Outstanding Balance", "Previous Payment Type", "Current Payment Type", "Payment Mode", "Status",
                "RC Investigate", "Deduction Failed Reason"
        };


        // The settings must be applied before makeMultiCheckTableView builds the table from them.
        uiTableView.setOnlyCheckBox(true);

        uiTableView.setColumnNumbering(true);
        uiTableView.setAllCheckEnable(true);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnWidths);
        uiTableView.setColumnDataKeys(strKeys);
        uiTableView.setHeaderTitles(headerTitle);
        uiTableView.makeMultiCheckTableView();

        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        // A row tap opens the detail dialog for the row as the table currently holds it, taken
        // from getTableHandlingDatas by the row index.
        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView tableView, int rowIndex, ArrayList<HashMap<String, String>> uiTableViewInfo) {

                if (checkDoubleClick())
                    return;

                Dialog_MO_FI_PAY_TGT_DTLS dialog_receive_order_select_dtls = new Dialog_MO_FI_PAY_TGT_DTLS(getActivity(), tableView.getTableHandlingDatas().get(rowIndex));
                dialog_receive_order_select_dtls.setOnPaymentSuccessListener(Fragment_MO_SV_ONSITE_COLLECTION_LIST.this);
                dialog_receive_order_select_dtls.show();
            }
        });
    }

    /**
     * Dispatches by view id: the "all" aging box and the three RS boxes have their own branches,
     * and any other id is one of the four aging boxes.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getId() == R.id.cb_overdue_all){
                isOverDueAllCheck(true);
            }
            else if (buttonView.getId() == R.id.cb_Non_Rs){
                rsYn = "Non-RS";
                itemMngOrgz = "SKNM";
                filterAging("NRS");
            }
            else if (buttonView.getId() == R.id.cb_Rs){
                rsYn = "RS";
                itemMngOrgz = "SKNM";
                filterAging("RS");
            }
            else if (buttonView.getId() == R.id.cb_All_Rs){
                rsYn = "All";
                itemMngOrgz = "SKNM";
                filterAging("ALLRS");
            }
            else {
                isOverDueAllCheck(false);
            }
        }
    };

    /**
     * The parameter shadows the rsYn field and takes the codes "RS", "NRS" or "ALLRS". The method
     * keeps at most one RS box on, never lets all three go off, and re-checks all aging boxes.
     */
    private void filterAging(String rsYn) {
        if (rsYn.equals("RS")){
            if(cbRsFilter.isChecked()){
               cbNonRsFilter.setChecked(false);
               cbAllRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(cbNonRsFilter.isChecked()){
                cbRsFilter.setChecked(false);
                cbAllRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(cbAllRsFilter.isChecked()){
                cbRsFilter.setChecked(false);
                cbNonRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(!cbNonRsFilter.isChecked() && !cbRsFilter.isChecked() && !cbAllRsFilter.isChecked()){
                cbRsFilter.setChecked(true);
                cbNonRsFilter.setChecked(false);
                cbAllRsFilter.setChecked(false);
                setAllAgingCheck();
            }
        }else if(rsYn.equals("NRS")){
            if(cbNonRsFilter.isChecked()){
                if(cbRsFilter.isChecked()){
                    cbRsFilter.setChecked(false);
                    cbNonRsFilter.setChecked(true);
                    setAllAgingCheck();
                }else{
                    cbRsFilter.setChecked(false);
                    cbAllRsFilter.setChecked(false);
                    setAllAgingCheck();
                }
               
            }else if(!cbNonRsFilter.isChecked() && !cbRsFilter.isChecked() && !cbAllRsFilter.isChecked()){
                cbNonRsFilter.setChecked(true);
                cbRsFilter.setChecked(false);
                cbAllRsFilter.setChecked(false);
                setAllAgingCheck();
            }
            else {
                for (CheckBox checkBox : cbOverdue) {
                    checkBox.setEnabled(true);
                }
            }
        }else if(rsYn.equals("ALLRS")){
            if(cbAllRsFilter.isChecked()){
                cbNonRsFilter.setChecked(false);
                cbRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(cbNonRsFilter.isChecked()){
                cbRsFilter.setChecked(false);
                cbAllRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(cbRsFilter.isChecked()){
                cbAllRsFilter.setChecked(false);
                cbNonRsFilter.setChecked(false);
                setAllAgingCheck();
            }else if(!cbNonRsFilter.isChecked() && !cbRsFilter.isChecked() && !cbAllRsFilter.isChecked()){
                cbRsFilter.setChecked(false);
                cbNonRsFilter.setChecked(false);
                cbAllRsFilter.setChecked(true);
                setAllAgingCheck();
            }
        }else {
            setAllAgingCheck();
        }
    }

    /**
     * Each setChecked change on an aging box runs isOverDueAllCheck(false), which keeps the "all"
     * box in step.
     */
    private void setAllAgingCheck() {
        for (int i = 0; i < cbOverdue.length; i++){
            cbOverdue[i].setChecked(true);
            cbOverdue[i].setEnabled(true);
        }
    }

    /**
     * For example, with all boxes on, unchecking one gives a count of 3 of 4, so isAllChange is
     * set and "all" goes off. That fires the isAll branch, which sees the flag, leaves the other
     * three checked and clears the flag. Checking "all" directly has no flag set, so it copies its
     * state to every aging box.
     */
    private void isOverDueAllCheck(boolean isAll){
        if(!isAll){
            int overDueCount = 0;
            for (int i = 0; i < cbOverdue.length; i++){
                if(cbOverdue[i].isChecked()){
                    overDueCount += 1;
                }
            }
            if(cbOverdueAll.isChecked()){
                isAllChange = false;
                if(overDueCount != cbOverdue.length){
                    isAllChange = true;
                }
            }

            cbOverdueAll.setChecked(overDueCount == cbOverdue.length);
        }else {
            if(!isAllChange){
                setOverDueAllCheck(cbOverdueAll.isChecked());
            }
            isAllChange = false;
        }
    }

    private void setOverDueAllCheck(boolean isCheck){
        for (int i = 0; i < cbOverdue.length; i++){
            cbOverdue[i].setChecked(isCheck);
        }
    }

    /**
     * Confirming (EventConfirm) sends the request; the other button (EventOther) does nothing. The
     * texts come from codes CM0123, AL0608 and CM0124.
     */
    private void confimationPopup() {
        String extraMsg = Define.getTextFromCode(getContext(), "AL0608");

        DialogMessage df = new DialogMessage(getContext());
        df.setOtherButtonTexts(Define.getTextFromCode(getContext(), "CM0124"));
        df.simpleAlert(getContext().getString(R.string.al_title), Define.getTextFromCode(getContext(), "CM0123"), extraMsg, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {  // OK
                    sendSendMEOvdeRcivReq();
                } else if (alertEventType.equals(DialogMessage.AlertEventType.EventOther)) { // NO
                }
            }
        });
    }


    /**
     * Works on a copy of the checked rows. If any row has dmdYn "Y", it alerts, drops that row
     * from the table's checked set and sends nothing, so the user must confirm again. Otherwise it
     * posts all rows under "list" and shows a success alert on a valid reply.
     */
    private void sendSendMEOvdeRcivReq() {
        ArrayList<HashMap<String, String>> infoList = new ArrayList<>(uiTableView.getTableSelectDatas());
        boolean isFindCompletedOrder = false;

        // Only the first "Y" row is removed per attempt; the break right after remove keeps the
        // for-each from continuing over the list it just changed.
        for (HashMap<String, String> order : infoList) {
            if ("Y".equals(order.get("dmdYn"))) {
                isFindCompletedOrder = true;
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0178"));
                infoList.remove(order);
                uiTableView.setCheckTableData(infoList);
                break;
            }
        }

        if (!isFindCompletedOrder) {
            ConnectValue connectValue = new ConnectValue(getContext());
            connectValue.addConnectMapAll("list", infoList);
            Define.addLoading(getContext(), null);
            new ApiSV(getContext()).sendMEOvdeRcivReq(connectValue, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String type, StringBuffer result) {
                    JSONObject jsonObject = Define.validResultData(getContext(), type, result);

                    if (null != jsonObject) {
                        new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {

                            }
                        });

                    }
                    Define.removeLoading();
                }
            });

        }

    }

    @Override
    public void initData() {

    }

    /**
     * Empty, so a payment completed in a detail dialog does not refresh the list or table.
     */
    @Override
    public void onPaymentSuccess() {

    }

    /**
     * Holds the four text views of one recycler row laid out by row_mo_fi_sv_acc_list.
     */
    public class SvAccViewHolder extends RecyclerView.ViewHolder {
        TextView rcivTgtAmtTv, custNmTv, cntrNoTv, monthTv;

        public SvAccViewHolder(View itemView) {
            super(itemView);
            cntrNoTv = (TextView) itemView.findViewById(R.id.cntrNoTv);
            custNmTv = (TextView) itemView.findViewById(R.id.custNmTv);
            rcivTgtAmtTv = (TextView) itemView.findViewById(R.id.rcivTgtAmtTv);
            monthTv = (TextView) itemView.findViewById(R.id.months);
        }
    }

    /**
     * Renders the recycler list from the list object it is given, here mArrayList itself, so row
     * count and contents follow that list after each notifyDataSetChanged.
     */
    public class SvAccAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        ArrayList<HashMap<String, String>> arrayList;

        public SvAccAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new SvAccViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_mo_fi_sv_acc_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HashMap<String, String> hashMap = arrayList.get(position);

            if (viewHolder instanceof SvAccViewHolder) {
                SvAccViewHolder orderViewHolder = (SvAccViewHolder) viewHolder;
                // When targetAmt is missing or not a number, parsing throws and the amount label
                // is left as it was.
                String targetAmt = hashMap.get("targetAmt");
                try {
                    float floatTarget = Float.parseFloat(targetAmt);
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                    orderViewHolder.rcivTgtAmtTv.setText("Target Amount : " + decimalFormat.format(floatTarget));
                } catch (Exception e) {
                }
                orderViewHolder.cntrNoTv.setText(hashMap.get("cntrNo"));
                orderViewHolder.custNmTv.setText(hashMap.get("custNm"));
                // A target month of "0" hides the label, "1" uses the singular, and any other
                // value the plural, for example "Target Month : 3months".
                if ("0".equals(hashMap.get("targetMonth"))) {
                    orderViewHolder.monthTv.setVisibility(View.GONE);
                } else {
                    orderViewHolder.monthTv.setVisibility(View.VISIBLE);
                    if("1".equals(hashMap.get("targetMonth"))){
                        orderViewHolder.monthTv.setText("Target Month : " + hashMap.get("targetMonth") + "month");
                    }else{
                        orderViewHolder.monthTv.setText("Target Month : " + hashMap.get("targetMonth") + "months");
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
