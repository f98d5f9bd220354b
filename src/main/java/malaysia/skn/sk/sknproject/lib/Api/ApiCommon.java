/*
 * Maps each common server call to its path and starts it through a ConnectSync the caller
 * supplies. Every method keeps one order: setConnectValue with the caller's ConnectValue, then
 * execute with the bare path, the URL from getUrl and "json". The instance holds nothing but path
 * strings, so one ApiCommon can serve any number of calls. What a request carries and where its
 * reply goes depend on the ConnectValue and ConnectSync passed in.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

/**
 * Common endpoints: login, codes and texts, menu, notices, push history, files, SMS, e-mail
 * and share links.
 */
public class ApiCommon extends ApiInfo {
    /**
     * Paths are relative. getUrl joins them to Define.getServerUrl on every call, so the server
     * address is read at call time and never stored here.
     */
    private String LOGIN = "/cm/com/Login/login.do";
    private String LOGOUT = "/cm/com/Login/logout.do";
    private String CHANGE_PW = "/cm/com/Login/changePassword.do";
    private String SEND_CODE = "/cm/com/Login/sendAuthCode.do";
    private String CHECK_CODE = "/cm/com/Login/checkAuthCode.do";
    private String UPDATE_PASSWORD = "/cm/com/Login/updatePassword.do";
    /**
     * Code and language lists share the Code prefix; restCommonCode and restLanguageCode use them.
     */
    private String SELECT_CODE_LIST = "/cm/com/Code/selectCodeList.do";
    private String SELECT_LANGUAGE_LIST = "/cm/com/Code/selectLanguageList.do";
    private String SELECT_MENU_LIST = "/cm/com/Menu/selectMenuList.do";
    /**
     * Notice paths for the main notice, list, detail and read update, used by getNotice,
     * restGetNoticeList, noticeDetail and noticeUpdate.
     */
    private String SELECT_MAIN_NOTICE = "/cm/com/Notice/selectMainNotice.do";
    private String SELECT_NOTICE_LIST = "/cm/com/Notice/selectNoticeList.do";
    private String SELECT_NOTICE_DETAIL = "/cm/com/Notice/selectNoticeDetail.do";
    private String UPDATE_NOTICE_READ = "/cm/com/Notice/updateNoticeRead.do";
    private String SELECT_PUSH_HIST = "/cm/com/Push/selectPushHist.do";
    private String SAVE_READ_PUSH = "/cm/com/Push/saveReadPush.do";
    private String SELECT_FILES = "/cm/com/Files/selectFiles.do";
    /**
     * This differs from the path behind ApiFI's sendSms, so the class the caller uses decides
     * which SMS endpoint is hit.
     */
    private String SEND_SMS = "/cm/com/Sms/sendSms.do";
    private String SEND_EMAIL = "/cm/com/Email/sendEmail.do";
    /**
     * Four link lookups, each with its own get method below.
     */
    private String GET_EBS_AGENT_LINK = "/cm/com/Link/getEbsAgentLink.do";
    private String GET_ORDER_LINK = "/cm/com/Link/getOrderLink.do";
    private String GET_REGISTRATION_LINK = "/cm/com/Link/getRegistrationLink.do";
    private String GET_REPORT_LINK = "/cm/com/Link/getReportLink.do";

    public ApiCommon(Context context) {
        super(context);
    }

    /**
     * The ConnectValue is set before execute, as in every method here, so it is already on the
     * ConnectSync when the request is started.
     */
    public void restLogin(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(LOGIN, getUrl(LOGIN), "json");
    }

    public void logout(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(LOGOUT, getUrl(LOGOUT), "json");
    }

    public void restChangePw(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(CHANGE_PW, getUrl(CHANGE_PW), "json");
    }

    /**
     * restSendCode, restCheckCode and restUpdatePassword each post to their own Login path. No
     * state links them here, so any sequence between them is kept by the caller.
     */
    public void restSendCode(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_CODE, getUrl(SEND_CODE), "json");
    }

    public void restCheckCode(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(CHECK_CODE, getUrl(CHECK_CODE), "json");
    }

    public void restUpdatePassword(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(UPDATE_PASSWORD, getUrl(UPDATE_PASSWORD), "json");
    }

    public void restCommonCode(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_CODE_LIST, getUrl(SELECT_CODE_LIST), "json");
    }

    public void restLanguageCode(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_LANGUAGE_LIST, getUrl(SELECT_LANGUAGE_LIST), "json");
    }

    public void selectMenuList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MENU_LIST, getUrl(SELECT_MENU_LIST), "json");
    }

    public void getNotice(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_MAIN_NOTICE, getUrl(SELECT_MAIN_NOTICE), "json");
    }

    public void restGetNoticeList(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_NOTICE_LIST, getUrl(SELECT_NOTICE_LIST), "json");
    }

    public void noticeDetail(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_NOTICE_DETAIL, getUrl(SELECT_NOTICE_DETAIL), "json");
    }

    public void noticeUpdate(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(UPDATE_NOTICE_READ, getUrl(UPDATE_NOTICE_READ), "json");
    }

    /**
     * Reading push history and marking a push read use separate paths under Push.
     */
    public void selectPushHist(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_PUSH_HIST, getUrl(SELECT_PUSH_HIST), "json");
    }

    public void saveReadPush(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SAVE_READ_PUSH, getUrl(SAVE_READ_PUSH), "json");
    }

    /**
     * Posts to the file list path, not to the upload path that ApiInfo keeps for getUpdateHost.
     */
    public void selectFiles(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SELECT_FILES, getUrl(SELECT_FILES), "json");
    }

    public void sendSms(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_SMS, getUrl(SEND_SMS), "json");
    }

    public void sendEmail(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(SEND_EMAIL, getUrl(SEND_EMAIL), "json");
    }

    public void getEbsAgentLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_EBS_AGENT_LINK, getUrl(GET_EBS_AGENT_LINK), "json");
    }

    public void getOrderLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_ORDER_LINK, getUrl(GET_ORDER_LINK), "json");
    }

    public void getRegistrationLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_REGISTRATION_LINK, getUrl(GET_REGISTRATION_LINK), "json");
    }

    public void getReportLink(ConnectValue v, ConnectSync c) {
        c.setConnectValue(v);
        c.execute(GET_REPORT_LINK, getUrl(GET_REPORT_LINK), "json");
    }
}
