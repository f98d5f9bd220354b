/*
 * A dialog that lets the user pick a date and a time before confirming. The caller passes a data
 * map and then calls simpleAlert, which stores the texts and listener, fills the views through
 * defaultAlertInfo and shows the dialog. The date button opens a one-day calendar limited by the
 * map's "dueDe" value, and the time button opens a time keypad; both write their choice into the
 * button's text and tag. On confirm, the tags go into the map as "date" and "time" and are passed
 * to the listener; cancel passes an empty map, and both close the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.mc;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogTime;

public class Dialog_MO_CM_MC_CNFM extends Dialog implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Set by simpleAlert; when it is null, cancel and confirm only close the dialog.
	 */
	private AlertListener alertListener;
	Context context;
	/**
	 * Texts applied by defaultAlertInfo; a null title or confirm text hides that view.
	 */
	String alertTitleText, alertConfirmText, alertOtherText, alertMessageText, alertMessageText2;
	public static enum AlertEventType {
		EventCancel, EventConfirm, EventOther
	}

	/**
	 * Callback for alert events, with the selected data.
	 */
	public interface AlertListener {
				public void onAlertEvent(AlertEventType event, HashMap<String,String> setData);
	}

	public static String TAG = "MessageDialog";

	LinearLayout layAlertTop, layAlertBottom;
	TextView tvAlertTitle, tvAlertMessage, tv_alert_message2;
	Button btnConfirm, btn_chg_dt, btn_chg_tm;
	ImageButton btnCancel; // 닫기버튼

	long mLastClickTime = 0;
	/**
	 * Working copy of the caller's data; confirm adds "date" and "time" to it before it is handed
	 * to the listener.
	 */
	HashMap<String, String> setData = new HashMap<>();

	public Dialog_MO_CM_MC_CNFM (Context _context, HashMap<String,String> _setData) {
		super(_context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = _context;
		// The clone keeps the "date" and "time" puts on confirm out of the caller's own map.
		this.setData = (HashMap<String, String>) _setData.clone();
		initView();
	}

	public void initView() {
		setContentView(R.layout.dialog_mo_cm_mc_cnfm);

		this.layAlertTop = (LinearLayout)findViewById(R.id.lay_alert_top);
		this.tvAlertTitle = (TextView)findViewById(R.id.tv_alert_title);

		this.tvAlertMessage = (TextView)findViewById(R.id.tv_alert_message);
		this.tvAlertTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		this.tvAlertTitle.setPadding(20,0,0,0);

		this.tv_alert_message2 = (TextView)findViewById(R.id.tv_alert_message2);

		this.btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);// 닫기버튼
		this.btnConfirm = (Button)findViewById(R.id.btn_alert_confirm);

		this.btn_chg_dt = (Button)findViewById(R.id.btn_chg_dt);
		this.btn_chg_tm = (Button)findViewById(R.id.btn_chg_tm);

		btn_chg_dt.setOnClickListener(this);
		btn_chg_tm.setOnClickListener(this);

		this.layAlertBottom = (LinearLayout)findViewById(R.id.lay_alert_confirm);
		this.btnCancel.setOnClickListener(this);
		this.btnConfirm.setOnClickListener(this);

	}

	/**
	 * 커스텀 설정 초기화 및 이벤트 리스너.
	 */
	private void defaultAlertInfo() {
		// The second message line starts hidden and is shown only when its text is non-null.
		tv_alert_message2.setVisibility(View.GONE);

		if (alertTitleText != null) {
			this.tvAlertTitle.setText(alertTitleText);
		} else {
			this.tvAlertTitle.setVisibility(View.GONE);
		}

		if (alertMessageText != null) {
			this.tvAlertMessage.setText(alertMessageText);
		}

		if(alertMessageText2 != null) {
			tv_alert_message2.setVisibility(View.VISIBLE);
			tv_alert_message2.setText(alertMessageText2);
		}

		if (alertConfirmText != null) {
			this.btnConfirm.setVisibility(View.VISIBLE);
			this.btnConfirm.setText(alertConfirmText);
		} else {
			this.btnConfirm.setVisibility(View.GONE);
		}

		// Removing the slashes turns today's date into an integer of the form yyyyMMdd, so numeric
		// comparison matches date order.
		int nowDate = Integer.valueOf(DateUtil.getNowDateKoreanStr().replaceAll("/","")); // yyyyMMdd
		String selDate = Define.nullCheck(setData.get("dueDe")); // yyyyMMdd
		// 이전 선택일 있으면서 이전 선택일이 당일보다 이전이면
		if(selDate.length() == 8 && Integer.valueOf(selDate) < nowDate) {
			this.btn_chg_dt.setText(DateUtil.getNowDateWeekStr());
			this.btn_chg_dt.setTag(DateUtil.getNowDateKoreanStr());
			this.btn_chg_tm.setText("00:00");
			this.btn_chg_tm.setTag("0000");
		} else {

			if(selDate.length() != 8) {
				selDate = DateUtil.getNowStr("yyyyMMdd");
			}
			// Splits "yyyyMMdd" into the year, month and day integers that
			// Define.setButtonDateValueTag expects.
			int[] setDate = {Integer.parseInt(selDate.substring(0, 4)), Integer.parseInt(selDate.substring(4, 6)), Integer.parseInt(selDate.substring(6, 8))};
			Define.setButtonDateValueTag(this.btn_chg_dt, setDate);
			// The time always starts at "00:00", with the tag "0000".
			this.btn_chg_tm.setText("00:00");
			this.btn_chg_tm.setTag("0000");
		}
	}

	public void setAlertTitle(String _alertTitle) {
		this.alertTitleText = _alertTitle;
	}
	public void setAlertButtonTexts(String _confirm) {
		this.alertConfirmText = _confirm;
	}
	public void setOtherButtonTexts(String _other) {
		this.alertOtherText = _other;
	}
	/**
	 * alertTypes becomes the confirm button text. Because this call overwrites the title and
	 * confirm text, values set earlier through setAlertTitle or setAlertButtonTexts are replaced.
	 */
	public void simpleAlert(String alertTitle, String alertTypes, String alertMgs1, String alertMsg2, final AlertListener _callbackEvent) {
		alertMessageText = alertMgs1;
		alertMessageText2 = alertMsg2;

		alertTitleText = alertTitle;
		alertConfirmText = alertTypes;
		alertListener = _callbackEvent;

		defaultAlertInfo();

		show();
	}

	@Override
	public void onClick(View view) {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) { // 중복클릭 방지
	      return;
	    }
		mLastClickTime = SystemClock.elapsedRealtime();

		// The date and time buttons open pickers and leave this dialog open; any other clicked
		// view reaches the dismiss call below.
		if(view.equals(btn_chg_dt)) {
			showCalendar(btn_chg_dt);
		} else if(view.equals(btn_chg_tm)) {
			showTimeKeypad(btn_chg_tm);
		} else {
			if(view.equals(btnCancel)) {
				if(alertListener != null) {
					alertListener.onAlertEvent(AlertEventType.EventCancel, new HashMap<>());
				}

			} else if(view.equals(btnConfirm)) {
				// The button tags hold the chosen values: the date tag comes from defaultAlertInfo
				// or the calendar, and the time tag is "0000" or hour+min+"00" from the keypad.
				setData.put("date",btn_chg_dt.getTag().toString());
				setData.put("time",btn_chg_tm.getTag().toString());
				if(alertListener != null) {
					alertListener.onAlertEvent(AlertEventType.EventConfirm, setData);
				}
			}

			this.dismiss();
		}
	}

	// calendar set
	public void showCalendar(final Button btn) {

		DialogCalendar dlgCal = new DialogCalendar(context) {
			int[] firstDate, lastDate;
			@Override
			public void calendarSelectDate(int[] sDate, int[] eDate) {
				// Keeps the latest selection; it is written to the button only when the calendar
				// closes with CONFIRM.
				firstDate = sDate;
				lastDate = eDate;
			}
			@Override
			public void calendarClose(CalendarLayout.CloseType closeType) {
				if(closeType == CalendarLayout.CloseType.CONFIRM) {
					Define.setButtonDateValueTag(btn, firstDate);

				}
				dismiss();
			}
		};
		dlgCal.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);

		int nowDate = Integer.valueOf(DateUtil.getNowDateKoreanStr().replaceAll("/","").substring(0,6)); // yyyyMM
		String dueDe = Define.nullCheck(setData.get("dueDe"));
		// A dueDe shorter than six characters gives 0, which forces the today-based range below.
		int selDate = dueDe.length() >= 6 ? Integer.valueOf(dueDe.substring(0,6)) : 0; // yyyyMM

		// 이전 선택일 비교
		if(selDate > nowDate) {
			int nowYear = Integer.valueOf(Define.nullCheck(setData.get("dueDe")).substring(0,4));
			int nowMonth = Integer.valueOf(Define.nullCheck(setData.get("dueDe")).substring(4,6));
			// The end date is the due month followed by its last day from DateUtil.getLastDay,
			// padded to two digits.
			String endDate = Define.nullCheck(setData.get("dueDe").substring(0,6)+String.format("%02d", DateUtil.getLastDay(nowYear,nowMonth)));
			dlgCal.setLimitStartDate(setData.get("dueDe").substring(0,6)+"01","");
			dlgCal.setLimitEndDate(endDate,"");
		} else {
			dlgCal.setLimitStartDate(DateUtil.getNowDatePlusDate(0), "");
			dlgCal.setLimitEndDate(DateUtil.getLastDate(), "");
		}
		dlgCal.show();
	}

	private void showTimeKeypad(final Button btn) {

		// Prefills the keypad from the button's "HH:mm" text; without a colon, both parts stay
		// empty.
		String getTime = btn.getText().toString();

		String hour = "";
		String min ="";
		if(!getTime.isEmpty() && getTime.contains(":")) {
			String[] getTimes = getTime.split(":");
			hour = getTimes[0];
			min = getTimes[1];
		}

		DialogTime dialogTime = new DialogTime(context){
			@Override
			public void selectTime(String hour, String min) {
				// Shows "hour:min" on the button and stores hour+min+"00" as its tag.
				btn.setText(hour + ":" + min);
				btn.setTag(hour + min + "00");
			}
		};
		dialogTime.setTime(hour, min);
		dialogTime.show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns true for every touch event, so each one is treated as consumed.
		return true;  // Consume the event
	}
}
