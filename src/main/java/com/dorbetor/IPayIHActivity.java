/*
 * Runs a payment in a WebView and reports the outcome to a caller-supplied delegate. onCreate
 * reads the payment request, result delegate and method number from the launching Intent, builds
 * the screen in code, then joins the payment fields with device and app identifiers into one form
 * string. It encrypts that string, hex-encodes it and POSTs it to the address picked by the method
 * number. The loaded page calls back through the JavaScript bridge named "cpjs", and setStatus
 * parses its reply, fires the canceled, succeeded or failed callback, sets RESULT_OK and finishes.
 * Pop-up windows the page opens are hosted as WebViews nested inside the payment view.
 */
package com.dorbetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.androids.ipay.R;
import com.dorbetor.constants.ConnectAddress;
import com.dorbetor.obj.MCTokenizationRet;
import com.dorbetor.utils.IPayAppUtils;
import com.dorbetor.widget.IPayWebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;

/**
 * Screen that runs one payment: each instance builds its request once in onCreate and ends in
 * setStatus, setConnectionErrorResult or closePaymentUI, all of which call finish.
 */
public class IPayIHActivity extends Activity {
    private static final String TAG = IPayIHActivity.class.getSimpleName();

    /**
     * Static and public, so one value is shared by every instance of this activity and can be set
     * from other classes.
     */
    public static IPayIH _IPayIH;
    /**
     * Name of the hidden platform class that setupPaymentViews loads by reflection to read system
     * properties.
     */
    private static final String CLASSNAME_SYSTEM_PROPERTIES = "android.os.SystemProperties";

    /**
     * Stays null when the Intent lacks the extra; setupPaymentViews checks for that, but
     * setConnectionErrorResult reads it without a check.
     */
    IPayIHPayment ipayPayment;
    /**
     * Receives the outcome callbacks; setStatus and setConnectionErrorResult call it without a
     * null check, so it must arrive in the Intent.
     */
    private IPayIHResultDelegate ipayResult;
    /**
     * Defaults to 0 when the extra is missing, which getPaymentMethodAddr maps to the payment POST
     * address.
     */
    private int iPayMethod;

