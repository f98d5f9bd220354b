/*
 * Callback that receives a Fail or Success flag along with a list of rows, each row a HashMap of
 * string keys to string values.
 */
package malaysia.skn.sk.sknproject.lib.Listener;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnResultListener
{
    enum ResultType
    {
        Fail, Success
    }

    void resultCallListener(ResultType resultType, ArrayList<HashMap<String, String>> mResults);
}
