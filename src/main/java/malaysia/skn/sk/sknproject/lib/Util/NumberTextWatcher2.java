package malaysia.skn.sk.sknproject.lib.Util;

import android.widget.EditText;

/**
 * NumberTextWatcher for amounts: also keeps a decimal part of up to two digits ("1500.5" shows
 * "1,500.5").
 */
public class NumberTextWatcher2 extends NumberTextWatcher {

    public NumberTextWatcher2(EditText editText) {
        super(editText);
    }

    @Override
    String format(String amount) {
        int dot = amount.indexOf('.');
        if (dot < 0) return super.format(amount);
        String decimals = amount.substring(dot + 1);
        // A second dot or any other non-digit after the dot leaves the text as typed, e.g.
        // "1.2.3".
        if (!decimals.matches("[0-9]*")) return amount;
        // Extra decimals are cut off, not rounded: "1500.567" becomes "1,500.56".
        if (decimals.length() > 2) decimals = decimals.substring(0, 2);
        // A leading dot gets a zero: ".5" becomes "0.5".
        return (dot == 0 ? "0" : super.format(amount.substring(0, dot))) + "." + decimals;
    }
}
