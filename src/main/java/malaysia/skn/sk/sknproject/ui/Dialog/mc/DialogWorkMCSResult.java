/*
 * Runs the full-screen form where a technician records the outcome of one maintenance job.
 * initViewData fills the job fields, and loadTempData then overlays any local draft. The draft is
 * written back through saveTempData whenever the dialog stops or loses focus, except for status
 * "30". Parts are added through two search dialogs or a barcode scan into inputItemList, the list
 * the adapter shows, and are removed through the adapter's checked rows. Registration runs
 * checkExchTgtYn, validCheck20, the signature pad, uploadFile for the signature, uploadImages once
 * per photo and finally restWorkResultSave40. The shared fields mSignData, data and mImgBitmapMap
 * carry state between these asynchronous steps.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.mc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiInstallUploadTask;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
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
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultMCListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogServiceItemSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.DialogSurveyResult;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every button wired in initView and initViewData. It also
 * receives the camera's save event and the finish of photo downloads, and both of these replace
 * mImgBitmapMap.
 */
public class DialogWorkMCSResult extends Dialog implements View.OnClickListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {

    /**
     * Holds the SystemClock.elapsedRealtime value of the last accepted click. onClick drops any
     * click less than 500 ms after it: a click at 10,300 ms after one at 10,000 ms is ignored,
     * while one at 10,600 ms is handled.
     */
    long mLastClickTime = 0;

    /**
     * Becomes true only inside the save-complete alert. After that, onBackPressed skips the
     * unsaved-parts warning and falls through to its plain branches.
     */
    boolean isCompleted = false;

    /**
     * Read-only job details, filled once in initViewData from workInfo and detailInfo.
     */
    TextView tv_serial_no, tv_contract_num,
            tv_customer_name, tv_customer_id, tv_product,
            tv_location_info, tv_service_date, tv_confirm;
    /**
     * Free-text and PPM inputs. Their contents go into the local draft and into the server save
     * request.
     */
    EditText et_partclrMatter, et_rmEngr, et_ppm_reading_rs;
    /**
     * The serial row is shown only when workInfo has brcdMngPrYn "Y". The water source and PPM
     * rows are shown only for item types "1100" and "1110".
     */
    LinearLayout ll_serial_no, llWaterSource, llPpmRead;
    Button btnLocationPicture, btnResultRegister, btnWaterSource;

    /**
     * Set through setOnResultListener. onBackPressed calls it with no null check whenever the
     * refresh preference is on, so it must be set before the dialog can be closed.
     */
    OnResultListener onResultListener;

    Context mContext;
    FragmentBase mFragment;

    /**
     * Shallow copy of the caller's work map. Keys read here are opertSts, prBrcd, brcdMngPrYn and
     * custNm.
     */
    HashMap<String, String> workInfo;

    /**
     * Shallow copy of the job detail map. Both search dialogs add a "dialogType" key to it while
     * open and remove it on success.
     */
    HashMap<String, String> detailInfo;

    ArrayList<HashMap<String, String>> filterList;
    /**
     * Only its size is read here, to decide whether the empty-list placeholder starts visible.
     */
    ArrayList<HashMap<String, String>> partList;

    /**
     * Its keys are part codes that must each appear in the list with a nonzero quantity before
     * registration can go on. The general part search also receives these keys. It is never null,
     * because a null argument becomes an empty map.
     */
    HashMap<String, String> exchTgtYnInfo;

    /**
     * Built on the same list object as inputItemList. Every save, check and upload reads rows
     * through adapter.getItemList().
     */
    WorkResultMCListAdapter adapter;

    // 등록 부품 및 실결과 부품
    ArrayList<HashMap<String, String>> gdItemList;
    /**
     * Starts as the constructor's part rows with renamed keys, and loadTempData then appends the
     * stored draft parts. The search callbacks reassign it to adapter.getItemList() before adding
     * rows, so additions land in the list the adapter draws.
     */
    ArrayList<HashMap<String, String>> inputItemList;

    // 서명이미지 초기화
    ArrayList<HashMap<String, String>> signImgList;

    // 이미지 bitmap 초기화
    // 촬영된 이미지
    HashMap<Integer, Bitmap> mImgBitmapMap;

    // 이미지 업로드 데이터
    final HashMap<String, String> data = new HashMap<>();

    /**
     * The list view is given an explicit pixel height by setListViewHeightBasedOnItems, so it
     * scrolls with the rest of the page inside the ScrollView.
     */
    ListView itemListView;

    /**
     * Product item code from detailInfo. The photo button calls equals on it, so detailInfo must
     * carry itemCd.
     */
    private String mItemCd = "";
    /**
     * Water source code chosen from the SV234 code group, or loaded from detailInfo or the draft.
     * It is sent as waterSrcTyCd.
     */
    private String waterSourceTyUnit = "";

    /**
     * First FILE_LIST entry returned by the signature upload, plus a signNm entry.
     * restWorkResultSave40 reads afileNo and signNm from it, and that method is only reached after
     * uploadFile has set it.
     */
    HashMap<String, String> mSignData;

    /**
     * Copies every argument before use. imgBitmapMap must be non-null because it is cloned
     * directly, while a null exchTgtYn is allowed.
     */
    public DialogWorkMCSResult(FragmentBase fragment, HashMap<String, String> work, HashMap<String, String> detail, ArrayList<HashMap<String, String>> filter,
                               ArrayList<HashMap<String, String>> part, HashMap<Integer, Bitmap> imgBitmapMap, HashMap<String, String> exchTgtYn) {
        super(fragment.getContext(), R.style.AppTheme);
        mFragment = fragment;
        mContext = fragment.getContext();
        // HashMap.clone and ArrayList.clone are shallow copies. The inner part maps changed below
        // are therefore the same map objects the caller holds.
        workInfo = (HashMap<String, String>) work.clone();
        detailInfo = (HashMap<String, String>) detail.clone();
        filterList = (ArrayList<HashMap<String, String>>) filter.clone();
        partList = (ArrayList<HashMap<String, String>>) part.clone();
        // An empty map stands in for null, so checkExchTgtYn and showSearchItemDialog can iterate
        // without a guard.
        if (exchTgtYn != null) {
            exchTgtYnInfo = (HashMap<String, String>) exchTgtYn.clone();
        } else {
            exchTgtYnInfo = new HashMap<>();
        }
        gdItemList = new ArrayList<>();

        inputItemList = new ArrayList<>();
        // Copies the server keys into the keys the adapter and save code read: itemCd to partCd,
        // itemNm to partNm and qy to itemQty. For example, {itemCd:"P1", qy:"2"} gains partCd "P1"
        // and itemQty "2".
        if (part.size() > 0) {
            inputItemList = (ArrayList<HashMap<String, String>>) part.clone();
            for (int i = 0; i < inputItemList.size(); i++) {
                inputItemList.get(i).put("partCd", inputItemList.get(i).get("itemCd")); // 부품코드
                inputItemList.get(i).put("partNm", inputItemList.get(i).get("itemNm")); // 부품명
                inputItemList.get(i).put("itemQty", inputItemList.get(i).get("qy")); // 수량
            }
        }

        mImgBitmapMap = (HashMap<Integer, Bitmap>) imgBitmapMap.clone();

        // Clears the work-detail refresh flag when the dialog opens. The save-complete alert sets
        // it again with true, and onBackPressed reads the preference to decide whether to call
        // onResultListener.
        Define.workDetailRefresh(mContext, false);

        // Must run last, because initViewData reads the copied maps and loadTempData needs the
        // adapter that initViewData creates.
        initView();
    }

