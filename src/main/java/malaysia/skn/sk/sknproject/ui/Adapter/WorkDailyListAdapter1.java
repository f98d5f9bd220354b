/*
 * Shows a day's job list in a RecyclerView, with each row held as a map of string fields. The
 * first and last positions use a start/end strip layout, and every position between them uses a
 * detailed job card. addAll replaces the list and addItemMore appends to it. onBindViewHolder
 * reads keys from each row map to fill text, pick colours and toggle badges, and highlights search
 * matches once setSearchName has been called. Clicks on the strip, the time text and the card body
 * go through the adapter's onClick to the fragment or the list listener, while the history, call,
 * SMS and map buttons open dialogs or the map activity directly.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogAppointmentChangeHistory;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentWorkDaily;

public class WorkDailyListAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Constants returned by getItemViewType; position 0 and the last position share
     * ITEM_FIRST_LAST, and every other position uses ITEM_DAILY.
     */
    private final int ITEM_FIRST_LAST = 1;
    private final int ITEM_DAILY = 0;
    /**
     * elapsedRealtime in milliseconds of the last accepted map tap. One field serves all rows, so
     * a tap on any card within 500 ms of the previous accepted one is ignored.
     */
    long mLastClickTime = 0;
    FragmentWorkDaily fragmentWorkDaily;
    OnListItemClickListener listItemClickListener;
    /**
     * Static, so it is shared by every instance. It is set in the constructor and overwritten each
     * time onCreateViewHolder inflates a row, and dialogs, preference reads and the map Intent all
     * use whichever context was stored last.
     */
    private static Context mContext;
    /**
     * The whole query is kept, and it is also split on single spaces into searchNames. For
     * example, "ali jalan" gives ["ali", "jalan"], while a double space yields an empty word that
     * the highlight loops skip.
     */
    private String searchName;
    private String[] searchNames;

    private ArrayList<HashMap<String, String>> mItemList;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Scroll metrics refreshed by the listener installed in setRecyclerView on every onScrolled
     * call.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Becomes true once the scroll listener finds the end of the list within visibleThreshold rows
     * of the first visible item.
     */
    private boolean isMoreLoading = false;
    private int visibleThreshold = 5;

    /**
     * Receives the card's adapter position for body taps, or -1 for taps on the time text,
     * together with the tapped view.
     */
    public interface OnListItemClickListener {
        void onListItemClickListener(int position, View view);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Stores the context, fragment and listener and starts with an empty list. No scroll listener
     * is attached here; that happens only through setRecyclerView, which also needs
     * setLinearLayoutManager to have been called first.
     */
    public WorkDailyListAdapter1(Context context, RecyclerView recyclerView,
                                 FragmentWorkDaily fragmentWorkDaily, OnListItemClickListener listItemClickListener) {
        mContext = context;
        this.mItemList = new ArrayList<>();
        this.mRecyclerView = recyclerView;
        this.fragmentWorkDaily = fragmentWorkDaily;
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * split is called directly on the argument, so null is not accepted. No rows are refreshed
     * here; the new highlight appears the next time rows are bound.
     */
    public void setSearchName(String st) {
        this.searchName = st;
        this.searchNames = searchName.split(" ");
    }

    public void setLinearLayoutManager(LinearLayoutManager inLinearLayoutManager) {
        this.mLinearLayoutManager = inLinearLayoutManager;
    }

    /**
     * Each call adds another scroll listener to the given view. The listener reads
     * mLinearLayoutManager, so the manager must be set before the first scroll.
     */
    public void setRecyclerView(RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (!isMoreLoading) {
                    // Worked example: with 40 items, 8 on screen and the first visible at 28, the
                    // test is 32 <= 28 + 5, so the flag is set. Once it is true, this branch no
                    // longer runs.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        isMoreLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Position 0 and position size-1 get the strip layout, and all others get a card. The maps at
     * those two indices are never read for job fields. Binding position 0 reads the map at index
     * 1, so the list is built with marker maps at both ends around the job rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return ITEM_FIRST_LAST;
        else if (position == mItemList.size() - 1) {
            return ITEM_FIRST_LAST;
        } else {
            return ITEM_DAILY;
        }
    }

    /**
     * Each branch inflates its own layout without attaching it to the parent, as RecyclerView
     * requires. Any other view type falls back to the card layout and leaves mContext unchanged.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == ITEM_FIRST_LAST) {
            mContext = parent.getContext();
            viewHolder = new FirstItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.lay_work_daily_first_item, parent, false));
        } else if (viewType == ITEM_DAILY) {
            mContext = parent.getContext();
            viewHolder = new ItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.lay_work_daily_list_item, parent, false));
        } else {
            viewHolder = new ItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.lay_work_daily_list_item, parent, false));
        }

        return viewHolder;
    }

    /**
     * Caches every child view of a job card once per inflation, so that binding does no
     * findViewById lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView tv_due_de, tv_daily_status, tv_daily_time, tv_opertStsNm, tv_cs, tv_payment, tv_istl_available_date,
                tv_custNm, tv_addr, tv_istPr, tv_pair_indicator, tv_pair_name, tv_prNm, tv_type, tv_ampm, tv_dday, tv_com_use_home,
                tv_comp_prod_exist;
        LinearLayout ll_dday, ll_sch, ll_call, ll_sms, ll_location, ll_ampm;
        ImageButton ib_sch, ib_call, ib_sms, ib_location;
        ImageView iv_request;
        LinearLayout ll_daily_item;
        TextView hmTv;
        TextView newTv;
        LinearLayout ll_vip;
        ImageButton ib_vip;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_due_de = (TextView) itemView.findViewById(R.id.tv_due_de);
            tv_daily_status = (TextView) itemView.findViewById(R.id.tv_daily_status);
            tv_daily_time = (TextView) itemView.findViewById(R.id.tv_daily_time);
            tv_opertStsNm = (TextView) itemView.findViewById(R.id.tv_opertStsNm);
            tv_cs = (TextView) itemView.findViewById(R.id.tv_cs);
            tv_payment = (TextView) itemView.findViewById(R.id.tv_payment);
            tv_istl_available_date = (TextView) itemView.findViewById(R.id.tv_istl_available_date);
            tv_custNm = (TextView) itemView.findViewById(R.id.tv_custNm);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            tv_istPr = (TextView) itemView.findViewById(R.id.tv_istPr);
            tv_pair_indicator = (TextView) itemView.findViewById(R.id.tv_pair_indicator);
            tv_pair_name = (TextView) itemView.findViewById(R.id.tv_pair_name);
            tv_prNm = (TextView) itemView.findViewById(R.id.tv_prNm);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_ampm = (TextView) itemView.findViewById(R.id.tv_ampm);
            tv_dday = (TextView) itemView.findViewById(R.id.tv_dday);
            tv_com_use_home = (TextView) itemView.findViewById(R.id.tv_com_use_home);
            tv_comp_prod_exist = (TextView) itemView.findViewById(R.id.tv_comp_prod_exist);
            ll_dday = (LinearLayout) itemView.findViewById(R.id.ll_dday);
            ll_sch = (LinearLayout) itemView.findViewById(R.id.ll_sch);
            ll_call = (LinearLayout) itemView.findViewById(R.id.ll_call);
            ll_sms = (LinearLayout) itemView.findViewById(R.id.ll_sms);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            ll_ampm = (LinearLayout) itemView.findViewById(R.id.ll_ampm);
            ib_sch = (ImageButton) itemView.findViewById(R.id.ib_sch);
            ib_call = (ImageButton) itemView.findViewById(R.id.ib_call);
            ib_sms = (ImageButton) itemView.findViewById(R.id.ib_sms);
            ib_location = (ImageButton) itemView.findViewById(R.id.ib_location);
            iv_request = (ImageView) itemView.findViewById(R.id.iv_request);
            ll_daily_item = (LinearLayout) itemView.findViewById(R.id.ll_daily_item);
            hmTv = (TextView)itemView.findViewById(R.id.tv_work_daily_hm);
            newTv = (TextView)itemView.findViewById(R.id.tv_work_daily_new);
            ll_vip=(LinearLayout)itemView.findViewById(R.id.ll_vip);
            ib_vip=(ImageButton)itemView.findViewById(R.id.ib_vip);
        }
    }

    /**
     * Holds the views of the start/end strip that appears at the top and bottom of the list.
     */
    static class FirstItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_start_end, tv_MA2107;
        LinearLayout ll_start_end;

        public FirstItemHolder(View v) {
            super(v);
            tv_start_end = (TextView) v.findViewById(R.id.tv_start_end);
            tv_MA2107 = (TextView) v.findViewById(R.id.tv_MA2107);
            ll_start_end = (LinearLayout) v.findViewById(R.id.ll_start_end);
        }
    }

    /**
     * Replaces the entire contents, markers included, and redraws every row.
     */
    public void addAll(List<HashMap<String, String>> lst) {
        mItemList.clear();
        mItemList.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends rows and reports the whole range as changed rather than inserted. The last index
     * moves as a result, so the row that used to be last now falls in the card range and gets a
     * different view type.
     */
    public void addItemMore(List<HashMap<String, String>> lst) {
        mItemList.addAll(lst);
        notifyItemRangeChanged(0, mItemList.size());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder's own view type picks the branch, so the cast in each case matches the layout
        // inflated in onCreateViewHolder.
        switch (holder.getItemViewType()) {

            case ITEM_FIRST_LAST:
                final FirstItemHolder firstItemHolder = (FirstItemHolder) holder;
                // The label text is looked up by code through Define using the static context.
                firstItemHolder.tv_MA2107.setText(Define.getTextFromCode(mContext, "MA2107"));
                // Start row: hidden by default and tagged "START", and the tag is what onClick
                // passes to the fragment.
                if (position == 0) {
                    firstItemHolder.ll_start_end.setVisibility(View.GONE);
                    firstItemHolder.ll_start_end.setTag("START");

                    // Today's date from DateUtil, with its slashes removed, is compared with dueDe
                    // of the first job row at index 1. The strip shows only if that row is due
                    // today and no job start time has been saved in preferences yet.
                    if (DateUtil.getNowDateKoreanStr().replaceAll("/", "").equals(mItemList.get(1).get("dueDe"))) {
                        firstItemHolder.tv_start_end.setText(Define.getTextFromCode(mContext, "MA2105"));
                        if (Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobStartTime)).equals("")) {
                            firstItemHolder.ll_start_end.setVisibility(View.VISIBLE);
                        } else {
                            firstItemHolder.ll_start_end.setVisibility(View.GONE);
                        }
                    }

                } else if (position == mItemList.size() - 1) {
                    // End row, tagged "END". The if/else that follows sets the visibility in every
                    // case, so the strip shows only when a start time is saved and no end time is.
                    firstItemHolder.ll_start_end.setTag("END");
                    firstItemHolder.ll_start_end.setVisibility(View.GONE);
                    firstItemHolder.tv_start_end.setText(Define.getTextFromCode(mContext, "MA2106"));
                    if (Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobEndTime)).equals("") &&
                            Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobStartTime)).equals("")) {
                        firstItemHolder.ll_start_end.setVisibility(View.GONE);
                    }
                    if (Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobEndTime)).equals("") &&
                            !Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.jobStartTime)).equals("")) {
                        firstItemHolder.ll_start_end.setVisibility(View.VISIBLE);
                    } else {
                        firstItemHolder.ll_start_end.setVisibility(View.GONE);
                    }
                }
                // Both strip rows send their taps to this adapter, which tells them apart by the
                // tag.
                firstItemHolder.ll_start_end.setOnClickListener(this);
                break;

            case ITEM_DAILY:
                // The row map is captured as final so that every button listener created below
                // acts on this bind's row.
                final HashMap<String, String> item = mItemList.get(position);

                // A one-element list containing only this row, passed to the map screen under the
                // key DATA_LIST.
                ArrayList<HashMap<String, String>> data = new ArrayList<>();
                data.add(mItemList.get(position));


                final ItemHolder itemHolder = (ItemHolder) holder;
                // Holders are recycled, so these optional views are reset before the row's own
                // data decides their visibility.
                itemHolder.ll_ampm.setVisibility(View.GONE);
                itemHolder.iv_request.setVisibility(View.GONE);
                itemHolder.ib_sch.setVisibility(View.GONE);
                // The row map is put on the time view as a tag, because onClick passes the view
                // with position -1 and the listener has to read the row from it.
                itemHolder.tv_daily_time.setTag(item);

                // An empty appnTime keeps "0000", so the time shows as "00:00" and the am/pm block
                // is shown instead. Otherwise the value is read as HHmm, for example "0930"
                // becomes "09:30".
                String dueTime = "0000";
                if (!"".equals(item.get("appnTime"))) {    // 시간
                    dueTime = item.get("appnTime");
                } else {
                    itemHolder.ll_ampm.setVisibility(View.VISIBLE);    // ampm
                }

                itemHolder.tv_due_de.setText(
                        DateUtil.dateReformat(item.get("dueDe"), "yyyyMMdd", "dd/MM/yyyy")
                );

                itemHolder.tv_daily_time.setText(dueTime.substring(0, 2) + ":" + dueTime.substring(2, 4));

                String opertStsNm = item.get("opertSeNm");        //작업진행현황 (설치 서비스 A/S 철수)
                String opertSe = item.get("opertSe");                        //작업코드
                String procMth = item.get("procMth");                        //처리방법코드
                String custSe = item.get("custSe");                            //고객구분
                String productCompetitorYn = item.get("productCompetitorYn");            //타사 제품 구분

                // For code "40" with a processing method present, the status text gets the method
                // name appended. For example, a status of "Visit" and a method of "Phone" gives
                // "Visit (Phone)".
                if (procMth != null && opertSe.equals("40")) {
                    opertStsNm = String.format("%s (%s)", opertStsNm, item.get("procMthNm"));
                }
                itemHolder.tv_daily_status.setText(opertStsNm);

                itemHolder.tv_opertStsNm.setText(item.get("opertStsNm"));                        //진행상태

                // ordDt is read by fixed offsets: characters 0 to 10 are a dash-separated date and
                // characters 11 to 16 are HH:mm. For example, "2015-09-10 14:30:00" gives the date
                // "20150910" and the time "14:30".
                String ordDt = item.get("ordDt");                //주문일자 -> 설치가능시점
                // 주문한 날짜
                String defaultDate = ordDt.substring(0, 10).replace("-", ""); // 20150910
                int[] defaultYMD = new int[]{
                        Integer.parseInt(defaultDate.substring(0, 4)),
                        Integer.parseInt(defaultDate.substring(4, 6)),
                        Integer.parseInt(defaultDate.substring(6, 8))};
                // Three is added to the day field only, so 20150910 becomes 20150913, which is
                // reformatted to "13/09/2015" and shown as "INS AVL : 13/09/2015 14:30".
                defaultYMD[2] += 3;
                String availableDueDate = String.format("%04d%02d%02d", defaultYMD[0], defaultYMD[1], defaultYMD[2]);
                availableDueDate = DateUtil.dateReformat(availableDueDate, "yyyyMMdd", "dd/MM/yyyy");
                String availableTime = ordDt.substring(11, 16);
                itemHolder.tv_istl_available_date.setText("INS AVL : " + availableDueDate + " " + availableTime);

                // The check is against the final status text, so a code "40" row with a method
                // suffix never matches "Install". Rows with custSe "2" are excluded.
                if ("Install".equals(opertStsNm) && !"2".equals(custSe)) {
                    itemHolder.tv_istl_available_date.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tv_istl_available_date.setVisibility(View.GONE);
                }

                itemHolder.tv_custNm.setText(item.get("custNm"));                        //고객명

                // Parts are joined in the order detail address, postcode, address and then
                // uppercased. Search highlighting later replaces this text with a version that
                // omits the postcode and keeps the original case.
                itemHolder.tv_addr.setText(
                        Define.nullCheck(item.get("dtlAddr") + " "
                                + item.get("postNo") + " " + item.get("addr")).toUpperCase()
                );                    //주소

                itemHolder.tv_istPr.setText(item.get("cntrNo"));                        //설치 제품 (계약번호)

                itemHolder.tv_prNm.setText(item.get("prNm"));                        //제품명

                itemHolder.tv_type.setText(item.get("saleSeNm"));                    //판매구분

                itemHolder.tv_ampm.setText(item.get("dueTime"));                    // am/pm


                String tmtTy = Define.nullCheck(item.get("tmtTy"));                    // tmtTy - 판촉프로그램


                // Promotion type "A" and type "B" each show the badge with a different icon, and
                // any other value, including null after nullCheck, hides it.
                if (tmtTy.equals("A")) {
                    itemHolder.ll_vip.setVisibility(View.VISIBLE);
                    itemHolder.ib_vip.setBackgroundResource(R.drawable.ic_corp_care);
                } else if (tmtTy.equals("B")){
                    itemHolder.ll_vip.setVisibility(View.VISIBLE);
                    itemHolder.ib_vip.setBackgroundResource(R.drawable.ic_vip);
                } else {
                    itemHolder.ll_vip.setVisibility(View.GONE);
                }


                String pairYn = item.get("pairYn");
                String procSubEngr = item.get("procSubEngr");
                String procSubEngrNm = item.get("procSubEngrNm");
                String procDueEngrNm = item.get("procDueEngrNm");

                // pairYn must be non-null here. For a paired job, procSubEngr "Y" marks the
                // indicator as "ME II" and names the due engineer as "ME I". Any other value shows
                // "ME I" and names the sub engineer as "ME II".
                if (pairYn.equals("Y")) {
                    itemHolder.tv_pair_name.setVisibility(View.VISIBLE);
                    itemHolder.tv_pair_indicator.setVisibility(View.VISIBLE);

                    if (procSubEngr.equals("Y")) {
                        itemHolder.tv_pair_indicator.setText("2 PAX | ME II");
                        itemHolder.tv_pair_name.setText("ME I : " + procDueEngrNm);
                    } else {
                        itemHolder.tv_pair_indicator.setText("2 PAX | ME I");
                        itemHolder.tv_pair_name.setText("ME II : " + procSubEngrNm);
                    }
                } else {
                    itemHolder.tv_pair_name.setVisibility(View.GONE);
                    itemHolder.tv_pair_indicator.setVisibility(View.GONE);
                }

                // Runs only for a non-empty query. Each of the four fields is highlighted twice:
                // first for each word of searchNames and then for the whole query. Matching is
                // case-insensitive because both sides are uppercased, and the span offsets taken
                // from the uppercased copy are applied to the original text.
                if (!TextUtils.isEmpty(searchName)) {
                    /**
                     * 1. 고객이름 2. 주소 3. 계약번호 4. 제품명
                     */
                    String custNm = item.get("custNm");
                    String dtlAddr = item.get("dtlAddr") + " " + item.get("addr");
                    String cntrNo = item.get("cntrNo");
                    String prNm = item.get("prNm");

                    // Example: with the query "tan ali" and the name "Ali Tan", the words mark 4
                    // to 7 and 0 to 3, and the whole phrase is not found, so it adds nothing.
                    SpannableString custNmSS = new SpannableString(item.get("custNm"));
                    for (String sub : searchNames) {
                        if (sub.isEmpty()) continue;
                        int start = 0;
                        // After each match the search resumes at that match's end, so matches do
                        // not overlap. For example, "aa" in "aaa" marks only offsets 0 to 2.
                        while (custNm.toUpperCase().indexOf(sub.toUpperCase(), start) != -1) {
                            start = custNm.toUpperCase().indexOf(sub.toUpperCase(), start);
                            int end = start + sub.length();
                            custNmSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            custNmSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                        }
                    }

                    // The whole-query pass adds its spans on top of the word spans in the same
                    // SpannableString, so areas that overlap simply get the same colours again.
                    int start = 0;
                    while (custNm.toUpperCase().indexOf(searchName.toUpperCase(), start) != -1) {
                        start = custNm.toUpperCase().indexOf(searchName.toUpperCase(), start);
                        int end = start + searchName.length();
                        custNmSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        custNmSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    itemHolder.tv_custNm.setText(custNmSS, TextView.BufferType.SPANNABLE);

                    // The highlighted address is the detail address plus the address without the
                    // postcode, and the offsets come from dtlAddr, which is built from the same
                    // two parts.
                    SpannableString addrSS = new SpannableString(item.get("dtlAddr") + " " + item.get("addr"));
                    for (String sub : searchNames) {
                        if (sub.isEmpty()) continue;
                        start = 0;
                        while (dtlAddr.toUpperCase().indexOf(sub.toUpperCase(), start) != -1) {
                            start = dtlAddr.toUpperCase().indexOf(sub.toUpperCase(), start);
                            int end = start + sub.length();
                            addrSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addrSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                        }
                    }

                    start = 0;
                    while (dtlAddr.toUpperCase().indexOf(searchName.toUpperCase(), start) != -1) {
                        start = dtlAddr.toUpperCase().indexOf(searchName.toUpperCase(), start);
                        int end = start + searchName.length();
                        addrSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        addrSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    itemHolder.tv_addr.setText(addrSS, TextView.BufferType.SPANNABLE);

                    // The contract number gets the same two-pass highlighting, which replaces the
                    // plain text set earlier.
                    SpannableString istPrSS = new SpannableString(item.get("cntrNo"));
                    for (String sub : searchNames) {
                        if (sub.isEmpty()) continue;
                        start = 0;
                        while (cntrNo.toUpperCase().indexOf(sub.toUpperCase(), start) != -1) {
                            start = cntrNo.toUpperCase().indexOf(sub.toUpperCase(), start);
                            int end = start + sub.length();
                            istPrSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            istPrSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                        }
                    }

                    start = 0;
                    while (cntrNo.toUpperCase().indexOf(searchName.toUpperCase(), start) != -1) {
                        start = cntrNo.toUpperCase().indexOf(searchName.toUpperCase(), start);
                        int end = start + searchName.length();
                        istPrSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        istPrSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    itemHolder.tv_istPr.setText(istPrSS, TextView.BufferType.SPANNABLE);

                    // The product name gets the same two-pass highlighting.
                    SpannableString prNmSS = new SpannableString(item.get("prNm"));
                    for (String sub : searchNames) {
                        if (sub.isEmpty()) continue;
                        start = 0;
                        while (prNm.toUpperCase().indexOf(sub.toUpperCase(), start) != -1) {
                            start = prNm.toUpperCase().indexOf(sub.toUpperCase(), start);
                            int end = start + sub.length();
                            prNmSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            prNmSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                        }
                    }

                    start = 0;
                    while (prNm.toUpperCase().indexOf(searchName.toUpperCase(), start) != -1) {
                        start = prNm.toUpperCase().indexOf(searchName.toUpperCase(), start);
                        int end = start + searchName.length();
                        prNmSS.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        prNmSS.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    itemHolder.tv_prNm.setText(prNmSS, TextView.BufferType.SPANNABLE);
                }

                // Only an exact "Y" shows this badge.
                if ("Y".equals(item.get("helloPrmtYn"))) {
                    itemHolder.hmTv.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.hmTv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.get("tgtCustSeCd"))) {
                    // 10 - 신규, 20 - 기존
                    itemHolder.newTv.setVisibility(View.VISIBLE);
                    // A non-empty code shows the badge, with "10" labelled "NEW" and any other
                    // value labelled "USER".
                    itemHolder.newTv.setText("10".equals(item.get("tgtCustSeCd")) ? "NEW" : "USER");
                } else {
                    itemHolder.newTv.setVisibility(View.GONE);
                }

                // Delay days: a value containing "-" or equal to "0" hides the counter. Any other
                // value is shown as "D+n", for example "3" becomes "D+3".
                if (Define.nullCheckForQuantity(item.get("delayDe")).contains("-") || Define.nullCheckForQuantity(item.get("delayDe")).equals("0")) {
                    //D-day
                    itemHolder.tv_dday.setText("");
                    itemHolder.ll_dday.setVisibility(View.GONE);
                } else {
                    itemHolder.ll_dday.setVisibility(View.VISIBLE);
                    itemHolder.tv_dday.setText("D+" + Define.nullCheckForQuantity(item.get("delayDe")));
                }

                //요청사항
                if (!"".equals(item.get("partclrMatter"))) {
                    // The icon is hidden only when partclrMatter is exactly ""; a missing key
                    // counts as non-empty here.
                    itemHolder.iv_request.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.iv_request.setVisibility(View.GONE);
                }

                if ("Y".equals(item.get("cmlYn"))) {
                    itemHolder.tv_com_use_home.setVisibility(View.VISIBLE);//콤전용에서 사용 (고객)

                } else {
                    itemHolder.tv_com_use_home.setVisibility(View.GONE);
                }

                // Uses the same conditions as the install-date line, and also requires
                // productCompetitorYn to be "Y".
                if("Install".equals(opertStsNm) && !"2".equals(custSe) && "Y".equals(productCompetitorYn)) {
                    itemHolder.tv_comp_prod_exist.setVisibility(View.VISIBLE);            //타사제품 유무
                } else {
                    itemHolder.tv_comp_prod_exist.setVisibility(View.GONE);
                }

                //작업코드에따라 표시 여부
                if ("20".equals(item.get("opertSe"))) { // 서비스
                    // The status label's background colour follows opertSe. Code "40" also hides
                    // the am/pm block that was shown for an empty appointment time.
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_orange);
                } else if ("30".equals(item.get("opertSe"))) { // A/S
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_purple);
                } else if ("10".equals(item.get("opertSe"))) { // 설치
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_green);
                } else if ("50".equals(item.get("opertSe"))) {// 철수
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_gray);
                } else if ("70".equals(item.get("opertSe"))) {
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_lightgreen);
                } else if ("40".equals(item.get("opertSe"))) {
                    itemHolder.ll_ampm.setVisibility(View.GONE);
                    itemHolder.tv_daily_status.setBackgroundResource(R.drawable.round_left_red);
                }

                //CS_YN
                if (item.get("csYn").equals("Y")) {    //csYn 값이 Y면 CS
                    // csYn is compared by calling equals on it, so every row must carry this key.
                    itemHolder.tv_cs.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tv_cs.setVisibility(View.GONE);
                }

                //payYn
                if (!TextUtils.isEmpty(item.get("payYn"))) {        //납부확인
                    // Any non-empty payYn is shown as it is.
                    itemHolder.tv_payment.setText(item.get("payYn"));
                    itemHolder.tv_payment.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tv_payment.setVisibility(View.GONE);
                }

                //dmdYn
                if ("Y".equals(item.get("dmdYn"))) {   //1차회수 배정 건    //백그라운드 없다
                    // This replaces the payment text but not its visibility, so the coded label
                    // appears only if payYn was non-empty above.
                    itemHolder.tv_payment.setText(Define.getTextFromCode(mContext, "SV4109"));
                }

                // Holds the bind-time position as an Integer, which onClick casts back to report
                // the row.
                itemHolder.ll_daily_item.setTag(position);

                //appnChgHstCnt
                if (Integer.parseInt(Define.nullCheckForQuantity(item.get("appnChgHstCnt"))) > 0) {//일정변경이력
                    // The history count goes through nullCheckForQuantity and is parsed as an int.
                    // A count above zero shows the history button. Otherwise the row keeps the
                    // button hidden from the reset above and clears the layout's listener.
                    itemHolder.ib_sch.setVisibility(View.VISIBLE);
                    itemHolder.ll_sch.setVisibility(View.VISIBLE);

                    // A copy of the row is handed to the change-history dialog.
                    itemHolder.ib_sch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setPressed(false);
                            showSchCall(item);
                        }
                    });

                    // The surrounding layout forwards to the button's performClick so that both
                    // share one handler. The same pattern is used for call, SMS and location.
                    itemHolder.ll_sch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ItemHolder) holder).ib_sch.performClick();
                        }
                    });
                } else {
                    itemHolder.ll_sch.setOnClickListener(null);
                }

                //전화버튼
                itemHolder.ib_call.setOnClickListener(new View.OnClickListener() {
                    // Opens the contact dialog for this row.
                    @Override
                    public void onClick(View v) {
                        v.setPressed(false);
                        showPhoneCall(item);
                    }
                });

                itemHolder.ll_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ItemHolder) holder).ib_call.performClick();
                    }
                });

                //문자버튼
                itemHolder.ib_sms.setOnClickListener(new View.OnClickListener() {
                    // Opens the SMS dialog for this row.
                    @Override
                    public void onClick(View v) {
                        v.setPressed(false);
                        showSmsSendPopup(item);
                    }
                });

                itemHolder.ll_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ItemHolder) holder).ib_sms.performClick();
                    }
                });

                //맵이동
                itemHolder.ib_location.setOnClickListener(new View.OnClickListener() {
                    // Taps are debounced, a loading indicator is shown, and then the row's detail
                    // address, name and coordinates are handed to showMap.
                    @Override
                    public void onClick(View v) {
                        v.setPressed(false);
                        // Example: an accepted tap at 1000 ms followed by another at 1300 ms means
                        // the second tap returns at once, without moving mLastClickTime.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The loading indicator is removed inside showMap on every path.
                        Define.addLoading(mContext, "");
                        showMap(
                                item.get("dtlAddr"),
                                item.get("custNm"),
                                item.get("longitude"),
                                item.get("latitude"),
                                data
                        );
                    }
                });

                itemHolder.ll_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ItemHolder) holder).ib_location.performClick();
                    }
                });

                // The time text and the card body both route to this adapter's onClick, which
                // tells them apart by view id.
                itemHolder.tv_daily_time.setOnClickListener(this);
                itemHolder.ll_daily_item.setOnClickListener(this);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Dispatches by view id: the strip goes to the fragment with its tag, the time text to the
     * listener with -1, and the card body to the listener with its tagged position.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_start_end) {
            // The tag is "START" or "END", set during binding.
            fragmentWorkDaily.showStartEndDashBoardDialog(v.getTag().toString());

        } else if (v.getId() == R.id.tv_daily_time) {
            listItemClickListener.onListItemClickListener(-1, v);

        } else if (v.getId() == R.id.ll_daily_item) {
            // The tag was set with an int at bind time, so the cast unboxes it.
            final int itemPosition = (int) v.getTag();
            listItemClickListener.onListItemClickListener(itemPosition, v);
        }
    }

    /**
     * HashMap.clone makes a shallow copy, so the dialog gets its own map object holding the same
     * string values.
     */
    public void showSchCall(final HashMap<String, String> item) {
        HashMap<String, String> hisItem = (HashMap<String, String>) item.clone();
        new DialogAppointmentChangeHistory(mContext).simpleAlert(Define.getTextFromCode(mContext, "SV4106"), hisItem);
    }

    // 전화 걸기
    public void showPhoneCall(final HashMap<String, String> item) {
        // The contact dialog also gets a shallow copy of the row map.
        HashMap<String, String> hisItem = (HashMap<String, String>) item.clone();
        new DialogContact(mContext).simpleAlert(
                Define.getTextFromCode(mContext, "OD0027"), hisItem);
    }

    /**
     * Runs a code-table query for group "CM014" through the database manager, then opens the SMS
     * dialog with the original row map.
     */
    public void showSmsSendPopup(final HashMap<String, String> item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cmGrpCd", "CM014");
        DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, params);

        new DialogSendSms(mContext, item, null).show();

    }

    // 주소 -> 지도 표기 (현위치)

    public void showMap(String addr, String name, String currLongitude, String currLatitude, ArrayList<HashMap<String, String>> dataList) {

        // A null address or name skips geocoding and only removes the loading indicator. Otherwise
        // the geocoded location becomes a one-element list.
        ArrayList<HashMap<String, String>> lists = null;
        if (addr != null && name != null) {
            lists = new ArrayList<HashMap<String, String>>();
            // getLocationFromAddress returns a new map on every call, and a null result shows the
            // "no address" alert instead of the map.
            if (getLocationFromAddress(addr, name, currLongitude, currLatitude) != null) {
                lists.add(getLocationFromAddress(addr, name, currLongitude, currLatitude));

                // 지도 화면을 띄운다.
                Define.removeLoading();
                // The Intent carries both lists as extras and is started for a result with request
                // code 1. This requires mContext to be an Activity.
                Intent intent = new Intent(mContext, ActivityMapBase.class);
                intent.putExtra("MAP_LIST", lists);
                intent.putExtra("DATA_LIST", dataList);
                ((Activity) mContext).startActivityForResult(intent, 1);
            } else {
                Define.removeLoading();
                new DialogMessage(mContext).simpleAlert("There is no Address like");
            }
        } else {
            Define.removeLoading();
        }

    }

    /**
     * Returns null when the geocoder finds nothing or on IOException. Only the first of up to
     * five matches is used.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String name, String currLongitude, String currLatitude) {

        // The Geocoder is built on the static context each time and looks up addresses
        // synchronously inside the try block.
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> location = new HashMap<String, String>();

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if (address.size() <= 0)
                return null;

            // The latitude and longitude are taken from the first match only.
            Address loc = address.get(0);
            loc.getLatitude();
            loc.getLongitude();

            // The coordinates are stored as decimal strings, for example 3.139 becomes "3.139",
            // under the keys "lat" and "lng" alongside the name and the queried address.
            location.put("lat", String.valueOf(loc.getLatitude()));
            location.put("lng", String.valueOf(loc.getLongitude()));
            location.put("name", name);
            location.put("addr", strAddress);

            // The row's own coordinates are passed through unchanged under the "curr" keys, and
            // may be null if the row lacked them.
            location.put("currLongitude", currLongitude);
            location.put("currLatitude", currLatitude);


        } catch (IOException e) {
            // An I/O failure is printed to the stack trace and reported as null, which showMap
            // treats the same as no match.
            e.printStackTrace();
            return null;
        }
        return location;
    }


}
