/*
 * Starts warehouse server requests, one method per endpoint path held in the private fields. Each
 * method takes the same two steps. It hands the caller's ConnectValue to the caller's ConnectSync.
 * It then executes that ConnectSync with three strings: the bare path, the full URL built by the
 * inherited getUrl, and the literal "json". No method returns anything, so whatever a request
 * yields is handled inside ConnectSync.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * The Context is passed up to ApiInfo, which supplies getUrl for building each full URL.
 */
public class ApiWM extends ApiInfo {
    /**
     * The paths are relative, and getUrl adds the host part on each call. All carry a WM_API_
     * number except GET_CATA_LIST and GET_CATA_SALES_MTRL_LIST.
     */
    private String CANCEL_ME_REQUEST = "/wm/WM_API_5010/cancelTrfWhReq.do";
    private String CANCEL_REQUEST = "/wm/WM_API_5008/meIvtMvmnCncl.do";
    private String CONFIRM_ME_TO_ME = "/wm/WM_API_5011/processMeTrfReq.do";
    private String CONFIRM_OUT_BOUND = "/wm/WM_API_5009/meIvtConfirm.do";
    private String GET_BARCODE_INFO = "/wm/WM_API_5015/selectBarcode.do";
    private String GET_CATA_LIST = "/wm/selectItemDtaTy.do";
    private String GET_CATA_SALES_MTRL_LIST = "/wm/selectSalesMaterial.do";
    private String GET_HOLDER = "/wm/WM_API_5002/selectItemIvtMe.do";
    private String GET_IN_BOUND = "/wm/WM_API_5004/selectTrfWhReqList.do";
    private String GET_IN_BOUND_DETAIL = "/wm/WM_API_5005/selectTrfWhReqDtlsList.do";
    private String GET_IVT_MV_REQ = "/wm/WM_API_5012/selectIvtMvReqCond.do";
    private String GET_ME_IVT = "/wm/WM_API_5001/selectMeIvt.do";
    private String GET_OUT_BOUND = "/wm/WM_API_5006/selectMeIvtOtbnHeader.do";
    private String GET_OUT_BOUND_DETAIL = "/wm/WM_API_5007/selectMeIvtOtbnDetail.do";
    private String GET_PROD_BY_CODE = "/wm/WM_API_5013/selectIvtByItem.do";
    private String GET_TARGET_INT = "/wm/WM_API_5014/selectIvtByTgt.do";
    private String INT_MV_REQ = "/wm/WM_API_5003/saveIvtMvReq.do";

    public ApiWM(Context context) {
        super(context);
    }

    /**
     * As in every method below, the ConnectValue is set before execute is called, so it is already
     * attached when ConnectSync starts with the path, URL and "json".
     */
    public void getCataList(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_CATA_LIST, getUrl(this.GET_CATA_LIST), "json"});
    }

    /**
     * Uses the second of the two paths that have no WM_API_ number.
     */
    public void getCataSalesMaterialList(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_CATA_SALES_MTRL_LIST, getUrl(this.GET_CATA_SALES_MTRL_LIST), "json"});
    }

    /**
     * This class adds no request values of its own; everything the server receives besides the URL
     * comes from the ConnectValue.
     */
    public void selectIvtMvReqCond(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_IVT_MV_REQ, getUrl(this.GET_IVT_MV_REQ), "json"});
    }

    /**
     * Requests WM_API_5001, the selectMeIvt path.
     */
    public void selectMeIvt(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_ME_IVT, getUrl(this.GET_ME_IVT), "json"});
    }

    /**
     * Requests GET_HOLDER, the WM_API_5002 selectItemIvtMe path.
     */
    public void selectHolder(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_HOLDER, getUrl(this.GET_HOLDER), "json"});
    }

    /**
     * The method name differs from its field: it sends INT_MV_REQ, the WM_API_5003 saveIvtMvReq
     * path.
     */
    public void reqInvMe(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.INT_MV_REQ, getUrl(this.INT_MV_REQ), "json"});
    }

    /**
     * Requests WM_API_5013, the selectIvtByItem path.
     */
    public void getProdByCode(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_PROD_BY_CODE, getUrl(this.GET_PROD_BY_CODE), "json"});
    }

    /**
     * Pairs with getInBoundDetails: this method reads the list at WM_API_5004, and that one reads
     * the detail list at WM_API_5005.
     */
    public void getInBound(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_IN_BOUND, getUrl(this.GET_IN_BOUND), "json"});
    }

    /**
     * Pairs with getOutBoundDetails: this method reads the header at WM_API_5006, and that one
     * reads the detail at WM_API_5007.
     */
    public void getOutBound(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_OUT_BOUND, getUrl(this.GET_OUT_BOUND), "json"});
    }

    public void getOutBoundDetails(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_OUT_BOUND_DETAIL, getUrl(this.GET_OUT_BOUND_DETAIL), "json"});
    }

    public void getInBoundDetails(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_IN_BOUND_DETAIL, getUrl(this.GET_IN_BOUND_DETAIL), "json"});
    }

    /**
     * Sends WM_API_5008. cancelMERequest is a separate method that sends WM_API_5010, so the two
     * cancels reach different paths.
     */
    public void cancelRequest(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.CANCEL_REQUEST, getUrl(this.CANCEL_REQUEST), "json"});
    }

    /**
     * Sends WM_API_5009, the meIvtConfirm path.
     */
    public void confirmOutbound(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.CONFIRM_OUT_BOUND, getUrl(this.CONFIRM_OUT_BOUND), "json"});
    }

    /**
     * Sends WM_API_5010, the cancelTrfWhReq path.
     */
    public void cancelMERequest(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.CANCEL_ME_REQUEST, getUrl(this.CANCEL_ME_REQUEST), "json"});
    }

    /**
     * Sends WM_API_5011, the processMeTrfReq path.
     */
    public void confirmMeToMe(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.CONFIRM_ME_TO_ME, getUrl(this.CONFIRM_ME_TO_ME), "json"});
    }

    /**
     * Uses GET_TARGET_INT, the WM_API_5014 selectIvtByTgt path.
     */
    public void getTargetIvt(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_TARGET_INT, getUrl(this.GET_TARGET_INT), "json"});
    }

    /**
     * Requests WM_API_5015, the highest numbered path here.
     */
    public void getBarcodeInfo(ConnectValue connectValue, ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(new String[]{this.GET_BARCODE_INFO, getUrl(this.GET_BARCODE_INFO), "json"});
    }
}
