/*
 * Shows a full-screen translucent dialog for composing a text message to one customer. The
 * constructor reads the customer's name, phone, customer number and acceptance sequence from a
 * map, inflates the layout and pre-fills the name and number. The send button checks that the body
 * is not empty, hands the text and number to the system share chooser, then closes the dialog. The
 * template button reads template rows from the local database and shows them as a dropdown;
 * picking one stores its code on the button and clears the body. Separate paths send directly
 * through SmsManager or a REST call and save a send history.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityWhatsapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the buttons and its own touch listener for the root's parent,
 * so both callbacks share the fields below.
 */
public class DialogSendSms_old_ver extends Dialog implements View.OnClickListener, View.OnTouchListener {
    /**
     * Time of the last accepted click, measured on the elapsedRealtime clock, used by onClick to
     * drop rapid repeat taps.
     */
    long mLastClickTime = 0;
    Context mContext;
    private String mCustomerNm = "";
    private String mCustomerPhoneNo = "";
    private String mCustId = "";
    private String acptSeq = "";
    private Button btnMsgType;
    private Button btnSmsSend;
    private TextView tvCustomerNm;
    private TextView tvAlertTitle;
    private final boolean SUCCESS = true, FAIL = false;
    private final boolean SMS = true, MMS = false;
    private EditText tvMsg,et_sms_content_num,et_sms_msg_content;

    /**
     * custInfo must not be null, because containsKey is called on it directly. A missing key or
     * null value gives "", for example a map without "acptSeq" leaves acptSeq as "". A null or
     * empty template list is replaced with a fresh ArrayList so showMsgTypePopup can always append
     * to it; an empty list passed in is therefore not the one that gets filled.
     */
    public DialogSendSms_old_ver(Context context, HashMap<String, String> custInfo, ArrayList<HashMap<String, String>> mSmsContents) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;

        this.mCustomerNm = custInfo.containsKey("custNm") ? Define.nullCheck(custInfo.get("custNm")) : "";
        this.mCustomerPhoneNo = custInfo.containsKey("mobNo") ? Define.nullCheck(custInfo.get("mobNo")) : "";
        this.mCustId = custInfo.containsKey("custNo") ? Define.nullCheck(custInfo.get("custNo")) : "";
        this.acptSeq = custInfo.containsKey("acptSeq") ? Define.nullCheck(custInfo.get("acptSeq")) : "";
        this.mSmsContents = mSmsContents;
        this.mCustInfo = custInfo;
        if (mSmsContents == null || mSmsContents.size() < 1) this.mSmsContents = new ArrayList<>();

        // initView must run first, because initViewData writes to the views that initView looks
        // up.
        initView();


