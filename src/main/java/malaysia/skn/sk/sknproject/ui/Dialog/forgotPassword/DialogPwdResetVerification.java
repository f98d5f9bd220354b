/*
 * Runs a three-step password reset. First, the typed id and mobile number are checked locally.
 * sendCode then posts them, keeps the returned encKey and starts a three-minute countdown.
 * checkCode posts the id, the typed SMS code and encKey, and on success swaps the first panel for
 * the new-password panel. validatePassword compares the two password entries, and sendPassword
 * posts the new one and closes the dialog. Each request shows a loading indicator through
 * Define.addLoading and removes it in both branches of its completeSync callback.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.forgotPassword;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUpdateProfile;

import org.json.JSONObject;

public class DialogPwdResetVerification extends Dialog implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Context used for alert dialogs, loading indicators and network requests.
	 */
	Context context;
	public static enum AlertEventType {
		EventCancel, EventConfirm, EventOther
	}

	/**
	 * Callback for alert events.
	 */
	public interface AlertListener {
				public void onAlertEvent(AlertEventType event);
	}

	public static String TAG = "MessageDialog";
	ImageButton btn_alert_cancel;
	Button forgotIdBtn, forgotCheckBtn, updatePasswordBtn;
	EditText forgotIdEt, forgotPhoneEt, forgotCodeEt;
	LinearLayout llVerificationCode, llForgotPassword1, llForgotPassword2;
	private String getProfileLabel;
	TextView tvAlertTitle, forgotTimer;
	EditText updatePassword1, updatePassword2;

	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime, used to drop repeated
	 * clicks.
	 */
	long mLastClickTime = 0;
	/**
	 * 180000 ms is three minutes, shown as "03:00" by updateCountDownText.
	 */
	private static final long START_TIME_IN_MILLIS = 180000;

	private CountDownTimer mCountDownTimer;

	/**
	 * Set true when startTimer starts a countdown and false when the countdown finishes.
	 */
	private boolean mTimerRunning;

	/**
	 * Remaining countdown time. Each tick updates it, and onFinish resets it to
	 * START_TIME_IN_MILLIS so the next timer starts from three minutes again.
	 */
	private long mTimeLeftInMillis = START_TIME_IN_MILLIS;

	/**
	 * Id captured by sendCode when the code is requested; checkCode and sendPassword send this
	 * value, not the current text of the id field.
	 */
	private String forgotId;
	/**
	 * Key returned as "result" by the send-code request and posted back by checkCode; it stays
	 * empty until sendCode succeeds.
	 */
	private String encKey="";

	/**
	 * Uses a translucent, title-less theme, shows getLabel as the title and builds the views at
	 * once.
	 */
	public DialogPwdResetVerification(Context _context, String getLabel) {
		super(_context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = _context;
		this.getProfileLabel=getLabel;
		initView();
	}

	/**
	 * Binds the views and wires the click handlers. Only step one stays visible; the password
	 * panel and the update button stay hidden until checkCode succeeds.
	 */
	public void initView() {

		setContentView(R.layout.screen_popup_forgot_password);
		tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
		tvAlertTitle.setText(getProfileLabel);


		forgotIdEt = (EditText) findViewById(R.id.forgot_id_et);
		forgotPhoneEt = (EditText) findViewById(R.id.forgot_phone_et);
		forgotCodeEt = (EditText) findViewById(R.id.forgot_code_et);

		llVerificationCode = (LinearLayout) findViewById(R.id.ll_verification_code);
		llForgotPassword1 = (LinearLayout) findViewById(R.id.ll_forgot_password_1);
		llForgotPassword2 = (LinearLayout) findViewById(R.id.ll_forgot_password_2);

		forgotTimer = (TextView) findViewById(R.id.forgot_timer);
		updatePassword1 = (EditText) findViewById(R.id.update_password_et);
		updatePassword2 = (EditText) findViewById(R.id.update_password_2_et);
		updatePasswordBtn = (Button) findViewById(R.id.update_password_btn);
		updatePasswordBtn.setOnClickListener(this);

		btn_alert_cancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
		btn_alert_cancel.setOnClickListener(this);

		forgotIdBtn = (Button) findViewById(R.id.forgot_id_btn);
		forgotIdBtn.setOnClickListener(this);

		forgotCheckBtn = (Button) findViewById(R.id.forgot_check_btn);
		forgotCheckBtn.setOnClickListener(this);

		llForgotPassword1.setVisibility(View.VISIBLE);
		llForgotPassword2.setVisibility(View.GONE);
		updatePasswordBtn.setVisibility(View.GONE);

		// Shows the initial "03:00" before any code has been sent.
		updateCountDownText();
	}
	@Override
	public void onClick(View view) {
		// A click within 500 ms of the last accepted one is ignored; for example, clicks at 1000
		// ms and 1300 ms keep only the first.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		if(view.equals(btn_alert_cancel)) { // 닫기버튼
			this.dismiss();

		} else if(view.equals(forgotIdBtn)) { // id check button
			// Both the id check and the mobile number check must pass before sendCode runs;
			// otherwise a "Fail" alert is shown and no request is made. The local forgotId here
			// does not set the field of the same name.
			Boolean fbChk = false;
			Boolean idChk = false;
			String forgotId = forgotIdEt.getText().toString();
			String mobNo = forgotPhoneEt.getText().toString();

			idChk = ValidateUtils.logidIdcheck(forgotId);

			fbChk = ValidateUtils.mobileNumbercheck(mobNo);

			if(fbChk && idChk) {

				sendCode();
			} else {
				DialogMessage dialogMessage = new DialogMessage(context);
				dialogMessage.simpleAlert("Invalid Value");
				dialogMessage.setAlertTitle("Fail");
			}

		} else if (view.equals(forgotCheckBtn)) { // 인증번호 확인버튼
			checkCode();
		}else if (view.equals(updatePasswordBtn)) {
			validatePassword();
		}

	}

	/**
	 * Posts usrId, smsNum and encKey. A non-null result from Define.validResultData moves the
	 * dialog to the password step; any other result leaves step one as it is.
	 */
	private void checkCode() {
		Define.addLoading(context,"");
		ConnectValue value = new ConnectValue(context);
		value.addConnectMap("usrId", forgotId);
		value.addConnectMap("smsNum",forgotCodeEt.getText().toString());
		value.addConnectMap("encKey",encKey);

		ApiCommon apiFCheckCode = new ApiCommon(context);
		apiFCheckCode.restCheckCode(value, new ConnectPost(context) {
			@Override
			public void completeSync(String resultCode, StringBuffer json) {
				JSONObject resultObj = Define.validResultData(DialogPwdResetVerification.this.context, resultCode, json);
				if (resultObj != null) {
					Define.removeLoading();
					llForgotPassword1.setVisibility(View.GONE);
					llForgotPassword2.setVisibility(View.VISIBLE);
					updatePasswordBtn.setVisibility(View.VISIBLE);
				} else {
					Define.removeLoading();
				}
			}

		});
	}

	private void validatePassword() {
		// The "empty" alert appears only when both fields are empty. If just one is empty, for
		// example "" and "abc", the entries differ and the mismatch alert is shown instead.
		String password1 = updatePassword1.getText().toString();
		String password2 = updatePassword2.getText().toString();

		if (password1.equals("") && password2.equals("")) {
			DialogMessage dialogMessage = new DialogMessage(context);
			dialogMessage.simpleAlert("Password empty");
			dialogMessage.setAlertTitle("Fail");
		} else {
			if (password1.equals(password2)) {
				sendPassword(password1);
			} else {
				DialogMessage dialogMessage = new DialogMessage(context);
				dialogMessage.simpleAlert("Passwords do not match.");
				dialogMessage.setAlertTitle("Fail");
			}

		}
	}

	/**
	 * Posts usrId and the new password. The dialog closes only on a valid result; otherwise it
	 * stays open so the user can retry.
	 */
	private void sendPassword(String pwd) {
		Define.addLoading(context,"");
		ConnectValue connectValue = new ConnectValue(null);
		connectValue.addConnectMap("usrId", forgotId);
		connectValue.addConnectMap("newUsrPwd", pwd);

		ApiCommon apiCommon = new ApiCommon(context);
		apiCommon.restUpdatePassword(connectValue, new ConnectPost(context) {
			@Override
			public void completeSync(String resultCode, StringBuffer json) {
				JSONObject resultObj = Define.validResultData(DialogPwdResetVerification.this.context, resultCode, json);
				if (resultObj != null) {
					DialogPwdResetVerification.this.dismiss();
					Define.removeLoading();
				}else{
					Define.removeLoading();
				}
			}

		});
	}


	/**
	 * Stores the id in the forgotId field before the request, so the later steps send the same id
	 * that received the code.
	 */
	private void sendCode(){
		Define.addLoading(context,"");
		forgotId=forgotIdEt.getText().toString();

		ConnectValue connectValue = new ConnectValue(null);
		connectValue.addConnectMap("usrId", forgotId);
		connectValue.addConnectMap("mobNo", forgotPhoneEt.getText().toString());

		ApiCommon apiCommon = new ApiCommon(context);
		apiCommon.restSendCode(connectValue, new ConnectPost(context) {
			@Override
			public void completeSync(String resultCode, StringBuffer json) {
				JSONObject resultObj = Define.validResultData(DialogPwdResetVerification.this.context, resultCode, json);
				// On success, keeps encKey and dims and disables the id button so no second code
				// can be requested until the timer ends. It also shows the code row, confirms the
				// target number and starts the countdown.
				if (resultObj != null) {
					encKey=resultObj.optString("result");
					forgotIdBtn.setEnabled(false);
					forgotIdBtn.setAlpha(0.5f);
					llVerificationCode.setVisibility(View.VISIBLE);
					DialogMessage dialogMessage = new DialogMessage(DialogPwdResetVerification.this.context);
					dialogMessage.simpleAlert("Sent verification code to "+forgotPhoneEt.getText().toString());
					dialogMessage.setAlertTitle("Success");
					startTimer();

					Define.removeLoading();

				} else {
					Define.removeLoading();
					// On failure the id button is re-enabled at full opacity so the user can try
					// again.
					forgotIdBtn.setEnabled(true);
					forgotIdBtn.setAlpha(1f);
				}
			}
		});
	}

	/**
	 * Returns true for every touch event, marking it as consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}

	private void updateCountDownText() {
		// Splits the remaining milliseconds into whole minutes and seconds; for example, 125000 ms
		// is 125 s, which is 2 min 5 s and is shown as "02:05".
		int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
		int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

		String timeLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);

		forgotTimer.setText(timeLeftFormatted);
	}

	private void startTimer() {

		// Counts down from the current remaining time in 1000 ms steps, storing each remaining
		// value and redrawing the label.
		mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTimeLeftInMillis = millisUntilFinished;
				updateCountDownText();
			}

			@Override
			public void onFinish() {
				mTimerRunning = false;
				forgotTimer.setText("00:00");
				forgotIdBtn.setEnabled(true);
				forgotIdBtn.setAlpha(1f);
				mTimeLeftInMillis = START_TIME_IN_MILLIS;
			}
		}.start();

		mTimerRunning = true;
	}
}
