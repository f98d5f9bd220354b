/*
 * Maps each finance call to its path under /fi and starts it through the caller's ConnectSync, in
 * the same order as the other Api classes. That order is setConnectValue, then execute with the
 * bare path, the full URL from getUrl and "json". The methods hold no state and do not call one
 * another. Any order between calls, such as an info request before its matching response save, is
 * therefore up to the caller.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Finance endpoints: collection targets, cash remittance, card, QR and FPX payment requests and
 * their replies, payment method change and the RC collection screens.
 */
public class ApiFI extends ApiInfo {
    /**
     * Receive-target list and details, used by getReceiveTargetList and getReceiveTargetDtls.
     */
    private String GET_RECEIVE_TGT_LIST = "/fi/selectReceiveTargetList.do";
    private String GET_RECEIVE_TGT_DTLS = "/fi/selectReceiveTargetDtls.do";
    /**
     * saveCachSend and selectCachSendList post and read under the same Cach name; each path string
     * must match the server's exactly.
     */
    private String SAVE_CACH_SEND = "/fi/saveCachSend.do";
    private String SELECT_CACH_SEND_LIST = "/fi/selectCachSendList.do";
    private String SAVE_ORD_CASH = "/fi/saveOrdCash.do";
    private String SAVE_UNITY_RCIV_CASH = "/fi/saveUnityRcivCash.do";
    /**
     * The QR variant has its own path beside the plain one, so the method chosen decides which
     * save the server runs.
     */
    private String SAVE_UNITY_RCIV_REQ_TGT = "/fi/saveUnityRcivReqTgt.do";
    private String SAVE_QRPAY_UNITY_RCIV_REQ_TGT = "/fi/saveQrpayUnityRcivReqTgt.do";
    private String SAVE_PNP_GHL = "/fi/savePnpGHL.do";
    /**
     * Same method name as ApiCommon.sendSms, but a different path under /fi.
     */
    private String SEND_SMS = "/fi/sendSms.do";
    /**
     * Three iPay pairs follow, plain, Cntr and Token, each with a select path and a matching
     * save-response path.
     */
    private String GET_IPAY_INFO = "/fi/ipay/selectIpayInfo.do";
    private String SAVE_IPAY_RESPONSE = "/fi/ipay/saveIpayResponse.do";
    private String GET_IPAY_CNTR_INFO = "/fi/ipay/selectIpayCntrInfo.do";
    private String SAVE_IPAY_CNTR_RESPONSE = "/fi/ipay/saveIpayCntrResponse.do";
    private String GET_IPAY_TOKEN_INFO = "/fi/ipay/selectIpayTokenInfo.do";
    private String SAVE_IPAY_TOKEN_RESPONSE = "/fi/ipay/saveIpayTokenResponse.do";
    /**
     * rms paths behind saveRequest and saveResponse.
     */
    private String SAVE_REQUEST = "/fi/rms/saveRequest.do";
    private String SAVE_RESPONSE = "/fi/rms/saveResponse.do";
    private String SEARCH_PAYMENT_INFO_CHANGE = "/fi/selectPaymentInfoChange.do";
    private String SEND_SMS_CHANGE_PAY_MTD = "/fi/sendSmsChangePayMtd.do";
    /**
     * RC collection screens: index, detail and agent grade, all under /fi/rc.
     */
    private String COLLECTION_INDEX_SEARCH = "/fi/rc/selectCollectionIndex.do";
    private String SEARCH_COLLECTION_DTL = "/fi/rc/selectCollectionDtl.do";
    private String SEARCH_AGENT_CR_GRADE = "/fi/rc/selectAgentCrGrade.do";

    public ApiFI(Context context) {
        super(context);
    }

    /**
     * As in every method below, the ConnectValue goes in before execute, so it is on the
     * ConnectSync when the request starts.
     */
    public void getReceiveTargetList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_RECEIVE_TGT_LIST, getUrl(GET_RECEIVE_TGT_LIST), "json");
    }

    public void getReceiveTargetDtls(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_RECEIVE_TGT_DTLS, getUrl(GET_RECEIVE_TGT_DTLS), "json");
    }

    public void saveCachSend(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_CACH_SEND, getUrl(SAVE_CACH_SEND), "json");
    }

    public void selectCachSendList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_CACH_SEND_LIST, getUrl(SELECT_CACH_SEND_LIST), "json");
    }

    public void saveOrdCash(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_CASH, getUrl(SAVE_ORD_CASH), "json");
    }

    public void saveUnityRcivCash(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_UNITY_RCIV_CASH, getUrl(SAVE_UNITY_RCIV_CASH), "json");
    }

    public void saveUnityRcivReqTgt(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_UNITY_RCIV_REQ_TGT, getUrl(SAVE_UNITY_RCIV_REQ_TGT), "json");
    }

    public void saveQrpayUnityRcivReqTgt(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_QRPAY_UNITY_RCIV_REQ_TGT, getUrl(SAVE_QRPAY_UNITY_RCIV_REQ_TGT), "json");
    }

    /**
     * savePnpGHL posts to its own path, apart from the iPay and rms saves.
     */
    public void savePnpGHL(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_PNP_GHL, getUrl(SAVE_PNP_GHL), "json");
    }

    public void sendSms(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_SMS, getUrl(SEND_SMS), "json");
    }

    /**
     * getIpayInfo and saveIpayResponse are separate requests; nothing here passes the info reply
     * into the response save.
     */
    public void getIpayInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_IPAY_INFO, getUrl(GET_IPAY_INFO), "json");
    }

    public void saveIpayResponse(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_IPAY_RESPONSE, getUrl(SAVE_IPAY_RESPONSE), "json");
    }

    public void getIpayCntrInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_IPAY_CNTR_INFO, getUrl(GET_IPAY_CNTR_INFO), "json");
    }

    public void saveIpayCntrResponse(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_IPAY_CNTR_RESPONSE, getUrl(SAVE_IPAY_CNTR_RESPONSE), "json");
    }

    public void getIpayTokenInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_IPAY_TOKEN_INFO, getUrl(GET_IPAY_TOKEN_INFO), "json");
    }

    public void saveIpayTokenResponse(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_IPAY_TOKEN_RESPONSE, getUrl(SAVE_IPAY_TOKEN_RESPONSE), "json");
    }

    public void saveRequest(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_REQUEST, getUrl(SAVE_REQUEST), "json");
    }

    public void saveResponse(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_RESPONSE, getUrl(SAVE_RESPONSE), "json");
    }

    /**
     * searchPaymentInfoChange and sendSmsChangePayMtd each use their own path; neither one
     * triggers the other.
     */
    public void searchPaymentInfoChange(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEARCH_PAYMENT_INFO_CHANGE, getUrl(SEARCH_PAYMENT_INFO_CHANGE), "json");
    }

    public void sendSmsChangePayMtd(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_SMS_CHANGE_PAY_MTD, getUrl(SEND_SMS_CHANGE_PAY_MTD), "json");
    }

    /**
     * collectionIndexSearch, searchCollectionDtl and searchAgentCrGrade differ only in path.
     */
    public void collectionIndexSearch(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(COLLECTION_INDEX_SEARCH, getUrl(COLLECTION_INDEX_SEARCH), "json");
    }

    public void searchCollectionDtl(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEARCH_COLLECTION_DTL, getUrl(SEARCH_COLLECTION_DTL), "json");
    }

    public void searchAgentCrGrade(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEARCH_AGENT_CR_GRADE, getUrl(SEARCH_AGENT_CR_GRADE), "json");
    }
}
