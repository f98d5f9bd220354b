/*
 * Converts dp and sp sizes to pixels for the current display, reports the screen size, and shows
 * or hides the soft keyboard for a view.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // The value is rounded, so 10dp at a density of 2.625 gives 26.25, which becomes 26
        // pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font size setting, so text sizes follow it.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null manager or a null view does nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view is focused first so that the keyboard attaches to it.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
