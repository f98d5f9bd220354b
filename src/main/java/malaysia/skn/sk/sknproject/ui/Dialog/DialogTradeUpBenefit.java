/*
 * Shows a titled benefit popup with confirm and cancel buttons. Both go through one onClick, which
 * runs the subclass's getUpdateProfile only for confirm and dismisses in every case.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

/**
 * Shows the early trade-up benefit before the product is added. Confirm calls getUpdateProfile
 * and closes; cancel only closes.
 */
public abstract class DialogTradeUpBenefit extends Dialog implements View.OnClickListener {

    public DialogTradeUpBenefit(Context context, String title) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_trade_up_benefit);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.btn_alert_confirm).setOnClickListener(this);
        Define.getAllTagInView(getWindow().getDecorView());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alert_confirm) {
            // Runs before dismiss, while the dialog is still showing.
            getUpdateProfile();
        }
        // Reached for both buttons, so every click closes the dialog.
        dismiss();
    }

    public abstract void getUpdateProfile();
}
