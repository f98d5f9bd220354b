/*
 * Shows a full-screen dialog where a return job's details and parts are displayed and its result
 * is registered. The constructor copies the caller's maps and optional photos, and initView fills
 * the screen and restores photos kept in WorkResultDB. Registering runs as a chain of steps.
 * validCheck30 checks the photos and the barcode quantity, then a signature is taken (or earlier
 * sign files are fetched first). uploadFile sends the signature, uploadImages sends each photo in
 * turn through the shared data map, and restWorkResultSave30 posts the result. Photos and parts
 * are saved locally when the dialog stops or loses focus, unless detailInfo's opertSts is "30".
 */
package malaysia.skn.sk.sknproject.ui.Dialog.svReturn;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultReturnListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogRepCustomer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener. It is also ActivityCamera's save listener, so new photos
 * arrive through onSaveEvent, and FileImageBitmapAsync's completion listener for
 * openImageCheckPage.
 */
public class DialogWorkReturnResult extends Dialog implements View.OnClickListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener {
    /**
     * Must be set through setOnResultListener before the dialog can be closed, because
     * onBackPressed and its prompts call resultCallListener on it.
     */
    OnResultListener onResultListener;

    FragmentBase mFragment;
    Context mContext;

    ListView itemListView;

    TextView tv_product_code;
    TextView tv_contract_num;
    TextView tv_customer_id;
    TextView tv_customer_name;
    TextView tv_product;
    TextView tv_service_plan;
    TextView tv_location_info;
    TextView tv_request_date;
    TextView tv_reason;
    TextView tv_detailed_reason;
    TextView tv_return_date;
    TextView tv_confirm;

    Button btnResultRegister;
    Button btnTakePhoto;
    /**
     * Shallow copy of the constructor's item map; supplies cntrNo, custNo, afileNoSign, procNo,
     * rtnBhf, itemCd and acptNo, the key used for the local temp records.
     */
    HashMap<String, String> detailInfo;
    /**
     * Shallow copy of the constructor's param map; supplies prBrcd, brcdMngPrYn, opertSts, custNm,
     * prNm, acptSeq and cntrNo.
     */
    HashMap<String, String> workInfo;
    WorkResultReturnListAdapter adapter;

    /**
     * Part rows shown in the list; initViewData adds sales and partCd keys to every row, and
     * validCheck30 and restWorkResultSave30 read barcodeYn from row 0 only.
     */
    ArrayList<HashMap<String, String>> itemList;
    ArrayList<HashMap<String, String>> gdList;
    ArrayList<HashMap<String, String>> gdItemList;
    /**
     * Points to the same list object as itemList once initViewData has run, so barcode results
     * written here also show through itemList.
     */
    ArrayList<HashMap<String, String>> inputItemList;
    /**
     * Filled by getImageFiles when earlier sign files exist, and handed to DialogSign by
     * showSignPad.
     */
    ArrayList<HashMap<String, String>> signImgList;

    /**
     * Holds repCustNm and repCustNo typed in showRepInfo. It is cleared on every register click,
     * so an empty map means the customer signs; showSignPad and restWorkResultSave30 both test
     * this with size() < 1.
     */
    HashMap<String, String> custRepresentative = new HashMap<>();

    LocationManager locationManager;

    LinearLayout ll_product_code;


    /**
     * Last fix delivered to locationListener after validCheck30 asks for a single update.
     */
    Location mlocation;
    /**
     * Configured in the constructor and passed to requestSingleUpdate to pick the location
     * provider.
     */
    Criteria criteria = new Criteria();

    String jobTp = "";
    /**
     * Becomes true only after the server answers rtnCode "0"; onBackPressed then closes without
     * asking the user to confirm leaving.
     */
    boolean isCompleted = false;

    /**
     * Photos keyed 0 to n-1. Every loop over it calls get(i) for i below size(), so the keys are
     * expected to run without gaps from 0.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap;
    /**
     * First FILE_LIST entry returned for the signature upload, with signNm added; its afileNo is
     * later sent as atchFileNo.
     */
    HashMap<String, String> mSignData;
    /**
     * Passed as null to requestSingleUpdate; the Android API then delivers the callback on the
     * calling thread's looper.
     */
    Looper looper;

    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds, used by
     * onClick to drop repeated taps.
     */
    long mLastClickTime = 0;

    /**
     * Carries state between the recursive uploadImages calls: the index of the next photo, its
     * afileSn and the afileNo from the previous response, which the next upload sends back. The
     * map is cleared once the save request completes.
     */
    final HashMap<String, String> data = new HashMap<>();

