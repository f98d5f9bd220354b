/*
 * Asks for an order cancellation reason and sends it to the server. The reason list comes from the
 * local code table, group SD111, and is shown as a dropdown; picking reason "08" reveals a
 * free-text remark that then becomes required. tapOkButton validates the input, builds the
 * parameters and calls saveOrdCncl. Only a response that Define.validResultData returns non-null
 * for triggers the listener and closes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

public class DialogCancelOrder extends Dialog implements View.OnTouchListener {

    // UI
    private TextView titleTextView;
    private ImageButton cancelButton;
    private TextView reasonTextView;
    private EditText etReasonRemark;
    private Button okButton;

    // Value
    private Context mContext;

    // Value
    private String orderNo = "";
    /**
     * Selected reason code. It stays empty until a dropdown row is chosen, and submission is
     * blocked while it is empty.
     */
    private String reasonCode = "";

    // Listener
    private Listener listener;

    /**
     * The layout is built in the constructor, so the views exist before the dialog is shown.
     */
    public DialogCancelOrder(Context context, String orderNo, Listener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.orderNo = orderNo;
        this.listener = listener;
        initView();
    }

    // DEFINE - Listener
    public interface Listener {
        void onCancelOrderComplete();
    }

    //----------------------------------------------------------------------------------------------
    // Init
    //----------------------------------------------------------------------------------------------
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_cancel_order);

        View view = findViewById(R.id.view_parent);
        // The touch listener goes on the parent of the root layout, so touches there hide the
        // keyboard.
        View view2 = (View) view.getParent();
        view2.setOnTouchListener(this);

        titleTextView = (TextView) findViewById(R.id.tv_alert_title);
        titleTextView.setText("Cancel Order");
        cancelButton = (ImageButton) findViewById(R.id.btn_alert_cancel);
        cancelButton.setOnClickListener((View view1) -> {
            dismiss();
        });
        reasonTextView = (TextView) findViewById(R.id.text_view_reason);
        reasonTextView.setOnClickListener((View view1) -> {
            tapReasonEditText();
        });
        etReasonRemark = (EditText) findViewById(R.id.et_reason_remark);
        okButton = (Button) findViewById(R.id.button_ok);
        okButton.setOnClickListener((View view1) -> {
            tapOkButton();
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still gets its normal handling after the keyboard is hidden.
        DisplayUtil.hideKeyboard(v, mContext);
        return false;
    }

    private void tapReasonEditText() {
        HashMap<String, String> query = new HashMap<>();
        query.put("cmGrpCd", "SD111");
        ArrayList<HashMap<String, String>> dataArr = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, query);
        // keep only the codes whose refCd2 is 1
        int tag = 1;
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException. refCd2 is compared as a string, so it must be exactly
        // "1".
        Iterator<HashMap<String, String>> iter = dataArr.iterator();
        while(iter.hasNext()) {
            HashMap<String, String> obj = iter.next();
            String refCd2 = obj.get("refCd2");
            if(!refCd2.equals(String.valueOf(tag))) {
                iter.remove();
            }
        }
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(mContext, "", null,null, dataArr) {
            @Override
            public void codeSelectData(HashMap<String, String> sData) {
                reasonTextView.setText(Define.nullCheck(sData.get("cmCdNm")));
                reasonCode = Define.nullCheck(sData.get("cmCd"));
                // Only reason 08 uses the remark. INVISIBLE keeps its space, so the layout does
                // not shift when the reason changes. Text already typed stays in the field but is
                // sent only while 08 is selected.
                if(reasonCode.equals("08")) {
                    etReasonRemark.setVisibility(View.VISIBLE);
                }else {
                    etReasonRemark.setVisibility(View.INVISIBLE);
                }
            }
        };
        dialogSelectWhite.showAsDropDown(reasonTextView);
    }

    private void tapOkButton() {
        // Checks run in order: first that a reason is chosen, then that a remark exists for 08.
        // Each failure shows a toast and sends nothing.
        if(reasonCode.isEmpty()) {
            Toast.makeText(mContext, "Please select cancellation reason.", Toast.LENGTH_LONG).show();
            return;
        }
        // Param
        ConnectValue connectValue = new ConnectValue(getContext());
        if(reasonCode.equals("08")) {
            if(etReasonRemark.getText().toString().isEmpty()) {
                Toast.makeText(mContext, "Please enter the reason.", Toast.LENGTH_LONG).show();
                return;
            }
            connectValue.addConnectMapAll("ordStsRsnRm", etReasonRemark.getText().toString());
        }
        // The parameters sent are ordNo and ordStsRsnCd, plus ordStsRsnRm only for reason 08.
        connectValue.addConnectMapAll("ordNo", orderNo);
        connectValue.addConnectMapAll("ordStsRsnCd", reasonCode);
        // Send
        ApiSD api = new ApiSD(getContext());
        api.saveOrdCncl(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String response, StringBuffer errorMessage) {
                JSONObject resultObj = Define.validResultData(DialogCancelOrder.this.getContext(), response, errorMessage);
                // The dialog closes only when the response is accepted and a listener is set;
                // otherwise it stays open.
                if(resultObj != null && DialogCancelOrder.this.listener != null) {
                    DialogCancelOrder.this.listener.onCancelOrderComplete();
                    DialogCancelOrder.this.dismiss();
                }
            }
        });
    }

}
