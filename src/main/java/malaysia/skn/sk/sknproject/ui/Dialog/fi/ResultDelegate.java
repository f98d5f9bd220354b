/*
 * Success and failure are each turned into one map of transaction and tokenization fields and
 * passed to the static Dialog_MO_FI_PAY_TGT_DTLS.sDialog. The status is the string "1" or "2", the
 * text form of STATUS_OK and STATUS_FAILED. Connection errors are only logged, and cancellation
 * and requery results do nothing, so sDialog learns of success and failure alone. The class and
 * OnFinishListener are both Serializable.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.util.Log;

import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Receives payment results from the IPay88 SDK and forwards them as a
 * {@link HashMap} with a status code to {@link Dialog_MO_FI_PAY_TGT_DTLS}.
 */
public class ResultDelegate implements IPayIHResultDelegate, Serializable {

    /**
     * Status of a successful payment.
     */
    public static final int STATUS_OK = 1;
    /**
     * Status of a failed payment.
     */
    public static final int STATUS_FAILED = 2;
    /**
     * Status of a canceled payment.
     */
    public static final int STATUS_CANCELED = 0;

    /**
     * Tag for every log line this delegate writes.
     */
    private String TAG = "ResultDelegate";

    OnFinishListener mListener;

    /**
     * Because it extends Serializable, a listener set here can be serialized along with the
     * delegate.
     */
    public interface OnFinishListener extends Serializable {
        void onFinish(HashMap<String, String> result, String status);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void onPaymentSucceeded(String transId, String refNo, String amt, String remark,
                                   String authCode, MCTokenizationRet MCTokenizationRet) {
        // This text goes only to the debug log; the map built below is what gets forwarded.
        String data = "";
        data += "TransId\t= " + transId + "\n";
        data += "RefNo\t\t= " + refNo + "\n";
        data += "Amount\t= " + amt + "\n";
        data += "Remark\t= " + remark + "\n";
        data += "AuthCode\t= " + authCode + "\n";
        data += "AuthCmcTokenizationRetode\t= " + MCTokenizationRet + "\n";

        Log.d(TAG, "onPaymentSucceeded : " + data);

        // The first five keys hold the SDK's transaction arguments, and the rest are copied from
        // the MCTokenizationRet getters.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("TransId", transId);
        result.put("RefNo", refNo);
        result.put("Amount", amt);
        result.put("Remark", remark);
        result.put("AuthCode", authCode);
        result.put("actionType", MCTokenizationRet.getActionType());
        result.put("tokenId", MCTokenizationRet.getTokenId());
        result.put("ccName", MCTokenizationRet.getCcName());
        result.put("ccNo", MCTokenizationRet.getCcNo());
        result.put("SBankName", MCTokenizationRet.getSBankName());
        result.put("SCountry", MCTokenizationRet.getSCountry());
        result.put("BindCardErrDesc", MCTokenizationRet.getBindCardErrDesc());

        // Reached through the static sDialog field, so that dialog must be assigned before the SDK
        // calls back.
        Dialog_MO_FI_PAY_TGT_DTLS.sDialog.gotoIpay88Success(result, "1");
    }


    @Override
    public void onPaymentFailed(String transId, String refNo, String amt, String remark,
                                String errDesc, MCTokenizationRet MCTokenizationRet) {
        // Built the same way as in onPaymentSucceeded, but with ErrDesc in place of AuthCode.
        String data = "";
        data += "TransId\t= " + transId + "\n";
        data += "RefNo\t\t= " + refNo + "\n";
        data += "Amount\t= " + amt + "\n";
        data += "Remark\t= " + remark + "\n";
        data += "ErrDesc\t= " + errDesc + "\n";
        data += "AuthCmcTokenizationRetode\t= " + MCTokenizationRet + "\n";

        Log.d(TAG, "onPaymentFailed : " + data);

        // Uses the same keys as the success map except ErrDesc, so the receiver can tell the two
        // apart by key as well as by status.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("TransId", transId);
        result.put("RefNo", refNo);
        result.put("Amount", amt);
        result.put("Remark", remark);
        result.put("ErrDesc", errDesc);
        result.put("actionType", MCTokenizationRet.getActionType());
        result.put("tokenId", MCTokenizationRet.getTokenId());
        result.put("ccName", MCTokenizationRet.getCcName());
        result.put("ccNo", MCTokenizationRet.getCcNo());
        result.put("SBankName", MCTokenizationRet.getSBankName());
        result.put("SCountry", MCTokenizationRet.getSCountry());
        result.put("BindCardErrDesc", MCTokenizationRet.getBindCardErrDesc());

        // A failure goes to the same gotoIpay88Success method and is told apart only by the status
        // "2".
        Dialog_MO_FI_PAY_TGT_DTLS.sDialog.gotoIpay88Success(result, "2");
    }


    @Override
    public void onPaymentCanceled(String transId, String refNo, String amt, String remark,
                                  String errDesc, MCTokenizationRet MCTokenizationRet) {
        // Not handled
    }

    @Override
    public void onRequeryResult(String merchantCode, String refNo, String amt, String result) {
        // Not handled
    }

    @Override
    public void onConnectionError(String merchantCode, String paymentId, String refNo, String amt, String remark, String lang, String country) {
        // The message is only logged, so sDialog is not told about a connection error.
        String errMsg = "";
        errMsg += "Merchant Code\t= " + merchantCode + "\n";
        errMsg += "RefNo\t\t= " + refNo + "\n";
        errMsg += "Amount\t= " + amt + "\n";
        errMsg += "Remark\t= " + remark + "\n";
        errMsg += "Language\t= " + lang + "\n";
        errMsg += "Country\t= " + country + "\n";
        errMsg += "ErrDesc\t= " + "Had connection error while connecting to IPay server";

        Log.e(TAG, "onConnectionError: " + errMsg);
    }
}
