/*
 * Shows one employee's work orders for a chosen date range as a filterable, sortable list, and
 * opens the matching detail or schedule-change dialog when a row is tapped. restWorkListDay posts
 * the range in firstDate and lastDate to ApiSV.selectDailyOper, stores the rows in workList and
 * updates the done/total counter. showWorkList then copies workList into filteredList and drops
 * rows that fail the search-panel filters or keywords, and sortList regroups and orders them and
 * calls addStartEndData, which adds two empty marker rows and rebuilds the RecyclerView adapter.
 * Filter state lives in the search-panel button tags and texts plus pairingYn, and the date range
 * also sits in the calendar button's tag. Any dialog that reports success calls restWorkListDay
 * again, so every reload runs through the same filter and sort path; initData must run before a
 * reload because it creates the lists that restWorkListDay clears.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkDailyListAdapter1;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogStartEndDashBoard;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.as.DialogWorkASDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.DialogWorkMCSDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.re.DialogWorkReCallDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.svReturn.DialogWorkReturnDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements View.OnClickListener so that the calendar, filter, sort and scroll-to-top controls
 * all go through the single onClick dispatcher below, while the fields hold the list data and
 * filter state that the fetch, filter, sort and tap handlers share.
 */
public class FragmentWorkDaily extends FragmentBase implements View.OnClickListener {

    /**
     * Set in onAttach and used for dialogs, preferences, loading indicators and API calls, so the
     * methods that use it expect the fragment to be attached.
     */
    private Context mContext;
    /**
     * Set in onAttach only when the context is an Activity; restWorkListDay casts it to
     * ActivityBase after every response, and showCityPopup anchors its popup to it.
     */
    private Activity mActivity;
    UISearchSlide slide_work_daily_search_lay;
    EditText et_daily_search1;
    LinearLayout ll_daily_search1;
    TextView tv_daily_search_job;
    HashMap<Integer, Bitmap> imgBitmap;
    ArrayList<HashMap<String, String>> imgList;

    TextView jobTv;

    RecyclerView lv_work_daily;
    LinearLayout lay_nodata;

    /**
     * Rows from the last selectDailyOper response, each with acptSeq copied from acptNo; filter
     * passes work on clones of this list and never remove from it, so it stays the source for
     * every re-filter.
     */
    ArrayList<HashMap<String, String>> workList;
    /**
     * Rows currently on screen: a filtered, regrouped and sorted copy of workList with one empty
     * marker map at each end, and the tap handlers use the position reported by the adapter
     * directly as an index into it.
     */
    ArrayList<HashMap<String, String>> filteredList;

    ImageView iv_top;

    /**
     * Start of the search range as {year, month, day} with a one-based month; restWorkListDay
     * formats it into planDtFrom and needs it to be non-null, which setDefaultDateRange ensures
     * during initView.
     */
    int[] firstDate;
    /**
     * End of the search range in the same {year, month, day} form; it becomes planDtTo in the
     * request.
     */
    int[] lastDate;
    ChipsLayout mChips;
    Button bt_reset;
    Button bt_daily_search;
    Button bt_daily_search_cal;

    Button bt_daily_search_cus_type;
    Button bt_daily_search_stat_type;
    Button bt_daily_search_sort;

    Button bt_daily_search_pending;
    Button bt_daily_search_province;
    Button bt_daily_search_city;

    EditText et_daily_search_post_no;
    Button bt_daily_search_pairing;
    /**
     * Code of the chosen pairing option, compared with each row's pairYn; unlike the other filters
     * it is kept here rather than in a button tag, and an empty string means no pairing filter.
     */
    private String pairingYn = "";

    //프로빈스에 따라 시티리스트 보여주기 위함
    private ArrayList<HashMap<String, String>> mCityList = new ArrayList<>(); //province선택 시 response받은 시 list

    /**
     * Keyword field inside the slide panel; showWorkList keeps its text in step with the top field
     * et_daily_search1, and addStartEndData passes its text to the adapter through setSearchName.
     */
    EditText et_daily_search;

    ScrollView sv_daily_search;
    WorkDailyListAdapter1 adapter;
    /**
     * Tap handler handed to every adapter built in addStartEndData: a tap on the time label may
     * open the schedule-change popup, and any other tap opens a detail dialog chosen by the row's
     * opertSe, fed with all rows grouped with the tapped one.
     */
    WorkDailyListAdapter1.OnListItemClickListener itemClickListener = new WorkDailyListAdapter1.OnListItemClickListener() {
        @Override
        public void onListItemClickListener(int position, View v) { //v = view
            // Taps that arrive within 1500 ms of the last accepted tap are dropped; the timestamp
            // moves forward only when a tap gets past this check, so a burst of taps opens a
            // single dialog.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500)
                return;
            mLastClickTime = SystemClock.elapsedRealtime();
            // A null list or a position past its end (for example, after a reload has shrunk the
            // list) ends the handler before any indexing.
            if (filteredList != null) {
                if (filteredList.size() <= position) {
                    return;
                }
            } else
                return;

            // The time label carries its row map as its tag, so this branch reads that tag instead
            // of indexing filteredList, and it always returns without opening a detail dialog.
            if (v.getId() == R.id.tv_daily_time) {
                HashMap<String, String> p = (HashMap<String, String>) v.getTag();

                String oper = Define.nullCheck(p.get("opertSe"));
                if ("40".equals(oper) && !"".equals(Define.nullCheck(p.get("dueDe")))) {
                    // For operation type 40 with a due date, the first six digits of dueDe are
                    // compared as an integer with the first six digits of today's date string
                    // after its slashes are removed; a smaller due value ends the tap, so those
                    // rows cannot be rescheduled.
                    int due = Integer.valueOf(Define.nullCheck(p.get("dueDe")).substring(0, 6));
                    int now = Integer.valueOf(DateUtil.getNowDateKoreanStr().replaceAll("/", "").substring(0, 6));

                    if (due < now) {return;}
                }
                // A type 40 row in status 50 cannot be rescheduled either; for all other rows,
                // only statuses 10 and 20 reach showWorkChangePopup.
                if ("40".equals(Define.nullCheck(p.get("opertSe"))) && "50".equals(p.get("opertSts"))) {
                    return;
                }

                if ("10".equals(p.get("opertSts")) || "20".equals(p.get("opertSts"))) {
                    showWorkChangePopup(v);
                }
                return;
            }

            // The operation type of the tapped row picks the dialog below; an empty marker row has
            // no opertSe, so if such a row is reported, it ends at the CM0020 alert.
            String oopertSe_ = filteredList.get(position).get("opertSe");

            // 10 20 30 40 50 70 이외의 작업구분은 처리 불가
            if (!"10".equals(oopertSe_) && !"20".equals(oopertSe_) && !"30".equals(oopertSe_)
                    && !"40".equals(oopertSe_) && !"50".equals(oopertSe_) && !"70".equals(oopertSe_)) {
                new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "CM0020"));
                return;
            }

            // Rows whose visit appointment flag is N and whose status is not 30, 60 or 50 skip the
            // detail dialogs: type 40 goes to showDialogWorkMCSDetail, and every other type goes
            // straight to the schedule-change popup.
            HashMap<String, String> wkDataPosition = filteredList.get(position);

