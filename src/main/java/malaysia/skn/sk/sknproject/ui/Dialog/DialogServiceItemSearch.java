/*
 * Shows a full-screen translucent dialog in which the user checks rows in a multi-check table
 * filled from the server, then hands the checked rows back through an OnResultListener. The type
 * field chooses which columns are built and which API loads them. The choice is read inside a task
 * posted 100 ms after construction, so setType must be called before that task runs. Each loader
 * shows a loading indicator and sends a "cond" map built from mSelectData and stored preferences.
 * On a valid response it puts the rows in the table, pre-checks rows that match mCheckItemList,
 * and removes the indicator. The refresh button, search button and sort dropdown reload the data
 * through the same type-based dispatch.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ììì¼ì´í¸ ìë¹ì¤í­ëª© ê²ìíì
 */

public class DialogServiceItemSearch extends Dialog implements View.OnClickListener, EditText.OnEditorActionListener, UITableView.OnTableRowSelectListener {

    /**
     * Receives the checked rows when save is pressed, so it must be set through
     * setOnResultListener before that.
     */
    OnResultListener onResultListener;

    /**
     * Row taps need no handling here, because the save button reads the checked rows straight from
     * the table.
     */
    @Override
    public void onTableRowSelect(UITableView tableView, int line, ArrayList<HashMap<String, String>> mDatas) {

    }

    /**
     * These values choose the table layout, the loader and the save rule. Any value that is not
     * one of the first three three-way tests falls through to the stock-search branch, the same
     * path as TYPE_SERVICE_ITEM.
     */
    public static final int TYPE_SERVICE_ITEM = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_GIFT_AS = 2;
    public static final int TYPE_USE_PARTS = 3;
    /**
     * Context used for text codes, preferences, the loading indicator, the local code table and
     * API calls.
     */
    Context mContext;


    TextView tvSortTpTitle; // ê²ìì¡°ê±´ íë¦½
    TextView tvSortTp; // ê²ìì¡°ê±´
    LinearLayout sortTp; // ê²ìì¡°ê±´ í¸ì¶ë²í¼
    EditText et_search_part; // íëª ê²ìë³ì
    Button bt_search; //ê²ìë²í¼
    UITableView uiTableView;
    private TextView tvAlertTitle; // íì´ííì´í

    private String title; // íì´í

    /**
     * Request data from the caller. The keys read are opertSe, dialogType, acptSeq, cntrNo,
     * acptTyCd and itemTyCd, plus itemCd for stock searches. When it is null, initDataView stops
     * before any table is built or loaded.
     */
    HashMap<String, String> mSelectData;

    RelativeLayout rl_search;

    /**
     * Rows currently shown in the table, replaced by each successful response.
     */
    ArrayList<HashMap<String, String>> mItemList;
    /**
     * Rows to show as already checked. They are matched by itemCd for the gift types and by partCd
     * for used parts and the filter list.
     */
    ArrayList<HashMap<String, String>> mCheckItemList;

    TextView tv_search;

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used for the 500 ms
     * debounce in onClick.
     */
    long mLastClickTime = 0;

