/*
 * Shows a dialog that lets the user choose a vacation type from the local code table and hands the
 * chosen row to a listener. Tapping the vacationType text opens a DialogSelectWhite with the rows
 * of group "SV023" whose refCd1 is "10". Picking one stores the row and shows its "cmCdNm".
 * Confirm rejects an empty choice with an alert; otherwise it passes the row to the listener and
 * closes.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;

public class DialogSelectVacationType extends Dialog implements View.OnClickListener {

    Button btn_alert_confirm;
    TextView vacationType;
    public OnSelectVacationTypeListener mListener;
    /**
     * Whole selected row, passed as-is to the listener; null until a pick is made.
     */
    HashMap<String, String> selectedVacationType;

    public DialogSelectVacationType(Context context, OnSelectVacationTypeListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mListener = listener;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_alert_select_vacation_type);
        TextView tv_title = findViewById(R.id.tv_alert_title);
        tv_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv_title.setPadding(20, 0, 0, 0);
        tv_title.setTag("OD0078"); //휴무 타입 선택

        btn_alert_confirm = findViewById(R.id.btn_alert_confirm);
        btn_alert_confirm.setOnClickListener(this);

        findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        vacationType = findViewById(R.id.vacationType);
        vacationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVacationTypeCombo();
            }
        });

        // The button label is looked up by code at runtime rather than taken from the layout.
        btn_alert_confirm.setText(Define.getTextFromCode(getContext(),"CM0032"));//선택
        // Covers the whole decor view and runs last, after the title tag and button text are set.
        Define.getAllTagInView(this.getWindow().getDecorView());
    }

    private void showVacationTypeCombo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cmGrpCd", "SV023");
        // Both keys go into the query params, so only rows of that group that also match refCd1
        // are listed.
        params.put("refCd1", "10"); //상위코드

        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, params);

        // The popup is built on ActivityBase.sActivity instead of this dialog's context, and
        // DialogSelectWhite casts its context to ActivityRoot when showing.
        DialogSelectWhite dialog = new DialogSelectWhite(ActivityBase.sActivity, "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                selectedVacationType = data;
                vacationType.setText(Define.nullCheck(data.get("cmCdNm")));
            }

        };
        dialog.showAsDropDown(vacationType);
    }

    @Override
    public void onClick(View v) {

        if (selectedVacationType == null) {
            // The message is built from code AL0007, with its {S1} placeholder replaced by the
            // text of code ET5007; the dialog stays open.
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "ET5007")));
            return;
        }
        // The listener runs before dismiss, while the dialog is still showing.
        mListener.onSelectVacationType(selectedVacationType);
        dismiss();
    }

    public interface OnSelectVacationTypeListener {
        void onSelectVacationType(HashMap<String, String> data);
    }
}
