/*
 * Collects a card number, CVV, expiry month and year, bank, holder name, email and phone in a
 * full-screen dialog, checks them, and hands them to a caller-supplied listener as a CardInfoVo.
 * The constructor builds every view and wires its listeners. The month, year and bank pickers each
 * open a DialogSelectWhite drop-down and write the choice back into their button text, which later
 * serves as the submitted value. The Next button runs validationCheck, which shows at most one
 * alert, then packs the fields through getCardInfo and calls the listener. A 3-second click window
 * and the isSending flag together block repeat submissions until the caller clears the flag with
 * setSending(false).
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.CustomUI.CardNumberEditText;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmailLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_EMPTY_POP;

public class DialogCardInfo extends Dialog {

    /**
     * Host activity, used for resource lookups, text codes, the keyboard helper and as the owner
     * of the picker drop-downs.
     */
    Activity mActivity;
    /**
     * May be null; in that case Next still passes validation and sets isSending, but the entered
     * data goes nowhere.
     */
    OnRequestSuccessListener mListener;
    EmailLayout emailLl;
    EditText ccCvv2Et;
    Button ccMonthBtn, ccYearBtn, bankBtn;
    CardNumberEditText ccPanEt;
    EditText usernameEt;
    EditText usercontactEt;
    CheckBox agreeCb;
    Button nextBtn;
    /**
     * Whole code-table row picked in the bank drop-down, or null until one is picked; getCardInfo
     * reads its "cmCd" entry as the bank code.
     */
    HashMap<String, String> mSelectedBank;

    /**
     * initView must run first, because it assigns every view field that setData and the click
     * handlers read.
     */
    public DialogCardInfo(Activity activity, OnRequestSuccessListener listener ) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mListener = listener;
        initView();
        initData();
    }

    /**
     * Prefills holder name, email and phone from the map keys "custNm", "email" and "mobNo"; a
     * null map leaves the form untouched. Call it only after construction, once the views exist.
     */
    public void setData(HashMap<String, String> data) {
        if(data != null) {
            usernameEt.setText(data.get("custNm"));
            // Moves the cursor to the end of the prefilled name so further typing appends.
            usernameEt.setSelection(usernameEt.getText().toString().length());
            // An empty or missing email is skipped, so whatever the email layout already holds is
            // kept instead of being cleared.
            if(!TextUtils.isEmpty(data.get("email"))){
                emailLl.setText(data.get("email"));
            }
            usercontactEt.setText(data.get("mobNo"));
        }
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_card_info);

        ((TextView)findViewById(R.id.app_bar_title)).setTag("CM0095");
        View closeBtn = findViewById(R.id.app_bar_close);//Close Button
        closeBtn.setVisibility(View.VISIBLE); //닫기 버튼 표시
        // Close only dismisses; nothing is passed to the listener and isSending is left as it is.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

//        이메일 주소 판단
        emailLl = (EmailLayout)findViewById(R.id.ll_card_info_email);
        emailLl.setActivity(mActivity);
//       신용카드 번호
        ccPanEt = (CardNumberEditText) findViewById(R.id.et_card_info_cc_pan);
        //   CVV/CVC
        ccCvv2Et = (EditText) findViewById(R.id.et_card_info_cc_cvv2);
        //    유효만료 - 월
        ccMonthBtn = (Button) findViewById(R.id.btn_card_info_cc_month);
        ccMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMonth();
            }
        });
        //   유효만료 -- 년
        ccYearBtn = (Button) findViewById(R.id.btn_card_info_cc_year);
        ccYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogYear();
            }
        });
//         카드 소유자
        usernameEt = (EditText) findViewById(R.id.et_card_info_username);
//    사용자 전화번호
        usercontactEt = (EditText) findViewById(R.id.et_card_info_usercontact);
        bankBtn = (Button) findViewById(R.id.btn_card_info_bank);
        bankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankCombo();
            }
        });
