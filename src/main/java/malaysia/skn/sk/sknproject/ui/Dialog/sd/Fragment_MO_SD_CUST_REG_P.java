/*
 * Runs a multi-step customer registration wizard inside a dialog: a StepLayout strip shows the
 * steps and a child container holds one StepFragment per step, with the step set chosen by
 * changeType. next() checks the current step before adding the next fragment to the child back
 * stack, and back() pops it; both keep the strip position and the Next/Back/Save buttons in step
 * with that stack. save() checks the last step, merges every step's data and posts it as
 * "custCond" through ApiSD.saveCustReg. On a valid reply it passes the completed map to the parent
 * dialog's saveComplete.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.StepLayout;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

import org.json.JSONObject;

public class Fragment_MO_SD_CUST_REG_P extends FragmentBase implements OnBackPressedListener, View.OnClickListener {

    /**
     * Starts at -1 so the first changeType call always differs from it and builds the step set; it
     * is also passed to each step fragment as it is shown.
     */
    int mType = -1;

    View mNext;
    View mBack;
    View mSave;

    StepLayout stepLayout;
    StepFragment basicFragment;
    StepFragment personalFragment;
    StepFragment corporateFragment;
    StepFragment additionalFragment;

    ArrayList<StepFragment> fragmentList;
    StepFragment[] stepFragments;

    /**
     * Held only for callers through the getters and setters; nothing in this class reads them.
     */
    String cmCd = "";
    String refCd6 = "";

    public void setType(int type) {
        this.mType = type;
    }

    public void setCmCd(String cmCd) {
        this.cmCd = cmCd;
    }

    public String getCmCd() {
        return cmCd;
    }

    public void setRefCd6(String refCd6) {
        this.refCd6 = refCd6;
    }

    public String getrefCd6() {
        return refCd6;
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_cust_reg_p;
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
    }

    @Override
    public void initView(View view) {

        mNext = view.findViewById(R.id.next);
        mBack = view.findViewById(R.id.back);
        mSave = view.findViewById(R.id.save);

        stepLayout = view.findViewById(R.id.stepLayout);

        mNext.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // Moves one step at a time with next()/back() so each step's validation runs. For example,
        // going from 0 to 2 calls next() twice; if step 0 fails its check, both calls fail on the
        // same check and nothing moves.
        stepLayout.setOnSelectStepListener(new StepLayout.OnSelectStepListener() {
            @Override
            public void onSelectStep(int position) {
                int currentPosition = stepLayout.getCurrentPosition();
                boolean isRigth = position-currentPosition>0;
                int count = Math.abs(position-currentPosition);
                while(0<count){
                    if(isRigth){
                        next();
                    }else {
                        back();
                    }
                    count--;
                }
            }
        });

        // With mType still -1 this builds the individual step set. The first step is put in with
        // replace and is not added to the back stack, so back() can never pop it.
        changeType(1);

        Define.getAllTagInView(view);

        getChildFragmentManager().beginTransaction().replace(R.id.container, stepFragments[0]).commitAllowingStateLoss();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        DisplayUtil.hideKeyboard(v, getContext());
        if(mNext == v) {
            next();
        }else if(mBack == v){
            back();
        }else{
            save();
        }
    }

    /**
     * Fragments are created once and reused across type changes, so data already typed into a
     * shared step, such as basic, survives switching type. Returning early on the same type keeps
     * the current array and strip layout.
     */
    public void changeType(int type) {
        if(mType == type)   return;
        mType = type;

        if(basicFragment == null) {
            basicFragment = new Fragment_MO_SD_CUST_REG_P_Basic();
        }

        if(personalFragment == null) { //개인
            personalFragment = new Fragment_MO_SD_CUST_REG_P_Personal();
        }

        if(corporateFragment == null) { //법인
            corporateFragment = new Fragment_MO_SD_CUST_REG_P_Corporate();
        }

        if(additionalFragment == null) {
            additionalFragment = new Fragment_MO_SD_CUST_REG_P_Additional();
        }

        switch (type) {
            case 1: //개인
                stepLayout.changeStep(R.layout.lay_mo_sd_cust_reg_p_indi);
                stepFragments = new StepFragment[]{basicFragment, personalFragment, additionalFragment};
                return;
            case 2: //법인 개인사업자 개인
                stepLayout.changeStep(R.layout.lay_mo_sd_cust_reg_p_corp1);
                stepFragments = new StepFragment[]{basicFragment, corporateFragment, additionalFragment};
                return;
            case 3: //법인 개인사업자 개인/법인
                stepLayout.changeStep(R.layout.lay_mo_sd_cust_reg_p_corp2);
                stepFragments = new StepFragment[]{basicFragment, personalFragment, corporateFragment, additionalFragment};
                return;
        }
    }

    /**
     * Updated whenever the user leaves the personal or corporate step, so it holds the name from
     * the last such step that passed validation.
     */
    private String getCustomerName;

    public String customerName() {
        return getCustomerName;
    }


    public void next() {
        FragmentManager fm = getChildFragmentManager();
        // Flushes earlier commitAllowingStateLoss transactions so findFragmentById sees the
        // fragment just added. Without it, repeated calls from the step strip would check a stale
        // step.
        fm.executePendingTransactions();
        StepFragment current = (StepFragment) fm.findFragmentById(R.id.container);
        if(current.validationCheck()) {
            // stepLayout.next() returns the new position, which indexes stepFragments. The layouts
            // set in changeType are expected to have as many steps as that array.
            int position = stepLayout.next();
            if(stepLayout.isLastTab()) {
                mNext.setVisibility(View.GONE);
                mSave.setVisibility(View.VISIBLE);
            }else{
                mBack.setVisibility(View.VISIBLE);
            }
            FragmentTransaction transaction = fm.beginTransaction();
            stepFragments[position].setType(mType);
            transaction.addToBackStack(stepFragments[position].getClass().getSimpleName());
            // Uses add, not replace, so earlier steps stay in the container. The last one added is
            // what findFragmentById returns, and popping reveals the previous one.
            transaction.add(R.id.container, stepFragments[position]).commitAllowingStateLoss();

            if(current instanceof Fragment_MO_SD_CUST_REG_P_Personal) {
                getCustomerName = ((Fragment_MO_SD_CUST_REG_P_Personal) current).passCustNm();
            }
            else if (current instanceof Fragment_MO_SD_CUST_REG_P_Corporate) {
                getCustomerName = ((Fragment_MO_SD_CUST_REG_P_Corporate) current).passCustNmCorp();
            }


        }
    }

    public void back() {
        FragmentManager fm = getChildFragmentManager();
        // Pops the fragment added by the matching next(); the strip position moves back one to
        // match.
        fm.popBackStack();
        // Back is hidden only at the first step. Going back from the last step swaps Save for Next
        // again.
        if(stepLayout.previous() == 0) {
            mBack.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
        }else{
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }
    }

    public void save() {

        FragmentManager fm = getChildFragmentManager();
        // No pending transactions are run here; save is reached by the button, after the last step
        // has already been committed.
        StepFragment current = (StepFragment) fm.findFragmentById(R.id.container);
        if(current.validationCheck()) {
            HashMap<String, String> totalData = new HashMap<>();

            // Merges in step order, so when two steps return the same key, the later step's value
            // wins.
            for(StepFragment fg:stepFragments) {
                HashMap<String, String> data = fg.getData();
                totalData.putAll(data);
            }

            // Only the personal step refreshes the name here. A corporate last step keeps the name
            // captured in next().
            if(current instanceof Fragment_MO_SD_CUST_REG_P_Personal) {
                getCustomerName = ((Fragment_MO_SD_CUST_REG_P_Personal) current).passCustNm();
            }
            sendSelectPaymentFlag(totalData);
        }

    }


    /**
     * Returns an empty map when no step set exists yet or the first step is not the basic
     * fragment.
     */
    public HashMap<String, String> getSelectedIndividual(){
        if(stepFragments!=null&&stepFragments.length>0){
            StepFragment basic = stepFragments[0];
            if(basic instanceof Fragment_MO_SD_CUST_REG_P_Basic){
                return ((Fragment_MO_SD_CUST_REG_P_Basic) basic).getSelectedIndividual();
            }
        }
        return new HashMap<>();
    }


    /**
     * Copies a fixed set of keys from the merged step data into "custCond". Keys that no step
     * supplied are still sent, each wrapped by Define.nullCheck.
     */
    private void sendSelectPaymentFlag(final HashMap<String, String> param) {
        ConnectValue conValue = new ConnectValue(getContext());

        HashMap<String, String> custCond = new HashMap<>();

        custCond.put("custNo", Define.nullCheck(param.get("custNo")));
        custCond.put("custNm" , Define.nullCheck(param.get("custNm")));
        custCond.put("custTyCd" , Define.nullCheck(param.get("custTyCd")));
        custCond.put("custTyDtlCd" , Define.nullCheck(param.get("custTyDtlCd"))); //개인법인구분
        custCond.put("custSeCd", Define.nullCheck(param.get("custSeCd"))); //고객구분 개인/법인
        custCond.put("sex", Define.nullCheck(param.get("sex"))); //성별
        custCond.put("bthd", Define.nullCheck(param.get("bthd"))); //생년월일 bthd
        custCond.put("nationCd", Define.nullCheck(param.get("nationCd"))); //국가
        custCond.put("race", Define.nullCheck(param.get("race"))); //인종
        custCond.put("nric", Define.nullCheck(param.get("nric")));//NRIC (ic번호)
        custCond.put("pasportNo", Define.nullCheck(param.get("pasportNo"))); //pasportNo
        custCond.put("mobNo", Define.nullCheck(param.get("mobNo")));//Mobile,
        custCond.put("telNo", Define.nullCheck(param.get("telNo")));//Tel,
        custCond.put("faxNo", Define.nullCheck(param.get("faxNo"))); //fax
        custCond.put("wrcTelNo", Define.nullCheck(param.get("wrcTelNo"))); //직장전화
        custCond.put("email" , Define.nullCheck(param.get("email"))); //e-mail
        custCond.put("bsnmNo", Define.nullCheck(param.get("bsnmNo"))); //사업자번호
        custCond.put("bhfBsnmNo", Define.nullCheck(param.get("bhfBsnmNo"))); //지사사업자번호
        custCond.put("cprRegNo", Define.nullCheck(param.get("cprRegNo"))); //회사등록번호
        custCond.put("cmpNm", Define.nullCheck(param.get("cmpNm"))); //회사명
        custCond.put("rprsntvNm" , Define.nullCheck(param.get("rprsntvNm"))); //대표자명
        custCond.put("bizcnd" , Define.nullCheck(param.get("bizcnd")));//업태
        custCond.put("induty" , Define.nullCheck(param.get("induty"))); //업종
        custCond.put("rm" , Define.nullCheck(param.get("rm"))); //비고
        custCond.put("bsnmCertFileno" , Define.nullCheck(param.get("bsnmCertFileno"))); //사업자등록증파일번호
        custCond.put("icFileno", Define.nullCheck(param.get("icFileno"))); //ic파일번호


        custCond.put("zip" , Define.nullCheck(param.get("zip"))); // 주소
        custCond.put("bassAddr" , Define.nullCheck(param.get("bassAddr")));
        custCond.put("dtlAddr" , Define.nullCheck(param.get("dtlAddr")));
        custCond.put("state" , Define.nullCheck(param.get("state")));
        custCond.put("city" , Define.nullCheck(param.get("city")));

        custCond.put("corpFondDe" , Define.nullCheck(param.get("corpFondDe"))); //회사 설립일
        custCond.put("paidupCapital" , Define.nullCheck(param.get("paidupCapital"))); //회사 납입자본금
        custCond.put("passportFileNo" , Define.nullCheck(param.get("passportFileNo"))); //pasport 파일번호. 여권사본.
        custCond.put("visaFileNo" , Define.nullCheck(param.get("visaFileNo"))); //VISA 파일번호. 비자사본
        custCond.put("frgnCustSeCd" , Define.nullCheck(param.get("frgnCustSeCd"))); //외국인 고객 구분코드 (내국인/외국인구분코드)
        custCond.put("pasportNo", Define.nullCheck(param.get("pasportNo")));



        // select box
        custCond.put("residentialType" , Define.nullCheck(param.get("residentialType"))); //거주타입 셀렉트 박스.
        custCond.put("emergencyConName" , Define.nullCheck(param.get("emergencyConName"))); //비상연락시 이름
        custCond.put("emergencyConMobile" , Define.nullCheck(param.get("emergencyConMobile"))); //비상연락시 휴대폰번호
        custCond.put("emergencyConPersonNm" , Define.nullCheck(param.get("emergencyConPersonNm"))); //비상연락시 관계

        //개인사업자, 법인 추가 사항
        custCond.put("employStsCd" , Define.nullCheck(param.get("employStsCd"))); //고용형태 셀렉트박스. 추가사항.
        custCond.put("compTyCd" , Define.nullCheck(param.get("compTyCd"))); // 사업자 //추가사항
        custCond.put("sstNo" , Define.nullCheck(param.get("sstNo"))); //추가사항
        custCond.put("oldBsnmNo" , Define.nullCheck(param.get("oldBsnmNo"))); //추가사항
        custCond.put("taxIdentNo" , Define.nullCheck(param.get("taxIdentNo"))); //추가사항
        custCond.put("eInvStartDe" , Define.nullCheck(param.get("eInvStartDe"))); //추가사항

        conValue.addConnectMapAll("custCond", custCond);
        // The loading indicator is removed first thing in completeSync, before the reply is
        // checked.
        Define.addLoading(getContext(), null);
        new ApiSD(getContext()).saveCustReg(conValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer vail) {
                Define.removeLoading();
                // A null result means the reply did not pass Define.validResultData, and nothing
                // is passed on to the dialog.
                JSONObject valData = Define.validResultData(Fragment_MO_SD_CUST_REG_P.this.getContext(), result, vail);
                if (valData != null) {
                    String custNo = valData.optString("custNo");
                    // A non-empty server custNo replaces the submitted one, so the dialog receives
                    // the number the server assigned.
                    if(!TextUtils.isEmpty(custNo)) {
                        param.put("custNo", custNo);
                    }
                    if("2001".equals(param.get("frgnCustSeCd"))) {
                        // 외국인은 생년월일로 NRIC 생성
                        String bhtd = param.get("bthd");
                        // Drops the first two characters of the birth date and pads it with six
                        // zeros. For example, "19900115" becomes "900115000000".
                        String nric = bhtd.substring(2) +"000000";
                        param.put("nric", nric);
                    }

                        ((Dialog_MO_SD_CUST_REG) Fragment_MO_SD_CUST_REG_P.this.getParentFragment()).saveComplete(param);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {

        // Returning false at the first step lets the host handle back. At later steps it steps
        // back one and consumes the event.
        if(stepLayout.getCurrentPosition() == 0) {
            return false;
        }else{
            back();
            return true;
        }

    }


}
