/*
 * Base activity that maps screen codes to fragments and hands each new fragment to a subclass to
 * display. The makeFragmentToScreenCode overloads fill in defaults and funnel into one entry
 * point, which skips a repeat of the current code, may ask before leaving an unfinished
 * order-accept or member-registration screen, and then calls internalMakeFragmentToScreenCode to
 * build the fragment and record the new code. The fields fragment and screen2Code hold the current
 * screen and are read by those guards on the next switch. The class also expires the session when
 * the stored login date is not today, puts back and logout behind exit prompts, and starts and
 * stops EmptyService for the life of the activity.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ServerInfo;
import malaysia.skn.sk.sknproject.lib.Service.EmptyService;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Fragment_MO_SD_SALES_QUOT;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Fragment_MO_SD_SALES_QUOT_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentHome;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentPersonalDetails;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentSample;
import malaysia.skn.sk.sknproject.ui.Fragment.cm.Fragment_MO_CM_CUST_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.cr.CR_COMMISSION_SEARCH;
import malaysia.skn.sk.sknproject.ui.Fragment.cr.CR_COMMISSION_SEARCH_MC;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_NOTICE_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_PUSH_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_SETTINGS;
import malaysia.skn.sk.sknproject.ui.Fragment.fi.Fragment_MO_FI_PAY_TGT_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.fi.Fragment_MO_SV_ONSITE_COLLECTION_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.mc.Fragment_MO_CM_MC_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_ACHV_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_REG;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_REG_CHECK;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_CONTRACT;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_CR_GRADE;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_INDEX_MAIN;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_PR_CTLG;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_SALES_RANK_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_SALES_STAT_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sv.Fragment_MO_SV_CLAIM_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sv.Fragment_MO_SV_MBRSH_TGT_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sv.Fragment_MO_SV_VACA_REQ;
import malaysia.skn.sk.sknproject.ui.Fragment.sv.SV_CLAIM_STATEMENT;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_ITEM_REQ;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_MY_ITEM_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_REQ_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_TGT_FLTR_LIST;

public abstract class ActivityRoot extends AppCompatActivity {

	private static int BLUETOOTH_REQUEST_ENABLE = 829;
	private static int BLUETOOTH_DEVICE_SEARCH = 830;
	public static final int GALLERY_SELECT_IMAGE = 100;
	public static final int CAMERA_CAPTURE_IMAGE = 101;

	private Intent emptyService;
	protected Fragment fragment;
	protected Define.Screen2Code screen2Code;
	public abstract void setTopBarReloadVisible(int pValue);
	/**
	 * Subclasses perform the actual swap; internalMakeFragmentToScreenCode calls this only after
	 * arguments are attached to the fragment.
	 */
	public abstract void changeFragment(Fragment to);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No fragment is held at creation, so the first makeFragmentToScreenCode call always
		// builds one, since screen2Code is also still null.
		this.fragment = null;

		BuildConfig.SERVER_INFO.ordinal(); // 서버 정보

		// Guarded by the emptyService field, so a recreated activity object starts the service
		// again but repeated calls on one instance do not.
		startEmptyService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the date check also fires when the app returns from the
		// background after midnight.
		exfireCheck();
	}
	/**
	 * Returns true when the stored login date differs from today's date string and the expiry
	 * alert was shown; returns false when no login date is stored (empty string) or it matches
	 * today.
	 */
	public boolean exfireCheck(){

		String lodinDate = SimplePreferences.getStringPreference(this, Define.PRKEY_LOGIN_DATE);
		String nowDate = DateUtil.getNowDateStr();
		Log.e("Taylor", "loginDate :: " + lodinDate + " nowdate :: " + nowDate);
		if(lodinDate.length() <= 0){
			return false;
		}

		if(lodinDate.equals(nowDate) == false){
			// The stored date is cleared before the alert, so a resume while the alert is up finds
			// an empty date and returns false instead of stacking a second alert.
			SimplePreferences.setPreferences(this, Define.PRKEY_LOGIN_DATE, "");

			DialogMessage msg = new DialogMessage(this);
			msg.setAlertTitle(getString(R.string.al_title));
			msg.setAlertButtonTexts(getString(R.string.al_ok));
			msg.simpleAlertEvent(Define.ALERT_LOGIN_DATE_EXIT, new DialogMessage.AlertListener() {
				@Override
				public void onAlertEvent(DialogMessage.AlertEventType eventType) {
					// The listener ignores eventType, so any way the alert is dismissed removes
					// the random key, stops the service and network callback, and opens the login
					// screen.
					SimplePreferences.removePreferences(getApplicationContext(), Define.RANDOM_KEY);
					destoryData();
					Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
					// started from the application context, so a new task is required
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			});

			return true;
		}

		return false;
	}


	/**
	 * The overloads default isInit to false, pExcCode to an empty string and bundle to null.
	 */
	public void makeFragmentToScreenCode(Define.Screen2Code pCode){
		makeFragmentToScreenCode(pCode.code);
	}

	public void makeFragmentToScreenCode(String pCode){
		makeFragmentToScreenCode(pCode, false);
	}

	public void makeFragmentToScreenCode(String pCode, boolean isInit){
		makeFragmentToScreenCode(pCode, isInit, "");
	}

	public void makeFragmentToScreenCode(String pCode, boolean isInit, String pExcCode){
		makeFragmentToScreenCode(pCode, isInit, pExcCode, null);
	}

	public void makeFragmentToScreenCode(String pCode, boolean isInit, String pExcCode, Bundle bundle){
		// An empty code is ignored silently: no alert, no change to screen2Code or fragment.
		if(pCode.equals(""))
			return;

		// 현재 화면코드가 같으면 종료.
		if(this.screen2Code != null){
			if(this.screen2Code.code.equals(pCode))
				return;
		}

		if(this.screen2Code == Define.Screen2Code.MO_OG_ORGMB_REG){
			// This screen code is first shown with a Fragment_MO_OG_ORGMB_REG_CHECK (see the
			// routing below), so the prompt only applies once the held fragment is a
			// Fragment_MO_OG_ORGMB_REG with unsaved, incomplete data.
			if(this.fragment instanceof Fragment_MO_OG_ORGMB_REG) {
				if (((Fragment_MO_OG_ORGMB_REG) this.fragment).hasData() && ((Fragment_MO_OG_ORGMB_REG) this.fragment).isComplete() == false) {
					DialogMessage msg = new DialogMessage(this);

					String title = Define.getTextFromCode(this, "AL0024");
					String content = Define.getTextFromCode(this, "CM0123");
					msg.setOtherButtonTexts(Define.getTextFromCode(this, "CM0124"));
					msg.simpleAlert(getString(R.string.al_title), content, title, new DialogMessage.AlertListener() {
						@Override
						public void onAlertEvent(DialogMessage.AlertEventType eventType) {
							if (eventType == DialogMessage.AlertEventType.EventConfirm) {
								((Fragment_MO_OG_ORGMB_REG) fragment).saveState();
								internalMakeFragmentToScreenCode(pCode, isInit, pExcCode, bundle);
							}
						}
					});
					// The switch is deferred to the dialog callback; if the user does not confirm,
					// the current screen and screen2Code stay unchanged.
					return;
				}
			}
		}

		if(this.screen2Code == Define.Screen2Code.MO_SD_ORD_ACPT){
			// Unlike the registration guard there is no hasData test, so any incomplete
			// order-accept screen prompts before leaving.
			if(((Fragment_MO_SD_ORD_ACPT) this.fragment).isComplete() == false){
				DialogMessage msg = new DialogMessage(this);

				String title = Define.getTextFromCode(this, "AL0024");
				String content = Define.getTextFromCode(this, "CM0123");
				msg.setOtherButtonTexts(Define.getTextFromCode(this, "CM0124"));
				msg.simpleAlert(getString(R.string.al_title), content, title, new DialogMessage.AlertListener() {
					@Override
					public void onAlertEvent(DialogMessage.AlertEventType eventType) {
						if (eventType == DialogMessage.AlertEventType.EventConfirm) {
							internalMakeFragmentToScreenCode(pCode, isInit, pExcCode, bundle);
						}
					}
				});
				return;
			}
		}

		// Reached when no guard applies or the guarded screen reports it is complete.
		internalMakeFragmentToScreenCode(pCode, isInit, pExcCode, bundle);
	}

	private void internalMakeFragmentToScreenCode(String pCode, boolean isInit, String pExcCode, Bundle bundle){
		// Reset first so that a code whose branch creates no fragment falls into the null handling
		// below rather than reshowing the previous fragment.
		this.fragment = null;

		if(pCode.equals(Define.Screen2Code.MO_MAIN_ENGR_DAY.code)){
			setTopBarReloadVisible(View.VISIBLE);
			this.fragment = new FragmentHome();
			this.screen2Code = Define.Screen2Code.MO_MAIN_ENGR_DAY;
		}
		else if(pCode.equals(Define.Screen2Code.SAMPLE.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new FragmentSample();
			this.screen2Code = Define.Screen2Code.SAMPLE;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_MCS_ACNT_MOLY.code)){
			setTopBarReloadVisible(View.GONE);
			// This branch and the MO_WM_IVT_DLVR_LIST, MO_WM_MY_TRF_LIST and MO_WM_MY_IVT_LIST
			// branches set screen2Code without a fragment, so the CM0020 alert is shown and a
			// second request for the same code then returns early at the same-code check.
			this.screen2Code = Define.Screen2Code.MO_SV_MCS_ACNT_MOLY;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_MCS_ACNT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_CM_MC_LIST();
			this.screen2Code = Define.Screen2Code.MO_SV_MCS_ACNT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_FI_PAY_TGT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_FI_PAY_TGT_LIST();
			this.screen2Code = Define.Screen2Code.MO_FI_PAY_TGT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_ONSITE_COLLECTION_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SV_ONSITE_COLLECTION_LIST();
			this.screen2Code = Define.Screen2Code.MO_SV_ONSITE_COLLECTION_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_CUST_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_CM_CUST_LIST();
			this.screen2Code = Define.Screen2Code.MO_SV_CUST_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_TGT_FLTR_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_WM_TGT_FLTR_LIST();
			this.screen2Code = Define.Screen2Code.MO_WM_TGT_FLTR_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_IVT_DLVR_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.screen2Code = Define.Screen2Code.MO_WM_IVT_DLVR_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_MY_ITEM_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_WM_MY_ITEM_LIST();
			this.screen2Code = Define.Screen2Code.MO_WM_MY_ITEM_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_ITEM_DLVR_REQ.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_WM_ITEM_REQ();
			this.screen2Code = Define.Screen2Code.MO_WM_ITEM_DLVR_REQ;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_MY_TRF_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.screen2Code = Define.Screen2Code.MO_WM_MY_TRF_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_MY_IVT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.screen2Code = Define.Screen2Code.MO_WM_MY_IVT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_IN_REQ_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment =new Fragment_MO_WM_REQ_LIST();
			// Both request-list codes share one fragment class and are told apart by the "type"
			// argument; a caller-supplied bundle gets the key added to it, otherwise a one-entry
			// bundle is made.
			if(bundle == null)
				bundle = new Bundle(1);

			bundle.putSerializable("type", Fragment_MO_WM_REQ_LIST.Type.IN_BOUND);
			this.screen2Code = Define.Screen2Code.MO_WM_IN_REQ_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_WM_OUT_REQ_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment =new Fragment_MO_WM_REQ_LIST();
			if(bundle == null)
				bundle = new Bundle(1);
			bundle.putSerializable("type", Fragment_MO_WM_REQ_LIST.Type.OUT_BOUND);
			this.screen2Code = Define.Screen2Code.MO_WM_OUT_REQ_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_OG_ORGMB_REG.code)){
			setTopBarReloadVisible(View.GONE);
			// The registration code opens the check fragment first; screen2Code still records
			// MO_OG_ORGMB_REG, which is what the leave guard above tests.
			this.fragment = new Fragment_MO_OG_ORGMB_REG_CHECK();
			this.screen2Code = Define.Screen2Code.MO_OG_ORGMB_REG;
		}
		else if(pCode.equals(Define.Screen2Code.MO_OG_ORGMB_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_OG_ORGMB_LIST();
			this.screen2Code = Define.Screen2Code.MO_OG_ORGMB_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_PR_CTLG.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_PR_CTLG();
			this.screen2Code = Define.Screen2Code.MO_SD_PR_CTLG;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_SALES_STAT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_SALES_STAT_LIST();
			this.screen2Code = Define.Screen2Code.MO_SD_SALES_STAT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_SALES_QUOT.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_SALES_QUOT();
			this.screen2Code = Define.Screen2Code.MO_SD_SALES_QUOT;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_SALES_QUOT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_SALES_QUOT_LIST();
			this.screen2Code = Define.Screen2Code.MO_SD_SALES_QUOT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_ORD_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_ORD_LIST();
			this.screen2Code = Define.Screen2Code.MO_SD_ORD_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_ORD_ACPT.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_ORD_ACPT();
			this.screen2Code = Define.Screen2Code.MO_SD_ORD_ACPT;
		}
		else if(pCode.equals(Define.Screen2Code.MO_ETC_SETTINGS.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_ETC_SETTINGS();
			this.screen2Code = Define.Screen2Code.MO_ETC_SETTINGS;
		}
		else if(pCode.equals(Define.Screen2Code.MO_ETC_PUSH_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_ETC_PUSH_LIST();
			this.screen2Code = Define.Screen2Code.MO_ETC_PUSH_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_ETC_NOTICE_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_ETC_NOTICE_LIST();
			this.screen2Code = Define.Screen2Code.MO_ETC_NOTICE_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_CLAIM_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SV_CLAIM_LIST();
			this.screen2Code = Define.Screen2Code.MO_SV_CLAIM_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_MBRSH_TGT_LIST.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SV_MBRSH_TGT_LIST();
			this.screen2Code = Define.Screen2Code.MO_SV_MBRSH_TGT_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SV_VACA_REQ.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SV_VACA_REQ();
			this.screen2Code = Define.Screen2Code.MO_SV_VACA_REQ;
		}
		else if(pCode.equals(Define.Screen2Code.MO_ETC_LOGOOUT.code)) {
			// exitApp only shows the exit prompt; the fragment stays null, so the block below then
			// starts ActivityLogin and finishes this activity.
			exitApp();
		}
		else if(pCode.equals(Define.Screen2Code.MO_ETC_HOME.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new FragmentHome();
			this.screen2Code = Define.Screen2Code.MO_ETC_HOME;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_SALES_QUOT.code)) {
			setTopBarReloadVisible(View.GONE);
			this.screen2Code = Define.Screen2Code.MO_SD_SALES_QUOT;
		}
		else if(pCode.equals(Define.Screen2Code.MO_SD_SALES_RANK_LIST.code)) {
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_SD_SALES_RANK_LIST();
			this.screen2Code = Define.Screen2Code.MO_SD_SALES_RANK_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.MO_OG_ORGMB_ACHV_LIST.code)) {
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_OG_ORGMB_ACHV_LIST();
			this.screen2Code = Define.Screen2Code.MO_OG_ORGMB_ACHV_LIST;
		}
		else if(pCode.equals(Define.Screen2Code.CR_COMMISSION_SEARCH.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new CR_COMMISSION_SEARCH();
			this.screen2Code = Define.Screen2Code.CR_COMMISSION_SEARCH;
		}
		else if(pCode.equals(Define.Screen2Code.CR_COMMISSION_SEARCH_MC.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new CR_COMMISSION_SEARCH_MC();
			this.screen2Code = Define.Screen2Code.CR_COMMISSION_SEARCH_MC;
		}
		else if(pCode.equals(Define.Screen2Code.SV_CLAIM_STATEMENT.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new SV_CLAIM_STATEMENT();
			this.screen2Code = Define.Screen2Code.SV_CLAIM_STATEMENT;
		}
		else if(pCode.equals(Define.Screen2Code.PERSONAL_DETAILS.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new FragmentPersonalDetails();
			this.screen2Code = Define.Screen2Code.PERSONAL_DETAILS;
		}
		else if(pCode.equals(Define.Screen2Code.RC_COLLECTION_INDEX.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_RC_COLLECTION_INDEX_MAIN();
			this.screen2Code = Define.Screen2Code.RC_COLLECTION_INDEX;
		}
		else if(pCode.equals(Define.Screen2Code.RC_COLLECTION_CONTRACT.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_RC_COLLECTION_CONTRACT();
			this.screen2Code = Define.Screen2Code.RC_COLLECTION_CONTRACT;
		}
		else if(pCode.equals(Define.Screen2Code.RC_COLLECTION_CR_GRADE.code)){
			setTopBarReloadVisible(View.GONE);
			this.fragment = new Fragment_MO_RC_COLLECTION_CR_GRADE();
			this.screen2Code = Define.Screen2Code.RC_COLLECTION_CR_GRADE;
		}

		// A null fragment means either logout or a code with no matching fragment; for an unknown
		// code screen2Code keeps its previous value.
		if(this.fragment == null){
			if(pCode.equals(Define.Screen2Code.MO_ETC_LOGOOUT.code)){
				Intent intent = new Intent(this, ActivityLogin.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				DialogMessage msg = new DialogMessage(this);
				// The listener is empty: the alert only informs and does not change screens.
				msg.simpleAlert(getString(R.string.al_title), getString(R.string.al_ok), Define.getTextFromCode(this, "CM0020"), new DialogMessage.AlertListener() {
					@Override
					public void onAlertEvent(DialogMessage.AlertEventType eventType) {

					}
				});
			}
		}
		else{
			if(bundle != null){
				this.fragment.setArguments(bundle);
			}

			// Each opened screen code is logged to Crashlytics only in Release builds.
			if(BuildConfig.SERVER_INFO == ServerInfo.Release){
				FirebaseCrashlytics.getInstance().log(pCode);
			}

			changeFragment(this.fragment);
		}
	}

	/**
	 * Returns true only when the focused view is an EditText and its keyboard was asked to hide;
	 * any other focus, or none, returns false.
	 */
	public boolean hideKeyboard(){
		View currView = getCurrentFocus();

		if(currView instanceof EditText){
			DisplayUtil.hideKeyboard((EditText) currView, this);

			return true;
		}

		return false;
	}

	public int[] rootViewPosition(){
		// Takes the first child of the content frame, so it needs setContentView to have run and
		// that child to be a ViewGroup.
		ViewGroup rootView = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		int[] xy = new int[2];
		// After this call xy[0] and xy[1] hold the root view's left and top on screen, for example
		// {0, 63} when the layout sits below a 63-pixel status bar.
		rootView.getLocationOnScreen(xy);

		return xy;
	}


	@Override
	public void onBackPressed() {
		exitApp();
	}

	public void exitApp(){
		String msg = getString(R.string.al_exit);

		DialogMessage alert = new DialogMessage(this);
		alert.setAlertTitle(getString(R.string.al_title));
		alert.setOtherButtonTexts(getString(R.string.al_cancle));
		alert.setAlertButtonTexts(getString(R.string.al_ok));
		alert.simpleSelectAlertEvent(msg, new DialogMessage.AlertListener() {
			@Override
			public void onAlertEvent(DialogMessage.AlertEventType eventType) {
				// Only the confirm button acts; cancel closes the dialog and leaves the app
				// running.
				if(eventType == DialogMessage.AlertEventType.EventConfirm) {
					destoryData();
					// System.exit ends the whole process, so the service and network callback are
					// released first through destoryData.
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Shared by the session-expiry path and the exit path so both release the same resources.
	 */
	protected void destoryData(){
		this.stopEmptyService();
		DeviceIUtils.setUnregisterNetworkCallback(this.getApplicationContext());
	}

	public void startEmptyService(){
		if(emptyService == null){
			emptyService = new Intent(this, EmptyService.class);

			startService(emptyService);
			PrintLog.print("startEmptyService", "startEmptyService");
		}
	}
	public void stopEmptyService(){
		// The field is not cleared after stopping, so a later startEmptyService call on the same
		// instance will not start the service again.
		if(emptyService != null) {
			stopService(emptyService);
			PrintLog.print("stopEmptyService", "stopEmptyService");
		}
	}

	private Uri getLastCaptureImageUri() {
		Uri uri = null;
		// Column 0 is the DATA path and column 1 the row ID, matching the indexes read below.
		String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, };

		try {
			// No selection or sort order is passed, so the last row is whichever row the provider
			// returns last.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToLast()) {
				// The DATA path string is parsed directly as a Uri.
				uri = Uri.parse(cursor.getString(0));
				long Id = cursor.getInt(1);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the query returns no cursor, has no rows, or throws.
		return uri;
	}
}
