/*
 * Builds the sales profile home screen from two server replies and a local code table.
 * onCreateView first reads the CM105 code rows into two parallel lists of video ids and
 * thumbnails. It then inflates the layout, binds every view in initView and calls
 * sendSelectSalesGrade. That reply fills sCond, wCond, the three w2Cond lists, oCond and nCond;
 * setData paints them, the stored rank switches which blocks are visible, and only then is
 * sendSupex2 posted, whose reply fills the three Supex fields for setDataSupex. Tapping an order
 * status icon opens the order list screen with that status code and, when the grpCeoYn preference
 * is Y, the date ranges setData saved from oCond.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogRank;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener only for the five order status icons; the four video thumbnails
 * get their own anonymous listeners in initView.
 */
public class Fragment_MO_MAIN_SALES_PROFILE extends Fragment implements View.OnClickListener {

    /**
     * Holds the profile block of the sales grade reply: name, team, branch, grade code, sales
     * figures, targets and achvYn. It starts as an empty map, so setData's size check skips the
     * header until a reply replaces it whole through Gson.
     */
    HashMap<String, String> sCond = new HashMap<>();
    ArrayList<HashMap<String, String>> wCond = new ArrayList<>();
    /**
     * Holds the rows of the first month of the w2Cond array; the second and third months go to
     * w2Cond2 and w2Cond3. Each row carries typeNm and the weekly counts ns1wks to ns4wks.
     */
    ArrayList<HashMap<String, String>> w2Cond = new ArrayList<>();
    ArrayList<HashMap<String, String>> w2Cond2 = new ArrayList<>();
    ArrayList<HashMap<String, String>> w2Cond3 = new ArrayList<>();
    /**
     * One row per order status code, with the total qy, the qySk and qySmg split and a
     * searchFromDate and searchEndDate range that setData keeps for the order list screen.
     */
    ArrayList<HashMap<String, String>> oCond = new ArrayList<>();
    /**
     * Monthly history rows, sorted newest stdYm first right after parsing. setData writes them
     * into the history column arrays and, when isCeo is Y, also into the HOD table.
     */
    ArrayList<HashMap<String, String>> nCond = new ArrayList<>();
    /**
     * Filled from the selectSupex2 reply: cCondSupex holds the week 1 to 4 cut-off start and end
     * dates plus the keyin and inst values, mCondSupex the four monthly qy rows, and sCondSupex
     * one score row per month.
     */
    HashMap<String, String> cCondSupex = new HashMap<>();
    ArrayList<HashMap<String, String>> mCondSupex = new ArrayList<>();
    ArrayList<HashMap<String, String>> sCondSupex = new ArrayList<>();

    /**
     * Columns of the history table: index i of each array shows a field of nCond row i, and all
     * eight arrays have four slots.
     */
    TextView[] sPeriod = new TextView[4];
    TextView[] sRank = new TextView[4];
    TextView[] sSales = new TextView[4];
    TextView[] sRvDv = new TextView[4];
    TextView[] sRv = new TextView[4];
    TextView[] sOv = new TextView[4];
    TextView[] sCr = new TextView[4];
    TextView[] sGd = new TextView[4];

    /**
     * Layout ids matched by position to the TextView arrays above; initView binds slot i of each
     * array to the i-th id, so every id array must keep the same length as sPeriod.
     */
    int[] sPeriodRes = {R.id.sPeriod1Tv, R.id.sPeriod2Tv, R.id.sPeriod3Tv, R.id.sPeriod4Tv};
    int[] sRankRes = {R.id.sRank1Tv, R.id.sRank2Tv, R.id.sRank3Tv, R.id.sRank4Tv};
    int[] sSalesRes = {R.id.sSales1Tv, R.id.sSales2Tv, R.id.sSales3Tv, R.id.sSales4Tv};
    int[] sCrRes = {R.id.sCr1Tv, R.id.sCr2Tv, R.id.sCr3Tv, R.id.sCr4Tv};
    int[] sGdRes = {R.id.sGd1Tv, R.id.sGd2Tv, R.id.sGd3Tv, R.id.sGd4Tv};
    int[] sRvDvRes = {R.id.sRvDv1Tv, R.id.sRvDv2Tv, R.id.sRvDv3Tv, R.id.sRvDv4Tv};
    int[] sRvRes = {R.id.sRv1Tv, R.id.sRv2Tv, R.id.sRv3Tv, R.id.sRv4Tv};
    int[] sOvRes = {R.id.sOv1Tv, R.id.sOv2Tv, R.id.sOv3Tv, R.id.sOv4Tv};

    LinearLayout SummaryTable;
    LinearLayout hodMonitorTable;
    LinearLayout llyt_cut_off_date,orderStatusLegend, orderStatusBreak;
    LinearLayout llyt_cut_off_date_supex;
    LinearLayout llyt_summary_home;
    LinearLayout llyt_mom,llyt_supex;
    ConstraintLayout constLytHeaderHome;
    LinearLayout llytDataMonth1;
    LinearLayout llytDataMonth2;
    LinearLayout llytDataMonth3;
    LinearLayout llytDataSales;


    ImageView magicTubeImg1;
     ImageView  magicTubeImg2;
     ImageView  magicTubeImg3;
     ImageView  magicTubeImg4;
    ImageView iconIv;
    ImageView orderStatus1Iv;
    ImageView orderStatus2Iv;
    ImageView orderStatus3Iv;
    ImageView orderStatus4Iv;
    ImageView orderStatus5Iv;

    ProgressBar levelPb;
    ProgressBar accPb;

    TextView orgmbNmTv;
    TextView teamNmTv;
    TextView levelCountTv;
    TextView accTv;
    TextView accCountTv;
    TextView orderStatusCnt1Tv;
    TextView orderStatusCnt2Tv;
    TextView orderStatusCnt3Tv;
    TextView orderStatusCnt4Tv;
    TextView orderStatusCnt5Tv;
    /**
     * HOD breakdown cells for statuses 20 to 50. The SK cell of each pair shows qySk and the SM
     * cell shows qySmg from the matching oCond row.
     */
    TextView outStandingSK, outStandingSM;
    TextView veriSK, veriSM;
    TextView insSK, insSM;
    TextView comSK, comSM;
    TextView month1;
    TextView month2;
    TextView month3;
    TextView cutOffW1Tv;
    TextView cutOffW2Tv;
    TextView cutOffW3Tv;
    TextView cutOffW4Tv;
    TextView cutOffW1SupexTv;
    TextView cutOffW2SupexTv;
    TextView cutOffW3SupexTv;
    TextView cutOffW4SupexTv;
    /**
     * Row view references that setData rebinds for every row it inflates; after a loop they point
     * at the last row added, not at a fixed view.
     */
    TextView rowTypeNameTv;
    TextView rowKeyInWeek1Tv;
    TextView rowKeyInWeek2Tv;
    TextView rowKeyInWeek3Tv;
    TextView rowKeyInWeek4Tv;
    TextView rowKeyInWeekTotalTv;
    TextView rowKeyInWeekTotal2Tv;
    TextView rowKeyInWeekTotal3Tv;

    TextView typeNameTv;
    TextView typeNameTv2;
    TextView typeNameTv3;
    TextView keyInWeek1Tv;
    TextView keyInWeek2Tv;
    TextView keyInWeek3Tv;
    TextView keyInWeek4Tv;
    TextView keyInWeekTotalTv;

    TextView keyInWeek1Tv2;
    TextView keyInWeek2Tv2;
    TextView keyInWeek3Tv2;
    TextView keyInWeek4Tv2;
    TextView keyInWeekTotalTv2;

    TextView keyInWeek1Tv3;
    TextView keyInWeek2Tv3;
    TextView keyInWeek3Tv3;
    TextView keyInWeek4Tv3;
    TextView keyInWeekTotalTv3;

