/*
 * Starts the commission info request: the ConnectValue is set on the ConnectSync first, then
 * execute runs with the path, its full URL and "json".
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Commission endpoint.
 */
public class ApiCR extends ApiInfo {
    private String GET_COMMISSION_INFO = "/cr/selectCommissionInfo.do";

    public ApiCR(Context context) {
        super(context);
    }

    public void getCommissionInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_COMMISSION_INFO, getUrl(GET_COMMISSION_INFO), "json");
    }
}
