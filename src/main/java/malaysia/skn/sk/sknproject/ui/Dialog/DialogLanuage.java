/*
 * Shows a language-picker dialog in a translucent, title-less window and translates its own labels
 * from a database table. The constructor inflates the layout and records each tagged view's id and
 * tag. It then queries the language table with those tags, so setLanguage can write each view's
 * text from the column named by Define.LANGUAGE. The picker button opens a two-option drop-down
 * and keeps the chosen code as its tag. Confirm stores that code as the app language, then
 * notifies the AlertListener and dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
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
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * 상단 타이틀 있는 팝업
 */

public class DialogLanuage extends Dialog implements View.OnClickListener, View.OnTouchListener {
	public static String TAG = "MessageDialog";
	/**
	 * Set only by the listener-taking show methods; while null, button clicks just dismiss the
	 * dialog.
	 */
	private AlertListener alertListener;
	LinearLayout layAlertTop, layAlertBottom;
	TextView tvAlertTitle, tvAlertMessage;
	ImageButton  btnCancel;
	Button  input_select;
	Button btnConfirm;
	/**
	 * View id to tag string; setLanguage finds views through these ids, and a repeated id replaces
	 * the earlier entry.
	 */
	HashMap<Integer, String> views = new HashMap<Integer, String>();
	String alertTitleText;
	String alertMessageText;
	String alertMessageTextSub;
	String alertConfirmText;

	/**
	 * One single-entry map per tagged view, keyed by Define.LANG_CD, used as the lookup keys for
	 * the language table query.
	 */
	ArrayList<HashMap<String, String>> getViewTagList = new ArrayList<HashMap<String, String>>();

	Context context;
	/**
	 * Elapsed-realtime milliseconds of the last accepted click, used by onClick to drop taps that
	 * come within 500 ms.
	 */
	long mLastClickTime = 0;

	public DialogLanuage(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.context = context;

		// Runs in the constructor so every view field is bound before any simpleAlert call writes
		// to it.
		initView();
	}
	
