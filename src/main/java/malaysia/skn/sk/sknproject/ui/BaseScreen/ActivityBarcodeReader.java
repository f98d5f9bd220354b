/*
 * Runs a camera scan screen that collects barcodes from a CaptureView, either scanned
 * (onResultBarcode) or typed and added with its add button, and returns them through the static
 * save listener. Each code is first length-checked, then routed by gdBarcode and opertSe: some
 * routes append it to mScanBarcode and mScanInfoList through addBarcodeArray, others replace the
 * list with that one code, notify the listener and finish. addBarcodeArray enforces MAX_SCAN,
 * barcode duplicates and repeated item codes, and checkFinishRestart then either restarts the
 * preview (multi-scan) or delivers the result and finishes (single-scan). In multi-scan mode the
 * OK button opens a check-list dialog before delivery. Intent extras set the title, the mode, the
 * limits, the route and any codes to pre-load.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.client.android.CaptureView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.SoftKeyboardController;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogBarcodeCheckList;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.utils.UtilsItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBarcodeReader extends AppCompatActivity implements CaptureView.CaptureActivityListener,View.OnClickListener{


    public static String TAG = ActivityBarcodeReader.class.getSimpleName();

    Context mContext;
    CaptureView mCaptureView;

    SoftKeyboardController mSoftKeyboard;

    RelativeLayout mCaptureBody;
    RelativeLayout mRootView;
    Button okBtn;
    EditText mResultEdit;
    TextView app_bar_title;
    TextView mTotalValue;
    Button app_bar_close;
    ImageButton mCodeAdd;
    /**
     * Time of the last accepted tap, shared by the add button and onClick, so a tap on either
     * blocks both for 500 ms.
     */
    long mLastClickTime = 0;

    public interface OnBarcodeSaveEventListener {
        void onSaveEvent(ArrayList<String> barcode, ArrayList<HashMap<String,String>> barcodeInfoList);
    }
    /**
     * Static, so it is shared by every instance and outlives a finished screen; the caller sets it
     * before starting this activity, and each delivery path checks it for null first.
     */
    public static OnBarcodeSaveEventListener onBarcodeSaveEventListener;
    public static void setOnSaveEvent(OnBarcodeSaveEventListener listener ) {
        onBarcodeSaveEventListener = listener;
    }

    /**
     * Selects the lookup route in onResultBarcode and the add button: "20" or "40", "30", "10", or
     * any other value, including the default empty string.
     */
    String opertSe = "";
    String mItemCD = "";
    /**
     * Anything other than "N" makes restCheckValidBarcode20 offer to save an unknown barcode as a
     * new product instead of the generic continue prompt.
     */
    String exchYn = "N";

    /**
     * addBarcodeArray keeps these two lists side by side, one barcode per info map; the
     * single-code routes clear and refill only mScanBarcode.
     */
    ArrayList<String> mScanBarcode;
    ArrayList<HashMap<String,String>> mScanInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_barcode_reader);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        init();
    }

    /**
     * When not null, even if empty, every code goes to procArriveRegister and opertSe is ignored.
     */
    String gdBarcode = null;
    boolean isMultiScan = false;
    /**
     * Default of 1: with no MAX_SCAN extra, a second distinct barcode triggers the limit alert in
     * addBarcodeArray.
     */
    int MAX_SCAN = 1;

    /**
     * Reads the extras, builds the CaptureView and wires its add button and keyboard callbacks,
     * then pre-loads codes last, because addBarcodeArray and checkFinishRestart use mCaptureView,
     * mResultEdit and mTotalValue.
     */
    public void init() {
        mRootView = findViewById(R.id.content_capture);

        app_bar_title = findViewById(R.id.app_bar_title);
        app_bar_close = findViewById(R.id.app_bar_close);
        app_bar_close.setOnClickListener(this);
        app_bar_close.setVisibility(View.VISIBLE);

        mScanBarcode = new ArrayList<>();
        mScanInfoList = new ArrayList();

        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().get("TITLE") != null) {
                String title = getIntent().getExtras().get("TITLE").toString();
                app_bar_title.setText(title);
            } else {
                app_bar_title.setText("Barcode Reader");
            }
            // The direct casts mean IS_MULTI must be stored as a boolean and MAX_SCAN as an int,
            // or these lines throw ClassCastException.
            if(getIntent().getExtras().get("IS_MULTI") != null) {
                isMultiScan = (boolean)getIntent().getExtras().get("IS_MULTI");
            }
            if(getIntent().getExtras().get("MAX_SCAN") != null) {
                MAX_SCAN = (int)getIntent().getExtras().get("MAX_SCAN");
            }
            if(getIntent().getExtras().get("opertSe") != null) {
                opertSe = (String)getIntent().getExtras().get("opertSe");
            }
            if(getIntent().getExtras().get("exchYn") != null) {
                exchYn = (String)getIntent().getExtras().get("exchYn");
            }
            if(getIntent().getExtras().get("itemCd") != null) {
                mItemCD = (String)getIntent().getExtras().get("itemCd");
            }
            if(getIntent().getExtras().get("GD_BARCODE") != null) {
                gdBarcode = (String)getIntent().getExtras().get("GD_BARCODE");
            }
        }

        mCaptureBody = (RelativeLayout)findViewById(R.id.capture_body);
        // The CaptureView's third argument is false when BARCODE_YN is "BARCODE" or absent, and
        // true for "N" or any other value.
        int[] mDisplay = DisplayUtil.getDisplaySize(this);
        // Like the block above, this reads extras only when the intent carries them.
        if(getIntent().getExtras() != null && getIntent().getExtras().get("BARCODE_YN") != null) {
            if("N".equals(getIntent().getExtras().get("BARCODE_YN"))) {
                mCaptureView = new CaptureView(this,mDisplay, true);
            } else if("BARCODE".equals(getIntent().getExtras().get("BARCODE_YN"))) {
                mCaptureView = new CaptureView(this,mDisplay, false);
            } else {
                mCaptureView = new CaptureView(this,mDisplay, true);
            }
        } else {
            mCaptureView = new CaptureView(this,mDisplay, false);
        }
        mResultEdit = mCaptureView.mResultEdit;
        mCodeAdd = mCaptureView.mBtnAdd;
        mTotalValue = mCaptureView.mTotalValue;
        // Manual entry: the typed text is upper-cased and sent through the same routing as a
        // camera result, except that opertSe "30" goes to restCheckValidBarcode here rather than
        // restCheckValidBarcodeReturn.
        mCodeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: with a tap accepted at 1000 ms, a tap at 1300 ms is dropped and one at
                // 1600 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // An empty field does nothing, so no request or dialog is raised.
                if(mResultEdit != null && mResultEdit.length() > 0) {
                    String barcodeStr = mResultEdit.getText().toString().toUpperCase();
                    if(!validBarcodeCheck(barcodeStr)) { return; }
                    if(gdBarcode != null){
                        procArriveRegister(barcodeStr);
                    } else {
                        if(opertSe.equals("40") || opertSe.equals("20")) {
                            restCheckValidBarcode20(barcodeStr);
                        }else if(opertSe.equals("30")){
                            restCheckValidBarcode(barcodeStr, mItemCD);
                        }else if(opertSe.equals("10")){
                            restCheckValidBarcode(barcodeStr,mItemCD);
                        }else {
                            restCheckValidBarcodeEmpty(barcodeStr);
                        }
                    }
                }
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSoftKeyboard = new SoftKeyboardController((ViewGroup) mCaptureView.mRootView, imm);
        // Greys out and disables the OK button while the soft keyboard is up and restores it on
        // hide; both updates are posted to the main looper, since view changes must run there.
        mSoftKeyboard.setSoftKeyboardCallback(new SoftKeyboardController.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        okBtn.setEnabled(true);
                        okBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_b_bg));
                        okBtn.setClickable(true);
                    }
                });
            }

            @Override
            public void onSoftKeyboardShow() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        okBtn.setEnabled(false);
                        okBtn.setBackgroundColor(getResources().getColor(R.color.color13));
                        okBtn.setClickable(false);
                    }
                });
            }
        });
        // Looked up after the keyboard callback is registered; the callbacks only touch okBtn when
        // they run later.
        okBtn = (Button)findViewById(R.id.capture_ok_btn);
        okBtn.setOnClickListener(this);
        // In single-scan mode checkFinishRestart delivers each code at once, so the OK button is
        // hidden.
        if(!isMultiScan){
            okBtn.setVisibility(View.GONE);
        }
        mCaptureView.setOnCaptureActivityListener(this);
        mCaptureBody.addView(mCaptureView);
        // Pre-load: BARCODE_LIST is a "|"-separated string paired by index with BARCODE_INFO_LIST;
        // without info maps, each code gets an empty info map from restCheckValidBarcodeEmpty.
        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().get("BARCODE_LIST") != null) {
                ArrayList<HashMap<String,String>> tmpList = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("BARCODE_INFO_LIST");
                String barLst = (String) getIntent().getExtras().get("BARCODE_LIST");
                PrintLog.print("LBN","BARCODE_LIST ::: "+barLst);
                if(barLst != null && barLst.contains("|")) {
                    // The pipe is escaped because split takes a regex: "A|B" gives ["A","B"], and
                    // tmpList.get(0) and get(1) are their info maps.
                    String strarr[] = barLst.split("\\|");
                    for(int i = 0; i < strarr.length; i++){
                        if(tmpList != null) {
                            addBarcodeArray(strarr[i],tmpList.get(i));
                        } else {
                            restCheckValidBarcodeEmpty(strarr[i]);
                        }
                    }
                } else if(barLst != null && !barLst.contains("|") && barLst.length() > 0) {
                    // A single code uses its info map only when exactly one map was passed;
                    // otherwise it falls back to an empty map.
                    if(tmpList != null) {
                        if(tmpList.size() == 1) {
                            addBarcodeArray(barLst,tmpList.get(0));
                        } else {
                            restCheckValidBarcodeEmpty(barLst);
                        }
                    } else {
                        restCheckValidBarcodeEmpty(barLst);
                    }
                }
            } else if(getIntent().getExtras().get("BARCODE_INFO_LIST") != null) {
                // Without BARCODE_LIST, each info map supplies its own code from its "barcode"
                // key.
                ArrayList<HashMap<String,String>> tmpList = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("BARCODE_INFO_LIST");
                if(tmpList != null) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        String barcode = tmpList.get(i).get("barcode");
                        PrintLog.print("LBN","BARCODE_INFO_LIST ::: "+barcode);
                        addBarcodeArray(barcode, tmpList.get(i));
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the keyboard callback and releases the capture view, so neither holds on to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSoftKeyboard != null) {
            mSoftKeyboard.unRegisterSoftKeyboardCallback();
        }
        if(mCaptureView != null) {
            mCaptureView.onDestroy();
        }
    }

    /**
     * Hides the keyboard from the result field and lets the capture view pause while the screen is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DisplayUtil.hideKeyboard(mResultEdit, this);
        if(mCaptureView != null) {
            mCaptureView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every key event, Back included, is decided by the capture view; this activity adds no
     * handling of its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mCaptureView.onKeyDown(keyCode,event);
    }

    @Override
    public void onCloseActivity(boolean isClose) {
        if(isClose) {
            finish();
        }
    }

    /**
     * Appends one code and its info map, then runs checkFinishRestart; an empty or already listed
     * barcode is not added, but checkFinishRestart still runs.
     */
    private void addBarcodeArray(String barcode, HashMap<String,String> data) {
        if(mScanBarcode == null) {
            mScanBarcode = new ArrayList<>();
        }
        if(mScanInfoList == null) {
            mScanInfoList = new ArrayList<>();
        }
        if(barcode != null && barcode.length() > 0) {
            if(!mScanBarcode.contains(barcode)) {
                // The limit alert returns before checkFinishRestart, so the screen stays open and
                // the preview restarts only on confirm.
                if(mScanBarcode.size() >= MAX_SCAN) {
                    DialogMessage alert = new DialogMessage(this);
                    alert.setCancelable(false);
                    alert.setAlertTitle("Alert");
                    alert.setAlertButtonTexts("confirm");
                    alert.simpleSelectAlertEvent("" + MAX_SCAN, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if (event == DialogMessage.AlertEventType.EventConfirm) {
                                mCaptureView.restartPreview();
                            }
                        }
                    });
                    return;
                } else {
                    // The info map is changed in place, gaining the barcode and an itemQty of "1",
                    // including maps passed in through the intent.
                    if(data != null) {
                        data.put("barcode", barcode);
                        data.put("itemQty","1");
                        // Rejects a second code for an item already in the list: the alert shows
                        // the item name and nothing is added.
                        for(int j = 0; j < mScanInfoList.size(); j++) {
                            if(Define.nullCheck(mScanInfoList.get(j).get("itemCd")).length() > 0 && mScanInfoList.get(j).get("itemCd").equals(data.get("itemCd"))) {
                                new DialogMessage(this).simpleAlertEvent("" + data.get("itemNm"), new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                                        mCaptureView.restartPreview();
                                    }
                                });
                                return;
                            }
                        }
                    }
                    // A null info map is added as it is, so both lists keep the same length.
                    mScanInfoList.add(data);
                    mScanBarcode.add(barcode);
                }
            }
        }
        checkFinishRestart();
    }
    /**
     * Multi-scan clears the input field, shows the running count (two codes give "Total 2") and
     * restarts the preview; single-scan hands both lists to the listener and finishes.
     */
    private void checkFinishRestart() {
        if(isMultiScan) {
            if(mCaptureView != null) {
                mResultEdit.setText("");
                mTotalValue.setText("Total " + mScanBarcode.size());
                mCaptureView.restartPreview();
            }
        } else {
            if(onBarcodeSaveEventListener != null) {
                onBarcodeSaveEventListener.onSaveEvent(mScanBarcode,mScanInfoList);
            }
            finish();
        }
    }

    /**
     * Camera result: upper-cased and stripped of spaces, so "ab 12" becomes "AB12", before the
     * length check and the routing.
     */
    @Override
    public void onResultBarcode(String barcode) {
        String inputBarcode = barcode.toUpperCase();
        String sbarcode = barcode.toUpperCase();
        if (sbarcode != null) {
            if (sbarcode.contains(" ")) {
                inputBarcode = sbarcode.replaceAll(" ", "");
            } else {
                inputBarcode = sbarcode;
            }
        } else {
            inputBarcode = sbarcode;
        }
        PrintLog.print("LBN","onResultBarcode ::: "+inputBarcode);
        if(!validBarcodeCheck(inputBarcode)) { return; }

        // Routing: gdBarcode first, then opertSe "20"/"40" (server lookup), "30" (return the code
        // at once), "10" (local item-code entry), and anything else (empty info map).
        if(gdBarcode != null) {
            procArriveRegister(inputBarcode);
        } else {
            if(opertSe.equals("40") || opertSe.equals("20")) {
                restCheckValidBarcode20(inputBarcode);
            }else if(opertSe.equals("30")){
                restCheckValidBarcodeReturn(inputBarcode);
            }else if(opertSe.equals("10")){
                restCheckValidBarcode(inputBarcode,mItemCD);
            }else {
                restCheckValidBarcodeEmpty(inputBarcode);
            }
        }
    }

    /**
     * Handles the OK and close buttons; any view other than okBtn finishes without calling the
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if(view == okBtn) {
            // With nothing scanned the dialog is not opened; an alert is shown and the preview
            // restarts on confirm.
            if(mScanInfoList == null || mScanInfoList.size() < 1) {
                DialogMessage alert = new DialogMessage(this);
                alert.setCancelable(false);
                alert.setAlertTitle("Alert");
                alert.setAlertButtonTexts("confirm");
                alert.simpleSelectAlertEvent("There is no barcode read.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                        if (event == DialogMessage.AlertEventType.EventConfirm) {
                            mCaptureView.restartPreview();
                        }
                    }
                });
                return;
            }
            // The check-list dialog gets the current lists and hands back lists that replace them
            // whether the user accepts or goes back to scanning.
            DialogBarcodeCheckList check = new DialogBarcodeCheckList(this, mScanBarcode, mScanInfoList) {
                @Override
                public void checkResult(boolean isOk, ArrayList<String> mScanBarcode, ArrayList<HashMap<String, String>> mScanInfoList) {
                    // On accept the returned lists are delivered and the screen closes; otherwise
                    // the count is refreshed from the returned info list and scanning resumes.
                    if(isOk) {
                        ActivityBarcodeReader.this.mScanInfoList = mScanInfoList;
                        ActivityBarcodeReader.this.mScanBarcode = mScanBarcode;
                        if(onBarcodeSaveEventListener != null) {
                            onBarcodeSaveEventListener.onSaveEvent(ActivityBarcodeReader.this.mScanBarcode, ActivityBarcodeReader.this.mScanInfoList);
                        }
                        finish();
                    } else {
                        ActivityBarcodeReader.this.mScanInfoList = mScanInfoList;
                        ActivityBarcodeReader.this.mScanBarcode = mScanBarcode;
                        ActivityBarcodeReader.this.mTotalValue.setText("total "+ActivityBarcodeReader.this.mScanInfoList.size());
                        mCaptureView.restartPreview();
                    }
                }
            };
            check.setCancelable(false);
            check.show();
        } else {
            finish();
        }
    }

    /*---------------------------------------------
     * [WMS]
     ---------------------------------------------*/
    /**
     * 입고등록 화면으로 값 넘기기
     * */
    private void procArriveRegister(String inputBarcode){
        // An exact match with the expected gdBarcode is returned alone at once.
        if(gdBarcode.equals(inputBarcode)) {
            mScanBarcode.clear();
            mScanBarcode.add(inputBarcode);
            if(onBarcodeSaveEventListener != null) {
                onBarcodeSaveEventListener.onSaveEvent(mScanBarcode,mScanInfoList);
            }
            finish();
        } else {
            DialogMessage alert = new DialogMessage(mContext);
            alert.setCancelable(false);
            // The length limit applies to the code as passed in, not to the part validBarcodeCheck
            // extracts from an HTTP string.
            if (inputBarcode.length() > 23) {
                alert.simpleAlertEvent("barcode would be max 23 length", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                        mCaptureView.restartPreview();
                    }
                });
            } else {
                // An empty gdBarcode means any code within the limit is accepted without a prompt.
                if(gdBarcode.isEmpty()) {
                    mScanBarcode.clear();
                    mScanBarcode.add(inputBarcode);
                    if (onBarcodeSaveEventListener != null) {
                        onBarcodeSaveEventListener.onSaveEvent(mScanBarcode,mScanInfoList);
                    }
                    finish();
                } else {
                    // A mismatch asks for confirmation: confirming returns the scanned code
                    // anyway, and any other answer restarts the preview.
                    alert.simpleAlertEvent("Barcode is not correct. Do you want to continue?", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                mScanBarcode.clear();
                                mScanBarcode.add(inputBarcode);
                                if (onBarcodeSaveEventListener != null) {
                                    onBarcodeSaveEventListener.onSaveEvent(mScanBarcode, mScanInfoList);
                                }
                                finish();
                            } else {
                                mCaptureView.restartPreview();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns false and alerts when the code, or the part UtilsItem extracts from an upper-cased
     * URL-like string containing "HTTP", is longer than 23 characters; 24 is rejected, 23 passes.
     */
    private boolean validBarcodeCheck(String str) {
        String barcode = str;
        if(barcode.contains("HTTP")) {
            barcode = UtilsItem.INSTANCE.getInputBarcode(barcode);
        }
        DialogMessage alert = new DialogMessage(mContext);
        alert.setCancelable(false);
        if (barcode.length() > 23) {
            alert.simpleAlertEvent("Barcode would be max 23 length", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType event) {
                    mCaptureView.restartPreview();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 상품판매등록 rest
     * 상품 바코드 정보 조회(바코드)
     * */
    private void restCheckValidBarcode20(String barcode) {
        // Clears any loading indicator still showing so that indicators are not stacked, and an
        // empty barcode returns before a request is made.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        if (barcode == null || barcode.length() < 1) {
            return;
        } else {
            Define.addLoading(mContext, "");
        }
        // The request body holds one "cond" map with the barcode; completeSync then handles the
        // reply.
        HashMap<String, String> cond = new HashMap<>();
        cond.put("barcode", barcode);
        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", cond);
        ApiWM api = new ApiWM(mContext);
        api.getBarcodeInfo(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String name, StringBuffer buff) {
                try {
                    // JsonData
                    JSONObject json = Define.validResultData(mContext, name, buff);
                    // 응답 값이 있는경우
                    if (json != null) {
                        // Table 조회시
                        if (json.has("itemCond")) {
                            // optJSONObject returns null when itemCond is missing or not an
                            // object, which is treated as an unknown barcode.
                            JSONObject obj = json.optJSONObject("itemCond");
                            // Table Data 가 있는 경우로만 구성
                            if (obj != null) {
                                HashMap<String, String> data = Define.jsonObjectToHashMap(obj);
                                // Copies itemCd, itemNm and itemSalePrc under partCd, partNm and
                                // sales, so callers can read the item under either set of keys.
                                data.put("partCd", Define.nullCheck(data.get("itemCd")));
                                data.put("partNm", Define.nullCheck(data.get("itemNm")));
                                data.put("sales", Define.nullCheck(data.get("itemSalePrc")));
                                addBarcodeArray(barcode,data);
                            } else {
                                DialogMessage alert = new DialogMessage(ActivityBarcodeReader.this);
                                alert.setCancelable(false);
                                String txt = "";
                                // The prompt differs by exchYn, but on confirm both prompts return
                                // the code alone.
                                if(!"N".equals(exchYn)) {
                                    txt = "Save as new product barcode?";
                                } else {
                                    txt = "Barcode is not correct. Do you want to continue?";
                                }
                                alert.simpleAlertEvent(txt, new DialogMessage.AlertListener() {
                                    @Override
                                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                                        if (event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                            // On confirm, the barcode list becomes this single
                                            // code, is handed to the save listener and the
                                            // screen finishes.
                                            mScanBarcode.clear();
                                            mScanBarcode.add(barcode);
                                            if (onBarcodeSaveEventListener != null) {
                                                onBarcodeSaveEventListener.onSaveEvent(mScanBarcode, mScanInfoList);
                                            }
                                            finish();
                                        } else {
                                            mCaptureView.restartPreview();
                                        }
                                    }
                                }) ;
                            }
                        }
                        // The loading indicator is removed on each path, including a reply without
                        // itemCond and an exception.
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                        return;
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    Define.removeLoading();
                    return;
                }
            }
        });
    }

    /**
     * 상품 바코드 정보 조회(바코드)
     * */
    private void restCheckValidBarcode(String barcode, String itemCd) {
        // Applies the same URL extraction and 23-character limit again, after also stripping
        // spaces, since the add button calls this with the typed text.
        String inputBarcode = barcode.toUpperCase();
        if (inputBarcode.contains("HTTP")) {
            inputBarcode = UtilsItem.INSTANCE.getInputBarcode(inputBarcode);
        }
        if(inputBarcode != null) {
            inputBarcode = inputBarcode.replaceAll(" ", "");
            // The AL0163 message's listener does nothing, so after this alert the preview is not
            // restarted.
            if (inputBarcode.length() > 23) {
                new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0163"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                    }
                });
                return;
            }
        }
        ArrayList<HashMap<String, String>> tableList = new ArrayList<>();

        // ds_COND 세팅
        HashMap<String, String> tabParams = new HashMap<>();
        tabParams.put("inItemCd", itemCd);
        tabParams.put("barcode", inputBarcode);
        tableList.add(tabParams);

        //Table 정보 넘기기위해 set
        ConnectValue rest = new ConnectValue(this);
        rest.addConnectMapAll("ds_COND", tableList);

        addBarcodeArray(inputBarcode,tabParams);
    }

    /**
     * 빈값처리
     * */
    private void restCheckValidBarcodeEmpty(String barcode) {
        // The empty itemCd keeps the item-code match in addBarcodeArray from firing, so only
        // barcode duplicates and MAX_SCAN limit these entries.
        HashMap<String, String> tabParams = new HashMap<>();
        tabParams.put("itemCd", "");
        tabParams.put("itemNm", "");
        tabParams.put("ITEM_PRICE", "");
        addBarcodeArray(barcode,tabParams);
    }


    /**
     *
     * ds_COND 세팅
     * */
    private void restCheckValidBarcodeClean(String barcode) {
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        if (barcode == null || barcode.length() < 1) {
            return;
        } else {
            Define.addLoading(mContext, "");
        }
        ArrayList<HashMap<String, String>> tmpList = new ArrayList<>();

        HashMap<String, String> tmpCond = new HashMap<>();
        // The condition pairs the stored warehouse code preference with the barcode.
        tmpCond.put("WHS_CD", SimplePreferences.getStringPreference(mContext, Define.WHS_CD));
        tmpCond.put("barcode", barcode);

        tmpList.add(tmpCond);
        //Table 정보 넘기기위해 set
        ConnectValue rest = new ConnectValue(this);
        rest.addConnectMapAll("ds_COND", tmpList);
    }

    /**
     * Replaces the list with this one code, passes null as the info list and finishes, whatever
     * was scanned before.
     */
    private void restCheckValidBarcodeReturn(String barcode) {
        mScanBarcode.clear();
        mScanBarcode.add(barcode);
        if(onBarcodeSaveEventListener != null) {
            onBarcodeSaveEventListener.onSaveEvent(mScanBarcode,null);
        }
        finish();
    }

    /**
     * Parses a server reply and returns its JSON, or shows an alert that restarts the preview and
     * returns null when the reply is empty, unparsable or carries an error.
     */
    public JSONObject validResultData(Context mContext, String name, StringBuffer returnData) {
        String errorMsg = "";
        JSONObject json = null;
        // 응답이 없을경우에 대한 처리
        if (returnData != null && returnData.length() >= 1) {
            try {
                json = new JSONObject(returnData.toString());
                PrintLog.print("OUTPUT START JSON", "=================================================");
                // Pretty-prints with an indent of 4 for the log, which is written in chunks of
                // 4000 characters.
                String srot = json.toString(4);
                int leng = 0;
                int sml = 4 * 1000;
                // At most four chunks are logged: a 10000-character reply logs 4000, 4000 and 2000
                // plus the end marker, while a 20000-character reply logs 16000 and then the
                // truncation line.
                while( srot.length() > 0 ) {
                    if( srot.length() <= sml ) {
                        PrintLog.print("OUTPUT JSON", srot);
                        PrintLog.print("OUTPUT END JSON", "=================================================");
                        break;
                    } else {
                        PrintLog.print("OUTPUT JSON", srot.substring(0, sml));
                        srot = srot.substring(sml);
                    }
                    if( leng > 2 ) {
                        PrintLog.print("OUTPUT JSON", "Many Log ㅠ----ㅠ");
                        break;
                    }
                    leng ++;
                }
                if (json.has("message")) {
                    // 응답서버 메세지 처리
                    JSONObject err = json.optJSONArray("message") != null ? json.optJSONArray("message").optJSONObject(0) : null;
                    // Only the first object of the "message" array is read; a missing or non-array
                    // value, or an empty array, gives the AL0005 text.
                    if (err != null) {
                        // With "type", "0" means no error and any other value uses "fail" if
                        // present; with "success" only a "fail" entry counts; a bare "fail"
                        // counts; an object with none of these gives AL0005.
                        if (err.has("type")) {
                            if (!err.getString("type").equals("0") && err.has("fail")) {
                                errorMsg = err.getString("fail");
                            }
                        } else if (err.has("success")){
                            if (err.has("fail")) {
                                errorMsg = err.getString("fail");
                            }
                        } else if (err.has("fail")) {
                            errorMsg = err.getString("fail");
                        } else {
                            errorMsg = Define.getTextFromCode(mContext, "AL0005");
                        }
                    } else {
                        errorMsg = Define.getTextFromCode(mContext, "AL0005");
                    }
                }

                // A returnType equal to returnError replaces any earlier message with the
                // errorMessage field when that field is present.
                if (json.has(ConnectInfo.returnType) && json.optString(ConnectInfo.returnType).equals(ConnectInfo.returnError)) {
                    if (json.has(ConnectInfo.errorMessage)) {
                        errorMsg = json.optString(ConnectInfo.errorMessage);
                    }
                }
            } catch (JSONException e) {
                // 기존 영어메세지 보여주기
                errorMsg = e.getMessage();
                e.printStackTrace();
            }
        } else {
            // A null or empty reply buffer gives the AL0005 text and no JSON.
            errorMsg = Define.getTextFromCode(mContext, "AL0005");
            json = null;
        }

        // Any collected message means failure: the alert is shown and null is returned even if the
        // JSON itself parsed.
        if (errorMsg.length() > 0) {
            new DialogMessage(mContext).simpleAlertEvent(Define.nullCheck(errorMsg), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType event) {
                    mCaptureView.restartPreview();
                }
            });
            return null;
        }

        return json;
    }

}
