/*
 * Shows a label with a colored " *" appended to mark a required field. The mark is added by the
 * view's own TextWatcher after every text change, and getText strips it again so callers see the
 * plain label. isShow is read from the first attribute of the RegMandatoryTextView styleable and
 * decides whether the mark is appended.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import malaysia.skn.sk.sknproject.R;

public class RegMandatoryTextView extends AppCompatTextView implements TextWatcher {

    private final String ASTEIRSK = " *";

    private boolean isShow = true;

    public RegMandatoryTextView(Context context) {
        super(context);

        addTextChangedListener(this);
        // Setting the current text again runs afterTextChanged once, so the initial label gets its
        // mark.
        setText(getText());
    }

    public RegMandatoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttrs(attrs);
        addTextChangedListener(this);
        setText(getText());
    }

    public RegMandatoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addTextChangedListener(this);
        setText(getText());
        getAttrs(attrs, defStyleAttr);
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RegMandatoryTextView);
        setTypeArray(typedArray);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RegMandatoryTextView, defStyle, 0);
        setTypeArray(typedArray);
    }

    private void setTypeArray(TypedArray typedArray) {
        // Attribute index 0 of the styleable; the mark is shown when the attribute is absent.
        isShow = typedArray.getBoolean(0, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isShow) {
            // The watcher is detached during the append so that the append does not run
            // afterTextChanged again and stack marks.
            removeTextChangedListener(this);
            s.append(getColoredAsterisk());
            addTextChangedListener(this);
        }
    }

    private CharSequence getColoredAsterisk() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(ASTEIRSK);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.mandatory_field_text_color));

        // The color span covers only the appended " *", not the label.
        spannable.setSpan(colorSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Stripping the mark lets setText(getText()) in the constructors and isShowAsteirsk apply the
     * mark again without doubling it.
     */
    @Override
    public CharSequence getText() {
        String s = super.getText().toString();
        if (s.endsWith(ASTEIRSK)) {
            return s.replace(ASTEIRSK, "");
        } else {
            return s;
        }
    }

    /**
     * Setting the stripped text again applies the new flag at once; false leaves the plain label.
     */
    public void isShowAsteirsk(boolean flag) {
        isShow = flag;
        setText(getText());
    }
}
