/*
 * A Robolectric unit test that calls checkout with a payment whose reference is OR1001, a
 * serializable delegate and method 0, then checks only the intent returned; no activity is
 * started.
 */
package com.dorbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** checkout opens the SDK's payment activity with the payment, the result delegate and the method it reads. */
@RunWith(RobolectricTestRunner.class)
public class IPayIHTest {

    @Test
    public void checkoutIntentCarriesPaymentForPaymentActivity() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        IPayIHPayment payment = new IPayIHPayment();
        payment.setRefNo("OR1001");
        Delegate delegate = new Delegate();

        Intent intent = IPayIH.getInstance().checkout(payment, context, delegate, 0);

        assertEquals(IPayIHActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("OR1001", ((IPayIHPayment) intent.getSerializableExtra("com.dorbetor.android.IPAY_PAYMENT")).getRefNo());
        // assertSame requires the intent to give back the very same delegate object, not an equal
        // copy.
        assertSame(delegate, intent.getSerializableExtra("com.paypal.android.RESULT_DELEGATE"));
        // The default of -1 makes a missing extra fail the test rather than read as 0.
        assertEquals(0, intent.getIntExtra("com.dorbetor.android.IPAY_METHOD", -1));
    }

    /**
     * Serializable because the delegate travels as a serializable extra; the bodies are empty
     * because no callback fires in this test.
     */
    static class Delegate implements IPayIHResultDelegate, Serializable {
        public void onPaymentSucceeded(String paymentId, String transId, String authCode, String status, String errDesc, MCTokenizationRet typeObj) {}
        public void onPaymentFailed(String paymentId, String transId, String authCode, String status, String errDesc, MCTokenizationRet typeObj) {}
        public void onPaymentCanceled(String paymentId, String transId, String authCode, String status, String errDesc, MCTokenizationRet typeObj) {}
        public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {}
        public void onConnectionError(String merchantCode, String merchantKey, String refNo, String amount, String remark, String lang, String country) {}
    }
}
