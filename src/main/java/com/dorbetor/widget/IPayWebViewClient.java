/*
 * Switches four caller-supplied views as a WebView loads pages. When loading starts on the exact
 * first URL, views 0, 2 and 3 appear and view 1 hides. When any other URL starts, or any page
 * finishes, only view 1 stays visible. Load errors are only logged.
 */
package com.dorbetor.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorbetor.IPayIHActivity;

public class IPayWebViewClient extends WebViewClient {
    private static final String TAG = IPayWebViewClient.class.getSimpleName();
    IPayIHActivity activity;
    View[] viewGroup;
    String firstUrl;

    /**
     * v must hold at least four views, since indexes 0 to 3 are used without bounds checks.
     */
    public IPayWebViewClient(IPayIHActivity activity, View[] v, String firsturl) {
        this.activity = activity;
        this.viewGroup = v;
        this.firstUrl = firsturl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "onPageStarted - url: " + url);

        // This is an exact string comparison, so a redirect or an extra query such as firstUrl
        // plus "?a=1" takes the else branch.
        if( url.equals(firstUrl) ){
            viewGroup[0].setVisibility(View.VISIBLE);
            viewGroup[1].setVisibility(View.GONE);
            viewGroup[2].setVisibility(View.VISIBLE);
            viewGroup[3].setVisibility(View.VISIBLE);
        }else{
            viewGroup[0].setVisibility(View.GONE);
            viewGroup[1].setVisibility(View.VISIBLE);
            viewGroup[2].setVisibility(View.GONE);
            viewGroup[3].setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "onPageFinished - URL: " + url);

        // This applies on every finish, so the first page's start state lasts only while it loads.
        viewGroup[0].setVisibility(View.GONE);
        viewGroup[1].setVisibility(View.VISIBLE);
        viewGroup[2].setVisibility(View.GONE);
        viewGroup[3].setVisibility(View.GONE);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // getDescription needs API 23, so older devices log nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // Added for API 23
            // Restrict since using 'getDescription'
            Log.e(TAG, "onReceivedError(): " + error.getDescription());
        }
    }
}
