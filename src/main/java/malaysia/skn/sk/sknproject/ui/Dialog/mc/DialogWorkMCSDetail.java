/*
 * Shows the detail screen for one field-service job and runs its workflow buttons. The constructor
 * copies the job list and checks a local store for a saved result. initView then binds the views
 * and, after a short delay, builds the job table and the filter table and requests the job detail.
 * restWorkDetail40 is the hub: its response fills the text views, the filter and part lists and
 * the bottom buttons, and row selection, payment, membership and result entry all end by calling
 * it again. The arrival, signature and result flows share showList, currPosition, workInfo and
 * detailInfo and rewrite them.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.mc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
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
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetailEdit;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogNavigator;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.ui.membership.DialogMembershipList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for every button, as row-select listener for the job table and as
 * receiver of downloaded bitmaps; the image-click handler forwards table PDF cells to downloadPdf.
 */
public class DialogWorkMCSDetail extends Dialog implements View.OnClickListener, UITableView.OnTableRowSelectListener, UITableView.OnTableImageClickEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {


    Context mContext;
    /**
     * Shallow copy of the caller's list: the ArrayList is new but its row maps are the caller's
     * own, so edits made to a row map here are visible to the caller. makeShowList reads it once,
     * at startup.
     */
    ArrayList<HashMap<String, String>> workList;


    /**
     * uiTableView lists the jobs in showList; uiTableViewInstall lists the filters returned with
     * the job detail.
     */
    UITableView uiTableView, uiTableViewInstall;
    /**
     * Host fragment; supplies the activity and the fragment managers that the payment, membership
     * and navigator dialogs need.
     */
    FragmentBase mFragment;

    /**
     * 고객상세정보
     */
    HashMap<String, String> detailInfo;

    /**
     * 작업상세탭에서 사용되는 객체들
     */
    TextView tv_com_use_service, tv_contract_num, tv_custom_id, tv_custom_name, tv_custom_type;
    TextView tv_install_product, tv_install_date, tv_rental_fee, tv_overdue_fee, tv_addr, tv_location_info;
    TextView tv_work_detail_requested_term, tv_rmEngr, tv_dueMt, cntrEndDueDeTv, tv_partclrMatter;
    /**
     * Payment panel, made visible only when the outstanding amount nonAmt is above zero; nameTv
     * through recurringTv are filled only in that case.
     */
    LinearLayout paymentInfoLl;
    TextView nameTv, contractNoTv, typeTv, amountTv, recurringTv , serialNoTv, sirimTv;
    ImageButton btnTel, btnSMS, btnMap, btnImage, btnEdit, paymentBtn, ib_history, ib_pdf;
    Button btnProcRegister;
    /**
     * Amount format with thousands separators and exactly two decimals: 1234.5 becomes "1,234.50"
     * and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");


    /**
     * Row map of the job in focus. It starts as the row the caller chose, is replaced on table
     * selection and on every detail response, and is what the call, SMS, map, arrival and result
     * actions read.
     */
    HashMap<String, String> workInfo;
    /**
     * Job type of the starting row, fixed for the life of the dialog; it picks the layout, filters
     * showList and is sent with arrival and signature data.
     */
    String opertSe = "";
    /**
     * Rows actually shown in the job table, each a clone of a workList row with a formatted time,
     * a status colour and a decorated type name.
     */
    ArrayList<HashMap<String, String>> showList = new ArrayList<HashMap<String, String>>();
    /**
     * Index into workList of the row the dialog was opened for.
     */
    private int listPosition = 0;
    /**
     * Index into showList of the selected job; setTableData and the arrival flow read showList at
     * this index, so it must stay within range.
     */
    private int currPosition = 0;
    /**
     * Downloaded images keyed by position; OnDownloadComplete replaces the map and the result
     * dialog is given it.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<Integer, Bitmap>();

    /**
     * Filter rows from the last detail response, each given a filterYn drawable id for the switch
     * column of the filter table.
     */
    ArrayList<HashMap<String, String>>filterList = new ArrayList<HashMap<String, String>>();
    /**
     * Part rows (itemList) from the last detail response, handed to the result dialog.
     */
    ArrayList<HashMap<String, String>>partList = new ArrayList<HashMap<String, String>>();
    /**
     * itemMngOrgz from the detail; showBarcodeReader uses it to choose the scan mode.
     */
    private String itemMngOrgz = "";
    /**
     * "Y" when a locally stored result exists for the starting job. The first detail response then
     * offers to resume it, and the flag is cleared so the offer is made only once.
     */
    private String isLocalDataExisting = "N";
    /**
     * Receives Success on back navigation and Fail from the change button. onBackPressed calls it
     * without a null check, so it must be set before the user can leave.
     */
    OnResultListener onResultListener;
    /**
     * Maps itemCd to itemNm for every filter not flagged exchTgtYn "N". It is rebuilt on each
     * detail response and handed to the result dialog.
     */
    HashMap<String, String> exchTgtYnInfo;

    /**
     * Stored sign image rows fetched by getImageFiles just before the sign pad is reopened.
     */
    ArrayList<HashMap<String, String>>signImgList;
    ArrayList<HashMap<String, String>> mCustomerImageList;

    /**
     * Needs a row at listPosition that carries opertSe and acptSeq. The local store lookup runs
     * synchronously here, before any view exists, and only sets the resume flag; the views are
     * built by initView at the end.
     */
    public DialogWorkMCSDetail(FragmentBase mFragment, ArrayList<HashMap<String, String>> workList, int listPosition, ArrayList<HashMap<String, String>>mCustomerImageList) {
        super(mFragment.getContext(), R.style.AppTheme);
        this.mFragment = mFragment;
        mContext = mFragment.getContext();
        this.workList = (ArrayList<HashMap<String, String>>) workList.clone();
        this.workInfo = workList.get(listPosition);
        this.opertSe = (workList.get(listPosition).get("opertSe"));
        this.mCustomerImageList = mCustomerImageList;
        this.listPosition = listPosition;

        if (WorkResultDB.getInstance(mContext).workResultDao().selectOne(workInfo.get("acptSeq")) != null) {
            isLocalDataExisting = "Y";
        }

        initView();

    }

    /**
     * Builds the screen in two phases. The synchronous part inflates the layout and binds
     * listeners and view fields. A Runnable posted 100 ms later fills the tables and starts the
     * first detail request, so that work runs after the constructor has returned.
     */
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only job type "40" gets a layout and a title here; every findViewById below assumes that
        // layout.
        if (opertSe.equals("40")) {
            setContentView(R.layout.screen_work_detail_40);
            TextView titleTv = (TextView) findViewById(R.id.app_bar_title);
            titleTv.setText(Define.getTextFromCode(mContext, "SV1021"));

        }

