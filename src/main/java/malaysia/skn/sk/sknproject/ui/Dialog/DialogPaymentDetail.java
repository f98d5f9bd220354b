/*
 * Shows an order's items in a table with their total and lets the user choose a payment method
 * before passing the choice back. The constructor reformats price strings, builds the views, fills
 * the table and computes the total, in that order, because each later step uses views or values
 * set earlier. The payment method comes from a code-table dropdown, and methods 03 and 04 reveal a
 * radio group for sending a link. Once a method is picked, pressing pay sends the method code, its
 * reference, the link flag and the displayed amount to the PaymentListener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class DialogPaymentDetail extends Dialog {

    /**
     * Two decimals with thousands grouping, e.g. 1234.5 becomes 1,234.50; used for the item prices
     * and the total.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    PaymentListener listener;
    UITableView uiTableView;

    ArrayList<HashMap<String, String>> mArrayList = new ArrayList();
    Context mContext;

    TextView amount;
    TextView paymentType;
    RadioGroup radioGroup;
    Button paymentBtn;

    public DialogPaymentDetail(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // The list is copied but its maps are shared, so the caller's maps also receive the
        // formatted prices.
        if (list != null) {
            mArrayList.addAll(list);
        }

        for (HashMap<String, String> map : mArrayList) {
            String parPrice = map.get("partUprc");
            String sPrice = map.get("lprc");
            if (parPrice != null) {
                // Prices must arrive as plain numbers, because a string that already holds a
                // grouping comma makes parseDouble throw.
                map.put("partUprc", df.format(Double.parseDouble(parPrice)));
            }
            if (sPrice != null) {
                map.put("lprc", df.format(Double.parseDouble(sPrice)));
            }
        }

        initView();
        makeTable();
        setData();
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    private void setData() {
        double totalAmount = 0.0d;
        for (HashMap<String, String> map : mArrayList) {
            // The total is the sum of itemQty times lprc; e.g. rows (2, 1,234.50) and (1, 10.00)
            // give 2469.0 + 10.0, shown as 2,479.00.
            float qty = Float.parseFloat(Define.nullCheck(map.get("itemQty")));
            // lprc was formatted with grouping separators in the constructor
            float price = Float.parseFloat(Define.nullCheck(map.get("lprc")).replace(",", ""));
            totalAmount += (qty * price);
        }

        amount.setText(df.format(totalAmount));
    }

    /**
     * Row chosen in the payment dropdown; it stays null until a pick, and while null the pay
     * button does nothing.
     */
    HashMap<String, String> selectedPaymentType;

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_payment_detail);

        final TextView headTitle = (TextView) findViewById(R.id.app_bar_title);
        headTitle.setText("Payment Detail");

        findViewById(R.id.app_bar_back).setVisibility(View.VISIBLE);
        findViewById(R.id.app_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        amount = (TextView) findViewById(R.id.amount);
        paymentType = (TextView) findViewById(R.id.paymentType);
        radioGroup = (RadioGroup) findViewById(R.id.rg_fi_pay_tgt_dtls);
        paymentBtn = (Button) findViewById(R.id.paymentBtn);

        paymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPaymentTypeCombo();
            }
        });

        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidation()) {
                    if (listener != null) {
                        HashMap<String, String> rtnMap = new HashMap<>();
                        rtnMap.put("rcivMthCd", selectedPaymentType.get("cmCd"));
                        rtnMap.put("refCd3", selectedPaymentType.get("refCd3"));
                        // The radio choice is read only while the group is shown, so methods
                        // other than 03 and 04 always return N.
                        rtnMap.put("untactYn", radioGroup.getVisibility() == View.VISIBLE && radioGroup.getCheckedRadioButtonId() == R.id.rb_fi_pay_tgt_dtls_send_link ? "Y" : "N");
                        // The amount is the formatted text, so it includes grouping commas, e.g.
                        // 2,479.00.
                        rtnMap.put("selngAmt", amount.getText().toString());
                        listener.onPaymentClick(rtnMap);
                    }
                }
            }
        });

        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * With no method chosen, pressing pay does nothing and shows no message.
     */
    private boolean isValidation() {
        if (selectedPaymentType == null)
            return false;

        return true;
    }

    public void makeTable() {
        UITableViewInfo.COLUMN_TYPE typearr[] = new UITableViewInfo.COLUMN_TYPE[5];
        typearr[0] = UITableViewInfo.COLUMN_TYPE.TEXT;
        typearr[1] = UITableViewInfo.COLUMN_TYPE.TEXT;
        typearr[2] = UITableViewInfo.COLUMN_TYPE.TEXT;
        typearr[3] = UITableViewInfo.COLUMN_TYPE.TEXT;
        typearr[4] = UITableViewInfo.COLUMN_TYPE.TEXT;

        UITableViewInfo.COLUNM_GRAVITY gravityArr[] = new UITableViewInfo.COLUNM_GRAVITY[5];
        gravityArr[0] = UITableViewInfo.COLUNM_GRAVITY.LEFT;
        gravityArr[1] = UITableViewInfo.COLUNM_GRAVITY.CENTER;
        gravityArr[2] = UITableViewInfo.COLUNM_GRAVITY.CENTER;
        gravityArr[3] = UITableViewInfo.COLUNM_GRAVITY.RIGHT;
        gravityArr[4] = UITableViewInfo.COLUNM_GRAVITY.CENTER;

        // Widths and data keys line up by index with the type, gravity and title arrays, so adding
        // or moving a column means changing all five arrays.
        Integer[] width = {200, 80, 180, 100, 150};
        String datakey[] = {"partNm", "itemQty", "itemTyDtlNm", "lprc", "partCd"};
        String title[] = {Define.getTextFromCode(mContext, "SV1027"), //품목명
                Define.getTextFromCode(mContext, "OD0039"), //수량
                Define.getTextFromCode(mContext, "SV1028"), //구분
                Define.getTextFromCode(mContext, "SV1029"), //금액
                Define.getTextFromCode(mContext, "SV1026"), //품목코드
        };

        uiTableView = (UITableView) findViewById(R.id.tb_payment_detail);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(typearr);
        uiTableView.setColumnGravitys(gravityArr);
        uiTableView.setColumnWidths(width);
        uiTableView.setColumnDataKeys(datakey);
        uiTableView.setHeaderTitles(title);
        uiTableView.makeSingleCheckTableViewInvisible();
        uiTableView.setTableTotalLabelVisible(View.VISIBLE);
        uiTableView.setTableDatas(mArrayList);
    }

    private void showPaymentTypeCombo() {
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("cmGrpCd", "FI041");
        keyMap.put("refCd2", "70");
        // The options are code rows of group FI041 whose refCd2 is 70, read from the local
        // database.
        ArrayList<HashMap<String, String>> array = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, keyMap);

        new DialogSelectWhite(mContext, "", null, null, array) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                selectedPaymentType = map;
                paymentType.setText(Define.nullCheck(map.get("cmCdNm")));
                // The link radio group is shown only for codes 03 and 04 and is hidden again for
                // any other pick.
                boolean isVisibleSendLink = "03".equals(map.get("cmCd")) || "04".equals(map.get("cmCd"));
                radioGroup.setVisibility(isVisibleSendLink ? View.VISIBLE : View.GONE);
            }
        }.showAsDropDown(paymentType);
    }


    public interface PaymentListener {
        void onPaymentClick(HashMap<String, String> hashMap);
    }
}
