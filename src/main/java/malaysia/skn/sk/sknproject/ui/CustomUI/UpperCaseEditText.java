/*
 * Edit text that rewrites any typed input to upper case.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class UpperCaseEditText extends AppCompatEditText {
    private static final String UPPER_CASE_REGEX = "^[A-Z0-9]+$"; // 대문자 정규식
    private boolean changeText = false;

    public UpperCaseEditText(Context context) {
        super(context);
    }

    public UpperCaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpperCaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        // The setText call below calls back into this method; the flag makes that one nested call
        // return at once.
        if (changeText) {
            changeText = false;
            return;
        }

        final String mText = text.toString();
        // Text made only of A-Z and 0-9 is left alone. Anything else, even a space, is rewritten:
        // "ab1" becomes "AB1" with the cursor at 3.
        if (!TextUtils.isEmpty(text) && !mText.matches(UPPER_CASE_REGEX)) {
            changeText = true;
            String upText = mText.toUpperCase();
            setText(upText);
            setSelection(mText.length());
        }

        super.onTextChanged(text, start, before, count);
    }
}
