/*
 * Shows one organization member's details in a full-screen translucent dialog, with action buttons
 * whose visibility depends on the member map and the stored "clsf" preference. The constructor
 * binds views and fills them from the map through initView, which ends in defaultAlertInfo, and
 * then setView picks which action buttons show. Clicks go through onClick to one of four actions:
 * a dialer intent, a registration-link request that opens an SMS dialog, an SMS send, or an
 * approve/reject save. Each request puts member fields under "cond" in a ConnectValue; on a valid
 * response it shows an alert, and closing that alert notifies the optional listener and closes
 * this dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.og;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONObject;

public class Dialog_MO_OG_ORGMB_DTLS extends Dialog implements View.OnClickListener, View.OnTouchListener {

    public static String TAG = "Dialog_MO_OG_ORGMB_DTLS";

    /**
     * Holds member fields keyed by the constants below and by raw keys such as "approvalSts",
     * "hffcSts", "suspendYn" and "custNm". The constructor replaces a null map with an empty one,
     * so lookups never throw and simply return null.
     */
    private Map<String, String>  contactData;


    /**
     * These are the keys read from contactData; a missing key leaves the matching text empty or
     * hides its row.
     */
    public static final String NUMBER = "orgmbNo";
    public static final String NAME = "orgmbNm";
    public static final String RANK = "clsfNm";
    public static final String STATE = "hffcStsNm";
    public static final String BRANCH = "upperOrgzNm";
    public static final String TEAM = "orgzNm";
    public static final String TEL_H_NUMBER = "houseTelNo";
    public static final String TEL_O_NUMBER = "cmpTelNo";
    public static final String PHONE_NUMBER = "mobNo";
    public static final String FILE_URL = "fileUrl";

    private TextView tvAlertTitle,number,name,rank,state,branchAndTeam;

    private Button lock_img;
    private Button btnClose , btnShare ,paymentBtn,approvalBtn,rejectionBtn;

    private ImageView profile_image;

    private ImageButton btnCancel,bt_call_phone,bt_call_home,bt_call_office;

    private LinearLayout ll_call_home,ll_call_phone,ll_call_office,ll_state_md,ll_rank_md,approvalLayout,approvalLayoutCancel;


    /**
     * Optional; it is notified only after a successful SMS send or approval save, once the user
     * closes the confirmation alert. Null means no callback.
     */
    OnSaveSuccessListener listener;

    /**
     * contactData must be assigned before initView, because initView ends in defaultAlertInfo,
     * which reads the map. setView runs last because it changes buttons that initView has just
     * bound.
     */
    public Dialog_MO_OG_ORGMB_DTLS(Context context, Map<String, String> contactData) {
        super (context, android.R.style.Theme_Translucent_NoTitleBar);
        this.contactData = contactData;
        if(contactData == null) this.contactData = new HashMap<>();
        initView();
        setView();
    }
    public Dialog_MO_OG_ORGMB_DTLS(Context context) {
        this(context, null);
    }
    public void setListener(OnSaveSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Hides every action control first, then shows one set: either the approval row alone, or the
     * cancel row plus either the share or the close button. For example, approvalSts "10" gives
     * the cancel row with the share button, and a missing approvalSts gives the cancel row with
     * the close button.
     */
    private void setView(){
        btnClose.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        paymentBtn.setVisibility(View.GONE);
        approvalLayout.setVisibility(View.GONE);
        approvalLayoutCancel.setVisibility(View.GONE);

        String clsf = Define.nullCheck(SimplePreferences.getStringPreference(getContext(), "clsf"));
        String approvalSts = contactData.get("approvalSts");
        // Both values must match exactly; a clsf of "1040" with any approvalSts other than "11"
        // falls to the else branch.
        if("1040".equals(clsf) && "11".equals(approvalSts)){
            approvalLayout.setVisibility(View.VISIBLE);
        } else {
            if("10".equals(approvalSts)){
                btnClose.setVisibility(View.GONE);
                btnShare.setVisibility(View.VISIBLE);
            } else {
                btnClose.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.GONE);
            }
            approvalLayout.setVisibility(View.GONE);
            approvalLayoutCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view and sends all clicks to onClick. There, the call buttons are recognized by
     * the fact that they match no id, and the other buttons by identity or id.
     */
    public void initView(){
        this.setContentView(R.layout.dialog_mo_og_orgmb_dtls);

        tvAlertTitle = this.findViewById(R.id.tv_alert_title);
        tvAlertTitle.setTag("OG0060");
        rank = this.findViewById(R.id.rank_md_tv);
        state = this.findViewById(R.id.state_md_tv);

        btnCancel = this.findViewById(R.id.btn_alert_cancel);
        btnClose = this.findViewById(R.id.close);
        btnShare = this.findViewById(R.id.shareLink);
        approvalLayout = this.findViewById(R.id.approvalLayout);
        approvalLayoutCancel = this.findViewById(R.id.cancelLayout);
        paymentBtn = this.findViewById(R.id.payment);
        rejectionBtn = this.findViewById(R.id.rejection);
        approvalBtn = this.findViewById(R.id.approval);

        lock_img = this.findViewById(R.id.lock_img);
        profile_image = this.findViewById(R.id.profile_image);
        number = this.findViewById(R.id.number);
        name = this.findViewById(R.id.name);
        branchAndTeam = this.findViewById(R.id.branchAndTeam);
        ll_call_phone = this.findViewById(R.id.ll_call_phone);
        ll_call_home = this.findViewById(R.id.ll_call_home);
        ll_call_office = this.findViewById(R.id.ll_call_office);
        ll_rank_md = this.findViewById(R.id.rankMDLayout);
        ll_state_md = this.findViewById(R.id.stateMdLayout);


        bt_call_phone = this.findViewById(R.id.bt_call_phone);
        bt_call_home = this.findViewById(R.id.bt_call_home);
        bt_call_office = this.findViewById(R.id.bt_call_office);

        btnCancel.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        paymentBtn.setOnClickListener(this);
        rejectionBtn.setOnClickListener(this);
        approvalBtn.setOnClickListener(this);

        bt_call_phone.setOnClickListener(this);
        bt_call_home.setOnClickListener(this);
        bt_call_office.setOnClickListener(this);

        Define.getAllTagInView(this.findViewById(R.id.dialog_contents));
        defaultAlertInfo();

    }

    /**
     * Hides the optional rows first and shows each one again only when its value is present, so
     * absent fields leave no empty rows.
     */
    private void defaultAlertInfo() {
        branchAndTeam.setVisibility(View.GONE);
        ll_call_phone.setVisibility(View.GONE);
        ll_call_home.setVisibility(View.GONE);
        ll_call_office.setVisibility(View.GONE);

        number.setText(contactData.get(NUMBER));
        name.setText(contactData.get(NAME));

        String rankTxt = contactData.get(RANK);
        // An empty or missing rank hides the whole rank row instead of showing a blank label.
        if (rankTxt == null || rankTxt.equals("")) {
            ll_rank_md.setVisibility(View.GONE);
        } else {
            ll_rank_md.setVisibility(View.VISIBLE);
            rank.setText(rankTxt);
        }

        String stsTxt = contactData.get("hffcSts");
        String lockImgTxt = Define.nullCheck(contactData.get("suspendYn"));

        state.setText(contactData.get(STATE));

        // The background colour is chosen from hffcSts, while the label text comes from hffcStsNm.
        // The suspendYn check further down can still replace this colour.
        if ("20".equals(stsTxt)) {
            state.setBackgroundResource(R.drawable.round_horizon_red);
        } else {
            state.setBackgroundResource(R.drawable.round_horizon_orange);
        }

        String imageTxt = contactData.get(FILE_URL);
        if (!TextUtils.isEmpty(imageTxt)) {
            profile_image.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_none);
            // If the hosting activity is finishing, the method returns here before starting Glide.
            // That also skips the branch/team, phone and lock updates below, so those rows stay
            // hidden.
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) return;
            }
            Glide.with(getContext()).setDefaultRequestOptions(options).load(imageTxt).into(profile_image);
        } else {
            profile_image.setVisibility(View.GONE);
        }

        // Branch and team are joined with "/"; the row appears only if the joined text is
        // non-empty.
        String branchAndTeamTxt = Define.joinWithOutEmtpy("/", contactData.get(BRANCH), contactData.get(TEAM));
        if (!TextUtils.isEmpty(branchAndTeamTxt)) {
            branchAndTeam.setVisibility(View.VISIBLE);
            branchAndTeam.setText(branchAndTeamTxt);
        }
        // Each number is stored as its button's tag, which onClick reads to dial. A button gets a
        // tag only when its row is shown.
        if (!TextUtils.isEmpty(contactData.get(PHONE_NUMBER))) {
            ll_call_phone.setVisibility(View.VISIBLE);
            bt_call_phone.setTag(contactData.get(PHONE_NUMBER));
        }
        if (!TextUtils.isEmpty(contactData.get(TEL_H_NUMBER))) {
            ll_call_home.setVisibility(View.VISIBLE);
            bt_call_home.setTag(contactData.get(TEL_H_NUMBER));
        }
        if (!TextUtils.isEmpty(contactData.get(TEL_O_NUMBER))) {
            ll_call_office.setVisibility(View.VISIBLE);
            bt_call_office.setTag(contactData.get(TEL_O_NUMBER));
        }

        // This runs after the hffcSts colour is set, so a suspended member's label is black
        // whatever the status.
        if ("Y".equals(lockImgTxt)) {
            lock_img.setVisibility(View.VISIBLE);
            state.setBackgroundResource(R.drawable.round_horizon_black);
        } else {
            lock_img.setVisibility(View.GONE);
        }

        Log.e("Marlow", "contactData :: " + contactData);
    }

    @Override
    public void onClick(View v) {
        // Cancel and close are compared by reference and the other actions by view id; any other
        // view is treated as a call button.
        if (v.equals(btnCancel) || v.equals(btnClose)) {
            dismiss();
        } else if ( v.getId() == R.id.shareLink) {
            sendRegLink();
        } else if( v.getId() == R.id.payment) {
            sendOrgmbSms();
        } else if( v.getId() == R.id.approval) {
            sendSaveApproval(true);
        } else if( v.getId() == R.id.rejection) {
            sendSaveApproval(false);
        } else {
            // call buttons carry their phone number as tag
            String number = v.getTag().toString();
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // nothing is dialled until the user confirms.
            Intent callIntent = new 	Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", number, null));
            getContext().startActivity(callIntent);
        }
    }

    /**
     * Sends the member number and mobile number under "cond"; the response is used only to decide
     * whether the send succeeded.
     */
    private void sendOrgmbSms(){
        ConnectValue connectValue = new ConnectValue(getContext());
        HashMap<String,String> conMap = new HashMap<>();
        conMap.put("orgmbNo", contactData.get("orgmbNo"));
        conMap.put("mobNo", contactData.get("mobNo"));
        connectValue.addConnectMapAll("cond", conMap);

        ApiOG apiOG = new ApiOG(getContext());
        apiOG.sendOrgmbSms(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer code) {
                // Runs when the request completes. The loading indicator is removed after
                // validation, and a null result leaves this dialog open without showing any alert.
                JSONObject json = Define.validResultData(Dialog_MO_OG_ORGMB_DTLS.this.getContext(),result,code);
                Define.removeLoading();

                if(json != null){
                    String subMessage = Define.getTextFromCode(Dialog_MO_OG_ORGMB_DTLS.this.getContext(), "AL0063");
                    DialogMessage alert = new DialogMessage(Dialog_MO_OG_ORGMB_DTLS.this.getContext());
                    alert.simpleAlert(subMessage, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType et) {
                            if(listener != null) {
                                listener.onSaveSuccess();
                            }
                            // The listener runs before dismiss, so it fires while this dialog is
                            // still showing; the approval save uses the same order.
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps the "message" entry in a one-item list for DialogSendSms and also passes the whole
     * map. A map without "message" produces a list item that holds null.
     */
    public void showSmsSendPopup(HashMap<String, String> conMap) {
        String msg = conMap.get("message");
        ArrayList<HashMap<String, String>> msgList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("message", msg);
        msgList.add(map);
        DialogSendSms dialogSendSms = new DialogSendSms(getContext(), conMap, msgList);
        dialogSendSms.show();
    }


    /**
     * Requests a registration link for this member, then opens the SMS dialog addressed to the
     * member's mobNo and custNm.
     */
    private void sendRegLink() {
        ConnectValue connectValue = new ConnectValue(getContext());
        HashMap<String,String> conMap = new HashMap<>();
        conMap.put("orgmbNo", contactData.get("orgmbNo"));
        connectValue.addConnectMapAll("cond", conMap);

        Log.d("VALUE1323", "orgmbNo: " + contactData.get("orgmbNo"));

        ApiCommon apiCommon = new ApiCommon(getContext());
        apiCommon.getRegistrationLink(connectValue, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String result, StringBuffer code) {

                JSONObject json = Define.validResultData(Dialog_MO_OG_ORGMB_DTLS.this.getContext(),result,code);
                Define.removeLoading();
                if(json != null){

                    // optString returns an empty string when "msg" is absent, so the check below
                    // adds a message only when the server sent non-empty text.
                    String msgCode = json.optString("msg");

                    HashMap<String,String> map = new HashMap<>();
                    map.put("mobNo", contactData.get("mobNo"));
                    map.put("custNm", contactData.get("custNm"));

                    if(msgCode != null && !"".equals(msgCode) && !msgCode.isEmpty()) {
                        map.put("message", msgCode);
                    }

                    showSmsSendPopup(map);

                }
            }
        });
    }

    // 신규가입승인 액션
    private void sendSaveApproval(boolean isApproval) {
        // Shared by approve and reject: isApproval maps to approvalYn "Y" or "N". clsf is read
        // again from preferences here, not taken from the value setView checked.
        ConnectValue connectValue = new ConnectValue(getContext());
        HashMap<String,String> conMap = new HashMap<>();
        conMap.put("orgmbNo", contactData.get("orgmbNo"));
        conMap.put("clsf", SimplePreferences.getStringPreference(getContext(), "clsf"));
        conMap.put("approvalYn", isApproval ? "Y" : "N");
        connectValue.addConnectMapAll("cond", conMap);

        ApiOG apiOG = new ApiOG(getContext());
        apiOG.saveApproval(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer code) {
                JSONObject json = Define.validResultData(Dialog_MO_OG_ORGMB_DTLS.this.getContext(),result,code);
                Define.removeLoading();

                // On success the same alert code, AL0201, is shown for both approve and reject.
                if(json != null){
                    String subMessage = Define.getTextFromCode(Dialog_MO_OG_ORGMB_DTLS.this.getContext(), "AL0201");
                    DialogMessage alert = new DialogMessage(Dialog_MO_OG_ORGMB_DTLS.this.getContext());
                    alert.simpleAlert(subMessage, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType et) {
                            if(listener != null) {
                                listener.onSaveSuccess();
                            }
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true, so every touch event delivered to this listener is reported as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return true;
    }
}
