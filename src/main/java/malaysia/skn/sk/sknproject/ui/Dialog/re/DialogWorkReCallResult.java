/*
 * Full-screen dialog where a technician records the result of a recall job. It shows the job from
 * workInfo and detailInfo, splits the code lists into defect, part and solution dropdowns, and
 * keeps two editable part lists plus an optional exchange-barcode list. Registering runs as a
 * chain of asynchronous steps: validCheck20, then the sign pad (directly or after getImageFiles
 * loads existing signatures), then uploadFile for the signature, then uploadImages once per photo,
 * then restWorkResultSave20 posts everything. The steps share state through fields: mSignData from
 * the signature upload, the data map carrying the photo index and file number, and mImgBitmapMap,
 * which the camera and download callbacks replace. A draft (remarks, three chosen codes, photos)
 * is written to a local database when the window stops or loses focus, and read back at the end of
 * initViewData.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.re;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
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
import java.util.Locale;
import java.util.TimeZone;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiInstallUploadTask;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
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
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultGDListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultReCallListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.RegMandatoryTextView;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogServiceItemSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class DialogWorkReCallResult extends Dialog implements View.OnClickListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    /**
     * First row of the signature upload's FILE_LIST plus a "signNm" entry; set only in uploadFile
     * and read without a null check by restWorkResultSave20, so the save must follow a successful
     * signature upload.
     */
    HashMap<String, String> mSignData;
    /**
     * Existing signature files loaded by getImageFiles with a non-empty tag; handed to DialogSign
     * and still null when no signature was loaded first.
     */
    ArrayList<HashMap<String, String>> signImgList;
    WorkResultGDListAdapter gdAdapter;
    /**
     * Time of the last accepted tap on the SystemClock.elapsedRealtime scale, used by onClick to
     * drop taps that come within 500 ms.
     */
    long mLastClickTime = 0;

    TextView tv_as_info_serial_no, tv_as_info_cntr_no, tv_as_info_cust_id, tv_as_info_cust_nm, tv_as_info_product_nm, tv_as_info_type, tv_as_info_type_detail, tv_as_info_cnfm;
    View barcodeLayout1, barcodeLayout2, barcodeLayout3, sirimLayout;
    Button btn_as_defect_type, btn_as_defect, btn_as_defect_part, btn_as_defect_detail, btn_as_defect_part_detail, bt_as_solution;
    Button btnLocationPicture, btnResultRegister;
    EditText et_rmEngr, et_sirim_no;
    LinearLayout ll_as_info_serial_no;
    RegMandatoryTextView tv_SV2018, tv_SV2019, tv_SV2020, tv_SV2021, tv_SV2022,tv_SV0078;

    /**
     * Must be set through setOnResultListener before the dialog can close, because onBackPressed
     * calls it without a null check.
     */
    OnResultListener onResultListener;

    Context mContext;
    FragmentBase mFragment;

    ListView gdItemListView, itemListView, useListView;

    /**
     * Location criteria filled in by both constructors and passed to requestSingleUpdate in
     * validCheck20.
     */
    Criteria criteria = new Criteria();

    /**
     * Latest location written by locationListener after the single update requested in
     * validCheck20.
     */
    Location mlocation;
    HashMap<String, String> workInfo, detailInfo;
    String jobTp = "";

    /**
     * The defect, part-defect and solution lists start empty and are filled by setAsProcess;
     * asTypList, asTypDtlList and asBomList keep these empty initializers only when the
     * six-argument constructor is used.
     */
    ArrayList<HashMap<String, String>> inputItemList, gdList, useList, techTypList, techTypDtlList,
            asBomList = new ArrayList<>(), asTypList = new ArrayList<>(), asTypDtlList = new ArrayList<>(),
            defectTypList = new ArrayList<>(), defectList = new ArrayList<>(), defectDtlList = new ArrayList<>(),
            defectPartList = new ArrayList<>(), defectPartDtlList = new ArrayList<>(), solutionList = new ArrayList<>(),
            giftInfoList, gdItemList;

    /**
     * adapter drives the main parts list over inputItemList and useAdapter the used-parts list
     * over useList; both are replaced with new instances whenever search results are added.
     */
    WorkResultReCallListAdapter adapter,useAdapter;
    LocationManager locationManager;
    Looper looper;

    /**
     * Set once the save succeeds and the user answers the completion alert, so onBackPressed no
     * longer asks for confirmation.
     */
    boolean isCompleted = false;

    /**
     * Photos keyed 0..n-1; the camera launch, uploadImages and saveTempData all walk keys from 0
     * to size()-1, so a gap in the keys would give a null bitmap.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap;

    /**
     * Shared between the recursive uploadImages calls: "index" is the next photo, "afileNo" the
     * file group returned by the first upload, and "afileSn" the serial sent with it; cleared
     * after each save attempt.
     */
    final HashMap<String, String> data = new HashMap<>();

    /**
     * Builds the dialog from full job data and code lists. The maps and the gift and use lists are
     * shallow-cloned, so the outer containers are private but the row maps inside them are still
     * the caller's objects.
     */
    public DialogWorkReCallResult(FragmentBase _fragment, HashMap<String, String> _workInfo, HashMap<String, String> _detailInfo,
                                  ArrayList<HashMap<String, String>> _giftInfoList, ArrayList<HashMap<String, String>> _asTypList,
                                  ArrayList<HashMap<String, String>> _asTypDtlList, ArrayList<HashMap<String, String>> _techTypList,
                                  ArrayList<HashMap<String, String>> _techTypDtlList, ArrayList<HashMap<String, String>> _asBomList,
                                  ArrayList<HashMap<String, String>> _useList, ArrayList<HashMap<String, String>> _giftInfoList2,
                                  HashMap<Integer, Bitmap> mImgBitmapMap) {
        super(_fragment.getContext(), R.style.AppTheme);
        mFragment = _fragment;
        mContext = _fragment.getContext();
        if (_workInfo != null) {
            workInfo = (HashMap<String, String>) _workInfo.clone();
        } else workInfo = new HashMap<>();
        if (_detailInfo != null) {
            detailInfo = (HashMap<String, String>) _detailInfo.clone();
        } else detailInfo = new HashMap<>();
        if (_giftInfoList != null) {
            giftInfoList = (ArrayList<HashMap<String, String>>) _giftInfoList.clone();
        } else giftInfoList = new ArrayList<>();
        gdItemList = new ArrayList<>();
        inputItemList = new ArrayList<>();
        if (mImgBitmapMap != null) {
            this.mImgBitmapMap = (HashMap<Integer, Bitmap>) mImgBitmapMap.clone();
        } else this.mImgBitmapMap = new HashMap<>();
        // gdList has no initializer, so it is still null here and this always creates an empty
        // list; initViewData may add the exchange row to it.
        if (gdList == null) gdList = new ArrayList<>();
        if (_useList != null) {
            useList = (ArrayList<HashMap<String, String>>) _useList.clone();
            // Each used-part row gets itemQty copied from "qy" and paidCd "20", the same values
            // showSearchUseItemDialog gives new used parts; for example {qy:"2"} gains itemQty "2"
            // and paidCd "20".
            for(HashMap<String,String> row : useList){
                row.put("itemQty",Define.nullCheck(row.get("qy")));
                row.put("paidCd","20");
            }
        } else useList = new ArrayList<>();
        // These lists are kept by reference, not copied, and setAsProcess and setAsPart call
        // size() on them, so the caller must pass non-null lists; setAsPart also writes extra keys
        // into the asBomList rows.
        asTypList = _asTypList;
        asTypDtlList = _asTypDtlList;
        asBomList = _asBomList;
        techTypList = _techTypList;
        techTypDtlList = _techTypDtlList;

        // Criteria are only consulted later, when validCheck20 asks LocationManager for a single
        // update.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A null looper makes requestSingleUpdate deliver the callback on the calling thread's
        // looper.
        looper = null;
        // Passes false here; true is passed only after a successful save, and onBackPressed reads
        // Define.WORK_DETAIL_REFRESH_YN to decide whether to notify the listener.
        Define.workDetailRefresh(mContext, false);
        // Must run after every field above is set, because the view setup reads detailInfo,
        // workInfo and all the lists.
        initView();
    }

    /**
     * Lighter constructor with no code lists: the dropdown source lists stay at their empty
     * initializers, techTypList and techTypDtlList stay null, useList starts empty and gdList is a
     * shallow copy of the caller's list.
     */
    public DialogWorkReCallResult(FragmentBase _fragment, HashMap<String, String> _workInfo, HashMap<String, String> _detailInfo,
                                  ArrayList<HashMap<String, String>> _gdList, ArrayList<HashMap<String, String>> _giftInfoList2,
                                  HashMap<Integer, Bitmap> mImgBitmapMap) {
        super(_fragment.getContext(), R.style.AppTheme);
        mFragment = _fragment;
        mContext = _fragment.getContext();

        if (_workInfo != null){
            workInfo = (HashMap<String, String>) _workInfo.clone();
        }
        else {
            workInfo = new HashMap<>();
        }
       if (_detailInfo != null){
           detailInfo = (HashMap<String, String>) _detailInfo.clone();
       }
        else {
            detailInfo = new HashMap<>();
        }

        if (_gdList != null){
            gdList =(ArrayList<HashMap<String, String>>) _gdList.clone();
        }
        else {
            gdList = new ArrayList<>();
        }

        gdItemList = new ArrayList<>();
        inputItemList = new ArrayList<>();
        // The used-parts list always starts empty on this path, unlike the other constructor,
        // which seeds it from _useList.
        useList = new ArrayList<>();
        if (mImgBitmapMap != null) {
            this.mImgBitmapMap = (HashMap<Integer, Bitmap>) mImgBitmapMap.clone();
        } else this.mImgBitmapMap = new HashMap<>();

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
     * Inflates the layout, binds every view and wires clicks to this dialog's onClick, then sets
     * the mandatory markers and hands over to initViewData.
     */
    public void initView() {
        // Android requires window features to be requested before setContentView, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_result_recall);
        ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV5012"));

        // The back arrow in the app bar goes through onBackPressed, so it gets the same
        // unsaved-data confirmation as the system back key.
        TextView backButton = findViewById(R.id.app_bar_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_as_info_serial_no = findViewById(R.id.ll_as_info_serial_no);
        tv_as_info_serial_no = findViewById(R.id.tv_as_info_serial_no);
        tv_as_info_cntr_no = findViewById(R.id.tv_as_info_cntr_no);
        tv_as_info_cust_id = findViewById(R.id.tv_as_info_cust_id);
        tv_as_info_cust_nm = findViewById(R.id.tv_as_info_cust_nm);
        tv_as_info_product_nm = findViewById(R.id.tv_as_info_product_nm);
        tv_as_info_type = findViewById(R.id.tv_as_info_type);
        tv_as_info_type_detail = findViewById(R.id.tv_as_info_type_detail);
        tv_as_info_cnfm = findViewById(R.id.tv_as_info_cnfm);
        et_rmEngr = findViewById(R.id.et_rmEngr);

        btn_as_defect_type = findViewById(R.id.btn_as_defect_type);
        btn_as_defect = findViewById(R.id.btn_as_defect);
        btn_as_defect_detail = findViewById(R.id.btn_as_defect_detail);
        btn_as_defect_part = findViewById(R.id.btn_as_defect_part);
        btn_as_defect_part_detail = findViewById(R.id.btn_as_defect_part_detail);
        bt_as_solution = findViewById(R.id.bt_as_solution);

        btnLocationPicture = findViewById(R.id.btnLocationPicture);
        btnResultRegister = findViewById(R.id.btnResultRegister);

        sirimLayout = findViewById(R.id.sirimLayout);
        barcodeLayout1 = findViewById(R.id.barcodeLayout1);
        barcodeLayout2 = findViewById(R.id.barcodeLayout2);
        barcodeLayout3 = findViewById(R.id.barcodeLayout3);
        et_sirim_no = findViewById(R.id.et_sirim_no);
        gdItemListView = findViewById(R.id.result_gd_listview);

        btn_as_defect_type.setOnClickListener(this);
        btn_as_defect.setOnClickListener(this);
        btn_as_defect_detail.setOnClickListener(this);
        btn_as_defect_part.setOnClickListener(this);
        btn_as_defect_part_detail.setOnClickListener(this);
        bt_as_solution.setOnClickListener(this);

        btnLocationPicture.setOnClickListener(this);
        btnResultRegister.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());

        tv_SV2018 = findViewById(R.id.tv_SV2018);
        tv_SV2019 = findViewById(R.id.tv_SV2019);
        tv_SV2020 = findViewById(R.id.tv_SV2020);
        tv_SV2021 = findViewById(R.id.tv_SV2021);
        tv_SV2022 = findViewById(R.id.tv_SV2022);
        tv_SV0078 = findViewById(R.id.tv_SV0078);
        // An acceptance type of 100 hides the mandatory asterisks on the six labels, and
        // validCheck20 uses the same test to skip the defect, solution, sirim and barcode checks.
        // Integer.valueOf throws if the value is not numeric.
        if(100 == Integer.valueOf(Define.nullCheckForQuantity(detailInfo.get("acptTyCd")))) {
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

        initViewData();
    }

    /**
     * Fills the screen from the job maps and builds the lists. The adapters created by setAsPart
     * and setUseParts must exist before anything else reads them, and loadTempData runs last so a
     * saved draft overrides the values taken from detailInfo.
     */
    private void initViewData() {
        findViewById(R.id.btnPlus).setOnClickListener(this); //품목버튼
        findViewById(R.id.btnBarcode).setOnClickListener(this); // 바코드
        findViewById(R.id.btnDel).setOnClickListener(this); // 삭제
        findViewById(R.id.btnResultRegister).setOnClickListener(this); // 작업결과 등록
        findViewById(R.id.btnBarcodeChg).setOnClickListener(this); // qr
        findViewById(R.id.btnPlusUse).setOnClickListener(this); // 사용부품추가버튼
        findViewById(R.id.btnDelUse).setOnClickListener(this); // 사용부품삭제버튼

        itemListView = findViewById(R.id.result_listview);
        useListView = findViewById(R.id.result_use_listview);

        // The serial shown comes from workInfo while the rest comes from detailInfo;
        // restArriveRegister later overwrites workInfo's "prBrcd" with a scanned barcode.
        tv_as_info_serial_no.setText(Define.nullCheck(workInfo.get("prBrcd")));
        tv_as_info_cntr_no.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        tv_as_info_cust_id.setText(Define.nullCheck(detailInfo.get("custNo")));
        tv_as_info_cust_nm.setText(Define.nullCheck(detailInfo.get("custNm")));
        tv_as_info_product_nm.setText(Define.nullCheck(detailInfo.get("itemNm")));
        tv_as_info_type.setText(Define.nullCheck(detailInfo.get("acptTyCdNm")));
        tv_as_info_type_detail.setText(Define.nullCheck(detailInfo.get("acptTyDtlNm")));
        tv_as_info_cnfm.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        et_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
        et_sirim_no.setText(Define.nullCheck(detailInfo.get("sirimNo")));

        // Order matters: setAsProcess fills the dropdown lists and button tags, setAsPart creates
        // adapter, setUseParts creates useAdapter, and onBackPressed and the save read both
        // adapters.
        setAsProcess();
        setAsPart();
        setUseParts();
        setBottomButton();

        // Existing photos are fetched asynchronously with an empty tag, which leads to
        // openImageCheckPage; loadTempData below runs first, and OnDownloadComplete then replaces
        // whatever photos it restored.
        if(!"".equals(Define.nullCheck(detailInfo.get("afileNo")))) {
            getImageFiles(detailInfo.get("afileNo"), "");
        }

        // The sirim row shows unless serimMngYn is exactly "N", so a missing flag still shows it;
        // the barcode section appears only when both exchYn and brcdMngYn are "Y".
        if("Y".equals(Define.nullCheck(detailInfo.get("exchYn")))) {  // 교환대상 여부

            if(!"N".equals(Define.nullCheck(detailInfo.get("serimMngYn")))) { // 시림번호 관리여부
                sirimLayout.setVisibility(View.VISIBLE);
            } else sirimLayout.setVisibility(View.GONE);

            // Adds a single exchange row with quantity 1 from the job's barcode and item;
            // gdAdapter is created only here, and validCheck20 and restWorkResultSave20 use it
            // only under the same "Y" conditions.
            if ("Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn")))) { // 바코드 관리여부
                HashMap<String, String> item = new HashMap<>();
                item.put("barcodeYn", Define.nullCheck(detailInfo.get("brcdMngYn")));
                item.put("barcode", Define.nullCheck(workInfo.get("prBrcd")));
                item.put("itemCd", Define.nullCheck(detailInfo.get("itemCd")));
                item.put("itemNm", Define.nullCheck(detailInfo.get("itemNm")));
                item.put("itemQty", "1");
                gdList.add(item);

                // The list sits inside the page's ScrollView, so its height is fixed to the full
                // content height instead of letting it scroll on its own.
                gdAdapter = new WorkResultGDListAdapter(mContext, gdList);
                gdItemListView.setItemsCanFocus(true);
                gdItemListView.setAdapter(gdAdapter);
                setListViewHeightBasedOnItems(gdItemListView, gdAdapter);
            } else {
                barcodeLayout1.setVisibility(View.GONE);
                barcodeLayout2.setVisibility(View.GONE);
                barcodeLayout3.setVisibility(View.GONE);
            }
        } else {
            sirimLayout.setVisibility(View.GONE);
            barcodeLayout1.setVisibility(View.GONE);
            barcodeLayout2.setVisibility(View.GONE);
            barcodeLayout3.setVisibility(View.GONE);
        }

        // Serial row visibility depends on workInfo's brcdMngPrYn, not on the exchange flags
        // above.
        if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
            ll_as_info_serial_no.setVisibility(View.VISIBLE);
        } else {
            ll_as_info_serial_no.setVisibility(View.GONE);
        }

        loadTempData();
    }

    /**
     * Sorts the common codes into dropdown lists by cmGrpCd and puts each button's saved code into
     * its tag. Rows are cloned so the source lists stay unchanged, and the target lists are never
     * cleared, so a second call would append duplicates.
     */
    public void setAsProcess() {
        for (int k=0;k<asTypList.size();k++){
            // A row with cmGrpCd "420" goes to defectList, "410" to defectTypList, "430" to
            // defectPartList and "440" to solutionList; any other group is dropped.
            HashMap<String, String> item = (HashMap<String, String>) asTypList.get(k).clone();
            String cmGrpCd = item.get("cmGrpCd");

            if ("410".equals(cmGrpCd)) defectTypList.add(item);
            else if ("420".equals(cmGrpCd)) defectList.add(item);
            else if ("430".equals(cmGrpCd)) defectPartList.add(item);
            else if ("440".equals(cmGrpCd)) solutionList.add(item);
        }

        // Detail codes only go into the two detail lists; showAsDtlType and showDefectPartDetail
        // later filter them by refCd10 against the parent button's tag.
        for (int k=0;k<asTypDtlList.size();k++){
            HashMap<String, String> item = (HashMap<String, String>) asTypDtlList.get(k).clone();
            String cmGrpCd = item.get("cmGrpCd");

            if ("420".equals(cmGrpCd)) defectDtlList.add(item);
            else if ("430".equals(cmGrpCd)) defectPartDtlList.add(item);
        }

        // With codes available but none saved, the button shows placeholder OD0078 and keeps a
        // null tag, which validCheck20 treats as not chosen; a saved code sets both the name text
        // and the code tag. When the list is empty, the button keeps its layout text.
        if (defectTypList!=null&&defectTypList.size()>0){
            if ("".equals(Define.nullCheck(detailInfo.get("defectTyCd")))){
                btn_as_defect_type.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else{
                btn_as_defect_type.setText(Define.nullCheck(detailInfo.get("defectTyCdNm")));
                btn_as_defect_type.setTag(Define.nullCheck(detailInfo.get("defectTyCd")));
            }
        }

        if (defectList!=null&&defectList.size()>0){
            if ("".equals(Define.nullCheck(detailInfo.get("defectCd")))){
                btn_as_defect.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else{
                btn_as_defect.setText(Define.nullCheck(detailInfo.get("defectCdNm")));
                btn_as_defect.setTag(Define.nullCheck(detailInfo.get("defectCd")));
            }
        }

        // Detail buttons are filled from detailInfo whether or not any detail codes were loaded.
        if (!"".equals(Define.nullCheck(detailInfo.get("defectCdDtl")))){
            btn_as_defect_detail.setText(Define.nullCheck(detailInfo.get("defectCdDtlNm")));
            btn_as_defect_detail.setTag(Define.nullCheck(detailInfo.get("defectCdDtl")));
        } else{
            btn_as_defect_detail.setText(Define.getTextFromCode(mContext, "OD0078"));
        }

        if (defectPartList!=null&&defectPartList.size()>0){
            if ("".equals(Define.nullCheck(detailInfo.get("defectPartCd")))){
                btn_as_defect_part.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else{
                btn_as_defect_part.setText(Define.nullCheck(detailInfo.get("defectPartCdNm")));
                btn_as_defect_part.setTag(Define.nullCheck(detailInfo.get("defectPartCd")));
            }
        }

        if (!"".equals(Define.nullCheck(detailInfo.get("defectPartCdDtl")))){
            btn_as_defect_part_detail.setText(Define.nullCheck(detailInfo.get("defectPartCdDtlNm")));
            btn_as_defect_part_detail.setTag(Define.nullCheck(detailInfo.get("defectPartCdDtl")));
        } else{
            btn_as_defect_part_detail.setText(Define.getTextFromCode(mContext, "OD0078"));
        }

        // The solution tag becomes procTyCd in the save and is one of the three tags saveTempData
        // stores.
        if (solutionList!=null&&solutionList.size()>0){
            if ("".equals(Define.nullCheck(detailInfo.get("procTyCd")))){
                bt_as_solution.setText(Define.getTextFromCode(mContext, "OD0078"));
            } else{
                bt_as_solution.setText(Define.nullCheck(detailInfo.get("procTyCdNm")));
                bt_as_solution.setTag(Define.nullCheck(detailInfo.get("procTyCd")));
            }
        }
    }

    /**
     * Turns the BOM rows into rows the recall list adapter can show and edit, copies them into
     * inputItemList, and builds the main parts adapter even when there are no rows.
     */
    public void setAsPart() {
        if(asBomList != null && asBomList.size() > 0){
            for (int i = 0;i < asBomList.size(); i++){
                // Maps the BOM fields onto the adapter's keys: qy becomes itemQty, partUprc
                // becomes sales and showPrice, freeYnCd becomes paidCd; these writes land in the
                // caller's rows because asBomList is not copied.
                asBomList.get(i).put("itemQty",Define.nullCheck(asBomList.get(i).get("qy")));
                asBomList.get(i).put("sales",Define.nullCheck(asBomList.get(i).get("partUprc")));
                asBomList.get(i).put("showPrice",Define.nullCheck(asBomList.get(i).get("partUprc")));
                asBomList.get(i).put("paidCd",Define.nullCheck(asBomList.get(i).get("freeYnCd")));

                // serialMngYn and barcode decide later whether restWorkResultSave20 sends a prBrcd
                // for the part.
                asBomList.get(i).put("serialMngYn",Define.nullCheck(asBomList.get(i).get("brcdMngPrYn")));
                asBomList.get(i).put("barcode",Define.nullCheck(asBomList.get(i).get("prBrcd")));
                // Each row is cloned into inputItemList, so edits in the list do not write back
                // into asBomList.
                inputItemList.add((HashMap<String, String>) asBomList.get(i).clone());
            }
        }
        // Passes this dialog as the adapter's last argument; the same adapter class and flags are
        // reused for the used-parts list.
        adapter = new WorkResultReCallListAdapter(mContext, inputItemList, false, true,this);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);
        setListViewHeightBasedOnItems(itemListView, adapter);

        // The shared result_item_nodata label shows only when the BOM gave no rows.
        if (inputItemList.size() > 0) {
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
        adapter.setFeeAll();
    }

    /**
     * Builds the used-parts list over useList with the same adapter class but with
     * setItemCountEnable(false).
     */
    public void setUseParts() {
        useAdapter = new WorkResultReCallListAdapter(mContext, useList, false, true, this);
        useAdapter.setItemCountEnable(false);
        useListView.setAdapter(useAdapter);
        useListView.setItemsCanFocus(true);
        setListViewHeightBasedOnItems(useListView, useAdapter);
    }

    /**
     * Ends with both bottom buttons visible; the hide calls are overridden at once by the show
     * calls.
     */
    public void setBottomButton() {
        btnLocationPicture.setVisibility(View.GONE);
        btnResultRegister.setVisibility(View.GONE);

        btnLocationPicture.setVisibility(View.VISIBLE);
        btnResultRegister.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether to ask before closing. Unsaved parts bring confirmation AL0042, and a
     * closing path notifies the listener when WORK_DETAIL_REFRESH_YN is set. After a save,
     * isCompleted skips the first branch and the flag set by the save triggers the notification.
     */
    @Override
    public void onBackPressed() {
        // A non-empty main parts list counts as unsaved work until the save completion sets
        // isCompleted.
        if (adapter.getItemList().size() > 0 && !isCompleted) {
            final DialogMessage dialog = new DialogMessage(mContext);
            // Confirm notifies the listener if the refresh flag is set and closes this dialog; any
            // other answer closes only the alert and leaves the work open.
            dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType _event) {
                    if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        }
                        dismiss();
                    } else dialog.dismiss();
                }
            });
        } else {
            // With the refresh flag set, the listener gets Success with a null list before the
            // dialog closes.
            if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                super.onBackPressed();
            } else {
                // With opertSts "30" in workInfo and no signature file yet, the same confirmation
                // is shown; every other case closes without asking.
                if ("30".equals(workInfo.get("opertSts"))) {
                    if ("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                        final DialogMessage dialog = new DialogMessage(mContext);
                        dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType _event) {
                                if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                                        onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                                    }
                                    dismiss();
                                } else dialog.dismiss();
                            }
                        });
                    } else super.onBackPressed();
                } else super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        /** 더블클릭 방지 **/
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        // Only accepted taps move the timestamp: taps at 1000 ms and 1300 ms drop the second, and
        // a third at 1600 ms is 600 ms after the last accepted one, so it goes through.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_as_defect_type: showAsDefectType(); break;
            case R.id.btn_as_defect: showAsType(); break;
            case R.id.btn_as_defect_detail: showAsDtlType(); break;
            case R.id.btn_as_defect_part: showDefectPart(); break;
            case R.id.btn_as_defect_part_detail: showDefectPartDetail(); break;
            case R.id.bt_as_solution: showSolution(); break;
            case R.id.btnBarcode: showBarcodeReader(); break;
            case R.id.btnBarcodeChg: showQRReader(); break;
            case R.id.btnPlus: showSearchItemDialog(); break;
            case R.id.btnPlusUse: showSearchUseItemDialog();break;
            case R.id.btnDel: deleteItemValidCheck(); break;
            case R.id.btnDelUse: deleteUseItemValidCheck(); break;
            case R.id.btnResultRegister: validCheck20(); break;
            case R.id.btnLocationPicture : { // 촬영버튼
                // Current photos are turned into JPEG byte arrays before the permission check,
                // keyed in order 0..size-1, so the camera screen opens with the existing shots.
                if (mImgBitmapMap == null) mImgBitmapMap = new HashMap<>();
                final ArrayList<byte[]> byteArrayList = new ArrayList<>();
                for (int i = 0; i < mImgBitmapMap.size(); i++)
                    byteArrayList.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                final Intent intent = new Intent(mContext, ActivityCamera.class);
                // From Android 6 on, a missing camera permission shows AL0043 and on confirm opens
                // this app's system settings page; the camera is not started in that case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED)){
                    final DialogMessage dlg = new DialogMessage(mContext);
                    dlg.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType _event) {
                            if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }else {
                    intent.putExtra("TITLE", Define.getTextFromCode(mContext, "SV0024"));
                    // The camera screen gets a limit of 5 images, MIN_CHECK "N" and result mode;
                    // the byte list goes through CamImgDataHolder instead of the intent itself.
                    intent.putExtra("MAX_INDEX", 5);
                    intent.putExtra("MIN_CHECK", "N");
                    intent.putExtra("RESULT","Y");
                    intent.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(byteArrayList));
                    // Registers this dialog as the camera's static save listener, so onSaveEvent
                    // replaces mImgBitmapMap when the camera saves.
                    ActivityCamera.setOnSaveEvent(this);
                    mContext.startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Drop-down over defectTypList; the chosen row's cmCdNm becomes the text and its cmCd the tag,
     * which is what validation and the save read.
     */
    private void showAsDefectType() {
        DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                defectTypList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                btn_as_defect_type.setText(selectData.get("cmCdNm"));
                btn_as_defect_type.setTag(selectData.get("cmCd"));
            }
        };
        dlg.showAsDropDown(btn_as_defect_type);
    }

    /**
     * Choosing a defect resets the defect detail, since the valid details depend on the defect
     * code.
     */
    private void showAsType() {
        DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                defectList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                btn_as_defect.setText(selectData.get("cmCdNm"));
                btn_as_defect.setTag(selectData.get("cmCd"));
                // The detail tag becomes an empty string rather than null, so the save sends an
                // empty defectCdDtl until a detail is picked.
                btn_as_defect_detail.setText("");
                btn_as_defect_detail.setTag("");
            }
        };
        dlg.showAsDropDown(btn_as_defect);
    }

    /**
     * Lists only the detail codes whose refCd10 equals the current defect tag; for example, defect
     * tag "A1" keeps only rows with refCd10 "A1".
     */
    private void showAsDtlType() {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (int i=0;i<defectDtlList.size();i++){
            if (btn_as_defect.getTag()!=null&&btn_as_defect.getTag().toString().equals(defectDtlList.get(i).get("refCd10"))){
                data.add((HashMap<String, String>) defectDtlList.get(i).clone());
            }
        }

        // With no defect chosen or no matching details, nothing opens and the button is left as it
        // was.
        if (data.size() > 0) {
            DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                    data) {
                @Override
                public void codeSelectData(HashMap<String, String> selectData) {
                    btn_as_defect_detail.setText(selectData.get("cmCdNm"));
                    btn_as_defect_detail.setTag(selectData.get("cmCd"));
                }
            };
            dlg.showAsDropDown(btn_as_defect_detail);
        }
    }

    /**
     * Choosing a defect part clears the part detail the same way showAsType clears the defect
     * detail.
     */
    private void showDefectPart() {
        DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                defectPartList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                btn_as_defect_part.setText(selectData.get("cmCdNm"));
                btn_as_defect_part.setTag(selectData.get("cmCd"));
                btn_as_defect_part_detail.setText("");
                btn_as_defect_part_detail.setTag("");
            }
        };
        dlg.showAsDropDown(btn_as_defect_part);
    }

    /**
     * Filters defectPartDtlList by refCd10 against the defect-part tag and opens the drop-down
     * only when at least one row matches.
     */
    private void showDefectPartDetail() {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (int i=0;i<defectPartDtlList.size();i++){
            if (btn_as_defect_part.getTag()!=null&&btn_as_defect_part.getTag().toString().equals(defectPartDtlList.get(i).get("refCd10"))){
                data.add((HashMap<String, String>) defectPartDtlList.get(i).clone());
            }
        }

        if (data.size() > 0) {
            DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                    data) {
                @Override
                public void codeSelectData(HashMap<String, String> selectData) {
                    btn_as_defect_part_detail.setText(selectData.get("cmCdNm"));
                    btn_as_defect_part_detail.setTag(selectData.get("cmCd"));
                }
            };
            dlg.showAsDropDown(btn_as_defect_part_detail);
        }
    }

    /**
     * Single-level choice; the tag becomes procTyCd in the save and is checked by validCheck20
     * unless the acceptance type is 100.
     */
    private void showSolution() {
        DialogSelectWhite dlg = new DialogSelectWhite(mContext, "", null, null,
                solutionList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                bt_as_solution.setText(selectData.get("cmCdNm"));
                bt_as_solution.setTag(selectData.get("cmCd"));
            }
        };
        dlg.showAsDropDown(bt_as_solution);
    }

    /**
     * Marks every main-list row with paidCd "20" and showPrice "0.00", editing the rows in
     * inputItemList in place.
     */
    public void setFreeAll(){
        for (int k=0;k<inputItemList.size();k++){
            inputItemList.get(k).put("paidCd","20");
            inputItemList.get(k).put("showPrice","0.00");
        }
    }

    /**
     * Marks every row with paidCd "10" and restores showPrice from "sales"; a row with sales
     * "12.50" shows "12.50" again.
     */
    public void setChargedAll(){
        for (int k=0;k<inputItemList.size();k++){
            inputItemList.get(k).put("paidCd","10");
            inputItemList.get(k).put("showPrice",Define.nullCheckForQuantity(inputItemList.get(k).get("sales")));
        }
    }


    /**
     * Opens the part search with the current rows and merges the new results into the main parts
     * list, then rebuilds the adapter and scrolls the page down to it.
     */
    private void showSearchItemDialog() {
        final ArrayList<HashMap<String, String>> data = adapter.getItemList();
        DialogServiceItemSearch dlg = new DialogServiceItemSearch(mContext, detailInfo, data, "SV2017");
        dlg.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType _resultType, ArrayList<HashMap<String, String>> result) {
                if (_resultType.equals(ResultType.Success)) {
                    inputItemList = adapter.getItemList();
                    // 중복 항목 제외
                    if (result.size() > 0) {
                        // Each pass over an existing row removes at most one result, either one
                        // with an empty partCd or one with the same partCd. Example: existing [P1,
                        // P2] and results [P1, P3] leave [P3]. With no existing rows nothing is
                        // filtered, but the save skips rows with empty partCd anyway.
                        for (int j = 0; j < inputItemList.size(); j++) {
                            for (int k = 0; k < result.size(); k++) {
                                if("".equals(Define.nullCheck(result.get(k).get("partCd")))) {
                                    result.remove(k);
                                    break;
                                }
                                if (Define.nullCheck(inputItemList.get(j).get("partCd")).equals(Define.nullCheck(result.get(k).get("partCd")))) {
                                    result.remove(k);
                                    break;
                                }
                            }
                        }
                    }

                    // New rows start at quantity 1, charged (paidCd "10"), showing itemSalePrc as
                    // the price.
                    for (int i = 0; i < result.size(); i++) {
                        result.get(i).put("itemQty", "1");
                        result.get(i).put("showPrice", Define.nullCheck(result.get(i).get("itemSalePrc")));
                        result.get(i).put("paidCd", "10");
                        inputItemList.add(result.get(i));
                    }
                    if (inputItemList.size() > 0) {
                        findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
                    }
                    // A new adapter is bound over the merged list; the height is recalculated in
                    // moveListViewBottom.
                    adapter = new WorkResultReCallListAdapter(mContext, inputItemList, false, true, DialogWorkReCallResult.this);
                    itemListView.setAdapter(adapter);
                    adapter.setFeeAll();
                    // 가장 하단으로 스크롤 이동
                    moveListViewBottom(itemListView);
                }
            }
        });
        dlg.show();
    }

    /**
     * Same merge as showSearchItemDialog but for used parts, with search type 3, quantity from
     * "qy" and paidCd "20".
     */
    private void showSearchUseItemDialog() {
        final ArrayList<HashMap<String, String>> data = useAdapter.getItemList();
        DialogServiceItemSearch dlg = new DialogServiceItemSearch(mContext, detailInfo, data, "SV2017");
        dlg.setType(3);
        dlg.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType _resultType, ArrayList<HashMap<String, String>> result) {
                if (_resultType.equals(ResultType.Success)) {
                    useList = useAdapter.getItemList();
                    // 중복 항목 제외
                    if (result.size() > 0) {
                        for (int j = 0; j < useList.size(); j++) {
                            for (int k = 0; k < result.size(); k++) {
                                if("".equals(Define.nullCheck(result.get(k).get("partCd")))) {
                                    result.remove(k);
                                    break;
                                }
                                if (Define.nullCheck(useList.get(j).get("partCd")).equals(Define.nullCheck(result.get(k).get("partCd")))) {
                                    result.remove(k);
                                    break;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < result.size(); i++) {
                        result.get(i).put("itemQty", Define.nullCheck(result.get(i).get("qy")));
                        result.get(i).put("showPrice", Define.nullCheck(result.get(i).get("itemSalePrc")));
                        result.get(i).put("paidCd", "20");
                        useList.add(result.get(i));
                    }
                    // This toggles the same result_item_nodata label the main list uses.
                    if (useList.size() > 0) {
                        findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
                    }

                    // The rebuilt adapter must get setItemCountEnable(false) again to match
                    // setUseParts.
                    useAdapter = new WorkResultReCallListAdapter(mContext, useList, false, true, DialogWorkReCallResult.this);
                    useAdapter.setItemCountEnable(false);
                    useListView.setAdapter(useAdapter);

                    // 사용부품 리스트 위치로 스크롤 이동
                    moveUseListViewBottom(useListView);
                }
            }
        });
        dlg.show();
    }


    /**
     * Scans one code for the selected exchange row; the scanner gets that row's itemCd and the
     * barcode is applied only if the scan reports the same inItemCd.
     */
    private void showQRReader() {
        final Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("itemCd", Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")));  //item 코드
        intent.putExtra("BARCODE_YN", "N");
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, ArrayList<HashMap<String, String>> scanInfoList) {
                if (scanInfoList == null) return;
                if (scanInfoList.size() > 0) {
                    // A scan for a different item leaves the selected row's barcode unchanged, and
                    // nothing tells the user.
                    if (scanInfoList.get(0).get("inItemCd").equals(Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")))) {
                        gdAdapter.setBarcode(barcodeList.get(0));
                    }
                }
            }
        });
        mContext.startActivity(intent);
    }

    /**
     * Scans one barcode and records arrival with it; a scan that does not match the job's serial
     * needs an extra confirmation first.
     */
    private void showBarcodeReader() {

        final Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("BARCODE_YN", "N"); //일반 스캔
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeList, ArrayList<HashMap<String, String>> _scanInfoList) {
                if (_scanInfoList == null) return;   //함수 종료
                if (_scanInfoList.size() > 0) {
                    // Compares against workInfo's prBrcd; a match records arrival at once with the
                    // current time as HHmmss, so 14:05:09 becomes "140509".
                    if (Define.nullCheck(workInfo.get("prBrcd"))
                            .equals(_scanInfoList.get(0).get("barcode"))) {
                        String rtnTime = DateUtil.getNowStr("HHmmss");
                        restArriveRegister(rtnTime, _scanInfoList.get(0).get("barcode"));
                    } else {
                        // On a mismatch, AL0021 is shown with an extra button SV0010, and only a
                        // confirm records arrival using the scanned barcode.
                        StringBuffer msg = new StringBuffer()
                                .append(Define.getTextFromCode(mContext, "AL0021"));

                        final DialogMessage dlg = new DialogMessage(mContext);
                        dlg.setOtherButtonTexts(Define.getTextFromCode(mContext, "SV0010"));

                        dlg.simpleAlert(msg.toString(), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType _event) {
                                if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    String rtnTime = DateUtil.getNowStr("HHmmss");
                                    restArriveRegister(rtnTime, _scanInfoList.get(0).get("barcode")); //도착기록등록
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
     * Sends one arrival record and then continues to the signature step, with the same choice
     * between showing a new pad and first loading the existing signatures that validCheck20 makes.
     */
    private void restArriveRegister(final String engrTime, final String barcode) {
        ArrayList<HashMap<String, String>> arriveList = new ArrayList<>();
        // The scanned barcode replaces workInfo's serial before the request, so later comparisons
        // in showBarcodeReader use it.
        workInfo.put("prBrcd",barcode);
        HashMap<String, String> param = new HashMap<>();
        // The acceptance number sent here comes from workInfo's acptSeq, and the employee number
        // from the saved user id.
        param.put("acptNo", workInfo.get("acptSeq"));
        param.put("cntrNo", workInfo.get("cntrNo"));
        param.put("opertSe", workInfo.get("opertSe"));
        param.put("arvlTime", engrTime);
        param.put("cnfirmBrcd", barcode);
        param.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        arriveList.add(param);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", arriveList);
        new ApiSV(mContext).saveArvlRegList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultString, StringBuffer errorMsg) {
                // A null result from Define.validResultData ends the flow without opening the sign
                // pad.
                JSONObject result = Define.validResultData(mContext, resultString, errorMsg);
                if (result == null) return;
                if ("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                    showSignPad();
                } else {
                    Define.addLoading(mContext, "");
                    getImageFiles(Define.nullCheck(detailInfo.get("atchFileNo")), "S");
                }
            }
        });
    }

    private void deleteItemValidCheck() {
        // With nothing checked the tap is ignored silently; otherwise AL0009 asks before removing.
        final ArrayList<HashMap<String, String>> itemList = adapter.getCheckedItems();
        if (itemList.size() == 0) return;
        DialogMessage confirm = new DialogMessage(mContext);
        confirm.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType _event) {
                if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeCheckedItems();
                }
            }
        });
    }

    private void deleteUseItemValidCheck() {
        final ArrayList<HashMap<String, String>> itemList = useAdapter.getCheckedItems();
        if (itemList.size() == 0) return;
        DialogMessage confirm = new DialogMessage(mContext);
        confirm.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType _event) {
                if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeUseCheckedItems();
                }
            }
        });
    }

    /**
     * Re-reads the checked rows when the confirmation is accepted, removes them through the
     * adapter, then resizes the list to its new content.
     */
    private void removeCheckedItems() {
        final ArrayList<HashMap<String, String>> selectItems = adapter.getCheckedItems();
        adapter.removeCheckedItems(selectItems);
        final int listViewHeight = setListViewHeightBasedOnItems(itemListView, adapter); // 리스트사이즈따라 갱신

        // An empty list measures 0 rows plus a divider term of dividerHeight times -1 (for example
        // -2), which is not above 0, so the no-data label shows. Otherwise the page scrolls to
        // four times the list height, 300 px giving 1200, after 100 ms so the new layout is
        // applied first.
        if (listViewHeight > 0) {
            itemListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, listViewHeight * 4);
                }
            }, 100);
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same removal as removeCheckedItems for the used-parts list, also toggling the shared no-data
     * label.
     */
    private void removeUseCheckedItems() {
        final ArrayList<HashMap<String, String>> selectItems = useAdapter.getCheckedItems();
        useAdapter.removeCheckedItems(selectItems);
        final int listViewHeight = setListViewHeightBasedOnItems(useListView, useAdapter); // 리스트사이즈따라 갱신

        if (listViewHeight > 0) {
            useListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, listViewHeight * 4);
                }
            }, 100);
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point of the register chain. Without either location permission it returns with no
     * message. Otherwise it asks for one location update, checks the fields in a fixed order, and
     * after confirmation AL0044 moves on to the signature step.
     */
    private void validCheck20() {//등록부분
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        locationManager.requestSingleUpdate(criteria, locationListener, looper);

        String validStr = "";
        // Photos are required even for acceptance type 100; the message is AL0007 with {S1}
        // replaced by the CM0046 label.
        if (mImgBitmapMap== null || mImgBitmapMap.size() < 1) {
            //촬영항목
            validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0046"));
        }

        // Only one message is kept: each later check runs only while validStr is still empty, so
        // with no photo and no defect type the photo message alone is shown.
        if (100 == Integer.valueOf(Define.nullCheckForQuantity(detailInfo.get("acptTyCd")))) {
            //pass
        }else {
            // A null tag means the user never picked a code; a tag of "" from a reset still passes
            // these checks.
            if (validStr.isEmpty() && btn_as_defect_type.getTag() == null) { //결함유형
                validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2018"));
            }
            if (validStr.isEmpty() && btn_as_defect.getTag() == null) { //결함
                validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV2019"));
            }

            if (validStr.isEmpty() && bt_as_solution.getTag() == null) { //대책유형
                validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0078"));
            }

            // The sirim number is required only when the flag is not "N", the row is visible and
            // the field is empty.
            if (!"N".equals(Define.nullCheck(detailInfo.get("serimMngYn"))) && validStr.isEmpty() && (sirimLayout.getVisibility() == View.VISIBLE)) {
                // 시림번호 미입력
                if ("".equals(et_sirim_no.getText().toString())) {

                    validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1033"));
                }
            }
            // The exchange barcode check reads gdAdapter, which exists only when barcodeLayout1
            // stayed visible under brcdMngYn "Y".
            if ("Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn"))) && validStr.isEmpty() && (barcodeLayout1.getVisibility() == View.VISIBLE)) {
                if ("".equals(Define.nullCheck(gdAdapter.getSelectedItem().get("barcode")))) {
                    validStr = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
                }
            }
        }

        DialogMessage dlg = new DialogMessage(mContext);
        if (!validStr.isEmpty()) {
            dlg.simpleAlert(validStr);
        } else {
            dlg.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType _event) {
                    if (_event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        Define.nullCheck(bt_as_solution.getTag());

                        // With no signature file on record a new pad opens; otherwise the existing
                        // signature files are loaded with tag "S" and the pad opens when they
                        // arrive.
                        if ("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                            // 사인이 없다면 사인패드 표현
                            showSignPad();
                        } else {
                            // 이미 사인이 있다면 기존 사인이미지 조회 후 사인패드 표현
                            Define.addLoading(mContext, "");
                            getImageFiles(Define.nullCheck(detailInfo.get("atchFileNo")), "S");
                        }
                    }
                }
            });
        }
    }

    /**
     * Uploads one photo per call and calls itself until every photo is sent, then saves the
     * result. Progress and the file group live in the shared data map, so each call depends on the
     * previous call's response.
     */
    public void uploadImages() {
        int i = 0;
        // No index yet means the first photo; after each upload, index is set to the next key, and
        // restWorkResultSave20 clears the map.
        if (!"".equals(Define.nullCheck(data.get("index")))) {
            i = Integer.valueOf(data.get("index"));
        }

        // Photo keys map to file serials as 0→"2", 1→"1", 2→"3", 3→"4", 4→"5"; for a key of 5 or
        // more, afileSn keeps whatever value the map already holds.
        if (i == 0) data.put("afileSn", "2");
        else if (i == 1) data.put("afileSn", "1");
        else if (i == 2) data.put("afileSn", "3");
        else if (i == 3) data.put("afileSn", "4");
        else if (i == 4) data.put("afileSn", "5");

        // The callback needs an effectively final copy of the index to decide whether this was the
        // last photo.
        int finalI = i;
        ArrayList<String> fileArray = new ArrayList<>();
        // From Android 10 the bitmap goes to MediaStore, and on older versions to a JPEG file;
        // either way it is named from the current date-time with slashes removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileArray.add(Define.saveBitmapToMediaStore
                    (mContext, mImgBitmapMap.get(i), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }else{
            fileArray = new ArrayList<>();
            fileArray.add(Define.saveBitmaptoJpeg
                    (mImgBitmapMap.get(i), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }

        HashMap<String,String>dataMap = new HashMap<>();
        // The first upload sends the afileNo the map holds, empty at the start of a register;
        // every later photo reuses the afileNo taken from the previous response, so all photos
        // join one file group.
        dataMap.put("afileNo", Define.nullCheck(data.get("afileNo")));
        dataMap.put("afileSn", Define.nullCheck(data.get("afileSn")));
        dataMap.put("themaRelmCd","SV");
        dataMap.put("regMenuPath","DialogWorkASResult");

        new ApiInstallUploadTask(mContext, dataMap, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> result) {
                if (result.size() > 0) {
                    StringBuffer errorMsg = new StringBuffer(result.get(0).toString());
                    JSONObject resultData = Define.validResultData(mContext, "", errorMsg);
                    if (resultData == null) return;
                    if (resultData.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                        fileList = Define.jsonArrayToArrayList(resultData.optJSONArray("FILE_LIST"));
                        // The group number from the response is what restWorkResultSave20 later
                        // sends as afileNo.
                        data.put("afileNo", fileList.get(0).get("afileNo"));
                    }

                    // With 3 photos, keys 0 and 1 trigger the next upload and key 2 removes the
                    // loading overlay and saves. An empty response or an invalid result returns
                    // earlier and the save is never reached.
                    if (mImgBitmapMap.size()-1 == finalI) {
                        // 마지막 이미지 업로드 후 결과 저장
                        Define.removeLoading();
                        restWorkResultSave20();
                    } else {
                        data.put("index", finalI + 1 + "");
                        if(mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
                            uploadImages();
                        }
                    }
                }
            }
        }).execute(new ArrayList[] { fileArray });
    }

    /**
     * Shows the signature pad, with the existing signatures when signImgList was loaded, and waits
     * for the signature through SignObserver under the key "WorkDetailDialog".
     */
    private void showSignPad() {
        final DialogSign dlg = new DialogSign(mContext, workInfo.get("custNm"),detailInfo, signImgList);
        dlg.show();
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {

            @Override
            public void onSignData(String _signId, String _name, Bitmap signImg) {
                // The signature is written as a full-quality JPEG into the app cache; if writing
                // fails the stack trace is printed and the upload is still attempted with that
                // path.
                String filename = getCacheFileName();
                File file = new File(mContext.getCacheDir(), filename);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    signImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The upload starts before the pad closes and carries the signer name through to
                // mSignData.
                uploadFile(file.getAbsolutePath(), _name);
                dlg.dismiss();
            }
        });
    }

    /**
     * Name is the current clock reading in milliseconds plus ".jpeg"; a reading of 1234567 gives
     * "1234567.jpeg".
     */
    private String getCacheFileName() {
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }


    /**
     * Uploads the signature file and then continues the register chain: photos first if there are
     * any, otherwise the result save straight away.
     */
    public void uploadFile(String filePath, final String customerName) {
        // This local map hides the data field, so the signature upload never touches the photo
        // index or photo file group.
        HashMap<String, String> data = new HashMap<>();
        data.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        data.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        data.put("usrLocale", Define.LANGUAGE);
        data.put("themaRelmCd", "SV");
        data.put("regMenuPath", "DialogWorkResult");
        Define.addLoading(getContext(), null);
        FileUpload upload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String resultString) {
                Define.removeLoading();
                JSONObject resultData = Define.validResultData(DialogWorkReCallResult.this.getContext(), "", resultString);

                if (resultData != null) {
                    final JSONArray resultList = resultData.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> uploadFileList = Define.jsonArrayToArrayList(resultList);
                    // Only the first returned file is kept; its afileNo is later sent as
                    // atchFileNo and the signer name as custCnfirm.
                    mSignData = uploadFileList.get(0);
                    mSignData.put("signNm", customerName);

                    // 이미지가 있다면 사인이미지 업로드 다음에 이미지 업로드, 없으면 바로 결과 저장
                    if(mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
                        uploadImages();
                    } else {
                        restWorkResultSave20();
                    }
                }
            }
        };
        upload.setInfo(data);
        upload.execute(filePath);
    }


    /**
     * Loads the attachment list for afileNo; tag "" leads to the photo download, any other tag
     * stores the list as signImgList and opens the sign pad.
     */
    private void getImageFiles(String afileNo, final String _tag) { // 첨부파일 조회 (_tag 가 비어있으면 이미지 확인, 아니면 사인패드 표현)
        // Removing any overlay first keeps callers that already showed one, such as validCheck20,
        // from stacking a second.
        if (Define.isLoading()) Define.removeLoading();
        Define.addLoading(mContext, "");
        HashMap<String, String> param = new HashMap<>();
        param.put("afileNo", afileNo);  //첨부파일 넘버
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", param);
        new ApiCommon(mContext).selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultString, StringBuffer errorMsg) {
                JSONObject result;
                try {
                    result = Define.validResultData(mContext, resultString, errorMsg);
                    if (result != null) {
                        if (result.has("LIST")) {
                            ArrayList<HashMap<String, String>> resultList = new ArrayList<>();
                            resultList = Define.jsonArrayToArrayList(result.optJSONArray("LIST"));

                            // A response without LIST opens neither path, and only the overlay is
                            // removed.
                            if("".equals(_tag))
                                openImageCheckPage(resultList);
                            else {
                                signImgList = resultList;
                                showSignPad();
                            }
                        }
                        // The overlay is removed on every outcome, including an invalid result and
                        // an exception.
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
     * Final step of the chain: gathers job data, processing date and time, signature and photo
     * file numbers, chosen codes and both part lists, and posts them in one request. mSignData
     * must already be set by uploadFile.
     */
    @SuppressLint("WrongConstant")
    public void restWorkResultSave20() {
        Define.addLoading(mContext, "");
        HashMap<String, String> param = new HashMap<>();

        // Processing center and executor come from the logged-in user's preferences, not from the
        // job maps.
        param.put("procNo",Define.nullCheck(detailInfo.get("procNo")));                                       // AS 이력번호
        param.put("acptNo",Define.nullCheck(detailInfo.get("acptNo")));                                       // 접수번호
        param.put("cntrNo",Define.nullCheck(detailInfo.get("cntrNo")));                                       // 계약번호
        param.put("procSubEngr",Define.nullCheck(detailInfo.get("procSubEngr")));                             // 기사번호
        param.put("procBhf",SimplePreferences.getStringPreference(mContext,Define.ORGZ_CD));             // 실행센터
        param.put("procEngr",SimplePreferences.getStringPreference(mContext,Define.EMPL_NO));            // 실행자
        // NTP 시간 조회, 실패시 단말 시간 사용
        try {
            NTPUDPClient timeClient = new NTPUDPClient();
            // Waits at most 3 seconds for the time server; the transmit timestamp of the reply
            // becomes the processing time.
            timeClient.setDefaultTimeout(3000);  // 3초
            timeClient.open();
            InetAddress inetAddress = InetAddress.getByName("time.google.com");
            TimeInfo timeInfo = timeClient.getTime(inetAddress);
            // Formatted in the Asia/Kuala_Lumpur zone (UTC+8), so an instant of 16:30:00 UTC gives
            // procTime "003000" and a procDe one day later than the UTC date.
            long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            Date date = new Date(returnTime);
            param.put("procDe",simpleDateFormat1.format(date));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            param.put("procTime",simpleDateFormat2.format(date));
        }catch(SocketException e){
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            Date date = new Date();
            param.put("procDe",simpleDateFormat1.format(date));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            param.put("procTime",simpleDateFormat2.format(date));
        }catch(IOException | NetworkOnMainThreadException e){
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            Date date = new Date();
            param.put("procDe",simpleDateFormat1.format(date));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            param.put("procTime",simpleDateFormat2.format(date));
        }

        // The photo file group from uploadImages; it is empty when there were no photos and the
        // chain went straight from the signature to the save.
        param.put("afileNo",Define.nullCheck(data.get("afileNo")));                                       // 파일번호
        param.put("atchFileNo",Define.nullCheck(mSignData.get("afileNo")));                                   //첨부파일 넘버
        param.put("custCnfirm",Define.nullCheck(mSignData.get("signNm")));                                    //고객 확인자

        param.put("defectTyCd", Define.nullCheck(btn_as_defect_type.getTag()));                 //결함유형
        param.put("defectCd", Define.nullCheck(btn_as_defect.getTag()));                        //결함
        param.put("defectCdDtl", Define.nullCheck(btn_as_defect_detail.getTag()));
        param.put("defectPartCd", Define.nullCheck(btn_as_defect_part.getTag()));
        param.put("defectPartCdDtl", Define.nullCheck(btn_as_defect_part_detail.getTag()));
        param.put("procTyCd", Define.nullCheck(bt_as_solution.getTag()));                       //대책유형

        param.put("mobProcYn","Y");

        param.put("acptTyCd",Define.nullCheck(detailInfo.get("acptTyCd")));

        param.put("rmEngr",Define.nullCheck(et_rmEngr.getText()));
        param.put("nonMonths",Define.nullCheck(detailInfo.get("nonMonths")));
        // The sirim number and exchange serial are sent only when both exchange flags are "Y",
        // which is also the only case where gdAdapter exists.
        if("Y".equals(Define.nullCheck(detailInfo.get("exchYn"))) && "Y".equals(Define.nullCheck(detailInfo.get("brcdMngYn")))) {
            param.put("sirimNo",Define.nullCheck(et_sirim_no.getText().toString()));                                               // 시림번호
            param.put("serialNo",Define.nullCheck(gdAdapter.getSelectedItem().get("barcode")));                                         // 시리얼번호
        }

        // 전송 리스트 삽입
        ArrayList<HashMap<String, String>> uploadList = new ArrayList<>();

        // Rows with quantity "0", an empty quantity or an empty partCd are skipped.
        for(int k = 0; k< adapter.getItemList().size(); k++) {
            HashMap<String,String> item = adapter.getItemList().get(k);
            if(Define.nullCheck(item.get("itemQty")).equals("0") || Define.nullCheck(item.get("itemQty")).isEmpty() || "".equals(Define.nullCheck(item.get("partCd"))))
                continue;

            HashMap<String, String> partInputData = new HashMap<>();
            partInputData.put("itemGrpCd",        Define.nullCheck(item.get("itemTyCd")) );
            partInputData.put("itemCd",           Define.nullCheck(item.get("partCd")));          // partcode
            // partSn is the row's position in the full list, so skipped rows leave gaps: rows P1
            // qty 1, P2 qty 0, P3 qty 2 give partSn "0" and "2".
            partInputData.put("partSn",""+k);

            partInputData.put("brcdMngPrYn",Define.nullCheck(item.get("serialMngYn")));            //바코드 관리여부
            // A barcode is sent only for rows whose serialMngYn is "Y", taken from the BOM's
            // brcdMngPrYn in setAsPart.
            if("Y".equals(Define.nullCheck(item.get("serialMngYn"))))
                partInputData.put("prBrcd", Define.nullCheck(item.get("barcode")));                 // 바코드
            partInputData.put("qy",               Define.nullCheck(item.get("itemQty")));

            uploadList.add(partInputData);
        }

        // 사용부품 리스트
        ArrayList<HashMap<String, String>> usePartList = new ArrayList<>();
        for(int k = 0; k< useAdapter.getItemList().size(); k++) {
            HashMap<String,String> item = useAdapter.getItemList().get(k);
            if(Define.nullCheck(item.get("itemQty")).equals("0") || Define.nullCheck(item.get("itemQty")).isEmpty() || "".equals(Define.nullCheck(item.get("partCd"))))
                continue;

            HashMap<String, String> usePartInputData = new HashMap<>();
            // Used parts use the same skip rules and partSn numbering, take itemGrpCd from the
            // row's own itemGrpCd, and always send an empty barcode.
            usePartInputData.put("partSn",""+k);
            usePartInputData.put("partCd", Define.nullCheck(item.get("partCd")));
            usePartInputData.put("qy",               Define.nullCheck(item.get("itemQty")));
            usePartInputData.put("itemGrpCd", Define.nullCheck(item.get("itemGrpCd")));
            usePartInputData.put("partNm", Define.nullCheck(item.get("partNm")));
            usePartInputData.put("prBrcd",  "");

            usePartList.add(usePartInputData);
        }

        ConnectValue connectValue= new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond",param);
        connectValue.addConnectMapAll("list",uploadList);
        connectValue.addConnectMapAll("list2",usePartList);

        new ApiSV(mContext).saveDetailInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultString, StringBuffer errorMsg) {
                JSONObject result = Define.validResultData(mContext, resultString, errorMsg);
                // Only rtnCode "0" counts as success; any other code, or an invalid response,
                // leaves the dialog open for another try.
                if(result != null && result.has("rtnCode") && "0".equals(result.optString("rtnCode")))  {
                    Define.workListRefresh(mContext, true);
                    // 0이 아니면 오류

                    DialogMessage completeDialog = new DialogMessage(mContext);
                    completeDialog.simpleAlertEvent(Define.getTextFromCode(mContext, "MA1006"),
                            new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType _event) {
                                    // 작업완료 후 현재 다이얼로그 닫아야 한다.
                                    isCompleted = true;
                                    // Sets isCompleted and the refresh flag before onBackPressed,
                                    // so closing skips the confirmation and notifies the listener.
                                    Define.workDetailRefresh(mContext, true);
                                    onBackPressed();
                                }
                            });
                }
                // Runs after every response, before the user answers the alert, so the next
                // register starts again at photo 0 with a new file group.
                data.clear();
                Define.removeLoading();
            }
        });
    }


    /**
     * Needed before closing, since every notifying path in onBackPressed calls this listener
     * directly.
     */
    public void setOnResultListener(OnResultListener _listener) {
        onResultListener = _listener;
    }


    /**
     * Gives a ListView inside the page's ScrollView the full height of all its rows by measuring
     * each row from the adapter and adding the dividers; returns the height so callers can tell an
     * empty list.
     */
    private int setListViewHeightBasedOnItems(ListView listView, BaseAdapter adapter) {
        int numberOfItems = adapter.getCount();

        // Get total height of all items.
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            View item = adapter.getView(itemPos, null, listView);
            // Measuring with 0, 0 uses an unspecified size, so each row reports its natural
            // height.
            item.measure(0, 0);
            totalItemsHeight += item.getMeasuredHeight();
        }

        // Get total height of all item dividers.
        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

        // Set list height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364; with no rows the
        // divider term is negative and the height can drop below 0.
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return params.height;
    }


    private void moveListViewBottom(ListView listView) {
        // Always measures with the main adapter field, so it fits only itemListView.
        final int listViewHeight = setListViewHeightBasedOnItems(listView, adapter);
        if (listViewHeight > 0) {
            // The scroll waits 100 ms so the new height is laid out, then goes to four times the
            // list height.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, listViewHeight * 4);
                }
            }, 100);
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }


    private void moveUseListViewBottom(final ListView listView){
        // Resizes the used-parts list and scrolls the page toward it after the layout settles.
        final int listViewHeight = setListViewHeightBasedOnItems(listView, useAdapter);
        if (listViewHeight > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int [] listviewLoc = new int[2];
                    listView.getLocationOnScreen(listviewLoc);
                    Rect listviewRect = new Rect(listviewLoc[0],listviewLoc[1],
                            listviewLoc[0] + listView.getMeasuredWidth(), listviewLoc[1]+listView.getMeasuredHeight());
                    // Scroll target is |2 × screenTop − scrollY|; with the list's top at 800 px on
                    // screen and scrollY 0 the page scrolls to 1600.
                    int top = Math.abs(listviewRect.top - listView.getScrollY() + listviewRect.top);
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0,top);

                }
            }, 100);
            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Encodes a bitmap as full-quality JPEG bytes; a null bitmap yields null, which callers store
     * as-is in their byte lists.
     */
    public static byte[] bitmapToByteArray( Bitmap bitmap ) {

        if(bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
        bitmap.compress( Bitmap.CompressFormat.JPEG, 100, stream) ;
        byte[] byteArray = stream.toByteArray() ;
        return byteArray ;

    }

    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> mImgBitmapMap, HashMap<Integer, String> mImgPathMap) {
        // Keeps the camera's own map instead of a copy, and the path map is not kept.
        this.mImgBitmapMap = mImgBitmapMap;
    }

    /**
     * Downloads the listed attachments when there are any; an empty list only shows CM0021 and
     * leaves the current photos untouched.
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> imgList) {
        if(imgList.size()==0) {
            DialogMessage dlg = new DialogMessage(mContext);
            dlg.simpleAlert(Define.getTextFromCode(mContext, "CM0021"));
        }else {
            FileImageBitmapAsync asyncDownload = new FileImageBitmapAsync(mContext, imgList);
            asyncDownload.setOnDownloadCompleteListener(this);
            asyncDownload.execute();
        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgMap) {
        // A null map from the download keeps the current photos; otherwise the downloaded map
        // replaces them, including any restored by loadTempData.
        if(imgMap != null)
            mImgBitmapMap = imgMap;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the draft whenever the dialog stops, so a closed or backgrounded form can be
        // restored by loadTempData.
        saveTempData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus also saves, and that happens whenever another window takes focus, such as
        // an alert, a drop-down or the camera screen.
        if(!hasFocus) {
            saveTempData();
        }
    }

    /**
     * Writes the draft for this acceptance number to the local database: remarks, the three code
     * pairs that have a tag, and the photos as JPEG bytes. Skipped when detailInfo's opertSts is
     * "30".
     */
    private void saveTempData(){
        if (detailInfo!=null&&"30".equals(detailInfo.get("opertSts"))) return;
        WorkResult workResult = new WorkResult();

        workResult.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));
        workResult.setRmEngr(et_rmEngr.getText().toString());
        // A code pair is stored only when its button has a tag, so a placeholder text is never
        // saved as a name.
        if (btn_as_defect_type.getTag()!=null){
            workResult.setDefectTyCdNm(btn_as_defect_type.getText().toString());
            workResult.setDefectTyCd(btn_as_defect_type.getTag().toString());
        }
        if (btn_as_defect.getTag()!=null){
            workResult.setDefectCdNm(btn_as_defect.getText().toString());
            workResult.setDefectCd(btn_as_defect.getTag().toString());
        }
        if (bt_as_solution.getTag()!=null){
            workResult.setProcTyCdNm(bt_as_solution.getText().toString());
            workResult.setProcTyCd(bt_as_solution.getTag().toString());
        }


        // Photos are encoded from key 0 up to size()-1, matching the keys loadTempData decodes
        // them back into.
        if(mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
            final ArrayList<byte[]> byteArrayList = new ArrayList<>();
            for (int i = 0; i < mImgBitmapMap.size(); i++)
                byteArrayList.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            workResult.setFiles(byteArrayList);
        }

        WorkResultDB.getInstance(mContext).workResultDao().insert(workResult);
        // After inserting the draft, stored parts for the same acceptance number are deleted; this
        // method never saves parts.
        WorkResultDB.getInstance(mContext).partDao().deleteAll(Define.nullCheck(detailInfo.get("acptNo")));
    }

    /**
     * Restores the draft saved by saveTempData for this acceptance number, with the same opertSts
     * "30" skip; codes and remarks override what setAsProcess and initViewData set from
     * detailInfo.
     */
    private void loadTempData(){
        if (detailInfo!=null&&"30".equals(detailInfo.get("opertSts"))) return;
        WorkResult workResult = WorkResultDB.getInstance(mContext).workResultDao().selectOne(detailInfo.get("acptNo"));
        if (workResult!=null){
            // Remarks are restored even when empty, replacing the rmEngr from detailInfo.
            et_rmEngr.setText(workResult.getRmEngr());

            if (!TextUtils.isEmpty(workResult.getDefectTyCdNm())){
                btn_as_defect_type.setText(Define.nullCheck(workResult.getDefectTyCdNm()));
                btn_as_defect_type.setTag(Define.nullCheck(workResult.getDefectTyCd()));
            }

            if (!TextUtils.isEmpty(workResult.getDefectCdNm())){
                btn_as_defect.setText(Define.nullCheck(workResult.getDefectCdNm()));
                btn_as_defect.setTag(Define.nullCheck(workResult.getDefectCd()));
            }

            if (!TextUtils.isEmpty(workResult.getProcTyCdNm())){
                bt_as_solution.setText(Define.nullCheck(workResult.getProcTyCdNm()));
                bt_as_solution.setTag(Define.nullCheck(workResult.getProcTyCd()));
            }

            ArrayList<byte[]> data = new ArrayList<>(workResult.getFiles());
            // Stored photos are used only when the map is still empty, so photos passed in by the
            // constructor win; they are decoded into keys 0..n-1.
            if(mImgBitmapMap != null && mImgBitmapMap.size() == 0) {
                for (int i = 0; i < data.size(); i++) {
                    mImgBitmapMap.put(i, BitmapFactory.decodeByteArray(data.get(i), 0, data.get(i).length));
                }
            }
        }
    }

    /**
     * Target of the single update requested in validCheck20; only onLocationChanged stores
     * anything, the other callbacks just log.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mlocation = location;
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
}