//        agree
        agreeCb = (CheckBox)findViewById(R.id.cb_card_info_agree);
        // Only checking the box opens the terms popup; unchecking shows nothing, and the popup
        // does not change the checked state.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    Dialog_MO_CM_EMPTY_POP cmPOP = new Dialog_MO_CM_EMPTY_POP(getContext());
                    cmPOP.setTitleTag("OG0050");
                    cmPOP.setHtml("<p><br></p><p><strong>ACME HOLDINGS LIMITED (Co No. 0000000-X) AUTO DEBIT AUTHORISATION PAYMENT SCHEME</strong></p>\n" +
                            "<p>Auto Debit is a payment method that automatically pays your monthly rental on the due date each month from a nominated credit, debit or charge card issued by Malaysian financial institutions.</p>\n" +
                            "<p>If you choose to enrol in Auto Debit, you agree to these terms and conditions of service which is applicable to the monthly rental including our terms and conditions of auto debit authorisation service.</p>\n" +
                            "<p><strong>TERMS AND CONDITIONS OF AUTO DEBIT AUTHORISATION SERVICE</strong></p>\n" +
                            "<p>I hereby warrant and represent the following:</p>\n" +
                            "<p>a)<span style=\"white-space:pre;\">&nbsp; &nbsp;&nbsp;</span>that the information submitted through this system in connection with Auto Debit is true and correct.</p>\n" +
                            "<p>b)<span style=\"white-space:pre;\">&nbsp; &nbsp;&nbsp;</span>that I am the lawful and authorised holder of the Card or where the Card belongs to a third party, the Cardholder is the lawful and authorised holder of the Card and you have obtained the consent of that Cardholder to use the Card.</p>\n" +
                            "<p>By enrolling for Auto Debit, you expressly consent and agree to allow the Company to use, store and process your personal information which you submit via the mobile apps including making available such information to any bank or financial institution, Card Issuer in connection with the Auto Debit or otherwise in accordance the Privacy Policy.</p>\n" +
                            "<p>I hereby agree to automatically debit my Card account on a recurring basis on the due date of monthly invoice until I terminate or unsubscribe the Auto Debit; and to credit my Card account in the appropriate amount for any refunds or other invoicing adjustments.</p>\n" +
                            "<p>I can request for an update of Card information (Update Card) via the ACME HOLDINGS call centre on 1800-00-0000 &nbsp;if there are any changes to the Card.&nbsp;</p>\n" +
                            "<p>Any cancellation of Auto Debit will only be effective once all outstanding amounts due are settled and be processed within 3 working days.</p>\n" +
                            "<p>I hereby fully accept and am responsible for all transaction arising from the use of my Card for the settlement of payment due to the Company.</p>\n" +
                            "<p>I duly agree to indemnify and keep the Company indemnified against any claims, losses, damage cost and expenses which the Company may suffer or incur arising from my authorization to debit my Credit/Debit Card account aforesaid.</p>\n" +
                            "<p>Should there be any problems or disputes arising from the processing / debiting, it will be my own responsibility to resolve it with my Card financial institution.</p>\n" +
                            "<p>I will responsible to update the Company in writing or direct contact to the ACME HOLDINGS call centre on 1800-00-0000 of any changes, losses or replacement of my Credit/Debit Card or cancellation of this authorization at least one month before next due date. Such changes or cancellation will become effective within 3 days after the Company has duly acknowledged the receipt of such request.</p>\n" +
                            "<p>I will be fully responsible for any claims, damages, costs, losses and expenses arising from the successful processing of the debit or the unsuccessful processing of the debit due to exceeding credit limit, malfunction of system, electricity failure and any other factors beyond control.</p>\n" +
                            "<p><br></p>");
                    cmPOP.show();
                }
            }
        });
