/*
 * A dialog that collects a representative's name and IC number. Its title comes from the
 * constructor. Save passes that title and both values to the subclass's getUpdateRepCust and then
 * dismisses. If either field is empty, it shows a toast and stays open. Cancel dismisses without a
 * callback, and a tap within 500 ms of the previous one is ignored.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.EditTextUtil;

import malaysia.skn.sk.sknproject.R;

public abstract class DialogRepCustomer extends Dialog implements View.OnClickListener, View.OnTouchListener {
	public static String TAG = "MessageDialog";

	String alertTitleText;

	Context context;
	private String getTitle;

	/** Alert UI **/
	TextView tvAlertTitle;
	ImageButton btn_alert_cancel;

	Button btn_representative_customer;
	EditText et_representative_name, et_representative_ic;

	//controller
	public enum AlertEventType {
		EventCancel, EventConfirm, EventOther;
	}

	//controller
	public interface AlertListener {
		public void onAlertEvent(AlertEventType alertEventType);
	}

	public DialogRepCustomer(Context context, String title) {
		// Dialog 배경을 transparent 처리
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// The title is both shown in tvAlertTitle and passed back as the first argument of
		// getUpdateRepCust.
		this.getTitle = title;
		initView();
	}

	public void initView() {
		setContentView(R.layout.screen_representative_customer);

		tvAlertTitle = findViewById(R.id.tv_alert_title);

		tvAlertTitle.setText(getTitle);
		et_representative_name = findViewById(R.id.et_representative_name);
		et_representative_ic = findViewById(R.id.et_representative_ic);

		// The filters run in array order: EditTextUtil.filterAlpha first, then AllCaps, which
		// upper-cases whatever passes.
		et_representative_name.setFilters(new InputFilter[] {EditTextUtil.filterAlpha, new InputFilter.AllCaps()});

		et_representative_ic.setFilters(new InputFilter[] {new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// If any inserted character is not a letter or digit, the whole inserted chunk is
				// dropped, so pasting "ab-12" adds nothing. Returning null keeps the input, and
				// AllCaps then makes "ab12" into "AB12".
				for(int i=start; i<end; i++) {
					if(!Character.isLetterOrDigit(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		},new InputFilter.AllCaps()
		});

		btn_alert_cancel = findViewById(R.id.btn_alert_cancel);

		btn_alert_cancel.setOnClickListener(this);

		btn_representative_customer = findViewById(R.id.btn_representative_customer);
		btn_representative_customer.setText(context.getText(R.string.al_save));
		btn_representative_customer.setOnClickListener(this);
	}

	/**
	 * Only stores the value. The shown title was set from the constructor argument in initView.
	 */
	public void setAlertTitle(String strTitle) {
		this.alertTitleText = strTitle;
	}

	@Override
	public void onClick(View view) {
		if(SystemClock.elapsedRealtime()-mLastClickTime < 500) return;
		mLastClickTime = SystemClock.elapsedRealtime();

		if (view.equals(btn_alert_cancel)) {

			dismiss();
		} else if (view.equals(btn_representative_customer)) {
			// Both fields must be non-empty; otherwise the toast appears and the dialog stays open
			// for correction.
			if(et_representative_ic.getText().toString().isEmpty()||et_representative_name.getText().toString().isEmpty()) {
				Toast.makeText(context,"Invalid value.",Toast.LENGTH_SHORT).show();
			}
			else {
				getUpdateRepCust(getTitle, et_representative_name.getText().toString(), et_representative_ic.getText().toString());
				// The dismiss happens only after the callback, so a failed check above leaves the
				// entered values in place.
				dismiss();
			}
		}

	}


	public abstract void getUpdateRepCust(String getTitle, String repCustName, String repCustNum);


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		/**
		 * false: 터치 이벤트를 가로책 처리하지 않고, 해당 view를 클릭/포커스 된 상태로 바뀜
		 * true : 터치 이벤트가 자식 view의 이벤트 리스너로 전달되지 않음. 스스로 consume하는 개념.
		 */
		return true;
	}

	/**
	 * Time of the last accepted click, shared by both buttons; starting at 0 lets the first tap
	 * through.
	 */
	long mLastClickTime = 0;
}
