/*
 * Lists push notification history from the selectPushHist API and opens a detail dialog for a
 * tapped row. mDataList is created in initData, shared with PushAdapter, and refilled in place by
 * searchHistory, which then notifies the adapter. initViewData runs the first load, and the search
 * button hides the filter panel and reloads. The detail dialog can open contract details through
 * gotoDetail, reload the history, or switch to the organisation member screen for type "160".
 */
package malaysia.skn.sk.sknproject.ui.Fragment.etc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.PushAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.etc.Dialog_MO_ETC_PUSH_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_SALES_STAT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_ETC_PUSH_LIST extends FragmentBase implements OnSearchClickListener {

    /**
     * The same list instance is given to PushAdapter. It must be changed in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    List<Map<String, String>> mDataList;
    EmptyRecyclerView mRecyclerView;
    PushAdapter mAdapter;
    Button mDate;
    View mCondition;

    /**
     * Both arrays are {year, month 1-12, day}, set by setDefaultDateRange and the calendar dialog.
     */
    int[] firstDate;
    int[] lastDate;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtil.hideKeyboard(getView(), getContext());
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
    }

    @Override
    public void initView(View view) {

        mCondition = view.findViewById(R.id.condition);
        // Hides the filter panel and reloads the whole history.
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mDate = (Button) view.findViewById(R.id.dateRange);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //날짜 선택
                showCalendar();
            }
        });

        setDefaultDateRange();

        // initData must already have created mDataList, because the adapter holds that reference.
        mAdapter = new PushAdapter(mDataList);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The position indexes mDataList directly, since the adapter shows that list.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                showDetail(position);
            }
        });

        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.VISIBLE);
        Define.getAllTagInView(view);
    }

    /**
     * 기간 set(초기 실행시 한번만)
     */
    void setDefaultDateRange() {
        // Default period runs from 30 days before now up to today. Calendar.MONTH counts from 0,
        // hence the +1.
        Calendar fCal = Calendar.getInstance();
        Calendar tCal = Calendar.getInstance();

        // 지금부터 30일 전
        fCal.add(Calendar.DATE, -30);

        firstDate = new int[]{fCal.get(Calendar.YEAR), fCal.get(Calendar.MONTH) + 1, fCal.get(Calendar.DAY_OF_MONTH)};
        lastDate = new int[]{tCal.get(Calendar.YEAR), tCal.get(Calendar.MONTH) + 1, tCal.get(Calendar.DAY_OF_MONTH)};

        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_etc_push_list;
    }

    @Override
    public void initViewData() {
        searchHistory();
    }

    @Override
    public void onSearch(View view) {
        // Only flips the selected state. Panel visibility is changed by search(), not here.
        boolean isCheck = view.isSelected();

        view.setSelected(!isCheck);
    }

    /**
     * 달력
     */
    public void showCalendar() {
        DialogCalendar dialog = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] distinctDate, int[] distinctEDate){
                // Picked dates are stored right away. The label changes only on CONFIRM.
                firstDate	= distinctDate;
                lastDate	= distinctEDate;

            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
                }

                dismiss();
            }
        };

        dialog.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialog.show();
    }

    /**
     * Deselects the top-bar search and hides the panel before reloading.
     */
    private void search() {

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
        mCondition.setVisibility(View.GONE);

        searchHistory();
    }

    public void searchHistory() {
        // The overlay is removed at the end of the callback in every case.
        Define.addLoading(context, "");

        ConnectValue value = new ConnectValue(context);
        // No condition from this screen is added, so the date range is not part of the request.
        value.addConnectMapAll("", null);

        new ApiCommon(context).selectPushHist(value, new ConnectPost(context) {
            @Override
            public void completeSync(String apiNm, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(Fragment_MO_ETC_PUSH_LIST.context, apiNm, result);
                // Rows are replaced only by a valid result that has a "list" key. Otherwise the
                // previous rows stay on screen.
                if (jsonObject != null && jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // Clearing and refilling the shared list keeps the adapter's reference valid,
                    // and notifyDataSetChanged redraws it.
                    mDataList.clear();
                    mDataList.addAll(Define.jsonArrayToArrayList(jsonArray));
                    mAdapter.notifyDataSetChanged();
                }

                Define.removeLoading();
            }
        });
    }

    /**
     * 실질적으로 상세 보여주는 부분
     * - 타입에 따라 각각 다르게 처리
     *
     */
    private void showDetail(int position) {
        // The dialog gets the tapped row's map from mDataList.
        Dialog_MO_ETC_PUSH_DTLS dialog = new Dialog_MO_ETC_PUSH_DTLS(getActivity(), getChildFragmentManager(), mDataList.get(position)) {
            @Override
            public void onUpdateInfoOK(String cntrNo) {
                // A non-empty contract number opens that contract's details. An empty or null one
                // reloads the history instead.
                if (!TextUtils.isEmpty(cntrNo)) {
                    gotoDetail(cntrNo);
                }
                else {
                    searchHistory();
                }
            }

            @Override
            public void onClickType(String type) {
                // Type "160" switches to the organisation member list screen. Other types do
                // nothing here.
                if ("160".equals(type)) {
                    ((ActivityBase) Fragment_MO_ETC_PUSH_LIST.this.getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_OG_ORGMB_LIST);
                }
            }
        };
        dialog.show();
    }

    /**
     * 이동 전용
     *
     */
    private void gotoDetail(String cntrNo) {
        // Requests one contract's details, using cntrNo as the only condition.
        ConnectValue connData = new ConnectValue(getContext());

        Map<String, String> mapData = new HashMap<>();
        mapData.put("cntrNo", cntrNo);
        connData.addConnectMapAll("cond", mapData);

        Define.addLoading(getContext(), null);
        new ApiSD(getContext()).restGetCntrDtls(connData, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String apiNm, StringBuffer result) {
                // The overlay is removed before validation, so it also disappears when the result
                // is rejected.
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(Fragment_MO_ETC_PUSH_LIST.this.getContext(), apiNm, result);
                if (jsonObject != null) {

                    // The "ctCond" object is turned into a map, which is passed to the sales
                    // status detail dialog.
                    JSONObject ctCond = jsonObject.optJSONObject("ctCond");
                    HashMap<String, String> map = Define.jsonObjectToHashMap(ctCond);

                    new Dialog_MO_SD_SALES_STAT_DTLS(Fragment_MO_ETC_PUSH_LIST.this.getActivity(), map).show();
                }
            }
        });
    }
}