    /**
     * Same reuse as the plain row fields, but for rows built from the green layout at odd indexes.
     */
    TextView rowTypeNameGTv;
    TextView rowKeyInWeek1GTv;
    TextView rowKeyInWeek2GTv;
    TextView rowKeyInWeek3GTv;
    TextView rowKeyInWeek4GTv;
    TextView rowKeyInWeekTotalGTv;

    TextView typeName2Tv;
    TextView typeName2Tv2;
    TextView typeName2Tv3;
    TextView netWeek1Tv;
    TextView netWeek2Tv;
    TextView netWeek3Tv;
    TextView netWeek4Tv;
    TextView netWeekTotalTv;

    TextView netWeek1Tv2;
    TextView netWeek2Tv2;
    TextView netWeek3Tv2;
    TextView netWeek4Tv2;
    TextView netWeekTotalTv2;
    TextView netWeek1Tv3;
    TextView netWeek2Tv3;
    TextView netWeek3Tv3;
    TextView netWeek4Tv3;
    TextView netWeekTotalTv3;
    TextView totalSupexTotal;
    /**
     * First bound in initView to views in the main layout. setDataSupex then rebinds them to each
     * row_supex_1 row it inflates.
     */
    TextView closYmTv;
    TextView recruitTv;
    TextView recruitScoreTv;
    TextView msConvTv;
    TextView msConvScoreTv;
    TextView activeMsTv;
    TextView activeMsScoreTv;
    TextView msPrdtTv;
    TextView msPrdtScoreTv;

    TextView nSMonthTv;
    TextView nSMonth2Tv;
    TextView nSMonthAmtTv;
    TextView nSMonthAmt2Tv;
    TextView keyInMonthTv;
    TextView keyInMonth2Tv;
    TextView keyInMonthAmtTv;
    TextView keyInMonth2AmtTv;
    TextView improvKITv;
    TextView improvNSTv;
    TextView keyInDaysTv;
    TextView installDaysTv;



    /**
     * closYm of the first three w2Cond months. setData reads them as yyyyMM and shows them as
     * MM/yy.
     */
    String monthLabel1;
    String monthLabel2;
    String monthLabel3;
    /**
     * CLSF_NM preference read in initView; the exact values MM, SMM and CMO switch on the Supex
     * and month-on-month blocks.
     */
    private String ranking = "";
    /**
     * grpCeoYn preference. Only the exact string Y shows the HOD table, the order status legend
     * and breakdown, and the extra order list arguments.
     */
    private String isCeo = "N";

    /**
     * Parallel lists filled from the same CM105 rows, so index i of both comes from one row:
     * refCd1 is the link id and refCd2 the thumbnail address.
     */
    ArrayList<String> youtubeLinkArr = new ArrayList<>();
    ArrayList<String> youtubeTumbArr = new ArrayList<>();

    /**
     * Search date ranges saved per order status from oCond. They are passed to the order list
     * screen only when isCeo is Y, and stay empty strings for any status the reply lacks.
     */
    String hodKeyinStartDate = "",hodKeyinEndDate = "",hodOutstandingStartDate ="",hodOutstandingEndDate = "",hodInstallationStartDate = "",hodInstallationEndDate = "";
    String hodVerificationStartDate="",hodVerificationEndDate = "",hodCompleteStartDate ="",hodCompleteEndDate ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is inflated, so both thumbnail lists are already filled when
        // initView loads the images.
        getMagicTubeData();
        View view = inflater.inflate(R.layout.fragment_mo_main_sales_profile, container, false);

        initView(view);

