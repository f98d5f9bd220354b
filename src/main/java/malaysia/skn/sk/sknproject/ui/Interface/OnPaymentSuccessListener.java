/*
 * Callback with no arguments, invoked through onPaymentSuccess and carrying no payment data.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

public interface OnPaymentSuccessListener {
    public void onPaymentSuccess();
}
