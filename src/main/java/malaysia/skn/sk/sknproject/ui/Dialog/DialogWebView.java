/*
 * Shows a full-screen dialog that hosts a WebView, configures it in the constructor and uses the
 * title string to choose how the URL is loaded. A title of NO_TITLE, or one beginning with
 * requestURL, loads the page directly and exposes a "paynet" JavaScript bridge; any other title
 * shows the URL through the Google Drive embedded viewer. Page events pass through
 * WebViewClientClass, which can close the dialog, open a nested terms dialog, or send intent:
 * links to other apps. Results go back to callers through AlertFragmentListener and
 * ReturnDataListener. isHistoryClear, set from the bridge, decides whether Back moves through page
 * history or closes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogWebView extends Dialog implements View.OnClickListener {
    public static String TAG = DialogWebView.class.getSimpleName();


    /**
     * Receives EventConfirm from the confirm button and SUCCESS or ERROR from the bridge's
     * webViewListener. It may be null, and each caller checks for null before using it.
     */
    private AlertFragmentListener alertFragmentListener;
    /**
     * Assigned in initView, which runs before the constructor returns.
     */
    WebView WebView01;           //웹뷰 선언
    /**
     * Receives the raw string a page passes to rmsResponseListener. While it is null, that data is
     * dropped.
     */
    private ReturnDataListener returnDataListener;
    // Variable(s)

    boolean isHistoryClear = false;

    /**
     * Constructor arguments. Any null is replaced by an empty string, so the later isEmpty,
     * contains, startsWith and equals calls cannot throw.
     */
    String mUrl = "", mTitle = "", mEventText="";
    Button bt_close ;
    LinearLayout lay_alert_top;

    HashMap<String, String> addressHash = new HashMap<>();

    /**
     * The no-argument constructor binds this handler to the thread that builds the dialog, so
     * runnables posted to it run on that thread.
     */
    Handler handler = new Handler();



    public interface AlertFragmentListener {
        public void onAlertEvent(AlertEventType eventType);
    }

    public interface ReturnDataListener {
        public void onReturnData(String returnData);
    }

    /**
     * EventConfirm comes from the confirm button; SUCCESS and ERROR come from webViewListener.
     */
    public enum AlertEventType {
        EventCancel,
        EventConfirm,
        EventOther,
        SUCCESS,
        ERROR
    }

    Context context;

    /**
     * Delegates with an empty event text, so the confirm button is neither labelled nor wired.
     */
    public DialogWebView(Context context, String url, String title) {
        this(context, url, title,"");
    }

    /**
     * The dialog uses the app theme and builds its whole view here, before show(), so the WebView
     * starts loading as soon as the object is constructed.
     */
    public DialogWebView(Context context, String url, String title, String eventText) {
        super(context, R.style.AppTheme);
        this.context = context;
        this.mUrl = url;
        this.mTitle = title;
        this.mEventText = eventText;

        if( mTitle == null )
            mTitle = "";

        if( mUrl == null )
            mUrl = "";

        if( mEventText == null )
            mEventText = "";

        // Must run after the null substitution above, because initView calls isEmpty, contains and
        // startsWith on these fields.
        initView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show and makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public void setOnAlertFragmentListener( AlertFragmentListener lsn ) {
        alertFragmentListener = lsn;
    }

    public void setOnReturnDataListener( ReturnDataListener lsn ) {
        returnDataListener = lsn;
    }

    /**
     * Inflates the layout, wires the close button and the optional confirm button, configures the
     * WebView and starts the first load. It is called once from the constructor.
     */
    public void initView( )   {

        View rootView = LayoutInflater.from( context ).inflate(R.layout.dialog_webview,null);
        TextView tvTitle = rootView.findViewById(R.id.tv_alert_title);
        tvTitle.setText( mTitle );

        // A non-empty event text makes the bottom bar visible and makes its button report
        // EventConfirm. With an empty text, the bar keeps the visibility set in the layout.
        if( !mEventText.isEmpty() ) {
            LinearLayout lay_alert_bottom = rootView.findViewById(R.id.lay_alert_bottom);
            lay_alert_bottom.setVisibility(View.VISIBLE);

            Button btnConfirm = rootView.findViewById(R.id.btn_alert_confirm);
            btnConfirm.setText(mEventText);
            btnConfirm.setOnClickListener(this);
        }


        lay_alert_top = rootView.findViewById(R.id.lay_alert_top);
        bt_close = rootView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(this);

        WebView01 = (WebView) rootView.findViewById(R.id.webView01);
        WebSettings wSet = WebView01.getSettings();
        WebView01.getSettings().setLoadWithOverviewMode(true);
        WebView01.getSettings().setUseWideViewPort(true);
        Log.e(TAG, "USER-Agent :: " + wSet.getUserAgentString() );
        // File URLs and file-origin cross access are blocked, while JavaScript, DOM storage and
        // databases are enabled. MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http
        // resources.
        WebView01.getSettings().setAllowFileAccess(false);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WebView01.getSettings().setAllowFileAccessFromFileURLs(false);
            WebView01.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        WebView01.getSettings().setJavaScriptEnabled(true);
        WebView01.getSettings().setDomStorageEnabled(true);
        WebView01.getSettings().setDatabaseEnabled(true);
        WebView01.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // URLs containing the report host get pinch zoom and on-screen zoom controls, and plain
        // URLs get built-in zoom turned off.
        if( mUrl.contains("report.vendor.example")) {
            WebView01.getSettings().setDisplayZoomControls(true);
            WebView01.getSettings().setSupportZoom(true);
            WebView01.getSettings().setBuiltInZoomControls(true);
        } else if( mUrl.contains("vendor.example/live_chat_3cx.html")){
            WebView01.getSettings().setJavaScriptEnabled(true);
            WebView01.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // After a page loads, this adds a focus listener to every input and textarea
                    // that scrolls the window until the focused field's top edge is at the top of
                    // the viewport.
                    WebView01.evaluateJavascript("" +
                            "var inputFields = document.querySelectorAll('input, textarea');" +
                            "for (var i = 0; i < inputFields.length; i++) {" +
                            "   inputFields[i].addEventListener('focus', function(event) {" +
                            "       window.scrollTo(0, event.target.offsetTop);" +
                            "   });" +
                            "}", null);
                }
            });
        } else {
            WebView01.getSettings().setBuiltInZoomControls(false);
        }

        // Lets the WebView keep cookies set by other sites, which the platform blocks by default
        // from Lollipop onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(WebView01,true);

        // A scale of 1 percent is clamped to the smallest scale allowed, so with overview mode the
        // page opens zoomed out to its full width.
        WebView01.setInitialScale(1);

        // The title also selects the load mode. "NO_TITLE" loads the URL with GET. A title
        // starting with "requestURL" POSTs the title string itself as the body, encoded in the
        // platform default charset. Any other title is treated as a document URL and wrapped in
        // the Drive viewer address.
        if( "NO_TITLE".equals(mTitle)) {
            WebView01.loadUrl(mUrl);
            // Pages reach PaynetScriptInterface as window.paynet. Only the NO_TITLE and requestURL
            // modes add it.
            WebView01.addJavascriptInterface(new PaynetScriptInterface(), "paynet" );
        }
        else if(mTitle.startsWith("requestURL")) {
            // POST mode hides the top bar before loading.
            lay_alert_top.setVisibility(View.GONE);
            WebView01.postUrl(mUrl, mTitle.getBytes());
            WebView01.addJavascriptInterface(new PaynetScriptInterface(), "paynet" );
        }
        else
            WebView01.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url="+ mUrl);

        WebView01.getSettings().setJavaScriptEnabled(true);

        // Installed after loading starts. Page callbacks arrive later on the main thread, so they
        // reach this client.
        WebView01.setWebViewClient(new WebViewClientClass() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the same focus-scrolling script on each finished page, after
                // WebViewClientClass's own onPageFinished logic.
                WebView01.evaluateJavascript("" +
                        "var inputFields = document.querySelectorAll('input, textarea');" +
                        "for (var i = 0; i < inputFields.length; i++) {" +
                        "   inputFields[i].addEventListener('focus', function(event) {" +
                        "       window.scrollTo(0, event.target.offsetTop);" +
                        "   });" +
                        "}", null);
            }
        });



        setContentView(rootView);

        // NO_TITLE hides the top bar only after the content view is set; requestURL mode hid it
        // earlier.
        if( "NO_TITLE".equals(mTitle)) {
            lay_alert_top.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the framework boolean resource config_showNavigationBar by name. It returns false
     * when the lookup yields id 0 (not found) rather than throwing.
     */
    public boolean hasNavBar ( Resources resources ) {

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        return id > 0 && resources.getBoolean(id);
    }

    /*
     * Alert로 보여줄때 정보를 넘겨주는 함수
     */
    public void showFrag(String tag, AlertFragmentListener lsn) {
        // Replaces any listener set through setOnAlertFragmentListener, then shows the dialog. The
        // first show triggers onCreate.
        alertFragmentListener = lsn;
        show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog. Only the confirm button notifies the listener, and it
        // does so before dismissing.
        switch( v.getId() ) {
            case R.id.bt_close:
                dismiss();

                break;
            case R.id.btn_alert_confirm:
                if( alertFragmentListener != null )
                    alertFragmentListener.onAlertEvent(AlertEventType.EventConfirm);

                dismiss();
                break;
        }
    }


    /**
     * Client that rejects pages with certificate errors, closes the dialog on a matching resource,
     * and sends intent: links to other apps or the Play Store.
     */
    private class WebViewClientClass extends WebViewClient
    {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load instead of proceeding with an invalid certificate.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e(TAG, "onLoadResource : " + url);
            // Any resource whose URL contains Clip.jsp? closes the dialog. This fires for
            // subresources as well as page navigations.
            if( url != null && url.contains("Clip.jsp?")) {
                dismiss();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished : " + url);
            // Only in NO_TITLE mode, a finished page whose URL contains termsConditions.do opens
            // in a second DialogWebView titled "Terms & Conditions". Because that title is neither
            // NO_TITLE nor requestURL, the second dialog shows the page through the Drive viewer,
            // and its listener ignores events.
            if (url != null && url.contains("termsConditions.do") && "NO_TITLE".equals(mTitle) ) {
                DialogWebView dialogWeb = new DialogWebView(getContext(), url, "Terms & Conditions" );
                dialogWeb.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                    @Override
                    public void onAlertEvent(AlertEventType eventType) {
                    }
                });
            } else {
                // Every other finished page runs a script that removes the first element with role
                // toolbar. If no such element exists, the script fails inside the page only.
                WebView01.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }
        }

        /**
         * Markers of the intent: URL form. For example, intent:abc#Intent;xyz;end; splits into abc
         * before the marker and xyz before the end marker.
         */
        public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
        public static final String INTENT_PROTOCOL_END = ";end;";
        public static final String INTENT_PROTOCOL_START = "intent:";
        public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading : " + url);
            // An intent: URL without #Intent; returns false, so the WebView handles it itself.
            // With the marker, the text between the prefix and the marker is opened with
            // ACTION_VIEW.
            if( url.startsWith(INTENT_PROTOCOL_START) ) {

                final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
                if (customUrlEndIndex < 0) {
                    return false;
                } else {
                    final String customUrl = url.substring(INTENT_PROTOCOL_START.length(), customUrlEndIndex);

                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
                    } catch (ActivityNotFoundException e) {

                        final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                        final int packageEndIndex = url.indexOf(INTENT_PROTOCOL_END);

                        final String packageName = url.substring(packageStartIndex, packageEndIndex < 0 ? url.length() : packageEndIndex);
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_PREFIX + packageName)));
                    }
                }
            }
            else {
                // Other URLs load in this same WebView, and returning true tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
            }

            return true;
        }
    }


    @Override
    public void onBackPressed() {

        if( WebView01 != null )
            Log.e(TAG, "onBackPressed - canGoBack : " + WebView01.canGoBack() + " / isHistoryClear : " + isHistoryClear);

        // Back moves through page history until a page calls clearHistory through the bridge.
        // After that call, or when there is no history, Back closes the dialog.
        if( WebView01 != null && WebView01.canGoBack() && !isHistoryClear) {
            WebView01.goBack();
        }
        else {
            super.onBackPressed();
        }
    }


    /**
     * Methods that page JavaScript calls as window.paynet.*. The WebView invokes them on a
     * background thread, not the main thread.
     */
    public class PaynetScriptInterface {
        @JavascriptInterface
        public void webViewListener( String data ) {
            Log.e(TAG, "webViewListener : " + data );
            if( alertFragmentListener != null ) {
                // Only the exact string "S" counts as success. Any other value, including null,
                // reports ERROR.
                if( "S".equals(data))
                    alertFragmentListener.onAlertEvent(AlertEventType.SUCCESS);
                else
                    alertFragmentListener.onAlertEvent(AlertEventType.ERROR);
            }
        }

        @JavascriptInterface
        public void clearHistory( ) {
            Log.e(TAG, "clearHistory");
            // Set before the posted clear runs, so a Back press in between already closes the
            // dialog instead of going back.
            isHistoryClear = true;
            if( WebView01 != null )
                WebView01.post(new Runnable() {
                    public void run() {
                        if( WebView01 != null )
                            WebView01.clearHistory();
                    }
                });
        }

        @JavascriptInterface
        public void webViewClose( ) {
            Log.e(TAG, "webViewClose" );
            dismiss();
        }

        @JavascriptInterface
        public void rmsResponseListener( String data ) {
            // Passes the page's string through unchanged on the bridge thread, so a listener that
            // touches views must switch to the main thread first.
            if( returnDataListener != null ) {
                returnDataListener.onReturnData(data);
            }
        }
    }


    private class globallotteautoauction {

        @JavascriptInterface
        public void zipReturn(final String zipReturn) {
            handler.post(new Runnable() {
                public void run() {
                    Log.e(TAG, " zipReturn :: " + zipReturn );
                }

            });
        }
    }

}
