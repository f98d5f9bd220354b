/*
 * Horizontal strip of tappable text tabs in which one tab at a time shows the selected text
 * colour. The two-argument constructor reads the tab count from a styled attribute and creates one
 * TextView per tab, each wired to this class's touch handler. A finger release on a tab, or a call
 * to setSelectedTab, recolours every tab and then passes the chosen tab view to the registered
 * listener. setTabText replaces the placeholder labels after construction.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

public class TabBar extends LinearLayout implements View.OnTouchListener {
    public static String TAG = TabBar.class.getSimpleName();

    OnTabClickListener tabClickListener;

    int tabCount;

    LinearLayout linearLayout;

    /**
     * Builds no tabs: tabCount stays 0 and no children are added, so tabs exist only when the bar
     * is inflated with attributes.
     */
    public TabBar(Context context) {
        super(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Index 0 of the TabBar styleable is read as the tab count, defaulting to 2 when the attribute
     * is absent.
     */
    private void initView(Context context, AttributeSet attrs) {
        // R型里是 public final class styleable int[] TabBar
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabBar, 0, 0);
        // 得到attrs.xml中自定义属性（标签数）的值
        tabCount = a.getInt(0, 2);

        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabCount; i++) {
            TextView tabText = new TextView(context);
            LayoutParams layoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tab splits the row's leftover width equally among them.
            layoutParam.weight = 1;
            tabText.setLayoutParams(layoutParam);
            tabText.setTextColor(getResources().getColor(R.color.tab_textview_n));
            // The placeholder label is the tab's index, e.g. "0", "1", until setTabText replaces
            // it.
            tabText.setText("" + i);
            tabText.setGravity(Gravity.CENTER);
            tabText.setClickable(true);
            // Taps arrive through onTouch rather than through an OnClickListener.
            tabText.setOnTouchListener(this);

            // 设置标签背景图
            if (tabCount == 2) {
                if (i == 0)
                    tabText.setBackgroundResource(R.drawable.tab_left);
                else
                    tabText.setBackgroundResource(R.drawable.tab_right);
            } else {
                // For three or more tabs the first gets the left drawable, the last the right one
                // and every inner tab the middle one; a single tab gets only the left one.
                if (i == 0)
                    tabText.setBackgroundResource(R.drawable.tab_left);
                else if (i == (tabCount - 1))
                    tabText.setBackgroundResource(R.drawable.tab_right);
                else
                    tabText.setBackgroundResource(R.drawable.tab_middle);
            }
            addView(tabText);
        }
    }

    /**
     * Half the display width, taken from the first element of DisplayUtil's size array, e.g. a
     * width of 1080 gives 540.
     */
    @SuppressWarnings("unused")
    private int getCenterPoint() {
        int[] displaySize = DisplayUtil.getDisplaySize(getContext());
        PrintLog.print(TAG, "display width : " + displaySize[0]);

        return displaySize[0] / 2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger release selects a tab; the tab's parent is this bar, so every sibling is
        // reset to the normal colour before v gets the selected one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LinearLayout layEvent = (LinearLayout) v.getParent();
            for (int i = 0; i < layEvent.getChildCount(); i++) {
                ((TextView) layEvent.getChildAt(i)).setTextColor(getResources().getColor(R.color.tab_textview_n));
            }
            ((TextView) v).setTextColor(getResources().getColor(R.color.tab_textview_s));

            // 按钮点击-Event
            if (tabClickListener != null)
                tabClickListener.onTabClickListener(v);
        }
        // Returning false leaves the event unconsumed, so the tab's default touch handling still
        // runs.
        return false;
    }

    public void setOnTabClickListener(OnTabClickListener _tabListener) {
        tabClickListener = _tabListener;
    }

    public interface OnTabClickListener {
        void onTabClickListener(View v);
    }

    // Tab Count 수와 일치하는지 확인한다.
    public void setTabText(String... values) {
        // A count mismatch only shows a toast; labels are still assigned by position, starting at
        // tab 0.
        if (tabCount != values.length)
            Toast.makeText(getContext(), "탭갯수 설정이 틀립니다.", Toast.LENGTH_SHORT).show();

        for (int i = 0; i < values.length; i++) {
            ((TextView) getChildAt(i)).setText(values[i]);
        }
    }


    /**
     * Programmatic selection: the matching tab is coloured and reported to the listener just like
     * a tap, and all others are reset; an index outside 0..count-1 leaves every tab unselected and
     * fires nothing.
     */
    public void setSelectedTab(int tabIndex) {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (tabIndex == i) {
                TextView tabView = (TextView) this.getChildAt(i);
                tabView.setTextColor(getResources().getColor(R.color.tab_textview_s));

                // 按钮触发，相应的事件(调用事件接口)
                if (tabClickListener != null)
                    tabClickListener.onTabClickListener(tabView);
            } else {
                TextView tabView = (TextView) this.getChildAt(i);
                tabView.setTextColor(getResources().getColor(R.color.tab_textview_n));
            }
        }
    }
}
