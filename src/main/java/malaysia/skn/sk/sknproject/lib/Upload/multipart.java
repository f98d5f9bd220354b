/*
 * Builds a multipart/form-data POST by hand. Every text field is written first, then every file
 * under the same field name, then the closing boundary, all straight into the connection stream
 * before the response code is read. Bytes of a content URI come through the content resolver.
 * Bytes of a disk file come through readFile, which may downsample images. The ArrayList overload
 * only converts its list and delegates.
 */
package malaysia.skn.sk.sknproject.lib.Upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;

/**
 * Posts form fields and files as multipart/form-data and returns the reply body ("" unless the
 * server answers 200). Photos are scaled down to at most MAX_IMAGE_SIDE pixels unless
 * setImageFullSize(true) was called.
 */
public class multipart {
    /**
     * Downsampling only halves, so the sent image ends at or below this side. For example, a
     * 4000-pixel side gives 4000, then 2000, both over 1280, so inSampleSize becomes 4 and the
     * side becomes about 1000.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    private boolean imageFullSize = false;

    public void setImageFullSize(boolean imageFullSize) {
        this.imageFullSize = imageFullSize;
    }

    public String multipartRequest(String url, HashMap<String, String> params, ArrayList<String> files,
                                   String fieldName, Context context) throws IOException, ParseException {
        // Converts the list to an array and uses the array overload.
        return multipartRequest(url, params, files.toArray(new String[0]), fieldName, context);
    }

    public String multipartRequest(String url, HashMap<String, String> params, String[] files,
                                   String fieldName, Context context) throws IOException, ParseException {
        // Each part opens with "--" plus the boundary, and the body ends with the same marker
        // followed by "--".
        String boundary = "----skn" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Both timeouts come from integer resources and are read by HttpURLConnection as
        // milliseconds.
        conn.setConnectTimeout(context.getResources().getInteger(R.integer.conntection_time_out));
        conn.setReadTimeout(context.getResources().getInteger(R.integer.read_time_out));
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // The request properties above must be set before this call, because getting the stream
        // opens the connection.
        OutputStream out = conn.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null field value is sent as an empty field.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
            }
        }
        for (String path : files) {
            File file = new File(path);
            // The type is guessed from the file extension. It sets the part header, and it decides
            // whether readFile treats the file as an image.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            // Photos saved through the media store come as content URIs (Android 10 and later).
            out.write(path.startsWith("content:") ? readAll(context.getContentResolver().openInputStream(Uri.parse(path))) : readFile(file, type));
            // The CRLF ends the part's content so that the next boundary starts on its own line.
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        // The body must be complete and closed before getResponseCode sends the request and waits
        // for the reply.
        out.close();

        StringBuilder response = new StringBuilder();
        // For any status other than 200 the body is not read, and the method returns "". Each line
        // read gets a trailing "\n".
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) response.append(line).append("\n");
            in.close();
        }
        conn.disconnect();
        return response.toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    /**
     * Returns scaled image bytes when an image is larger than MAX_IMAGE_SIDE, and the file's raw
     * bytes otherwise.
     */
    private byte[] readFile(File file, String type) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (type != null && type.startsWith("image/") && !imageFullSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In this pass only outWidth and outHeight are filled in, and no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // If the bounds could not be read, outWidth and outHeight are negative, the loop never
            // runs, and the raw file is sent.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            // Decoding happens only when scaling is needed. When the bitmap is null the code falls
            // through to the raw bytes.
            Bitmap bitmap = options.inSampleSize > 1 ? BitmapFactory.decodeFile(file.getPath(), options) : null;
            if (bitmap != null) {
                // PNG files stay PNG. Every other image type is re-encoded as JPEG at quality 90.
                bitmap.compress(type.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, bytes);
                return bytes.toByteArray();
            }
        }
        return readAll(new FileInputStream(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop. The stream is closed here, so
        // callers pass a fresh one.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }
}