    /**
     * Read later by the delayed setup task, the refresh button and the save button, not during
     * construction.
     */
    int type = TYPE_SERVICE_ITEM;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The layout must be set before initView, because every findViewById there looks up views
     * inside screen_service_item_search.
     */
    public DialogServiceItemSearch(Context context, HashMap<String, String> selectData, ArrayList<HashMap<String, String>> checkItemList, String title) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.screen_service_item_search);

        mSelectData = selectData;
        mCheckItemList = checkItemList;
        this.title = title;
        initView();
    }

    private void initView() {
        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        // The title argument is a text code, resolved to display text through
        // Define.getTextFromCode.
        tvAlertTitle.setText(Define.getTextFromCode(mContext, title));
        tvAlertTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(30, 0, 0, 0);


        // ë«ê¸° ë¦¬ì¤ëì ë±ë¡í¨.
        ImageButton ibAlertCancle = (ImageButton) findViewById(R.id.btn_alert_cancel);
        ibAlertCancle.setVisibility(View.VISIBLE);
        ibAlertCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Refresh reloads through the same loader the delayed setup chose for the current type.
        // The default branch clears the name filter first, so the stock search is sent with an
        // empty partNm.
        ImageButton ibAlertRefresh = (ImageButton) findViewById(R.id.btn_alert_refresh);
        ibAlertRefresh.setVisibility(View.VISIBLE);
        ibAlertRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (type == TYPE_GIFT) {
                    resetGiftSearchInst();
                } else if (type == TYPE_GIFT_AS) {
                    resetGiftSearchAs();
                } else if (type == TYPE_USE_PARTS) {
                    selectRecallBomList();
                } else {
                    et_search_part.setText("");
                    restSearch();
                }

            }
        });
        // Starts hidden; only the plain stock-search setup makes the search bar visible.
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);

        //íëª©ì ssì íì
        findViewById(R.id.btn_save_sevice_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the rows currently checked in whichever table the setup built.
                ArrayList<HashMap<String, String>> datas = uiTableView.getTableSelectDatas();
                if (type == TYPE_GIFT) {

                    onResultListener.resultCallListener(OnResultListener.ResultType.Success, datas);
                    dismiss();

                } else if (type == TYPE_GIFT_AS) {
                    onResultListener.resultCallListener(OnResultListener.ResultType.Success, datas);
                    dismiss();
                } else if (type == TYPE_USE_PARTS) {
                    onResultListener.resultCallListener(OnResultListener.ResultType.Success, datas);
                    dismiss();
                } else {
                    // Only the default type checks stock before returning the rows; the three gift
                    // and parts types return whatever is checked.
                    boolean allCheck = true;

                    for (HashMap<String, String> map : datas) {
                        // a selected item with zero stock blocks saving
                        if ("0".equals(Define.nullCheckForQuantity(map.get("meIvtQy")))) {
                            allCheck = false;
                            break;
                        }
                    }
                    // Example: two checked rows with meIvtQy "3" and "0". The loop stops at the
                    // second row, nothing is sent to the listener, the alert is shown, and the
                    // dialog stays open.
                    if (allCheck) {
                        onResultListener.resultCallListener(OnResultListener.ResultType.Success, datas);
                        dismiss();
                    } else {
                        new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0162"));
                    }
                }
            }
        });

        // Sort-condition row; its title label is hidden in initDataView and its tag holds the
        // chosen code.
        sortTp = (LinearLayout) findViewById(R.id.select_search_sevice_type); //ê²ìì¡°ê±´ í¸ì¶
        tvSortTpTitle = (TextView) sortTp.findViewById(R.id.tv_select_title);  //ê²íê³¼ ì¡°íê³¼ ê°ì¸ ê²ìì¡°ê±´
        tvSortTp = (TextView) sortTp.findViewById(R.id.tv_select_content);  //ê²ìì¡°ê±´

        et_search_part = (EditText) findViewById(R.id.et_search_part); //íëª ê²ìë³ì
        bt_search = (Button) findViewById(R.id.bt_search);
        // The search button and sortTp share this class's onClick, which applies the debounce to
        // both.
        bt_search.setOnClickListener(this);
        bt_search.setText(Define.getTextFromCode(mContext, "CM0026")); // ê²ìë²í¼


        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setText(Define.getTextFromCode(mContext, "CM0060"));
        sortTp.setOnClickListener(this);
        initDataView();
    }

    // ì¼ê´©ì²ë¦¬í ì í¼ë¤ .... ë·°ë³ê° ì´ê¸°ì ì¸íí  ê°ë¤.
    private void initDataView() {
        // Without request data there is nothing to query.
        if (mSelectData == null) return;


        // The task runs on the thread that created the Handler, after construction returns.
        // Because type is read when the task runs, a setType call made right after construction
        // still picks the right branch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == TYPE_GIFT) {
                    makeTableGift();
                    rl_search.setVisibility(View.GONE);
                    // The search bar is hidden for this type, so the table gets fresh WRAP_CONTENT
                    // params with zero margins. This replaces any rules or margins the table had
                    // from the layout file.
                    RelativeLayout.LayoutParams rL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rL.setMargins(0, 0, 0, 0);
                    uiTableView.setLayoutParams(rL);

                    resetGiftSearchInst();
                } else if (type == TYPE_GIFT_AS) {
                    makeTableGift();
                    rl_search.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams rL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rL.setMargins(0, 0, 0, 0);
                    uiTableView.setLayoutParams(rL);
                    resetGiftSearchAs();

                } else if (type == TYPE_USE_PARTS) { //ì¬ì©ììíì¡°í
                    makeTableUseParts();
                    rl_search.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams rL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rL.setMargins(0, 0, 0, 0);
                    uiTableView.setLayoutParams(rL);


                    selectRecallBomList();
                } else {
                    // opertSe "40" together with dialogType "40" selects the three-column filter
                    // list. restSearch uses the same test, so later searches stay on the filter
                    // list.
                    if ("40".equals(mSelectData.get("opertSe")) && "40".equals(mSelectData.get("dialogType"))) { // íí°ë³êµ ì§ìë ê¸°ì¬ë©ì´ë©´
                        makeTableFilter();
                        rl_search.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams rL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        rL.setMargins(0, 0, 0, 0);
                        uiTableView.setLayoutParams(rL);
                        restFilterSearch();

                    } else {
                        // Plain stock search. The search bar is shown, and the first load runs
                        // with the still-empty name field.
                        makeTable();
                        rl_search.setVisibility(View.VISIBLE);
                        restStockSearchInst();
                    }
                }
            }
        }, 100);

        // These three lines run right away, before the posted task. The tag starts as an empty
        // code, showing the MA1003 label until a choice is made in showGubunType.
        tvSortTp.setTag("");
        tvSortTp.setText(Define.getTextFromCode(mContext, "MA1003"));
        tvSortTpTitle.setVisibility(View.GONE);

    }

    /**
     * Reads the options from the local code table, group MM001 filtered on CM_RMK1 "P", and shows
     * them as a dropdown under the tapped row.
     */
    private void showGubunType(final LinearLayout parent) {
        HashMap<String, String> param = new HashMap<>();
        param.put("CMG_CD", "MM001");
        param.put("CM_RMK1", "P");
        ArrayList typeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);

        DialogSelectBlack dialog = new DialogSelectBlack(mContext, true, "", tvSortTp.getText().toString(), 0, typeList) {

            // XMLë²í¼ê³¼ ì¼ì¹íë ë¶ë¶ ì¶ë ¥
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                // The chosen CM_CD goes into the tag and CM_NM into the label, and the list is
                // reloaded at once through restSearch.
                tvSortTp.setTag(Define.nullCheck(data.get("CM_CD")));
                tvSortTp.setText(Define.nullCheck(data.get("CM_NM")));
                restSearch();
            }

        };

        dialog.showAsDropDown(parent);
    }


    // ì ë¬¼íëª© ê·¸ë¦¬ê¸°
    public void makeTableGift() {
        // The five column arrays are index-aligned: column i uses type[i], gravity[i], width[i],
        // key[i] and title[i]. Here one column shows itemNm.
        UITableViewInfo.COLUMN_TYPE[] mColumnType1 = {UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] mColumnGravity1 = {UITableViewInfo.COLUNM_GRAVITY.LEFT};
        Integer[] mColumnWidth1 = {400};
        String[] mColumnDataKey1 = {"itemNm"};
        String[] mHeaderTitle1 = {"Gift Name"};


        uiTableView = (UITableView) findViewById(R.id.tb_service_item);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(mColumnType1);
        uiTableView.setColumnGravitys(mColumnGravity1);
        uiTableView.setColumnWidths(mColumnWidth1);
        uiTableView.setColumnDataKeys(mColumnDataKey1);
        uiTableView.setHeaderTitles(mHeaderTitle1);

        // Each make method sets up all columns first, then builds the multi-check view, then
        // registers this dialog for row events.
        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        uiTableView.setOnEventTableSelect(this);
    }

    // ì¬ì©ììë¦¬ ê·¸ë¦¬ê¸°
    public void makeTableUseParts() {
        // Four columns keyed partNm, qy, itemGrpCd and partCd; partCd is also the key used to
        // pre-check rows in selectRecallBomList.
        UITableViewInfo.COLUMN_TYPE[] mColumnType1 = {UITableViewInfo.COLUMN_TYPE.TEXT,UITableViewInfo.COLUMN_TYPE.TEXT,UITableViewInfo.COLUMN_TYPE.TEXT,UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] mColumnGravity1 = {UITableViewInfo.COLUNM_GRAVITY.LEFT,UITableViewInfo.COLUNM_GRAVITY.CENTER,UITableViewInfo.COLUNM_GRAVITY.CENTER,UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] mColumnWidth1 = {200,80,180,150};
        String[] mColumnDataKey1 = {"partNm","qy","itemGrpCd","partCd"};
        String[] mHeaderTitle1 = {"Part Name","Qty","Group Code","Part Code"};


        uiTableView = (UITableView) findViewById(R.id.tb_service_item);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(mColumnType1);
        uiTableView.setColumnGravitys(mColumnGravity1);
        uiTableView.setColumnWidths(mColumnWidth1);
        uiTableView.setColumnDataKeys(mColumnDataKey1);
        uiTableView.setHeaderTitles(mHeaderTitle1);

        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        uiTableView.setOnEventTableSelect(this);
    }

    // íëª© ê·¸ë¦¬ê¸°
    public void makeTable() {
        // Seven columns with localized headers. meIvtQy is the stock column that the save button
        // checks for zero.
        UITableViewInfo.COLUMN_TYPE[] mColumnType1 = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] mColumnGravity1 = {UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.RIGHT, UITableViewInfo.COLUNM_GRAVITY.RIGHT, UITableViewInfo.COLUNM_GRAVITY.RIGHT, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] mColumnWidth1 = {200, 80, 180, 150, 150, 100, 150};
        String[] mColumnDataKey1 = {"partNm", "meIvtQy", "itemTyDtlNm", "itemWhsalPrc", "consumerPrc", "lprc", "partCd"};
        String[] mHeaderTitle1 = {Define.getTextFromCode(mContext, "SV1027"), Define.getTextFromCode(mContext, "OD0039"), Define.getTextFromCode(mContext, "SV1028"), Define.getTextFromCode(mContext, "SV1057"), Define.getTextFromCode(mContext, "SV1058"), Define.getTextFromCode(mContext, "SV1029"), Define.getTextFromCode(mContext, "SV1026")};


        uiTableView = (UITableView) findViewById(R.id.tb_service_item);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(mColumnType1);
        uiTableView.setColumnGravitys(mColumnGravity1);
        uiTableView.setColumnWidths(mColumnWidth1);
        uiTableView.setColumnDataKeys(mColumnDataKey1);
        uiTableView.setHeaderTitles(mHeaderTitle1);

        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        uiTableView.setOnEventTableSelect(this);
    }

    // íëª© ê·¸ë¦¬ê¸°
    public void makeTableFilter() {
        // Reduced version of makeTable for the filter list: part name, stock and part code only.
        UITableViewInfo.COLUMN_TYPE[] mColumnType1 = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] mColumnGravity1 = {UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] mColumnWidth1 = {200, 80, 150};
        String[] mColumnDataKey1 = {"partNm", "meIvtQy", "partCd"};
        String[] mHeaderTitle1 = {Define.getTextFromCode(mContext, "SV1027"), Define.getTextFromCode(mContext, "OD0039"), Define.getTextFromCode(mContext, "SV1026")};


        uiTableView = (UITableView) findViewById(R.id.tb_service_item);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(mColumnType1);
        uiTableView.setColumnGravitys(mColumnGravity1);
        uiTableView.setColumnWidths(mColumnWidth1);
        uiTableView.setColumnDataKeys(mColumnDataKey1);
        uiTableView.setHeaderTitles(mHeaderTitle1);

        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        uiTableView.setOnEventTableSelect(this);
    }

    public void onClick(View v) {
        // Example: clicks at 1000 ms and 1300 ms are 300 ms apart, so the second is ignored. The
        // timestamp is updated only on accepted clicks, so the next click is accepted from 1500 ms
        // on.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v.equals(sortTp)) { //ëë¬ë¤ì´ì¥
            showGubunType((LinearLayout) v);
        } else if (v.equals(bt_search)) { //ê²ìë²í¼
            restSearch();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Editor actions that come without a KeyEvent are ignored.
        if (event == null) {
            return false;
        }

        // A hardware Enter sends a down and an up event; searching only on ACTION_DOWN runs the
        // search once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            restSearch();
        }

        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }


    /**
     * ISTREG,ISTAPR ë´ìStockì´ìì ì¬ì©
     */
    private void restSearch() {
        // Chooses between the filter list and the stock search using the same opertSe/dialogType
        // test as the delayed setup.
        if ("40".equals(mSelectData.get("opertSe")) && "40".equals(mSelectData.get("dialogType"))) { //ë©ì¸ë¦¬ì¤í¸ ë´ ë°ì´í°ê°ì ¸ì¤ëê²ê³  ì¬ê²ìì´ ìë
            restFilterSearch();
        } else {

            restStockSearchInst(); // ì¬ê³ ë²í¸ ì»¤ì¤í ë§ ë¦¬ì¤í¸ // ë¹ê³ ...|| ì¸ìì¸ í¬ë¦¼ë§´ë°ì  ì¬ê´ìì ì¬ê´ì°¨ì ëí¼ í©ë¹ ì¬ì©
        }
    }

    /**
     * ììì¼ì´í¸ êì íì¹ ë¦¬ì¤í¸
     */
    private void resetGiftSearchInst() {

        // Each loader removes an indicator that is still showing before adding its own, so only
        // one is shown at a time.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> mapMsg = new HashMap<>();
        // The employee number comes from stored preferences. acptSeq and opertSe are sent as
        // acptSeq and jobType, passed through Define.nullCheck.
        mapMsg.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO)); // ìì ë²í¸
        mapMsg.put("acptSeq", Define.nullCheck(mSelectData.get("acptSeq")));  // ì ìë²í¸
        mapMsg.put("jobType", Define.nullCheck(mSelectData.get("opertSe"))); // ì ìë²í¸
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", mapMsg);
        ApiSV api = new ApiSV(mContext);
        api.selectIstRlstList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                // Define.validResultData yields null for a response it rejects. In that case the
                // table is left as it was, and only the loading indicator is removed.
                JSONObject jObject = Define.validResultData(DialogServiceItemSearch.this.mContext, response, url);
                if (jObject != null) {

                    // When list4 is missing, mItemList keeps its previous contents, and those are
                    // what setTableDatas shows.
                    if (jObject.has("list4")) {
                        mItemList = new ArrayList<>();

                        JSONArray jArray = jObject.optJSONArray("list4");
                        mItemList = Define.jsonArrayToArrayList(jArray);
                        for (HashMap<String, String> map : mItemList) {
                            // Every returned row is marked isEnable "T" before it is put in the
                            // table.
                            map.put("isEnable", "T");
                        }
                    }
                    uiTableView.setTableDatas(mItemList);
                    if (mCheckItemList != null) {
                        // Rows from the caller's list are shown checked when their itemCd matches
                        // a loaded row.
                        uiTableView.setCheckTableData(mCheckItemList, "itemCd");
                    }
                    uiTableView.setTableScrollTo(0, 0);
                }

                Define.removeLoading();
            }
        });

    }

    /**
     * ììê°ìì¹  ê¸°ê°ì íì¹ ë¦¬ì¤í¸
     */
    private void resetGiftSearchAs() {

        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> mapMsg = new HashMap<>();
        // Sends the same stored employee number under the key orgmbNo, and no jobType.
        mapMsg.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO)); // ìì ë²í¸
        mapMsg.put("acptSeq", Define.nullCheck(mSelectData.get("acptSeq")));  // ì ìë²í¸
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", mapMsg);
        ApiSV api = new ApiSV(mContext);
        api.selectAsDetailInfo(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                // A rejected response leaves the table unchanged; the indicator is still removed
                // below.
                JSONObject jObject = Define.validResultData(DialogServiceItemSearch.this.mContext, response, url);
                if (jObject != null) {

                    if (jObject.has("asPrsntItemList")) {
                        mItemList = new ArrayList<>();

                        JSONArray jArray = jObject.optJSONArray("asPrsntItemList");
                        mItemList = Define.jsonArrayToArrayList(jArray);

                        // As in resetGiftSearchInst, each row is marked isEnable "T" and
                        // pre-checked rows are matched by itemCd.
                        for (HashMap<String, String> map : mItemList) {
                            map.put("isEnable", "T");
                        }
                    }
                    uiTableView.setTableDatas(mItemList);
                    if (mCheckItemList != null) {
                        uiTableView.setCheckTableData(mCheckItemList, "itemCd");
                    }
                    uiTableView.setTableScrollTo(0, 0);
                }

                Define.removeLoading();
            }
        });

    }


    /**
     * ì¬ì©ììëª©ë¦¬ì¤í¸ í¸ì¶
     */
    private void selectRecallBomList() {


        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> mapMsg = new HashMap<>();
        // This list is keyed by the contract number and acceptance type code from the request
        // data.
        mapMsg.put("cntrNo", Define.nullCheck(mSelectData.get("cntrNo")));
        mapMsg.put("acptTyCd", Define.nullCheck(mSelectData.get("acptTyCd")));

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", mapMsg);

        ApiSV api = new ApiSV(mContext);
        api.selectRecallBomList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {

                JSONObject jObject = Define.validResultData(DialogServiceItemSearch.this.mContext, response, url);
                if (jObject != null) {

                    if (jObject.has("list")) {
                        mItemList = new ArrayList<>();

                        JSONArray jArray = jObject.optJSONArray("list");

                        mItemList = Define.jsonArrayToArrayList(jArray);
                        for (HashMap<String, String> map : mItemList) {
                            map.put("isEnable", "T");
                        }
                    }
                    uiTableView.setTableDatas(mItemList);
                    if (mCheckItemList != null) {
                        // Parts are matched by partCd, the key shown in the last column of
                        // makeTableUseParts.
                        uiTableView.setCheckTableData(mCheckItemList, "partCd");
                    }
                    uiTableView.setTableScrollTo(0, 0);
                }

                Define.removeLoading();
            }
        });
    }

    /**
     * ISTREG,ISTAPR ë´ìStockì´ìì ì¬ì©
     */
    private void restStockSearchInst() {

        if (Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");
        HashMap<String, String> mapMsg = new HashMap<>();
        // Example: opertSe "40" with dialogType "20" sends jobType "20" and adds prCd taken from
        // itemCd. opertSe "40" with dialogType "40" never reaches here through restSearch.
        String jobType = Define.nullCheck(mSelectData.get("opertSe")); // 10 : ììì¼ì´í¸ êì íì¹ , 20 : ê¸°ê°ì íì¹ 30 : ììê°ìì¹ , 40 : ì¸ìì, 50 : ìì²­
        if ("40".equals(mSelectData.get("opertSe")) && "20".equals(mSelectData.get("dialogType"))) {
            jobType = "20";
        }
        mapMsg.put("jobType", jobType);

        // The test is on opertSe, not jobType. So the "40"/"20" case above still sends itemTyCd
        // from the request data, while opertSe "10" or "20" sends it empty.
        if ("10".equals(mSelectData.get("opertSe")) || "20".equals(mSelectData.get("opertSe"))) { // ììêµì²´,ì¸ìììë°ì´í°ì ...
            mapMsg.put("itemTyCd", "");
        } else {
            mapMsg.put("itemTyCd", Define.nullCheck(mSelectData.get("itemTyCd")));
        }
        // The name filter is sent exactly as typed; the refresh button clears it before calling
        // this.
        mapMsg.put("partNm", et_search_part.getText().toString()); // íëªê²ìì¡°ê±´
        mapMsg.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO)); // ìì ë²í¸
        // The warehouse code comes from stored preferences, next to the employee number.
        mapMsg.put("wrhCd", SimplePreferences.getStringPreference(mContext, Define.WRH_CD));

        if ("20".equals(jobType)) {
            mapMsg.put("prCd", Define.nullCheck(mSelectData.get("itemCd")));
        }

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", mapMsg);
        ApiSV api = new ApiSV(mContext);
        api.selectSvcBomList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject jObject = Define.validResultData(DialogServiceItemSearch.this.mContext, response, url);
                if (jObject != null) {
                    if (jObject.has("list")) {
                        mItemList = new ArrayList<>();

                        JSONArray jArray = jObject.optJSONArray("list");

                        // Rows are copied key by key with optString, and entries that are not JSON
                        // objects are skipped. Each row gets itemQty "1".
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jo = jArray.optJSONObject(i);
                            if (jo != null) {
                                HashMap<String, String> map = new HashMap<>();
                                Iterator<String> it = jo.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    map.put(key, jo.optString(key));
                                }
                                map.put("itemQty", "1");
                                mItemList.add(map);
                            }
                        }

                        // Unlike the gift loaders, this path marks no rows isEnable and pre-checks
                        // none. The table is only updated when "list" is present.
                        uiTableView.setTableDatas(mItemList);
                        uiTableView.setTableScrollTo(0, 0);
                    }
                    // The indicator is removed on every response path, valid or not.
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });

    }

    /**
     * ìë¹ì¤ í´í ìë¦¬ ë´ì©
     */
    private void restFilterSearch() {

        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> mapMsg = new HashMap<>();
        // The request data must hold cntrNo here; its value is sent under the key cntrSeq.
        mapMsg.put("cntrSeq", Define.nullCheck(mSelectData.get("cntrNo").toString()));
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", mapMsg);
        ApiSV api = new ApiSV(mContext);
        api.selectPartList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject jObject = Define.validResultData(DialogServiceItemSearch.this.mContext, response, url);
                if (jObject != null) {
                    if (jObject.has("itemList")) {
                        mItemList = new ArrayList<>();

                        JSONArray jArray = jObject.optJSONArray("itemList");

                        // Rows are built the same way as in restStockSearchInst, each with a
                        // default itemQty of "1".
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jo = jArray.optJSONObject(i);
                            if (jo != null) {
                                HashMap<String, String> map = new HashMap<>();
                                Iterator<String> it = jo.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    map.put(key, jo.optString(key));
                                }
                                map.put("itemQty", "1");
                                mItemList.add(map);
                            }
                        }

                        uiTableView.setTableDatas(mItemList);
                        // Caller rows are matched by partCd, and the view scrolls back to the top
                        // after each load.
                        uiTableView.setCheckTableData(mCheckItemList, "partCd");
                        uiTableView.setTableScrollTo(0, 0);
                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }

            }
        });

    }

    /**
     * ê°ì¢  í¸ì¶í´ì¬ê³³ì¼ë¡ ê²°ê³¼ ì ë¬.
     *
     * @param onResultListener
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        // Must be set before the save button is pressed, since every save branch calls it.
        this.onResultListener = onResultListener;
    }
}
