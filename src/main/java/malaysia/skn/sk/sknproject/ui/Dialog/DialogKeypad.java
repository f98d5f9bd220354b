package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import malaysia.skn.sk.sknproject.ui.Dialog.Layout.KeypadLayout;

/**
 * Keypad popup for one field. A tap on the field opens it on the field's value; Save hands the raw
 * number and its displayed form to selectKeypadEvent and closes.
 */
public abstract class DialogKeypad extends Dialog implements KeypadLayout.OnKeypadResultListener {

    EditText keyEditText;
    KeypadLayout keypadLayout;

    public DialogKeypad(Context context, EditText editText, KeypadLayout.KEYPAD_TYPE keypadType) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        keyEditText = editText;
        keypadLayout = new KeypadLayout(context, keypadType);
        keypadLayout.setOnKeypadResultListener(this);
        setContentView(keypadLayout);

        // Every touch is consumed, so the field never takes focus or opens the system keyboard.
        // The pad opens on release.
        keyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) show();
                return true;
            }
        });
    }

    @Override
    public void show() {
        // Grouping commas of a formatted amount are not part of the number
        keypadLayout.setKeypadInitValue(keyEditText.getText().toString().replace(",", ""));
        super.show();
    }

    @Override
    public void onKeypadResult(String no, String value) {
        // The result goes to the callback before the dialog closes.
        selectKeypadEvent(keyEditText, no, value);
        dismiss();
    }

    public abstract void selectKeypadEvent(EditText editText, String no, String value);
}
