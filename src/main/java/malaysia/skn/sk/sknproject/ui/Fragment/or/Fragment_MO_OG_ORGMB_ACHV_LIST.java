/*
 * Shows one day's list of organisation member records fetched from the server, filtered by an
 * optional name. initView wires the views, sets the default date to yesterday and builds the list.
 * The search button or the keyboard search action runs getList. getList posts the logged-in
 * employee number, organisation code, name filter and chosen date. A valid reply replaces the rows
 * in mList, which the adapter shares, and closes the search panel. The date label opens a one-day
 * calendar whose confirmed pick replaces selectDate, and tapping a row opens a detail dialog for
 * that row's map.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.MemberPerformanceAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_OG_ORGMB_ACHV_LIST extends FragmentBase implements OnSearchClickListener {
    
    /**
     * Search panel views: the panel is shown and hidden by onSearch and hidden again after a
     * successful search.
     */
    View          mSearchLayout;
    TextView      mSearchName;
    View          mSearch;

    TextView mDate;
    
    /**
     * Chosen day as {year, month 1-12, day of month}. The month is stored one higher than
     * Calendar.MONTH, so March is 3, not 2, and getList can format it directly.
     */
    int[] selectDate;
    
    MemberPerformanceAdapter mAdapter;
    /**
     * The same list instance the adapter was built with, so it is filled in place and never
     * reassigned. It is created only in initView, so getList and showContact need initView to have
     * run first.
     */
    ArrayList<HashMap<String, String>> mList;
    
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_achv_list;
    }
    
    @Override
    public void initData() {
        
        
    }
    
    @Override
    public void initViewData() {
        
        
    }
    
    @Override
    public void initView(final View rootView) {
        
        mSearchLayout = rootView.findViewById(R.id.searchLayout);
        mSearchName = rootView.findViewById(R.id.name);
        mSearch = rootView.findViewById(R.id.search);
        
        mDate = rootView.findViewById(R.id.date);
        // Tapping the date label is the only way to change selectDate after the default is set.
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        // This must come after mDate is found, because the default date is written onto that
        // label.
        setDefaultDateRange();
        
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getList();
            }
        });
        
        // The keyboard search action is sent through the search button's click so both paths run
        // getList. Other actions return false so the TextView handles them as usual.
        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });
        
        EmptyRecyclerView list = rootView.findViewById(R.id.list);
        View emptyView = rootView.findViewById(R.id.emptyView);
        list.setEmptyView(emptyView);
        // The adapter and mList are created in one statement so both hold the same list.
        list.setAdapter(mAdapter = new MemberPerformanceAdapter(mList = new ArrayList<HashMap<String, String>>()));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tapped position indexes straight into mList, which matches the adapter's rows
        // because both share the list.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                
                showContact(position);
            }
        });
        
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);
        
        Define.getAllTagInView(rootView);
    }
    
    @Override
    public void onSearch(View v) {
        
        // The top-bar view's selected state mirrors the panel. When it was selected, the panel is
        // hidden and the view is deselected; otherwise the panel is shown and the view selected.
        boolean visible = (v.isSelected());
        v.setSelected(!visible);
        mSearchLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Sets selectDate to yesterday. Calendar.add rolls across boundaries, so on the first day of a
     * month it gives the last day of the previous month, and in January it also moves back a year.
     */
    private void setDefaultDateRange() {
        
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarDay = Calendar.getInstance();
        calendarDay.add(Calendar.DATE, -1);
        
        selectDate = new int[] { calendarDay.get(Calendar.YEAR), calendarDay.get(Calendar.MONTH) + 1, calendarDay.get(Calendar.DAY_OF_MONTH) };
        Define.setTextViewDateValueTag(mDate, selectDate);
    }
    
    private void getList() {
        
        ConnectValue connectValue = new ConnectValue(getContext());
        HashMap<String, String> search = new HashMap<String, String>();
        
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
        
        search.put("gmOrgmbNo", emplNo);
        search.put("orgzCd", orgzCd);
        search.put("orgmbNm", mSearchName.getText().toString());
        // Pads to a fixed 8-digit yyyyMMdd string: a selectDate of {year, 3, 7} gives the
        // four-digit year followed by "0307".
        search.put("searchDate", String.format("%04d%02d%02d", selectDate[0], selectDate[1], selectDate[2]));
        
        // The whole criteria map is added under the single key "cond".
        connectValue.addConnectMapAll("cond", search);
        
        // The loading indicator is removed first in completeSync, before the reply is checked, so
        // it does not stay up when the reply is rejected.
        Define.addLoading(getContext(), null);
        ApiSD apiSD = new ApiSD(getContext());
        apiSD.getOrgStatSumList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String suCode, StringBuffer data) {
                Define.removeLoading();
                // A null result skips the block, so on a rejected reply the old rows, the panel
                // and the top-bar state stay as they were.
                JSONObject json = Define.validResultData(Fragment_MO_OG_ORGMB_ACHV_LIST.this.getContext(), suCode, data);
                if(json != null) {
                    JSONArray ary = json.optJSONArray("list");
                    // Clearing and refilling keeps the adapter's list instance;
                    // notifyDataSetChanged then redraws every row.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(ary));
                    mAdapter.notifyDataSetChanged();
                    
                    // Hides the panel and deselects the top-bar view together, keeping the pair in
                    // the same state onSearch expects.
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase) Fragment_MO_OG_ORGMB_ACHV_LIST.this.getActivity()).setTopBarSearchelected(false);
                }
            }
        });
    }
    
    public void showCalendar() {
        DialogCalendar dialog = new DialogCalendar(getContext()) {
            int[] pendingDate;
            
            @Override
            public void calendarSelectDate(int[] dates, int[] checkIn) {
                // The picked date is held until CONFIRM, so selectDate and the label change
                // together and a cancelled pick leaves both as they were.
                pendingDate = dates;
            }
            
            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                // Only CONFIRM changes anything. If no day was picked, pendingDate is null and the
                // label is just rewritten from the current selectDate.
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    if (pendingDate != null) {
                        Fragment_MO_OG_ORGMB_ACHV_LIST.this.selectDate = pendingDate;
                    }
                    Define.setTextViewDateValueTag(Fragment_MO_OG_ORGMB_ACHV_LIST.this.mDate, Fragment_MO_OG_ORGMB_ACHV_LIST.this.selectDate);
                }
                // The dialog is dismissed for every close type, confirmed or not.
                dismiss();
            }
        };
        // One-day mode matches selectDate holding a single day rather than a range.
        dialog.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        
        // Yesterday is formatted as yyyyMMdd and passed as the end limit, the same day
        // setDefaultDateRange uses as the default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.add(Calendar.DATE, -1);
        String currentString = sdf.format(calendarNow.getTime());
        dialog.setLimitEndDate(currentString, "");
        
        dialog.show();
    }
    
    private void showContact(int position) {
        // The row's own map is handed to the detail dialog; position comes from the shared list.
        Dialog_MO_OG_ORGMB_DTLS dialog = new Dialog_MO_OG_ORGMB_DTLS(getContext(), mList.get(position));
        dialog.show();
    }
}
