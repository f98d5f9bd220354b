/*
 * A full-screen translucent dialog that reuses the SMS-sending layout as a prompt for a single
 * number. It hides the name, contents and customer-name views and relabels the send button as
 * save. A tap on save passes the text of et_sms_content_num to the subclass's getPhoneNum, unless
 * that text is empty. Any handled click, cancel or save, then dismisses the dialog, and a tap
 * within 500 ms of the previous one is ignored. setAlertTitle stores the title and applies it at
 * once, because the views are already bound by the constructor.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

public abstract class DialogPhoneNum2 extends Dialog implements View.OnClickListener, View.OnTouchListener {
	public static String TAG = "MessageDialog";
	private AlertListener alertListener;

	String alertTitleText;
	String alertMessageText;

	Context context;
	HashMap<Integer, String> views = new HashMap<Integer, String>();

	/** DB에서 해당 화면의 다국어 TXT를 가져오기 위한 ArrayList **/
	ArrayList<HashMap<String,String>> getViewTagList = new ArrayList<>();

	/** Alert UI **/
	LinearLayout layAlertTop;
	TextView tvAlertTitle;
	ImageButton btn_alert_cancel;

	Button btn_send_msg;
	TextView tv_sms_customer_nm;
	LinearLayout layAlertBottom, ll_name, ll_contents;
	EditText et_phone_num, et_sms_content_num;
	TextView tv_CM0043;

	//controller
	public enum AlertEventType {
		EventCancel, EventConfirm, EventOther;
	}

	//controller
	public interface AlertListener {
		public void onAlertEvent(AlertEventType alertEventType);
	}

	public DialogPhoneNum2(Context context) {
		// Dialog 배경을 transparent 처리
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// initView runs inside the constructor, so every view field is bound before a caller can
		// reach setAlertTitle, which writes to tvAlertTitle.
		initView();
	}

	public void initView() {
		setContentView(R.layout.screen_popup_send_sms);

		layAlertTop = findViewById(R.id.lay_alert_top);
		tvAlertTitle = findViewById(R.id.tv_alert_title);

		// This is the default title; setAlertTitle replaces it later.
		tvAlertTitle.setText(context.getText(R.string.al_phone_number));

		ll_name = findViewById(R.id.ll_name);
		// The name and contents rows of the shared layout are hidden so that only the number field
		// and the buttons remain.
		ll_name.setVisibility(View.GONE);
		ll_contents = findViewById(R.id.ll_contents);
		ll_contents.setVisibility(View.GONE);

		btn_alert_cancel = findViewById(R.id.btn_alert_cancel);
		btn_alert_cancel.setOnClickListener(this);

		btn_send_msg = findViewById(R.id.btn_send_msg);
		btn_send_msg.setText(context.getText(R.string.al_save));
		btn_send_msg.setOnClickListener(this);

		et_sms_content_num = findViewById(R.id.et_sms_content_num);
		// This field is the one read on save, so it must accept input.
		et_sms_content_num.setEnabled(true);
		tv_sms_customer_nm = findViewById(R.id.tv_sms_customer_nm);
		tv_sms_customer_nm.setVisibility(View.GONE);
		tv_CM0043 = findViewById(R.id.tv_CM0043);
		tv_CM0043.setText(context.getText(R.string.al_fail_text));

		layAlertBottom = findViewById(R.id.lay_alert_confirm);
	}

	/**
	 * Applies the title set through setAlertTitle.
	 */
	private void defaultAlertInfo() {
		// A null title sets the view to GONE. A later non-null title only changes the text and
		// leaves the visibility as it is.
		if (alertTitleText != null) {
			tvAlertTitle.setText(alertTitleText);
		} else {
			tvAlertTitle.setVisibility(View.GONE);
		}
	}

	public void setAlertTitle(String strTitle) {
		this.alertTitleText = strTitle;
		defaultAlertInfo();
	}

	@Override
	public void onClick(View view) {
		// elapsedRealtime never goes backwards, so a second tap 300 ms after the first returns
		// here before any action. mLastClickTime starts at 0, so the first tap always passes.
		if(SystemClock.elapsedRealtime()-mLastClickTime < 500) return;
		mLastClickTime = SystemClock.elapsedRealtime();

		if (view.equals(btn_alert_cancel)) {

			//event 일때
			if (alertListener != null) {
				// EventCancel is reported only when a listener is present; the dialog is dismissed
				// either way.
				alertListener.onAlertEvent(AlertEventType.EventCancel);
			}
		} else if (view.equals(btn_send_msg)) {
			// Empty text skips the callback, but the dismiss below still runs, so the dialog
			// closes without a value.
			if(! "".equals(et_sms_content_num.getText().toString())) {
				getPhoneNum(et_sms_content_num.getText().toString());
			}
		}
		dismiss();
	}


	/**
	 * Receives the untrimmed text of et_sms_content_num, which is never empty.
	 */
	public abstract void getPhoneNum(String phoneNum);


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		/**
		 * false: 터치 이벤트를 가로책 처리하지 않고, 해당 view를 클릭/포커스 된 상태로 바뀜
		 * true : 터치 이벤트가 자식 view의 이벤트 리스너로 전달되지 않음. 스스로 consume하는 개념.
		 */
		return true;
	}

	/**
	 * Time of the last accepted click, shared by both buttons.
	 */
	long mLastClickTime = 0;
}
