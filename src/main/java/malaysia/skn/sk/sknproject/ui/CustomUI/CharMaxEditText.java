/*
 * Cuts any entry longer than 20 characters back to the first 20, rewriting the text and moving the
 * cursor to the end.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CharMaxEditText extends AppCompatEditText {

    private int mMaxLength = 20;
    boolean justChange = false;

    public CharMaxEditText(Context context) {
        super(context);
        init();
    }

    public CharMaxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharMaxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mMaxLength = 20;
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Consumes the extra callback fired by the setText below, so the rewrite is not processed
        // twice.
        if(justChange) {
            justChange = false;
            return;
        }

        String editText = getEditText();

        if(!s.toString().equals(editText)) {
            justChange = true;
            setText(editText);
            setSelection(getText().length());
        }
    }

    private String getEditText() {
        // A limit of zero or less turns truncation off; otherwise 25 typed or pasted characters
        // become the first 20.
        return mMaxLength > 0 && getText().length() >= mMaxLength ? getText().toString().substring(0, mMaxLength) : getText().toString();
    }
}