//    Next
        nextBtn = (Button) findViewById(R.id.next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //중복 클릭 방지
                long currentClickTime = SystemClock.elapsedRealtime();
                // mLastClickTime starts at 0, so the first tap normally passes because
                // elapsedRealtime counts from boot. Example: an accepted tap at 10000 ms and a
                // next tap at 11500 ms give 1500, which is under 3000, so that tap is ignored.
                long elapsedTime = currentClickTime - mLastClickTime;

                // 중복클릭 판단 시간 설정 (3초)
                if (elapsedTime < 3000) {
                    return;
                }
                // Recorded before validation, so a tap that fails validation still starts a new
                // 3-second window, and ignored taps never extend it.
                mLastClickTime = currentClickTime;
                if (!validationCheck()){
                    return;
                }
                if (isSending) // 이중으로 서버 호출을 방지 하기 위한 플래그 callback전 까지 다시 부를 수 없음.
                    return;

                // Set only after validation passes and never cleared inside this class; the
                // listener must call setSending(false) (for example after a failed request) or
                // Next stays dead for the life of the dialog.
                isSending = true;

                if (mListener != null) {
                    // Passes this dialog so the receiver can dismiss it or reset isSending once
                    // its request ends.
                    mListener.onRequestSuccess(DialogCardInfo.this, getCardInfo());
                }
            }
        });
        // 화면 터치시 키보드 내림 처리
        View mainLayout = findViewById(R.id.dialog_content);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                DisplayUtil.hideKeyboard(view, mActivity);
                // Returning false leaves the touch unconsumed, so the layout's normal touch
                // handling still runs after the keyboard is hidden.
                return false;
            }
        });
        Define.getAllTagInView(mainLayout);// 태그 가지고 오기
        Define.getAllCapsInEditText(mainLayout);
    }

    // 내부에 사용되는 객체에 저장
    private CardInfoVo getCardInfo() {
        // Builds a fresh snapshot of the form on each call; later edits do not change an object
        // already handed out.
        CardInfoVo result = new CardInfoVo();
        // Dashes are stripped, so "4111-1111-1111-1111" is stored as the 16 digits
        // "41111111111111111111" without separators.
        result.setCcPan(ccPanEt.getText().toString().replace("-", ""));
        result.setCcCvv2(ccCvv2Et.getText().toString());
        // Month and year come straight from the button labels, so they hold whatever the pickers
        // last wrote, such as "07" and "2025".
        result.setCcMonth(ccMonthBtn.getText().toString());
        result.setCcYear(ccYearBtn.getText().toString());
        result.setDspSeCd("99");
        result.setUsername(usernameEt.getText().toString());
        result.setUseremail(emailLl.getText());
        result.setUsercontact(usercontactEt.getText().toString());
        // With no bank picked the bank code is an empty string, not null.
        result.setBankCd(mSelectedBank != null ? mSelectedBank.get("cmCd") : "");
        return result;
    }

    /**
     * Checks run in a fixed order: the agreement box first, with its own alert and an early
     * return; then missing fields gathered into one list; then the email format. A missing-field
     * alert wins over a format alert, so the user sees only one message per tap.
     */
    private boolean validationCheck() {
// 필수 값 체크
        List<String> necessaryJobCodeList = new ArrayList<>();
//      형식 체크
        List<String> validateJobCodeList = new ArrayList<>();

//        check agree
        if(!agreeCb.isChecked()){
            DialogMessage dialogMessage = new DialogMessage(getContext());
            dialogMessage.simpleAlert(Define.getTextFromCode(getContext(), "AL0168"));
            return false;
        }
//      PAN
        if(TextUtils.isEmpty(ccPanEt.getText().toString())  || ccPanEt.getText().toString().replace("-", "").length() < 16 ) {
            necessaryJobCodeList.add("FI4002");
        }
//       CVV2
        if(TextUtils.isEmpty(ccCvv2Et.getText().toString())  ) {
            necessaryJobCodeList.add("FI4004");
        }
//    expire date
        if(ccYearBtn.getText().toString().equals(Define.getTextFromCode(mActivity, "OD0078"))  || ccMonthBtn.getText().toString().equals(Define.getTextFromCode(mActivity, "OD0078"))) {
            necessaryJobCodeList.add("FI4003"); //유효만료 선택
        }
//      user name
        if(TextUtils.isEmpty(usernameEt.getText().toString()) ) {
            necessaryJobCodeList.add("FI4001");
        }
//       user email
        if(TextUtils.isEmpty(emailLl.getText()) ) {
            necessaryJobCodeList.add("OD0032"); // 이메일 주소 미 입력
        }
//       User 전화번호
        if(TextUtils.isEmpty(usercontactEt.getText().toString()) ) {
            necessaryJobCodeList.add("FI4007");
        }
        //        EmailLayout Format
        if (!emailLl.isValidEmail()){
            validateJobCodeList.add("OD0032"); //Invalid Email Format
        }


        if(isNeedMoreInfoDialog(necessaryJobCodeList))
            return false;
        if(isNeedValidateInfoDialog(validateJobCodeList))
            return false;



        return true;
    }


