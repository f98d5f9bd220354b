/*
 * Second step of the order product flow: it lists the products passed in the "data" argument in a
 * single-select table, shows details and an image for the selected row, and takes a quantity.
 * isRental is true when any row has saleSeCd "1000"; with type "S" that locks the quantity at 1.
 * The first row is selected by default, and choosing another row refreshes the detail panel.
 * validationCheck checks the selection and quantity, and getData returns the selected row with
 * "qty" added. setReloadView refreshes the same view from new arguments.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class Fragment_MO_SD_ORD_ACPT_PROD_Step2 extends StepFragment
		implements View.OnClickListener {
	/**
	 * Row key for available stock: it fills the table's last column and sets the upper limit in
	 * validationCheck.
	 */
	private String USEFUL_QTY = "usefulIvtQy";

	UITableView uiTableView;
	ScrollView scrollView;

	TextView itemNm, itemCd, saleGrpNm, saleTyNm, itemGrpNm, itemTyNm, itemTyDtlNm;
	View infoLayout;
	ImageView prodImg;
	EditText mQty;

	ArrayList<HashMap<String, String>> mList;
	/**
	 * Holds the same map object as the row in mList, so the qty that getData writes lands in that
	 * row too.
	 */
	HashMap<String, String> mSelectedProd;
	/**
	 * Worked out over all rows, not just the selected one, so any row with saleSeCd "1000" locks
	 * the quantity field for type "S".
	 */
	boolean isRental;

	String type;

	@Override
	public void initData() {
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if (bundle.getSerializable("data") != null)
				mList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("data");
			if (mList != null) {
				for (HashMap<String, String> map : mList) {
					if ("1000".equals(map.get("saleSeCd"))) {
						isRental = true;
						break;
					}
				}
			}
			// Defaults to "N" when the argument is missing.
			type = bundle.getString("type", "N");
		}
	}

	@Override
	public void initView(View parentView) {
		uiTableView = parentView.findViewById(R.id.uiTableView);
		scrollView = parentView.findViewById(R.id.scrollView);

		itemNm = parentView.findViewById(R.id.itemNm);
		itemCd = parentView.findViewById(R.id.itemCd);
		saleGrpNm = parentView.findViewById(R.id.saleGrpNm);
		saleTyNm = parentView.findViewById(R.id.saleTyNm);
		itemGrpNm = parentView.findViewById(R.id.itemGrpNm);
		itemTyNm = parentView.findViewById(R.id.itemTyNm);
		itemTyDtlNm = parentView.findViewById(R.id.itemTyDtlNm);
		infoLayout = parentView.findViewById(R.id.infoLayout);

		prodImg = parentView.findViewById(R.id.prodImg);

		mQty = parentView.findViewById(R.id.qty);
		mQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					((Fragment_MO_SD_ORD_ACPT_PROD) getParentFragment()).next();
					return true;
				}
				return false;
			}
		});

		// Uses type and isRental worked out in initData, which must run before this method.
		if ("S".equals(type) && isRental) {
			mQty.setText("1");
			mQty.setEnabled(false);
		}

		// buildGridList sets the default selection that displayData then shows.
		buildGridList(mList);
		displayData();

		Define.getAllTagInView(parentView);
		Define.removeLoading();
	}

	private void buildGridList(ArrayList<HashMap<String, String>> mList) {
		// The four arrays below line up by index, one entry per column: sale section, item code,
		// item name and available quantity, with widths 115, 115, 170 and 60.
		UITableViewInfo.COLUMN_TYPE[] columnType = new UITableViewInfo.COLUMN_TYPE[]{
				UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
				UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT_NUMBER};
		UITableViewInfo.COLUNM_GRAVITY[] colunmGravity = new UITableViewInfo.COLUNM_GRAVITY[]{
				UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.LEFT,
				UITableViewInfo.COLUNM_GRAVITY.LEFT, UITableViewInfo.COLUNM_GRAVITY.RIGHT};
		Integer[] columnWidth = new Integer[]{115, 115, 170, 60};
		String[] columnDataKey = new String[]{
				"saleSeNm", "itemCd", "itemNm", USEFUL_QTY
		};
		String[] headerTitles = new String[]{
				Define.getTextFromCode(getContext(), "OD0065"),
				Define.getTextFromCode(getContext(), "OD0036"),
				Define.getTextFromCode(getContext(), "OD0037"),
				Define.getTextFromCode(getContext(), "OD0039")
		};

		uiTableView.setColumnNumbering(false);
		uiTableView.setAllCheckEnable(false);
		uiTableView.setColumnTypes(columnType);
		uiTableView.setColumnGravitys(colunmGravity);
		uiTableView.setColumnWidths(columnWidth);
		uiTableView.setColumnDataKeys(columnDataKey);
		uiTableView.setHeaderTitles(headerTitles);
		uiTableView.setTableDatas(mList);
		uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
			@Override
			public void onTableRowSelect(UITableView uiTableView, int eventType, ArrayList<HashMap<String, String>> datas) {
				// The table is single-check, so only the first entry of the selection list is
				// used.
				mSelectedProd = datas.get(0);
				displayData();
			}
		});
		uiTableView.makeSingleCheckTableViewArrow();
		uiTableView.setTableTotalLabelVisible(View.GONE);
		uiTableView.setSelectionItem();

		if (mList != null && mList.size() > 0) mSelectedProd = mList.get(0);

		// keep the outer scroll view from stealing touches meant for the table
		uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void displayData() {
		// With no selection the whole detail panel is hidden, not left showing stale values.
		if (mSelectedProd == null) infoLayout.setVisibility(View.GONE);
		else {
			infoLayout.setVisibility(View.VISIBLE);

			saleGrpNm.setText(mSelectedProd.get("saleSeNm"));
			saleTyNm.setText(mSelectedProd.get("saleTyNm"));
			itemNm.setText(mSelectedProd.get("itemNm"));
			itemCd.setText(mSelectedProd.get("itemCd"));
			itemGrpNm.setText(mSelectedProd.get("itemGrpNm"));
			itemTyNm.setText(mSelectedProd.get("itemTyNm"));
			itemTyDtlNm.setText(mSelectedProd.get("itemTyDtlNm"));

			Glide.with(getContext()).load(mSelectedProd.get("fileUrl")).into(prodImg);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public HashMap<String, String> getData() {
		mSelectedProd.put("qty", mQty.getText().toString());
		return mSelectedProd;
	}

	@Override
	public ArrayList<HashMap<String, String>> getDataList() {
		return null;
	}

	@Override
	public boolean validationCheck() {
		// Checks run in order and the first failure shows its alert and stops.
		if (mSelectedProd == null) {
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0033"));
			return false;
		}

		if (TextUtils.isEmpty(mQty.getText())) {
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "OD0039")));
			return false;
		}

		// The stock limit applies only when the parent is not a sales quotation.
		if (!((Fragment_MO_SD_ORD_ACPT_PROD) getParentFragment()).isSalesQuot()) {
			try {
				int enterQty = Integer.parseInt(mQty.getText().toString());
				int availQty = Integer.parseInt(mSelectedProd.get(USEFUL_QTY));

				// Example: with available 5, an entry of 0 or 6 is refused and 5 passes. If either
				// number fails to parse, the exception is caught and the limit check is skipped.
				if (enterQty == 0 || enterQty > availQty) {
					new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0041").replace("{S1}", "" + availQty));
					return false;
				}
			} catch (Exception e) {
			}
		}

		// For this one item code the method returns false after showing a confirm alert, and the
		// move to the next step is made by the alert's confirm callback through the parent's
		// nextStep().
		if ("IA1200000027".equals(itemCd.getText().toString())) {
			new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0202"), new DialogMessage.AlertListener() {
				@Override
				public void onAlertEvent(DialogMessage.AlertEventType eventType) {
					if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
						((Fragment_MO_SD_ORD_ACPT_PROD) getParentFragment()).nextStep();
					}
				}
			});
			return false;
		}

		return true;
	}

	/**
	 * Repeats initData's argument reading on an already built view; isRental is recomputed from
	 * the current list.
	 */
	public void setReloadView() {
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if (bundle.getSerializable("data") != null)
				mList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("data");
			// Reset before the scan so a rental flag from the earlier list does not carry over.
			isRental = false;
			if (mList != null) {
				for (HashMap<String, String> map : mList) {
					if ("1000".equals(map.get("saleSeCd"))) {
						isRental = true;
						break;
					}
				}
			}
			type = bundle.getString("type", "N");

			if ("S".equals(type) && isRental) {
				mQty.setText("1");
				mQty.setEnabled(false);
			} else {
				// Re-enables the field in case an earlier load locked it for rental.
				mQty.setEnabled(true);
			}

			uiTableView.setTableDatas(mList);

			if (mList != null && mList.size() > 0) {
				uiTableView.setSelectionItem();
				mSelectedProd = mList.get(0);
			}

			displayData();
		}
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_mo_sd_ord_acpt_prod_step2;
	}

	@Override
	public void onSave() {

	}

	@Override
	public void onBack() {

	}

	@Override
	public void initViewData() {

	}
}
