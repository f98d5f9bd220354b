/*
 * Runs one multipart upload on a background thread and hands the parsed reply to a listener on the
 * main thread. The caller builds the task with form values and a listener, then calls execute with
 * a list of strings. doInBackground passes that list to uploadSignFile, which adds stored
 * preferences and the form values and sends the request. The reply text is parsed into at most one
 * JSONObject, and onPostExecute gives the resulting list to the listener.
 */
package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Upload.multipart;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type is a list, but it only ever holds zero or one JSONObject.
 */
public class ApiInstallUploadTask  extends AsyncTask<ArrayList<String>, String, ArrayList<JSONObject>> {
    private Context mContext;
    public ArrayList<String> arryDeviceImage;
    public HashMap<String, String> mData;
    private ImageSaveResultListener imageSaveResultListener;

    /**
     * params supplies the themaRelmCd, regMenuPath, afileNo and afileSn values that uploadSignFile
     * reads later; the map is kept, not copied.
     */
    public ApiInstallUploadTask( Context mContext , HashMap<String, String> params, ImageSaveResultListener imageSaveResultListener ) {
        this.mContext = mContext;
        this.mData = params;
        this.imageSaveResultListener = imageSaveResultListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected ArrayList<JSONObject> doInBackground( ArrayList<String>... params ) {
        // Only the first list passed to execute is used, so at least one non-null list must be
        // passed.
        arryDeviceImage = params[0];
        // Reads element 0 before any upload, only when the list is not empty.
        Log.e("UploadTask" , "mResults arryDeviceImage1 :: " + String.valueOf( arryDeviceImage.isEmpty() ? null : arryDeviceImage.get(0)));


        ArrayList<JSONObject> arJson = new ArrayList<>();;
        try {
            // If the upload throws, uploadSignFile returns an empty string, JSONObject rejects it
            // with a JSONException, and the list stays empty.
            JSONObject mJson = new JSONObject( uploadSignFile( arryDeviceImage ));
            arJson.add( mJson );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arJson;

    }

    @Override
    protected void onPostExecute( ArrayList<JSONObject> results ) {
        super.onPostExecute(results);

        // An empty result list means the upload or the parse failed; the listener then receives
        // the empty list as the failure signal.
        imageSaveResultListener.ImageSaveResult(results);

    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Sends the request on the calling thread and returns the raw reply, or an empty string if the
     * request throws.
     */
    public String uploadSignFile(ArrayList<String> params ) {
        String result1 = "";

        try {
            HashMap<String, String> mPostData = new HashMap();
            mPostData.put("randomKey", SimplePreferences.getStringPreference(mContext, "randomKey"));
            mPostData.put("usrId",SimplePreferences.getStringPreference(mContext, "usrId"));
            mPostData.put("usrLocale",Define.LANGUAGE );
            // Keys that are missing from the constructor map are passed through Define.nullCheck
            // rather than put in directly.
            mPostData.put("themaRelmCd",Define.nullCheck(mData.get("themaRelmCd") ) );
            mPostData.put("regMenuPath",Define.nullCheck(mData.get("regMenuPath") ) );
            mPostData.put("afileNo",Define.nullCheck(mData.get("afileNo") ) );
            mPostData.put("afileSn",Define.nullCheck(mData.get("afileSn") ) );

            // The strings in params go out as the "upfiles" parts, and the target comes from a new
            // ApiInfo's install-upload host.
            result1 = new multipart().multipartRequest( (new ApiInfo(mContext)).getUpdateInstallHost() , mPostData , params , "upfiles" , mContext);
        } catch (IOException e) {
            System.err.println(e);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        StringBuffer result = new StringBuffer(result1);

        return result.toString();
    }

    public interface ImageSaveResultListener {
        void ImageSaveResult( ArrayList<JSONObject> arResultList );
    }



}
