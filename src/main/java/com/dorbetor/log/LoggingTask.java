/*
 * Posts each LoggingInfo given to execute as a form body to that record's own address, on
 * AsyncTask's background thread. It opens one connection per record and sends them in argument
 * order.
 */
package com.dorbetor.log;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts LoggingInfo records to their log server; failures are only printed.
 */
public class LoggingTask extends AsyncTask<LoggingInfo, Void, Void> {

    @Override
    protected Void doInBackground(LoggingInfo... infos) {
        for (LoggingInfo info : infos) {
            // The try sits inside the loop, so a failed record is printed and the next one is
            // still sent.
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(info.toForm().getBytes(StandardCharsets.UTF_8));
                }
                // Reading the response code makes the request complete; the code itself is
                // ignored.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
