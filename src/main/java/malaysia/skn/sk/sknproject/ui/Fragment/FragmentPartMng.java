/*
 * Shows a parts-stock screen whose layout depends on Define.SECONDARY_OPEN and the isFromMenu
 * argument: request-count links with a week/month stock table, the table alone, or neither.
 * initData resets the stock maps and reads the argument, onAttach stores the context and activity,
 * and initView picks the mode, builds the table columns and starts the requests. In the full mode
 * restWorkStockListDay fetches three counts and then chains into restWorkStockList, which loads
 * three stock lists into stockMap. The radio group then swaps the shown list out of that map
 * without another request. onAttach must run before initView, because initView casts the stored
 * activity.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;

import org.json.JSONObject;

public class FragmentPartMng extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Each constant is both the name of a JSON array in the stock response and the key under which
     * that list is kept in stockMap.
     */
    private final String THIS_WEEK = "itemList1";
    private final String NEXT_WEEK = "itemList2";
    private final String NEXT_MONTH = "itemList3";

    TextView tv_rcr, tv_tr, tv_tf;
    RadioGroup week_btn_layout;

    HashMap<String, String> requestInfo;
    /**
     * Holds the three lists from the last stock response, keyed by the constants above, and is
     * read by the radio group.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> stockMap;
    ArrayList<HashMap<String, String>> stockList;
    UITableView uiTableView;

    /**
     * Argument key: when true, the screen opens in table-only mode and the top request-count
     * section is hidden.
     */
    public static final String IS_FROM_MENU = "isFromMenu";
    private boolean isFromMenu = false;

    LinearLayout ll_part_mng, llPartOutLay, llMovePartOutLay, llMoveOutLay;


    private Activity mActivity;
    private Context mContext;

    @Override
    public void initData() {
        // Hides any loading indicator still showing when this screen's data is set up.
        if (Define.isLoading())
            Define.removeLoading();

        stockMap = new HashMap<>();
        stockList = new ArrayList<>();

        // Arguments are optional, and without them isFromMenu stays false.
        Bundle b = getArguments();
        if (b != null) {
            isFromMenu = b.getBoolean(IS_FROM_MENU, false);
        }
    }


    @Override
    public void initViewData() {

    }

    @Override
    public void initView(View v) {
        ((ActivityBase) mActivity).setTopBarReloadVisible(View.GONE);

        tv_rcr = (TextView) v.findViewById(R.id.tv_rcr);
        tv_tr = (TextView) v.findViewById(R.id.tv_tr);
        tv_tf = (TextView) v.findViewById(R.id.tv_tf);

        LinearLayout lay_work_stock_week = (LinearLayout) v.findViewById(R.id.lay_work_stock_week);

        uiTableView = (UITableView) v.findViewById(R.id.uiTableView);
        uiTableView.setVisibility(View.VISIBLE);

        week_btn_layout = (RadioGroup) v.findViewById(R.id.week_btn_layout);

        // Full mode shows the count links, the radio group and the table, with the requests
        // chained from the counts call.
        if (Define.SECONDARY_OPEN && !isFromMenu) {
            v.findViewById(R.id.out_req_list1).setOnClickListener(this);
            v.findViewById(R.id.out_req_list2).setOnClickListener(this);
            v.findViewById(R.id.in_req_list).setOnClickListener(this);

            week_btn_layout.setOnCheckedChangeListener(this);
            makeTable();
            restWorkStockListDay();
        } else if (isFromMenu) {
            // Menu mode hides the top section and replaces lay_work_stock_1's children with an
            // inflated filter layout before the table is built.
            v.findViewById(R.id.lay_work_stock_top).setVisibility(View.GONE);

            ViewGroup lay_work_stock_1 = (ViewGroup) v.findViewById(R.id.lay_work_stock_1);
            lay_work_stock_1.removeAllViews();
            View.inflate(mContext, R.layout.lay_mo_wm_tgt_fltr_list_check, lay_work_stock_1);
            // Looked up again after the inflate, so the listener goes on the group found in the
            // tree once the old children have been removed.
            week_btn_layout = (RadioGroup) v.findViewById(R.id.week_btn_layout);
            week_btn_layout.setOnCheckedChangeListener(this);
            makeTable();
            // Only the stock list is requested here, with no counts call before it.
            restWorkStockList();
        } else {
            // In the remaining mode, the table and radio group are hidden and only the main notice
            // is fetched.
            week_btn_layout.setVisibility(View.GONE);
            uiTableView.setVisibility(View.GONE);

            ((ActivityBase) mActivity).getMainNotice();
        }

        // Runs on the whole view after the mode-specific layout changes, so any inflated views are
        // covered too.
        Define.getAllTagInView(v);

    }

    @Override
    public int getXmlLayout() {
        return R.layout.lay_part_mng;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }


    /**
     * Shows a loading indicator and posts the employee, organisation and warehouse codes taken
     * from preferences. The callback removes the indicator.
     */
    private void restWorkStockListDay() {
        Define.addLoading(mContext, "");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("emplNo", SimplePreferences.getStringPreference(mContext,
                Define.EMPL_NO));
        cond.put("orgzCd", SimplePreferences.getStringPreference(mContext,
                Define.ORGZ_CD));
        cond.put("wrhCd", SimplePreferences.getStringPreference(mContext,
                Define.WRH_CD));

        ConnectValue cValue = new ConnectValue(mContext);
        cValue.addConnectMapAll("cond", cond);

        ApiWM apiWM = new ApiWM(mContext);
        apiWM.selectIvtMvReqCond(cValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String tagAPI, StringBuffer resultData) {
                Define.removeLoading();
                JSONObject result_data = Define.validResultData(mContext, tagAPI, resultData);
                if (result_data != null) {
                    // The fields of the "cond" object are copied into a string map, and then three
                    // request counts go into the three TextViews. Define.nullCheck is applied to
                    // any absent key.
                    if (result_data.has("cond")) {
                        JSONObject cond = result_data.optJSONObject("cond");
                        HashMap<String, String> map = new HashMap<String, String>();
                        Iterator temp = cond.keys();
                        while (temp.hasNext()) {
                            String key = (String) temp.next();
                            String val = cond.optString(key);
                            map.put(key, val);
                        }
                        tv_rcr.setText(Define.nullCheck(map.get("wrhReqCnt")));
                        tv_tr.setText(Define.nullCheck(map.get("engrReqCnt")));
                        tv_tf.setText(Define.nullCheck(map.get("meReqCnt")));

                    }

                }
                // Runs whether or not the response validated, so the stock list or the main notice
                // is still requested after a failed counts call.
                if (Define.SECONDARY_OPEN) {
                    restWorkStockList();
                } else {
                    ((ActivityBase) mActivity).getMainNotice();
                }
            }
        });
    }

    /**
     * Posts the employee number (sent as orgmbNo) and the warehouse code. No loading indicator is
     * added here, but the callback removes one, which ends the indicator that restWorkStockListDay
     * started.
     */
    private void restWorkStockList() {

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMap("cond", "orgmbNo", SimplePreferences.getStringPreference(mContext,
                Define.EMPL_NO));

        connectValue.addConnectMap("cond", "wrhCd", SimplePreferences.getStringPreference(mContext,
                Define.WRH_CD));

        ApiSV apion = new ApiSV(mContext);
        apion.saveTgtFilter(connectValue,
                new ConnectPost(mContext) {
                    @Override
                    public void completeSync(String tagAPI, StringBuffer resultData) {
                        Define.removeLoading();
                        JSONObject result_data = Define.validResultData(mContext,
                                tagAPI, resultData);
                        if (result_data != null) {
                            // Cleared first so that lists from an earlier response do not survive
                            // a reload.
                            stockMap.clear();

                            stockMap.put(THIS_WEEK, Define.jsonArrayToArrayList(result_data.optJSONArray(THIS_WEEK)));
                            stockMap.put(NEXT_WEEK, Define.jsonArrayToArrayList(result_data.optJSONArray(NEXT_WEEK)));
                            stockMap.put(NEXT_MONTH, Define.jsonArrayToArrayList(result_data.optJSONArray(NEXT_MONTH)));

                            // The this-week list is shown by default, and the radio group can
                            // switch to the others afterwards.
                            stockList = stockMap.get(THIS_WEEK);
                            uiTableView.setTableDatas(stockList);

                        } else {
                            // On a failed response each key gets an empty list, so later radio
                            // changes show empty tables. The table itself is not updated here.
                            stockMap.put(THIS_WEEK, new ArrayList<HashMap<String, String>>());
                            stockMap.put(NEXT_WEEK, new ArrayList<HashMap<String, String>>());
                            stockMap.put(NEXT_MONTH, new ArrayList<HashMap<String, String>>());
                        }
                        // In menu mode the main notice is not fetched.
                        if (!isFromMenu)
                            ((ActivityBase) mActivity).getMainNotice();

                    }
                });
    }


    /**
     * Sets up a five-column table whose keys, types, gravities, weights and titles line up by
     * index, then builds it. initView calls this before any data is requested.
     */
    public void makeTable() {
        malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE[] cTypes = {
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE.TEXT,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE.TEXT,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER};
        malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY[] gravitys = {
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY.LEFT,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY.CENTER,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY.CENTER,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY.CENTER,
                malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.COLUNM_GRAVITY.CENTER};

        // The weights sum to 425 (180+55+80+55+55), the same total passed to setColumnWeights, so
        // the part-name column takes 180/425 of the width.
        Integer[] columnWeight = {180, 55, 80, 55, 55};


        String[] columnDataKeys = {"partNm", "useFulQy", "itemGrade", "dueQy", "useQy"};
        // Four titles come from text codes, while the third is a literal.
        String[] headerTitles = {Define.getTextFromCode(mContext, "WM1004"), Define.getTextFromCode(mContext, "WM1005"), "Item Grade", Define.getTextFromCode(mContext, "WM1006"), Define.getTextFromCode(mContext, "WM1007")};


        uiTableView
                .setColumnNumbering(false);
        uiTableView
                .setAllCheckEnable(false);
        uiTableView
                .setColumnTypes(cTypes);
        uiTableView
                .setColumnGravitys(gravitys);
        uiTableView
                .setColumnWeights(425, columnWeight);

        uiTableView
                .setColumnDataKeys(columnDataKeys);
        uiTableView
                .setHeaderTitles(headerTitles);
        uiTableView
                .makeTableView();
        uiTableView
                .setTableTotalLabelVisible(View.GONE);

    }


    @Override
    public void onClick(View v) {
        // Both outbound-request links keep this default screen code, and only in_req_list switches
        // to the in-list code.
        Define.Screen2Code code = Define.Screen2Code.MO_WM_OUT_REQ_LIST;
        Bundle temp = new Bundle();
        // Every clickable view must carry a tag under R.id.code, because toString is called on it.
        // The value is passed to the next screen as "code".
        temp.putString("code", v.getTag(R.id.code).toString());
        if (v.getId() == R.id.in_req_list)
            code = Define.Screen2Code.MO_WM_IN_REQ_LIST;
        makeFragmentToScreenCode(code.code, false,
                "", temp);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An id outside the three cases leaves stockList as it was, and the same list is set
        // again.
        switch (i) {

            case R.id.this_week:
                stockList = stockMap.get(THIS_WEEK);
                break;
            case R.id.next_week:
                stockList = stockMap.get(NEXT_WEEK);
                break;
            case R.id.next_month:
                stockList = stockMap.get(NEXT_MONTH);
                break;
        }
        uiTableView.setTableDatas(stockList);
    }


    /**
     * An AsyncTask that clears the loading indicator around a background run of
     * Define.getAllTagInView on the given view.
     */
    public class setLanguageText extends AsyncTask<String, String, String> {
        View v;

        public setLanguageText(View v) {
            this.v = v;
        }


        @Override
        protected void onPreExecute() {
            // The indicator is removed only if it is showing, and onPostExecute removes it again
            // afterwards.
            if (Define.isLoading())
                Define.removeLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned string is always empty, since only the effect on the view is used.
            Define.getAllTagInView(v);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Define.removeLoading();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

}
