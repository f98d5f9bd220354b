/*
 * Shows one work item's detail with a table of sibling items, fills it from the server and drives
 * arrival registration, result registration, customer payment and signature. The constructor keeps
 * a clone of the list and the chosen row. initView wires the views and, 100 ms later when opertSe
 * is "20", builds showList, the table and the first detail request. restWorkDetail20 is the hub:
 * it reloads detailInfo, points workInfo at the matching showList row, refreshes the code and part
 * lists later handed to other dialogs, and sets the bottom buttons. Payment chains callbacks from
 * sendSvBeforePayment through the web payment pages to showSignPad, uploadFile and saveCustSign.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.as;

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

import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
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
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetailEdit;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogPaymentDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 작업 상세
 */

public class DialogWorkASDetail extends Dialog implements View.OnClickListener,
        UITableView.OnTableRowSelectListener,
        UITableView.OnTableImageClickEventListener,
        FileImageBitmapAsync.OnDownloadCompleteListener {
    /**
     * Log tag used by the part-price logging in restWorkDetail20's response handler.
     */
    static String TAG = "IPAY88";
    FragmentBase mFragment;
    Context mContext;
    /**
     * Shallow copy made by clone(): the list object is new, but each row is still the caller's
     * HashMap, so writing to a row here also writes to the caller's row. makeShowList reads it
     * through listPosition.
     */
    ArrayList<HashMap<String, String>> workList;    //작업 목록
    /**
     * Row the screen currently acts on. It starts as the caller's selected row. After each detail
     * response it becomes a showList row, and after a table tap it becomes the first selected row.
     * Arrival registration writes prBrcd into it, and because it can be the same map as a showList
     * row, status and exchYn writes to that row show up here too.
     */
    HashMap<String, String> workInfo;               //현재 작업 정보
    /**
     * Detail of the current item from the last non-empty asCond response. It is null until then,
     * which is why click handlers and setBottomBtns test it before use. Some steps write back into
     * it: opertSe in restWorkDetail20 and afileNoSign in saveCustSign.
     */
    HashMap<String, String> detailInfo;               //현재 작업 상세 정보
    ArrayList<HashMap<String, String>> mCustomerImageList;    //고객 Image 목록
    /**
     * Set to the newest instance in the constructor and not cleared by this class.
     */
    public static DialogWorkASDetail sDialog;
    /**
     * Two-decimal format with grouping, used by setAmount: 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime(). onClick drops any click
     * less than 500 ms after it, including clicks made through performClick.
     */
    long mLastClickTime = 0;
    /**
     * Work type of the row chosen at construction. It decides the layout in initView and which
     * rows makeShowList keeps, and it is not reassigned when another table row is selected.
     */
    String opertSe = "";
    /**
     * Rows shown in the table: clones of workList rows with a formatted appnTime and a status
     * colour entry. currPosition indexes into it, and status changes are written straight into
     * these maps.
     */
    ArrayList<HashMap<String, String>> showList = new ArrayList<>();
    /**
     * Index into workList of the row the dialog was opened for.
     */
    private int listPosition = 0;      //WorkList 선택 Position
    /**
     * Index into showList of the row being shown. It is set by setCurrentPosition and by table
     * taps, and read by setTableData, showWorkChgPopup and restArriveRegister.
     */
    private int currPosition = 0;      //작업  선택 Position
    boolean isSigned = false;
    boolean isWorkingSignPad = false;
    boolean isOnCreate = true;
    /**
     * Rows offered by DialogPaymentDetail. These are copies of the asBom rows with lprc priced by
     * freeYnCd, plus an extra row for procTyAmt when it is set. The list is rebuilt only when a
     * response carries asBom.
     */
    ArrayList<HashMap<String, String>> asPaymentList = new ArrayList<>();   //결제 내역
    /**
     * AS part rows from the last asBom response, with itemQty copied from qy. sendSvBeforePayment
     * sends the rows with a non-zero quantity, and the cash and gateway paths total their prices.
     */
    ArrayList<HashMap<String, String>> asBomList = new ArrayList<>();   //AS 부품
    /**
     * The four code lists from the detail response. Each is replaced only when its key is present,
     * and all are passed unchanged to DialogWorkASResult.
     */
    ArrayList<HashMap<String, String>> asTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> asTypDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> techTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> techTypDtlList = new ArrayList<>();
    /**
     * Taken from detailInfo on each detail load; showBarcodeReader maps it to the scanner's
     * BARCODE_YN mode.
     */
    private String itemMngOrgz = "";
    /**
     * Together with acptTyCd below, selects the arrival flow in onClick and the status "20"
     * buttons in setBottomBtns. itemTyCd "1400" combined with acptTyCd "0005" skips the barcode
     * scan.
     */
    private String itemTyCd = "";
    private String acptTyCd = "";
    /**
     * Set to "Y" by the constructor when WorkResultDB already holds a saved result for this
     * acptSeq. The first qualifying detail response offers to resume it and resets the flag to
     * "N", so the offer appears at most once per dialog.
     */
    private String isLocalDataExisting = "N"; //임시 저장된 데이터 유무
    /**
     * Set to true when DialogWorkASResult reports Success, just before the reload with status
     * "30".
     */
    boolean fromResult = false;

    /**
     * view 가져오기
     */
    UITableView uiTableView;
    Button btnProcRegister;

    ImageButton btnTel, btnSMS, btnMap, btnImage, btnEdit, btnTransfer;
    TextView tv_custom_type, tv_com_use_as;
    TextView tv_acptTyCdNm, tv_acptTyDtlNm, tv_reqerNm, tv_acptDe, tv_receptionist, tv_overdue_fee, tv_last_as_hist;
    TextView tv_note, tv_rmEngr, tv_contract_num, tv_customer_id, tv_custom_name, tv_install_product;
    TextView tv_install_date, tv_service_plan, tv_address, tv_location_info, tv_service_period;
    TextView tv_contract_start, tv_contract_end, tv_work_detail_requested_term;
    ImageButton paymentBtn;
    ImageButton ib_history;
    ImageButton ib_pdf;

    TextView setlStsNmTv;
    HashMap<String, String> mSignData;
    static String orderNo = "OR1018000379";

    LinearLayout paymentInfoLl;
    TextView nameTv, contractNoTv, typeTv, amountTv, recurringTv;
    /**
     * Static so that gotoIpay88Success, which reads merchant code, amount, currency and remark
     * from it, sees the request built by the last gotoIpay88 call. It is null before that call.
     */
    private static IPayIHPayment payment;
    DialogPaymentDetail dialogPaymentDetail;
    /**
     * Gift rows from asPrsntItemList. It stays null until a response carries that key and is
     * passed to DialogWorkASResult as it is.
     */
    ArrayList<HashMap<String, String>> giftInfoList;
    /**
     * Attachment rows loaded by getImageFiles with a non-empty tag, handed to DialogSign.
     */
    ArrayList<HashMap<String, String>> signImgList;

    /**
     * workList must be non-empty and listPosition a valid index; cusImgList is kept as given.
     * Building the dialog also queries the local WorkResultDB and inflates the views through
     * initView.
     */
    public DialogWorkASDetail(FragmentBase fragment, ArrayList<HashMap<String, String>> workList, int listPosition, ArrayList<HashMap<String, String>> cusImgList) {
        super(fragment.getContext(), R.style.AppTheme);
        mFragment           = fragment;
        mContext            = fragment.getContext();
        // clone() copies only the list, not its rows.
        this.workList         = (ArrayList<HashMap<String, String>>) workList.clone();
        // workInfo is the caller's own row map, not a copy, until the first detail response swaps
        // it for a showList clone.
        this.workInfo         = workList.get(listPosition);
        this.opertSe          = workList.get(listPosition).get("opertSe");
        this.mCustomerImageList = cusImgList;
        this.listPosition     = listPosition;
        sDialog             = this;
        // A non-null row from selectOne means a result was saved on the device for this acptSeq,
        // which restWorkDetail20 later offers to reopen.
        if(WorkResultDB.getInstance(mContext).workResultDao().selectOne(workInfo.get("acptSeq")) != null){
            isLocalDataExisting = "Y";
        }
        initView();
    }

    public void initView() {
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The detail layout is inflated only for opertSe "20"; every findViewById below looks up
        // ids inside that layout.
        if ("20".equals(opertSe)) {
            setContentView(R.layout.screen_work_detail_20);
            ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV2001"));
        }

        Button btnBack = findViewById(R.id.app_bar_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btnReload = findViewById(R.id.app_bar_reload);
        btnReload.setVisibility(View.VISIBLE);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload passes isSelect false, so the response handler also redraws the table.
                restWorkDetail20(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
            }
        });
        findViewById(R.id.btnTel).setOnClickListener(this);
        findViewById(R.id.btnSMS).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);
        findViewById(R.id.btnWorkCnl).setOnClickListener(this);
        findViewById(R.id.btnArrive).setOnClickListener(this);
        findViewById(R.id.btnProcRegister).setOnClickListener(this);
        findViewById(R.id.btnPayment).setOnClickListener(this);

        tv_acptTyCdNm = findViewById(R.id.tv_acptTyCdNm);// 접수 유형
        tv_acptTyDtlNm = findViewById(R.id.tv_acptTyDtlNm);// 접수상세
        tv_reqerNm = findViewById(R.id.tv_reqerNm);// 접수메모
        tv_acptDe = findViewById(R.id.tv_acptDe);// A/S요청일
        tv_receptionist = findViewById(R.id.tv_receptionist);// 접수자
        tv_overdue_fee = findViewById(R.id.tv_overdue_fee);// 미납료금/개월
        tv_last_as_hist = findViewById(R.id.tv_last_as_hist);// 최종 A/S 내역
        tv_note = findViewById(R.id.tv_note);// 참고사항
        tv_rmEngr = findViewById(R.id.tv_rmEngr);// 상담엔지니어 요청
        tv_contract_num = findViewById(R.id.tv_contract_num);// 계약번호
        tv_customer_id = findViewById(R.id.tv_customer_id);// 고객번호
        tv_custom_name = findViewById(R.id.tv_custom_name);// 고객명
        tv_custom_type = findViewById(R.id.tv_custom_type);// 고객구분
        tv_install_product = findViewById(R.id.tv_install_product);// 설치된 제품
        tv_install_date = findViewById(R.id.tv_install_date);// 설치일
        tv_service_plan = findViewById(R.id.tv_service_plan);// 서비스계획
        tv_address = findViewById(R.id.tv_address);// 설치주소
        tv_location_info = findViewById(R.id.tv_location_info);// 설치장소 상세정보
        setlStsNmTv = findViewById(R.id.setl_sts_nm_tv);// 결제구분
        tv_com_use_as = findViewById(R.id.tv_com_use_as);// 공용 A/S
        tv_contract_start = findViewById(R.id.tv_contract_start);// 약정시작일
        tv_contract_end = findViewById(R.id.tv_contract_end);// 약정종료일
        tv_service_period = findViewById(R.id.tv_service_period);// 서비스기간
        tv_work_detail_requested_term = findViewById(R.id.tv_work_detail_requested_term);// 요청사항

        paymentInfoLl = findViewById(R.id.ll_payment_info);
        nameTv = findViewById(R.id.name);
        contractNoTv = findViewById(R.id.contractNo);
        typeTv = findViewById(R.id.type);
        amountTv = findViewById(R.id.amount);
        recurringTv = findViewById(R.id.recurring);

        ib_history = findViewById(R.id.ib_history);
        ib_history.setOnClickListener(this);

        btnTel = findViewById(R.id.btnTel);
        btnTel.setOnClickListener(this);

        btnSMS = findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(this);

        btnMap = findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);

        btnImage = findViewById(R.id.btnImage);
        btnImage.setOnClickListener(this);

        btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);

        ib_pdf = findViewById(R.id.ib_pdf);
        ib_pdf.setOnClickListener(this);

        btnTransfer = findViewById(R.id.btnTransfer);
        btnTransfer.setOnClickListener(this);

        paymentBtn = findViewById(R.id.btn_payment);
        paymentBtn.setOnClickListener(this);

        // Kept in a field because restWorkDetail20 checks btnProcRegister.isShown() before
        // offering saved local data.
        btnProcRegister = findViewById(R.id.btnProcRegister);

        // Runs 100 ms later on the thread that built the dialog. The order inside matters:
        // makeShowList fills showList, makeTable creates uiTableView, and only then can
        // restWorkDetail20 call setTableData, which needs both.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String acptSeq = workInfo.get("acptSeq");
                if ("20".equals(opertSe)) {
                    makeShowList();
                    makeTable();
                    restWorkDetail20(acptSeq, workInfo.get("opertSts"), false, false);
                }
            }
        }, 100);
        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Builds showList from workList. If the chosen row has opertSts "40", only that row is shown,
     * in grey. Otherwise every row with the same opertSe and a status other than "40" is cloned
     * and coloured by status: "10" red, "20" orange, "30" purple, "50" green, others grey.
     * Example: rows with (opertSe, opertSts) of (20,10), (20,40) and (30,10), with the first
     * chosen, give a one-row list coloured red.
     */
    private void makeShowList() {
        String appnTime = workList.get(listPosition).get("appnTime");
        String acptSeq = workList.get(listPosition).get("acptSeq");
        String opertSts = workList.get(listPosition).get("opertSts");
        String opertSe = workList.get(listPosition).get("opertSe");

        if ("40".equals(opertSts)) {
            HashMap<String, String> rowMap = (HashMap<String, String>) workList.get(listPosition).clone();
            rowMap.put("appnTime", Define.formatToTime(rowMap.get("appnTime")));
            rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
            showList.add(rowMap);
            // Records the chosen row's index before the early return so setTableData can select
            // it.
            setCurrentPosition(acptSeq);
            return;
        }
        for (int i = 0; i < workList.size(); i++) {
            HashMap<String, String> rowMap = (HashMap<String, String>) workList.get(i).clone();
            // Uses the chosen row's opertSe, a local that shadows the field, to keep only siblings
            // of the same work type.
            if (opertSe.equals(rowMap.get("opertSe")) && !"40".equals(rowMap.get("opertSts"))) {
                // Only an exactly empty appnTime becomes "0000" before formatting; a row without
                // the key reaches formatToTime with null.
                if ("".equals(rowMap.get("appnTime"))) {
                    rowMap.put("appnTime", "0000");
                }
                rowMap.put("appnTime", Define.formatToTime(rowMap.get("appnTime")));
                if ("10".equals(rowMap.get("opertSts"))) {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                } else if ("20".equals(rowMap.get("opertSts"))) {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                } else if ("30".equals(rowMap.get("opertSts"))) {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                } else if ("40".equals(rowMap.get("opertSts"))) {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                } else if ("50".equals(rowMap.get("opertSts"))) {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                } else {
                    rowMap.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                }
                showList.add(rowMap);
            }
        }
        setCurrentPosition(acptSeq);
    }

    /**
     * Linear search for the first showList row whose acptSeq equals the argument. When none
     * matches, currPosition keeps its previous value, so callers then act on whatever row it
     * already pointed to.
     */
    private void setCurrentPosition(String acptSeq) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("acptSeq").equals(acptSeq)) {
                this.currPosition = i;
                break;
            }
        }
    }

    /**
     * Configures the seven-column table. columnTypes, columnGravitys, columnWidth, colums and
     * colHeaders are parallel arrays, so a column added to one must be added at the same index in
     * all five. The last column, acptNo, gets width 0 and an empty header.
     */
    private void makeTable() {
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,  //협업
                UITableViewInfo.COLUMN_TYPE.TEXT,  //시간
                UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON,  //상태
                UITableViewInfo.COLUMN_TYPE.TEXT, //고객명
                UITableViewInfo.COLUMN_TYPE.TEXT, //제품
                UITableViewInfo.COLUMN_TYPE.TEXT, //계약번호
                UITableViewInfo.COLUMN_TYPE.TEXT  //접수번호
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };
        Integer[] columnWidth = {100, 120, 140, 160, 160, 140, 0};
        Integer[] columnWeight = {91, 105, 80, 50};

        String[] colums = {"opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo"};
        String[] colHeaders = {Define.getTextFromCode(mContext, "SV0002"),
                Define.getTextFromCode(mContext, "SV0003"),
                Define.getTextFromCode(mContext, "SV0004"),
                Define.getTextFromCode(mContext, "OD0019"),
                Define.getTextFromCode(mContext, "OD0037"),
                Define.getTextFromCode(mContext, "CM0085"),
                ""
        };
        uiTableView = findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnWidth);
        uiTableView.setColumnDataKeys(colums);
        uiTableView.setHeaderTitles(colHeaders);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);

        // While a finger is on the table body, the enclosing ScrollView is told not to take the
        // gesture, so the table can scroll inside it. Returning false lets the body still handle
        // the touch.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        LinearLayout ll = (LinearLayout) uiTableView.getParent();
        ll.setOnTouchListener(new View.OnTouchListener() {   //데이터가 없을 시 빈 공간에 터치 이벤트 제어
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Goes through the table's parent chain rather than looking up the ScrollView by
                // id, so it also works on the empty area.
                uiTableView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Closing the screen reports Success to onResultListener and refreshes the work list, unless
     * workInfo's opertUpdPsbYn is "N". The refresh flag is true when some showList row has
     * opertSts "30" while detailInfo has no afileNoSign, and false otherwise; with detailInfo
     * still null it is false. It relies on setOnResultListener having been called first.
     */
    @Override
    public void onBackPressed() {
        if (!"N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            boolean isAllSigned = true;
            for (int i = 0; i < showList.size(); i++) {
                // detailInfo belongs only to the current item, so every "30" row is judged by the
                // current item's signature field.
                if (detailInfo != null && "30".equals(showList.get(i).get("opertSts"))) {
                    if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                        isAllSigned = false;
                        break;
                    }
                }
            }
            // Both branches report Success and close; they differ only in the flag passed to
            // Define.workListRefresh.
            if (isAllSigned == false) {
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
     * Every button routes through here. The 500 ms guard below makes a double tap open only one
     * popup, and it also applies to performClick calls such as the one restArriveRegister makes.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btnTel:
                showPhoneCall(workInfo);
                break;
            case R.id.btnSMS:
                showSmsSendPopup(null);
                break;
            case R.id.btnMap:
                // The address text is the two address fields joined without a separator, then
                // geocoded in showMap.
                String addr   = Define.nullCheck(workInfo.get("addr")) + Define.nullCheck(workInfo.get("dtlAddr"));
                String custNm = Define.nullCheck(workInfo.get("custNm"));
                showMap(addr, custNm);
                break;
            case R.id.btnImage:
                //설치요청, A/S접수 정보
                if(this.detailInfo != null && !"".equals(Define.nullCheck(this.detailInfo.get("istAfileNo")))){
                    String afileNo = this.detailInfo.get("istAfileNo");
                    // An empty tag makes getImageFiles open the image viewer rather than the sign
                    // pad.
                    getImageFiles( afileNo, "" );
                }
                break;
            case R.id.btnEdit:
                openEditPage();
                break;
            case R.id.btnTransfer:
                gotoTrasferRequest();
                break;
            case R.id.btnWorkCnl:
                showWorkChgPopup();
                break;
            case R.id.btnArrive:
                // Arrival needs detailInfo, so before the first detail response the tap does
                // nothing.
                if (detailInfo != null) {
                    // An item with ovdeYn "Y" is stopped with alert AL0179, and no arrival is
                    // registered.
                    if ("Y".equals(Define.nullCheck(detailInfo.get("ovdeYn")))) {
                        new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0179"));
                    } else {

                        // A non-empty authStatus on the row shows AL0039 first, and that alert
                        // leads on to the arrival confirmation.
                        if (!"".equals(Define.nullCheck(workInfo.get("authStatus")))) {
                            showAuthStatus();
                        } else {
                            // itemTyCd "1400" with acptTyCd "0005" goes straight to the
                            // confirmation. Otherwise a row with brcdMngPrYn "Y" must scan a
                            // barcode that matches serialNo, and any other row is confirmed
                            // directly. Example: itemTyCd "1400", acptTyCd "0001" and brcdMngPrYn
                            // "Y" open the barcode reader.
                            if (itemTyCd.equals("1400")) {
                                if (acptTyCd.equals("0005")) {
                                    showaAlertArriveConfirm("");
                                } else {
                                    if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
                                        showBarcodeReader();
                                    } else {
                                        showaAlertArriveConfirm("");
                                    }
                                }
                            } else {
                                if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
                                    showBarcodeReader();
                                } else {
                                    showaAlertArriveConfirm("");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ib_history:
                openAsHistory();
                break;
            case R.id.ib_pdf:
                downloadPdf(detailInfo);
                break;
            case R.id.btnProcRegister:
                // Opens the result dialog for the current item, using the field opertSe.
                showResultRegisterDialog(workInfo.get("acptSeq"), this.opertSe);
                break;
            case R.id.btnHisttory:
                if ("20".equals(opertSe) || "99".equals(opertSe) || "40".equals(opertSe) || "30".equals(opertSe)) {
                    break;
                } else {
                    return;
                }
            case R.id.btn_payment:
                openPaymentDetails();
                break;
            case R.id.btnPayment:   //고객 납부
                btnPayment();
                break;
            default:
                break;
        }
    }

    /**
     * 고객 납부 팝업창 오픈
     */
    private void btnPayment() {
        // asPaymentList was priced by the last detail response. The dialog is kept in a field so
        // that sendSvBeforePayment's callback can dismiss it.
        dialogPaymentDetail = new DialogPaymentDetail(mContext, asPaymentList);
        dialogPaymentDetail.setListener(new DialogPaymentDetail.PaymentListener() {
            @Override
            public void onPaymentClick(HashMap<String, String> paidSmap) {
                String tempPaymentAmount = paidSmap.get("selngAmt");
                String payMth = paidSmap.get("rcivMthCd");
                String untactYn = paidSmap.get("untactYn");
                String refCd3 = paidSmap.get("refCd3");
                sendSvBeforePayment(tempPaymentAmount, payMth, untactYn, refCd3);
            }
        });

        dialogPaymentDetail.show();
    }

    /**
     * 결제 전 판매금액, 지불수단과 AS 부품 목록을 전송
     */
    private void sendSvBeforePayment(String paymentAmount, String payMth, String untactYn, String refCd3) {
        // Requires detailInfo, since procSeq and payAcptNo are read from it; payAcptNo is sent
        // only when non-empty.
        HashMap<String, String> param = new HashMap<>();
        param.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo")));
        param.put("acptNo", Define.nullCheck(workInfo.get("acptNo")));
        param.put("selngAmt", paymentAmount);
        param.put("rcivMthCd", payMth);
        param.put("untactYn", untactYn);
        param.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
        param.put("procSeq", Define.nullCheck(detailInfo.get("procSeq")));
        if (!TextUtils.isEmpty(detailInfo.get("payAcptNo"))) {
            param.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        }


        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Only parts whose quantity is neither "0" nor empty are sent. Each is renamed to the
        // server's item keys with thousands separators removed, so "1,250.00" is sent as
        // "1250.00".
        for (HashMap<String, String> map : asBomList) {
            if (!Define.nullCheck(map.get("itemQty")).equals("0") && !Define.nullCheck(map.get("itemQty")).isEmpty()) {
                //    itemCd, itemNm, qty, itemWhsalPrc(도매가), sales(판매가), consumerPrc(소비자가), lprc(요금)
                HashMap<String, String> temp = new HashMap<>();
                temp.put("itemCd", Define.nullCheck(map.get("partCd")));
                temp.put("itemNm", Define.nullCheck(map.get("partNm")));
                temp.put("qty", Define.nullCheck(map.get("itemQty")));
                temp.put("lprc", Define.nullCheck(map.get("lprc")).replaceAll(",", ""));

                temp.put("itemWhsalPrc", Define.nullCheck(map.get("itemWhsalPrc")).replaceAll(",", ""));
                temp.put("consumerPrc", Define.nullCheck(map.get("consumerPrc")).replaceAll(",", ""));
                temp.put("sales", Define.nullCheck(map.get("sales")).replaceAll(",", ""));

                list.add(temp);
            }
        }
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", param);
        value.addConnectMapAll("list1", list);
        ApiSV api = new ApiSV(mContext);
        api.svBeforePayment(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    // With untactYn "N" the payment happens on this device. Method "03" opens
                    // gotoFpxPay with the acptNo returned in cond, method "04" or any non-empty
                    // refCd3 goes to sendSaveRequest, and other methods stop here. Any other
                    // untactYn only reloads the detail.
                    if ("N".equals(untactYn)) {
                        JSONObject code = result.optJSONObject("cond");
                        if ("03".equals(payMth)) {
                            gotoFpxPay(code.optString("acptNo"));
                        }else if("04".equals(payMth) || !TextUtils.isEmpty(refCd3)){
                            sendSaveRequest(code.optString("acptNo"), payMth, refCd3);
                        }
                    } else {
                        // 비대면 결제
                        restWorkDetail20(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
                    }
                }
                // The payment dialog is dismissed and the loader removed whether or not the
                // response was valid.
                dialogPaymentDetail.dismiss();
                Define.removeLoading();
            }
        });
    }

    private void openPaymentDetails() {
        // Shows the payment target dialog for workInfo and reloads the detail after it reports
        // success.
        Dialog_MO_FI_PAY_TGT_DTLS dialog = new Dialog_MO_FI_PAY_TGT_DTLS(mFragment.getActivity(), workInfo);
        dialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                restWorkDetail20(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
            }
        });
        dialog.show();
    }

    @Override
    public void onTableRowSelect(UITableView uiTableView, int dataPosition, ArrayList<HashMap<String, String>> tableSelectDatas) {
        // A tap makes the first selected row current and reloads its detail with isSelect true, so
        // the response handler does not redraw the table again.
        this.currPosition = dataPosition;
        this.workInfo = tableSelectDatas.get(0);
        if ("20".equals(opertSe)) {
            restWorkDetail20(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }
    }

    /**
     * A/S History
     */
    public void openAsHistory() {
        // Passes the current detailInfo and the argument 2 to DialogCustomerDetail.
        new DialogCustomerDetail(mContext, this.detailInfo, 2).show();
    }

    /**
     * Customer information Edit
     */
    public void openEditPage() {
        // Editing needs detailInfo for the contract number, so before the first detail response
        // the button does nothing.
        if (this.detailInfo != null) {
            DialogCustomerDetailEdit dialog = new DialogCustomerDetailEdit(mContext, detailInfo.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String editedTime) {
                }
            };
            dialog.show();
        }
    }

    /**
     * Loads one item's detail (asCond) plus the code, part and gift lists for acptSeq, then
     * applies them. opertSts is the status the caller expects: "30" makes the handler copy
     * detailInfo's status into the table, and the value also decides the final bottom buttons.
     * isSelect true skips the table redraw inside the handler. A loading overlay stays up until
     * the response arrives.
     */
    private void restWorkDetail20(final String acptSeq, final String opertSts, boolean isSelect, boolean isAfterRegister) {
        Define.addLoading(mContext, "");
        HashMap<String, String> param = new HashMap<>();
        // The request is keyed by the employee number stored in preferences and by the item's
        // acptSeq.
        param.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        param.put("acptSeq", acptSeq);
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", param);
        ApiSV api = new ApiSV(mContext);
        api.selectAsDetailInfo(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    HashMap<String, String> resultMap = new HashMap<>();
                    if (result.has("asCond")) {
                        resultMap = Define.jsonObjectToHashMap(result.optJSONObject("asCond"));
                        // An empty asCond leaves workInfo, detailInfo and the header views as they
                        // were.
                        if (resultMap.size() > 0) {
                            // Re-finds the item in showList and makes that row workInfo. If
                            // acptSeq is not in showList, currPosition is unchanged and workInfo
                            // becomes the row it already pointed to.
                            setCurrentPosition(acptSeq);

                            workInfo = showList.get(currPosition);
                            detailInfo = resultMap;
                            Log.e("Orrin", "workInfo:: " + workInfo);
                            Log.e("Orrin", "detailInfo as weyh:: " + detailInfo);

                            String effectionYn = "";
                            // carryOverSts "Y" appends the SV4111 text after the receipt detail
                            // name.
                            if ("Y".equals(detailInfo.get("carryOverSts"))) {
                                effectionYn = " " + Define.getTextFromCode(mContext, "SV4111");
                            }
                            // These three codes feed the arrival flow, the status "20" buttons and
                            // the barcode mode.
                            itemMngOrgz = Define.nullCheck(detailInfo.get("itemMngOrgz"));
                            itemTyCd = Define.nullCheck(detailInfo.get("itemTyCd"));
                            acptTyCd = Define.nullCheck(detailInfo.get("acptTyCd"));
                            tv_acptTyCdNm.setText(Define.nullCheck(detailInfo.get("acptTyCdNm")));
                            tv_acptTyDtlNm.setText(Define.nullCheck(detailInfo.get("acptTyDtlNm")) + effectionYn);
                            tv_reqerNm.setText(Define.nullCheck(detailInfo.get("reqerNm")));
                            tv_acptDe.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("acptDe"))), "/"));
                            tv_receptionist.setText(Define.nullCheck(detailInfo.get("receptionist")));
                            // Unpaid amount and months: nonAmt "12.5" with nonMonths "3" shows
                            // "12.50 / 3", and a non-numeric amount shows "0.00".
                            tv_overdue_fee.setText(getFloatString(Define.nullCheck(detailInfo.get("nonAmt"))) + " / " + Define.nullCheck(detailInfo.get("nonMonths")));
                            // The three last-AS lines are separated by blank lines.
                            tv_last_as_hist.setText(Define.nullCheck(detailInfo.get("lastAsInfo1")) + "\n\n" + Define.nullCheck(detailInfo.get("lastAsInfo2")) + "\n\n" + Define.nullCheck(detailInfo.get("lastAsInfo3")));
                            tv_note.setText(Define.nullCheck(detailInfo.get("partclrMatter")));
                            tv_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
                            if ("Y".equals(Define.nullCheck(detailInfo.get("cmlYn")))) { //공용 유무
                                tv_com_use_as.setVisibility(View.VISIBLE);
                            } else {
                                tv_com_use_as.setVisibility(View.GONE);
                            }
                            tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
                            tv_customer_id.setText(Define.nullCheck(detailInfo.get("custNo")));
                            tv_custom_name.setText(Define.nullCheck(detailInfo.get("custNm")));
                            tv_custom_type.setText(Define.nullCheck(workInfo.get("custSeNm")));
                            tv_install_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
                            tv_install_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("istDe"))), "/"));
                            tv_service_plan.setText(Define.nullCheck(detailInfo.get("prcPlcNm")));
                            tv_address.setText(Define.nullCheck("(" + detailInfo.get("postNo")) + ") " + Define.nullCheck(detailInfo.get("dtlAddr")));
                            tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlaceDtl")));
                            setlStsNmTv.setText(Define.nullCheck(detailInfo.get("setlStsNm")));
                            // Copies the row's opertSe into detailInfo, which is then handed to
                            // the result, history and sign dialogs.
                            detailInfo.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
                            tv_contract_start.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("cntrStartDe"))), "/"));
                            tv_contract_end.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("cntrEndDe"))), "/"));
                            tv_service_period.setText(Define.nullCheck(detailInfo.get("svcPdCd")));
                            tv_work_detail_requested_term.setText(Define.nullCheck(detailInfo.get("requestDetail")));
                            // The unpaid-payment panel appears only for a positive ovdeAmt.
                            // "150.5" shows the panel with "150.50" through setAmount, while
                            // empty, zero or negative values hide it. recurringTv is set only when
                            // dmdYn is "Y".
                            if (!TextUtils.isEmpty(detailInfo.get("ovdeAmt")) && Double.parseDouble(detailInfo.get("ovdeAmt")) > 0) {
                                double amount = Double.parseDouble(detailInfo.get("ovdeAmt"));
                                setAmount(amount);
                                nameTv.setText(detailInfo.get("custNm"));
                                contractNoTv.setText(detailInfo.get("cntrNo"));
                                typeTv.setText(detailInfo.get("custTyNm"));

                                paymentInfoLl.setVisibility(View.VISIBLE);

                                if ("Y".equals(detailInfo.get("dmdYn"))) {
                                    recurringTv.setText(Define.getTextFromCode(mContext, "SV4110"));
                                }

                            } else {
                                paymentInfoLl.setVisibility(View.GONE);
                            }
                            // Both tests pass only when pdfFile is empty, so the button is hidden
                            // only in that case; downloadPdf separately ignores a value made only
                            // of slashes.
                            if ("".equals(Define.nullCheck(detailInfo.get("pdfFile"))) && ""
                                    .equals(Define.nullCheck(detailInfo.get("pdfFile")).replace("/", ""))) {
                                ib_pdf.setVisibility(View.GONE);
                            }

                            // First button pass, using the status from detailInfo; the handler
                            // sets the buttons again below with the caller's opertSts.
                            setBottomBtns(detailInfo.get("opertSts"), Define.nullCheck(workInfo.get("opertSe")));

                            if (!isSelect) {
                                setTableData();
                            }

                        }
                    }
                    // Each list is replaced only when its key is present, so a response without
                    // the key leaves the previous list in place.
                    if (result.has("asTypDtl")) {
                        asTypDtlList = new ArrayList<>();
                        JSONArray asTypDtlArr = result.optJSONArray("asTypDtl");
                        asTypDtlList = Define.jsonArrayToArrayList(asTypDtlArr);
                    }
                    if (result.has("asTyp")) {
                        asTypList = new ArrayList<>();
                        JSONArray asTypArr = result.optJSONArray("asTyp");
                        asTypList = Define.jsonArrayToArrayList(asTypArr);
                    }
                    if (result.has("techTyp")) {
                        techTypList = new ArrayList<>();
                        JSONArray techTypArr = result.optJSONArray("techTyp");
                        techTypList = Define.jsonArrayToArrayList(techTypArr);
                    }
                    if (result.has("techTypDtl")) {
                        techTypDtlList = new ArrayList<>();
                        JSONArray techTypDtlArr = result.optJSONArray("techTypDtl");
                        techTypDtlList = Define.jsonArrayToArrayList(techTypDtlArr);
                    }
                    // Part rows feed both asBomList and asPaymentList. asPaymentList gets fresh
                    // HashMap copies, so the price rewrite below leaves asBomList unchanged.
                    if (result.has("asBom")) {
                        asBomList = new ArrayList<>();
                        JSONArray asBomArr = result.optJSONArray("asBom");
                        asBomList = Define.jsonArrayToArrayList(asBomArr);

                        //결제 내역 조회 데이터 입력하기 위한 작업
                        asPaymentList.clear();
                        if (asBomList != null) {
                            for (int i = 0; i < asBomList.size(); i++) {
                                // itemQty is written from qy into asBomList itself, because
                                // sendSvBeforePayment filters parts on itemQty.
                                asBomList.get(i).put("itemQty", asBomList.get(i).get("qy"));
                                HashMap<String, String> tempMap = new HashMap<>(asBomList.get(i));
                                asPaymentList.add(tempMap);
                            }
                        }

                        Log.d(TAG, "completeSync - asPaymentList1: " + asPaymentList);
                        // lprc is set from freeYnCd, copied to paidCd: "20" gives "0", "40" gives
                        // consumerPrc, "50" gives itemWhsalPrc and "60" gives sales. Other codes
                        // keep the lprc received. Example: "50" with itemWhsalPrc "80.00" gives
                        // lprc "80.00".
                        for (HashMap<String, String> map : asPaymentList) { //가격 계산
                            map.put("paidCd", map.get("freeYnCd"));
                            String flag = map.get("paidCd");
                            if ("20".equals(flag)) {
                                map.put("lprc", "0");
                            } else if ("40".equals(flag)) {
                                map.put("lprc", map.get("consumerPrc"));
                            } else if ("50".equals(flag)) {
                                map.put("lprc", map.get("itemWhsalPrc"));
                            } else if ("60".equals(flag)) {
                                map.put("lprc", map.get("sales"));
                            }
                        }
                        Log.d(TAG, "completeSync - asPaymentList2: " + asPaymentList);

                        //유상 가격 있는 경우 결제 목록에 추가 표시
                        if (detailInfo != null && !"0.0".equals(detailInfo.get("procTyAmt"))) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("partNm", detailInfo.get("procTyCdNm"));
                            map.put("itemQty", "1");
                            map.put("itemTyDtlNm", "");
                            map.put("lprc", detailInfo.get("procTyAmt"));
                            map.put("partCd", "");
                            asPaymentList.add(map);
                        }
                    }
                    if (result.has("asPrsntItemList")) { //사은품 정보 받기
                        giftInfoList = new ArrayList<>();
                        JSONArray asBomArr = result.optJSONArray("asPrsntItemList");
                        giftInfoList = Define.jsonArrayToArrayList(asBomArr);
                    }

                    // After a result or a cash payment the caller passes "30", and the table row
                    // takes detailInfo's status and colour.
                    if ("30".equals(opertSts)) {
                        setWorkTableChange(detailInfo.get("opertSts"), workInfo.get("acptSeq"));
                    }
                    Define.removeLoading();
                    // This second pass uses the caller's opertSts, so its branches override the
                    // first pass. Outside opertSe "99", a status with no branch keeps the first
                    // pass's buttons apart from the final overrides.
                    setBottomBtns(opertSts, Define.nullCheck(workInfo.get("opertSe")));

                    // The resume offer appears only when saved data exists, the register button is
                    // on screen and the caller's status is not "30". Confirm opens the result
                    // dialog, and the other button deletes the saved rows for acptSeq. The flag is
                    // cleared either way.
                    if(isLocalDataExisting.equals("Y") && btnProcRegister.isShown() && !"30".equals(opertSts)){
                        DialogMessage dm = new DialogMessage(mContext);
                        String title = Define.getTextFromCode(mContext, "AL0025");
                        String message = Define.getTextFromCode(mContext, "CM0116");
                        dm.setOtherButtonTexts("No");
                        dm.simpleAlert(mContext.getString(R.string.al_title), message, title, new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType event) {
                                if (event == DialogMessage.AlertEventType.EventConfirm) {
                                    showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                                }else{
                                    WorkResultDB.getInstance(mContext).workResultDao().deleteAll(workInfo.get("acptSeq"));
                                }
                            }
                        });
                        isLocalDataExisting = "N";
                    }
                    // Returning here skips the loader removal below, which is meant for invalid
                    // responses.
                    return;
                }
                Define.removeLoading();
            }
        });
        // Redraws the table from showList as it stands when selectAsDetailInfo returns; the
        // response handler may redraw it again.
        setTableData();
    }

    //미납 금액 표시
    public void setAmount(double amount) {
        // Formats with df inside the billing_amount string next to the FI3005 label, so 1234.5
        // shows as "1,234.50".
        String amt = df.format(amount);
        String str = mContext.getResources().getString(R.string.billing_amount, Define.getTextFromCode(mContext, "FI3005"), amt);   // 미납료금
        amountTv.setText(str);
    }

    /**
     * Sends a cash remittance of param, the amount text, for the current customer and contract.
     * The bank and account come from local code group FI046: the last row whose refCd2 is "AS"
     * wins, and with no such row both stay empty. The response is only checked by validResultData.
     */
    public void saveFiCashBlc(String param) {
        HashMap<String, String> cond0 = new HashMap<>();
        cond0.put("cmGrpCd", "FI046");

        ArrayList<HashMap<String, String>> SCodeLIST = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond0);
        String bankCd = "";
        String acctNo = "";
        for (int i = 0; i < SCodeLIST.size(); i++) {
            if ("AS".equals(SCodeLIST.get(i).get("refCd2"))) {
                bankCd = SCodeLIST.get(i).get("cmCd");
                acctNo = SCodeLIST.get(i).get("refCd1");
            }
        }
        HashMap<String, String> cond1 = new HashMap<>();
        cond1.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO)); // 기사 번호
        cond1.put("orgzCd", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));  // 기사 계정의 조직 cd
        // Today's date as DateUtil formats it, with the slashes removed.
        cond1.put("remitDe", DateUtil.getNowDateKoreanStr().replaceAll("/", ""));    // 현재일자
        cond1.put("bankCd", bankCd);
        cond1.put("acctNo", acctNo);
        cond1.put("acctFulltxtNo", "");
        cond1.put("remiter", Define.nullCheck(workInfo.get("custNm"))); // 고객명
        cond1.put("remitAmt", param); // 수납금액
        cond1.put("custNo", Define.nullCheck(workInfo.get("custNo"))); // 고객번호
        cond1.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo"))); // 계약번호
        cond1.put("rm", "");
        cond1.put("oflneRciptNo", "");

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond1);

        (new ApiFI(mContext)).saveCachSend(connectValue, new ConnectPost(mContext) {

            @Override
            public void completeSync(String response, StringBuffer url) {
                Define.validResultData(mContext, response, url);
            }
        });

    }


    /**
     * Geocodes the address and opens ActivityMapBase with a one-entry MAP_LIST. Nothing opens when
     * addr or custNm is null; the onClick caller passes both through nullCheck.
     */
    public void showMap(String addr, String custNm) {
        ArrayList<HashMap<String, String>> addrList = new ArrayList<>();
        if (addr != null && custNm != null) {
            HashMap<String, String> locationMap = getLocationFromAddress(addr, custNm);
            addrList.add(locationMap);
            Intent intent = new Intent(mContext, ActivityMapBase.class);
            intent.putExtra("MAP_LIST", addrList);
            mContext.startActivity(intent);
        }
    }

    /**
     * Uses the first of up to five Geocoder matches and returns lat, lng, name and addr as
     * strings. No match returns null, and an IOException from the geocoder returns an empty map.
     */
    public HashMap<String, String> getLocationFromAddress(String addr, String custNm) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> location = new HashMap<>();

        try {
            address = coder.getFromLocationName(addr, 5);
            if (address == null || address.size() == 0) {
                return null;
            }
            Address locationObj = address.get(0);

            double lat = locationObj.getLatitude();
            double lng = locationObj.getLongitude();
            location.put("lat", String.valueOf(locationObj.getLatitude()));
            location.put("lng", String.valueOf(locationObj.getLongitude()));
            location.put("name", custNm);
            location.put("addr", addr);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }


    /**
     * 고객정보 보여주기
     *
     * @param showYn true: VIEW.VISIBLE 만들면서 데이터 입력
     * @param map    orderInfo
     */
    private void showCustInfo(boolean showYn, HashMap<String, String> map) {
        // Shows or hides the rows holding six customer fields by toggling each TextView's parent;
        // the order number text is set, but its row is not toggled. Values are read from map under
        // upper-case keys.
        if (showYn) {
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

            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted 100 ms later, this scrolls to twice the maximum scroll amount, which
                    // is past the end, so the ScrollView stops at its bottom.
                    scrollView.smoothScrollTo(0, scrollView.getMaxScrollAmount() * 2);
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
     * 접수 결과 등록 버튼 눌렀을때.
     *
     * @param acptSeq
     * @param opertSeValue
     */
    private void showResultRegisterDialog(final String acptSeq, final String opertSeValue) {
        // Hands the current lists, an empty list as the tenth argument and the bitmaps from the
        // image viewer to the result dialog. On Success the detail reloads with "30", so the table
        // shows the server's new status and the "30" buttons apply.
        DialogWorkASResult dialog = new DialogWorkASResult(mFragment, workInfo, detailInfo, giftInfoList, asTypList, asTypDtlList, techTypList, techTypDtlList, asBomList, new ArrayList<HashMap<String, String>>(), mImgBitmapMap);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType eventType, ArrayList<HashMap<String, String>> output) {
                if (eventType.equals(ResultType.Success)) { //작업이 성공적으로 완료되었을때
                    fromResult = true;
                    restWorkDetail20(acptSeq, "30", false, true);
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns the display name of opertSts from local code group SV013 by scanning every row. With
     * duplicate codes the last one wins, and an unknown code gives "".
     */
    public String getStatNm(String opertSts) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> SCodeLIST = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        String opertStsNm = "";
        for (int i = 0; i < SCodeLIST.size(); i++) {
            if (opertSts.equals(SCodeLIST.get(i).get("cmCd"))) {
                opertStsNm = SCodeLIST.get(i).get("cmCdNm");
            }
        }
        return opertStsNm;
    }

    /**
     * 작업 목록의 진행상태와 상태 색상 변경
     *
     * @param opertSts
     * @param acptSeq
     */
    private void setWorkTableChange(String opertSts, String acptSeq) {
        // Has two modes: an empty acptSeq updates every row whose status is "10", otherwise only
        // the row with that acptSeq changes. Colours follow makeShowList and the name comes from
        // getStatNm. Because workInfo can be one of these rows, its opertSts changes too. The
        // table is redrawn afterwards.
        for (int i = 0; i < showList.size(); i++) {
            if (acptSeq.isEmpty()) {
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
                    } else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else {
                        // In the empty-acptSeq mode an unknown status changes only the colour and
                        // keeps the old name.
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    }
                }
            } else {
                if (showList.get(i).get("acptSeq").equals(acptSeq)) {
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
                    } else if ("50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));

                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));

                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    }
                }
            }
        }

        setTableData();
    }

    /**
     * Pushes showList to the table, then marks the row at currPosition as selected by matching its
     * acptSeq and passing a clone. showList must be non-empty and currPosition in range, or the
     * lookup throws.
     */
    private void setTableData() {
        uiTableView.setTableDatas(showList);
        String acptSeq = showList.get(currPosition).get("acptSeq");
        ArrayList<HashMap<String, String>> output = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (acptSeq.equals(showList.get(i).get("acptSeq"))) {
                output.add((HashMap<String, String>) showList.get(i).clone());
                break;
            }
        }
        uiTableView.setCheckTableData(output);
    }

    /**
     * 진행상태 값에 따라 하단 버튼 설정
     *
     * @param opertSts
     */
    private void setBottomBtns(String opertSts, String opertSe) {
        // Sets btnWorkCnl, btnPayment, btnArrive and btnProcRegister. For opertSe "99", status
        // "10" shows btnWorkCnl and btnArrive, and any other status hides all four plus the
        // customer-confirm area. For other work types: "10" shows btnWorkCnl and btnArrive; "20"
        // shows btnWorkCnl plus btnArrive for itemTyCd "1400" with acptTyCd "0005", otherwise
        // btnProcRegister; "30" and "60" show btnPayment and btnProcRegister with the SV0023
        // label; "40" hides all. Statuses without a branch change nothing here.
        if ("99".equals(opertSe)) {
            if ("10".equals(opertSts)) {//대기 or 신규
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else { // 상담카드
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
                findViewById(R.id.lay_work_customer_confirm).setVisibility(View.GONE);
            }
        } else {
            if ("10".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if ("20".equals(opertSts)) {
                if (itemTyCd.equals("1400")) {
                    if (acptTyCd.equals("0005")) {
                        findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnPayment).setVisibility(View.GONE);
                        findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));     //접수 결과 등록
                    } else {
                        findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnPayment).setVisibility(View.GONE);
                        findViewById(R.id.btnArrive).setVisibility(View.GONE);
                        findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));  //접수 결과 등록
                    }
                } else {
                    findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnPayment).setVisibility(View.GONE);
                    findViewById(R.id.btnArrive).setVisibility(View.GONE);
                    findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));  //접수 결과 등록
                }
            } else if ("30".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.VISIBLE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));  //결과 확인
            } else if ("40".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if ("60".equals(opertSts)) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.VISIBLE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));  //결과 확인
            }
        }
        Log.e("Orrin", "opertUpdPsbYn" + workInfo.get("opertUpdPsbYn"));

        // For "30", btnPayment is hidden when rcivEndYn is "Y" or procAmt is "0.0", and shown when
        // rcivEndYn is "N"; other values keep the choice above. Without detailInfo this override
        // and the next one are skipped.
        if("30".equals(opertSts)){
            if(detailInfo != null) {
                if("Y".equals(Define.nullCheck(detailInfo.get("rcivEndYn"))) || "0.0".equals(Define.nullCheck(detailInfo.get("procAmt")))){
                    findViewById(R.id.btnPayment).setVisibility(View.GONE);
                }else if("N".equals(Define.nullCheck(detailInfo.get("rcivEndYn")))){
                    findViewById(R.id.btnPayment).setVisibility(View.VISIBLE);
                }
            }
        }
        if(detailInfo != null) {
            // detailInfo's opertUpdPsbYn "N" hides all four buttons whatever the status;
            // onBackPressed reads the same key from workInfo instead.
            if ("N".equals(Define.nullCheck(detailInfo.get("opertUpdPsbYn")))) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnPayment).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows AL0039 with CM0113 as the other button. The listener ignores which button was pressed,
     * so both lead to the arrival confirmation.
     */
    public void showAuthStatus() {
        DialogMessage dm = new DialogMessage(mContext);
        String message  = Define.getTextFromCode(mContext, "AL0039");
        String title    = Define.getTextFromCode(mContext, "CM0113");
        dm.setOtherButtonTexts(title);
        dm.simpleAlert(message, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                showaAlertArriveConfirm("");
            }
        });
        dm.show();
    }

    /**
     * Asks to confirm arrival, showing the customer name, product and acptSeq. Only Confirm
     * registers, using the device time as HHmmss (09:30:00 gives "093000") and an empty barcode;
     * commno is not passed on.
     */
    private void showaAlertArriveConfirm(String commno) {
        String str_custNm = Define.nullCheck(workInfo.get("custNm"));// 고객명
        String str_prNm_acptSeq = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));  // 제품명 / 접수 번호
        String str_title = Define.getTextFromCode(mContext, "SV0019");

        DialogMessage dm = new DialogMessage(mContext);
        String message = Define.getTextFromCode(mContext, "SV0018");
        String title   = Define.getTextFromCode(mContext, "CM0032");

        dm.simpleAlert(message, title, str_custNm, str_prNm_acptSeq, str_title, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String arvlTime = DateUtil.getNowStr("HHmmss");
                    restArriveRegister(arvlTime, "");

                }
            }
        });
        dm.show();
    }


    /**
     * Registers arrival for the current item and records the barcode (empty without a scan) in
     * workInfo's prBrcd before the request is sent. The server receives acptSeq under acptNo, and
     * the user id from preferences as emplNo.
     */
    private void restArriveRegister(String arvlTime, String commno) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        workInfo.put("prBrcd", commno);

        HashMap<String, String> map = new HashMap<>();
        map.put("acptNo", workInfo.get("acptSeq"));
        map.put("cntrNo", workInfo.get("cntrNo"));
        map.put("opertSe", workInfo.get("opertSe"));
        map.put("arvlTime", arvlTime);
        map.put("cnfirmBrcd", commno);
        map.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        list.add(map);
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("list", list);
        ApiSV api = new ApiSV(mContext);
        api.saveArvlRegList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    DialogMessage dm = new DialogMessage(mContext);
                    dm.simpleAlertEvent(Define.getTextFromCode(mContext, "MA1006"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            // After the success alert, the buttons switch to status "20" and the
                            // work list refreshes. For opertSe other than "99", the row turns "20"
                            // and is reselected, and performClick on btnProcRegister opens the
                            // result dialog straight away, subject to onClick's 500 ms guard.
                            setBottomBtns("20", DialogWorkASDetail.this.opertSe);
                            Define.workListRefresh(mContext, true);

                            if (!"99".equals(opertSe)) {
                                setWorkTableChange("20", workInfo.get("acptSeq"));
                                ArrayList<HashMap<String, String>> output = new ArrayList<>();
                                output.add(showList.get(currPosition));
                                uiTableView.setCheckTableData(output);
                                findViewById(R.id.btnProcRegister).performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives Success when the screen closes with updates allowed and after a work change, so it
     * must be set before either can happen.
     */
    OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * 임시로 이력담는 변수 - mImgBitmapMap
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<>();


    /**
     * Offers a work change only for rows with status "10" or "20", otherwise alert AL0181. The
     * current showList row gets detailInfo's exchYn, so detailInfo must be loaded. On Success the
     * screen closes through onBackPressed and the listener is notified.
     */
    private void showWorkChgPopup() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map = showList.get(currPosition);
        map.put("exchYn", detailInfo.get("exchYn"));
        list.add(map); //현재 선택된 아이템

        boolean check = false;
        if ("10".equals(map.get("opertSts")) || "20".equals(map.get("opertSts"))) {
            check = true;
        } else {
            check = false;
        }
        if (check) {
            DialogWorkChange dialog = new DialogWorkChange(mContext, list);
            dialog.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType eventType, ArrayList<HashMap<String, String>> output) {
                    if (eventType == ResultType.Success) {
                        onBackPressed();
                        onResultListener.resultCallListener(ResultType.Success, null);
                    }
                }
            });
            dialog.setEnableTab(2);
            dialog.show();
        } else {
            DialogMessage dm = new DialogMessage(mContext);
            dm.simpleAlert(Define.getTextFromCode(mContext, "AL0181")); //대기 or 접수 상태의 아이템만 작업변경을 할 수 있습니다.
        }
    }

    /**
     * Opens DialogSign and registers under the key "WorkDetailDialog" for the signature bitmap.
     * The bitmap is written as a JPEG at quality 100 to a cache file and uploaded with signAs as
     * the image name, and the sign dialog is dismissed. The upload then continues into
     * saveCustSign.
     */
    private void showSignPad() {
        final DialogSign signDialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        signDialog.show();

        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String signId, String signAs, Bitmap bitmap) {
                // create a file to write bitmap data
                String cacheFileName = getCacheFileName();
                File f = new File(mContext.getCacheDir(), cacheFileName);

                try (FileOutputStream fos = new FileOutputStream(f)) {
                    // 비트맵을 JPEG로 압축해서 파일에 저장
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(f.getAbsolutePath(), signAs);
                signDialog.dismiss();
            }
        });
    }

    private String getCacheFileName() {
        // Names the file after the current milliseconds, so 1234 gives "1234.jpeg"; two calls in
        // the same millisecond produce the same name.
        long time = System.currentTimeMillis();
        return Long.toString(time) + ".jpeg";
    }

    /**
     * Uploads the file with user, locale and menu metadata. On a valid reply the first FILE_LIST
     * entry becomes mSignData, whose afileNo saveCustSign sends, so the reply must contain at
     * least one file.
     */
    public void uploadFile(String fileNm, final String imageName) {
        HashMap<String, String> added = new HashMap<>();
        added.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        added.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        added.put("usrLocale", Define.LANGUAGE);
        added.put("themaRelmCd", "SV");
        added.put("regMenuPath", "DialogWorkDetail");

        Define.addLoading(getContext(), null);

        FileUpload fu = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject resultObj = Define.validResultData(getContext(), "", result);

                if (resultObj != null) {
                    JSONArray list = resultObj.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> images = Define.jsonArrayToArrayList(list);
                    mSignData = images.get(0);
                    saveCustSign(imageName);
                }
            }
        };
        fu.setInfo(added);
        fu.execute(fileNm);
    }

    /**
     * Attaches the uploaded signature to every showList row with status "30", sending each row's
     * acptNo as acptSeq, so one signature covers all such rows. On success detailInfo gets the
     * afileNo that onBackPressed checks, and after the server message the work list refreshes and
     * the screen closes.
     */
    public void saveCustSign(String signAs) {
        // Replaces any loader left by uploadFile, so only one overlay is shown.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if ("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))) {
                HashMap<String, String> map = new HashMap<>();
                map.put("acptSeq", Define.nullCheck(showList.get(i).get("acptNo")));
                map.put("jobType", Define.nullCheck(opertSe));
                map.put("signNm", Define.nullCheck(workInfo.get("custNm")));
                map.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                list.add(map);
            }
        }
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("list", list);
        ApiSV api = new ApiSV(mContext);
        api.saveCustSign(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                    DialogMessage dm = new DialogMessage(mContext);
                    dm.simpleAlertEvent(result.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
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
     * For opertSe "10" only, reloads the current item as status "30".
     */
    private void signAfterDetailRefresh() {
        String acptSeq = workInfo.get("acptSeq");
        if ("10".equals(opertSe)) { //신규 배정

            restWorkDetail20(acptSeq, "30", false, false);

        }
    }


    @Override
    public void onTableImageClickEven(UITableView uiTableView, int dataPosition, ImageView selectImgView, HashMap<String, String> selectData) {
        Log.e("Orrin", "table Image click");
        Log.e("Orrin", "selectImage :: " + String.valueOf(selectImgView.getTag()) + " selectData :: " + selectData.toString());
        if (selectImgView.getTag() != null && !"/".equals(Define.nullCheck(selectData.get("pdfFile")))) {
            downloadPdf(selectData);
        }
    }

    /**
     * Shows the PDF in a web view. The URL is ApiInfo's base plus "/files" plus pdfFile, so
     * "/a/b.pdf" becomes base + "/files/a/b.pdf". A null map does nothing, and the parameter hides
     * the field of the same name.
     */
    public void downloadPdf(HashMap<String, String> detailInfo) {
        if (detailInfo == null) {
            return;
        }
        Log.e("Orrin", "url :: " + Define.getServerUrl() + "/files" + detailInfo.get("pdfFile"));
        // A missing pdfFile, or a value of only slashes, counts as no file.
        if (!"".equals(Define.nullCheck(detailInfo.get("pdfFile")).replace("/", ""))) {
            ApiInfo info = new ApiInfo(mContext);
            new DialogWebView(mContext, info.getUrl("") + "/files" + detailInfo.get("pdfFile"), "download.pdf").showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                @Override
                public void onAlertEvent(DialogWebView.AlertEventType event) {
                }
            });
        }
    }

    public void showPhoneCall(HashMap<String, String> selectData) {
        // Opens DialogContact with the OD0027 title and workInfo.
        DialogContact dialog = new DialogContact(mContext);
        dialog.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), workInfo); // title Telephone numbers to call
    }


    public void showSmsSendPopup(ArrayList<HashMap<String, String>> sendData) {
        HashMap<String, String> cond0 = new HashMap<>();
        cond0.put("cmGrpCd", "CM014");
        ArrayList<HashMap<String, String>> SCodeLIST = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond0);

        // Opens DialogSendSms for the current workInfo.
        DialogSendSms dialog = new DialogSendSms(mContext, workInfo, null);
        dialog.show();
    }


    public void openGoogleMap() {
        // Opens ActivityMapBase with no MAP_LIST extra, unlike showMap.
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }


    /**
     * 고객 바코드  or QR code 인식
     */

    private void showBarcodeReader() {
        // Single-scan reader. BARCODE_YN is "BARCODE" for itemMngOrgz "SME" and "N" otherwise.
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");                // 액티비티 타이틀
        intent.putExtra("IS_MULTI", false);             // 멀티 읽기 여부
        intent.putExtra("MAX_SCAN", 1);                     // 멀티 읽기시 최대 스캔 개수 지정
        intent.putExtra("opertSe", "10");

        if("SKNM".equals(itemMngOrgz)){
            intent.putExtra("BARCODE_YN", "N");
        }else if("SME".equals(itemMngOrgz)){
            intent.putExtra("BARCODE_YN", "BARCODE");
        }else{
            intent.putExtra("BARCODE_YN", "N");
        }

        // The listener is set statically on ActivityBarcodeReader before the activity starts, so a
        // later call replaces it. A scan registers arrival only when the first code equals
        // workInfo's serialNo. A null or empty result does nothing, and a mismatch shows an alert.
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodes, ArrayList<HashMap<String, String>> listCodes) {
                if (listCodes == null) {
                    return;
                }
                if(listCodes.size() > 0){
                    final String serialNo = Define.nullCheck(workInfo.get("serialNo"));
                    if(serialNo.equals(listCodes.get(0).get("barcode"))){
                        String arvlTime = DateUtil.getNowStr("HHmmss");
                        restArriveRegister(arvlTime, listCodes.get(0).get("barcode"));

                    }else{
                        StringBuffer sb = new StringBuffer();
                        sb.append("Barcode does not match.\nPlease refer to PIC related.");
                        final DialogMessage dialog = new DialogMessage(mContext);
                        dialog.setAlertButtonTexts("OK");
                        dialog.simpleAlert(sb.toString(), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType event) {
                                if(event.equals(DialogMessage.AlertEventType.EventConfirm)){
                                    dialog.dismiss();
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
     * 이미지 체크 페이지
     *
     * @param cusImgList
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> cusImgList) {
        // An empty list shows "No Image."; otherwise the bitmaps download asynchronously and
        // OnDownloadComplete opens the viewer.
        if (cusImgList.size() == 0) {
            new DialogMessage(mContext).simpleAlert("No Image.");
        } else {
            FileImageBitmapAsync fileImageBitmapAsync = new FileImageBitmapAsync(mContext, cusImgList);
            fileImageBitmapAsync.setOnDownloadCompleteListener(this);
            fileImageBitmapAsync.execute();
        }
    }

    /**
     * Fetches the attachment rows for afileNo param. An empty _tag sends them to the image viewer;
     * any other tag stores them as signImgList and opens the sign pad. The loader is removed on
     * every path, including an exception in the handler.
     */
    private void getImageFiles(String param, String _tag) {
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> cond0 = new HashMap<>();
        cond0.put("afileNo", param); // 첨부파일 번호

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond0);
        (new ApiCommon(mContext)).selectFiles(connectValue, new ConnectPost(mContext) {

            @Override
            public void completeSync(String response, StringBuffer url) {
                try {

                    JSONObject result = Define.validResultData(mContext, response, url);
                    if (result != null) {


                        if (result.has("LIST")) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            JSONArray data = result.optJSONArray("LIST");
                            list = Define.jsonArrayToArrayList(data);
                            if("".equals(_tag)) {
                                openImageCheckPage(list);
                            }else{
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

    private void setImages(ArrayList<HashMap<String, String>> list) {
        // Same download as openImageCheckPage, without the empty-list alert.
        FileImageBitmapAsync fileImageBitmapAsync = new FileImageBitmapAsync(mContext, list);
        fileImageBitmapAsync.setOnDownloadCompleteListener(this);
        fileImageBitmapAsync.execute();
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> mImgBitmapMap) {
        // A non-null map replaces mImgBitmapMap, which the result dialog later receives. With null
        // the old map is kept and "No Image." is shown, and the viewer still opens with the old
        // map.
        if (mImgBitmapMap != null) {
            this.mImgBitmapMap = mImgBitmapMap;
        }

        if (mImgBitmapMap == null) {
            new DialogMessage(mContext).simpleAlert("No Image.");
        }

        DialogCameraImgViewer dialog = new DialogCameraImgViewer(mContext, "", this.mImgBitmapMap, false, 5);
        dialog.setOnDeleteCaptureImageListener(new DialogCameraImgViewer.DeleteCaptureImageListener() {

            @Override
            public void onDeleteCaptureImage(int index) {
            }

            @Override
            public void onResetKeySetting() {
            }
        });
        dialog.show();
    }

    /**
     * 현금 결제 팝업
     */
    private void gotoTrasferRequest() {
        // Opens Dialog_MO_FI_PAY_CASH with workInfo for both map arguments and null for the last
        // one.
        Dialog_MO_FI_PAY_CASH dialog = new Dialog_MO_FI_PAY_CASH(mFragment.getActivity(), this.workInfo, this.workInfo, null);
        dialog.show();

    }

    /**
     * Totals the parts with freeYnCd "10" as partUprc (commas removed) times qy, so "1,200.00"
     * times "2" gives "2400.00". procAmt "0.0" forces "0.00". The map is appended to the table
     * selection list and then filled with customer fields, which the list entry also shows because
     * it is the same map. Success reloads the item as status "30".
     */
    private void gotoCashPay() {

        ArrayList<HashMap<String, String>> list = uiTableView.getTableSelectDatas();
        HashMap<String, String> tempMap = new HashMap<>();
        if (asBomList.size() > 0) {
            double totalAmount = 0;
            for (int i = 0; i < asBomList.size(); i++) {
                if ("10".equals(Define.nullCheck(asBomList.get(i).get("freeYnCd")))) {
                    String price = asBomList.get(i).get("partUprc");
                    String qty = asBomList.get(i).get("qy");
                    totalAmount += Double.valueOf(Define.nullCheckForQuantity(price).replaceAll(",", "")) * Integer.valueOf(qty);
                }
            }
            tempMap.put("rcivTgtAmt", String.format("%.2f", totalAmount));
        } else {
            tempMap.put("rcivTgtAmt", "0.00");
        }

        if ("0.0".equals(Define.nullCheck(detailInfo.get("procAmt")))) {
            tempMap.put("rcivTgtAmt", "0.00");
        }

        if ("".equals(Define.nullCheck(detailInfo.get("selngNo")))) {
            tempMap.put("selngNo", "S01190000018831");
        } else {
            tempMap.put("selngNo", Define.nullCheck(detailInfo.get("selngNo")));
        }

        list.add(tempMap);

        tempMap.put("custNo", Define.nullCheck(detailInfo.get("custNo")));
        tempMap.put("cntrNo", Define.nullCheck(detailInfo.get("cntrNo")));
        tempMap.put("custNm", Define.nullCheck(detailInfo.get("custNm")));
        tempMap.put("selngNo", Define.nullCheck(detailInfo.get("selngNo")));

        Dialog_MO_FI_PAY_CASH_USE dialog = new Dialog_MO_FI_PAY_CASH_USE(mFragment.getActivity(), tempMap, list);
        dialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                try {
                    Define.getTextFromCode(mContext, "OD0102").replace("{S1}", orderNo);
                    String acptSeqs = workInfo.get("acptSeq");
                    restWorkDetail20(acptSeqs, "30", false, true);
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends the same paid-part total as rcivTgtAmtSum, with cntrNo and selngNo. It then flattens
     * the reply's keys into a map, builds the static payment request from it and starts the IPayIH
     * checkout activity. The amount is reformatted to two decimals, so "25" becomes "25.00".
     */
    public void gotoIpay88() {
        HashMap<String, String> tmpMap = new HashMap<>();
        if (asBomList.size() > 0) {
            double totalAmount = 0;
            for (int i = 0; i < asBomList.size(); i++) {
                if ("10".equals(Define.nullCheck(asBomList.get(i).get("freeYnCd")))) {
                    String price = asBomList.get(i).get("partUprc");
                    String qty = asBomList.get(i).get("qy");
                    totalAmount += Double.valueOf(Define.nullCheckForQuantity(price).replaceAll(",", "")) * Integer.valueOf(qty);
                }

            }
            tmpMap.put("rcivTgtAmtSum", String.format("%.2f", totalAmount));
        } else {
            tmpMap.put("rcivTgtAmtSum", "0.00");
        }

        tmpMap.put("cntrNo", Define.nullCheck(detailInfo.get("cntrNo")));

        ArrayList<HashMap<String, String>> slist = new ArrayList<>();
        HashMap<String, String> tempMap = new HashMap<>();

        if ("".equals(Define.nullCheck(detailInfo.get("selngNo")))) {
            tempMap.put("selngNo", "S01190000018831");
        } else {
            tempMap.put("selngNo", Define.nullCheck(detailInfo.get("selngNo")));
        }
        slist.add(tempMap);
        ConnectValue value = new ConnectValue(mContext);

        value.addConnectMapAll("cond", tmpMap);
        value.addConnectMapAll("sList", slist);
        new ApiFI(mContext).getIpayCntrInfo(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                HashMap<String, String> map = new HashMap<>();
                if (result != null) {
                    if (result != null) {

                        // Copies every top-level key of the reply as text.
                        Iterator<String> keys = result.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String val = Define.nullCheck(result.optString(key));
                            map.put(key, val);
                        }

                    }
                    try {
                        payment = new IPayIHPayment();
                        payment.setMerchantKey(Define.nullCheck(map.get("merchantkey")));
                        payment.setMerchantCode(Define.nullCheck(map.get("merchantcode")));
                        payment.setPaymentId("");
                        payment.setCurrency(Define.nullCheck(map.get("currency")));
                        payment.setRefNo(Define.nullCheck(map.get("refno")));
                        payment.setAmount(String.format("%.2f", Double.valueOf(Define.nullCheck(map.get("amount")))));
                        payment.setProdDesc(Define.nullCheck(map.get("proddesc")));
                        payment.setUserName(Define.nullCheck(map.get("username")));
                        payment.setUserEmail(Define.nullCheck(map.get("useremail")));
                        payment.setCountry(Define.nullCheck(map.get("country")));
                        payment.setBackendPostURL(Define.nullCheck(map.get("backendPostUrl")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(map.get("lang")));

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

                        IPayIHR iPayIHR = new IPayIHR();
                        iPayIHR.setMerchantCode(Define.nullCheck(map.get("merchantcode")));
                        iPayIHR.setRefNo(Define.nullCheck(map.get("refno")));
                        iPayIHR.setAmount(String.format("%.2f", Double.valueOf(Define.nullCheck(map.get("amount")))));

                        ResultDelegateAs resultDelegate = new ResultDelegateAs();
                        resultDelegate.setOnFinishListener(new ResultDelegateAs.OnFinishListener() {
                            @Override
                            public void onFinish(HashMap<String, String> responseMap, String payStatCd) {
                                gotoIpay88Success(responseMap, payStatCd);
                            }
                        });
                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getContext(), new ResultDelegateAs(), 0);
                        getContext().startActivity(checkoutIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Reports the checkout outcome with cntrNo, the static payment's merchant code, amount,
     * currency and remark, and the gateway's RefNo and TransId. Status "1" sends AuthCode with no
     * error text; any other status sends ErrDesc and an empty authcode. gotoIpay88 must have run
     * first. A valid reply shows AL0063 and then closes the screen.
     */
    public void gotoIpay88Success(HashMap<String, String> responseMap, String payStatCd) {
        HashMap<String, String> tmpMap = new HashMap<>();

        tmpMap.put("cntrNo", workInfo.get("cntrNo"));
        tmpMap.put("merchantcode", Define.nullCheck(payment.getMerchantCode()));
        tmpMap.put("paymentid", "");
        tmpMap.put("refno", Define.nullCheck(responseMap.get("RefNo")));
        tmpMap.put("amount", Define.nullCheck(payment.getAmount()));
        tmpMap.put("currency", Define.nullCheck(payment.getCurrency()));
        tmpMap.put("remark", Define.nullCheck(payment.getRemark()));
        tmpMap.put("transid", Define.nullCheck(responseMap.get("TransId")));

        tmpMap.put("status", payStatCd);
        if ("1".equals(payStatCd)) {
            tmpMap.put("errdesc", "");
            tmpMap.put("authcode", Define.nullCheck(responseMap.get("AuthCode")));
        } else {
            tmpMap.put("errdesc", Define.nullCheck(responseMap.get("ErrDesc")));
            tmpMap.put("authcode", "");
        }

        tmpMap.put("signature", "");

        tmpMap.put("ccname", Define.nullCheck(responseMap.get("ccName")));
        tmpMap.put("ccno", Define.nullCheck(responseMap.get("ccNo")));
        tmpMap.put("sBankname", Define.nullCheck(responseMap.get("SBankName")));
        tmpMap.put("sCountry", Define.nullCheck(responseMap.get("SCountry")));

        ConnectValue connectValue = new ConnectValue(getContext());

        connectValue.addConnectMapAll("cond", tmpMap);
        connectValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        connectValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        ArrayList<HashMap<String, String>> sList = new ArrayList<>();
        HashMap<String, String> smap = new HashMap<>();
        smap.put("selngNo", Define.nullCheck(detailInfo.get("selngNo")));

        sList.add(smap);

        connectValue.addConnectList("sList", sList);

        (new ApiFI(getContext())).saveIpayCntrResponse(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                Define.removeLoading();

                JSONObject result = Define.validResultData(getContext(), response, url);
                if (result != null) {
                    new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            onBackPressed();
                        }
                    });
                }
            }

        });


    }

    /**
     * Returns str as two-decimal text: "12.5" gives "12.50", and unparsable or null input gives
     * "0.00". Parsing goes through float, so large amounts can lose precision.
     */
    public static String getFloatString(String str) {
        float floAmnt = 0;
        try {
            floAmnt = Float.parseFloat(str);
        } catch (Exception e) {
        }

        return String.format("%.2f", floAmnt);
    }

    /**
     * Opens the server's arConfirm page in a web view with custNo, the acptNo passed in and
     * rcivTyCd 70, for example "custNo=C1&acptNo=A9&rcivTyCd=70". Only a SUCCESS event moves on to
     * the signature pad.
     */
    public void gotoFpxPay(String acptSeq) {
        String fpxUrl = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";

        StringBuffer buffer = new StringBuffer();
        buffer.append("custNo").append("=").append(workInfo.get("custNo")).append("&");
        buffer.append("acptNo").append("=").append(acptSeq).append("&");
        buffer.append("rcivTyCd").append("=").append("70"); //FPX;

        DialogWebView dialog = new DialogWebView(getContext(), fpxUrl + buffer.toString(), "NO_TITLE");
        dialog.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType event) {
                if (DialogWebView.AlertEventType.SUCCESS.equals(event)) {
                    // 결제 완료 된후 서명 되게.
                    showSignPad();
                }
            }
        });
    }

    //결제 요청 저장 후 결제 화면 호출
    private void sendSaveRequest(String acptNo, String payMth, String refCd3) {
        // Stores a payment request with dspSeCd 70 for acptNo. payMth "9" or "09", or any
        // non-empty refCd3, marks it as an installment, and refCd3 is also sent as eppChannel.
        HashMap<String, String> param = new HashMap<>();
        param.put("dspSeCd", "70");
        param.put("acptSeq", acptNo);
        if("9".equals(payMth) || "09".equals(payMth)){
            param.put("installment", "Y"); //분할납부인경우
        }
        if(!TextUtils.isEmpty(refCd3)){
            param.put("installment", "Y"); //분할납부인경우
            param.put("eppChannel", refCd3);
        }

        //헤더 및 바디 세팅
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", param);
        ApiFI api = new ApiFI(mContext);
        api.saveRequest(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    // Turns every key of the reply into a query on setlCall.jsp, with spaces
                    // removed from values and "&" between pairs: {a:"1 2", b:"x"} gives
                    // "a=12&b=x". Pair order follows the JSONObject's key order.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(Define.getServerUrl() + "/jsp/rms/setlCall.jsp?");
                    Iterator<String> keys = result.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String val = result.optString(key);
                        buffer.append(key);
                        buffer.append("=");
                        buffer.append(val.replace(" ", ""));
                        if (keys.hasNext()) {
                            buffer.append("&");
                        }
                    }

                    DialogWebView dialog = new DialogWebView(getContext(), buffer.toString(), "NO_TITLE");
                    dialog.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                        @Override
                        public void onReturnData(String result) {
                            // Returned data is parsed as JSON and saved; the web view is dismissed
                            // whether or not data came back or parsed.
                            if(result != null){
                                try {
                                    sendSaveResponse(new JSONObject(result));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Forwards thirteen gateway fields from the web page's result under dspSeCd 70, with optString
     * giving "" for a missing key. A valid reply opens the signature pad, the same last step that
     * gotoFpxPay reaches.
     */
    private void sendSaveResponse(JSONObject result) {

        HashMap<String, String> param = new HashMap<>();
        param.put("dspSeCd", "70");
        param.put("orderid", Define.nullCheck(result.optString("orderid"))); //주문번호
        param.put("domain", Define.nullCheck(result.optString("domain")));//지역코드
        param.put("seq", Define.nullCheck(result.optString("seq")));//거래번호
        param.put("nbcb", Define.nullCheck(result.optString("nbcb")));
        param.put("amount", Define.nullCheck(result.optString("amount")));//결제금액
        param.put("tranID", Define.nullCheck(result.optString("tranID")));//결제번호
        param.put("status", Define.nullCheck(result.optString("status")));//결제 상태
        param.put("appcode", Define.nullCheck(result.optString("appcode")));
        param.put("error_code", Define.nullCheck(result.optString("error_code")));//에러코드
        param.put("error_desc", Define.nullCheck(result.optString("error_desc")));//에러문구
        param.put("currency", Define.nullCheck(result.optString("currency")));//통화
        param.put("channel", Define.nullCheck(result.optString("channel")));//입금 채널
        param.put("paydate", Define.nullCheck(result.optString("paydate")));//결제일

        //헤더 및 바디 세팅
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", param);

        ApiFI api = new ApiFI(mContext);
        api.saveResponse(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer url) {
                JSONObject result = Define.validResultData(mContext, response, url);
                if (result != null) {
                    showSignPad();
                }
            }
        });
    }

    private void showVirtualAccountDialog(){
    }
}
