/*
 * Maps each server endpoint this class calls for orders, contracts, customers, items, prices,
 * memberships and sales statistics onto a one-line wrapper method. Every public method follows the
 * same two steps. First it hands the caller's ConnectValue to the caller's ConnectSync. Then it
 * calls execute on that ConnectSync with three arguments: the relative path, the URL the inherited
 * getUrl returns for that same path, and the literal "json". No method returns anything or reads a
 * response, so a request's outcome is reached only through the ConnectSync the caller supplied.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Within this class getUrl is the only inherited member called. The wrappers share no state
 * besides the path fields, so callers may invoke them in any order.
 */
public class ApiSD extends ApiInfo {

    /**
     * The context goes straight to the ApiInfo constructor; this class keeps no reference of its
     * own.
     */
    public ApiSD(Context context) {
        super(context);
    }

    /**
     * Paths are relative and start with a slash. Each is passed to execute twice: raw as the first
     * argument and through getUrl as the second. They are non-final instance fields, so each ApiSD
     * object holds its own copies.
     */
    private String GET_ORD_LIST = "/sd/SD_API_1003/selectOrdList.do";
    /**
     * Holds the same path as SELECT_ORD_DTL_LIST, so restOrdDtls and selectOrdDtlList reach one
     * endpoint; editing only one field makes the two methods diverge.
     */
    private String GET_ORD_DTLS = "/sd/SD_API_1004/selectOrdDtlList.do";
    private String GET_CNTR_LIST = "/sd/SD_API_1011/selectCntrList.do";
    private String GET_CNTR_DTLS = "/sd/SD_API_1009/selectCntrInfo.do";
    /**
     * Shares the SD_API_1007 group with SELECT_SALE_CHN_ITEM_LIST; only the final segment differs.
     */
    private String SELECT_SALE_TYPE_ITEM_LIST = "/sd/SD_API_1007/selectSaleTyItemList.do";
    private String SELECT_SALE_CHN_ITEM_LIST =  "/sd/SD_API_1007/selectSaleChnItemList.do";
    private String SELECT_PRMT_ITEM_LIST = "/sd/SD_API_1018/selectPrmtItemList.do";
    private String SELECT_PRMT_PRC_LIST = "/sd/SD_API_1018/selectPrmtPrcList.do";
    private String SELECT_SALE_TYPE_ITEM_PRC_LIST = "/sd/SD_API_1008/selectSaleTyItemPrcList.do";
    /**
     * Read only by restGetAgreement, whose name does not match this path, so trace calls by field
     * rather than method name.
     */
    private String SELECT_SPLT_MST_LIST = "/sd/SD_API_1010/selectSpltMstList.do";
    private String API_SELECT_CUST_INFO = "/sd/SD_API_1006/selectCustList.do";
    /**
     * Despite the select prefix on the field and its method selectCustAuthLink, the path ends in
     * sendCustAuthLink.do.
     */
    private String API_SELECT_CUST_AUTH_LINK = "/sd/SD_API_1006/sendCustAuthLink.do";
    private String SAVE_ORD_REG = "/sd/SD_API_1005/saveOrdReg.do";
    private String API_SELECT_CNTR_STS_CNT = "/sd/SD_API_1001/selectCntrStsCnt.do";
    private String API_CTOS_CREDIT = "/sd/SD_API_1013/processCtosCredit.do";
    private String SEND_ORD_EST_MAIL = "/sd/SD_API_1012/sendOrdEstMail.do";
    private String SELECT_ORD_EST_MAIL_LIST = "/sd/SD_API_1012/selectOrdEstMailList.do";
    /**
     * This path and the next one sit under /sv and /og rather than /sd, yet go through the same
     * getUrl and execute steps as the rest.
     */
    private String SELECT_MC_COMM_LIST = "/sv/mc/selectMcCommList.do";
    private String API_ORGMB_STAT_SUM_LIST = "/og/OG_API_1003/selectOrgmbSaleStatSumList.do";
    private String API_CNTR_RANK_LIST = "/sd/SD_API_1002/selectCntrRankList.do";
    private String API_CHECK_ORD_AGE = "/sd/SD_API_1014/checkOrdAge.do";
    private String API_CHECK_ECONTACT = "/sd/SD_API_1014/checkEmergencyContact.do";
    private String API_CHECK_EMAIL_VALIDATE = "/sd/SD_API_1014/checkEmailValidation.do";
    private String API_SELECT_PKG_MST = "/sd/SD_API_1015/selectPkgMstList.do";
    private String API_SELECT_PKG_ITEM_LIST = "/sd/SD_API_1016/selectPkgItemPrcList.do";
    private String SAVE_ORD_UNTACT_REG = "/sd/SD_API_1005/saveOrdUntactReg.do";
    private String SEND_ORD_UNTACT_LINK = "/sd/SD_API_1005/sendOrdUntactLink.do";
    private String SAVE_ORD_DOC = "/sd/SD_API_1005/saveOrdDoc.do";
    private String SAVE_ORD_CCS_DOC = "/sd/SD_API_1005/saveOrdCcsDoc.do";
    private String SELECT_ORD_DTL_LIST = "/sd/SD_API_1004/selectOrdDtlList.do";
    private String UPDATE_CUST_CNTC_STS = "/sd/SD_API_1009/updateCustCntcSts.do";
    private String SELECT_PAYMENT_FLAG = "/sd/SD_API_1004/selectPaymentFlag.do";
    private String SAVE_CUST_REG = "/sd/SD_API_1017/saveCustReg.do";
    private String SAVE_CUST_DETAILS = "/sd/SD_API_1017/saveCustDetails.do";
    private String SEND_UNTACT_SMS_SEND = "/sd/SD_API_1005/sendUntactSmsSend.do";
    private String SELECT_MBRSH_TGT_LIST = "/sd/SD_API_1019/selectMbrshTgtList.do";
    private String SELECT_MBRSH_SSCR_INFO = "/sd/SD_API_1019/selectMbrshSscrInfo.do";
    private String SAVE_MBRSH_SSCR_REQ = "/sd/SD_API_1019/saveMbrshSscrReq.do";
    private String SAVE_ORD_CNCL = "/sd/SD_API_1005/saveOrdCncl.do";
    private String SELECT_SALES_GRADE = "/sd/SD_API_1001/selectSalesGrade.do";
    private String SELECT_SUPEX2 = "/sd/SD_API_1001/selectSupex2.do";
    private String SELECT_STAT = "/sd/SD_API_1001/selectStat.do";
    private String SELECT_RANKING = "/sd/SD_API_1001/selectRanking.do";
    private String SELECT_ITEM_LIST = "/sd/SD_API_1020/selectItemList.do";
    private String SELECT_PRC_LIST = "/sd/SD_API_1020/selectPrcList.do";
    private String SELECT_COMBO = "/sd/SD_API_1020/selectCombo.do";
    private String SELECT_COMBO_INFO = "/sd/SD_API_1020/selectComboInfo.do";
    private String SELECT_MBRSH_PRC_PLC_LIST = "/sd/SD_API_1019/selectMbrshPrcPlcList.do";
    private String SELECT_CROSS_TGT_LIST ="/sd/SD_API_1019/selectCrossTgtList.do";
    /**
     * Ends in selectMbrshTgt.do, not the selectMbrshTgtList.do of SELECT_MBRSH_TGT_LIST, so
     * selectSvcMembershipList and selectMbrshTgtList reach different endpoints.
     */
    private String SELECT_SVC_MBRSH_TGT_LIST = "/sd/SD_API_1019/selectMbrshTgt.do";
    private String SELECT_TRADEUP_TGT = "/sd/SD_API_1019/selectTradeUpTgt.do";
    private String SELECT_TRADEUP_TGT_LIST = "/sd/SD_API_1019/selectTradeUpTgtList.do";

