/*
 * Sends an HTTP POST for subclasses of ConnectSync and returns the response body as a
 * StringBuffer. Before connecting, it checks the inherited curDomain and isDomainRunning fields so
 * a repeated request can return the previous resultValue instead of connecting again. It then sets
 * the method, timeouts and headers, writes a JSON body when contentsMethod is JSON, and reads the
 * response line by line only on HTTP 200.
 */
package malaysia.skn.sk.sknproject.lib.Network;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ServerInfo;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;

public abstract class ConnectPost extends ConnectSync {

    public ConnectPost(Context context) {
        super(context);
    }

    public ConnectPost(Context context, String contentsMethod) {
        super(context, contentsMethod);
    }

    @Override
    StringBuffer excuteConnect(String strDomainURL, String contentsMethod) throws IOException {

        // Skip a request to the domain already running, except for the daily operation list
        if (strDomainURL != null)
        {
            // Daily operation list requests skip this comparison, so isDomainRunning keeps
            // whatever value it already had for them.
            if (!strDomainURL.contains("selectDailyOperList.do"))
            {
                // For example, two calls in a row with the same URL: the second finds the URL
                // equal to curDomain and returns the earlier resultValue without sending a
                // request.
                isDomainRunning = strDomainURL.equals(curDomain);
            }
            if (isDomainRunning) return resultValue;
        }
        // curDomain is recorded before connecting, so the next call to this same URL counts as
        // already running.
        curDomain = strDomainURL;

        HttpURLConnection conn = connectInfo(strDomainURL);
        if (conn == null) return resultValue;

        // Crash reporting gets the URL and the device's signal readings only in Release builds, so
        // a later crash report shows which request was in progress.
        if (BuildConfig.SERVER_INFO == ServerInfo.Release)
        {
            FirebaseCrashlytics.getInstance().log(strDomainURL);
            FirebaseCrashlytics.getInstance().setCustomKey("rssi", DeviceIUtils.getRssi(context));
            FirebaseCrashlytics.getInstance().setCustomKey("signal_level", DeviceIUtils.getSignalLevel(context));
        }

        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // Both timeouts are read from integer resources, so they can be changed without touching
        // this code.
        conn.setConnectTimeout(context.getResources().getInteger(R.integer.conntection_time_out));
        conn.setReadTimeout(context.getResources().getInteger(R.integer.read_time_out));

        setHeader(conn);
        // The upper-case comparison makes "json" and "JSON" behave the same; any other
        // contentsMethod sends no Content-Type from this method.
        if (contentsMethod.toUpperCase(Locale.getDefault()).equals("JSON"))
            conn.setRequestProperty("Content-Type", "application/json");

        conn.connect();

        //Write the request body to the connection
        OutputStream osw = conn.getOutputStream();

        // Only JSON requests write a body; for any other contentsMethod the output stream is
        // opened and flushed but nothing is written.
        if (contentsMethod.toUpperCase(Locale.getDefault()).equals("JSON"))
            osw.write(getJsonValues().getBytes());

        osw.flush();

        // A fresh buffer replaces the previous result, so a non-200 response returns an empty
        // StringBuffer instead of the old one.
        resultValue = new StringBuffer();

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            //Prepare to read in characters
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while((line = in.readLine()) != null) {
                // readLine strips line endings, so a newline is appended after each line,
                // including the last.
                resultValue.append(line+"\n");
            }
            in.close();
        }

        osw.close();
        conn.disconnect();

        return resultValue;
    }
}
