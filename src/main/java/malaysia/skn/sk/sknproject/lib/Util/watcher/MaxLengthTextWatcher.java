/*
 * Caps a TextView's length with a LengthFilter and keeps an optional counter showing "count/max".
 * The constructor installs the filter, attaches itself and fills the counter once, and
 * afterTextChanged refreshes the counter on every edit.
 */
package malaysia.skn.sk.sknproject.lib.Util.watcher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Limits a field to max characters and shows "count/max" in the counter view, if one is given.
 * Registers itself on the field.
 */
public class MaxLengthTextWatcher implements TextWatcher {
    private final TextView mCounter;
    private final int mMax;

    public MaxLengthTextWatcher(TextView input, TextView counter) {
        // The limit defaults to 200 characters.
        this(input, counter, 200);
    }

    public MaxLengthTextWatcher(TextView input, TextView counter, int max) {
        mCounter = counter;
        mMax = max;
        // setFilters replaces any filters already on the field.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        input.addTextChangedListener(this);
        // This direct call makes the counter correct before the first edit. A TextView without
        // editable text gives null here, which counts as 0.
        afterTextChanged(input.getEditableText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mCounter != null) mCounter.setText((s == null ? 0 : s.length()) + "/" + mMax);
    }
}
