package malaysia.skn.sk.sknproject.lib.Network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * One request: execute(tag, url[, contentsMethod]) sends the ConnectValue in the background and
 * hands the reply to completeSync(tag, reply) on the main thread. An AsyncTask runs only once.
 */
public abstract class ConnectSync extends AsyncTask<String, Void, StringBuffer> {
    protected Context context;
    protected StringBuffer resultValue;
    /** URL of the request in progress, so that an identical one is not sent twice. */
    static String curDomain;
    /**
     * Shared by every ConnectSync instance, and cleared when any request finishes, whether it
     * succeeds or fails.
     */
    static boolean isDomainRunning;

    private final String contentsMethod;
    private ConnectValue connectValue;
    private String tag;

    public ConnectSync(Context context) {
        // The default content method is "json". A third execute parameter overrides it for that
        // call only.
        this(context, "json");
    }

    public ConnectSync(Context context, String contentsMethod) {
        this.context = context;
        this.contentsMethod = contentsMethod;
    }

    public void setConnectValue(ConnectValue connectValue) {
        this.connectValue = connectValue;
    }

    /**
     * Called on the main thread. The reply is never null, and it is empty when the request failed.
     */
    public abstract void completeSync(String tag, StringBuffer result);

    abstract StringBuffer excuteConnect(String strDomainURL, String contentsMethod) throws IOException;

    @Override
    protected StringBuffer doInBackground(String... params) {
        // execute needs at least the tag and the URL.
        tag = params[0];
        try {
            return excuteConnect(params[1], params.length > 2 ? params[2] : contentsMethod);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally also runs after an exception, so the shared flags are cleared on every path.
            curDomain = null;
            isDomainRunning = false;
        }
    }

    /** A failed request gives an empty reply, which the validators report as no response. */
    @Override
    protected void onPostExecute(StringBuffer result) {
        completeSync(tag, result == null ? new StringBuffer() : result);
    }

    /**
     * Returns null if the URL is malformed or the connection cannot be opened. HTTPS connections
     * get their default socket factory wrapped in TLSOnlySocketFactory.
     */
    HttpURLConnection connectInfo(String strDomainURL) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strDomainURL).openConnection();
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                https.setSSLSocketFactory(new TLSOnlySocketFactory(https.getSSLSocketFactory()));
            }
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    void setHeader(HttpURLConnection conn) {
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
    }

    String getJsonValues() {
        // Without setConnectValue, the body is the empty JSON object "{}".
        return connectValue == null ? "{}" : connectValue.values.toString();
    }
}
