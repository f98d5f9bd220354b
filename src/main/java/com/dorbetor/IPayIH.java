package com.dorbetor;

import android.content.Context;
import android.content.Intent;

import com.dorbetor.constants.IpayIntentMesssageKeys;

import java.io.Serializable;

/**
 * Entry point of the payment SDK: builds the Intent that opens the payment page.
 */
public class IPayIH {

    private static IPayIH instance;

    /**
     * The instance is created on first use. The method is synchronized so two threads cannot each
     * create one.
     */
    public static synchronized IPayIH getInstance() {
        if (instance == null) {
            instance = new IPayIH();
        }
        return instance;
    }

    /**
     * The delegate must be Serializable: it travels in the Intent and receives the result.
     * method picks the gateway address (0 = payment POST).
     */
    public Intent checkout(IPayIHPayment payment, Context context, IPayIHResultDelegate delegate, int method) {
        Intent intent = new Intent(context, IPayIHActivity.class);
        intent.putExtra(IpayIntentMesssageKeys.IPAYPAYMENT, payment);
        // This cast throws ClassCastException when the delegate does not implement Serializable.
        intent.putExtra(IpayIntentMesssageKeys.PAYPAL_RESULT_DELEGATE, (Serializable) delegate);
        // The value is stored unchecked; the activity reading IPAYMETHOD decides what each number
        // means.
        intent.putExtra(IpayIntentMesssageKeys.IPAYMETHOD, method);
        return intent;
    }
}
