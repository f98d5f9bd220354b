/*
 * Shows a translucent dialog where the user picks a payment type, plus an EPP option for type
 * "11", and then calls one of four listener callbacks on confirm. The choices come from the local
 * code table through DataBaseManager. Each tap opens a DialogSelectWhite dropdown whose callback
 * stores the chosen row and shows its cmCdNm. Confirm checks the selections, ignores presses
 * within 3 seconds of the last accepted one, dismisses the dialog and dispatches on the type row's
 * cmCd. setCmGrpCd and the type constructor argument both change which rows the type picker loads,
 * and are read only when the picker opens.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogSelectPayment extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Time of the last accepted confirm, in elapsedRealtime milliseconds; 0 lets the first confirm
     * through.
     */
    private long mLastClickTime = 0;
    public OnSelectPaymentListener mListener;
    /**
     * When non-empty, the type picker offers only the FI023 row whose cmCd equals this value.
     */
    private String type;



    /**
     * 생성자
     *
     * @param context
     * @param listener
     */
    public DialogSelectPayment(Context context, OnSelectPaymentListener listener, String type) {
        // refCd1 stays null with this constructor.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;
        mListener = listener;
        this.type = type;

        initView();
    }

    TextView paymentType;
    LinearLayout eppOptionLl;
    TextView eppOptionTv;

    /**
     * Rows chosen in the pickers; they stay null until the user picks, and confirm checks them.
     */
    HashMap<String, String> selectedPaymentType;
    HashMap<String, String> selectedEppOption;

    private String refCd1;
    private String cmGrpCd;

    public void setEppOptionVisible(boolean visible) {
        // GONE removes the EPP row from the layout, not just from view.
        eppOptionLl.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void setCmGrpCd(String cmGrpCd) {
        this.cmGrpCd = cmGrpCd;
    }


    /**
     * 생성자
     *
     * @param context
     */
    public DialogSelectPayment(Context context, String refCd1, OnSelectPaymentListener listener) {
        // type stays null with this constructor, so the type picker uses the general query.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;
        mListener = listener;
        this.refCd1 = refCd1;

        initView();
    }

    /**
     * initView
     */
    public void initView() {
        setContentView(R.layout.dialog_alert_select_payment);

        TextView tvTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvTitle.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(20, 0, 0 , 0);
        tvTitle.setTag("FI3004");

        findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogSelectPayment.this.dismiss();
            }
        });

        findViewById(R.id.btn_alert_confirm).setOnClickListener(this);

        paymentType = findViewById(R.id.paymentType);
        paymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is checked on each tap, so an empty type always uses the general query.
                if (TextUtils.isEmpty(type)) {
                    showPaymentTypeCombo();
                }
                else {
                    showPaymentTypeOneCombo();
                }

            }
        });


        eppOptionLl = findViewById(R.id.ll_epp_option);
        eppOptionTv = findViewById(R.id.tv_epp_option);
        eppOptionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEppOption();
            }
        });

        Define.getAllTagInView(findViewById(R.id.lay_alert_base));

    }

    private void showEppOption() {

        HashMap<String, String> map = new HashMap<>();
        // EPP options always come from code group FI078.
        map.put("cmGrpCd", "FI078");


        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "",null,null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> selectCode) {
                selectedEppOption = selectCode;
                eppOptionTv.setText(Define.nullCheck(selectCode.get("cmCdNm")));
            }
        };

        dialog.showAsDropDown(eppOptionTv);
    }


    private void showPaymentTypeCombo() {

        HashMap<String, String> map = new HashMap<>();
        // With no group set, FI041 rows are loaded, filtered by refCd1 when one was given. With a
        // group set, that group's rows are loaded with refCd1 "Y", whatever refCd1 holds.
        if (TextUtils.isEmpty(cmGrpCd)) {
            map.put("cmGrpCd", "FI041");
            if (!TextUtils.isEmpty(refCd1)) {
                map.put("refCd1", refCd1);
            }
        }
        else {
            map.put("cmGrpCd", cmGrpCd);
            map.put("refCd1", "Y");
        }



        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "",null,null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> selectCode) {
                selectedPaymentType = selectCode;
                paymentType.setText(Define.nullCheck(selectCode.get("cmCdNm")));

                // Only type "11" shows the EPP option row; any other choice hides it.
                if ("11".equals(selectCode.get("cmCd"))) {
                    // epp
                    setEppOptionVisible(true);
                }
                else {
                    setEppOptionVisible(false);
                }
            }
        };

        dialog.showAsDropDown(paymentType);


    }



    private void showPaymentTypeOneCombo() {


        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "FI023");

        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
        Iterator<HashMap<String, String>> iterator = list.iterator();
        // Removing through the iterator avoids ConcurrentModificationException. For example, type
        // "02" leaves only the FI023 row with cmCd "02". type is non-null here because this picker
        // opens only for a non-empty type.
        while (iterator.hasNext()) {

            HashMap<String, String> data = iterator.next();
            if (!type.equals(data.get("cmCd"))) {
                iterator.remove();
            }


        }
        DialogSelectWhite dialog = new DialogSelectWhite(mContext, "",null,null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> selectCode) {
                selectedPaymentType = selectCode;
                paymentType.setText(Define.nullCheck(selectCode.get("cmCdNm")));

            }
        };

        dialog.showAsDropDown(paymentType);





    }

    /**
     * onClick
     *
     * @param v
     */
    public void onClick(View v) {


        // With no type chosen, an alert is shown and the dialog stays open.
        if (selectedPaymentType == null) {
            new DialogMessage(DialogSelectPayment.this.getContext()).simpleAlert("");
            return;
        }

        // EPP with no option chosen also shows an alert and leaves the dialog open.
        if ("11".equals(selectedPaymentType.get("cmCd")) && selectedEppOption == null) {
            new DialogMessage(DialogSelectPayment.this.getContext()).simpleAlert("");
            return;
        }

        // The press-time check comes after validation, so failed checks do not start the 3-second
        // window. A second valid press within 3000 ms of an accepted one is ignored.
        if ((SystemClock.elapsedRealtime()-mLastClickTime) < 3000)
            return;
        else mLastClickTime = SystemClock.elapsedRealtime();

        // The dialog is dismissed before the listener runs, so any screen the listener opens
        // appears without this dialog.
        DialogSelectPayment.this.dismiss();

        // A null cmCd would make this String switch throw NullPointerException.
        switch (selectedPaymentType.get("cmCd")) {
            case "01":
            case "1":
            case "2":
                // Codes "01", "1" and "2" open iPay88 with no row.
                mListener.gotoIPay88(null);
                break;
            case "02":
                mListener.gotoCash();
                break;
            case "03":
            case "3":
            case "6":
                mListener.gotoFpx();
                // Codes "03", "3" and "6" go to FPX, which takes no row.
                break;
            case "11":
                // EPP with an option code other than 1 to 4 closes the dialog without calling the
                // listener.
                if (selectedEppOption != null) {
                    String eppCd = selectedEppOption.get("cmCd");
                    // EPP codes "1" and "2" go to iPay88, and codes "3" and "4" go to RMS; both
                    // get the EPP option row.
                    if ("1".equals(eppCd) || "2".equals(eppCd)) {
                        mListener.gotoIPay88(selectedEppOption);
                    } else if ("3".equals(eppCd) || "4".equals(eppCd)) {
                        mListener.gotoRms(selectedEppOption);
                    }
                }
                break;
            case "12":
                // Code "12" passes its own type row to iPay88, unlike "01", "1" and "2", which
                // pass null.
                mListener.gotoIPay88(selectedPaymentType);
                break;
            default:
                // Any code not listed above goes to RMS with the chosen type row.
                mListener.gotoRms(selectedPaymentType);
                break;

        }
    }


    /**
     * Implemented by the caller to carry out the chosen payment route; exactly one method is
     * called per accepted confirm, or none for an unmatched EPP code.
     */
    public interface OnSelectPaymentListener {
        void gotoRms(HashMap<String, String> hashMap);

        void gotoIPay88(HashMap<String, String> hashMap);
        void gotoFpx();
        void gotoCash();
    }
}
