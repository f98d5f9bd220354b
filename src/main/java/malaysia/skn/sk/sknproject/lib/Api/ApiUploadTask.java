/*
 * Uploads files in the background as one multipart request and turns the server's reply into JSON.
 * The caller passes form values at construction and a list of file paths to execute.
 * doInBackground stores that list, calls uploadSignFile, and parses the response string into a
 * list holding at most one JSONObject. onPostExecute then logs that object on the UI thread.
 * uploadSignFile merges stored preference values with two entries from the constructor map before
 * sending.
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
 * The type parameters are the file path list, unused progress strings, and a result list that
 * holds the parsed reply.
 */
public class ApiUploadTask extends AsyncTask<ArrayList<String>, String, ArrayList<JSONObject>> {
    /**
     * Set from the first execute argument in doInBackground, and null until then.
     */
    public ArrayList<String> arryDeviceImage;
    private Context mContext;
    /**
     * Supplies themaRelmCd and regMenuPath; a missing key is sent as a null value.
     */
    public HashMap<String, String> mData;

    public ApiUploadTask(Context context, HashMap<String, String> map) {
        this.mContext = context;
        this.mData = map;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @SafeVarargs
    protected final ArrayList<JSONObject> doInBackground(ArrayList<String>... arrayListArr) {
        // Only the first list passed to execute is used, and it must hold at least one path
        // because get(0) below throws on an empty list.
        this.arryDeviceImage = arrayListArr[0];
        Log.e("Jonathan", "mResults arryDeviceImage :: " + ((String) this.arryDeviceImage.get(0)));
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            // A failed upload returns "", which the JSONObject constructor rejects with
            // JSONException, so nothing is added.
            arrayList.add(new JSONObject(uploadSignFile(this.arryDeviceImage)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    protected void onPostExecute(ArrayList<JSONObject> arrayList) {
        super.onPostExecute(arrayList);
        // The list is empty when the upload failed or the response was not valid JSON
        if (!arrayList.isEmpty()) {
            Log.e("Jonathan", "upload result : " + String.valueOf(arrayList.get(0)));
        }
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    public String uploadSignFile(ArrayList<String> arrayList) {
        multipart multipart = new multipart();
        String response = "";
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("randomKey", SimplePreferences.getStringPreference(this.mContext, "randomKey"));
            hashMap.put("usrId", SimplePreferences.getStringPreference(this.mContext, "usrId"));
            hashMap.put("usrLocale", Define.LANGUAGE);
            hashMap.put("themaRelmCd", this.mData.get("themaRelmCd"));
            hashMap.put("regMenuPath", this.mData.get("regMenuPath"));
            // The files are sent under the multipart field name "upfiles" to the host from
            // ApiInfo.getUpdateHost.
            response = multipart.multipartRequest(new ApiInfo(this.mContext).getUpdateHost(), hashMap, arrayList, "upfiles", this.mContext);
        } catch (IOException e) {
            System.err.println(e);
            // Either failure returns "", so doInBackground adds no result.
            response = "";
        } catch (ParseException e2) {
            e2.printStackTrace();
            response = "";
        }
        Log.e("Jonathan", " response :: " + new StringBuffer(response));
        return response;
    }
}
