/*
 * Holds one chosen customer in selectedUser and mirrors it into six text views. A choice comes
 * from the list dialog, where a contract number also switches the parent to a trade-up order, or
 * from the registration dialog, whose result is padded with fields the later steps read. Both
 * paths go through setCustomer, which fills a default loyalty program and, from the second choice
 * on, tells the parent Fragment_MO_SD_ORD_ACPT_Main to reset. getSaveData and loadData carry the
 * choice through a draft.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_CUST_LIST;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Dialog_MO_SD_CUST_REG;

/**
 * First step of order acceptance: the customer, either found with the customer search (also the
 * cross-package, trade-up and membership lists) or registered new. getData hands the whole
 * customer record on to the later steps.
 */
public class Fragment_MO_SD_ORD_ACPT_Customer extends StepFragment implements View.OnClickListener {

    TextView custNm, custTy, nric, mobNo, email, address;
    /**
     * Null until a customer is chosen or restored; hasData, validationCheck and the reset check in
     * setCustomer all test for null.
     */
    HashMap<String, String> selectedUser;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_customer;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
        if (isInit) return;
        custNm = v.findViewById(R.id.tv_cust_nm);
        custTy = v.findViewById(R.id.tv_cust_ty);
        nric = v.findViewById(R.id.tv_cust_nric);
        mobNo = v.findViewById(R.id.tv_cust_mob);
        email = v.findViewById(R.id.tv_cust_email);
        address = v.findViewById(R.id.tv_cust_addr);
        v.findViewById(R.id.selectCust).setOnClickListener(this);
        v.findViewById(R.id.newCust).setOnClickListener(this);
        Define.getAllTagInView(v);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View v) {
        if (checkDoubleClick()) return;

        if (v.getId() == R.id.selectCust) {
            new Dialog_MO_CM_CUST_LIST(this, new HashMap<String, String>()) {
                @Override
                public void codeSelectData(HashMap<String, String> info, String cntrNo, String grossCreditAmt, String dvcChgMonth, String prmtId, String addMnth) {
                    // Copies the picked record, so the additions below leave the dialog's map
                    // unchanged.
                    HashMap<String, String> user = new HashMap<>(info);
                    // A contract picked from the trade-up list makes this a trade-up order
                    if (!TextUtils.isEmpty(cntrNo)) {
                        user.put("loyaltyProgram", "02");
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setTradeUp(cntrNo, Define.nullCheck(info.get("itemTyCd")));
                    }
                    setCustomer(user);
                    dismiss();
                }

                @Override
                public void onDismiss(Boolean flag) {
                    if (flag) dismiss();
                }
            }.show();
        } else if (v.getId() == R.id.newCust) {
            Dialog_MO_SD_CUST_REG dialog = new Dialog_MO_SD_CUST_REG();
            dialog.setOnCreatedUserListener(new Dialog_MO_SD_CUST_REG.OnCreatedUserListener() {
                @Override
                public void onCreatedUser(HashMap<String, String> data) {
                    // Copies the form data before adding fields to it.
                    HashMap<String, String> user = new HashMap<>(data);
                    // Later steps read these, which a listed customer has but the registration form lacks
                    user.put("productCompetitorYn", "");
                    user.put("purchaseTarget", "00");
                    // The step shows the type's name, as a listed customer's record carries it
                    HashMap<String, String> code = new HashMap<>();
                    code.put("cmGrpCd", "SD002");
                    code.put("cmCd", Define.nullCheck(data.get("custTyCd")));
                    // Looks up group SD002 with code custTyCd in the local code table. If several
                    // rows match, the last one wins; if none match, custTyNm stays unset.
                    for (HashMap<String, String> c : DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, code)) user.put("custTyNm", c.get("cmCdNm"));
                    setCustomer(user);
                }
            });
            dialog.show(getChildFragmentManager(), "Dialog_MO_SD_CUST_REG");
        }
    }

    private void setCustomer(HashMap<String, String> user) {
        // Customers outside the loyalty programs order under "00"
        if (TextUtils.isEmpty(user.get("loyaltyProgram"))) user.put("loyaltyProgram", "00");
        // Another customer invalidates the installation and every later step
        boolean changed = selectedUser != null;
        // Stored and shown before changedUser runs, so anything the parent reads from this step
        // during the reset already sees the new customer.
        selectedUser = user;
        displayData();
        // Only a previous selection is tested, so picking the same customer again still resets the
        // later steps, while the very first pick does not.
        if (changed) ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).changedUser();
    }

    private void displayData() {
        custNm.setText(Define.nullCheck(selectedUser.get("custNm")));
        custTy.setText(Define.nullCheck(selectedUser.get("custTyNm")));
        nric.setText(Define.nullCheck(selectedUser.get("nric")));
        mobNo.setText(Define.nullCheck(selectedUser.get("mobNo")));
        email.setText(Define.nullCheck(selectedUser.get("email")));
        // For example, base "Jalan 1" and detail "Unit 3" give "Jalan 1 Unit 3".
        address.setText(Define.nullCheck(selectedUser.get("bassAddr")) + " " + Define.nullCheck(selectedUser.get("dtlAddr")));
    }

    public String passCustomerType() {
        // Reads through getData, so before any choice the lookup runs on an empty map and its null
        // result goes through Define.nullCheck.
        return Define.nullCheck(getData().get("custTyCd"));
    }

    public String passCustomerTyDtlCd() {
        return Define.nullCheck(getData().get("custTyDtlCd"));
    }

    @Override
    public boolean hasData() {
        return selectedUser != null;
    }

    @Override
    public HashMap<String, Object> getSaveData() {
        HashMap<String, Object> save = new HashMap<>();
        save.put("selectedUser", selectedUser);
        return save;
    }

    /**
     * Restores a draft kept by getSaveData.
     */
    @Override
    public void loadData() {
        // Returns before the view exists, keeping mLoadData for a later call.
        if (mLoadData == null || getView() == null) return;
        HashMap<String, String> user = convert(mLoadData.get("selectedUser"));
        if (user != null && !user.isEmpty()) {
            // Restored without setCustomer: the saved map already went through it, and the parent
            // is not told to reset.
            selectedUser = user;
            displayData();
        }
        // Cleared so that the draft is applied only once.
        mLoadData = null;
    }

    @Override
    public HashMap<String, String> getData() {
        // Returns a copy, so callers cannot alter selectedUser, or an empty map when nothing is
        // chosen.
        return selectedUser == null ? new HashMap<String, String>() : new HashMap<>(selectedUser);
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    @Override
    public boolean validationCheck() {
        // Passes the single key OD0019 when no customer is chosen, otherwise an empty list.
        return !isNeedMoreInfoDialog(selectedUser == null ? Arrays.asList("OD0019") : new ArrayList<String>());
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onBack() {
    }
}
