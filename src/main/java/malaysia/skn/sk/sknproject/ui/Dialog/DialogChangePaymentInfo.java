/*
 * Shows a contract's payment summary and its history of payment-method changes, and lets the user
 * register a new recurring payment method when opened from "OnsiteCollection" or
 * "CustomerContractInfo". A caller builds the dialog with a source string, then calls setCond4 or
 * setFromOnsiteCollection to supply contract, order, mobile and customer numbers. Attaching the
 * window fetches the history and draws it into a table. The save button branches on the method
 * code in getBtnMethod: codes 11/12 either save card details directly or send an SMS link, 13/14
 * only send a link, and other codes run a card-gateway flow (saveRequest, then a web view, then
 * saveResponse, then saveFsetlMth). The gateway step stores token and orderid in fields that
 * sendSaveFsetlMth later reads.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.CustomUI.CardNumberEditText;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.utils.CreditCardNumberTextWatcher;
import malaysia.skn.sk.sknproject.utils.CreditCardType;
import malaysia.skn.sk.sknproject.utils.UtilsItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogChangePaymentInfo extends Dialog {
    /**
     * Labels for the CVV and mobile fields, shown or hidden together with their input fields for
     * each selected method.
     */
    TextView cvvTitle, mobileNoTitle;
    /**
     * Points to this dialog only while its window is attached. It is set in onAttachedToWindow and
     * cleared in onDetachedFromWindow.
     */
    public static DialogChangePaymentInfo sDialog;
    /**
     * Summary block filled by setData. setFromOnsiteCollection hides it.
     */
    LinearLayout paymentChangeDetailLlty;
    /**
     * Method-entry block. initView shows it only for the two source names that also keep the save
     * button visible.
     */
    LinearLayout paymentChangeMethodLlty;
    Button btnSave;
    TextView tvBillingAmount;
    TextView tvAmountPaid;
    TextView tvOverdueAmount;
    TextView tvPaymentMethod;
    TextView tvRegisteredDate;
    TextView tvPaymentDate;
    TextView tvRentalFee;
    TextView tvCardNumberError;
    TextView tvExpiryDate;
    Context mContext;
    UITableView uiTableView;
    CardNumberEditText etCardNumber;
    EditText etCardNumberEcash;
    EditText etCvv;
    EditText etName;
    EditText etMobileNo;
    Button btnMethod;
    Button btnMonth;
    Button btnYear;
    Button btnBank;
    /**
     * cond4 and cond1 are the maps given to setCond4. mSelectedBank is the last row picked in the
     * bank list.
     */
    HashMap<String, String> cond4, cond1, mSelectedBank;
    /**
     * Source name passed to the constructor. initView calls equals on it, so it must be non-null.
     */
    String mDialogOpenFrom;
    /**
     * Filled by setCond4 or setFromOnsiteCollection and sent with later requests. cntrNo is read
     * as soon as the window attaches, so one of those setters should run before the dialog is
     * shown.
     */
    private String cntrNo, custNo;
    /**
     * Card number from the ecash field with dashes removed, as last read by checkCard.
     */
    private String getCardNum = "";
    /**
     * Request kind sent by sendSms. showDialogMethod sets it to "51" for methods 11/12 and "46"
     * for 13/14. It stays at its last value for other methods.
     */
    String reqSe = "";
    LinearLayout paymentMethodLlyt;
    RadioGroup radioGroupEcash;
    /**
     * History rows shown in the table. The same list is cleared and refilled on each load.
     */
    ArrayList<HashMap<String, String>> mList = new ArrayList<>();

    /**
     * Data keys for the history table columns, used in buildGridList in the same order as the
     * titles.
     */
    private final String REG_DATE = "regDt";
    private final String PAY_METHOD = "fsetlMth";
    private final String BANK = "bank";
    private final String CARD_NO = "cardNo";
    private final String EXP_DATE = "expiryDt";
    /**
     * token and orderid are set from the gateway reply in sendSaveResponse and sent by
     * sendSaveFsetlMth. They stay empty on the direct ecash path.
     */
    private String token = "";
    private String orderid = "";
    /**
     * When empty, sendSaveFsetlMth sends cntrNo instead.
     */
    private String onSiteCollectionCntrNo = "";
    /**
     * Time of the last accepted save press, on the elapsedRealtime clock, used for the 3000 ms
     * guard.
     */
    long mLastClickTime = 0;
    /**
     * Code of the chosen recurring method. "99" means nothing has been chosen, and the save button
     * then only shows an alert.
     */
    private String getBtnMethod = "99";
    /**
     * isCardValid and isExpiryDateValid are written by checkCard and validationCheck. Each keeps
     * its value from the previous save press until those methods run again.
     */
    private boolean isCardValid = false;
    private boolean isExpiryDateValid = false;
    private String mobNo = "";
    private String ordNo = "";
    HashMap<String, String> mCustInfo;


    /**
     * Builds the views at once, so setCond4 and setFromOnsiteCollection can use them before the
     * dialog is shown.
     */
    public DialogChangePaymentInfo(Context context, String dialog) {
        super(context, R.style.AppTheme);
        mContext = context;
        mDialogOpenFrom = dialog;
        initView();

    }

    /**
     * Takes mobNo and custNo from cond1, and cntrNo and ordNo from cond4, then fills the summary.
     * Both maps must be non-null because get is called on each.
     */
    public void setCond4(HashMap<String, String> cond4, HashMap<String, String> cond1) {
        this.cond4 = cond4;
        this.cond1 = cond1;
        this.mobNo = Define.nullCheck(cond1.get("mobNo"));
        this.cntrNo = Define.nullCheck(cond4.get("cntrNo"));
        this.custNo = Define.nullCheck(cond1.get("custNo"));
        this.ordNo = Define.nullCheck(cond4.get("ordNo"));
        setData();
    }

    /**
     * Hides the summary and takes all four numbers from one map. setData is not called, so the
     * summary texts stay unset.
     */
    public void setFromOnsiteCollection(HashMap<String, String> custInfo) {
        paymentChangeDetailLlty.setVisibility(View.GONE);
        mCustInfo = custInfo;
        cntrNo = Define.nullCheck(custInfo.get("cntrNo"));
        ordNo = Define.nullCheck(custInfo.get("ordNo"));
        mobNo = Define.nullCheck(custInfo.get("mobNo"));
        custNo = Define.nullCheck(custInfo.get("custNo"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the dialog window opens. The mode is set on the
        // window before super.onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * The history request runs on every attach, so it uses whatever cntrNo the setters stored
     * beforehand.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sDialog = this;
        sendSearchPaymentChangeHistory();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sDialog = null;

    }

    private void initView() {
        // The no-title feature must be requested before setContentView. Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_change_payment_info);
        ((TextView) findViewById(R.id.app_bar_title)).setText("Payment Info");
        View btnClose = findViewById(R.id.app_bar_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores presses less than 3000 ms after the last accepted one. For example,
                // after a press accepted at 10000 ms, a press at 11500 is dropped and one at 13000
                // is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Branches on the method code. The card-entry checks differ per group, and the
                // radio group decides between direct entry and sending a link.
                if ("99".equals(getBtnMethod)) {
                    new DialogMessage(getContext()).simpleAlert("Please Select Recurring Payment Method");
                } else if (("11".equals(getBtnMethod) || "12".equals(getBtnMethod))) {
                    if (radioGroupEcash.getCheckedRadioButtonId() == R.id.rb_ecash_direct) {
                        if (validationCheck()) {
                            checkCard();
                            // The direct ecash path needs both a Luhn-valid Visa or Mastercard
                            // number and an expiry that has not passed before it saves.
                            if (isCardValid && isExpiryDateValid) {
                                sendSaveFsetlMth();
                            }
                        }
                    } else if (radioGroupEcash.getCheckedRadioButtonId() == R.id.rb_ecash_send_link) {
                        confirmationSendSms();
                    }
                } else if ("13".equals(getBtnMethod) || "14".equals(getBtnMethod)) {
                    if (radioGroupEcash.getCheckedRadioButtonId() == R.id.rb_ecash_send_link) {
                        confirmationSendSms();
                    }
                } else {
                    if (validationCheck()) {
                        checkCard();
                        // On the gateway path, only the expiry flag decides whether the request is
                        // sent.
                        if (isExpiryDateValid) {
                            sendSaveRequest();
                        }

                    }
                }

            }
        });
        paymentChangeDetailLlty = (LinearLayout) findViewById(R.id.payment_change_detail_llyt);
        paymentChangeMethodLlty = (LinearLayout) findViewById(R.id.payment_change_method_llyt);
        // Only these two source names show the method block and the save button. Any other name
        // gives a view-only dialog.
        if (mDialogOpenFrom.equals("OnsiteCollection") || mDialogOpenFrom.equals("CustomerContractInfo")) {
            paymentChangeMethodLlty.setVisibility(View.VISIBLE);
        } else {
            paymentChangeMethodLlty.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        }


        uiTableView = (UITableView) findViewById(R.id.uiTableView);
        cvvTitle = (TextView) findViewById(R.id.FI4004);
        mobileNoTitle = (TextView) findViewById(R.id.FI4007);


        tvBillingAmount = (TextView) findViewById(R.id.tv_billing_amount);
        tvAmountPaid = (TextView) findViewById(R.id.tv_amount_paid);
        tvOverdueAmount = (TextView) findViewById(R.id.tv_overdue_amount);
        tvPaymentMethod = (TextView) findViewById(R.id.tv_payment_method);
        tvRegisteredDate = (TextView) findViewById(R.id.tv_registered_date);
        tvPaymentDate = (TextView) findViewById(R.id.tv_payment_date);
        tvRentalFee = (TextView) findViewById(R.id.tv_rental_fee);

        paymentMethodLlyt = (LinearLayout) findViewById(R.id.payment_method_llyt);
        radioGroupEcash = (RadioGroup) findViewById(R.id.rg_ecash);
        // Shows the card-entry block for direct registration and hides it when a link is sent
        // instead.
        radioGroupEcash.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_ecash_direct) {
                    paymentMethodLlyt.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_ecash_send_link) {
                    paymentMethodLlyt.setVisibility(View.GONE);
                }
            }
        });

        btnMethod = (Button) findViewById(R.id.btn_method);
        btnMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogMethod();
            }
        });
        btnMonth = (Button) findViewById(R.id.btn_month);
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogMonth();
            }
        });
        btnYear = (Button) findViewById(R.id.btn_year);
        btnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogYear();
            }
        });
        btnBank = (Button) findViewById(R.id.btn_bank);
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBankCombo();
            }
        });


        etName = (EditText) findViewById(R.id.et_name);
        etCvv = (EditText) findViewById(R.id.et_cvv);
        etMobileNo = (EditText) findViewById(R.id.et_mobile_no);


        etCardNumber = (CardNumberEditText) findViewById(R.id.et_card_number);
        etCardNumberEcash = (EditText) findViewById(R.id.et_card_number_ecash);
        tvCardNumberError = (TextView) findViewById(R.id.tv_card_number_error_change);
        tvExpiryDate = (TextView) findViewById(R.id.tv_expiry_error_change);
        // Formats and checks the ecash card field as the user types, and writes its error text
        // into tvCardNumberError.
        CreditCardNumberTextWatcher creditCardNumberTextWatcher = new CreditCardNumberTextWatcher(etCardNumberEcash, tvCardNumberError);
        etCardNumberEcash.addTextChangedListener(creditCardNumberTextWatcher);


        View contentView = findViewById(R.id.dialog_content);
        Define.getAllTagInView(contentView);
        Define.getAllCapsInEditText(contentView);

        // Each picker starts with the text for code "OD0078". validationCheck compares button text
        // with that same text to tell whether a value was picked.
        btnMethod.setText(Define.getTextFromCode(mContext, "OD0078"));
        btnMonth.setText(Define.getTextFromCode(mContext, "OD0078"));
        btnYear.setText(Define.getTextFromCode(mContext, "OD0078"));
        btnBank.setText(Define.getTextFromCode(mContext, "OD0078"));
    }

    private void confirmationSendSms() {
        // Opens an editable prompt prefilled with mobNo. Only a confirm sends the SMS, and it uses
        // the number as edited.
        new DialogMessage(getContext()).setAlertMessageEdit("Please enter the customer's mobile phone number.", mobNo, new DialogMessage.AlertMessageListener() {
            @Override
            public void onAlertMessageEvent(DialogMessage.AlertEventType type, String text) {
                if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    sendSms(text);
                }
            }
        });
    }

    private void sendSms(String text) {
        // An empty number shows the AL0007 message with {S1} replaced by the CM0043 text, and no
        // request is sent.
        if (TextUtils.isEmpty(text)) {
            String erroeMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0043"));
            new DialogMessage(getContext()).simpleAlert(erroeMsg);
            return;
        } else {
            // The link request carries contract, order, customer, the number as typed, reqSe, the
            // method code and the stored user id.
            ConnectValue value = new ConnectValue(getContext());
            value.addConnectMapAll("cntrNo", cntrNo);
            value.addConnectMapAll("ordNo", ordNo);
            value.addConnectMapAll("mobNo", text);
            value.addConnectMapAll("reqSe", reqSe);
            value.addConnectMapAll("fsetlMthCd", getBtnMethod);
            value.addConnectMapAll("custNo", custNo);
            value.addConnectMapAll("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
            new ApiFI(getContext()).sendSmsChangePayMtd(value, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String result, StringBuffer errorMsg) {
                    // When the result is valid, a notice is shown. The loading indicator is
                    // removed on either outcome.
                    JSONObject resultData = Define.validResultData(getContext(), result, errorMsg);
                    Define.removeLoading();
                    if (resultData != null) {
                        gotoFpx();
                    }
                }
            });

        }
    }

    /**
     * Shows the AL0063 message. Its listener is empty, so closing the alert leaves the dialog open
     * as it was.
     */
    private void gotoFpx() {
        new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
            }
        });
    }

    /**
     * Sets isCardValid from the ecash card field, with dashes removed. Visa and Mastercard numbers
     * need at least 16 digits and must pass the Luhn check. An empty number, or one of another
     * type or whose type cannot be detected, is marked invalid.
     */
    private void checkCard() {
        getCardNum = etCardNumberEcash.getText().toString().replace("-", "");
        // detect returns null when the type cannot be found, and that case is handled below.
        CreditCardType card = CreditCardType.detect(getCardNum);
        if (getCardNum.length() != 0) {
            if (card != null) {
                if (card.getImageResourceName().equals("icon_visa")) {
                    if (getCardNum.length() < 16) {
                        isCardValid = false;
                    } else {
                        if (UtilsItem.INSTANCE.checkLuhn(getCardNum)) {
                            isCardValid = true;
                        } else {
                            isCardValid = false;
                        }
                    }
                } else if (card.getImageResourceName().equals("icon_mastercard")) {
                    if (getCardNum.length() < 16) {
                        isCardValid = false;
                    } else {
                        if (UtilsItem.INSTANCE.checkLuhn(getCardNum)) {
                            isCardValid = true;
                        } else {
                            isCardValid = false;
                        }
                    }
                } else {
                    isCardValid = false;
                }
            } else {
                isCardValid = false;
            }
        } else {
            isCardValid = false;
        }
    }


    /**
     * Copies the summary amounts and dates from cond4 into the text views. Nothing changes when
     * cond4 is null.
     */
    private void setData() {
        if (cond4 != null) {
            tvBillingAmount.setText(cond4.get("totDmdAmt"));
            tvAmountPaid.setText(cond4.get("totRcivAmt"));
            tvOverdueAmount.setText(cond4.get("nonAmts"));
            tvPaymentMethod.setText(cond4.get("fsetlMthNm"));
            tvRegisteredDate.setText(cond4.get("tokenApplDe"));
            tvPaymentDate.setText(cond4.get("lastRcivDe"));
            tvRentalFee.setText(cond4.get("rentAmt"));
        }
    }

    /**
     * Offers the FI023 code rows whose refCd14 is "1". Each row's cmCdNm is shown, and its cmCd
     * becomes the method code.
     */
    private void showDialogMethod() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "FI023");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        Iterator<HashMap<String, String>> iterator = list.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> next = iterator.next();
            String refCd14 = next.get("refCd14");
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering.
            if (!refCd14.equals("1")) {
                iterator.remove();
            }
        }
        new DialogSelectWhite(mContext, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> sendData) {
                // The name goes to the button text, and the code goes both to the tag and to
                // getBtnMethod. sendSaveResponse later reads the code back from the tag.
                btnMethod.setText(Define.nullCheck(sendData.get("cmCdNm")));
                btnMethod.setTag(Define.nullCheck(sendData.get("cmCd")));
                getBtnMethod = Define.nullCheck(sendData.get("cmCd"));
                // Clears and hides both radio options first, so each branch below only turns on
                // what its method allows.
                radioGroupEcash.clearCheck();
                radioGroupEcash.setVisibility(View.GONE);
                findViewById(R.id.rb_ecash_direct).setVisibility(View.GONE);
                findViewById(R.id.rb_ecash_send_link).setVisibility(View.GONE);
                if ("11".equals(getBtnMethod) || "12".equals(getBtnMethod)) {
                    reqSe = "51";

                    // FI092 rows with refCd1 "Y" decide which options exist: cmCd "1" enables
                    // send-link and cmCd "2" enables direct registration.
                    HashMap<String, String> condition = new HashMap<>();
                    condition.put("cmGrpCd", "FI092");
                    ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
                    Iterator<HashMap<String, String>> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        HashMap<String, String> next = iterator.next();
                        String refCd1 = next.get("refCd1");
                        if (!refCd1.equals("Y")) {
                            iterator.remove();
                        }
                    }
                    if (list.isEmpty()) {//사전세팅 데이터 없을경우 사용불가
                        radioGroupEcash.setVisibility(View.GONE);
                    } else {//사전세팅 데이터가 있을경우 사용함
                        radioGroupEcash.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if ("1".equals(list.get(i).get("cmCd"))) {
                            findViewById(R.id.rb_ecash_send_link).setVisibility(View.VISIBLE);
                            // Send-link wins when both rows exist. For order 1,2, send-link is
                            // checked and direct is skipped. For order 2,1, direct is checked
                            // first and then replaced by send-link.
                            radioGroupEcash.check(R.id.rb_ecash_send_link);
                        } else if ("2".equals(list.get(i).get("cmCd"))) {//등록일경우
                            findViewById(R.id.rb_ecash_direct).setVisibility(View.VISIBLE);
                            if (radioGroupEcash.getCheckedRadioButtonId() != R.id.rb_ecash_send_link) {
                                radioGroupEcash.check(R.id.rb_ecash_direct);
                            }
                        }
                    }

                    // Sets the card block to match the checked option directly, in addition to the
                    // change listener. If neither option was checked, the block keeps its earlier
                    // visibility.
                    if (radioGroupEcash.getCheckedRadioButtonId() == R.id.rb_ecash_direct) {
                        paymentMethodLlyt.setVisibility(View.VISIBLE);
                    } else if (radioGroupEcash.getCheckedRadioButtonId() == R.id.rb_ecash_send_link) {
                        paymentMethodLlyt.setVisibility(View.GONE);
                    }
                    // Ecash uses the plain card field with its text watcher. CVV, mobile and the
                    // custom card field are hidden.
                    etCvv.setVisibility(View.GONE);
                    cvvTitle.setVisibility(View.GONE);
                    etMobileNo.setVisibility(View.GONE);
                    mobileNoTitle.setVisibility(View.GONE);
                    etCardNumber.setVisibility(View.GONE);
                    etCardNumberEcash.setVisibility(View.VISIBLE);
                } else if ("13".equals(getBtnMethod) || "14".equals(getBtnMethod)) {
                    // Methods 13/14 offer only the send-link option, with every card field hidden.
                    reqSe = "46";
                    radioGroupEcash.setVisibility(View.VISIBLE);
                    findViewById(R.id.rb_ecash_send_link).setVisibility(View.VISIBLE);
                    radioGroupEcash.check(R.id.rb_ecash_send_link);
                    findViewById(R.id.rb_ecash_direct).setVisibility(View.GONE);
                    etCvv.setVisibility(View.GONE);
                    cvvTitle.setVisibility(View.GONE);
                    etMobileNo.setVisibility(View.GONE);
                    mobileNoTitle.setVisibility(View.GONE);
                    etCardNumber.setVisibility(View.GONE);
                    etCardNumberEcash.setVisibility(View.GONE);
                } else if ("7".equals(getBtnMethod) || "8".equals(getBtnMethod)) {
                    // Methods 7/8 show the full card form, including CVV, mobile and the custom
                    // card field, and hide the radio group.
                    radioGroupEcash.setVisibility(View.GONE);
                    paymentMethodLlyt.setVisibility(View.VISIBLE);
                    radioGroupEcash.setVisibility(View.GONE);
                    etCvv.setVisibility(View.VISIBLE);
                    cvvTitle.setVisibility(View.VISIBLE);
                    etMobileNo.setVisibility(View.VISIBLE);
                    mobileNoTitle.setVisibility(View.VISIBLE);
                    etCardNumber.setVisibility(View.VISIBLE);
                    etCardNumberEcash.setVisibility(View.GONE);
                } else {
                    // Any other code hides both the card block and the radio group.
                    paymentMethodLlyt.setVisibility(View.GONE);
                    radioGroupEcash.setVisibility(View.GONE);
                }

            }
        }.showAsDropDown(btnMethod);
    }

    private void showDialogMonth() {
        // Rows use the cmCdNm key so the shared picker can show them. The chosen text is later
        // parsed as an int and sent as ccMonth or validPdMm.
        String[] list = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        for (String s : list) {
            HashMap<String, String> sMap = new HashMap<>();
            sMap.put("cmCdNm", s);
            arrayList.add(sMap);
        }

        new DialogSelectWhite(mContext, "", null, null, arrayList) {
            @Override
            public void codeSelectData(HashMap<String, String> sendData) {
                btnMonth.setText(Define.nullCheck(sendData.get("cmCdNm")));
            }
        }.showAsDropDown(btnMonth);
    }

    private void showDialogYear() {
        // Two-digit years from 23 to 35. validationCheck compares them with the last two digits of
        // the current year.
        String[] list = {"23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35"};
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        for (String s : list) {
            HashMap<String, String> sMap = new HashMap<>();
            sMap.put("cmCdNm", s);
            arrayList.add(sMap);
        }

        new DialogSelectWhite(mContext, "", null, null, arrayList) {
            @Override
            public void codeSelectData(HashMap<String, String> sendData) {
                btnYear.setText(Define.nullCheck(sendData.get("cmCdNm")));
            }
        }.showAsDropDown(btnYear);
    }

    private void showBankCombo() {
        HashMap<String, String> condition = new HashMap<>();
        // Bank rows come from code group FI004. The chosen cmCd is kept in the button tag and
        // later sent as bankCd.
        condition.put("cmGrpCd", "FI004");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        new DialogSelectWhite(mContext, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> sendData) {
                mSelectedBank = sendData;
                btnBank.setText(Define.nullCheck(mSelectedBank.get("cmCdNm")));
                btnBank.setTag(Define.nullCheck(mSelectedBank.get("cmCd")));
            }
        }.showAsDropDown(btnBank);
    }

    /**
     * Collects the view-id names of labels for empty fields and shows them in one alert. It also
     * sets isExpiryDateValid and the expiry error label. Returns true only when nothing is
     * missing.
     */
    private boolean validationCheck() {
        List<String> needMoreInfo = new ArrayList<>();
        ArrayList<String> needValidateInfo = new ArrayList<>();
        if (btnMethod.getText().equals(Define.getTextFromCode(mContext, "OD0078"))) {
            needMoreInfo.add("FI4006");
        }
        // The required fields follow the method group: ecash needs its card field, 13/14 adds
        // none, and other codes need card number, CVV and mobile.
        if (getBtnMethod.equals("11") || getBtnMethod.equals("12")) {
            if (etCardNumberEcash.getText().toString().equals("")) {
                needMoreInfo.add("FI4002");
            }
        } else if (getBtnMethod.equals("13") || getBtnMethod.equals("14")) {

        } else {
            if (etCardNumber.getText().toString().equals("")) {
                needMoreInfo.add("FI4002");
            }
            if (etCvv.getText().toString().equals("")) {
                needMoreInfo.add("FI4004");
            }
            if (etMobileNo.getText().toString().equals("")) {
                needMoreInfo.add("FI4007");
            }
        }

        // The expiry is parsed only when both month and year have been picked. Otherwise "FI4003"
        // is reported and the expiry flag keeps its previous value.
        if (btnYear.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078")) || btnMonth.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
            needMoreInfo.add("FI4003");
        } else { // 카드 만료
            int pickYear = Integer.parseInt(btnYear.getText().toString());
            int pickMonth = Integer.parseInt(btnMonth.getText().toString());

            Calendar today = Calendar.getInstance();
            String year = today.get(Calendar.YEAR) + "";
            // Keeps the last two digits, so a year value of 2031 gives "31" and then 31.
            String yearWithoutMillennium = year.substring(year.length() - 2); // 밀레니엄 빼

            int todayYear = Integer.parseInt(yearWithoutMillennium);
            // Calendar months start at 0, so 1 is added to match the picked 01 to 12.
            int todayMonth = today.get(Calendar.MONTH) + 1;

            tvExpiryDate.setVisibility(View.GONE);
            // A card stays valid through its expiry month. With todayYear 31 and todayMonth 6,
            // picking 31/05 fails, while 31/06 and 32/01 pass.
            if (pickYear < todayYear) {
                tvExpiryDate.setVisibility(View.VISIBLE);
                isExpiryDateValid = false;
            } else if (pickYear == todayYear) {
                if (pickMonth < todayMonth) {
                    tvExpiryDate.setVisibility(View.VISIBLE);
                    isExpiryDateValid = false;
                } else {
                    isExpiryDateValid = true;
                }
            } else if (pickYear > todayYear) {
                tvExpiryDate.setVisibility(View.GONE);
                isExpiryDateValid = true;
            }
        }

        if (etName.getText().toString().equals("")) {
            needMoreInfo.add("FI4001");
        }

        if (btnBank.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
            needMoreInfo.add("FI4005");
        }

        // Because || short-circuits, the second alert is not built when the first one was shown.
        if (isNeedMoreInfoDialog(needMoreInfo) || isNeedValidateInfoDialog(needValidateInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Turns each name into a view id with getIdentifier and reads that label's text. Labels that
     * are not found are skipped. The joined texts fill {S1} of AL0007, for example "Card No,
     * Bank".
     */
    private boolean isNeedMoreInfoDialog(List<String> needMoreInfo) {
        if (needMoreInfo.size() == 0) return false;
        List<String> textList = new ArrayList<>();
        for (String s : needMoreInfo) {
            TextView tv = findViewById(mContext.getResources().getIdentifier(s, "id", mContext.getPackageName()));
            if (tv != null)
                textList.add(tv.getText().toString());
        }

        new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0007").replace("{S1}", TextUtils.join(", ", textList)));
        return true;
    }

    /**
     * Same lookup as above, but the joined texts go into the AL0060 message.
     */
    protected boolean isNeedValidateInfoDialog(List<String> needValidateInfo) {
        if (needValidateInfo.size() == 0) return false;
        List<String> textList = new ArrayList<>();
        for (String s : needValidateInfo) {
            TextView tv = findViewById(mContext.getResources().getIdentifier(s, "id", mContext.getPackageName()));
            if (tv != null)
                textList.add(tv.getText().toString());
        }
        new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0060").replace("{S1}", TextUtils.join(", ", textList)));
        return true;
    }

    /**
     * Saves the payment method for the contract. It is reached from the direct ecash path and
     * after a successful gateway response. A success closes the dialog.
     */
    private void sendSaveFsetlMth() {
        HashMap<String, String> fsetlMthCond = new HashMap<>();

        // Ecash methods take the number from the plain field and other methods from the custom
        // field, with dashes removed in both cases.
        if ("11".equals(getBtnMethod) || "12".equals(getBtnMethod)) {
            fsetlMthCond.put("cardNo", Define.nullCheck(etCardNumberEcash.getText().toString().replace("-", "")));
        } else {
            fsetlMthCond.put("cardNo", Define.nullCheck(etCardNumber.getText().toString().replace("-", "")));
        }
        fsetlMthCond.put("validPdMm", Define.nullCheck(btnMonth.getText().toString()));
        fsetlMthCond.put("validPdYy", Define.nullCheck(btnYear.getText().toString()));
        fsetlMthCond.put("ownerNm", Define.nullCheck(etName.getText().toString()));
        fsetlMthCond.put("tokenid", token);
        fsetlMthCond.put("tokenRefNo", orderid);
        // The bank tag is set only when a bank is picked. validationCheck blocks saving until a
        // bank has been chosen.
        fsetlMthCond.put("bankCd", Define.nullCheck(btnBank.getTag().toString()));
        fsetlMthCond.put("fsetlMthCd", getBtnMethod);

        ConnectValue value = new ConnectValue(getContext());
        // The contract number comes from onSiteCollectionCntrNo when it has a value, and from
        // cntrNo otherwise.
        if (onSiteCollectionCntrNo.isEmpty()) {
            value.addConnectMapAll("cntrNo", cntrNo);
        } else {
            value.addConnectMapAll("cntrNo", onSiteCollectionCntrNo);
        }
        value.addConnectMapAll("fsetlMthCond", fsetlMthCond);

        ApiSV api = new ApiSV(getContext());
        api.saveFsetlMth(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errorMsg) {
                final JSONObject resultData = Define.validResultData(mContext, result, errorMsg);
                if (resultData != null) {
                    dismiss();
                }
                // The loading indicator is removed whether or not the save succeeded.
                Define.removeLoading();
            }
        });
    }

    private void sendSaveRequest() {
        // Shows loading before the request. The callback removes it once the web view has been
        // opened or the reply was not usable.
        Define.addLoading(mContext, "");
        HashMap<String, String> cond = new HashMap<>();
        cond.put("ccPan", etCardNumber.getText().toString().replace("-", ""));
        cond.put("ccCvv2", etCvv.getText().toString());
        cond.put("ccMonth", btnMonth.getText().toString());
        cond.put("ccYear", btnYear.getText().toString());
        // A fixed display code of "99" and an empty email are sent with the card data.
        cond.put("dspSeCd", "99");
        cond.put("username", etName.getText().toString());
        cond.put("useremail", "");
        cond.put("usercontact", etMobileNo.getText().toString());
        cond.put("bankCd", btnBank.getTag().toString());

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", cond);

        ApiFI api = new ApiFI(mContext);
        api.saveRequest(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errorMsg) {
                JSONObject resultData = Define.validResultData(mContext, result, errorMsg);
                // Needs a valid reply that contains RequestData. Otherwise only the loading
                // indicator is removed.
                if (resultData != null && resultData.has("RequestData")) {
                    try {
                        JSONObject requestDataJsonObj = resultData.optJSONObject("RequestData");
                        StringBuffer sb = new StringBuffer();
                        // The web view posts to this server page with a form-encoded body built
                        // below.
                        String requestJspURL = Define.getServerUrl() + "/jsp/rms/dsSetlCall.jsp";

                        // add request URL
                        String requestURL = resultData.optString("RequestURL");
                        sb.append("requestURL");
                        sb.append("=");
                        sb.append(URLEncoder.encode(requestURL, "UTF-8"));

                        sb.append("&");
                        sb.append("requestMethod");
                        sb.append("=");
                        sb.append(URLEncoder.encode(resultData.optString("RequestMethod"), "UTF-8"));

                        sb.append("&");
                        for (Iterator<String> it = requestDataJsonObj.keys(); it.hasNext(); ) {
                            String key = it.next();
                            String data = requestDataJsonObj.optString(key);
                            sb.append(key);
                            sb.append("=");
                            sb.append(URLEncoder.encode(data, "UTF-8"));
                            // An ampersand is added only while more keys remain, so the body has
                            // no trailing separator when RequestData has keys.
                            if (it.hasNext()) {
                                sb.append("&");
                            }
                        }

                        DialogWebView dialog = new DialogWebView(mContext, requestJspURL, sb.toString());
                        dialog.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                            @Override
                            public void onReturnData(String returnData) {
                                // The string returned by the web view is parsed as JSON and passed
                                // on. A parse failure is only printed. The web view is closed in
                                // every case.
                                if (returnData != null) {
                                    try {
                                        sendSaveResponse(new JSONObject(returnData));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * Forwards the gateway result to the server and keeps orderid and token for sendSaveFsetlMth.
     * Method tag "7" maps to "Credit", "8" to "Debit", and any other tag gives an empty type.
     */
    private void sendSaveResponse(JSONObject result) {
        String cmCd = btnMethod.getTag().toString();
        String cctype = "";
        if ("7".equals(cmCd)) {
            cctype = "Credit";
        } else if ("8".equals(cmCd)) {
            cctype = "Debit";
        }

        HashMap<String, String> cond = new HashMap<>();
        // Assigned to the field as well as the map, because sendSaveFsetlMth sends it as
        // tokenRefNo.
        orderid = Define.nullCheck(result.optString("orderid"));
        cond.put("orderid", orderid);
        cond.put("domain", Define.nullCheck(result.optString("domain")));
        cond.put("seq", Define.nullCheck(result.optString("seq")));
        cond.put("nbcb", Define.nullCheck(result.optString("nbcb")));
        cond.put("amount", Define.nullCheck(result.optString("amount")));
        cond.put("tranID", Define.nullCheck(result.optString("tranID")));
        cond.put("status", Define.nullCheck(result.optString("status")));
        cond.put("appcode", Define.nullCheck(result.optString("appcode")));
        cond.put("error_code", Define.nullCheck(result.optString("error_code")));
        cond.put("error_desc", Define.nullCheck(result.optString("error_desc")));
        cond.put("currency", Define.nullCheck(result.optString("currency")));
        cond.put("channel", Define.nullCheck(result.optString("channel")));
        cond.put("paydate", Define.nullCheck(result.optString("paydate")));
        // Stored in the field so that sendSaveFsetlMth can send it as tokenid.
        token = Define.nullCheck(result.optString("token"));
        cond.put("token", token);
        cond.put("cctype", cctype);

        ConnectValue value = new ConnectValue(mContext);
        value.addConnectMapAll("cond", cond);

        ApiFI api = new ApiFI(mContext);
        api.saveResponse(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer errorMsg) {
                Define.removeLoading();
                JSONObject resultData = Define.validResultData(mContext, result, errorMsg);
                // Only a valid reply continues to the payment-method save.
                if (resultData != null) {
                    sendSaveFsetlMth();
                }
            }
        });
    }


    /**
     * Rebuilds the history table from scratch with five centered text columns. The row-select and
     * check-all listeners are empty.
     */
    private void buildGridList(ArrayList<HashMap<String, String>> list) {
        uiTableView.removeAllViews();
        UITableViewInfo.COLUMN_TYPE[] columnTypes = new UITableViewInfo.COLUMN_TYPE[]{
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT
        };
        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = new UITableViewInfo.COLUNM_GRAVITY[]{
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER
        };

        // Widths, data keys and titles are matched by index, so all five arrays must keep the same
        // length and order.
        Integer[] mCellSizeCell = {160, 160, 140, 140, 140};

        String[] mCellArrText = {REG_DATE, PAY_METHOD, BANK, CARD_NO, EXP_DATE};
        String[] mCellTitleText = {"Register Date", "Payment Method", "Bank", "Card No", "Expiry Date"};

        uiTableView.setOnlyCheckBox(false);
        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(true);
        uiTableView.setColumnTypes(columnTypes);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWidths(mCellSizeCell);
        uiTableView.setColumnDataKeys(mCellArrText);
        uiTableView.setHeaderTitles(mCellTitleText);
        uiTableView.setTableDatas(list);
        uiTableView.makeTableView();
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setTableHeaderAlign(false);
        // Returning false leaves touch events unconsumed, so the table handles them as usual.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(UITableView v, int position, ArrayList<HashMap<String, String>> selectedList) {

            }
        });

        uiTableView.setOnEventAllCheckSelect(new UITableView.OnTableRowAllCheckSelectListener() {
            @Override
            public void onTableRowAllCheckSelect(UITableView v, ArrayList<HashMap<String, String>> selectedList) {

            }
        });
    }

    private void sendSearchPaymentChangeHistory() {
        // The user id comes from the stored EMPL_NO preference. The callback removes the loading
        // indicator before checking the result.
        Define.addLoading(getContext(), null);
        ConnectValue value = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();

        cond.put("userId", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        cond.put("usrLocale", Define.LANGUAGE);
        cond.put("cntrNo", cntrNo);
        value.addConnectMapAll("cond", cond);

        ApiFI api = new ApiFI(getContext());
        api.searchPaymentInfoChange(value, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errorMsg) {
                Define.removeLoading();
                JSONObject resultObj = Define.validResultData(getContext(), result, errorMsg);
                if (resultObj != null) {
                    // The table is rebuilt only when the "list" object converts to a non-null map.
                    // The rows themselves are then read from "list" as an array.
                    JSONObject list = resultObj.optJSONObject("list");
                    HashMap<String, String> jsonTemp = Define.jsonObjectToHashMap(list);

                    if (jsonTemp != null) {
                        // Clearing first stops a repeat attach from adding the same rows twice.
                        mList.clear();
                        mList.addAll(Define.jsonArrayToArrayList(resultObj.optJSONArray("list")));
                        buildGridList(mList);
                    }
                }
            }
        });
    }
}
