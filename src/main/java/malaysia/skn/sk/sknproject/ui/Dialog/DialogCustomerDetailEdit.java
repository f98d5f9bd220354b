/*
 * Shows a full-screen dialog where a customer's contract, address, contact, location and photo
 * details are loaded from the server, edited and saved back. After the layout is built, a delayed
 * call fetches the record by contract number. The record fills the fields, and its attachment
 * number leads to a second fetch that downloads the stored photos into the slot-to-bitmap map. On
 * save, input is validated first. Each photo slot is then uploaded one at a time, reusing the
 * attachment number returned by the first upload. The final save request carries that number, the
 * edited fields, the change reason and any coordinates left in preferences, and a success reply
 * triggers the abstract callback.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiInstallUploadTask;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.GoogleMap.CustomerMapActivity;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.MaxLengthTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply onUpdateInfoOK, which runs after a save is accepted. The dialog registers
 * itself as the click listener, the photo download listener and the camera save listener.
 */
public abstract class DialogCustomerDetailEdit extends Dialog implements View.OnClickListener, FileImageBitmapAsync.OnDownloadCompleteListener, ActivityCamera.OnCameraSaveEventListener {
    /**
     * Debounce timestamp shared by the close button, the save button and onClick, so a tap on any
     * of them within 500 ms of another is ignored.
     */
    long mLastClickTime = 0;
    private String mCntrNo;
    /**
     * Server record for the contract, with every value stored as a string. It stays null until the
     * fetch succeeds, and restSaveData then falls back to an empty map for eqpNo and postNo.
     */
    private HashMap<String, String> mCustDetailCustomerInfoItem;
    private ArrayList<HashMap<String, String>> mCustDetailImageListItem;
    EditText et_contract_name, et_contract_no, et_mob, et_tel_h, et_tel_other, et_location, et_note, et_request;
    TextView et_addr_dtl, et_addr, postNo, tv_inst_loc_btye, tv_inst_note_btye, tv_request_byte, currentLocationTv;
    Button addressSearch, bt_change_reason;
    private ImageButton btnCamera;
    private Context mContext;
    Location location;
    private Double getLatitude;
    private Double getLongitude;
    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    /**
     * Photo slot index mapped to its bitmap. It is filled by a download or the camera, and
     * uploadImages empties it as slots are sent.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap = new HashMap();
    HashMap<String, String> mSelectedZipCodeMap = new HashMap<>();
    /**
     * Postcode to send on save. It is taken from the loaded record or the address search, and an
     * empty value makes restSaveData use the record's own postNo.
     */
    String postCode = "";
    private int TAG_CAMERA_RESULT = 1001;
    /**
     * Upload state shared across the recursive uploadImages calls and restSaveData: "index" is the
     * next slot to try, "afileSn" is the sequence number for that slot, and "afileNo" is the
     * attachment number returned by the server.
     */
    HashMap<String, String> data = new HashMap<String, String>();
    /**
     * Coordinates read from preferences when save is pressed. restSaveData sends them only when
     * longitude is non-empty.
     */
    private String latitude, longitude;

    public interface MyDialogFragmentListener {
        public void onReturnValue(Double locationVal);
    }

    public DialogCustomerDetailEdit(Context context, String cntrNo) {
        super(context, R.style.AppTheme);
        mContext = context;
        // An empty or null contract number keeps mCntrNo unset, and the alert closes the dialog on
        // either button. initView still runs, so the load request is sent anyway.
        if (cntrNo != null && !cntrNo.equals("")) {
            mCntrNo = cntrNo;
        } else {
            new DialogMessage(mContext).simpleAlertEvent("Customer Info is incorrect", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType event) {
                    if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
            });
        }

