/*
 * Shows the order-acceptance completion screen and takes payment for the accepted order through
 * several channels. initViewData reads the order map from the fragment arguments and sets the
 * confirmation text. When the map carries a paymentCmCd, it routes at once to the IPayIH checkout,
 * the FPX web page, or a server-built request page in a web dialog. The payment button instead
 * asks the server whether a payment-method dialog should appear. The static nested ResultDelegate
 * reaches the screen only through the static fields message, paymentBtn, orderNo and payment, so
 * gotoIpay88 must set payment before a result callback runs gotoIpay88Success. Each success path
 * hides the payment button and replaces the text with "OD0102" carrying orderNo.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;
import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentMessage;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentObject;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectPayment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**++
 *
 * 주문 접수 완료
 *
 */
public class Fragment_MO_SD_ORD_ACPT_Complete extends FragmentBase implements android.view.View.OnClickListener{

    // 클릭 처리(동시에 2번 따닥등의 현상을 방지하기 위해(delay))
    private long mLastClickTime;
    /**
     * Order values taken from the "ordData" argument; stays null when the arguments lack it. Keys
     * read include ordNo, online, ccsSts, isHelloMagic, paymentCmCd, isOnline, isRental, custNo,
     * custEmail and amount.
     */
    HashMap<String,String> ordData;

    /**
     * Static, so it is replaced each time initView runs, and later callbacks write to whichever
     * view was assigned last.
     */
    private static TextView message;
    /**
     * Shown or hidden by initView, hidden by initViewData for some orders, and hidden again after
     * any successful payment.
     */
    private static View paymentBtn;

    /**
     * Log tag used by the static ResultDelegate, which cannot reach instance members.
     */
    static String TAG = "IPAY88";

    /**
     * Order number posted by every payment and save request. initViewData copies ordNo over it
     * when it routes a payment automatically, and a payment click copies it too; otherwise it
     * keeps its initial value.
     */
    static String orderNo = "OR1018000379";

    /**
     * Set by gotoIpay88 before checkout starts; gotoIpay88Success reads the merchant code, amount,
     * currency and remark back from it.
     */
    private static IPayIHPayment payment;

    @Override
    public int getXmlLayout() {

        return R.layout.screen_mo_sd_ord_acpt_complete;
    }

    /**++
     *
     * view init
     *
     */
    @Override
    public void initView(View v) {

        // Holds the confirmation text that initViewData sets and that successful payments later
        // overwrite.
        message = v.findViewById(R.id.message);

        paymentBtn = v.findViewById(R.id.payment);
        paymentBtn.setOnClickListener(this);

        v.findViewById(R.id.cash_reg).setOnClickListener(this);
        v.findViewById(R.id.more).setOnClickListener(this);
        v.findViewById(R.id.searchOder).setOnClickListener(this);

        // The flag defaults to "N", so the payment button stays hidden unless the stored value is
        // "Y" in any letter case. initViewData can hide it afterwards but never shows it again.
        String ipay88UseYN = SimplePreferences.getStringPreference(context,"ipay88UseYN","N");
        if ("Y".equalsIgnoreCase(ipay88UseYN)) {
            paymentBtn.setVisibility(View.VISIBLE);
        } else {
            paymentBtn.setVisibility(View.GONE);
        }

        Define.getAllTagInView(v);
    }

    /**++
     *
     * init data
     *
     */
    @Override
    public void initData() {

    }

