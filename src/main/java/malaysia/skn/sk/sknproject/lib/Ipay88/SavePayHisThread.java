/*
 * A Thread that holds a payment result and a context; running it stamps the result with the
 * current wall-clock time in milliseconds through setlTime.
 */
package malaysia.skn.sk.sknproject.lib.Ipay88;

import android.content.Context;

public class SavePayHisThread extends Thread{
    ResultPaymentObject paymentObject;
    Context savePayHisContext;

    public SavePayHisThread(ResultPaymentObject paymentObject, Context context){
        this.paymentObject = paymentObject;
        this.savePayHisContext = context;
    }

    @Override
    public void run() {
        paymentObject.setlTime(System.currentTimeMillis());
    }
}