            // 방문약속이 확정되지 않은 작업은 일정 변경 화면부터 표시
            if ("N".equals(Define.nullCheck(wkDataPosition.get("visitAppnDcsYn")))
                    && !"30".equals(Define.nullCheck(wkDataPosition.get("opertSts")))
                    && !"60".equals(Define.nullCheck(wkDataPosition.get("opertSts")))
                    && !"50".equals(Define.nullCheck(wkDataPosition.get("opertSts")))) {
                if ("40".equals(oopertSe_)) {
                    showDialogWorkMCSDetail(position);
                } else {
                    showWorkChangePopupForConfirm(position);
                }
                return;
            }

            // Collects every row that shares the tapped row's postNo, mobNo, opertSe, dueDe and
            // appnTime, so the detail dialog can page through them; selIndex becomes the tapped
            // row's index within that group.
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            String postNo = wkDataPosition.get("postNo");
            String mobNo = wkDataPosition.get("mobNo");
            String opertSe = wkDataPosition.get("opertSe");
            String dueDe = wkDataPosition.get("dueDe");
            String appnTime = wkDataPosition.get("appnTime");
            int selIndex = 0;
            // 같은 우편번호/연락처/작업구분/납기/약속시간의 작업을 묶음
            for (int i = 0; i < filteredList.size(); i++) {
                // Each row is cloned, so keys the dialogs add or change stay in the copies and do
                // not alter the maps held by filteredList and workList; the marker maps have no
                // postNo and never match.
                HashMap<String, String> r = (HashMap<String, String>) filteredList.get(i).clone();
                if (postNo.equals(r.get("postNo")) && mobNo.equals(r.get("mobNo")) && opertSe.equals(r.get("opertSe")) && dueDe.equals(r.get("dueDe")) && appnTime.equals(r.get("appnTime"))) {
                    // HashMap.equals compares contents, so when two rows are identical the last
                    // one wins. Example: if filteredList rows 2, 5 and 7 match and row 5 was
                    // tapped, list holds three clones and selIndex ends at 1.
                    if (wkDataPosition.equals(r)) {
                        selIndex = list.size();
                    }
                    list.add(r);
                }
            }
            // Final copies so the anonymous alert callbacks can capture them; pList is a separate
            // ArrayList holding the same cloned maps as list, and only the deferred dialogs
            // receive it.
            final int selectPosition = selIndex;
            final ArrayList<HashMap<String, String>> pList = new ArrayList<HashMap<String, String>>();
            pList.addAll(list);

            Timber.d("Type of task :: "+oopertSe_);

