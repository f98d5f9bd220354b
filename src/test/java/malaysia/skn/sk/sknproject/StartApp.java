package malaysia.skn.sk.sknproject;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;

/**
 * Starts the app as a phone starts it: the backend stand-in on 127.0.0.1, the app pointed at it through the login
 * screen's server setting, then the launcher activity. Prints the texts on screen and writes target/screen-login.png.
 * mvn -B -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        JobTestSupport.startBackend();
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        JobTestSupport.settle();

        View root = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
        texts(root, screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), screen.append("Dialog:\n"));
        System.out.println(screen);

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screen-login.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The texts (and empty fields' hints) of the visible views, one a line. */
    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean hint = v instanceof EditText && t.getText().length() == 0;
            CharSequence s = hint ? t.getHint() : t.getText();
            if (s != null && s.length() > 0) out.append(hint ? "  [" + s + "]\n" : "  " + s + "\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
