/*
 * Linear layout that registers itself as its own touch listener in every constructor and consumes
 * each touch event that reaches it.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SearchLayout extends LinearLayout implements View.OnTouchListener {
    public SearchLayout(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each touch delivered to this layout as handled, so touches no child
        // takes stop here instead of reaching views behind it.
        return true;
    }
}
