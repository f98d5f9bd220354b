/*
 * Lists claims within a chosen date range and lets the user register a new claim or open an
 * existing one. initView wires the reset, search, add-claim and date buttons, fills in a default
 * range covering the last 30 days, and attaches the adapter to mArrayList. firstDate and lastDate
 * hold the range that the calendar dialog, reset and search all share. search is private and runs
 * only from the search button and from the two dialogs' save callbacks, so the list stays empty
 * until one of them fires. The top bar's search button opens and closes the condition panel
 * through onSearch.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.ClaimListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.Dialog_MO_SV_CLAIM_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.Dialog_MO_SV_CLAIM_REG;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description	: 기간별 클레임 목록
 */
public class Fragment_MO_SV_CLAIM_LIST extends FragmentBase implements OnSearchClickListener {

    private ClaimListAdapter mAdapter;
    /**
     * Rows from the last successful search; the click handler reads acptNo from it by position.
     */
    private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
    private EmptyRecyclerView mRecyclerView;
    private View mCondition;
    private Button search, mDate, addCliamBtn;
    /**
     * Arrays of {year, month 1 to 12, day}, written by setDefaultDateRange and the calendar and
     * read by search.
     */
    private int[] firstDate;
    private int[] lastDate;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sv_claim_list;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView(View mainView) {
        mCondition = mainView.findViewById(R.id.condition);

        mainView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });
        search = (Button) mainView.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        addCliamBtn = mainView.findViewById(R.id.btn_add_claim);
        addCliamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_SV_CLAIM_REG dialog_mo_sv_claim_reg = new Dialog_MO_SV_CLAIM_REG();
                // After a new claim is saved, the list is reloaded with the current date range.
                dialog_mo_sv_claim_reg.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                    @Override
                    public void onSaveSuccess() {
                        search();
                    }
                });
                dialog_mo_sv_claim_reg.show(getChildFragmentManager(), "Dialog_MO_SV_CLAIM_REG");
            }
        });

        mDate = (Button) mainView.findViewById(R.id.dateRange);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });


        // Writes the default range onto mDate, so it must come after mDate is looked up above.
        setDefaultDateRange();

        mAdapter = new ClaimListAdapter(getContext(), mArrayList);
        mRecyclerView = (EmptyRecyclerView) mainView.findViewById(R.id.list);
        mRecyclerView.setEmptyView(mainView.findViewById(R.id.emptyView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // The row's acptNo is the only value the details dialog receives.
                String acptNo = mArrayList.get(position).get("acptNo");
                Dialog_MO_SV_CLAIM_DTLS dialog_mo_sv_claim_dtls = new Dialog_MO_SV_CLAIM_DTLS(getActivity(), getChildFragmentManager());
                dialog_mo_sv_claim_dtls.setAcptNo(acptNo);
                dialog_mo_sv_claim_dtls.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                    @Override
                    public void onSaveSuccess() {
                        search();
                    }
                });

                dialog_mo_sv_claim_dtls.show();
            }
        });

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        //태그가 존재하는 모든 View를 List로 셋팅.
        Define.getAllTagInView(mainView);
    }

    public void showCalendar() {
        DialogCalendar dc = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] first, int[] last) {
                // In range mode the calendar reports the range only on confirm, just before
                // CONFIRM updates the button, so a cancel keeps the shown range.
                firstDate = first;
                lastDate = last;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                // Any other close type leaves the button's text and tag untouched; the dialog is
                // dismissed on every close.
                if (type == CalendarLayout.CloseType.CONFIRM) {
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
                }
                dismiss();
            }
        };
        dc.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dc.setLimitMonth(true, 6);
        dc.show();
    }

    /**
     * Only restores the default dates; the list is not reloaded until search runs.
     */
    private void reset() {
        setDefaultDateRange();
    }

    void setDefaultDateRange() {
        Calendar fc = Calendar.getInstance();
        Calendar lc = Calendar.getInstance();
        // fc goes back 30 days while lc stays on today, so the range spans 31 days counting both
        // ends. Calendar.MONTH counts from 0, so the +1 below turns January's 0 into 1.
        fc.add(Calendar.DATE, -30);
        firstDate = new int[]{fc.get(Calendar.YEAR), fc.get(Calendar.MONTH) + 1, fc.get(Calendar.DATE)};
        lastDate = new int[]{lc.get(Calendar.YEAR), lc.get(Calendar.MONTH) + 1, lc.get(Calendar.DATE)};
        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    @Override
    public void onSearch(View view) {
        // Flips the button's selected state and shows the panel only if the button was not
        // selected before. The first tap on an unselected button opens the panel, and the next tap
        // hides it.
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        mCondition.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    private void search() {
        ConnectValue cv = new ConnectValue(getContext());
        // Both dates are formatted through the date_yyyyMMdd string resource as year, month and
        // day, then sent wrapped under "cond".
        Map map = new HashMap();
        map.put("searchFrom", this.getString(R.string.date_yyyyMMdd,firstDate[0],firstDate[1],firstDate[2]));
        map.put("searchTo", this.getString(R.string.date_yyyyMMdd,lastDate[0],lastDate[1],lastDate[2]));
        cv.addConnectMapAll("cond", map);

        // This loading indicator is removed inside completeSync whether or not the response
        // validates.
        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectEngrClaimList(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String key, StringBuffer msg) {
                // When validResultData returns null, the current rows are kept unchanged.
                JSONObject jsonObject = Define.validResultData(getContext(), key, msg);
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // The list is emptied and refilled in place rather than replaced, and the
                    // adapter is notified after that.
                    if (mArrayList.size() > 0){
                        mArrayList.clear();
                    }
                    mArrayList.addAll(Define.jsonArrayToArrayList(jsonArray));
                    mAdapter.notifyDataSetChanged();
                }
                Define.removeLoading();
            }
        });
        ((ActivityBase)getActivity()).setTopBarSearchelected(false);
        // Deselects the top bar search button and hides the condition panel, the same state
        // onSearch leaves when it closes the panel.
        mCondition.setVisibility(View.GONE);
    }

    @Override
    public void initViewData() {

    }
}
