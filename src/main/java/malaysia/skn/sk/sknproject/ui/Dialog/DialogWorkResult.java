/*
 * Full-screen dialog in which an engineer records a job result: it shows the job, collects parts,
 * gifts, a barcode, photos and item-type readings, validates them and submits. The constructor
 * copies the caller's data and builds the views; initViewData fills them from detailInfo and then
 * overlays any local draft. Submitting is a chain of callbacks: validation, a confirm alert, NRIC
 * capture or a fetch of sign files, then photo upload (directly when a total is due, otherwise
 * after a signature), one photo per callback, ending in a save request whose reply may open
 * payment. Drafts go to WorkResultDB whenever the dialog stops or loses focus.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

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
import malaysia.skn.sk.sknproject.lib.DataBase.Part;
import malaysia.skn.sk.sknproject.lib.DataBase.WorkResult;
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
import malaysia.skn.sk.sknproject.ui.Adapter.GiftResultListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultASListAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultGDListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.RegMandatoryTextView;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.DialogSurveyResult;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one job. Besides its own view clicks, it receives camera saves through
 * onSaveEvent, bitmap downloads through OnDownloadComplete and part-list changes from
 * WorkResultASListAdapter. Those activities and adapters report back by calling into this object,
 * which updates the fields below, instead of returning values to a caller.
 */
public class DialogWorkResult extends Dialog implements View.OnClickListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener, WorkResultASListAdapter.OnItemChangedListener {

    /**
     * Log tag used by every Log call in this class that does not name its own tag.
     */
    private static final String TAG = "Aldric";

    Context mContext;
    FragmentBase mFragment;

    /**
     * Elapsed-realtime stamp of the last click that onClick accepted. Clicks that arrive within
     * 1500 ms of it are dropped without updating it.
     */
    long mLastClickTime = 0L;
    /**
     * Photo bitmaps keyed by position. Every loop in this class reads keys 0 to size()-1, so the
     * keys must stay contiguous from 0. The whole map is replaced by camera saves, by downloaded
     * process images and, only while it is empty, by the draft restore.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap;
    /**
     * First FILE_LIST row returned by the signature upload, with signNm added.
     * restWorkResultSave10 sends its afileNo and signNm only when this is non-null, so a save
     * without a signature leaves both out.
     */
    HashMap<String, String> mSignData;

    /**
     * Shallow copy of the caller's map. Before the part search opens it also gains itemTyCd and
     * itemTyDtlCd from the first G/D row, because the whole map is handed to
     * DialogServiceItemSearch.
     */
    HashMap<String, String> workInfo;
    /**
     * Shallow copy of the job detail. It supplies the initial field values and status codes, and
     * saveCustSign writes afileNoSign into it once a sign file is registered, so later checks
     * treat the job as signed.
     */
    HashMap<String, String> detailInfo;
    /**
     * Gift rows shown when the dialog opens. Gifts added or removed afterwards live in the gift
     * adapter's list, which is what the save request reads.
     */
    ArrayList<HashMap<String, String>> giftInfoList;
    /**
     * G/D (goods) rows from the rList argument. Only the first row is read to choose the item
     * type, barcode button and SIRIM section, so layout and validation follow gdList.get(0)
     * whenever the list has rows.
     */
    ArrayList<HashMap<String, String>> gdList;
    /**
     * Installed-part rows from the sList argument. initViewData adds the sales and partCd keys to
     * each row before the part adapter is built from this list.
     */
    ArrayList<HashMap<String, String>> itemList;

    ArrayList<HashMap<String, String>> gdItemList;
    ArrayList<HashMap<String, String>> inputItemList; // 등록한 서비스의 부품
    ArrayList<HashMap<String, String>> giftItemList; // 등록한 서비스의 사은품

    ListView gdItemListView;
    ListView itemListView;
    ListView giftListView;
    /**
     * Part list adapter. It is replaced whenever parts are added, so the current parts are read
     * through adapter.getItemList() at payment, save and draft time.
     */
    WorkResultASListAdapter adapter;
    /**
     * Adapter for gdList. Its getSelectedItem() supplies the item code and barcode used by the
     * barcode check, the reader callback and the save request.
     */
    WorkResultGDListAdapter gdAdapter;
    /**
     * Gift adapter. Its item list is sent as list2 by restWorkResultSave10.
     */
    GiftResultListAdapter mAdapter;
    /**
     * Item type code copied from the first gdList row in initView. It stays null when gdList is
     * empty, and showSignPad, uploadImages and restWorkResultSave10 call equals on it, so those
     * paths need at least one G/D row.
     */
    String itemTyCd;

    TextView etLocationDelivery; // 설치 위치
    EditText et_sirim_no;
    EditText et_water_press;
    TextView tvReasonDetails; // Reason Details
    // 총 금액(서비스)
    TextView tv_total_amount;
    EditText et_cash_payment;

    EditText et_location;
    EditText et_rmEngr;
    EditText et_rmEngr2;

    EditText phEt;
    EditText voltageEt;

    EditText et_ppm_reading;
    EditText etCopper;
    EditText etWire;
    EditText etDrainPipe;
    EditText etCopperCasing;
    TextView etRefrigerant;
    TextView tvDismantle;
    TextView tvGas;
    TextView tvCopperUnit;
    TextView tvWireUnit;
    TextView tvDrainUnit;
    TextView tvCopperCaseUnit;

    LinearLayout llPpmRead;
    LinearLayout llPrefilter;
    LinearLayout llWaterSource;
    LinearLayout llWiring;

    Button btnWiring;
    Button btnWaterSource;
    Button btnPrefilter;

    LinearLayout llCashPayment;
    LinearLayout llService;
    LinearLayout llPeriod;
    LinearLayout llPricePlan;
    LinearLayout llTotAmount;
    LinearLayout llDelivery;
    LinearLayout llLocationDelivery;
    LinearLayout llRemarkEngr;
    LinearLayout llVoltage;
    LinearLayout llWaterPress;
    LinearLayout llLocation;

    LinearLayout llDesignatedLocation;
    RadioGroup radioGroupProductRcv;
    RadioGroup radioGroupDesignatedLoc;
    RadioButton rbProductRcvY;
    RadioButton rbProductRcvN;
    RadioButton rbDesignatedLocY;
    RadioButton rbDesignatedLocN;

    LinearLayout existingProductsLl;
    ImageView existingProducts1Iv;
    ImageView existingProducts2Iv;


    boolean isItemChanged = false;
    /**
     * Set once a save succeeds without needing payment; onBackPressed then closes without asking
     * about the listed parts.
     */
    boolean isCompleted = false;

    /**
     * Last fix delivered to locationListener after the single update requested at the start of
     * each validation pass.
     */
    Location mlocation;
    /**
     * Attachment number of the NRIC image chosen in DialogNRIC; restWorkResultSave10 sends it as
     * nricAfileNo.
     */
    String nricAfileNo;

    /**
     * Caller's listener. It is told Success when the dialog closes through the back paths and
     * after an untact payment link is sent.
     */
    OnResultListener onResultListener;

    // 결과 등록 버튼 Row
    LinearLayout llInstPartBtnLyt;

    // 결과 등록시 부품의 리스트를 보여주는 View
    RelativeLayout rlInstallPartResult;
    // 결과 등록시 부품의 검색하여 등록 버튼을 보여주는 View
    RelativeLayout rlInstallPart;
    // 결과 등록시 사은품의 리스트를 보여주는 View
    RelativeLayout rlGiftResult;
    // 결과 등록시 사은품의 검색하여 등록 버튼을 보여주는 View
    RelativeLayout rlGift;
    TextView tvInstallPart;

    String jobTp = "";

    /**
     * Process sequence returned by the save request; sendSvBeforePayment sends it so the payment
     * request refers to the saved result.
     */
    String procSeq;
    String payAcptNo = "";

    /**
     * Existing sign files fetched by getImageFiles with type S; showSignPad passes them to
     * DialogSign.
     */
    ArrayList<HashMap<String, String>> signImgList;

    LinearLayout llytPh;
    LinearLayout llytRefrigerant;
    LinearLayout llytCopper;
    LinearLayout llytWire;
    LinearLayout llytDrainPipe;
    LinearLayout llytCopperCasing;
    LinearLayout install_labour_aircond_view;
    /**
     * Operation kind passed by the caller. The value 70 switches the dialog to the delivery
     * layout, the delivery checks in validCheck10 and a one-photo camera limit.
     */
    String opertSe = "";

    /**
     * Labour-fee rows rebuilt on each Register click from dismantleDetail and gasDetail. It holds
     * those same map objects, and the payment builders read only their itemCd to add the
     * fixed-price fee rows.
     */
    ArrayList<HashMap<String, String>> installLabourCharge = new ArrayList<>();
    /**
     * dismantleDetail with dmValue, and gasDetail with gasValue, are kept in step by tapDismantle,
     * tapGas and loadTempData: a Yes choice gives a filled map and 100.0 or 60.0, any other choice
     * gives 0.0 and a cleared map.
     */
    HashMap<String, String> dismantleDetail = new HashMap<>();
    Double dmValue = 0.0;
    HashMap<String, String> gasDetail = new HashMap<>();
    Double gasValue = 0.0;


    /**
     * Keeps the fragment's context, copies the arguments and builds the views. clone on these
     * collections is shallow, so row maps inside the lists are still the caller's objects and the
     * put calls in initViewData change them. Null arguments become empty collections; IsEditable
     * must not be null because initView and initViewData call equals on it.
     */
    public DialogWorkResult(FragmentBase f, HashMap<String, String> workInfo, HashMap<String, String> detailInfo, ArrayList<HashMap<String, String>> giftInfoList,
                            ArrayList<HashMap<String, String>> rList, ArrayList<HashMap<String, String>> sList, HashMap<Integer, Bitmap> imgBitmapMap, String IsEditable, String operetSe) {
        super(f.getContext(), R.style.AppTheme);
        mFragment = f;
        mContext = f.getContext();

        // isEditable and opertSe are assigned before initView runs, because the layout setup reads
        // both.
        this.isEditable = IsEditable;
        this.opertSe = operetSe;

        if (workInfo != null)
            this.workInfo = (HashMap<String, String>) workInfo.clone();
        else
            this.workInfo = new HashMap<String, String>();

        if (detailInfo != null)
            this.detailInfo = (HashMap<String, String>) detailInfo.clone();
        else
            this.detailInfo = new HashMap<String, String>();

        if (giftInfoList != null)
            this.giftInfoList = (ArrayList<HashMap<String, String>>) giftInfoList.clone();
        else
            this.giftInfoList = new ArrayList<HashMap<String, String>>();

        if (rList != null)
            this.gdList = (ArrayList<HashMap<String, String>>) rList.clone();
        else
            this.gdList = new ArrayList<HashMap<String, String>>();

        if (sList != null)
            this.itemList = (ArrayList<HashMap<String, String>>) sList.clone();
        else
            this.itemList = new ArrayList<HashMap<String, String>>();

        // These lists start empty; initViewData later points inputItemList at itemList itself.
        gdItemList = new ArrayList<HashMap<String, String>>();
        inputItemList = new ArrayList<HashMap<String, String>>();
        giftItemList = new ArrayList<HashMap<String, String>>();

        // Same null-or-shallow-copy rule for the photo map, so a caller that passes previous
        // photos sees them again in the camera screen.
        if (imgBitmapMap != null)
            mImgBitmapMap = (HashMap<Integer, Bitmap>) imgBitmapMap.clone();
        else
            mImgBitmapMap = new HashMap<Integer, Bitmap>();

    // Criteria for the single location update requested by validCheckSamsung and validCheck10. The
    // field initializer has already created the object by the time the constructor body runs.
    criteria.setAccuracy(Criteria.ACCURACY_COARSE);

    criteria.setPowerRequirement(Criteria.POWER_LOW);

    criteria.setAltitudeRequired(false);

    criteria.setBearingRequired(false);

    criteria.setSpeedRequired(false);

    criteria.setCostAllowed(true);

    // Horizontal and vertical accuracy are set to high while the overall accuracy above is coarse
    // and power low; requestSingleUpdate chooses a provider from these criteria.
    criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
    criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

    locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    // A null looper makes requestSingleUpdate deliver its callback on the thread that requested
    // the update.
    looper = null;

    Log.e(TAG, "workInfo 2222 :: " + workInfo);
    Log.e(TAG, "detailInfo :: " + detailInfo);

    // Called with false before the views are built; the save callbacks call it again with true
    // once a result is stored.
    Define.workDetailRefresh(mContext, false);
    // initView ends by calling initViewData, which in turn restores any local draft, so every
    // field used there must already be set above.
    initView();
}