            // tgt_cust_se_cd 전체발송건 관련종합상태조회
            if ("10".equals(oopertSe_)) {
                // Rows whose tgtCustSeCd is 20 first show the AL0192 alert, and the detail dialog
                // opens from the alert callback whatever event type it reports.
                if ("20".equals(wkDataPosition.get("tgtCustSeCd"))) {
                    new DialogMessage(getContext()).simpleAlert
                        (Define.getTextFromCode(getContext(), "AL0192"),
                            new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType type) {
                                    DialogWorkDetail dialogWorkDetail = new DialogWorkDetail(FragmentWorkDaily.this, pList, selectPosition, new ArrayList<HashMap<String, String>>());
                                    dialogWorkDetail.setOnResultListener(new OnResultListener() {
                                        @Override
                                        public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                                            if(type == ResultType.Success) {
                                                restWorkListDay(getSearchDay());
                                            }
                                        }
                                    });
                                    dialogWorkDetail.show();
                                }
                            });
                } else if( "000000".equals(wkDataPosition.get("appnTime"))
                        && "10".equals(wkDataPosition.get("opertSts"))) {
                    showWorkChangePopupForConfirm(position);
                } else {
                    // Every detail dialog below follows the same contract: a Success result
                    // reloads the whole range through restWorkListDay, and any other result leaves
                    // the list as it is.
                    DialogWorkDetail dialogWorkDetail = new DialogWorkDetail(FragmentWorkDaily.this, list, selectPosition, new ArrayList<HashMap<String, String>>());
                    dialogWorkDetail.setOnResultListener(new OnResultListener() {
                        @Override
                        public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                            if(type == ResultType.Success) {
                                restWorkListDay(getSearchDay());
                            }
                        }
                    });
                    dialogWorkDetail.show();
                }
            }
            else if ("20".equals(oopertSe_)) {
                // Type 20 rows use the AS detail dialog with the same grouped list and selected
                // index.
                final DialogWorkASDetail dialog = new DialogWorkASDetail(FragmentWorkDaily.this, list, selectPosition, new ArrayList<HashMap<String, String>>());
                dialog.setOnResultListener(new OnResultListener() {
                    @Override
                    public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                        if(type == ResultType.Success){
                            restWorkListDay(getSearchDay());
                        }
                    }
                });
                dialog.show();
            }
            else if("30".equals(oopertSe_)){
                // Type 30 rows use the return detail dialog.
                final DialogWorkReturnDetail dialog = new DialogWorkReturnDetail(FragmentWorkDaily.this, list, selectPosition, new ArrayList<HashMap<String, String>>());
                dialog.setOnResultListener(new OnResultListener() {
                    @Override
                    public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                        if(type == ResultType.Success){
                            restWorkListDay(getSearchDay());
                        }
                    }
                });
                dialog.show();
            }else if("40".equals(oopertSe_)){
                // Type 40 rows whose appointment is already settled, or whose status is 30, 60 or
                // 50, reach this dialog directly; unsettled ones went through
                // showDialogWorkMCSDetail above.
                final DialogWorkMCSDetail dialog = new DialogWorkMCSDetail(FragmentWorkDaily.this, list, selectPosition, new ArrayList<HashMap<String, String>>());
                dialog.setOnResultListener(new OnResultListener() {
                    @Override
                    public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                        if(type == ResultType.Success){
                            restWorkListDay(getSearchDay());
                        }
                    }
                });
                dialog.show();
            }else if("50".equals(oopertSe_)){
                // Type 50 rows use the recall detail dialog.
                final DialogWorkReCallDetail dialog = new DialogWorkReCallDetail(FragmentWorkDaily.this, list, selectPosition, new ArrayList<HashMap<String, String>>());
                dialog.setOnResultListener(new OnResultListener() {
                    @Override
                    public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                        if(type == ResultType.Success){
                            restWorkListDay(getSearchDay());
                        }
                    }
                });
                dialog.show();
            }
            else if("70".equals(oopertSe_)){
                {
                    // tgt_cust_se_cd 전체발송건 관련종합상태조회
                    if ("20".equals(wkDataPosition.get("tgtCustSeCd"))) {
                        // Type 70 follows the type 10 path, including the AL0192 alert when
                        // tgtCustSeCd is 20, but it has no appnTime 000000 shortcut to the
                        // schedule-change popup.
                        new DialogMessage(getContext()).simpleAlert
                            (Define.getTextFromCode(getContext(), "AL0192"),
                                new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                                        DialogWorkDetail dialogWorkDetail = new DialogWorkDetail(FragmentWorkDaily.this, pList, selectPosition, new ArrayList<HashMap<String, String>>());
                                        dialogWorkDetail.setOnResultListener(new OnResultListener() {
                                            @Override
                                            public void resultCallListener(ResultType type,
                                                ArrayList<HashMap<String, String>> resultList) {
                                                if (type == ResultType.Success) {
                                                    restWorkListDay(getSearchDay());
                                                }
                                            }
                                        });
                                        dialogWorkDetail.show();
                                    }
                                });
                    } else {
                        final DialogWorkDetail dialog = new DialogWorkDetail(
                            FragmentWorkDaily.this, list, selectPosition,
                            new ArrayList<HashMap<String, String>>());
                        dialog.setOnResultListener(new OnResultListener() {
                            @Override
                            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                                if (type == ResultType.Success) {
                                    restWorkListDay(getSearchDay());
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    };

    /**
     * Opens the type 40 detail dialog for the tapped row's group, built with the same five-key
     * grouping and selIndex rule as the tap handler; unlike the other dialogs, its result does not
     * trigger a reload.
     */
    private void showDialogWorkMCSDetail(final int position) {
        HashMap<String, String> p = filteredList.get(position);

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String postNo = p.get("postNo");
        String mobNo = p.get("mobNo");
        String opertSe = p.get("opertSe");
        String dueDe = p.get("dueDe");
        String appnTime = p.get("appnTime");
        int selIndex = 0;
        // 같은 우편번호/연락처/작업구분/납기/약속시간의 작업을 묶음
        for (int i = 0; i < filteredList.size(); i++) {
            HashMap<String, String> r = (HashMap<String, String>) filteredList.get(i).clone();
            if (postNo.equals(r.get("postNo")) && mobNo.equals(r.get("mobNo")) && opertSe.equals(r.get("opertSe")) && dueDe.equals(r.get("dueDe")) && appnTime.equals(r.get("appnTime"))) {
                if (p.equals(r)) {
                    selIndex = list.size();
                }
                list.add(r);
            }
        }
        final DialogWorkMCSDetail dialog = new DialogWorkMCSDetail(FragmentWorkDaily.this, list, selIndex, new ArrayList<HashMap<String, String>>());
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                // A Fail result falls back to the schedule-change popup for the same position; the
                // position is read again from filteredList when the callback fires, so a reload in
                // between can shift it.
                if(type == ResultType.Fail){
                    showWorkChangePopupForConfirm(position);
                }
            }
        });
        dialog.show();
    }

    /**
     * Removes any loading overlay still showing before it adds a fresh one, so only one is
     * displayed, then creates the empty lists that restWorkListDay and the filter code later clear
     * and replace.
     */
    public void initData() {
        if (Define.isLoading())
            Define.removeLoading();
        Define.addLoading(mContext,"");
        workList = new ArrayList<HashMap<String,String>>();
        filteredList = new ArrayList<HashMap<String,String>>();
        imgList = new ArrayList<HashMap<String,String>>();
    }

    public void initView(View v) {
        // Scans the whole window's view tree through Define before any child lookup below.
        Define.getAllTagInView(getActivity().getWindow().getDecorView());

        // The slide panel must be built first, because initViews and setDefaultDateRange at the
        // end of this method use the buttons that makeSearchView looks up.
        makeSearchView(v);

        lv_work_daily = (RecyclerView) v.findViewById(R.id.lv_work_daily);
        iv_top = (ImageView) v.findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);

        mChips = v.findViewById(R.id.chips);

        lay_nodata = (LinearLayout) v.findViewById(R.id.lay_nodata);
        lay_nodata.setVisibility(View.GONE);

        et_daily_search1 = (EditText)v.findViewById(R.id.et_daily_search1);
        // The top search field filters as the user types; code that calls setText on this field
        // (initViews and showWorkList(false)) also fires this watcher, so a delayed
        // showWorkList(true) pass follows those calls as well.
        et_daily_search1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(final Editable s) {
                // The filter runs 500 ms after the edit on the main thread, and only when the
                // field still holds the text that s holds at that moment.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (!et_daily_search1.getText().toString().equals(s.toString())) return;
                        showWorkList(true);
                    }
                }, 500);
            }
        });
        ll_daily_search1 = (LinearLayout)v.findViewById(R.id.ll_daily_search1);
        ll_daily_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWorkList(true);
            }
        });
        // The keyboard search action filters at once instead of waiting for the watcher's delay.
        et_daily_search1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showWorkList(true);
                    return true;
                }
                return false;
            }
        });
        jobTv = (TextView)v.findViewById(R.id.tv_job);
         bt_daily_search  = (Button) v.findViewById(R.id.bt_daily_search);
        bt_daily_search.setText(Define.getTextFromCode(mContext, "CM0061"));
        // Applies the slide panel's filters: closes the panel, shows the chips summary, refreshes
        // the chip texts from the current button labels, and filters using the panel's own keyword
        // field.
        bt_daily_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_work_daily_search_lay.closeSlide();
                mChips.setVisibility(View.VISIBLE);
                setChipsString(false);
                showWorkList(false);
            }
        });
        // Tapping the chips summary toggles the search panel open or closed.
        mChips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( slide_work_daily_search_lay != null && slide_work_daily_search_lay.isSlideOpen()){
                    slide_work_daily_search_lay.closeSlide();
                } else
                {
                    slide_work_daily_search_lay.openSlide();
                }
            }
        });

        bt_reset = (Button)v.findViewById(R.id.bt_reset);
        bt_reset.setText(Define.getTextFromCode(mContext, "CM0030"));
        // Reset only restores the filter controls' labels, tags and keyword fields; the date range
        // is kept, and the list refreshes through the watcher that the cleared top field fires.
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.VISIBLE);

        // initViews runs before setDefaultDateRange, which fills the range only when no earlier
        // call (such as setWorkDateTextView) has set both dates.
        initViews();
        // 초기 검색 날짜를 오늘로 지정
        setDefaultDateRange();
    }

    public void initViewData() {
        // The click first filters whatever workList already holds, then the fetch replaces the
        // data and filters again when its response arrives.
        bt_daily_search.performClick();
        restWorkListDay(getSearchDay());
    }

    @Override
    public int getXmlLayout() {
        return R.layout.lay_work_daily;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context for later use; mActivity is filled only when the context is an
        // Activity.
        mContext = context;

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

    }
    public void setChipsString(boolean isReset)
    {
        // Builds the chip texts from the labels now shown on each control, not from their tags, so
        // the chips reflect what the panel displays.
        String etDaily1 = bt_daily_search_cal.getText().toString();
        String btCusType1 = bt_daily_search_cus_type.getText().toString();
        String btStatType = bt_daily_search_stat_type.getText().toString();
        String btSort = bt_daily_search_sort.getText().toString();
        String etDaily = bt_daily_search_pending.getText().toString();
        String btProvince = bt_daily_search_province.getText().toString();
        String btCity = bt_daily_search_city.getText().toString();
        String postNumber = et_daily_search_post_no.getText().toString();
        String paringType = bt_daily_search_pairing.getText().toString();
        String etDaily2 = et_daily_search.getText().toString();

        // The arguments go in ChipsLayout.setString's order, where the pairing label comes before
        // the postal-code text.
        mChips.setString(etDaily1, btCusType1, btStatType, btSort, etDaily,
                btProvince, btCity, paringType, postNumber, etDaily2);
    }

    // 시작/종료 버튼이 있는 대시보드 다이얼로그 표시
    public void showStartEndDashBoardDialog(String dashBoardGubun){
        // Shows the START or END dashboard dialog, titled from code MA2108 or MA2109; any other
        // argument leaves the title empty, and only a confirm event reloads the list and closes
        // the dialog.
        String title = "";

        DialogStartEndDashBoard dialog = new DialogStartEndDashBoard(mContext);
        if ("START".equals(dashBoardGubun)) {
            title = Define.getTextFromCode(mContext,"MA2108");
        }else if("END".equals(dashBoardGubun)) {
            title = Define.getTextFromCode(mContext,"MA2109");
        }
        dialog.simpleAlert(title, dashBoardGubun, new DialogStartEndDashBoard.AlertListener() {
            @Override
            public void onAlertEvent(DialogStartEndDashBoard.AlertEventType type) {
                if (type == DialogStartEndDashBoard.AlertEventType.EventConfirm) {
                    restWorkListDay(getSearchDay());
                    dialog.dismiss();
                }
            }
        });
    }

    //계기판 촬영
    public void showCamera(final String key){
        // Opens ActivityCamera for a single image, with MAX_INDEX set to 1.
        Intent cameraIntent = new Intent(mContext, ActivityCamera.class);
        cameraIntent.putExtra("TITLE", "Taking A Dashboard");
        cameraIntent.putExtra("MAX_INDEX", 1);

        // On API 23 and later, the camera permission is checked first; without it, AL0043 is
        // shown, a confirm opens this app's system settings page, and the camera is never started.
        if (Build.VERSION.SDK_INT >= 23
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext,"AL0043"),new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType type) {
                    if(type.equals(DialogMessage.AlertEventType.EventConfirm)){
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(intent);
                    }
                }
            });
            return;
        }
        // The save listener goes through ActivityCamera's static setter before startActivity, so
        // it is in place when the camera activity starts.
        ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
            @Override
            public void onSaveEvent(HashMap<Integer, Bitmap> bmp, HashMap<Integer, String> imgPath) {

            }
        });

        mContext.startActivity(cameraIntent);
    }

    public void makeSearchView(View v) {
        // Inflates the search layout into the slide panel and closes it, then finds every filter
        // control inside the panel, so addSearchLayout has to run here before any of the
        // findViewById calls below.
        slide_work_daily_search_lay = (UISearchSlide) v.findViewById(R.id.slide_work_daily_search_lay);
        View addView = addSearchLayout();
        slide_work_daily_search_lay.initView(addView);
        slide_work_daily_search_lay.closeSlide();

        // The date and filter buttons all route to this fragment's onClick; the postal-code and
        // keyword fields get no listeners and are read only when a filter pass runs.
        bt_daily_search_cal = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_cal);
        bt_daily_search_cal.setOnClickListener(this);
        bt_daily_search_cus_type = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_cus_type);
        bt_daily_search_cus_type.setOnClickListener(this);
        bt_daily_search_stat_type = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_stat_type);
        bt_daily_search_stat_type.setOnClickListener(this);
        bt_daily_search_sort = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_sort);
        bt_daily_search_sort.setOnClickListener(this);
        bt_daily_search_pending = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_pending);
        bt_daily_search_pending.setOnClickListener(this);
        bt_daily_search_province = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_province);
        bt_daily_search_province.setOnClickListener(this);
        bt_daily_search_city = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_city);
        bt_daily_search_city.setOnClickListener(this);

        et_daily_search_post_no = (EditText) slide_work_daily_search_lay.findViewById(R.id.et_daily_search_post_no);
        bt_daily_search_pairing = (Button)slide_work_daily_search_lay.findViewById(R.id.bt_daily_search_pairing);
        bt_daily_search_pairing.setOnClickListener(this);

        et_daily_search = (EditText)slide_work_daily_search_lay.findViewById(R.id.et_daily_search);
    }
    public View addSearchLayout() {
        // Inflates the panel content with no parent; any touch on its background hides the
        // keyboard, and returning true consumes the touch.
        View searchView = LayoutInflater.from(mContext).inflate(R.layout.lay_daily_search, null);
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, mContext);
                return true;
            }
        });
        return searchView;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by identity across the registered controls; a view that matches none of them
        // does nothing.
        if(v.equals(bt_daily_search_cal)) {
            showCalendar((Button) v);
        } else if(v.equals(bt_daily_search_cus_type)){
            showCusTypePopup((Button)v);
        } else if(v.equals(bt_daily_search_stat_type)){
            showStatTypePopup((Button)v);
        } else if(v.equals(bt_daily_search_sort)){
            showSortPopup((Button)v);
        } else if(v.equals(iv_top)){
            scrolltop();
        } else if(v.equals(bt_daily_search_pending)){
            showPendingPopup();
        } else if(v.equals(bt_daily_search_province)){
            showProvincePopup();
        } else if(v.equals(bt_daily_search_city)){
            showCityPopup();
        } else if(v.equals(bt_daily_search_pairing)){
            showPairingPopup();
        }
    }

    public void scrolltop() {
        // Scrolls to the first adapter position, which is the leading marker row added by
        // addStartEndData.
        lv_work_daily.smoothScrollToPosition(0);
    }


    public void scrollToNow() {
        // Finds the first row whose appointment is later than now and scrolls to it; if no row is
        // later, it scrolls to position 0.
        String nowTime = DateUtil.getNowTimeStr(11); // 현재 시간
        int myPosition = 0;

        // 현재시간 이후의 첫 작업 포지션 계산
        for (int i = 0; i < filteredList.size(); i++) {
            // A row with no appnTime, including the empty marker rows, counts as 000000 and so
            // sorts as earliest.
            String ne = Define.nullCheck(filteredList.get(i).get("appnTime"));
            if ("".equals(ne))
                ne = "000000";
            // The first four characters of appnTime are compared as an integer with nowTime.
            // Example: with nowTime 1000, rows at 093000 and 103000 give -70 and 30, so the 103000
            // row is chosen.
            int itemTime = Integer.valueOf(ne.substring(0, 4));
            int result = itemTime - Integer.valueOf(nowTime);
            if (result > 0) {
                myPosition = i;
                break;
            }
        }

        final int nowPosition = myPosition;
        // The scroll is posted 400 ms later through a Handler on the calling thread's looper,
        // after addStartEndData has already set the adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                lv_work_daily.smoothScrollToPosition(nowPosition);
            }
        }, 400);
    }

    private void initViews() {
        // An empty tag means no filter for each button; the sort tag is also empty, so sortList
        // applies no ordering even though the label reads time.
        bt_daily_search_cus_type.setTag("");
        bt_daily_search_cus_type.setText("All");
        bt_daily_search_stat_type.setTag("");
        bt_daily_search_stat_type.setText("All");
        bt_daily_search_sort.setTag("");
        bt_daily_search_sort.setText("time");

        // Clearing et_daily_search1 fires its watcher, which runs a showWorkList(true) pass after
        // 500 ms.
        et_daily_search.setText("");
        et_daily_search1.setText("");

        bt_daily_search_cus_type.setTag("");
        bt_daily_search_cus_type.setText("All");
        bt_daily_search_stat_type.setTag("");
        bt_daily_search_stat_type.setText("All");
        bt_daily_search_sort.setTag("");
        bt_daily_search_sort.setText("time");

        // The pending, province and city filters return to their unfiltered state; the postal-code
        // field and the date range are not touched here.
        bt_daily_search_pending.setText("Pending Appointment");
        bt_daily_search_pending.setTag("");
        bt_daily_search_province.setText("Province");
        bt_daily_search_province.setTag("");
        bt_daily_search_city.setText("City");
        bt_daily_search_city.setTag("");

        // pairingYn is cleared along with the label because the pairing filter reads the field,
        // not a tag.
        pairingYn = "";
        bt_daily_search_pairing.setText("Pairing");
    }

    public void showCalendar(final Button button) {
        // Range calendar with a one-month limit: the selection callback stores the chosen arrays
        // in firstDate and lastDate, and only a confirm close applies them to the list.
        final DialogCalendar dialog = new DialogCalendar(getActivity()) {
            @Override
            public void calendarSelectDate(int[] startDate, int[] endDate) {
                firstDate = startDate;
                lastDate = endDate;
            }
            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                if(type == CalendarLayout.CloseType.CONFIRM) {
                    // Writes the range into the calendar button's text and tag, which getSearchDay
                    // later reads.
                    Define.setTextViewDateValueTag(bt_daily_search_cal, firstDate, lastDate);
                    slide_work_daily_search_lay.closeSlide();

                    //날짜 검색 변경 시 필터링 옵션 모두 초기화
                    initViews();

                    //전체 조회
                    restWorkListDay(getSearchDay());

                    //조회된 데이터 전체표출
                    bt_daily_search.performClick();
                }
                // The dialog is dismissed on every close type, whether or not the range was
                // confirmed.
                dismiss();
            }
        };
        dialog.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialog.setLimitMonth(true, 1);
        dialog.show();
    }

    // 초기 검색 날짜를 오늘로 지정
    void  setDefaultDateRange(){
        // Fills both ends of the range with today's date, but only when neither has been set, so a
        // range already set is kept.
        if(firstDate == null && lastDate == null){
            Calendar calendar = Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();

            int[] nFirst = new int[3];
            nFirst[0] = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added. Example: a raw MONTH of 0 is stored as
            // 1.
            nFirst[1] = calendar.get(Calendar.MONTH) + 1;
            nFirst[2] = calendar.get(Calendar.DAY_OF_MONTH);

            firstDate = nFirst;

            int[] nLast = new int[3];
            nLast[0] = calendar1.get(Calendar.YEAR);
            nLast[1] = calendar1.get(Calendar.MONTH) + 1;
            nLast[2] = calendar1.get(Calendar.DAY_OF_MONTH);
            lastDate = nLast; // lastDate는 '오늘'
            Define.setTextViewDateValueTag(bt_daily_search_cal, firstDate, lastDate);
        }
    }

    private void showCusTypePopup(final Button btn) {

        // Loads the operation-type codes (group SV006) from the local code table; the local
        // workList only holds these codes and does not touch the field of the same name.
        HashMap<String, String> kwargs = new HashMap<>();
        kwargs.put("cmGrpCd", "SV006");
        ArrayList<HashMap<String, String>> workList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, kwargs);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", workList) {
            @Override
            public void codeSelectData(HashMap<String,String> codeData) {
                // The label shows cmCdNm and the tag keeps cmCd, which showWorkList and sortList
                // compare with each row's opertSe.
                btn.setText(codeData.get("cmCdNm"));
                btn.setTag(codeData.get("cmCd"));
            }
        };
        alert.showAsDropDown(btn);
    }

    private void showStatTypePopup(final Button btn) {
        HashMap<String, String> kwargs = new HashMap<>();
        // Status codes come from group SV013, limited to rows whose refCd1 is 10; the chosen cmCd
        // tag is compared with each row's opertSts.
        kwargs.put("cmGrpCd", "SV013");
        kwargs.put("refCd1", "10");
        ArrayList<HashMap<String, String>> workList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, kwargs);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", workList) {
            @Override
            public void codeSelectData(HashMap<String,String> codeData) {
                btn.setText(codeData.get("cmCdNm"));
                btn.setTag(codeData.get("cmCd"));
            }
        };
        alert.showAsDropDown(btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSortPopup(final Button btn) {

        // Fixed sort choices whose codes 000, 001 and 002 map in sortList to the appnTime, custNm
        // and addrSum keys.
        ArrayList<HashMap<String, String>> sortList = new ArrayList<>();

        HashMap<String, String> sortItemTime = new HashMap<>();
        sortItemTime.put("cmCdNm", "time");
        sortItemTime.put("cmCd", "000");
        sortList.add(sortItemTime);

        HashMap<String, String> sortItemName = new HashMap<>();
        sortItemName.put("cmCdNm", "name");
        sortItemName.put("cmCd", "001");
        sortList.add(sortItemName);

        HashMap<String, String> sortItemAddr = new HashMap<>();
        sortItemAddr.put("cmCdNm", "address");
        sortItemAddr.put("cmCd", "002");
        sortList.add(sortItemAddr);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", sortList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                btn.setText(codeData.get("cmCdNm"));
                btn.setTag(codeData.get("cmCd"));
            }
        };
        alert.showAsDropDown(btn);
    }

    private void showPendingPopup() {
        ArrayList<HashMap<String, String>> sortList = new ArrayList<>();

        // Pending All carries an empty code, so picking it clears the pendingYn filter; N and Y
        // filter on that field.
        HashMap<String, String> sortItemYn1 = new HashMap<>();
        sortItemYn1.put("cmCdNm", "Pending All");
        sortItemYn1.put("cmCd", "");
        sortList.add(sortItemYn1);

        HashMap<String, String> sortItemYn2 = new HashMap<>();
        sortItemYn2.put("cmCdNm", "Pending No");
        sortItemYn2.put("cmCd", "N");
        sortList.add(sortItemYn2);

        HashMap<String, String> sortItemYn3 = new HashMap<>();
        sortItemYn3.put("cmCdNm", "Pending Yes");
        sortItemYn3.put("cmCd", "Y");
        sortList.add(sortItemYn3);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", sortList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                bt_daily_search_pending.setText(codeData.get("cmCdNm"));
                bt_daily_search_pending.setTag(codeData.get("cmCd"));
            }
        };
        alert.showAsDropDown(bt_daily_search_pending);
    }

    private void showPairingPopup() {
        // Pairing options come from code group CM005; the chosen cmCd goes into pairingYn, and the
        // button tag is left unchanged.
        HashMap<String, String> kwargs = new HashMap<>();
        kwargs.put("cmGrpCd", "CM005");
        ArrayList<HashMap<String, String>> workList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, kwargs);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", workList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                bt_daily_search_pairing.setText(codeData.get("cmCdNm"));
                pairingYn = codeData.get("cmCd");
            }
        };
        alert.showAsDropDown(bt_daily_search_pairing);
    }

    private void showProvincePopup() {
        // Province codes come from group SV037; a pick stores the name in the tag, because
        // showWorkList compares the tag with each row's stateNm, and sends the code to the server
        // to fetch that province's cities.
        HashMap<String, String> kwargs = new HashMap<>();
        kwargs.put("cmGrpCd", "SV037");
        ArrayList<HashMap<String, String>> workList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, kwargs);

        final DialogSelectWhite alert = new DialogSelectWhite(getActivity(), null, null, " ", workList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                bt_daily_search_province.setText(codeData.get("cmCdNm"));
                bt_daily_search_province.setTag(codeData.get("cmCdNm"));

                // 프로빈스 선택할때마다 city 값 없음으로 초기화
                bt_daily_search_city.setTag("");
                bt_daily_search_city.setText("All");
                sendSelectCityList(codeData.get("cmCd"), codeData.get("cmCdNm"));
            }
        };
        alert.showAsDropDown(bt_daily_search_province);
    }

    //프로빈스 선택시 시티정보 리스트서버로부터 받아옴
    private void sendSelectCityList(String provinceCd, String provinceNm) {

        // Requests the cities for a province code under the cond key; the loading overlay added
        // here is removed in the callback whether or not the response is valid.
        ConnectValue value = new ConnectValue(getContext());
        Map<String, Object> codeMap = new HashMap<>();
        codeMap.put("provinceCd", provinceCd);

        value.addConnectMapAll("cond", codeMap);
        Define.addLoading(getContext(), null);

        ApiSV api = new ApiSV(getContext());
        api.restGetCityList(value, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String responseVal, StringBuffer statusCode) {
                JSONObject resultJson = Define.validResultData(getContext(), responseVal, statusCode);
                if(resultJson != null){
                    //서버로 부터 받은 정보 mCity List에 저장
                    JSONArray ja = resultJson.optJSONArray("list");
                    ArrayList<HashMap<String, String>> citys = Define.jsonArrayToArrayList(ja);

                    setCities(citys);
                }
                Define.removeLoading();
            }
        });
    }

    private void setCities(ArrayList<HashMap<String, String>> citys) {
        // Replaces the whole city list with fresh HashMap copies of the response rows.
        mCityList.clear();
        for (Map<String, String> city : citys) {
            HashMap<String, String> modifiedCity = new HashMap<>(city);
            mCityList.add(modifiedCity);
        }
    }

    private void showCityPopup() {
        // With no cities loaded, for example before any province is chosen, the city button does
        // nothing.
        if (mCityList == null || mCityList.size() == 0) {
            return;
        }

        //프로빈스 선택 시 받은 시티 리스트 표시
        final DialogSelectWhite alert = new DialogSelectWhite(mActivity, "", null, null, mCityList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeData) {
                bt_daily_search_city.setText(codeData.get("cityNm"));
                bt_daily_search_city.setTag(codeData.get("cityNm"));
            }

        };
        // City rows use cityNm as both the label and the tag, and showWorkList compares that tag
        // with each row's cityNm.
        alert.setDisplayKey("cityNm");
        alert.showAsDropDown(bt_daily_search_city);
    }

    public void showWorkChangePopup(View v){
        // Collects the open rows (status 10 or 20) that match the tapped row's postNo, mobNo,
        // dueDe, appnTime, addr, dtlAddr and ordNo and have a due date, then opens the change
        // dialog with tabs chosen by operation type.
        HashMap<String, String> p = (HashMap<String, String>) v.getTag();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String postNo = Define.nullCheck(p.get("postNo"));
        String mobNo = Define.nullCheck(p.get("mobNo"));
        String opertSe = Define.nullCheck(p.get("opertSe"));
        String dueDe = Define.nullCheck(p.get("dueDe"));
        String appnTime = Define.nullCheck(p.get("appnTime"));

        String addr = Define.nullCheck(p.get("addr"));
        String dtlAddr = Define.nullCheck(p.get("dtlAddr"));
        String orderNo = Define.nullCheck(p.get("ordNo"));

        // Unlike the other grouping loops, this one does not compare opertSe, and missing values
        // in the tapped row become empty strings through Define.nullCheck.
        for (int i = 0; i < filteredList.size(); i++) {
            HashMap<String, String> r = (HashMap<String, String>) filteredList.get(i).clone();
            if(postNo.equals(r.get("postNo"))
            && mobNo.equals(r.get("mobNo"))
            && dueDe.equals(r.get("dueDe"))
            && appnTime.equals(r.get("appnTime"))
            && addr.equals(r.get("addr"))
            && dtlAddr.equals(r.get("dtlAddr"))
            && orderNo.equals(r.get("ordNo"))
            && !TextUtils.isEmpty(r.get("dueDe"))
            ) { // 일자가 없으면 리스트에서 빼자 Filter(DueDate != Nil)
                if ("10".equals(r.get("opertSts")) || "20".equals(r.get("opertSts"))) {
                    list.add(r);
                }
            }
        }
        // With no open row in the group, no dialog is shown, and an opertSe outside 10 to 70
        // creates a dialog that is never shown.
        if (list.size() > 0) {
            DialogWorkChange dialog = new DialogWorkChange(mContext, list);
            dialog.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                    // A successful change reloads the list; this caller strips the slashes from
                    // the search day first, but the request itself is built from firstDate and
                    // lastDate.
                    if (type == ResultType.Success)
                        restWorkListDay(getSearchDay().replaceAll("/", ""));
                }
            });

            // Types 20, 30, 40, 50 and 70 all enable tabs 0 and 1 with a change reason.
            if ("20".equals(opertSe)) {
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("30".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("40".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("50".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("70".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if("10".equals(opertSe)){
                dialog.setChangeReason();
                // For type 10, an unset appointment (000000) enables tabs 0 and 1, while a set one
                // enables tabs 3, 4 and 2.
                switch (appnTime) {
                    case "000000":
                        dialog.setEnableTab(0, 1);
                        break;
                    default:
                        dialog.setEnableTab(3, 4, 2);
                        break;
                }
                dialog.show();
            }
        }
    }

    public void showWorkChangePopupForConfirm(int position) {
        // Same dialog and tab rules as showWorkChangePopup, but rows are grouped by the five keys
        // used in the tap handler, and status 30 rows are left out instead of keeping only
        // statuses 10 and 20.
        HashMap<String, String> p = filteredList.get(position);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String postNo = p.get("postNo");
        String mobNo = p.get("mobNo");
        String opertSe = p.get("opertSe");
        String dueDe = p.get("dueDe");
        String appnTime = p.get("appnTime");
        // 같은 우편번호/연락처/작업구분/납기/약속시간의 작업을 묶음
        for (int i = 0; i < filteredList.size(); i++) {
            HashMap<String, String> r = (HashMap<String, String>) filteredList.get(i).clone();
            if(!"30".equals(Define.nullCheck(r.get("opertSts")))) // 작업상태 30인 건은 제외
            {
                if (postNo.equals(r.get("postNo")) && mobNo.equals(r.get("mobNo")) && opertSe.equals(r.get("opertSe")) && dueDe.equals(r.get("dueDe")) && appnTime.equals(r.get("appnTime"))) {
                    list.add(r);
                }
            }
        }
        // An empty group, for example when every matching row is in status 30, shows nothing.
        if (list.size() > 0) {
            DialogWorkChange dialog = new DialogWorkChange(mContext, list);
            dialog.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                    if (type == ResultType.Success)
                        restWorkListDay(getSearchDay());
                }
            });
            if ("20".equals(opertSe)) {
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("30".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("40".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("50".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if ("70".equals(opertSe)){
                dialog.setChangeReason();
                dialog.setEnableTab(0, 1);
                dialog.show();
            } else if("10".equals(opertSe)){
                dialog.setChangeReason();
                switch (appnTime) {
                    case "000000":
                        dialog.setEnableTab(0, 1);
                        break;
                    default:
                        dialog.setEnableTab(3, 4, 2);
                        break;
                }
                dialog.show();
            }
        }
    }

    public String getSearchDay() {
        // Returns the range tag that Define.setTextViewDateValueTag wrote, so it needs
        // setDefaultDateRange or a calendar confirm to have run first; sortList compares it with
        // today's date string to decide whether to scroll to now.
        return bt_daily_search_cal.getTag().toString();
    }

    public void restWorkListDay(final String searchDay) {

        // Both lists are emptied before the request, so the old rows are gone even when the
        // response fails or has no list.
        workList.clear();
        filteredList.clear();

        Define.addLoading(mContext,"");

        HashMap<String, Object> kwargs = new HashMap<String, Object>();
        // The request sends the stored employee number and the range from firstDate and lastDate,
        // formatted through the date_yyyyMMdd string resource.
        kwargs.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        kwargs.put("planDtFrom", getString(R.string.date_yyyyMMdd, firstDate[0], firstDate[1], firstDate[2]));
        kwargs.put("planDtTo", getString(R.string.date_yyyyMMdd, lastDate[0], lastDate[1], lastDate[2]));

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", kwargs);
        ApiSV api = new ApiSV(mContext);
        api.selectDailyOper(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String responseVal, StringBuffer statusCode) {

                // Define.validResultData returns null for an invalid response, and both branches
                // below remove the loading overlay.
                JSONObject resultJson = Define.validResultData(mContext, responseVal, statusCode);
                if (resultJson != null) {
                    if (resultJson.has("list")) {

                        JSONArray ja = resultJson.optJSONArray("list");
                        // workList is replaced by a new list rather than filled in place.
                        workList = Define.jsonArrayToArrayList(ja);

                        int oKCnt = 0;
                        int totalCnt = 0;

                        // Copies acptNo into acptSeq on each row and counts status 30 as done and
                        // statuses 10, 20, 30 and 60 as the total. Example: statuses 10, 30, 30,
                        // 50 and 60 show 2/4 JOB.
                        for (int i = 0; i < workList.size(); i++) {
                            workList.get(i).put("acptSeq", workList.get(i).get("acptNo"));

                            String opSts = workList.get(i).get("opertSts");

                            if("30".equals(opSts))
                                oKCnt++;

                            if ("10".equals(opSts) || "20".equals(opSts) || "30".equals(opSts) || "60".equals(opSts))
                                totalCnt++;
                        }

                        jobTv.setText(oKCnt+"/"+ totalCnt + " JOB");

                        // The fresh data goes through the panel-keyword filter path, which ends in
                        // sortList and a new adapter.
                        showWorkList(false);
                    }

                    Define.removeLoading();

                } else
                    Define.removeLoading();

                // 무조건 sync가 끝난후 실행하도록
                ((ActivityBase) mActivity).getMainNotice();
            }
        });
    }

    private void sortList() {
        // Runs after the filters in showWorkList: it narrows filteredList by the status tag and
        // then by the operation-type tag, orders it by the sort tag, shows either the list or the
        // empty view, and wraps the rows with marker maps.
        et_daily_search.clearFocus();

        //작업상태별 분류
        ArrayList<HashMap<String, String>> sort10List = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort20List = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort30List = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort40List = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort50List = new ArrayList<>();

        // Each row with status 10 to 50 is cloned into its bucket; a status tag of 10, 20, 30 or
        // 40 replaces filteredList with that bucket, and any other tag leaves filteredList
        // unchanged.
        ArrayList<HashMap<String, String>> fL = (ArrayList<HashMap<String, String>>) filteredList.clone();
        for (Iterator<HashMap<String, String>> it = fL.iterator(); it.hasNext(); ) {
            HashMap<String, String> m = it.next();
            if("10".equals(m.get("opertSts"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort10List.add(p);
                it.remove();
            } else if("20".equals(m.get("opertSts"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort20List.add(p);
                it.remove();
            } else if("30".equals(m.get("opertSts"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort30List.add(p);
                it.remove();
            } else if("40".equals(m.get("opertSts"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort40List.add(p);
                it.remove();
            } else if("50".equals(m.get("opertSts"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort50List.add(p);
                it.remove();
            }
        }

        if("10".equals(bt_daily_search_stat_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort10List);
        }else if("20".equals(bt_daily_search_stat_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort20List);
        }else if("30".equals(bt_daily_search_stat_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort30List);
        }else if("40".equals(bt_daily_search_stat_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort40List);
        }

        //작업구분별 분류
        ArrayList<HashMap<String, String>> sort10List1 = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort20List1 = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort30List1 = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort40List1 = new ArrayList<>();
        ArrayList<HashMap<String, String>> sort50List1 = new ArrayList<>();

        // The operation-type pass works the same way, but types 50 and 70 share one bucket, so a
        // tag of 50 keeps both, and any other tag leaves filteredList unchanged.
        ArrayList<HashMap<String, String>> fL1 = (ArrayList<HashMap<String, String>>) filteredList.clone();
        for (Iterator<HashMap<String, String>> it1 = fL1.iterator(); it1.hasNext(); ) {
            HashMap<String, String> m = it1.next();
            if("10".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort10List1.add(p);
                it1.remove();
            } else if("20".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort20List1.add(p);
                it1.remove();
            } else if("30".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort30List1.add(p);
                it1.remove();
            } else if("40".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort40List1.add(p);
                it1.remove();
            } else if("50".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort50List1.add(p);
                it1.remove();
            } else if("70".equals(m.get("opertSe"))){
                HashMap<String, String> p = (HashMap<String, String>) m.clone();
                sort50List1.add(p);
                it1.remove();
            }
        }
        if("10".equals(bt_daily_search_cus_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort10List1);
        }else if("20".equals(bt_daily_search_cus_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort20List1);
        }else if("30".equals(bt_daily_search_cus_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort30List1);
        }else if("40".equals(bt_daily_search_cus_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort40List1);
        }else if("50".equals(bt_daily_search_cus_type.getTag().toString())){
            filteredList.clear();
            filteredList.addAll(sort50List1);
        }

        // An empty or unknown sort tag leaves the order as it is.
        String appnSort = "none";
        if ("000".equals(bt_daily_search_sort.getTag().toString())) {
            appnSort = "appnTime";
        } else if ("001".equals(bt_daily_search_sort.getTag().toString())) {
            appnSort = "custNm";
        } else if ("002".equals(bt_daily_search_sort.getTag().toString())) {
            appnSort = "addrSum";
        }

        if (!"none".equals(appnSort)) {
            final String finalAppnSort = appnSort;
            // Values are compared as strings, so a missing key sorts as the text null. Example:
            // appnTime 093000 comes before 130000, and both come before null.
            Collections.sort(filteredList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> data1, HashMap<String, String> data2) {
                    return String.valueOf(data1.get(finalAppnSort)).compareTo(String.valueOf(data2.get(finalAppnSort)));
                }
            });
        }

        // An empty result shows the no-data view, except when a job start time is stored and no
        // end time is, in which case the list shows only the two marker rows.
        if (filteredList.size() == 0) {
            lv_work_daily.setVisibility(View.GONE);
            lay_nodata.setVisibility(View.VISIBLE);

            // 작업 시작 후 종료 전이면 빈 목록이라도 START/END 항목을 표시
            {
                if ("".equals(Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobEndTime)))
                        && !"".equals(Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobStartTime)))) {
                    lv_work_daily.setVisibility(View.VISIBLE);
                    lay_nodata.setVisibility(View.GONE);
                    addStartEndData();
                }
            }
        } else {
            lv_work_daily.setVisibility(View.VISIBLE);
            lay_nodata.setVisibility(View.GONE);
            addStartEndData();
        }

        // Scrolling to the next appointment happens only when the range tag equals today's date
        // string.
        if (DateUtil.getNowDateKoreanStr().equals(bt_daily_search_cal.getTag().toString())) {
            scrollToNow();
        }
    }

    //START/END 리스트에 포함시키기
    public void addStartEndData(){
        // The same empty map is inserted at position 0 and appended at the end; showWorkList
        // rebuilds filteredList from workList on each pass, so the markers do not pile up across
        // passes.
        HashMap<String, String> listViewArrayStartEnd = new HashMap<>();
        filteredList.add(0,listViewArrayStartEnd);
        filteredList.add(listViewArrayStartEnd);

        // A new one-column grid manager and a new adapter are created on every pass, so the
        // adapter's scroll and view state starts fresh each time.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 1);
        lv_work_daily.setLayoutManager(linearLayoutManager);
        adapter = new WorkDailyListAdapter1(mContext, lv_work_daily, this, itemClickListener);
        adapter.setSearchName(et_daily_search.getText().toString());
        adapter.setLinearLayoutManager(linearLayoutManager);
        adapter.setRecyclerView(lv_work_daily);
        lv_work_daily.setAdapter(adapter);
        adapter.addAll(filteredList);

    }

    public void showWorkList(boolean isTop) {

        // isTop picks which keyword field drives the pass and copies its text into the other one;
        // dashes are removed from the keyword, but the row fields are matched as they are.
        filteredList = (ArrayList<HashMap<String, String>>)workList.clone();
        String keyword = et_daily_search.getText().toString().trim().replaceAll("-", "");

        if (isTop) {
            keyword = et_daily_search1.getText().toString().trim().replaceAll("-","");
            et_daily_search.setText(et_daily_search1.getText().toString());
        } else {
            // Setting the top field's text here fires its watcher, so a showWorkList(true) pass
            // runs again about 500 ms later.
            et_daily_search1.setText(et_daily_search.getText().toString());
            et_daily_search1.setSelection(et_daily_search1.getText().toString().length());
        }

        // Purely numeric keywords of up to four characters get type 0, and others get type 2.
        // Example: 12-34 becomes 1234, which gets type 0, while 12345 gets type 2.
        if (Define.isNumber(keyword) && keyword.length() <= 4) {
            showWorkList(0, keyword);   // 0 : number
        } else {
            showWorkList(2, keyword);   // 2 : string
        }
    }

    public void showWorkList(int type, String keyword){

        // The overlay added here is removed at the end, after sortList has rebuilt the adapter.
        Define.addLoading(mContext,"");

        // Shallow clone: removing rows leaves workList intact while the row maps themselves are
        // shared.
        filteredList = (ArrayList<HashMap<String, String>>) workList.clone();

        // Empty tags and an empty postal-code text skip their filters; province and city compare
        // by name, pending by Y or N, and the others by code.
        String typeStr = bt_daily_search_cus_type.getTag().toString();
        String typeStt = bt_daily_search_stat_type.getTag().toString();
        String typePen = bt_daily_search_pending.getTag().toString();
        String typePro = bt_daily_search_province.getTag().toString();
        String typeCity = bt_daily_search_city.getTag().toString();
        String typePost = et_daily_search_post_no.getText().toString();

        // The first filter a row fails removes it, so each row is removed at most once; each
        // compared key (opertSe, opertSts, pendingYn, stateNm, cityNm, postNo, pairYn) must be
        // present in a row whose filter is active.
        for (Iterator<HashMap<String, String>> it = filteredList.iterator(); it.hasNext(); ) {
            HashMap<String, String> r = it.next();

            // 검색 조건과 일치하지 않으면 리스트에서 제거합니다.
            if (!typeStr.isEmpty() && !r.get("opertSe").equals(typeStr)) {
                it.remove();
            } else if (!typeStt.isEmpty() && !r.get("opertSts").equals(typeStt)) {
                it.remove();
            } else if(!typePen.isEmpty() && !r.get("pendingYn").equals(typePen)){
                it.remove();
            } else if(!typePro.isEmpty() && !r.get("stateNm").equals(typePro)){
                it.remove();
            } else if(!typeCity.isEmpty() && !r.get("cityNm").equals(typeCity)){
                it.remove();
            } else if(!typePost.isEmpty() && !r.get("postNo").equals(typePost)){
                it.remove();
            } else if(!pairingYn.isEmpty() && !r.get("pairYn").equals(pairingYn)){
                it.remove();
            }
            else if(!keyword.isEmpty()){

                // Daily 상단 검색 : 공백으로 구분되어 검색어가 입력
                String[] temp = keyword.split(" ");
                // Every space-separated word must appear, case-insensitively, in at least one of
                // the six fields. Example: with ali jalan, a row stays only if ALI and JALAN each
                // match some field.
                boolean check = false;
                for (int i = 0; i < temp.length; i++) {
                    if (!r.get("custNm").toUpperCase().contains(temp[i].toUpperCase()) &&   // 고객명
                            !r.get("addr").toUpperCase().contains(temp[i].toUpperCase()) &&      // 주소
                            !r.get("dtlAddr").toUpperCase().contains(temp[i].toUpperCase()) &&   // 상세주소
                            !r.get("postNo").toUpperCase().contains(temp[i].toUpperCase()) &&
                            !r.get("prNm").toUpperCase().contains(temp[i].toUpperCase()) &&
                            !r.get("cntrNo").toUpperCase().contains(temp[i].toUpperCase())) {    // 계약번호
                        check = true;
                    }
                }
                if (check)
                    it.remove();
            }
        }
        // sortList runs even when every row was removed, so the empty view or the marker rows
        // still get set.
        sortList();

        Define.removeLoading();
    }

    public void setWorkDateTextView(String dateStr) {
        // Parses a ddMMyyyy string and sets both ends of the range to that single day;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        Date newDate;
        try {
            newDate = simpleDateFormat.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(newDate);
            int year = c.get(Calendar.YEAR);
            int month = (c.get(Calendar.MONTH) + 1);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The month is made one-based again to match the form used by firstDate and lastDate,
            // and the button's text and tag are updated together.
            firstDate = new int[] {year, month, day};
            lastDate = new int[] {year, month, day};
            Define.setTextViewDateValueTag(bt_daily_search_cal, firstDate, lastDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
