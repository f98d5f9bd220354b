/*
 * Drives the sales main dashboard. It shows the signed-in member's contract counts for the current
 * month in three categories, a collection rate, a top-five sales ranking and a notice banner.
 * initView binds views and hides any shortcut tile whose screen code is not in the local menu
 * table. initViewData resets the counts and calls getMainData, whose server callback fills the
 * three count maps and totals, colours the rate box, shows the rental category and then chains
 * into getRankingData. That callback ends by asking the host activity for the notice, and
 * setCountData and onClick handle later taps.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_MO_RC_COLLECTION_INDEX_POP;
import malaysia.skn.sk.sknproject.ui.Interface.OnReceiveMainNotice;

import org.json.JSONObject;

/**
 * One instance is the click listener for the category selectors, status rows, shortcut tiles,
 * ranking header and collection index box, and also receives the main notice text.
 */
public class Fragment_MO_MAIN_SALES extends FragmentBase implements View.OnClickListener, OnReceiveMainNotice {


    /**
     * Both are set in onAttach; mActivity stays null when the attaching context is not an
     * Activity, and initView casts it to ActivityBase, so attach must come before initView.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Status rows. Each carries a ctStatusCd tag from initView plus salesSeCd and countView tags
     * from setCountData, and onClick reads all three to open the sales status list.
     */
    LinearLayout ll_acc;
    LinearLayout ll_confirm;
    LinearLayout ll_under;
    LinearLayout ll_cancel;

    /**
     * Category selectors for rental, normal and membership counts; setCountData marks exactly one
     * of them selected.
     */
    LinearLayout ll_rental_count;
    LinearLayout ll_normal_count;
    LinearLayout ll_member_count;
    LinearLayout ll_rc_percent;
    RelativeLayout rl_new_order;
    RelativeLayout rl_new_quotation;
    RelativeLayout rl_product_catalog;
    RelativeLayout rl_new_member;
    TextView rcPercentTv;
    /**
     * Category labels; setCountData turns the chosen category's label white and the other two
     * grey.
     */
    TextView tv_SD0005;
    TextView tv_SD0006;
    TextView tv_SD0007;
    TextView tv_rental_count;
    TextView tv_normal_count;



    TextView tv_membership_count;
    TextView tv_acc_count;
    TextView tv_confirm_count;
    TextView tv_under_count;
    TextView tv_cancel_count;


    /**
     * Raw count strings per category, keyed cntrStsCnt10, 20, 30, 40 or 99 as the server returns
     * them; rCond and mCond use 30 for the third status row while nCond uses 40.
     */
    HashMap<String, String> rCond = new HashMap<>();
    HashMap<String, String> nCond = new HashMap<>();
    HashMap<String, String> mCond = new HashMap<>();


    ProgressBar pb_acc;
    ProgressBar pb_confirm;
    ProgressBar pb_under;
    ProgressBar pb_cancel;

    TextView tv_sales_month;

