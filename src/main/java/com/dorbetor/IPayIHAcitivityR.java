/*
 * Looks up one transaction's status by posting the merchant code, reference number and amount from
 * a launch extra to a remote enquiry endpoint. onCreate runs the request on a worker thread, then
 * passes the reply text to setStatus or any exception to setConnectionErrorResult on the main
 * thread. Both read the delegate from the launching intent, report through it, set RESULT_OK and
 * finish.
 */
package com.dorbetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Queries a payment's status once on launch, off the main thread, hands the reply (or the
 * connection error) to the delegate and closes with RESULT_OK.
 */
public class IPayIHAcitivityR extends Activity {
	
	private IPayIHResultDelegate ipayResult;
	public static IPayIH _IPayIH;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// If this extra is missing or null, no request is sent and the activity neither sets a
		// result nor finishes.
		IPayIHR mIPayIHR = (IPayIHR) intent.getSerializableExtra("rrr");

		if(mIPayIHR != null){
			
			// Requery the transaction status
			String url = "https://payment.ipay88.com.my/ePayment/enquiry.asp";
			// The worker thread captures this request and mIPayIHR, so both locals must stay
			// effectively final.
			HttpPost httppost = new HttpPost(url);
			
			// The request runs on its own thread; its reply or failure is handed back on the main thread.
			new Thread(new Runnable() {
			public void run() {
		      try {
		    	  	   	  
		          String MerchantCode = mIPayIHR.getMerchantCode();
		          String RefNo = mIPayIHR.getRefNo();
		          String Amount = mIPayIHR.getAmount();
		          
		          List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		          nameValuePairs.add(new BasicNameValuePair("MerchantCode", MerchantCode));
		          nameValuePairs.add(new BasicNameValuePair("RefNo", RefNo));
		          nameValuePairs.add(new BasicNameValuePair("Amount", Amount));
		          // Encodes the three fields as a form body; any encoding or network exception
		          // lands in the catch below.
		          httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		          HttpResponse response = new DefaultHttpClient().execute(httppost);
		          // The body is read as text and trimmed; the HTTP status code is not checked, so
		          // any reply counts as the result.
		          String result = EntityUtils.toString(response.getEntity()).trim();
		          Log.i("sss333",result);
		          runOnUiThread(new Runnable() {
		              public void run() {
		                  setStatus(MerchantCode,RefNo,Amount,result);
		              }
		          });
		          
		      } catch (Exception e) {
		          // On any failure the delegate gets a connection error and the activity closes.
		          e.printStackTrace();
		          runOnUiThread(new Runnable() {
		              public void run() {
		                  setConnectionErrorResult(mIPayIHR.getMerchantCode(), mIPayIHR.getRefNo(), mIPayIHR.getAmount());
		              }
		          });
		      }
			}
			}).start();
		}
	}
	
	public void setStatus(String MerchantCode,String RefNo,String Amount,String result){
	    
		Intent intentresults = new Intent();
	    	
		intentresults.putExtra("SOMETHING", "EXTRAS");
		
		// The delegate must be in the launching intent under this key; otherwise the cast yields
		// null and the next call throws.
		ipayResult = (IPayIHResultDelegate)getIntent().getSerializableExtra("com.paypal.android.RESULT_DELEGATE");
			
		ipayResult.onRequeryResult(MerchantCode,RefNo,Amount,result);
		
    	// When hosted inside a parent activity, the result is set on the parent so its caller
    	// receives it.
    	if (this.getParent() == null) this.setResult(Activity.RESULT_OK, intentresults);
    	else this.getParent().setResult(Activity.RESULT_OK, intentresults);
    	  
    	finish();
    	}

	public void setConnectionErrorResult(String MerchantCode,String RefNo,String Amount){
		ipayResult = (IPayIHResultDelegate)getIntent().getSerializableExtra("com.paypal.android.RESULT_DELEGATE");
		// Fields with no value on this path are passed as empty strings.
		ipayResult.onConnectionError(MerchantCode, "", RefNo, Amount, "", "", "");
		// RESULT_OK is used here too, so the caller tells success from failure only through the
		// delegate.
		if (this.getParent() == null) this.setResult(Activity.RESULT_OK, new Intent());
		else this.getParent().setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

}
