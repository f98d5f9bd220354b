/*
 * Maps each organisation-member server call to a relative endpoint path and starts it through a
 * caller-supplied ConnectSync. Every method works the same way: it stores the request values on
 * the sync object, then calls execute with the raw path, the full address that the inherited
 * getUrl builds from that path, and the format string "json". The class keeps no state between
 * calls beyond these fixed path strings.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Network.ConnectSync;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;

public class ApiOG extends ApiInfo {
	/**
	 * The paths are relative to the host that ApiInfo resolves. The second path segment groups
	 * calls by server module: 1001 for member lists, SMS and approval, 1004 for registration, 1005
	 * for lookups, and 1006 for agreement documents.
	 */
	private String GET_ORGZ_LIST									= "/og/OG_API_1005/selectOrgzList.do";
	private String GET_ORGMB_LIST									= "/og/OG_API_1001/selectOrgmbMstList.do";
	private String POST_ORGMB										= "/og/OG_API_1004/saveOrgmbMstReg.do";
	private String SAVE_ORGMB_SIGN									= "/og/OG_API_1004/saveOrgmbSignReg.do";
	private String SAVE_ORGMB_CIFC_AGRE								= "/og/OG_API_1004/saveOrgmbCifcAgre.do";

	private String SELECT_PERSONAL_DETAILS							= "/og/OG_API_1005/selectPersonalDetails.do";
	private String SELECT_SAVE_PERSONAL_DETAILS						= "/og/OG_API_1005/savePersonalDetails.do";
	private String SEND_ORGMB_SMS									= "/og/OG_API_1001/sendOrgmbSms.do";
	private String SAVE_APPROVAL									= "/og/OG_API_1001/saveApproval.do";
	private String SELECT_ORGZ_CD_LIST								= "/og/OG_API_1001/selectOrgzCdList.do";
	private String SAVE_SELLER_AGREE_DOCS								= "/og/OG_API_1006/saveSellerAgreeDocs.do";
	private String SAVE_MC_AGREE_DOCS								= "/og/OG_API_1006/saveMCDocs.do";
	private String SAVE_SELLER_AGREE_DOCS_EPF							= "/og/OG_API_1006/saveSellerEpfDocs.do";
	
	/**
	 * These 1004 paths differ from the similarly named 1001 ones. For example, sendSms and
	 * sendOrgmbSms reach different endpoints.
	 */
	private String SELECT_ORGMB_NRIC_CHECK							= "/og/OG_API_1004/selectOrgmbNricCheck.do";
	private String SAVE_JMS_REG										= "/og/OG_API_1004/saveJmsReg.do";
	private String SEND_SMS											= "/og/OG_API_1004/sendSms.do";
	
	
	/**
	 * The Context goes straight to ApiInfo, which getUrl relies on to build full addresses.
	 */
	public ApiOG(Context mContext) {
		super(mContext);
	}

	public void restGetOrgzList(ConnectValue param, ConnectSync sync) {
		// The values have to be set before execute, because execute starts the request with
		// whatever the sync object holds at that moment.
		sync.setConnectValue(param);
		// The raw path is passed as well as the URL so the receiver can tell which call answered.
		// For example, the first argument is "/og/OG_API_1005/selectOrgzList.do" and the second is
		// getUrl's result for that path.
		sync.execute(GET_ORGZ_LIST, getUrl(GET_ORGZ_LIST), "json");
	}

	public void restGetOrgMbList(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(GET_ORGMB_LIST, getUrl(GET_ORGMB_LIST), "json");
	}

	public void restPostOrgMb(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(POST_ORGMB, getUrl(POST_ORGMB), "json");
	}

	public void saveOrgmbSign(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_ORGMB_SIGN, getUrl(SAVE_ORGMB_SIGN), "json");
	}

	public void saveOrgmbCifcAgre(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_ORGMB_CIFC_AGRE, getUrl(SAVE_ORGMB_CIFC_AGRE), "json");
	}
	
	public void selectPersonalDetails(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SELECT_PERSONAL_DETAILS, getUrl(SELECT_PERSONAL_DETAILS), "json");
	}
	
	public void selectSavePersonalDetails(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SELECT_SAVE_PERSONAL_DETAILS, getUrl(SELECT_SAVE_PERSONAL_DETAILS), "json");
	}
	
	public void sendOrgmbSms(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SEND_ORGMB_SMS, getUrl(SEND_ORGMB_SMS), "json");
	}
	
	public void saveApproval(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_APPROVAL, getUrl(SAVE_APPROVAL), "json");
	}

	public void selectOrgzCdList(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SELECT_ORGZ_CD_LIST, getUrl(SELECT_ORGZ_CD_LIST), "json");
	}

	/**
	 * These three methods all post agreement documents but target separate 1006 endpoints, so
	 * choose them by document type.
	 */
	public void saveSellerAgreeDocs(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_SELLER_AGREE_DOCS, getUrl(SAVE_SELLER_AGREE_DOCS), "json");
	}

	public void saveMcAgreeDocs(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_MC_AGREE_DOCS, getUrl(SAVE_MC_AGREE_DOCS), "json");
	}

	public void saveSellerAgreeDocsEpf(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_SELLER_AGREE_DOCS_EPF, getUrl(SAVE_SELLER_AGREE_DOCS_EPF), "json");
	}

	/**
	 * Uses the same setConnectValue-then-execute order as the other methods, against the 1004 NRIC
	 * check path.
	 */
	public void selectOrgmbNricCheck(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SELECT_ORGMB_NRIC_CHECK, getUrl(SELECT_ORGMB_NRIC_CHECK), "json");
	}
	
	public void saveJmsReg(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SAVE_JMS_REG, getUrl(SAVE_JMS_REG), "json");
	}
	
	public void sendSms(ConnectValue param, ConnectSync sync) {
		sync.setConnectValue(param);
		sync.execute(SEND_SMS, getUrl(SEND_SMS), "json");
	}

}
