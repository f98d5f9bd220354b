/*
 * Maps each server operation to a fixed relative path and starts a JSON request for it through a
 * ConnectSync supplied by the caller. Every public method takes the same two steps: it attaches
 * the caller's ConnectValue to that ConnectSync, then calls execute with the relative path, the
 * URL that the inherited getUrl builds from that path, and the literal "json". No method returns
 * anything or keeps state between calls, so the result of a request can only be reached through
 * the ConnectSync object the caller passed in. Each path field is read by exactly one method in
 * this class.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Declares no fields besides the path strings and adds nothing to ApiInfo except the per-operation
 * methods, so one instance can start any number of requests, each on its own ConnectSync.
 */
public class ApiSV extends ApiInfo {
    /**
     * Every path is relative, starts with "/sv/" and is passed unchanged both as execute's first
     * argument and to getUrl, so editing a value here changes both arguments for that operation at
     * once.
     */
    private String API_SAVE_WORK            = "/sv/saveWorkMng.do";
    /**
     * The fields are not final, but nothing in this class assigns them after initialization, so
     * each method always sends the path written here.
     */
    private String API_SELECT_DAILY_OPER    = "/sv/selectDailyOperList.do";
    private String API_SELECT_MOLY_OPER     = "/sv/selectMolyOperList.do";
    private String API_SAVE_APPPN_CHG       = "/sv/saveAppnChg.do";
    private String API_SAVE_OPER_TRF        = "/sv/saveOperTrf.do";
    /**
     * Read only by istCncl, so this value and the one in API_IST_HOLD must stay distinct or the
     * two methods would reach the same server operation.
     */
    private String API_IST_CNCLE            = "/sv/istCncl.do";                       // 설치 취소
    private String API_IST_HOLD             = "/sv/istHold.do";
    private String API_SELECT_IST_RLST      = "/sv/selectIstRlstList.do";             // 설치 결과
    private String API_SELECT_DLV_RLST      = "/sv/selectDlvRsltList.do";             // 배송결과 리스트 조회
    /**
     * Used by selectIstRlstDetailList, which follows the same two-step pattern as the list query
     * above it and differs only in this path.
     */
    private String API_SELECT_IST_RLST_DETAIL = "/sv/selectIstRlstDetailList.do";
    private String API_SAVE_ARVL_REG_LIST   = "/sv/saveArvlRegList.do";
    private String API_SELECT_SVC_BOM_LIST  = "/sv/selectSvcBomList.do";
    /**
     * The constant name omits "Ist" but the path and its method saveIstRegList both carry it;
     * search by the path text when tracing a call.
     */
    private String API_SAVE_REG_LIST        = "/sv/saveIstRegList.do";
    private String API_SAVE_DLV_REG_LIST    = "/sv/saveDlvRegList.do";              // 배송결과
    private String API_SELECT_CUST_LIST     = "/sv/selectCustList.do";              // 고객 리스트 조회
    private String API_SELECT_CUST_DTL_LIST = "/sv/selectCustDtl.do";               // 고객 상세 정보 조회
    private String ZIPCODE_GET_CITY_LIST    = "/sv/selectCityList.do";
    private String ZIPCODE_GET_STREET_LIST  = "/sv/selectAddressList.do";
    private String SELECT_WRH_LIST          = "/sv/selectWrhList.do";
    /**
     * selectEqpChg and saveEqpChg are the two methods that read this value and the next one, so
     * their paths differ only in the select/save prefix.
     */
    private String API_SELECT_EQP_CHG       = "/sv/selectEqpChg.do";                // Sales Confirm(상담내역)
    private String API_SAVE_EQP_CHG         = "/sv/saveEqpChg.do";                  // Sales Confirm(상담결과)
    private String API_SAVE_CUST_SIGN       = "/sv/saveCustSign.do";                // 서명
    private String API_SAVE_OPER_TRF_AUTH   = "/sv/saveOperTrfAuth.do";             // Authorization
    /**
     * The longest constant name in the block is still a plain relative path; getUrl receives it
     * unchanged, like every other path.
     */
    private String API_SELECT_OPERT_ASIGN_ENGR = "/sv/selectOpertAsignEngrList.do";
    private String API_SELECT_AS_DETAIL     = "/sv/selectAsDetailInfo.do";          // AS 수리신청 상세
    private String API_SAVE_AS_RESULT       = "/sv/saveAsDetailInfo.do";            // AS 처리결과서 저장
    private String API_AS_CNCLE             = "/sv/cancelAsMst.do";                 // AS 취소
    private String API_SELECT_RETURN        = "/sv/selectRtnRsltList.do";           // 회수기/반품 처리 결과 상세
    private String API_SAVE_RETURN          = "/sv/saveRtnRegList.do";              // 회수기 반품 저장
    private String API_RETURN_CNCLE         = "/sv/rtnCncl.do";                     // 회수기 취소
    /**
     * Read by saveRgipRevReg, so the constant name and the path text differ; the path, not the
     * name, decides which server operation runs.
     */
    private String API_MC_CNCLE             = "/sv/saveRgipRevReg.do";
    private String API_ENGR_WORK_LIST      = "/sv/selectEngrWorkList.do";          // (상세)엔지니어 급여근무관리 조회
    private String API_SAVE_ENGR_HOLIDAY   = "/sv/saveEngrHoliMng.do";             // 엔지니어 휴가 관리 저장

