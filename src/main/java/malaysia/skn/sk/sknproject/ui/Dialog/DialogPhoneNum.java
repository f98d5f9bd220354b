package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

/**
 * Abstract phone-number input dialog; subclasses receive the typed number through getPhoneNum when
 * the confirm button is pressed with a non-empty field.
 */
public abstract class DialogPhoneNum extends Dialog implements View.OnClickListener, View.OnTouchListener {
	public static String TAG = "MessageDialog";
	private AlertListener alertListener;

	String alertTitleText;
	String alertMessageText;
	String alertMessageTextSub;
	String alertConfirmText;

	Context context;
	HashMap<Integer, String> views = new HashMap<Integer, String>();

	/** DB에서 해당 화면의 다국어 TXT를 가져오기 위한 ArrayList **/
	ArrayList<HashMap<String,String>> getViewTagList = new ArrayList<>();

	/** Alert UI **/
	LinearLayout layAlertTop;
	TextView tvAlertTitle;
	ImageButton btnCancel;

	Button btnConfirm;
	LinearLayout layAlertBottom;
	EditText et_phone_num;

	long mLastClickTime = 0;

	//controller
	public enum AlertEventType {
		EventCancel, EventConfirm, EventOther;
	}

	//controller
	public interface AlertListener {
		public void onAlertEvent(AlertEventType alertEventType);
	}

	public DialogPhoneNum(Context context) {
		// Dialog 배경을 transparent 처리
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// initView runs inside the constructor, so every view field is bound before any
		// simpleAlert call reaches defaultAlertInfo.
		initView();
	}

	public void initView() {
		setContentView(R.layout.dialog_phonenumb);

		layAlertTop = findViewById(R.id.lay_alert_top);
		tvAlertTitle = findViewById(R.id.tv_alert_title);

		tvAlertTitle.setText(Define.getTextFromCode(context,"AL0052"));

		et_phone_num = findViewById(R.id.et_phone_num);

		btnCancel = findViewById(R.id.btn_alert_cancel);
		btnConfirm = findViewById(R.id.btn_alert_confirm);
		layAlertBottom = findViewById(R.id.lay_alert_confirm);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		// Must come after setContentView, otherwise the decor view holds no layout children to
		// scan for tags.
		getAllTagInView(getWindow().getDecorView());
	}

	/**
	 * A null title or confirm text hides that view with GONE; nothing here makes it visible again,
	 * so a later call with non-null text still shows the title hidden.
	 */
	private void defaultAlertInfo() {
		if (alertTitleText != null) {
			tvAlertTitle.setText(alertTitleText);
		} else {
			tvAlertTitle.setVisibility(View.GONE);
		}
		if (alertMessageTextSub != null) {
			// The two dip2px results are discarded, so a sub message changes nothing on screen.
			DisplayUtil.dip2px(context, 15);
			DisplayUtil.dip2px(context, 11);
		}

		if (alertConfirmText != null) {
			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText(alertConfirmText);
		} else {
			btnConfirm.setVisibility(View.GONE);
		}
	}

	public void setAlertTitle(String strTitle) {
		this.alertTitleText = strTitle;
	}

	public void setAlertButtonTexts(String strConfirm) {
		this.alertConfirmText = strConfirm;
	}

	/**
	 * Simple Alert (border line radius) : Title / Title subTitle
	 *
	 * @param strMessage
	 */
	public void simpleAlert(String strMessage) {
		alertMessageText = strMessage;
		// These overloads replace any title or button text set earlier through the setters.
		alertTitleText = "알림";
		alertConfirmText = "확인";
		defaultAlertInfo();
		show();
	}

	/**
	 * Simple Alert (border line radius) : Title
	 *
	 * @param strTitle
	 * @param strConfirm
	 * @param strMessage
	 * @param alertListener
	 */
	public void simpleAlert(String strTitle, String strConfirm, String strMessage,
							AlertListener alertListener) {
		this.alertMessageText = strMessage;
		this.alertTitleText = strTitle;
		this.alertConfirmText = strConfirm;
		this.alertListener = alertListener;
		defaultAlertInfo();
		show();
	}

