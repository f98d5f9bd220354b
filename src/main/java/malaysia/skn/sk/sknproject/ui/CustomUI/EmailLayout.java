/*
 * Builds an email address input from a local-part field, a domain field and a domain picker. The
 * picker's choices are the code_list rows whose cmGrpCd is CM035. Picking a row either copies its
 * cmCdNm into the domain field and locks it, or, for the row whose cmCd is "00", shows an alert
 * and then unlocks and clears the field for free typing. Any edit or pick shows the enabled Verify
 * button again and hides the confirmed indicator. Verify passes the name set by setNameEmail and
 * the assembled address to the listener, and the caller reports the result back through
 * changeIndicator. selectedDomain is the shared state that getEmail, isValidEmail, setText and
 * setSelectedData read or write.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

public class EmailLayout extends LinearLayout {

    // UI Component
    TextView id;

    TextView domain;
    TextView domainSelect;

    /**
     * Row last picked, matched or handed in. It stays null until domainSelect is used, setText or
     * setSelectedData runs, and while it is null getEmail returns only the local part.
     */
    HashMap<String, String> selectedDomain; // cmGrpCd(CM035)

    /**
     * Once set through setActivity, this is used as the picker dialog's context in place of
     * getContext().
     */
    Activity mActivity;

    RelativeLayout rlCorrectEmail;

    Button btnCheckEmail;

    /**
     * Passed unchanged to the listener together with the address.
     */
    private String mName;

    private OnEmailLayoutClickListener clickListener;

    /**
     * Callback for the Verify button. The widget only reports the press; the result comes back
     * through changeIndicator.
     */
    public interface OnEmailLayoutClickListener {

        void onButtonClicked(String name, String email);
    }

    public void setNameEmail(String name) {
        mName = name;
    }

    public EmailLayout(Context context) {

        super(context);
        init();
    }

    public EmailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmailLayout(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The listeners set up here use btnCheckEmail, which is looked up only at the end of init.
     * They depend on no text change or click arriving before init returns, and every findViewById
     * depends on the inflate running first.
     */
    private void init() {

        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.lay_email_input, this);

        rlCorrectEmail = (RelativeLayout) findViewById(R.id.rl_correct_email);

        id = (TextView) findViewById(R.id.id);
        id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit cancels any earlier verification by hiding the indicator and showing the
                // button again. An empty local part leaves the button disabled.
                EmailLayout.this.btnCheckEmail.setVisibility(VISIBLE);
                EmailLayout.this.rlCorrectEmail.setVisibility(GONE);
                if (s.length() == 0) {
                    disableButton();
                } else {
                    enableButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        domain = (TextView) findViewById(R.id.domain);

        domainSelect = (TextView) findViewById(R.id.domainSelect);
        domainSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a domain also cancels an earlier verification, and the button is
                // enabled whatever the local part holds.
                EmailLayout.this.btnCheckEmail.setVisibility(VISIBLE);
                EmailLayout.this.rlCorrectEmail.setVisibility(GONE);
                enableButton();
                if (!EmailLayout.this.id.getText().toString().equals("")) {
                    enableButton();
                }
                // Loads the same CM035 rows that setText searches, so the picker and setText work
                // from one list.
                HashMap<String, String> cond = new HashMap<String, String>();
                cond.put("cmGrpCd", "CM035");
                // code_list 테이블에서 selectTableData 형태로 데이터를 받아옴
                ArrayList<HashMap<String, String>> result = DataBaseManager.getInstance().selectTableData(
                        DatabaseInfo.tableCodeList, cond);
                // 리스트 형식에서 데이터를 검색해서 팝업창으로 띄어줌
                DialogSelectWhite diag;

                // Without an activity, the view's own context is used for the dialog.
                diag = new DialogSelectWhite(mActivity != null ? mActivity : getContext(), "", null, null, result) {

                    @Override
                    public void codeSelectData(HashMap<String, String> data) {

                        // The picked row becomes the current domain for getEmail and isValidEmail
                        // before the field is updated.
                        selectedDomain = data;

                        domainSelect.setText(Define.nullCheck(data.get("cmCdNm")));

                        // A cmCd of "00" switches to free typing: the field is enabled, focused
                        // and cleared only after the alert is dismissed. Any other row copies its
                        // name, for example "example.com", and locks the field.
                        if ("00".equalsIgnoreCase(data.get("cmCd"))) {

                            DialogMessage msg = new DialogMessage(getContext());
                            String confirm = Define.getTextFromCode(getContext(), "AL0161");
                            msg.simpleAlert("Alert", Define.getTextFromCode(getContext(), "CM0032"), confirm, new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType type) {

                                    domain.setEnabled(true);
                                    domain.requestFocus();
                                    domain.setText("");
                                }
                            });

                        } else {
                            domain.setText(Define.nullCheck(data.get("cmCdNm")));
                            domain.setEnabled(false);
                        }
                    }
                };
                diag.showAsDropDown(domainSelect);
            }
        });

        btnCheckEmail = (Button) findViewById(R.id.btn_check_email);
        // With no listener registered, pressing the button does nothing.
        btnCheckEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onButtonClicked(mName, getEmail());
                }
            }
        });
    }

    /**
     * Lets the caller report a check result: false brings back an enabled button so the user can
     * try again.
     */
    public void changeIndicator(boolean isSuccess) {
        //이메일 폼이 만족스러우면 보이게 만들고, 아니면 숨김처리
        if (isSuccess) {
            btnCheckEmail.setVisibility(GONE);
            rlCorrectEmail.setVisibility(VISIBLE);
        } else {
            btnCheckEmail.setVisibility(VISIBLE);
            rlCorrectEmail.setVisibility(GONE);
            enableButton();
        }
    }

    public void setOnEmailLayoutClickListener(OnEmailLayoutClickListener listener) {
        clickListener = listener;
    }

    private void validateEmail() {

        disableButton();
        if (!isValidEmail()) {
            DialogMessage msg = new DialogMessage(getContext());
            msg.setCancelable(false);
            msg.setAlertTitle("Alert");
            msg.setAlertButtonTexts("Confrim");
            msg.simpleSelectAlertEvent("Invalid value for Email.", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType type) {

                }
            });
        }
    }

    private void checkEmailExist() {
        ConnectValue connection = new ConnectValue(getContext());
        Map<String, Object> cond = new HashMap<String, Object>();
        cond.put("email", getEmail());
        cond.put("custNm", mName);
        connection.addConnectMapAll("cond", cond);
        ApiSD api = new ApiSD(getContext());
        Define.addLoading(getContext(), null);
        api.apiCheckEmailValidate(connection, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String url, StringBuffer response) {
                Define.removeLoading();
                if (Define.validResultData(EmailLayout.this.getContext(), url, response) != null) { //정상 메시지 paylaod가 null이든 data가 있든 상관 없음
                    btnCheckEmail.setVisibility(GONE);
                    rlCorrectEmail.setVisibility(VISIBLE);
                } else {
                    btnCheckEmail.setVisibility(VISIBLE);
                    rlCorrectEmail.setVisibility(GONE);
                    enableButton();
                }
            }
        });
    }

    /**
     * Only alpha and the enabled state differ from enableButton; the text and background are set
     * to the same values in both.
     */
    private void disableButton() {

        btnCheckEmail.setEnabled(false);
        btnCheckEmail.setAlpha(0.5f);
        btnCheckEmail.setText("Verify");
        btnCheckEmail.setBackgroundColor(getContext().getResources().getColor(R.color.default_red));
    }

    private void enableButton() {

        btnCheckEmail.setAlpha(1.0f);
        btnCheckEmail.setEnabled(true);
        btnCheckEmail.setText("Verify");
        btnCheckEmail.setBackgroundColor(getContext().getResources().getColor(R.color.default_red));
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }

    /**
     * Same value as getEmail.
     */
    public String getText() {

        return getEmail();
    }

    public String getEmail() {

        if (selectedDomain == null) {

            return id.getText().toString();
        }

        return id.getText() + "@" + domain.getText();
    }

    /**
     * Input that is empty or does not split into exactly two parts, such as "abc" or "a@b@c",
     * leaves the widget unchanged.
     */
    public void setText(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        String[] emailSplited = email.split("@");
        if (emailSplited.length != 2) {
            return;
        }
        id.setText(emailSplited[0]);

        // The selection is cleared so that only a match found below, or the fallback, sets it.
        selectedDomain = null;
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("cmGrpCd", "CM035");
        // code_list 테이블에서 selectTableData 형태로 데이터를 받아옴
        ArrayList<HashMap<String, String>> result = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, cond);

        // A domain equal to a row's cmCdNm selects that row, shows it in both texts and locks the
        // field. Each row must carry a cmCdNm value, because equals is called on it.
        for (HashMap<String, String> item : result) {
            if (item.get("cmCdNm").equals(emailSplited[1])) {
                selectedDomain = item;
                domainSelect.setText(emailSplited[1]);
                domain.setText(emailSplited[1]);
                domain.setEnabled(false);
                break;
            }
        }

        // With no match, the first CM035 row becomes the selection and the typed domain stays
        // editable. This needs the query to return at least one row.
        if (selectedDomain == null) {
            selectedDomain = result.get(0);
            domainSelect.setText(selectedDomain.get("cmCdNm"));
            domain.setText(emailSplited[1]);
            domain.setEnabled(true);
        }


    }

    public HashMap<String, String> getSelectedData() {
        return selectedDomain;
    }

    /**
     * Only the domain field's enabled state follows the new row; the shown texts stay as they are.
     * A null clears the selection and leaves the field untouched.
     */
    public void setSelectedData(HashMap<String, String> data) {
        selectedDomain = data;

        if (selectedDomain != null) {
            domain.setEnabled("00".equalsIgnoreCase(selectedDomain.get("cmCd")) ? true : false);
        }
    }

    /**
     * Snapshot of the three visible texts only; selectedDomain is not included. setData restores
     * these keys.
     */
    public HashMap<String, String> getData() {

        HashMap<String, String> returnData = new HashMap<String, String>();
        returnData.put("id", id.getText().toString());
        returnData.put("domain", domain.getText().toString());
        returnData.put("domainSelect", domainSelect.getText().toString());
        return returnData;
    }

    /**
     * Setting id fires the TextWatcher, which resets the button and indicator. The domain field's
     * enabled state and selectedDomain keep their current values.
     */
    public void setData(HashMap<String, String> data) {

        id.setText(data.get("id"));
        domain.setText(data.get("domain"));
        domainSelect.setText(data.get("domainSelect"));
    }

    /**
     * Fails with no selection, or with the "00" row and an empty domain field. It then rejects
     * anything over 47 characters, so a 48-character address fails before the ValidateUtils format
     * check runs.
     */
    public boolean isValidEmail() {

        String email = getEmail();

        if (selectedDomain == null ||
                ("00".equalsIgnoreCase(selectedDomain.get("cmCd")) && TextUtils.isEmpty(domain.getText()))) {
            return false;
        }

        if (email.length() > 47) {
            return false;
        }

        if (ValidateUtils.isValidEmailAddress(email) == false) {
            return false;
        }
        return true;
    }

    /**
     * Used only as the context for the domain picker dialog.
     */
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

}
