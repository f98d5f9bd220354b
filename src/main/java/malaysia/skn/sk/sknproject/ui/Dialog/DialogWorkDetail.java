/*
 * Shows one field-work job in a full detail screen, with a table of the sibling jobs of the same
 * type, a table of installation items, and action buttons whose visibility follows the job's
 * status code. The constructor picks the layout, and a delayed step then builds the job list
 * (makeShowList), sets up both tables and calls restWorkDetail10, which fetches the detail from
 * the server, fills the text views, item lists and payment lines, and refreshes the buttons.
 * Button taps lead through arrival confirmation and delegation prompts, result registration,
 * payment (a server pre-payment step, then a web payment page), and capture and upload of the
 * customer's signature. Shared state is workInfo (the row on screen), detailInfo (the first detail
 * row of the last fetch), showList with currPosition (table rows and the selected index) and
 * istPaymentist (payment lines). Every successful fetch rewrites all of these.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.DataBase.WorkResultDB;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo.ColumnColor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, for row selection in the job table, for image taps in
 * the install table, and for completion of the image download, so each of these callbacks lands in
 * a method of this class.
 */
public class DialogWorkDetail extends Dialog implements View.OnClickListener, UITableView.OnTableRowSelectListener, UITableView.OnTableImageClickEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    /**
     * Label shown only when the current row's cmlYn is "Y". It is looked up again on every
     * successful detail fetch.
     */
    TextView tv_com_use_install;

    /**
     * Shallow copy of the caller's list. The maps inside are still shared with the caller, which
     * is why makeShowList clones each map before it changes time or colour fields.
     */
    ArrayList<HashMap<String, String>> workList;
    ArrayList<HashMap<String, String>> filterList;
    /**
     * Server list3 from the last fetch, with partNm, partCd and itemQty copied from itemNm, itemCd
     * and qty. It is handed to DialogWorkResult and read by sendSvBeforePayment.
     */
    ArrayList<HashMap<String, String>> installItemList;
    /**
     * Server list4 from the last fetch. It is only passed on to DialogWorkResult.
     */
    ArrayList<HashMap<String, String>> giftInfoList;
    ArrayList<HashMap<String, String>> subList;
    ArrayList<HashMap<String, String>> filterProcList;

    /**
     * The job currently on screen. It starts as the caller's own map at listPosition and is
     * replaced by a tapped row and, after each fetch, by the showList entry for the fetched
     * acptSeq.
     */
    HashMap<String, String> workInfo;
    /**
     * First row of list1 from the last successful fetch. It stays null until a fetch returns a
     * non-empty list1, so several methods test it for null first.
     */
    HashMap<String, String> detailInfo;

    /**
     * Server list2 rows with a barcodeImg column and an optional MANUAL column added for the
     * install table. It is reset to an empty list at the start of every successful fetch.
     */
    ArrayList<HashMap<String, String>> installList;
    ArrayList<HashMap<String, String>> mCustomerImageList;
    /**
     * File list of an existing customer signature, fetched by getImageFiles with type "S" and
     * handed to DialogSign. It stays null until that fetch happens.
     */
    ArrayList<HashMap<String, String>> signImgList;

    /**
     * First FILE_LIST entry of the signature upload response. saveCustSign reads its afileNo as
     * the signature file number.
     */
    HashMap<String, String> mSignData;

    /**
     * Job table filled from showList; tapping a row calls onTableRowSelect.
     */
    UITableView uiTableView;
    UITableView uiTableViewFilter;
    UITableView uiTableViewReturn;
    /**
     * Item table filled from installList; tapping an image in it calls onTableImageClickEven.
     */
    UITableView uiTableViewInstall;

    ImageButton btnImage;
    ImageButton resetBtn;
    Button btnProcRegister;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime, used by onClick to drop
     * taps that come within 1500 ms.
     */
    long mLastClickTime = 0;
    /**
     * Job type code fixed at construction. It picks the layout, the detail API (delivery list for
     * "70", install list otherwise) and the button rules.
     */
    String opertSe = "";
    /**
     * Rows of the job table: clones of workList entries of the same job type, with a formatted
     * time and a status colour key.
     */
    ArrayList<HashMap<String, String>> showList = new ArrayList<>();

    /**
     * Payment lines: copies of the list3 rows plus any fixed fee rows, with lprc set by paidCd. It
     * feeds DialogPaymentDetail and is sent as list1 to svBeforePayment.
     */
    ArrayList<HashMap<String, String>> istPaymentist = new ArrayList<>();
    /**
     * Index into workList of the job the caller opened.
     */
    private int listPosition = 0;

    /**
     * Index into showList of the selected row. setTableData and showWorkChgPopup read showList at
     * this index, so it must stay in range.
     */
    private int currPosition = 0;
    boolean isSigned = false;
    boolean isWorkingSignPad = false;
    boolean isOnCreate = true;

    /**
     * "Y" when the local result database already holds a saved result for the opening job. After
     * the resume prompt has been shown once, restWorkDetail10 sets it back to "N".
     */
    private String isLocalDataExisting = "N";

    /**
     * Bitmaps from the last image download, keyed by integer, passed to DialogWorkResult. It is
     * replaced only when a download reports a non-null map.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<>();
    FragmentBase mFragment;
    Context mContext;

    /**
     * Kept as a field because the e-mail and SMS callbacks disable its buttons after sending, and
     * its cancel path must dismiss it by hand since auto-dismiss is off.
     */
    DialogMessage eMandateDialog;
    /**
     * Set through setOnResultListener. It receives Success when the dialog closes through
     * onBackPressed and after a work change.
     */
    OnResultListener onResultListener;
    /**
     * Kept so the svBeforePayment callback can dismiss the payment picker once the server has
     * answered.
     */
    DialogPaymentDetail dialogPaymentDetail;

    /**
     * Takes the list and position of the chosen job and reads opertSe from that row before
     * initView runs, because initView picks its layout from opertSe. A non-null local result for
     * this acptSeq marks a saved but unsent result; restWorkDetail10 later offers to resume it.
     */
    public DialogWorkDetail(FragmentBase fragment, ArrayList<HashMap<String, String>> workList, int listPosition,
                            ArrayList<HashMap<String, String>> mCustomerImageList) {
        super(fragment.getContext(), R.style.AppTheme);
        mFragment = fragment;
        mContext = fragment.getContext();

        this.workList = (ArrayList<HashMap<String, String>>) workList.clone();
        this.workInfo = workList.get(listPosition);
        this.opertSe = workList.get(listPosition).get("opertSe");
        this.mCustomerImageList = mCustomerImageList;
        this.listPosition = listPosition;
        WorkResultDB db = WorkResultDB.getInstance(mContext);
        if (db.workResultDao().selectOne(workInfo.get("acptSeq")) != null) {
            isLocalDataExisting = "Y";
        }
        initView();
    }

    /**
     * Builds the screen in two stages. The layout, title and click listeners are set at once;
     * building the lists and tables and the first fetch are posted for 100 ms later.
     */
    public void initView() {
        // 다이얼로그 타이틀 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All three accepted job types load the same layout and differ only in the title text.
        if (opertSe.equals("10")) {
            setContentView(R.layout.screen_work_detail_10);
            ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV1001"));
        } else if (opertSe.equals("20")) {
            setContentView(R.layout.screen_work_detail_10);
            ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV1001"));
        } else if (opertSe.equals("70")) {
            setContentView(R.layout.screen_work_detail_10);
            ((TextView) findViewById(R.id.app_bar_title)).setText("Delivery Operation");
        }

        // Routing the back arrow through onBackPressed makes it run the same listener and
        // list-refresh logic as the system back key.
        Button btnBack = findViewById(R.id.app_bar_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() { // 백버튼
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The reload button fetches the current row again with selectYN false, so the job table is
        // rebound with the selection on this row.
        Button btnReload = findViewById(R.id.app_bar_reload);
        btnReload.setVisibility(View.VISIBLE);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
            }
        });

        // Every action button shares this dialog's onClick, so all of them are debounced together.
        findViewById(R.id.btnTel).setOnClickListener(this);
        findViewById(R.id.btnSMS).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);
        findViewById(R.id.btnWorkCnl).setOnClickListener(this);
        findViewById(R.id.paymentBtn).setOnClickListener(this);
        findViewById(R.id.btnArrive).setOnClickListener(this);
        findViewById(R.id.btnProcRegister).setOnClickListener(this);
        findViewById(R.id.btnCustConfirm).setOnClickListener(this);

        btnImage = findViewById(R.id.btnImage);
        btnImage.setOnClickListener(this);

        btnProcRegister = findViewById(R.id.btnProcRegister);

        resetBtn = findViewById(R.id.btn_reset);
        resetBtn.setOnClickListener(this);

        // A Handler made without a Looper posts to the current thread's queue, so this runs after
        // initView has returned. The order matters: makeShowList must fill showList and
        // currPosition, and makeTable must create uiTableView, before restWorkDetail10 calls
        // setTableData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String acptSeq = workInfo.get("acptSeq");
                if (opertSe.equals("10")) {
                    makeShowList();
                    makeTable();
                    makeTableInstall();
                    restWorkDetail10(acptSeq, workInfo.get("opertSts"), false, false);
                } else if (opertSe.equals("20")) {
                    makeShowList();
                    makeTable();
                    makeTableInstall();
                    restWorkDetail10(acptSeq, workInfo.get("opertSts"), false, false);
                }else if (opertSe.equals("70")) {
                    makeShowList();
                    makeTable();
                    makeTableInstall();
                    restWorkDetail10(acptSeq, workInfo.get("opertSts"), false, false);
                }
            }
        }, 100);
        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Builds showList for the job table. A job in status "40" is shown alone. Otherwise every job
     * of the same type whose status is not "40" is listed with a colour set by its status.
     * Example: types 10,10,20,10 with statuses 10,40,20,30 and the first job selected give rows
     * for jobs 0 and 3 (red and purple), and currPosition 0.
     */
    private void makeShowList() {
        // opertSts10Date and opertSe here are read from the selected row; this local opertSe hides
        // the field of the same name inside this method.
        String opertSts10Date = workList.get(listPosition).get("appnTime");
        String acptSeq = workList.get(listPosition).get("acptSeq");
        String opertSts = workList.get(listPosition).get("opertSts");
        String opertSe = workList.get(listPosition).get("opertSe");

        // A job in status "40" is shown on its own, so the list skips the type filter and the
        // colour keys and returns early.
        if (opertSts.equals("40")) {
            HashMap<String, String> map = (HashMap<String, String>) workList.get(listPosition).clone();
            map.put("appnTime", Define.formatToTime(map.get("appnTime")));
            showList.add(map);
            setCurrentPosition(acptSeq);
            return;
        }

        for (int i = 0; i < workList.size(); i++) {
            HashMap<String, String> map = (HashMap<String, String>) workList.get(i).clone();
            // Only jobs whose type equals the selected job's type reach the table; "40" rows are
            // skipped before any formatting.
            if (opertSe.equals(map.get("opertSe")))
            {
                if (map.get("opertSts").equals("40")) continue;
                // An empty appointment time is replaced by "0000" before formatting, so every
                // listed row passes a four-digit value to Define.formatToTime.
                if ("".equals(map.get("appnTime"))) {
                    map.put("appnTime", "0000");
                }

                map.put("appnTime", Define.formatToTime(map.get("appnTime")));

                // The colour is stored under the key built by makeColorKey for the opertStsNm
                // column; UITableView reads it when it draws the status cell.
                if (map.get("opertSts").equals("10")) {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.RED));
                } else if (map.get("opertSts").equals("20")) {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.ORANGE));
                } else if (map.get("opertSts").equals("30")) {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.PURPLE));
                } else if (map.get("opertSts").equals("40")) {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                } else if (map.get("opertSts").equals("50")) {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GREEN));
                } else {
                    map.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                }

                showList.add(map);
            }
        }

        // currPosition is pointed at the job the caller opened, so that row starts selected.
        setCurrentPosition(acptSeq);
    }

    /**
     * Linear search of showList by acptSeq; the first match wins. If nothing matches, currPosition
     * keeps its previous value.
     */
    private void setCurrentPosition(String acptNo) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("acptSeq").equals(acptNo)) {
                currPosition = i;
                break;
            }
        }
    }

    /**
     * Sets up the job table. The arrays are parallel, with index i of each describing column i, so
     * all five must keep the same length (seven here). acptNo is the last column and is given
     * width 0.
     */
    private void makeTable() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };
        Integer[] columnWidth = {100, 120, 140, 160, 160, 140, 0};
        Integer[] columnWidth_20 = {91, 105, 80, 50};
        String[] columnKey = {"opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo"};
        String[] headText = {Define.getTextFromCode(mContext, "SV0002"), Define.getTextFromCode(mContext, "SV0003"), Define.getTextFromCode(mContext, "SV0004"),
                Define.getTextFromCode(mContext, "OD0019"), Define.getTextFromCode(mContext, "OD0037"), Define.getTextFromCode(mContext, "CM0085"), ""};

        uiTableView = (UITableView) findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setColumnDataKeys(columnKey);
        uiTableView.setHeaderTitles(headText);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        // While a finger is on the table body, the outer ScrollView is asked not to intercept, so
        // vertical drags scroll the table instead of the page. Returning false lets the table
        // still handle the touch.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ((LinearLayout) uiTableView.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                uiTableView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Sets up the item table: barcode icon, code, name, grade, manual icon, group and quantity,
     * with the same parallel-array rule as makeTable. Its image clicks open the manual PDF.
     */
    private void makeTableInstall() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.IMAGE,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.IMAGE,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT
        };
        Integer[] columnWidth = {50, 130, 140, 80, 120, 120, 30};
        String[] columnKey = {"barcodeImg", "itemCd", "itemNm", "itemGrade", "MANUAL", "itemGrp", "itemQty"};
        // The first header is a drawable reference rather than text, which matches that column's
        // IMAGE type.
        String[] headText = {"@drawable/icon_list_barcode", Define.getTextFromCode(mContext, "OD0036"),
                Define.getTextFromCode(mContext, "OD0037"), "Item Grade", Define.getTextFromCode(mContext, "SV1005"),
                Define.getTextFromCode(mContext, "OD0066"), Define.getTextFromCode(mContext, "OD0039")};

        uiTableViewInstall = (UITableView) findViewById(R.id.tb_work_install);
        uiTableViewInstall.setColumnNumbering(false);
        uiTableViewInstall.setAllCheckEnable(false);
        uiTableViewInstall.setColumnTypes(columnTypes);
        uiTableViewInstall.setColumnGravitys(columnGravity);
        uiTableViewInstall.setColumnWidths(columnWidth);
        uiTableViewInstall.setColumnDataKeys(columnKey);
        uiTableViewInstall.setHeaderTitles(headText);
        uiTableViewInstall.setOnTableImageClickEvent(this);
        // Same touch hand-off as the job table, so the item table can scroll inside the page.
        uiTableViewInstall.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // makeTableView is called here before any data is set; data arrives later from list2 of
        // the fetch.
        uiTableViewInstall.makeTableView();
        uiTableViewInstall.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * When updates are allowed (opertUpdPsbYn not "N"), closing tells the listener Success and
     * asks for a work-list refresh. The refresh flag is true when detailInfo is loaded, some row
     * is in status "30" and no signature file is recorded. Example: statuses 20 and 30 with
     * afileNoSign "" give a refresh of true. With detailInfo null the loop skips every row and the
     * flag stays false.
     */
    @Override
    public void onBackPressed() {
        if (!"N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            boolean isRefresh = false;

            for (int i = 0; i < showList.size(); i++) {
                if (detailInfo == null) {
                    continue;
                }
                if (showList.get(i).get("opertSts").equals("30") && "".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                    isRefresh = true;
                    break;
                }
            }
            if (isRefresh) {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, true);
                super.onBackPressed();
            } else {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, false);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Drops a tap that comes less than 1500 ms after the last accepted one. Example: taps at
     * 10000, 11000 and 11600 ms; the second is ignored and the third is accepted. elapsedRealtime
     * is used because it is not affected by wall-clock changes.
     */
    @Override
    public void onClick(View v) {
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - mLastClickTime < 1500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btnArrive:
                // A non-empty authStatus shows the auth alert first; that alert leads to the
                // arrival confirmation whatever the user chooses.
                if (!"".equals(Define.nullCheck(workInfo.get("authStatus")))) {
                    showAuthStatus();
                } else {
                    if (detailInfo != null) {
                        // Arrival depends on istDlgtCd: "40" goes straight to confirmation, "30"
                        // only shows a toast, "10" first shows a delegation alert, and any other
                        // value goes through the mandate check. Without a loaded detailInfo the
                        // tap does nothing.
                        if ("40".equals(detailInfo.get("istDlgtCd"))) {
                            showaAlertArriveConfirm("");
                        } else if ("30".equals(detailInfo.get("istDlgtCd"))) {
                            Toast.makeText(mContext, Define.getTextFromCode(mContext, "SV1050"), Toast.LENGTH_LONG).show();
                            return;
                        } else if ("10".equals(detailInfo.get("istDlgtCd"))) {
                            String msg = Define.getTextFromCode(mContext, "SV1040");
                            DialogMessage alertDelegationDialog = new DialogMessage(getContext());
                            alertDelegationDialog.setOtherButtonTexts(Define.getTextFromCode(mContext, "CM0124"));
                            alertDelegationDialog.simpleAlert(mContext.getString(R.string.al_title), Define.getTextFromCode(mContext, "CM0123"), msg, new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                        // Setting "20" here changes only the local detail map, so
                                        // the following mandate check and later button logic see
                                        // the new code until the next fetch replaces detailInfo.
                                        detailInfo.put("istDlgtCd", "20");
                                        mandateCheckConfirm();
                                    } else if (eventType.equals(DialogMessage.AlertEventType.EventOther)) {
                                        showaAlertArriveConfirm("");
                                    }
                                }
                            });
                        } else {
                            mandateCheckConfirm();
                        }
                    }
                }

                break;

            case R.id.btnEdit:
                openCustomerEdit();
                break;

            case R.id.btnHisttory:
                if (!opertSe.equals("20") && !opertSe.equals("99") && !opertSe.equals("40") && !opertSe.equals("30")) {
                    return;
                }
                break;

            case R.id.btnMap:
                // Address and detail address are joined with no separator and geocoded into a
                // single map pin labelled with the customer name.
                showMap(Define.nullCheck(workInfo.get("addr")) + Define.nullCheck(workInfo.get("dtlAddr")), Define.nullCheck(workInfo.get("custNm")));
                break;

            case R.id.btnTel:
                showPhoneCall(this.workInfo);
                break;

            case R.id.btnSMS:
                showSmsSendPopup(null);
                break;

            case R.id.btnProcRegister:
                // The result dialog is opened for the row on screen; its success path re-fetches
                // this acptSeq with status "30".
                String acptSeq = workInfo.get("acptSeq");
                // 실패/완료 등록 하기 위해 담아둠
                showResultRegisterDialog(acptSeq, opertSe);
                break;

            case R.id.btnImage:
                gotoTrasferRequest();
                break;

            case R.id.btnCustConfirm:
                // With no saved signature file the sign pad opens empty. Otherwise the signature
                // files are fetched with type "S", and that callback stores them in signImgList
                // before it opens the pad.
                if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                    showSignPad();
                } else {
                    getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")),"S");
                }
                break;
            case R.id.paymentBtn:
                btnPayment();
                break;
            case R.id.btnWorkCnl:
                showWorkChgPopup();
                break;
            case R.id.btn_reset:
                // Forces the button layout for status "10" without changing any job data; the next
                // fetch or status change sets it again.
                setBottomBtns("10", opertSe);
                break;
        }
    }

    /**
     * Opens the payment picker on istPaymentist. The chosen entry's amount (selngAmt), method
     * (rcivMthCd), untactYn and refCd3 (used as eppChannel) go to sendSvBeforePayment.
     */
    private void btnPayment() {
        dialogPaymentDetail = new DialogPaymentDetail(mContext, istPaymentist);
        dialogPaymentDetail.setListener(new DialogPaymentDetail.PaymentListener() {
            @Override
            public void onPaymentClick(HashMap<String, String> map) {
                String payAmt = map.get("selngAmt");
                String payMethod = map.get("rcivMthCd");
                String isUntact = map.get("untactYn");
                String eppChannel = map.get("refCd3");
                sendSvBeforePayment(payAmt, payMethod, isUntact, eppChannel);
            }
        });
        dialogPaymentDetail.show();
    }

    /**
     * Registers the payment with the server before collecting it. On a valid reply with untactYn
     * "N": method "03" opens gotoFpxPay, while method "04" or any non-empty eppChannel goes to
     * sendSaveRequest; other methods stop there. Otherwise a link-sent alert is shown and the
     * detail is fetched again. The picker is dismissed and the loading indicator removed whether
     * or not the reply was valid.
     */
    private void sendSvBeforePayment(String payAmount, final String payMethod, final String isUntact, final String eppChannel) {
        HashMap<String, String> condMap = new HashMap<>();
        condMap.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo")));
        condMap.put("acptNo", Define.nullCheck(workInfo.get("acptNo")));
        condMap.put("selngAmt", payAmount);
        condMap.put("rcivMthCd", payMethod);
        condMap.put("untactYn", isUntact);
        condMap.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
        condMap.put("procSeq", Define.nullCheck(detailInfo.get("procSeq")));
        // payAcptNo is added only when detailInfo has a non-empty value, so the key is absent on a
        // first payment attempt.
        if (!TextUtils.isEmpty(detailInfo.get("payAcptNo")))
            condMap.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (HashMap<String, String> map : installItemList) {
            if (!Define.nullCheck(map.get("itemQty")).equals("0") && !Define.nullCheck(map.get("itemQty")).isEmpty()) {
                HashMap<String, String> item = new HashMap<>();
                item.put("itemCd", Define.nullCheck(map.get("partCd")));
                item.put("itemNm", Define.nullCheck(map.get("partNm")));
                item.put("qty", Define.nullCheck(map.get("itemQty")));
                item.put("lprc", Define.nullCheck(map.get("lprc")).replaceAll(",", ""));
                item.put("itemWhsalPrc", Define.nullCheck(map.get("itemWhsalPrc")).replaceAll(",", ""));
                item.put("consumerPrc", Define.nullCheck(map.get("consumerPrc")).replaceAll(",", ""));
                list.add(item);
            }
        }
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", condMap);
        // The payment lines sent here are istPaymentist, with lprc already set by paidCd during
        // the last fetch.
        connectValue.addConnectMapAll("list1", istPaymentist);
        ApiSV api = new ApiSV(mContext);
        api.svBeforePayment(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject jsonObject = Define.validResultData(mContext, result, errMsg);
                if (jsonObject != null) {
                    if ("N".equals(isUntact)) {
                        JSONObject condObject = jsonObject.optJSONObject("cond");
                        if ("03".equals(payMethod)) {
                            // The receipt number for the payment page comes from the server
                            // reply's cond object, not from workInfo.
                            gotoFpxPay(condObject.optString("acptNo"));
                        } else if ("04".equals(payMethod) || !TextUtils.isEmpty(eppChannel)) {
                            sendSaveRequest(condObject.optString("acptNo"), payMethod, eppChannel);
                        }
                    } else {
                        DialogMessage dialogMessage = new DialogMessage(getContext());
                        dialogMessage.simpleAlert("Alert",
                                "OK",
                                "Link has been sent successfully to the customer’s number.",
                                new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType AlertNo) {
                                        if (AlertNo.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                        }
                                    }
                                });
                        // After the customer link is sent, the detail is fetched again so the
                        // payment status and buttons show the new state.
                        restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
                    }
                }
                dialogPaymentDetail.dismiss();
                Define.removeLoading();
            }
        });

    }

    /**
     * Opens the cash payment dialog from the host activity, passing the current row as both of its
     * map arguments.
     */
    private void gotoTrasferRequest() {
        Dialog_MO_FI_PAY_CASH payCash = new Dialog_MO_FI_PAY_CASH(mFragment.getActivity(), workInfo, workInfo, null);
        payCash.show();

    }

    @Override
    public void onTableRowSelect(UITableView tableView, int position, ArrayList<HashMap<String, String>> datas) {
        currPosition = position;
        workInfo = datas.get(0);
        if (opertSe.equals("10")) {
            restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        } else if (opertSe.equals("20")) {
            restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }else if (opertSe.equals("70")) {
            restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }
    }

    /**
     * Fetches the detail of job seq and redraws the screen. Type "70" uses the delivery list API
     * and the others the install list API; both callbacks handle list1 to list4 the same way,
     * except that the install path also adds fee lines. Before any reply, the buttons are set from
     * the given opertSts and the table is rebound. seq must be present in showList for workInfo to
     * follow it.
     */
    private void restWorkDetail10(final String seq, final String opertSts, boolean selectYN, boolean signYN) {
        Define.addLoading(mContext, "");
        HashMap<String, String> rmData = new HashMap<>();
        // The employee number comes from stored preferences and jobType from the current row, so
        // the query follows the row rather than the opertSe field.
        rmData.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        rmData.put("acptSeq", seq);
        rmData.put("jobType", Define.nullCheck(workInfo.get("opertSe")));

        ConnectValue POST1 = new ConnectValue(mContext);
        POST1.addConnectMapAll("cond", rmData);

        ApiSV apiSV = new ApiSV(mContext);
        if(opertSe.equals("70")){
            apiSV.selectDlvRlstList(POST1, new ConnectPost(mContext) {
                @Override
                public void completeSync(String result, StringBuffer errMsg) {
                    JSONObject json = Define.validResultData(mContext, result, errMsg);
                    // Only a reply accepted by Define.validResultData is processed; otherwise only
                    // the loading indicator is removed.
                    if (json != null) {
                        installList = new ArrayList<>();
                        ArrayList<HashMap<String, String>> list1 = new ArrayList<>();
                        if (json.has("list1")) {
                            list1 = Define.jsonArrayToArrayList(json.optJSONArray("list1"));
                            if (list1.size() > 0) {
                                //// work_detail 정보
                                setCurrentPosition(seq);
                                workInfo = showList.get(currPosition);
                                detailInfo = list1.get(0);
                                Log.e("Quinlan","workInfo 1000:: "+workInfo);
                                Log.e("Quinlan","detailInfo:: "+detailInfo);
                                tv_com_use_install = findViewById(R.id.tv_com_use_install);
                                // The label is shown only for "Y"; any other value, including a
                                // missing one, hides it.
                                if ("Y".equals(Define.nullCheck(workInfo.get("cmlYn")))) {
                                    tv_com_use_install.setVisibility(View.VISIBLE);
                                } else {
                                    tv_com_use_install.setVisibility(View.GONE);
                                }
                                ((TextView) findViewById(R.id.tv_work_detail_contract_no)).setText(Define.nullCheck(workInfo.get("cntrNo")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_id)).setText(Define.nullCheck(workInfo.get("custNo")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_name)).setText(Define.nullCheck(workInfo.get("custNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_type)).setText(Define.nullCheck(Define.nullCheck(workInfo.get("custSeNm"))));
                                ((TextView) findViewById(R.id.tv_work_detail_item)).setText(Define.nullCheck(workInfo.get("prNm")));
                                Log.e("Quinlan", " change to date :: " + DateUtil.changeToDate(Define.nullCheck(workInfo.get("dueDe"))));
                                ((TextView) findViewById(R.id.tv_work_detail_install_dt)).setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(workInfo.get("dueDe"))), "/"));
                                ((TextView) findViewById(R.id.tv_work_detail_service_plan)).setText(Define.nullCheck(workInfo.get("prcPlcNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_addr)).setText(Define.nullCheck(workInfo.get("dtlAddr")));
                                ((TextView) findViewById(R.id.tv_work_detail_requested_term)).setText(Define.nullCheck(detailInfo.get("acptDesc")));
                                ((TextView) findViewById(R.id.tv_work_detail_sales_confirm_date)).setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("orderDt"))), "/"));
                                ((TextView) findViewById(R.id.tv_work_detail_pay_info)).setText(Define.nullCheck(detailInfo.get("payDdNm")) + "/" + Define.nullCheck(detailInfo.get("payTypeNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_regi_fee)).setText(Define.nullCheck(detailInfo.get("regiTypeNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_cont_period_obl)).setText(
                                        Define.nullCheck(detailInfo.get("contTermNm")) + "/" + Define.nullCheck(detailInfo.get("dutyTermNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_mc_service)).setText(Define.nullCheck(detailInfo.get("servTermNm")));
                                ((TextView) findViewById(R.id.tv_rmEngr)).setText(Define.nullCheck(detailInfo.get("rmEngr")));
                                ((TextView) findViewById(R.id.tv_work_detail_mandate)).setText(Define.nullCheck(getStateNm("SV091", detailInfo.get("istDlgtCd"))));
                                ((TextView) findViewById(R.id.tv_work_detail_ph)).setText(Define.nullCheck(detailInfo.get("ph")));
                                ((TextView) findViewById(R.id.tv_work_detail_voltage)).setText(Define.nullCheck(detailInfo.get("voltage")));
                                ((TextView) findViewById(R.id.tv_work_detail_manufacture)).setText(Define.nullCheck(detailInfo.get("mnfDe")));
                                ((TextView) findViewById(R.id.tv_work_detail_payment_status)).setText(Define.nullCheck(detailInfo.get("setlStsNm")));
                                // For saleSeCd "2000", the pay info and contract period fields are
                                // blanked after being filled, so these jobs show neither.
                                if ("2000".equals(Define.nullCheck(workInfo.get("saleSeCd")))) {
                                    ((TextView) findViewById(R.id.tv_work_detail_pay_info)).setText("");
                                    ((TextView) findViewById(R.id.tv_work_detail_cont_period_obl)).setText("");
                                }
                                // Buttons are set again from the server's status, which replaces
                                // the layout set before the reply from the status the caller
                                // passed.
                                setBottomBtns(detailInfo.get("opertSts"), Define.nullCheck(workInfo.get("opertSe")));
                                // A fetch started by a row tap skips rebinding, which keeps the
                                // user's table selection.
                                if (!selectYN) setTableData();
                            }
                        }

                        // Each list2 row gets barcodeImg set to the barcode drawable id when
                        // barcodeYn is "Y" and to "" otherwise. MANUAL gets the PDF icon id unless
                        // pdfFile is exactly "/". Example: pdfFile "/" gives no icon, while
                        // "/docs/a.pdf" gives one.
                        if (json.has("list2")) {
                            JSONArray array = json.optJSONArray("list2");
                            installList = Define.jsonArrayToArrayList(array);
                            for (int i = 0; i < installList.size(); i++) {
                                HashMap<String, String> map = installList.get(i);
                                String barcodeYn = map.get("barcodeYn");
                                if (barcodeYn.equals("Y")) {
                                    map.put("barcodeImg", String.valueOf(R.drawable.icon_list_barcode));
                                } else {
                                    map.put("barcodeImg", "");
                                }
                                if (!"/".equals(Define.nullCheck(map.get("pdfFile")))) {
                                    map.put("MANUAL", String.valueOf(R.drawable.btn_pdf));
                                }
                            }
                            uiTableViewInstall.setTableDatas(installList);
                        }

                        // istPaymentist is cleared and refilled with copies of the list3 rows, so
                        // the lprc changes below do not reach installItemList.
                        if (json.has("list3")) {
                            installItemList = new ArrayList<>();
                            JSONArray array = json.optJSONArray("list3");
                            installItemList = Define.jsonArrayToArrayList(array);
                            istPaymentist.clear();
                            if (installItemList != null) {
                                for (int i = 0; i < installItemList.size(); i++) {
                                    installItemList.get(i).put("partNm", installItemList.get(i).get("itemNm"));
                                    installItemList.get(i).put("partCd", installItemList.get(i).get("itemCd"));
                                    installItemList.get(i).put("itemQty", installItemList.get(i).get("qty"));
                                    HashMap<String, String> map = new HashMap<>(installItemList.get(i));
                                    istPaymentist.add(map);
                                }
                            }
                            // lprc is set by paidCd: "20" gives 0, "40" gives consumerPrc, "50"
                            // gives itemWhsalPrc, and any other code keeps the server's lprc.
                            // Example: consumerPrc "150.00" with paidCd "40" gives lprc "150.00".
                            for (HashMap<String, String> map : istPaymentist) {
                                String paidCd = map.get("paidCd");
                                if ("20".equals(paidCd)) {
                                    map.put("lprc", "0");
                                } else if ("40".equals(paidCd)) {
                                    map.put("lprc", map.get("consumerPrc"));
                                } else if ("50".equals(paidCd)) {
                                    map.put("lprc", map.get("itemWhsalPrc"));
                                }
                            }

                        }

                        if (json.has("list4")) {
                            giftInfoList = new ArrayList<>();
                            JSONArray array = json.optJSONArray("list4");
                            giftInfoList = Define.jsonArrayToArrayList(array);
                        }

                        // When the detail row has an attachment number, its images are downloaded
                        // (type "") into mImgBitmapMap for the result dialog.
                        if (list1.size() > 0) {
                            if (!"".equals(Define.nullCheck(list1.get(0).get("afileNo")))) {
                                getImageFiles(list1.get(0).get("afileNo"),"");
                            }
                        }
                        // The row's status and colour in showList are brought into line with the
                        // server's opertSts; setWorkTableChange also rebinds the table.
                        if (detailInfo != null) {
                            if (workInfo != null) {
                                setWorkTableChange(detailInfo.get("opertSts"), workInfo.get("acptSeq"));
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        }else {
            apiSV.selectIstRlstList(POST1, new ConnectPost(mContext) {
                @Override
                public void completeSync(String result, StringBuffer errMsg) {
                    JSONObject json = Define.validResultData(mContext, result, errMsg);
                    // Same handling as the delivery path above, with the extra fee lines added to
                    // the payment list.
                    if (json != null) {
                        installList = new ArrayList<>();
                        ArrayList<HashMap<String, String>> list1 = new ArrayList<>();
                        if (json.has("list1")) {
                            list1 = Define.jsonArrayToArrayList(json.optJSONArray("list1"));
                            if (list1.size() > 0) {
                                //// work_detail 정보
                                setCurrentPosition(seq);
                                workInfo = showList.get(currPosition);
                                detailInfo = list1.get(0);
                                Log.e("Quinlan","workInfo 1000:: "+workInfo);
                                Log.e("Quinlan","detailInfo:: "+detailInfo);
                                tv_com_use_install = findViewById(R.id.tv_com_use_install);
                                if ("Y".equals(Define.nullCheck(workInfo.get("cmlYn")))) {
                                    tv_com_use_install.setVisibility(View.VISIBLE);
                                } else {
                                    tv_com_use_install.setVisibility(View.GONE);
                                }
                                ((TextView) findViewById(R.id.tv_work_detail_contract_no)).setText(Define.nullCheck(workInfo.get("cntrNo")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_id)).setText(Define.nullCheck(workInfo.get("custNo")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_name)).setText(Define.nullCheck(workInfo.get("custNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_customer_type)).setText(Define.nullCheck(Define.nullCheck(workInfo.get("custSeNm"))));
                                ((TextView) findViewById(R.id.tv_work_detail_item)).setText(Define.nullCheck(workInfo.get("prNm")));
                                Log.e("Quinlan", " change to date :: " + DateUtil.changeToDate(Define.nullCheck(workInfo.get("dueDe"))));
                                ((TextView) findViewById(R.id.tv_work_detail_install_dt)).setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(workInfo.get("dueDe"))), "/"));
                                ((TextView) findViewById(R.id.tv_work_detail_service_plan)).setText(Define.nullCheck(workInfo.get("prcPlcNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_addr)).setText(Define.nullCheck(workInfo.get("dtlAddr")));
                                ((TextView) findViewById(R.id.tv_work_detail_requested_term)).setText(Define.nullCheck(detailInfo.get("acptDesc")));
                                ((TextView) findViewById(R.id.tv_work_detail_sales_confirm_date)).setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("orderDt"))), "/"));
                                ((TextView) findViewById(R.id.tv_work_detail_pay_info)).setText(Define.nullCheck(detailInfo.get("payDdNm")) + "/" + Define.nullCheck(detailInfo.get("payTypeNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_regi_fee)).setText(Define.nullCheck(detailInfo.get("regiTypeNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_cont_period_obl)).setText(
                                        Define.nullCheck(detailInfo.get("contTermNm")) + "/" + Define.nullCheck(detailInfo.get("dutyTermNm")));
                                ((TextView) findViewById(R.id.tv_work_detail_mc_service)).setText(Define.nullCheck(detailInfo.get("servTermNm")));
                                ((TextView) findViewById(R.id.tv_rmEngr)).setText(Define.nullCheck(detailInfo.get("rmEngr")));
                                ((TextView) findViewById(R.id.tv_work_detail_mandate)).setText(Define.nullCheck(getStateNm("SV091", detailInfo.get("istDlgtCd"))));
                                ((TextView) findViewById(R.id.tv_work_detail_ph)).setText(Define.nullCheck(detailInfo.get("ph")));
                                ((TextView) findViewById(R.id.tv_work_detail_voltage)).setText(Define.nullCheck(detailInfo.get("voltage")));
                                ((TextView) findViewById(R.id.tv_work_detail_manufacture)).setText(Define.nullCheck(detailInfo.get("mnfDe")));
                                ((TextView) findViewById(R.id.tv_work_detail_payment_status)).setText(Define.nullCheck(detailInfo.get("setlStsNm")));
                                if ("2000".equals(Define.nullCheck(workInfo.get("saleSeCd")))) {
                                    ((TextView) findViewById(R.id.tv_work_detail_pay_info)).setText("");
                                    ((TextView) findViewById(R.id.tv_work_detail_cont_period_obl)).setText("");
                                }
                                // Server status replaces the provisional button layout set before
                                // the reply.
                                setBottomBtns(detailInfo.get("opertSts"), Define.nullCheck(workInfo.get("opertSe")));
                                if (!selectYN) setTableData();
                            }
                        }

                        // Same list2 marking as the delivery path: barcode icon when barcodeYn is
                        // "Y", manual icon unless pdfFile is "/".
                        if (json.has("list2")) {
                            JSONArray array = json.optJSONArray("list2");
                            installList = Define.jsonArrayToArrayList(array);
                            for (int i = 0; i < installList.size(); i++) {
                                HashMap<String, String> map = installList.get(i);
                                String barcodeYn = map.get("barcodeYn");
                                if (barcodeYn.equals("Y")) {
                                    map.put("barcodeImg", String.valueOf(R.drawable.icon_list_barcode));
                                } else {
                                    map.put("barcodeImg", "");
                                }
                                if (!"/".equals(Define.nullCheck(map.get("pdfFile")))) {
                                    map.put("MANUAL", String.valueOf(R.drawable.btn_pdf));
                                }
                            }
                            uiTableViewInstall.setTableDatas(installList);
                        }

                        // list3 is copied into istPaymentist so the lprc rules and fee rows below
                        // do not change installItemList.
                        if (json.has("list3")) {
                            installItemList = new ArrayList<>();
                            JSONArray array = json.optJSONArray("list3");
                            installItemList = Define.jsonArrayToArrayList(array);
                            istPaymentist.clear();
                            if (installItemList != null) {
                                for (int i = 0; i < installItemList.size(); i++) {
                                    installItemList.get(i).put("partNm", installItemList.get(i).get("itemNm"));
                                    installItemList.get(i).put("partCd", installItemList.get(i).get("itemCd"));
                                    installItemList.get(i).put("itemQty", installItemList.get(i).get("qty"));
                                    HashMap<String, String> map = new HashMap<>(installItemList.get(i));
                                    istPaymentist.add(map);
                                }
                            }

                            // For each list1 row, dmYn "Y" adds a fixed 100.0 dismantle fee line
                            // and grfYn "Y" adds a fixed 60.0 gas refill line. Example: one row
                            // with both flags adds two lines. These lines carry no paidCd, so the
                            // pass below keeps their lprc. They are added only when the reply has
                            // list3.
                            if (list1!=null){
                                for (int i=0; i<list1.size();i++){
                                    if (list1.get(i).get("dmYn").equals("Y")){
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("qty","1");
                                        data.put("lprc","100.0");
                                        data.put("itemWhsalPrc","100.0");
                                        data.put("itemCd","Dismantle Fee");
                                        data.put("itemNm","Dismantle Fee");
                                        data.put("consumerPrc","100.0");
                                        data.put("itemQty","1");
                                        data.put("partNm","Dismantle Fee");
                                        istPaymentist.add(data);
                                    }if (list1.get(i).get("grfYn").equals("Y")){
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("qty","1");
                                        data.put("lprc","60.0");
                                        data.put("itemWhsalPrc","60.0");
                                        data.put("itemCd","Gas Re-Fill Fee");
                                        data.put("itemNm","Gas Re-Fill Fee");
                                        data.put("partNm","Gas Re-Fill Fee");
                                        data.put("consumerPrc","60.0");
                                        data.put("itemQty","1");
                                        istPaymentist.add(data);
                                    }
                                }
                            }

                            // Same paidCd rule as the delivery path: "20" gives 0, "40" gives
                            // consumerPrc, "50" gives itemWhsalPrc.
                            for (HashMap<String, String> map : istPaymentist) {
                                String paidCd = map.get("paidCd");
                                if ("20".equals(paidCd)) {
                                    map.put("lprc", "0");
                                } else if ("40".equals(paidCd)) {
                                    map.put("lprc", map.get("consumerPrc"));
                                } else if ("50".equals(paidCd)) {
                                    map.put("lprc", map.get("itemWhsalPrc"));
                                }
                            }

                        }

                        if (json.has("list4")) {
                            giftInfoList = new ArrayList<>();
                            JSONArray array = json.optJSONArray("list4");
                            giftInfoList = Define.jsonArrayToArrayList(array);
                        }

                        // Downloads the detail row's images when it has an attachment number.
                        if (list1.size() > 0) {
                            if (!"".equals(Define.nullCheck(list1.get(0).get("afileNo")))) {
                                getImageFiles(list1.get(0).get("afileNo"),"");
                            }
                        }
                        // Updates the row's status colour from the server and rebinds the table.
                        if (detailInfo != null) {
                            if (workInfo != null) {
                                setWorkTableChange(detailInfo.get("opertSts"), workInfo.get("acptSeq"));
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        }

        // These two calls run as soon as the request is sent, using the status the caller passed.
        // The reply later overwrites the buttons with the server's status.
        setBottomBtns(opertSts, Define.nullCheck(workInfo.get("opertSe")));
        setTableData();
        // The resume prompt appears only when a saved local result exists, the register button is
        // showing and the status is not "30". Confirm opens the result dialog; any other answer
        // deletes the saved rows for this acptSeq. The flag is cleared at once, so later fetches
        // in this dialog do not ask again.
        if (isLocalDataExisting.equals("Y")) {
            if (btnProcRegister.isShown()) {
                if (!"30".equals(opertSts)) {
                    final DialogMessage dialog = new DialogMessage(mContext);
                    String msg = Define.getTextFromCode(mContext, "AL0025");
                    String title = Define.getTextFromCode(mContext, "CM0116");
                    dialog.setOtherButtonTexts("No");
                    dialog.simpleAlert(mContext.getString(R.string.al_title), title, msg, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                                showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                            } else {
                                WorkResultDB db = WorkResultDB.getInstance(mContext);
                                db.workResultDao().deleteAll(workInfo.get("acptSeq"));
                            }
                        }
                    });
                    isLocalDataExisting = "N";
                }
            }
        }
    }

    /**
     * Geocodes the address and opens the map screen with a one-entry MAP_LIST holding the pin's
     * coordinates, name and address. Both arguments must be non-null for anything to happen.
     */
    public void showMap(String addr, String custNm) {
        ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
        if (addr != null && custNm != null) {
            HashMap<String, String> map = getLocationFromAddress(addr, custNm);
            mapList.add(map);
            Intent intent = new Intent(mContext, ActivityMapBase.class);
            intent.putExtra("MAP_LIST", mapList);
            mContext.startActivity(intent);
        }
    }

    /**
     * Asks the platform Geocoder for up to five matches and uses the first. It returns null when
     * there is no match and an empty map when the lookup throws IOException; otherwise the map
     * holds lat, lng, name and addr as strings.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String name) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> map = new HashMap<>();
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.size() == 0) {
                return null;
            }
            Address location = address.get(0);
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            map.put("lat", String.valueOf(location.getLatitude()));
            map.put("lng", String.valueOf(location.getLongitude()));
            map.put("name", name);
            map.put("addr", strAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Shows or hides six customer rows by setting the visibility of each label's parent
     * LinearLayout. When showing, it fills them from upper-case keys of the given map (the order
     * number label is filled but not toggled) and scrolls the page down.
     */
    private void showCustInfo(boolean isVisible, HashMap<String, String> map) {
        if (isVisible) {
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_cust_nm)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_item)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_barcode)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_install_dt)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_war_dt)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_addr)).getParent()).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_work_input_order_no)).setText(Define.nullCheck(map.get("ORDER_NO")));
            ((TextView) findViewById(R.id.tv_work_input_cust_nm)).setText(Define.nullCheck(map.get("CUST_NM")));
            ((TextView) findViewById(R.id.tv_work_input_item)).setText(Define.nullCheck(map.get("GD_ITEMNM")));
            ((TextView) findViewById(R.id.tv_work_input_barcode)).setText(Define.nullCheck(map.get("GD_BARCODE")));
            ((TextView) findViewById(R.id.tv_work_input_install_dt)).setText(DateUtil.getDateFormatWithDayWeek(Define.nullCheck(map.get("INST_DT")), "-"));
            ((TextView) findViewById(R.id.tv_work_input_war_dt)).setText(Define.nullCheck(map.get("DUTY_TERMNM")));
            ((TextView) findViewById(R.id.tv_work_input_addr)).setText(Define.nullCheck(map.get("ADDR")));

            final ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
            // The scroll is posted 100 ms later so the newly shown rows are laid out first. The
            // target of twice getMaxScrollAmount lies past the end, which ScrollView clamps to the
            // bottom.
            sv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv.smoothScrollTo(0, sv.getMaxScrollAmount() * 2);
                }
            }, 100);
        } else {
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_cust_nm)).getParent()).setVisibility(View.GONE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_item)).getParent()).setVisibility(View.GONE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_barcode)).getParent()).setVisibility(View.GONE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_install_dt)).getParent()).setVisibility(View.GONE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_war_dt)).getParent()).setVisibility(View.GONE);
            ((LinearLayout) ((TextView) findViewById(R.id.tv_work_input_addr)).getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * openType becomes "Y" when the register button shows the SV0023 label, which setBottomBtns
     * sets for statuses "30" and "60", and stays "" for the SV0020 label of status "20". The
     * result dialog gets the shared detail, lists and bitmaps as they are at this moment.
     */
    private void showResultRegisterDialog(String acptSeq, String opertSe) {
        String openType = "";

        if (((TextView) findViewById(R.id.btnProcRegister)).getText().toString().equals(Define.getTextFromCode(mContext, "SV0023"))) {
            openType = "Y";
        }

        DialogWorkResult resultDialog = new DialogWorkResult(mFragment, workInfo, detailInfo, giftInfoList, installList, installItemList, mImgBitmapMap, openType, opertSe);
        resultDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                if (type.equals(ResultType.Success)) {
                    // 상태 값 종료로 변경
                    restWorkDetail10(acptSeq, "30", false, true);
                }
            }
        });
        resultDialog.show();
    }


    // 작업 상태 코드 별로 이름 받아오기
    public String getStatNm(String opertSts) {
        String result = "";
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);
        for (int i = 0; i < list.size(); i++) {
            if (opertSts.equals(list.get(i).get("cmCd"))) {
                result = list.get(i).get("cmCdNm");
            }
        }
        return result;
    }

    /**
     * General form of getStatNm for any code group, again with the last match winning and "" when
     * nothing matches.
     */
    public String getStateNm(String cmGrp, String code) {
        String result = "";
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", cmGrp);
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);
        for (int i = 0; i < list.size(); i++) {
            // A null code is treated as empty.
            if (Define.nullCheck(code).equals(list.get(i).get("cmCd"))) {
                result = list.get(i).get("cmCdNm");
            }
        }
        return result;
    }

    /**
     * Sets a status and its colour on rows of showList, then rebinds the table. With an empty
     * acptSeq, every row in status "10" is changed; otherwise only rows with that acptSeq.
     * Colours: 10 red, 20 orange, 30 purple, 40 gray, 50 green, 60 red, anything else gray.
     * Example: ("20", "A") turns row A orange and sets its name from code group SV013.
     */
    private void setWorkTableChange(String opertSts, String acptSeq) {
        for (int i = 0; i < showList.size(); i++) {
            if (acptSeq.isEmpty()) {
                if ("10".equals(showList.get(i).get("opertSts"))) {
                    showList.get(i).put("opertSts", opertSts);

                    if ("10".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("20".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("30".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("40".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("60".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else {
                        // In the bulk branch an unknown status gets gray but keeps its previous
                        // status name, whereas the single-row branch below also looks the name up.
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                    }
                }
            } else {
                if (showList.get(i).get("acptSeq").equals(acptSeq)) {
                    showList.get(i).put("opertSts", opertSts);

                    if ("10".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("20".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("30".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("40".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("60".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }
                }
            }
        }
        setTableData();
    }

    /**
     * Rebinds the job table from showList and marks the row at currPosition as checked by passing
     * a one-item list with a clone of the first row whose acptSeq matches. showList must not be
     * empty.
     */
    private void setTableData() {
        uiTableView.setTableDatas(showList);
        String acptSeq = showList.get(currPosition).get("acptSeq");
        ArrayList<HashMap<String, String>> mlist = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (acptSeq.equals(showList.get(i).get("acptSeq"))) {
                mlist.add((HashMap<String, String>) showList.get(i).clone());
                break;
            }
        }
        uiTableView.setCheckTableData(mlist);
    }

    /**
     * Shows the action buttons allowed by the status. Type "99" keeps only cancel and arrive for
     * status "10" and hides everything, including the confirm area, otherwise. Other types use: 10
     * cancel and arrive; 20 cancel and register (SV0020); 30 register (SV0023); 40 none; 60
     * payment and register (SV0023). Any other status leaves the earlier visibility unchanged.
     */
    private void setBottomBtns(String opertSts, String opertSe) {
        if (opertSe.equals("99")) {
            if (opertSts.equals("10")) {
                // 출발 고객확인 완료 등록
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
                findViewById(R.id.lay_work_customer_confirm).setVisibility(View.GONE);
            }
        } else {
            if (opertSts.equals("10")) {
                // 출발 고객확인 완료 등록
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if (opertSts.equals("20")) {
                // accepted
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));
            } else if (opertSts.equals("30")) {
                // completed /sign
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));
            } else if (opertSts.equals("40")) {
                // cancel
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.paymentBtn).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if (opertSts.equals("60")) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.paymentBtn).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));
            }
        }

        // opertUpdPsbYn "N" on the row hides every action button whatever the status, so this
        // check has to stay after the per-status rules.
        if ("N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
            findViewById(R.id.paymentBtn).setVisibility(View.GONE);
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }

        // The same lock read from the detail row also hides the btnPayment view, but it leaves
        // btnCustConfirm as the status rules set it.
        if (detailInfo != null && "N".equals(Define.nullCheck(detailInfo.get("opertUpdPsbYn")))) {
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
            findViewById(R.id.paymentBtn).setVisibility(View.GONE);
            findViewById(R.id.btnPayment).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the AL0039 notice with an extra button. Whichever button closes it, the flow goes on
     * to the arrival confirmation.
     */
    public void showAuthStatus() {
        String msg = Define.getTextFromCode(mContext, "AL0039");
        DialogMessage authDialog = new DialogMessage(mContext);
        authDialog.setOtherButtonTexts(Define.getTextFromCode(mContext, "CM0113"));
        authDialog.simpleAlert(msg, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                showaAlertArriveConfirm("");
            }
        });
        authDialog.show();
    }

    /**
     * Shows the customer, product and acptSeq for a delegation check. Confirm goes to arrival, the
     * extra button to the e-mail/SMS mandate dialog, and cancel does nothing more.
     */
    private void mandateCheckConfirm() {
        String name = Define.nullCheck(workInfo.get("custNm"));
        String item = Define.nullCheck(workInfo.get("prNm"));
        // Example: prNm "Air Filter" and acptSeq "123" show "Air Filter / 123".
        String acprSeq = " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String des = Define.getTextFromCode(mContext, "SV1041");
        DialogMessage alertDialog = new DialogMessage(mContext);
        alertDialog.setOtherButtonTexts(Define.getTextFromCode(mContext, "SV1042"));
        alertDialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "SV1043"), name, item + acprSeq, des, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(final DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    showaAlertArriveConfirm("");
                } else if (eventType.equals(DialogMessage.AlertEventType.EventOther)) {
                    mandateDetailConfirm();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the mandate text with e-mail (confirm), SMS (other) and cancel. Auto-dismiss is off so
     * the dialog stays open while either message is sent. Cancel closes it and fetches the detail
     * again, so any delegation change made meanwhile is shown.
     */
    private void mandateDetailConfirm() {
        String name = Define.getTextFromCode(mContext, "SV1044");
        String des = Define.getTextFromCode(mContext, "SV1045");
        eMandateDialog = new DialogMessage(mContext);
        eMandateDialog.setAutoDismiss(false);
        eMandateDialog.setOtherButtonTexts(Define.getTextFromCode(mContext, "SV1046"));
        eMandateDialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "SV1052"), name, "I have entered into a rental or Outright purchase agreement with Northwind Trading Company.\nI agree that the delegates I designate have authority over all procedures of the product's receipt and installation and that all contractual responsibility rests with me as the contractor.", des, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(final DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    sendEmailFromWeb();
                } else if (eventType.equals(DialogMessage.AlertEventType.EventOther)) {
                    sendSmsFromWeb();
                } else if (eventType.equals(DialogMessage.AlertEventType.EventCancel)) {
                    eMandateDialog.dismiss();
                    restWorkDetail10(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
                }
            }
        });
        eMandateDialog.show();
    }

    /**
     * Sends the mandate request to the detail row's e-mail address with the customer name and
     * contract and receipt numbers. On success it disables the e-mail button so the dialog cannot
     * send it again, and shows SV1053.
     */
    private void sendEmailFromWeb() {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", detailInfo.get("email"));
        map.put("custNm", workInfo.get("custNm"));
        map.put("cntrNo", workInfo.get("cntrNo"));
        map.put("acptNo", workInfo.get("acptNo"));

        ConnectValue POST = new ConnectValue(mContext);
        POST.addConnectMapAll("cond", map);

        ApiCommon common = new ApiCommon(mContext);
        common.sendEmail(POST, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject json = Define.validResultData(mContext, result, errMsg);
                if (json != null) {
                    eMandateDialog.setConfirmButtonEnable(false);
                    Toast.makeText(mContext, Define.getTextFromCode(mContext, "SV1053"), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Sends an SMS to the row's mobile number using a free-text template. The body holds a link
     * made from the server base URL with acptNo as the request key, plus a note that installation
     * completes only after the delegation is agreed. On success it disables the SMS button.
     */
    private void sendSmsFromWeb() {
        StringBuffer smsContent = new StringBuffer();
        smsContent.append("\n" + Define.getServerUrl() + "/app/nonface/auth/view.do?reqSe=10&reqKey=" + workInfo.get("acptNo"))
                .append("\nNorthwind Home Notes / The installation is completed only when you select the URL of the received message and agree to the delegation.");

        HashMap<String, String> map = new HashMap<>();
        map.put("tmplCd", "MOB_FREE_TEMP");
        map.put("rcverNo", workInfo.get("mobNo"));
        map.put("ordNo", "");
        map.put("cntrNo", "");
        map.put("acptNo", workInfo.get("acptNo"));
        map.put("col1", smsContent.toString());

        ConnectValue POST = new ConnectValue(mContext);
        POST.addConnectMapAll("cond", map);

        ApiCommon common = new ApiCommon(mContext);
        common.sendSms(POST, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject json = Define.validResultData(mContext, result, errMsg);
                if (json != null) {
                    eMandateDialog.setOtherButtonEnable(false);
                    Toast.makeText(mContext, Define.getTextFromCode(mContext, "SV1048"), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Asks the user to confirm arrival. The name shown is the acceptor when istDlgtCd is "10" and
     * the customer otherwise. Confirm registers arrival with the current time as HHmmss, e.g.
     * 14:05:09 becomes "140509", and an empty memo.
     */
    private void showaAlertArriveConfirm(String time) {
        String name = "";
        if (detailInfo != null && "10".equals(detailInfo.get("istDlgtCd"))) {
            name = Define.nullCheck(detailInfo.get("acceptorNm"));
        } else {
            name = Define.nullCheck(workInfo.get("custNm"));
        }

        String item = Define.nullCheck(workInfo.get("prNm"));
        String acprSeq = " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String des = Define.getTextFromCode(mContext, "SV0019");
        DialogMessage alertDialog = new DialogMessage(mContext);
        alertDialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "CM0032"), name, item + acprSeq, des, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(final DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String nowTime = DateUtil.getNowStr("HHmmss");
                    restArriveRegister(nowTime, "");
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Registers arrival for every job in status "10" that has the current row's contract number,
     * so sibling jobs of one contract arrive together. Example: two such rows under contract C1
     * and one under C2, with C1 on screen, send two entries. Each entry uses acptSeq as acptNo and
     * the USER_ID preference as the employee number.
     */
    private void restArriveRegister(String appTime, String memo) {
        ArrayList<HashMap<String, String>> mlist = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("opertSts").equals("10")) {
                if (workInfo.get("cntrNo").equals(showList.get(i).get("cntrNo"))) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("acptNo", showList.get(i).get("acptSeq"));
                    map.put("opertSe", showList.get(i).get("opertSe"));
                    map.put("arvlTime", appTime);
                    map.put("cnfirmBrcd", memo);
                    map.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
                    mlist.add(map);
                }
            }
        }

        ConnectValue POST = new ConnectValue(mContext);
        POST.addConnectMapAll("list", mlist);

        ApiSV svApi = new ApiSV(mContext);
        svApi.saveArvlRegList(POST, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject json = Define.validResultData(mContext, result, errMsg);
                if (json != null) {
                    String msg = Define.getTextFromCode(mContext, "MA1006");
                    new DialogMessage(mContext).simpleAlertEvent(msg, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            // After the alert, the buttons switch to the status "20" layout and
                            // the work list is refreshed. Types other than "99" also recolour only
                            // the current row, re-check it and click register to open the result
                            // dialog. That click goes through onClick's 1500 ms debounce, measured
                            // from the last accepted click.
                            setBottomBtns("20", opertSe);
                            Define.workListRefresh(mContext, true);
                            if (!opertSe.equals("99")) {
                                setWorkTableChange("20", workInfo.get("acptSeq"));
                                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                                list.add(showList.get(currPosition));
                                uiTableView.setCheckTableData(list);
                                findViewById(R.id.btnProcRegister).performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Must be set before the user can close the dialog, because onBackPressed and the work-change
     * result call the listener without a null check.
     */
    public void setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
    }

    /**
     * Offers a status change only for the current row in status "10", "20" or "60"; any other
     * status shows AL0181. On success this dialog closes (which already reports Success) and the
     * listener is then told Success a second time.
     */
    private void showWorkChgPopup() {
        ArrayList<HashMap<String, String>> showList = new ArrayList<>();
        HashMap<String, String> map = this.showList.get(currPosition);
        showList.add(map);
        boolean isPsb = map.get("opertSts").equals("10") || map.get("opertSts").equals("20") || map.get("opertSts").equals("60");
        if (isPsb) {
            DialogWorkChange changeDialog = new DialogWorkChange(mContext, showList);
            changeDialog.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> resultList) {
                    if (type == ResultType.Success) {
                        onBackPressed();
                        onResultListener.resultCallListener(ResultType.Success, null);
                    }
                }
            });
            changeDialog.setEnableTab(2);
            changeDialog.show();
        } else {
            String msg = Define.getTextFromCode(mContext, "AL0181");
            DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlert(msg);
        }

    }

    /**
     * Opens the sign pad with the customer name, detail row and any existing signature files, then
     * registers a callback under the key "WorkDetailDialog". When the pad returns a bitmap, it is
     * written as a quality-100 JPEG into the app cache, uploaded, and the pad is dismissed.
     */
    private void showSignPad() {
        DialogSign signDialog =  new DialogSign(mContext,workInfo.get("custNm"),detailInfo,signImgList);
        signDialog.show();

        final DialogSign finalSignDialog = signDialog;
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String custId, String name, Bitmap bitmap) {
                String signImgName = getCacheFileName();

                File localFile = new File(mContext.getCacheDir(), signImgName);

                // try-with-resources closes the stream before the upload starts, so the file is
                // complete on disk when FileUpload reads it.
                try (FileOutputStream outputStream = new FileOutputStream(localFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                uploadFile(localFile.getAbsolutePath(), name);
                finalSignDialog.dismiss();
            }
        });
    }

    /**
     * Cache file name made from the current millisecond count plus ".jpeg", so successive
     * signatures get different names.
     */
    private String getCacheFileName() {
        String signImgName = Long.toString(System.currentTimeMillis()) + ".jpeg";
        return signImgName;
    }

    /**
     * Uploads the signature file with the session key, user id, locale, a theme code "SV" and this
     * screen's name as the menu path. On a valid reply, the first FILE_LIST entry becomes
     * mSignData and the signature is saved to the jobs.
     */
    public void uploadFile(String filePath, String name) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SV");
        param.put("regMenuPath", "DialogWorkDetail");

        Define.addLoading(getContext(), null);

        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String resultData) {
                Define.removeLoading();
                JSONObject json = Define.validResultData(getContext(), "", resultData);
                if (json != null) {
                    JSONArray array = json.optJSONArray("FILE_LIST");
                    mSignData = Define.jsonArrayToArrayList(array).get(0);

                    saveCustSign(name);
                }
            }
        };
        fileUpload.setInfo(param);
        fileUpload.execute(filePath);
    }

    /**
     * Links one uploaded signature to every row in status "30", sending each row's acptNo as
     * acptSeq together with the type, the current row's customer name and the file number.
     * Example: statuses 30, 30 and 20 send two entries sharing one file. On success, detailInfo
     * records the file number and the server message is shown; closing it refreshes the work list
     * and this dialog.
     */
    public void saveCustSign(String name) {
        // Any indicator still shown by the upload is removed first, so only one loading overlay is
        // up while the signature is saved.
        if (Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> arrayList=new ArrayList<>();

        for(int i=0;i<showList.size();i++){
            if ("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))) {
                HashMap<String, String> map=new HashMap<>();

                map.put("acptSeq",Define.nullCheck(showList.get(i).get("acptNo")));
                map.put("jobType",Define.nullCheck(opertSe));
                map.put("signNm",Define.nullCheck(workInfo.get("custNm")));
                map.put("afileNoSign",Define.nullCheck(mSignData.get("afileNo")));
                arrayList.add(map);
            }
        }

        ConnectValue POST1 = new ConnectValue(mContext);
        POST1.addConnectMapAll("list", arrayList);

        ApiSV apiSV = new ApiSV(mContext);
        apiSV.saveCustSign(POST1, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {

                JSONObject json = Define.validResultData(mContext, result, errMsg);
                if (json != null) {
                    // Recording afileNoSign locally makes onBackPressed and the confirm button
                    // treat the job as signed without another fetch.
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));

                    new DialogMessage(mContext).simpleAlertEvent(json.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            Define.workListRefresh(mContext, true);
                            onBackPressed();
                        }
                    });
                    Define.removeLoading();
                }

                Define.removeLoading();
            }
        });


    }

    /**
     * Fetches the current row again as status "30", but only for job type "10".
     */
    private void signAfterDetailRefresh() {
        String acptSeq = workInfo.get("acptSeq");
        if (opertSe.equals("10")) {
            restWorkDetail10(acptSeq, "30", false, false);
        }
    }

    @Override
    public void onTableImageClickEven(UITableView tableView, int position, ImageView selectImage, HashMap<String, String> selectData) {
        Log.e("Quinlan", "table Image click");
        Log.e("Quinlan", "selectImage :: " + String.valueOf(selectImage.getTag()) + " selectData :: " + selectData.toString());
        if (selectImage.getTag() != null) {
            if (!"/".equals(Define.nullCheck(selectData.get("pdfFile")))) {
                downloadPdf(selectData);
            }
        }

    }

    /**
     * Opens the manual in an in-app web view at the API base URL plus "/files" plus the row's
     * pdfFile path, offered under the name download.pdf. The close listener does nothing.
     */
    public void downloadPdf(HashMap<String, String> selectData) {
        Log.e("Quinlan", "url :: " + Define.getServerUrl() + "/files" + selectData.get("pdfFile"));
        ApiInfo apiInfo = new ApiInfo(mContext);
        final DialogWebView webView = new DialogWebView(mContext, apiInfo.getUrl("") + "/files" + selectData.get("pdfFile"), "download.pdf");
        webView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType eventType) {

            }
        });
    }

    /**
     * Needs both the row and the detail loaded. The seller name, seller mobile, sales organisation
     * and second mobile are written into the given map, which here is workInfo itself, so these
     * keys stay on the row after the contact dialog opens.
     */
    public void showPhoneCall(HashMap<String, String> workInfo) {
        if (workInfo != null&&detailInfo!=null) {
            HashMap<String, String> map = workInfo;
            map.put("sellerNm", Define.nullCheck(detailInfo.get("sellerNm")));
            map.put("sellerMobNo", Define.nullCheck(detailInfo.get("sellerMobNo")));
            map.put("saleOrgNm", Define.nullCheck(detailInfo.get("saleOrgNm")));
            map.put("mobNo2", Define.nullCheck(detailInfo.get("mobNo2")));
            new DialogContact(mContext).simpleAlert(Define.getTextFromCode(mContext, "OD0027"), map);
        }
    }

    /**
     * Opens the SMS dialog for the current row.
     */
    public void showSmsSendPopup(ArrayList<HashMap<String, String>> list) {
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "CM014");
        ArrayList<HashMap<String, String>> mSmsContentsList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        DialogSendSms smsPopup = new DialogSendSms(mContext, workInfo, null);
        smsPopup.show();
    }

    /**
     * Starts the map screen with no MAP_LIST extra.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }

    /**
     * Fetches the file list of an attachment number. Type "" downloads the images as bitmaps for
     * the result dialog; any other type stores the list as signImgList and opens the sign pad.
     * Loading is removed on every path, including when an exception is thrown in the callback.
     */
    private void getImageFiles(String afileNo,String type) {
        // An earlier indicator is removed first so this request does not stack a second overlay.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> map = new HashMap<>();
        map.put("afileNo", afileNo);

        ConnectValue POST = new ConnectValue(mContext);
        POST.addConnectMapAll("cond", map);

        ApiCommon apiCommon = new ApiCommon(mContext);
        apiCommon.selectFiles(POST, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                try {
                    JSONObject json = Define.validResultData(mContext, result, errMsg);
                    if (json != null) {
                        if (json.has("LIST")) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            list = Define.jsonArrayToArrayList(json.optJSONArray("LIST"));
                            if ("".equals(type)) {
                                setImages(list);
                            }else {
                                signImgList = list;
                                showSignPad();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Starts the asynchronous bitmap download; the result arrives in OnDownloadComplete.
     */
    private void setImages(ArrayList<HashMap<String, String>> list) {
        FileImageBitmapAsync fileImageBitmapAsync = new FileImageBitmapAsync(mContext, list);
        fileImageBitmapAsync.setOnDownloadCompleteListener(this);
        fileImageBitmapAsync.execute();
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgBitmapMap) {
        if (imgBitmapMap != null) {
            mImgBitmapMap = imgBitmapMap;
        }
    }

    private void openCustomerEdit() {
    }

    private void showVirtualAccountDialog() {
    }

    /**
     * Opens the web payment page with the customer number, the receipt number from the pre-payment
     * reply and receipt type 70 as query parameters. A SUCCESS event from the page opens the sign
     * pad, so signing follows payment.
     */
    public void gotoFpxPay(String acptNo) {
        String url = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";

        StringBuffer buffer = new StringBuffer().append("custNo").append("=").append(workInfo.get("custNo")).append("&")
                .append("acptNo").append("=").append(acptNo).append("&")
                .append("rcivTyCd").append("=").append("70");

        DialogWebView webView = new DialogWebView(getContext(), url + buffer.toString(), "NO_TITLE");
        webView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType alertNo) {
                if (DialogWebView.AlertEventType.SUCCESS.equals(alertNo)) {
                    showSignPad();
                }

            }
        });
    }

    /**
     * Starts a card payment for the receipt number from the pre-payment reply. installment is "Y"
     * for method "9" or "09" or any eppChannel, which is also sent. The server's reply becomes the
     * query of a web payment page; the data the page returns is parsed as JSON and passed to
     * sendSaveResponse, and the web view is closed either way.
     */
    private void sendSaveRequest(String acptNo, String rcivMthCd, String eppChannel) {
        HashMap<String, String> condMap = new HashMap<>();
        condMap.put("dspSeCd", "70");
        condMap.put("acptSeq", acptNo);
        if ("9".equals(rcivMthCd) || "09".equals(rcivMthCd)) {
            condMap.put("installment", "Y");
        }
        if (!TextUtils.isEmpty(eppChannel)) {
            condMap.put("installment", "Y");
            condMap.put("eppChannel", eppChannel);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", condMap);

        ApiFI apiFI = new ApiFI(mContext);
        apiFI.saveRequest(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject jsonObject = Define.validResultData(mContext, result, errMsg);
                if (jsonObject != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(Define.getServerUrl() + "/jsp/rms/setlCall.jsp?");

                    // Every top-level key of the reply becomes a query parameter, with spaces
                    // stripped from its value and "&" between pairs but not after the last.
                    // Example: amount "1 200.00" becomes "amount=1200.00".
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.optString(key);
                        buffer.append(key).append("=").append(value.replace(" ", ""));
                        if (keys.hasNext()) {
                            buffer.append("&");
                        }
                    }

                    final DialogWebView webView = new DialogWebView(getContext(), buffer.toString(), "NO_TITLE");
                    webView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                        @Override
                        public void onReturnData(String resultData) {
                            if (resultData != null) {
                                try {
                                    JSONObject resultObject = new JSONObject(resultData);
                                    sendSaveResponse(resultObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            webView.dismiss();
                        }
                    });
                    webView.show();
                }
            }
        });

    }

    /**
     * Passes the gateway fields returned by the payment page to the server, with missing fields
     * sent as "" since optString gives an empty string. A valid reply opens the sign pad, which
     * makes the card path end in signing like the web payment path.
     */
    private void sendSaveResponse(JSONObject jsonObject) {
        HashMap<String, String> condMap = new HashMap<>();
        condMap.put("dspSeCd", "70");
        condMap.put("orderid", Define.nullCheck(jsonObject.optString("orderid")));
        condMap.put("domain", Define.nullCheck(jsonObject.optString("domain")));
        condMap.put("seq", Define.nullCheck(jsonObject.optString("seq")));
        condMap.put("nbcb", Define.nullCheck(jsonObject.optString("nbcb")));
        condMap.put("amount", Define.nullCheck(jsonObject.optString("amount")));
        condMap.put("tranID", Define.nullCheck(jsonObject.optString("tranID")));
        condMap.put("status", Define.nullCheck(jsonObject.optString("status")));
        condMap.put("appcode", Define.nullCheck(jsonObject.optString("appcode")));
        condMap.put("error_code", Define.nullCheck(jsonObject.optString("error_code")));
        condMap.put("error_desc", Define.nullCheck(jsonObject.optString("error_desc")));
        condMap.put("currency", Define.nullCheck(jsonObject.optString("currency")));
        condMap.put("channel", Define.nullCheck(jsonObject.optString("channel")));
        condMap.put("paydate", Define.nullCheck(jsonObject.optString("paydate")));

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", condMap);

        ApiFI apiFI = new ApiFI(mContext);
        apiFI.saveResponse(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject jsonObject = Define.validResultData(mContext, result, errMsg);
                if (jsonObject != null) {
                    showSignPad();
                }
            }
        });


    }
}
