/*
 * Uploads files in the background as a multipart request and returns the server's response string
 * on the UI thread. The caller sets the form fields with setInfo, then calls execute with file
 * paths. doInBackground posts them under the "upfiles" field to the server URL built by ApiInfo
 * plus the upload path. onPostExecute passes the result to the subclass's onComplete.
 */
package malaysia.skn.sk.sknproject.lib.Network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Upload.multipart;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public abstract class FileUpload extends AsyncTask<String, String, String> {

    private String API_FILE_UPLOAD = Define.getServerUrl() + "/cm/com/Files/fileUpload.do";

    private Context mContext;

    /**
     * Form fields sent with the upload; they must be set before execute, because doInBackground
     * reads them on the worker thread.
     */
    HashMap<String,String> mInfo;

    boolean isImageFullSize = false;

    public  FileUpload(Context context){
        this.mContext=context;
    }

    public void setInfo(HashMap<String, String> mInfo) {
        this.mInfo = mInfo;
    }

    public void setImageFullSize(boolean isImageFullSize) {
        this.isImageFullSize = isImageFullSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... fileArray) {
        // Perform file upload logic in background thread
        String strbuf1 = "";
        // The target URL comes from ApiInfo with an empty argument, and the upload path is
        // appended to it below.
        ApiInfo apiInfo = new ApiInfo(mContext);
        try {
             multipart bf = new multipart();
             bf.setImageFullSize(true);

            // Each string in fileArray is sent as a file part named "upfiles", and mInfo supplies
            // the other form fields.
            strbuf1 = bf.multipartRequest(apiInfo.getUrl("") + "/cm/com/Files/fileUpload.do", mInfo, fileArray, "upfiles", mContext);

            Log.e("Tobias", " strbuf11 :: " + mInfo);
            Log.e("Tobias", " strbuf12 :: " + fileArray);
            Log.e("Tobias", " strbuf13 :: " + strbuf1);

            Log.e("Tobias", "mInfo: " + mInfo);
            Log.e("Tobias", "fileArray: " + Arrays.toString(fileArray));
            Log.e("Tobias", "Response1a: " + strbuf1);

        } catch (IOException e) {
            Log.e("Tobias", "Error during file upload: " + e.getMessage());
            System.err.println(e);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Tobias", " strbuf1 :: "+ new StringBuffer(strbuf1));

        return strbuf1;
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the UI thread, so onComplete can update views directly.
        super.onPostExecute(result);
        // Perform post-processing logic after file upload completes
        onComplete(result);
    }

    /**
     * Subclasses receive the raw response text here, or "" when the upload threw.
     */
    protected abstract void onComplete(String result);

}
