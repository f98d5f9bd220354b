/*
 * Shows a simpler alert with two independent callbacks: the cancel and confirm buttons report to
 * the left listener, and the other button reports to the right listener. Callers set text and
 * listeners through a show method, defaultAlertInfo applies them to the views, and show() displays
 * the dialog. After a click passes the 500 ms debounce, onClick notifies the matching listener and
 * then always dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

public class DialogMessage2 extends Dialog implements View.OnClickListener, View.OnTouchListener
{
    public static String TAG = "MessageDialog";

    public enum AlertEventType
    {
        EventCancel,
        EventConfirm,
        EventOther
    }

    /**
     * The left listener receives EventCancel and EventConfirm, and the right listener receives
     * only EventOther.
     */
    private AlertLeftListener alertLeftListener;
    private AlertRightListener alertRightListener;

    Context context;
    LinearLayout layAlertTop, layAlertBottom;
    TextView tvAlertTitle;
    TextView tvAlertMessage;
    TextView tvAlertMessageSub;
    ImageButton btnCancel;
    Button  btnConfirm, btn_alert_other;

    /**
     * Field values persist between calls on the same instance. For example, a sub message from an
     * earlier call stays visible if a later call does not overwrite it.
     */
    String alertTitleText, alertMessageText, alertMessageTextSub, alertRightText;
    long mLastClickTime = 0;
    String alertConfirmText;

    public DialogMessage2(Context _context) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);
        context = _context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_alert_message2);

        //dialog start
        layAlertTop = (LinearLayout) findViewById(R.id.lay_alert_top);
        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvAlertMessage = (TextView) findViewById(R.id.tv_alert_message);
        tvAlertMessageSub = (TextView) findViewById(R.id.tv_alert_message_plus);
        btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_alert_confirm);
        btn_alert_other = (Button) findViewById(R.id.btn_alert_other);
        layAlertBottom = findViewById(R.id.lay_alert_confirm);
        //dialog end

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btn_alert_other.setOnClickListener(this);
    }

    private void defaultAlertInfo()
    {
        if(alertTitleText != null) {
            tvAlertTitle.setText(alertTitleText);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
        if(alertMessageText != null) {
            tvAlertMessage.setText(alertMessageText);
        }
        // When a sub message exists, the main message gets 15 dp horizontal and 11 dp vertical
        // padding, converted to pixels for the current screen density.
        if(alertMessageTextSub != null) {
            int padding = DisplayUtil.dip2px(context, 15);
            int paddingSub = DisplayUtil.dip2px(context, 11);
            tvAlertMessage.setPadding(padding,paddingSub,padding,paddingSub);
            tvAlertMessageSub.setText(alertMessageTextSub);
            tvAlertMessageSub.setVisibility(View.VISIBLE);
        }
        if(alertConfirmText != null) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(alertConfirmText);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }
        // This only ever makes the other button visible. When alertRightText is null, the button
        // keeps whatever visibility it already has.
        if (alertRightText != null) {
            btn_alert_other.setVisibility(View.VISIBLE);
            btn_alert_other.setText(alertRightText);
        }
    }

    public void setAlertTitle(String title) {
        this.alertTitleText = title;
    }

    public void setAlertButtonTexts(String confirm) {
        this.alertConfirmText = confirm;
    }

    /**
     * Unlike DialogMessage, there is no fallback: the looked-up texts are used as returned, and a
     * null title hides the title view.
     */
    public void simpleAlert(String _message) {
        String title = Define.getTextFromCode(context, "AL0052");
        String confirmBtn = Define.getTextFromCode(context, "CM0032");
        alertMessageText = _message;
        alertTitleText = title;
        alertConfirmText = confirmBtn;
        defaultAlertInfo();
        show();
    }

    public void simpleAlert(String _title, String _confirm, String _message, AlertLeftListener _listener) {
        alertMessageText = _message;
        alertTitleText = _title;
        alertConfirmText = _confirm;
        alertLeftListener = _listener;
        defaultAlertInfo();
        show();
    }

    public void simpleAlert(String _title, String _confirm, String _message, String _messageSub, AlertLeftListener _listener) {
        alertMessageText = _message;
        alertMessageTextSub = _messageSub;
        alertTitleText = _title;
        alertConfirmText = _confirm;
        alertLeftListener = _listener;
        defaultAlertInfo();
        show();
    }

    public void simpleAlertEvent(String _message, AlertLeftListener _listener) {
        alertMessageText = _message;
        alertTitleText = Define.getTextFromCode(context, "AL0052");
        alertConfirmText = Define.getTextFromCode(context, "CM0032");

        alertLeftListener = _listener;
        defaultAlertInfo();
        show();
    }

    /**
     * Sets exactly the same fields as simpleAlertEvent.
     */
    public void simpleSelectAlertEvent(String _message, AlertLeftListener _listener) {
        alertMessageText = _message;
        alertTitleText = Define.getTextFromCode(context, "AL0052");
        alertConfirmText = Define.getTextFromCode(context, "CM0032");

        alertLeftListener = _listener;
        defaultAlertInfo();
        show();
    }

    /**
     * The left text labels the confirm button, and the right text labels the other button, which
     * reports to the right listener.
     */
    public void simpleTowButtonAlert(String _title, String _leftText, String _rightText, String _message, AlertLeftListener _leftListener, AlertRightListener _rightListener) {
        alertMessageText = _message;
        alertTitleText = _title;
        alertConfirmText = _leftText;
        alertRightText = _rightText;
        alertLeftListener = _leftListener;
        alertRightListener = _rightListener;
        defaultAlertInfo();
        show();
    }

    public interface AlertLeftListener
    {
        void onAlertLeftEvent(AlertEventType type);
    }

    public interface AlertRightListener
    {
        void onAlertRightEvent(AlertEventType type);
    }

    @Override
    public void onClick(View v)
    {
        // Uses the same 500 ms debounce as DialogMessage. A dropped tap returns before dismiss, so
        // the dialog stays open.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) { return; }
        mLastClickTime = SystemClock.elapsedRealtime();

        if(v.equals(btnCancel))
        {
            if(alertLeftListener != null){
                alertLeftListener.onAlertLeftEvent(AlertEventType.EventCancel);
            }
        }
        else if(v.equals(btnConfirm))
        {
            if(alertLeftListener != null){
                alertLeftListener.onAlertLeftEvent(AlertEventType.EventConfirm);
            }
        }
        else if (v.equals(btn_alert_other)) {
            if(alertRightListener != null){
                alertRightListener.onAlertRightEvent(AlertEventType.EventOther);
            }
        }
        // Runs after every accepted click, whichever view was tapped and whether or not a listener
        // is set.
        dismiss();
    }

    /**
     * Returning true marks every touch delivered here as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
