package malaysia.skn.sk.sknproject.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Groups a card number in fours with "-" (at most 16 digits), shows the detected brand's logo at
 * the end of the field, and the error view while the number is of no accepted brand or a full
 * number fails the Luhn check.
 */
public class CreditCardNumberTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final TextView mErrorView;
    private boolean isFormatting;

    public CreditCardNumberTextWatcher(EditText editText, TextView errorView) {
        mEditText = editText;
        mErrorView = errorView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below calls afterTextChanged again. The flag makes that nested call return at
        // once.
        if (isFormatting) return;
        isFormatting = true;

        String digits = s.toString().replaceAll("\\D", "");
        // Digits beyond 16 are dropped, for example from a pasted number.
        if (digits.length() > 16) digits = digits.substring(0, 16);

        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dash goes before every fourth digit: "4111111111111111" becomes
            // "4111-1111-1111-1111".
            if (i > 0 && i % 4 == 0) formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        // Replacing only on a difference avoids an edit when the text is already formatted.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
        }

        CreditCardType type = CreditCardType.detect(digits);
        mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                type == null ? null : ResourceUtils.getDrawableByName(mEditText.getContext(), type.getImageResourceName()), null);
        // An unknown prefix is an error at any length. Luhn is checked only at 16 digits, and an
        // empty field shows no error.
        boolean invalid = digits.length() > 0 && (type == null || (digits.length() == 16 && !UtilsItem.INSTANCE.checkLuhn(digits)));
        mErrorView.setText("Invalid card number");
        // INVISIBLE keeps the error view's space, so the layout does not shift.
        mErrorView.setVisibility(invalid ? View.VISIBLE : View.INVISIBLE);

        isFormatting = false;
    }
}
