package malaysia.skn.sk.sknproject.lib.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes a whole number with thousands separators while it is typed ("1500" shows "1,500").
 * Readers remove the commas again.
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private boolean mFormatting;

    public NumberTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // replace() below triggers afterTextChanged again, and this flag stops that nested call.
        if (mFormatting) return;
        String text = format(s.toString().replace(",", ""));
        // Already formatted text is left as it is, which also ends the reformatting.
        if (text.equals(s.toString())) return;
        mFormatting = true;
        s.replace(0, s.length(), text);
        // The cursor moves to the end after reformatting, even when the edit was in the middle.
        mEditText.setSelection(s.length());
        mFormatting = false;
    }

    /** Text that is not a number stays as typed. */
    String format(String digits) {
        // Up to 15 digits, so parseLong cannot overflow. Leading zeros drop ("007" becomes "7"),
        // while "", "-5" or longer input stay unformatted.
        if (!digits.matches("[0-9]{1,15}")) return digits;
        // Locale.US fixes ',' as the separator, matching the comma removal in afterTextChanged.
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(Long.parseLong(digits));
    }
}
