package com.dorbetor;

import com.dorbetor.obj.MCTokenizationRet;

/**
 * <b>Callback</b><br/>
 * Interface to allow merchant app to receive payment result<br/>
 * Result data depends on the payment result
 * <br/>
 * 
 * @see  com.dorbetor.IPayIH#checkout
 *
 */
public interface IPayIHResultDelegate
{
	
	/**
	 *  To handle on payment success
	 *  <br/>
	 *  
	 * @param paymentId
	 * @param transId
	 * @param authCode
	 * @param status
	 * @param errDesc error description
	 * @param typeObj contains configured data for tokenization
	 */
	void onPaymentSucceeded(String paymentId, String transId, String authCode, String status,
			String errDesc, MCTokenizationRet typeObj);
	
	/**
	 * To handle on payment failed
	 * <br/>
	 * 
	 * @param paymentId
	 * @param transId
	 * @param authCode
	 * @param status
	 * @param errDesc error description
	 * @param typeObj contains configured data for tokenization
	 */
	void onPaymentFailed(String paymentId, String transId, String authCode, String status, String errDesc, MCTokenizationRet typeObj);
	
	/**
	 * To handle on payment canceled
	 * <br/>
	 * 
	 * @param paymentId
	 * @param transId
	 * @param authCode
	 * @param status
	 * @param errDesc error description
	 * @param typeObj contains configured data for tokenization
	 */
	void onPaymentCanceled(String paymentId, String transId, String authCode, String status, String errDesc, MCTokenizationRet typeObj);
	
	/**
	 *  To handle on connection error
	 * 
	 * @param paymentId
	 * @param transId
	 * @param authCode
	 * @param status
	 * @param errDesc error description
	 * @param signature
	 * @param typeObj
	 */
	void onConnectionError(String paymentId, String transId, String authCode, String status, String errDesc, String signature, String typeObj);
	
	/**
	 *  To handle on Requery Result
	 * 
	 * @param paymentId
	 * @param transId
	 * @param authCode
	 * @param status
	 */
	void onRequeryResult(String paymentId, String transId, String authCode, String status);
}
