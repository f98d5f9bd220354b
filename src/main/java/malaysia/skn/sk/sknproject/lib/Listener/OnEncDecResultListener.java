/*
 * Callback that receives a Fail or Success flag along with one string result.
 */
package malaysia.skn.sk.sknproject.lib.Listener;

public interface OnEncDecResultListener {

    enum ResultType
    {
        Fail, Success
    }

    void encDecResultCallListener(ResultType resultType, String strBase64Resule);
}
