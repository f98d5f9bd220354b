package malaysia.skn.sk.sknproject.lib.Ipay88;

import com.dorbetor.obj.MCTokenizationRet;

/**
 * Result of an iPay88 payment screen as the payment screens log it.
 */
public class ResultPaymentMessage {
    private String strResultInfo;
    private String strResultExtra;
    private MCTokenizationRet mcTokenizationRet;

    /**
     * The getters return the fields as stored, and any of them may be null.
     */
    public String getStrResultInfo() {
        return strResultInfo;
    }

    public String getStrResultExtra() {
        return strResultExtra;
    }

    public MCTokenizationRet getMcTokenizationRet() {
        return mcTokenizationRet;
    }
}
