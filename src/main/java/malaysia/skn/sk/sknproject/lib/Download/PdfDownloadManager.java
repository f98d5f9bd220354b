/*
 * Downloads a file from the server's file endpoint into a folder named SKN_FOLDER, shows progress
 * through DialogDownload, and then opens the saved file in a viewer app. The caller either runs
 * downloadCheck, which sends a ConnectPost request and calls pdfDownload once it completes, or
 * calls pdfDownload directly. pdfDownload builds one DownloadInfo from the file number and serial.
 * onDownloadComplete then opens and media-scans the file, or only closes the dialog if the
 * download failed. downloadList holds the file names still to fetch, and its first entry is the
 * current download.
 */
package malaysia.skn.sk.sknproject.lib.Download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.BuildConfig;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.MediaScanner;

public class PdfDownloadManager implements DialogDownload.OnDownloadCompleteListener {

    Context context;
    DialogDownload dialogDownload;

    /**
     * The first entry is the current save name; onDownloadComplete removes it only when more than
     * one entry remains.
     */
    ArrayList<String> downloadList = new ArrayList<>(); // download file list
    String mAfileNo = ""; // file no
    /**
     * Sent as afileSn; stays 1 unless the map constructor finds a non-empty value.
     */
    String mAfileSn = "1"; // file Sn
    HashMap<String, String> mData = new HashMap<>();

    public PdfDownloadManager(Context context) {
        this.context = context;
        downloadList.add("pdfDownloadTest1.pdf");
    }

    public PdfDownloadManager(Context context, String fileNo) {
        this.context = context;
        this.mAfileNo = fileNo;
        downloadList.add("pdfDownloadTest1.pdf");
    }

    /**
     * Reads afileNo, afileSn and afileNm from the map; afileNm becomes the saved file name, and
     * the map is kept for the extsnNm lookup in pdfFileOpen.
     */
    public PdfDownloadManager(Context context, HashMap<String, String> nHashMap) {
        this.context = context;
        this.mData = nHashMap;
        this.mAfileNo = mData.get("afileNo");
        if(!TextUtils.isEmpty(mData.get("afileSn"))) {
            this.mAfileSn = mData.get("afileSn");
        }
        downloadList.add(mData.get("afileNm"));
    }

    public void downloadCheck() {

        ConnectPost connectPost = new ConnectPost(context){

            // The tag and response are not read; completion alone starts the download.
            @Override
            public void completeSync(String tag, StringBuffer response) {

                // file download
                pdfDownload();
            }
        };

        // Both server modes send the same tag and address.
        switch (BuildConfig.SERVER_INFO) {

            case Debug:

                connectPost.execute("UPDATE_CHECK", "http://203.0.113.10:8080/onWedding/resources/TEST/app_version_1.json");
                break;

            case Release:  //Operating

                connectPost.execute("UPDATE_CHECK", "http://203.0.113.10:8080/onWedding/resources/TEST/app_version_1.json");
                break;
        }

    }

    public void pdfDownload() {

        DownloadInfo downloadInfo = new DownloadInfo();

        ApiInfo apiInfo = new ApiInfo(context);
        switch (BuildConfig.SERVER_INFO) {

            case Debug:
                // Both server modes build the same query; for example, file number 10 with serial
                // 1 gives a path ending in fileDownload.do?afileNo=10&afileSn=1.
                downloadInfo.setUrl(apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?afileNo=" + mAfileNo + "&afileSn=" + mAfileSn );
                downloadInfo.setSaveFileName(downloadList.get(0));
                break;

            case Release:  //Operating
                downloadInfo.setUrl(apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?afileNo=" + mAfileNo + "&afileSn=" + mAfileSn );
                downloadInfo.setSaveFileName(downloadList.get(0));
                break;
        }

        FileManager.getExternalPath();
        String downloadPath = getDownloadPath15();

        FileManager.makeDirectory(downloadPath);
        downloadInfo.setSaveDirectory(downloadPath);
        downloadInfo.setMessage(downloadList.get(0) + " file downloading...");

        dialogDownload = new DialogDownload(context);
        dialogDownload.setDownloadInfo(downloadInfo);
        dialogDownload.setOnDownloadCompleteListener(this);
        dialogDownload.showDownload();
        // Must follow showDownload, because the dialog binds this button only when show() runs
        // onCreate.
        dialogDownload.setVisibleReInstallButton(View.GONE);
    }

    private String getDownloadPath15() {

        // From API 29 the app-specific Downloads directory is used; the code falls back to
        // FileManager's external path on older versions or when getExternalFilesDir returns null.
        if (Build.VERSION.SDK_INT >= 29) {

            File downloadFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (downloadFile != null) {

                File folder = new File(downloadFile, "SKN_FOLDER");

                if (!folder.exists()) {

                    folder.mkdirs();
                }

                return folder.getAbsolutePath();
            }

        }
        return FileManager.getExternalPath() + "/SKN_FOLDER";
    }

    private void pdfFileOpen(String filePath) {

        if (Build.VERSION.SDK_INT >= 24) {

            Uri urifromFile = FileProvider.getUriForFile(context, "malaysia.skn.sk.sknproject.provider", new File(filePath));

            //액션뷰
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);

            viewIntent.setData(urifromFile);
            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                // No installed app can view this file type.
            }
        } else {

            // Below API 24 the viewer depends on the extsnNm value: pdf must match exactly in
            // lower case, while jpg, png and jpeg match in any case; any other extension opens
            // nothing.
            if("pdf".equals(Define.nullCheck(mData.get("extsnNm")))) {
                Uri fromFile = Uri.fromFile(new File(filePath));
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(fromFile, "application/pdf");
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    context.startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this file type.
                }
            } else if("jpg".equalsIgnoreCase(Define.nullCheck(mData.get("extsnNm"))) ||
                    "png".equalsIgnoreCase(Define.nullCheck(mData.get("extsnNm"))) ||
                    "jpeg".equalsIgnoreCase(Define.nullCheck(mData.get("extsnNm")))) {
                Uri fromFile = Uri.fromFile(new File(filePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String ext = MimeTypeMap.getFileExtensionFromUrl(fromFile.toString());
                String type = mimeTypeMap.hasExtension(ext) ? mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fromFile.toString())) : "*/*";
                intent.setDataAndType(fromFile, type);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this file type.
                }
            }
        }

        dialogDownload.dismiss();
    }

    @Override
    public void onDownloadComplete(ArrayList<DownloadInfo> resultInfos) {

        // Only the first result is checked, since pdfDownload queues one item per dialog; an empty
        // list does nothing.
        if (resultInfos.size() > 0) {
            if (resultInfos.get(0).getResultCode() == DownloadInfo.ResultCode.SUCCESS) {
                String filePah = resultInfos.get(0).getSaveDirectory() + "/" + resultInfos.get(0).getSaveFileName();
                // With one name left, the file is opened; otherwise the current name is dropped
                // and pdfDownload fetches the next one in a new dialog.
                if (downloadList.size() == 1) {


                    pdfFileOpen(filePah);
                    dialogDownload.dismiss();

                } else {
                    downloadList.remove(0);
                    dialogDownload.dismiss();
                    pdfDownload();
                }
                // Runs for every successful download, after the file has been opened or the next
                // download has started.
                MediaScanner.newInstance(context).mediaScanning(filePah);

            } else {

                if (dialogDownload != null) {
                    dialogDownload.dismiss();
                }
            }

        }
    }
}
