/*
 * Builds and shows one configurable alert: a caller fills the text fields, either through a show
 * method or through setters called beforehand, then defaultAlertInfo copies them into the views
 * and show() displays the dialog. Text fields and listeners are never cleared, so values from an
 * earlier call on the same instance stay in effect unless they are overwritten. Button taps go
 * through onClick, which ignores rapid repeats and forwards the event to every listener that is
 * set. It then either dismisses the dialog or, for one exact message, starts the login screen.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;

/**
 * Registered as the click listener of the cancel, confirm and other buttons in initView, so all
 * button taps go through onClick.
 */
public class DialogMessage extends Dialog implements View.OnClickListener, View.OnTouchListener
{
    public static String TAG = "MessageDialog";

    /**
     * Identifies which control closed the alert. EventCancel is also sent for a back press in HTML
     * mode and for a click from any view other than the three buttons.
     */
    public enum AlertEventType
    {
        EventCancel,
        EventConfirm,
        EventOther
    }

    /**
     * Each of these listeners is set by a different show method. None is reset, so several can be
     * active together and all of them are notified.
     */
    private AlertListener alertListener;
    private AlertMessageListener alertMessageListener;
    private AlertMessageClickListener alertMessageClickListener;

    Context context;
    ScrollView scrollView;
    LinearLayout layAlertTop, layAlertBottom;

    TextView tvAlertTitle;
    TextView tvAlertMessage;
    TextView tvAlertMessageSub;
    TextView tv_alert_message2;

    EditText alertMessageEdit;

    ImageButton btnCancel;
    Button  btnConfirm;
    Button btn_alert_other;
    LinearLayout checkLl;
    TextView checkTv;
    CheckBox checkCb;
    String alertTitleText;
    String alertMessageText;
    String alertMessageText2;
    String alertMessageTextSub;
    String alertOtherText;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, used by the 500 ms debounce in
     * onClick.
     */
    long mLastClickTime = 0;
    /**
     * Starts non-null, so before any show method runs, defaultAlertInfo would show the confirm
     * button with an empty label. Only a null value hides it.
     */
    String alertConfirmText = "";
    /**
     * When false, onClick never dismisses the dialog and never starts the login screen, so the
     * caller has to close the dialog.
     */
    boolean autoDismiss = true;

