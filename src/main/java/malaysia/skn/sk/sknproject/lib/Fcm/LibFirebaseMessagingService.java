/*
 * Receives Firebase Cloud Messaging messages and shows each as a system notification that opens
 * ActivityBase. onMessageReceived reads and URL-decodes the title and body from the data payload,
 * copies the whole payload into the noticeDate map, and then calls sendNotification.
 * sendNotification records in preferences that a push arrived along with its ntcnTy code, then
 * posts on channel my_channel_01 under an ID taken from the current time.
 */
package malaysia.skn.sk.sknproject.lib.Fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;

import org.json.JSONException;
import org.json.JSONObject;

public class LibFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";
    private static final AtomicInteger counter = new AtomicInteger(0);
    /**
     * Filled by onMessageReceived just before sendNotification reads ntcnTy from it; null until
     * the first message is handled.
     */
    HashMap<String, String> noticeDate = null;
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data and notification parts are only logged here; title and body come from the data
        // payload alone.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        String title = null;
        String body = null;
        try {
            title = (String) remoteMessage.getData().get("title");
            // A missing "title" or "body" in the data payload is left null and not decoded.
            if (title != null) title = URLDecoder.decode(title, "UTF-8");
            body = (String) remoteMessage.getData().get("body");
            if (body != null) body = URLDecoder.decode(body, "UTF-8");

            // Each data entry is wrapped into a JSON object that Define turns into a HashMap; an
            // entry that fails to put is skipped and the rest are kept.
            JSONObject newJson = new JSONObject();
            Set<String> keys = remoteMessage.getData().keySet();
            for (String key : keys) {
                try {
                    newJson.put(key, JSONObject.wrap(remoteMessage.getData().get(key)));
                } catch (JSONException e) {
                }
            }

            noticeDate = Define.jsonObjectToHashMap(newJson);
            sendNotification(title, body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification with BigTextStyle so the full body shows when expanded, using the
     * same channel, pending intent and ID scheme as sendNotification.
     */
    private void sendNotificationBigText(String title, String body) {
        // 이 방법은 Android 8.0 부터는 Notification Channel 을 사용하는 방식으로 변경됨.
        Intent intent = new Intent(getApplicationContext(), ActivityBase.class);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing ActivityBase at the top of
        // its task through onNewIntent instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no extras, so every notification opens ActivityBase the same way;
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //O 버전 이상에서는 "channel" 의 설정을 담은 객체가 필요하다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists adds no second channel, so running this
            // for every message keeps one.
            NotificationChannel channel = new NotificationChannel("my_channel_01", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        //Notification.Builder 가 Notification 객체 생성함.
        //Notification.Builder 생성자에서 Channel 의 ID 를 파라미터로 넘긴다.
        Notification.Builder notificationBuilder = new Notification.Builder(this, "my_channel_01")
                .setSmallIcon(R.drawable.app_icon)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(body))  //BigText 사용
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(getID() /* ID of notification */, notificationBuilder.build());
    }

    private void sendNotification(String title, String body) {
        // 이 방법은 Android 8.0 부터는 Notification Channel 을 사용하는 방식으로 변경됨.
        Intent intent = new Intent(getApplicationContext(), ActivityBase.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // noticeDate must already be filled in by onMessageReceived before these preferences are
        // written.
        SimplePreferences.setPreferences(this, Define.PRKEY_PUSH_ACTION, true);
        SimplePreferences.setPreferences(this, Define.PRKEY_PUSH_SCREEN_CODE, noticeDate.get("ntcnTy")); // ntcnTy -> 메세지 유형 코드

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //O 버전 이상에서는 "channel" 의 설정을 담은 객체가 필요하다.
        NotificationChannel channel = null;
        // The channel exists only on API 26 and above; on older versions NotificationCompat
        // ignores setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("my_channel_01", "channel_name", NotificationManager.IMPORTANCE_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }


        // Two messages within the same second get the same ID, so the second replaces the first.
        notificationManager.notify(getID() /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Notification ID 생성
     */
    public static int getID() {
        // Formats the current time as day, hour, minute and second: the 5th at 14:03:27 gives
        // 05140327, parsed as 5140327. The largest value, 31235959, fits in an int.
        Date d = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.KOREA).format(d));
    }
}
