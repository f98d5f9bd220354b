/*
 * Watches every global layout of the root view and compares the visible window height with the
 * root height to decide whether the keyboard is up. A callback fires only when that state flips.
 * The listener is attached in the constructor and stays until unRegisterSoftKeyboardCallback
 * removes it.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells when the soft keyboard opens or closes: the visible part of the root view shrinks by more
 * than a quarter of the screen while it is open.
 */
public class SoftKeyboardController {
    private final ViewGroup mRootView;
    private SoftKeyboardChanged mCallback;
    /**
     * The state starts as hidden, so a keyboard already open on the first layout is reported as a
     * show.
     */
    private boolean mShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = mRootView.getRootView().getHeight();
            // For example, a root height of 2000 and a visible height of 1100 differ by 900, which
            // is over 500, so the keyboard counts as shown.
            boolean shown = screenHeight - visible.height() > screenHeight / 4;
            // With no callback set, mShown is not updated. The first change seen after setting a
            // callback is then still reported.
            if (shown == mShown || mCallback == null) return;
            mShown = shown;
            if (shown) mCallback.onSoftKeyboardShow();
            else mCallback.onSoftKeyboardHide();
        }
    };

    public SoftKeyboardController(ViewGroup rootView, InputMethodManager imm) {
        mRootView = rootView;
        // Layout events are watched from construction on, even before a callback is set.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        mCallback = callback;
    }

    public void unRegisterSoftKeyboardCallback() {
        // Must be called when the screen goes away, or the listener keeps the root view and the
        // callback reachable.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mCallback = null;
    }

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }
}
