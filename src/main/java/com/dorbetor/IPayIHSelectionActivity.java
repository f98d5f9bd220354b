/*
 * Shows a payment-method screen, built entirely in code, with two radio choices and Proceed and
 * Cancel buttons. onCreate reads the payment bean and result delegate from the launching Intent,
 * builds the views, and prepares a background task that posts merchant code, order number and
 * amount over HTTPS to a fixed endpoint, disabling Proceed while it runs. Proceed with either
 * choice asks IPayIH for a checkout Intent and starts it for a result, which onActivityResult
 * passes straight back to this activity's caller before finishing. Cancel, or any click not on
 * Proceed, just finishes, and finish also cancels the task if it is running.
 */
package com.dorbetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androids.ipay.R;
import com.dorbetor.log.LoggingInfo;
import com.dorbetor.log.LoggingTask;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class IPayIHSelectionActivity extends Activity implements
                View.OnClickListener
{
        
        /**
         * Tags are prefixed with the class name and matched by equals against the clicked view's
         * tag in onClick, so each must stay distinct among views bound to this listener.
         */
        private final String RHB_RBTN_TAG = IPayIHSelectionActivity.class
                        .getName() + ".RHB_RBTN";
        private final String CC_RBTN_TAG = IPayIHSelectionActivity.class
                        .getName() + ".CC_RBTN";
        private final String OB_RBTN_TAG = IPayIHSelectionActivity.class
                        .getName() + ".OB_RBTN";
        private final String PROCEED_BTN_TAG = IPayIHSelectionActivity.class
                        .getName() + ".PROCEED_BTN";
        private final String CANCEL_BTN_TAG = IPayIHSelectionActivity.class
                        .getName() + ".CANCEL_BTN";
        
        // resources are only available once the activity is attached
        private String LABEL_TEXT;
        private final String RHB_RBTN_TEXT = "RHB Now";
        private final String CC_RBTN_TEXT = "Credit Card";
        private final String OB_RBTN_TEXT = "Online Banking";
        private final String PROCEED_BTN_TEXT = "Proceed";
        private final String CANCEL_BTN_TEXT = "Cancel";
        
        private RadioGroup radioGroup;
        private RadioButton ccRbtn;
        private RadioButton obRbtn;
        private Button proceedButton;
        private Button cancelButton;
        /**
         * Named like its type; in expressions such as IPayIHPayment.getUserName() Java resolves
         * the name to this field, so those are instance calls on the bean read in onCreate.
         */
        private IPayIHPayment IPayIHPayment;
        private IPayIHResultDelegate ipayResult;
        /**
         * Holds at most one task: initiateRhbGateway replaces it and finish cancels it while it is
         * running.
         */
        private HashCountTask hashCountTask;
        
        /**
         * The port appears in the URL and is also registered as the https default port on the
         * task's client.
         */
        private final int HASH_COUNT_PORT = 8243;
        private final String HASH_COUNT_URL = "https://gateway.example:8243/PaymentGateway/RHX";
        private final int LOGGING_PORT = 8080;
        private final String LOGGING_URL = "http://10.0.2.2:8080/logserver/log";
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                // Resources are read only after super.onCreate, and initializeLayout must follow
                // because it puts LABEL_TEXT into the heading.
                super.onCreate(savedInstanceState);
                
                this.LABEL_TEXT = getResources().getString(
                                R.string.msg_select_method);
                
                this.initializeLayout();
                
                // getSerializableExtra returns null when the key is absent, leaving the field
                // null; checkout, logToServer and onPostExecute all read this bean later.
                this.IPayIHPayment = (IPayIHPayment) this.getIntent()
                                .getSerializableExtra("com.dorbetor.android.IPAY_PAYMENT");
                // Read under its own fixed key and passed unchanged to checkout, so the launcher
                // must store a Serializable delegate under exactly this key.
                this.ipayResult = (IPayIHResultDelegate) this.getIntent()
                                .getSerializableExtra("com.paypal.android.RESULT_DELEGATE");
                
                this.initiateRhbGateway();
                
        }
        
        @Override
        public void onClick(View p)
        {
                if (this.PROCEED_BTN_TAG.equals(p.getTag()))
                {
                        // getCheckedRadioButtonId returns -1 when nothing is selected, which
                        // routes to the toast prompt instead.
                        int selectedRadio = radioGroup.getCheckedRadioButtonId();
                        
                        if (selectedRadio != -1)
                        {
                                // Both options lead to the same checkout call and the choice
                                // itself is not passed on: with "Online Banking" checked,
                                // selectedRadio equals obRbtn's id and the same Intent is built as
                                // for the card option.
                                if (selectedRadio == ccRbtn.getId()
                                                || selectedRadio == obRbtn.getId())
                                {
                                        Intent intent = IPayIH.getInstance().checkout(
                                                        IPayIHPayment, this, ipayResult, 0);
                                        this.startActivityForResult(intent, 1);
                                }
                                
                        }
                        else
                        {
                                Toast.makeText(getApplicationContext(),
                                                getResources()
                                                                .getString(R.string.msg_select_method),
                                                Toast.LENGTH_SHORT).show();
                        }
                        
                }
                else
                {
                        // Cancel, and any other view whose tag is not the Proceed tag, closes the
                        // screen without calling setResult, so the caller receives the default
                        // RESULT_CANCELED.
                        this.finish();
                        
                }
        }
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                // The checkout screen's result code and data are copied onto this activity,
                // whatever the request code, so whoever launched the selection receives the
                // checkout outcome directly.
                this.setResult(resultCode, data);
                this.finish();
        }
        
        private void initializeLayout()
        {
                LinearLayout.LayoutParams params;
                
                // set container
                LinearLayout container = new LinearLayout(this);
                container.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                container.setOrientation(LinearLayout.VERTICAL);
                
                // set label
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins, padding and button heights in this method are raw pixels and vary in
                // size across screen densities, whereas setTextSize(20) is in scaled pixels.
                params.setMargins(20, 50, 20, 20);
                TextView labelText = new TextView(this);
                labelText.setText(LABEL_TEXT);
                labelText.setTextSize(20);
                labelText.setLayoutParams(params);
                
                // A one-pixel-high white view serves as a divider under the heading.
                ImageView ruler = new ImageView(this);
                ruler.setBackgroundColor(Color.WHITE);
                ruler.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                
                // set radio group
                radioGroup = new RadioGroup(this);
                
                ccRbtn = new RadioButton(this);
                obRbtn = new RadioButton(this);
                
                // Height 0 with weight 1 makes the radio group take all space left by the label,
                // divider and button panel, pushing the buttons to the bottom.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                0, 1);
                params.setMargins(10, 30, 0, 0);
                radioGroup.setLayoutParams(params);
                
                ccRbtn.setText(CC_RBTN_TEXT);
                ccRbtn.setTag(this.CC_RBTN_TAG);
                ccRbtn.setPadding(10, 20, 10, 20);
                
                obRbtn.setText(OB_RBTN_TEXT);
                obRbtn.setTag(this.OB_RBTN_TAG);
                obRbtn.setPadding(10, 20, 10, 20);
                
                // Inside a RadioGroup the buttons become mutually exclusive, and the group gives
                // generated ids to children that lack one, which onClick relies on when comparing
                // ids.
                radioGroup.addView(ccRbtn);
                radioGroup.addView(obRbtn);
                
                // set button panel
                LinearLayout buttonPanel = new LinearLayout(this);
                // Weight 0 keeps the panel at its wrapped height so only the radio group
                // stretches.
                buttonPanel.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                buttonPanel.setOrientation(LinearLayout.VERTICAL);
                buttonPanel.setPadding(0, 0, 0, 20);
                
                proceedButton = new Button(this);
                proceedButton.setText(PROCEED_BTN_TEXT);
                proceedButton.setHeight(10);
                proceedButton.setOnClickListener(this);
                proceedButton.setTag(this.PROCEED_BTN_TAG);
                
                cancelButton = new Button(this);
                cancelButton.setText(CANCEL_BTN_TEXT);
                cancelButton.setHeight(10);
                cancelButton.setOnClickListener(this);
                cancelButton.setTag(this.CANCEL_BTN_TAG);
                
                buttonPanel.addView(proceedButton);
                buttonPanel.addView(cancelButton);
                
                container.addView(labelText);
                container.addView(ruler);
                container.addView(radioGroup);
                container.addView(buttonPanel);
                
                setContentView(container);
                
        }

        /**
         * Called from onCreate; cancel(true) on an earlier task also interrupts its worker thread
         * if it is running.
         */
        private void initiateRhbGateway()
        {
                // replace any previous task; the new one is not started here
                if (this.hashCountTask != null)
                {
                        this.hashCountTask.cancel(true);
                        this.hashCountTask = null;
                }
                this.hashCountTask = new HashCountTask(this);
        }


        
        /**
         * The annotation silences the API-level lint warning for executeOnExecutor, which the
         * SDK_INT check below guards.
         */
        @SuppressLint("NewApi")
        private void logToServer(String status, String ref1, String ref2, String orderNo)
        {
                LoggingInfo logInfo = new LoggingInfo();
                logInfo.setUrl(LOGGING_URL);
                logInfo.setPort(LOGGING_PORT);
                // Arguments are placed by position: status goes into the merchant code slot, ref1
                // into the reference, ref2 into the status and orderNo into the message, with a
                // fixed gateway label and success always false.
                logInfo.setMerchantCode(status);
                logInfo.setUsername(IPayIHPayment.getUserName());
                logInfo.setAmount(IPayIHPayment.getAmount());
                logInfo.setGateway("RHB");
                logInfo.setRefNo(ref1);
                logInfo.setSuccess(false);
                logInfo.setStatus(ref2);
                logInfo.setMessage(orderNo);
                logInfo.setPaymentTime(new Date());
                
                LoggingTask loggingTask = new LoggingTask();
                // From API 11 plain execute runs tasks one at a time on a shared serial executor,
                // so the thread pool keeps the upload from queuing behind other AsyncTasks;
                // earlier versions already run execute in parallel.
                if (Build.VERSION.SDK_INT >= 11)
                {
                        loggingTask.executeOnExecutor(
                                        LoggingTask.THREAD_POOL_EXECUTOR, logInfo);
                }
                else
                {
                        loggingTask.execute(logInfo);
                }
        }

        
        /**
         * Runs one form POST in the background and yields the trimmed response body, or null on
         * any failure; its UI-thread callbacks disable Proceed and show a progress dialog around
         * the call.
         */
        private class HashCountTask extends AsyncTask<String, String, String>
        {
                
                private IPayIHSelectionActivity activity;
                private ProgressDialog progressDialog;
                
                public HashCountTask(IPayIHSelectionActivity activity)
                {
                        // The activity owns the progress dialog; as a non-static inner class the
                        // task also reaches the activity's fields directly.
                        this.activity = activity;
                }
                
                @Override
                protected String doInBackground(String... params)
                {
                        String response = null;
                        // The parameters are read by position before the try block, so execute
                        // must receive merchant code, order number and amount in that order, or
                        // doInBackground throws instead of returning null.
                        String merchantCode = params[0];
                        String orderNo = params[1];
                        String amount = params[2];
                        
                        Log.i("com.dorbetor", "merchantCode=" + merchantCode);
                        Log.i("com.dorbetor", "orderNo=" + orderNo);
                        Log.i("com.dorbetor", "amount=" + amount);
                        
                        try
                        {
                                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
                                                1);
                                // Sent as a form-urlencoded body with the keys merchantId, orderNo
                                // and amount.
                                nameValuePair
                                                .add(new BasicNameValuePair("merchantId", merchantCode));
                                nameValuePair.add(new BasicNameValuePair("orderNo", orderNo));
                                nameValuePair.add(new BasicNameValuePair("amount", amount));
                                HttpPost request = new HttpPost(HASH_COUNT_URL);
                                request.setEntity(new UrlEncodedFormEntity(nameValuePair));
                                
                                HttpParams httpParameters = new BasicHttpParams();
                                // Connecting and waiting for data each give up after 10000 ms, and
                                // the resulting exception becomes a null result in the catch.
                                HttpConnectionParams.setConnectionTimeout(httpParameters,
                                                10000);
                                HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                                KeyStore trustStore = KeyStore.getInstance(KeyStore
                                                .getDefaultType());
                                // Loading with a null stream and null password yields an empty
                                // keystore, which is what MySSLSocketFactory passes to its
                                // superclass; the sockets themselves come from that class's own
                                // SSLContext.
                                trustStore.load(null, null);
                                
                                SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
                                // Host names are matched against the server certificate using the
                                // library's browser-compatible rules.
                                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                                // Registering under "https" makes every https request from this
                                // client use MySSLSocketFactory, with 8243 as the port when a URL
                                // gives none.
                                httpClient.getConnectionManager().getSchemeRegistry()
                                                .register(new Scheme("https", sf, HASH_COUNT_PORT));
                                
                                HttpResponse httpResponse = httpClient.execute(request);
                                // Only status 200 counts as success, and its body is trimmed, so "
                                // OK\n" becomes "OK".
                                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                                {
                                        if (httpResponse.getEntity() != null)
                                        {
                                                response = EntityUtils.toString(httpResponse.getEntity());
                                                if (response != null)
                                                {
                                                        response = response.trim();
                                                }
                                        }
                                        else
                                        {
                                                // Thrown only to reach the catch below, so a 200
                                                // without a body also ends as a null result.
                                                throw new NullPointerException(
                                                                "response entity is null");
                                        }
                                }
                                else
                                {
                                        // The body stream is closed first to release the
                                        // connection before the IOException carries the reason
                                        // phrase to the catch.
                                        httpResponse.getEntity().getContent().close();
                                        throw new IOException(httpResponse.getStatusLine()
                                                        .getReasonPhrase());
                                }
                        }
                        catch (Exception e)
                        {
                                // Every failure, including timeouts, TLS errors and a non-200
                                // status, lands here and leaves response null, which onPostExecute
                                // treats as no reply.
                                Log.e("com.dorbetor", e.getMessage(), e);
                        }
                        return response;
                }
                
                @Override
                protected void onPreExecute()
                {
                        super.onPreExecute();
                        Log.d("com.dorbetor", "pre execute");
                        // Proceed stays disabled while the request runs and is re-enabled in
                        // onPostExecute.
                        proceedButton.setEnabled(false);
                        this.progressDialog = new ProgressDialog(this.activity);
                        this.progressDialog.setTitle("Loading");
                        this.progressDialog.setMessage("Please wait");
                        this.progressDialog.show();
                }
                
                @Override
                protected void onPostExecute(String result)
                {
                        super.onPostExecute(result);
                        Log.d("com.dorbetor", "post execute");
                        proceedButton.setEnabled(true);
                        this.progressDialog.dismiss();
                        
                        // A blank reply counts the same as null: "   " trims to empty and takes
                        // the else branch.
                        if (result != null && !result.trim().isEmpty())
                        {
                                String userName = IPayIHPayment.getUserName();
                                // The order number is the reference prefixed with "PG", so RefNo
                                // "1001" gives "PG1001".
                                String orderNo = "PG" + IPayIHPayment.getRefNo();
                                String amount = IPayIHPayment.getAmount();
                        }
                        else
                        {
                                // With no usable reply the screen closes with RESULT_OK and no
                                // data Intent.
                                setResult(RESULT_OK);
                                finish();
                        }
                        
                }
        }
        
        @Override
        public void finish()
        {
                // super.finish runs first; the task is then cancelled only while RUNNING, so a
                // task still PENDING (created but not executed) or already FINISHED is left as is.
                super.finish();
                if (this.hashCountTask != null
                                && this.hashCountTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                        try
                        {
                                // cancel(true) interrupts the worker thread, and a cancelled
                                // AsyncTask calls onCancelled instead of onPostExecute, so no
                                // result handling follows.
                                this.hashCountTask.cancel(true);
                                this.hashCountTask = null;
                        }
                        catch (Exception e)
                        {
                                
                        }
                        
                }
        }
        
        /**
         * Returns sockets from its own TLS SSLContext in both createSocket overloads, so
         * connections from the registered scheme use the platform's default TLS setup; as a
         * non-static inner class it needs an enclosing activity instance.
         */
        public class MySSLSocketFactory extends SSLSocketFactory
        {
                /**
                 * Created in a field initialiser, so its NoSuchAlgorithmException is one reason
                 * the constructor declares that exception.
                 */
                SSLContext sslContext = SSLContext.getInstance("TLS");
                
                public MySSLSocketFactory(KeyStore truststore)
                                throws NoSuchAlgorithmException, KeyManagementException,
                                KeyStoreException, UnrecoverableKeyException
                {
                        // The keystore reaches only the superclass constructor; connection sockets
                        // come from sslContext in the overrides below.
                        super(truststore);
                        
                        // default trust managers validate the server certificate chain
                        sslContext.init(null, null, null);
                }
                
                @Override
                public Socket createSocket(Socket socket, String host, int port,
                                boolean autoClose) throws IOException, UnknownHostException
                {
                        // Layers TLS over an already connected plain socket, as HttpClient does
                        // for layered connections such as proxy tunnels; autoClose decides whether
                        // closing the TLS socket also closes the underlying one.
                        return sslContext.getSocketFactory().createSocket(socket, host,
                                        port, autoClose);
                }
                
                @Override
                public Socket createSocket() throws IOException
                {
                        // Returns an unconnected TLS socket that HttpClient then connects itself.
                        return sslContext.getSocketFactory().createSocket();
                }
        }
        
}
