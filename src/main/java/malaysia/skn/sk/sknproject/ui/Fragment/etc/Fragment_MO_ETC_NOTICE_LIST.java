/*
 * Shows a paged list of notices filtered by search type, keyword and date range, loaded from the
 * notice list API. The filter panel (mCondition) collects a type code, a keyword and a period.
 * search() turns them into a "cond" map with a startNum/endNum window, and its callback splits the
 * returned rows into pinned and normal lists for the adapter. A scroll listener moves the window
 * forward by pageCount when the last row comes into view. The search button, the keyboard search
 * action and closing a detail dialog all reset the window to the first page. Each valid response's
 * "topList" value is shown in the top bar, and onStop and onDestroyView clear it again.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.etc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.NoticeAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.etc.Dialog_MO_ETC_NOTICE_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_ETC_NOTICE_LIST extends FragmentBase implements OnSearchClickListener {

    /**
     * Filter panel holding type, keyword and period. search() hides it after sending a request,
     * and onSearch toggles it.
     */
    View mCondition;
    Button search;
    TextView mType;
    TextView mKeyWord;
    Button mDate; //기간
    NoticeAdapter mAdapter;
    EmptyRecyclerView mRecyclerView;
    LinearLayoutManager linearLayoutManager;
    public static final String NOTICE_PATH = "noticeList";
    public static final String FROM_MAIN = "fromMain";

    /**
     * The type code that means "search by title". search() sends "title" only for this code and
     * "cn" for any other.
     */
    private final String TYPE_SUBJECT_CODE = "10";
    String mSelectedTypeCmCd = "10"; //제목
    boolean isFromMain; //메인에서 왔는지 여부
    /**
     * Last "topList" string from a valid response. It is overwritten only when the result
     * validates, so after a failed call the previous value is shown again.
     */
    private String unreadNotification = "";

    /**
     * Both arrays are {year, month 1-12, day}. setDefaultDateRange and the calendar dialog set
     * them, and search() reads them.
     */
    int[]   firstDate;
    int[]   lastDate;

    /**
     * Non-pinned rows here and pinned rows in mArrayTopList. Both are cleared only when startNum
     * is 0, so later pages append to them.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
    ArrayList<HashMap<String, String>> mArrayTopList = new ArrayList<>();

    /**
     * Paging window sent to the server as strings. The first page is 0..15, and one
     * scroll-triggered load makes it 15..30.
     */
    int pageCount = 15, startNum = 0, endNum = pageCount;
    /**
     * Starts true so that scrolling requests nothing before a page with rows has arrived. It is
     * set false only when a response has at least one row, so after an empty page, scrolling stops
     * requesting more.
     */
    boolean loading = true;
    int pastVisibleItems, visibleItemCount, totalItemCount;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayUtil.hideKeyboard(getView(), getContext());

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        mCondition = view.findViewById(R.id.condition);

        View reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        search = view.findViewById(R.id.search);
        mType = view.findViewById(R.id.type);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the first page makes the callback clear both lists, so the new
                // results replace the old ones instead of being appended.
                startNum = 0;
                endNum = pageCount;
                search();
            }
        });
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeCombo();
            }
        });
        mKeyWord = view.findViewById(R.id.keyWord);
        mDate = view.findViewById(R.id.dateRange);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        setDefaultDateRange();

        // Created without data. Rows reach it later through setTopList in the search callback.
        mAdapter = new NoticeAdapter(null, null);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        // After the detail dialog closes the list is reloaded from the first page.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                HashMap<String, String> noticeItem = mAdapter.getItem(position);
                Dialog_MO_ETC_NOTICE_DTLS dialog = new Dialog_MO_ETC_NOTICE_DTLS(getContext(), noticeItem);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startNum = 0;
                        endNum = pageCount;
                        search();
                    }
                });
            }
        });

        setupView(view);


    }
    /**
     * Attaches the adapter and layout manager, adds the infinite-scroll check and routes the
     * keyboard search key to the search button.
     */
    private void setupView(View view) {

        mRecyclerView.setAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // The last row is visible once the first visible position plus the visible
                        // count reaches the total. For example, with 15 rows, first visible
                        // position 9 and 6 rows on screen, 9+6=15 ≥ 15 loads window 15..30.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = true;
                            startNum += pageCount;
                            endNum += pageCount;
                            search();
                        }
                    }
                }
            }
        });
        mKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reuses the button's click handler, so a keyboard search also resets to the first
                // page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search.callOnClick();
                    return true;
                }
                return false;
            }
        });

        ((ActivityBase)getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase)getActivity()).setTopBarSearchelected(true);

        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves isFromMain false.
            isFromMain = bundle.getBoolean(FROM_MAIN, false);
        }

        // Only when opened from the main screen does a search run here. Otherwise no request is
        // made at this point.
        if (isFromMain) {
            search.callOnClick();
        }
    }

    /**
     * 토글 시키기
     * @param view v
     */
    @Override
    public void onSearch(View view) {
        // The view's previous selected state decides the result: the panel is shown when it was
        // unselected and hidden when it was selected, and the state is flipped.
        boolean isCheck = view.isSelected();

        //true면 search 숨김
        view.setSelected(!isCheck);
        mCondition.setVisibility(isCheck ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_etc_notice_list;
    }


    /**
     * 기간 기본값 set
     */
    void setDefaultDateRange() {
        // Default period runs from 30 days before now up to today. Calendar.MONTH counts from 0,
        // so the +1 stores January as 1.
        Calendar fCal = Calendar.getInstance();
        Calendar tCal = Calendar.getInstance();

        // 지금부터 30일 전
        fCal.add(Calendar.DATE, -30);

        firstDate = new int[]{fCal.get(Calendar.YEAR), fCal.get(Calendar.MONTH) + 1, fCal.get(Calendar.DAY_OF_MONTH)};
        lastDate = new int[]{tCal.get(Calendar.YEAR), tCal.get(Calendar.MONTH) + 1, tCal.get(Calendar.DAY_OF_MONTH)};

        Define.setTextViewDateValueTag(mDate, firstDate, lastDate);
    }

    /**
     * 달력
     */
    public void showCalendar() {

        DialogCalendar dialog = new DialogCalendar(getContext()) {
            @Override
            public void calendarSelectDate(int[] distinctDate, int[] distinctEDate){
                // Picked dates go straight into the fields that search() reads.
                firstDate	= distinctDate;
                lastDate	= distinctEDate;

            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                // The button label is refreshed only when the dialog closes with CONFIRM.
                if (closeType == CalendarLayout.CloseType.CONFIRM)
                    Define.setTextViewDateValueTag(mDate, firstDate, lastDate);

                dismiss();
            }
        };

        dialog.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialog.setLimitMonth(true, 6);                                                 //개월 제한
        dialog.show();
    }

    /**
     * Combo Dropdownlist show (분류)
     */
    private void showTypeCombo() {

        // Options come from the local code table, filtered by group CM052.
        HashMap<String, String> option = new HashMap<>();
        option.put("cmGrpCd", "CM052");  //공지사항 유형

        ArrayList<HashMap<String, String>> tableListData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, option);

        new DialogSelectWhite(getContext(), "", null, null, tableListData) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                // The chosen cmCd decides searchType in search(), and cmCdNm becomes the label. A
                // null label is passed through Define.nullCheck.
                mSelectedTypeCmCd = item.get("cmCd");
                mType.setText(Define.nullCheck(item.get("cmCdNm")));
            }

        }.showAsDropDown(mType);

    }

    /**
     * 설정 초기화
     */
    private void reset() {
        // Restores the title type, an empty keyword and the default 30-day period. It neither
        // searches nor changes the paging window.
        mSelectedTypeCmCd = TYPE_SUBJECT_CODE;
        mKeyWord.getEditableText().clear();
        setDefaultDateRange();
        Define.setTextFromTag(mType);
    }

    /**
     * 공지사항 리스트 검색
     */
    private void search() {

        ConnectValue connData = new ConnectValue(getContext());

        Map<String, String> commit = new HashMap<>();

        // Maps the type code to the server's field name: "10" gives "title" and any other code
        // gives "cn".
        commit.put("searchType", TYPE_SUBJECT_CODE.equals(mSelectedTypeCmCd) ? "title" : "cn");
        commit.put("searchTxt", mKeyWord.getText().toString());
        // Dates are formatted by the date_yyyyMMdd string resource from year, month and day.
        commit.put("searchFromDate", getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1], firstDate[2]));
        commit.put("searchToDate", getString(R.string.date_yyyyMMdd, lastDate[0], lastDate[1], lastDate[2]));

        commit.put("startNum", startNum+"");
        commit.put("endNum", endNum+"");

        connData.addConnectMapAll("cond", commit);

        // The loading overlay is removed at the end of the callback whether or not the result
        // validates.
        Define.addLoading(getContext(), null);
        new ApiCommon(getContext()).restGetNoticeList(connData, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String apiNm, StringBuffer result) {
                // A null result leaves the lists and adapter unchanged, but the top bar is still
                // updated with the previous unreadNotification.
                JSONObject jsonObject = Define.validResultData(Fragment_MO_ETC_NOTICE_LIST.this.getContext(), apiNm, result);

                if (jsonObject != null) {

                    String topList = jsonObject.optString("topList");
                    JSONArray responseList = jsonObject.optJSONArray("list");

                    // startNum 0 marks a fresh search, so earlier rows are dropped before this
                    // page is added.
                    if (startNum == 0) {
                        mArrayList.clear();
                        mArrayTopList.clear();
                    }


                    if (responseList.length() > 0) {
                        loading = false;
                    }

                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(responseList);

                    for (HashMap<String, String> item : list) {
                        // Rows with listFixYn "Y" go to the pinned list and every other row goes
                        // to the normal list.
                        if ("Y".equals(item.get("listFixYn"))) {
                            mArrayTopList.add(item);
                        }else {
                            mArrayList.add(item);
                        }
                    }

                    unreadNotification = topList;

                    // Both full lists are handed over after each page, not only the new rows.
                    mAdapter.setTopList(mArrayTopList, mArrayList);

                }

                // The fragment may have been detached by the time the response arrives.
                if (Fragment_MO_ETC_NOTICE_LIST.this.getActivity() != null)
                    ((ActivityBase) Fragment_MO_ETC_NOTICE_LIST.this.getActivity()).setTopBarNotificationNo(View.VISIBLE, unreadNotification);
                Define.removeLoading();
            }
        });

        // Runs right after the request is sent, not when the response comes back.
        mCondition.setVisibility(View.GONE);
        ((ActivityBase)getActivity()).setTopBarSearchelected(false);
    }

    @Override
    public void onStop() {
        // Hides the notification count and sets it to "0" when the screen stops. onDestroyView
        // does the same.
        super.onStop();
        ((ActivityBase)getActivity()).setTopBarNotificationNo(View.INVISIBLE, "0"); //알림 설정 되어 있는 것 초기화
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ActivityBase)getActivity()).setTopBarNotificationNo(View.INVISIBLE, "0"); //알림 설정 되어 있는 것 초기화
    }
}
