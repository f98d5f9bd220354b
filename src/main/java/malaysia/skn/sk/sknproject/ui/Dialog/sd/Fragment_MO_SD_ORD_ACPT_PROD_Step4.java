/*
 * An empty step that inflates screen_mo_sd_cust_reg_p_basic and sends no data, since both getData
 * and getDataList return null. validationCheck passes only when the inherited isNeedMoreInfoDialog
 * returns false for an empty list.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;

public class Fragment_MO_SD_ORD_ACPT_PROD_Step4 extends StepFragment
		implements View.OnClickListener {
	@Override
	public void initData() {
		if (isInit) {

		}
	}

	@Override
	public void initView(View parentView) {
		// When isInit is set, the tag setup on the view is skipped.
		if (isInit) return;

		Define.getAllTagInView(parentView);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public HashMap<String, String> getData() {
		return null;
	}

	@Override
	public ArrayList<HashMap<String, String>> getDataList() {
		return null;
	}

	@Override
	public boolean validationCheck() {
		ArrayList<String> emptyList = new ArrayList<>();
		ArrayList<String> applyList = new ArrayList<>();

		if (isNeedMoreInfoDialog(emptyList)) return false;
		else return true;
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_mo_sd_cust_reg_p_basic;
	}

	@Override
	public void onSave() {

	}

	@Override
	public void onBack() {

	}
}
