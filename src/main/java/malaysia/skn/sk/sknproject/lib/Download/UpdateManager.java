/*
 * Checks the server for the current app version and, when the reported version differs from the
 * built-in one, downloads and installs a replacement APK. updateCheck posts the request,
 * validResultData turns the reply into JSON or shows an alert, and a mismatch leads to
 * newVersionDownload, which builds a DownloadInfo, checks storage permission and opens
 * DialogDownload. The dialog reports back through onDownloadComplete, which checks the file's
 * package name and signatures against the installed app before starting the system installer. When
 * permission must be requested first, handlePermissionResult resumes from the saved version map,
 * and cleanUp dismisses the dialog and drops the weak context.
 */
package malaysia.skn.sk.sknproject.lib.Download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager implements DialogDownload.OnDownloadCompleteListener {
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Strong reference used for the request, preferences, toasts, permission checks and
     * isActivityValid; contextRef holds the same object weakly so the dialog and install steps can
     * stop once an Activity is finishing or destroyed.
     */
    private Context context;
    private DialogDownload dialogDownload;
    private PermissionResultCallback permissionCallback;
    private WeakReference<Context> contextRef;
    /**
     * Version data from the last mismatch, kept so handlePermissionResult can rebuild the download
     * after permission is granted.
     */
    private HashMap<String, String> downloadMap;

    public interface PermissionResultCallback {
        void onStoragePermissionGranted();
        void onStoragePermissionDenied();
    }

    public UpdateManager(Context context, PermissionResultCallback callback) {
        this.context = context;
        this.permissionCallback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Stays true until a completed check finds a different version; a failed check leaves the
     * previous value.
     */
    private boolean isDeviceUpdated = true;

    public boolean isDeviceUpdated() {
        return isDeviceUpdated;
    }

    // Context 유효성 체크 개선
    private Context getValidContext() {
        Context ctx = contextRef.get();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return ctx;
    }

    // 업데이트 체크
    public void updateCheck() {
        ConnectPost post = new ConnectPost(context) {
            @Override
            public void completeSync(String requestCode, StringBuffer response) {
                if (response != null && Define.nullCheck(response.toString()).length() > 0) {
                    try {
                        JSONObject jsonOb = validResultData(requestCode, response);
                        if (jsonOb != null) {
                            HashMap<String, String> map = new HashMap<>();
                            // getJSONObject throws JSONException when versionInfo is absent; the
                            // catch below swallows it, so the check ends without touching
                            // isDeviceUpdated.
                            JSONObject jsonObject = jsonOb.getJSONObject("versionInfo");
                            if (jsonObject != null) {
                                Iterator it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    map.put(key, Define.nullCheck(jsonObject.optString(key)));
                                }
                            }

                            String versionCode = jsonObject.optString("versionCode");
                            String payMentYn = jsonObject.optString("payment");
                            Define.PACKAGE_YN = jsonObject.optString("packageYn");
                            Define.UNTACT_YN = jsonObject.optString("untactYn");

                            SimplePreferences.setPreferences(UpdateManager.this.context, "ipay88UseYN", payMentYn);
                            // Dots are stripped and both sides parsed as numbers: a server value
                            // of 3.7.4 gives 374 against 373, so the download starts, while 3.7.3
                            // gives 373 and the device counts as updated. Any difference starts
                            // the download, a lower server version included, and an empty or
                            // non-numeric versionCode throws NumberFormatException, caught below.
                            if (Double.parseDouble(versionCode.replace(".", "")) != Double.parseDouble("3.7.3".replace(".", ""))) {
                                isDeviceUpdated = false;
                                newVersionDownload(map);
                            } else {
                                isDeviceUpdated = true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        // 숫자 형식 예외 처리 (예: 숫자 변환 오류)
                        e.printStackTrace();
                    } catch (JSONException e) {
                        // JSON 파싱 관련 예외 처리
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiInfo apiInfo = new ApiInfo(context);
        switch (BuildConfig.SERVER_INFO) {
            case Debug:
                post.execute("UPDATE_CHECK", apiInfo.getUrl("")+ "/cm/com/Login/chkAppVersion.do");
                break;
            case Release:
                post.execute("UPDATE_CHECK", apiInfo.getUrl("") + "/cm/com/Login/chkAppVersion.do");
                break;
        }
    }
    private void newVersionDownload(HashMap<String, String> map) {
        downloadMap = map;
        DownloadInfo downloadInfo = createDownloadInfo(map);

        // 저장소 권한 체크
        if (checkStoragePermission()) {
            // While permission is still pending nothing is shown; handlePermissionResult calls
            // this method again once it is granted.
            showDownloadDialog(downloadInfo);
        }
    }

    private DownloadInfo createDownloadInfo(HashMap<String, String> map) {
        DownloadInfo info = new DownloadInfo();
        // The build's server mode picks the APK URL and the local file name; onDownloadComplete
        // later joins the save directory and this name to find the file.
        switch (BuildConfig.SERVER_INFO) {
            case Debug:
                info.setUrl("https://dmapi.appvendor.example/app_dev.apk");
                info.setSaveFileName("testDev.apk");
                break;

            case Release:
                info.setUrl("https://mapi.appvendor.example/app_prd.apk");
                info.setSaveFileName("testReal.apk");
                break;
        }

        // From API 29 the APK goes to the app-specific Downloads folder, which needs no storage
        // permission and matches the early return in checkStoragePermission; older versions use
        // the shared Downloads folder, which needs WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 29) {
            info.setSaveDirectory(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "");
        } else {
            info.setSaveDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
        }
        // Copies the server fields noticeMsg1 to noticeMsg5, in order, into the five notice slots,
        // passing each through Define.nullCheck because a missing key gives null from the map.
        for (int i = 1; i <= 5; i++) {
            String value = Define.nullCheck(map.get("noticeMsg" + i));
            switch (i) {
                case 1:
                    info.setNotice1(value);
                    break;
                case 2:
                    info.setNotice2(value);
                    break;
                case 3:
                    info.setNotice3(value);
                    break;
                case 4:
                    info.setNotice4(value);
                    break;
                case 5:
                    info.setNotice5(value);
                    break;
            }
        }
        info.setMessage("downloading apk file");
        return info;
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true; // 안드로이드 10 이상은 권한 요청 불필요
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // A request can only be made from an Activity; with any other context none is
                // made, false is returned and no dialog opens.
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_REQUEST_CODE);
                }
                return false;
            }
        }
    }



    // 다이얼로그 표시
    private void showDownloadDialog(DownloadInfo downloadInfo) {
        Context ctx = getValidContext();
        // getValidContext covers the weak reference, and isActivityValid rejects any context that
        // is not a live Activity, so the dialog never opens on an application context.
        if (ctx == null || !isActivityValid()) {
            return;
        }

        // Any earlier dialog is dismissed first, so dialogDownload refers only to the newest one.
        safelyDismissDialog();
        dialogDownload = new DialogDownload(ctx);
        dialogDownload.setDownloadInfo(downloadInfo);
        dialogDownload.setOnDownloadCompleteListener(this);

        // BadTokenException occurs when the Activity's window is gone by the time show is called;
        // the update prompt is then dropped.
        try {
            dialogDownload.showDownload();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityValid() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    // 권한 결과 처리
    public void handlePermissionResult(int requestCode, boolean isGranted) {
        // Only the code used in checkStoragePermission is acted on, so results for other request
        // codes can be passed in and are ignored.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (isGranted) {
                if (permissionCallback != null) {
                    permissionCallback.onStoragePermissionGranted();
                }
                // Resumes with the map saved by the earlier check; this call checks permission
                // again, now granted, and opens the dialog.
                newVersionDownload(downloadMap);
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onStoragePermissionDenied();
                }
                Toast.makeText(context, "Storage permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // APK 설치
    private void newVersionAppInstall(String filePath) {
        Context ctx = getValidContext();
        if (ctx == null) return;

        File apkFile = new File(filePath);
        // A missing file, or one whose package name or signatures differ from the installed app,
        // stops the install before any intent is built; a mismatched file is deleted first.
        if (!apkFile.exists()) {
            Toast.makeText(ctx, "APK file not found", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isSignedLikeInstalledApp(ctx, apkFile.getAbsolutePath())) {
            apkFile.delete();
            Toast.makeText(ctx, "APK signature does not match", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The authority must match a FileProvider declared for the app and the file must lie
            // under one of its configured paths, or getUriForFile throws and the catch shows the
            // error as a toast.
            Uri apkUri = FileProvider.getUriForFile(ctx,
                    "malaysia.skn.sk.sknproject.provider",
                    apkFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The read grant lets the package installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, "Error installing APK: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Reached after the installer starts or the launch fails; the early returns above leave
        // the dialog open.
        safelyDismissDialog();
    }

    /**
     * True only if the archive parses, both sides carry at least one signature, the archive
     * declares this app's package name, and the two signature arrays are equal element by element
     * in the same order; NameNotFoundException gives false.
     */
    private boolean isSignedLikeInstalledApp(Context ctx, String apkPath) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return ctx.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only the first list entry is read; an empty list does nothing and leaves the dialog as it
     * is.
     */
    @Override
    public void onDownloadComplete(ArrayList<DownloadInfo> arrayList) {
        // onDownloadComplete() 콜백에서도 Context 유효성 확인
        if (getValidContext() == null) {
            return;
        }

        if (arrayList.size() > 0) {
            DownloadInfo downloadInfo = arrayList.get(0);
            if (downloadInfo.getResultCode() == DownloadInfo.ResultCode.SUCCESS) {
                // The reinstall button becomes visible first; newVersionAppInstall then dismisses
                // the dialog unless it stops early on a missing or mismatched file, in which case
                // the dialog stays with this button.
                dialogDownload.setVisibleReInstallButton(View.VISIBLE);
                String filePath = downloadInfo.getSaveDirectory() + "/" + downloadInfo.getSaveFileName();
                newVersionAppInstall(filePath);
            } else {
                safelyDismissDialog();
            }
        }
    }

    /**
     * Dismisses only while a valid context remains, since the window may already be gone;
     * dialogDownload is cleared in every case so the next dialog starts fresh.
     */
    private void safelyDismissDialog() {
        if (dialogDownload != null && dialogDownload.isShowing()) {
            Context ctx = getValidContext();
            if (ctx != null) {
                try {
                    dialogDownload.dismiss();
                } catch (IllegalArgumentException e) {
                    // 창이 이미 닫힌 경우 예외 처리
                }
            }
        }
        dialogDownload = null;
    }

    // 리소스 해제
    public void cleanUp() {
        // Once contextRef is cleared, getValidContext returns null, so a later onDownloadComplete
        // or showDownloadDialog returns at once.
        safelyDismissDialog();
        if (contextRef != null) {
            contextRef.clear();
        }
    }

    /**
     * Returns the parsed JSON, or shows an alert and returns null when the body is empty, cannot
     * be parsed or reports an error. Error text is gathered from the message array, then from
     * rtnCode -100 or -1 with rtnMsg, then from the ConnectInfo error fields; a later match
     * overwrites earlier text, and any non-empty text brings the alert and the null result.
     */
    public JSONObject validResultData(String requestCode, StringBuffer response) {
        String msg = "";
        JSONObject jsonObject = null;
        if (response == null || response.length() < 1) {
            msg = Define.getTextFromCode(context, "AL0005");
            if (msg.length() > 0) {
                new DialogMessage(context).simpleAlert(Define.nullCheck(msg));
            }
            return jsonObject;
        }

        String jsonRtnStr = "";
        try {
            jsonObject = new JSONObject(response.toString());
            jsonRtnStr = jsonObject.toString(4);
            // Logs the indented JSON in slices of 4000 characters, cutting the printed part off so
            // each slice starts at index 0. A body that fits in one slice is printed whole with
            // the end marker; a 20000-character body prints four full slices, then the notice, and
            // the rest is dropped.
            int start = 0;
            int end = 4000;
            int statusCnt = 0;
            PrintLog.print("OUTPUT START JSON", "=================================================");
            while (jsonRtnStr.length() > 0) {
                if (end >= jsonRtnStr.length()) {
                    PrintLog.print("OUTPUT JSON", jsonRtnStr);
                    PrintLog.print("OUTPUT END JSON", "=================================================");
                    break;
                }

                PrintLog.print("OUTPUT JSON", jsonRtnStr.substring(start, end));
                jsonRtnStr = jsonRtnStr.substring(end);

                if (statusCnt > 2) {
                    PrintLog.print("OUTPUT JSON", "Many Log ㅠ----ㅠ");
                    break;
                }
                statusCnt++;
            }

            // Only the first element of message is read. A type other than 0 takes its fail text;
            // with no type, success plus fail takes the fail text and a missing success gives the
            // AL0005 text; type 0, or success without fail, leaves msg empty.
            if (jsonObject.has("message")) {
                //예외처리
                JSONArray jsonArray = jsonObject.optJSONArray("message");

                // This assumes "message" is an array. If the value has any other type,
                // optJSONArray returns null and the message is skipped.
                JSONObject listObject = jsonArray != null ? jsonArray.optJSONObject(0) : null;
                if (listObject != null) {
                    if (listObject.has("type")) {
                        if (!listObject.getString("type").equals("0")) {
                            if (listObject.has("fail")) {
                                msg = listObject.getString("fail");
                            }
                        }
                    } else {
                        if (listObject.has("success")) {
                            if (listObject.has("fail")) {
                                msg = listObject.getString("fail");
                            }
                        } else {
                            msg = Define.getTextFromCode(context, "AL0005");
                        }
                    }
                }
            }

            if (jsonObject.has("rtnCode") && (jsonObject.optString("rtnCode").equals("-100") || jsonObject.optString("rtnCode").equals("-1"))) {
                if (jsonObject.has("rtnMsg")) {
                    msg = jsonObject.optString("rtnMsg");
                }
            }

            if (jsonObject.has(ConnectInfo.returnType) && jsonObject.optString(ConnectInfo.returnType).equals(ConnectInfo.returnError)) {
                if (jsonObject.has(ConnectInfo.errorMessage)) {
                    msg = jsonObject.optString(ConnectInfo.errorMessage);
                }
            }
        } catch (JSONException e) {
            // A parse failure puts the exception text into msg, so the alert below shows it and
            // null is returned.
            msg = e.getMessage();
            e.printStackTrace();
        }
        if (msg.length() > 0) {
            new DialogMessage(context).simpleAlert(Define.nullCheck(msg));
            jsonObject = null;
        }
        return jsonObject;
    }
}