    // 대상조건 조회
    private String API_GET_TGT_FILTER       = "/sv/selectOpertTgtFilterList.do";

    // 월별 m/c 거래 현황 건수 조회
    private String API_SELECT_MONTHLY_MC_COUNT  = "/sv/selectRgipProcInfo.do";
    // m/c 서비스 월 리스트 조회
    private String API_SELECT_MCSERVICE_MON_LIST = "/sv/selectMcServiceTgtMonList.do";
    // m/c 서비스 월별 정보 조회
    private String API_SELECT_MCSERVICE__MON_DTL_LIST = "/sv/selectMcServiceTgtMonDtlList.do";
    // m/c 거래처 실적등록 정보 조회
    private String API_SELECT_MC_RGIP_DTL_LIST = "/sv/selectRgipProcList.do";
    // m/c 거래처 실적등록 저장
    private String API_SAVE_MC_RGIP_LIST = "/sv/saveRgipProcRslt.do";
    // 파트 리스트 조회(m/c 거래처 실적등록 저장)
    private String API_SELECT_PART_LIST = "/sv/selectPartList.do";
    // 발령업무 이력 조회
    private String API_SELECT_APPPN_CHG_HST_LIST = "/sv/selectAppnChgHstList.do";

    /**
     * The one path with a second directory level, "/sv/survey/", which getUrl receives as-is like
     * the shorter ones.
     */
    private String API_SAVE_SURVEY = "/sv/survey/saveSurvey.do";

    /**
     * This path and the next two serve the recall methods selectRecallDetailInfo, saveDetailInfo
     * and cancelRecallMst, in that order.
     */
    private String SELECT_RECALL_DETAIL_INFO = "/sv/selectRecallDetailInfo.do";
    private String SAVE_DETAIL_INFO = "/sv/saveDetailInfo.do";
    private String CANCEL_RECALL_MST = "/sv/cancelRecallMst.do";

    // 엔지니어 클레임 조회
    private String SELECT_ENGR_CLAIM_LIST = "/sv/selectEngrClaimList.do";
    // 엔지니어 클레임 저장
    private String SAVE_ENGR_CLAIM = "/sv/saveEngrClaim.do";
    // 엔지니어 클레임 삭제
    private String DELETE_ENGR_CLAIM = "/sv/deleteEngrClaim.do";
    // 엔지니어 정보 조회
    private String SELECT_ENGR_INFO = "/sv/selectEngrInfo.do";

