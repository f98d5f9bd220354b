/*
 * Shows a monthly claim statement screen: the user picks a month on a date button, and a search
 * either sends that month to the server or clears the display when the month is not yet
 * searchable. The button's tag, not its text, carries the chosen date; every request, report link
 * and month label reads the tag. A successful response fills the header labels through setData and
 * the two tab pages through setFragment. The pager adapter and the two page fragments it creates
 * are kept in fields, so later searches refresh the existing pages instead of building new ones.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SV_CLAIM_STATEMENT extends FragmentBase implements View.OnClickListener, OnSearchClickListener {
    private View mSearchLayout;
    private Button dateBtn;
    private Button resetBtn;
    private Button searchBtn;

    /**
     * Formats amounts with grouping and two decimals, so 1234.5 is shown as 1,234.50.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    TextView monthTv;
    TextView nameTv;
    TextView idTv;
    TextView hqCategoryTv;
    TextView rankTv;
    TextView orgNameTv;
    TextView actualTv;

    Button downBtn;

    TabLayout mTabLayout;
    ViewPager mViewPager;
    private Button reportBtn;

    ClaimStatementPagerAdapter   mPagerAdapter;
    FragmentClaimDetails fragmentClaimDetails;
    FragmentDeductionDetails fragmentDeductionDetails;

    /**
     * Filled only by setData from the local code table, and reloaded on every successful search.
     */
    ArrayList<HashMap<String, String>> mHqSeTyList;
    ArrayList<HashMap<String, String>> mCustTyList;
    ArrayList<HashMap<String, String>> mClsfTyList;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_cr_commission_search;
    }

    @Override
    public void initView(View view) {
        // Consumes every touch on the root view after hiding the keyboard, so a tap outside a
        // field closes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v,getContext());
                return true;
            }
        });

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);
        // The shared layout holds controls this screen does not use, so they are hidden here.
        view.findViewById(R.id.OG0069).setVisibility(View.GONE);
        view.findViewById(R.id.version).setVisibility(View.GONE);
        mSearchLayout = view.findViewById(R.id.searchLayout);
        dateBtn = (Button) view.findViewById(R.id.date);
        dateBtn.setOnClickListener(this);
        resetBtn = (Button) view.findViewById(R.id.reset);
        resetBtn.setOnClickListener(this);
        searchBtn = (Button) view.findViewById(R.id.search);
        searchBtn.setOnClickListener(this);

        monthTv = (TextView) view.findViewById(R.id.tv_commission_month);
        nameTv = (TextView) view.findViewById(R.id.tv_commission_name);
        idTv = (TextView) view.findViewById(R.id.tv_commission_id);
        hqCategoryTv = (TextView) view.findViewById(R.id.tv_commission_hq_category);
        rankTv = (TextView) view.findViewById(R.id.tv_commission_rank);
        orgNameTv = (TextView) view.findViewById(R.id.tv_commission_org_name);
        actualTv = (TextView) view.findViewById(R.id.tv_commission_actual);
        downBtn = (Button) view.findViewById(R.id.btn_commission_down);
        // Stays hidden until setData finds the matching headquarters code in the totals.
        downBtn.setVisibility(View.GONE);
        downBtn.setOnClickListener(this);

        reportBtn = (Button) view.findViewById(R.id.report);
        reportBtn.setVisibility(View.VISIBLE);
        reportBtn.setOnClickListener(this);

        // Get the view pager and tab layout
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Create tabs title
        mTabLayout.addTab(mTabLayout.newTab().setText("CLAIM DETAILS"));
        mTabLayout.addTab(mTabLayout.newTab().setText("DEDUCTION DETAILS"));

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Links tabs and pager both ways, so a tab tap turns the page and a swipe moves the tab
        // highlight; no adapter is set until the first search.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));


        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        // The text is only for display, while the tag holds the slash-separated date that the
        // searches, report links and labels read.
        dateBtn.setText(DateUtil.getNowDateWeekLastStr());
        dateBtn.setTag(DateUtil.getNowDateKoreanLastStr());
    }


    @Override
    public void initData() {
    }

    @Override
    public void onSearch(View button) {
        // A selected button means the search panel is open, so a second press hides it and clears
        // the selection.
        boolean searching = button.isSelected();
        button.setSelected(!searching);
        mSearchLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                showCalendar((Button) v);
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.search:
                // A month that fails the check is never requested; the screen is blanked instead.
                boolean chk = isSearchCheck();
                if (chk) {
                    sendSelectClaimList();
                } else {
                    resetData();
                }

                break;
            case R.id.report:
                showReport();
                break;
            case R.id.btn_commission_down:
                downloadFile();
                break;
            default:
                break;
        }

    }

    /**
     * A month is searchable only once it is closed. From the 20th the previous month is allowed;
     * before the 20th only months before that. With today 2024-03-25, yearMonth is 202403 and
     * 202402 passes; with today 2024-03-10 the limit is the previous month 202402, so only 202401
     * and earlier pass. The previous month is taken from the calendar, so in January 2024 the
     * limit is 202312.
     */
    private boolean isSearchCheck() {
        Calendar calendar = Calendar.getInstance();

        String yearMonth = String.format(Locale.getDefault(), "%04d%02d",  calendar.get(Calendar.YEAR),  (calendar.get(Calendar.MONTH) + 1));

        // With a tag such as 2024/02/29, removing the slashes and keeping six characters gives
        // 202402 for the numeric comparison.
        String searchDay = dateBtn.getTag().toString().replace("/", "").substring(0,6);

        if (calendar.get(Calendar.DATE) >= 20) {
            // 현재 날짜가 신청가능일이 되면 이전월은 선택가능
            if (Integer.parseInt(searchDay) < Integer.parseInt(yearMonth)) {
                return true;
            } else {
                return false;
            }
        } else {
            // 현재 날짜가 신청가능일이 아니면 이전월은 선택불가능
            calendar.add(Calendar.MONTH, -1);
            String prevMonth = String.format(Locale.getDefault(), "%04d%02d",  calendar.get(Calendar.YEAR),  (calendar.get(Calendar.MONTH) + 1));
            if (Integer.parseInt(searchDay) < Integer.parseInt(prevMonth)) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void showReport() {
        // The report parameters are name:value pairs separated by an encoded pipe, which is %7C in
        // EUC-KR since the pipe is plain ASCII.
        StringBuffer url = new StringBuffer(Define.getReportServerUrl());
        url.append("/nexacro.jsp?");
        url.append("fileNm");
        url.append("=");
        url.append("SV_ETCMNG_9901");
        url.append("&");
        try {
            url.append("params");
            url.append("=");
            url.append("ORGMB_NO").append(":").append(SimplePreferences.getStringPreference(context, Define.EMPL_NO)).append(URLEncoder.encode("|", "EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // CLOS_DE gets the full date digits, for example 20240229, not just the year and month.
        url.append("CLOS_DE").append(":").append(dateBtn.getTag().toString().replace("/", ""));

        // Any alert event from the dialog, whatever its type, closes it.
        final DialogWebView webView = new DialogWebView(context, url.toString(), "NO_TITLE");
        webView.setOnAlertFragmentListener(new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType alertEventType) {
                webView.dismiss();
            }
        });
        webView.show();
    }

    private void downloadFile() {

        StringBuffer nexcaroUrl = null;


        try {
            // Uses the stored user ID as ORGMBNO, while showReport reads the employee number
            // preference for its member parameter.
            nexcaroUrl = new StringBuffer(Define.getReportServerUrl())
                    .append("/nexacro.jsp?")
                    .append("fileNm")
                    .append("=")
                    .append("CR_STAT_0121_2")
                    .append("&")
                    .append("params")
                    .append("=")
                    .append("VER").append(":").append("M").append(URLEncoder.encode("|", "EUC-KR"))
                    .append("CLOSDE").append(":")
                    .append(dateBtn.getTag().toString().replace("/", "")).append(URLEncoder.encode("|", "EUC-KR"))
                    .append("ORGMBNO").append(":")
                    .append(SimplePreferences.getStringPreference(getContext(), Define.USER_ID))
            ;

            // Opens the link with whatever app handles ACTION_VIEW for it, so the download leaves
            // this screen.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(nexcaroUrl.toString()));
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void showCalendar(final Button btn)    {
        DialogCalendar dialogCalendar = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] fromDate, int[] toDate) {
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one; getActualMaximum then gives
                // the month's last day, so picking 2024-02-10 stores day 29.
                cal.set(fromDate[0], fromDate[1] - 1, fromDate[2]);
                // Writes into the dialog's array in place before it is passed on below.
                fromDate[2] = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Both calls target the same button, with toDate applied second.
                Define.setButtonDateValueTag(btn,fromDate);
                Define.setButtonDateValueTag(btn,toDate);
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                this.dismiss();
            }
        };
        // Single-day selection mode, although the chosen day is replaced by the month's last day
        // above.
        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dialogCalendar.show();
    }

    private void reset() {
        // Restores the same text and tag that initViewData sets on first display.
        dateBtn.setText(DateUtil.getNowDateWeekLastStr());
        dateBtn.setTag(DateUtil.getNowDateKoreanLastStr());
    }

    private void sendSelectClaimList() {
        // The loading indicator is removed inside the callback on every path, including when
        // validResultData returns null.
        Define.addLoading(getContext(), "");
        // Network 통신
        final ConnectValue connectParam = new ConnectValue(getContext());

        // 조회조건을 담기위한 HashMap
        HashMap<String,String> map = new HashMap<String, String>();
        // 조회월
        map.put("closDe",dateBtn.getTag().toString().replace("/", ""));

        connectParam.addConnectMapAll("cond", map);
        new ApiSV(getContext()).selectClaimList(connectParam, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String status, StringBuffer result) {
                // A null result means the status or body was rejected, and in that case the labels
                // and pages keep their previous content.
                JSONObject jsonObject = Define.validResultData(SV_CLAIM_STATEMENT.this.getContext(),status, result);
                if (jsonObject != null) {
                    JSONArray ddctAmtList = jsonObject.optJSONArray("ddctAmtList");
                    JSONArray payAmtList = jsonObject.optJSONArray("payAmtList");
                    JSONObject orgmbDtl = jsonObject.optJSONObject("orgmbDtl");
                    JSONObject totalClaim = jsonObject.optJSONObject("totalClaim");

                    ArrayList<HashMap<String, String>> ddctAmtArrayList = Define.jsonArrayToArrayList(ddctAmtList);
                    ArrayList<HashMap<String, String>> payAmtArrayList = Define.jsonArrayToArrayList(payAmtList);
                    HashMap<String, String> orgmbHashMap = Define.jsonObjectToHashMap(orgmbDtl);
                    HashMap<String, String> totalClaimHashMap = Define.jsonObjectToHashMap(totalClaim);

                    // Header labels are updated only when member details are present, but the tab
                    // pages are refreshed from whatever lists came back.
                    if (orgmbHashMap != null) {
                        SV_CLAIM_STATEMENT.this.setData(orgmbHashMap, totalClaimHashMap);
                    }
                    SV_CLAIM_STATEMENT.this.setFragment(ddctAmtArrayList, payAmtArrayList);
                }
                Define.removeLoading();
            }
        });
        ((ActivityBase)getActivity()).setTopBarSearchelected(false);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void setData(HashMap<String, String> orgmbDtl, HashMap<String, String> totalClaim) {
        // Index 0 is the year and index 1 the month, so a 2024/02/29 tag produces the label
        // 02-2024.
        String[] sTmp = dateBtn.getTag().toString().split("/");
        // A missing totals object or empty amount shows as 0.00; a non-numeric amount makes
        // parseDouble throw.
        double payAmt = totalClaim != null && !TextUtils.isEmpty(totalClaim.get("payAmt")) ? Double.parseDouble(totalClaim.get("payAmt")) : 0.0;

        HashMap<String,String> clsfTyParam = new HashMap<>();
        clsfTyParam.put("cmGrpCd", "OG102");
        mClsfTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, clsfTyParam);
        // If no code matches, the rank label keeps its earlier text, since it is not cleared here.
        for (HashMap<String,String> temp : mClsfTyList) {
            // The code row's cmCd is the receiver, so a row without cmCd throws, while a missing
            // orgmbDtl value only fails the match.
            if (temp.get("cmCd").equals(orgmbDtl.get("clsf") )) {
                rankTv.setText(temp.get("cmCdNm"));
                break;
            }
        }

        HashMap<String,String> hqSeTyParam = new HashMap<>();
        hqSeTyParam.put("cmGrpCd", "OG001");
        mHqSeTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, hqSeTyParam);
        for (HashMap<String,String> temp : mHqSeTyList) {
            if (temp.get("cmCd").equals(orgmbDtl.get("hqSeCd") )) {
                hqCategoryTv.setText(temp.get("cmCdNm"));
                break;
            }
        }

        // The header month always follows the selected tag, not anything returned by the server.
        monthTv.setText( String.format(Locale.getDefault(), "%02d-%04d", Integer.parseInt(sTmp[1]), Integer.parseInt(sTmp[0])));
        nameTv.setText(orgmbDtl.get("orgmbNm"));
        idTv.setText(orgmbDtl.get("orgmbNo"));
        orgNameTv.setText(orgmbDtl.get("orgzNm"));
        actualTv.setText(df.format(payAmt));

        // The download button appears only when the totals report headquarters code 1000; any
        // other value or missing totals hides it.
        if (totalClaim != null && "1000".equals(totalClaim.get("hqSeCd"))) {
            downBtn.setVisibility(View.VISIBLE);
        } else {
            downBtn.setVisibility(View.GONE);
        }
    }

    private void resetData() {
        String[] sTmp = dateBtn.getTag().toString().split("/");

        // The first invalid search still sets an adapter, with two empty pages, so the tabs have
        // content.
        if (mPagerAdapter == null) {
            mPagerAdapter = new ClaimStatementPagerAdapter(getChildFragmentManager(), 2
                    , new ArrayList<HashMap<String, String>>(), new ArrayList<HashMap<String, String>>());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            // Pages are emptied only when both fragments exist, meaning getItem has already built
            // both of them.
            if (fragmentClaimDetails != null && fragmentDeductionDetails != null) {
                fragmentClaimDetails.setRefresh(new ArrayList<HashMap<String,String>>());
                fragmentDeductionDetails.setRefresh(new ArrayList<HashMap<String,String>>());

            }
        }

        rankTv.setText("");
        hqCategoryTv.setText("");
        // The month label still shows the selected month while every other header label is
        // blanked.
        monthTv.setText( String.format(Locale.getDefault(), "%02d-%04d", Integer.parseInt(sTmp[1]), Integer.parseInt(sTmp[0])));
        nameTv.setText("");
        idTv.setText("");
        orgNameTv.setText("");
        actualTv.setText("");

        ((ActivityBase)getActivity()).setTopBarSearchelected(false);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void setFragment(ArrayList<HashMap<String, String>> ddctAmtList, ArrayList<HashMap<String, String>> payAmtList) {

        ArrayList<HashMap<String, String>> tempPayAmtList = new ArrayList<>();
        ArrayList<HashMap<String, String>> tempDdctAmtList = new ArrayList<>();

        // Despite its name, tempPayAmtList collects the deduction rows; only rows whose payAmt is
        // empty or exactly the string 0.0 are dropped, so 0 or 0.00 stays.
        for (HashMap<String, String> map : ddctAmtList ) {
            if (TextUtils.isEmpty(map.get("payAmt")) || "0.0".equals(map.get("payAmt"))) {
                //차단
            } else {
                tempPayAmtList.add(map);
            }
        }

        // Likewise tempDdctAmtList collects the pay rows.
        for (HashMap<String, String> map : payAmtList ) {
            if (TextUtils.isEmpty(map.get("payAmt")) || "0.0".equals(map.get("payAmt"))) {
                //차단
            } else {
                tempDdctAmtList.add(map);
            }
        }



        if (mPagerAdapter == null) {
            // Create an adapter that knows which fragment should be shown on each page
            mPagerAdapter = new ClaimStatementPagerAdapter(getChildFragmentManager(), 2, tempPayAmtList, tempDdctAmtList);
            mViewPager.setAdapter(mPagerAdapter);
        } else {

            // On later searches the existing pages are refreshed in place: the claim page gets the
            // pay rows and the deduction page the deduction rows, matching what the adapter passed
            // when it created them.
            if (fragmentClaimDetails != null && fragmentDeductionDetails != null) {
                fragmentClaimDetails.setRefresh(tempDdctAmtList);
                fragmentDeductionDetails.setRefresh(tempPayAmtList);
            }
        }

    }

    /**
     * Builds the two tab pages on demand and stores each new fragment in the outer fields, which
     * setFragment and resetData use later for in-place refreshes.
     */
    public class ClaimStatementPagerAdapter extends FragmentPagerAdapter {

        int mNumOfTabs;
        ArrayList<HashMap<String, String>> ddctAmtList;
        ArrayList<HashMap<String, String>> payAmtList;
        public ClaimStatementPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<HashMap<String, String>> ddctAmtList, ArrayList<HashMap<String, String>> payAmtList) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            this.ddctAmtList = ddctAmtList;
            this.payAmtList = payAmtList;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragmentClaimDetails = new FragmentClaimDetails();
                    // The list is passed through the Bundle, so the page reads its starting rows
                    // from its arguments.
                    args.putSerializable("payAmtList", payAmtList);
                    fragmentClaimDetails.setArguments(args);
                    return fragmentClaimDetails;
                case 1:
                    fragmentDeductionDetails = new FragmentDeductionDetails();
                    args.putSerializable("ddctAmtList", ddctAmtList);
                    fragmentDeductionDetails.setArguments(args);
                    return fragmentDeductionDetails;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Set to 2 by both callers, which matches the two tabs added in initView; a larger
            // value would reach the default case and return null.
            return mNumOfTabs;
        }
    }

}