    /**
     * Sets v on c before execute runs on the same c, so c already holds v when the request starts.
     * If one c is shared across wrappers, each call sets its own v on it before its own execute.
     */
    public void restOrdList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_ORD_LIST, getUrl(GET_ORD_LIST), "json");
    }

    /**
     * Reaches the same endpoint as selectOrdDtlList because both fields hold one path.
     */
    public void restOrdDtls(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_ORD_DTLS, getUrl(GET_ORD_DTLS), "json");
    }

    public void restGetCntrList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_CNTR_LIST, getUrl(GET_CNTR_LIST), "json");
    }

    public void restGetCntrDtls(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_CNTR_DTLS, getUrl(GET_CNTR_DTLS), "json");
    }

    public void restGetSaleTypeItemList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SALE_TYPE_ITEM_LIST, getUrl(SELECT_SALE_TYPE_ITEM_LIST), "json");
    }

    public void selectSaleChnItemList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SALE_CHN_ITEM_LIST, getUrl(SELECT_SALE_CHN_ITEM_LIST), "json");
    }

    public void selectPrmtItemList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_PRMT_ITEM_LIST, getUrl(SELECT_PRMT_ITEM_LIST), "json");
    }

    public void selectPrmtPrcList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_PRMT_PRC_LIST, getUrl(SELECT_PRMT_PRC_LIST), "json");
    }

    public void restGetSaleTypeItemPrcList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SALE_TYPE_ITEM_PRC_LIST, getUrl(SELECT_SALE_TYPE_ITEM_PRC_LIST), "json");
    }

    /**
     * Sends to the selectSpltMstList.do path held in SELECT_SPLT_MST_LIST.
     */
    public void restGetAgreement(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SPLT_MST_LIST, getUrl(SELECT_SPLT_MST_LIST), "json");
    }

    public void selectCustInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_SELECT_CUST_INFO, getUrl(API_SELECT_CUST_INFO), "json");
    }

    /**
     * Posts to the sendCustAuthLink.do path even though the method name begins with select.
     */
    public void selectCustAuthLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_SELECT_CUST_AUTH_LINK, getUrl(API_SELECT_CUST_AUTH_LINK), "json");
    }

    /**
     * SD_API_1005 is shared by this call and by saveOrdUntactReg, sendOrdUntactLink, saveOrdDoc,
     * saveOrdCcsDoc, sendUntactSmsSend and saveOrdCncl. Only the last path segment tells them
     * apart.
     */
    public void restSaveOrdReg(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_REG, getUrl(SAVE_ORD_REG), "json");
    }

    /**
     * Belongs to the SD_API_1001 group, together with selectSalesGrade, selectSupex2, selectStat
     * and selectRanking further down.
     */
    public void selectCntrStsCnt(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_SELECT_CNTR_STS_CNT, getUrl(API_SELECT_CNTR_STS_CNT), "json");
    }

    public void processCtosCredit(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_CTOS_CREDIT, getUrl(API_CTOS_CREDIT), "json");
    }

    public void sendOrdEstMail(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_ORD_EST_MAIL, getUrl(SEND_ORD_EST_MAIL), "json");
    }

    public void selectOrdEstMailList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_ORD_EST_MAIL_LIST, getUrl(SELECT_ORD_EST_MAIL_LIST), "json");
    }

    /**
     * The only wrapper whose path is under /sv.
     */
    public void selectMcCommList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MC_COMM_LIST, getUrl(SELECT_MC_COMM_LIST), "json");
    }

    /**
     * The only wrapper whose path is under /og; the method name uses get and drops the mb that
     * appears in the path.
     */
    public void getOrgStatSumList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_ORGMB_STAT_SUM_LIST, getUrl(API_ORGMB_STAT_SUM_LIST), "json");
    }

    public void getCntrRankList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_CNTR_RANK_LIST, getUrl(API_CNTR_RANK_LIST), "json");
    }

    /**
     * This wrapper and the next two share SD_API_1014 and differ only in the final segment.
     */
    public void apiCheckOrdAge(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_CHECK_ORD_AGE, getUrl(API_CHECK_ORD_AGE), "json");
    }

    public void apiCheckEContact(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_CHECK_ECONTACT, getUrl(API_CHECK_ECONTACT), "json");
    }

    public void apiCheckEmailValidate(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_CHECK_EMAIL_VALIDATE, getUrl(API_CHECK_EMAIL_VALIDATE), "json");
    }

    /**
     * Package master and package item price paths use separate groups, SD_API_1015 and
     * SD_API_1016.
     */
    public void selectPkgMstList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_SELECT_PKG_MST, getUrl(API_SELECT_PKG_MST), "json");
    }

    public void selectPkgItemPrcList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(API_SELECT_PKG_ITEM_LIST, getUrl(API_SELECT_PKG_ITEM_LIST), "json");
    }

    /**
     * Differs from restSaveOrdReg only in the path; both pass the same three kinds of argument to
     * execute.
     */
    public void restSaveOrdUntactReg(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_UNTACT_REG, getUrl(SAVE_ORD_UNTACT_REG), "json");
    }

    public void sendOrdUntactLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_ORD_UNTACT_LINK, getUrl(SEND_ORD_UNTACT_LINK), "json");
    }

    public void saveOrdDoc(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_DOC, getUrl(SAVE_ORD_DOC), "json");
    }

    public void saveOrdCcsDoc(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_CCS_DOC, getUrl(SAVE_ORD_CCS_DOC), "json");
    }

    /**
     * A second route to the order detail path, identical in effect to restOrdDtls.
     */
    public void selectOrdDtlList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_ORD_DTL_LIST, getUrl(SELECT_ORD_DTL_LIST), "json");
    }

    /**
     * Shares the SD_API_1009 group with GET_CNTR_DTLS, which restGetCntrDtls uses.
     */
    public void updateCustCntcSts(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(UPDATE_CUST_CNTC_STS, getUrl(UPDATE_CUST_CNTC_STS), "json");
    }

    public void selectPaymentFlag(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_PAYMENT_FLAG, getUrl(SELECT_PAYMENT_FLAG), "json");
    }

    public void saveCustReg(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_CUST_REG, getUrl(SAVE_CUST_REG), "json");
    }

    /**
     * The method name is singular while the field is SAVE_CUST_DETAILS; both map to
     * saveCustDetails.do.
     */
    public void saveCustDetail(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_CUST_DETAILS, getUrl(SAVE_CUST_DETAILS), "json");
    }

    public void sendUntactSmsSend(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_UNTACT_SMS_SEND, getUrl(SEND_UNTACT_SMS_SEND), "json");
    }

    /**
     * SD_API_1019 is also used by selectMbrshSscrInfo, saveMbrshSscrReq, selectMbrshPrcPlcList,
     * selectCrossTgtList, selectSvcMembershipList and both trade-up wrappers.
     */
    public void selectMbrshTgtList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MBRSH_TGT_LIST, getUrl(SELECT_MBRSH_TGT_LIST), "json");
    }

    public void selectMbrshSscrInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MBRSH_SSCR_INFO, getUrl(SELECT_MBRSH_SSCR_INFO), "json");
    }

    public void saveMbrshSscrReq(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_MBRSH_SSCR_REQ, getUrl(SAVE_MBRSH_SSCR_REQ), "json");
    }

    public void saveOrdCncl(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_ORD_CNCL, getUrl(SAVE_ORD_CNCL), "json");
    }

    public void selectSalesGrade(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SALES_GRADE, getUrl(SELECT_SALES_GRADE), "json");
    }

    public void selectSupex2(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SUPEX2, getUrl(SELECT_SUPEX2), "json");
    }

    public void selectStat(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_STAT, getUrl(SELECT_STAT), "json");
    }

    public void selectRanking(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_RANKING, getUrl(SELECT_RANKING), "json");
    }

    /**
     * This wrapper and the next three share SD_API_1020: item list, price list, combo and combo
     * info.
     */
    public void selectItemList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_ITEM_LIST, getUrl(SELECT_ITEM_LIST), "json");
    }

    public void selectPrcList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_PRC_LIST, getUrl(SELECT_PRC_LIST), "json");
    }

    public void selectCombo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_COMBO, getUrl(SELECT_COMBO), "json");
    }

    public void selectComboInfo(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_COMBO_INFO, getUrl(SELECT_COMBO_INFO), "json");
    }

    public void selectMbrshPrcPlcList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MBRSH_PRC_PLC_LIST, getUrl(SELECT_MBRSH_PRC_PLC_LIST), "json");
    }

    public void selectCrossTgtList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_CROSS_TGT_LIST, getUrl(SELECT_CROSS_TGT_LIST), "json");
    }

    /**
     * Reads SELECT_SVC_MBRSH_TGT_LIST, so it targets selectMbrshTgt.do rather than the list
     * endpoint behind selectMbrshTgtList.
     */
    public void selectSvcMembershipList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_SVC_MBRSH_TGT_LIST, getUrl(SELECT_SVC_MBRSH_TGT_LIST), "json");
    }

    /**
     * This call and selectTradeUpTgtList hit sibling paths that differ only by the List suffix.
     */
    public void selectTradeUpTgt(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_TRADEUP_TGT, getUrl(SELECT_TRADEUP_TGT), "json");
    }

    /**
     * Adding an endpoint takes a path field plus a wrapper shaped like this one. Both the raw path
     * and getUrl of that path must go to execute, with "json" as the third argument.
     */
    public void selectTradeUpTgtList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_TRADEUP_TGT_LIST, getUrl(SELECT_TRADEUP_TGT_LIST), "json");
    }
}
