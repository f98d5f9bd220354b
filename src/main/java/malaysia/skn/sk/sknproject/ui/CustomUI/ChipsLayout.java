/*
 * Shows a row of text chips in a horizontally scrolling strip. init places one LinearLayout inside
 * the scroll view, and each setString call clears it and inflates an item_chip TextView for each
 * non-empty string, so a new list replaces the old one. Clicks set on the strip go to that inner
 * row.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import malaysia.skn.sk.sknproject.R;

public class ChipsLayout extends HorizontalScrollView {

    LinearLayout mInnerViewGroup;

    public ChipsLayout(Context context) {
        super(context);
        init();
    }

    public ChipsLayout(Context context,
                                  AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ChipsLayout(Context context,
                       AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init();
    }

    public ChipsLayout(Context context,
                       AttributeSet attributeSet,
                       int defaultStyle, int defaultStyleRes) {
        super(context, attributeSet, defaultStyle, defaultStyleRes);
        init();
    }

    private void init() {

        // Stretches the inner row to at least the viewport width, so a short chip list still fills
        // the strip and its click area.
        setFillViewport(true);
        mInnerViewGroup = new LinearLayout(getContext());

        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);

        mInnerViewGroup.setGravity(Gravity.CENTER_VERTICAL);
        mInnerViewGroup.setPadding(padding, 0, 0, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        addView(mInnerViewGroup, layoutParams);

        // Both this view and the inner row take their drawable state from their parent, so a
        // pressed or selected state on the container reaches the row.
        setDuplicateParentStateEnabled(true);
        mInnerViewGroup.setDuplicateParentStateEnabled(true);
    }

    public void setString(CharSequence... text) {
        inflateView(Arrays.asList(text));
    }

    public void setString(List<? extends CharSequence> text) {
        inflateView(text);
    }

    private void inflateView(List<? extends CharSequence> strings) {

        // Scrolls back to the start before replacing the chips, so a new list is not shown at an
        // old scroll offset.
        setScrollX(0);
        mInnerViewGroup.removeAllViews();

        for (CharSequence string : strings) {
            // Null and empty strings are skipped, so setString("A", "", "B") makes two chips.
            if (TextUtils.isEmpty(string))
                continue;
            TextView child = (TextView) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_chip,
                            mInnerViewGroup,
                            false);
            child.setText(string.toString());
            // Copies the inflated view's own size params and adds a 3 dp right gap after each
            // chip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(child.getLayoutParams());
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_3), 0);
            mInnerViewGroup.addView(child, layoutParams);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Sends the listener to the inner row, which is sized to fill the strip, rather than to
        // the scroll view.
        mInnerViewGroup.setOnClickListener(l);
    }
}
