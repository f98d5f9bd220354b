package malaysia.skn.sk.sknproject.lib.Network;

/**
 * Key names of the reply envelope; the values sit at the top level of every JSON reply.
 */
public class ConnectInfo {
    /**
     * These strings must match the server's key names exactly, or every reply is misread.
     */
    public static final String returnCd = "rtnCode";
    public static final String returnMsg = "rtnMsg";
    public static final String returnType = "rtnType";
    /** Value of returnType that marks a server error described by errorMessage. */
    public static final String returnError = "ERROR";
    public static final String errorMessage = "errorMessage";
}