    /**
     * Result fields filled by cutText; they start as "" and cutText only ever writes strings, so
     * setStatus can call toLowerCase and equalsIgnoreCase on them without null checks, and keys
     * missing from the reply are passed on as "".
     */
    private String RefNo = "";
    private String Amount = "";
    private String Remark = "";
    private String TransId = "";
    private String AuthCode = "";
    private String Status = "";
    private String ErrDesc = "";
    private String ActionType = "";
    private String TokenId = "";
    private String CCName = "";
    private String CCNo = "";
    private String S_bankname = "";
    private String S_country = "";
    private String BindCardErrDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because setupPaymentViews reads ipayPayment and iPayMethod that this
        // call loads.
        initPaymentRetInfo();
        setupPaymentViews();
    }

    /**
     * If there is no Intent, ipayPayment and ipayResult stay null and iPayMethod stays 0; an extra
     * of the wrong type fails at the cast.
     */
    private void initPaymentRetInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            ipayPayment = (IPayIHPayment) intent.getSerializableExtra("com.dorbetor.android.IPAY_PAYMENT");
            ipayResult = (IPayIHResultDelegate) intent.getSerializableExtra("com.paypal.android.RESULT_DELEGATE");
            iPayMethod = intent.getIntExtra("com.dorbetor.android.IPAY_METHOD", 0);
        }
    }

    private void setupPaymentViews() {
        // Clears every WebView cookie so the payment page starts with no cookies left by an
        // earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // Null when the app was not installed by a store; null is turned into "na" before it is
        // sent.
        String gplaypackagename = getPackageManager().getInstallerPackageName(
                getPackageName());
        String AndroidID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // All three start as "na" so each keeps a value if the reflective reads below throw part
        // way.
        String SerialNo="na" ,Serial = "na",MAC = "na";
        try {
            // Calls the static get(key, default) of the system-properties class to read
            // ro.serialno, getting "unknown" when it is unset.
            Class<?> clazz = Class.forName(CLASSNAME_SYSTEM_PROPERTIES);
            Method get = clazz.getMethod("get", String.class,String.class);
            SerialNo = (String) get.invoke(clazz, "ro.serialno","unknown" );

            // Takes the method at index 2 of the class's public methods and calls it with the same
            // key and an "Unknown" default; the receiver argument is ignored for static methods.
            Method m = clazz.getMethods()[2];
            Serial = (String)m.invoke(clazz, new Object[]{"ro.serialno", "Unknown"});
            // Any exception earlier in this block skips this read, leaving MAC at "na".
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mAcAddress = wm.getConnectionInfo().getMacAddress();
            MAC = (null==mAcAddress)?null:mAcAddress;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Vertical root filling the screen; children stack as toolbar, progress bar, logo, status
        // text, then the WebView.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams ll_Para1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(ll_Para1);

        // Toolbar from a layout resource; its back arrow ends the activity without reporting any
        // result to the delegate.
        Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.tool_bar, null, false);
        ImageView iv_back = toolbar.findViewById(R.id.iv_back);
        ll.addView(toolbar);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePaymentUI();
            }
        });

        // Indeterminate horizontal bar, hidden at first; it reaches IPayWebViewClient through the
        // views array.
        final ProgressBar mPBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        mPBar.setIndeterminate(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams mPBar_Para = new LinearLayout.LayoutParams(-1, -2);
        mPBar.setLayoutParams(mPBar_Para);
        ll.addView(mPBar);
        mPBar.setVisibility(View.GONE);

        // Sizes and margins here are raw pixels, so the 200 by 200 logo with a 300 top margin
        // looks smaller on denser screens.
        LinearLayout.LayoutParams ivIPay_Para = new LinearLayout.LayoutParams(200, 200);
        ivIPay_Para.setMargins(0, 300, 0, 0);
        ivIPay_Para.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        final ImageView ivIPay = new ImageView(this);
        ivIPay.setLayoutParams(ivIPay_Para);
        ivIPay.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipay));
        ll.addView(ivIPay);

        LinearLayout.LayoutParams tv_Para = new LinearLayout.LayoutParams(-1, -2);
        tv_Para.setMargins(0, 20, 0, 0);
        tv_Para.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        final TextView tv = new TextView(this);
        tv.setLayoutParams(tv_Para);
        tv.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        tv.setText("Your request is in process...");
        tv.setTextSize(18);
        ll.addView(tv);

        // Fills the remaining height under the logo and text.
        final WebView wv_payment = new WebView(this);
        ViewGroup.LayoutParams wv_Para = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wv_payment.setLayoutParams(wv_Para);
        wv_payment.setId(IPayAppUtils.generateViewId());
        // A scale of 0 leaves the zoom to the WebView's default.
        wv_payment.setInitialScale(0);
        wv_payment.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_payment.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is needed for the cpjs bridge; multiple windows plus automatic window opening
        // make the page's pop-ups arrive in onCreateWindow below.
        wv_payment.getSettings().setJavaScriptEnabled(true);
        wv_payment.getSettings().setDomStorageEnabled(true);
        wv_payment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_payment.getSettings().setSupportMultipleWindows(true);

        ll.addView(wv_payment);
        setContentView(ll);

        // Views handed to IPayWebViewClient; reordering changes which view each index means there.
        final View[] views = new View[]{mPBar,wv_payment,ivIPay,tv};

        final Activity activity = this;
        wv_payment.setWebChromeClient(new WebChromeClient() {

            // Pages that open a new window get a child WebView stacked on top of the payment view
            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
                // The pop-up WebView is added as a full-size child of wv_payment, so it covers the
                // payment page until closed.
                final WebView newWebView = new WebView(activity);
                newWebView.setInitialScale(0);
                newWebView.setId(IPayAppUtils.generateViewId());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setDomStorageEnabled(true);
                newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                newWebView.getSettings().setSupportMultipleWindows(true);
                newWebView.setWebChromeClient(new WebChromeClient(){
                    // Holds only the most recent grandchild window; each new window opened from
                    // the pop-up replaces this reference.
                    WebView childWebView = null;

                    // A window opened from the child view is nested inside it
                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        childWebView = new WebView(activity);
                        childWebView.setInitialScale(0);
                        childWebView.setId(IPayAppUtils.generateViewId());
                        childWebView.getSettings().setJavaScriptEnabled(true);
                        childWebView.getSettings().setDomStorageEnabled(true);
                        // Reusing this client means windows opened from a grandchild are also
                        // added to newWebView and overwrite childWebView.
                        childWebView.setWebChromeClient(this);
                        childWebView.setWebViewClient(new WebViewClient());
                        childWebView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                        newWebView.addView(childWebView);

                        // The engine passes a WebViewTransport in the Message; setting our view in
                        // it and sending the message makes the new window load into that view, and
                        // returning true says the window was created.
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(childWebView);
                        childWebView.requestFocus(View.FOCUS_DOWN);

                        // Requests focus on press and release so form fields in the nested view
                        // get keyboard input; returning false still lets the WebView handle the
                        // touch.
                        childWebView.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction())
                                {
                                    case MotionEvent.ACTION_DOWN:
                                    case MotionEvent.ACTION_UP:
                                    {
                                        if (!view.hasFocus())
                                        {
                                            view.requestFocus();
                                        }
                                        break;
                                    }
                                }
                                return false;
                            }
                        });

                        resultMsg.sendToTarget();
                        return true;
                    }

                    @Override
                    public void onCloseWindow(final WebView window) {
                        // Removes the tracked grandchild from the pop-up; if none was ever opened,
                        // it removes the newest child of wv_payment, which is the pop-up most
                        // recently added.
                        if(childWebView!=null)
                            newWebView.removeView(childWebView);
                        else
                            wv_payment.removeViewAt(wv_payment.getChildCount() - 1);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Page progress of 0 to 100 is scaled to the activity's 0 to 10000 range,
                        // so 45 becomes 4500.
                        activity.setProgress(newProgress * 100);
                    }

                    @Override
                    public boolean onJsAlert(final WebView view, String url, String message,
                                             final JsResult result) {
                        // The alert is shown as a native dialog that cannot be dismissed by back
                        // or outside touches, so the page's script waits until OK confirms the
                        // JsResult; returning true tells the WebView the alert is handled.
                        new AlertDialog.Builder(view.getContext()).setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                        return true;
                    }
                });

                newWebView.setWebViewClient(new WebViewClient());
                newWebView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                wv_payment.addView(newWebView);

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                newWebView.requestFocus(View.FOCUS_DOWN);

                newWebView.setOnTouchListener(new View.OnTouchListener(){

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_UP:
                            {
                                if (!view.hasFocus())
                                {
                                    view.requestFocus();
                                }
                                break;
                            }
                        }
                        return false;
                    }

                });

                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                // Only a window that is a direct child of wv_payment is removed; a close request
                // from the main payment view itself does nothing, since its parent is the root
                // layout.
                int count=wv_payment.getChildCount();
                if (count > 0 && window != null && window.getParent() == wv_payment)
                    wv_payment.removeView(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                activity.setProgress(newProgress * 100);
            }

            @Override
            public boolean onJsAlert(final WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(view.getContext()).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }
        });

        // With no payment request the dialog only dismisses itself, and the return skips the POST,
        // leaving the screen open with an empty WebView.
        if (ipayPayment == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.msg_transition_empty));
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.strOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            dialog.create().show();
            return;
        }

        // Values are appended exactly as the getters return them; a null getter result becomes the
        // text "null" in the form string.
        String PostString = "MerchantCode=" + ipayPayment.getMerchantCode();
        PostString = PostString.concat("&MerchantKey=" + ipayPayment
                .getMerchantKey());
        PostString = PostString.concat("&PaymentId=" + ipayPayment
                .getPaymentId());
        PostString = PostString.concat("&RefNo=" + ipayPayment.getRefNo());
        PostString = PostString.concat("&Amount=" + ipayPayment.getAmount());
        PostString = PostString.concat("&Currency=" + ipayPayment.getCurrency());
        PostString = PostString.concat("&ProdDesc=" + ipayPayment.getProdDesc());
        PostString = PostString.concat("&UserName=" + ipayPayment.getUserName());
        PostString = PostString.concat("&UserEmail=" + ipayPayment.getUserEmail());
        PostString = PostString.concat("&Remark=" + ipayPayment.getRemark());
        PostString = PostString.concat("&Lang=" + ipayPayment.getLang());
        PostString = PostString.concat("&Country=" + ipayPayment.getCountry());
        PostString = PostString.concat("&BackendURL=" + ipayPayment.getBackendPostURL());
        PostString = PostString.concat("&ResponseURL=" + ipayPayment.getResponseURL());
        PostString = PostString.concat("&CCHolderName=" + ipayPayment.getCCHolderName());
        PostString = PostString.concat("&CCNo=" + ipayPayment.getCCNo());
        PostString = PostString.concat("&CCCVV=" + ipayPayment.getCCCVV());
        PostString = PostString.concat("&CCMonth=" + ipayPayment.getCCMonth());
        PostString = PostString.concat("&CCYear=" + ipayPayment.getCCYear());
        PostString = PostString.concat("&FixPaymentID=" + ipayPayment.getFixpaymentid());
        PostString = PostString.concat("&PromoCode=" + ipayPayment.getPromocode());
        PostString = PostString.concat("&ActionType=" + ipayPayment.getActionType());
        PostString = PostString.concat("&TokenId=" + ipayPayment.getTokenId());
        PostString = PostString.concat("&xfield1=" + ipayPayment.getXfield1());
        PostString = PostString.concat("&xfield2=" + ipayPayment.getXfield2());
        PostString = PostString.concat("&xfield3=" + ipayPayment.getXfield3());
        PostString = PostString.concat("&xfield4=" + ipayPayment.getXfield4());
        PostString = PostString.concat("&xfield5=" + ipayPayment.getXfield5());


        // Nulls are replaced first so the trim calls below cannot throw; then blank or
        // whitespace-only values become "na", so "  " for MAC is sent as "na".
        if (gplaypackagename == null)
            gplaypackagename = "na";
        if (AndroidID == null)
            AndroidID = "na";
        if (SerialNo == null)
            SerialNo = "na";
        if (Serial == null)
            Serial = "na";
        if (MAC == null)
            MAC = "na";

        if (gplaypackagename.trim().equalsIgnoreCase(""))
            gplaypackagename = "na";
        if (AndroidID.trim().equalsIgnoreCase(""))
            AndroidID = "na";
        if (SerialNo.trim().equalsIgnoreCase(""))
            SerialNo = "na";
        if (Serial.trim().equalsIgnoreCase(""))
            Serial = "na";
        if (MAC.trim().equalsIgnoreCase(""))
            MAC = "na";

        PostString = PostString.concat("&StoreNameStr=".concat(gplaypackagename));
        // IMEI, IMSI, line number and SIM serial are always sent as "na".
        PostString = PostString.concat("&IMEIStr=".concat("na"));
        PostString = PostString.concat("&IMSIStr=".concat("na"));
        PostString = PostString.concat("&ANDROIDIDStr=".concat(AndroidID));
        PostString = PostString.concat("&Serial1Str=".concat(SerialNo));
        PostString = PostString.concat("&Serial2Str=".concat(Serial));
        PostString = PostString.concat("&MACStr=".concat(MAC));
        PostString = PostString.concat("&Line1Str=".concat("na"));
        PostString = PostString.concat("&SimSerialStr=".concat("na"));

        PackageManager pkManager = this.getPackageManager();
        String packageName="";
        // Starts as "" and gets the integer appended, so a version code of 12 becomes "12"; if the
        // package lookup fails all three stay "" and are sent as "na".
        String versionCode = "";
        String versionName = "";
        try {
            PackageInfo packageInfo = pkManager
                    .getPackageInfo(getPackageName(), 0);
            packageName = packageInfo.packageName;
            versionCode = versionCode.concat(String
                    .valueOf(packageInfo.versionCode));
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageName==null)
            packageName = "na";
        if (versionName==null)
            versionName = "na";

        if (packageName.trim().equalsIgnoreCase(""))
            packageName = "na";
        if (versionCode.trim().equalsIgnoreCase(""))
            versionCode = "na";
        if (versionName.trim().equalsIgnoreCase(""))
            versionName = "na";

        PostString = PostString.concat("&pname=".concat(packageName));
        PostString = PostString.concat("&pvcode=".concat(versionCode));
        PostString = PostString.concat("&pvname=".concat(versionName));

        // Stays "" if encryption throws, in which case the request is still posted with an empty
        // key value.
        String soapdata = "";
        DESProcessor D3 = new DESProcessor();
        try {
            soapdata = D3.bytesToHex(D3.encrypt(PostString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POST body is only the platform tag and the hex text; every payment field travels
        // inside that hex.
        String finalStr = "platform=android&key=".concat(soapdata);
        // Converts the body to bytes using the charset named "BASE64", as the Apache helper does.
        byte[] soapBuff = EncodingUtils.getBytes(finalStr, "BASE64");

        // Registered before the page loads so the page's script can call cpjs.sendToAndroid and
        // cpjs.ActivateNextScreen.
        wv_payment.addJavascriptInterface(new IJavascriptHandler(), "cpjs");
        // Discards remembered decisions about SSL certificate errors, so earlier choices do not
        // carry into this session.
        wv_payment.clearSslPreferences();

        try {
            // The stored address is base64-URL decoded; for any method other than 0 the empty
            // string is decoded and posted to. Only a decoding error reaches the catch, whose OK
            // button closes the screen.
            String paymentMethodAddr = IPayAppUtils.base64URLDecode(getPaymentMethodAddr(iPayMethod));
            wv_payment.postUrl(paymentMethodAddr, soapBuff);
            wv_payment.setWebViewClient(new IPayWebViewClient(this, views,paymentMethodAddr));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.msg_decode_error));
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.strOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            closePaymentUI();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Bridge object exposed as "cpjs"; WebView calls its annotated methods on a thread it owns,
     * not the main thread.
     */
    class IJavascriptHandler {
        @JavascriptInterface
        public void sendToAndroid(String param) {
            // Shows whatever text the page sends as a long toast.
            Toast toast = Toast.makeText(getApplicationContext(), param,
                    Toast.LENGTH_LONG);
            toast.show();
        }

        @JavascriptInterface
        public void ActivateNextScreen(String param) {
            setStatus(param);
        }
    }

    /**
     * Only method 0 has an address; every other value returns "", which the caller still decodes
     * and posts to.
     */
    private String getPaymentMethodAddr(int iPayMethod) {
        switch (iPayMethod) {
            case 0: {
                return ConnectAddress.getPaymentPOSTAddr();
            }
        }
        return "";
    }

    /**
     * Reports a connection error back with the original request fields rather than parsed reply
     * fields, then closes; the result Intent carries no extras, so data only reaches the caller
     * through the delegate.
     */
    public void setConnectionErrorResult() {
        Intent intent = new Intent();
        // Needs both ipayPayment and ipayResult to be non-null.
        ipayResult.onConnectionError(ipayPayment.getMerchantCode(), ipayPayment.getMerchantKey(), ipayPayment.getRefNo(), ipayPayment.getAmount(), ipayPayment.getRemark(), ipayPayment.getLang(), ipayPayment.getCountry());
        // When hosted inside a parent activity the result is set on the parent, since that is what
        // its caller receives.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {

            getParent().setResult(Activity.RESULT_OK, intent);
        }
        closePaymentUI();
    }
    /**
     * Example: "Status:1;RefNo:A1;ErrDesc:" sets Status to "1" and ErrDesc to "", so
     * onPaymentSucceeded fires and the activity finishes.
     */
    public void setStatus(String param) {

        // Fills the result fields before they are copied into the tokenization object below.
        cutText(param);
        MCTokenizationRet ret = new MCTokenizationRet();
        ret.setActionType(ActionType);
        ret.setTokenId(TokenId);
        ret.setCcName(CCName);
        ret.setCcNo(CCNo);
        ret.setSBankName(S_bankname);
        ret.setSCountry(S_country);
        ret.setBindCardErrDesc(BindCardErrDesc);

        Intent intent = new Intent();

        // Cancellation is checked first and in any letter case, so an ErrDesc containing "Customer
        // Cancel Transaction" reports a cancel even when Status is "1".
        if (ErrDesc.toLowerCase().indexOf("customer cancel transaction") > -1){
            ipayResult.onPaymentCanceled(TransId, RefNo, Amount, Remark, ErrDesc, ret);
        }else{
            // Any Status other than "1", including "" when the key is missing, is reported as a
            // failure.
            if (Status.equalsIgnoreCase("1")) {
                ipayResult.onPaymentSucceeded(TransId, RefNo, Amount, Remark, AuthCode, ret);
            } else {
                ipayResult.onPaymentFailed(TransId, RefNo, Amount, Remark, ErrDesc, ret);
            }
        }

        // The Intent is empty; the outcome reaches the caller only through the delegate callbacks
        // above.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        closePaymentUI();
    }

    /**
     * Splits the reply on ";" into entries and each entry on ":"; keys match in any letter case
     * and unknown keys are ignored.
     */
    private void cutText(String param) {
        String[] HightLightStrBigMarket = param.split(";");
        for (int i = 0; i < HightLightStrBigMarket.length; i++) {
            String curStr = HightLightStrBigMarket[i];
            // Only the text between the first and second colon is kept, so "ErrDesc:Error:
            // timeout" stores "Error"; a key with no colon stores "", and an empty reply matches
            // no key.
            String[] pStr = curStr.split(":");
            String vStr = "";
            if (pStr.length > 1)
                vStr = pStr[1];

            if (pStr[0].toString().equalsIgnoreCase("RefNo"))
                RefNo = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("Amount"))
                Amount = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("Remark"))
                Remark = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("TransId"))
                TransId = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("AuthCode"))
                AuthCode = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("Status"))
                Status = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("ErrDesc"))
                ErrDesc = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("ActionType"))
                ActionType = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("TokenId"))
                TokenId = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("CCName"))
                CCName = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("CCNo"))
                CCNo = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("S_bankname"))
                S_bankname = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("S_country"))
                S_country = vStr;
            else if (pStr[0].toString().equalsIgnoreCase("BindCardErrDesc"))
                BindCardErrDesc = vStr;
        }

    }

    public void closePaymentUI() {
        // Every exit path in this class ends here.
        finish();
    }

    /**
     * Dumps the current logcat entries for this class's tag and appends them to
     * Log_IPayHostedSDK.txt in an IPayHostedSDK folder on external storage.
     */
    private void writeLog() {

        try {
            // get the logcat output
            Process process = Runtime.getRuntime().exec(
                    "logcat -d -s " + TAG);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line + "\n");
            }

            String Path =
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/IPayHostedSDK";
            File file = new File(Path);
            // create the directory if it doesn't exist
            if (!file.exists()) {
                // Creates the folder and any missing parents on first use.
                file.mkdirs();
            }

            file = new File(file,
                    "Log" + "_" + "IPayHostedSDK" + ".txt");

            // Opened in append mode, so each call adds to the same file instead of replacing it.
            FileWriter writer = new FileWriter(file, true);

            writer.append(log); // write the log to file
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
