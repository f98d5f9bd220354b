package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;

/**
 * Edits one profile field named by the label (also the title). Save with a value hands label and
 * value to getUpdateProfile and closes; an empty value shows the error line instead.
 */
public abstract class DialogUpdateProfile extends Dialog implements View.OnClickListener {

    /**
     * Not read anywhere in this class.
     */
    public enum AlertEventType {
        EventCancel,
        EventConfirm,
        EventOther
    }

    private final String label;
    EditText valueEt;

    public DialogUpdateProfile(Context context, String label) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.label = label;
        setContentView(R.layout.dialog_update_profile);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(label);
        valueEt = findViewById(R.id.et_update_profile);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.btn_update_profile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only Save hands a value on. Cancel and any other click fall through to dismiss.
        if (v.getId() == R.id.btn_update_profile) {
            // Surrounding spaces are trimmed, so a value of only spaces counts as empty.
            String value = valueEt.getText().toString().trim();
            if (value.isEmpty()) {
                findViewById(R.id.tv_update_profile_error).setVisibility(View.VISIBLE);
                // Returning here keeps the dialog open with the error shown, so the user can type
                // a value and save again.
                return;
            }
            getUpdateProfile(label, value);
        }
        dismiss();
    }

    public abstract void getUpdateProfile(String label, String value);
}
