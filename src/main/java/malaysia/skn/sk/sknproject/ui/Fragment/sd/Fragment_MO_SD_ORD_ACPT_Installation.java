/*
 * Collects the installation details of an order: address, contact numbers, residential type,
 * competitor product, emergency contact, requested installation date and a request message.
 * Checking the "same" box, which initViewData does, pulls customer data from the parent
 * Fragment_MO_SD_ORD_ACPT_Main into the fields, and unchecking clears them. A postcode search
 * popup can replace the address, and its result map then takes precedence over the customer data
 * in getData. The emergency number must pass a server check in checkEmergencyContact, which sets
 * isValidEContact to "Y". validationCheck requires that flag, and any edit of the number resets it
 * to "N". getSaveData and loadData round-trip the screen state through a map keyed by field names.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.MaxLengthTextWatcher;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;

import org.json.JSONObject;

/**
 * The lifecycle hooks initData, initView and initViewData each return at once when the inherited
 * isInit flag is set, so a repeated call neither rebinds listeners nor re-checks the checkbox.
 */
public class Fragment_MO_SD_ORD_ACPT_Installation extends StepFragment implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    TextView name;
    EditText emergencyConName, emergencyConNo;
    TextView emergencyConPerson;
    TextView addressSearch;
    TextView detailAddress;
    TextView postNo;
    TextView hp, hp2;
    TextView telH, telO;
    TextView fax;
    TextView requestDate;
    TextView requestByte;
    TextView requestMessage;
    /**
     * Requested installation date as three ints, formatted by dateToString as four, two and two
     * digits. It stays null until a calendar pick is confirmed or a saved date is restored.
     */
    int[] selectDate;

    CheckBox isSame;

    /**
     * True unless the customer type code is "2". It drives the visibility of the
     * competitor-product section and starts true, so that section is visible before any customer
     * data is known.
     */
    private boolean individual = true;

    /**
     * Result of the postcode search popup. While it is null, getData falls back to the address,
     * state and city held in mUserData.
     */
    HashMap<String, String> mSelectedZipCodeMap;
    TextView residentialType;
    /**
     * The code is what getData sends; the name is only kept alongside it.
     */
    private String mResidentialCd = "";
    private String mResidentialNm = "";
    /**
     * The returnMsg entry of the chosen postcode map, carried through getSaveData and loadData.
     */
    String errorMessage;
    TextView productCompetitorYn;
    /**
     * Customer data from the parent fragment, set only when isSame becomes checked or by loadData.
     * showCalendar, getData (when no postcode was searched) and validationCheck (for long
     * addresses) read it directly, so it must be set before those run.
     */
    HashMap<String, String> mUserData;
    private String mCompProdCd = "";
    private String mCompProdNm = "";
    private String mEmergencyContactCd = "";
    private String mEmergencyContactNm = "";

    Button btnCheckEContact;
    RelativeLayout rlOrdCorrectEContact;

    /**
     * "Y" only after checkEmergencyContact accepts the current number. The number's TextWatcher
     * sets it back to "N" on any change.
     */
    private String isValidEContact = "N";

    @Override
    public void initData() {
        if (isInit)
            return;
    }

    @Override
    public void initView(View view) {
        if (isInit)
            return;

        // Uses the default value of individual here; toggleCompetitorSection corrects the
        // visibility once the customer type is known.
        view.findViewById(R.id.selectProdcompetitorYn).setVisibility(individual ? View.VISIBLE : View.GONE);

        isSame = view.findViewById(R.id.isSame);
        isSame.setOnCheckedChangeListener(this);

        name     = view.findViewById(R.id.name);
        addressSearch    = view.findViewById(R.id.addressSearch);
        postNo    = view.findViewById(R.id.postNo);
        // A postcode shorter than 5 characters clears the address and detail fields. For example,
        // deleting one digit from a five-character postcode leaves 4 characters and wipes both
        // fields, so an address cannot stay paired with a postcode that no longer matches it.
        postNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() < 5) {
                    clearAddressData();
                }
            }
        });
        detailAddress    = view.findViewById(R.id.detailAddress);
        hp              = view.findViewById(R.id.hp);
        hp2              = view.findViewById(R.id.hp2);
        telH            = view.findViewById(R.id.telH);
        telO            = view.findViewById(R.id.telO);
        fax             = view.findViewById(R.id.fax);

        requestDate = view.findViewById(R.id.requestDate);
        requestByte     = view.findViewById(R.id.requestByte);
        requestMessage = view.findViewById(R.id.requestMessage);

        residentialType = view.findViewById(R.id.residential_type_ord_tv);
        residentialType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapResidentialType();
            }
        });

        productCompetitorYn = view.findViewById(R.id.existing_prod_comp_tv);
        productCompetitorYn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapExistingCompProd();
            }
        });

        btnCheckEContact = view.findViewById(R.id.btn_check_ord_EContact);
        btnCheckEContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request so it cannot be tapped again while the
                // check runs. completeSync never re-enables it; only editing the number does,
                // through onTextChanged.
                disableButton();
                checkEmergencyContact();
            }
        });

        rlOrdCorrectEContact = view.findViewById(R.id.rl_ord_correct_EContact);

        emergencyConPerson = view.findViewById(R.id.ord_em_contact_type_tv);
        emergencyConPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapEmergencyContactType();
            }
        });

        emergencyConName = view.findViewById(R.id.ord_em_contact_name);
        emergencyConName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        emergencyConNo = view.findViewById(R.id.ord_em_contact_hp);
        emergencyConNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any change, including the programmatic setText calls in onCheckedChanged and
            // loadData, shows the Verify button again, hides the passed indicator and clears the
            // verified flag. A prefilled number therefore still has to be verified, and the button
            // is enabled only while the number is non-empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnCheckEContact.setVisibility(View.VISIBLE);
                rlOrdCorrectEContact.setVisibility(View.GONE);

                if (s.length() == 0) {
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

        addressSearch.setOnClickListener(this);
        requestDate.setOnClickListener(this);

        // Ties requestMessage to the requestByte counter with a limit of 200.
        new MaxLengthTextWatcher(requestMessage, requestByte, 200);

        Define.getAllTagInView(view);
    }

    /**
     * enableButton and disableButton both restore the red "Verify" look. They differ only in the
     * enabled state and the alpha (1 versus 0.5).
     */
    private void enableButton() {
        btnCheckEContact.setAlpha(1f);
        btnCheckEContact.setEnabled(true);
        btnCheckEContact.setText("Verify");
        btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
    }

    private void disableButton() {
        btnCheckEContact.setEnabled(false);
        btnCheckEContact.setAlpha(.5f);
        btnCheckEContact.setText("Verify");
        btnCheckEContact.setBackgroundColor(context.getResources().getColor(R.color.default_red));
    }

    /**
     * Sends the emergency number under "cond"/"contact". An "able" value equal to "y" (any case)
     * in the response means the number belongs to an agent and is rejected. Otherwise the number
     * is compared with the customer's mobile. Only when both checks pass is isValidEContact set to
     * "Y", the button hidden and the passed indicator shown. If validResultData yields null,
     * nothing changes and the button stays disabled.
     */
    private void checkEmergencyContact() {
        ConnectValue value = new ConnectValue(context);
        value.addConnectMap("cond","contact", emergencyConNo.getText().toString());
        ApiSD api = new ApiSD(context);
        Define.addLoading(context, null);
        api.apiCheckEContact(value, new ConnectPost(context) {
            @Override
            public void completeSync(String output, StringBuffer errLog) {
                Define.removeLoading();
                JSONObject jo = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Installation.this.getContext(), output, errLog);
                if(jo != null){
                    if ("y".equalsIgnoreCase(jo.optString("able"))) {
                        new DialogMessage(Fragment_MO_SD_ORD_ACPT_Installation.context).simpleAlert("Agent contact as emergency contact not allowed.");
                        btnCheckEContact.setText("Verify");
                        btnCheckEContact.setBackgroundColor(Fragment_MO_SD_ORD_ACPT_Installation.context.getResources().getColor(R.color.default_red));
                    } else {
                        // Compares against the mobile field as it reads when the response arrives,
                        // not when the request was sent.
                        if (emergencyConNo.getText().toString().equals(hp.getText().toString())) {
                            DialogMessage dmg = new DialogMessage(Fragment_MO_SD_ORD_ACPT_Installation.this.getContext());
                            dmg.setCancelable(false);
                            dmg.setAlertTitle("Alert");
                            dmg.setAlertButtonTexts("Ok");
                            dmg.simpleSelectAlertEvent("Customer's phone number cannot be the same as the emergency number.", new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                }
                            });
                            btnCheckEContact.setText("Verify");
                            btnCheckEContact.setBackgroundColor(Fragment_MO_SD_ORD_ACPT_Installation.context.getResources().getColor(R.color.default_red));
                            btnCheckEContact.setVisibility(View.VISIBLE);
                            rlOrdCorrectEContact.setVisibility(View.GONE);
                        } else {
                            isValidEContact = "Y";
                            btnCheckEContact.setText("Pass");
                            btnCheckEContact.setBackgroundColor(Fragment_MO_SD_ORD_ACPT_Installation.context.getResources().getColor(R.color.quantum_googgreen));
                            btnCheckEContact.setVisibility(View.GONE);
                            rlOrdCorrectEContact.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * tapResidentialType, tapExistingCompProd and tapEmergencyContactType follow one pattern. Each
     * reads the local code table for one cmGrpCd and shows the rows as a dropdown under its field.
     * A pick stores the display name (cmCdNm) in the field and in the Nm member, and the code
     * (cmCd) in the Cd member.
     */
    private void tapResidentialType() {
        HashMap<String,String> paramdata = new HashMap<>();
        paramdata.put("cmGrpCd","SD241");
        ArrayList<HashMap<String,String>> listValue = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, paramdata);
        new DialogSelectWhite(getActivity(),"", null, null, listValue){
            @Override
            public void codeSelectData(HashMap<String, String> value) {
                residentialType.setText(Define.nullCheck(value.get("cmCdNm")));
                mResidentialNm = Define.nullCheck(value.get("cmCdNm"));
                mResidentialCd = Define.nullCheck(value.get("cmCd"));
            }
        }.showAsDropDown(residentialType);
    }

    /**
     * Same as tapResidentialType, using group SD267. The chosen name shown in productCompetitorYn
     * is what getmCompProdNm and getSaveData return.
     */
    private void tapExistingCompProd() {
        HashMap<String,String> paramdata = new HashMap<>();
        paramdata.put("cmGrpCd","SD267");
        ArrayList<HashMap<String,String>> listValue = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, paramdata);
        new DialogSelectWhite(getActivity(),"", null, null, listValue){
            @Override
            public void codeSelectData(HashMap<String, String> value) {
                productCompetitorYn.setText(Define.nullCheck(value.get("cmCdNm")));
                mCompProdNm = Define.nullCheck(value.get("cmCdNm"));
                mCompProdCd = Define.nullCheck(value.get("cmCd"));
            }
        }.showAsDropDown(productCompetitorYn);
    }

    /**
     * Same as tapResidentialType, using group SD245. mEmergencyContactCd becomes the
     * emergencyConPersonNm value that getData sends.
     */
    private void tapEmergencyContactType() {
        HashMap<String,String> paramdata = new HashMap<>();
        paramdata.put("cmGrpCd","SD245");
        ArrayList<HashMap<String,String>> listValue = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, paramdata);
        new DialogSelectWhite(getActivity(),"", null, null, listValue){
            @Override
            public void codeSelectData(HashMap<String, String> value) {
                emergencyConPerson.setText(Define.nullCheck(value.get("cmCdNm")));
                mEmergencyContactNm = Define.nullCheck(value.get("cmCdNm"));
                mEmergencyContactCd = Define.nullCheck(value.get("cmCd"));
            }
        }.showAsDropDown(emergencyConPerson);
    }

    @Override
    public void initViewData() {
        if (isInit)
            return;
        // Checking the box fires onCheckedChanged, which fills the form from the parent's customer
        // data. The parent must therefore be able to supply getCustData by this point.
        isSame.setChecked(true);
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps.
        if (checkDoubleClick())
            return;

        // Only requestDate and addressSearch register this listener, so the else branch handles
        // the address search.
        if (v == requestDate) {
            showCalendar();
        }
        else {
            if(postNo.getText().length() < 1){
                DialogMessage dmg = new DialogMessage(getContext());
                dmg.setCancelable(false);
                dmg.setAlertTitle("Alert");
                dmg.setAlertButtonTexts("Cancel");
                dmg.simpleSelectAlertEvent("Postcode is required", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    }
                });
            } else {
                // Opens the postcode search for the entered postcode. On OK, the address and
                // detail are shown upper-cased before postNo is set, and setting postNo runs the
                // postcode watcher. Finally the parent is told that the address changed.
                new Dialog_MO_CM_SEARCH_ZIP_POP(getActivity(), postNo.getText().toString(), true, new Dialog_MO_CM_SEARCH_ZIP_POP.OnOKClickListener() {
                    @Override
                    public void onClick(HashMap<String, String> selectedZipCodeMap) {
                        mSelectedZipCodeMap = selectedZipCodeMap;
                        errorMessage = mSelectedZipCodeMap.get(ConnectInfo.returnMsg);
                        addressSearch.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));
                        detailAddress.setText(mSelectedZipCodeMap.get("detail").toUpperCase(Locale.ROOT));
                        postNo.setText(mSelectedZipCodeMap.get("postNo"));
                        ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).changedAddress();
                    }
                }).show();
            }
        }
    }

    /**
     * Opens a one-day date picker whose earliest selectable day depends on the customer type. The
     * picked date is only written to selectDate and requestDate on a CONFIRM close.
     */
    public void showCalendar() {
        DialogCalendar dialogCalendar = new DialogCalendar(getContext()) {
            int[] pickedDate;

            @Override
            public void calendarSelectDate(int[] date, int[] mCalendar) {
                // Remembers the date tapped in the calendar, but selectDate and the field are only
                // updated when the calendar closes with CONFIRM.
                pickedDate = date;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                if (type == CalendarLayout.CloseType.CONFIRM) {
                    selectDate = pickedDate;
                    Define.setTextViewDateValueTag(requestDate, selectDate);
                }
                dismiss();
            }
        };

        // Allows picking a single day rather than a range.
        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);

        // Earliest selectable date: next day for customer type "2", otherwise three days ahead
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Reads mUserData, so the box must have been checked or data loaded before the calendar is
        // opened. For example, a type "2" customer can pick from tomorrow, and any other customer
        // from three days ahead.
        if ("2".equals(mUserData.get("custTyCd"))) {
            calendar.add(Calendar.DATE, 1);
        } else {
            calendar.add(Calendar.DATE, 3);
        }
        // The start limit is passed as a yyyyMMdd string with an empty end limit.
        dialogCalendar.setLimitStartDate(simpleDateFormat.format(calendar.getTime()) , "");
        dialogCalendar.show();
    }

    /**
     * Applies individual to the competitor section. The getView null check lets it run before the
     * view exists, in which case nothing happens.
     */
    private void toggleCompetitorSection(){
        View container = null;
        if (getView() != null) {
            container = getView().findViewById(R.id.selectProdcompetitorYn);
        }
        if (container != null) {
            container.setVisibility(individual ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Each entry of the customer data is printed to standard output.
            mUserData = ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).getCustData();
            for (Map.Entry<String, String> entry : mUserData.entrySet()) {
                System.out.println(entry.getKey() + ": " + entry.getValue());
            }

            // Loyalty program "02" locks the address fields so the customer's stored address
            // cannot be edited; any other value unlocks them.
            if (mUserData.get("loyaltyProgram").equals("02")) {
                addressSearch.setEnabled(false);
                postNo.setEnabled(false);
                detailAddress.setEnabled(false);
            } else {
                addressSearch.setEnabled(true);
                postNo.setEnabled(true);
                detailAddress.setEnabled(true);
            }

            individual = !"2".equals(mUserData.get("custTyCd"));
            toggleCompetitorSection();
            name.setText(mUserData.get("custNm"));
            hp.setText(mUserData.get("mobNo"));
            telH.setText(mUserData.get("telNo"));
            fax.setText(mUserData.get("faxNo"));
            telO.setText(mUserData.get("wrcTelNo"));
            // postNo is set before addressSearch and detailAddress. If the postcode watcher clears
            // the address fields because the zip is shorter than 5 characters, the address values
            // set afterwards still stand.
            postNo.setText(mUserData.get("zip"));
            addressSearch.setText(mUserData.get("bassAddr"));

            String resiTypeNm = mUserData.get("residentialTypeNm");
            // The emergency contact code is taken from the "emergencyConPersonNm" key, while its
            // display text comes from "emergencyConPersonNmText".
            mResidentialCd = mUserData.get("residentialType");
            mEmergencyContactCd = mUserData.get("emergencyConPersonNm");

            // An empty residential type name shows the OD0078 text. validationCheck treats that
            // text as "not selected".
            if (mUserData.get("residentialTypeNm").equals(null) || mUserData.get("residentialTypeNm").equals("")) {
                residentialType.setText(Define.getTextFromCode(context, "OD0078"));
            } else {
                residentialType.setText(mUserData.get("residentialTypeNm"));
            }

            // An empty competitor value is shown as "N".
            if (mUserData.get("productCompetitorYn").equals(null) || mUserData.get("productCompetitorYn").equals("")) {
                productCompetitorYn.setText("N");
            } else {
                productCompetitorYn.setText(mUserData.get("productCompetitorYn"));
            }

            if (Define.nullCheck(mUserData.get("emergencyConPersonNm")).equals("") || Define.nullCheck(mUserData.get("emergencyConPersonNm")).equals(null)) {
                emergencyConPerson.setText(Define.getTextFromCode(context, "OD0078"));
            } else {
                emergencyConPerson.setText(Define.nullCheck(mUserData.get("emergencyConPersonNmText")));
                mEmergencyContactNm = Define.nullCheck(mUserData.get("emergencyConPersonNmText"));
            }

            emergencyConName.setText(Define.nullCheck(mUserData.get("emergencyConName")));
            // Setting the number fires its TextWatcher, so isValidEContact drops to "N" and the
            // prefilled number must be verified again.
            emergencyConNo.setText(Define.nullCheck(mUserData.get("emergencyConMobile")));

            // The parent is notified only after every address field has its final value.
            detailAddress.setText(mUserData.get("dtlAddr"));
            ((Fragment_MO_SD_ORD_ACPT_Main)getParentFragment()).changedAddress();
        } else {
            // Unchecking clears only these fields. hp2, the emergency contact, the residential
            // type, the competitor product and mUserData keep their values.
            name.setText("");
            hp.setText("");
            telH.setText("");
            fax.setText("");
            telO.setText("");
            postNo.setText("");
            addressSearch.setText("");
            detailAddress.setText("");
        }
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    /**
     * Builds the address and contact map. Values from a postcode search win over mUserData; state
     * and city from the search are upper-cased, and the emergency name is always upper-cased.
     */
    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put("zip", postNo.getText().toString());
        ret.put("bassAddr", mSelectedZipCodeMap == null ? mUserData.get("bassAddr") : mSelectedZipCodeMap.get("baseAddressNew"));
        ret.put("residentialType", mResidentialCd);
        ret.put("dtlAddr", mSelectedZipCodeMap == null ? mUserData.get("dtlAddr") :  mSelectedZipCodeMap.get("detail"));
        ret.put("nationCd", (mUserData == null ) ? "" :mUserData.get("nationCd"));
        ret.put("state", mSelectedZipCodeMap == null ? mUserData.get("state") : mSelectedZipCodeMap.get("provinceNm").toUpperCase(Locale.ROOT));
        ret.put("city", mSelectedZipCodeMap == null ? mUserData.get("city") : mSelectedZipCodeMap.get("cityNm").toUpperCase(Locale.ROOT));
        ret.put("telNo", telH.getText().toString());
        ret.put("mobNo", hp.getText().toString());
        ret.put("mobNo2", hp2.getText().toString());
        ret.put("emergencyConPersonNm", mEmergencyContactCd);
        ret.put("emergencyConName", emergencyConName.getText().toString().toUpperCase(Locale.ROOT));
        ret.put("emergencyMobNo", emergencyConNo.getText().toString());

        return ret;
    }

    /**
     * The installation request date as a digit string (empty when no date was picked) and the
     * free-text request message.
     */
    public HashMap<String, String> getAdditionalInfo() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put("istReqDe", dateToString(selectDate));
        ret.put("rm", requestMessage.getText().toString());
        return ret;
    }

    /**
     * Zero-pads year, month and day, for example {7, 3, 9} becomes "00070309".
     */
    private String dateToString(int[] day) {
        if (day == null)
            return "";

        return String.format("%04d%02d%02d", day[0], day[1], day[2]);
    }

    /**
     * Collects message codes for missing fields first. Problems with the emergency number end the
     * check at once with their own dialog, before any format checks run. Mobile and telephone
     * formats are then checked, and optional fields only when filled. Finally the address length
     * decides whether the collected lists are shown.
     */
    @Override
    public boolean validationCheck() {
        boolean ret = false;
        List<String> listNeedMoreInfo = new ArrayList<>();
        List<String> listNeedPostInfo = new ArrayList<>();
        List<String> listNeedValidateInfo = new ArrayList<>();
        Boolean isValidPost = false;
        Boolean isValidEmContact = false;

        if (TextUtils.isEmpty(name.getText())) {
            listNeedMoreInfo.add("OD0054");
        }

        if (TextUtils.isEmpty(detailAddress.getText())) {
            listNeedMoreInfo.add("OD0026");
        }

        // A residential type still showing the OD0078 placeholder counts as unselected.
        if (residentialType.getText().toString().equals(Define.getTextFromCode(getContext(), "OD0078"))) {
            listNeedMoreInfo.add("CM0133");
        }

        if (TextUtils.isEmpty(hp.getText())) {
            listNeedMoreInfo.add("TMP003");
        }


        // The emergency contact type counts as missing only when its text is the literal "Select".
        if (emergencyConPerson.getText().equals("Select")) {
            listNeedMoreInfo.add("CM0134");
        }

        if (TextUtils.isEmpty(emergencyConName.getText())) {
            listNeedMoreInfo.add("CM0135");
        }

        if (TextUtils.isEmpty(emergencyConNo.getText())) {
            listNeedMoreInfo.add("CM0136");
        } else {
            if (emergencyConNo.getText().toString().equals(hp.getText().toString())) {
                DialogMessage dmg = new DialogMessage(getContext());
                dmg.setCancelable(false);
                dmg.setAlertTitle("Alert");
                dmg.setAlertButtonTexts("Cancel");
                dmg.simpleSelectAlertEvent("Customer's phone number cannot be the same as the emergency number.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    }
                });
                // isValidEmContact is always false here, so both early returns fail validation
                // after showing their own alert.
                return isValidEmContact;
            } else {
                if (isValidEContact.equals("N")) {
                    DialogMessage dmg = new DialogMessage(getContext());
                    dmg.setCancelable(false);
                    dmg.setAlertTitle("Alert");
                    dmg.setAlertButtonTexts("Ok");
                    dmg.simpleSelectAlertEvent("Please verify emergency mobile.", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        }
                    });

                    return isValidEmContact;
                }
            }
        }

        if (!ValidateUtils.mobileNumbercheck(hp.getText())) {
            listNeedValidateInfo.add("TMP003");
        }

        if (!ValidateUtils.mobileNumbercheck(emergencyConNo.getText())) {
            listNeedValidateInfo.add("CM0136");
        }

        if (!TextUtils.isEmpty(hp2.getText()) && !ValidateUtils.mobileNumbercheck(hp2.getText())) {
            listNeedValidateInfo.add("TMP004");
        }

        if (!TextUtils.isEmpty(telH.getText()) && !ValidateUtils.phoneNumbercheck(telH.getText())) {
            listNeedValidateInfo.add("OD0028");
        }

        // For example, a 60-character detail address is caught here while a 59-character one is
        // not. For loyalty program "02", whose address fields are locked, the limit is not
        // enforced and validation continues normally.
        if (detailAddress.length() >= 60) {
            if (!mUserData.get("loyaltyProgram").equals("02")) {
                DialogMessage dmg = new DialogMessage(getContext());
                dmg.setCancelable(false);
                dmg.setAlertTitle("Alert");
                dmg.setAlertButtonTexts("Cancel");
                dmg.simpleSelectAlertEvent("The maximum character limit for address is 60.", new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    }
                });
            } else {
                // Because of the short-circuiting ||, the format-error dialog is only shown when
                // no fields are missing, so at most one of the two dialogs appears. ret is true
                // only when both helpers report nothing.
                ret = isNeedMoreInfoDialog(listNeedMoreInfo) ||
                        isNeedValidateInfoDialog(listNeedValidateInfo) ? false : true;
            }
        } else {
            // Same evaluation as in the loyalty "02" branch above.
            ret = isNeedMoreInfoDialog(listNeedMoreInfo) ||
                    isNeedValidateInfoDialog(listNeedValidateInfo) ? false : true;
        }

        return ret;
    }

    /**
     * Snapshot for loadData: the raw postcode and customer maps, display texts and codes. The date
     * parts are stored as ints, and they and the requestDate text are written only when a date was
     * picked.
     */
    @Override
    public HashMap<String, Object> getSaveData() {
        HashMap<String, Object> ret = new HashMap<String, Object>();

        ret.put("mSelectedZipCodeMap", mSelectedZipCodeMap);
        ret.put("mUserData", mUserData);
        ret.put("name", name.getText().toString());
        ret.put("addressSearch", addressSearch.getText().toString().toUpperCase(Locale.ROOT));
        ret.put("detailAddress", detailAddress.getText().toString());
        ret.put("residentialType", residentialType.getText().toString());
        ret.put("mResidentialCd", mResidentialCd);
        ret.put("productCompetitorYn", productCompetitorYn.getText().toString());
        ret.put("emergencyConPersonNmText", emergencyConPerson.getText().toString());
        ret.put("mEmergencyContactCd", mEmergencyContactCd);
        ret.put("emergencyConName", emergencyConName.getText().toString().toUpperCase(Locale.ROOT));
        ret.put("emergencyConMobile", emergencyConNo.getText().toString());
        ret.put("postNo", postNo.getText().toString());
        ret.put("hp", hp.getText().toString());
        ret.put("telH", telH.getText().toString());
        ret.put("telO", telO.getText().toString());
        ret.put("fax", fax.getText().toString());
        ret.put("requestMessage", requestMessage.getText().toString());
        if (selectDate != null) {
            ret.put("selectDate1", selectDate[0]);
            ret.put("selectDate2", selectDate[1]);
            ret.put("selectDate3", selectDate[2]);
            ret.put("requestDate", requestDate.getText().toString());
        }
        ret.put("errorMessage", errorMessage);

        return ret;
    }

    /**
     * Restores the getSaveData snapshot once, and only when both the snapshot and the view exist.
     * Setting emergencyConNo fires its watcher, so a restored number is unverified again.
     */
    @Override
    public void loadData() {
        if (mLoadData == null || getView() == null)
            return;

        mSelectedZipCodeMap = convert(mLoadData.get("mSelectedZipCodeMap"));
        mUserData = convert(mLoadData.get("mUserData"));
        errorMessage = Define.nullCheck(mLoadData.get("errorMessage"));

        name.setText(Define.nullCheck(mLoadData.get("name")));
        addressSearch.setText(Define.nullCheck(mLoadData.get("addressSearch")).toUpperCase(Locale.ROOT));
        detailAddress.setText(Define.nullCheck(mLoadData.get("detailAddress")));

        // A saved residential name equal to "" falls back to the OD0078 text and leaves the
        // residential code unrestored.
        if (Define.nullCheck(mLoadData.get("residentialType")).equals("") || Define.nullCheck(mLoadData.get("residentialType")).equals(null)) {
            residentialType.setText(Define.getTextFromCode(context, "OD0078"));
        } else {
            residentialType.setText(Define.nullCheck(mLoadData.get("residentialType")));
            mResidentialNm = Define.nullCheck(mLoadData.get("residentialType"));
            mResidentialCd = Define.nullCheck(mLoadData.get("mResidentialCd"));
        }

        if (Define.nullCheck(mLoadData.get("emergencyConPersonNmText")).equals("") || Define.nullCheck(mLoadData.get("emergencyConPersonNmText")).equals(null)) {
            emergencyConPerson.setText(Define.getTextFromCode(context, "OD0078"));
        } else {
            emergencyConPerson.setText(Define.nullCheck(mLoadData.get("emergencyConPersonNmText")));
            mEmergencyContactNm = Define.nullCheck(mLoadData.get("emergencyConPersonNmText"));
            mEmergencyContactCd = Define.nullCheck(mLoadData.get("mEmergencyContactCd"));
        }

        emergencyConName.setText(Define.nullCheck(mLoadData.get("emergencyConName")).toUpperCase(Locale.ROOT));
        emergencyConNo.setText(Define.nullCheck(mLoadData.get("emergencyConMobile")));

        postNo.setText(Define.nullCheck(mLoadData.get("postNo")));
        hp.setText(Define.nullCheck(mLoadData.get("hp")));
        telH.setText(Define.nullCheck(mLoadData.get("telH")));
        telO.setText(Define.nullCheck(mLoadData.get("telO")));
        fax.setText(Define.nullCheck(mLoadData.get("fax")));

        String requestDateDate = Define.nullCheck(mLoadData.get("requestDate"));

        if (!TextUtils.isEmpty(requestDateDate)) {
            requestDate.setText(requestDateDate);
            try {
                // The date parts go through Float.parseFloat, so a value such as "9.0" as well as
                // "9" becomes 9. Any parse failure leaves {0, 0, 0} while requestDate still shows
                // the saved text.
                selectDate = new int[]{
                        (int)Float.parseFloat(Define.nullCheck(mLoadData.get("selectDate1"))),
                        (int)Float.parseFloat(Define.nullCheck(mLoadData.get("selectDate2"))),
                        (int)Float.parseFloat(Define.nullCheck(mLoadData.get("selectDate3")))
                };
            }
            catch (Exception ex) {
                selectDate = new int[3];
            }
        }

        requestMessage.setText(Define.nullCheck(mLoadData.get("requestMessage")));

        // The saved mUserData must be present here, because the customer type is read from it to
        // reapply the competitor-section visibility.
        individual = !"2".equals(mUserData.get("custTyCd"));
        toggleCompetitorSection();
        // Cleared so a later call does not restore the same snapshot again.
        mLoadData = null;
    }

    /**
     * Empties only the two address text fields. mSelectedZipCodeMap keeps any earlier search
     * result.
     */
    private void clearAddressData() {
        addressSearch.setText("");
        detailAddress.setText("");
    }

    public String getPostNo() {
        return postNo.getText().toString();
    }

    /**
     * Returns the text shown in the competitor field, which is the picked or prefilled name,
     * rather than the mCompProdNm field.
     */
    public String getmCompProdNm() {
        return productCompetitorYn.getText().toString();
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_installation;
    }
}
