/*
 * Shows a full-screen translucent dialog that lets the user contact one customer either by SMS or
 * through the app's WhatsApp screen. The constructor reads the name and mobile number from the
 * customer map and keeps the message list, then builds the views and fills them. Taps are
 * throttled to one per 500 ms and routed to sendSMS or sendWhatsapp, after which the dialog
 * closes. Both send paths take their text from the first list entry that has a "message" key, or
 * else use a fixed thank-you text; touching the background only hides the keyboard.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityWhatsapp;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogSendSms extends Dialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Elapsed-realtime milliseconds of the last tap that onClick accepted; used only by its
     * double-tap guard.
     */
    long mLastClickTime = 0;
    Context mContext;
    private Activity mActivity;

    // 파라메터
    private String mCustomerNm = "";           // 이름
    /**
     * After initViewData this holds the number with hyphens removed, while custContactNo keeps the
     * original form that the send methods use.
     */
    private String mCustomerPhoneNo = "";           // 휴대폰 번호
    private String mCustId = "";           // 고객 ID

    private String acptSeq = "";

    private final boolean SUCCESS = true;
    private final boolean FAIL = false;
    private final boolean SMS = true;
    private final boolean MMS = false;
    private String successMsg = "";

    // UI Object Definition
    private TextView tvAlertTitle;
    private ImageButton btnMsg;
    private ImageButton btnWhatsapp;
    String custName = "";
    String custContactNo = "";

    /**
     * The same map object the caller passed in, stored by reference.
     */
    HashMap<String, String> mCustInfo;
    ArrayList<HashMap<String, String>> mSmsContents;

    /**
     * obj must not be null because containsKey is called on it directly; smsContents may be null
     * or empty.
     */
    public DialogSendSms(Context context, HashMap<String, String> obj, ArrayList<HashMap<String, String>> smsContents) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;

        // A missing key gives "", and a present key's value still goes through nullCheck, so both
        // fields end up as strings.
        mCustomerNm = obj.containsKey("custNm") ? Define.nullCheck(obj.get("custNm")) : "";
        mCustomerPhoneNo = obj.containsKey("mobNo") ? Define.nullCheck(obj.get("mobNo")) : "";

        mSmsContents = smsContents;
        mCustInfo = obj;

        // Swapping in an empty list lets the send loops find no "message" entry, so they fall
        // through to the thank-you text.
        if (mSmsContents == null || mSmsContents.size() < 1) mSmsContents = new ArrayList<>();

        // initView must run first, because initViewData writes to tvAlertTitle, which is only
        // looked up there.
        initView();
        initViewData();
    }

    private void initView() {
        // Android requires window features to be requested before setContentView; the reverse
        // order throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_send_message);

        // The listener goes on the container around view_parent, so touches on the dimmed area
        // reach onTouch.
        View parentView = (View) findViewById(R.id.view_parent).getParent();
        parentView.setOnTouchListener(this);  // 팝업 배경이 눌리는 경우 키보드 내리기

        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        btnMsg = (ImageButton) findViewById(R.id.button_message);
        btnWhatsapp = (ImageButton) findViewById(R.id.button_whatsapp);

        btnWhatsapp.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    private void initViewData() {
        tvAlertTitle.setText("Send message");
        tvAlertTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(20, 0, 0, 0);

        // Only a non-empty name replaces the "" default; custName is not read anywhere else in
        // this class.
        if (Define.nullCheck(mCustomerNm).length() > 0) {
            custName = mCustomerNm;
        }

        if (Define.nullCheck(mCustomerPhoneNo).length() > 0) {
            // Example: "012-3456789" stays in custContactNo as typed and becomes "0123456789" in
            // mCustomerPhoneNo.
            custContactNo = mCustomerPhoneNo;
            mCustomerPhoneNo = custContactNo.replace("-", "");
        }
    }

    // 화면 내 버튼 터치
    @Override
    public void onClick(View v) {

        // 이중터치 방지
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        // The time is recorded only for taps that pass the guard. If a tap is accepted at 10,000
        // ms, a tap at 10,300 is dropped, and one at 10,600 is handled.
        mLastClickTime = SystemClock.elapsedRealtime();

        // 현재 포커스 대상 닫기
        DisplayUtil.hideKeyboard(v, mContext);

        // Views are compared by identity against the buttons found in initView; the cancel button
        // is matched by id because no field holds it.
        if (v.equals(btnMsg)) {
            sendSMS();
            // startActivity returns straight away, so the dialog closes while the messaging app is
            // opening.
            dismiss();

        } else if (v.equals(btnWhatsapp)) {
            sendWhatsapp();
            dismiss();
        } else if (v.getId() == R.id.btn_alert_cancel) {
            this.dismiss();
        }
    }

    /**
     * Builds a one-row "ds_COND" list from the arguments and the stored user id, with each value
     * passed through nullCheck. It then shows successMsg in an alert that closes this dialog on
     * any alert event, and removes the loading overlay it added at the start.
     */
    public void restHistorySave(final String smsGrp, String mobNo, String smsContent, String orderNo, String custId){
        Define.addLoading(mContext, "");

        ArrayList<HashMap<String, String>> ds_cond = new ArrayList<>();

        HashMap<String, String> hm_cmn = new HashMap<>();

        hm_cmn.put("SMS_GRP", Define.nullCheck(smsGrp));
        hm_cmn.put("ORDER_NO", Define.nullCheck(orderNo));
        hm_cmn.put("CUST_ID", Define.nullCheck(custId));
        hm_cmn.put("MOB_NO", Define.nullCheck(mobNo));
        hm_cmn.put("SMS_CONTENT", Define.nullCheck(smsContent));
        hm_cmn.put("END_USERID", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

        ds_cond.add(hm_cmn);

        ConnectValue ct = new ConnectValue(mContext);
        ct.addConnectMapAll("ds_COND", ds_cond);
        new DialogMessage(mContext).simpleAlertEvent(successMsg, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType type) {
                dismiss();
            }
        });

        Define.removeLoading();
    }

    /**
     * Posts a "cond" map with the template code and the raw contact number through
     * ApiCommon.sendSms. The result arrives in completeSync, which shows the server's returnMsg
     * and closes this dialog only when the user confirms. A reply without that key lands in the
     * JSONException branch and shows no popup.
     */
    private void sendSmsFromWeb(){
        HashMap<String, String> smsMap = new HashMap<>();
        smsMap.put("tmplCd", "MOB_FREE_TEMP");
        smsMap.put("rcverNo", Define.nullCheck(custContactNo));
        smsMap.put("ordNo", "");
        smsMap.put("cntrNo", "");
        smsMap.put("col1", "");
        ConnectValue smsConnectValue = new ConnectValue(mContext);
        smsConnectValue.addConnectMapAll("cond", smsMap);

        ApiCommon apiCommon = new ApiCommon(mContext);
        apiCommon.sendSms(smsConnectValue, new ConnectPost(mContext){
            @Override
            public void completeSync(String strResult, StringBuffer sbErrMsg){

                Define.validResultData(DialogSendSms.this.mContext, strResult, sbErrMsg);
                JSONObject resultObject = Define.validResultData(DialogSendSms.this.mContext, strResult, sbErrMsg);
                if (resultObject != null) {
                    DialogMessage popup = new DialogMessage(DialogSendSms.this.mContext);

                    try {
                        popup.simpleAlert(resultObject.getString(ConnectInfo.returnMsg));
                        popup.simpleAlertEvent(resultObject.getString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType type) {

                                if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    DialogSendSms.this.dismiss();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void sendMessage() {
        // Clears any loading overlay left up before handing off to the share sheet.
        if (Define.isLoading()) Define.removeLoading();

        shareMessage();
    }

    private void shareMessage() {
        // Sends plain text with the number under the "address" extra, wrapped in a chooser with an
        // empty title. Any failure to start it becomes an "Error" toast.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra("address", Define.nullCheck(custContactNo));

        try {
            mContext.startActivity(Intent.createChooser(i, ""));
        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A blank number gives "smsto:", which opens the SMS app with no recipient filled in.
     */
    private void sendSMS() {
        String recipients = Define.nullCheck(custContactNo);

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + recipients));
        if (mSmsContents != null) {
            for (HashMap<String, String> item : mSmsContents) {
                if (item.containsKey("message")) {
                    String message = item.get("message");

                    // The first entry holding a "message" key wins, even if its value is null. For
                    // example, [{title=..}, {message=Hi}, {message=Bye}] sends "Hi".
                    smsIntent.putExtra("sms_body", message);

                    // With no SMS app installed, the error is caught and shown as a toast.
                    try {
                        mContext.startActivity(smsIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    }
                    // Returning here stops the fallback text below from opening a second SMS
                    // screen.
                    return;
                }
            }
        }

        String message = "Thank you for using SK magic! ";
        smsIntent.putExtra("sms_body", message);

        try {
            mContext.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks that WhatsApp is installed by asking for its package info; a NameNotFoundException
     * sends control to the catch branch instead.
     */
    private void sendWhatsapp(){

        PackageManager packageManager = mContext.getPackageManager();
        try {

            // throws NameNotFoundException when WhatsApp is not installed
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            Intent i = new Intent(mContext, ActivityWhatsapp.class);
            i.putExtra("number", Define.nullCheck(custContactNo));
            // Fallback text, used when no list entry has a "message" key.
            String message = "Thank you for using SK magic! ";

            if (mSmsContents != null) {
                for (HashMap<String, String> item : mSmsContents) {
                    if (item.containsKey("message")) {
                        message = item.get("message");
                        // Stops at the first match, the same rule sendSMS uses, so both buttons
                        // send the same text.
                        break;
                    }
                }
            }

            i.putExtra("message", message);

            mContext.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            // The not-installed notice is a separate AlertDialog, so it stays on screen after this
            // dialog is dismissed below.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    mContext);

            // set dialog message
            alertDialogBuilder
                    .setMessage("WhatsApp is not installed on this device.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

        // Runs on both the success path and the not-installed path, so the dialog always closes
        // after a WhatsApp tap.
        dismiss();
    }

    // 외곽 터치하면 키보드 숨김
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DisplayUtil.hideKeyboard(v, mContext);
        // Returning false leaves the touch unconsumed, so normal event handling continues after
        // the keyboard is hidden.
        return false;
    }
}
