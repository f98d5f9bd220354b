/*
 * Shows one customer's contact details in a translucent full-screen dialog and can place phone
 * calls from it. A caller passes a title and a string map to simpleAlert or simpleAlertPayDetail.
 * These store the map, fill the views through defaultAlertInfo or defaultAlertInfoPd, and then
 * show the dialog. Each call button carries its phone number as its view tag, which onClick reads
 * and hands to startCallPhone. When both mobile numbers are present, a chooser list appears
 * instead. A listener, if given, hears cancel and confirm clicks before the dialog closes.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogContact extends Dialog implements View.OnClickListener, View.OnTouchListener {

    public static String TAG = "DialogContact";
    Context context;
    /**
     * Only the three-argument simpleAlert sets this. Until then it stays null, and cancel or
     * confirm just close the dialog.
     */
    private DialogContact.AlertListener alertListener;
    LinearLayout layAlertBottom, layAlertTop;
    TextView tvAlertTitle, tv_prNm, tv_custNm, tv_addr, tv_particular, tv_special_remark;
    ImageButton btnCancel, bt_call_phone, bt_call_home, bt_call_office, ib_mc_call;
    LinearLayout ll_call_phone, ll_call_home, ll_call_office, ll_special_remark;
    LinearLayout ll_mc, ll_mc_call;
    TextView tv_mc_name;
    TextView tv_com_use_home_contact;
    Button btnConfirm;
    String alertTitleText;
    /**
     * The empty map built in initView only keeps reads from failing before a simpleAlert call.
     * Those calls replace it with the caller's own map object, so later changes the caller makes
     * to that map are seen on click.
     */
    HashMap<String, String> contactData;

    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime in milliseconds. onClick
     * uses it to drop taps that come within 500 ms.
     */
    long mLastClickTime = 0;

    public DialogContact(Context mContext) {
        super(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        context = mContext;
        initView();
    }

    /**
     * The constructor calls this once. It binds every view and registers this dialog as the click
     * handler for cancel, confirm and the four call buttons.
     */
    public void initView() {

        setContentView(R.layout.dialog_contact);

        contactData = new HashMap<>();

        layAlertTop = findViewById(R.id.lay_alert_top);
        tvAlertTitle = findViewById(R.id.tv_alert_title);
        tvAlertTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvAlertTitle.setPadding(20, 0, 0, 0);
        btnCancel = findViewById(R.id.btn_alert_cancel);
        btnConfirm = findViewById(R.id.btn_alert_confirm);

        layAlertBottom = findViewById(R.id.lay_alert_confirm);

        tv_prNm = findViewById(R.id.tv_prNm);
        tv_custNm = findViewById(R.id.tv_custNm);
        tv_addr = findViewById(R.id.tv_addr);
        tv_particular = findViewById(R.id.tv_particular);
        ll_call_phone = findViewById(R.id.ll_call_phone);
        ll_call_home = findViewById(R.id.ll_call_home);
        ll_call_office = findViewById(R.id.ll_call_office);
        bt_call_phone = findViewById(R.id.bt_call_phone);
        bt_call_home = findViewById(R.id.bt_call_home);
        bt_call_office = findViewById(R.id.bt_call_office);

        ll_mc = findViewById(R.id.ll_mc);
        ll_mc_call = findViewById(R.id.ll_mc_call);
        ib_mc_call = findViewById(R.id.ib_mc_call);
        tv_mc_name = findViewById(R.id.tv_mc_name);

        ll_special_remark = findViewById(R.id.ll_special_remark);
        tv_special_remark = findViewById(R.id.tv_special_remark);
        tv_com_use_home_contact = findViewById(R.id.tv_com_use_home_contact);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        bt_call_phone.setOnClickListener(this);
        bt_call_home.setOnClickListener(this);
        bt_call_office.setOnClickListener(this);
        ib_mc_call.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Fills the payment-detail version. Compared with defaultAlertInfo, it never shows the office,
     * particulars, remark or seller rows, and it joins the address with a space and upper-cases
     * the base part. Every call row is hidden first, so rows from an earlier use of the same
     * dialog don't linger.
     */
    private void defaultAlertInfoPd() {

        ll_call_phone.setVisibility(View.GONE); // 핸드폰
        ll_call_home.setVisibility(View.GONE); // 자택
        ll_call_office.setVisibility(View.GONE); // 회사
        ll_mc.setVisibility(View.GONE);

        // The mobile row shows if either mobNo or mobNo2 is non-empty, and the tag prefers mobNo.
        // For example, mobNo "" and mobNo2 "0123" give the tag "0123".
        if (!"".equals(Define.nullCheck(contactData.get("mobNo"))) || !"".equals(Define.nullCheck(contactData.get("mobNo2")))) {
            ll_call_phone.setVisibility(View.VISIBLE);
            bt_call_phone.setTag(!"".equals(Define.nullCheck(contactData.get("mobNo"))) ? contactData.get("mobNo") : contactData.get("mobNo2"));
        }
        if (!"".equals(Define.nullCheck(contactData.get("telNo")))) {
            ll_call_home.setVisibility(View.VISIBLE);
            bt_call_home.setTag(contactData.get("telNo"));
        }
        tv_prNm.setText(Define.nullCheck(contactData.get("cntrNo")));
        tv_custNm.setText(Define.nullCheck(contactData.get("custNm")));
        if (!"".equals(Define.nullCheck(contactData.get("addr")))) {
            tv_addr.setText(Define.nullCheck(contactData.get("dtlAddr")) + " " + Define.nullCheck(contactData.get("addr")).toUpperCase());
        }
        // If both addr and bassAddr are filled, this second write wins. For example, dtlAddr "No
        // 5" and bassAddr "main rd" give "No 5 MAIN RD".
        if (!"".equals(Define.nullCheck(contactData.get("bassAddr")))) {
            tv_addr.setText(Define.nullCheck(contactData.get("dtlAddr")) + " " + Define.nullCheck(contactData.get("bassAddr")).toUpperCase());
        }

        // A null title hides the title bar text instead of showing it empty.
        if (alertTitleText != null) {
            tvAlertTitle.setText(alertTitleText);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the full contact version. Each optional row (mobile, home, office, particulars,
     * remarks, seller) appears only when its map values are non-empty. Define.nullCheck lets a
     * missing key count as empty here.
     */
    private void defaultAlertInfo() {

        ll_call_phone.setVisibility(View.GONE); // 핸드폰
        ll_call_home.setVisibility(View.GONE); // 자택
        ll_call_office.setVisibility(View.GONE); // 회사
        ll_mc.setVisibility(View.GONE);

        // Only the exact value "Y" shows this note. A missing key or any other value hides it.
        if ("Y".equals(Define.nullCheck(contactData.get("cmlYn")))) {
            tv_com_use_home_contact.setVisibility(View.VISIBLE);
        } else {
            tv_com_use_home_contact.setVisibility(View.GONE);
        }

        tv_particular.setVisibility(View.GONE);


        if (!"".equals(Define.nullCheck(contactData.get("mobNo"))) || !"".equals(Define.nullCheck(contactData.get("mobNo2")))) {
            ll_call_phone.setVisibility(View.VISIBLE);
            bt_call_phone.setTag(!"".equals(Define.nullCheck(contactData.get("mobNo"))) ? contactData.get("mobNo") : contactData.get("mobNo2"));
        }
        if (!"".equals(Define.nullCheck(contactData.get("telNo")))) {
            ll_call_home.setVisibility(View.VISIBLE);
            bt_call_home.setTag(contactData.get("telNo"));
        }
        if (!"".equals(Define.nullCheck(contactData.get("wrcTelNo")))) {
            ll_call_office.setVisibility(View.VISIBLE);
            bt_call_office.setTag(contactData.get("wrcTelNo"));
        }

        if (!"".equals(Define.nullCheck(contactData.get("partclrMatter")))) {
            tv_particular.setVisibility(View.VISIBLE);
            tv_particular.setText(Define.nullCheck(contactData.get("partclrMatter")));
        }

        tv_prNm.setText(Define.nullCheck(contactData.get("cntrNo")));
        tv_custNm.setText(Define.nullCheck(contactData.get("custNm")));
        // The detail address and the base address go on separate lines. bassAddr overrides addr
        // when both are set, because it is written last.
        if (!"".equals(Define.nullCheck(contactData.get("addr")))) {
            tv_addr.setText(Define.nullCheck(contactData.get("dtlAddr")) + "\n" + Define.nullCheck(contactData.get("addr")));
        }
        if (!"".equals(Define.nullCheck(contactData.get("bassAddr")))) {
            tv_addr.setText(Define.nullCheck(contactData.get("dtlAddr")) + "\n" + Define.nullCheck(contactData.get("bassAddr")));
        }

        if (!"".equals(Define.nullCheck(contactData.get("rm")))) {
            ll_special_remark.setVisibility(View.VISIBLE);
            tv_special_remark.setText(contactData.get("rm"));
        }

        // rm and speclRm share one remark view, so speclRm replaces rm when both are present.
        if (!"".equals(Define.nullCheck(contactData.get("speclRm")))) {
            ll_special_remark.setVisibility(View.VISIBLE);
            tv_special_remark.setText(contactData.get("speclRm"));
        }

        // The seller row needs both a name and a mobile number. Its call button tag holds the
        // seller's number, and onClick dials it through the same path as the other buttons.
        if (!"".equals(Define.nullCheck(contactData.get("sellerNm"))) && !"".equals(Define.nullCheck(contactData.get("sellerMobNo")))) {
            ll_mc.setVisibility(View.VISIBLE);
            tv_mc_name.setText(contactData.get("sellerNm"));
            ib_mc_call.setTag(contactData.get("sellerMobNo"));
        }

        if (alertTitleText != null) {
            tvAlertTitle.setText(alertTitleText);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
    }

    public void setAlertTitle(String title) {
        alertTitleText = title;
    }

    /**
     * Leaves alertListener as it was, so a listener from an earlier three-argument call stays in
     * effect.
     */
    public void simpleAlert(String title, HashMap<String, String> contactData) {

        alertTitleText = title;
        this.contactData = contactData;

        defaultAlertInfo();

        show();
    }

    public void simpleAlertPayDetail(String title, HashMap<String, String> contactData) {
        alertTitleText = title;
        this.contactData = contactData;

        defaultAlertInfoPd();
        show();
    }

    public void simpleAlert(String title, HashMap<String, String> contactData, DialogContact.AlertListener listener) {

        alertTitleText = title;
        alertListener = listener;
        this.contactData = contactData;

        defaultAlertInfo();
        show();
    }

    /**
     * Debounce check: a second tap 300 ms after an accepted one is ignored, while one at 600 ms
     * goes through and resets the timer.
     */
    @Override
    public void onClick(View view) {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // With a listener set, every click that passes the debounce dismisses the dialog here.
        // Execution then continues below, so a call button still goes on to place its call.
        if (alertListener != null) {
            if (view.equals(btnCancel)) {
                // cancel
                if (alertListener != null) {
                    alertListener.onAlertEvent(AlertEventType.EventCancel);
                }
            } else if (view.equals(btnConfirm)) {
                // confirm
                if (alertListener != null) {
                    alertListener.onAlertEvent(AlertEventType.EventConfirm);
                }
            }
            dismiss();
        }

        if (view.equals(btnCancel)) {
            dismiss();
        } else if (view.equals(btnConfirm)) {
            dismiss();
        } else {


            if (view.equals(bt_call_phone)) {
                // 핸드폰 번호 두개 일때는 선택하여 걸 수 있도록 함.

                if (!TextUtils.isEmpty(contactData.get("mobNo")) && !TextUtils.isEmpty(contactData.get("mobNo2"))) {
                    final String items[] = {contactData.get("mobNo"), contactData.get("mobNo2")};
                    AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                    ab.setItems(items, new DialogInterface.OnClickListener() { // 목록 추가 및 이벤트 핸들러 설정
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startCallPhone(items[whichButton]);
                        }
                    });
                    ab.show();
                } else {
                    startCallPhone(view.getTag().toString());
                }
            } else {
                // The home, office and seller buttons each dial the number stored in their own
                // tag.
                startCallPhone(view.getTag().toString());
            }
        }
    }

    /**
     * Builds a tel: URI and an ACTION_CALL intent. On API 23 and later, if CALL_PHONE has not been
     * granted, it returns without dismissing, requesting permission or telling the user. Otherwise
     * it dismisses the dialog before starting the call activity.
     */
    private void startCallPhone(String number) {
        Intent callLinkPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        dismiss();
        getContext().startActivity(callLinkPhone);
    }

    /**
     * Only EventCancel and EventConfirm are sent by this class.
     */
    public enum AlertEventType {
        EventCancel,    // 취소 이벤트
        EventConfirm,   // 확인 이벤트
        EventOther,     // 기타 AlertView 전용 사용시
    }

    // AlertListener Interface
    public interface AlertListener {
        public void onAlertEvent(DialogContact.AlertEventType eventType);
    }

    /**
     * Returning true consumes every touch event on any view this listener is attached to.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