//    필수값 부족
    private boolean isNeedMoreInfoDialog(List<String> necessaryJobCodeList) {
        if(necessaryJobCodeList.size() == 0)
            return false;

        List<String> necessaryList = new ArrayList<>();

        for (String jobCode : necessaryJobCodeList) {
            // getIdentifier matches the code against id names, so the layout's label views must
            // use the same strings as their ids for a label to appear.
            TextView textView = (TextView)findViewById(mActivity.getResources().getIdentifier(jobCode, "id", mActivity.getPackageName()));
            if (textView != null) {
                necessaryList.add(textView.getText().toString());
            }
        }

        DialogMessage dialog = new DialogMessage(mActivity);
        dialog.simpleAlert(Define.getTextFromCode(mActivity, "AL0007").replace("{S1}", TextUtils.join(", ", necessaryList)));

        return true;
    }

    //    형식체크 부족
    protected boolean isNeedValidateInfoDialog(List<String> necessaryJobCodeList) {
        if(necessaryJobCodeList.size() == 0)
            return false;

        List<String> necessaryList = new ArrayList<>();

        for (String jobCode : necessaryJobCodeList) {
            TextView textView = (TextView)findViewById(mActivity.getResources().getIdentifier(jobCode, "id", getContext().getPackageName()));
            if (textView != null) {
                necessaryList.add(textView.getText().toString());
            }
        }



        DialogMessage dialog = new DialogMessage(getContext());
        dialog.simpleAlert(Define.getTextFromCode(getContext(), "AL0060").replace("{S1}", TextUtils.join(", ", necessaryList)));

        return true;
    }



    /**
     * Called from the Next handler only after validation passes and isSending has been set.
     */
    public interface OnRequestSuccessListener {
        void onRequestSuccess(Dialog dialog, CardInfoVo data);
    }

    private void initData() {
    }

    /**
     * BankCombo 생성
     */
    private void showBankCombo() {
        // Selects code-table rows whose cmGrpCd is "FI004"; each row's "cmCdNm" is shown as the
        // option label and "cmCd" becomes the bank code.
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "FI004");
        // DB 쿼리 가져오기
        ArrayList<HashMap<String, String>> dbData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        // The anonymous subclass overrides codeSelectData to receive the tapped row, keep it in
        // mSelectedBank and show its name on the button.
        DialogSelectWhite dialogSe = new DialogSelectWhite(mActivity, "", null, null, dbData) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedData) {
                mSelectedBank = selectedData;
                bankBtn.setText(Define.nullCheck(selectedData.get("cmCdNm")));
            }
        };
        dialogSe.showAsDropDown(bankBtn);
    }

