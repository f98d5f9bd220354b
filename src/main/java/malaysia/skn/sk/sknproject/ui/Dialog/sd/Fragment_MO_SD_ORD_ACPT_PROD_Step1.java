/*
 * A filter step for an order product search that builds the search parameters the parent screen
 * uses. initViewData preselects a sale section from the SD100 codes and then calls
 * changedSaleSeCd, which sets the sale type to the first SD102 row linked to that section. The
 * item type list is narrowed by the chosen item group, and choosing a group resets the item type
 * to All. getData turns the selections, the typed item name and the warehouse code into a string
 * map, with "" for any filter left unset. The keyboard search action calls the parent's next().
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

public class Fragment_MO_SD_ORD_ACPT_PROD_Step1 extends StepFragment
		implements View.OnClickListener {
	public void setWrhCd(String wrhCd) {
		this.wrhCd = wrhCd;
	}

	/**
	 * Set through setWrhCd or the "wrhCd" argument; whenever arguments exist, initData overwrites
	 * it, with null if that key is absent.
	 */
	String wrhCd;
	/**
	 * Read from arguments; "O" makes initViewData preselect the second sale section row instead of
	 * the first.
	 */
	String type;

	TextView itemNm;

	Button saleSeCd;
	Button saleTyCd;
	Button itemGrpCd;
	Button itemTyCd;

	/**
	 * Each selected map is a code row keyed by "cmCd" (code) and "cmCdNm" (label); null means
	 * nothing chosen yet.
	 */
	HashMap<String, String> selectedSaleSeCd;
	HashMap<String, String> selectedSaleTyCd;
	HashMap<String, String> selectedItemGrpCd;
	HashMap<String, String> selectedItemTyCd;

	@Override
	public void initData() {
		Bundle bundle = getArguments();

		if (bundle != null) {
			wrhCd = bundle.getString("wrhCd");
			type = bundle.getString("type");
		}
	}

	@Override
	public void initView(View parentView) {
		itemNm = parentView.findViewById(R.id.itemNm);
		saleSeCd = parentView.findViewById(R.id.saleSeCd);
		saleTyCd = parentView.findViewById(R.id.saleTyCd);
		itemGrpCd = parentView.findViewById(R.id.itemGrpCd);
		itemTyCd = parentView.findViewById(R.id.itemTyCd);

		// Only these three get an initial label, because the sale section button is labelled by
		// initViewData from the database.
		saleTyCd.setText("All");
		itemGrpCd.setText("All");
		itemTyCd.setText("All");

		saleSeCd.setOnClickListener(this);
		saleTyCd.setOnClickListener(this);
		itemGrpCd.setOnClickListener(this);
		itemTyCd.setOnClickListener(this);

		itemNm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((Fragment_MO_SD_ORD_ACPT_PROD) getParentFragment()).next();
					return true;
				}

				return false;
			}
		});

		Define.getAllTagInView(parentView);
	}

	@Override
	public void initViewData() {
		// Two or more rows: type "O" takes index 1 and any other type takes index 0, in sortOrdr
		// order.
		ArrayList<HashMap<String, String>> mList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'SD100' AND cmCd in('1000', '2000') order by sortOrdr");
		if (mList != null && mList.size() > 1) {
			selectedSaleSeCd = mList.get("O".equals(type) ? 1 : 0);
		} else if (mList != null && !mList.isEmpty()) {
			// With a single row, that row is taken; with none, no sale code is preselected.
			selectedSaleSeCd = mList.get(0);
		}
		// Setting the label and deriving the sale type happen only after a row exists, since
		// changedSaleSeCd reads selectedSaleSeCd.
		if (selectedSaleSeCd != null) {
			saleSeCd.setText(selectedSaleSeCd.get("cmCdNm"));
			changedSaleSeCd();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.saleSeCd) {
			showSaleSeCdCombo();
		} else if (v.getId() == R.id.saleTyCd) {
			showSaleTyCdCombo();
		} else if (v.getId() == R.id.itemTyCd) {
			showItemTyCdCombo();
		} else if (v.getId() == R.id.itemGrpCd) {
			showItemGrpCdCombo();
		}
	}

	private void showSaleSeCdCombo() {
		ArrayList<HashMap<String, String>> mList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'SD100' AND cmCd in('1000', '2000') order by sortOrdr");
		DialogSelectWhite selectDialog = new DialogSelectWhite(getContext(), "", null, null, mList) {
			@Override
			public void codeSelectData(HashMap<String, String> map) {
				selectedSaleSeCd = map;
				saleSeCd.setText(Define.nullCheck(map.get("cmCdNm")));

				changedSaleSeCd();
			}
		};
		selectDialog.showAsDropDown(saleSeCd);
	}

	/**
	 * Keeps the sale type consistent with the section: it picks the first SD102 row whose refCd3
	 * equals the section code and replaces any earlier sale type choice.
	 */
	private void changedSaleSeCd() {
		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("cmGrpCd", "SD102");
		queryParam.put("refCd3", selectedSaleSeCd.get("cmCd"));

		ArrayList<HashMap<String, String>> results = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, queryParam);
		selectedSaleTyCd = results.get(0);
		saleTyCd.setText(selectedSaleTyCd.get("cmCdNm"));
	}

	private void showSaleTyCdCombo() {
		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("cmGrpCd", "SD102");
		// Falls back to "1000", the same default getData sends, so the list matches the section
		// that would be submitted.
		queryParam.put("refCd3", selectedSaleSeCd != null
				? selectedSaleSeCd.get("cmCd")
				: "1000");
		ArrayList<HashMap<String, String>> mList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, queryParam);
		DialogSelectWhite selectDialog = new DialogSelectWhite(getContext(), "", null, null, mList) {
			@Override
			public void codeSelectData(HashMap<String, String> map) {
				selectedSaleTyCd = map;
				saleTyCd.setText(Define.nullCheck(map.get("cmCdNm")));
			}
		};
		selectDialog.showAsDropDown(saleTyCd);
	}

	private void showItemGrpCdCombo() {
		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("cmGrpCd", "WM001");
		// Only WM001 groups whose refCd1 is "Y" are offered.
		queryParam.put("refCd1", "Y");
		ArrayList<HashMap<String, String>> mList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, queryParam);
		// An All entry with an empty code goes first, so picking it sends "" just like making no
		// choice.
		mList.add(0, getAllText());
		DialogSelectWhite selectDialog = new DialogSelectWhite(getContext(), "", null, null, mList) {
			@Override
			public void codeSelectData(HashMap<String, String> map) {
				selectedItemGrpCd = map;
				itemGrpCd.setText(Define.nullCheck(map.get("cmCdNm")));
				// The chosen item type may not belong to the new group, so it is cleared back to
				// All.
				itemTyCd.setText("All");
				selectedItemTyCd = null;
			}
		};
		selectDialog.showAsDropDown(itemGrpCd);
	}

	private void showItemTyCdCombo() {
		String grpCd = "";

		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("cmGrpCd", "WM002");
		if (selectedItemGrpCd != null) grpCd = selectedItemGrpCd.get("cmCd");
		// With no group or the All group the code is empty, refCd1 is left out, and every WM002
		// type is listed.
		if (!TextUtils.isEmpty(grpCd)) queryParam.put("refCd1", grpCd);

		ArrayList<HashMap<String, String>> mList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, queryParam);
		mList.add(0, getAllText());
		DialogSelectWhite selectDialog = new DialogSelectWhite(getContext(), "", null, null, mList) {
			@Override
			public void codeSelectData(HashMap<String, String> map) {
				selectedItemTyCd = map;
				itemTyCd.setText(Define.nullCheck(map.get("cmCdNm")));
			}
		};
		selectDialog.showAsDropDown(itemTyCd);
	}

	/**
	 * Builds the synthetic first row used by both item pickers; its empty cmCd keeps getData's
	 * output the same as an unset filter.
	 */
	private HashMap<String, String> getAllText() {
		HashMap<String, String> allMap = new HashMap<>();
		allMap.put("cmCd", "");
		allMap.put("cmCdNm", "All");
		return allMap;
	}

	@Override
	public HashMap<String, String> getData() {
		HashMap<String, String> param = new HashMap<>();
		// Only the sale section has a non-empty default ("1000"); the other filters send "" when
		// unset.
		param.put("saleSeCd", selectedSaleSeCd != null
				? selectedSaleSeCd.get("cmCd")
				: "1000");
		param.put("saleTyCd", selectedSaleTyCd == null
				? ""
				: selectedSaleTyCd.get("cmCd"));
		param.put("itemGrpCd", selectedItemGrpCd == null
				? ""
				: selectedItemGrpCd.get("cmCd"));
		param.put("itemTyCd", selectedItemTyCd == null
				? ""
				: selectedItemTyCd.get("cmCd"));
		param.put("itemNm", itemNm.getText().toString());
		param.put("wrhCd", Define.nullCheck(wrhCd));
		return param;
	}

	@Override
	public ArrayList<HashMap<String, String>> getDataList() {
		return null;
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_mo_sd_ord_acpt_prod_step1;
	}

	@Override
	public void onSave() {

	}

	@Override
	public void onBack() {

	}

	@Override
	public boolean validationCheck() {
		return true;
	}
}
