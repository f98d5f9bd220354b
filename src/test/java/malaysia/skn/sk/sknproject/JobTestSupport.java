package malaysia.skn.sk.sknproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the job tests share: the backend stand-in on this machine, the app's own login, and waiting for its requests. */
public final class JobTestSupport {
    public static final String ENGINEER = "engr01", ENGINEER_PW = "engr1234", SELLER = "sales01", SELLER_PW = "sales1234";
    private static PausedExecutorService executor;
    private static HttpServer backend;

    private JobTestSupport() {
    }

    /** Starts a backend stand-in with fresh tables and points the app at it through its server setting. */
    public static void startBackend() throws Exception {
        if (backend != null) backend.stop(0);
        backend = server.Backend.start(0);
        Define.server_define_string = "http://127.0.0.1:" + backend.getAddress().getPort();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Define.removeLoading(); // a static loading dialog left by an earlier test would stop the login
        // The login reads the phone's number, which needs the phone permission.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0123456789");
        // A phone has a device id; the settings screen compares it with the registered test devices.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c0e7b31d468");
    }

    /** Runs the app's background requests and the main thread, delayed posts of the next few seconds included, until nothing is left to do. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100; i++) {
            main.idle();
            if (executor.runAll() > 0) continue;
            Duration next = main.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() - SystemClock.uptimeMillis() > 5000) return;
            main.runToNextTask();
        }
    }

    /** Types the user's id and password into the launcher's login screen and presses login; returns the login screen. */
    public static ActivityLogin typeLogin(String id, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.etv_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.etv_login_pw)).setText(password);
        login.findViewById(R.id.btn_login_action).performClick();
        settle();
        return login;
    }

    /** The next screen the activity opened; system intents such as the permission request are skipped. */
    public static Intent started(Activity from) {
        Intent intent;
        do intent = shadowOf(from).getNextStartedActivity(); while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Logs in through the login screen and starts the main shell it opens. */
    public static ActivityBase login(String id, String password) {
        ActivityBase base = Robolectric.buildActivity(ActivityBase.class, started(typeLogin(id, password))).setup().get();
        settle();
        return base;
    }

    /** The app's camera screen saves a photo file, as it does when the user takes a picture. */
    public static void cameraSaves(String name) throws IOException {
        File photo = File.createTempFile(name, ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ActivityCamera.onCameraSaveEventListener.onSaveEvent(new HashMap<>(), new HashMap<>(Map.of(0, photo.getPath())));
    }

    /** Draws one stroke on a signature pad. */
    public static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 90, 0));
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, started(from)).setup().get();
        settle();
        return activity;
    }

    /** Turns the phone: the main shell is built again, and the one resumed then is returned. */
    public static ActivityBase turn(ActivityBase base) {
        base.recreate();
        settle();
        ActivityBase turned = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) if (a instanceof ActivityBase) turned = (ActivityBase) a;
        return turned;
    }
}
