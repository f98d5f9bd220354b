/*
 * Horizontally scrolling tab strip built from an inflated layout: each container's first TextView
 * becomes a tab that this view listens to and tags with its index. A tap deselects every tab,
 * selects the tapped one, smooth-scrolls the strip toward the middle of the display, and then
 * reports the tap to the optional listener. setTabPosition changes only the selection, with no
 * scroll and no callback.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

public class ScrollTabBarSample extends HorizontalScrollView implements View.OnClickListener {
    public static String TAG = ScrollTabBarSample.class.getSimpleName();
    OnTabClickListener tabClickListener;
    LinearLayout linearLayout;

    public ScrollTabBarSample(Context context) {
        super(context);
        initView(context);
    }

    public ScrollTabBarSample(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);

        // Inflated without a parent and then added as the one child a HorizontalScrollView holds;
        // every child of this layout must be a RelativeLayout whose first child is a TextView, or
        // the casts below throw.
        linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lay_scroll_tab_sample, null);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
            TextView tabView = (TextView) relativeLayout.getChildAt(0);

            tabView.setOnClickListener(this);
            // The index tag lets a listener tell which tab was tapped, e.g. the third container's
            // tab carries 2.
            tabView.setTag(i);
        }

        addView(linearLayout);
        // The layout needs at least one child, since getChildAt(0) would otherwise be null here.
        linearLayout.getChildAt(0).performClick();
    }

    @Override
    public void onClick(View v) {
        // Walks up from the tapped TextView to its container and then to the whole tab row, so the
        // loop clears every tab before only this one is marked.
        RelativeLayout parentView = (RelativeLayout) v.getParent();
        LinearLayout nameContainer = (LinearLayout) parentView.getParent();

        for (int i = 0; i < ((LinearLayout) parentView.getParent()).getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) nameContainer.getChildAt(i);
            TextView tabView = (TextView) relativeLayout.getChildAt(0);
            tabView.setSelected(false);
        }
        v.setSelected(true);

        moveCenter(v);

        if (tabClickListener != null) {
            tabClickListener.onTabClickListener(v);
        }
    }

    private void moveCenter(View v) {

        int leftMargin = linearLayout.getPaddingLeft();
        PrintLog.print(TAG, "leftMargin : " + leftMargin);

        int viewMargin = DisplayUtil.dip2px(getContext(), 21) / 2;
        PrintLog.print(TAG, "viewMargin : " + viewMargin);

        // 삔화명을 중간에 위치시키도록 한다.
        int center = getCenterPoint();
        PrintLog.print(TAG, "center : " + center);
        int viewHalf = v.getWidth();
        PrintLog.print(TAG, "viewHalf : " + viewHalf);

        // Worked case: half-width 540, padding 20, viewMargin 21 and tab width 200 give 381; with
        // currX 10, moveX is 371 and the scroll target below is its negation, -371.
        int stopPoint = center + leftMargin + viewMargin - viewHalf;
        PrintLog.print(TAG, "stopPoint : " + stopPoint);
        // 현재 텍스트뷰의 위치를 얻는다.
        int currX = (int) v.getX();
        PrintLog.print(TAG, "currX : " + currX);

        int moveX = stopPoint - currX;
        PrintLog.print(TAG, "moveX : " + moveX);

        // 텍스트뷰를 중간에 위치시킨다.
        smoothScrollTo(-moveX, 0);
    }

    private int getCenterPoint() {
        int size[] = DisplayUtil.getDisplaySize(getContext());
        PrintLog.print(TAG, "display width : " + size[0]);
        return size[0] / 2;
    }

    /**
     * Marks only the tab at pos as selected; an out-of-range pos leaves every tab unselected.
     */
    public void setTabPosition(int pos) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
            TextView tabView = (TextView) relativeLayout.getChildAt(0);
            if (pos == i) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        tabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClickListener(View v);
    }
}
