/*
 * Downloads one image per attachment row on a background thread and hands the decoded bitmaps back
 * on the main thread, keyed by each row's index in the list. onPreExecute replaces any loading
 * indicator shown through Define with a fresh one. doInBackground builds a download URL for each
 * row and decodes the response. onPostExecute delivers the map to the listener and then removes
 * the indicator, and cancellation removes it too. The listener must be set before the task
 * finishes, because it is read only when the results are delivered.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;

public class FileImageBitmapAsync extends AsyncTask<String, String, HashMap<Integer, Bitmap>> {
    /**
     * Optional; when it is null the results are dropped, but the loading indicator is still
     * removed.
     */
    OnDownloadCompleteListener mOnDownloadCompleteListener;
    public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadComplete) {
        this.mOnDownloadCompleteListener = onDownloadComplete;
    }

    private void setOnDownloadComplete(HashMap<Integer, Bitmap> bit) {
        if (mOnDownloadCompleteListener != null) {
            mOnDownloadCompleteListener.OnDownloadComplete(bit);
        }
    }

    Context context;
    int position;
    String fileURL, checkExtension, virtualFileName;
    ArrayList<HashMap<String, String>> dsLIST;

    /**
     * The list is kept by reference, and each row gains a FULL_PATH entry during doInBackground,
     * so the caller's maps are modified.
     */
    public FileImageBitmapAsync(Context context, ArrayList<HashMap<String, String>> dsLIST

    ) {
        this.context = context;
        this.dsLIST = dsLIST;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (Define.isLoading())
            Define.removeLoading();

        Define.addLoading(context, "");
    }

    @Override
    protected HashMap<Integer, Bitmap> doInBackground(String... params) {

        ApiInfo apiInfo = new ApiInfo(context);
        HashMap<Integer, Bitmap> returnArr = new HashMap<>();

        // A null or empty list returns null, which onPostExecute turns into an empty map.
        if (dsLIST == null || dsLIST.size() < 1) {
            return null;
        }

        for (int i = 0; i < dsLIST.size(); i++) {
            HashMap<String, String> dsParam = dsLIST.get(i);

            // With three or more rows, the first two rows request serial numbers 2 and 1 whatever
            // their own afileSn is. All other rows, and every row in a list of one or two, use
            // their own afileSn. For example, a three-row list requests serials 2, 1 and the third
            // row's afileSn.
            if (dsLIST.size() > 2) {
                if (i == 0) {
                    dsParam.put("FULL_PATH", apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?" + "afileNo=" + Define.nullCheck(dsParam.get("afileNo")) + "&afileSn=" + "2");
                } else if (i == 1) {
                    dsParam.put("FULL_PATH", apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?" + "afileNo=" + Define.nullCheck(dsParam.get("afileNo")) + "&afileSn=" + "1");
                } else if (i >= 2) {
                    dsParam.put("FULL_PATH", apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?" + "afileNo=" + Define.nullCheck(dsParam.get("afileNo")) + "&afileSn=" + Define.nullCheck(dsParam.get("afileSn")));
                }
            } else {
                dsParam.put("FULL_PATH", apiInfo.getUrl("") + "/cm/com/Files/fileDownload.do?" + "afileNo=" + Define.nullCheck(dsParam.get("afileNo")) + "&afileSn=" + Define.nullCheck(dsParam.get("afileSn")));
            }

            if (Define.nullCheck(dsParam.get("FULL_PATH")).length() > 0) {
                try {
                    URL imgUrl = new URL(Define.nullCheck(dsParam.get("FULL_PATH")));
                    //이미지 URL 에 접속하기 위한 URLConnection 객체 생성 및 설정
                    URLConnection imgConn = imgUrl.openConnection();
                    // Both timeouts are 30 seconds; a timeout surfaces as an IOException and that
                    // row is skipped.
                    imgConn.setReadTimeout(30000);
                    imgConn.setConnectTimeout(30000);
                    int size = imgConn.getContentLength();
                    PrintLog.print("LBN", Define.nullCheck(dsParam.get("FULL_PATH")) + ".size :::: " + size);
                    InputStream is = null;

                    is = imgConn.getInputStream();
                    // decodeStream returns null for data it cannot decode, so the map can hold a
                    // null bitmap for an index.
                    Bitmap bit = BitmapFactory.decodeStream(is);
                    returnArr.put(i, bit);
                } catch (MalformedURLException e) {
                    System.out.println("잘못된 URL 형식입니다.");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnArr;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, Bitmap> result) {

        // The null returned for an empty list is replaced here, so the listener always receives a
        // map.
        if (result == null) {
            result = new HashMap<>();
        }
        if (mOnDownloadCompleteListener != null) {
            mOnDownloadCompleteListener.OnDownloadComplete(result);
        }
        if (Define.isLoading())
            Define.removeLoading();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onCancelled() {
        if (Define.isLoading())
            Define.removeLoading();
        super.onCancelled();
    }

    public interface OnDownloadCompleteListener {
        void OnDownloadComplete(HashMap<Integer, Bitmap> results);
    }
}