	/**
	 * Simple Alert (border line radius) : Title / Title subTitle
	 *
	 * @param strTitle
	 * @param strConfirm
	 * @param strMessage
	 * @param alertListener
	 */
	public void simpleAlert(String strTitle, String strConfirm, String strMessage, String strMessageSub,
							AlertListener alertListener) {
		this.alertMessageText = strMessage;
		this.alertMessageTextSub = strMessageSub;
		this.alertTitleText = strTitle;
		this.alertConfirmText = strConfirm;
		this.alertListener = alertListener;
		defaultAlertInfo();
		show();
	}

	/**
	 * Simple Alert (Event / Confirm button) : Title
	 *
	 * @param strMessage
	 * @param alertListener
	 */
	public void simpleAlertEvent(String strMessage, AlertListener alertListener) {
		this.alertMessageText = strMessage;
		alertTitleText = "알림";
		alertConfirmText = "확인";
		this.alertListener = alertListener;
		defaultAlertInfo();
		show();
	}

	/**
	 * Simple Select Alert (Event / Cancel / Confirm button) : Title
	 *
	 * @param strMessage
	 * @param alertListener
	 */
	public void simpleSelectAlertEvent(String strMessage, AlertListener alertListener) {
		this.alertMessageText = strMessage;
		alertTitleText = "알림";
		alertConfirmText = "확인";
		this.alertListener = alertListener;
		defaultAlertInfo();
		show();
	}

	@Override
	public void onClick(View view) {
		// Clicks within 500 ms of the last accepted click are ignored. For example, taps at 1000
		// ms and 1300 ms give only the first; a tap at 1500 ms is accepted.
		if(SystemClock.elapsedRealtime()-mLastClickTime < 500) return;
		mLastClickTime = SystemClock.elapsedRealtime();

		if (view.equals(btnCancel)) {

			//event 일때
			if (alertListener != null) {
				alertListener.onAlertEvent(AlertEventType.EventCancel);
			}
		} else if (view.equals(btnConfirm)) {
			// An empty field skips the callback, but the dialog is still dismissed below.
			if(!"".equals(et_phone_num.getText().toString())) {
				getPhoneNum(et_phone_num.getText().toString());
			}
		}
		// Every click on either button, including confirm with no input, closes the dialog.
		dismiss();
	}

	public abstract void getPhoneNum(String phoneNum);


	/**
	 * Always returns true, which consumes the touch, but this class never registers itself as a
	 * touch listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		/**
		 * false: 터치 이벤트를 가로책 처리하지 않고, 해당 view를 클릭/포커스 된 상태로 바뀜
		 * true : 터치 이벤트가 자식 view의 이벤트 리스너로 전달되지 않음. 스스로 consume하는 개념.
		 */
		return true;
	}

	//화면 텍스트 뿌리기
	private void getAllTagInView(View view) {
		View child;
		// The cast assumes the root passed in is a ViewGroup; recursion only descends into
		// children that are ViewGroups.
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			child = group.getChildAt(i);

			//Frame layout, Linear layout 등 Layout일경우 Depth를 재탐색.
			if (child instanceof ViewGroup) {
				getAllTagInView(child);
			}

			// Only tagged views are recorded. Views without an id all share the key View.NO_ID in
			// views, so later ones overwrite earlier ones, while getViewTagList keeps every tag,
			// duplicates included.
			if (child.getTag() != null) {
				views.put(child.getId(), child.getTag().toString());
				//Language_CD 리스트 구성
				HashMap<String, String> viewTag = new HashMap<>();
				viewTag.put(Define.LANG_CD, child.getTag().toString());
				getViewTagList.add(viewTag);
			}
		}
	}
}
