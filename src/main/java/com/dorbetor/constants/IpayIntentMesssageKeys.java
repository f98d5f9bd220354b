/*
 * Holds string keys for intent extras: two app-specific payment keys and a PayPal result-delegate
 * key.
 */
package com.dorbetor.constants;

public class IpayIntentMesssageKeys {
    public final static String IPAYPAYMENT = "com.dorbetor.android.IPAY_PAYMENT";
    public final static String IPAYMETHOD = "com.dorbetor.android.IPAY_METHOD";
    public final static String PAYPAL_RESULT_DELEGATE         = "com.paypal.android.RESULT_DELEGATE";
}