    /**
     * Inflates the layout, binds views and listeners, and configures sections from the first
     * gdList row: 1400 shows the air-conditioner fields, 1100, 2100 and 3100 show wiring status,
     * and 1100 and 1110 show water source, ppm and prefilter. An empty gdList shows the no-data
     * label and leaves itemTyCd null.
     */
    public void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_result);

        final TextView titleTV = findViewById(R.id.app_bar_title);
        titleTV.setText(Define.getTextFromCode(mContext, "SV0020"));
        TextView backTV = findViewById(R.id.app_bar_back);
        backTV.setVisibility(View.VISIBLE);
        // The toolbar back arrow goes through onBackPressed so the same confirmation rules apply
        // as for the system back key.
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llytPh = (LinearLayout) findViewById(R.id.llyt_ph);
        llytRefrigerant = (LinearLayout) findViewById(R.id.llyt_refrigerant);
        llytCopper = (LinearLayout) findViewById(R.id.llyt_copper);
        llytWire = (LinearLayout) findViewById(R.id.llyt_wire);
        llytDrainPipe = (LinearLayout) findViewById(R.id.llyt_drain_pipe);
        llytCopperCasing = (LinearLayout) findViewById(R.id.llyt_copper_casing);


        tvDismantle = (TextView) findViewById(R.id.dismantle_old_tv);
        tvDismantle.setOnClickListener(this);

        tvGas = (TextView) findViewById(R.id.gass_refill_tv);
        tvGas.setOnClickListener(this);

        etRefrigerant = (TextView) findViewById(R.id.et_refrigerant);
        etRefrigerant.setOnClickListener(this);

        tvCopperUnit = (TextView) findViewById(R.id.tv_copper_unit);
        tvCopperUnit.setOnClickListener(this);

        tvWireUnit = (TextView) findViewById(R.id.tv_wire_unit);
        tvWireUnit.setOnClickListener(this);

        tvDrainUnit = (TextView) findViewById(R.id.tv_drain_unit);
        tvDrainUnit.setOnClickListener(this);

        tvCopperCaseUnit = (TextView) findViewById(R.id.tv_copper_case_unit);
        tvCopperCaseUnit.setOnClickListener(this);

        etCopper = (EditText) findViewById(R.id.et_copper);
        etWire = (EditText) findViewById(R.id.et_wire);
        etDrainPipe = (EditText) findViewById(R.id.et_drain_pipe);
        etCopperCasing = (EditText) findViewById(R.id.et_copper_casing);

        llWaterSource = (LinearLayout) findViewById(R.id.ll_water_source);
        llPpmRead = (LinearLayout) findViewById(R.id.ll_ppm_read);
        llPrefilter = (LinearLayout) findViewById(R.id.ll_prefilter);

        existingProductsLl = (LinearLayout) findViewById(R.id.ll_result_existing_product);
        existingProductsLl.setVisibility(View.GONE);
        existingProducts1Iv = (ImageView) findViewById(R.id.iv_result_existing_product_1);
        existingProducts2Iv = (ImageView) findViewById(R.id.iv_result_existing_product_2);
        install_labour_aircond_view = (LinearLayout) findViewById(R.id.install_labour_aircond_view);

        llWaterPress = (LinearLayout) findViewById(R.id.ll_water_press);
        llVoltage = (LinearLayout) findViewById(R.id.ll_voltage);
        llWiring = (LinearLayout) findViewById(R.id.ll_wiring);

        btnWiring = (Button) findViewById(R.id.wiringBtn);
        btnWiring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWiringStatus();
            }
        });
        btnWaterSource = (Button) findViewById(R.id.waterSourceBtn);
        btnWaterSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWaterSource();
            }
        });
        btnPrefilter = (Button) findViewById(R.id.prefilterBtn);
        btnPrefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrefilterOption();
            }
        });

        llCashPayment = (LinearLayout) findViewById(R.id.ll_cash_payment);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llPeriod = (LinearLayout) findViewById(R.id.ll_period);
        llPricePlan = (LinearLayout) findViewById(R.id.ll_price_plan);
        llTotAmount = (LinearLayout) findViewById(R.id.ll_total_amount);
        llDelivery = (LinearLayout) findViewById(R.id.ll_delivery);
        llRemarkEngr = (LinearLayout) findViewById(R.id.ll_et_rmEngr);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        llLocationDelivery = (LinearLayout) findViewById(R.id.ll_location_delivery);
        etLocationDelivery = (TextView) findViewById(R.id.et_location_delivery);
        etLocationDelivery.setOnClickListener(this);
        radioGroupProductRcv = (RadioGroup) findViewById(R.id.rg_product_received);
        radioGroupDesignatedLoc = (RadioGroup) findViewById(R.id.rg_designated_location);
        llDesignatedLocation = (LinearLayout) findViewById(R.id.ll_designated_location);
        rbProductRcvY = (RadioButton) findViewById(R.id.rb_product_received_yes);
        rbProductRcvY.setOnClickListener(this);
        rbProductRcvN = (RadioButton) findViewById(R.id.rb_product_received_no);
        rbProductRcvN.setOnClickListener(this);
        rbDesignatedLocY = (RadioButton) findViewById(R.id.rb_designated_location_yes);
        rbDesignatedLocN = (RadioButton) findViewById(R.id.rb_designated_location_no);
        tvReasonDetails = (TextView) findViewById(R.id.tv_reason_details);

        // SV 사은품 (결과 등록)
        rlGift = (RelativeLayout) findViewById(R.id.rl_gift);
        rlGiftResult = (RelativeLayout) findViewById(R.id.rl_gift_result);
        rlInstallPart = (RelativeLayout) findViewById(R.id.rl_install_part);
        llInstPartBtnLyt   = (LinearLayout) findViewById(R.id.ll_install_part_btn_lyt);
        rlInstallPartResult = (RelativeLayout) findViewById(R.id.rl_install_part_result);
        tvInstallPart = (TextView) findViewById(R.id.tv_SV1025);

        giftListView = (ListView) this.findViewById(R.id.result_gd_giftlistview);
        mAdapter = new GiftResultListAdapter(mContext, giftInfoList, this);
        giftListView.setAdapter(mAdapter);
        // Each list is given its full content height so that every row is laid out inside the
        // outer ScrollView; the same helper is called again after every change to a list.
        setListViewHeightBasedOnItems(giftListView, mAdapter);

        // The gift no-data label is shown only when the initial gift list is empty.
        if (giftInfoList.size() > 0) {
            this.findViewById(R.id.result_nodata_gift).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.result_nodata_gift).setVisibility(View.VISIBLE);
        }

        gdItemListView = (ListView) this.findViewById(R.id.result_gd_listview);
        gdAdapter = new WorkResultGDListAdapter(mContext, gdList);
        gdItemListView.setItemsCanFocus(true);
        gdItemListView.setAdapter(gdAdapter);
        // The G/D list's height is fixed from its rows once here; it is not recalculated later
        // because this list is not edited in this dialog.
        setListViewHeightBasedOnItems(gdItemListView, gdAdapter);

        // Changing the received answer resets the delivery location to Select with an empty tag,
        // because tapLocationDelivery offers a different SV222 list for each answer. Yes hides the
        // designated-location row and marks it No; No shows it and marks it Yes.
        radioGroupProductRcv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_product_received_yes) {
                    llDesignatedLocation.setVisibility(View.GONE);
                    rbDesignatedLocY.setChecked(false);
                    rbDesignatedLocN.setChecked(true);
                    etLocationDelivery.setText("Select");
                    etLocationDelivery.setTag("");
                } else if (checkedId == R.id.rb_product_received_no) {
                    llDesignatedLocation.setVisibility(View.VISIBLE);
                    rbDesignatedLocN.setChecked(false);
                    rbDesignatedLocY.setChecked(true);
                    etLocationDelivery.setText("Select");
                    etLocationDelivery.setTag("");
                }
            }
        });

        if (gdList.size() > 0) {
            this.findViewById(R.id.result_nodata).setVisibility(View.GONE);
            // The barcode button is visible only when the first G/D row's barcodeYn is exactly Y;
            // a later chgYn N hides it in any case.
            if ("Y".equals(gdList.get(0).get("barcodeYn"))) {
                this.findViewById(R.id.btnBarcode).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.btnBarcode).setVisibility(View.GONE);
            }

            // The SIRIM section is hidden only for an explicit N. A missing value keeps it
            // visible, and the validations then require a SIRIM number.
            if ("N".equals(Define.nullCheck(gdList.get(0).get("serimMngYn")))) {
                this.findViewById(R.id.sirimLayout).setVisibility(View.GONE);
            }

            itemTyCd = gdList.get(0).get("itemTyCd");
            // For item type 1400 the pH row is hidden and the refrigerant, copper, wire, drain
            // pipe, copper casing and labour rows are shown. With isEditable Y the part add and
            // delete buttons are hidden and the dismantle and gas pickers disabled, so the parts
            // and fees stay as loaded.
            if ("1400".equals(Define.nullCheck(itemTyCd))) {
                if (isEditable.equals("Y")) {
                    this.findViewById(R.id.btnPlus).setVisibility(View.GONE);
                    this.findViewById(R.id.btnDel).setVisibility(View.GONE);
                    tvDismantle.setEnabled(false);
                    tvGas.setEnabled(false);
                }
                llytPh.setVisibility(View.GONE);
                llytRefrigerant.setVisibility(View.VISIBLE);
                llytCopper.setVisibility(View.VISIBLE);
                llytWire.setVisibility(View.VISIBLE);
                llytDrainPipe.setVisibility(View.VISIBLE);
                llytCopperCasing.setVisibility(View.VISIBLE);
                install_labour_aircond_view.setVisibility(View.VISIBLE);
            }

            // Wiring circuit status is only shown for item types 1100, 2100 and 3100
            if ("1100".equals(Define.nullCheck(itemTyCd)) || "2100".equals(Define.nullCheck(itemTyCd))
                    || "3100".equals(Define.nullCheck(itemTyCd))) {
                llWiring.setVisibility(View.VISIBLE);
                // Wiring status is locked once opertSts is 30; validCheck10 skips the wiring check
                // in that same state.
                if (Define.nullCheck(workInfo.get("opertSts")).equals("30")) {
                    btnWiring.setEnabled(false);
                }
            } else {
                llWiring.setVisibility(View.GONE);
            }

            // Water source, ppm and prefilter rows appear for 1100 and 1110 only; validCheck10
            // applies the water source and prefilter rules to the same two types.
            if ("1100".equals(Define.nullCheck(itemTyCd)) || "1110".equals(Define.nullCheck(itemTyCd))) {
                llWaterSource.setVisibility(View.VISIBLE);
                llPpmRead.setVisibility(View.VISIBLE);
                llPrefilter.setVisibility(View.VISIBLE);
            }
        } else {
            this.findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }

        Define.getAllTagInView(getWindow().getDecorView());

        initViewData();
    }

    /**
     * Fills views from workInfo and detailInfo, builds the part list, starts the process-image
     * download when afileNoProc is set, and finally applies any local draft, so draft values
     * override the server values set here.
     */
    private void initViewData() {
        // Delivery jobs (opertSe 70) hide pricing, gifts, measurements, remarks and the part
        // picker buttons, relabel the part section, and swap the free-text location for the SV222
        // picker.
        if (opertSe.equals("70")) { //delivery
            llTotAmount.setVisibility(View.GONE);
            llDelivery.setVisibility(View.VISIBLE);
            llRemarkEngr.setVisibility(View.GONE);
            llWaterPress.setVisibility(View.GONE);
            llVoltage.setVisibility(View.GONE);
            llCashPayment.setVisibility(View.GONE);
            llService.setVisibility(View.GONE);
            llPeriod.setVisibility(View.GONE);
            llPricePlan.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
            rlGiftResult.setVisibility(View.GONE);
            llytPh.setVisibility(View.GONE);
            tvInstallPart.setText("Delivery Solution Type");
            llInstPartBtnLyt.setVisibility(View.GONE);
            rlInstallPartResult.setVisibility(View.GONE);
            llLocation.setVisibility(View.GONE);
            llLocationDelivery.setVisibility(View.VISIBLE);
        }
        // Existing-product photos load from the detailInfo URLs through Glide. The URL is also
        // stored as the view tag, which the long-press handler reads to open DialogImagePreview
        // animated from the view's on-screen bounds.
        if (!TextUtils.isEmpty(detailInfo.get("fileUrl1"))) {
            existingProductsLl.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(detailInfo.get("fileUrl1")).into(existingProducts1Iv);
            existingProducts1Iv.setTag(detailInfo.get("fileUrl1"));

            // Set a long click listener on the ImageView to open the preview
            existingProducts1Iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Get the image URL to be previewed
                    String imageUrl = (String) v.getTag();

                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Open the dialog with the image URL
                        DialogImagePreview dialog = new DialogImagePreview(getContext(), imageUrl);

                        // Get the position of the ImageView on the screen to start the animation from there
                        Rect bounds = new Rect();
                        existingProducts1Iv.getGlobalVisibleRect(bounds);

                        // Show the dialog
                        dialog.setStartBounds(bounds);
                        dialog.show();
                    }

                    return true; // Consume the event
                }
            });
        }
        if (!TextUtils.isEmpty(detailInfo.get("fileUrl2"))) {

            Glide.with(getContext()).load(detailInfo.get("fileUrl2")).into(existingProducts2Iv);
            existingProducts2Iv.setTag(detailInfo.get("fileUrl2"));

            // Set a long click listener on the ImageView to open the preview
            existingProducts2Iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Get the image URL to be previewed
                    String imageUrl = (String) v.getTag();

                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Open the dialog with the image URL
                        DialogImagePreview dialog = new DialogImagePreview(getContext(), imageUrl);

                        // Get the position of the ImageView on the screen to start the animation from there
                        Rect bounds = new Rect();
                        existingProducts2Iv.getGlobalVisibleRect(bounds);

                        // Show the dialog
                        dialog.setStartBounds(bounds);
                        dialog.show();
                    }

                    return true; // Consume the event
                }
            });
        }
        // Click handling for all these buttons goes through onClick and its 1.5-second guard.
        this.findViewById(R.id.btnPlus).setOnClickListener(this);
        this.findViewById(R.id.btnBarcode).setOnClickListener(this);
        this.findViewById(R.id.btnDel).setOnClickListener(this);
        this.findViewById(R.id.btnPlusGift).setOnClickListener(this);
        this.findViewById(R.id.btnDelGift).setOnClickListener(this);
        this.findViewById(R.id.btnResultRegister).setOnClickListener(this);
        this.findViewById(R.id.btnInstLoc).setOnClickListener(this);

        ((TextView) this.findViewById(R.id.tv_result_recv_no)).setText(Define.nullCheck(workInfo.get("cntrNo")));
        ((TextView) this.findViewById(R.id.tv_result_cuts_nm)).setText(Define.nullCheck(workInfo.get("custNm")) + " (" + Define.nullCheck(workInfo.get("custSeNm")) + ")");
        ((TextView) this.findViewById(R.id.tv_result_goods_nm)).setText(Define.nullCheck(workInfo.get("prNm")));
        ((TextView) this.findViewById(R.id.tv_result_service_plan)).setText(Define.nullCheck(workInfo.get("prcPlcNm")));
        ((TextView) this.findViewById(R.id.tv_result_cont_period)).setText(Define.nullCheck(detailInfo.get("contTermNm")) + " / " + Define.nullCheck(detailInfo.get("dutyTermNm")));
        ((TextView) this.findViewById(R.id.tv_result_serv_term)).setText(Define.nullCheck(detailInfo.get("servTermNm")));
        ((TextView) this.findViewById(R.id.tv_result_cust_confirm)).setText(Define.nullCheck(detailInfo.get("")));

        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        et_cash_payment = (EditText) findViewById(R.id.et_cash_payment);

        // When a signature file already exists, the customer-confirm field shows the signer name
        // instead of the empty value set just above.
        if (!"".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
            ((TextView) this.findViewById(R.id.tv_result_cust_confirm)).setText(Define.nullCheck(detailInfo.get("signNm")));
        }
        et_location = (EditText) this.findViewById(R.id.et_location);
        et_water_press = (EditText) this.findViewById(R.id.et_water_press);
        et_sirim_no = (EditText) this.findViewById(R.id.et_sirim_no);
        et_rmEngr = (EditText) this.findViewById(R.id.et_rmEngr);

        et_rmEngr2 = (EditText) this.findViewById(R.id.et_rmEngr2);
        phEt = this.findViewById(R.id.et_ph);
        voltageEt = this.findViewById(R.id.et_voltage);
        et_ppm_reading = (EditText) this.findViewById(R.id.et_ppm_reading);


        // Initial values come from detailInfo; loadTempData at the end of this method may
        // overwrite them with the local draft.
        et_location.setText(Define.nullCheck(detailInfo.get("istPlace")));
        et_sirim_no.setText(Define.nullCheck(detailInfo.get("sirimNo")));
        et_water_press.setText(Define.nullCheck(detailInfo.get("waterPress")));
        et_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));
        phEt.setText(Define.nullCheck(detailInfo.get("ph")));
        voltageEt.setText(Define.nullCheck(detailInfo.get("voltage")));

        etRefrigerant.setText(Define.nullCheck(detailInfo.get("refrig")));
        // refrigerant holds the refrigerant name, the same value tapRefrigerant stores from
        // cmCdNm; validCheckSamsung checks only that it is not empty, and the save sends it as
        // refrig.
        refrigerant = Define.nullCheck(detailInfo.get("refrig"));

        etCopper.setText(Define.nullCheck(detailInfo.get("copper")));
        etWire.setText(Define.nullCheck(detailInfo.get("wire")));
        etDrainPipe.setText(Define.nullCheck(detailInfo.get("drnPipe")));
        etCopperCasing.setText(Define.nullCheck(detailInfo.get("copperCase")));

        tvCopperUnit.setText(Define.nullCheck(detailInfo.get("copperUnitNm")));
        tvWireUnit.setText(Define.nullCheck(detailInfo.get("wireUnitNm")));
        tvDrainUnit.setText(Define.nullCheck(detailInfo.get("drnPipeUnitNm")));
        tvCopperCaseUnit.setText(Define.nullCheck(detailInfo.get("copperCaseUnitNm")));


        et_rmEngr2.setText(Define.nullCheck(detailInfo.get("reasonDelivery")));
        // Button labels are replaced only by non-empty names, so otherwise they keep the layout
        // text, which the Select checks in validation and save rely on.
        String selectedWiringStatusNm = detailInfo.get("wireStsNm");
        if (selectedWiringStatusNm != null && !selectedWiringStatusNm.isEmpty()) {
            btnWiring.setText(selectedWiringStatusNm);
        }

        String waterSrcTy = detailInfo.get("waterSrcTyNm");
        if (waterSrcTy != null && !waterSrcTy.isEmpty()) {
            btnWaterSource.setText(waterSrcTy);
        }

        String prefilterYn = detailInfo.get("prefilterYn");
        if (prefilterYn != null && !prefilterYn.isEmpty()) {
            btnPrefilter.setText(prefilterYn);
        }
        et_ppm_reading.setText(Define.nullCheck(detailInfo.get("ppmVal")));

        // dmYn Y or N shows Yes or No; any other value shows Select, which fails the 1400
        // validation until the user picks a value.
        String dismantle = Define.nullCheck(detailInfo.get("dmYn"));
        if (dismantle.equals("Y")) {
            tvDismantle.setText("Yes");
        } else if (dismantle.equals("N")) {
            tvDismantle.setText("No");
        } else {
            tvDismantle.setText("Select");
        }

        String gasRefill = Define.nullCheck(detailInfo.get("grfYn"));
        if (gasRefill.equals("Y")) {
            tvGas.setText("Yes");
        } else if (gasRefill.equals("N")) {
            tvGas.setText("No");
        } else {
            tvGas.setText("Select");
        }

        // The unit, water source, prefilter and wiring fields hold codes while the labels show
        // names; the save request sends these codes.
        copperUnit = Define.nullCheck(detailInfo.get("copperUnit"));
        wireUnit = Define.nullCheck(detailInfo.get("wireUnit"));
        drainUnit = Define.nullCheck(detailInfo.get("drnPipeUnit"));
        copperCaseUnit = Define.nullCheck(detailInfo.get("copperCaseUnit"));
        waterSourceTyUnit = Define.nullCheck(detailInfo.get("waterSrcTyCd"));
        preFilter = Define.nullCheck(detailInfo.get("prefilterYn"));
        wiringCircuitUnit = Define.nullCheck(detailInfo.get("wireSts"));


        // pH 값은 1100, 2100, 3100 상품에서 필수 입력
        if ("1100".equals(itemTyCd) || "2100".equals(itemTyCd) || "3100".equals(itemTyCd)) {
            ((RegMandatoryTextView) findViewById(R.id.SV1054)).isShowAsteirsk(true);
            // The asterisk and background only mark the pH field; the requirement itself is
            // enforced in the validation methods for item types 1100, 2100 and 3100.
            findViewById(R.id.et_ph).setBackgroundResource(R.drawable.mandatory_input_bg);
        } else {
            ((RegMandatoryTextView) findViewById(R.id.SV1054)).isShowAsteirsk(false);
            findViewById(R.id.et_ph).setBackgroundResource(0);
        }

        // When detailInfo chgYn is N the result can't be changed: the register, photo, barcode,
        // add and delete buttons are both hidden and disabled.
        if (Define.nullCheck(detailInfo.get("chgYn")).equals("N")) {
            this.findViewById(R.id.btnResultRegister).setVisibility(View.GONE);
            this.findViewById(R.id.btnInstLoc).setVisibility(View.GONE);
            this.findViewById(R.id.btnBarcode).setVisibility(View.GONE);
            this.findViewById(R.id.btnDel).setVisibility(View.GONE);
            this.findViewById(R.id.btnPlus).setVisibility(View.GONE);
            this.findViewById(R.id.btnPlus).setEnabled(false);
            this.findViewById(R.id.btnBarcode).setEnabled(false);
            this.findViewById(R.id.btnDel).setEnabled(false);
            this.findViewById(R.id.btnResultRegister).setEnabled(false);
            this.findViewById(R.id.btnInstLoc).setEnabled(false);
        }


        // 설치 부품 ListView
        itemListView = (ListView) this.findViewById(R.id.result_listview);

        // Each part row gets sales from partUprc and partCd from itemCd, because the payment, save
        // and draft code read partCd and the save sends sales as partSales.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).put("sales", itemList.get(i).get("partUprc"));
            itemList.get(i).put("partCd", itemList.get(i).get("itemCd"));
            Log.e(TAG, "itemList " + i + " :: " + itemList);
        }

        // inputItemList is pointed at itemList itself, so changeTotalPrice, onFreeAll and
        // onItemChargedYn act on the same row maps the adapter was built from.
        inputItemList.clear();

        if (itemList != null) {
            inputItemList = itemList;
        }

        adapter = new WorkResultASListAdapter(mContext, itemList, false, true);
        adapter.setOnItemChangedListener(this);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);
        setListViewHeightBasedOnItems(itemListView, adapter);

        // Only item type 1400 with isEditable Y gets the adapter built with the extra Y argument;
        // every other case ends with the same adapter as the one built just above.
        if ("1400".equals(Define.nullCheck(itemTyCd))) {
            if (isEditable.equals("Y")) {
                adapter = new WorkResultASListAdapter(mContext, itemList, false, true, "Y");
                adapter.setOnItemChangedListener(this);
                itemListView.setAdapter(adapter);
                itemListView.setItemsCanFocus(true);
                setListViewHeightBasedOnItems(itemListView, adapter);
            } else {
                adapter = new WorkResultASListAdapter(mContext, itemList, false, true);
                adapter.setOnItemChangedListener(this);
                itemListView.setAdapter(adapter);
                itemListView.setItemsCanFocus(true);
                setListViewHeightBasedOnItems(itemListView, adapter);
            }
        } else {
            adapter = new WorkResultASListAdapter(mContext, itemList, false, true);
            adapter.setOnItemChangedListener(this);
            itemListView.setAdapter(adapter);
            itemListView.setItemsCanFocus(true);
            setListViewHeightBasedOnItems(itemListView, adapter);
        }

        if (itemList.size() > 0) {
            this.findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }

        // With a process attachment the totals are filled later by OnDownloadComplete from
        // selngAmt; without one both start at 0.00, which isPaymentYn reads as nothing due.
        if (!"".equals(Define.nullCheck(detailInfo.get("afileNoProc")))) {
            getImageFiles(detailInfo.get("afileNoProc"), "");

        } else {
            tv_total_amount.setText("0.00");
            et_cash_payment.setText("0.00");
        }

        // Read by showBarcodeReader to choose the scanner mode.
        itemMngOrgz = Define.nullCheck(detailInfo.get("itemMngOrgz"));

        // Runs last so that draft values, fees and photos replace what was loaded above.
        loadTempData();

    }

    /**
     * Sums parts and labour fees into tv_total_amount with two decimals. Per row the price is
     * lprc, replaced by consumerPrc for paidCd 40 or itemWhsalPrc for paidCd 50; rows with paidCd
     * 20 add nothing. Example: one row with paidCd 40, consumerPrc 1,200.00 and itemQty 2 gives
     * 2400, and with dismantle (100) and gas (60) chosen the text becomes 2560.00.
     */
    public void changeTotalPrice() {

        Double totalPrice = 0.0;

        Log.e(TAG, "changeTotalPrice1 :: " + inputItemList.size());

        int itemQtyTemp = 0;
        String paidCdTemp = "";
        double lprcTemp = 0;
        if (inputItemList.size() > 0) {
            // dismantle and gas re-fill fees are added once
            totalPrice += dmValue + gasValue;
            // The fees are added once before the loop, and the else branch adds the same two
            // values for an empty list, so the fees are counted whether or not parts exist.
            for (int i = 0; i < inputItemList.size(); i++) {
                Log.e(TAG, "changeTotalPrice :: " + inputItemList.get(i) + " itemQty :: " + inputItemList.get(i).get("itemQty"));

                // An empty itemQty counts as 0; any other value passes through
                // nullCheckForQuantity and Integer.valueOf, which throws NumberFormatException for
                // text that is not a whole number.
                if (!"".equals(inputItemList.get(i).get("itemQty"))) {
                    itemQtyTemp = Integer.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("itemQty")));
                } else {
                    itemQtyTemp = 0;
                }

                paidCdTemp = inputItemList.get(i).get("paidCd");
                // Thousands commas are removed before parsing, so 1,200.00 is read as 1200.0.
                lprcTemp = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("lprc")).replaceAll(",", ""));

                if ("40".equals(paidCdTemp)) {
                    lprcTemp = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("consumerPrc")).replaceAll(",", ""));
                } else if ("50".equals(paidCdTemp)) {
                    lprcTemp = Double.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("itemWhsalPrc")).replaceAll(",", ""));
                }

                // 무상(20)이 아니면 총금액에 더한다
                if (!"20".equals(inputItemList.get(i).get("paidCd"))) {
                    totalPrice += lprcTemp * itemQtyTemp;
                }
            }
        } else {
            // 부품이 없을 경우 dismantle + gas 비용만
            totalPrice += dmValue + 0;
            totalPrice += gasValue + 0;
        }

        // isPaymentYn and the cash check compare this exact text, so a zero total must stay
        // formatted as 0.00.
        tv_total_amount.setText(String.format("%.2f", totalPrice));

        Log.e(TAG, "changeTotalPrice2");

    }

    /**
     * Decides how the dialog may close. With parts listed and no completed save, or with opertSts
     * 30 and no sign file, it asks with AL0042 and on confirm notifies Success and dismisses.
     * Otherwise it closes, notifying Success only when a listener is set.
     */
    @Override
    public void onBackPressed() {
        if (adapter.getItemList().size() > 0 && !isCompleted) {
            final DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        if (onResultListener != null) {
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        }
                        dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return;
        } else if ("30".equals(workInfo.get("opertSts"))) {
            if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                final DialogMessage dialog = new DialogMessage(mContext);
                dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                        if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if (onResultListener != null) {
                                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                            }
                            dismiss();
                        } else {
                            dialog.dismiss();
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
                return;
            }

            super.onBackPressed();
        }
    }

    /**
     * Routes every view click registered with this dialog. The time guard: a tap at 10,000 ms
     * followed by one at 11,000 ms is dropped (1,000 < 1,500); a dropped tap does not move
     * mLastClickTime, so a tap at 11,600 ms is accepted.
     */
    @Override
    public void onClick(View view) {
        // 중복 클릭 방지
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btnPlus: // SV 부품 설치
                showSearchItemDialog();

                break;

            case R.id.btnPlusGift: // SV 사은품
                showSearchGiftDialog();

                break;

            case R.id.btnBarcode: // Barcode
                if (validCheckBarcode() == true) {
                    showBarcodeReader();
                }

                break;

            case R.id.btnDel: // SV 부품 삭제
                deleteItemValidCheck();

                break;

            case R.id.btnDelGift: // SV 사은품
                deleteGiftValidCheck();

                break;

            case R.id.btnResultRegister: // Register result

                // Labour fees are rebuilt from the current dismantle and gas maps on every press,
                // so openPaymentDetails and sendSvBeforePayment use the latest choice.
                installLabourCharge.clear();

                if(dismantleDetail != null && dismantleDetail.size() > 0){
                    installLabourCharge.add(dismantleDetail);
                }

                if (gasDetail.size() > 0) {
                    installLabourCharge.add(gasDetail);
                }

                // Item type 1400 has its own validation; every other type, including a null
                // itemTyCd, uses validCheck10.
                if ("1400".equals(itemTyCd)) {
                    validCheckSamsung();
                } else {
                    validCheck10();
                }

                break;

            case R.id.btnInstLoc: // Install Location

                // 카메라 관련 이전/이후 이미지 Transfer
                if (mImgBitmapMap == null)
                    mImgBitmapMap = new HashMap<Integer, Bitmap>();

                // Current photos are JPEG-encoded by index and handed to the camera screen through
                // CamImgDataHolder so it opens with them; an index missing from the map adds a
                // null entry.
                ArrayList<byte[]> imgByteArray = new ArrayList<byte[]>();
                for (int i = 0; i < mImgBitmapMap.size(); i++) {

                    imgByteArray.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                }

                Intent it = new Intent(mContext, ActivityCamera.class);

                // 카메라 런타임 권한 체크
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without camera permission an AL0043 alert offers the app settings screen,
                    // and the camera is not opened on this press.
                    if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                        DialogMessage dialog = new DialogMessage(mContext);
                        dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    mContext.startActivity(intent);
                                }
                            }
                        });

                        break;
                    }
                }

                // MAX_INDEX is 7 for promotion jobs, 1 for delivery (with MIN_INDEX 1 and
                // MIN_CHECK Y), and otherwise 7 for item types 1100, 2100 and 3100 and 6 for the
                // rest. Example: a non-promotion 1400 job gets 6.
                boolean helloPromoYn = "Y".equals(Define.nullCheck(workInfo.get("helloPrmtYn")));
                String title = Define.getTextFromCode(mContext, "SV0024");
                it.putExtra("TITLE", title);

                int maxIndex = -1;
                if (helloPromoYn) {
                    maxIndex = 7;
                } else {
                    if (opertSe.equals("70")) { // delivery일 때는 1장
                        maxIndex = 1;
                        it.putExtra("MIN_INDEX", 1);
                        it.putExtra("MIN_CHECK", "Y");

                    } else {
                        // An empty G/D list is treated like any item type other than 1100, 2100
                        // and 3100.
                        if (gdList.size() == 0 || (!Define.nullCheck(gdList.get(0).get("itemTyCd")).equals("1100") &&
                                !Define.nullCheck(gdList.get(0).get("itemTyCd")).equals("2100") &&
                                !Define.nullCheck(gdList.get(0).get("itemTyCd")).equals("3100"))) {
                            maxIndex = 6;
                        } else {
                            maxIndex = 7;
                        }
                    }
                }

                it.putExtra("MAX_INDEX", maxIndex);
                it.putExtra("RESULT", "Y");
                it.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(imgByteArray));

                HashMap<String, String> par = new HashMap<>();
                par.put("cmGrpCd", "SV045");

                ArrayList<HashMap<String, String>> limitCameraList = new ArrayList<>();

                // SV045 code rows whose refCd1 equals the item type become the photo captions sent
                // as SUB_TEXT, and promotion jobs add an Existing Product caption. With no caption
                // rows, ITEM_NM and PR_BRCD are not sent either.
                ArrayList<HashMap<String, String>> typeCodeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, par);

                String itemTypeCode = "";
                if (gdList.size() > 0) {
                    itemTypeCode = Define.nullCheck(gdList.get(0).get("itemTyCd"));
                }

                for (int i = 0; i < typeCodeList.size(); i++) {
                    if (!"".equals(itemTypeCode) && itemTypeCode.equals(typeCodeList.get(i).get("refCd1"))) {
                        // 실제 촬영/저장해야 하는 항목만 내려준다.
                        limitCameraList.add(typeCodeList.get(i));
                    }
                }

                if (helloPromoYn) {
                    HashMap<String, String> existingProductMap = new HashMap<>();
                    existingProductMap.put("cmCdNm", "Existing Product");
                    limitCameraList.add(existingProductMap);
                }

                if (limitCameraList.size() > 0) {
                    it.putExtra("SUB_TEXT", limitCameraList); // 제한된 리스트만큼 텍스트 표시
                    if (gdList.size() > 0) {
                        it.putExtra("ITEM_NM", gdList.get(0).get("itemNm"));
                    }
                    it.putExtra("PR_BRCD", detailInfo.get("prBrcd"));
                }

                // ActivityCamera reports saved photos through onSaveEvent, which replaces
                // mImgBitmapMap with the camera's map.
                ActivityCamera.setOnSaveEvent(this);
                mContext.startActivity(it);

                break;
            case R.id.tv_copper_unit:
                tapUnit("COPPER");
                break;
            case R.id.tv_wire_unit:
                tapUnit("WIRE");
                break;
            case R.id.tv_drain_unit:
                tapUnit("DRAIN");
                break;
            case R.id.tv_copper_case_unit:
                tapUnit("COPPERCASE");
                break;
            case R.id.et_refrigerant:
                tapRefrigerant();
                break;
            case R.id.et_location_delivery:
                tapLocationDelivery();
                break;
            case R.id.dismantle_old_tv:
                tapDismantle();
                break;
            case R.id.gass_refill_tv:
                tapGas();
                break;
            default:
                break;
        }
    }

    /**
     * Offers the SV226 codes; the button shows the chosen name and wiringCircuitUnit keeps the
     * code that the save sends as wireSts.
     */
    private void showWiringStatus() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV226");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                btnWiring.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                btnWiring.setTag(Define.nullCheck(mDataMap.get("cmCd")));
                wiringCircuitUnit = Define.nullCheck(mDataMap.get("cmCd"));
            }
        };
        select.showAsDropDown(btnWiring);
    }

    /**
     * Offers the SV234 codes; waterSourceTyUnit keeps the code, which the save sends as
     * waterSrcTyCd together with the ppm reading.
     */
    private void showWaterSource() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV234");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                btnWaterSource.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                btnWaterSource.setTag(Define.nullCheck(mDataMap.get("cmCd")));
                waterSourceTyUnit = Define.nullCheck(mDataMap.get("cmCd"));
            }
        };
        select.showAsDropDown(btnWaterSource);
    }

    /**
     * Offers the SV235 codes; preFilter keeps the code, which the save maps to prefilterYn (10 to
     * Y, 20 to N). validCheck10 instead reads the button label and compares it with Y or N.
     */
    private void showPrefilterOption() {

        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV235");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                btnPrefilter.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                btnPrefilter.setTag(Define.nullCheck(mDataMap.get("cmCd")));
                preFilter = Define.nullCheck(mDataMap.get("cmCd"));
            }
        };
        select.showAsDropDown(btnPrefilter);
    }

    /**
     * Offers Yes/No from CM005, recognising the choice by its display name Yes. Yes fills the DM
     * row priced 100 and sets dmValue to 100.0; any other name clears it. The total is recomputed
     * either way, e.g. 0.00 becomes 100.00.
     */
    private void tapDismantle() {

        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "CM005");// CM005 (Yes , No)
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);

        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                tvDismantle.setText(Define.nullCheck(code.get("cmCdNm")));

                if (dismantleDetail != null && dismantleDetail.size() > 0) {
                    dismantleDetail.clear();
                }

                if (Define.nullCheck(code.get("cmCdNm")).equals("Yes")) {
                    dismantleDetail.put("itemCd", "DM");
                    dismantleDetail.put("qty", "1");
                    dismantleDetail.put("partSales", "");
                    dismantleDetail.put("itemGrp", "00001");
                    dismantleDetail.put("lprc", "100");
                    dismantleDetail.put("itemWhsalPrc", "100");
                    dismantleDetail.put("paidCd", "40");
                    dmValue = 100.0;
                } else {
                    dismantleDetail.clear();
                    dmValue = 0.0;
                }
                changeTotalPrice();
            }
        };
        select.showAsDropDown(tvDismantle);
    }

    /**
     * Same as tapDismantle for gas re-fill: Yes fills the GRF row priced 60 and sets gasValue to
     * 60.0, e.g. a total of 100.00 becomes 160.00.
     */
    private void tapGas() {

        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "CM005");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                tvGas.setText(Define.nullCheck(code.get("cmCdNm")));
                if (gasDetail != null && gasDetail.size() > 0) {
                    gasDetail.clear();
                }
                if (Define.nullCheck(code.get("cmCdNm")).equals("Yes")) {
                    gasDetail.put("itemCd", "GRF");
                    gasDetail.put("qty", "1");
                    gasDetail.put("partSales", "");
                    gasDetail.put("itemGrp", "00002");
                    gasDetail.put("lprc", "60");
                    gasDetail.put("itemWhsalPrc", "60");
                    gasDetail.put("paidCd", "40");
                    gasValue = 60.0;
                } else {
                    gasDetail.clear();
                    gasValue = 0.0;
                }
                changeTotalPrice();
            }
        };
        select.showAsDropDown(tvGas);
    }


    private String refrigerant = "";

    /**
     * Offers the SV211 refrigerants; both the label and the refrigerant field take the display
     * name.
     */
    private void tapRefrigerant() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV211");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                etRefrigerant.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                refrigerant = mDataMap.get("cmCdNm");
            }
        };
        select.showAsDropDown(etRefrigerant);
    }


    /**
     * Holds the chosen location name; the save instead sends the code kept in the view's tag.
     */
    private String locationDelivery = "";

    /**
     * Offers SV222 locations filtered by refCd1: N when the customer received the product, Y
     * otherwise, including when neither radio is checked. The chosen code goes into the view tag,
     * which restWorkResultSave10 sends as istLc for item type 6700.
     */
    private void tapLocationDelivery() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV222");
        int selectedId = radioGroupProductRcv.getCheckedRadioButtonId();
        if (selectedId == R.id.rb_product_received_yes) {
            cond2.put("refCd1", "N");
        } else {
            cond2.put("refCd1", "Y");
        }
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                etLocationDelivery.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                etLocationDelivery.setTag(Define.nullCheck(mDataMap.get("cmCd")));
                locationDelivery = mDataMap.get("cmCdNm");

            }
        };
        select.showAsDropDown(etLocationDelivery);
    }

    /**
     * These hold codes from the pickers or the draft; the validations test them for emptiness and
     * the save sends them as they are.
     */
    private String copperUnit = "";
    private String wireUnit = "";
    private String drainUnit = "";
    private String copperCaseUnit = "";
    private String waterSourceTyUnit = "";
    private String preFilter = "";
    private String wiringCircuitUnit = "";

    /**
     * One SV212 picker serves four length fields; item chooses which label and code field receive
     * the choice and which view anchors the dropdown. An item outside the four names builds the
     * picker but never shows it.
     */
    private void tapUnit(final String item) {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV212");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                if (item.equals("COPPER")) {
                    tvCopperUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                    copperUnit = mDataMap.get("cmCd");
                } else if (item.equals("WIRE")) {
                    tvWireUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                    wireUnit = mDataMap.get("cmCd");
                } else if (item.equals("DRAIN")) {
                    tvDrainUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                    drainUnit = mDataMap.get("cmCd");
                } else if (item.equals("COPPERCASE")) {
                    tvCopperCaseUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                    copperCaseUnit = mDataMap.get("cmCd");
                }
            }
        };
        if (item.equals("COPPER")) {
            select.showAsDropDown(tvCopperUnit);
        } else if (item.equals("WIRE")) {
            select.showAsDropDown(tvWireUnit);
        } else if (item.equals("DRAIN")) {
            select.showAsDropDown(tvDrainUnit);
        } else if (item.equals("COPPERCASE")) {
            select.showAsDropDown(tvCopperCaseUnit);
        }
    }

    /**
     * Single-field variant of tapUnit for copper; unlike tapUnit it stores the display name in
     * copperUnit.
     */
    private void tapCopperUnit() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV212");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                tvCopperUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                copperUnit = mDataMap.get("cmCdNm");
            }
        };
        select.showAsDropDown(tvCopperUnit);
    }

    /**
     * Single-field variant of tapUnit for wire; it stores the display name in wireUnit.
     */
    private void tapWireUnit() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV212");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                tvWireUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                wireUnit = mDataMap.get("cmCdNm");
            }
        };
        select.showAsDropDown(tvWireUnit);
    }

    /**
     * Single-field variant of tapUnit for copper casing; it stores the display name in
     * copperCaseUnit.
     */
    private void tapCopperCaseUnit() {
        HashMap<String, String> cond2 = new HashMap<>();
        cond2.put("cmGrpCd", "SV212");
        ArrayList<HashMap<String, String>> listCust = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond2);
        //showing spinner chooser view
        DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, listCust) {
            @Override
            public void codeSelectData(HashMap<String, String> mDataMap) {
                tvCopperCaseUnit.setText(Define.nullCheck(mDataMap.get("cmCdNm")));
                copperCaseUnit = mDataMap.get("cmCdNm");
            }
        };
        select.showAsDropDown(tvCopperCaseUnit);
    }


    // 화면에 Paid 여부를 보여주면서 결재를 변경할 수 있는 다이얼로그
    ArrayList<HashMap<String, String>> istPaymentist = new ArrayList<>();
    /**
     * Kept in a field because the svBeforePayment reply dismisses it; openPaymentDetails sets it
     * before the payment listener can fire.
     */
    DialogPaymentDetail dialogPaymentDetail;

    /**
     * Builds the rows shown in DialogPaymentDetail from the parts and labour fees, then hands the
     * user's payment choice to sendSvBeforePayment.
     */
    private void openPaymentDetails() {
        istPaymentist.clear();
        // 1. 설치 부품의 정보를 수집한다.
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                // Each row is copied into a new map, so the lprc overrides below change only the
                // payment view, not the part list.
                HashMap<String, String> detailPart = new HashMap<>(itemList.get(i));
                istPaymentist.add(detailPart);
            }
        }

        // lprc is set by paidCd: 20 becomes 0, 40 takes consumerPrc, 50 takes itemWhsalPrc, and
        // any other code keeps lprc.
        for (HashMap<String, String> data : istPaymentist) {
            String paidCd = data.get("paidCd");

            if ("20".equals(paidCd)) {
                data.put("lprc", "0");
            } else if ("40".equals(paidCd)) {
                data.put("lprc", data.get("consumerPrc"));
            } else if ("50".equals(paidCd)) {
                data.put("lprc", data.get("itemWhsalPrc"));
            }
        }

        // 2. dismantle, gas re-fill 비용 추가
        if (installLabourCharge != null) {
            // A DM entry adds a fixed Dismantle Fee row at 100.0 and a GRF entry a Gas Re-Fill Fee
            // row at 60.0, matching the values changeTotalPrice uses.
            for (int j = 0; j < installLabourCharge.size(); j++) {
                if (installLabourCharge.get(j).get("itemCd").equals("DM")) {
                    HashMap<String, String> detailGiftPart = new HashMap<>();
                    detailGiftPart.put("qty", "1");
                    detailGiftPart.put("lprc", "100.0");
                    detailGiftPart.put("itemWhsalPrc", "100.0");
                    detailGiftPart.put("itemCd", "Dismantle Fee");
                    detailGiftPart.put("itemNm", "Dismantle Fee");
                    detailGiftPart.put("consumerPrc", "100.0");
                    detailGiftPart.put("itemQty", "1");
                    detailGiftPart.put("partNm", "Dismantle Fee");
                    istPaymentist.add(detailGiftPart);

                } else if (installLabourCharge.get(j).get("itemCd").equals("GRF")) {
                    HashMap<String, String> detailGiftPart = new HashMap<>();
                    detailGiftPart.put("qty", "1");
                    detailGiftPart.put("lprc", "60.0");
                    detailGiftPart.put("itemWhsalPrc", "60.0");
                    detailGiftPart.put("itemCd", "Gas Re-Fill Fee");
                    detailGiftPart.put("itemNm", "Gas Re-Fill Fee");
                    detailGiftPart.put("partNm", "Gas Re-Fill Fe");
                    detailGiftPart.put("consumerPrc", "60.0");
                    detailGiftPart.put("itemQty", "1");
                    istPaymentist.add(detailGiftPart);
                }
            }
        }

        dialogPaymentDetail = new DialogPaymentDetail(mContext, istPaymentist);
        // selngAmt, rcivMthCd, untactYn and refCd3 come from the map DialogPaymentDetail passes
        // back; refCd3 is treated as the EPP channel.
        dialogPaymentDetail.setListener(new DialogPaymentDetail.PaymentListener() {
            @Override
            public void onPaymentClick(HashMap<String, String> detailPayment) {
                String selngAmt = detailPayment.get("selngAmt");
                String rcivMthCd = detailPayment.get("rcivMthCd");
                String untactYn = detailPayment.get("untactYn");
                String eppChannel = detailPayment.get("refCd3");

                sendSvBeforePayment(selngAmt, rcivMthCd, untactYn, eppChannel);
            }
        });
        dialogPaymentDetail.show();
    }

    // 서비스의 사은품 검색 Dialog를 열고, 사은품을 선택할 수 있는 상태로 한다.
    private void showSearchGiftDialog() {
        // Opens the gift search with the gifts already listed; on Success the new picks are merged
        // into the adapter's list and the gift adapter is rebuilt on it.
        ArrayList<HashMap<String, String>> selectedItem = mAdapter.getItemList();
        String title = "OD0074";
        DialogServiceItemSearch dialog = new DialogServiceItemSearch(mContext, workInfo, selectedItem, title);
        dialog.setType(1); // Type 1 : Gift
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> data) {
                if (type.equals(ResultType.Success)) {
                    if (type.equals(ResultType.Success) == true) {

                        // giftItemList becomes the adapter's current list, and the picks are
                        // appended to that same list object.
                        giftItemList = mAdapter.getItemList();

                        // 이미 등록된 사은품은 제외한다.
                        if (data.size() > 0 && mAdapter.getItemList().size() > 0) {
                            // A picked row is dropped when its itemCd is blank or matches an
                            // existing gift; for each existing gift the first such row is removed.
                            for (int j = 0; j < giftItemList.size(); j++) {
                                for (int i = 0; i < data.size(); i++) {
                                    if ("".equals(Define.nullCheck(data.get(i).get("itemCd"))) || Define.nullCheck(giftItemList.get(j).get("itemCd")).equals(Define.nullCheck(data.get(i).get("itemCd")))) {
                                        data.remove(i);
                                        break;
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).put("itemQty", "1");

                            giftItemList.add(data.get(i));
                        }

                        if (giftItemList.size() > 0) {
                            // 등록된 수량이 0보다 크면 안내문구는 사라진다.
                            findViewById(R.id.result_nodata_gift).setVisibility(View.GONE);
                        } else {
                            // 등록된 수량이 0 이면 안내문구가 보여진다.
                            findViewById(R.id.result_nodata_gift).setVisibility(View.VISIBLE);
                        }

                        // A new adapter is set on the merged list; moveListViewBottomGift then
                        // resizes the list and scrolls down.
                        mAdapter = new GiftResultListAdapter(mContext, giftItemList, DialogWorkResult.this);
                        giftListView.setAdapter(mAdapter);

                        // 사은품 listview list 갱신시 스크롤 맨밑으로 이동
                        moveListViewBottomGift(giftListView);
                    }
                }
            }
        });
        dialog.show();
    }

    // 설치 부품 검색 Dialog를 열고, 선택한 부품을 목록에 추가한다.
    private void showSearchItemDialog() {
        // Opens the part search with the parts already listed, after copying the first G/D row's
        // itemTyCd and itemTyDtlCd into workInfo, which is passed to DialogServiceItemSearch.
        ArrayList<HashMap<String, String>> selectedItem = adapter.getItemList();
        Log.e(TAG, " workInfo :: " + workInfo);
        if (gdList.size() > 0) {
            workInfo.put("itemTyCd", Define.nullCheck(gdList.get(0).get("itemTyCd")));
            workInfo.put("itemTyDtlCd", Define.nullCheck(gdList.get(0).get("itemTyDtlCd")));
        }

        String title = "SV1025";
        DialogServiceItemSearch dialog = new DialogServiceItemSearch(mContext, workInfo, selectedItem, title);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> data) {
                if (type.equals(ResultType.Success)) {
                    if (type.equals(ResultType.Success) == true) {

                        // New parts are appended to the adapter's current list, which becomes
                        // inputItemList so the total and charge callbacks see them.
                        inputItemList = adapter.getItemList();

                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).put("itemQty", "1");
                            // New rows start at quantity 1, showPrice equal to the wholesale price
                            // and paidCd taken from sv016Cd, so changeTotalPrice prices each row
                            // by that code.
                            data.get(i).put("showPrice", Define.nullCheck(data.get(i).get("itemWhsalPrc")));
                            data.get(i).put("paidCd", data.get(i).get("sv016Cd"));
                            inputItemList.add(data.get(i));
                        }

                        if (inputItemList.size() > 0) {
                            findViewById(R.id.result_nodata).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
                        }

                        // 전체 합을 구한다.
                        changeTotalPrice();

                        // The total is computed before this adapter rebuild; the new adapter wraps
                        // the same extended list.
                        adapter = new WorkResultASListAdapter(mContext, inputItemList, false, true);
                        adapter.setOnItemChangedListener(DialogWorkResult.this);
                        itemListView.setAdapter(adapter);

                        // 설치부품 listview list 갱신시 스크롤 맨밑으로 이동
                        moveListViewBottom(itemListView);
                    }
                }
            }
        });
        dialog.show();
    }

    // 바코드 등록을 위한 ValidCheck
    private boolean validCheckBarcode() {
        // True only when the selected G/D row's barcodeYn is present and not N; Y passes, and so
        // does any other non-empty value.
        String barcodeYn = Define.nullCheck(gdAdapter.getSelectedItem().get("barcodeYn"));

        if (!"".equals(barcodeYn) && !barcodeYn.equals("N")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a single-scan reader for the selected item. BARCODE_YN is BARCODE when itemMngOrgz is
     * SME and N otherwise.
     */
    private void showBarcodeReader() {
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);

        intent.putExtra("TITLE", "QRcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "10");
        intent.putExtra("itemCd", Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")));

        if ("SKNM".equals(itemMngOrgz)) {
            // SKN
            intent.putExtra("BARCODE_YN", "N");
        } else if ("SME".equals(itemMngOrgz)) {
            // SME
            intent.putExtra("BARCODE_YN", "BARCODE");
        } else {
            intent.putExtra("BARCODE_YN", "N");
        }

        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            // ActivityBarcodeReader 에서 받아온 onSaveEvent
            @Override
            public void onSaveEvent(final ArrayList<String> indexList, final ArrayList<HashMap<String, String>> imgBundle) {
                // The scan is kept only when the first returned bundle's inItemCd matches the
                // selected item; the first scanned string then becomes that row's barcode.
                if (imgBundle == null) return;

                if (imgBundle.size() > 0 && imgBundle.get(0).get("inItemCd").equals(Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")))) {
                    gdAdapter.setBarcode(indexList.get(0));
                }
            }
        });

        mContext.startActivity(intent);
    }

    private void deleteGiftValidCheck() {

        // Nothing happens when no gift is checked; otherwise AL0009 asks before removal.
        if (mAdapter.getCheckedItems().size() == 0) return; //get item is none

        DialogMessage dialog = new DialogMessage(mContext);
        dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeCheckedGiftItems();
                }
            }
        });
    }

    private void deleteItemValidCheck() {

        // Nothing happens when no part is checked; otherwise AL0009 asks before removal.
        if (adapter.getCheckedItems().size() == 0) return; //get item is none

        DialogMessage dialog = new DialogMessage(mContext);
        dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    removeCheckedItems();
                }
            }
        });
    }

    private void removeCheckedGiftItems() {

        // Removes the checked gifts, resizes the list and either scrolls down or shows the no-data
        // label.
        final ArrayList<HashMap<String, String>> removeItems = mAdapter.getCheckedItems();

        mAdapter.removeCheckedItems(removeItems);

        // The new height doubles as the empty test: no rows gives 0 or less, e.g. a 2 px divider
        // gives 0 + 2 × (0 − 1) = −2.
        int moveListViewBottom = setListViewHeightBasedOnItems(giftListView, mAdapter);

        if (moveListViewBottom > 0) {
            giftListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                    // The scroll target is four times the list height, e.g. 300 px of rows scrolls
                    // to y = 1200.
                    sv.smoothScrollTo(0, moveListViewBottom * 4);
                }
            }, 100L);

            findViewById(R.id.result_nodata_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_nodata_gift).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the checked parts; the total is recomputed in both branches so fees remain included
     * when the list becomes empty.
     */
    private void removeCheckedItems() {
        ArrayList<HashMap<String, String>> removeItems = adapter.getCheckedItems();

        adapter.removeCheckedItems(removeItems);

        int moveListViewBottom = setListViewHeightBasedOnItems(itemListView, adapter);

        if (moveListViewBottom > 0) {
            itemListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                    sv.smoothScrollTo(0, moveListViewBottom * 4);
                }
            }, 100L);

            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
            changeTotalPrice();
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
            changeTotalPrice();
        }
    }

    /**
     * Passed by the caller; Y makes 1400 jobs keep their loaded parts and fees, and the layout
     * code calls equals on it, so it must not be null.
     */
    String isEditable;

    // 결과 등록 데이터 유효성 검증 (1400)
    private void validCheckSamsung() {
        // Validates a 1400 result. Without either location permission it returns silently;
        // otherwise it requests one fix and checks in order photos, SIRIM, cash entry and its
        // match with the total, barcodes on every G/D row, voltage, refrigerant, each length with
        // its unit, dismantle and gas. Only the first failure is shown; when all pass, AL0044 asks
        // to continue.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestSingleUpdate(criteria, locationListener, looper);

        String validMsg = "";

        // Image
        if (mImgBitmapMap != null && mImgBitmapMap.size() >= 1) {
            // save image -> next compulsory check
        } else {
            // At least one photo is required; the message fills {S1} in AL0007 with the SV0093
            // label text.
            validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0093"));
        }

        // SIRIM No. (존재할경우)
        if (gdList.size() > 0) {
            // SIRIM is required unless the first G/D row says N, matching the section's visibility
            // in initView.
            if (!"N".equals(Define.nullCheck(gdList.get(0).get("serimMngYn")))) {
                if (validMsg.isEmpty()) {
                    if ("".equals(et_sirim_no.getText().toString())) {
                        validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1033"));
                    }
                }
            }
        }

        // Cash 결제 금액
        if (validMsg.isEmpty()) {
            if ("".equals(et_cash_payment.getText().toString())) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1036"));
            }
        }

        // cash payment amount
        if (validMsg.isEmpty()) {
            // Cash must equal the total as text: a total of 150.00 with cash 150 fails with AL0061
            // even though the amounts are equal.
            if (!Define.nullCheck(et_cash_payment.getText().toString()).equals(Define.nullCheck(tv_total_amount.getText().toString()))) {
                validMsg = Define.getTextFromCode(getContext(), "AL0061");
            }
        }

        // Every G/D row needs a barcode here; one missing or empty barcode sets the flag to false.
        Boolean allBarcoded = true;

        for (HashMap<String, String> item : gdAdapter.getItemList()){
            HashMap<String, String> check = new HashMap<String, String>();
            check.put("itemCd", item.get("itemCd"));
            check.put("prNm", item.get("itemNm"));
            check.put("barcode", item.get("barcode"));
            // A missing or empty barcode marks the list as not fully barcoded.
            if (check.get("barcode") == null || check.get("barcode").equals("")){
                allBarcoded = false;
            }
        }

        // Barcode
        if (validMsg.isEmpty()) {
            if (allBarcoded == false) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
            }
        }

        // pH 값 입력 받기
        if (validMsg.isEmpty()) {
            if ("1100".equals(itemTyCd) || "2100".equals(itemTyCd) || "3100".equals(itemTyCd)) {
                if (TextUtils.isEmpty(phEt.getText().toString())) {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1054"));
                }
            }
        }

        if(validMsg.isEmpty()){
            if(TextUtils.isEmpty(voltageEt.getText().toString())){
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1055"));
            }
        }


        // Refrigerant
        if (validMsg.isEmpty()) {
            // The refrigerant name must not be empty; it comes from the picker, from detailInfo or
            // from the draft.
            if (refrigerant.equals("")) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6019"));
            }
        }

        // Copper, unit
        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(etCopper.getText().toString())) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6020"));
            }
        }

        if (validMsg.isEmpty()) {
            // Each length needs both a value and a unit code; the unit message appends Unit to the
            // field label.
            if (TextUtils.isEmpty(copperUnit)) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6020") + " Unit");
            }
        }

        // Wire, unit
        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(etWire.getText().toString())) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6021"));
            }
        }

        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(wireUnit)) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6021") + " Unit");
            }
        }

        // Drain Pipe, unit
        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(etDrainPipe.getText().toString())) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6022"));
            }
        }

        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(drainUnit)) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6022") + " Unit");
            }
        }

        // Copper Casing, unit
        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(etCopperCasing.getText().toString())) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6023"));
            }
        }

        if (validMsg.isEmpty()) {
            if (TextUtils.isEmpty(copperCaseUnit)) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV6023") + " Unit");
            }
        }

        // Dismantle
        if (validMsg.isEmpty()) {
            // A label still reading Select means no choice was made.
            if (tvDismantle.getText().toString().equals("Select")) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Dismantle Old Unit");
            }
        }

        // Gas Refill
        if (validMsg.isEmpty()) {
            if (tvGas.getText().toString().equals("Select")) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Gas Re-Fill");

            }
        }


        // On success the confirm callback goes on to NRIC capture or sign-file fetch; on failure
        // only the first message is shown.
        final DialogMessage dialog = new DialogMessage(mContext);
        if (!validMsg.isEmpty()) {
            dialog.simpleAlert(validMsg);
        } else {

            dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                            showNRICReg();
                        } else {
                            getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")), "S");
                        }

                    }

                }
            });
        }
    }

    /**
     * Validates every non-1400 result after the same permission test and location request.
     * Delivery jobs (opertSe 70) need a chosen location and a photo; other jobs go through photo,
     * SIRIM, cash, barcode, pH, voltage, wiring, and the water-source and prefilter rules. When
     * all pass, AL0044 asks to continue.
     */
    private void validCheck10() {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestSingleUpdate(criteria, locationListener, looper);

        String validMsg = "";
        if (opertSe.equals("70")) {

            // A delivery location is missing when the label is empty or still contains Select; the
            // check does not read the tag.
            if (etLocationDelivery.getText().toString().equals("") || etLocationDelivery.getText().toString().contains("Select")) {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0081"));
            }
            // Image
            if (validMsg.isEmpty()) {
                // The photo check runs only after the location check passes.
                if (mImgBitmapMap != null && mImgBitmapMap.size() >= 1) {
                    // save image -> next compulsory check
                } else {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0093"));
                }
            }
            final DialogMessage dialog = new DialogMessage(mContext);
            if (!validMsg.isEmpty()) {
                dialog.simpleAlert(validMsg);
            } else {
                dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                        if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                                showNRICReg();
                            } else {
                                getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")), "S");
                            }

                        }

                    }
                });
            }
        } else {

            // Image
            if (mImgBitmapMap != null && mImgBitmapMap.size() >= 1) {
                // save image -> next compulsory check
            } else {
                validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0093"));
            }

            // SIRIM No. (존재할경우)
            if (gdList.size() > 0) {
                if (!"N".equals(Define.nullCheck(gdList.get(0).get("serimMngYn")))) {
                    if (validMsg.isEmpty()) {
                        if ("".equals(et_sirim_no.getText().toString())) {
                            validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1033"));
                        }
                    }
                }
            }

            // Cash 결제 금액
            if (validMsg.isEmpty()) {
                // Cash entry and its exact text match with the total are checked as in the 1400
                // path.
                if ("".equals(et_cash_payment.getText().toString())) {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1036"));
                }
            }

            // cash payment amount
            if (validMsg.isEmpty()) {
                if (!Define.nullCheck(et_cash_payment.getText().toString()).equals(Define.nullCheck(tv_total_amount.getText().toString()))) {
                    validMsg = Define.getTextFromCode(getContext(), "AL0061");
                }
            }

            // Barcode
            if (Define.nullCheck(gdAdapter.getSelectedItem().get("barcodeYn")).equals("Y") && validMsg.isEmpty()) {
                // Unlike the 1400 path, only the selected G/D row is checked, and only when its
                // barcodeYn is Y.
                if ("".equals(Define.nullCheck(gdAdapter.getSelectedItem().get("barcode")))) {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
                }
            }

            // pH 값 입력 받기
            if (validMsg.isEmpty()) {
                // pH is required only for item types 1100, 2100 and 3100; voltage is required for
                // every non-delivery job.
                if ("1100".equals(itemTyCd) || "2100".equals(itemTyCd) || "3100".equals(itemTyCd)) {
                    if (TextUtils.isEmpty(phEt.getText().toString()) || "".equals(phEt.getText().toString())) {
                        validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1054"));
                    }
                }
            }

            // voltage 값 입력 받기
            if (validMsg.isEmpty()) {
                if (TextUtils.isEmpty(voltageEt.getText().toString()) || "".equals(voltageEt.getText().toString())) {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV1055"));
                }
            }



            // Wiring Circuit for 1100, 2100, 3100 only
            if (!"30".equals(workInfo.get("opertSts"))) {
                // Skipped once opertSts is 30, matching the disabled button; for 1100, 2100 and
                // 3100 a label still reading Select, or an empty label, fails.
                if ("1100".equals(itemTyCd) || "2100".equals(itemTyCd) || "3100".equals(itemTyCd)) {
                    if ((validMsg.isEmpty() && "Select".equals(btnWiring.getText().toString())) || "".equals(btnWiring.getText().toString())) {
                        validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Wiring circuit status");
                    }
                }
            }


            // For 1100 and 1110 a water source must be chosen, then a prefilter. A prefilter label
            // of Y needs install parts that include both detail codes 3140 and 6120; a label of N
            // with parts listed must have neither.
            if ("1100".equals(Define.nullCheck(itemTyCd)) || "1110".equals(Define.nullCheck(itemTyCd))) {
                if (!"Select".equals(btnWaterSource.getText().toString()) && !"".equals(btnWaterSource.getText().toString())) {

                    if ("Select".equals(btnPrefilter.getText().toString()) || "".equals(btnPrefilter.getText().toString())) {
                        validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Prefilter");
                    } else if ("Y".equals(btnPrefilter.getText().toString()) && inputItemList.size() == 0) {
                        validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Install Part");
                    } else if ("Y".equals(btnPrefilter.getText().toString()) && inputItemList.size() > 0) {
                        boolean czpYn = false;
                        boolean shapY = false;

                        // prefilter 사용 시 3140 and 6120 부품이 모두 있어야 한다.
                        for (HashMap<String, String> item : itemList) {
                            // Detail codes are read from itemList rows; one row can set only one
                            // of the two flags.
                            String itemTyDtlCd = Define.nullCheck(item.get("itemTyDtlCd"));
                            Log.e("ItemCheck", "Full itemTyDtlCd: '" + itemTyDtlCd + "'");

                            if (itemTyDtlCd.equals("3140")) {
                                czpYn = true;
                            } else if (itemTyDtlCd.equals("6120")) {
                                shapY = true;
                            }

                            Log.e("ItemCheck", "itemTyDtlCd: '" + itemTyDtlCd + "' (3140? " + czpYn + ", 6120? " + shapY + ")");
                        }

                        if (!czpYn || !shapY) {
                            validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "PREFILTER REGISTRATION");
                            Log.e("ItemCheck", "❌ MISSING required codes in this item");
                        }
                    }
                    else if ("N".equals(btnPrefilter.getText().toString()) && inputItemList.size() > 0) {
                        boolean czpYn = false;
                        boolean shapY = false;

                        // prefilter 미사용 시 3140, 6120 부품이 없어야 한다.
                        for (HashMap<String, String> item : itemList) {
                            String itemTyDtlCd = Define.nullCheck(item.get("itemTyDtlCd"));
                            Log.e("ItemCheck", "Full itemTyDtlCd: '" + itemTyDtlCd + "'");

                            if (itemTyDtlCd.equals("3140")) {
                                czpYn = true;
                            } else if (itemTyDtlCd.equals("6120")) {
                                shapY = true;
                            }

                            Log.e("ItemCheck", "itemTyDtlCd: '" + itemTyDtlCd + "' (3140? " + czpYn + ", 6120? " + shapY + ")");
                        }

                        // With the prefilter answered N, finding either detail code blocks the
                        // submit.
                        if (czpYn || shapY) {
                            validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "KINDLY RECHECK PREFILTER BUTTON");
                            Log.e("ItemCheck", "❌ MISSING required codes in this item");
                        }
                    }
                } else {
                    validMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Water Source Type");
                }
            }

            // The result is handled as in the other paths: show the first message, or confirm and
            // go on to NRIC capture or the sign-file fetch.
            final DialogMessage dialog = new DialogMessage(mContext);
            if (!validMsg.isEmpty()) {
                dialog.simpleAlert(validMsg);
            } else {

                dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                        if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                                showNRICReg();
                            } else {
                                getImageFiles(Define.nullCheck(detailInfo.get("afileNoSign")), "S");
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * Sends the chosen payment method and amount with the contract, acceptance and procSeq, plus
     * part and fee rows, then routes on the reply by untactYn and rcivMthCd.
     */
    private void sendSvBeforePayment(String selngAmt, String rcivMthCd, String untactYn, String refCd3) {

        HashMap<String, String> cond = new HashMap<>();

        cond.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo")));
        cond.put("acptNo", Define.nullCheck(workInfo.get("acptNo")));
        cond.put("selngAmt", selngAmt);
        cond.put("rcivMthCd", rcivMthCd);
        cond.put("untactYn", untactYn);
        cond.put("opertSe", Define.nullCheck(workInfo.get("opertSe")));
        cond.put("procSeq", Define.nullCheck(procSeq));

        // payAcptNo is sent only when detailInfo has a non-empty value.
        if (!TextUtils.isEmpty(detailInfo.get("payAcptNo"))) {
            cond.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        }

        ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();


        // 설치 부품 (부품정보의 리스트별 데이터 설정)
        for (HashMap<String, String> temp : adapter.getItemList()) {
            // Rows with quantity 0, an empty quantity or no partCd are left out, and prices lose
            // their thousands commas, e.g. 1,200.00 is sent as 1200.00.
            if (!Define.nullCheck(temp.get("itemQty")).equals("0") && !Define.nullCheck(temp.get("itemQty")).isEmpty()) {
                if (!"".equals(Define.nullCheck(temp.get("partCd")))) {
                    HashMap<String, String> data = new HashMap<String, String>();

                    data.put("itemCd", Define.nullCheck(temp.get("partCd")));
                    data.put("itemNm", Define.nullCheck(temp.get("partNm")));
                    data.put("qty", Define.nullCheck(temp.get("itemQty")));
                    data.put("lprc", Define.nullCheck(temp.get("lprc")).replaceAll(",", ""));
                    data.put("itemWhsalPrc", Define.nullCheck(temp.get("itemWhsalPrc")).replaceAll(",", ""));
                    data.put("consumerPrc", Define.nullCheck(temp.get("consumerPrc")).replaceAll(",", ""));
                    list1.add(data);
                }
            }
        }


        // Fee rows are added with the same fixed prices as openPaymentDetails so the request
        // matches what the user saw.
        if (installLabourCharge != null) {
            for (int z = 0; z < installLabourCharge.size(); z++) {
                if (installLabourCharge.get(z).get("itemCd").equals("DM")) {
                    HashMap<String, String> detailGiftPart = new HashMap<>();
                    detailGiftPart.put("qty", "1");
                    detailGiftPart.put("lprc", "100.0");
                    detailGiftPart.put("itemWhsalPrc", "100.0");
                    detailGiftPart.put("itemCd", "Dismantle Fee");
                    detailGiftPart.put("itemNm", "Dismantle Fee");
                    detailGiftPart.put("consumerPrc", "100.0");
                    detailGiftPart.put("itemQty", "1");
                    detailGiftPart.put("partNm", "Dismantle Fee");
                    list1.add(detailGiftPart);

                } else if (installLabourCharge.get(z).get("itemCd").equals("GRF")) {
                    HashMap<String, String> detailGiftPart = new HashMap<>();
                    detailGiftPart.put("qty", "1");
                    detailGiftPart.put("lprc", "60.0");
                    detailGiftPart.put("itemWhsalPrc", "60.0");
                    detailGiftPart.put("itemCd", "Gas Re-Fill Fee");
                    detailGiftPart.put("itemNm", "Gas Re-Fill Fee");
                    detailGiftPart.put("partNm", "Gas Re-Fill Fe");
                    detailGiftPart.put("consumerPrc", "60.0");
                    detailGiftPart.put("itemQty", "1");
                    list1.add(detailGiftPart);
                }
            }
        }


        // 결제 정보 보내기
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", cond);
        value.addConnectMapAll("list1", list1);

        new ApiSV(mContext).svBeforePayment(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer rtnCode) {
                // A null result means validResultData rejected the reply; the payment dialog is
                // dismissed and nothing else happens.
                JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                if (resultData != null) {
                    if ("N".equals(untactYn)) {
                        /*
                         * 03 - FPX
                         * 04 - BOOST
                         */
                        JSONObject cond = resultData.optJSONObject("cond");
                        // For untactYn N: 03 opens the FPX page, 04 or any EPP channel goes
                        // through sendSaveRequest, and other methods only confirm that a link was
                        // sent. All use the acptNo from the reply's cond.
                        if("03".equals(rcivMthCd)) {
                            gotoFpxPay(cond.optString("acptNo"));
                        } else if ("04".equals(rcivMthCd) || !TextUtils.isEmpty(refCd3)) {
                            sendSaveRequest(cond.optString("acptNo"), rcivMthCd, refCd3);
                        } else {
                            DialogMessage dialog = new DialogMessage(getContext());
                            dialog.simpleAlert("Alert", "OK", "Link has been sent successfully to the customer’s number.", new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                                }
                            });
                        }

                        // The payment dialog closes after each of these branches; the dialog
                        // itself stays open.
                        dialogPaymentDetail.dismiss();

                    } else {
                        // For untact payment a link message is shown, the listener is told Success
                        // and the dialog closes without a signature.
                        DialogMessage dialog = new DialogMessage(getContext());
                        dialog.simpleAlert("Alert", "OK", "Link has been sent successfully to the customer’s number.", new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                            }
                        });
                        dialogPaymentDetail.dismiss();

                        if (onResultListener != null) {
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        }

                        dismiss();
                    }
                } else {
                    dialogPaymentDetail.dismiss();
                }

                // Loading is removed here for every reply, valid or not.
                Define.removeLoading();
            }
        });
    }

    /**
     * Opens the FPX confirmation page with custNo, acptNo and rcivTyCd 70 appended as query
     * parameters. A SUCCESS event moves on to the signature pad; other events leave the chain
     * stopped.
     */
    public void gotoFpxPay(String acptNo) {
        String url = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";
        StringBuffer strParam = new StringBuffer();
        strParam.append("custNo").append("=").append(workInfo.get("custNo")).append("&");
        strParam.append("acptNo").append("=").append(acptNo).append("&");
        strParam.append("rcivTyCd").append("=").append("70");

        DialogWebView dialogWebView = new DialogWebView(getContext(), url + strParam.toString(), "NO_TITLE");
        dialogWebView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType alertEventType) {
                if (DialogWebView.AlertEventType.SUCCESS.equals(alertEventType)) {
                    // 결제 완료 후 sign
                    showSignPad();
                }
            }
        });
    }

    /**
     * Registers a payment request for the acceptance, then opens the returned payment page; its
     * JSON result goes to sendSaveResponse.
     */
    private void sendSaveRequest(String acptSeq, String rcivMthCd, String eppChannel) {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("dspSeCd", "70");
        cond.put("acptSeq", acptSeq);

        // installment is Y for method 9 or 09, or whenever an EPP channel is given, which also
        // adds eppChannel.
        if ("9".equals(rcivMthCd) || "09".equals(rcivMthCd)) {
            cond.put("installment", "Y");
        }

        if (!TextUtils.isEmpty(eppChannel)) {
            cond.put("installment", "Y");
            cond.put("eppChannel", eppChannel);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        new ApiFI(mContext).saveRequest(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer rtnCode) {
                JSONObject resultData = Define.validResultData(mContext, result, rtnCode);

                if (resultData != null) {
                    StringBuffer url = new StringBuffer();
                    url.append(Define.getServerUrl() + "/jsp/rms/setlCall.jsp?");
                    // Every reply key becomes a query pair with spaces removed from its value,
                    // joined by &; e.g. amount "1 200.00" and orderid "A1" give
                    // amount=1200.00&orderid=A1, in the reply's key order.
                    Iterator<String> keys = resultData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = resultData.optString(key);
                        url.append(key);
                        url.append("=");
                        // 공백 문자로 인해 결제 페이지가 정상적으로 띄워지지 않으므로 제거
                        url.append(value.replace(" ", ""));
                        if (keys.hasNext()) {
                            url.append("&");
                        }
                    }

                    DialogWebView dialogWebView = new DialogWebView(getContext(), url.toString(), "NO_TITLE");
                    dialogWebView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                        @Override
                        public void onReturnData(String jsonStr) {
                            // Text that can't be parsed as JSON is only logged; the web view still
                            // closes and no save response is sent.
                            if (jsonStr != null) {
                                try {
                                    JSONObject data = new JSONObject(jsonStr);
                                    sendSaveResponse(data);
                                } catch(JSONException etcException) {
                                    etcException.printStackTrace();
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
     * Forwards the gateway fields from the payment page's result under dspSeCd 70; optString gives
     * empty text for missing keys. A valid reply opens the signature pad.
     */
    private void sendSaveResponse(JSONObject data) {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("dspSeCd", "70");
        cond.put("orderid", Define.nullCheck(data.optString("orderid")));
        cond.put("domain", Define.nullCheck(data.optString("domain")));
        cond.put("seq", Define.nullCheck(data.optString("seq")));
        cond.put("nbcb", Define.nullCheck(data.optString("nbcb")));
        cond.put("amount", Define.nullCheck(data.optString("amount")));
        cond.put("tranID", Define.nullCheck(data.optString("tranID")));
        cond.put("status", Define.nullCheck(data.optString("status")));
        cond.put("appcode", Define.nullCheck(data.optString("appcode")));
        cond.put("error_code", Define.nullCheck(data.optString("error_code")));
        cond.put("error_desc", Define.nullCheck(data.optString("error_desc")));
        cond.put("currency", Define.nullCheck(data.optString("currency")));
        cond.put("channel", Define.nullCheck(data.optString("channel")));
        cond.put("paydate", Define.nullCheck(data.optString("paydate")));

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        new ApiFI(mContext).saveResponse(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer rtnCode) {
                JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                if (resultData != null) {
                    showSignPad();
                }
            }
        });
    }

    /**
     * Takes the customer signature and continues with the upload chain. The signer name is the
     * acceptor's when istDlgtCd is 10, otherwise the customer's.
     */
    private void showSignPad() {
        String custNm;

        // 대리인 수령(istDlgtCd 10)의 경우 수령인 이름을 사용한다.
        if ("10".equals(detailInfo.get("istDlgtCd"))) {
            custNm = detailInfo.get("acceptorNm");
        } else {
            custNm = workInfo.get("custNm");
        }

        // Item type 6700 with the product not received skips the signature; photos upload and the
        // result is saved directly.
        if (itemTyCd.equals("6700") && radioGroupProductRcv.getCheckedRadioButtonId() == R.id.rb_product_received_no) {
            uploadImages();
            return;
        }

        DialogSign dialog = new DialogSign(mContext, custNm, detailInfo, signImgList);
        dialog.show();
        // The observer key WorkDetailDialog receives the drawn signature. It is written as a
        // quality-100 JPEG under the cache directory and uploaded; a failed write is only logged
        // and the upload is still attempted.
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String dspSeCd, String signCustNm, Bitmap signBitmap) {
                String str_imgFileName = getCacheFileName();

                // 파일 저장 처리
                File file = new File(mContext.getCacheDir(), str_imgFileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    signBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 서버에 전송
                uploadFile(file.getAbsolutePath(), signCustNm);

                dialog.dismiss();
            }
        });
    }

    // DialogSign 에서 이미지 저장을 위한 file 명칭 지정(CacheFile)
    private String getCacheFileName() {
        // The file name is the current time in milliseconds, e.g. 1234567890123.jpeg.
        long currentTime = System.currentTimeMillis();
        String timeString = Long.toString(currentTime);

        return timeString + ".jpeg";
    }

    /*
     * 전자 서명 파일을 업로드 한다.
     */
    public void uploadFile(final String filePath, final String custNm) {
        // upload file
        HashMap<String, String> info = new HashMap<String, String>();
        // Upload metadata: session key, user id, locale, SV area and this screen's name, read by
        // FileUpload through setInfo.
        info.put("randomKey", SimplePreferences.getStringPreference(mContext, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd", "SV");
        info.put("regMenuPath", "DialogWorkResult");

        // Loading stays up on success because uploadImages and the save request continue the
        // chain; it is removed here only for an invalid reply.
        Define.addLoading(mContext, null);
        FileUpload task = new FileUpload(mContext) {
            @Override
            protected void onComplete(String callData) {
                JSONObject resultData = Define.validResultData(mContext, "", callData);
                if (resultData != null) {
                    JSONArray image = resultData.optJSONArray("FILE_LIST");
                    // Only the first FILE_LIST row is kept; signNm is added so the save sends the
                    // name shown on the pad.
                    mSignData = Define.jsonArrayToArrayList(image).get(0);

                    mSignData.put("signNm", custNm);
                    uploadImages();
                } else {
                    Define.removeLoading();
                }
            }
        };
        task.setInfo(info);
        task.execute(filePath);
    }


    // 업로드한 서명 파일을 서버와 연동하여 서명데이터를 등록 처리 한다.
    public void saveCustSign(String sign_afileNo) {

        // Registers the uploaded sign file for the acceptance. On success detailInfo records
        // afileNoSign, so later back presses and validations treat the job as signed, and
        // confirming the message refreshes the work list and leaves through onBackPressed.
        if (Define.isLoading()) Define.removeLoading();
        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("acptSeq", Define.nullCheck(workInfo.get("acptNo")));
        info.put("jobType", Define.nullCheck(workInfo.get("opertSe")));
        info.put("signNm", Define.nullCheck(workInfo.get("custNm")));
        info.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));


        list.add(info);

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("list", list);

        new ApiSV(mContext).saveCustSign(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer rtnCode) {


                JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                if (resultData != null) {

                    detailInfo.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));

                    new DialogMessage(mContext).simpleAlertEvent(resultData.optString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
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

    // 카메라에서 촬영된 이미지 업로드 진행 상태 (index, afileNo, afileSn)
    final HashMap<String, String> data = new HashMap<String, String>();

    // 이미지를 한 장씩 업로드하고, 마지막 이미지 후 결과를 등록한다.
    public void uploadImages() {
        // 1. 데이터에서 인덱스 설정
        int imgIndex = 0;

        // Uploads one photo per call and chains itself from the upload callback. The shared data
        // map carries index, afileSn and afileNo between calls; it starts empty, so the first call
        // uses index 0 with no afileNo, and the afileNo returned by an upload is sent with every
        // later photo. The save callbacks clear data, so a later submit restarts at 0.
        if (!"".equals(Define.nullCheck(data.get("index")))) {
            imgIndex = Integer.valueOf(data.get("index"));
        }

        // For 6700 the first photo gets afileSn 1 and later photos keep it. Other types map index
        // 0 to 2, 1 to 1, and 2 through 6 to 3 through 7; an index of 7 or more reuses the
        // previous afileSn.
        if (itemTyCd.equals("6700")) {
            if (imgIndex == 0) {
                data.put("afileSn", "1");
            }
        } else {
            if (imgIndex == 0) {
                data.put("afileSn", "2");
            } else if (imgIndex == 1) {
                data.put("afileSn", "1");
            } else if (imgIndex == 2) {
                data.put("afileSn", "3");
            } else if (imgIndex == 3) {
                data.put("afileSn", "4");
            } else if (imgIndex == 4) {
                data.put("afileSn", "5");
            } else if (imgIndex == 5) {
                data.put("afileSn", "6");
            } else if (imgIndex == 6) {
                data.put("afileSn", "7");
            }
        }

        // 2. 서버 데이터 전송 부분
        Log.e(TAG, " mImgBitmapMap :: " + mImgBitmapMap.size());
        ArrayList<String> imageList = new ArrayList<String>();
        // From Android 10 the bitmap is saved through MediaStore, earlier as a JPEG file; both
        // name it from the current date-time with slashes removed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android 10 이상
            String imgpath = Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(imgIndex), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", ""));
            imageList.add(imgpath);

        } else {
            imageList.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(imgIndex), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }

        // 기본 정보를 넣는다.
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("afileNo", Define.nullCheck(data.get("afileNo")));
        item.put("afileSn", Define.nullCheck(data.get("afileSn")));
        item.put("themaRelmCd", "CM");
        item.put("regMenuPath", "WorkResult");

        // The index is copied into a final local because the callback below reads it after this
        // call returns.
        final int finalIndex = imgIndex;


        new ApiInstallUploadTask(mContext, item, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> list) {
                if (list.size() > 0) {

                    StringBuffer message = new StringBuffer(String.valueOf(list.get(0)));
                    Log.e(TAG, "arryObject :: " + finalIndex + " : " + String.valueOf(list.get(0)));

                    // An invalid response stops the upload chain.
                    JSONObject resultData = Define.validResultData(mContext, "", message);
                    // An invalid reply stops the chain and removes the loading spinner; no save is
                    // sent.
                    if (resultData == null) {
                        Define.removeLoading();
                        return;
                    }
                    // Each valid reply may update afileNo; the value from the last upload is what
                    // the save sends as afileNoProc.
                    if (resultData.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> itemList = Define.jsonArrayToArrayList(resultData.optJSONArray("FILE_LIST"));

                        data.put("afileNo", itemList.get(0).get("afileNo"));
                    }


                    // The last index triggers the save; e.g. with 3 photos, indexes 0, 1 and 2
                    // upload in turn and the save starts after index 2.
                    if (mImgBitmapMap.size() - 1 == finalIndex) {
                        Log.e(TAG, "+++++ 끝 ++++");

                        // 작업결과를 등록한다.
                        restWorkResultSave10();

                    } else {
                        // 다음 인덱스의 이미지를 업로드한다.
                        data.put("index", "" + (finalIndex + 1));

                        uploadImages();
                    }

                } else {
                    // An empty result list ends the chain with only the loading spinner removed.
                    Define.removeLoading();
                }
            }
        }).execute(imageList);
    }

    /**
     * Builds the save request from the job, the uploaded files and every input field, then posts
     * it to the install, delivery or service endpoint chosen by item type. A successful reply
     * either opens payment or marks the job complete.
     */
    public void restWorkResultSave10() {

        HashMap<String, String> cond = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        // Status 30 resends the existing procSeq and selngNo; statuses 10 and 20 send them empty;
        // any other status sends neither key.
        if ("30".equals(workInfo.get("opertSts"))) {
            cond.put("procSeq", Define.nullCheck(detailInfo.get("procSeq")));

            if (mSignData != null) {
                cond.put("signNm", Define.nullCheck(mSignData.get("signNm")));
                cond.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
            }

            cond.put("selngNo", Define.nullCheck(detailInfo.get("selngNo")).replaceAll(",", ""));
        } else if ("10".equals(workInfo.get("opertSts")) || "20".equals(workInfo.get("opertSts"))) {
            cond.put("procSeq", "");

            if (mSignData != null) {
                cond.put("signNm", Define.nullCheck(mSignData.get("signNm")));
                cond.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
            }

            cond.put("selngNo", "");
        }

        cond.put("acptSeq", Define.nullCheck(workInfo.get("acptSeq")));
        cond.put("procOrgCd", Define.nullCheck(detailInfo.get("procOrgCd")));
        cond.put("procEmplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));


        // 처리 일시는 NTP 서버 시간을 사용하고, 실패하면 기기 시간을 사용한다.
        try {
            // Processing date and time come from an NTP query with a 3-second timeout, formatted
            // in Asia/Kuala_Lumpur as yyyyMMdd and HHmmss. If the query throws SocketException,
            // IOException or NetworkOnMainThreadException, the device clock is formatted the same
            // way.
            String TIME_SERVER = "time.google.com";

            NTPUDPClient timeClient = new NTPUDPClient();
            timeClient.setDefaultTimeout(3000);

            // 소켓 오픈
            timeClient.open();

            // 시간정보 패킷 획득
            InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
            TimeInfo timeInfo = timeClient.getTime(inetAddress);

            // 서버 시간 받기
            long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time

            //  yyyyMMdd
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            dtFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String dt = dtFormat.format(new Date(returnTime));
            cond.put("procDt", dt);

            //  HHmmss
            SimpleDateFormat tmFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
            tmFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String timeStr = tmFormat.format(new Date(returnTime));
            cond.put("procTm", timeStr);

        } catch (SocketException se) {
            //  yyyyMMdd
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            dtFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String dt = dtFormat.format(new Date());
            cond.put("procDt", dt);

            //  HHmmss
            SimpleDateFormat tmFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
            tmFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String timeStr = tmFormat.format(new Date());
            cond.put("procTm", timeStr);

        } catch (IOException | NetworkOnMainThreadException io) {
            //  yyyyMMdd
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            dtFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String dt = dtFormat.format(new Date());
            cond.put("procDt", dt);

            //  HHmmss
            SimpleDateFormat tmFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
            tmFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String timeStr = tmFormat.format(new Date());
            cond.put("procTm", timeStr);
        }

        // afileNo left in data by the photo chain; it is empty when no photo upload produced one.
        cond.put("afileNoProc", Define.nullCheck(data.get("afileNo")));

        cond.put("mobYn", "Y"); // mobile
        cond.put("cntrSeq", Define.nullCheck(workInfo.get("cntrNo")));

        // Item type 6700 sends the delivery location code from the picker's tag as istLc and
        // copies its label into et_location; other types send the typed location as instLoca. The
        // tag comes from the picker or is reset to empty by the radio listener.
        if (itemTyCd.equals("6700")) {
            et_location.setText(etLocationDelivery.getText().toString());
            cond.put("istLc", etLocationDelivery.getTag().toString());

        } else {
            cond.put("instLoca", et_location.getText().toString());
        }

        cond.put("saledeYn", "N");

        cond.put("jobType", Define.nullCheck(workInfo.get("opertSe")));
        cond.put("barcodeYn", Define.nullCheck(gdAdapter.getSelectedItem().get("barcodeYn")));
        cond.put("waterPress", Define.nullCheck(et_water_press.getText().toString()));
        cond.put("sirimNo", Define.nullCheck(et_sirim_no.getText().toString()));
        cond.put("mobNo", Define.nullCheck(workInfo.get("mobNo")));
        cond.put("custNm", Define.nullCheck(workInfo.get("custNm")));
        cond.put("custSeq", Define.nullCheck(workInfo.get("custNo")));
        cond.put("prNm", Define.nullCheck(workInfo.get("prNm")));
        cond.put("email", Define.nullCheck(detailInfo.get("email")));
        cond.put("orderNo", Define.nullCheck(detailInfo.get("orderNo")));

        cond.put("acceptorNm", Define.nullCheck(detailInfo.get("acceptorNm")));
        cond.put("istDlgtCd", Define.nullCheck(detailInfo.get("istDlgtCd")));

        // Set only by a successful NRIC capture; it stays null when the job already had a sign
        // file.
        cond.put("nricAfileNo", nricAfileNo);

        cond.put("seller", Define.nullCheck(workInfo.get("seller")));

        // Item type 6700 always sends amount 0; other types send the cash text with commas
        // removed.
        if (itemTyCd.equals("6700")) {
            cond.put("selngAmt", "0");
        } else {
            cond.put("selngAmt", Define.nullCheckForQuantity(et_cash_payment.getText().toString()).replaceAll(",", ""));
        }
        // For 6700 the delivery reason is copied into the engineer remark field, so it is what
        // rmEngr sends.
        if ("6700".equals(itemTyCd)) {
            et_rmEngr.setText(et_rmEngr2.getText());
        }

        cond.put("rmEngr", Define.nullCheck(et_rmEngr.getText()));

        cond.put("ph", Define.nullCheck(phEt.getText()));
        // An untouched button keeps its layout's "Select" label and an empty code; a pick or a
        // restore sets both.
        if (!btnWiring.getText().equals("Select") && !TextUtils.isEmpty(wiringCircuitUnit) && !btnWiring.getText().equals("")) {
            cond.put("wireSts", wiringCircuitUnit);
        }

        // Water source code and ppm reading are sent together, only when a water source was
        // chosen.
        if (!btnWaterSource.getText().equals("Select") && !TextUtils.isEmpty(waterSourceTyUnit) && !btnWaterSource.getText().equals("")) {
            cond.put("waterSrcTyCd", waterSourceTyUnit);
            cond.put("ppmVal", Define.nullCheck(et_ppm_reading.getText()));
        }

        // Prefilter codes 10 and 20 become Y and N; any other code sends no prefilterYn.
        if (!btnPrefilter.getText().equals("Select") && !TextUtils.isEmpty(preFilter) && !btnPrefilter.getText().equals("")) {
            if ("10".equals(preFilter)) {
                cond.put("prefilterYn", "Y");
            } else if ("20".equals(preFilter)) {
                cond.put("prefilterYn", "N");
            }
        }

        // Voltage is sent for every item type, even when empty.
        cond.put("voltage", Define.nullCheck(voltageEt.getText()));

        cond.put("helloPrmtYn", Define.nullCheck(workInfo.get("helloPrmtYn")));

        if (!TextUtils.isEmpty(detailInfo.get("payAcptNo"))) {
            cond.put("payAcptNo", Define.nullCheck(detailInfo.get("payAcptNo")));
        }


        // 설치 부품 (부품정보의 리스트별 데이터 설정)
        ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
        // Part rows follow the same filter as the payment request, but also carry partSales,
        // itemGroupCd and paidCd.
        for (HashMap<String, String> temp : adapter.getItemList()) {
            if (!Define.nullCheck(temp.get("itemQty")).equals("0") && !Define.nullCheck(temp.get("itemQty")).isEmpty()) {
                if (!"".equals(Define.nullCheck(temp.get("partCd")))) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    Log.e("ItemDebug", "Full item object: " + temp.toString());
                    data.put("itemCd", Define.nullCheck(temp.get("partCd")));
                    data.put("qty", Define.nullCheck(temp.get("itemQty")));
                    data.put("partSales", Define.nullCheck(temp.get("sales")).replaceAll(",", ""));
                    data.put("lprc", Define.nullCheck(temp.get("lprc")).replaceAll(",", ""));
                    data.put("itemGroupCd", Define.nullCheck(temp.get("itemGroupCd")));
                    data.put("paidCd", Define.nullCheck(temp.get("paidCd")));
                    data.put("itemWhsalPrc", Define.nullCheck(temp.get("itemWhsalPrc")));
                    data.put("consumerPrc", Define.nullCheck(temp.get("consumerPrc")));
                    list1.add(data);
                }
            }
        }


        ArrayList<HashMap<String, String>> structList = new ArrayList<HashMap<String, String>>();    // 사은품
        // Every gift row is sent with a zero sale amount; quantity is read from the qy key and the
        // group from itemGrpCd.
        for (HashMap<String, String> temp : mAdapter.getItemList()) {
            HashMap<String, String> data = new HashMap<String, String>();

            data.put("itemCd", Define.nullCheck(temp.get("itemCd")));
            data.put("qty", Define.nullCheck(temp.get("qy")));
            data.put("partSales", "0");
            data.put("itemGroupCd", Define.nullCheck(temp.get("itemGrpCd")));
            structList.add(data);
        }

        // The 1400 branch adds the air-conditioner lengths with their unit codes, Y/N flags from
        // the dismantle and gas labels, and list3 with every G/D row's barcode.
        if ("1400".equals(itemTyCd)) {
            cond.put("barcode", "");
            cond.put("itemCd", Define.nullCheck(workInfo.get("istPr")));

            cond.put("refrig", refrigerant);
            cond.put("copper", Define.nullCheck(etCopper.getText().toString()));
            cond.put("copperUnit", copperUnit);
            cond.put("wire", Define.nullCheck(etWire.getText().toString()));
            cond.put("wireUnit", wireUnit);
            cond.put("drnPipe", Define.nullCheck(etDrainPipe.getText().toString()));
            cond.put("drnPipeUnit", drainUnit);
            cond.put("copperCase", Define.nullCheck(etCopperCasing.getText().toString()));
            cond.put("copperCaseUnit", copperCaseUnit);

            if (tvDismantle.getText().toString().equals("Yes")) {
                cond.put("dmYn", "Y");
            } else {
                cond.put("dmYn", "N");
            }
            if (tvGas.getText().toString().equals("Yes")) {
                cond.put("grfYn", "Y");
            } else {
                cond.put("grfYn", "N");
            }

            ArrayList<HashMap<String, String>> list3 = new ArrayList<HashMap<String, String>>();    // G/D 제품 및 바코드

            for (HashMap<String, String> gd : gdAdapter.getItemList()) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("itemCd", gd.get("itemCd"));
                item.put("prNm", gd.get("itemNm"));
                item.put("barcode", gd.get("barcode"));
                list3.add(item);
            }

            ConnectValue value = new ConnectValue(mContext);
            value.addConnectMapAll("cond", cond);

            if (isEditable.equals("Y")) {
                value.addConnectMapAll("list1", list);
            } else {
                value.addConnectMapAll("list1", list1);
            }

            value.addConnectMapAll("list2", structList);
            value.addConnectMapAll("list3", list3);

            new ApiSV(mContext).saveIstRegList(value, new ConnectPost(mContext) {
                @Override
                public void completeSync(String result, StringBuffer rtnCode) {
                    JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                    // Success needs a non-null result whose rtnCode is 0; any other reply leaves
                    // the dialog open with the job unsaved.
                    if (resultData != null && resultData.has("rtnCode") && "0".equals(resultData.optString("rtnCode"))) {

                        String svPaymentYn = resultData.optString("svPaymentYn");

                        procSeq = resultData.optString("procSeq");

                        // svPaymentYn Y opens the payment dialog; otherwise the lists are flagged
                        // for refresh, isCompleted is set and the dialog leaves through
                        // onBackPressed.
                        if ("Y".equals(svPaymentYn)) {
                            openPaymentDetails(); // 결제창을 보여준다.
                        } else {
                            Define.workListRefresh(mContext, true);
                            isCompleted = true;
                            Define.workDetailRefresh(mContext, true);
                            onBackPressed();
                        }
                    }
                    // data is cleared on every reply, successful or not, so the next submit
                    // uploads photos from index 0 again without an old afileNo.
                    data.clear();
                    Define.removeLoading();
                }
            });

        } else if ("6700".equals(itemTyCd)) {
            // Delivery sends whether the customer received the product and whether it went to a
            // designated location as Y/N flags from the radio groups.
            String custRcivItemYn = radioGroupProductRcv.getCheckedRadioButtonId() == R.id.rb_product_received_yes ? "Y" : "N";
            String custDsgnLcYn = radioGroupDesignatedLoc.getCheckedRadioButtonId() == R.id.rb_designated_location_yes ? "Y" : "N";

            cond.put("custRcivItemYn", Define.nullCheck(custRcivItemYn));
            cond.put("custDsgnLcYn", Define.nullCheck(custDsgnLcYn));
            cond.put("itemCd", Define.nullCheck(workInfo.get("istPr")));

            ConnectValue value = new ConnectValue(mContext);
            value.addConnectMapAll("cond", cond);

            new ApiSV(mContext).saveDlvRegList(value, new ConnectPost(mContext) {
                @Override
                public void completeSync(String result, StringBuffer rtnCode) {
                    JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                    if (resultData != null && resultData.has("rtnCode") && "0".equals(resultData.optString("rtnCode"))) {

                        String svPaymentYn = resultData.optString("svPaymentYn");

                        procSeq = resultData.optString("procSeq");

                        if (svPaymentYn.equals("Y")) {
                            openPaymentDetails(); // 결제창을 보여준다.

                        } else {
                            Define.workListRefresh(mContext, true);
                            isCompleted = true;
                            Define.workDetailRefresh(mContext, true);

                            // A delivery saved without payment shows the image preview, whose OK
                            // button closes the dialog.
                            showQRPreviewDialog();
                        }
                    }

                    data.clear();
                    Define.removeLoading();
                }
            });

        } else {
            // Other item types send the selected G/D row's barcode and item code, the parts as
            // list1 and the gifts as list2.
            cond.put("barcode", Define.nullCheck(gdAdapter.getSelectedItem().get("barcode")));
            cond.put("itemCd", Define.nullCheck(gdAdapter.getSelectedItem().get("itemCd")));

            ConnectValue value = new ConnectValue(mContext);
            value.addConnectMapAll("cond", cond);
            value.addConnectMapAll("list1", list1);
            value.addConnectMapAll("list2", structList);

            new ApiSV(mContext).saveIstRegList(value, new ConnectPost(mContext) {
                @Override
                public void completeSync(String result, StringBuffer rtnCode) {
                    JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                    if (resultData != null && resultData.has("rtnCode") && "0".equals(resultData.optString("rtnCode"))) {

                        String svPaymentYn = resultData.optString("svPaymentYn");

                        procSeq = resultData.optString("procSeq");

                        // The same success rule and payment or completion handling as the other
                        // branches, ending at the image preview.
                        if ("Y".equals(svPaymentYn)) {
                            openPaymentDetails(); // 결제창을 보여준다.

                        } else {
                            Define.workListRefresh(mContext, true);
                            isCompleted = true;
                            Define.workDetailRefresh(mContext, true);

                            showQRPreviewDialog();
                        }
                    }

                    data.clear();
                    Define.removeLoading();
                }
            });
        }

    }

    /**
     * Shows a full-screen image that can't be dismissed by touching outside; OK closes it and then
     * the result dialog through onBackPressed, which no longer asks because isCompleted is set.
     */
    private void showQRPreviewDialog() {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_preview);

        ImageView photoView = (ImageView) dialog.findViewById(R.id.photo_view);
        Button okButton = (Button) dialog.findViewById(R.id.ok_button);

        photoView.setImageResource(R.drawable.google_review);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The listener is notified on the close and untact-payment paths described in onBackPressed
     * and sendSvBeforePayment.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * ListView의 높이를 Item 개수에 의해서 계산한다.
     *
     * @param listView
     * @param listAdatper
     * @return 계산된 ListView 높이
     */
    private int setListViewHeightBasedOnItems(ListView listView, BaseAdapter listAdatper) {

        // Sets the list height to the rows' total plus dividers and returns it. Example: 3 rows of
        // 120 px with a 2 px divider give 360 + 2 × 2 = 364. With no rows the result is 0 minus
        // one divider, so callers treat any value of 0 or less as empty.
        BaseAdapter listAdapter = listAdatper;

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  // listAdapter.getCount() returns data item count of list adatper
            // Each row is created without a recycled view and measured with unspecified specs, so
            // its natural height is counted.
            View listItem = listAdapter.getView(i, null, listView);

            // This next function is needed if height of one item is 0.
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

        listView.requestLayout();

        return params.height;
    }

    // 사은품 목록 갱신 후 스크롤 맨밑으로 이동
    private void moveListViewBottomGift(final ListView listview) {

        // Resizes the gift list and, when it has rows, scrolls the outer ScrollView down after 100
        // ms so the new height is laid out first.
        int movePosition = setListViewHeightBasedOnItems(listview, mAdapter);
        if (movePosition > 0) { // 사은품 존재
            final int moveListViewBottom = movePosition;
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                    sv.smoothScrollTo(0, moveListViewBottom * 4);
                }
            }, 100L);

            findViewById(R.id.result_nodata_gift).setVisibility(View.GONE);

        } else {
            findViewById(R.id.result_nodata_gift).setVisibility(View.VISIBLE);
        }
    }

    // 설치부품 목록 갱신 후 스크롤 맨밑으로 이동
    private void moveListViewBottom(final ListView listview) {

        // Same as moveListViewBottomGift for the part list and its own no-data label.
        int movePosition = setListViewHeightBasedOnItems(listview, adapter);
        if (movePosition > 0) { // 설치부품 존재
            final int moveListViewBottom = movePosition;
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                    sv.smoothScrollTo(0, moveListViewBottom * 4);
                }
            }, 100L);

            findViewById(R.id.result_item_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_item_nodata).setVisibility(View.VISIBLE);
        }
    }

    //camera image to byte Array
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        // Returns null for a null bitmap; otherwise a quality-100 JPEG of it.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] array = stream.toByteArray();
        return array;
    }

    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> imgBitmapMap, HashMap<Integer, String> tempMap) {
        // The camera's map replaces the current photos completely; later uploads and drafts use
        // it.
        mImgBitmapMap = imgBitmapMap;
    }

    /**
     * 서버에 첨부 파일 목록을 요청한다.
     */
    private void getImageFiles(String afileNo, final String type) {

        // Fetches the file list for an attachment number. Type empty shows the process images; any
        // other type stores them as sign files and continues to upload or signature. Loading is
        // removed on every outcome, including exceptions.
        if (Define.isLoading()) Define.removeLoading();

        Define.addLoading(mContext, "");

        HashMap<String, String> info = new HashMap<>();
        info.put("afileNo", afileNo);

        ConnectValue value = new ConnectValue(mContext);

        value.addConnectMapAll("cond", info);
        new ApiCommon(mContext).selectFiles(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer rtnCode) {
                try {
                    JSONObject resultData = Define.validResultData(mContext, result, rtnCode);
                    if (resultData != null) {

                        if (resultData.has("LIST")) {
                            ArrayList<HashMap<String, String>> dataList = Define.jsonArrayToArrayList(resultData.optJSONArray("LIST"));

                            if ("".equals(type)) {
                                openImageCheckPage(dataList);
                            } else {
                                signImgList = dataList;
                                // A total due sends the chain straight to photo upload; otherwise
                                // the signature pad comes first.
                                if (isPaymentYn()){
                                    uploadImages();
                                }else{
                                    showSignPad();
                                }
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
     * 조회된 첨부 img 파일들을 read 처리한다.
     *
     * @param dataList
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> dataList) {
        // An empty list shows CM0021; otherwise the images are downloaded as bitmaps, which arrive
        // in OnDownloadComplete.
        if (dataList.size() == 0) {
            new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "CM0021"));
        } else {
            // 이미지 파일 Bitmap Read 처리 Task 수행
            FileImageBitmapAsync task = new FileImageBitmapAsync(mContext, dataList);
            task.setOnDownloadCompleteListener(this);
            task.execute();
        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> bitmaps) {
        // Downloaded bitmaps replace the current photos, including any restored from the draft,
        // and the total and cash fields take selngAmt without commas, or 0.00 when it is empty.
        if (bitmaps != null) {
            mImgBitmapMap = bitmaps;
            
            if (!"".equals(Define.nullCheck(detailInfo.get("selngAmt")))){
                tv_total_amount.setText(Define.nullCheck(detailInfo.get("selngAmt")).replaceAll(",", ""));
                et_cash_payment.setText(Define.nullCheck(detailInfo.get("selngAmt")).replaceAll(",", ""));
            } else {
                tv_total_amount.setText("0.00");
                et_cash_payment.setText("0.00");
            }
        }
    }

    /**
     * Shows DialogSurveyResult and uploads the given signature file only after the survey reports
     * Success.
     */
    private void showSurveyResult(File file, String custNm) {
        DialogSurveyResult dialog = new DialogSurveyResult(mContext, workInfo);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> data) {
                if (type.equals(ResultType.Success)) {
                    uploadFile(file.getAbsolutePath(), custNm);
                }

            }
        });
        dialog.show();

    }

    // 신분증의 첨부 이미지 번호를 가져오기 위한 부분
    public String getAfileNo(HashMap<String, String> data) {
        // Returns empty text for a null map or a missing afileNo, so the caller can pass the first
        // result row directly.
        if (data == null) return "";
        if (data.containsKey("afileNo")) {
            return Define.nullCheck(data.get("afileNo"));
        } else {
            return "";
        }
    }

    private void showNRICReg() {
        // Opens a single-image NRIC capture. A result with at least one row stores its afileNo and
        // continues to upload or signature by the total; a Success without rows only shows a
        // toast.
        OnResultListener onResultListener = new OnResultListener() {
            @Override
            public void resultCallListener(ResultType type, ArrayList<HashMap<String, String>> data) {
                if (ResultType.Success.equals(type)) {
                    if (data != null && data.size() > 0) {
                        nricAfileNo = getAfileNo(data.get(0));
                        if (isPaymentYn()){
                            uploadImages();
                        }else{
                            showSignPad();
                        }

                    } else {
                        Toast.makeText(mContext, "No save NRIC.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        DialogNRIC dialog = new DialogNRIC(mContext);
        dialog.setOneImage(true);
        dialog.setOnResultListener(onResultListener);
        dialog.show();
    }

    // Location updates are received through a LocationListener registered with the LocationManager
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only the last fix is kept in mlocation; the other callbacks only log.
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
     * Obtained in the constructor; each validation pass requests one update from it before
     * checking fields.
     */
    LocationManager locationManager;

    Criteria criteria = new Criteria();
    Looper looper;

    /**
     * SKNM or SME management organisation from detailInfo; only SME switches the barcode reader to
     * BARCODE mode.
     */
    private String itemMngOrgz = "";

    @Override
    public void onItemChanged() {
    }

    @Override
    public void onChangeTotalPrice() {
        // The part adapter calls this when quantities or charge codes change so the total follows
        // the rows.
        changeTotalPrice();
    }

    @Override
    public void onFreeAll() {
        // Marks every part row paidCd 10 and resets showPrice to lprc; it does not recompute the
        // total itself.
        for (int i = 0; i < inputItemList.size(); i++) {
            inputItemList.get(i).put("paidCd", "10");
            inputItemList.get(i).put("showPrice", Define.nullCheckForQuantity(inputItemList.get(i).get("lprc")));
        }
    }

    @Override
    public void onChargeAll() {

    }

    @Override
    public void onItemChargedYn(int position, String paidCd, String showPrice) {
        // Only the paidCd is stored on the row; the showPrice argument is not written here.
        inputItemList.get(position).put("paidCd", paidCd);
    }

    @Override
    public String onChargeStatus() {
        // Always answers with empty text.
        return "";
    }

    private boolean isPaymentYn(){
        // Only the exact text 0.00 means nothing is due; any other text, including 0 or an empty
        // field, counts as payment required.
        if("0.00".equals(tv_total_amount.getText().toString())){
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        // The draft is saved every time the dialog stops, in addition to each loss of window
        // focus.
        super.onStop();
        saveTempData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss also covers dialogs and pickers opening on top, so the draft is refreshed
        // before each of them.
        if (!hasFocus) {
            saveTempData();
        }
    }

    // 입력 중인 결과 데이터를 로컬 DB에 임시 저장한다.
    private void saveTempData(){
        // Stores the current inputs, photos and parts in WorkResultDB under the acceptance number;
        // jobs whose detailInfo opertSts is 30 are not saved. Labels are stored alongside codes so
        // loadTempData can restore both.
        if(detailInfo != null && "30".equals(Define.nullCheck(detailInfo.get("opertSts")))){
            return;
        }

        WorkResult result = new WorkResult();
        result.setAcptNo(detailInfo.get("acptSeq"));
        result.setIstPlace(et_location.getText().toString());
        result.setSirimNo(et_sirim_no.getText().toString());
        result.setWaterPress(et_water_press.getText().toString());
        result.setPh(phEt.getText().toString());
        result.setVoltage(voltageEt.getText().toString());
        result.setRmEngr(et_rmEngr.getText().toString());
        result.setRefrigerant(etRefrigerant.getText().toString());
        result.setRefrigerantCd(refrigerant);
        result.setCopperNm(etCopper.getText().toString());
        result.setCopperUnit(tvCopperUnit.getText().toString());
        result.setCopperUnitCd(copperUnit);
        result.setWireNm(etWire.getText().toString());
        result.setWireUnit(tvWireUnit.getText().toString());
        result.setWifeUnitCd(wireUnit);
        result.setWiringCircuitSts(Define.nullCheck(btnWiring.getText()));
        result.setWiringCircuitStsCd(Define.nullCheck(wiringCircuitUnit));
        result.setWaterSourceTy(Define.nullCheck(btnWaterSource.getText()));
        result.setPreFilterTy(Define.nullCheck(btnPrefilter.getText()));
        result.setWaterSourceCd(Define.nullCheck(waterSourceTyUnit));
        result.setPreFilterCd(Define.nullCheck(preFilter));
        result.setPpmReading(Define.nullCheck(et_ppm_reading.getText()));
        result.setPipeNm(etDrainPipe.getText().toString());
        result.setPipeUnit(tvDrainUnit.getText().toString());
        result.setPipeUnitCd(drainUnit);
        result.setCopperCaseNm(etCopperCasing.getText().toString());
        result.setCopperCaseUnit(tvCopperCaseUnit.getText().toString());
        result.setCopperCaseUnitCd(copperCaseUnit);
        result.setDismantleYn(tvDismantle.getText().toString());
        result.setGasYn(tvGas.getText().toString());
        result.setReasonDelivery(et_rmEngr2.getText().toString());

        // Photos are stored as JPEG byte arrays in index order 0 to size()-1.
        if(mImgBitmapMap!= null && mImgBitmapMap.size() > 0) {
            ArrayList<byte[]> imgByteArray = new ArrayList<byte[]>();
            for (int i = 0; i < mImgBitmapMap.size(); i++) {
                imgByteArray.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            }
            result.setFiles(imgByteArray);
        }

        WorkResultDB.getInstance(mContext).workResultDao().insert(result);

        // All stored parts for the acceptance are deleted first and the listed parts inserted
        // again, so removed parts disappear from the draft.
        WorkResultDB.getInstance(mContext).partDao().deleteAll(detailInfo.get("acptSeq"));

        // Parts follow the same filter as the save: a non-zero, non-empty quantity and a partCd.
        if(adapter.getItemList().size() > 0) {
            for (HashMap<String, String> temp : adapter.getItemList()) { //adapter is Part/Item list
                if (!Define.nullCheck(temp.get("itemQty")).equals("0") && !Define.nullCheck(temp.get("itemQty")).isEmpty()) {
                    if (!"".equals(Define.nullCheck(temp.get("partCd")))) {
                        Part part = new Part();
                        part.setAcptNo(detailInfo.get("acptSeq"));
                        part.setPartCd(Define.nullCheck(temp.get("partCd")));
                        part.setPartNm(Define.nullCheck(temp.get("partNm")));
                        part.setQy(Define.nullCheckForQuantity(temp.get("itemQty")));
                        part.setLprc(Define.nullCheck(temp.get("lprc")));
                        part.setItemGroupCd(Define.nullCheck(temp.get("itemGroupCd")));
                        part.setItemWhsalPrc(Define.nullCheck(temp.get("itemWhsalPrc")));
                        part.setConsumerPrc(Define.nullCheck(temp.get("consumerPrc")));
                        part.setPaidCd(Define.nullCheck(temp.get("paidCd")));
                        part.setIvtMngUnit(Define.nullCheck(temp.get("ivtMngUnit")));
                        part.setMeIvtQy(Define.nullCheck(temp.get("meIvtQy")));
                        part.setShowPrice(Define.nullCheck(temp.get("showPrice")));
                        // The row id returned by the first insert is written back into the part
                        // map as id, so later saves pass the same id to the DAO for that part.
                        if(TextUtils.isEmpty(temp.get("id"))){
                            temp.put("id", String.valueOf(WorkResultDB.getInstance(mContext).partDao().insert(part)));
                        } else{
                            part.setId(Integer.parseInt(temp.get("id")));
                            WorkResultDB.getInstance(mContext).partDao().insert(part);
                        }

                    }
                }
            }
        }
    }

    // 로컬 DB에 임시 저장된 결과 데이터를 화면에 복원한다.
    private void loadTempData() {
        // Restores a saved draft over the values initViewData set, for jobs not in status 30. Fees
        // are rebuilt from the stored Yes labels, and photos are decoded only when no photo is
        // loaded yet.
        if(detailInfo != null && "30".equals(Define.nullCheck(detailInfo.get("opertSts")))){
            return;
        }

        WorkResult result = WorkResultDB.getInstance(mContext).workResultDao().selectOne(detailInfo.get("acptSeq"));

        if(result != null) {
            et_rmEngr.setText(result.getRmEngr());
            et_location.setText(result.getIstPlace());
            et_sirim_no.setText(result.getSirimNo());
            et_water_press.setText(result.getWaterPress());
            phEt.setText(result.getPh());
            voltageEt.setText(result.getVoltage());
            etRefrigerant.setText(result.getRefrigerant());
            refrigerant = result.getRefrigerantCd();
            etCopper.setText(result.getCopperNm());
            tvCopperUnit.setText(result.getCopperUnit());
            copperUnit = result.getCopperUnitCd();
            etWire.setText(result.getWireNm());
            tvWireUnit.setText(result.getWireUnit());
            wireUnit = result.getWifeUnitCd();
            etDrainPipe.setText(result.getPipeNm());
            tvDrainUnit.setText(result.getPipeUnit());
            drainUnit = result.getPipeUnitCd();
            etCopperCasing.setText(result.getCopperCaseNm());
            tvCopperCaseUnit.setText(result.getCopperCaseUnit());
            copperCaseUnit = result.getCopperCaseUnitCd();
            btnWiring.setText(result.getWiringCircuitSts());
            wiringCircuitUnit = result.getWiringCircuitStsCd();
            btnWaterSource.setText(result.getWaterSourceTy());
            btnPrefilter.setText(result.getPreFilterTy());
            waterSourceTyUnit = result.getWaterSourceCd();
            preFilter = result.getPreFilterCd();
            Log.e("WorkResult",
                    "waterSourceTy: " + result.getWaterSourceTy() +
                            ", preFilterTy: " + result.getPreFilterTy());
            Log.e("WorkResult",
                    "waterSourceCd: " + waterSourceTyUnit +
                            ", preFilterCd: " + preFilter);
            et_ppm_reading.setText(result.getPpmReading());
            et_rmEngr2.setText(Define.nullCheck(result.getReasonDelivery()));
            tvDismantle.setText(result.getDismantleYn());
            // The stored label, not a code, decides the fee: Yes rebuilds the DM row and 100.0,
            // anything else sets 0.0.
            if (result.getDismantleYn().equals("Yes")) {
                dismantleDetail.put("itemCd", "DM");
                dismantleDetail.put("qty", "1");
                dismantleDetail.put("partSales", "");
                dismantleDetail.put("itemGrp", "00001");
                dismantleDetail.put("lprc", "100");
                dismantleDetail.put("itemWhsalPrc", "100");
                dismantleDetail.put("paidCd", "40");
                dmValue = 100.0;
            } else {
                dmValue = 0.0;
            }
            tvGas.setText(result.getGasYn());
            if (result.getGasYn().equals("Yes")) {
                gasDetail.put("itemCd", "GRF");
                gasDetail.put("qty", "1");
                gasDetail.put("partSales", "");
                gasDetail.put("itemGrp", "00002");
                gasDetail.put("lprc", "60");
                gasDetail.put("itemWhsalPrc", "60");
                gasDetail.put("paidCd", "40");
                gasValue = 60.0;
            } else {
                gasValue = 0.0;
            }
            // The total is recomputed only when a fee applies; otherwise the text set by
            // initViewData stays.
            if(result.getDismantleYn().equals("Yes") || result.getGasYn().equals("Yes")) {
                changeTotalPrice();
            }

            ArrayList<byte[]> imgByteArray = new ArrayList<byte[]>(result.getFiles());
            // Draft photos are decoded into keys 0 onward only when the map is still empty, so
            // photos passed by the caller take precedence.
            if(mImgBitmapMap != null && mImgBitmapMap.size() == 0) {
                for (int i = 0; i < imgByteArray.size(); i++) {
                    mImgBitmapMap.put(i, BitmapFactory.decodeByteArray(imgByteArray.get(i), 0, imgByteArray.get(i).length));
                }
            }
        }



    }
}
