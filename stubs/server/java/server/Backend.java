package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: tables kept in memory, seeded from seed.json, every path answered from ROUTES.
 * Run alone (after `mvn -B -o -q test-compile`), then log in with the seeded accounts:
 * java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar server.Backend 8080
 */
public class Backend {
    /*
     * One route a line: path, op, table[.key column[:request key, if named otherwise]] ({k} in the table = request value k), then tokens
     *   !k        request key k is required          c~k   the row's column c must equal request value k
     *   c~k?t=v   list: the same, in the rows whose column t is v
     *   -k        request value k does not select rows (nor does a save/update store it)
     *   c==v      the row's column c must equal v
     *   c!=       the row's column c must not be empty
     *   c|        list: when no row fits, the rows whose column c is empty
     *   c:k       request value k, when not empty, selects on column c: c contains it (any case), or cFrom/cTo bound c
     *   c:k?t=v   the same, when request value t is v
     *   n{c#}     reply: an object whose column c is how many rows
     *   k>G       request value k is the name of a code of group G: it selects by that code (a name of no code, like All, does not narrow)
     *   c=+T.k    list: each row's column c is the sum of k over the rows of table T with the row's key (a row with none is left out)
     *   (a list selects on each request value named like a column: names contain it, xFrom/xTo bound x, a yyyyMM
     *   value holds its days, a row lacking a column of its table fails it)
     *   c=v       save/update sets column c to v (@k = the value k of the request row, else of the table row; # = a new number;
     *             {k} in v = the request row's value k, {host} = this server's address,
     *             %p = now in pattern p, +a.k = the sum of k over the request's list a (+a.k*q?t=v: k times q in its rows whose t is v; k|j: j in a row without k),
     *             +n = the row's c plus n; @k>G = the name of code k in code group G;
     *             @k>T.c.n = column n of the first row of table T whose column c is the value k, the column left as it is when none;
     *             @k%p = the day k (yyyyMMdd) in pattern p; @a.k = k of list a's first row;
     *             @k?a:b = a when the value k is Y, else b; -k = the row's c less the value k of the request row)
     *   T.j.c=v   save/update sets column c to v in the rows of table T whose j equals the request row's j
     *   <k        save/update takes its rows from request key k (default: list, else cond, else the request itself)
     *   &T.c<k    save/update also keeps the rows of request key k in table T under the saved row's key (same key and c: updated);
     *             the c=v tokens after it set those rows (@k: the value k of the request row, else of the saved row)
     *   ^T.c<k    save/update also changes the rows of table T whose column c equals the value c of a row of request key k:
     *             the c=v tokens after it set them; with none after it they leave T; ^T.c<k?t=v the same, when request value t is v
     *   reply:    n[] the rows, n{} the first row (n{}? left out when none, n{}! null, n{c:k} the first whose column c is request value k),
     *             n its column n, * all its columns, n#[c:v] how many rows [have c = v];
     *             n[]=T, n{}=T the same from table T, *=T all columns of T's first row; n[]=T.c those of them whose c is one of the rows' c;
     *             n[c] one row per value of column c (in order) with c and the figures n.k over its rows, else n.k makes an object n of figures:
     *             n.k#[c:v|w,...] how many rows [have c = v or w, and ...], n.k%a/b figure a in percent of figure b
     * ops: list = rows whose columns match the request's top-level, cond and first ds_COND row values (the session's usrId only through
     *      usrId~usrId); save = insert, or replace by key; update = change the rows found by key; delete = remove by key;
     *      upload = multipart files; file = a stored file. A reply to any op but list says in rtnMsg that it saved (or deleted).
     */
    static final String ROUTES = """
        /cm/com/Login/chkAppVersion.do              list VERSION versionInfo{}
        /cm/com/Files/fileUpload.do                 upload FILE.afileNo FILE_LIST[]
        /cm/com/Files/fileDownload.do               file FILE
        /files                                      file FILE
        /cm/com/Login/login.do                      update USER_INFO.usrId !usrId !password password~password randomKey=# USER_INFO{} MENU_LIST[]=MENU_LIST SMS_TMPL_LIST[]=SMS_TMPL_LIST
        /cm/com/Login/logout.do                     update USER_INFO.usrId randomKey=
        /cm/com/Login/changePassword.do             update USER_INFO.usrId !usrNewPw password~usrNowPw password=@usrNewPw passwordChgYn=N
        /cm/com/Login/sendAuthCode.do               update USER_INFO.usrId !mobNo mobNo~mobNo authCode=# result=@authCode result
        /cm/com/Login/checkAuthCode.do              update USER_INFO.usrId authCode~smsNum result~encKey
        /cm/com/Login/updatePassword.do             update USER_INFO.usrId !newUsrPwd password=@newUsrPwd
        /cm/com/Code/selectCodeList.do              list CODE_LIST_TB CODE_LIST_TB[]
        /cm/com/Code/selectLanguageList.do          list LANGUAGE_LIST_TB_{usrLocale} LANGUAGE_LIST_TB[]
        /cm/com/Menu/selectMenuList.do              list MENU_LIST MENU_LIST[]
        /cm/com/Notice/selectMainNotice.do          list NOTICE notice{}
        /cm/com/Notice/selectNoticeList.do          list NOTICE subject:searchTxt?searchType=title noticeCn:searchTxt?searchType=cn dpStartDeFrom:searchFromDate dpStartDeTo:searchToDate list[] topList#readYn:N
        /cm/com/Notice/selectNoticeDetail.do        list FILE noticeNo~noticeNo list[]
        /cm/com/Notice/updateNoticeRead.do          update NOTICE.noticeNo readYn=Y list[]
        /cm/com/Push/selectPushHist.do              list PUSH usrId~usrId list[]
        /cm/com/Push/saveReadPush.do                update PUSH.msgId cnfirmYn=Y ntcnTyCd
        /cm/com/Files/selectFiles.do                list FILE LIST[]
        /cm/com/Sms/sendSms.do                      save SMS_SENT
        /cm/com/Email/sendEmail.do                  save EMAIL_SENT
        /cm/com/Link/getEbsAgentLink.do             save LINK.agentCd link={host}/app/ebs/agent.do?agentCd={agentCd} agentLink{}
        /cm/com/Link/getOrderLink.do                save LINK.ordNo msg={host}/app/nonface/auth/view.do?reqSe=60&reqKey={ordNo} msg
        /cm/com/Link/getRegistrationLink.do         save LINK.orgmbNo msg={host}/app/orgmb/reg.do?orgmbNo={orgmbNo} msg mobNo custNm
        /cm/com/Link/getReportLink.do               save LINK.report link={host}/report/{report}.do?param1={param1}&param2={param2} link
        /fi/selectReceiveTargetList.do              list RCIV.cntrNo rcivTgtAmt=+BILL.rcivTgtAmt list[]
        /fi/selectReceiveTargetDtls.do              list RCIV cond{} list[]=BILL
        /fi/selectCachSendList.do                   list CASH acctNo!= list[]
        /fi/saveCachSend.do                         save CASH.rciptNo regDt=# formatRemitAmt=@remitAmt formatBalanceAmt=@remitAmt balanceAmt=@remitAmt bankNm=@bankCd>FI046 maskingAcctNo=@acctNo acctFulltxtNo=@rciptNo ^BILL.selngNo<cond rciptNo
        /fi/saveOrdCash.do                          save CASH_USE.rciptNo <pList ^ORD.ordNo<cond setlStsCd=20 setlStsNm=Paid paymentFlag=false ^CASH.acctFulltxtNo<pList balanceAmt=-rcivTgtAmt formatBalanceAmt=-rcivTgtAmt
        /fi/saveUnityRcivCash.do                    save CASH_USE.rciptNo <pList ^BILL.selngNo<sList ^CASH.acctFulltxtNo<pList balanceAmt=-rcivTgtAmt formatBalanceAmt=-rcivTgtAmt
        /fi/savePnpGHL.do                           save CASH.rciptNo
        /fi/saveUnityRcivReqTgt.do                  save RCIV_REQ.rcivReqNo rcivTyCd=10 custNo rcivTyCd rcivReqNo
        /fi/saveQrpayUnityRcivReqTgt.do             save RCIV_REQ.rcivReqNo rcivTyCd=20 custNo rcivTyCd rcivReqNo
        /fi/sendSms.do                              save SMS_SENT
        /fi/sendSmsChangePayMtd.do                  save SMS_SENT
        /fi/selectPaymentInfoChange.do              list FSETL_HST list[]
        /fi/ipay/selectIpayInfo.do                  list ORD *=MERCHANT refno amount username useremail *=PAY_INFO
        /fi/ipay/selectIpayCntrInfo.do              update RCIV.cntrNo refno=# amount=@rcivTgtAmtSum proddesc=@itemNm username=@custNm *=PAY_INFO *
        /fi/ipay/selectIpayTokenInfo.do             list PAY_INFO *
        /fi/ipay/saveIpayResponse.do                save PAY.refno
        /fi/ipay/saveIpayCntrResponse.do            save PAY.refno ^BILL.selngNo<sList?status=1
        /fi/ipay/saveIpayTokenResponse.do           save PAY.refno
        /fi/rms/saveRequest.do                      save PAY.orderid <cond RequestURL={host}/jsp/rms/setlCall.jsp RequestMethod=POST requestUrl=@RequestURL RequestData{} RequestURL RequestMethod requestUrl
        /fi/rms/saveResponse.do                     save PAY.orderid <cond
        /fi/rc/selectCollectionIndex.do             list RCIV.cntrNo currentOutstanding=+BILL.rcivTgtAmt list[]
        /fi/rc/selectCollectionDtl.do               list RCIV.cntrNo totalOutstanding=+BILL.rcivTgtAmt dtl{} list[]=BILL
        /fi/rc/selectAgentCrGrade.do                list ORGMB seller!= crGrade>OG244 list[]
        /cr/selectCommissionInfo.do                 list COMM_STMT usrId~usrId orgmbDtl{} totalComm{} payAmtList[]=COMM_PAY ddctAmtList[]=COMM_DDCT
        /app/survey/selectSellerSurvey.do           list SURVEY_Q qstnList[] exmpList[]=SURVEY_EXMP srvyTypeCd
        /app/survey/saveSellerSurvey.do             save SURVEY_ANS <survey
        /og/OG_API_1001/selectOrgmbMstList.do       list ORGMB -orgzCd orgmbNm:searchNm list[]
        /og/OG_API_1001/selectOrgzCdList.do         list ORGZ list[]
        /og/OG_API_1005/selectOrgzList.do           list ORGZ -emplNo list[]
        /og/OG_API_1003/selectOrgmbSaleStatSumList.do list ORGMB list[]
        /og/OG_API_1004/selectOrgmbNricCheck.do     list ORGMB nric~newNRIC orgmbVo{}?
        /og/OG_API_1004/saveOrgmbMstReg.do          save ORGMB.orgmbNo -newNRIC orgmbNm=@newName nric=@newNRIC mobNo=@newHpNo orgzCd=@newOrgCd orgzNm=@newOrgNm clsfCd=10 clsfNm=@clsfCd>OG102 approvalSts=11 approvalNm=@approvalSts>OG211 seller=@orgmbNo sellerNm=@newName orgmbNo
        /og/OG_API_1001/saveApproval.do             update ORGMB.orgmbNo -clsf approvalSts=@approvalYn?10:20 approvalNm=@approvalSts>OG211
        /og/OG_API_1004/saveJmsReg.do               save ORGMB.orgmbNo -newNRIC orgmbNm=@newName nric=@newNRIC mobNo=@newHpNo emplNo=@newSponsorCd orgzCd=@newOrgCd orgzNm=@newOrgNm clsfCd=10 clsfNm=@clsfCd>OG102 approvalSts=11 approvalNm=@approvalSts>OG211 seller=@orgmbNo sellerNm=@newName orgmbNo newHpNo
        /og/OG_API_1001/sendOrgmbSms.do             save SMS_SENT
        /og/OG_API_1004/sendSms.do                  save SMS_SENT
        /og/OG_API_1005/selectPersonalDetails.do    list USER_INFO usrId~usrId details{}
        /og/OG_API_1005/savePersonalDetails.do      update USER_INFO.usrId
        /og/OG_API_1004/saveOrgmbSignReg.do         update USER_INFO.usrId:emplNo signFileNoYn=Y signFileNo=@aFileNoSign
        /og/OG_API_1004/saveOrgmbCifcAgre.do        update USER_INFO.usrId:emplNo cifcAgreYn=Y
        /og/OG_API_1006/saveSellerAgreeDocs.do      update USER_INFO.usrId sellerAgreeYN=N agreeFileNo=@signFileNo
        /og/OG_API_1006/saveMCDocs.do               update USER_INFO.usrId mcagreeYn=N mcFileNo=@signFileNo
        /og/OG_API_1006/saveSellerEpfDocs.do        update USER_INFO.usrId sellerEpfAgreeYn=N epfFileNo=@signFileNo
        /sd/SD_API_1001/selectCntrStsCnt.do         list CNTR_STS rCond{} nCond{} mCond{} tCond{} collectionRate
        /sd/SD_API_1001/selectRanking.do            list RANK -orgmbNo usrId~usrId?typeNm=DAILY ranking[]
        /sd/SD_API_1001/selectSalesGrade.do         list GRADE sCond{} list[] wCond[] w2Cond[]=GRADE_MONTH oCond[]=ORD_STS nCond[] closYm stdYm
        /sd/SD_API_1001/selectStat.do               list STAT stat[]
        /sd/SD_API_1001/selectSupex2.do             list SUPEX cCond{} mCond[] sCond[]
        /sd/SD_API_1002/selectCntrRankList.do       list RANK -emplNo typeNm==MONTHLY list[] rkCond{orgmbNo:emplNo}
        /sd/SD_API_1003/selectOrdList.do            list ORD list[]
        /sd/SD_API_1004/selectOrdDtlList.do         list ORD ordInfo[] payMthNm payMthCd cntrList[]=CNTR evidList[]=ORD_EVID
        /sd/SD_API_1004/selectPaymentFlag.do        list ORD paymentFlag
        /sd/SD_API_1005/saveOrdReg.do               save ORD.ordNo <sellerCond orgmbNo=@seller orgmbNm=@seller>USER_INFO.orgmbNo.orgmbNm orgzNm=@saleOrgz>ORGZ.orgzCd.orgzNm ordStsCd=10 ordStsNm=Registered ccsSts=10 setlStsCd=10 setlStsNm=Unpaid paymentFlag=true ordDe=%yyyyMMdd ordMd=%dd/MM ordHm=%HH:mm refno=@ordNo amount=+prodCond.ordFee username=@custNm useremail=@email ordNo custNm email custNo ccsSts regfee=+prodCond.regfee istct=+prodCond.istct rentAmt=+prodCond.rentFee saleAmt=+prodCond.saleFee ordAmt=+prodCond.ordFee setlAmt=+prodCond.ordFee payMthCd=2 payMthCd=@sysId>CODE_LIST_TB.refCd2.cmCd payMthNm=@payMthCd>FI081 ordChnCd=@sysId custTyNm=@custNo>CUST.custNo.custTyNm custTyDtlNm=@custNo>CUST.custNo.custTyDtlNm &CNTR.cntrNo<prodCond cntrNo=# orgmbNo=@orgmbNo seller=@usrId custNo=@custNo custNm=@custNm pasportNo=@pasportNo custTyNm=@custTyNm custTyDtlNm=@custTyDtlNm custTypeCd=@custTyCd cntrStsCd=10 ctStatusCd=10 cntrStsNm=@cntrStsCd>SD112 stdDe=@ordDe cntrPdVal=@agrPd custCntcSts= custCntcStsNm= istCustNm=@custNm zip=@zip bassAddr=@bassAddr dtlAddr=@dtlAddr eqpMobNo=@mobNo eqpPostNo=@zip eqpBassAddr=@bassAddr eqpDtlAddr=@dtlAddr payMthCd=@payMthCd payMthNm=@payMthNm itemTyNm=@cartCategory itemTyDtlNm=@itemTyDtlNm fsetlMthNm=@payMthNm bassRentAmt=@bassRentFee rentAmt=@rentFee bassSaleAmt=@bassSaleFee saleAmt=@saleFee ordAmt=@ordFee setlAmt=@ordFee &ORD_EVID.prcPlcNo<evidCond
        /sd/SD_API_1005/saveOrdCcsDoc.do            update ORD.ordNo
        /sd/SD_API_1005/saveOrdDoc.do               update ORD.ordNo
        /sd/SD_API_1005/saveOrdCncl.do              update ORD.ordNo ordStsCd=99 ordStsNm=@ordStsCd>SD110 ordCnclDe=%yyyyMMdd ordStsRsnNm=@ordStsRsnCd>SD111
        /sd/SD_API_1005/sendOrdUntactLink.do        save SMS_SENT
        /sd/SD_API_1005/sendUntactSmsSend.do        save SMS_SENT
        /sd/SD_API_1006/selectCustList.do           list CUST seller~seller nric:custNric nric:custBizNo list[]
        /sd/SD_API_1006/sendCustAuthLink.do         save SMS_SENT result=100 result
        /sd/SD_API_1007/selectSaleTyItemList.do     list ITEM list[]
        /sd/SD_API_1007/selectSaleChnItemList.do    list ITEM list[]
        /sd/SD_API_1008/selectSaleTyItemPrcList.do  list PRC list[] prsntPrmtItemList[]=PRSNT
        /sd/SD_API_1009/selectCntrInfo.do           list CNTR ctCond{}
        /sd/SD_API_1009/updateCustCntcSts.do        update CNTR.cntrNo cntrNo
        /sd/SD_API_1010/selectSpltMstList.do        list SPLT list[] spltHtml
        /sd/SD_API_1011/selectCntrList.do           list CNTR orgmbNo~orgmbNo stdDeFrom:searchFromDate stdDeTo:searchToDate list[]
        /sd/SD_API_1012/selectOrdEstMailList.do     list EST custNm:custName estDeFrom:searchFromDate estDeTo:searchToDate custTyCd:customerType list[]
        /sd/SD_API_1012/sendOrdEstMail.do           save EST.estNo <custCond custTyCd=@custNo>CUST.custNo.custTyCd estDe=%yyyyMMdd publDe=%dd/MM/yyyy validDe=@estValidDe%dd/MM/yyyy saleSeCd=@prodCond.saleSeCd amtSum=+prodCond.ordFee|saleFee*ordQy?saleSeCd=1000 estNo
        /sd/SD_API_1013/processCtosCredit.do        list CREDIT custNo| creditRtn{} extraCntrRentPrcPlcList[]=PRC maxCntrPsbCntList[]=CNTR
        /sd/SD_API_1014/checkEmergencyContact.do    list CONTACT_CHECK able
        /sd/SD_API_1014/checkEmailValidation.do     list EMAIL_CHECK rtnCode rtnMsg
        /sd/SD_API_1014/checkOrdAge.do              list AGE_CHECK able
        /sd/SD_API_1015/selectPkgMstList.do         list PKG list[]
        /sd/SD_API_1016/selectPkgItemPrcList.do     list PRC list[] prsntPrmtItemList[]=PRSNT regFee istct
        /sd/SD_API_1017/saveCustReg.do              save CUST.custNo <custCond seller=@usrId custAuthSts= custTyNm=@custTyCd>SD002 custTyDtlNm=@custTyDtlCd>SD003 custNo frgnCustSeCd bthd
        /sd/SD_API_1017/saveCustDetails.do          update CUST.custNo
        /sd/SD_API_1018/selectPrmtItemList.do       list PRSNT list[]
        /sd/SD_API_1018/selectPrmtPrcList.do        list PRC list[] prsntPrmtItemList[]=PRSNT
        /sd/SD_API_1019/selectCrossTgtList.do       list CNTR seller~seller tgtList[]=CUST.custNo
        /sd/SD_API_1019/selectMbrshTgt.do           list MBRSH seller~seller mbrshStsCd==10 tgtList[]=CUST.custNo
        /sd/SD_API_1019/selectMbrshTgtList.do       list MBRSH mbrshStsCd==10 tgtList[]
        /sd/SD_API_1019/selectTradeUpTgt.do         list CNTR seller~seller tgtList[]=CUST.custNo
        /sd/SD_API_1019/selectTradeUpTgtList.do     list CNTR tgtList[]
        /sd/SD_API_1019/selectMbrshPrcPlcList.do    list PRC saleSeCd==3000 prcPlcList[] svcCycle
        /sd/SD_API_1019/selectMbrshSscrInfo.do      list MBRSH cntrInfo{} mbrshInfo[]=MBRSH_PLAN.cntrNo svcCycle spltData[]=SPLT
        /sd/SD_API_1019/saveMbrshSscrReq.do         save MBRSH_REQ.ordNo eqpMobNo=@cntrNo>MBRSH.cntrNo.eqpMobNo MBRSH.cntrNo.mbrshStsCd=20 MBRSH.cntrNo.mbrshStsNm=Renewed ordNo eqpMobNo
        /sd/SD_API_1020/selectCombo.do              list COMBO list[]
        /sd/SD_API_1020/selectComboInfo.do          list COMBO combo[] pkgPlcNm prepayCycle
        /sd/SD_API_1020/selectItemList.do           list ITEM list[]
        /sd/SD_API_1020/selectPrcList.do            list PRC list[] prsntPrmtItemList[]=PRSNT itemList[]=ITEM prepayCycle
        /sv/mc/selectMcCommList.do                  list COMM list[]
        /sv/selectDailyOperList.do                  list OPER dueDeFrom:planDtFrom dueDeTo:planDtTo list[]
        /sv/selectMolyOperList.do                   list OPER dueDe:planYm list[dueDe] list.totCnt# list.procCnt#opertSts:30 list.insCnt#opertSe:10|70 list.insProcCnt#opertSe:10|70,opertSts:30 list.asCnt#opertSe:20 list.asProcCnt#opertSe:20,opertSts:30 list.asfCnt#opertSe:20,opertSts:40|50 list.rtnCnt#opertSe:30 list.rtnProcCnt#opertSe:30,opertSts:30 list.mcCnt#opertSe:40 list.mcProcCnt#opertSe:40,opertSts:30 list.reCnt#opertSe:50 list.reProcCnt#opertSe:50,opertSts:30 list.ovdeCnt#rcivEndYn:Y|N list.rcivCnt#rcivEndYn:Y rtnCond.tgtAcnt# rtnCond.rveAcnt#visitAppnDcsYn:Y rtnCond.procAcnt#opertSts:30 rtnCond.procRoi%procAcnt/tgtAcnt
        /sv/selectOpertAsignEngrList.do             list ORGMB list[]
        /sv/selectAppnChgHstList.do                 list APPN_HST list[]
        /sv/saveAppnChg.do                          update OPER.acptNo -emplNo -afileNo dueDe=@chgDt appnTime=@chgTm visitAppnDcsYn=Y appnChgHstCnt=+1 &APPN_HST.hstSn<list hstSn=# dueDe=@chgDt appnTime=@chgTm appnChgRsn=@appnChgRsn>SV063
        /sv/saveOperTrf.do                          update OPER.acptNo emplNo=@chgEmplNo opertSts=60
        /sv/saveOperTrfAuth.do                      update OPER.acptNo authStatus=@authStatus
        /sv/istHold.do                              update OPER.acptNo -emplNo opertSts=50 opertStsNm=Hold nprocRsnCd=@nprocRsnCd proofAfileNo=@proofAfileNo
        /sv/istCncl.do                              update OPER.acptSeq -emplNo opertSts=40 opertStsNm=Cancel
        /sv/cancelAsMst.do                          update OPER.acptSeq:acptNo -emplNo opertSts=40 opertStsNm=Cancel
        /sv/rtnCncl.do                              update OPER.acptSeq -emplNo opertSts=40 opertStsNm=Cancel
        /sv/cancelRecallMst.do                      update OPER.acptSeq:acptNo -emplNo opertSts=40 opertStsNm=Cancel
        /sv/saveRgipRevReg.do                       update OPER.acptSeq:acptNo -emplNo opertSts=40 opertStsNm=Cancel
        /sv/selectIstRlstList.do                    list OPER * list1[] list2[]=IST_PR list3[]=IST_ITEM list4[]=IST_GIFT
        /sv/selectDlvRsltList.do                    list OPER * list1[] list2[]=IST_PR list3[]=IST_ITEM
        /sv/selectAsDetailInfo.do                   list OPER asCond{} asPrsntItemList[]=AS_GIFT asBom[]=AS_BOM asTyp[]=AS_TYP asTypDtl[]=AS_TYP_DTL techTyp[]=TECH_TYP techTypDtl[]=TECH_TYP_DTL
        /sv/selectRtnRsltList.do                    list OPER * list1[] list2[]=RTN_PR
        /sv/selectRecallDetailInfo.do               list OPER cond{} bom[]=RC_BOM typList[]=RC_TYP typDtlList[]=RC_TYP_DTL techTyp[]=TECH_TYP techTypDtl[]=TECH_TYP_DTL
        /sv/selectRgipProcList.do                   list OPER mcsCond{} filterList[]=MCS_FILTER itemList[]=MCS_ITEM
        /sv/selectRgipProcInfo.do                   list OPER_SUM cond{}
        /sv/selectMcServiceTgtMonList.do            list OPER opertSe==40 mcsCond[] dueDe appnTime
        /sv/saveArvlRegList.do                      update OPER.acptNo -emplNo opertSts=20 opertStsNm=Arrived acptSeq atchFileNo
        /sv/saveCustSign.do                         update OPER.acptSeq -jobType signFileNo=@afileNoSign afileNo=@afileNoSign afileNo
        /sv/saveIstRegList.do                       update OPER.acptSeq -jobType opertSts=30 opertStsNm=Completed procSeq=# istPlace=@instLoca voltage=@voltage waterPress=@waterPress rmEngr=@rmEngr barcode=@barcode afileNoProc=@afileNoProc nricAfileNo=@nricAfileNo afileNoSign=@afileNoSign wireStsNm=@wireSts>SV226 waterSrcTyNm=@waterSrcTyCd>SV234 svPaymentYn procSeq
        /sv/saveDlvRegList.do                       update OPER.acptSeq -jobType opertSts=30 opertStsNm=Completed procSeq=# istPlace=@istLc>SV222 svPaymentYn procSeq
        /sv/saveAsDetailInfo.do                     update OPER.acptNo <cond -jobType opertSts=30 opertStsNm=Completed procSeq=# defectTyCdNm=@defectTyCd>AS_TYP.cmCd.cmCdNm defectPartCdNm=@defectPartCd>AS_TYP.cmCd.cmCdNm defectPartCdDtlNm=@defectPartCdDtl>AS_TYP_DTL.cmCd.cmCdNm defectCdNm=@defectCd>AS_TYP.cmCd.cmCdNm defectCdDtlNm=@defectCdDtl>AS_TYP_DTL.cmCd.cmCdNm procTyCdNm=@procTyCd>AS_TYP.cmCd.cmCdNm waterSrcTyNm=@waterSrcTyCd>SV234 svPaymentYn procSeq &AS_BOM.itemCd<list acptSeq=@acptSeq partCd=@itemCd partNm=@itemCd>BOM.partCd.partNm
        /sv/saveDetailInfo.do                       update OPER.acptNo <cond -jobType opertSts=30 opertStsNm=Completed defectTyCdNm=@defectTyCd>RC_TYP.cmCd.cmCdNm defectCdNm=@defectCd>RC_TYP.cmCd.cmCdNm defectCdDtlNm=@defectCdDtl>RC_TYP_DTL.cmCd.cmCdNm defectPartCdNm=@defectPartCd>RC_TYP.cmCd.cmCdNm defectPartCdDtlNm=@defectPartCdDtl>RC_TYP_DTL.cmCd.cmCdNm procTyCdNm=@procTyCd>RC_TYP.cmCd.cmCdNm
        /sv/saveRtnRegList.do                       update OPER.acptSeq opertSts=30 opertStsNm=Completed
        /sv/saveRgipProcRslt.do                     update OPER.acptSeq <cond opertSts=30 opertStsNm=Completed procDe=@procDt custCnfirm=@afileNoProc atchFileNo=@afileNoSign waterSrcTyNm=@waterSrcTyCd>SV234 &MCS_ITEM.itemCd<list itemNm=@itemCd>BOM.partCd.partNm
        /sv/saveRC.do                               update OPER.acptNo opertSts=30
        /sv/svBeforePayment.do                      update OPER.acptNo <cond payAcptNo=# cond{}
        /sv/selectSvcBomList.do                     list BOM list[]
        /sv/selectRecallBomList.do                  list BOM list[]
        /sv/selectPartList.do                       list PART itemList[]
        /sv/selectOpertTgtFilterList.do             list FILTER itemList1[] itemList2[]=FILTER_NEXT_WEEK itemList3[]=FILTER_NEXT_MONTH
        /sv/selectCustList.do                       list CNTR list[]
        /sv/selectCustDtl.do                        list CNTR cond1{} cond2{} cond3{} cond4{} list1[]=OPER list3[]=RCIV atchFileNo
        /sv/selectEqpChg.do                         list CNTR Cond{}
        /sv/saveEqpChg.do                           update CNTR.cntrNo
        /sv/saveFsetlMth.do                         update CNTR.cntrNo <fsetlMthCond fsetlMthNm=@fsetlMthCd>FI023 bankNm=@bankCd>FI004 &FSETL_HST.regDt<fsetlMthCond regDt=%dd/MM/yyyy fsetlMth=@fsetlMthCd>FI023 bank=@bankCd>FI004 expiryDt={validPdMm}/{validPdYy}
        /sv/selectCityList.do                       list CITY list[cityNm] cond1{}
        /sv/selectAddressList.do                    list ADDR milNm:keyword ds_LIST[] ds_LIST_CNT{totalCount#}
        /sv/selectWrhList.do                        list WRH cond[] wrhCd
        /sv/selectEngrInfo.do                       list USER_INFO usrId~usrId info{}
        /sv/selectEngrWorkList.do                   list HOLI_DAY list[] list2[]=HOLI
        /sv/saveEngrHoliMng.do                      save HOLI.workDe authStsNm=Requested workTyDtlNm=@workTyDtl>SV023
        /sv/saveWorkMng.do                          save WORK_MNG !workSe !mil
        /sv/selectClaimList.do                      list CLAIM_STMT usrId~usrId orgmbDtl{} totalClaim{} payAmtList[]=CLAIM_PAY ddctAmtList[]=CLAIM_DDCT
        /sv/selectEngrClaimList.do                  list CLAIM ocrDeFrom:searchFrom ocrDeTo:searchTo list[] fileList[]=FILE.afileNo
        /sv/saveEngrClaim.do                        save CLAIM.acptNo authStsCd=10 authStsNm=Requested ocrAmt2=@ocrAmt cnfirmAmt=@ocrAmt claimGrpNm=@claimGrpCd>SV103 claimCatNm=@claimCatCd>SV104 rmTyNm=@rmTyCd>SV105
        /sv/deleteEngrClaim.do                      delete CLAIM.acptNo
        /sv/selectMbrshTgtCntrList.do               list MBRSH list[]
        /sv/selectMECollectTgtList.do               list RCIV -rsYn list[]
        /sv/sendMEOvdeRcivReq.do                    save SMS_SENT
        /sv/sendAgreReq.do                          save SMS_SENT
        /sv/survey/saveSurvey.do                    save SURVEY.acptNo <survey acptNo
        /wm/WM_API_5001/selectMeIvt.do              list IVT cond[]
        /wm/WM_API_5002/selectItemIvtMe.do          list IVT_HLR holderList[]
        /wm/WM_API_5003/saveIvtMvReq.do             save TRF.trfReqNo <cond trfStsCd=100 trfStsNm=Requested reqEngr=@emplNo trfReqDe=@mvReqDe trfTyCd=@mvTyCd trfTyNm=@mvTyCd>WM039 engrNm=@emplNo>USER_INFO.orgmbNo.usrNm tgtEngrNm=@wrhCd>USER_INFO.wrhCd.upperWrhNm tgtEngrNm=@wrhCd>ORGMB.orgmbNo.orgmbNm trfReqNo &TRF_ITEM.itemCd<itemList trfDtlNo=# reqDrctQy=@reqQy itemNm=@itemCd>IVT.itemCd.itemNm baseItemCd=@itemCd>IVT.itemCd.baseItemCd unit=@itemCd>IVT.itemCd.unit itemGradeNm=@itemGrade>WM042
        /wm/WM_API_5004/selectTrfWhReqList.do       list TRF tgtEngr~usrId trfReqDeFrom:fromTrfReqDe trfReqDeTo:toTrfReqDe inList[]
        /wm/WM_API_5005/selectTrfWhReqDtlsList.do   list TRF_ITEM itemList[]
        /wm/WM_API_5006/selectMeIvtOtbnHeader.do    list TRF meIvtHeaderList[]
        /wm/WM_API_5007/selectMeIvtOtbnDetail.do    list TRF_ITEM meIvtDetailList[]
        /wm/WM_API_5008/meIvtMvmnCncl.do            update TRF.trfReqNo trfStsCd=900 trfStsNm=Cancelled
        /wm/WM_API_5009/meIvtConfirm.do             update TRF.trfReqNo <cond trfStsCd=500 trfStsNm=Completed
        /wm/WM_API_5010/cancelTrfWhReq.do           update TRF.trfReqNo trfStsCd=900 trfStsNm=Cancelled
        /wm/WM_API_5011/processMeTrfReq.do          update TRF.trfReqNo <cond trfStsCd=500 trfStsNm=Completed &TRF_ITEM.trfDtlNo<itemList whAcrtQy=@reqDrctQy
        /wm/WM_API_5012/selectIvtMvReqCond.do       list TRF_CNT cond{}
        /wm/WM_API_5013/selectIvtByItem.do          list IVT cond{}
        /wm/WM_API_5014/selectIvtByTgt.do           list IVT cond[]
        /wm/WM_API_5015/selectBarcode.do            list BARCODE itemCond{}!
        /wm/selectItemDtaTy.do                      list CATALOG itemList[]
        /wm/selectSalesMaterial.do                  list CATALOG materialList[]
        """;

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String[]> routes = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int seq = 1000;
    String host;

