/*
 * Shows one return job as a full-screen dialog opened from a fragment: a table of same-type jobs,
 * a table of installed items, and action buttons that appear or hide according to the selected
 * job's status. The constructor copies the job list and checks for locally stored results.
 * initView then binds the views and, 100 ms later, builds the row list and both tables and calls
 * restWorkDetail30, which loads detail and items from the server. Arrival, result registration,
 * cancellation and signing all read and rewrite the shared workInfo, detailInfo, showList and
 * currPosition, then redraw the job table. Closing reports to the listener set through
 * setOnResultListener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.svReturn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler, job-table row listener, item-table image listener and
 * bitmap-download listener, so each of those callbacks arrives on this instance and works on its
 * shared fields.
 */
public class DialogWorkReturnDetail extends Dialog implements View.OnClickListener , UITableView.OnTableRowSelectListener, UITableView.OnTableImageClickEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    FragmentBase mFragment;
    TextView tv_contract_num, tv_custom_id, tv_custom_name, tv_install_product, tv_install_date, tv_service_plan, tv_addr,tv_location_info, tv_work_detail_requested_term, tv_request_date, tv_reason, tv_detailed_reason, tv_com_use_return;

    Context mContext;
    /**
     * Elapsed-realtime stamp of the last accepted click; onClick ignores any click that comes less
     * than 500 ms after it.
     */
    long mLastClickTime = 0;
    /**
     * Operation type of the job this dialog was opened for. It stays fixed even when another row
     * is selected, so it decides which layout and which detail request are used.
     */
    String opertSe = "";
    UITableView uiTableView,uiTableViewInstall,uiTableViewFilter,uiTableViewReturn;
    /**
     * Rows shown in the job table. Each is a clone of a workList entry with a formatted time and a
     * status colour key, and currPosition indexes into it.
     */
    ArrayList<HashMap<String,String>> showList = new ArrayList<>();
    /**
     * Shallow clone of the caller's list: the list object is new, but the HashMap rows are the
     * caller's own objects.
     */
    ArrayList<HashMap<String,String>> workList;
    ArrayList<HashMap<String,String>> filterList;
    ArrayList<HashMap<String,String>> filterProcList;
    ArrayList<HashMap<String,String>> subList,installItemList,installList;
    private int listPosition = 0;
    /**
     * Index into showList of the job being displayed. setCurrentPosition, row selection and
     * restWorkDetail30 update it, and setTableData uses it to re-check the row.
     */
    private int currPosition = 0;
    HashMap<String,String> workInfo;
    /**
     * First element of the server's list1 for the current job. It is null until the first detail
     * response arrives, and it supplies the signature file number, the item management value and
     * the text fields.
     */
    HashMap<String,String> detailInfo;
    HashMap<String,String> custRepresentative;
    Button btnProcRegister;
    boolean isSigned = false;
    boolean isWorkingSignPad = false;
    boolean isOnCreate = true;
    /**
     * Copied from the detail response. showBarcodeReader uses it to choose the BARCODE_YN extra,
     * and any unmatched or empty value sends "N".
     */
    private String itemMngOrgz = "";
    /**
     * signImgList stays null until getImageFiles fetches the existing signature files, and
     * showSignPad then passes it to the sign dialog.
     */
    ArrayList<HashMap<String, String>> mCustomerImageList,signImgList;
    private String repCustNm = "";
    private String repCustNo = "";
    /**
     * "Y" when the local result database already held a row for this job at construction.
     * restWorkDetail30 resets it to "N" after asking the user once, so the prompt appears at most
     * once per dialog.
     */
    private String isLocalDataExisting = "N"; //로컬에 검수결과 데이터 유무
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<>(); //result 이미지 데이터 가지고 있을 map.
    OnResultListener onResultListener;
    /**
     * First FILE_LIST entry returned by the signature upload. saveCustSign reads its afileNo, so
     * it must be set before that method runs.
     */
    HashMap<String,String> mSignData;

    @SuppressLint("ClickableViewAccessibility")
    public DialogWorkReturnDetail(FragmentBase activity, ArrayList<HashMap<String,String>> workData, int position, ArrayList<HashMap<String, String>> mCustomerImageList) {
        super(activity.getContext(), R.style.AppTheme);
        mFragment = activity;
        mContext = mFragment.getContext();
        // Only the list is copied. workInfo below is still the caller's map object until
        // restWorkDetail30 replaces it with a showList clone.
        workList = (ArrayList<HashMap<String,String>>)workData.clone();
        workInfo = workData.get(position);
        opertSe = workData.get(position).get("opertSe");
        this.mCustomerImageList = mCustomerImageList;
        this.listPosition = position;

        // Checks before any view exists whether locally saved result data exists for this job's
        // acptSeq; restWorkDetail30 offers to reuse or delete it.
        if (WorkResultDB.getInstance(mContext).workResultDao().selectOne(workInfo.get("acptSeq")) != null){
            isLocalDataExisting = "Y";
        }

        initView();
    }
    @SuppressLint("ClickableViewAccessibility")
    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout is set only for operation type 30, and every findViewById below relies on the
        // views that layout provides.
        if (opertSe.equals("30")) {
            setContentView(R.layout.screen_work_detail_30);
            ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV3001"));
        }

        Button backButton = findViewById(R.id.app_bar_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btnTel).setOnClickListener(this);
        findViewById(R.id.btnSMS).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);
        findViewById(R.id.btnWorkCnl).setOnClickListener(this);
        findViewById(R.id.btnArrive).setOnClickListener(this);
        findViewById(R.id.btnProcRegister).setOnClickListener(this);
        findViewById(R.id.btnCustConfirm).setOnClickListener(this);

        tv_contract_num = findViewById(R.id.tv_contract_num);
        tv_custom_id = findViewById(R.id.tv_custom_id);
        tv_custom_name = findViewById(R.id.tv_custom_name);
        tv_install_product = findViewById(R.id.tv_install_product);
        tv_install_date = findViewById(R.id.tv_install_date);
        tv_service_plan = findViewById(R.id.tv_service_plan);
        tv_addr = findViewById(R.id.tv_addr);
        tv_location_info = findViewById(R.id.tv_location_info);
        tv_work_detail_requested_term = findViewById(R.id.tv_work_detail_requested_term);
        tv_request_date = findViewById(R.id.tv_request_date);
        tv_reason = findViewById(R.id.tv_reason);
        tv_detailed_reason = findViewById(R.id.tv_detailed_reason);
        tv_com_use_return = findViewById(R.id.tv_com_use_return);
        btnProcRegister = findViewById(R.id.btnProcRegister);

        // Defers building the lists and tables and the first detail request by 100 ms on the
        // current thread's looper, so the constructor returns first. The calls must run in this
        // order: showList must exist before the tables and restWorkDetail30 index into it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String acptSeq = workInfo.get("acptSeq");
                if(opertSe.equals("30")){  //바인딩, 회수정보 레이아웃
                    makeShowList();
                    makeTable();
                    makeTableInstall();
                    restWorkDetail30(acptSeq,workInfo.get("opertSts"), false, false);
                }
            }
        },100);
        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * 데이타 리스트 초기화
     */
    private void makeShowList(){
        // Reads the opened job from workList at listPosition. The local opertSe read here comes
        // from the same row as the field of the same name.
        final String appnTime = workList.get(listPosition).get("appnTime");
        final String acptSeq = workList.get(listPosition).get("acptSeq");
        final String opertSts = workList.get(listPosition).get("opertSts");
        final String opertSe = workList.get(listPosition).get("opertSe");

        // A job already at status 40 is shown on its own, as a single row. For any other status,
        // the table lists every job of the same operation type that is not at status 40. Example:
        // rows of type 30 at statuses 10, 40 and 20 give a showList of two rows, the 10 and the
        // 20.
        if(opertSts.equals("40")){
            HashMap<String,String> tempData = (HashMap<String,String>)workList.get(listPosition).clone();
            tempData.put("appnTime", Define.formatToTime(tempData.get("appnTime")));
            showList.add(tempData);
            setCurrentPosition(acptSeq);
        }else{
            for (int i = 0; i < workList.size(); i++) {
                HashMap<String,String> tempData = (HashMap<String,String>)workList.get(i).clone();
                if(opertSe.equals(tempData.get("opertSe"))) {
                    if(!"40".equals(tempData.get("opertSts"))) {
                        // An empty time is replaced with "0000" before formatting, so formatToTime
                        // always receives four digits.
                        if("".equals(tempData.get("appnTime"))) {
                            tempData.put("appnTime", "0000");
                        }
                        tempData.put("appnTime", Define.formatToTime(tempData.get("appnTime")));
                        // Stores a colour entry under a derived key next to opertStsNm, which the
                        // table uses to colour the status text. Statuses 10, 20, 30 and 50 get
                        // their own colours, and anything else falls back to gray.
                        if(tempData.get("opertSts").equals("10")){
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        }else if(tempData.get("opertSts").equals("20")){
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        }else if(tempData.get("opertSts").equals("30")){
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        }else if(tempData.get("opertSts").equals("40")){
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        }else if(tempData.get("opertSts").equals("50")){
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        }else{
                            tempData.put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        }
                        showList.add(tempData);
                    }
                }
            }
            setCurrentPosition(acptSeq);
        }
    }

    /**
     * 보여질 테이블 포지션 셋팅
     * @param acptSeq
     */
    private void setCurrentPosition(String acptSeq){
        // Takes the first row whose acptSeq matches. If none matches, currPosition keeps its
        // previous value, and a later showList.get(currPosition) reads that older row.
        for(int i = 0; i < showList.size(); i++){
            if(showList.get(i).get("acptSeq").equals(acptSeq)){
                currPosition = i;
                break;
            }
        }
    }

    /*
        바인딩 리스트
     */
    private void makeTable() {
        // The third column, status, is an image-text-icon cell. The seventh, keyed to acptNo, has
        // width 0 and an empty header.
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT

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
        Integer[] columnWidths = { 100, 120, 140, 160, 160, 140, 0 };
        Integer[] columnWidths1 = { 91, 105, 80, 50 };
        String[] dataKeyArray = { "opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo" };

        String rdtCd1 = Define.getTextFromCode(mContext, "SV0002"); //설치유형
        String rdtCd2 = Define.getTextFromCode(mContext, "SV0003"); //예약시간
        String rdtCd3 = Define.getTextFromCode(mContext, "SV0004"); //진행상태
        String rdtCd4 = Define.getTextFromCode(mContext, "OD0019"); //고객
        String rdtCd5 = Define.getTextFromCode(mContext, "OD0037"); //제품명
        String rdtCd6 = Define.getTextFromCode(mContext, "CM0085"); //서비스 번호
        String[] tableTitles = { rdtCd1,rdtCd2,rdtCd3,rdtCd4,rdtCd5,rdtCd6,"" };

        uiTableView = findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);//checkbox 없음
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravitys);
        uiTableView.setColumnWidths(columnWidths);
        uiTableView.setColumnDataKeys(dataKeyArray);
        uiTableView.setHeaderTitles(tableTitles);
        uiTableView.setOnEventTableSelect(this);
        // This table is set up with makeSingleCheckTableViewInvisible, not makeTableView as the
        // install table is. Its rows arrive later through setTableData.
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);

        // 작업 목록 스크롤뷰 움직임 방지
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
                scrollView.requestDisallowInterceptTouchEvent(true);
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
     * 설치 리스트
     */
    private void makeTableInstall(){
        UITableViewInfo.COLUMN_TYPE[] columnTypes = {
                UITableViewInfo.COLUMN_TYPE.IMAGE,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.IMAGE,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER
        };

        UITableViewInfo.COLUNM_GRAVITY[] columnGravitys = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.RIGHT
        };
        Integer[] columnWidths = { 50, 130, 140, 120, 120, 30 };
        // The barcodeImg and MANUAL keys are not in the server data. restWorkDetail30 fills them
        // with drawable resource ids, or an empty string, so the IMAGE columns know which icon to
        // draw.
        String[] dataKeyArray = { "barcodeImg", "itemCd", "itemNm","MANUAL", "itemGrp", "itemQty" };

        String rdtCd1 = Define.getTextFromCode(mContext, "OD0036"); //품목코드
        String rdtCd2 = Define.getTextFromCode(mContext, "OD0037"); //제품명
        String rdtCd3 = Define.getTextFromCode(mContext, "SV1005"); //설치설명서
        String rdtCd4 = Define.getTextFromCode(mContext, "OD0066"); //그룹
        String rdtCd5 = Define.getTextFromCode(mContext, "OD0039"); //수량
        // The first header is a drawable reference string, not text, so the barcode column shows
        // an icon in its title.
        String[] tableTitles = { "@drawable/icon_list_barcode",rdtCd1,rdtCd2,rdtCd3,rdtCd4,rdtCd5 };


        uiTableViewInstall = findViewById(R.id.tb_work_install);
        uiTableViewInstall.setColumnNumbering(false);
        uiTableViewInstall.setAllCheckEnable(false);//checkbox 없음
        uiTableViewInstall.setColumnTypes(columnTypes);
        uiTableViewInstall.setColumnGravitys(columnGravitys);
        uiTableViewInstall.setColumnWidths(columnWidths);
        uiTableViewInstall.setColumnDataKeys(dataKeyArray);
        uiTableViewInstall.setHeaderTitles(tableTitles);
        // Image taps in this table go to onTableImageClickEven, which opens the item's PDF manual.
        uiTableViewInstall.setOnTableImageClickEvent(this);

        // 설치품목 스크롤뷰 움직임 방지
        uiTableViewInstall.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        uiTableViewInstall.makeTableView();
        uiTableViewInstall.setTableTotalLabelVisible(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A missing opertUpdPsbYn counts as editable. Only an explicit "N" closes the dialog
        // without notifying the listener or refreshing the work list.
        if(!"N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))){
            boolean isWorkStat30 = true;
            // Only the single current detailInfo is checked: any status-30 row makes the flag
            // false when that record has no signature file number. The flag then selects the
            // argument passed to workListRefresh.
            for(int i = 0; i < showList.size(); i++){
                if(detailInfo != null && showList.get(i).get("opertSts").equals("30")){
                    if("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))){
                        isWorkStat30 = false;
                        break;
                    }
                }
            }

            if(isWorkStat30){
                // onResultListener is called without a null check, so the caller must set it
                // through setOnResultListener before this editable path can run.
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, false);
            }else{
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                Define.workListRefresh(mContext, true);
            }
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce example: an accepted click at 1000 ms sets the stamp, a click at 1300 ms is
        // dropped (300 < 500), and one at 1600 ms passes (600). Programmatic performClick calls go
        // through the same check.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btnTel: //전화하기
                showPhoneCall(workInfo);
                break;
            case R.id.btnSMS: //문자 보내기
                showSmsSendPopup(null);
                break;
            case R.id.btnHisttory:
                if(opertSe.equals("20") || opertSe.equals("99") || opertSe.equals("40") || opertSe.equals("30")){
                }
                break;
            case R.id.btnMap: //맵을 보여줌.
                showMap(Define.nullCheck(workInfo.get("addr")) + Define.nullCheck(workInfo.get("dtlAddr")), Define.nullCheck(workInfo.get("custNm")));
                break;
            case R.id.btnWorkCnl: //작업취소
                showWorkChgPopup();
                break;
            case R.id.btnEdit: //수정
                openCustomerEdit();
                break;
            case R.id.btnArrive: //도착등록
                arrivalReg();
                break;
            case R.id.btnProcRegister: //결과등록
                showResultRegisterDialog(workInfo.get("acptSeq"),opertSe);
                break;
            case R.id.btnCustConfirm:
                // With no stored signature the sign pad opens empty. Otherwise the existing
                // signature files are fetched first with gb "S", and getImageFiles then opens the
                // pad with them.
                if("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                    showSignPad();
                }else{
                    getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")),"S");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 도착등록 클릭
     */
    private void arrivalReg(){
        // A non-empty authStatus first shows the authentication alert, which leads to the arrival
        // confirmation. Otherwise a barcode-managed product needs a matching scan before arrival,
        // and any other product goes straight to confirmation with an empty barcode.
        if(!"".equals(Define.nullCheck(workInfo.get("authStatus")))){
            showAuthStatus();
        }else{
            if("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))){
                showBarcodeReader();
            }else{
                showaAlertArriveConfirm("");
            }
        }
    }

    @Override
    public void onTableRowSelect(UITableView tableView, int position, ArrayList<HashMap<String, String>> selectData) {
        // The selected row becomes workInfo. onRowSelect is true, so the detail reload skips
        // setTableData and leaves the user's checked row and table state as they are.
        currPosition = position;
        workInfo = selectData.get(0);
        if(opertSe.equals("30")){
            restWorkDetail30(workInfo.get("acptSeq"), workInfo.get("opertSts"), true, false);
        }
    }

    /**
     * 설치 완료 정보 있을때 리스트
     * @param acptSeq     접수번호
     * @param procStat       작업상태
     * @param onRowSelect    row 선택 했을때
     */

    private void restWorkDetail30(final String acptSeq, final String procStat, final boolean onRowSelect, final boolean isNoTimeAndEvent) {
        // Sets up a loading indicator that both branches of the response remove. The request sends
        // the employee number from preferences and the job's acptSeq under "cond".
        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<>();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO)); //조직원번호
        cond.put("acptSeq", acptSeq);
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);
        new ApiSV(mContext).selectReturnDtailInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer result) {
                JSONObject jo = Define.validResultData(mContext, apiId, result);
                if (jo != null) {
                    installList = new ArrayList<>();
                    if(jo.has("list1")) {
                        final JSONArray ary1 = jo.optJSONArray("list1");
                        ArrayList<HashMap<String, String>> detailList = Define.jsonArrayToArrayList(ary1);
                        if(detailList.size() > 0) {
                            // After a response, workInfo is taken from showList again, so any
                            // reference to the earlier map, such as the caller's own row, stops
                            // changing with it.
                            setCurrentPosition(acptSeq);
                            workInfo = showList.get(currPosition);
                            detailInfo = detailList.get(0);
                            Log.e("Harlow","workInfo:: " + workInfo);
                            Log.e("Harlow","detailInfo:: " + detailInfo);

                            if("Y".equals(Define.nullCheck(detailInfo.get("cmlYn")))){
                                // 컴백 상태일때
                                tv_com_use_return.setVisibility(View.VISIBLE);
                            }else{
                                tv_com_use_return.setVisibility(View.GONE);
                            }

                            itemMngOrgz = Define.nullCheck(detailInfo.get("itemMngOrgz"));

                            tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo"))); // 계약번호
                            tv_custom_id.setText(Define.nullCheck(detailInfo.get("custNo"))); // 고객 ID
                            tv_custom_name.setText(Define.nullCheck(workInfo.get("custNm"))); // 고객명
                            tv_install_product.setText(Define.nullCheck(detailInfo.get("itemNm"))); // 설치상품
                            tv_install_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(workInfo.get("istDe"))), "/")); // 설치일
                            tv_service_plan.setText(Define.nullCheck(detailInfo.get("feeNm"))); // 서비스플랜

                            tv_addr.setText(Define.nullCheck(detailInfo.get("addr"))); // 설치주소
                            tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlace"))); // 설치장소
                            tv_work_detail_requested_term.setText(Define.nullCheck(workInfo.get("partclrMatter"))); // 특이사항

                            tv_request_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("rtnReqDe"))), "/")); // 요청일
                            tv_reason.setText(Define.nullCheck(detailInfo.get("rtnRsnNm"))); // 사유
                            // The detailed-reason field is filled from an empty key and then
                            // hidden, so it never shows.
                            tv_detailed_reason.setText(Define.nullCheck(detailInfo.get(""))); // 상세사유
                            tv_detailed_reason.setVisibility(View.GONE); // 상세사유

                            // Buttons follow procStat, the status passed in, not the one in the
                            // response. This call repeats the synchronous call after the request
                            // so the final state holds once the views are filled.
                            setBottomBtns(procStat, Define.nullCheck(workInfo.get("opertSe")));

                            // Only the first load and reloads after registration redraw the job
                            // table. A row-selection reload skips it, as described in
                            // onTableRowSelect.
                            if (!onRowSelect) {
                                setTableData();
                            }
                        }
                    }
                    if(jo.has("list2")) {
                        final JSONArray ary2 = jo.optJSONArray("list2");
                        installList = Define.jsonArrayToArrayList(ary2);
                        for(int i = 0; i < installList.size(); i++){
                            HashMap<String,String> temp = installList.get(i);

                            // barcodeYn must be present on every item row, because equals is
                            // called on the value directly.
                            if(temp.get("barcodeYn").equals("Y")){
                                temp.put("barcodeImg", String.valueOf(R.drawable.icon_list_barcode));
                            } else {
                                temp.put("barcodeImg", "");
                            }

                            // An item whose pdfFile is exactly "/" gets no MANUAL icon, so its row
                            // has nothing to tap for a manual.
                            if(!"/".equals(Define.nullCheck(temp.get("pdfFile")))){
                                temp.put("MANUAL", String.valueOf(R.drawable.btn_pdf));
                            }
                        }

                        uiTableViewInstall.setTableDatas(installList);
                    }
                    // Reloads called with status 30, after result registration, mark that job's
                    // row as 30 in showList, redraw the table and hide the action buttons.
                    if(procStat.equals("30")){
                        setWorkTableChange(procStat, workInfo.get("acptSeq"));
                        setBottomBtns(procStat, Define.nullCheck(workInfo.get("opertSe")));
                    }
                    Define.removeLoading();
                }else{
                    Define.removeLoading();
                }
            }
        });
        // Runs right away, before the response, using the passed status. This is what makes
        // btnProcRegister visible for status 20 in time for the isShown check below.
        setBottomBtns(procStat, Define.nullCheck(workInfo.get("opertSe")));

        /*
         *  회보처에서 처리파트 오프라인 셋팅
         */
        if(isLocalDataExisting.equals("Y") && btnProcRegister.isShown()){
            DialogMessage alert = new DialogMessage(mContext);
            String rtnMsg = Define.getTextFromCode(mContext, "AL0025"); //예
            String contentMsg = Define.getTextFromCode(mContext, "CM0116"); //결과데이터가 존재합니다. 삭제하시겠습니까?
            alert.setOtherButtonTexts("No");
            alert.simpleAlert(mContext.getString(R.string.al_title), contentMsg, rtnMsg, new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType type) {
                    // Confirming opens the result dialog, which can work with the local rows. The
                    // other button deletes every local result row for this acptSeq.
                    if(type == DialogMessage.AlertEventType.EventConfirm){ //예
                        showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                    }else{
                        WorkResultDB.getInstance(mContext).workResultDao().deleteAll(workInfo.get("acptSeq"));
                    }
                }
            });
            isLocalDataExisting = "N";
        }
    }

    /**
     * Called with the combined address and the customer name. A map activity starts with a
     * one-element list only when both strings are non-null, and the onClick caller always passes
     * non-null strings through nullCheck.
     */
    public void showMap(String StrLatt, String StrLong){
        ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
        if(StrLatt != null && StrLong != null){
            HashMap<String, String> map = getLocationFromAddress(StrLatt, StrLong);
            mapList.add(map);
            Intent intent = new Intent(mContext, ActivityMapBase.class);
            intent.putExtra("MAP_LIST", mapList);
            mContext.startActivity(intent);
        }
    }

    /**
     * 두개의 위도 경도 값을 셋팅해준다.
     * @param strAddress
     * @param strCstNm
     * @return
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String strCstNm) {

        Geocoder coder = new Geocoder(mContext);
        HashMap<String, String> mLatLng = new HashMap<>();

        try {
            // Asks the Geocoder for up to five matches and uses only the first. It returns null
            // when there is none, and an empty map when the lookup throws IOException.
            List<Address> addresses = coder.getFromLocationName(strAddress, 5);
            if (addresses == null || addresses.size() == 0) {
                return null;
            }
            Address location = addresses.get(0);
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            mLatLng.put("lat", String.valueOf(location.getLatitude()));
            mLatLng.put("lng", String.valueOf(location.getLongitude()));
            mLatLng.put("name", strCstNm);
            mLatLng.put("addr", strAddress);
        }catch (IOException ex) {
            ex.printStackTrace();
        }

        return mLatLng;
    }
    /**
     * 고객정보 표출
     * @param isShow
     */
    private void showCustInfo(boolean isShow, HashMap<String, String> custData){
        // Shows or hides each customer field row by toggling its parent LinearLayout, so each
        // TextView must sit directly inside one.
        if(isShow){
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_cust_nm)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_item)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_barcode)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_install_dt)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_war_dt)).getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_addr)).getParent()).setVisibility(View.VISIBLE);

            ((TextView)findViewById(R.id.tv_work_input_order_no)).setText(Define.nullCheck(custData.get("ORDER_NO")));
            ((TextView)findViewById(R.id.tv_work_input_cust_nm)).setText(Define.nullCheck(custData.get("CUST_NM")));
            ((TextView)findViewById(R.id.tv_work_input_item)).setText(Define.nullCheck(custData.get("GD_ITEMNM")));
            ((TextView)findViewById(R.id.tv_work_input_barcode)).setText(Define.nullCheck(custData.get("GD_BARCODE")));
            ((TextView)findViewById(R.id.tv_work_input_install_dt)).setText(DateUtil.getDateFormatWithDayWeek(Define.nullCheck(custData.get("INST_DT")), "-"));
            ((TextView)findViewById(R.id.tv_work_input_war_dt)).setText(Define.nullCheck(custData.get("DUTY_TERMNM")));
            ((TextView)findViewById(R.id.tv_work_input_addr)).setText(Define.nullCheck(custData.get("ADDR")));

            final ScrollView sv = (ScrollView)findViewById(R.id.scrollView);
            sv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to twice the maximum scroll amount 100 ms later, after layout, so
                    // the newly shown fields are brought into view at the bottom.
                    sv.smoothScrollTo(0,sv.getMaxScrollAmount()*2);
                }
            },100);
        }else{
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_cust_nm)).getParent()).setVisibility(View.GONE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_item)).getParent()).setVisibility(View.GONE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_barcode)).getParent()).setVisibility(View.GONE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_install_dt)).getParent()).setVisibility(View.GONE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_war_dt)).getParent()).setVisibility(View.GONE);
            ((LinearLayout)((TextView)findViewById(R.id.tv_work_input_addr)).getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 결과정보 등록 다이얼로그
     */
    private void showResultRegisterDialog(final String seq, final String code) {
        // The result dialog receives the live workInfo, detailInfo, installList and bitmap map, so
        // changes it makes to them are seen here.
        DialogWorkReturnResult resultFragment = new DialogWorkReturnResult(mFragment, workInfo, detailInfo, installList, mImgBitmapMap);
        resultFragment.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> obj) {
                if (resultType.equals(ResultType.Success)) {
                    // On success the job is reloaded as status 30, which updates its row and hides
                    // the buttons, as described in restWorkDetail30.
                    restWorkDetail30(seq, "30", false, true);
                }
            }
        });
        resultFragment.show();
    }

    /**
     * Looks up the display name for a status code in the local code table group SV013. It returns
     * "" when no row matches. If several rows match, the last one wins, because the loop does not
     * stop.
     */
    public String getStatNm(String cd){
        HashMap<String,String> where = new HashMap<>();
        where.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> chgStatList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);
        String nmStat = "";

        for (int i = 0; i < chgStatList.size(); i++) {
            if (cd.equals(chgStatList.get(i).get("cmCd"))) {
                nmStat = chgStatList.get(i).get("cmCdNm");
            }
        }
        return nmStat;
    }

    /**
     * 테이블 데이터 선택값 변경
     *
     * @param cd    changeCd
     * @param seq   선택한 해당 예약건의 접수번호값
     */
    private void setWorkTableChange(String cd, String seq){
        // 20: 작업준비완료(도착등록)
        // 30: 작업완료(결과등록)
        // 40: 작업취소(작업취소)
        for(int i = 0; i < showList.size(); i++){
            // With an empty seq, every row still at status 10 moves to cd. Otherwise only the row
            // with that acptSeq changes. In both cases the status colour is reset, and the table
            // is redrawn at the end.
            if(seq.isEmpty()){
                if("10".equals(showList.get(i).get("opertSts"))){
                    showList.get(i).put("opertSts", cd);
                    if ("10".equals(cd)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("20".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("30".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("40".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("50".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else{
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                    }
                }
            }else{
                if(showList.get(i).get("acptSeq").equals(seq)){
                    showList.get(i).put("opertSts", cd);
                    if ("10".equals(cd)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("20".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("30".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("40".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else if("50".equals(cd)){
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }else{
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"), UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(cd));
                    }
                }
            }
        }
        setTableData();
    }

    private void setTableData(){
        // Reloads the whole table from showList, then re-checks the row at currPosition. Passing a
        // clone means the table's selection does not hold the showList map itself.
        uiTableView.setTableDatas(showList);

        final String acptSeq = showList.get(currPosition).get("acptSeq");
        final ArrayList<HashMap<String, String>> selectRow = new ArrayList<>();
        for(int i = 0; i < showList.size(); i++){
            if(acptSeq.equals(showList.get(i).get("acptSeq"))){
                selectRow.add((HashMap<String, String>)showList.get(i).clone());
                break;
            }
        }

        uiTableView.setCheckTableData(selectRow);
    }

    /**
     * 작업 상태별 버튼 히든 및 보여짐 처리
     *
     * @param cd
     * @param sign
     */

    private void setBottomBtns(String cd, String sign){
        // Button sets by status, following the existing notes: 10 shows cancel and arrival, 20
        // shows cancel and result registration, and 30 and 40 hide all four. Any other code leaves
        // the buttons as they were.
        if(cd.equals("10")){
            //배정완료(작업취소, 도착등록)
            findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.VISIBLE);
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }else if(cd.equals("20")){
            //작업준비완료(작업취소, 결과등록)
            findViewById(R.id.btnWorkCnl).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE);
            findViewById(R.id.btnArrive).setVisibility(View.GONE);
            findViewById(R.id.btnProcRegister).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0020"));
        } else if(cd.equals("30")){
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE); //작업취소
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE); //고객확인
            findViewById(R.id.btnArrive).setVisibility(View.GONE); //도착등록
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.btnProcRegister)).setText(Define.getTextFromCode(mContext, "SV0023"));
        }else if(cd.equals("40")){
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE); //작업취소
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE); //고객확인
            findViewById(R.id.btnArrive).setVisibility(View.GONE); //도착등록
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }
        // 작업 변경 불가 시 모든 버튼 숨김
        Log.e("Harlow", "opertUpdPsbYn" + workInfo.get("opertUpdPsbYn"));
        // This override runs after the status branch, so a job marked not editable never shows an
        // action button, whatever its status.
        if("N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))){
            findViewById(R.id.btnWorkCnl).setVisibility(View.GONE); //작업취소
            findViewById(R.id.btnCustConfirm).setVisibility(View.GONE); //고객확인
            findViewById(R.id.btnArrive).setVisibility(View.GONE); //도착등록
            findViewById(R.id.btnProcRegister).setVisibility(View.GONE);
        }
    }
    

    /**
     * 출동 인증 정보
     */
    public void showAuthStatus() {
        DialogMessage alert = new DialogMessage(mContext);
        alert.setOtherButtonTexts(Define.getTextFromCode(mContext, "CM0113")); //확인
        // Any alert event, not only a confirmation, goes on to the arrival confirmation.
        alert.simpleAlert(Define.getTextFromCode(mContext, "AL0039"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType type) {
                showaAlertArriveConfirm("");
            }
        });
        alert.show();
    }

    /**
     * 회수 도착등록하기 alert
     * 도착등록하시겠습니까?
     * 고객명 / 제품 / 작업번호
     */
    private void showaAlertArriveConfirm(String strBarcord) {
        // The confirmation body lists the customer name, then product and acptSeq joined with " /
        // ". Only the confirm event sends the arrival with the current time as HHmmss.
        final String cstNm = Define.nullCheck(workInfo.get("custNm"));
        final String pdctAndAcptSeq = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));
        final String arriveTime = Define.getTextFromCode(mContext, "SV0019");//메세지
        DialogMessage alert = new DialogMessage(mContext);
        alert.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "CM0032"), cstNm, pdctAndAcptSeq, arriveTime, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType type) {
                if(type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    restArriveRegister(DateUtil.getNowStr("HHmmss"), strBarcord);
                }
            }
        });
        alert.show();
    }

    /**
     * 도착등록
     * @param workTime
     * @param barCd         제품 바코드
     */
    private void restArriveRegister(final String workTime, final String barCd) {
        final ArrayList<HashMap<String, String>> params = new ArrayList<>();
        // Stores the confirmed barcode on the current job map before sending. The request is a
        // list with one entry, and it carries the user id from preferences as emplNo.
        workInfo.put("prBrcd", barCd);

        HashMap<String, String> cond = new HashMap<>();
        cond.put("acptNo", workInfo.get("acptSeq"));
        cond.put("cntrNo", workInfo.get("cntrNo"));
        cond.put("opertSe", workInfo.get("opertSe"));
        cond.put("arvlTime", workTime);
        cond.put("cnfirmBrcd", barCd); // 제품바코드 확인
        cond.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        params.add(cond);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", params);
        new ApiSV(mContext).saveArvlRegList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer result) {
                JSONObject jo = Define.validResultData(mContext, apiId, result);
                if (jo != null) {
                    DialogMessage alert = new DialogMessage(mContext);
                    String msgArr = Define.getTextFromCode(mContext, "MA1006");
                    alert.simpleAlertEvent(msgArr, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            // Runs after the success alert is closed. It moves the buttons to
                            // status 20, refreshes the work list, marks and re-checks the row,
                            // then clicks result registration so the result dialog opens next.
                            // That click passes through the 500 ms guard in onClick. Operation
                            // type 99 skips the row update and the auto-open.
                            setBottomBtns("20", opertSe);
                            Define.workListRefresh(mContext, true);
                            if(!opertSe.equals("99")){
                                setWorkTableChange("20", workInfo.get("acptSeq"));
                                ArrayList<HashMap<String,String>> selectData = new ArrayList<>();
                                selectData.add(showList.get(currPosition));
                                uiTableView.setCheckTableData(selectData);
                                findViewById(R.id.btnProcRegister).performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * 오픈 팝업 메소드
     */

    //작업취소
    private void showWorkChgPopup() {
        final ArrayList<HashMap<String,String>> showWorkCancelList = new ArrayList<>();
        // Cancellation is offered only for the displayed row at status 10 or 20. Any other status
        // gets a message instead of the change dialog.
        HashMap<String,String> stat = showList.get(currPosition);

        showWorkCancelList.add(stat);
        boolean procPsbl = ("10".equals(stat.get("opertSts")) || "20".equals(stat.get("opertSts")));
        if(procPsbl){
            DialogWorkChange change = new DialogWorkChange(mContext, showWorkCancelList);
            change.setOnResultListener(new OnResultListener() {
                @Override
                public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> result) {
                    if(resultType == ResultType.Success){
                        // onBackPressed may already notify the listener, so after a successful
                        // cancel the listener can be called twice.
                        onBackPressed();
                        onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                    }
                }
            });
            change.setEnableTab(2);
            change.show();
        }else {
            DialogMessage alert = new DialogMessage(mContext);
            String msgArr =	Define.getTextFromCode(mContext, "AL0181"); //해당 작업은 작업취소가 불가능 합니다.
            alert.simpleAlert(msgArr);
        }
    }

    //고객 전자 사인
    private void showSignPad() {
        // signImgList is whatever getImageFiles last fetched, or null for a first signature. The
        // observer is registered under a fixed key after the pad is shown, and it receives the
        // drawn bitmap.
        final DialogSign signDialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        signDialog.show();
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String fileName, String cstNm, Bitmap signImg) {

                String filename = getCacheFileName();
                File file = new File(mContext.getCacheDir(), filename);
                // Writes the signature to the app cache as a quality-100 JPEG. Even if writing
                // fails, the upload below is still attempted with that path.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    signImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(file.getAbsolutePath(), cstNm);
                signDialog.dismiss();
            }
        });
    }

    private String getCacheFileName() {
        // The name is the current millisecond count plus ".jpeg", for example 12345.jpeg, so two
        // signatures saved in the same millisecond would share a file.
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }

    /**
     * Uploads the signature file with the session key, user id, locale and theme and menu tags.
     * The first entry of FILE_LIST becomes mSignData, and saveCustSign follows, so this must
     * finish before the signature can be linked to any job.
     */
    public void uploadFile(final String outputPath, final String cstNm) {
        HashMap<String, String> params = new HashMap<>();
        params.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        params.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        params.put("usrLocale", Define.LANGUAGE);
        params.put("themaRelmCd", "SV");
        params.put("regMenuPath", "DialogWorkDetail");

        Define.addLoading(getContext(), null);
        FileUpload fs = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject json = Define.validResultData(getContext(), "", result);
                if (json != null) {
                    JSONArray objJ = json.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String,String>> afileList = Define.jsonArrayToArrayList(objJ);
                    mSignData = afileList.get(0);

                    saveCustSign(cstNm);
                }
            }
        };
        fs.setInfo(params);
        fs.execute(outputPath);
    }

    /**
     * saveCustSign 고객 확인 서명
     * @param cstNm
     */

    public void saveCustSign(String cstNm){
        // Any loading indicator still open, for example the one left by the upload, is removed so
        // only one stays on screen.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        final ArrayList<HashMap<String, String>> params = new ArrayList<>();
        // Links the uploaded file to every row at status 30, using each row's acptNo and the
        // current job's customer name. If no row is at 30, an empty list is still sent.
        for(int i = 0; i < showList.size(); i++){
            if("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))){
                HashMap<String, String> cond = new HashMap<>();
                cond.put("acptSeq", Define.nullCheck(showList.get(i).get("acptNo")));
                cond.put("jobType", Define.nullCheck(opertSe));
                cond.put("signNm",  Define.nullCheck(workInfo.get("custNm")));
                cond.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                params.add(cond);
            }
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", params);
        new ApiSV(mContext).saveCustSign(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer result) {
                JSONObject jo = Define.validResultData(mContext, apiId, result);
                if (jo != null) {
                    // The signature file number is stored on detailInfo, so the customer-confirm
                    // button now loads it instead of opening an empty pad. After the alert the
                    // work list refreshes and the dialog closes.
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                    DialogMessage dialog = new DialogMessage(mContext);
                    dialog.simpleAlertEvent(jo.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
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
     * 서명후 상세정보 재조회
     */
    private void signAfterDetailRefresh(){
        // Reloads the current job as status 30 for operation type 30, so its row is marked done
        // and the buttons hide.
        final String acptSeq = workInfo.get("acptSeq");
        if(opertSe.equals("30")){
            restWorkDetail30(acptSeq, "30", false, false);
        }
    }

    @Override
    public void onTableImageClickEven(UITableView uiTableView, int position, ImageView imageView, HashMap<String, String> selectData) {
        Log.e("Harlow", "table Image click");
        Log.e("Harlow", "selectImage :: " + String.valueOf(imageView.getTag()) + " selectData :: " + selectData.toString());
        // Opens the manual only for a tagged image and an item whose pdfFile is not "/", the same
        // rule that decides whether the MANUAL icon is set.
        if(imageView.getTag() != null && !"/".equals(Define.nullCheck(selectData.get("pdfFile")))){
            downloadPdf(selectData);
        }
    }

    public void downloadPdf(HashMap<String, String> data){
        Log.e("Harlow", "url :: " + Define.getServerUrl() + "/files" + data.get("pdfFile"));

        ApiInfo info = new ApiInfo(mContext);
        // The file URL is the API base from ApiInfo, then "/files", then the item's pdfFile path.
        // The web view is given download.pdf as the file name.
        DialogWebView dialog = new DialogWebView(mContext, info.getUrl("") + "/files" + data.get("pdfFile"), "download.pdf");
        dialog.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType type) {
            }
        });
    }

    /** 유틸 **/
    /**
     * 전화연결
     */
    public void showPhoneCall(HashMap<String, String> detailData){

        // Uses the dialog's current workInfo, whatever map is passed in.
        DialogContact dialog =	new DialogContact(mContext);
        dialog.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), workInfo); //전화번호 선택

    }

    /**
     * 단체 sms 선택정보 팝업
     * @param selectData
     */
    public void showSmsSendPopup(ArrayList<HashMap<String,String>> selectData){
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "CM014"); //sms
        // The code group CM014 is read from the local table. The SMS dialog is built from the
        // current workInfo alone.
        ArrayList<HashMap<String, String>> smsReasonList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        DialogSendSms dialog = new DialogSendSms(mContext, workInfo, null);
        dialog.show();
    }


    public void openGoogleMap(){
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }

    /**
     * 파일 리스트 서버에서 받아오기
     */
    private void getImageFiles(final String afileNo, final String gb){
        // Clears any earlier indicator so only one loading overlay is active during the file
        // request.
        if (Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");


        HashMap<String, String> cond = new HashMap<>();
        cond.put("afileNo", afileNo);
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);
        new ApiCommon(mContext).selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer result) {
                try {
                    JSONObject jo = Define.validResultData(mContext, apiId, result);
                    if (jo != null) {
                        if(jo.has("LIST")){
                            JSONArray objJ = jo.optJSONArray("LIST");
                            ArrayList<HashMap<String,String>> afileList = Define.jsonArrayToArrayList(objJ);

                            //구분에 따라 이미지 셋팅 하는 부분 처리
                            if("".equals(gb)){
                                setImages(afileList);
                            }else{
                                signImgList = afileList;
                                showSignPad();
                            }
                        }
                        Define.removeLoading();
                    }else{
                        Define.removeLoading();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Define.removeLoading();
                }
            }
        });
    }


    private void setImages(ArrayList<HashMap<String,String>> list) {
        // Downloads the listed files as bitmaps in the background, and OnDownloadComplete receives
        // the result.
        FileImageBitmapAsync fileAsync = new FileImageBitmapAsync(mContext, list);
        fileAsync.setOnDownloadCompleteListener(this);
        fileAsync.execute();
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgBitmapMap) {
        // A null result keeps the previous map and shows "No Image.", but the viewer still opens
        // with whatever map was held. A new map replaces the field, so result dialogs created
        // afterwards get it.
        if(imgBitmapMap != null){
            mImgBitmapMap = imgBitmapMap;
        }
        if(imgBitmapMap == null){
            new DialogMessage(mContext).simpleAlert("No Image.");
        }

        // The viewer opens with no title and with deletion turned off; its delete and reset
        // callbacks do nothing here.
        DialogCameraImgViewer mCameraImgViewer = new DialogCameraImgViewer(mContext, "", mImgBitmapMap, false, 5);

        mCameraImgViewer.setOnDeleteCaptureImageListener(new DialogCameraImgViewer.DeleteCaptureImageListener() {
            @Override
            public void onDeleteCaptureImage(int delIndex) {
            }

            @Override
            public void onResetKeySetting() {
            }
        });

        mCameraImgViewer.show();
    }

    /**
     * 회수예정에서 회수완료로 넘어갈 때 사용
     */
    private void showBarcodeReader(){
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        // itemMngOrgz comes from the loaded detail, so before detail loads it is empty and falls
        // to "N", as does any unmatched value. One value asks the scanner for BARCODE mode.
        intent.putExtra("opertSe", "10");
        if("SKNM".equals(itemMngOrgz)){
            intent.putExtra("BARCODE_YN", "N");
        }else if("SME".equals(itemMngOrgz)){
            intent.putExtra("BARCODE_YN", "BARCODE");
        }else{
            intent.putExtra("BARCODE_YN", "N");
        }
        // The save listener is static on the reader activity and is set before the activity
        // starts, so it is in place when a scan is saved.
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> result, ArrayList<HashMap<String, String>> barcodeList) {
                if(barcodeList == null){
                    return;
                }

                // Only the first scanned barcode is checked. A match with the job's serialNo
                // registers arrival with that barcode and the current time, and a mismatch shows
                // an alert with no arrival. An empty or null list does nothing.
                if(barcodeList.size() > 0){
                    final String brcd = Define.nullCheck(workInfo.get("serialNo"));
                    if(brcd.equals(barcodeList.get(0).get("barcode"))) {
                        String strTime = DateUtil.getNowStr("HHmmss");
                        restArriveRegister(strTime, barcodeList.get(0).get("barcode"));
                    } else{
                        StringBuffer mgs = new StringBuffer();
                        mgs.append("Barcode does not match.").append("\n").append("Please refer to PIC related.");
                        DialogMessage dialog = new DialogMessage(mContext);
                        dialog.setAlertButtonTexts("OK");
                        dialog.simpleAlert(mgs.toString(), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType type) {
                                if(type.equals(DialogMessage.AlertEventType.EventConfirm)) {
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

    private void openCustomerEdit(){
    }

    private void showVirtualAccountDialog(){
    }
}