        Button backBtn = (Button) findViewById(R.id.app_bar_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //밑 버튼영역
        this.findViewById(R.id.btnTel).setOnClickListener(this);
        this.findViewById(R.id.btnSMS).setOnClickListener(this);
        this.findViewById(R.id.btnMap).setOnClickListener(this);
        // The work-change button starts disabled and uses the disabled-button colour;
        // setBottomBtns later changes only its visibility, not this enabled state.
        this.findViewById(R.id.btnWorkCnl).setOnClickListener(this);
        this.findViewById(R.id.btnWorkCnl).setEnabled(false);
        this.findViewById(R.id.btnWorkCnl).setBackgroundResource(R.color.button_type_a_d);
        this.findViewById(R.id.btnArrive).setOnClickListener(this);
        this.findViewById(R.id.btnProcRegister).setOnClickListener(this);
        this.findViewById(R.id.btnCustConfirm).setOnClickListener(this);
        this.findViewById(R.id.btnChange).setOnClickListener(this);

        tv_com_use_service = (TextView) findViewById(R.id.tv_com_use_service);
        tv_contract_num = (TextView) findViewById(R.id.tv_contract_num);
        tv_custom_id = (TextView) findViewById(R.id.tv_custom_id);
        tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);
        tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
        tv_install_product = (TextView) findViewById(R.id.tv_install_product);
        tv_install_date = (TextView) findViewById(R.id.tv_install_date);
        tv_rental_fee = (TextView) findViewById(R.id.tv_rental_fee);
        tv_overdue_fee = (TextView) findViewById(R.id.tv_overdue_fee);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_location_info = (TextView) findViewById(R.id.tv_location_info);
        tv_work_detail_requested_term = (TextView) findViewById(R.id.tv_work_detail_requested_term);
        tv_rmEngr = (TextView) findViewById(R.id.tv_rmEngr);
        tv_dueMt = (TextView) findViewById(R.id.tv_dueMt);
        cntrEndDueDeTv = findViewById(R.id.cntrEndDueDeTv);
        tv_partclrMatter = (TextView) findViewById(R.id.tv_partclrMatter);

        paymentInfoLl = findViewById(R.id.ll_payment_info);
        nameTv = findViewById(R.id.name);
        contractNoTv = findViewById(R.id.contractNo);
        typeTv = findViewById(R.id.type);
        amountTv= findViewById(R.id.amount);
        recurringTv =findViewById(R.id.recurring);
        serialNoTv =findViewById(R.id.tv_serial_no);
        sirimTv =findViewById(R.id.tv_sirim);

        ib_history = findViewById(R.id.ib_history);
        ib_history.setOnClickListener(this);

        // btnTel, btnSMS and btnMap were already bound above; binding them again sets the same
        // listener.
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
        btnProcRegister = (Button) findViewById(R.id.btnProcRegister);
        paymentBtn = findViewById(R.id.btn_payment);
        paymentBtn.setOnClickListener(this);

        Handler handler = new Handler();
        // 화면 초기화
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String acptSeq = workInfo.get("acptSeq");