    /** Starts a stand-in with fresh tables on 127.0.0.1 (port 0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        Backend b = new Backend();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", b::handle);
        server.start();
        return server;
    }

    /** The seed was written on SEED_DAY: its dates (yyyyMMdd..., yyyyMM) move with today, so "this week" stays this week. */
    static final java.time.LocalDate SEED_DAY = java.time.LocalDate.of(2026, 12, 12);
    static final Pattern DAY = Pattern.compile("(20\\d{6})(\\d*)"), MONTH = Pattern.compile("20\\d\\d(0[1-9]|1[0-2])");

    static JsonObject shiftDates(JsonObject row) {
        java.time.LocalDate today = java.time.LocalDate.now();
        long days = java.time.temporal.ChronoUnit.DAYS.between(SEED_DAY, today);
        long months = java.time.temporal.ChronoUnit.MONTHS.between(SEED_DAY.withDayOfMonth(1), today.withDayOfMonth(1));
        java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE, ym = java.time.format.DateTimeFormatter.ofPattern("yyyyMM");
        for (String k : row.keySet()) {
            if (!row.get(k).isJsonPrimitive()) continue;
            String v = row.get(k).getAsString();
            Matcher d = DAY.matcher(v);
            try {
                if (d.matches()) {
                    java.time.LocalDate day = java.time.LocalDate.parse(d.group(1), ymd);
                    // a month's last day (a closing or end date) stays its month's last day
                    day = day.getDayOfMonth() == day.lengthOfMonth() ? java.time.YearMonth.from(day).plusMonths(months).atEndOfMonth() : day.plusDays(days);
                    row.addProperty(k, day.format(ymd) + d.group(2));
                }
                else if (MONTH.matcher(v).matches()) row.addProperty(k, java.time.YearMonth.parse(v, ym).plusMonths(months).format(ym));
            } catch (java.time.format.DateTimeParseException notADate) {
                // a number that only looks like a date stays as it is
            }
        }
        return row;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + s.getAddress().getPort());
    }

    Backend() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String t : seed.keySet()) {
            List<JsonObject> rows = table(t);
            for (JsonElement e : seed.getAsJsonArray(t)) rows.add(shiftDates(e.getAsJsonObject()));
        }
        for (String line : ROUTES.split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 2) routes.put(f[0], f);
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] route = routes.get(path);
        if (route == null && path.startsWith("/files/")) route = routes.get("/files");
        byte[] body = ex.getRequestBody().readAllBytes();
        host = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (route == null) {
            System.err.println("backend: no route for " + path);
            send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject req = new JsonObject();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) req = multipart(ct, body);
        else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) req = JsonParser.parseString(text).getAsJsonObject();
            else form(text, req);
        }
        form(ex.getRequestURI().getRawQuery(), req);
        if (route[0].equals("/files") && path.length() > 6) req.addProperty("afilePath", path.substring(6));
        if (route[1].equals("file")) {
            List<JsonObject> rows = match(table(route[2]), values(req), route);
            byte[] data = rows.isEmpty() ? null : files.get(str(rows.get(0), "afilePath"));
            if (data == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, URLConnection.guessContentTypeFromName(str(rows.get(0), "afileNm")), data);
            return;
        }
        JsonObject reply;
        try {
            reply = answer(route, req);
        } catch (IllegalArgumentException e) {
            reply = envelope("-1", e.getMessage());
            reply.addProperty("rtnType", "ERROR");
            reply.addProperty("errorMessage", e.getMessage());
        }
        send(ex, 200, "application/json;charset=UTF-8", new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    JsonObject answer(String[] route, JsonObject req) {
        String op = route[1];
        String[] tk = route[2].split("[.:]");
        Map<String, String> vals = values(req);
        List<JsonObject> table = table(fill(tk[0], k -> vals.getOrDefault(k, "")));
        String key = tk.length > 1 ? tk[1] : null, in = tk.length > 2 ? tk[2] : key;
        String from = null;
        for (int i = 3; i < route.length; i++) {
            String t = route[i];
            if (t.startsWith("!") && vals.getOrDefault(t.substring(1), "").isEmpty()) throw new IllegalArgumentException("Please enter the " + WORDS.getOrDefault(t.substring(1), "required values") + ".");
            if (t.startsWith("<")) from = t.substring(1);
            if (t.startsWith("-")) vals.remove(t.substring(1));
            if (t.matches("\\w+>\\w+")) {
                String[] g = t.split(">");
                String code = null;
                for (JsonObject c : table("CODE_LIST_TB")) if (str(c, "cmGrpCd").equals(g[1]) && str(c, "cmCdNm").equals(vals.get(g[0]))) code = str(c, "cmCd");
                if (code == null) vals.remove(g[0]);
                else vals.put(g[0], code);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (op.equals("list")) {
            rows = match(table, vals, route);
            for (String t : route) if (t.matches("\\w+\\|") && rows.isEmpty()) rows.addAll(table.stream().filter(r -> str(r, t.replace("|", "")).isEmpty()).toList());
            for (String t : route) if (t.matches("\\w+=\\+\\w+\\.\\w+")) {
                String[] a = t.split("=\\+|\\.");
                rows.removeIf(r -> {
                    List<JsonObject> of = table(a[1]).stream().filter(o -> str(o, key).equals(str(r, key))).toList();
                    if (!of.isEmpty()) r.addProperty(a[0], sum(of, a[2]));
                    return of.isEmpty();
                });
            }
        }
        else if (op.equals("upload")) rows = upload(table, key, req);
        else {
            for (JsonObject item : items(req, from, vals)) {
                String id = str(item, in);
                List<JsonObject> found = new ArrayList<>();
                if (!id.isEmpty()) for (JsonObject r : table) if (str(r, key).equals(id)) found.add(r);
                if (!op.equals("save") && id.isEmpty()) throw new IllegalArgumentException("Please enter the " + WORDS.getOrDefault(in, "required values") + ".");
                if (op.equals("delete")) table.removeAll(found);
                else if (op.equals("save") && found.isEmpty()) {
                    JsonObject r = new JsonObject();
                    if (key != null && id.isEmpty()) item.addProperty(in, id = String.valueOf(++seq));
                    if (key != null) r.addProperty(key, id);
                    table.add(r);
                    found.add(r);
                } else if (found.isEmpty()) throw new IllegalArgumentException("The " + WORDS.getOrDefault(in, "record") + " " + id + " was not found.");
                for (JsonObject r : found) {
                    check(r, item, route);
                    for (String k : item.keySet()) if (!List.of(route).contains("-" + k)) r.add(k, item.get(k));
                    set(r, item, route, req, 3);
                }
                rows.addAll(found);
            }
            for (String t : route) if (t.startsWith("&")) {
                String[] a = t.substring(1).split("[.<]");
                for (JsonObject r : rows) for (JsonObject x : items(req, a[2], Map.of())) if (str(x, in).isEmpty() || str(x, in).equals(str(r, key))) {
                    JsonObject d = table(a[0]).stream().filter(o -> str(o, key).equals(str(r, key)) && str(o, a[1]).equals(str(x, a[1]))).findFirst().orElse(null);
                    if (d == null) table(a[0]).add(d = new JsonObject());
                    for (String k : x.keySet()) d.add(k, x.get(k));
                    d.addProperty(key, str(r, key));
                    JsonObject xr = r.deepCopy();
                    for (String k : x.keySet()) xr.add(k, x.get(k));
                    set(d, xr, route, req, List.of(route).indexOf(t) + 1);
                }
            }
            for (String t : route) if (t.startsWith("^")) {
                String[] a = t.substring(1).split("[.<?=]");
                int next = List.of(route).indexOf(t) + 1;
                if (a.length > 4 && !a[4].equals(vals.get(a[3]))) continue;
                for (JsonObject x : items(req, a[2], Map.of())) {
                    List<JsonObject> hit = table(a[0]).stream().filter(o -> !str(x, a[1]).isEmpty() && str(o, a[1]).equals(str(x, a[1]))).toList();
                    if (next < route.length && route[next].matches("\\w+=.*")) for (JsonObject d : hit) set(d, x, route, req, next);
                    else table(a[0]).removeAll(hit);
                }
            }
        }
        JsonObject reply = envelope("0", op.equals("list") ? "" : op.equals("delete") ? "Deleted successfully." : "Saved successfully.");
        for (int i = 3; i < route.length; i++) {
            String t = route[i];
            String[] p = t.split("=");
            if (t.matches("(\\w+(\\[]|\\{})|\\*)=\\w+(\\.\\w+)?")) {
                String[] j = p[1].split("\\.");
                List<JsonObject> more = match(table(j[0]), vals, new String[0]), own = rows;
                if (j.length > 1) more.removeIf(o -> own.stream().noneMatch(r -> str(r, j[1]).equals(str(o, j[1]))));
                reply(reply, p[0], more);
            }
            else if (t.matches("\\w+(\\[\\w+]|\\.[^=]*)")) {
                String n = t.replaceAll("[\\[.].*", "");
                if (t.contains("[")) reply.add(n, groups(n, t.replaceAll(".*\\[|]", ""), route, rows));
                else if (!reply.has(n)) reply.add(n, figures(n, route, rows));
            }
            else if (t.matches("\\w+\\{\\w+:\\w+}")) {
                String[] f = t.split("[{:}]");
                String want = values(req).getOrDefault(f[2], "");
                reply(reply, f[0] + "{}", rows.stream().filter(r -> str(r, f[1]).equals(want)).toList());
            }
            else if (!t.matches("[!<&^-].*|.*[~=>|].*")) reply(reply, t, rows);
        }
        return reply;
    }

    /** One row per value of column c among the rows (in order): c and the figures n.k over the rows holding that value. */
    static JsonArray groups(String n, String c, String[] route, List<JsonObject> rows) {
        Map<String, List<JsonObject>> by = new java.util.TreeMap<>();
        for (JsonObject r : rows) by.computeIfAbsent(str(r, c), k -> new ArrayList<>()).add(r);
        JsonArray arr = new JsonArray();
        by.forEach((v, g) -> {
            JsonObject o = figures(n, route, g);
            o.addProperty(c, v);
            arr.add(o);
        });
        return arr;
    }

    /** The figures the route's n.k tokens name over the rows: n.k#[c:v|w,...] how many rows fit, n.k%a/b figure a in whole percent of figure b. */
    static JsonObject figures(String n, String[] route, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        for (String t : route) {
            if (!t.startsWith(n + ".")) continue;
            String[] p = t.substring(n.length() + 1).split("[#%]", 2);
            if (t.contains("#")) o.addProperty(p[0], String.valueOf(rows.stream().filter(r -> {
                for (String cv : p[1].isEmpty() ? new String[0] : p[1].split(","))
                    if (!List.of(cv.split(":")[1].split("\\|")).contains(str(r, cv.split(":")[0]))) return false;
                return true;
            }).count()));
            else {
                int a = o.get(p[1].split("/")[0]).getAsInt(), b = o.get(p[1].split("/")[1]).getAsInt();
                o.addProperty(p[0], (b == 0 ? 0 : a * 100 / b) + "%");
            }
        }
        return o;
    }

    /** The request's top-level values and those of its cond/xxxCond objects, as strings. */
    static Map<String, String> values(JsonObject req) {
        Map<String, String> vals = new HashMap<>();
        scalars(req, vals);
        for (String k : req.keySet()) if (k.matches("cond|\\w+Cond") && req.get(k).isJsonObject()) scalars(req.getAsJsonObject(k), vals);
        if (req.has("ds_COND") && req.get("ds_COND").isJsonArray() && !req.getAsJsonArray("ds_COND").isEmpty()) scalars(req.getAsJsonArray("ds_COND").get(0).getAsJsonObject(), vals);
        return vals;
    }

    static void scalars(JsonObject o, Map<String, String> vals) {
        for (String k : o.keySet()) if (o.get(k).isJsonPrimitive()) vals.put(k, o.get(k).getAsString());
    }

    /** Text with each {k} replaced by the value of k. */
    static String fill(String text, java.util.function.Function<String, String> value) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(value.apply(m.group(1))));
        return m.appendTail(sb).toString();
    }

    /** What a refusal calls a request key or column, so that it reads as a message for the user. */
    static final Map<String, String> WORDS = Map.of("usrId", "user ID", "password", "password", "usrNewPw", "new password", "newUsrPwd", "new password",
            "mobNo", "mobile number", "authCode", "verification code", "result", "verification code");

    /** The session values every request carries: they select rows only through c~k. */
    static final List<String> SESSION = List.of("randomKey", "usrId", "usrLocale");

    /** Rows that pass every non-empty request value that names a column of the table (see fits) and the route's c~k, c==v, c!= and c:k tokens. */
    static List<JsonObject> match(List<JsonObject> table, Map<String, String> vals, String[] route) {
        java.util.Set<String> cols = new java.util.HashSet<>();
        for (JsonObject r : table) cols.addAll(r.keySet());
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject r : table) {
            for (Map.Entry<String, String> e : vals.entrySet()) {
                String k = e.getKey(), v = e.getValue();
                if (v.isEmpty() || SESSION.contains(k)) continue;
                if ((cols.contains(k) || cols.contains(k.replaceAll("(From|To)$", ""))) && !fits(r, k, v, false)) continue rows;
            }
            for (int i = 3; i < route.length; i++) {
                String t = route[i];
                String[] c = t.split("~"), q = t.split("=="), a = t.split("[:?=]");
                String[] w = c.length == 2 ? c[1].split("[?=]") : c;
                if (c.length == 2 && (w.length < 3 || str(r, w[1]).equals(w[2])) && !str(r, c[0]).equals(vals.getOrDefault(w[0], ""))) continue rows;
                if (q.length == 2 && !str(r, q[0]).equals(q[1])) continue rows;
                if (t.matches("\\w+!=") && str(r, t.substring(0, t.length() - 2)).isEmpty()) continue rows;
                if (t.matches("\\w+:\\w+(\\?\\w+=\\w+)?") && (a.length < 4 || a[3].equals(vals.get(a[2]))) && !vals.getOrDefault(a[1], "").isEmpty() && !fits(r, a[0], vals.get(a[1]), true)) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    /** Whether the row passes value v on column c: cFrom/cTo bound c, names (…Nm, or part) contain v in any case, a yyyyMM month holds its days, else equal; a row without c fails. */
    static boolean fits(JsonObject r, String c, String v, boolean part) {
        String stem = c.replaceAll("(From|To)$", ""), s = str(r, r.has(c) ? c : stem);
        if (!r.has(c) && !stem.equals(c)) return r.has(stem) && (c.endsWith("From") ? s.compareTo(v) >= 0 : s.compareTo(v) <= 0);
        return r.has(c) && (part || c.endsWith("Nm") ? s.toLowerCase().contains(v.toLowerCase()) : s.equals(v) || MONTH.matcher(v).matches() && s.startsWith(v));
    }

    /** The request rows a save/update/delete works on, each completed with the request's other values but the session's token and language. */
    static List<JsonObject> items(JsonObject req, String from, Map<String, String> vals) {
        JsonElement src = from != null ? req.get(from)
                : req.has("list") && req.get("list").isJsonArray() ? req.get("list")
                : req.has("cond") ? req.get("cond") : req;
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = new JsonArray();
        if (src != null && src.isJsonArray()) arr = src.getAsJsonArray();
        else if (src != null) arr.add(src);
        for (JsonElement e : arr) {
            if (!e.isJsonObject()) continue;
            JsonObject item = new JsonObject();
            vals.forEach(item::addProperty);
            item.remove("randomKey");
            item.remove("usrLocale");
            for (String k : e.getAsJsonObject().keySet()) item.add(k, e.getAsJsonObject().get(k));
            out.add(item);
        }
        return out;
    }

    static void check(JsonObject row, JsonObject item, String[] route) {
        for (int i = 3; i < route.length; i++) {
            String[] c = route[i].split("~");
            if (c.length == 2 && !str(row, c[0]).equals(str(item, c[1]))) throw new IllegalArgumentException("The " + WORDS.getOrDefault(c[0], "value entered") + " is incorrect.");
        }
    }

    void set(JsonObject row, JsonObject item, String[] route, JsonObject req, int from) {
        for (int i = from; i < route.length && !route[i].matches("[&^].*"); i++) {
            String t = route[i];
            if (t.matches("[!<-].*|.*~.*|.*==.*|(\\w+(\\[]|\\{})|\\*)=\\w+(\\.\\w+)?") || !t.contains("=")) continue;
            String c = t.substring(0, t.indexOf('=')), v = t.substring(t.indexOf('=') + 1);
            if (v.equals("#")) v = String.valueOf(++seq);
            else if (v.matches("@\\w+\\?[^:]*:.*")) {
                String k = v.substring(1, v.indexOf('?'));
                v = (item.has(k) ? str(item, k) : str(row, k)).equals("Y") ? v.substring(v.indexOf('?') + 1, v.indexOf(':')) : v.substring(v.indexOf(':') + 1);
            }
            else if (v.startsWith("@")) {
                String[] a = v.substring(1).split(">"), day = a[0].split("%"), first = day[0].split("\\.");
                JsonArray list = first.length > 1 && req.get(first[0]) != null && req.get(first[0]).isJsonArray() ? req.getAsJsonArray(first[0]) : null;
                v = list != null ? (list.isEmpty() ? "" : str(list.get(0).getAsJsonObject(), first[1])) : item.has(day[0]) ? str(item, day[0]) : str(row, day[0]);
                if (day.length > 1 && v.matches("\\d{8}")) v = java.time.LocalDate.parse(v, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).format(java.time.format.DateTimeFormatter.ofPattern(day[1]));
                if (a.length > 1 && a[1].contains(".")) {
                    String[] j = a[1].split("\\."), key = {v};
                    JsonObject o = table(j[0]).stream().filter(x -> !key[0].isEmpty() && str(x, j[1]).equals(key[0])).findFirst().orElse(null);
                    if (o == null) continue;
                    v = str(o, j[2]);
                }
                else for (JsonObject code : a.length > 1 ? table("CODE_LIST_TB") : List.<JsonObject>of())
                    if (str(code, "cmGrpCd").equals(a[1]) && str(code, "cmCd").equals(v)) {
                        v = str(code, "cmCdNm");
                        break;
                    }
            }
            else if (v.startsWith("%")) v = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern(v.substring(1)));
            else if (v.matches("\\+\\d+")) v = String.valueOf((str(row, c).isEmpty() ? 0 : Integer.parseInt(str(row, c))) + Integer.parseInt(v.substring(1)));
            else if (v.startsWith("+")) v = sum(req.getAsJsonArray(v.substring(1, v.indexOf('.'))), v.substring(v.indexOf('.') + 1));
            else if (v.startsWith("-")) v = String.format("%.2f", number(str(row, c)) - number(str(item, v.substring(1))));
            String[] to = c.split("\\.");
            v = fill(v, k -> k.equals("host") ? host : str(item, k));
            if (to.length < 3) row.addProperty(c, v);
            else for (JsonObject o : table(to[0])) if (str(o, to[1]).equals(str(item, to[1]))) o.addProperty(to[2], v);
        }
    }

    static String sum(Iterable<? extends JsonElement> rows, String k) {
        double s = 0;
        String[] m = k.split("[*?=]");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            String v = "";
            for (String c : m[0].split("\\|")) if (v.isEmpty()) v = str(o, c);
            s += number(v) * (m.length > 3 && str(o, m[2]).equals(m[3]) ? number(str(o, m[1])) : 1);
        }
        return String.format("%.2f", s);
    }

    static double number(String v) {
        return v.isEmpty() ? 0 : Double.parseDouble(v.replace(",", ""));
    }

    static void reply(JsonObject reply, String name, List<JsonObject> rows) {
        JsonObject first = rows.isEmpty() ? new JsonObject() : visible(rows.get(0));
        if (name.endsWith("[]")) {
            JsonArray arr = new JsonArray();
            for (JsonObject r : rows) arr.add(visible(r));
            reply.add(name.substring(0, name.length() - 2), arr);
        } else if (name.endsWith("{}")) reply.add(name.substring(0, name.length() - 2), first);
        else if (name.endsWith("{}?")) {
            if (!rows.isEmpty()) reply.add(name.substring(0, name.length() - 3), first);
        }
        else if (name.endsWith("{}!")) reply.add(name.substring(0, name.length() - 3), rows.isEmpty() ? JsonNull.INSTANCE : first);
        else if (name.equals("*")) for (String k : first.keySet()) reply.add(k, first.get(k));
        else if (name.matches("\\w+\\{\\w+#}")) {
            JsonObject o = new JsonObject();
            o.addProperty(name.replaceAll(".*\\{|#}", ""), rows.size());
            reply.add(name.substring(0, name.indexOf('{')), o);
        } else if (name.contains("#")) {
            String[] p = name.split("[#:]");
            reply.addProperty(p[0], rows.stream().filter(r -> p.length < 3 || str(r, p[1]).equals(p[2])).count());
        }
        else if (first.has(name)) reply.add(name, first.get(name));
    }

    /** A row as sent: passwords stay on the server. */
    static JsonObject visible(JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("password");
        o.entrySet().removeIf(e -> e.getValue().isJsonNull());
        return o;
    }

    static JsonObject envelope(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rtnCode", code);
        o.addProperty("returnCd", code);
        o.addProperty("rtnMsg", msg);
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = k == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static void form(String text, JsonObject req) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            String[] p = kv.split("=", 2);
            req.addProperty(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Form fields become request values; each file part goes under "upfiles" as {name, data}. */
    JsonObject multipart(String ct, byte[] body) {
        JsonObject req = new JsonObject();
        JsonArray up = new JsonArray();
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head), data = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = h.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (h.contains("filename=\"")) {
                JsonObject f = new JsonObject();
                f.addProperty("name", new String(h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                f.addProperty("data", data);
                up.add(f);
            } else req.addProperty(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        req.add("upfiles", up);
        return req;
    }

    /** Keeps each uploaded file as a row of the file table (one afileNo per request, sn counting up) and its bytes. */
    List<JsonObject> upload(List<JsonObject> table, String key, JsonObject req) {
        String no = str(req, key).isEmpty() ? String.valueOf(++seq) : str(req, key);
        int sn = 0;
        for (JsonObject r : table) if (str(r, key).equals(no)) sn = Math.max(sn, Integer.parseInt(str(r, "afileSn")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("upfiles")) {
            String nm = str(e.getAsJsonObject(), "name");
            JsonObject r = new JsonObject();
            r.addProperty(key, no);
            r.addProperty("afileSn", String.valueOf(++sn));
            r.addProperty("afileNm", nm);
            r.addProperty("extsnNm", nm.contains(".") ? nm.substring(nm.lastIndexOf('.') + 1) : "");
            r.addProperty("afilePath", "/upload/" + no + "/" + sn + "/" + nm);
            for (String k : new String[]{"themaRelmCd", "regMenuPath", "usrId"}) r.addProperty(k, str(req, k));
            files.put(str(r, "afilePath"), str(e.getAsJsonObject(), "data").getBytes(StandardCharsets.ISO_8859_1));
            table.add(r);
            out.add(r);
        }
        return out;
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