    public DialogMessage(Context _context) {
        // Uses a full-window translucent theme with no title bar, so the layout supplies its own
        // title view.
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);
        context = _context;
        // Runs in the constructor so the views exist before any setter or show method touches
        // them.
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_alert_message);

        //dialog start
        scrollView = (ScrollView) findViewById(R.id.sv_alert_message);
        layAlertTop = (LinearLayout) findViewById(R.id.lay_alert_top);

        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvAlertMessage = (TextView) findViewById(R.id.tv_alert_message);
        tvAlertTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The value is in raw pixels, because setPadding does not convert dp.
        tvAlertTitle.setPadding(20, 0, 0, 0);

        tvAlertMessageSub = (TextView) findViewById(R.id.tv_alert_message_plus);
        tv_alert_message2 = (TextView) findViewById(R.id.tv_alert_message2);
        alertMessageEdit = (EditText) findViewById(R.id.et_alert_message);
        btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_alert_confirm);
        btn_alert_other = (Button) findViewById(R.id.btn_alert_other);
        layAlertBottom = findViewById(R.id.lay_alert_confirm);
        checkLl = findViewById(R.id.ll_alert_check);
        // The checkbox row starts hidden. Only setClickableSpan makes it visible.
        checkLl.setVisibility(View.GONE);
        checkCb = findViewById(R.id.check);
        checkTv = findViewById(R.id.tv_checkbox);
        //dialog end
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btn_alert_other.setOnClickListener(this);
    }

    /**
     * Maps each text field to its view. A null field hides the title or either button, and keeps
     * the optional lines hidden. A null main message leaves the previous text in place.
     */
    private void defaultAlertInfo()
    {
        // Resets both optional lines to hidden first, so only the lines whose fields are currently
        // non-null end up visible.
        tvAlertMessageSub.setVisibility(View.GONE);
        tv_alert_message2.setVisibility(View.GONE);

        if(alertTitleText != null) {
            tvAlertTitle.setText(alertTitleText);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
        if(alertMessageText != null) {
            tvAlertMessage.setText(alertMessageText);
        }
        if (alertMessageText2 != null) {
            tv_alert_message2.setVisibility(View.VISIBLE);
            tv_alert_message2.setText(alertMessageText2);
        }
        if(alertMessageTextSub != null) {
            tvAlertMessageSub.setText(alertMessageTextSub);
            tvAlertMessageSub.setVisibility(View.VISIBLE);
        }
        if(alertConfirmText != null) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(alertConfirmText);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }
        if (alertOtherText != null) {
            btn_alert_other.setVisibility(View.VISIBLE);
            btn_alert_other.setText(alertOtherText);
        } else {
            btn_alert_other.setVisibility(View.GONE);
        }
    }

    public void setAlertTitle(String title) {
        this.alertTitleText = title;
    }

    public void setAutoDismiss(boolean auto) {
        this.autoDismiss = auto;
    }

    public void setAlertButtonTexts(String confirm) {
        this.alertConfirmText = confirm;
    }

    public void setOtherButtonTexts(String other) {
        this.alertOtherText = other;
    }

    public void simpleAlert(String _message) {
        // Looks up the title and button label by code. If a lookup returns an empty string, the
        // string resource is used instead.
        String title = Define.getTextFromCode(context, "AL0052");
        String confirmBtn = Define.getTextFromCode(context, "CM0032");

        alertMessageText = _message;
        this.alertTitleText = "".equals(title) ? context.getString(R.string.al_title) : title;
        this.alertConfirmText = "".equals(confirmBtn) ? context.getString(R.string.al_ok) : confirmBtn;
        defaultAlertInfo();
        show();
    }

    /**
     * Unlike the one-argument form, this uses the string resources directly and skips the code
     * lookup.
     */
    public void simpleAlert(String _message, AlertListener _listener) {
        alertMessageText = _message;
        alertTitleText = context.getString(R.string.al_title);
        alertConfirmText = context.getString(R.string.al_ok);
        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    public void simpleAlert(String _title, String _confirm, String _message, AlertListener _listener) {
        alertMessageText = _message;
        alertTitleText = _title;
        alertConfirmText = _confirm;
        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    public void simpleAlert(String _title, String _confirm, String _message, String _messageSub, AlertListener _listener) {
        alertMessageText = _message;
        alertMessageTextSub = _messageSub;
        alertTitleText = _title;
        alertConfirmText = _confirm;
        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    /**
     * The third text (_messageSub) goes to the second message line, and the fourth (_messageSub2)
     * goes to the sub line under it.
     */
    public void simpleAlert(String _title, String _confirm, String _message, String _messageSub, String _messageSub2, AlertListener _listener) {
        alertMessageText = _message;
        alertMessageText2 = _messageSub;
        alertMessageTextSub = _messageSub2;
        alertTitleText = _title;
        alertConfirmText = _confirm;
        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    public void simpleAlertEvent(String _message, AlertListener _listener) {
        alertMessageText = _message;
        alertTitleText = context.getString(R.string.al_title);
        alertConfirmText = context.getString(R.string.al_ok);
        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    /**
     * Keeps a confirm label set earlier through setAlertButtonTexts. It falls back to "OK" only
     * when that label is null or empty.
     */
    public void simpleSelectAlertEvent(String _message, AlertListener _listener) {
        alertMessageText = _message;
        alertTitleText = context.getString(R.string.al_title);

        if (alertConfirmText == null || alertConfirmText.isEmpty()) {
            alertConfirmText = "OK";
        }

        alertListener = _listener;
        defaultAlertInfo();
        show();
    }

    /**
     * Shows the edit box pre-filled with input, with the cursor placed after its last character.
     * On confirm, its current text is passed to AlertMessageListener.
     */
    public void setAlertMessageEdit(String _message,String input, AlertMessageListener _listener) {
        alertMessageText = _message;

        alertTitleText = context.getString(R.string.al_title);
        alertMessageEdit.setVisibility(View.VISIBLE);
        alertMessageListener = _listener;
        alertConfirmText = context.getString(R.string.al_ok);
        alertMessageEdit.setText(input);
        alertMessageEdit.setSelection(alertMessageEdit.getText().toString().length());
        defaultAlertInfo();
        show();
    }

    /**
     * The remark goes to the second message line, custCode to the sub line, and the other button
     * is labelled "Return". Both message lines use size 15 in setTextSize's default unit, sp. This
     * method does not make the edit box visible.
     */
    public void setAlertMessageEditRC(String _message,String remark, String custCode, AlertMessageListener _listener) {
        alertMessageText = _message;
        alertMessageText2 = remark;
        alertMessageTextSub = custCode;
        alertOtherText = "Return";
        alertTitleText = "Alert";
        alertMessageListener = _listener;
        tvAlertMessage.setTextSize(15);
        tv_alert_message2.setTextSize(15);
        alertConfirmText = "Proceed";
        alertMessageEdit.setSelection(alertMessageEdit.getText().toString().length());
        defaultAlertInfo();
        show();
    }

    /**
     * defaultAlertInfo first sets the plain message, and the styled SpannableString then replaces
     * it. Tapping the linked text calls the listener's onClick and ticks the checkbox. onClick
     * later reports the checkbox state through onConfirm.
     */
    public void setClickableSpan(String confirmText, String message, String clickText, String checkText, AlertMessageClickListener _listener) {
        alertMessageText = message;
        alertTitleText = context.getString(R.string.al_title);
        alertConfirmText = confirmText;
        alertMessageClickListener = _listener;
        defaultAlertInfo();
        checkLl.setVisibility(View.VISIBLE);
        checkTv.setText(checkText);

        // Finds the first occurrence of clickText in the message, so the span covers only that
        // occurrence.
        final int start = alertMessageText.indexOf(clickText);
        final int end = start + clickText.length();

        SpannableString spannableString = new SpannableString(message);

        //设置下划线文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (_listener != null)
                    _listener.onClick();
                checkCb.setChecked(true);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置下划线
        spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的粗体
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each fixed length equals the character count of the phrase being searched for. For
        // example, the first phrase is 41 characters long, so the span covers exactly that phrase.
        int start1 = alertMessageText.indexOf("new commission pay-out structure of 70/30");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start1, start1+41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start2 = alertMessageText.indexOf("Collection Index For Commission (CIFC)");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start2, start2+38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start3 = alertMessageText.indexOf("August 2020.");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start3, start3+12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvAlertMessage.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        tvAlertMessage.setMovementMethod(LinkMovementMethod.getInstance());
        show();

    }

    /**
     * Only setHtml sets this. It makes a back press send EventCancel to AlertListener before the
     * dialog closes.
     */
    boolean isBackListener = false;
    /**
     * Fills the views directly instead of calling defaultAlertInfo, because that method would
     * replace the HTML-rendered text with plain text. The scroll area is fixed at 60% of the
     * display height.
     */
    public void setHtml(Activity activity, String _message, AlertListener _listener) {
        isBackListener = true;
        alertMessageText = _message;
        alertTitleText = context.getString(R.string.al_title);
        alertConfirmText = context.getString(R.string.al_ok);
        alertListener = _listener;

        tvAlertMessageSub.setVisibility(View.GONE);
        tv_alert_message2.setVisibility(View.GONE);
        tvAlertTitle.setText(alertTitleText);
        tvAlertMessage.setText(Html.fromHtml(_message));
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(alertConfirmText);
        btn_alert_other.setVisibility(View.GONE);

        float height = DisplayUtil.getDisplaySize(activity)[1];
        scrollView.measure(0, 0);
        // For example, a display 2000 px tall gives a scroll area of (int)(2000 * 0.6) = 1200 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(height * 0.6));
        scrollView.setLayoutParams(layoutParams);

        show();
    }

    public interface AlertListener
    {
        void onAlertEvent(AlertEventType type);
    }

    public interface AlertMessageListener
    {
        void onAlertMessageEvent(AlertEventType type, String text);
    }

    public interface AlertMessageClickListener
    {
        void onConfirm(boolean isCheck);
        void onClick();
    }

    @Override
    public void onClick(View v) {
        // A tap within 500 ms of the last accepted tap is dropped and does not update the
        // timestamp. For example, taps at 1000, 1300 and 1600 ms: the one at 1300 is ignored, and
        // the one at 1600 is accepted because 600 ms have passed since 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) { return; }
        mLastClickTime = SystemClock.elapsedRealtime();

        if(v.equals(btnCancel))
        {
            if(alertListener != null){
                alertListener.onAlertEvent(AlertEventType.EventCancel);
            }
        }
        else if(v.equals(btnConfirm))
        {
            if(alertListener != null){
                alertListener.onAlertEvent(AlertEventType.EventConfirm);
            }
            if(alertMessageListener != null) {
                alertMessageListener.onAlertMessageEvent(AlertEventType.EventConfirm, alertMessageEdit.getText().toString());
            }
        }
        else if (v.equals(btn_alert_other)) {
            if(alertListener != null){
                alertListener.onAlertEvent(AlertEventType.EventOther);
            }
        }
        else
        {
            if(alertListener != null){
                alertListener.onAlertEvent(AlertEventType.EventCancel);
            }
        }

        // Runs only for the confirm button, reporting the checkbox state.
        if (alertMessageClickListener != null && v.equals(btnConfirm)) {
            alertMessageClickListener.onConfirm(checkCb.isChecked());
        }

        // Hides the soft keyboard after any button whenever an AlertMessageListener is set, not
        // only after confirm.
        if (alertMessageListener != null) {
            DisplayUtil.hideKeyboard(alertMessageEdit,context);
        }
        if (autoDismiss) {
            // An exact match on this message clears the stored RANDOM_KEY preference and opens
            // ActivityLogin with CLEAR_TOP. The dialog is not dismissed on this path.
            if(alertMessageText.equals("Please login.")){
                SimplePreferences.removePreferences(getContext(), Define.RANDOM_KEY);
                Intent intent = new Intent(getContext(), ActivityLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }else
                dismiss();
        }
    }

    public void setOtherButtonEnable(boolean enable) {
        btn_alert_other.setEnabled(enable);
        // The background changes with the state: the drawable when enabled, and the disabled
        // colour otherwise.
        btn_alert_other.setBackgroundResource(enable ? R.drawable.btn_a_bg : R.color.button_type_a_d);
    }

    public void setConfirmButtonEnable(boolean enable) {
        btnConfirm.setEnabled(enable);
        btnConfirm.setBackgroundResource(enable ? R.color.default_red : R.color.button_type_a_d);
    }
    @Override
    public void onBackPressed() {
        if(alertListener != null && isBackListener){
            alertListener.onAlertEvent(AlertEventType.EventCancel);
        }
        super.onBackPressed();
    }

    /**
     * Returning true marks every touch delivered here as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


}