    // 리콜 BOM 내역 조회
    private String  SELECT_RECALL_BOM_LIST = "/sv/selectRecallBomList.do";
    /* agreement */
    private String SEND_AGRE_REQ = "/sv/sendAgreReq.do";
    /* bmt 생성 */
    private String SV_BEFORE_PAYMENT = "/sv/svBeforePayment.do";
    /* Mbrsh Bulk */
    private String SELECT_MBRSH_TGT_CNTR_LIST = "/sv/selectMbrshTgtCntrList.do";
    /**
     * Read by saveFsetlMth, which sits beside selectMbrshTgtCntrList in the methods below.
     */
    private String SAVE_FSETL_MTH = "/sv/saveFsetlMth.do";
    /* M/E 수금 */
    private String SELECT_M_E_COLLECT_TGT_LIST = "/sv/selectMECollectTgtList.do";
    /**
     * Read by sendMEOvdeRcivReq, paired with the collection list query declared just above it.
     */
    private String SEND_M_E_OVDE_RCIV_REQ = "/sv/sendMEOvdeRcivReq.do";
    /* RC Claim */
    private String SELECT_CLAIM_LIST = "/sv/selectClaimList.do";
    /**
     * Read by saveInvestigateRC, where the path file name "saveRC.do" is shorter than the method
     * name.
     */
    private String SAVE_RC_INVESTIGATE = "/sv/saveRC.do";


    /**
     * Passes the Context straight to the ApiInfo constructor and does nothing else, so any setup
     * that getUrl relies on has to happen there.
     */
    public ApiSV(Context context) {
        super(context);
    }

    // execute arguments: api path, full url, response type
    public void saveWorkMng(ConnectValue connectValue,ConnectSync connectSync) {
        // If connectSync is null this line throws NullPointerException before any request starts;
        // the ConnectValue is attached first so that execute, called next, runs on the ConnectSync
        // that already holds this call's value.
        connectSync.setConnectValue(connectValue);
        // For this method the call expands to execute("/sv/saveWorkMng.do",
        // getUrl("/sv/saveWorkMng.do"), "json"), so the raw path and the built URL always come
        // from the same field.
        connectSync.execute(API_SAVE_WORK,getUrl(API_SAVE_WORK),"json");
    }

