/*
 * Shows a full-screen, untitled, transparent dialog that hosts FragmentHelloMagicProd and relays
 * its selection to a listener. The caller sets wrhCd, custNo and the listener before showing it,
 * and onActivityCreated builds the child fragment with those two values as arguments. saveComplete
 * notifies the listener, if any, and dismisses the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogHelloMagicProd extends DialogFragment {
	private String wrhCd;
	private String custNo;
	private OnSelectHelloMagicListener listener;

	public void setWrhCd(String wrhCd) {
		this.wrhCd = wrhCd;
	}
	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}
	public void setSelectHelloMagicProdListener(OnSelectHelloMagicListener listener){
		this.listener = listener;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// requestFeature must run before the dialog's content is set, which is why it is called
		// here in onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		return inflater.inflate(R.layout.dialog_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs once the view exists, so initView can look up children from getView().
		initView(getView());

	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Resizing happens in onStart, after the dialog window exists, overriding the window's
			// default size.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Assign window properties to fill the parent
			dialog.getWindow().setLayout(width, height);
		}
	}

	public void initView(View view){
		((TextView) view.findViewById(R.id.app_bar_title)).setText("Hello Magic");
		// The close button only dismisses; no result reaches the listener on that path.
		View ok = view.findViewById(R.id.app_bar_close);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelloMagicProd.this.dismiss();
			}
		});


		Define.getAllTagInView(view.findViewById(R.id.dialog_contents));
		// The child manager ties the hosted fragment to this dialog's lifecycle;
		// commitAllowingStateLoss lets the commit proceed even after state was saved, at the cost
		// of the transaction not being restored.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		FragmentHelloMagicProd fragment = new FragmentHelloMagicProd();
		Bundle param = new Bundle();
		// wrhCd and custNo are read at this point, so setters called after the dialog is created
		// do not reach the child fragment.
		param.putString("wrhCd", wrhCd);
		param.putString("custNo", custNo);
		fragment.setArguments(param);

		ft.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
		
	}

	/**
	 * Delivers the product map and verification list to the listener when one is set, then always
	 * dismisses.
	 */
	public void saveComplete(HashMap<String, String> appnProd, ArrayList<HashMap<String, String>> appnIdtyVrfcList){
		if(listener != null){
			listener.onSelectHelloMagicListener(appnProd, appnIdtyVrfcList);
		}
		DialogHelloMagicProd.this.dismiss();
	}

	public interface OnSelectHelloMagicListener{
		void onSelectHelloMagicListener(HashMap<String, String> appnProd, ArrayList<HashMap<String, String>> appnIdtyVrfcList);
	}
	
}
