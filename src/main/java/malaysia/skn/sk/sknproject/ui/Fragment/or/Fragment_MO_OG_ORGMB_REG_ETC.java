/*
 * A registration step screen that collects a member's marital status, spouse details, organization
 * and sponsor, hosted inside Fragment_MO_OG_ORGMB_REG. initView wires the views and listeners,
 * then initViewData fills them from the parent's member map or from stored preferences. The chosen
 * marital-status row, kept in selectedMarriage, decides whether the spouse fields are editable and
 * whether getData sends them. getSaveData and loadData form a pair that snapshots the screen and
 * restores it. The sponsor pair sent out comes from the newSponsorCd and newSponsorNm fields
 * rather than from the sponsor text views.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.DateFormatTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ORGMB_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGZ_LIST;

public class Fragment_MO_OG_ORGMB_REG_ETC extends StepFragment implements View.OnClickListener {
    /**
     * basic info
     * marriage info
     * occupation info
     */
    TextView name, marriage, occupation, mOrgCode, mOrgName, mSponsorCode, mSponsorName;
    EditText mBirthDay, mHP;
    NRICEditText nric;

    /**
     * The code-list row last chosen or restored for marital status, or null when none is chosen;
     * getData, validationCheck and getSaveData all read it.
     */
    HashMap<String, String> selectedMarriage;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg_etc;
    }

    @Override
    public void initView(View view) {
        // When isInit is already true, view lookup, listeners and sponsor defaults are skipped so
        // they are not applied a second time.
        if (isInit) return;

        name = view.findViewById(R.id.name);
        nric = view.findViewById(R.id.nric);
        mHP = view.findViewById(R.id.hp);
        marriage = view.findViewById(R.id.marriage);
        mBirthDay = view.findViewById(R.id.birth);
        occupation = view.findViewById(R.id.occupation);
        mOrgCode = view.findViewById(R.id.orgCode);
        mOrgName = view.findViewById(R.id.orgName);
        mSponsorCode = view.findViewById(R.id.sponsorCode);
        mSponsorName = view.findViewById(R.id.sponsorName);

        new DateFormatTextWatcher(mBirthDay);
        nric.setmDate(mBirthDay);
        mOrgCode.setOnClickListener(this);
        marriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarriageCombo();
            }
        });

        // The local name shadows the name field, so only the sponsor views are filled here;
        // initViewData may overwrite them afterwards.
        String code = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO, "");
        String name = SimplePreferences.getStringPreference(getContext(), Define.USER_NM, "");
        mSponsorCode.setText(code);
        mSponsorName.setText(name);
        Define.getAllTagInView(view);
        Define.getAllCapsInEditText(view);
    }

    /**
     * Org and sponsor values resolved in initViewData; getData and getSaveData send newSponsorCd
     * and newSponsorNm, not whatever the sponsor views show.
     */
    private String hffcSts = "";
    private String newOrgCd = "";
    private String newOrgNm = "";
    private String newSponsorCd = "";
    private String newSponsorNm = "";

    @Override
    public void initViewData() {
        // The cast requires the parent fragment to be Fragment_MO_OG_ORGMB_REG, and this lookup
        // runs before the isInit check.
        HashMap<String, Object> data = ((Fragment_MO_OG_ORGMB_REG)getParentFragment()).getOrgmbVo();

        if (isInit) return;

        if (data != null) {
            hffcSts = Define.nullCheck((String) data.get("hffcSts"));
            // The marital status must be applied before the spouse text below, because
            // setMarriageState clears every spouse field for any code other than "1" and would
            // wipe values written earlier.
            getMarriageCombo((String) data.get("newMaritalCd"));

            name.setText((String) data.get("newSpouseName"));
            nric.setText((String) data.get("newSpouseNRIC"));
            mHP.setText((String) data.get("newSpouseHP"));
            mBirthDay.setText((String) data.get("newSpouseDOB"));
            occupation.setText((String) data.get("newSpouseOccu"));

            // With hffcSts "50", org and sponsor come from the member map and the org picker is
            // disabled; otherwise they come from preferences, and the org views keep their current
            // text.
            if ("50".equals(hffcSts)) {
                newOrgCd = (String) data.get("newOrgCd");
                newOrgNm = (String) data.get("newOrgNm");
                newSponsorCd = (String) data.get("newSponsorCd");
                newSponsorNm = (String) data.get("newSponsorNm");
                mOrgCode.setEnabled(false);
                mOrgCode.setText(newOrgCd);
                mOrgName.setText(newOrgNm);
            } else {
                newOrgCd = SimplePreferences.getStringPreference(context, "orgzCd");
                newOrgNm = SimplePreferences.getStringPreference(context, "orgzNm");
                newSponsorCd = SimplePreferences.getStringPreference(context, "orgmbNo");
                newSponsorNm = SimplePreferences.getStringPreference(context, "usrNm");
            }
        }
        // These run whenever initViewData gets past the isInit check; with a null member map both
        // sponsor views end up showing the empty defaults.
        mSponsorCode.setText(newSponsorCd);
        mSponsorName.setText(newSponsorNm);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onClick(View v) {
        // The org list dialog returns an id and name, which replace both org views; sponsor values
        // are left unchanged.
        if (v.getId() == R.id.orgCode) {
            new Dialog_MO_OG_ORGZ_LIST(getContext(), new Dialog_MO_OG_ORGZ_LIST.OnOKClickListener() {
                @Override
                public void onClick(String strId, String strName) {
                    mOrgCode.setText(strId);
                    mOrgName.setText(strName);
                }
            }).show();
        } else if (v.getId() == R.id.sponsorCode) {
            // A sponsor picked here also sets the org views from the result map's orgzCd and
            // orgzNm.
            new Dialog_MO_CM_SEARCH_ORGMB_POP(getContext(), new Dialog_MO_CM_SEARCH_ORGMB_POP.OnOKClickListener() {
                @Override
                public void onClick(String strId, String strName, HashMap<String, String> dataMap) {
                    mOrgCode.setText(dataMap.get("orgzCd"));
                    mOrgName.setText(dataMap.get("orgzNm"));
                    mSponsorCode.setText(strId);
                    mSponsorName.setText(strName);
                }
            }).show();
        }
    }

    private void showMarriageCombo() {
        // Loads every row of code group OG106, ordered by sortOrdr, and shows them as a dropdown
        // under the marriage view.
        ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'OG106' order by sortOrdr");
        new DialogSelectWhite(getContext(), "", null, null, data) {
            @Override
            public void codeSelectData(HashMap<String, String> mapKey) {
                setMarriageState(mapKey);
            }
        }.showAsDropDown(marriage);
    }

    /**
     * 결혼 상태 값을 가져와서 세팅해주는 부분
     * @param cmCd 코드 값.
     */
    private void getMarriageCombo(String cmCd) {
        // Builds a filter on group OG106 and the given code; when the code is empty or null, no
        // lookup runs and the status stays unset.
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd" , "OG106");
        map.put("cmCd" , cmCd);

        if (!TextUtils.isEmpty(cmCd)) {
            ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
            if (data != null && data.size() > 0) {
                // Only the first matching row is used.
                setMarriageState(data.get(0));
            }
        }
    }

    /**
     * UI Update
     * @param mapKey 콤보박스에서 선택한 값
     */
    private void setMarriageState(HashMap<String, String> mapKey) {
        if (mapKey == null) return;

        selectedMarriage = mapKey;
        marriage.setText(Define.nullCheck(mapKey.get("cmCdNm")));

        // Each map must carry cmCd. Code "1" locks the spouse fields but keeps their text; any
        // other code unlocks and empties them, even when the same code is picked again.
        if (mapKey.get("cmCd").equals("1")) {
            name.setEnabled(false);
            nric.setEnabled(false);
            mHP.setEnabled(false);
            mBirthDay.setEnabled(false);
            occupation.setEnabled(false);
        } else {
            name.setEnabled(true);
            nric.setEnabled(true);
            mHP.setEnabled(true);
            mBirthDay.setEnabled(true);
            occupation.setEnabled(true);

            name.setText("");
            nric.setText("");
            mHP.setText("");
            mBirthDay.setText("");
            occupation.setText("");
        }
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();

        boolean valid = false;
        // The marital status goes out whenever one is chosen. Spouse data go out only when a
        // status other than "1" is chosen; with no choice or with "1", every spouse key is sent
        // as an empty string.
        if (selectedMarriage != null && !"1".equals(selectedMarriage.get("cmCd"))) {
            valid = true;
        }

        data.put("newMaritalCd", selectedMarriage != null ? selectedMarriage.get("cmCd") : "");
        data.put("newMaritalNm", selectedMarriage != null ? selectedMarriage.get("cmCdNm") : "");
        data.put("newSpouseName", valid ? name.getText().toString() : "");
        // Dashes are removed before sending, so "900101-14-5678" goes out as "900101145678".
        data.put("newSpouseNRIC", valid ? nric.getText().toString().replace("-", "") : "");
        data.put("newSpouseHP", valid ? mHP.getText().toString() : "");
        // The birth date is turned from screen format into yyyyMMdd, for example "05/03/1990"
        // becomes "19900305".
        data.put("newSpouseDOB", valid ? DateUtil.dateReformat(mBirthDay.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") : "");
        data.put("newSpouseOccu", valid ? occupation.getText().toString() : "");
        // Org values are taken from the screen text, so a pick made in the org dialog is reflected
        // here.
        data.put("newOrgCd", mOrgCode.getText().toString());
        data.put("newOrgNm", mOrgName.getText().toString());
        data.put("newSponsorCd", newSponsorCd);
        data.put("newSponsorNm", newSponsorNm);
        return data;
    }

    @Override
    public boolean validationCheck() {
        List<String> temp1 = new ArrayList<>();
        List<String> temp2 = new ArrayList<>();

        // Missing required fields are collected as message codes; the missing-info check runs
        // first, and if it reports a need, the format check is not reached.
        if (TextUtils.isEmpty(mOrgCode.getText())) temp1.add("OG0045");
        if (TextUtils.isEmpty(mSponsorCode.getText())) temp1.add("OG0048");

        // The mobile number is checked only when a marital status is chosen and the field is not
        // empty.
        if (selectedMarriage != null) {
            if (!TextUtils.isEmpty(mHP.getText())) {
                if (!ValidateUtils.mobileNumbercheck(mHP.getText())) {
                    temp2.add("CM0043");
                }
            }
        }

        if (isNeedMoreInfoDialog(temp1)) return false;
        if (isNeedValidateInfoDialog(temp2)) return false;

        return true;
    }

    @Override
    public HashMap<String, Object> getSaveData() {
        // This snapshot is what loadData reads back, so the two must use the same keys. Org values
        // are saved from the text shown on screen.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name.getText().toString());
        map.put("mOrgCode", mOrgCode.getText().toString());
        map.put("mOrgName", mOrgName.getText().toString());
        map.put("mSponsorCode", newSponsorCd);
        map.put("mSponsorName", newSponsorNm);
        map.put("occupation", occupation.getText().toString());
        map.put("nric", nric.getText().toString());
        map.put("mHP", mHP.getText().toString());
        map.put("mBirthDay", mBirthDay.getText().toString());
        // The selected row is stored as is; loadData passes it through convert to rebuild the map.
        map.put("marriageData", selectedMarriage);
        return map;
    }

    @Override
    public void loadData() {
        // The restore needs both a pending snapshot and a created view.
        if (mLoadData != null && getView() != null) {
            selectedMarriage = convert(mLoadData.get("marriageData"));

            if (selectedMarriage != null) {
                // The status is applied before the saved spouse text for the same reason as in
                // initViewData, since a non-"1" code empties these fields. Spouse fields are
                // restored only when a status was saved.
                setMarriageState(selectedMarriage);
                name.setText(mLoadData.get("name").toString());
                nric.setText(mLoadData.get("nric").toString());
                mHP.setText(mLoadData.get("mHP").toString());
                mBirthDay.setText(mLoadData.get("mBirthDay").toString());
                occupation.setText(mLoadData.get("occupation").toString());
            }

            // Each key read here must be present in the snapshot, because toString is called on
            // every value.
            mOrgCode.setText(mLoadData.get("mOrgCode").toString());
            mOrgName.setText(mLoadData.get("mOrgName").toString());
            mSponsorCode.setText(mLoadData.get("mSponsorCode").toString());
            mSponsorName.setText(mLoadData.get("mSponsorName").toString());
            // Clearing the snapshot makes the restore happen only once.
            mLoadData = null;
        }
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        // This step supplies no list data.
        return null;
    }

}
