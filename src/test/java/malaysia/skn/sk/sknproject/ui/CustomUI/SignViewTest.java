/*
 * Puts a SignView in a FrameLayout, lays it out at 400 by 200, and sends it a down, move and up
 * touch sequence. That sequence must mark it as signed. Its bitmap must then match the view's
 * size, and clearSign must make it empty again.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature pad is empty until a stroke is drawn, and empty again once cleared. */
@RunWith(RobolectricTestRunner.class)
public class SignViewTest {

    @Test
    public void strokeMakesSignatureNonEmptyAndClearEmptiesIt() {
        // The null attribute set means the view is built in code rather than from XML.
        SignView sign = new SignView(ApplicationProvider.getApplicationContext(), null);
        new FrameLayout(ApplicationProvider.getApplicationContext()).addView(sign);
        // Layout fixes the size at 400 wide and 200 high, which the bitmap checks below expect.
        sign.layout(0, 0, 400, 200);
        assertTrue(sign.hasEmptySignData());

        long t = SystemClock.uptimeMillis();
        // All three events share down time t, with event times 10 ms apart; every point lies
        // inside the 400 by 200 bounds.
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 150, 0));
        assertFalse(sign.hasEmptySignData());

        Bitmap bitmap = sign.getSignToBitmap();
        assertEquals(400, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());

        sign.clearSign();
        assertTrue(sign.hasEmptySignData());
    }
}
