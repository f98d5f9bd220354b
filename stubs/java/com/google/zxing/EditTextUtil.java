// Stand-in for the zxing Android module's EditTextUtil: filterAlpha takes an insertion only when it is all letters and spaces (names).
package com.google.zxing;

import android.text.InputFilter;
import android.text.Spanned;

public class EditTextUtil {
    public static final InputFilter filterAlpha = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isLetter(c) && c != ' ') return "";
            }
            return null;
        }
    };
}
