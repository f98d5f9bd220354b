package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;

import malaysia.skn.sk.sknproject.ui.Dialog.Layout.KeypadLayout;

/**
 * Time keypad. setTime opens it on a given hour and minute (empty: the current time); Save hands
 * the two-digit hour and minute to selectTime and closes.
 */
public abstract class DialogTime extends Dialog implements KeypadLayout.OnKeypadResultListener {

    KeypadLayout keypadLayout;

    public DialogTime(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        keypadLayout = new KeypadLayout(context, KeypadLayout.KEYPAD_TYPE.TIME);
        keypadLayout.setOnKeypadResultListener(this);
        setContentView(keypadLayout);
    }

    public void setTime(String hour, String minute) {
        // hour and minute must not be null. If either is empty, the pad opens with an empty
        // initial value.
        keypadLayout.setKeypadInitValue(hour.isEmpty() || minute.isEmpty() ? "" : hour + ":" + minute);
    }

    @Override
    public void onKeypadResult(String hour, String minute) {
        // Both parts are padded to two digits: "9" and "5" become "09" and "05".
        selectTime(String.format("%02d", Integer.parseInt(hour)), String.format("%02d", Integer.parseInt(minute)));
        dismiss();
    }

    public abstract void selectTime(String hour, String minute);
}
