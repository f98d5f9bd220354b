/*
 * Shows a dialog where the user picks one code from a drop-down list loaded from the local code
 * table, then confirms so a listener sends by e-mail or by SMS. Tapping the paymentType text opens
 * a DialogSelectWhite filled with the rows of group "SD216". The chosen row is kept in
 * selectedPaymentType, and its "cmCdNm" is shown in the text. Confirm needs a selection, closes
 * the dialog and calls exactly one listener method.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogSelectUntact extends Dialog implements View.OnClickListener {

    TextView paymentType;
    /**
     * Row chosen in the drop-down, with "cmCd" and "cmCdNm" keys; it stays null until the first
     * pick, and onClick checks for that.
     */
    HashMap<String, String> selectedPaymentType;
    public DialogSelectUntactListener mListener;
    /**
     * Passed to DialogSelectWhite, whose showAsDropDown casts its context to ActivityRoot.
     */
    private Context mContext;

    public DialogSelectUntact(Context context, DialogSelectUntactListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mListener = listener;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_alert_select_untact);
        TextView tv_title = findViewById(R.id.tv_alert_title);
        tv_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv_title.setPadding(20, 0, 0, 0);
        tv_title.setTag("SD1009");

        findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_alert_confirm).setOnClickListener(this);

        paymentType = findViewById(R.id.paymentType);
        paymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentTypeCombo();
            }
        });

        // Runs after the title's tag is set, so that tag is already in place when the tree under
        // lay_alert_base is handed over.
        Define.getAllTagInView(findViewById(R.id.lay_alert_base));
    }

    private void showPaymentTypeCombo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("cmGrpCd", "SD216");

        // Each row is a map of column name to value; the list goes straight to the popup, which
        // sizes itself from its length.
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, params);
        DialogSelectWhite dialogProjectSelectWhite = new DialogSelectWhite(this.mContext, "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                selectedPaymentType = data;
                paymentType.setText(Define.nullCheck(data.get("cmCdNm")));
            }

        };
        dialogProjectSelectWhite.showAsDropDown(paymentType);
    }

    @Override
    public void onClick(View v) {

        // Without a pick, an alert is shown and the dialog stays open; neither listener method is
        // called.
        if (selectedPaymentType == null) {
            new DialogMessage(getContext()).simpleAlert("");
            return;
        }
        // The dialog is dismissed before either listener method runs.
        dismiss();
        // code "01" selects e-mail, everything else SMS
        if ("01".equals(selectedPaymentType.get("cmCd"))) {
            mListener.sendEmail();
        } else {
            mListener.sendSms();
        }
    }

    public interface DialogSelectUntactListener {
        void sendEmail();

        void sendSms();
    }
}