    /**++
     *
     * 화면 데이터 초기화
     *
     */
    @Override
    public void initViewData() {
        // Nothing on this screen is filled in when the arguments are missing or have no "ordData"
        // entry, and ordData then stays null.
        Bundle bun = getArguments();
        if(bun != null && bun.getSerializable("ordData") != null) {
            ordData = (HashMap<String, String>) bun.getSerializable("ordData");
            // The "{S1}" placeholder in the coded text is replaced with the order number.
            String txt = Define.getTextFromCode(getContext(),"OD0060").replace("{S1}",ordData.get("ordNo"));
            message.setText(txt);
            Log.d("TAG", "initView: " + new Gson().toJson(ordData));
            // The button is hidden when online is "Y" or when ccsSts is anything but "10". For
            // example, ccsSts "20" or a missing ccsSts both hide it.
            if("Y".equals(ordData.get("online")) || !"10".equals(ordData.get("ccsSts"))){
                paymentBtn.setVisibility(View.GONE);
            }
            // For an isHelloMagic order, the "OD0060" text is overwritten with the "OD0153" text,
            // using the same placeholder.
            if("Y".equals(ordData.get("isHelloMagic"))) {
                String txt2 = Define.getTextFromCode(getContext(),"OD0153").replace("{S1}",ordData.get("ordNo"));
                message.setText(txt2);
            }
            String paymentCmCd = ordData.get("paymentCmCd");
            // Automatic routing needs a non-empty paymentCmCd and an isOnline value other than
            // "Y". isOnline is a separate key from the online key checked above.
            if(!TextUtils.isEmpty(paymentCmCd) && !"Y".equals(ordData.get("isOnline"))) {
                // Set before branching, because every route below posts or displays orderNo.
                orderNo = ordData.get("ordNo");
                // "01" opens the IPayIH checkout with no subMap, so its PaymentId is empty. "03"
                // opens the FPX page. Any other code is passed to sendSaveRequest with no
                // eppChannel; for example, "09" marks the request as an installment.
                if("01".equals(paymentCmCd)) {
                    gotoIpay88(null);
                } else if("03".equals(paymentCmCd)) {
                    gotoFpxPay();
                } else {
                    sendSaveRequest(paymentCmCd, null);
                }
            }
        }
    }

