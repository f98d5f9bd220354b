/*
 * Shows the details of one work item picked from the maintenance list, and lets the user call,
 * message, map or edit the customer, view history and change the appointment. The constructor
 * copies the list item and builds the view; 100 ms later restWorkDetail asks the server for the
 * contract details, filter list and part list, and fills the text views and filter table. The
 * appointment button opens a confirm dialog whose chosen date and time are saved by
 * restWorkChgTimeSave, which then closes this dialog. Closing always reports workInfo back through
 * onResultListener, so setOnResultListener must be called before the dialog can be closed. A
 * second path fetches files: image lists go to FileImageBitmapAsync, while sign lists open a sign
 * pad whose bitmap is cached as a JPEG and uploaded, with the upload result kept in mSignData.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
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
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Fragment.mc.Fragment_MO_CM_MC_LIST;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialog bound to the layout dialog_mo_sv_mcs_acnt_dtls; it handles its own button clicks and
 * receives downloaded bitmaps through OnDownloadComplete.
 */
public class Dialog_MO_SV_MCS_ACNT_DTLS extends Dialog implements View.OnClickListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    Context mContext;
    /**
     * workInfo is this dialog's copy of the list row and is what onBackPressed returns; detailInfo
     * stays null until restWorkDetail gets a non-empty mcsCond object from the server.
     */
    HashMap<String, String> workInfo, detailInfo;

    TextView tv_schedule_date, tv_service_type, tv_contract_num, tv_custom_id, tv_custom_name, tv_custom_type,
            tv_install_product, tv_install_date, tv_rental_fee, tv_overdue_fee;
    TextView tv_addr, tv_location_info, tv_work_detail_requested_term, tv_rmEngr, tv_partclrMatter;
    UITableView uiTableViewInstall;
    ImageButton btnTel, btnSMS, btnMap, btnImage, btnEdit;
    Button btn_appointment;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted click, used by onClick to drop a
     * click that comes within 500 ms of the one before.
     */
    long mLastClickTime = 0;
    /**
     * Work type and status read from the list item; opertSts decides in initView whether the
     * appointment button shows.
     */
    String opertSe = "", opertSts = "";
    ImageButton ib_history;
    private int listPosition = 0, currPosition = 0;
    /**
     * Holds the first FILE_LIST entry returned by the sign upload in uploadFile.
     */
    HashMap<String, String> mSignData;
    /**
     * signImgList is set by getImageFiles before showSignPad runs and is passed to the sign pad.
     */
    ArrayList<HashMap<String, String>> mCustomerImageList, signImgList;
    boolean isSigned = false;
    boolean isWorkingSignPad = false;
    boolean isOnCreate = true;
    /**
     * Rows of the filter table; each row gets a filterYn entry that holds a drawable id as a
     * string, for the table's image column.
     */
    ArrayList<HashMap<String, String>> filterList = new ArrayList<HashMap<String, String>>();
    /**
     * Parts from the server's itemList, replaced on each detail load.
     */
    ArrayList<HashMap<String, String>> partList = new ArrayList<HashMap<String, String>>();
    /**
     * Bitmaps from the latest image download, keyed by Integer; a null result keeps the map that
     * was here before.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap<>();
    /**
     * Receives workInfo when the dialog closes; it is set through setOnResultListener and never
     * replaced inside this class.
     */
    OnResultListener onResultListener;
    FragmentBase mFragment;


    /**
     * Builds the dialog from the list fragment's context with the full-screen app theme.
     */
    public Dialog_MO_SV_MCS_ACNT_DTLS(Fragment_MO_CM_MC_LIST f, HashMap<String, String> item) {
        super(f.getContext(), R.style.AppTheme);
        this.mContext = f.getContext();
        // HashMap.clone is a shallow copy, so puts into workInfo do not change the caller's row
        // map; the String values are immutable and can be shared.
        this.workInfo = (HashMap<String, String>) item.clone();
        opertSe = item.get("opertSe");
        opertSts = item.get("opertSts");
        initView();
    }

    /**
     * Sets up the window, title, back button and click listeners, then schedules the first data
     * load.
     */
    public void initView() {
        TextView tvTitle;
        Button button;

        // The title feature has to be removed before setContentView, or the window throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mo_sv_mcs_acnt_dtls);

        tvTitle = (TextView) findViewById(R.id.app_bar_title);
        tvTitle.setText(Define.getTextFromCode(this.mContext, "SV1021"));
        button = (Button) findViewById(R.id.app_bar_back);
        // The back button goes through onBackPressed, so it reports workInfo to the listener in
        // the same way as the hardware back key.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        findViewById(R.id.btnTel).setOnClickListener(this);
        findViewById(R.id.btnSMS).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);

        this.tv_schedule_date = (TextView) findViewById(R.id.tv_schedule_date);
        this.tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        this.tv_contract_num = (TextView) findViewById(R.id.tv_contract_num);
        this.tv_custom_id = (TextView) findViewById(R.id.tv_custom_id);
        this.tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);
        this.tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
        this.tv_install_product = (TextView) findViewById(R.id.tv_install_product);
        this.tv_install_date = (TextView) findViewById(R.id.tv_install_date);
        this.tv_rental_fee = (TextView) findViewById(R.id.tv_rental_fee);
        this.tv_overdue_fee = (TextView) findViewById(R.id.tv_overdue_fee);
        this.tv_addr = (TextView) findViewById(R.id.tv_addr);
        this.tv_location_info = (TextView) findViewById(R.id.tv_location_info);
        this.tv_work_detail_requested_term = (TextView) findViewById(R.id.tv_work_detail_requested_term);
        this.tv_rmEngr = (TextView) findViewById(R.id.tv_rmEngr);
        this.tv_partclrMatter = (TextView) findViewById(R.id.tv_partclrMatter);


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
        ib_history = (ImageButton) findViewById(R.id.ib_history);
        ib_history.setOnClickListener(this);
        btn_appointment = (Button)findViewById(R.id.btn_appointment);
        btn_appointment.setOnClickListener(this);
        // The appointment button starts visible; it is hidden here for statuses 30 and 50, and
        // restWorkDetail can hide it again once the due date is known.
        btn_appointment.setVisibility(View.VISIBLE);

        if("30".equals(opertSts) || "50".equals(opertSts)) {
            btn_appointment.setVisibility(View.GONE);
        }

        // The load runs 100 ms later on this thread's looper, after the constructor has returned,
        // so the caller can attach its listener and show the dialog first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String acptSeq = workInfo.get("acptNo");
                makeShowList();
                // The table has to be built before restWorkDetail's callback calls setTableDatas
                // on uiTableViewInstall.
                makeTableFilter();
                restWorkDetail(acptSeq, workInfo.get("opertSts"));

            }
        }, 100);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    private void makeShowList() {
    }

    /**
     * Sets up the three-column filter table: name and cycle as centered text, and an image column
     * for the change switch, with widths 160, 50 and 80.
     */
    private void makeTableFilter() {
        UITableViewInfo.COLUMN_TYPE[] colType = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.IMAGE_MARGIN_TOP_BOTTOM};
        UITableViewInfo.COLUNM_GRAVITY[] colGravity = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        Integer[] widths = {160, 50, 80};
        // Each data key names the row map entry shown in that column; filterYn is filled in by
        // restWorkDetail with a drawable id.
        String[] colDataKey = {"itemNm", "exchCycle", "filterYn"};
        String[] colHeaderKey = {"Filter Name", "Filter Cycle", "Change YN"};

        uiTableViewInstall = (UITableView) findViewById(R.id.tb_work_install);
        uiTableViewInstall.setColumnNumbering(false);
        uiTableViewInstall.setAllCheckEnable(false);
        uiTableViewInstall.setColumnTypes(colType);
        uiTableViewInstall.setColumnGravitys(colGravity);
        uiTableViewInstall.setColumnWidths(widths);
        uiTableViewInstall.setColumnDataKeys(colDataKey);
        uiTableViewInstall.setHeaderTitles(colHeaderKey);

        // keep the outer scroll view from stealing touches from the table body
        uiTableViewInstall.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((ScrollView) findViewById(R.id.scrollView)).requestDisallowInterceptTouchEvent(true);
                // Returning false lets the table still handle the touch after the scroll view has
                // been told not to intercept it.
                return false;
            }
        });
        uiTableViewInstall.makeTableView();
        uiTableViewInstall.setTableTotalLabelVisible(View.VISIBLE);
    }

    /**
     * Reports the current workInfo as a one-element Success list before the dialog is dismissed;
     * it also runs after a successful appointment save, so the list can refresh from the returned
     * row.
     */
    @Override
    public void onBackPressed() {
        ArrayList<HashMap<String, String>> resultData = new ArrayList<>();

        resultData.add(workInfo);
        onResultListener.resultCallListener(OnResultListener.ResultType.Success,resultData);

        super.onBackPressed();
    }

    /**
     * Sends each view click to its action after the debounce check below.
     */
    @Override
    public void onClick(View view) {
        // For example, a click at 1000 ms followed by one at 1300 ms gives 300 < 500, so the
        // second is ignored and mLastClickTime stays at 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btnTel:
                showPhoneCall(workInfo);
                break;
            case R.id.btnSMS:
                showSmsSendPopup(null);
                break;
            case R.id.btnImage:
                break;

            case R.id.btnMap:
                // The map query is the street address joined directly to the detail address, with
                // the customer name as the pin label.
                this.showMap(Define.nullCheck(this.workInfo.get("addr")) + Define.nullCheck(this.workInfo.get("dtlAddr")), Define.nullCheck(this.workInfo.get("custNm")));
                break;
            case R.id.btn_appointment:
                showArriveConfirm(workInfo);
                break;
            case R.id.btnHisttory:
                // For this id the click goes no further unless opertSe is 20, 99, 40 or 30.
                if (!opertSe.equals("20") && !opertSe.equals("99") && !opertSe.equals("40") && !opertSe.equals("30")) {
                    return;
                }
                break;
            case R.id.btnEdit:
                openEditPage();
                break;
            case R.id.ib_history:
                openAsHistory();
                break;
        }
    }

    /**
     * Opens the confirm dialog with the customer name and a "contract | product" subtitle; only a
     * confirm event saves the chosen date and time.
     */
    public void showArriveConfirm(HashMap<String, String> workInfo) {

        String strTitle = Define.getTextFromCode(mContext, "SV4104");
        String strMessage = Define.getTextFromCode(mContext, "CM0025");

        String custNm = workInfo.get("custNm");
        String cntrNo_prNm = workInfo.get("cntrNo") + "  |  " + workInfo.get("prNm");

        Dialog_MO_CM_MC_CNFM dialog = new Dialog_MO_CM_MC_CNFM(mContext, workInfo);
        dialog.simpleAlert(strTitle, strMessage, custNm, cntrNo_prNm, new Dialog_MO_CM_MC_CNFM.AlertListener() {
            @Override
            public void onAlertEvent(Dialog_MO_CM_MC_CNFM.AlertEventType type, HashMap<String, String> resultData) {
                // resultData from the confirm dialog has to carry acptNo, opertSe, date and time,
                // because restWorkChgTimeSave reads those keys.
                if (type.equals(Dialog_MO_CM_MC_CNFM.AlertEventType.EventConfirm)) {
                    restWorkChgTimeSave(resultData);
                }
            }
        });
        dialog.show();
    }
    /**
     * Sends one appointment change row under the key "list" to saveAppnChg, with change reason
     * code 10, an empty reason detail and the user id from preferences as the employee number.
     */
    private void restWorkChgTimeSave(HashMap<String, String> param) {
        ArrayList<HashMap<String, String>> chageData = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> rowData = new HashMap<>();
        rowData.put("acptNo", param.get("acptNo"));
        rowData.put("opertSe", param.get("opertSe"));
        // Slashes are removed from the picked date, so "12/34/56" is sent as "123456"; date must
        // be present or replaceAll is called on null.
        rowData.put("chgDt", param.get("date").replaceAll("/",""));
        rowData.put("chgTm", param.get("time"));
        rowData.put("appnChgRsn", "10");
        rowData.put("appnChgRsnDtl", "");
        rowData.put("opertSe", param.get("opertSe"));
        rowData.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        chageData.add(rowData);
        if(chageData.size() == 0) {
            return;
        }

        ConnectValue cv = new ConnectValue(mContext);
        cv.addConnectMapAll("list",chageData);

        new ApiSV(mContext).saveAppnChg(cv, new ConnectPost(mContext) {
            @Override
            public void completeSync(String Code, StringBuffer result) {
                JSONObject rootJson = Define.validResultData(mContext, Code, result);
                // The loading overlay comes down on both branches; only return code "0" shows the
                // success message, and any button on that message closes this dialog through
                // onBackPressed.
                if (rootJson != null) {
                    Define.removeLoading();
                    if(rootJson.optString(ConnectInfo.returnCd).equals("0")) {
                        DialogMessage dialogMessage =  new DialogMessage(mContext);
                        dialogMessage.simpleAlertEvent( Define.getTextFromCode(mContext, "MA1006"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType type) {
                                onBackPressed();
                            }
                        });
                    }
                } else {
                    Define.removeLoading();
                }
            }
        });
    }
    /**
     * Opens the customer detail dialog in mode 3 with detailInfo as loaded by restWorkDetail.
     */
    public void openAsHistory(){
        DialogCustomerDetail asDetailDialog = new DialogCustomerDetail(mContext, detailInfo, 3);
        asDetailDialog.show();
    }
    /**
     * Opens the edit dialog for the loaded contract number only once detailInfo exists; before the
     * detail load succeeds the tap does nothing.
     */
    public void openEditPage() {
        if(detailInfo != null) {
            DialogCustomerDetailEdit customerDetailEditDialog = new DialogCustomerDetailEdit(mContext, detailInfo.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String strRcvAddr) {

                }
            };
            customerDetailEditDialog.show();
        }
    }
    /**
     * Asks selectRgipProcList for one acceptance, using the employee number from preferences and
     * the acceptance number, and fills the screen from the response keys mcsCond, filterList and
     * itemList.
     */
    private void restWorkDetail(final String acptNo, final String opertCd) {
        Define.addLoading(this.mContext, "");
        HashMap<String, String> cond = new HashMap();
        cond.put("orgmbNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        cond.put("acptSeq", acptNo);
        ConnectValue cv = new ConnectValue(mContext);
        cv.addConnectMapAll("cond", cond);
        new ApiSV(mContext).selectRgipProcList(cv, new ConnectPost(this.mContext) {
            public void completeSync(String Code, StringBuffer result) {
                JSONObject rootJson = Define.validResultData(Dialog_MO_SV_MCS_ACNT_DTLS.this.mContext, Code, result);
                if (rootJson != null) {
                    HashMap<String, String> mcsHash = new HashMap<String, String>();
                    if (rootJson.has("mcsCond")) {
                        mcsHash = Define.jsonObjectToHashMap(rootJson.optJSONObject("mcsCond"));
                        // An empty mcsCond leaves detailInfo and every text view as they were.
                        if (mcsHash.size() > 0) {
                            detailInfo = mcsHash;
                            Log.e("DetailLog", "workInfo:: " + workInfo);
                            Log.e("DetailLog", "detailInfo:: " + detailInfo);
                            tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
                            tv_custom_id.setText(Define.nullCheck(detailInfo.get("custNo")));
                            tv_custom_name.setText(Define.nullCheck(detailInfo.get("custNm")));
                            tv_custom_type.setText(Define.nullCheck(detailInfo.get("custTyNm")));
                            tv_install_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
                            // istDe is parsed to a date and formatted again with "/" as the
                            // separator.
                            tv_install_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("istDe"))), "/"));
                            tv_rental_fee.setText(Define.nullCheck(detailInfo.get("saleSeNm")));
                            // The overdue amount is shown with two decimals, followed by the
                            // overdue months, for example "12.50 / 3".
                            tv_overdue_fee.setText(getFloatString(Define.nullCheck(detailInfo.get("overDueFee"))) + " / " + Define.nullCheck(detailInfo.get("overDueMth")));
                            tv_addr.setText(Define.nullCheck(detailInfo.get("bassAddr")) + " " + Define.nullCheck(detailInfo.get("dtlAddr")));
                            tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlaceDtl")));
                            tv_work_detail_requested_term.setText(Define.nullCheck(detailInfo.get("requestDetail")));
                            tv_partclrMatter.setText(Define.nullCheck(detailInfo.get("partclrMatter")));
                            tv_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
                            tv_service_type.setText(Define.nullCheck(workInfo.get("opertSeNm")));
                            // appnTime is taken as four digits HHmm; a missing or empty value
                            // falls back to "0000", so "0930" is shown as "09:30" and no value as
                            // "00:00".
                            String nTime = "0000";
                            if(!"".equals(Define.nullCheck(workInfo.get("appnTime")))) {
                                nTime = workInfo.get("appnTime");
                            }

                            tv_schedule_date.setText(DateUtil.getDateFormatWithDayWeek(Define.nullCheck(workInfo.get("dueDe")), "/") + "  " + nTime.substring(0, 2) + ":" + nTime.substring(2, 4));
                            // opertSe is copied into detailInfo because the history, edit and sign
                            // dialogs are handed detailInfo rather than workInfo.
                            detailInfo.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));

                            // hide the appointment button when the due month is already past
                            if(!Define.nullCheck(workInfo.get("dueDe")).equals("") &&  Integer.valueOf((Define.nullCheck(workInfo.get("dueDe")).substring(0,6))) < Integer.valueOf(DateUtil.getNowDateKoreanStr().replaceAll("/", "").substring(0,6))) {
                                btn_appointment.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (rootJson.has("filterList")) {
                        // The filter list is replaced, not merged, on each load.
                        filterList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = rootJson.optJSONArray("filterList");
                        filterList = Define.jsonArrayToArrayList(jsonArray);
                        if (filterList.size() > 0) {
                            for (int i = 0; i < filterList.size(); i++) {
                                // Only an explicit "N" in exchTgtYn shows the off switch; any
                                // other value, including a missing one, shows the on switch.
                                if ("N".equals(Define.nullCheck(filterList.get(i).get("exchTgtYn")))) {
                                    filterList.get(i).put("filterYn", String.valueOf(R.drawable.switch_off));
                                } else {
                                    filterList.get(i).put("filterYn", String.valueOf(R.drawable.switch_on));
                                }
                            }
                        }

                        uiTableViewInstall.setTableDatas(filterList);
                    }
                    if (rootJson.has("itemList")) {
                        // partList is rebuilt from itemList but is not shown in any view here.
                        partList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = rootJson.optJSONArray("itemList");
                        partList = Define.jsonArrayToArrayList(jsonArray);
                    }
                    // Loading is removed on every path so the overlay added at the start of the
                    // request never stays up.
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }


    /**
     * Formats a numeric string to two decimals in the default locale; input that Float.parseFloat
     * rejects, including null, becomes 0, so "12.5" gives "12.50" and "abc" gives "0.00".
     */
    public static String getFloatString(String valStr) {
        float f_num;
        try {
            f_num = Float.parseFloat(valStr);
        } catch (Exception e) {
            f_num = 0.0f;
        }
        String retStr;

        retStr = String.format("%.2f", f_num);

        return retStr;
    }


    /**
     * Geocodes the address and opens the map activity with a one-entry MAP_LIST; a null address or
     * name returns before any lookup.
     */
    public void showMap(String addr, String custNm) {
        ArrayList<HashMap<String, String>> locList = new ArrayList<>();
        if (addr == null || custNm == null)
            return;

        HashMap<String, String> addrInfo = getLocationFromAddress(addr, custNm);
        locList.add(addrInfo);

        Intent intent = new Intent(Dialog_MO_SV_MCS_ACNT_DTLS.this.mContext, ActivityMapBase.class);
        intent.putExtra("MAP_LIST", locList);
        Dialog_MO_SV_MCS_ACNT_DTLS.this.mContext.startActivity(intent);
    }

    /**
     * Geocoder.getFromLocationName blocks while it looks up as many as five matches; only the
     * first one is used.
     */
    public HashMap<String, String> getLocationFromAddress(String addr, String custNm) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> addrInfo = new HashMap<>();

        try {
            address = coder.getFromLocationName(addr, 5);
            if (address == null || address.size() == 0) {

                // No match returns null, while an IOException falls through and returns the empty
                // map, so callers can get either one.
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            // Coordinates are stored as strings under lat and lng, next to the name and address,
            // in the form that showMap puts into MAP_LIST.
            addrInfo.put("lat", String.valueOf(location.getLatitude()));
            addrInfo.put("lng", String.valueOf(location.getLongitude()));
            addrInfo.put("name", custNm);
            addrInfo.put("addr", addr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addrInfo;
    }

    /**
     * Looks up the display name for a status code in the local SV013 code table; statCd must not
     * be null, if several rows match the last one wins, and no match returns "".
     */
    public String getStatNm(String statCd) {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("cmGrpCd", "SV013");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);

        String tempStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (statCd.equals(list.get(i).get("cmCd"))) {
                tempStr = list.get(i).get("cmCdNm");
            }
        }
        return tempStr;
    }

    /**
     * Shows a message alert with one extra button; both events are ignored, so the alert only
     * informs.
     */
    public void showAuthStatus() {
        DialogMessage dm = new DialogMessage(this.mContext);
        dm.setOtherButtonTexts(Define.getTextFromCode(this.mContext, "CM0113"));
        dm.simpleAlert(Define.getTextFromCode(this.mContext, "AL0039"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                    }
                }

        );
        dm.show();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Opens the sign pad with the customer name, detail data and the sign images fetched by
     * getImageFiles, and registers under the key "WorkDetailDialog" to receive the signed bitmap.
     */
    private void showSignPad() {


        final DialogSign dia = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        dia.show();

        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String key, String path, Bitmap bmp) {

                // Each signature is written to a new cache file named by the current time in
                // milliseconds, compressed as JPEG at quality 100.
                String fileName = getCacheFileName();
                File file = new File(mContext.getCacheDir(), fileName);

                // try-with-resources closes the stream even when compression fails, and an
                // IOException is only logged, so the upload below still runs.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The local cache path is the file that gets uploaded, and path from the sign pad
                // is passed on as the save location; the pad closes after the upload starts.
                uploadFile(file.getAbsolutePath(), path);

                dia.dismiss();
            }
        });

    }
    /**
     * Names a cache file after the current time, for example 1700000000000.jpeg; two calls in the
     * same millisecond give the same name.
     */
    private String getCacheFileName() {
        long ticks = System.currentTimeMillis();
        String fileName = Long.toString(ticks);
        fileName += ".jpeg";
        return fileName;
    }

    /**
     * Uploads the file at uploadUri with the session key, user id, language, area code SV and menu
     * path in the form fields; on a valid response the first FILE_LIST entry becomes mSignData.
     */
    public void uploadFile(String uploadUri, String saveUri) {


        HashMap<String, String> param = new HashMap<String, String>();
        param.put("randomKey", SimplePreferences.getStringPreference(getContext(),Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SV");
        param.put("regMenuPath", "DialogWorkDetail");


        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                // The overlay comes down before the result is checked, so a response that fails
                // validation still clears it.
                Define.removeLoading();

                JSONObject rootJson = Define.validResultData(getContext(),"", result);
                if (rootJson != null) {
                    JSONArray arr = rootJson.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> signList = Define.jsonArrayToArrayList(arr);
                    mSignData = signList.get(0);

                }

            }
        };
        fileUpload.setInfo(param);
        fileUpload.execute(uploadUri);
    }

    /**
     * Opens the contact dialog built from this dialog's workInfo.
     */
    public void showPhoneCall(HashMap<String, String> m) {
        DialogContact dialogContact = new DialogContact(mContext);
        dialogContact.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), workInfo);
    }

    /**
     * Opens the SMS dialog for this work item.
     */
    public void showSmsSendPopup(ArrayList<HashMap<String, String>> signImgValue) {
        HashMap<String, String> codeCond = new HashMap<>();
        codeCond.put("cmGrpCd", "CM014");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, codeCond);
        DialogSendSms dialogSendSms = new DialogSendSms(mContext, workInfo, null);
        dialogSendSms.show();
    }

    /**
     * Opens the map activity with no MAP_LIST extra.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(this.mContext, ActivityMapBase.class);
        this.mContext.startActivity(intent);
    }

    /**
     * Starts a single-scan QR reader; the save listener is set through a static setter before the
     * activity starts, so it is in place when a scan is saved.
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
            public void onSaveEvent(ArrayList<String> barcodeDatas, ArrayList<HashMap<String, String>> dataMats) {
                // An empty or missing scan result does nothing; otherwise only the first result's
                // barcode is compared with the product barcode prBrcd in detailInfo.
                if (dataMats == null || dataMats.size() <= 0)
                    return;
                if (dataMats.size() > 0) {
                    { // 일치함
                        if (Define.nullCheck(detailInfo.get("prBrcd")).equals(dataMats.get(0).get("barcode"))) {
                            String now = DateUtil.getNowStr("HHmmss");

                        } else {
                            // A barcode that does not match shows an alert, and only its confirm
                            // event goes on to read the current time.
                            DialogMessage dialogMessage =  new DialogMessage(mContext);
                            dialogMessage.simpleAlert(Define.getTextFromCode(mContext, "AL0021"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType type) {
                                    if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                        String now = DateUtil.getNowStr("HHmmss");

                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        mContext.startActivity(intent);
    }

    /**
     * Fetches the file list for a file number; an empty _enc_yn downloads the list as images, and
     * any other value treats it as the sign images and opens the sign pad.
     */
    private void getImageFiles(String filePath, String _enc_yn) {
        // Any loading overlay already showing is removed first, so only one is up during this
        // request.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> filedData = new HashMap<String, String>();
        filedData.put("afileNo", filePath);

        ConnectValue cv = new ConnectValue(mContext);
        cv.addConnectMapAll("cond",filedData);
        new ApiCommon(mContext).selectFiles(cv, new ConnectPost(mContext) {
            @Override
            public void completeSync(String Code, StringBuffer result) {
                try {
                    JSONObject rootJson = Define.validResultData(mContext, Code, result);
                    if (rootJson != null) {
                        if (rootJson.has("LIST")) {
                            JSONArray arr = new JSONArray();
                            ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                            arr = rootJson.optJSONArray("LIST");
                            fileList = Define.jsonArrayToArrayList(arr);
                            if("".equals(_enc_yn)) {
                                setImages(fileList);
                            } else {
                                signImgList = fileList;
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
     * Downloads the listed files in the background and sends the bitmaps to OnDownloadComplete on
     * this dialog.
     */
    private void setImages(ArrayList<HashMap<String, String>> fileList) {
        FileImageBitmapAsync fileImageBitmapAsync = new FileImageBitmapAsync(this.mContext, fileList);
        fileImageBitmapAsync.setOnDownloadCompleteListener(this);
        fileImageBitmapAsync.execute();
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> mImageBitmapMap) {
        if (mImageBitmapMap != null) {
            this.mImgBitmapMap = mImageBitmapMap;
        }
    }

}
