/*
 * Shows the detail screen for one recall work item, picked from a list the caller passes in, and
 * drives the steps taken on it. The constructor copies the list, checks the local result database
 * for a saved result, and builds the layout. After a short delay it builds the row table and asks
 * the server for detail through restWorkDetail20; that response fills detailInfo, the text views,
 * the code lists and the bottom buttons. Most actions (arrival, result entry, payment, report
 * viewing, signing) read workInfo, the current row, and detailInfo, the last detail response, so
 * they only work once that response has arrived. Results from child dialogs or network callbacks
 * usually lead back into restWorkDetail20 or close the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.re;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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

import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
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
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetailEdit;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectPayment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.as.ResultDelegateAs;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import static malaysia.skn.sk.sknproject.lib.Util.DateUtil.changeToDate;
import static malaysia.skn.sk.sknproject.lib.Util.DateUtil.getNewDateFormat;
import static malaysia.skn.sk.sknproject.lib.Util.Define.getTextFromCode;
import static malaysia.skn.sk.sknproject.lib.Util.Define.nullCheck;
import static malaysia.skn.sk.sknproject.lib.Util.Define.nullCheckForQuantity;

/**
 * The dialog is its own listener for view clicks, table row selection, table image taps and
 * finished bitmap downloads. This lets every callback reach the shared fields workInfo,
 * detailInfo, showList and currPosition directly.
 */
public class DialogWorkReCallDetail extends Dialog implements View.OnClickListener, UITableView.OnTableRowSelectListener, UITableView.OnTableImageClickEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {

    /**
     * Holds the most recently constructed instance. The constructor assigns it on every creation,
     * and nothing in this class clears it.
     */
    public static DialogWorkReCallDetail sDialog = null;

    /**
     * A shallow copy of the caller's list: the list object is new, but its row maps are the same
     * objects the caller holds.
     */
    ArrayList<HashMap<String, String>> workList;
    /**
     * The row currently shown. It starts as the caller's row at the given position, and row taps
     * and detail responses later replace it with a showList entry.
     */
    HashMap<String, String> workInfo;
    ArrayList<HashMap<String, String>> mCustomerImageList;
    /**
     * The first FILE_LIST entry returned by the signature upload; saveCustSign reads its afileNo.
     */
    HashMap<String, String> mSignData;
    /**
     * Formats amounts with thousands grouping and exactly two decimals, e.g. 1234.5 becomes
     * "1,234.50" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    // 중복클릭 방지 시간 설정
    private static final long MIN_CLICK_INTERVAL = 500;
    // 중복클릭 방지
    long mLastClickTime = 0;

    TextView tv_com_use_repossessions;

    TextView tv_acptTyCdNm;
    TextView tv_acptTyDtlNm;
    TextView tv_repo_request_type;
    TextView tv_reqerNm;
    TextView tv_acptDe;
    TextView dueDateTextView;
    TextView tv_receptionist;
    TextView tv_overdue_fee;
    TextView penaltyTv;
    TextView tv_last_as_hist;
    TextView tv_note;
    TextView tv_rmEngr;
    TextView tv_contract_num;
    TextView tv_customer_id;
    TextView tv_custom_name;
    TextView tv_custom_type;
    TextView tv_install_product;
    TextView tv_install_date;
    TextView tv_service_plan;
    TextView tv_address;
    TextView tv_location_info;
    TextView tv_contract_start;
    TextView tv_contract_end;
    TextView tv_service_period;
    TextView tv_work_detail_requested_term;
    TextView agreeStsNm;
    LinearLayout paymentInfoLl;
    TextView nameTv;
    TextView contractNoTv;
    TextView vaNumTv;
    TextView typeTv;
    TextView amountTv;
    TextView amount2Tv;
    TextView amount3Tv;
    TextView recurringTv;
    TextView tv_termination_fee;
    TextView tv_aging_month;
    TextView tv_monthly_rental;
    ImageButton ib_history;
    ImageButton ib_pdf;

    ImageButton btnTel;
    ImageButton btnSMS;
    ImageButton btnMap;
    ImageButton btnImage;
    ImageButton btnEdit;
    ImageButton btnTransfer;
    ImageButton btnSoa;
    ImageButton paymentBtn;

    Button btnProcRegister;

    UITableView uiTableView;
    /**
     * The work type of the row the dialog was opened with. It stays fixed for the dialog's life
     * and decides which layout initView loads.
     */
    String opertSe = "";
    /**
     * Null until the first detail response with a non-empty "cond" object. Click handlers that
     * need customer or contract data test it before acting.
     */
    HashMap<String, String> detailInfo;
    /**
     * Rows shown in the table, built by makeShowList from clones of workList entries. Status and
     * colour updates change these clones only, not the caller's maps.
     */
    ArrayList<HashMap<String, String>> showList = new ArrayList<HashMap<String, String>>();
    /**
     * Index into workList of the row the dialog was opened with.
     */
    private int listPosition = 0;
    /**
     * Index into showList of the selected row. setTableData, showWorkChgPopup and
     * restArriveRegister read it, so it must stay within showList's bounds.
     */
    private int currPosition = 0;
    FragmentBase mFragment;
    Context mContext;
    OnResultListener onResultListener;
    /**
     * The code lists asBomList through useList are replaced from each detail response and handed
     * to the result dialog. asBomList also drives the payment totals in gotoCashPay and
     * gotoIpay88.
     */
    ArrayList<HashMap<String, String>> asBomList = new ArrayList<>();
    ArrayList<HashMap<String, String>> asTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> asTypDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> techTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> techTypDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> giftInfoList;
    ArrayList<HashMap<String, String>> useList;
    ArrayList<HashMap<String, String>> signImgList;
    /**
     * Set to true when the result dialog reports success.
     */
    boolean fromResult = false;
    /**
     * "Y" when the local result database already held a row for this acceptance number at
     * construction. The first detail response then offers to resume that saved result and sets
     * this back to "N", so the offer appears at most once.
     */
    private String isLocalDataExisting = "N";
    /**
     * Bitmaps keyed by integer, replaced by each non-null download result. The same map object is
     * passed to the result dialog and the image viewer.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<Integer, Bitmap>();
    /**
     * Used by sendAgreReq to disable its confirm button once a send with category "10" succeeds.
     */
    DialogMessage eMandateDialog;

    public DialogWorkReCallDetail(FragmentBase fragment, ArrayList<HashMap<String, String>> workList, int position, ArrayList<HashMap<String, String>> customerImageList) {
        super(fragment.getContext(), R.style.AppTheme);
        mFragment = fragment;
        mContext = fragment.getContext();
        // The cast is needed because ArrayList.clone returns Object; the copy keeps later list
        // changes by the caller out of makeShowList.
        this.workList = (ArrayList<HashMap<String, String>>) workList.clone();
        // workInfo is the very map inside the caller's list. Writes made to it here, such as
        // prBrcd in restArriveRegister, are visible to the caller until workInfo is replaced by a
        // showList clone.
        this.workInfo = workList.get(position);
        opertSe = workList.get(position).get("opertSe");
        mCustomerImageList = customerImageList;
        listPosition = position;
        sDialog = this;
        // Looks up any locally saved work result for this acceptance number. A non-null row marks
        // local data so the later detail response can prompt to continue it.
        if (WorkResultDB.getInstance(mContext).workResultDao().selectOne(workInfo.get("acptSeq")) != null ) {
            isLocalDataExisting = "Y";
        }
        // Runs last, so every field read by the delayed table and detail load is already set.
        initView();
    }


    /**
     * Builds the view once from the constructor. requestWindowFeature must come before
     * setContentView, which the platform requires for window features.
     */
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A layout and title are set only for work type "50".
        if ("50".equals(opertSe)) {
            setContentView(R.layout.screen_work_detail_50);
            TextView WorkTitle = (TextView) findViewById(R.id.app_bar_title);
            WorkTitle.setText(Define.getTextFromCode(mContext, "SV5001"));
        }

