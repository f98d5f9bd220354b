/*
 * Collects a customer's additional registration details (address by postcode search, phone
 * numbers, email, residential type and emergency contact) as one step inside the parent
 * registration fragment. initView binds the views and wires three things: dropdowns filled from
 * local code-list rows, a postcode search dialog opened from the address field, and a server check
 * of the emergency number. The emergency number's verified state lives in isValidEContact. Every
 * edit resets it to "N", and it becomes "Y" only when the server check passes and the number
 * differs from the customer's mobile. validationCheck decides whether the step may move on, and
 * getData returns the field values as a flat map. onResume hands the parent's customer name to the
 * email widget, whose verify button calls onButtonClicked and then the server email check.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.MaxLengthTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmailLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;

import org.json.JSONObject;

public class Fragment_MO_SD_CUST_REG_P_Additional extends StepFragment implements View.OnClickListener, EmailLayout.OnEmailLayoutClickListener {


    /**
     * Acts as the tap target that opens the postcode search in onClick, and shows the chosen base
     * address in upper case.
     */
    TextView mAddress;
    TextView mDetailAddress;

    EditText mHP;
    EditText mTelH;
    EditText mTelO;
    EditText fax;
    EditText notice;
    EditText postNo;
    EmailLayout mEmail;
    TextView count;

    Button btn_check_email;

    /**
     * Last result picked in the postcode dialog, read by the keys postNo, baseAddressNew, detail,
     * provinceNm and cityNm. It stays null until an address is picked, and getData reads it
     * directly.
     */
    HashMap<String, String> mSelectedZipCodeMap;

    TextView mResidentialType;
    /**
     * Code of the chosen residential type, while mResidentialType shows its label. It is empty
     * until the dropdown is used.
     */
    private String mResidentialCd = "";
    TextView emergencyContactType;
    EditText emergencyContactName;
    EditText emergencyContactNo;

    RelativeLayout rlCorrectEContact;

    /**
     * Code of the chosen emergency contact type, paired with the label in emergencyContactType. It
     * is empty until chosen.
     */
    private String emergencyContactCd = "";

    /**
     * "Y" only after checkEmergencyContact succeeds; any edit of the number puts it back to "N",
     * and validationCheck refuses to pass while it is "N".
     */
    private String isValidEContact = "N";

    Button btnCheckEContact;

    Boolean isAgreementChecked = false;
    Boolean isAgreementChecked2 = false;

    @Override
    public void initView(View mainView) {
        // Returns early when isInit is already set, so a repeated call does not add a second text
        // watcher or click listener to the same views.
        if(isInit) {
            return;
        }

        mAddress = mainView.findViewById(R.id.addressSearch);
        mDetailAddress = mainView.findViewById(R.id.detailAddress);
        mEmail = mainView.findViewById(R.id.email);
        mTelH = mainView.findViewById(R.id.telH);
        mTelO = mainView.findViewById(R.id.telO);
        mHP = mainView.findViewById(R.id.hp);
        fax = mainView.findViewById(R.id.fax);
        notice = mainView.findViewById(R.id.notice);
        count = mainView.findViewById(R.id.count);
        postNo = mainView.findViewById(R.id.postNo);
        mResidentialType = mainView.findViewById(R.id.residential_type_tv);

        // The watcher links the notice field to its character counter. The counter starts at 0
        // here because the watcher only updates it on edits.
        new MaxLengthTextWatcher(notice, count);
        count.setText(getString(R.string.count200, 0));

        mResidentialType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapResidentialType();
            }
        });

        btnCheckEContact = mainView.findViewById(R.id.btn_check_EContact);
        btnCheckEContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the button before the request goes out so it cannot be tapped again
                // while the check runs. The next edit of the number re-enables it through the text
                // watcher.
                disableButton();
                checkEmergencyContact();
            }
        });

        rlCorrectEContact = mainView.findViewById(R.id.rl_correct_EContact);

        emergencyContactName = mainView.findViewById(R.id.em_contact_name);
        // 4096 is the InputType flag value for capitalising every character.
        emergencyContactName.setInputType(4096);
        emergencyContactNo = mainView.findViewById(R.id.em_contact_hp);
        // Any edit of the emergency number invalidates a previous verification
        emergencyContactNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change brings back the Verify button and hides the passed indicator, because
                // the new number has not been checked.
                btnCheckEContact.setVisibility(View.VISIBLE);
                rlCorrectEContact.setVisibility(View.GONE);

                // An empty number leaves nothing to verify, so the button is disabled; one or more
                // characters enable it.
                if(s.length() == 0) {
                    disableButton();
                } else {
                    enableButton();
                }

                isValidEContact = "N";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emergencyContactType = mainView.findViewById(R.id.em_contact_type_tv);

        emergencyContactType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapEmergencyContactType();
            }
        });

        mAddress.setOnClickListener(this);

        Define.getAllTagInView(mainView);

        btn_check_email = mainView.findViewById(R.id.btn_check_email);
    }

    /**
     * Greys the button out with half alpha and resets its text and red colour, the same look as an
     * unverified number.
     */
    private void disableButton() {
        btnCheckEContact.setEnabled(false);
        btnCheckEContact.setAlpha(0.5f);
        btnCheckEContact.setText("Verify");
        btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
    }

    /**
     * Restores full opacity and the same unverified text and colour that disableButton uses,
     * differing only in being tappable.
     */
    private void enableButton() {
        btnCheckEContact.setAlpha(1f);
        btnCheckEContact.setEnabled(true);
        btnCheckEContact.setText("Verify");
        btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
    }

    /**
     * Sends the emergency number under the "cond" group to the server. In the callback the loading
     * overlay is removed first, and results are acted on only when Define.validResultData returns
     * a non-null object.
     */
    private void checkEmergencyContact() {
        ConnectValue sendData = new ConnectValue(context);
        sendData.addConnectMap("cond", "contact", emergencyContactNo.getText().toString());
        ApiSD api = new ApiSD(context);

        Define.addLoading(context, null);

        api.apiCheckEContact(sendData, new ConnectPost(context) {
            @Override
            public void completeSync(String jsonData, StringBuffer fileData) {
                Define.removeLoading();
                final JSONObject resultData = Define.validResultData(getContext(), jsonData, fileData);
                if(resultData != null) {
                    // An "able" value of "y" in either case means the server matched the number to
                    // an agent. That number is refused, and isValidEContact stays "N".
                    if("y".equalsIgnoreCase(resultData.optString("able"))) {
                        new DialogMessage(context).simpleAlert("Agent contact as emergency contact not allowed.");
                        btnCheckEContact.setText("Verify");
                        btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
                    } else {
                        // The match with the customer's mobile is an exact string compare, so
                        // "0123456789" and "0123456789 " count as different numbers.
                        if (emergencyContactNo.getText().toString().equals(mHP.getText().toString())) {
                            DialogMessage simpleBuilder = new DialogMessage(getContext());
                            simpleBuilder.setCancelable(false);
                            simpleBuilder.setAlertTitle("Alert");
                            simpleBuilder.setAlertButtonTexts("Ok");
                            simpleBuilder.simpleSelectAlertEvent("Customer's phone number cannot be the same as the emergency number.", new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                }
                            });

                            btnCheckEContact.setText("Verify");
                            btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
                            btnCheckEContact.setVisibility(View.VISIBLE);
                            rlCorrectEContact.setVisibility(View.GONE);
                        } else {
                            // This is the only place the number becomes verified. The Verify
                            // button is then hidden and the passed layout shown in its place.
                            isValidEContact = "Y";

                            btnCheckEContact.setText("Pass");
                            btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.quantum_googgreen));
                            btnCheckEContact.setVisibility(View.GONE);
                            rlCorrectEContact.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the customer name and email under "cond" for a server check. An rtnCode of "-1" marks
     * the email invalid on the widget, and any other value marks it valid. That includes an empty
     * string, which optString returns when the key is absent.
     */
    private void validateEmail(String title, String email) {
        ConnectValue sendData = new ConnectValue(context);
        sendData.addConnectMap("cond", "custNm", title);
        sendData.addConnectMap("cond", "email", email);
        ApiSD api = new ApiSD(context);

        Define.addLoading(context, null);

        api.apiCheckEmailValidate(sendData, new ConnectPost(context) {
            @Override
            public void completeSync(String jsonData, StringBuffer fileData) {
                Define.removeLoading();
                final JSONObject resultData = Define.validResultData(getContext(), jsonData, fileData);
                if(resultData != null) {
                    if("-1".equalsIgnoreCase(resultData.optString("rtnCode"))) {
                        mEmail.changeIndicator(false);
                    } else {
                        mEmail.changeIndicator(true);
                    }
                }
            }
        });
    }

    /**
     * Loads the code-list rows whose cmGrpCd is SD241 from the local database and shows them as a
     * dropdown under the field. A pick writes the cmCdNm label to the view and the cmCd code to
     * mResidentialCd.
     */
    private void tapResidentialType() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD241");

        ArrayList<HashMap<String, String>> tableDatas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, searchData);

        new DialogSelectWhite(getActivity(), "", null, null, tableDatas)
        {
            @Override
            public void codeSelectData(HashMap<String, String> itemData) {
                mResidentialType.setText(Define.nullCheck(itemData.get("cmCdNm")));
                mResidentialCd = Define.nullCheck(itemData.get("cmCd"));
            }
        }.showAsDropDown(mResidentialType);
    }

    /**
     * Same flow as tapResidentialType, but for code group SD245, storing the picked code in
     * emergencyContactCd.
     */
    private void tapEmergencyContactType() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD245");

        ArrayList<HashMap<String, String>> tableDatas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, searchData);

        new DialogSelectWhite(getActivity(), "", null, null, tableDatas)
        {
            @Override
            public void codeSelectData(HashMap<String, String> itemData) {
                emergencyContactType.setText(Define.nullCheck(itemData.get("cmCdNm")));
                emergencyContactCd = Define.nullCheck(itemData.get("cmCd"));
            }
        }.showAsDropDown(emergencyContactType);
    }

    /**
     * Registered only on mAddress. A postcode must be typed first; with an empty field only an
     * alert is shown and no dialog opens.
     */
    @Override
    public void onClick(View view) {
        if(postNo.getText().length()<1) {
            DialogMessage simpleBuilder = new DialogMessage(getContext());
            simpleBuilder.setCancelable(false);
            simpleBuilder.setAlertTitle("Alert");
            simpleBuilder.setAlertButtonTexts("Cancel");
            simpleBuilder.simpleSelectAlertEvent("Postcode is required", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }
            });

        } else {
            // The typed postcode seeds the search dialog. On OK the whole result map is kept for
            // getData, and the address texts are upper-cased with Locale.ROOT so the result does
            // not depend on the device language.
            Dialog_MO_CM_SEARCH_ZIP_POP timePicker = new Dialog_MO_CM_SEARCH_ZIP_POP(getActivity(), postNo.getText().toString(), new Dialog_MO_CM_SEARCH_ZIP_POP.OnOKClickListener() {
                @Override
                public void onClick(HashMap<String, String> selectedCityCode) {
                    mSelectedZipCodeMap = selectedCityCode;
                    mAddress.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));
                    mDetailAddress.setText(mSelectedZipCodeMap.get("detail").toUpperCase(Locale.ROOT));
                    // Replaces the typed postcode with the one from the chosen result, so the
                    // field and mSelectedZipCodeMap agree.
                    postNo.setText(mSelectedZipCodeMap.get("postNo"));
                }
            });
            timePicker.show();
        }

    }



    /**
     * Address values come from mSelectedZipCodeMap rather than the displayed text views. Each
     * coded choice is sent twice, once as its code and once as its label text, for example
     * emergencyConPersonNm with the code and emergencyConPersonNmText with the label.
     * loyaltyProgram is always "00".
     */
    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> tempData;
        tempData = new HashMap<>();
        tempData.put("mobNo", mHP.getText().toString());
        tempData.put("telNo", mTelH.getText().toString());
        tempData.put("faxNo", fax.getText().toString());
        tempData.put("wrcTelNo", mTelO.getText().toString());
        tempData.put("email", mEmail.getText().toString());
        tempData.put("rm", notice.getText().toString());
        tempData.put("zip", mSelectedZipCodeMap.get("postNo"));
        tempData.put("bassAddr", mSelectedZipCodeMap.get("baseAddressNew"));
        tempData.put("dtlAddr", mSelectedZipCodeMap.get("detail"));
        tempData.put("state", mSelectedZipCodeMap.get("provinceNm"));
        tempData.put("city", mSelectedZipCodeMap.get("cityNm"));
        tempData.put("residentialType", mResidentialCd);
        tempData.put("residentialTypeNm", mResidentialType.getText().toString());
        tempData.put("emergencyConPersonNm", emergencyContactCd);
        tempData.put("emergencyConPersonNmText", emergencyContactType.getText().toString());
        tempData.put("emergencyConName", emergencyContactName.getText().toString());
        tempData.put("emergencyConMobile", emergencyContactNo.getText().toString());
        tempData.put("loyaltyProgram", "00");
        return tempData;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        // This step supplies no list data and always returns null.
        return null;
    }

    /**
     * Missing required fields are collected as message codes in msgCdlist and format errors in
     * validateCdlist. Several checks instead show their own alert and return false at once, before
     * either list is looked at, so their order decides which message the user sees first.
     */
    @Override
    public boolean validationCheck() {
        List<String> msgCdlist = new ArrayList<String>();
        List<String> validateCdlist = new ArrayList<String>();
        Boolean isValidate = false;

        if(TextUtils.isEmpty(mDetailAddress.getText())) {
            msgCdlist.add("OD0026");
        }

        // The field still showing the "Select" placeholder means no residential type was picked,
        // since a pick replaces it with the label.
        if(mResidentialType.getText().equals("Select")) {
            msgCdlist.add("CM0133");
        }

        if(TextUtils.isEmpty(mHP.getText())) {
            msgCdlist.add("CM0043");
        }

        if(emergencyContactType.getText().equals("Select")) {
            msgCdlist.add("CM0134");
        }

        if(TextUtils.isEmpty(emergencyContactName.getText())) {
            msgCdlist.add("CM0135");
        }

        if(TextUtils.isEmpty(emergencyContactNo.getText())) {
            msgCdlist.add("CM0136");
        }

        // An empty email only adds a code and checking goes on. A filled email whose check button
        // is still visible stops validation with its own alert.
        if (TextUtils.isEmpty(mEmail.getText())) {
            msgCdlist.add("OD0032");
        } else if(btn_check_email.getVisibility() == View.VISIBLE) {
            DialogMessage simpleBuilder = new DialogMessage(getContext());
            simpleBuilder.setCancelable(false);
            simpleBuilder.setAlertTitle("Alert");
            simpleBuilder.setAlertButtonTexts("Ok");
            simpleBuilder.simpleSelectAlertEvent("Please verify email.", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }
            });

            return isValidate;
        }

        // The mobile is format-checked even after its empty check, so a blank mobile can yield
        // codes in both lists.
        if(!ValidateUtils.mobileNumbercheck(mHP.getText())) {
            validateCdlist.add("CM0043");
        }

        // The same-number and verified checks run only when the emergency number passes the format
        // check. Each returns false with its own alert, for example an unverified but well-formed
        // number stops here with "Please verify emergency mobile.".
        if(!ValidateUtils.mobileNumbercheck(emergencyContactNo.getText())) {
            validateCdlist.add("CM0136");
        } else {
            if(emergencyContactNo.getText().toString().equals(mHP.getText().toString())) {
                DialogMessage simpleBuilder = new DialogMessage(getContext());
                simpleBuilder.setCancelable(false);
                simpleBuilder.setAlertTitle("Alert");
                simpleBuilder.setAlertButtonTexts("Ok");
                simpleBuilder.simpleSelectAlertEvent("Customer's phone number cannot be the same as the emergency number.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    }
                });

                return isValidate;
            }

            if(isValidEContact.equals("N")) {
                DialogMessage simpleBuilder = new DialogMessage(getContext());
                simpleBuilder.setCancelable(false);
                simpleBuilder.setAlertTitle("Alert");
                simpleBuilder.setAlertButtonTexts("Ok");
                simpleBuilder.simpleSelectAlertEvent("Please verify emergency mobile.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    }
                });

                return isValidate;
            }
        }

        // Home and office numbers are optional and are format-checked only when something was
        // entered.
        if(!TextUtils.isEmpty(mTelH.getText())) {
            if(!ValidateUtils.phoneNumbercheck(mTelH.getText())) {
                validateCdlist.add("OD0028");
            }
        }

        if(!TextUtils.isEmpty(mTelO.getText())) {
            if(!ValidateUtils.phoneNumbercheck(mTelO.getText())) {
                validateCdlist.add("OD0029");
            }
        }

        // The check is >= 60, so a 60-character detail address is refused and 59 is the longest
        // accepted.
        if(mDetailAddress.length() >= 60) {
            DialogMessage simpleBuilder = new DialogMessage(getContext());
            simpleBuilder.setCancelable(false);
            simpleBuilder.setAlertTitle("Alert");
            simpleBuilder.setAlertButtonTexts("Cancel");
            simpleBuilder.simpleSelectAlertEvent("The maximum character limit for address is 60.", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }
            });

            return isValidate;
        }

        // isNeedValidateInfoDialog is consulted only when isNeedMoreInfoDialog returns false. The
        // step passes only when both return false.
        if(!isNeedMoreInfoDialog(msgCdlist)) {
            if (!isNeedValidateInfoDialog(validateCdlist)) {
                isValidate = true;
            }
        }

        return isValidate;
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    /**
     * Casts the parent to Fragment_MO_SD_CUST_REG_P, so this fragment must be hosted as its child.
     * The customer name is refreshed on every resume because it is entered on another step.
     */
    @Override
    public void onResume() {
        super.onResume();

        String custNm = ((Fragment_MO_SD_CUST_REG_P)getParentFragment()).customerName();
        mEmail.setNameEmail(custNm);
        mEmail.setOnEmailLayoutClickListener(this);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_cust_reg_p_additional;
    }

    /**
     * Callback from the email widget's button. The local format check runs first, and only an
     * email that passes it is sent to the server with the customer name.
     */
    @Override
    public void onButtonClicked(String name, String email) {
        if(!mEmail.isValidEmail()) {
            DialogMessage simpleBuilder = new DialogMessage(getContext());
            simpleBuilder.setCancelable(false);
            simpleBuilder.setAlertTitle("Alert");
            simpleBuilder.setAlertButtonTexts("Ok");
            simpleBuilder.simpleSelectAlertEvent("Invalid value for Email.", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }
            });
            return;
        }
        validateEmail(name, email);
    }
}
