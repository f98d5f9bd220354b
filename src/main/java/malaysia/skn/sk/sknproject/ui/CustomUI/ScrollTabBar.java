/*
 * Horizontal tab strip built from the TextView children of lay_scroll_tab. Clicking a tab makes it
 * the only selected one, scrolls the strip based on its position and notifies the listener.
 * setTabPosition changes the selection without scrolling or notifying. The first tab is clicked
 * during construction, before any listener can be set, so it starts selected without a callback.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

public class ScrollTabBar extends HorizontalScrollView implements View.OnClickListener {

    public static String TAG = ScrollTabBar.class.getSimpleName();

    LinearLayout linearLayout;

    public ScrollTabBar(Context context) {
        super(context);
        initView(context);
    }

    public ScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);

        // Every child of the inflated layout must be a TextView because of the cast.
        linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lay_scroll_tab, null);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ((TextView) linearLayout.getChildAt(i)).setOnClickListener(this);
        }

        addView(linearLayout);

        // Runs onClick for the first tab, so construction needs at least one child.
        linearLayout.getChildAt(0).performClick();
    }

    @Override
    public void onClick(View v) {
        // Every sibling is cleared before the clicked tab is selected, which keeps at most one tab
        // selected.
        LinearLayout parentLayout = (LinearLayout) v.getParent();
        for (int i = 0; i < ((LinearLayout) v.getParent()).getChildCount(); i++) {
            ((TextView) parentLayout.getChildAt(i)).setSelected(false);
        }
        v.setSelected(true);
        moveCenter(v);

        if (tabClickListener != null) {
            tabClickListener.onTabClickListener(v);
        }
    }

    /**
     * Target x = screen half-width + strip left padding + half of 21dp − tab width, and the scroll
     * goes to minus the tab's offset from that target. For example, with a 1080 px display, 0
     * padding, a 30 px half-margin, a 200 px tab and x 900, stopPoint is 370, moveX is −530, and
     * the strip scrolls to 530.
     */
    private void moveCenter(View view) {
        int leftMargin = linearLayout.getPaddingLeft();
        PrintLog.print(TAG, "leftMargin : " + leftMargin);
        int viewMargin = DisplayUtil.dip2px(getContext(), 21.0f) / 2;
        PrintLog.print(TAG, "viewMargin : " + viewMargin);
        int center = getCenterPoint();
        PrintLog.print(TAG, "center : " + center);
        int viewHalf = view.getWidth();
        PrintLog.print(TAG, "viewHalf : " + viewHalf);
        int stopPoint = center + leftMargin + viewMargin - viewHalf;
        PrintLog.print(TAG, "stopPoint : " + stopPoint);
        int currX = (int) view.getX();
        PrintLog.print(TAG, "currX : " + currX);
        int moveX = stopPoint - currX;
        PrintLog.print(TAG, "moveX : " + moveX);
        smoothScrollTo(-moveX, 0);
    }

    /**
     * Half of the first value from DisplayUtil.getDisplaySize, which the code logs as the display
     * width.
     */
    private int getCenterPoint() {
        int[] size = DisplayUtil.getDisplaySize(getContext());
        PrintLog.print(TAG, "display width : " + size[0]);
        int center = size[0] / 2;
        return center;
    }

    /**
     * A position outside the child range leaves every tab unselected.
     */
    public void setTabPosition(int position) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView textView = (TextView) linearLayout.getChildAt(i);
            if (position == i) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClickListener(View view);
    }

    /**
     * Stays null until setOnTabClickListener is called, so clicks before that notify no one.
     */
    OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }
}