	public void initView() {
		setContentView(R.layout.dialog_language);

		layAlertTop = (LinearLayout) findViewById(R.id.lay_alert_top);
		tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
		tvAlertMessage = (TextView) findViewById(R.id.tv_alert_message);
		
		btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
		btnConfirm = (Button) findViewById(R.id.btn_alert_confirm);
		input_select = (Button) findViewById(R.id.input_select);
		input_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button val = (Button) v;
				showWhiteCodePopup(val);
			}
		});


		layAlertBottom = (LinearLayout) findViewById(R.id.lay_alert_confirm);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
			
		// The tag scan must finish before setLanguage, which reads the two collections it fills.
		getAllTagInView(getWindow().getDecorView());

		setLanguage();
	}
	

	
	/**
	 * A null title or confirm text hides that view, and a null message leaves the layout's own
	 * text. The sub message is never displayed; when present it only sets 15 dp horizontal and 11
	 * dp vertical padding on the message.
	 */
	private void defaultAlertInfo() {
		if(alertTitleText != null) {
			tvAlertTitle.setText(alertTitleText);
		}
		else {
			tvAlertTitle.setVisibility(View.GONE);
		}
		
		if(alertMessageText != null) {
			tvAlertMessage.setText(alertMessageText);
		}
		if(alertMessageTextSub != null) {
			int padding = DisplayUtil.dip2px(context, 15);
			int padding_top = DisplayUtil.dip2px(context, 11);
			tvAlertMessage.setPadding(padding, padding_top, padding, padding_top);
		}
		
		if(alertConfirmText != null) {
			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText(alertConfirmText);
		}
		else {
			btnConfirm.setVisibility(View.GONE);
		}
	}
	
	/** Dialog 타이틀 설정 */
	public void setAlertTitle(String title) {
		this.alertTitleText = title;
	}
	
	/** Dialog 버튼 텍스트 설정 */
	public void setAlertButtonTexts(String confirm) {
		this.alertConfirmText = confirm;
	}

	/** Dialog 기본 Alert (메세지만) */
	public void simpleAlert(String message) {
		// Fixed title and button strings; the listener set by an earlier call is kept.
		this.alertMessageText = message;
		this.alertTitleText = "알림";
		this.alertConfirmText = "확인";
		defaultAlertInfo();
		this.show();
	}
	
	
	/** Dialog 기본 Alert 커스터마이징 (버튼 포함) */
	public void simpleAlert(String title, String confirm, String message, AlertListener alertListener) {
		this.alertMessageText = message;
		this.alertTitleText = title;
		this.alertConfirmText = confirm;
		this.alertListener = alertListener;
		defaultAlertInfo();
		this.show();
	}

	public void simpleAlert(String title, String confirm, String messageMain,String messageSub, AlertListener alertListener) {
		this.alertMessageText = messageMain;
		this.alertMessageTextSub = messageSub;
		this.alertTitleText = title;
		this.alertConfirmText = confirm;
		this.alertListener = alertListener;
		defaultAlertInfo();
		this.show();
	}
	
	
	
	/** 기본 Alert 이벤트리스너만 변경 */
	public void simpleAlertEvent(String message, AlertListener alertListener) {
		this.alertMessageText = message;
		this.alertTitleText = "알림";
		this.alertConfirmText = "확인";
		this.alertListener = alertListener;
		defaultAlertInfo();
		this.show();
	}
	/** 기본 Alert 이벤트리스너만 변경 */
	public void simpleSelectAlertEvent(String message, AlertListener alertListener) {
		this.alertMessageText = message;
		this.alertTitleText = "알림";
		this.alertConfirmText = "확인";
		this.alertListener = alertListener;
		defaultAlertInfo();
		this.show();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public interface AlertListener {
		void onAlertEvent(AlertEventType eventType);
	}

	public enum AlertEventType {
		EventCancel,
		EventConfirm,
		EventOther
	}

	@Override
	public void onClick(View v) {

		// With the last accepted click at 1000 ms, a tap at 1300 ms gives 300 < 500 and is ignored
		// without dismissing; a tap at 1600 ms proceeds.
		if(SystemClock.elapsedRealtime() - mLastClickTime < 500){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		if(v.equals(this.btnCancel)) {
			if(this.alertListener != null) {
				this.alertListener.onAlertEvent(AlertEventType.EventCancel);
			}
		} else if(v.equals(this.btnConfirm)) {
			// Saved before the callback runs, so the listener already sees the new
			// Define.LANGUAGE.
			changeLanguage();     // 선택된 언어 저장
			if(this.alertListener != null) {
				this.alertListener.onAlertEvent(AlertEventType.EventConfirm);
			}
		}
		this.dismiss();
	}

	/**
	 * Each choice carries a display name under CM_NM and a code under CM_CD. The chosen name
	 * becomes the button text and the code becomes the button tag.
	 */
	private void showWhiteCodePopup(final Button v) {
		ArrayList<HashMap<String, String>> dialogSelectCode = new ArrayList<>();
		HashMap<String, String> dialogCode1 = new HashMap<>();
		dialogCode1.put("CM_NM", "한국어");
		dialogCode1.put("CM_CD", "kr");
		dialogSelectCode.add(dialogCode1);

		HashMap<String, String> dialogCode2 = new HashMap<>();
		dialogCode2.put("CM_NM", "영어");
		dialogCode2.put("CM_CD", "en");
		dialogSelectCode.add(dialogCode2);


		DialogSelectWhite dialog = new DialogSelectWhite(context, "언어", null, " ", dialogSelectCode) {
			@Override
			public void codeSelectData(HashMap<String, String> codeData) {
				Log.e("Kestrel","codeData :: "  +codeData);
				input_select.setText(codeData.get("CM_NM"));
				input_select.setTag(codeData.get("CM_CD"));
				Log.e("Kestrel","input_select :: " +input_select.getTag().toString());
			}
		};

		dialog.showAsDropDown(v);
	}

	/**
	 * Stores the picker's tag as the "language" preference and reads it back, defaulting to "en",
	 * into the global Define.LANGUAGE that setLanguage uses as a column name.
	 */
	public void changeLanguage() {
		//언어 저장
		SimplePreferences.setPreferences(context, "language", input_select.getTag().toString());
		Define.LANGUAGE = SimplePreferences.getStringPreference(context, "language", "en");


	}


	/**
	 * Depth-first: each child group is searched before that child's own tag is checked, so nested
	 * tags are recorded ahead of their container's. The argument must be a ViewGroup, and its own
	 * tag is not read.
	 */
	private void getAllTagInView(View v) {
		ViewGroup vg = (ViewGroup) v;
		int tot = vg.getChildCount();

		for (int i=0; i<tot; i++) {
			View child = vg.getChildAt(i);

			if (child instanceof ViewGroup) {
				getAllTagInView(child);
			}

			if(child.getTag() != null) {
				views.put(child.getId(), child.getTag().toString());


				HashMap<String,String> hashMap = new HashMap<>();
				hashMap.put(Define.LANG_CD,child.getTag().toString());
				getViewTagList.add(hashMap);
			}
		}

	}

	/**
	 * For each returned row, every stored view whose tag equals the row's Define.LANG_CD gets that
	 * row's text from the current language column. EditText and Button are TextView subclasses, so
	 * the TextView branch already covers them.
	 */
	public void setLanguage() {
		ArrayList<HashMap<String, String>> mapInfo = new ArrayList<>();
		mapInfo.addAll(DataBaseManager.getInstance().selectTableLangData(DatabaseInfo.tableLanguageList,getViewTagList));
		for (int i = 0; i < mapInfo.size(); i++) {
			Iterator<Integer> keys = views.keySet().iterator();

			while (keys.hasNext()) {
				int id = keys.next();

				if(views.get(id).equals(mapInfo.get(i).get(Define.LANG_CD))) {

					View child = findViewById(id);

					if (child instanceof EditText) {
						((EditText)child).setText(mapInfo.get(i).get(Define.LANGUAGE));
					}

					if (child instanceof TextView) {
						((TextView)child).setText(mapInfo.get(i).get(Define.LANGUAGE));
					}

					if (child instanceof Button) {
						((Button)child).setText(mapInfo.get(i).get(Define.LANGUAGE));
					}

				}
			}
			Log.e("Kestrel", "Language mapInfo :: " + mapInfo.get(i));
		}
	}
}
