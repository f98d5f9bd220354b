/*
 * Holds the settings for one checkout as a serializable bean: merchant credentials, order
 * reference and amount, buyer details, card fields, locale and free-form extra fields. Each field
 * is reached only through its plain getter and setter, with no validation or conversion, so
 * readers get back exactly what a caller stored. Instances travel inside an Intent as a
 * Serializable extra; IPayIHSelectionActivity reads one back and hands it unchanged to IPayIH's
 * checkout. Several text fields start as empty strings, while the merchant, order and buyer fields
 * and the last two extras start as null.
 */
package com.dorbetor;

import com.dorbetor.constants.ConnectAddress;
import com.dorbetor.utils.IPayAppUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class IPayIHPayment implements Serializable
{

	/**
	 * Serialized forms carry this value, so changing it makes instances written under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	
	private String MerchantKey;
	
	private String MerchantCode;
	
	private String PaymentId;
	
	private String RefNo;
	
	private String Amount;
	
	/**
	 * The currency and country defaults are sent unless a caller overrides them with the setters.
	 */
	private String Currency = "MYR";
	
	private String ProdDesc;
	
	private String UserName;
	
	private String UserEmail;
	
	private String Remark;
	
	/**
	 * The card holder and number start as empty strings and the three card integers as 0 (CCYear
	 * implicitly), so an unset card reads as blank rather than null.
	 */
	private String CCHolderName = "";
	
	private String CCNo = "";
	
	private int CCCVV = 0;
	
	private int CCMonth = 0;
	
	private int CCYear;
	
	/**
	 * Defaults to the character-set name ISO-8859-1; setLang accepts any string without checking
	 * it.
	 */
	private String Lang = "ISO-8859-1";
	
	private String Country = "MY";
	
	private String ActionType = "";
	
	private String TokenId = "";
	
	private String xfield1 = "";
	
	private String xfield2 = "";
	
	private String xfield3 = "";
	
	private String xfield4 = "";
	
	private String xfield5 = "";
	
	/**
	 * Transaction Identifier
	 */
	private String TID = "";
	
	/**
	 * Unlike the xfield values these two have no initializer, so their getters return null until
	 * set.
	 */
	private String fixpaymentid;
	private String promocode;
	
	/**
	 * Evaluated once per instance during construction: the value from
	 * ConnectAddress.getBackendPostAddr() is passed through IPayAppUtils.base64URLDecode, and
	 * setBackendPostURL can replace it afterwards.
	 */
	private String BackendPostURL = IPayAppUtils.base64URLDecode(ConnectAddress.getBackendPostAddr());
	
	public String getResponseURL() {
		return ResponseURL;
	}

	public void setResponseURL(String responseURL) {
		ResponseURL = responseURL;
	}

	/**
	 * Declared after its accessors but initialised like the other fields, so getResponseURL
	 * returns "" rather than null before any set.
	 */
	private String ResponseURL = "";
	
	public String getActionType() {
		return ActionType;
	}

	public void setActionType(String actionType) {
		ActionType = actionType;
	}

	public String getTokenId() {
		return TokenId;
	}

	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}

	public String getXfield1() {
		return xfield1;
	}

	public void setXfield1(String xfield1) {
		this.xfield1 = xfield1;
	}

	public String getXfield2() {
		return xfield2;
	}

	public void setXfield2(String xfield2) {
		this.xfield2 = xfield2;
	}

	public String getXfield3() {
		return xfield3;
	}

	public void setXfield3(String xfield3) {
		this.xfield3 = xfield3;
	}

	public String getXfield4() {
		return xfield4;
	}

	public void setXfield4(String xfield4) {
		this.xfield4 = xfield4;
	}

	public String getXfield5() {
		return xfield5;
	}

	public void setXfield5(String xfield5) {
		this.xfield5 = xfield5;
	}

	public String getBackendPostURL() {
		return BackendPostURL;
	}

	public void setBackendPostURL(String backendPostURL) {
		BackendPostURL = backendPostURL;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String value) {
		this.Country = value;
	}

	/**
	 * Field initialisers, including the BackendPostURL lookup, run inside this constructor before
	 * its empty body, so any checked exception they raise must be declared here and handled by
	 * each caller that creates an instance.
	 */
	public IPayIHPayment() throws UnsupportedEncodingException{}

	public String getMerchantKey() {
		return MerchantKey;
	}

	public void setMerchantKey(String merchantKey) {
		MerchantKey = merchantKey;
	}

	public String getMerchantCode() {
		return MerchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		MerchantCode = merchantCode;
	}

	public String getPaymentId() {
		return PaymentId;
	}

	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
	}

	public String getRefNo() {
		return RefNo;
	}

	public void setRefNo(String refNo) {
		RefNo = refNo;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getProdDesc() {
		return ProdDesc;
	}

	public void setProdDesc(String prodDesc) {
		ProdDesc = prodDesc;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserEmail() {
		return UserEmail;
	}

	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCCHolderName() {
		return CCHolderName;
	}

	public void setCCHolderName(String cCHolderName) {
		CCHolderName = cCHolderName;
	}

	public String getCCNo() {
		return CCNo;
	}

	public void setCCNo(String cCNo) {
		CCNo = cCNo;
	}

	public int getCCCVV() {
		return CCCVV;
	}

	public void setCCCVV(int cCCVV) {
		CCCVV = cCCVV;
	}

	public int getCCMonth() {
		return CCMonth;
	}

	public void setCCMonth(int cCMonth) {
		CCMonth = cCMonth;
	}

	public int getCCYear() {
		return CCYear;
	}

	public void setCCYear(int cCYear) {
		CCYear = cCYear;
	}

	public String getLang() {
		return Lang;
	}

	public void setLang(String lang) {
		Lang = lang;
	}

	public String getTID() {
		return TID;
	}

	public void setTID(String tID) {
		TID = tID;
	}

	public String getFixpaymentid() {
		return fixpaymentid;
	}

	public void setFixpaymentid(String fixpaymentid) {
		this.fixpaymentid = fixpaymentid;
	}

	public String getPromocode() {
		return promocode;
	}

	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}
}
