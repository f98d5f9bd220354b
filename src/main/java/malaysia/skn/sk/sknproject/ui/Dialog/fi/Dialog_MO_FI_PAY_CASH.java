/*
 * Collects one cash remittance entry for a customer, optionally tied to a contract, and submits it
 * to the server. The constructor builds the view at once: the customer and contract maps fill the
 * read-only fields, the bank defaults to the first code-table row of group FI046, and the date
 * defaults to today. Tapping the date or bank field opens a calendar or dropdown, which overwrites
 * selectDate or selectedBankType. The OK button checks the required fields, posts the form through
 * ApiFI.saveCachSend, and on a valid response shows an alert. Dismissing that alert closes this
 * dialog and then calls the listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.NumberTextWatcher;
import malaysia.skn.sk.sknproject.lib.Util.NumberTextWatcher2;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.watcher.MaxLengthTextWatcher;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

import org.json.JSONObject;

public class Dialog_MO_FI_PAY_CASH extends Dialog implements View.OnClickListener {

    /**
     * Called only after the server accepts the remittance and the user acknowledges the success
     * alert, after this dialog has been dismissed.
     */
    public interface OnRequestSuccessListener {
        void onRequestSuccess();
    }

    Activity mActivity;
    HashMap<String, String> mCustInfo;
    HashMap<String, String> mContractInfo;
    OnRequestSuccessListener mListener;

    /**
     * Keeps the amount field's watcher; it is assigned a NumberTextWatcher2, so that class must be
     * a NumberTextWatcher subtype.
     */
    NumberTextWatcher watcher;
    /**
     * Year, month and day at indexes 0 to 2, as dateToString reads them. It becomes null if the
     * calendar is confirmed with nothing picked, and then an empty remitDe is sent.
     */
    int[] selectDate;
    /**
     * The code-table row for the chosen bank; its cmCd is sent as bankCd. If it is still null when
     * OK is pressed, FI1005 is reported as missing.
     */
    HashMap<String, String> selectedBankType;

    TextView date;
    TextView bankType;
    TextView sender;
    TextView account1;
    TextView receiptNo;
    EditText remittance;
    TextView remarks;

    TextView contNo;
    TextView custNo;
    TextView custNm;
    TextView typeName;
    View cntrLayout;

    /**
     * Builds the whole view before returning, so custInfo must be non-null. A null contractInfo
     * leaves the contract row at its layout visibility and leaves cntrNo out of the request.
     */
    public Dialog_MO_FI_PAY_CASH(Activity mActivity, HashMap<String, String> custInfo, HashMap<String, String> contractInfo, OnRequestSuccessListener listener) {
        super(mActivity, R.style.AppTheme);
        this.mActivity = mActivity;
        this.mCustInfo = custInfo;
        this.mContractInfo = contractInfo;
        this.mListener = listener;

        initView();
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_fi_pay_cash);

        TextView appbarTitle = findViewById(R.id.app_bar_title);
        appbarTitle.setTag("FI1001");
        View appBarClose = findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cntrLayout   = findViewById(R.id.cntrLayout);
        contNo       = findViewById(R.id.contNo);
        custNo       = findViewById(R.id.custNo);
        custNm       = findViewById(R.id.custNm);
        typeName     = findViewById(R.id.typeName);
        date         = findViewById(R.id.date);
        bankType     = findViewById(R.id.bankType);
        sender       = findViewById(R.id.sender);
        account1     = findViewById(R.id.account1);
        remittance   = findViewById(R.id.remittance);
        receiptNo    = findViewById(R.id.receiptNo);
        remarks      = findViewById(R.id.remarks);

        date.setOnClickListener(this);
        bankType.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        selectDate = DateUtil.getNowDate();
        // Adds one to the month element before display and formatting; a date picked in the
        // calendar is stored without this adjustment.
        selectDate[1] += 1;
        Define.setTextViewDateValueTag(date, selectDate);

        if (mContractInfo != null) {
            cntrLayout.setVisibility(View.VISIBLE);
            contNo.setText(Define.nullCheck(mContractInfo.get("cntrNo")));
        }
        custNo.setText(Define.nullCheck(mCustInfo.get("custNo")));
        custNm.setText(Define.nullCheck(mCustInfo.get("custNm")));
        // The sender starts as the customer name, so the FI1003 check fails only when that text is
        // empty.
        sender.setText(Define.nullCheck(mCustInfo.get("custNm")));

        // Runs before the watchers are attached and fills the bank name and account from the first
        // FI046 row.
        setBankInfo();

        // Built only for its effect of limiting remarks to 200 characters; the instance is not
        // kept.
        new MaxLengthTextWatcher(remarks, null, 200);
        // The amount field gets number formatting; the commas it shows are stripped again before
        // sending.
        remittance.addTextChangedListener(watcher = new NumberTextWatcher2(remittance));

        View dialog_content = findViewById(R.id.dialog_content);
        // Touching the content area hides the keyboard; returning false lets the touch continue to
        // child views.
        dialog_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return false;
            }
        });

        Define.getAllTagInView(dialog_content);
    }

    private void showCalendar() {
        // The anonymous calendar keeps its pick in pickedDate until it closes. Only a CONFIRM
        // close copies that pick into selectDate and the date field; any other close type discards
        // it.
        DialogCalendar dialogCalendar = new DialogCalendar(mActivity) {
            int[] pickedDate;

            @Override
            public void calendarSelectDate(int[] minSelectDate, int[] maxSelectDate) {
                // The calendar runs in ONE_DAY mode, so only minSelectDate is kept and
                // maxSelectDate is ignored.
                pickedDate = minSelectDate;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    Dialog_MO_FI_PAY_CASH.this.selectDate = pickedDate;
                    Define.setTextViewDateValueTag(Dialog_MO_FI_PAY_CASH.this.date, Dialog_MO_FI_PAY_CASH.this.selectDate);
                }
                dismiss();
            }
        };
        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dialogCalendar.show();
    }

    /**
     * Reads the FI046 bank codes and makes the first row the default: its cmCdNm becomes the bank
     * name and its refCd1 the account shown.
     */
    private void setBankInfo() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "FI046");
        ArrayList<HashMap<String, String>> bankType = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        selectedBankType = bankType.get(0);
        this.bankType.setText(Define.nullCheck(bankType.get(0).get("cmCdNm")));
        account1.setText(Define.nullCheck(bankType.get(0).get("refCd1")));
    }

    /**
     * Runs the same FI046 query as setBankInfo. The row picked in the dropdown, which is anchored
     * under the bank field, replaces selectedBankType and refills the bank name and account.
     */
    private void showBankypeCombo() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "FI046");
        ArrayList<HashMap<String, String>> bankList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);
        new DialogSelectWhite(mActivity, "", null, null, bankList) {
            @Override
            public void codeSelectData(HashMap<String, String> selData) {
                Dialog_MO_FI_PAY_CASH.this.selectedBankType = selData;
                Dialog_MO_FI_PAY_CASH.this.bankType.setText(Define.nullCheck(selData.get("cmCdNm")));
                Dialog_MO_FI_PAY_CASH.this.account1.setText(Define.nullCheck(selData.get("refCd1")));
            }
        }.showAsDropDown(bankType);
    }

    /**
     * The date field, the bank field and the OK button are the only views given this listener, so
     * the final branch handles OK.
     */
    @Override
    public void onClick(View v) {
        if (v == date) {
            showCalendar();
        } else if (v == bankType) {
            showBankypeCombo();
        } else {
            // Gathers the text codes of every missing field so that one alert can report them all.
            // For example, an empty account and amount give [FI1006, FI1004].
            List<String> lists = new ArrayList<>();
            if (selectedBankType == null) {
                lists.add("FI1005");
            }
            if (TextUtils.isEmpty(sender.getText())) {
                lists.add("FI1003");
            }
            if (TextUtils.isEmpty(account1.getText())) {
                lists.add("FI1006");
            }
            if (TextUtils.isEmpty(remittance.getText())) {
                lists.add("FI1004");
            }
            // When anything is missing, an alert is already shown and nothing is sent.
            if (isNeedMoreInfoDialog(lists)) {
                return;
            }

            ConnectValue cv = new ConnectValue(getContext());
            HashMap<String, String> cond = new HashMap<>();
            // The employee number and organization code come from stored preferences, not from
            // this form.
            String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
            String orgzCd = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);
            cond.put("orgmbNo",     emplNo);
            cond.put("orgzCd",      orgzCd);
            cond.put("remitDe",     dateToString(selectDate));
            cond.put("bankCd",      selectedBankType.get("cmCd"));
            cond.put("acctNo",      account1.getText().toString());
            cond.put("remiter",     sender.getText().toString());
            // Grouping commas are removed before sending, so "1,250.00" is sent as "1250.00".
            cond.put("remitAmt",    remittance.getText().toString().replace(",", ""));
            cond.put("custNo",      custNo.getText().toString());
            if (mContractInfo != null) {
                cond.put("cntrNo",      contNo.getText().toString());
            }
            cond.put("rm",          remarks.getText().toString());
            cond.put("oflneRciptNo",receiptNo.getText().toString());
            // All form entries travel nested under the single key "cond".
            cv.addConnectMapAll("cond", cond);
            // The loading overlay goes up before the call, and the callback removes it first,
            // whatever the result.
            Define.addLoading(getContext(), "");
            new ApiFI(getContext()).saveCachSend(cv, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String resultCode, StringBuffer returnData) {
                    Define.removeLoading();
                    // A null result from validResultData means the response was not accepted;
                    // nothing further happens and the dialog stays open with its input.
                    JSONObject jo = Define.validResultData(Dialog_MO_FI_PAY_CASH.this.getContext(), resultCode, returnData);
                    if (jo != null) {
                        DialogMessage dialogMessage = new DialogMessage(Dialog_MO_FI_PAY_CASH.this.getContext());
                        dialogMessage.simpleAlert(Define.getTextFromCode(Dialog_MO_FI_PAY_CASH.this.getContext(), "AL0063"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType type) {
                                Dialog_MO_FI_PAY_CASH.this.dismiss();
                                if (Dialog_MO_FI_PAY_CASH.this.mListener != null) {
                                    Dialog_MO_FI_PAY_CASH.this.mListener.onRequestSuccess();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns false with no alert when the list is empty. Otherwise it maps each code to its text,
     * joins the texts with ", ", puts them into the AL0007 template at {S1}, shows the alert and
     * returns true. For example, [FI1003, FI1004] yields one message that names both fields.
     */
    protected boolean isNeedMoreInfoDialog(List<String> codes) {
        if (codes.size() == 0) {
            return false;
        }

        List<String> data = new ArrayList<>();
        for (String code : codes) {
            data.add(Define.getTextFromCode(getContext(), code));
        }

        DialogMessage dialogMessage = new DialogMessage(getContext());
        String msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", TextUtils.join(", ", data));

        dialogMessage.simpleAlert(msg);
        return true;
    }

    /**
     * Zero-pads to a four-digit year, then two-digit month and day, so month 7 and day 5 become
     * "07" and "05". A null array gives an empty string.
     */
    private String dateToString(int[] date) {
        if (date == null) {
            return "";
        }
        return String.format("%04d%02d%02d", date[0], date[1], date[2]);
    }
}
