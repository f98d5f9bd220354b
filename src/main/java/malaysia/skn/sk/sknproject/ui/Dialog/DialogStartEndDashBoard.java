/*
 * Asks for a dashboard mileage and posts it with the current time through saveWorkMng as a START
 * or END record. simpleAlert sets the title, type and listener, then shows the dialog. On confirm,
 * a non-empty mileage is sent, and only a valid server result stores the time and mileage in
 * preferences before the listener gets EventConfirm. Cancel tells the listener, then dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * Start/end of the engineer's working day: takes the vehicle's dashboard mileage and saves it
 * with the time. Once saved, the time and mileage are kept locally (jobStartTime/startMil or
 * jobEndTime/endMil), which is what switches the daily list's START/END row, and the listener
 * gets EventConfirm; the caller closes the dialog. Cancel closes it at once.
 */
public class DialogStartEndDashBoard extends Dialog implements View.OnClickListener {

    public enum AlertEventType {
        EventCancel,
        EventConfirm
    }

    private AlertListener alertListener;
    /**
     * Sent as workSe. Any value other than "START" is stored under the end keys.
     */
    private String gubun;
    EditText milEt;

    public DialogStartEndDashBoard(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_start_end_dashboard);
        milEt = findViewById(R.id.et_dashboard_mil);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.btn_alert_confirm).setOnClickListener(this);
    }

    /**
     * gubun is "START" or "END".
     */
    public void simpleAlert(String title, String gubun, AlertListener listener) {
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        // Call this instead of show(), because the type and listener are set only here.
        this.gubun = gubun;
        alertListener = listener;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alert_confirm) {
            final String mil = milEt.getText().toString().trim();
            if (mil.isEmpty()) {
                // Only an empty value is rejected; the mileage is sent as typed, with no numeric
                // check.
                milEt.setError("Enter the mileage.");
                return;
            }
            saveWork(mil);
        } else {
            if (alertListener != null) alertListener.onAlertEvent(AlertEventType.EventCancel);
            dismiss();
        }
    }

    private void saveWork(final String mil) {
        // Taken once, so the same timestamp is sent and stored.
        final String time = DateUtil.getNowDateTimeSecondStr();
        HashMap<String, String> cond = new HashMap<>();
        cond.put("workSe", gubun);
        cond.put("mil", mil);
        cond.put("workTime", time);
        ConnectValue value = new ConnectValue(getContext());
        value.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).saveWorkMng(value, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String tag, StringBuffer result) {
                Define.removeLoading();
                // On an invalid result nothing is stored, the dialog stays open and the listener
                // hears nothing.
                if (Define.validResultData(getContext(), tag, result) == null) return;
                boolean isStart = "START".equals(gubun);
                // Written only after the server has accepted the record.
                SimplePreferences.setPreferences(getContext(), isStart ? Define.jobStartTime : Define.jobEndTime, time);
                SimplePreferences.setPreferences(getContext(), isStart ? Define.startMil : Define.endMil, mil);
                // The dialog is not dismissed here.
                if (alertListener != null) alertListener.onAlertEvent(AlertEventType.EventConfirm);
            }
        });
    }

    public interface AlertListener {
        void onAlertEvent(AlertEventType type);
    }
}
