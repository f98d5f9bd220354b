/*
 * Runs the package variant of the product entry flow. initView replaces the container with a
 * P_Step1 child preloaded with wrhCd and selectedData. next at position 0 requests package item
 * prices and pushes P_Step2, while next from a later position validates and pushes P_Step3 without
 * any request. Promotion items from the position-0 response are kept in prsntData for P_Step3.
 * back pops the child back stack and rewinds the StepLayout, and save passes P_Step3's item and
 * gift lists to the parent Dialog_MO_SD_ORD_ACPT_PROD.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_SD_ORD_ACPT_PROD_P extends FragmentBase implements OnBackPressedListener, View.OnClickListener {

    StepLayout stepLayout;
    View mNext, mBack;
    View mSave;
    boolean isSalesQuot;

    public void setSalesQuot(boolean salesQuot) {
        isSalesQuot = salesQuot;
    }

    public boolean isSalesQuot() {
        return isSalesQuot;
    }


    @Override
    public void initData() {

    }

    /**
     * Read only in initView and setNormalStep1, so it must be set before the view is built.
     */
    String wrhCd;
    public void setWrhCd(String wrhCd) {
        this.wrhCd = wrhCd;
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

        stepLayout.setOnSelectStepListener(new StepLayout.OnSelectStepListener() {
            @Override
            public void onSelectStep(int step) {
                // Converts a tap into repeated next or back calls; for example, tapping step 2
                // from step 0 calls next once and stops, because position 0 waits for the request.
                int subNumber = step - stepLayout.getCurrentPosition();
                boolean isPlus = subNumber > 0;
                subNumber = Math.abs(subNumber);
                for (int i = subNumber; i > 0; i--) {
                    if(isPlus) {
                        next();
                        // Step 0 advances only once its request completes.
                        if (stepLayout.getCurrentPosition() == 0)
                            break;
                    } else
                        back();
                }
            }
        });


        Define.getAllTagInView(view);

        // P_Step1 is placed with replace and has no back-stack entry, which is why onBackPressed
        // refuses to step back at position 0.
        FragmentTransaction childFt = getChildFragmentManager().beginTransaction();
        Fragment_MO_SD_ORD_ACPT_PROD_P_Step1 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_P_Step1();
        fragment.setWrhCd(wrhCd);
        fragment.setData(selectedData);
        childFt.replace(R.id.container,fragment).commitAllowingStateLoss();
    }

    /**
     * Swaps in the non-package Step1 without a back-stack entry, passing wrhCd along.
     */
    public void setNormalStep1() {
        FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
        Fragment_MO_SD_ORD_ACPT_PROD_Step1 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_Step1();
        fragment.setWrhCd(wrhCd);
        childTransaction.replace(R.id.container,fragment).commitAllowingStateLoss();
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_prod_p;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        DisplayUtil.hideKeyboard(v, getContext());
        if (v == mNext) {
            next();
        } else if (v == mBack) {
            back();
        } else {
            save();
        }
    }

    /**
     * Cleared and refilled on each successful position-0 response, so revisiting step 0 does not
     * pile up items; this same list is placed in P_Step3's bundle.
     */
    ArrayList<HashMap<String,String>> prsntData = new ArrayList<>();

    /**
     * Passed to P_Step1 in initView, so setData must be called before initView for P_Step1 to see
     * it.
     */
    HashMap<String,String> selectedData = new HashMap<>();

    /**
     * At position 0, the P_Step1 data is sent without a validationCheck, with pkgPlcNo and wrhCd
     * passed through Define.nullCheck.
     */
    public void next() {
        StepFragment fragment = (StepFragment)getChildFragmentManager().findFragmentById(R.id.container);

        if(stepLayout.getCurrentPosition() == 0) {
            Define.addLoading(getContext(), null);
            ConnectValue connectValue = new ConnectValue(getContext());
            HashMap<String,String> packagedata = fragment.getData();
            HashMap<String,String> data = new HashMap<>();
            data.put("pkgPlcNo",Define.nullCheck(packagedata.get("pkgPlcNo")));
            data.put("wrhCd",Define.nullCheck(packagedata.get("wrhCd")));
            connectValue.addConnectMapAll("cond", data);
            new ApiSD(getContext()).selectPkgItemPrcList(connectValue, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String result, StringBuffer errMsg) {
                    JSONObject data = Define.validResultData(context, result, errMsg);
                    if (data != null) {

                        JSONArray pkgPlcList = data.optJSONArray("list");
                        JSONArray prsntPrmtItemNmList = data.optJSONArray("prsntPrmtItemList");

                        ArrayList<HashMap<String,String>> list = Define.jsonArrayToArrayList(pkgPlcList);

                        prsntData.clear();
                        prsntData.addAll(Define.jsonArrayToArrayList(prsntPrmtItemNmList));

                        if(list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Each row gets a "regFeeistct" value made of the
                                // nullCheckForQuantity forms of regFee and istct joined by a
                                // slash.
                                list.get(i).put("regFeeistct",Define.nullCheckForQuantity(list.get(i).get("regFee"))+"/"+Define.nullCheckForQuantity(list.get(i).get("istct")));
                            }
                        }

                        // The indicator advances and Back appears only after a valid response; on
                        // failure only the loading indicator is removed.
                        stepLayout.next();
                        Fragment_MO_SD_ORD_ACPT_PROD_P_Step2 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_P_Step2();
                        fragment.setPackageData(packagedata);
                        fragment.setData(list);
                        addFragment(fragment);
                        mBack.setVisibility(View.VISIBLE);
                    } else {
                        Define.removeLoading();
                    }
                }
            });

        } else {
            // From position 1 onward no request is made: P_Step3 is built from the current child's
            // getDataList and getData plus the stored prsntData.
            if(fragment.validationCheck()) {
                stepLayout.next();
                Fragment_MO_SD_ORD_ACPT_PROD_P_Step3 step3 = new Fragment_MO_SD_ORD_ACPT_PROD_P_Step3();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",fragment.getDataList());
                bundle.putSerializable("prsntData",prsntData);
                bundle.putSerializable("prodData",fragment.getData());
                step3.setArguments(bundle);
                addFragment(step3);
                mNext.setVisibility(View.GONE);
                mSave.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pushes P_Step3 like next's later-step branch but skips validationCheck, so the caller
     * decides when the data is ready.
     */
    public void nextStep() {
            StepFragment fragment = (StepFragment) getChildFragmentManager().findFragmentById(R.id.container);
                stepLayout.next();
                Fragment_MO_SD_ORD_ACPT_PROD_P_Step3 step3 = new Fragment_MO_SD_ORD_ACPT_PROD_P_Step3();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",fragment.getDataList());
                bundle.putSerializable("prsntData",prsntData);
                bundle.putSerializable("prodData",fragment.getData());
                step3.setArguments(bundle);
                addFragment(step3);
                mNext.setVisibility(View.GONE);
                mSave.setVisibility(View.VISIBLE);
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction childFt = getChildFragmentManager().beginTransaction();
        childFt.addToBackStack(fragment.getClass().getSimpleName());
        childFt.add(R.id.container,fragment).commitAllowingStateLoss();
    }

    /**
     * Going back to position 0 hides Back but leaves Save as it was; going back to a later step
     * shows Next and hides Save.
     */
    public void back() {
        getChildFragmentManager().popBackStack();
        int step = stepLayout.previous(false);
        if (step == 0) {
            mBack.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes P_Step3 is on top, which holds while Save is visible, and that the parent fragment
     * is a Dialog_MO_SD_ORD_ACPT_PROD.
     */
    public void save() {
        Fragment_MO_SD_ORD_ACPT_PROD_P_Step3 fragment = (Fragment_MO_SD_ORD_ACPT_PROD_P_Step3)getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment.validationCheck()){
           ArrayList<HashMap<String, String>> dataList = fragment.getDataList();
           ArrayList<HashMap<String, String>> dataGiftList = fragment.getDataGiftList();

            Dialog_MO_SD_ORD_ACPT_PROD dialog = (Dialog_MO_SD_ORD_ACPT_PROD)getParentFragment();
            dialog.saveComplete(dataList,dataGiftList);
        }
    }

    /**
     * Returns false at position 0, letting the host close the screen; otherwise it steps back and
     * consumes the press.
     */
    @Override
    public boolean onBackPressed() {
      if(stepLayout.getCurrentPosition() == 0)
          return false;
        back();
        return true;
    }

    /**
     * Replaces the map reference rather than copying entries; it only reaches P_Step1 if called
     * before initView.
     */
    public void setData(HashMap<String,String> data) {
        selectedData = data;
    }
}
