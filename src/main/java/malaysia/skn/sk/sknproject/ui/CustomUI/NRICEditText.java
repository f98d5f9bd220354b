/*
 * Formats an identity number as ######-##-#### while it is typed, adding dashes after the sixth
 * and eighth digits and capping the text at 14 characters. Once all 14 characters are present, it
 * checks that the month and day digits are at most 12 and 31. It then fills the optional date
 * field with day/month/year and checks male or female in the optional radio group from the last
 * digit. If the month or day is out of range, it alerts and clears the field instead. The caller
 * supplies mDate and mRadioGroup through their setters.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Calendar;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

/**
 * 주민번호를 입력하는 컴포넌트 입니다.
 * ######-##-####
 * 이렇게 동작 하기 위해서는 입력한 값의 자동 분리가 필요하기 때문에
 * 자동 분리에 필요한 컨텐츠를 소유하고 있으며 절대적으로 필요한 결과물을 내뱉을 수 있습니다.
 */
public class NRICEditText extends AppCompatEditText {

    private EditText mDate;
    private RadioGroup mRadioGroup;

    private int mMaxLength = 14;
    private int[] mDiverPositions = {6, 9};
    private String dividerCharacter = "-";

    private boolean isDivider = true;

    /**
     * Set just before this view calls setText on itself. The re-entrant onTextChanged then only
     * clears the flag and returns.
     */
    boolean justChange = false;

    public NRICEditText(Context context) {
        super(context);
        init();
    }

    public NRICEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NRICEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMaxLength = 14;
        mDiverPositions = new int[]{6, 9};
        dividerCharacter = "-";
    }

    public void setmDate(EditText mDate) {
        this.mDate = mDate;
    }

    public void setmRadioGroup(RadioGroup mRadioGroup) {
        this.mRadioGroup = mRadioGroup;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // setDivider(false) turns off all formatting and the date and gender filling, not just the
        // dashes.
        if (mDiverPositions == null || !isDivider) {
            return;
        }

        if (justChange) {
            justChange = false;
            return;
        }

        // The text is capped at mMaxLength, and manageDateDivider is applied at lengths 6 and then
        // 9.
        String finalText = getEditText();
        for (int position : mDiverPositions) {
            finalText = manageDateDivider(finalText, position, start, lengthBefore);
        }

        // Twelve plain digits, for example from a paste, are split 6-2-4: "123456789012" becomes
        // "123456-78-9012".
        if (finalText.length() == 12 && !finalText.contains(dividerCharacter)) {
            finalText = finalText.substring(0, 6) + dividerCharacter + finalText.substring(6, 8) + dividerCharacter + finalText.substring(8, 12);
        }

        // The text is rewritten only when formatting changed it, and the cursor moves to the end.
        // justChange turns the resulting callback into a no-op.
        if (!text.toString().equals(finalText)) {
            justChange = true;
            setText(finalText);
            setSelection(getText().length());
        }

        // This reads finalText, the text as it stands after formatting. Month and day are only
        // range-checked against 12 and 31, so "00" or "31" in any month passes.
        if (finalText.length() == 14) {
            String[] idArr = finalText.split("-");
            String year = idArr[0].substring(0, 2);
            String month = idArr[0].substring(2, 4);
            String day = idArr[0].substring(4, 6);
            if (Integer.parseInt(month) <= 12 && Integer.parseInt(day) <= 31) {
                if (mDate != null) {
                    // A two-digit year above this_year gets "19" and any other gets "20". For
                    // example, with this_year 25, "30" becomes 1930 and "10" becomes 2010.
                    int this_year = Calendar.getInstance().get(Calendar.YEAR) - 2000;
                    if (Integer.parseInt(year) > this_year) {
                        year = "19" + year;
                    } else {
                        year = "20" + year;
                    }
                    year = day + "/" + month + "/" + year;
                    mDate.setText(year);
                }
                if (mRadioGroup != null) {
                    // Both buttons are disabled first, and then only the derived one is checked
                    // and re-enabled. An even last digit of the third segment gives female and an
                    // odd one male, so "9012" gives 2, female. If that segment is shorter than 4
                    // characters, both buttons stay disabled.
                    int check = R.id.male;
                    mRadioGroup.findViewById(R.id.male).setEnabled(false);
                    mRadioGroup.findViewById(R.id.female).setEnabled(false);
                    if (idArr.length == 3) {
                        if (idArr[2].length() > 3) {
                            int n = Integer.parseInt(idArr[2].substring(3, 4));
                            if (n % 2 == 0) {
                                check = R.id.female;
                            }
                            mRadioGroup.check(check);
                            mRadioGroup.findViewById(check).setEnabled(true);
                        }
                    }
                }
            } else {
                Log.d("TAG", "onTextChanged: " + text);
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0023"));
                // justChange makes the callback from clearing the field return at once.
                justChange = true;
                setText("");
            }

        }
    }

    /**
     * When the text length equals position, typing forward with start before position appends a
     * dash. Otherwise the last character is dropped. For example, typing the sixth digit of
     * "123456" gives "123456-".
     */
    private String manageDateDivider(String text, int position, int start, int lenghtBefore) {
        if (text.length() == position) {
            if (lenghtBefore <= position && start < position) {
                text += dividerCharacter;
            } else {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    /**
     * Anything beyond 14 characters is ignored when the formatted text is built.
     */
    private String getEditText() {
        String finalText;
        if (getText().length() >= mMaxLength) {
            finalText = getText().toString().substring(0, mMaxLength);
        } else {
            finalText = getText().toString();
        }
        return finalText;
    }


    public void setDivider(boolean bool) {
        isDivider = bool;
    }
}
