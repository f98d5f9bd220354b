/*
 * Runs a customer credit check in a full-screen translucent dialog and gates ordering on its
 * result. The caller sets mType, then cust, which fills the name and ID fields. Tapping the
 * credit-check view posts the customer fields through processCtosCredit. The parsed response
 * writes its counts and grade to SimplePreferences, and setUnitChkUI reads them back to fill the
 * totals and per-product rows. PREF_CREDIT_CHECK is the shared flag: a parsed result sets it, back
 * press clears it, and the confirm button needs it before the price-plan list reaches the
 * listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnResultListListener;

import org.json.JSONObject;

public class DialogCreditCheck extends Dialog {
	TextView tvAlertTitle;
	HashMap<String, String> cust;
	/**
	 * Set true once a creditRtn object arrives; this value is what gets stored under
	 * PREF_CREDIT_CHECK.
	 */
	boolean isCreditCheck;
	EditText custName;
	View complete;
	View creditCheck;
	
	TextView maxTotalTv;
	TextView currTotalTv;
	TextView remainingTotalTv;
	TextView prodTypeTv;
	TextView prodMaxTv;
	TextView prodCurTv;
	TextView prodRemainTv,totalOutstandingTv;
	Map<String, String> mCreditInfoMap;
	/**
	 * Filled from extraCntrRentPrcPlcList in the response and handed to onResultListListener on
	 * confirm; it stays null when that key is absent.
	 */
	ArrayList<HashMap<String, String>> mExtraCntrRentPrcPlcList;
	ArrayList<HashMap<String, String>> mMaxCntrPsbCntList;
	LinearLayout llyt_product_list;
	Button confirmBtn;
	OnResultListListener onResultListListener;
	String cdtTyCd;
	View orderCntLayout;
	/**
	 * isOverAge holds "T" or "F" and is only recomputed when mType is 1, so other types keep "F"
	 * and never get the over-age alert.
	 */
	String isOverAge="F",outStdingAmt="";
	/**
	 * Empty until a credit result arrives; only the value "N" makes confirm refuse the order.
	 */
	private String isAllowOrderYn = "";
	String mCdtScoreGradCd;
	Boolean mIsSkMagicProduct;
	private String zip = "";

	private String loyaltyProgram = "";

	/**
	 * loyaltyProgram must be non-null, since the response handler calls equals on it; initView
	 * runs first but only reads the field later, inside the click callback.
	 */
	public DialogCreditCheck(Context context, String loyaltyProgram) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		initView();

		this.loyaltyProgram = loyaltyProgram;
	}
	ArrayList<HashMap<String, String>> newProdList;
	boolean isCtosCheck;
	boolean isPrcPlcCheck;
	/**
	 * Also makes the credit-check trigger visible; the list is read only by getAddProdCnt.
	 */
	public void setNewProdList(ArrayList<HashMap<String, String>> newProdList){
		this.newProdList = newProdList;
		creditCheck.setVisibility(View.VISIBLE);
	}
	public void setOnResultListListener(OnResultListListener onResultListListener) {
		this.onResultListListener = onResultListListener;
	}
	int mType;
	/**
	 * Must be set before setCust, because initCustView branches on mType when filling the ID
	 * fields.
	 */
	public void setmType(int type){
		this.mType = type;
	}
	/**
	 * Calls initCustView, which reads cust, so setCust must already have been called.
	 */
	public void setIsSkMagicProduct(Boolean isSkMagicProduct) {
		this.mIsSkMagicProduct = isSkMagicProduct;
		initCustView();
	}

	public void setCust(HashMap<String, String> cust) {
		this.cust = cust;
		initCustView();
	}
	/**
	 * Fills the name and ID fields from cust; the zip comes from the zipCreditCheck preference and
	 * is sent with the check later.
	 */
	private void initCustView() {
		custName.setText(cust.get("custNm"));
		zip = SimplePreferences.getStringPreference(getContext(), "zipCreditCheck");

		NRICEditText nric = (NRICEditText) findViewById(R.id.nric);
		TextView passportNo = (TextView) findViewById(R.id.passportNo);

		// Type 1 shows the nric with a divider; any other type shows bsnmNo under relabelled
		// headings.
		if(mType == 1) {
			isOverAge = DateUtil.isOverAgeChecked(cust.get("bthd")) ? "T" : "F";
			nric.setDivider(true);

			nric.setText(cust.get("nric"));

			// An nric containing "000000" with a non-empty passport number shows the passport
			// instead, e.g. nric "000000-00-0000" with pasportNo "A123" displays A123 under
			// Passport No. nric must be non-null here or contains throws.
			if(cust.get("nric").contains("000000") && !TextUtils.isEmpty(cust.get("pasportNo"))) {
				nric.setVisibility(View.GONE);
				passportNo.setVisibility(View.VISIBLE);
				passportNo.setText(cust.get("pasportNo"));

				TextView OD0020 = (TextView) findViewById(R.id.OD0020);
				OD0020.setText("Passport No");
			}
		}else{
			((TextView)findViewById(R.id.OD0019)).setText(Define.getTextFromCode(getContext(), "OD0105"));
			((TextView)findViewById(R.id.OD0020)).setText(Define.getTextFromCode(getContext(), "OD0013"));
			nric.setDivider(false);
			nric.setText(cust.get("bsnmNo"));
		}
	}

	/**
	 * Inflates the layout, binds views and wires three handlers: confirm, cancel and the
	 * credit-check trigger, which is the one that starts the network call.
	 */
	private void initView() {
		setContentView(R.layout.dialog_credit_check);
		
		complete = findViewById(R.id.nricCreditCheckComplete);
		creditCheck = findViewById(R.id.nricCreditCheck);

		orderCntLayout = findViewById(R.id.orderCntLayout);
		llyt_product_list=findViewById(R.id.llyt_product_list);
		maxTotalTv=findViewById(R.id.maxTotalTv);
		currTotalTv=findViewById(R.id.currTotalTv);
		remainingTotalTv=findViewById(R.id.remainingTotalTv);
		totalOutstandingTv=findViewById(R.id.total_outstanding_tv);
		confirmBtn=findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm needs the PREF_CREDIT_CHECK flag, which a parsed result sets and back
				// press clears; without it AL0030 is shown. With a null listener the tap does
				// nothing and the dialog stays open.
				if (SimplePreferences.getBooleanPreference(getContext(), Define.PREF_CREDIT_CHECK)) {
					if (onResultListListener != null) {
						/* When isAllowOrderYn is 'N' the user may not order */
						if (isAllowOrderYn.equals("N")){
							DialogMessage alert = new DialogMessage(getContext());
							alert.simpleAlert("Please clear outstanding for existing product");
						}else {
							onResultListListener.onResult(mExtraCntrRentPrcPlcList);
							DialogCreditCheck.this.dismiss();
						}
					}
				} else {
					DialogMessage alert = new DialogMessage(getContext());
					alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0030"));
				}
			}
		});

		tvAlertTitle = (TextView)findViewById(R.id.tv_alert_title);
		tvAlertTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvAlertTitle.setPadding(20,0,0,0);
		tvAlertTitle.setText("Credit Check");
		tvAlertTitle.setGravity(Gravity.CENTER);

		// Cancel goes through onBackPressed so that PREF_CREDIT_CHECK is cleared too.
		findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		findViewById(R.id.nricLayout).setVisibility(View.VISIBLE);

        custName = (EditText) findViewById(R.id.custName);
		// Builds the custCond request from cust, passing each value through Define.nullCheck and
		// stripping dashes from nric, e.g. "12-34" becomes "1234".
		creditCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("nric", Define.nullCheck(cust.get("nric")).replace("-", ""));
				map.put("custNm", Define.nullCheck(cust.get("custNm")));
				map.put("isOverAge", isOverAge);
				map.put("zip", zip);
				if("F".equals(map.get("isOverAge"))){
					isCtosCheck = true;
				}
				map.put("custNo", Define.nullCheck(cust.get("custNo")));
				map.put("bsnmNo", Define.nullCheck(cust.get("bsnmNo")));
				map.put("rprsntvNm", Define.nullCheck(cust.get("rprsntvNm")));

				ConnectValue v = new ConnectValue(getContext());
				v.addConnectMapAll("custCond", map);

				// The loading overlay shown here is removed first thing in completeSync, before
				// the result is validated.
				Define.addLoading(getContext(), null);
				ApiSD api = new ApiSD(getContext());
				api.processCtosCredit(v, new ConnectPost(getContext()) {
					@Override
					public void completeSync(String result, StringBuffer sb) {
						Define.removeLoading();

						// When validResultData returns null the handler stops, leaving the check
						// view shown and the preferences untouched.
						JSONObject json = Define.validResultData(getContext(), result, sb);
						if(json == null){
							return;
						}
						if(json.optJSONObject("creditRtn") != null) {
							JSONObject jsonCrdtRtn = json.optJSONObject("creditRtn");
							if (jsonCrdtRtn != null) {
								mCreditInfoMap = Define.jsonObjectToHashMap(jsonCrdtRtn);

								// Both lists are optional; a missing key leaves the field's
								// previous value, which is null on a first check.
								if(jsonCrdtRtn.has("extraCntrRentPrcPlcList")) {
									mExtraCntrRentPrcPlcList = Define.jsonArrayToArrayList(jsonCrdtRtn.optJSONArray("extraCntrRentPrcPlcList"));
									isPrcPlcCheck = true;
								}
								if(jsonCrdtRtn.has("maxCntrPsbCntList")) {
									mMaxCntrPsbCntList = Define.jsonArrayToArrayList(jsonCrdtRtn.optJSONArray("maxCntrPsbCntList"));
								}
								cdtTyCd=jsonCrdtRtn.optString("cdtTyCd");
							}

							// This block runs only when creditRtn is an object, so
							// jsonCrdtRtn and mCreditInfoMap are set here.
							creditCheck.setVisibility(View.GONE);
							complete.setVisibility(View.VISIBLE);
							isCreditCheck = true;

							// A non-empty failure reason is shown as an alert unless
							// loyaltyProgram is "02"; the alert's confirm branch takes no action.
							String faiRsn = jsonCrdtRtn.optString("faiRsn");
							if (!loyaltyProgram.equals("02") && !"".equals(Define.nullCheck(faiRsn)))
								new DialogMessage(getContext()).simpleAlert(faiRsn, new DialogMessage.AlertListener() {
									@Override
									public void onAlertEvent(DialogMessage.AlertEventType eventType) {
										if (eventType == DialogMessage.AlertEventType.EventConfirm) {
										}
									}
								});

							// The counts go into preferences rather than fields because
							// setUnitChkUI reads them back from there, and they persist beyond
							// this dialog.
							SimplePreferences.setPreferences(getContext(), Define.PREF_CREDIT_CHECK, isCreditCheck);
							SimplePreferences.setPreferences(getContext(), Define.PREF_MAX_CNTR_PSB_CNT, Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCnt")));
							SimplePreferences.setPreferences(getContext(), Define.PREF_MAX_CNTR_PSB_CNT_CN, Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCntCn")));
							SimplePreferences.setPreferences(getContext(), Define.PREF_CUR_VALID_CNTR_CNT, Define.nullCheckForQuantity(mCreditInfoMap.get("curValidCntrCnt")));
							SimplePreferences.setPreferences(getContext(), Define.PREF_CDT_SCORE_GRAD_CD, Define.nullCheckForQuantity(mCreditInfoMap.get("cdtScoreGradCd")));
							SimplePreferences.setPreferences(getContext(), Define.PREF_BANKRUPTCY, mCreditInfoMap.get("bankruptcy"));
							SimplePreferences.setPreferences(getContext(), Define.PREF_PASSED6_MONTH_YN, mCreditInfoMap.get("passed6MonthYn"));
							// Formats outstanding to two decimals, e.g. "1234.5" becomes
							// "1234.50"; a non-numeric value throws.
							outStdingAmt = Define.nullCheckForQuantity(String.format("%.2f", Float.parseFloat(Define.nullCheckForQuantity(mCreditInfoMap.get("outStdingAmt")))));
							totalOutstandingTv.setText("Total Outstanding: RM" + outStdingAmt);

							isAllowOrderYn = Define.nullCheck(mCreditInfoMap.get("isAllowOrderYn"));

							setUnitChkUI(true);
						} else {
							//no credit result in the response
							String msg = Define.getTextFromCode(getContext(), "AL0038");
							// Reached when the response has no creditRtn object; AL0038 is shown
							// and the flag and counts are left as they were.
							new DialogMessage(getContext()).simpleAlert(msg);
						}
					}
				});
			}
		});
		Define.getAllTagInView(getWindow().getDecorView());
	}


    /**
     * Shows the totals from the stored preferences, appends one row per product type, then raises
     * at most one alert.
     */
    private void setUnitChkUI(boolean isCust) {
		// Credit type "2001" hides the order count section.
		if("2001".equals(cdtTyCd)) {
			orderCntLayout.setVisibility(View.GONE);
		}else{
			orderCntLayout.setVisibility(View.VISIBLE);
		}

		String maxCntrPsbCnt = SimplePreferences.getStringPreference(getContext(), Define.PREF_MAX_CNTR_PSB_CNT);
		String maxCntrPsbCntCn = SimplePreferences.getStringPreference(getContext(), Define.PREF_MAX_CNTR_PSB_CNT_CN);
		String curValidCntrCnt = SimplePreferences.getStringPreference(getContext(), Define.PREF_CUR_VALID_CNTR_CNT);
		mCdtScoreGradCd = SimplePreferences.getStringPreference(getContext(), Define.PREF_CDT_SCORE_GRAD_CD);
		String bankruptcy = SimplePreferences.getStringPreference(getContext(), Define.PREF_BANKRUPTCY);
		String passed6MonthYn = SimplePreferences.getStringPreference(getContext(), Define.PREF_PASSED6_MONTH_YN);
		// These Integer.parseInt calls throw NumberFormatException if a stored count is not an
		// integer string.
		int crtValidCntrCnt = Integer.parseInt(curValidCntrCnt);

		maxTotalTv.setText(maxCntrPsbCnt);
		currTotalTv.setText(curValidCntrCnt);

		// Remaining is floored at zero for display: max "5" and current "7" give -2, shown as "0".
		int remainingPrd=Integer.parseInt(maxCntrPsbCnt)-Integer.parseInt(curValidCntrCnt);
		remainingTotalTv.setText((remainingPrd<0)?"0":String.valueOf(remainingPrd));

		int addProdCnt = getAddProdCnt();
		int totalCnt = crtValidCntrCnt + addProdCnt;
		int maxCnt = Integer.parseInt(maxCntrPsbCnt);

		boolean isMe = false;
		// isMe holds when the stored nricNo preference equals this customer's nric as stored in
		// cust.
		if(SimplePreferences.getStringPreference(getContext(),"nricNo").equals(cust.get("nric"))) {
			isMe = true;
		}

		// mMaxCntrPsbCntList is null when the response lacked maxCntrPsbCntList, and then no
		// product rows are added.
		for(int i=0;mMaxCntrPsbCntList != null && i<mMaxCntrPsbCntList.size();i++){
			// Rows are inflated without a parent and appended; children already in
			// llyt_product_list are not removed here.
			View rowView=LayoutInflater.from(getContext()).inflate(R.layout.row_product,null);
			prodTypeTv=rowView.findViewById(R.id.prodTypeTv);
			prodMaxTv=rowView.findViewById(R.id.prodMaxTv);
			prodCurTv=rowView.findViewById(R.id.prodCurTv);
			prodRemainTv=rowView.findViewById(R.id.prodRemainTv);
			String max=mMaxCntrPsbCntList.get(i).get("prdMax");
			String current=mMaxCntrPsbCntList.get(i).get("prdCurrent");
			prodTypeTv.setText(mMaxCntrPsbCntList.get(i).get("itemTyCdNm"));
			prodMaxTv.setText(max);
			prodCurTv.setText(mMaxCntrPsbCntList.get(i).get("prdCurrent"));
			// The same floor applies per product: prdMax "2" and prdCurrent "3" display remaining
			// "0".
			int remaining=Integer.parseInt(max)-Integer.parseInt(current);
			prodRemainTv.setText((remaining<0)?"0":String.valueOf(remaining));

			llyt_product_list.addView(rowView);
		}
		// Over-age takes precedence and shows AL0166 alone; otherwise grade "F" raises AL0184, but
		// only for type 1 or when isMe holds.
		if("T".equals(isOverAge)){
			String msg = Define.getTextFromCode(getContext(), "AL0166");
			new DialogMessage(getContext()).simpleAlert(msg);
		}else if(mType == 1 || isMe){
			if("F".equals(mCdtScoreGradCd)){
				showAlertMessage("AL0184");
			}
		}
	}
	private void showAlertMessage(String cod){
		String msg = Define.getTextFromCode(getContext(), cod);
		new DialogMessage(getContext()).simpleAlert(msg);
	}
	/**
	 * Counts new products whose saleSeCd is "1000"; codes 1000, 2000, 1000 give 2, and a null or
	 * empty list gives 0.
	 */
	private int getAddProdCnt(){
		int rtn = 0;
		if(this.newProdList != null && newProdList.size() > 0){
			for(HashMap<String, String> newProd : newProdList){
				if("1000".equals(newProd.get("saleSeCd"))){
					rtn++;
				}
			}
		}
		return rtn;
	}

	@Override
	public void onBackPressed() {
		SimplePreferences.setPreferences(getContext(), Define.PREF_CREDIT_CHECK, false);
		super.onBackPressed();
	}
}
