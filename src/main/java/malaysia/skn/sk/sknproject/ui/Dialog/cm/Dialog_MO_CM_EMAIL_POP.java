/*
 * Shows a translucent, title-less dialog that asks for a name and an email address. The OK button
 * checks the address through EmailLayout.isValidEmail. If it is valid, the name and address go to
 * OnOKClickListener as a map and the dialog closes. If it is not, an alert explains why and the
 * dialog stays open. The cancel button only dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmailLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class Dialog_MO_CM_EMAIL_POP extends Dialog implements View.OnClickListener, View.OnTouchListener {

    public static String TAG = "Dialog_MO_CM_EMAIL_POP";

    OnOKClickListener onOKClickListener;
    EmailLayout email;
    EditText name;
    ImageButton btn_alert_cancel;

    public Dialog_MO_CM_EMAIL_POP(Context context, OnOKClickListener onOKClickListener) {
        // Uses the platform translucent theme with no title bar, so the layout draws its own
        // frame.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.onOKClickListener = onOKClickListener;
        initView();
    }

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    public void initView() {
        setContentView(R.layout.dialog_mo_cm_email_pop);
        findViewById(R.id.ok).setOnClickListener(this);
        btn_alert_cancel = findViewById(R.id.btn_alert_cancel);
        btn_alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);

        // Runs after every child view is bound, so the whole dialog_contents tree is in place when
        // Define processes its tags.
        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    /**
     * Stores the text code as the title view's tag, and Define.setTextFromTag then resolves that
     * tag into the displayed title.
     */
    public void setTitleTag(String tagText) {
        TextView tv_alert_title = findViewById(R.id.tv_alert_title);
        tv_alert_title.setTag(tagText);
        Define.setTextFromTag(tv_alert_title);
    }

    /**
     * Only the view with id ok is registered with this listener, so the clicked view is never
     * checked.
     */
    @Override
    public void onClick(View v) {
        if(email.isValidEmail()){
            HashMap<String, String> item = new HashMap<>();
            item.put("name", name.getText().toString());
            item.put("email", email.getText());

            // The listener is optional; with none set, a valid entry just closes the dialog.
            if (onOKClickListener != null) {
                onOKClickListener.onOKClick(item);
            }
            dismiss();
        } else {
            TextView OD0032 = (TextView)findViewById(R.id.OD0032);
            String message;
            // An empty address selects message code AL0007 and a non-empty invalid one selects
            // AL0060. Either way {S1} is replaced with the text of the OD0032 label.
            if(TextUtils.isEmpty(email.getText())){
                message = Define.getTextFromCode(getContext(),"AL0007");
            } else {
                message = Define.getTextFromCode(getContext(),"AL0060");
            }
            message = message.replace("{S1}",OD0032.getText());
            new DialogMessage(getContext()).simpleAlert(message);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public interface OnOKClickListener {
        void onOKClick(HashMap<String, String> item);
    }
}