        Button barBack = (Button)findViewById(R.id.app_bar_back);
        barBack.setVisibility(View.VISIBLE);
        barBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reload fetches the detail again with selectYn false, so the response also rebuilds the
        // table selection.
        Button barReload = (Button)findViewById(R.id.app_bar_reload);
        barReload.setVisibility(View.VISIBLE);
        barReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restWorkDetail20(workInfo.get("acptSeq"),workInfo.get("opertSts"), false, false);
            }
        });

        findViewById(R.id.btnTel).setOnClickListener(this);
        findViewById(R.id.btnSMS).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);
        findViewById(R.id.btnWorkCnl).setOnClickListener(this);
        findViewById(R.id.btnArrive).setOnClickListener(this);

        findViewById(R.id.btnProcRegister).setOnClickListener(this);
        findViewById(R.id.btnPayment).setOnClickListener(this);

        tv_com_use_repossessions = (TextView) findViewById(R.id.tv_com_use_repossessions);
        tv_acptTyCdNm = (TextView) findViewById(R.id.tv_acptTyCdNm);           //접수구분
        tv_acptTyDtlNm = (TextView) findViewById(R.id.tv_acptTyDtlNm);         //접수유형
        tv_reqerNm = (TextView) findViewById(R.id.tv_reqerNm);                 //요청자
        tv_acptDe = (TextView) findViewById(R.id.tv_acptDe);                   //접수일자
        dueDateTextView = (TextView) findViewById(R.id.text_view_due_date); // dueDate
        tv_receptionist = (TextView) findViewById(R.id.tv_receptionist);
        tv_overdue_fee = (TextView) findViewById(R.id.tv_overdue_fee);         //Overdue fee / month
        penaltyTv = (TextView) findViewById(R.id.penaltyTv);         //penalty
        tv_last_as_hist = (TextView) findViewById(R.id.tv_last_as_hist);       //Last as history
        tv_note = (TextView) findViewById(R.id.tv_note);                       //note
        tv_rmEngr = (TextView) findViewById(R.id.tv_rmEngr);                   //rm engr
        tv_contract_num = (TextView) findViewById(R.id.tv_contract_num);       //계약번호
        tv_customer_id = (TextView) findViewById(R.id.tv_customer_id);         //customer id
        tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);             //customer name
        tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);             //customer type
        tv_install_product = (TextView) findViewById(R.id.tv_install_product); //설치상품
        tv_install_date = (TextView) findViewById(R.id.tv_install_date);       //설치일자
        tv_service_plan = (TextView) findViewById(R.id.tv_service_plan);       //서비스 플랜
        tv_address = (TextView) findViewById(R.id.tv_address);                 //주소
        tv_location_info = (TextView) findViewById(R.id.tv_location_info);     //설치장소
        tv_contract_start = (TextView) findViewById(R.id.tv_contract_start);   //계약시작
        tv_contract_end = (TextView) findViewById(R.id.tv_contract_end);       //계약종료
        tv_service_period = (TextView) findViewById(R.id.tv_service_period);   //서비스기간
        tv_work_detail_requested_term = (TextView) findViewById(R.id.tv_work_detail_requested_term);
        agreeStsNm = findViewById(R.id.agreeStsNm);   //agreeStsNm
        paymentInfoLl = findViewById(R.id.ll_payment_info);
        nameTv = findViewById(R.id.name);
        contractNoTv = findViewById(R.id.contractNo);
        vaNumTv = findViewById(R.id.vaNumber);
        typeTv = findViewById(R.id.type);
        amountTv = findViewById(R.id.amount);
        amount2Tv = findViewById(R.id.amount2);
        amount3Tv = findViewById(R.id.amount3);
        recurringTv = findViewById(R.id.recurring);
        tv_repo_request_type = findViewById(R.id.tv_repo_request_type);
        tv_termination_fee = findViewById(R.id.tv_termination_fee);
        tv_aging_month = findViewById(R.id.tv_aging_month);
        tv_monthly_rental = findViewById(R.id.tv_monthly_rental);

        ib_history = findViewById(R.id.ib_history);
        ib_history.setOnClickListener(this);
        btnTel = (ImageButton) findViewById(R.id.btnTel);
        btnTel.setOnClickListener(this);
        btnSMS = (ImageButton) findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(this);
        btnMap = (ImageButton) findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);
        btnImage = (ImageButton) findViewById(R.id.btnImage);
        btnImage.setOnClickListener(this);
        btnEdit = (ImageButton) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        ib_pdf = (ImageButton) findViewById(R.id.ib_pdf);
        ib_pdf.setOnClickListener(this);
        btnTransfer = findViewById(R.id.btnTransfer);
        btnTransfer.setOnClickListener(this);
        paymentBtn = findViewById(R.id.btn_payment);
        paymentBtn.setOnClickListener(this);
        btnSoa = findViewById(R.id.btn_soa);
        btnSoa.setOnClickListener(this);
        // 접수처리 Button
        btnProcRegister = (Button) findViewById(R.id.btnProcRegister);

        Handler handler = new Handler();
        // The 100 ms delay moves the table build and network call out of the constructor. Order
        // matters here: makeShowList must fill showList and currPosition before makeTable creates
        // uiTableView, and restWorkDetail20 ends in setTableData, which reads both.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String acptNo = workInfo.get("acptSeq");
                if ("50".equals(opertSe)) {
                    makeShowList();
                    makeTable();
                    restWorkDetail20(acptNo, workInfo.get("opertSts"), false, false);
                }
            }
        }, 100);
        Define.getAllTagInView(getWindow().getDecorView());
    }


    /**
     * Builds showList from workList. If the opened row has status "40", only that row is shown, in
     * gray. Otherwise every row with the same work type and a status other than "40" is shown,
     * with its time formatted and its status coloured. For example, rows with statuses 10, 40 and
     * 20 of the same type give two rows, red then orange. Finally currPosition is pointed at the
     * opened row.
     */
    private void makeShowList() {
        String appnTime = workList.get(listPosition).get("appnTime");
        String acptNo = workList.get(listPosition).get("acptSeq");
        String opertSts = workList.get(listPosition).get("opertSts");
        // This local variable shadows the opertSe field but holds the same value, read from the
        // same row.
        String opertSe = workList.get(listPosition).get("opertSe");
        if ("40".equals(opertSts)) {
            // Cloned so that formatting the time and adding colour keys never changes the maps in
            // workList.
            HashMap<String, String> workMap = (HashMap<String, String>) workList.get(listPosition).clone();
            workMap.put("appnTime", Define.formatToTime(workMap.get("appnTime")));
            workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
            showList.add(workMap);
            setCurrentPosition(acptNo);
            return;
        }
        for (int i = 0; i < workList.size(); i++) {
            HashMap<String, String> workMap = (HashMap<String, String>) workList.get(i).clone();
            if (opertSe.equals(workMap.get("opertSe")) && !"40".equals(workMap.get("opertSts"))) {
                // An empty time becomes "0000" before formatting. A null time is passed to
                // formatToTime unchanged.
                if ("".equals(workMap.get("appnTime"))) {
                    workMap.put("appnTime", "0000");
                }
                workMap.put("appnTime", Define.formatToTime(workMap.get("appnTime")));
                if ("10".equals(workMap.get("opertSts"))) {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                } else if ("20".equals(workMap.get("opertSts"))) {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                } else if ("30".equals(workMap.get("opertSts"))) {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                } else if ("40".equals(workMap.get("opertSts"))) {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                }else if ("50".equals(workMap.get("opertSts"))) {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                }else {
                    workMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                }
                showList.add(workMap);
            }
        }
        setCurrentPosition(acptNo);
    }


    /**
     * Linear search by acceptance number; the first match wins. If nothing matches, currPosition
     * keeps its old value. Every showList row must carry acptSeq, because equals is called on that
     * value.
     */
    private void setCurrentPosition(String acptNo) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("acptSeq").equals(acptNo)) {
                currPosition = i;
                break;
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void makeTable() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] columnWidths = {100, 120, 140, 160, 160, 140, 0};
        Integer[] columnImageSize = {91, 105, 80, 50};
        String[] dataKeys = {"opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo"};
        String[] headerTitles = new String[]{
                Define.getTextFromCode(mContext, "SV0002")  // 구분
                , Define.getTextFromCode(mContext, "SV0003")  // 시간
                , Define.getTextFromCode(mContext, "SV0004")  // 상태
                , Define.getTextFromCode(mContext, "OD0019")  // 고객명
                , Define.getTextFromCode(mContext, "OD0037")  // 제품명
                , Define.getTextFromCode(mContext, "CM0085")  // 계약번호
                , ""  // 선택
        };

        uiTableView = (UITableView) findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnWidths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(0);

        // The table body sits inside a ScrollView. Asking the ScrollView not to intercept touches
        // lets the table scroll by itself, and returning false leaves the event to the table's own
        // handling.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ((LinearLayout)uiTableView.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                uiTableView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (!"N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            boolean isAllComplete = true;
            for (int i = 0; i < showList.size(); i++) {
                if (detailInfo != null) {
                    if ("30".equals(showList.get(i).get("opertSts"))) {
                        if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                            isAllComplete = false;
                            break;
                        }
                    }
                }
            }
            if (isAllComplete) {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, true);
                super.onBackPressed();
            }else {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, false);
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // 중복클릭 방지시간 설정
        if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btnHisttory:
                break;
            case R.id.btnImage:
                // detailInfo is null until the first detail response arrives; pressing this button
                // earlier does nothing.
                if (detailInfo != null && !"".equals(nullCheck(detailInfo.get("istAfileNo")))) {
                    getImageFiles(detailInfo.get("istAfileNo"), "");
                }
                break;
            case R.id.btnPayment:
                // Payment choice dialog. Only the card-payment path (gotoIpay88) and the cash path
                // (gotoCashPay) do anything; the other two callbacks are empty.
                new DialogSelectPayment(mContext, "10", new DialogSelectPayment.OnSelectPaymentListener() {
                    @Override
                    public void gotoIPay88(HashMap<String, String> resultValue) {
                        gotoIpay88();
                    }

                    @Override
                    public void gotoCash() {
                        gotoCashPay();
                    }

                    @Override
                    public void gotoFpx() {

                    }

                    @Override
                    public void gotoRms(HashMap<String, String> barcodeValueMap) {

                    }
                }).show();
                break;
            case R.id.btn_payment:
                openPaymentDetails();
                break;
            case R.id.btnSMS:  // SMS 발송
                showSmsSendPopup(null);
                break;
            case R.id.btnTel:  // 전화걸기
                showPhoneCall(workInfo);
                break;
            case R.id.btnMap:
                // The base and detail address are joined with no separator before geocoding, and
                // the customer name labels the map pin.
                showMap(Define.nullCheck(workInfo.get("addr")) + Define.nullCheck(workInfo.get("dtlAddr")), Define.nullCheck(workInfo.get("custNm")));
                break;
            case R.id.btnEdit:
                openEditPage();
                break;
            case R.id.btnTransfer:
                gotoTrasferRequest();
                break;
            case R.id.btnProcRegister:
                showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                break;
            case R.id.btnArrive:
                // Arrival flow, which needs detailInfo. If the overdue flag is "Y", alert AL0179
                // and stop. If an auth status is present, show it first and then the arrival
                // confirmation. If brcdMngPrYn is "Y", open result registration directly.
                // Otherwise ask for arrival confirmation.
                if (detailInfo != null) {
                    if ("Y".equals(detailInfo.get("ovdeYn"))) {
                        DialogMessage dialog = new DialogMessage(getContext());
                        dialog.simpleAlert(Define.getTextFromCode(getContext(), "AL0179"));
                    } else {
                        if (!"".equals(Define.nullCheck(workInfo.get("authStatus")))) {
                            showAuthStatus();
                        }else {
                            if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
                                showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                            }else {
                                showAlertArriveConfirm("");
                            }
                        }
                    }
                }
                break;
            case R.id.btnWorkCnl:  // 접수취소 버튼
                showWorkChgPopup();
                break;
            case R.id.ib_history:
                if (detailInfo != null) {
                    openAsHistory();
                }
                break;
            case R.id.ib_pdf:
                if (detailInfo != null) {
                    downloadPdf(detailInfo);
                }
                break;
            case R.id.btn_soa:
                if (detailInfo != null) {
                    getSoa();
                }
                break;
        }


    }

    /**
     * Builds a report-server link of the form
     * base/nexacro.jsp?fileNm=PATH&params=CUSTNO:C|CNTRNO:K, where the pipe is percent-encoded.
     * For example, custNo "C1" and cntrNo "K2" give "...params=CUSTNO:C1%7CCNTRNO:K2". The custNo
     * and cntrNo values themselves are appended without encoding. detailInfo must be non-null.
     */
    private String getAgreeUrl(String reportPath) {
        StringBuffer param = new StringBuffer(Define.getReportServerUrl());
        param.append("/nexacro.jsp?");
        param.append("fileNm");
        param.append("=");
        param.append(reportPath);
        param.append("&");
        try {
            param.append("params");
            param.append("=");
            param.append("CUSTNO");
            param.append(":");
            param.append(nullCheck(detailInfo.get("custNo")));
            // If the EUC-KR encoding is unavailable, the exception is only logged and the
            // separator is left out, while CNTRNO is still appended.
            param.append(URLEncoder.encode("|","EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.append("CNTRNO");
        param.append(":");
        param.append(nullCheck(detailInfo.get("cntrNo")));
        return param.toString();
    }

    private void getSoa(){
        // Hands the statement URL to whatever app handles ACTION_VIEW for it, usually a browser.
        Intent agreeIntent = new Intent(Intent.ACTION_VIEW);
        agreeIntent.setData(Uri.parse(getAgreeUrl("FI_FSETL_2051_02").toString()));
        mContext.startActivity(agreeIntent);
    }

    /**
     * Posts the customer number, acceptance number and send category to the server. On a valid
     * reply it shows toast SV1048, and for category "10" it first disables the confirm button of
     * eMandateDialog, which must therefore be set before such a call.
     */
    private void sendAgreReq(final String sendCat){
        HashMap<String, String> cond = new HashMap<>();
        cond.put("custNo", detailInfo.get("custNo"));
        cond.put("acptNo", detailInfo.get("acptNo"));
        cond.put("sendCat", sendCat);
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);
        new ApiSV(mContext).sendAgreReq(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(mContext, url, result);
                if (jsonObject != null){
                    if ("10".equals(sendCat)){
                        eMandateDialog.setConfirmButtonEnable(false);
                    }
                    Toast.makeText(mContext, Define.getTextFromCode(mContext, "SV1048"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openPaymentDetails() {
        // The payment details dialog receives the current workInfo. A successful payment
        // re-fetches the detail so the amounts and buttons reflect the new state.
        Dialog_MO_FI_PAY_TGT_DTLS paymentDetailsDialog = new Dialog_MO_FI_PAY_TGT_DTLS(mFragment.getActivity(),workInfo);
        paymentDetailsDialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                restWorkDetail20(workInfo.get("acptSeq"),workInfo.get("opertSts"), false, false);
            }
        });
        paymentDetailsDialog.show();
    }

    @Override
    public void onTableRowSelect(UITableView uiTableView, int position, ArrayList<HashMap<String, String>> checkList) {
        // The tapped index is stored at once, and the detail response later recomputes it by
        // acceptance number.
        currPosition = position;
        // The selected row replaces workInfo; detail reloads for types "20" and "50".
        workInfo = checkList.get(0);
        if ("20".equals(opertSe) || "50".equals(opertSe)) {
            // selectYn true stops the response from rebuilding the table inside its "cond" branch,
            // so the user's tap stays as the selection. The row's own status is passed on and
            // decides the buttons.
            restWorkDetail20(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }
    }


    public void openAsHistory() {
        // Shows customer detail built from the last detail response, opened with the integer 2.
        // Callers check detailInfo first, as the ib_history case does.
        new DialogCustomerDetail(mContext, detailInfo, 2).show();
    }


    public void openEditPage() {
        if (detailInfo != null) {
            // The update callback is empty, so saving an edit does not refresh this screen; the
            // reload button fetches fresh data.
            DialogCustomerDetailEdit dialogCustomerDetailEdit = new DialogCustomerDetailEdit(mContext, detailInfo.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String cntrNo) {
                }
            };
            dialogCustomerDetailEdit.show();
        }
    }

    /**
     * Shows a loading indicator and posts the employee number and acceptance number for recall
     * detail. In the callback, a valid reply with a non-empty "cond" re-points currPosition and
     * workInfo at the matching showList row, stores detailInfo, fills every detail field and sets
     * the buttons. Each code list present in the reply replaces the held one. Status "30" also
     * updates the row in the table. The loading indicator is removed on both valid and invalid
     * replies. fromResult is accepted but not read in this method.
     */
    private void restWorkDetail20(String acptNo, final String opertSts, final boolean selectYn, final boolean fromResult) {
        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        cond.put("acptNo", acptNo);
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);
        new ApiSV(mContext).selectRecallDetailInfo(connectValue, new ConnectPost(mContext) {

            @Override
            public void completeSync(String url, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(mContext, url, result);
                if (jsonObject != null) {
                    // This local map shadows the field. The field is assigned only when the
                    // reply's map is non-empty, so an empty "cond" leaves the previous detailInfo
                    // in place.
                    HashMap<String, String> detailInfo = new HashMap<String, String>();
                    if (jsonObject.has("cond")) {
                        detailInfo = Define.jsonObjectToHashMap(jsonObject.optJSONObject("cond"));
                        if (detailInfo.size() > 0) {
                            // acptNo is the number requested, not necessarily the current row. If
                            // no showList row has it, currPosition is unchanged and workInfo
                            // becomes that earlier row.
                            setCurrentPosition(acptNo);
                            workInfo = showList.get(currPosition);
                            DialogWorkReCallDetail.this.detailInfo = detailInfo;
                            String carryOverText = "";
                            // A carry-over flag of "Y" appends a space and the SV4111 text to the
                            // acceptance detail type shown.
                            if ("Y".equals(DialogWorkReCallDetail.this.detailInfo.get("carryOverSts"))) {
                                carryOverText = " " + getTextFromCode(mContext, "SV4111");
                            }
                            if ("Y".equals(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("cmlYn")))){
                                tv_com_use_repossessions.setVisibility(View.VISIBLE);
                            }else {
                                tv_com_use_repossessions.setVisibility(View.GONE);
                            }
                            tv_acptTyCdNm.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("acptTyCdNm")));
                            tv_repo_request_type.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("repTyNm")));
                            tv_acptTyDtlNm.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("acptTyDtlNm")) + carryOverText);
                            tv_reqerNm.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("reqerNm")));
                            // Server dates go through changeToDate and getNewDateFormat with "/"
                            // as the separator; the due, install and contract dates below use the
                            // same path.
                            tv_acptDe.setText(getNewDateFormat(changeToDate(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("acptDe"))), "/"));
                            dueDateTextView.setText(getNewDateFormat(changeToDate(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("dueDe"))), "/"));
                            tv_receptionist.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("receptionist")));
                            // Shows the overdue amount with two decimals, then the month count as
                            // received. For example, nonAmt "120.5" and nonMonths "3" show "120.50
                            // / 3", and a blank amount shows "0.00".
                            tv_overdue_fee.setText(getFloatString(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("nonAmt"))) + " / " + nullCheck(DialogWorkReCallDetail.this.detailInfo.get("nonMonths")));
                            penaltyTv.setText(getFloatString(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("penalty"))));
                            // The three latest service history entries are joined with blank lines
                            // between them.
                            tv_last_as_hist.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("lastAsInfo1")) + "\n\n" + nullCheck(DialogWorkReCallDetail.this.detailInfo.get("lastAsInfo2")) + "\n\n" + nullCheck(DialogWorkReCallDetail.this.detailInfo.get("lastAsInfo3")));
                            tv_note.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("partclrMatter")));
                            tv_rmEngr.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("rmEngr")));
                            tv_contract_num.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("cntrNo")));
                            tv_customer_id.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("custNo")));
                            tv_custom_name.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("custNm")));
                            tv_custom_type.setText(nullCheck(DialogWorkReCallDetail.this.workInfo.get("custSeNm")));
                            tv_install_product.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("itemNm")));
                            tv_install_date.setText(getNewDateFormat(changeToDate(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("istDe"))), "/"));
                            tv_service_plan.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("prcPlcNm")));
                            // Builds "DETAIL BASE [post] ": both address parts are upper-cased
                            // with Locale.ROOT, so device language rules do not change the
                            // letters.
                            tv_address.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("dtlAddr")).toUpperCase(Locale.ROOT) + " " + nullCheck(DialogWorkReCallDetail.this.detailInfo.get("bassAddr")).toUpperCase(Locale.ROOT) + " [" + nullCheck(DialogWorkReCallDetail.this.detailInfo.get("postNo") + "] "));
                            tv_location_info.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("istPlaceDtl")));
                            // Copies the work type into detailInfo so dialogs that only receive
                            // detailInfo, such as the sign pad and result dialog, also have it.
                            DialogWorkReCallDetail.this.detailInfo.put("opertSe", nullCheck(workInfo.get("opertSe")));
                            tv_contract_start.setText(getNewDateFormat(changeToDate(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("cntrStartDe"))), "/"));
                            tv_contract_end.setText(getNewDateFormat(changeToDate(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("cntrEndDe"))), "/"));
                            tv_service_period.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("svcPdCd")));
                            tv_work_detail_requested_term.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("requestDetail")));
                            agreeStsNm.setText(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("agreeStsNm")));
                            // The termination fee is written only when a penalty is present, e.g.
                            // "2500" becomes "RM2,500.00". Otherwise the view keeps whatever it
                            // showed before.
                            if (!"".equals(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("penalty")))){
                                Double penaltyDouble = Double.valueOf(nullCheck(DialogWorkReCallDetail.this.detailInfo.get("penalty")));
                                tv_termination_fee.setText(nullCheck("RM" + df.format(penaltyDouble)));
                            }
                            tv_aging_month.setText(nullCheck(detailInfo.get("nonMonths")));
                            // The rental amount is shown as received, with no decimal formatting:
                            // "150" shows "RM150".
                            tv_monthly_rental.setText("RM" + nullCheck(detailInfo.get("rentAmt")));

                            // The payment block is shown only when the overdue amount is non-empty
                            // and above zero. The three totals default to 0 when blank. For
                            // example, ovdeAmt "300", nonAmt "250" and penalty "" call
                            // setAmount(250, 0, 300), shown as RM250.00, RM0.00 and RM300.00.
                            if (!TextUtils.isEmpty(detailInfo.get("ovdeAmt")) && (Double.parseDouble(detailInfo.get("ovdeAmt"))) > 0){
                                double totalOutStandingAmount = !"".equals(nullCheck(detailInfo.get("nonAmt")))  ? Double.parseDouble(nullCheck(detailInfo.get("nonAmt"))) : Double.parseDouble("0.00");
                                double totalPenaltyAmount = !"".equals(nullCheck(detailInfo.get("penalty")))  ? Double.parseDouble(nullCheck(detailInfo.get("penalty"))) : Double.parseDouble("0.00");
                                // The third total is the overdue amount "ovdeAmt".
                                double totalAmountNeedToPay = !"".equals(nullCheck(detailInfo.get("ovdeAmt")))  ? Double.parseDouble(nullCheck(detailInfo.get("ovdeAmt"))) : Double.parseDouble("0.00");
                                setAmount(
                                        totalOutStandingAmount,
                                        totalPenaltyAmount,
                                        totalAmountNeedToPay
                                );

                                // Unlike the other fields, custNm is used without nullCheck, so
                                // this branch expects the reply to carry a customer name.
                                nameTv.setText(detailInfo.get("custNm").toUpperCase(Locale.ROOT));
                                contractNoTv.setText(detailInfo.get("cntrNo"));
                                vaNumTv.setText("VA No: " + nullCheck(detailInfo.get("vaAccNo")));
                                typeTv.setText(workInfo.get("custSeNm"));

                                paymentInfoLl.setVisibility(View.VISIBLE);

                                // The recurring label is written only when dmdYn is "Y"; otherwise
                                // it keeps its layout text.
                                if ("Y".equals(detailInfo.get("dmdYn"))){
                                    recurringTv.setText(getTextFromCode(mContext, "SV4110"));
                                }
                            }else {
                                paymentInfoLl.setVisibility(View.GONE);
                            }

                            // Hides the PDF button when the reply has no pdfFile. The button is
                            // never made visible again in this class, so it stays hidden for the
                            // rest of the dialog once hidden.
                            if ("".equals(Define.nullCheck(detailInfo.get("pdfFile"))) && "".equals(Define.nullCheck(detailInfo.get("pdfFile")).replace("/", ""))) {
                                ib_pdf.setVisibility(View.GONE);
                            }

                            setBottomBtns(opertSts, nullCheck(workInfo.get("opertSe")));
                            // The initial load, reload, payment and result refreshes rebuild the
                            // table and re-check the current row; a row tap skips this.
                            if (!selectYn) {
                                setTableData();
                            }
                        }
                    }

                    // Each code list is replaced only when its key is in the reply; otherwise the
                    // list from the previous reply is kept. The empty list created first is
                    // overwritten on the next line.
                    if (jsonObject.has("typDtlList")) {
                        asTypDtlList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("typDtlList");
                        asTypDtlList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("typList")) {
                        asTypList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("typList");
                        asTypList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("techTyp")) {
                        techTypList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("techTyp");
                        techTypList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("techTypDtl")) {
                        techTypDtlList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("techTypDtl");
                        techTypDtlList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("bom")) {
                        asBomList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("bom");
                        asBomList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("asPrsntItemList")){
                        giftInfoList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("asPrsntItemList");
                        giftInfoList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (jsonObject.has("usePartList")){
                        useList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.optJSONArray("usePartList");
                        useList = Define.jsonArrayToArrayList(jsonArray);
                    }

                    // After result registration, passed as "30", the current row turns purple with
                    // its status name, and the table is redrawn.
                    if ("30".equals(opertSts)) {
                        setWorkTableChange(opertSts, workInfo.get("acptSeq"));
                    }

                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
                // Runs whether or not the reply was valid, using the current workInfo, so the
                // buttons always match the status passed in.
                setBottomBtns(opertSts, nullCheck(workInfo.get("opertSe")));
                // Offered only while local data is flagged and the arrive button is visible.
                // Confirming opens the result dialog to continue; the other button deletes the
                // saved rows for this acceptance number. The flag is cleared whatever the choice.
                if (isLocalDataExisting.equals("Y") && findViewById(R.id.btnArrive).isShown() == true) {
                    DialogMessage dialogMessage = new DialogMessage(mContext);
                    String buttonTxt = Define.getTextFromCode(mContext, "AL0025");
                    String bodyTxt = Define.getTextFromCode(mContext, "CM0116");
                    dialogMessage.setOtherButtonTexts("No");
                    dialogMessage.simpleAlert(mContext.getString(R.string.al_title), bodyTxt, buttonTxt, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                                showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                            } else {
                                WorkResultDB.getInstance(mContext).workResultDao().deleteAll(workInfo.get("acptSeq"));
                            }
                        }
                    });
                    isLocalDataExisting = "N";
                }
            }
        });
        // Runs right after the request is issued, outside the callback, and redraws the table from
        // the current showList and currPosition.
        setTableData();
    }

    /**
     * Fills the three billing lines through the billing_amount string resource, with an English
     * label and an RM amount. For example, 1234.5 shows "RM1,234.50".
     */
    public void setAmount(double AmountOutstanding, double AmountPenalty, double AmountToPay) {
        final Resources resources = mContext.getResources();
        String Outstanding = resources.getString(R.string.billing_amount, "Total Outstanding Amount:", "RM" + df.format(AmountOutstanding));
        String Penalty = resources.getString(R.string.billing_amount, "Total Penalty Amount:", "RM" + df.format(AmountPenalty));
        String ToPay = resources.getString(R.string.billing_amount, "Total Amount Need to Pay:", "RM" + df.format(AmountToPay));

        amountTv.setText(Outstanding);
        amount2Tv.setText(Penalty);
        amount3Tv.setText(ToPay);
    }

    /**
     * Sends a cash remittance for the current customer and contract. The bank code and account
     * come from the local code group FI046, taking the last row whose refCd2 is "AS", and stay
     * empty if there is none. The remittance date is today's date with its slashes removed. The
     * reply is only validated; nothing on screen changes.
     */
    public void saveFiCashBlc(String amount) {
        HashMap<String, String> codeCond = new HashMap<String, String>();
        codeCond.put("cmGrpCd", "FI046");
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, codeCond);

        String bankCd = "";
        String acctNo = "";

        for (int i = 0; i < codeList.size(); i++) {
            if ("AS".equals(codeList.get(i).get("refCd2"))) {
                bankCd = codeList.get(i).get("cmCd");
                acctNo = codeList.get(i).get("refCd1");
            }
        }

        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        cond.put("orgzCd", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        cond.put("remitDe", DateUtil.getNowDateKoreanStr().replaceAll("/", ""));
        cond.put("bankCd", bankCd);
        cond.put("acctNo", acctNo);
        cond.put("acctFulltxtNo", "");
        cond.put("remiter", nullCheck(workInfo.get("custNm")));
        cond.put("remitAmt", amount);
        cond.put("custNo", nullCheck(workInfo.get("custNo")));
        cond.put("cntrNo", nullCheck(workInfo.get("cntrNo")));
        cond.put("rm", "");
        cond.put("oflneRciptNo", "");

        final ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        new ApiFI(mContext).saveCachSend(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String s, StringBuffer stringBuffer) {
                JSONObject jsonObject = Define.validResultData(mContext, s, stringBuffer);
            }
        });
    }


    /**
     * Geocodes the address and opens the map screen with a one-entry MAP_LIST of whatever
     * getLocationFromAddress returned. When addr or name is null, nothing opens.
     */
    public void showMap(String addr, String name) {
        ArrayList<HashMap<String, String>> locationList = new ArrayList<>();
        if (addr != null && name != null) {
            HashMap<String, String> map = getLocationFromAddress(addr, name);
            locationList.add(map);
            Intent intent = new Intent(mContext, ActivityMapBase.class);
            intent.putExtra("MAP_LIST", locationList);
            mContext.startActivity(intent);
        }
    }


    /**
     * Asks Geocoder for up to five matches and uses the first. The result holds lat, lng, name and
     * addr as strings. It returns null when there are no matches, and an empty map when the lookup
     * throws IOException.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddr, String custName) {
        Geocoder geocoder = new Geocoder(mContext);
        HashMap<String, String> addrMap = new HashMap<String, String>();
        List<Address> address;
        try {
            address = geocoder.getFromLocationName(strAddr, 5);
            if (address == null || address.size() == 0) {
                return null;
            } else {
                Address location = address.get(0);
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                addrMap.put("lat", String.valueOf(location.getLatitude()));
                addrMap.put("lng", String.valueOf(location.getLongitude()));
                addrMap.put("name", custName);
                addrMap.put("addr", strAddr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addrMap;
    }


    /**
     * Opens result registration with the current row, the last detail and all held code lists and
     * bitmaps. On Success it re-fetches the detail with status "30", so that row and the buttons
     * move to the after-result state.
     */
    private void showResultRegisterDialog(final String acptNo, String opertSe) {
        DialogWorkReCallResult dialogResult = new DialogWorkReCallResult(mFragment, workInfo, detailInfo, giftInfoList, asTypList, asTypDtlList, techTypList, techTypDtlList, asBomList, useList, new ArrayList<HashMap<String, String>>(), mImgBitmapMap);
        dialogResult.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(OnResultListener.ResultType type, ArrayList<HashMap<String, String>> checkList) {
                if (type.equals(OnResultListener.ResultType.Success)) {
                    fromResult = true;
                    restWorkDetail20(acptNo, "30", false, true);
                }
            }
        });
        dialogResult.show();
    }


    /**
     * Looks up the display name for a status in local code group SV013. The last matching row
     * wins, and the result is "" when there is none.
     */
    public String getStatNm(String opertSts) {
        String cmCdNm = "";
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> codList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        for (int i = 0; i < codList.size(); i++) {
            if (opertSts.equals(codList.get(i).get("cmCd"))) {
                cmCdNm = codList.get(i).get("cmCdNm");
            }
        }
        return cmCdNm;
    }


    /**
     * Sets a new status and a matching colour and name on showList rows, then redraws the table.
     * With an empty acceptance number, every row currently at status "10" changes; otherwise only
     * the row with that acptSeq changes. For example, ("20", "A1") turns row A1 orange and names
     * it from SV013. In the empty-number mode, an unknown status gets gray with no name change.
     */
    private void setWorkTableChange(String opertSts, String acptNo) {
        for (int i = 0; i < showList.size(); i++) {
            if (acptNo.isEmpty()) {
                if ("10".equals(showList.get(i).get("opertSts"))) {
                    showList.get(i).put("opertSts", opertSts);
                    if ("10".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("20".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("30".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("40".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }else {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    }
                }
            } else {
                if (showList.get(i).get("acptSeq").equals(acptNo)) {
                    showList.get(i).put("opertSts", opertSts);
                    if ("10".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("20".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("30".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ("40".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }else {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }
                }
            }
        }
        setTableData();
    }


    /**
     * Pushes showList to the table, then marks as checked a clone of the first row whose
     * acceptance number matches the current row. showList must be non-empty and currPosition in
     * range, or the get call throws.
     */
    private void setTableData() {
        uiTableView.setTableDatas(showList);
        String acptNo = showList.get(currPosition).get("acptSeq");
        ArrayList<HashMap<String, String>> checkList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < showList.size(); i++) {
            if (acptNo.equals(showList.get(i).get("acptSeq"))) {
                checkList.add((HashMap<String, String>) showList.get(i).clone());
                break;
            }
        }
        uiTableView.setCheckTableData(checkList);
    }


    /**
     * Sets the four bottom buttons in this order: a base layout by work type and status, then
     * hiding all four when workInfo's opertUpdPsbYn is "N", then the payment rule for status "30",
     * then hiding all four when detailInfo's opertUpdPsbYn is "N". Because the detailInfo check
     * runs last, it wins over the payment rule.
     */
    private void setBottomBtns(String opertSts, String opertSe) {
        // Type "99" shows cancel and arrive only at status "10"; any other status hides all four
        // plus the customer-confirm area.
        if ("99".equals(opertSe)) {
            if ("10".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
                findViewById(R.id.lay_work_customer_confirm).setVisibility(View.GONE);
            }
        } else {
            // For other types: "10" shows cancel and arrive; "20" shows cancel and register
            // labelled SV0020; "30" shows only register labelled SV0023; "40" hides all. Any other
            // status leaves visibility as it was.
            if ("10".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if ("20".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));
            } else if ("30".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));
            } else if ("40".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            }
        }

        if ("N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
            findViewById(R.id.btnPayment).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }

        if ("30".equals(opertSts)) {
            if (detailInfo != null) {
                // The payment button hides when receipt is finished or procAmt is exactly the text
                // "0.0"; "0" or "0.00" do not match. It shows only when rcivEndYn is "N", so any
                // other value leaves it unchanged.
                if ("Y".equals(Define.nullCheck(detailInfo.get("rcivEndYn"))) || "0.0".equals(Define.nullCheck(detailInfo.get("procAmt")))) {
                    findViewById(R.id.btnPayment).setVisibility(View.GONE);
                } else if ("N".equals(Define.nullCheck(detailInfo.get("rcivEndYn")))) {
                    findViewById(R.id.btnPayment).setVisibility(View.VISIBLE);
                }
            }
        }

        if (detailInfo != null) {
            if ("N".equals(Define.nullCheck(detailInfo.get("opertUpdPsbYn")))) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);

            }
        }
    }



    public void showAuthStatus() {
        // Shows alert AL0039 with an extra CM0113 button. Any event, on either button, continues
        // to the arrival confirmation.
        DialogMessage dialogMessage = new DialogMessage(mContext);
        String buttonTrueTxt = Define.getTextFromCode(mContext, "CM0113");
        dialogMessage.setOtherButtonTexts(buttonTrueTxt);
        dialogMessage.simpleAlert(Define.getTextFromCode(mContext, "AL0039"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                showAlertArriveConfirm("");
            }
        });
        dialogMessage.show();
    }

    /**
     * Asks the user to confirm arrival, showing the customer name and "product / acceptance
     * number". On confirm, the current time is taken as HHmmss, e.g. 14:05:09 gives "140509", and
     * arrival is registered with an empty barcode. The arrivalTime parameter is replaced by that
     * fresh value.
     */
    private void showAlertArriveConfirm(String arrivalTime) {

        String custName = Define.nullCheck(workInfo.get("custNm"));
        String prName = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String strMessage = Define.getTextFromCode(mContext, "SV0019");
        DialogMessage dialog = new DialogMessage(mContext);
        String title = Define.getTextFromCode(mContext, "SV0018");
        String buttonTxt = Define.getTextFromCode(mContext, "CM0032");
        dialog.simpleAlert(title, buttonTxt, custName, prName, strMessage, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String arrivalTime =  DateUtil.getNowStr("HHmmss");
                    restArriveRegister(arrivalTime, "");
                }
            }
        });
        dialog.show();
    }

    /**
     * Saves the barcode into workInfo as prBrcd, then posts a one-entry arrival list with the
     * acceptance number, contract, work type, time, barcode and the employee id from preferences.
     * After the success alert is closed, the buttons move to status "20" and the work list
     * refreshes. For types other than "99", the row becomes "20", stays checked, and the register
     * button is clicked.
     */
    private void restArriveRegister(String arrivalTime, String barcode) {
        ArrayList<HashMap<String, String>> listValue = new ArrayList<HashMap<String, String>>();
        workInfo.put("prBrcd", barcode);
        HashMap<String, String> arrInfo = new HashMap<String, String>();
        arrInfo.put("acptNo", workInfo.get("acptSeq"));
        arrInfo.put("cntrNo", workInfo.get("cntrNo"));
        arrInfo.put("opertSe", workInfo.get("opertSe"));
        arrInfo.put("arvlTime", arrivalTime);
        arrInfo.put("cnfirmBrcd", barcode);
        arrInfo.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

        listValue.add(arrInfo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", listValue);
        new ApiSV(mContext).saveArvlRegList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(mContext, url, result);
                if (jsonObject != null) {
                    DialogMessage dialog = new DialogMessage(mContext);
                    dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "MA1006"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            setBottomBtns("20", opertSe);
                            Define.workListRefresh(mContext, true);
                            if (!"99".equals(opertSe)) {
                                setWorkTableChange("20", workInfo.get("acptSeq"));
                                ArrayList<HashMap<String, String>> checkList = new ArrayList<>();
                                checkList.add(showList.get(currPosition));
                                uiTableView.setCheckTableData(checkList);
                                // This click goes through onClick, so it is dropped if it falls
                                // within MIN_CLICK_INTERVAL of the last accepted click.
                                findViewById(R.id.btnProcRegister).performClick();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Must be called before the dialog can close through back or a work change, since both call
     * the listener without a null check.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Only a row at status "10" or "20" can be changed; others get alert AL0181. On Success the
     * change dialog's callback closes this dialog and then reports Success to onResultListener.
     */
    private void showWorkChgPopup() {
        ArrayList<HashMap<String, String>> workList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> wortMap = showList.get(currPosition);
        workList.add(wortMap);
        boolean chk = false;
        if ("10".equals(wortMap.get("opertSts"))) {
            chk = true;
        } else if ("20".equals(wortMap.get("opertSts"))) {
            chk = true;
        }
        if (chk == true) {
            DialogWorkChange dialogWorkChg = new DialogWorkChange(mContext, workList);
            dialogWorkChg.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> checkList) {
                    if (type == ResultType.Success) {
                        onBackPressed();
                        onResultListener.resultCallListener(ResultType.Success, null);
                    }
                }
            });
            dialogWorkChg.setEnableTab(2);
            dialogWorkChg.show();
        } else {
            DialogMessage dialogMessage = new DialogMessage(mContext);
            String strMessage = Define.getTextFromCode(mContext, "AL0181");
            dialogMessage.simpleAlert(strMessage);
        }
    }

    /**
     * Opens the sign pad for the customer, then registers a listener under the key
     * "WorkDetailDialog". When a signature arrives, the bitmap is written to a JPEG at quality 100
     * in the app cache, that file is uploaded together with the sign dialog's own path, and the
     * pad is dismissed.
     */
    private void showSignPad() {
        DialogSign dialogSign = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        dialogSign.show();
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String result, String filePath, Bitmap bitmap) {
                File sigantureImgFile;
                String fileName = getCacheFileName();
                sigantureImgFile = new File(mContext.getCacheDir(), fileName);
                try(FileOutputStream out = new FileOutputStream(sigantureImgFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(sigantureImgFile.getAbsolutePath(), filePath);
                dialogSign.dismiss();
            }
        });
    }



    /**
     * @return 임시저장 파일 이름
     */
    private String getCacheFileName(){
        // Names the file from the current millisecond clock, e.g. 123456 gives "123456.jpeg". Two
        // calls within the same millisecond produce the same name.
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }


    /**
     * Uploads the file with the session key, user id, locale, area "SV" and a menu path. On a
     * valid reply, the first FILE_LIST entry becomes mSignData, so the reply must list at least
     * one file, and saveCustSign is called. setInfo must come before execute so the parameters go
     * with the upload.
     */
    public void uploadFile(String filePath, final String mPath) {
        HashMap<String, String> etcParams = new HashMap<>();
        etcParams.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        etcParams.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        etcParams.put("usrLocale", Define.LANGUAGE);
        etcParams.put("themaRelmCd", "SV");
        etcParams.put("regMenuPath", "DialogWorkDetail");
        Define.addLoading(getContext(), null);

        FileUpload fupload =
                new FileUpload(getContext()) {
                    @Override
                    protected void onComplete(String result) {
                        Define.removeLoading();

                        JSONObject jsonObject = Define.validResultData(getContext(), "", result);
                        if (jsonObject != null) {
                            JSONArray array = jsonObject.optJSONArray("FILE_LIST");
                            mSignData = Define.jsonArrayToArrayList(array).get(0);
                            saveCustSign(mPath);

                        }
                    }
                };
        fupload.setInfo(etcParams);
        fupload.execute(filePath);
    }

    /**
     * Posts one sign record per showList row at status "30", all carrying the current customer's
     * name and the uploaded file number. On success, the file number is stored in detailInfo,
     * which lets onBackPressed's signature check pass. The server message is shown, and closing it
     * refreshes the work list and closes this dialog. Any loading indicator left over is removed
     * first, and the indicator is removed again after the reply.
     */
    public void saveCustSign(String path) {
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> listValue = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < showList.size(); i++) {
            if ("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))) {
                HashMap<String, String> signmMap = new HashMap<String, String>();
                signmMap.put("acptSeq", Define.nullCheck(showList.get(i).get("acptNo")));
                signmMap.put("jobType", Define.nullCheck(opertSe));
                signmMap.put("signNm", Define.nullCheck(workInfo.get("custNm")));
                signmMap.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                listValue.add(signmMap);
            }
        }
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", listValue);
        new ApiSV(mContext).saveCustSign(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(mContext, url, result);
                if (jsonObject != null) {
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                    DialogMessage dialog = new DialogMessage(mContext);
                    dialog.simpleAlertEvent(jsonObject.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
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
     * Re-fetches the detail as status "30", but only when the dialog's work type is "10".
     */
    private void signAfterDetailRefresh() {
        String acptNo = workInfo.get("acptSeq");
        if ("10".equals(opertSe)) {
            restWorkDetail20(acptNo, "30", false, false);
        }
    }


    @Override
    public void onTableImageClickEven(UITableView TableView, int checkedPosition, ImageView imageView, HashMap<String, String> checkInfo) {
        Object obj = imageView.getTag();
        if (obj != null) {
            if (!"/".equals(Define.nullCheck(checkInfo.get("pdfFile")))) {
                downloadPdf(checkInfo);
            }
        }
    }

    /**
     * Builds base/nexacro.jsp?fileNm=PATH&params=ACPT_NO:'no' with each quote percent-encoded. For
     * example, acptNo "A1" gives "...ACPT_NO:%27A1%27". If the encoding is unavailable, the
     * exception is only logged and the quotes and number are left out.
     */
    private String getRepoLetterUrl(String reportPath) {
        StringBuffer param = new StringBuffer(Define.getReportServerUrl());
        param.append("/nexacro.jsp?");
        param.append("fileNm");
        param.append("=");
        param.append(reportPath);
        param.append("&");
        try {
            param.append("params");
            param.append("=");
            param.append("ACPT_NO");
            param.append(":");
            param.append(URLEncoder.encode("'", "EUC-KR"));
            param.append(nullCheck(detailInfo.get("acptNo")));
            param.append(URLEncoder.encode("'", "EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param.toString();
    }


    /**
     * Opens the report URL for the fixed report path in an external viewer. The map argument is
     * not read; the URL is built from detailInfo.
     */
    public void downloadPdf(HashMap<String, String> resultInfo) {
        Intent reportIntent = new Intent(Intent.ACTION_VIEW);
        reportIntent.setData(Uri.parse(getRepoLetterUrl("SV_ASMNG_3302_1")));
        mContext.startActivity(reportIntent);
    }


    /**
     * Reads the field this.workInfo, not the parameter; the one caller in this class passes that
     * same field.
     */
    public void showPhoneCall(HashMap<String, String> workInfo) {
        DialogContact dialogContact = new DialogContact(mContext);
        dialogContact.simpleAlert(getTextFromCode(mContext, "OD0027"), this.workInfo);
    }


    public void showSmsSendPopup(ArrayList<HashMap<String, String>> workList) {
        HashMap<String, String> templateCond = new HashMap<String, String>();
        templateCond.put("cmGrpCd", "CM014");
        ArrayList<HashMap<String, String>> templateList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, templateCond);
        // The SMS dialog receives the current row and null as its third argument.
        new DialogSendSms(mContext, workInfo, null).show();
    }


    /**
     * Starts the map screen with no location extras.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens a single-scan reader and installs a save listener on ActivityBarcodeReader before
     * starting it. A null or empty result does nothing. If the first scan equals the row's prBrcd,
     * arrival is registered with it. Otherwise alert AL0021 offers an SV0010 button, and
     * confirming registers arrival with the scanned code anyway.
     */
    private void showBarcodeReader() {
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("BARCODE_YN", "N");
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, final ArrayList<HashMap<String, String>> barcodeInfoList) {
                if (barcodeInfoList == null)return;
                if (barcodeInfoList.size() > 0) {
                    if (nullCheck(workInfo.get("prBrcd")).equals(barcodeInfoList.get(0).get("barcode"))) {
                        String arrivalTime =  DateUtil.getNowStr("HHmmss");
                        restArriveRegister(arrivalTime, barcodeInfoList.get(0).get("barcode"));
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(getTextFromCode(mContext, "AL0021"));

                        DialogMessage dialog = new DialogMessage(mContext);
                        dialog.setOtherButtonTexts(getTextFromCode(mContext, "SV0010"));
                        dialog.simpleAlert(sb.toString(), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    String arrivalTime =  DateUtil.getNowStr("HHmmss");
                                    restArriveRegister(arrivalTime, barcodeInfoList.get(0).get("barcode"));
                                }
                            }
                        });
                    }
                }
            }
        });
        mContext.startActivity(intent);
    }


    /**
     * An empty list shows "No Image." and stops. Otherwise the files are fetched in the
     * background, and OnDownloadComplete opens the viewer.
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> list) {
        if (list.size() == 0) {
            DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlert("No Image.");
        } else {
            FileImageBitmapAsync fileTask = new FileImageBitmapAsync(mContext, list);
            fileTask.setOnDownloadCompleteListener(this);
            fileTask.execute();
        }
    }

    /**
     * Fetches the attachment list for a file number. An empty tag opens the image viewer; any
     * other tag stores the list as signImgList and opens the sign pad. The loading indicator is
     * reset first and removed on every path, including exceptions.
     */
    private void getImageFiles(String afileNo, final String tag) {
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("afileNo", afileNo);
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);
        new ApiCommon(mContext).selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                try {
                    JSONObject jsonObject = Define.validResultData(mContext, url, result);
                    if (jsonObject != null) {
                        if (jsonObject.has("LIST")) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonArray = jsonObject.optJSONArray("LIST");
                            list = Define.jsonArrayToArrayList(jsonArray);
                            if ("".equals(tag)) {
                                openImageCheckPage(list);
                            } else {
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
     * Same background download as openImageCheckPage, but with no check for an empty list.
     */
    private void setImages(ArrayList<HashMap<String, String>> imgMapList) {
        FileImageBitmapAsync fileTask = new FileImageBitmapAsync(mContext, imgMapList);
        fileTask.setOnDownloadCompleteListener(this);
        fileTask.execute();
    }


    @Override

    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgList) {
        if (imgList != null) {
            mImgBitmapMap = imgList;
        }
        if (imgList == null) {
            DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlert("No Image.");
        }
        DialogCameraImgViewer dialogImageLarge = new DialogCameraImgViewer(mContext, "", mImgBitmapMap, false, 5);
        dialogImageLarge.setOnDeleteCaptureImageListener(new DialogCameraImgViewer.DeleteCaptureImageListener() {
            @Override
            public void onDeleteCaptureImage(int pos) {
            }

            @Override
            public void onResetKeySetting() {

            }
        });
        dialogImageLarge.show();

    }


    /**
     * Opens the cash screen with workInfo passed for both map arguments and null as the last
     * argument.
     */
    private void gotoTrasferRequest() {
        Dialog_MO_FI_PAY_CASH dialogCash = new Dialog_MO_FI_PAY_CASH(mFragment.getActivity(), workInfo, workInfo, null);
        dialogCash.show();
    }

    /**
     * Opens cash collection for the selected table rows plus one receipt row. The target is the
     * sum of price times quantity over the parts whose free code is "10", with commas stripped.
     * For example, ("1,200.00", 2, "10") and ("50", 1, "20") give 2400, shown as "2400.00".
     * procAmt "0.0" forces "0.00". A successful payment re-fetches the detail as status "30", and
     * any exception there is ignored.
     */
    private void gotoCashPay() {
        // This local list shadows the showList field: it holds the rows currently selected in the
        // table, not every row.
        ArrayList<HashMap<String, String>> showList = uiTableView.getTableSelectDatas();
        HashMap<String, String> rcivInfo = new HashMap<>();

        String totalAmt = "0.00";
        if (asBomList.size() > 0) {
            double totalAmtDouble = 0;
            for (int i = 0; i < asBomList.size(); i++) {
                if ("10".equals(Define.nullCheck(asBomList.get(i).get("freeYnCd")))) {
                    String prc = asBomList.get(i).get("partUprc");
                    String qy = asBomList.get(i).get("qy");
                    totalAmtDouble = totalAmtDouble + (Double.valueOf(Define.nullCheckForQuantity(prc).replaceAll(",", "")) * Integer.valueOf(qy));
                }
            }
            totalAmt = String.format("%.2f", totalAmtDouble);
            rcivInfo.put("rcivTgtAmt", totalAmt);
        } else {
            rcivInfo.put("rcivTgtAmt", totalAmt);
        }

        if ("0.0".equals(nullCheck(detailInfo.get("procAmt")))) {
            rcivInfo.put("rcivTgtAmt", "0.00");
        }


        if ("".equals(nullCheck(detailInfo.get("selngNo")))) {
            // When the detail has no sales number, this fixed literal is used instead.
            rcivInfo.put("selngNo", "S01190000018831");
        } else {
            rcivInfo.put("selngNo", nullCheck(detailInfo.get("selngNo")));
        }
        // The map is added before its remaining keys are filled; since the list holds the same
        // object, the later puts still appear in the list entry.
        showList.add(rcivInfo);

        rcivInfo.put("custNo", nullCheck(detailInfo.get("custNo")));
        rcivInfo.put("cntrNo", nullCheck(detailInfo.get("cntrNo")));
        rcivInfo.put("custNm", nullCheck(detailInfo.get("custNm")));
        rcivInfo.put("selngNo", nullCheck(detailInfo.get("selngNo")));
        Dialog_MO_FI_PAY_CASH_USE dialogCash = new Dialog_MO_FI_PAY_CASH_USE(mFragment.getActivity(), rcivInfo, showList);
        dialogCash.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                try {
                    final String acptNo = workInfo.get("acptSeq");
                    restWorkDetail20(acptNo, "30", false, true);
                } catch (Exception e) {
                }
            }
        });
        dialogCash.show();

    }

    /**
     * IPAY88 프로세서 요청
     */
    private static IPayIHPayment payment;
    static String TAG = "IPAY88";
    static String orderNo = "OR1018000379";

    /**
     * Computes the same part total as gotoCashPay, as rcivTgtAmtSum, and posts it with the
     * contract and one sales number, falling back to a fixed literal. Every top-level key of the
     * reply is copied as a string into ipay88Map, which fills the payment and requery objects; the
     * amount is reformatted to two decimals, e.g. "150" becomes "150.00". Checkout is then started
     * from this dialog's context.
     */
    public void gotoIpay88(){
        HashMap<String, String> dataItems = new HashMap<String, String>();
        if( asBomList.size() > 0)
        {
            double totalAmtDouble=0;
            for (int i=0; i < asBomList.size(); i++)
            {
                if ("10".equals(nullCheck(asBomList.get(i).get("freeYnCd")))) {
                    String prc = asBomList.get(i).get("partUprc");
                    String qy = asBomList.get(i).get("qy");
                    totalAmtDouble = totalAmtDouble +  (Double.valueOf(nullCheckForQuantity(prc).replaceAll(",","")) * Integer.valueOf(qy));
                }
            }
            String totalAmt = String.format("%.2f",totalAmtDouble);
            dataItems.put("rcivTgtAmtSum", totalAmt);
        }
        else
        {
            String totalAmt = "0.00";
            dataItems.put("rcivTgtAmtSum", totalAmt);
        }

        dataItems.put("cntrNo", nullCheck(detailInfo.get("cntrNo")));

        ArrayList<HashMap<String, String>> selList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> selItem = new HashMap<String, String>();
        if ("".equals(nullCheck(detailInfo.get("selngNo")))) {
            selItem.put("selngNo", "S01190000018831");
        } else {
            selItem.put("selngNo", nullCheck(detailInfo.get("selngNo")));
        }
        selList.add(selItem);


        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", dataItems);
        connectValue.addConnectMapAll("sList", selList);
        new ApiFI(mContext).getIpayCntrInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                JSONObject jsonObject = Define.validResultData(mContext, url, result);

                HashMap<String, String> ipay88Map = new HashMap<>();
                if (jsonObject != null ) {
                    if (jsonObject != null) {
                        Iterator<String> iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            ipay88Map.put(key, nullCheck(jsonObject.optString(key)));
                        }
                    }
                    try {
                        payment = new IPayIHPayment();
                        payment.setMerchantKey(nullCheck(ipay88Map.get("merchantkey")));
                        payment.setMerchantCode(nullCheck(ipay88Map.get("merchantcode")));
                        payment.setPaymentId("");
                        payment.setCurrency(nullCheck(ipay88Map.get("currency")));
                        payment.setRefNo(nullCheck(ipay88Map.get("refno")));
                        payment.setAmount(String.format("%.2f", Double.valueOf(nullCheck(ipay88Map.get("amount")))));
                        payment.setProdDesc(nullCheck(ipay88Map.get("proddesc")));
                        payment.setUserName(nullCheck(ipay88Map.get("username")));
                        payment.setUserEmail(nullCheck(ipay88Map.get("useremail")));
                        payment.setCountry(nullCheck(ipay88Map.get("country")));
                        payment.setBackendPostURL(nullCheck(ipay88Map.get("backendPostUrl")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(nullCheck(ipay88Map.get("lang")));
                        Log.e("ipay88Map", " setMerchantCode :: " + payment.getMerchantCode());
                        Log.e("ipay88Map", " setPaymentId :: " + payment.getPaymentId());
                        Log.e("ipay88Map", " setCurrency :: " + payment.getCurrency());
                        Log.e("ipay88Map", " setRefNo :: " + payment.getRefNo());
                        Log.e("ipay88Map", " setAmount :: " + payment.getAmount());
                        Log.e("ipay88Map", " setProdDesc :: " + payment.getProdDesc());
                        Log.e("ipay88Map", " setUserName :: " + payment.getUserName());
                        Log.e("ipay88Map", " setUserEmail :: " + payment.getUserEmail());
                        Log.e("ipay88Map", " setCountry :: " + payment.getCountry());
                        Log.e("ipay88Map", " setBackendPostURL :: " + payment.getBackendPostURL());
                        Log.e("ipay88Map", " setRemark :: " + payment.getRemark());
                        Log.e("ipay88Map", " setLang :: " + payment.getLang());



                        IPayIHR requery = new IPayIHR();
                        requery.setMerchantCode(nullCheck(ipay88Map.get("merchantcode")));
                        requery.setRefNo(nullCheck(ipay88Map.get("refno")));
                        requery.setAmount(String.format("%.2f", Double.valueOf(nullCheck(ipay88Map.get("amount")))));


                        ResultDelegateAs delegate = new ResultDelegateAs();
                        delegate.setOnFinishListener(new ResultDelegateAs.OnFinishListener() {
                            @Override
                            public void onFinish(HashMap<String, String> map, String status) {
                                gotoIpay88Success(map ,status);
                            }
                        });
                        // The checkout call returns an Intent, which is started as an activity
                        // from this dialog's context.
                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getContext(), new ResultDelegateAs(), 0);
                        getContext().startActivity(checkoutIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /*
     * IPAY88 프로세서 결과
     */
    public void gotoIpay88Success(HashMap<String, String> resultMap , String status) {
        HashMap<String, String> dataItems = new HashMap<String, String>();
        dataItems.put("cntrNo", workInfo.get("cntrNo"));
        dataItems.put("merchantcode", nullCheck(payment.getMerchantCode()));
        dataItems.put("paymentid", "");
        dataItems.put("refno", nullCheck(resultMap.get("RefNo")));
        dataItems.put("amount", nullCheck(payment.getAmount()));
        dataItems.put("currency", nullCheck(payment.getCurrency()));
        dataItems.put("remark", nullCheck(payment.getRemark()));
        dataItems.put("transid", nullCheck(resultMap.get("TransId")));
        dataItems.put("status", status);

        if ("1".equals(status)) {
            dataItems.put("errdesc", "");
            dataItems.put("authcode", nullCheck(resultMap.get("AuthCode")));
        }
        else
        {
            dataItems.put("errdesc", nullCheck(resultMap.get("ErrDesc")));
            dataItems.put("authcode", "");
        }
        dataItems.put("signature", "");
        dataItems.put("ccname", nullCheck(resultMap.get("ccName")));
        dataItems.put("ccno", nullCheck(resultMap.get("ccNo")));
        dataItems.put("sBankname", nullCheck(resultMap.get("SBankName")));
        dataItems.put("sCountry",  nullCheck(resultMap.get("SCountry")));

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", dataItems);
        connectValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        connectValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        ArrayList<HashMap<String, String>> selList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> selItem = new HashMap<String, String>();
        selItem.put("selngNo", nullCheck(detailInfo.get("selngNo")));
        selList.add(selItem);
        connectValue.addConnectList("sList", selList);

        new ApiFI(getContext()).saveIpayCntrResponse(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(getContext(), url, result);
                if (jsonObject != null) {
                    DialogMessage dialog = new DialogMessage(getContext());
                    String alertTxt = Define.getTextFromCode(getContext(), "AL0063");
                    dialog.simpleAlert(alertTxt, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Parses the text as a float and formats it with two decimals and no grouping. Any parse
     * failure, including an empty string, yields 0, so "7.5" gives "7.50" and "abc" gives "0.00".
     * Unlike df, "1200" gives "1200.00" with no thousands separator.
     */
    public static String getFloatString(String str) {
        float temp = 0f;

        try {
            temp = Float.parseFloat(str);
        } catch (Exception ex) {
        }
        return String.format("%.2f", temp);
    }
}
