/*
 * Shows a customer survey dialog for one work item, collects the chosen answers and posts them to
 * the server. The answer to question 2 controls question 3: the first two options hide its
 * checkboxes, the last two show them, and both cases untick them. Confirm runs validCheck, which
 * calls saveSurvey only when every radio group has a choice and, if question 3 is shown, at least
 * one box is ticked. saveSurvey builds its rows with makeSurveyList, which walks the same view
 * tree. On a valid reply a per-acceptance flag is stored in preferences, the listener hears of
 * success and the dialog closes.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sv;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class DialogSurveyResult extends Dialog implements View.OnClickListener {
	Context mContext;
	/**
	 * Work item data from the caller; only its "cntrNo" and "acptNo" entries are read, for each
	 * survey row and for the saved preference key.
	 */
	HashMap<String,String> mWorkInfo;
	TextView tvAlertTitle;
	ImageButton btnCancel;
	Button btnConfirm;
	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds; onClick drops clicks that
	 * come within 500 ms of it.
	 */
	long mLastClickTime=0;

	/**
	 * Must be set through setOnResultListener before a save completes, because the success
	 * callback calls it without a null check.
	 */
	OnResultListener onResultListener;
	/*
	init View List
	 */
	private RadioGroup rgSrvyQstnNo2;
	private LinearLayout llSrvyQstnNo3;

	/**
	 * Every submitted row carries this fixed survey number and the single-space result text below.
	 */
	private String mSrvyNo = "S000000001";
	private String mQstnRslt = " ";

	public DialogSurveyResult(Context context, HashMap<String,String> workData) {
		// Uses a translucent theme without a title bar; the visible title comes from
		// tv_alert_title, set in initView.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mContext = context;
		this.mWorkInfo = workData;
		initView();
	}

	public void initView(){
		setContentView(R.layout.screen_work_result_survey);

		tvAlertTitle = (TextView)findViewById(R.id.tv_alert_title);
		tvAlertTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvAlertTitle.setPadding(20,0,0,0);
		tvAlertTitle.setText("Customer Survey");
		btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
		btnConfirm = (Button)findViewById(R.id.btn_alert_confirm);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		rgSrvyQstnNo2 = (RadioGroup)findViewById(R.id.rg_srvy_qstn_no_2);
		llSrvyQstnNo3 = (LinearLayout)findViewById(R.id.ll_srvy_qstn_no_3);
		// Any change of question 2's answer unticks question 3's boxes, so ticks from an earlier
		// state never carry over; only the resulting visibility differs by option.
		rgSrvyQstnNo2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.rd_srvy_qstn_exmp_no_2_1:
					case R.id.rd_srvy_qstn_exmp_no_2_2:
						setCheckedChange(View.GONE);
						break;

					case R.id.rd_srvy_qstn_exmp_no_2_3:
					case R.id.rd_srvy_qstn_exmp_no_2_4:
						setCheckedChange(View.VISIBLE);
						break;
				}
			}
		});
	}

	/*
	make a survey list
	Before make a list, check the validation
	 */
	private ArrayList<HashMap<String,String>> makeSurveyList(){
		// Walks the table the same way validCheck does: each RadioGroup inside a LinearLayout
		// child gives one row, and each ticked CheckBox gives its own row, so two ticks in
		// question 3 add two rows.
		ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
		TableLayout tableLayout = findViewById(R.id.ll_srvy_qstn);
		for(int i=0; i<tableLayout.getChildCount(); i++){
			View view = tableLayout.getChildAt(i);
			if(view instanceof LinearLayout){
				LinearLayout ll_layout = (LinearLayout)view;
				for(int j=0; j<ll_layout.getChildCount(); j++){
					View l = ll_layout.getChildAt(j);
					if(l instanceof RadioGroup){
						RadioGroup radioGroup = (RadioGroup)l;
						HashMap<String,String> map = new HashMap<>();
						map.put("srvyNo", mSrvyNo);
						map.put("srvyQstnNo", Define.nullCheck(radioGroup.getTag()));
						// Needs each group to have a checked button, which validCheck ensures
						// before saveSurvey is reached; the checked button's tag is the answer
						// number.
						map.put("srvyQstnExmpNo",findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString());
						map.put("qstnRslt", mQstnRslt);
						map.put("cntrNo", Define.nullCheck(mWorkInfo.get("cntrNo")));
						map.put("acptNo", Define.nullCheck(mWorkInfo.get("acptNo")));
						map.put("regUsrId", SimplePreferences.getStringPreference(mContext,Define.USER_ID));
						map.put("updUsrId", SimplePreferences.getStringPreference(mContext,Define.USER_ID));
						dataList.add(map);
					}else if(l instanceof CheckBox){
						CheckBox checkBox = (CheckBox)l;
						if(checkBox.isChecked()){
							HashMap<String,String> map = new HashMap<>();
							map.put("srvyNo", mSrvyNo);
							// Checkbox rows take their question number from question 3's container
							// tag, while the box's own tag supplies the answer number.
							map.put("srvyQstnNo", Define.nullCheck(llSrvyQstnNo3.getTag()));
							map.put("srvyQstnExmpNo", Define.nullCheck(checkBox.getTag()));
							map.put("qstnRslt", mQstnRslt);
							map.put("cntrNo", Define.nullCheck(mWorkInfo.get("cntrNo")));
							map.put("acptNo", Define.nullCheck(mWorkInfo.get("acptNo")));
							map.put("regUsrId", SimplePreferences.getStringPreference(mContext,Define.USER_ID));
							map.put("updUsrId", SimplePreferences.getStringPreference(mContext,Define.USER_ID));
							dataList.add(map);
						}
					}
				}
			}
		}
		return dataList;
	}

	/*
	when the answer of question 2 was changed
	*/
	private void setCheckedChange(int visibility){
		// Unticks first and then sets visibility, so a hidden question 3 holds no ticks for
		// makeSurveyList to send.
		for(int i = 0; i<llSrvyQstnNo3.getChildCount(); i++){
			View view = llSrvyQstnNo3.getChildAt(i);
			if((view instanceof CheckBox) && ((CheckBox)view).isChecked()) {
				((CheckBox)view).setChecked(false);
			}
		}
		llSrvyQstnNo3.setVisibility(visibility);
	}

	private void validCheck(){
		TableLayout tableLayout = findViewById(R.id.ll_srvy_qstn);
		boolean result = true;
		// check drops by one for each unticked box and jumps to 2 at the first ticked one, after
		// which later boxes are skipped. With three boxes and none ticked it goes 1, 0, -1, -2 and
		// fails. If the second box is ticked it goes 1, 0, 2 and passes. A hidden question 3
		// leaves it at 1.
		int check = 1;
		loop:
		for(int i=0; i<tableLayout.getChildCount(); i++){
			View view = tableLayout.getChildAt(i);
			if(view instanceof LinearLayout){
				LinearLayout linearLayout = (LinearLayout)view;
				for(int j=0; j<linearLayout.getChildCount(); j++){
					View q = linearLayout.getChildAt(j);
					if(q instanceof RadioGroup){
						RadioGroup rg = (RadioGroup)q;
						if(findViewById(rg.getCheckedRadioButtonId()) == null){
							result = false;
							// Stops the whole scan at the first radio group without a choice.
							break loop;
						}
					}else if((llSrvyQstnNo3.getVisibility() == View.VISIBLE) && (q instanceof CheckBox) && (check != 2)){
						CheckBox checkBox = (CheckBox)q;
						check--;
						if(checkBox.isChecked()){
							check = 2;
						}
					}
				}
			}
		}
		if(!result || (check<1)){
			new DialogMessage(getContext()).simpleAlert("There is an unchecked button");
		}else{
			saveSurvey();
		}
	}

	public void saveSurvey(){
		Define.addLoading(mContext,"");
		ConnectValue connectValue = new ConnectValue(mContext);
		connectValue.addConnectList("survey",makeSurveyList());
		new ApiSV(mContext).saveSurvey(connectValue, new ConnectPost(mContext) {
			@Override
			public void completeSync(String data, StringBuffer retCode) {
				// The loading indicator is removed before the reply is checked, so it disappears
				// whether or not the reply is valid.
				Define.removeLoading();
				JSONObject resultData = Define.validResultData(mContext, data, retCode);
				if(resultData != null){
					// Stores "Y" under "survey_" plus the acceptance number, for example
					// "survey_A1" when acptNo is "A1", marking that work item's survey as saved.
					SimplePreferences.setPreferences(mContext, "survey_"+ Define.nullCheck(mWorkInfo.get("acptNo")), "Y");
					onResultListener.resultCallListener(OnResultListener.ResultType.Success,null);
					dismiss();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// A second tap within 500 ms of the last accepted one is dropped. Any clicked view other
		// than the confirm button closes the dialog.
		if(SystemClock.elapsedRealtime() - mLastClickTime < 500){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		if(v.equals(btnConfirm)) {
			validCheck();
		}else{
			this.dismiss();
		}
	}

	public void setOnResultListener(OnResultListener mListener){
		this.onResultListener = mListener;
	}

}
