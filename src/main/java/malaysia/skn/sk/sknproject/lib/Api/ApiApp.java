/*
 * Wraps the two seller survey endpoints. Each method gives the ConnectValue to the ConnectSync,
 * then starts it with the bare path, the full URL built by getUrl and the format "json".
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Seller survey endpoints.
 */
public class ApiApp extends ApiInfo {
    /**
     * Relative paths; getUrl puts the server address in front.
     */
    private String SELECT_SELLER_SURVEY = "/app/survey/selectSellerSurvey.do";
    private String SAVE_SELLER_SURVEY = "/app/survey/saveSellerSurvey.do";

    public ApiApp(Context context) {
        super(context);
    }

    public void selectSellerSurvey(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SELLER_SURVEY, getUrl(SELECT_SELLER_SURVEY), "json");
    }

    public void saveSellerSurvey(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_SELLER_SURVEY, getUrl(SAVE_SELLER_SURVEY), "json");
    }
}
