/*
 * Full-screen dialog in which the user records the result of an AS job: a chain of defect pickers,
 * the parts and gifts used, water and prefilter details for two item types, photos and a customer
 * signature. initViewData fills the form from the server maps, then loadTempData lays over it the
 * local draft that saveTempData writes when the dialog stops or loses focus. The register button
 * runs validCheck20, which starts either the sign pad or the photo upload chain;
 * restWorkResultSave20 then posts everything. When the answer asks for payment and none has been
 * made yet, the web payment paths end in the sign pad, which drives a second upload and save.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.as;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiInstallUploadTask;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.DataBase.Gift;
import malaysia.skn.sk.sknproject.lib.DataBase.Part;
import malaysia.skn.sk.sknproject.lib.DataBase.WorkResult;
import malaysia.skn.sk.sknproject.lib.DataBase.WorkResultDB;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.GiftResultListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultASListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultGDListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.RegMandatoryTextView;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogPaymentDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogServiceItemSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.DialogSurveyResult;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every form button, as the camera save listener and as the photo
 * download listener. The two listener callbacks replace or fill mImgBitmapMap. Every click goes
 * through the debounced switch in onClick.
 */
public class DialogWorkASResult extends Dialog implements View.OnClickListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {

    /**
     * Time of the last click that onClick accepted, taken from SystemClock.elapsedRealtime so that
     * changes to the wall clock cannot shorten or stretch the 500 ms guard. One value is shared by
     * every button on the form.
     */
    long mLastClickTime = 0;

    FragmentBase mFragment;
    /**
     * Told Success when the dialog closes through onBackPressed or after a pre-payment answer
     * whose untactYn is not N. It may be null, and every call site checks it first.
     */
    OnResultListener onResultListener;

    String jobTp = "";

    Context mContext;
    /**
     * Shallow copies made by the constructors. The dialog can put keys into its own maps without
     * touching the caller's maps, while the String values stay shared.
     */
    HashMap<String, String> workInfo;
    HashMap<String, String> detailInfo;
    /**
     * BOM rows from the first constructor, kept by reference. setAsPart renames keys inside these
     * same row maps and then copies them into inputItemList.
     */
    ArrayList<HashMap<String, String>> asBomList = new ArrayList<>();
    /**
     * Photos keyed from 0 to size minus 1. Every reader walks the map with get(i) for i below
     * size, so the keys must stay contiguous from 0. The camera, the stored-photo download and the
     * draft restore all fill or replace this map.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap;
    /**
     * Rows returned for detailInfo's atchFileNo when getImageFiles runs with a non-empty
     * submitType. They are handed to DialogSign, and the field stays null until that lookup has
     * run.
     */
    ArrayList<HashMap<String, String>> signImgList;
    /**
     * First FILE_LIST row of the uploaded signature, with signNm added. When it is set,
     * restWorkResultSave20 sends its afileNo as atchFileNo and signNm as custCnfirm.
     */
    HashMap<String, String> mSignData;

    /**
     * Both constructors configure it the same way, and it is used only for the single location
     * request made in validCheck20.
     */
    Criteria criteria = new Criteria();
    LocationManager locationManager;
    /**
     * Last fix delivered to locationListener. Nothing in the submit path waits for it or reads it.
     */
    Location  mlocation;
    /**
     * Stays null, so requestSingleUpdate delivers its callback on the thread that made the
     * request.
     */
    Looper looper;