    /**
     * param, item and list are cloned directly, so each must be non-null; only img is checked, and
     * null gives an empty photo map.
     */
    public DialogWorkReturnResult (@NonNull FragmentBase fragment, @Nullable HashMap<String, String> param, @Nullable HashMap<String, String> item, @Nullable ArrayList<HashMap<String, String>> list, @Nullable HashMap<Integer, Bitmap> img) {
        super(fragment.getContext(), R.style.AppTheme);

        mFragment = fragment;
        mContext = fragment.getContext();
        // HashMap.clone and ArrayList.clone are shallow, so the row maps inside list stay shared
        // with the caller and keys added later also appear in the caller's rows.
        workInfo = (HashMap<String, String>) param.clone();
        detailInfo = (HashMap<String, String>) item.clone();
        itemList = (ArrayList<HashMap<String, String>>) list.clone();

        // These criteria choose the provider for the single location request made in validCheck30.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // 고도 사용여부
        criteria.setAltitudeRequired(false);

        //방위에 대한 정보수집 여부
        criteria.setBearingRequired(false);

        //속도에 대한 정보수집 여부
        criteria.setSpeedRequired(false);

        //위치정보를 가져오는데 들어가는 금전적 비용
        criteria.setCostAllowed(true);

        //정확도 설정
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        looper = null;

        Log.e("Tobias", "workInfo :: " + param);
        Log.e("Tobias", "detailInfo :: " + item);

        // Starts with the detail-refresh flag off. restWorkResultSave30 turns it on after a
        // successful save, and onBackPressed reads WORK_DETAIL_REFRESH_YN to decide whether to
        // notify the listener.
        Define.workDetailRefresh(mContext, false);

        if (img != null) {
            mImgBitmapMap = (HashMap<Integer, Bitmap>) img.clone();
        } else {
            mImgBitmapMap = new HashMap<>();
        }

        // Runs last because initView reads itemList, workInfo, detailInfo and mImgBitmapMap, which
        // must already be set.
        initView();
    }

    public void initView() {
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_result_return);
        TextView tv_app_title = (TextView)findViewById(R.id.app_bar_title);
        tv_app_title.setText(Define.getTextFromCode(mContext, "SV3001"));

