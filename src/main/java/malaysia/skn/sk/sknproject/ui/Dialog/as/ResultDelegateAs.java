/*
 * Receives payment outcomes from the IPay SDK through its result-delegate callbacks. For success
 * and failure it logs a tab-aligned summary and copies the transaction fields and the tokenization
 * details into a string map. It then hands that map to the static DialogWorkASDetail.sDialog
 * through gotoIpay88Success, with a numeric status string. Connection errors are only logged, and
 * the requery and cancel callbacks do nothing.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.as;

import android.util.Log;

import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable, like the nested OnFinishListener, so an instance can travel wherever Java
 * serialization is used.
 */
public class ResultDelegateAs implements IPayIHResultDelegate, Serializable {

    private String TAG = "ResultDelegate";

    OnFinishListener mListener;

    /**
     * Status codes are sent as decimal strings built by concatenation: STATUS_OK + "" becomes "1"
     * and STATUS_FAILED + "" becomes "2".
     */
    public static final int STATUS_CANCELED = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = 2;

    public void setOnFinishListener(OnFinishListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode, MCTokenizationRet MC_TokenizationRet) {
        String result = "";
        result += "TransId\t= " + transId + "\n";
        result += "RefNo\t\t= " + refNo + "\n";
        result += "Amount\t= " + amount + "\n";
        result += "Remark\t= " + remark + "\n";
        result += "AuthCode\t= " + authCode + "\n";
        result += "AuthCmcTokenizationRetode\t= " + MC_TokenizationRet + "\n";
        Log.d(TAG, "onPaymentSucceeded : " + result);

        // MC_TokenizationRet must be non-null here, because every getter below is called on it
        // without a check. Any null argument or getter result is stored in the map as a null
        // value.
        final HashMap<String, String> temp = new HashMap<>();
        temp.put("TransId", transId);
        temp.put("RefNo", refNo);
        temp.put("Amount", amount);
        temp.put("Remark", remark);
        temp.put("AuthCode", authCode);
        temp.put("actionType", MC_TokenizationRet.getActionType());
        temp.put("tokenId", MC_TokenizationRet.getTokenId());
        temp.put("ccName", MC_TokenizationRet.getCcName());
        temp.put("ccNo", MC_TokenizationRet.getCcNo());
        temp.put("SBankName", MC_TokenizationRet.getSBankName());
        temp.put("SCountry", MC_TokenizationRet.getSCountry());
        temp.put("BindCardErrDesc", MC_TokenizationRet.getBindCardErrDesc());

        // DialogWorkASDetail.sDialog must already be set when the SDK calls back. The receiver
        // tells success from failure only by the status string, "1" here.
        DialogWorkASDetail.sDialog.gotoIpay88Success(temp, STATUS_OK + "");
    }

    @Override
    public void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc, MCTokenizationRet MC_TokenizationRet) {
        String result = "";
        result += "TransId\t= " + transId + "\n";
        result += "RefNo\t\t= " + refNo + "\n";
        result += "Amount\t= " + amount + "\n";
        result += "Remark\t= " + remark + "\n";
        result += "ErrDesc\t= " + errDesc + "\n";
        result += "AuthCmcTokenizationRetode\t= " + MC_TokenizationRet + "\n";
        Log.d(TAG, "onPaymentFailed : " + result);

        // Holds the same keys as the success map, except that ErrDesc takes the place of AuthCode.
        final HashMap<String, String> temp = new HashMap<>();
        temp.put("TransId", transId);
        temp.put("RefNo", refNo);
        temp.put("Amount", amount);
        temp.put("Remark", remark);
        temp.put("ErrDesc", errDesc);
        temp.put("actionType", MC_TokenizationRet.getActionType());
        temp.put("tokenId", MC_TokenizationRet.getTokenId());
        temp.put("ccName", MC_TokenizationRet.getCcName());
        temp.put("ccNo", MC_TokenizationRet.getCcNo());
        temp.put("SBankName", MC_TokenizationRet.getSBankName());
        temp.put("SCountry", MC_TokenizationRet.getSCountry());
        temp.put("BindCardErrDesc", MC_TokenizationRet.getBindCardErrDesc());
        // Failure goes through the same gotoIpay88Success entry point, marked only by status "2".
        DialogWorkASDetail.sDialog.gotoIpay88Success(temp, STATUS_FAILED + "");
    }

    @Override
    public void onRequeryResult(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onPaymentCanceled(String s, String s1, String s2, String s3, String s4, MCTokenizationRet MCTokenizationRet) {

    }


    /**
     * Receives a result map and a status string.
     */
    public interface OnFinishListener extends Serializable {
        void onFinish(HashMap<String, String> item, String result);
    }

    @Override
    public void onConnectionError(String merchantCode, String paymentId, String refNo, String amount, String remark, String language, String country) {
        String result = "";
        result += "Merchant Code\t= " + merchantCode + "\n";
        result += "RefNo\t\t= " + refNo + "\n";
        result += "Amount\t= " + amount + "\n";
        result += "Remark\t= " + remark + "\n";
        result += "Language\t= " + language + "\n";
        result += "Country\t= " + country + "\n";
        result += "ErrDesc\t= Had connection error while connecting to IPay server";
        Log.e(TAG, "onConnectionError: " + result);

    }

}
