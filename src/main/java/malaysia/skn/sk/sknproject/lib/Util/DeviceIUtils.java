/*
 * Gathers device and app details and turns Android content or file URIs into filesystem paths that
 * other code can open directly. The version and Wi-Fi helpers read from the package manager, Build
 * and WifiManager on each call. The register and unregister methods share a static callback and a
 * static flag, so a callback is registered once and stays registered until the matching
 * unregister. There are two URI resolvers. getCachePath either copies a document into the
 * SKN_FOLDER external directory or looks up a legacy _data column, while getCachePath33 copies any
 * content URI into the external cache under a sanitized name. writeFile does the copying and
 * getDataColumn does the lookup.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.ServerInfo;
import malaysia.skn.sk.sknproject.lib.Download.FileManager;

public class DeviceIUtils {
    private static final String TAG = DeviceIUtils.class.getSimpleName();
    /**
     * Held so that the unregister method can pass the same instance that was registered; it is
     * null whenever no callback is active.
     */
    private static ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Prevents a second registration. It is set only after registration succeeds and cleared only
     * by setUnregisterNetworkCallback, so the two calls must be paired.
     */
    private static boolean monitoringConnectivity;
    public static String getAppVersion(Context context){
        // Stays empty when the package lookup fails; versionName itself may also be null.
        String version = "";
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            Log.d(TAG,"",e);
        }
        return version;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        Log.d(TAG,"getANdroidVersion: RELEASE " + release);
        return release;
    }

    /**
     * Signal strength in dBm of the current Wi-Fi connection as reported by WifiManager, read
     * fresh on each call.
     */
    public static int getRssi(Context context){
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return info.getRssi();
    }
    public static int getSignalLevel(Context context){
        // Maps the RSSI into five buckets, so the result is between 0 and 4 inclusive.
        return WifiManager.calculateSignalLevel(getRssi(context), 5);
    }

    public static void setRegisterNetworkCallback(Context context) {
        // Registration happens only on API 23 and above; on older versions both this method and
        // the unregister method do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!monitoringConnectivity) {
                final ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // No capabilities or transports are added, so the request keeps the builder's
                // defaults.
                final NetworkRequest.Builder builder = new NetworkRequest.Builder();

                // For watching when a network becomes available

                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                        // Network events are recorded as Crashlytics custom keys only in release
                        // server builds. Each event overwrites the previous values, so a crash
                        // report carries the latest network state.
                        if (BuildConfig.SERVER_INFO == ServerInfo.Release) {
                            if (networkCapabilities != null) {
                                FirebaseCrashlytics.getInstance().setCustomKey("network", "onAvailable");
                                // Both bandwidth values are the system's estimates in kbps, not
                                // measured throughput.
                                FirebaseCrashlytics.getInstance().setCustomKey("downSpeed", networkCapabilities.getLinkDownstreamBandwidthKbps());
                                FirebaseCrashlytics.getInstance().setCustomKey("upSpeed", networkCapabilities.getLinkUpstreamBandwidthKbps());
                            }
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        if (BuildConfig.SERVER_INFO == ServerInfo.Release) {
                            FirebaseCrashlytics.getInstance().setCustomKey("network", "onLost");
                        }
                    }
                };
                // Once registered, events keep arriving until setUnregisterNetworkCallback is
                // called.
                cm.registerNetworkCallback(builder.build(), networkCallback);

                monitoringConnectivity = true;
            }
        }
    }

    public static void setUnregisterNetworkCallback(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (monitoringConnectivity) {
                final ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The null check lets the unregister finish even if the callback was already
                // cleared; the flag is reset either way.
                if (networkCallback != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                }

                monitoringConnectivity = false;
            }
        }
    }

    public static String getCachePath(Context context , Uri uri) {
        String filePath = null;
        Log.e("DeviceUtils","getCachePath : " + uri);
        // Document URIs take a version-dependent path. Other content URIs are resolved through the
        // _data column, and file URIs map straight to their path.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only the pre-O branch uses this id, to build download-provider URIs.
            long fileId = getFileId(uri);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // On API 26 and above, the display name is read from the provider and the
                    // content is copied into SKN_FOLDER, so the returned path points at a copy,
                    // not the original.
                    Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
                    int nameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    String name = (cursor.getString(nameColumnIndex));
                    String size = (cursor.getString(sizeColumnIndex));

                    // Keeping only the last name component stops a display name such as a/b.pdf
                    // from reaching outside the folder; empty, . and .. names return null.
                    String fileName = new File(String.valueOf(name)).getName();
                    if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                        return null;
                    }

                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    File outputFile = new File(FileManager.getExternalPath()+"/SKN_FOLDER/", fileName);

                    // writeFile deletes the target when a copy fails, so the existence check below
                    // turns a failed copy into a null result.
                    writeFile(inputStream,outputFile);
                    if (!outputFile.exists()) {
                        return null;
                    }

                    return outputFile.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else {
                // Before API 26, the document id is appended to each downloads provider base in
                // turn. The first lookup that yields a non-null path wins, and an exception for
                // one base is swallowed so the next base is tried.
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };

                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), fileId);
                        filePath = getDataColumn(context, contentUri, null, null);
                        if (filePath != null) {
                            return filePath;
                        }
                    } catch (Exception e) {
                    }
                }
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // May be null when the provider has no row or holds a null _data value.
            filePath = getDataColumn(context, uri, null, null);
            return filePath;
        }else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Copies every content URI into the app's external cache directory and returns the copy's
     * path. It returns null for a null URI, another scheme, a missing cache directory, a null
     * stream or an I/O error.
     */
    public static String getCachePath33(Context context , Uri uri) {
        if (uri == null) return null;

        // file 스키마인 경우
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // content 스키마인 경우
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try {
                // 파일의 실제 이름을 얻습니다
                String fileName = getFileName(context, uri);
                if (fileName == null) {
                    fileName = "file_" + System.currentTimeMillis();
                }

                // 임시 파일을 생성할 앱의 캐시 디렉토리를 얻습니다
                File cacheDir = context.getExternalCacheDir();
                if (cacheDir == null) return null;

                // An existing file with the same sanitized name is overwritten, so two documents
                // with the same name share one cache file and the later copy wins.
                File cachedFile = new File(cacheDir, fileName);

                // content URI로부터 스트림을 엽니다
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                     FileOutputStream fileOutputStream = new FileOutputStream(cachedFile)) {

                    if (inputStream == null) return null;

                    // Copies in 4 KB chunks, so the whole file is never held in memory;
                    // try-with-resources closes both streams on every exit.
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }

                    return cachedFile.getAbsolutePath();
                }
            } catch (IOException e) {
                Log.e("DeviceUtils", "Error caching file", e);
            }
        }

        return null;
    }

    /**
     * Prefers the provider's DISPLAY_NAME and falls back to the URI's last path segment, then
     * sanitizes the result. A failed query is logged and treated like a missing name.
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;

        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            }

        } catch (Exception e) {
            Log.e("DeviceUtils", "Error getting file name", e);
        }

        if (result == null) {
            result = uri.getLastPathSegment();
        }

        // 파일 이름에 있는 특수문자를 제거합니다
        return sanitizeFileName(result);
    }

    /**
     * A null name becomes a timestamped placeholder. Every character other than an ASCII letter,
     * digit, dot or hyphen becomes an underscore, so my photo(1).jpg gives my_photo_1_.jpg and
     * non-Latin names turn into runs of underscores.
     */
    private static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return "file_" + System.currentTimeMillis();
        }

        // 파일 시스템에 맞지 않는 문자들을 제거
        return fileName.replaceAll("[^a-zA-Z0-9.-]", "_");
    }

    /**
     * Takes a numeric id from the third slash-separated path element. For /document/1234 the split
     * gives an empty string, document and 1234, so the id is 1234. If that element is not a
     * number, it is split on colons, and the second part is parsed only when there are more than
     * two parts, as in a:5:b giving 5; otherwise the id stays 0. The id is also 0 when the path
     * has fewer than three elements.
     */
    public static long getFileId(Uri uri) {

        String re = uri.getPath();
        String [] pathArrays = re.split("/");
        long fileId = 0;

        try {
            if(pathArrays.length>=3){
                fileId = Long.parseLong(pathArrays[2]);
            }
        }catch (NumberFormatException | IndexOutOfBoundsException e){
            String[] divisionStrArray = pathArrays[2].split(":");
            if(divisionStrArray.length>2){
                fileId = Long.parseLong(divisionStrArray[1]);
            }
        }

        return fileId;
    }

    /**
     * Closes both streams in every case, including on a write failure, which is logged and removes
     * the partial file.
     */
    public static void writeFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until the input reports the end of its data.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                // Setting the stream to null keeps the finally block from closing it a second
                // time.
                out = null;
            }
            // Deleting the target lets callers detect a failed copy by the file's absence, as
            // getCachePath does.
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // API 25까지 사용되는 방식을 통한 경로가져오기
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the first row's _data column and returns null when the query yields no cursor, no
        // rows or a null value; the cursor is closed on every path. A provider without that column
        // makes getColumnIndexOrThrow throw, and the download-provider loop in getCachePath
        // catches that exception.
        String path = null;
        String[] filePathColumn = { MediaStore.Files.FileColumns.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, filePathColumn, selection, selectionArgs, null);
            if (cursor == null) return null;
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                path = cursor.getString(column_index);
            }
            return path;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
