package malaysia.skn.sk.sknproject.lib.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the work screens are open so that the app keeps running in the background;
 * it does no work of its own.
 */
public class EmptyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing the process, since it has nothing
        // to resume.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no interface, so the service is only meant to be started.
        return null;
    }
}