    /**
     * Stores the draft whenever the dialog stops, so typed text, photos and parts survive being
     * closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveTempData();
    }

    /**
     * Losing focus also stores the draft. This happens when the camera, the barcode reader or
     * another dialog opens on top.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            saveTempData();
        }
    }

    /**
     * Restores the draft stored under this acceptance number into the views, the photo map and the
     * part list, unless the work status is "30". It runs after initViewData has filled values from
     * detailInfo, so stored draft values win.
     */
    private void loadTempData() {

        if (workInfo != null && "30".equals(workInfo.get("opertSts"))) return;

        // The draft record is looked up by acptNo. A null result leaves the values already shown
        // from detailInfo.
        WorkResult data = WorkResultDB.getInstance(mContext).workResultDao().selectOne(detailInfo.get("acptNo"));

        if (data != null) {
            et_partclrMatter.setText(data.getPartclrMatter());
            et_rmEngr.setText(data.getRmEngr());
            et_ppm_reading_rs.setText(data.getPpmReadingRs());

            // The button label and the code are restored as a pair, so validCheck20 and the save
            // both see the draft's choice.
            btnWaterSource.setText(data.getWaterSourceTyRs());
            waterSourceTyUnit = data.getWaterSourceCdRs();

            // 촬영된 이미지
            // images
            ArrayList<byte[]> result = new ArrayList<>(data.getFiles());
            // Draft photos are decoded only when no photos came in through the constructor. They
            // go under keys 0..n-1, in the same order saveTempData wrote them.
            if (mImgBitmapMap != null && mImgBitmapMap.size() == 0) {
                for (int i = 0; i < result.size(); i++) {
                    mImgBitmapMap.put(i, BitmapFactory.decodeByteArray(result.get(i), 0, result.get(i).length));
                }
            }
        }

        // Stored parts are appended after any parts passed to the constructor, and each one
        // carries partCd, itemQty and the other keys the save filters need.
        ArrayList<Part> resultPart = new ArrayList<>(WorkResultDB.getInstance(mContext).partDao().selectAll(detailInfo.get("acptNo")));
        for (Part p : resultPart) {
            HashMap<String, String> parts = new HashMap<>();
            parts.put("itemCd", p.getItemCd());
            parts.put("itemQty", p.getQy());
            parts.put("freeYnCd", p.getFreeYnCd());
            parts.put("brcdMngPrYn", p.getBrcdMngPrYn());
            parts.put("prBrcd", p.getPrBrcd());
            parts.put("itemTyCd", p.getItemTyCd());
            parts.put("partNm", p.getPartNm());
            parts.put("partCd", p.getPartCd());
            parts.put("ivtMngUnit", p.getIvtMngUnit());
            inputItemList.add(parts);
        }

        // The adapter already holds inputItemList, so this refresh is enough to draw the appended
        // rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rewrites the whole draft for this acceptance number: the result record first, then every
     * part row for it deleted, then the qualifying rows added again. It does nothing for work
     * status "30".
     */
    private void saveTempData() {

        if (workInfo != null && "30".equals(workInfo.get("opertSts"))) return;

        WorkResult info = new WorkResult();
        info.setAcptNo(detailInfo.get("acptNo"));
        info.setPartclrMatter(et_partclrMatter.getText().toString());
        info.setRmEngr(et_rmEngr.getText().toString());
        // Define.nullCheck is applied to the CharSequence values before they are stored.
        info.setWaterSourceTyRs(Define.nullCheck(btnWaterSource.getText()));
        info.setWaterSourceCdRs(Define.nullCheck(waterSourceTyUnit));
        info.setPpmReadingRs(Define.nullCheck(et_ppm_reading_rs.getText()));

        // 촬영된 이미지
        // images
        if (mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
            ArrayList<byte[]> files = new ArrayList<>();
            for (int i = 0; i < mImgBitmapMap.size(); i++) {
                files.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            }
            info.setFiles(files);
        }

        WorkResultDB.getInstance(mContext).workResultDao().insert(info);

        // All stored parts are deleted first, so rows removed on screen do not come back on the
        // next load.
        WorkResultDB.getInstance(mContext).partDao().deleteAll(detailInfo.get("acptNo"));

        if (adapter.getItemList().size() > 0) {
            for (HashMap<String, String> map : adapter.getItemList()) {
                //수량이 0이 아닌값이 아닌 경우만
                if (!Define.nullCheck(map.get("itemQty")).equals("0") && !Define.nullCheck(map.get("itemQty")).isEmpty()) {
                    //부품코드가 없는 경우는 패스
                    if (!"".equals(Define.nullCheck(map.get("partCd"))) && !"".equals(Define.nullCheck(map.get("brcdMngPrYn")))) {
                        // A row is stored only when its itemQty is neither "0" nor empty and both
                        // partCd and brcdMngPrYn are non-empty, which is the same filter
                        // restWorkResultSave40 applies. Every stored part gets freeYnCd "N".
                        Part part = new Part();
                        part.setAcptNo(detailInfo.get("acptNo"));
                        part.setItemCd(Define.nullCheck(map.get("itemCd")));
                        part.setQy(Define.nullCheckForQuantity(map.get("itemQty")));
                        part.setFreeYnCd("N");
                        part.setBrcdMngPrYn(Define.nullCheck(map.get("brcdMngPrYn")));
                        part.setPrBrcd(Define.nullCheck(map.get("prBrcd")));
                        part.setItemTyCd(Define.nullCheck(map.get("itemTyCd")));
                        part.setPartNm(Define.nullCheck(map.get("partNm")));
                        part.setPartCd(Define.nullCheck(map.get("partCd")));
                        part.setIvtMngUnit(Define.nullCheck(map.get("ivtMngUnit")));

                        // The first save puts the generated row id into the map under "id". Later
                        // saves pass that id back, so after the delete-and-insert the row keeps
                        // the same id.
                        if (TextUtils.isEmpty(map.get("id"))) {
                            long id = WorkResultDB.getInstance(mContext).partDao().insert(part);
                            map.put("id", String.valueOf(id));
                        } else {
                            part.setId(Integer.parseInt(map.get("id")));
                            WorkResultDB.getInstance(mContext).partDao().insert(part);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the untitled form, wires the header back label to onBackPressed, finds every view
     * and then hands over to initViewData. The water source button needs its listener set before
     * initViewData, because loadTempData may write its label.
     */
    public void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_result_mc);

        TextView titleText = (TextView) findViewById(R.id.app_bar_title);
        // Screen title text is looked up by code SV0020 through Define.getTextFromCode.
        titleText.setText(Define.getTextFromCode(mContext, "SV0020"));

        TextView back = (TextView) findViewById(R.id.app_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The placeholder starts from the constructor's part list. The add, delete and scroll
        // helpers update it later.
        if (partList.size() > 0) {
            findViewById(R.id.result_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }

        btnResultRegister = (Button)findViewById(R.id.btnResultRegister);
        btnLocationPicture = (Button)findViewById(R.id.btnLocationPicture);
        ll_serial_no = (LinearLayout)findViewById(R.id.ll_serial_no);
        tv_serial_no = (TextView)findViewById(R.id.tv_serial_no);
        tv_contract_num = (TextView)findViewById(R.id.tv_contract_num);
        tv_customer_id = (TextView)findViewById(R.id.tv_customer_id);
        tv_customer_name = (TextView)findViewById(R.id.tv_customer_name);
        tv_product = (TextView)findViewById(R.id.tv_product);
        tv_location_info = (TextView)findViewById(R.id.tv_location_info);
        tv_service_date = (TextView)findViewById(R.id.tv_service_date);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);

        et_partclrMatter = (EditText)findViewById(R.id.et_partclrMatter);
        et_rmEngr = (EditText)findViewById(R.id.et_rmEngr);
        et_ppm_reading_rs = (EditText) findViewById(R.id.et_ppm_reading_rs);

        btnResultRegister.setOnClickListener(this);
        btnLocationPicture.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());

        llWaterSource = (LinearLayout) findViewById(R.id.ll_water_source_rs);
        llPpmRead = (LinearLayout) findViewById(R.id.ll_ppm_read_rs);
        btnWaterSource = (Button) findViewById(R.id.waterSourceRSBtn);
        btnWaterSource.setOnClickListener((v) -> showWaterSource());

        initViewData();
    }

    /**
     * Loads the code rows of group SV234 from the local code table and shows them as a drop-down
     * under the button. A choice sets the button label to cmCdNm and both the tag and
     * waterSourceTyUnit to cmCd.
     */
    private void showWaterSource() {
        HashMap<String, String> search = new HashMap<>();
        search.put("cmGrpCd", "SV234");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, search);

        new DialogSelectWhite(mContext, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> itemData) {
                DialogWorkMCSResult.this.btnWaterSource.setText(Define.nullCheck(itemData.get("cmCdNm")));
                DialogWorkMCSResult.this.btnWaterSource.setTag(Define.nullCheck(itemData.get("cmCd")));
                DialogWorkMCSResult.this.waterSourceTyUnit = Define.nullCheck(itemData.get("cmCd"));
            }
        }.showAsDropDown(btnWaterSource);
    }

    /**
     * Registers the part and result buttons, fills the detail fields, builds the adapter, sizes
     * the list and starts the photo download. It then shows or hides the serial and water rows,
     * and finally overlays the draft.
     */
    private void initViewData(){

        findViewById(R.id.btnAsPlus).setOnClickListener(this);    // A/S 부품추가
        findViewById(R.id.btnPlus).setOnClickListener(this);      // 일반 부품추가
        findViewById(R.id.btnBarcode).setOnClickListener(this);   // BARCODE 부품추가
        findViewById(R.id.btnDel).setOnClickListener(this);       // 부품삭제
        findViewById(R.id.btnResultRegister).setOnClickListener(this);   // 결과등록

        itemListView = (ListView)findViewById(R.id.result_listview);

        tv_serial_no.setText(Define.nullCheck(workInfo.get("prBrcd")));
        tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        tv_customer_id.setText(Define.nullCheck(detailInfo.get("custNo")));
        tv_customer_name.setText(Define.nullCheck(detailInfo.get("custNm")));
        tv_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
        tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlaceDtl")));

        // May be null if detailInfo has no itemCd. The photo button's equals call relies on it
        // being present.
        mItemCd = detailInfo.get("itemCd");

        // The service date is shown only when procDe is non-empty, converted to a date and
        // formatted with "/" separators.
        if(!"".equals(Define.nullCheck(detailInfo.get("procDe")))){
            tv_service_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("procDe"))), "/"));
        }

