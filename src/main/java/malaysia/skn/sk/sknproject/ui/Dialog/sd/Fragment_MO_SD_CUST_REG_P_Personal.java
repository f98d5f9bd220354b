/*
 * Collects an individual customer's registration fields as one step inside
 * `Fragment_MO_SD_CUST_REG_P`. `initViewData` reads the parent's selected individual code:
 * `"1001"` gives the NRIC path with a race choice, and any other value gives the passport path
 * with a country choice. Each of the four selector buttons opens a dropdown of code-list rows
 * loaded from the local database by group code. The chosen row is stored in a field, and `getData`
 * and `validationCheck` read it from there. The `isMalaysian` flag set in `initViewData` also
 * decides which fields `validationCheck` requires, so `initViewData` must run first.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.DateFormatTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

public class Fragment_MO_SD_CUST_REG_P_Personal extends StepFragment implements View.OnClickListener {
    RadioGroup gender;

    LinearLayout raceLl, countryLl, nricLl, passportLl, employmentLl, companyLl;
    Button countrySelect, raceSelect, employmentSelect, companySelect;
    NRICEditText nric;
    EditText name, date, passport;
    HashMap<String, String> selectedCountry, selectedRaceData, selectedEmployment, selectedCompany;
    private String getName;

    @Override
    public void initView(View view) {
        // `isInit` is inherited; when it is set, the earlier bindings and click listeners stay in
        // place.
        if (isInit)
            return;

        name = view.findViewById(R.id.name);
        nric = view.findViewById(R.id.nric);
        date = view.findViewById(R.id.date);
        raceSelect = view.findViewById(R.id.raceSelect);
        countrySelect = view.findViewById(R.id.countrySelect);
        gender = view.findViewById(R.id.gender);
        countryLl = view.findViewById(R.id.ll_personal_country);
        raceLl = view.findViewById(R.id.ll_personal_race);
        employmentLl = view.findViewById(R.id.ll_emp_status);
        companyLl = view.findViewById(R.id.ll_company_type);
        nricLl = view.findViewById(R.id.nricLl);
        passportLl = view.findViewById(R.id.passportLl);
        passport = view.findViewById(R.id.passport);
        employmentSelect = view.findViewById(R.id.employmentSelect);
        companySelect = view.findViewById(R.id.companySelect);

        // All four buttons share this fragment as their listener, and `onClick` tells them apart
        // by identity.
        raceSelect.setOnClickListener(this);
        countrySelect.setOnClickListener(this);
        employmentSelect.setOnClickListener(this);
        companySelect.setOnClickListener(this);

        Define.getAllTagInView(view);
        Define.getAllCapsInEditText(view);

        getName = name.getText().toString();
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_cust_reg_p_personal;
    }

    /**
     * This is `false` until `initViewData` runs, so a validation before that takes the passport
     * path.
     */
    boolean isMalaysian;

    @Override
    public void initViewData() {
        // Every optional row is hidden first, and each branch then shows its own set. Employment
        // and company rows appear on both paths.
        nricLl.setVisibility(View.GONE);
        passportLl.setVisibility(View.GONE);
        employmentLl.setVisibility(View.GONE);
        companyLl.setVisibility(View.GONE);
        Fragment_MO_SD_CUST_REG_P mParent = (Fragment_MO_SD_CUST_REG_P) getParentFragment();
        // The `equals` call on the literal gives `false` when `cmCd` is missing from the map.
        isMalaysian = ("1001".equals(mParent.getSelectedIndividual().get("cmCd")));
        if (isMalaysian) {
            raceLl.setVisibility(View.VISIBLE);
            countryLl.setVisibility(View.GONE);
            nricLl.setVisibility(View.VISIBLE);
            employmentLl.setVisibility(View.VISIBLE);
            companyLl.setVisibility(View.VISIBLE);
            // On the NRIC path, `NRICEditText` is handed the gender group and the date field, and
            // the date field is disabled so the user cannot type into it.
            nric.setmRadioGroup(gender);
            nric.setmDate(date);
            date.setEnabled(false);
            new DateFormatTextWatcher(date);
        } else {
            // On the passport path, the date field is left editable and the country selector
            // replaces the race selector.
            passportLl.setVisibility(View.VISIBLE);
            raceLl.setVisibility(View.GONE);
            date.setEnabled(true);
            countryLl.setVisibility(View.VISIBLE);
            employmentLl.setVisibility(View.VISIBLE);
            companyLl.setVisibility(View.VISIBLE);
            new DateFormatTextWatcher(date);
        }
    }

    /**
     * Returns the customer name text as typed, with no trimming or check.
     */
    public String passCustNm() {
        return name.getText().toString();
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClick(View view) {
        // Any view other than the race, employment and company buttons falls through to the
        // country dropdown, which is the case for `countrySelect`.
        if (view == raceSelect) {
            showRaceCombo();
        } else if (view == employmentSelect) {
            showEmployment();
        } else if (view == companySelect) {
            showCompany();
        } else {
            showCountryCombo();
        }
    }

    /**
     * Loads the code-list rows of group `SD253`. The anonymous dialog subclass stores the chosen
     * row for `getData` and shows its `cmCdNm` on the button, with `nullCheck` applied to that
     * name.
     */
    private void showEmployment() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD253");
        ArrayList<HashMap<String, String>> selectList = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, searchData);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, selectList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedItem) {
                selectedEmployment = selectedItem;
                employmentSelect.setText(Define.nullCheck(selectedItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(employmentSelect);
    }

    /**
     * Works the same way as the employment dropdown, but uses group `SD254` and fills
     * `selectedCompany`.
     */
    private void showCompany() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD254");
        ArrayList<HashMap<String, String>> selectList = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, searchData);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, selectList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedItem) {
                selectedCompany = selectedItem;
                companySelect.setText(Define.nullCheck(selectedItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(companySelect);
    }

    /**
     * Uses group `SD007`; the chosen row becomes `selectedRaceData`, which the NRIC path requires.
     */
    private void showRaceCombo() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD007");
        ArrayList<HashMap<String, String>> selectList = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, searchData);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, selectList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedItem) {
                selectedRaceData = selectedItem;
                raceSelect.setText(Define.nullCheck(selectedItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(raceSelect);
    }

    /**
     * Uses group `SD006`; the chosen row becomes `selectedCountry`, which the passport path
     * requires.
     */
    private void showCountryCombo() {
        HashMap<String, String> searchData = new HashMap<>();
        searchData.put("cmGrpCd", "SD006");
        ArrayList<HashMap<String, String>> selectList = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, searchData);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, selectList) {
            @Override
            public void codeSelectData(HashMap<String, String> selectedItem) {
                selectedCountry = selectedItem;
                countrySelect.setText(Define.nullCheck(selectedItem.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(countrySelect);
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("custNm", name.getText().toString());
        // Any checked id other than male, including -1 when nothing is checked, gives `"F"`;
        // `validationCheck` rejects the unchecked case separately.
        data.put("sex", gender.getCheckedRadioButtonId() == R.id.male ? "M" : "F");
        data.put("bthd", DateUtil.dateReformat(date.getText().toString(), "dd/MM/yyyy", "yyyyMMdd"));
        // A selection that was never made is sent as an empty string rather than being left out.
        data.put("nationCd", selectedCountry != null ? selectedCountry.get("cmCd") : "");
        data.put("race", selectedRaceData != null ? selectedRaceData.get("cmCd") : "");
        // NRIC and passport are both sent whichever path is shown; the NRIC is stripped of
        // hyphens.
        data.put("nric", nric.getText().toString().replace("-", ""));
        data.put("pasportNo", passport.getText().toString());
        data.put("employStsCd", selectedEmployment != null ? selectedEmployment.get("cmCd") : "");
        data.put("employStsNm", selectedEmployment != null ? selectedEmployment.get("cmCdNm") : "");
        data.put("compTyCd", selectedCompany != null ? selectedCompany.get("cmCd") : "");
        data.put("compTyNm", selectedCompany != null ? selectedCompany.get("cmCdNm") : "");
        return data;
    }

    @Override
    public boolean validationCheck() {
        List<String> msgList = new ArrayList<>();

        //name
        if (TextUtils.isEmpty(name.getText())) {
            msgList.add("OD0019");
        }

        // nric
        if (isMalaysian) {
            // The NRIC must hold 12 characters once hyphens are removed. For example, 14 typed
            // characters that include two hyphens pass this length check.
            if (TextUtils.isEmpty(nric.getText()) || nric.getText().toString().replace("-", "").length() != 12) {
                msgList.add("OD0020");
            }
        } else {
            if (TextUtils.isEmpty(passport.getText())) {
                msgList.add("OD0023");
            }
        }

        //date
        if (!ValidateUtils.isAvailableDate(date.getText().toString())) {
            msgList.add("OD0012");
        }

        //sex
        if (gender.getCheckedRadioButtonId() == -1) {
            msgList.add("OD0022");
        }

        // Race is required on the NRIC path and country on the passport path, matching the rows
        // `initViewData` shows.
        if (isMalaysian) {
            if (selectedRaceData == null) {
                msgList.add("OD0025");
            }
        } else {
            if (selectedCountry == null) {
                msgList.add("OD0024");
            }
        }

        // Employment status and company type are required on both paths.
        if (selectedEmployment == null) {
            msgList.add("OD00241");
        }

        if (selectedCompany == null) {
            msgList.add("OD00242");
        }

        // `isNeedMoreInfoDialog` is inherited and receives every collected code; a `true` result
        // makes this step fail validation.
        return !isNeedMoreInfoDialog(msgList);
    }

    /**
     * This step passes its values only through `getData`; the list form returns `null`.
     */
    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    @Override
    public void initData() {

    }
}