        // The views must exist before the delayed load in initView fires and initDataView writes
        // into them.
        initView();
    }


    private void initView() {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_customer_detail_edit);


        findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, mContext);
                // Returning false lets the scroll view still handle the touch after the keyboard
                // is hidden.
                return false;
            }
        });


        TextView textTitle = (TextView) findViewById(R.id.app_bar_title);
        textTitle.setText(Define.getTextFromCode(mContext, "SV0094"));


        Button btn_add_dlg_close = (Button) findViewById(R.id.app_bar_close);
        btn_add_dlg_close.setVisibility(View.VISIBLE);
        btn_add_dlg_close.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // Debounce: an elapsed time below 500 ms since the last accepted tap drops the
                // click. For example, taps at 1000 ms and 1300 ms give 300 < 500, so the second is
                // ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                final DialogMessage dialog = new DialogMessage(mContext);
                dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0050"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                        if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            // Confirm closes the whole edit dialog, while any other answer closes
                            // only the prompt, so no edits are lost.
                            dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });


        et_contract_no = (EditText) findViewById(R.id.et_contract_no);
        et_contract_name = (EditText) findViewById(R.id.et_contract_name);

        addressSearch = (Button) findViewById(R.id.addressSearch);
        postNo = (TextView) findViewById(R.id.postNo);
        et_addr_dtl = (TextView) findViewById(R.id.et_addr_dtl);
        et_addr = (TextView) findViewById(R.id.et_addr);

        et_mob = (EditText) findViewById(R.id.et_mob);


        currentLocationTv = (TextView) findViewById(R.id.customer_curr_location_et);
        et_tel_h = (EditText) findViewById(R.id.et_tel_h);
        et_tel_other = (EditText) findViewById(R.id.et_tel_other);
        et_location = (EditText) findViewById(R.id.et_location);
        et_note = (EditText) findViewById(R.id.et_note);
        bt_change_reason = (Button) findViewById(R.id.bt_change_reason);
        et_request = (EditText) findViewById(R.id.et_request);

        addressSearch.setOnClickListener(this);
        bt_change_reason.setOnClickListener(this);

        tv_inst_loc_btye = (TextView) findViewById(R.id.tv_inst_loc_btye);
        tv_inst_note_btye = (TextView) findViewById(R.id.tv_inst_note_btye);
        tv_request_byte = (TextView) findViewById(R.id.tv_request_byte);

        // Character limits are 500 for the install location and 300 each for the note and the
        // change request. Each limit is paired with its counter view.
        MaxLengthTextWatcher mInstLocTextWatch = new MaxLengthTextWatcher(et_location, tv_inst_loc_btye, 500);
        MaxLengthTextWatcher mInstNoteTextWatch = new MaxLengthTextWatcher(et_note, tv_inst_note_btye, 300);
        MaxLengthTextWatcher mRequestTextWatch = new MaxLengthTextWatcher(et_request, tv_request_byte, 300);

        Button btn_save = (Button) findViewById(R.id.btn_customer_detail_edit_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Coordinates are read before validation so restSaveData can use them. The
                // preference keys are removed only once validation passes, so a failed validation
                // keeps them for the next attempt.
                longitude = SimplePreferences.getStringPreference(mContext, Define.CURRENT_LONGITUDE);
                latitude = SimplePreferences.getStringPreference(mContext, Define.CURRENT_LATITUDE);

                if (validData()) {
                    SimplePreferences.removePreferences(mContext, Define.CURRENT_LONGITUDE);
                    SimplePreferences.removePreferences(mContext, Define.CURRENT_LATITUDE);
                    Define.addLoading(mContext, "");
                    // Saving always goes through uploadImages, which calls restSaveData itself
                    // once no photo slots remain.
                    uploadImages();

                }

            }
        });

        locationManager = (LocationManager) mContext.getSystemService(
                Context.LOCATION_SERVICE);
        // GPS availability is checked only once, when the dialog is built. Turning GPS on later
        // has no effect on the map button until the dialog is reopened.
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        final Button updateMapButton = (Button) findViewById(R.id.update_map);

        updateMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isGPSEnabled) {
                    Intent intent = new Intent(mContext, CustomerMapActivity.class);
                    mContext.startActivity(intent);
                } else {
                    DialogMessage dialog = new DialogMessage(getContext());
                    dialog.simpleAlert("Please turn on gps/location in your device in order to use this feature ");
                    // Without GPS, the alert is shown and the edit dialog itself is closed.
                    dismiss();
                }

            }
        });


        btnCamera = (ImageButton) findViewById(R.id.btn_customer_detail_edit_camera);
        btnCamera.setOnClickListener(this);


        Define.getAllTagInView(getWindow().getDecorView());

        Handler handler = new Handler();
        // The load is deferred by 100 ms instead of running inside the constructor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restCustomerEditDetailList();
            }
        }, 100);

    }

    private void initDataView() {
        // Runs from the load callback's finally block. A failed or empty load leaves the map null,
        // so every field stays blank.
        if (mCustDetailCustomerInfoItem != null) {
            Define.nullCheck(mCustDetailCustomerInfoItem.get("postNo"));
            et_contract_no.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("cntrNo")));
            et_contract_name.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("istCustNm")));
            addressSearch.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("bassAddr")).toUpperCase(Locale.ROOT));
            et_addr_dtl.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("dtlAddr")));
            // The combined address reads detail first, then base address. For example, "12 JALAN
            // A" and "KUALA LUMPUR" give "12 JALAN A, KUALA LUMPUR".
            et_addr.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("dtlAddr")) + ", " + Define.nullCheck(mCustDetailCustomerInfoItem.get("bassAddr")));
            et_location.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("istPlaceDtl")));
            et_mob.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("mobNo")));
            et_tel_h.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("telNo")));
            et_note.setText(Define.nullCheck(mCustDetailCustomerInfoItem.get("custReqCn")));
            // Storing the loaded postcode in postCode means a save without a new address search
            // resends it.
            postNo.setText(postCode = Define.nullCheck(mCustDetailCustomerInfoItem.get("postNo")));
            String longitude = Define.nullCheck(mCustDetailCustomerInfoItem.get("longitude"));
            String latitude = Define.nullCheck(mCustDetailCustomerInfoItem.get("latitude"));
            // Only longitude decides the label, and the latitude value is shown as it is.
            if (!longitude.equals("")) {
                currentLocationTv.setText("Updated (" + latitude + "," + longitude + ")");
            } else {
                currentLocationTv.setText("Not Updated");
            }
            // Starts the photo download for this record's attachment number. The downloaded
            // bitmaps end up in mImgBitmapMap through OnDownloadComplete.
            getImageFiles(Define.nullCheck(mCustDetailCustomerInfoItem.get("atchFileNo")));
        }
    }

    /**
     * Collects view-id names of failing fields into two lists, which showAlertDialog turns into
     * labels. Required-field errors are reported first. Format errors are shown only when nothing
     * required is missing, and a single alert appears at most.
     */
    private boolean validData() {

        List<String> requiredField = new ArrayList<>();
        List<String> invalidField = new ArrayList<>();

        if (TextUtils.isEmpty(et_contract_name.getText())) {
            requiredField.add("OD0019");
        }
        if (TextUtils.isEmpty(et_mob.getText())) {
            requiredField.add("CM0043");
        }

        // The mobile format check also runs on an empty field. An empty mobile number is therefore
        // listed in both lists, but only the required alert is shown.
        if (!ValidateUtils.mobileNumbercheck(et_mob.getText())) {
            invalidField.add("CM0043");
        }
        if (!TextUtils.isEmpty(et_tel_h.getText())) {
            if (!ValidateUtils.phoneNumbercheck(et_tel_h.getText())) {
                invalidField.add("OD0028");
            }
        }
        // The change reason counts as given only when a code was picked, which sets the tag in
        // showCommonCode, the label is non-empty, and the request text is filled.
        if (bt_change_reason.getTag() == null || bt_change_reason.getText().toString().length() == 0 || TextUtils.isEmpty(et_request.getText())) {
            requiredField.add("SV0098");
        }
        if (!showAlertDialog(requiredField, "AL0007")) {
            if (showAlertDialog(invalidField, "AL0060")) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true if an alert was shown. Each code is resolved as a view id in this package and
     * replaced by that view's current text, and codes with no matching view are dropped. For
     * example, ["OD0019","CM0043"] with labels "Name" and "Mobile" puts "Name, Mobile" in place of
     * {S1} in the message for alertCode.
     */
    private boolean showAlertDialog(List<String> alertItems, String alertCode) {
        if (alertItems.size() == 0) return false;
        List<String> nameFields = new ArrayList<>();
        for (String o : alertItems) {
            TextView tv = findViewById(getContext().getResources().getIdentifier(o, "id", getContext().getPackageName()));
            if (tv != null) {
                nameFields.add(tv.getText().toString());
            }
        }
        new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), alertCode).replace("{S1}", TextUtils.join(", ", nameFields)));
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for the same confirmation as the close button instead of dismissing at once.
        final DialogMessage dialog = new DialogMessage(mContext);
        dialog.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0050"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        DisplayUtil.hideKeyboard(v, mContext);
        if (v == btnCamera) {
            if (mImgBitmapMap == null) {
                mImgBitmapMap = new HashMap<Integer, Bitmap>();
            }
            // Existing photos are passed to the camera screen as JPEG bytes in slot order 0 to
            // size-1. A slot key missing from that range adds a null entry.
            ArrayList<byte[]> push = new ArrayList<byte[]>();
            for (int i = 0; i < mImgBitmapMap.size(); i++) {
                push.add(bitmapToByteArray(mImgBitmapMap.get(i)));
            }
            Intent intent = new Intent(mContext, ActivityCamera.class);

            // On API 23 and above, without camera permission, the alert offers the app's settings
            // screen and the camera is not opened.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            {
                                if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    return;
                }
            }

            // The camera screen receives a slot limit of 5, which matches the five slot indexes
            // that uploadImages maps to sequence numbers.
            intent.putExtra("MAX_INDEX", 5);
            intent.putExtra("RESULT", "Y");
            intent.putExtra("MIN_CHECK", "N");
            intent.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(push));
            // Registers this dialog so onSaveEvent receives the photos taken on the camera screen.
            ActivityCamera.setOnSaveEvent(this);
            mContext.startActivity(intent);

        } else if (v.equals(addressSearch)) {
            // Address search starts from the postcode shown, so an empty postcode is refused with
            // an alert whose listener does nothing.
            if (postNo.getText().length() < 1) {
                DialogMessage dialog = new DialogMessage(getContext());
                dialog.setCancelable(false);
                dialog.setAlertTitle("Alert");
                dialog.setAlertButtonTexts("Cancel");
                dialog.simpleSelectAlertEvent("Postcode is required", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                    }
                });
            } else {
                showAddressSearch();
            }
        } else if (v.equals(bt_change_reason)) {
            // The change reason options come from the local code table for group "SV043".
            showCommonCode(bt_change_reason, "SV043");
        } else {
            // Any other view that routes clicks here closes the dialog.
            dismiss();
        }

    }

    /**
     * Lists the locally stored codes of the given group under the target button. A pick stores the
     * code in the button's tag and its name in the button's text, and validData and restSaveData
     * later read that tag.
     */
    private void showCommonCode(final Button btnTarget, String type) {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("cmGrpCd", type);
        ArrayList<HashMap<String, String>> lookUpData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        new DialogSelectWhite(mContext, "", null, null, lookUpData) {
            @Override
            public void codeSelectData(HashMap<String, String> selectItem) {
                btnTarget.setTag(Define.nullCheck(selectItem.get("cmCd")) + "");
                btnTarget.setText(Define.nullCheck(selectItem.get("cmCdNm")));
            }
        }.showAsDropDown(btnTarget);
    }

    private void showAddressSearch() {
        // The search is seeded with the current postcode. On OK, base and detail address are
        // uppercased with Locale.ROOT so the result does not depend on the device language, and
        // postCode is updated for the save.
        new Dialog_MO_CM_SEARCH_ZIP_POP(mContext, postNo.getText().toString(), new Dialog_MO_CM_SEARCH_ZIP_POP.OnOKClickListener() {
            @Override
            public void onClick(HashMap<String, String> selectMap) {
                mSelectedZipCodeMap = selectMap;
                addressSearch.setText("");
                et_addr_dtl.setText("");
                addressSearch.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));
                et_addr_dtl.setText(mSelectedZipCodeMap.get("detail").toUpperCase(Locale.ROOT));
                postNo.setText(mSelectedZipCodeMap.get("postNo"));
                postCode = mSelectedZipCodeMap.get("postNo");
            }
        }).show();
    }

    /**
     * Encodes a bitmap as JPEG at quality 100 and returns null for a null bitmap.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }


    /**
     * Called with null once the server returns rtnCode "0", just before the dialog closes.
     */
    public abstract void onUpdateInfoOK(String afileNo);

    /**
     * Clears any loading overlay, then shows a fresh one and posts the contract number under
     * "cond". A "Cond" object in the reply becomes the record map.
     */
    private void restCustomerEditDetailList() {

        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("cntrNo", Define.nullCheck(this.mCntrNo));
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", map);

        ApiSV api = new ApiSV(mContext);
        api.selectEqpChg(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                try {
                    JSONObject reqArr = Define.validResultData(mContext, result, error);
                    if (reqArr != null) {
                        if (reqArr.has("Cond")) {
                            JSONObject arryRes = reqArr.optJSONObject("Cond");


                            HashMap<String, Object> dbMap = new HashMap();
                            // Every value is copied through optString, so nested objects and
                            // numbers are kept as their string form.
                            Iterator it = arryRes.keys();
                            while (it.hasNext()) {
                                String n = (String) it.next();

                                dbMap.put(n, arryRes.optString(n));
                            }
                            mCustDetailCustomerInfoItem = (HashMap<String, String>) dbMap.clone();


                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Define.removeLoading();
                } finally {
                    // initDataView runs on success, failure and exceptions alike. It returns early
                    // if the record was never set.
                    initDataView();
                }
            }
        });
    }

    /**
     * Builds the save request from the current field values. Commas are stripped from the customer
     * name. atchFileNo is whatever the photo uploads stored in data, or is empty if nothing was
     * uploaded.
     */
    private void restSaveData() {

        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("cntrNo", Define.nullCheck(et_contract_no.getText().toString()));
        HashMap<String, String> info = mCustDetailCustomerInfoItem != null ? mCustDetailCustomerInfoItem : new HashMap<String, String>();
        map.put("eqpNo", Define.nullCheck(info.get("eqpNo")));
        map.put("istCustNm", Define.nullCheck(et_contract_name.getText().toString()).replaceAll(",", ""));

        if ("".equals(postCode)) {
            map.put("postNo", Define.nullCheck(info.get("postNo")));
        } else {
            map.put("postNo", postCode);
        }

        map.put("bassAddr", Define.nullCheck(addressSearch.getText().toString().toUpperCase(Locale.ROOT)));
        map.put("dtlAddr", Define.nullCheck(et_addr_dtl.getText().toString()));
        map.put("istPlaceDtl", Define.nullCheck(et_location.getText().toString()));
        map.put("mobNo", Define.nullCheck(et_mob.getText().toString()));
        map.put("telNo", Define.nullCheck(et_tel_h.getText().toString()));
        map.put("etcCttpc", "");
        map.put("custReqCn", Define.nullCheck(et_note.getText().toString()));
        map.put("atchFileNo", Define.nullCheck(data.get("afileNo")));

        // The tag is set only by a change reason pick, which validData requires before this method
        // can be reached.
        map.put("chgRsn", Define.nullCheck(bt_change_reason.getTag().toString()));
        map.put("chgRsnDtl", Define.nullCheck(et_request.getText().toString()));
        map.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        // Coordinates are sent only when a location remained in preferences at the time save was
        // pressed.
        if (!longitude.equals("")) {
            map.put("longitude", longitude);
            map.put("latitude", latitude);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", map);

        ApiSV api = new ApiSV(mContext);
        api.saveEqpChg(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                JSONObject reqArr = Define.validResultData(mContext, result, error);
                if (reqArr != null) {
                    if (reqArr.has("rtnCode")) {
                        try {
                            // Only rtnCode "0" notifies the owner and closes the dialog. Any other
                            // code, or a parse error, keeps the dialog open for another try, and
                            // the loading overlay is removed in both cases.
                            if ("0".equals(reqArr.getString("rtnCode"))) {
                                onUpdateInfoOK(null);
                                DialogCustomerDetailEdit.this.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }


    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> downFileInfo) {

        Log.e("Morgan", "downFileInfo.size :: " + downFileInfo.size());

        if (downFileInfo != null) {
            mImgBitmapMap = downFileInfo;
        }


    }



    /**
     * Uploads one photo slot per call and calls itself from the upload callback until no slots
     * remain, then saves. Keys 0 to 4 map to sequence numbers 2, 1, 3, 4 and 5. For example, with
     * photos in slots 1 and 3: slot 0 is empty, so index becomes 1; slot 1 uploads with sequence 1
     * and is removed, and index becomes 2; slot 2 is empty; slot 3 uploads with sequence 4 and is
     * removed, and with the map now empty restSaveData runs.
     */
    public void uploadImages() {
        // With no photo map at all, the save goes ahead directly.
        if (mImgBitmapMap == null) {
            restSaveData();
            return;
        }
        // With no photos left, only the slot index is reset, so a retry keeps the atchFileNo of
        // photos already uploaded.
        if (mImgBitmapMap.size() == 0) {
            data.remove("index");
            restSaveData();
            return;
        }


        int idx = 0;
        // The stored index continues from the previous call in the chain. If none is stored, the
        // chain starts at slot 0.
        if (!"".equals(Define.nullCheck(data.get("index")))) {
            idx = Integer.valueOf(data.get("index"));
        } else {
            idx = 0;
        }


        // Maps the image slot index to the server-side file sequence number
        if (idx == 0) {
            data.put("afileSn", "2");
        } else if (idx == 1) {
            data.put("afileSn", "1");
        } else if (idx == 2) {
            data.put("afileSn", "3");
        } else if (idx == 3) {
            data.put("afileSn", "4");
        } else if (idx == 4) {
            data.put("afileSn", "5");
        }


        Log.e("Morgan", " mImgBitmapMap :: " + mImgBitmapMap.size());
        int finalIndex = idx;

        ArrayList<String> files = new ArrayList<>();

        // An empty slot is skipped by advancing the index and recursing, without any upload.
        if (mImgBitmapMap.get(idx) == null) {

            data.put("index", (idx + 1) + "");
            uploadImages();
            return;
        }

        // The bitmap is written to a device file first, because the upload task takes file paths.
        // From Android 10 the file goes through MediaStore. The name comes from the current
        // date-time with slashes removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            files.add(Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(idx), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        } else {
            files.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(idx), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }

        HashMap<String, String> requestData = new HashMap();

        // The first upload sends the attachment number currently in data. Later uploads send the
        // number returned by earlier ones, so all photos share one attachment number.
        requestData.put("afileNo", Define.nullCheck(data.get("afileNo")));
        requestData.put("afileSn", Define.nullCheck(data.get("afileSn")));
        requestData.put("themaRelmCd", "CM");
        requestData.put("regMenuPath", "CustomerDetailEdit");

        ApiInstallUploadTask systemtask1 = new ApiInstallUploadTask(mContext, requestData, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> arryObject) {
                // The server reply arrives as the first JSON object and is checked through the
                // same path as other API results. A failed upload gives an empty list.
                String a = arryObject.isEmpty() ? "" : arryObject.get(0).toString();
                StringBuffer sb = new StringBuffer(a);
                Log.e("Morgan", "arryObject :: " + finalIndex + " : " + a);
                JSONObject reqArr = Define.validResultData(mContext, "", sb);

                if (reqArr != null && reqArr.has("FILE_LIST")) {
                    ArrayList<HashMap<String, String>> myData = new ArrayList();
                    JSONArray arrayCmCtList = reqArr.optJSONArray("FILE_LIST");
                    myData = Define.jsonArrayToArrayList(arrayCmCtList);


                    // Takes the attachment number from the first FILE_LIST entry. A reply without
                    // FILE_LIST leaves the previous value in place.
                    data.put("afileNo", myData.get(0).get("afileNo"));

                }

                // The slot is removed whether or not the upload succeeded, so the chain always
                // moves forward and ends.
                mImgBitmapMap.remove(finalIndex);
                if (mImgBitmapMap.size() == 0) {
                    // The overlay is removed here, and restSaveData adds its own overlay right
                    // after.
                    Define.removeLoading();
                    Log.e("Morgan", "+++++ 끝 ++++");
                    restSaveData();

                } else {
                    data.put("index", (finalIndex + 1) + "");
                    uploadImages();
                }
            }
        });
        systemtask1.execute(files);


    }

    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> res, HashMap<Integer, String> path) {
        if (mImgBitmapMap == null) {
            mImgBitmapMap = new HashMap<Integer, Bitmap>();
        }

        mImgBitmapMap = res;
    }

    /**
     * Clears any loading overlay, then requests the file list for the attachment number. Its
     * "LIST" entries are passed to setImages for download.
     */
    private void getImageFiles(String afileNo) {
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("afileNo", afileNo);

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond", map);

        ApiCommon api = new ApiCommon(mContext);
        api.selectFiles(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                try {
                    JSONObject reqArr = Define.validResultData(mContext, result, error);
                    if (reqArr != null) {
                        if (reqArr.has("LIST")) {
                            ArrayList<HashMap<String, String>> myData = new ArrayList();
                            JSONArray arrayCmCtList = reqArr.optJSONArray("LIST");
                            myData = Define.jsonArrayToArrayList(arrayCmCtList);
                            setImages(myData);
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
     * Downloads the listed files in the background, and this dialog receives the bitmaps in
     * OnDownloadComplete.
     */
    private void setImages(ArrayList<HashMap<String, String>> downFileInfo) {
        FileImageBitmapAsync asyncTask = new FileImageBitmapAsync(mContext, downFileInfo);
        asyncTask.setOnDownloadCompleteListener(this);
        asyncTask.execute();
    }
}
