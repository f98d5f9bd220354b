/*
 * Shows a commission statement for one closing month. A date button, whose tag holds the chosen
 * date, and a version button feed a search that is first checked against the current day of the
 * month. A passing search posts the version and date; setData then fills the header views from the
 * member detail and totals, and setFragment filters the amount lists into a two-tab pager of
 * commission and deduction pages. A refused month goes to resetData instead, which blanks the
 * header and empties both tabs. The pager adapter is built once and records the fragments it
 * creates, so later searches refresh those fragments in place.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.cr;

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
import malaysia.skn.sk.sknproject.lib.Api.ApiCR;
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
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CR_COMMISSION_SEARCH extends FragmentBase implements View.OnClickListener, OnSearchClickListener  {
    private Button dateBtn;
    private Button versionBtn;
    private Button resetBtn;
    private Button searchBtn;
    /**
     * Hidden until a search returns totals whose hqSeCd is "1000"; it then opens the report
     * download.
     */
    Button downBtn;

    private View mSearchLayout;

    ViewPager mViewPager;
    TabLayout mTabLayout;
    /**
     * Created lazily by whichever of setFragment or resetData runs first, then reused for every
     * later search.
     */
    CommissionPagerAdapter mPagerAdapter;

    TextView rankTv;
    TextView hqCategoryTv;
    TextView monthTv;
    TextView nameTv;
    TextView idTv;
    TextView orgNameTv;
    TextView actualTv;

    /**
     * Set by CommissionPagerAdapter.getItem when the pager builds its pages, and used by later
     * searches to swap in new lists.
     */
    FragmentCommission fragmentCommission;
    FragmentDeduction fragmentDeduction;

    /**
     * Formats the total with grouping and two decimals, so 1234.5 becomes "1,234.50".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    /**
     * Picks the fixed version "M" (label "Month Closing") when true, or a version chosen from the
     * CR001 code table when false. It starts true, so the picker and table load stay idle until it
     * is changed.
     */
    private boolean isOneMonthSelected = true;
    ArrayList<HashMap<String, String>> mClsfTyList;
    ArrayList<HashMap<String, String>> mHqSeTyList;
    ArrayList<HashMap<String, String>> mCustTyList;

    /**
     * The chosen row of mCustTyList. cmCd is sent as the version and cmCdNm is shown on the
     * button.
     */
    HashMap<String, String> mSelectVersionTy;

    @Override
    public void initData() {
        // Only the selectable-version mode needs the code table, and its first row becomes the
        // default version.
        if (!isOneMonthSelected) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cmGrpCd", "CR001");

            mCustTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);

            if (mCustTyList != null && mCustTyList.size() > 0) {
                this.mSelectVersionTy = mCustTyList.get(0);
            }
        }
    }

    @Override
    public void initView(View v) {
        // Consumes every touch on the root view so that tapping outside a field hides the soft
        // keyboard.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return true;
            }
        });

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        mSearchLayout = v.findViewById(R.id.searchLayout);

        dateBtn = v.findViewById(R.id.date);
        dateBtn.setOnClickListener(this);
        versionBtn = v.findViewById(R.id.version);
        versionBtn.setOnClickListener(this);
        resetBtn = v.findViewById(R.id.reset);
        resetBtn.setOnClickListener(this);
        searchBtn = v.findViewById(R.id.search);
        searchBtn.setOnClickListener(this);

        monthTv = v.findViewById(R.id.tv_commission_month);
        nameTv = v.findViewById(R.id.tv_commission_name);
        idTv = v.findViewById(R.id.tv_commission_id);
        hqCategoryTv = v.findViewById(R.id.tv_commission_hq_category);
        rankTv = v.findViewById(R.id.tv_commission_rank);
        orgNameTv = v.findViewById(R.id.tv_commission_org_name);
        actualTv = v.findViewById(R.id.tv_commission_actual);

        downBtn = v.findViewById(R.id.btn_commission_down);
        // Stays hidden until setData finds a qualifying headquarters code.
        downBtn.setVisibility(View.GONE);
        downBtn.setOnClickListener(this);

        mTabLayout = v.findViewById(R.id.tabs);

        mTabLayout.addTab(mTabLayout.newTab().setText("Commission"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Deduction"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);

        // The two listeners link both ways, so tapping a tab moves the pager and swiping the pager
        // moves the tab indicator.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        Define.getAllTagInView(v);
    }

    @Override
    public void initViewData() {
        // Both the text and the tag default to today's date. The tag is later read as
        // year/month/day split by "/", and the search and download use it rather than the text.
        dateBtn.setText(DateUtil.getNowDateWeekLastStr());
        dateBtn.setTag(DateUtil.getNowDateKoreanLastStr());

        if (isOneMonthSelected) {
            versionBtn.setText("Month Closing");
        } else {
            if (mSelectVersionTy != null) {
                versionBtn.setText(Define.nullCheck(mSelectVersionTy.get("cmCdNm")));
            }
        }
    }

    @Override
    public void onSearch(View searchBtn) {
        // The icon's old state decides the panel: if it was selected, the panel hides and the icon
        // is cleared; otherwise the panel shows.
        boolean isSearchSelected = searchBtn.isSelected();
        searchBtn.setSelected(!isSearchSelected);
        mSearchLayout.setVisibility(isSearchSelected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date:
                showCalendar((Button) view);
                break;
            case R.id.version:
                showVersionTyCombo();
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.search:
                // A month that fails the availability check still clears any earlier result, so
                // old figures never stay under the new month label.
                if (isSearchCheck()) {
                    sendCommissionInfo();
                } else {
                    resetData();
                }


                break;
            case R.id.btn_commission_down:
                downloadFile();
                break;
        }
    }

    private boolean isSearchCheck() {
        // Starts false and becomes true only on the allowed branches; the refusal branches show a
        // notice and leave it false.
        boolean isResult = false;
        Calendar calendar = Calendar.getInstance();

        // Current year and month as yyyyMM, so the comparison with the tag works as a plain
        // integer comparison. For example, 15 March 2025 gives 202503.
        String calendarSS = String.format(Locale.getDefault(), "%04d%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
        // The tag "2025/03/31" becomes "20250331", and its first six characters, "202503", give
        // the chosen yyyyMM.
        String dateSS = dateBtn.getTag().toString().replace("/","").substring(0,6);

        // From the 20th on, every month before the current one is allowed. The current and later
        // months are refused.
        if (calendar.get(Calendar.DAY_OF_MONTH) >= 20) {
            if (Integer.parseInt(dateSS) >= Integer.parseInt(calendarSS)) {
                int year = 0;
                // The notice names the month after the chosen one. A chosen 202503 reads
                // "20/4/2025"; a chosen 202412 wraps to month 1 of 2025. The month is not
                // zero-padded.
                int month = Integer.parseInt(dateSS.substring(4,6)) + 1;
                year = Integer.parseInt(dateSS.substring(0, 4));

                if (Integer.parseInt(dateSS.substring(4,6)) == 12) {
                    year = year + 1;
                    month = 1;
                }

                new DialogMessage(context).simpleAlert("Commission Statement available on 20/" + month + "/" + year + " onward.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType confirmEventType) {
                        // The alert only informs the user, and closing it has no effect on the
                        // result.
                        DialogMessage.AlertEventType eventType = DialogMessage.AlertEventType.EventConfirm;
                    }
                });
            } else {
                isResult = true;
            }
        } else {
            // Before the 20th, the previous month is still closed, so only months two or more back
            // pass. On 15 March 2025 the limit is 202502, so 202501 and earlier pass.
            // In January 2025 the limit is 202412, so 202411 and earlier pass.
            Calendar prevMonth = (Calendar) calendar.clone();
            // Calendar.add rolls the year when needed, so January correctly gives December of the
            // year before.
            prevMonth.add(Calendar.MONTH, -1);
            String prevSS = String.format(Locale.getDefault(), "%04d%02d", prevMonth.get(Calendar.YEAR), prevMonth.get(Calendar.MONTH)+1);
            if (Integer.parseInt(dateSS) < Integer.parseInt(prevSS)) {
                isResult = true;
            } else {
                int year = 0;
                // Same message rule as the branch above: the month after the chosen one, with
                // December wrapping to January of the next year.
                int month = Integer.parseInt(dateSS.substring(4,6)) + 1;
                year = Integer.parseInt(dateSS.substring(0, 4));

                if (Integer.parseInt(dateSS.substring(4,6)) == 12) {
                    year = year + 1;
                    month = 1;
                }

                new DialogMessage(context).simpleAlert("Commission Statement available on 20/" + month + "/" + year + " onward.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType confirmEventType) {
                        DialogMessage.AlertEventType eventType = DialogMessage.AlertEventType.EventConfirm;
                    }
                });
            }
        }

        return isResult;
    }

    private void downloadFile() {
        try {
            // Builds a GET URL for the report server: the fileNm parameter plus one params value
            // made of VER, CLOSDE (tag date without slashes) and ORGMBNO (stored user id). The
            // pieces are joined by a "|" that URL-encodes to "%7C".
            StringBuffer sb = new StringBuffer(Define.getReportServerUrl())
                    .append("/nexacro.jsp?")
                    .append("fileNm").append("=").append("CR_STAT_0121_2")
                    .append("&")
                    .append("params").append("=")
                    .append("VER").append(":").append("M")
                    .append(URLEncoder.encode("|", "EUC-KR"))
                    .append("CLOSDE").append(":").append(dateBtn.getTag().toString().replace("/",""))
                    .append(URLEncoder.encode("|", "EUC-KR"))
                    .append("ORGMBNO").append(":").append(SimplePreferences.getStringPreference(getContext(), Define.USER_ID));

            // ACTION_VIEW passes the URL to whichever app handles it, usually a browser, which
            // fetches the report.
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(sb.toString()));
            startActivity(myIntent);
        } catch (UnsupportedEncodingException ue) {
            // An encoding failure is only printed, and no activity is started.
            ue.printStackTrace();
        }
    }

    public void showCalendar(Button btn) {
        DialogCalendar dlgCalendar = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] selectDate, int[] selectEndDate) {
                // Monthly versions always report at month end, so the picked day is replaced by
                // the month's last day. Picking 2024/2/10 becomes 2024/2/29, because
                // getActualMaximum follows leap years.
                if (CR_COMMISSION_SEARCH.this.isOneMonthSelected) {
                    Calendar selDate = Calendar.getInstance();
                    selDate.set(selectDate[0], selectDate[1]-1, selectDate[2]);
                    selectDate[2] = selDate.getActualMaximum(Calendar.DATE);
                } else {
                    // In selectable mode only the version with cmCd "M" snaps to month end; other
                    // versions keep the exact day.
                    if ("M".equals(CR_COMMISSION_SEARCH.this.mSelectVersionTy.get("cmCd"))) {
                        Calendar selDate = Calendar.getInstance();
                        selDate.set(selectDate[0], selectDate[1]-1, selectDate[2]);
                        selectDate[2] = selDate.getActualMaximum(Calendar.DATE);
                    }
                }

                Define.setButtonDateValueTag(btn, selectDate);
                Define.setButtonDateValueTag(btn, selectEndDate);
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                // Closing the dialog dismisses it without touching the date button, so the earlier
                // date stays.
                dismiss();
            }
        };

        dlgCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dlgCalendar.show();
    }

    /**
     * Only opens in selectable-version mode, listing the CR001 rows loaded by initData.
     */
    private void showVersionTyCombo() {
        if (!isOneMonthSelected) {
            DialogSelectWhite whiteSpin = new DialogSelectWhite(getContext(), "", null, null, mCustTyList) {
                @Override
                public void codeSelectData(HashMap<String, String> selectTy) {
                    CR_COMMISSION_SEARCH.this.mSelectVersionTy = selectTy;
                    CR_COMMISSION_SEARCH.this.versionBtn.setText(Define.nullCheck(CR_COMMISSION_SEARCH.this.mSelectVersionTy.get("cmCdNm")));

                    // Moving to version "M" snaps the date already on the button to its month's
                    // last day, so 2025/3/14 becomes 2025/3/31. This keeps the date consistent
                    // with the rule applied when picking from the calendar.
                    if ("M".equals(CR_COMMISSION_SEARCH.this.mSelectVersionTy.get("cmCd"))) {
                        String[] dateSplits = CR_COMMISSION_SEARCH.this.dateBtn.getTag().toString().split("/");
                        int[] date = {Integer.parseInt(dateSplits[0]), Integer.parseInt(dateSplits[1]), Integer.parseInt(dateSplits[2])};
                        Calendar selDate = Calendar.getInstance();
                        selDate.set(date[0], date[1]-1, date[2]);
                        date[2] = selDate.getActualMaximum(Calendar.DATE);

                        Define.setButtonDateValueTag(CR_COMMISSION_SEARCH.this.dateBtn, date);
                    }
                }
            };

            whiteSpin.showAsDropDown(versionBtn);
        }
    }

    /**
     * Restores the first CR001 version (selectable mode only) and today's default date. Results
     * already on screen are left as they are.
     */
    private void reset() {
        if (!isOneMonthSelected) {
            mSelectVersionTy = mCustTyList.get(0);
            versionBtn.setText(Define.nullCheck(mSelectVersionTy.get("cmCdNm")));
        }

        dateBtn.setText(DateUtil.getNowDateWeekLastStr());
        dateBtn.setTag(DateUtil.getNowDateKoreanLastStr());
    }

    private void sendCommissionInfo() {
        Define.addLoading(getContext(), "");
        ConnectValue connectValue = new ConnectValue(getContext());
        // The request body holds one "cond" map: ver, either "M" or the chosen cmCd, and closDe,
        // the tag date without slashes such as "20250331".
        HashMap lMap = new HashMap();

        if (isOneMonthSelected) {
            lMap.put("ver", "M");
        } else {
            lMap.put("ver", mSelectVersionTy.get("cmCd"));
        }
        lMap.put("closDe", dateBtn.getTag().toString().replace("/",""));
        connectValue.addConnectMapAll("cond", lMap);

        ApiCR api = new ApiCR(getContext());
        api.getCommissionInfo(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String data, StringBuffer xmlHeader) {
                // Define.validResultData returns null on a bad response, in which case the screen
                // is left unchanged but the loading indicator is still removed.
                JSONObject lObj = Define.validResultData(CR_COMMISSION_SEARCH.this.getContext(), data, xmlHeader);

                if (lObj != null) {
                    JSONArray jsonArrayDdctAmtList = lObj.optJSONArray("ddctAmtList");
                    JSONArray jsonArrayPayAmtList  = lObj.optJSONArray("payAmtList");
                    JSONObject jsonObjectOrgmbDtl  = lObj.optJSONObject("orgmbDtl");
                    JSONObject jsonObjectTotalComm = lObj.optJSONObject("totalComm");

                    ArrayList<HashMap<String, String>> ddctAmtList = Define.jsonArrayToArrayList(jsonArrayDdctAmtList);
                    ArrayList<HashMap<String, String>> payAmtList  = Define.jsonArrayToArrayList(jsonArrayPayAmtList);
                    HashMap<String, String> orgmbDtl               = Define.jsonObjectToHashMap(jsonObjectOrgmbDtl);
                    HashMap<String, String> totalComm              = Define.jsonObjectToHashMap(jsonObjectTotalComm);

                    // The header fills before the tabs; both read the same response.
                    CR_COMMISSION_SEARCH.this.setData(orgmbDtl, totalComm);
                    CR_COMMISSION_SEARCH.this.setFragment(ddctAmtList, payAmtList);
                }

                Define.removeLoading();
            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void setData(HashMap<String, String> orgmbDtl, HashMap<String, String> totalComm) {
        String[] date = dateBtn.getTag().toString().split("/");

        // Missing totals or an empty payAmt show as "0.00".
        double payAmt = 0;
        if (totalComm != null) {
            if (!TextUtils.isEmpty(totalComm.get("payAmt"))) {
                payAmt =  Double.parseDouble(totalComm.get("payAmt"));
            }
        }

        HashMap<String, String> param = new HashMap();
        param.put("cmGrpCd", "OG102");
        // Translates the member's clsf code into its display name through the OG102 code table. If
        // no row matches, the rank view keeps its previous text.
        mClsfTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        for (HashMap<String, String> ty : mClsfTyList) {
            if (ty.get("cmCd").equals(orgmbDtl.get("clsf"))) {
                rankTv.setText(ty.get("cmCdNm"));
                break;
            }
        }

        // The same param map is reused; put replaces the group code, so this lookup reads only
        // OG001 rows for the headquarters category.
        param.put("cmGrpCd", "OG001");
        mHqSeTyList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        for (HashMap<String, String> ty : mHqSeTyList) {
            if (ty.get("cmCd").equals(orgmbDtl.get("hqSeCd"))) {
                hqCategoryTv.setText(ty.get("cmCdNm"));
                break;
            }
        }

        // The month label comes from the tag, not the response: "2025/3/31" shows as "03-2025".
        monthTv.setText(String.format(Locale.getDefault(), "%02d-%04d", Integer.parseInt(date[1]), Integer.parseInt(date[0])));
        nameTv.setText(orgmbDtl.get("orgmbNm"));
        idTv.setText(orgmbDtl.get("orgmbNo"));
        orgNameTv.setText(orgmbDtl.get("orgzNm"));
        actualTv.setText(df.format(payAmt));

        // The download button depends on hqSeCd in the totals, not in orgmbDtl, and is hidden for
        // every other value.
        if ("1000".equals(totalComm.get("hqSeCd"))) {
            downBtn.setVisibility(View.VISIBLE);
        } else {
            downBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an empty statement for the chosen month: the download is hidden, both tabs get empty
     * lists and the header is blanked apart from the month label.
     */
    private void resetData() {
        downBtn.setVisibility(View.GONE);

        String[] date = dateBtn.getTag().toString().split("/");

        // When no search has run yet, the adapter is created with empty lists so the tabs still
        // have pages.
        if (mPagerAdapter == null) {
            mPagerAdapter = new CommissionPagerAdapter(getChildFragmentManager(), 2, new ArrayList<>(), new ArrayList<>());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            // Refresh needs both pages to exist. Until getItem has built them, the pager's own
            // argument lists are what the pages show.
            if (fragmentCommission != null && fragmentDeduction != null) {
                fragmentCommission.setRefresh(new ArrayList<>());
                fragmentDeduction.setRefresh(new ArrayList<>());
            }
        }

        rankTv.setText("");
        hqCategoryTv.setText("");
        monthTv.setText(String.format(Locale.getDefault(), "%02d-%04d", Integer.parseInt(date[1]), Integer.parseInt(date[0])));
        nameTv.setText("");
        idTv.setText("");
        orgNameTv.setText("");
        actualTv.setText("");

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void setFragment(ArrayList<HashMap<String, String>> ddctAmtList, ArrayList<HashMap<String, String>> payAmtList) {
        ArrayList<HashMap<String, String>> ddctAmts = new ArrayList<>();
        ArrayList<HashMap<String, String>> payAmts = new ArrayList<>();

        // Rows with an empty payAmt or exactly "0.0" are dropped. Only that string is matched, so
        // "0" or "0.00" would still be listed.
        for (HashMap<String, String> data : ddctAmtList) {
            if (TextUtils.isEmpty(data.get("payAmt"))) {
                continue;
            }

            if ("0.0".equals(data.get("payAmt"))) {
                continue;
            }

            ddctAmts.add(data);
        }

        for (HashMap<String, String> data : payAmtList) {
            if (TextUtils.isEmpty(data.get("payAmt"))) {
                continue;
            }

            if ("0.0".equals(data.get("payAmt"))) {
                continue;
            }

            payAmts.add(data);
        }

        // The first result builds the adapter with the filtered lists, which getItem passes to the
        // pages as arguments. Later results push new lists into the existing pages instead.
        if (mPagerAdapter == null) {
            mPagerAdapter = new CommissionPagerAdapter(getChildFragmentManager(), 2, ddctAmts, payAmts);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            if (fragmentCommission != null && fragmentDeduction != null) {
                // Pay amounts go to the Commission tab and deductions to the Deduction tab,
                // matching the tab order set in initView.
                fragmentCommission.setRefresh(payAmts);
                fragmentDeduction.setRefresh(ddctAmts);
            }
        }
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_cr_commission_search;
    }

    /**
     * Supplies the two tab pages. It also writes the pages it creates back into the outer fields
     * so that later searches can refresh them.
     */
    public class CommissionPagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;
        ArrayList<HashMap<String, String>> ddctAmtList;
        ArrayList<HashMap<String, String>> payAmtList;

        public CommissionPagerAdapter(FragmentManager fm, int numOfTabs, ArrayList<HashMap<String, String>> ddctAmtList, ArrayList<HashMap<String, String>> payAmtList) {
            super(fm);
            this.mNumOfTabs      = numOfTabs;
            this.ddctAmtList     = ddctAmtList;
            this.payAmtList      = payAmtList;
        }

        /**
         * The pager calls this when it needs a page. Each call creates a fresh fragment, puts its
         * list in the arguments Bundle as a Serializable, and replaces the outer field.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    fragmentCommission = new FragmentCommission();
                    bundle.putSerializable("payAmtList", payAmtList);
                    fragmentCommission.setArguments(bundle);

                    return fragmentCommission;
                case 1:
                    fragmentDeduction = new FragmentDeduction();
                    bundle.putSerializable("ddctAmtList", ddctAmtList);
                    fragmentDeduction.setArguments(bundle);

                    return fragmentDeduction;
                // Positions beyond the two tabs have no page; getCount keeps the pager within them
                // as long as it is given 2.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