//    mm
    private void showDialogMonth() {
        // Zero-padded two-digit months, so the submitted month always has two characters.
        String[] temp = {"01","02","03","04","05","06","07","08","09","10","11","12"};
        ArrayList<HashMap<String, String>> dbData = new ArrayList<>();
        for (String s:temp) {
            HashMap<String, String> cmCdMap = new HashMap<>();
            // Rows carry only "cmCdNm", the key that DialogSelectWhite reads back into
            // codeSelectData here; no "cmCd" is set, since the label itself is the value.
            cmCdMap.put("cmCdNm", s);

            dbData.add(cmCdMap);
        }


        DialogSelectWhite dialogSe = new DialogSelectWhite(mActivity, "", null, null, dbData) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedData) {
                ccMonthBtn.setText(Define.nullCheck(selectedData.get("cmCdNm")));
            }
        };
        dialogSe.showAsDropDown(ccMonthBtn);

    }


    //    yy
    private void showDialogYear() {
        // Fourteen fixed four-digit years, 2020 through 2033, offered in ascending order.
        String[] temp = {"2020","2021","2022","2023","2024","2025","2026","2027","2028","2029","2030","2031","2032","2033"};
        ArrayList<HashMap<String, String>> dbData = new ArrayList<>();
        for (String s:temp) {
            HashMap<String, String> cmCdMap = new HashMap<>();
            cmCdMap.put("cmCdNm", s);

            dbData.add(cmCdMap);
        }

        DialogSelectWhite dialogSe = new DialogSelectWhite(mActivity, "", null, null, dbData) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedData) {
                ccYearBtn.setText(Define.nullCheck(selectedData.get("cmCdNm")));
            }
        };
        dialogSe.showAsDropDown(ccYearBtn);
    }

    // 중복 방지를 위한 플래그
    private boolean isSending = false;
    /**
     * Time of the last tap on Next that passed the 3-second check, in elapsedRealtime
     * milliseconds.
     */
    long mLastClickTime = 0;

    /**
     * The only way to clear the send lock from outside; pass false to let Next submit again.
     */
    public void setSending(boolean sending) {
        isSending = sending;
    }


    /**
     * A non-static inner class, so each instance holds a reference to its DialogCardInfo and
     * outside code needs a dialog instance to create one.
     */
    public class CardInfoVo {
        String ccPan;  //신용카드번호
        String ccCvv2; //CVV/CVC
        /**
         * The month picker fills this with a two-digit value from "01" to "12".
         */
        String ccMonth; //유효만료 - 월. 2자리로 입력
        String ccYear; //유효만료 - 년
        /**
         * getCardInfo always sets this to "99".
         */
        String dspSeCd;   //처분구분코드
        String username;//카드소유자
        String useremail; //User 이메일
        String usercontact; //User 전화번호
        /**
         * Holds the selected row's "cmCd", or "" when no bank was picked.
         */
        String bankCd; //은행코드

        public String getCcPan() {
            return ccPan;
        }

        public void setCcPan(String ccPan) {
            this.ccPan = ccPan;
        }

        public String getCcCvv2() {
            return ccCvv2;
        }

        public void setCcCvv2(String ccCvv2) {
            this.ccCvv2 = ccCvv2;
        }

        public String getCcMonth() {
            return ccMonth;
        }

        public void setCcMonth(String ccMonth) {
            this.ccMonth = ccMonth;
        }

        public String getCcYear() {
            return ccYear;
        }

        public void setCcYear(String ccYear) {
            this.ccYear = ccYear;
        }

        public String getDspSeCd() {
            return dspSeCd;
        }

        public void setDspSeCd(String dspSeCd) {
            this.dspSeCd = dspSeCd;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUseremail() {
            return useremail;
        }

        public void setUseremail(String useremail) {
            this.useremail = useremail;
        }

        public String getUsercontact() {
            return usercontact;
        }

        public void setUsercontact(String usercontact) {
            this.usercontact = usercontact;
        }

        public String getBankCd() {
            return bankCd;
        }

        public void setBankCd(String bankCd) {
            this.bankCd = bankCd;
        }

        @Override
        public String toString() {
            return "CardInfoVo{" +
                    "ccPan='" + ccPan + '\'' +
                    ", ccCvv2='" + ccCvv2 + '\'' +
                    ", ccMonth='" + ccMonth + '\'' +
                    ", ccYear='" + ccYear + '\'' +
                    ", dspSeCd='" + dspSeCd + '\'' +
                    ", username='" + username + '\'' +
                    ", useremail='" + useremail + '\'' +
                    ", usercontact='" + usercontact + '\'' +
                    ", bankCd='" + bankCd + '\'' +
                    '}';
        }
    }
}