        TextView tv_back = (TextView)findViewById(R.id.app_bar_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The no-data placeholder is shown only when the list has no rows.
        if (itemList.size() > 0) {
            findViewById(R.id.result_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }

        ll_product_code      = (LinearLayout)findViewById(R.id.ll_product_code);
        tv_product_code      = (TextView)findViewById(R.id.tv_product_code);
        tv_contract_num      = (TextView)findViewById(R.id.tv_contract_num);
        tv_customer_id       = (TextView)findViewById(R.id.tv_customer_id);
        tv_customer_name     = (TextView)findViewById(R.id.tv_customer_name);
        tv_product           = (TextView)findViewById(R.id.tv_product);
        tv_service_plan      = (TextView)findViewById(R.id.tv_service_plan);
        tv_location_info     = (TextView)findViewById(R.id.tv_location_info);
        tv_request_date      = (TextView)findViewById(R.id.tv_request_date);
        tv_reason            = (TextView)findViewById(R.id.tv_reason);
        tv_detailed_reason   = (TextView)findViewById(R.id.tv_detailed_reason);
        tv_return_date       = (TextView)findViewById(R.id.tv_return_date);
        tv_confirm           = (TextView)findViewById(R.id.tv_confirm);

        btnResultRegister    = findViewById(R.id.btnResultRegister);
        btnResultRegister.setOnClickListener(this);

        btnTakePhoto    = findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
        // initViewData runs before loadTempData. Stored photos are restored only into an empty
        // map, so photos handed in by the caller take precedence.
        initViewData();
        loadTempData();
    }

    /**
     * Fills the header fields and builds the part list. Missing values become whatever
     * Define.nullCheck returns for null.
     */
    private void initViewData() {
        findViewById(R.id.btnBarcode).setOnClickListener(this);
        tv_product_code.setText(Define.nullCheck(workInfo.get("prBrcd")));
        tv_contract_num.setText(Define.nullCheck(detailInfo.get("cntrNo")));
        tv_customer_id.setText(Define.nullCheck(detailInfo.get("custNo")));
        tv_customer_name.setText(Define.nullCheck(detailInfo.get("custNm")));
        tv_product.setText(Define.nullCheck(detailInfo.get("itemNm")));
        tv_service_plan.setText(Define.nullCheck(detailInfo.get("feeNm")));
        tv_location_info.setText(Define.nullCheck(detailInfo.get("istPlace")));
        // Dates are converted with DateUtil.changeToDate and then reformatted with "/" as the
        // separator.
        tv_request_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("rtnReqDe"))), "/"));
        tv_reason.setText(Define.nullCheck(detailInfo.get("rtnRsnNm")));
        tv_detailed_reason.setText(Define.nullCheck(""));
        tv_return_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(detailInfo.get("rtnDe"))), "/"));
        tv_confirm.setText(Define.nullCheck(detailInfo.get("custCnfirm")));

        // The product barcode row is shown only when brcdMngPrYn is exactly "Y"; a null or any
        // other value hides it.
        if ("Y".equals(Define.nullCheck(workInfo.get("brcdMngPrYn")))) {
            ll_product_code.setVisibility(View.VISIBLE);
        } else {
            ll_product_code.setVisibility(View.GONE);
        }

        itemListView = (ListView)findViewById(R.id.result_listview);

        // Copies partUprc into sales and itemCd into partCd, the keys that saveTempData writes
        // into each Part record.
        for (int i=0; i<itemList.size(); i++) {
            itemList.get(i).put("sales", itemList.get(i).get("partUprc"));
            itemList.get(i).put("partCd", itemList.get(i).get("itemCd"));
            Log.e("Tobias", "itemList " + i + " :: " + itemList);
        }

        // Assigns the same list object rather than a copy; the showBarcodeReader callback writes
        // itemQty and barcode through it.
        if (itemList != null) {
            inputItemList = itemList;
        }

        // The adapter also receives this dialog; saveTempData later reads the rows back through
        // adapter.getItemList.
        adapter = new WorkResultReturnListAdapter(mContext, inputItemList, false, true, this);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);

        // The list lies inside a scroll view (see moveListViewBottom), so its height is fixed to
        // the sum of its rows rather than letting it scroll itself.
        setListViewHeightBasedOnItems(itemListView, adapter);
    }
    
    /**
     * Does nothing when adapter is null. Before completion the user must confirm leaving. After
     * completion the listener is notified and the dialog closes, except when the refresh
     * preference is off, opertSts is "30" and afileNoSign is empty; then the same confirmation is
     * shown.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            if (!isCompleted) {
                DialogMessage dialog = new DialogMessage(mContext);
                // On confirm, the listener is notified only if the refresh preference is set, and
                // then this dialog is dismissed; any other choice closes only the prompt.
                dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                            dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // With the refresh preference on, the listener is told Success and the dialog
                // closes through Dialog.onBackPressed, bypassing this override.
                if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) {onResultListener.resultCallListener(OnResultListener.ResultType.Success, null); super.onBackPressed();}
                else {
                    if ("30".equals(workInfo.get("opertSts"))) {
                        if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                            DialogMessage dialog = new DialogMessage(mContext);
                            dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0042"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                        if (SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN)) onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                                        dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                            super.onBackPressed();
                        }
                    } else {
                        onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Drops clicks that arrive under 500 ms after the last accepted one. For example, taps at 1000
     * ms and 1300 ms: the second is ignored (300 < 500) and mLastClickTime stays 1000, so a tap at
     * 1600 ms is accepted.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btnResultRegister:
                // Clears any earlier representative so that each registration attempt starts as a
                // customer signature.
                custRepresentative.clear();

                validCheck30();
                break;
            case R.id.btnBarcode: {
                showBarcodeReader();
                break;
            }
            case R.id.btnTakePhoto:
                if (mImgBitmapMap == null) mImgBitmapMap = new HashMap<>();
                ArrayList<byte[]> files = new ArrayList<>();
                // Converts each photo to JPEG bytes by key 0 to size-1; a missing key yields a
                // null entry, because bitmapToByteArray returns null for a null bitmap.
                for (int i=0; i<mImgBitmapMap.size(); i++) {
                    files.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                }

                Intent intent = new Intent(mContext, ActivityCamera.class);
                // On API 23 and above, a missing camera permission is not requested here. A prompt
                // is shown instead, and confirming opens this app's system settings page.
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:"+mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    intent.putExtra("TITLE", Define.getTextFromCode(mContext, "SV0024"));
                    // Allows five photos, which matches uploadImages, where afileSn is set only
                    // for indexes 0 to 4.
                    intent.putExtra("MAX_INDEX", 5);
                    intent.putExtra("MIN_CHECK", "N");
                    intent.putExtra("RESULT", "Y");
                    intent.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(files));
                    // The listener is registered statically before the camera starts; onSaveEvent
                    // then replaces mImgBitmapMap with the camera's result.
                    ActivityCamera.setOnSaveEvent(this);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens a single-scan barcode reader. The result is compared with each list row's prBrcd, and
     * the list is rebuilt to show the new quantities.
     */
    private void showBarcodeReader() {
        Intent intent = new Intent(mContext, ActivityBarcodeReader.class);
        intent.putExtra("TITLE", "Barcode scanning");
        intent.putExtra("IS_MULTI", false);
        intent.putExtra("MAX_SCAN", 1);
        intent.putExtra("opertSe", "30");
        intent.putExtra("BARCODE_YN", "N");
        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodes, ArrayList<HashMap<String, String>> items) {
                // For each scanned code, a row whose prBrcd equals it gets itemQty "1" and the
                // code. Every other row gets itemQty "0", an empty barcode and an alert. With one
                // scan and one row, a mismatch leaves itemQty "0", which validCheck30 rejects.
                if (barcodes == null) return;
                for (int i=0; i<barcodes.size(); i++) {
                    for (int j=0; j<inputItemList.size(); j++) {
                        if (inputItemList.get(j).get("prBrcd").equals(barcodes.get(i))) {
                            inputItemList.get(j).put("itemQty", "1");
                            inputItemList.get(j).put("barcode", barcodes.get(i));
                        } else {
                            new DialogMessage(mContext).simpleAlert("Barcode does not match.\nPlease refer to PIC related.");
                            inputItemList.get(j).put("barcode", "");
                            inputItemList.get(j).put("itemQty", "0");
                        }
                    }
                }

                if (inputItemList.size() > 0) {
                    findViewById(R.id.result_nodata).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
                }

                // A new adapter is set so the updated itemQty and barcode values are redrawn, and
                // the list height is then recalculated in moveListViewBottom.
                adapter = new WorkResultReturnListAdapter(mContext, inputItemList, false, true, DialogWorkReturnResult.this);
                itemListView.setAdapter(adapter);
                moveListViewBottom(itemListView);
            }
        });

        mContext.startActivity(intent);
    }

    // 위치 권한이 있을 때 반품 사진과 바코드 스캔 여부를 확인한 후 실적 등록을 진행한다.
    private void validCheck30() {
        // If neither fine nor coarse location permission is granted, the click does nothing at
        // all: no message and no request.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The fix arrives later and only updates mlocation; the checks below do not wait for
            // it.
            locationManager.requestSingleUpdate(criteria, locationListener, looper);
            String errMsg = "";

            // At least one photo is required before anything else is checked.
            if (mImgBitmapMap == null || mImgBitmapMap.size() < 1) {
                errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", "Return Photo");
            }

            // Applies only when row 0 has barcodeYn "Y", and checks only row 0's itemQty. An empty
            // value and "0" both produce the same error; "1", set by a matching scan, passes.
            if (errMsg.isEmpty() && itemList.size() > 0) {
                if ("Y".equals(itemList.get(0).get("barcodeYn"))) {
                    if ("".equals(Define.nullCheck(inputItemList.get(0).get("itemQty")))) {
                        errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
                    } else {
                        if (Integer.valueOf(inputItemList.get(0).get("itemQty")) == 0) {
                            errMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0045"));
                        }
                    }
                }
            }

            DialogMessage defaultDialog = new DialogMessage(mContext);
            if (!errMsg.isEmpty()) {
                defaultDialog.simpleAlert(errMsg);
            } else {
                // After the user confirms, an empty afileNoSign leads to the
                // customer-or-representative choice. Otherwise the existing sign files are fetched
                // with tag "S", and the sign pad opens with them.
                defaultDialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0044"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            if ("".equals(Define.nullCheck(detailInfo.get("afileNoSign")))) {
                                permissionCustomerRep();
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
     * Confirm opens the sign pad for the customer, since custRepresentative is empty after the
     * register click. The extra button first collects representative details through showRepInfo.
     */
    private void permissionCustomerRep() {
        String userNo = Define.nullCheck(workInfo.get("custNm"));
        String productNoAcpt = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String desc = Define.getTextFromCode(mContext, "SV1041");

        DialogMessage dialog = new DialogMessage(mContext);
        dialog.setOtherButtonTexts(Define.getTextFromCode(mContext, "SV1042"));
        dialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "SV1043"), userNo, productNoAcpt, desc, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    showSignPad(custRepresentative);
                } else if (eventType.equals(DialogMessage.AlertEventType.EventOther)) {
                    showRepInfo();
                }
            }
        });

        dialog.show();
    }

    /**
     * Builds the same customer and product summary as permissionCustomerRep, but with only a
     * confirm path to the sign pad.
     */
    private void showaAlertArriveConfirm(String cntrNo) {
        String userNo = Define.nullCheck(workInfo.get("custNm"));
        String productNoAcpt = Define.nullCheck(workInfo.get("prNm")) + " / " + Define.nullCheck(workInfo.get("acptSeq"));
        String desc = Define.getTextFromCode(mContext, "SV0019");

        DialogMessage dialog = new DialogMessage(mContext);
        dialog.simpleAlert(Define.getTextFromCode(mContext, "SV0018"), Define.getTextFromCode(mContext, "CM0032"), userNo, productNoAcpt, desc, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    showSignPad(custRepresentative);
                }
            }
        });

        dialog.show();
    }

    /**
     * Stores custName as repCustNm and certNum as repCustNo, then opens the sign pad.
     * restWorkResultSave30 sends these as custCnfirm and cnfirmNric.
     */
    private void showRepInfo() {
        DialogRepCustomer dialog = new DialogRepCustomer(getContext(), "Representative Information") {
            @Override
            public void getUpdateRepCust(String custNo, String custName, String certNum) {
                custRepresentative.put("repCustNm", custName);
                custRepresentative.put("repCustNo", certNum);
                showSignPad(custRepresentative);
            }
        };
        dialog.show();
    }

    /**
     * The signer name is workInfo's custNm when repMap is empty, and repMap's repCustNm otherwise.
     */
    private void showSignPad(HashMap<String, String> repMap) {
        String name = repMap.size() < 1 ? workInfo.get("custNm") : repMap.get("repCustNm");

        DialogSign diagSign = new DialogSign(mContext, name, detailInfo, signImgList, "30");
        diagSign.show();
        // The callback is registered under the key "WorkDetailDialog" after the pad is shown. It
        // receives the drawn signature, which is written to a cache file and uploaded.
        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String path, String signTxt, Bitmap bitmap) {

                // The cache file is named from the current milliseconds, for example
                // 1700000000000.jpeg, and written as JPEG at quality 100.
                String fileName = getCacheFileName();
                File cacheFile = new File(mContext.getCacheDir(), fileName);
                try (FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The upload chain starts only for a non-null bitmap, and the sign dialog is
                // dismissed either way.
                if (bitmap != null) {
                    uploadFile(cacheFile.getAbsolutePath(), signTxt);
                }

                diagSign.dismiss();

            }
        });
    }

    /**
     * Fetches the file list for afileNo. An empty tag sends the list to openImageCheckPage; any
     * other tag stores it as signImgList and reopens the sign pad. The loading overlay is removed
     * on every path, including an exception.
     */
    private void getImageFiles(String afileNo, String tag) {
        if (Define.isLoading()) Define.removeLoading();
        Define.addLoading(mContext, "");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("afileNo", afileNo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiCommon apiQ = new ApiCommon(mContext);
        apiQ.selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String serviceId, StringBuffer receiveMsg) {
                try {
                    JSONObject response = Define.validResultData(DialogWorkReturnResult.this.mContext, serviceId, receiveMsg);
                    if (response != null) {
                        if (response.has("LIST")) {
                            ArrayList<HashMap<String, String>> result = new ArrayList<>();
                            result = Define.jsonArrayToArrayList(response.optJSONArray("LIST"));
                            if ("".equals(tag)) {
                                openImageCheckPage(result);
                            } else {
                                signImgList = result;
                                showSignPad(custRepresentative);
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

    private String getCacheFileName() {
        return Long.toString(System.currentTimeMillis()) + ".jpeg";
    }

    /**
     * First step of the save chain. On a valid response, the first FILE_LIST entry becomes
     * mSignData; then either the photos are uploaded or, when there are none, the result is saved
     * straight away. An invalid response stops the chain.
     */
    public void uploadFile(String filepath, String signName) {
        HashMap<String, String> mDataHashMap = new HashMap<>();
        mDataHashMap.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        mDataHashMap.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        mDataHashMap.put("usrLocale", Define.LANGUAGE);
        mDataHashMap.put("themaRelmCd", "SV");
        mDataHashMap.put("regMenuPath", "DialogWorkResult");
        Define.addLoading(getContext(), null);

        FileUpload mFileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String str) {
                Define.removeLoading();

                JSONObject response = null;
                response = Define.validResultData(DialogWorkReturnResult.this.getContext(), "", str);
                if (response != null) {
                    JSONArray responseList = response.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> mList = Define.jsonArrayToArrayList(responseList);
                    mSignData = mList.get(0);
                    mSignData.put("signNm", signName);

                    if (mImgBitmapMap != null && mImgBitmapMap.size() > 0 ) {
                        uploadImages();
                    } else {
                        restWorkResultSave30();
                    }
                }
            }
        };
        mFileUpload.setInfo(mDataHashMap);
        mFileUpload.execute(filepath);
    }

    /**
     * Uploads one photo per call, taking its index from data. Index 0 is sent as afileSn "2" and
     * index 1 as "1"; indexes 2 to 4 keep their number plus one. For three photos, the calls send
     * afileSn 2, 1 and 3, each with the previous response's afileNo, and the third call starts
     * restWorkResultSave30.
     */
    public void uploadImages() {
        int index = 0;
        if (!"".equals(Define.nullCheck(data.get("index")))) index = Integer.valueOf(data.get("index"));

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
        }

        Log.e("Tobias", " mImgBitmapMap :: " + mImgBitmapMap.size());
        // The file name is the current date-time string with "/" removed.
        final String fileName = DateUtil.getNowDateTimeStr().replaceAll("/","");

        ArrayList<String> files = new ArrayList<>();
        // On Android 10 (Q) and later, the photo is written through Define.saveBitmapToMediaStore;
        // on earlier versions it goes through Define.saveBitmaptoJpeg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            files.add(Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(index), "SKN_FOLDER", fileName));
        } else {
            files.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(index), "SKN_FOLDER", fileName));
        }


        HashMap<String, String> infoData = new HashMap<>();
        infoData.put("afileNo", Define.nullCheck(data.get("afileNo")));
        infoData.put("afileSn", Define.nullCheck(data.get("afileSn")));
        infoData.put("themaRelmCd", "SV");
        infoData.put("regMenuPath", "DialogWorkASResult");

        // Copied into a final local because the anonymous listener below can only capture
        // effectively final variables.
        final int finalIndex = index;
        new ApiInstallUploadTask(mContext, infoData, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> fileList) {
                if (fileList.size() > 0) {
                    StringBuffer strBuf = new StringBuffer(fileList.get(0).toString());
                    Log.e("Tobias", "arryObject :: " + finalIndex + " : " + String.valueOf(fileList.get(0)));

                    JSONObject response = Define.validResultData(mContext, "", strBuf);
                    if (response == null) {
                        Define.removeLoading();
                        return;
                    }
                    // The afileNo from the response is kept in data so the next photo's upload
                    // sends it back.
                    if (response.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> mList = new ArrayList<>();
                        mList = Define.jsonArrayToArrayList(response.optJSONArray("FILE_LIST"));
                        data.put("afileNo", mList.get(0).get("afileNo"));
                    }

                    // After the last key (size - 1), the overlay is removed and the result is
                    // saved. Otherwise the next index is stored and this method calls itself.
                    if (mImgBitmapMap.size()-1 == finalIndex) {
                        Define.removeLoading();

                        Log.e("Tobias", "+++++ 끝 ++++");
                        restWorkResultSave30();
                    } else {
                        data.put("index", (finalIndex + 1) + "");

                        if (mImgBitmapMap != null && mImgBitmapMap.size() > 0 ) {
                            uploadImages();
                        }
                    }
                }
            }
        }).execute(files);
    }

    /**
     * Builds the save request and posts it. mSignData must already be set by uploadFile, because
     * its afileNo is read below.
     */
    public void restWorkResultSave30() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("opertSe", "30");
        cond.put("procNo", Define.nullCheck(detailInfo.get("procNo")));
        cond.put("acptSeq", Define.nullCheck(workInfo.get("acptSeq")));
        cond.put("rtnBhf", Define.nullCheck(detailInfo.get("rtnBhf")));
        cond.put("rtnEngr", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));

        try {
            // Takes the return date and time from an NTP server with a 3 second timeout. Any
            // socket, IO or runtime failure falls back to the device clock, formatted the same
            // way.
            NTPUDPClient timeClient = new NTPUDPClient();
            timeClient.setDefaultTimeout(3 * 1000);

            timeClient.open();

            long returnTime = timeClient.getTime(InetAddress.getByName("time.google.com")).getMessage().getTransmitTimeStamp().getTime();   //server timestamp method : return long type

            SimpleDateFormat dateFormatInd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            // Both formats use the Asia/Kuala_Lumpur zone (UTC+8), so an instant of 23:30 UTC
            // becomes rtnTime "073000" with the next day's yyyyMMdd date.
            dateFormatInd.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpDate = dateFormatInd.format(new Date(returnTime));
            cond.put("rtnDe", ntpDate);

            SimpleDateFormat dateFormatIndTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            dateFormatIndTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpTime = dateFormatIndTime.format(new Date(returnTime));
            cond.put("rtnTime", ntpTime);
        } catch (SocketException socketException) {
            SimpleDateFormat dateFormatInd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            dateFormatInd.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpDate = dateFormatInd.format(new Date());
            cond.put("rtnDe", ntpDate);

            SimpleDateFormat dateFormatIndTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            dateFormatIndTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpTime = dateFormatIndTime.format(new Date());
            cond.put("rtnTime", ntpTime);
        } catch (IOException | RuntimeException ioException) {
            SimpleDateFormat dateFormatInd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            dateFormatInd.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpDate = dateFormatInd.format(new Date());
            cond.put("rtnDe", ntpDate);

            SimpleDateFormat dateFormatIndTime = new SimpleDateFormat("HHmmss", Locale.KOREA);
            dateFormatIndTime.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            String ntpTime = dateFormatIndTime.format(new Date());
            cond.put("rtnTime", ntpTime);
        }

        cond.put("atchFileNo", Define.nullCheck(mSignData.get("afileNo")));
        // Holds the afileNo from the last photo upload; it is empty when no photos were uploaded,
        // since data then holds no afileNo.
        cond.put("afileNo", Define.nullCheck(data.get("afileNo")));

        // 대리인 정보 입력 여부
        if (custRepresentative.size() < 1) {
            // With no representative, the customer name is sent and cnfirmNric is empty.
            cond.put("custCnfirm", workInfo.get("custNm"));
            cond.put("cnfirmNric", "");
        } else {
            cond.put("custCnfirm", custRepresentative.get("repCustNm"));
            cond.put("cnfirmNric", custRepresentative.get("repCustNo"));
        }

        cond.put("custNo", detailInfo.get("custNo"));
        cond.put("mobProcYn", "Y");
        cond.put("cntrNo", Define.nullCheck(workInfo.get("cntrNo")));
        cond.put("itemCd", Define.nullCheck(detailInfo.get("itemCd")));

        // 스캔을 받는 복귀 정보
        cond.put("barcodeYn", Define.nullCheck(itemList.isEmpty() ? null : itemList.get(0).get("barcodeYn")));
        // Sends row 0's prBrcd, or the null value passed to Define.nullCheck when the list is
        // empty; cnfirmBrcd below comes from workInfo.
        cond.put("barcode", Define.nullCheck(inputItemList.isEmpty() ? null : inputItemList.get(0).get("prBrcd")));

        // 확인한 바코드
        cond.put("cnfirmBrcd", Define.nullCheck(workInfo.get("prBrcd")));

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", cond);

        ApiSV apiQ = new ApiSV(mContext);
        apiQ.saveReturnInfo(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String serviceId, StringBuffer receiveMsg) {
                // On rtnCode "0", the work list is flagged for refresh and a message is shown.
                // Closing the message sets isCompleted and the detail-refresh flag, then calls
                // onBackPressed, which now skips the leave prompt. data is cleared on every
                // outcome, so a retry starts again at photo index 0.
                JSONObject response = Define.validResultData(DialogWorkReturnResult.this.mContext, serviceId, receiveMsg);
                if (response != null) {
                    if (response.has("rtnCode")) {
                        String resultCode = response.optString("rtnCode");
                        if ("0".equals(resultCode)) {
                            Define.workListRefresh(DialogWorkReturnResult.this.mContext, true);
                            new DialogMessage(DialogWorkReturnResult.this.mContext).simpleAlertEvent(Define.getTextFromCode(DialogWorkReturnResult.this.mContext, "MA1006"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    isCompleted = true;
                                    Define.workDetailRefresh(DialogWorkReturnResult.this.mContext, true);
                                    DialogWorkReturnResult.this.onBackPressed();
                                }
                            });
                        }
                    }
                }
                DialogWorkReturnResult.this.data.clear();
                Define.removeLoading();
            }
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Measures each row unconstrained and adds the dividers between rows. For example, three rows
     * of 120 px with a 2 px divider give 360 + 2 × 2 = 364. With no rows, the divider term is
     * negative, which moveListViewBottom treats as empty.
     */
    private int setListViewHeightBasedOnItems(ListView listView, BaseAdapter listAdapter) {
        int numberOfItems = listAdapter.getCount(); // Get total number of items.
        int totalItemsHeight = 0; // Get total height of all items.
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(0, 0);
            totalItemsHeight += item.getMeasuredHeight();
        }
        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1); // Get total height of all item dividers.
        /*Set list height.*/
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return params.height;
    }

    /**
     * Resizes the list and, when the height is positive, scrolls after 100 ms to four times that
     * height. ScrollView limits the target to its scroll range, so a target of 1456 for a 364 px
     * list lands at the bottom whenever the range is smaller.
     */
    private void moveListViewBottom(ListView listView) {

        final int totalHeight = setListViewHeightBasedOnItems(listView, adapter);

        if (totalHeight > 0) {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                    scrollView.smoothScrollTo(0, totalHeight*4);
                }
            }, 100);
            findViewById(R.id.result_nodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null bitmap; otherwise returns the JPEG bytes at quality 100.
     */
    public static byte[] bitmapToByteArray( Bitmap bitmap ) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
        bitmap.compress( Bitmap.CompressFormat.JPEG, 100, stream) ;
        byte[] byteArray = stream.toByteArray() ;
        return byteArray ;
    }

    /**
     * An empty list shows an error alert; otherwise the files are downloaded asynchronously and
     * reported to OnDownloadComplete.
     */
    public void openImageCheckPage(ArrayList<HashMap<String, String>> fileList) {

        if (fileList.size() == 0) {
            // Error 메시지
            new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "CM0021"));
        } else {
            FileImageBitmapAsync async = new FileImageBitmapAsync(mContext, fileList);
            async.setOnDownloadCompleteListener(this);
            async.execute();
        }
    }

    /**
     * The camera's map replaces the current photos entirely and becomes the set used by
     * validation, upload and temp saving.
     */
    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> mImages, HashMap<Integer, String> fileNo) {
        mImgBitmapMap = mImages;
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveTempData();
    }

    /**
     * Saving also on focus loss keeps the temp data current when another screen or dialog, such as
     * the camera or barcode reader, comes on top.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            saveTempData();
        }
    }

    /**
     * Skipped when detailInfo's opertSts is "30". Otherwise the WorkResult with photo bytes is
     * inserted under acptNo, and all parts for acptNo are deleted. Only rows whose itemQty is
     * neither "0" nor empty are inserted again; rows with quantities "1", "0" and "" store only
     * the first.
     */
    private void saveTempData() {
        if (detailInfo != null && "30".equals(detailInfo.get("opertSts"))) return;

        WorkResult result = new WorkResult();
        result.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));

        if (mImgBitmapMap != null && mImgBitmapMap.size() > 0) {
            ArrayList<byte[]> list = new ArrayList<>();
            for (int i=0; i<mImgBitmapMap.size(); i++) {
                list.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            }

            result.setFiles(list);
        }

        WorkResultDB.getInstance(mContext).workResultDao().insert(result);

        // Part 데이터 입력 전 접수 번호로 삭제.
        WorkResultDB.getInstance(mContext).partDao().deleteAll(Define.nullCheck(detailInfo.get("acptNo")));

        if (adapter.getItemList().size() > 0) {
            for (HashMap<String, String> tempData: adapter.getItemList()) {
                if (!(Define.nullCheck(tempData.get("itemQty")).equals("0")) && !(Define.nullCheck(tempData.get("itemQty")).isEmpty())) {
                    Part part = new Part();
                    part.setAcptNo(Define.nullCheck(detailInfo.get("acptNo")));
                    part.setPartCd(Define.nullCheck(tempData.get("partCd")));
                    part.setPartNm(Define.nullCheck(tempData.get("partNm")));
                    part.setQy(Define.nullCheckForQuantity(tempData.get("itemQty")));
                    part.setLprc(Define.nullCheck(tempData.get("lprc")));
                    part.setItemWhsalPrc(Define.nullCheck(tempData.get("itemWhsalPrc")));
                    part.setConsumerPrc(Define.nullCheck(tempData.get("consumerPrc")));
                    part.setPaidCd(Define.nullCheck(tempData.get("paidCd")));
                    part.setIvtMngUnit(Define.nullCheck(tempData.get("ivtMngUnit")));
                    part.setMeIvtQy(Define.nullCheck(tempData.get("meIvtQy")));
                    part.setShowPrice(Define.nullCheck(tempData.get("showPrice")));
                    part.setSales(Define.nullCheck(tempData.get("sales")));

                    // A new row's generated id is written back into its map, so later saves insert
                    // it with the same id.
                    if (TextUtils.isEmpty(tempData.get("id"))) {
                        tempData.put("id", String.valueOf(WorkResultDB.getInstance(mContext).partDao().insert(part)));
                    } else {
                        part.setId(Integer.parseInt(tempData.get("id")));
                        WorkResultDB.getInstance(mContext).partDao().insert(part);
                    }
                }
            }
        }

        // Gift 데이터 접수 번호로 삭제.
        WorkResultDB.getInstance(mContext).giftDao().deleteAll(Define.nullCheck(detailInfo.get("acptNo")));
    }

    /**
     * Skipped for opertSts "30", like saveTempData. Stored bytes are decoded into keys 0 to n-1,
     * and only when the photo map exists and is still empty.
     */
    private void loadTempData() {
        if (detailInfo != null && "30".equals(detailInfo.get("opertSts"))) return;

        WorkResult temp = WorkResultDB.getInstance(mContext).workResultDao().selectOne(detailInfo.get("acptNo"));
        if (temp != null) {
            ArrayList<byte[]> list = new ArrayList<>(temp.getFiles());

            if (mImgBitmapMap != null && mImgBitmapMap.size() == 0) {
                for (int i=0; i<list.size(); i++) {
                    mImgBitmapMap.put(i, BitmapFactory.decodeByteArray(list.get(i), 0, list.get(i).length));
                }
            }

        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> imgMap) {

    }

    /**
     * Keeps the latest fix in mlocation; the other callbacks only log.
     */
    final LocationListener locationListener = new LocationListener() {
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
}
