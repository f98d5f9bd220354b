/*
 * Formats a date entry with slashes after the second and fifth characters, as in DD/MM/YYYY,
 * limits it to 10 characters and writes changes back with the cursor at the end. setDivider(false)
 * turns all of this formatting off.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

public class DateEditText extends AppCompatEditText {

    private int mMaxLength = 10;
    private int[] mDiverPositions = {2,5};
    private String dividerCharacter = "/";
    private boolean isDivider = true;
    boolean justChange = false;
    private EditText mDate;
    private RadioGroup mRadioGroup;

    public DateEditText(Context context) {
        super(context);
        init();
    }

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mMaxLength = 10;
        mDiverPositions = new int[2];
        mDiverPositions[0] = 2;
        mDiverPositions[1] = 5;
        dividerCharacter = "/";
    }

    public void setmDate(EditText mDate) { this.mDate = mDate; }

    public void setmRadioGroup(RadioGroup mRadioGroup) { this.mRadioGroup = mRadioGroup; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Null while onTextChanged runs from the superclass constructor, before field initializers
        // and init.
        if(mDiverPositions == null) {
            return;
        }

        if(!isDivider)
            return;

        if(justChange) {
            justChange = false;
            return;
        }

        String editText = getEditText();

        for(int divPos : mDiverPositions) {
            editText = manageDateDivider(editText, divPos, start, before);
        }

        // Eight characters with no slash, such as a paste, are split 2/2/4: "12345678" becomes
        // "12/34/5678".
        if(editText.length() == 8 && !editText.contains(dividerCharacter)) {
            editText = editText.substring(0,2)+dividerCharacter+editText.substring(2,4)+dividerCharacter+editText.substring(4,8);
        }

        if(!s.toString().equals(editText)) {
            justChange = true;
            setText(editText);
            setSelection(getText().length());
        }
    }

    private  String manageDateDivider(String editText, int divPos, int start, int before){
        if (editText.length() == divPos) {

            // Typing the second character of a part adds a slash, so "12" becomes "12/". Deleting
            // a slash drops two characters: removing the last slash of "12/34/" gives "12/", and
            // removing the slash from "12/" empties the field.
            if ((before <= divPos) && (start < divPos))
                return editText+dividerCharacter;
            else
                return  editText.substring(0,editText.length()-2);
        }

        return editText;
    }

    /**
     * Truncates to 10 characters before the divider rules run.
     */
    private String getEditText() {
        return getText().length() >= mMaxLength ? getText().toString().substring(0, mMaxLength) : getText().toString();
    }

    public void setDivider(boolean isDivider){
        this.isDivider = isDivider;
    }
}
