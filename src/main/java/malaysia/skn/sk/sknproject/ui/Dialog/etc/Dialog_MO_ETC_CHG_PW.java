/*
 * A full-screen dialog lets a signed-in user change their password. initView inflates the layout,
 * wires the close button, and sends both the save button and the confirm field's editor action to
 * save(). save() runs local checks, then posts the current and new passwords through
 * ApiCommon.restChangePw. A valid reply followed by a confirm tap clears the RANDOM_KEY
 * preference, opens ActivityLogin and ends the process. The constructor flag decides whether
 * closing logs out on the server or only dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.etc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONObject;

public class Dialog_MO_ETC_CHG_PW extends Dialog
{
	private EditText mCurPw;

	private EditText mNewPw;

	private EditText mConfirmPw;

	/**
	 * Defaults to logout-on-close, the same as passing true to the two-argument constructor.
	 */
	public Dialog_MO_ETC_CHG_PW(Context context)
	{
		super(context, R.style.AppTheme);

		initView(true);
	}

	public Dialog_MO_ETC_CHG_PW(Context context, boolean check)
	{
		super(context, R.style.AppTheme);

		initView(check);
	}

	public void simpleAlert(Context context, AlertListener listener){
		initView(true);
	}

	/**
	 * When logoutYn is true the close button calls logout(); when false it only dismisses the
	 * dialog.
	 */
	private void initView(final boolean logoutYn)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_mo_ect_chg_pw);

		final TextView titleView = (TextView) findViewById(R.id.app_bar_title);
		titleView.setText("Change PassWord");
		titleView.setTag("ET3006");


		View view;
		view = findViewById(R.id.app_bar_close);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(logoutYn)logout();
				else dismiss();
			}
		});


		findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				save();
			}
		});

		mCurPw = (EditText) findViewById(R.id.curPw);

		mNewPw = (EditText) findViewById(R.id.newPw);

		mConfirmPw = (EditText) findViewById(R.id.confirmPw);
		mConfirmPw.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
			{
				// Any editor action on the confirm field saves. Returning false leaves the action
				// unconsumed, so the system may still apply its default handling.
				save();

				return false;
			}
		});

		View root = findViewById(R.id.dialog_content);

		Define.getAllTagInView(root);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// ADJUST_RESIZE shrinks the window above the soft keyboard, and ALWAYS_HIDDEN keeps the
		// keyboard closed when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Shows a loading overlay and calls the server logout. It removes the overlay and dismisses on
	 * completion without inspecting resultData or statusCode.
	 */
	public void logout()
	{
		Define.addLoading(getContext(), "");

		ConnectValue connectValue = new ConnectValue(getContext());

		ApiCommon apiCommon = new ApiCommon(getContext());
		apiCommon.logout(connectValue, new ConnectPost(getContext())
		{
			@Override
			public void completeSync(String resultData, StringBuffer statusCode)
			{
				Define.removeLoading();

				Dialog_MO_ETC_CHG_PW.this.dismiss();
			}
		});
	}

	private void save()
	{
		// The checks run in a fixed order: the three empty-field tests, then
		// current-matches-stored, new-differs-from-stored and new-equals-confirm. The first
		// failure alerts and returns, so later checks always see non-empty fields.
		if(TextUtils.isEmpty(mCurPw.getText()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0026"));
			return;
		}

		if(TextUtils.isEmpty(mNewPw.getText()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0027"));
			return;
		}

		if(TextUtils.isEmpty(mConfirmPw.getText()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0028"));
			return;
		}

		// Both of the following comparisons go through Define.matchesPassword against this stored
		// value.
		String 	pw 		= SimplePreferences.getStringPreference(getContext(),  Define.USER_PW);

		if(!Define.matchesPassword(pw, mCurPw.getText().toString()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0055"));
			return;
		}

		if(Define.matchesPassword(pw, mNewPw.getText().toString()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0056"));
			return;
		}

		// This is an exact, case-sensitive comparison, so "Abc" and "abc" fail here.
		if(!mNewPw.getText().toString().equals(mConfirmPw.getText().toString()))
		{
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0029"));
			return;
		}

		ConnectValue connectValue = new ConnectValue(getContext());


		// Only the current and new passwords are sent, under the "cond" key. The confirm value
		// never leaves the device.
		Map<String, String> mMap = new HashMap<>();
		mMap.put("usrNowPw", mCurPw.getText().toString());
		mMap.put("usrNewPw", mNewPw.getText().toString());
		connectValue.addConnectMapAll("cond", mMap);


		Define.addLoading(getContext(), null);

		ApiCommon apiCommon = new ApiCommon(getContext());
		apiCommon.restChangePw(connectValue, new ConnectPost(getContext())
		{
			@Override
			public void completeSync(String resultData, StringBuffer statusCode)
			{
				Define.removeLoading();

				// A null result means nothing further happens in this callback, and the dialog
				// stays open.
				JSONObject data = Define.validResultData(Dialog_MO_ETC_CHG_PW.this.getContext(), resultData, statusCode);

				if(data != null)
				{
					new DialogMessage(Dialog_MO_ETC_CHG_PW.this.getContext()).simpleAlertEvent(Define.getTextFromCode(Dialog_MO_ETC_CHG_PW.this.getContext(), "AL0011"), new DialogMessage.AlertListener()
					{
						@Override
						public void onAlertEvent(DialogMessage.AlertEventType eventType)
						{
							// Only EventConfirm leads on to the restart; any other event type does
							// nothing.
							if(eventType.equals(DialogMessage.AlertEventType.EventConfirm))
							{

								SimplePreferences.removePreferences(Dialog_MO_ETC_CHG_PW.this.getContext(), Define.RANDOM_KEY);

								Intent intent = new Intent(Dialog_MO_ETC_CHG_PW.this.getContext(), ActivityLogin.class);
								// NEW_TASK is needed because the context may not be an Activity,
								// and Android requires this flag when starting an activity from a
								// non-Activity context.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Dialog_MO_ETC_CHG_PW.this.getContext().startActivity(intent);
								if (Dialog_MO_ETC_CHG_PW.this.getContext() instanceof Activity)
									((Activity)Dialog_MO_ETC_CHG_PW.this.getContext()).finish();
								// Terminates the whole process at once, after the login activity
								// was requested and the host activity was asked to finish.
								Runtime.getRuntime().exit(0);
							}
						}
					});



				}

			}
		});
	}


	/**
	 * This type is separate from DialogMessage.AlertEventType, which save() uses; it appears only
	 * in simpleAlert's parameter type.
	 */
	public enum AlertEventType{
		EventConfirm
	}

	public interface AlertListener{
		void onAlertEvent(AlertEventType eventType);
	}

}
