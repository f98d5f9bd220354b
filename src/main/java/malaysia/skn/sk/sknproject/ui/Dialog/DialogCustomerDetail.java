/*
 * Shows one customer contract's details in a full-screen dialog with six tab pages. After a short
 * delay it posts the selected row's contract number to a detail service. It copies the reply's
 * cond1–cond4 objects and list1–list6 arrays into string maps held in fields, fetches attached
 * file records when cond2 names any, and then builds the page for the current tab index. Tab
 * clicks and reloads rebuild pages from these cached fields, and a reload also refetches them.
 * From the contract page a card change can start: the card form is posted, the reply becomes a
 * form body for a web page, and the JSON the page returns is posted back before the details
 * reload.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.ScrollTabBar;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailASHistoryLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailCollectionLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailContractInfoLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailInfoLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailServiceHistoryLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.CustomerDetailServiceScheduleLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.EmptyLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.DialogCardInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own tab-click listener and the reload listener for the info and contract
 * pages, so those pages can trigger a full refetch through onReload.
 */
public class DialogCustomerDetail extends Dialog implements View.OnClickListener, ScrollTabBar.OnTabClickListener, LayoutBase.OnReloadEventListener{
	private Context mContext;


	/**
	 * Each map holds one JSON object from the detail reply as key/string pairs, and stays null
	 * until a reply carries that key. cond1 and cond2 feed the info page, and cond3, cond4 and
	 * cond1 feed the contract page.
	 */
	private HashMap<String, String> mCond1List, mCond2List, mCond3List, mCond4List;
	/**
	 * One map per array element. list1 and list2 feed the AS page, list3 the filter page, and
	 * list4 and list5 the clean-history page.
	 */
	private ArrayList<HashMap<String, String>> mList1List, mList2List, mList3List, mList4List, mList5List;
	/**
	 * Filled from the reply's list6 array and shown only on the clean-schedule page.
	 */
	private ArrayList<HashMap<String, String>> mCustDetailCleanScheduleItem;
	/**
	 * File records from the selectFiles reply; null until a reply with a LIST arrives, and passed
	 * to the info page as they stand.
	 */
	ArrayList<HashMap<String, String>> mImgBitmapMap;

	private LinearLayout llTabScroll, llContentPage;
	/**
	 * Tab index 0 to 5 of the page on screen. Every rebuild after a fetch or reload reads it, so a
	 * reload returns to the same tab.
	 */
	int mCurPostion = 0;
	/**
	 * Only "cntrNo" is read from this map. If it is null, restCustomerDetail returns before any
	 * request, so no page is ever built.
	 */
	private HashMap<String, String> mSelectData;


	public DialogCustomerDetail(Context context, HashMap<String, String> data) {
		super(context, R.style.AppTheme);
		mContext = context;
		if(data != null) {
			// The map is cloned so that keys the caller adds or removes later do not change what
			// this dialog requests.
			mSelectData = (HashMap<String, String>)data.clone();
		}
		initView();
	}

	/**
	 * Same as the other constructor, but opens on tab pls. The field is set before initView so
	 * both the tab bar and the first built page use it.
	 */
	public DialogCustomerDetail(Context context, HashMap<String, String> data, int pls) {
		super(context, R.style.AppTheme);
		mContext = context;
		if(data != null) {
			mSelectData = (HashMap<String, String>)data.clone();
		}
		mCurPostion = pls;
		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_customer_detail);

		TextView tvTitle = findViewById(R.id.app_bar_title);
		tvTitle.setText(Define.getTextFromCode(mContext, "CM0072"));

		Button btBack = findViewById(R.id.app_bar_back);
		btBack.setVisibility(View.VISIBLE);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		llTabScroll = findViewById(R.id.ll_customer_detail_tabsc);
		llContentPage = findViewById(R.id.ll_customer_detail_content_page);