        // Sent after initView because its callback writes into the views bound there.
        sendSelectSalesGrade();
        return view;
    }

    /**
     * Reads the code rows of group CM105 from the local database. A null result leaves both lists
     * empty, so no thumbnail loads and no tap opens anything.
     */
    private void getMagicTubeData() {
        HashMap<String, String> itemValue = new HashMap<>();
        itemValue.put("cmGrpCd", "CM105");
        ArrayList<HashMap<String, String>> resultCodeArr = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, itemValue);

        if (resultCodeArr != null) {
            for (int i = 0; i < resultCodeArr.size(); i++) {
                youtubeLinkArr.add(resultCodeArr.get(i).get("refCd1"));
                youtubeTumbArr.add(resultCodeArr.get(i).get("refCd2"));
            }
        }
    }

    /**
     * Binds every view field, reads the CLSF_NM and grpCeoYn preferences and wires the click
     * handlers. It has to finish before either reply is painted, since both paint methods write
     * straight into these fields.
     */
    private void initView(View view){
        // One pass binds column i of all eight history arrays from the id array at the same index.
        for (int i = 0; i < sPeriod.length; i++) {
            sPeriod[i] = (TextView) view.findViewById(sPeriodRes[i]);
            sRank[i] = (TextView) view.findViewById(sRankRes[i]);
            sSales[i] = (TextView) view.findViewById(sSalesRes[i]);
            sRvDv[i] = (TextView) view.findViewById(sRvDvRes[i]);
            sRv[i] = (TextView) view.findViewById(sRvRes[i]);
            sOv[i] = (TextView) view.findViewById(sOvRes[i]);
            sCr[i] = (TextView) view.findViewById(sCrRes[i]);
            sGd[i] = (TextView) view.findViewById(sGdRes[i]);
        }
        SummaryTable = view.findViewById(R.id.llyt_summary_table);


        iconIv = view.findViewById(R.id.iconIv);

        orgmbNmTv = view.findViewById(R.id.orgmbNmTv);
        teamNmTv = view.findViewById(R.id.teamNmTv);

        levelCountTv = view.findViewById(R.id.levelCountTv);

        accTv = view.findViewById(R.id.accTv);
        accCountTv = view.findViewById(R.id.accCountTv);

        levelPb = view.findViewById(R.id.levelPb);

        accPb = view.findViewById(R.id.accPb);

        hodMonitorTable = view.findViewById(R.id.hod_monitor_table);


        orderStatus1Iv = view.findViewById(R.id.orderStatus1Iv);
        orderStatus2Iv = view.findViewById(R.id.orderStatus2Iv);
        orderStatus3Iv = view.findViewById(R.id.orderStatus3Iv);
        orderStatus4Iv = view.findViewById(R.id.orderStatus4Iv);
        orderStatus5Iv = view.findViewById(R.id.orderStatus5Iv);
        orderStatus1Iv.setOnClickListener(this);
        orderStatus2Iv.setOnClickListener(this);
        orderStatus3Iv.setOnClickListener(this);
        orderStatus4Iv.setOnClickListener(this);
        orderStatus5Iv.setOnClickListener(this);

        orderStatusCnt1Tv = view.findViewById(R.id.orderStatusCnt1Tv);
        orderStatusCnt2Tv = view.findViewById(R.id.orderStatusCnt2Tv);
        orderStatusCnt3Tv = view.findViewById(R.id.orderStatusCnt3Tv);
        orderStatusCnt4Tv = view.findViewById(R.id.orderStatusCnt4Tv);
        orderStatusCnt5Tv = view.findViewById(R.id.orderStatusCnt5Tv);

        month1 = view.findViewById(R.id.month_1_tv);
        month2 = view.findViewById(R.id.month_2_tv);
        month3 = view.findViewById(R.id.month_3_tv);
        llyt_cut_off_date = view.findViewById(R.id.llyt_cut_off_date);
        llyt_cut_off_date_supex = view.findViewById(R.id.llyt_cut_off_date_supex);
        llyt_mom = view.findViewById(R.id.llyt_mom);
        llyt_supex = view.findViewById(R.id.llyt_supex);
        llyt_supex_header = view.findViewById(R.id.llyt_supex_header);
        llyt_summary_home = view.findViewById(R.id.llyt_summary_home);
        constLytHeaderHome = view.findViewById(R.id.constLytHeaderHome);


        cutOffW1Tv = view.findViewById(R.id.cutOffW1Tv);
        cutOffW2Tv = view.findViewById(R.id.cutOffW2Tv);
        cutOffW3Tv = view.findViewById(R.id.cutOffW3Tv);
        cutOffW4Tv = view.findViewById(R.id.cutOffW4Tv);

        cutOffW1SupexTv = view.findViewById(R.id.cutOffW1SupexTv);
        cutOffW2SupexTv = view.findViewById(R.id.cutOffW2SupexTv);
        cutOffW3SupexTv = view.findViewById(R.id.cutOffW3SupexTv);
        cutOffW4SupexTv = view.findViewById(R.id.cutOffW4SupexTv);

        keyInDaysTv = view.findViewById(R.id.keyInDaysTv);
        installDaysTv = view.findViewById(R.id.installDaysTv);

        keyInMonthTv = view.findViewById(R.id.keyInMonthTv);
        keyInMonth2Tv = view.findViewById(R.id.keyInMonth2Tv);
        keyInMonthAmtTv = view.findViewById(R.id.keyInMonthAmtTv);
        keyInMonth2AmtTv = view.findViewById(R.id.keyInMonth2AmtTv);

        improvKITv = view.findViewById(R.id.improvKITv);

        nSMonthTv = view.findViewById(R.id.nSMonthTv);
        nSMonth2Tv = view.findViewById(R.id.nSMonth2Tv);
        nSMonthAmtTv = view.findViewById(R.id.nSMonthAmtTv);
        nSMonthAmt2Tv = view.findViewById(R.id.nSMonthAmt2Tv);
        improvNSTv = view.findViewById(R.id.improvNSTv);

        closYmTv = view.findViewById(R.id.closYmTv);
        recruitTv = view.findViewById(R.id.recruitTv);
        recruitScoreTv = view.findViewById(R.id.recruitScoreTv);
        // Read here but used only later, by the sales grade callback, to choose between the Supex
        // layout and the plain cut-off strip.
        ranking = SimplePreferences.getStringPreference(getContext(), Define.CLSF_NM);

        llytDataMonth1 = view.findViewById(R.id.llyt_data_month_1);
        llytDataMonth2 = view.findViewById(R.id.llyt_data_month_2);
        llytDataMonth3 = view.findViewById(R.id.llyt_data_month_3);
        llytDataSales = view.findViewById(R.id.llyt_data_sales);

        llyt_summary_home.setVisibility(View.VISIBLE);
        constLytHeaderHome.setVisibility(View.VISIBLE);


        outStandingSK= view.findViewById(R.id.outStandingSK);
        outStandingSM= view.findViewById(R.id.outStandingSM);
        veriSK = view.findViewById(R.id.veriSK);
        veriSM = view.findViewById(R.id.veriSM);
        insSK = view.findViewById(R.id.insSK);
        insSM = view.findViewById(R.id.insSM);
        comSK = view.findViewById(R.id.comSK);
        comSM = view.findViewById(R.id.comSM);

        orderStatusLegend = view.findViewById(R.id.orderStatusLegend);
        orderStatusBreak = view.findViewById(R.id.orderStatusBreak);
        // Any value other than Y, including null, leaves the legend and breakdown at their layout
        // visibility. The table swap itself happens later in setData.
        isCeo= SimplePreferences.getStringPreference(getContext(),"grpCeoYn");

        if ("Y".equals(isCeo)) {
            orderStatusLegend.setVisibility(View.VISIBLE);
            orderStatusBreak.setVisibility(View.VISIBLE);
        }

        magicTubeImg1 = view.findViewById(R.id.magic_tube_img_1);
        magicTubeImg2 =  view.findViewById(R.id.magic_tube_img_2);
        magicTubeImg3 =  view.findViewById(R.id.magic_tube_img_3);
        magicTubeImg4 =  view.findViewById(R.id.magic_tube_img_4);

        // Indexes 0 to 3 of the CM105 group fill the four thumbnail slots. A slot without a row
        // stays empty and does nothing when tapped.
        if (youtubeTumbArr.size() > 0) Glide.with(getContext()).load(youtubeTumbArr.get(0)).into(magicTubeImg1);
        if (youtubeTumbArr.size() > 1) Glide.with(getContext()).load(youtubeTumbArr.get(1)).into(magicTubeImg2);
        if (youtubeTumbArr.size() > 2) Glide.with(getContext()).load(youtubeTumbArr.get(2)).into(magicTubeImg3);
        if (youtubeTumbArr.size() > 3) Glide.with(getContext()).load(youtubeTumbArr.get(3)).into(magicTubeImg4);


        // The first thumbnail opens a channel, while the other three open single videos. Each uses
        // the link at the same index as its thumbnail, and the size check keeps a tap on an
        // unfilled slot from doing anything.
        magicTubeImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtubeLinkArr.size() > 0) watchYoutubeChannel(youtubeLinkArr.get(0));
            }
        });

        magicTubeImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtubeLinkArr.size() > 1) watchYoutubeVideo(youtubeLinkArr.get(1));
            }
        });

        magicTubeImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtubeLinkArr.size() > 2) watchYoutubeVideo(youtubeLinkArr.get(2));
            }
        });

        magicTubeImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtubeLinkArr.size() > 3) watchYoutubeVideo(youtubeLinkArr.get(3));
            }
        });
    }
    /**
     * Shows a loading indicator and posts orgmbNo, clsf and orgzCd from the preferences under the
     * key cond. On a valid reply it parses each known key into its field, paints the screen, sets
     * visibility by rank and chains sendSupex2.
     */
    private void sendSelectSalesGrade(){
        Define.addLoading(getContext(),"");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("orgmbNo",SimplePreferences.getStringPreference(getContext(), "orgmbNo"));
        cond.put("clsf",SimplePreferences.getStringPreference(getContext(), "clsf"));
        cond.put("orgzCd",SimplePreferences.getStringPreference(getContext(), "orgzCd"));

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond",cond);

        ApiSD apiSD = new ApiSD(getContext());
        apiSD.selectSalesGrade(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String resultCode, StringBuffer message) {
                // A reply that arrives after the user left the screen only removes the loading.
                if(getActivity() == null){Define.removeLoading(); return;}
                // validResultData returns null for a reply it does not accept. In that case
                // nothing is parsed, painted or chained, and only the loading indicator is
                // removed.
                JSONObject resultObj = Define.validResultData(Fragment_MO_MAIN_SALES_PROFILE.this.getContext(), resultCode, message);
                if(resultObj != null){
                    Gson gson = new Gson();
                    // Every value is read as a String, whatever its JSON type; numbers are parsed
                    // later at the point where they are shown.
                    Type arrayType = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
                    Type mapType = new TypeToken<HashMap<String, String>>(){}.getType();

                    // A key replaces its field only when present and of the expected JSON type.
                    // Otherwise the earlier value stays, which is an empty collection on the first
                    // reply.
                    if(resultObj.has("sCond")){
                        JSONObject sCondObj = resultObj.optJSONObject("sCond");
                        if(sCondObj != null){
                            sCond = gson.fromJson(sCondObj.toString(), mapType);
                        }
                    }
                    if(resultObj.has("wCond")){
                        JSONArray wCondArr = resultObj.optJSONArray("wCond");
                        if(wCondArr != null){

                            wCond = gson.fromJson(wCondArr.toString(), arrayType);
                        }
                    }
                    if (resultObj.has("w2Cond")) {
                        JSONArray w2CondArr = resultObj.optJSONArray("w2Cond");
                        if (w2CondArr != null) {

                            // Position decides the month slot: index 0 fills w2Cond and
                            // monthLabel1, index 1 the second slot and index 2 the third. A fourth
                            // entry or any later one is read but not stored.
                            for (int i = 0; i < w2CondArr.length(); i++) {
                                JSONObject eachMonthObj = w2CondArr.optJSONObject(i);
                                JSONArray w2CondArr2 = eachMonthObj.optJSONArray("list");
                                if (i == 0) {
                                    monthLabel1 = eachMonthObj.optString("closYm");
                                    w2Cond = gson.fromJson(w2CondArr2.toString(), arrayType);

                                }else if(i == 1){
                                    monthLabel2 = eachMonthObj.optString("closYm");
                                    w2Cond2 = gson.fromJson(w2CondArr2.toString(), arrayType);
                                }else if(i == 2){
                                    monthLabel3 = eachMonthObj.optString("closYm");
                                    w2Cond3 = gson.fromJson(w2CondArr2.toString(), arrayType);
                                }
                            }

                        }
                    }
                    if (resultObj.has("oCond")) {
                        JSONArray oCondArr = resultObj.optJSONArray("oCond");
                        if (oCondArr != null) {
                            oCond = gson.fromJson(oCondArr.toString(), arrayType);
                        }
                    }
                    if (resultObj.has("nCond")) {
                        JSONArray nCondArr = resultObj.optJSONArray("nCond");
                        if (nCondArr != null) {
                            nCond = gson.fromJson(nCondArr.toString(),arrayType);
                            // Orders rows newest first by parsing stdYm as MM-yyyy and comparing
                            // d2 to d1, so month 03 of a year sorts ahead of month 01 of the same
                            // year. A row whose date comes back null compares as equal to any
                            // other row.
                            Collections.sort(nCond, new Comparator<HashMap<String, String>>() {
                                @Override
                                public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                                    Date d1 = DateUtil.getDate(o1.get("stdYm"), "MM-yyyy");
                                    Date d2 = DateUtil.getDate(o2.get("stdYm"), "MM-yyyy");
                                    return (d1 == null || d2 == null)?0:d2.compareTo(d1);
                                }
                            });
                        }
                    }
                    // Paints before the visibility switch below, so rows are added to containers
                    // that may still be hidden at that moment.
                    setData();

                    // Only the exact rank values MM, SMM and CMO get the Supex block, its header,
                    // the month-on-month block and the Supex cut-off strip. Any other rank, or
                    // none, gets the plain cut-off strip with the Supex parts gone.
                    if ("MM".equals(ranking) || "SMM".equals(ranking) || "CMO".equals(ranking)) {
                        llyt_supex.setVisibility(View.VISIBLE);
                        llyt_supex_header.setVisibility(View.VISIBLE);
                        llyt_mom.setVisibility(View.VISIBLE);
                        llyt_cut_off_date.setVisibility(View.GONE);
                        llyt_cut_off_date_supex.setVisibility(View.VISIBLE);
                        llyt_summary_home.setVisibility(View.VISIBLE);
                    }else {
                        llyt_supex.setVisibility(View.GONE);
                        llyt_supex_header.setVisibility(View.GONE);
                        llyt_mom.setVisibility(View.GONE);
                        llyt_cut_off_date.setVisibility(View.VISIBLE);
                        llyt_cut_off_date_supex.setVisibility(View.GONE);
                    }

                    // Chained here so the Supex request only goes out after an accepted sales
                    // grade reply; a rejected reply never sends it.
                    sendSupex2();
                }
                // Runs on both paths and closes the indicator this method opened.
                Define.removeLoading();
            }
        });
    }

    /**
     * Posts orgmbNo and orgzCd under the key cond, and fills the three Supex fields from the
     * cCond, mCond and sCond keys of the reply.
     */
    private void sendSupex2(){
        Define.addLoading(getContext(),"");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("orgmbNo",SimplePreferences.getStringPreference(getContext(), "orgmbNo"));
        cond.put("orgzCd",SimplePreferences.getStringPreference(getContext(), "orgzCd"));

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond",cond);

        ApiSD apiSD = new ApiSD(getContext());
        apiSD.selectSupex2(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String resultCode, StringBuffer message) {
                // A reply that arrives after the user left the screen is dropped.
                if(getActivity() == null){return;}
                JSONObject resultObj = Define.validResultData(Fragment_MO_MAIN_SALES_PROFILE.this.getContext(), resultCode, message);
                if(resultObj != null){
                    Gson gson = new Gson();
                    Type arrayType = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
                    Type mapType = new TypeToken<HashMap<String, String>>(){}.getType();
                    // This reply's sCond key is an array of per-month score rows, unlike the
                    // single object of the sales grade reply. That is why it is stored in
                    // sCondSupex and not in sCond.
                    if (resultObj.has("cCond")) {
                        JSONObject sCondObj = resultObj.optJSONObject("cCond");
                        if (sCondObj != null) {
                            cCondSupex = gson.fromJson(sCondObj.toString(), mapType);
                        }
                    }
                    if (resultObj.has("mCond")) {
                        JSONArray wCondArr = resultObj.optJSONArray("mCond");
                        if (wCondArr != null) {
                            mCondSupex = gson.fromJson(wCondArr.toString(), arrayType);
                        }
                    }
                    if (resultObj.has("sCond")) {
                        JSONArray w2CondArr = resultObj.optJSONArray("sCond");
                        if (w2CondArr != null) {
                            sCondSupex = gson.fromJson(w2CondArr.toString(), arrayType);
                        }
                    }
                    // Reached only when validResultData accepts the reply.
                    setDataSupex();
                }

            }
        });
    }
    /**
     * Paints three independent blocks: the cut-off dates, the month-on-month improvement figures,
     * and one score row per month. Each block runs only when its source is non-null and non-empty.
     */
    private void setDataSupex() {
        if (cCondSupex != null && cCondSupex.size() > 0) {
            // Both cut-off strips get the same text, so whichever strip the rank makes visible is
            // filled. A missing start or end value goes through nullCheck first.
            cutOffW1Tv.setText(Define.nullCheck(cCondSupex.get("wk1Start")) + " - " + Define.nullCheck(cCondSupex.get("wk1End")));
            cutOffW2Tv.setText(Define.nullCheck(cCondSupex.get("wk2Start")) + " - " + Define.nullCheck(cCondSupex.get("wk2End")));
            cutOffW3Tv.setText(Define.nullCheck(cCondSupex.get("wk3Start")) + " - " + Define.nullCheck(cCondSupex.get("wk3End")));
            cutOffW4Tv.setText(Define.nullCheck(cCondSupex.get("wk4Start")) + " - " + Define.nullCheck(cCondSupex.get("wk4End")));

            cutOffW1SupexTv.setText(Define.nullCheck(cCondSupex.get("wk1Start")) + " - " + Define.nullCheck(cCondSupex.get("wk1End")));
            cutOffW2SupexTv.setText(Define.nullCheck(cCondSupex.get("wk2Start")) + " - " + Define.nullCheck(cCondSupex.get("wk2End")));
            cutOffW3SupexTv.setText(Define.nullCheck(cCondSupex.get("wk3Start")) + " - " + Define.nullCheck(cCondSupex.get("wk3End")));
            cutOffW4SupexTv.setText(Define.nullCheck(cCondSupex.get("wk4Start")) + " - "  + Define.nullCheck(cCondSupex.get("wk4End")));

            // keyin and inst are shown as given, with no unit added.
            keyInDaysTv.setText(Define.nullCheck(cCondSupex.get("keyin")));
            installDaysTv.setText(Define.nullCheck(cCondSupex.get("inst")));
        }

        if (mCondSupex != null && mCondSupex.size() > 0) {
            // square1 and square2 end up holding the two key-in quantities, and square3 and
            // square4 the two net sales quantities. A row index the reply lacks leaves its value
            // at 0.
            float square1 = 0, square2 = 0,square3 = 0, square4 = 0;
            float completeSquare1 =0f, completeSquare2 = 0f,completeSquare3 = 0f,completeSquare4 = 0f;
            float squareSalesKEYIN, squareSalesNS;

            // Rows 0 and 2 are key-in months, rows 1 and 3 are net sales months
            for (int i = 0; i < mCondSupex.size(); i++) {
                HashMap<String, String> salesQy = mCondSupex.get(i);

                if (salesQy != null) {
                    if (i == 0) {
                        // Index 2 goes to square2 and index 1 to square3. This lets the first
                        // percentage compare square1 with square2 and the second compare square3
                        // with square4.
                        square1 = Float.parseFloat(mCondSupex.get(0).get("qy"));
                    } else if (i == 1) {
                        square3 = Float.parseFloat(mCondSupex.get(1).get("qy"));
                    } else if (i == 2) {
                        square2 = Float.parseFloat(mCondSupex.get(2).get("qy"));
                    } else if (i == 3) {
                        square4 = Float.parseFloat(mCondSupex.get(3).get("qy"));
                    }
                    if (i == 0) {
                        keyInMonthTv.setText(Define.nullCheck(salesQy.get("closYm")));
                        keyInMonthAmtTv.setText(Define.nullCheck(salesQy.get("qy")));
                    } else if (i == 1) {
                        nSMonthTv.setText(Define.nullCheck(salesQy.get("closYm")));
                        nSMonthAmtTv.setText(Define.nullCheck(salesQy.get("qy")));
                    } else if (i == 2) {
                        keyInMonth2Tv.setText(Define.nullCheck(salesQy.get("closYm")));
                        keyInMonth2AmtTv.setText(Define.nullCheck(salesQy.get("qy")));
                    } else if (i == 3) {
                        nSMonth2Tv.setText(Define.nullCheck(salesQy.get("closYm")));
                        nSMonthAmt2Tv.setText(Define.nullCheck(salesQy.get("qy")));
                    }
                }
            }
            // Plain copies of the four quantities; the percentages and zero checks below read only
            // these copies.
            completeSquare1 =  square1;
            completeSquare2 =  square2;
            completeSquare3 =  square3;
            completeSquare4 =  square4;

            // Percent change from the first month to the second. For key-in quantities 200 then
            // 250: (250 - 200) / 200 * 100 = 25.0. When square1 is 0, the float division gives an
            // infinity or NaN, but the zero checks below keep that value off the screen.
            squareSalesKEYIN = (completeSquare2 - completeSquare1)/(
                    completeSquare1)*100;
            squareSalesNS = (completeSquare4 - completeSquare3)/(
                    completeSquare3)*100;


            // One decimal place with grouping, so 25 prints as 25.0 and 1234.56 as 1,234.6.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
            String squareSalesKeyInAfter = decimalFormat.format(squareSalesKEYIN);



            // A zero in either month shows a black dash in place of a percentage, so only two
            // non-zero months get a figure.
            if (completeSquare1 == 0)
            {
                improvKITv.setText("-");
                improvKITv.setTextColor(getResources().getColor(R.color.black));

            }else if (completeSquare2 == 0) {
                improvKITv.setText("-");
                improvKITv.setTextColor(getResources().getColor(R.color.black));

            }
            else {

                // Only a strictly positive change gets the plus sign and the positive color. A
                // change of exactly 0 prints as 0.0% in the negative color.
                if (squareSalesKEYIN > 0) {
                    improvKITv.setText("+"+squareSalesKeyInAfter+"%");
                    improvKITv.setTextColor(getResources().getColor(R.color.improvement_positive));
                }
                else
                {
                    improvKITv.setText(squareSalesKeyInAfter+"%");
                    improvKITv.setTextColor(getResources().getColor(R.color.improvement_negative));
                }
            }

            String squareSalesNSAfter = decimalFormat.format(squareSalesNS);


            // Same rule for net sales, using rows 1 and 3. For 80 then 60: (60 - 80) / 80 * 100 =
            // -25.0, shown as -25.0% in the negative color.
            if (completeSquare3 == 0)
            {
                improvNSTv.setText("-");
                improvNSTv.setTextColor(getResources().getColor(R.color.black));

            }else if (completeSquare4 == 0) {
                improvNSTv.setText("-");
                improvNSTv.setTextColor(getResources().getColor(R.color.black));

            }
            else {

                if (squareSalesNS > 0) {
                    improvNSTv.setText("+"+squareSalesNSAfter+"%");
                    improvNSTv.setTextColor(getResources().getColor(R.color.improvement_positive));
                }
                else
                {
                    improvNSTv.setText(squareSalesNSAfter+"%");
                    improvNSTv.setTextColor(getResources().getColor(R.color.improvement_negative));
                }
            }

        }

        if (sCondSupex != null && sCondSupex.size() > 0) {
            for (int i = 0; i < sCondSupex.size(); i++) {
                // Inflates one row_supex_1 row per sCondSupex entry and appends it after whatever
                // llyt_supex already holds. The field references are rebound to the new row before
                // it is filled.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.row_supex_1, null);
                closYmTv = (TextView) view.findViewById(R.id.closYmTv);
                recruitTv = (TextView) view.findViewById(R.id.recruitTv);
                recruitScoreTv = (TextView) view.findViewById(R.id.recruitScoreTv);
                msConvTv = (TextView) view.findViewById(R.id.msConvTv);
                msConvScoreTv = (TextView) view.findViewById(R.id.msConvScoreTv);
                activeMsTv = (TextView) view.findViewById(R.id.activeMsTv);
                activeMsScoreTv = (TextView) view.findViewById(R.id.activeMsScoreTv);
                msPrdtTv = (TextView) view.findViewById(R.id.msPrdtTv);
                msPrdtScoreTv = (TextView) view.findViewById(R.id.msPrdtScoreTv);
                totalSupexTotal = (TextView) view.findViewById(R.id.totalSupexTotal);
                llyt_supex.addView(view);

                HashMap<String, String> rowData = sCondSupex.get(i);
                if (rowData != null) {
                    // The total is the integer sum of the four scores: 20, 30, 25 and 15 give 90,
                    // shown as 90%. Each score string has to parse as an int for the row to be
                    // filled.
                    int total1 = Integer.parseInt(Define.nullCheck(rowData.get("recruitScore"))) + Integer.parseInt(Define.nullCheck(rowData.get("msConvScore")))+ Integer.parseInt(Define.nullCheck(rowData.get("activeMsScore"))) + Integer.parseInt(Define.nullCheck(rowData.get("msPrdtScore")));
                    String totalSum = String.valueOf(total1);

                    closYmTv.setText(Define.nullCheck(rowData.get("closYm")));
                    recruitTv.setText(Define.nullCheck(rowData.get("recruit")));
                    recruitScoreTv.setText(Define.nullCheck(rowData.get("recruitScore")) +"" + "%");
                    msConvTv.setText(Define.nullCheck(rowData.get("msConv")));
                    msConvScoreTv.setText(Define.nullCheck(rowData.get("msConvScore"))+"" + "%");
                    activeMsTv.setText(Define.nullCheck(rowData.get("activeMs")));
                    activeMsScoreTv.setText(Define.nullCheck(rowData.get("activeMsScore")) +"" + "%");
                    msPrdtTv.setText(Define.nullCheck(rowData.get("msPrdt")));
                    msPrdtScoreTv.setText(Define.nullCheck(rowData.get("msPrdtScore"))+"" + "%");
                    totalSupexTotal.setText(totalSum+"" + "%");

                }
            }
        }
    }
    /**
     * Header of the Supex block. It is bound in initView and shown or hidden together with
     * llyt_supex by rank.
     */
    LinearLayout llyt_supex_header;

    /**
     * Paints the sales grade reply in order: the profile header and both progress bars from sCond,
     * the history columns from nCond, the HOD or summary table by isCeo, the order status counts
     * from oCond, then up to three monthly week tables from the w2Cond lists.
     */
    private void setData(){
        if(sCond != null && sCond.size() > 0){
            orgmbNmTv.setText(Define.nullCheck(sCond.get("orgmbNm")));
            teamNmTv.setText(Define.nullCheck(sCond.get("teamNm")) + " | " + Define.nullCheck(sCond.get("branchNm")));

            // Shows this month's net sales over the next grade target, for example 1200/2000.
            levelCountTv.setText(Define.nullCheck(sCond.get("thsMonNetSales")) + "/" + Define.nullCheck(sCond.get("nextGradeTgt")));
            accCountTv.setText(Define.nullCheck(sCond.get("accumNetSales")));

            // A grade code outside B, S, G, P, M and L yields null here, and the icon keeps its
            // layout image.
            GradeCdValue checkValues = GradeCdValue.getCheckValues(Define.nullCheck(sCond.get("gradeCd")));
            if(checkValues != null){iconIv.setImageResource(checkValues.getResource());}

            // Values are parsed as floats and truncated to int, so a target of 2000.9 sets the
            // maximum to 2000 and sales of 1200.5 set the progress to 1200.
            levelPb.setMax((int) Float.parseFloat(Define.nullCheck(sCond.get("nextGradeTgt"))));
            levelPb.setProgress((int)Float.parseFloat(sCond.get("thsMonNetSales")));

            // The accumulated bar runs from 0 to maxTgt and is filled up to accumNetSales.
            accPb.setMax((int) Float.parseFloat(sCond.get("maxTgt")));
            accPb.setProgress((int)Float.parseFloat(sCond.get("accumNetSales")));

            // Shows the rank dialog at most once per calendar month. The flag key joins achvYn,
            // the year and the zero-based Calendar month, so the key for January ends with the
            // four-digit year followed by 0.
            if("Y".equals(sCond.get("achvYn"))){
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                if(!SimplePreferences.getBooleanPreference(getContext(), "achvYn"+year+month)){

                    // The flag is stored after the dialog is shown, so any later setData in the
                    // same month skips the dialog.
                    showRank();
                    SimplePreferences.setPreferences(getContext(), "achvYn"+year+month, true);
                }
            }
        }
        // After the newest-first sort, row 0 has its stdYm overwritten with CURRENT in the shared
        // map. The HOD table below reads that same map, so its first row is labelled CURRENT as
        // well.
        if(nCond != null && nCond.size() > 0){
            for(int i = 0 ; i < nCond.size(); i++){
                HashMap<String, String> rowData = nCond.get(i);
                if(i == 0){
                    rowData.put("stdYm", "CURRENT");
                }
                // Column i shows nCond row i, in the newest-first order set by the sort.
                sPeriod[i].setText(Define.nullCheck(rowData.get("stdYm")));

                sRank[i].setText(Define.nullCheck(rowData.get("ranking")) + "/" + Define.nullCheck(rowData.get("numAgent")));
                // Amounts are parsed as floats and truncated before getCommaString, so 1234.9 is
                // shown as the grouped form of 1234.
                sSales[i].setText(Define.getCommaString((int)Float.parseFloat(rowData.get("thsMonNetSales"))));

                sRvDv[i].setText(Define.getCommaString((int)Float.parseFloat(rowData.get("rvOv"))));
                sRv[i].setText(Define.getCommaString((int)Float.parseFloat(rowData.get("rv"))));
                sOv[i].setText(Define.getCommaString((int)Float.parseFloat(rowData.get("ov"))));

                sCr[i].setText(Define.nullCheck(rowData.get("cr")) + " " + "%");
                sGd[i].setText(Define.nullCheck(rowData.get("gradeCd")));
            }
        }
        // When isCeo is Y, the summary table is hidden and the HOD table is shown, with one row
        // per nCond entry in the same newest-first order.
        if ("Y".equals(isCeo)) {
            hodMonitorTable.setVisibility(View.VISIBLE);
            SummaryTable.setVisibility(View.GONE);
            if (nCond != null && nCond.size() > 0) {

                for (int i = 0; i < nCond.size(); i++) {
                    HashMap<String, String> rowData = nCond.get(i);
                    if (rowData != null) {

                        String smeCr = rowData.get("smeCr");
                        String skCr = rowData.get("skCr");
                        String totCr = rowData.get("totCr");

                        // The three contract counts have to be int strings. The rates smeCr, skCr
                        // and totCr are shown as given, followed by a space and a percent sign.
                        int smeCntrInt = Integer.parseInt(rowData.get("smeCntr"));
                        int skCntrInt = Integer.parseInt(rowData.get("skCntr"));
                        int totCntrInt = Integer.parseInt(rowData.get("totCntr"));

                        // The first row uses the yellow layout and the rest the plain one, and
                        // both branches fill the same cells. Each row shows the SK count and rate
                        // and the SME count and rate, hides the single total cell and shows the
                        // total count and total rate in the two extra cells.
                        if(i == 0){
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1_yellow, null);
                            rowTypeNameTv = (TextView) view.findViewById(R.id.rowTypeNameTv);
                            rowKeyInWeek1Tv = (TextView) view.findViewById(R.id.rowKeyInWeek1Tv);
                            rowKeyInWeek2Tv = (TextView) view.findViewById(R.id.rowKeyInWeek2Tv);
                            rowKeyInWeek3Tv = (TextView) view.findViewById(R.id.rowKeyInWeek3Tv);
                            rowKeyInWeek4Tv = (TextView) view.findViewById(R.id.rowKeyInWeek4Tv);
                            rowKeyInWeekTotalTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalTv);

                            rowKeyInWeekTotal2Tv = (TextView) view.findViewById(R.id.rowKeyInWeekTotal2Tv);
                            rowKeyInWeekTotal3Tv = (TextView) view.findViewById(R.id.rowKeyInWeekTotal3Tv);
                            llytDataSales.addView(view);

                            rowTypeNameTv.setText(rowData.get("stdYm"));
                            rowKeyInWeek1Tv.setText(Define.getCommaString(skCntrInt));
                            rowKeyInWeek2Tv.setText(skCr+ " " + "%");
                            rowKeyInWeek3Tv.setText(Define.getCommaString(smeCntrInt));
                            rowKeyInWeek4Tv.setText(smeCr+ " " + "%");

                            rowKeyInWeekTotalTv.setVisibility(View.GONE);
                            rowKeyInWeekTotal2Tv.setText(Define.getCommaString(totCntrInt));
                            rowKeyInWeekTotal2Tv.setVisibility(View.VISIBLE);
                            rowKeyInWeekTotal3Tv.setText(totCr + " " + "%");
                            rowKeyInWeekTotal3Tv.setVisibility(View.VISIBLE);

                        }else {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1, null);
                            rowTypeNameTv = (TextView) view.findViewById(R.id.rowTypeNameTv);
                            rowKeyInWeek1Tv = (TextView) view.findViewById(R.id.rowKeyInWeek1Tv);
                            rowKeyInWeek2Tv = (TextView) view.findViewById(R.id.rowKeyInWeek2Tv);
                            rowKeyInWeek3Tv = (TextView) view.findViewById(R.id.rowKeyInWeek3Tv);
                            rowKeyInWeek4Tv = (TextView) view.findViewById(R.id.rowKeyInWeek4Tv);
                            rowKeyInWeekTotalTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalTv);
                            rowKeyInWeekTotal2Tv = (TextView) view.findViewById(R.id.rowKeyInWeekTotal2Tv);
                            rowKeyInWeekTotal3Tv = (TextView) view.findViewById(R.id.rowKeyInWeekTotal3Tv);
                            llytDataSales.addView(view);

                            rowTypeNameTv.setText(rowData.get("stdYm"));
                            rowKeyInWeek1Tv.setText(Define.getCommaString(skCntrInt));
                            rowKeyInWeek2Tv.setText(skCr+ " " + "%");
                            rowKeyInWeek3Tv.setText(Define.getCommaString(smeCntrInt));
                            rowKeyInWeek4Tv.setText(smeCr+ " " + "%");

                            rowKeyInWeekTotalTv.setVisibility(View.GONE);
                            rowKeyInWeekTotal2Tv.setText(Define.getCommaString(totCntrInt));
                            rowKeyInWeekTotal2Tv.setVisibility(View.VISIBLE);
                            rowKeyInWeekTotal3Tv.setText(totCr + " " + "%");
                            rowKeyInWeekTotal3Tv.setVisibility(View.VISIBLE);

                        }

                    }
                }
            }
        }else {
            hodMonitorTable.setVisibility(View.GONE);
            SummaryTable.setVisibility(View.VISIBLE);

        }
        // Each row's ordStsCd picks one of five icons. Code 10 fills only its total, codes 20 to
        // 50 also fill the qySk and qySmg breakdown, and all five save their search dates. Any
        // other code is ignored.
        if (oCond != null && oCond.size() > 0) {
            for (HashMap<String, String> rowData: oCond)
            {
                String qy = rowData.get("qy");
                String stsCd = rowData.get("ordStsCd");

                if("10".equals(stsCd)){

                    // qy has to parse as an int here, unlike the nCond amounts, which are parsed
                    // as floats.
                    orderStatusCnt1Tv.setText(Define.getCommaString(Integer.parseInt(rowData.get("qy"))));
                    hodKeyinStartDate = rowData.get("searchFromDate");
                    hodKeyinEndDate = rowData.get("searchEndDate");

                }
                else if("20".equals(stsCd)){

                    orderStatusCnt2Tv.setText(Define.getCommaString(Integer.parseInt(rowData.get("qy"))));
                    outStandingSK.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySk"))));
                    outStandingSM.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySmg"))));
                    hodOutstandingStartDate = rowData.get("searchFromDate");
                    hodOutstandingEndDate = rowData.get("searchEndDate");

                }
                else if("30".equals(stsCd)){

                    orderStatusCnt3Tv.setText(Define.getCommaString(Integer.parseInt(rowData.get("qy"))));
                    veriSK.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySk"))));
                    veriSM.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySmg"))));
                    hodVerificationStartDate = rowData.get("searchFromDate");
                    hodVerificationEndDate = rowData.get("searchEndDate");

                }
                else if("40".equals(stsCd)){

                    orderStatusCnt4Tv.setText(Define.getCommaString(Integer.parseInt(rowData.get("qy"))));
                    insSK.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySk"))));
                    insSM.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySmg"))));
                    hodInstallationStartDate = rowData.get("searchFromDate");
                    hodInstallationEndDate = rowData.get("searchEndDate");

                }else if("50".equals(stsCd)){

                    orderStatusCnt5Tv.setText(Define.getCommaString(Integer.parseInt(rowData.get("qy"))));
                    comSK.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySk"))));
                    comSM.setText(Define.getCommaString(Integer.parseInt(rowData.get("qySmg"))));
                    hodCompleteStartDate = rowData.get("searchFromDate");
                    hodCompleteEndDate = rowData.get("searchEndDate");

                }
            }
        }
        // Rows alternate by index between the plain layout at even indexes and the green layout at
        // odd ones. Each row shows four weekly counts and their sum, for example 3, 5, 0 and 2
        // give a total of 10.
        if (w2Cond != null && w2Cond.size() > 0) {
            for (int i = 0; i < w2Cond.size(); i++) {
                HashMap<String, String> rowData = w2Cond.get(i);
                if (rowData != null) {
                    // Set again on every row with the same value, so the month label appears only
                    // when the month has at least one non-null row.
                    month1.setText(DateUtil.dateReformat(monthLabel1, "yyyyMM", "MM/yy"));
                    int ns1wks_value = Integer.parseInt(rowData.get("ns1wks"));
                    int ns2wks_value = Integer.parseInt(rowData.get("ns2wks"));
                    int ns3wks_value = Integer.parseInt(rowData.get("ns3wks"));
                    int ns4wks_value = Integer.parseInt(rowData.get("ns4wks"));
                    int sumGrandToral = ns1wks_value + ns2wks_value +ns3wks_value + ns4wks_value;

                    if(i % 2 == 0)  {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1, null);
                        rowTypeNameTv = (TextView) view.findViewById(R.id.rowTypeNameTv);
                        rowKeyInWeek1Tv = (TextView) view.findViewById(R.id.rowKeyInWeek1Tv);
                        rowKeyInWeek2Tv = (TextView) view.findViewById(R.id.rowKeyInWeek2Tv);
                        rowKeyInWeek3Tv = (TextView) view.findViewById(R.id.rowKeyInWeek3Tv);
                        rowKeyInWeek4Tv = (TextView) view.findViewById(R.id.rowKeyInWeek4Tv);
                        rowKeyInWeekTotalTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalTv);
                        llytDataMonth1.addView(view);

                        rowTypeNameTv.setText(rowData.get("typeNm"));

                        rowKeyInWeek1Tv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2Tv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3Tv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4Tv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalTv.setText(Define.getCommaString(sumGrandToral));

                    }else {

                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1_green, null);
                        rowTypeNameGTv = (TextView) view.findViewById(R.id.rowTypeNameGTv);
                        rowKeyInWeek1GTv = (TextView) view.findViewById(R.id.rowKeyInWeek1GTv);
                        rowKeyInWeek2GTv = (TextView) view.findViewById(R.id.rowKeyInWeek2GTv);
                        rowKeyInWeek3GTv = (TextView) view.findViewById(R.id.rowKeyInWeek3GTv);
                        rowKeyInWeek4GTv = (TextView) view.findViewById(R.id.rowKeyInWeek4GTv);
                        rowKeyInWeekTotalGTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalGTv);
                        llytDataMonth1.addView(view);

                        rowTypeNameGTv.setText(rowData.get("typeNm"));

                        rowKeyInWeek1GTv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2GTv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3GTv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4GTv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalGTv.setText(Define.getCommaString(sumGrandToral));

                    }
                }
            }
        }
        // Same build as the first month, using monthLabel2 and adding the rows into
        // llytDataMonth2.
        if (w2Cond2 != null && w2Cond2.size() > 0) {
            for (int i = 0; i < w2Cond2.size();i++) {
                HashMap<String, String> rowData = w2Cond2.get(i);
                if (rowData != null) {
                    month2.setText(DateUtil.dateReformat(monthLabel2, "yyyyMM", "MM/yy"));


                    int ns1wks_value = Integer.parseInt(rowData.get("ns1wks"));
                    int ns2wks_value = Integer.parseInt(rowData.get("ns2wks"));
                    int ns3wks_value = Integer.parseInt(rowData.get("ns3wks"));
                    int ns4wks_value = Integer.parseInt(rowData.get("ns4wks"));

                    int sumGrandToral = ns1wks_value + ns2wks_value +ns3wks_value + ns4wks_value;

                    if(i % 2 == 0)  {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1, null);
                        rowTypeNameTv = (TextView) view.findViewById(R.id.rowTypeNameTv);
                        rowKeyInWeek1Tv = (TextView) view.findViewById(R.id.rowKeyInWeek1Tv);
                        rowKeyInWeek2Tv = (TextView) view.findViewById(R.id.rowKeyInWeek2Tv);
                        rowKeyInWeek3Tv = (TextView) view.findViewById(R.id.rowKeyInWeek3Tv);
                        rowKeyInWeek4Tv = (TextView) view.findViewById(R.id.rowKeyInWeek4Tv);
                        rowKeyInWeekTotalTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalTv);
                        llytDataMonth2.addView(view);

                        rowTypeNameTv.setText(rowData.get("typeNm"));

                        rowKeyInWeek1Tv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2Tv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3Tv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4Tv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalTv.setText(Define.getCommaString(sumGrandToral));

                    }else {

                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1_green, null);
                        rowTypeNameGTv = (TextView) view.findViewById(R.id.rowTypeNameGTv);
                        rowKeyInWeek1GTv = (TextView) view.findViewById(R.id.rowKeyInWeek1GTv);
                        rowKeyInWeek2GTv = (TextView) view.findViewById(R.id.rowKeyInWeek2GTv);
                        rowKeyInWeek3GTv = (TextView) view.findViewById(R.id.rowKeyInWeek3GTv);
                        rowKeyInWeek4GTv = (TextView) view.findViewById(R.id.rowKeyInWeek4GTv);
                        rowKeyInWeekTotalGTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalGTv);
                        llytDataMonth2.addView(view);

                        rowTypeNameGTv.setText(rowData.get("typeNm"));
                        rowKeyInWeek1GTv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2GTv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3GTv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4GTv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalGTv.setText(Define.getCommaString(sumGrandToral));

                    }
                }
            }
        }
        // Same build again for the third month, using monthLabel3 and adding the rows into
        // llytDataMonth3.
        if (w2Cond3 != null && w2Cond3.size() > 0) {
            for (int i = 0; i < w2Cond3.size(); i++) {
                HashMap<String, String> rowData = w2Cond3.get(i);
                if (rowData != null) {
                    month3.setText(DateUtil.dateReformat(monthLabel3, "yyyyMM", "MM/yy"));
                    int ns1wks_value = Integer.parseInt(rowData.get("ns1wks"));
                    int ns2wks_value = Integer.parseInt(rowData.get("ns2wks"));
                    int ns3wks_value = Integer.parseInt(rowData.get("ns3wks"));
                    int ns4wks_value = Integer.parseInt(rowData.get("ns4wks"));

                    int sumGrandToral = ns1wks_value + ns2wks_value +ns3wks_value + ns4wks_value;

                    if(i % 2 == 0)  {

                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1, null);
                        rowTypeNameTv = (TextView) view.findViewById(R.id.rowTypeNameTv);
                        rowKeyInWeek1Tv = (TextView) view.findViewById(R.id.rowKeyInWeek1Tv);
                        rowKeyInWeek2Tv = (TextView) view.findViewById(R.id.rowKeyInWeek2Tv);
                        rowKeyInWeek3Tv = (TextView) view.findViewById(R.id.rowKeyInWeek3Tv);
                        rowKeyInWeek4Tv = (TextView) view.findViewById(R.id.rowKeyInWeek4Tv);
                        rowKeyInWeekTotalTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalTv);
                        llytDataMonth3.addView(view);

                        rowTypeNameTv.setText(rowData.get("typeNm"));


                        rowKeyInWeek1Tv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2Tv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3Tv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4Tv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalTv.setText(Define.getCommaString(sumGrandToral));


                    }else {

                        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_data_month_1_green, null);
                        rowTypeNameGTv = (TextView) view.findViewById(R.id.rowTypeNameGTv);
                        rowKeyInWeek1GTv = (TextView) view.findViewById(R.id.rowKeyInWeek1GTv);
                        rowKeyInWeek2GTv = (TextView) view.findViewById(R.id.rowKeyInWeek2GTv);
                        rowKeyInWeek3GTv = (TextView) view.findViewById(R.id.rowKeyInWeek3GTv);
                        rowKeyInWeek4GTv = (TextView) view.findViewById(R.id.rowKeyInWeek4GTv);
                        rowKeyInWeekTotalGTv = (TextView) view.findViewById(R.id.rowKeyInWeekTotalGTv);
                        llytDataMonth3.addView(view);
                        rowTypeNameGTv.setText(rowData.get("typeNm"));
                        rowKeyInWeek1GTv.setText(Define.getCommaString(ns1wks_value));
                        rowKeyInWeek2GTv.setText(Define.getCommaString(ns2wks_value));
                        rowKeyInWeek3GTv.setText(Define.getCommaString(ns3wks_value));
                        rowKeyInWeek4GTv.setText(Define.getCommaString(ns4wks_value));
                        rowKeyInWeekTotalGTv.setText(Define.getCommaString(sumGrandToral));


                    }
                }
            }
        }
    }
    /**
     * Opens the rank dialog only when sCond has a gradeCd. setData calls it just before storing
     * the monthly flag.
     */
    private void showRank(){
        if(sCond.get("gradeCd") != null){
            DialogRank dialogRank = new DialogRank(getContext(), sCond.get("gradeCd"));
            dialogRank.show();
        }
    }

    /**
     * Tries the YouTube app first, through the vnd.youtube scheme with the id. When no activity
     * handles that intent, it falls back to the watch page in a browser.
     */
    private void watchYoutubeVideo(String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Same app-first fallback as for a video, but for a channel code, using the channel path in
     * both the app URI and the web URL.
     */
    private void watchYoutubeChannel(String code) {

        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://channel/"+code));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/"+code));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }


    /**
     * Maps each order status icon to codes 10 to 50, the same codes setData matches in the oCond
     * rows.
     */
    @Override
    public void onClick(View view) {
        String ordStsCd = "";
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.orderStatus1Iv:
                ordStsCd = "10";
                bundle.putString("ordStsCd", ordStsCd);
                break;
            case R.id.orderStatus2Iv:
                ordStsCd = "20";
                bundle.putString("ordStsCd", ordStsCd);
                break;
            case R.id.orderStatus3Iv:
                ordStsCd = "30";
                bundle.putString("ordStsCd", ordStsCd);
                break;
            case R.id.orderStatus4Iv:
                ordStsCd = "40";
                bundle.putString("ordStsCd", ordStsCd);
                break;
            case R.id.orderStatus5Iv:
                ordStsCd = "50";
                bundle.putString("ordStsCd", ordStsCd);
                break;
        }

        // Skips navigation when the fragment is detached or its activity is finishing.
        if(getActivity() == null || getActivity().isFinishing()){return;}

        // The HOD date ranges are added only when isCeo is Y. Both branches mark the request as
        // coming from the home screen and pass isCeo.
        if ("Y".equals(isCeo)) {
            bundle.putString("hodKeyinStartDate",hodKeyinStartDate);
            bundle.putString("hodKeyinEndDate",hodKeyinEndDate);
            bundle.putString("hodOutstandingStartDate",hodOutstandingStartDate);
            bundle.putString("hodOutstandingEndDate",hodOutstandingEndDate);
            bundle.putString("hodInstallationStartDate",hodInstallationStartDate);
            bundle.putString("hodInstallationEndDate",hodInstallationEndDate);
            bundle.putString("hodVerificationStartDate",hodVerificationStartDate);
            bundle.putString("hodVerificationEndDate",hodVerificationEndDate);
            bundle.putString("hodCompleteStartDate",hodCompleteStartDate);
            bundle.putString("hodCompleteEndDate",hodCompleteEndDate);
            bundle.putString("isFromHomescreen","Y");
            bundle.putString("isCeo",isCeo);
        }else {
            bundle.putString("isFromHomescreen","Y");
            bundle.putString("isCeo",isCeo);
        }


        ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST.code, false, null,bundle);
    }



    /**
     * Maps the one-letter gradeCd values to the rank drawables, from rank1 for B up to rank6 for
     * L.
     */
    enum GradeCdValue{
        BRONZE("B", R.drawable.rank1),
        SILVER("S", R.drawable.rank2),
        GOLD("G", R.drawable.rank3),
        PLATINUM("P", R.drawable.rank4),
        MASTER("M", R.drawable.rank5),
        LEGEND("L", R.drawable.rank6);


        String grade;
        int resource;
        GradeCdValue(String grade, int resource){
            this.grade = grade;
            this.resource = resource;
        }

        public String getGrade() {
            return grade;
        }

        public int getResource() {
            return resource;
        }

        /**
         * Linear search over the six constants. A null or unknown code returns null, since equals
         * on a constant's grade string is false for both.
         */
        public static GradeCdValue getCheckValues(String value){
            for(GradeCdValue data : values()){
                if(data.getGrade().equals(value)){
                    return data;
                }
            }
            return null;
        }

    }
}
