package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;

/**
 * Start/end-of-day confirmation. The caller closes it on confirm; cancel closes it at once.
 */
public class DialogStartEndDashBoard extends Dialog implements View.OnClickListener {

    public enum AlertEventType {
        EventCancel,
        EventConfirm
    }

    private AlertListener alertListener;

    public DialogStartEndDashBoard(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_start_end_dashboard);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.btn_alert_confirm).setOnClickListener(this);
    }

    /**
     * gubun ("START" or "END") only picks the title, which the caller passes in.
     */
    public void simpleAlert(String title, String gubun, AlertListener listener) {
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        alertListener = listener;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alert_confirm) {
            if (alertListener != null) alertListener.onAlertEvent(AlertEventType.EventConfirm);
        } else {
            if (alertListener != null) alertListener.onAlertEvent(AlertEventType.EventCancel);
            dismiss();
        }
    }

    public interface AlertListener {
        void onAlertEvent(AlertEventType type);
    }
}