		ScrollTabBar tabBar = new ScrollTabBar(mContext);
		tabBar.setOnTabClickListener(this);
		llTabScroll.addView(tabBar);
		// Only a non-zero index is pushed to the tab bar; index 0 is left to the tab bar's own
		// starting state.
		if(mCurPostion != 0) {
			tabBar.setTabPosition(mCurPostion);
		}
		Button btClose = findViewById(R.id.btn_customer_detail_close);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		Define.getAllTagInView(getWindow().getDecorView());
		initDataView();
	}

	/**
	 * The Handler is bound to the thread that builds the dialog, so the first fetch runs on it
	 * about 100 ms later. Until the reply arrives the content area stays empty.
	 */
	private void initDataView() {
		Handler handler = new Handler();
		final Runnable makeView = new Runnable() {
			@Override
			public void run() {
				restCustomerDetail();
			}
		};
		handler.postDelayed(makeView, 100);
	}

	private void setPages() {
		makePageLayout(mCurPostion);
	}

	/**
	 * An index outside 0 to 5 leaves target null, so mCurPostion and the shown page stay as they
	 * were. For example, index 3 sets mCurPostion to 3 and shows the clean-history page.
	 */
	public void makePageLayout(int index) {
		LayoutBase target = null;
		if (index == 0 ) {
			mCurPostion = 0;
			target = getInfoPage();
		}

		if (index == 1) {
			mCurPostion = 1;
			target = getContractPage();
		}

		if (index == 2) {
			mCurPostion = 2;
			target = getASPage();
		}

		if (index == 3) {
			mCurPostion = 3;
			target = getCleanHistoryPage();
		}

		if (index == 4) {
			mCurPostion = 4;
			target = getCleanSchedulePage();
		}

		if (index == 5) {
			mCurPostion = 5;
			target = getFilterPage();
		}
		changePage(target);
	}

	/**
	 * Any of the three arguments may still be null when the reply lacked that key or no files were
	 * fetched.
	 */
	private LayoutBase getInfoPage() {
		CustomerDetailInfoLayout layout = new CustomerDetailInfoLayout(mContext);
		layout.setDatas(mCond1List, mCond2List, mImgBitmapMap);
		layout.setOnReloadEvent(this);
		return layout;
	}

	private LayoutBase getContractPage() {
		CustomerDetailContractInfoLayout cdcLayout = new CustomerDetailContractInfoLayout(mContext);
		cdcLayout.setDatas(mCond3List, mCond4List, mCond1List);
		cdcLayout.setOnReloadEvent(this);
		cdcLayout.setOnChangePaymentListener(new CustomerDetailContractInfoLayout.OnChangePaymentListener() {
			@Override
			public void onClick() {
				// The cast needs the dialog's context to be an Activity; any other context throws
				// ClassCastException when the payment change is tapped.
				DialogCardInfo changeCreditCard = new DialogCardInfo((Activity) mContext, new DialogCardInfo.OnRequestSuccessListener() {
					@Override
					public void onRequestSuccess(Dialog dialog, DialogCardInfo.CardInfoVo cardInfoVo) {
						// ignore repeated submits within 3 seconds
						if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
							return;
						}
						// The time is stored only for an accepted submit. A second submit 2.9 s
						// later is dropped; one 3.1 s later is sent.
						mLastClickTime = SystemClock.elapsedRealtime();
						sendSaveRequest(cardInfoVo, (DialogCardInfo) dialog);
					}
				});
				changeCreditCard.show();
			}
		});
		return cdcLayout;
	}
	/**
	 * Starts at 0. elapsedRealtime counts milliseconds since boot, so the first submit passes once
	 * the device has been up for over 3 s.
	 */
	private long mLastClickTime;
	/**
	 * The card fields are posted under "cond". The reply's RequestURL, RequestMethod and
	 * RequestData are packed into a form body for a web page. That page's return data is handed to
	 * sendSaveResponse.
	 */
	private void sendSaveRequest(final DialogCardInfo.CardInfoVo cardInfoVo, final DialogCardInfo dialog) {

		HashMap<String, String> cond = new HashMap<>();
		cond.put("ccPan", cardInfoVo.getCcPan());
		cond.put("ccCvv2", cardInfoVo.getCcCvv2());
		cond.put("ccMonth", cardInfoVo.getCcMonth());
		cond.put("ccYear", cardInfoVo.getCcYear());

		cond.put("dspSeCd", cardInfoVo.getDspSeCd());
		cond.put("username", cardInfoVo.getUsername());
		cond.put("useremail", cardInfoVo.getUseremail());
		cond.put("usercontact", cardInfoVo.getUsercontact());
		cond.put("bankCd", cardInfoVo.getBankCd());



		ConnectValue connectValue = new ConnectValue(mContext);
		connectValue.addConnectMapAll("cond", cond);

		ApiFI apiFI = new ApiFI(mContext);
		apiFI.saveRequest(connectValue, new ConnectPost(mContext) {
			@Override
			public void completeSync(String resultString, StringBuffer errorBuff) {
				JSONObject jsonObject = Define.validResultData(mContext, resultString, errorBuff);
				// When the reply fails validation or lacks RequestData, no web page opens, and
				// only the sending flag below is cleared so the form can be sent again.
				if (jsonObject != null && jsonObject.has("RequestData")){
					try {
						JSONObject requestData = jsonObject.optJSONObject("RequestData");
						StringBuffer sb = new StringBuffer();
						// The web page always loads this fixed path on the app server, and the
						// reply's RequestURL travels inside the form body as a field.
						String url = Define.getServerUrl() + "/jsp/rms/" + "dsSetlCall.jsp";
						String reqUrl = jsonObject.optString("RequestURL");

						// form body for the payment page: target URL, method, then every request field
						sb.append("requestURL").append("=").append(URLEncoder.encode(reqUrl, "UTF-8")).append("&");
						sb.append("requestMethod").append("=").append(URLEncoder.encode(jsonObject.optString("RequestMethod"), "UTF-8")).append("&");
						Iterator<String> keys = requestData.keys();
						// Values are UTF-8 URL-encoded while keys are appended as they are, and
						// "&" goes only between pairs. For RequestData {a:"1 2", b:"x"} the tail
						// becomes "a=1+2&b=x", in the JSON object's key order.
						while (keys.hasNext()){
							String key = keys.next();
							String value = requestData.optString(key);
							sb.append(key).append("=").append(URLEncoder.encode(value , "UTF-8"));
							if (keys.hasNext()){
								sb.append("&");
							}
						}

						// The web dialog gets both the page URL and the encoded form body built
						// above.
						final DialogWebView dialogWebView = new DialogWebView(mContext, url, sb.toString());
						dialogWebView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
							@Override
							public void onReturnData(String returnData) {
								// Only valid JSON posts the result and closes the card form. Null
								// or unparsable data leaves the card form open, while the web
								// dialog is closed in every case.
								if (returnData != null) {
									try {
										JSONObject jsonObject1 = new JSONObject(returnData);
										sendSaveResponse(jsonObject1);
										dialog.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								dialogWebView.dismiss();
							}
						});
						dialogWebView.show();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// This runs right after the web dialog is shown or skipped, not after the payment
				// ends, so the card form counts as not sending while the web page is still open.
				dialog.setSending(false);

			}
		});
	}

	/**
	 * Each returned field is passed through nullCheck and posted with a fixed cctype of "Credit".
	 * A valid reply triggers a full detail refetch, so the current tab is rebuilt from fresh data.
	 */
	private void sendSaveResponse(JSONObject jsonObject) {
		HashMap<String, String> cond = new HashMap<>();
		cond.put("orderid", Define.nullCheck(jsonObject.optString("orderid")));
		cond.put("domain", Define.nullCheck(jsonObject.optString("domain")));
		cond.put("seq", Define.nullCheck(jsonObject.optString("seq")));
		cond.put("nbcb", Define.nullCheck(jsonObject.optString("nbcb")));
		cond.put("amount", Define.nullCheck(jsonObject.optString("amount")));
		cond.put("tranID", Define.nullCheck(jsonObject.optString("tranID")));
		cond.put("status", Define.nullCheck(jsonObject.optString("status")));
		cond.put("appcode", Define.nullCheck(jsonObject.optString("appcode")));
		cond.put("error_code", Define.nullCheck(jsonObject.optString("error_code")));
		cond.put("error_desc", Define.nullCheck(jsonObject.optString("error_desc")));
		cond.put("currency", Define.nullCheck(jsonObject.optString("currency")));
		cond.put("channel", Define.nullCheck(jsonObject.optString("channel")));
		cond.put("paydate", Define.nullCheck(jsonObject.optString("paydate")));
		cond.put("token", Define.nullCheck(jsonObject.optString("token")));
		cond.put("cctype", "Credit");


		ConnectValue connectValue = new ConnectValue(mContext);
		connectValue.addConnectMapAll("cond", cond);

		ApiFI apiFI = new ApiFI(mContext);
		apiFI.saveResponse(connectValue, new ConnectPost(mContext) {
			@Override
			public void completeSync(String resultString, StringBuffer errorBuff) {

				JSONObject jsonObject = Define.validResultData(mContext, resultString, errorBuff);
				if (jsonObject != null) {
					restCustomerDetail();
				}
			}
		});

	}

	private LayoutBase getASPage() {
		CustomerDetailASHistoryLayout asHistoryLayout = new CustomerDetailASHistoryLayout(mContext);
		asHistoryLayout.setDatas(mList1List, mList2List);
		return asHistoryLayout;
	}

	private LayoutBase getCleanHistoryPage() {
		// When SECONDARY_OPEN is false, this tab shows a placeholder layout and never reads list4
		// or list5.
		if (Define.SECONDARY_OPEN){
			CustomerDetailServiceHistoryLayout cdshLayout = new CustomerDetailServiceHistoryLayout(mContext);

			cdshLayout.setData(mList4List, mList5List);
			return cdshLayout;
		}else{
			return new EmptyLayout(mContext);
		}
	}

	private LayoutBase getCleanSchedulePage() {
		// Same switch as the clean-history page: a closed flag shows a placeholder instead of the
		// list6 schedule.
		if (Define.SECONDARY_OPEN){
			CustomerDetailServiceScheduleLayout cdssLayout = new CustomerDetailServiceScheduleLayout(mContext);
			cdssLayout.setDatas(mCustDetailCleanScheduleItem);
			return cdssLayout;
		}else{
			return new EmptyLayout(mContext);
		}
	}

	private LayoutBase getFilterPage() {
		CustomerDetailCollectionLayout collectionLayout = new CustomerDetailCollectionLayout(mContext);
		collectionLayout.setDatas(mList3List);
		return collectionLayout;
	}

	/**
	 * Only one page lives in the container at a time; a null target leaves the old page in place.
	 */
	private void changePage(LayoutBase target) {
		if(llContentPage != null && target != null) {
			llContentPage.removeAllViews();
			llContentPage.addView(target);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onTabClickListener(View v) {
		// The tab view's tag must be non-null. A tag matching none of the codes falls through to
		// index 0.
		int index = 0;
		String tag = v.getTag().toString();
		if("CM0073".equals(tag)) {
			index = 0;
		} else if ("CM0074".equals(tag)) {
			index = 1;
		} else if ("CM0075".equals(tag)) {
			index = 2;
		} else if ("CM0076".equals(tag)) {
			index = 3;
		} else if("CM0077".equals(tag)) {
			index = 4;
		} else if("CM0078".equals(tag)) {
			index = 5;
		}

		makePageLayout(index);

	}

	/**
	 * Any loader left on screen is removed first. The reply either fills the cached fields and
	 * ends in a page build, or fails validation and leads to the restart alert.
	 */
	private void restCustomerDetail() {
		if(Define.isLoading()) Define.removeLoading();
		if(mSelectData == null) return;

		HashMap<String, String> cond = new HashMap<>();
		cond.put("cntrNo", Define.nullCheck(mSelectData.get("cntrNo")));

		ConnectValue connectValue = new ConnectValue(mContext);
		connectValue.addConnectMapAll("cond", cond);

		ApiSV apiSV = new ApiSV(mContext);
		apiSV.selectCustDtlList(connectValue, new ConnectPost(mContext) {
			@Override
			public void completeSync(String resultString, StringBuffer errorBuff) {
				JSONObject jsonObject = Define.validResultData(mContext, resultString, errorBuff);
				if(jsonObject != null) {
					if(jsonObject.has("cond1")) {
						// The existing map is cleared before parsing. If "cond1" is present but
						// not an object, the field keeps an empty map rather than the previous
						// data.
						if(mCond1List != null) mCond1List.clear();
						else mCond1List = new HashMap<String, String>();

						JSONObject object = jsonObject.optJSONObject("cond1");
						if(object != null) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							Iterator<String> iter = object.keys();
							while(iter.hasNext()){
								String key = iter.next();
								String value = object.optString(key);
								itemMap.put(key, value);
							}
							// When the object is parsed, the field is replaced by a clone of a
							// fresh map, not refilled in place.
							mCond1List = (HashMap<String, String>)itemMap.clone();
						}
					}

					if(jsonObject.has("cond2")) {
						if(mCond2List != null) mCond2List.clear();
						else mCond2List = new HashMap<String, String>();

						JSONObject object = jsonObject.optJSONObject("cond2");
						if(object != null) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							Iterator<String> iter = object.keys();
							while(iter.hasNext()){
								String key = iter.next();
								String value = object.optString(key);
								itemMap.put(key, value);
							}
							mCond2List = (HashMap<String, String>)itemMap.clone();
						}
					}

					if(jsonObject.has("cond3")) {
						if(mCond3List != null) mCond3List.clear();
						else mCond3List = new HashMap<String, String>();

						JSONObject object = jsonObject.optJSONObject("cond3");
						if(object != null) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							Iterator<String> iter = object.keys();
							while(iter.hasNext()){
								String key = iter.next();
								String value = object.optString(key);
								itemMap.put(key, value);
							}
							mCond3List = (HashMap<String, String>)itemMap.clone();
						}
					}

					if(jsonObject.has("cond4")) {
						if(mCond4List != null) mCond4List.clear();
						else mCond4List = new HashMap<String, String>();

						JSONObject object = jsonObject.optJSONObject("cond4");
						if(object != null) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							Iterator<String> iter = object.keys();
							while(iter.hasNext()){
								String key = iter.next();
								String value = object.optString(key);
								itemMap.put(key, value);
							}
							mCond4List = (HashMap<String, String>)itemMap.clone();
						}
					}

					// List fields are cleared in place and refilled. Array elements that are not
					// objects are skipped, so a list can end up shorter than its JSON array.
					if(jsonObject.has("list1")) {
						if(mList1List != null) mList1List.clear();
						else mList1List = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list1");

						for(int i = 0; i < jsonArray.length(); i++) {

							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mList1List.add(itemMap);
							}
						}
					}

					if(jsonObject.has("list2")) {
						if(mList2List != null) mList2List.clear();
						else mList2List = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list2");

						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mList2List.add(itemMap);
							}
						}
					}

					if(jsonObject.has("list3")) {
						if(mList3List != null) mList3List.clear();
						else mList3List = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list3");

						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mList3List.add(itemMap);
							}
						}
					}

					if(jsonObject.has("list4")) {
						if(mList4List != null) mList4List.clear();
						else mList4List = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list4");

						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mList4List.add(itemMap);
							}
						}
					}

					if(jsonObject.has("list5")) {
						if(mList5List != null) mList5List.clear();
						else mList5List = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list5");

						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mList5List.add(itemMap);
							}
						}
					}
					// list6 goes into the schedule field rather than a numbered list field,
					// following the same clear-then-refill pattern.
					if(jsonObject.has("list6")) {
						if(mCustDetailCleanScheduleItem != null) mCustDetailCleanScheduleItem.clear();
						else mCustDetailCleanScheduleItem = new ArrayList<HashMap<String, String>>();

						JSONArray jsonArray = jsonObject.optJSONArray("list6");

						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							if(object != null) {
								HashMap<String, String> itemMap = new HashMap<String, String>();
								Iterator<String> iter = object.keys();
								while(iter.hasNext()){
									String key = iter.next();
									String value = object.optString(key);
									itemMap.put(key, value);
								}
								mCustDetailCleanScheduleItem.add(itemMap);
							}
						}
					}


					// The loader is removed before the branch below, since getImageFiles shows its
					// own loader.
					Define.removeLoading();

					// Files are fetched only when cond2 has a non-empty atchFileNo, and then the
					// page is built in that request's callback. Exactly one of the two paths
					// builds the page.
					if(mCond2List != null && !"".equals(Define.nullCheck(mCond2List.get("atchFileNo")))) {
						getImageFiles(mCond2List.get("atchFileNo"));
					} else {
						setPages();
					}
				} else {
					Define.removeLoading();
					// The alert's only action is on confirm: the login activity starts in a new
					// task, the hosting Activity finishes, and the process exits.
					new DialogMessage(getContext()).simpleAlertEvent("", new DialogMessage.AlertListener() {
						@Override
						public void onAlertEvent(DialogMessage.AlertEventType e) {
							if (e.equals(DialogMessage.AlertEventType.EventConfirm)){
								Intent intent = new Intent(getContext(), ActivityLogin.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getContext().startActivity(intent);
								if(getContext() instanceof Activity){
									((Activity) (getContext())).finish();
								}

								// exit(0) ends the whole app process right after the login start
								// is requested, so nothing after this line runs.
								Runtime.getRuntime().exit(0);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Called by the info and contract pages. It refetches everything and rebuilds the tab at
	 * mCurPostion.
	 */
	@Override
	public void onReload() {
		restCustomerDetail();
	}

	/**
	 * Puts up its own loader, then requests the file records for the attachment number from cond2.
	 */
	private void getImageFiles(String atchFileNo) {

		if(Define.isLoading()) Define.removeLoading();
		Define.addLoading(mContext, "");


		HashMap<String, String> cond = new HashMap<>();
		cond.put("afileNo", atchFileNo);

		ConnectValue connectValue = new ConnectValue(mContext);
		connectValue.addConnectMapAll("cond", cond);

		ApiCommon apiCommon = new ApiCommon(mContext);
		apiCommon.selectFiles(connectValue, new ConnectPost(mContext) {
			@Override
			public void completeSync(String resultString, StringBuffer errorBuff) {
				try {
					JSONObject jsonObject = Define.validResultData(mContext, resultString, errorBuff);
					if (jsonObject != null) {
						if (jsonObject.has("LIST")) {
							ArrayList<HashMap<String, String>> imgList = new ArrayList<>();
							// The empty list made on the line above is replaced by the converted
							// LIST array.
							imgList = Define.jsonArrayToArrayList(jsonObject.optJSONArray("LIST"));
							mImgBitmapMap = imgList;
						}
						Define.removeLoading();

					}else{
						Define.removeLoading();

					}
					// The page is built whether or not the reply was valid, so an invalid reply
					// shows the page with whatever file records were cached before, or null.
					setPages();


				}catch (Exception e){
					// An exception here removes the loader but builds no page, so the content area
					// keeps its previous page or stays empty.
					e.printStackTrace();
					Define.removeLoading();
				}


			}
		});


	}
}