    //임시저장 관련
    private class SaveTempDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs saveTempData from doInBackground, which means on AsyncTask's worker thread, with no
         * parameters and no result.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            saveTempData();
            return null;
        }
    }


    //as 입력 관련
    ArrayList<HashMap<String, String>> asTypList = new ArrayList<>();
    /**
     * Master code lists. setAsProcess sorts asTypList by cmGrpCd into defect types, defects,
     * defect parts and solutions, and sorts asTypDtlList into defect details and defect-part
     * details. Each entry is a clone, so later edits never reach the caller's rows.
     */
    ArrayList<HashMap<String, String>> asTypDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> defectTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> defectList = new ArrayList<>();
    ArrayList<HashMap<String, String>> defectDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> defectPartList = new ArrayList<>();
    ArrayList<HashMap<String, String>> defectPartDtlList = new ArrayList<>();
    ArrayList<HashMap<String, String>> solutionList = new ArrayList<>();

    /**
     * Working lists rebuilt each time a picker opens. Each update method clears its list and
     * refills it with the entries whose refCd2 matches the tag of the button above it in the
     * chain.
     */
    ArrayList<HashMap<String, String>> filterDefectTypList = new ArrayList<>();
    ArrayList<HashMap<String, String>> filterDefectPartList = new ArrayList<>();
    ArrayList<HashMap<String, String>> filterDefectCodeList = new ArrayList<>();

    ArrayList<HashMap<String, String>> filterSolutionList = new ArrayList<>();

    /**
     * Choices for the fee button and its detail button. With the second constructor both stay
     * null; those buttons then keep their layout text and their pickers never open.
     */
    ArrayList<HashMap<String, String>> techTypList;
    ArrayList<HashMap<String, String>> techTypDtlList;


    /**
     * Gift adapter. initView builds it over giftInfoList, and loadTempData and
     * showSearchGiftDialog rebuild it over giftItemList.
     */
    GiftResultListAdapter mAdapter;
    /**
     * Parts adapter, rebuilt over inputItemList after every add or restore. restWorkResultSave20,
     * saveTempData, sendSvBeforePayment and onBackPressed read the rows through it.
     */
    WorkResultASListAdapter adapter;
    ListView itemListView;
    ListView giftListView;
    ArrayList<HashMap<String, String>> itemList;
    ArrayList<HashMap<String, String>> giftInfoList;
    ArrayList<HashMap<String, String>> giftItemList;
    /**
     * Part rows behind the parts adapter: BOM rows first, then restored, searched and scanned
     * parts. Each row carries itemQty, paidCd, showPrice and the price columns that
     * changeTotalPrice reads.
     */
    ArrayList<HashMap<String, String>> inputItemList;

    /**
     * Rows for the exchanged product's barcode. initViewData adds one row built from detailInfo
     * when exchYn and brcdMngYn are both Y.
     */
    ArrayList<HashMap<String, String>> gdList;
    ArrayList<HashMap<String, String>> gdItemList;

    TextView tv_as_info_serial_no;
    TextView tv_as_info_cntr_no;
    TextView tv_as_info_cust_id;
    TextView tv_as_info_cust_nm;
    TextView tv_as_info_product_nm;
    TextView tv_as_info_type;
    TextView tv_as_info_type_detail;
    TextView tv_as_info_cnfm;

    Button btn_as_defect_type;
    Button btn_as_defect;
    Button btn_as_defect_detail;
    Button btn_as_defect_part;
    Button btn_as_defect_part_detail;
    Button bt_as_solution;
    Button btn_as_prefilter;
    Button btn_as_pro_tec_fee;
    Button btn_as_pro_tec_fee_detail;
    Button btn_as_pro_fee_charge;

    EditText et_ppm_reading_as;

    EditText et_rmEngr;

    View barcodeLayout1;
    View barcodeLayout2;
    View barcodeLayout3;

    Button btnLocationPicture;
    Button btnResultRegister;

    EditText et_sirim_no;

    WorkResultGDListAdapter gdAdapter;
    ListView gdItemListView;

    TextView tv_result_proc_amt;

    TextView tv_barcode_no;
    LinearLayout newBarcodeLayout;


    /**
     * Code of the chosen water source. It is sent as waterSrcTyCd and stored in the draft next to
     * the button text.
     */
    private String waterSourceTyUnit = "";
    Button btnWaterSource;
    /**
     * Code behind the prefilter button. restWorkResultSave20 maps it to the Y or N it sends, while
     * validCheck20 reads the button text instead.
     */
    private String preFilter = "";
    LinearLayout llWaterSource, llPpmRead, llPrefilter;
    /**
     * acptTyCd from detailInfo, and the only filter updateDefectType applies to defect types.
     */
    private String acptTyCd = "";

    /**
     * has6120 is reset and set only inside validCheck20, and has3140 keeps its false default in
     * this file. loadTempData reads both when it rebuilds restored part rows.
     */
    boolean has3140 = false;
    boolean has6120 = false;

    RegMandatoryTextView tv_SV2018, tv_SV2019, tv_SV2020, tv_SV2021, tv_SV2022, tv_SV0078;

    View sirimLayout;

    LinearLayout ll_as_info_serial_no;

    //완료 유무 값 생성
    HashMap<String, String> selectedSolution;
    /**
     * Set once a save succeeds and its alert is answered. It lets onBackPressed skip the discard
     * prompt even when parts are listed.
     */
    boolean isCompleted = false;
    DialogPaymentDetail dialogPaymentDetail;
    ArrayList<HashMap<String, String>> asPaymentList = new ArrayList<>();
    /**
     * Becomes true after a web payment reports success. restWorkResultSave20 then treats an
     * svPaymentYn of Y as settled and finishes instead of opening the payment details again.
     */
    boolean isPaymentResult = false;
    /**
     * Taken from the save response and sent with the pre-payment request.
     */
    String procSeq;

    /**
     * State of the photo upload chain: index is the next photo to send, afileSn is its slot number
     * and afileNo is the file group the server returned. restWorkResultSave20 reads afileNo and
     * clears the whole map after every save response.
     */
    final HashMap<String, String> data = new HashMap<>();

    /**
     * Takes the form data from the caller: shallow clones of the info maps, the gift list and the
     * photos, and the code and BOM lists by reference. gdList is still null when it is tested, so
     * it always starts empty here. initView runs last because it reads every field set above.
     */
    public DialogWorkASResult(FragmentBase fragment, HashMap<String, String> workInfo, HashMap<String, String> detailInfo, ArrayList<HashMap<String, String>> giftInfoList,
                              ArrayList<HashMap<String, String>> asTypList, ArrayList<HashMap<String, String>> asTypDtlList, ArrayList<HashMap<String, String>> techTypList,
                              ArrayList<HashMap<String, String>> techTypDtlList, ArrayList<HashMap<String, String>> asBomList, ArrayList<HashMap<String, String>> gdList,
                              HashMap<Integer, Bitmap> imgBitmapMap) {
        super(fragment.getContext(), R.style.AppTheme);
        this.mFragment = fragment;
        this.mContext = fragment.getContext();
        if (workInfo != null)
            this.workInfo = (HashMap<String, String>) workInfo.clone();
        else
            this.workInfo = new HashMap<>();
        if (detailInfo != null)
            this.detailInfo = (HashMap<String, String>) detailInfo.clone();
        else
            this.detailInfo = new HashMap<>();
        if (giftInfoList != null)
            this.giftInfoList = (ArrayList<HashMap<String, String>>) giftInfoList.clone();
        else
            this.giftInfoList = new ArrayList<>();

        this.gdItemList = new ArrayList<>();
        this.inputItemList = new ArrayList<>();
        this.giftItemList = new ArrayList<>();
        if (imgBitmapMap != null)
            this.mImgBitmapMap = (HashMap<Integer, Bitmap>) imgBitmapMap.clone();
        else
            this.mImgBitmapMap = new HashMap<>();

        if (this.gdList == null)
            this.gdList = new ArrayList<>();

        this.asTypList = asTypList;
        this.asTypDtlList = asTypDtlList;

        this.asBomList = asBomList;

        this.techTypList = techTypList;
        this.techTypDtlList = techTypDtlList;

        // Asks for coarse accuracy at low power, while the horizontal and vertical accuracy fields
        // ask for high and cost is allowed. LocationManager chooses the provider from these
        // settings.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        looper = null;

        // Called with false here; restWorkResultSave20 calls it with true once a save succeeds.
        Define.workDetailRefresh(mContext, false);
        initView();
    }

    /**
     * Variant without code or BOM lists. Its giftInfoList argument becomes gdList and the gift
     * list starts empty. asTypList, asTypDtlList and asBomList keep their empty initial lists, and
     * techTypList and techTypDtlList stay null, so the defect pickers open empty, the fee pickers
     * do not open and no BOM rows appear.
     */
    public DialogWorkASResult(FragmentBase fragment, HashMap<String, String> workInfo, HashMap<String, String> detailInfo, ArrayList<HashMap<String, String>> giftInfoList, ArrayList<HashMap<String, String>> gdList, HashMap<Integer, Bitmap> imgBitmapMap) {
        super(fragment.getContext(), R.style.AppTheme);
        this.mFragment = fragment;
        this.mContext = fragment.getContext();
        if (workInfo != null)
            this.workInfo = (HashMap<String, String>) workInfo.clone();
        else
            this.workInfo = new HashMap<>();
        if (detailInfo != null)
            this.detailInfo = (HashMap<String, String>) detailInfo.clone();
        else
            this.detailInfo = new HashMap<>();

        if (giftInfoList != null)
            this.gdList = (ArrayList<HashMap<String, String>>) giftInfoList.clone();
        else
            this.gdList = new ArrayList<>();

        this.gdItemList = new ArrayList<>();
        this.inputItemList = new ArrayList<>();
        this.giftItemList = new ArrayList<>();
        this.giftInfoList = new ArrayList<>();
        if (imgBitmapMap != null)
            this.mImgBitmapMap = (HashMap<Integer, Bitmap>) imgBitmapMap.clone();
        else
            this.mImgBitmapMap = new HashMap<>();


        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        looper = null;

        Define.workDetailRefresh(mContext, false);
        initView();
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features requested after content is added. The method then binds the views, routes the form
     * buttons to onClick and sets the asterisks. It ends with initViewData, which needs all these
     * views bound.
     */
    public void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_result_as);

        ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV2012"));
        TextView tv_back = findViewById(R.id.app_bar_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

            // This adapter over giftInfoList is shown only until loadTempData rebuilds mAdapter
            // over giftItemList. It stays in place when loadTempData returns early for opertSts
            // 30.
            giftListView = (ListView) findViewById(R.id.result_listview_gift);
            mAdapter = new GiftResultListAdapter(mContext, giftInfoList, this);
            giftListView.setAdapter(mAdapter);
            setListViewHeightBasedOnItems(giftListView, mAdapter);

            ll_as_info_serial_no = (LinearLayout) findViewById(R.id.ll_as_info_serial_no);
            tv_as_info_serial_no = (TextView) findViewById(R.id.tv_as_info_serial_no);
            tv_as_info_cntr_no = (TextView) findViewById(R.id.tv_as_info_cntr_no);
            tv_as_info_cust_id = (TextView) findViewById(R.id.tv_as_info_cust_id);
            tv_as_info_cust_nm = (TextView) findViewById(R.id.tv_as_info_cust_nm);
            tv_as_info_product_nm = (TextView) findViewById(R.id.tv_as_info_product_nm);
            tv_as_info_type = (TextView) findViewById(R.id.tv_as_info_type);
            tv_as_info_type_detail = (TextView) findViewById(R.id.tv_as_info_type_detail);
            tv_as_info_cnfm = (TextView) findViewById(R.id.tv_as_info_cnfm);
            tv_result_proc_amt = (TextView)findViewById(R.id.tv_result_proc_amt);
            et_rmEngr = (EditText)findViewById(R.id.et_rmEngr);
            et_ppm_reading_as = (EditText)findViewById(R.id.et_ppm_reading_as);
            btn_as_defect_type = (Button) findViewById(R.id.btn_as_defect_type);
            btn_as_defect = (Button) findViewById(R.id.btn_as_defect);
            btn_as_defect_detail = (Button) findViewById(R.id.btn_as_defect_detail);
            btn_as_defect_part = (Button) findViewById(R.id.btn_as_defect_part);
            btn_as_defect_part_detail = (Button) findViewById(R.id.btn_as_defect_part_detail);
            bt_as_solution = (Button) findViewById(R.id.bt_as_solution);
            btn_as_prefilter = (Button) findViewById(R.id.btn_as_prefilter);
            btn_as_pro_tec_fee = (Button) findViewById(R.id.btn_as_pro_tec_fee);
            btn_as_pro_tec_fee_detail = (Button) findViewById(R.id.btn_as_pro_tec_fee_detail);
            btn_as_pro_fee_charge = (Button) findViewById(R.id.btn_as_pro_fee_charge);
            btnLocationPicture = (Button) findViewById(R.id.btnLocationPicture);
            btnResultRegister = (Button) findViewById(R.id.btnResultRegister);
            sirimLayout = findViewById(R.id.sirimLayout);
            barcodeLayout1 = findViewById(R.id.barcodeLayout1);
            barcodeLayout2 = findViewById(R.id.barcodeLayout2);
            barcodeLayout3 = findViewById(R.id.barcodeLayout3);
            et_sirim_no = (EditText)findViewById(R.id.et_sirim_no);
            gdItemListView = (ListView) findViewById(R.id.result_gd_listview);

            tv_barcode_no = (TextView) findViewById(R.id.tv_barcode_no);
            newBarcodeLayout = (LinearLayout)findViewById(R.id.newBarcodeLayout);

            btn_as_defect_type.setOnClickListener(this);
            btn_as_defect.setOnClickListener(this);
            btn_as_defect_detail.setOnClickListener(this);
            btn_as_defect_part.setOnClickListener(this);
            btn_as_defect_part_detail.setOnClickListener(this);
            bt_as_solution.setOnClickListener(this);
            btn_as_prefilter.setOnClickListener(this);
            btn_as_pro_tec_fee.setOnClickListener(this);
            btn_as_pro_tec_fee_detail.setOnClickListener(this);
            btn_as_pro_fee_charge.setOnClickListener(this);
            btnLocationPicture.setOnClickListener(this);
            btnResultRegister.setOnClickListener(this);

            Define.getAllTagInView(getWindow().getDecorView());

        //필수항목 라벨
        tv_SV2018 = (RegMandatoryTextView)findViewById(R.id.tv_SV2018);
        tv_SV2019 = (RegMandatoryTextView)findViewById(R.id.tv_SV2019);
        tv_SV2020 = (RegMandatoryTextView)findViewById(R.id.tv_SV2020);
        tv_SV2021 = (RegMandatoryTextView)findViewById(R.id.tv_SV2021);
        tv_SV2022 = (RegMandatoryTextView)findViewById(R.id.tv_SV2022);
        tv_SV0078 = (RegMandatoryTextView)findViewById(R.id.tv_SV0078);

        //**** issue가 없는 경우(acptTyCd : 100)에는 별표(*) 숨김 ****//
        if(100 == Integer.valueOf(Define.nullCheckForQuantity(detailInfo.get("acptTyCd")))) {
            // acptTyCd 100 is the only value that hides the asterisks on the six defect and
            // solution labels. validCheck20 uses the same test to skip their required checks, so
            // the two places must change together. Integer.valueOf throws NumberFormatException if
            // the code is not a plain integer.
            tv_SV2018.isShowAsteirsk(false);
            tv_SV2019.isShowAsteirsk(false);
            tv_SV2020.isShowAsteirsk(false);
            tv_SV2021.isShowAsteirsk(false);
            tv_SV2022.isShowAsteirsk(false);
            tv_SV0078.isShowAsteirsk(false);
        }else {
            tv_SV2018.isShowAsteirsk(true);
            tv_SV2019.isShowAsteirsk(true);
            tv_SV2020.isShowAsteirsk(true);
            tv_SV2021.isShowAsteirsk(true);
            tv_SV2022.isShowAsteirsk(true);
            tv_SV0078.isShowAsteirsk(true);
        }

        // These three rows matter only for itemTyCd 1100 and 1110. For exactly those two types,
        // initViewData makes them visible, validCheck20 checks them and restWorkResultSave20 sends
        // them.
        llWaterSource = findViewById(R.id.ll_water_source_as);
        llPpmRead = findViewById(R.id.ll_ppm_read_as);
        llPrefilter = findViewById(R.id.ll_prefilter);
        btnWaterSource = findViewById(R.id.waterSourceASBtn);
        btnWaterSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWaterSource();
            }
        });

        initViewData();
    }

    /**
     * Offers the SV235 code group read from the local code table. A pick writes the display name
     * to the button and the code to both its tag and preFilter. validCheck20 compares the button
     * text with Y and N, while restWorkResultSave20 maps the code held in preFilter.
     */
    private void showPrefilterOption() {
        HashMap<String, String> optionCond = new HashMap<>();
        optionCond.put("cmGrpCd", "SV235");

        ArrayList<HashMap<String, String>> optionList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, optionCond);

        DialogSelectWhite prefilterOptionSelectWhite = new DialogSelectWhite(mContext, "", null, null, optionList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                btn_as_prefilter.setText(Define.nullCheck(item.get("cmCdNm")));
                btn_as_prefilter.setTag(Define.nullCheck(item.get("cmCd")));
                preFilter = Define.nullCheck(item.get("cmCd"));
            }
        };
        prefilterOptionSelectWhite.showAsDropDown(btn_as_prefilter);


    }

    /**
     * Works like the prefilter picker with the SV234 code group. The name goes on the button and
     * the code into waterSourceTyUnit. validCheck20 only checks that the button no longer reads
     * Select.
     */
    private void showWaterSource() {
        HashMap<String, String> waterTypeCond = new HashMap<>();
        waterTypeCond.put("cmGrpCd", "SV234");

        ArrayList<HashMap<String, String>> waterTypeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, waterTypeCond);


        DialogSelectWhite waterSelectWhite = new DialogSelectWhite(mContext, "", null, null, waterTypeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                btnWaterSource.setText(Define.nullCheck(item.get("cmCdNm")));
                btnWaterSource.setTag(Define.nullCheck(item.get("cmCd")));
                waterSourceTyUnit = Define.nullCheck(item.get("cmCd"));
            }
        };

        waterSelectWhite.showAsDropDown(btnWaterSource);


    }

    /**
     * Builds " *" with one color span over both characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * later inserted at either edge out of the color.
     */
    private CharSequence getColoredAsterisk() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(" *");
        spannable.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.mandatory_field_text_color)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    /**
     * Order matters here. setAsProcess and setAsPart first fill the pickers and the part rows from
     * the server data. loadTempData runs last so that draft values overwrite them and draft parts
     * are appended after the BOM rows, which it counts before appending.
     */
    private void initViewData() {
        findViewById(R.id.btnPlus).setOnClickListener(this);
        findViewById(R.id.btnBarcode).setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
        findViewById(R.id.btnResultRegister).setOnClickListener(this);

        findViewById(R.id.btnBarcodeChg).setOnClickListener(this);
        findViewById(R.id.btnPlusGift).setOnClickListener(this);
        findViewById(R.id.btnDelGift).setOnClickListener(this);

        findViewById(R.id.btnNewBarcode).setOnClickListener(this);

        itemListView = (ListView) findViewById(R.id.result_listview);

        tv_as_info_serial_no.setText(Define.nullCheck(workInfo.get("prBrcd")));
        tv_as_info_cntr_no.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        tv_as_info_cust_id.setText(Define.nullCheck(detailInfo.get("custNo")));
        tv_as_info_cust_nm.setText(Define.nullCheck(detailInfo.get("custNm")));
        tv_as_info_product_nm.setText(Define.nullCheck(detailInfo.get("itemNm")));
        tv_as_info_type.setText(Define.nullCheck(detailInfo.get("acptTyCdNm")));
        tv_as_info_type_detail.setText(Define.nullCheck(detailInfo.get("acptTyDtlNm")));
        tv_as_info_cnfm.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        tv_result_proc_amt.setText("");
        et_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
        et_sirim_no.setText(Define.nullCheck(detailInfo.get("sirimNo")));

        setAsProcess();
        setAsPart();
        setBottomButton();

        // With an afileNo the stored photos are looked up and downloaded. Whenever
        // OnDownloadComplete delivers a non-null map, it replaces mImgBitmapMap, including photos
        // that loadTempData restored from the draft. In this branch the total label stays empty
        // until loadTempData writes its sum.
        if(!"".equals(Define.nullCheck(detailInfo.get("afileNo")))) {
            getImageFiles(detailInfo.get("afileNo") , "");
        }else {
            tv_result_proc_amt.setText("0.00");
        }

        /*Prefilter Y, N 값이 넘어오면 버튼에 추가*/
        String prefilterYn = detailInfo.get("prefilterYn");
        // The raw prefilterYn value is shown on the button until a picker choice replaces it with
        // an option name.
        if (prefilterYn != null && !prefilterYn.isEmpty()) {
            btn_as_prefilter.setText(prefilterYn);
        }


        /*제품교환(exchYn = Y)이면서 serimMngYn이 N이 아니면 sirim Layout 노출*/
        if("Y".equals(Define.nullCheck(detailInfo.get("exchYn")))) {
            // In the exchYn Y branch the sirim row is hidden only when serimMngYn is exactly N, so
            // a missing value leaves it shown.
            if (!"N".equals(Define.nullCheck(detailInfo.get("serimMngYn")))) {
                sirimLayout.setVisibility(View.VISIBLE);
            }else {
                sirimLayout.setVisibility(View.GONE);
            }

            /*brcdMngYn = Y면 barcode Layout 노출, 아니면 노출안함*/
            if ("Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn")))) {
                // One gd row is seeded from workInfo's product barcode with quantity 1. gdAdapter
                // exists only when this branch runs, and both showQRReader and the barcode check
                // in validCheck20 read its selected row.
                HashMap<String, String> gdItem = new HashMap<>();
                gdItem.put("barcodeYn", Define.nullCheck(detailInfo.get("brcdMngYn")));
                gdItem.put("barcode", Define.nullCheck(workInfo.get("prBrcd")));
                gdItem.put("itemCd", Define.nullCheck(detailInfo.get("itemCd")));
                gdItem.put("itemNm", Define.nullCheck(detailInfo.get("itemNm")));
                gdItem.put("itemQty", "1");
                gdList.add(gdItem);

                gdAdapter = new WorkResultGDListAdapter(mContext, gdList);
                gdItemListView.setItemsCanFocus(true);
                gdItemListView.setAdapter(gdAdapter);
                setListViewHeightBasedOnItems(gdItemListView, gdAdapter);

            } else {
                barcodeLayout1.setVisibility(View.GONE);
                barcodeLayout2.setVisibility(View.GONE);
                barcodeLayout3.setVisibility(View.GONE);
            }
        }else {
            sirimLayout.setVisibility(View.GONE);
            barcodeLayout1.setVisibility(View.GONE);
            barcodeLayout2.setVisibility(View.GONE);
            barcodeLayout3.setVisibility(View.GONE);
        }

        //***************** 서비스작업결과입력 제품시리얼 여부 *****************//
        if("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
            // The serial row follows workInfo's brcdMngPrYn only; the exchange flags play no part
            // here.
            ll_as_info_serial_no.setVisibility(View.VISIBLE);
        }else {
            ll_as_info_serial_no.setVisibility(View.GONE);
        }

        if (Define.nullCheck(workInfo.get("opertSe")).equals("20") && Define.nullCheck(workInfo.get("exchYn")).equals("Y") && Define.nullCheck(workInfo.get("brcdMngPrYn")).equals("Y")) {
            // Shown only when opertSe is 20 and exchYn and brcdMngPrYn are both Y in workInfo.
            // validCheck20 repeats this exact test before it requires tv_barcode_no, so the two
            // must stay in step.
            newBarcodeLayout.setVisibility(View.VISIBLE);
        }else {
            newBarcodeLayout.setVisibility(View.GONE);
        }

        /************************ 제품유형에 따라 보여지는 화면 다름 *****************************/
        acptTyCd = Define.nullCheck(detailInfo.get("acptTyCd"));
        // acptTyCd is kept for updateDefectType. For the two item types with water details, the
        // saved name, ppm and prefilter values from detailInfo are preloaded, and the water code
        // is taken only when a name is present.
        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) || "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {
            llWaterSource.setVisibility(View.VISIBLE);
            llPpmRead.setVisibility(View.VISIBLE);
            llPrefilter.setVisibility(View.VISIBLE);

            String waterSourceTyNm = detailInfo.get("waterSrcTyNm");
            if (waterSourceTyNm != null && !waterSourceTyNm.isEmpty()) {
                btnWaterSource.setText(waterSourceTyNm);
                waterSourceTyUnit =  Define.nullCheck(detailInfo.get("waterSrcTyCd"));
            }

            et_ppm_reading_as.setText( Define.nullCheck(detailInfo.get("ppmVal")));
            preFilter =  Define.nullCheck(detailInfo.get("prefilterYn"));


        }

        // Runs after everything above so that the draft wins over the detailInfo values.
        loadTempData();
    }

    /**
     * Refills filterDefectTypList with clones of the defect types whose refCd2 equals acptTyCd. An
     * empty acptTyCd matches only types whose refCd2 is empty, and a type without refCd2 never
     * matches.
     */
    private void updateDefectType() {
        filterDefectTypList.clear();

        for (int i = 0; i < defectTypList.size(); i++) {
            HashMap<String, String> defectType = (HashMap<String, String>) defectTypList.get(i).clone();
            String refCd2 = defectType.get("refCd2");

            if (acptTyCd.equals(refCd2)) {
                filterDefectTypList.add(defectType);
            }
        }

    }


    /**
     * Clears filterDefectPartList, then refills it with the parts whose refCd2 equals the defect
     * type's tag. The Select test sits inside the loop, so it returns on the first entry and
     * leaves the list empty. When there are no defect parts at all, the loop never runs.
     */
    private void updateDefectPart() {
        filterDefectPartList.clear();

        for (int i = 0; i < defectPartList.size(); i++) {
            HashMap<String, String> defectPart = (HashMap<String, String>) defectPartList.get(i).clone();
            String refCd2 = defectPart.get("refCd2");

            if (btn_as_defect_type.getText().toString().equals("Select")) {
                return;
            }

            if(btn_as_defect_type.getTag().toString().equals(refCd2)){
                filterDefectPartList.add(defectPart);
            }
        }

    }

    /**
     * Defects are filtered by the defect part's tag, but only after a part detail has been chosen;
     * a part-detail button reading Select leaves the list empty. Example: with part tag P and a
     * part detail chosen, every defect whose refCd2 is P is offered.
     */
    private void updateDefectCode() {
        filterDefectCodeList.clear();

        for (int i = 0; i < defectList.size(); i++) {
            HashMap<String, String> defectCode = (HashMap<String, String>) defectList.get(i).clone();
            String refCd2 = defectCode.get("refCd2");

            if (btn_as_defect_part_detail.getText().toString().equals("Select")) {
                return;
            }

            if(btn_as_defect_part.getTag().toString().equals(refCd2)){
                filterDefectCodeList.add(defectCode);
            }
        }

    }

    /**
     * Solutions are keyed to the defect's tag through refCd2. They are offered only once the
     * defect-detail button no longer reads Select.
     */
    private void updateSolution() {
        filterSolutionList.clear();

        for (int i = 0; i < solutionList.size(); i++) {
            HashMap<String, String> solution = (HashMap<String, String>) solutionList.get(i).clone();
            String refCd2 = solution.get("refCd2");

            if (btn_as_defect_detail.getText().toString().equals("Select")) {
                return;
            }

            if(btn_as_defect.getTag().toString().equals(refCd2)){
                filterSolutionList.add(solution);
            }
        }

    }

    /**
     * Sorts the code lists and prefills each picker from detailInfo. The target lists are never
     * cleared, so a second call would duplicate every entry. When no code is saved, a button shows
     * the OD0078 text and keeps a null tag, which validCheck20 treats as missing.
     */
    public void setAsProcess() {

        for (int i = 0; i < asTypList.size(); i++) {
            HashMap<String, String> asTypInfo = (HashMap<String, String>) asTypList.get(i).clone();
            String cmGrpCd = asTypInfo.get("cmGrpCd");

            if ("200".equals(cmGrpCd)) {
                this.defectTypList.add(asTypInfo);
            } else if ("210".equals(cmGrpCd)) {
                this.defectList.add(asTypInfo);
            } else if ("220".equals(cmGrpCd)) {
                this.defectPartList.add(asTypInfo);
            } else if ("230".equals(cmGrpCd)) {
                this.solutionList.add(asTypInfo);
            }
        }

        // Only groups 210 and 220 have detail lists; detail rows of any other group are dropped.
        for (int i = 0; i < asTypDtlList.size(); i++) {
            HashMap<String, String> asTypInfo = (HashMap<String, String>) asTypDtlList.get(i).clone();
            String cmGrpCd = asTypInfo.get("cmGrpCd");

            if ("210".equals(cmGrpCd)) {
                this.defectDtlList.add(asTypInfo);
            } else if ("220".equals(cmGrpCd)) {
                this.defectPartDtlList.add(asTypInfo);
            }
        }

        if (defectTypList != null && defectTypList.size() > 0) {

            if ("".equals(Define.nullCheck(detailInfo.get("defectTyCd")))) {
                btn_as_defect_type.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else {
                btn_as_defect_type.setText(Define.nullCheck(detailInfo.get("defectTyCdNm")));
                btn_as_defect_type.setTag(Define.nullCheck(detailInfo.get("defectTyCd")));
            }

        }


        if (defectList != null && defectList.size() > 0) {

            if ("".equals(Define.nullCheck(detailInfo.get("defectCd")))) {
                btn_as_defect.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else {
                btn_as_defect.setText(Define.nullCheck(detailInfo.get("defectCdNm")));
                btn_as_defect.setTag(Define.nullCheck(detailInfo.get("defectCd")));
            }

        }


        // Unlike the other buttons, the two detail buttons are prefilled whether or not any list
        // has entries.
        if (!"".equals(Define.nullCheck(detailInfo.get("defectCdDtl")))) {
            btn_as_defect_detail.setText(Define.nullCheck(detailInfo.get("defectCdDtlNm")));
            btn_as_defect_detail.setTag(Define.nullCheck(detailInfo.get("defectCdDtl")));
        } else {
            btn_as_defect_detail.setText(Define.getTextFromCode(mContext, "OD0078"));
        }


        if (defectPartList != null && defectPartList.size() > 0) {

            if ("".equals(Define.nullCheck(detailInfo.get("defectPartCd")))) {
                btn_as_defect_part.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else {
                btn_as_defect_part.setText(Define.nullCheck(detailInfo.get("defectPartCdNm")));
                btn_as_defect_part.setTag(Define.nullCheck(detailInfo.get("defectPartCd")));
            }

        }

        if (!"".equals(Define.nullCheck(detailInfo.get("defectPartCdDtl")))) {
            btn_as_defect_part_detail.setText(Define.nullCheck(detailInfo.get("defectPartCdDtlNm")));
            btn_as_defect_part_detail.setTag(Define.nullCheck(detailInfo.get("defectPartCdDtl")));
        } else {
            btn_as_defect_part_detail.setText(Define.getTextFromCode(mContext, "OD0078"));
        }


        if (solutionList != null && solutionList.size() > 0) {

            // selectedSolution is looked up so that changeTotalPrice adds its asPrice. When no
            // entry's cmCd equals procTyCd, the button still shows the saved name but no price is
            // added.
            if (!"".equals(Define.nullCheck(detailInfo.get("procTyCd")))) {
                bt_as_solution.setText(Define.nullCheck(detailInfo.get("procTyCdNm")));
                bt_as_solution.setTag(Define.nullCheck(detailInfo.get("procTyCd")));

                for (HashMap<String, String> solution : solutionList) {
                    if (solution.get("cmCd").equals(detailInfo.get("procTyCd"))) {
                        selectedSolution = solution;
                        break;
                    }
                }

            } else {
                bt_as_solution.setText(Define.getTextFromCode(mContext, "OD0078"));
            }

        }

        // The first fee entry is preselected. An empty detail list blanks the detail button and
        // gives it an empty-string tag, which restWorkResultSave20 sends as skllFeeDtlCd.
        if (techTypList != null && techTypList.size() > 0) {
            btn_as_pro_tec_fee.setText(Define.nullCheck(techTypList.get(0).get("cmCdNm")));
            btn_as_pro_tec_fee.setTag(Define.nullCheck(techTypList.get(0).get("cmCd")));
        }


        if (techTypDtlList != null) {
            if (techTypDtlList.size() > 0) {
                btn_as_pro_tec_fee_detail.setText(Define.nullCheck(techTypDtlList.get(0).get("cmCdNm")));
                btn_as_pro_tec_fee_detail.setTag(Define.nullCheck(techTypDtlList.get(0).get("cmCd")));
            } else {
                btn_as_pro_tec_fee_detail.setText("");
                btn_as_pro_tec_fee_detail.setTag("");
            }
        }
    }

    /**
     * Copies the server's BOM column names into the keys that the parts adapter and the price code
     * read: qy to itemQty, partUprc to sales and showPrice, freeYnCd to paidCd, brcdMngPrYn to
     * serialMngYn and prBrcd to barcode. The puts land in the caller's row maps, and inputItemList
     * receives clones.
     */
    public void setAsPart() {

        if (asBomList != null) {
            int partSize = asBomList.size();
        }

        if(asBomList != null && asBomList.size() > 0) {
            inputItemList.clear();
            for (int i = 0; i < asBomList.size(); i++) {
                asBomList.get(i).put("itemQty", Define.nullCheck(asBomList.get(i).get("qy")));
                asBomList.get(i).put("sales", Define.nullCheck(asBomList.get(i).get("partUprc")));
                asBomList.get(i).put("showPrice", Define.nullCheck(asBomList.get(i).get("partUprc")));
                asBomList.get(i).put("paidCd", Define.nullCheck(asBomList.get(i).get("freeYnCd")));
                asBomList.get(i).put("serialMngYn", Define.nullCheck(asBomList.get(i).get("brcdMngPrYn")));
                asBomList.get(i).put("barcode", Define.nullCheck(asBomList.get(i).get("prBrcd")));
                inputItemList.add((HashMap<String, String>) asBomList.get(i).clone());
            }
        }

        // The adapter is given this dialog, and the no-data label below tracks whether any row
        // exists.
        adapter = new WorkResultASListAdapter(mContext, inputItemList, false,true, this);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);
        setListViewHeightBasedOnItems(itemListView, adapter);

        if (inputItemList.size() > 0) {
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }


    /**
     * The GONE calls are overwritten at once, so both buttons always end up visible.
     * setItemChargedYn calls this as well.
     */
    public void setBottomButton() {
        btnLocationPicture.setVisibility(View.GONE);
        btnResultRegister.setVisibility(View.GONE);

        btnLocationPicture.setVisibility(View.VISIBLE);
        btnResultRegister.setVisibility(View.VISIBLE);
    }


    /**
     * Sums quantity times a price chosen by paidCd: 40 uses consumerPrc, 50 itemWhsalPrc, 60 sales
     * and any other code lprc, while paidCd 20 rows add nothing. Commas are stripped before
     * parsing, and an empty itemQty counts as 0. The solution's asPrice is added once, and the
     * total is formatted to two decimals.
     */
    public void changeTotalPrice(){
        double sum = 0;
        Log.e("Jonathan", "changeTotalPrice1 :: " + inputItemList.size());
        for(int i=0; i<inputItemList.size(); i++){
            Log.e("Jonathan", "changeTotalPrice :: " + String.valueOf(inputItemList.get(i)) + " itemQty :: " + inputItemList.get(i).get("itemQty"));
            int qty =0;
            if(!"".equals(inputItemList.get(i).get("itemQty"))){
                qty = Integer.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("itemQty")));
            }

            String paidCd = inputItemList.get(i).get("paidCd");
            Double sales = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("lprc")).replaceAll(",", ""));

            if ("40".equals(paidCd)) {
                sales = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("consumerPrc")).replaceAll(",", ""));
            } else if ("50".equals(paidCd)) {
                sales = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("itemWhsalPrc")).replaceAll(",", ""));
            } else if ("60".equals(paidCd)) {
                sales = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("sales")).replaceAll(",", ""));
            }

            // Example: a row with itemQty 2, paidCd 40 and consumerPrc 1,250.00 adds 2500, a
            // paidCd 20 row adds 0, and a solution asPrice of 30 brings the label to 2530.00.
            if (!"20".equals(inputItemList.get(i).get("paidCd"))) {
                sum += sales * qty;
            }
        }

        if (selectedSolution != null && !TextUtils.isEmpty(selectedSolution.get("asPrice"))) {
            // Float.parseFloat keeps only float precision, so 0.1 enters the sum as about
            // 0.10000000149 before the two-decimal format rounds it.
            double sol = Float.parseFloat(selectedSolution.get("asPrice"));
            sum += sol;
        }

        String result = String.format("%.2f", sum);
        tv_result_proc_amt.setText(result);
        Log.e("Jonathan", "changeTotalPrice2");
    }

    /**
     * Has three exits. A non-empty parts list before completion asks AL0042 and, on confirm,
     * reports Success and dismisses. With opertSts 30 the same prompt appears only when detailInfo
     * has no atchFileNo. Otherwise the dialog reports Success and closes at once. Cancel on either
     * prompt closes only the prompt.
     */
    @Override
    public void onBackPressed() {

        // adapter is created by setAsPart during construction, so it exists whenever back is
        // pressed.
        if(adapter.getItemList().size() > 0 && !isCompleted) {
            final DialogMessage alert = new DialogMessage(mContext);
            alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        if (onResultListener != null)
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        dismiss();

                    } else {
                        alert.dismiss();
                    }
                }
            });

        } else if ("30".equals(workInfo.get("opertSts"))) {
            if("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                final DialogMessage alert = new DialogMessage(mContext);
                alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                        if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if (onResultListener != null)
                                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                            dismiss();

                        } else {
                            alert.dismiss();
                        }
                    }
                });
            } else {
                super.onBackPressed();
            }

        } else {
            if (onResultListener != null) {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * One 500 ms window covers every button. A tap at 10,000 ms is handled, one at 10,300 ms is
     * dropped without updating the stored time, and one at 10,600 ms is handled.
     */
    @Override
    public void onClick(View view) {
        /**
         * @reason :버튼 중복클릭 방지
         **/
        if(SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btnPlus:
                showSearchItemDialog();
                break;
            case R.id.btnPlusGift:
                showSearchGiftDialog();
                break;
            case R.id.btnDel:
                deleteItemValidCheck();
                break;
            case R.id.btnDelGift:
                deleteGiftValidCheck();
                break;
            case R.id.btnBarcode:
                showBarcodeReader();
                break;
            case R.id.btnNewBarcode:
                showNewBarcodeReader();
                break;
            case R.id.btnBarcodeChg:
                showQRReader();
                break;
            case R.id.bt_as_solution:
                showSolution();
                break;
            case R.id.btn_as_defect:
                showAsType();
                break;
            case R.id.btn_as_defect_detail:
                showAsDtlType();
                break;
            case R.id.btn_as_defect_part:
                showDefectPart();
                break;
            case R.id.btnLocationPicture:

                // Existing photos go to the camera as JPEG bytes read with get(i) for i from 0 to
                // size minus 1, so a gap in the keys sends a null entry.
                if (mImgBitmapMap == null) {
                    mImgBitmapMap = new HashMap<>();
                }
                ArrayList<byte[]> tempBitmapList = new ArrayList<>();
                for(int i = 0 ; i < mImgBitmapMap.size() ; i++) {
                    tempBitmapList.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                }

                Intent intent = new Intent(mContext, ActivityCamera.class);

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // On Android M and later, a missing camera permission shows AL0043 and, on
                    // confirm, opens this app's settings page. Either way the camera does not
                    // start on this tap.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        return;
                    }

                }

                intent.putExtra("TITLE", Define.getTextFromCode(mContext, "SV0024"));
                intent.putExtra("MAX_INDEX", 5);
                intent.putExtra("MIN_CHECK", "N");
                intent.putExtra("RESULT", "Y");

                intent.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(tempBitmapList));
                // The listener is registered on ActivityCamera before the launch, so onSaveEvent
                // below replaces mImgBitmapMap with whatever the camera returns.
                ActivityCamera.setOnSaveEvent(DialogWorkASResult.this);
                mContext.startActivity(intent);

                break;
            case R.id.btnResultRegister:
                validCheck20();
                break;
            case R.id.btn_as_defect_type:
                showAsDefectType();
                break;
            case R.id.btn_as_defect_part_detail:
                showDefectPartDetail();
                break;
            case R.id.btn_as_pro_tec_fee:
                showTechnicalfee();
                break;
            case R.id.btn_as_pro_tec_fee_detail:
                showTechnicalfeeDtl();
                break;
            case R.id.btn_as_prefilter:
                showPrefilterOption();
                break;
        }
    }

    /**
     * The pickers form a chain in tap order: type, part, part detail, defect, defect detail,
     * solution. Each pick resets every later button to Select with a null tag, so a lower choice
     * cannot outlive a change above it. A type pick resets all five.
     */
    private void showAsDefectType() {

        updateDefectType();

        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, filterDefectTypList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                btn_as_defect_type.setText(selectItem.get("cmCdNm"));
                btn_as_defect_type.setTag(selectItem.get("cmCd"));

                btn_as_defect_part.setText("Select");
                btn_as_defect_part.setTag(null);
                btn_as_defect_part_detail.setText("Select");
                btn_as_defect_part_detail.setTag(null);
                btn_as_defect.setText("Select");
                btn_as_defect.setTag(null);
                btn_as_defect_detail.setText("Select");
                btn_as_defect_detail.setTag(null);
                bt_as_solution.setText("Select");
                bt_as_solution.setTag(null);
            }
        };

        dialog.showAsDropDown(btn_as_defect_type);

    }

    /**
     * Offers the parts of the current type; for example, with type tag T it lists parts whose
     * refCd2 is T. A pick resets part detail, defect, defect detail and solution.
     */
    private void showDefectPart() {

        updateDefectPart();

        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, filterDefectPartList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                btn_as_defect_part.setText(selectItem.get("cmCdNm"));
                btn_as_defect_part.setTag(selectItem.get("cmCd"));

                btn_as_defect_part_detail.setText("Select");
                btn_as_defect_part_detail.setTag(null);
                btn_as_defect.setText("Select");
                btn_as_defect.setTag(null);
                btn_as_defect_detail.setText("Select");
                btn_as_defect_detail.setTag(null);
                bt_as_solution.setText("Select");
                bt_as_solution.setTag(null);
            }
        };
        dialog.showAsDropDown(btn_as_defect_part);
    }


    /**
     * Details are clones of the defectPartDtlList rows whose refCd10 equals the part's tag. With
     * no part chosen or no match, the tap opens nothing. A pick resets defect, defect detail and
     * solution.
     */
    private void showDefectPartDetail() {
        ArrayList<HashMap<String, String>> loadDefectPartDtlList = new ArrayList<>();
        for (int i = 0; i < defectPartDtlList.size(); i++) {
            if (btn_as_defect_part.getTag() != null) {
                if (btn_as_defect_part.getTag().toString().equals(defectPartDtlList.get(i).get("refCd10"))) {
                    loadDefectPartDtlList.add((HashMap<String, String>) defectPartDtlList.get(i).clone());
                }
            }

        }

        if (loadDefectPartDtlList != null && loadDefectPartDtlList.size() > 0) {
            DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, loadDefectPartDtlList) {
                @Override
                public void codeSelectData(HashMap<String, String> selectItem) {
                    btn_as_defect_part_detail.setText(selectItem.get("cmCdNm"));
                    btn_as_defect_part_detail.setTag(selectItem.get("cmCd"));

                    btn_as_defect.setText("Select");
                    btn_as_defect.setTag(null);
                    btn_as_defect_detail.setText("Select");
                    btn_as_defect_detail.setTag(null);
                    bt_as_solution.setText("Select");
                    bt_as_solution.setTag(null);
                }
            };
            dialog.showAsDropDown(btn_as_defect_part_detail);
        }

    }

    /**
     * A defect pick resets only the defect detail and the solution.
     */
    private void showAsType() {

        updateDefectCode();

        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, filterDefectCodeList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                btn_as_defect.setText(selectItem.get("cmCdNm"));
                btn_as_defect.setTag(selectItem.get("cmCd"));

                btn_as_defect_detail.setText("Select");
                btn_as_defect_detail.setTag(null);
                bt_as_solution.setText("Select");
                bt_as_solution.setTag(null);
            }
        };
        dialog.showAsDropDown(btn_as_defect);

    }

    /**
     * Defect details match the defect's tag through refCd10, and nothing opens without a match. A
     * pick resets only the solution.
     */
    private void showAsDtlType() {

        ArrayList<HashMap<String, String>> loadDefectDtlList = new ArrayList<>();
        for (int i = 0; i < defectDtlList.size(); i++) {

            if (btn_as_defect.getTag() != null) {
                if (btn_as_defect.getTag().toString().equals(defectDtlList.get(i).get("refCd10"))) {
                    loadDefectDtlList.add((HashMap<String, String>) defectDtlList.get(i).clone());
                }
            }

        }

        if (loadDefectDtlList != null && loadDefectDtlList.size() > 0) {
            DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, loadDefectDtlList) {
                @Override
                public void codeSelectData(HashMap<String, String> selectItem) {
                    btn_as_defect_detail.setText(selectItem.get("cmCdNm"));
                    btn_as_defect_detail.setTag(selectItem.get("cmCd"));

                    bt_as_solution.setText("Select");
                    bt_as_solution.setTag(null);
                }
            };
            dialog.showAsDropDown(btn_as_defect_detail);
        }

    }

    /**
     * This is the only pick that changes the total: selectedSolution takes the picked row, and
     * changeTotalPrice adds its asPrice.
     */
    private void showSolution() {

        updateSolution();

        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, filterSolutionList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                selectedSolution = selectItem;
                bt_as_solution.setText(selectItem.get("cmCdNm"));
                bt_as_solution.setTag(selectItem.get("cmCd"));

                changeTotalPrice();

            }
        };
        dialog.showAsDropDown(bt_as_solution);

    }

    /**
     * Opens only when fee entries exist. A new fee blanks the detail button to an empty text and
     * tag.
     */
    private void showTechnicalfee() {
        if (techTypList != null && techTypList.size() > 0) {
            DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, techTypList) {
                @Override
                public void codeSelectData(HashMap<String, String> selectItem) {
                    btn_as_pro_tec_fee.setText(selectItem.get("cmCdNm"));
                    btn_as_pro_tec_fee.setTag(selectItem.get("cmCd"));
                    btn_as_pro_tec_fee_detail.setText("");
                    btn_as_pro_tec_fee_detail.setTag("");

                }
            };
            dialog.showAsDropDown(btn_as_pro_tec_fee);
        }
    }

    private void showTechnicalfeeDtl() {
        ArrayList<HashMap<String, String>> loadTechTypDtlList = new ArrayList<>();
        // The detail picker lists the entries from techTypDtlList once a fee is chosen.
        for (int i = 0; techTypDtlList != null && i < techTypDtlList.size(); i++) {

            // Without a fee tag the list stays empty and nothing opens.
            if (btn_as_pro_tec_fee.getTag() != null) {
                loadTechTypDtlList.add((HashMap<String, String>) techTypDtlList.get(i).clone());
            }

        }

        if (loadTechTypDtlList != null && loadTechTypDtlList.size() > 0) {
            DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, loadTechTypDtlList) {
                @Override
                public void codeSelectData(HashMap<String, String> selectItem) {
                    btn_as_pro_tec_fee_detail.setText(selectItem.get("cmCdNm"));
                    btn_as_pro_tec_fee_detail.setTag(selectItem.get("cmCd"));
                }
            };

            dialog.showAsDropDown(btn_as_pro_tec_fee_detail);
        }

    }

    /**
     * Offers the SV016 codes except those whose refCd1 is 200. Code 10 switches every row to
     * charged through the adapter, and any other code switches them to the adapter's fee mode.
     */
    private void showFeeCharge() {

        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "SV016");
        ArrayList<HashMap<String, String>> itemList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);

        ArrayList<HashMap<String, String>> filterItem = new ArrayList<>();


        for (int i = 0; i < itemList.size(); i++) {
            if (!"200".equals(itemList.get(i).get("refCd1"))) {
                HashMap<String, String> temp = (HashMap<String, String>) itemList.get(i).clone();

                filterItem.add(temp);

            }

        }


        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "", null, null, filterItem) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                btn_as_pro_fee_charge.setText(selectItem.get("cmCdNm"));
                btn_as_pro_fee_charge.setTag(selectItem.get("cmCd"));

                if ("10".equals(selectItem.get("cmCd"))) {
                    adapter.setChargedAll();
                } else {
                    adapter.setFeeAll();
                }

            }
        };

        dialog.showAsDropDown(btn_as_pro_fee_charge);

    }

    /**
     * Marks every row with paidCd 20 and a 0.00 display price. changeTotalPrice skips paidCd 20
     * rows entirely.
     */
    public void setFreeAll() {
        for (int i = 0; i < inputItemList.size(); i++) {
            inputItemList.get(i).put("paidCd", "20");
            inputItemList.get(i).put("showPrice", "0.00");
        }
    }

    /**
     * Marks every row with paidCd 10 and shows its sales price. In changeTotalPrice, code 10 falls
     * through to lprc.
     */
    public void setChargedAll() {
        for (int i = 0; i < inputItemList.size(); i++) {
            inputItemList.get(i).put("paidCd", "10");
            inputItemList.get(i).put("showPrice", Define.nullCheckForQuantity(inputItemList.get(i).get("sales")));
        }
    }

    public String getChargeStatus(){
        return Define.nullCheck("");
    }

    /**
     * Sets one row's paidCd and display price: 40 shows consumerPrc, 50 itemWhsalPrc and 60 sales,
     * while any other code, 10 and 20 included, shows 0.00. The total label is not touched here;
     * this file recomputes it after solution picks, item adds and removals.
     */
    public void setItemChargedYn(int position, String chargeYn, String extra) {

        inputItemList.get(position).put("paidCd", chargeYn);

        String sales = "0.00";

        if ("40".equals(chargeYn)) {
            sales = inputItemList.get(position).get("consumerPrc");
        } else if ("50".equals(chargeYn)) {
            sales = inputItemList.get(position).get("itemWhsalPrc");
        } else if ("60".equals(chargeYn)) {
            sales = inputItemList.get(position).get("sales");
        }

        inputItemList.get(position).put("showPrice", sales);

        setBottomButton();
    }


    private void showSearchGiftDialog() {
        // Passes the current gift rows to the search dialog, then merges what was picked into
        // those same rows.
        ArrayList<HashMap<String, String>> removeItem = mAdapter.getItemList();
        DialogServiceItemSearch dialog = new DialogServiceItemSearch(mContext, workInfo, removeItem, "OD0074");
        dialog.setType(2);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> list) {
                if (resultType.equals(ResultType.Success)) {
                    if (resultType.equals(ResultType.Success)) {


                        giftItemList = mAdapter.getItemList();
                        if (list.size() > 0) {
                            for (int i = 0; i < giftItemList.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    // Each existing gift removes at most one pick: the first whose
                                    // itemCd equals its own or is empty. Example: existing A and B
                                    // with picks A and C leave only C, which is appended with
                                    // itemQty 1.
                                    if ("".equals(Define.nullCheck(list.get(j).get("itemCd"))) || Define.nullCheck(giftItemList.get(i).get("itemCd")).equals(Define.nullCheck(list.get(j).get("itemCd")))) {
                                        list.remove(j);
                                        break;
                                    }
                                }
                            }

                        }

                        for(int i=0;i<list.size();i++){
                            list.get(i).put("itemQty", "1");
                            giftItemList.add(list.get(i));
                        }

                        if (giftItemList.size() > 0) {
                            findViewById(R.id.result_item_nodata_gift).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.result_item_nodata_gift).setVisibility(View.VISIBLE);
                        }

                        mAdapter = new GiftResultListAdapter(mContext, giftItemList, DialogWorkASResult.this);
                        giftListView.setAdapter(mAdapter);

                        moveListViewBottomGift(giftListView);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Searched parts start at quantity 1 with consumerPrc as their display price. Three listed
     * part codes are forced to paidCd 60, which prices them from sales; every other part takes its
     * sv016Cd. Picks are appended without any duplicate check.
     */
    private void showSearchItemDialog() {

        ArrayList<HashMap<String, String>> removeItem = adapter.getItemList();
        DialogServiceItemSearch dialog = new DialogServiceItemSearch(mContext, detailInfo, removeItem ,"SV2017");
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> list) {
                if (resultType.equals(ResultType.Success)) {


                    // Rows are appended to the adapter's own list, which then backs the new
                    // adapter, so nothing already shown is lost.
                    inputItemList = adapter.getItemList();
                    for(int i=0;i<list.size();i++){
                        list.get(i).put("itemQty", "1");
                        list.get(i).put("showPrice", Define.nullCheck(list.get(i).get("consumerPrc")));

                        if(list.get(i).get("partCd").equals("PT3100001421") || list.get(i).get("partCd").equals("PT3100001766") || list.get(i).get("partCd").equals("PT3100001965")){
                            list.get(i).put("paidCd", "60");
                        }else {
                            list.get(i).put("paidCd", list.get(i).get("sv016Cd"));
                        }

                        inputItemList.add(list.get(i));


                    }

                    if (inputItemList.size() > 0) {
                        findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
                    }

                    // The total is recomputed with quantities and the solution price.
                    changeTotalPrice();

                    adapter = new WorkResultASListAdapter(mContext, inputItemList, false,true, DialogWorkASResult.this);
                    itemListView.setAdapter(adapter);

                    moveListViewBottom(itemListView);

                }
            }
        });
        dialog.show();

    }


    /**
     * Scans one QR code for the gd row selected in gdAdapter and passes that row's itemCd. The
     * code is written to the row only when the first result's inItemCd equals that itemCd; a scan
     * of another item changes nothing.
     */
    private void showQRReader() {

        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        /*선택된 제품의 itemCd 전달*/
        intent.putExtra("itemCd", Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")));
        intent.putExtra("BARCODE_YN", "N");

        // Registered before startActivity so the listener is in place when the reader reports its
        // results.
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, ArrayList<HashMap<String, String>> barcodeResultList) {
                if (barcodeResultList == null) {
                    return;
                }

                if (barcodeResultList.size() > 0) {
                    if (barcodeResultList.get(0).get("inItemCd").equals(Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")))) {
                        gdAdapter.setBarcode(barcodeList.get(0));
                    }
                }
            }
        });

        mContext.startActivity(intent);
    }

    /**
     * Fills tv_barcode_no, which validCheck20 may require and restWorkResultSave20 sends as
     * serialNo. BARCODE_YN is BARCODE for one itemMngOrgz value only; every other value, including
     * the one tested first, passes N.
     */
    private void showNewBarcodeReader() {
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("exchYn", Define.nullCheck(detailInfo.get("exchYn")));
        /*itemMngOrgz가 SME이면 BARCODE, 그 외에는 N*/
        if ("SKNM".equals(Define.nullCheck(workInfo.get("itemMngOrgz")))) {
            intent.putExtra("BARCODE_YN", "N");
        } else if ("SME".equals(Define.nullCheck(workInfo.get("itemMngOrgz")))) {
            intent.putExtra("BARCODE_YN", "BARCODE");
        } else {
            intent.putExtra("BARCODE_YN", "N");
        }

        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, ArrayList<HashMap<String, String>> barcodeResultList) {
                if (barcodeResultList == null) {
                    return;
                }

                if (barcodeResultList.size() > 0) {
                    tv_barcode_no.setText(Define.nullCheck(barcodeResultList.get(0).get("barcode")));

                }
            }
        });

        mContext.startActivity(intent);
    }

    /**
     * Scanned parts are added like searched ones: quantity 1, consumerPrc as display price and the
     * same paidCd rule, plus ivtMngUnit copied from unit. The total and the adapter are then
     * rebuilt.
     */
    private void showBarcodeReader() {

        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "Barcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "20");

        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, ArrayList<HashMap<String, String>> barcodeResultList) {
                if (barcodeResultList == null) {
                    return;
                }

                for (int i = 0; i < barcodeResultList.size(); i++) {
                    barcodeResultList.get(i).put("itemQty", "1");

                    barcodeResultList.get(i).put("showPrice", Define.nullCheck(barcodeResultList.get(i).get("consumerPrc")));
                    barcodeResultList.get(i).put("ivtMngUnit", Define.nullCheck(barcodeResultList.get(i).get("unit")));
                    if(barcodeResultList.get(i).get("partCd").equals("PT3100001421") || barcodeResultList.get(i).get("partCd").equals("PT3100001766") || barcodeResultList.get(i).get("partCd").equals("PT3100001965")){
                        barcodeResultList.get(i).put("paidCd", "60");
                    }else {
                        barcodeResultList.get(i).put("paidCd", barcodeResultList.get(i).get("sv016Cd"));
                    }


                    inputItemList.add(barcodeResultList.get(i));
                    Log.e("Jonathan", " inputItemList :: " + barcodeResultList.get(i));
                }

                if (inputItemList.size() > 0) {
                    findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
                }

                // The displayed total is recomputed after a barcode scan.
                changeTotalPrice();
                adapter = new WorkResultASListAdapter(mContext, inputItemList, false,true, DialogWorkASResult.this);
                itemListView.setAdapter(adapter);

                moveListViewBottom(itemListView);

            }
        });
        mContext.startActivity(intent);
    }

    /*삭제작업 Gift*/
    private void deleteGiftValidCheck() {
        // Does nothing when no gift is checked; otherwise removal waits until AL0009 is confirmed.
        ArrayList<HashMap<String, String>> checkedItems = mAdapter.getCheckedItems();
        if (checkedItems.size() == 0) {
            return;
        }

        DialogMessage alert = new DialogMessage(mContext);
        alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeCheckedGiftItems();
                }
            }
        });
    }

    /*삭제 작업*/
    private void deleteItemValidCheck() {

        // Does nothing when no part is checked; otherwise removal waits until AL0009 is confirmed.
        ArrayList<HashMap<String, String>> checkedItems = adapter.getCheckedItems();
        if (checkedItems.size() == 0) {
            return;
        }

        DialogMessage alert = new DialogMessage(mContext);
        alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeCheckedItems();
                }
            }
        });

    }
    /*gift 삭제*/
    private void removeCheckedGiftItems() {
        // After removal the list is resized, and a positive height scrolls the page to four times
        // that height after 100 ms. Example: three 120 px rows with a 2 px divider give 364, so
        // the scroll goes to 1456. An empty list gives zero or less and shows the no-data label.
        ArrayList<HashMap<String, String>> checkedItems = mAdapter.getCheckedItems();
        mAdapter.removeCheckedItems(checkedItems);
        final int listViewHeight = setListViewHeightBasedOnItems(giftListView, mAdapter);
        if (listViewHeight > 0) {
            giftListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, listViewHeight * 4);
                }
            }, 100);

            findViewById(R.id.result_item_nodata_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata_gift).setVisibility(View.VISIBLE);
        }
    }

    private void removeCheckedItems() {

        // Same resize and scroll as for gifts, with the total recomputed in both outcomes so that
        // removed rows stop counting.
        ArrayList<HashMap<String, String>> checkedItems = adapter.getCheckedItems();
        adapter.removeCheckedItems(checkedItems);
        final int listViewHeight = setListViewHeightBasedOnItems(itemListView, adapter);
        if (listViewHeight > 0) {
            itemListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, listViewHeight * 4);
                }
            }, 100);

            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
            changeTotalPrice();
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
            changeTotalPrice();
        }

    }

    /**
     * Builds a single error message and shows it, or else asks AL0044 and starts the submit path.
     * In the water block a prefilter failure overwrites a water-source failure. From the photo
     * check on, each test runs only while errMsg is still empty, so the earliest of those failures
     * wins.
     */
    private void validCheck20() {

        String errMsg = "";
        has6120 = false;

        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) || "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {

            if ("Select".equals(btnWaterSource.getText().toString())) {
                errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Water Source Type");
            }


            // Prefilter rules read the button text. Select or empty fails. Y requires at least one
            // part, and at least one part of detail type 6120. N with any 6120 part asks for a
            // recheck. Example: Y with parts 3140 and 6120 passes; N with a 6120 part fails.
            if ("Select".equals(btn_as_prefilter.getText().toString()) || "".equals(btn_as_prefilter.getText().toString())) {
                errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Prefilter Option");
            } else if ("Y".equals(btn_as_prefilter.getText().toString()) && inputItemList.size() == 0) {
                errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "AS Part");
            } else if ("Y".equals(btn_as_prefilter.getText().toString()) && inputItemList.size() > 0) {

                /*6120 부품이 있으면 통과*/
                String itemTyDtlCd = "";

                for (HashMap<String, String> item : inputItemList) {
                    itemTyDtlCd = Define.nullCheck(item.get("itemTyDtlCd"));
                    Log.e("ItemCheck", "Full itemTyDtlCd: '" + itemTyDtlCd + "'");
                    if (itemTyDtlCd.equals("6120")) {
                        has6120 = true;
                    }

                    Log.e("ItemCheck", "itemTyDtlCd: '" + itemTyDtlCd + "' (3140? " + has3140 + ", 6120? " + has6120 + ")");
                }

                if (!has6120) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "PREFILTER KEY IN");
                    Log.e("ItemCheck", "❌ MISSING required codes in this item");
                }
            } else if ("N".equals(btn_as_prefilter.getText().toString()) && inputItemList.size() > 0 || "Select".equals(btn_as_prefilter.getText().toString()) && inputItemList.size() > 0) {
                /*6120 부품이 있으면 prefilter 옵션 재확인 요청*/
                String itemTyDtlCd = "";

                for (HashMap<String, String> item : inputItemList) {
                    itemTyDtlCd = Define.nullCheck(item.get("itemTyDtlCd"));
                    Log.e("ItemCheck", "Full itemTyDtlCd: '" + itemTyDtlCd + "'");
                    if (itemTyDtlCd.equals("6120")) {
                        has6120 = true;
                    }

                    Log.e("ItemCheck", "itemTyDtlCd: '" + itemTyDtlCd + "' (3140? " + has3140 + ", 6120? " + has6120 + ")");
                }

                if (has6120) {
                    Log.e("ItemCheck", "❌ MISSING required codes in this item");
                    errMsg = "PLEASE RECHECK PREFILTER OPTION";
                }
            }
        }

        /*gps 체크*/
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse location permission, validation stops here with no message
            // and nothing submitted.
            return;
        }
        // One fix is requested and lands in mlocation through locationListener; the checks below
        // do not wait for it.
        locationManager.requestSingleUpdate(criteria, locationListener, looper);

        //사진 없는 경우 알럿이 뜨도록 처리
        if(errMsg.isEmpty()) {
            // At least one photo is required. As with every message here, the looked-up label
            // fills the {S1} slot of AL0007.
            if (mImgBitmapMap == null || mImgBitmapMap.size() < 1) {
                errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0046"));
            }
        }

        if(errMsg.isEmpty()) {
            if (Define.nullCheck(workInfo.get("opertSe")).equals("20") && Define.nullCheck(workInfo.get("exchYn")).equals("Y") && Define.nullCheck(workInfo.get("brcdMngPrYn")).equals("Y")) {
                // Same three workInfo flags that make newBarcodeLayout visible in initViewData.
                if (tv_barcode_no.getText().toString().isEmpty()) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0050"));
                }
            }
        }

        //**** issue가 없는 경우(acptTyCd : 100)에는 필수값 체크 안함 ****//
        if(100 != Integer.valueOf(Define.nullCheckForQuantity(detailInfo.get("acptTyCd")))) {

            // The six tag checks follow the label order type, part, part detail, defect, defect
            // detail, solution, and a null tag means the placeholder is still shown. The sirim and
            // barcode checks below also sit inside this acptTyCd block, so acptTyCd 100 skips them
            // as well.
            if (errMsg.isEmpty()) {
                if (btn_as_defect_type.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2018"));
                }
            }

            if (errMsg.isEmpty()) {
                if (btn_as_defect_part.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2021"));
                }
            }

            if (errMsg.isEmpty()) {
                if (btn_as_defect_part_detail.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2022"));
                }
            }

            if (errMsg.isEmpty()) {
                if (btn_as_defect.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2019"));
                }
            }

            if (errMsg.isEmpty()) {
                if (btn_as_defect_detail.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2020"));
                }
            }

            if (errMsg.isEmpty()) {
                if (bt_as_solution.getTag() == null) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0078"));
                }
            }
        if (!"N".equals(Define.nullCheck(detailInfo.get("serimMngYn")))){
            // Checked only while the sirim row is visible and serimMngYn is not N.
            if (errMsg.isEmpty() && sirimLayout.getVisibility() == View.VISIBLE) {
                if ("".equals(et_sirim_no.getText().toString())) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1033"));
                }
            }
        }


            if(errMsg.isEmpty() && "Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn")))) {
                // With brcdMngYn Y, barcodeLayout1 can still be visible only if initViewData took
                // its exchYn branch, which created gdAdapter. The selected gd row must then carry
                // a barcode.
                if (barcodeLayout1.getVisibility() == View.VISIBLE && "".equals(Define.nullCheck(gdAdapter.getSelectedItem().get("barcode")))) {
                    errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
                }
            }
        }
        DialogMessage alert = new DialogMessage(mContext);
        if(!errMsg.isEmpty()) {
            alert.simpleAlert(errMsg);
        } else {
            alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        // Without a signature file number, the path splits on isPaymentYn: a
                        // non-zero total uploads the photos and saves first, leaving the signature
                        // for after payment, while a zero total opens the sign pad first. With an
                        // atchFileNo, the earlier signature files are fetched into signImgList and
                        // the same split follows in getImageFiles.
                        if ("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                            if (isPaymentYn()) {
                                uploadImages();
                            } else {
                                showSignPad();
                            }
                        }else {
                            Define.addLoading(mContext, "");
                            getImageFiles(Define.nullCheck(detailInfo.get("atchFileNo")), "S");
                        }
                    }
                }
            });
        }
    }
    /**
     * Uploads one photo per call and starts the next from the result callback, so photos go
     * strictly in order. The first photo goes without an afileNo; the afileNo from the server's
     * FILE_LIST is kept in data and sent with every later photo. After the last index it calls
     * restWorkResultSave20. An empty result array ends the chain without saving.
     */
    public void uploadImages(){
        // data 가져오는 부분
        int index = 0;
        if (!"".equals(Define.nullCheck(data.get("index")))) {
            index = Integer.valueOf(data.get("index"));

        }
        // Slot numbers swap the first two photos: index 0 is sent as 2, index 1 as 1, and indexes
        // 2 to 4 as 3 to 5. Three photos therefore go out as 2, 1, 3. An index of 5 or more keeps
        // the afileSn already in data.
        if(index == 0){
            data.put("afileSn", "2");
        } else if(index == 1){
            data.put("afileSn", "1");
        } else if(index == 2){
            data.put("afileSn", "3");
        } else if(index == 3){
            data.put("afileSn", "4");
        } else if(index == 4){
            data.put("afileSn", "5");
        }


        Log.e("Jonathan", " mImgBitmapMap :: " + mImgBitmapMap.size());
        ArrayList fileList = new ArrayList<>();

        // Android Q and later write through MediaStore, while older versions save a JPEG file.
        // Either way the name is the current date-time string with its slashes removed.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            fileList.add(Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(index), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        } else {
            fileList.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(index), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }

        HashMap<String, String> cond = new HashMap<>();
        cond.put("afileNo", Define.nullCheck(data.get("afileNo")));
        cond.put("afileSn", Define.nullCheck(data.get("afileSn")));
        cond.put("themaRelmCd", "SV");
        cond.put("regMenuPath", "DialogWorkASResult");

        final int finalIndex = index;
        ApiInstallUploadTask task = new ApiInstallUploadTask(mContext, cond , new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> arryObject) {
                if (arryObject.size() > 0) {
                    StringBuffer ss = new StringBuffer(arryObject.get(0).toString());
                    Log.e("Jonathan", "arryObject :: " + finalIndex  + " : " +  String.valueOf(arryObject.get(0)));
                    JSONObject resultObj = Define.validResultData(mContext, "", ss);
                    if (resultObj == null) {
                        return;
                    }

                    if (resultObj.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                        JSONArray fileArray = resultObj.optJSONArray("FILE_LIST");
                        fileList = Define.jsonArrayToArrayList(fileArray);
                        data.put("afileNo", fileList.get(0).get("afileNo"));

                    }

                    // With 3 photos the save starts after the result for index 2. Earlier results
                    // store index plus 1 in data and call this method again.
                    if (mImgBitmapMap.size() - 1 == finalIndex) {
                        Define.removeLoading();
                        Log.e("Jonathan", "+++++ 끝 ++++");
                        restWorkResultSave20();
                        return;
                    } else {
                        data.put("index", "" + (finalIndex + 1));
                        if (mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
                            uploadImages();
                        }
                    }
                }
            }
        });

        task.execute(fileList);
    }


    /**
     * Opens DialogSign and registers a listener under the WorkDetailDialog key. The signature is
     * written to the cache directory as a quality-100 JPEG, named by the current time in
     * milliseconds, and then uploaded. The file path is passed on even if writing failed.
     */
    private void showSignPad() {
        DialogSign dialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList);
        dialog.show();
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String key, String userName, Bitmap bmp) {
                String cacheName = getCacheFileName();

                File file = new File(mContext.getCacheDir(), cacheName);
                // try-with-resources closes the stream before uploadFile reads the file.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadFile(file.getAbsolutePath(), userName);

                dialog.dismiss();
            }
        });
    }

    private String getCacheFileName() {
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }

    /**
     * Sends the signature together with the stored session key and user id. On a valid answer, the
     * first FILE_LIST row becomes mSignData with signNm added; photos are then uploaded when any
     * exist, and otherwise the result is saved directly. An invalid answer ends the flow once the
     * spinner is removed.
     */
    public void uploadFile(String fileUrl, final String customerName) {

        HashMap<String, String> param = new HashMap<>();

        param.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SV");
        param.put("regMenuPath", "DialogWorkResult");

        Define.addLoading(getContext(), null);

        FileUpload task = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String value) {

                Define.removeLoading();
                JSONObject result = Define.validResultData(getContext(), "", value);

                if (result != null) {
                    JSONArray fileList = result.optJSONArray("FILE_LIST");
                    mSignData = Define.jsonArrayToArrayList(fileList).get(0);
                    mSignData.put("signNm", customerName);

                    if (mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
                        uploadImages();
                    } else {
                            restWorkResultSave20();
                    }
                }
            }
        };
        task.setInfo(param);
        task.execute(fileUrl);
    }

	/**
	 * Looks up the files of one afileNo. An empty submitType downloads them as photos through
	 * openImageCheckPage. Any other value keeps them as signImgList and continues the submit path
	 * with the same isPaymentYn split as validCheck20. The spinner is removed in every outcome,
	 * including a missing LIST or an exception.
	 */
	private void getImageFiles(final String atchFileNo, final String submitType) {
        // Drops a spinner already shown, such as the one validCheck20 adds before calling here,
        // and then adds its own.
        if(Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<>();
        cond.put("afileNo", atchFileNo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiCommon api = new ApiCommon(mContext);
        api.selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultXml, StringBuffer errorMsg) {

                try {
                    JSONObject jobj = Define.validResultData(mContext, resultXml, errorMsg);
                    if (jobj != null) {
                        if (jobj.has("LIST")) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            JSONArray arr = jobj.optJSONArray("LIST");
                            list = Define.jsonArrayToArrayList(arr);
                            if ("".equals(submitType)) {
                                openImageCheckPage(list);
                            } else {
                                signImgList = list;

                                if (isPaymentYn()) {
                                    uploadImages();
                                } else {
                                    showSignPad();
                                }
                            }
                        }
                        Define.removeLoading();
                    }else {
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
     * Collects the whole form into cond, a parts list and a gift list, posts them through
     * saveAsDetailInfo, and decides from the answer whether payment must come first.
     */
    public void restWorkResultSave20() {

        Define.addLoading(mContext, "");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("procNo", Define.nullCheck(detailInfo.get("procNo")));
        cond.put("acptNo", Define.nullCheck(detailInfo.get("acptNo")));
        cond.put("cntrNo", Define.nullCheck(detailInfo.get("cntrNo")));
        cond.put("procSubEngr", Define.nullCheck(detailInfo.get("procSubEngr")));
        cond.put("procBhf", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        cond.put("procEngr", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));

        /*처리일시는 NTP 서버 시간 사용, 실패 시 기기 시간 사용*/
        try {
            // Processing date and time come from an NTP query with a 3 second timeout. They are
            // formatted in the Asia/Kuala_Lumpur zone whatever the device zone is: procDe and
            // procDt get the same eight-digit date, and procTime gets six digits.
            NTPUDPClient timeClient = new NTPUDPClient();
            timeClient.setDefaultTimeout(3000);
            timeClient.open();
            InetAddress inetAddress = InetAddress.getByName("time.google.com");
            TimeInfo timeInfo = timeClient.getTime(inetAddress);
            long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();

            SimpleDateFormat procDt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            procDt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));

            cond.put("procDe", "" + procDt.format(new Date(returnTime)));
            cond.put("procDt", "" + procDt.format(new Date(returnTime)));

            SimpleDateFormat procTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            procTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            cond.put("procTime", "" + procTime.format(new Date(returnTime)));
        } catch (SocketException e) {
            SimpleDateFormat procDt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            procDt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            cond.put("procDt", "" + procDt.format(new Date()));
            cond.put("procDe", "" + procDt.format(new Date()));

            SimpleDateFormat procTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            procTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            cond.put("procTime", "" + procTime.format(new Date()));
        } catch (IOException | NetworkOnMainThreadException e) {
            SimpleDateFormat procDt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            procDt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            cond.put("procDt", "" + procDt.format(new Date()));
            cond.put("procDe", "" + procDt.format(new Date()));

            SimpleDateFormat procTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            procTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            cond.put("procTime", "" + procTime.format(new Date()));
        }

        // afileNo is the photo group from uploadImages. The signature fields are added only when a
        // signature has been uploaded from this dialog.
        cond.put("afileNo", Define.nullCheck(data.get("afileNo")));
        if (mSignData != null) {
            cond.put("atchFileNo", Define.nullCheck(mSignData.get("afileNo")));
            cond.put("custCnfirm", Define.nullCheck(mSignData.get("signNm")));
        }

        // Button tags, not their texts, carry the codes, and a tag that is still null goes through
        // Define.nullCheck. procTyAmt is the raw asPrice string.
        cond.put("skllFeeCd", Define.nullCheck(btn_as_pro_tec_fee.getTag()));
        cond.put("skllFeeDtlCd", Define.nullCheck(btn_as_pro_tec_fee_detail.getTag()));

        cond.put("mobProcYn", "Y");
        cond.put("procTyCd", Define.nullCheck(bt_as_solution.getTag()));
        if(selectedSolution != null) {
            cond.put("procTyAmt", selectedSolution.get("asPrice"));
        }
        cond.put("defectTyCd", Define.nullCheck(btn_as_defect_type.getTag()));
        cond.put("defectCd", Define.nullCheck(btn_as_defect.getTag()));
        cond.put("defectCdDtl", Define.nullCheck(btn_as_defect_detail.getTag()));
        cond.put("defectPartCd", Define.nullCheck(btn_as_defect_part.getTag()));
        cond.put("defectPartCdDtl", Define.nullCheck(btn_as_defect_part_detail.getTag()));
        cond.put("acptTyCd", Define.nullCheck(detailInfo.get("acptTyCd")));
        cond.put("rmEngr", Define.nullCheck(et_rmEngr.getText()));
        // sirimNo and serialNo are sent only when detailInfo's exchYn and brcdMngYn are both Y.
        if("Y".equals(Define.nullCheck(detailInfo.get("exchYn")))) {
            if("Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn")))) {
                cond.put("sirimNo", Define.nullCheck(et_sirim_no.getText().toString()));
                cond.put("serialNo", Define.nullCheck(tv_barcode_no.getText().toString()));
            }
        }


        // procAmt is the total label with commas stripped, so it follows whichever of
        // changeTotalPrice or loadTempData wrote the label last.
        cond.put("procAmt", Define.nullCheckForQuantity(tv_result_proc_amt.getText().toString()).replaceAll(",", ""));

        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) || "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {
            cond.put("waterSrcTyCd", waterSourceTyUnit);
            cond.put("ppmVal", Define.nullCheck(et_ppm_reading_as.getText()));
            // Picker codes and raw detailInfo values both map: 10 or Y sends Y, and 20 or N sends
            // N. Any other value, an empty preFilter included, sends no prefilterYn.
            if ("10".equals(preFilter)) {
                cond.put("prefilterYn", "Y");
            } else if ("Y".equals(preFilter)) {
                cond.put("prefilterYn", "Y");
            } else if ("20".equals(preFilter)) {
                cond.put("prefilterYn", "N");
            } else if ("N".equals(preFilter)) {
                cond.put("prefilterYn", "N");
            }
        }

        if(!TextUtils.isEmpty(detailInfo.get("payAcptNo"))) {
            cond.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        }

        // This local list shadows the inputItemList field; the save does not change the field.
        ArrayList<HashMap<String, String>> inputItemList = new ArrayList<>();

        for (int i = 0; i < adapter.getItemList().size(); i++) {
            HashMap<String, String> tmpItem = adapter.getItemList().get(i);

            // Rows with quantity 0, an empty quantity or no partCd are skipped. partSn is still
            // the row's index in the whole list, so skipping leaves gaps: rows A with quantity 2,
            // B with 0 and C with 1 go out with partSn 0 and 2.
            if (Define.nullCheck(tmpItem.get("itemQty")).equals("0") || Define.nullCheck(tmpItem.get("itemQty")).isEmpty() || "".equals(Define.nullCheck(tmpItem.get("partCd")))) {
                continue;
            }

            HashMap<String, String> item = new HashMap<>();
            item.put("itemGrpCd", Define.nullCheck(tmpItem.get("itemTyCd")));
            item.put("itemCd", Define.nullCheck(tmpItem.get("partCd")));
            item.put("partSn", i + "");
            item.put("brcdMngPrYn", Define.nullCheck(tmpItem.get("serialMngYn")));
            if("Y".equals(Define.nullCheck(tmpItem.get("serialMngYn")))) {
                item.put("prBrcd", Define.nullCheck(tmpItem.get("barcode")));
            }
            item.put("partUprc", Define.nullCheck(tmpItem.get("sales")));
            // procAmt and partDcAmt are fixed at 0.00 for each part; the job total travels in
            // cond.
            item.put("procAmt", "0.00");
            item.put("partDcAmt", "0.00");
            item.put("qy", Define.nullCheck(tmpItem.get("itemQty")));
            item.put("freeYnCd", tmpItem.get("paidCd"));
            item.put("lprc", tmpItem.get("lprc"));
            item.put("itemWhsalPrc", tmpItem.get("itemWhsalPrc"));
            item.put("consumerPrc", tmpItem.get("consumerPrc"));
            item.put("sales", tmpItem.get("sales"));
            item.put("itemTyDtlCd", Define.nullCheck(tmpItem.get("itemTyDtlCd")));
            inputItemList.add(item);
        }


        ArrayList<HashMap<String, String>> inputItemList2 = new ArrayList<>();

        // Gift rows are copied key by key from the gift adapter, without filtering, and sent as
        // asPrsntItemList.
        for (HashMap<String, String> list : mAdapter.getItemList()) {
            HashMap<String, String> item = new HashMap<>();
            item.put("cntrNo", Define.nullCheck(list.get("cntrNo")));
            item.put("itemGrpCd", Define.nullCheck(list.get("itemGrpCd")));
            item.put("itemTyCd", Define.nullCheck(list.get("itemTyCd")));
            item.put("itemCd", Define.nullCheck(list.get("itemCd")));
            item.put("partSn", Define.nullCheck(list.get("partSn")));
            item.put("brcdMngPrYn", Define.nullCheck(list.get("brcdMngPrYn")));
            item.put("prBrcd", Define.nullCheck(list.get("prBrcd")));
            item.put("qy", Define.nullCheck(list.get("qy")));
            item.put("freeYnCd", Define.nullCheck(list.get("freeYnCd")));
            item.put("prsntStsCd", Define.nullCheck(list.get("prsntStsCd")));
            item.put("partUprc", Define.nullCheck(list.get("partUprc")));
            item.put("procAmt", Define.nullCheck(list.get("procAmt")));
            item.put("partDcAmt", Define.nullCheck(list.get("partDcAmt")));
            inputItemList2.add(item);
        }



        ConnectValue connValue = new ConnectValue(mContext);
        connValue.addConnectMapAll("cond", cond);
        connValue.addConnectMapAll("list", inputItemList);
        connValue.addConnectMapAll("asPrsntItemList", inputItemList2);

        ApiSV apiSV = new ApiSV(mContext);
        apiSV.saveAsDetailInfo(connValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultStr, StringBuffer error) {

                JSONObject result = Define.validResultData(mContext, resultStr, error);

                if (result != null) {
                    // Only rtnCode 0 counts as saved. svPaymentYn Y with no payment made yet opens
                    // the payment details. Otherwise the work list is refreshed, and once MA1006
                    // is answered in any way, isCompleted is set so that onBackPressed closes
                    // without the discard prompt.
                    if (result.has("rtnCode") && "0".equals(result.optString("rtnCode"))) {
                        String resultYn = result.optString("svPaymentYn");
                        procSeq = result.optString("procSeq");
                        if("Y".equals(resultYn) && !isPaymentResult) {
                            // 결제 로직 태우기
                            openPaymentDetails();
                        } else {
                            Define.workListRefresh(mContext, true);

                            DialogMessage saveAlert = new DialogMessage(mContext);
                            saveAlert.simpleAlertEvent(Define.getTextFromCode(mContext, "MA1006"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                                    isCompleted = true;
                                    Define.workDetailRefresh(mContext, true);
                                    onBackPressed();
                                }
                            });
                        }

                    }
                }

                // Runs after every response, failures included, so index and afileNo start over.
                // The next submit, including the one after payment and signature, uploads every
                // photo again without an afileNo.
                data.clear();
                Define.removeLoading();
            }
        });
    }
    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * Sets the list's height to the sum of every row measured without constraints, plus one
     * divider between each pair of rows, so the list shows all rows at full height inside the
     * page. Example: 3 rows of 120 px with a 2 px divider give 364. With no rows the result is
     * minus one divider height, and callers treat it as empty because they test for a value above
     * zero.
     */
    private int setListViewHeightBasedOnItems(ListView listView, BaseAdapter adapter) {
        int totalHeight = 0;
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        totalHeight += listView.getDividerHeight() * (itemCount - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return params.height;
    }

    /**
     * Always measures with mAdapter, whatever list is passed in. After 100 ms, once the new height
     * has had time to be laid out, it scrolls to twice the list's top on screen minus its own
     * scroll offset, made positive: a top of 800 px with no offset scrolls to 1600.
     */
    private void moveListViewBottomGift(final ListView listView) {

        int height = setListViewHeightBasedOnItems(listView, mAdapter);
        if (height > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    int[] listPos = new int[2];
                    listView.getLocationOnScreen(listPos);
                    Rect rect = new Rect(listPos[0], listPos[1], listPos[0] + listView.getMeasuredWidth(), listPos[1] + listView.getMeasuredHeight());
                    int bottom = rect.top - listView.getScrollY() + rect.top;
                    bottom = Math.abs(bottom);
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, bottom);
                }
            }, 100);

            findViewById(R.id.result_item_nodata_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata_gift).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Measures with the parts adapter, scrolls to four times the list height after 100 ms, and
     * toggles the parts no-data label.
     */
    private void moveListViewBottom(final ListView listView) {
        final int height = setListViewHeightBasedOnItems(listView, adapter);
        if (height > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, height * 4);
                }
            }, 100);

            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }


    }
    // Bitmap → byte[] 변환
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        // Null in gives null out. Otherwise the bitmap is encoded as a quality-100 JPEG, so every
        // draft save and every camera launch re-encodes each photo.
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    // 위치 사진추가에서 돌아왔을 때 작업(사진추가)
    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> bitmapList, HashMap<Integer, String> imageUrlList) {
        // The camera's map replaces the photos by reference; the URL map is not kept.
        mImgBitmapMap = bitmapList;
    }

    // LocationListener
    final LocationListener locationListener = new LocationListener() {
        // Only stores the latest fix; the other callbacks just log.
        @Override
        public void onLocationChanged(Location location) {
            mlocation = location;
            Log.d("Location Changes", location.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("Status Changed", String.valueOf(status));
        }
        @Override
        public void onProviderEnabled(String provider) {
            Log.d("Provider Enabled", provider);
        }
        @Override
        public void onProviderDisabled(String provider) {
            Log.d("Provider Disabled", provider);
        }
    };

    /**
     * Same lookup as the two-argument form with an empty submitType: any LIST goes straight to
     * openImageCheckPage.
     */
    private void getImageFiles(final String atchFileNo){
        if(Define.isLoading()) {
            Define.removeLoading();
        }

        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<>();
        cond.put("afileNo", atchFileNo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiCommon api = new ApiCommon(mContext);
        api.selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultXml, StringBuffer errorMsg) {

                try {

                    JSONObject jobj = Define.validResultData(mContext, resultXml, errorMsg);
                    if (jobj != null) {
                        if (jobj.has("LIST")) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            JSONArray arr = jobj.optJSONArray("LIST");
                            list = Define.jsonArrayToArrayList(arr);
                            openImageCheckPage(list);
                        }
                        Define.removeLoading();
                    }else {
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
     * An empty list shows CM0021. Otherwise the files are downloaded by FileImageBitmapAsync and
     * arrive in OnDownloadComplete.
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> imageList) {

        if(imageList.size() == 0){
            DialogMessage msg = new DialogMessage(mContext);
            msg.simpleAlert(Define.getTextFromCode(mContext, "CM0021"));
        }else{
            FileImageBitmapAsync fileBitmapDown = new FileImageBitmapAsync(mContext, imageList);
            fileBitmapDown.setOnDownloadCompleteListener(this);
            fileBitmapDown.execute();
        }
    }

    /**
     * A null result keeps the current photos; any other map replaces them, draft photos included.
     */
    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imageList) {
        if(imageList != null) {
            mImgBitmapMap = imageList;
        }
    }
    /**
     * Opens a survey dialog for workInfo and goes on to the sign pad only on Success.
     */
    private void showSurveyResult() {
        DialogSurveyResult dialog = new DialogSurveyResult(mContext, workInfo);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> list) {
                if (resultType.equals(ResultType.Success)) {
                    showSignPad();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds payment lines from copies of the part rows, so the price edits here never reach the
     * form. lprc is replaced by the price that paidCd selects: 20 gives 0, 40 consumerPrc, 50
     * itemWhsalPrc and 60 sales, while other codes keep lprc.
     */
    private void openPaymentDetails() {
        asPaymentList.clear();

        if(inputItemList != null) {
            for (int j = 0; j < inputItemList.size(); j++) {
                HashMap<String, String> item = new HashMap<>(inputItemList.get(j));
                asPaymentList.add(item);
            }
        }

        for (HashMap<String, String> item : asPaymentList) {
            String paidCd = item.get("paidCd");

            if ("20".equals(paidCd)) {
                item.put("lprc", "0");
            } else if ("40".equals(paidCd)) {
                item.put("lprc", item.get("consumerPrc"));
            } else if ("50".equals(paidCd)) {
                item.put("lprc", item.get("itemWhsalPrc"));
            } else if ("60".equals(paidCd)) {
                item.put("lprc", item.get("sales"));
            }
        }

        // A solution with a non-empty asPrice adds one line of quantity 1 unless asPrice is
        // exactly the string 0; an asPrice of 0.00 therefore still gets a line.
        if (selectedSolution != null && !TextUtils.isEmpty(selectedSolution.get("asPrice"))) {
            if (!"0".equals(selectedSolution.get("asPrice"))) {
                HashMap<String, String> item = new HashMap<>();
                item.put("partNm", selectedSolution.get("cmCdNm"));
                item.put("itemQty", "1");
                item.put("itemTyDtlNm", "");
                item.put("lprc", selectedSolution.get("asPrice"));
                item.put("partCd", "");
                asPaymentList.add(item);
            }
        }
        dialogPaymentDetail = new DialogPaymentDetail(mContext, asPaymentList);
        dialogPaymentDetail.setListener(new DialogPaymentDetail.PaymentListener() {
            @Override
            public void onPaymentClick(HashMap<String, String> dataMap) {
                String currency = dataMap.get("selngAmt");
                String paymentType = dataMap.get("rcivMthCd");
                String untactYn = dataMap.get("untactYn");
                String apiData = dataMap.get("refCd3");

                sendSvBeforePayment(currency, paymentType, untactYn, apiData);
            }
        });
        dialogPaymentDetail.show();
    }

    /**
     * Posts the amount and method with procSeq through svBeforePayment, listing the part rows with
     * a non-zero quantity and comma-free prices. With untactYn N, method 03 opens the fpxUntact
     * page, method 04 or any refCd3 value starts the gateway request, and other methods stop once
     * the payment dialog closes. Any other untactYn closes the payment dialog and this dialog with
     * Success, without a signature.
     */
    private void sendSvBeforePayment(String currency, String paymentType, String untactYn, String apiData) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo")));
        cond.put("acptNo", Define.nullCheck(workInfo.get("acptNo")));
        cond.put("selngAmt", currency);
        cond.put("rcivMthCd", paymentType);
        cond.put("untactYn", untactYn);
        cond.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
        cond.put("procSeq", Define.nullCheck(procSeq));

        if(!TextUtils.isEmpty(detailInfo.get("payAcptNo"))) {
            cond.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        }
        ArrayList<HashMap<String, String>> inputList = new ArrayList<>();

        for (HashMap<String, String> tmpItem : adapter.getItemList()) {

            if (Define.nullCheck(tmpItem.get("itemQty")).equals("0") || Define.nullCheck(tmpItem.get("itemQty")).isEmpty()) {
                continue;
            }

            HashMap<String, String> item = new HashMap<>();
            item.put("itemCd", Define.nullCheck(tmpItem.get("partCd")));
            item.put("itemNm", Define.nullCheck(tmpItem.get("partNm")));
            item.put("qty", Define.nullCheck(tmpItem.get("itemQty")));
            item.put("lprc", Define.nullCheck(tmpItem.get("lprc")).replaceAll(",", ""));
            item.put("itemWhsalPrc", Define.nullCheck(tmpItem.get("itemWhsalPrc")).replaceAll(",", ""));
            item.put("consumerPrc", Define.nullCheck(tmpItem.get("consumerPrc")).replaceAll(",", ""));
            item.put("itemTyDtlCd",  Define.nullCheck(tmpItem.get("itemTyDtlCd")));
            inputList.add(item);
        }

        ConnectValue connValue = new ConnectValue(mContext);
        connValue.addConnectMapAll("cond", cond);
        connValue.addConnectMapAll("list1", inputList);

        ApiSV api = new ApiSV(mContext);
        api.svBeforePayment(connValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultStr, StringBuffer error) {

                JSONObject result = Define.validResultData(mContext, resultStr, error);

                if (result != null) {
                    if("N".equals(untactYn)) {
                        JSONObject obj = result.optJSONObject("cond");
                        // The acptNo for the next step comes from this answer's cond object, not
                        // from workInfo.
                        if ("03".equals(paymentType)) {
                            gotoFpxPay(obj.optString("acptNo"));
                        } else if ("04".equals(paymentType) || !TextUtils.isEmpty(apiData)) {
                            sendSaveRequest(obj.optString("acptNo"), paymentType, apiData);
                        }
                        dialogPaymentDetail.dismiss();
                    } else {
                        dialogPaymentDetail.dismiss();
                        if (onResultListener != null)
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        dismiss();
                    }
                }else {
                    dialogPaymentDetail.dismiss();
                }
                Define.removeLoading();
            }
        });

    }
    /**
     * Opens the page with custNo, the acptNo returned by the pre-payment call and rcivTyCd 70 in
     * the query string. Only a SUCCESS event marks the payment as done and opens the sign pad,
     * which leads to the second upload and save.
     */
    public void gotoFpxPay(String acptNo) {

        StringBuffer sff = new StringBuffer();

        String callUrl = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";

        sff.append("custNo").append("=").append( workInfo.get("custNo") ).append("&")
                .append("acptNo").append("=").append(acptNo).append("&")
                .append("rcivTyCd").append("=").append("70");

        callUrl += sff.toString();

        DialogWebView dialog = new DialogWebView(getContext(), callUrl, "NO_TITLE");
        dialog.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType event) {
                if (DialogWebView.AlertEventType.SUCCESS.equals(event)) {
                    isPaymentResult = true;
                    showSignPad();
                }
            }
        });
    }
    /**
     * installment is Y for method 9 or 09, and whenever a refCd3 value is given, which is also
     * sent as eppChannel. Every key of the answer becomes part of the setlCall query string, with
     * spaces stripped from the values and the pairs joined by &.
     */
    private void sendSaveRequest(String acptNo, final String paymentType, String param) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("dspSeCd", "70");
        cond.put("acptSeq", acptNo);
        if("9".equals(paymentType) || "09".equals(paymentType)) {
            cond.put("installment", "Y");
        }

        if(!TextUtils.isEmpty(param)) {
            cond.put("installment", "Y");
            cond.put("eppChannel", param);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiFI apiFI = new ApiFI(mContext);
        apiFI.saveRequest(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultStr, StringBuffer error) {

                JSONObject result = Define.validResultData(mContext, resultStr, error);

                if (result != null) {
                    StringBuffer sf = new StringBuffer();
                    sf.append(Define.getServerUrl() +"/jsp/rms/setlCall.jsp?");
                    Iterator<String> keys = result.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        String value = result.optString(key);

                        sf.append(key).append("=").append(value.replace(" ", ""));

                        if(keys.hasNext()) {
                            sf.append("&");
                        }

                    }
                    final DialogWebView dialogWebView = new DialogWebView(getContext(), sf.toString(), "NO_TITLE");

                    // The text the page returns is parsed as JSON and forwarded. The page dialog
                    // closes after any return, including a null or unparsable one.
                    dialogWebView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                        @Override
                        public void onReturnData(String result) {
                            if (result != null) {
                                try {
                                    JSONObject jb = new JSONObject(result);
                                    sendSaveResponse(jb);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialogWebView.dismiss();
                        }
                    });
                    dialogWebView.show();
                }
            }
        });
    }
    /**
     * Forwards the gateway's result fields unchanged; optString turns a missing field into an
     * empty value. A valid answer marks the payment as done and opens the sign pad.
     */
    private void sendSaveResponse(JSONObject jb) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("dspSeCd", "70");

        cond.put("orderid", Define.nullCheck(jb.optString("orderid")));
        cond.put("domain", Define.nullCheck(jb.optString("domain")));
        cond.put("seq", Define.nullCheck(jb.optString("seq")));
        cond.put("nbcb", Define.nullCheck(jb.optString("nbcb")));
        cond.put("amount", Define.nullCheck(jb.optString("amount")));
        cond.put("tranID", Define.nullCheck(jb.optString("tranID")));
        cond.put("status", Define.nullCheck(jb.optString("status")));
        cond.put("appcode", Define.nullCheck(jb.optString("appcode")));
        cond.put("error_code", Define.nullCheck(jb.optString("error_code")));
        cond.put("error_desc", Define.nullCheck(jb.optString("error_desc")));
        cond.put("currency", Define.nullCheck(jb.optString("currency")));
        cond.put("channel", Define.nullCheck(jb.optString("channel")));
        cond.put("paydate", Define.nullCheck(jb.optString("paydate")));

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiFI apiFI = new ApiFI(mContext);
        apiFI.saveResponse(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultStr, StringBuffer error) {

                JSONObject result = Define.validResultData(mContext, resultStr, error);

                if (result != null) {
                    isPaymentResult = true;
                    showSignPad();
                }

            }
        });

    }

    /**
     * Compares the label text exactly with 0.00: 12.50 counts as payable and 0.00 does not. An
     * empty label, which remains when loadTempData returns early after an afileNo lookup, also
     * counts as payable.
     */
    private boolean isPaymentYn() {
        return !"0.00".equals(tv_result_proc_amt.getText().toString());
    }

    /**
     * Looks only at the first bomRowCount rows, which are the BOM rows setAsPart built. Restored
     * rows appended later are not compared, so two saved rows with the same code both come back.
     */
    private boolean isBomPart(String partCd, int bomRowCount) {
        for (int i = 0; i < bomRowCount; i++) {
            if (Define.nullCheck(partCd).equals(Define.nullCheck(inputItemList.get(i).get("partCd")))) {
                return true;
            }
        }
        return false;
    }

    // DialogWorkASResult 데이터 임시 저장

    @Override
    protected void onStop() {
        // Saving both on stop and on focus loss keeps the draft current when the dialog closes or
        // another window takes focus. saveTempData runs on the calling thread.
        super.onStop();
        saveTempData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            saveTempData();
        }
    }
    /**
     * Writes the form into the local draft tables keyed by acptNo, except when detailInfo's
     * opertSts is 30, the same case in which loadTempData reads nothing. Picker values are stored
     * only when their button has a tag, so placeholder texts are never saved as choices.
     */
    private void saveTempData() {
        if(detailInfo != null && "30".equals(detailInfo.get("opertSts"))) return;

        WorkResult workResult = new WorkResult();

        workResult.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));
        workResult.setRmEngr(et_rmEngr.getText().toString());

        workResult.setWaterSourceTyAs(Define.nullCheck(btnWaterSource.getText()));
        workResult.setWaterSourceCdAs(Define.nullCheck(waterSourceTyUnit));
        workResult.setPpmReadingAs(Define.nullCheck(et_ppm_reading_as.getText()));
        workResult.setPreFilterTyAs(Define.nullCheck(btn_as_prefilter.getText()));
        workResult.setPreFilterCdAs(Define.nullCheck(preFilter));

        if(btn_as_defect_type.getTag() != null) {
            workResult.setDefectTyCdNm(btn_as_defect_type.getText().toString());
            workResult.setDefectTyCd(btn_as_defect_type.getTag().toString());
        }

        if(btn_as_defect.getTag() != null) {
            workResult.setDefectCdNm(btn_as_defect.getText().toString());
            workResult.setDefectCd(btn_as_defect.getTag().toString());
        }

        if(btn_as_defect_detail.getTag() != null) {
            workResult.setDefectCdDtlNm(btn_as_defect_detail.getText().toString());
            workResult.setDefectCdDtl(btn_as_defect_detail.getTag().toString());
        }

        if(btn_as_defect_part.getTag() != null) {
            workResult.setDefectPartCdNm(btn_as_defect_part.getText().toString());
            workResult.setDefectPartCd(btn_as_defect_part.getTag().toString());
        }

        if(btn_as_defect_part_detail.getTag() != null) {
            workResult.setDefectPartCdDtlNm(btn_as_defect_part_detail.getText().toString());
            workResult.setDefectPartCdDtl(btn_as_defect_part_detail.getTag().toString());
        }

        if(bt_as_solution.getTag() != null) {
            workResult.setProcTyCdNm(bt_as_solution.getText().toString());
            workResult.setProcTyCd(bt_as_solution.getTag().toString());
        }

        // Photos are stored as JPEG bytes in key order from 0, which is the order loadTempData
        // uses to rebuild the map.
        if (mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
            ArrayList<byte[]> bitmapList = new ArrayList<>();
            for(int i = 0 ; i < mImgBitmapMap.size() ; i++) {
                bitmapList.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            }
            workResult.setFiles(bitmapList);
        }

        // Parts are replaced as a set: every row for this acptNo is deleted, and the rows with a
        // quantity are inserted again. The id returned by the first insert is written into the row
        // map, and later saves reuse it through setId.
        WorkResultDB.getInstance(mContext).workResultDao().insert(workResult);

        // Part insert
        WorkResultDB.getInstance(mContext).partDao().deleteAll(Define.nullCheck(detailInfo.get("acptNo")));

        if (adapter.getItemList().size() > 0) {
            for (HashMap<String, String> tmpItem : adapter.getItemList()) {
                if (Define.nullCheck(tmpItem.get("itemQty")).equals("0") || Define.nullCheck(tmpItem.get("itemQty")).isEmpty()) {
                    continue;
                }

                Part part = new Part();
                part.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));
                part.setPartCd(Define.nullCheck(tmpItem.get("partCd")));
                part.setPartNm(Define.nullCheck(tmpItem.get("partNm")));
                part.setQy(Define.nullCheckForQuantity(tmpItem.get("itemQty")));
                part.setLprc(Define.nullCheck(tmpItem.get("lprc")));
                part.setItemWhsalPrc(Define.nullCheck(tmpItem.get("itemWhsalPrc")));
                part.setConsumerPrc(Define.nullCheck(tmpItem.get("consumerPrc")));
                part.setPaidCd(Define.nullCheck(tmpItem.get("paidCd")));
                part.setIvtMngUnit(Define.nullCheck(tmpItem.get("ivtMngUnit")));
                part.setMeIvtQy(Define.nullCheck(tmpItem.get("meIvtQy")));
                part.setShowPrice(Define.nullCheck(tmpItem.get("showPrice")));
                part.setSales(Define.nullCheck(tmpItem.get("sales")));
                // TB_PART has no detail-type column, so the part's itemTyDtlCd, which the prefilter
                // check reads, is kept in itemTyCd, which the AS draft uses for nothing else.
                part.setItemTyCd(Define.nullCheck(tmpItem.get("itemTyDtlCd")));
                if (TextUtils.isEmpty(tmpItem.get("id"))) {
                    tmpItem.put("id", String.valueOf(WorkResultDB.getInstance(mContext).partDao().insert(part)));
                } else {
                    part.setId(Integer.parseInt(tmpItem.get("id")));
                    WorkResultDB.getInstance(mContext).partDao().insert(part);
                }
            }
        }

        // Gift insert
        WorkResultDB.getInstance(mContext).giftDao().deleteAll(Define.nullCheck(detailInfo.get("acptNo")));

        // Gifts follow the same delete-then-insert pattern; only a first insert writes the
        // returned id back into the row.
        if (mAdapter.getItemList().size() > 0) {

            for (HashMap<String, String> tmpItem : mAdapter.getItemList()) {

                Gift gift = new Gift();
                gift.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));
                gift.setCntrNo(Define.nullCheck(tmpItem.get("cntrNo")));
                gift.setItemGrpCd(Define.nullCheck(tmpItem.get("itemGrpCd")));
                gift.setItemTyCd(Define.nullCheck(tmpItem.get("itemTyCd")));
                gift.setItemCd(Define.nullCheck(tmpItem.get("itemCd")));
                gift.setPartSn(Define.nullCheck(tmpItem.get("partSn")));
                gift.setBrcdMngPrYn(Define.nullCheck(tmpItem.get("brcdMngPrYn")));
                gift.setPrBrcd(Define.nullCheck(tmpItem.get("prBrcd")));
                gift.setQy(Define.nullCheck(tmpItem.get("qy")));
                gift.setFreeYnCd(Define.nullCheck(tmpItem.get("freeYnCd")));
                gift.setPrsntStsCd(Define.nullCheck(tmpItem.get("prsntStsCd")));
                gift.setPartUprc(Define.nullCheck(tmpItem.get("partUprc")));
                gift.setProcAmt(Define.nullCheck(tmpItem.get("procAmt")));
                gift.setPartDcAmt(Define.nullCheck(tmpItem.get("partDcAmt")));
                gift.setItemNm(Define.nullCheck(tmpItem.get("itemNm")));

                if (TextUtils.isEmpty(tmpItem.get("id"))) {
                    tmpItem.put("id", String.valueOf(WorkResultDB.getInstance(mContext).giftDao().insert(gift)));
                } else {
                    WorkResultDB.getInstance(mContext).giftDao().insert(gift);
                }
            }
        }
    }

    /**
     * Lays the draft for acptNo over the form built from the server data, then rebuilds both
     * adapters. Picker values come back only with a non-empty name, and the solution only when its
     * code still matches a solutionList entry, which also restores selectedSolution.
     */
    private void loadTempData() {

        if (detailInfo != null && "30".equals(detailInfo.get("opertSts"))) {
            return;
        }

        WorkResult workResult = WorkResultDB.getInstance(mContext).workResultDao().selectOne(this.detailInfo.get("acptNo"));
        if (workResult != null) {
            et_rmEngr.setText(workResult.getRmEngr());

            // The water block is restored only when the stored water text is non-empty. That text
            // is the button label, so a stored Select comes back as Select.
            if(!TextUtils.isEmpty(workResult.getWaterSourceTyAs())) {

                btnWaterSource.setText(Define.nullCheck(workResult.getWaterSourceTyAs()));
                waterSourceTyUnit = Define.nullCheck(workResult.getWaterSourceCdAs());
                et_ppm_reading_as.setText( Define.nullCheck(workResult.getPpmReadingAs()));
                btn_as_prefilter.setText(Define.nullCheck(workResult.getPreFilterTyAs()));
                preFilter = Define.nullCheck(workResult.getPreFilterCdAs());
                Log.e("WorkResult", "waterSourceTy: " + workResult.getPpmReadingAs() + ", preFilterTy: " + workResult.getPreFilterTyAs());
                Log.e("WorkResult", "waterSourceCd: " + waterSourceTyUnit + ", preFilterCd: " + preFilter);

            }

            if (!TextUtils.isEmpty(workResult.getDefectTyCdNm())) {
                btn_as_defect_type.setText(Define.nullCheck(workResult.getDefectTyCdNm()));
                btn_as_defect_type.setTag(Define.nullCheck(workResult.getDefectTyCd()));
            }
            if (!TextUtils.isEmpty(workResult.getDefectCdNm())) {
                btn_as_defect.setText(Define.nullCheck(workResult.getDefectCdNm()));
                btn_as_defect.setTag(Define.nullCheck(workResult.getDefectCd()));
            }
            if (!TextUtils.isEmpty(workResult.getDefectCdDtlNm())) {
                btn_as_defect_detail.setText(Define.nullCheck(workResult.getDefectCdDtlNm()));
                btn_as_defect_detail.setTag(Define.nullCheck(workResult.getDefectCdDtl()));
            }
            if (!TextUtils.isEmpty(workResult.getDefectPartCdNm())) {
                btn_as_defect_part.setText(Define.nullCheck(workResult.getDefectPartCdNm()));
                btn_as_defect_part.setTag(Define.nullCheck(workResult.getDefectPartCd()));
            }
            if (!TextUtils.isEmpty(workResult.getDefectPartCdDtlNm())) {
                btn_as_defect_part_detail.setText(Define.nullCheck(workResult.getDefectPartCdDtlNm()));
                btn_as_defect_part_detail.setTag(Define.nullCheck(workResult.getDefectPartCdDtl()));
            }
            if (!TextUtils.isEmpty(workResult.getProcTyCdNm()) && solutionList != null) {
                for (HashMap<String, String> solution : solutionList) {
                    if (solution.get("cmCd").equals(workResult.getProcTyCd())) {
                        selectedSolution = solution;
                        bt_as_solution.setText(Define.nullCheck(workResult.getProcTyCdNm()));
                        bt_as_solution.setTag(Define.nullCheck(workResult.getProcTyCd()));
                        break;
                    }
                }
            }
            ArrayList<byte[]> bitmapList = new ArrayList<>(workResult.getFiles());
            // Draft photos fill the map only while it is still empty, so photos passed to the
            // constructor take precedence.
            if (mImgBitmapMap != null && mImgBitmapMap.size() == 0) {
                for(int i = 0 ; i < bitmapList.size(); i++) {
                    mImgBitmapMap.put(i, BitmapFactory.decodeByteArray(bitmapList.get(i), 0, bitmapList.get(i).length));
                }
            }
        }

        ArrayList<Part> partList = new ArrayList<>(WorkResultDB.getInstance(mContext).partDao().selectAll(this.detailInfo.get("acptNo")));

        // Saved parts are appended to the rows that setAsPart built from the BOM. Saved rows whose
        // part code is already among the BOM rows are skipped.
        int bomRowCount = inputItemList.size();
        // Example: BOM rows A and B give a bomRowCount of 2, so saved parts A and C bring back
        // only C.
        for (Part part : partList) {
            if (isBomPart(part.getPartCd(), bomRowCount)) {
                continue;
            }
            HashMap<String, String> item = new HashMap<>();
            item.put("id", String.valueOf(part.getId()));
            item.put("partCd", part.getPartCd());
            item.put("partNm", part.getPartNm());
            item.put("itemQty", part.getQy());
            item.put("lprc", part.getLprc());
            item.put("itemWhsalPrc", part.getItemWhsalPrc());
            item.put("consumerPrc", part.getConsumerPrc());
            item.put("paidCd", part.getPaidCd());
            item.put("ivtMngUnit", part.getIvtMngUnit());
            item.put("meIvtQy", part.getMeIvtQy());
            item.put("showPrice", part.getShowPrice());
            item.put("sales", part.getSales());
            item.put("itemTyDtlCd", Define.nullCheck(part.getItemTyCd()));
            // On the only path into this method, from initViewData, validCheck20 has not yet run,
            // so both flags are false and each row keeps the code read back from itemTyCd.
            if(has3140){
                item.put("itemTyDtlCd", "3140");
            } else if (has6120) {
                item.put("itemTyDtlCd", "6120");
            }
            inputItemList.add(item);
        }

        if (inputItemList.size() > 0) {
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }

        // Unlike changeTotalPrice, this sums showPrice values with no quantity and no solution
        // price: rows showing 1,200.00 and 35.50 give 1235.50 even when the first has quantity 2.
        double sum = 0;
        for (int i = 0; i < inputItemList.size(); i++) {
            String sales = Define.nullCheckForQuantity(inputItemList.get(i).get("showPrice")).replaceAll(",", "");
            sum += Double.valueOf(sales);
        }

        String result = String.format("%.2f", sum);
        tv_result_proc_amt.setText(result);

        // The parts adapter is rebuilt over the combined rows, and the page scrolls to the list.
        adapter = new WorkResultASListAdapter(mContext, inputItemList, false,true, DialogWorkASResult.this);
        itemListView.setAdapter(adapter);

        moveListViewBottom(itemListView);
        // Draft gifts are appended to giftItemList and become the whole gift list shown, replacing
        // the giftInfoList adapter from initView.
        ArrayList<Gift> giftList = new ArrayList<>(WorkResultDB.getInstance(mContext).giftDao().selectAll(this.detailInfo.get("acptNo")));
        for (Gift gift: giftList) {
            HashMap<String, String> item = new HashMap<>();
            item.put("cntrNo", Define.nullCheck(gift.getCntrNo()));
            item.put("itemGrpCd", Define.nullCheck(gift.getItemGrpCd()));
            item.put("itemTyCd", Define.nullCheck(gift.getItemTyCd()));
            item.put("itemCd", Define.nullCheck(gift.getItemCd()));
            item.put("partSn", Define.nullCheck(gift.getPartSn()));
            item.put("brcdMngPrYn", Define.nullCheck(gift.getBrcdMngPrYn()));
            item.put("prBrcd", Define.nullCheck(gift.getPrBrcd()));
            item.put("qy", Define.nullCheck(gift.getQy()));
            item.put("freeYnCd", Define.nullCheck(gift.getFreeYnCd()));
            item.put("prsntStsCd", Define.nullCheck(gift.getPrsntStsCd()));
            item.put("partUprc", Define.nullCheck(gift.getPartUprc()));
            item.put("procAmt", Define.nullCheck(gift.getProcAmt()));
            item.put("partDcAmt", Define.nullCheck(gift.getPartDcAmt()));
            item.put("itemNm", Define.nullCheck(gift.getItemNm()));
            giftItemList.add(item);
        }
        if(giftItemList.size() > 0) {
            findViewById(R.id.result_item_nodata_gift).setVisibility(View.GONE);
        }else {
            findViewById(R.id.result_item_nodata_gift).setVisibility(View.VISIBLE);
        }
        mAdapter = new GiftResultListAdapter(mContext, giftItemList, DialogWorkASResult.this);
        giftListView.setAdapter(mAdapter);
        moveListViewBottomGift(giftListView);
    }
}