        initViewData();
    }
    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.screen_popup_send_message);

        View decorView = getWindow().getDecorView();
        ((View) (findViewById(R.id.view_parent)).getParent()).setOnTouchListener(this);
        tvAlertTitle =  findViewById(R.id.tv_alert_title);
        tvCustomerNm =  findViewById(R.id.tv_sms_customer_nm);
        // tvMsg and et_sms_msg_content are bound to the same view id, so clearing tvMsg after a
        // template pick empties the text that validCheck and shareMessage read.
        tvMsg =  findViewById(R.id.et_sms_msg_content);
        et_sms_content_num =  findViewById(R.id.et_sms_content_num);
        btnMsgType =  findViewById(R.id.btn_sms_msg_type);
        btnSmsSend =  findViewById(R.id.btn_send_msg);
        et_sms_msg_content=  findViewById(R.id.et_sms_msg_content);
        btnMsgType.setOnClickListener(this);
        btnSmsSend.setOnClickListener(this);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        Define.getAllTagInView(decorView);
    }

    private void initViewData() {
        tvAlertTitle.setText("WhatsApp");
        tvAlertTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvAlertTitle.setPadding(20, 0, 0, 0);
        if (Define.nullCheck(mCustomerNm).length() > 0) {
            tvCustomerNm.setText(this.mCustomerNm);
        }

        // The field keeps the number as given, dashes included, while the stored copy is stripped.
        // For example "012-345-6789" is shown unchanged and mCustomerPhoneNo becomes "0123456789".
        // sendSms and restHistorySave use the stripped value, whereas shareMessage reads whatever
        // is in the field.
        if (Define.nullCheck(mCustomerPhoneNo).length() > 0) {
            et_sms_content_num.setText(this.mCustomerPhoneNo);
            mCustomerPhoneNo = mCustomerPhoneNo.replace("-", "");
        }
    }

    @Override
    public void onClick(View view) {
        // Any click within 500 ms of the last accepted one is ignored; a tap 300 ms after the
        // previous one returns here without hiding the keyboard. elapsedRealtime does not move
        // when the wall clock is changed.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        DisplayUtil.hideKeyboard(view, mContext);

        if (view.equals(btnMsgType)) {
            showMsgTypePopup();
        } else if (view.equals(btnSmsSend)) {


            validCheck();





            // The dialog is dismissed whether or not validCheck raised an error alert.
            DialogSendSms_old_ver.this.dismiss();
        } else if (view.getId() == R.id.btn_alert_cancel) {
            DialogSendSms_old_ver.this.dismiss();
        }

    }



    /**
     * The only rule is a non-empty body, so text made only of spaces passes. The error text comes
     * from code AL0007 with its {S1} placeholder replaced by the text of code CM0041.
     */
    private void validCheck() {
        String err = "";
        if ("".equals(et_sms_msg_content.getText().toString()))
            err = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0041"));


        DialogMessage dlg = new DialogMessage(mContext);
        if (!err.isEmpty()) {
            dlg.simpleAlert(err);
        }else{
            sendMessage();

        }
    }

    /**
     * Grows on every opening of the template popup, because each opening appends one map per
     * database row again.
     */
    ArrayList<HashMap<String, String>> mSmsContents = null;
    HashMap<String,String> mCustInfo = null;
    private void showMsgTypePopup() {
        HashMap<String, String> mapInfo = new HashMap<String, String>();
        // Queries the template table with an empty condition map.
        ArrayList<HashMap<String, String>> tmpSmsContentData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableSmsList, mapInfo);


        for (int i = 0; i < tmpSmsContentData.size() ; i++) {
            tmpSmsContentData.get(i).put("cmCd", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCd")));
            tmpSmsContentData.get(i).put("cmCdNm", Define.nullCheck(tmpSmsContentData.get(i).get("tmplNm")));
            tmpSmsContentData.get(i).put("CM_CD", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCd")));
            tmpSmsContentData.get(i).put("CM_NM", Define.nullCheck(tmpSmsContentData.get(i).get("tmplNm")));
            tmpSmsContentData.get(i).put("CM_RMK1", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCn")));


            // A separate copy of the same five keys goes into mSmsContents, so later changes to
            // the rows do not reach it.
            mapInfo = new HashMap<String, String>();
            mapInfo.put("cmCd", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCd")));
            mapInfo.put("cmCdNm", Define.nullCheck(tmpSmsContentData.get(i).get("tmplNm")));
            mapInfo.put("CM_CD", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCd")));
            mapInfo.put("CM_NM", Define.nullCheck(tmpSmsContentData.get(i).get("tmplNm")));
            mapInfo.put("CM_RMK1", Define.nullCheck(tmpSmsContentData.get(i).get("tmplCn")));


            mSmsContents.add(mapInfo);
            Log.e("Marlow", " mapInfo :: " + tmpSmsContentData.get(i) );
        }
        // The popup is built from the augmented database rows rather than from mSmsContents.
        DialogSelectWhite typePop = new DialogSelectWhite(mContext, Define.getTextFromCode(mContext, "CM0044"), null, "", tmpSmsContentData) {
            @Override
            public void codeSelectData(HashMap<String, String> codeMap) {
                // The chosen template code is kept in the button's tag, and sendSms later reads it
                // back as the history group.
                btnMsgType.setTag(Define.nullCheck(codeMap.get("cmCd")));
                btnMsgType.setText(Define.nullCheck(codeMap.get("cmCdNm")));
                DialogSendSms_old_ver.this.tvMsg.setText("");
            }
        };
        typePop.showAsDropDown(btnMsgType);
    }

    String col1 = "", col2 = "", col3 = "", col4 = "", col5 = "", col6 = "", col7 = "";
    /**
     * Walks every template row and fills the col fields for each known template code. A later
     * matching row overwrites what an earlier one set, so the final values depend on the order in
     * which the table returns its rows. Codes with empty branches leave the fields as they were.
     */
    public void setMessege(HashMap<String,String> mapInfo){

        ArrayList<HashMap<String, String>> tmpSmsContentData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableSmsList, new HashMap<String, String>());
        for (int i = 0; i < tmpSmsContentData.size(); i++) {
            if ("SD_ORD_COMP".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
                // The "//계약자명" comments mark the contract holder's name, and "//사원명" below marks
                // the employee name.
                col1 = Define.nullCheck(mCustInfo.get("custNm")); //계약자명
            } else if ("SD_CNTR_START_CUST".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
                col1 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
                col2 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
                col3 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
                col4 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
                col5 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM));
                col6 = Define.nullCheck(SimplePreferences.getStringPreference(mContext, Define.USER_NM)); //사원명

            } else if ("SD_CNTR_START_SELLER".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
            } else if ("SD_ORD_CNCL".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
            } else if ("MB18030509".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
                col1 = Define.nullCheck(mCustInfo.get("custNm")); //계약자명
                col2 = Define.nullCheck(mCustInfo.get("custNm")); //계약자명
            } else if ("SD_TEST_001".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
                col1 = Define.nullCheck(mCustInfo.get("custNm")); //계약자명
            } else if ("FI_TEST_01".equals(tmpSmsContentData.get(i).get("tmplCd"))) {
                col1 = Define.nullCheck(mCustInfo.get("custNm")); //계약자명
            }
        }

    }

    private String successMsg = "";

    /**
     * Builds a one-row "ds_COND" list holding the template group, order number, customer id,
     * number, message body and the logged-in user id, with nulls turned into "". The alert then
     * shows successMsg, which must already be set, and the loading indicator is added and removed
     * within this one call.
     */
    public void restHistorySave(String templeType, String mobNo,String msgContent, String orderNo, String custNo) {
        Define.addLoading(mContext,"");

        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> cntrInfo = new HashMap<String, String>();
        cntrInfo.put("SMS_GRP", Define.nullCheck(templeType));
        cntrInfo.put("ORDER_NO", Define.nullCheck(orderNo));
        cntrInfo.put("CUST_ID", Define.nullCheck(custNo));
        cntrInfo.put("MOB_NO", Define.nullCheck(mobNo));
        cntrInfo.put("SMS_CONTENT", Define.nullCheck(msgContent));
        cntrInfo.put("END_USERID", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        data.add(cntrInfo);

        ConnectValue cnvValue = new ConnectValue(mContext);
        cnvValue.addConnectMapAll("ds_COND", data);


        DialogMessage dlg = new DialogMessage(mContext);
        dlg.simpleAlertEvent(successMsg, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                // Any alert event, not only confirm, closes this dialog.
                DialogSendSms_old_ver.this.dismiss();
            }
        });

        Define.removeLoading();
    }


    private void sendSmsFromWeb() {
        // REST

        HashMap<String, String> cond =  new HashMap<String, String>();
        // The "//..." tags mark a fixed template code, the receiver number, order number, contract
        // number and free message. Order and contract are sent empty, and the number is sent as
        // typed, dashes included.
        cond.put("tmplCd", "MOB_FREE_TEMP"); //문자템플릿고정
        cond.put("rcverNo", Define.nullCheck(et_sms_content_num.getText().toString())); //수신자번호
        cond.put("ordNo", ""); //주문번호
        cond.put("cntrNo", ""); //계약번호
        cond.put("col1", et_sms_msg_content.getText().toString()); //자유메시지

        ConnectValue cnvValue = new ConnectValue(mContext);
        cnvValue.addConnectMapAll("cond", cond);


        ApiCommon api = new ApiCommon(mContext);
        api.sendSms(cnvValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer responseData) {
                Define.validResultData(mContext, apiId, responseData);
                // A null result means validResultData rejected the response, and no alert is
                // shown.
                JSONObject data = Define.validResultData(mContext, apiId, responseData);
                if (data != null) {
                    DialogMessage dlg = new DialogMessage(mContext);
                    try {
                        dlg.simpleAlert(data.getString(ConnectInfo.returnMsg));

                        // Only the confirm event of this second alert dismisses the dialog.
                        dlg.simpleAlertEvent(data.getString(ConnectInfo.returnMsg), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    DialogSendSms_old_ver.this.dismiss();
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

        // Clears any loading indicator still showing before the chooser opens.
        if (Define.isLoading()) { Define.removeLoading();}

        shareMessage();
    }
    /**
     * Sends the body as plain text through the system chooser. The number goes only in the extra
     * keyed "address", which is not a standard Intent extra, so only receiving apps that read that
     * key get it.
     */
    private void shareMessage() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, et_sms_msg_content.getText().toString());
        sendIntent.putExtra("address", Define.nullCheck(et_sms_content_num.getText().toString()));

        try {
            mContext.startActivity(Intent.createChooser(sendIntent, ""));

        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the number and body as "number" and "message" extras to ActivityWhatsapp, starting it
     * from the stored context.
     */
    private void sendWhatsapp() {

        Intent intent = new Intent(mContext, ActivityWhatsapp.class);
        intent.putExtra("number",Define.nullCheck(et_sms_content_num.getText().toString()));
        intent.putExtra("message",et_sms_msg_content.getText().toString());
        mContext.startActivity(intent);
    }

    /**
     * The body is trimmed first, and the result receiver is registered before the input checks
     * run. Each sent broadcast maps the result code to a status text, which stays "" for unlisted
     * codes. The text is stored in successMsg before restHistorySave is called, because that
     * method displays it.
     */
    private void sendSms() {
        DialogMessage dlg = null;
        final String msg = Define.nullCheck(tvMsg.getText().toString().trim());
        BroadcastReceiver sentBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {

                String resultMsg = "";
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        resultMsg = "문자전송이 완료되었습니다.";
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        resultMsg = "문자전송에 실패하였습니다.";
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        resultMsg = "무선(Radio)가 꺼져있습니다";
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        resultMsg = "PDU Null";
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        resultMsg = "서비스 지역이 아닙니다";
                        break;
                    default:
                        break;
                }
                successMsg = resultMsg;
                // The template code is read from the button tag that codeSelectData set; if no
                // template was picked, nullCheck turns the null tag into a value.
                restHistorySave(Define.nullCheck(btnMsgType.getTag()), mCustomerPhoneNo,msg, acptSeq, mCustId);
            }
        };

        mContext.registerReceiver(sentBroadcastReceiver, new IntentFilter("SMS_SENT_ACTION"));

        try {
            if (msg.isEmpty()) {
                dlg = new DialogMessage(mContext);
                dlg.simpleAlert(Define.getTextFromCode(mContext, "AL0014"));
                return;
            }
            if (mCustomerPhoneNo == null || mCustomerPhoneNo.equals("")) {
                dlg = new DialogMessage(mContext);
                dlg.simpleAlert(Define.getTextFromCode(mContext, "AL0015"));
                return;
            }
            SmsManager smsManager = SmsManager.getDefault();

            // Bodies longer than 70 characters take the multipart path. For example, a
            // 100-character body is split by divideMessage into several parts, each with its own
            // sent intent, so the receiver and restHistorySave run once per part.
            if (msg.length() > 70) {
                ArrayList<String> parts = smsManager.divideMessage(msg);
                ArrayList<PendingIntent> pList = new ArrayList<PendingIntent>(parts.size());
                for (int i = 0; i < parts.size(); i++) {
                    Intent in = new Intent("SMS_SENT_ACTION");
                    pList.add(PendingIntent.getBroadcast(mContext, 0, in, 0x40000000));
                }

                SmsManager.getDefault().sendMultipartTextMessage(mCustomerPhoneNo, null, parts, pList, null);
            } else {
                // A body of 70 characters or fewer goes out as one message with a single sent
                // intent.
                PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, new Intent("SMS_SENT_ACTION"), 0);
                smsManager.sendTextMessage(mCustomerPhoneNo, null, msg, sentPI, null);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "메세지 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
            Log.e("PopupSmsSend", e.getMessage(), e);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so normal handling of the touch continues
        // after the keyboard is hidden.
        DisplayUtil.hideKeyboard(view, mContext);

        return false;
    }
}
