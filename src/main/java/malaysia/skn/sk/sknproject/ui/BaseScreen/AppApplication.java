/*
 * Application subclass that adds nothing beyond default startup.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.app.Application;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
