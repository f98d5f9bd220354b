/*
 * A step screen inside the Fragment_MO_OG_ORGMB_REG registration flow collects a member's address,
 * phone numbers, email, bank account, education, language and device type. initView binds the
 * widgets and click handlers once, and initViewData fills them from the parent's orgmbVo map.
 * Dropdown dialogs and code-table lookups fill four selection maps, which getData and
 * validationCheck read later. getData flattens the fields into the string map for this step, and
 * getSaveData and loadData round-trip the widget state under matching keys.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmailLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;

public class Fragment_MO_OG_ORGMB_REG_Additional extends StepFragment implements View.OnClickListener {

    TextView mAddress;

    TextView mDetailAddress;

    /**
     * Holds the keys baseAddressNew, postNo and detail. It is set by initViewData, by the postcode
     * search dialog or by loadData, and getData reads it with no null check, so one of these must
     * run before getData.
     */
    HashMap<String, String> mSelectedZipCodeMap;

    EmailLayout mEmail;

    EditText accountName;

    EditText mAccount;

    /**
     * A row from code group FI004 whose cmCd and cmCdNm become the bank code and bank name in
     * getData. It is set by the bank dropdown, by getBankCombo when a stored code matches, or by
     * loadData.
     */
    HashMap<String, String> mSelectedBankCode;

    TextView mBankType;

    TextView taxReturnNumber;
    EditText postNo;
    TextView epfNumber;

    Button edu;
    /**
     * Optional: when no education is picked, getData sends an empty newEdu instead of reading this
     * map.
     */
    HashMap<String, String> mSelectedEdu;
    Button lang;
    /**
     * A row from code group CM039. validationCheck reports CM0002 while it is null, and getData
     * reads its cmCd without a null check.
     */
    HashMap<String, String> mSelectedLang;

    EditText mTelH;
    EditText mTelO;

    EditText mHP;

    /**
     * Copied from orgmbVo in initViewData and passed back unchanged through getData; nothing on
     * this screen edits it.
     */
    private String hffcSts = "";

    RadioGroup rgDevice;

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        // Widgets and listeners are bound only on the first pass, so a repeated call does not
        // reassign fields or stack listeners.
        if(isInit)
            return;

        mAddress = view.findViewById(R.id.addressSearch);
        mDetailAddress = view.findViewById(R.id.detailAddress);
        mEmail = view.findViewById(R.id.email);
        mAccount = view.findViewById(R.id.account);
        accountName = view.findViewById(R.id.accountName);
        mTelH = view.findViewById(R.id.telH);
        mTelO = view.findViewById(R.id.telO);
        mHP = view.findViewById(R.id.hp);
        mBankType = view.findViewById(R.id.bankType);
        taxReturnNumber = view.findViewById(R.id.taxReturnNumber);
        postNo = view.findViewById(R.id.postNo);
        epfNumber = view.findViewById(R.id.epfNumber);
        edu = view.findViewById(R.id.edu);
        lang = view.findViewById(R.id.langSelect);
        rgDevice = view.findViewById(R.id.rgDevice);

        // The fragment's own onClick serves only the address field; the other buttons use their
        // own anonymous listeners.
        mAddress.setOnClickListener(this);
        edu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEeuCombo();
            }
        });
        lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLangCombo();
            }
        });
        mBankType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBankCombo();
            }
        });

        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        // The cast needs this step to be hosted by Fragment_MO_OG_ORGMB_REG and runs before the
        // isInit check, so it happens on every call.
        HashMap<String, Object> orgmbVo = ((Fragment_MO_OG_ORGMB_REG) getParentFragment()).getOrgmbVo();

        if(isInit)
            return;

        if(orgmbVo != null){
            mAddress.setText(Define.nullCheck( orgmbVo.get("newAddr1")));
            mDetailAddress.setText(Define.nullCheck( orgmbVo.get("newAddr2")));
            postNo.setText(Define.nullCheck(orgmbVo.get("newPostNo")));
            mHP.setText(Define.nullCheck( orgmbVo.get("newHpNo")));

            epfNumber.setText(Define.nullCheck( orgmbVo.get("newEpfNo") ));
            mTelH.setText(Define.nullCheck( orgmbVo.get("newTelNo1")));
            mTelO.setText(Define.nullCheck( orgmbVo.get("newTelNo2")));

            mEmail.setText(Define.nullCheck( orgmbVo.get("newEmail")));
            accountName.setText(Define.nullCheck( orgmbVo.get("newAcctNm")));
            // getBankCombo also stores the matched row in mSelectedBankCode, so a prefilled bank
            // counts as selected for validationCheck and getData.
            mBankType.setText(getBankCombo(Define.nullCheck( orgmbVo.get("newBankCd"))));
            accountName.setEnabled(true);
            mAccount.setEnabled(true);
            mAccount.setText(Define.nullCheck( orgmbVo.get("newBankAccount")));
            // getLangCombo likewise stores the matched row in mSelectedLang.
            lang.setText(getLangCombo(Define.nullCheck( orgmbVo.get("newLangCd") )));
            hffcSts = Define.nullCheck( orgmbVo.get("hffcSts"));

            // Only osTyCd "20" selects iOS here; any other value leaves the radio group in its
            // layout state, and getData turns the android button into "30" and anything else into
            // "20".
            if("20".equals(Define.nullCheck( orgmbVo.get("osTyCd") ))){
                rgDevice.check(R.id.ios);
            }
            // The zip map is rebuilt from the prefilled text so that getData has address values
            // even if the user never opens the postcode search.
            mSelectedZipCodeMap = new HashMap<>();
            mSelectedZipCodeMap.put("baseAddressNew", mAddress.getText().toString());
            mSelectedZipCodeMap.put("postNo", postNo.getText().toString());
            mSelectedZipCodeMap.put("detail", mDetailAddress.getText().toString());
        }

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg_additional;
    }

    @Override
    public void onClick(View view) {

        // The address search needs a postcode to query with, so an empty postNo shows a one-button
        // alert and opens no dialog.
        if(postNo.getText().length() < 1){
            DialogMessage message = new DialogMessage(getContext());
            message.setCancelable(false);
            message.setAlertTitle("Alert");
            message.setAlertButtonTexts("Cancel");
            message.simpleSelectAlertEvent("Postcode is required",
                    (alertBlock -> { }));
        }else {
            // On OK the whole zip map is replaced. Both address parts are uppercased with
            // Locale.ROOT so the case conversion does not depend on the device language, and
            // postNo takes the postcode the dialog chose.
            new Dialog_MO_CM_SEARCH_ZIP_POP(getActivity(),
                    postNo.getText().toString(),
                    new Dialog_MO_CM_SEARCH_ZIP_POP.OnOKClickListener() {
                        @Override
                        public void onClick(HashMap<String, String> selectedData) {
                            mSelectedZipCodeMap = selectedData;
                            mAddress.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));
                            mDetailAddress.setText(mSelectedZipCodeMap.get("detail").toUpperCase(Locale.ROOT));
                            postNo.setText(mSelectedZipCodeMap.get("postNo"));
                        }
                    }).show();
        }
    }

    /**
     * Education options are code group SD010, fetched with a raw where clause ordered by sortOrdr.
     */
    private void showEeuCombo(){
        ArrayList<HashMap<String, String>> eduDataList = DataBaseManager.getInstance().
                selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'SD010' order by sortOrdr");

        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, eduDataList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                mSelectedEdu = selectData;
                edu.setText(Define.nullCheck(mSelectedEdu.get("cmCdNm")));
            }
        };

        dialogSelectWhite.showAsDropDown(edu);
    }


    /**
     * Unlike the education and language lists, bank options use a filter map with no ordering
     * clause.
     */
    private void showBankCombo(){
        HashMap<String, String> filterMap = new HashMap<>();
        filterMap.put("cmGrpCd", "FI004");

        ArrayList<HashMap<String, String>> filterDataList = DataBaseManager.getInstance().
                selectTableData(DatabaseInfo.tableCodeList, filterMap);

        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, filterDataList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                mSelectedBankCode = selectData;
                mBankType.setText(Define.nullCheck(mSelectedBankCode.get("cmCdNm")));
                // After a bank is picked the account fields are enabled and the account name gets
                // focus. The keyboard is shown through a 50 ms postDelayed on that field rather
                // than at once.
                accountName.setEnabled(true);
                mAccount.setEnabled(true);

                accountName.requestFocus();
                accountName.postDelayed(new Runnable() {
                    public void run() {
                        DisplayUtil.showKeyboard(accountName, getContext());
                    }
                }, 50);
            }
        };

        dialogSelectWhite.showAsDropDown(mBankType);

    }

    /**
     * Resolves a bank code to its display name and caches the first matching row in
     * mSelectedBankCode. An empty code or no match returns the text for OD0078 and leaves
     * mSelectedBankCode as it was.
     */
    private String getBankCombo(String bankCode){

        HashMap<String, String> options = new HashMap<>();
        options.put("cmGrpCd", "FI004");
        options.put("cmCd", bankCode );

        if(!TextUtils.isEmpty(bankCode)){
            ArrayList<HashMap<String, String>> dataList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, options);
            if(dataList != null && dataList.size() > 0){
                this.mSelectedBankCode = dataList.get(0);
                return Define.nullCheck(mSelectedBankCode.get("cmCdNm"));
            }
        }
        return  Define.getTextFromCode(context, "OD0078");
    }


    private void showLangCombo(){
        ArrayList<HashMap<String, String>> dataList = DataBaseManager.getInstance().
                selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'CM039' order by sortOrdr");

        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getContext(), "", null, null, dataList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {
                mSelectedLang = selectData;
                lang.setText(Define.nullCheck(mSelectedLang.get("cmCdNm")));
            }
        };

        dialogSelectWhite.showAsDropDown(lang);
    }

    /**
     * Same lookup as getBankCombo for code group CM039, caching the match in mSelectedLang and
     * falling back to the OD0078 text.
     */
    private String getLangCombo(String code){

        HashMap<String, String> options = new HashMap<>();
        options.put("cmGrpCd", "CM039");
        options.put("cmCd", code );

        if(!TextUtils.isEmpty(code)){
            ArrayList<HashMap<String, String>> dataList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, options);
            if(dataList != null && dataList.size() > 0){
                this.mSelectedLang = dataList.get(0);
                return Define.nullCheck(mSelectedLang.get("cmCdNm"));
            }
        }

        return Define.getTextFromCode(context, "OD0078");
    }

    /**
     * Reads mSelectedBankCode and mSelectedLang without null checks, which validationCheck rules
     * out by rejecting a null value for either.
     */
    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        // Detail and base address are joined with no separator: detail "12 JALAN A" and base "KL"
        // give "12 JALAN AKL".
        data.put("newAddr", mSelectedZipCodeMap.get("detail") + mSelectedZipCodeMap.get("baseAddressNew"));
        data.put("newPostNo", mSelectedZipCodeMap.get("postNo"));
        data.put("newAddr1", mSelectedZipCodeMap.get("baseAddressNew"));
        data.put("newAddr2", mSelectedZipCodeMap.get("detail"));
        data.put("newHpNo", mHP.getText().toString());
        data.put("newTelNo1", mTelH.getText().toString());
        data.put("newTelNo2", mTelO.getText().toString());
        data.put("newEmail", mEmail.getEmail());
        data.put("newAcctNm", accountName.getText().toString());
        data.put("newBankNm", mSelectedBankCode.get("cmCdNm"));
        data.put("newBankCd", mSelectedBankCode.get("cmCd"));
        data.put("newBankAccount", mAccount.getText().toString());
        data.put("newTaxNo", taxReturnNumber.getText().toString());
        data.put("newEpfNo", epfNumber.getText().toString());
        data.put("newEdu", mSelectedEdu == null ? "" : mSelectedEdu.get("cmCd"));
        data.put("newLangCd", mSelectedLang.get("cmCd"));

        // These education and language extras are always sent empty from this screen.
        data.put("newEduEtc", "");
        data.put("newLangNm", "");

        data.put("newLangCdEtc", "");
        data.put("newLangNmEtc", "");
        data.put("hffcSts", hffcSts);
        data.put("osTyCd", rgDevice.getCheckedRadioButtonId() == R.id.android ? "30" : "20");

        return data;
    }

    /**
     * Problems go into two lists of message codes: one for missing required input and one for bad
     * format. Because of the short-circuit OR, the format list is only checked when the
     * missing-input check does not already fail.
     */
    @Override
    public boolean validationCheck() {

        List<String> atLeastErrorList = new ArrayList<>();
        List<String> validationErrorList = new ArrayList<>();

        // Base address, detail address and postcode are required together, and one code, OD0026,
        // covers any of them missing.
        if(TextUtils.isEmpty(mAddress.getText()) || TextUtils.isEmpty(mDetailAddress.getText()) || TextUtils.isEmpty(postNo.getText())){
            atLeastErrorList.add("OD0026");
        }
        // The office number is optional but is format-checked when present; the home number is not
        // checked at all.
        if((!TextUtils.isEmpty(mTelO.getText())) && !ValidateUtils.phoneNumbercheck(mTelO.getText())){
            validationErrorList.add("OD0029");
        }
        if(TextUtils.isEmpty(mHP.getText())){
            atLeastErrorList.add("CM0043");
        }
        // The mobile format check runs even when the field is empty, so CM0043 can land in both
        // lists.
        if(!ValidateUtils.mobileNumbercheck(mHP.getText())){
            validationErrorList.add("CM0043");
        }
        if(TextUtils.isEmpty(mEmail.getText())){
            atLeastErrorList.add("OD0032");
        }
        if(!mEmail.isValidEmail()){
            validationErrorList.add("OD0032");
        }

        // The bank, account number and account holder name are required as a group under OG0026.
        if(mSelectedBankCode == null || TextUtils.isEmpty(this.mAccount.getText()) || TextUtils.isEmpty(this.accountName.getText())){
            atLeastErrorList.add("OG0026");
        }

        if(mSelectedLang == null){
            atLeastErrorList.add("CM0002");
        }


        if(isNeedMoreInfoDialog(atLeastErrorList) || isNeedValidateInfoDialog(validationErrorList)){
            return false;
        }

        return true;
    }

    /**
     * The keys here must match the ones loadData reads. The selection maps are stored as they are,
     * so a null selection is saved as null.
     */
    @Override
    public HashMap<String, Object> getSaveData() {
        HashMap<String, Object> saveData = new HashMap<>();
        saveData.put("postNo", postNo.getText().toString());
        saveData.put("taxReturnNumber", taxReturnNumber.getText().toString());
        saveData.put("newEpfNo", epfNumber.getText().toString());
        saveData.put("mAccount", mAccount.getText().toString());
        saveData.put("accountName", accountName.getText().toString());
        saveData.put("mTelH", mTelH.getText().toString());
        saveData.put("mTelO", mTelO.getText().toString());
        saveData.put("mHP", mHP.getText().toString());

        saveData.put("mEmail", mEmail.getData());
        saveData.put("mEmailSelectedData", mEmail.getSelectedData());

        saveData.put("mSelectedEdu", mSelectedEdu);
        saveData.put("mSelectedLang", mSelectedLang);
        saveData.put("mSelectedBankCode", mSelectedBankCode);
        saveData.put("mSelectedZipCodeMap", mSelectedZipCodeMap);

        return saveData;
    }


    @Override
    public void loadData() {
        // Restores only when saved data exists and the view is built; otherwise mLoadData is kept
        // for a later call.
        if(mLoadData == null || getView() == null)
            return;

        for(String loadedDataKey : mLoadData.keySet()){
            Log.d("TAG", "loadData: "+ loadedDataKey);
        }

        // Every scalar key must be present in mLoadData, because toString is called on each value
        // without a check.
        postNo.setText(mLoadData.get("postNo").toString());
        taxReturnNumber.setText(mLoadData.get("taxReturnNumber").toString());

        epfNumber.setText(mLoadData.get("newEpfNo").toString());
        mTelH.setText(mLoadData.get("mTelH").toString());
        mTelO.setText(mLoadData.get("mTelO").toString());
        mHP.setText(mLoadData.get("mHP").toString());

        mEmail.setData(convert(mLoadData.get("mEmail")));
        mEmail.setSelectedData(convert(mLoadData.get("mEmailSelectedData")));

        this.mSelectedEdu = convert(mLoadData.get("mSelectedEdu"));
        this.mSelectedLang = convert(mLoadData.get("mSelectedLang"));
        this.mSelectedBankCode = convert(mLoadData.get("mSelectedBankCode"));
        this.mSelectedZipCodeMap = convert(mLoadData.get("mSelectedZipCodeMap"));

        if(mSelectedEdu != null)edu.setText(mSelectedEdu.get("cmCdNm"));

        if(mSelectedLang != null)lang.setText(mSelectedLang.get("cmCdNm"));

        // Account number and holder name are restored only when a bank was saved, matching the
        // rule that the three values go together.
        if(mSelectedBankCode != null){
            mBankType.setText(mSelectedBankCode.get("cmCdNm"));
            mAccount.setText(mLoadData.get("mAccount").toString());
            mAccount.setEnabled(true);
            this.accountName.setText(mLoadData.get("accountName").toString());
            this.accountName.setEnabled(true);
        }

        if(mSelectedZipCodeMap != null){
            // On restore only the base address is uppercased; the detail text is shown as stored.
            mAddress.setText(mSelectedZipCodeMap.get("baseAddressNew").toUpperCase(Locale.ROOT));
            mDetailAddress.setText(mSelectedZipCodeMap.get("detail"));
            postNo.setText(mSelectedZipCodeMap.get("postNo"));
        }
        // Clearing mLoadData makes the restore run once, so a later call does not overwrite the
        // user's edits.
        mLoadData = null;
    }

    /**
     * This step provides no list data to the parent flow and always returns null.
     */
    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }
}
