/*
 * Collects the quotation's customer, either picked from a customer-list dialog or typed in, with
 * the address filled from a postcode search. Choosing from the list fills the fields and locks the
 * customer type to the record's value. getData merges the chosen record with the current field
 * text, so edited fields override the record. validationCheck reports empty fields first and then
 * badly formatted mobile number or email, one dialog at a time.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmailLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_CUST_LIST;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;

public class Fragment_MO_SD_SALES_QUOT_Customer extends StepFragment implements View.OnClickListener {

    LinearLayout existingCustomerBtn;

    RadioGroup customerTypeRg;
    RadioButton individualRb, corporationRb;
    EditText postNo,    custNm, custMob;
    TextView detailAddress, addressSearch;

    EmailLayout email;
    /**
     * Null until a customer is chosen from the list; it decides how getData and getCustTyCd build
     * their result.
     */
    HashMap<String,String> selectedUser;

    /**
     * Holds the last postcode search result; its values are copied into the address fields when
     * chosen.
     */
    HashMap<String, String> mSelectedZipCodeMap;

    @Override
    public void initData() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_sales_quot_customer;
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void initView(View v) {

        v.findViewById(R.id.selectCust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_MO_CM_CUST_LIST(Fragment_MO_SD_SALES_QUOT_Customer.this,new HashMap<>(),"Y"){
                    @Override
                    public void codeSelectData(HashMap<String, String> dataMap, String value1, String value2, String value3, String value4, String value5) {
                        // Keeps the chosen record, copies it into the fields, then closes the
                        // list.
                        selectedUser = dataMap;
                        displayData();
                        dismiss();
                    }

                    @Override
                    public void onDismiss(Boolean isBool) {
                        // The list closes here only when the dismiss flag is true.
                        if (isBool.equals(true)) {
                            dismiss();
                        }
                    }
                }.show();


            }
        });

        individualRb = v.findViewById(R.id.individualRb);
        corporationRb = v.findViewById(R.id.corporationRb);
        customerTypeRg = v.findViewById(R.id.customerTypeRg);


        custNm = v.findViewById(R.id.custNm);
        custMob = v.findViewById(R.id.custMob);
        email = v.findViewById(R.id.email);
        postNo = v.findViewById(R.id.postNo);
        addressSearch = v.findViewById(R.id.addressSearch);
        detailAddress = v.findViewById(R.id.detailAddress);

        addressSearch.setOnClickListener(this);

        existingCustomerBtn = v.findViewById(R.id.existingCustomerBtn);
        // The existing-customer button is hidden when the HQ_SE preference is "1000" or "9000", or
        // when grpCeoYn is "Y"; otherwise it is shown.
        if ("1000".equals(SimplePreferences.getStringPreference(getContext(), Define.HQ_SE))
                || "9000".equals(SimplePreferences.getStringPreference(getContext(), Define.HQ_SE))
                || "Y".equals(SimplePreferences.getStringPreference(getContext(), "grpCeoYn"))) {
            existingCustomerBtn.setVisibility(View.GONE);
        } else {
            existingCustomerBtn.setVisibility(View.VISIBLE);
        }


        Define.getAllTagInView(v);

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        // This handler is registered only on addressSearch. A postcode must be typed first;
        // otherwise an alert shows and no search opens.
        if (postNo.getText().length() < 1) {
            DialogMessage dialogMessage = new DialogMessage(getContext());
            dialogMessage.setCancelable(false);
            dialogMessage.setAlertTitle("Alert");
            dialogMessage.setAlertButtonTexts("Cancel");
            dialogMessage.simpleSelectAlertEvent("Postcode is required", new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    return;

                }
            });
        } else {

            // The search opens with the typed postcode; on OK the base address, detail address and
            // postcode fields are overwritten from the chosen result.
            Dialog_MO_CM_SEARCH_ZIP_POP dialog_mo_od_search_zip_pop = new Dialog_MO_CM_SEARCH_ZIP_POP(getActivity(), postNo.getText().toString(), new Dialog_MO_CM_SEARCH_ZIP_POP.OnOKClickListener() {
                @Override
                public void onClick(HashMap<String, String> selectedData) {
                    mSelectedZipCodeMap = selectedData;
                    // Locale.ROOT keeps upper-casing the same on every device locale, avoiding
                    // language-specific rules such as Turkish dotted i.
                    addressSearch.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));

                    detailAddress.setText(mSelectedZipCodeMap.get("detail").toUpperCase(Locale.ROOT));

                    postNo.setText(mSelectedZipCodeMap.get("postNo"));
                }
            });

            dialog_mo_od_search_zip_pop.show();
        }

    }


    private void displayData() {

        Log.e("Marlowe","selectedUser :: " + selectedUser);
        custNm.setText(selectedUser.get("custNm"));
        custMob.setText(selectedUser.get("mobNo"));
        email.setText(selectedUser.get("email"));

        // A selected customer without "bassAddr" gets an empty address field. Addresses
        // are uppercased to match the output of getData().
        addressSearch.setText(Define.nullCheck(selectedUser.get("bassAddr")).toUpperCase(Locale.ROOT));
        // Detail address and postcode are copied as stored, without upper-casing.
        detailAddress.setText(selectedUser.get("dtlAddr"));
        postNo.setText(selectedUser.get("zip"));

        // A type code of "1" selects individual; any other value, including a missing one, selects
        // corporation. The other button is disabled, so the type cannot be switched after a list
        // pick.
        if("1".equals(selectedUser.get("custTyCd"))) {
            individualRb.setChecked(true);
            individualRb.setEnabled(true);
            corporationRb.setChecked(false);
            corporationRb.setEnabled(false);
        } else {
            individualRb.setChecked(false);
            individualRb.setEnabled(false);
            corporationRb.setChecked(true);
            corporationRb.setEnabled(true);
        }

    }


    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> value = new HashMap<>();
        // With a chosen record, all its keys are copied, including its custTyCd. Otherwise the
        // type comes from the radio group: individual gives "1", and anything else, including
        // nothing checked, gives "2".
        if(selectedUser != null) {
            value.putAll(selectedUser);
        }else {
            if(customerTypeRg.getCheckedRadioButtonId() == R.id.individualRb) {
                value.put("custTyCd", "1");
            } else {
                value.put("custTyCd", "2");
            }
        }
        // A typed-in customer gets an empty custNo.
        value.put("custNo", selectedUser == null ? "" : selectedUser.get("custNo"));
        // Field text overwrites the same keys from the record, so edits after picking a customer
        // are what get sent.
        value.put("custNm", custNm.getText().toString());
        value.put("mobNo", custMob.getText().toString());
        value.put("email", email.getText().toString());
        value.put("zip", postNo.getText().toString());
        value.put("bassAddr", addressSearch.getText().toString().toUpperCase(Locale.ROOT));
        value.put("dtlAddr",detailAddress.getText().toString().toUpperCase(Locale.ROOT));

        return value;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {

        // This step holds no list data, so callers get null.
        return null;
    }

    @Override
    public boolean validationCheck() {
        List<String> needMoreInfoList = new ArrayList<>();
        List<String> requiredInputMissingList = new ArrayList<>();
        List<String> needValidateInfoList = new ArrayList<>();
        // Each problem is recorded as a message code; empty name, mobile and email go to the
        // missing-info list.
        if (TextUtils.isEmpty(custNm.getText())) {
            needMoreInfoList.add("OD0019");
        }
        if (TextUtils.isEmpty(custMob.getText())) {
            needMoreInfoList.add("CM0043");
        }
        if (TextUtils.isEmpty(email.getText())) {
            needMoreInfoList.add("OD0032");
        }

        // Format checks also run on empty fields, so an empty mobile lands in both lists; the
        // missing-info check runs first and returns, so only one dialog shows.
        if (!ValidateUtils.mobileNumbercheck(custMob.getText())) {
            needValidateInfoList.add("CM0043");
        }
        if (!email.isValidEmail()) {
            needValidateInfoList.add("OD0032");
        }


        // A true result from either helper stops validation with false.
        if (isNeedMoreInfoDialog(needMoreInfoList)) {
            return false;
        }
        if (isNeedValidateInfoDialog(needValidateInfoList)) {
            return false;
        }

        return true;
    }



    public String getCustTyCd() {
        // Returns "" for a typed-in customer, so the type picked on the radio buttons is not
        // reported here.
        return selectedUser != null ? Define.nullCheck(selectedUser.get("custTyCd")) : "";
    }

    public String getPostNo() {
        // Returns the postcode text as typed or as filled by a search or list pick.
        return postNo.getText().toString();
    }
}
