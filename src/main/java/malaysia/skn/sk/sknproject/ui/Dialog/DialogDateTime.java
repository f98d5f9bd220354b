/*
 * Lets the user pick a visit date and time for one work item and reports them through
 * AlertListener. The constructor shows the customer and order text, with today's date and "00:00"
 * (tag "0000") as defaults. showCalendar and showTimeKeypad update the two buttons, and the time
 * is kept as HHmm in the time button's tag. Confirm runs validCheck, which rejects the untouched
 * "0000" time and then asks through two message dialogs before reporting. Cancel reports
 * EventCancel with empty strings.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;

public class DialogDateTime extends Dialog implements View.OnClickListener {
    public static String TAG = "PromissConfirmDialog";
    Context context;
    /**
     * Read for the keys CUST_NM, ORDER_NO and ACPT_SEQ. It must not be null, because initViewData
     * reads it during construction.
     */
    HashMap<String, String> workInfo;
    private DialogDateTime.AlertListener alertListener;
    TextView tvAlertTitle, tvAlertMessage;
    LinearLayout layAlertTop;
    Button btnPromissCalendar, btnPromissTime;
    ImageButton btnCancel;
    Button btnConfirm;
    String alertTitleText, alertMessageText, alertMessageTextSub, alertConfirmText;
    long mLastClickTime = 0;

    public DialogDateTime(Context mContext, HashMap workInfo) {
        super(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        context = mContext;
        this.workInfo = workInfo;
        initView();
        initViewData();
    }

    public void setOnAlertListener(DialogDateTime.AlertListener listener) {
        alertListener = listener;
    }

    public void initView() {
        setContentView(R.layout.lay_promiss_confirm);
        layAlertTop = findViewById(R.id.lay_alert_top);
        tvAlertTitle = findViewById(R.id.tv_alert_title);
        tvAlertMessage = findViewById(R.id.tv_alert_message);
        btnPromissCalendar = findViewById(R.id.btnPromissCalendar);
        btnPromissTime = findViewById(R.id.btnPromissTime);
        btnCancel = findViewById(R.id.btn_alert_cancel);
        btnConfirm = findViewById(R.id.btn_alert_confirm);

        btnPromissCalendar.setOnClickListener(this);
        btnPromissTime.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    private void initViewData() {
        String custNm = workInfo.get("CUST_NM");
        String orderNo = workInfo.get("ORDER_NO");
        // A missing key shows up as the text "null" through string concatenation.
        tvAlertMessage.setText(custNm + " 고객님\n계약번호 " + orderNo);

        // Later code takes the first 10 characters of this text as a yyyy-MM-dd date, so the text
        // must begin in that form.
        btnPromissCalendar.setText(DateUtil.getNowDateWeekStr());
        btnPromissTime.setText("00:00");
        // The tag "0000" marks the time as not chosen, and validCheck rejects it. A time actually
        // picked as 00:00 gives the same tag and is rejected too.
        btnPromissTime.setTag("0000");
    }

    /**
     * A null confirm text hides the confirm button, leaving only cancel.
     */
    private void defaultAlertInfo() {
        if (alertTitleText != null) {
            tvAlertTitle.setText(alertTitleText);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }

        if (alertMessageText != null) {
            tvAlertMessage.setText(alertMessageText);
        }

        if (alertConfirmText != null) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(alertConfirmText);
        }else{
            btnConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * contents must not be null. An empty string keeps the customer and order message set in the
     * constructor, while any other text replaces it.
     */
    public void simpleAlert(String title, String okStr, String contents, DialogDateTime.AlertListener listener) {

        if (!contents.isEmpty())
            alertMessageText = contents;

        alertTitleText = title;
        alertConfirmText = okStr;
        alertListener = listener;

        defaultAlertInfo();
        show();
    }

    @Override
    public void onClick(View view) {
        // The same 500 ms debounce as the other dialogs, measured from the last accepted click.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view.equals(btnCancel)) {
            if (alertListener != null)
                alertListener.onAlertEvent(AlertEventType.EventCancel, "", "");
            dismiss();
        } else if (view.equals(btnConfirm)) {
            validCheck();
        } else if (view.equals(btnPromissCalendar)) {
            showCalendar();
        } else if (view.equals(btnPromissTime)) {
            showTimeKeypad();
        } else {
            dismiss();
        }
    }

    public void alertClose() {
        dismiss();
    }

    /**
     * The time check runs first. Confirming then takes two confirmations: the question dialog,
     * then the "확정됨" dialog, whose event reaches the listener.
     */
    private void validCheck() {
        String resultData = "";

        if (btnPromissTime.getTag().toString().equals("0000")) {
            resultData = "약속시간을 지정해 주세요.";
        }

        final DialogMessage alert = new DialogMessage(context);
        if (!resultData.isEmpty()) {
            alert.simpleAlert(resultData);
        } else {

            alert.simpleAlertEvent("방문확정을 하시겠습니까?", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        DialogMessage alert2 = new DialogMessage(context);
                        alert2.simpleAlertEvent("확정됨", new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                // Reports the chosen date and time, then closes this dialog. The
                                // "확정됨" message dialog closes itself.
                                if (alertListener != null) {
                                    // The button text is assumed to start with yyyy-MM-dd. Taking
                                    // 10 characters and removing the dashes gives yyyyMMdd.
                                    String planDt = btnPromissCalendar.getText().toString().substring(0, 10).replaceAll("-", "");
                                    alertListener.onAlertEvent(AlertEventType.EventConfirm, planDt, btnPromissTime.getTag().toString());
                                }
                                dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds one request row: ACPT_SEQ from workInfo, the date as yyyyMMdd, the time with seconds
     * appended, and the user id from preferences. For example, the tag "1430" becomes PROM_TM
     * "143000". A loading dialog is shown first.
     */
    private void restPromissConfirm() {
        Define.addLoading(context, "");
        String planDt = btnPromissCalendar.getText().toString().substring(0, 10).replaceAll("-", "");
        String promTm = btnPromissTime.getTag().toString() + "00";
        ArrayList<HashMap<String, String>> args = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> arg = new HashMap();

        arg.put("ACPT_SEQ", workInfo.get("ACPT_SEQ"));
        arg.put("PLAN_DT", planDt);
        arg.put("PROM_TM", promTm);
        arg.put("ED_USERID", SimplePreferences.getStringPreference(context, Define.USER_ID));
        args.add(arg);
        ConnectValue connectValue = new ConnectValue(context);
    }

    /**
     * Opens a single-day calendar preset to the current button date. Selection is limited to today
     * through the last day of the current month. On CONFIRM, the first selected date is written
     * back to the button.
     */
    public void showCalendar() {
        final DialogCalendar dateDlg = new DialogCalendar(context) {
            int[] firstDate, lastDate;

            @Override
            public void calendarSelectDate(int[] selectFirstDate, int[] lastSelectDate) {
                firstDate = selectFirstDate;
                lastDate = lastSelectDate;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    Define.setButtonDateValueTag(btnPromissCalendar, firstDate);
                }
                dismiss();
            }
        };

        dateDlg.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dateDlg.setSelectCalendar(btnPromissCalendar.getText().toString().substring(0, 10), "", "-");
        dateDlg.setLimitStartDate(DateUtil.getNowDateStr(), "-");
        int[] nowDate = DateUtil.getNowDate();
        // The end limit is "yyyy-MM-" plus the month's last day padded to two digits. For example,
        // a 30-day month gives a day part of "30".
        dateDlg.setLimitEndDate(DateUtil.getNowStr("yyyy-MM-") + String.format(Locale.getDefault(), "%02d", DateUtil.getLastDay(nowDate[0], nowDate[1])), "-");

        dateDlg.show();
    }

    /**
     * Splits the current "HH:mm" text so the keypad opens on it. Text without a colon leaves both
     * parts empty.
     */
    private void showTimeKeypad() {
        String strTime = btnPromissTime.getText().toString();
        String hh = "";
        String mm = "";
        if (!strTime.isEmpty()) {
            if (strTime.contains(":")) {
                String[] encodeMsg = strTime.split(":");
                hh = encodeMsg[0];
                mm = encodeMsg[1];
            }
        }

        DialogTime timeDlg = new DialogTime(context) {
            @Override
            public void selectTime(String reHH, String reMM) {
                // For example, "09" and "30" set the text "09:30" and the tag "0930", the form
                // validCheck and the listener read.
                btnPromissTime.setText(reHH + ":" + reMM);
                btnPromissTime.setTag(reHH + reMM);
            }
        };
        timeDlg.setTime(hh, mm);
        timeDlg.show();
    }

    /**
     * Only EventCancel and EventConfirm are sent by this class.
     */
    public enum AlertEventType {
        EventCancel,    // 취소 이벤트
        EventConfirm,   // 확인 이벤트
        EventOther,     // 기타 AlertView 전용 사용시
    }

    public interface AlertListener {
        /**
         * On cancel, both strings are empty. On confirm, the date is yyyyMMdd and the time is
         * HHmm.
         */
        void onAlertEvent(DialogDateTime.AlertEventType eventType, String promiseDate, String promiseTime);
    }
}