    /**++
     *
     * 클릭 이벤트
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Clicks within 500 ms of the last accepted click are ignored. The timestamp is updated
        // only for accepted clicks, so a burst of taps is measured from its first tap.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500L) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        if(v.getId() == R.id.cash_reg) {

            // Opens the cash registration dialog with the current order map; the two trailing
            // arguments are passed as null.
            new Dialog_MO_FI_PAY_CASH(getActivity(), ordData, null,null).show();

        }else if(v.getId() == R.id.more) {

            ((ActivityBase) getActivity()).changeFragment(new Fragment_MO_SD_ORD_ACPT());

        }else if(v.getId() == R.id.payment) {

            // Copied before the server query because sendSelectPaymentFlag posts orderNo.
            orderNo = ordData.get("ordNo");
            sendSelectPaymentFlag();

        } else if(v.getId() == R.id.searchOder) {
            ((ActivityBase) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST);
        }
    }

    /**
     * Opens the cash-use dialog for the order. On its success callback the button is hidden and
     * the "OD0102" text is shown. Any exception during that screen update is caught and ignored,
     * so the screen then stays as it was.
     */
    private void gotoCashPay() {

        Dialog_MO_FI_PAY_CASH_USE dialog_mo_fi_pay_cash_use = new Dialog_MO_FI_PAY_CASH_USE(getActivity(), ordData);
        dialog_mo_fi_pay_cash_use.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                try {
                    paymentBtn.setVisibility(View.GONE);
                    String txt = Define.getTextFromCode(context,"OD0102").replace("{S1}",orderNo);
                    message.setText(txt);
                } catch(Exception e) {

                }
            }
        });
        dialog_mo_fi_pay_cash_use.show();
    }

    /**++
     *
     * Ipay88 화면 호출
     *
     */
    public void gotoIpay88(HashMap<String,String> subMap) {

        // Fetches the merchant and amount details for orderNo from getIpayInfo. It copies every
        // key of the response into rtnMap, builds the static payment from them and starts the
        // checkout activity. The callbacks of the ResultDelegate then report the outcome.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ordNo", orderNo);

        ConnectValue cv = new ConnectValue(context);
        cv.addConnectMapAll("cond", map);

        new ApiFI(context).getIpayInfo(cv, new ConnectPost(context) {

            @Override
            public void completeSync(String result, StringBuffer errMsg) {

                // A null result ends the flow here, so no checkout is started.
                JSONObject jResult = Define.validResultData(context, result, errMsg);

                HashMap<String ,String> rtnMap = new HashMap<String,String>();
                if(jResult != null) {

                    if(jResult != null) {
                        Iterator<String> keys = jResult.keys();
                        while ( keys.hasNext() ) {
                            String key = keys.next();
                            rtnMap.put(key, Define.nullCheck(jResult.optString(key)));
                        }
                    }
                    try {

                        // Stored in the static field so that gotoIpay88Success, called later from
                        // the delegate, can read the same merchant code, amount and currency.
                        payment = new IPayIHPayment();
                        payment.setMerchantKey(Define.nullCheck(rtnMap.get("merchantkey")));				// MerchantKey
                        payment.setMerchantCode(Define.nullCheck(rtnMap.get("merchantcode")));				// MerchantCode
                        // When the call comes from the payment dialog, its "refCd4" value becomes
                        // the PaymentId; the direct route from initViewData passes null and sends
                        // an empty PaymentId.
                        if(subMap != null) {
                            payment.setPaymentId(subMap.get("refCd4"));					// PaymentId
                        } else {
                            payment.setPaymentId("");
                        }
                        payment.setCurrency(Define.nullCheck(rtnMap.get("currency")));						// Currency
                        payment.setRefNo(Define.nullCheck(rtnMap.get("refno")));							// RefNo
                        // The server amount is reformatted to two decimals, for example "150"
                        // becomes "150.00" and "99.5" becomes "99.50".
                        payment.setAmount(String.format("%.2f",Double.valueOf(Define.nullCheck(rtnMap.get("amount")))));								// Amount
                        payment.setProdDesc(Define.nullCheck(rtnMap.get("proddesc")));					// ProdDesc
                        payment.setUserName(Define.nullCheck(rtnMap.get("username")));						// UserName
                        payment.setUserEmail(Define.nullCheck(rtnMap.get("useremail")));					// UserEmail
                        payment.setCountry(Define.nullCheck(rtnMap.get("country")));						// Country
                        payment.setBackendPostURL(Define.nullCheck(rtnMap.get("backendPostUrl")));		// Backend Url
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(rtnMap.get("lang")));

                        Log.e("ipay88Map", " setMerchantCode :: "+payment.getMerchantCode());
                        Log.e("ipay88Map", " setPaymentId :: "+payment.getPaymentId());
                        Log.e("ipay88Map", " setCurrency :: "+payment.getCurrency());
                        Log.e("ipay88Map", " setRefNo :: "+payment.getRefNo());
                        Log.e("ipay88Map", " setAmount :: "+payment.getAmount());
                        Log.e("ipay88Map", " setProdDesc :: "+payment.getProdDesc());
                        Log.e("ipay88Map", " setUserName :: "+payment.getUserName());
                        Log.e("ipay88Map", " setUserEmail :: "+payment.getUserEmail());
                        Log.e("ipay88Map", " setCountry :: "+payment.getCountry());
                        Log.e("ipay88Map", " setBackendPostURL :: "+payment.getBackendPostURL());
                        Log.e("ipay88Map", " setRemark :: "+payment.getRemark());
                        Log.e("ipay88Map", " setLang :: "+payment.getLang());

                        IPayIHR requery = new IPayIHR();
                        requery.setMerchantCode(Define.nullCheck(rtnMap.get("merchantcode"))); 	// MerchantCode
                        requery.setRefNo(Define.nullCheck(rtnMap.get("refno")));  				// RefNo
                        requery.setAmount(String.format("%.2f",Double.valueOf(Define.nullCheck(rtnMap.get("amount"))))); 			// Amount

                        // checkout builds the Intent for the payment screen and registers a new
                        // ResultDelegate to receive the outcome callbacks.
                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getContext(), new ResultDelegate(),0);

                        // Request code 1 is the only code onActivityResult reacts to.
                        startActivityForResult(checkoutIntent, 1);
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**++
     *
     * 결제 결과 저장
     *
     */
    public static void gotoIpay88Success(HashMap<String,String> jBody, String status) {

        // Builds the save request from two sources. jBody supplies the per-transaction values
        // reported by the delegate, and the static payment supplies merchant code, amount,
        // currency and remark. The delegate passes status "1" for success and "2" for failure. The
        // request is sent to saveIpayResponse, and a valid reply updates the screen.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ordNo", orderNo);
        map.put("merchantcode", Define.nullCheck(payment.getMerchantCode()));  	//MerchantCode
        map.put("paymentid", "");  				//PaymentId
        map.put("refno", Define.nullCheck(jBody.get("RefNo")));  				//RefNo
        map.put("amount", Define.nullCheck(payment.getAmount()));  				//Amount
        map.put("currency", Define.nullCheck(payment.getCurrency()));  			//Currency
        map.put("remark", Define.nullCheck(payment.getRemark()));  				//Remark
        map.put("transid", Define.nullCheck(jBody.get("TransId"))); 			//TransId
        map.put("status", status); 				//status

        // Only status "1" sends AuthCode with an empty errdesc. Any other status, such as the "2"
        // from onPaymentFailed, sends ErrDesc with an empty authcode.
        if("1".equals(status)) {
            map.put("errdesc", "");  				//ErrDesc
            map.put("authcode", Define.nullCheck(jBody.get("AuthCode")));  			//AuthCode
        } else{
            map.put("errdesc", Define.nullCheck(jBody.get("ErrDesc")));  			//ErrDesc
            map.put("authcode", "");  			//AuthCode
        }

        map.put("signature", "");  				//Signature

        //Bind Card 정보
        map.put("ccname", Define.nullCheck(jBody.get("ccName")));  		// CCName
        // The card fields come from the MCTokenizationRet values that the delegate placed in jBody
        // under these exact keys.
        map.put("ccno", Define.nullCheck(jBody.get("ccNo")));  			// CCNo
        map.put("sBankname", Define.nullCheck(jBody.get("SBankName"))); // S_bankname
        map.put("sCountry", Define.nullCheck(jBody.get("SCountry"))); 	// S_country

        // Order and payment fields go under "cond", while the user name and member number from
        // preferences go separately under "cmCond".
        ConnectValue cv = new ConnectValue(context);
        cv.addConnectMapAll("cond", map);

        cv.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(context, Define.USER_NM));
        cv.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));

        new ApiFI(context).saveIpayResponse(cv, new ConnectPost(context) {

            @Override
            public void completeSync(String result, StringBuffer errMsg) {

                JSONObject jResult = Define.validResultData(context, result, errMsg);

                HashMap<String ,String> rtnMap = new HashMap<String,String>();
                if(jResult != null) {
                    Iterator<String> keys = jResult.keys();
                    while ( keys.hasNext() ) {
                        String key = keys.next();
                        rtnMap.put(key, Define.nullCheck(jResult.optString(key)));
                    }

                    // Any exception while updating the screen is caught and ignored, so the saved
                    // result then stays unshown.
                    try {
                        paymentBtn.setVisibility(View.GONE);
                        String txt = Define.getTextFromCode(context,"OD0102").replace("{S1}",orderNo);
                        message.setText(txt);
                    } catch (Exception e) {

                    }

                }

            }


        });

    }

    /**
     * Reacts only to request code 1 with non-null data and only logs the result objects. Saving
     * the payment happens in the ResultDelegate callbacks, not here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            ResultPaymentMessage resultMessage = new ResultPaymentMessage();
            Log.v("testfairy-checkpoint", "Payment Response Message");
            new ResultPaymentObject(resultMessage);
            Log.e("PaymentResult", " getStrResultExtra :: " + resultMessage.getStrResultExtra());
            Log.e("PaymentResult", " getStrResultInfo :: " + resultMessage.getStrResultInfo());
            Log.e("PaymentResult", " getMcTokenizationRet :: " + resultMessage.getMcTokenizationRet());
        }
    }

    /**++
     *
     * IPay Delegate
     *
     */
    public static class ResultDelegate implements IPayIHResultDelegate, Serializable{

        /**
         * These are int constants, whereas gotoIpay88Success takes its status as the strings "1"
         * and "2".
         */
        public static final int STATUS_OK = 1;
        public static final int STATUS_CANCELED = 0;
        public static final int STATUS_FAILED = 2;

        public ResultDelegate() {
        }

        /**
         * Requery results are not handled.
         */
        @Override
        public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {
        }

        /**
         * Logs the outcome, then copies the values into jBody under the keys that
         * gotoIpay88Success reads, and saves with status "1". The MCTokenizationRet parameter is
         * dereferenced for every card field, so this callback needs it to be non-null.
         */
        @Override
        public void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode, MCTokenizationRet error) {
            String line = "TransId\t= " + transId + "\n";
            line += "RefNo\t\t= " + refNo + "\n";
            line += "Amount\t= " + amount + "\n";
            line += "Remark\t= " + remark + "\n";
            line += "AuthCode\t= " + authCode + "\n";
            line += "AuthCmcTokenizationRetode\t= " + error + "\n";

            Log.d(TAG, "onPaymentSucceeded : " + line);


            HashMap<String, String> jBody = new HashMap<>();
            jBody.put("TransId",transId);
            jBody.put("RefNo",refNo);
            jBody.put("Amount",amount);
            jBody.put("Remark",remark);
            jBody.put("AuthCode",authCode);
            // Bind Card 정보
            jBody.put("actionType",error.getActionType());
            jBody.put("tokenId",error.getTokenId());
            jBody.put("ccName",error.getCcName());
            jBody.put("ccNo",error.getCcNo());
            jBody.put("SBankName",error.getSBankName());
            jBody.put("SCountry",error.getSCountry());
            jBody.put("BindCardErrDesc",error.getBindCardErrDesc());
            gotoIpay88Success(jBody,"1");

        }

        /**
         * Mirrors onPaymentSucceeded, but records ErrDesc instead of AuthCode and saves with
         * status "2", so the server receives the error description and an empty authcode. The
         * MCTokenizationRet parameter must be non-null here as well.
         */
        public void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc, MCTokenizationRet error) {
            String line = "TransId\t= " + transId + "\n";
            line += "RefNo\t\t= " + refNo + "\n";
            line += "Amount\t= " + amount + "\n";
            line += "Remark\t= " + remark + "\n";
            line += "ErrDesc\t= " + errDesc + "\n";
            line += "AuthCmcTokenizationRetode\t= " + error + "\n";

            Log.d(TAG, "onPaymentFailed : " + line);

            HashMap<String, String> jBody = new HashMap<>();
            jBody.put("TransId",transId);
            jBody.put("RefNo",refNo);
            jBody.put("Amount",amount);
            jBody.put("Remark",remark);
            jBody.put("ErrDesc",errDesc);
            // Bind Card 정보
            jBody.put("actionType",error.getActionType());
            jBody.put("tokenId",error.getTokenId());
            jBody.put("ccName",error.getCcName());
            jBody.put("ccNo",error.getCcNo());
            jBody.put("SBankName",error.getSBankName());
            jBody.put("SCountry",error.getSCountry());
            jBody.put("BindCardErrDesc",error.getBindCardErrDesc());
            gotoIpay88Success(jBody,"2");

        }

        /**
         * A cancelled payment saves nothing and leaves the screen unchanged.
         */
        @Override
        public void onPaymentCanceled(String transId, String refNo, String amount, String remark, String errDesc, MCTokenizationRet error) {
        }

        /**
         * Only logs the connection details; nothing is saved and the screen is unchanged.
         */
        @Override
        public void onConnectionError(String merchantCode, String currency, String refNo, String amount, String remark, String lang, String country) {
            String line = "Merchant Code\t= " + merchantCode + "\n";
            line += "RefNo\t\t= " + refNo + "\n";
            line += "Amount\t= " + amount + "\n";
            line += "Remark\t= " + remark + "\n";
            line += "Language\t= " + lang + "\n";
            line += "Country\t= " + country + "\n";
            line += "ErrDesc\t= Had connection error while connecting to IPay server";
            Log.e(TAG, "onConnectionError: " + line);
        }

    }

    /**++
     *
     * 결제수단 선택
     *
     */
    private void sendSelectPaymentFlag() {

        // Asks the server, by orderNo, whether a method-selection dialog should appear. The
        // loading indicator is removed before the response is validated, so it clears on error
        // replies too. A true paymentFlag opens the selection dialog; false or a missing flag
        // shows the order-list prompt, since optBoolean defaults to false.
        ConnectValue cv = new ConnectValue(getContext());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ordNo",orderNo);
        cv.addConnectMapAll("cond", map);

        Define.addLoading(getContext(), null);
        new ApiSD(getContext()).selectPaymentFlag(cv, new ConnectPost(getContext()) {

            @Override
            public void completeSync(String result, StringBuffer errMsg) {

                Define.removeLoading();
                JSONObject jObject = Define.validResultData(getContext(), result, errMsg);
                if(jObject != null) {
                    if(jObject.optBoolean("paymentFlag")) {
                        showDialogSelectPayment();
                    } else {
                        showOrderProduct();
                    }
                }
            }
        });
    }

    private void showDialogSelectPayment() {

        // Each choice maps to one route. IPay88 passes its subMap for the PaymentId, cash opens
        // the cash-use dialog, and FPX opens the web page. RMS calls sendSaveRequest with "cmCd"
        // as the code and "refCd3" as the eppChannel.
        DialogSelectPayment paymentDialog = new DialogSelectPayment(getContext(), "", new DialogSelectPayment.OnSelectPaymentListener() {
            @Override
            public void gotoIPay88(HashMap<String, String> subMap) {
                gotoIpay88(subMap);
            }

            @Override
            public void gotoCash() {
                gotoCashPay();
            }

            @Override
            public void gotoFpx() {
                gotoFpxPay();
            }

            @Override
            public void gotoRms(HashMap<String, String> data) {
                sendSaveRequest(data.get("cmCd"), data.get("refCd3"));
            }
        });
        // The "FI077" group code is set only when isRental is exactly "N"; otherwise the dialog
        // keeps its own default.
        if(ordData!=null && "N".equals(ordData.get("isRental"))) {
            paymentDialog.setCmGrpCd("FI077");
        }
        paymentDialog.show();
    }

    /**
     * Posts a save request for orderNo with dspSeCd "10". Installment is marked "Y" when cmCd is
     * "9" or "09" or when eppChannel is non-empty. For example, cmCd "09" with no channel adds
     * only installment, and any code with channel "X" adds installment and eppChannel "X".
     */
    private void sendSaveRequest(String cmCd, String eppChannel) {
        HashMap<String,String> map = new HashMap<>();
        map.put("ordNo", orderNo);
        map.put("dspSeCd", "10");
        if("9".equals(cmCd) || "09".equals(cmCd)) {
            map.put("installment","Y");
        }
        if(!TextUtils.isEmpty(eppChannel)) {
            map.put("installment","Y");
            map.put("eppChannel",eppChannel);
        }

        ConnectValue cv  = new  ConnectValue(getContext());
        cv.addConnectMapAll("cond",map);

        new ApiFI(getContext()).saveRequest(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject jObject = Define.validResultData(getContext(), result, errMsg);
                if(jObject != null) {
                    StringBuffer param = new StringBuffer();
                    // Every key of the reply becomes key=value with spaces removed from the value,
                    // joined by "&" in JSONObject iteration order. For example, {"a":"1
                    // 2","b":"x"} gives "setlCall.jsp?a=12&b=x".
                    param.append(Define.getServerUrl() + "/jsp/rms/setlCall.jsp?");
                    Iterator<String> keys = jObject.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        String value = jObject.optString(key);
                        param.append(key).append("=").append(value.replace(" ",""));
                        if(keys.hasNext()) {
                            param.append("&");
                        }
                    }
                    DialogWebView dialogWebView = new DialogWebView(getContext(), param.toString(), "NO_TITLE");
                    // The web page returns a JSON string, which is parsed and passed to
                    // sendSaveResponse. A parse failure is only printed. The dialog is dismissed
                    // in every case, including null data.
                    dialogWebView.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                        @Override
                        public void onReturnData(String data) {
                            if(data != null) {
                                try {
                                    JSONObject jObject = new JSONObject(data);
                                    sendSaveResponse(jObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialogWebView.dismiss();
                        }
                    });
                    dialogWebView.show();
                }
            }
        });
    }

    /**
     * Copies a fixed set of result fields from the web page reply into "cond" with orderNo and
     * dspSeCd "10". optString gives an empty string for any missing key. It adds the user values
     * under "cmCond" and posts the request to saveResponse; a valid reply hides the button and
     * shows the "OD0102" text.
     */
    private void sendSaveResponse(JSONObject jObject) {
        HashMap<String,String> map = new HashMap<>();
        map.put("ordNo", orderNo);
        map.put("dspSeCd", "10");
        map.put("orderid",Define.nullCheck(jObject.optString("orderid")));
        map.put("domain",Define.nullCheck(jObject.optString("domain")));
        map.put("seq",Define.nullCheck(jObject.optString("seq")));
        map.put("nbcb",Define.nullCheck(jObject.optString("nbcb")));
        map.put("amount",Define.nullCheck(jObject.optString("amount")));
        map.put("tranID",Define.nullCheck(jObject.optString("tranID")));
        map.put("status",Define.nullCheck(jObject.optString("status")));
        map.put("appcode",Define.nullCheck(jObject.optString("appcode")));
        map.put("error_code",Define.nullCheck(jObject.optString("error_code")));
        map.put("error_desc",Define.nullCheck(jObject.optString("error_desc")));
        map.put("currency",Define.nullCheck(jObject.optString("currency")));
        map.put("channel",Define.nullCheck(jObject.optString("channel")));
        map.put("paydate",Define.nullCheck(jObject.optString("paydate")));
        map.put("token",Define.nullCheck(jObject.optString("token")));
        map.put("cctype",Define.nullCheck(jObject.optString("cctype")));

        ConnectValue cv = new  ConnectValue(getContext());
        cv.addConnectMapAll("cond",map);

        cv.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        cv.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        new ApiFI(getContext()).saveResponse(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject jObject = Define.validResultData(getContext(), result, errMsg);
                if(jObject != null) {
                    paymentBtn.setVisibility(View.GONE);
                    String txt = Define.getTextFromCode(context,"OD0102").replace("{S1}",orderNo);
                    message.setText(txt);
                }
            }
        });

    }

    /**
     * Shows the "OD0126" alert. Only the confirm event opens the order list, with orderNo in the
     * bundle; any other event leaves this screen as it is.
     */
    private void showOrderProduct() {
        DialogMessage dialogMessage = new DialogMessage(getContext());
        dialogMessage.simpleAlert(Define.getTextFromCode(getContext(),"OD0126"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                if(DialogMessage.AlertEventType.EventConfirm.equals(alertEventType)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("ordNo", orderNo);
                    ((ActivityBase) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST.code,false,"",bundle);
                }
            }
        });
    }

    /**
     * Does nothing without order data. Otherwise it opens the arConfirm page with custNo,
     * custEmail, ordNo, rcivTyCd "10" and the amount as dmdAmt. Values are appended as they are,
     * so a missing key appears as the text "null".
     */
    public void gotoFpxPay() {
        if(ordData == null)
            return;

        StringBuffer url = new StringBuffer();
        StringBuffer param = new StringBuffer();

        url.append(Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?");

        param.append("custNo").append("=").append(ordData.get("custNo")).append("&");
        param.append("custEmail").append("=").append(ordData.get("custEmail")).append("&");
        param.append("ordNo").append("=").append(ordData.get("ordNo")).append("&");
        param.append("rcivTyCd").append("=").append("10").append("&");
        param.append("dmdAmt").append("=").append(ordData.get("amount"));

        DialogWebView dialogWebView = new DialogWebView(getContext(), url.toString()+param.toString(), "NO_TITLE");
        // Only a SUCCESS event from the web dialog hides the payment button and shows the "OD0102"
        // text; other events leave the screen unchanged.
        dialogWebView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType alertEventType) {
                if(DialogWebView.AlertEventType.SUCCESS.equals(alertEventType)) {
                    paymentBtn.setVisibility(View.GONE);
                    String txt = Define.getTextFromCode(context,"OD0102").replace("{S1}",orderNo);
                    message.setText(txt);
                }
            }
        });

    }
}
