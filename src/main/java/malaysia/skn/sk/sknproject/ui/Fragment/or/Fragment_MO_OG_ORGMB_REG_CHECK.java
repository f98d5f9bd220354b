/*
 * Checks a person's NRIC before member registration and decides where registration starts. On
 * entry, grades E and F are compared with recruitment quotas read from the local code table; once
 * a quota is reached, a blocking child screen replaces the search form. A saved unfinished
 * registration can be resumed or discarded. Proceed sends the NRIC without dashes to the server; a
 * returned orgmbVo fills the status panel and waits for Confirm, while no orgmbVo builds a
 * new-entry map from the inputs and opens registration at once. orgmbVo is the shared result,
 * cleared at the start of each search.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.EditTextUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Impossible;

import org.json.JSONObject;

public class Fragment_MO_OG_ORGMB_REG_CHECK  extends FragmentBase {

    private EditText etName;
    private NRICEditText etNric;

    Button btnReset, btnProceed, btnConfirm;
    ConstraintLayout clCheck;
    RadioButton rbCheck;
    TextView tvStatus, tvOrgmbNo, tvName, tvOutstanding;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg_check;
    }

    @Override
    public void initView(View view) {
        searchLayout = view.findViewById(R.id.searchLayout);

        String mmCrGrade = SimplePreferences.getStringPreference(context, "mmCrGrade");
        String totalRecruitment = SimplePreferences.getStringPreference(context, "totalRecruitment");
        // Only credit grades E and F are subject to the recruitment quota check; other grades skip
        // it.
        if (mmCrGrade.equals("E") || mmCrGrade.equals("F")) {
            checkAndShowFragment(mmCrGrade, totalRecruitment);
        }

        etName = view.findViewById(R.id.et_name);
        etNric = view.findViewById(R.id.et_nric);

        btnReset = view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
                etNric.setText("");
                clCheck.setVisibility(View.GONE);
            }
        });

        btnProceed = view.findViewById(R.id.btn_proceed);
        btnProceed.setOnClickListener(v -> {
            // Fourteen characters is a formatted NRIC with its two dashes, e.g. "123456-12-1234",
            // which becomes the 12 digits "123456121234" sent to the server.
            if(etNric.getText().toString().length()==14){
                sendSelectOrgmbNricCheck(etNric.getText().toString().replace("-", ""));
            }else{
                new DialogMessage(context).simpleAlert(Define.getTextFromCode(context, "AL0023"));
            }
        });

        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            // Does nothing until a search has set orgmbVo.
            startOrgmbReg();
        });

        clCheck = view.findViewById(R.id.cl_check);
        rbCheck = view.findViewById(R.id.rb_check);
        tvStatus = view.findViewById(R.id.tv_status);
        tvOrgmbNo = view.findViewById(R.id.tv_orgmb_no);
        tvName = view.findViewById(R.id.tv_name);
        tvOutstanding = view.findViewById(R.id.tv_outstanding);

        Define.getAllTagInView(view);
        Define.getAllCapsInEditText(view);

        InputFilter f5= new InputFilter.AllCaps();
        // Name input passes through EditTextUtil.filterAlpha first, then AllCaps upper-cases what
        // remains.
        etName.setFilters(new InputFilter[]{EditTextUtil.filterAlpha, f5});

    }
    /**
     * Assigned at the top of initView, before the quota check, because that check may hide it.
     */
    private View searchLayout;
    /**
     * Set only when the quota-blocking child screen is shown.
     */
    boolean isComplete;

    /**
     * Index 0 of the quota list is grade E's quota and index 1 is grade F's, in code-table row
     * order. Example: grade F, totalRecruitment "5", quotaForF "5" gives 5 >= 5, so the child
     * container is replaced with the "jmsReg" blocking screen and the search form is hidden.
     * commitAllowingStateLoss lets the commit go through even after the fragment state has been
     * saved.
     */
    private void checkAndShowFragment(String mmCrGrade, String totalRecruitment) {
        getRecruitmentQuota();
        String quotaForE=  this.recruitmentQuotaArr.get(0);
        String quotaForF=  this.recruitmentQuotaArr.get(1);

        if( (mmCrGrade.equals("F")&&Integer.parseInt(totalRecruitment)>=Integer.parseInt(quotaForF))
            || (mmCrGrade.equals("E")&&Integer.parseInt(totalRecruitment)>=Integer.parseInt(quotaForE))){
            Fragment_MO_SD_ORD_ACPT_Impossible f = new Fragment_MO_SD_ORD_ACPT_Impossible("jmsReg");
            isComplete = true;
            getChildFragmentManager().beginTransaction().replace(R.id.contents, f)
                    .commitAllowingStateLoss();
            searchLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Appended to on every quota load and never cleared, so only the first two entries ever decide
     * the check.
     */
    ArrayList<String> recruitmentQuotaArr = new ArrayList<>();

    /** 모집쿼타조회*/
    private void getRecruitmentQuota(){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cmGrpCd","OG244");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);

        if(list!=null){
            for (int i = 0; i<list.size(); i++){
                System.out.println("refCd1: "+list.get(i).get("refCd1"));
                recruitmentQuotaArr.add(list.get(i).get("refCd1") );
            }
        }
    }

    /**
     * Passes the result map under key "orgmbVo" as a Serializable, which HashMap is, and swaps the
     * activity's fragment to the registration form.
     */
    private void startOrgmbReg() {
        if (orgmbVo != null) {
            Fragment_MO_OG_ORGMB_REG f = new Fragment_MO_OG_ORGMB_REG();
            Bundle bundle = new Bundle();
            bundle.putSerializable("orgmbVo", orgmbVo);
            f.setArguments(bundle);
            ((ActivityBase)getActivity()).changeFragment(f);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        // A non-empty saved step list means an unfinished registration is stored. Confirm sets the
        // step-check flag and opens registration so it can resume. Any other answer wipes the
        // saved data.
        if (!TextUtils.isEmpty(SimplePreferences.getStringPreference(context, Define.PREF_OG_STEP_STATE_LIST))) {
            DialogMessage dialog = new DialogMessage(context);
            String msg1 = Define.getTextFromCode(context, "AL0025");
            String msg2 = Define.getTextFromCode(context, "CM0116");
            dialog.setOtherButtonTexts(Define.getTextFromCode(context, "CM0115"));
            dialog.simpleAlert(getString(R.string.al_title), msg2, msg1,new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if(eventType== DialogMessage.AlertEventType.EventConfirm){
                        SimplePreferences.setPreferences(context, Define.PREF_OG_STEP_STATE_CHECK, true);
                        ((ActivityBase)getActivity()).changeFragment(new Fragment_MO_OG_ORGMB_REG());
                    } else {
                        removeSaveData();
                    }
                }
            });
        }
    }



    /**
     * orgmbVo is cleared first, so a failed or invalid response leaves nothing for Confirm to
     * forward.
     */
    public void sendSelectOrgmbNricCheck(String nric) {
        orgmbVo = null;
        HashMap<String, String> cond = new HashMap<>();
        cond.put("newNRIC", nric);

        ConnectValue param = new ConnectValue(context);
        param.addConnectMapAll("cond", cond);
        Define.addLoading(context, null);
        ApiOG api = new ApiOG(context);
        api.selectOrgmbNricCheck(param, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer originData) {
                JSONObject json = Define.validResultData(context, result, originData);

                if (json != null) {
                    Gson gson = new Gson();
                    // Gson fills a HashMap<String,String>, which is stored in the Object-valued
                    // field. Every value is therefore a String, which setData relies on when it
                    // casts.
                    Type stringStringMap = new TypeToken<HashMap<String,String>>(){}.getType();
                    // An orgmbVo in the reply means the NRIC already belongs to a member: show the
                    // status and let the user confirm. Its absence means a new person, so the name
                    // and NRIC from the inputs go straight to registration.
                    if (json.has("orgmbVo")) {
                        JSONObject data = json.optJSONObject("orgmbVo");
                        // If the key is present but not an object, orgmbVo stays null and nothing
                        // is shown.
                        if (data != null) {
                            orgmbVo = gson.fromJson(data.toString(), stringStringMap);
                            setData();
                        }
                    } else {
                        orgmbVo = new HashMap<>();
                        clCheck.setVisibility(View.GONE);
                        orgmbVo.put("newName", etName.getText().toString());
                        orgmbVo.put("newNRIC", etNric.getText().toString().replace("-", ""));
                        startOrgmbReg();
                    }
                }
                // Loading is removed whether or not the result was valid.
                Define.removeLoading();
            }
        });
    }

    /**
     * Holds either the server's member record or the new-entry map; null makes Confirm a no-op.
     */
    private HashMap<String, Object> orgmbVo = null;

    private void setData() {
        if (orgmbVo != null) {
            // Groups thousands and keeps at most two decimals.
            DecimalFormat df = new DecimalFormat("###,###.##");

            clCheck.setVisibility(View.VISIBLE);
            String hffcSts = (String) orgmbVo.get("hffcSts");
            String name = (String) orgmbVo.get("newName");
            tvName.setText(name);

            rbCheck.setChecked(true);
            tvOrgmbNo.setText(Define.nullCheck(orgmbVo.get("orgmbNo")));
            if ("Y".equals(orgmbVo.get("ovdeYn"))) {
                // Only plain digit strings pass this check: "1500" parses to 1500 and shows "RM
                // 1,500". "1500.50" fails and leaves the old text. An empty string passes, but
                // df.parse then throws ParseException, which is caught, leaving the text
                // unchanged.
                if (TextUtils.isDigitsOnly((String) orgmbVo.get("ovdeAmt"))) {
                    try {
                        Number number = df.parse((String) orgmbVo.get("ovdeAmt"));
                        tvOutstanding.setText("RM " + df.format(number) + "\nOUTSTANDING");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


            } else {
                tvOutstanding.setText("");
            }

            // Status "30" shows an orange Resigned tag and "50" a red Deactivated tag. Any other
            // status hides the whole panel, even though name and number were already filled.
            if ("30".equals(hffcSts)) {
                tvStatus.setText("Resigned");
                tvStatus.setBackgroundResource(R.drawable.round_horizon_orange);
            } else if ("50".equals(hffcSts)) {
                tvStatus.setText("Deactivated");
                tvStatus.setBackgroundResource(R.drawable.round_horizon_red);
            } else {
                //출력하지 않는다
                clCheck.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Clears the saved step list and the four per-step preference keys. Called when the user
     * declines to resume, and by the completion screen.
     */
    public void removeSaveData() {
        SimplePreferences.removePreferences(context, Define.PREF_OG_STEP_STATE_LIST);
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Basic");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Additional");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_ETC");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Signature");
    }
}
