/*
 * Carries the merchant, order, amount and buyer fields used to ask about a payment again, as a
 * serializable bean with plain getters and setters and no validation. It mirrors the order part of
 * IPayIHPayment without the card, token, response-address or extra fields. It starts with the same
 * currency, country and encoding defaults and the same backend address lookup.
 */
package com.dorbetor;

import com.dorbetor.constants.ConnectAddress;
import com.dorbetor.utils.IPayAppUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class IPayIHRequeryObject implements Serializable
{

	private static final long serialVersionUID = 2L;
	
	/**
	 * Merchant, order, amount and buyer fields have no initializer and read as null until set.
	 */
	private String MerchantKey;
	
	private String MerchantCode;
	
	private String PaymentId;
	
	private String RefNo;
	
	private String Amount;
	
	private String Currency = "MYR";
	
	private String ProdDesc;
	
	private String UserName;
	
	private String UserEmail;
	
	private String Remark;
	
	private String Lang = "ISO-8859-1";
	
	private String Country = "MY";
	
	/**
	 * Resolved through ConnectAddress and IPayAppUtils.base64URLDecode each time an instance is
	 * built; setBackendPostURL overrides the result.
	 */
	private String BackendPostURL = IPayAppUtils.base64URLDecode(ConnectAddress.getBackendPostAddr());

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
	 * Field initialisers run as part of this constructor, so the exception is declared here even
	 * though the body is empty, and callers must handle it.
	 */
	public IPayIHRequeryObject() throws UnsupportedEncodingException{}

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

	public String getLang() {
		return Lang;
	}

	public void setLang(String lang) {
		Lang = lang;
	}	
}