    /**
     * Sum of the four status counts in each category, used as the progress bar denominator;
     * initViewData resets them to 0 before each load.
     */
    int rTotal = 0;
    int nTotal = 0;
    int mTotal = 0;
    ImageView my_profile_image;
    RelativeLayout collectionIndexRl;
    ScrollView sc_main;
    /**
     * Holds collectionRate from the last response; unlike the three count maps, initViewData does
     * not reset it.
     */
    HashMap<String, String> tCond = new HashMap<>();
    /**
     * Filled from DateUtil.getNowDate as year, month index and day; the month is used as-is to
     * index DateUtil.MONTH_TYPE1 and plus one when formatted into request dates.
     */
    int[] nowDate = new int[3];
    LinearLayout salesRankingLayout, myInfoLayout;
    TextView indexPercentTv;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_main_sales;
    }

    @Override
    public void initData() {


    }

    /**
     * Binds views and wires listeners, then reads the local menu table to decide which shortcut
     * tiles appear. If that table is empty, the whole scroll view is hidden and the method returns
     * before Define.getAllTagInView runs.
     */
    @Override
    public void initView(View _wrapView) {

        ((ActivityBase) mActivity).setTitleTag("MA1001");
        sc_main = (ScrollView) _wrapView.findViewById(R.id.sc_main);
        // 상단 판매 게시판 순위
        salesRankingLayout = _wrapView.findViewById(R.id.salesRankingLayout);
        // Inflated with the container as root, so the ranking header becomes its child;
        // getRankingData clears the container and repeats this on every load.
        View.inflate(mContext, R.layout.lay_mo_main_sales_ranking, salesRankingLayout);
        myInfoLayout = salesRankingLayout.findViewById(R.id.myInfoLayout);
        salesRankingLayout.setOnClickListener(this);

        my_profile_image = (ImageView) _wrapView.findViewById(R.id.my_profile_image);
        tv_sales_month = (TextView) _wrapView.findViewById(R.id.tv_sales_month);

        ll_rental_count = (LinearLayout) _wrapView.findViewById(R.id.ll_rental_count);
        ll_normal_count = (LinearLayout) _wrapView.findViewById(R.id.ll_normal_count);
        ll_member_count = (LinearLayout) _wrapView.findViewById(R.id.ll_member_count);
        ll_rc_percent = (LinearLayout) _wrapView.findViewById(R.id.ll_rc_percent);
        ll_rental_count.setOnClickListener(this);
        ll_normal_count.setOnClickListener(this);
        ll_member_count.setOnClickListener(this);



        tv_SD0005 = (TextView) _wrapView.findViewById(R.id.tv_SD0005);
        tv_SD0006 = (TextView) _wrapView.findViewById(R.id.tv_SD0006);
        tv_SD0007 = (TextView) _wrapView.findViewById(R.id.tv_SD0007);
        tv_rental_count = (TextView) _wrapView.findViewById(R.id.tv_rental_count);
        tv_normal_count = (TextView) _wrapView.findViewById(R.id.tv_normal_count);

        tv_membership_count = (TextView) _wrapView.findViewById(R.id.tv_membership_count);
        tv_acc_count = (TextView) _wrapView.findViewById(R.id.tv_acc_count);
        tv_confirm_count = (TextView) _wrapView.findViewById(R.id.tv_confirm_count);
        tv_under_count = (TextView) _wrapView.findViewById(R.id.tv_under_count);
        tv_cancel_count = (TextView) _wrapView.findViewById(R.id.tv_cancel_count);

        rcPercentTv = (TextView) _wrapView.findViewById(R.id.tv_rc_percent);
        indexPercentTv = (TextView) _wrapView.findViewById(R.id.tv_mo_main_sales_index);


        ll_acc = (LinearLayout) _wrapView.findViewById(R.id.ll_acc);
        ll_confirm = (LinearLayout) _wrapView.findViewById(R.id.ll_confirm);
        ll_under = (LinearLayout) _wrapView.findViewById(R.id.ll_under);
        ll_cancel = (LinearLayout) _wrapView.findViewById(R.id.ll_cancel);


        ll_acc.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        ll_under.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);

        // Fixed status codes 1, 2, 3 and 5 go out as ctStatusCd when a row is tapped; the category
        // code is added later by setCountData.
        ll_acc.setTag(R.id.ctStatusCd, 1);
        ll_confirm.setTag(R.id.ctStatusCd, 2);
        ll_under.setTag(R.id.ctStatusCd, 3);
        ll_cancel.setTag(R.id.ctStatusCd, 5);

        rl_new_order = (RelativeLayout) _wrapView.findViewById(R.id.rl_new_order);
        rl_new_quotation = (RelativeLayout) _wrapView.findViewById(R.id.rl_new_quotation);
        rl_product_catalog = (RelativeLayout) _wrapView.findViewById(R.id.rl_product_catalog);
        rl_new_member = (RelativeLayout) _wrapView.findViewById(R.id.rl_new_member);
        rl_new_order.setOnClickListener(this);
        rl_new_quotation.setOnClickListener(this);
        rl_product_catalog.setOnClickListener(this);
        rl_new_member.setOnClickListener(this);

        pb_acc = (ProgressBar) _wrapView.findViewById(R.id.pb_acc);
        pb_confirm = (ProgressBar) _wrapView.findViewById(R.id.pb_confirm);
        pb_under = (ProgressBar) _wrapView.findViewById(R.id.pb_under);
        pb_cancel = (ProgressBar) _wrapView.findViewById(R.id.pb_cancel);

        collectionIndexRl = (RelativeLayout) _wrapView.findViewById(R.id.rl_main_sales_collection_index);
        collectionIndexRl.setOnClickListener(this);


        ArrayList<HashMap<String, String>> menuList = new ArrayList<>();
        // Every row of the menu table is read; each row's scnCd is matched against the four tile
        // screen codes below.
        String menuListSql = String.format(Locale.getDefault(), "select * from %s", DatabaseInfo.tableMenuList);
        ArrayList<HashMap<String, String>> resultList = DataBaseManager.getInstance().excuteSQLQuery(menuListSql);
        // A missing or empty result hides the dashboard entirely, so none of the tile visibility
        // logic below runs.
        if (resultList == null || resultList.size() == 0) {
            sc_main.setVisibility(View.GONE);
            return;
        }
        menuList.addAll(resultList);
        // All four tiles start hidden, and a tile reappears for each menu row whose scnCd matches
        // its code; duplicate rows just set VISIBLE again.
        rl_new_order.setVisibility(View.GONE);
        rl_new_quotation.setVisibility(View.GONE);
        rl_product_catalog.setVisibility(View.GONE);
        rl_new_member.setVisibility(View.GONE);
        if (menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                if ("MO_SD_ORD_ACPT".equals(menuList.get(i).get("scnCd"))) {
                    rl_new_order.setVisibility(View.VISIBLE);
                }

                if ("MO_SD_SALES_QUOT".equals(menuList.get(i).get("scnCd"))) {
                    rl_new_quotation.setVisibility(View.VISIBLE);
                }
                if ("MO_SD_PR_CTLG".equals(menuList.get(i).get("scnCd"))) {
                    rl_product_catalog.setVisibility(View.VISIBLE);
                }
                if ("MO_OG_ORGMB_REG".equals(menuList.get(i).get("scnCd"))) {
                    rl_new_member.setVisibility(View.VISIBLE);
                }
            }
        }

        Define.getAllTagInView(_wrapView);
    }


    /**
     * The maps and totals are reset here so a category missing from the next response shows zero
     * rather than the previous counts. The method then loads the profile photo and month label and
     * starts the server chain.
     */
    @Override
    public void initViewData() {
        nowDate = DateUtil.getNowDate();
        rCond = new HashMap<>();
        nCond = new HashMap<>();
        mCond = new HashMap<>();
        rTotal = 0;
        nTotal = 0;
        mTotal = 0;

        String proofPht = SimplePreferences.getStringPreference(mContext, Define.PROOFPHT_IMG_PATH);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.pic_none);
        // If the host activity is finishing, the method stops here, so the month label and
        // getMainData are skipped as well.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }else{
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(proofPht).into(my_profile_image);
        }

        String month = "";
        int m = nowDate[1];

        // 월 텍스트 날짜에 맞게 변경
        month = DateUtil.MONTH_TYPE1[m];

        // Example: month index 2 picks MONTH_TYPE1[2], followed by a space and the four-digit
        // year.
        tv_sales_month.setText(month + " " + nowDate[0]);

        getMainData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Shows the loading overlay, which stays until getRankingData's callback removes it. It then
     * requests contract status counts for this member from the first of the current month to
     * today.
     */
    public void getMainData() {
        Define.addLoading(mContext,"");
        HashMap<String, Object> condHash = new HashMap<>();
        condHash.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));

        // Example: month index 2 and day 15 give yyyy0301 as the start and yyyy0315 as the end,
        // the +1 turning the month index into a calendar month.
        String toMonth = String.format("%04d%02d", nowDate[0], (nowDate[1]+1))+"01";
        condHash.put("searchFromDate", toMonth);

        toMonth = "" + String.format("%04d%02d%02d", nowDate[0], (nowDate[1]+1), nowDate[2]);
        condHash.put("searchToDate", toMonth);



        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", condHash);

        new ApiSD(mContext).selectCntrStsCnt(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer msg) {
                // A null result skips all parsing and leaves the labels as they were, but the
                // ranking request below still runs and clears the loading overlay.
                JSONObject resultObj = Define.validResultData(mContext, result, msg);
                if (resultObj != null) {

                    // The rental total sums statuses 10, 20, 30 and 99, with a blank count taken
                    // as zero.
                    if (resultObj.has("rCond")) {
                        JSONObject l = resultObj.optJSONObject("rCond");
                        rCond = Define.jsonObjectToHashMap(l);
                        int p1 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(rCond.get("cntrStsCnt10")));
                        int p2 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(rCond.get("cntrStsCnt20")));
                        int p3 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt30"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(rCond.get("cntrStsCnt30")));
                        int p99 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(rCond.get("cntrStsCnt99")));
                        rTotal = p1 + p2 + p3 + p99;
                    }

                    // The normal total uses status 40 where rental uses 30.
                    if (resultObj.has("nCond")) {
                        JSONObject l = resultObj.optJSONObject("nCond");
                        nCond = Define.jsonObjectToHashMap(l);
                        int p1 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(nCond.get("cntrStsCnt10")));
                        int p4 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(nCond.get("cntrStsCnt20")));
                        int p5 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt40"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(nCond.get("cntrStsCnt40")));
                        int p6 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheckForQuantity(nCond.get("cntrStsCnt99")));
                        nTotal = p1 + p4 + p5 + p6;
                    }

                    // A membership count of "-" becomes "0" through the replace before parsing, so
                    // it adds nothing to mTotal.
                    if (resultObj.has("mCond")) {
                        JSONObject l = resultObj.optJSONObject("mCond");
                        mCond = Define.jsonObjectToHashMap(l);
                        int p1 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt10")).replaceAll("-", "0"));
                        int p7 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt20")).replaceAll("-", "0"));
                        int p8 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt30"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt30")).replaceAll("-", "0"));
                        int p9 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt99")).replaceAll("-", "0"));
                        mTotal = p1 + p7 + p8 + p9;
                    }

                    // The collection rate is shown as text, saved under the "rc" preference and
                    // bucketed by tens into a background colour.
                    if(resultObj.has("tCond")){
                        JSONObject l = resultObj.optJSONObject("tCond");
                        tCond = Define.jsonObjectToHashMap(l);
                        rcPercentTv.setText(tCond.get("collectionRate")+"%");
                        float value = Float.parseFloat(tCond.get("collectionRate"));
                        SimplePreferences.setPreferences(getActivity(),"rc",value);
                        String color = "#000000"; // default
                        if (value > 0) {
                            // Example: 67.5 / 10 gives 6, orange; 45 gives 4, red; 100 up to just
                            // under 110 gives 10, blue. Rates above 0 but below 40 match no case
                            // and stay black, as do rates of 110 or more.
                            int position = (int)(value / 10);

                            switch (position) {
                                case 4:
                                case 5:
                                    color = "#FE0000"; // red
                                    break;
                                case 6:
                                    color = "#FF6600"; // orange
                                    break;
                                case 7:
                                    color = "#FFC000"; // yellow
                                    break;
                                case 8:
                                    color = "#00AF50"; // green
                                    break;
                                case 9:
                                case 10:
                                    color = "#0071C1"; // blue
                                    break;
                            }
                        }
                        ll_rc_percent.setBackgroundColor(Color.parseColor(color));
                    } else {
                        // Without tCond, the box shows 0% on black and 0 is saved under "rc", so
                        // the preference no longer holds an older rate.
                        rcPercentTv.setText("0%");
                        SimplePreferences.setPreferences(getActivity(),"rc",0.0f);
                        ll_rc_percent.setBackgroundColor(Color.parseColor("#000000"));
                    }


                    // The totals for all three categories are shown, while the status rows start
                    // on the rental category.
                    tv_rental_count.setText(rTotal + "");
                    tv_normal_count.setText(nTotal + "");
                    tv_membership_count.setText(mTotal + "");


                    setCountData("r");
                }

                // Runs whether or not the result was valid, because its callback is what removes
                // the loading overlay.
                getRankingData();
            }
        });
    }

    /**
     * Requests the sales ranking for this employee and lists up to five ranked members under the
     * rebuilt header. It then fills the member's own rank block and asks the host activity for the
     * main notice.
     */
    private void getRankingData() {
        // Clearing the layout also drops the lay_mo_main_sales_ranking view, so it is inflated
        // again and myInfoLayout is taken from the new view shown in this container.
        if (salesRankingLayout != null) {
            salesRankingLayout.removeAllViews();
            View.inflate(mContext, R.layout.lay_mo_main_sales_ranking, salesRankingLayout);
            myInfoLayout = salesRankingLayout.findViewById(R.id.myInfoLayout);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        Map<String, Object> condMap = new HashMap<>();
        condMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));

        connectValue.addConnectMapAll("cond", condMap);
        new ApiSD(mContext).getCntrRankList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer msg) {
                Define.removeLoading();
                JSONObject resultObj = Define.validResultData(mContext, result, msg);
                // Checked after validResultData but before any view is touched, so a closing
                // screen gets no updates and also skips the notice request.
                if (mActivity.isFinishing()) return;
                if (resultObj != null) {
                    if (resultObj.has("list")) {
                        ArrayList<HashMap<String, String>> items = Define.jsonArrayToArrayList(resultObj.optJSONArray("list"));
                        for (int i = 0; i < items.size(); i++) {
                            // Only the first five entries are shown; each row is appended after
                            // the header inflated above.
                            if (i >= 5) {
                                break;
                            }

                            HashMap<String, String> item = items.get(i);
                            View view = View.inflate(mContext, R.layout.lay_main_sales_rank_item, null);
                            salesRankingLayout.addView(view);

                            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.pic_none);
                            ImageView imageView = view.findViewById(R.id.profileImage);
                            // A finishing activity returns from the whole callback here, so the
                            // remaining rows, the own-rank block and the notice request are all
                            // skipped.
                            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                                return;
                            }else{
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                                        .load(item.get("fileUrl"))
                                        .into(imageView);
                            }


                            ((TextView) view.findViewById(R.id.name)).setText(item.get("orgmbNm"));
                            ((TextView) view.findViewById(R.id.branchNm)).setText(
                                    item.get("upperOrgzNm") + " / " + item.get("orgzNm")
                            );
                            ((TextView) view.findViewById(R.id.rank)).setText(item.get("ranking"));
                        }
                    }

                    // The own-rank block becomes visible whenever the result is valid, even when
                    // rkCond is absent and its contents stay as inflated.
                    myInfoLayout.setVisibility(View.VISIBLE);
                    if (resultObj.has("rkCond")) {
                        Map<String, String> item = Define.jsonObjectToHashMap(resultObj.optJSONObject("rkCond"));

                        // The member's own photo comes from the stored proof photo path, not from
                        // the ranking response.
                        String proofPht = SimplePreferences.getStringPreference(mContext, Define.PROOFPHT_IMG_PATH);
                        String ranking = item.get("ranking");

                        ImageView imageView = myInfoLayout.findViewById(R.id.profileImage);
                        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.pic_none);
                        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                            return;
                        }else{
                           Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                                    .load(proofPht).into(imageView);
                        }

                        ((TextView) myInfoLayout.findViewById(R.id.rank)).setText(ranking);

                        // With no ranking value, the block's title is replaced by the text for
                        // code AL0065.
                        if (TextUtils.isEmpty(ranking)) {
                            String title = Define.getTextFromCode(mContext, "AL0065");
                            ((TextView) myInfoLayout.findViewById(R.id.title)).setText(title);
                        }
                    }
                }

                // Exceptions are swallowed, so a host that is not an ActivityBase, or a notice
                // call that throws, does not break the dashboard; the notice text arrives through
                // onReceiveMainNotice.
                try {
                    ((ActivityBase) mActivity).getMainNotice();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Shows the notice text in a banner that opens the notice list when tapped. Empty or null text
     * returns early and leaves the banner as it was.
     */
    @Override
    public void onReceiveMainNotice(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        View view = getView().findViewById(R.id.mainNoticeLayout);
        TextView textView = view.findViewById(R.id.mainNotice);
        textView.setText(text);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromMain", true);
                makeFragmentToScreenCode(Define.Screen2Code.MO_ETC_NOTICE_LIST.code, false, "", bundle);
            }
        });
        view.setVisibility(View.VISIBLE);
        // Selecting the TextView lets a marquee ellipsize scroll, if the layout uses one.
        textView.setSelected(true);
    }

    /**
     * Switches the status rows and progress bars to the category given by "r", "n" or "m"; any
     * other value only clears the bars. It reads the maps and totals filled by getMainData, so
     * before the first response the count texts are empty. Each bar shows the status count as an
     * integer percentage of its category total.
     */
    public void setCountData(String type) {

        // The bars are reset first, so a status with a zero count shows an empty bar instead of
        // the previous category's value.
        pb_acc.setProgress(0);
        pb_confirm.setProgress(0);
        pb_under.setProgress(0);
        pb_cancel.setProgress(0);

        if ("r".equals(type)) {

            ll_rental_count.setSelected(true);
            ll_normal_count.setSelected(false);
            ll_member_count.setSelected(false);

            tv_SD0005.setTextColor(context.getResources().getColor(R.color.white));
            tv_SD0006.setTextColor(context.getResources().getColor(R.color.sales_main_gray));
            tv_SD0007.setTextColor(context.getResources().getColor(R.color.sales_main_gray));

            tv_rental_count.setTextColor(context.getResources().getColor(R.color.white));
            tv_normal_count.setTextColor(context.getResources().getColor(R.color.black));
            tv_membership_count.setTextColor(context.getResources().getColor(R.color.black));



            tv_acc_count.setText(rCond.get("cntrStsCnt10"));
            tv_confirm_count.setText(rCond.get("cntrStsCnt20"));
            tv_under_count.setText(rCond.get("cntrStsCnt30"));
            tv_cancel_count.setText(rCond.get("cntrStsCnt99"));

            // Rental rows always open the list when tapped, and salesSeCd 1 marks the rental
            // category.
            ll_acc.setTag(R.id.countView, true);
            ll_under.setTag(R.id.countView, true);
            ll_confirm.setTag(R.id.countView, true);
            ll_cancel.setTag(R.id.countView, true);
            ll_acc.setTag(R.id.salesSeCd, 1);
            ll_confirm.setTag(R.id.salesSeCd, 1);
            ll_under.setTag(R.id.salesSeCd, 1);
            ll_cancel.setTag(R.id.salesSeCd, 1);
            int p1 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheck(rCond.get("cntrStsCnt10")));
            int p4 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheck(rCond.get("cntrStsCnt20")));
            int p5 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt30"))) ? 0 : Integer.valueOf(Define.nullCheck(rCond.get("cntrStsCnt30")));
            int p6 = "".equals(Define.nullCheck(rCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheck(rCond.get("cntrStsCnt99")));

            // Example: a count of 3 out of a total of 8 gives 300 / 8 = 37 by integer division.
            if (p1 != 0)
                pb_acc.setProgress((p1 * 100) / rTotal);

            if (p4 != 0)
                pb_confirm.setProgress((p4 * 100) / rTotal);

            if (p5 != 0)
                pb_under.setProgress((p5 * 100) / rTotal);


            if (p6 != 0)
                pb_cancel.setProgress((p6 * 100) / rTotal);

        } else if ("n".equals(type)) {

            ll_rental_count.setSelected(false);
            ll_normal_count.setSelected(true);
            ll_member_count.setSelected(false);

            tv_SD0005.setTextColor(context.getResources().getColor(R.color.sales_main_gray));
            tv_SD0006.setTextColor(context.getResources().getColor(R.color.white));
            tv_SD0007.setTextColor(context.getResources().getColor(R.color.sales_main_gray));

            tv_rental_count.setTextColor(context.getResources().getColor(R.color.black));
            tv_normal_count.setTextColor(context.getResources().getColor(R.color.white));
            tv_membership_count.setTextColor(context.getResources().getColor(R.color.black));


            tv_acc_count.setText(nCond.get("cntrStsCnt10"));
            tv_confirm_count.setText(nCond.get("cntrStsCnt20"));
            tv_under_count.setText(nCond.get("cntrStsCnt40"));
            tv_cancel_count.setText(nCond.get("cntrStsCnt99"));
            ll_acc.setTag(R.id.countView, true);
            ll_under.setTag(R.id.countView, true);
            ll_confirm.setTag(R.id.countView, true);
            ll_cancel.setTag(R.id.countView, true);
            // salesSeCd 2 marks the normal category; as in getMainData, the third row here reads
            // status 40.
            ll_acc.setTag(R.id.salesSeCd, 2);
            ll_confirm.setTag(R.id.salesSeCd, 2);
            ll_under.setTag(R.id.salesSeCd, 2);
            ll_cancel.setTag(R.id.salesSeCd, 2);
            int p1 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheck(nCond.get("cntrStsCnt10")));
            int p4 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheck(nCond.get("cntrStsCnt20")));
            int p5 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt40"))) ? 0 : Integer.valueOf(Define.nullCheck(nCond.get("cntrStsCnt40")));
            int p6 = "".equals(Define.nullCheck(nCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheck(nCond.get("cntrStsCnt99")));
            if (p1 != 0)
                pb_acc.setProgress((p1 * 100) / nTotal);

            if (p4 != 0)
                pb_confirm.setProgress((p4 * 100) / nTotal);

            if (p5 != 0)
                pb_under.setProgress((p5 * 100) / nTotal);

            if (p6 != 0)
                pb_cancel.setProgress((p6 * 100) / nTotal);


        } else if ("m".equals(type)) {

            ll_rental_count.setSelected(false);
            ll_normal_count.setSelected(false);
            ll_member_count.setSelected(true);


            tv_SD0005.setTextColor(context.getResources().getColor(R.color.sales_main_gray));
            tv_SD0006.setTextColor(context.getResources().getColor(R.color.sales_main_gray));
            tv_SD0007.setTextColor(context.getResources().getColor(R.color.white));

            tv_rental_count.setTextColor(context.getResources().getColor(R.color.black));
            tv_normal_count.setTextColor(context.getResources().getColor(R.color.black));
            tv_membership_count.setTextColor(context.getResources().getColor(R.color.white));


            tv_acc_count.setText(mCond.get("cntrStsCnt10"));
            tv_confirm_count.setText(mCond.get("cntrStsCnt20"));
            tv_under_count.setText(mCond.get("cntrStsCnt30"));
            tv_cancel_count.setText(mCond.get("cntrStsCnt99"));


            // A membership row opens the list only when the count read for its tag is all digits,
            // so a "-" count leaves that row inert.
            ll_acc.setTag(R.id.countView, TextUtils.isDigitsOnly(Define.nullCheck(mCond.get("cntrStsCnt10"))));
            ll_under.setTag(R.id.countView, TextUtils.isDigitsOnly(Define.nullCheck(mCond.get("cntrStsCnt20"))));
            ll_confirm.setTag(R.id.countView, TextUtils.isDigitsOnly(Define.nullCheck(mCond.get("cntrStsCnt30"))));
            ll_cancel.setTag(R.id.countView, TextUtils.isDigitsOnly(Define.nullCheck(mCond.get("cntrStsCnt99"))));

            // salesSeCd 3 marks the membership category.
            ll_acc.setTag(R.id.salesSeCd, 3);
            ll_confirm.setTag(R.id.salesSeCd, 3);
            ll_under.setTag(R.id.salesSeCd, 3);
            ll_cancel.setTag(R.id.salesSeCd, 3);

            // membership counts may come back as "-", which counts as zero
            int p1 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt10"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt10")).replaceAll("-", "0"));
            int p4 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt20"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt20")).replaceAll("-", "0"));
            int p5 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt30"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt30")).replaceAll("-", "0"));
            int p6 = "".equals(Define.nullCheck(mCond.get("cntrStsCnt99"))) ? 0 : Integer.valueOf(Define.nullCheck(mCond.get("cntrStsCnt99")).replaceAll("-", "0"));
            if (p1 != 0)
                pb_acc.setProgress((p1 * 100) / mTotal);

            if (p4 != 0)
                pb_confirm.setProgress((p4 * 100) / mTotal);

            if (p5 != 0)
                pb_under.setProgress((p5 * 100) / mTotal);

            if (p6 != 0)
                pb_cancel.setProgress((p6 * 100) / mTotal);
        }

    }


    /**
     * Routes taps by identity. Category selectors switch the rows; tiles and the ranking header
     * open their screens. Status rows open the sales status list only when tagged countView true,
     * and the collection index box opens the collection contract screen.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(ll_rental_count)) {
            setCountData("r");
        } else if (view.equals(ll_normal_count)) {
            setCountData("n");
        } else if (view.equals(ll_member_count)) {
            setCountData("m");
        } else if (view.equals(rl_new_order)) {
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_ACPT.code);
        } else if (view.equals(rl_new_quotation)) {
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST.code);
        } else if (view.equals(rl_product_catalog)) {
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_PR_CTLG.code);
        } else if (view.equals(rl_new_member)) {
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_OG_ORGMB_REG.code);
        } else if (view.equals(salesRankingLayout)) {
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_SALES_RANK_LIST.code);
        } else if (view.getTag(R.id.countView) != null && (Boolean) view.getTag(R.id.countView) == true) {
            // countView is only true after setCountData has run, which also sets salesSeCd, and
            // ctStatusCd comes from initView, so both integer casts have values here.
            Bundle bundle = new Bundle();
            bundle.putInt("salesSeCd", (int) view.getTag(R.id.salesSeCd));
            bundle.putInt("ctStatusCd", (int) view.getTag(R.id.ctStatusCd));
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_SALES_STAT_LIST.code, false, null, bundle);
        } else if (view.equals(collectionIndexRl)  || view.equals(ll_rc_percent)){
            ((ActivityRoot) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.RC_COLLECTION_CONTRACT.code);
            // The index popup appears at most once per calendar day. A stored index_pop_date with
            // the same year and day of year as now suppresses it, and -1 is treated as no stored
            // date.
            boolean showPop = true;
            long intervalDate = SimplePreferences.getLongPreference(getContext(), "index_pop_date");
            if (intervalDate != -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(intervalDate);
                Calendar cal = Calendar.getInstance();
                // Example: a stored day 40 and today's day 40 in the same year give 0 and 0, so no
                // popup; on the next day diffDay is -1 and the popup shows.
                int diffYear = calendar.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
                int diffDay = calendar.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
               if ( diffYear == 0 && diffDay == 0) {
                   showPop = false;
               }

            }

            if (showPop) {
                new Dialog_MO_RC_COLLECTION_INDEX_POP(getContext()).show();
            }
        }
    }

}