    /**
     * Same two steps as saveWorkMng; only the path field differs, which is the whole difference
     * between any two methods in this class.
     */
    public void selectDailyOper(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_DAILY_OPER,getUrl(API_SELECT_DAILY_OPER),"json");
    }

    /**
     * Sends API_SELECT_MOLY_OPER through the same attach-then-execute order; keep that order when
     * adding a method, since execute is always called after setConnectValue.
     */
    public void selectMolyOper(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_MOLY_OPER,getUrl(API_SELECT_MOLY_OPER),"json");
    }

    /**
     * Starts the request and returns at once with no value, so a caller needing the server reply
     * must read it through the ConnectSync it passed in.
     */
    public void saveAppnChg(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_APPPN_CHG,getUrl(API_SAVE_APPPN_CHG),"json");
    }

    /**
     * Sends API_SAVE_OPER_TRF, not API_SAVE_OPER_TRF_AUTH; the authorization variant is
     * saveOperTrfAuth further down.
     */
    public void saveOperTrf(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_OPER_TRF,getUrl(API_SAVE_OPER_TRF),"json");
    }

    /**
     * Reads API_IST_HOLD; the next method, istCncl, reads API_IST_CNCLE, and both send "json" as
     * the response type.
     */
    public void  istHold(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_IST_HOLD,getUrl(API_IST_HOLD),"json");
    }

    public void  istCncl(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_IST_CNCLE,getUrl(API_IST_CNCLE),"json");
    }



    /**
     * Traced: execute receives "/sv/selectIstRlstList.do", getUrl("/sv/selectIstRlstList.do") and
     * "json".
     */
    public void selectIstRlstList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_IST_RLST,getUrl(API_SELECT_IST_RLST),"json");
    }

    public void selectDlvRlstList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_DLV_RLST,getUrl(API_SELECT_DLV_RLST),"json");
    }

    /**
     * Writes delivery results through API_SAVE_DLV_REG_LIST; its list query counterpart is
     * selectDlvRlstList just above.
     */
    public void saveDlvRegList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_DLV_REG_LIST,getUrl(API_SAVE_DLV_REG_LIST),"json");
    }

    public void saveIstRegList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_REG_LIST,getUrl(API_SAVE_REG_LIST),"json");
    }

    /**
     * The detail query reads API_SELECT_IST_RLST_DETAIL, separate from the plain list path used by
     * selectIstRlstList.
     */
    public void selectIstRlstDetailList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_IST_RLST_DETAIL,getUrl(API_SELECT_IST_RLST_DETAIL),"json");
    }

    // city list
    public void restGetCityList(ConnectValue connectValue,ConnectSync connectSync) {
        // The ConnectValue is attached first so that execute, called next, runs with this call's
        // value.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(ZIPCODE_GET_CITY_LIST,getUrl(ZIPCODE_GET_CITY_LIST),"json");
    }

    // street list
    public void restGetStreetList(ConnectValue connectValue,ConnectSync connectSync) {
        // Traced: execute gets "/sv/selectAddressList.do", its getUrl result and "json"; the
        // method name restGetStreetList differs from the path, so search by path.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(ZIPCODE_GET_STREET_LIST,getUrl(ZIPCODE_GET_STREET_LIST),"json");
    }

    // warehouse list
    public void restGetWrh(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads SELECT_WRH_LIST, one of the fields whose name has no API_ prefix; the prefix
        // changes nothing in how the call is made.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SELECT_WRH_LIST,getUrl(SELECT_WRH_LIST),"json");
    }

    // saveArvlRegList
    public void saveArvlRegList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_ARVL_REG_LIST,getUrl(API_SAVE_ARVL_REG_LIST),"json");
    }

    // selectSvcBomList
    public void selectSvcBomList(ConnectValue connectValue,ConnectSync connectSync) {
        // No argument is checked here; whatever ConnectValue the caller supplies, including null,
        // is handed to setConnectValue unchanged.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_SVC_BOM_LIST,getUrl(API_SELECT_SVC_BOM_LIST),"json");
    }

    // selectCustList
    public void selectCustList(ConnectValue connectValue,ConnectSync connectSync) {
        // Traced: execute("/sv/selectCustList.do", getUrl("/sv/selectCustList.do"), "json").
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_CUST_LIST,getUrl(API_SELECT_CUST_LIST),"json");
    }

    // selectCustDtlList
    public void selectCustDtlList(ConnectValue connectValue,ConnectSync connectSync) {
        // The method name ends in DtlList while the path is "/sv/selectCustDtl.do"; the path
        // decides the server operation.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_CUST_DTL_LIST,getUrl(API_SELECT_CUST_DTL_LIST),"json");
    }

    // selectEqpChg
    public void selectEqpChg(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_EQP_CHG,getUrl(API_SELECT_EQP_CHG),"json");
    }

    // saveEqpChg
    public void saveEqpChg(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_EQP_CHG,getUrl(API_SAVE_EQP_CHG),"json");
    }

    // saveCustSign
    public void saveCustSign(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads API_SAVE_CUST_SIGN and, like all methods here, sends no payload of its own;
        // whatever the request carries comes from the attached ConnectValue.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_CUST_SIGN,getUrl(API_SAVE_CUST_SIGN),"json");
    }

    // saveOperTrfAuth
    public void saveOperTrfAuth(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_OPER_TRF_AUTH,getUrl(API_SAVE_OPER_TRF_AUTH),"json");
    }

    // API_SELECT_OPERT_ASIGN_ENGR
    public void selectOpertAsignEngrList(ConnectValue connectValue,ConnectSync connectSync) {
        // Sends the assigned-engineer list query, with the same fixed "json" response type as
        // every other method.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_OPERT_ASIGN_ENGR,getUrl(API_SELECT_OPERT_ASIGN_ENGR),"json");
    }

    // selectAsDetailInfo
    public void selectAsDetailInfo(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_AS_DETAIL,getUrl(API_SELECT_AS_DETAIL),"json");
    }

    // saveAsDetailInfo
    public void saveAsDetailInfo(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads API_SAVE_AS_RESULT, whose path text is "/sv/saveAsDetailInfo.do", matching this
        // method's name rather than the constant's.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_AS_RESULT,getUrl(API_SAVE_AS_RESULT),"json");
    }

    // selectRtnRsltList
    public void selectReturnDtailInfo(ConnectValue connectValue,ConnectSync connectSync) {
        // The method name selectReturnDtailInfo differs from both the constant and the path
        // "/sv/selectRtnRsltList.do".
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_RETURN,getUrl(API_SELECT_RETURN),"json");
    }

    // saveRtnRegList
    public void saveReturnInfo(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_RETURN,getUrl(API_SAVE_RETURN),"json");
    }

    // asCncl
    public void asCncl(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads API_AS_CNCLE, whose path is "/sv/cancelAsMst.do"; the recall cancel further down
        // uses a different path, "/sv/cancelRecallMst.do".
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_AS_CNCLE,getUrl(API_AS_CNCLE),"json");
    }


    // rtnCncl
    public void rtnCncl(ConnectValue connectValue,ConnectSync connectSync) {
        // The return cancel reads API_RETURN_CNCLE, which is separate from the AS cancel path used
        // just above.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_RETURN_CNCLE,getUrl(API_RETURN_CNCLE),"json");
    }

    // getEngrWorkList
    public void getEngrWorkList(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads API_ENGR_WORK_LIST; the method name starts with "get" but builds its call exactly
        // like the select methods.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_ENGR_WORK_LIST,getUrl(API_ENGR_WORK_LIST),"json");
    }

    // saveEngrHoliMng
    public void saveEngrHoliMng(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_ENGR_HOLIDAY,getUrl(API_SAVE_ENGR_HOLIDAY),"json");
    }

    // API_GET_TGT_FILTER
    public void saveTgtFilter(ConnectValue connectValue,ConnectSync connectSync) {
        // Despite the "save" prefix, this method sends API_GET_TGT_FILTER, whose path is
        // "/sv/selectOpertTgtFilterList.do".
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_GET_TGT_FILTER,getUrl(API_GET_TGT_FILTER),"json");
    }

    // API_SELECT_MONTHLY_MC_COUNT
    public void selectRgipProcInfo(ConnectValue connectValue,ConnectSync connectSync) {
        // Reads API_SELECT_MONTHLY_MC_COUNT, which points to "/sv/selectRgipProcInfo.do", matching
        // the method name.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_MONTHLY_MC_COUNT,getUrl(API_SELECT_MONTHLY_MC_COUNT),"json");
    }

    // API_SELECT_MCSERVICE_MON_LIST
    public void selectMcServiceTgtMonList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_MCSERVICE_MON_LIST,getUrl(API_SELECT_MCSERVICE_MON_LIST),"json");
    }

    // API_SELECT_MCSERVICE__MON_DTL_LIST
    public void selectMcServiceTgtMonDtlList(ConnectValue connectValue,ConnectSync connectSync) {
        // The constant's double underscore is part of its name only; the path sent is
        // "/sv/selectMcServiceTgtMonDtlList.do".
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_MCSERVICE__MON_DTL_LIST,getUrl(API_SELECT_MCSERVICE__MON_DTL_LIST),"json");
    }

    // API_SELECT_MC_RGIP_DTL_LIST
    public void selectRgipProcList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_MC_RGIP_DTL_LIST,getUrl(API_SELECT_MC_RGIP_DTL_LIST),"json");
    }

    // API_SAVE_MC_RGIP_LIST
    public void saveRgipProcRslt(ConnectValue connectValue,ConnectSync connectSync) {
        // The save partner of selectRgipProcList just above; the two differ only in the field they
        // read.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SAVE_MC_RGIP_LIST,getUrl(API_SAVE_MC_RGIP_LIST),"json");
    }

    // API_SELECT_PART_LIST
    public void selectPartList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_PART_LIST,getUrl(API_SELECT_PART_LIST),"json");
    }

    // API_MC_CNCLE
    public void saveRgipRevReg(ConnectValue connectValue,ConnectSync connectSync) {
        // The counterpart of API_MC_CNCLE: a save-named path that this class reaches through a
        // cancel-named constant.
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_MC_CNCLE,getUrl(API_MC_CNCLE),"json");
    }

    // API_SELECT_APPPN_CHG_HST_LIST
    public void selectAppnChgHstList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(API_SELECT_APPPN_CHG_HST_LIST,getUrl(API_SELECT_APPPN_CHG_HST_LIST),"json");
    }

    // API_SAVE_SURVEY
    public void saveSurvey(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Traced: execute("/sv/survey/saveSurvey.do", getUrl("/sv/survey/saveSurvey.do"), "json").
        connectSync.execute(API_SAVE_SURVEY,getUrl(API_SAVE_SURVEY),"json");
    }

    // selectRecallDetailInfo
    public void selectRecallDetailInfo(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SELECT_RECALL_DETAIL_INFO,getUrl(SELECT_RECALL_DETAIL_INFO),"json");
    }

    // saveDetailInfo
    public void saveDetailInfo(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Reads SAVE_DETAIL_INFO, the generically named path "/sv/saveDetailInfo.do" that sits in
        // the recall group.
        connectSync.execute(SAVE_DETAIL_INFO,getUrl(SAVE_DETAIL_INFO),"json");
    }

    // cancelRecallMst
    public void cancelRecallMst(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(CANCEL_RECALL_MST,getUrl(CANCEL_RECALL_MST),"json");
    }

    // selectEngrClaimList
    public void selectEngrClaimList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SELECT_ENGR_CLAIM_LIST,getUrl(SELECT_ENGR_CLAIM_LIST),"json");
    }

    // saveEngrClaim
    public void saveEngrClaim(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // The engineer-claim save path; the delete method below reads its own separate path,
        // DELETE_ENGR_CLAIM.
        connectSync.execute(SAVE_ENGR_CLAIM,getUrl(SAVE_ENGR_CLAIM),"json");
    }
    // deleteEngrClaim
    public void deleteEngrClaim(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(DELETE_ENGR_CLAIM,getUrl(DELETE_ENGR_CLAIM),"json");
    }

    // selectEngrInfo
    public void selectEngrInfo(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SELECT_ENGR_INFO,getUrl(SELECT_ENGR_INFO),"json");
    }

    // selectRecallBomList
    public void selectRecallBomList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Reads SELECT_RECALL_BOM_LIST, separate from the BOM path API_SELECT_SVC_BOM_LIST used by
        // selectSvcBomList.
        connectSync.execute(SELECT_RECALL_BOM_LIST,getUrl(SELECT_RECALL_BOM_LIST),"json");
    }

    // sendAgreReq
    public void sendAgreReq(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SEND_AGRE_REQ,getUrl(SEND_AGRE_REQ),"json");
    }

    // svBeforePayment
    public void svBeforePayment(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Reads SV_BEFORE_PAYMENT and, like the rest, returns before any reply arrives from this
        // method's point of view.
        connectSync.execute(SV_BEFORE_PAYMENT,getUrl(SV_BEFORE_PAYMENT),"json");
    }

    // selectMbrshTgtCntrList
    public void selectMbrshTgtCntrList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SELECT_MBRSH_TGT_CNTR_LIST,getUrl(SELECT_MBRSH_TGT_CNTR_LIST),"json");
    }

    // saveFsetlMth
    public void saveFsetlMth(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SAVE_FSETL_MTH,getUrl(SAVE_FSETL_MTH),"json");
    }

    // selectMECollectTgtList
    public void selectMECollectTgtList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Traced: execute("/sv/selectMECollectTgtList.do", its getUrl result, "json").
        connectSync.execute(SELECT_M_E_COLLECT_TGT_LIST,getUrl(SELECT_M_E_COLLECT_TGT_LIST),"json");
    }

    // sendMEOvdeRcivReq
    public void sendMEOvdeRcivReq(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        connectSync.execute(SEND_M_E_OVDE_RCIV_REQ,getUrl(SEND_M_E_OVDE_RCIV_REQ),"json");
    }

    // selectClaimList
    public void selectClaimList(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Reads SELECT_CLAIM_LIST, separate from SELECT_ENGR_CLAIM_LIST used by
        // selectEngrClaimList.
        connectSync.execute(SELECT_CLAIM_LIST,getUrl(SELECT_CLAIM_LIST),"json");
    }

    // saveInvestigateRC
    public void saveInvestigateRC(ConnectValue connectValue,ConnectSync connectSync) {
        connectSync.setConnectValue(connectValue);
        // Sends SAVE_RC_INVESTIGATE ("/sv/saveRC.do") with the same response type and argument
        // order as every other method.
        connectSync.execute(SAVE_RC_INVESTIGATE,getUrl(SAVE_RC_INVESTIGATE),"json");
    }
}