        tv_confirm.setText(Define.nullCheck(detailInfo.get("custCnfirm")));

        et_partclrMatter.setText(Define.nullCheck(detailInfo.get("partclrMatter")));
        et_rmEngr.setText(Define.nullCheck(detailInfo.get("rmEngr")));

        // The adapter holds the inputItemList object, so later in-place additions to that list
        // appear after notifyDataSetChanged or setAdapter.
        adapter = new WorkResultMCListAdapter(mContext, inputItemList, false, true, this);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);
        // The list view gets a height equal to all its rows, so the enclosing ScrollView does the
        // scrolling.
        setListViewHeightBasedOnItems(itemListView, adapter);

        setBottomButton();

        // A non-empty afileNo starts an asynchronous download of the job's existing photos. The
        // empty tag sends the result to openImageCheckPage, and from there to OnDownloadComplete.
        if(!"".equals(Define.nullCheck(detailInfo.get("afileNo")))){
            getImageFiles(detailInfo.get("afileNo"), "");
        }

        // The serial number row is shown only when workInfo has brcdMngPrYn exactly "Y".
        if("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))){
            ll_serial_no.setVisibility(View.VISIBLE);
        }else {
            ll_serial_no.setVisibility(View.GONE);
        }

        // Water
        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) ||
                "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {

            llWaterSource.setVisibility(View.VISIBLE);
            llPpmRead.setVisibility(View.VISIBLE);

            // SetFirst List
            String waterSourceTypeNm = detailInfo.get("waterSrcTyNm");
            // The server-side water source is prefilled only when its name is non-empty, and its
            // code comes from waterSrcTyCd at the same time.
            if (waterSourceTypeNm != null && !waterSourceTypeNm.isEmpty()) {
                btnWaterSource.setText(waterSourceTypeNm);
                waterSourceTyUnit = Define.nullCheck(detailInfo.get("waterSrcTyCd"));
            }

            // PPM Value
            et_ppm_reading_rs.setText(Define.nullCheck(detailInfo.get("ppmVal")));
        }

        // Runs last so the local draft overrides the values just taken from detailInfo.
        loadTempData();
    }

    /**
     * Both bottom buttons always end up visible. It is also called after a part's charge state is
     * toggled.
     */
    public void setBottomButton(){

        btnResultRegister.setVisibility(View.GONE);
        btnLocationPicture.setVisibility(View.GONE);

        btnResultRegister.setVisibility(View.VISIBLE);
        btnLocationPicture.setVisibility(View.VISIBLE);
    }

    /**
     * Has three outcomes: a discard confirmation (AL0042) while parts are listed and nothing has
     * been saved, a direct close with a refresh callback when the refresh preference is set, or
     * for status "30" with no signature file a second confirmation. In the confirmations, Confirm
     * calls the listener if the preference is set and closes the form, and any other answer closes
     * only the alert.
     */
    @Override
    public void onBackPressed () {

        // 리프레쉬가 필요한 경우 Callback
        if (adapter.getItemList().size() > 0 && !isCompleted) {
            DialogMessage alert = new DialogMessage(mContext);
            alert.simpleAlertEvent(
                    Define.getTextFromCode(mContext, "AL0042"),
                    new DialogMessage.AlertListener(){
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType result) {
                            if(result.equals(DialogMessage.AlertEventType.EventConfirm)){

                                if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                                    onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                                }
                                dismiss();
                            }else{
                                alert.dismiss();
                            }
                        }
                    });

        } else {

            // After a successful save, isCompleted is true, so the save-complete alert's call to
            // onBackPressed always comes through this else branch.
            if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                super.onBackPressed();
            } else {
                // Status "30" with an empty atchFileNo asks for the same confirmation. Every other
                // case closes at once.
                if("30".equals(workInfo.get("opertSts"))){
                    if("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))){
                        DialogMessage alert = new DialogMessage(mContext);
                        alert.simpleAlertEvent(
                                Define.getTextFromCode(mContext, "AL0042"),
                                new DialogMessage.AlertListener(){
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType result) {
                                        if(result.equals(DialogMessage.AlertEventType.EventConfirm)){

                                            if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {
                                                onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                                            }
                                            dismiss();
                                        }else{
                                            alert.dismiss();
                                        }
                                    }
                                });
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Debounce against double taps. A second tap within 500 ms of the last accepted one does
        // nothing.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
        }

        switch (view.getId()){
            case R.id.btnAsPlus:                        // A/S 부품추가
                showAsSearchItemDialog();
                break;
            case R.id.btnBarcode:                       // BARCODE 부품추가
                showBarcodeReader();
                break;
            case R.id.btnDel:                           // 부품삭제
                deleteItemValidCheck();
                break;
            case R.id.btnResultRegister:                // 결과등록
                checkExchTgtYn();
                break;
            case R.id.btnLocationPicture:               // 처리사진
                // Makes sure a map exists before its size and entries are read.
                if(mImgBitmapMap == null) {
                    mImgBitmapMap = new HashMap<>();
                }

                // The current photos are encoded as JPEG in key order and handed to the camera
                // screen through CamImgDataHolder under a key, so it opens with them already
                // present.
                ArrayList<byte[]> imgList = new ArrayList<>();
                for (int i = 0; i < mImgBitmapMap.size(); i++) {
                    imgList.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                }

                Intent cameraIntent = new Intent(mContext, ActivityCamera.class);
                // On API 23 and above, a missing camera permission shows AL0043 and returns
                // without opening the camera. Confirm sends the user to the app's settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 권한없음
                        DialogMessage customDialog = new DialogMessage(mContext);
                        customDialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"),
                                new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType result) {
                                        if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });

                        return;
                    }
                }

                cameraIntent.putExtra("TITLE", Define.getTextFromCode(mContext, "SV0024"));
                // Both branches give a limit of 10 photos.
                if (mItemCd.equals("IA1100000017") || mItemCd.equals("IA1100000040")) {
                    cameraIntent.putExtra("MAX_INDEX", 10);
                } else {
                    cameraIntent.putExtra("MAX_INDEX", 10);
                }

                cameraIntent.putExtra("MIN_CHECK", "N");
                cameraIntent.putExtra("RESULT", "Y"); // result 값

                String key = CamImgDataHolder.putDataHolder(imgList);
                cameraIntent.putExtra("IMAGE_ARRAY", key);
                cameraIntent.putExtra("TYPE_SERVICE", "RS");

                // Registers this dialog for the camera's save event. onSaveEvent then replaces
                // mImgBitmapMap with the photos taken.
                ActivityCamera.setOnSaveEvent(this);
                mContext.startActivity(cameraIntent);
                break;

            case R.id.btnPlus:                          // 일반 부품추가
                showSearchItemDialog();
                break;
        }
    }

    /**
     * Toggles whether a part is charged. A "Y" row becomes "N" with showPrice "0.00", and any
     * other value, including a missing one, becomes "Y" with showPrice taken from sales.
     */
    public void setItemChargedYn(int position){
        if("Y".equals(inputItemList.get(position).get("paidYn"))){
            inputItemList.get(position).put("paidYn", "N");
            inputItemList.get(position).put("showPrice", "0.00");
        }else{
            inputItemList.get(position).put("paidYn", "Y");
            inputItemList.get(position).put("showPrice", Define.nullCheckForQuantity(inputItemList.get(position).get("sales")));
        }
        setBottomButton();
    }

    // Popup Item List
    private void showSearchItemDialog(){

        // The general search receives one {partCd} map per required part code in exchTgtYnInfo. It
        // opens with dialogType "40" and code SV4010.
        ArrayList<HashMap<String, String>> inputList = new ArrayList<>();
        Iterator<String> iterator = exchTgtYnInfo.keySet().iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> inputPartsData = new HashMap<>();
            inputPartsData.put("partCd", iterator.next());
            inputList.add(inputPartsData);
        }

        detailInfo.put("dialogType", "40");

        DialogServiceItemSearch searchDialog = new DialogServiceItemSearch(mContext, detailInfo, inputList, "SV4010");
        searchDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultList) {
                if(result.equals(ResultType.Success)){
                    detailInfo.remove("dialogType");

                    // 기존 추가되있는 부품의 ITEM_CD 가 조회된 Item_CD 에 있는 경우에는 제외 (중복된 아이템 제외)
                    inputItemList = adapter.getItemList();
                    // For each existing row, the first result whose partCd is empty or equals that
                    // row's partCd is removed. For example, with rows [A, B] and results [C, A,
                    // ""], row A drops A, row B drops "" (C does not match), and only C is added.
                    if(resultList.size() > 0){
                        for (int i = 0; i < inputItemList.size(); i++) {
                            for (int k = 0; k < resultList.size(); k++) {
                                if("".equals(Define.nullCheck(resultList.get(k).get("partCd")))
                                        || Define.nullCheck(inputItemList.get(i).get("partCd")).equals(Define.nullCheck(resultList.get(k).get("partCd")))){
                                    resultList.remove(k);
                                    break;
                                }
                            }
                        }
                    }

                    // Each new row starts with quantity "1", is marked charged, and shows its sale
                    // price.
                    for (int i = 0; i < resultList.size(); i++) {
                        resultList.get(i).put("itemQty", "1");
                        resultList.get(i).put("showPrice", Define.nullCheck(resultList.get(i).get("itemSalePrc"))); // 판매단가
                        resultList.get(i).put("paidYn", "Y");

                        inputItemList.add(resultList.get(i));
                    }

                    if(inputItemList.size() > 0){
                        findViewById(R.id.result_nodata).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
                    }

                    // Setting the adapter again redraws the list. moveListViewBottom then resizes
                    // the list and scrolls to the new rows.
                    itemListView.setAdapter(adapter);

                    moveListViewBottom(itemListView);
                }
            }
        });
        searchDialog.show();
    }

    // Popup Item List
    private void showAsSearchItemDialog(){

        // The A/S search receives the current rows. It opens with dialogType "20" and code SV2017,
        // and its result goes through the same duplicate removal as the general search.
        ArrayList<HashMap<String, String>> deleteList = adapter.getItemList();

        detailInfo.put("dialogType", "20");

        DialogServiceItemSearch searchDialog = new DialogServiceItemSearch(mContext, detailInfo, deleteList, "SV2017");
        searchDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultList) {
                if(result.equals(ResultType.Success)){
                    detailInfo.remove("dialogType");

                    // 기존 추가되있는 부품의 ITEM_CD 가 조회된 Item_CD 에 있는 경우에는 제외 (중복된 아이템 제외)
                    inputItemList = adapter.getItemList();

                    if(resultList.size() > 0){
                        for (int i = 0; i < inputItemList.size(); i++) {
                            for (int k = 0; k < resultList.size(); k++) {
                                if("".equals(Define.nullCheck(resultList.get(k).get("partCd")))
                                        || Define.nullCheck(inputItemList.get(i).get("partCd")).equals(Define.nullCheck(resultList.get(k).get("partCd")))){
                                    resultList.remove(k);
                                    break;
                                }
                            }
                        }
                    }

                    for (int i = 0; i < resultList.size(); i++) {
                        resultList.get(i).put("itemQty", "1");
                        resultList.get(i).put("showPrice", Define.nullCheck(resultList.get(i).get("itemSalePrc"))); // 판매단가
                        resultList.get(i).put("paidYn", "Y");
                        // The A/S result's serialMngYn is copied into brcdMngPrYn. Without a
                        // non-empty brcdMngPrYn, the row would be left out of both the draft and
                        // the server save.
                        resultList.get(i).put("brcdMngPrYn", Define.nullCheck(resultList.get(i).get("serialMngYn")));
                        resultList.get(i).remove("ivtMngUnit");
                        inputItemList.add(resultList.get(i));
                    }

                    if(inputItemList.size() > 0){
                        findViewById(R.id.result_nodata).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
                    }

                    itemListView.setAdapter(adapter);

                    moveListViewBottom(itemListView);
                }
            }
        });
        searchDialog.show();
    }

    /**
     * Opens the barcode reader for one single scan. The callback registered below merges the
     * scanned parts into the list.
     */
    private void showBarcodeReader() {

        Intent barcodeIntent = new Intent(mContext, ActivityBarcodeReader.class);

        barcodeIntent.putExtra("TITLE", "Barcode scanning");
        barcodeIntent.putExtra("IS_MULTI", false);
        barcodeIntent.putExtra("MAX_SCAN", 1);
        barcodeIntent.putExtra("opertSe", "20");

        // A null result list means nothing was scanned and changes nothing.
        ActivityBarcodeReader.setOnSaveEvent((barcodes, listener) -> {
            if (listener == null) {
                return;
            }

            // 기존 추가되있는 부품의 PART_CD 가 조회된 PART_CD 에 있는 경우에는 아이템수량 증가
            if (listener.size() > 0) {
                // A scanned part whose partCd matches an existing row adds one to that row's
                // quantity, for example "2" becomes "3", and is not added as a new row. The stored
                // quantity must parse as an integer here.
                for (int i = 0; i < inputItemList.size(); i++) {
                    for (int k = 0; k < listener.size(); k++) {
                        if (Define.nullCheck(inputItemList.get(i).get("partCd")).equals(Define.nullCheck(listener.get(k).get("partCd")))) {
                            inputItemList.get(i).put("itemQty", String.valueOf(Integer.valueOf(Define.nullCheckForQuantity(inputItemList.get(i).get("itemQty"))) + 1));
                            listener.remove(k);
                            break;
                        }
                    }
                }
            }

            // Unmatched scans become new rows with quantity "1", with ivtMngUnit taken from unit
            // and brcdMngPrYn taken from serialMngYn.
            for (int i = 0; i < listener.size(); i++) {
                listener.get(i).put("itemQty", "1"); // 수량

                listener.get(i).put("ivtMngUnit", Define.nullCheck(listener.get(i).get("unit")));
                listener.get(i).put("brcdMngPrYn", Define.nullCheck(listener.get(i).get("serialMngYn")));

                inputItemList.add(listener.get(i));
            }

            if (inputItemList.size() > 0) {
                findViewById(R.id.result_nodata).setVisibility(View.GONE);
            } else {
                findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
            }

            itemListView.setAdapter(adapter);

            moveListViewBottom(itemListView);
        });

        mContext.startActivity(barcodeIntent);
    }

    /**
     * Returns silently when no row is checked. Otherwise it asks for confirmation with AL0009
     * before removing anything.
     */
    private void deleteItemValidCheck(){

        ArrayList<HashMap<String, String>> deleteList = adapter.getCheckedItems();
        if(deleteList.size() == 0) {
            return;
        }

        DialogMessage alert = new DialogMessage(mContext);
        alert.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0009"),
                new DialogMessage.AlertListener(){
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType result) {
                        if(result.equals(DialogMessage.AlertEventType.EventConfirm)){
                            removeCheckedItems();
                        }
                    }
                });
    }

    /**
     * Reads the checked rows again when the user confirms, removes them through the adapter and
     * resizes the list. A height of zero or less means the list is empty, and the placeholder is
     * shown.
     */
    private void removeCheckedItems() {

        ArrayList<HashMap<String, String>> deleteList = adapter.getCheckedItems();
        adapter.removeCheckedItems(deleteList);

        final int height = setListViewHeightBasedOnItems(itemListView, adapter);
        if(height > 0){

            // The scroll waits 100 ms so the new height has been laid out. The target, height
            // times 4, is past the end for any positive height, and ScrollView clamps it, so the
            // view lands at the bottom.
            itemListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ScrollView scroll = (ScrollView)findViewById(R.id.scrollView);
                    scroll.smoothScrollTo(0, height*4);
                }
            }, 100);

            findViewById(R.id.result_nodata).setVisibility(View.GONE);
        }else{
            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registration first requires every code in exchTgtYnInfo to be matched by a listed part with
     * a non-empty, nonzero quantity. Any unmatched code shows the inventory mismatch alert and
     * stops. For example, with required {A, B} and rows A qty "1" and B qty "0", B stays unmatched
     * and the alert appears.
     */
    private void checkExchTgtYn(){

        // 대상 부품이 모두 수량과 함께 등록되었는지 확인
        if(exchTgtYnInfo != null && exchTgtYnInfo.size() > 0){
            // Works on a copy, so the required set is intact for the next attempt.
            HashMap<String, String> refetData = (HashMap<String, String>)exchTgtYnInfo.clone();

            for (int i = 0; i < adapter.getItemList().size(); i++) {
                HashMap<String, String> item = adapter.getItemList().get(i);

                //수량이 0이 아닌값이 아닌 경우만
                if (!"0".equals(Define.nullCheck(item.get("itemQty"))) && !Define.nullCheck(item.get("itemQty")).isEmpty()) {
                    String partCd = Define.nullCheck(item.get("partCd"));
                    if(!"".equals(partCd)){
                        if(refetData.containsKey(partCd)){
                            refetData.remove(partCd);
                        }
                    }
                }
            }

            if(refetData.size() > 0){
                DialogMessage alert = new DialogMessage(mContext);
                alert.simpleAlert("Alert", "Back", "Inventory Mismatch. Please double check quantities.",
                        new DialogMessage.AlertListener(){
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType result) {
                            }
                        });
            }else{
                validCheck20();
            }

        }else{
            validCheck20();
        }
    }

    // 처리완료전 등록점검(서명,위치필수) - 20
    private void validCheck20(){

        // Checks in order: a water source must be chosen for item types "1100" and "1110",
        // location permission must be granted, and then at least one photo must exist. A failure
        // shows AL0007 with {S1} replaced, except a missing location permission, which returns
        // with no message even when the water check failed. Passing shows the AL0044 confirmation.
        boolean isWaterResult = true;
        String waterSource = "";

        //Water Validation
        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) ||
                "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {

            // A button label still reading "Select" counts as no water source chosen.
            if ("Select".equals(btnWaterSource.getText().toString())) {
                isWaterResult = false;
                waterSource = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Water Source Type");
            }
        }

        // 위치 권한이 없으면 중단
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 권한없음
            return;
        }

        // Photos are checked only if the water check passed, so at most one failure message is
        // shown.
        if (isWaterResult) {
            if(mImgBitmapMap == null || mImgBitmapMap.size() < 1){
                isWaterResult = false;
                waterSource = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0046"));
            }
        }

        DialogMessage msg = new DialogMessage(mContext);
        if(!isWaterResult) {
            msg.simpleAlert(waterSource);
        } else {
            msg.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"),
                    new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType result) {
                            if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                if ("".equals(Define.nullCheck(detailInfo.get("atchFileNo")))) {
                                    // 사인이미지가 없는 경우는 서명 폼부터 실행함
                                    showSignPad();
                                } else {
                                    // 사인이미지 다운로드후 서명화면 이동
                                    Define.addLoading(mContext, "");
                                    // Signature images on file are downloaded first. The "S" tag
                                    // makes getImageFiles store them in signImgList and then open
                                    // the sign pad.
                                    getImageFiles(Define.nullCheck(detailInfo.get("atchFileNo")), "S");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uploads one photo for each call, chained through the shared data map. "index" is the next
     * photo key, "afileSn" its sequence number, and "afileNo" the file group returned by the first
     * upload. The mapping swaps the first two: index 0 becomes "2", 1 becomes "1", and 2 to 10
     * become index+1, for example 3 becomes "4". Above 10, afileSn keeps its previous value.
     */
    public void uploadImages() {
        int index = 0;
        if(!"".equals(Define.nullCheck(data.get("index")))) {
            index = Integer.valueOf(data.get("index"));
        }

        // 촬영 순서별 파일 순번
        if (index == 0) {
            data.put("afileSn", "2");
        } else if (index == 1) {
            data.put("afileSn", "1");
        } else if (index == 2) {
            data.put("afileSn", "3");
        } else if (index == 3) {
            data.put("afileSn", "4");
        } else if (index == 4) {
            data.put("afileSn", "5");
        } else if (index == 5) {
            data.put("afileSn", "6");
        } else if (index == 6) {
            data.put("afileSn", "7");
        } else if (index == 7) {
            data.put("afileSn", "8");
        } else if (index == 8) {
            data.put("afileSn", "9");
        } else if (index == 9) {
            data.put("afileSn", "10");
        } else if (index == 10) {
            data.put("afileSn", "11");
        }

        ArrayList paths = new ArrayList<>();
        // On API 29 and above the JPEG goes through the MediaStore, and below that to a file. The
        // name is the current date-time string with "/" removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 이상은 MediaStore 에 저장
            paths.add(Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(index), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        } else {
            paths.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(index), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }

        HashMap<String, String> connectMap = new HashMap<>();
        // afileNo is empty for the first photo. Each later photo passes the number the server
        // returned, so all photos join one file group.
        connectMap.put("afileNo", Define.nullCheck(data.get("afileNo")));
        connectMap.put("afileSn", Define.nullCheck(data.get("afileSn")));
        connectMap.put("themaRelmCd", "SV");   // 시스템 관련 코드
        connectMap.put("regMenuPath", "DialogWorkMCSResult");     // 등록화면명

        int finalIndex = index;
        ApiInstallUploadTask task = new ApiInstallUploadTask(mContext, connectMap, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> result) {
                // An empty or invalid response ends the chain, and no further photo or save
                // follows.
                if (result.size() > 0) {
                    StringBuffer strJson = new StringBuffer(result.get(0).toString());
                    JSONObject imageObject = Define.validResultData(mContext, "", strJson);
                    if (imageObject == null) {
                        return;
                    }
                    if (imageObject.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> dtoList = new ArrayList<>();
                        dtoList = Define.jsonArrayToArrayList(imageObject.optJSONArray("FILE_LIST"));
                        data.put("afileNo", dtoList.get(0).get("afileNo"));
                    }

                    // For example, with 3 photos the keys 0, 1 and 2 are uploaded in turn. After
                    // key 2, which equals size-1, the loading indicator is removed and the result
                    // save starts.
                    if ((mImgBitmapMap.size() - 1) == finalIndex) {
                        Define.removeLoading();
                        Log.e("Taylor", "+++++ 끝 ++++");
                        restWorkResultSave40();
                    } else {
                        data.put("index", "" + (finalIndex + 1));
                        uploadImages();
                    }
                }
            }
        });
        task.execute(paths);
    }

    /**
     * Opens the signature pad with any downloaded signImgList, which is null until getImageFiles
     * with "S" has run. The observer stored under "WorkDetailDialog" writes the signed bitmap as a
     * JPEG in the cache directory and uploads it, with the caller value as the signer name.
     */
    private void showSignPad() {
        DialogSign signPadDialog = new DialogSign(mContext, workInfo.get("custNm"), detailInfo, signImgList, adapter.getItemList());
        signPadDialog.show();
        SignObserver.getInstance().registerObserver("WorkDetailDialog", (name, caller, bitmap) -> {
            String CACHE_FILE_NAME = getCacheFileName();
            File f = new File(mContext.getCacheDir(), CACHE_FILE_NAME);
            // An IOException while writing is only printed, and the upload still runs with the
            // file path.
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            uploadFile(f.getAbsolutePath(), caller);
            signPadDialog.dismiss();
        });
    }

    /**
     * Builds a cache file name from the current millisecond time, for example 12345 becomes
     * "12345.jpeg".
     */
    private String getCacheFileName(){
        long longdate = System.currentTimeMillis();
        String tmp = Long.toString(longdate);
        tmp += ".jpeg";
        return tmp;
    }

    /**
     * Uploads the signature file with the stored session key, user id and locale. On a valid
     * reply, the first FILE_LIST entry plus the signer name becomes mSignData. The flow then
     * continues with photo uploads, or goes straight to the result save when there are no photos.
     */
    public void uploadFile(String filePath, final String str_nick_nm ) {

        HashMap<String, String> connectMap = new HashMap<>();
        connectMap.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        connectMap.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        connectMap.put("usrLocale", Define.LANGUAGE);
        connectMap.put("themaRelmCd", "SV");   // fw_thema_relm_cd
        connectMap.put("regMenuPath", "DialogWorkResult");     // 등록화면명

        Define.addLoading(getContext(), null);
        FileUpload upload =  new FileUpload(getContext()){
            @Override
            protected void onComplete(String result){
                Define.removeLoading();
                JSONObject object = Define.validResultData(DialogWorkMCSResult.this.getContext(), "", result);
                if(object != null){
                    JSONArray data = object.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> fileList = Define.jsonArrayToArrayList(data);
                    // Takes only the first returned file entry, so the reply must list at least
                    // one.
                    mSignData = fileList.get(0);
                    mSignData.put("signNm", str_nick_nm);

                    // 처리결과 저장 처리
                    if(mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
                        uploadImages();
                    } else {
                        // 처리결과 저장
                        restWorkResultSave40();
                    }
                }
            }
        };

        upload.setInfo(connectMap);
        upload.execute(filePath);
    }

    /**
     * Fetches the file list of an attachment number. An empty tag downloads the files as photos
     * through openImageCheckPage, and any other tag stores them as signature images and opens the
     * sign pad. The loading indicator is removed on every path, including exceptions.
     */
    private void getImageFiles(String atchFileNo, String _tag){

        // Removes any indicator already shown, for example the one added before a signature
        // download, so only one stays up.
        if(Define.isLoading())Define.removeLoading();
        Define.addLoading(mContext, "");

        HashMap<String, String> sData = new HashMap<String, String>();
        sData.put("afileNo", atchFileNo);
        ConnectValue value = new ConnectValue(mContext);

        value.addConnectMapAll("cond", sData);
        ApiCommon api = new ApiCommon(mContext);
        api.selectFiles(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultData, StringBuffer jsonData) {

                try {

                    JSONObject object = Define.validResultData(mContext, resultData, jsonData);
                    if(object != null){

                        if(object.has("LIST")){
                            ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                            fileList = Define.jsonArrayToArrayList(object.optJSONArray("LIST"));
                            if("".equals(_tag)){
                                // 사진은 실제 이미지파일을 다운받은뒤 화면에 그려줌(비동기로 처리 완료 이후 open)
                                openImageCheckPage(fileList);
                            } else {
                                signImgList = fileList;
                                showSignPad();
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
     * Sends the final result. The register button is disabled until the response arrives, so a
     * second tap cannot send it again.
     */
    public void restWorkResultSave40(){
        btnResultRegister.setEnabled(false);

        Define.addLoading(mContext, "");

        HashMap<String, String> connectMap = new HashMap<>();

        // 처리시 주문 시퀀스번호 - pk
        connectMap.put("procSeq", Define.nullCheck(detailInfo.get("procNo")));
        // 접수시 접수 시퀀스번호 - pk
        connectMap.put("acptSeq", Define.nullCheck(detailInfo.get("acptNo")));
        // 계약시 계약 시퀀스번호 - pk
        connectMap.put("cntrSeq", Define.nullCheck(detailInfo.get("cntrNo")));
        // 처리시 사용자 부서/대리점 코드
        connectMap.put("procOrgCd", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        // 처리시 처리 사용자
        connectMap.put("procEmplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));

        // Processing date and time are sent only when procDe is empty. They come from the
        // time.google.com NTP server with a 3-second timeout, formatted in the Asia/Kuala_Lumpur
        // zone as yyyyMMdd and HHmmss, for example 14:05:09 becomes procTm "140509".
        if("".equals(Define.nullCheck(detailInfo.get("procDe")))){
            try {
                NTPUDPClient timeClient = new NTPUDPClient();
                timeClient.setDefaultTimeout(3000);
                timeClient.open();

                InetAddress inetAddress = InetAddress.getByName("time.google.com");
                TimeInfo timeInfo = timeClient.getTime(inetAddress);
                // The NTP transmit timestamp converted to Java milliseconds since the epoch.
                long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time

                // 처리시 처리 일자
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                fmt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procDt = fmt.format(new Date(returnTime));    // server time
                connectMap.put("procDt", procDt);

                // 처리시 처리 시간(hhmmss)
                SimpleDateFormat fmt2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
                fmt2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procTm = fmt2.format(new Date(returnTime));    // server time
                connectMap.put("procTm", procTm);
            }catch (SocketException e) {
                // 처리시 처리 일자
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                // If the NTP query fails, the device clock is used instead, formatted the same way
                // in the same zone.
                fmt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procDt = fmt.format(new Date());
                connectMap.put("procDt", procDt);

                // 처리시 처리 시간(hhmmss)
                SimpleDateFormat fmt2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
                fmt2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procTm = fmt2.format(new Date());
                connectMap.put("procTm", procTm);
            } catch (IOException | RuntimeException e) {
                // 처리시 처리 일자
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                fmt.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procDt = fmt.format(new Date());
                connectMap.put("procDt", procDt);

                // 처리시 처리 시간(hhmmss)
                SimpleDateFormat fmt2 = new SimpleDateFormat("HHmmss", Locale.KOREA);
                fmt2.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));   //server time
                String procTm = fmt2.format(new Date());
                connectMap.put("procTm", procTm);
            }
        }

        // 접수시 서명 이미지 파일번호
        connectMap.put("afileNoSign", Define.nullCheck(mSignData.get("afileNo")));
        // 접수시 수령인명
        connectMap.put("afileNoProc", Define.nullCheck(mSignData.get("signNm")));

        // 처리시 모바일 처리 유무
        connectMap.put("mobYn", "Y");

        // afileNo is the photo group from the upload chain, and it is empty when there were no
        // photos.
        connectMap.put("partclrMatter", Define.nullCheck(et_partclrMatter.getText()));
        connectMap.put("rmEngr", Define.nullCheck(et_rmEngr.getText()));
        connectMap.put("afileNo", Define.nullCheck(data.get("afileNo")));
        connectMap.put("cnfirmBrcd", Define.nullCheck(workInfo.get("prBrcd")));

        //Water
        if ("1100".equals(Define.nullCheck(detailInfo.get("itemTyCd"))) ||
                "1110".equals(Define.nullCheck(detailInfo.get("itemTyCd")))) {

            // Water source and PPM are sent only for item types "1100" and "1110".
            connectMap.put("waterSrcTyCd", waterSourceTyUnit); //Water Source Type
            connectMap.put("ppmVal", Define.nullCheck(et_ppm_reading_rs.getText()));    //PPM Read
        }

        // Uses the same row filter as saveTempData. The part code is sent as itemCd, and prBrcd is
        // sent only for parts whose brcdMngPrYn is "Y".
        ArrayList<HashMap<String, String>> rsItemList = new ArrayList<>();
        for(int i = 0; i < adapter.getItemList().size(); i++){
            HashMap<String, String> item = adapter.getItemList().get(i);

            //수량이 0이 아닌값이 아닌 경우만
            if (!Define.nullCheck(item.get("itemQty")).equals("0") && !Define.nullCheck(item.get("itemQty")).isEmpty()) {
                //부품코드가 없는 경우는 패스
                if(!"".equals(Define.nullCheck(item.get("partCd"))) && !"".equals(Define.nullCheck(item.get("brcdMngPrYn")))){
                    HashMap<String, String> data = new HashMap<>();
                    data.put("itemCd", Define.nullCheck(item.get("partCd"))); // 부품코드
                    data.put("qy", Define.nullCheck(item.get("itemQty"))); // 수량
                    data.put("freeYnCd", "N");
                    data.put("brcdMngPrYn", Define.nullCheck(item.get("brcdMngPrYn")));

                    // Barcode 관리 여부가 'Y'일때만 필요한 정보를 추가
                    if ("Y".equals(Define.nullCheck(item.get("brcdMngPrYn")))) {
                        data.put("prBrcd", Define.nullCheck(item.get("prBrcd"))); // 실결과 Barcode
                    }

                    data.put("itemTyCd", Define.nullCheck(item.get("itemTyCd"))); // 부품유형코드

                    rsItemList.add(data);
                }
            }
        }

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", connectMap);
        value.addConnectMapAll("list", rsItemList);
        ApiSV restApi = new ApiSV(mContext);
        restApi.saveRgipProcRslt(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultData, StringBuffer jsonData) {
                // A returnCd of "0" counts as success: the work list is flagged for refresh and
                // "Save Complete" is shown. Any answer to that alert sets isCompleted and the
                // refresh flag and closes the form.
                JSONObject object = Define.validResultData(mContext, resultData, jsonData);
                if(object != null && object.has("returnCd")){

                    if("0".equals(object.optString("returnCd"))){

                        Define.workListRefresh(mContext, true);

                        DialogMessage msg = new DialogMessage(mContext);
                        msg.simpleAlertEvent("Save Complete",
                                new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType result) {
                                        isCompleted = true;
                                        Define.workDetailRefresh(mContext, true);
                                        onBackPressed();
                                    }
                                });
                    }
                }

                // Runs on every response. Clearing data makes a later attempt start again from
                // photo 0 with no file group, and the register button is enabled again.
                data.clear();
                Define.removeLoading();
                btnResultRegister.setEnabled(true);

            }
        });

    }

    public void setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
    }

    /**
     * Gives the list view the summed height of all rows plus dividers and returns that value. Rows
     * are measured with an unspecified size: 3 rows of 100 px with 2 px dividers give 304. With no
     * rows the result is minus one divider height, which callers treat as empty.
     */
    private int setListViewHeightBasedOnItems(ListView listView, BaseAdapter adapter) {

        int numberOfItems = adapter.getCount();
        // Get total height of all items.
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            View item = adapter.getView(itemPos, null, listView);
            item.measure(0, 0);
            totalItemsHeight += item.getMeasuredHeight();
        }
        // Get total height of all item dividers.
        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
        // Set listview height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
        return params.height;
    }

    /**
     * Resizes the list after additions. If it has rows, it scrolls to the bottom after 100 ms and
     * hides the placeholder; otherwise it shows the placeholder.
     */
    private void moveListViewBottom(ListView listView){
        final int height = setListViewHeightBasedOnItems(listView, adapter);
        if(height > 0){

            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ScrollView scroll = (ScrollView)findViewById(R.id.scrollView);
                    scroll.smoothScrollTo(0, height*4);
                }
            }, 100);

            findViewById(R.id.result_nodata).setVisibility(View.GONE);
        }else{
            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }
    }

    // bitmap to byte array parsing
    public static byte[] bitmapToByteArray(Bitmap bitmap) {

        // Null in gives null out. Otherwise it returns the bitmap as a JPEG at quality 100.
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        return outStream.toByteArray();
    }

    /**
     * Takes over the camera screen's photo map, so photos taken or deleted there replace the ones
     * held here.
     */
    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> mImgMap, HashMap<Integer, String> resultMap) {
        mImgBitmapMap = mImgMap;
    }

    /**
     * Same file lookup as the two-argument form with an empty tag: any LIST found is handed to
     * openImageCheckPage.
     */
    private void getImageFiles(String atchFileNo){

        if(Define.isLoading())Define.removeLoading();
        Define.addLoading(mContext, "");

        HashMap<String, String> sData = new HashMap<String, String>();
        sData.put("afileNo", atchFileNo);
        ConnectValue value = new ConnectValue(mContext);

        value.addConnectMapAll("cond", sData);
        ApiCommon api = new ApiCommon(mContext);
        api.selectFiles(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultData, StringBuffer jsonData) {

                try {

                    JSONObject object = Define.validResultData(mContext, resultData, jsonData);
                    if(object != null){

                        if(object.has("LIST")){
                            ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                            fileList = Define.jsonArrayToArrayList(object.optJSONArray("LIST"));
                            // 사진은 실제 이미지파일을 다운받은뒤 화면에 그려줌(비동기로 처리 완료 이후 open)
                            openImageCheckPage(fileList);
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

    // 이미지 다운로드 후 이미지체크창 오픈
    public void openImageCheckPage(ArrayList<HashMap<String, String>> list){

        // An empty file list shows CM0021. Otherwise the files are downloaded asynchronously, and
        // OnDownloadComplete receives the bitmaps.
        if(list.size() == 0){
            new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "CM0021"));
        }else {
            FileImageBitmapAsync asyncTask = new FileImageBitmapAsync(mContext, list);
            asyncTask.setOnDownloadCompleteListener(this);
            asyncTask.execute();
        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> resultImg) {

        // A null download result keeps the current photos. Any other result replaces the whole
        // map.
        if(resultImg != null){
            mImgBitmapMap = resultImg;
        }
    }

    /**
     * Opens the survey result dialog for this work and shows the signature pad when that dialog
     * reports success.
     */
    private void showSurveyResult() {
        DialogSurveyResult dialog = new DialogSurveyResult(mContext, workInfo);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultList) {
                if (result.equals(ResultType.Success)) {
                    showSignPad();
                }
            }
        });
        dialog.show();
    }
}
