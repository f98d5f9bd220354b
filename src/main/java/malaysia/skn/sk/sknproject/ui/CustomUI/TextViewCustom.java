/*
 * Text view that does its own wrapping: it splits the text into lines that fit the width inside
 * the horizontal padding, and measures its height as one line height per line plus vertical
 * padding. It draws only those stored lines. The line list is rebuilt on measure, on text change
 * and on width change, and onDraw reads it.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewCustom extends AppCompatTextView {
    private int mAvailableWidth = 0;
    private List<String> mCutStr = new ArrayList<>();
    private Paint mPaint;

    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Repeatedly takes the longest prefix that breakText fits, stopping when it returns 0 once the
     * text is used up. A prefix containing a CR LF pair is cut just after the CR; trim then drops
     * that CR and the LF that leads the next piece. Height is counted only when height is 0: three
     * lines at line height 40 with top and bottom padding of 10 give 140.
     */
    private int setTextInfo(String mText, int width, int height) {
        mPaint = getPaint();
        mPaint.setColor(getTextColors().getDefaultColor());
        mPaint.setTextSize(getTextSize());

        int mTextHeight = height;

        if (width > 0) {
            mAvailableWidth = width
                    - getPaddingLeft()
                    - getPaddingRight();
            int end;

            mCutStr.clear();
            do {
                end = mPaint.breakText(mText, true,
                        mAvailableWidth, null);
                if (mText.substring(0, end).contains("\r\n")) {
                    end = mText.substring(0, end).indexOf("\r\n") + 1;
                }
                if (end > 0) {
                    mCutStr.add(mText.substring(0, end).trim());
                    mText = mText.substring(end);
                    if (height == 0) {
                        mTextHeight += getLineHeight();
                    }
                }
            } while (end > 0);
        }

        return mTextHeight + (getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first baseline sits one line height down and each later line one line height lower,
        // all at the left padding; super.onDraw is not called, so only the stored lines appear.
        float y = getLineHeight();
        for (String str : mCutStr) {
            canvas.drawText(str, getPaddingLeft(), y, mPaint);
            y += getLineHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Height is always derived from the wrapped lines, whatever the parent's height spec
        // allows; width is taken as the spec's size.
        height = setTextInfo(this.getText().toString(), width, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        setTextInfo(text.toString(), this.getWidth(), 0);
    }

    // 当视图大小发生改变时调用的方法,当其被第一次显示时或尺寸发生变化后
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the nonzero new height keeps setTextInfo from adding line heights, so only the
        // line list is refreshed.
        if (w != oldw)
            setTextInfo(this.getText().toString(), w, h);
    }
}
