/*
 * Fetches a push token in the background through the Google Play services InstanceID API, using
 * the sender ID from resources, and stores it in preferences under the login push key. The token
 * is also passed to sendRegistrationToServer and subscribeTopics and logged; on an IOException
 * nothing is stored and the previous value stays.
 */
package malaysia.skn.sk.sknproject.lib.Fcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class LibRegistrationIntentService extends IntentService {

    private static final String[] TOPICS = {"global"};

    public LibRegistrationIntentService() {
        super("TAG");
        Log.e("IntentService", "START");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try{
            InstanceID myID = InstanceID.getInstance(this);
            // getToken does blocking network work, which IntentService runs on its worker thread
            // rather than the main thread.
            String token = myID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);

            sendRegistrationToServer(token);

            Log.e("Token",token);
            // Subscribe to topic channels
            subscribeTopics(token);

            SimplePreferences.setPreferences(this, Define.PRKEY_LOGIN_PUSH,token);

        } catch (IOException e){
            e.printStackTrace();
            Log.e("Token","ERROR");
        }
    }

    private void sendRegistrationToServer(String token) {
        // Add custom implementation, as needed.
    }

    private void subscribeTopics(String token) throws IOException {
    }
}
