package malaysia.skn.sk.sknproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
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
    }

    /** Runs the app's background requests and the main thread until nothing is left to do. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (executor.runAll() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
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

    /** Logs in through the login screen and starts the main shell it opens. */
    public static ActivityBase login(String id, String password) {
        Intent next = shadowOf(typeLogin(id, password)).getNextStartedActivity();
        ActivityBase base = Robolectric.buildActivity(ActivityBase.class, next).setup().get();
        settle();
        return base;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }
}
