/*
 * Shows the details of one push notification in a full-screen dialog and reports the user's
 * response to the server. Construction runs initView first. It binds the views, fills the header,
 * and builds getData from the gbnN/valN pairs in mData. Then initViewData picks panels by the
 * ntcnTyCd value; for codes 10, 160 and the listed group it sends the read receipt at once through
 * updateCheck. For code 20 the accept and reject buttons call updateWork, whose success runs
 * updateCheck, which then calls onUpdateInfoOK(null) and closes the dialog. Subclasses supply
 * onUpdateInfoOK and onClickType.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.etc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.sv.Dialog_MO_SV_CLAIM_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONObject;

public abstract class Dialog_MO_ETC_PUSH_DTLS extends Dialog implements View.OnClickListener {
    LinearLayout ll_work, ll_read_check;

    TextView tv_type, tv_title, tv_name, tv_date;
    TextView tv_seq, tv_cust_name, tv_address, tv_work_date;

    Button btn_work_reject, btn_work_confirm;

    LinearLayout ll_contents1, ll_contents2;
    TextView tv_content;
    Button btn_read_check;

    Activity mActivity;
    FragmentManager fragmentManager;

    /**
     * Raw notification fields keyed by server names such as ntcnTyCd, ntcnCn, msgId and the
     * gbnN/valN pairs; every read goes through the field names shown here.
     */
    Map<String, String> mData;

    /**
     * Key/value pairs taken from the gbn1..gbn5 and val1..val5 entries of mData, later read for
     * the work panel and the work request.
     */
    HashMap<String, String> getData = new HashMap<String, String>();

    /**
     * Without data, mActivity and fragmentManager stay null, and ntcnTyCd is blank, so
     * initViewData matches no branch, changes no panel and sends no read receipt.
     */
    public Dialog_MO_ETC_PUSH_DTLS(Context activity) {
        super(activity, R.style.AppTheme);

        mData = new HashMap<String, String>();

        initView();
        initViewData();
    }

    public Dialog_MO_ETC_PUSH_DTLS(Context activity, FragmentManager fragmentManager, Map<String, String> data) {
        super(activity, R.style.AppTheme);

        // A non-Activity context leaves mActivity null; it is only used when opening the claim
        // dialog for code 150.
        if (activity instanceof Activity) mActivity = (Activity) activity;

        this.fragmentManager = fragmentManager;

        mData = data;

        // initView must come first because initViewData reads the bound view fields and the
        // getData map that initView fills.
        initView();
        initViewData();
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_ect_push_dtls);

        TextView appBarTitle = (TextView) findViewById(R.id.app_bar_title);
        appBarTitle.setText("PUSH Details");
        appBarTitle.setTag("ET2002");

        View btnClose = findViewById(R.id.app_bar_close);
        btnClose.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ll_work = (LinearLayout) findViewById(R.id.ll_work);
        ll_read_check = (LinearLayout) findViewById(R.id.ll_read_check);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_seq = (TextView) findViewById(R.id.tv_seq);
        tv_cust_name = (TextView) findViewById(R.id.tv_cust_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_work_date = (TextView) findViewById(R.id.tv_work_date);

        btn_work_reject = (Button) findViewById(R.id.btn_work_reject);
        btn_work_confirm = (Button) findViewById(R.id.btn_work_confirm);

        ll_contents1 = (LinearLayout) findViewById(R.id.ll_contents1);
        ll_contents2 = (LinearLayout) findViewById(R.id.ll_contents2);

        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_read_check = (Button) findViewById(R.id.btn_read_check);

        btn_work_reject.setOnClickListener(this);
        btn_work_confirm.setOnClickListener(this);

        btn_read_check.setOnClickListener(this);

        // initView reads mData; the single-argument constructor gives it an empty map, so every
        // field shows blank.
        tv_type.setText(Define.nullCheck(mData.get("ntcnTy")));
        tv_title.setText(Define.nullCheck(mData.get("ntcnSj")));
        tv_name.setText(Define.nullCheck(mData.get("regUsrNm")));

        String sendTime = "";
        String sendDate = "";

        // sendTime is a digit string longer than 8 characters: the first 8 are the date, and the
        // rest is split as HH, mm and the remainder, so a tail of "123045" shows as "12:30:45". A
        // shorter or missing value leaves the date line as a single space.
        if(!"".equals(Define.nullCheck(mData.get("sendTime"))) && Define.nullCheck(mData.get("sendTime")).length() > 8) {
            String date = Define.nullCheck(mData.get("sendTime")).substring(0, 8);
            String time = Define.nullCheck(mData.get("sendTime")).substring(8);

            sendDate = DateUtil.getNewCurDateWeekStr(DateUtil.changeToDate(date));

            sendTime = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
        }

        tv_date.setText(sendDate + " " + sendTime);

        // Each non-empty gbnN becomes a key with valN as its value; an empty gbnN skips that pair,
        // and a repeated key keeps the later value.
        if(!"".equals(Define.nullCheck(mData.get("gbn1"))))
            getData.put(Define.nullCheck(mData.get("gbn1")), Define.nullCheck(mData.get("val1")));

        if(!"".equals(Define.nullCheck(mData.get("gbn2"))))
            getData.put(Define.nullCheck(mData.get("gbn2")), Define.nullCheck(mData.get("val2")));

        if(!"".equals(Define.nullCheck(mData.get("gbn3"))))
            getData.put(Define.nullCheck(mData.get("gbn3")), Define.nullCheck(mData.get("val3")));

        if(!"".equals(Define.nullCheck(mData.get("gbn4"))))
            getData.put(Define.nullCheck(mData.get("gbn4")), Define.nullCheck(mData.get("val4")));

        if(!"".equals(Define.nullCheck(mData.get("gbn5"))))
            getData.put(Define.nullCheck(mData.get("gbn5")), Define.nullCheck(mData.get("val5")));

        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    private void initViewData() {
        // Code 10 shows the read-check button and the plain content panel but leaves tv_content
        // unset, then reports the read right away.
        if ("10".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
            ll_work.setVisibility(View.GONE);
            ll_read_check.setVisibility(View.VISIBLE);

            ll_contents1.setVisibility(View.GONE);
            ll_contents2.setVisibility(View.VISIBLE);

            updateCheck();
        } else if ("20".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
            ll_work.setVisibility(View.VISIBLE);
            ll_read_check.setVisibility(View.GONE);

            tv_cust_name.setText(Define.nullCheck(getData.get("custNm")));
            tv_address.setText(Define.nullCheck(getData.get("addr")));
            tv_work_date.setText(Define.nullCheck(getData.get("procDueDe")));

            // This second call replaces the raw due date with the formatted one, using "/" as
            // separator, so only the formatted text stays visible.
            tv_work_date.setText(DateUtil.getNewDateFormat(DateUtil.changeToDate(Define.nullCheck(getData.get("procDueDe"))), "/"));

            ll_contents1.setVisibility(View.VISIBLE);
            ll_contents2.setVisibility(View.GONE);

            // An already confirmed work notice hides both action panels, leaving only the details
            // visible.
            if ("Y".equals(Define.nullCheck(mData.get("cnfirmYn")))) {
                ll_work.setVisibility(View.GONE);
                ll_read_check.setVisibility(View.GONE);
            }
        } else if ("50".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "60".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "70".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "80".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "90".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "110".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "120".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "130".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "140".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "150".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "170".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "180".equals(Define.nullCheck(mData.get("ntcnTyCd"))) ||
                "190".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
            // These codes show the message text as plain content with the read-check button, then
            // report the read.
            ll_work.setVisibility(View.GONE);
            ll_read_check.setVisibility(View.VISIBLE);

            ll_contents1.setVisibility(View.GONE);
            ll_contents2.setVisibility(View.VISIBLE);

            tv_content.setText(Define.nullCheck(mData.get("ntcnCn")));

            updateCheck();
        } else if ("160".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
            // Code 160 shows the message with a tappable marker instead of plain text.
            ll_work.setVisibility(View.GONE);
            ll_read_check.setVisibility(View.VISIBLE);

            ll_contents1.setVisibility(View.GONE);
            ll_contents2.setVisibility(View.VISIBLE);

            SpannableString ss = new SpannableString(Define.nullCheck(mData.get("ntcnCn")));

            // make the "[here]" marker in the message a clickable link
            int startLink = ss.toString().toUpperCase().indexOf("[here]".toUpperCase());

            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the marker hands the type code to the subclass and closes the
                    // dialog.
                    onClickType(Define.nullCheck(mData.get("ntcnTyCd")));

                    dismiss();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };

            // The span covers the six characters of "[here]" from the case-insensitive match
            // position.
            ss.setSpan(clickSpan, startLink, startLink + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_content.setText(ss, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
            // highlight hides the tap flash.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setHighlightColor(Color.TRANSPARENT);

            updateCheck();
        }

        // Runs after the branch above, so code 150 keeps the list's layout but gets a different
        // button label.
        if("150".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
            btn_read_check.setText(Define.getTextFromCode(getContext(), "SV0001"));
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm sends authStatus "20" and reject sends "30" to the server through updateWork.
        if (v.equals(btn_work_confirm)) {
            updateWork("20");
        } else if (v.equals(btn_work_reject)) {
            updateWork("30");
        } else if (v.equals(btn_read_check)) {
            if("90".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
                String cn = mData.get("ntcnCn");
                // Takes the text between the first "[" and the first "]" and passes its first
                // comma-separated item, so "... [A,B] ..." yields "A".
                cn = cn.substring(cn.indexOf("[") + 1, cn.indexOf("]"));
                String[] dt = cn.split(",");

                onUpdateInfoOK(dt[0]);

            } else if("150".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
                // The claim number comes straight from mData's val1, not from getData.
                String acptNo = mData.get("val1");

                Dialog_MO_SV_CLAIM_DTLS dialog = new Dialog_MO_SV_CLAIM_DTLS(mActivity, fragmentManager);
                dialog.setAcptNo(acptNo);
                dialog.setOnSaveSuccessListener(new OnSaveSuccessListener() {
                    @Override
                    public void onSaveSuccess() {

                    }
                });
                dialog.show();

            } else {
                // Every other type reports the read-check tap with a null argument.
                onUpdateInfoOK(null);
            }

            // Each read-check path closes this dialog, including after opening the claim dialog.
            dismiss();
        }
    }

    /**
     * 읽음체크
     */
    public void updateCheck() {

        Define.addLoading(getContext(), "");

        HashMap<String, String> cond = new HashMap<>();
        // The read receipt identifies the message by msgId and the device by its UUID, wrapped
        // under the "cond" key.
        cond.put("msgId", mData.get("msgId"));
        cond.put("deviceId", Define.GetDevicesUUID(getContext()));

        ConnectValue values = new ConnectValue(getContext());
        values.addConnectMapAll("cond", cond);

        ApiCommon api = new ApiCommon(getContext());
        api.saveReadPush(values, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                // validResultData returns null on a failed or invalid reply; the loading indicator
                // is removed afterwards in both cases.
                JSONObject obj = Define.validResultData(Dialog_MO_ETC_PUSH_DTLS.this.getContext(), result, error);

                Define.removeLoading();

                if (obj != null) {
                    // Only code 20 reaches this from updateWork's success; the other types call
                    // updateCheck on open, and their dialog is closed by its buttons.
                    if ("20".equals(Define.nullCheck(mData.get("ntcnTyCd")))) {
                        onUpdateInfoOK(null);

                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * 계약 업무 수락 / 거절
     */
    public void updateWork(String val) {

        Define.addLoading(getContext(), "");

        HashMap<String, String> cond = new HashMap<>();
        // acptNo and jobTy come from the gbn/val pairs; a missing pair sends the value
        // Define.nullCheck returns for null, and emplNo comes from stored preferences.
        cond.put("acptNo", Define.nullCheck(getData.get("acptNo")));
        cond.put("opertSe", Define.nullCheck(getData.get("jobTy")));
        cond.put("emplNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        cond.put("authStatus", val);

        ConnectValue values = new ConnectValue(getContext());
        values.addConnectMapAll("cond", cond);

        ApiSV api = new ApiSV(getContext());
        api.saveOperTrfAuth(values, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer error) {
                JSONObject obj = Define.validResultData(Dialog_MO_ETC_PUSH_DTLS.this.getContext(), result, error);

                Define.removeLoading();

                if (obj != null) {
                    // A successful accept or reject then sends the read receipt, whose reply
                    // handler notifies the subclass and closes the dialog.
                    updateCheck();
                }
            }
        });

    }

    /**
     * check is null, or the first item parsed from the bracketed text for code 90.
     */
    public abstract void onUpdateInfoOK(String check);
    /**
     * check is the notification type code of the tapped link.
     */
    public abstract void onClickType(String check);
}
