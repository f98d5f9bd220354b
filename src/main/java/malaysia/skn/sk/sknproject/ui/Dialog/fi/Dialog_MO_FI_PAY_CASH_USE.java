/*
 * Lets the user match cash remittances against an amount owed, for either one customer order or a
 * set of contract sales records, and sends them to the server once the totals agree. The
 * constructor picks the Type. initView then fills the header, sums the target amount and gives
 * PayCashAdapter the mList rows and the currentAmount view. On OK, onClick parses the displayed
 * running total and compares it with the target. Only when they match does it build a ConnectValue
 * request from preferences, the customer map and each mList row, then call ApiFI; a valid reply
 * closes the dialog and notifies the listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.PayCashAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;

public class Dialog_MO_FI_PAY_CASH_USE extends Dialog implements View.OnClickListener {

    /**
     * Type sets the code placed as the typeName tag and chooses the data paths: CONTRACT reads
     * cntrNo and the sales list and calls saveUnityRcivCash, while USER reads custNo, amount and
     * ordNo and calls saveOrdCash.
     */
    public enum Type {
        USER("SV0039"), CONTRACT("CM0085");

        /**
         * Stored as the typeName view's tag before Define.getAllTagInView runs over the dialog
         * content.
         */
        String mTypeName;


        Type(String typeName) {
            this.mTypeName = typeName;
        }
    }

    /**
     * Keys read from this map are custNm, cntrNo, custNo, amount and ordNo, depending on the Type.
     */
    private HashMap<String, String> mCustData;

    /**
     * Formats with grouping and two decimals, so 1234.5 shows as "1,234.50"; onClick strips the
     * commas before parsing the text back.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    private TextView typeNo, custNm, targetAmt, currentAmount;
    private Type mType;
    private PayCashAdapter mAdapter;
    /**
     * mSelngDataList is set only by the contract constructor and is read only on CONTRACT paths.
     */
    private ArrayList<HashMap<String, String>> mList, mSelngDataList;
    private OnPaymentSuccessListener mListener;

    /**
     * The target amount is the sum of each sales row's rcivTgtAmt, and onClick sends each row's
     * selngNo.
     */
    public Dialog_MO_FI_PAY_CASH_USE(Activity activity, HashMap<String, String> custData, ArrayList<HashMap<String, String>> selngDataList) {
        super(activity, R.style.AppTheme);
        mCustData = custData;
        mSelngDataList = selngDataList;
        mType = Type.CONTRACT;
        initView();
    }

    /**
     * The target amount comes from the customer map's "amount" entry, and the order is identified
     * by its "ordNo".
     */
    public Dialog_MO_FI_PAY_CASH_USE(Activity activity, HashMap<String, String> custData) {
        super(activity, R.style.AppTheme);
        mCustData = custData;
        mType = Type.USER;
        initView();
    }

    public void setOnPaymentSuccessListener(OnPaymentSuccessListener listener) {
        mListener = listener;
    }

    /**
     * The constructors set mCustData, mType and the sales list before calling this, since every
     * branch below reads them.
     */
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_fi_pay_cash_use);

        TextView title = findViewById(R.id.app_bar_title);
        title.setTag("SV1036");
        View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView typeName = findViewById(R.id.typeName);
        typeName.setTag(mType.mTypeName);
        typeNo = findViewById(R.id.typeNo);
        custNm = findViewById(R.id.custNm);
        targetAmt = findViewById(R.id.targetAmt);
        currentAmount = findViewById(R.id.currentAmount);

        // A value that fails to parse adds nothing: rows "100.50", "abc" and "20" give 120.5,
        // shown as "120.50".
        double amount = 0;
        // date holds the contract or customer number that is shown in typeNo and passed to the
        // adapter.
        String date;
        if (mType == Type.CONTRACT) {
            date = mCustData.get("cntrNo");
            typeNo.setText(date);
            custNm.setText(mCustData.get("custNm"));

            for (HashMap<String, String> selngData : mSelngDataList) {
                try {
                    amount += Double.parseDouble(selngData.get("rcivTgtAmt"));
                } catch (Exception e) {

                }
            }
        } else {
            date = mCustData.get("custNo");
            typeNo.setText(date);
            custNm.setText(mCustData.get("custNm"));
            try {
                amount += Double.parseDouble(mCustData.get("amount"));
            } catch (Exception e) {

            }
        }
        targetAmt.setText(df.format(amount));
        // The running total starts at 0.00, so OK is refused until it reaches the target.
        currentAmount.setText(df.format(0));

        View ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);

        EmptyRecyclerView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.emptyView));
        mList = new ArrayList<>();
        // onClick later reads mList as the payment rows and parses currentAmount as the running
        // total.
        mAdapter = new PayCashAdapter(currentAmount, mList, date, mType);
        list.setAdapter(mAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));


        // Runs last so that every tag set above, including typeName's, is present in the view
        // tree.
        Define.getAllTagInView(findViewById(R.id.dialog_content));
    }

    @Override
    public void onClick(View view) {
        // Both totals are read back from their display text, so "1,234.50" becomes 1234.5 once the
        // commas are removed.
        double current = Double.parseDouble(currentAmount.getText().toString().replace(",", ""));
        double target = Double.parseDouble(targetAmt.getText().toString().replace(",", ""));
        // If the totals differ, alert AL0061 is shown and nothing is sent.
        if (current != target) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0061"));
        } else {
            ConnectValue data = new ConnectValue(getContext());
            String id = SimplePreferences.getStringPreference(getContext(), Define.USER_NM);
            String no = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
            // cmCond carries the logged-in user name and employee number read from preferences.
            data.addConnectMap("cmCond", "usrNm", id);
            data.addConnectMap("cmCond", "orgmbNo", no);

            if (mType == Type.CONTRACT) {
                // Only the selngNo of each sales row goes into sList.
                ArrayList<HashMap<String, String>> sList = new ArrayList<>();
                for (HashMap<String, String> map : mSelngDataList) {
                    HashMap<String, String> m = new HashMap<>();
                    m.put("selngNo", map.get("selngNo"));
                    sList.add(m);
                }
                data.addConnectList("sList", sList);
                data.addConnectMap("cond", "cntrNo", mCustData.get("cntrNo"));
            } else {
                data.addConnectMap("cond", "ordNo", mCustData.get("ordNo"));
            }
            ArrayList<HashMap<String, String>> pList = new ArrayList<>();
            // Each mList row becomes one pList entry, and its useAmount is sent without commas
            // under the key rcivTgtAmt.
            for (HashMap<String, String> map : mList) {
                HashMap<String, String> m = new HashMap<>();
                m.put("remitDe", map.get("remitDe"));
                m.put("bankCd", map.get("bankCd"));
                m.put("acctNo", map.get("acctNo"));
                m.put("acctFulltxtNo", map.get("acctFulltxtNo"));
                m.put("rcivTgtAmt", Define.nullCheck(map.get("useAmount")).replace(",", ""));
                pList.add(m);
            }
            data.addConnectList("pList", pList);
            Log.d("TAG", "pList: " + new Gson().toJson(pList));
            // completeSync removes this loading indicator before it checks the result.
            Define.addLoading(getContext(), "");

            ApiFI api = new ApiFI(getContext());
            ConnectPost connectPost = new ConnectPost(getContext()) {
                @Override
                public void completeSync(String url, StringBuffer result) {
                    Define.removeLoading();
                    // A null result ends the callback here and leaves the dialog open; a non-null
                    // one shows AL0063, whose dismissal closes the dialog and calls the listener.
                    org.json.JSONObject validResult = Define.validResultData(Dialog_MO_FI_PAY_CASH_USE.this.getContext(), url, result);
                    if (validResult != null) {
                        DialogMessage dialogSuccess = new DialogMessage(Dialog_MO_FI_PAY_CASH_USE.this.getContext());
                        dialogSuccess.simpleAlert(Define.getTextFromCode(Dialog_MO_FI_PAY_CASH_USE.this.getContext(), "AL0063"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                                Dialog_MO_FI_PAY_CASH_USE.this.dismiss();
                                Dialog_MO_FI_PAY_CASH_USE.this.mListener.onPaymentSuccess();
                            }
                        });
                    }

                }
            };
            // The endpoint follows the Type chosen by the constructor.
            if (mType == Type.CONTRACT)
                api.saveUnityRcivCash(data, connectPost);
            else api.saveOrdCash(data, connectPost);
        }

    }
}