                // Order matters: showList must exist before makeTable and setTableData read it,
                // and uiTableViewInstall must be built before the response fills it.
                if (opertSe.equals("40")) {
                    makeShowList();
                    makeTable();
                    makeTableFilter();
                    restWorkDetail40(acptSeq, workInfo.get("opertSts"), false, false);
                }
            }
        }, 100);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Builds showList from workList. When the starting job has status "40", only that row is
     * shown. Otherwise every job of the same type whose status is not "40" is shown, and jobs of
     * other types are left out. It ends by pointing currPosition at the starting job.
     */
    private void makeShowList() {
        String acptSeq = workList.get(listPosition).get("acptSeq");
        String opertSts = workList.get(listPosition).get("opertSts");
        String opertSe = workList.get(listPosition).get("opertSe");
        if (opertSts.equals("40")) {
            // Rows are cloned so the formatting below does not change the workList rows.
            HashMap<String, String> work = (HashMap<String, String>) workList.get(listPosition).clone();
            work.put("appnTime", Define.formatToTime(work.get("appnTime")));
            showList.add(work);
            setCurrentPosition(acptSeq);
        } else {
            //작업유형이 지금 선택한 유형과 같은것만 보여준다.
            for (int i = 0; i < workList.size(); i++) {
                HashMap<String, String> work = (HashMap<String, String>) workList.get(i).clone();
                boolean blob = opertSe.equals(work.get("opertSe"));
                if (blob && !work.get("opertSts").equals("40")) {
                    // Only an empty string is replaced with "0000"; a null time reaches
                    // formatToTime unchanged.
                    if ("".equals(work.get("appnTime"))) {
                        work.put("appnTime", "0000");
                    }
                    work.put("appnTime", Define.formatToTime((work.get("appnTime"))));
                    // Status colours: 10 red, 20 orange, 30 purple, 50 green, any other code gray.
                    if (work.get("opertSts").equals("10")) {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                    } else if (work.get("opertSts").equals("20")) {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                    } else if (work.get("opertSts").equals("30")) {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                    } else if (work.get("opertSts").equals("40")) {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    } else if (work.get("opertSts").equals("50")) {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                    } else {
                        work.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    }

                    // 처리방법이 있으면 작업구분명 뒤에 처리방법명을 붙인다.
                    if (work.get("procMth") != null) {
                        String procMthNm = work.get("procMthNm");
                        work.put("opertSeNm", String.format("%s (%s)", work.get("opertSeNm"), procMthNm));
                    }
                    showList.add(work);
                }
            }
            setCurrentPosition(acptSeq);
        }
    }

    /**
     * Sets currPosition to the first showList row with the given acptSeq; if none matches,
     * currPosition keeps its old value. Every row needs an acptSeq, since equals is called on it.
     */
    private void setCurrentPosition(String acptSeq) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("acptSeq").equals(acptSeq)) {
                currPosition = i;
                break;
            }
        }
    }

    /**
     * 작업내역 테이블영역
     */
    private void makeTable() {

        UITableViewInfo.COLUMN_TYPE[] columnTypes = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        // Widths are in pixels. The seventh column, acptNo, gets width 0 and an empty header, so
        // the receipt number is carried in each row's data.
        Integer[] columnPixelWidth = {140, 120, 120, 160, 160, 140, 0};
        String[] columnDataName = {"opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo"};
        String[] headerTitles = {Define.getTextFromCode(mContext, "SV0002"), Define.getTextFromCode(mContext, "SV0003"), Define.getTextFromCode(mContext, "SV0004"), Define.getTextFromCode(mContext, "OD0019"), Define.getTextFromCode(mContext, "OD0037"), Define.getTextFromCode(mContext, "CM0085"), ""};

        uiTableView = (UITableView) findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnPixelWidth);
        uiTableView.setColumnDataKeys(columnDataName);
        uiTableView.setHeaderTitles(headerTitles);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(0);

        //TableView 스크롤뷰와 스크롤기능 분리
        //터치하고 있는 테이블에만 터치이벤트를 전달함
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ScrollView) findViewById(R.id.scrollView)).requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the table itself; the request above only
                // stops the outer ScrollView from taking over the gesture while the finger is on
                // the table rows.
                return false;
            }
        });
        ((LinearLayout) uiTableView.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The table's container asks its own parent not to intercept the current gesture,
                // so a touch on the container area also stays with the table.
                uiTableView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }
    //설치물품 테이블영역

    private void makeTableFilter() {

        // Three columns: filter name, exchange cycle, and an image column whose value is a
        // drawable resource id stored as a string in filterYn.
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.IMAGE_MARGIN_TOP_BOTTOM};
        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] columnPixelWidth = {160 , 50, 80};
        String[] columnDataName = {"itemNm", "exchCycle", "filterYn"};
        String[] headerTitles = {Define.getTextFromCode(mContext, "SV4006"), Define.getTextFromCode(mContext, "SV4007"), Define.getTextFromCode(mContext, "SV4008")};

        uiTableViewInstall = (UITableView) findViewById(R.id.tb_work_install);
        uiTableViewInstall.setColumnNumbering(false);
        uiTableViewInstall.setAllCheckEnable(false);
        uiTableViewInstall.setColumnTypes(columnTypes);                             // 컬럼의 형태
        uiTableViewInstall.setColumnGravitys(columnGravitys);                       // 컬럼의 정렬
        uiTableViewInstall.setColumnWidths(columnPixelWidth);                       // 컬럼의 px단위넓이
        uiTableViewInstall.setColumnDataKeys(columnDataName);                       // 컬럼에 대한 key
        uiTableViewInstall.setHeaderTitles(headerTitles);

        //TableView 스크롤뷰와 스크롤기능 분리
        //터치하고 있는 테이블에만 터치이벤트를 전달함
        uiTableViewInstall.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 설치물품에서 touch를 한 경우 스크롤을 막는다
                ((ScrollView) findViewById(R.id.scrollView)).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The filter table is built empty here; rows arrive with the first detail response.
        uiTableViewInstall.makeTableView();
        uiTableViewInstall.setTableTotalLabelVisible(0);
    }

    /**
     * Reports Success to the listener and asks the job list to refresh before closing. Every exit
     * through back does this, including the exits made by the work-change and signature flows.
     */
    @Override
    public void onBackPressed() {
        onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
        Define.workListRefresh(mContext, false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // click 500ms 유지
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        // Clicks closer than 500 ms to the last accepted click are dropped. Example: after a click
        // accepted at 1000 ms, one at 1300 ms is ignored (300 < 500) and one at 1600 ms goes
        // through. performClick calls made by the code pass through the same check.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btnTel:       //전화걸기
                showPhoneCall(workInfo);
                break;

            case R.id.btnSMS:       //전송하기
                showSmsSendPopup(null);
                break;

            case R.id.btnMap:       //지도보기
                showMap(Define.nullCheck(workInfo.get("addr")) + Define.nullCheck(workInfo.get("dtlAddr")), Define.nullCheck(workInfo.get("custNm")));
                break;

            case R.id.btnHisttory:
                if (!opertSe.equals("20") && !opertSe.equals("99") && !opertSe.equals("40") && !opertSe.equals("30")) {
                    return;
                }
                break;

            case R.id.btnWorkCnl:
                showWorkChgPopup();     //작업순번 변경하기
                break;

            case R.id.btnCustConfirm:
                // Needs detailInfo from a finished load. With no stored signature the pad opens
                // empty; otherwise the signature files are fetched first (tag "S") and the pad
                // opens with them.
                if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                    showSignPad();//사인패드
                } else {    // 등록된 서명 보기
                    getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")), "S");
                }
                break;

            case R.id.btnArrive:    //도착처리
                //출하준비 "ovdeYn": "Y" 일때 알럿 노출 후 , 클릭 종료
                if ("Y".equals(detailInfo.get("ovdeYn"))) {
                    // Overdue jobs (ovdeYn "Y") stop here with an alert, and arrival is not
                    // registered.
                    DialogMessage overDue = new DialogMessage(getContext());
                    overDue.simpleAlert(Define.getTextFromCode(getContext(), "AL0179"));
                    return;
                }

                // 권한 상태가 있는 경우 안내 팝업
                if (!"".equals(Define.nullCheck(workInfo.get("authStatus")))) {
                    // showAuthStatus shows its notice and then goes on to the arrival
                    // confirmation, so the barcode check below is skipped on this path.
                    showAuthStatus();
                }

                else {
                    // 제품 바코드 관리 대상이면 처리방법에 따라 바코드 스캔
                    if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
                        // Barcode-managed products need a matching scan unless procMth is "20".
                        // That value goes straight to confirmation with an empty barcode, as do
                        // products that are not barcode-managed.
                        String procMth = workInfo.get("procMth");
                        if(procMth != null && procMth.equals("20")){
                            showAlertArriveConfirm("");
                        }else {
                            showBarcodeReader();
                        }
                    }
                    else {
                        showAlertArriveConfirm("");
                    }
                }
                break;

            case R.id.btnProcRegister:      //결과등록
                showResultRegisterDialog(this.workInfo.get("acptSeq"), opertSe);
                break;

            case R.id.btn_payment:      // 수납 이력 가져오기
                openPaymentDetails();
                break;

            case R.id.ib_history:
                openAsHistory();
                break;

            case R.id.ib_pdf:
                downloadPdf(detailInfo);
                break;

            case R.id.btnEdit:
                openEditPage();
                break;

            case R.id.btnChange:

                if (onResultListener != null) {
                    // Reports Fail to the caller and closes half a second later; without a
                    // listener this button does nothing.
                    onResultListener.resultCallListener(OnResultListener.ResultType.Fail, null);
                    findViewById(R.id.btnChange).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);

                }

                break;
        }
    }

    /**
     * Opens the payment list for the current job. After a successful payment the detail is
     * reloaded, so the outstanding amount and the payment panel update.
     */
    private void openPaymentDetails() {
        Dialog_MO_FI_PAY_TGT_DTLS paymentDetailsDialog = new Dialog_MO_FI_PAY_TGT_DTLS(mFragment.getActivity(), workInfo);
        paymentDetailsDialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                restWorkDetail40(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
            }
        });
        paymentDetailsDialog.show();
    }

    /**
     * 테이블 선택시 호출됨.
     *
     * @param uiTableView
     * @param currPosition
     * @param rowDatas
     */
    @Override
    public void onTableRowSelect(UITableView uiTableView, int currPosition, ArrayList<HashMap<String, String>> rowDatas) {
        // Only the first of the selected rows is used. pSelectYN true keeps the response handler
        // from calling setTableData, so the user's selection is not reset there.
        this.currPosition = currPosition;
        workInfo = rowDatas.get(0);
        if (opertSe.equals("40")) {
            restWorkDetail40(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }
    }

    // 고객정보 이력페이지 열기
    public void openAsHistory() {
        // Opens the customer detail with detailInfo, which is null until the first detail response
        // has arrived.
        new DialogCustomerDetail(mContext, detailInfo, 3).show();
    }


    // 고객정보 변경 페이지 열기
    public void openEditPage() {
        // Does nothing until the detail is loaded. The update callback is empty, so saved edits do
        // not reload this screen.
        if (detailInfo != null)
            new DialogCustomerDetailEdit(mContext, detailInfo.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String result) {

                }
            }.show();
    }

    /**
     * 작업리스트영역과 작업상세 테이블영역 가져오기
     */
    private void restWorkDetail40(final String pAcptSeq, final String pOpertSts, final boolean pSelectYN, boolean isUpdate) {
        // Loads the detail for one job and redraws the screen from it. pOpertSts decides which
        // bottom buttons show and, when it is "30", marks the row as done in the table. pSelectYN
        // true skips the table rebuild inside the response. A loading indicator is shown here and
        // removed in the response.
        Define.addLoading(mContext, "");

        HashMap<String, String> param = new HashMap<String, String>();
        // The server is queried by employee number and receipt sequence.
        param.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        param.put("acptSeq", pAcptSeq);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", param);

        ApiSV connect = new ApiSV(mContext);
        connect.selectRgipProcList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                // 에러 출력
                JSONObject obj = Define.validResultData(mContext, result, errMsg);
                // When obj is null, only the loading indicator is removed and the buttons are
                // recalculated from what is already held.
                if (obj != null) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    boolean blobDetail = obj.has("mcsCond");
                    if (blobDetail) {
                        HashMap<String, String> mcsCond = Define.jsonObjectToHashMap(obj.optJSONObject("mcsCond"));
                        // An empty mcsCond leaves detailInfo and every view unchanged.
                        if (mcsCond.size() > 0) {
                            setCurrentPosition(pAcptSeq);
                            // workInfo is re-pointed at the showList row for this acptSeq, so
                            // later actions read the table row. If acptSeq is not in showList,
                            // currPosition stays put and workInfo becomes the row already
                            // selected.
                            workInfo = showList.get(currPosition);
                            detailInfo = mcsCond;
                            itemMngOrgz = Define.nullCheck(detailInfo.get("itemMngOrgz"));
                            tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
                            tv_custom_id.setText(Define.nullCheck(detailInfo.get("custNo")));
                            tv_custom_name.setText(Define.nullCheck(detailInfo.get("custNm")));
                            tv_custom_type.setText(Define.nullCheck(detailInfo.get("custTyNm")));
                            tv_install_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
                            tv_install_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("istDe"))), "/"));
                            tv_rental_fee.setText(Define.nullCheck(detailInfo.get("saleSeNm")));
                            // Shows the amount and the months, e.g. nonAmt "7.5" with nonMonths
                            // "3" gives "7.50 / 3".
                            String str = getFloatString(Define.nullCheck(detailInfo.get("nonAmt"))) + " / " + Define.nullCheck(detailInfo.get("nonMonths"));
                            tv_overdue_fee.setText(str);
                            tv_addr.setText(Define.nullCheck(detailInfo.get("dtlAddr")));
                            tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlaceDtl")));
                            tv_work_detail_requested_term.setText(Define.nullCheck(detailInfo.get("requestDetail")));
                            tv_partclrMatter.setText(Define.nullCheck(detailInfo.get("partclrMatter")));
                            tv_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
                            tv_dueMt.setText(Define.nullCheck(detailInfo.get("dueMt")));
                            serialNoTv.setText(Define.nullCheck(detailInfo.get("serialNo")));
                            sirimTv.setText(Define.nullCheck(detailInfo.get("sirimNo")));

                            cntrEndDueDeTv.setText(DateUtil.getDateFormatWithDayWeek(detailInfo.get("cntrEndDueDe"),"-"));

                            // cmlYn값을 가지고 결합판매 상품사용안내 표시
                            if ("Y".equals(Define.nullCheck(detailInfo.get("cmlYn")))) {
                                tv_com_use_service.setVisibility(View.VISIBLE);
                            } else {
                                tv_com_use_service.setVisibility(View.GONE);
                            }

                            // 수납 자료가 없는 경우, nonAmt 기준
                            if(TextUtils.isEmpty(detailInfo.get("nonAmt")) || !(Double.parseDouble(detailInfo.get("nonAmt")) > 0.0d)){
                                // The panel is hidden when nonAmt is empty or not above zero, e.g.
                                // "0" or "-5".
                                paymentInfoLl.setVisibility(View.GONE);
                            } else {
                                // Example: nonAmt "1234.5" shows the billing amount as "1,234.50".
                                double amount = Double.parseDouble(detailInfo.get("nonAmt"));
                                // 청구 금액 value 셋팅
                                setAmount(amount);

                                nameTv.setText(detailInfo.get("custNm"));
                                contractNoTv.setText(detailInfo.get("cntrNo"));
                                typeTv.setText(detailInfo.get("custTyNm"));
                                paymentInfoLl.setVisibility(View.VISIBLE);
                                // recurring 한 건에 대해서만 하이라이트,
                                if("Y".equals(detailInfo.get("dmdYn"))) {
                                    // The text is set only when dmdYn is "Y"; otherwise
                                    // recurringTv keeps whatever it already showed.
                                    recurringTv.setText(Define.getTextFromCode(mContext, "SV4110"));
                                }
                            }



                            // The job type is copied into detailInfo, which is later handed to the
                            // sign and result dialogs.
                            detailInfo.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
                            // pdf 값이 null 혹은 "" 인 경우 버튼 숨김 처리
                            if ("".equals(Define.nullCheck(detailInfo.get("pdfFile"))) || "".equals(Define.nullCheck(detailInfo.get("pdfFile")).replace("/", "")))
                                ib_pdf.setVisibility(View.GONE);

                            // The buttons are set here, and again after the response handling
                            // below with the same arguments.
                            setBottomBtns(pOpertSts, Define.nullCheck(workInfo.get("opertSe")));
                            if (pSelectYN == false) {
                                setTableData();
                            }

                            // 멤버십 대상 고객인 경우 안내 팝업
                            if ( "Y".equals(mcsCond.get("mbrshTgtYn")) ){
                                // Shown on every load of a membership target, including reloads
                                // after payment, membership or result entry.
                                showMbrshTgtPopup(mcsCond.get("cntrEndDueDe"), mcsCond.get("cntrEndDueDys"));
                            }
                        }
                    }

                    if (obj.has("filterList")) {
                        // filterList and exchTgtYnInfo get new objects rather than being cleared,
                        // so a dialog already given the old objects keeps them.
                        filterList = new ArrayList<>();
                        exchTgtYnInfo = new HashMap<>();
                        JSONArray fList = obj.optJSONArray("filterList");
                        filterList = Define.jsonArrayToArrayList(fList);
                        if(filterList.size() > 0){
                            for (int i = 0; i < filterList.size(); i++) {
                                // Only an explicit "N" turns the switch off. Any other value,
                                // including a missing one, turns it on and records the filter in
                                // exchTgtYnInfo. Example: rows with N, Y and no flag give off, on,
                                // on and two map entries.
                                if("N".equals(Define.nullCheck(filterList.get(i).get("exchTgtYn")))) {
                                    filterList.get(i).put("filterYn", String.valueOf(R.drawable.switch_off));
                                } else {
                                    filterList.get(i).put("filterYn", String.valueOf(R.drawable.switch_on));
                                    exchTgtYnInfo.put(Define.nullCheck(filterList.get(i).get("itemCd")), Define.nullCheck(filterList.get(i).get("itemNm")));
                                }
                            }
                        }

                        uiTableViewInstall.setTableDatas(filterList);
                    }

                    if (obj.has("itemList")) {
                        //이력탭 정보
                        partList = new ArrayList<>();
                        JSONArray pList = obj.optJSONArray("itemList");
                        partList = Define.jsonArrayToArrayList(pList);
                    }

                    // After result registration the reload arrives with "30". That recolours this
                    // job's row purple and sets its status name from the code table.
                    if(pOpertSts.equals("30")){
                        setWorkTableChange(pOpertSts, workInfo.get("acptSeq"));
                    }

                    Define.removeLoading();

                } else {
                    // 에러 출력
                    Define.removeLoading();
                }

                // 밑 처리버튼 처리
                setBottomBtns(pOpertSts, Define.nullCheck(workInfo.get("opertSe")));

                // The resume offer needs a stored local result, a visible register button and a
                // job not yet at "30". Confirm opens result entry; any other answer deletes the
                // stored rows for this job. The flag drops to "N" either way, so later reloads
                // never ask again.
                if ("Y".equals(isLocalDataExisting) && btnProcRegister.isShown() && !"30".equals(pOpertSts)) {
                    DialogMessage dialog = new DialogMessage(mContext);
                    String title = Define.getTextFromCode(mContext, "AL0025");
                    String message = Define.getTextFromCode(mContext, "CM0116");
                    dialog.setOtherButtonTexts("No");
                    dialog.simpleAlert(mContext.getString(R.string.al_title), message, title, new DialogMessage.AlertListener() {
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

        // Runs outside the response callback and redraws the job table from showList as it is at
        // call time.
        setTableData();
    }

    /**
     * Builds a two-line notice from the contract end date, reformatted from yyyyMMdd to
     * dd-MM-yyyy, and the remaining days; cntrEndDueDys "30" gives "D-30Days". APPLY opens the
     * membership list for this customer. A save there completes the membership and closes the
     * list.
     */
    private void showMbrshTgtPopup(String cntrEndDueDe, String cntrEndDueDys) {
        StringBuilder memberMsg = new StringBuilder();
        memberMsg.append("1.Contract end date :").append(
                DateUtil.dateReformat(cntrEndDueDe, "yyyyMMdd", "dd-MM-yyyy"));
        memberMsg.append("\n\n");
        memberMsg.append("2.Remaining free membership period").append(" : D-").append(cntrEndDueDys).append("Days");

        DialogMessage membershipDialog = new DialogMessage(getContext());
        membershipDialog.setOtherButtonTexts("CLOSE");

        membershipDialog.simpleAlert("Membership Target Customer","APPLY",memberMsg.toString()
                ,new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    DialogMembershipList membershipList = new DialogMembershipList();
                    membershipList.setCustNo(detailInfo.get("custNo"));
                    membershipList.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
                        @Override
                        public void onSaveSuccessData(HashMap<String, String> stringStringHashMap) {
                            startMbrshComplete(stringStringHashMap);
                            membershipList.dismiss();
                        }
                    });

                    membershipList.show(mFragment.getFragmentManager(), "DialogMembershipList");
                }
            }
        });
    }


    /**
     * Null data is ignored. For an offline membership (isOnline not "Y") the data is shown in a
     * navigator dialog, and the detail reloads when that dialog succeeds. An online membership
     * reloads at once.
     */
    private void startMbrshComplete(HashMap<String, String> stringStringHashMap) {
        if (stringStringHashMap == null)  return;

        if ( !"Y".equals(stringStringHashMap.get("isOnline")) ) { // 오프라인인 경우 멤버십 검증 완료 Dialog띄워주기
            // param is the same map object, so the isMbrsh flag is added to the caller's data as
            // well.
            HashMap<String, String> param = stringStringHashMap;
            param.put("isMbrsh", "Y");

            DialogNavigator screen = new DialogNavigator();
            screen.setTitle("Membership Complete");
            screen.setData(param);
            screen.setOnSuccessListener(new DialogNavigator.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    restWorkDetail40(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
                }
            });
            screen.show(mFragment.getChildFragmentManager(), "DialogWorkMCSDetail");
        } else {
            restWorkDetail40(workInfo.get("acptSeq"), workInfo.get("opertSts"), false, false);
        }
    }

    /**
     * Fills the billing amount string resource with the FI3005 label and the amount formatted by
     * df.
     */
    public void setAmount(double amount) {
        String item = mContext.getResources().getString(R.string.billing_amount
                , Define.getTextFromCode(mContext, "FI3005")
                , df.format(amount));

        amountTv.setText(item);
    }


    // 주소 위치를 지도 화면에 표시
    public void showMap(String addr, String custNm) {
        // Geocodes the address and opens the map screen with a one-item list; a null argument
        // returns without opening anything. When the geocoder finds nothing the list holds a null
        // entry, and after an I/O error it holds an empty map.
        ArrayList<HashMap<String, String>> pMapLocation = new ArrayList<>();
        if( addr == null || custNm ==null)
            return;
        pMapLocation.add (getLocationFromAddress(addr, custNm ));

        Intent intent = new Intent(mContext, ActivityMapBase.class);
        intent.putExtra("MAP_LIST", pMapLocation);
        mContext.startActivity(intent);
    }

    /**
     * Asks the platform Geocoder for up to five matches and uses only the first. Returns null when
     * there is no match and an empty map when the lookup throws IOException. Otherwise it returns
     * lat and lng as decimal strings, plus name and addr as given.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String custNm){
        Geocoder coder = new Geocoder(mContext);
        List<Address> address = null;
        HashMap<String, String> hashLocation = new HashMap<String, String>();

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if (address.size() == 0)
                return null;

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            hashLocation.put("lat", String.valueOf(location.getLatitude()));
            hashLocation.put("lng", String.valueOf(location.getLongitude()));
            hashLocation.put("name", custNm);
            hashLocation.put("addr", strAddress);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashLocation;
    }

    //결과 등록 Dialog
    private void showResultRegisterDialog(final String acptSeq, final String jobType) {
        // The result dialog receives the current job row, the detail, the filter and part lists,
        // the image map and the exchange map as they are now. On Success the detail reloads with
        // status "30", which marks the row done and sets the buttons for a finished job.
        DialogWorkMCSResult dialog = new DialogWorkMCSResult(mFragment, workInfo, detailInfo, filterList, partList, mImgBitmapMap, exchTgtYnInfo);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> callData) {
                if (result.equals(ResultType.Success)) {
                    restWorkDetail40(acptSeq, "30", false, true);
                }
            }
        });
        dialog.show();


    }


    //해당하는 현재 상태 코드의 텍스트를 DB 연동해서 가져옴
    public String getStatNm(String code) {
        // Looks up the status name in the local code table group SV013. The loop does not stop at
        // a match, so with duplicate codes the last match wins. An unknown code yields "", and
        // code must not be null.
        String codeText = "";
        HashMap<String, String> tmpQueryParam = new HashMap<String, String>();
        tmpQueryParam.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> cmConstList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, tmpQueryParam);
        for (int i = 0; i < cmConstList.size(); i++) {
            if (code.equals(cmConstList.get(i).get("cmCd"))) {
                codeText = cmConstList.get(i).get("cmCdNm");
            }
        }
        return codeText;
    }


    /**
     * Sets a new status, colour and status name on showList rows, then redraws the table. With an
     * empty acptSeq, every row still at "10" moves to the new status; otherwise only rows with
     * that acptSeq change. Example: ("20", "A1") turns row A1 orange and names it with the SV013
     * text for "20".
     */
    private void setWorkTableChange(String opertSts, String acptSeq) {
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
                        // In the empty-acptSeq branch an unlisted status turns gray but keeps its
                        // old status name.
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    }
                }
            } else if (showList.get(i).get("acptSeq").equals(acptSeq)) {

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
        setTableData();
    }


    /**
     * Loads showList into the job table, then checks the row at currPosition by passing a clone of
     * the first row with its acptSeq. showList must not be empty, since get(currPosition) is
     * called unconditionally.
     */
    private void setTableData() {
        uiTableView.setTableDatas(showList);
        String acptSeq = showList.get(currPosition).get("acptSeq");
        ArrayList<HashMap<String, String>> selected = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (acptSeq.equals(showList.get(i).get("acptSeq"))) {
                selected.add((HashMap<String, String>) showList.get(i).clone());
                break;
            }
        }
        uiTableView.setCheckTableData(selected);
    }


    /**
     * Applies visibility rules in order, each able to override the one before. opertUpdPsbYn "N"
     * hides the four action buttons, and with a loaded detail the status then picks which of them
     * show, which can show again a button the first rule hid. chgCfmYn "N" hides three buttons.
     * visitAppnDcsYn "N" hides four and shows the change button.
     */
    private void setBottomBtns(String opertSts, String opertSe) {

        if ("N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }

        if (detailInfo != null) {
            // Example: status "20" with no "N" flags shows work change and register, labelled
            // SV0020, and hides customer confirm and arrive.
            if (opertSts.equals("10")) {            //접수 인경우
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            } else if (opertSts.equals("20")) {    //진행중인경우
                findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));
            } else if (opertSts.equals("30")) {    //작업완료인경우
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);//서명등록
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));
            } else if (opertSts.equals("40")) {    //가동중(처리완료) 인경우
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);//서명등록
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            }

            if ("N".equals(Define.nullCheck(detailInfo.get("chgCfmYn")))) {
                findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
                findViewById(R.id.btnArrive).setVisibility(View.GONE);
                findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            }

        }

        if ("N".equals(workInfo.get("visitAppnDcsYn"))) {
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE);
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            findViewById(R.id.btnChange).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the authority notice with a single button; whatever the answer, it goes on to the
     * arrival confirmation.
     */
    public void showAuthStatus() {
        /**
         * 권한안내와 Ok 문구만 있는 popup
         */
        DialogMessage pop = new DialogMessage(mContext);
        pop.setOtherButtonTexts(Define.getTextFromCode(mContext, "CM0113"));
        pop.simpleAlert(Define.getTextFromCode(mContext, "AL0039"),
                new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        // 도착 처리 확인
                        showAlertArriveConfirm("");
                    }
                });
        pop.show();
    }

    /**
     * Asks the user to confirm arrival and shows the customer name and "product / receipt
     * sequence". On confirm, the current time as HHmmss and the given barcode are passed to
     * restArriveRegister; the barcode is empty when no scan was needed.
     */
    private void showAlertArriveConfirm(final String barcode) {
        String custNm = Define.nullCheck(workInfo.get("custNm"));
        String workId = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String msg2 = Define.getTextFromCode(mContext, "SV0019");

        DialogMessage dialog = new DialogMessage(this.mContext);
        dialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "CM0032"), custNm, workId, msg2, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String arrivalTime = DateUtil.getNowStr("HHmmss");
                    restArriveRegister(arrivalTime, barcode);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends one arrival record for the current job. The receipt number is acptSeq, the employee
     * number is the user id from preferences, and the barcode is sent as cnfirmBrcd.
     */
    private void restArriveRegister(final String arrivalTime, final String barcode) {
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
        // This overwrites prBrcd in the shared row map, and showBarcodeReader compares later scans
        // against that value.
        workInfo.put("prBrcd", barcode);
        HashMap<String, String> arriveData = new HashMap<String, String>();
        arriveData.put("acptNo", workInfo.get("acptSeq"));
        arriveData.put("cntrNo", workInfo.get("cntrNo"));
        arriveData.put("opertSe", workInfo.get("opertSe"));
        arriveData.put("arvlTime", arrivalTime);
        arriveData.put("cnfirmBrcd", barcode);
        arriveData.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

        dataList.add(arriveData);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", dataList);

        ApiSV connect = new ApiSV(mContext);
        connect.saveArvlRegList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer mErrMsg) {
                JSONObject obj = Define.validResultData(mContext, result, mErrMsg);
                if (obj != null) {

                    DialogMessage dialog = new DialogMessage(mContext);
                    String msg1 = Define.getTextFromCode(mContext, "MA1006");
                    dialog.simpleAlertEvent(
                            msg1,
                            new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    // Once the user closes the success alert, the buttons switch
                                    // to the in-progress set and the job list is told to refresh.
                                    setBottomBtns("20", opertSe);

                                    Define.workListRefresh(mContext, true);

                                    // For job types other than "99", the row is marked "20" and
                                    // selected again. The register button is then clicked so
                                    // result entry opens at once, and that click goes through the
                                    // 500 ms check in onClick.
                                    if (!opertSe.equals("99")) {
                                        setWorkTableChange("20", workInfo.get("acptSeq"));

                                        //결과등록 버튼이 셀렉되면서 등록 화면이 바로 열리도록 한다.
                                        ArrayList<HashMap<String, String>> selected = new ArrayList<>();
                                        selected.add(showList.get(currPosition));
                                        uiTableView.setCheckTableData(selected);

                                        findViewById(R.id.btnProcRegister).performClick();
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * The listener is first used on back or on the change button, so it should be set right after
     * construction.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    //작업순번 변경하기 팝업
    private void showWorkChgPopup() {
        // The change dialog opens only if at least one shown job is received ("10") or in progress
        // ("20"); otherwise a fixed notice is shown. On success this dialog closes through
        // onBackPressed and the listener is told Success.
        boolean isWorking = false;
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).get("opertSts").equals("10") || showList.get(i).get("opertSts").equals("20")) {
                isWorking = true;
                break;
            }
        }

        if (isWorking) {
            DialogWorkChange dialog = new DialogWorkChange(mContext, showList);
            dialog.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> callData) {
                    if (result == ResultType.Success) {
                        onBackPressed();

                        onResultListener.resultCallListener(ResultType.Success, null);
                    }
                }
            });
            dialog.setEnableTab(2);
            dialog.show();
        } else {
            DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlert("접수 또는 진행중일때에만 가능합니다.");
        }
    }

    //customer signature
    /**
     * sign canvas 팝업
     */
    private void showSignPad() {
        // Opens the pad with the customer name, the detail and any stored sign images, then
        // registers a signature observer under the key "WorkDetailDialog". When a signature
        // arrives, it is written as a full-quality JPEG to the cache directory and uploaded, and
        // the pad is closed.
        final DialogSign signDialog;
        signDialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        signDialog.show();

        //서명하기 값 불러오기
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String signPadType, String name, Bitmap bitmap) {

                String cacheFileNm = getCacheFileName();
                File imageFile = new File(mContext.getCacheDir(), cacheFileNm);
                // try-with-resources closes the stream even when compress fails. An IOException is
                // only printed, and the upload is still attempted.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(imageFile.getAbsolutePath(), name);
                signDialog.dismiss();
            }
        });
    }

    /**
     * Names the cache file after the current time in milliseconds; a time of 1500 gives
     * "1500.jpeg".
     */
    private String getCacheFileName() {
        Long tsLong = System.currentTimeMillis();
        return Long.toString(tsLong) + ".jpeg";
    }

    /**
     * sign canvas 파일업로드 상용
     *
     * @param filePath : 파일 취득 경로
     */
    public void uploadFile(final String filePath, final String customerName) {

        // Upload metadata: session key, user id, locale, theme area "SV" and the name of the
        // registering screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        map.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        map.put("usrLocale", Define.LANGUAGE);
        map.put("themaRelmCd", "SV");
        map.put("regMenuPath", "DialogWorkDetail");

        Define.addLoading(getContext(), null);

        FileUpload fu = new FileUpload(getContext()) {

            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject resultObj = Define.validResultData(DialogWorkMCSDetail.this.getContext(), "", result);
                if (resultObj != null) {
                    JSONArray rowObj = resultObj.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(rowObj);
                    // The first entry of FILE_LIST becomes mSignData, whose afileNo saveCustSign
                    // then reads.
                    mSignData = list.get(0);
                    saveCustSign(customerName);
                }
            }
        };
        fu.setInfo(map);
        fu.execute(filePath);
    }

    /**
     * Record of the last uploaded signature file; uploadFile sets it before saveCustSign runs.
     */
    HashMap<String, String> mSignData;


    /**
     * 고객서명등록
     */
    public void saveCustSign(String customerName) {
        // Replaces any loading indicator still showing with a fresh one.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> mList = new ArrayList<>();
        // Builds one record per shown job at status "30", all linked to the same signature file
        // and signer name, with acptSeq taken from the row's acptNo. With no jobs at "30" the list
        // is sent empty.
        for (int i = 0; i < showList.size(); i++) {
            if ("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))){
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("acptSeq", Define.nullCheck(showList.get(i).get("acptNo")));
                data.put("jobType", Define.nullCheck(opertSe));
                data.put("signNm", Define.nullCheck(workInfo.get("custNm"))); // 고객명
                data.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                mList.add(data);
            }
        }
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", mList);

        ApiSV connect = new ApiSV(mContext);
        connect.saveCustSign(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                // 에러 출력
                JSONObject obj = Define.validResultData(mContext, result, errMsg);
                if (obj != null) {
                    //서명이미지 정보를 임시저장해줌 detaiInfo 에다 afileNoSign 에다 사인데이터를 업데이트한 다음에 리프레쉬 해줘야한다.
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                    DialogMessage dialog = new DialogMessage(mContext);
                    dialog.simpleAlertEvent(obj.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            //작업목록을 갱신하고 화면을 닫는다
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

    /****************************************************************************
     * Table Image View Click Event
     ****************************************************************************/

    /**
     * View Comment: Table 이미지 클릭이벤트 (PDF Download)
     * @param uiTableView
     * @param position
     * @param imageView
     * @param data
     */
    @Override
    public void onTableImageClickEven(UITableView uiTableView, int position, ImageView imageView, HashMap<String, String> data) {
        // An image cell with a tag and a pdfFile other than a lone "/" is forwarded; downloadPdf
        // then applies its stricter empty check.
        if(imageView.getTag() != null && !"/".equals(Define.nullCheck(data.get("pdfFile")))) {
            downloadPdf(data);
        }
    }


    /**
     * View Comment: PDF Download
     * @param data
     */
    public void downloadPdf(HashMap<String, String> data) {
        // A missing pdfFile, or a value of only slashes, counts as no file.
        if(data != null && !"".equals(Define.nullCheck(data.get("pdfFile")).replace("/", ""))) {
            // project const호출
            ApiInfo api = new ApiInfo(mContext);
            StringBuilder sb = new StringBuilder();
            // The link is the API base URL plus "/files" plus pdfFile, so pdfFile is expected to
            // start with "/"; e.g. "/doc/a.pdf" gives base + "/files/doc/a.pdf".
            sb.append(api.getUrl("")).append("/files").append(data.get("pdfFile"));
            DialogWebView webView = new DialogWebView(mContext, sb.toString(), "download.pdf");
            // The listener is empty, so closing the viewer triggers nothing here.
            webView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                @Override
                public void onAlertEvent(DialogWebView.AlertEventType eventType) {

                }
            });
        }
    }


    /**
     * Opens the contact dialog for the current job row, workInfo.
     */
    public void showPhoneCall(HashMap<String, String> data){
        DialogContact dialog = new DialogContact(mContext);
        dialog.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), workInfo);
    }

    public void showSmsSendPopup( ArrayList<HashMap<String, String>> mCusomerList) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cmGrpCd", "CM014");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);

        // The SMS dialog is given the current job row and no customer list.
        DialogSendSms dialog = new DialogSendSms(mContext, workInfo, null);
        dialog.show();
    }


    /**
     * Opens the map screen with no location list.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }

    /**
     * Starts a single-scan reader. Only itemMngOrgz "SME" asks for mode "BARCODE"; "SKNM" and
     * every other value ask for "N". The result listener is set statically on the reader class
     * before the activity starts.
     */
    private void showBarcodeReader() {

        Intent detailScreen = new Intent(mContext, ActivityBarcodeReader.class);
        detailScreen.putExtra("TITLE", "QRcode scanning");
        detailScreen.putExtra("IS_MULTI", false);
        detailScreen.putExtra("MAX_SCAN", 1);
        detailScreen.putExtra("opertSe", "10");
        if ("SKNM".equals(itemMngOrgz)) detailScreen.putExtra("BARCODE_YN", "N");
        else if ("SME".equals(itemMngOrgz)) detailScreen.putExtra("BARCODE_YN", "BARCODE");
        else detailScreen.putExtra("BARCODE_YN", "N");

        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodelist, ArrayList<HashMap<String, String>> snResultlist) {
                // A null or empty scan list does nothing. The first scanned barcode must equal
                // workInfo.prBrcd from the job data. A match registers arrival with that barcode;
                // a mismatch shows an alert and nothing is sent.
                if (snResultlist == null)
                    return;
                if (snResultlist.size() > 0) {
                    String prBrcd = Define.nullCheck(workInfo.get("prBrcd"));           //detailInfo 가 아니고 전문에서 받은 prBrcd 를 기준으로 해야지 정상동작된다.
                    if (prBrcd.equals(snResultlist.get(0).get("barcode"))) {
                        String arrivalTime = DateUtil.getNowStr("HHmmss");
                        restArriveRegister(arrivalTime, snResultlist.get(0).get("barcode"));
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("Barcode does not match.").append("\n").append("Please refer to PIC related.");
                        DialogMessage dialog = new DialogMessage(mContext);

                        dialog.setAlertButtonTexts("OK");
                        dialog.simpleAlert(stringBuffer.toString(), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        mContext.startActivity(detailScreen);
    }



    /*********************************************************
     * 첨부파일 목록 조회
     *
     * @param afileNo
     * @param tag
     */
    private void getImageFiles(String afileNo, final String tag) {
        // Fetches the attachment list for a file number. Tag "" loads the files as bitmaps through
        // setImages; any other tag stores them as sign images and reopens the sign pad. An
        // exception while handling the response is printed and the loading indicator removed.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> queryParam = new HashMap<String, String>();
        queryParam.put("afileNo", afileNo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", queryParam);

        ApiCommon connect = new ApiCommon(mContext);
        connect.selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                try {
                    // 에러 출력
                    JSONObject obj = Define.validResultData(mContext, result, errMsg);
                    if (obj != null) {
                        boolean blobmssg = obj.has("LIST");
                        if (blobmssg == true) {
                            //이력탭 정보 데이터 저장
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            JSONArray array = obj.optJSONArray("LIST");
                            list = Define.jsonArrayToArrayList(array);
                            if ("".equals(tag)) {   //  이미지 셋팅
                                setImages(list);
                            } else {
                                signImgList = list;
                                showSignPad();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        // 에러 출력
                        Define.removeLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Define.removeLoading();
                }
            }
        });
    }

    private void setImages(ArrayList<HashMap<String, String>> mAttachFileList) {

        // Bitmaps download in the background and arrive in OnDownloadComplete.
        FileImageBitmapAsync fibmAsync = new FileImageBitmapAsync(mContext, mAttachFileList);
        fibmAsync.setOnDownloadCompleteListener(DialogWorkMCSDetail.this);
        fibmAsync.execute();
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgBitmapMap) {
        // A null map keeps the images already held.
        if (imgBitmapMap != null) {
            mImgBitmapMap = imgBitmapMap;
        }
    }

    /**
     * Parses the text as a float and formats it with two decimals in the default locale. Null,
     * empty or non-numeric text counts as 0, so "abc" gives "0.00" and "7.5" gives "7.50".
     */
    public static String getFloatString(String f) {
        float value = 0f;
        try {
             value = Float.parseFloat(f);
        } catch (Exception e) {
        }

        return String.format("%.2f", value);
    }

    /**
     * Elapsed-realtime of the last click that onClick accepted; it starts at 0.
     */
    long mLastClickTime = 0;
}
