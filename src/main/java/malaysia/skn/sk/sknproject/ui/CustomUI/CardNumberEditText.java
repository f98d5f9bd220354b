/*
 * Formats a card number as the user types, grouping digits in fours with dashes at positions 4, 9
 * and 14 and cutting the text at 19 characters, then writes the result back with the cursor at the
 * end.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardNumberEditText extends AppCompatEditText {

    private int mMaxLength = 19;
    private int[] mDiverPositions = {4,9,14};
    private String dividerCharacter = "-";
    boolean justChange = false;

    public CardNumberEditText(Context context) {
        super(context);
        init();
    }

    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mMaxLength = 19;
        mDiverPositions = new int[3];
        mDiverPositions[0] = 4;
        mDiverPositions[1] = 9;
        mDiverPositions[2] = 14;
        dividerCharacter = "-";
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // onTextChanged can run from the superclass constructor, before field initializers and
        // init have set this array, so null means not ready yet.
        if(mDiverPositions == null) {
            return;
        }

        // Skips the callback caused by this method's own setText below, which would otherwise run
        // the formatting again.
        if(justChange) {
            justChange = false;
            return;
        }

        String editText = getEditText();

        for(int divPos : mDiverPositions) {
            editText = manageDivider(editText, divPos, start, before);
        }

        // Text of 15 or more characters with no dash, such as 16 pasted digits, is split as
        // 4-4-4-rest: "1111222233334444" becomes "1111-2222-3333-4444".
        if(editText.length() >= mMaxLength-4 && !editText.contains(dividerCharacter)) {
            editText = editText.substring(0,4)+dividerCharacter+editText.substring(4,8)+dividerCharacter+editText.substring(8,12)+dividerCharacter+editText.substring(12);
        }

        if(!s.toString().equals(editText)) {
            justChange = true;
            setText(editText);
            setSelection(getText().length());
        }
    }

    private  String manageDivider(String editText, int divPos, int start, int before){
        if (editText.length() == divPos) {

            // Typing up to a group end adds a dash, so "1234" becomes "1234-"; deleting the dash
            // from "1234-" leaves length 4 with start 4, so the digit before it is dropped too,
            // giving "123".
            if ((before <= divPos) && (start < divPos))
                return editText+dividerCharacter;
            else
                return  editText.substring(0,editText.length()-1);
        }

        return editText;
    }

    private String getEditText() {
        return getText().length() >= mMaxLength ? getText().toString().substring(0, mMaxLength) : getText().toString();
    }
}
