/*
 * Shows an order's product lines in a selectable table, fills detail text fields from the selected
 * product and lists that product's gifts in a second table. Order, product and gift data come from
 * the fragment arguments, and gifts are grouped per product by contract number into lists kept in
 * the same order as the product rows. Selecting a row updates itemPosition and mSelectedProd, then
 * refreshes the details, the eMandate button and the gift table. A server request for the order's
 * payment flag runs once at setup, and the two buttons open either a contract-sharing dialog or an
 * eMandate web page.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogShareOutstandingContract;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONObject;

public class Fragment_MO_SD_ORD_DTLS_OrderProduct extends FragmentBase implements View.OnClickListener{
	static final String TAG = Fragment_MO_SD_ORD_DTLS_OrderProduct.class.getSimpleName();

    /**
     * Keys read from each gift map for the gift table columns, in column order code, name,
     * quantity, colour.
     */
    public static final String GIFT_NAME    = "itemNm";
    public static final String GIFT_CODE    = "itemCd";
    public static final String GIFT_QTY     = "itemQy";
    public static final String GIFT_CLR     = "clrNm";

    /**
     * The view is cached so that after the first onActivityCreated sets isInit, later view
     * creation returns the same view and both init methods return early.
     */
    View mView;
	boolean isInit;

	UITableView uiTableView;
	UITableView uiTableGiftView;
	ScrollView scrollView;

	TextView cntrNo;
	TextView saleTyNm;
	TextView itemTyNm;
	TextView paymentChannelTv;
	TextView itemNm;
	TextView agrPd;
	TextView svcCycle;
	TextView prcPlcNm;
	TextView prepayCycle;
	TextView regfee;
	TextView dfee;
	TextView bassRentFee;
	TextView rentFee;
	TextView bassSaleFee;
	TextView saleAmt;
	TextView setlAmt;
	TextView ordAmt;
	TextView istCustNm;
	TextView instAddr;
	TextView cntcReqCn;
	TextView baseMembershipFee;
	TextView membershipFee;

	View rentLayout;
	View saleLayout;
	View membership;

	Button  eMandateBtn;
	Button  btn_contract;

	View    ll_pkg;
	TextView pkgNm;

	HashMap<String, String> ordInfo;
	ArrayList<HashMap<String, String>> mData;

    /**
     * One gift list per product row, index-aligned with mData, so itemPosition selects both a
     * product and its gifts.
     */
    ArrayList<HashMap<String, String>> giftInfo;
    ArrayList<ArrayList<HashMap<String, String>>> mGiftList = new ArrayList<>();

    HashMap<String, String> mSelectedProd;	// 선택한 상품 정보

	/**
	 * Starts false, so the button stays hidden until the payment-flag reply arrives.
	 */
	boolean paymentFlag = false;
    int itemPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first creation inflates through the base class; afterwards the earlier view and
		// its filled fields are reused.
		if(!isInit) {
			mView = super.onCreateView(inflater, container, savedInstanceState);
		}
		return mView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isInit = true;
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_mo_sd_ord_dtls_orderproduct;
	}

	public void initView(View view) {
		if(isInit) return;

		uiTableView = (UITableView)view.findViewById(R.id.uiTableView);
		uiTableGiftView = (UITableView)view.findViewById(R.id.uiTableGiftView);
		scrollView = (ScrollView)view.findViewById(R.id.scrollView);

		rentLayout = view.findViewById(R.id.rentLayout);
		saleLayout = view.findViewById(R.id.saleLayout);
		membership = view.findViewById(R.id.membership);

		ll_pkg = view.findViewById(R.id.ll_pkg);

		cntrNo = (TextView)view.findViewById(R.id.cntrNo);
		saleTyNm = (TextView)view.findViewById(R.id.saleTyNm);
		itemTyNm = (TextView)view.findViewById(R.id.itemTyNm);
		paymentChannelTv = (TextView)view.findViewById(R.id.paymentChannelTv);
		itemNm = (TextView)view.findViewById(R.id.itemNm);
		agrPd = (TextView)view.findViewById(R.id.agrPd);
		svcCycle = (TextView)view.findViewById(R.id.svcCycle);
		prcPlcNm = (TextView)view.findViewById(R.id.prcPlcNm);
		prepayCycle = (TextView)view.findViewById(R.id.prepayCycle);
		regfee = (TextView)view.findViewById(R.id.regfee);
		dfee = (TextView)view.findViewById(R.id.dfee);
		bassRentFee = (TextView)view.findViewById(R.id.bassRentFee);
		rentFee = (TextView)view.findViewById(R.id.rentFee);
		bassSaleFee = (TextView)view.findViewById(R.id.bassSaleFee);
		saleAmt = (TextView)view.findViewById(R.id.saleAmt);
		setlAmt = (TextView)view.findViewById(R.id.setlAmt);
		ordAmt = (TextView)view.findViewById(R.id.ordAmt);
		istCustNm = (TextView)view.findViewById(R.id.istCustNm);
		instAddr = (TextView)view.findViewById(R.id.instAddr);
		cntcReqCn = (TextView)view.findViewById(R.id.cntcReqCn);

        eMandateBtn = (Button)view.findViewById(R.id.btn_emandate);
        // The label comes from a text code lookup; the button starts hidden.
        eMandateBtn.setText(Define.getTextFromCode(getContext(), "OD0125"));
        eMandateBtn.setOnClickListener(this);
        eMandateBtn.setVisibility(View.GONE);

			// Hidden until initViewData finds the order status that allows sharing the contract.
			btn_contract = (Button)view.findViewById(R.id.btn_contract);
			btn_contract.setOnClickListener(this);
			btn_contract.setVisibility(View.GONE);

		// 패키지
		pkgNm = (TextView)view.findViewById(R.id.pkgNm);

		// 바스멤버쉽비/멤버쉽비
		baseMembershipFee = (TextView)view.findViewById(R.id.baseMembershipFee);
		membershipFee = (TextView)view.findViewById(R.id.membershipFee);

		Define.getAllTagInView(view);
	}

	public void initData() { }

	/**
	 * Reads ordInfo, prodInfo and giftInfo from the arguments; ordInfo must be present because the
	 * status check and the payment-flag request both read it.
	 */
	public void initViewData() {
		if(isInit) return;

		Bundle bundle = this.getArguments();
		if(bundle != null) {
			if(bundle.getSerializable("ordInfo") != null) {
				ordInfo = (HashMap<String, String>)bundle.getSerializable("ordInfo");
			}

			if(bundle.getSerializable("prodInfo") != null) {
				mData = (ArrayList<HashMap<String, String>>)bundle.getSerializable("prodInfo");

				// buildGridList runs first because it sets mSelectedProd to the first row, which
				// displayData reads.
				buildGridList(mData);
				displayData();
			}

            if(bundle.getSerializable("giftInfo") != null) {
                giftInfo = (ArrayList<HashMap<String, String>>)bundle.getSerializable("giftInfo");

                // Groups gifts by contract number in product order. For products A, B and gifts
                // (A,g1), (B,g2), (A,g3), mGiftList becomes [[g1,g3],[g2]]; a product with no
                // gifts still gets an empty list so indexes stay aligned.
                for(int index = 0; index < mData.size(); index++) {
                    HashMap<String, String> prod = mData.get(index);
                    ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();

                    for(int index2 = 0; index2 < giftInfo.size(); index2++) {
                        HashMap<String, String> gift = giftInfo.get(index2);

                        if(gift.get("cntrNo").equals(prod.get("cntrNo"))) {
                            tempList.add(gift);
                        }
                    }

                    mGiftList.add(tempList);
                }

                // The first product is preselected, so its gifts are shown first; with no products
                // an empty table is built.
                if(mGiftList.size() > 0) {
                    buildGiftGridList(mGiftList.get(0));
                }
				else {
					buildGiftGridList(new ArrayList<HashMap<String, String>>());
				}
            }
		}

		// The contract button is shown only when the order status code is "12".
		if(Define.nullCheck(ordInfo.get("ordStsCd")).equals("12")) {
			btn_contract.setVisibility(View.VISIBLE);
		}

		sendSelectPaymentFlag();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_emandate:
				// The eMandate action runs only once a product has been selected.
				if(mSelectedProd != null) {
					gotoeMandate();
				}
				break;

				case R.id.btn_contract:
					contractDoc();
					break;
		}
	}



	// 서류 보내기
	private void contractDoc () {
		DialogShareOutstandingContract dialogShareOutstandingContract = new DialogShareOutstandingContract(getContext(), "", "", "");

		dialogShareOutstandingContract.setFromOrdDetail(cntrNo.getText().toString());

		dialogShareOutstandingContract.show();
	}

    /**
     * Picks the first product row that is "Rental", has eMandateRegYn "N" and a rentAmt other than
     * "0"; if none matches, cntrNo is sent as an empty value. The query becomes, for example,
     * custNo=C1&ordNo=O1&emandateUnityReqYn=Y&cntrNo=K1 appended after "create.do?".
     */
    public void gotoeMandate() {
        String cntrNo = "";

        for (HashMap<String, String> item : mData) {
            if ("Rental".equals(item.get("saleSeNm")) && "N".equals(item.get("eMandateRegYn")) && !"0".equals(item.get("rentAmt"))) {
                cntrNo = item.get("cntrNo");
                break;
            }
        }

        String eMandateUrl = Define.getServerUrl() + "/fi/fpxUntact/emandate/create.do?";

        StringBuffer sbBuff = new StringBuffer();
        sbBuff.append("custNo").append("=").append(ordInfo.get("custNo")).append("&");	// Customer code
        sbBuff.append("ordNo").append("=").append(ordInfo.get("ordNo")).append("&");	// order code
        sbBuff.append("emandateUnityReqYn").append("=").append("Y").append("&");		// unified request flag
        sbBuff.append("cntrNo").append("=").append(cntrNo);							// contract code

        Log.e(TAG, "eMandateUrl : " + eMandateUrl + sbBuff.toString());

        final DialogWebView popupWebViewLink = new DialogWebView(getContext(), eMandateUrl + sbBuff.toString(), "NO_TITLE");
        popupWebViewLink.setOnAlertFragmentListener(new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType eventType) {
                // On success every product row is marked registered, so a later call finds no
                // matching row and sends an empty contract number.
                if(DialogWebView.AlertEventType.SUCCESS.equals(eventType)) {
                    popupWebViewLink.dismiss();

                    for(int index = 0; index < mData.size(); index++) {
                        HashMap<String, String> map = mData.get(index);
                        map.put("eMandateRegYn", "Y");
                    }

                    if(mData.size() > itemPosition) {
                        mData.get(itemPosition).put("eMandateRegYn", "Y");

                        // 잠시 후 UI 스레드에서 eMandate 버튼 숨김
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            eMandateBtn.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }, 100);
                    }
                }
            }
        });
        popupWebViewLink.show();
	}

	/**
	 * Header labels come from the local language table for codes OD0036, OD0037 and OD0038 sorted
	 * by code, so label i matches column i; all three rows must exist or get(i) throws.
	 */
	private void buildGridList(ArrayList<HashMap<String, String>> list) {
		final String query = Define.LANG_CD + " in ('OD0036', 'OD0037', 'OD0038') order by " + Define.LANG_CD;
		ArrayList<HashMap<String, String>> langList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableLanguageList, query);

		final UITableViewInfo.COLUMN_TYPE[] columnType = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
		final UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
		// Weights 103 + 99 + 104 add up to 306, the total passed to setColumnWeights.
		final Integer[] columnWeight = {103, 99, 104};
		final String[] columnDataKeys = {"itemCd", "itemNm", "saleSeNm"};

		String[] columnHeaderTitles = {"", "", ""};
		for(int i = 0; i < columnHeaderTitles.length; i++)
			columnHeaderTitles[i] = langList.get(i).get(Define.LANG_TXT);

		uiTableView.setColumnNumbering(false);
		uiTableView.setAllCheckEnable(false);
		uiTableView.setColumnTypes(columnType);
		uiTableView.setColumnGravitys(columnGravity);
		uiTableView.setColumnWeights(306, columnWeight);
		uiTableView.setColumnDataKeys(columnDataKeys);
		uiTableView.setHeaderTitles(columnHeaderTitles);
		uiTableView.setTableDatas(list);
		// itemPosition and mSelectedProd are set before the three refresh calls because each of
		// them reads these fields.
		uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
			@Override
			public void onTableRowSelect(UITableView uiTableView, int position, ArrayList<HashMap<String, String>> selectData) {
                itemPosition = position;
				mSelectedProd = selectData.get(0);
				displayData();
                showeMandateBtn();
                displayGiftData();
			}
		});
		uiTableView.makeSingleCheckTableViewArrow();
		uiTableView.setTableTotalLabelVisible(View.GONE);
		uiTableView.setSelectionItem();

		// The first row is the initial selection, so the product list must not be empty.
		mSelectedProd = list.get(0);
        itemPosition = 0;

		// Stops the enclosing ScrollView from taking the touch so the table can scroll inside it;
		// returning false lets the table still handle the event.
		uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollView mScrollView = scrollView;
				mScrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

    private void buildGiftGridList(ArrayList<HashMap<String, String>> list) {
        final UITableViewInfo.COLUMN_TYPE[] columnType = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        final UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        // Weights 887 + 1493 + 300 + 300 add up to 2980, the total passed to setColumnWeights.
        final Integer[] columnWeight = {887, 1493, 300, 300};
        final String[] columnDataKeys = {GIFT_CODE, GIFT_NAME, GIFT_QTY, GIFT_CLR};

        String[] columnHeaderTitles = {"", "", "", ""};
        // The fourth code is never looked up because column 3 gets the literal header "Color".
        final String[] columnText = {"OD0036", "OD0075", "OD0039", "OD0039"};
        for(int i = 0; i < columnHeaderTitles.length; i++) {
            if(i == 3) {
                columnHeaderTitles[i] = "Color";
            }
            else {
                columnHeaderTitles[i] = Define.getTextFromCode(this.context, columnText[i]);
            }
        }

        uiTableGiftView.setColumnNumbering(false);
        uiTableGiftView.setAllCheckEnable(false);
        uiTableGiftView.setColumnTypes(columnType);
        uiTableGiftView.setColumnGravitys(columnGravity);
        uiTableGiftView.setColumnWeights(2980, columnWeight);
        uiTableGiftView.setColumnDataKeys(columnDataKeys);
        uiTableGiftView.setHeaderTitles(columnHeaderTitles);
        uiTableGiftView.setTableDatas(list);
        // Selecting a gift row has no effect.
        uiTableGiftView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView uiTableView, int position, ArrayList<HashMap<String, String>> selectData) {

            }
        });
        uiTableGiftView.makeSingleCheckTableViewArrow();
        uiTableGiftView.setTableTotalLabelVisible(View.GONE);
        uiTableGiftView.setSelectionItem();

        uiTableGiftView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView mScrollView = scrollView;
                mScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Swaps in the selected product's gifts; skipped when mGiftList has no entry at itemPosition,
     * for example when no giftInfo argument was given.
     */
    private void displayGiftData() {
        if(uiTableGiftView != null) {
            if(mGiftList.size() > itemPosition) {
                uiTableGiftView.setTableDatas(mGiftList.get(itemPosition));
            }
        }
    }

	/**
	 * Composite fields join two values with "/", e.g. saleTyNm "X" and saleSeNm "Rental" show as
	 * "X/Rental"; string concatenation turns a missing key into the text "null".
	 */
	private void displayData() {
		cntrNo.setText(mSelectedProd.get("cntrNo"));
		saleTyNm.setText(mSelectedProd.get("saleTyNm") + "/" + mSelectedProd.get("saleSeNm"));
		itemTyNm.setText(mSelectedProd.get("itemTyNm") + "/" + mSelectedProd.get("itemTyDtlNm"));
		paymentChannelTv.setText(mSelectedProd.get("fsetlMthNm"));
		itemNm.setText(mSelectedProd.get("itemNm"));

		agrPd.setText(mSelectedProd.get("agrPdNm"));
		svcCycle.setText(mSelectedProd.get("svcCycleNm"));

		prcPlcNm.setText(mSelectedProd.get("prcPlcNm"));
		prepayCycle.setText(mSelectedProd.get("prepayCycle") + "/" +Define.getFloatString(mSelectedProd.get("prepayAmt")));

		regfee.setText(Define.getFloatString(mSelectedProd.get("regfee")) + "/" + Define.getFloatString(mSelectedProd.get("istct")));
		dfee.setText(Define.getFloatString(mSelectedProd.get("dfee")));

		bassRentFee.setText(Define.getFloatString(mSelectedProd.get("bassRentAmt")));
		rentFee.setText(Define.getFloatString(mSelectedProd.get("rentAmt")));

		bassSaleFee.setText(Define.getFloatString(mSelectedProd.get("bassSaleAmt")));
		saleAmt.setText(Define.getFloatString(mSelectedProd.get("saleAmt")));

		setlAmt.setText(Define.getFloatString(mSelectedProd.get("setlAmt")));
		ordAmt.setText(Define.getFloatString(mSelectedProd.get("ordAmt")));

		// 바스멤버쉽비/멤버쉽비
		baseMembershipFee.setText(Define.getFloatString(mSelectedProd.get("bassMbrshAmt")));
		membershipFee.setText(Define.getFloatString(mSelectedProd.get("mbrshAmt")));

		// Sale type "1000" shows only the rent section, "3000" only the membership section, and
		// any other code only the sale section.
		if(mSelectedProd.get("saleSeCd").equals("1000")) {
			rentLayout.setVisibility(View.VISIBLE);
			saleLayout.setVisibility(View.GONE);
			membership.setVisibility(View.GONE);
		}
		else if(mSelectedProd.get("saleSeCd").equals("3000")) {
			rentLayout.setVisibility(View.GONE);
			saleLayout.setVisibility(View.GONE);
			membership.setVisibility(View.VISIBLE);
		}
		else {
			rentLayout.setVisibility(View.GONE);
			saleLayout.setVisibility(View.VISIBLE);
			membership.setVisibility(View.GONE);
		}

		istCustNm.setText(mSelectedProd.get("istCustNm"));
		// Formats as "[zip]base address detail address", e.g. zip Z, base A and detail D give
		// "[Z]A D".
		instAddr.setText("[" + mSelectedProd.get("zip") + "]" + mSelectedProd.get("bassAddr") + " " + mSelectedProd.get("dtlAddr"));
		cntcReqCn.setText(Define.nullCheck(mSelectedProd.get("cntcReqCn")));


		// Hidden first so that a package row selected earlier does not leave the package field
		// visible for a product without one.
		ll_pkg.setVisibility(View.GONE);
		if("Y".equals(Define.nullCheck(mSelectedProd.get("pkgYn")))){
			ll_pkg.setVisibility(View.VISIBLE);
			pkgNm.setText(Define.nullCheck(mSelectedProd.get("pkgNm")));
		}

	}

	/**
	 * Logs the flag and the selected product's eMandate fields, then hides the button in both
	 * branches, so the button ends up hidden whatever paymentFlag holds.
	 */
	private void showeMandateBtn() {
		if(mSelectedProd != null) {
			Log.e(TAG, "showeMandateBtn - paymentFlag : " + paymentFlag);
			Log.e(TAG, "showeMandateBtn - saleSeNm : " + mSelectedProd.get("saleSeNm"));
			Log.e(TAG, "showeMandateBtn - eMandateRegYn : " + mSelectedProd.get("eMandateRegYn"));
		}

		if(paymentFlag == false) {
            eMandateBtn.setVisibility(View.GONE);
			return;
		}

		// eMandate 버튼은 항상 숨김
		eMandateBtn.setVisibility(View.GONE);
	}

	// 납부채널 선택 유무 조회
	private void sendSelectPaymentFlag() {
		// Sends the order number under "cond" and shows a loading indicator that the reply
		// callback removes.
		ConnectValue conVal = new ConnectValue(getContext());

		HashMap<String, String> cond = new HashMap<>();
		cond.put("ordNo", ordInfo.get("ordNo"));
		conVal.addConnectMapAll("cond", cond);

		Define.addLoading(getContext(), null);
		new ApiSD(getContext()).selectPaymentFlag(conVal, new ConnectPost(getContext()) {
			@Override
			public void completeSync(String nwCode, StringBuffer recvMsg) {
				Define.removeLoading();

				// When validation yields a body, optBoolean reads paymentFlag as false if the key
				// is absent; with no body the flag keeps its previous value and the button is not
				// refreshed.
				JSONObject body = Define.validResultData(Fragment_MO_SD_ORD_DTLS_OrderProduct.this.getContext(), nwCode, recvMsg);
				if (body != null) {
					paymentFlag = body.optBoolean("paymentFlag");
					showeMandateBtn();
				}
			}
		});
	}
}
