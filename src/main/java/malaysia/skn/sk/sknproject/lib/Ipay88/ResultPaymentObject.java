package malaysia.skn.sk.sknproject.lib.Ipay88;

/**
 * A payment result with the time it was recorded (set by SavePayHisThread).
 */
public class ResultPaymentObject {
    private final ResultPaymentMessage message;
    /**
     * lTime stays 0 until setlTime is called.
     */
    private long lTime;

    public ResultPaymentObject(ResultPaymentMessage message) {
        this.message = message;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }
}
