/*
 * Runs a full-screen dialog for one work item from a caller's job list: a table of related items,
 * detail fields loaded from the server, and action buttons shown according to the item's opertSts
 * code. onActivityCreated calls initView, which after 100 ms builds showList and the table and
 * requests detail through restWorkDetail20 when opertSe is "20". The handlers share workInfo,
 * detailInfo, showList and currPosition, which row selection and server callbacks replace. Arrival
 * registration, signature upload, payment and PDF viewing each call the server and, on success,
 * update that state or refresh the work list.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.as;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectPayment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Complete;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives button clicks through onClick, row selections through onTableRowSelect (registered in
 * makeTable), and bitmap results from FileImageBitmapAsync through OnDownloadComplete;
 * onTableImageClickEven opens a row's PDF.
 */
public class DialogFragmentWorkASDetail extends DialogFragment implements View.OnClickListener, UITableView.OnTableRowSelectListener , UITableView.OnTableImageClickEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    /**
     * Elapsed-realtime stamp of the last accepted click; onClick drops any click that arrives
     * within 500 ms of it.
     */
    long mLastClickTime = 0L;

    /**
     * Host fragment; only its context is read, in the constructor.
     */
    FragmentBase mFragment;
    UITableView uiTableView;
    /**
     * Context for dialogs, preferences and server calls; first taken from the host fragment, then
     * replaced in onCreateView with this dialog's own context.
     */
    Context mContext;
    /**
     * Set through setOnResultListener; showWorkChgPopup calls it when a work change succeeds, so
     * it must be set before that flow can finish.
     */
    OnResultListener onResultListener;
    /**
     * Job type of the item opened at construction; it stays fixed while the shown row changes and
     * decides which detail request initView and onTableRowSelect run.
     */
    String opertSe = "";
    /**
     * Shallow copy of the caller's list: the list object is new but its maps are the caller's own
     * objects.
     */
    ArrayList<HashMap<String, String>> workList;
    /**
     * Rows shown in the table, built by makeShowList from clones of workList maps, so status and
     * colour edits made here do not reach workList.
     */
    ArrayList<HashMap<String, String>> showList;
    /**
     * Row currently shown; starts as the caller's map at listPosition, then becomes the showList
     * entry picked by the detail callback or the row handed over by a table selection.
     */
    HashMap<String, String> workInfo;
    /**
     * Fields of the server's asCond object for the current row; null until the first detail
     * response arrives.
     */
    HashMap<String, String> detailInfo;
    ArrayList<HashMap<String, String>> mCustomerImageList;

    Button btnWorkCnl;
    Button btnArrive;
    Button btnProcRegister;
    Button btnPayment;
    ImageButton ib_history;
    ImageButton btnTel;
    ImageButton btnSMS;
    ImageButton btnMap;
    ImageButton btnImage;
    ImageButton btnEdit;
    ImageButton ib_pdf;
    TextView tv_acptTyCdNm;
    TextView tv_acptTyDtlNm;
    TextView tv_reqerNm;
    TextView tv_acptDe;
    TextView tv_receptionist;
    TextView tv_overdue_fee;
    TextView tv_last_as_hist;
    TextView tv_note;
    TextView tv_com_use_as;
    TextView tv_contract_num;
    TextView tv_customer_id;
    TextView tv_custom_name;
    TextView tv_custom_type;
    TextView tv_install_product;
    TextView tv_install_date;
    TextView tv_service_plan;
    TextView tv_address;
    TextView tv_location_info;

    /**
     * Index into workList of the item the caller opened.
     */
    private int listPosition = 0;
    /**
     * Index into showList of the row currently shown; setCurrentPosition and onTableRowSelect move
     * it, and setTableData reads it to mark the selection.
     */
    private int currPosition = 0;

    boolean isSigned = false;
    boolean isWorkingSignPad = false;

    /**
     * First FILE_LIST entry returned by the signature upload; saveCustSign reads its afileNo.
     */
    HashMap<String, String> mSignData;

    boolean isOnCreate = true;

    /**
     * Lookup lists replaced from the asTyp, asTypDtl, techTyp, techTypDtl and asBom arrays
     * whenever a detail response carries them.
     */
    ArrayList<HashMap<String,String>> asTypList = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> asTypDtlList = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> techTypList = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> techTypDtlList = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> asBomList = new ArrayList<HashMap<String,String>>();
    /**
     * Files listed by getImageFiles for a signature request, passed on to DialogSign.
     */
    ArrayList<HashMap<String, String>> signImgList;

    /**
     * Bitmaps from the last image download that returned a non-null map.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<>();



    /**
     * Keeps a shallow copy of the list, takes workInfo and opertSe from the item at listPosition
     * and stores the images; views are not touched here because they exist only after
     * onCreateView.
     */
    public DialogFragmentWorkASDetail(FragmentBase fragment, ArrayList<HashMap<String, String>> workList, int listPosition, ArrayList<HashMap<String, String>> customerImageList) {
        mFragment = fragment;
        mContext = fragment.getContext();
        // The unchecked cast is needed because ArrayList.clone returns Object.
        this.workList = (ArrayList<HashMap<String, String>>) workList.clone();
        showList = new ArrayList<>();
        workInfo = workList.get(listPosition);
        this.opertSe = workList.get(listPosition).get("opertSe");
        mCustomerImageList = customerImageList;
        this.listPosition = listPosition;

    }

    /**
     * The fragment manager recreates the dialog through this constructor after a turn or a process
     * restore. It then has no job to show and closes in onActivityCreated.
     */
    public DialogFragmentWorkASDetail() {
    }

    /**
     * Publishes this dialog through the static instance field while it is attached; onDetach
     * clears it again.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        instance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instance = null;
    }

    /**
     * Views are bound here because onCreateView has already inflated them. A null workInfo means
     * the no-argument constructor built this instance, and dismissAllowingStateLoss closes it
     * without throwing even if the fragment state has already been saved.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (workInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        initView(getView());
    }

    /**
     * Stretches the dialog window to match parent in both directions, making it full screen; the
     * window only exists once the dialog has been built, so this runs in onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Inflates the layout without attaching it, since the fragment attaches it to the dialog.
     * mContext is refreshed so later calls use the dialog's own context.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();

        View view = inflater.inflate(R.layout.screen_work_detail_20, container, false);
        return view;
    }

    /**
     * Binds every button and text view, then schedules the first table build and detail request.
     * The title text is replaced only when opertSe is "20".
     */
    public void initView(final View rootView) {
        if ( opertSe.equals("20") )
            ((TextView)rootView.findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext,"SV2001"));

        Button btnBack = ((Button)rootView.findViewById(R.id.app_bar_back));
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rootView.findViewById(R.id.btnTel).setOnClickListener(this);
        rootView.findViewById(R.id.btnSMS).setOnClickListener(this);
        rootView.findViewById(R.id.btnMap).setOnClickListener(this);

        btnWorkCnl = ((Button)rootView.findViewById(R.id.btnWorkCnl));
        btnWorkCnl.setOnClickListener(this);
        btnArrive = ((Button)rootView.findViewById(R.id.btnArrive));
        btnArrive.setOnClickListener(this);
        btnProcRegister = ((Button)rootView.findViewById(R.id.btnProcRegister));
        btnProcRegister.setOnClickListener(this);
        btnPayment = ((Button)rootView.findViewById(R.id.btnPayment));
        btnPayment.setOnClickListener(this);

        tv_acptTyCdNm        = (TextView) rootView.findViewById(R.id.tv_acptTyCdNm);
        tv_acptTyDtlNm       = (TextView) rootView.findViewById(R.id.tv_acptTyDtlNm);
        tv_reqerNm           = (TextView) rootView.findViewById(R.id.tv_reqerNm);
        tv_acptDe            = (TextView) rootView.findViewById(R.id.tv_acptDe);
        tv_receptionist      = (TextView) rootView.findViewById(R.id.tv_receptionist);
        tv_overdue_fee       = (TextView) rootView.findViewById(R.id.tv_overdue_fee);
        tv_last_as_hist      = (TextView) rootView.findViewById(R.id.tv_last_as_hist);
        tv_note              = (TextView) rootView.findViewById(R.id.tv_note);
        tv_com_use_as        = (TextView) rootView.findViewById(R.id.tv_com_use_as);
        tv_contract_num      = (TextView) rootView.findViewById(R.id.tv_contract_num);
        tv_customer_id       = (TextView) rootView.findViewById(R.id.tv_customer_id);
        tv_custom_name       = (TextView) rootView.findViewById(R.id.tv_custom_name);
        tv_custom_type       = (TextView) rootView.findViewById(R.id.tv_custom_type);
        tv_install_product   = (TextView) rootView.findViewById(R.id.tv_install_product);
        tv_install_date      = (TextView) rootView.findViewById(R.id.tv_install_date);
        tv_service_plan      = (TextView) rootView.findViewById(R.id.tv_service_plan);
        tv_address           = (TextView) rootView.findViewById(R.id.tv_address);
        tv_location_info     = (TextView) rootView.findViewById(R.id.tv_location_info);

        ib_history = (ImageButton) rootView.findViewById(R.id.ib_history); //AS이력
        ib_history.setOnClickListener(this);
        btnTel = (ImageButton) rootView.findViewById(R.id.btnTel); //전화
        btnTel.setOnClickListener(this);
        btnSMS = (ImageButton) rootView.findViewById(R.id.btnSMS); //문자
        btnSMS.setOnClickListener(this);
        btnMap = (ImageButton) rootView.findViewById(R.id.btnMap); //맵
        btnMap.setOnClickListener(this);
        btnImage = (ImageButton) rootView.findViewById(R.id.btnImage); //이미지
        btnImage.setOnClickListener(this);
        btnEdit = (ImageButton) rootView.findViewById(R.id.btnEdit); //수정
        btnEdit.setOnClickListener(this);
        ib_pdf = (ImageButton) rootView.findViewById(R.id.ib_pdf); //pdf
        ib_pdf.setOnClickListener(this);

        // A no-argument Handler uses the current thread's looper, here the main thread, so the
        // delayed work may touch views. The runnable reads workInfo and opertSe when it runs 100
        // ms later, not when it is posted.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String acptSeq = workInfo.get("acptSeq");
                if ( opertSe.equals("20") ) {
                    makeShowList();
                    makeTable(rootView);
                    // selectYN is false, so the detail callback also rebuilds the table through
                    // setTableData.
                    restWorkDetail20(acptSeq, workInfo.get("opertSts"), false, false);
                }
            }
        },100);

        Define.getAllTagInView(rootView);
    }

    /**
     * Fills showList with table rows. If the opened item has opertSts "40", the list holds only a
     * clone of that item. Otherwise it clones every workList item with the same opertSe and an
     * opertSts other than "40", formats appnTime and adds a colour key for the status column.
     * Example: items with opertSe/opertSts 20/10, 20/40 and 30/10, opened at index 0, give a
     * showList holding only the first item. Ends by pointing currPosition at the opened item.
     */
    private void makeShowList(){
        String appnTime = workList.get(listPosition).get("appnTime");
        String acptNo = workList.get(listPosition).get("acptSeq");
        String opertSts = workList.get(listPosition).get("opertSts");
        // Shadows the field of the same name; both are read from the item at listPosition.
        String opertSe = workList.get(listPosition).get("opertSe");

        if ( opertSts.equals("40") )  {
            HashMap<String, String> work = (HashMap<String, String>) workList.get(listPosition).clone();
            work.put("appnTime", Define.formatToTime(work.get("appnTime")));
            showList.add(work);
            setCurrentPosition(acptNo);
            return;
        }

        for ( int i = 0; i < workList.size(); i++ )  {
            // Cloned so that formatting appnTime and adding colour keys leave workList unchanged.
            HashMap<String, String> work = (HashMap<String, String>) workList.get(i).clone();
            if ( !opertSe.equals(work.get("opertSe")) )  continue;
            if ( work.get("opertSts").equals("40") )  continue;
            // An empty appnTime becomes "0000" before formatting; a missing key stays null and is
            // passed to Define.formatToTime as null.
            if ("".equals(work.get("appnTime"))) {
                work.put("appnTime","0000");
            }

            work.put("appnTime", Define.formatToTime(work.get("appnTime")));

            // Each status code maps to one colour key stored in the row itself, which the table
            // reads for the opertStsNm column; any other code falls back to gray.
            if ( work.get("opertSts").equals("10")) {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
            } else if ( work.get("opertSts").equals("20")) {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
            } else if ( work.get("opertSts").equals("30")) {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
            } else if ( work.get("opertSts").equals("40")) {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
            } else if ( work.get("opertSts").equals("50")) {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
            } else {
                work.put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
            }
            showList.add(work);
        }
        setCurrentPosition(acptNo);
    }

    /**
     * Sets currPosition to the first showList row whose acptSeq matches; if no row matches,
     * currPosition keeps its previous value.
     */
    private void setCurrentPosition(String acptSeq){
        for ( int i= 0; i < showList.size(); i++ )  {
            if ( showList.get(i).get("acptSeq").equals(acptSeq))  {
                currPosition = i;
                break;
            }
        }
    }

    /**
     * Configures the table with parallel arrays: entry i of types, gravitys, widths, keys and
     * headertitles all describe column i, so a new column needs an entry at the same position in
     * all five. Taps on rows come back through onTableRowSelect.
     */
    private void makeTable(View rootView) {
        UITableViewInfo.COLUMN_TYPE[] types = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT, // 구분
                UITableViewInfo.COLUMN_TYPE.TEXT, // 일시
                UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON, // 처리상태
                UITableViewInfo.COLUMN_TYPE.TEXT, // 고객
                UITableViewInfo.COLUMN_TYPE.TEXT, // 제품
                UITableViewInfo.COLUMN_TYPE.TEXT, // 맴버십계약번호
                UITableViewInfo.COLUMN_TYPE.TEXT, // 서비스번호
        };

        UITableViewInfo.COLUNM_GRAVITY[] gravitys = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 구분
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 일시
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 처리상태
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 고객
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 제품
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 맴버십계약번호
                UITableViewInfo.COLUNM_GRAVITY.CENTER, // 서비스번호
        };

        // The last column, acptNo, is given width 0 and an empty header.
        Integer[] widths = new Integer[]{100, 120, 140, 160, 160,140, 0};

        Integer[] tableWidth = new Integer[]{91, 105, 80, 50};

        String[] keys = new String[]{"opertSeNm", "appnTime", "opertStsNm", "custNm", "prNm", "cntrNo", "acptNo"};

        String[] headertitles = new String[]{
                Define.getTextFromCode(mContext, "SV0002"), // 구분
                Define.getTextFromCode(mContext, "SV0003"), // 일시
                Define.getTextFromCode(mContext, "SV0004"), // 처리상태
                Define.getTextFromCode(mContext, "OD0019"), // 고객
                Define.getTextFromCode(mContext, "OD0037"), // 제품
                Define.getTextFromCode(mContext, "CM0085"), // 맴버십계약번호
                       "", // 서비스번호
        };

        uiTableView = (UITableView) rootView.findViewById(R.id.tb_work_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(types);
        uiTableView.setColumnGravitys(gravitys);
        uiTableView.setColumnWidths(widths);
        uiTableView.setColumnDataKeys(keys);
        uiTableView.setHeaderTitles(headertitles);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);

        // Asks the ScrollView found under the touched view not to intercept, so drags inside the
        // table body stay with the table; returning false leaves the event to the table.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv= (ScrollView) v.findViewById(R.id.scrollView);
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same for touches on the table's parent layout: its own parent is told not to intercept,
        // and the event is not consumed.
        LinearLayout parent = (LinearLayout) uiTableView.getParent();
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // keep the parent from intercepting touches on the table
                (uiTableView.getParent())
                        .requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Drops a click that comes less than 500 ms after the last accepted one; the stamp moves only
     * on accepted clicks. Example: taps at 1000, 1300 and 1600 ms run the first, drop the second
     * (300 ms later) and run the third (600 ms after 1000).
     */
    @Override
    public void onClick(View view) {
        if ( SystemClock.elapsedRealtime() - mLastClickTime < 500 ){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btnWorkCnl: // 취소
                showWorkChgPopup();
                break;
            case R.id.btnArrive: // 도착등록
                // Arrival passes through up to two gates: a non-empty authStatus shows a notice
                // first, barcode "Y" opens the scanner instead, and otherwise the confirm dialog
                // opens directly.
                if ( !"".equals(Define.nullCheck(workInfo.get("authStatus")))) {
                    showAuthStatus();
                } else if ( "Y".equals(Define.nullCheck(workInfo.get("barcode")))) {
                    showBarcodeReader();
                } else {
                    showaAlertArriveConfirm("");
                }
                break;
            case R.id.btnProcRegister: // 처리등록
                showResultRegisterDialog(workInfo.get("acptSeq"), opertSe);
                break;
            case R.id.btnPayment: // 결제수납
                // Opens the payment picker with "10"; the gotoIPay88 choice starts card checkout
                // and the gotoCash choice opens the cash dialog.
                new DialogSelectPayment(getContext(), "10", new DialogSelectPayment.OnSelectPaymentListener() {
                    @Override
                    public void gotoIPay88(HashMap<String, String> resultMap) {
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
                    public void gotoRms(HashMap<String, String> resultMap) {
                    }
                }).show();
                break;
            case R.id.btnHisttory: // 내역보기
                if ( opertSe.equals("20") || opertSe.equals("99") || opertSe.equals("40") || opertSe.equals("30")) {

                }
                break;
            case R.id.btnTel: // 전화
                showPhoneCall(workInfo);
                break;
            case R.id.btnSMS: // sms
                showSmsSendPopup(null);
                break;
            case R.id.btnMap: // 지도
                // The two address parts are joined with no separator between them, and the
                // customer name is passed along as the entry's name.
                String addr = Define.nullCheck(workInfo.get("addr"));
                addr += Define.nullCheck(workInfo.get("dtlAddr"));

                String dotNm = Define.nullCheck(workInfo.get("custNm"));
                showMap(addr, dotNm);
                break;
            case R.id.ib_history: // as 내역
                openAsHistory();
                break;
            case R.id.btnEdit: // 수정
                openEditPage();
                break;
            // Reads detailInfo, so before the first detail response this does nothing, because
            // downloadPdf returns on null.
            case R.id.ib_pdf:
                downloadPdf(detailInfo);
                break;
        }
    }



    /**
     * A row tap makes the first selected row current and reloads its detail with selectYN true, so
     * the callback refreshes fields and buttons without rebuilding the table, which already shows
     * the selection.
     */
    @Override
    public void onTableRowSelect(UITableView table, int position, ArrayList<HashMap<String, String>> datas) {
        currPosition = position;
        workInfo = datas.get(0);
        if ( opertSe.equals("20") )
            restWorkDetail20(datas.get(0).get("acptSeq"), datas.get(0).get("opertSts"), true, false);
    }


    /**
     * Passes detailInfo, which stays null until the first detail response, together with 2 to the
     * customer detail dialog.
     */
    public void openAsHistory() {
        DialogCustomerDetail dialog = new DialogCustomerDetail(mContext, detailInfo, 2);
        dialog.show();
    }

    /**
     * Opens only once detail has loaded, because the edit dialog needs detailInfo's cntrNo.
     */
    public void openEditPage() {
        if ( detailInfo != null ) {
            DialogCustomerDetailEdit editDialog = new DialogCustomerDetailEdit(mContext, detailInfo.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String addr) {
                }
            };
            editDialog.show();
        }
    }

    /**
     * Requests AS detail for acptSeq with the EMPL_NO preference, under a loading indicator that
     * both callback branches remove. A response with a non-empty asCond realigns currPosition to
     * acptSeq, makes that showList row workInfo, fills every text view and recomputes the buttons;
     * the table is rebuilt only when selectYN is false. Lookup arrays present in the response
     * replace their lists, and opertSts "30" also recolours the row. An empty asCond leaves the
     * fields, the buttons and workInfo as they were.
     */
    private void restWorkDetail20(final String acptSeq, final String opertSts, final boolean selectYN, final boolean isAfterSaveCallYN) {
        Define.addLoading(mContext, "");

        HashMap<String, String> conditionMap = new HashMap<>();
        conditionMap.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        conditionMap.put("acptSeq", acptSeq);


        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", conditionMap);

        new ApiSV(mContext).selectAsDetailInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String data, StringBuffer errorMsg) {
                JSONObject resultJson = Define.validResultData(mContext, data, errorMsg);
                if (resultJson != null) {
                    HashMap<String, String> detailMap = new HashMap<String, String>();

                    if (resultJson.has("asCond")) {
                        detailMap = Define.jsonObjectToHashMap(resultJson.optJSONObject("asCond"));
                    }

                    if ( detailMap.size() > 0 ) {
                        setCurrentPosition(acptSeq);
                        // workInfo now points at the showList map itself, so later writes to
                        // workInfo also appear in that table row.
                        workInfo = showList.get(currPosition);
                        detailInfo = detailMap;
                        Log.e("WorkASDetail", "workInfo:: " + workInfo);
                        Log.e("WorkASDetail", "detailInfo:: " + detailInfo);

                        tv_acptTyCdNm.setText(Define.nullCheck(detailInfo.get("acptTyCdNm")));
                        tv_acptTyDtlNm.setText(Define.nullCheck(detailInfo.get("acptTyDtlNm")));
                        tv_reqerNm.setText(Define.nullCheck(detailInfo.get("reqerNm")));
                        tv_acptDe.setText(DateUtil.getNewDateFormat(
                                DateUtil.changeToDate(Define.nullCheck(detailInfo.get("acptDe"))),"/"));
                        tv_receptionist.setText(Define.nullCheck(detailInfo.get("receptionist")));
                        tv_overdue_fee.setText(Define.nullCheck(detailInfo.get("tv_overdue_fee")));
                        tv_last_as_hist.setText(Define.nullCheck(detailInfo.get("tv_last_as_hist")));
                        tv_note.setText(Define.nullCheck(detailInfo.get("tv_note")));
                        if ( "Y".equals(Define.nullCheck(detailInfo.get("cmlYn"))))
                            tv_com_use_as.setVisibility(View.VISIBLE);
                        else tv_com_use_as.setVisibility(View.GONE);
                        tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
                        tv_customer_id.setText(Define.nullCheck(detailInfo.get("custNo")));
                        tv_custom_name.setText(Define.nullCheck(detailInfo.get("custNm")));
                        tv_custom_type.setText(Define.nullCheck(detailInfo.get("custSeNm")));
                        tv_install_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
                        tv_install_date.setText(DateUtil.getNewDateFormat(
                                DateUtil.changeToDate(Define.nullCheck(detailInfo.get("istDe"))),"/"));
                        tv_service_plan.setText(Define.nullCheck(detailInfo.get("prcPlcNm")));
                        // Builds "(postNo) " followed by dtlAddr and bassAddr with no separator:
                        // postNo 12345, dtlAddr "Unit 3, " and bassAddr "Main Road" show as
                        // "(12345) Unit 3, Main Road".
                        tv_address.setText("("+Define.nullCheck(detailInfo.get("postNo"))+") "+Define.nullCheck(detailInfo.get("dtlAddr"))+Define.nullCheck(detailInfo.get("bassAddr")));
                        tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlaceDtl")));

                        // Copies the row's opertSe into detailInfo so the value goes along
                        // wherever detailInfo is passed.
                        detailInfo.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));

                        setBottomBtns(opertSts, Define.nullCheck(workInfo.get("opertSe")));
                        if ( ! selectYN )
                            setTableData();
                    }
                    if (resultJson.has("asTyp")) {
                        asTypList = new ArrayList<HashMap<String,String>>();
                        JSONArray jsonArray = resultJson.optJSONArray("asTyp");
                        asTypList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (resultJson.has("asTypDtl")) {
                        asTypDtlList = new ArrayList<HashMap<String,String>>();
                        JSONArray jsonArray = resultJson.optJSONArray("asTypDtl");
                        asTypDtlList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (resultJson.has("techTyp")) {
                        techTypList = new ArrayList<HashMap<String,String>>();
                        JSONArray jsonArray = resultJson.optJSONArray("techTyp");
                        techTypList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (resultJson.has("techTypDtl")) {
                        techTypDtlList = new ArrayList<HashMap<String,String>>();
                        JSONArray jsonArray = resultJson.optJSONArray("techTypDtl");
                        techTypDtlList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    if (resultJson.has("asBom")) {
                        asBomList = new ArrayList<HashMap<String,String>>();
                        JSONArray jsonArray = resultJson.optJSONArray("asBom");
                        asBomList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    // For opertSts "30" the current row's status, colour and name are rewritten
                    // through setWorkTableChange, which also rebuilds the table.
                    if ( opertSts.equals("30")) {
                        setWorkTableChange(opertSts, workInfo.get("acptSeq"));
                    }

                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });

        // These run in this method itself, not in the callback, using the opertSts passed in and
        // the workInfo current at call time; setTableData therefore needs showList to hold at
        // least one row here.
        setBottomBtns(opertSts, Define.nullCheck(workInfo.get("opertSe")));
        setTableData();
    }

    /**
     * Geocodes the address into a one-entry MAP_LIST and opens the map activity with it; a null
     * address or name returns before any lookup.
     */
    public void showMap(String address, String custNm) {

        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if ( address == null || custNm == null )  return;
        HashMap<String, String> hMap = getLocationFromAddress(address, custNm);
        list.add(hMap);

        Intent intent = new Intent(mContext, ActivityMapBase.class);
        intent.putExtra("MAP_LIST", list);
        mContext.startActivity(intent);

    }

    /**
     * Asks for at most five matches and keeps the first, returning a map with lat, lng, name and
     * addr. No match returns null; an IOException from the geocoder returns the still-empty map.
     * Geocoder.getFromLocationName blocks until the lookup ends, on the thread that called this
     * method.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String custNm) {

        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> hm = new HashMap<>();

        try {
            address = coder.getFromLocationName(strAddress,5);
            if (address == null || address.size() == 0) {
                return null;
            }
            Address location = address.get(0);
            double latitude = (location.getLatitude());
            double longitude = (location.getLongitude());
            hm.put("lat", String.valueOf(location.getLatitude()));
            hm.put("lng", String.valueOf(location.getLongitude()));
            hm.put("name", custNm);
            hm.put("addr", strAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hm;
    }

    /**
     * Reads the local code table rows of group SV013 and returns the cmCdNm of the row whose cmCd
     * equals statCd; with duplicates the last match wins, and no match gives an empty string.
     */
    public String getStatNm(String statCd) {
        String code = statCd;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("cmGrpCd","SV013");
        ArrayList<HashMap<String,String>> mArrayList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList,map);

        String codeNm = "";
        for ( int i = 0; i < mArrayList.size(); i++ ) {
            if (code.equals(mArrayList.get(i).get("cmCd")))  {
                codeNm = mArrayList.get(i).get("cmCdNm");
            }
        }
        return codeNm;
    }

    /**
     * Rewrites status, colour key and display name in showList, then rebuilds the table. An empty
     * acptSeq targets every row still at "10"; otherwise only rows whose acptSeq matches are
     * changed. Example: after arrival, setWorkTableChange("20", "") turns all "10" rows orange and
     * names them with getStatNm("20").
     */
    private void setWorkTableChange(String opertSts, String acptSeq) {

        for ( int i = 0; i < showList.size(); i++ ) {
            if ( acptSeq.isEmpty() ) {
                if ( "10".equals(showList.get(i).get("opertSts")) ) {
                    showList.get(i).put("opertSts", opertSts);
                    if ( "10".equals(opertSts)  ) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.RED));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ( "20".equals(opertSts) ) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.ORANGE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ( "30".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.PURPLE));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ( "40".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GRAY));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else if ( "50".equals(opertSts)) {
                        showList.get(i).put(UITableViewInfo.makeColorKey("opertStsNm"),UITableViewInfo.makeColor("opertStsNm", UITableViewInfo.ColumnColor.GREEN));
                        showList.get(i).put("opertStsNm", getStatNm(opertSts));
                    } else {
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
     * Hands showList to the table, then checks a clone of the first row sharing acptSeq with the
     * row at currPosition. showList must be non-empty and currPosition must lie within it.
     */
    private void setTableData(){
        uiTableView.setTableDatas(showList);
        String acptSeq = showList.get(currPosition).get("acptSeq");
        ArrayList<HashMap<String, String>> selectData = new ArrayList<>();
        for ( int i = 0; i < showList.size(); i++ ) {
            if ( acptSeq.equals(showList.get(i).get("acptSeq"))) {
                HashMap<String, String> work = (HashMap<String, String>) showList.get(i).clone();
                selectData.add(work);
                break;
            }
        }
        uiTableView.setCheckTableData(selectData);
    }

    /**
     * Picks the visible buttons from opertSts: "10" shows cancel and arrival, "20" cancel and
     * process register, "30" payment and process register, "40" none; other codes leave them as
     * they were. opertUpdPsbYn "N" on workInfo then hides all four whatever the status. The
     * process-register label differs between "20" and "30".
     */
    private void setBottomBtns(String opertSts, String jobType){
        if ( opertSts.equals("10") ) {
            btnWorkCnl.setVisibility(View.VISIBLE);
            btnPayment.setVisibility(View.GONE);
            btnArrive.setVisibility(View.VISIBLE);
            btnProcRegister.setVisibility(View.GONE);
        } else if ( opertSts.equals("20")) {
            btnWorkCnl.setVisibility(View.VISIBLE);
            btnPayment.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
            btnProcRegister.setVisibility(View.VISIBLE);
            btnProcRegister.setText(Define.getTextFromCode(mContext,"SV0020"));
        } else if ( opertSts.equals("30")) {
            btnWorkCnl.setVisibility(View.GONE);
            btnPayment.setVisibility(View.VISIBLE);
            btnArrive.setVisibility(View.GONE);
            btnProcRegister.setVisibility(View.VISIBLE);
            btnProcRegister.setText(Define.getTextFromCode(mContext,"SV0023"));
        } else if ( opertSts.equals("40")) {
            btnWorkCnl.setVisibility(View.GONE);
            btnPayment.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
            btnProcRegister.setVisibility(View.GONE);
        }
        Log.e("WorkASDetail","opertUpdPsbYn" + workInfo.get("opertUpdPsbYn"));
        if ( "N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            btnWorkCnl.setVisibility(View.GONE);
            btnPayment.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
            btnProcRegister.setVisibility(View.GONE);
        }
        if ( "N".equals(Define.nullCheck(workInfo.get("opertUpdPsbYn")))) {
            btnWorkCnl.setVisibility(View.GONE);
            btnPayment.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
            btnProcRegister.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a notice with one extra button; any event from it, not only confirm, goes on to the
     * arrival confirmation.
     */
    public void showAuthStatus() {
        DialogMessage dm = new DialogMessage(mContext);
        dm.setOtherButtonTexts(Define.getTextFromCode(mContext,"CM0113"));
        dm.simpleAlert(Define.getTextFromCode(mContext,"AL0039"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                showaAlertArriveConfirm("");
            }
        });
        dm.show();
    }

    /**
     * Shows the customer name and a "prNm / acptSeq" line, such as "Purifier / 1001". On confirm
     * it stamps the current time as HHmmss, for example 093015, and registers arrival with an
     * empty barcode; other events do nothing.
     */
    private void showaAlertArriveConfirm(final String cnfirmBrcd) {
        String custNm = Define.nullCheck(workInfo.get("custNm"));
        String product = Define.nullCheck(workInfo.get("prNm"));
        String acptNo = Define.nullCheck(workInfo.get("acptSeq"));

        product = product + " / " +  acptNo;

        String date = Define.getTextFromCode(mContext, "SV0019");

        final DialogMessage dm = new DialogMessage(mContext);
        dm.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "CM0032"), custNm, product, date, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    String confirmBrcd = "";
                    String confirmDe = DateUtil.getNowStr("HHmmss");
                    restArriveRegister(confirmDe, confirmBrcd);
                }
            }
        });
        dm.show();
    }

    /**
     * Sends one arrival record for every showList row still at opertSts "10", each carrying its
     * acptSeq as acptNo, its opertSe, the arrival time, the barcode and the USER_ID preference.
     * When the success alert reports an event, the buttons switch to the "20" state and the work
     * list refreshes; unless opertSe is "99", those rows become "20", the current row is checked
     * again and a process-register click is simulated.
     */
    private void restArriveRegister(final String confirmDe, final String confirmBrcd) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for ( int i = 0; i < showList.size(); i++ ) {
            if ( showList.get(i).get("opertSts").equals("10") ) {

                HashMap<String,String> work = new HashMap<>();
                work.put("acptNo",showList.get(i).get("acptSeq"));
                work.put("opertSe",showList.get(i).get("opertSe"));
                work.put("arvlTime",confirmDe);
                work.put("cnfirmBrcd", confirmBrcd);
                work.put("emplNo",SimplePreferences.getStringPreference(mContext,Define.USER_ID));
                list.add(work);
            }
        }
        ConnectValue connectValue = new ConnectValue(mContext);

        connectValue.addConnectMapAll("list",list);

        new ApiSV(mContext).saveArvlRegList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String data, StringBuffer errorMsg) {
                JSONObject resultJson = Define.validResultData(mContext, data, errorMsg);
                if (resultJson != null) {
                    new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext,"MA1006"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            setBottomBtns("20", opertSe);
                            Define.workListRefresh(mContext, true);
                            if ( !opertSe.equals("99")) {
                                setWorkTableChange("20","");
                                ArrayList<HashMap<String, String>> selectData = new ArrayList<>();
                                selectData.add(showList.get(currPosition));
                                uiTableView.setCheckTableData(selectData);
                                // performClick goes through onClick and its 500 ms gate, so it is
                                // dropped if a click was accepted less than 500 ms earlier.
                                btnProcRegister.performClick();
                            }
                        }
                    });
                }
            }
        });

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Opens the work-change dialog on tab 2 only while some row is at "10" or "20"; otherwise it
     * shows an alert and returns. A successful change is passed on to onResultListener with no
     * list.
     */
    private void showWorkChgPopup() {
        boolean  isWorkActive = false;
        for ( int i = 0; i < showList.size(); i++ ) {
            if ( showList.get(i).get("opertSts").equals("10")
                    || showList.get(i).get("opertSts").equals("20")) {
                isWorkActive = true;
                break;
            }
        }
        if ( !isWorkActive ) {
            DialogMessage dm = new DialogMessage(mContext);
            dm.simpleAlert("");
            return;
        }

        DialogWorkChange dialogWorkChange = new DialogWorkChange(mContext, showList);
        dialogWorkChange.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> list) {
                if ( resultType == ResultType.Success) {
                    onResultListener.resultCallListener(ResultType.Success, null);
                }
            }
        });
        dialogWorkChange.setEnableTab(2);
        dialogWorkChange.show();
    }


    /**
     * Opens the sign pad and registers a listener under the key "WorkDetailDialog". When a
     * signature arrives it is written as a quality-100 JPEG into the cache directory, uploaded
     * with the signer's name, and the pad is closed. A failed write is only logged, and the upload
     * still runs on that path.
     */
    private void showSignPad() {
        DialogSign signDialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        signDialog.show();

        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String address, String name, Bitmap sign) {
                String fileName = getCacheFileName();
                File image = new File(mContext.getCacheDir(), fileName);

                try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                    sign.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                uploadFile(image.getAbsolutePath(), name);
                signDialog.dismiss();
            }
        });
    }

    /**
     * Names the file after the current epoch milliseconds, so a value of 1234 gives "1234.jpeg";
     * two saves within the same millisecond share a name.
     */
    private String getCacheFileName() {
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }

    /**
     * Uploads the file with the RANDOM_KEY and USER_ID preferences, the language and the area code
     * "SV", under a loading indicator. On a valid result the first FILE_LIST entry becomes
     * mSignData and saveCustSign records the signature.
     */
    public void uploadFile(String filePath, final String customerName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        params.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        params.put("usrLocale", Define.LANGUAGE);
        params.put("themaRelmCd", "SV");
        params.put("regMenuPath", "DialogWorkDetail");

        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject resultJson = Define.validResultData(getContext(), "", result);
                if(resultJson != null) {
                    JSONArray object = resultJson.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(object);
                    mSignData = list.get(0);
                    saveCustSign(customerName);
                }
            }
        };
        fileUpload.setInfo(params);
        fileUpload.execute(filePath);
    }

    /**
     * Removes any loading indicator before adding its own, so only one shows. Links the uploaded
     * file to every showList row at opertSts "30", reading each row's acptNo and naming workInfo's
     * customer as signer. On success detailInfo keeps the new afileNoSign, and the work list
     * refreshes once the result message reports an event.
     */
    public void saveCustSign(String customerName) {
        if(Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (int i = 0; i < showList.size(); i++) {
            if ("30".equals(Define.nullCheck(showList.get(i).get("opertSts")))) {
                HashMap<String, String> work = new HashMap<>();
                work.put("acptSeq", Define.nullCheck(showList.get(i).get("acptNo")));
                work.put("jobType", Define.nullCheck(opertSe));
                work.put("signNm", Define.nullCheck(workInfo.get("custNm")));
                work.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                list.add(work);
            }
        }

        ConnectValue mConnectValue = new ConnectValue(mContext);
        mConnectValue.addConnectMapAll("list", list);

        new ApiSV(mContext).saveCustSign(mConnectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String data, StringBuffer errorMsg) {
                final JSONObject resultJson = Define.validResultData(mContext, data, errorMsg);
                if ( resultJson != null ) {
                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
                    new DialogMessage(mContext).simpleAlertEvent(resultJson.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            Define.workListRefresh(mContext, true);
                        }
                    });
                    Define.removeLoading();
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * Reloads detail as status "30" only when opertSe is "10"; for any other job type it does
     * nothing.
     */
    private void signAfterDetailRefresh() {
        String acptSeq = workInfo.get("acptSeq");
        if ( opertSe.equals("10")) {
            restWorkDetail20(acptSeq, "30", false, false);
        }
    }

    /**
     * Opens the row's PDF only when the tapped image has a tag and pdfFile is not exactly "/";
     * downloadPdf then also drops empty paths.
     */
    @Override
    public void onTableImageClickEven(UITableView table, int position, ImageView imageView, HashMap<String, String> data) {
        Log.e("WorkASDetail", "table Image click");
        Log.e("WorkASDetail", "selectImage :: " + String.valueOf(imageView.getTag()) + " selectData :: " + data.toString());
        if ( imageView.getTag() != null && !"/".equals(Define.nullCheck(data.get("pdfFile"))) ) {
            downloadPdf(data);
        }
    }

    /**
     * Opens the PDF in a web view dialog named download.pdf, at the API base URL plus "/files"
     * plus pdfFile: a pdfFile of "/as/1.pdf" yields base + "/files/as/1.pdf". A null map returns
     * at once.
     */
    public void downloadPdf(HashMap<String, String> data) {
        if ( data == null ) {
            return;
        }
        Log.e("WorkASDetail", "url :: " + Define.getServerUrl() + "/files" + data.get("pdfFile"));
        // Stripping slashes first means a missing pdfFile, "" and "/" all count as no file.
        if ( !"".equals(Define.nullCheck(data.get("pdfFile")).replace("/", "")) ) {
            ApiInfo apiInfo = new ApiInfo(mContext);
            new DialogWebView(mContext, apiInfo.getUrl("") + "/files" + data.get("pdfFile"), "download.pdf")
                    .showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                @Override
                public void onAlertEvent(DialogWebView.AlertEventType event) {
                }
            });
        }
    }

    /**
     * Opens the contact dialog for workInfo, the current row.
     */
    public void showPhoneCall(HashMap<String, String> data) {
        new DialogContact(mContext).simpleAlert(Define.getTextFromCode(mContext, "OD0027"), workInfo);
    }

    /**
     * Opens the SMS dialog for the current row, workInfo.
     */
    public void showSmsSendPopup(ArrayList<HashMap<String, String>> list) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "CM014");
        DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
        new DialogSendSms(mContext, workInfo, null).show();
    }

    /**
     * Starts the map activity with no MAP_LIST extra, unlike showMap.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(mContext, ActivityMapBase.class);
        mContext.startActivity(intent);
    }

    /**
     * Starts the scanner for a single code. The save listener is set on the activity class through
     * a static method before the intent is started.
     */
    private void showBarcodeReader() {
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE","QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("BARCODE_YN", "N");
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodedList, ArrayList<HashMap<String, String>> scanDataList) {
                if ( scanDataList != null ) {
                    scanDataList.size();
                }
            }
        });
        mContext.startActivity(intent);
    }



    /**
     * Lists the files under afileNo. With signYN empty the list is downloaded as bitmaps; with any
     * other value it is kept as signImgList and the sign pad opens. The loading indicator is
     * removed on every path, including an exception thrown while handling the result.
     */
    private void getImageFiles(final String afileNo, final String signYN) {
        if(Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("afileNo", afileNo);
        ConnectValue mConnValue = new ConnectValue(mContext);
        mConnValue.addConnectMapAll("cond", params);
        new ApiCommon(mContext).selectFiles(mConnValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String data, StringBuffer errorMsg) {
                try {
                    JSONObject resultJson = Define.validResultData(mContext, data, errorMsg);
                    if (resultJson != null) {
                        if(resultJson.has("LIST")) {
                            JSONArray object = resultJson.optJSONArray("LIST");
                            ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(object);

                            if ( "".equals(signYN))
                                setImages(list);
                            else {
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
     * Starts FileImageBitmapAsync for the list; its result arrives in OnDownloadComplete.
     */
    private void setImages(ArrayList<HashMap<String, String>> list) {
        FileImageBitmapAsync fileImageBitmapAsync = new FileImageBitmapAsync(mContext, list);
        fileImageBitmapAsync.setOnDownloadCompleteListener(this);
        fileImageBitmapAsync.execute();
    }


    /**
     * A null result keeps the bitmaps from the last download that succeeded.
     */
    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> bitmapMap) {
        if ( bitmapMap != null ) {
            mImgBitmapMap = bitmapMap;
        }
    }

    /**
     * Opens the cash dialog for workInfo's ordNo. On success a message text is built by replacing
     * {S1} with ordNo, and any exception raised there is swallowed.
     */
    private void gotoCashPay() {

        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ordNo",Define.nullCheck(workInfo.get("ordNo")));
        Dialog_MO_FI_PAY_CASH_USE dialog = null;
        dialog = new Dialog_MO_FI_PAY_CASH_USE (getActivity(), map);
        dialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                try {
                    String alTxt = Define.getTextFromCode(mContext,"OD0102").replace("{S1}",map.get("ordNo"));

                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Log tag for the card checkout.
     */
    static String TAG = "IPAY88";
    /**
     * Static, so the last checkout's IPayIHPayment is shared by all instances and outlives this
     * dialog.
     */
    private static IPayIHPayment payment;
    /**
     * Set in onAttach and cleared in onDetach; it holds at most one dialog at a time.
     */
    static DialogFragmentWorkASDetail instance = null;


    /**
     * Fetches checkout data for workInfo's ordNo, copies every key of the response into resultMap
     * as a string, builds an IPayIHPayment from it and starts checkout for result with request
     * code 1. Nothing happens when the response is invalid.
     */
    public void gotoIpay88() {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("ordNo",Define.nullCheck(workInfo.get("ordNo")));

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", param);

        new ApiFI(mContext).getIpayInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String data, StringBuffer errorMsg) {

                JSONObject resultJson = Define.validResultData(mContext, data, errorMsg);
                final HashMap<String, String> resultMap = new HashMap<>();

                if (resultJson != null) {
                    if (resultJson != null) {
                        Iterator<String> keys = resultJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            resultMap.put(key, Define.nullCheck(resultJson.optString(key)));
                        }
                    }


                    try {
                        payment = new IPayIHPayment();

                        payment.setMerchantKey(Define.nullCheck(resultMap.get("merchantkey")));
                        payment.setMerchantCode(Define.nullCheck(resultMap.get("merchantcode")));
                        payment.setPaymentId("");
                        payment.setCurrency(Define.nullCheck(resultMap.get("currency")));
                        payment.setRefNo(Define.nullCheck(resultMap.get("refno")));
                        // The amount is reformatted to two decimals: "12.5" becomes "12.50" and
                        // "7" becomes "7.00"; String.format uses the device's default locale.
                        payment.setAmount(String.format("%.2f", Double.valueOf(Define.nullCheck(resultMap.get("amount")))));
                        payment.setProdDesc(Define.nullCheck(resultMap.get("proddesc")));
                        payment.setUserName(Define.nullCheck(resultMap.get("username")));
                        payment.setUserEmail(Define.nullCheck(resultMap.get("useremail")));
                        payment.setCountry(Define.nullCheck(resultMap.get("country")));
                        payment.setBackendPostURL(Define.nullCheck(resultMap.get("backendPostUrl")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(resultMap.get("lang")));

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

                        IPayIHR reQueryResponse = new IPayIHR();
                        reQueryResponse.setMerchantCode(Define.nullCheck(resultMap.get("merchantcode")));
                        reQueryResponse.setRefNo(Define.nullCheck(resultMap.get("refno")));
                        reQueryResponse.setAmount(String.format("%.2f", Double.valueOf(Define.nullCheck(resultMap.get("amount")))));
                        // IPayIH.checkout builds the Intent from the payment, the context and a
                        // ResultDelegate from Fragment_MO_SD_ORD_ACPT_Complete; starting it from
                        // the fragment sends the activity result back to this fragment's
                        // onActivityResult.
                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getContext(), new Fragment_MO_SD_ORD_ACPT_Complete.ResultDelegate(), 0);
                        startActivityForResult(checkoutIntent, 1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }


    private void showResultRegisterDialog(final String acptSeq, final String jobType) {
    }

    private void showVirtualAccountDialog() {
    }
}
