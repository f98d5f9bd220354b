/*
 * Collects the corporate customer's registration fields as one step inside the parent
 * `Fragment_MO_SD_CUST_REG_P`. `initView` binds the widgets once. `initViewData` then copies two
 * codes, `cmCd` and `refCd6`, from the parent. Those codes decide which widgets are shown, which
 * keys `getData` adds to its map, and which checks `validationCheck` runs. Because of this,
 * `initViewData` has to run before `getData` or `validationCheck`; until it does, both codes stay
 * empty and the `"2001"` and `"Y"` branches are skipped. `getData` turns the fields into a
 * key/value map, rewriting dates into `yyyyMMdd`.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.watcher.DateFormatTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class Fragment_MO_SD_CUST_REG_P_Corporate extends StepFragment implements View.OnClickListener {
    LinearLayout paidupCapital, nricLl;
    RadioButton underRb, overRb;
    EditText date, licenseNumberOldEt, sstNoEt,taxIdentificationNoEt;
    NRICEditText nric;
    TextView licenseNumber, businessNumber, corpNumber, custName, repreName, businessConditions, cate, eInvoiceStartDateEt, taxIconReqTv;
    EditText licenseDateNumber;
    RadioGroup capitalRg;
    HashMap<String, String> mSelectedZipCodeMap;
    LinearLayout custNameLayout;
    /**
     * Both codes start empty, so the `equals` checks below fail until `initViewData` copies the
     * parent's values in.
     */
    String cmCd="";
    String refCd6="";

    @Override
    public void initView(View view) {
        // `isInit` is inherited; when it is set, the widgets bound earlier are kept and nothing is
        // looked up again.
        if (isInit)
            return;

        custName = view.findViewById(R.id.custName);
        custNameLayout = view.findViewById(R.id.custNameLayout);
        // Type 3 hides the customer name row; `setType` applies the same rule when the type
        // changes after binding.
        custNameLayout.setVisibility(mType == 3 ? LinearLayout.GONE : LinearLayout.VISIBLE);

        paidupCapital = view.findViewById(R.id.ll_reg_p_paid_up_capital);
        nricLl = view.findViewById(R.id.ll_nric);

        licenseNumber = view.findViewById(R.id.licenseNumber);
        businessNumber = view.findViewById(R.id.businessNumber);
        licenseDateNumber = view.findViewById(R.id.licenseDateNumber);
        corpNumber = view.findViewById(R.id.corpNumber);
        repreName = view.findViewById(R.id.repreName);
        businessConditions = view.findViewById(R.id.businessConditions);
        cate = view.findViewById(R.id.cate);
        nric = view.findViewById(R.id.nric);

        date = view.findViewById(R.id.date);

        capitalRg = view.findViewById(R.id.rg_reg_p_coperate_capital);
        underRb = view.findViewById(R.id.rb_reg_p_coperate_under);
        underRb.setText(Define.getTextFromCode(getContext(), "OD0145"));
        overRb = view.findViewById(R.id.rb_reg_p_coperate_over);
        overRb.setText(Define.getTextFromCode(getContext(), "OD0146"));

        licenseNumberOldEt = view.findViewById(R.id.licenseNumberOld);
        sstNoEt = view.findViewById(R.id.sstNo);
        taxIdentificationNoEt = view.findViewById(R.id.taxIdentificationNo);
        eInvoiceStartDateEt = view.findViewById(R.id.eInvoiceStartDate);
        taxIconReqTv = view.findViewById(R.id.taxIconReqTv);

        // `NRICEditText` is handed the date field that `getData` later sends as `bthd` on the
        // `"2001"` path.
        nric.setmDate(date);
        new DateFormatTextWatcher(date);

        Define.getAllTagInView(view);
        Define.getAllCapsInEditText(view);
    }

    @Override
    public void setType(int mType) {
        super.setType(mType);
        // `setType` can run before `initView` has bound the widgets; the null check skips the
        // visibility change in that case.
        if (custName != null) {
            custNameLayout.setVisibility(mType == 3 ? LinearLayout.GONE : LinearLayout.VISIBLE);
        }
    }

    @Override
    public void initViewData() {
        // The cast requires the parent fragment to be `Fragment_MO_SD_CUST_REG_P`; any other host
        // throws `ClassCastException`.
        Fragment_MO_SD_CUST_REG_P mParent = (Fragment_MO_SD_CUST_REG_P) getParentFragment();
        cmCd=mParent.getCmCd();
        refCd6=mParent.getrefCd6();

        // Both rows are hidden first so that each call reflects the current `cmCd`. Nothing in
        // this class makes the paid-up capital row visible again.
        nricLl.setVisibility(View.GONE);
        paidupCapital.setVisibility(View.GONE);

        if("2001".equals(cmCd)) {
            nricLl.setVisibility(View.VISIBLE);
        }

        // `refCd6` `"Y"` styles the tax identification field as mandatory. `validationCheck` uses
        // the same flag to require a value.
        if("Y".equals(refCd6)){
            taxIdentificationNoEt.setBackgroundResource(R.drawable.mandatory_input_bg);
            taxIconReqTv.setVisibility(View.VISIBLE);
        }
        else{
            taxIconReqTv.setVisibility(View.GONE);
            taxIdentificationNoEt.setBackgroundResource(R.drawable.input);
        }
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_cust_reg_p_coperate;
    }

    /**
     * Returns the customer name text as typed, with no trimming or check.
     */
    public String passCustNmCorp() {
        return custName.getText().toString();
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        // `custNm` is added only for type 2, but `cmpNm` is always filled from the same name
        // field.
        if (mType == 2) {
            data.put("custNm", custName.getText().toString());
        }
        data.put("bsnmNo", licenseNumber.getText().toString());
        data.put("bhfBsnmNo", businessNumber.getText().toString());
        data.put("cprRegNo", corpNumber.getText().toString());
        data.put("cmpNm", custName.getText().toString());
        data.put("rprsntvNm", repreName.getText().toString());
        data.put("bizcnd", businessConditions.getText().toString());
        data.put("induty", cate.getText().toString());

        data.put("oldBsnmNo", licenseNumberOldEt.getText().toString());
        data.put("taxIdentNo", taxIdentificationNoEt.getText().toString());
        data.put("sstNo", sstNoEt.getText().toString());
        // The slashes are removed first so that `dd/MM/yyyy` text matches the `ddMMyyyy` pattern
        // before it is rewritten as `yyyyMMdd`.
        data.put("eInvStartDe", DateUtil.dateReformat(eInvoiceStartDateEt.getText().toString().replace("/", ""), "ddMMyyyy", "yyyyMMdd"));

        // The founding date, NRIC and birth date are sent only for `cmCd` `"2001"`, the case in
        // which `initViewData` shows the NRIC row.
        if("2001".equals(cmCd)) {
            // The founding date is stripped of slashes, while the birth date below is parsed with
            // the slashes still in place; both come out as `yyyyMMdd`.
            data.put("corpFondDe", DateUtil.dateReformat(licenseDateNumber.getText().toString().replace("/", ""), "ddMMyyyy", "yyyyMMdd"));
            data.put("nric", nric.getText().toString().replace("-", ""));
            data.put("bthd", DateUtil.dateReformat(date.getText().toString(), "dd/MM/yyyy", "yyyyMMdd"));
        }

        return data;
    }

    @Override
    public boolean validationCheck() {
        // Missing required fields are collected here as message codes and reported together at the
        // end. A malformed date instead stops the check at once with its own alert.
        List<String> msgList = new ArrayList<>();

        getData();

        //corp cust nm
        if (mType == 2) {
            if (TextUtils.isEmpty(custName.getText())) {
                msgList.add("OD0105");
            }
        }

        // license number
        if (TextUtils.isEmpty(licenseNumber.getText())) {
            msgList.add("OD0013");
        }

        if("2001".equals(cmCd)){
            //business license establishment date
            if (TextUtils.isEmpty(licenseDateNumber.getText())) {
                msgList.add("OD0131");
            } else {
                // establishment date validation
                if (licenseDateNumber.getText().toString().replace("/", "").length() != 8) {
                    new DialogMessage(getContext()).simpleAlert("Corporate establishment date is not valid");
                    licenseDateNumber.requestFocus();
                    return false;
                }
                // The parts are read at fixed positions of `dd/MM/yyyy` text: day 0–1, month 3–4,
                // year 6–9. For example, a month part of 13 fails `> 12` and raises `AL0194`.
                String tempStr1 = licenseDateNumber.getText().toString().substring(0, 2);
                String tempStr2 = licenseDateNumber.getText().toString().substring(3, 5);
                String tempStr3 = licenseDateNumber.getText().toString().substring(6, 10);
                if (Integer.parseInt(tempStr2) > 12 || Integer.parseInt(tempStr1) > 31||Integer.parseInt(tempStr3)<1900) {
                    new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0194"));
                    licenseDateNumber.requestFocus();
                    return false;
                }
            }

            if (TextUtils.isEmpty(nric.getText())) {
                msgList.add("tv_nric");
            }
        }

        if("Y".equals(refCd6)){
            //tax id
            if(TextUtils.isEmpty(taxIdentificationNoEt.getText())){
                msgList.add("tax_id");
            }
        }

        // The e-Invoice start date is optional and is checked only when something has been typed.
        // Its checks are the same as for the founding date, but it reports `AL0207`.
        if (eInvoiceStartDateEt.getText().length() > 0) {
            // e-Invoice start date validation
            if (eInvoiceStartDateEt.getText().toString().replace("/", "").length() != 8) {
                new DialogMessage(getContext()).simpleAlert("e-Invoice Implementation start date is not valid");
                eInvoiceStartDateEt.requestFocus();
                return false;
            }
            String tempStr1 = eInvoiceStartDateEt.getText().toString().substring(0, 2);
            String tempStr2 = eInvoiceStartDateEt.getText().toString().substring(3, 5);
            String tempStr3 = eInvoiceStartDateEt.getText().toString().substring(6, 10);
            if (Integer.parseInt(tempStr2) > 12 || Integer.parseInt(tempStr1) > 31||Integer.parseInt(tempStr3)<1900) {
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0207"));
                eInvoiceStartDateEt.requestFocus();
                return false;
            }
        }

        //rep name
        if (TextUtils.isEmpty(repreName.getText())) {
            msgList.add("OD0106");
        }

        // `isNeedMoreInfoDialog` is inherited and receives the collected codes; a `true` result
        // makes this step fail validation.
        return !isNeedMoreInfoDialog(msgList);
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClick(View view) {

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
