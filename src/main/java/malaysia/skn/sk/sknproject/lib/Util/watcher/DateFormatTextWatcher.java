/*
 * Reformats an EditText into dd/MM/yyyy on every edit. The constructor attaches the watcher.
 * afterTextChanged keeps only digits, caps them at eight, re-inserts both slashes and writes the
 * result back, with a flag that stops its own edit from recursing.
 */
package malaysia.skn.sk.sknproject.lib.Util.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes a typed date as dd/MM/yyyy: the slashes are put in while the digits are typed
 * ("01011990" shows "01/01/1990"). Registers itself on the field.
 */
public class DateFormatTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private boolean mFormatting;

    public DateFormatTextWatcher(EditText editText) {
        mEditText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires this method again, and this flag makes that nested call return
        // at once.
        if (mFormatting) return;
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 8) digits = digits.substring(0, 8);
        StringBuilder date = new StringBuilder(digits);
        // Inserting at 4 before 2 keeps index 4 on the digit-only string: "010119" becomes
        // "0101/19", then "01/01/19".
        if (date.length() > 4) date.insert(4, '/');
        if (date.length() > 2) date.insert(2, '/');
        // Returning when the text already matches avoids a needless replace and cursor jump.
        if (date.toString().equals(s.toString())) return;
        mFormatting = true;
        s.replace(0, s.length(), date);
        mEditText.setSelection(s.length());
        mFormatting = false;
    }
}
